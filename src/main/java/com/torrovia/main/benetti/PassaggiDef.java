package com.torrovia.main.benetti;

/**
 * I miei passaggi (area personale, riga "Passages"): la schermata Passaggi con il costruttore
 * senza argomenti con cui Android crea le activity; Passaggi non usa i tre argomenti del suo.
 */
public class PassaggiDef extends Passaggi {

	public PassaggiDef() {
		super(0, null, 0);
	}
}
