/*
 * Downloads an XML document from a URL and turns its first partecipante element into one Attendee
 * with its sessions, additional fields, files and guests. caricaOrdinata stores the URL, online
 * flag, context and mail in fields and then calls carica. carica clears the relatori value on the
 * application object, gets the document from getDocument (which reads the relatoriUrl field, not a
 * parameter), and then walks the element's attributes and direct children. When the network is
 * flagged offline, the fetch fails with an IOException, or the document has no partecipante
 * element, the result is null. A watchdog thread disconnects the HTTP connection five seconds
 * after it starts.
 */
package com.torrovia.parser.attendees;

import android.content.ContentValues;
import android.content.Context;

import com.torrovia.main.benetti.AdditionalField;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.StoredFiles;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.IOException;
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

public class AttendeesSingleParser {
	private static final String TAG = null;
	/**
	 * getDocument reads this field, so it must be set, as caricaOrdinata does, before carica runs;
	 * the URL passed to carica itself is not used for the fetch.
	 */
	String relatoriUrl="";
	String mail;
	boolean rete_onLine=false;
	String chiave="Attendees";
	Context contesto=null;
	/**
	 * Starts as an empty list, and nothing in this class adds to it; the same instance is attached
	 * to every attendee this parser builds.
	 */
	List <Espositore> espositorigen=new ArrayList<Espositore>();

	/**
	 * Entry point that records its arguments on the instance before delegating, because
	 * getDocument later takes the URL from the field.
	 */
	public Attendee   caricaOrdinata(String relatoriUrl, boolean rete_onLine, Context contesto, String mail) throws ParserConfigurationException, IOException, SAXException{

		this.relatoriUrl=relatoriUrl;
		this.rete_onLine=rete_onLine;
		this.contesto=contesto;
		this.mail=mail;
		return carica(relatoriUrl, rete_onLine, contesto);

	}


	// Forcibly closes the connection after five seconds, whether or not the read has finished
	public class InterruptThread implements Runnable {
		Thread parent;

		/**
		 * con must be an HttpURLConnection, because run casts it; any other URLConnection type
		 * makes the cast throw ClassCastException in the timer thread.
		 */
		public InterruptThread(Thread parent, URLConnection con) {
			this.parent = parent;
			this.con = con;
		}

		URLConnection con;

		@Override
		public void run() {

			// The catch swallows an interrupt, so an interrupted sleep still falls through to the
			// disconnect below, only sooner.
			try { Thread.sleep(5000); }
			catch (InterruptedException iex) {


			}
			System.out.println("Timer thread forcing parent to quit connection");
			((HttpURLConnection) con).disconnect();
			System.out.println("Timer thread closed connection held by parent, exiting");
		}
	}






	/**
	 * Returns the first partecipante as an Attendee, or null when there is no document or no such
	 * element. Missing attributes are not tolerated, because each getNamedItem(...).getNodeValue()
	 * chain throws NullPointerException when the attribute is absent.
	 */
	public Attendee carica(String relatoriUrl, boolean rete_onLine, Context contesto) throws ParserConfigurationException, IOException, SAXException {


		Attendee relatoreParsed=null;
		// The context passed in must be the application's GlobalClass instance, or this cast
		// throws ClassCastException.
		GlobalClass glob=((GlobalClass)contesto);
		// Cleared before the fetch, so relatori is null afterwards even when this method returns
		// null.
		glob.setRelatori(null);


		// Null here means offline or an I/O failure, and that leads straight to the null return.
		Document doc=getDocument(rete_onLine, contesto,chiave);

		if(doc!=null){


			Node nodoPrincipale = doc.getChildNodes().item(0);


			// getElementsByTagName searches the whole tree in document order, so a partecipante
			// nested at any depth counts, and only item(0) is parsed.
			NodeList partecipanti = doc.getElementsByTagName("partecipante");


			if (partecipanti.getLength()>0){

					if (partecipanti.getLength()>0){

						Node nodoPartecipanti = partecipanti.item(0);
						// Each of these attributes must exist on the element; the empty string is
						// accepted, but a missing attribute throws.
						String surname=nodoPartecipanti.getAttributes().getNamedItem("surname").getNodeValue();
						String name=nodoPartecipanti.getAttributes().getNamedItem("name").getNodeValue();
						String url=nodoPartecipanti.getAttributes().getNamedItem("url").getNodeValue();
						String codrelgogo=nodoPartecipanti.getAttributes().getNamedItem("codrelgogo").getNodeValue();
						String nomeazienda=nodoPartecipanti.getAttributes().getNamedItem("nomeazienda").getNodeValue();
						String ruoloazienda=nodoPartecipanti.getAttributes().getNamedItem("ruoloazienda").getNodeValue();
						String info=nodoPartecipanti.getAttributes().getNamedItem("info").getNodeValue();
						String desc=nodoPartecipanti.getAttributes().getNamedItem("desc").getNodeValue();
						String citta=nodoPartecipanti.getAttributes().getNamedItem("citta").getNodeValue();
						String paese=nodoPartecipanti.getAttributes().getNamedItem("paese").getNodeValue();
						String telefono=nodoPartecipanti.getAttributes().getNamedItem("telefono").getNodeValue();
						String cellulare=nodoPartecipanti.getAttributes().getNamedItem("cellulare").getNodeValue();
						String web=nodoPartecipanti.getAttributes().getNamedItem("web").getNodeValue();
						String mail=nodoPartecipanti.getAttributes().getNamedItem("mail").getNodeValue();
						String twitter=nodoPartecipanti.getAttributes().getNamedItem("twitter").getNodeValue();
						String facebook=nodoPartecipanti.getAttributes().getNamedItem("facebook").getNodeValue();
						String google=nodoPartecipanti.getAttributes().getNamedItem("google").getNodeValue();
						String linkedin=nodoPartecipanti.getAttributes().getNamedItem("linkedin").getNodeValue();

						// Arguments follow the constructor's parameter order exactly; swapping two
						// would store values in the wrong fields with no error.
						relatoreParsed= new Attendee( surname,  name,  url,  codrelgogo,
								nomeazienda,  ruoloazienda,  info,  desc,
								 citta,  paese,  telefono,  cellulare,
								 web,  mail,  twitter,  facebook,
								 google,  linkedin);

						// A fresh empty list is needed because the session loop below adds through
						// getRelazioni, which would be null otherwise.
						relatoreParsed.setRelazioni(new ArrayList<RelazioneAttendees>());
						info=nodoPartecipanti.getAttributes().getNamedItem("name").getNodeValue();
						// Status attributes such as hide_attendee, logged, arrived and privacy are
						// copied as raw strings and are not interpreted here.
						relatoreParsed.setHide(nodoPartecipanti.getAttributes().getNamedItem("hide_attendee").getNodeValue());
						relatoreParsed.setMeetingAv(nodoPartecipanti.getAttributes().getNamedItem("meeting_availability").getNodeValue());
						relatoreParsed.setQrbadge(nodoPartecipanti.getAttributes().getNamedItem("qrbadge").getNodeValue());
						relatoreParsed.setLogged(nodoPartecipanti.getAttributes().getNamedItem("logged").getNodeValue());
						relatoreParsed.setArrived(nodoPartecipanti.getAttributes().getNamedItem("arrived").getNodeValue());
						relatoreParsed.setGroups(nodoPartecipanti.getAttributes().getNamedItem("groups").getNodeValue());
						relatoreParsed.setHide(nodoPartecipanti.getAttributes().getNamedItem("hide_attendee").getNodeValue());
						relatoreParsed.setEmail_address(nodoPartecipanti.getAttributes().getNamedItem("email_address").getNodeValue());
						relatoreParsed.setTicket(nodoPartecipanti.getAttributes().getNamedItem("ticket").getNodeValue());
						relatoreParsed.setList(nodoPartecipanti.getAttributes().getNamedItem("list").getNodeValue());
						relatoreParsed.setType(nodoPartecipanti.getAttributes().getNamedItem("type").getNodeValue());
						relatoreParsed.setPrivacy(nodoPartecipanti.getAttributes().getNamedItem("privacy").getNodeValue());

						String nome=nodoPartecipanti.getAttributes().getNamedItem("surname").getNodeValue();
						String cognome=nodoPartecipanti.getAttributes().getNamedItem("url").getNodeValue();
						String azienda=nodoPartecipanti.getAttributes().getNamedItem("nomeazienda").getNodeValue();
						String ruolo=nodoPartecipanti.getAttributes().getNamedItem("ruoloazienda").getNodeValue();

						String rifRelGogo=nodoPartecipanti.getAttributes().getNamedItem("codrelgogo").getNodeValue();


						ContentValues valori=new ContentValues();
						valori.put("surname", info);
						valori.put("name", nome);
						valori.put("nomeazienda", azienda);
						valori.put("ruoloazienda", ruolo);
						valori.put("url", cognome);
						valori.put("codattendee", rifRelGogo);

						// Derives a local file name as codrelgogo plus the last four characters of
						// url, for example codrelgogo "42" and url "img/p.png" give "42.png". A
						// non-empty url shorter than four characters makes substring throw
						// StringIndexOutOfBoundsException.
						if(!relatoreParsed.getUrl().equals("")){
							StoredFiles temp=new StoredFiles();
							temp.setType(relatoreParsed.getCodrelgogo());
							temp.setTarget(relatoreParsed.getUrl());
							String lastsegment=relatoreParsed.getUrl().substring(relatoreParsed.getUrl().length()-4);
							temp.setFilename(relatoreParsed.getCodrelgogo()+lastsegment);
						}

						// Attaches the shared list by reference, not a copy.
						if(espositorigen!=null ){
							if(espositorigen!=null ){

								relatoreParsed.setEspositori(espositorigen);
							}
						}


						// Children are scanned in four separate passes, one per element name
						// (relazione, additional_fields, files, guests), so their order inside
						// partecipante does not matter. Whitespace text nodes appear as "#text"
						// and fail the name test.
						for (int j = 0; j < nodoPartecipanti.getChildNodes().getLength(); j++) {
							Node tempNode=nodoPartecipanti.getChildNodes().item(j);

							if(tempNode!=null)
								if(tempNode.getNodeName()!=null)
									if(tempNode.getNodeName().equals("relazione"))
									{


										for (int s = 0; s < tempNode.getChildNodes().getLength(); s++) {

											if(tempNode.getChildNodes().item(s)!=null)
												if(tempNode.getChildNodes().item(s).getNodeName()!=null)
													if(tempNode.getChildNodes().item(s).getNodeName().equals("description"))
													{

														if (tempNode.getChildNodes().item(s).getFirstChild() != null)
															tempNode.getChildNodes().item(s).getFirstChild().getNodeValue();


													}

										}
										// Each session gets title, giorno, orario and codrelazgogo
										// plus a back-reference to the attendee being built; all
										// of these attributes, and the reservation ones below,
										// must be present.
										RelazioneAttendees relazione=new RelazioneAttendees(tempNode.getAttributes().getNamedItem("title").getNodeValue(),
												tempNode.getAttributes().getNamedItem("giorno").getNodeValue(),
												tempNode.getAttributes().getNamedItem("orario").getNodeValue(),
												tempNode.getAttributes().getNamedItem("codrelazgogo").getNodeValue(),relatoreParsed);

										relazione.setCodlocation(tempNode.getAttributes().getNamedItem("codlocation").getNodeValue());
										relazione.setMax_res(tempNode.getAttributes().getNamedItem("max_res").getNodeValue());
										relazione.setFrom_app(tempNode.getAttributes().getNamedItem("from_app").getNodeValue());
										relazione.setFrom_website(tempNode.getAttributes().getNamedItem("from_website").getNodeValue());
										relazione.setRes_minutes(tempNode.getAttributes().getNamedItem("res_minutes").getNodeValue());
										relazione.setRes_from(tempNode.getAttributes().getNamedItem("res_from").getNodeValue());
										relazione.setRes_to(tempNode.getAttributes().getNamedItem("res_to").getNodeValue());

										// Sessions are appended in document order.
										relatoreParsed.getRelazioni().add(relazione );


									}

						}

						for (int j = 0; j < nodoPartecipanti.getChildNodes().getLength(); j++) {
							Node tempNode=nodoPartecipanti.getChildNodes().item(j);

							if(tempNode!=null)
								if(tempNode.getNodeName()!=null)
									if(tempNode.getNodeName().equals("additional_fields"))
									{
										// A new list is created for each additional_fields
										// element, so if the element appears twice only the fields
										// of the last one remain; if it is absent the list stays
										// null.
										relatoreParsed.setAdditionalFields(new ArrayList<AdditionalField>());
										for (int s = 0; s < tempNode.getChildNodes().getLength(); s++) {

											if(tempNode.getChildNodes().item(s)!=null)
												if(tempNode.getChildNodes().item(s).getNodeName()!=null)
													if(tempNode.getChildNodes().item(s).getNodeName().equals("field"))
													{
														AdditionalField field=new AdditionalField();
														// The pos attribute goes into setField and value
														// into setValues, so the field name and the XML name
														// differ for both.
														field.setField(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("pos").getNodeValue());
														field.setKey(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("key").getNodeValue());
														field.setLabel(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("label").getNodeValue());

														field.setValues(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("value").getNodeValue());

														relatoreParsed.getAdditionalFields().add(field);
													}

										}
									}

						}
						for (int j = 0; j < nodoPartecipanti.getChildNodes().getLength(); j++) {
							Node tempNode=nodoPartecipanti.getChildNodes().item(j);
							if(tempNode!=null)
								if(tempNode.getNodeName()!=null)
									if(tempNode.getNodeName().equals("files"))
									{
										relatoreParsed.setFiles(new ArrayList<GoGoFile>());
										for (int s = 0; s < tempNode.getChildNodes().getLength(); s++) {
											if(tempNode.getChildNodes().item(s)!=null)
												if(tempNode.getChildNodes().item(s).getNodeName()!=null)
													if(tempNode.getChildNodes().item(s).getNodeName().equals("file"))
													{
														// Constructor order is id, name, label, type, size,
														// token, url, and every file element needs all seven
														// attributes.
														GoGoFile filetemp=new GoGoFile( tempNode.getChildNodes().item(s).getAttributes().getNamedItem("id").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("name").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("label").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("type").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("size").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("token").getNodeValue(),
																tempNode.getChildNodes().item(s).getAttributes().getNamedItem("url").getNodeValue());

														relatoreParsed.getFiles().add(filetemp);
														StoredFiles temp=new StoredFiles();
														temp.setType(filetemp.getName());
														temp.setTarget("https://"+glob.getCodTitEvento()+".sharevent.it" +filetemp.getUrl());
														temp.setTargetfile(filetemp.getUrl());
														temp.setFilename(filetemp.getName());

													}

										}
									}

						}
						for (int j = 0; j < nodoPartecipanti.getChildNodes().getLength(); j++) {
							Node tempNode=nodoPartecipanti.getChildNodes().item(j);

							if(tempNode!=null)
								if(tempNode.getNodeName()!=null)
									if(tempNode.getNodeName().equals("guests"))
									{
										// As with the other lists, a second guests element
										// replaces the list built from the first.
										relatoreParsed.setGuests(new ArrayList<Attendee>());
										for (int s = 0; s < tempNode.getChildNodes().getLength(); s++) {

											if(tempNode.getChildNodes().item(s)!=null)
												if(tempNode.getChildNodes().item(s).getNodeName()!=null)
													if(tempNode.getChildNodes().item(s).getNodeName().equals("guest"))
													{
														// Guests start from the no-argument constructor, so
														// anything not set below stays "" or null; qrbadge,
														// logged and privacy are not read for guests.
														Attendee guest=new Attendee();
														guest.setName(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("name").getNodeValue());
														guest.setSurname(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("surname").getNodeValue());
														guest.setUrl(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("url").getNodeValue());
														guest.setCodrelgogo(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("codrelgogo").getNodeValue());
														guest.setNomeazienda(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("nomeazienda").getNodeValue());
														guest.setRuoloazienda(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("ruoloazienda").getNodeValue());
														guest.setInfo(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("info").getNodeValue());
														guest.setDesc(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("desc").getNodeValue());
														guest.setCitta(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("citta").getNodeValue());
														guest.setPaese(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("paese").getNodeValue());
														guest.setTelefono(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("telefono").getNodeValue());
														guest.setCellulare(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("cellulare").getNodeValue());
														guest.setWeb(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("web").getNodeValue());
														guest.setMail(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("mail").getNodeValue());
														guest.setEmail_address(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("email_address").getNodeValue());
														guest.setFacebook(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("facebook").getNodeValue());
														guest.setTwitter(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("twitter").getNodeValue());
														guest.setLinkedin(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("linkedin").getNodeValue());
														guest.setGoogle(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("google").getNodeValue());

														guest.setHide(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("hide_attendee").getNodeValue());
														guest.setMeetingAv(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("meeting_availability").getNodeValue());

														guest.setGroups(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("groups").getNodeValue());

														guest.setArrived(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("arrived").getNodeValue());
														guest.setTicket(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("ticket").getNodeValue());
														guest.setType(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("type").getNodeValue());
														guest.setList(tempNode.getChildNodes().item(s).getAttributes().getNamedItem("list").getNodeValue());



														// Guests are appended in document order.
														relatoreParsed.getGuests().add(guest);
													}

										}
									}

						}

					}

			}


		}

		// Null unless a document was obtained and it contained at least one partecipante.
		return relatoreParsed;
	}
	/**
	 * Fetches and parses the XML at the relatoriUrl field; when rete_onLine is false it returns
	 * null without touching the network. ParserConfigurationException and SAXException reach the
	 * caller, while IOException becomes a null result.
	 */
	public Document getDocument(boolean rete_onLine, Context contesto,String chiave) throws ParserConfigurationException, IOException, SAXException
	{

		if(rete_onLine)
		{
			URL url = new URL(relatoriUrl);

			URLConnection urlConnection=null;

			try {
				urlConnection= url.openConnection();
				// Each timeout bounds one phase, 5000 ms to connect and 5000 ms per blocking read,
				// and the watchdog adds an overall limit on top.
				urlConnection.setConnectTimeout( 5 * 1000);
				urlConnection.setReadTimeout(5 * 1000);
				// Started before getInputStream, which performs the actual connect, so the
				// five-second window covers connecting, downloading and parsing together.
				InterruptThread interruptThread = new InterruptThread(Thread.currentThread(), urlConnection);
				Thread thread = new Thread(interruptThread);
				thread.start();



				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder  builder = factory.newDocumentBuilder();
				// getInputStream opens the connection and, for HttpURLConnection, throws
				// IOException on an error status; parse reads the whole stream into a DOM tree.
				Document doc = builder.parse(urlConnection.getInputStream());
				return doc;
			}
			catch (IOException e) {

				// Any I/O problem, including a timeout or the watchdog's disconnect, is reported
				// as a null document rather than an exception.
				return null;
			}

		}
		else return null;
	}

}
