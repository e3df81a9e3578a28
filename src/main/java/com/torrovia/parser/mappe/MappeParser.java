/*
 * Builds map data for the current event from an XML feed. Online, carica downloads and parses the
 * document, turns each type element into a Type holding its Place children and the shared sponsor
 * list, and serializes three lists into app-private files keyed by the event code. Offline, or
 * when the download fails, it deserializes the Type list saved earlier instead. carica stores the
 * URL, mode and context in fields that getDocument and caricaOrdinata then read, so it must run
 * before them. InterruptThread adds a fixed 15-second disconnect timer to the download.
 */
package com.torrovia.parser.mappe;

import android.content.Context;

import com.torrovia.main.benetti.CellaTabella;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.StoredFiles;

import info.parser.espositori.Espositore;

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

public class MappeParser {

	/**
	 * Set by carica; getDocument opens this URL, and caricaOrdinata passes it back into carica.
	 */
	String mappeUrl = "";
	boolean rete_onLine = false;
	/**
	 * Base name of the saved Type list file; carica appends the event code, and the offline branch
	 * reads the same name written out literally.
	 */
	String chiave="mappe";
	Context contesto = null;
	
	/**
	 * Filled by carica and never cleared, so a second call on the same instance appends the
	 * sponsors again; this one list object is handed to every Type.
	 */
	List<Espositore> espositorigen = new ArrayList<Espositore>();
	 

	/**Restituisce in un'unica lista ogni Type seguito dai suoi Place
	 */
	public List caricaOrdinata() throws ParserConfigurationException, IOException, SAXException {
		
		
		
		// Flattens the tree into one raw list with each Type followed by its own places, e.g. type
		// A with places p1, p2 and type B with p3 give [A, p1, p2, B, p3]. It reloads through
		// carica using the stored fields, so carica must have run first or contesto is null.
		List listaordinata = new ArrayList();
		 
		List<Type> listatype = null; 

		listatype = carica(mappeUrl, rete_onLine, contesto);
		
		 
		for(int i=0; i<listatype.size();i++){
			
			listaordinata.add(listatype.get(i));
			
			for(int j=0; j<listatype.get(i).getPlaces().size();j++){
				
				listaordinata.add(listatype.get(i).getPlaces().get(j));
			}
			
		}
		
		return listaordinata;
			
	}
		
	/**Scarica le mappe e salva in locale i file mappe, listacercal e listaDownload;
	 * senza rete recupera la lista dei Type salvata in locale
	 */
	public List<Type> carica(String xml, boolean rete_online, Context context) throws ParserConfigurationException, IOException, SAXException {

		// The context must be the GlobalClass application object; its event code is appended to
		// every file name, so each code keeps its own mappe, listacercal and listaDownload files.
		GlobalClass gc=(GlobalClass) context;
		
		List<Type> listatype = new ArrayList<Type>();
		List<StoredFiles> listadarecuperare = new ArrayList<StoredFiles>();
		
		String NumEv=gc.getCodNumEvento();
		//Recupero la informazioni in locale
		File f_ld = new File(context.getFilesDir(),"listaDownload"+NumEv);
		// Loads the download list saved by an earlier run. A missing file, corrupt stream or
		// unknown class only prints a stack trace and leaves the list empty. New map files are
		// appended to whatever was loaded, so repeated runs can list the same file more than once.
		FileInputStream in_ld = null;
		try {
			in_ld = new FileInputStream(f_ld);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}
		
		ObjectInputStream Oin_ld = null;
		if(!(in_ld==null)){
			try {
				Oin_ld = new ObjectInputStream(in_ld);
			} catch (StreamCorruptedException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		if(!(Oin_ld==null)){
			try {
				listadarecuperare = (List<StoredFiles>) Oin_ld.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		this.mappeUrl = xml;
		this.contesto = context;
		this.rete_onLine = rete_online;

		 
		List<Place> listaplacegen = new ArrayList<Place>();
		
		List<CellaTabella> listacercal=new ArrayList<CellaTabella>();
 

		// A null document means offline or a failed download, and sends control to the else branch
		// that restores the saved list.
		Document dom = getDocument(this.rete_onLine, context,this.chiave);
		
		if (!(dom == null)) {

			
			// The document's first child is taken as the root, and sponsors are read only from its
			// direct children named sponsors. Each sponsor must carry every attribute read below,
			// because a missing one makes getNamedItem return null and getNodeValue throw.
			Node primo =dom.getChildNodes().item(0);

			for (int i=0;i<primo.getChildNodes().getLength();i++){
						
				Node secondolivello=primo.getChildNodes().item(i);
							
				if(!(secondolivello==null)&&!(secondolivello.getNodeName()==null)){
					
					if (secondolivello.getNodeName().equals("sponsors")){
						for(int j=0;j<secondolivello.getChildNodes().getLength();j++){	
							
							Node terzolivello_Sp = secondolivello.getChildNodes().item(j);
						
							if(!(terzolivello_Sp==null)){
								if (!(terzolivello_Sp.getNodeName()==null)){
									if (terzolivello_Sp.getNodeName().equals("sponsor")){
	
										Espositore sponsor = new Espositore(terzolivello_Sp.getAttributes().getNamedItem("name").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("label").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("description").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("position").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("url").getNodeValue(),
				
																		terzolivello_Sp.getAttributes().getNamedItem("phone").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("cell").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("web").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("mail").getNodeValue(),
																		
																		terzolivello_Sp.getAttributes().getNamedItem("tw").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("fb").getNodeValue(),
																		terzolivello_Sp.getAttributes().getNamedItem("lk").getNodeValue(),
				
																		terzolivello_Sp.getAttributes().getNamedItem("google").getNodeValue(),
																		"","");
		
										espositorigen.add(sponsor);
      	        
									}
								}
							}
						}//chiudo il for dei nodi del livello 2
					}
					
				}//chiudo l'if
				 
			}//chiudo il for dei nodi del livello 1
			 
			 // getElementsByTagName finds type elements at any depth, in document order.
			 NodeList EntryList = dom.getElementsByTagName("type");
				for (int j = 0; j < EntryList.getLength(); j++) {
					
					Node abb = EntryList.item(j);
					 
					Type type = new Type(abb.getAttributes().getNamedItem("type").getNodeValue());
					type.setTrad(abb.getAttributes().getNamedItem("trad").getNodeValue());
		        	type.setPlaces(new ArrayList<Place>());
		        	
		        	//aggiungo a type la lista di espositori
		        	 if(!(espositorigen==null)){
		        		type.setEspositori(new ArrayList<Espositore>());
		        		type.setEspositori(espositorigen);

		        	}
		        	
		        	
		        	//devo iterare per recuperare le InnerData ossia i figli
		        	for (int a=0;a<abb.getChildNodes().getLength();a++){
		        		
		        		
		        			Node secondolivello=abb.getChildNodes().item(a);
		        			
		        			if(!(secondolivello==null)&&!(secondolivello.getNodeName()==null)){
		        				
		        				
		        				
		        				
								// Only direct children named place become Place objects. The
								// argument order must match Place's fifteen-argument constructor,
								// which takes gogomap first and the owning Type last.
								if (secondolivello.getNodeName().equals("place")){
									
									
									Place place = new Place(secondolivello.getAttributes().getNamedItem("gogomap").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("nome").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("indirizzo").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("latitude").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("longitude").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("tel").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("web").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("descrizione").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("categoria").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("flag").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("typemap").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("pathmap").getNodeValue(),
																		secondolivello.getAttributes().getNamedItem("pathmap_width").getNodeValue(), 
																		secondolivello.getAttributes().getNamedItem("pathmap_height").getNodeValue(), 
																		type);
								
									place.setMessaggi(secondolivello.getAttributes().getNamedItem("message").getNodeValue());
									place.setHide(secondolivello.getAttributes().getNamedItem("hide").getNodeValue());

									//costruisco la CellaTabella e la inserisco nella lista listacercal
									String testo_cella = place.getNome() + " "+ place.getIndirizzo()+ " "+ place.getCategoria()+" "+ place.getGogomap();
									
									CellaTabella cella = new CellaTabella("p",testo_cella,null, null, null, place, null,null,null);
									
									// Places whose name equals one of four fixed names are kept
									// out of the search list, but they are still added to their
									// Type below.
									if(!(place.getNome().equals("Sala Monumentale")||place.getNome().equals("ExCo Lounge")||place.getNome().equals("Salone de' Cinquecento") ||place.getNome().equals("Il Locale"))){
										listacercal.add(cella);
									}
						        	type.getPlaces().add(place);
						        	
						        	//inserisco la mappa nella lista dei file da recuperare
						        	if(place.getTypemap().equals("f")){
						        		
						        		StoredFiles recuperofile = new StoredFiles();
						        		recuperofile.setType(place.getGogomap());
						        		recuperofile.setTarget(place.getPathmap());
						        		if(!place.getPathmap().equals("")){
						        			String ext=place.getPathmap().substring(place.getPathmap().length()-4);
						        			recuperofile.setFilename(place.getGogomap()+ext);
						        		 
						        			listadarecuperare.add(recuperofile);
						        		}
						        	}
					        	 
								}
		        			}
		        	} 
		        	
		        	listatype.add(type);
		        		        	
				}
				
				
				//creo il file locale: mappe
	        	File file = new File(context.getFilesDir(),this.chiave+NumEv);
	     		// Writes three files in turn: the Type list, listacercal and listaDownload. Each
	     		// write replaces any earlier file. An IOException keeps the files already written
	     		// and propagates to the caller.
	     		FileOutputStream fos = new FileOutputStream(file);
	     		ObjectOutputStream oos = new ObjectOutputStream(fos);
	     		oos.writeObject(listatype);
	    		oos.close();
	    		
	    		
	    		//creo il file 'listacercal'
	    		File fcercal = new File(context.getFilesDir(),"listacercal"+NumEv);
	    		FileOutputStream foscercal = new FileOutputStream(fcercal);
	    		ObjectOutputStream ooscercal = new ObjectOutputStream(foscercal);
	    		ooscercal.writeObject(listacercal);
	    		ooscercal.close();
	     		
	    		
	    		
	    		//creo il file locale di appoggio.
	        	File f = new File(context.getFilesDir(),"listaDownload"+NumEv);
	     		FileOutputStream fos_ld = new FileOutputStream(f);
	     		ObjectOutputStream oos_ld = new ObjectOutputStream(fos_ld);
	     		oos_ld.writeObject(listadarecuperare);
	    		oos_ld.close();

			
		}else {
			//Recupero la informazioni in locale
			File f_map = new File(context.getFilesDir(),"mappe"+NumEv);
			// Offline branch: restores the Type list saved under mappe plus the event code. If any
			// step fails, the method returns an empty list. No search cells are rebuilt here.
			FileInputStream in_map = null;
			try {
				in_map = new FileInputStream(f_map);
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
			
			ObjectInputStream Oin_map = null;
			if(!(in_map==null)){
				try {
					Oin_map = new ObjectInputStream(in_map);
				} catch (StreamCorruptedException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
			
			if(!(Oin_map==null)){
				try {
					listatype = (List<Type>) Oin_map.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			//Scrivo il file listadadownload in locale
			//creo il file locale di appoggio.
	        File f3 = new File(context.getFilesDir(),"listaDownload"+NumEv);
	     	// Writes back the download list loaded at the start, so listaDownload exists
	     	// afterwards even if it was missing, holding an empty list in that case.
	     	FileOutputStream fos3 = new FileOutputStream(f3);
	     	ObjectOutputStream oos3 = new ObjectOutputStream(fos3);
	     	oos3.writeObject(listadarecuperare);
	    	oos3.close();
		}
				
		return listatype;
	}
	
 
	
	/**
	 * Returns null when offline without opening a connection, and also when connecting or reading
	 * throws IOException, since that is caught and doc stays null. Parse errors still reach carica
	 * as SAXException. The URL comes from the mappeUrl field.
	 */
	public Document getDocument(boolean rete_online, Context context, String nome_file) throws ParserConfigurationException, IOException, SAXException {
    	Document doc = null;		
         
		if(rete_online){

         	  URL url = new URL(this.mappeUrl);
  			  try{
  					URLConnection con = url.openConnection();
  					// Connect and read timeouts are 15000 ms each; the thread started next also
  					// disconnects after 15 seconds, cutting off any download still running then.
  					con.setConnectTimeout(15000);
  					con.setReadTimeout(15000);
  					Thread tt = new Thread(new InterruptThread(Thread.currentThread(),con));
					tt.start();	
					 
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					//nessuna risoluzione di entità esterne nel documento scaricato
					try {
						// Turns off external general and parameter entity resolution. If the
						// parser rejects a feature, the rest of this try is skipped and parsing
						// goes on with the factory defaults.
						dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException e) {
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					doc = db.parse(con.getInputStream());
						
				}catch(IOException e){

				} 
		}else{
			 return null;
		}

		return doc;
	}


 
	/**
	 * Sleeps 15 seconds, then disconnects the connection whether or not the download has finished.
	 * An interrupt only ends the sleep early. The cast requires an HttpURLConnection, so the URL
	 * must use HTTP or HTTPS.
	 */
	public class InterruptThread implements Runnable {
		Thread parent;
		URLConnection con;

		public InterruptThread(Thread parent,URLConnection con) {
			this.parent = parent;
			this.con = con;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(15000);
			} catch (InterruptedException e) {
			}

			System.out.println("Timer thread forcing parent to quit connection");
			((HttpURLConnection)con).disconnect();
			System.out.println("Timer thread closed connection held by parent, exiting");
		}
	}
}
