package com.torrovia.parser.attendees;

import android.content.Context;

import com.torrovia.main.benetti.AdditionalField;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads one page of the attendee search (attendee_research.xml?event_id=&lang=&page=&limit=&q=
 * &token=&psw=&user=) as a list of Attendee, with the same {@code <partecipante>} schema as
 * AttendeesSingleParser (every attribute required, children matched by name). The attendees found
 * are merged by codrelgogo into "Attendees"+event code and "listacercaa"+event code (both
 * List&lt;Attendee&gt;); offline, or when the server does not answer, it returns the saved
 * "Attendees" list (empty when there is none). getProfile finds the logged user in that file.
 * <pre>{@code
 * <partecipanti>
 *  <partecipante surname="Rossi" name="Anna" url="" codrelgogo="a123" nomeazienda="" ruoloazienda="" info="" desc=""
 *    citta="" paese="" telefono="" cellulare="" web="" mail="anna@example.org" twitter="" facebook="" google="" linkedin=""
 *    hide_attendee="0" meeting_availability="1" qrbadge="" logged="" arrived="" groups="" email_address="" ticket=""
 *    list="" type="" privacy="">
 *   <relazione title="" giorno="" orario="" codrelazgogo="" codlocation="7" max_res="" from_app="" from_website=""
 *     res_minutes="" res_from="" res_to=""><description>text</description></relazione>
 *   <additional_fields><field pos="1" key="k" label="L" value="v"/></additional_fields>
 *   <files><file id="" name="" label="" type="" size="" token="" url=""/></files>
 *   <guests><guest name="" surname="" url="" codrelgogo="" nomeazienda="" ruoloazienda="" info="" desc="" citta=""
 *     paese="" telefono="" cellulare="" web="" mail="" email_address="" facebook="" twitter="" linkedin="" google=""
 *     hide_attendee="" meeting_availability="" groups="" arrived="" ticket="" type="" list=""/></guests>
 *  </partecipante>
 * </partecipanti>
 * }</pre>
 */
public class AttendeesParser {

	/**
	 * Set by caricaOrdinata before getDocument reads it, so getDocument called on its own uses the
	 * last URL given.
	 */
	String attendeesUrl = "";
	String chiave = "Attendees";

	/**
	 * The result holds only the attendees of this page, while the saved files hold every page
	 * merged. The Context must be the GlobalClass application, since it is cast to it.
	 */
	public List caricaOrdinata(String attendeesUrl, boolean rete_onLine, Context contesto, String user) throws ParserConfigurationException, IOException, SAXException {

		this.attendeesUrl = attendeesUrl;
		String cod = ((GlobalClass) contesto).getCodNumEvento();
		// Read before the request so the merge keeps attendees of earlier pages; with no document
		// this list is returned unchanged.
		List<Attendee> salvati = leggi(contesto, cod);

		Document doc = getDocument(rete_onLine, contesto, chiave);
		if (doc == null)
			return salvati;

		List<Attendee> lista = new ArrayList<Attendee>();
		NodeList partecipanti = doc.getElementsByTagName("partecipante");
		for (int i = 0; i < partecipanti.getLength(); i++) {
			Attendee a = partecipante(partecipanti.item(i));
			lista.add(a);
			// sostituisce la copia salvata dello stesso partecipante, o la aggiunge
			int k = 0;
			while (k < salvati.size() && !salvati.get(k).getCodrelgogo().equals(a.getCodrelgogo()))
				k++;
			if (k < salvati.size())
				salvati.set(k, a);
			else
				salvati.add(a);
		}

		// Both files get the same merged list. An IOException here reaches the caller after
		// parsing, and the first file may already be written when the second fails.
		scrivi(contesto, chiave + cod, salvati);
		scrivi(contesto, "listacercaa" + cod, salvati);
		return lista;
	}

	/**
	 * The attendee whose mail is username in the "Attendees" file of the event codNumEvento (saved by
	 * caricaOrdinata), or null.
	 */
	public Attendee getProfile(Context contesto, String username, String codNumEvento) {
		// Exact, case-sensitive match on mail; the first attendee with that mail wins.
		for (Attendee a : leggi(contesto, codNumEvento))
			if (a.getMail().equals(username))
				return a;
		return null;
	}

	/**
	 * Espositori and relazioni always start empty; additional fields, files and guests stay null
	 * unless the element has at least one matching child.
	 */
	private Attendee partecipante(Node n) {
		Attendee a = new Attendee(valore(n, "surname"), valore(n, "name"), valore(n, "url"), valore(n, "codrelgogo"),
				valore(n, "nomeazienda"), valore(n, "ruoloazienda"), valore(n, "info"), valore(n, "desc"),
				valore(n, "citta"), valore(n, "paese"), valore(n, "telefono"), valore(n, "cellulare"),
				valore(n, "web"), valore(n, "mail"), valore(n, "twitter"), valore(n, "facebook"),
				valore(n, "google"), valore(n, "linkedin"));
		a.setHide(valore(n, "hide_attendee"));
		a.setMeetingAv(valore(n, "meeting_availability"));
		a.setQrbadge(valore(n, "qrbadge"));
		a.setLogged(valore(n, "logged"));
		a.setArrived(valore(n, "arrived"));
		a.setGroups(valore(n, "groups"));
		a.setEmail_address(valore(n, "email_address"));
		a.setTicket(valore(n, "ticket"));
		a.setList(valore(n, "list"));
		a.setType(valore(n, "type"));
		a.setPrivacy(valore(n, "privacy"));
		a.setEspositori(new ArrayList<Espositore>());
		a.setRelazioni(new ArrayList<RelazioneAttendees>());

		// Only direct children are checked; whitespace text nodes have no children and match no
		// name.
		for (int j = 0; j < n.getChildNodes().getLength(); j++) {
			Node figlio = n.getChildNodes().item(j);
			String tipo = figlio.getNodeName();
			if (tipo.equals("relazione")) {
				// The relazione is given its attendee as owner.
				RelazioneAttendees relazione = new RelazioneAttendees(valore(figlio, "title"), valore(figlio, "giorno"),
						valore(figlio, "orario"), valore(figlio, "codrelazgogo"), a);
				relazione.setCodlocation(valore(figlio, "codlocation"));
				relazione.setMax_res(valore(figlio, "max_res"));
				relazione.setFrom_app(valore(figlio, "from_app"));
				relazione.setFrom_website(valore(figlio, "from_website"));
				relazione.setRes_minutes(valore(figlio, "res_minutes"));
				relazione.setRes_from(valore(figlio, "res_from"));
				relazione.setRes_to(valore(figlio, "res_to"));
				a.getRelazioni().add(relazione);
			}
			// Grandchildren are scanned under every child, but they are used only under
			// additional_fields, files or guests, so a field or file placed anywhere else is
			// ignored.
			for (int s = 0; s < figlio.getChildNodes().getLength(); s++) {
				Node nodo = figlio.getChildNodes().item(s);
				if (tipo.equals("additional_fields") && nodo.getNodeName().equals("field")) {
					if (a.getAdditionalFields() == null)
						a.setAdditionalFields(new ArrayList<AdditionalField>());
					AdditionalField field = new AdditionalField();
					field.setField(valore(nodo, "pos"));
					field.setKey(valore(nodo, "key"));
					field.setLabel(valore(nodo, "label"));
					field.setValues(valore(nodo, "value"));
					a.getAdditionalFields().add(field);
				}
				if (tipo.equals("files") && nodo.getNodeName().equals("file")) {
					if (a.getFiles() == null)
						a.setFiles(new ArrayList<GoGoFile>());
					a.getFiles().add(new GoGoFile(valore(nodo, "id"), valore(nodo, "name"), valore(nodo, "label"),
							valore(nodo, "type"), valore(nodo, "size"), valore(nodo, "token"), valore(nodo, "url")));
				}
				if (tipo.equals("guests") && nodo.getNodeName().equals("guest")) {
					if (a.getGuests() == null)
						a.setGuests(new ArrayList<Attendee>());
					// Guests take fewer attributes than attendees: no qrbadge, logged or privacy,
					// and no nested lists.
					Attendee guest = new Attendee(valore(nodo, "surname"), valore(nodo, "name"), valore(nodo, "url"),
							valore(nodo, "codrelgogo"), valore(nodo, "nomeazienda"), valore(nodo, "ruoloazienda"),
							valore(nodo, "info"), valore(nodo, "desc"), valore(nodo, "citta"), valore(nodo, "paese"),
							valore(nodo, "telefono"), valore(nodo, "cellulare"), valore(nodo, "web"), valore(nodo, "mail"),
							valore(nodo, "twitter"), valore(nodo, "facebook"), valore(nodo, "google"), valore(nodo, "linkedin"));
					guest.setEmail_address(valore(nodo, "email_address"));
					guest.setHide(valore(nodo, "hide_attendee"));
					guest.setMeetingAv(valore(nodo, "meeting_availability"));
					guest.setGroups(valore(nodo, "groups"));
					guest.setArrived(valore(nodo, "arrived"));
					guest.setTicket(valore(nodo, "ticket"));
					guest.setType(valore(nodo, "type"));
					guest.setList(valore(nodo, "list"));
					a.getGuests().add(guest);
				}
			}
		}
		return a;
	}

	/**
	 * A missing attribute makes getNamedItem return null and getNodeValue throw
	 * NullPointerException; an empty attribute gives "".
	 */
	private String valore(Node n, String nome) {
		return n.getAttributes().getNamedItem(nome).getNodeValue();
	}

	/** The saved "Attendees" list of the event, empty when missing or unreadable. */
	private List<Attendee> leggi(Context contesto, String cod) {
		// The file name matches chiave plus the event code written by caricaOrdinata. The cast is
		// unchecked, so a file of another type fails at first use, not here.
		File file = new File(contesto.getFilesDir(), chiave + cod);
		if (file.exists()) {
			try {
				ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
				List<Attendee> lista = (List<Attendee>) ois.readObject();
				ois.close();
				return lista;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<Attendee>();
	}

	/**
	 * Replaces the whole file each time.
	 */
	private void scrivi(Context contesto, String nome, List<Attendee> lista) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(contesto.getFilesDir(), nome)));
		oos.writeObject(lista);
		oos.close();
	}

	/** Null offline or when the server does not answer; caricaOrdinata then returns the saved list. */
	public Document getDocument(boolean rete_onLine, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		// Five-second connect and read timeouts. Only IOException turns into null; a SAXException
		// from malformed XML goes to the caller.
		if (rete_onLine) {
			try {
				URLConnection urlConnection = new URL(attendeesUrl).openConnection();
				urlConnection.setConnectTimeout(5 * 1000);
				urlConnection.setReadTimeout(5 * 1000);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Where the parser rejects these features the defaults stay and parsing goes
					// on.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				}
				return factory.newDocumentBuilder().parse(urlConnection.getInputStream());
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
