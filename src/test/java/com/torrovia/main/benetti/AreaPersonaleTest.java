/*
 * Drives the attendee's personal area through the shared phone.Prova helpers. entra logs in, fai
 * performs one scripted action and returns the screen as text, and feed and store write and read
 * the files served for event "1". area, biglietti and scansionaLaura chain these steps so each
 * test starts from the screen it checks. Where the app writes back, the tests also check
 * attendees.xml, business.xml or a file saved on the device.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The personal area (code 15) of the sample event's attendee Mario Rossi, and his business cards. */
public class AreaPersonaleTest extends phone.Prova {

	/** Logged in as Mario Rossi, in My Area. */
	String area() throws Exception {
		entra();
		return fai("tap My Area");
	}

	/** My business cards: the collector's list opened from My Area. */
	String biglietti() throws Exception {
		area();
		return fai("tap Business Card Collector");
	}

	/** Scans the badge of Laura Bianchi (ticket TK102) and saves her card. */
	String scansionaLaura() {
		fai("menu Scan");
		// Asserts that the scan found Laura before Save, so a failed scan stops the test here
		// rather than at a later, less clear check.
		assertTrue(fai("scan TK102").contains("Bianchi"));
		return fai("menu Save");
	}

	@Test
	public void laMiaArea() throws Exception {
		contiene(area(), "Mario Rossi", "Doctor - City Hospital", "Rome (Italy)", "Meeting On", "My Agenda", "Documents | 1",
				"Private Communications", "Business Card Collector", "Opening keynote");
		contiene(fai("tap Opening keynote"), "activity: com.torrovia.main.benetti.SchedaSessione", "Opening keynote");
		fai("back");
		contiene(fai("tap Private Communications"), "Your badge is ready at desk B.");
		fai("back");
		// Moves one passage from 10:35:00 to 14:35:00 before Passages opens, so the newest-first
		// order can be checked against the 08:55:00 one.
		feed("1", "passaggi.xml", store("1", "passaggi.xml").replace("10:35:00", "14:35:00"));
		String s = fai("tap Passages");
		// mine only, the newest first, each with its time and direction
		assertTrue(s, s.indexOf("Main Hall | 10/06/30 14:35:00 | out") < s.indexOf("Main Hall | 10/06/30 08:55:00 | in"));
		// Room B appears only in passages that are not Mario's, so its absence shows the list is
		// limited to him.
		assertFalse(s, s.contains("Room B"));
		fai("back");
		contiene(fai("tap Documents"), "Welcome kit | application/pdf");
		contiene(fai("tap Welcome kit"), "activity: com.torrovia.main.benetti.OpenFile", "url=https://demo.eventfiles.example/files/welcome.pdf");
	}

	@Test
	public void modificaIlProfilo() throws Exception {
		area();
		fai("tap Change");
		fai("tap City Hospital");
		fai("type @testo Town Hospital");
		// This Save closes the field editor and updates the form row; the profile reaches
		// attendees.xml only after the menu Save below.
		contiene(fai("tap Save"), "Company | Town Hospital");
		fai("tap @switch1");
		contiene(fai("menu Save"), "Profile Updated.", "Doctor - Town Hospital", "Meeting Off");
		String xml = store("1", "attendees.xml");
		// Each lookahead checks one attribute inside the same opening tag, since [^>]* cannot
		// cross a >, so the order of the attributes in the file does not matter.
		assertTrue(xml, xml.matches("(?s).*<partecipante(?=[^>]*codrelgogo=\"a101\")(?=[^>]*nomeazienda=\"Town Hospital\")"
				+ "(?=[^>]*meeting_availability=\"0\").*"));
	}

	@Test
	public void senzaProfiloSulServer() throws Exception {
		entra();
		// Fed after entra, so the login itself still used the full attendee list.
		feed("1", "attendees.xml", "<partecipanti/>");
		String s = fai("tap My Area");
		// the profile kept on the phone since the login shows, and the loading ends
		assertTrue(s, s.contains("Mario Rossi") && s.contains("Meeting On") && !s.contains("dialog:"));
	}

	@Test
	public void agendaPrimaDeiPassaggi() throws Exception {
		entra();
		// Passages never opened, so no passages on the phone: the agenda still loads
		String s = fai("tap My Agenda");
		assertTrue(s, s.contains("Opening keynote") && !s.contains("dialog:"));
	}

	@Test
	public void bigliettoAMano() throws Exception {
		biglietti();
		fai("menu Add");
		// the empty value of the Name row, tapped to edit it
		((ViewGroup) ((ListActivity) attivita()).getListView().getChildAt(0)).getChildAt(1).performClick();
		fai("wait 0");
		fai("type @testo Anna");
		contiene(fai("tap Save"), "Name | Anna");
		contiene(fai("menu Save"), "activity: com.torrovia.main.benetti.AttendeesBusiness", "Anna");
		assertTrue(store("1", "business.xml"), store("1", "business.xml").contains("name=\"Anna\""));
	}

	@Test
	public void bigliettoDalBadge() throws Exception {
		entra();
		// the collector's button of the home (code 34)
		fai("tap Business Card Collector");
		contiene(scansionaLaura(), "Bianchi Laura", "Manager-Demo Events", "Milan (Italy)");
		String xml = store("1", "business.xml");
		// business_reader is the logged-in attendee (101) and attendee_id is the attendee on the
		// scanned badge (102).
		assertTrue(xml, xml.contains("attendee_id=\"102\"") && xml.contains("business_reader=\"101\"") && xml.contains("surname=\"Bianchi\""));
		contiene(fai("up"), "My Area | Business Card Collector");
	}

	@Test
	public void modificaChiedeDiSalvare() throws Exception {
		biglietti();
		scansionaLaura();
		fai("tap Bianchi Laura");
		fai("tap Open Profile");
		fai("tap Milan");
		fai("type @testo Turin");
		fai("tap Save");
		// Leaving with an edit not yet sent raises the save prompt; YES must both send the change
		// and show the new city.
		contiene(fai("up"), "Do you want to save first?");
		String s = fai("tap YES");
		contiene(s, "Turin (Italy)");
		assertFalse(s, s.contains("Milan"));
		String xml = store("1", "business.xml");
		assertTrue(xml, xml.contains("city=\"Turin\"") && !xml.contains("city=\"Milan\""));
	}

	@Test
	public void eliminaECondivide() throws Exception {
		biglietti();
		scansionaLaura();
		contiene(fai("menu Share"), "Saved in Documents");
		File[] csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "contacts").listFiles();
		assertEquals(1, csv.length);
		contiene(new String(Files.readAllBytes(csv[0].toPath()), "UTF-8"), "Name;Surname;Mail Address;", "Laura;Bianchi;");
		fai("tap Bianchi Laura");
		assertFalse(fai("tap Delete").contains("Bianchi Laura"));
		fai("back");
		assertFalse(fai("tap Business Card Collector").contains("Bianchi Laura"));
	}

	@Test
	public void profiloSenzaNome() throws Exception {
		// Blanks Mario's name and surname before login, so the whole run uses a profile with an
		// empty name.
		feed("1", "attendees.xml", store("1", "attendees.xml").replace("surname=\"Rossi\" name=\"Mario\"", "surname=\"\" name=\"\""));
		entra();
		String s = fai("tap My Agenda");
		assertFalse(s, s.contains("still busy") || s.contains("dialog:"));
		fai("back");
		s = fai("tap My Area");
		assertTrue(s, s.contains("Opening keynote") && !s.contains("still busy") && !s.contains("dialog:"));
	}

	@Test
	public void passaggiSenzaFileSulServer() throws Exception {
		area();
		// Removes event 1's passages file from dati() before the tap, so Passages must open
		// without it and show no dialog.
		new File(new File(dati(), "1"), "passaggi.xml").delete();
		String s = fai("tap Passages");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.PassaggiDef") && !s.contains("dialog:"));
	}
}
