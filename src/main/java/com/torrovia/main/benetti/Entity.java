package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Tipo con cui la ricerca dei link della Home dichiara la lista dei luoghi letta dal file
 * "listacercal"+codice evento (le celle di ricerca dei luoghi scritte da MappeParser).
 */
public class Entity implements Serializable {
}
