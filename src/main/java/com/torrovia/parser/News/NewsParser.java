package com.torrovia.parser.News;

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
 * Loads the event's news (news.xml?event_id=&lang=&a=<user>) and saves them as "elencoNews"+event
 * code, which the news list reads; offline, or when the server does not answer, it returns the
 * saved list (empty when there is none). Every attribute is required; hide "0" = shown,
 * source_link "" = opened inside the app.
 * <pre>{@code
 * <news_list><news id="5" title="Welcome" author="Staff" date_text="6 May 2019" source_link=""
 *   image="https://x.example/news5.png" category_name="General" hide="0"/></news_list>
 * }</pre>
 */
public class NewsParser {

	String newsUrl = "";
	String chiave = "elencoNews";  //serve per salvarlo in cache come chiave+codice evento

	public List<News> carica(String newsUrl, boolean online, Context contesto) throws ParserConfigurationException, IOException, SAXException {

		this.newsUrl = newsUrl;
		GlobalClass gc = (GlobalClass) contesto;
		// One cache file per event: "elencoNews" plus the event code. contesto must be the
		// GlobalClass application context, or the cast fails.
		File file = new File(contesto.getFilesDir(), chiave + gc.getCodNumEvento());
		List<News> lista = new ArrayList<News>();

		Document doc = getDocument(online, contesto, chiave);
		if (doc != null) {
			NodeList nodes = doc.getElementsByTagName("news");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node nodo = nodes.item(i);
				News news = new News();
				// A missing attribute throws here instead of falling back to "", so the whole load
				// fails.
				news.setId(nodo.getAttributes().getNamedItem("id").getNodeValue());
				news.setTitle(nodo.getAttributes().getNamedItem("title").getNodeValue());
				news.setAuthor(nodo.getAttributes().getNamedItem("author").getNodeValue());
				news.setDate_text(nodo.getAttributes().getNamedItem("date_text").getNodeValue());
				news.setSource_link(nodo.getAttributes().getNamedItem("source_link").getNodeValue());
				news.setImage(nodo.getAttributes().getNamedItem("image").getNodeValue());
				news.setCategory_name(nodo.getAttributes().getNamedItem("category_name").getNodeValue());
				news.setHide(nodo.getAttributes().getNamedItem("hide").getNodeValue());
				lista.add(news);
			}

			// salvo in cache la lista delle news
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(lista);
			oos.close();
			return lista;
		}

		// tenta di prenderlo dalla cache
		try {
			// Reached offline or when the server did not answer. With no cache file, the empty
			// list is returned. A damaged file throws IOException to the caller.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			lista = (List<News>) ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/** Null offline or when the server does not answer; carica then reads the cache. */
	public Document getDocument(boolean online, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		if (online) {
			try {
				URLConnection connection = new URL(newsUrl).openConnection();
				// Both the connection and the read time out after 15 s. The resulting IOException
				// becomes null, so carica falls back to the cache. A malformed reply throws
				// SAXException, which is not caught.
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// feature non supportata dal parser
				}
				return dbf.newDocumentBuilder().parse(connection.getInputStream());
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
