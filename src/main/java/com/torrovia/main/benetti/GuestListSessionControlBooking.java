/*
 * Shows an event's programme as a tabbed list: one tab per day that has content, and each tab's
 * rows are room separators, sessions and talks. onCreate styles the screen, reads an optional
 * place or tag filter from the intent and calls creaVistaPrincipale, which starts FillDataTask.
 * That task loads the saved day list and, for Game events, lets recoveUp total each session's card
 * chain; its onPostExecute then places the sponsor bar, builds datiSale, fills a SalaAdapter and
 * adds the tabs. The tab listener rebuilds datiSale and a fresh adapter for the chosen day, in the
 * same order of steps. Row taps open booking, scan or place screens depending on the row type, the
 * event type and the user's saved groups.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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

/**
 * ListActivity whose ListView shows the rows of one SalaAdapter at a time; several fields below
 * are filled on the FillDataTask background thread and read later on the UI thread in
 * onPostExecute and getView.
 */
public class GuestListSessionControlBooking extends ListActivity implements AdapterView.OnItemClickListener{

	    /**
	     * Stays null until FillDataTask.onPostExecute creates the first SalaAdapter; the tab
	     * listener checks for null and does nothing before then.
	     */
	    private  SalaAdapter adapter=null;
	    private ProgressDialog mDialog1 =null;
	    private ImageButton btn_back;
	    
	    /**
	     * Screen size in pixels taken in onCreate; heightscreen has the status bar height removed,
	     * and setupTab divides widthscreen among the tabs.
	     */
	    int widthscreen, heightscreen;
	    
        // Definizione dei livelli di tabella 
		public int TYPE_RELAZIONE = 0;
		public int TYPE_SEPARATOR = 1;
		/**
		 * These three values are the row kinds that SalaAdapter.getItemViewType returns, so they
		 * must stay 0, 1 and 2 to fit inside TYPE_MAX_COUNT.
		 */
		public int TYPE_SESSIONE=2;
		/**
		 * Guards SalaAdapter.caricaimmagine: the sponsor image is only requested while this is
		 * false.
		 */
		boolean caricato=false;
		private ProgressDialog dialog;
		 public Intent cnlIntent = null;
		 Bundle bundle = null;
		 private TabHost mTabHost;
		 private ListView pLista;
		 
		 /**
		  * Index in the tab widget of the next tab that setupTab styles; it starts at 0 and grows
		  * by one per setupTab call.
		  */
		 int cont=0;
		 
		
		/**
		 * Optional filters from the intent: luogog keeps only sessions whose getSalas equals the
		 * place name, tagg keeps sessions whose tag1 to tag4 equals it, and with both null every
		 * session is listed.
		 */
		Place luogog=null;
		String tagg=null;
		String pLuoghi=null;
		
		String user=null;
		String psw=null;
		String primavolta;
		
		/**
		 * Map data read from the serialized "mappe" file each time a row tap or place tap needs a
		 * Place; it keeps its old contents if that read fails.
		 */
		List<Type> listaType=new ArrayList();
	 
		
		/**
		 * Network state measured in onCreate and again in onResume; remote sponsor images and
		 * update checks run only when it is true.
		 */
		boolean onLine=false;
		 
		/**
		 * Every day read from the "ProgrammaData" file; listaGiornos below holds only the days
		 * that produced rows, in the same order as the tabs.
		 */
		List<Giorno> listaGiorno = new ArrayList<Giorno>();
		List<Attendee> listaAttendee = new ArrayList<Attendee>();
		
		/**
		 * Game sessions read by recoveUp from the "listasessioni" file; each element's first card
		 * gives its type, score and exit code.
		 */
		List<SessioneSala> listasessioniGame;
		/**
		 * The user's own copies of the Game sessions from the "listasessioniUdate" file, read by
		 * recoveUp to learn which cards are solved.
		 */
		List<SessioneSala> listasessioniGameU;
		
		/**
		 * Same session objects as listasessioniGame, each carrying the card count, solved count
		 * and score total that recoveUp computed for its chain; getView reads these.
		 */
		List<SessioneSala> listasessioniGameF;
		
		/**
		 * Holds only the day of the currently selected tab, as its single element, while the tab
		 * listener rebuilds the rows.
		 */
		List<Giorno> listaGiornos2 = new ArrayList<Giorno>();
		
		private List<CellaTabella> listaCerca= new ArrayList<CellaTabella>();
		
		Espositore espositore=null;
		
		/**
		 * Days that yielded at least one row, in tab order, so tab index i maps to
		 * listaGiornos.get(i).
		 */
		List<Giorno> listaGiornos = new ArrayList<Giorno>();
		/**
		 * Mixed list of Sala, SessioneSala and RelazioneProgramma objects in display order; it is
		 * cleared and refilled before each adapter is built from it.
		 */
		List datiSale = new ArrayList();
		/**
		 * Application context set in onCreate; recoveUp, setupTab and the image listeners read
		 * files and build views with it, so they need onCreate to have run.
		 */
		Context context = null;
		View rootView=null;
		ImageView sponsor=null;
		
		/**
		 * Locale tag chosen in onResume for Game events, such as "it-IT" or "en-US"; the date
		 * alert in onListItemClick picks Italian or English text from it.
		 */
		String langdef=null;
		
		
		GlobalClass configurazione=null;
	
		ProgrammaParser parser=new ProgrammaParser();
	
		CercaConnessione connessione = new CercaConnessione();
		
	
		/**
		 * Image-loader settings built in onCreate and passed to every displayImage call for
		 * sponsor and session header images.
		 */
		DisplayImageOptions options;
	    protected ImageLoader imageLoader = ImageLoader.getInstance();
		
		/**
		 * Holds a row's widgets between inflation and filling in getView; which fields are set
		 * depends on the row layout, and the others stay null.
		 */
		public static class ViewHolder {
		    public TextView textView;
		    public TextView textView2;
		    public TextView textView3;
		    public TextView textView4;
		    public TextView textView5;
		    public TextView textView6;
		    public ImageView bordocolorato;
		    public ImageView sfondosessione;
		    public ImageView bollinopunti;
		}
		
		/**
		 * Rechecks the network, may start an update check, and for Game events recomputes the
		 * session totals and the language tag each time the screen comes back.
		 */
		public void onResume(){
			super.onResume();
			
	    
			// This local shadows the field; the field assigned in onCreate is only tested for null
			// below, and everything after that reads the local.
			GlobalClass configurazione=(GlobalClass)getApplicationContext();
			
			if(this.configurazione!=null){
				ConnectivityManager connMgr = (ConnectivityManager)
				        getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				     onLine=true;
				    } else {
				    onLine=false;
				    }	
				
				
			// The update check needs both the ask-update flag from the configuration and a live
			// connection.
			if(configurazione.getAskU() && onLine)
			{
			
				String codevento=null;
				
				String  localprog =null;

			try {
				codevento = configurazione.getCodNumEvento();
				// A failed read leaves localprog null, which moves the decision to the
				// "primodownload" marker below.
				localprog = (String) InternalStorage.readObject(getApplicationContext(), "localprog"+codevento);
				
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
				
				
			try {
				
				codevento = configurazione.getCodNumEvento();
				// An IOException here, for example when the marker was never written, is taken as
				// "no marker" by setting primavolta to null.
				primavolta = (String) InternalStorage.readObject(context, "primodownload"+codevento);
			} catch (IOException e) {
				primavolta = null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}	
					
				
			// CheckUpdate runs when a local programme marker exists; without one it runs only when
			// the first-download marker reads "si", and then it receives a null localprog.
			if(localprog!= null)
			{
				CheckUpdate chek = new CheckUpdate(context,onLine,
						getFragmentManager(),localprog,this);
				chek.CheckVal();
				
			}else
			{
			
			if(primavolta != null && primavolta.equals("si"))
			{
				
				CheckUpdate chek = new CheckUpdate(context,onLine,
						getFragmentManager(),localprog,this);
				
				chek.CheckVal();
		
			}	
				
			}
				
			}}
			
			
			// For Game events the totals are rebuilt on every resume, so rows drawn after this
			// point show the current contents of the saved progress files.
			if(configurazione.getTypeEvento().equals("Game")){
				
				recoveUp();	
				
				String lang = configurazione.getLanguage();
				
				String mylang="en";
				
				// Takes the first two letters of the configured language, e.g. "it_IT" gives "it"
				// and then "it-IT"; a null or empty language stays "en", and any code not listed
				// below, such as "pt", falls back to "en-US".
				if(lang!=null && !lang.equals(""))
					mylang=lang.substring(0, 2);
					
					
					langdef=null;
					
					
					 if (mylang.equals("it"))
					   {
						langdef="it-IT";
					   }
					   if (mylang.equals("es"))
					   {
						langdef="es-ES";
					   }
					   if (mylang.equals("en"))
					   {
						langdef="en-US";
					   }	
					   
					   if (mylang.equals("de"))
					   {
						langdef="de-DE";
					   }
					   
					   if (mylang.equals("fr"))
					   {
						langdef="fr-FR";
					   }
					   
					   if(langdef==null)
						langdef="en-US";
				
				 
			}
			
		}
		
	// Rebuilds the per-session totals (cards, solved cards, score) by following each card's exit chain
	public synchronized void recoveUp(){
		
		CardClass myCard = null;
		SessioneSala mySessione=null;
		GlobalClass configurazione=(GlobalClass)getApplicationContext();
		
		// Counters for the chain that starts at one session: TypeAll counts cards of type "1",
		// Totsno sums card scores, and Totyes counts solved type "1" cards found in the user's
		// progress.
		int TypeAll=0;
		int Totsno = 0;
		int Totyes = 0;	
		String Totpunteggio="";
		configurazione.getConfigurazione();	
		
		// All three lists are replaced by new empty lists first, so if a file is missing or
		// unreadable its list stays empty; an empty listasessioniGame makes the loop below do
		// nothing.
		listasessioniGame=new ArrayList<SessioneSala>();
		
		listasessioniGameU=new ArrayList<SessioneSala>();
		
		listasessioniGameF=new ArrayList<SessioneSala>();
		
		// These two files are keyed by getGameApp, while the programme, attendee and map files are
		// keyed by getCodNumEvento.
		String codevento = configurazione.getGameApp();
		
		File file = new File(context.getFilesDir(),"listasessioni"+codevento);
	    FileInputStream fos = null;
	    try {
	        fos = new FileInputStream(file);
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    }
	    ObjectInputStream is = null;
	    if (fos != null) {
			try {
				is = new ObjectInputStream(fos);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    if (is != null) {
			try {
				try {
					listasessioniGame = (ArrayList) is.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	    }
		
		List<SessioneSala> listasessioniU = new ArrayList<SessioneSala>();
		file = new File(context.getFilesDir(),"listasessioniUdate"+codevento);
	    fos = null;
	    try {
	        fos = new FileInputStream(file);
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    }
	    is = null;
	    if (fos != null) {
			try {
				is = new ObjectInputStream(fos);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    if (is != null) {
			try {
				try {
					listasessioniGameU = (ArrayList) is.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	    }
		
	    // Each session is used as the start of its own chain, so a session reached through another
	    // session's exits is also totalled on its own; with A exiting to B, A's totals cover A and
	    // B while B's cover only B.
	    for(int k=0;k<listasessioniGame.size();k++ )
		{
	    	myCard = new CardClass();
	    
			mySessione=listasessioniGame.get(k);
			 // Only the first card of a session counts; get(0) throws if a session has no cards.
			 myCard =(CardClass)mySessione.getCards().get(0);
			 
			if(myCard.getCard_type().equals("1"))
				{
				TypeAll++;
				}
			
			Totpunteggio=myCard.getCard_score();
			
			// The score must be an integer string; an empty or non-numeric score throws
			// NumberFormatException, which nothing in this method catches.
			Totsno=Integer.parseInt(Totpunteggio);
			
			SessioneSala sessioneU=null;
			// The starting session is matched to the user's progress by getCodsessgogo; sessions
			// further down the chain are matched by getCodsess below.
			for(int i=0;i<listasessioniGameU.size();i++)
		    {
				if(listasessioniGameU.get(i).getCodsessgogo().equals(mySessione.getCodsessgogo()))
			   {
					sessioneU=listasessioniGameU.get(i);
				break;
			   }
		    }
			
			if(sessioneU!=null)
			{	
		    CardClass cardU =(CardClass)sessioneU.getCards().get(0);
		     // The start of a chain can add at most one solved card, so Totyes is set to 1 here
		     // and only incremented inside the walk.
		     if(cardU.getCard_type().equals("1") && sessioneU.getSolved().equals("1"))
			    {
			     Totyes=1;
			     
			    }		
			}
			
			// Follows card_exit codes from session to session; the walk stops only when a card's
			// exit is empty or no session has a getCodsess equal to that exit.
			while(!myCard.getCard_exit().equals("")){
				SessioneSala tempsess=null;
				for(int j=0;j<listasessioniGame.size();j++)
				{
					if(listasessioniGame.get(j).getCodsess().equals(myCard.getCard_exit()))
					{
						tempsess=listasessioniGame.get(j);
						break;
					}
				}
				
				// An exit code that names no loaded session ends the chain and keeps the totals
				// gathered so far.
				if(tempsess==null)
					break;
				
				mySessione=tempsess;
					
				myCard =(CardClass)mySessione.getCards().get(0);
				
				if(myCard.getCard_type().equals("1"))
				{
					TypeAll++;
				}
				Totpunteggio=myCard.getCard_score();
				
				int tempvalue=Integer.parseInt(Totpunteggio);
				
				Totsno=Totsno+tempvalue;
				
				SessioneSala sessioneU2=null;
				for(int n=0;n<listasessioniGameU.size();n++)
			    {
					// Progress for a chained session is looked up by getCodsess, not by
					// getCodsessgogo as for the chain start.
					if(listasessioniGameU.get(n).getCodsess().equals(mySessione.getCodsess()))
				   {
						sessioneU2=listasessioniGameU.get(n);
					break;
				   }
				  }	
					
					if(sessioneU2!=null)
					{	
				    CardClass cardU2 = (CardClass)sessioneU2.getCards().get(0);
				     if(cardU2.getCard_type().equals("1") && sessioneU2.getSolved().equals("1"))
					    {
					     Totyes++;
					     
					    }	
					}
					
				}
			
				SessioneSala sessioneF = new SessioneSala();
				
				// The SessioneSala made on the line above is replaced at once, so the totals are
				// written onto the very element of listasessioniGame, and listasessioniGameF holds
				// the same objects in the same order.
				sessioneF=listasessioniGame.get(k);
				
				// Worked example: A (type "1", score "10", exit B) and B (type "1", score "5",
				// empty exit), both solved in the progress file, give A a card total of 2, a
				// solved total of 2 and a score of "15".
				sessioneF.setTotCard(TypeAll);
				
				sessioneF.setTotSolved(Totyes);
				
				sessioneF.setTotPunteggio(String.valueOf(Totsno));
				
				listasessioniGameF.add(sessioneF);
				
			
			// The counters are reset so that the next starting session begins its chain from zero.
			TypeAll=0;
			Totsno = 0;
			Totyes = 0;	
			Totpunteggio="";
		}
		
	
	}
	   
	/**
	 * Asks the application object for its configuration each time the activity becomes visible,
	 * before onResume runs.
	 */
	public void onStart(){
		super.onStart();
		GlobalClass configurazione=(GlobalClass)getApplicationContext();
		configurazione.getConfigurazione();
	}

	 public void onStop(){
		   super.onStop();
	}
	
	/**
	 * Styles the action bar with the configured colour, records which menu led here according to
	 * the intent's filter, then starts loading; the shared-preference write at the end runs
	 * whichever branch is taken.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 configurazione=(GlobalClass)getApplicationContext();
		
		 configurazione.stoppamonitor();
		 configurazione.stopparanging();
		 
		setContentView(R.layout.programmaorario);   
		
		GlobalClass myCongig=(GlobalClass)getApplicationContext();

		 String evento = myCongig.getCodNumEvento();
		 
		 // The configuration stores the colour as three strings, each of which must parse as an
		 // integer or this throws NumberFormatException.
		 int r =Integer.parseInt(myCongig.configurazione.getR());
		  int g =Integer.parseInt(myCongig.configurazione.getG());
		  int b =Integer.parseInt(myCongig.configurazione.getB());
			    
		    // Using the same colour at both ends of the gradient gives a flat fill.
		    GradientDrawable coloreAB = new GradientDrawable(
		            GradientDrawable.Orientation.BOTTOM_TOP,
		            new int[] {Color.rgb(r, g, b),Color.rgb(r, g, b)});
		    
		 getActionBar().setBackgroundDrawable(coloreAB);
		 
		    getActionBar().setTitle("Back");
			
			
			// The span spans the whole title, so "Back" is drawn in white over the coloured bar.
			Spannable text = new SpannableString(getActionBar().getTitle());
			text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(text);
		
			
				
			 // MainActivity is opened with prossimavista "0" only when the application object is
			 // null; otherwise the list is built.
			 if(configurazione==null)
				{
				 Context context = getBaseContext();
				 
					
					Intent nextScreen = new Intent(context, MainActivity.class);

					nextScreen.putExtra("prossimavista", "0");
			
					startActivityForResult(nextScreen, 0);
				 
				}else{
		 
		 // The bottom button bar is added only when the configuration reports at least one button.
		 if(myCongig.getTotBtn()>0)
		 {
		 	
		 	BottoniBassi botbas=new BottoniBassi();
		 	botbas.creaBottoniBassi(findViewById(android.R.id.content), getResources(), this);
		 }
			
			 // The cell background colour stands in while an image loads, when its address is
			 // empty and when loading fails; the images are cached in memory and on disk, and a
			 // corner radius of 0 keeps them square.
			 options = new DisplayImageOptions.Builder()
					 .showImageOnLoading(R.color.sfondo_cella)
					 .showImageForEmptyUri(R.color.sfondo_cella)
					 .showImageOnFail(R.color.sfondo_cella)
					 .cacheInMemory(true)
					 .cacheOnDisk(true)
					 .considerExifParams(true)
					 .displayer(new RoundedBitmapDisplayer(0))
					 .build();
			
			 
			 DisplayMetrics displaymetrics = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			 widthscreen = displaymetrics.widthPixels;
			 heightscreen = displaymetrics.heightPixels;

			 context = getApplicationContext();	

			 // The status bar height is looked up by resource name and stays 0 when the platform
			 // has no such resource.
			 int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			 int result = 0;
			 if (resId > 0) {
			     result = getResources().getDimensionPixelSize(resId);
			 }
			 
			 // E.g. a 1920 px tall screen with a 72 px status bar leaves heightscreen at 1848.
			 heightscreen=heightscreen-result;
			  
			    ConnectivityManager connMgr = (ConnectivityManager)
			        getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			     onLine=true;
			    } else {
			    onLine=false;
			    }
			 
			 // All three extras may be absent: "mappa" filters by place, "tag" filters by tag, and
			 // "pLuoghi" tells which place menu led here.
			 luogog = (Place)getIntent().getSerializableExtra("mappa");
			 	tagg = (String)getIntent().getSerializableExtra("tag");
			 	pLuoghi = (String)getIntent().getSerializableExtra("pLuoghi");
			 
			 	// A missing pLuoghi becomes "" so the equals test below cannot fail on null.
			 	if(pLuoghi==null)
			 		pLuoghi="";
			 	
			 	
				// With a place filter, the previous menu is "ProgrammaLuogo" when pLuoghi equals
				// "pLuoghi" and "Locations" otherwise.
				if(luogog!=null)
				{
				
				if(!pLuoghi.equals("pLuoghi")){
				 myCongig.setMenuPrecendente("Locations");
				}
				else{
					myCongig.setMenuPrecendente("ProgrammaLuogo");
				}
			
				}
				
			 	// This runs after the place check, so when an intent carries both a place and a
			 	// tag, "Tag" is what remains stored.
			 	if(tagg!=null)
			 	{
			 		
			 		myCongig.setMenuPrecendente("Tag");
			 			
			 	}
			 	
				if(luogog==null && tagg==null)
				{	 
					
					 myCongig.setMenuPrecendente("timetable");
				 
				}
			 
			 // Runs only on the non-null branch; it shows the progress dialog and starts the
			 // background load.
			 creaVistaPrincipale();
			 
				 }
		 
		SharedPreferences mSPref_returned = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor prefsEditor = mSPref_returned.edit();
		// The game type for this event is stored as "collection" on every creation, replacing any
		// earlier value.
		prefsEditor.putString("gametype"+configurazione.getCodNumEvento(), "collection");
		prefsEditor.apply();
		 
		String tipostampa=mSPref_returned.getString("gametype"+configurazione.getCodNumEvento(),"");
    
	}
	
	/**
	 * Splits on any of the delimiter characters and drops empty tokens, e.g. "a,,b" with "," gives
	 * ["a", "b"].
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
        while (strTkn.hasMoreTokens())
            arrLis.add(strTkn.nextToken());
        return arrLis.toArray(new String[0]);
    }
	
	
	/**
	 * Builds a listener that reopens MainActivity with the button's tag as "prossimavista", so the
	 * tag decides which view MainActivity shows next.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {  
        return new View.OnClickListener() {  
            public void onClick(View v) {
            	GlobalClass config=(GlobalClass)getApplicationContext();
            	
            	int R=config.getR();
            	int G=config.getG();
            	int B=config.getB();
            	
            	String tag = (String)b.getTag();
            	
            	// The light grey set here is replaced at once by the configured colour on the next
            	// line.
            	b.setBackgroundColor(Color.LTGRAY);
            	b.setBackgroundColor(Color.rgb(R, G, B));
            
				System.out.println(tag);
				
				Context context = getBaseContext();
				 
					
					Intent nextScreen = new Intent(context, MainActivity.class);

					nextScreen.putExtra("prossimavista", tag);
					
					startActivityForResult(nextScreen, 0);
            }  
        };  
    }
   
	/**
	 * Shows the progress dialog, prepares the tab host and reads the stored login, then hands the
	 * file loading to FillDataTask, whose onPostExecute dismisses the dialog.
	 */
	private void creaVistaPrincipale()
	{
		dialog = ProgressDialog.show(GuestListSessionControlBooking.this, "Loading...", "Please wait...", true);
		setupTabHost();
		
		
		// If readFromFile throws, mainLog stays this new, empty logData and user and psw take its
		// values.
		logData mainLog=new logData();
		
		try {
			
			mainLog=readFromFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		user=mainLog.getUser();
		psw=mainLog.getPsw();
		
		
	    // This must follow setupTabHost, because onPostExecute adds tabs and a tab listener to
	    // mTabHost.
	    new FillDataTask().execute();
	}
	
	
	
	/**
	 * TabHost.setup() has to run before any tab is added when the host is found by id outside a
	 * TabActivity.
	 */
	private void setupTabHost() {
		
		 mTabHost = (TabHost) findViewById(android.R.id.tabhost);  
		 mTabHost.setup();  
	}

	/**
	 * Setup a new tab and add it to the tab host.
	 */
	private void setupTab(final View view, final String tag,int tot) {    
	    // Each tab's content is the empty view passed in; the rows themselves live in the
	    // activity's ListView, which the tab listener refills.
	    View tabview = createTabView(mTabHost.getContext(), tag);    
	    TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {    
	        public View createTabContent(String tag) {return view;}    
	    });   
	    mTabHost.addTab(setContent);   
	    mTabHost.getTabWidget().setStripEnabled(false);
	    
	    
	    TextView tv = new TextView(context);
		 
		tv.setText("");
		
		tv.setText(tag);
		tv.setTextSize(13);

		   
		    Rect boundsselected = new Rect();
			tv.getPaint().getTextBounds(tag, 0, tag.length(), boundsselected);
		    
			int textwidth = boundsselected.width();

			GlobalClass myConfig=(GlobalClass)getApplicationContext();

			
		    // Tab height is a tenth of the app height, e.g. 80 * 1920 / 800 = 192 px.
		    int altezzabottoni = ((80 * myConfig.getAppHeigth()) / 800);
		    
		     int totale = tot;

		    
		    // tot is listaGiornos.size(), which is at least 1 whenever this is called. E.g. 1080
		    // px across 3 tabs gives 360, and the tab is then made 390 px wide.
		    int widthcell = (widthscreen) / totale;

		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthcell+30, altezzabottoni);
		    
		    // getChildAt(cont) reaches the tab just added only while cont equals the number of
		    // tabs added before it.
		    mTabHost.getTabWidget().getChildAt(cont).setLayoutParams(layoutParams);
		    
		    LinearLayout.LayoutParams mylayout = (LinearLayout.LayoutParams) mTabHost.getTabWidget().getChildAt(cont).getLayoutParams();
			mylayout.setMargins(0,0, 0, 0);
		    
			GradientDrawable coloreSfondo = new GradientDrawable(
   		         GradientDrawable.Orientation.BOTTOM_TOP,
   		         
	        new int[] {Color.LTGRAY,Color.LTGRAY});
			
	        coloreSfondo.setStroke(1, Color.WHITE);
	        
			mTabHost.getTabWidget().getChildAt(cont).setBackgroundDrawable(coloreSfondo);
			
			GradientDrawable coloreAB = new GradientDrawable(
   		            GradientDrawable.Orientation.BOTTOM_TOP,
   		            new int[] {Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()),Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB())});
   		    
			coloreSfondo.setStroke(1, Color.WHITE);
			
			// Whichever tab is current after this add gets the event colour and white text, so the
			// selected tab stands out from the grey ones.
			mTabHost.getCurrentTabView().setBackgroundDrawable(coloreAB);
			
			
			TextView tabtesto = (TextView) mTabHost.getCurrentTabView().findViewById(
					R.id.tabsText);
		
			tabtesto.setTextColor(Color.WHITE);
			
		    
		    cont++;
	}
	
	/*** Creates the Custom View of TabSpec.Each Tab has title only, so we will pass title string*/
	private static View createTabView(final Context context, final String text) {
		
		// The inflated tabs_bg layout must contain a TextView with id tabsText; setupTab and the
		// tab listener recolour that view later.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
	
		tv.setText("");
		
		tv.setText(text);
		tv.setTextSize(13);
		tv.setTextColor(Color.DKGRAY);
		
		
		return view;
	}
	
	/**
	 * The action bar's home arrow, turned on in onCreate, acts like the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	 
	/**
	 * Takes the tapped row's item from the adapter: datiSale also holds the talks that it leaves out.
	 */
	public void onListItemClick(ListView parent, final View v, int position, long id) { 
		Object dati = adapter.getItem(position);
		
		// This CellaTabella is only used on the Game staff path, where it carries the session to
		// GuestListScanSession.
		CellaTabella cellaTabella = new CellaTabella(0, null, null, null, null, null,null,null,null,null);

		
		if(dati instanceof RelazioneProgramma)
		{
			// Talk rows other than type "r" open the booking screen of the session they belong to.
			if(!((RelazioneProgramma)dati).getType().equals("r")){
		
			// Only the row directly above is checked, so a talk that follows another talk in the
			// list opens nothing.
			Object dati2 = adapter.getItem(position-1);
			
			if(dati2.getClass().equals(SessioneSala.class))
	 		{
				 SessioneSala myorario = (SessioneSala)dati2;
			
				// The place is identified only by its gogomap value, "m" followed by the session's
				// location code, e.g. code 12 gives "m12".
				Place p= new Place();
				p.setGogomap("m"+myorario.getCodlocation());
				
					 Context context = getBaseContext();
          			
	               	cnlIntent = new Intent(context, GuestListScanLocationReservation2.class);
	               	
	               cnlIntent.putExtra("sessione", myorario);
				  	
				  	cnlIntent.putExtra("mappa", p);
					
					startActivityForResult(cnlIntent, 0);
	               	
	 		}
			}
		}
		
		if(dati instanceof SessioneSala)
		{
			  
			GlobalClass confgo = (GlobalClass)getApplicationContext();
			
			String staff="";
			
			Place p= new Place();
			
			// The user's groups are stored as one comma-separated string per event; e.g.
			// "Staff,Sponsor" makes staff "1", and split with -1 keeps empty entries.
			SharedPreferences mSPref_returned = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String listagruppi=mSPref_returned.getString("AttendeeLogGoups"+confgo.getCodNumEvento(),"");
			String[] gruppi=null;
			if(listagruppi!=null && !listagruppi.equals("")){
				  gruppi = listagruppi.split(",",-1);
		
			  
				  for(String myGr:gruppi)
				  {
					  if(myGr.equals("Staff"))
					  {
						  staff="1";
					  }
					  
					  if(myGr.equals("Sponsor"))
					  {
						  
					  }
				  }
			  }
			
			if(confgo.getTypeEvento().equals("Game"))
			{
				
				// Staff members in a Game event go to the scan screen for the session instead of
				// the booking screen.
				if(staff.equals("1")){
					
				SessioneSala mySessione = (SessioneSala)dati;
				
				 Context context=getBaseContext();
				
				 cnlIntent = new Intent(context,GuestListScanSession.class);
				
				 cellaTabella.setSessioneSala(mySessione);
				 
				 cnlIntent.putExtra("sessione", cellaTabella);
				
				 startActivityForResult(cnlIntent, 0);
					
					
				}else{
				
					// oggi holds the current date and time, while the parsed session date is
					// midnight, so on the session's own day after() is already true.
					Date oggi=new Date();
					
					SessioneSala mySessione = new SessioneSala();
					
					mySessione=(SessioneSala)dati;
					
					String sessionedata=mySessione.getData();
					
			           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					  
					   Date sessione = new Date();
						// If parsing fails, sessione keeps the Date made just after oggi, so
						// after() is false and the session is treated as not yet open.
						try {
							sessione = sdf.parse(sessionedata);
						} catch (ParseException e) {
							e.printStackTrace();
						}
				
					 if (oggi.after(sessione)){
					
					String mInput = mySessione.getSalas();
					
					String codevento = confgo.getCodNumEvento();
					
					// The "mappe" file is read with the context field; if it is missing, listaType
					// keeps its previous contents.
					File file = new File(context.getFilesDir(),"mappe"+codevento);
				    FileInputStream fos = null;
				
					
						try {
							fos = new FileInputStream(file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
				    
				    ObjectInputStream is = null;
					try {
						if (fos != null) is = new ObjectInputStream(fos);
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						try {
							if (is != null) listaType = (List) is.readObject();
						} catch (OptionalDataException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}	
				    
				    for(int i=0;i<listaType.size();i++)
				       {
				       	Type myType = listaType.get(i);

				       	List listaFeature = new ArrayList();
					    List listaLink = new ArrayList();
					    List listaImagini = new ArrayList();
					    
				       	
				       	List<Place> listaLuoghi = listaType.get(i).getPlaces();
				       	
				       	for(int k=0;k<listaLuoghi.size();k++){
				       		
				       		// Every place is assigned in turn, so p ends as the last place of the
				       		// last type that has places, or stays the empty Place when no type has
				       		// any.
				       		p = listaLuoghi.get(k);
				     }
				}

			    Context context = getBaseContext();

	            	cnlIntent = new Intent(context, GuestListScanLocationReservation2.class);
	            	
	               cnlIntent.putExtra("sessione", mySessione);
				  	
				  	cnlIntent.putExtra("mappa", p);
				
				startActivityForResult(cnlIntent, 0);
					 
					 }
					 
					 // Sessions dated after today only show an alert with their start date, which
					 // getDataS supplies.
					 if(oggi.before(sessione))
					 {
						 
						 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				         
						   alertDialog.setCancelable(false);
						   // langdef is set by onResume for Game events, and only Game events
						   // reach this branch.
						   if(langdef.equals("it-IT"))
						   {
							   alertDialog.setTitle("Attenzione");
					           alertDialog.setMessage("Questa sezione sar\u00e0 disponibile dal " + mySessione.getDataS());
						   }else{
							   alertDialog.setTitle("Attention");
					           alertDialog.setMessage("This Quest will be available from " + mySessione.getDataS());
						   }
					           alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
					   		   public void onClick(DialogInterface dialog, int which) {
					   						dialog.dismiss();
					   						return;
					   					}
					   				});
					   				
					           alertDialog.show();
						
					 }
					 
					 // Because oggi carries the time of day, this equality holds only in the same
					 // millisecond as midnight of the session date.
					 if(oggi.equals(sessione))
					 {
	                	
						 String mInput = mySessione.getSalas();
							
							String codevento = confgo.getCodNumEvento();
							
							File file = new File(context.getFilesDir(),"mappe"+codevento);
						    FileInputStream fos = null;
						    try {
						        fos = new FileInputStream(file);
						     } catch (FileNotFoundException e) {
						      e.printStackTrace();
						    }
						    ObjectInputStream is = null;
						    try {
								if (fos != null) is = new ObjectInputStream(fos);
							} catch (StreamCorruptedException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						    try {
								try {
									if (is != null) listaType = (List) is.readObject();
								} catch (OptionalDataException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}	
						    
						    for(int i=0;i<listaType.size();i++)
						       {
						       	Type myType = listaType.get(i);

						       	List listaFeature = new ArrayList();
							    List listaLink = new ArrayList();
							    List listaImagini = new ArrayList();
							    
						       	
						       	List<Place> listaLuoghi = listaType.get(i).getPlaces();
						       	
						       	for(int k=0;k<listaLuoghi.size();k++){
						       		
						       		p = listaLuoghi.get(k);
						       }
						       	
						    }
						    
						    Context context = getBaseContext();

			                cnlIntent = new Intent(context, GuestListScanLocationReservation2.class);
							

			                cnlIntent.putExtra("sessione", mySessione);
						  	
						  	cnlIntent.putExtra("mappa", p);
							
							startActivityForResult(cnlIntent, 0);
								 
							}
				}
			}
		else{
		
		// Outside Game events every session tap opens the booking screen, whatever the date.
		SessioneSala mySessione = (SessioneSala)dati;
		
		String mInput = mySessione.getSalas();
		
		String codevento = confgo.getCodNumEvento();
		
		File file = new File(context.getFilesDir(),"mappe"+codevento);
	    FileInputStream fos = null;
	    try {
	        fos = new FileInputStream(file);
	     } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    }
	    ObjectInputStream is = null;
	    try {
			if (fos != null) is = new ObjectInputStream(fos);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
			try {
				if (is != null) listaType = (List) is.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}	
	    
	   
	    // As in the Game branch, p ends as the last place of the last type in the "mappe" file,
	    // not as the place that matches mInput.
	    for(int i=0;i<listaType.size();i++)
	       {
	       	Type myType = listaType.get(i);

	       	List listaFeature = new ArrayList();
		    List listaLink = new ArrayList();
		    List listaImagini = new ArrayList();
		    
	       	
	       	List<Place> listaLuoghi = listaType.get(i).getPlaces();
	       	
	       	for(int k=0;k<listaLuoghi.size();k++){
	       		
	       		p = listaLuoghi.get(k);
	       	}

	    }
	      Context context = getBaseContext();

	   
	   cnlIntent = new Intent(context, GuestListScanLocationReservation2.class);
	   
              cnlIntent.putExtra("sessione", mySessione);
		  	
		  	cnlIntent.putExtra("mappa", p);
		
		startActivityForResult(cnlIntent, 0);
	}

}
}

	/**
	 * Returns the token strings, not a colour; getView parses them again. E.g. "200,30,40" gives
	 * ["200", "30", "40"], fewer than three tokens throws IndexOutOfBoundsException, and a
	 * non-numeric token throws NumberFormatException.
	 */
	public static ArrayList getColor(String subject, String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while (strTkn.hasMoreTokens()){
			String myColore = strTkn.nextToken();
			arrLis.add(myColore);
		}
		arrLis.toArray(new String[0]);

		String rosso=arrLis.get(0);
		String g=arrLis.get(1);
		String b=arrLis.get(2);
		
		int r1=Integer.parseInt(rosso);
		int g1=Integer.parseInt(g);
		int b1=Integer.parseInt(b);
		
		Color.rgb(r1, g1, b1);
		
		return arrLis;
	 	
	 }
	
	/**
	 * Turns the loaded sponsor image into a tappable full-width banner button placed under the top
	 * bar of R.id.layout.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    /**
	     * Each listener instance keeps its own record, so the banner is added only the first time
	     * that listener sees a given image address.
	     */
	    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        // A null bitmap adds nothing, so a failed sponsor load leaves no banner.
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            
	            GlobalClass config=(GlobalClass)getApplicationContext();
				
	            int altextlista=config.getAppHeigth();
	            int larghezza=config.getAppWidth();
				int altezzabottoni = ((80 * altextlista) / 800);
		        
				Resources resources = context.getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				int navResourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				boolean hasNav=false;
				if (navResourceId > 0) {
					hasNav = resources.getBoolean(navResourceId);		
				}
				int navigationBarHeight=0;
				if (hasNav && resourceId > 0) {
					navigationBarHeight=resources.getDimensionPixelSize(resourceId);
				}

	            if (!displayedImages.contains(imageUri)) {
	                FadeInBitmapDisplayer.animate(imageView, 500);
	                displayedImages.add(imageUri);
	                
	                ImageButton sponsor = null;
	                
	                sponsor = new ImageButton(context);
		        		
		        	int altezzaimg=configurazione.getAppHeigth();
		        	// Same formula as the list margin in onPostExecute, e.g. 80 * 1920 / 1080 =
		        	// 142, so the list is pushed down by the banner's height.
		        	int dp = ((80 * altezzaimg) / larghezza);
		        	

		    	    sponsor.setImageBitmap(loadedImage); 
		    	   
		    	   
		    	    	sponsor.setBackgroundDrawable(new GradientDrawable(
		    	 	                GradientDrawable.Orientation.BOTTOM_TOP,
		    	 	                new int[] {Color.rgb(255,255,255),Color.rgb(255,255,255)}));
		    	    	sponsor.setAdjustViewBounds(true);
		    	    	
				
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = 0;
						// The banner sits just below the bar whose height is a tenth of the app
						// height.
						layoutParams.topMargin = altezzabottoni;
						layoutParams.width = configurazione.getAppWidth();
						layoutParams.height = dp+80;
						// Tapping the banner opens the exhibitor page through goSponsor.
						sponsor.setOnClickListener(goSponsor(sponsor));
						sponsor.setLayoutParams(layoutParams) ;
				
						View viewnuova=new View(GuestListSessionControlBooking.this);
						
						 RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.layout); 
					
	        mLayout.addView(sponsor);
					
	        int bmpHeight = loadedImage.getHeight();
	        int bmpWidth = loadedImage.getWidth();
	        
	        Math.round(bmpHeight * ((float)configurazione.getAppWidth()/ bmpWidth));
			
	            }
			}
	        
	        }
	    }
	
	
	/**
	 * Draws session header images cropped to fill their view, fades them in the first time an
	 * address is seen, and stores that image under the event code.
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
		
		            String codevento = ((GlobalClass)context).getCodNumEvento();
		            
							try {
								 // The keys carry only the event code, so each newly loaded header
								 // replaces the one stored before it.
								 InternalStorage.writeObject(context,"header"+codevento,view);
								 InternalStorage.writeObject(context,"headerbitmap"+codevento,loadedImage);
							} catch (IOException e) {
								ImageView headerView = (ImageView) view;
								 headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								 headerView.setAdjustViewBounds(false);
								 headerView.setImageBitmap(loadedImage);
								e.printStackTrace();
							}
					
		            }
		            // The bitmap is applied on every call, including repeat addresses that skip
		            // the fade and the storage step.
		            ImageView headerView = (ImageView) view;
		            headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					 headerView.setAdjustViewBounds(false);
			         
					 headerView.setImageBitmap(loadedImage);
					 
	            }
	    }
	}
	
	/**
	 * Background task that dismisses the progress dialog before it starts, reads three
	 * configuration values and returns true; its onPostExecute does nothing.
	 */
	class getStatus extends AsyncTask {
		
		CellaTabella cellaUp;
		
		public getStatus(CellaTabella cellaUp) {
			this.cellaUp = cellaUp;
		}
		
		@Override
		protected void onPreExecute() {
			if(dialog!=null)
				dialog.dismiss();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			GlobalClass configurazione=(GlobalClass)context;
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
	 * The exhibitor is read from the espositore field at tap time, so it is the last one set by
	 * FillDataTask.onPostExecute.
	 */
	View.OnClickListener goSponsor(final ImageButton b)
    {  
        return new View.OnClickListener() {  
            public void onClick(View v) {
            	
            	CellaTabella espositorecella = new CellaTabella(0, null, null, null, null, null,null,null,null,null);

            	Espositore esp = espositore;
            	
			
			    Context context = getBaseContext();
                cnlIntent = new Intent(context, SchedaEspositore.class);
				
				
				espositorecella.setEspositore(esp);
				
  			  	cnlIntent.putExtra("espositore", espositorecella);
				
				startActivityForResult(cnlIntent, 0);

            }  
        };  
    } 
	
	/**
	 * Holds the rows of one list; each add method records the row's position so that
	 * getItemViewType can tell separators, sessions and talks apart.
	 */
	class SalaAdapter extends BaseAdapter  { 
		
		
		
		public SalaAdapter() {     }
		
				/**
				 * Equals 3, one more than the largest value getItemViewType returns; Android
				 * requires view types to lie between 0 and getViewTypeCount() minus 1.
				 */
				int TYPE_MAX_COUNT = TYPE_SESSIONE + 1;
				/**
				 * This view is never placed in a layout; it is only the image loader's target, so
				 * the sponsor bitmap arrives through AnimateFirstDisplayListener, which adds its
				 * own banner.
				 */
				ImageView sponsorView = new ImageView(context);
				      

				private ArrayList mData =  new ArrayList(); 
			    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
			    private TreeSet<Integer> mSessione = new TreeSet<Integer>();
			    private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				 /**
				  * Each adapter gets new listeners, so their record of images already shown starts
				  * empty.
				  */
				 ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
				 ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener2();

				/**
				 * Requests the sponsor image only when nothing is loaded yet, an exhibitor exists,
				 * the device is online and the exhibitor has a non-empty image address.
				 */
				public void caricaimmagine()
				{

					if(!caricato)
					{
					
			 			if(espositore!=null && onLine){
						      	
								
						      		if(!espositore.getUrl().equals(""))
						      		{
						      			Log.i("MyActivity", "caricaimmagine");
						      		   imageLoader.displayImage(espositore.getUrl(), sponsorView,options,animateFirstListener);
						      		}
			 			}
					}
					
				}
				
		        /**
		         * Only mData is emptied; the positions in mSeparatorsSet and mSessione stay
		         * recorded and are still read by getItemViewType.
		         */
		        public void clearData() {
		           mData.clear();
		           notifyDataSetChanged(); 
		        }
		        
		        public void addRelazione(final RelazioneProgramma item)   {
		            mData.add(item);
		            notifyDataSetChanged();
		      }
		    
		        public void addSessione(final SessioneSala item)   {
		        	
		        	mData.add(item);
		        	
		        	// A position is recorded right after the add, so it equals the index the
		        	// session now has in mData.
		        	mSessione.add(mData.size() - 1);
		        	notifyDataSetChanged();
		        }
		    
		        
		        
		        public void addSeparatorItem(final Object item)   {
		            mData.add(item);
		            // save separator position 
		            mSeparatorsSet.add(mData.size() - 1); 
		            notifyDataSetChanged();
		        }

		    
		        @Override
		        public int getItemViewType(int position) {
		            // A position found in both sets counts as a separator, and one in neither set
		            // is a talk; e.g. adding a separator, a session and a talk in that order gives
		            // types 1, 2 and 0 at positions 0, 1 and 2.
		            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : mSessione.contains(position) ? TYPE_SESSIONE : TYPE_RELAZIONE;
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
			public Object getItem(int arg0) {
				return mData.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent1) {
				View vue = null;
				
				
				GlobalClass config=(GlobalClass)getApplicationContext();
				
				
				// A new holder and a new row are made on every call; convertView is ignored, and
				// the holder is only stored as the row's tag.
				ViewHolder holder = new ViewHolder();
				
				int type = getItemViewType(position);
			    System.out.println("getView " + position + " " + null + " type = " + type);
			
				if (type == TYPE_RELAZIONE) {
				
				RelazioneProgramma piani = (RelazioneProgramma)mData.get(position);

				// Talks of type "r" use the speaker cell with names, title, code and time; all
				// other talks use the compact cell with a label and speaker names.
				if(piani.getType().equals("r"))
				{
					
	            vue = mInflater.inflate(R.layout.programma_cella_relatore, null);

		     	holder.textView = (TextView) vue.findViewById(R.id.nome_rel);
			    holder.textView2 = (TextView) vue.findViewById(R.id.description);
			    holder.textView3 = (TextView) vue.findViewById(R.id.room);
		    	holder.textView4 = (TextView) vue.findViewById(R.id.orario);

				}else{
					vue = mInflater.inflate(R.layout.programma_cella_sessione_speaker, null);
				    holder.textView = (TextView) vue.findViewById(R.id.title_session_speaker);
				    holder.textView2 = (TextView) vue.findViewById(R.id.nomi_speakers);
				}
			
				}
				
				if (type == TYPE_SEPARATOR)
				{
		        Object valore = mData.get(position);
				
				vue = mInflater.inflate(R.layout.separator_list_item, null);
				holder.textView = (TextView) vue.findViewById(R.id.description);
				
				  
				}
				// Game events use a richer session cell with a header background, a score bubble
				// and a completion badge.
				if(type==TYPE_SESSIONE)
				{
					if(!config.getTypeEvento().equals("Game"))
					{
						vue = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent1, false);   
						holder.textView = (TextView) vue.findViewById(R.id.title_session);
					    holder.textView2 = (TextView) vue.findViewById(R.id.textView1);
		        	    holder.textView3 = (TextView) vue.findViewById(R.id.orario);
		    	            holder.textView5 = (TextView) vue.findViewById(R.id.luogo);
		    	            holder.bordocolorato = (ImageView) vue.findViewById(R.id.sessionecolor);
			    
		    	   	}
		    	 else
		    	{
		        	vue = mInflater.inflate(R.layout.programma_cella_sessione_game, parent1, false);   
					holder.textView = (TextView) vue.findViewById(R.id.title_session);
					holder.textView2 = (TextView) vue.findViewById(R.id.textView1);
					holder.textView3 = (TextView) vue.findViewById(R.id.orario);
					holder.textView5 = (TextView) vue.findViewById(R.id.luogo);
					holder.bordocolorato = (ImageView) vue.findViewById(R.id.sessionecolor);
					holder.sfondosessione = (ImageView) vue.findViewById(R.id.imageView8);
					holder.bollinopunti = (ImageView) vue.findViewById(R.id.imageView13);
					holder.textView4 = (TextView) vue.findViewById(R.id.score);
					holder.textView6 = (TextView) vue.findViewById(R.id.textView22);
		    
		    	 }
				
				}
			
				vue.setTag(holder);
				
				if (type == TYPE_RELAZIONE) {
								
				RelazioneProgramma piani = (RelazioneProgramma)mData.get(position);

				if(piani.getType().equals("r"))
				{
				   List<RelatoreProgramma> listar = piani.getRelatori();
			
				   String nomi="";
				
				if(listar!=null)
				{
			// Builds one line of speaker names: the first has no leading comma, the others start
			// with ", ". A city adds " (City) " for Italy or when no country is given, and " (City
			// - Country) " otherwise.
			for(int m=0;m<listar.size();m++){
				
				if(m==0){
					if(!listar.get(m).getCitta().equals(""))
					{
						// E.g. a first speaker N S in city C of Italy gives "N S (C) ", and a
						// second speaker N2 S2 in city C2 of country K gives ", N2 S2 (C2 - K) ".
						if(listar.get(m).getPaese().equals("Italy"))
						{
						nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
						}else{
							if(!listar.get(m).getPaese().equals(""))
							{
							nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+" - "+listar.get(m).getPaese()+") ";
							}else{
								nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";	
							}
						}
					}else{									
				nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname();	
					}
				}else{	
					if(!listar.get(m).getCitta().equals(""))
					{
						if(listar.get(m).getPaese().equals("Italy"))
						{
						nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
						}else{
							if(!listar.get(m).getPaese().equals(""))
							{	
							nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+" - "+listar.get(m).getPaese()+") ";
							}else{
								nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
								
							}
						
						}
					}else{
						nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname();
					}
				   }
				
			   }
				}
				
			    holder.textView.setText(nomi);
			    holder.textView2.setText(piani.getTitle());
			    // The room field of this cell shows the talk's code.
			    holder.textView3.setText(piani.getCodrel());
			   holder.textView3.setTextColor(Color.rgb(85, 85, 85));
			    holder.textView4.setText(piani.getOrario());
			    }else{
				      
					List<RelatoreProgramma> listar = piani.getRelatori();
					
					 String nomi="";
			      
				if(listar!=null)
				{
				
				for(int m=0;m<listar.size();m++){
					
					if(m==0){
						if(!listar.get(m).getCitta().equals(""))
						{
							if(listar.get(m).getPaese().equals("Italy"))
							{
							nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
							}else{
								if(!listar.get(m).getPaese().equals(""))
								{
								nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+" - "+listar.get(m).getPaese()+") ";
								}else{
									nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
								}
							}
						}else{									
					nomi=nomi+listar.get(m).getName()+" "+listar.get(m).getSurname();	
						}
					}else{	
						if(!listar.get(m).getCitta().equals(""))
						{
							if(listar.get(m).getPaese().equals("Italy"))
							{
							nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
							}else{
								if(!listar.get(m).getPaese().equals(""))
								{	
								nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+" - "+listar.get(m).getPaese()+") ";
								}else{
									nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname()+" ("+listar.get(m).getCitta()+") ";
								}
							}
						}else{
							nomi=nomi+", "+listar.get(m).getName()+" "+listar.get(m).getSurname();
						}
					}
				}
			}
				
			    holder.textView.setText(piani.getLabel());
				   holder.textView.setTextColor(Color.rgb(85, 85, 85));
			    holder.textView2.setText(nomi);
			      
			    }
				}

			if (type == TYPE_SEPARATOR) {
				Object objvalore = mData.get(position);
				// Only Sala objects get a label; in Game events no separators are added at all.
				if(objvalore instanceof Sala)
				{
					Sala myvalore = (Sala)objvalore;
				holder.textView.setText(myvalore.getName());
				}
				
			}
			
			
			if(type==TYPE_SESSIONE)
			{
				
				final SessioneSala sessplanos = (SessioneSala)mData.get(position);
				
				holder.textView.setText(sessplanos.getTitle());
				
				
				
				// Outside Game events the cell shows time, place description in the event colour
				// and the room name, which can be tapped below.
				if(!config.getTypeEvento().equals("Game"))
				{
			     holder.textView3.setText(sessplanos.getOrario());
	           holder.textView2.setTextColor(Color.rgb(config.getR(),config.getG(),config.getB()));
				  holder.textView2.setText(sessplanos.getDescluogo());
				
				String mlayout = sessplanos.getSalas();
	
				 holder.textView5.setText(mlayout);
				}else{
					 // Game cells blank the time and room, show the first tag instead and hide the
					 // coloured border.
					 holder.textView3.setText("");
					holder.textView5.setText("");
						  holder.textView2.setText(sessplanos.getTag1());
						  holder.bordocolorato.setVisibility(ImageView.INVISIBLE);
		
				        	// A header image is drawn at 30% opacity and cropped to fill the cell.
				        	if(!sessplanos.getHeader().equals("")){
				        		
				        		holder.sfondosessione.setVisibility(ImageView.VISIBLE);
				        		
				        		holder.sfondosessione.setAlpha((float) 0.3);
				        		
				        		holder.sfondosessione.setScaleType(ImageView.ScaleType.CENTER_CROP);
				        		
				        		imageLoader.displayImage(sessplanos.getHeader(), holder.sfondosessione,options,animateFirstListener2);
		
				        	}
				
				// The score bubble shows only for the "ad" game type, when the first card is of
				// type "1" or "2" and has a non-empty score; for other game types it is hidden.
				if(config.getConfigurazione().getThegametype().equals("ad"))
				{
			
					CardClass myCard = (CardClass)sessplanos.getCards().get(0);
					
			if(	myCard.getCard_type().equals("1") || 	myCard.getCard_type().equals("2") )
			{
				if(!myCard.getCard_score().equals(""))
				{
				holder.bollinopunti.setVisibility(ImageView.VISIBLE);
				holder.textView4.setVisibility(TextView.VISIBLE);
				holder.textView4.setText(myCard.getCard_score());
				}
			}
				}else{
					holder.bollinopunti.setVisibility(ImageView.INVISIBLE);
					holder.textView4.setVisibility(TextView.INVISIBLE);
				}
				
		
				// The badge and total score come from recoveUp's chain totals, matched by
				// getCodsessgogo; a session with no match keeps the layout's default badge.
				if(listasessioniGameF.size()>0)
				{
					SessioneSala mySessio= null;
					for(int k=0;k<listasessioniGameF.size();k++)
					{
						mySessio=listasessioniGameF.get(k);
				
						if(mySessio.getCodsessgogo().equals(sessplanos.getCodsessgogo()))
						{
							int TotCard = mySessio.getTotCard();
							int TotSolved = mySessio.getTotSolved();
							
							// A chain with no type "1" cards has nothing to measure, so no badge
							// is set and the division below never sees zero.
							if(TotCard==0)
								break;
							
							if(TotCard==TotSolved)
							{
								holder.textView6.setVisibility(TextView.VISIBLE);
								holder.textView6.setText("100%");
								holder.textView6.setTextColor(Color.rgb(255,255,255));
								holder.textView6.setBackgroundColor(Color.rgb(config.getR(),config.getG(),config.getB()));
								holder.textView6.setTypeface(null, Typeface.BOLD);
								
								holder.textView4.setText(String.valueOf(mySessio.getTotPunteggio()));
								break;
							}
							else{
								
								// Integer percentage, rounded down: 2 solved out of 3 gives 200 /
								// 3 = 66, shown as "66%".
								String mrisp = String.valueOf(TotSolved*100/TotCard);
																
								holder.textView4.setText(String.valueOf(mySessio.getTotPunteggio()));
								holder.textView6.setVisibility(TextView.VISIBLE);
								holder.textView6.setText(mrisp+"%");
								holder.textView6.setTextColor(Color.rgb(255,255,255));
								holder.textView6.setBackgroundColor(Color.rgb(config.getR(),config.getG(),config.getB()));
								holder.textView6.setTypeface(null, Typeface.BOLD);
								break;
							}			
						}
					}
	
				}
				}
				
				// The row position is stored as the room view's id so the shared click handler can
				// fetch its session with mData.get(v.getId()).
				holder.textView5.setId(position);
				
				if(!config.getTypeEvento().equals("Game"))
				{
				holder.textView5.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	
		            	GlobalClass confgo = (GlobalClass)getApplicationContext();
		            	
		            	TextView mlayout = (TextView)v;

		            	int idlistner = v.getId();
		
					    SessioneSala mysession = (SessioneSala)mData.get(idlistner);
					    String mInput = mysession.getSalas();
				
					    String codevento = confgo.getCodNumEvento();
					    
					    File file = new File(context.getFilesDir(),"mappe"+codevento);
					    FileInputStream fos = null;
					    try {
					        fos = new FileInputStream(file);
					     } catch (FileNotFoundException e) {
					      e.printStackTrace();
					    }
					    ObjectInputStream is = null;
					    try {
							if (fos != null) is = new ObjectInputStream(fos);
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    try {
							try {
								if (is != null) listaType = (List) is.readObject();
							} catch (OptionalDataException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}	
					    
					    for(int i=0;i<listaType.size();i++)
					       {
					       	Type myType = listaType.get(i);
	
					       	List listaFeature = new ArrayList();
						    List listaLink = new ArrayList();
						    List listaImagini = new ArrayList();
						    
					       	
					       	List<Place> listaLuoghi = listaType.get(i).getPlaces();
					       	
					       	for(int k=0;k<listaLuoghi.size();k++){
					       		Place p = listaLuoghi.get(k);
					       		
					       		// A place is found by exact name match with the session's room;
					       		// every place with that name opens its own SchedaLocation screen.
					       		if(p.getNome().equals(mInput))
					       		{
					       			CellaTabella cellaTabella = new CellaTabella(0, null, null, null, null, null,null,null,null,null,null);
		
					        		  Context context = getBaseContext();
					        	
				        	// The place is flagged before it is sent so the location screen
				        	// receives it marked as found.
				        	p.setFindplace(true);
					        		

				 	               cnlIntent = new Intent(context, SchedaLocation.class);
									
					 	               cellaTabella.setLuogo(p);
									  	
					 	               cnlIntent.putExtra("mappa", cellaTabella);
									
									startActivityForResult(cnlIntent, 0);
					        		
					       		}
					       	
		       	}
					       	}
		            }  
		   	
				});
				
				
				}
			              
			   
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();
			    
			   int r =globalVariable.getR();
			   int g =globalVariable.getG();
			   int b =globalVariable.getB();
			   
			   // one colored stripe per session tag color
			   List<Drawable> listaColori = new ArrayList<Drawable>();
			   // Up to four tag colours, each stored as "r,g,b"; empty ones are skipped, so the
			   // stripe count runs from 0 to 4.
			   String[] coloriTag = {sessplanos.getcTag1(), sessplanos.getcTag2(), sessplanos.getcTag3(), sessplanos.getcTag4()};
			   for(String coloreTag : coloriTag)
			   {
				   if(!coloreTag.equals(""))
				   {
					   ArrayList colore = getColor(coloreTag, ",");
					   int rc = Integer.parseInt((String)colore.get(0));
					   int gc = Integer.parseInt((String)colore.get(1));
					   int bc = Integer.parseInt((String)colore.get(2));
					   listaColori.add(new GradientDrawable(
							   GradientDrawable.Orientation.TOP_BOTTOM,
							   new int[] {Color.rgb(rc, gc, bc),Color.rgb(rc, gc, bc)}));
				   }
			   }
			   
			   if(listaColori.size()>0)
			   {
				   Drawable[] livelli = new Drawable[listaColori.size()];
				   for(int i=0;i<listaColori.size();i++)
				   {
					   livelli[i]=listaColori.get(i);
				   }
				   holder.bordocolorato.getHeight();
				   // In a LayerDrawable later layers paint over earlier ones, and each layer
				   // starts at its top inset and runs to the bottom, which stacks the stripes
				   // vertically.
				   LayerDrawable bordo = new LayerDrawable(livelli);
				   Display display = getWindowManager().getDefaultDisplay();
				   Point size = new Point();
				   display.getSize(size);
				   // Cell height scales from a 1776 px reference, e.g. 1920 * 74 / 1776 = 80.
				   int altezzacella = size.y * 74 / 1776;
				   // With a height of 80 the insets work out to meta 120, terzo 80, dueterzi 160,
				   // quarto 60 and trequarti 180 px.
				   int meta = (int) (altezzacella * 50 / 33.33);
				   double altezzad = altezzacella;
				   int terzo = (int) (altezzad * 33.33 / 33.33);
				   int dueterzi = (int) (altezzad * 66.66 / 33.33);
				   int quarto = (int) (altezzacella * 25 / 33.33);
				   int trequarti = (int) (altezzacella * 75 / 33.33);
				   if(listaColori.size()==1)
				   {
					   bordo.setLayerInset(0, 0, 0, 0, 0);
				   }
				   if(listaColori.size()==2)
				   {
					   bordo.setLayerInset(0, 0, 0, 0, 0);
					   bordo.setLayerInset(1, 0, meta, 0, 0);
				   }
				   if(listaColori.size()==3)
				   {
					   bordo.setLayerInset(0, 0, 0, 0, 0);
					   bordo.setLayerInset(1, 0, terzo, 0, 0);
					   bordo.setLayerInset(2, 0, dueterzi, 0, 0);
				   }
				   if(listaColori.size()==4)
				   {
					   bordo.setLayerInset(0, 0, 0, 0, 0);
					   bordo.setLayerInset(1, 0, quarto, 0, 0);
					   bordo.setLayerInset(2, 0, meta, 0, 0);
					   bordo.setLayerInset(3, 0, trequarti, 0, 0);
				   }
				   holder.bordocolorato.setBackgroundDrawable(bordo);
			   }else{
				   // A session with no tag colours gets a plain border in the event colour.
				   holder.bordocolorato.setBackgroundColor(Color.rgb(r, g, b));
			   }
			}
			   
			return vue;
				
			
		}
	
	}
	
	/**
	 * Reads attendees, the Game chain totals and the day list from serialized files off the UI
	 * thread, then builds the sponsor layout, the rows and the tabs on the UI thread.
	 */
	class FillDataTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {

			String codevento=null;
			
		    File file =null;
		    
			
			GlobalClass configurazione=(GlobalClass)getApplicationContext();
			codevento = configurazione.getCodNumEvento();
			
			AttendeesParser attparser = new AttendeesParser();
			
			 file = new File(getApplicationContext().getFilesDir(),"Attendees"+codevento);
		     FileInputStream fis = null;
		     try {
		         fis = new FileInputStream(file);
		     } catch (FileNotFoundException e1) {
		       e1.printStackTrace();
		     }
		     ObjectInputStream isa = null;
		     
		     try {
				 if (fis != null) isa = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    try {
					// A missing or unreadable attendee file leaves listaAttendee as it was, which
					// starts as an empty list.
					if (isa != null) listaAttendee = (List) isa.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}	
		     
		     // recoveUp runs here, before the day list is read, so listasessioniGameF is ready
		     // when getView first draws Game rows.
		     if(configurazione.getTypeEvento().equals("Game"))
		    	{
		
		    		recoveUp();
		    	}
		     
		    file = new File(getApplicationContext().getFilesDir(),"ProgrammaData"+codevento);
		    fis = null;
		    try {
		    	 fis = new FileInputStream(file);
		     } catch (FileNotFoundException e1) {
		       e1.printStackTrace();
		     }
		   
		    isa = null;
		    if (fis != null) {	
				try {
					isa = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		    if (isa != null) {
			    try {
					try {
						// If this file is missing, listaGiorno stays empty, so no tabs are made
						// and the list has no rows.
						listaGiorno = (List) isa.readObject();
						
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
		    }
		    
		    
			return true;
		}
		
		
		protected void onPostExecute(Object result) {
			
			
			// On a tab change it rebuilds datiSale for the selected day only, using the same
			// filters and adapter rules as the first build below, and then recolours the tabs.
			TabHost.OnTabChangeListener listener = new  TabHost.OnTabChangeListener(){
	        	
				@Override
				public void onTabChanged(String tabId) {
			
	        		// Tab changes that come before the first adapter exists are ignored.
	        		if(adapter!=null){
	        			
					datiSale.clear();
				
					listaGiornos2.clear();
					
					// The tab index is used directly in listaGiornos, so tabs must have been added
					// in listaGiornos order.
					listaGiornos2.add(listaGiornos.get(mTabHost.getCurrentTab()));
			
					
					Giorno myg = listaGiornos2.get(0);
					
					if(luogog==null && tagg==null){
					
						GlobalClass configurazione=(GlobalClass)getApplicationContext();
					
						for(Sala sale:myg.getSale()){
						
							// Rooms become separator rows only outside Game events.
							if(!(configurazione.getTypeEvento().equals("Game")))
								datiSale.add(sale);
		        			
		        		    String salaname = sale.getName();
		        		    
		        		    boolean vuota=true;
		        	 		
		        	 		for(SessioneSala sessioni:sale.getSessionisala()){
		        	 			
		        	 			sessioni.setLuogo(salaname);
		        	 			
		        	 			datiSale.add(sessioni);
		        	 				
		        	 			if(sessioni.getEsploso().equals("si")){
		        	 			
		        	 				for(RelazioneProgramma relazione : sessioni.getRelazioni()){
		        	 				
		        	 					datiSale.add(relazione);
		        	 				}
		        	 			}
		        	 			
		        	 			vuota=false;
		        	 		  }
		        	 			
		        	 		// A room without sessions is taken out again; in Game events it was
		        	 		// never added, so this removes nothing.
		        	 		if(vuota){datiSale.remove(sale);}
	        	 			 
		        	 		}
					}
					else{
						
						GlobalClass config = (GlobalClass)getApplicationContext();
						
						for(Sala sale : myg.getSale()){
							
							if(!(config.getTypeEvento().equals("Game")))
								datiSale.add(sale);
							
							String salaname=sale.getName();
							
							boolean vuota=true;
							
							  for(SessioneSala sessioni:sale.getSessionisala()){
				        	 		
					        	 	// In the filtered case the room name is set only on place
					        	 	// matches; tag matches keep whatever luogo the session already
					        	 	// has.
					        	 	if(luogog!=null){
				        	 		if(sessioni.getSalas().equals(luogog.getNome()))
		        	 				{
		        	 					sessioni.setLuogo(salaname);
		        	 					datiSale.add(sessioni);
		        	 					
		        	 					 if(sessioni.getEsploso().equals("si")){
		        	         	 			for(RelazioneProgramma relazione : sessioni.getRelazioni()){
		        	         	 				datiSale.add(relazione);
		        	         	 			}
		        	         	 		}
		        	 					 vuota=false;
		        	 				}
					        	 	}
					        	 		if(tagg!=null)
					        	 		{
					        	 			if(	sessioni.getTag1().equals(tagg) ||
					        	 				sessioni.getTag2().equals(tagg) ||	
					        	 				sessioni.getTag3().equals(tagg) ||
					        	 				sessioni.getTag4().equals(tagg) )
					        	 			{
					        	 				datiSale.add(sessioni);
					        	 				
					        	 				 if(sessioni.getEsploso().equals("si")){
					        	         	 			for(RelazioneProgramma relazione : sessioni.getRelazioni()){
					        	         	 				datiSale.add(relazione);
					        	         	 			}
					        	         	 		}
					        	 				 vuota=false;
					        	 			}
					        	 		}
		        	 	  }
							
		        	 		// Rooms with no matching session are removed, so only rooms that show
		        	 		// sessions keep a separator.
		        	 		if(vuota){datiSale.remove(sale);}
						}
					
					}

	        	    GlobalClass configurazione=(GlobalClass)getApplicationContext();

				    adapter = new SalaAdapter();
				    
				    for(int i = 0; i < datiSale.size(); i++) {  
                     	Object valore = datiSale.get(i);
                    	
                    	if(valore instanceof RelazioneProgramma)  
                    	{
                    		RelazioneProgramma myValoreR = (RelazioneProgramma)valore;
                    		
                    		// A talk is shown only when its own esploso flag is "si", even when
                    		// its session's talks were added to datiSale.
                    		if(myValoreR.getEsploso().equals("si"))
                    			adapter.addRelazione(myValoreR);
                    		
                    	}
                    	else if(valore instanceof SessioneSala)  
                    	{   	
                        	SessioneSala myValore = (SessioneSala)valore;
                        	adapter.addSessione(myValore);
                    	}
                    	else if(!configurazione.getTypeEvento().equals("Game"))
                    	{
                    		// Anything that is neither a talk nor a session is a Sala, and it
                    		// becomes a separator outside Game events.
                    		adapter.addSeparatorItem(valore);
                    	}
				    }
				    
				    setListAdapter(adapter);
				    adapter.notifyDataSetChanged();
					    
				    for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++)
				    {
				        TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabsText);
				        tv.setTextColor(Color.DKGRAY);
				        
					    	GradientDrawable coloreSfondo = new GradientDrawable(
				    		         GradientDrawable.Orientation.BOTTOM_TOP,
				    		         
					        new int[] {Color.LTGRAY,Color.LTGRAY});
							
					        coloreSfondo.setStroke(1, Color.WHITE);
					        
							mTabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(coloreSfondo);
				    }

				    GradientDrawable coloreAB = new GradientDrawable(
							GradientDrawable.Orientation.BOTTOM_TOP,
							new int[] {Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB()),Color.rgb(configurazione.getR(),configurazione.getG(),configurazione.getB())});
				    coloreAB.setStroke(1, Color.WHITE);
					    
					// The current tab gets the event colour and white text, after every tab was
					// first reset to grey with dark text.
					mTabHost.getCurrentTabView().setBackgroundDrawable(coloreAB);
					TextView tabtesto = (TextView) mTabHost.getCurrentTabView().findViewById(
							R.id.tabsText);
					tabtesto.setTextColor(Color.WHITE);
				
	}
	        }
	
	        };
	        
	        
	        // The listener is set before the tabs are added below, so tab selections made from
	        // then on rebuild the rows.
	        mTabHost.setOnTabChangedListener(listener);
	        
         GlobalClass myconf=(GlobalClass)getApplicationContext();
		    
		    int altextlista=myconf.getAppHeigth();
		    
		    int larghezza=myconf.getAppWidth();
		    
		    // Runs once per day. Since espositore is a field, once any day supplies an exhibitor,
		    // later days without one still take the exhibitor branch.
		    Iterator<Giorno> giorni = listaGiorno.iterator();
		    while(giorni.hasNext())
		    {
		    	Giorno giorno = giorni.next();
		    	
		    	if(giorno.getEspositore()!=null)
		    		espositore = (Espositore) giorno.getEspositore().get(0);
		    	
				// Top and bottom bar height, a tenth of the app height, e.g. 80 * 1920 / 800 =
				// 192.
				int altezzabottoni = ((80 * altextlista) / 800);
				
				Resources resources = context.getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				int navResourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				
			    // The action bar height from the application object is added to the list's top
			    // margin when a remote banner is shown.
			    int actionbar =  ((GlobalClass)getApplicationContext()).getActionbar().getHeight();

		    	boolean hasNav=false;
				if (navResourceId > 0) {
					hasNav = resources.getBoolean(navResourceId);		
				}
				int navigationBarHeight=0;
				if (hasNav && resourceId > 0) {
					navigationBarHeight=resources.getDimensionPixelSize(resourceId);
				}
			
				if(espositore!=null){
	      	
					if(onLine && !espositore.getUrl().equals(""))
					{
						// E.g. an app height of 1920 and a width of 1080 give dp = 142; with a 168
						// px action bar and no navigation bar the list starts 192 + 192 + 142 +
						// 168 = 694 px down.
						int dp = ((80 * configurazione.getAppHeigth()) / larghezza);
		    	
						pLista = (ListView) GuestListSessionControlBooking.this.findViewById(android.R.id.list);

					    ViewGroup.MarginLayoutParams mlayoutlista = (ViewGroup.MarginLayoutParams)pLista
						.getLayoutParams();
					    
						// The list is only pushed down here; the banner itself arrives later
						// through caricaimmagine and AnimateFirstDisplayListener.
						mlayoutlista.setMargins(0, altezzabottoni+altezzabottoni+dp+actionbar-navigationBarHeight, 0, altezzabottoni);
						continue;
					}
					
					// no remote logo available: local sponsor bar with icon and name
					int dp = ((30 * configurazione.getAppHeigth()) / larghezza);

					// Without a remote image the sponsor bar is drawn locally: a white button with
					// a fixed icon and the exhibitor's name on top of it.
					ImageButton sponsor = null;
		                
					sponsor = new ImageButton(context);
			    	
		    		sponsor.setBackgroundDrawable(new GradientDrawable(
		    	                GradientDrawable.Orientation.BOTTOM_TOP,
		    	                new int[] {Color.rgb(255,255,255),Color.rgb(255,255,255)}));
				
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
					
					sponsor.setOnClickListener(goSponsor(sponsor));
					sponsor.setLayoutParams(layoutParams) ;
			        
			        layoutParams.leftMargin = 0;
					// The same params object was already set on the button and is changed here and
					// set again below, so these values are the ones used.
					layoutParams.topMargin = 84;
					layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
					layoutParams.width = configurazione.getAppWidth();
					// E.g. with dp = 53 (30 * 1920 / 1080) the bar is 137 px tall, 84 px from the
					// top.
					layoutParams.height = dp+84;
					sponsor.setOnClickListener(goSponsor(sponsor));
					sponsor.setLayoutParams(layoutParams) ;
					
					View viewnuova=new View(GuestListSessionControlBooking.this);
					
					RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.layout); 
		            
					mLayout.addView(sponsor);
					
					ImageView iconaSponsor = new ImageView(context);
					RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					iconLayout.addRule(RelativeLayout.ALIGN_BOTTOM);
					iconLayout.leftMargin = 20;
					iconLayout.topMargin = 90;
					iconLayout.width = 50;
					iconLayout.height = 50;
					iconaSponsor.setLayoutParams(iconLayout);
					// The icon is looked up by resource name at runtime.
					iconaSponsor.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/iconag6", null, null));
					mLayout.addView(iconaSponsor);

                    TextView mText = new TextView(context); 
                   
                    RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					textLayout.addRule(RelativeLayout.ALIGN_BOTTOM);
					
					textLayout.leftMargin = 80;
					textLayout.topMargin = 95;
					textLayout.width = 200;
					textLayout.height = 50;
					
					 mText.setLayoutParams(textLayout) ;
					 mText.setText(espositore.getName());
		             mText.setTextColor(Color.rgb(85, 85, 85));

					 mLayout.addView(mText);
	    		    
	    		    pLista = (ListView) GuestListSessionControlBooking.this.findViewById(android.R.id.list);

				    ViewGroup.MarginLayoutParams mlayoutlista = (ViewGroup.MarginLayoutParams)pLista
					.getLayoutParams();
				    
						// E.g. with dp = 53, a 192 px bar height and no navigation bar, the list
						// starts 53 + 192 + 192 = 437 px down.
						mlayoutlista.setMargins(0, dp+altezzabottoni+altezzabottoni-navigationBarHeight, 0, altezzabottoni);
					continue;
				}
				
				pLista = (ListView) GuestListSessionControlBooking.this.findViewById(android.R.id.list);

			    ViewGroup.MarginLayoutParams mlayoutlista = (ViewGroup.MarginLayoutParams)pLista
				.getLayoutParams();
			    
				// Without an exhibitor the list clears only the top bar and keeps 80 px free at
				// the bottom.
				mlayoutlista.setMargins(0, altezzabottoni, 0, 80);
		    }
				
			    // Cleared so the first build starts from nothing; this loop goes through every
			    // day, so the first adapter holds rows from all days that have content.
			    datiSale.clear();
			    listaGiornos.clear();
			    
			    GlobalClass configurazione=(GlobalClass)getApplicationContext();

				for (int i = 0; i < listaGiorno.size(); i++) 
				{					
                    Giorno myg = listaGiorno.get(i);
                    
                    if(luogog==null && tagg==null)
					{
                    	 // Set to "true" when the day has at least one session, which is what
                    	 // earns it a tab.
                    	 String itemattivi = "false";
                    	 
                    	for (Sala sale : myg.getSale()) { 
			        		
			        		if(!(configurazione.getTypeEvento().equals("Game")))
			        			datiSale.add(sale);
			        		
			        		 String salaname = sale.getName();
			        		 
			        		 boolean vuota=true;
			        		 
			        	 		for(SessioneSala sessioni:sale.getSessionisala()){
			        	 			
			        	 			sessioni.setLuogo(salaname);
			        	 			datiSale.add(sessioni);
			        	 				
			        	 			if(sessioni.getEsploso().equals("si")){
			        	 			
			        	 				for(RelazioneProgramma relazione : sessioni.getRelazioni()){
			        	 					datiSale.add(relazione);
			        	 				}
			        	 			}
			        	 			// Any session marks the day as having content, even in a room
			        	 			// that has nothing else.
			        	 			itemattivi="true";
			        	 			vuota=false;
			        	 		}
			        	 		if(vuota){datiSale.remove(sale);}
			        	 		
			        	}
                    	if(itemattivi.equals("true")){
                    		listaGiornos.add(listaGiorno.get(i));
                    		listaGiornos.size();
                  		}
						
					}else{
                    
					// In the filtered case a day earns a tab only when one of its rooms has a
					// session matching the place or the tag.
					boolean hovsessione=false;
					
					 for (Sala sale : myg.getSale()) { 
			        		
			        		if(!(configurazione.getTypeEvento().equals("Game")))
			        			datiSale.add(sale);
			        		
			        		boolean vuota=true;

			        	 		for(SessioneSala sessioni:sale.getSessionisala()){
			        	 			
			        	 		if(luogog!=null){
			        	 		if(sessioni.getSalas().equals(luogog.getNome()))
			        	 		{
			        	 			datiSale.add(sessioni);
			        	 			
			        	 			if(sessioni.getEsploso().equals("si")){
			         		 			
				      	 				for(RelazioneProgramma relazione : sessioni.getRelazioni()){
				      	 					datiSale.add(relazione);
				      	 				}
				      	 			}
			        	 			vuota=false;

			        	 		}}
			        	 		if(tagg!=null)
			        	 		{
			        	 			// A session matching both filters is added twice, once for the
			        	 			// place and once for the tag.
			        	 			if(sessioni.getTag1().equals(tagg) || sessioni.getTag2().equals(tagg) || sessioni.getTag3().equals(tagg) || sessioni.getTag4().equals(tagg) )
			        	 			{
			        	 				datiSale.add(sessioni);
			        	 			if(sessioni.getEsploso().equals("si")){
		         		 			
			      	 				for(RelazioneProgramma relazione : sessioni.getRelazioni()){
			      	 					datiSale.add(relazione);
			      	 				}
			      	 			}
			        	 			vuota=false;
			        	 			}
			        	 		}	

			        		}
			        	 		
			        	 		// Rooms with a match are kept and mark the day; the others are
			        	 		// removed from datiSale again.
			        	 		if(!vuota){
			        	 			hovsessione=true;
			        	 			continue;
			        	 		}
			        	 		datiSale.remove(sale);
				    }
					 
					 if(hovsessione)
						 listaGiornos.add(listaGiorno.get(i));
				
				}}
		 //metti i tab
				adapter = new SalaAdapter(); 
				adapter.clearData();
				
				List<Sala> s = new ArrayList<Sala>();
				
				// Same rules as in the tab listener: talks need esploso "si", sessions are always
				// added, and separators are added only outside Game events.
				for(int i = 0; i < datiSale.size(); i++) {  
                 	Object valore = datiSale.get(i);
                	
                	if(valore instanceof RelazioneProgramma)  
                	{
                		RelazioneProgramma myValoreR = (RelazioneProgramma)valore;
                		
                		if(myValoreR.getEsploso().equals("si"))
                			adapter.addRelazione(myValoreR);
                		
                	}
                	else if(valore instanceof SessioneSala)  
                	{   	
                    	SessioneSala myValore = (SessioneSala)valore;
                    	adapter.addSessione(myValore);
                	}
                	else if(!configurazione.getTypeEvento().equals("Game"))
                	{
                		adapter.addSeparatorItem(valore);
                	}
				}

				// Only days in listaGiornos get a tab, and each tab's total count is
				// listaGiornos.size(), at least 1 inside this loop.
				for(int i=0;i<listaGiornos.size();i++)
				{
					Giorno myt = listaGiornos.get(i);
					
					// Game tabs are numbered "Part 1", "Part 2" and so on, instead of carrying the
					// day's name.
					if(configurazione.getTypeEvento().equals("Game")){
						
					   setupTab(new TextView(context), "Part "+Integer.toString(i+1),listaGiornos.size());
						
					}else{
					
					setupTab(new TextView(context), myt.getName(),listaGiornos.size());
					}

				}
		 
		 				// Sets the adapter field, which the tab listener may already have replaced
		 				// with a single-day adapter.
		 				setListAdapter(adapter); 
		 	           
		 				// Closes the dialog opened in creaVistaPrincipale.
		 				dialog.dismiss();

		 				// Runs after the rows are in place so the sponsor banner is requested once
		 				// the list has its final margins.
		 				adapter.caricaimmagine();
			 				
			}
	
	}

	/**
	 * Returns the saved login for this event; a missing file or an unreadable stream header
	 * returns a new logData with loggato "".
	 */
	private logData readFromFile() throws OptionalDataException, IOException {

		  logData mlogData = new logData();
	
		GlobalClass configurazione=(GlobalClass)getApplicationContext();
		
		String codevento = configurazione.getCodNumEvento();
		File file = new File(getApplicationContext().getFilesDir(),"loguser"+codevento);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			mlogData.setLoggato("");
			return mlogData;
		}
		

		ObjectInputStream isa = null;
		try {
			isa = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {		
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isa == null) {
			mlogData.setLoggato("");
			return mlogData;
		}
		try {
			try {
				mlogData = (logData) isa.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// An IOException on the first read causes a second read; if that one fails too,
				// the exception leaves this method and creaVistaPrincipale falls back to an empty
				// logData.
				mlogData = (logData) isa.readObject();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// After a ClassNotFoundException or OptionalDataException, the logData created at the
		// start is returned without loggato being set.
		return mlogData;
	}

	
	
	/**
	 * Has no body; list row taps reach onListItemClick instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


}
