/*
 * Loads an event's configuration, either from an XML document fetched over the network or from a
 * copy cached as a serialized object in the app's private files directory. carica stores the URL,
 * online flag and context in fields, then calls getDocument, which parses the remote XML under
 * 3-second timeouts backed by an InterruptThread watchdog. When a document comes back, the
 * attributes of its first "dato" element and its additional_fields, privacys, sessions and
 * virtual_bag sections fill a Configurazione, which is then written to the files directory as
 * "config" plus the event id. When offline, or when the fetch fails and getDocument returns null,
 * carica instead deserializes "config" plus api_key, giving a Configurazione built with "no_line"
 * if that file is missing or unreadable.
 */
package info.parser.config;

import android.content.Context;
import android.widget.ImageView;

import com.torrovia.main.benetti.AdditionalField;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.PrivacyField;
import com.torrovia.main.benetti.logData;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.programmi.SessioneSala;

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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigParser {
	private static final String				TAG	= null;
	
	/**
	 * Remote XML address; carica sets it before calling getDocument, which reads it, so
	 * getDocument depends on carica having run first.
	 */
	String								xmlUrl						= "";
	boolean								rete_onLine				= false;
	
	/**
	 * Prefix of the cache file names: the saved file is this prefix followed by the event id, and
	 * the offline read uses this prefix followed by api_key.
	 */
	String								chiave						= "config";
	
	/**
	 * Set by carica; readFromFile casts it to GlobalClass, so it must be the application object
	 * when that method runs.
	 */
	Context								contesto					= null;
	
	String								test						= "";
	
	/**
	 * Holds the most recent result; on some offline read errors carica returns it unchanged, so a
	 * value from an earlier call can come back.
	 */
	Configurazione						configurazione				= null;
	
	/**
	 * Passed as is into the Configurazione constructor in carica.
	 */
	ImageView							headerimage					= null;
	
	/**
	 * Watchdog that puts a hard limit on a connection. It sleeps 3 seconds and then disconnects,
	 * and it does this whether or not the parent has finished reading by then.
	 */
	public class InterruptThread implements Runnable
	{
		Thread parent;
		URLConnection con;
		/**
		 * Keeps the connection to close; the thread that owns the connection is stored alongside
		 * it.
		 */
		public InterruptThread(Thread parent, URLConnection con)
		{
			this.parent = parent;
			this.con = con;
		}
		
		/**
		 * An interrupt during the sleep only ends the wait early, and the disconnect still
		 * follows. The cast means the connection must be HTTP or HTTPS.
		 */
		public void run()
		{
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
			}
			
			System.out.println("Timer thread forcing parent to quit connection");
			((HttpURLConnection) con).disconnect();
			System.out.println("Timer thread closed connection held by parent, exiting");
		}
		
	}
	
	/**
	 * Returns null when rete is false or when opening or parsing the stream throws IOException.
	 * carica treats that null as a cue to use the cached copy. A malformed xmlUrl throws from the
	 * URL constructor, outside the try, so the error reaches the caller. SAXException from bad XML
	 * also propagates.
	 */
	public Document getDocument(boolean rete, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException
	{
		if (rete)
		{
			URL url = null;
			url = new URL(xmlUrl);
			
			URLConnection con;
			try
			{
				con = url.openConnection();
				// These timeouts limit only the connect and each blocking read. The watchdog
				// started next adds a limit on the total time, since disconnecting makes a read
				// still in progress fail.
				con.setConnectTimeout(3000);
				con.setReadTimeout(3000);
				// Started before getInputStream, so the 3-second window covers connecting, reading
				// and parsing together.
				Thread checkit = new Thread(new InterruptThread(Thread.currentThread(), con));
				checkit.start();
				
				// Set Document object
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(con.getInputStream());
				
				// Return Document object
				return document;
			}
			catch (IOException e1)
			{
				return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * Reads the serialized logData stored as "loguser" plus the event number from GlobalClass. If
	 * that file does not exist it returns a fresh logData whose loggato is the empty string.
	 */
	private logData readFromFile() throws OptionalDataException, IOException
	{
		logData da_ritornare;
		
		GlobalClass gcode = (GlobalClass)contesto;
		
		da_ritornare = new logData();
		
		File sourceLocation = new File(contesto.getFilesDir() , "loguser" + gcode.getCodNumEvento() );
		
		FileInputStream istream;
		try
		{
			istream = new FileInputStream(sourceLocation);
		}
		catch (FileNotFoundException e)
		{
			da_ritornare.setLoggato("");
			return da_ritornare;
		}
		
		ObjectInputStream ois = null;
		
		try
		{
			ois = new ObjectInputStream(istream);
		}
		catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			try
			{
				da_ritornare = (logData) ois.readObject();
			}
			catch (OptionalDataException e)
			{
				e.printStackTrace();
				return da_ritornare;
			}
			catch (IOException e)
			{
				da_ritornare = (logData) ois.readObject();
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return da_ritornare;
	}
	
	/**
	 * Resolves name inside base and rejects any name whose canonical path escapes it. For example,
	 * "config/../../etc" resolves to a sibling of base and throws IOException. A name that
	 * resolves to base itself also throws, because the check requires base plus a separator as the
	 * prefix.
	 */
	private static File fileInDir(File base, String name) throws IOException
	{
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(basePath + File.separator))
		{
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
	
	/**
	 * Online path: parse the first "dato" element, build and fill a Configurazione, cache it, and
	 * return it. Offline path, also taken when getDocument returns null: deserialize the cached
	 * copy. The offline file name uses api_key, so a cached copy is found only when api_key
	 * matches the event_id under which it was saved.
	 */
	public Configurazione carica(String url, boolean rete, Context contesto, String api_key) throws ParserConfigurationException, IOException, SAXException
	{
		this.xmlUrl = url;

		
		this.rete_onLine = rete;
		
		this.contesto = contesto;
		
		Document document = getDocument(rete, contesto, chiave);
		
		if (document != null)
		{
			// Only the first "dato" element is used. With none, item(0) is null and the attribute
			// reads below throw.
			NodeList top = document.getElementsByTagName("dato");
			
			Node s = top.item(0);
			
			// The constructor arguments are positional and must follow the order of
			// Configurazione's constructor parameters. Two arguments are fixed literals ("Logout"
			// and "no") rather than attributes, and headerimage is passed from the field. Every
			// attribute named here must be present, because getNamedItem returns null for a
			// missing one and getNodeValue then throws.
			configurazione = new Configurazione(s.getAttributes().getNamedItem("download").getNodeValue(), s.getAttributes().getNamedItem("event_id").getNodeValue(), s
					.getAttributes().getNamedItem("link").getNodeValue(), s.getAttributes().getNamedItem("name").getNodeValue(), s.getAttributes().getNamedItem("header")
					.getNodeValue(), s.getAttributes().getNamedItem("header_width").getNodeValue(), s.getAttributes().getNamedItem("header_height").getNodeValue(), s
					.getAttributes().getNamedItem("community_image").getNodeValue(), s.getAttributes().getNamedItem("community_image_width").getNodeValue(), s
					.getAttributes().getNamedItem("community_image_height").getNodeValue(), s.getAttributes().getNamedItem("icon").getNodeValue(), s.getAttributes()
					.getNamedItem("icon_width").getNodeValue(), s.getAttributes().getNamedItem("icon_height").getNodeValue(), s.getAttributes().getNamedItem("logo")
					.getNodeValue(), s.getAttributes().getNamedItem("type").getNodeValue(), s.getAttributes().getNamedItem("datestart").getNodeValue(), s.getAttributes()
					.getNamedItem("dateend").getNodeValue(), s.getAttributes().getNamedItem("details").getNodeValue(), s.getAttributes().getNamedItem("location").getNodeValue(),
					s.getAttributes().getNamedItem("site").getNodeValue(), s.getAttributes().getNamedItem("twitter").getNodeValue(), s.getAttributes().getNamedItem("fb")
							.getNodeValue(), s.getAttributes().getNamedItem("youtube").getNodeValue(), s.getAttributes().getNamedItem("pinterest").getNodeValue(), s.getAttributes()
							.getNamedItem("instagram").getNodeValue(), s.getAttributes().getNamedItem("totBtn").getNodeValue(),
					s.getAttributes().getNamedItem("codiciBtn").getNodeValue(), s.getAttributes().getNamedItem("totBtnD").getNodeValue(),
					s.getAttributes().getNamedItem("codiciBtnD").getNodeValue(), s.getAttributes().getNamedItem("R").getNodeValue(), s.getAttributes().getNamedItem("G")
							.getNodeValue(), s.getAttributes().getNamedItem("B").getNodeValue(), s.getAttributes().getNamedItem("menu0").getNodeValue(), s.getAttributes()
							.getNamedItem("menu1").getNodeValue(), s.getAttributes().getNamedItem("menu2").getNodeValue(), s.getAttributes().getNamedItem("menu3").getNodeValue(),
					s.getAttributes().getNamedItem("menu4").getNodeValue(), s.getAttributes().getNamedItem("menu5").getNodeValue(), s.getAttributes().getNamedItem("menu6")
							.getNodeValue(), s.getAttributes().getNamedItem("menu7").getNodeValue(), s.getAttributes().getNamedItem("menu8").getNodeValue(), s.getAttributes()
							.getNamedItem("menu9").getNodeValue(), s.getAttributes().getNamedItem("menu10").getNodeValue(),
					s.getAttributes().getNamedItem("menu11").getNodeValue(), s.getAttributes().getNamedItem("menu12").getNodeValue(),
					s.getAttributes().getNamedItem("menu13").getNodeValue(), s.getAttributes()
							.getNamedItem("menu14").getNodeValue(), s.getAttributes().getNamedItem("menu26")
							.getNodeValue(), "Logout", s.getAttributes().getNamedItem("menu17")
							.getNodeValue(), s.getAttributes()
							.getNamedItem("menu18").getNodeValue(), s
							.getAttributes().getNamedItem("menu19").getNodeValue(), s.getAttributes().getNamedItem("menu20")
							.getNodeValue(), 	s.getAttributes().getNamedItem("menu21").getNodeValue() , 	s.getAttributes().getNamedItem("menu22").getNodeValue(), 	s.getAttributes().getNamedItem("menu23").getNodeValue(), s.getAttributes().getNamedItem("voto").getNodeValue(), s.getAttributes().getNamedItem("messaggi").getNodeValue(), s.getAttributes().getNamedItem("mail").getNodeValue(), headerimage, s.getAttributes().getNamedItem("tipoaccesso").getNodeValue(),
					s.getAttributes().getNamedItem("codiceP").getNodeValue(), 	s.getAttributes().getNamedItem("brand").getNodeValue(), "no" , s.getAttributes().getNamedItem("speaker_photo").getNodeValue(), s.getAttributes().getNamedItem("attendee_photo").getNodeValue()  );
			
			// The setters below read attributes that must also exist; menu26 was passed to the
			// constructor as well and is set again here.
			configurazione.setSfondoHome(s.getAttributes().getNamedItem("background_android").getNodeValue());
			configurazione.setAccessType( s.getAttributes().getNamedItem("status_event").getNodeValue() );
			configurazione.setR2(s.getAttributes().getNamedItem("R2").getNodeValue());
			configurazione.setG2(s.getAttributes().getNamedItem("G2").getNodeValue());
			configurazione.setB2(s.getAttributes().getNamedItem("B2").getNodeValue());			
			configurazione.setHeaderHome(s.getAttributes().getNamedItem("home_image").getNodeValue());
			
			configurazione.setMenu24(s.getAttributes().getNamedItem("menu24").getNodeValue());
			configurazione.setMenu25(s.getAttributes().getNamedItem("menu25").getNodeValue());		
			configurazione.setMenu26(s.getAttributes().getNamedItem("menu26").getNodeValue());
			configurazione.setMenu27(s.getAttributes().getNamedItem("menu27").getNodeValue());
			// Fixed labels, not read from the XML; the same holds for menu29 and menu34.
			configurazione.setMenu28("Guest List");
			configurazione.setMenu29("Exhibit Tools");						
			configurazione.setMenu30(s.getAttributes().getNamedItem("menu30").getNodeValue());	
			configurazione.setMenu31(s.getAttributes().getNamedItem("menu31").getNodeValue());
			configurazione.setMenu32(s.getAttributes().getNamedItem("menu32").getNodeValue());					
			configurazione.setMenu33(s.getAttributes().getNamedItem("menu33").getNodeValue());	
			configurazione.setMenu34("Business Card Collector");
			configurazione.setCustom_registration_url(s.getAttributes().getNamedItem("custom_registration_url").getNodeValue());
			configurazione.setMenu35(s.getAttributes().getNamedItem("menu35").getNodeValue());
			configurazione.setGuests(s.getAttributes().getNamedItem("guests").getNodeValue()); 
			configurazione.setRecovery(s.getAttributes().getNamedItem("recovery").getNodeValue());
			configurazione.setMeetings(s.getAttributes().getNamedItem("meetings").getNodeValue());
			configurazione.setSignup(s.getAttributes().getNamedItem("signup").getNodeValue());
			
			configurazione.setTopsponsor(s.getAttributes().getNamedItem("top_home_sponsor_logo").getNodeValue());
			configurazione.setTopsponsorlink(s.getAttributes().getNamedItem("top_link_home_sponsor_logo").getNodeValue());
			configurazione.setBottomsponsor(s.getAttributes().getNamedItem("bottom_home_sponsor_logo").getNodeValue());
			configurazione.setBottomsponsorlink(s.getAttributes().getNamedItem("bottom_link_home_sponsor_logo").getNodeValue());
			configurazione.setThegame(s.getAttributes().getNamedItem("thegame").getNodeValue());		
			configurazione.setCountdown(s.getAttributes().getNamedItem("countdown").getNodeValue());	
			configurazione.setThegametype(s.getAttributes().getNamedItem("thegametype").getNodeValue());
			// Converting to int and back normalizes the count, so "007" becomes "7". A value that
			// is not an integer throws NumberFormatException and stops carica before anything is
			// cached.
			int test_num = Integer.parseInt( configurazione.getTotBtnD() );
			String stringnumber = Integer.toString(test_num); 
			configurazione.setTotBtnD(stringnumber);
			configurazione.setEnableChat( s.getAttributes().getNamedItem("custom_web_link").getNodeValue() );
			
			// The event id names the cache file written at the end.
			String name_file_config = s.getAttributes().getNamedItem("event_id").getNodeValue();
			
			
			
			// riempio l'arrayList con i campi extra dell'utente
			
			for ( int i=0; i<s.getChildNodes().getLength(); i++ )
			{

				Node sn = s.getChildNodes().item(i);
				if (	( sn != null ) 
						&&  
						( sn.getNodeName() != null ) 
						&& 
						(sn.getNodeName().equals("additional_fields"))	)
				{					
					configurazione.setAdditionalFields( new ArrayList<AdditionalField>() );					
					
					for ( int ib=0; ib < sn.getChildNodes().getLength(); ib++ )
					{						
						Node sn2 = sn.getChildNodes().item(ib);
						
						
						if (	( sn2 != null ) 
								&&  
								( sn2.getNodeName() != null ) 
								&& 
								(sn2.getNodeName().equals("attendee"))	)
						{
							// attributi captati
							for ( int z=0; z<sn2.getChildNodes().getLength(); z++ )
							{

								Node sn3 = sn2.getChildNodes().item(z);
								
								// Only "field" elements directly under an "attendee" element
								// become AdditionalField entries; other nodes, such as whitespace
								// text, are skipped by the name check.
								if ( ( sn3 != null ) && ( sn3.getNodeName() != null ) && (sn3.getNodeName().equals("field"))	)
								{								
									AdditionalField aggiungi = new AdditionalField() ;
									aggiungi.setField( sn3.getAttributes().getNamedItem( "pos" ).getNodeValue() );
									aggiungi.setKey( sn3.getAttributes().getNamedItem( "key" ).getNodeValue() );
									aggiungi.setLabel( sn3.getAttributes().getNamedItem( "label" ).getNodeValue() );
									aggiungi.setRequired( sn3.getAttributes().getNamedItem( "required" ).getNodeValue() );
									aggiungi.setSearchable( sn3.getAttributes().getNamedItem( "searchable" ).getNodeValue() );
									aggiungi.setMode( sn3.getAttributes().getNamedItem( "mode" ).getNodeValue() );
									aggiungi.setValues( sn3.getAttributes().getNamedItem( "values" ).getNodeValue() );
									// Both values and valuesconf start from the same "values"
									// attribute.
									aggiungi.setValuesconf( sn3.getAttributes().getNamedItem( "values" ).getNodeValue() );
									
									configurazione.getAdditionalFields().add(aggiungi);									
								}							 
							}						    
							
						}
					}			        
				}    
			} 
			
			
			for ( int i=0; i<s.getChildNodes().getLength(); i++ )
			{
				
				Node sn = s.getChildNodes().item(i);
				if (sn != null && sn.getNodeName() != null && sn.getNodeName().equals("privacys"))
				{
					// riempio l'arrayList con i dati delle privacy 
					configurazione.setPrivacyFields( new ArrayList<PrivacyField>() );
					
					
					
					for ( int ib=0; ib < sn.getChildNodes().getLength(); ib++ )
					{
						
						Node sn2 = sn.getChildNodes().item(ib);
						
						if( (sn2 != null) && (sn2.getNodeName() != null) && (sn2.getNodeName().equals("privacy")) )
						{														
							PrivacyField aggiungi=new PrivacyField();
							
							// Expects the first child of a privacy element to be its text or to be
							// absent; a missing child gives empty text.
							CharacterData charachdata = (CharacterData) sn2.getChildNodes().item(0);
							// now see if it has any data
							if(charachdata != null) {
								  aggiungi.setText( charachdata.getData() );
							}else{
								aggiungi.setText( "" );
							}
							aggiungi.setId( sn2.getAttributes().getNamedItem( "id" ).getNodeValue() );
							
							// The value always starts empty here; only the id, visibility and
							// required flag come from the XML.
							aggiungi.setValue( "" );
								
							aggiungi.setVisible( sn2.getAttributes().getNamedItem( "visible" ).getNodeValue() );							
							aggiungi.setRequired( sn2.getAttributes().getNamedItem( "required" ).getNodeValue() );
							configurazione.getPrivacyFields().add(aggiungi);							
						}
					}					
				}
			}
			
			
			for ( int i=0; i<s.getChildNodes().getLength(); i++ )
			{
				
				Node sn = s.getChildNodes().item(i);
				if (sn != null && sn.getNodeName() != null && sn.getNodeName().equals("sessions"))
				{
					// riempio l'arrayList con i dati delle sessioni 
					
					
					
					configurazione.setBookableSessions(new ArrayList<SessioneSala>());
					
					
					for ( int ib=0; ib < sn.getChildNodes().getLength(); ib++ )
					{						
					
						Node sn2 = sn.getChildNodes().item(ib);
						
						
						if( (sn2 != null) && (sn2.getNodeName() != null) && (sn2.getNodeName().equals("session")) )
						{
							
							SessioneSala aggiungi=new SessioneSala();
							aggiungi.setTitle( sn2.getAttributes().getNamedItem( "title" ).getNodeValue() );
							// The "giorno" attribute is the one stored through setSalas.
							aggiungi.setSalas( sn2.getAttributes().getNamedItem( "giorno" ).getNodeValue() );
							aggiungi.setOrario( sn2.getAttributes().getNamedItem( "orario" ).getNodeValue() );
							aggiungi.setCodsessgogo( sn2.getAttributes().getNamedItem( "codsessgogo" ).getNodeValue() );
							aggiungi.setCodlocation( sn2.getAttributes().getNamedItem( "codlocation" ).getNodeValue() );
							aggiungi.setMax_res( sn2.getAttributes().getNamedItem( "max_res" ).getNodeValue() );
							aggiungi.setFrom_app( sn2.getAttributes().getNamedItem( "from_app" ).getNodeValue() );
							aggiungi.setFrom_website( sn2.getAttributes().getNamedItem( "from_website" ).getNodeValue() );
							aggiungi.setIn_segments( sn2.getAttributes().getNamedItem( "in_segments" ).getNodeValue() );
							
							configurazione.getBookableSessions().add(aggiungi);								
						}
					}
					
					
					
				}
			}
			
			
			
			
			for ( int i=0; i<s.getChildNodes().getLength(); i++ )
			{
				
				Node sn = s.getChildNodes().item(i);
				if (sn != null && sn.getNodeName() != null && sn.getNodeName().equals("virtual_bag"))
				{
					// riempio l'arrayList Virtual
					
					configurazione.setVirtualBag(new ArrayList<GoGoFile>());
					
					
					
					for ( int ib=0; ib < sn.getChildNodes().getLength(); ib++ )
					{						
					
						Node sn2 = sn.getChildNodes().item(ib);
						
						
						if( (sn2 != null) && (sn2.getNodeName() != null) && (sn2.getNodeName().equals("file")) )
						{
							
							
							// Arguments are positional: id, name, label, type, size, token, url,
							// each of which must be present on the file element.
							GoGoFile aggiungi=new GoGoFile( sn2.getAttributes().getNamedItem( "id" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "name" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "label" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "type" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "size" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "token" ).getNodeValue(),
									sn2.getAttributes().getNamedItem( "url" ).getNodeValue()
									);							
							
							configurazione.getVirtualBag().add(aggiungi);
						}
					}
					
					
					
				}
			}
			
			// fileInDir keeps the event id from placing the cache outside the files directory,
			// throwing IOException instead; the name is "config" plus the id.
			File sourceLocation = fileInDir(contesto.getFilesDir(), chiave + name_file_config);
			
			FileOutputStream out = new FileOutputStream(sourceLocation);
			ObjectOutputStream oos = new ObjectOutputStream(out);
			// Configurazione and everything it holds must be serializable, or writeObject throws
			// and nothing is returned.
			oos.writeObject(configurazione);
			oos.close();
			
			return configurazione;
			
		}
		else
		{
			// Offline lookup of the file written by the online path, named with api_key rather
			// than a validated name.
			File sourceLocation = new File(contesto.getFilesDir() , chiave + api_key );
			
			FileInputStream istream;
			try
			{
				istream = new FileInputStream(sourceLocation);
			}
			catch (FileNotFoundException e)
			{
				// The "no_line" configuration signals to callers that neither the network nor a
				// cached copy produced data.
				configurazione = new Configurazione("no_line");
				return configurazione;
			}
			
			ObjectInputStream ois = null;
			try
			{
				ois = new ObjectInputStream(istream);
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
				configurazione = new Configurazione("no_line");
				return configurazione;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				configurazione = new Configurazione("no_line");
				return configurazione;
			}
			
			try
			{
				try
				{
					// An OptionalDataException or a ClassNotFoundException is only printed;
					// configurazione then keeps whatever it held before, which is null on a first
					// call.
					configurazione = (Configurazione) ois.readObject();
				}
				catch (OptionalDataException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					// Any other read failure gives the same "no_line" result as a missing file.
					configurazione = new Configurazione("no_line");
					return configurazione;
				}
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			return configurazione;
		}
	}
	
}
