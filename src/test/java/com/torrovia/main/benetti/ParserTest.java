/*
 * Calls the parsers directly with the URLs they would build, against the event server, for event 1
 * in English as set before each test. Each carica takes a flag: true fetches and parses the feed
 * and writes copies into the app's files folder, false reads those copies back. The tests check
 * both the returned models and, through salvato, which copies were written, each named by a key
 * followed by the event number.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrovia.parser.Meeting.MeetingParser;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelatoriParser;

import info.parser.config.ConfigParser;
import info.parser.config.Configurazione;
import info.parser.login.Login;
import info.parser.login.LoginParser;
import info.parser.programmi.Giorno;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.SessioneSala;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the parsers rest on, through their own URL code against the server stand-in. */
public class ParserTest extends phone.Prova {
	static final String API = "https://api.portal.example/xml/";
	static final String EVENTO = "?event_id=1&lang=en";
	/**
	 * Application object set before each test and passed to every parser call.
	 */
	GlobalClass gc;

	@Before
	public void evento() {
		gc = (GlobalClass) RuntimeEnvironment.getApplication();
		gc.setCodNumEvento("1");
		gc.setCodTitEvento("demo");
		gc.setLanguage("en");
	}

	/**
	 * True when the copy named key plus event number, e.g. config1, exists in the app's files
	 * folder.
	 */
	boolean salvato(String chiave) {
		return new File(gc.getFilesDir(), chiave + "1").exists();
	}

	@Test
	public void caricamentoRiempieModelliEFileDelleSchermate() throws Exception {
		Configurazione c = new ConfigParser().carica(API + "config.xml" + EVENTO, true, gc, "1");
		assertEquals("Demo Congress", c.getName());
		assertTrue(salvato("config"));

		// One programme load returns the two days and also writes the six screen lists named in
		// the loop.
		List<Giorno> giorni = new ProgrammaParser().carica(API + "programma.xml" + EVENTO, true, gc);
		assertEquals(2, giorni.size());
		for (String f : new String[] { "ProgrammaData", "ProgrammaLuoghi", "listasessioni", "listarelazioni", "listacercap", "listaDownload" })
			assertTrue(f, salvato(f));
		List<SessioneSala> sessioni = (List<SessioneSala>) InternalStorage.readObject(gc, "listasessioni1");
		assertEquals("Opening keynote", sessioni.get(0).getTitle());

		// speakers come ordered with a letter header before each new initial
		List relatori = new RelatoriParser().caricaOrdinata(API + "relatori.xml" + EVENTO, true, gc);
		// Index 0 is the letter header B, and the speaker Bianchi follows at index 1.
		assertEquals("B", relatori.get(0));
		assertEquals("Bianchi", ((Relatore) relatori.get(1)).getSurname());
		assertTrue(salvato("relatori") && salvato("listacercar"));
	}

	@Test
	public void senzaReteLeggeLaCopiaSalvata() throws Exception {
		// nothing stored: the configuration parser answers its "no_line" sentinel
		assertEquals("no_line", new ConfigParser().carica(API + "config.xml" + EVENTO, false, gc, "1").getEvent_id());
		// Fetching once with true writes config1, so the same call with false then finds the event
		// name.
		new ConfigParser().carica(API + "config.xml" + EVENTO, true, gc, "1");
		assertEquals("Demo Congress", new ConfigParser().carica(API + "config.xml" + EVENTO, false, gc, "1").getName());

		new ProgrammaParser().carica(API + "programma.xml" + EVENTO, true, gc);
		List relatori = new RelatoriParser().caricaOrdinata(API + "relatori.xml" + EVENTO, true, gc);
		// Reading the stored speakers back gives as many entries, letter headers included, as the
		// fetch returned.
		assertEquals(relatori.size(), new RelatoriParser().caricaOrdinata(API + "relatori.xml" + EVENTO, false, gc).size());
	}

	@Test
	public void unaChiamataFallitaLasciaLErroreAlChiamante() throws Exception {
		// the meetings parser lets the failed fetch out: its caller then reads its own copy
		try {
			// A feed the server lacks makes carica throw IOException rather than return an empty
			// result.
			new MeetingParser().carica("https://manage.agenda-service.example/xml/missing.xml", true, gc);
			fail("no IOException");
		} catch (IOException atteso) {
		}
	}

	@Test
	public void loginPerMailECodice() throws Exception {
		String url = "https://api.portal.example/xml/eventlist.xml?mail=mario.rossi@mail.example&group=&event_id=1&token=&psw=";
		// The code is appended as psw; answer code 0 means a match and 1 a wrong code, and a match
		// stores the event list under elenco.
		Login ok = new LoginParser().carica(url + "1234", true, gc);
		assertEquals("0", ok.getCode());
		assertEquals("1", ok.getEventi().get(0).getCode());
		assertTrue(salvato("elenco"));
		Login no = new LoginParser().carica(url + "0000", true, gc);
		assertEquals("1", no.getCode());
	}

	@Test
	public void ricercaPartecipantiPerPagina() throws Exception {
		StringBuilder xml = new StringBuilder("<partecipanti>");
		// Twelve attendees with mails p1 to p12 and codes a1 to a12.
		for (int i = 1; i <= 12; i++)
			xml.append("<partecipante surname=\"Rossi").append(i).append("\" name=\"N\" url=\"\" codrelgogo=\"a").append(i)
					.append("\" nomeazienda=\"\" ruoloazienda=\"\" info=\"\" desc=\"\" citta=\"\" paese=\"\" telefono=\"\" cellulare=\"\" web=\"\"")
					.append(" mail=\"p").append(i).append("@mail.example\" twitter=\"\" facebook=\"\" google=\"\" linkedin=\"\" hide_attendee=\"0\"")
					.append(" meeting_availability=\"1\" qrbadge=\"\" logged=\"\" arrived=\"\" groups=\"\" email_address=\"\" ticket=\"\" list=\"\" type=\"\" privacy=\"\" psw=\"x\"/>");
		feed("1", "attendees.xml", xml.append("</partecipanti>").toString());
		String url = "https://manage.meetinghub.example/xml/attendee_research.xml?event_id=1&lang=en&token=&psw=&user=&limit=5&q=";
		// With limit=5 and an empty query the pages hold 5, 5 and 2, so page 3 has the last two.
		List pagina3 = new AttendeesParser().caricaOrdinata(url + "&page=3", true, gc, "");
		assertEquals(2, pagina3.size());
		// The query is the mail of attendee 7 alone, so exactly one result, with code a7.
		List trovato = new AttendeesParser().caricaOrdinata(url + "p7@mail.example&page=1", true, gc, "");
		assertEquals(1, trovato.size());
		assertEquals("a7", ((Attendee) trovato.get(0)).getCodrelgogo());
		// An unknown mail gives null rather than an empty profile.
		assertNull(new AttendeesParser().getProfile(gc, "nobody@mail.example", "1"));
	}
}
