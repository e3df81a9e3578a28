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

/**
 * Home-screen list fragment; on resume it redirects to PrimaClasse when no configuration is loaded
 * yet, and shows any pending push message once.
 */
public class Home extends ListFragment implements AdapterView.OnItemClickListener,MainActivity.OnBackPressedListener {
	// INSTANCE ANDROID
	static Context context;
	String primavolta;
	private ProgressDialog dialog;

	/**
	 * Every row-type id starts at -1, meaning not yet assigned.
	 */
	public int TYPE_LOGO = -1;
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
	public int TYPE_BOTTONE2 = -1;
	public int TYPE_BOTTONE3 = -1;
	public int TYPE_YOUTUBE = -1;
	public int TYPE_PINTERST = -1;
	public int TYPE_INSTAGRAM = -1;
	public int TYPE_SPAZIO3 = -1;
	public int TYPE_CHIUSURA = -1;
	public int TYPE_GOGOLOGO = -1;
	/**
	 * Presumably the number of distinct row types handed to the list adapter; it stays -1 until
	 * the types are set.
	 */
	public int TYPE_MAX_COUNT = -1;

	// VARIABILI DI COMODO
	CercaConnessione connessione = new CercaConnessione();
	InputStream is;
	boolean onLine = false;
	boolean news = false;
	int countdownPos = 0;
	String cover;
	public String msgTarget;
	
	int contdash;
	int contbutton;
	int totdash;
	int totmessi;
	String alertFirstTime;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	DisplayImageOptions options3;

	
	GlobalClass configurazione = null;
	Configurazione varglobal = null;

	
	ImageView headerimage = null;
	View rootView;

	public String openPush;
	public String vistaPush;
	public String nextViewPush;

	ViewHolder holderB0;
	ViewHolder holderB1;
	ViewHolder holderB2;
	ViewHolder holderB3;
	ViewHolder holderSpazio;
	
	List<CellaTabella> listaFiltrata = new ArrayList<CellaTabella>();
	List<ViewHolder> listaHolder = new ArrayList<ViewHolder>();
	ListView listaHome = null;
	List<String> listaMenu = new ArrayList<String>();
	List<News> listaNews = new ArrayList<News>();
	List<News> listaNewsOk = new ArrayList<News>();
	News coverNews = null;
	Bitmap imageB = null;

	String tag = "0";
	public Intent cnlIntent = null;
	int typeD;
	int totBT;
	int totBtArray;
	boolean ultimodash = false;
	logData logChat = new logData();
	String[] arraymenu = new String[0];
	String[] arraymenuD = new String[0];
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	HomeAdapter adapter = null;
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();



	@Override
	public void onResume() {
		super.onResume();
		
		GlobalClass globVar = (GlobalClass) getActivity().getApplicationContext();
		// With no configuration yet, PrimaClasse is started, but the rest of onResume still runs
		// in the same call.
		if (globVar.getConfigurazione() == null){
			Context context = getActivity().getBaseContext();
			cnlIntent = new Intent(context, PrimaClasse.class);
	    	startActivityForResult(cnlIntent, 0);
		}
		
		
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
        
		// A non-empty "titolo" preference marks a pending push message; an empty or missing title
		// means nothing is shown and nothing is cleared.
		if (m != null && !m.equals("")){

    		FragmentManager fm;
    		fm = getFragmentManager();
    		globVar.setSplashon("0");
 
			// This passes the static context field, not the local one declared above, so it relies
			// on that field having been set elsewhere.
			AlertPushDialog alertview = new AlertPushDialog(m2, m, m3, m4, context, false, evento);
			// The activity intent extras are blanked so the same notification data is not read
			// again from the intent.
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
			
			
			// Clearing the stored keys after showing the dialog is what keeps the alert from
			// reappearing on every resume; commit() writes synchronously before returning.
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

		String secondopianooServer = globVar.getScheme();


        if (secondopianooServer != null){
	        // The loading dialog is shown only when the scheme is exactly "scheme"; a null scheme
	        // is skipped by the outer check.
	        if (secondopianooServer.equals("scheme")) {
	             dialog = ProgressDialog.show(getActivity(), "Loading...",
	                     "Please wait...", true);
	
	        }
        }
        	
        // This throws a NullPointerException if getEventoNotifica() returns null, since equals is
        // called on it directly.
        if (globVar.getEventoNotifica().equals(globVar.getCodNumEvento())){
        	// When the notification's event matches the current event code, the login start flag
        	// is reset to "0".
        	globVar.setAvviologin("0");
        }

	}
	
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
	 * Serializes logchat to a per-event file named "loguser" plus the event code, e.g. "loguser42"
	 * for event 42, overwriting any earlier content.
	 */
	private void writeToFile(logData logchat) throws IOException {
		GlobalClass globVar = (GlobalClass) getActivity().getApplicationContext();
		// Uses the static context field, so that field must be non-null before this runs.
		File file_logging = new File(context.getFilesDir(),"loguser"+globVar.getCodNumEvento());
		FileOutputStream outputStream = new FileOutputStream(file_logging);
		ObjectOutputStream oos = new ObjectOutputStream(outputStream);
		// logData must be Serializable, otherwise writeObject throws NotSerializableException.
		oos.writeObject(logchat);
		// If writeObject throws, close() is never reached and the stream stays open; the
		// IOException goes to the caller.
		oos.close();
	}

	/**
	 * Caches the child views of one list row so they are not looked up again each time the row is
	 * reused.
	 */
	public static class ViewHolder {
		/**
		 * type records which row layout this holder belongs to.
		 */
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
		TextView DD,HH,MM,SS,titolo1,titolo2;
		Frame frame;
	}
	
	
	
	
	
	
}
