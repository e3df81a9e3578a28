/*
 * Drives the event app's drawer sections through the phone commands of the base class. Each test
 * rewrites the server's config with avviaSezioni, launches the app, opens a section with vai, then
 * taps, types or scrolls and checks the text of the printed screen. Some tests first write feeds
 * to the server or objects to the app's internal storage, so those writes come before the launch
 * or before the section is opened. The "activity:" line of the screen dump tells which screen a
 * tap opened.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The sections of the event, each opened from the drawer: programme (1), programme by room (2), speakers (3),
 * search (4), places (5), exhibitors (6), favourites and notes (9), attendees (13).
 */
public class SezioniTest extends phone.Prova {

	/**
	 * The line the screen dump prints when the session detail is on top, matched to prove a tap
	 * opened it.
	 */
	static final String SESSIONE = "activity: com.torrovia.main.benetti.SchedaSessione";

	/** Starts the sample event with these sections in the drawer (and two bottom buttons, for My Agenda's tabs). */
	void avviaSezioni() throws Exception {
		// The config is fed before the launch so the first download reads it; the regex only
		// matches when the sample config has totBtn and codiciBtn next to each other in that
		// order, otherwise replaceAll leaves the config unchanged.
		feed("1", "config.xml", store("1", "config.xml").replaceAll("totBtn=\"[^\"]*\" codiciBtn=\"[^\"]*\"", "totBtn=\"2\" codiciBtn=\"1-9\""));
		avvia();
	}

	@Test
	public void programmaPerGiorno() throws Exception {
		avviaSezioni();
		String s = vai("Programme");
		// The programme opens on the first day, so a second-day session such as Clinical cases
		// must be missing until its day is tapped.
		assertTrue(s, s.contains("Opening keynote") && s.contains("Room B") && !s.contains("Clinical cases"));
		s = fai("tap Tue 11 Jun");
		assertTrue(s, s.contains("Clinical cases") && s.contains("Closing") && !s.contains("Opening keynote"));
		s = fai("tap Clinical cases");
		assertTrue(s, s.contains(SESSIONE) && s.contains("Case reports"));
	}

	@Test
	public void programmaDiUnaSala() throws Exception {
		avviaSezioni();
		String s = vai("Rooms");
		// Only rooms are listed: Hotel Demo, which search opens as a map place, must be missing.
		assertTrue(s, s.contains("Main Hall") && !s.contains("Hotel Demo"));
		s = fai("tap Main Hall");
		// A room's programme shows only that room's sessions, so Room B's workshop stays out of
		// Main Hall's list.
		assertTrue(s, s.contains("Opening keynote") && !s.contains("Workshop: imaging"));
		s = fai("tap Tue 11 Jun");
		assertTrue(s, s.contains("Clinical cases"));
	}

	@Test
	public void luoghiPerTipo() throws Exception {
		avviaSezioni();
		String s = vai("Places");
		// Rows starting with "- " are the type headers of the grouped list; the exhibitor Acme
		// Medical is shown among the places too.
		assertTrue(s, s.contains("- Congress venue") && s.contains("- Hotels") && s.contains("TextView \"Acme Medical\""));
		// a type's row is no place
		s = fai("tap Hotels");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.MainActivity"));
		s = fai("tap Room B");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaLocation"));
		// The place's Program button lists only the sessions held there: Room B's workshop, not
		// the keynote.
		s = fai("tap Program");
		assertTrue(s, s.contains("Workshop: imaging") && !s.contains("Opening keynote"));
	}

	@Test
	public void relatoriConIniziali() throws Exception {
		avviaSezioni();
		String s = vai("Speakers");
		// Indented rows of the dump: each initial's header row sits right above the first speaker,
		// shown surname first, whose surname starts with it.
		assertTrue(s, s.contains("    - B\n    - Bianchi Anna") && s.contains("    - C\n    - Conti Marco"));
		s = fai("type @searchbox Con");
		// The filter keeps only speakers whose text holds the typed "Con".
		assertTrue(s, s.contains("Conti Marco") && !s.contains("Bianchi Anna"));
		s = fai("tap Conti Marco");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaRelatore") && s.contains("Case reports"));
	}

	@Test
	public void partecipanti() throws Exception {
		avviaSezioni();
		// A logged user stored under "loguser1" before the section opens, so the list can leave
		// out attendee a101.
		logData utente = new logData();
		utente.setLoggato("1");
		utente.setUser("mario.rossi@mail.example");
		utente.setGogoId("101");
		InternalStorage.writeObject(app(), "loguser1", utente);
		String s = vai("Attendees");
		// the logged user (a101), the hidden one and the one not open to meetings are left out
		assertTrue(s, s.contains("Bianchi Laura") && !s.contains("Rossi Mario") && !s.contains("Verdi Paolo") && !s.contains("Bianchi Luca"));
		// The filter matches more than the name: "milan" keeps Bianchi Laura, "rome" drops her.
		s = fai("type @searchbox milan");
		assertTrue(s, s.contains("Bianchi Laura"));
		s = fai("type @searchbox rome");
		assertFalse(s, s.contains("Bianchi Laura"));
		// Emptying the box brings the full list back so her row can be tapped.
		fai("type @searchbox ");
		s = fai("tap Bianchi Laura");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaAttendee"));
	}

	@Test
	public void partecipantiPaginati() throws Exception {
		StringBuilder xml = new StringBuilder("<partecipanti>");
		for (int i = 1; i <= 25; i++)
			xml.append(String.format("<partecipante surname=\"Socio%02d\" name=\"N\" url=\"\" codrelgogo=\"a%d\" nomeazienda=\"\" ruoloazienda=\"\""
					+ " info=\"\" desc=\"\" citta=\"\" paese=\"\" telefono=\"\" cellulare=\"\" web=\"\" mail=\"s%d@mail.example\" twitter=\"\""
					+ " facebook=\"\" google=\"\" linkedin=\"\" hide_attendee=\"%s\" meeting_availability=\"1\" qrbadge=\"\" logged=\"0\""
					+ " arrived=\"0\" groups=\"\" email_address=\"\" ticket=\"\" list=\"\" type=\"\" privacy=\"1\"/>", i, i, i, i == 13 ? "1" : "0"));
		// Fed before the launch so the first download holds the 25 attendees.
		feed("1", "attendees.xml", xml.append("</partecipanti>").toString());
		avviaSezioni();
		String s = vai("Attendees");
		// The first page holds ten rows: Socio10 is shown, Socio11 is not.
		assertTrue(s, s.contains("Socio10 N") && !s.contains("Socio11 N"));
		// scrolled to the end: the next page comes, without the hidden Socio13 and without repeating the first
		Attendees a = (Attendees) attivita();
		ListView lista = a.getListView();
		// Calls the scroll listener directly: first visible row 0, 10 visible of 10 in all means
		// the last row is on screen; the idle state that follows is when the next page is
		// expected.
		a.onScroll(lista, 0, 10, 10);
		a.onScrollStateChanged(lista, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Gives the page load time to finish before the screen is read.
		s = fai("wait 0.1");
		// Ten first rows plus Socio11 to Socio20 without the hidden Socio13: 10 + 9 = 19.
		assertEquals(19, lista.getAdapter().getCount());
		// indexOf equal to lastIndexOf proves Socio05 appears once, so the first page was not
		// appended again.
		assertTrue(s, s.contains("Socio20 N") && !s.contains("Socio13 N") && s.indexOf("Socio05 N") == s.lastIndexOf("Socio05 N"));
		s = fai("tap Socio14 N");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaAttendee") && s.contains("Socio14"));
	}

	@Test
	public void cercaApreLeSchede() throws Exception {
		avviaSezioni();
		String s = vai("Search");
		// Before anything is typed the results are empty.
		assertFalse(s, s.contains("Closing") || s.contains("Acme Medical"));
		// Each case: the text typed, the row it must show and the activity its tap opens, covering
		// a speaker, a talk, a session, a place and an exhibitor.
		String[][] casi = { { "conti", "Conti Marco", "SchedaRelatore" }, { "spinal", "New techniques in spinal surgery", "SchedaRelazione" },
				{ "closing", "Closing", "SchedaSessione" }, { "hotel", "Hotel Demo", "DetailMappaGeo" }, { "acme", "Acme Medical", "SchedaEspositore" } };
		for (String[] caso : casi) {
			s = fai("type @searchbox " + caso[0]);
			assertTrue(s, s.contains(caso[1]));
			s = fai("tap " + caso[1]);
			assertTrue(s, s.contains("activity: com.torrovia.main.benetti." + caso[2]));
			fai("back");
		}
		s = fai("type @searchbox ");
		assertFalse(s, s.contains("Acme Medical"));
	}

	@Test
	public void cercaConfrontaIlTesto() throws Exception {
		avviaSezioni();
		vai("Search");
		// the typed text is looked for in the cell's text as written or lower-cased
		assertTrue(fai("type @searchbox Workshop").contains("Workshop: imaging"));
		assertTrue(fai("type @searchbox workshop").contains("Workshop: imaging"));
		// "WORKSHOP" is neither in "Workshop: imaging" nor in its lower-cased form "workshop:
		// imaging", so nothing matches.
		assertFalse(fai("type @searchbox WORKSHOP").contains("Workshop: imaging"));
		// chairs (talks of type "m") are not listed
		assertFalse(fai("type @searchbox chair").contains("Chair"));
	}

	@Test
	public void espositoriPerCategoria() throws Exception {
		avviaSezioni();
		String s = vai("Exhibitors");
		// Exhibitors are grouped by category headers; Acme Medical coming before the Silver header
		// puts it under Gold.
		assertTrue(s, s.contains("- Gold\n") && s.contains("- Silver\n") && s.indexOf("Acme Medical") < s.indexOf("Silver"));
		s = fai("tap Beta Pharma");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaEspositore") && s.contains("Medicines."));
		fai("back");
		// the event whose sponsors have web pages
		((GlobalClass) attivita().getApplicationContext()).setEventoNotifica("954");
		s = fai("tap Acme Medical");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.WebEspositoriDettaglio"));
		// Only the ends of the URLs are checked, so the host's start may vary.
		assertTrue(attivita().getIntent().getStringExtra("webview_url").endsWith(".eventportal.example/en/sponsors/1?client=app"));
		assertTrue(attivita().getIntent().getStringExtra("login_url").endsWith("/en/auth/login"));
	}

	@Test
	public void preferitiENote() throws Exception {
		avviaSezioni();
		vai("Programme");
		fai("tap Workshop: imaging");
		// Looking star1 up inside the parent of the note button picks the star of that same
		// toolbar.
		android.view.View strumenti = (android.view.View) attivita().findViewById(R.id.note).getParent();
		strumenti.findViewById(R.id.star1).performClick();
		fai("tap @note");
		fai("type @testo bring the slides");
		fai("tap @salva");
		fai("back");
		String s = vai("My Agenda");
		assertTrue(s, s.contains("Workshop: imaging") && s.contains("Room B"));
		s = fai("tap Workshop: imaging");
		assertTrue(s, s.contains(SESSIONE));
		fai("back");
		// My Agenda's notes tab is reached by its "note" tag and clicked directly.
		attivita().getWindow().getDecorView().findViewWithTag("note").performClick();
		s = fai("tap Workshop: imaging");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaNota") && s.contains("bring the slides"));
	}

	@Test
	public void preferitiUnaVoltaInOrdine() throws Exception {
		avviaSezioni();
		// Favourites are written straight into storage, out of time order and holding Opening
		// keynote twice, through one of its talks and through the session itself.
		List<SessioneSala> sessioni = (List<SessioneSala>) InternalStorage.readObject(app(), "listasessioni1");
		List<RelazioneProgramma> relazioni = (List<RelazioneProgramma>) InternalStorage.readObject(app(), "listarelazioni1");
		List<Object> preferiti = new ArrayList<Object>();
		preferiti.add(sessioni.get(3)); // Closing, 11 Jun 12:00
		preferiti.add(relazioni.get(1)); // a talk of Opening keynote, 10 Jun 09:00
		preferiti.add(sessioni.get(2)); // Clinical cases, 11 Jun 10:00
		preferiti.add(sessioni.get(0)); // Opening keynote again
		InternalStorage.writeObject(app(), "preferiti1", preferiti);
		String s = vai("My Agenda");
		int apertura = s.indexOf("Opening keynote"), casi = s.indexOf("Clinical cases"), chiusura = s.indexOf("Closing");
		// apertura > 0 proves Opening keynote is shown; the order checks sorting by time, and
		// lastIndexOf checks it is listed once.
		assertTrue(s, apertura > 0 && apertura < casi && casi < chiusura && apertura == s.lastIndexOf("Opening keynote"));
	}

	/**
	 * The application context, used as the context of InternalStorage reads and writes.
	 */
	android.content.Context app() {
		return attivita().getApplicationContext();
	}

	@Test
	public void relatoreSenzaCognome() throws Exception {
		// Conti's surname is blanked in the speakers feed before the launch.
		feed("1", "relatori.xml", store("1", "relatori.xml").replace("surname=\"Conti\" name=\"Marco\"", "surname=\"\" name=\"Marco\""));
		avviaSezioni();
		// The blank surname gives a header row with an empty initial, and the name row starts with
		// a space: " Marco".
		contiene(vai("Speakers"), "    - B\n    - Bianchi Anna", "    - \n    -  Marco");
		contiene(fai("type @searchbox Mar"), "    - \n    -  Marco");
		// the first download went on past the speakers
		contiene(vai("Exhibitors"), "Beta Pharma");
	}
}
