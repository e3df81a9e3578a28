/*
 * Serializable bean for one extra profile field, holding every property as a String, including
 * required, searchable and pos. The class does no parsing or checking, so the meaning of each
 * value is left to the code that reads it.
 */
package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Campo aggiuntivo del profilo di un partecipante, come lo descrive la configurazione
 * dell'evento (chiave, etichetta, modo, valori ammessi) e come lo valorizza l'attendee.
 */
public class AdditionalField implements Serializable {

	/**
	 * Every field starts as "", so a getter returns "" rather than null until its setter runs. The
	 * setters store whatever they are given, null included.
	 */
	private String field="";
	private String key="";
	private String label="";
	private String required="";
	private String searchable="";
	private String mode="";
	/**
	 * The values and valuesconf fields are kept as raw strings here; any splitting into single
	 * values happens outside this class.
	 */
	private String values="";
	private String valuesconf="";
	private String pos="";

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getSearchable() {
		return searchable;
	}

	public void setSearchable(String searchable) {
		this.searchable = searchable;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getValuesconf() {
		return valuesconf;
	}

	public void setValuesconf(String valuesconf) {
		this.valuesconf = valuesconf;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
}
