package com.torrovia.parser.abstracts;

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
 * Loads the abstracts grouped by category and saves them as "abstract"+event code
 * (List&lt;Category&gt;), which the abstracts screens read; offline, or when the server does not
 * answer, it returns that saved list. Suggested feed:
 * {@code https://api.portal.example/xml/abstract.xml?event_id=<cod>&lang=<lang>}. Each abstract
 * takes its category from the title of its category element. Every attribute is required.
 * <pre>{@code
 * <abstracts><category title="Oncology">
 *  <abstract code="A12" title="A new marker" authors="A. Rossi, B. Bianchi" description="Text of the abstract"/>
 * </category></abstracts>
 * }</pre>
 */
public class AbstractParser {

	String abstractUrl = "";
	String chiave = "abstract";

	//ritorna una lista di categorie con all'interno le liste di abstract
	public List<Category> carica(String urlXml, boolean on_line, Context tempo) throws ParserConfigurationException, IOException, SAXException {

		abstractUrl = urlXml;
		String numEv = ((GlobalClass) tempo).getCodNumEvento();
		// One saved file per event: "abstract" plus the event code. tempo must be the GlobalClass
		// application context, or the cast fails.
		File file = new File(tempo.getFilesDir(), chiave + numEv);
		List<Category> categorie = new ArrayList<Category>();

		Document doc = getDocument(on_line, tempo, chiave);
		if (doc != null) {
			NodeList listCategorie = doc.getElementsByTagName("category");
			for (int s = 0; s < listCategorie.getLength(); s++) {
				Node ii = listCategorie.item(s);
				Category categoria = new Category();
				categoria.setTitle(ii.getAttributes().getNamedItem("title").getNodeValue());
				// Each category starts with an empty list, so a category with no abstract children
				// is still kept and shown as empty.
				categoria.setAbstracts(new ArrayList<Abstract>());
				categorie.add(categoria);

				// Only direct children named "abstract" are read. Whitespace text and other
				// elements are skipped, and abstracts nested deeper are ignored.
				for (int m = 0; m < ii.getChildNodes().getLength(); m++) {
					Node jj = ii.getChildNodes().item(m);
					if (!jj.getNodeName().equals("abstract"))
						continue;
					Abstract a = new Abstract();
					// A missing code, title, authors or description throws here, and the whole
					// load fails.
					a.setCode(jj.getAttributes().getNamedItem("code").getNodeValue());
					a.setTitle(jj.getAttributes().getNamedItem("title").getNodeValue());
					a.setAuthors(jj.getAttributes().getNamedItem("authors").getNodeValue());
					a.setDescription(jj.getAttributes().getNamedItem("description").getNodeValue());
					a.setCategory(categoria.getTitle());
					categoria.getAbstracts().add(a);
				}
			}

			//scrivo in un file la lista delle categorie appena recuperata dall'XML
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			// The saved file is overwritten on every successful parse, even when there are no
			// categories.
			oos.writeObject(categorie);
			oos.close();
			return categorie;
		}

		//se non ho connessione a internet prendo i dati dal file
		try {
			// Reached offline or when the server did not answer. With no file, the empty list is
			// returned. A damaged file throws IOException to the caller.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			categorie = (List<Category>) ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return categorie;
	}

	/** Null offline or on any IOException; carica then reads the saved file. */
	public Document getDocument(boolean connessoRete, Context contesto, String category) throws ParserConfigurationException, IOException, SAXException {
		if (connessoRete) {
			try {
				URLConnection con = new URL(abstractUrl).openConnection();
				// Connection and read each time out after 15 s. The IOException becomes null, so
				// carica reads the saved file. A malformed reply throws SAXException, which is not
				// caught.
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
