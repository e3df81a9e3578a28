package server;

import static server.EventServer.read;
import static server.EventServer.write;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Event-backend stand-in: the staff's access control. profile/api/update_arrived records, for the attendee
 * a=&lt;codrelgogo without "a"&gt; (found in whichever event holds it), the event check-in and check-out (attribute
 * arrived in attendees.xml) or, with codsess (a session's number) or codloc (a place's code without "m"), a passage
 * in or out (v=in|out) appended to passaggi.xml. With s=1 a check-in is single: a second one answers status 3, and at
 * a session only its booked attendees (a relazione of theirs with the session's code) may enter. The answer is JSON
 * {"error":"0","status":"1"|"0"|"3"}. attendee_research.xml with codsess answers only the session's booked
 * attendees, with arrived telling whether each is in it.
 */
class Staff {

	static String attendees(EventServer.Call c) throws Exception {
		if (c.p("codsess").isEmpty())
			return Feeds.attendees(c);
		String sessione = "session_" + c.p("codsess");
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new java.io.ByteArrayInputStream(Feeds.attendees(c).getBytes("UTF-8")));
		List<Element> passaggi = c.file("passaggi.xml").isFile() ? Feeds.elements(read(c.file("passaggi.xml")), "passaggio") : List.of();
		for (Element a : Feeds.elements(d, "partecipante"))
			if (!prenotato(a, sessione))
				a.getParentNode().removeChild(a);
			else
				a.setAttribute("arrived", "in".equals(ultimo(passaggi, a.getAttribute("codrelgogo"), "codsess", c.p("codsess"))) ? "1" : "0");
		return write(d);
	}

	static synchronized String arrivo(EventServer.Call c) throws Exception {
		String cod = "a" + c.p("a"), codsess = c.p("codsess"), codloc = c.p("codloc");
		boolean entra = c.p("v").equals("in"), singolo = c.p("s").equals("1");
		for (File evento : EventServer.data.listFiles()) {
			File fileAttendees = new File(evento, "attendees.xml");
			if (!fileAttendees.isFile())
				continue;
			Document d = grezzo(fileAttendees);
			Element persona = null;
			for (Element a : Feeds.elements(d, "partecipante"))
				if (a.getAttribute("codrelgogo").equals(cod))
					persona = a;
			if (persona == null)
				continue;
			if (codsess.isEmpty() && codloc.isEmpty()) {
				if (singolo && entra && persona.getAttribute("arrived").equals("1"))
					return risposta("0", "3");
				// the attendee and its copies as a guest of others
				for (String tag : new String[] { "partecipante", "guest" })
					for (Element a : Feeds.elements(d, tag))
						if (a.getAttribute("codrelgogo").equals(cod))
							a.setAttribute("arrived", entra ? "1" : "0");
				salva(d, fileAttendees);
				return risposta("0", entra ? "1" : "0");
			}
			File filePassaggi = new File(evento, "passaggi.xml");
			Document p = filePassaggi.isFile() ? grezzo(filePassaggi) : null;
			if (p == null) {
				p = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				p.appendChild(p.createElement("passaggi"));
			}
			String luogo = "";
			if (!codsess.isEmpty()) {
				if (singolo && entra && !prenotato(persona, "session_" + codsess))
					return risposta("1", "0");
				if (singolo && entra && "in".equals(ultimo(Feeds.elements(p, "passaggio"), cod, "codsess", codsess)))
					return risposta("0", "3");
				for (Element s : Feeds.elements(read(new File(evento, "programma.xml")), "sessione"))
					if (s.getAttribute("codsessgogo").equals("session_" + codsess))
						luogo = s.getAttribute("salas").isEmpty() ? s.getAttribute("title") : s.getAttribute("salas");
			} else
				for (Element l : Feeds.elements(read(new File(evento, "mappe.xml")), "place"))
					if (l.getAttribute("gogomap").equals("m" + codloc))
						luogo = l.getAttribute("nome");
			Element passaggio = p.createElement("passaggio");
			passaggio.setAttribute("attendee_id", cod);
			passaggio.setAttribute("location_name", luogo);
			passaggio.setAttribute("direction", entra ? "in" : "out");
			passaggio.setAttribute("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			passaggio.setAttribute(codsess.isEmpty() ? "codloc" : "codsess", codsess.isEmpty() ? codloc : codsess);
			p.getDocumentElement().appendChild(p.createTextNode("\t"));
			p.getDocumentElement().appendChild(passaggio);
			p.getDocumentElement().appendChild(p.createTextNode("\n"));
			salva(p, filePassaggi);
			return risposta("0", entra ? "1" : "0");
		}
		return risposta("1", "0");
	}

	/** Whether the attendee booked the session (one of its relazione has the session's code). */
	static boolean prenotato(Element attendee, String sessione) {
		for (Element r : Feeds.elements(attendee.getOwnerDocument(), "relazione"))
			if (r.getParentNode() == attendee && r.getAttribute("codrelazgogo").equals(sessione))
				return true;
		return false;
	}

	/** The direction of the attendee's last passage at the session or place (chiave codsess or codloc), or null. */
	static String ultimo(List<Element> passaggi, String cod, String chiave, String valore) {
		String verso = null;
		for (Element p : passaggi)
			if (p.getAttribute("attendee_id").equals(cod) && p.getAttribute(chiave).equals(valore))
				verso = p.getAttribute("direction");
		return verso;
	}

	static String risposta(String error, String status) {
		return "{\"error\":\"" + error + "\",\"status\":\"" + status + "\"}";
	}

	/** A store file as it is (comments and layout kept), to be changed and saved back. */
	static Document grezzo(File f) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
	}

	static void salva(Document d, File f) throws Exception {
		d.setXmlStandalone(true);
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(f));
	}
}
