/*
 * Loads an event's speakers, either by parsing XML fetched from relatoriUrl or, when offline, by
 * reading back lists that an earlier online run serialized into the app's files directory. In the
 * online path, carica first collects every sponsor into espositorigen. It then builds a Relatore
 * for each relatore element, with its talks and attached files, and adds download entries and
 * search cells along the way. Finally it writes four serialized files whose names end with the
 * event code. caricaOrdinata wraps carica and inserts one-letter surname headings before each run
 * of speakers. The Context passed in must be the GlobalClass application object, because carica
 * casts it.
 */
package com.torrovia.parser.speaker;

import android.content.Context;

import com.torrovia.main.benetti.CellaTabella;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.StoredFiles;
import com.torrovia.main.gogofiles.GoGoFile;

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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RelatoriParser {

	private static final String TAG = null;
	/**
	 * Read by getDocument instead of a parameter. Only caricaOrdinata assigns it, so calling
	 * carica directly fetches from whatever value was last stored here.
	 */
	String relatoriUrl = "";
	boolean rete_onLine = false;
	String chiave = "Speaker";
	Context contesto = null;
	
	/**
	 * Filled from sponsor elements during an online parse and handed, as this one list instance,
	 * to every Relatore built afterwards.
	 */
	List<Espositore> espositorigen = new ArrayList<Espositore>();	


	/**
	 * Returns a raw list mixing String headings with Relatore objects. For surnames Bianchi,
	 * Bruni, Costa it yields ["B", Bianchi, Bruni, "C", Costa]. Groups follow carica's order and
	 * no sorting happens here, so unsorted input can repeat a heading letter.
	 */
	public List caricaOrdinata (String relatoriUrl, boolean rete_onLine, Context c) throws ParserConfigurationException, IOException, SAXException {
		
		this.relatoriUrl = relatoriUrl;
		this.rete_onLine = rete_onLine;
		this.contesto = c;
		
		List ordinata = new ArrayList<Object>();

		List<Relatore> relatori = carica (this.relatoriUrl, this.rete_onLine, this.contesto);
		
		// With no speakers the result is just [""]. If the first surname is empty, the heading is
		// "", and startsWith("") then matches every later surname, so all speakers fall under that
		// single heading.
		String lettera = "";
		if (relatori.size() > 0 && !relatori.get(0).getSurname().equals("")) {
			lettera = relatori.get(0).getSurname().substring(0, 1);
		}
		ordinata.add(lettera);
		
		for (Relatore r : relatori) {
			if (r.getSurname().startsWith(lettera)) {
				ordinata.add(r);
			} else {
				// An empty surname reached here also switches the heading to "", which groups
				// every remaining speaker under it.
				lettera = r.getSurname().equals("") ? "" : r.getSurname().substring(0, 1);
				ordinata.add(lettera);
				ordinata.add(r);
			}
		}

		return ordinata;
	}

    public List<Relatore> carica(String relatoriUrl, boolean rete_onLine, Context c) throws ParserConfigurationException, IOException, SAXException {
    	
    	GlobalClass gc = (GlobalClass) c;

    	List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();

        // Event code used as a suffix on every file name, so each event keeps its own saved lists.
        String cod = gc.getCodNumEvento();
    	
	    // Loads the download list saved by an earlier call, so entries added below are appended to
	    // it instead of replacing it.
	    File file = new File (c.getFilesDir(),"listaDownload"+cod);
	    FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Object o;
		// If readObject fails with a checked exception, the trace is printed and listaDownload
		// stays the empty list created above.
		try {
			try {
				o = ois.readObject();
				listaDownload = (List<StoredFiles>) o;

			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		
    	List<Relatore> listaRelatori = new ArrayList<Relatore>();
    	
    	// Clears the shared speaker list before parsing. Online it is set again after each
    	// speaker, and offline once the saved list is read back.
    	gc.setRelatori(null);


        // getDocument returns null only when rete_onLine is false, which selects the offline
        // branch after this if block. Online fetch or parse failures propagate as exceptions
        // instead.
        Document doc = getDocument(rete_onLine, c, chiave);

        // relatori and listaRelatori receive the same speakers in the same order. The first is
        // returned and saved as "relatori", the second saved as "listarelatori" and published
        // through gc.
        List<Relatore> relatori = new ArrayList<>();
        
        List<Object> cerca = new ArrayList<>();
        
        List<CellaTabella> listaRicerca = new ArrayList<CellaTabella>();

        if (doc != null) {

            // Takes the document's first child node as the root, and scans only its direct
            // children for a sponsors element.
            Node eventi = doc.getChildNodes().item(0);

            for (int i=0; i<eventi.getChildNodes().getLength(); i++) {

                Node node = eventi.getChildNodes().item(i);	//	sponsors

                if (node!=null && node.getNodeName()!=null) {

                    String tipo = node.getNodeName();

                    if (tipo.equals("sponsors")) {

                        for (int j=0; j<node.getChildNodes().getLength(); j++) {

                            Node nodo = node.getChildNodes().item(j);	//	sponsor

                            if (nodo != null && nodo.getNodeName() != null) {
                                tipo = nodo.getNodeName();

                                if (tipo.equals("sponsor")) {

                                    // Every attribute read here must exist on the element. For a
                                    // missing one getNamedItem returns null and getNodeValue fails
                                    // on it.
                                    Espositore e = new Espositore(
                                            nodo.getAttributes().getNamedItem("name").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("label").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("description").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("position").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("url").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("phone").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("cell").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("web").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("mail").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("tw").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("fb").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("lk").getNodeValue(),
                                            nodo.getAttributes().getNamedItem("google").getNodeValue(),
                                            "","");
                                    espositorigen.add(e);

                                }
                            }
                        }
                    }
                }
            }

             // getElementsByTagName searches the whole tree in document order, so relatore
             // elements are found at any depth, unlike the two-level sponsor scan above.
             NodeList relatoriNodes = doc.getElementsByTagName("relatore"); // list all element nodes

            // loop through the nodes that represent the speakers
            for (int i = 0; i < relatoriNodes.getLength(); i++) {

                Node relatoreNode = relatoriNodes.item(i);	//	relatore

                // As with sponsors, each named attribute must be present on every relatore
                // element.
                Relatore relatore = new Relatore(
                        relatoreNode.getAttributes().getNamedItem("surname").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("name").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("url").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("codrelgogo").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("nomeazienda").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("ruoloazienda").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("info").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("desc").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("citta").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("paese").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("telefono").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("cellulare").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("web").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("mail").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("twitter").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("facebook").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("google").getNodeValue(),
                        relatoreNode.getAttributes().getNamedItem("linkedin").getNodeValue());

                relatore.setMeetingAv(relatoreNode.getAttributes().getNamedItem("meeting_availability").getNodeValue());
                // Only the exact string "1" counts as available.
                Boolean meetingAvailibility = relatore.getMeetingAv().equals("1");

                //	lista relazioni
                List<RelazioneRelatori> relazioni = new ArrayList<RelazioneRelatori>();
                // The empty list is attached first and filled below through getRelazioni().
                relatore.setRelazioni(relazioni);


                //	allego un file GoGo
                if (!relatore.getUrl().equals("")) {

                    StoredFiles file2 = new StoredFiles();
                    file2.setType(relatore.getCodrelgogo());

                    file2.setTarget(relatore.getUrl());
                    String estensione = relatore.getUrl().substring(relatore.getUrl().length()-4);
                    file2.setFilename(relatore.getCodrelgogo()+estensione);
                    listaDownload.add(file2);
                }


                //	allego tutti gli sponsor
                if (espositorigen != null) {
                    // Every speaker shares the same list instance, so a change made through one
                    // speaker's list shows on all of them.
                    relatore.setEspositori(espositorigen);
                }

                //	relazioni
                for (int j=0; j<relatoreNode.getChildNodes().getLength(); j++) {
                    Node nodoR = relatoreNode.getChildNodes().item(j);	//	relazione

                    if (nodoR!=null && nodoR.getNodeName()!=null) {
                        String tipo = nodoR.getNodeName();

                        if (tipo.equals("relazione")) {

                            String descrizione = "";

                            // If several description children exist, the last one wins. A
                            // description with no child node gives "".
                            for (int k=0; k<nodoR.getChildNodes().getLength(); k++) {
                                if (nodoR.getChildNodes().item(k)!=null && nodoR.getChildNodes().item(k).getNodeName()!=null) {
                                    String t = nodoR.getChildNodes().item(k).getNodeName();
                                    if (t.equals("description")) {

                                        Node testo = nodoR.getChildNodes().item(k).getFirstChild();
                                        descrizione = testo != null ? testo.getNodeValue() : "";

                                    }
                                }
                            }

                            // Each talk keeps a back reference to its speaker. Java serialization
                            // writes a shared object once, so this cycle survives the writes
                            // below.
                            RelazioneRelatori relazione = new RelazioneRelatori(
                                    nodoR.getAttributes().getNamedItem("title").getNodeValue(),
                                    nodoR.getAttributes().getNamedItem("giorno").getNodeValue(),
                                    nodoR.getAttributes().getNamedItem("orario").getNodeValue(),
                                    nodoR.getAttributes().getNamedItem("codrelazgogo").getNodeValue(),
                                    relatore
                            );

                            relatore.getRelazioni().add(relazione);
                        }
                    }
                }


                //	scarica i files associati al relatore
                for (int indice1=0; indice1<relatoreNode.getChildNodes().getLength(); indice1++) {

                    Node nodoF = relatoreNode.getChildNodes().item(indice1);	//	files

                    if (nodoF!=null && nodoF.getNodeName()!=null) {

                        String tipo = nodoF.getNodeName();

                        if (tipo.equals("files")) {

                            // Each files element replaces the speaker's file list. With two such
                            // elements only the last one's files stay on the speaker, while
                            // download entries from both are kept.
                            relatore.setFiles(new ArrayList<GoGoFile>());


                            for (int j = 0; j < nodoF.getChildNodes().getLength(); j++) {

                                Node nodoFile = nodoF.getChildNodes().item(j);	//	file

                                if (nodoFile!=null && nodoFile.getNodeName()!=null) {

                                    tipo = nodoFile.getNodeName();

                                    if (tipo.equals("file")) {

                                        GoGoFile gogoFile = new GoGoFile(
                                                nodoFile.getAttributes().getNamedItem("id").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("name").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("label").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("type").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("size").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("token").getNodeValue(),
                                                nodoFile.getAttributes().getNamedItem("url").getNodeValue());

                                        relatore.getFiles().add(gogoFile);


                                        //	file da inserire nella lista download
                                        StoredFiles file2 = new StoredFiles();
                                        file2.setType(gogoFile.getName());
                                        file2.setTarget("https://" + gc.getCodTitEvento()+".eventfiles.example" +gogoFile.getUrl());
                                        // The relative url is kept separately from the full
                                        // target, and the file's name doubles as the local
                                        // filename.
                                        file2.setTargetfile(gogoFile.getUrl());
                                        file2.setFilename(gogoFile.getName());

                                        listaDownload.add(file2);
                                    }
                                }
                            }
                        }
                    }
                }

                relatori.add(relatore);
                listaRelatori.add(relatore);

                // Space-joined text that the search matches against, e.g. "R12 Anna Bianchi Roma
                // Italia Acme CTO".
                String celladiricerca = relatore.getCodrelgogo() + " " + relatore.getName()+" "+relatore.getSurname()+" "+relatore.getCitta()+" "+relatore.getPaese()+" "+relatore.getNomeazienda()+" "+relatore.getRuoloazienda() ;

                // One search cell per speaker, tagged "r" and carrying the Relatore itself. The
                // remaining slots stay null.
                CellaTabella c1 = new CellaTabella("r", celladiricerca, null, null, null, null, null, relatore, null );	//	relatore

                listaRicerca.add(c1);


                gc.setRelatori(listaRelatori);
            }

		    // Each file is overwritten in full, and close() flushes the stream before the next
		    // write starts.
		    File fileRelatori = new File (c.getFilesDir(),"relatori"+cod);
		    FileOutputStream fos = new FileOutputStream(fileRelatori);
		    ObjectOutputStream oos = new ObjectOutputStream(fos);
		    oos.writeObject(relatori);
		    oos.close(); 
		    
		    //	lista relatori
		    
		    File fileRelatoriSingoli = new File (c.getFilesDir(),"listarelatori"+cod);
		    fos = new FileOutputStream(fileRelatoriSingoli);
		    oos = new ObjectOutputStream(fos);
		    oos.writeObject(listaRelatori);
		    oos.close(); 
		    
		    File fileCercar = new File (c.getFilesDir(),"listacercar"+cod);
		    fos = new FileOutputStream(fileCercar);
		    oos = new ObjectOutputStream(fos);
		    oos.writeObject(listaRicerca);
		    oos.close(); 
		    
		    //	lista files da scaricare
		    
		    File fileDownload = new File (c.getFilesDir(),"listaDownload"+cod);
		    FileOutputStream fos2 = new FileOutputStream(fileDownload);
		    ObjectOutputStream oos2 = new ObjectOutputStream(fos2);
		    oos2.writeObject(listaDownload);
		    oos2.close(); 
		    
		    return relatori;
		}

	    
	    // Offline path: reads back the speakers saved by an earlier online run. On a failed read
	    // the trace is printed and the empty relatori list is returned.
	    File file2 = new File (c.getFilesDir(),"relatori"+cod);
	    FileInputStream fis2 = null;
		try {
			fis2 = new FileInputStream(file2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    ObjectInputStream ois2 = null;
		try {
			ois2 = new ObjectInputStream(fis2);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    Object o2;
		try {
			try {
				o2 = ois2.readObject();
				relatori = (List<Relatore>) o2;

			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    
	    
	    File file3 = new File (c.getFilesDir(),"listarelatori"+cod);
	    FileInputStream fis3 = null;
		try {
			fis3 = new FileInputStream(file3);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    ObjectInputStream ois3 = null;
		try {
			ois3 = new ObjectInputStream(fis3);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Object o3;
		try {
			try {
				o3 = ois3.readObject();
				listaRelatori = (List<Relatore>) o3;
				// gc is updated only after a successful read. Otherwise it keeps the null set
				// before parsing.
				gc.setRelatori(listaRelatori);
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    
	    
	    
	    // Rewrites the download list exactly as it was read at the start, since nothing is added
	    // offline.
	    File fileDownload = new File (c.getFilesDir(),"listaDownload"+cod);
	    FileOutputStream fos2 = new FileOutputStream(fileDownload);
	    ObjectOutputStream oos2 = new ObjectOutputStream(fos2);
	    oos2.writeObject(listaDownload);
	    oos2.close(); 
	    
	    return relatori;
	}




    //  ------------------------------------------------------------------------------------------------

    
    public Document getDocument(boolean onLine, Context context, String speedy) throws ParserConfigurationException, IOException, SAXException {

    	// Offline mode returns null, which tells carica to use the saved files.
    	if (onLine) {
    		URL link = new URL(relatoriUrl);
    		URLConnection con = link.openConnection();
    		// Only the connect step is bounded to 4 seconds. No read timeout is set, so reading
    		// the response can still wait.
    		con.setConnectTimeout(4000); /* milliseconds */

    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		try {
    			// Turns off external general and parameter entities, so the parser does not pull
    			// in content they reference. A parser lacking these features throws, the exception
    			// is ignored, and parsing continues with its defaults.
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (ParserConfigurationException e) {
    			// feature not supported by this parser
    		}
    			    	    		
			// getInputStream sends the request, and the response body is parsed into a DOM
			// document.
			return factory
					.newDocumentBuilder().parse(con.getInputStream());
    	
    	}
    	
    	return null;
    }
    
    
    /**
     * Runnable that waits three seconds and then disconnects the given connection. The connection
     * must be an HttpURLConnection, or the cast in run throws. As a non-static inner class it
     * needs an enclosing RelatoriParser instance.
     */
    public class InterruptThread implements Runnable {
	      Thread parent;
	      URLConnection con;
	      
	      public InterruptThread(Thread parent, URLConnection con) {
	          this.parent = parent;
	          this.con = con;
	      }

	      @Override
		public void run() {
	          // Wait a while
	          try { Thread.sleep(3*1000); } catch(InterruptedException ie) {}

	          System.out.println("Timer thread forcing parent to quit connection");
	          
	          ((HttpURLConnection) con).disconnect();
	          System.out.println("Timer thread closed connection held by parent, exiting");
	      }
	}
}
