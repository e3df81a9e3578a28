/*
 * Carries one news item as eight String properties with getters and setters; NewsParser fills each
 * from the same-named attribute of a news element and serializes the whole List<News> to the
 * event's cache file. With no serialVersionUID declared, adding, removing or retyping a field
 * changes the computed stream identifier, and a list saved before the change no longer
 * deserializes.
 */
package com.torrovia.parser.News;

import java.io.Serializable;

/**
 * <p>One news item of the event. Text fields start as "".
 */
public class News implements Serializable {

	private String id = "";
	private String title = "";
	private String author = "";
	/**
	 * Stored exactly as the server sends it, for example "6 May 2019"; nothing here parses it as a
	 * date.
	 */
	private String date_text = "";
	private String source_link = "";
	private String image = "";
	private String category_name = "";
	private String hide = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate_text() {
		return date_text;
	}

	public void setDate_text(String date_text) {
		this.date_text = date_text;
	}

	public String getSource_link() {
		return source_link;
	}

	public void setSource_link(String source_link) {
		this.source_link = source_link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}
}
