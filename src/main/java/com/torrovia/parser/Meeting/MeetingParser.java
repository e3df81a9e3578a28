/*
 * Builds a list of Evento objects, each carrying its Meeting entries, from an XML feed, and keeps
 * a copy on the device. carica stores its arguments in fields, then asks getDocument for a parsed
 * document. getDocument downloads and parses meetingUrl only when the online flag is true and
 * returns null otherwise. With a document, carica maps each evento element and its meetings
 * children to objects, then serializes the list to a file in the app's files directory, named from
 * chiave plus the event code held by the application object. With no document, it reads that file
 * back instead.
 */
package com.torrovia.parser.Meeting;

import android.content.Context;

import com.torrovia.main.benetti.GlobalClass;

import info.parser.login.Evento;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Classe che esegue il parsing del file xml dei meeting e che lo 
 * inserisce in una lista di oggetti.
 * In caso di connessione assente restituisce la lista obsoleta salvata sul dispositivo.
 * */
public class MeetingParser {

	/**URL da scaricare*/
	String meetingUrl = "";
	/**
	 * carica casts the context to GlobalClass to read the event code that names the cache file.
	 */
	Context contesto = null;
	/**utilizzata per la costruzione del nome del filesystem*/
	String chiave = "meeting";
	/**indica la connettività alla rete*/
	boolean rete_onLine = false;

	/**
	 * Online, returns the freshly parsed list, and errors from downloading, parsing or writing the
	 * cache reach the caller. Offline, it returns the cached list, or an empty list if the cache
	 * file is missing or cannot be deserialized.
	 */
	public List<Evento> carica(String meetingUrl, boolean rete_onLine, Context contesto) throws ParserConfigurationException, IOException, SAXException {

		List<Evento> lista = new ArrayList<Evento>(); 
		this.meetingUrl   = meetingUrl;
		this.contesto        = contesto;
		this.rete_onLine     = rete_onLine;

		// The cast runs before the branch, so both paths throw ClassCastException if the context
		// is not a GlobalClass.
		GlobalClass gc = (GlobalClass) contesto;

		Document documento = getDocument(this.rete_onLine,this.contesto,this.chiave);
		if (documento != null){

			// getElementsByTagName searches the whole tree, so evento elements are found at any
			// depth. Each needs title, date, location, icon, code and description attributes,
			// because getNamedItem returns null for a missing one and the getNodeValue call after
			// it then throws.
			NodeList nodes = documento.getElementsByTagName("evento");

			for (int i = 0; i < nodes.getLength(); i++) {
				Node nodok = nodes.item(i);

				Evento evento = new Evento(
						nodok.getAttributes().getNamedItem("title").getNodeValue(),
						nodok.getAttributes().getNamedItem("date").getNodeValue(),
						nodok.getAttributes().getNamedItem("location").getNodeValue(),
						nodok.getAttributes().getNamedItem("icon").getNodeValue(),
						nodok.getAttributes().getNamedItem("code").getNodeValue()
						);
				evento.setDescription(nodok.getAttributes().getNamedItem("description").getNodeValue());
				evento.setDescription(nodok.getAttributes().getNamedItem("title").getNodeValue());
				evento.setDescription(nodok.getAttributes().getNamedItem("code").getNodeValue());
				// Each event gets a fresh list, so an event with no meetings child still ends up
				// with an empty, non-null list.
				List<Meeting> meetings = new ArrayList<Meeting>();

				for (int c=0;c<nodok.getChildNodes().getLength();c++){
					Node nodo = nodok.getChildNodes().item(c);
					// Only direct children named meetings are read; other nodes at this level fail
					// the name check and are skipped.
					if (nodo != null && nodo.getNodeName() != null && nodo.getNodeName().equals("meetings"))
						for (int d=0;d<nodo.getChildNodes().getLength();d++){           	 
							// Every child of meetings is read as an element carrying all the
							// attributes below. The feed therefore needs no text or whitespace
							// nodes between entries, since such a node's getAttributes() returns
							// null.
							Node sub1 = nodo.getChildNodes().item(d) ;
							Meeting meeting = new Meeting();

							meeting.setEvent_id(sub1.getAttributes().getNamedItem("event_id").getNodeValue());
							meeting.setMeeting_id(sub1.getAttributes().getNamedItem("meeting_id").getNodeValue());
							meeting.setSubject(sub1.getAttributes().getNamedItem("subject").getNodeValue());
							meeting.setDatetime(sub1.getAttributes().getNamedItem("datetime").getNodeValue());
							meeting.setLocation(sub1.getAttributes().getNamedItem("location").getNodeValue());
							meeting.setSender_id(sub1.getAttributes().getNamedItem("sender_id").getNodeValue());
							meeting.setRecipient_id(sub1.getAttributes().getNamedItem("recipient_id").getNodeValue());
							meeting.setStatus(sub1.getAttributes().getNamedItem("status").getNodeValue());
							meeting.setSender_name(sub1.getAttributes().getNamedItem("sender_name").getNodeValue());
							meeting.setSender_surname(sub1.getAttributes().getNamedItem("sender_surname").getNodeValue());
							meeting.setSender_photo(sub1.getAttributes().getNamedItem("sender_photo").getNodeValue());
							meeting.setSender_email(sub1.getAttributes().getNamedItem("sender_email").getNodeValue());
							meeting.setRecipient_email(sub1.getAttributes().getNamedItem("recipient_email").getNodeValue());
							meeting.setRecipient_name(sub1.getAttributes().getNamedItem("recipient_name").getNodeValue());
							meeting.setRecipient_surname(sub1.getAttributes().getNamedItem("recipient_surname").getNodeValue());
							meeting.setRecipient_photo(sub1.getAttributes().getNamedItem("recipient_photo").getNodeValue());
							// Each meeting gets a copy of its parent event's icon and title, so it
							// carries them even when taken out of its Evento's list.
							meeting.setIcon(evento.getIcon());
							meeting.setEvent_title(evento.getTitle());

							meetings.add(meeting);
						}
				}
				evento.setMeetings(meetings);
				lista.add(evento);
			}
            
			String codice = gc.getCodNumEvento();
			// The file name is chiave followed by the event code, e.g. "meeting" + "42" gives
			// "meeting42". Each event code keeps its own cache, and the offline branch builds the
			// same name to find it.
			File outfile = new File(contesto.getFilesDir(), this.chiave+codice);
			FileOutputStream f_out;
			// Opening the stream creates or truncates the cache file, replacing any earlier copy
			// for this event code.
			f_out = new FileOutputStream(outfile);
			ObjectOutputStream objectOut = new ObjectOutputStream(f_out);
			// Java serialization of the list needs every Evento and Meeting it holds to be
			// Serializable, or writeObject throws NotSerializableException.
			objectOut.writeObject(lista);
			objectOut.close();
			return lista;
		}
		else
			
		{
			// offline: legge la lista salvata in precedenza sul dispositivo
			String codice = gc.getCodNumEvento();
			File infile = new File(contesto.getFilesDir(), this.chiave+codice);
			FileInputStream f_in = null;

			try {
				// If no list was ever cached for this event code, f_in stays null and the steps
				// below are skipped, leaving lista empty.
				f_in = new FileInputStream(infile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			ObjectInputStream objectIn = null;

			if (f_in != null) {
				try {
					objectIn = new ObjectInputStream(f_in);

				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (objectIn != null) {
				try {
					try {
						// The cast is unchecked; the file holds whatever the online branch last
						// wrote under this name.
						lista = (List<Evento>) objectIn.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

		} 

		// Reached only on the offline path; lista is still the empty list unless the cached read
		// succeeded.
		return lista;

	}

	/**
	 * Reads the URL from the meetingUrl field, so carica must set that field first. Returning null
	 * when offline is what sends carica to the cache.
	 */
	public Document  getDocument(boolean rete_onLine,Context contesto,String chiave) throws ParserConfigurationException, IOException, SAXException
	{   
		if (rete_onLine){

			URL url = new URL(this.meetingUrl);
			URLConnection connection = url.openConnection();
			// The 5000 ms limit covers only opening the connection; no limit is set here for
			// reading the response during parse.
			connection.setConnectTimeout(5000);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			// niente entità esterne nel documento scaricato
			dbf.setExpandEntityReferences(false);
			// If the parser rejects either feature, the exception is printed and parsing goes on
			// with the factory's own setting for it.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder db = dbf.newDocumentBuilder();  
			Document doc = db.parse(connection.getInputStream());

			return doc;
		}


		return null;
	}

	public class InterruptThread implements Runnable {
		Thread parent;
		URLConnection con;

		public InterruptThread(Thread parent, URLConnection con) {
			this.parent = parent;
			this.con = con;
		}

		public void run() {
			try {
				Thread.sleep(3*1000);
			} catch (InterruptedException ie) {}

			System.out.println("Timer thread forcing parent to quit connection");
			((HttpURLConnection)con).disconnect();
			System.out.println("Timer thread closed connection held by parent, exiting");
			return;
		}
	}

}
