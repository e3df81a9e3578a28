/*
 * Carries one abstract as five String properties; AbstractParser sets code, title, authors and
 * description from the abstract element's attributes and category from its enclosing category
 * element, then serializes it inside each Category's list.
 */
package com.torrovia.parser.abstracts;

import java.io.Serializable;

/**
 * <p>One scientific abstract. Text fields start as "".
 */
public class Abstract implements Serializable {

	private String code = "";
	private String title = "";
	private String authors = "";
	/**
	 * Copied from the owning Category's title, so it duplicates that value rather than coming from
	 * an attribute of the abstract element.
	 */
	private String category = "";
	private String description = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
