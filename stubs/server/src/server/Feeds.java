package server;

import static server.EventServer.read;
import static server.EventServer.select;
import static server.EventServer.write;

import java.util.HashMap;
import java.util.function.Predicate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Event-backend stand-in: the routes that look things up in the store instead of serving a feed as it is.
 * Store of one event, folder data/&lt;event_id&gt;/: config.xml, programma.xml, relatori.xml, espositori.xml, mappe.xml,
 * abstract.xml, news.xml, chisiamo.xml (served as they are), and notifiche.xml, meetings.xml, gallery.xml,
 * attendees.xml, passaggi.xml (looked up here), each in the shape of its feed.
 */
class Feeds {

	/** Notifications whose recipient is the mail asked for, or empty (for everyone). */
	static String notifiche(EventServer.Call c) throws Exception {
		String mail = c.p("email");
		return write(select(read(c.file("notifiche.xml")), "notifica",
				e -> e.getAttribute("recipient").isEmpty() || e.getAttribute("recipient").equalsIgnoreCase(mail), 1, 0));
	}

	/** Meetings that the mail asked for sent or received. */
	static String meetings(EventServer.Call c) throws Exception {
		String mail = c.p("email");
		return write(select(read(c.file("meetings.xml")), "meeting",
				e -> e.getAttribute("sender_email").equalsIgnoreCase(mail) || e.getAttribute("recipient_email").equalsIgnoreCase(mail), 1, 0));
	}

	/** One page (page, limit) of the wall posts not deleted whose author or caption holds q. */
	static String gallery(EventServer.Call c) throws Exception {
		String q = c.p("q").toLowerCase();
		return write(select(read(c.file("gallery.xml")), "post", e -> !e.getAttribute("deleted").equals("1")
				&& (e.getTextContent() + " " + e.getAttribute("author_name") + " " + e.getAttribute("author_surname")).toLowerCase().contains(q),
				c.number("page", 1), c.number("limit", 0)));
	}

	/** The wall post with the id asked for. */
	static String post(EventServer.Call c) throws Exception {
		return write(select(read(c.file("gallery.xml")), "post", e -> e.getAttribute("id").equals(c.p("id")), 1, 0));
	}

	/**
	 * Attendee search: one page (page, limit) of the attendees with an attribute equal to q (mail, code, badge...),
	 * or, when none is, holding q. The login code (psw) is never sent.
	 */
	static String attendees(EventServer.Call c) throws Exception {
		String q = c.p("q").toLowerCase();
		Document d = read(c.file("attendees.xml"));
		Predicate<Element> exact = e -> has(e, v -> v.equals(q));
		boolean anyExact = !q.isEmpty() && has(d, "partecipante", exact);
		select(d, "partecipante", anyExact ? exact : e -> has(e, v -> v.contains(q)), c.number("page", 1), c.number("limit", 0));
		NodeList nl = d.getElementsByTagName("partecipante");
		for (int i = 0; i < nl.getLength(); i++)
			((Element) nl.item(i)).removeAttribute("psw");
		return write(d);
	}

	static String login(EventServer.Call c) throws Exception {
		return "";
	}

	static String passaggi(EventServer.Call c) throws Exception {
		return "";
	}

	/** Stores a beacon sighting posted by the app (tests read them from EventServer.pushes). */
	static String push(EventServer.Call c) {
		EventServer.pushes.add(new HashMap<>(c.params));
		return "ok";
	}

	/** Whether an attribute of e (its login code left out), lower-cased, passes test. */
	static boolean has(Element e, Predicate<String> test) {
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			if (!a.item(i).getNodeName().equals("psw") && test.test(a.item(i).getNodeValue().toLowerCase()))
				return true;
		return false;
	}

	static boolean has(Document d, String tag, Predicate<Element> test) {
		NodeList nl = d.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++)
			if (test.test((Element) nl.item(i)))
				return true;
		return false;
	}
}
