package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Riga della lista di ricerca dei luoghi (file "listacercal"+codice evento), letta dalla ricerca
 * dei link nella Home.
 */
public class Entity implements Serializable {
}
