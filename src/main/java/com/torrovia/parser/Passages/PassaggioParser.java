package com.torrovia.parser.Passages;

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
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads the user's passages through the access points (passage.xml?event_id=&lang=&attendee_id=a<id>)
 * and saves them as "passaggi"+event code; offline it returns that saved list. IOException goes to
 * the caller, which then reads the saved list itself. Every attribute is required; datetime is
 * "yyyy-MM-dd HH:mm:ss".
 * <pre>{@code
 * <passaggi><passaggio location_name="Hall A" direction="in" datetime="2019-05-06 09:05:00"/></passaggi>
 * }</pre>
 */
public class PassaggioParser {

	String passaggiUrl = "";
	/**utilizzata per la costruzione del nome del file*/
	String chiave = "passaggi";

	public List<PassaggioT> carica(String passaggiUrl, boolean rete_onLine, Context contesto) throws ParserConfigurationException, IOException, SAXException {

		this.passaggiUrl = passaggiUrl;
		GlobalClass gc = (GlobalClass) contesto;
		// One saved file per event: "passaggi" plus the event code. contesto must be the
		// GlobalClass application context.
		File file = new File(contesto.getFilesDir(), this.chiave + gc.getCodNumEvento());
		List<PassaggioT> lista = new ArrayList<PassaggioT>();

		Document documento = getDocument(rete_onLine, contesto, this.chiave);
		if (documento != null) {
			NodeList nodes = documento.getElementsByTagName("passaggio");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node nodo = nodes.item(i);
				PassaggioT passaggio = new PassaggioT();
				passaggio.setLocationName(nodo.getAttributes().getNamedItem("location_name").getNodeValue());
				passaggio.setDirection(nodo.getAttributes().getNamedItem("direction").getNodeValue());
				// The datetime goes into Notifica's data field, the value the passages screen
				// sorts on.
				passaggio.setData(nodo.getAttributes().getNamedItem("datetime").getNodeValue());
				lista.add(passaggio);
			}

			// The saved list is replaced on every successful parse, even with no passages.
			ObjectOutputStream objectOut = new ObjectOutputStream(new FileOutputStream(file));
			objectOut.writeObject(lista);
			objectOut.close();
			return lista;
		}

		// offline: legge la lista salvata in precedenza sul dispositivo
		try {
			// Only reached offline. With no saved file, the empty list is returned.
			ObjectInputStream objectIn = new ObjectInputStream(new FileInputStream(file));
			lista = (List<PassaggioT>) objectIn.readObject();
			objectIn.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/** Null when offline; carica then reads the saved list. */
	public Document getDocument(boolean rete_onLine, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		if (rete_onLine) {
			URLConnection connection = new URL(this.passaggiUrl).openConnection();
			// Only the connect wait is bounded, at 5 s. Any IOException, including a timeout,
			// reaches the caller instead of falling back here.
			connection.setConnectTimeout(5000);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded. External entities are also switched off when the
			// parser supports those features; otherwise the failure is only printed.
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
