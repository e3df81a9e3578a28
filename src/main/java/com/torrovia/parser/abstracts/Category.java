package com.torrovia.parser.abstracts;

import java.io.Serializable;
import java.util.List;

/**
 * <p>A category of abstracts with the abstracts that belong to it.
 */
public class Category implements Serializable {

	/**
	 * title starts as "" while abstracts stays null until setAbstracts is called.
	 */
	private String title = "";
	private List<Abstract> abstracts;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Abstract> getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(List<Abstract> abstracts) {
		this.abstracts = abstracts;
	}
}
