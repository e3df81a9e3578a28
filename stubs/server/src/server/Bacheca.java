package server;

import static server.EventServer.read;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Event-backend stand-in: posting to the photo wall (profile/api/post_wall, multipart: event_id, user = mail,
 * psw = login code, token, caption and the image as part "file"). When the mail and code are an attendee's of the
 * event, the image is stored in the store's files/ folder and a new post by that attendee goes at the top of the
 * event's gallery.xml: {"error":"0","id":"N"}; otherwise {"error":"1"}.
 */
class Bacheca {

	static synchronized String posta(EventServer.Call c) throws Exception {
		File attendees = c.file("attendees.xml"), gallery = c.file("gallery.xml");
		byte[] foto = file(c);
		Element autore = null;
		if (attendees.isFile() && gallery.isFile() && foto != null && !c.p("psw").isEmpty())
			for (Element a : Feeds.elements(read(attendees), "partecipante"))
				if (a.getAttribute("mail").equalsIgnoreCase(c.p("user").trim()) && a.getAttribute("psw").equals(c.p("psw")))
					autore = a;
		if (autore == null)
			return "{\"error\":\"1\"}";
		Document d = read(gallery);
		int id = 1;
		for (Element p : Feeds.elements(d, "post"))
			id = Math.max(id, Integer.parseInt(p.getAttribute("id")) + 1);
		String nome = "wall" + c.p("event_id") + "_" + id + ".jpg";
		File files = new File(EventServer.data, "files");
		files.mkdirs();
		Files.write(new File(files, nome).toPath(), foto);
		Element post = d.createElement("post");
		String[][] campi = { { "id", "" + id }, { "type", "image" }, { "author_city", autore.getAttribute("citta") },
				{ "author_company", autore.getAttribute("nomeazienda") }, { "author_company_role", autore.getAttribute("ruoloazienda") },
				{ "author_country", autore.getAttribute("paese") }, { "author_name", autore.getAttribute("name") },
				{ "author_surname", autore.getAttribute("surname") }, { "size", "" + foto.length }, { "deleted", "0" },
				{ "event_id", c.p("event_id") }, { "filename", nome },
				{ "path", "https://" + c.ex.getRequestHeaders().getFirst("Host").split(":")[0] + "/files/" + nome },
				{ "portrait", autore.getAttribute("url") }, { "published", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) },
				{ "caption_txt", c.p("caption") } };
		for (String[] campo : campi)
			post.setAttribute(campo[0], campo[1]);
		post.appendChild(d.createElement("caption")).setTextContent(c.p("caption"));
		d.getDocumentElement().insertBefore(post, d.getDocumentElement().getFirstChild());
		Files.write(gallery.toPath(), EventServer.write(d).getBytes(StandardCharsets.UTF_8));
		return "{\"error\":\"0\",\"id\":\"" + id + "\"}";
	}

	/** The bytes of the part "file" of the multipart body, or null (ISO-8859-1 keeps one char per byte). */
	static byte[] file(EventServer.Call c) {
		String tipo = String.valueOf(c.ex.getRequestHeaders().getFirst("Content-Type")), corpo = new String(c.corpo, StandardCharsets.ISO_8859_1);
		int parte = corpo.indexOf("name=\"file\""), inizio = corpo.indexOf("\r\n\r\n", Math.max(parte, 0));
		int fine = corpo.indexOf("\r\n--" + tipo.substring(tipo.indexOf("boundary=") + 9), inizio);
		return parte < 0 || inizio < 0 || fine < 0 ? null : Arrays.copyOfRange(c.corpo, inizio + 4, fine);
	}
}
