/*
 * Loads the list of event posts: when online it downloads and parses an XML document of post
 * elements, builds a Post from each and saves the list to an app-private cache file named after
 * the current event code. When offline, or when the download fails with an IOException, it reads
 * that cache file back instead. caricaOrdinata stores the URL, flag, context and mail in fields
 * before calling carica, and getDocument reads the URL from the postsUrl field. The context must
 * be the GlobalClass application, which supplies the event code used in every file name, while an
 * inner Runnable disconnects the HTTP connection after a delay.
 */
package com.torrovia.parser.posts;

import android.content.Context;

import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.logData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * La classe PostsParser si occupa di caricare il file XML dei post da internet o dalla cache.
 */
public class PostsParser {
	private static final String TAG = null;
	
	/**
	 * Read by getDocument instead of a parameter; it stays "" until caricaOrdinata sets it, and an
	 * empty URL makes new URL throw MalformedURLException, an IOException raised before
	 * getDocument's try block, so it reaches the caller.
	 */
	String  postsUrl =  "";
	boolean rete_onLine = false;
	/**
	 * Prefix of the post cache file; with event code "42" the file is "Posts42" in the app's files
	 * directory.
	 */
	String  chiave = "Posts";  //serve per salvarlo in cache come chiave+codice evento
	String  mail;
	Context contesto = null;


	/**
	 * Imposta le proprietà e carica la lista dei post.
	 * 
	 * @param postsUrl
	 * @param online
	 * @param contesto
	 * @param mail1
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 */
	public List caricaOrdinata(String postsUrl, boolean online, Context contesto, String mail1) throws ParserConfigurationException, IOException, SAXException {
		// imposto le proprietà
		this.postsUrl = postsUrl;
		this.rete_onLine = online;
		this.contesto = contesto;
		this.mail = mail1;

		// Every post from carica is appended in order, and lettera only tracks the initial of the
		// current surname run. For example, with Bianchi, Berti, Rossi, lettera starts as "B",
		// Berti still matches, and Rossi switches it to "R". A null from carica gives an empty
		// list, not null.
		List posts = new ArrayList();
		List<Post> postslist  = carica( postsUrl,  online,  contesto);
		
		if (postslist!=null) {
			int dim = postslist.size();
			String lettera = "";
			// Guards substring against an empty first surname; with lettera "" every surname
			// passes startsWith, so lettera stays "" for all later posts.
			if (dim>0 && !postslist.get(0).getAuthor_surname().equals("")) {
				lettera = postslist.get(0).getAuthor_surname().substring(0, 1);
			}
			for (Post post : postslist)
			{
				if (post.getAuthor_surname().startsWith(lettera)) {
					posts.add(post);
				} else {
					String surname = post.getAuthor_surname();
					// An empty surname resets lettera to "" because substring(0, 1) would throw
					// StringIndexOutOfBoundsException on it.
					lettera = surname.equals("") ? "" : surname.substring(0, 1);
					posts.add(post);
				}
			}
		}	
		return posts;
	}
	
	
	/**
	 * Metodo di caricamento
	 *  
	 * @return lista dei post, o null se non disponibile
	 */
	public List<Post> carica(String postsUrl, boolean online, Context contesto) 
				throws ParserConfigurationException, IOException, SAXException {
		// The context must be the GlobalClass application instance or the cast throws
		// ClassCastException; it supplies the event code for the cache file names.
		GlobalClass gc = (GlobalClass)contesto;
		
	    // Null here means offline or an IOException during download, and it selects the cache
	    // branch below.
	    Document doc = getDocument(online,contesto, chiave);
	    List<Post> posts = new ArrayList<Post>();
	    String codNum = gc.getCodNumEvento();

	    // Recupero da cache la lista delle agende
	    File file = new File(contesto.getFilesDir(),"listaDownload" + codNum);

	    FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    ObjectInputStream ois = null;
		if (fis != null) {
			try {
				ois = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (ois != null) {
		    try {
				List agende = (List) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	    if (doc != null) {
		      NodeList postslist = doc.getElementsByTagName("post");
		      for (int i=0;i<postslist.getLength();i++) {
			      Node postnode = postslist.item(i);
		    	  Post p = new Post();
			      // getNamedItem returns null for an absent attribute, so each of the sixteen
			      // attributes read here must be present on every post element or getNodeValue
			      // throws NullPointerException.
			      p.setId(postnode.getAttributes().getNamedItem("id").getNodeValue());
			      p.setType(postnode.getAttributes().getNamedItem("type").getNodeValue());
			      p.setAuthor_city(postnode.getAttributes().getNamedItem("author_city").getNodeValue());
			      p.setAuthor_company(postnode.getAttributes().getNamedItem("author_company").getNodeValue());
			      p.setAuthor_company_role(postnode.getAttributes().getNamedItem("author_company_role").getNodeValue());
			      p.setAuthor_country(postnode.getAttributes().getNamedItem("author_country").getNodeValue());
			      p.setAuthor_name(postnode.getAttributes().getNamedItem("author_name").getNodeValue());
			      p.setAuthor_surname(postnode.getAttributes().getNamedItem("author_surname").getNodeValue());
			      p.setSize(postnode.getAttributes().getNamedItem("size").getNodeValue());
			      p.setDeleted(postnode.getAttributes().getNamedItem("deleted").getNodeValue());
			      p.setEvent_id(postnode.getAttributes().getNamedItem("event_id").getNodeValue());
			      p.setFilename(postnode.getAttributes().getNamedItem("filename").getNodeValue());
			      p.setPath(postnode.getAttributes().getNamedItem("path").getNodeValue());
			      p.setPortrait(postnode.getAttributes().getNamedItem("portrait").getNodeValue());
			      p.setPublished(postnode.getAttributes().getNamedItem("published").getNodeValue());
			      p.setCaptiontxt(postnode.getAttributes().getNamedItem("caption_txt").getNodeValue());

		    	  // Scans all children, so if several caption elements exist the last one wins. A
		    	  // caption's first child is cast to CharacterData, which covers text and CDATA,
		    	  // and an empty caption element has no child and yields "".
		    	  for (int j=0; j<postnode.getChildNodes().getLength(); j++) {
				      Node infonode = postnode.getChildNodes().item(j);
				      if (infonode != null) {
					      if (infonode.getNodeName() != null) {
						      if (infonode.getNodeName().equals("caption")) {                                        
						          CharacterData cdsa = (CharacterData) infonode.getChildNodes().item(0);
						          if (cdsa !=null ) {
						        	  	p.setCaption(cdsa.getData());
						          } else {  							  
						        	  p.setCaption("");
						          }
				                }
					      }
				      }
		    	  }
		    	  
		    	  posts.add(p);
		      }

		      // salvo in cache la lista dei post
		      File fileWrite = new File(contesto.getFilesDir(),chiave+codNum);
		      FileOutputStream fos = new FileOutputStream(fileWrite);
		      ObjectOutputStream oos = new ObjectOutputStream(fos);
		      oos.writeObject(posts);
		      oos.close();

		      return posts;
	    } else {

		    	// tenta di prenderlo dalla cache
		     	File fileRead = new File(contesto.getFilesDir(),chiave+codNum);
		     	
				FileInputStream fis2 = null;
				try {
					fis2 = new FileInputStream(fileRead);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				ObjectInputStream ois2 = null;
				if (fis2 != null){
					try {
						ois2 = new ObjectInputStream(fis2);
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				List<Post> postscache = null;

				if (ois2 != null) {
					try {
						postscache = (List<Post>) ois2.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
		     	return postscache;
	    }
	}

	
	/**
	 * Salva su file
	 */
	private void writeToFile(logData log, Context contesto) throws IOException {		
		//Recuper l'evento di riferimento
		GlobalClass gc = (GlobalClass)contesto;

		// Serializes log into "loguser" plus the event code, replacing any earlier file;
		// readFromFile reads the same name.
		File file = new File(contesto.getFilesDir(),"loguser" + gc.getCodNumEvento());
		FileOutputStream fos = new FileOutputStream(file);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(log);
		oos.close();
	}

	/*
	 * restituisce il content dell'URL sul quale è posizionato il parser con un timeout
	 * di 25 sec. e gestione dell'eccezione nel caso in cui non riesce a raggiungere l'URL
	 */
 	public Document getDocument(boolean online, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		// Offline skips the network and returns null, so carica falls back to the cache.
		if (online ) {
			URL url = new URL(postsUrl);
			URLConnection connection;
			try {
				connection=url.openConnection();
	 			// Connect and read each wait up to 25000 ms before throwing
	 			// SocketTimeoutException, an IOException that the catch below turns into null.
	 			connection.setConnectTimeout(25000);
	 			connection.setReadTimeout(25000);

				// dopo 15 sec. forza chiusura della connection (in caso di lentezza della rete)
				Thread timer = new Thread(new InterruptThread(Thread.currentThread(),connection));
				timer.start();

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// disattiva le entità esterne, se il parser lo consente
				try {
					// Turning off external general and parameter entities stops the parser from
					// fetching entity content referenced by the downloaded XML; a parser that
					// rejects these features throws ParserConfigurationException, which is ignored
					// so parsing still proceeds.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// feature non supportata dal parser
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputStream urlInput = connection.getInputStream();
		    	// A SAXException from malformed XML is not caught here and propagates to the
		    	// caller, unlike an IOException, which becomes null.
		    	Document dom = db.parse(urlInput);
				return dom;
			} catch (IOException e) {
				//se server non risponde va subito in catch e tenta nuovamente con la lettura cache
				return null;
			}
		}  else {
			return null;
		}
	}


	/**
	 * Chiude la connessione dopo 15 sec con il server
	 *
	 */
	public class InterruptThread implements Runnable {
	    Thread parent;
	    URLConnection con;
	    public InterruptThread(Thread parent, URLConnection con) 
	    {
	      this.parent = parent;
	      this.con = con;
	    }
	    /**
	     * Sleeps 15000 ms, then disconnects; the cast requires an HttpURLConnection, so a URL with
	     * another scheme throws ClassCastException in this thread. An interrupt during the sleep
	     * only shortens the wait.
	     */
	    public void run() 
	    {
	      try 
	      {
	        Thread.sleep(15000);
	      } 
	      catch(InterruptedException e) 
	      {
	      }
	      System.out.println("Timer thread forcing parent to quit connection");
	      ((HttpURLConnection) con).disconnect();
	      System.out.println("Timer thread closed connection held by parent, exiting");
	    }
	}


	private logData readFromFile(Context contesto) throws OptionalDataException, IOException {		
		//Recuper l'evento di riferimento
		GlobalClass gc = (GlobalClass)contesto;

		logData log = new logData();
		
		File file = new File(contesto.getFilesDir(),"loguser" + gc.getCodNumEvento());
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			// With no log file yet, a fresh logData with loggato "" is returned instead of an
			// exception.
			log.setLoggato("");
			return log;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			try {
				// The stored object must be a logData; a ClassNotFoundException is only logged,
				// and the fresh logData built above is returned instead.
				log = (logData) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
		    	log = (logData) ois.readObject();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 

		return log;
	}

}
