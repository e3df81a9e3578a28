/*
 * Loads an event's exhibitors from an XML feed, groups them under their type, and caches the
 * results in the app's private files directory. Each cache file name ends with the value of
 * getCodNumEvento(). caricaOrdinata stores the URL and the online flag in fields, calls carica,
 * flattens its result into a mixed list, and saves a flat exhibitor list. carica reads the stored
 * download list, then asks getDocument for the feed. When a document arrives, it builds Type
 * objects, search cells and download entries and writes three files. When no document arrives, it
 * reads the type list cached by an earlier run. getDocument reads espositoriUrl, so caricaOrdinata
 * must run first.
 */
package info.parser.espositori;

import android.content.Context;

import com.torrovia.main.benetti.CellaTabella;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.StoredFiles;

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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EspositoriParser {

	/**
	 * Set only by caricaOrdinata and read by getDocument.
	 */
	String espositoriUrl="";
	/**
	 * carica passes this field, not its own on_line argument, to getDocument.
	 */
	boolean rete_onLine=false;
	/**
	 * Serves as the file-name prefix for the cached type list.
	 */
	String chiave = "espositori";
	
	Context contesto = null;	

	List<Espositore> espositorigen = new ArrayList<Espositore>();
	
	
	/**
	 * Example: types A holding e1 and e2, and B holding e3, give the result [A, e1, e2, B, e3],
	 * while the saved file holds [e1, e2, e3].
	 */
	public List caricaOrdinata(String urlXml, boolean on_line, Context context)
			throws ParserConfigurationException, IOException, SAXException {
		
		//lista ordinata: ogni type seguito dai suoi espositori
		List list3= new ArrayList();
		
		//lista di tutti gli espositori
		List listaEspositori = new ArrayList();
		
		List lista=new ArrayList();
		// These assignments must come before carica, because the network request inside carica
		// reads espositoriUrl and rete_onLine from the fields.
		espositoriUrl= urlXml;
		contesto=context;
		rete_onLine = on_line;	
		
		lista=carica(urlXml,on_line,context);
		
		for(int i=0;i<lista.size();i++){		
			list3.add((Type)lista.get(i));
		
			for(int j=0;j<((Type)lista.get(i)).getEspositori().size();j++){
				list3.add((Espositore)((Type)lista.get(i)).getEspositori().get(j));
				listaEspositori.add((Espositore)((Type)lista.get(i)).getEspositori().get(j));
			}
		}
	
		// The context must be the GlobalClass instance, otherwise the cast throws
		// ClassCastException.
		String numEv= ((GlobalClass)context).getCodNumEvento();

		File file = new File(context.getFilesDir(), "listaespositori"+numEv);
		// Opening the file this way overwrites any exhibitor list saved earlier for the same
		// event.
		FileOutputStream saveListaEspositori = new FileOutputStream(file);
		ObjectOutputStream oos = new ObjectOutputStream(saveListaEspositori);
		oos.writeObject(listaEspositori);
		oos.close();
		
		return list3;
	}
	
	
	
	//ritorna una lista di type con all'interno delle liste di espositori	
	 public List<Type> carica (String urlXml, boolean on_line, Context tempo) throws ParserConfigurationException, IOException, SAXException {
		 
		 // The context must be a GlobalClass. The returned types are either freshly parsed, or,
		 // when no document arrives, the list last written by a successful parse.
		 GlobalClass gc = (GlobalClass)tempo;
		 List<StoredFiles> listaDwload=new ArrayList<StoredFiles>();
		 List<Type> t = new ArrayList();
		 
			String numEv=gc.getCodNumEvento();
			// Entries already stored for this event are loaded first, so new logo and floor-image
			// entries are appended to them.
			File file = new File(tempo.getFilesDir(), "listaDownload"+numEv);
			FileInputStream fin = null;
			
			try {
				fin = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			ObjectInputStream lis = null;
			
			try {
				lis = new ObjectInputStream(fin);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				listaDwload = (List) lis.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		//questa lista conterrà tutti gli oggetti di tutti i tipi
		List<CellaTabella> listTot = new ArrayList<CellaTabella>();
		
			// The result is null when offline or when the connection fails with an IOException,
			// and that choice selects the cache branch below.
			Document doc = getDocument(rete_onLine,tempo,chiave);
			
			if(doc!=null){  
				NodeList listTypes = doc.getElementsByTagName("type");
				for(int s=0; s<listTypes.getLength() ; s++){	
					//per ogni elemento crea un oggetto di tipo type
					Node ii = listTypes.item(s);				
					// The type name comes from the element's "type" attribute, and each Type
					// starts with an empty exhibitor list that is filled below.
					Type ttype = new Type(ii.getAttributes().getNamedItem("type").getNodeValue());
					ttype.setEspositori(new ArrayList<Espositore>());
					t.add(ttype);
					
					
					//estraggo i singoli espositori e li aggiungo all' oggetto creato sopra
					for(int m=0; m<ii.getChildNodes().getLength(); m++){
						
						// Every child node must be an element carrying all the attributes read
						// below; an absent attribute makes getNamedItem return null, and the call
						// on it then throws.
						Node jj = ii.getChildNodes().item(m);
						// Here the parent's type name goes into label, "logo" goes into url, and
						// empty strings go into posx and posy.
						Espositore esp = new Espositore(jj.getAttributes().getNamedItem("id").getNodeValue(),jj.getAttributes().getNamedItem("nome").getNodeValue(),ii.getAttributes().getNamedItem("type").getNodeValue(),
								jj.getAttributes().getNamedItem("descrizione").getNodeValue(),jj.getAttributes().getNamedItem("posizione").getNodeValue(),
								jj.getAttributes().getNamedItem("logo").getNodeValue(),  jj.getAttributes().getNamedItem("tel").getNodeValue(),
								jj.getAttributes().getNamedItem("cell").getNodeValue(),  jj.getAttributes().getNamedItem("web").getNodeValue(),
								jj.getAttributes().getNamedItem("mail").getNodeValue(),  jj.getAttributes().getNamedItem("tw").getNodeValue(),
								jj.getAttributes().getNamedItem("fb").getNodeValue(),  jj.getAttributes().getNamedItem("linkedin").getNodeValue(),
								jj.getAttributes().getNamedItem("google").getNodeValue(),  "",  
								"",  jj.getAttributes().getNamedItem("floorplan_image").getNodeValue(),  jj.getAttributes().getNamedItem("pathmap_width").getNodeValue(),
								jj.getAttributes().getNamedItem("pathmap_height").getNodeValue());
						// Example: name "Alfa", description "Stand", id "12" give the search text
						// "Alfa Stand 12".
						String filtro = esp.getName()+" "+esp.getDescription()+" "+esp.getId();
						// "e" tags the cell as an exhibitor, and only the exhibitor slot is
						// filled.
						listTot.add(new CellaTabella("e",filtro,null,null,null, null, esp, null, null));
						ttype.getEspositori().add(esp);
						
								
						if(!esp.getUrl().equals("")){										
							
							StoredFiles aggTemp = new StoredFiles();
							aggTemp.setType(esp.getId());
							aggTemp.setTarget(esp.getUrl());
							// The extension is the last four characters, so a logo address ending
							// in "logo.png" gives ".png" and the file name "12.png" for id 12; an
							// address shorter than four characters throws.
							String tipo = esp.getUrl().substring(esp.getUrl().length()-4);
							aggTemp.setFilename(esp.getId()+tipo);
							listaDwload.add(aggTemp);
							
						}
						
						
						if(!esp.getFloorImage().equals("")){										
							
							StoredFiles aggTemp = new StoredFiles();
							aggTemp.setType(esp.getId());
							aggTemp.setTarget(esp.getFloorImage());
							// Named the same way as the logo, from id plus the last four
							// characters of the floor-image address.
							String tipo = esp.getFloorImage().substring(esp.getFloorImage().length()-4);
							aggTemp.setFilename(esp.getId()+tipo);
							listaDwload.add(aggTemp);
							
						}
						
					}
					
				}
				
				//scrivo in un file la lista dei type appena recuperata dall'XML
				File file2 = new File(tempo.getFilesDir(), chiave+numEv);
				// This is the file the offline branch reads back, so only a successful parse
				// refreshes it.
				FileOutputStream oop = new FileOutputStream(file2);
				ObjectOutputStream ois = new ObjectOutputStream(oop);
				ois.writeObject(t);
				ois.close();
				
				File file3 = new File(tempo.getFilesDir(), "listacercae"+numEv);
				FileOutputStream oop3 = new FileOutputStream(file3);
				ObjectOutputStream ois3 = new ObjectOutputStream(oop3);
				// Saves the search cells for every exhibitor of every type.
				ois3.writeObject(listTot);
				ois3.close();
				
				//salvo la lista di tutti i download
				File file4 = new File(tempo.getFilesDir(), "listaDownload"+numEv);
				FileOutputStream oop4 = new FileOutputStream(file4);
				ObjectOutputStream ooss = new ObjectOutputStream(oop4);
				// Holds the previously stored entries plus every one added during this parse.
				ooss.writeObject(listaDwload);
				ooss.close();
							
				return t;
			
			}
			else{
				
				//se non ho connessione a internet prendo i dati dal file
				fin = null;
				try {
					// Uses the type list saved by the last run that received a document.
					File fname=new File(tempo.getFilesDir(),chiave+numEv);
			        fin=new FileInputStream(fname);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				ObjectInputStream ois2 = null;
				try {
					ois2 = new ObjectInputStream(fin);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					t = (List) ois2.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				//salvo la lista di tutti i download
				File file4 = new File(tempo.getFilesDir(), "listaDownload"+numEv);
				FileOutputStream oop = new FileOutputStream(file4);
				// No entries are added on this path, so the download list loaded at the start is
				// written back as it was.
				ObjectOutputStream ooss = new ObjectOutputStream(oop);
				ooss.writeObject(listaDwload);
				ooss.close();
								
				return t;	
				
			}		
									
	}
	
	 
	 //chiude forzatamente la connessione dopo 15 secondi
	 public class InterruptThread implements Runnable{
		 
		 /**
		  * Runs on its own thread, sleeps 15000 ms and then disconnects, whether or not parsing
		  * has finished; an interrupt ends the sleep early and disconnects at once. The connection
		  * must be an HttpURLConnection, or the cast throws.
		  */
		 Thread parent;
		 URLConnection con;
		 
		 public InterruptThread (Thread parent, URLConnection con){
			 
			 this.parent = parent;
			 this.con = con;
		 }
		 
		 public void run(){
			 
			 try {
				Thread.sleep(15000);
			} catch (InterruptedException e) {
			}
			 
			 System.out.println("Timer thread forcing parent to quit connection");
			 
			 ((HttpURLConnection)con).disconnect();
			 
			 System.out.println("Timer thread closed connection held by parent, exiting");
		 }
	  }
	
	 /**
	  * Returns null when the flag is false or an IOException occurs; a SAXException from malformed
	  * XML is thrown to the caller.
	  */
	 public Document getDocument(boolean connessoRete, Context contesto, String category) throws ParserConfigurationException, IOException, SAXException{
								
		URL url;
		
		if(connessoRete){

		// The address comes from espositoriUrl, which caricaOrdinata sets.
		url = new URL(espositoriUrl);
		
		
		try{
			URLConnection con = url.openConnection(); 
			// The two timeouts each limit a single connect or read step, while the watchdog thread
			// below limits the total time to about 15 seconds.
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			
			
			Thread test = new Thread(new InterruptThread(Thread.currentThread(),con));
			test.start();
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//niente entità esterne, se il parser lo consente
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			Document doc = factory.newDocumentBuilder().parse(con.getInputStream());	
			
			return doc;
			
		} catch (IOException e) {
				return null;
			}
		}else{
			return null;
		}
		
	 }

	 
}
