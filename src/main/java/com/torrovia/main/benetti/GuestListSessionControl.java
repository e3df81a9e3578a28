/*
 * Shows an event's programme as a tabbed list of sessions, built from serialized files in the
 * app's files directory and filtered by an optional place or tag passed in the launching intent.
 * onCreate styles the action bar, reads the login file and starts FillDataTask. That task loads
 * the attendee and programme-day lists in the background and, for "Game" events, runs recoveUp to
 * total cards, solved cards and score per session chain. onPostExecute then creates one tab per
 * day that has matching sessions, fills SalaAdapter with room separators, sessions and talks,
 * sizes the list around an exhibitor banner, and registers a tab listener that rebuilds the rows
 * for the chosen day. Tapping a session opens GuestListScanSession, and tapping its place label
 * opens SchedaLocation.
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
import android.text.TextPaint;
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
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class GuestListSessionControl extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Replaced by a new instance after loading and on every tab change; onListItemClick and the
	 * place-label listeners read rows from whichever instance built them.
	 */
	private SalaAdapter adapter;
	private TabHost mTabHost;
	private ProgressDialog dialog;
	private ProgressDialog mDialog1;
	private ImageButton btn_back;
	int widthscreen;
	int heightscreen;
	String primavolta;

	private ListView pLista;
	/**
	 * Row view types returned by SalaAdapter.getItemViewType; getView switches on the literals 0,
	 * 1 and 2 and getViewTypeCount returns TYPE_SESSIONE+1, so the three values must stay 0..2 in
	 * this order.
	 */
	public int TYPE_RELAZIONE = 0;
	public int TYPE_SEPARATOR = 1;
	public int TYPE_SESSIONE = 2;

	/**
	 * Read only by SalaAdapter.caricaimmagine, which starts the sponsor image download while this
	 * is false.
	 */
	boolean caricato = false;
	public Intent cnlIntent = null;
	Bundle bundle = null;
	/**
	 * Index of the tab widget child that setupTab styles next; it is incremented once per added
	 * tab, so it must equal the number of tabs already added.
	 */
	int cont = 0;

	/**
	 * Optional filters from the intent: luogog keeps sessions whose room name equals the place's
	 * name, tagg keeps sessions carrying that tag in any of their four tag slots.
	 */
	Place luogog = null;
	String tagg = null;
	String pLuoghi = null;

	String user = null;
	String psw = null;

	/**
	 * Filled from the "mappe" file when a session's place label is tapped, and searched for a
	 * Place whose name matches the session's room.
	 */
	List<Type> listaType = new ArrayList<Type>();
	boolean onLine = false;

	/**
	 * Every programme day read from "ProgrammaData"+event code; listaGiornos below keeps only the
	 * days with at least one matching session, in the same order as the tabs.
	 */
	List<Giorno> listaGiorno = new ArrayList<Giorno>();
	List<Attendee> listaAttendee = new ArrayList<Attendee>();

	/**
	 * One-element holder for the day of the current tab, refilled on each tab change.
	 */
	List<Giorno> listaGiornos2 = new ArrayList<Giorno>();
	private List<CellaTabella> listaCerca = new ArrayList<CellaTabella>();
	Espositore espositore = null;
	List<Giorno> listaGiornos = new ArrayList<Giorno>();

	/**
	 * Flat display-order list mixing Sala headers, SessioneSala rows and RelazioneProgramma rows;
	 * the adapter is filled from it, dropping Sala entries for "Game" events.
	 */
	List datiSale = new ArrayList();

	/**
	 * Application context set in onCreate; recoveUp, the adapter and its listeners all depend on
	 * it, so they must not run before onCreate assigns it.
	 */
	Context context = null;
	View rootView = null;

	ImageView sponsor = null;

	String langdef = null;
	GlobalClass configurazione = null;
	ProgrammaParser parser = new ProgrammaParser();
	CercaConnessione connessione = new CercaConnessione();
	/**
	 * Sessions from "listasessioni", per-user session state from "listasessioniUdate", and the
	 * sessions annotated with totals; all three are rebuilt by recoveUp.
	 */
	List<SessioneSala> listasessioniGame = null;
	List<SessioneSala> listasessioniGameU = null;
	List<SessioneSala> listasessioniGameF = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onResume() {

		super.onResume();
		// This local shadows the field: the null check below tests the field set in onCreate,
		// while the calls inside use this local.
		GlobalClass configurazione = (GlobalClass) getApplicationContext();

		if (this.configurazione != null) {

			ConnectivityManager cm =

			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			// isConnectedOrConnecting also counts a network that is still connecting as online.
			boolean isConnected = activeNetwork != null &&

			activeNetwork.isConnectedOrConnecting();

			if (isConnected) {onLine = true;}
			else {onLine = false;}
			if (configurazione.getAskU() && onLine) {
				String localProg = null;
				try {
					String codicelocale = configurazione.getCodNumEvento();
					// A read failure only prints the trace and leaves localProg null, which routes
					// control to the first-download check below.
					localProg = (String) InternalStorage.readObject(getApplicationContext(), "localprog" + codicelocale);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} 
				try {
					String codicelocale = configurazione.getCodNumEvento();
					// An IOException, such as a missing file, leaves primavolta null, so no update
					// check starts from that branch.
					primavolta = (String) InternalStorage.readObject(context, "primodownload"+codicelocale);

				} catch (IOException e) {
					primavolta = null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} 
				// The update check starts when a stored programme string exists; without one it
				// starts only when the first-download marker is "si", and then receives a null
				// programme string.
				if (localProg != null) {
					new CheckUpdate(context, onLine, getFragmentManager(), localProg, GuestListSessionControl.this).CheckVal();

				} else {

					if ((primavolta != null) && (primavolta.equals("si"))) {
						new CheckUpdate(context, onLine, getFragmentManager(), localProg, GuestListSessionControl.this).CheckVal();

					}
				}


			}
		}


		// Totals are recomputed on each resume, so rows built afterwards reflect the solved state
		// last written to the update file.
		if (configurazione.getTypeEvento().equals("Game")) {
			recoveUp();
			String language = configurazione.getLanguage();
			String langCode = "en";
			if (language != null && (!language.equals(""))) {
				// Only the first two characters count: for example "it_IT" gives "it" and then
				// "it-IT", while an unlisted code such as "pt" leaves langdef null and falls back
				// to "en-US" below.
				langCode = language.substring(0, 2);
			}

			langdef = null;
			if (langCode.equals("it")) {langdef = "it-IT";}
			if (langCode.equals("es")) {langdef = "es-ES";}
			if (langCode.equals("en")) {langdef = "en-US";}
			if (langCode.equals("de")) {langdef = "de-DE";}
			if (langCode.equals("fr")) {langdef = "fr-FR";}

			if (langdef == null) {langdef = "en-US";}

		}


	}


	/**
	 * Synchronized because both onResume on the UI thread and FillDataTask on a background thread
	 * call it, and both replace the same three session lists.
	 */
	public synchronized void recoveUp() {
		GlobalClass configurazione = (GlobalClass) getApplicationContext();
		configurazione.getConfigurazione();

		// The lists are reset first, so a missing or unreadable file leaves them empty rather than
		// holding the previous run's data.
		listasessioniGame = new ArrayList<SessioneSala>();
		listasessioniGameU = new ArrayList<SessioneSala>();
		listasessioniGameF = new ArrayList<SessioneSala>();
		
		String codicei = configurazione.getGameApp();



		// Named with the getGameApp code, unlike the other files of this screen, which use
		// getCodNumEvento.
		final File file = new File(context.getFilesDir(), "listasessioni"+codicei);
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
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			if (ois != null) {
				// The cast is unchecked; elements are treated as SessioneSala only when they are
				// read below.
				listasessioniGame  = (ArrayList<SessioneSala>) ois.readObject();
			}
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Per-user copy of the sessions whose getSolved flag "1" marks a solved card.
		final File file2 = new File(context.getFilesDir(), "listasessioniUdate"+codicei);
	    fis = null;
		try {
			fis = new FileInputStream(file2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		ois = null;
		if (fis != null) {
			try {
				ois = new ObjectInputStream(fis);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			if (ois != null) {
				listasessioniGameU  = (ArrayList<SessioneSala>) ois.readObject();
			}
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// for each session, follow the chain of card exits adding up cards, solved cards and score
		for (int i = 0; i < listasessioniGame.size(); i++) {
			CardClass c = new CardClass();
			SessioneSala s = listasessioniGame.get(i);
			SessioneSala su = null;
			// Only the first card of each session is used for the counts, both here and at every
			// step of the chain.
			c = (CardClass) s.getCards().get(0);
			int punt = 0;
			int fatte = 0;
			int totale = 0;
			// Only card type "1" counts toward the total and the solved count, while the score of
			// every card in the chain is added; card_score must therefore hold an integer string,
			// since Integer.parseInt is applied to each one.
			if (c.getCard_type().equals("1")) {totale = totale + 1;}
			punt = punt + Integer.parseInt(c.getCard_score());
			// The start session is matched to its user state by getCodsessgogo, while the chain
			// steps below match by getCodsess.
			for (int h = 0; h < listasessioniGameU.size(); h++) {
				su = listasessioniGameU.get(h);
				if (su.getCodsessgogo().equals(s.getCodsessgogo()))  {
					break;
				}
				su = null;
			}
			if (su != null) {
				CardClass cd = new CardClass();
				cd = (CardClass) su.getCards().get(0);

				if (cd.getCard_type().equals("1")) {
					if (su.getSolved().equals("1")) {
						fatte = fatte + 1;
					}
				}
			}

			// For example, start card A of type "1" with score 10 exits to "B", and B's card of
			// type "1" with score 5 has an empty exit: totale is 2 and punt 15, and fatte is 1 if
			// only B is marked solved. A missing target session ends the walk early.
			while (!c.getCard_exit().equals("")) {
				for (int i2 = 0; i2 < listasessioniGame.size(); i2++) {
					// s is reused as the cursor of the walk, which is why the session at index i
					// is fetched again below before its totals are stored.
					s = listasessioniGame.get(i2);
					if (s.getCodsess().equals(c.getCard_exit())) {
						break;
					}
					s = null;
				}
				if (s == null) {break;}
				c = (CardClass) s.getCards().get(0);
				if (c.getCard_type().equals("1")) {totale = totale + 1;}
				punt = punt + Integer.parseInt(c.getCard_score());
				su =  null;
				for (int h = 0; h < listasessioniGameU.size(); h++) {
					su = listasessioniGameU.get(h);
					if (su.getCodsess().equals(s.getCodsess()))  {
						break;
					}
					su = null;
				}
				if (su != null) {
					CardClass cd = new CardClass();
					cd = (CardClass) su.getCards().get(0);

					if (cd.getCard_type().equals("1")) {
						if (su.getSolved().equals("1")) {
							fatte = fatte + 1;
						}
					}
				}

			}




			// se ends up as the very object held in listasessioniGame, so the totals are set on
			// that shared session and listasessioniGameF refers to the same objects.
			SessioneSala se = new SessioneSala();
			se = listasessioniGame.get(i);
			se.setTotCard(totale);
			se.setTotSolved(fatte);
			se.setTotPunteggio(String.valueOf(punt));
			listasessioniGameF.add(se);

		}

	}



	@Override
	public void onStart() {
		super.onStart();
		GlobalClass configurazione = (GlobalClass) getApplicationContext();
		configurazione.getConfigurazione();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configurazione = (GlobalClass) getApplicationContext();
		configurazione.stoppamonitor(); 
		configurazione.stopparanging();
		setContentView(R.layout.programmaorario);

		GlobalClass configurazioni = (GlobalClass) getApplicationContext();
		configurazioni.getCodNumEvento();


		// The configured colour parts must be integer strings, since they are parsed with
		// Integer.parseInt before use.
		int red = Integer.parseInt(configurazioni.configurazione.getR());
		int green = Integer.parseInt(configurazioni.configurazione.getG());
		int blue = Integer.parseInt(configurazioni.configurazione.getB());

		// Both gradient stops use the same colour, so the action bar gets a solid fill in the
		// configured colour.
		GradientDrawable redGradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {Color.rgb(red, green, blue), 
						Color.rgb(red, green, blue)});
		this.getActionBar().setBackgroundDrawable(redGradient);


		this.getActionBar().setTitle("Back");
		// The title is rebuilt as a Spannable so a white colour span can cover its full length.
		Spannable text = new SpannableString(this.getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle(text);

		// Without an application configuration control jumps to MainActivity with view "0" and
		// none of the list setup below runs.
		if (configurazione == null) {
			Context baseContext = getBaseContext();
			Intent cnlIntent = new Intent(baseContext, MainActivity.class);	
			cnlIntent.putExtra("prossimavista", "0");
			startActivityForResult(cnlIntent, 0);

		} else {
			// Bottom buttons are created only when the configuration defines at least one.
			if (configurazioni.getTotBtn() > 0) {
				new BottoniBassi().creaBottoniBassi(this.findViewById(android.R.id.content), getResources(), this);	   
			}



			// These options show a placeholder colour while loading, for empty URIs and on
			// failure, cache in memory and on disk, and use a corner radius of 0; the adapter uses
			// them for the sponsor and header images.
			DisplayImageOptions opzioni = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.sfondo_cella)
			.showImageForEmptyUri(R.color.sfondo_cella)
			.showImageOnFail(R.color.sfondo_cella)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
			.build();
			options = opzioni;

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			widthscreen = outMetrics.widthPixels;
			heightscreen = outMetrics.heightPixels;
			context = getApplicationContext();

			// The status bar height is taken from the platform dimension when it exists; for
			// example a 1920 px high display with a 63 px status bar leaves heightscreen at 1857.
			int resourceId = 0;
			int statusHeight = 0;
			resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusHeight = getResources().getDimensionPixelSize(resourceId);
			}
			heightscreen = heightscreen - statusHeight;
			ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			if (isConnected) {	 onLine = true;
			}
			else {   		
				onLine = false;
			}
			// The intent may carry a Place under "mappa", a tag string under "tag" and a marker
			// string under "pLuoghi"; any of them may be absent.
			luogog = (Place) getIntent().getSerializableExtra("mappa");
			tagg = (String) getIntent().getSerializableExtra("tag");
			pLuoghi = (String) getIntent().getSerializableExtra("pLuoghi");

			// Normalised to "" so the equals test below works when the extra is missing.
			if (pLuoghi == null) {pLuoghi = "";}


			// The previous-menu value follows the filters: a place gives "Locations" or, when
			// pLuoghi is "pLuoghi", "ProgrammaLuogo"; a tag then overrides it with "Tag"; with
			// neither it is "timetable".
			String flagLuogo = "false";
			if (luogog != null) {flagLuogo = "true";

			if (!pLuoghi.equals("pLuoghi")) {
				configurazione.setMenuPrecendente("Locations");
			} else {
				configurazione.setMenuPrecendente("ProgrammaLuogo");
			}

			}
			if (tagg != null)   {
				flagLuogo = "true";
				configurazione.setMenuPrecendente("Tag");
			}
			if (flagLuogo.equals("false")) {
				configurazione.setMenuPrecendente("timetable");
			}


			// Starts the progress dialog and the background load; the list and the tabs appear
			// only when FillDataTask finishes.
			creaVistaPrincipale();



		}
		// Runs for both branches above and records "collection" as the game type for this event
		// code.
		SharedPreferences sharedPref = null;
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("gametype"+configurazione.getCodNumEvento(), "collection");
		editor.apply();           
		sharedPref.getString("gametype"+configurazione.getCodNumEvento(), "");


	}

	/**
	 * StringTokenizer merges consecutive delimiters and yields no empty tokens, so "a,,b" with ","
	 * splits into ["a","b"] and an empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {

		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);        
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while(strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return arrLis.toArray(new String[0]);
	}

	/**
	 * The returned listener leaves the button in the configured colour and opens MainActivity with
	 * the button's tag as the "prossimavista" view.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button)  {
		return new View.OnClickListener() {

			public void onClick(View v) {
				GlobalClass editableGlobal = (GlobalClass) getApplicationContext();

				int rpal = editableGlobal.getR();
				int gpal = editableGlobal.getG();
				int bpal = editableGlobal.getB();
				String tag = null;



				tag = (String) button.getTag();
				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(rpal, gpal, bpal));
				System.out.println(tag);
				Context baseContext = getBaseContext();
				Intent cnlIntentg = new Intent(baseContext, MainActivity.class);
				cnlIntentg.putExtra("prossimavista", tag);
				startActivityForResult(cnlIntentg, 0);


			}
		};
	}


	/**
	 * The dialog shown here is dismissed at the end of FillDataTask.onPostExecute; the TabHost
	 * must be set up before the task runs, because onPostExecute adds tabs to it.
	 */
	private void creaVistaPrincipale() {
		dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
		/// Initialize the TabHost
		setupTabHost();
		logData datilog = null;
		try {
			// readFromFile already returns an empty-state logData when the file is missing; this
			// fallback covers an IOException thrown by a repeated read.
			datilog = readFromFile();
		} catch (IOException e) {
			e.printStackTrace();
			datilog = new logData();
			datilog.setLoggato("");
		}
		
		user = datilog.getUser();
		psw = datilog.getPsw();
		
		new FillDataTask().execute();




	}






	private void setupTabHost() {

		// setup() must run before any tab is added when the TabHost is not hosted by a
		// TabActivity.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}

	/**
	 * Each tab's content is the view passed in, which the callers supply as an empty TextView,
	 * because the rows live in the activity's single list; the tabs act only as day selectors.
	 */
	private void setupTab(final View view, final String tag, int numtab ) {
		View tabview = 	createTabView(mTabHost.getContext(), tag);



		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(
				new TabHost.TabContentFactory() {
					public View createTabContent(String tag) { return view; }
				});

		mTabHost.addTab(setContent);
		mTabHost.getTabWidget().setStripEnabled(false);


		TextView  mTextView2 = new TextView(context);
		mTextView2.setText("");
		mTextView2.setText(tag);
		mTextView2.setTextSize(13);   
		Rect r = new Rect();
		TextPaint textPaint = mTextView2.getPaint();
		textPaint.getTextBounds(tag, 0, tag.length(), r);

		r.width();


		GlobalClass configurazione = (GlobalClass) getApplicationContext();
		// Tab height scales with the app height, for example 1920*80/800 = 192 px, and each tab is
		// widthscreen/numtab + 30 wide, for example 1080/3 + 30 = 390 px.
		int height = configurazione.getAppHeigth()*80/800;

		int w = widthscreen/numtab;
		int wf = w + 30;




		// cont indexes the child added by this call, since it counts the tabs added so far.
		mTabHost.getTabWidget().getChildAt(cont).setLayoutParams(new LinearLayout.LayoutParams(wf, height));


		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) 
				mTabHost.getTabWidget().getChildAt(cont).getLayoutParams();
		layoutParams.setMargins(0, 0, 0 , 0);
		GradientDrawable redGradients = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {Color.LTGRAY, 
						Color.LTGRAY});
		redGradients.setStroke(1, Color.WHITE);
		mTabHost.getTabWidget().getChildAt(cont).setBackgroundDrawable(redGradients);




		GradientDrawable currentGradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()), 
						Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB())});
		redGradients.setStroke(1, Color.WHITE);




		// After each addition the current tab is repainted in the configured colour with white
		// text, while the new tab keeps the grey background set above.
		mTabHost.getCurrentTabView().setBackgroundDrawable(currentGradient);

		TextView textviews = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tabsText);

		textviews.setTextColor(Color.WHITE);






		cont++;



	}
	/**
	 * Inflated with a null parent, so the tab widget supplies the layout params when the indicator
	 * is attached.
	 */
	private static View createTabView(Context context,String text) {

		View tabview = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);


		TextView mTextView = (TextView) tabview.findViewById(R.id.tabsText);
		mTextView.setText("");
		mTextView.setText(text);
		mTextView.setTextSize(13);   
		mTextView.setTextColor(Color.DKGRAY);

		return tabview;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {        
		switch (item.getItemId()) {
		// The action bar's up arrow behaves like the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}



	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		// The tapped row's item, from the adapter: datiSale also holds the talks that the adapter
		// leaves out.
		Object item = adapter.getItem(position);
		// Placeholder cell; only its session field is set before it is sent as an extra.
		CellaTabella cellaT = new CellaTabella(0, null, null, null,null, null, null,null, null,null);
		if (item instanceof RelazioneProgramma) {

			// A non-"r" relazione row expects the row just above it to be its session, so
			// position 0 cannot be a relazione of this kind.
			if (!((RelazioneProgramma) item).getType().equals("r")) {
				Object itemS = adapter.getItem(position-1);
				// The tap opens the scan screen only when the row above is a session; otherwise
				// nothing happens.
				if( itemS.getClass().equals(SessioneSala.class)) {
					SessioneSala sessione = (SessioneSala) itemS;
					cellaT.setSessioneSala(sessione);
					Context baseContext = getBaseContext();
					cnlIntent = new Intent(baseContext, GuestListScanSession.class);
					cnlIntent.putExtra("sesscod", sessione.getCodsessgogo());
					startActivityForResult(cnlIntent, 0);
				}

			}
		}

		if (item instanceof SessioneSala) {
			GlobalClass aApp = (GlobalClass)getApplicationContext();

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			// Comma-separated group names saved per event code; splitting with limit -1 keeps
			// empty fields, and for example "Staff,Sponsor" sets both flags to "1".
			String logGropus = sharedPref.getString("AttendeeLogGoups" + aApp.getCodNumEvento(),"");

			String proprioStaff = "";
			String attendeSponsor = "";
			if ((logGropus != null) && (!logGropus.equals(""))) {
				String delimiter2 = ",";
				String [] dataType = logGropus.split(delimiter2, -1);
				for (int i = 0; i < dataType.length; i++) {
					String grupponame = dataType[i];
					if (grupponame.equals("Staff")) {
						proprioStaff = "1";
					}
					if (grupponame.equals("Sponsor")) {
						attendeSponsor = "1";
					}
				}
			}
			// In "Game" events staff open the scan screen with the whole session packed in a
			// CellaTabella under "sessione", while others are gated by the session date.
			if (aApp.getTypeEvento().equals("Game")) {
				if((proprioStaff != null) && (proprioStaff.equals("1"))) {
					SessioneSala sessione = (SessioneSala) item;
					Context baseContext = getBaseContext();
					cnlIntent = new Intent(baseContext, GuestListScanSession.class);
					cellaT.setSessioneSala(sessione);
					cnlIntent.putExtra("sessione", cellaT);
					startActivityForResult(cnlIntent, 0);

				} else {

					// The session date parses to local midnight and currentDate includes the time
					// of day, so on the session's own day currentDate is after dateg and the first
					// branch opens the scan screen; the equals branch fires only at that exact
					// millisecond.
					Date currentDate = new Date();

					SessioneSala sessSalas = new SessioneSala();
					SessioneSala sessSala = (SessioneSala) item;
					String dateV = sessSala.getData();

					Date dateg = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// On a parse failure dateg keeps the time of its creation, just after
						// currentDate, so the tap normally shows the not-yet-available alert
						// instead.
						dateg = formatter.parse(dateV);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (currentDate.after(dateg)) {
						getBaseContext();
						Context baseContext = getBaseContext();
						cnlIntent = new Intent(baseContext, GuestListScanSession.class);
						cnlIntent.putExtra("sesscod", sessSala.getCodsessgogo());
						startActivityForResult(cnlIntent, 0);
					}
					if (currentDate.before(dateg)) { 

						AlertDialog alertDialog = new AlertDialog.Builder(this).create();            
						alertDialog.setCancelable(false);
						// langdef is set by onResume for "Game" events, which is the only case
						// that reaches this branch.
						if (langdef.equals("it-IT")) {
							alertDialog.setTitle("Attenzione");

							alertDialog.setMessage("Questa sezione sar\u00E0 disponibile dal " + sessSala.getDataS());
						} else {
							alertDialog.setTitle("Attention");

							alertDialog.setMessage("This Quest will be available from " + sessSala.getDataS());

						}

						alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

								dialog.dismiss();
							}
						});

						// Showing Alert Message
						alertDialog.show();

					}
					if (currentDate.equals(dateg)) {
						Context baseContext = getBaseContext();
						cnlIntent = new Intent(baseContext, GuestListScanSession.class);
						cnlIntent.putExtra("sesscod", sessSala.getCodsessgogo());
						startActivityForResult(cnlIntent, 0);
					}

				}
			} else {
				// Outside "Game" events every session tap opens the scan screen with the session's
				// getCodsessgogo code under "sesscod".
				SessioneSala sessione = (SessioneSala) item;
				cellaT.setSessioneSala(sessione);
				Context baseContext = getBaseContext();
				cnlIntent = new Intent(baseContext, GuestListScanSession.class);
				cnlIntent.putExtra("sesscod", sessione.getCodsessgogo());
				startActivityForResult(cnlIntent, 0);
			}
		}

	}




	/**
	 * Raw AsyncTask: doInBackground only reads files into fields, and onPostExecute, on the UI
	 * thread, builds the views from them.
	 */
	class FillDataTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {

			GlobalClass configurazione = (GlobalClass) getApplicationContext();


			String codicei = configurazione.getCodNumEvento();


			AttendeesParser parserA = new AttendeesParser();

			final File file = new File(getApplicationContext().getFilesDir(), "Attendees" + codicei);

			FileInputStream fis = null;
			try {
				// Each of the reads below prints the trace on failure and keeps the list's
				// previous value, which is empty on the first run.
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ObjectInputStream ois = null;
			if (fis != null) {
				try {
					ois = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				if (ois != null) {
					listaAttendee  = (List<Attendee>) ois.readObject();
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}


			if (configurazione.getTypeEvento().equals("Game")) {

				// recoveUp runs here so listasessioniGameF holds the totals before getView first
				// renders a "Game" row.
				recoveUp();



			}



			final File file2 = new File(GuestListSessionControl.this.getApplicationContext().getFilesDir(), "ProgrammaData" + codicei);
			FileInputStream fis2 = null;
			try {
				fis2 = new FileInputStream(file2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ObjectInputStream ois2 = null;
			if (fis2 != null) {
				try {
					ois2 = new ObjectInputStream(fis2);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (ois2 != null) {
					listaGiorno  = (List<Giorno>) ois2.readObject();
				}
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// The result is ignored by onPostExecute; the loaded data travels through the
			// activity's fields.
			return true;
		}

		@Override
		protected void onPostExecute(Object f) {

			// The listener does nothing while adapter is null and otherwise rebuilds the rows for
			// the selected tab only.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				public void onTabChanged(String tabId) {
					if (adapter != null) {
						datiSale.clear();
						listaGiornos2.clear();
						// Tab indices line up with listaGiornos because the tabs are created below
						// in that list's order.
						listaGiornos2.add(listaGiornos.get(mTabHost.getCurrentTab()));
						Giorno giornoss = listaGiornos2.get(0);
						// Without filters every session of every room is listed, with its talks
						// when getEsploso is "si"; a room header with no sessions is removed
						// again.
						if ((luogog == null) && (tagg == null)) {
							GlobalClass configurazione = (GlobalClass) getApplicationContext();

							for(Sala salas: giornoss.getSale()) {
								if (!configurazione.getTypeEvento().equals("Game")) {
									datiSale.add(salas);
								}
								String luogor = salas.getName();
								boolean notfind = false;
								for(SessioneSala sessioni: salas.getSessionisala()) {	
									sessioni.setLuogo(luogor);
									datiSale.add(sessioni);
									if (sessioni.getEsploso().equals("si")) {
										for(RelazioneProgramma re: sessioni.getRelazioni()) {	
											datiSale.add(re);
										}
									}
									notfind = true;
								}
								if (notfind == true) {

								} else {
									// Removes the header added at the top of this iteration; for
									// "Game" events no header was added, so nothing is removed.
									datiSale.remove(salas);
								}
							}
						} else {
							GlobalClass configurazione = (GlobalClass) getApplicationContext();
							for(Sala salas: giornoss.getSale()) {
								if (!configurazione.getTypeEvento().equals("Game")) {
									datiSale.add(salas);
								}
								String luogor = salas.getName();
								boolean notfind = false;
								for(SessioneSala sessioni: salas.getSessionisala()) {
									if (luogog != null) {
										// The place filter compares the session's room name with
										// the place's name.
										if (sessioni.getSalas().equals(luogog.getNome())) {  
											sessioni.setLuogo(luogor);
											datiSale.add(sessioni);
											if (sessioni.getEsploso().equals("si")) {
												for(RelazioneProgramma re: sessioni.getRelazioni()) {	
													datiSale.add(re);
												}
											}
											notfind = true;
										} 
									}
									if (tagg != null) {	
										// A session passes the tag filter when any of its four tag
										// slots equals tagg.
										if (sessioni.getTag1().equals(tagg) || sessioni.getTag2().equals(tagg) || sessioni.getTag3().equals(tagg) || sessioni.getTag4().equals(tagg))
										{ 
											datiSale.add(sessioni);
											if (sessioni.getEsploso().equals("si")) {
												for(RelazioneProgramma rel: sessioni.getRelazioni()) {
													datiSale.add(rel);
												}
											}
											notfind = true;
										}
									}
								}
								if (notfind) {

								} else {
									datiSale.remove(salas);
								}
							}
						}
						GlobalClass configurazione = (GlobalClass) getApplicationContext();
						// A fresh adapter is filled from datiSale: talks are re-checked for
						// getEsploso "si", sessions go in as sessions, and the remaining entries,
						// the room headers, become separators outside "Game" events.
						adapter = new SalaAdapter();
						for (int i = 0; i < datiSale.size(); i++) {
							Object item = datiSale.get(i);
							if (item instanceof RelazioneProgramma) {
								RelazioneProgramma relazioni = (RelazioneProgramma) item;
								if (relazioni.getEsploso().equals("si")) {
									adapter.addRelazione(relazioni);}
							} else {
								if (item instanceof SessioneSala) {
									SessioneSala sessioni = (SessioneSala) item;
									adapter.addSessione(sessioni);
								} else {
									if (!configurazione.getTypeEvento().equals("Game")) {
										adapter.addSeparatorItem(item);
									}
								}
							}


						}
						setListAdapter(adapter);
						adapter.notifyDataSetChanged();

						// Every tab is first reset to grey with dark text, then only the selected
						// tab gets the configured colour and white text.
						for (int d = 0; d < mTabHost.getTabWidget().getChildCount(); d++) {
							TextView textvieHidden = (TextView) mTabHost.getTabWidget().getChildAt(d).findViewById(R.id.tabsText);
							textvieHidden.setTextColor(Color.DKGRAY);
							GradientDrawable redGradients = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.LTGRAY, Color.LTGRAY} );
							redGradients.setStroke(1, Color.WHITE);
							mTabHost.getTabWidget().getChildAt(d).setBackgroundDrawable(redGradients);
						}

						TextView textviews = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tabsText);

						textviews.setTextColor(Color.WHITE);
						GradientDrawable redGradients = new GradientDrawable(
								GradientDrawable.Orientation.BOTTOM_TOP,
								new int[] {Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()), 
										Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB())});
						redGradients.setStroke(1, Color.WHITE);

						mTabHost.getCurrentTabView().setBackgroundDrawable(redGradients);

					}
				}});

			GlobalClass configurazione = (GlobalClass) getApplicationContext();

			int heightscreens = configurazione.getAppHeigth();
			int widthscreen  = configurazione.getAppWidth();

			// espositore ends up as the first exhibitor of the last day that has one, and the list
			// margin is recomputed on each pass.
			for(Giorno giorni: listaGiorno) {
				List<Espositore> listaEspositore			= new ArrayList<Espositore>();
				if (giorni.getEspositore() != null) {
					espositore = (Espositore) giorni.getEspositore().get(0);
				}
				// Reserved top band of 80/800 of the app height, for example 1920 gives 192 px.
				int martoppx = heightscreens*80/800;
				Resources resources = context.getResources();
				// The navigation bar height px is subtracted from the list's top margin only when
				// the platform reports the bar as shown.
				int resourceIds = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				// check if we have a navigation bar
				int hasNavBar = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				GlobalClass app = (GlobalClass)getApplicationContext();
				int heigthAction = app.getActionbar().getHeight(); 

				Boolean bool = Boolean.TRUE;
				int px = 0;
				if (hasNavBar > 0 && resources.getBoolean(hasNavBar)) {
					// if we have a navigation bar, take its height
					if (resourceIds > 0) {
						px = resources.getDimensionPixelSize(resourceIds);

					}
				}
				if (espositore != null) {
					// Online with an image URL, the banner is added later by
					// AnimateFirstDisplayListener; the margin leaves room for it, for example a
					// height of 1920 and a width of 1080 give altezza 1920*80/1080 = 142 and a top
					// margin of 192+192+142 plus the action bar height minus px.
					if ((onLine) && (!espositore.getUrl().equals(""))) {    		


						int altezza = configurazione.getAppHeigth()*80/widthscreen;	    		

						pLista = (ListView) findViewById(android.R.id.list);
						ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
						layoutParam.setMargins(0,martoppx+martoppx + altezza +heigthAction- px, 0, martoppx);
					} else {
						// Offline, or without a URL, a white button with an icon and the
						// exhibitor's name replaces the image, for example altezza 1920*30/1080 =
						// 53 and a button height of 53+84.
						int altezza;
						altezza = configurazione.getAppHeigth()*30/widthscreen;

						ImageButton sponsorButton = new ImageButton(context);
						GradientDrawable redGradient = new GradientDrawable(
								GradientDrawable.Orientation.BOTTOM_TOP,
								new int[] {Color.rgb(255, 255, 255), 
										Color.rgb(255, 255, 255)});
						sponsorButton.setBackgroundDrawable(redGradient);
						android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)   
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);

						params.addRule(RelativeLayout.ALIGN_BOTTOM);
						sponsorButton.setOnClickListener(goSponsor(sponsorButton));    	
						sponsorButton.setLayoutParams(params);
						int martop = 84;
						params.leftMargin = 0;
						params.topMargin = martop;
						params.addRule(RelativeLayout.ALIGN_BOTTOM);
						params.width = configurazione.getAppWidth();   
						params.height = altezza+martop;
						sponsorButton.setOnClickListener(goSponsor(sponsorButton));    	
						sponsorButton.setLayoutParams(params);  


						View v = new View(GuestListSessionControl.this);
						RelativeLayout rr2 = (RelativeLayout) findViewById(R.id.layout);
						rr2.addView(sponsorButton);

						ImageView iconA;
						iconA = new ImageView(context);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.ALIGN_BOTTOM);
						params2.leftMargin = 20;
						params2.topMargin = 90;
						params2.width = 50;
						params2.height = 50;
						iconA.setLayoutParams(params2);
						// Looks the icon up by resource name; getIdentifier returns 0 when no such
						// drawable exists.
						int resDrawable = getResources().getIdentifier(GuestListSessionControl.this.getPackageName() + ":drawable/iconag6", null, null);    			
						iconA.setImageResource(resDrawable);
						rr2.addView(iconA);

						TextView stand = new TextView(context);
						RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params3.addRule(RelativeLayout.ALIGN_BOTTOM);
						params3.leftMargin = 80;
						params3.topMargin = 95;
						params3.width = 200;
						params3.height = 50;
						stand.setLayoutParams(params3);
						stand.setText(espositore.getName());
						stand.setTextColor(Color.rgb(85, 85, 85));
						rr2.addView(stand);

						pLista = (ListView) findViewById(android.R.id.list);
						ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
						layoutParam.setMargins(0, altezza+martoppx+martoppx  - px, 0, martoppx);
					}
				} else {
					// Without an exhibitor the list only clears the top band and an 80 px bottom
					// strip.
					pLista = (ListView) findViewById(android.R.id.list);
					ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
					layoutParam.setMargins(0, martoppx, 0, 80);
				}
			}



			// Unlike the tab listener, this pass collects rows from every day into one list, so
			// the first adapter lists all matching days while it picks the days that get tabs.
			datiSale.clear();
			listaGiornos.clear();
			for(int g=0;g<listaGiorno.size();g++) {
				Giorno giornos = listaGiorno.get(g);
				if ((luogog == null) && (tagg == null)) {

					boolean fattodata = false;
					for(Sala salas: giornos.getSale()) {
						if (!configurazione.getTypeEvento().equals("Game")) {
							datiSale.add(salas);
						}
						String luogor = salas.getName();
						boolean notfind = false;
						for(SessioneSala sessioni: salas.getSessionisala()) {	
							sessioni.setLuogo(luogor);
							datiSale.add(sessioni);
							if (sessioni.getEsploso().equals("si")) {
								for(RelazioneProgramma re: sessioni.getRelazioni()) {	
									datiSale.add(re);
								}
							}
							notfind = true;
							fattodata = true;
						}
						if (notfind == true) {

						} else {
							datiSale.remove(salas);
						}

					}

					// A day gets a tab only if at least one of its rooms has a session.
					if (fattodata == true) {
						listaGiornos.add(listaGiorno.get(g));
						int xX = listaGiornos.size();

					} 


				} else {
					boolean datofineda = false;
					for(Sala salas: giornos.getSale()) {
						if (!configurazione.getTypeEvento().equals("Game")) {
							datiSale.add(salas);
						}
						boolean notfind = false;
						for(SessioneSala sessioni: salas.getSessionisala()) {
							if (luogog != null) {
								if (sessioni.getSalas().equals(luogog.getNome())) {  
									datiSale.add(sessioni);
									if (sessioni.getEsploso().equals("si")) {
										for(RelazioneProgramma re: sessioni.getRelazioni()) {	
											datiSale.add(re);
										}
									}
									notfind = true;
								}
							} 
							if (tagg != null) {	
								if (sessioni.getTag1().equals(tagg) || sessioni.getTag2().equals(tagg) || sessioni.getTag3().equals(tagg) || sessioni.getTag4().equals(tagg))
								{ 
									datiSale.add(sessioni);
									if (sessioni.getEsploso().equals("si")) {
										for(RelazioneProgramma rel: sessioni.getRelazioni()) {
											datiSale.add(rel);
										}
									}
									notfind = true;
								}
							}
						}
						if (notfind) {
							datofineda = true;
						} else {
							datiSale.remove(salas);
						}
					}
					// With a filter, a day gets a tab only if some session matched the place or
					// the tag.
					if (datofineda) {
						listaGiornos.add(listaGiorno.get(g));
					} 
				}
			}
			// clearData on the fresh adapter only triggers a change notification.
			adapter = new SalaAdapter();
			adapter.clearData();
			List target = new ArrayList();
			for (int i = 0; i < datiSale.size(); i++) {
				Object item = datiSale.get(i);
				if (item instanceof RelazioneProgramma) {
					RelazioneProgramma relazioni = (RelazioneProgramma) item;
					if (relazioni.getEsploso().equals("si")) {
						adapter.addRelazione(relazioni);}
				} else {
					if (item instanceof SessioneSala) {
						SessioneSala sessioni = (SessioneSala) item;
						adapter.addSessione(sessioni);
					} else {
						if (!configurazione.getTypeEvento().equals("Game")) {
							adapter.addSeparatorItem(item);
						}
					}
				}

			}
			for(int g=0;g<listaGiornos.size();g++) {
				Giorno giornos = listaGiornos.get(g);
				if (configurazione.getTypeEvento().equals("Game")) {
					// "Game" tabs are numbered from 1, for example "Part 1", "Part 2"; other
					// events use the day's name.
					String prova = "Part " + Integer.toString(g+1);

					setupTab(new TextView(context), prova,  listaGiornos.size());
				} else {
					setupTab(new TextView(context), giornos.getName(),  listaGiornos.size());
				}
			}


			setListAdapter(adapter);		

			dialog.dismiss();
			// Starts the sponsor download only after the list is attached; its listener adds the
			// banner above the list.
			adapter.caricaimmagine();
		}
	}

	/**
	 * The exhibitor field is read at click time, so the detail screen receives whatever espositore
	 * holds then.
	 */
	View.OnClickListener goSponsor(final ImageButton button)  {
		return new View.OnClickListener() {

			public void onClick(View v) {
				CellaTabella cellaT = new CellaTabella(0, null, null, null,null, null, null,null, null,null);
				Espositore espositore1 = null;
				espositore1 = espositore;
				Context baseContext = getBaseContext();
				cnlIntent = new Intent(baseContext, SchedaEspositore.class);		
				cellaT.setEspositore(espositore1);
				cnlIntent.putExtra("espositore", cellaT);
				startActivityForResult(cnlIntent, 0);



			}
		}; 
	}

	/**
	 * getView creates a new holder on every call and stores it as the row view's tag.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
		public TextView textView6;

		public ImageView bordocolorato;
		public ImageView bollinopunti;
		public ImageView sfondosessione;

	}

	/**
	 * onPreExecute dismisses the shared loading dialog; doInBackground only calls three getters on
	 * the application context and returns true, and onPostExecute does nothing.
	 */
	class getStatus extends AsyncTask {
		CellaTabella cellaUp;

		public getStatus(CellaTabella cellaUp) {
			this.cellaUp = cellaUp;
		}

		@Override
		protected void onPreExecute() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			GlobalClass configurazione = (GlobalClass) context;
			configurazione.getCodiceEvento();
			configurazione.getCodTitEvento();
			configurazione.getLanguage();
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}

	class SalaAdapter extends BaseAdapter {     
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();    
		ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener2();    

		/**
		 * Target for the sponsor download; it is never added to the layout, and the load listener
		 * builds the visible banner from the bitmap.
		 */
		ImageView sponsorImage = new ImageView(context);
		/**
		 * Row positions of separators and sessions; any position in neither set is a talk row.
		 */
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private TreeSet<Integer> mSessione = new TreeSet<Integer>();

		int TYPE_MAX_COUNT = TYPE_SESSIONE+1;

		private ArrayList mData = new ArrayList();
		private LayoutInflater mInflater;


		public SalaAdapter() {   

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);     	
		} 

		public void caricaimmagine() {

			// Conditions match the online-with-URL branch in onPostExecute, which reserved the
			// banner space.
			if ((!caricato) && (espositore != null) && (onLine) && (!espositore.getUrl().equals(""))){
				Log.i("MyActivity", "caricaimmagine");

				imageLoader.displayImage(espositore.getUrl(),  sponsorImage , options,       	    	animateFirstListener);
			}
		}


		public void clearData() {
			// clear the data
			mData.clear();
			notifyDataSetChanged();
		}

		public void addRelazione(final RelazioneProgramma item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void addSessione(final SessioneSala item) {
			mData.add(item);
			// The index is recorded right after the add, so it equals the new item's position.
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

			// Separators win over sessions, and anything else is a talk; for example the data
			// [Sala, SessioneSala, RelazioneProgramma] gives types 1, 2 and 0.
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
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GlobalClass configurazione = (GlobalClass) getApplicationContext();

			ViewHolder holder;
			int rowType = getItemViewType(position);
			View v = null;
			System.out.println("getView " + position + " " + v + " type = " + rowType);

			holder = new ViewHolder();   		

			switch (rowType) {
			case 0:
				RelazioneProgramma rel = (RelazioneProgramma) mData.get(position);
				// Talks of type "r" use the speaker-row layout; other talks use the
				// session-speaker layout with a label and the speakers.
				if ((rel.getType().equals("r"))) {
					v = mInflater.inflate(R.layout.programma_cella_relatore, null);

					holder.textView = (TextView)v.findViewById(R.id.nome_rel);
					holder.textView2 = (TextView)v.findViewById(R.id.description);
					holder.textView3 = (TextView)v.findViewById(R.id.room);
					holder.textView4 = (TextView)v.findViewById(R.id.orario);


				} else {
					v = mInflater.inflate(R.layout.programma_cella_sessione_speaker, null);
					holder.textView = (TextView)v.findViewById(R.id.title_session_speaker);
					holder.textView2 = (TextView)v.findViewById(R.id.nomi_speakers);

				}


				break;				    	  
			case 1:
				Object item = getItem(position);
				v = mInflater.inflate(R.layout.separator_list_item, null);

				holder.textView = (TextView)v.findViewById(R.id.description);

				break;
			case 2: 
				if (!configurazione.getTypeEvento().equals("Game")) {
					v = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent, false);
					holder.textView = (TextView)v.findViewById(R.id.title_session);
					holder.textView2 = (TextView)v.findViewById(R.id.textView1);
					holder.textView3 = (TextView)v.findViewById(R.id.orario);
					holder.textView5 = (TextView)v.findViewById(R.id.luogo);
					holder.bordocolorato = (ImageView)v.findViewById(R.id.sessionecolor);
				} else {
					// "Game" sessions use a layout that also has a header image, a score badge, a
					// score text and a progress label.
					v = mInflater.inflate(R.layout.programma_cella_sessione_game, parent, false);

					holder.textView = (TextView)v.findViewById(R.id.title_session);
					holder.textView2 = (TextView)v.findViewById(R.id.textView1);
					holder.textView3 = (TextView)v.findViewById(R.id.orario);
					holder.textView5 = (TextView)v.findViewById(R.id.luogo);
					holder.bordocolorato = (ImageView)v.findViewById(R.id.sessionecolor);

					holder.sfondosessione = (ImageView)v.findViewById(R.id.imageView8);
					holder.bollinopunti = (ImageView)v.findViewById(R.id.imageView13);
					holder.textView4 = (TextView)v.findViewById(R.id.score);
					holder.textView6 = (TextView)v.findViewById(R.id.textView22);

				}
				break;	
			}


			v.setTag(holder);

			if( (rowType == TYPE_RELAZIONE)) {
				holder = (ViewHolder) v.getTag();


				RelazioneProgramma rel = (RelazioneProgramma) mData.get(position);
				if ((rel.getType().equals("r"))) {

					// Speakers are joined with ", "; a city adds " (city) ", or " (city - country)
					// " when the country is neither "Italy" nor empty, for example "N1 S1 (Rome) ,
					// N2 S2" for an Italian speaker followed by one without a city.
					List<RelatoreProgramma> relatoris = rel.getRelatori();
					String valori = "";
					if (relatoris != null) {
						for (int u = 0; u < relatoris.size(); u++) {
							if (u == 0) {
								if (!relatoris.get(u).getCitta().equals("")) {
									if (relatoris.get(u).getPaese().equals("Italy")) {
										valori = valori + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
									} else {
										if (!relatoris.get(u).getPaese().equals("")) {
											valori = valori + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + " - " + relatoris.get(u).getPaese() + ") ";
										} else {
											valori = valori + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
										}
									}
								} else {
									valori = valori + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname();
								}
							} else {
								if (!relatoris.get(u).getCitta().equals("")) {
									if (relatoris.get(u).getPaese().equals("Italy")) {
										valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
									} else {
										if (!relatoris.get(u).getPaese().equals("")) {
											valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + " - " + relatoris.get(u).getPaese() + ") ";
										} else {
											valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
										}
									}
								} else {
									valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname();
								}

							}
						}

					}

					holder.textView.setText(valori);
					holder.textView2.setText(rel.getTitle());
					// The view looked up as room shows the talk's getCodrel value.
					holder.textView3.setText(rel.getCodrel());
					holder.textView3.setTextColor(Color.rgb(85, 85, 85));

					holder.textView4.setText(rel.getOrario());
				} else {
					List<RelatoreProgramma> relatoris = rel.getRelatori();
					String valori = "";
					if (relatoris != null) {


						for (int u = 0; u < relatoris.size(); u++) {
							if (u == 0) {
								if (!relatoris.get(u).getCitta().equals("")) {
									if (relatoris.get(u).getPaese().equals("Italy")) {
										valori = valori  + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
									} else {
										if (!relatoris.get(u).getPaese().equals("")) {
											valori = valori  + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + " - " + relatoris.get(u).getPaese() + ") ";
										} else {
											valori = valori  + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
										}
									}
								} else {
									valori = valori  + relatoris.get(u).getName() + " " + relatoris.get(u).getSurname();
								}
							} else {
								if (!relatoris.get(u).getCitta().equals("")) {
									if (relatoris.get(u).getPaese().equals("Italy")) {
										valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
									} else {
										if (!relatoris.get(u).getPaese().equals("")) {
											valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + " - " + relatoris.get(u).getPaese() + ") ";
										} else {
											valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname() + " (" + relatoris.get(u).getCitta() + ") ";
										}
									}
								} else {
									valori = valori + ", " +relatoris.get(u).getName() + " " + relatoris.get(u).getSurname();
								}

							}
						}
					}
					holder.textView.setText(rel.getLabel());
					holder.textView.setTextColor(Color.rgb(85, 85, 85));

					holder.textView2.setText(valori);

				}


			} 
			if( (rowType == TYPE_SEPARATOR)) {  
				Object item = getItem(position);
				// Only Sala separators get their name; any other separator keeps the layout's
				// default text.
				if (item instanceof Sala) {
					Sala itemsala = (Sala) item;

					holder = (ViewHolder) v.getTag();
					holder.textView.setText(itemsala.getName());


				}
			}

			if( (rowType == TYPE_SESSIONE)) {           	

				SessioneSala sessioni = (SessioneSala) mData.get(position);

				holder = (ViewHolder) v.getTag();

				holder.textView.setText(sessioni.getTitle());
				if (!configurazione.getTypeEvento().equals("Game")) {
					holder.textView3.setText(sessioni.getOrario());

					holder.textView2.setTextColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
					holder.textView2.setText(sessioni.getDescluogo());
					String scelti = sessioni.getSalas();

					holder.textView5.setText(scelti);

				} else {
					// "Game" rows clear time and place, show the first tag and hide the coloured
					// border.
					holder.textView3.setText("");
					holder.textView5.setText("");
					holder.textView2.setText(sessioni.getTag1());
					holder.bordocolorato.setVisibility(View.INVISIBLE);

					// A non-empty header URL is drawn faintly, at 0.3 alpha, behind the row text.
					if (!sessioni.getHeader().equals("")) {
						holder.sfondosessione.setVisibility(View.VISIBLE);

						holder.sfondosessione.setAlpha(0.3f);
						holder.sfondosessione.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageLoader.displayImage(sessioni.getHeader(),  holder.sfondosessione , options,       	animateFirstListener2);


					}
					// For the "ad" game type the first card's score shows on a badge when the card
					// type is "1" or "2" and the score is not empty.
					if (configurazione.getConfigurazione().getThegametype().equals("ad")) {
						CardClass ca = (CardClass) sessioni.getCards().get(0);

						if ((ca.getCard_type().equals("1")) || (ca.getCard_type().equals("2"))) {
							if (!ca.getCard_score().equals("")) {
								holder.bollinopunti.setVisibility(View.VISIBLE);
								holder.textView4.setVisibility(View.VISIBLE);

								holder.textView4.setText(ca.getCard_score() );
							}
						}

					} else {
						holder.bollinopunti.setVisibility(View.INVISIBLE);
						holder.textView4.setVisibility(View.INVISIBLE);
					}
					int val = 0;
					// Progress uses the totals from recoveUp matched by getCodsessgogo, with
					// integer division: 2 solved of 3 gives 200/3 = 66 and "66%", 3 of 3 gives
					// "100%", and a total of 0 shows no label. The score text then shows the
					// chain's total score.
					if (listasessioniGameF.size() > 0) {
						for (int f = 0; (f < listasessioniGameF.size()); f++ ) {

							SessioneSala sesso = listasessioniGameF.get(f);


							if (sesso.getCodsessgogo().equals(sessioni.getCodsessgogo())) {

								int ufff = sesso.getTotCard();

								int fatte = sesso.getTotSolved();

								if (ufff != 0) {  
									if (ufff == fatte) {
										holder.textView6.setVisibility(View.VISIBLE);

										val = 100;    	
										holder.textView6.setText("100%");
										holder.textView6.setTextColor(Color.rgb(255, 255, 255));

										holder.textView6.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
										holder.textView6.setTypeface(null, Typeface.BOLD);
										holder.textView4.setText(String.valueOf(sesso.getTotPunteggio()));

									}else {
										int perc1 = fatte * 100;
										int perc = perc1/ufff;


										val = perc;
										String valore = String.valueOf(val);
										holder.textView4.setText(String.valueOf(sesso.getTotPunteggio()));

										holder.textView6.setVisibility(View.VISIBLE);

										holder.textView6.setText(valore+"%");
										holder.textView6.setTextColor(Color.rgb(255, 255, 255));

										holder.textView6.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
										holder.textView6.setTypeface(null, Typeface.BOLD);

									}
								}
								break;
							}

						}
					}
				}


				// The row position is stored as the label's id so the click handler can fetch the
				// session again with getId.
				holder.textView5.setId(position);
				if ((!configurazione.getTypeEvento().equals("Game"))) {

					holder.textView5.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							GlobalClass oggetto = (GlobalClass) context;
							final TextView qui = (TextView) v;
							int ida = v.getId();
							// mData belongs to the adapter instance that built this row.
							SessioneSala sessione = (SessioneSala) mData.get(ida);
							String salas = sessione.getSalas();
							String codicei = oggetto.getCodNumEvento();

							final File file = new File(context.getFilesDir(), "mappe" + codicei);
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(file);
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							}
							// Without a map file the tap does nothing.
							if (fis == null) {return;}
							ObjectInputStream ois = null;
							try {
								ois = new ObjectInputStream(fis);
							} catch (StreamCorruptedException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								listaType = (List<Type>) ois.readObject();
							} catch (OptionalDataException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

							for (int i = 0; i < listaType.size(); i++) {
								Type typeP = listaType.get(i);
								List<String> color = new ArrayList<String>();
								List<Integer> colorint = new ArrayList<Integer>();
								List<Boolean> flagPar = new ArrayList<Boolean>();
								List<Place> listaPlace = listaType.get(i).getPlaces();
								for (int Pp = 0; Pp < listaPlace.size(); Pp++) {
									Place place = listaPlace.get(Pp);
									// Every Place whose name equals the session's room opens its
									// own SchedaLocation screen, marked with setFindplace(true).
									if (place.getNome().equals(salas)) {

										CellaTabella cellaT = new CellaTabella(0, null, null, null,null, null, null,null, null,null,null);
										Context baseContext = getBaseContext();


										place.setFindplace(true);
										cnlIntent = new Intent(baseContext, SchedaLocation.class);		

										cellaT.setLuogo(place);
										cnlIntent.putExtra("mappa", cellaT);
										startActivityForResult(cnlIntent, 0);




									}
								}
							}

						}
					});
				}
				// The border is built from up to four tag colours, each stored as an "R,G,B"
				// string.
				GlobalClass applicationContext = (GlobalClass) context;

				int red = applicationContext.getR();
				int green = applicationContext.getG();
				int blue = applicationContext.getB();


				List<GradientDrawable> layers = new ArrayList<GradientDrawable>();

				// Each non-empty colour tag adds one solid layer, in tag order.
				if (!sessioni.getcTag1().equals("")) {
					ArrayList listaColori = (ArrayList) getColor(sessioni.getcTag1(),",");
					int redC = Integer.parseInt((String) listaColori.get(0));
					int greenC = Integer.parseInt((String) listaColori.get(1));
					int blueC = Integer.parseInt((String) listaColori.get(2));
					GradientDrawable redGradiests = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {Color.rgb(redC, greenC, blueC), 
									Color.rgb(redC, greenC, blueC)});
					layers.add(redGradiests);
				}

				if (!sessioni.getcTag2().equals("")) {
					ArrayList listaColori = (ArrayList) getColor(sessioni.getcTag2(),",");
					int redC = Integer.parseInt((String) listaColori.get(0));
					int greenC = Integer.parseInt((String) listaColori.get(1));
					int blueC = Integer.parseInt((String) listaColori.get(2));
					GradientDrawable redGradiests = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {Color.rgb(redC, greenC, blueC), 
									Color.rgb(redC, greenC, blueC)});
					layers.add(redGradiests);
				}

				if (!sessioni.getcTag3().equals("")) {
					ArrayList listaColori = (ArrayList) getColor(sessioni.getcTag3(),",");
					int redC = Integer.parseInt((String) listaColori.get(0));
					int greenC = Integer.parseInt((String) listaColori.get(1));
					int blueC = Integer.parseInt((String) listaColori.get(2));
					GradientDrawable redGradiests = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {Color.rgb(redC, greenC, blueC), 
									Color.rgb(redC, greenC, blueC)});
					layers.add(redGradiests);
				}

				if (!sessioni.getcTag4().equals("")) {
					ArrayList listaColori = (ArrayList) getColor(sessioni.getcTag4(),",");
					int redC = Integer.parseInt((String) listaColori.get(0));
					int greenC = Integer.parseInt((String) listaColori.get(1));
					int blueC = Integer.parseInt((String) listaColori.get(2));
					GradientDrawable redGradiests = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {Color.rgb(redC, greenC, blueC), 
									Color.rgb(redC, greenC, blueC)});
					layers.add(redGradiests);
				}




				if (layers.size() > 0) {
					Drawable[] layersa = new Drawable[layers.size()];
					for(int c=0;c<layers.size();c++) {

						layersa[c] = layers.get(c);}

					int heightA = holder.bordocolorato.getHeight();


					LayerDrawable ld = new LayerDrawable(layersa);
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					// The band unit scales with the display height, for example 1776 px gives 74;
					// then q25 = (int)(1850/33.33) = 55, q50 = 111, q75 = 166, q33 = 74 and q66 =
					// 148.
					int width = size.y * 74 / 1776;
					int q25 = (int) (width * 25 / 33.33);
					int q50 = (int) (width *50 / 33.33);
					int q75 = (int) (width *75 / 33.33);
					int q33 = (int) (width *33.33 / 33.33);
					int q66 = (int) (width *66.66 / 33.33);


					// stack the tag colours as horizontal bands of the border
					if (layers.size() == 1) {
						ld.setLayerInset(0, 0, 0, 0, 0);
					}

					if (layers.size() == 2) {
						ld.setLayerInset(0, 0, 0, 0, 0);
						ld.setLayerInset(1, 0, q50, 0, 0);
					}


					if (layers.size() == 3) {
						ld.setLayerInset(0, 0, 0, 0, 0);
						ld.setLayerInset(1, 0, q33, 0, 0);
						ld.setLayerInset(2, 0, q66, 0, 0);
					}
					if (layers.size() == 4) {
						ld.setLayerInset(0, 0, 0, 0, 0);
						ld.setLayerInset(1, 0, q25, 0, 0);
						ld.setLayerInset(2, 0, q50, 0, 0);
						ld.setLayerInset(3, 0, q75, 0, 0);
					}				



					holder.bordocolorato.setBackgroundDrawable(ld);	
				} else {
					// A session without colour tags gets a border in the configured colour.
					holder.bordocolorato.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));

				}  


			} 



			return v;       
		}  
		/**
		 * Header images: the first display of each URI per listener fades it in and stores the
		 * view and bitmap under "header"+code and "headerbitmap"+code; each completed load then
		 * sets the bitmap centre-cropped.
		 */
		private class AnimateFirstDisplayListener2 extends SimpleImageLoadingListener {

			/**
			 * Kept per listener instance, and each new SalaAdapter makes a new listener, so after
			 * a tab change the fade runs again for the same URI.
			 */
			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;

					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {

						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setAdjustViewBounds(false);

						imageView.setImageBitmap(loadedImage);

						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);

						String codicei = ((GlobalClass) context).getCodNumEvento();
						try {
							// Each first display writes to the same two keys, so only the latest
							// header is kept.
							InternalStorage.writeObject(context, "header" + codicei, view);
							InternalStorage.writeObject(context, "headerbitmap" + codicei, loadedImage);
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
		 * The sponsor bitmap is placed in a new white ImageButton added to the main layout, once
		 * per URI for this listener, and a click opens the exhibitor card.
		 */
		private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				if (loadedImage != null) {

					ImageView imageView = (ImageView)  view;
					GlobalClass bb = (GlobalClass) context;

					int h = bb.getAppHeigth();
					int w = bb.getAppWidth();
					// Matches the martoppx band used for the list margin, for example 1920*80/800
					// = 192.
					int martop = h*80/800;


					Resources resources = context.getResources();
					int resourceIds = resources.getIdentifier("navigation_bar_height", "dimen", "android");
					// check if we have a navigation bar
					int hasNavBar = resources.getIdentifier("config_showNavigationBar", "bool", "android");
					Boolean bool = Boolean.TRUE;
					if (hasNavBar > 0 && resources.getBoolean(hasNavBar)) {
						if (resourceIds > 0) {
							int px = resources.getDimensionPixelSize(resourceIds);

						}
					}


					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {

						FadeInBitmapDisplayer.animate(imageView, 500);


						displayedImages.add(imageUri);
						ImageButton immaginesponsor = new ImageButton(context);

						// Banner height is this value plus 80, for example 1920*80/1080 = 142
						// gives 222 px, matching the space the list margin left.
						int altezza = configurazione.getAppHeigth()*80/w;

						int altezzamia  = altezza;

						immaginesponsor.setImageBitmap(loadedImage);    	   
						GradientDrawable redGradient = new GradientDrawable(
								GradientDrawable.Orientation.BOTTOM_TOP,
								new int[] {Color.rgb(255, 255, 255), 
										Color.rgb(255, 255, 255)});
						immaginesponsor.setBackgroundDrawable(redGradient);
						immaginesponsor.setAdjustViewBounds(true);
						android.widget.RelativeLayout.LayoutParams paramsi = (android.widget.RelativeLayout.LayoutParams)   
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);

						paramsi.leftMargin = 0;
						paramsi.topMargin = martop;
						paramsi.width =  configurazione.getAppWidth();
						paramsi.height =  altezzamia+80;


						// Setting Image Button
						immaginesponsor.setOnClickListener(goSponsor((immaginesponsor)));
						immaginesponsor.setLayoutParams(paramsi); 

						View v = new View(GuestListSessionControl.this);


						RelativeLayout rr2 = (RelativeLayout) findViewById(R.id.layout);
						rr2.addView(immaginesponsor);

						int bitmapHeight = loadedImage.getHeight();
						int bitmapWidth = loadedImage.getWidth();
						Math.round(bitmapHeight * ((float) configurazione.getAppWidth() / bitmapWidth));


					}

				}
			}




		}




	}

	/**
	 * Reads the login record saved for this event code; a missing file or a stream that cannot be
	 * opened gives a new logData with loggato "".
	 */
	private logData readFromFile() throws OptionalDataException, IOException {


		logData datiLoc = new logData();

		GlobalClass configurazione = (GlobalClass) getApplicationContext();


		String codicei = configurazione.getCodNumEvento();


		final File file = new File(getApplicationContext().getFilesDir(), "loguser" + codicei);


		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			datiLoc.setLoggato("");

			return datiLoc;		    
		}

		try {
			ois = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ois == null) {
			datiLoc.setLoggato("");
			return datiLoc;
		}
		try {
			try {
				// An OptionalDataException or a ClassNotFoundException returns the fresh logData
				// without setting loggato; any other IOException triggers one more read, and if
				// that also throws, the exception reaches the caller.
				datiLoc  =  (logData) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
				return datiLoc;

			} catch (IOException e) {
				datiLoc  =  (logData) ois.readObject();
				return datiLoc;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	
		return datiLoc;
	}

	/**
	 * Splits an "R,G,B" string into its tokens and parses the first three as integers; fewer than
	 * three tokens or a token with spaces, as in "200, 30, 45", throws. "200,30,45" returns
	 * ["200","30","45"], which the caller parses again.
	 */
	public static ArrayList getColor(String subject, String delimiters) {

		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);        
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while(strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());
		arrLis.toArray(new String[0]);
		int redC = Integer.parseInt(arrLis.get(0));
		int greenC = Integer.parseInt(arrLis.get(1));
		int blueC = Integer.parseInt(arrLis.get(2));

		Color.rgb(redC, greenC, blueC);


		return  arrLis;
	}

	/**
	 * The body is empty; row taps are handled by onListItemClick from ListActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
