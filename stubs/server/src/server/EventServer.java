package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Event-backend stand-in: replaces the event portal's servers (every host in stubs/server/hosts points here) with
 * one local server, HTTPS on port 443 (certificate stubs/server/keystore.p12) and plain HTTP on port 80.
 * It routes by path only and answers from its store, a data folder holding one folder per event_id with the feeds'
 * XML files (see {@link Feeds}). Start: {@code java server.EventServer <data folder>}.
 */
public class EventServer {

	/** One route: the answer (XML or text) to a call. */
	interface Route {
		String answer(Call call) throws Exception;
	}

	static final Map<String, Route> ROUTES = new HashMap<>();
	static {
		ROUTES.put("/xml/config.xml", c -> c.feed("config.xml"));
		ROUTES.put("/xml/programma.xml", c -> c.feed("programma.xml"));
		ROUTES.put("/xml/relatori.xml", c -> c.feed("relatori.xml"));
		ROUTES.put("/xml/espositori.xml", c -> c.feed("espositori.xml"));
		ROUTES.put("/xml/mappe.xml", c -> c.feed("mappe.xml"));
		ROUTES.put("/xml/abstract.xml", c -> c.feed("abstract.xml"));
		ROUTES.put("/xml/news.xml", c -> c.feed("news.xml"));
		ROUTES.put("/feed/test.xml", c -> c.feed("chisiamo.xml"));
		ROUTES.put("/xml/notifiche_by_attendee.xml", Feeds::notifiche);
		ROUTES.put("/xml/meetings.xml", Feeds::meetings);
		ROUTES.put("/xml/gallery.xml", Feeds::gallery);
		ROUTES.put("/xml/post.xml", Feeds::post);
		ROUTES.put("/profile/api/post_wall", Bacheca::posta);
		ROUTES.put("/xml/attendee_research.xml", Staff::attendees);
		ROUTES.put("/xml/attendeesmeeting.xml", Feeds::attendees);
		ROUTES.put("/xml/eventlist.xml", Feeds::login);
		ROUTES.put("/xml/passage.xml", Feeds::passaggi);
		ROUTES.put("/api/push.php", Feeds::push);
		ROUTES.put("/profile/api/update_arrived", Staff::arrivo);
		ROUTES.put("/profile/api/update_profile", Personal::profilo);
		ROUTES.put("/attendees/business_add", Personal::biglietto);
		ROUTES.put("/game/api/score/create", Portal::score);
		ROUTES.put("/profile/api/pswrecovery", Accesso::recupero);
		ROUTES.put("/profile/api/update_online_status", Accesso::online);
		ROUTES.put("/vote.php", Accesso::messaggio);
		ROUTES.put("/sessions/api/vote", Accesso::voto);
		ROUTES.put("/sessions/api/message", Accesso::domanda);
		for (String lingua : new String[] { "it", "en" }) ROUTES.put("/" + lingua + "/auth/login", Portal::login);
	}


	static File data;

	/** Serves the data folder args[0] on ports 443 and 80 of this machine until the process ends. */
	public static void main(String[] args) throws Exception {
		data = new File(args[0]);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] pw = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "stubs/server/keystore.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		for (HttpServer s : new HttpServer[] { https, http }) {
			s.createContext("/", EventServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("event backend stand-in serving " + data.getAbsolutePath() + " on ports 443 and 80");
	}

	/** Appends one line of fields (k=v&k=v, sorted) to a file of an event's store, where tests read what was posted. */
	static synchronized void annota(String eventId, String name, Map<String, String> fields) throws Exception {
		File dir = new File(data, eventId);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), (new java.util.TreeMap<>(fields).toString() + "\n").getBytes(StandardCharsets.UTF_8),
				java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
	}

	static void handle(HttpExchange ex) {
		try {
			Call call = new Call(ex);
			Route route = ROUTES.get(call.path);
			byte[] out;
			if (route != null) {
				String body = route.answer(call);
				ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/xml" : "text/plain") + "; charset=UTF-8");
				out = body.getBytes(StandardCharsets.UTF_8);
			} else if (call.path.startsWith("/files/") && !call.path.contains(".."))
				out = Files.readAllBytes(new File(data, call.path).toPath());
			else
				throw new FileNotFoundException(call.path);
			send(ex, 200, out);
		} catch (FileNotFoundException | NoSuchFileException e) {
			send(ex, 404, ("not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, byte[] out) {
		try (OutputStream os = ex.getResponseBody()) {
			ex.sendResponseHeaders(status, out.length);
			os.write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One request: its path and its parameters (query string and form body together). */
	static class Call {
		final String path;
		final Map<String, String> params = new HashMap<>();
		final HttpExchange ex;
		/** The raw request body (multipart file parts are binary). */
		final byte[] corpo;

		Call(HttpExchange ex) throws Exception {
			this.ex = ex;
			path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery());
			corpo = ex.getRequestBody().readAllBytes();
			String body = new String(corpo, StandardCharsets.UTF_8);
			String tipo = ex.getRequestHeaders().getFirst("Content-Type");
			if (tipo != null && tipo.startsWith("multipart/form-data"))
				Portal.parti(body, tipo, params);
			else
				parse(body);
		}

		private void parse(String s) {
			if (s == null)
				return;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty())
					continue;
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		/** A parameter, "" when absent. */
		String p(String name) {
			return params.getOrDefault(name, "");
		}

		int number(String name, int otherwise) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		/** A file of the event named by event_id. */
		File file(String name) {
			return new File(new File(data, p("event_id")), name);
		}

		/** A feed of the event, served as stored. */
		String feed(String name) throws Exception {
			return write(read(file(name)));
		}
	}

	/** Reads an XML file, dropping the whitespace between elements (several parsers need compact XML). */
	static Document read(File f) throws Exception {
		if (!f.isFile())
			throw new FileNotFoundException(f.getPath());
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		compact(d);
		return d;
	}

	private static void compact(Node n) {
		for (Node c = n.getFirstChild(); c != null;) {
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty())
				n.removeChild(c);
			else if (c.getNodeType() == Node.COMMENT_NODE)
				n.removeChild(c);
			else
				compact(c);
			c = next;
		}
	}

	static String write(Node n) throws Exception {
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(n), new StreamResult(w));
		return w.toString();
	}

	/** Keeps the elements named tag that pass keep, only those on the page (1-based; limit 0 = all), drops the rest. */
	static Document select(Document d, String tag, Predicate<Element> keep, int page, int limit) {
		int n = 0;
		for (Element e : Feeds.elements(d, tag)) {
			boolean in = keep.test(e);
			if (in)
				n++;
			if (!in || limit > 0 && (n <= (page - 1) * limit || n > page * limit))
				e.getParentNode().removeChild(e);
		}
		return d;
	}
}
