package com.torrovia.main.benetti;

import java.io.Serializable;

/**
 * Tag di una sessione, elemento della lista dei tag della configurazione dell'evento.
 */
public class Tag implements Serializable {
}
