package server;

import static server.EventServer.read;
import static server.EventServer.select;
import static server.EventServer.write;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Event-backend stand-in: the routes that look things up in the store instead of serving a feed as it is.
 * Store of one event, folder data/&lt;event_id&gt;/: config.xml (its link is the event's codTitEvento), programma.xml,
 * relatori.xml, espositori.xml, mappe.xml, abstract.xml, news.xml (served as they are), and notifiche.xml,
 * meetings.xml, gallery.xml, attendees.xml (psw = login code), passaggi.xml (looked up here), each in the shape of
 * its feed. The top of the data folder holds chisiamo.xml (its feed names no event) and files/ (images, PDFs).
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
		boolean anyExact = !q.isEmpty() && elements(d, "partecipante").stream().anyMatch(exact);
		select(d, "partecipante", anyExact ? exact : e -> has(e, v -> v.contains(q)), c.number("page", 1), c.number("limit", 0));
		for (Element e : elements(d, "partecipante"))
			e.removeAttribute("psw");
		return write(d);
	}

	/**
	 * Login against the event list: the events of the store that the credentials open, each with the attendee id that
	 * the mail has there: those with an attendee of that mail and login code (psw), or of that code alone when no mail
	 * is given (code or QR login), and all of them for the guest credentials guest1000/guest1000. Accepted (code "0")
	 * when any opens; otherwise code "1" and no events.
	 */
	static String login(EventServer.Call c) throws Exception {
		String mail = c.p("mail"), psw = c.p("psw");
		boolean guest = mail.equals("guest1000") && psw.equals("guest1000");
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element login = d.createElement("login");
		d.appendChild(login);
		Element user = null;
		File[] dirs = EventServer.data.listFiles();
		Arrays.sort(dirs);
		for (File dir : dirs) {
			File config = new File(dir, "config.xml");
			if (!config.isFile())
				continue;
			Element dato = (Element) read(config).getElementsByTagName("dato").item(0);
			Element attendee = null;
			if (new File(dir, "attendees.xml").isFile())
				for (Element a : elements(read(new File(dir, "attendees.xml")), "partecipante"))
					if ((mail.isEmpty() || a.getAttribute("mail").equalsIgnoreCase(mail)) && !psw.isEmpty() && a.getAttribute("psw").equals(psw))
						attendee = a;
			if (attendee == null && !guest)
				continue;
			if (attendee != null)
				user = attendee;
			Element e = d.createElement("evento");
			String[][] attrs = { { "title", "name" }, { "date", "datestart" }, { "location", "location" }, { "icon", "icon" },
					{ "code", "event_id" }, { "description", "details" }, { "urllink", "" }, { "header", "header" },
					{ "startdate", "datestart" }, { "enddate", "dateend" } };
			for (String[] a : attrs)
				e.setAttribute(a[0], dato.getAttribute(a[1]));
			e.setAttribute("attendee_id", attendee == null ? "" : attendee.getAttribute("codrelgogo").replaceAll("\\D", ""));
			login.appendChild(e);
		}
		boolean ok = user != null || guest;
		login.setAttribute("code", ok ? "0" : "1");
		login.setAttribute("mail", user != null ? user.getAttribute("mail") : ok ? mail : "");
		login.setAttribute("name", user != null ? user.getAttribute("name") : "");
		login.setAttribute("surname", user != null ? user.getAttribute("surname") : "");
		return write(d);
	}

	/** The passages of the attendee asked for (attendee_id, the attendee's codrelgogo). */
	static String passaggi(EventServer.Call c) throws Exception {
		return write(select(read(c.file("passaggi.xml")), "passaggio", e -> e.getAttribute("attendee_id").equals(c.p("attendee_id")), 1, 0));
	}

	/** Stores a beacon sighting posted by the app: one line of its fields in the event's pushes.txt. */
	static String push(EventServer.Call c) throws Exception {
		EventServer.annota(c.params.getOrDefault("idevento", ""), "pushes.txt", c.params);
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

	static List<Element> elements(Document d, String tag) {
		NodeList nl = d.getElementsByTagName(tag);
		List<Element> all = new ArrayList<>();
		for (int i = 0; i < nl.getLength(); i++)
			all.add((Element) nl.item(i));
		return all;
	}
}
