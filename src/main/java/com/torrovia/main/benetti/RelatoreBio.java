/*
 * Serializable record of one person's profile. Two constructors fill it differently. The full
 * constructor sets the personal, company and contact strings and the three lists. The no-argument
 * constructor leaves the defaults for setters to fill, as SchedaAttendee.leggiPersona does field
 * by field from an Attendee. The groups, mail_address, meetingAv, note, logged and qrbadge fields
 * are never constructor arguments, so they stay empty unless a setter writes them.
 */
package com.torrovia.main.benetti;

import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.programmi.RelazioneProgramma;

import java.io.Serializable;
import java.util.List;

/**
 * Scheda anagrafica di una persona (profilo dell'utente, biglietto da visita, attendee aperto
 * nel profilo): dati personali e aziendali, campi aggiuntivi, relazioni in programma e file.
 */
public class RelatoreBio implements Serializable {

	/**
	 * The strings default to "" so a profile built with the no-argument constructor shows blanks,
	 * not null; a null passed to a setter or to the full constructor is still stored as null.
	 */
	private String cellulare="";
	private String citta="";
	private String codrelgogo="";
	private String desc="";
	private String facebook="";
	private String google="";
	private String groups="";
	private String info="";
	private String linkedin="";
	private String mail="";
	private String mail_address="";
	private String meetingAv="";
	private String name="";
	private String nomeazienda="";
	private String note="";
	private String paese="";
	private String ruoloazienda="";
	private String surname="";
	private String telefono="";
	private String twitter="";
	private String url="";
	private String web="";
	private String logged="";
	private String qrbadge="";
	/**
	 * The lists start as null, not empty. SchedaAttendee, for example, sets additionalFields and
	 * listarelazionifiles but never listarelazioniprogramma, so that list stays null for
	 * attendees, and readers must check for null before iterating.
	 */
	private List<AdditionalField> additionalFields=null;
	private List<RelazioneProgramma> listarelazioniprogramma=null;
	private List<GoGoFile> listarelazionifiles=null;

	/**
	 * Keeps every default; the caller fills the profile through the setters afterwards.
	 */
	public RelatoreBio() {
	}

	/**
	 * Dati della persona nell'ordine di Relatore e Attendee, poi relazioni in programma, file e
	 * campi aggiuntivi.
	 */
	public RelatoreBio(String surname, String name, String url, String codrelgogo,
			String nomeazienda, String ruoloazienda, String info, String desc,
			String citta, String paese, String telefono, String cellulare,
			String web, String mail, String twitter, String facebook,
			String google, String linkedin, List<RelazioneProgramma> listarelazioniprogramma,
			List<GoGoFile> listarelazionifiles, List<AdditionalField> additionalFields) {
		// The argument order differs from the field order: surname comes before name, and the
		// lists arrive as programme relations, files and then additional fields. Swapping two
		// adjacent String arguments still compiles, so it would silently put, say, the city into
		// the country.
		this.surname = surname;
		this.name = name;
		this.url = url;
		this.codrelgogo = codrelgogo;
		this.nomeazienda = nomeazienda;
		this.ruoloazienda = ruoloazienda;
		this.info = info;
		this.desc = desc;
		this.citta = citta;
		this.paese = paese;
		this.telefono = telefono;
		this.cellulare = cellulare;
		this.web = web;
		this.mail = mail;
		this.twitter = twitter;
		this.facebook = facebook;
		this.google = google;
		this.linkedin = linkedin;
		// The three lists are kept by reference, so later changes the caller makes to them show
		// through this profile.
		this.listarelazioniprogramma = listarelazioniprogramma;
		this.listarelazionifiles = listarelazionifiles;
		this.additionalFields = additionalFields;
	}

	public String getCellulare() {
		return cellulare;
	}

	public void setCellulare(String cellulare) {
		this.cellulare = cellulare;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public String getCodrelgogo() {
		return codrelgogo;
	}

	public void setCodrelgogo(String codrelgogo) {
		this.codrelgogo = codrelgogo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getGoogle() {
		return google;
	}

	public void setGoogle(String google) {
		this.google = google;
	}

	/**
	 * Groups is not a constructor argument, so a profile from the full constructor keeps "" here
	 * until this setter runs.
	 */
	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public void setLogged(String logged) {
		this.logged = logged;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail_address() {
		return mail_address;
	}

	/**
	 * Mail_address is kept separately from mail, and only this setter fills it.
	 */
	public void setMail_address(String mail_address) {
		this.mail_address = mail_address;
	}

	public String getMeetingAv() {
		return meetingAv;
	}

	public void setMeetingAv(String meetingAv) {
		this.meetingAv = meetingAv;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNomeazienda() {
		return nomeazienda;
	}

	public void setNomeazienda(String nomeazienda) {
		this.nomeazienda = nomeazienda;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPaese() {
		return paese;
	}

	public void setPaese(String paese) {
		this.paese = paese;
	}

	public void setQrbadge(String qrbadge) {
		this.qrbadge = qrbadge;
	}

	public String getRuoloazienda() {
		return ruoloazienda;
	}

	public void setRuoloazienda(String ruoloazienda) {
		this.ruoloazienda = ruoloazienda;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	/**
	 * Returns null when neither the full constructor nor the setter supplied a list.
	 */
	public List<AdditionalField> getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(List<AdditionalField> additionalFields) {
		this.additionalFields = additionalFields;
	}

	/**
	 * Null for profiles built with setters that skip the programme relations, as attendee profiles
	 * do.
	 */
	public List<RelazioneProgramma> getListarelazioniprogramma() {
		return listarelazioniprogramma;
	}

	public void setListarelazioniprogramma(List<RelazioneProgramma> listarelazioniprogramma) {
		this.listarelazioniprogramma = listarelazioniprogramma;
	}

	/**
	 * May be null if no file list was given, and it is the caller's own list when one was.
	 */
	public List<GoGoFile> getListarelazionifiles() {
		return listarelazionifiles;
	}

	public void setListarelazionifiles(List<GoGoFile> listarelazionifiles) {
		this.listarelazionifiles = listarelazionifiles;
	}
}
