package com.torrovia.main.gogofiles;

import java.io.Serializable;

/**
 * <p>One downloadable file of the event (virtual bag, speaker or attendee files, badge and
 * certificate PDFs). Text fields start as "".
 */
public class GoGoFile implements Serializable {

	private String id = "";
	private String name = "";
	private String label = "";
	private String type = "";
	private String size = "";
	private String token = "";
	private String url = "";

	/**
	 * All fields keep their "" defaults, so getters return null only if a setter or the full
	 * constructor was passed null.
	 */
	public GoGoFile() {
	}

	/**
	 * Arguments are stored in the order id, name, label, type, size, token, url.
	 */
	public GoGoFile(String id, String name, String label, String type, String size, String token, String url) {
		this.id = id;
		this.name = name;
		this.label = label;
		this.type = type;
		this.size = size;
		this.token = token;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
