/*
 * Holds one session record as a serializable set of mostly String fields, plus a link to a Sala
 * and lists of RelazioneProgramma, Espositore, GoGoFile and CardClass objects. Each of the four
 * constructors with arguments fills a different subset of the String fields and sets the rest to
 * the empty string. The no-argument constructor sets them all to the empty string. So a reader can
 * expect "" rather than null for any String field the chosen constructor did not take, except
 * dataS. The four lists start as null in every constructor and are attached later through their
 * setters, as is every field no constructor covers. No method computes or checks anything; each
 * accessor reads or writes one field directly.
 */
package info.parser.programmi;

import com.torrovia.main.gogofiles.CardClass;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no custom serialization, so writing an instance with Java
 * serialization also writes the linked Sala, the four lists and every object in them; each of
 * those must itself be serializable or the write fails with NotSerializableException.
 */
public class SessioneSala implements Serializable{

	/**
	 * dataS is the one String field that no constructor assigns, so it stays null until setDataS
	 * is called; it is separate from data, which every constructor sets.
	 */
	private String dataS;
	private String title;
	private String detailsess;
	private String orario;
	private String codsess;
	private String codsessgogo;
	private String salas;
	private String luogo;
	/**
	 * Kept as text, not a number; no constructor takes it, so it is "" until setTotPunteggio is
	 * called.
	 */
	private String totPunteggio;
	private String descluogo;
	/**
	 * Coordinates are stored as strings and never parsed here, so any format check or numeric
	 * conversion is left to the code that reads them.
	 */
	private String latitudine;
	private String longitudine;
	private String codlocation;
	private String data;
	private String tag1;
	private String tag2;
	private String tag3;
	private String tag4;
	private String cTag1;
	private String cTag2;
	private String cTag3;
	private String cTag4;
	private String mess;
	private String esploso;
	private String header;
	/**
	 * Header dimensions are strings too; callers needing numeric sizes must parse them and handle
	 * the "" left by constructors that take no header.
	 */
	private String header_width;
	private String header_height;
	private String hide;
	private String solved;
	private String uploaded;
	private String viewed;
	private String primacarta;
	private String group_chat;
	/**
	 * totCard and totSolved are the only primitive fields. Every constructor sets both to 0, and
	 * nothing here keeps totSolved at or below totCard or ties either count to the size of cards.
	 */
	private int totCard;
	private int totSolved;
	private String max_res;
	private String from_app;
	private String from_website;
	private String in_segments;

	/**
	 * sala is the only object reference any constructor takes; the four lists below are always
	 * null right after construction.
	 */
	private Sala sala;
	private List<RelazioneProgramma> relazioni;
	private List<Espositore> espositori;
	private List<GoGoFile> files;
	private List<CardClass> cards;

	/**
	 * Sets every String field except dataS to "" so getters return empty text rather than null;
	 * callers then fill fields through setters.
	 */
	public SessioneSala() {
		this.title = "";
		this.detailsess = "";
		this.orario = "";
		this.codsess = "";
		this.codsessgogo = "";
		this.salas = "";
		this.luogo = "";
		this.totPunteggio = "";
		this.descluogo = "";
		this.latitudine = "";
		this.longitudine = "";
		this.codlocation = "";
		this.data = "";
		this.tag1 = "";
		this.tag2 = "";
		this.tag3 = "";
		this.tag4 = "";
		this.cTag1 = "";
		this.cTag2 = "";
		this.cTag3 = "";
		this.cTag4 = "";
		this.mess = "";
		this.esploso = "";
		this.header = "";
		this.header_width = "";
		this.header_height = "";
		this.hide = "";
		this.solved = "";
		this.uploaded = "";
		this.viewed = "";
		this.primacarta = "";
		this.group_chat = "";
		this.totCard = 0;
		this.totSolved = 0;
		this.max_res = "";
		this.from_app = "";
		this.from_website = "";
		this.in_segments = "";
		this.sala = null;
		this.relazioni = null;
		this.espositori = null;
		this.files = null;
		this.cards = null;
	}

	/**
	 * Takes the core session fields plus sala and data. Arguments are stored as given with no null
	 * checks, so a null argument yields a null field, while every String field not taken here is
	 * "".
	 */
	public SessioneSala(String title, String detailsess, String orario, String codsess, 
			String codsessgogo, Sala sala, String data) {
		this.salas = "";
		this.luogo = "";
		this.totPunteggio = "";
		this.descluogo = "";
		this.latitudine = "";
		this.longitudine = "";
		this.codlocation = "";
		this.tag1 = "";
		this.tag2 = "";
		this.tag3 = "";
		this.tag4 = "";
		this.cTag1 = "";
		this.cTag2 = "";
		this.cTag3 = "";
		this.cTag4 = "";
		this.mess = "";
		this.esploso = "";
		this.header = "";
		this.header_width = "";
		this.header_height = "";
		this.hide = "";
		this.solved = "";
		this.uploaded = "";
		this.viewed = "";
		this.primacarta = "";
		this.group_chat = "";
		this.totCard = 0;
		this.totSolved = 0;
		this.max_res = "";
		this.from_app = "";
		this.from_website = "";
		this.in_segments = "";
		this.title = title;
		this.detailsess = detailsess;
		this.orario = orario;
		this.codsess = codsess;
		this.codsessgogo = codsessgogo;
		this.sala = sala;
		this.relazioni = null;
		this.espositori = null;
		this.files = null;
		this.cards = null;
		this.data = data;

	}

	/**
	 * Adds the tag, cTag, mess, esploso and header fields, but not salas, descluogo or the
	 * coordinates. Every parameter except sala is a String, so arguments passed in the wrong order
	 * still compile. Here data comes sixth, before the tags, and sala comes after esploso.
	 */
	public SessioneSala(String title, String detailsess, String orario, String codsess, 
			String codsessgogo, String data, String tag1, String tag2, String tag3, String tag4,
			String cTag1, String cTag2, String cTag3, String cTag4, String mess, String esploso, Sala sala, 
			String header, String header_width, String header_height) {
		this.title = title;
		this.detailsess = detailsess;
		this.orario = orario;
		this.codsess = codsess;
		this.codsessgogo = codsessgogo;
		this.data = data;
		this.tag1 = tag1;
		this.tag2 = tag2;
		this.tag3 = tag3;
		this.tag4 = tag4;
		this.cTag1 = cTag1;
		this.cTag2 = cTag2;
		this.cTag3 = cTag3;
		this.cTag4 = cTag4;
		this.mess = mess;
		this.esploso = esploso;
		this.sala = sala;
		this.salas = "";
		this.luogo = "";
		this.totPunteggio = "";
		this.descluogo = "";
		this.latitudine = "";
		this.longitudine = "";
		this.codlocation = "";
		this.header = header;
		this.header_width = header_width;
		this.header_height = header_height;
		this.hide = "";
		this.solved = "";
		this.uploaded = "";
		this.viewed = "";
		this.primacarta = "";
		this.group_chat = "";
		this.totCard = 0;
		this.totSolved = 0;
		this.max_res = "";
		this.from_app = "";
		this.from_website = "";
		this.in_segments = "";
		this.relazioni = null;
		this.espositori = null;
		this.files = null;
		this.cards = null;
	}

	/**
	 * Adds salas, descluogo and the coordinates to the core fields; tags, mess, esploso and header
	 * stay "". As in the shortest form, data is the last argument.
	 */
	public SessioneSala(String title, String detailsess, String orario, String codsess,
			String codsessgogo, String salas, String descluogo, String latitudine,
			String longitudine, Sala sala, String data) {
		this.luogo = "";
		this.totPunteggio = "";
		this.codlocation = "";
		this.tag1 = "";
		this.tag2 = "";
		this.tag3 = "";
		this.tag4 = "";
		this.cTag1 = "";
		this.cTag2 = "";
		this.cTag3 = "";
		this.cTag4 = "";
		this.mess = "";
		this.esploso = "";
		this.header = "";
		this.header_width = "";
		this.header_height = "";
		this.hide = "";
		this.solved = "";
		this.uploaded = "";
		this.viewed = "";
		this.primacarta = "";
		this.group_chat = "";
		this.totCard = 0;
		this.totSolved = 0;
		this.max_res = "";
		this.from_app = "";
		this.from_website = "";
		this.in_segments = "";
		this.title = title;
		this.detailsess = detailsess;
		this.orario = orario;
		this.codsess = codsess;
		this.codsessgogo = codsessgogo;
		this.salas = salas;
		this.descluogo = descluogo;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		this.sala = sala;
		this.relazioni = null;
		this.espositori = null;
		this.files = null;
		this.cards = null;
		this.data = data;
	}


	/**
	 * Combines the fields of the two previous constructors, but in a different order from the
	 * other tag-taking one. Here sala precedes the tags, esploso follows header_height, and data
	 * is last. Reusing a call written for that constructor and only adding arguments would put
	 * values into the wrong fields.
	 */
	public SessioneSala(String title, String detailsess, String orario, String codsess,
			String codsessgogo, String salas, String descluogo, String latitudine, 
			String longitudine, Sala sala, String tag1, String tag2, String tag3,
			String tag4, String cTag1, String cTag2, String cTag3, String cTag4,
			String mess, String header, String header_width, String header_height,
			String esploso, String data) {
		this.luogo = "";
		this.totPunteggio = "";
		this.codlocation = "";
		this.hide = "";
		this.solved = "";
		this.uploaded = "";
		this.viewed = "";
		this.primacarta = "";
		this.group_chat = "";
		this.totCard = 0;
		this.totSolved = 0;
		this.max_res = "";
		this.from_app = "";
		this.from_website = "";
		this.in_segments = "";
		this.relazioni = null;
		this.espositori = null;
		this.files = null;
		this.cards = null;
		this.title = title;
		this.detailsess = detailsess;
		this.orario = orario;
		this.codsess = codsess;
		this.codsessgogo = codsessgogo;
		this.salas = salas;
		this.descluogo = descluogo;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		this.sala = sala;
		this.tag1 = tag1;
		this.tag2 = tag2;
		this.tag3 = tag3;
		this.tag4 = tag4;
		this.cTag1 = cTag1;
		this.cTag2 = cTag2;
		this.cTag3 = cTag3;
		this.cTag4 = cTag4;
		this.mess = mess;
		this.header = header;
		this.header_width = header_width;
		this.header_height = header_height;
		this.esploso = esploso;
		this.data = data;
	}

	public String getTotPunteggio() {
		return totPunteggio;
	}

	public void setTotPunteggio(String totPunteggio) {
		this.totPunteggio = totPunteggio;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	/**
	 * May return null, unlike the other String getters on a freshly built instance, so callers
	 * that compare or concatenate this value need a null guard.
	 */
	public String getDataS() {
		return dataS;
	}

	public void setDataS(String dataS) {
		this.dataS = dataS;
	}

	public String getCodlocation() {
		return codlocation;
	}

	public void setCodlocation(String codlocation) {
		this.codlocation = codlocation;
	}

	public String getGroup_chat() {
		return group_chat;
	}

	public void setGroup_chat(String group_chat) {
		this.group_chat = group_chat;
	}

	public String getLuogo() {
		return luogo;
	}

	public void setLuogo(String luogo) {
		this.luogo = luogo;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader_width() {
		return header_width;
	}

	public void setHeader_width(String header_width) {
		this.header_width = header_width;
	}

	public String getHeader_height() {
		return header_height;
	}

	public void setHeader_height(String header_height) {
		this.header_height = header_height;
	}

	/**
	 * Returns the stored list itself, and setFiles keeps the caller's reference, so changes made
	 * through either reference show up in this object. The same holds for relazioni, espositori
	 * and cards.
	 */
	public List<GoGoFile> getFiles() {
		return files;
	}

	public void setFiles(List<GoGoFile> files) {
		this.files = files;
	}

	/**
	 * Starts at 0 in every constructor; nothing here derives it from cards, so it holds only what
	 * setTotCard last stored.
	 */
	public int getTotCard() {
		return totCard;
	}

	public void setTotCard(int totCard) {
		this.totCard = totCard;
	}

	public int getTotSolved() {
		return totSolved;
	}

	public void setTotSolved(int totSolved) {
		this.totSolved = totSolved;
	}

	public String getPrimacarta() {
		return primacarta;
	}

	public void setPrimacarta(String primacarta) {
		this.primacarta = primacarta;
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

	public String getIn_segments() {
		return in_segments;
	}

	public void setIn_segments(String in_segments) {
		this.in_segments = in_segments;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public String getTag3() {
		return tag3;
	}

	public void setTag3(String tag3) {
		this.tag3 = tag3;
	}

	public String getTag4() {
		return tag4;
	}

	public void setTag4(String tag4) {
		this.tag4 = tag4;
	}

	public String getcTag1() {
		return cTag1;
	}

	public void setcTag1(String cTag1) {
		this.cTag1 = cTag1;
	}

	public String getcTag2() {
		return cTag2;
	}

	public void setcTag2(String cTag2) {
		this.cTag2 = cTag2;
	}

	public String getcTag3() {
		return cTag3;
	}

	public void setcTag3(String cTag3) {
		this.cTag3 = cTag3;
	}

	public String getcTag4() {
		return cTag4;
	}

	public void setcTag4(String cTag4) {
		this.cTag4 = cTag4;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getEsploso() {
		return esploso;
	}

	public void setEsploso(String esploso) {
		this.esploso = esploso;
	}

	/**
	 * Taken by all four constructors with arguments and set to "" by the no-argument one.
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * salas, descluogo and the coordinates are filled only by the two constructors that take
	 * location arguments, or by these setters.
	 */
	public String getSalas() {
		return salas;
	}

	public String getDescluogo() {
		return descluogo;
	}
	public String getLatitudine() {
		return latitudine;
	}

	public String getLongitudine() {
		return longitudine;
	}

	public void setSalas(String salas) {
		this.salas = salas;
	}

	public void setDescluogo(String descluogo) {
		this.descluogo = descluogo;
	}

	public void setLatitudine(String latitudine) {
		this.latitudine = latitudine;
	}

	public void setLongitudine(String longitudine) {
		this.longitudine = longitudine;
	}

	public String getTitle() {
		return title;
	}

	public String getDetailsess() {
		return detailsess;
	}

	public String getOrario() {
		return orario;
	}

	public String getCodsess() {
		return codsess;
	}

	public String getCodsessgogo() {
		return codsessgogo;
	}

	public Sala getSala() {
		return sala;
	}

	/**
	 * Null after any constructor until setRelazioni supplies a list, so callers must check before
	 * iterating.
	 */
	public List<RelazioneProgramma> getRelazioni() {
		return relazioni;
	}

	public List<Espositore> getEspositori() {
		return espositori;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDetailsess(String detailsess) {
		this.detailsess = detailsess;
	}

	public void setOrario(String orario) {
		this.orario = orario;
	}

	public void setCodsess(String codsess) {
		this.codsess = codsess;
	}

	public void setCodsessgogo(String codsessgogo) {
		this.codsessgogo = codsessgogo;
	}

	public void setSala(Sala sala) {
		this.sala = sala;
	}

	public void setRelazioni(List<RelazioneProgramma> relazioni) {
		this.relazioni = relazioni;
	}

	public void setEspositori(List<Espositore> espositori) {
		this.espositori = espositori;
	}

	/**
	 * cards is independent of totCard and totSolved; setting a list here changes neither count.
	 */
	public List<CardClass> getCards() {
		return cards;
	}

	public void setCards(List<CardClass> cards) {
		this.cards = cards;
	}

	public String getUploaded() {
		return uploaded;
	}

	public void setUploaded(String uploaded) {
		this.uploaded = uploaded;
	}

	public String getViewed() {
		return viewed;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}

	/**
	 * solved, viewed and uploaded are Strings that default to "", not booleans, so any flag value
	 * is whatever text the caller stores.
	 */
	public String getSolved() {
		return solved;
	}

	public void setSolved(String solved) {
		this.solved = solved;
	}



}
