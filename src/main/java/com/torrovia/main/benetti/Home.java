/*
 * Builds an event's home screen as a list of typed cells. onCreateView reads the event
 * configuration from the GlobalClass application object, starts a countdown timer and a one-shot
 * layout pass that sizes the dashboard buttons, then runs FillDataTask. Its background step calls
 * creaListaCelle, which fills listaCelle from news, login state and the dashboard code string. Its
 * onPostExecute may route to splash, login or onboarding screens, then hands listaCelle to
 * HomeAdapter, whose getView inflates each cell and shares contdash and listaHolder with the
 * layout pass. onResume shows a pending push alert and, for a link scheme, runs CreaCerca to open
 * the matching detail screen.
 */
package com.torrovia.main.benetti;

import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrovia.parser.News.News;
import com.google.android.gms.vision.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.parser.config.Configurazione;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import android.util.Log;
import com.torrovia.parser.News.NewsParser;
import info.parser.login.Evento;
import info.parser.login.Login;
import java.io.OptionalDataException;
import java.util.Arrays;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.SessioneSala;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.TreeSet;
import android.content.res.Resources;
import android.text.util.Linkify;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;
import android.os.AsyncTask;
import com.torrovia.parser.notifiche.NotificheParser;
import java.net.HttpURLConnection;
import java.net.URL;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelazioneProgramma;

//Fragment principale della Home dei Team------------------------------------------------------------------------------------------------------------
//Fragment principale della Home dei Team------------------------------------------------------------------------------------------------------------
/**
 * Mostra le pagine display
 */
public class Home extends ListFragment implements AdapterView.OnItemClickListener,MainActivity.OnBackPressedListener {
	// INSTANCE ANDROID
	static Context context;
	/**
	 * Read in onCreateView from internal storage under "primodownload" plus the event code. When
	 * it holds "si" and no "localprog" object exists for the event, the update check still runs. A
	 * missing file sets it to null, while an unknown class leaves the value from the previous
	 * read.
	 */
	String primavolta;
	/**
	 * Progress dialog shared by FillDataTask, CheckBadge and the link lookup started in onResume.
	 * Each show replaces this reference. onResume dismisses the old dialog before replacing it,
	 * and FillDataTask.onPostExecute and CreaCerca.onPostExecute dismiss whatever dialog it holds
	 * when they finish.
	 */
	private ProgressDialog dialog;

    //var position
	public int TYPE_LOGO = -1;
	/**
	 * These positions start at -1. creaListaCelle writes into them the index in listaCelle where
	 * each kind of cell was added. A kind that is not added keeps its earlier value, because
	 * nothing in this class sets them back to -1. Several kinds share one field, so only the last
	 * write survives.
	 */
	public int TYPE_SPAZIO1 = -1;
	public int TYPE_HEADER = -1;
	public int TYPE_TITOLO = -1;
	public int TYPE_TIPOEVENTO = -1;
	public int TYPE_LUOGOEVENTO = -1;
	public int TYPE_DATAEVENTO = -1;
	public int TYPE_INFOEVENTO = -1;
	public int TYPE_SPAZIO2 = -1;
	public int TYPE_SITE = -1;
	public int TYPE_VIDEO = -1;
	public int TYPE_ORGANIZZAZIONE = -1;
	public int TYPE_MAIL = -1;
	public int TYPE_TW = -1;
	public int TYPE_FW = -1;
	/**
	 * In the dashboard layouts this holds the position of the last countdown, sponsor, dash1 or
	 * dash2 cell added. When a bottom sponsor follows dash3 or dash4 rows, it is set to one past
	 * the last button row instead.
	 */
	public int TYPE_BOTTONE2 = -1;
	/**
	 * Position of the last dash3 or dash4 row. In the dash3 layout it starts at the first row's
	 * index. In the dash4 layout it starts one past posBt and is incremented before each row is
	 * added, so it ends one past the last row's index.
	 */
	public int TYPE_BOTTONE3 = -1;
	public int TYPE_YOUTUBE = -1;
	public int TYPE_PINTERST = -1;
	public int TYPE_INSTAGRAM = -1;
	public int TYPE_SPAZIO3 = -1;
	public int TYPE_CHIUSURA = -1;
	public int TYPE_GOGOLOGO = -1;
	/**
	 * Returned by HomeAdapter.getViewTypeCount. creaListaCelle derives it from the last position
	 * it wrote. The classic page gives 9 to 18 depending on optional cells, and the association
	 * layout gives 4 or 5. It must be at least 1 by the time the adapter is installed.
	 */
	public int TYPE_MAX_COUNT = -1;

	// VARIABILI DI COMODO
	CercaConnessione connessione = new CercaConnessione();
	InputStream is;
	/**
	 * First set from CercaConnessione.isOnline in onCreateView, then overwritten from the active
	 * NetworkInfo a few lines later. FillDataTask is started between the two writes, so its
	 * background step reads whichever value is current when it gets there. The menu buttons
	 * receive the value current when their row is bound.
	 */
	boolean onLine = false;
	/**
	 * Set true by creaListaCelle whenever it adds a news cell to listaCelle. It is a field, so it
	 * keeps that value across later runs.
	 */
	boolean news = false;
	int countdownPos = 0;
	/**
	 * Holds the text "true" or "false" rather than a boolean. creaListaCelle resets it to "false"
	 * on each run. When it is "true", getView builds the news pager with coverNews alone instead
	 * of the first news items.
	 */
	String cover;
	/**
	 * Read from the "nexttarget" preference in onResume. When a push asks to open view "98",
	 * FillDataTask.onPostExecute passes it to GlobalClass.setTargetS before starting MainActivity.
	 */
	public String msgTarget;
	
	/**
	 * Index of the last dash2, dash3 or dash4 row bound by getView, or -1 before any row is bound.
	 * The layout pass walks listaHolder from 0 through this value, so it must stay below the four
	 * slots that onCreateView puts in listaHolder. The deepest value is 3, for the fourth dash4
	 * row.
	 */
	int contdash;
    int contbutton;                                                   // Contatore che viene settato a -1
    int totdash;                                                      // Totale dei dash
    int totmessi=0;                                                   // Numero di bottoni presenti
	String alertFirstTime;
    DisplayImageOptions options;                            // Usato come parametro per il caricamento delle immagini nella funzione ImageLoader()
    DisplayImageOptions options2;                            // Usato come parametro per il caricamento delle immagini nella funzione ImageLoader()
	DisplayImageOptions options3;

	
	/**
	 * The application object cast to GlobalClass. onCreateView, creaListaCelle and getView each
	 * reassign it from getActivity(), so it always refers to the application of the activity
	 * attached at that moment. getView reads colours, event codes and link texts through it.
	 */
	GlobalClass configurazione = null;
	/**
	 * The event configuration returned by GlobalClass.getConfigurazione(). onCreateView stops
	 * building the screen when it is null. creaListaCelle reads the button code strings from it
	 * and writes the login and group edits back into them, so those edits persist in the shared
	 * configuration.
	 */
	Configurazione varglobal = null;

	
	ImageView headerimage = null;
	/**
	 * The inflated fragment layout. The layout listener measures it, BottoniBassi adds the bottom
	 * buttons to it in FillDataTask.onPostExecute, and the background image is loaded into one of
	 * its children. It is assigned before FillDataTask starts, so it is set by the time the task
	 * finishes.
	 */
	View rootView;

	/**
	 * Push routing values read from preferences in onResume. When openPush is "true",
	 * FillDataTask.onPostExecute clears the routing keys in preferences and opens MainActivity on
	 * nextViewPush. A push is handled only once, because the keys are empty on the next read.
	 */
	public String openPush;
	public String vistaPush;
	public String nextViewPush;

    ViewHolder holderB0;        // Viene popolato con dei riferimenti agli oggetti contenuti in una riga della listVIEW
	/**
	 * holderB0 to holderB3 are the dashboard rows in top-to-bottom order. getView stores each
	 * newly inflated dash row here and in the matching listaHolder slot, so the layout pass can
	 * size that row's buttons. A holder from an earlier view survives until a new row replaces it.
	 */
	ViewHolder holderB1;
	ViewHolder holderB2;
	ViewHolder holderB3;
	/**
	 * Holder of the last spazio_home cell inflated by getView. Each new spazio_home row replaces
	 * it.
	 */
	ViewHolder holderSpazio;
	
	/**
	 * Search cells used by CreaCerca. doInBackground fills it from GlobalClass or the cached files
	 * and removes programme relations of type "m". onPostExecute then scans it for the cell whose
	 * search text contains the link target.
	 */
	List<CellaTabella> listaFiltrata = new ArrayList<CellaTabella>();
    List<ViewHolder> listaHolder = new ArrayList<ViewHolder>();     //Lista degli holder contenenti ciascuna languette
	/**
	 * The ListView from fragment_home. Countdown ticks walk its current children and read their
	 * tags as ViewHolders. Only rows currently laid out are children, so off-screen rows are not
	 * touched.
	 */
	ListView listaHome = null;
	/**
	 * Menu labels indexed by numeric code: index n holds the label of menu n. A button code such
	 * as "7" therefore takes its text from listaMenu.get(7). onCreateView fills 36 entries, codes
	 * 0 through 35, and clears the list first, so a later creation does not append a second set.
	 */
	List<String> listaMenu = new ArrayList<String>();
	/**
	 * News shown on the home screen. For Association events it holds the items whose hide flag is
	 * "0". For other events it holds only a synthetic cover item built from the home header.
	 * creaListaCelle appends to it without clearing it first.
	 */
	List<News> listaNews = new ArrayList<News>();
	/**
	 * Everything the news parser returned, before the hide filter. creaListaCelle starts it as a
	 * new empty list, so a failed load leaves it empty rather than null.
	 */
	List<News> listaNewsOk = new ArrayList<News>();
	/**
	 * The news item titled "cover", or the synthetic item built from the home header. When cover
	 * is "true", a news cell shows this item alone in its pager.
	 */
	News coverNews = null;
	Bitmap imageB = null;

	/**
	 * View code of the last ImageButton tapped through getOnClickDoSomething; it is passed to
	 * MainActivity as "prossimavista". A wrong unlock code in onUserSelectValue sets it back to
	 * "0".
	 */
	String tag = "0";
	/**
	 * Most navigation handlers store the Intent they are about to start here. Each handler builds
	 * a new Intent, so nothing carries over from one start to the next.
	 */
	public Intent cnlIntent = null;
	/**
	 * Grid width chosen by creaListaCelle from the number of dashboard codes: 1 for up to three, 2
	 * for exactly four, 3 for five to nine, 4 for ten or more. The layout pass divides by it, and
	 * it is set in the same background run that creates the dash rows.
	 */
	int typeD;
	/**
	 * Number of dashboard codes after filtering, taken from arraymenuD.length. getView divides it
	 * by a row's capacity to decide how many buttons the last row shows. The local totBT in
	 * creaListaCelle's group block is a separate variable; only the assignment after filtering
	 * writes this field.
	 */
	int totBT;
	/**
	 * Running tally that getView adjusts as dash rows are inflated and bound. It is a fragment
	 * field, so the counts from every bind add up across calls.
	 */
	int totBtArray;
	boolean ultimodash = false;
    //logData
	logData logChat = new logData();
	/**
	 * Button codes split on "-". arraymenu comes from getCodiciBtn. arraymenuD comes from
	 * getCodiciBtnD after the login edits and after removing 0, 99, 12 and 14. getView reads
	 * arraymenuD at fixed indices per row, so its order is the on-screen button order.
	 */
	String[] arraymenu = new String[0];
	String[] arraymenuD = new String[0];
	/**
	 * Shared Universal Image Loader singleton, used for the home background, the header image, the
	 * sponsor images and the final-quest image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stays null until FillDataTask.onPostExecute creates it. Until then the countdown ticks skip
     * the row walk entirely.
     */
    HomeAdapter adapter = null;                                       // Adattatore per il data binding della listVIEW
	/**
	 * Ordered cells of the home list. creaListaCelle appends to it, and getCount, getView and
	 * onListItemClick all index it directly, so its order is the on-screen order. Nothing in this
	 * class clears it, so a second run of creaListaCelle on the same fragment appends a second
	 * set.
	 */
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();



	/**
	 * Runs every time the fragment comes back to the foreground. It checks that a configuration is
	 * loaded, shows any pending push notification stored in default preferences, then clears it
	 * from both the activity intent and preferences so it is not shown again. It also starts the
	 * link lookup when GlobalClass holds the link scheme marker.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		GlobalClass globVar = (GlobalClass) getActivity().getApplicationContext();
		// Without a configuration the screen cannot be built, so PrimaClasse is started to load
		// one. The rest of onResume still runs against the same GlobalClass.
		if (globVar.getConfigurazione() == null){
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context, PrimaClasse.class);
	    	startActivityForResult(cnlIntent, 0);
		}
		
		
        // Every push field is read with "" as default, so an absent key counts the same as a
        // cleared one.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String m = preferences.getString("titolo", "");
        String m2 = preferences.getString("messaggio", "");
        String m3 = preferences.getString("type", "");
        String m4 = preferences.getString("objId", "");
        String fchi = preferences.getString("fchi", "");
        String fcosa = preferences.getString("fcosa", "");
        String fquando = preferences.getString("fquando", "");
        String ftipo = preferences.getString("ftipo", "");
        String idnotifica = preferences.getString("idnotifica", "");
        String evento = preferences.getString("evento", "");
        openPush  = preferences.getString("openpush", "");
        vistaPush  = preferences.getString("prossimavista", "");
        nextViewPush  = preferences.getString("nextviewPush", "");
        msgTarget = preferences.getString("nexttarget", "");
        
		// A non-empty title means a push is pending. m2 is the message, m3 and m4 the type and
		// object id, and evento the event, all passed to AlertPushDialog.
		if (m != null && !m.equals("")){

    		FragmentManager fm;
    		fm = getFragmentManager();
    		// Splash is set to "0" here, so the next FillDataTask.onPostExecute skips its splash
    		// branch and does not restart the splash screen over the alert.
    		globVar.setSplashon("0");
 
			// context is the static application context set in onCreateView, which the fragment
			// lifecycle runs before onResume.
			AlertPushDialog alertview = new AlertPushDialog(m2, m, m3, m4, context, false, evento);
			// Blanking these extras keeps the activity intent from carrying the same push into a
			// later read. The evento key is cleared only in preferences below.
			getActivity().getIntent().putExtra("titolo", "");
			getActivity().getIntent().putExtra("messaggio", "");
			getActivity().getIntent().putExtra("objId", "");
			getActivity().getIntent().putExtra("type", "");
			getActivity().getIntent().putExtra("fchi", "");
			getActivity().getIntent().putExtra("fcosa", "");
			getActivity().getIntent().putExtra("fquando", "");
			getActivity().getIntent().putExtra("ftipo", "");
			getActivity().getIntent().putExtra("idnotifica", "");
			alertview.show(fm, "Alert_Dialog");
			
			
			// commit writes synchronously, so the cleared push is stored before onResume
			// continues. openpush, nextviewPush and prossimavista are not cleared here;
			// FillDataTask.onPostExecute clears them once it has opened the pushed view.
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
			ed.putString("messaggio", "");
			ed.putString("titolo", "");
			ed.putString("objId", "");
			ed.putString("type", "");
			ed.putString("fchi", "");
			ed.putString("fcosa", "");
			ed.putString("fquando", "");
			ed.putString("ftipo", "");
			ed.putString("idnotifica", "");
			ed.putString("evento", "");
			ed.commit();
			
    	}

		// The scheme is the marker left when the app is opened from a link. CreaCerca sets it back
		// to "" when it opens a match, so the lookup does not repeat on the next resume.
		String secondopianooServer = globVar.getScheme();


        if (secondopianooServer != null){
	        // The loading dialog is shown only when the scheme is exactly "scheme" (a link opened
	        // the app); a null scheme is skipped by the outer check. CreaCerca looks the link up.
	        if (secondopianooServer.equals("scheme")) {
	             // Any earlier dialog is dismissed before the reference is replaced, so only one
	             // loading dialog is tracked at a time.
	             if (dialog != null) dialog.dismiss();
	             dialog = ProgressDialog.show(getActivity(), "Loading...",
	                     "Please wait...", true);
	             new CreaCerca().execute();
	        }
        }
        	
        // When the current event is the notification event, the login request flag is set to "0".
        // FillDataTask.onPostExecute then skips its branches that act on a "1" login flag.
        if (globVar.getEventoNotifica().equals(globVar.getCodNumEvento())){
        	globVar.setAvviologin("0");
        }

	}
	
	/**
	 * Reads the configuration from the application object without using the result, so any effect
	 * comes from the getter itself.
	 */
	@Override
    public void onStart() {
        super.onStart();       
        // The activity is about to become visible.
      	GlobalClass globVar = (GlobalClass) getActivity().getApplicationContext();
        globVar.getConfigurazione();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }
	


	/**
	 * Serialises a logData record to the per-event "loguser" file, replacing whatever was there.
	 * readFromFile reads the same file back. CreaCerca uses this to store a staff login, and any
	 * I/O error is thrown to the caller.
	 */
	private void writeToFile(logData logchat) throws IOException {
		GlobalClass globVar = (GlobalClass) getActivity().getApplicationContext();
		// The file name is "loguser" followed by the event code, e.g. "loguser42" for event 42, so
		// each event keeps its own login record.
		File file_logging = new File(context.getFilesDir(),"loguser"+globVar.getCodNumEvento());
		FileOutputStream outputStream = new FileOutputStream(file_logging);
		ObjectOutputStream oos = new ObjectOutputStream(outputStream);
		oos.writeObject(logchat);
		oos.close();
	}

    /**
     * One holder class serves every cell type. getView fills only the fields its layout has, and
     * the rest stay null. type is set only for countdown rows, which is how the timer in
     * onCreateView recognises them among the list children.
     */
    public static class ViewHolder {        // Riferimenti agli oggetti di una riga della lista
		String type;
		public ViewPager viewPager;
		public TextView textView;
		Button button0;
		Button button1;
		Button button2;
		Button button3;
		ImageView sfondo0;
		ImageView sfondo1;
		ImageView sfondo2;
		ImageView sfondo3;
		ImageView icon0;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		public TextView titolo;
		public TextView autore;
		public TextView data;
		public TextView categoria;
		public TextView textView2;
		ImageView image;
		ImageView imageheader;
		ImageView filtro;
		ImageView opacita;
		ImageView opacita2;
		/**
		 * Countdown digit fields for days, hours, minutes and seconds. Each timer tick rewrites
		 * them.
		 */
		TextView DD,HH,MM,SS,titolo1,titolo2;
		Frame frame;
	}

    /**
     * Work runs in a fixed order. Image options and the countdown come first, then the layout and
     * the listaHolder slots. Only when a configuration exists do the menu labels, background,
     * layout listener, online-status request, FillDataTask and update check follow. With no
     * configuration the bare layout is returned and FillDataTask never starts, so the list stays
     * empty.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        options3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        // options is used for the header, sponsor and final-quest images. All three option sets
        // show the cell background colour while loading, for an empty URI and on failure, and
        // cache both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();



        // options2 is used only for the home background image below.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        // The next six calls format the current date fields as text. They are parsed back into cal
        // just below.
        Calendar cal = Calendar.getInstance();

        String year1 = new SimpleDateFormat("yyyy").format(cal.getTime());
        String day1 = new SimpleDateFormat("dd").format(cal.getTime());
        String month1 = new SimpleDateFormat("MM").format(cal.getTime());
        String hour1 = new SimpleDateFormat("HH").format(cal.getTime());
        String sec1 = new SimpleDateFormat("ss").format(cal.getTime());
        String min1 = new SimpleDateFormat("mm").format(cal.getTime());


        // The month read from the "MM" pattern is 1-based, so one is taken off for Calendar.set,
        // which is 0-based; seconds keep their current milliseconds.
        cal.set(Integer.parseInt(year1),
                Integer.parseInt(month1) - 1,
                Integer.parseInt(day1),
                Integer.parseInt(hour1),
                Integer.parseInt(min1),
                Integer.parseInt(sec1));


        // futureDate is the countdown target, fixed in code. Calendar.set with five arguments sets
        // year, month, day, hour and minute, so seconds and milliseconds keep the values from the
        // moment the Calendar was created.
        Calendar futureDate = Calendar.getInstance();

        futureDate.set(2020,
                1,
                8, 0, 0);

        // Despite their names, futureInMillis holds the current time and currentInMillis holds the
        // target, so diff is the time left. For example, 90061000 ms is one day, one hour, one
        // minute and one second.
        long futureInMillis = cal.getTimeInMillis();
        long currentInMillis = futureDate.getTimeInMillis();
        long diff=currentInMillis-futureInMillis;
        // A new timer starts on each onCreateView and ticks once a second for diff milliseconds.
        // onFinish does nothing, so the digits keep their last shown values.
        CountDownTimer timer = new CountDownTimer(diff, 1000) { // adjust the milli seconds here
                @Override
                public void onTick(long millisUntilFinished) {
                    // Breaks the remaining time into parts by peeling off whole units. For
                    // 90061000 ms, toDays gives 1 and leaves 3661000. toHours then gives 1 and
                    // leaves 61000, toMinutes gives 1 and leaves 1000, and toSeconds gives 1.
                    long MillisForDay = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    long MillisForHour = millisUntilFinished - TimeUnit.DAYS.toMillis(MillisForDay);
                    long hou=TimeUnit.MILLISECONDS.toHours(MillisForHour);
                    MillisForHour=MillisForHour - TimeUnit.HOURS.toMillis(hou);
                    long min=TimeUnit.MILLISECONDS.toMinutes(MillisForHour);
                    MillisForHour=MillisForHour - TimeUnit.MINUTES.toMillis(min);
                    long sec=TimeUnit.MILLISECONDS.toSeconds(MillisForHour);

                    // Before FillDataTask installs the adapter there are no rows to update. Only
                    // rows currently laid out are children of the ListView, so a countdown row
                    // scrolled away is refreshed after getView inflates it again and the next tick
                    // arrives.
                    if (adapter != null) {
                        int index = listaHome.getChildCount();

                        for (int i = 0; i < index; i++) {
                            final View v = listaHome.getChildAt(i);

                            if (v != null) {
                                if (v.getTag() != null) {
                                    // Row tags are ViewHolders set in getView. Untagged rows are
                                    // skipped, and type is checked for null because only countdown
                                    // holders set it.
                                    ViewHolder holToday = (ViewHolder) v.getTag();

                                    if (holToday.type!=null) {
                                        if (holToday.type.equals("countdown")) {
                                            holToday.DD.setText(String.valueOf(MillisForDay));
                                            holToday.HH.setText(String.valueOf(hou));
                                            holToday.MM.setText(String.valueOf(min));
                                            holToday.SS.setText(String.valueOf(sec));
                                        }
                                    }
                                }
                            }
                        }
                    }



                }

                @Override
                public void onFinish() {

                }
            };
        timer.start();


        // Re-inflating resets the per-view state. contbutton goes back to -1, and listaHolder is
        // refilled with holderB0 to holderB3. These are null on the first creation and may hold
        // rows from an earlier view afterwards, until getView replaces them with set().
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        listaHome = rootView.findViewById(android.R.id.list);
        contbutton = -1;
        listaHolder.clear();
        listaHolder.add(holderB0);
        listaHolder.add(holderB1);
        listaHolder.add(holderB2);
        listaHolder.add(holderB3);



        // Stops here when no configuration is loaded; onResume then starts PrimaClasse to load
        // one.
        configurazione = (GlobalClass) getActivity().getApplicationContext();
        varglobal = configurazione.getConfigurazione();
        if (varglobal == null) return rootView;
        // Costruisco una lista con la stringa relativa al menu e che sarà utile per discriminare quali strutture debbano essere caricate nella lista home

        listaMenu.clear();
        // Entries are added in code order so that the list index equals the menu code used by the
        // dashboard buttons.
        listaMenu.add(varglobal.getMenu0());
        listaMenu.add(varglobal.getMenu1());
        listaMenu.add(varglobal.getMenu2());
        listaMenu.add(varglobal.getMenu3());
        listaMenu.add(varglobal.getMenu4());
        listaMenu.add(varglobal.getMenu5());
        listaMenu.add(varglobal.getMenu6());
        listaMenu.add(varglobal.getMenu7());
        listaMenu.add(varglobal.getMenu8());
        listaMenu.add(varglobal.getMenu9());
        listaMenu.add(varglobal.getMenu10());
        listaMenu.add(varglobal.getMenu11());
        listaMenu.add(varglobal.getMenu12());
        listaMenu.add(varglobal.getMenu13());
        listaMenu.add(varglobal.getMenu14());
        listaMenu.add(varglobal.getMenu15());
        listaMenu.add(varglobal.getMenu16());
        listaMenu.add(varglobal.getMenu17());
        listaMenu.add(varglobal.getMenu18());
        listaMenu.add(varglobal.getMenu19());
        listaMenu.add(varglobal.getMenu20());
        listaMenu.add(varglobal.getMenu21());
        listaMenu.add(varglobal.getMenu22());
        listaMenu.add(varglobal.getMenu23());
        listaMenu.add(varglobal.getMenu24());
        listaMenu.add(varglobal.getMenu25());
        listaMenu.add(varglobal.getMenu26());
        listaMenu.add(varglobal.getMenu27());
        listaMenu.add(varglobal.getMenu28());


        // For notification event 954, entry 29 gets the fixed label "Agenda" instead of the
        // configured one. The later entries keep their indices either way.
        if (configurazione.getEventoNotifica().equals("954")){
            listaMenu.add("Agenda");
        } else {
            listaMenu.add(varglobal.getMenu29());
        }

        listaMenu.add(varglobal.getMenu30());
        listaMenu.add(varglobal.getMenu31());
        listaMenu.add(varglobal.getMenu32());
        listaMenu.add(varglobal.getMenu33());
        listaMenu.add(varglobal.getMenu34());
        listaMenu.add(varglobal.getMenu35());





        // Both counters are reset before any dash row is bound, so the layout listener sizes
        // nothing until getView sets contdash.
        contdash = -1;
        totdash = -1;                                                        // Totale dei dash
        totmessi = 0;                                                        // Inizializzo a 0 il numero di bottoni presenti
        final CaricamentoNews newsImageListener = new CaricamentoNews();
        // The background listener crops the image to fill its view and passes the view and bitmap
        // to InternalStorage the first time each URI loads.
        final CaricamentoSfondo sfondoImageListener=new CaricamentoSfondo();

        ImageView myImageView;
        // The home background loads here, independently of the list, so it can appear before
        // FillDataTask finishes.
        myImageView = rootView.findViewById(R.id.imageView3);
        imageLoader.displayImage(varglobal.getSfondoHome(), myImageView, options2, sfondoImageListener);
        // The static context is set here. The static image listeners and the background tasks cast
        // it to GlobalClass, so they depend on this line having run first.
        context = getActivity().getApplicationContext();
        onLine = CercaConnessione.isOnline(context);



        // Button widths are only known after layout, so sizing runs in the global layout callback,
        // once the dashboard rows are there.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // width is the whole root view's measured width, shared by every row sized below.
                int width =   rootView.getMeasuredWidth();
                int height =  rootView.getMeasuredHeight();



                // contdash is -1 until getView binds a dash2, dash3 or dash4 row. If a layout pass
                // comes before that, nothing is sized and the listener stays registered for the
                // next pass.
                if (contdash!=-1) {

                    // Walks rows 0 to contdash. With two dash3 rows bound, contdash is 1, so slots
                    // 0 and 1 are sized. A null slot, for a row not yet bound, is skipped.
                    for (int i = 0; i<=contdash; i++) {
                    ViewHolder holTrova = listaHolder.get(i);

                    // confitt is a fixed allowance taken off the width before it is shared out: 10
                    // by default, 5 for three-wide rows and 2 for four-wide rows.
                    int confitt=10;
                    if (typeD==3){
                        confitt=5;
                    }

                    if (typeD==4){
                        confitt=2;
                    }


                    if (holTrova!=null) {


                        Integer tit = 15;                       // Titolo fisso

                        // Every button in the row is treated as being as wide as button0.
                        int larghezzaBottone = holTrova.button0.getWidth();

                        // Spare width per button; e.g. width 1080, larghezzaBottone 250, typeD 4, confitt 2
                        // gives (1080-1000-2)/4 = 19. typeD of 0 would divide by zero.
                        int lb =  (width-( larghezzaBottone*typeD ) -confitt) / typeD;  //typeD

                        int linebutton= typeD;

                        LinearLayout.LayoutParams lp;


                        // Primo Bottone: i suoi parametri di layout sono riusati per tutti i bottoni della riga
                        lp = (LinearLayout.LayoutParams) holTrova.button0.getLayoutParams();

                        // lp is button0's own LayoutParams object, so setting topMargin here also
                        // moves button0. Each new LayoutParams(lp) below copies whatever topMargin
                        // holds at that moment.
                        lp.topMargin = tit;
                        holTrova.icon0.setLayoutParams(new LinearLayout.LayoutParams(
                                larghezzaBottone, larghezzaBottone));
                        // This replaces the larghezzaBottone×larghezzaBottone params set just above, so
                        // the final size comes from copying lp.
                        holTrova.icon0.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        lp.topMargin = tit;
                        holTrova.icon0.setColorFilter(Color.argb(255, 255, 255, 255));


                        holTrova.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(
                                larghezzaBottone, larghezzaBottone));
                        holTrova.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(lp));


                        // Secondo Bottone
                        if (holTrova.button1.getLineCount()==2) {
                            // A label wrapped onto two lines gets -15 instead of 15, placing that
                            // button 30 higher than its single-line neighbours.
                            lp.topMargin = -tit;
                        } else {
                            lp.topMargin = tit;
                        }

                        holTrova.button1.setLayoutParams(new LinearLayout.LayoutParams(
                                larghezzaBottone, larghezzaBottone));
                        holTrova.button1.setLayoutParams(new LinearLayout.LayoutParams(lp));

                        // The margin goes back to tit before the icon and background copies, so
                        // only the button itself takes the negative value.
                        lp.topMargin = tit;
                        holTrova.icon1.setLayoutParams(new LinearLayout.LayoutParams(
                                larghezzaBottone, larghezzaBottone));
                        holTrova.icon1.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        lp.topMargin = tit;
                        holTrova.icon1.setColorFilter(Color.argb(255, 255, 255, 255));


                        holTrova.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(
                                larghezzaBottone, larghezzaBottone));
                        holTrova.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(lp));


                        // dash2 rows have no button2 or button3 in their holder, so these two
                        // blocks are skipped for them.
                        if (holTrova.button2 != null) {
                            // Terzo Bottone
                            if (holTrova.button2.getLineCount()==2) {
                                lp.topMargin = -tit;
                            } else {
                                lp.topMargin = tit;
                            }

                            holTrova.button2.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.button2.setLayoutParams(new LinearLayout.LayoutParams(lp));

                            lp.topMargin = tit;
                            holTrova.icon2.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.icon2.setLayoutParams(new LinearLayout.LayoutParams(lp));
                            lp.topMargin = tit;
                            holTrova.icon2.setColorFilter(Color.argb(255, 255, 255, 255));

                            holTrova.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(lp));

                        }
                        if (holTrova.button3 != null) {
                            // Quarto bottone
                            if (holTrova.button3.getLineCount()==2) {
                                lp.topMargin = -tit;
                            } else {
                                lp.topMargin = tit;
                            }

                            holTrova.button3.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.button3.setLayoutParams(new LinearLayout.LayoutParams(lp));

                            lp.topMargin = tit;
                            holTrova.icon3.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.icon3.setLayoutParams(new LinearLayout.LayoutParams(lp));
                            lp.topMargin = tit;
                            holTrova.icon3.setColorFilter(Color.argb(255, 255, 255, 255));

                            holTrova.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(
                                    larghezzaBottone, larghezzaBottone));
                            holTrova.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        }

                   }

                   }
                    // Sized once: setting the layout params lays the view out again, which would
                    // call this again on every pass.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }});








        // The static context is the application object, which is why it can be cast to GlobalClass
        // here.
        final GlobalClass globalhome = (GlobalClass) context;
        logData log;
        if (onLine) {
            // The online-status request is sent only when the device is online, the status has not
            // yet been sent (getSetStatus is "false"), and the user is neither empty nor the guest
            // account.
            log = globalhome.getLogData(context);
            if (log.getUser()!=null){

                if (globalhome.getSetStatus().equals("false")&&!log.getUser().equals("guest1000")) {                        // Invio al server che sono in modalità online
                    if (!log.getUser().equals("")) {
                        if (log.getUser() != null) {
                            // The request carries the user's id from getGogoId and status 1 as
                            // query parameters.
                            final String stringa = "https://portal.example/profile/api/update_online_status?a=" + log.getGogoId() + "&s=" + "1";
                            SetLogOnline dd = new SetLogOnline();
                            // SetLogOnline performs the GET off the main thread, and its result is
                            // not acted on.
                            dd.execute(new String[]{stringa});
                        }
                    }
                }

            }

        }



        // Marks home as the current view before the data task starts.
        globalhome.setVistaAttuale("home");
        // FillDataTask builds listaCelle in the background and installs the adapter when done. It
        // must start after context and onLine are set above, because its background step reads
        // both.
        FillDataTask fd = new FillDataTask();
        fd.execute();


        // onLine is recomputed from the active network. FillDataTask has already started, so its
        // background step may see either value.
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            onLine = true;
        } else {
            onLine = false;
        }


        // The update check runs only when getAskU is true and a network connection is present or
        // being made.
        if (globalhome.getAskU()&&onLine) {
            String primoavvio;
            try {
                String codEventocorrente = globalhome.getCodNumEvento();
                // A missing or unreadable "localprog" object gives null, which selects the second
                // branch below.
                primoavvio = (String) InternalStorage.readObject(context, "localprog" + codEventocorrente);
            } catch (IOException e) {
                e.printStackTrace();
                primoavvio = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                primoavvio = null;
            }
            try {
                String codEventocorrente = globalhome.getCodNumEvento();
                // The event-switch buttons in getView and doBack write "no" under this key. Here,
                // a value of "si" lets the update check run even without a stored localprog value.
                primavolta = (String) InternalStorage.readObject(context, "primodownload" + codEventocorrente);
            } catch (IOException e) {
                primavolta = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Both branches build the same CheckUpdate and call CheckVal. The second branch passes
            // a null primoavvio.
            if (primoavvio != null) {
                CheckUpdate chRefresh = new CheckUpdate(context, onLine, getFragmentManager(), primoavvio, getActivity());
                chRefresh.CheckVal();
            } else {
                if (primavolta != null) {
                    if (primavolta.equals("si")) {
                        CheckUpdate chRefresh = new CheckUpdate(context, onLine, getFragmentManager(), primoavvio, getActivity());
                        chRefresh.CheckVal();
                    }
                }
            }
        }

        return rootView;
    }





    /**
     * The window's visible display frame starts below the status bar, so its top edge equals the
     * status bar height in pixels.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * Subtracts the status bar height from the content view's top offset, leaving the height of
     * any bar drawn above the content.
     */
    public int getTitleBarHeight() {
        int viewTop = getActivity().findViewById(android.R.id.content).getTop();
        int statusBarHeight = getStatusBarHeight();
        return (viewTop - statusBarHeight);
    }


    /**
     * Splits on any of the delimiter characters. StringTokenizer treats runs of delimiters as one
     * and skips empty tokens, so "15--3-" gives ["15", "3"]. The list's initial capacity is the
     * string length, an upper bound on the token count.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
        while(strTkn.hasMoreTokens())
            arrLis.add(strTkn.nextToken());
        return arrLis.toArray(new String[0]);
    }


    /**
     * Leaves a Game event. It clears the user id, password and web token, switches the current
     * event back to the notification event, drops the loaded configuration and stores "no" as that
     * event's first-download flag. It then restarts MainActivity with the previous menu set to the
     * event list. Other event types do nothing.
     */
    public void doBack (){
         GlobalClass f= new GlobalClass();         // Torno alla lista degli eventi
         final GlobalClass global = (GlobalClass) getActivity().getApplicationContext();
         if (global!=null) {
             // configurazione here is the GlobalClass field set in onCreateView, not the local
             // global above.
             if (configurazione.getTypeEvento().equals("Game")) {
                 global.setUserId("");
                 global.setPswUser("");
                 global.setWebToken("");
                 global.setCodNumEvento(global.getEventoNotifica());
                 Context contesto = getActivity().getBaseContext();
                 global.setConfigurazione(null);
                 try {
                     InternalStorage.writeObject(getActivity().getBaseContext(), "primodownload" +global.getEventoNotifica(), "no");
                 } catch (IOException e) {
                     e.printStackTrace();
                 }


                 global.setMenuPrecendente("elencoeventi");
                 Intent intent = new Intent(contesto, MainActivity.class);

                 getActivity().startActivityForResult(intent, 0);
             }
        }

    }
    
    /**
     * Runs on FillDataTask's background thread and fills the fields the adapter reads: the news
     * lists and cover, arraymenu, arraymenuD, totBT, typeD, the TYPE_ positions and listaCelle. It
     * reloads the login record, loads news, edits the dashboard code string for the login state
     * and user groups, then appends cells for one of three layouts. Returns "ok" when it
     * completes.
     */
    private String creaListaCelle(){

        try
        {
            // A failed read leaves the previous logChat in place.
            logChat=readFromFile();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        configurazione = ((GlobalClass)(getActivity().getApplicationContext()));
        varglobal=configurazione.getConfigurazione();

        final GlobalClass globalVariable = ((GlobalClass) getActivity().getApplicationContext());

        NewsParser newsParser = new NewsParser();
        // A new empty list each run, so a failed parse below leaves it empty rather than holding
        // old news.
        listaNewsOk = new ArrayList<>();

        // The news query carries the event code, the language and the user from logChat, which is
        // why the login record is read first.
        String indirizzo = "https://manage.eventsite.example/xml/news.xml?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&a="+logChat.getUser();

        try {
            // On a parse or I/O failure the exception is printed and listaNewsOk stays the empty
            // list created just above.
            listaNewsOk = newsParser.carica(indirizzo, onLine, (getActivity().getApplicationContext()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // cover starts at "false" on every run and becomes "true" only in the two branches below.
        cover="false";

        // Association events keep news whose hide flag is "0" and take the item titled "cover" as
        // the cover. A cover item with hide "0" also stays in listaNews. Other events get a cover
        // only from a non-empty home header.
        if (varglobal.getType().equals("Association")) {
            for(int i = 0; i < listaNewsOk.size(); i++) {
                News news = listaNewsOk.get(i);
                if (news.getHide().equals("0")) listaNews.add(news);
                if (news.getTitle().equals("cover")) {
                    cover="true";
                    coverNews=news;
                }
            }
        } else{
            if(!varglobal.getHeaderHome().equals("")){
                cover="true";
                News news = new News();
                news.setTitle("cover");
                news.setCategory_name("cover");
                news.setImage(varglobal.getHeaderHome());
                coverNews=news;
                listaNews.add(news);
            }
        }

        // menuButton feeds arraymenu. menuButtonD is the dashboard list that the login and group
        // edits below change.
        String menuButton = varglobal.getCodiciBtn();
        String menuButtonD = varglobal.getCodiciBtnD();

        // The scan app is treated as logged in with a fixed password. That password later also
        // adds code 99 to the local dashboard string.
        if(globalVariable.getScanApp().equals("true")){
            logChat.setLoggato("1");
            logChat.setPsw("SCAN_APP_PASSWORD");
        }

        //carico il Login dei partecipanti
        Login parser = new Login();

        // The event list stored at login under "elenco" plus the event code. An unreadable file
        // gives an empty Login, whose event list may be null.
        Login loginEsterno = readLoginEvento();

        List<Evento> eventi = loginEsterno.getEventi();

        //Se sono registrato devo scrivere nella pagina un bottone Reserved Area
        if(logChat.getLoggato().equals("1")) {
            // The reserved-area buttons are added only for a logged-in user with a stored event
            // list. Credentials from the record are copied into GlobalClass first.
            if(eventi!=null){
                globalVariable.setUserId(logChat.getUser());
                globalVariable.setPswUser(logChat.getPsw());
                globalVariable.setWebToken(logChat.getWebtoken());

                boolean reg = false;
                // reg becomes true when the stored events include this event with a non-empty
                // attendee id. Game events count as registered regardless.
                for (int i=0; i<eventi.size(); i++) {
                    if (eventi.get(i).getCode().equals(globalVariable.getCodNumEvento()) && !eventi.get(i).getAttendeeId().equals("")) reg=true;
                }

                if(globalVariable.getTypeEvento().equals("Game")) reg=true;

                if(reg){
                    // Codes 15 and 19 wrap the existing list, e.g. "3-7" becomes "15-3-7-19". The
                    // edit is saved into varglobal as well, and the "15-" check keeps it from
                    // being applied twice.
                    if(menuButtonD.indexOf("15-")==-1){
                        varglobal.setCodiciBtnD("15-" + varglobal.getCodiciBtnD() + "-19");
                        menuButtonD="15-" + menuButtonD + "-19";
                        // The scan app's extra code 99 is added only to the local string, not to
                        // varglobal. It is removed again after splitting.
                        if(logChat.getPsw().equals("SCAN_APP_PASSWORD")) menuButtonD = menuButtonD +"-99";
                    }
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Attendee groups are stored per event as one comma-separated string, so a user
                // can belong to several groups.
                String myAttendeeLogGoup = prefs.getString("AttendeeLogGoups"+globalVariable.getCodNumEvento(), "");
                if(myAttendeeLogGoup!=null) {
                    String Collector = "";
                    String Sponsor = "";
                    String Staff = "";

                    if (!myAttendeeLogGoup.equals("")) {
                        //se myAttendeeLog non è null lo devo proprio splittare e comparare
                        String[] arraymyAttendeeLogGoup = myAttendeeLogGoup.split(",", -1);
                        for (String lg : arraymyAttendeeLogGoup) {
                            if (lg.equals("Staff")) Staff = "1";
                            if (lg.equals("Business Card Collector")) Collector = "1";
                            if (lg.equals("Sponsor")) Sponsor = "1";
                        }
                    }

                    // This local totBT shadows the field of the same name. The field is set from
                    // arraymenuD after filtering.
                    int totBT = Integer.parseInt(varglobal.getTotBtnD());

                    //devo modificare il menuButtonD
                    if (menuButtonD.indexOf("15") == -1) {
                        Log.e("LOGGA", "Crea 3");
                        // The range runs from the first '1' character to the first '-'. With
                        // "12-3-5" this takes "12". replaceFirst() swaps only that first code,
                        // the codes after it stay, and the button total at 194 goes up by one.
                        int deletestart = varglobal.getCodiciBtnD().indexOf("1");
                        int deleteend = varglobal.getCodiciBtnD().indexOf("-");
                        String bottone = varglobal.getCodiciBtnD().substring(deletestart, deleteend);
                        varglobal.setCodiciBtnD(varglobal.getCodiciBtnD().replaceFirst(bottone, "15"));
                        menuButtonD = varglobal.getCodiciBtnD();
                        // The total is kept as text in varglobal, so it is parsed, increased and
                        // stored back; "8" becomes "9".
                        int count = Integer.parseInt(varglobal.getTotBtnD());
                        count++;
                        String valoreString = Integer.toString(count);
                        varglobal.setTotBtnD(valoreString);
                        totBT = Integer.parseInt(varglobal.getTotBtnD());
                    }

                    // Each group inserts its code at index 1, right after the first code. With
                    // "15-3-7", Collector gives "15-34-3-7", Sponsor then gives "15-29-34-3-7",
                    // and Staff then gives "15-28-29-34-3-7".
                    if (Collector.equals("1")) {
                        // The presence test is a substring search on the joined string, so any
                        // code containing "34" as text counts as present.
                        if (menuButtonD.indexOf("34") == -1) {
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "34");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                    if (Sponsor.equals("1")) {
                        if (menuButtonD.indexOf("29") == -1) {
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "29");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                    if (Staff.equals("1")) {
                        if (menuButtonD.indexOf("28") == -1) {
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "28");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                }

            }
        }else{  //se NON loggato devo togliere dalla lista il bottone RA
            // When not logged in, everything up to and including the first "15-" is dropped, along
            // with any codes before it. Then everything up to the first "28-" after that is
            // dropped too: "15-28-3-7" becomes "3-7".
            int indice1 = menuButtonD.indexOf("15-");
            if(indice1!=-1) {
                menuButtonD = menuButtonD.substring(indice1+3);
                int indice2 = menuButtonD.indexOf("28-");
                if(indice2!=-1) menuButtonD = menuButtonD.substring(indice2+3);
            }

        }

        // Both strings are split into code arrays, and empty segments vanish in the split.
        arraymenu = SplitUsingTokenizer(menuButton,"-");
        arraymenuD = SplitUsingTokenizer(menuButtonD,"-");

        List<String> arraymenuDList = new ArrayList<String>(Arrays.asList(arraymenuD));
        // remove(Object) drops only the first occurrence of each of 0, 99, 12 and 14. For example,
        // [15, 3, 99, 7, 19] becomes [15, 3, 7, 19], and totBT is 4.
        arraymenuDList.remove("0");
        arraymenuDList.remove("99");
        arraymenuDList.remove("12");
        arraymenuDList.remove("14");
        arraymenuD = arraymenuDList.toArray(new String[0]);
        totBT = arraymenuD.length;

        // This first CellaTabella is used only for the logo. Every later cell gets a fresh object,
        // because the list stores references.
        CellaTabella riga = new CellaTabella(0,null,null,null,null,null,null,null,null,null,null);

        // Dashboard "no" builds the classic page: logo, spacing, header, title, type, place, date,
        // details, links and footer. Optional cells are skipped when their text is empty, and
        // countPos tracks the index of the cell just added.
        if(globalVariable.getDashboard().equals("no")) {

            int countPos = -1;

            //Logo Evento -------------------------------------------------------------------------------
            if (!configurazione.getUrlLogoEvento().equals("")) {
                // countPos starts at -1, so the first cell added, logo or spacer, lands at index
                // 0.
                countPos += 1;
                TYPE_LOGO = countPos;
                riga.setTipoCella("immagine");
                riga.setStringUrl(configurazione.getUrlLogoEvento());
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Immagine Logo Evento

            // The spacer is always added, so it is at 0 without a logo and at 1 with one.
            countPos += 1;
            TYPE_SPAZIO1 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio1");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Header partecipanti al "..."
            countPos += 1;
            TYPE_TITOLO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("header");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Titolo Evento
            countPos += 1;
            TYPE_TITOLO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("titolo");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Tipo Evento
            countPos += 1;
            TYPE_TIPOEVENTO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("tipoevento");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Luogo Evento-----------------------------------------------------------------------------
            if (!configurazione.getLocation().equals("")) {
                countPos += 1;
                TYPE_LUOGOEVENTO = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("luogoevento");
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Luogo Evento se esiste

            //Data Evento------------------------------------------------------------------------------
            countPos += 1;
            TYPE_DATAEVENTO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("dataevento");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Dettaglio Evento Descrizione ------------------------------------------------------------
            if (!configurazione.getDetails().equals("")) {
                countPos += 1;
                TYPE_INFOEVENTO = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("infoevento");
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Dettaglio Evento se esiste

            //Separatore------------------------------------------------------------------------------
            countPos += 1;
            TYPE_SPAZIO2 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio2");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Sito ------------------------------------------------------------------------------------
            if (!configurazione.getSite().equals("")) {
                countPos += 1;
                TYPE_SITE = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("sitoweb");
                // Link cells are marked clickable with "si". onListItemClick opens the configured
                // address for their type.
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getSite());
                listaCelle.add(riga);
            }

            //Mail do------------------------------------------------------------------------------------
            if (!configurazione.getMail().equals("")) {
                countPos += 1;
                TYPE_MAIL = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("mail");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getMail());
                listaCelle.add(riga);
            }
            //Tw Post---------------------------------------------------------------------------------
            if (!configurazione.getTwitter().equals("")) {
                countPos += 1;
                TYPE_TW = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("twitter");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getTwitter());
                listaCelle.add(riga);
            }

            //Fb post -----------------------------------------------------------------------------------
            if (!configurazione.getFacebook().equals("")) {
                countPos += 1;
                TYPE_FW = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("fb");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getFacebook());
                listaCelle.add(riga);
            }

            //pinterest post -----------------------------------------------------------------------------------
            if (!configurazione.getPinterest().equals("")) {
                countPos += 1;
                TYPE_PINTERST = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("pinterest");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getPinterest());
                listaCelle.add(riga);
            }

            //instagram post -----------------------------------------------------------------------------------
            if (!configurazione.getInstagram().equals("")) {
                countPos += 1;
                TYPE_INSTAGRAM = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("instagram");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getPinterest());
                listaCelle.add(riga);
            }


            //Separatore 3 ------------------------------------------------------------------------------
            countPos += 1;
            TYPE_SPAZIO3 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio3");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Chiusura ----------------------------------------------------------------------------------
            countPos += 1;
            TYPE_CHIUSURA = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("chiusura");
            riga.setClickType("no");
            listaCelle.add(riga);

            //gogologo
            countPos += 1;
            TYPE_GOGOLOGO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("gogologo");
            riga.setClickType("si");
            listaCelle.add(riga);



            // One past the last position. That gives 18 with every optional cell present and 9
            // with none.
            TYPE_MAX_COUNT = TYPE_GOGOLOGO+1;

        } else { //salto la prima parte dei logo

            // Dashboard branch. Position 0 gets one of four cells chosen below: a news pager, a
            // spacer, the dash12A banner or the finalQuest cell. The association rows or the
            // button rows follow.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // When this per-event preference is "true", a Game event shows the finalQuest cell
            // first instead of news.
            final String valore = prefs.getString("finalQuest"+configurazione.getCodNumEvento(), "");
            if(globalVariable.getTypeEvento().equals("Game")){
                if(!valore.equals("true")) {
                    // getReverse "false" puts news, or a spacer when there is none, at position 0.
                    // Otherwise the dash12A banner takes that position.
                    if (globalVariable.getReverse().equals("false")) {
                        //news
                        if (listaNews.size() > 0) {
                            news = true;
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("news");
                            riga.setNews(listaNews.get(0));
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }else{  //Se non ho News esiste ancora una spaziatura
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("spazio_home");
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }
                    }else{
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash12A");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }else{
                    TYPE_SPAZIO3 = 0;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("finalQuest");
                    // The finalQuest cell also takes listaNews.get(0), which requires at least one
                    // news item.
                    riga.setNews(listaNews.get(0));
                    riga.setClickType("no");
                    listaCelle.add(riga);
                }
            }else {
                // A multi-group association viewed as its own notification event uses the same
                // news-or-banner choice as Game events. Other events get news, or a spacer when
                // there is none.
                if((globalVariable.getCodiceEvento().equals(globalVariable.getEventoNotifica()))&&(!globalVariable.getMultiGroupAssoc().equals(""))){
                    //news
                    if (globalVariable.getReverse().equals("false")) {
                        if (listaNews.size() > 0) {
                            news = true;
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("news");
                            riga.setNews(listaNews.get(0));
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }else {  //Se non ho News esiste ancora una spaziatura
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("spazio_home");
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }
                    }else{  //Dash 12-------------------------------------
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash12A");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }else {
                    if (listaNews.size() > 0) {
                        news = true;
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("news");
                        riga.setNews(listaNews.get(0));
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }else {  //Se non ho News esiste ancora una spaziatura
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("spazio_home");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }
            }

            //Divisore 1 Codi------------------------------------------------------------------------------------------------------------------------------------------
            if((globalVariable.getCodiceEvento().equals(globalVariable.getEventoNotifica()))&&(!globalVariable.getMultiGroupAssoc().equals(""))) {
                // Association layout. dash11A goes at 1. Position 2 gets dash12A or news, the
                // opposite of what position 0 got. dash13A goes at 3, and notification event 146
                // adds dash14A at 4.
                TYPE_SPAZIO3 = 1;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("dash11A");
                riga.setClickType("no");
                listaCelle.add(riga);

                //news
                if (globalVariable.getReverse().equals("false")) {
                    TYPE_SPAZIO3 = 2;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash12A");
                    riga.setClickType("no");
                    listaCelle.add(riga);
                }else{
                    if (listaNews.size() > 0) {
                        news = true;
                        TYPE_SPAZIO3 = 2;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("news");
                        riga.setNews(listaNews.get(0));
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }else {
                        TYPE_SPAZIO3 = 2;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("spazio_home");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }

                //Divisore13 Info------------------------------------------------------------------------------------------------------------------------------------
                TYPE_SPAZIO3 = 3;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("dash13A");
                riga.setClickType("no");
                listaCelle.add(riga);
                // Four association cells, or five with dash14A.
                TYPE_MAX_COUNT = 4;
                if(globalVariable.getEventoNotifica().equals("146")){
                    //Divisore 14-------------------------------------------------------------------------------------------------------------------------------------
                    TYPE_SPAZIO3 = 4;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash14A");
                    riga.setClickType("no");
                    listaCelle.add(riga);
                    TYPE_MAX_COUNT = 5;
                }

            }else{
                //Vecchia Sequenza
                //posizione dell'ultima cella aggiunta (la cella 0 e' news/spaziatura)
                int posBt = 0;

                //Superiori SPONSOR E BOTTONSPONSOR-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                if (arraymenuD.length < 4) {     //sponsor solo con al massimo 3 bt


                    // One to three codes: one dash1 row per code, each holding a single button,
                    // with the countdown and sponsors placed around the rows.
                    typeD = 1;

                    // The countdown is placed at 1 directly here; the other branches increment
                    // posBt instead. Since posBt starts at 0, the result is the same.
                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt = 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                    }

                    //Freccia 1------------------------------------------------------------------------------
                    //IL CODICE SPONSOR C'E
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    // One dash1 cell per code. With codes [15, 3, 7] and no countdown or sponsors,
                    // the rows take positions 1 to 3, and TYPE_MAX_COUNT becomes 4.
                    for (int i = 0; i < arraymenuD.length; i++) {
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash1");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }
                    // TYPE_MAX_COUNT is set after the bottom sponsor here, so it counts that cell
                    // too.
                    TYPE_MAX_COUNT = posBt+1;
                }

                //Larghi e Medi
                if ((arraymenuD.length > 3) && (arraymenuD.length < 5)) {
                    // Exactly four codes: two dash2 rows of two buttons each.
                    typeD = 2;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor 2------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //dash2
                    posBt += 1;
                    TYPE_BOTTONE2 = posBt;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash2");
                    riga.setClickType("yes");
                    listaCelle.add(riga);

                    //dash2
                    posBt += 1;
                    TYPE_BOTTONE2 = posBt;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash2");
                    riga.setClickType("yes");
                    listaCelle.add(riga);
                    // Here TYPE_MAX_COUNT is set before the bottom sponsor is added.
                    TYPE_MAX_COUNT = posBt+1;

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }
                }

                //Grandi da 5 a 9 dash 3
                if ((arraymenuD.length < 10) && (arraymenuD.length > 4)) {

                    // Five to nine codes are laid out in rows of three. Seven or more codes need
                    // three dash3 rows; five or six fit in two.
                    typeD = 3;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    // With seven codes, three rows give nine slots. getView hides the unused slots
                    // in the last row.
                    if (arraymenuD.length > 6) {

                        //dash3
                        TYPE_BOTTONE3 = posBt + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    } else {

                        //dash3
                        TYPE_BOTTONE3 = posBt + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        TYPE_BOTTONE2 = TYPE_BOTTONE3 + 1;
                        // The bottom sponsor follows the last dash3 row. TYPE_MAX_COUNT was set
                        // before it was added.
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                }

                //Maxxi
                if (arraymenuD.length > 9) {

                    // Ten or more codes are laid out in rows of four: three rows up to twelve
                    // codes, four rows above that. getView reads arraymenuD up to index 15, so
                    // codes beyond the sixteenth get no button.
                    typeD = 4;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    // TYPE_BOTTONE3 starts one past posBt and is incremented before each row is
                    // added, so it ends one past the last row's index.
                    TYPE_BOTTONE3 = posBt + 1;
                    //Lista Biggissima
                    if (arraymenuD.length > 12) {
                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    } else {

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        TYPE_BOTTONE2 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                }

            }

        }

        // The caller ignores this value; only the fields filled above matter.
        return"ok";
    }

    /**
     * Reads the Login object cached under "elenco" plus the event code. A missing file, a bad
     * stream header, a read failure or an unknown class each leave the fresh empty Login created
     * at the start. Callers then see no event list.
     */
    private Login readLoginEvento() {
        Login login = new Login();
        GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
        File fin = new File(context.getFilesDir(), "elenco" + configurazione.getCodNumEvento());
        ObjectInputStream ois = null;
        FileInputStream fis;
        try {fis = new FileInputStream(fin);} catch (FileNotFoundException e) {e.printStackTrace(); fis = null;}
        if (fis != null) {
            try {ois = new ObjectInputStream(fis);} catch (StreamCorruptedException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace(); }
            if (ois != null) {
                try {
                    try {login = (Login) ois.readObject();} catch (OptionalDataException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
                } catch (ClassNotFoundException e) {e.printStackTrace();}
            }
        }
        return login;
    }

    /**
     * Reads the logData stored under "loguser" plus the event code. A missing file, or a stream
     * that cannot be opened, gives a fresh logData with loggato set to "". An unknown class gives a
     * fresh logData with loggato left at its default.
     */
    private logData readFromFile() throws OptionalDataException, IOException {
        GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        logData datiLogin = new logData();
        // Same file name as writeToFile uses, so the two stay paired per event.
        File fin = new File(getActivity().getApplicationContext().getFilesDir(),"loguser" + configurazione.getCodNumEvento());
        try {fis = new FileInputStream(fin);} catch (FileNotFoundException e) {datiLogin.setLoggato("");return datiLogin;}
        try {ois = new ObjectInputStream(fis);} catch (StreamCorruptedException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace(); }
        if (ois == null) {datiLogin.setLoggato("");return datiLogin;}
        Object obj;
        try {
            // A read IOException makes it call readObject once more on the same stream. An
            // OptionalDataException falls through to the fresh logData.
            try {obj = ois.readObject();return (logData) obj;}catch (OptionalDataException e) {e.printStackTrace();} catch (IOException e) {obj = ois.readObject();return (logData) obj;}
        } catch (ClassNotFoundException e) {e.printStackTrace();}
        return datiLogin;
    }

    /**
     * Reads the text file "download.txt" from app storage and joins its lines. A missing or
     * unreadable file gives "". FillDataTask compares the result with "ok".
     */
    private String readFromFileD() {
        String ret = "";
        try {
            InputStream inputStream = getActivity().openFileInput("download.txt");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // Line breaks are dropped by readLine, so a file holding "ok" followed by a
                // newline still reads as "ok".
                while ( (receiveString = bufferedReader.readLine()) != null ) {stringBuilder.append(receiveString);}
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {Log.e("login activity", "File not found: " + e.toString());}
        catch (IOException e) {Log.e("login activity", "Can not read file: " + e.toString());}
        return ret;
    }

    /**
     * Builds a click handler for an image button whose tag is a view code. For Private events,
     * SchedaSblocco opens until preferences named by the event link hold "unlock" under link +
     * "lock". Otherwise MainActivity opens on the tagged view.
     */
    View.OnClickListener getOnClickDoSomething(final ImageButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();
                int red = globalClass.getR();
                int green = globalClass.getG();
                int blue = globalClass.getB();
                tag = (String) button.getTag();
                // The grey is replaced at once by the event colour from GlobalClass, so only the
                // event colour stays visible.
                button.setBackgroundColor(Color.LTGRAY);
                button.setBackgroundColor(Color.rgb(red, green, blue));
                SharedPreferences sharedPref = context.getSharedPreferences(globalClass.getConfigurazione().getLink(), Context.MODE_PRIVATE);
                String codicelock = sharedPref.getString(globalClass.getConfigurazione().getLink() + "lock", "");
                if (globalClass.getConfigurazione().getTipoAccesso().equals("Private")) {
                    if (!codicelock.equals("unlock")) {
                        // SchedaSblocco asks for the code. onUserSelectValue checks it and stores
                        // the unlock state.
                        Intent cnlIntent = new Intent((getActivity().getApplicationContext()), SchedaSblocco.class);
                        startActivityForResult(cnlIntent, 0);
                    } else {
                        Context context = getActivity().getBaseContext();
                        Intent in = new Intent(context, MainActivity.class);
                        in.putExtra("prossimavista", tag);
                        startActivityForResult(in, 0);
                    }
                } else {
                    Context context = getActivity().getBaseContext();
                    Intent in = new Intent(context, MainActivity.class);
                    in.putExtra("prossimavista", tag);
                    startActivityForResult(in, 0);
                }
            }
        };
    }

    /**
     * Compares the entered text with the event's code. A match stores "unlock" under link + "lock"
     * in preferences named by the event link, which getOnClickDoSomething checks. A mismatch shows
     * an error and resets tag to "0".
     */
    public void onUserSelectValue(String txt) {
        GlobalClass globalClass = (GlobalClass) context;
        if (globalClass.getConfigurazione().getCodiceP().equals(txt)) {
            String codicelock = globalClass.getConfigurazione().getLink() + "lock";
            SharedPreferences sharedPref = context.getSharedPreferences(globalClass.getConfigurazione().getLink(), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed;
            ed = sharedPref.edit();
            ed.putString(codicelock, "unlock");
            // commit writes synchronously, so the unlock is already stored when the next tap reads
            // it.
            ed.commit();
            FragmentManager fm = getFragmentManager();
            MyAlertDialog alertDialog = new MyAlertDialog("Thanks!", "Great!", false);
            alertDialog.show(fm, "Alert_Dialog");
        } else {
            FragmentManager fm = getFragmentManager();
            MyAlertDialog alertDialog = new MyAlertDialog("Please ask a code to the Organization Commitee", "Ops..", false);
            alertDialog.show(fm, "Alert_Dialog");
            tag = "0";
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener. List clicks arrive through onListItemClick
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Dispatches on the type of the clicked cell, using the type strings set in creaListaCelle.
     * Types without a branch, such as dash rows and spacers, do nothing here, because their
     * buttons carry their own listeners from getView.
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Object obj = listaCelle.get(position);
        String tipo = null;
        if (obj instanceof String ) {return;}
        CellaTabella cell=(CellaTabella) obj;
        tipo = cell.getTipoCella();
        if (tipo.equals("news")) {
            Context context = getActivity().getBaseContext();
            Intent in = new Intent(context, MainActivity.class);
            // A news cell opens MainActivity on view "30".
            in.putExtra("prossimavista", "30");
            startActivityForResult(in, 0);
        }
        if (tipo.equals("finalQuest")) {
            ProgrammaParser programmaParser = new ProgrammaParser();
            // Looks up the final-quest session with the same arguments getView uses for its image.
            // Without a match, view "1" opens instead.
            SessioneSala sessioneSala = programmaParser.findsession("XXX", "", false, context);
            if (sessioneSala != null) {
                cell.setSessioneSala(sessioneSala);
                Context context = getActivity().getBaseContext();
                cnlIntent = new Intent(context, SchedaSessione.class);
                cnlIntent.putExtra("sessione", cell);
                startActivityForResult(cnlIntent, 0);
            } else {
                Context context = getActivity().getBaseContext();
                Intent in = new Intent(context, MainActivity.class);
                in.putExtra("prossimavista", "1");
                startActivityForResult(in, 0);
            }
        }
        if (tipo.equals("sitoweb")) {
            // Link cells read their address from the configuration, not from the cell.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getSite())));
        }
        if (tipo.equals("topsponsor")) {
            if (configurazione.getConfigurazione().getTopsponsorlink() != null) {
                if (!configurazione.getConfigurazione().getTopsponsorlink().equals("")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getConfigurazione().getTopsponsorlink())));
                }
            }
        }
        if (tipo.equals("bottomsponsor")) {
            if (configurazione.getConfigurazione().getBottomsponsorlink() != null) {
                if (!configurazione.getConfigurazione().getBottomsponsorlink().equals("")) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getConfigurazione().getBottomsponsorlink())));
                }
            }
        }
        if (tipo.equals("mail")) {
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            // The mail cell opens a mail draft with the subject "Information" and an empty body.
            sendIntent.setData(Uri.parse("mailto:?subject="+"Information"+"&body= "));
            startActivity(sendIntent);
        }
        if (tipo.equals("twitter")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getTwitter())));}
        if (tipo.equals("fb")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getFacebook())));}
        if (tipo.equals("youtube")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getYoutube())));}
        if (tipo.equals("pinterest")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getPinterest())));}
        if (tipo.equals("instagram")) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(configurazione.getInstagram())));
        }
        if (tipo.equals("gogologo")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.torrovia.com")));}
        if (tipo.equals("video")) {startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));}

    }

    /**
     * Fades an image in the first time its URI completes, then passes the view and bitmap to
     * InternalStorage under "header" and "headerbitmap" plus the event code. displayedImages is
     * static and synchronized, so every instance shares one URI list, and each URI fades only once
     * per process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    // context is Home's static field, reachable here because this nested class is
                    // static.
                    GlobalClass globalClass = (GlobalClass) context;
                    String nomeEvento=globalClass.getCodNumEvento();
                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same first-display flow as AnimateFirstDisplayListener, but it also fits the bitmap inside
     * the view. The bitmap is set again on every completion, first load or not.
     */
    private static class CaricamentoNews extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass globalClass = (GlobalClass) context;
                    String nomeEvento=globalClass.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);
                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        // If storing fails, the bitmap is still applied. It is applied once more
                        // just below in every case.
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(false);
                        imageView.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(false);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Same flow as CaricamentoNews, but it stores under "sponsor" and "sponsorbitmap" plus the
     * event code. getView uses it for the top and bottom sponsor images.
     */
    private static class CaricamentoSponsor extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass globalClass = (GlobalClass) context;
                    String nomeEvento=globalClass.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);

                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "sponsor"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "sponsorbitmap"+nomeEvento, yourObjectt);
                    } catch (IOException e) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setAdjustViewBounds(false);
                        imageView.setImageBitmap(loadedImage);
                        e.printStackTrace();
                    }
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(false);
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Same flow with CENTER_CROP, so the background fills its view and is cropped. It writes the
     * same "header" keys as the other header listeners.
     */
    private static class CaricamentoSfondo extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                    GlobalClass globalClass = (GlobalClass) context;
                    String nomeEvento=globalClass.getCodNumEvento();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(false);
                    imageView.setImageBitmap(loadedImage);

                    try {
                        Object yourObject = view;
                        InternalStorage.writeObject(context, "header"+nomeEvento, yourObject);
                        Object yourObjectt = loadedImage;
                        InternalStorage.writeObject(context, "headerbitmap"+nomeEvento, yourObjectt);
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

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    /**
     * Adapter over the fragment's listaCelle. getCount and getView read listaCelle directly, and
     * addCella appends to mData and refreshes the list.
     */
    class HomeAdapter extends BaseAdapter {

        /**
         * One listener per image kind. Their static URI lists make each URI fade only once,
         * whichever instance loads it.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private ImageLoadingListener animateFirstListener2 = new CaricamentoNews();
        private ImageLoadingListener animateFirstListener3 = new CaricamentoSponsor();
        private ImageLoadingListener animateFirstListener4 = new CaricamentoSfondo();

        private ArrayList mData = new ArrayList();
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
        private LayoutInflater mInflater;

        /**
         * Both constructors take the inflater from the fragment's activity, so the fragment must
         * be attached when the adapter is built.
         */
        public HomeAdapter(Context context) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

		public HomeAdapter() {
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

        /**
         * notifyDataSetChanged runs once per added cell. FillDataTask adds every cell before
         * calling setListAdapter.
         */
        public void addCella(final CellaTabella item) {
            mData.add(item);
            Log.d("passato***********", item.getTipoCella());
            notifyDataSetChanged();
        }

        /**
         * Returns TYPE_MAX_COUNT, which creaListaCelle derives from positions. ListView requires
         * at least 1.
         */
        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

		
		/**
		 * Counts listaCelle by copying it to an array, which gives the same number as
		 * listaCelle.size().
		 */
		public int getCount() {
			
			System.out.println("listaCelle*** " + listaCelle.toArray().length);
			
			return listaCelle.toArray().length;
					
		}

		/**
		 * Returns the position itself, not the cell.
		 */
		public Object getItem(int position) {
	
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Counts cells of the given type before position, which gives the row's index among rows
		 * of that type. With types [news, dash3, dash3, dash3], position 3 gives 2.
		 */
		private int indiceRiga(int position, String tipo) {
			int indice = 0;
			for (int i = 0; i < position; i++) {
				if (tipo.equals(listaCelle.get(i).getTipoCella())) indice++;
			}
			return indice;
		}

		/**
		 * Inflates a new row on every call and never reuses convertView. Row state therefore never
		 * carries over from a recycled view. contbutton and contdash are taken from the row's
		 * position; totBtArray does carry over, because it is a field of the fragment and only
		 * grows across calls.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Log.e("LOGGA", "Home get 1");
			
			GlobalClass appContext = (GlobalClass) getActivity().getApplicationContext();
			// Cells are always inflated anew; a cell of unknown type yields no view
			View view = null;
			// Buttons use the second colour set from GlobalClass as their background.
			int r = appContext.getR2();
		    int gg = appContext.getG2();
		    int bb = appContext.getB2();
			ViewHolder holder = null;
			
			configurazione=(GlobalClass) getActivity().getApplicationContext();
			varglobal=configurazione.getConfigurazione();
			
			
			CellaTabella tabella = listaCelle.get(position);
			String type = listaCelle.get(position).getTipoCella();
			
			
			System.out.println("getView "+position+" " +view+" type = "+type);
			
			// A default holder serves types whose block below does not create one, such as news
			// and the sponsors.
			holder = new ViewHolder();
			
			if (type == "dash11A") {
				// dash11A, dash13A and dash14A share the two-button association layout. dash12A
				// uses the single-button layout.
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			if (type == "dash12A") {
				view = mInflater.inflate(R.layout.cella_assoc_1, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
			}
			if (type == "dash13A") {
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			if (type == "dash14A") {
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			
			// The news pager holder is never set as the view's tag, so the countdown timer skips
			// this row.
			if (type == "news") {
				view = mInflater.inflate(R.layout.viewpager_main, parent, false);
				holder.viewPager = (ViewPager)view.findViewById(R.id.pager);
			}
			
			// finalQuest reuses the news cell layout. Its text and image are set further down.
			if (type == "finalQuest") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_news, parent, false);
					holder.image = (ImageView) view.findViewById(R.id.logo);
					holder.filtro = (ImageView) view.findViewById(R.id.filtro);
					holder.autore = (TextView) view.findViewById(R.id.autore);
					holder.categoria = (TextView) view.findViewById(R.id.category);
					holder.data = (TextView) view.findViewById(R.id.data);
					holder.titolo = (TextView) view.findViewById(R.id.title);
					
					holder.opacita = (ImageView) view.findViewById(R.id.opacita);
					holder.opacita2 = (ImageView) view.findViewById(R.id.opacita2);
					
					holder.titolo = (TextView) view.findViewById(R.id.title);
			}
			
			if (type == "immagine") {
				view = mInflater.inflate(R.layout.home_cella_immagine, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.header);
			}
			
			if (type == "topsponsor") {
				view = mInflater.inflate(R.layout.home_cella_sponsor, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.logo);
			}
			
			if (type == "bottomsponsor") {
				view = mInflater.inflate(R.layout.home_cella_sponsor, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.logo);
			}
			
			// Rows inflated with a null parent do not get their root layout parameters from XML
			// applied.
			if (type == "spazio1") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio, null);
				view.setTag(holder);
			}
			
			// Setting type lets the timer in onCreateView pick this row out among the list
			// children.
			if (type == "countdown") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cellacountdown, null);
				holder.button0 = (Button)view.findViewById(R.id.button0);
				holder.DD = (TextView) view.findViewById(R.id.DD);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button)view.findViewById(R.id.button1);
				holder.HH = (TextView) view.findViewById(R.id.HH);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button)view.findViewById(R.id.button2);
				holder.MM = (TextView) view.findViewById(R.id.MM);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				holder.button3 = (Button)view.findViewById(R.id.button3);
				holder.SS = (TextView) view.findViewById(R.id.SS);
				holder.sfondo3 = (ImageView) view.findViewById(R.id.sfondo3);
				holder.type = "countdown";
				view.setTag(holder);
			}
			
			// contbutton is this row's index among the dash1 rows, and it is the index into
			// arraymenuD used further down. The first dash1 row gets contbutton 0.
			if (type == "dash1") {
				contbutton = indiceRiga(position, "dash1");
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash1, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
			}
			if (type == "dash2") {
				// contdash is set to this row's index among the dash2 rows before the checks below.
				contdash = indiceRiga(position, "dash2");
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash2, null);
				
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				// Row 0 of the dash grid is stored at index 0 of listaHolder. The following rows
				// are stored at fixed indices, replacing the slots added in onCreateView.
				if (contdash == 0) {
					
					holderB0 = holder;
					listaHolder.set(0, holderB0);
					totBtArray = totBtArray + 2; 
					
				} else {
					
					holderB1 = holder;
					listaHolder.set(1, holderB1);
					// dash2 rows are made only for exactly four codes, so totBT is 4 and the ratio
					// is 1, and both buttons stay visible. A ratio of 0.5, from two codes, would
					// hide both buttons; any other ratio hides button1.
					float medioUltimi = totBT / 4.0f;
					totBtArray = totBtArray + 2; 
					if (medioUltimi == 0.5) {
						
						holder.button0.setVisibility(View.INVISIBLE);
						holder.button0.setEnabled(false);
						holder.sfondo0.setVisibility(View.INVISIBLE);
						holder.icon0.setVisibility(View.INVISIBLE);
						
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						totBtArray = totBtArray - 2; 
					} else if (medioUltimi == 1) {
						
					} else {
						totBtArray = totBtArray - 1; 
						
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
					}
					
				}

				view.setTag(holder);
			}
			
			if (type == "dash3") {
				// max counts the dash3 rows in the whole list, not only those before this
				// position.
				int max = 0; 
				for (int i = 0; i < listaCelle.toArray().length; i++) {
					String clacol = listaCelle.get(i).getTipoCella();
					if (clacol.equals("dash3")) {
						max++;
					}
				} 
				// contdash is set just below this row's index among the dash3 rows, and the check
				// raises it to that index, since more dash3 rows remain than the index.
				contdash = indiceRiga(position, "dash3") - 1;
				if (max > contdash + 1) {
					contdash ++;
					Log.d("*************max", String.valueOf(max));
					Log.d("*************contdash", String.valueOf(contdash));
				}
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash3, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button) view.findViewById(R.id.button2);
				holder.icon2 = (ImageView) view.findViewById(R.id.icon2);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				// Row 0 shows all three buttons.
				if (contdash == 0) {
					totBtArray = totBtArray + 3;
					holderB0 = holder;
					listaHolder.set(0, holderB0);
					
				} 
				if (contdash == 1) {
					totBtArray = totBtArray + 3;
					holderB1 = holder;
					listaHolder.set(1, holderB1);
					// Second row: totBT / 6 below 1 means five codes, so button2 is hidden. Six or
					// more codes fill this row.
					float medioUltimi = totBT / 6.0f;
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				} 
										
						
				if (contdash == 2) {
					totBtArray = totBtArray + 3;
					holderB2 = holder;
					listaHolder.set(2, holderB2);
					// Third row, seven to nine codes. 7/9 = 0.78 is below 0.88 and hides buttons 1
					// and 2. 8/9 = 0.89 reaches the last branch and hides button2. 9/9 = 1 shows
					// all three.
					float medioUltimi = totBT / 9.0f;
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2; 
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					} else if (medioUltimi == 1) {
						
					} else {
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				}

				view.setTag(holder);
			}
									
			if (type == "dash4") {
				// As with dash2, contdash is set to this row's index among the dash4 rows before
				// the checks.
				contdash = indiceRiga(position, "dash4");
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash4, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button) view.findViewById(R.id.button2);
				holder.icon2 = (ImageView) view.findViewById(R.id.icon2);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				holder.button3 = (Button) view.findViewById(R.id.button3);
				holder.icon3 = (ImageView) view.findViewById(R.id.icon3);
				holder.sfondo3 = (ImageView) view.findViewById(R.id.sfondo3);
				// Row 0 of the four-wide grid shows all four buttons.
				if (contdash == 0) {
					totBtArray = totBtArray + 4;
					holderB0 = holder;
					listaHolder.set(0, holderB0);
				}
				if (contdash == 1) {
					totBtArray = totBtArray + 4;
					holderB1 = holder;
					listaHolder.set(1, holderB1);
					// Integer division. With ten or more codes, totBT / 8 is at least 1, so row 1
					// keeps all four buttons.
					int medioUltimi=(int)(totBT/8);
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				}
				if (contdash == 2) {
					totBtArray = totBtArray + 4;
					holderB2 = holder;
					listaHolder.set(2, holderB2);
					// Third row: 10/12 = 0.83 hides buttons 2 and 3, and 11/12 = 0.92 hides
					// button3. 12/12 = 1 and any larger total show all four.
					float medioUltimi = totBT / 12.0f;
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.9 && medioUltimi < 1) {		
						totBtArray = totBtArray - 1; 
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} 
				}
				if (contdash == 3) {
					totBtArray = totBtArray + 4;
					holderB3 = holder;
					listaHolder.set(3, holderB3);
					// Fourth row, thirteen to sixteen codes. 13/16 = 0.81 leaves only button0,
					// 14/16 = 0.875 leaves two, 15/16 = 0.94 leaves three, and 16/16 = 1 shows
					// four.
					float medioUltimi = totBT / 16.0f;
					if (medioUltimi < 0.85) {
						totBtArray = totBtArray - 3; 
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.87 && medioUltimi < 0.92) {	
						totBtArray = totBtArray - 2; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.92 && medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					}
				}
				view.setTag(holder);
			}
			
			if (type == "header") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_header, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				view.setTag(holder);
			}
			if (type == "titolo") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_titolo, null);
				holder.textView = (TextView) view.findViewById(R.id.titolo);
				view.setTag(holder);
			}
			if (type == "video") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_video, null);
				holder.textView = (TextView) view.findViewById(R.id.titolo);
				view.setTag(holder);
			}
			if (type == "tipoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_tipovento, null);
				holder.textView = (TextView) view.findViewById(R.id.tipoevento);
				view.setTag(holder);
			}
			if (type == "luogoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_luogo, null);
				holder.textView = (TextView) view.findViewById(R.id.luogo);
				view.setTag(holder);
			}
			if (type == "dataevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_data, null);
				holder.textView = (TextView) view.findViewById(R.id.data);
				view.setTag(holder);
			}
			if (type == "infoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_info, null);
				holder.textView = (TextView) view.findViewById(R.id.info);
				view.setTag(holder);
			}
			if (type == "spazio2") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio2, null);
				view.setTag(holder);
			}
			
			if (type == "sitoweb") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "organizzazione") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link_segreteria_scientifica, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				holder.textView2 = (TextView) view.findViewById(R.id.link2);
				view.setTag(holder);
			}
			
			if (type == "mail") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "twitter") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "fb") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "youtube") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "pinterest") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "instagram") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "spazio3") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio2, null);
				view.setTag(holder);
			}
			
			if (type == "spazio_home") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio_home, null);
					holder.image = (ImageView) view.findViewById(R.id.image);
					// holderSpazio ends up holding the last spacer row inflated.
					holderSpazio = holder;
					view.setTag(holder);
			}
			if (type == "chiusura") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_chiusura, null);
				view.setTag(holder);
			}
			
			if (type == "gogologo") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_gogo, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			/****VALORI STANDARD CELLA NEWS VUOTA****/
			if (type == "finalQuest") {
				// The final-quest cell gets a fixed title and hides the news metadata. Its image
				// comes from the session found by the same lookup that onListItemClick uses.
				holder.titolo.setText("Final Quest");
				holder.filtro.setVisibility(View.INVISIBLE);
				holder.categoria.setVisibility(View.INVISIBLE);
				holder.autore.setVisibility(View.INVISIBLE);
				holder.data.setVisibility(View.INVISIBLE);
				ProgrammaParser programparse = new ProgrammaParser();
				SessioneSala Sessione = programparse.findsession("XXX","",false,Home.context);
				
				imageLoader.displayImage(Sessione.getHeader(), holder.image, options, animateFirstListener);
			}
			/*******************************************/
			if (type == "news") {
				// The news pager shows at most three items, or only coverNews when cover is
				// "true". With five news items and no cover, the pager gets 3 pages; with two, it
				// gets 2.
				if (!cover.equals("true")) {
					if (listaNews.size() >= 3) {
						ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, 3, listaNews,getActivity(),holder.viewPager);
						holder.viewPager.setAdapter(adapterNews);
					} else {
						ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, listaNews.size(), listaNews,getActivity(),holder.viewPager);
						holder.viewPager.setAdapter(adapterNews);
					}
				} else {
					List<News> listaNewsTemp = new ArrayList<News>();
					listaNewsTemp.add(coverNews);
					ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, 1, listaNewsTemp,getActivity(),holder.viewPager);
					holder.viewPager.setAdapter(adapterNews);
				}
			}
			// dash11A content depends on the event code. Codes 146, 149, 137 and 178 each set
			// their own backgrounds and click targets, and any other code leaves the layout as
			// inflated.
			if (type == "dash11A") {
				if (configurazione.getCodNumEvento().equals("146")) {
					
					Resources res = context.getResources();
					holder.titolo.setText("");
					
					holder.icon0.setAlpha(0.0f);
					// Drawables are looked up by name: "i" plus the event code plus "riga21" for
					// the first button. getIdentifier returns 0 when no such drawable exists.
					int idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga21", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					final GlobalClass globalVariable = configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						// Switches to event 61. The configuration is cleared and that event's
						// first-download flag is stored as "no" before MainActivity starts, with
						// home recorded as the previous menu.
						globalVariable.setCodNumEvento("61");
						globalVariable.setConfigurazione(null);
						try {
							InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Context ctx = getActivity().getBaseContext();
						
						globalVariable.setMenuPrecendente("home");
						cnlIntent = new Intent(ctx, MainActivity.class);
						startActivityForResult(cnlIntent, 0);
						}
					});	
					
					holder.titolo2.setText("Webinar");
					holder.icon1.setAlpha(0.3f);
					idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga22", "drawable", context.getPackageName());
					holder.icon1.setAlpha(0.0f);
					holder.sfondo1.setImageResource(idNewsL);
					holder.button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Web buttons open WebViewCustom with the address in "webview_url".
							// The start goes through a non-activity context, which is why
							// FLAG_ACTIVITY_NEW_TASK is set.
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.academy-one.example/page/webinar-pazienti");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					
					Resources res = context.getResources();
					holder.titolo.setText("");
					holder.titolo2.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga21", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.society-two.example");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.icon1.setAlpha(0.3f);
					idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga22", "drawable", context.getPackageName());
					holder.icon1.setAlpha(0.0f);
					holder.sfondo1.setImageResource(idNewsL);
					holder.button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.wall-service.example/society-wall/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga21";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					// For event 137 the banner drawable is optional. When it is missing,
					// getIdentifier gives 0, and a tinted icon, the event colour and the label
					// "Education" are shown instead.
					if (idNews != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
						holder.titolo.setText("");
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo.setText("Education");
						
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-three.example/eng/about.asp");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga22";
					int idNews1 = -1;
					idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL);
						holder.titolo2.setText("");
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo2.setText("Education");
					}
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-three.example/eng/educational_material.asp");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga21";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
						holder.titolo.setText("");
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo.setText("Education");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/chirurghi-e-professionisti/society/society-mission.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga22";
					int idNews1 = -1;
					idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL);
						holder.titolo2.setText("");
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo2.setText("Formazione");
					}
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/area-formazione/formazione.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
			}
			// dash12A is a single banner button. For events 146, 137 and 178 it switches to
			// another event code in the same way as the dash11A switch; for 149 it opens a web
			// page.
			if (type == "dash12A") {
				if (configurazione.getCodNumEvento().equals("146")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							globalVariable.setCodNumEvento("60");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.congress-five.example");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							globalVariable.setCodNumEvento("248");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							globalVariable.setCodNumEvento("179");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
			}
			// dash13A: for each known event, the first button opens a web page and the second
			// opens ElencoEventi with home recorded as the previous menu.
			if (type == "dash13A") {
				if (configurazione.getCodNumEvento().equals("146")) {
					holder.titolo.setText("");
					
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga41", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.foundation-one.example/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.titolo2.setText("Eventi");
					holder.icon1.setAlpha(0.0f);
					idNewsL = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNewsL);
					
					idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga42", "drawable", context.getPackageName());
					holder.sfondo1.setImageResource(idNewsL);
					holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
					
					final GlobalClass globalVariable = configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga41", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://membership.foundation-two.example/Structure/community/membership-program/Pages/membership-program.aspx");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.titolo2.setText("");
					holder.icon1.setAlpha(0.0f);
					idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga42", "drawable", context.getPackageName());
					holder.sfondo1.setImageResource(idNewsL);
					
					final GlobalClass globalVariable = configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga41";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						holder.titolo.setText("");
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo.setText("Education");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.congress-six.example/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga42";
					int idNews1 = -1;
		           	idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						holder.titolo2.setText("");
						int idNewsL1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL1);
						holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo2.setText("Society Meetings");
					}
					final GlobalClass globalVariable = configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga41";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						holder.titolo.setText("");
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo.setText("News Federation");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/area-formazione/news-da-federation.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga42";
					int idNews1 = -1;
		           	idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						holder.titolo2.setText("");
						int idNewsL1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL1);
						holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo2.setText("Eventi");
					}
					final GlobalClass globalVariable = configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
			}
			
			// creaListaCelle adds this row only when the notification event is 146, so no event
			// check is made here. It uses the fixed drawables btn3 and btn4 and two web pages.
			if (type == "dash14A") {
				Resources res = context.getResources();
				holder.titolo.setText("");
				holder.icon0.setAlpha(0.0f);
				int idNewsL = res.getIdentifier("btn3", "drawable", context.getPackageName());
				holder.sfondo0.setImageResource(idNewsL);
				holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
				
				holder.button0.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
						i.putExtra("webview_url", "http://www.awareness-day.example/");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().getBaseContext().startActivity(i);
					}
					
				});	
				
				holder.titolo2.setText("");
				idNewsL = res.getIdentifier("iconag17", "drawable", context.getPackageName());
				holder.icon1.setImageResource(idNewsL);
				holder.icon1.setAlpha(0.0f);
				
				idNewsL = res.getIdentifier("btn4", "drawable", context.getPackageName());
				holder.sfondo1.setImageResource(idNewsL);
				holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
				
				holder.button1.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
						i.putExtra("webview_url", "http://www.observatory.example/");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().getBaseContext().startActivity(i);
					}
					
				});	
				
			} 
			
			// The header height keeps the configured aspect ratio. For an app width of 1080 and a
			// 600 by 300 header, 1080 * 300 / 600 = 540.
			if (type == "immagine") {
				imageLoader.displayImage(tabella.getStringUrl(), holder.image, options, animateFirstListener);
				int altezza = (int)configurazione.getAppWidth()*configurazione.getHeaderHeigth()/configurazione.getHeaderWidth();
				holder.image.getLayoutParams().height = altezza;
			}
			
			if (type == "topsponsor") {
				imageLoader.displayImage(configurazione.getConfigurazione().getTopsponsor(), holder.image, options ,animateFirstListener3);
				
			}
			
			if (type == "bottomsponsor") {
				if (configurazione.getConfigurazione() != null) {
					imageLoader.displayImage(configurazione.getConfigurazione().getBottomsponsor(), holder.image, options, animateFirstListener3);
				}
			}
			
			
			if (type == "immagine") {
				imageLoader.displayImage(tabella.getStringUrl(), holder.image, options, animateFirstListener);
				int altezza = (int)configurazione.getAppWidth()*configurazione.getHeaderHeigth()/configurazione.getHeaderWidth();
				holder.image.getLayoutParams().height = altezza;
			}
			
			if (type == "header") {
				holder.imageheader.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
			}
			
			if (type == "dash1") {
				
				// dash1 row n shows code arraymenuD[n]. The length check skips rows beyond the
				// available codes.
				if (arraymenuD.length > contbutton) {
					// The button tag carries the code, and ClickBottoneMenu receives it as text to
					// choose its target.
					holder.button0.setTag(arraymenuD[contbutton]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
		        	
					// Icon drawables are named "iconag" plus the code, so code 7 loads iconag7.
					int idNews = res.getIdentifier("iconag"+arraymenuD[contbutton], "drawable", context.getPackageName());
					holder.icon0.setImageResource(idNews);
					
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[contbutton].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[contbutton].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[contbutton].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					// The code is parsed as a number and used as an index into listaMenu. Codes
					// above 35 therefore have no label, and a non-numeric code throws
					// NumberFormatException.
					int idMenu = Integer.parseInt(arraymenuD[contbutton]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
				}
			}
			
			if (type == "dash2") {
				
				// dash2 row 0 binds codes 0 and 1. Row 1 binds codes 2 and 3 when the ratio is 1,
				// and only code 2 for other ratios except 0.5.
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
					
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					// For Game events, codes 9, 1 and 3 take the zaino, quest and iconag13
					// drawables instead of their iconag ones.
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[0].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon0.setImageResource(idNews);
					
                    int idMenu = Integer.parseInt(arraymenuD[0]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
				
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[1].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					nuovamenu = listaMenu.get(idMenu);
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
				
					totBtArray = totBtArray - 2;
				} else {

					// The same ratio as at inflation decides which of arraymenuD[2] and [3] are
					// bound, matching the buttons left visible there.
					float medioUltimi = totBT / 4.0f;
					totBtArray = totBtArray + 2;
					if (medioUltimi == 0.5) {

					} else if (medioUltimi == 1) {
						holder.button0.setTag(arraymenuD[2]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[2].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[2]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[3]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button1.setOnClickListener(cl);
						res = context.getResources();
						idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
						idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button1.setText(listaMenu.get(idMenu));
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
					} else {
						holder.button0.setTag(arraymenuD[2]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[2].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[2]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} 
				}
			}
			
			if (type == "dash3") {
				// dash3 row 0 binds codes 0 to 2, row 1 codes 3 to 5 and row 2 codes 6 to 8. The
				// ratio checks repeat those made at inflation, so hidden buttons get no code.
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
          
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[0].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon0.setImageResource(idNews);
					
					int idMenu = Integer.parseInt(arraymenuD[0]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
				
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[1].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					nuovamenu = listaMenu.get(idMenu);
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button2.setTag(arraymenuD[2]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[2].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[2].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[2].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon2.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[2]);
										
					nuovamenu = listaMenu.get(idMenu);
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
				}
				if (contdash == 1) {

					totBtArray = totBtArray + 3;
					float medioUltimi = totBT / 6.0f;
					// Five codes: only indices 3 and 4 are bound, since arraymenuD has no index 5.
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[3]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[4]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[4].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[4]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
					} else {
						holder.button0.setTag(arraymenuD[3]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[4]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[4].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[4]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
						holder.button2.setTag(arraymenuD[5]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[5], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[5].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[5].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[5].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon2.setImageResource(idNews);	
							
						idMenu = Integer.parseInt(arraymenuD[5]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
						
					} 
				}
				if (contdash == 2) {

					totBtArray = totBtArray + 3;
					holderB2 = holder;
					// holderB2 is stored again at index 2 of listaHolder, in the slot filled at
					// inflation.
					listaHolder.set(2, holderB2);
					
					float medioUltimi = totBT / 9.0f;
					// Seven codes: only index 6 is bound in the last row.
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else if (medioUltimi > 0.8 && medioUltimi < 1) {

						// Eight codes: indices 6 and 7 are bound.
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[7]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[7].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[7]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					} else {
						
						// Nine codes: indices 6 to 8 are bound.
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[7]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[7].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[7]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						holder.button2.setTag(arraymenuD[8]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);	
							
						idMenu = Integer.parseInt(arraymenuD[8]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					}
				}
			}
			
			if (type == "dash4") {
				
				// dash4 rows bind four consecutive codes: row 0 indices 0 to 3, row 1 indices 4 to
				// 7, row 2 indices 8 to 11 and row 3 indices 12 to 15. Trailing slots are skipped
				// by the same ratios used at inflation.
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
				
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					
					holder.icon0.setImageResource(idNews);
					int idMenu = Integer.parseInt(arraymenuD[0]);
					
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
					
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button2.setTag(arraymenuD[2]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
					holder.icon2.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[2]);
										
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button3.setTag(arraymenuD[3]);
					
					cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button3.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
					holder.icon3.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[3]);
						
					holder.button3.setText(listaMenu.get(idMenu));
						
					holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
				}
				if (contdash == 1) {

					totBtArray = totBtArray + 4;
					
					holder.button0.setTag(arraymenuD[4]);
					
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
					int idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
					holder.icon0.setImageResource(idNews);
					int idMenu = Integer.parseInt(arraymenuD[4]);
					holder.button0.setText(listaMenu.get(idMenu));
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
					holder.button1.setTag(arraymenuD[5]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[5], "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[5]);
						
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
					holder.button2.setTag(arraymenuD[6]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
					holder.icon2.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[6]);
										
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
					holder.button3.setTag(arraymenuD[7]);
					
					cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button3.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
					holder.icon3.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[7]);
						
					holder.button3.setText(listaMenu.get(idMenu));
						
					holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
				}
				if (contdash == 2) {

					totBtArray = totBtArray + 4;
					holderB2 = holder;
					listaHolder.set(2, holderB2);
					
					float medioUltimi = totBT / 12.0f;
					// Ten codes bind indices 8 and 9, eleven bind 8 to 10, and twelve or more bind
					// 8 to 11.
					if (medioUltimi < 0.88) {
						
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					} else if (medioUltimi > 0.9 && medioUltimi < 1) {

						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button2.setTag(arraymenuD[10]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[10], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[10]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else {
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button2.setTag(arraymenuD[10]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[10], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[10]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button3.setTag(arraymenuD[11]);
						
						cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button3.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[11], "drawable", context.getPackageName());
						holder.icon3.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[11]);
							
						holder.button3.setText(listaMenu.get(idMenu));
							
						holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						
					}
				}
				if (contdash == 3) {

					totBtArray = totBtArray + 4;
					holderB3 = holder;
					listaHolder.set(3, holderB3);
					
					float medioUltimi = totBT / 16.0f;
					// Thirteen codes bind index 12, fourteen bind 12 and 13, fifteen bind 12 to
					// 14, and sixteen bind 12 to 15.
					if (medioUltimi < 0.85) {
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else if (medioUltimi > 0.87 && medioUltimi < 0.92) {
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
					} else if (medioUltimi > 0.92 && medioUltimi < 1) {
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button2.setTag(arraymenuD[14]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[14], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[14]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
												
					} else {
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button2.setTag(arraymenuD[14]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[14], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[14]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button3.setTag(arraymenuD[15]);
						
						cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button3.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[15], "drawable", context.getPackageName());
						holder.icon3.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[15]);
							
						holder.button3.setText(listaMenu.get(idMenu));
							
						holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));
												
					}
				}
			}
			
			if (type == "titolo") {
				holder.textView.setText(configurazione.getTitoloEvento());
			}
			if (type == "tipoevento") {
				holder.textView.setText(configurazione.getTypeEvento());
			}
			if (type == "luogoevento") {
				holder.textView.setText(configurazione.getLocation());
			}
			// The date row joins the start and end dates with " / ".
			if (type == "dataevento") {
				holder.textView.setText(configurazione.getDataStart()+" / "+configurazione.getDataEnd());
			}
			if (type == "infoevento") {
				holder.textView.setText(configurazione.getDetails());
			}
			if (type == "sitoweb") {
				holder.imageheader.setImageResource(R.drawable.website);
				holder.textView.setText(configurazione.getSite());
			}
			if (type == "organizzazione") {
				holder.textView.setAutoLinkMask(Linkify.WEB_URLS);
				holder.textView.setClickable(true);
				holder.textView.setText(" Via Esempio 1 \r\n 00000 Citta \r\n tel. ++39 00 00000000 \r\n E-mail:info@segreteria.example");
				
				holder.textView2.setAutoLinkMask(Linkify.WEB_URLS);
				holder.textView2.setClickable(true);
				holder.textView2.setText(" Viale Esempio 2 - 00000 Citta \r\n Tel. ++39 000 000000 \r\n E-mail:congresso@agenzia.example");
			}
			if (type == "mail") {
				holder.imageheader.setImageResource(R.drawable.mail);
				holder.textView.setText(configurazione.getMail());
			}
			if (type == "twitter") {
				holder.imageheader.setImageResource(R.drawable.twitter);
				holder.textView.setText(configurazione.getTwitter());
			}
			if (type == "fb") {
				holder.imageheader.setImageResource(R.drawable.facebook);
				holder.textView.setText(configurazione.getFacebook());
			}
			if (type == "youtube") {
				holder.imageheader.setImageResource(R.drawable.youtube);
				holder.textView.setText(configurazione.getYoutube());
			}
			if (type == "pinterest") {
				holder.imageheader.setImageResource(R.drawable.pinterest);
				holder.textView.setText(configurazione.getPinterest());
			}
			if (type == "instagram") {
				holder.imageheader.setImageResource(R.drawable.instagram);
				holder.textView.setText(configurazione.getInstagram());
			}
			
			if (type == "gogologo") {
				holder.imageheader.setImageResource(R.drawable.logogogo);
				holder.textView.setText("Powered by eventplanner.example");
			}
			
			return view;
			
		}
    }

	/**
	 * Shows the loading dialog, then in the background fetches the attendee's notifications and
	 * runs creaListaCelle. onPostExecute may route to splash, login or onboarding, opens a pending
	 * push view, shows the one-time meetings alert, builds the bottom buttons and installs
	 * HomeAdapter.
	 */
	class FillDataTask  extends AsyncTask
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("LOGGA", "Home FillDataTask");
			Log.e("LOGGA", "Passaggio Loading Home 2");
			dialog = ProgressDialog.show(getActivity(),"Loading...","Please wait...",true);
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(Object... params) {
			// The notification request passes the user id URL-encoded together with the current
			// onLine value. Failures are printed, and the cell list is still built afterwards.
			GlobalClass ApplicationGlob= (GlobalClass) context;
			NotificheParser notificheParser=new NotificheParser();
			try {
				notificheParser.getNotificheP("https://manage.eventapp.example/xml/notifiche_by_attendee.xml?event_id="+ApplicationGlob.getCodNumEvento()+"&lang="+ApplicationGlob.getLanguage()+"&email="+Uri.encode(ApplicationGlob.getUserId_2()), onLine, context);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			// creaListaCelle runs on this background thread. The adapter reads the fields it fills
			// only after onPostExecute installs the adapter.
			creaListaCelle();
			return true;
		}

		@Override
		protected void onPostExecute(Object object) {
			// When the fragment has been detached in the meantime, the task stops without touching
			// the UI.
			if (getActivity() == null) {
				return;
			}
			getTitleBarHeight();
			GlobalClass ApplicationGlob;
			String esito=readFromFileD();
			if (esito.equals("ok")){
				ApplicationGlob= (GlobalClass) getActivity().getApplicationContext();
			}
			ApplicationGlob= (GlobalClass) getActivity().getApplicationContext();
			boolean avviaLogin=true;
			// Splash "1" means a splash was requested. A plain event, with no multi-group
			// association, restarts the splash screen and finishes the activity. An association
			// instead decides on login from the stored state.
			if (ApplicationGlob.getSplashon().equals("1")){

				if (ApplicationGlob.getMultiGroupAssoc().equals("")){
					ApplicationGlob.setSplashon("1");
					cnlIntent = new Intent(getActivity().getApplicationContext(),SpashScreen.class);
					startActivityForResult(cnlIntent, 0);
					getActivity().finish();
				}else{
					if (ApplicationGlob.getAvviologin().equals("1")){
						ApplicationGlob.setAvviologin("0");
						// Access type "0" needs no login. Otherwise a login is requested when the
						// record says logged in but the password is missing or the guest value, or
						// when the record says not logged in and the password is not the guest
						// value.
						if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
						else{
							try {
								logChat=readFromFile();
							} catch (OptionalDataException e) {
									e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
								if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
								else avviaLogin=false;
							}else{
								if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
								else avviaLogin=true;
							}
						}
						if (avviaLogin){
							// Event 158 shows VideoOnce before the first login. The "videostart"
							// preference records that it has been started, so later logins go
							// straight to VistaLogin.
							if (ApplicationGlob.getCodNumEvento().equals("158") ){
								String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("videostart", "");
								if (videostart.equals("")){
									SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
									editor.putString("videostart", "ok");
									editor.apply();
									cnlIntent = new Intent(getActivity().getApplicationContext(),VideoOnce.class);
									startActivityForResult(cnlIntent, 0);
									getActivity().finish();
								}else{
									cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
									startActivityForResult(cnlIntent, 0);
									getActivity().finish();
								}
							}else{
								cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
								startActivityForResult(cnlIntent, 0);
								getActivity().finish();
							}
						}
					}else{
						// A Game event shows its first session as onboarding once, recorded by the
						// "onboard" preference. primacarta marks this start.
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									cnlIntent.putExtra("primacarta", "true");
									startActivityForResult(cnlIntent, 0);
								}

							}
						}else{
							if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
							else{
								try {
									logChat=readFromFile();
								} catch (OptionalDataException e) {
										e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
									if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
									else avviaLogin=false;
								}else{
									if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
									else avviaLogin=true;
								}
							}
							if (avviaLogin){
								cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
								startActivityForResult(cnlIntent, 0);
								getActivity().finish();
							}
						}
					}
				}
			}else{
				// Without splash, a pending login request is cleared. Then either VistaLogin opens
				// or, when no login is needed, the Game onboarding runs.
				if (ApplicationGlob.getAvviologin().equals("1")){
					ApplicationGlob.setAvviologin("0");
					if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
					else{
						try {
							logChat=readFromFile();
						} catch (OptionalDataException e) {
									e.printStackTrace();
						} catch (IOException e) {
								e.printStackTrace();
						}
						if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
							if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
							else avviaLogin=false;
						}else{
							if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
							else avviaLogin=true;
						}
					}
					if (avviaLogin){
						cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
						startActivityForResult(cnlIntent, 0);
						getActivity().finish();
					}else{
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									startActivityForResult(cnlIntent, 0);
								}

							}
						}
					}

				}else{
					// With no login request, the same access check still runs, so a user who must
					// log in is sent to VistaLogin.
					if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
					else{
						try {
							logChat=readFromFile();
						} catch (OptionalDataException e) {
								e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
							if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
							else avviaLogin=false;
						}else{
							if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
							else avviaLogin=true;
						}
					}
					if (!avviaLogin){
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									startActivityForResult(cnlIntent, 0);
								}

							}
						}
					}else{
						cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
						startActivityForResult(cnlIntent, 0);
						getActivity().finish();
					}
				}
			}
			// A push that asked to open a view clears its routing keys first, so it opens only
			// once. View "98" also hands the message target to GlobalClass.
			if (openPush != null){if (openPush.equals("true")){SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
				editor.putString("openpush", "");editor.putString("nextviewPush", "");editor.putString("prossimavista", "");editor.commit();if(nextViewPush.equals("98")){ApplicationGlob.setTargetS(msgTarget);}Intent intent = new Intent(context, MainActivity.class);intent.putExtra("prossimavista", nextViewPush);startActivityForResult(intent,0);}}

			// one-shot alert asking to complete the profile for meetings
			String languageToLoad  ="", applicationTextSelection ="",actionTextSelection ="";GlobalClass applicationSelection = null;applicationSelection = (GlobalClass)getActivity().getApplicationContext();
			SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			String Meeting= applicationSelection.getMeetings();
			String oneShotAlert= "firstAlert"+applicationSelection.getCodNumEvento();
			String ALREADY_FILLED = sharedPreferences.getString(oneShotAlert,"");
			// The meetings alert is shown once per event and only when a user record exists. The
			// "firstAlert" plus event code preference is set to "1" right after showing. The
			// language falls back to "en", and languages other than en and it get an empty text.
			if (Meeting.equals("1") && !ALREADY_FILLED.equals("1")) {
    		FragmentManager fragm = getFragmentManager();    		
    		languageToLoad = applicationSelection.getLanguage();    		
    		if (languageToLoad!=null && !languageToLoad.equals("")){languageToLoad=languageToLoad.substring(0,2);
    		}else {languageToLoad="en";}
			logData edt = applicationSelection.getLogData(getActivity().getApplicationContext());  			
			if (edt.getUser()!=null){
				applicationTextSelection = "";
				actionTextSelection = "";
				if (languageToLoad.equals("en")){applicationTextSelection="Please fill in your profile details and allow the "
    					+ "App to make yourself available for " + 
    					applicationSelection.getConfigurazione().getMenu13();
				    }
				if (languageToLoad.equals("it")){applicationTextSelection="Completa il tuo profilo e dai l’autorizzazione per attivare la funzione " + 
					applicationSelection.getConfigurazione().getMenu13();
			    }
    		MyAlertMeeting mMyAlertDlg=new MyAlertMeeting(applicationTextSelection, actionTextSelection, true, getActivity());
			mMyAlertDlg.show(fragm, "Alert_Dialog");		
			SharedPreferences baseSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			baseSharedPreference.edit().putString(oneShotAlert,"1").commit(); 
			}
			}
			// Bottom buttons are built only when getTotBtn is positive. Then the adapter is filled
			// with every cell, setListAdapter makes the list call getView, and the loading dialog
			// is dismissed last.
			int numBtn=ApplicationGlob.getTotBtn();if (numBtn>0){BottoniBassi bottoniBassi= new BottoniBassi();String tipoEvento=ApplicationGlob.getTypeEvento();if (tipoEvento.equals("Game")){bottoniBassi.creaBottoniBassiGame(rootView,getResources(), getActivity());}else{String multigroup=ApplicationGlob.getMultiGroup();
			// Multi-group events use the H variant when viewed as their notification event and HM
			// otherwise. Single events use HM only when community is not "false".
			if (multigroup.equals("")){String communityEv=ApplicationGlob.getCommunity();if (communityEv.equals("false")){bottoniBassi.creaBottoniBassiH(rootView,getResources(), getActivity());}else{bottoniBassi.creaBottoniBassiHM(rootView,getResources(), getActivity());}}else{String codice=ApplicationGlob.getCodNumEvento();String codNot=ApplicationGlob.getEventoNotifica();if (codice.equals(codNot)){bottoniBassi.creaBottoniBassiH(rootView,getResources(), getActivity());}else{bottoniBassi.creaBottoniBassiHM(rootView,getResources(), getActivity());}}}}				adapter = new HomeAdapter(getActivity().getApplicationContext() );for(int i=0; i<listaCelle.size(); i++){CellaTabella cella = listaCelle.get(i);adapter.addCella(cella);			}setListAdapter(adapter);			dialog.dismiss();
				}
	}

	/**
	 * Shows the shared loading dialog and returns true from its background step without other
	 * work.
	 */
	class CheckBadge extends AsyncTask
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("LOGGA", "Passaggio Loading Home 1");
			dialog = ProgressDialog.show(getActivity(),"Loading...","Please wait...",true);
		}
	
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
		}

		@Override
		protected Object doInBackground(Object... args0) {
			return true;
		}

	}

	/**
	 * GET request with 2-second connect and read timeouts. It returns the body as one string
	 * without line breaks, or null on an I/O error; onPostExecute does nothing with the result.
	 */
	public class SetLogOnline extends AsyncTask<String, Void, String> { 
		public final static int CONNECTION_TIMEOUT = 2 * 1000;
		public static final int READ_TIMEOUT = 2 * 1000;
		public static final String REQUEST_METHOD="GET";
		private String stringUrl;

		@Override
		protected String doInBackground(String... params) {
			String data = null; 
			Log.e("LOGGA", "Home SetLogOnline");

			stringUrl=params[0];
			try { 

				//Prepare a request url (url and parameters)
				URL url = new URL(stringUrl); 
				//Open request connection
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod(REQUEST_METHOD);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);  
				//Start connecting
				connection.connect(); 
				//Read and store the result line by line then return the data
				InputStreamReader in = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(in);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) { // Read line by line
					sb.append(line);
				}

				reader.close();
				in.close(); 
				data = sb.toString();
			} catch (IOException e) { 
				e.printStackTrace();
			}

			return data;
		}
		@Override
		protected void onPostExecute(String result) { 
			super.onPostExecute(result);
		}
	}
	

	//***************************************** FUNZIONE CREA CERCA **************************************************
    
     class CreaCerca extends AsyncTask{
    	    	
    	 @Override
    	    protected Object doInBackground(Object... params) {
    		//***********************************************************************
    		//Crea ListaCerca
    		//***********************************************************************
    		 GlobalClass app = (GlobalClass) getActivity().getApplicationContext();
    		 
    		 Log.e("LOGGA", "Home CreaCerca");

    		 String codicEvento = app.getCodNumEvento();

				listaFiltrata = app.getListaCerca();
				
				List<CellaTabella> listaDati = new ArrayList<CellaTabella>();
				
				//Carica Lista Cerca
				if (listaFiltrata.size()<1) {
					File filec = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
					FileInputStream fIn = null;
					
					try {
						fIn = new FileInputStream(filec);
					} catch (FileNotFoundException e) {
						fIn = null;
					}
					if(fIn!=null)
					{
					ObjectInputStream oin1 = null;
					try {
						oin1 = new ObjectInputStream(fIn);
					} catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						if (oin1 != null) listaFiltrata = (List<CellaTabella>) oin1.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// lista cerca illeggibile: la ricrea
						List<Attendee> listaAttendees = new ArrayList<Attendee>();
						List<Entity> listaEntity = new ArrayList<Entity>();
						List<Espositore> listaEspositori = new ArrayList<Espositore>();
						List<RelazioneProgramma> listaRProgrammi = new ArrayList<RelazioneProgramma>();
						List<Relatore> listadati = new ArrayList<Relatore>();

						File filesr = new File(Home.context.getFilesDir(), "listacercar"+codicEvento);
						FileInputStream fIour = null;
						try {
							fIour = new FileInputStream(filesr);
						} catch (FileNotFoundException e2) {
							fIour = null;
						}
						if(fIour!=null)
						{
						ObjectInputStream oawi = null;
						try {
							oawi = new ObjectInputStream(fIour);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
							oawi = null;
						} catch (IOException e1) {
							e1.printStackTrace();
							oawi = null;
						}
						try {
							listadati = (List<Relatore>) oawi.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						}

						File filerp = new File(Home.context.getFilesDir(), "listacercap"+codicEvento);
						FileInputStream fInrp =null;
						try {
							fInrp = new FileInputStream(filerp);
						} catch (FileNotFoundException e2) {
							fInrp = null;
						}
						if(fInrp!=null)
						{
						ObjectInputStream oawip = null;
						try {
							oawip = new ObjectInputStream(fInrp);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
							oawip = null;
						} catch (IOException e1) {
							e1.printStackTrace();
							oawip = null;
						}
						try {
							listaRProgrammi = (List<RelazioneProgramma>) oawip.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						}

						File filealtl = new File(Home.context.getFilesDir(), "listacercal"+codicEvento);
						FileInputStream fInaltl = null;
						try {
							fInaltl = new FileInputStream(filealtl);
						} catch (FileNotFoundException e1) {	
							fInaltl=null;
						}
						if(fInaltl!=null)
						{
							ObjectInputStream oiarl = null;
							try {
								oiarl = new ObjectInputStream(fInaltl);
							} catch (StreamCorruptedException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							try {
								listaEntity = (List<Entity>) oiarl.readObject();
							} catch (OptionalDataException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (ClassNotFoundException e1) {
								e1.printStackTrace();
							}
						}

						File filealte = new File(Home.context.getFilesDir(), "listacercae"+codicEvento);
						FileInputStream fInalte = null;
						try {
							fInalte = new FileInputStream(filealte);
						} catch (FileNotFoundException e1) {	
							fInalte = null;
						}
						if(fInalte!=null)
						{
						ObjectInputStream oiar = null;
						try {
							oiar = new ObjectInputStream(fInalte);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						try {
							listaEspositori = (List<Espositore>) oiar.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}	
						}

						File fileg = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
						FileOutputStream fInaw = null;
						try {
							fInaw = new FileOutputStream(fileg);
						} catch (FileNotFoundException e2) {
							e2.printStackTrace();
						}
						ObjectOutputStream oawk = null;
						try {
							oawk = new ObjectOutputStream(fInaw);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							oawk.writeObject(listaDati);
						} catch (IOException e1) {
							Log.i("MyActivity", listaDati.toString());
						}
						try {
							oawk.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						((GlobalClass)context).setListaCerca(listaDati);
						listaFiltrata = app.getListaCerca();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					}
				}

				// Rebuild path. Each per-kind cache file is read when present, and a missing one
				// leaves its list empty.
				if(listaFiltrata.size()<1)
				{
					List<Attendee> listaAttendees = new ArrayList<Attendee>();
					List<Entity> listaEntity = new ArrayList<Entity>();
					List<Espositore> listaEspositori = new ArrayList<Espositore>();
					List<RelazioneProgramma> listaRProgrammi = new ArrayList<RelazioneProgramma>();
					List<Relatore> listadati = new ArrayList<Relatore>();
					
				File filesr = new File(Home.context.getFilesDir(), "listacercar"+codicEvento);
				FileInputStream fIour = null;
				try {
					fIour = new FileInputStream(filesr);
				} catch (FileNotFoundException e2) {
					fIour = null;		
				}
				if(fIour!=null)
				{
				ObjectInputStream oawi = null;
				try {
					oawi = new ObjectInputStream(fIour);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					oawi = null;
				} catch (IOException e) {
						e.printStackTrace();
						oawi = null;
					}
				try {
					listadati = (List<Relatore>) oawi.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				
				File filerp = new File(Home.context.getFilesDir(), "listacercap"+codicEvento);
				FileInputStream fInrp =null;
				try {
					fInrp = new FileInputStream(filerp);
				} catch (FileNotFoundException e2) {
					fInrp = null;
				}
				if(fInrp!=null)
				{
				ObjectInputStream oawip = null;
				try {
					oawip = new ObjectInputStream(fInrp);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					oawip = null;
				} catch (IOException e) {
						e.printStackTrace();
						oawip = null;
					}
				try {
					listaRProgrammi = (List<RelazioneProgramma>) oawip.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				
				File filealt = new File(getActivity().getApplicationContext().getFilesDir(), "listacercaa"+codicEvento);
				FileInputStream fInalt = null;
				try {
					fInalt = new FileInputStream(filealt);	
				} catch (FileNotFoundException e) {
					fInalt = null;
				}
				if(fInalt!=null)
				{
				ObjectInputStream oia = null;
				try {
					oia = new ObjectInputStream(fInalt);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					listaAttendees = (List<Attendee>) oia.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				File filealtl = new File(Home.context.getFilesDir(), "listacercal"+codicEvento);
				FileInputStream fInaltl = null;
				try {
					fInaltl = new FileInputStream(filealtl);
				} catch (FileNotFoundException e) {	
					fInaltl=null;
				}
				if(fInaltl!=null)
				{
					ObjectInputStream oiarl = null;
					try {
						oiarl = new ObjectInputStream(fInaltl);
					} catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						listaEntity = (List<Entity>) oiarl.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				File filealte = new File(Home.context.getFilesDir(), "listacercae"+codicEvento);
				FileInputStream fInalte = null;
				try {
					fInalte = new FileInputStream(filealte);
				} catch (FileNotFoundException e) {	
					fInalte = null;
				}
				if(fInalte!=null)
				{
				ObjectInputStream oiar = null;
				try {
					oiar = new ObjectInputStream(fInalte);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					listaEspositori = (List<Espositore>) oiar.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}	
				}
				// The files hold the search cells of each kind; they are joined as Cerca joins them.
				listaDati.addAll((List) listadati); listaDati.addAll((List) listaRProgrammi); listaDati.addAll((List) listaEntity); listaDati.addAll((List) listaEspositori);
				// The joined list is saved under "listacercagen", so the next lookup can load it
				// in one read.
				File fileg = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
				FileOutputStream fInaw = null;
				try {
					fInaw = new FileOutputStream(fileg);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				ObjectOutputStream oawk = null;
				try {
					oawk = new ObjectOutputStream(fInaw);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					oawk.writeObject(listaDati);
				} catch (IOException e1) {
					Log.i("MyActivity", listaDati.toString());
				}
				try {
					oawk.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
					((GlobalClass)context).setListaCerca(listaDati);
					
					
					listaFiltrata = app.getListaCerca();
				}

				//Toglie lantente Home
				for (int af=0;af<listaFiltrata.size();af++ )
				{

					// Programme relations of type "m" are removed from the search results. After a
					// removal the next cell moves into index af and the loop steps past it. The
					// second pass below reaches cells that were stepped past in this way.
					CellaTabella rcella = listaFiltrata.get(af);
					if(rcella.getTipoCella().equals("i"))
						{
							RelazioneProgramma tmp = rcella.getRelazioneProgramma();

							if(tmp.getType().equals("m"))
								listaFiltrata.remove(af);
						}
						
				}
				// Same removal pass, run a second time over the shortened list.
				for (int af=0;af<listaFiltrata.size();af++ )
				{

					CellaTabella rcella = listaFiltrata.get(af);
					if(rcella.getTipoCella().equals("i"))
						{
							RelazioneProgramma tmp = rcella.getRelazioneProgramma();

							if(tmp.getType().equals("m"))
								listaFiltrata.remove(af);
						}
						
				}

				((GlobalClass)context).setListaCerca(listaFiltrata);
    		 
    		return true;
    	 }
    	                       
    	 /**
    	  * Walks every search cell. A staff link with the expected staff code stores a staff login
    	  * and restarts PrimaClasse. Otherwise, a cell whose search text contains the target,
    	  * ignoring case, opens its detail screen. The link fields are cleared on the first match,
    	  * so only the first match opens a screen.
    	  */
    	 @Override
    	    protected void onPostExecute(Object result) {
    		 if (getActivity() == null) {
    		 	return;
    		 }
    		 // The dialog shown in onResume is dismissed before any screen opens.
    		 dialog.dismiss();
    		 GlobalClass app = (GlobalClass) getActivity().getApplicationContext();
    		 for(int g=0;g<listaFiltrata.size();g++)
    		 {
    			
    			 CellaTabella rc = listaFiltrata.get(g);
     		 	 String ttc = rc.getCerca();
     		 			
		 if(app.getTypeS().equals("staff"))
			{	
				 String codiseve = app.getTargetS();
			 
				// When the staff target matches the expected code, a logged-in record using the
				// code as password is written for this event. The link fields are cleared before
				// PrimaClasse starts.
				if(codiseve.equals("STAFF_CODE_PLACEHOLDER"))
				{
				 app.setPswUser("STAFF_CODE_PLACEHOLDER");
						
						 app.setScheme("");
						 app.setTypeS("");
						 app.setTargetS("");
				 logData loga = new logData();
				 loga.setLoggato("1");
				 loga.setUser("");
				 loga.setPsw(app.getPswUser());
				 loga.setCodEvento(app.getCodNumEvento());
				 
				 try {
					 	writeToFile(loga);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Context ctx=getActivity().getBaseContext();  
				    cnlIntent = new Intent(ctx,PrimaClasse.class);
				    startActivityForResult(cnlIntent,0); 
				 
				 }
			
			}
			
			else{
			// A substring match on lowercased text: the target "KEYNOTE" matches a cell whose
			// search text is "Opening keynote". Once the target is cleared it is "", which every
			// cell contains, but the type is cleared too, so no branch opens.
			if(ttc.toLowerCase().contains(app.getTargetS().toLowerCase())){
       	 String ct = app.getTypeS();
       	
       	 Context ctx;
       	 
    	 // The type letter picks the screen: r opens SchedaRelatore, p a map screen, e
    	 // SchedaEspositore, a SchedaAttendee, s SchedaSessione and i SchedaRelazione. Each wraps
    	 // the matched object in a new CellaTabella extra.
    	 if(ct.equals("r"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Relatore r = rc.getRelatore();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaRelatore.class);
    	     c.setRelatore(r);
    	     cnlIntent.putExtra("relatore", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("p"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Place m = rc.getLuogo();
    		 
    		 
    		 ctx=getActivity().getBaseContext();
    		 // Places whose map type is "f" open DetailMappaImage. Any other type opens
    		 // DetailMappaGeo.
    		 if(m.getTypemap().equals("f"))
    		 {
    	     cnlIntent = new Intent(ctx,DetailMappaImage .class);
    	     cnlIntent.putExtra("mappa", m);
    	     startActivityForResult(cnlIntent,0);
    		 }
    		 else
    		 {
    	     cnlIntent = new Intent(ctx,DetailMappaGeo .class);
    	     cnlIntent.putExtra("mappa", m);
    	     startActivityForResult(cnlIntent,0);	 
    		 }
    	 }
    	 if(ct.equals("e"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 Espositore r = rc.getEspositore();
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaEspositore.class);
    	     c.setEspositore(r);
    	     cnlIntent.putExtra("espositore", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("a"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Attendee a = rc.getAttendee();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaAttendee.class);
    	     c.setAttendee(a);
    	     cnlIntent.putExtra("attendee", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("s"))
    	 {
    
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 SessioneSala s = rc.getSessioneSala();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaSessione.class);
    	     c.setSessioneSala(s);
    	     cnlIntent.putExtra("sessione", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("i"))
    	 {
    
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 RelazioneProgramma ri = rc.getRelazioneProgramma();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaRelazione.class);
    	     c.setRelazioneProgramma(ri);
    	     cnlIntent.putExtra("relazione", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
			}
			}
    		 }
    	 }
    }
	
	
	
	
	
	
}
