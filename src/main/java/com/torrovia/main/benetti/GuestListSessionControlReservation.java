/*
 * Shows an event timetable as a list of rooms, sessions and talks, split into one tab per day
 * ("Part n" tabs for Game events), and opens attendee, scan, location or sponsor screens from
 * taps. onCreate colours the action bar from the configured colour, reads the place and tag
 * filters from the Intent and calls creaVistaPrincipale, which starts FillDataTask. That task
 * loads serialized attendees, programme days and, for Game events, per-session progress in the
 * background; on the UI thread it then fills datiSale, builds a SalaAdapter and creates the tabs.
 * A tab-change listener rebuilds the adapter for the selected day from the same lists, and
 * recoveUp is shared by onResume and the background task.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.torrovia.main.gogofiles.CardClass;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.espositori.Espositore;
import info.parser.programmi.Giorno;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.Sala;
import info.parser.programmi.SessioneSala;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class GuestListSessionControlReservation extends ListActivity implements OnItemClickListener {
	/**
	 * View type codes returned by SalaAdapter.getItemViewType. Android requires them to be
	 * distinct and within 0 to getViewTypeCount()-1, and SalaAdapter derives that count as
	 * TYPE_SESSIONE+1, so TYPE_SESSIONE must stay the largest of the three.
	 */
	public int TYPE_RELAZIONE=0;
	public int TYPE_SEPARATOR=1;
	public int TYPE_SESSIONE=2;

	/**
	 * Checked by SalaAdapter.caricaimmagine; the sponsor image is requested only while this is
	 * false.
	 */
	boolean caricato =false;
	public Intent cnlIntent = null; 
	Bundle bundle = null;
	private TabHost mTabHost; 
	private ImageButton btn_back;
	private ProgressDialog dialog;
	private ListView pLista;
	int widthscreen,heightscreen;
	/**
	 * Index of the next tab child that setupTab sizes and colours. It equals the number of tabs
	 * already added, so setupTab relies on tabs being added one at a time, in order.
	 */
	int cont =0;
	/**
	 * Filter from the Intent extra "mappa": when non-null, only sessions whose room name equals
	 * this place's name are listed.
	 */
	Place luogog = null;
	/**
	 * Filter from the Intent extra "tag": when non-null, only sessions carrying this value in any
	 * of their four tags are listed.
	 */
	String tagg = null;
	/**
	 * Only compared with "pLuoghi" to choose the previous-menu label; a missing extra is turned
	 * into "".
	 */
	String pLuoghi = null;
	/**
	 * Credentials copied from the saved login object by creaVistaPrincipale.
	 */
	String user = null;
	String psw = null;
	/**
	 * Map categories read from the "mappe" file when a room name is tapped; their places are
	 * searched for one whose name matches the session's room.
	 */
	List<Type> listaType = new ArrayList<Type>();
	/**
	 * Connectivity snapshot taken in onCreate and again in onResume. It decides whether the update
	 * check runs, whether the sponsor image is fetched, and which sponsor banner layout
	 * FillDataTask builds.
	 */
	boolean onLine = false;

	/**
	 * All programme days deserialized from "ProgrammaData" plus the event code by FillDataTask.
	 */
	List<Giorno> listaGiorno = new ArrayList<Giorno>(); 
	List<Attendee> listaAttendee = new ArrayList<Attendee>(); 
	/**
	 * Holds only the day of the selected tab while the tab listener rebuilds the list.
	 */
	List<Giorno> listaGiornos2 = new ArrayList<Giorno>();
	private List<CellaTabella> listaCerca = new ArrayList<CellaTabella>();
	/**
	 * Sponsor taken from the days' espositore lists in onPostExecute. It is shown as a header
	 * banner and handed to SchedaEspositore on tap.
	 */
	Espositore espositore=null;
	/**
	 * Days that have at least one listed session after filtering. Tab i is created from element i,
	 * so the tab listener can index this list with the current tab number.
	 */
	List<Giorno> listaGiornos = new ArrayList<Giorno>();
	/**
	 * Flat, ordered mix of Sala, SessioneSala and RelazioneProgramma objects from which an adapter
	 * is built: a room, then each of its sessions followed by that session's talks.
	 */
	List datiSale = new ArrayList();
	/**
	 * Game progress lists rebuilt by recoveUp. listasessioniGame holds the stored sessions,
	 * listasessioniGameU the user's played copies with their solved flags, and this list the
	 * sessions carrying the totals that getView reads to draw the completion percentage.
	 */
	List<SessioneSala> listasessioniGameF;
	List<SessioneSala> listasessioniGame;
	List<SessioneSala> listasessioniGameU;
	/**
	 * Locale tag derived in onResume for Game events; onListItemClick uses it to choose Italian or
	 * English alert text.
	 */
	String langdef;


	Context context = null;
	View rootView = null;
	ImageView sponsor = null;
	private SalaAdapter adapter;
	
	
	/**
	 * Application object cast to GlobalClass in onCreate. onResume runs the network and update
	 * checks only while it is non-null.
	 */
	GlobalClass configurazione = null;
	ProgrammaParser parser = new ProgrammaParser();
	CercaConnessione connessione = new CercaConnessione();
	DisplayImageOptions options ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Value read from "primodownload" plus the event code; "si" triggers the update check even
	 * when no stored programme marker exists.
	 */
	String primavolta;
	private ProgressDialog mDialog1;

	
	@Override
	public void onResume(){
		super.onResume();
		// This local shadows the field for the rest of the method; the field is used only in the
		// null test below.
		GlobalClass configurazione = (GlobalClass)getApplicationContext();

		if(this.configurazione!=null){
			ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
			    onLine =true;
			}else {
			    onLine =false;
			}
		
		// The update check needs both the configuration flag and an available network.
		if(configurazione.getAskU()==true && onLine){
			String repu = null;
			try {
				final String codn = configurazione.getCodNumEvento();
				// A missing or unreadable entry leaves repu null.
				repu = (String) InternalStorage.readObject(getApplicationContext(), "localprog"+codn);
			} catch (IOException e) { e.printStackTrace(); 			
			} 
			catch (ClassNotFoundException e) { e.printStackTrace(); }
		
			try {
				final String codn = configurazione.getCodNumEvento();
				// Uses the application context saved in onCreate, which always runs before
				// onResume.
				primavolta  = (String) InternalStorage.readObject(context, "primodownload"+codn);
			} catch (IOException e) { primavolta = null; 
			} catch (ClassNotFoundException e) { e.printStackTrace(); }
			
			// With a stored programme marker the check always runs; without one it runs only when
			// primavolta is "si".
			if(repu!=null){
				new CheckUpdate(context, onLine, getFragmentManager(),repu,this ).CheckVal();	
			}else{
				if(primavolta!=null && primavolta.equals("si")){
					new CheckUpdate(context, onLine, getFragmentManager(),repu,this ).CheckVal();	
				}
			}		
		}
		}
		// For Game events progress is recomputed on every resume, so the counts include results
		// stored while other screens were open.
		if(configurazione.getTypeEvento().equals("Game")){
			recoveUp();
		
			
			String lang = configurazione.getLanguage();
			String langevento ="en" ; 
			if(lang!=null && !lang.equals("")){
				// Only the first two characters are used, so "it_IT" and "it" both give "it"; a
				// null or empty language keeps "en".
				langevento = lang.substring(0,2);
			}
			
			langdef = null;
			if(langevento.equals("it")){langdef = "it-IT";};
			if(langevento.equals("es")){langdef = "es-ES";};
			if(langevento.equals("en")){langdef = "en-US";};
			if(langevento.equals("de")){langdef = "de-DE";};
			if(langevento.equals("fr")){langdef = "fr-FR";};
			// Any other prefix, for example "pt", falls back to "en-US".
			if(langdef==null){langdef="en-US";};
		}
	}

	/**
	 * Reloads the Game sessions and the user's played sessions from internal storage, then
	 * computes totals for each session over the chain of sessions its cards lead to. It is
	 * synchronized because onResume on the UI thread and FillDataTask.doInBackground both call it,
	 * and it replaces the shared lists.
	 */
	public synchronized void recoveUp() {
		GlobalClass globals = (GlobalClass)getApplicationContext();

		// The returned configuration is not kept.
		globals.getConfigurazione();

		// The lists are recreated before reading, so a missing or unreadable file leaves them
		// empty instead of holding an earlier load.
		listasessioniGame = new ArrayList<SessioneSala>();
		listasessioniGameU = new ArrayList<SessioneSala>();
		listasessioniGameF = new ArrayList<SessioneSala>();

		String codEvento = globals.getGameApp();

		File file = new File(context.getFilesDir(), "listasessioni"+codEvento);

		FileInputStream fin =null ;
		try {
			fin = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		}

		ObjectInputStream ois=null;

		if(fin!=null){
			try {
				ois = new ObjectInputStream(fin);
			} catch (StreamCorruptedException e) {  
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		}

		if(ois!=null ){
			try {
				try {
					// The empty list is replaced only when the read succeeds.
					listasessioniGame = (ArrayList<SessioneSala>) ois.readObject();
				}catch (OptionalDataException e) {  
					e.printStackTrace(); 
				} 
				catch (IOException e) {
					e.printStackTrace(); 
				}
			} catch (ClassNotFoundException e1) { 
				e1.printStackTrace(); }
		}

		SessioneSala sessu = null;
		// Played copies of the sessions, carrying the user's solved flag.
		File fileu = new File(context.getFilesDir(), "listasessioniUdate"+codEvento);

		FileInputStream finu =null ;
		try {
			finu = new FileInputStream(fileu);
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		}

		ObjectInputStream ois2=null;

		if(finu!=null){
			try {
				ois2 = new ObjectInputStream(finu);
			} catch (StreamCorruptedException e) {  
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		}

		if(ois2!=null ){
			try {
				try {
					listasessioniGameU = (ArrayList<SessioneSala>) ois2.readObject();
				}catch (OptionalDataException e) {  
					e.printStackTrace(); 
				}catch (IOException e) {
					e.printStackTrace(); 
				}
			} catch (ClassNotFoundException e1) { 
				e1.printStackTrace(); }
		}

		// For every session, walk the chain of card exits and total cards, solved cards and score
		for(int q=0 ;q< listasessioniGame.size();q++){
			CardClass card = new CardClass();
			SessioneSala sessionegiocata = null;
			SessioneSala sessione = listasessioniGame.get(q);
			// Each session's first card drives the totals, so every session needs at least one
			// card.
			CardClass firstcard = (CardClass) sessione.getCards().get(0);
			int totcardu = 0;
			int totsolu = 0;
			int totpunt = 0;

			// Only cards of type "1" count toward totcardu, and toward totsolu when the played
			// copy is solved. Every card's score is added to totpunt, so each score must parse as
			// an int.
			if(firstcard.getCard_type().equals("1")){
				totcardu = totcardu+1;
			}

			totpunt = totpunt+ Integer.parseInt(firstcard.getCard_score());

			// The starting session is matched to its played copy by codsessgogo; moving w past the
			// end keeps the first match.
			for(int w=0 ;w< listasessioniGameU.size();w++){
				SessioneSala sessu2 = listasessioniGameU.get(w);
				if(sessu2.getCodsessgogo().equals(sessione.getCodsessgogo())){
					sessionegiocata =sessu2;
					w=listasessioniGameU.size()+1;
				}
			}

			if(sessionegiocata!=null){
				CardClass firstcardui = (CardClass) sessionegiocata.getCards().get(0);
				if(firstcardui.getCard_type().equals("1") && sessionegiocata.getSolved().equals("1")){
					totsolu = totsolu+1;
				}
			}

			// Follows the exit chain: a card's card_exit names the codsess of the next session,
			// and the walk stops when the exit is empty or names no loaded session. Example: A's
			// first card is type "1" with score "10" and exit "B", and B's is type "2" with score
			// "5" and exit "". That gives totcardu 1 and totpunt 15, plus totsolu 1 if A's played
			// copy is solved.
			while(firstcard.getCard_exit().equals("")==false){
				sessu = null;
				for(int p=0 ;p< listasessioniGame.size();p++){
					if(listasessioniGame.get(p).getCodsess().equals(firstcard.getCard_exit())){
						sessu = listasessioniGame.get(p);
						break;
					}
				}

				if(sessu==null){
					break;
				}

				sessione = sessu;

				firstcard = (CardClass) sessione.getCards().get(0);

				if(firstcard.getCard_type().equals("1")){
					totcardu = totcardu+1;
				}

				totpunt = totpunt+ Integer.parseInt(firstcard.getCard_score());

				sessionegiocata = null;

				for(int w=0 ;w< listasessioniGameU.size();w++){
					SessioneSala sessu2 = listasessioniGameU.get(w);
					// Inside the chain, played copies are matched by codsess rather than
					// codsessgogo.
					if(sessu2.getCodsess().equals(sessione.getCodsess())){
						sessionegiocata =sessu2;
						w=listasessioniGameU.size()+1;
					}
				}

				if(sessionegiocata!=null){
					CardClass firstcardui = (CardClass) sessionegiocata.getCards().get(0);
					if(firstcardui.getCard_type().equals("1")){
						if(sessionegiocata.getSolved().equals("1")){
							totsolu = totsolu+1;
						}
					}
				}

			}

			SessioneSala sofu = new SessioneSala();
			// sofu is reassigned to the list element itself, so the totals are written onto the
			// session in listasessioniGame, and that same object is added to listasessioniGameF.
			sofu = listasessioniGame.get(q);
			sofu.setTotCard(totcardu);
			sofu.setTotSolved(totsolu);
			sofu.setTotPunteggio(String.valueOf(totpunt));
			listasessioniGameF.add(sofu);
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		GlobalClass configurazione = (GlobalClass)getApplicationContext();
		configurazione.getConfigurazione();

	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		configurazione = (GlobalClass) getApplicationContext();

		configurazione.stoppamonitor();
		configurazione.stopparanging();
		setContentView(R.layout.programmaorario);

		GlobalClass globals = (GlobalClass)getApplicationContext();

		final String codn = globals.getCodNumEvento();
		int r = 0;
		int g = 0;
		int b = 0;

		// The configured colour is stored as three decimal strings, and each must parse as an int;
		// for example "0", "120" and "200" give rgb(0,120,200).
		r = Integer.parseInt(globals.configurazione.getR());
		g = Integer.parseInt(globals.configurazione.getG());
		b = Integer.parseInt(globals.configurazione.getB());

		GradientDrawable gv = null;
		// Both gradient stops use the same colour, giving a flat action bar background.
		gv = new GradientDrawable(Orientation.BOTTOM_TOP,new int[] {Color.rgb(r, g, b),Color.rgb(r, g, b)});
		getActionBar().setBackgroundDrawable(gv);

		getActionBar().setTitle("Back");

		// The title is wrapped in a span so it is drawn white over the coloured bar.
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(text);
		
		if(null == configurazione){
			final Context context = getBaseContext();
			final Intent objIntent = new Intent(context,MainActivity.class);
			objIntent.putExtra("prossimavista","0");
			startActivityForResult(objIntent, 0);
		} else{
			
			// Bottom buttons are built only when the configuration counts at least one.
			if(globals.getTotBtn()>0){
			new BottoniBassi().creaBottoniBassi(findViewById(android.R.id.content),getResources(),this);
			}
			
			// Image options shared by the sponsor banner and session header loads: a placeholder
			// colour while loading, for empty URIs and on failure, with memory and disk caching.
			options = new DisplayImageOptions.Builder()
			
			.showImageOnLoading(R.color.sfondo_cella)
			.showImageForEmptyUri(R.color.sfondo_cella)
			.showImageOnFail(R.color.sfondo_cella)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
			
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			widthscreen = metrics.widthPixels; 
			heightscreen = metrics.heightPixels; 
			context = getApplicationContext(); 
			// The status bar height comes from the platform "status_bar_height" dimension when it
			// exists; otherwise nothing is subtracted and heightscreen stays the full display
			// height.
			final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = 0;

			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}
			heightscreen =  heightscreen - statusBarHeight; 

			ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
				onLine =true;
			}else {
				onLine =false;
			}
			// These three extras decide both the filter used when filling the list and the
			// previous-menu label stored on the application object.
			luogog = (Place)getIntent().getSerializableExtra("mappa");
			tagg = (String) getIntent().getSerializableExtra("tag");
			pLuoghi = (String) getIntent().getSerializableExtra("pLuoghi");

			if(pLuoghi==null){
				pLuoghi="";
			}

			// errore becomes true when either filter extra is present, and only without both is
			// the previous menu "timetable". When both are present, "Tag" wins because it is set
			// later.
			boolean errore =false;
			if(luogog!=null){
				if(pLuoghi.equals("pLuoghi")==false){
					globals.setMenuPrecendente("Locations");
				}else{
					globals.setMenuPrecendente("ProgrammaLuogo");
				}

				errore =true;
			}

			if(tagg!=null){
				globals.setMenuPrecendente("Tag");
				errore =true;
			}

			if(errore ==false){
				globals.setMenuPrecendente("timetable");
			}
			
			// Opens the loading dialog, prepares the tabs and starts the background load.
			creaVistaPrincipale();
		
		}

		SharedPreferences peronoscer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor2 =peronoscer.edit();
		// The game type preference for this event is set to "collection" each time the screen is
		// created.
		editor2 .putString("gametype"+configurazione.getCodNumEvento(), "collection");
		editor2 .apply();
		
		String tiposservvitoree = peronoscer.getString("gametype"+configurazione.getCodNumEvento(), "");

	}

	/**
	 * Splits subject on any of the characters in delimeter. StringTokenizer drops empty tokens, so
	 * "a,,b" with "," gives {"a","b"}, and an empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimeter) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimeter);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while (strTkn.hasMoreTokens()) {
			arrLis.add(strTkn.nextToken()); 
		}
		String[] array = arrLis.toArray(new String[0]); 
		return array;
	}

	/**
	 * Builds a click listener that sends the button's tag to MainActivity as "prossimavista", so
	 * the tag must be a String.
	 */
	View.OnClickListener getOnClickDoSomething( final ImageButton button) {  
		return new View.OnClickListener() { 
			public void onClick(View view) { 
				GlobalClass globals = (GlobalClass)getApplicationContext();

				int r = globals.getR();
				int g = globals.getG();
				int b = globals.getB();

				String modello = (String) button.getTag();

				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(r,g,b));
				System.out.println(modello);


				final Context context = getBaseContext();
				final Intent objIntent = new Intent(context,MainActivity.class); 
				objIntent.putExtra("prossimavista",modello);
				startActivityForResult(objIntent, 0);}}; 
	}
	
	/**
	 * The progress dialog opened here is dismissed by FillDataTask.onPostExecute, and the TabHost
	 * must be set up before that task adds tabs.
	 */
	private void creaVistaPrincipale() {
		
		dialog = ProgressDialog.show(this, "Loading...", "Please wait...",true);		
		setupTabHost();
		logData logdataF = null;
		try {
			// A failed read yields a logData with loggato "" instead of aborting, and user and psw
			// are then taken from that object.
			logdataF =  readFromFile();
		} catch (IOException e) {
			e.printStackTrace();
			logdataF = new logData();
			logdataF.setLoggato("");
		}
		user = logdataF.getUser();
		psw = logdataF.getPsw();
		
		FillDataTask recuprogramma = new FillDataTask();
		recuprogramma.execute();

		
	}
	
	/**
	 * setup() must run before any addTab when the TabHost is looked up by id rather than hosted by
	 * a TabActivity.
	 */
	private void setupTabHost() { 
		mTabHost= (TabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup(); 
	}
	/**
	 * Adds one tab whose content is the given view and whose indicator comes from createTabView,
	 * then sizes and colours the tab at index cont. Example: widthscreen 1080 with 3 tabs gives a
	 * width of 1080/3+30 = 390, and an app height of 1600 gives a height of 1600*80/800 = 160.
	 */
	private void setupTab(final View view, final String tag, int totale) {
		View tabview = createTabView(mTabHost.getContext(), tag);  
		TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabContentFactory() {
			public View createTabContent(String tag) 
			{ 
				return view;
			}
		});
		mTabHost.addTab(setContent); 
		mTabHost.getTabWidget().setStripEnabled(false);
		TextView tw = (TextView) new TextView(context);
		tw.setText("");
		tw.setText(tag);
		tw.setTextSize(13);
		Rect bounds = new Rect();
		Paint textPaint = tw.getPaint();

		textPaint.getTextBounds(tag,0,tag.length(),bounds);
		int width = bounds.width();
		int height=0;

		GlobalClass configurazione = (GlobalClass)getApplicationContext();
		// 80/800 is a tenth of the app height.
		height = ((configurazione.getAppHeigth()*80)/800);  
		int altezza = height;
		int larghezza = (widthscreen/totale) +30;

		mTabHost.getTabWidget().getChildAt(cont).setLayoutParams(new LinearLayout.LayoutParams(larghezza, altezza));  


		LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mTabHost.getTabWidget().getChildAt(cont).getLayoutParams()); 

		lp.setMargins(0,0,0,0);

		GradientDrawable gradnormal=new GradientDrawable(Orientation.BOTTOM_TOP, new int[] {Color.LTGRAY, Color.LTGRAY});
		gradnormal.setStroke(1,Color.WHITE);
		mTabHost.getTabWidget().getChildAt(cont).setBackgroundDrawable(gradnormal);

		GradientDrawable gradselected=new GradientDrawable(Orientation.BOTTOM_TOP,  new int[] {Color.rgb(configurazione.getR(),configurazione.getG(), configurazione.getB()),Color.rgb(configurazione.getR(),configurazione.getG(), configurazione.getB())});
		gradnormal.setStroke(1,Color.WHITE);


		// The current tab, not necessarily the one just added, gets the selected colour and white
		// text; the tab listener later recolours every tab.
		mTabHost.getCurrentTabView().setBackgroundDrawable(gradselected);
		TextView tabs = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tabsText);
		tabs.setTextColor(Color.WHITE);  
		cont++;

	} 
	
	/**
	 * Inflates a tab indicator with dark grey 13sp text; the selected tab's text is switched to
	 * white elsewhere.
	 */
	private static View createTabView(final Context context, final String text)  { 
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null); 
		TextView tv = (TextView) view.findViewById(R.id.tabsText); 
		tv.setText("");
		tv.setText(text); 
		tv.setTextSize(13); 
		tv.setTextColor(Color.DKGRAY); 
		return view; 
	}

	/**
	 * The action bar home arrow behaves like the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {        	        
		case (android.R.id.home):
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}



	/**
	 * Required by OnItemClickListener but empty; row taps reach onListItemClick through
	 * ListActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The tapped row's item, from the adapter: datiSale also holds the talks that the adapter
		// leaves out.
		Object obj = adapter.getItem(position);
		// Carries the session to GuestListScanSession for staff users.
		CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null); 
		if(obj instanceof RelazioneProgramma){
			RelazioneProgramma rel = (RelazioneProgramma)obj;
			if(rel.getType().equals("r")==false){
				// A non-"r" relazione is expected to sit directly after its session's row.
				// At position 0 this lookup would throw.
				Object objprevious = adapter.getItem(position-1);
				if(objprevious.getClass().equals(SessioneSala.class)){
					SessioneSala supporto = (SessioneSala) objprevious;
					String supp = supporto.getCodsessgogo();
					// The session code is the part after "session_" in codsessgogo: "session_42"
					// splits into {"", "42"}, and "42" is sent as "codsess".
					String array[] = supp.split("session_");
					String codsess = array[1];
					
					final Context context = getBaseContext();
					cnlIntent = new Intent(context, GuestListAttendeesReservation.class);
					cnlIntent.putExtra("codsess", codsess);  
					startActivityForResult(cnlIntent, 0);
				}
			}
		}
		
		if(obj instanceof SessioneSala){
			GlobalClass globals = (GlobalClass)getApplicationContext();
			
			// The user's groups are stored as a comma-separated preference string. The user counts
			// as staff when any entry equals "Staff" exactly, so "Staff,Guest" matches and "
			// Staff" does not.
			SharedPreferences peronoscer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String group ="AttendeeLogGoups"+globals.getCodNumEvento();
			String gruppos = peronoscer.getString(group, "");		
			boolean isStaff = false;
			
			
			if(gruppos!=null && gruppos.equals("")==false){
				String[] parts = gruppos.split(",", -1);
				for(int q=0;q<parts.length;q++){
					String s = parts[q];
					if(s.equals("Staff")){
						isStaff = true;
					}
				}
			}
			
			// Game events route by role and by date; other events always open the attendee list.
			if(globals.getTypeEvento().equals("Game")){
				if(isStaff==true){
					SessioneSala sessione = null; 
					sessione = (SessioneSala)obj;	
				
					final Context context = getBaseContext();
					cnlIntent = new Intent(context, GuestListScanSession.class);
					cella.setSessioneSala(sessione);
					cnlIntent.putExtra("sessione", cella);  
					startActivityForResult(cnlIntent, 0);
				}else{
					SessioneSala sessione = new SessioneSala(); 

					Date dataok = new Date();
					sessione = (SessioneSala)obj;
					String datas = sessione.getData();
					Date dateObj = new Date();
					// The session date is parsed as a whole day, i.e. local midnight, so on the
					// session day itself the current time is already after it and the scan screen
					// opens; before that day an alert shows the start date. If parsing fails,
					// dateObj keeps a time taken just after dataok, so the scan screen is not
					// opened.
					SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
					try {
						dateObj = curFormater.parse(datas);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if(dataok.after(dateObj)){
						getBaseContext();
						final Context context = getBaseContext();
						cnlIntent = new Intent(context, GuestListScanSession.class);
						cnlIntent.putExtra("sesscod",sessione.getCodsessgogo());	
						startActivityForResult(cnlIntent, 0);	
					}
					if(dataok.before(dateObj)){
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setCancelable(false);
						// langdef is set in onResume for Game events, which runs before any tap is
						// possible.
						if(langdef.equals("it-IT")){
							alertDialog.setTitle("Attenzione");
							alertDialog.setMessage("Questa sezione sarà disponibile dal "+sessione.getDataS());
						}else{
							alertDialog.setTitle("Attention");
							alertDialog.setMessage("This Quest will be available from "+sessione.getDataS());
						}

						alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								return;
							}
						});	
						alertDialog.show();
					}
					if(dataok.equals(dateObj)){	    						
						String supporto = sessione.getCodsessgogo();
						String array[] = supporto.split("session_");
						String codsess = array[1];
						
						final Context context = getBaseContext();
						cnlIntent = new Intent(context, GuestListAttendeesReservation.class);
						cnlIntent.putExtra("codsess", codsess);  
						startActivityForResult(cnlIntent, 0);  
					}
				}
			}else{
				String supporto = ((SessioneSala) obj).getCodsessgogo();
				String array[] = supporto.split("session_");
				String codsess = array[1];

				final Context context = getBaseContext();
				cnlIntent = new Intent(context, GuestListAttendeesReservation.class);
				cnlIntent.putExtra("codsess", codsess);  
				startActivityForResult(cnlIntent, 0);
			}
		}	  
	}

	/**
	 * Parses an "r,g,b" string such as "255,0,128" and returns its tokens as the Strings
	 * {"255","0","128"}; callers parse them again. Fewer than three tokens, or a non-numeric one,
	 * throws.
	 */
	public static ArrayList getColor(String subject, String delimeter) {
		StringTokenizer strTkn = new StringTokenizer(subject,
				delimeter); 
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		int colore =0 ;
		while (strTkn.hasMoreTokens()) {
			arrLis.add(strTkn.nextToken()); 
		} 
		String[] array = arrLis.toArray(new String[0]); 
		int r = Integer.parseInt(arrLis.get(0)); 
		int g = Integer.parseInt(arrLis.get(1)); 
		int b = Integer.parseInt(arrLis.get(2));

		colore = Color.rgb(r,g,b);

		return arrLis;
	}

	/**
	 * Listener for the sponsor banner. It passes the espositore field, inside a CellaTabella, to
	 * SchedaEspositore, so the sponsor opened is whatever that field holds at tap time.
	 */
	View.OnClickListener goSponsor( final ImageButton button) {  
		return new View.OnClickListener() { 
			public void onClick(View view) {
				CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null); 
				Espositore espositore1 = espositore;
				final Context context = getBaseContext();
				cnlIntent = new Intent(context, SchedaEspositore.class); 
				cella.setEspositore(espositore1);
				cnlIntent.putExtra("espositore", cella);  
				startActivityForResult(cnlIntent, 0);
			}}; 
	}


	/**
	 * Handles the sponsor image requested by SalaAdapter.caricaimmagine. On the first completion
	 * for a URI it fades the target in and adds a full-width clickable banner to R.id.layout.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs already handled by this listener instance, so repeated callbacks for one URI add
		 * only one banner.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

				GlobalClass globals = (GlobalClass)getApplicationContext();
				int appHeigth =globals.getAppHeigth();
				int appWidth =globals.getAppWidth();

				// Top margin of the banner: a tenth of the app height, the same as a tab's height
				// in setupTab.
				int marginebn = (appHeigth*80)/800;

				Resources resources = context.getResources();

				final int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
				final int resIdSoftNav = resources.getIdentifier("config_showNavigationBar", "bool", "android");

				boolean navigationBarPresent = resIdSoftNav > 0 && resources.getBoolean(resIdSoftNav);

				int navBarHeight = 0;

				if(navigationBarPresent==true && resourceId >0 ){
					navBarHeight= resources.getDimensionPixelSize(resourceId);
				}


				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);

					final ImageButton button ; 
					button = new ImageButton(context);

					// Banner height is app height*80/app width plus 80; for example 1600 and 900
					// give 142 + 80 = 222 pixels. FillDataTask uses the same 142 term when it
					// pushes the list down.
					int alturasponsor = ((configurazione.getAppHeigth()*80)/appWidth);

					button.setImageBitmap(loadedImage);
					button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(255,255,255),Color.rgb(255,255,255)}));

					button.setAdjustViewBounds(true);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

					params.leftMargin = 0;
					params.topMargin = marginebn;
					params.width = configurazione.getAppWidth();
					params.height = alturasponsor + 80;

					button.setOnClickListener(goSponsor(button));
					button.setLayoutParams(params);

					View view2 = new View(GuestListSessionControlReservation.this); 
					
					RelativeLayout rl = (RelativeLayout)findViewById(R.id.layout);
					rl.addView(button);
				}
			}
		}
	}
	
	/**
	 * Shows session header images in Game rows, centre-cropped. The first time a URI completes, it
	 * also writes the view and the bitmap to internal storage under "header" and "headerbitmap"
	 * plus the event code; later completions only set the bitmap again.
	 */
	private class AnimateFirstDisplayListener2 extends SimpleImageLoadingListener {
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());


		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {	
				ImageView imageView = (ImageView) view;
					
				if (!displayedImages.contains(imageUri)) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setAdjustViewBounds(false);
					imageView.setImageBitmap(loadedImage);		
					FadeInBitmapDisplayer.animate(imageView, 500);

					displayedImages.add(imageUri);
					// context holds the application context saved in onCreate, which is why the
					// cast to GlobalClass applies.
					GlobalClass configurazione = (GlobalClass)context; 
					String codnum = configurazione.getCodNumEvento();

					try {
						InternalStorage.writeObject(context, "header"+codnum, view);
						InternalStorage.writeObject(context, "headerbitmap"+codnum, loadedImage);
					} catch (IOException e) {
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setAdjustViewBounds(false);
						imageView.setImageBitmap(loadedImage);	
						e.printStackTrace();
					}
				
				}
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setAdjustViewBounds(false);
				imageView.setImageBitmap(loadedImage);
			}
		}


	}

	/**
	 * Row views looked up once per getView. getView builds a new holder and layout on every call,
	 * so the holder is attached with setTag but never read back.
	 */
	public static class ViewHolder { 
		public TextView textView,textView2,textView3,textView4,textView5,textView6;
		public ImageView bordocolorato,sfondosessione,bollinopunti;
	}

	/**
	 * Dismisses the loading dialog before running. Its background step only reads configuration
	 * values and returns true, and onPostExecute does nothing.
	 */
	class getStatus extends AsyncTask {
		CellaTabella cellaUp;

		public getStatus(CellaTabella cellaUp) {
			this.cellaUp = cellaUp;
		}

		@Override
		protected void onPreExecute() {
			if(dialog!=null){
				dialog.dismiss();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			GlobalClass configurazione = (GlobalClass)context;
			configurazione.getCodiceEvento();
			configurazione.getCodTitEvento();
			configurazione.getLanguage();
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}

	/**
	 * Adapter over a flat list of rooms (separators), sessions and talks, in display order.
	 * Separator and session positions are recorded in two sets as items are appended; since items
	 * are only appended, each recorded index equals the row position. getView inflates each row
	 * fresh, choosing the layout by row type, talk type and whether the event is a Game.
	 */
	class SalaAdapter extends BaseAdapter {

		/**
		 * 3: one more than the highest type code.
		 */
		int TYPE_MAX_COUNT = TYPE_SESSIONE+1;

		private ArrayList mData = new ArrayList();
		/**
		 * Off-screen target for the sponsor image; the listener builds its own banner button from
		 * the loaded bitmap.
		 */
		ImageView headerImage = new ImageView(context);

		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private TreeSet<Integer> mSessione = new TreeSet<Integer>();


		private LayoutInflater mInflater;
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener2();

		public SalaAdapter() { 
			mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE); 
		}
		
		/**
		 * Requests the sponsor image only while caricato is false, a sponsor is known, the device
		 * is online and the sponsor URL is non-empty.
		 */
		public void caricaimmagine(){

			if(caricato==false && espositore!=null && onLine ==true &&  espositore.getUrl().equals("")==false ){
				Log.i("MyActivity", "caricaimmagine");
				imageLoader.displayImage(espositore.getUrl(), headerImage, options , animateFirstListener);
			}
		}

		public void clearData() {
			mData.clear();
			notifyDataSetChanged();
		}

		public void addRelazione(final RelazioneProgramma item) {  
			mData.add(item);  
			notifyDataSetChanged();
		}
		
		public void addSessione(final SessioneSala item){
			mData.add(item);
			// Records the index of the item just appended as a session row.
			mSessione.add(mData.size() - 1);
			notifyDataSetChanged();
		} 
		
		public void addSeparatorItem(final Object item) {
			mData.add(item);  
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		} 
		
		@Override
		public int getItemViewType(int position) {
			// A position in neither set is a talk row.
			if(mSeparatorsSet.contains(position)==true){
				return TYPE_SEPARATOR;
			}
			if(mSessione.contains(position)==true){
				return TYPE_SESSIONE;		
			}
			else{
				return TYPE_RELAZIONE;
			}
		} 

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			GlobalClass configurazione = (GlobalClass)getApplicationContext();
			
			ViewHolder holder = null; 
			int type = getItemViewType(position); 
			System.out.println("getView " + position + " " + null + " type = " + type); 
			
			// No view recycling: every branch inflates a new layout, so any convertView passed in
			// is replaced.
			holder = new ViewHolder(); 
			if(type== TYPE_RELAZIONE){
				RelazioneProgramma relazione = (RelazioneProgramma) mData.get(position);
				// Talks of type "r" use the speaker row (speakers, title, code, time); other talks
				// use the compact row with a label and the speakers.
				if(relazione.getType().equals("r")){
					convertView = mInflater.inflate(R.layout.programma_cella_relatore, null);
					holder.textView = (TextView)convertView.findViewById(R.id.nome_rel);
					holder.textView2 = (TextView)convertView.findViewById(R.id.description);
					holder.textView3 = (TextView)convertView.findViewById(R.id.room);
					holder.textView4 = (TextView)convertView.findViewById(R.id.orario);
				}else{
					convertView = mInflater.inflate(R.layout.programma_cella_sessione_speaker, null);
					holder.textView = (TextView)convertView.findViewById(R.id.title_session_speaker);
					holder.textView2 = (TextView)convertView.findViewById(R.id.nomi_speakers);
				}
			}

			if(type== TYPE_SEPARATOR){
				Object obj = getItem(position);
				convertView = mInflater.inflate(R.layout.separator_list_item, null);
				holder.textView = (TextView)convertView.findViewById(R.id.description);
			} 

			if(type== TYPE_SESSIONE){

				// Ordinary events use the timetable session layout; Game events use the game
				// layout with a header image, score badge and percentage.
				if(configurazione.getTypeEvento().equals("Game")==false){
					convertView = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent, false);  
					holder.textView = (TextView)convertView.findViewById(R.id.title_session);
					holder.textView2 = (TextView)convertView.findViewById(R.id.textView1);
					holder.textView3 = (TextView)convertView.findViewById(R.id.orario);
					holder.textView5 = (TextView)convertView.findViewById(R.id.luogo);
					holder.bordocolorato = (ImageView) convertView.findViewById(R.id.sessionecolor);

				}else{
					convertView = mInflater.inflate(R.layout.programma_cella_sessione_game, parent, false);  
					holder.textView = (TextView)convertView.findViewById(R.id.title_session);
					holder.textView2 = (TextView)convertView.findViewById(R.id.textView1);
					holder.textView3 = (TextView)convertView.findViewById(R.id.orario);
					holder.textView5 = (TextView)convertView.findViewById(R.id.luogo);
					holder.bordocolorato = (ImageView) convertView.findViewById(R.id.sessionecolor);
					holder.sfondosessione = (ImageView) convertView.findViewById(R.id.imageView8);
					holder.bollinopunti = (ImageView) convertView.findViewById(R.id.imageView13);
					holder.textView4  = (TextView)convertView.findViewById(R.id.score);
					holder.textView6  = (TextView)convertView.findViewById(R.id.textView22);
				}
			}

			convertView.setTag(holder); 
			if(type == TYPE_RELAZIONE){  
				final RelazioneProgramma rel = (RelazioneProgramma) mData.get(position);				
				if(rel.getType().equals("r")){
					List<RelatoreProgramma> relatori = rel.getRelatori();
					String relat = "";

					// Each speaker is shown as "Name Surname". " (City) " is added when the city
					// is non-empty and the country is Italy or empty, and " (City - Country) " for
					// any other country. Speakers after the first are prefixed with ", ". Example:
					// a speaker from Rome, Italy, then one with no city gives "Name Surname (Rome)
					// , Name2 Surname2".
					if(relatori!=null){
						for(int i=0;i<relatori.size();i++){
							if(i==0){
								if(relatori.get(i).getCitta().equals("")==false){	
									if(relatori.get(i).getPaese().equals("Italy")){
										relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
									}else{
										if(relatori.get(i).getPaese().equals("")==false){	
											relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+" - "+ relatori.get(i).getPaese()+") ";
										}else{
											relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
										}
									}
								}else{
									relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname();
								}
							}	
							else{
								if(relatori.get(i).getCitta().equals("")==false){
									if(relatori.get(i).getPaese().equals("Italy")){
										relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
									}
									else{
										if(relatori.get(i).getPaese().equals("")==false){
										relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+" - "+ relatori.get(i).getPaese()+") ";
										}else{
											relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
										}
									}
								}else{
									relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname();
								}
							}  
						}	
					}

					holder.textView.setText(relat);
					holder.textView2.setText(rel.getTitle()); 
					holder.textView3.setText(rel.getCodrel());
					holder.textView3.setTextColor(Color.rgb(85,85,85));
					holder.textView4.setText(rel.getOrario()); 
				}else{
					// Same speaker formatting as the "r" branch, shown under the talk's label.
					List<RelatoreProgramma> relatori = rel.getRelatori();
					String relat = "";

					if(relatori!=null){
						for(int i=0;i<relatori.size();i++){
							if(i==0){

								if(relatori.get(i).getCitta().equals("")==false){
									if(relatori.get(i).getPaese().equals("Italy")){
										relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
									}else{
										if(relatori.get(i).getPaese().equals("")==false){	
											relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+" - "+relatori.get(i).getPaese()+") ";
										}else{
											relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
										}
									}
								}else{
									relat  = relat+relatori.get(i).getName()+" "+relatori.get(i).getSurname();
								}
							}else{
								if(relatori.get(i).getCitta().equals("")==false){
									if(relatori.get(i).getPaese().equals("Italy")){
										relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
									}else{
										if(relatori.get(i).getPaese().equals("")==false){	
											relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+" - "+ relatori.get(i).getPaese()+") ";
										}else{
											relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname()+" ("+relatori.get(i).getCitta()+") ";
										}
									}
								}else{
									relat = relat+", "+relatori.get(i).getName()+" "+relatori.get(i).getSurname();
								}
							}
						} 
					}

					holder.textView.setText(rel.getLabel());
					holder.textView.setTextColor(Color.rgb(85,85,85));
					holder.textView2.setText(relat);
				}

			}
			if(type == TYPE_SEPARATOR){
				Object sala = mData.get(position);
				// Only Sala separators get text; other separator objects keep the layout's
				// default.
				if(sala instanceof Sala){
					Sala salatest = (Sala)sala;

					holder.textView.setText(salatest.getName());
				}
			}	

			if(type == TYPE_SESSIONE){
				SessioneSala ses = (SessioneSala) mData.get(position);
				holder.textView.setText(ses.getTitle());

				if(configurazione.getTypeEvento().equals("Game")==false){
					holder.textView3.setText(ses.getOrario());
					// Ordinary sessions show the time, the description in the theme colour and the
					// room name; the room text is also the tap target set up below.
					holder.textView2.setTextColor(Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()));
					holder.textView2.setText(ses.getDescluogo());  
					String supp;
					supp= ses.getSalas();
					holder.textView5.setText(supp);
				
				}else{
					
					holder.textView3.setText("");
					holder.textView5.setText("");
					holder.textView2.setText(ses.getTag1());
					holder.bordocolorato.setVisibility(View.INVISIBLE);
					// A non-empty header URL is loaded into a faded, centre-cropped background
					// through animateFirstListener2.
					if(ses.getHeader().equals("")==false){
						holder.sfondosessione.setVisibility(View.VISIBLE);
						holder.sfondosessione.setAlpha(0.3f);
						holder.sfondosessione.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageLoader.displayImage(ses.getHeader(), holder.sfondosessione, options , animateFirstListener2);
					}
					
		
					
					// With game type "ad", the badge shows the first card's score when that card
					// is type "1" or "2" and the score is non-empty. With any other game type,
					// both the badge and the score are hidden.
					if(configurazione.getConfigurazione().getThegametype().equals("ad")){
						CardClass card = (CardClass) ses.getCards().get(0);
						if(card.getCard_type().equals("1") || card.getCard_type().equals("2")) {
							if (card.getCard_score().equals("")==false){
							holder.bollinopunti.setVisibility(View.VISIBLE);							
							holder.textView4.setVisibility(View.VISIBLE);
							holder.textView4.setText(card.getCard_score()); 
							}
						}
					}else{
						holder.bollinopunti.setVisibility(View.INVISIBLE);							
						holder.textView4.setVisibility(View.INVISIBLE);
					}
					 
					
					// Progress comes from the totals recoveUp stored in listasessioniGameF,
					// matched by codsessgogo. Example: 3 of 4 counted cards solved gives (3*100)/4
					// = "75%", 1 of 3 gives 33 by integer division, and all solved shows "100%". A
					// session with no type "1" cards shows no percentage; the score field shows
					// the chain's total points.
					if(listasessioniGameF.size()>0){
						for(int h=0;h<listasessioniGameF.size();h++){
							SessioneSala sessusupp = listasessioniGameF.get(h);
							if(sessusupp.getCodsessgogo().equals(ses.getCodsessgogo())){
								int totcard = sessusupp.getTotCard();
								int totsolved = sessusupp.getTotSolved();
								if(totcard!=0){
									if(totcard==totsolved){
										holder.textView6.setVisibility(View.VISIBLE);
										holder.textView6.setText("100%"); 
										holder.textView6.setTextColor(Color.rgb(255,255,255));
										holder.textView6.setBackgroundColor(Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()));
										holder.textView6.setTypeface(null,Typeface.BOLD);
										holder.textView4.setText(String.valueOf(sessusupp.getTotPunteggio())); 
									}else{
										String percentual = String.valueOf((totsolved*100)/totcard);
										holder.textView4.setText(String.valueOf(sessusupp.getTotPunteggio())); 
										
										holder.textView6.setVisibility(View.VISIBLE);
										holder.textView6.setText(percentual+"%");
										holder.textView6.setTextColor(Color.rgb(255,255,255));
										holder.textView6.setBackgroundColor(Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()));
										holder.textView6.setTypeface(null,Typeface.BOLD);
										
										
										
									}
								}
								break;
								
							}
						} 

					}
			}
				// The row position is stored as the room view's id so the click handler can fetch
				// the session from mData.
				holder.textView5.setId(position);
				
				if(configurazione.getTypeEvento().equals("Game")==true){

				
				}else{
				// Tapping the room name reads the serialized map categories from "mappe" plus the
				// event code. It opens SchedaLocation for each place whose name equals the
				// session's room; a missing file leaves the previously loaded listaType in use.
				holder.textView5.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v) {
						GlobalClass globals = (GlobalClass)getApplicationContext();

						TextView mytext = (TextView) v; 
						int id = v.getId();
						SessioneSala ses = (SessioneSala) mData.get(id);
						String luogo = ses.getSalas();
						String codn = globals.getCodNumEvento();
						File fileMappa = new File(context.getFilesDir(), "mappe"+codn); 

						FileInputStream fin =null ;

						try {
							fin = new FileInputStream(fileMappa);
						} catch (FileNotFoundException e) { 
							e.printStackTrace(); 
						}
						
						ObjectInputStream ois=null;

						if(fin!=null){
							try {
								ois = new ObjectInputStream(fin);
							} catch (StreamCorruptedException e) { 
								e.printStackTrace(); 
							} catch (IOException e) {
								e.printStackTrace(); 
							}
						}
						if(ois!=null ){
							try {
								try {
									listaType = (List<Type>) ois.readObject();
								}catch (OptionalDataException e) { 
									e.printStackTrace(); 
								} 
								catch (IOException e) {
									e.printStackTrace(); 
								}
							} catch (ClassNotFoundException e1) {
								e1.printStackTrace(); 
							}
						}

						for(int o=0 ;o< listaType.size();o++){
							Type type = listaType.get(o);

							List<Place> plu = listaType.get(o).getPlaces();
							for(int p=0 ;p< plu.size();p++){
								Place plus = plu.get(p);
								if(plus.getNome().equals(luogo)){
									CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null,null); 
									final Context context = getBaseContext();
									plus.setFindplace(true);
									cnlIntent = new Intent(context, SchedaLocation.class);
									cella.setLuogo(plus); 
									cnlIntent.putExtra("mappa", cella);  
									startActivityForResult(cnlIntent, 0);	
								}
							}
						}

					}

				});
				
				}

				int r = configurazione.getR();
				int g = configurazione.getG();
				int b = configurazione.getB(); 
				ArrayList bord = new ArrayList();

				// Each non-empty colour tag in "r,g,b" form adds one solid stripe; with none, the
				// border takes the theme colour.
				if(ses.getcTag1().equals("")==false){
					ArrayList colori = getColor(ses.getcTag1(), ",");
					int r1 = Integer.parseInt((String) colori.get(0));
					int g1 = Integer.parseInt((String) colori.get(1));
					int b1 = Integer.parseInt((String) colori.get(2));
					GradientDrawable gradnormal=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.rgb(r1,g1,b1), Color.rgb(r1,g1,b1)});
					bord.add(gradnormal);
				}

				if(ses.getcTag2().equals("")==false){ 
					ArrayList colori = getColor(ses.getcTag2(), ",");
					int r1 = Integer.parseInt((String) colori.get(0));
					int g1 = Integer.parseInt((String) colori.get(1));
					int b1 = Integer.parseInt((String) colori.get(2));
					GradientDrawable gradnormal=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.rgb(r1,g1,b1), Color.rgb(r1,g1,b1)});
					bord.add(gradnormal);
				}

				if(ses.getcTag3().equals("")==false){ 
					ArrayList colori = getColor(ses.getcTag3(), ",");
					int r1 = Integer.parseInt((String) colori.get(0));
					int g1 = Integer.parseInt((String) colori.get(1));
					int b1 = Integer.parseInt((String) colori.get(2));
					GradientDrawable gradnormal=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.rgb(r1,g1,b1), Color.rgb(r1,g1,b1)});
					bord.add(gradnormal);
				}

				if(ses.getcTag4().equals("")==false){ 
					ArrayList colori = getColor(ses.getcTag4(), ",");
					int r1 = Integer.parseInt((String) colori.get(0));
					int g1 = Integer.parseInt((String) colori.get(1));
					int b1 = Integer.parseInt((String) colori.get(2));
					GradientDrawable gradnormal=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.rgb(r1,g1,b1), Color.rgb(r1,g1,b1)});
					bord.add(gradnormal);
				}

				if(bord.size()>0){
					Drawable[] color = new Drawable[bord.size()]; 
					for(int o=0;o< bord.size();o++){
						color[o] = (Drawable) bord.get(o);
					}

					int alt = holder.bordocolorato.getHeight();
					LayerDrawable ld = new LayerDrawable(color);

					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);

					int height = size.y;

					// Stacks the tag colour stripes inside the coloured border, scaled to the screen height
					int pixels = (height*74)/1776;
					// pixels is a third of the border height scaled to this screen: a 1776-pixel
					// screen gives 74, so perc33 is 74, perc50 111, perc66 148, perc25 55 and
					// perc75 166. Each later layer is inset from the top by its offset and covers
					// the earlier ones from there down. For a border 3*pixels tall, n colours show
					// as n equal bands from top to bottom.
					int perc50 = (int) ((pixels*50)/33.33);
					int perc33 = (int) ((pixels*33.33)/33.33);
					int perc66 = (int) ((pixels*66.66)/33.33);
					int perc25 = (int) ((pixels*25)/33.33);
					int perc75 = (int) ((pixels*75)/33.33);
					
											
					if(bord.size()==1){
						ld.setLayerInset(0,0,0,0,0);
					}
					if(bord.size()==2){
						ld.setLayerInset(0,0,0,0,0);
						ld.setLayerInset(1,0,perc50,0,0);
					}	
					if(bord.size()==3){
						ld.setLayerInset(0,0,0,0,0);
						ld.setLayerInset(1,0,perc33,0,0);
						ld.setLayerInset(2,0,perc66,0,0);
					}	
					if(bord.size()==4){
						ld.setLayerInset(0,0,0,0,0);
						ld.setLayerInset(1,0,perc25,0,0);
						ld.setLayerInset(2,0,perc50,0,0);
						ld.setLayerInset(3,0,perc75,0,0);
					}	
					
					

					holder.bordocolorato.setBackgroundDrawable(ld); 
					
				}else{
					holder.bordocolorato.setBackgroundColor(Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()));
				}					
			}
			return convertView;
		} 
	}


	/**
	 * Reads the saved login object from "loguser" plus the event code. A missing file, or a stream
	 * that cannot be opened, gives a new logData with loggato "". An IOException during the read
	 * triggers a second read whose failure propagates to the caller; a ClassNotFoundException
	 * returns the new logData.
	 */
	private logData readFromFile() throws OptionalDataException, IOException {
        logData ret = new logData(); 
        GlobalClass configurazione = (GlobalClass)getApplicationContext();
        final String codn = configurazione.getCodNumEvento();
        
        File file2 = new File(getApplicationContext().getFilesDir(), "loguser"+codn);
        FileInputStream fileInputStream ;
        
        ObjectInputStream objectInputStream = null;
        
        try {
            fileInputStream = new FileInputStream(file2);
        } catch (FileNotFoundException e1) {
            ret.setLoggato("");
        	return ret;
        }

        try {
            objectInputStream = new ObjectInputStream(fileInputStream);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
         }
        if (objectInputStream == null) {
            ret.setLoggato("");
            return ret;
        }

         try {
              try {
                  ret = (logData) objectInputStream.readObject();
              } catch (OptionalDataException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  ret = (logData) objectInputStream.readObject();
              }
          } catch (ClassNotFoundException e) {
              e.printStackTrace();
          }
         return ret;
    }

	/**
	 * Loads the data off the UI thread, then builds the list and tabs in onPostExecute. AsyncTask
	 * runs that method on the UI thread after doInBackground finishes, so the lists assigned here
	 * are complete when they are read there.
	 */
	class FillDataTask extends AsyncTask {

		@Override 
		protected  Object doInBackground(Object... params) {
			GlobalClass configurazione = (GlobalClass)getApplicationContext();

			final String codn = configurazione.getCodNumEvento(); 
			AttendeesParser parser1 = new AttendeesParser();
			// Missing or unreadable files leave each list as it was, which is empty on a first
			// load.
			File fileAttendee = new File(getApplicationContext().getFilesDir(), "Attendees"+codn);
			
			FileInputStream fin =null ;
			
			
			try {
				fin = new FileInputStream(fileAttendee);
			} catch (FileNotFoundException e) { 
				e.printStackTrace(); 
			}

			ObjectInputStream ois=null;
			
			if(fin!=null){
				try {
					ois = new ObjectInputStream(fin);
				} catch (StreamCorruptedException e) {  
					e.printStackTrace(); 
				} catch (IOException e) {
					e.printStackTrace(); 
				}
				
			}

			if(ois!=null ){
				try {
					try {
						listaAttendee = (List<Attendee>) ois.readObject();
					}catch (OptionalDataException e) {  
						e.printStackTrace(); 
					} 
					catch (IOException e) {
						e.printStackTrace(); 
					}
				} catch (ClassNotFoundException e1) { 
					e1.printStackTrace(); }}
			
			// Game progress is computed before the adapter exists, so listasessioniGameF is ready
			// when getView reads it.
			if(configurazione.getTypeEvento().equals("Game")==true){
				recoveUp();
				 
				 
			}
			
			File filePR2 = new File(getApplicationContext().getFilesDir(), "ProgrammaData"+codn);
			fin =null ;

			try {
				fin = new FileInputStream(filePR2);
			} catch (FileNotFoundException e) { 
				e.printStackTrace(); 
			}

			ois=null;

			if(fin!=null){
				try {
					ois = new ObjectInputStream(fin);
				} catch (StreamCorruptedException e) {  
					e.printStackTrace(); 
				} catch (IOException e) {
					e.printStackTrace(); 
				}
			}

			if(ois!=null ){
				try {
					try {
						listaGiorno = (List<Giorno>) ois.readObject();
					}catch (OptionalDataException e) {  
						e.printStackTrace(); 
					} 
					catch (IOException e) {
						e.printStackTrace(); 
					}
				} catch (ClassNotFoundException e1) { 
					e1.printStackTrace(); }}

			return true;
		} 
		
		@Override
		protected void onPostExecute(final Object result) { 

			// Rebuilds datiSale and a new adapter for the day of the selected tab, using the same
			// filtering as the initial build below. It does nothing while adapter is null, which
			// holds until the initial build assigns it.
			mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String arg0) {

					if(adapter!=null){
						datiSale.clear();
						listaGiornos2.clear();
						// Tab index i maps to listaGiornos element i because the tabs are created
						// from that list in order.
						listaGiornos2.add(listaGiornos.get(mTabHost.getCurrentTab()));
						Giorno daControllare = listaGiornos2.get(0);
						GlobalClass configurazione = (GlobalClass)getApplicationContext();		

						if(luogog == null && tagg==null ){
							Iterator<Sala> iterTag = daControllare.getSale().iterator();  
							while (iterTag.hasNext()){
								Sala prova = (Sala) iterTag.next();
								
								if(configurazione.getTypeEvento().equals("Game")==false){
								
								datiSale.add(prova);
								}										
								int s = 0;
								String nomesala  = prova.getName();
								Iterator<SessioneSala> ses = prova.getSessionisala().iterator();
								while (ses.hasNext()){
									SessioneSala ss = ses.next();
									ss.setLuogo(nomesala);
									datiSale.add(ss);
									// Talks are listed only under sessions marked esploso "si".
									if(ss.getEsploso().equals("si")){
										Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
										while (ses2.hasNext()){
											RelazioneProgramma rep = ses2.next();
											datiSale.add(rep); 
										}
									}
									s=1;
								}
								if(s==1){   
								}
								else{  
									// A room with no sessions for this day is removed again; in
									// Game mode the room was never added, so the remove has no
									// effect.
									datiSale.remove(prova); 
								}
							}  
						}else{		 
							
							GlobalClass configurazione1 = (GlobalClass)getApplicationContext();
							
							Iterator<Sala> iterTag = daControllare.getSale().iterator();  
							while (iterTag.hasNext()){
								Sala prova = (Sala) iterTag.next();
								if(configurazione1.getTypeEvento().equals("Game")==false){
								
							 datiSale.add(prova);
								}								
								int s = 0;
								String nomesala  = prova.getName();
								Iterator<SessioneSala> ses = prova.getSessionisala().iterator();
								while (ses.hasNext()){
									SessioneSala ss = ses.next();
									if(luogog !=null){
										if(ss.getSalas().equals(luogog.getNome())){
											ss.setLuogo(nomesala);
											datiSale.add(ss);
											if(ss.getEsploso().equals("si")){
												Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
												while (ses2.hasNext()){
													RelazioneProgramma rep = ses2.next();
													datiSale.add(rep);
												} 
											}
											s=1;
										}
									}
									if(tagg!=null){
										if((ss.getTag1().equals(tagg) || ss.getTag2().equals(tagg) ||  ss.getTag3().equals(tagg) || ss.getTag4().equals(tagg) )  ){
											datiSale.add(ss); 
											if(ss.getEsploso().equals("si")){
												Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
												while (ses2.hasNext()){
													RelazioneProgramma rep = ses2.next();
													datiSale.add(rep); 
												}
											}
											s=1;
										}
									}
								}
								if(s==1){  
								}
								else{  
									datiSale.remove(prova);	
								}
							} 

						}
						GlobalClass configurazione1 = (GlobalClass)getApplicationContext();
						
						adapter = new SalaAdapter(); 
						for(int o=0 ;o< datiSale.size();o++){
							Object obj = datiSale.get(o);
							if(obj instanceof RelazioneProgramma){
								RelazioneProgramma rela = (RelazioneProgramma) obj;
								// A talk also needs its own esploso "si" to become a row.
								if(rela.getEsploso().equals("si")){
									adapter.addRelazione(rela);
								}
							}
							else if(obj instanceof SessioneSala){
								SessioneSala ses = (SessioneSala) obj;
								adapter.addSessione(ses);		
							}else{
								
								if(configurazione1.getTypeEvento().equals("Game")==false){
								
								adapter.addSeparatorItem(obj);
								}	
							}

						}
						setListAdapter(adapter); 
						adapter.notifyDataSetChanged();

						// Resets every tab to grey, then paints the current one in the theme
						// colour with white text.
						for (int s=0;s<mTabHost.getTabWidget().getChildCount();s++) { 
							TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(s).findViewById(R.id.tabsText); 
							tv.setTextColor(Color.DKGRAY);
							GradientDrawable gradnormal=new GradientDrawable(Orientation.BOTTOM_TOP, new int[] {Color.LTGRAY, Color.LTGRAY});
							gradnormal.setStroke(1,Color.WHITE);
							mTabHost.getTabWidget().getChildAt(s).setBackgroundDrawable(gradnormal);
						}
						TextView tabs = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tabsText);
						tabs.setTextColor(Color.WHITE);
						GradientDrawable gradselected=new GradientDrawable(Orientation.BOTTOM_TOP,  new int[] {Color.rgb(configurazione.getR(),configurazione.getG(), configurazione.getB()),Color.rgb(configurazione.getR(),configurazione.getG(), configurazione.getB())});
						gradselected.setStroke(1,Color.WHITE);
						mTabHost.getCurrentTabView().setBackgroundDrawable(gradselected);
					}
				}
			}); 

			GlobalClass configurazione = (GlobalClass)getApplicationContext();
			int appHeigth =configurazione.getAppHeigth();
			int appWidth =configurazione.getAppWidth();
			

			Iterator<Giorno> sal = listaGiorno.iterator();  
			while (sal.hasNext()){
				Giorno sala = sal.next(); 

				// The sponsor is the first espositore of a day that has a list. The field keeps
				// its value across days, so the last day with a list decides, and later days
				// without one still take the sponsor branch.
				if(sala.getEspositore()!=null){
					espositore = (Espositore) sala.getEspositore().get(0);
				}

				int altezzas =0;
				int altezza=0;

				// A tenth of the app height, matching the tab strip height.
				int marginebn = (appHeigth*80)/800;

				Resources resources = context.getResources();

				final int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
				final int resIdSoftNav = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				GlobalClass configurazione2 = (GlobalClass)getApplicationContext();

				altezzas = configurazione2.getActionbar().getHeight();
				boolean navigationBarPresent = resIdSoftNav > 0 && resources.getBoolean(resIdSoftNav);

				int navBarHeight = 0;

				if(navigationBarPresent==true && resourceId >0 ){
					navBarHeight= resources.getDimensionPixelSize(resourceId);
				}

				if(espositore != null){ 

					// Online with a sponsor URL, the list is pushed down by two tab heights, the
					// banner image height and the action bar, minus any navigation bar. Example:
					// app height 1600, width 900, action bar 168 and no navigation bar give
					// 160+160+142+168 = 630.
					if(onLine==true && espositore.getUrl().equals("")==false ){

						altezza = ((configurazione.getAppHeigth()*80)/appWidth);

						pLista = (ListView)findViewById(android.R.id.list);
						MarginLayoutParams mlp = (MarginLayoutParams) pLista.getLayoutParams(); 
						mlp.setMargins(0, marginebn+marginebn+altezza+altezzas-navBarHeight, 0, marginebn);

					}else{
						// Offline or without a URL, a static white banner with an icon and the
						// sponsor name is added at fixed offsets. The list's top margin then uses
						// app height*30/app width, for example 1600*30/900 = 53.
						altezza = ((configurazione.getAppHeigth()*30)/appWidth);

						final ImageButton button ; 
						button = new ImageButton(context);

						button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(255,255,255),Color.rgb(255,255,255)}));

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

						params.addRule(RelativeLayout.ALIGN_BOTTOM);

						button.setOnClickListener(goSponsor(button));
						button.setLayoutParams(params);

						params.leftMargin = 0;
						params.topMargin = 84;
						params.addRule(RelativeLayout.ALIGN_BOTTOM);
						params.width = configurazione.getAppWidth();
						params.height = altezza + 84;

						button.setOnClickListener(goSponsor(button));
						button.setLayoutParams(params);

						View view2 = new View(GuestListSessionControlReservation.this); 
						
						RelativeLayout rl = (RelativeLayout)findViewById(R.id.layout);
						rl.addView(button);
						
						ImageView icon=new ImageView(context);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						params2.addRule(RelativeLayout.ALIGN_BOTTOM);
						params2.leftMargin = 20;
						params2.topMargin = 90;
						params2.width = 50;
						params2.height = 50;
						icon.setLayoutParams(params2);
						
						String packageName = getPackageName(); 
						icon.setImageResource(getResources().getIdentifier(packageName+":drawable/iconag6", null, null));
						
						rl.addView(icon);
						
						TextView tw2 = (TextView) new TextView(context);
						RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params3.addRule(RelativeLayout.ALIGN_BOTTOM);
						params3.leftMargin = 80;
						params3.topMargin = 95;
						params3.width = 200;
						params3.height = 50;
						tw2.setLayoutParams(params3);
						
						tw2.setText(espositore.getName());
						tw2.setTextColor(Color.rgb(85,85,85));
						
						rl.addView(tw2); 

						pLista = (ListView)findViewById(android.R.id.list);
						MarginLayoutParams mlp = (MarginLayoutParams) pLista.getLayoutParams(); 
						mlp.setMargins(0, altezza+marginebn+marginebn-navBarHeight, 0, marginebn);
					}

				}else{
					// Without a sponsor, the list starts one tab height down and keeps 80 pixels
					// free at the bottom.
					pLista = (ListView)findViewById(android.R.id.list);
					MarginLayoutParams mlp = (MarginLayoutParams) pLista.getLayoutParams();
					mlp.setMargins(0, marginebn, 0, 80);
				}
			}


			// datiSale is rebuilt here from all days, and listaGiornos collects only the days that
			// contribute at least one session; days without any get no tab.
			datiSale.clear();
			listaGiornos.clear();

		
			for(int q=0;q< listaGiorno.size();q++){

				Giorno daControllare = listaGiorno.get(q);

				String supporto2 = "";

				

				// Without a filter, every session is listed with its room name set as luogo. With
				// a place or tag filter, this initial build lists only matching sessions and does
				// not set luogo.
				if(luogog == null && tagg==null ){
					supporto2 = "false";

					Iterator<Sala> iterTag = daControllare.getSale().iterator();  
					while (iterTag.hasNext()){
						Sala prova = (Sala) iterTag.next();

						
						if(configurazione.getTypeEvento().equals("Game")==false){
						
						datiSale.add(prova);
						}
						
						int s = 0;
						String nomesala = prova.getName();
						Iterator<SessioneSala> ses = prova.getSessionisala().iterator();
						while (ses.hasNext()){
							SessioneSala ss = ses.next();
							ss.setLuogo(nomesala);
							datiSale.add(ss);
							if(ss.getEsploso().equals("si")){
								Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
								while (ses2.hasNext()){
									RelazioneProgramma rep = ses2.next();
									datiSale.add(rep);
								}
							}
							supporto2 = "true";
							s=1;
						}  
						if(s==1){   
						}
						else{  
							datiSale.remove(prova);	
						}
					}  
					if(supporto2.equals("true")){
						 
						listaGiornos.add(listaGiorno.get(q));
						listaGiornos.size();

					}else{
						 
					}

				}else{
					int s =0;

					
					GlobalClass configurazione1 = (GlobalClass)getApplicationContext();
					
					Iterator<Sala> iterTag = daControllare.getSale().iterator();  
					while (iterTag.hasNext()){
						Sala prova = (Sala) iterTag.next();

						if(configurazione1.getTypeEvento().equals("Game")==false){
							
						datiSale.add(prova);
						}
												
						int s1 = 0;
						Iterator<SessioneSala> ses = prova.getSessionisala().iterator(); 

						while (ses.hasNext()){
							SessioneSala ss = ses.next(); 
							if(luogog!=null){
								if(ss.getSalas().equals(luogog.getNome())){
									datiSale.add(ss);
									if(ss.getEsploso().equals("si")){
										Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
										while (ses2.hasNext()){
											RelazioneProgramma rep = ses2.next();
											datiSale.add(rep);
										}  
									}
									s1=1;
								}
							}
							if(tagg!=null){
								if((ss.getTag1().equals(tagg) || ss.getTag2().equals(tagg) ||  ss.getTag3().equals(tagg) || ss.getTag4().equals(tagg) ) ){
									datiSale.add(ss);
									if(ss.getEsploso().equals("si")){
										Iterator<RelazioneProgramma> ses2 = ss.getRelazioni().iterator();
										while (ses2.hasNext()){
											RelazioneProgramma rep = ses2.next();
											datiSale.add(rep);
										}  
									}
									s1=1; 
								}
							}  
						}
						if(s1==1){   
							s=1;
						}
						else{  
							datiSale.remove(prova);	
						}
					} 

					if(s==1){ 
						 
						listaGiornos.add(listaGiorno.get(q));
					}else{
						 
					}
				}
			}

			// adapter is assigned before the tabs are added, so from then on the tab listener can
			// rebuild it for the selected tab.
			adapter = new SalaAdapter();
			adapter.clearData();
			for(int o=0 ;o< datiSale.size();o++){
				Object obj = datiSale.get(o); 
					if(obj instanceof RelazioneProgramma){
						RelazioneProgramma rela = (RelazioneProgramma) obj; 
						if(rela.getEsploso().equals("si")){ 
							adapter.addRelazione(rela); 
						}
					}
					else if(obj instanceof SessioneSala){
						SessioneSala ses = (SessioneSala) obj;  
						adapter.addSessione(ses);
					}else{  
						if(configurazione.getTypeEvento().equals("Game")==false){
						adapter.addSeparatorItem(obj);
						}
					}	
			} 

			for(int w=0 ;w< listaGiornos.size();w++){ 
				Giorno g = listaGiornos.get(w); 

				// Game tabs are numbered "Part 1", "Part 2", and so on, in list order; other
				// events use the day name.
				if(configurazione.getTypeEvento().equals("Game")){
					
					int pagina = w+1;
					String namegiorno = "Part "+Integer.toString(pagina);
					setupTab(new TextView(context), namegiorno, listaGiornos.size());  
					
				}else{
				
				setupTab(new TextView(context), g.getName(), listaGiornos.size()); 
				}
				
				
			}

			setListAdapter(adapter); 
			// Closes the dialog opened in creaVistaPrincipale, then requests the sponsor image,
			// which needs the espositore set by the loop above.
			dialog.dismiss();
			adapter.caricaimmagine();
			

		} 
	} 
}
