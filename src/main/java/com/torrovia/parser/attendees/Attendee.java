/*
 * Holds one attendee record as a serializable bag of string fields plus optional lists for
 * sessions, exhibitors, files, extra fields and nested guest attendees. Every string field starts
 * as an empty string and every list starts as null, and each of the three constructors restates
 * those defaults before storing its arguments. The parser in this package fills an instance
 * through the 18-argument constructor and then the setters, and it adds items through the lists
 * that the getters return. A guest is itself an Attendee, so one record can contain a tree of
 * further records.
 */
package com.torrovia.parser.attendees;

import com.torrovia.main.benetti.AdditionalField;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization also writes the lists, so it only succeeds if every element placed in
 * relazioni, espositori, files, additionalFields and guests is serializable too; otherwise
 * writeObject throws NotSerializableException.
 */
public class Attendee implements Serializable{



	/**
	 * String fields start as "" so callers can call equals or length on them without a null check;
	 * a setter or constructor argument can still store null.
	 */
	private String surname="";
	private String name="";
	private String url="";
	private String codrelgogo="";
	private String nomeazienda="";
	private String ruoloazienda="";
	private String info="";
	private String desc="";
	private String citta="";
	private String paese="";
	private String telefono="";
	private String cellulare="";
	private String web="";
	private String mail="";
	/**
	 * email_address, mail and mail_address are three separate values, and setting one leaves the
	 * other two unchanged.
	 */
	private String email_address="";
	private String twitter="";
	private String facebook="";
	private String meetingAv="";
	private String qrbadge="";
	private String logged="";
	private String groups="";
	private String hide="";
	private String google="";
	private String linkedin="";
	private String arrived="";
	private String ticket="";
	private String list="";
	private String type="";
	private String privacy="";
	private String note="";	
	private String mail_address="";	
	private String webtoken="";	

	public String getWebtoken() {
		return webtoken;
	}

	public void setWebtoken(String webtoken) {
		this.webtoken = webtoken;
	}

	public String getMail_address() {
		return mail_address;
	}

	public void setMail_address(String mail_address) {
		this.mail_address = mail_address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stays null until a guests element is parsed; each guest is a plain Attendee with no
	 * sessions, files or guests of its own.
	 */
	private List<Attendee> guests;

	/**
	 * Returns the stored list itself, so adding to the result changes this attendee.
	 */
	public List<Attendee> getGuests() {
		return guests;
	}

	public void setGuests(List<Attendee> guests) {
		this.guests = guests;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * Unlike the string fields, these lists default to null, so callers must null-check them or
	 * call a setter first; the parser sets an empty relazioni list before it adds sessions.
	 */
	private List<RelazioneAttendees> relazioni=null;
	private List<Espositore> espositori=null;
	private List<GoGoFile> files=null;
	private List<AdditionalField> additionalFields=null;

	/**
	 * Repeats the field initializers, giving every string "" and every list null; the parser uses
	 * this constructor for guests and then fills them with setters.
	 */
	public Attendee () {
		surname="";
		name="";
		url="";
		codrelgogo="";
		nomeazienda="";
		ruoloazienda="";
		info="";
		desc="";
		citta="";
		paese="";
		telefono="";
		cellulare="";
		web="";
		mail="";
		email_address="";
		twitter="";
		facebook="";
		meetingAv="";
		qrbadge="";
		logged="";
		groups="";
		hide="";
		google="";
		linkedin="";
		arrived="";
		ticket="";
		list="";
		type="";
		privacy="";
		note="";
		mail_address="";
		webtoken="";
		relazioni=null;
		espositori=null;
		files=null;
		additionalFields=null;
		guests=null;
	}
	
	/**
	 * Arguments are stored in parameter order without checks, so nulls pass through unchanged;
	 * fields that are not parameters, including relazioni, get the "" or null defaults.
	 */
	public Attendee(String surname, String name, String url, String codrelgogo,
			String nomeazienda, String ruoloazienda, String info, String desc,
			String citta, String paese, String telefono, String cellulare,
			String web, String mail, String twitter, String facebook,
			String google, String linkedin) {
		email_address="";
		meetingAv="";
		qrbadge="";
		logged="";
		groups="";
		hide="";
		arrived="";
		ticket="";
		list="";
		type="";
		privacy="";
		note="";
		mail_address="";
		webtoken="";
		relazioni=null;
		espositori=null;
		files=null;
		additionalFields=null;
		guests=null;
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
	}

	/**
	 * Same as the 18-argument form, but stores the given session list by reference instead of
	 * leaving relazioni null, so later changes to that list show up in this attendee.
	 */
	public Attendee(String surname, String name, String url, String codrelgogo,
			String nomeazienda, String ruoloazienda, String info, String desc,
			String citta, String paese, String telefono, String cellulare,
			String web, String mail, String twitter, String facebook,
			String google, String linkedin,
			List<RelazioneAttendees> relazioni) {
		email_address="";
		meetingAv="";
		qrbadge="";
		logged="";
		groups="";
		hide="";
		arrived="";
		ticket="";
		list="";
		type="";
		privacy="";
		note="";
		mail_address="";
		webtoken="";
		espositori=null;
		files=null;
		additionalFields=null;
		guests=null;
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
		this.relazioni = relazioni;
	}

	/**
	 * Returns the live list or null; the parser creates the list with setAdditionalFields and then
	 * appends to what this getter returns.
	 */
	public List<AdditionalField> getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(List<AdditionalField> additionalFields) {
		this.additionalFields = additionalFields;
	}

	public String getEmail_address() {
		return email_address;
	}
	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}
	public String getArrived() {
		return arrived;
	}
	public void setArrived(String arrived) {
		this.arrived = arrived;
	}
	public String getMeetingAv() {
		return meetingAv;
	}
	public void setMeetingAv(String meetingAv) {
		this.meetingAv = meetingAv;
	}
	public String getQrbadge() {
		return qrbadge;
	}
	public void setQrbadge(String qrbadge) {
		this.qrbadge = qrbadge;
	}
	public String getLogged() {
		return logged;
	}
	public void setLogged(String logged) {
		this.logged = logged;
	}
	public String getGroups() {
		return groups;
	}
	public void setGroups(String groups) {
		this.groups = groups;
	}
	public String getHide() {
		return hide;
	}
	public void setHide(String hide) {
		this.hide = hide;
	}
	/**
	 * The live list, or null when no files element was parsed; the parser appends to it after
	 * setFiles.
	 */
	public List<GoGoFile> getFiles() {
		return files;
	}
	public void setFiles(List<GoGoFile> files) {
		this.files = files;
	}
	/**
	 * After parsing this is the shared list held by the parser instance, so every attendee parsed
	 * by that instance refers to the same list.
	 */
	public List<Espositore> getEspositori() {
		return espositori;
	}
	public void setEspositori(List<Espositore> espositori) {
		this.espositori = espositori;
	}
	public String getSurname() {
		return surname;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getCodrelgogo() {
		return codrelgogo;
	}
	public String getNomeazienda() {
		return nomeazienda;
	}
	public String getRuoloazienda() {
		return ruoloazienda;
	}
	public String getInfo() {
		return info;
	}
	public String getDesc() {
		return desc;
	}
	public String getCitta() {
		return citta;
	}
	public String getPaese() {
		return paese;
	}
	public String getTelefono() {
		return telefono;
	}
	public String getCellulare() {
		return cellulare;
	}
	public String getWeb() {
		return web;
	}
	public String getMail() {
		return mail;
	}
	public String getTwitter() {
		return twitter;
	}
	public String getFacebook() {
		return facebook;
	}
	public String getGoogle() {
		return google;
	}
	public String getLinkedin() {
		return linkedin;
	}
	/**
	 * Returns the live list; the parser adds each parsed session here, so this must be non-null
	 * before the first add.
	 */
	public List<RelazioneAttendees> getRelazioni() {
		return relazioni;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCodrelgogo(String codrelgogo) {
		this.codrelgogo = codrelgogo;
	}

	public void setNomeazienda(String nomeazienda) {
		this.nomeazienda = nomeazienda;
	}

	public void setRuoloazienda(String ruoloazienda) {
		this.ruoloazienda = ruoloazienda;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public void setPaese(String paese) {
		this.paese = paese;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public void setCellulare(String cellulare) {
		this.cellulare = cellulare;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public void setGoogle(String google) {
		this.google = google;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	/**
	 * Stores the list by reference without copying it.
	 */
	public void setRelazioni(List<RelazioneAttendees> relazioni) {
		this.relazioni = relazioni;
	}

	/**
	 * Prints only the 18 constructor fields plus relazioni; contact extras, status flags, files,
	 * exhibitors, additional fields and guests are left out, and a null list prints as "null".
	 * Each session is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "Attendee [surname=" + surname + ", name=" + name + ", url="
				+ url + ", codrelgogo=" + codrelgogo + ", nomeazienda="
				+ nomeazienda + ", ruoloazienda=" + ruoloazienda + ", info="
				+ info + ", desc=" + desc + ", citta=" + citta + ", paese="
				+ paese + ", telefono=" + telefono + ", cellulare=" + cellulare
				+ ", web=" + web + ", mail=" + mail + ", twitter=" + twitter
				+ ", facebook=" + facebook + ", google=" + google
				+ ", linkedin=" + linkedin + ", relazioni=" + relazioni + "]";
	}

}
