package com.torrovia.main.benetti;

/**
 * Profilo di registrazione di un partecipante trovato dallo staff (check-in, lista dei gruppi,
 * lettura del biglietto): extra "relatore", una CellaTabella con la RelatoreBio copiata
 * dall'Attendee. Lo mostra come SchedaRelatore: dati, campi aggiuntivi della registrazione e contatti.
 */
public class VistaRegistrazione extends SchedaRelatore {
}
