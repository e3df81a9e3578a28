/*
 * Holds one user's data as string fields: user and psw, two login-state values (loggato,
 * loggatochat), an event code, and profile details such as nome, cognome, an image URL, groups,
 * webtoken and gogoId. Every field is a plain get/set pair with no checks. The class is
 * Serializable, so a whole instance can be written to and read back from an object stream.
 */
package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * classe che contiene le informazioni fondamentali dell'utente
 */
public class logData implements Serializable {
	/**
	 * These five fields are the only values the five-argument constructor accepts.
	 */
	private String user;
	private String psw;
	private String loggato;
	private String loggatochat;
	private String codEvento;
	/**
	 * The profile fields start null, and both constructors assign null to them again, so a new
	 * instance reports null for each until its setter is called.
	 */
	private String nome=null;
	private String cognome=null;
	private String urlImage = null;
	private String gogoId = null;
	private String groups = null;
	private String webtoken = null;

	/**
	 * Every field is null afterwards, so callers must set what they need before reading it.
	 */
	public logData() {
		super();
		this.user= null;
		this.psw= null;
		this.loggato = null;
		this.loggatochat = null;
		this.codEvento = null;
		this.nome=null;
		this.cognome=null;
		this.urlImage = null;
		this.gogoId = null;
		this.groups = null;
		this.webtoken = null;
	}

	/**
	 * Copies the five login and event arguments as given, nulls included, and leaves the six
	 * profile fields null; those can only be filled through their setters.
	 */
	public logData(String user, String psw, String loggato, String loggatochat, String codEvento) {
		super();
		this.user= user;
		this.psw= psw;
		this.loggato = loggato;
		this.loggatochat = loggatochat;
		this.codEvento = codEvento;
		this.nome=null;
		this.cognome=null;
		this.urlImage = null;
		this.gogoId = null;
		this.groups = null;
		this.webtoken = null;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getLoggatochat() {
		return loggatochat;
	}

	public void setLoggatochat(String loggatochat) {
		this.loggatochat = loggatochat;
	}

	public String getCodEvento() {
		return codEvento;
	}

	public void setCodEvento(String codEvento) {
		this.codEvento = codEvento;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public String getGogoId() {
		return gogoId;
	}

	public void setGogoId(String gogoId) {
		this.gogoId = gogoId;
	}

	public String getWebtoken() {
		return webtoken;
	}

	public void setWebtoken(String webtoken) {
		this.webtoken = webtoken;
	}

	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPsw() {
		return psw;
	}
	public void setPsw(String psw) {
		this.psw = psw;
	}
	public String getLoggato() {
		return loggato;
	}
	public void setLoggato(String loggato) {
		this.loggato = loggato;
	}

}
