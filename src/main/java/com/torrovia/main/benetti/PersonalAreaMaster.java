/*
 * Shows the signed-in user's personal area for the current event as one list of rows: photo and QR
 * badge, name, role, city, action buttons, the sessions the user is linked to, bio and contact
 * links. Each resume clears the row lists and starts getProfile. It then calls reloadView, which
 * shows a progress dialog and runs FillDataTaskPersonal. That task reads the event's serialized
 * lists from app storage and matches the user by mail to build aRelatoreBio. Its onPostExecute
 * either starts RicercaOnline, which on its first run queries the server and calls reloadView
 * again, or calls creaListaCelle and binds a TabellaAdapter. The adapter and onListItemClick both
 * read listaCelle by row position and branch on each cell's type string, so every type added in
 * creaListaCelle needs a matching branch in both.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ListFragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.Passages.PassaggioT;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.attendees.RelazioneAttendees;
import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelatoriParser;
import com.torrovia.parser.speaker.RelazioneRelatori;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.login.Evento;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PersonalAreaMaster extends ListFragment implements AdapterView.OnItemClickListener{

    private TabellaAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Holds the Intent most recently launched by a row tap in onListItemClick.
     */
    public Intent cnlIntent = null;
    /**
     * Used by reloadView to decide onLine before the online attendee queries run.
     */
    CercaConnessione connessione = new CercaConnessione();
    boolean onLine = false;
    /**
     * Session cells read from the "listacercap" file; creaListaCelle looks only at entries whose
     * type is "s" and takes their SessioneSala.
     */
    List<CellaTabella> listaCercap = new ArrayList<CellaTabella>();
    /**
     * Stored-download records read from the "listaDownload" file in reloadView and scanned when a
     * "file" row is tapped. If the file is missing or unreadable, the previous value stays.
     */
    List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
    /**
     * Check-in passages read from the "passaggi" file; their count is the badge of the "checkbt"
     * row, and the badge is hidden when the list is empty.
     */
    List<PassaggioT> listaPassaggi = new ArrayList<PassaggioT>();
    /**
     * Its size is the badge of the "meetbt" row.
     */
    List<Evento> listaMeeting = new ArrayList<Evento>();
    GlobalClass configurazione = null;
    ImageView headerimage =  null;
    Bitmap imageB = null;
    /**
     * Login user and password from readFromFile. user is compared with each speaker's and
     * attendee's mail, and psw is encoded as the QR badge when the scan type is "p".
     */
    String user = null;
    String psw = null;
    /**
     * Set to "1" by creaListaCelle when the profile's groups contain exactly "Staff" or "Business
     * Card Collector"; a non-null value decides whether the attendee list and business card rows
     * are added.
     */
    String staffG = null;
    String exhibiG = null;
    boolean first = false;
    /**
     * Labels for the "businessc" and "elencoAtt" rows, assigned in reloadView and read when those
     * rows are bound.
     */
    String businessText ="";
    String checkInText = "";
    /**
     * Set true by FillDataTaskPersonal when no profile name was found; onPostExecute then starts
     * RicercaOnline.
     */
    boolean ricerca = false;
    /**
     * Label given to the private messages row when it is bound, then passed as the title when that
     * row is tapped, so it holds a value only after the row has been drawn.
     */
    String titoloComm = null;
    /**
     * Profile assembled by FillDataTaskPersonal on a background thread and read on the UI thread
     * by creaListaCelle and the tap handlers.
     */
    RelatoreBio aRelatoreBio = null;
    Attendee attendeeBio = null;
    /**
     * Holds the Relatore and Attendee matched by mail. Most profile text shown in the rows comes
     * from cella.getAttendee(), not from aRelatoreBio.
     */
    CellaTabella cella = new CellaTabella();
    /**
     * Flag string set to "false" when the loading dialog opens and to "true" after the first
     * online search.
     */
    String dismissdialog;
    ProgrammaParser parserP = new ProgrammaParser();
    RelatoriParser parserR = new RelatoriParser();
    /**
     * Relatore whose mail equals user, or null; it is cleared when no attendee matched, so a
     * speaker profile also needs an attendee record.
     */
    Object oggettoRelatore = null;
    /**
     * Returned by getViewTypeCount. It is -1 until creaListaCelle sets it, and the adapter is only
     * created after that call.
     */
    public int TYPE_MAX_COUNT = -1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions 	options;
    /**
     * Rows in display order. creaListaCelle appends to it, so onResume clears it first; the
     * adapter copy and the click handler both read it by position.
     */
    List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
    List<RelazioneProgramma> listaRelazioni = new ArrayList<RelazioneProgramma>();
    List<Relatore> listaRelatori = new ArrayList<Relatore>();
    List<Attendee> listaRelatoris = new ArrayList<Attendee>();
    /**
     * Session rows collected by creaListaCelle, sorted by date string and appended after the
     * "header" row.
     */
    List<CellaTabella> listaCelleImpegni = new ArrayList<CellaTabella>();
    InputStream is;
    /**
     * Dialog of whichever of getProfile or RicercaOnline showed one last; each task dismisses it
     * in its onPostExecute.
     */
    private ProgressDialog pdLoading;
    /**
     * False until RicercaOnline has finished once. While false, getProfile and RicercaOnline query
     * the server; once true, RicercaOnline only sets nofound to "true".
     */
    boolean firstsearch;
    /**
     * String flag: FillDataTaskPersonal.onPostExecute builds and binds the rows only when it holds
     * "true", which happens when a non-empty name was found.
     */
    String nofound;
    View rootView = null;

	/**
	 * Both lists are cleared before the rebuild because creaListaCelle only appends. getProfile
	 * then runs its server query while reloadView reloads the stored data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GlobalClass globalVariable = ((GlobalClass)
				getActivity().getApplicationContext());
		globalVariable.getConfigurazione();
		listaCelleImpegni.clear();
		listaCelle.clear();
				new getProfile().execute();
		reloadView();

	}
	
	@Override
	public void onStart() {
		super.onStart();
		GlobalClass globalVariable = ((GlobalClass)
				getActivity().getApplicationContext());
		globalVariable.getConfigurazione();
	}

	
	@Override
	public void onStop() {
		super.onStop();
	
		
	}
	/**
	 * Empty body; row taps are handled in onListItemClick.
	 */
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
	}
	  
	/**
	 * Only inflates the container; rows arrive later through setListAdapter once
	 * FillDataTaskPersonal finishes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		rootView =inflater.inflate(R.layout.schedarelatore, container,false);
		return  rootView ;

	}

	
	
	/**
	 * Reloads stored data and restarts the fill task. It runs on every resume and once more after
	 * the first online search. The dialog shown here is dismissed in
	 * FillDataTaskPersonal.onPostExecute.
	 */
	private void reloadView() {
		ObjectInputStream input = null;
		dismissdialog = null;
		first = true;
		// Network state is read here and passed to the attendee parser by the online tasks.
		onLine = connessione.isOnline(getActivity().getApplicationContext());
		GlobalClass globalVariable = ((GlobalClass)
				getActivity().getApplicationContext());
		String nomefiles = globalVariable.getCodNumEvento();
		// Every stored file in this class is named with the event code appended, so each event
		// keeps separate data.
		File fileListaDownload = new File(getActivity().getApplicationContext().
				getFilesDir(), "listaDownload"+nomefiles);
		FileInputStream fis2 = null;
		// A missing file only prints a stack trace and leaves fis2 null, so the read below is
		// skipped and listaDownload keeps its previous contents.
		try {
			fis2 = new FileInputStream(fileListaDownload);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(fis2!=null){
			try {
				input = new ObjectInputStream(fis2);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}

		try {

			try {
				if(input!=null)
				listaDownload = (List<StoredFiles>) input.readObject();

			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Configurazione configurazione  = globalVariable.getConfigurazione();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella)
		.showImageForEmptyUri(R.color.sfondo_cella)
		.displayer(new RoundedBitmapDisplayer(0))
		.showImageOnFail(R.color.sfondo_cella)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		// With no configuration loaded, MainActivity is opened with view code "0". The loading
		// dialog and fill task below still run.
		if(configurazione==  null){
			Context context = getActivity().getBaseContext();
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("prossimavista", "0");
			startActivityForResult(i, 0);
		}else{
			globalVariable.getTotBtn();
		}
		// Stays up until FillDataTaskPersonal.onPostExecute dismisses it on every path there.
		dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
		dismissdialog ="false";
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.toString();
		String lingua = "en";
		// The first two characters of the locale string give the language, for example "it_IT"
		// becomes "it"; an empty string keeps "en".
		if (language != null && !language.equals("")) {
			lingua = language.substring(0, 2);
		}
		if(lingua.equals("it")){
			businessText = "Business Card Collector";
			checkInText = "Lista Partecipanti";
		}
		if(lingua.equals("es")){
			businessText = "Business Card Collector";
			checkInText = "Lista de Participantes";
		}
		if(lingua.equals("en")){
			businessText = "Business Card Collector";
			checkInText = "Guest List";
		}
		if(lingua.equals("de")){
			businessText = "Business Card Collector";
			checkInText = "Teilnehmerliste";
		}
		if(lingua.equals("fr")){
			businessText = "Business Card Collector";
			checkInText = "Liste des participants";
		}

		// These assignments run after the language checks, so the labels actually shown are always
		// these English texts.
		businessText = "Business Card Collector";
		checkInText = "Guest List";
		// Runs the file reads off the UI thread; its onPostExecute decides between an online
		// search and building the rows.
		FillDataTaskPersonal task = new PersonalAreaMaster.FillDataTaskPersonal();
		task.execute();

	}


	/**
	 * Splits subject on any single character of delimiters and drops empty tokens, for example
	 * "a,,b;c" with ",;" gives {"a","b","c"}. subject must not be null.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		// The capacity is only a size hint; the token count can never exceed the subject length.
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());
		return arrLis.toArray(new String[0]);
	}

	/**
	 * Returns a listener that opens MainActivity on the page code stored as the button's tag.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b)  {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = null;
				GlobalClass globalVariable = ((GlobalClass)
						getActivity().getApplicationContext());
				int r = globalVariable.getR();
				int g = globalVariable.getG();
				int bl = globalVariable.getB();
				// The tag must be a String, or the cast throws ClassCastException.
				String pagina  = (String) b.getTag();
				b.setBackgroundColor(Color.LTGRAY);
				// Replaces the light gray set just before within the same call, so the button ends
				// in the event's theme color.
				b.setBackgroundColor(Color.rgb(r, g, bl));
				System.out.println(pagina);
				context = getActivity().getBaseContext();
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("prossimavista", pagina);
				startActivityForResult(i, 0);
			}
		};

	}
	/**
	 * Turns aRelatoreBio into display rows in listaCelle and sets TYPE_MAX_COUNT. It must run on
	 * the UI thread after FillDataTaskPersonal has filled aRelatoreBio, listaCercap and cella. Its
	 * only return value is "ok".
	 */
	private String creaListaCelle(){
		// The limit of -1 keeps trailing empty parts, and only exact matches count:
		// "Staff,Speaker" sets staffG, while " Staff" with a leading space does not.
		if(!aRelatoreBio.getGroups().equals("")){
			String[] parsed = aRelatoreBio.getGroups().split(",", -1);
			for(String a : parsed){
				if (a.equals("Staff")) {
					staffG = "1";
				}
				if(a.equals("Business Card Collector")){
					exhibiG = "1";						
				}	
			}
		}
		// A profile named "Meeting" gets just the scanner button row, and the view type count is
		// 1.
		if(aRelatoreBio.getName().equals("Meeting")){
			CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			aCella.setTipoCella("myscanbt");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);	
			TYPE_MAX_COUNT = 1;
			return "ok";
		}else{

			List<GoGoFile> listarelazionifiles = aRelatoreBio.getListarelazionifiles();
			configurazione = ((GlobalClass)
					getActivity().getApplicationContext());	
			GlobalClass globalVariable = ((GlobalClass)
					getActivity().getApplicationContext());
			// The profile is stored globally so that the "enablemeeting" tap can pass it to the
			// edit screen.
			globalVariable.setMyProfile(aRelatoreBio);
			// Counts the rows added, starting at -1 so that after the first row it is 0; it feeds
			// the view type count at the end.
			int txt =-1;
			// The photo and QR row is shown unless the global photo setting is "no".
			if(!globalVariable.getFoto().equals("no")){
				CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("immagine");
				aCella.setStringUrl(aRelatoreBio.getUrl());
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);	
			}

			//TESTO NOME
			if((!aRelatoreBio.getName().equals(""))){
				// Name, role and city rows each appear only when their source fields are
				// non-empty; every field read here must be non-null.
				CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("nome");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);	
			}

			//IMPRESA - RUOLO
			if((!aRelatoreBio.getNomeazienda().equals(""))
					||(!aRelatoreBio.getRuoloazienda().equals("")) ){
				CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("ruolo");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);	
			}

			//LABEL CITTÀ
			if((!aRelatoreBio.getCitta().equals(""))
					||(!aRelatoreBio.getPaese().equals(""))){
				CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("citta");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);	
			}

			//SPAZIO
			CellaTabella aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);

			// The spacer row after the header block is always added on this path.
			txt++;


			aCella.setTipoCella("spaziod");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);
			
			// The meeting on/off row needs meetings enabled ("1") and an event type other than
			// "Game".
			if(globalVariable.getMeetings().equals("1")&&(!globalVariable.getTypeEvento().equals("Game"))){
				aCella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("enablemeeting");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);					
			}
		
			//MY AGENDA BUTTON
			aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			txt++;
			aCella.setTipoCella("myagendabt");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);	
			
			//PASSAGGI BUTTON
			aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			txt++;
			aCella.setTipoCella("checkbt");
			aCella.setClickType("si");
			listaCelle.add(aCella);
			
			//DOCUMENTI BUTTON
			if((listarelazionifiles!=null) ){
				if(listarelazionifiles.size()>0){	
					aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
					txt++;
					aCella.setTipoCella("filebt");
					aCella.setClickType("si");
					aCella.setLfiles(listarelazionifiles);
					listaCelle.add(aCella);			
				}
			}
			
			//LISTA ATTENDEES BUTTON
			if((staffG !=null)){
				if(staffG.equals("1")){ 
					aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
					txt++;
					aCella.setTipoCella("elencoAtt");
					aCella.setClickType("si");
					listaCelle.add(aCella);					
				}
			}
			
			//BUSINESS CARD COLLECTOR BS
			if((exhibiG != null)||(staffG !=null)){
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("businessc");
				aCella.setClickType("si");
				listaCelle.add(aCella);				
			}
		

			
			//COMUNICAZIONI PRIVATE BUTTON
			if((!aRelatoreBio.getDesc().equals(""))){
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("infobt");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);				
			}
			
			//SPAZIO
			if(globalVariable.getTypeEvento().equals("Game")){
			}
			// Closing spacer of the button block, always added.
			aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			txt++;
			aCella.setTipoCella("spaziod");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);
			
			
			//SESSIONI DELLE RELAZIONI DEL PROGRAMMA
			if(aRelatoreBio.getListarelazioniprogramma()!=null&& aRelatoreBio.getListarelazioniprogramma().size()>0){
				// Session codes already added, so a session holding several of the user's talks
				// gets only one row.
				List<String> listaCodiciSessioni = new ArrayList<String>();
				List<RelazioneProgramma> listarelazioniprogramma = aRelatoreBio.getListarelazioniprogramma();
				Date d = new Date();
				long s = d.getTime();
				Log.v("Inizio Ciclo", "Recupero dati" + s);
				for(int i = 0; i< listarelazioniprogramma.size(); i++){
					aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
					txt++;
					RelazioneProgramma aRela = listarelazioniprogramma.get(i);
					// Only "r" entries go through the talk-inside-session search; the else branch
					// treats the code as a session code.
					if(aRela.getType().equals("r")){
						String cod = aRela.getCodrelazgogo();
						for(int p = 0; p< listaCercap.size(); p++){
							if(listaCercap.get(p).getTipoCella().equals("s")){
								SessioneSala aSession = listaCercap.get(p).getSessioneSala();
								for(int r = 0; r< aSession.getRelazioni().size(); r++){
									String sO ="";
									sO = aSession.getRelazioni().get(r).getCodrelazgogo();
									if(cod.equals(sO)){
										// The first match is added without the duplicate scan;
										// later matches are skipped when their session code is
										// already in the list.
										if(listaCodiciSessioni.size()>0){
											boolean presente = false;
											for(int d1 = 0; d1<listaCodiciSessioni.size(); d1++){
												if(aSession.getCodsessgogo().equals(listaCodiciSessioni.get(d1))){
													presente = true;
												}
											}
											if(presente==false){
												aCella.setTipoCella("cellasessione");
												aCella.setSessioneSala(aSession);
												aCella.setClickType("si");
												// Sort key made of the date and the first five
												// characters of the time, for example "2019-05-03"
												// and "09:30:00" give "2019-05-03 09:30". The time
												// string must have at least five characters.
												aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
												listaCelleImpegni.add(aCella);
												listaCodiciSessioni.add(aSession.getCodsessgogo());
											}
										}else{
											aCella.setTipoCella("cellasessione");
											aCella.setSessioneSala(aSession);
											aCella.setClickType("si");
											aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
											listaCelleImpegni.add(aCella);
											listaCodiciSessioni.add(aSession.getCodsessgogo());
										}
									}
								}
							}
						}
					}else{
						// Direct session codes are added without the duplicate check used above.
						for(int p = 0; p< listaCercap.size(); p++){
							if(listaCercap.get(p).getTipoCella().equals("s")){
								SessioneSala aSession = listaCercap.get(p).getSessioneSala();
								if(aSession.getCodsessgogo().equals(aRela.getCodrelazgogo())){
									aCella.setTipoCella("cellasessione");
									aCella.setSessioneSala(aSession);
									aCella.setClickType("si");
									aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
									listaCelleImpegni.add(aCella);
									listaCodiciSessioni.add(aSession.getCodsessgogo());
								}
							}
						}
					}
				}
				Date d1 = new Date();
				long s1 = d1.getTime();
				Log.v("Fine Ciclo", "Recupero dati" + s1);
			}
			
			//SESSIONI DELLE RELAZIONI DELL'ATTENDEE
			if(cella.getAttendee().getRelazioni()!=null&& cella.getAttendee().getRelazioni().size()>0){
				// The same session search for the attendee's own relations; cella must already
				// hold an attendee, because its relation list is read here.
				List<String> listaCodiciSessioni = new ArrayList<String>();
				Date d = new Date();
				long s = d.getTime();
				Log.v("Inizio Ciclo", "Recupero dati" + s);
				for(int i = 0; i< cella.getAttendee().getRelazioni().size(); i++){
					aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
					txt++;
					RelazioneAttendees aRela = (RelazioneAttendees) cella.getAttendee().getRelazioni().get(i);
				
					// Codes whose first seven characters are "session" are session codes; all
					// others are talk codes. Each code needs at least seven characters for this
					// substring.
					if(!aRela.getCodrelazgogo().substring(0, 7).equals("session")){
						String cod = aRela.getCodrelazgogo();
						for(int p = 0; p< listaCercap.size(); p++){
							if(listaCercap.get(p).getTipoCella().equals("s")){
								SessioneSala aSession = listaCercap.get(p).getSessioneSala();
								for(int r = 0; r< aSession.getRelazioni().size(); r++){
									String sO ="";
									sO = aSession.getRelazioni().get(r).getCodrelazgogo();
									if(cod.equals(sO)){
										if(listaCodiciSessioni.size()>0){
											boolean presente = false;
											for(int d1 = 0; d1<listaCodiciSessioni.size(); d1++){
												if(aSession.getCodsessgogo().equals(listaCodiciSessioni.get(d1))){
													presente = true;
												}
											}
											if(presente==false){
												aCella.setTipoCella("cellasessione");
												aCella.setSessioneSala(aSession);
												aCella.setClickType("si");
												aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
												listaCelleImpegni.add(aCella);
												listaCodiciSessioni.add(aSession.getCodsessgogo());
											}
										}else{
											aCella.setTipoCella("cellasessione");
											aCella.setSessioneSala(aSession);
											aCella.setClickType("si");
											aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
											listaCelleImpegni.add(aCella);
											listaCodiciSessioni.add(aSession.getCodsessgogo());
										}
									}
								}
							}
						}
					}else{
						for(int p = 0; p< listaCercap.size(); p++){
							if(listaCercap.get(p).getTipoCella().equals("s")){
								SessioneSala aSession = listaCercap.get(p).getSessioneSala();
								if(aSession.getCodsessgogo().equals(aRela.getCodrelazgogo())){
									aCella.setTipoCella("cellasessione");
									aCella.setSessioneSala(aSession);
									aCella.setClickType("si");
									aCella.setDatestring(aSession.getData() + " "+ aSession.getOrario().substring(0,5));
									listaCelleImpegni.add(aCella);
									listaCodiciSessioni.add(aSession.getCodsessgogo());
								}
							}
						}
					}
				}
				Date d1 = new Date();
				long s1 = d1.getTime();
				Log.v("Fine Ciclo", "Recupero dati" + s1);
			}
			
			//HEADER IMPEGNI
			if( listaCelleImpegni.size()>0){	
				// The header row is only added when at least one session matched; the sorted
				// session rows follow it directly.
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("header");
				aCella.setClickType("no");
				listaCelle.add(aCella);	
				//ordino gli impegni per data
				Comparator<CellaTabella> comparator = new Comparator<CellaTabella>() {
					@Override
					public int compare(CellaTabella aCella, CellaTabella bCella) {
						return aCella.getDatestring().compareTo(bCella.getDatestring());
					}
				};
				// Plain string order on the date keys, so "2019-05-03 09:30" comes before
				// "2019-05-03 14:00" and before any "2019-05-04" entry; this is date order because
				// the date comes first in yyyy-MM-dd form.
				Collections.sort(listaCelleImpegni, comparator);
				for(int s = 0 ; s< listaCelleImpegni.size(); s++){
					listaCelle.add(listaCelleImpegni.get(s));
				}
			}
			
			//BIO
			if(!aRelatoreBio.getInfo().equals("")){	
				// Bio and each contact row below appear only when their source field is non-empty;
				// the link rows mark themselves clickable.
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("bio");
				aCella.setClickType("no");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
		
			//CELLULARE
			if(!aRelatoreBio.getCellulare().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("cell");
				aCella.setStringUrl(aRelatoreBio.getCellulare());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//TELEFONO
			if(!aRelatoreBio.getTelefono().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("tel");
				aCella.setStringUrl(aRelatoreBio.getCellulare());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//WEB
			if(!aRelatoreBio.getWeb().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("web");
				aCella.setStringUrl(aRelatoreBio.getWeb());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//TWITTER
			if(!aRelatoreBio.getTwitter().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setStringUrl(aRelatoreBio.getTwitter());
				aCella.setTipoCella("tw");
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//FACEBOOK
			if(!aRelatoreBio.getFacebook().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("fb");
				aCella.setStringUrl(aRelatoreBio.getFacebook());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//LINKEDIN
			if(!aRelatoreBio.getLinkedin().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("linkedin");
				aCella.setStringUrl(aRelatoreBio.getLinkedin());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}
			
			//GOOGLEPLUS
			if(!aRelatoreBio.getGoogle().equals("")){		
				aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				txt++;
				aCella.setTipoCella("google");
				aCella.setStringUrl(aRelatoreBio.getGoogle());
				aCella.setClickType("si");
				aCella.setRelatorebio(aRelatoreBio);
				listaCelle.add(aCella);
			}	

			//SPAZIO
			aCella= new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			// The same spacer object is added twice, giving two bottom spacer rows that share one
			// cell; txt is not incremented for them.
			aCella.setTipoCella("spaziod");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);
			aCella.setTipoCella("spaziod");
			aCella.setClickType("no");
			aCella.setRelatorebio(aRelatoreBio);
			listaCelle.add(aCella);

			// txt + 1 is the number of counted rows, and the two bottom spacers add 2 more.
			// Example: photo, name, spacer, agenda, passages and spacer leave txt at 5, which
			// gives 5 + 1 + 1 + 1 = 8.
			TYPE_MAX_COUNT =  txt + 1 + 1 + 1;
		}
		return "ok";
	}

	/**
	 * Encodes str as a 320 by 320 QR code bitmap, with black for set modules and opaque white
	 * elsewhere. Any input the writer rejects with IllegalArgumentException returns null; a
	 * WriterException reaches the caller.
	 */
	Bitmap encodeAsBitmap(String str) throws WriterException {
		BitMatrix result;
		try {
			result = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, 320, 320, null);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		// The matrix size is read back instead of assumed, and each row of pixels starts at offset
		// y * w in the flat array.
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? 0xff000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The row stride is fixed at 320, which matches w when the writer returns the requested
		// width.
		bitmap.setPixels(pixels, 0, 320, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * The home button goes back to MainActivity with view code 0.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			Context context = getActivity().getApplicationContext();
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("prossimavista", 0);
			startActivityForResult(i, 0);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Opens the screen for the tapped row, chosen by its type string; each branch checks a
	 * different type, so at most one runs. Types with no branch, such as "nome" or "spaziod", do
	 * nothing.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		//INIZIALIZZO IL GLOBAL
		final GlobalClass globalVariable = ((GlobalClass)
				getActivity().getApplicationContext());
		// position indexes listaCelle directly, which works because the adapter rows were copied
		// from it in the same order.
		final CellaTabella  aCell = listaCelle.get(position);
		String tipocella = listaCelle.get(position).getTipoCella();

		//ENABLE MEETING
		if(tipocella.equals("enablemeeting")){
			// The edit screen receives the globally stored profile wrapped in a new cell, not the
			// tapped cell.
			CellaTabella aCellaN = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context, PersonalAreaMasterEdit.class);
			aCellaN.setRelatorebio(globalVariable.getMyProfile());
			cnlIntent.putExtra("relatore", aCellaN);
			startActivityForResult(cnlIntent,0);
		}
		
		//SCANNER
		if(tipocella.equals("myscanbt")){
			// Launched through the host activity, so the result goes there; the previous menu is
			// recorded as "profilo" first.
			Context context = getActivity().getBaseContext();
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("prossimavista", "99");
			globalVariable.setMenuPrecendente("profilo");
			getActivity().startActivityForResult(i, 0);
		}
		
		//MY AGENDA BUTTON PRESSED
		if(tipocella.equals("myagendabt")){
			Context context = getActivity().getBaseContext();
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("prossimavista", "9");
			getActivity().startActivityForResult(i, 0);
		}
			
		//LISTA MEETING BS
		if(tipocella.equals("meetbt")){
			Context context = getActivity().getBaseContext();
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("prossimavista", "13");
			globalVariable.setMenuPrecendente("profilo");
			getActivity().startActivityForResult(i, 0);
		}
		
		//LISTA DEI CHECKIN
		if(tipocella.equals("checkbt")){
			// Passages, attendee list and business card screens are opened without extras.
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context, PassaggiDef.class);			
			startActivityForResult(cnlIntent,0);
		}
		
		//TAP DELLA CELLA INFO
		if(tipocella.equals("infobt")){
			// titoloComm was set when the row was bound, so the title matches the language label
			// the user saw.
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context, SchedaComunucazioni.class);
			cnlIntent.putExtra("titolo", titoloComm);
			cnlIntent.putExtra("comunicazione", aRelatoreBio.getDesc().toString());
			startActivityForResult(cnlIntent,0);
		}
		
		//MOSTRO LA LISTA DI FILES
		if(tipocella.equals("filebt")){
			// The whole profile is passed as the "files" extra for the file list screen.
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context,ElencoFiles.class);
			cnlIntent.putExtra("files",aRelatoreBio);
			startActivityForResult(cnlIntent,0);
		}
		
		//MOSTRO LA LISTA DELLE PERSONE
		if(tipocella.equals("elencoAtt")){
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context,AttendeesLista.class);
			startActivityForResult(cnlIntent,0);
		}
		
		//MOSTRA LA LISTA DELLE PERSONE CHE HANNO FATTO LO SCAN DELLOUTENTE
		if(tipocella.equals("businessc")){
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context,AttendeesBusiness.class);
			startActivityForResult(cnlIntent,0);
		}		
		
		//CELLA RELAZIONE
		if(tipocella.equals("cellarelazione")){
			CellaTabella aCellaN = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			RelazioneProgramma aRelazione = aCell.getRelazioneProgramma();
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context,SchedaRelazione.class);			
			aCellaN.setRelazioneProgramma(aRelazione);
			// The tapped cell itself is sent as the "relazione" extra.
			cnlIntent.putExtra("relazione", aCell);
			startActivityForResult(cnlIntent,0);
		}
		
		//CELLA SESSIONE
		if(tipocella.equals("cellasessione")){
			CellaTabella aCellaN = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			// The session screen gets the tapped cell as its "sessione" extra.
			SessioneSala aSessione = aCell.getSessioneSala();
			aSessione.setSalas(listaCelle.get(position).getSessioneSala().getSalas());
			cnlIntent = new Intent(getActivity().getApplicationContext(),SchedaSessione.class);
			aCellaN.setSessioneSala(aSessione);
			cnlIntent.putExtra("sessione", aCell);
			startActivityForResult(cnlIntent,0);
		}
		
		//CELLA FILE
		if(tipocella.equals("file")){
			
			// Looks for a stored download whose target matches the file URL; the scan starts at
			// index 1, so the first stored entry is never compared.
			GoGoFile aFile = aCell.getFile();
		
			StoredFiles atoredFile= new StoredFiles();
			String targetfile = "";
			
			if(listaDownload.size()>0){
				for(int q = 1; q< listaDownload.size(); q++){
					atoredFile = listaDownload.get(q);
					targetfile = atoredFile.getTargetfile();	
					if(targetfile.equals(aFile.getUrl())){
						break;
					}
				}
			}
			
		
			// The viewer gets a new cell that carries only the file.
			CellaTabella aCellN = new CellaTabella();
			aCellN.setFile(aFile);
			
			Context context = getActivity().getBaseContext();
			Intent i = new Intent(context, OpenFile.class);
			i.putExtra("file", aCellN);
			startActivityForResult(i, 0);
		}

	}
	/**
	 * grantResults must hold at least one entry, since element 0 is read.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		int x = grantResults[0];
	}
	/**
	 * On a download-complete broadcast, logs the download id (-1 when the extra is absent) and
	 * posts a notification with the fixed id 455, so each new completion replaces the previous
	 * notice.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {
			long refei=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Log.e("IN", ""+refei);
			Log.e("INSIDE", ""+refei);
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getActivity())
					.setSmallIcon(R.drawable.icona72)
					.setContentTitle("DownloadFile")
					.setContentText("All Download completed");
			NotificationManager mNotificationManager =
					(NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(455, mBuilder.build());
		}
	};
	ArrayList<Long> list = new ArrayList<Long>();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds an alert with the given message whose buttons only close it; the caller must call
	 * show().
	 */
	private AlertDialog AlertBox( String message)
	{
		return new AlertDialog.Builder(getActivity())
		.setTitle( "Attention" )
		.setMessage( message )
		.setIcon( R.drawable.icona_alert)
		.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		})
		.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		})
		.create();

	}
	
	/**
	 * Offers Call, which opens the dialer with the profile's mobile number without placing the
	 * call, and SMS, which opens a message to that number. The dialog is returned unshown, and
	 * aCella must carry a profile.
	 */
	private AlertDialog makeAndShowDialogBox(final CellaTabella aCella)
	{
		return new AlertDialog.Builder(getActivity())
		.setTitle( "Question" )
		.setMessage( "Please choose an option?" )
		.setIcon( R.drawable.icona_alert)
		.setPositiveButton( "Call", new DialogInterface.OnClickListener() {
			// do something when the button is clicked
			public void onClick(DialogInterface arg0, int arg1)
			{	
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				Uri uri = Uri.parse("tel:" + aCella.getRelatorebio().getCellulare());
				callIntent.setData(uri);
				startActivity(callIntent);
			}
		})
		.setNegativeButton( "SMS", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("smsto:" + aCella.getRelatorebio().getCellulare());
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(smsIntent);
			}
		})
		.create();

	}
	/**
	 * Reads the saved login object for the current event. A missing file returns a new logData
	 * with an empty logged value; a stream that cannot be opened leaves the new empty logData as
	 * the result.
	 */
	private logData readFromFile() throws OptionalDataException, IOException {
		logData utente = new logData();
		GlobalClass globalVariable = ((GlobalClass)
				getActivity().getApplicationContext());
		String nomefiles = globalVariable.getCodNumEvento();
		// Same file naming as the other stored lists: a fixed prefix plus the event code.
		File filelogin = new File(getActivity().getApplicationContext().getFilesDir(), "loguser"+nomefiles);
		ObjectInputStream input = null; 
		FileInputStream fis2 = null;
		try {
			fis2 = new FileInputStream(filelogin);
		} catch (FileNotFoundException e1) {
			utente.setLoggato("");
			return utente;
		}
		try {
			input = new ObjectInputStream(fis2);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			try {
				if(input!=null)
				utente = (logData) input.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				utente = (logData) input.readObject();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return utente;
	}
	/**
	 * View references for one row. Only the fields needed by that row's layout are filled; the
	 * others stay null.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public CircularTextView badge;
		ImageView qrCode;
		ImageView filtro;
		ImageView image;
		ImageView imageheader;
		Switch meetingS;
	}

	/**
	 * Adapter for the personal area rows. Its count comes from mData, filled by addCella, while
	 * getView reads listaCelle by position, so both must hold the same cells in the same order.
	 */
	class TabellaAdapter extends BaseAdapter {

		/**
		 * Shared listener that fades in each image URI only the first time it is shown by this
		 * adapter.
		 */
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
		DisplayImageOptions optionsrel;
		private LayoutInflater mInflater;
		private ArrayList mData = new ArrayList();
		private TreeSet mSeparatorsSet = new TreeSet();

		/**
		 * The context argument is not read; the inflater comes from the fragment's activity.
		 */
		public TabellaAdapter(Context context){
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Notifies observers on every add; before setListAdapter there are none.
		 */
		public void addCella(final CellaTabella item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		/**
		 * TYPE_MAX_COUNT is set by creaListaCelle, which runs before this adapter is created.
		 */
		@Override
		public int getViewTypeCount() {
			return  TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class CaricaImmagineRel extends SimpleImageLoadingListener {
			/**
			 * Synchronized list of URIs already faded in; entries are never removed, so a URI
			 * fades only once per adapter.
			 */
			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					// Skipped when loading failed (null bitmap), so placeholders never animate.
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}
		/**
		 * Inflates a new row for every call and never reuses convertView. The first chain of
		 * checks picks the layout and fills a new holder; the second fills the views. Types are
		 * compared by reference, which matches because each type in listaCelle comes from a string
		 * literal in this class.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GlobalClass globalVariable = ((GlobalClass)
					getActivity().getApplicationContext());
			// Rebuilt on each call; the polygon drawable stands in while the image loads, when the
			// URI is empty and when loading fails.
			optionsrel = new DisplayImageOptions.Builder()

			.showImageOnLoading(R.drawable.poligono)
			.showImageForEmptyUri(R.drawable.poligono)
			.showImageOnFail(R.drawable.poligono)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
		

			// Dividers are removed on each row build so that the rows join without gaps.
			getListView().setDivider(null);
			getListView().setDividerHeight(0);
			View row = null;

			// Profile text for most rows is read from cella.getAttendee(), not from this cell's
			// own profile.
			CellaTabella acella = listaCelle.get(position);
			RelatoreBio aRelatoreBiol = acella.getRelatorebio();
			String tipocellaS =  listaCelle.get(position).getTipoCella();
			
			System.out.println("getView " + position + " " + row + " type = " + tipocellaS);
			ViewHolder holder = new ViewHolder();
			String tipocella = tipocellaS;
			if (tipocella == "immagine") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_personalareamaster_cella_foto, null);
				holder.image = (ImageView) row.findViewById(R.id.logo);
				holder.qrCode = (ImageView) row.findViewById(R.id.badge);
				holder.filtro = (ImageView) row.findViewById(R.id.filtro);
				holder.textView = (TextView) row.findViewById(R.id.point);
				row.setTag(holder);
			}
			if (tipocella == "nome") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_nome, null);
				holder.textView = (TextView) row.findViewById(R.id.nome);
				row.setTag(holder);
			}
			if (tipocella == "ruolo") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_citta, null);
				holder.textView = (TextView) row.findViewById(R.id.citta);
				row.setTag(holder);
			}
			if (tipocella == "citta") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_citta, null);
				holder.textView = (TextView) row.findViewById(R.id.citta);
				row.setTag(holder);
			}
			if (tipocella == "enablemeeting") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_enablemeeting, null);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.textView2 = (TextView) row.findViewById(R.id.description2);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "myagendabt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "myscanbt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "infobt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "meetbt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "filebt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "elencoAtt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "businessc") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "checkbt") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_bt, null);
				holder.badge = (CircularTextView) row.findViewById(R.id.badge);
				holder.textView = (TextView) row.findViewById(R.id.description);
				holder.image = (ImageView) row.findViewById(R.id.icon);
				row.setTag(holder);
			}
			if (tipocella == "bio") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_info, null);
				holder.textView = (TextView) row.findViewById(R.id.info);
				row.setTag(holder);
			}
			if (tipocella == "desc") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_info, null);
				holder.textView = (TextView) row.findViewById(R.id.info);
				row.setTag(holder);
			}
			if (tipocella == "spaziod") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.cella_spazio, null);
				row.setTag(holder);
			}	
			if (tipocella == "header") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_separator, null);
				holder.textView = (TextView) row.findViewById(R.id.description);
				row.setTag(holder);
			}
			if (tipocella == "titoloinfo") {

				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_separator, null);
				holder.textView = (TextView) row.findViewById(R.id.description);
				row.setTag(holder);
			}
			if (tipocella == "titoloimpegni") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_separator, null);
				holder.textView = (TextView) row.findViewById(R.id.description);
				row.setTag(holder);
			}
			if (tipocella == "titoloimpegni0") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.privateareamaster_cella_separator, null);
				holder.textView = (TextView) row.findViewById(R.id.description);
				row.setTag(holder);
			}
			if (tipocella == "cell") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "tel") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "web") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "mail") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "tw") {

				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "fb") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "linkedin") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "google") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_link, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				holder.textView = (TextView) row.findViewById(R.id.link);
				row.setTag(holder);
			}
			if (tipocella == "involved") {	
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_cella_involved, null);
				holder.textView = (TextView) row.findViewById(R.id.involved);
				row.setTag(holder);
			}
			if (tipocella == "headertabella") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.cella_header, null);
				// Only the second layout is kept; the first one inflated here is discarded at
				// once.
				row = mInflater.inflate(R.layout.home_cella_header, null);
				holder.imageheader = (ImageView) row.findViewById(R.id.imageView1);
				row.setTag(holder);
			}
			if (tipocella == "cellarelazione") {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_internotabella, null);
				holder.textView = (TextView) row.findViewById(R.id.location);
				holder.textView2 = (TextView) row.findViewById(R.id.indirizzo);
				row.setTag(holder);
				holder.textView3 = (TextView) row.findViewById(R.id.textView6);
				row.setTag(holder);
			}
			if (tipocella == "cellasessione") {	
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.scheda_relatore_internotabella, null);
				holder.textView = (TextView) row.findViewById(R.id.location);
				holder.textView2 = (TextView) row.findViewById(R.id.indirizzo);
				holder.textView3 = (TextView) row.findViewById(R.id.textView6);
				row.setTag(holder);
			}
			if (tipocella == "chiusuratabella") {	
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.cella_chiusura, null);
				row.setTag(holder);
			}
			if (tipocella == "file") {	
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.cella_file, null);
				holder.textView = (TextView) row.findViewById(R.id.orario);
				holder.textView2 = (TextView) row.findViewById(R.id.location);
				row.setTag(holder);
		
			}

			// The agenda label comes from the configuration's menu 9 entry; the badge is hidden by
			// alpha 0.
			if (tipocella == "myagendabt") {

				String lingua = globalVariable.getLanguage();
				String nome = globalVariable.getConfigurazione().getMenu9();
				holder.textView.setText(nome);
				holder.badge.setText("");
				// Theme color as "#rrggbb" in lowercase hex, for example R=255, G=128, B=0 gives
				// "#ff8000".
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				// The drawable is looked up by name at runtime; a name missing from the package
				// gives 0.
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag9", null, null);	
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				holder.badge.setAlpha(0);
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);

			}
			
			//MEETINGS BUTTON
			if (tipocella == "enablemeeting") {
				// Button text is "Cambia" for Italian and "Change" for every other language; the
				// status reads "Meeting On" only when the attendee's meeting value is "1".
				Locale locale = getResources().getConfiguration().locale;
				String language = globalVariable.getLanguage();
				String lingua = "en";
				if (language != null && !language.equals("")) {
					lingua = language.substring(0, 2);
				}
				String nome = "Change";
				if(lingua.equals("it")) {
					nome = "Cambia";
				}
				holder.textView2.setText(nome);
				if(cella.getAttendee().getMeetingAv().equals("1")){
					holder.textView.setText("Meeting On");
				}else{
					holder.textView.setText("Meeting Off");
				}
				
			}
			
			//BUTTON MYSCAN
			if (tipocella == "myscanbt") {
				String lingua = globalVariable.getLanguage();
				globalVariable.getConfigurazione().getMenu9();
				String nome = "Scanner";
				holder.textView.setText(nome);
				holder.badge.setText("");
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag99", null, null);	
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				holder.badge.setAlpha(0);
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}
			
			//BUTTON DOCUMENTS
			if (tipocella == "filebt") {
				String lingua = globalVariable.getLanguage();
				holder.textView.setText("Documents");
				// Badge shows the size of the file list the cell carries.
				String tot = Integer.toString(acella.getLfiles().size());
				holder.badge.setText(tot);
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag17", null, null);	
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
		
			}

			//BUTTON ATTENDEES LIST
			if (tipocella == "elencoAtt") {	
				String lingua = globalVariable.getLanguage();
				String nome = "";
				// Labels come from the fields set in reloadView.
				nome = checkInText;
				holder.textView.setText(nome);
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag13", null, null);	
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}

			//BUTTON BUSINESS CARD COLLECTOR
			if (tipocella == "businessc") {
				String lingua = globalVariable.getLanguage();
				String nome = "";
				nome = businessText;
				holder.textView.setText(nome);
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag15", null, null);	
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}

			//BUTTON MEETING LIST
			if(tipocella == "meetbt"){
				String lingua = globalVariable.getLanguage();
				holder.textView.setText("Meetings");
				String tot = Integer.toString(listaMeeting.size());
				holder.badge.setText(tot);
				// The badge is visible only when there is at least one meeting.
				if(listaMeeting.size()>0)
					holder.badge.setAlpha(1);
				else
					holder.badge.setAlpha(0);
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/iconag13", null, null);	
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}

			//BUTTON CHECKIN LIST
			if (tipocella == "checkbt") {
				String lingua = globalVariable.getLanguage();
				String etichetta = "Passages";
				holder.textView.setText(etichetta);
				holder.badge.setText("");
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				// The badge shows the passage count, or is hidden by alpha 0 when there are none.
				if(listaPassaggi.size()>0){
					holder.badge.setText(String.valueOf(listaPassaggi.size()));
				}else{
					holder.badge.setAlpha(0);
				}
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/codicebarre", null, null);
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}

			//BUTTON COMUNICAZIONI PRIVATE
			if (tipocella == "infobt") {
				String lingua = globalVariable.getLanguage();
				String etichetta ="";
				boolean flag = false;
				// Label by language code, with English for any code not listed; the chosen label
				// is stored for the tap handler.
				if(lingua.equals("en")){
					etichetta = "Private Communications";
					flag = true;
				}
				if(lingua.equals("it")){
					etichetta = "Comunicazioni Private";
					flag = true;
				}
				if(lingua.equals("de")){
					etichetta = "Private Nachricht";
					flag = true;
				}
				if(lingua.equals("fr")){
					etichetta = "Message Privé";
					flag = true;
				}
				if(lingua.equals("es")){
					etichetta = "Mesaie Privado";
					flag = true;
				}
				if(flag==false)
					etichetta = "Private Communications";
				holder.textView.setText(etichetta);
				titoloComm = etichetta;
				holder.badge.setText("!");
				String hex = String.format("#%02x%02x%02x", globalVariable.getR(), globalVariable.getG(), globalVariable.getB());
				holder.badge.setSolidColor(hex);
				holder.badge.setTextColor(Color.argb(255, 255, 255, 255));
				int idImg = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/inbox", null, null);	
				holder.image.setColorFilter(Color.argb(255, 80, 80, 80));
				holder.image.setImageResource(idImg);
			}
			if(tipocella == "nome"){
				// Full name is first name, a space, then surname.
				holder.textView.setText(cella.getAttendee().getName()+" "+cella.getAttendee().getSurname());

			}
			if(tipocella == "ruolo"){
				// With role and company both set, shows "role - company". Otherwise it shows the
				// company when the profile's role is empty, or the role alone.
				if(!cella.getAttendee().getRuoloazienda().equals("")&&!cella.getAttendee().getNomeazienda().equals(""))
					holder.textView.setText(cella.getAttendee().getRuoloazienda()+" - "+cella.getAttendee().getNomeazienda());
				else if(aRelatoreBiol.getRuoloazienda().equals(""))
					holder.textView.setText(cella.getAttendee().getNomeazienda());
				else
					holder.textView.setText(cella.getAttendee().getRuoloazienda());
			}
			if(tipocella == "citta"){
				// With both set, shows "Milano (Italia)"; otherwise "(country)" when the profile's
				// city is empty, or just the city.
				if(!cella.getAttendee().getCitta().equals("")&&!cella.getAttendee().getPaese().equals(""))
					holder.textView.setText(cella.getAttendee().getCitta()+" ("+cella.getAttendee().getPaese()+")");
				else if(aRelatoreBiol.getCitta().equals(""))
					holder.textView.setText("("+cella.getAttendee().getPaese()+")");
				else
					holder.textView.setText(cella.getAttendee().getCitta());
			}
			if(tipocella == "immagine"){
				StoredFiles afile2 = new StoredFiles();
				// Without a photo URL, the filter overlay is tinted with the theme color; with
				// one, the image loads and the overlay is made transparent.
				if(cella.getAttendee().getUrl().equals("")){
					holder.filtro.setColorFilter(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
				}else{
					imageLoader2.displayImage(cella.getAttendee().getUrl() , holder.image ,optionsrel, caricaImageRelListener);
					holder.filtro.setAlpha(0);
				}
				// Game events show a 50 by 50 circle in the theme color, with the current point
				// text placed over the QR view instead of a QR code.
				if(globalVariable.getTypeEvento().equals("Game")){
					Bitmap bm = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
					bm.eraseColor(Color.argb(255, globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
					RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bm);
					// A corner radius of half the width makes the square bitmap a circle.
					dr.setCornerRadius(bm.getWidth() / 2);
					holder.qrCode.setImageDrawable(dr);
					ProgrammaParser pr = new ProgrammaParser();
					String point = pr.getCurrentPoint(getActivity().getApplicationContext());
					holder.textView.setText(point);
					holder.textView.setX(holder.qrCode.getX());
					holder.textView.setTextColor(Color.WHITE);
				}else{
					// 4 is View.INVISIBLE: the point text keeps its space but is not shown outside
					// game events.
					holder.textView.setVisibility(4);
					try {
						// Scan type "p" encodes the login password; any other type encodes the
						// attendee's ticket.
						if(globalVariable.getScanType().equals("p")){
							// For event code "381" the QR view is set to GONE (8), though a bitmap
							// is still assigned below.
							if(globalVariable.getCodNumEvento().equals("381")){
								holder.qrCode.setVisibility(8);
							}
							Bitmap bitmapq = encodeAsBitmap(psw);
							holder.qrCode.setImageBitmap(bitmapq);
						}else{
							Bitmap bitmapq = encodeAsBitmap(cella.getAttendee().getTicket());
							holder.qrCode.setImageBitmap(bitmapq);
						}
					}catch (WriterException e) {
						e.printStackTrace();
					}

				}

			}
			if(tipocella == "bio"){
				// Links of any kind in the text become clickable.
				holder.textView.setAutoLinkMask(Linkify.ALL);
				holder.textView.setClickable(true);
				holder.textView.setText(cella.getAttendee().getInfo());	
			}
			if(tipocella == "desc"){
				holder.textView.setAutoLinkMask(Linkify.ALL);
				holder.textView.setClickable(true);
				holder.textView.setText(cella.getAttendee().getDesc());	
			}
			// Section titles by language code, with English for any code not listed.
			if(tipocella == "titoloimpegni"){

				String lingua = globalVariable.getLanguage();
				String etichetta ="";
				boolean flag = false;
				if(lingua.equals("en")){
					etichetta = "Activities";
					flag = true;
				}
				if(lingua.equals("it")){
					etichetta = "Attività";
					flag = true;
				}
				if(lingua.equals("de")){
					etichetta = "Beschäftigung";
					flag = true;
				}
				if(lingua.equals("fr")){
					etichetta = "Activité";
					flag = true;
				}
				if(lingua.equals("es")){
					etichetta = "Actividad";
					flag = true;
				}

				if(flag==false)
					etichetta = "Activities";
				holder.textView.setText(etichetta);	
			}
			
			if(tipocella == "titoloinfo"){

				String lingua = globalVariable.getLanguage();
				String etichetta ="";
				boolean flag = false;
				if(lingua.equals("en")){
					etichetta = "Private Communications";
					flag = true;
				}
				if(lingua.equals("it")){
					etichetta = "Comunicazioni Private";
					flag = true;
				}
				if(lingua.equals("de")){
					etichetta = "Private Nachricht";
					flag = true;
				}
				if(lingua.equals("fr")){
					etichetta = "Message Privé";
					flag = true;
				}
				if(lingua.equals("es")){
					etichetta = "Mesaie Privado";
					flag = true;
				}
				if(flag==false)
					etichetta = "Private Communications";
				holder.textView.setText(etichetta);	

			}
			
			// The session header row shows no text.
			if(tipocella == "header"){
				holder.textView.setText("");	
			}
			// Phone rows show the attendee's numbers; social rows show a fixed short label next to
			// their icon.
			if(tipocella == "cell"){
				holder.textView.setText(cella.getAttendee().getCellulare());	
				holder.imageheader.setImageResource(R.drawable.phone);
			}
			if(tipocella == "tel"){
				holder.textView.setText(cella.getAttendee().getTelefono());	
				holder.imageheader.setImageResource(R.drawable.phone);
			}
			if(tipocella == "web"){
				holder.textView.setText(cella.getAttendee().getWeb());
				holder.imageheader.setImageResource(R.drawable.website);
			}
			if(tipocella == "mail"){
				holder.textView.setText(cella.getAttendee().getMail());	
				holder.imageheader.setImageResource(R.drawable.mail);
			}
			if(tipocella == "tw"){
				holder.textView.setText("twitter");
				holder.imageheader.setImageResource(R.drawable.twitter);
			}
			if(tipocella == "fb"){
				holder.textView.setText("fb");
				holder.imageheader.setImageResource(R.drawable.facebook);
			}
			if(tipocella == "linkedin"){
				holder.textView.setText("link");
				holder.imageheader.setImageResource(R.drawable.linkedin);
			}
			if(tipocella == "google"){
				holder.textView.setText("google");
				holder.imageheader.setImageResource(R.drawable.google);
			}
			if(tipocella == "involved"){
				holder.textView.setText("Sessions");	
				holder.textView.setTextColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
			}
			if(tipocella == "headertabella"){
			 	holder.imageheader.setBackgroundColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
			}
			if(tipocella == "cellarelazione"){
				RelazioneProgramma aRelaz = acella.getRelazioneProgramma();
				holder.textView.setText(aRelaz.getData() +"   " +aRelaz.getOrario()  );
				holder.textView2.setText(aRelaz.getTitle());
				holder.textView3.setText(aRelaz.getSessione().getDescluogo());
				holder.textView3.setTextColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
			}
			if(tipocella == "cellasessione"){
				// The session date arrives as yyyy-MM-dd and is shown as dd/MM/yy, for example
				// "2019-05-03" becomes "03/05/19". A date in another form leaves date null for the
				// formatter.
				SessioneSala aSession = listaCelle.get(position).getSessioneSala();
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = fmt.parse(aSession.getData());
				} catch (ParseException e) {
					e.printStackTrace();
				}     
				SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yy");
				String formatted = fmtOut.format(date);
				holder.textView.setText(formatted +"   " +aSession.getOrario()+ "   " +aSession.getDescluogo());
				holder.textView2.setText(aSession.getTitle());
				holder.textView3.setText(aSession.getSalas());
				holder.textView3.setTextColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
			}
			if(tipocella == "file"){
				GoGoFile afile = acella.getFile();
				// The file label is shown when set, otherwise the file name; the type always goes
				// on the second line.
				if(!afile.getLabel().equals("")){
					holder.textView.setText(afile.getLabel());
					holder.textView2.setText(afile.getType());
				}else{
					holder.textView.setText(afile.getName());
					holder.textView2.setText(afile.getType());
				}

			}
			// row stays null when the cell's type matches none of the branches above.
			return row;

		}
	}

	/**
	 * Loads the stored event data and the user's profile in the background. It sets ricerca and
	 * nofound for onPostExecute, which either starts the online search or builds and binds the
	 * rows.
	 */
	class FillDataTaskPersonal extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			// Reset on each run so that only this run's outcome decides whether rows are built.
			nofound = "false";
			GlobalClass globalVariable = ((GlobalClass)
					getActivity().getApplicationContext());
			// Global lists are the starting values; each file read below replaces them when it
			// succeeds.
			listaRelazioni = globalVariable.getRelazioni();	
			listaRelatori  = globalVariable.getRelatori();
			String n = globalVariable.getCodNumEvento();
			ObjectInputStream input = null; 
			ObjectInputStream input2 = null; 
			logData utente = new logData();
			// readFromFile returns an empty logData when no login file exists, so user and psw
			// come from that default.
			try {
				utente = readFromFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			user = utente.getUser();
			psw = utente.getPsw();
			// Attendees of this event, read from "Attendees" plus the event code; the same open,
			// wrap and read steps repeat for each stored file below, and each failure only prints
			// a stack trace.
			File filelistarelatori2 = new File(getActivity().getApplicationContext().getFilesDir(), "Attendees"+n);
			FileInputStream fis1 = null;
			try {
				fis1 = new FileInputStream(filelistarelatori2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(fis1!=null)
			try {
				input2 = new ObjectInputStream(fis1);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {

				try {
					if(input2!=null)
					listaRelatoris = (List<Attendee>) input2.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			File filelistarelatori = new File(getActivity().getApplicationContext().getFilesDir(), "listarelatori"+n);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(filelistarelatori);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(fis!=null)
			try {
				input = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {

				try {
					if(input!=null)
					listaRelatori = (List<Relatore>) input.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// A failed speaker read can leave null here, so it is replaced by an empty list before
			// the loops.
			if(listaRelatori==null)
				listaRelatori = new ArrayList<Relatore>();
			// First speaker whose mail equals the login user; the loop below repeats the same
			// match.
			for(int i=0; i<listaRelatori.size(); i++){
				Relatore s = listaRelatori.get(i);	
				if(s.getMail().equals(user)){
					oggettoRelatore = s;
					cella.setRelatore(s);
					break;	
				}
			}
			for(int i=0; i<listaRelatori.size(); i++){
				Relatore s = listaRelatori.get(i);	
				if(s.getMail().equals(user)){
					oggettoRelatore = s;
					cella.setRelatore(s);
					break;	
				}
			}		
			// First attendee whose mail equals the login user; it is stored both in cella and in
			// attendeeBio.
			for(int i=0; i<listaRelatoris.size(); i++){
				Attendee s = listaRelatoris.get(i);
				if(s.getMail().equals(user)){
					cella.setAttendee(s);
					attendeeBio = s;
					break;	
				}
			}

			Date d1 = new Date();
			long s1 = d1.getTime();
			Log.v("Recupero Dati", "Relazioni "+s1);
			File filerelazioni = new File(getActivity().getApplicationContext().getFilesDir(), "listarelazioni"+n);
			FileInputStream fis2 = null;
			try {
				fis2 = new FileInputStream(filerelazioni);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(fis2!=null)
			try {
				input = new ObjectInputStream(fis2);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				input = null;
			} catch (IOException e) {
				e.printStackTrace();
				input = null;
			}
			try {

				try {
					// fis2 and input are both checked because a stream that fails to open is reset
					// to null above.
					if(fis2!=null && input!=null)
					listaRelazioni = (List<RelazioneProgramma>) input.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Date s13 = new Date();
			long s22 = s13.getTime();
			Log.v(" Fine Recupero Dati", "Recupero Relazioni "+s22);
			Date d12 = new Date();
			Log.v("Recupero Dati", "Relatori "+d12);
			Date s23 = new Date();
			Log.v(" Fine Recupero Dati", "Recupero Relatori "+s23);
			
			Date d13 = new Date();
			long s12 = d13.getTime();
			Log.v("Recupero Dati", "Recupero Lista Sessioni Relazioni "+s12);
			// Session cells searched by creaListaCelle, read from "listacercap" plus the event
			// code.
			File filelistacercap = new File(getActivity().getApplicationContext().getFilesDir(), "listacercap"+n);
			FileInputStream fis4 = null;
			try {
				fis4 = new FileInputStream(filelistacercap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(fis4!=null)
			try {
				input2 = new ObjectInputStream(fis4);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				input2 = null;
			} catch (IOException e) {
				e.printStackTrace();
				input2 = null;
			}
			try {

				try {
					if(fis4!=null && input2!=null)
					listaCercap = (List<CellaTabella>) input2.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Without a matching attendee, the speaker match is dropped too, so the first branch
			// below is taken.
			if(attendeeBio==null)
				oggettoRelatore = null;

			// Each run starts from a new profile with every field null; the branches below fill
			// it.
			aRelatoreBio   =  new RelatoreBio(null, null, null, null, null, null, null, null,
					null, null, null, null, null, null, null, null, null, null, null, null,
					null);
			// With no match, every text field gets the URL value of a new Attendee, and the name
			// comes from its name, so the name check at the end decides whether the online search
			// runs.
			if(oggettoRelatore == null &&(attendeeBio == null)){
				Attendee attendeeO = new Attendee();
				aRelatoreBio.setCellulare(attendeeO.getUrl());
				aRelatoreBio.setCellulare(attendeeO.getUrl());
				aRelatoreBio.setCitta(attendeeO.getUrl());
				aRelatoreBio.setCodrelgogo(attendeeO.getUrl());
				aRelatoreBio.setDesc(attendeeO.getUrl());
				aRelatoreBio.setFacebook(attendeeO.getUrl());
				aRelatoreBio.setGoogle(attendeeO.getUrl());
				aRelatoreBio.setInfo(attendeeO.getUrl());
				aRelatoreBio.setLinkedin(attendeeO.getUrl());
				aRelatoreBio.setMail(attendeeO.getUrl());
				aRelatoreBio.setName(attendeeO.getName());
				aRelatoreBio.setSurname(attendeeO.getSurname());
				aRelatoreBio.setNomeazienda(attendeeO.getUrl());
				aRelatoreBio.setPaese(attendeeO.getUrl());
				aRelatoreBio.setRuoloazienda(attendeeO.getUrl());
				aRelatoreBio.setSurname(attendeeO.getUrl());
				aRelatoreBio.setTelefono(attendeeO.getUrl());
				aRelatoreBio.setTwitter(attendeeO.getUrl());
				aRelatoreBio.setUrl(attendeeO.getUrl());
				aRelatoreBio.setWeb(attendeeO.getUrl());
			}else{
				//EXHIBITOR??
				if( oggettoRelatore instanceof Relatore ){
					// Speaker path: personal data comes from the matched attendee, and the program
					// talks are those in listaRelazioni whose code matches one of the speaker's
					// relations.
					Relatore rel = cella.getRelatore();
					aRelatoreBio.setCellulare(attendeeBio.getCellulare());
					aRelatoreBio.setCitta(attendeeBio.getCitta());
					aRelatoreBio.setCodrelgogo(attendeeBio.getCodrelgogo());
					aRelatoreBio.setDesc(cella.getAttendee().getDesc());
					aRelatoreBio.setFacebook(attendeeBio.getFacebook());
					aRelatoreBio.setGoogle(attendeeBio.getGoogle());
					aRelatoreBio.setInfo(attendeeBio.getInfo());
					aRelatoreBio.setLinkedin(attendeeBio.getLinkedin());
					aRelatoreBio.setMail(attendeeBio.getMail());
					aRelatoreBio.setName(attendeeBio.getName());
					aRelatoreBio.setNomeazienda(attendeeBio.getNomeazienda());
					aRelatoreBio.setPaese(attendeeBio.getPaese());
					aRelatoreBio.setRuoloazienda(attendeeBio.getRuoloazienda());
					aRelatoreBio.setSurname(attendeeBio.getSurname());
					aRelatoreBio.setTelefono(attendeeBio.getTelefono());
					aRelatoreBio.setTwitter(attendeeBio.getTwitter());
					aRelatoreBio.setUrl(attendeeBio.getUrl());
					aRelatoreBio.setWeb(attendeeBio.getWeb());
					aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
					aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
					aRelatoreBio.setLogged(cella.getAttendee().getLogged());
					aRelatoreBio.setGroups(cella.getAttendee().getGroups());
					// For each speaker relation, every program talk with an equal code is added,
					// so a code present twice in the program adds both talks.
					List<RelazioneProgramma> listarelazioniprogramma = new ArrayList<RelazioneProgramma>();			
					if((listaRelazioni!=null)&& (rel.getRelazioni()!=null)){
						for(int i=0; i< rel.getRelazioni().size(); i++ ){
							RelazioneRelatori aRelazioneRelatori = rel.getRelazioni().get(i);
							String codrelazio = aRelazioneRelatori.getCodrelazgogo();
							for(int r = 0; r< listaRelazioni.size(); r++ ){
								RelazioneProgramma aRelazioneProgramma = listaRelazioni.get(r);
								if(codrelazio.equals(aRelazioneProgramma.getCodrelazgogo()))
									listarelazioniprogramma.add(aRelazioneProgramma);
							}
						}
					}
					aRelatoreBio.setListarelazioniprogramma(listarelazioniprogramma);
					List<GoGoFile> listarelazionifile = attendeeBio.getFiles();
					aRelatoreBio.setListarelazionifiles(listarelazionifile);

				} else {
					// Attendee-only path: the profile is copied from the attendee held in cella.
					if(null != listaRelatori){

						// When the cell carries a program speaker, speakers are matched on the
						// code of a new RelatoreProgramma, and the talks collected are those
						// listing that speaker.
						if(cella.getRelatoreProgramma()!=null){
							RelatoreProgramma rela = new RelatoreProgramma();
							for(int i = 0 ; i< listaRelatori.size(); i ++){
								if(listaRelatori.get(i)instanceof Relatore){
									String sO = listaRelatori.get(i).getCodrelgogo();
									if(rela.getCodrelgogo().equals(sO)){
										Relatore retro = listaRelatori.get(i);
										aRelatoreBio.setCellulare(attendeeBio.getCellulare());
										aRelatoreBio.setCitta(attendeeBio.getCitta());
										aRelatoreBio.setCodrelgogo(attendeeBio.getCodrelgogo());
										aRelatoreBio.setDesc(cella.getAttendee().getDesc());
										aRelatoreBio.setFacebook(attendeeBio.getFacebook());
										aRelatoreBio.setGoogle(attendeeBio.getGoogle());
										aRelatoreBio.setInfo(attendeeBio.getInfo());
										aRelatoreBio.setLinkedin(attendeeBio.getLinkedin());
										aRelatoreBio.setMail(attendeeBio.getMail());
										aRelatoreBio.setName(attendeeBio.getName());
										aRelatoreBio.setNomeazienda(attendeeBio.getNomeazienda());
										aRelatoreBio.setPaese(attendeeBio.getPaese());
										aRelatoreBio.setRuoloazienda(attendeeBio.getRuoloazienda());
										aRelatoreBio.setSurname(attendeeBio.getSurname());
										aRelatoreBio.setTelefono(attendeeBio.getTelefono());
										aRelatoreBio.setTwitter(attendeeBio.getTwitter());
										aRelatoreBio.setUrl(attendeeBio.getUrl());
										aRelatoreBio.setWeb(attendeeBio.getWeb());
										aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
										aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
										aRelatoreBio.setLogged(cella.getAttendee().getLogged());
										aRelatoreBio.setGroups(cella.getAttendee().getGroups());
										List<RelazioneProgramma> listarelazioni = new ArrayList<RelazioneProgramma>();	
										for(int w = 0; w< listaRelazioni.size(); w++){
											RelazioneProgramma aRela = listaRelazioni.get(w);
											for(int h= 0; h< aRela.getRelatori().size(); h++){
												RelatoreProgramma  aRelPro = aRela.getRelatori().get(h);	
												String accetta = aRelPro.getCodrelgogo();
												if(accetta.equals(retro.getCodrelgogo())){
													listarelazioni.add(aRela);
												}
											}
										}
										aRelatoreBio.setListarelazioniprogramma(listarelazioni);
										List<GoGoFile> files = attendeeBio.getFiles();
										aRelatoreBio.setListarelazionifiles(files);
									}
								}
							}
						}else{
							// Each attendee's code is compared with itself, so every iteration
							// with a non-null code copies the attendee held in cella and sets an
							// empty talk list.
							for(int i = 0 ; i< listaRelatoris.size(); i ++){
								Attendee rela =	listaRelatoris.get(i);
								if(rela instanceof Attendee){
									String sO = listaRelatoris.get(i).getCodrelgogo();
									if(rela.getCodrelgogo().equals(sO)){
										Attendee retro = cella.getAttendee();
										aRelatoreBio.setCellulare(retro.getCellulare());
										aRelatoreBio.setCitta(retro.getCitta());
										aRelatoreBio.setCodrelgogo(retro.getCodrelgogo());
										aRelatoreBio.setDesc(cella.getAttendee().getDesc());
										aRelatoreBio.setFacebook(retro.getFacebook());
										aRelatoreBio.setGoogle(retro.getGoogle());
										aRelatoreBio.setInfo(retro.getInfo());
										aRelatoreBio.setLinkedin(retro.getLinkedin());
										aRelatoreBio.setMail(retro.getMail());
										aRelatoreBio.setName(retro.getName());
										aRelatoreBio.setNomeazienda(retro.getNomeazienda());
										aRelatoreBio.setPaese(retro.getPaese());
										aRelatoreBio.setRuoloazienda(retro.getRuoloazienda());
										aRelatoreBio.setSurname(retro.getSurname());
										aRelatoreBio.setTelefono(retro.getTelefono());
										aRelatoreBio.setTwitter(retro.getTwitter());
										aRelatoreBio.setUrl(retro.getUrl());
										aRelatoreBio.setWeb(retro.getWeb());
										aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
										aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
										aRelatoreBio.setLogged(cella.getAttendee().getLogged());
										aRelatoreBio.setGroups(cella.getAttendee().getGroups());
										List<RelazioneProgramma> listarelazioni = new ArrayList<RelazioneProgramma>();	
										aRelatoreBio.setListarelazioniprogramma(listarelazioni);
										
										List<GoGoFile> files = retro.getFiles();
										aRelatoreBio.setListarelazionifiles(files);
									}
								}
							}
						}	
					}			
				}
				// Passages are read only when a user matched; the "passaggi" file is read only
				// when it opened.
				String nomefiles = globalVariable.getCodNumEvento();
				File filepasssggi = new File(getActivity().getApplicationContext().getFilesDir(),
						"passaggi"+nomefiles);
				FileInputStream fis1b = null;
				try {
					fis1b = new FileInputStream(filepasssggi);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if(fis1b!=null)
				try {
					input = new ObjectInputStream(fis1b);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					input = null;
				} catch (IOException e) {
					e.printStackTrace();
					input = null;
				}
				if(fis1b!=null)
				try {

					try {
						listaPassaggi = (List<PassaggioT>) input.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			// A null name, or a name and surname that are both empty, starts the online search;
			// any other name marks the profile found so that the rows are built.
			if(aRelatoreBio.getName()!=null){
				if((aRelatoreBio.getName().equals(""))&& (aRelatoreBio.getSurname().equals(""))){
					ricerca = true;
				}else{
					nofound = "true";
				}

			}else{
				ricerca = true;
			}
			return true;
		}
		/**
		 * Runs on the UI thread. On the search path the loading dialog closes and RicercaOnline
		 * shows its own; otherwise the rows are built and bound when nofound is "true", and the
		 * dialog is dismissed on every path.
		 */
		@Override
		protected void onPostExecute(Object result ){
			if (ricerca){
				new PersonalAreaMaster.RicercaOnline().execute();
				dialog.dismiss();
			}
			if(nofound.equals("true")){
				creaListaCelle();
				Context context = getActivity().getApplicationContext();
				TabellaAdapter table = new TabellaAdapter(context);
				for(int s= 0; s< listaCelle.size(); s++){
					table.addCella(listaCelle.get(s));
				}
				setListAdapter(table);	
				dialog.dismiss();	
			}else{
				//DISABILITO LOADING
				dialog.dismiss();
			}		
		}
	}

	/**
	 * Online fallback when no local profile was found. On the first run it asks the server for
	 * this user's attendee record and then calls reloadView again; after that first run it only
	 * closes its dialog, so a profile that is still missing causes at most one extra reload.
	 */
	private class RicercaOnline extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Replaces the pdLoading reference; onPostExecute dismisses this dialog.
			pdLoading = ProgressDialog.show(getActivity(), "Loading...", "We're recovering your Data...", true);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String userId = "";
			GlobalClass globalVariable = ((GlobalClass)
					getActivity().getApplicationContext());
			
			// The server query only happens before the first search completes; later runs set
			// nofound to "true" and return.
			if(!firstsearch){
				AttendeesParser parser = new AttendeesParser();
				List<Attendee> listaPartecipante = new ArrayList<Attendee>();
				try {
					logData utente = globalVariable.getLogData(getActivity().getApplicationContext());
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().
							getApplicationContext());
					String restoredAuth = prefs.getString("authentication", "");
					if (utente!= null){
						String user2Id = utente.getGogoId();
						userId = utente.getUser();
					}
					String lang = globalVariable.getLanguage();
					String codn = globalVariable.getCodNumEvento();
					// Page 1 with a limit of 1, filtered by the login user, encoded with
					// Uri.encode; the password and second user id are encoded the same way.
					String pageN = "1";
					String urlN ="";
					String numcellecerc = "1";
					urlN = "https://manage.eventportal.example/xml/attendee_research.xml?event_id="+ codn+"&lang="+lang+"&page="+pageN+"&limit="+numcellecerc+"&q="+Uri.encode(userId)+"&token="+globalVariable.getTokenStaff()+"&psw="+Uri.encode(globalVariable.getPswUser())+"&user="+Uri.encode(globalVariable.getUserId_2());
					// The returned list is only used to set nofound; any stored data the parser
					// writes is what the following reloadView reads from the files.
					listaPartecipante  =  parser.caricaOrdinata(urlN,onLine, getActivity().getApplicationContext(),userId);
					Log.v("fine parse parse", "attendees");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				if(listaPartecipante.size()>0){
					nofound = "false";
				}
				dismissdialog ="true";
			}else{
				nofound = "true";
			}
			return true;

		}
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);	
			// After the first search completes, firstsearch becomes true and reloadView runs
			// FillDataTaskPersonal again with the files as they now stand.
			if(firstsearch){
				pdLoading.dismiss();
			}else{
				pdLoading.dismiss();
				firstsearch =true;
				reloadView();
			}
		
		}

	}

	
	
	
	/**
	 * Runs on each resume and repeats the RicercaOnline query while no search has completed; it
	 * changes no flags, and the list it gets back is not read here.
	 */
	private class getProfile extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Shares the pdLoading field with RicercaOnline and dismisses it in onPostExecute.
			pdLoading = ProgressDialog.show(getActivity(), "Loading...", "Loading...", true);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String userId = "";
			GlobalClass globalVariable = ((GlobalClass)
					getActivity().getApplicationContext());
			
			// Skipped once RicercaOnline has set firstsearch, so after that first search only the
			// dialog opens and closes.
			if(!firstsearch){
				AttendeesParser parser = new AttendeesParser();
				List<Attendee> listaPartecipante = new ArrayList<Attendee>();
				try {
					logData utente = globalVariable.getLogData(getActivity().getApplicationContext());
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().
							getApplicationContext());
					String restoredAuth = prefs.getString("authentication", "");
					if (utente!= null){
						String user2Id = utente.getGogoId();
						userId = utente.getUser();
					}
					String lang = globalVariable.getLanguage();
					String codn = globalVariable.getCodNumEvento();
					String pageN = "1";
					String urlN ="";
					String numcellecerc = "1";
					// Same request as in RicercaOnline: page 1, limit 1, filtered by the login
					// user.
					urlN = "https://manage.eventportal.example/xml/attendee_research.xml?event_id="+ codn+"&lang="+lang+"&page="+pageN+"&limit="+numcellecerc+"&q="+Uri.encode(userId)+"&token="+globalVariable.getTokenStaff()+"&psw="+Uri.encode(globalVariable.getPswUser())+"&user="+Uri.encode(globalVariable.getUserId_2());
					listaPartecipante  =  parser.caricaOrdinata(urlN,onLine, getActivity().getApplicationContext(),userId);
					Log.v("fine parse parse", "attendees");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				
			}
			return true;

		}
		/**
		 * Dismisses the dialog held in pdLoading when the task finishes.
		 */
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);	
		
			pdLoading.dismiss();
			
		
		}

	}

	
}
