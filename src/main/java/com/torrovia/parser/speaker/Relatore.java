/*
 * Serializable holder for one speaker's profile: surname, name, company and role, location, phone
 * numbers, and web and social contact strings, plus lists of RelazioneRelatori, Espositore and
 * GoGoFile objects attached to the speaker. Constructors set the string fields in one fixed
 * positional order, and plain getters and setters expose each field. The list getters hand back
 * the stored list itself, so changes made by one caller are seen by every other holder of the same
 * Relatore.
 */
package com.torrovia.parser.speaker;

import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.Serializable;
import java.util.List;

public class Relatore  implements Serializable {
	
    private String surname;
    private String name;
    private String url;
    private String codrelgogo;
    private String nomeazienda;
    private String ruoloazienda;
    private String info;
    private String desc;
    private String citta;
    private String paese;
    private String telefono;
    private String cellulare;
    private String web;
    private String mail;
    private String twitter;
    private String facebook;
    private String google;
    private String linkedin;
    /**
     * The only field with an initializer; no constructor assigns it, so it is "" until
     * setMeetingAv is called.
     */
    private String meetingAv="";

	/**
	 * Serializing a Relatore also serializes these lists, so their elements must be Serializable
	 * for writeObject to succeed.
	 */
	private List<RelazioneRelatori> relazioni= null;
	private List<Espositore> espositori= null;
	/**
	 * espositori and files are set only through their setters and every constructor leaves them
	 * null, so callers must check for null.
	 */
	private List<GoGoFile> files= null;
	    
    /**
     * Gives every string field "" so getters never return null for a default-built speaker; all
     * three lists stay null.
     */
    public Relatore(){
    	this.surname="";;
	    this.name="";
	    this.url="";
	    this.codrelgogo="";
	    this.nomeazienda="";
	    this.ruoloazienda="";
	    this.info="";
	    this.desc="";
	    this.citta="";
	    this.paese="";
	    this.telefono="";
	    this.cellulare="";
	    this.web="";
	    this.mail="";
	    this.twitter="";
	    this.facebook="";
	    this.google="";
	    this.linkedin="";
	    this.relazioni = null;
    }

    /**
     * Arguments are positional and all Strings, so swapping two of them, for example citta and
     * paese, compiles without warning; relazioni stays null.
     */
    public Relatore(String surname,String name,String url,String codrelgogo,String nomeazienda,String ruoloazienda,String info,String desc,String citta,
    				String paese,String telefono,String cellulare,String web,String mail,String twitter,String facebook,String google,String linkedin){
	    this.surname=surname;
	    this.name=name;
	    this.url=url;
	    this.codrelgogo=codrelgogo;
	    this.nomeazienda=nomeazienda;
	    this.ruoloazienda=ruoloazienda;
	    this.info=info;
	    this.desc=desc;
	    this.citta=citta;
	    this.paese=paese;
	    this.telefono=telefono;
	    this.cellulare=cellulare;
	    this.web=web;
	    this.mail=mail;
	    this.twitter=twitter;
	    this.facebook=facebook;
	    this.google=google;
	    this.linkedin=linkedin;
    }

    /**
     * Same argument order as the previous constructor with relazioni appended; the list reference
     * is stored as given, not copied.
     */
    public Relatore(String surname,String name,String url,String codrelgogo,String nomeazienda,String ruoloazienda,String info,String desc,String citta,
			String paese,String telefono,String cellulare,String web,String mail,String twitter,String facebook,String google,String linkedin,
			List<RelazioneRelatori> relazioni){
    
		this.surname=surname;
		this.name=name;
		this.url=url;
		this.codrelgogo=codrelgogo;
		this.nomeazienda=nomeazienda;
		this.ruoloazienda=ruoloazienda;
		this.info=info;
		this.desc=desc;
		this.citta=citta;
		this.paese=paese;
		this.telefono=telefono;
		this.cellulare=cellulare;
		this.web=web;
		this.mail=mail;
		this.twitter=twitter;
		this.facebook=facebook;
		this.google=google;
		this.linkedin=linkedin;
		this.relazioni = relazioni;
	}
    
    
    
    public List<GoGoFile> getFiles() {
		return files;
	}


	public void setFiles(List<GoGoFile> files) {
		this.files = files;
	}


	public String getMeetingAv() {
		return meetingAv;
	}


	public void setMeetingAv(String meetingAv) {
		this.meetingAv = meetingAv;
	}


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

	public List<RelazioneRelatori> getRelazioni() {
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

	public void setRelazioni(List<RelazioneRelatori> relazioni) {
		this.relazioni = relazioni;
	}

	/**
	 * Includes relazioni through its own toString, but leaves out meetingAv, espositori and files.
	 */
	@Override
	public String toString() {
		return "Relatore [surname=" + surname + ", name=" + name + ", url=" + url + ", codrelgogo=" + codrelgogo + ", nomeazienda=" + nomeazienda + ", ruoloazienda="
				+ ruoloazienda + ", info=" + info + ", desc=" + desc + ", citta=" + citta + ", paese=" + paese + ", telefono=" + telefono + ", cellulare=" + cellulare
				+ ", web=" + web + ", mail=" + mail + ", twitter=" + twitter + ", facebook=" + facebook + ", google=" + google + ", linkedin=" + linkedin
				+ ", relazioni=" + relazioni + "]";
	}

    
}
