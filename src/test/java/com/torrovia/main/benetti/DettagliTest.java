/*
 * Tests SchedaSessione for the first session of the programme; sessione opens it from a fresh
 * start. The tests tap its controls and follow its links to other screens. They check the
 * favourites, votes and notes kept on the phone through InternalStorage, and the votes and
 * messages the server stored.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import info.parser.programmi.SessioneSala;

import java.util.List;

import org.junit.Test;

/** The session's detail screen and the screens it leads to, from the programme: booking, sponsor, speaker, talk, room, file. */
public class DettagliTest extends phone.Prova {

	String sessione() {
		avvia();
		fai("tap Programme");
		return fai("tap Opening keynote");
	}

	@SuppressWarnings("unchecked")
	List<Object> preferiti() throws Exception {
		// Reads the favourites list as saved on the device, again on each call, so every check
		// sees the latest write.
		return (List<Object>) InternalStorage.readObject(attivita(), "preferiti1");
	}

	@Test
	public void preferitoAggiuntoETolto() throws Exception {
		sessione();
		// the favourite's star shares its id with the first vote star: it is the one beside the note button
		View stella = ((View) attivita().findViewById(R.id.note).getParent()).findViewById(R.id.star1);
		stella.performClick();
		// One click stores the whole SessioneSala, identified here by its codsessgogo; a second
		// click removes it, leaving an empty list rather than null.
		assertEquals("session_101", ((SessioneSala) preferiti().get(0)).getCodsessgogo());
		stella.performClick();
		assertTrue(preferiti().isEmpty());
	}

	@Test
	public void notaScrittaERiletta() {
		sessione();
		fai("tap @note");
		fai("type @testo Bring the slides");
		String s = fai("tap @salva");
		assertTrue(s, s.contains("toast: Note saved") && s.contains("activity: com.torrovia.main.benetti.SchedaSessione"));
		s = fai("tap @note");
		// Reopening the note shows the session title and the saved text, so the note outlived the
		// editor closing.
		assertTrue(s, s.contains("@titolo TextView \"Opening keynote\"") && s.contains("@testo EditText \"Bring the slides\""));
	}

	@Test
	public void votoEMessaggioArrivanoAlServer() throws Exception {
		sessione();
		String s = fai("tap @star4");
		assertTrue(s, s.contains("toast: Thank you for your vote"));
		// The vote reaches the server with session_id 101 and is also kept on the phone under key
		// S1011.
		assertTrue(store("1", "session_votes.txt"), store("1", "session_votes.txt").contains("session_id=101, token=, vote=4"));
		assertEquals("4", InternalStorage.readObject(attivita(), "S1011"));
		fai("tap @message");
		fai("type @testo Will the slides be online?");
		s = fai("tap Send");
		assertTrue(s, s.contains("toast: Message sent") && s.contains("activity: com.torrovia.main.benetti.SchedaSessione"));
		// The message is stored on the server together with its session.
		assertTrue(store("1", "session_messages.txt").contains("message=Will the slides be online?, session_id=101"));
	}

	@Test
	public void schedeCollegateAllaSessione() {
		sessione();
		String s = fai("tap Marco Conti");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaRelatore") && s.contains("Clinical research.") && s.contains("Case reports"));
		fai("back");
		s = fai("tap New techniques in spinal surgery");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaRelazione") && s.contains("- T301") && s.contains("Anna Bianchi | Professor"));
		fai("back");
		s = fai("tap Main Hall");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaLocation") && s.contains("Piazza della Signoria 1, Florence"));
		fai("back");
		s = fai("tap Welcome kit");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.OpenFile") && s.contains("url=https://demo.eventfiles.example/files/welcome.pdf"));
	}

	@Test
	public void prenotaEApreLoSponsor() throws Exception {
		// Inserts a sponsor element right after the opening tag of session_101: the group captures
		// the tag up to its >, and $1 writes it back before the new element.
		feed("1", "programma.xml", store("1", "programma.xml").replaceFirst("(codsessgogo=\"session_101\"[^>]*>)",
				"$1<sponsor name=\"Acme Medical\" label=\"\" description=\"Surgical devices.\" position=\"\" url=\"\" phone=\"\" cell=\"\" web=\"\" mail=\"\" tw=\"\" fb=\"\" lk=\"\" google=\"\"/>"));
		entra();	// booked by the attendee logged in
		fai("tap Programme");
		fai("tap Opening keynote");
		String s = fai("tap Book");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaSessioneBook"));
		WebView pagina = (WebView) attivita().findViewById(R.id.webView);
		// The booking page is loaded with the logged-in attendee's id as the user parameter.
		assertEquals("https://demo.eventplatform.example/it-IT/actions/sessions/101/book?user=101", shadowOf(pagina).getLastLoadedUrl());
		// the page loaded (no WebView engine here) closes the loading dialog
		shadowOf(pagina).getWebViewClient().onPageFinished(pagina, shadowOf(pagina).getLastLoadedUrl());
		fai("back");
		s = fai("tap Acme Medical");
		// The sponsor added to the feed opens its exhibitor card with its description.
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaEspositore") && s.contains("Surgical devices."));
	}
}
