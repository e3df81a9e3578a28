package com.torrovia.main.benetti;

import com.torrovia.parser.attendees.Attendee;

/**
 * Scheda di un partecipante: extra "attendee", una CellaTabella con l'Attendee (elenco dei
 * partecipanti, home). Lo mostra come SchedaRelatore mostra un relatore: foto o iniziali, ruolo e
 * azienda, citta', info, campi aggiuntivi, contatti e file.
 */
public class SchedaAttendee extends SchedaRelatore {

	@Override
	RelatoreBio leggiPersona() {
		// The inherited cella is set here as well as being read for the Attendee.
		cella = (CellaTabella) getIntent().getSerializableExtra("attendee");
		Attendee att = cella.getAttendee();
		// The data is copied field by field into a RelatoreBio so the parent screen displays an
		// attendee unchanged. Program relations are never set and stay null.
		RelatoreBio bio = new RelatoreBio();
		bio.setCodrelgogo(att.getCodrelgogo());
		bio.setName(att.getName());
		bio.setSurname(att.getSurname());
		bio.setUrl(att.getUrl());
		bio.setNomeazienda(att.getNomeazienda());
		bio.setRuoloazienda(att.getRuoloazienda());
		bio.setInfo(att.getInfo());
		bio.setDesc(att.getDesc());
		bio.setCitta(att.getCitta());
		bio.setPaese(att.getPaese());
		bio.setTelefono(att.getTelefono());
		bio.setCellulare(att.getCellulare());
		bio.setWeb(att.getWeb());
		bio.setMail(att.getMail());
		bio.setTwitter(att.getTwitter());
		bio.setFacebook(att.getFacebook());
		bio.setGoogle(att.getGoogle());
		bio.setLinkedin(att.getLinkedin());
		bio.setAdditionalFields(att.getAdditionalFields());
		bio.setListarelazionifiles(att.getFiles());
		return bio;
	}
}
