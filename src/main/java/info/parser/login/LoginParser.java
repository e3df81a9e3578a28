package info.parser.login;

import android.content.Context;

import com.torrovia.main.benetti.GlobalClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Login against the event list: parses the answer of eventlist.xml (mail, password, group, event,
 * token) into a Login and saves it as "elenco"+event code; offline it returns that saved copy.
 * IOException goes to the caller, which then reads the saved copy itself. code "0" means the
 * credentials were accepted; any other code comes with no events. Every attribute is required.
 * <pre>{@code
 * <login code="0" mail="anna@example.org" name="Anna" surname="Rossi">
 *  <evento title="Congress 2019" date="2019-05-06" location="Rome" icon="https://x.example/icon.png" code="12"
 *    description="" urllink="" header="https://x.example/header.png" startdate="2019-05-06" enddate="2019-05-08"
 *    attendee_id="123"/>
 * </login>
 * }</pre>
 */
public class LoginParser {

	String loginUrl = "";
	/**utilizzata per la costruzione del nome del file*/
	String chiave = "elenco";

	/**
	 * The file name takes the event code from GlobalClass at the time of the call, and the Context
	 * must be that application.
	 */
	public Login carica(String loginUrl, boolean rete_onLine, Context contesto) throws ParserConfigurationException, IOException, SAXException {

		this.loginUrl = loginUrl;
		GlobalClass gc = (GlobalClass) contesto;
		File file = new File(contesto.getFilesDir(), this.chiave + gc.getCodNumEvento());
		Login login = new Login();

		Document documento = getDocument(rete_onLine, contesto, this.chiave);
		if (documento != null) {

			// The root needs all four attributes; a missing one throws before any event is read or
			// the file is written.
			Node radice = documento.getDocumentElement();
			login.setCode(radice.getAttributes().getNamedItem("code").getNodeValue());
			login.setMail(radice.getAttributes().getNamedItem("mail").getNodeValue());
			login.setName(radice.getAttributes().getNamedItem("name").getNodeValue());
			login.setSurname(radice.getAttributes().getNamedItem("surname").getNodeValue());
			login.setEventi(new ArrayList<Evento>());

			// evento elements are found at any depth below the root.
			NodeList nodes = documento.getElementsByTagName("evento");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node nodo = nodes.item(i);
				Evento evento = new Evento(
						nodo.getAttributes().getNamedItem("title").getNodeValue(),
						nodo.getAttributes().getNamedItem("date").getNodeValue(),
						nodo.getAttributes().getNamedItem("location").getNodeValue(),
						nodo.getAttributes().getNamedItem("icon").getNodeValue(),
						nodo.getAttributes().getNamedItem("code").getNodeValue());
				evento.setDescription(nodo.getAttributes().getNamedItem("description").getNodeValue());
				evento.setUrllink(nodo.getAttributes().getNamedItem("urllink").getNodeValue());
				evento.setHeader(nodo.getAttributes().getNamedItem("header").getNodeValue());
				evento.setStartdate(nodo.getAttributes().getNamedItem("startdate").getNodeValue());
				evento.setEnddate(nodo.getAttributes().getNamedItem("enddate").getNodeValue());
				evento.setAttendeeId(nodo.getAttributes().getNamedItem("attendee_id").getNodeValue());
				login.getEventi().add(evento);
			}

			// Reached only after every event parsed, so a malformed answer leaves the earlier
			// saved copy intact.
			ObjectOutputStream objectOut = new ObjectOutputStream(new FileOutputStream(file));
			objectOut.writeObject(login);
			objectOut.close();
			return login;
		}

		// offline: legge il login salvato in precedenza sul dispositivo
		try {
			// Only FileNotFoundException and ClassNotFoundException are caught; another
			// IOException from the saved file goes to the caller.
			ObjectInputStream objectIn = new ObjectInputStream(new FileInputStream(file));
			login = (Login) objectIn.readObject();
			objectIn.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return login;
	}

	/** Null when offline; carica then reads the saved copy. */
	public Document getDocument(boolean rete_onLine, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		if (rete_onLine) {
			URLConnection connection = new URL(this.loginUrl).openConnection();
			connection.setConnectTimeout(5000);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are also left unexpanded. If a feature is rejected the error is
			// printed and parsing goes on.
			dbf.setExpandEntityReferences(false);
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			return dbf.newDocumentBuilder().parse(connection.getInputStream());
		}
		return null;
	}
}
