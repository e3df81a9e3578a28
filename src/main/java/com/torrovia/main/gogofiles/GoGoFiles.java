package com.torrovia.main.gogofiles;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Aggregate of gogo file objects of the same type
 */
public class GoGoFiles implements Serializable {

	/*
	 * Properties
	 */

	/** Type of files*/
	private String type;
	/** List of files*/
	private List<GoGoFile> files;

	/*
	 * Constructors
	 */

	public GoGoFiles() {
		// The no-argument constructor leaves files null, not an empty list, so getFiles() may
		// return null.
		this.type = "";
		this.files = null;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<GoGoFile> getFiles() {
		return files;
	}

	public void setFiles(List<GoGoFile> files) {
		this.files = files;
	}
	
	/**
	 * The list passed in is kept by reference, so later changes to it show through getFiles().
	 */
	public GoGoFiles(String type, List<GoGoFile> files) {
		this.type = type;
		this.files = files;
	}
	
	@Override
	public String toString() {
		return "GoGoFiles [type=" + type + ", files=" + files + "]";
	}

}
