/*
 * Exercises the staff screens of the Guest List: check-in, bookings, people counter, passage
 * readers and groups. guestList edits the config before the launch, logs in as staff and opens the
 * menu; the tests then send ticket codes through the phone's scan command. Each test checks both
 * the screen and what the server wrote to its store: arrived flags in attendees.xml and passage
 * records in passaggi.xml. corrisponde matches the screen with regexes, elemento matches one
 * element's attributes in any order.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Staff access control: check-in, bookings, people counter, passage readers, groups. */
public class StaffTest extends phone.Prova {

	/** Logged in as the sample event's staff (Paolo Verdi, group Staff), on the Guest List menu. */
	String guestList(String config) throws Exception {
		// Edited before avvia so the app's first download reads the changed config.
		feed("1", "config.xml", config.replace("status_event=\"0\"", "status_event=\"1\""));
		avvia();
		accedi("staff@mail.example", "9999");
		return fai("tap Guest List");
	}

	/**
	 * Each part is a regular expression, so a literal |, [ or ] must be escaped; (?s) lets .* run
	 * across the dump's line breaks.
	 */
	static void corrisponde(String testo, String... parti) {
		for (String p : parti)
			assertTrue(p + " in\n" + testo, testo.matches("(?s).*" + p + ".*"));
	}

	/** Whether the store's XML has an element tag with all the attributes given (name="value"), in any order. */
	static void elemento(String xml, String tag, String... attributi) {
		// Adds one lookahead per attribute; with codrelgogo="a101" and arrived="1" it becomes
		// (?s).*<partecipante(?=[^>]*\scodrelgogo="a101")(?=[^>]*\sarrived="1").*, where [^>]
		// keeps every lookahead inside the same element.
		StringBuilder re = new StringBuilder("(?s).*<" + tag);
		for (String a : attributi)
			re.append("(?=[^>]*\\s").append(java.util.regex.Pattern.quote(a)).append(")");
		assertTrue(String.join(" ", attributi) + " in\n" + xml, xml.matches(re + ".*"));
	}

	@Test
	public void checkInDelBiglietto() throws Exception {
		corrisponde(guestList(store("1", "config.xml")), "1. Event Check-in", "5. Passage Reader - with bookings");
		fai("tap 1. Event Check-in");
		fai("menu Scan");
		// An unknown code opens a dialog, closed with OK before the next scan.
		corrisponde(fai("scan NOPE42"), "Attendee not found.");
		fai("tap OK");
		fai("menu Scan");
		fai("scan TK101");
		corrisponde(fai("tap Check-In"), "AttendeesLista", "Rossi Mario");
		// Check-in sets the ticket's attendee, a101, to arrived="1" in the server's store.
		elemento(store("1", "attendees.xml"), "partecipante", "codrelgogo=\"a101\"", "arrived=\"1\"");
		fai("menu Scan");
		fai("scan TK101");
		// A second check-in of the same ticket is refused.
		corrisponde(fai("tap Check-In"), "This ticket has already been checked");
		fai("tap OK");
		fai("menu Scan");
		fai("scan TK101");
		fai("tap Check-Out");
		// Check-out sets the flag back to arrived="0".
		elemento(store("1", "attendees.xml"), "partecipante", "codrelgogo=\"a101\"", "arrived=\"0\"");
		fai("menu Scan");
		fai("scan TK101");
		corrisponde(fai("tap Open Profile"), "activity: com.torrovia.main.benetti.VistaRegistrazione", "Mario");
	}

	@Test
	public void prenotazioniDellaSessione() throws Exception {
		guestList(store("1", "config.xml"));
		fai("tap 2. Check Bookings");
		String s = fai("tap Opening keynote");
		corrisponde(s, "GuestListAttendeesReservation", "Rossi Mario");
		// Only attendees booked for the session are listed.
		assertTrue(s, !s.contains("Bianchi"));
		fai("menu Scan");
		// TK102 belongs to an attendee not booked for this session, so it is not found here.
		corrisponde(fai("scan TK102"), "Attendee not found.");
		fai("tap OK");
		fai("tap Opening keynote");
		fai("menu Scan");
		fai("scan TK101");
		// The row shows name, organisation and an image, escaped as regex characters.
		corrisponde(fai("tap Check-In"), "GuestListAttendeesReservation", "Rossi Mario \\| City Hospital \\| \\[img\\]");
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a101\"", "direction=\"in\"", "codsess=\"101\"");
	}

	@Test
	public void contapersoneDelLuogo() throws Exception {
		guestList(store("1", "config.xml"));
		fai("tap 3. People Counter IN - OUT");
		fai("tap Main Hall");
		corrisponde(fai("scan TK102"), "Laura Bianchi", "In", "Out");
		corrisponde(fai("tap In"), "scanner: waiting");
		fai("scan TK102");
		fai("tap Out");
		corrisponde(fai("scan NOPE42"), "This is not a valid Ticket");
		// The In and Out taps each leave a record for a102 at Main Hall, code 7.
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a102\"", "location_name=\"Main Hall\"", "direction=\"in\"", "codloc=\"7\"");
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a102\"", "location_name=\"Main Hall\"", "direction=\"out\"", "codloc=\"7\"");
	}

	@Test
	public void scannerDelLuogoConVerso() throws Exception {
		// Prepends code 99 to codiciBtnD, so an item 99 appears in the drawer opened by "up".
		guestList(store("1", "config.xml").replace("codiciBtnD=\"1-", "codiciBtnD=\"99-1-"));
		fai("up");
		fai("tap 99");
		corrisponde(fai("tap Room B"), "ScanSelezionaVerso", "Room B", "Workshop room.", "IN", "OUT");
		fai("tap OUT");
		corrisponde(fai("scan TK101"), "scanner: waiting");
		// Choosing OUT before scanning gives the record direction "out" at Room B, code 8.
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a101\"", "location_name=\"Room B\"", "direction=\"out\"", "codloc=\"8\"");
	}

	@Test
	public void lettoriDiPassaggio() throws Exception {
		guestList(store("1", "config.xml"));
		fai("tap 4. Passage Reader - no bookings");
		fai("tap Workshop: imaging");
		fai("scan TK102");
		corrisponde(fai("tap In"), "GuestListScanSession", "scanner: waiting");
		fai("scan TK102");
		fai("tap Out");
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a102\"", "location_name=\"Room B\"", "direction=\"in\"", "codsess=\"102\"");
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a102\"", "location_name=\"Room B\"", "direction=\"out\"", "codsess=\"102\"");
		fai("back");
		fai("back");
		// Three backs return from the reader to the Guest List menu.
		fai("back");
		fai("tap 5. Passage Reader - with bookings");
		fai("tap Opening keynote");
		fai("scan TK102");
		// With bookings, the unbooked TK102 is refused at the keynote, while TK101, booked, gets
		// an "in" record.
		corrisponde(fai("tap Check-In"), "Oops, Something goes wrong.");
		fai("tap OK");
		fai("tap Opening keynote");
		fai("scan TK101");
		corrisponde(fai("tap Check-In"), "GuestListSessionControlBooking");
		elemento(store("1", "passaggi.xml"), "passaggio", "attendee_id=\"a101\"", "location_name=\"Main Hall\"", "direction=\"in\"", "codsess=\"101\"");
	}

	@Test
	public void gruppoDelPartecipante() throws Exception {
		guestList(store("1", "config.xml"));
		fai("tap 1. Event Check-in");
		fai("tap Bianchi Laura");
		corrisponde(fai("tap Open Group"), "GroupList", "Bianchi Luca");
		// A swipe shows the row's buttons: accettob checks a104 in, escb checks it out.
		fai("swipe Bianchi Luca");
		fai("tap accettob");
		elemento(store("1", "attendees.xml"), "partecipante", "codrelgogo=\"a104\"", "arrived=\"1\"");
		fai("swipe Bianchi Luca");
		fai("tap escb");
		elemento(store("1", "attendees.xml"), "partecipante", "codrelgogo=\"a104\"", "arrived=\"0\"");
		corrisponde(fai("tap Bianchi Luca"), "Luca Bianchi", "Open Profile");
		corrisponde(fai("tap Open Profile"), "activity: com.torrovia.main.benetti.VistaRegistrazione", "Luca");
	}

	@Test
	public void gruppoIntero() throws Exception {
		// a group longer than the screen: its end brings no page of the event's attendees
		String xml = store("1", "attendees.xml");
		// i is the start of the first guest element and j is just past its "/>"; inserting that
		// element 20 more times after itself leaves 21 copies in the group.
		int i = xml.indexOf("<guest "), j = xml.indexOf("/>", i) + 2;
		feed("1", "attendees.xml", xml.substring(0, j) + xml.substring(i, j).repeat(20) + xml.substring(j));
		guestList(store("1", "config.xml"));
		fai("tap 1. Event Check-in");
		fai("tap Bianchi Laura");
		fai("tap Open Group");
		String s = fai("scroll @list");
		assertTrue(s, s.contains("Bianchi Luca") && !s.contains("Rossi Mario"));
	}

	@Test
	public void contapersoneConLogoDelloSponsor() throws Exception {
		// replace changes every empty url attribute of the maps feed to an image link.
		feed("1", "mappe.xml", store("1", "mappe.xml").replace("url=\"\"", "url=\"https://demo.eventfiles.example/files/e1.png\""));
		guestList(store("1", "config.xml"));
		fai("tap 3. People Counter IN - OUT");
		// The one-second wait lets the logo load while the list still shows Main Hall.
		corrisponde(fai("wait 1"), "GuestListLocation", "Main Hall");
	}
}
