package info.parser.chisiamo;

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
 * Loads the "about us" page: a flat list where each group title (String) is followed by its
 * CellaChiSiamo rows, saved as "chisiamo"+event code and read back offline. The screen shows one
 * group and reads row N at list index N+1. url "" gives a text row (name, position), otherwise an
 * image row; web is the page a row opens. Every attribute is required.
 * <pre>{@code
 * <chisiamo><gruppo title="About us">
 *  <cella name="Association" position="Home of the association" web="" url=""/>
 *  <cella name="Partner" position="" web="https://partner.example" url="https://x.example/partner.png"/>
 * </gruppo></chisiamo>
 * }</pre>
 */
public class ChiSiamoParser {

	String chiSiamoUrl = "";
	String chiave = "chisiamo";

	/**
	 * The raw list mixes String titles and CellaChiSiamo rows, so readers must check the type of
	 * each element. The Context is cast to GlobalClass.
	 */
	public List caricaOrdinata(String urlXml, boolean on_line, Context context) throws ParserConfigurationException, IOException, SAXException {

		chiSiamoUrl = urlXml;
		String numEv = ((GlobalClass) context).getCodNumEvento();
		File file = new File(context.getFilesDir(), chiave + numEv);
		// Stays empty when offline with no saved file, since FileNotFoundException is caught.
		List lista = new ArrayList();

		Document doc = getDocument(on_line, context, chiave);
		if (doc != null) {
			// gruppo is found at any depth, but cells are taken only from its direct children.
			NodeList gruppi = doc.getElementsByTagName("gruppo");
			for (int s = 0; s < gruppi.getLength(); s++) {
				Node gruppo = gruppi.item(s);
				lista.add(gruppo.getAttributes().getNamedItem("title").getNodeValue());
				for (int m = 0; m < gruppo.getChildNodes().getLength(); m++) {
					Node nodo = gruppo.getChildNodes().item(m);
					if (!nodo.getNodeName().equals("cella"))
						continue;
					CellaChiSiamo cella = new CellaChiSiamo();
					cella.setName(nodo.getAttributes().getNamedItem("name").getNodeValue());
					cella.setPosition(nodo.getAttributes().getNamedItem("position").getNodeValue());
					cella.setWeb(nodo.getAttributes().getNamedItem("web").getNodeValue());
					cella.setUrl(nodo.getAttributes().getNamedItem("url").getNodeValue());
					lista.add(cella);
				}
			}

			//scrivo in un file la lista appena recuperata dall'XML
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(lista);
			oos.close();
			return lista;
		}

		//se non ho connessione a internet prendo i dati dal file
		try {
			// Only FileNotFoundException and ClassNotFoundException are caught; any other
			// IOException from the saved file goes to the caller.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			lista = (List) ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/** Null offline or on any IOException; caricaOrdinata then reads the saved file. */
	public Document getDocument(boolean connessoRete, Context contesto, String category) throws ParserConfigurationException, IOException, SAXException {
		if (connessoRete) {
			try {
				URLConnection con = new URL(chiSiamoUrl).openConnection();
				// 15-second timeouts. Only IOException turns into null; a SAXException goes to the
				// caller.
				con.setConnectTimeout(15000);
				con.setReadTimeout(15000);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				//niente entità esterne, se il parser lo consente
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				}
				return factory.newDocumentBuilder().parse(con.getInputStream());
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
