/*
 * Serializable holder for one privacy entry of the event configuration, with five text fields,
 * each changed through its own setter.
 */
package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Voce di privacy della configurazione dell'evento (testo, id, valore, visibilita', obbligo).
 */
public class PrivacyField implements Serializable {

	/**
	 * Each field starts as an empty string, so an entry whose setter is never called holds ""
	 * rather than null; a setter given null still stores null.
	 */
	private String text="";
	private String id="";
	private String value="";
	private String visible="";
	private String required="";

	public void setText(String text) {
		this.text = text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public void setRequired(String required) {
		this.required = required;
	}
}
