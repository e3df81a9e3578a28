package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Voce della lista dei file da scaricare ("listaDownload"+codNumEvento): tipo, url di origine
 * (target o targetfile) e nome del file locale.
 */
public class StoredFiles implements Serializable {

	/**
	 * Fields start as "", so an entry with no url or file name set reads back as an empty string,
	 * never null.
	 */
	private String type="";
	private String target="";
	private String targetfile="";
	private String filename="";

	public void setType(String type) {
		this.type = type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetfile() {
		return targetfile;
	}

	public void setTargetfile(String targetfile) {
		this.targetfile = targetfile;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
