/*
 * A mutable, serializable holder for the contents of one table cell. It stores a height, several
 * strings (cell type, text/URL, click type, search text and others) and optional references to
 * domain objects and lists. Callers build a cell with one of the constructors, each of which fills
 * a different subset of fields, and then adjust it through setters. Nothing checks which
 * combination of references is set. Code reading a cell must therefore expect most object fields
 * to be null.
 */
package com.torrovia.main.benetti;

import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.Meeting.Meeting;
import com.torrovia.parser.News.News;
import com.torrovia.parser.abstracts.Abstract;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.notifiche.Notifica;
import com.torrovia.parser.speaker.Relatore;

import info.parser.chisiamo.CellaChiSiamo;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneOrario;
import info.parser.programmi.SessioneSala;

import java.io.Serializable;
import java.util.List;

/**
 * Because this implements Serializable with default serialization, serializing a cell needs every
 * non-null referenced object, and every list element, to be serializable as well. Otherwise
 * writing the cell throws NotSerializableException.
 */
public class CellaTabella implements Serializable {

	/**
	 * Package-private and left at 0 unless an int-taking constructor or setAltezza assigns it.
	 */
	int altezza;
	/**
	 * The string fields start as "" rather than null, so a constructor that skips them leaves
	 * getters returning "". A constructor or setter that receives null stores null unchanged.
	 */
	private String tipoCella="";
	private String stringUrl="";
	private String clickType="";
	private String cerca="";
	private String vuoto="";
	private String required="";
	private String nomeatt="";
	private String codeAbstract="";
	private String datestring="";
	
	
	/**
	 * Object references start null. A cell carries only the ones its constructor or later setters
	 * filled in, so any getter below may return null.
	 */
	private SessioneOrario sessioneOrario=null;
	private SessioneSala sessioneSala=null;
	private RelazioneProgramma relazioneProgramma=null;
	private RelatoreProgramma relatoreProgramma=null;
	private Place luogo=null;
	private CellaChiSiamo cellachisiamo=null;
	private Espositore espositore=null;
	private Relatore relatore=null;
	private RelatoreBio relatorebio=null;
	private Attendee attendee=null;
	private Abstract singleabstract=null;
	private Notifica notifica=null;
	private GoGoFile file=null;
	private News news=null;
	private AdditionalField field=null;
	private Meeting meeting=null;
	
	private PrivacyField privacyField=null;
	
	/**
	 * Lfiles and files are two independent lists of the same type. getLfiles/setLfiles and
	 * getFiles/setFiles each touch only their own field, so filling one leaves the other null.
	 */
	private List<GoGoFile> Lfiles=null;
	private List<Espositore> espositori=null;
	private List<Place> luoghi=null;
	private List<GoGoFile> files=null;

	public PrivacyField getPrivacyField() {
		return privacyField;
	}

	public void setPrivacyField(PrivacyField privacyField) {
		this.privacyField = privacyField;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public Notifica getNotifica() {
		return notifica;
	}

	public void setNotifica(Notifica notifica) {
		this.notifica = notifica;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
	 * this cell.
	 */
	public List<GoGoFile> getLfiles() {
		return Lfiles;
	}

	public void setLfiles(List<GoGoFile> lfiles) {
		Lfiles = lfiles;
	}

	public String getCodeAbstract() {
		return codeAbstract;
	}

	public void setCodeAbstract(String codeAbstract) {
		this.codeAbstract = codeAbstract;
	}

	public Abstract getSingleabstract() {
		return singleabstract;
	}

	public String getNomeatt() {
		return nomeatt;
	}

	public void setNomeatt(String nomeatt) {
		this.nomeatt = nomeatt;
	}

	public void setSingleabstract(Abstract singleabstract) {
		this.singleabstract = singleabstract;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public Meeting getMeeting() {
		return meeting;
	}

	public void setMeeting(Meeting meeting) {
		this.meeting = meeting;
	}

	public GoGoFile getFile() {
		return file;
	}
	
	public List<GoGoFile> getFiles(){
		return this.files;
	}

	public void setFiles(List<GoGoFile> files) {
		this.files = files;
	}

	public void setFile(GoGoFile file) {
		this.file = file;
	}

	public AdditionalField getField() {
		return field;
	}

	public void setField(AdditionalField field) {
		this.field = field;
	}

	public String getDatestring() {
		return datestring;
	}

	public void setDatestring(String datestring) {
		this.datestring = datestring;
	}

	public Place getLuogo() {
		return luogo;
	}

	public void setLuogo(Place luogo) {
		this.luogo = luogo;
	}

	public String getCerca() {
		return cerca;
	}

	public void setCerca(String cerca) {
		this.cerca = cerca;
	}

	public RelatoreBio getRelatorebio() {
		return relatorebio;
	}

	public void setRelatorebio(RelatoreBio relatorebio) {
		this.relatorebio = relatorebio;
	}

	public List<Place> getLuoghi() {
		return luoghi;
	}

	public void setLuoghi(List<Place> luoghi) {
		this.luoghi = luoghi;
	}



	/**
	 * Fills the search text, a CellaChiSiamo, and the vuoto string. altezza stays 0, and stringUrl
	 * and clickType stay "".
	 */
	public CellaTabella(String tipoCella, String cerca, SessioneSala sSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma, Place place,
			CellaChiSiamo cellaChiSiamo, Relatore relatore,
			Attendee attendee,String vuoto) {
		this.tipoCella=tipoCella;
		this.cerca=cerca;
		this.sessioneSala=sSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.luogo=place;
		this.cellachisiamo=cellaChiSiamo;
		this.relatore=relatore;
		this.attendee=attendee;
		this.vuoto=vuoto;
	}
	/**
	 * Matches the previous constructor but stores an Espositore in place of a CellaChiSiamo and
	 * takes no vuoto string. The unset strings keep their "" defaults.
	 */
	public CellaTabella(String tipoCella, String cerca, SessioneSala sSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma, Place place,
			Espositore espositore, Relatore relatore,
			Attendee attendee) {
		this.tipoCella=tipoCella;
		this.cerca=cerca;
		this.sessioneSala=sSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.luogo=place;
		this.espositore=espositore;
		this.relatore=relatore;
		this.attendee=attendee;
	}

	/**
	 * Sets only the place list. Every string stays "", every other reference stays null, and
	 * altezza stays 0.
	 */
	public CellaTabella(List<Place> luoghins) {
		this.luoghi=luoghins;
	}

	public Attendee getAttendee() {
		return attendee;
	}

	public void setAttendee(Attendee attendee) {
		this.attendee = attendee;
	}

	public Relatore getRelatore() {
		return relatore;
	}

	public void setRelatore(Relatore relatore) {
		this.relatore = relatore;
	}
	/**
	 * The testo argument is stored in stringUrl, not in a separate text field. cerca stays "" and
	 * luogo stays null because this constructor has no parameter for them.
	 */
	public CellaTabella(int altezza,String tipo,String testo,String clicktype,
			SessioneOrario sessioneOrario, SessioneSala sessioneSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma,
			Espositore espositore, Relatore relatore, RelatoreBio relatorebio, Attendee attendee,List<Espositore> espositori,List<Place> luoghi)
	{
		this.altezza=altezza;
		this.tipoCella=tipo;
		this.stringUrl=testo;
		this.clickType=clicktype;
		this.sessioneOrario=sessioneOrario;
		this.sessioneSala=sessioneSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.espositore=espositore;
		this.relatore=relatore;
		this.relatorebio=relatorebio;
		this.attendee=attendee;
		this.espositori=espositori;
		this.luoghi=luoghi;
	}
	/**
	 * Like the constructor above without relatorebio, attendee and luoghi, which keep their null
	 * defaults.
	 */
	public CellaTabella(int altezza,String tipo,String testo,String clicktype,
			SessioneOrario sessioneOrario, SessioneSala sessioneSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma,
			Espositore espositore, Relatore relatore, 
			List<Espositore> espositori)
	{
		this.altezza=altezza;
		this.tipoCella=tipo;
		this.stringUrl=testo;
		this.clickType=clicktype;
		this.sessioneOrario=sessioneOrario;
		this.sessioneSala=sessioneSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.espositore=espositore;
		this.relatore=relatore;
		this.espositori=espositori;
	}
	/**
	 * Narrows the previous constructor further by dropping relatore. The result holds only the
	 * program objects, one exhibitor and the exhibitor list.
	 */
	public CellaTabella(int altezza,String tipo,String testo,String clicktype,
			SessioneOrario sessioneOrario, SessioneSala sessioneSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma,
			Espositore espositore,
			List<Espositore> espositori)
	{
		this.altezza=altezza;
		this.tipoCella=tipo;
		this.stringUrl=testo;
		this.clickType=clicktype;
		this.sessioneOrario=sessioneOrario;
		this.sessioneSala=sessioneSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.espositore=espositore;
		this.espositori=espositori;
	}
	/**
	 * The widest constructor, and the only one that sets singleabstract and file directly.
	 * notifica, news, field, meeting, privacyField, both file lists, cellachisiamo and the
	 * remaining strings still have to be set through setters.
	 */
	public CellaTabella(int altezza,String tipo,String testo,String clicktype,String cerca,
			SessioneOrario sessioneOrario, SessioneSala sessioneSala,
			RelazioneProgramma relazioneProgramma, RelatoreProgramma relatoreProgramma,
			Place luogo, Espositore espositore, Relatore relatore, RelatoreBio relatorebio,
			Attendee attendee,Abstract singleabstract,GoGoFile file,List<Espositore> espositori,List<Place> luoghi)
	{
		this.altezza=altezza;
		this.tipoCella=tipo;
		this.stringUrl=testo;
		this.clickType=clicktype;
		this.cerca=cerca;
		this.sessioneOrario=sessioneOrario;
		this.sessioneSala=sessioneSala;
		this.relazioneProgramma=relazioneProgramma;
		this.relatoreProgramma=relatoreProgramma;
		this.luogo=luogo;
		this.espositore=espositore;
		this.relatore=relatore;
		this.relatorebio=relatorebio;
		this.attendee=attendee;
		this.singleabstract=singleabstract;
		this.file=file;
		this.espositori=espositori;
		this.luoghi=luoghi;
	}
	
	
	
	
	
	/**
	 * Leaves every field at its default: strings "", references null, altezza 0.
	 */
	public CellaTabella(){}
	public int getAltezza() {
		return altezza;
	}

	
	public String getTipoCella() {
		return tipoCella;
	}

	/**
	 * For cells built with an int-taking constructor, this returns the testo argument passed to
	 * it.
	 */
	public String getStringUrl() {
		return stringUrl;
	}

	public void setStringUrl(String stringUrl) {
		this.stringUrl = stringUrl;
	}

	public String getClickType() {
		return clickType;
	}

	public SessioneOrario getSessioneOrario() {
		return sessioneOrario;
	}

	public SessioneSala getSessioneSala() {
		return sessioneSala;
	}

	public RelazioneProgramma getRelazioneProgramma() {
		return relazioneProgramma;
	}

	public RelatoreProgramma getRelatoreProgramma() {
		return relatoreProgramma;
	}
	
	public Espositore getEspositore() {
		return espositore;
	}
	/**
	 * Returns the stored list reference, so changes the caller makes to the list show up in this
	 * cell.
	 */
	public List<Espositore> getEspositori() {
		return espositori;
	}
	
	public void setAltezza(int altezza) {
		this.altezza = altezza;
	}

	public void setTipoCella(String tipoCella) {
		this.tipoCella = tipoCella;
	}



	public void setClickType(String clickType) {
		this.clickType = clickType;
	}



	public void setSessioneOrario(SessioneOrario sessioneOrario) {
		this.sessioneOrario = sessioneOrario;
	}



	public void setSessioneSala(SessioneSala sessioneSala) {
		this.sessioneSala = sessioneSala;
	}



	public void setRelazioneProgramma(RelazioneProgramma relazioneProgramma) {
		this.relazioneProgramma = relazioneProgramma;
	}



	public void setRelatoreProgramma(RelatoreProgramma relatoreProgramma) {
		this.relatoreProgramma = relatoreProgramma;
	}

	public void setEspositore(Espositore espositore) {
		this.espositore = espositore;
	}

	/**
	 * Stores the caller's list as given, so later changes to that list show up here.
	 */
	public void setEspositori(List<Espositore> espositori) {
		this.espositori = espositori;
	}

	
	
	
	
}
