/*
 * Holds one speaker of a talk as a serializable bean: ProgrammaParser copies each attribute of a
 * relatore element into it, adds it to the talk's speaker list, and appends its name and surname
 * to that talk's search text.
 */
package info.parser.programmi;

import java.io.Serializable;

/**
 * <p>A speaker as listed inside a talk of the programme. Text fields start as "".
 */
public class RelatoreProgramma implements Serializable {

	/**
	 * Every field defaults to "", and a parsed speaker holds each attribute value as read, which
	 * may itself be empty.
	 */
	private String codrelgogo = "";
	private String name = "";
	private String surname = "";
	private String url = "";
	private String nomeazienda = "";
	private String ruoloazienda = "";
	private String citta = "";
	private String paese = "";

	public String getCodrelgogo() {
		return codrelgogo;
	}

	public void setCodrelgogo(String codrelgogo) {
		this.codrelgogo = codrelgogo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNomeazienda() {
		return nomeazienda;
	}

	public void setNomeazienda(String nomeazienda) {
		this.nomeazienda = nomeazienda;
	}

	public String getRuoloazienda() {
		return ruoloazienda;
	}

	public void setRuoloazienda(String ruoloazienda) {
		this.ruoloazienda = ruoloazienda;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public String getPaese() {
		return paese;
	}

	public void setPaese(String paese) {
		this.paese = paese;
	}
}
