package server;

import static server.EventServer.read;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Event-backend stand-in: the event portal's calls that are not feeds. The login that the Web* screens post from
 * their hidden WebView (auth/login: the ticket code is an attendee's login code, and a session cookie is set), and
 * the game's score upload (game/api/score/create, multipart: stored when the event has that card).
 */
class Portal {

	/**
	 * ticket_code must be the login code (psw) of an attendee of the event whose link is the host's first label
	 * (https://&lt;codTitEvento&gt;.&lt;portal&gt;/&lt;lang&gt;/auth/login); then a session cookie is set.
	 */
	static String login(EventServer.Call c) throws Exception {
		String host = c.ex.getRequestHeaders().getFirst("Host");
		String sito = host == null ? "" : host.split("[.:]")[0];
		for (File dir : EventServer.data.listFiles()) {
			File config = new File(dir, "config.xml"), attendees = new File(dir, "attendees.xml");
			if (!config.isFile() || !attendees.isFile()
					|| !((Element) read(config).getElementsByTagName("dato").item(0)).getAttribute("link").equalsIgnoreCase(sito))
				continue;
			for (Element a : Feeds.elements(read(attendees), "partecipante"))
				if (!c.p("ticket_code").isEmpty() && a.getAttribute("psw").equals(c.p("ticket_code"))) {
					c.ex.getResponseHeaders().add("Set-Cookie", "portal_session=" + UUID.randomUUID() + "; Path=/");
					return "Logged in: " + a.getAttribute("name") + " " + a.getAttribute("surname");
				}
		}
		return "Invalid ticket code";
	}

	/** A score for a game card (session_id, without "session_") of event_id: stored in its scores.txt when the event has that card. */
	static String score(EventServer.Call c) throws Exception {
		File programma = c.file("programma.xml");
		boolean carta = programma.isFile() && c.p("score").matches("\\d+") && Feeds.elements(read(programma), "sessione").stream()
				.anyMatch(s -> s.getAttribute("codsessgogo").equals("session_" + c.p("session_id")) && s.getElementsByTagName("card").getLength() > 0);
		if (!carta)
			return "{\"status\":\"error\"}";
		EventServer.annota(c.p("event_id"), "scores.txt", c.params);
		return "{\"status\":\"success\"}";
	}

	/** The fields of a multipart/form-data body (text parts) into params. */
	static void parti(String body, String tipo, Map<String, String> params) {
		String boundary = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
		for (String parte : body.split(java.util.regex.Pattern.quote(boundary))) {
			int nome = parte.indexOf("name=\""), testo = parte.indexOf("\r\n\r\n");
			if (nome < 0 || testo < 0)
				continue;
			String valore = parte.substring(testo + 4);
			params.put(parte.substring(nome + 6, parte.indexOf('"', nome + 6)), valore.endsWith("\r\n") ? valore.substring(0, valore.length() - 2) : valore);
		}
	}
}
