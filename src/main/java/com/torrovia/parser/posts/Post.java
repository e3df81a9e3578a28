/*
 * Holds one wall photo and its author's details as seventeen String properties. Seven of them
 * (author company, role, name and surname, plus path, portrait and captiontxt) have getters. The
 * other ten, among them id, type, size, deleted, event_id and published, have only setters in this
 * class. It is Serializable with no serialVersionUID, so its computed stream identifier changes
 * whenever a field is added, removed or retyped.
 */
package com.torrovia.parser.posts;

import java.io.Serializable;

/**
 * <p>One photo of the wall (gallery) with its author. Text fields start as "".
 */
public class Post implements Serializable {

	private String id = "";
	private String type = "";
	/**
	 * author_city and author_country have setters but no getters, unlike the author's name,
	 * surname, company and role.
	 */
	private String author_city = "";
	private String author_company = "";
	private String author_company_role = "";
	private String author_country = "";
	private String author_name = "";
	private String author_surname = "";
	/**
	 * Kept as text; no conversion to a number happens in this class, whatever the setter receives.
	 */
	private String size = "";
	private String deleted = "";
	private String event_id = "";
	private String filename = "";
	private String path = "";
	private String portrait = "";
	private String published = "";
	/**
	 * Separate from captiontxt: setting one leaves the other unchanged, and only captiontxt can be
	 * read back through a getter.
	 */
	private String caption = "";
	private String captiontxt = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAuthor_city(String author_city) {
		this.author_city = author_city;
	}

	public String getAuthor_company() {
		return author_company;
	}

	public void setAuthor_company(String author_company) {
		this.author_company = author_company;
	}

	public String getAuthor_company_role() {
		return author_company_role;
	}

	public void setAuthor_company_role(String author_company_role) {
		this.author_company_role = author_company_role;
	}

	public void setAuthor_country(String author_country) {
		this.author_country = author_country;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getAuthor_surname() {
		return author_surname;
	}

	public void setAuthor_surname(String author_surname) {
		this.author_surname = author_surname;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaptiontxt() {
		return captiontxt;
	}

	public void setCaptiontxt(String captiontxt) {
		this.captiontxt = captiontxt;
	}
}
