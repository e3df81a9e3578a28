/*
 * Serializable record of one talk, holding its title, day, time slot, code and a back reference to
 * the Relatore that gives it. RelatoriParser fills one from each relazione element.
 */
package com.torrovia.parser.speaker;

import java.io.Serializable;

/**
 *	Informazioni sulla relazione di un relatore
 */
public class RelazioneRelatori implements Serializable {
	
	private String title;
	private String giorno;
	private String orario;
	private String codrelazgogo;
	/**
	 * Serialized together with the talk, so writing a talk also writes its speaker.
	 */
	private Relatore relatore;
	
	/**
	 * Leaves every text field as "" and the speaker as null.
	 */
	public RelazioneRelatori () {
		this.title = "";
		this.giorno = "";
		this.orario = "";
		this.codrelazgogo = "";
		this.relatore = null;
	}


	public RelazioneRelatori(String title, String giorno, String orario, String codrelazgogo, Relatore relatore) {
		this.title = title;
		this.giorno = giorno;
		this.orario = orario;
		this.codrelazgogo = codrelazgogo;
		this.relatore = relatore;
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

	public Relatore getRelatore() {
		return relatore;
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

	public void setRelatore(Relatore relatore) {
		this.relatore = relatore;
	}


	/**
	 * Embeds the speaker through that object's own toString.
	 */
	@Override
	public String toString() {
		return "RelazioneRelatori [title=" + title + ", giorno=" + giorno
				+ ", orario=" + orario + ", codrelazgogo=" + codrelazgogo
				+ ", relatore=" + relatore + "]";
	}
	
	
}
