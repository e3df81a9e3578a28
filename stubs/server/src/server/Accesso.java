package server;

import static server.EventServer.read;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Event-backend stand-in: the calls of the way into an event and of a session's detail screen, each kept in a file of
 * the event's folder. profile/api/pswrecovery (multipart: token, e = the event, mail) sends the login code to a mail
 * that an attendee of the event has (recorded in pswrecovery.txt): {"status":"success","msg":""}, else
 * {"status":"error","msg":"nouser"}. profile/api/update_online_status (a = an attendee's codrelgogo without "a",
 * s = 1 online) records the status in online.txt of the event that holds the attendee. vote.php (form: event_id,
 * object_id, object_type, tweet, ...) records the message in vote.txt and answers {"status":"OK"|"error","reason":..}.
 * sessions/api/vote and sessions/api/message (form: token, event_id, session_id, mail_attendee, and vote 1-5 or
 * message) store them in session_votes.txt and session_messages.txt when the event has the session:
 * {"status":"success"}, else {"status":"error"}.
 */
class Accesso {

	static String recupero(EventServer.Call c) throws Exception {
		File attendees = new File(new File(EventServer.data, c.p("e")), "attendees.xml");
		if (!c.p("mail").isEmpty() && attendees.isFile() && Feeds.elements(read(attendees), "partecipante").stream()
				.anyMatch(a -> a.getAttribute("mail").equalsIgnoreCase(c.p("mail").trim()))) {
			EventServer.annota(c.p("e"), "pswrecovery.txt", Map.of("mail", c.p("mail")));
			return "{\"status\":\"success\",\"msg\":\"\"}";
		}
		return "{\"status\":\"error\",\"msg\":\"nouser\"}";
	}

	static String online(EventServer.Call c) throws Exception {
		for (File evento : EventServer.data.listFiles()) {
			File attendees = new File(evento, "attendees.xml");
			if (attendees.isFile() && !c.p("a").isEmpty() && Feeds.elements(read(attendees), "partecipante").stream()
					.anyMatch(a -> a.getAttribute("codrelgogo").equals("a" + c.p("a")))) {
				EventServer.annota(evento.getName(), "online.txt", c.params);
				return Staff.risposta("0", "1");
			}
		}
		return Staff.risposta("1", "0");
	}

	/** A message of the event's page: kept when event_id is an event of the store (its configuration's event_id). */
	static String messaggio(EventServer.Call c) throws Exception {
		for (File evento : EventServer.data.listFiles()) {
			File config = new File(evento, "config.xml");
			if (config.isFile() && !c.p("tweet").trim().isEmpty()
					&& ((Element) read(config).getElementsByTagName("dato").item(0)).getAttribute("event_id").equals(c.p("event_id"))) {
				EventServer.annota(evento.getName(), "vote.txt", c.params);
				return "{\"status\":\"OK\",\"reason\":\"Message sent\"}";
			}
		}
		return "{\"status\":\"error\",\"reason\":\"Message not sent\"}";
	}

	static String voto(EventServer.Call c) throws Exception {
		return sessione(c, c.p("vote").matches("[1-5]"), "session_votes.txt");
	}

	static String domanda(EventServer.Call c) throws Exception {
		return sessione(c, !c.p("message").trim().isEmpty(), "session_messages.txt");
	}

	static String sessione(EventServer.Call c, boolean valido, String file) throws Exception {
		File programma = c.file("programma.xml");
		if (valido && programma.isFile() && Feeds.elements(read(programma), "sessione").stream()
				.anyMatch(s -> s.getAttribute("codsessgogo").equals("session_" + c.p("session_id")))) {
			EventServer.annota(c.p("event_id"), file, c.params);
			return "{\"status\":\"success\"}";
		}
		return "{\"status\":\"error\"}";
	}
}
