/*
 * Holds one programme entry as plain serializable state, read and written only through its getter
 * and setter pairs. The text fields start as "", so a getter returns a non-null string unless a
 * setter was given null. The speaker list and the SessioneSala start null and are only linked in
 * through their setters, so code reading through them must handle null until then. Serializing an
 * entry also serializes whatever those two fields point to, so those objects must be Serializable
 * at that moment.
 */
package info.parser.programmi;

import java.io.Serializable;
import java.util.List;

/**
 * <p>One talk of a session (type "r") or one speaker role of the whole session (type "m",
 * whose codrelazgogo is the session's codsessgogo). Text fields start as "".
 */
public class RelazioneProgramma implements Serializable {

	private String type = "";
	private String codrel = "";
	private String codrelazgogo = "";
	private String title = "";
	private String label = "";
	private String labelsession = "";
	private String data = "";
	private String orario = "";
	private String descluogo = "";
	private String esploso = "";
	/**
	 * No list is created here: getRelatori returns null until setRelatori is called, and the list
	 * passed in is stored as is, not copied.
	 */
	private List<RelatoreProgramma> relatori;
	private SessioneSala sessione;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCodrel() {
		return codrel;
	}

	public void setCodrel(String codrel) {
		this.codrel = codrel;
	}

	public String getCodrelazgogo() {
		return codrelazgogo;
	}

	public void setCodrelazgogo(String codrelazgogo) {
		this.codrelazgogo = codrelazgogo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelsession() {
		return labelsession;
	}

	public void setLabelsession(String labelsession) {
		this.labelsession = labelsession;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOrario() {
		return orario;
	}

	public void setOrario(String orario) {
		this.orario = orario;
	}

	public String getDescluogo() {
		return descluogo;
	}

	public void setDescluogo(String descluogo) {
		this.descluogo = descluogo;
	}

	public String getEsploso() {
		return esploso;
	}

	public void setEsploso(String esploso) {
		this.esploso = esploso;
	}

	public List<RelatoreProgramma> getRelatori() {
		return relatori;
	}

	public void setRelatori(List<RelatoreProgramma> relatori) {
		this.relatori = relatori;
	}

	public SessioneSala getSessione() {
		return sessione;
	}

	public void setSessione(SessioneSala sessione) {
		this.sessione = sessione;
	}
}
