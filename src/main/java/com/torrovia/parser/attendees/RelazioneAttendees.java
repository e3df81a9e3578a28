/*
 * Holds a group of String values plus one Attendee reference as a Serializable bean. Every field
 * is stored and returned exactly as given, with no parsing or checks, so a caller that needs
 * numbers must convert the strings itself.
 */
package com.torrovia.parser.attendees;

import java.io.Serializable;

public class RelazioneAttendees implements Serializable {
	
	private String title; 
	private String giorno; 
	private String orario; 
	private String codrelazgogo;
	private String codlocation;
	private String max_res;
	private String from_app;
	private String from_website;
	private String res_minutes;
	private String res_from;
	private String res_to;
	private Attendee attendee;
	
	
	/**
	 * Starts every String field at the empty string and the attendee at null, so the string
	 * getters return null only if a setter or the other constructor passes one in.
	 */
	public RelazioneAttendees() {
		super();
		this.title = ""; 
		this.giorno = ""; 
		this.orario = ""; 
		this.codrelazgogo = "";
		this.codlocation = "";
		this.max_res = "";
		this.from_app="";
		this.from_website="";
		this.res_minutes = "";
		this.res_from = "";
		this.res_to = "";
		this.attendee = null;
	}
	
	/**
	 * Takes only title, giorno, orario, codrelazgogo and attendee, stored as passed, null
	 * included; the remaining string fields start empty and are filled only through their setters.
	 */
	public RelazioneAttendees(String title, String giorno,
			String orario, String codrelazgogo,
			Attendee attendee) {
		super();
		this.codlocation = "";
		this.max_res = "";
		this.from_app="";
		this.from_website="";
		this.res_minutes = "";
		this.res_from = "";
		this.res_to = "";
		this.title = title;
		this.giorno = giorno;
		this.orario = orario;
		this.codrelazgogo = codrelazgogo;
		this.attendee = attendee;
	}
	
	public String getCodlocation() {
		return codlocation;
	}
	
	public void setCodlocation(String codlocation) {
		this.codlocation = codlocation;
	}
	
	public String getTitle() {
		return title;
	}
	public String getGiorno() {
		return giorno;
	}
	public String getOrario() {
		return orario;
	}
	public String getCodrelazgogo() {
		return codrelazgogo;
	}
	
	/**
	 * getRelatore and setRelatore are the only accessors for the attendee field; the getter
	 * returns null unless the setter or the five-argument constructor supplied a value.
	 */
	public Attendee getRelatore() {
		return attendee;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setGiorno(String giorno) {
		this.giorno = giorno;
	}
	public void setOrario(String orario) {
		this.orario = orario;
	}
	public void setCodrelazgogo(String codrelazgogo) {
		this.codrelazgogo = codrelazgogo;
	}

	public void setRelatore(Attendee r) {
		this.attendee = r;
	}

	public String getMax_res() {
		return max_res;
	}

	public void setMax_res(String max_res) {
		this.max_res = max_res;
	}

	public String getFrom_app() {
		return from_app;
	}

	public void setFrom_app(String from_app) {
		this.from_app = from_app;
	}
	
	public String getFrom_website() {
		return from_website;
	}

	public void setFrom_website(String from_website) {
		this.from_website = from_website;
	}

	public String getRes_minutes() {
		return res_minutes;
	}

	public void setRes_minutes(String res_minutes) {
		this.res_minutes = res_minutes;
	}

	public String getRes_from() {
		return res_from;
	}

	public void setRes_from(String res_from) {
		this.res_from = res_from;
	}

	public String getRes_to() {
		return res_to;
	}

	public void setRes_to(String res_to) {
		this.res_to = res_to;
	}
	

	/**
	 * Prints only title, giorno, orario, codrelazgogo and attendee; codlocation, max_res and the
	 * other string fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "RelazioneAttendees [title=" + title + ", giorno=" + giorno
				+ ", orario=" + orario + ", codrelazgogo=" + codrelazgogo
				+ ", attendee=" + attendee + "]";
	} 
	
    

}
