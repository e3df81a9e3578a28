package server;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Event-backend stand-in: the personal area's calls. profile/api/update_profile (form: event_id, a = the attendee's
 * codrelgogo without "a", psw = the attendee's login code, and the profile's attributes) changes those attributes of
 * the attendee in attendees.xml when the code is the attendee's. attendees/business_add (multipart: event_id,
 * business_reader = the reader's codrelgogo without "a", attendee_id, name, surname, city, country, company,
 * company_role, phone, note, email_address) stores the card in the event's card list, business.xml, when the reader
 * is one of its attendees; a card of the same reader and attendee is replaced. Both answer JSON
 * {"error":"0","status":"1"}, or error "1" when refused.
 */
class Personal {

	static final String[] PROFILO = { "name", "surname", "ruoloazienda", "nomeazienda", "citta", "paese", "info", "telefono", "cellulare",
			"meeting_availability" };
	static final String[] BIGLIETTO = { "business_reader", "attendee_id", "name", "surname", "city", "country", "company", "company_role",
			"phone", "note", "email_address" };

	static synchronized String profilo(EventServer.Call c) throws Exception {
		File f = c.file("attendees.xml");
		if (!f.isFile() || c.p("psw").isEmpty())
			return Staff.risposta("1", "0");
		Document d = Staff.grezzo(f);
		for (Element a : Feeds.elements(d, "partecipante"))
			if (a.getAttribute("codrelgogo").equals("a" + c.p("a")) && a.getAttribute("psw").equals(c.p("psw"))) {
				for (String k : PROFILO)
					if (c.params.containsKey(k))
						a.setAttribute(k, c.p(k));
				Staff.salva(d, f);
				return Staff.risposta("0", "1");
			}
		return Staff.risposta("1", "0");
	}

	static synchronized String biglietto(EventServer.Call c) throws Exception {
		File attendees = c.file("attendees.xml");
		if (!attendees.isFile() || Feeds.elements(EventServer.read(attendees), "partecipante").stream()
				.noneMatch(a -> a.getAttribute("codrelgogo").equals("a" + c.p("business_reader"))))
			return Staff.risposta("1", "0");
		File f = c.file("business.xml");
		Document d;
		if (f.isFile())
			d = Staff.grezzo(f);
		else {
			d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			d.appendChild(d.createElement("biglietti"));
		}
		String id = c.p("attendee_id");
		Element card = null;
		for (Element b : Feeds.elements(d, "biglietto"))
			if (b.getAttribute("business_reader").equals(c.p("business_reader")) && !id.isEmpty() && !id.equals("null")
					&& b.getAttribute("attendee_id").equals(id))
				card = b;
		if (card == null) {
			card = d.createElement("biglietto");
			d.getDocumentElement().appendChild(card);
		}
		for (String k : BIGLIETTO)
			card.setAttribute(k, c.p(k));
		Staff.salva(d, f);
		return Staff.risposta("0", "1");
	}
}
