package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Nota personale su una sessione o una relazione, salvata nel file "note"+codNumEvento:
 * la cella della sessione o relazione e il testo scritto.
 */
public class Nota implements Serializable {

	private CellaTabella cella;
	private String testo;

	public Nota(CellaTabella cella, String testo) {
		this.cella = cella;
		this.testo = testo;
	}

	public CellaTabella getCella() {
		return cella;
	}

	public String getTesto() {
		return testo;
	}
}
