/*
 * Lists the events open to the signed-in user and moves them into the main event screen. onCreate
 * colours the action bar from configured RGB values, shows a progress dialog and starts
 * FillDataTask. In the background it downloads notifications and the event list, or reads a cached
 * serialized Login from internal storage when offline or when the download fails with an I/O
 * error. It then saves the login details to a per-event file and fills listaEventi. Its
 * onPostExecute sorts the events by date and uses the list size and GlobalClass flags to either
 * open MainActivity directly or show an error, then binds ElencoEventiAdapter. onResume shows a
 * pending push alert kept in shared preferences, and AsyncConf fetches the event configuration
 * whenever GlobalClass holds none.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.notifiche.NotificheParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import helper.SharedPreferenceHelper;

import info.parser.config.ConfigParser;
import info.parser.config.Configurazione;
import info.parser.login.Evento;
import info.parser.login.Login;
import info.parser.login.LoginParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The fields below are shared between the UI thread and the two AsyncTasks. A row position in the
 * list is used directly as an index into listaEventi, so the adapter must receive the same events
 * in the same order as that list.
 */
public class ElencoEventi extends ListActivity implements

		AdapterView.OnItemClickListener {

	private ListView mDrawerList;
	
	/**
	 * Rebuilt from scratch at the end of each FillDataTask run.
	 */
	private ElencoEventiAdapter adapter;
	
	DisplayImageOptions options;

	/**
	 * Rebuilt on every getView call, so the last built options are the ones kept here.
	 */
	DisplayImageOptions optionsrel;

	/**
	 * One reference for two dialogs. onCreate and AsyncConf.onPreExecute each assign a new one
	 * here, and each task's onPostExecute dismisses whatever the field holds at that moment.
	 */
	private ProgressDialog dialog;

	/**
	 * Holds the most recent navigation intent started by this screen.
	 */
	public Intent cnlIntent = null;

	/**
	 * Set once in onCreate from the active network. FillDataTask uses it to choose between
	 * downloading and reading the cached file, and the parsers also receive it.
	 */
	boolean onLine = false;

	/**
	 * Comes from the launching intent's "loginGo" extra; a missing extra is treated as "Ok", which
	 * allows the event list download.
	 */
	String loginGo;

	List listaFiltrata = new ArrayList();

	List<Evento> listaEventiOk = new ArrayList<Evento>();

	/**
	 * Holds the events from the Login result, excluding the notification event. It is sorted in
	 * onPostExecute and is the single source for both the adapter rows and onListItemClick.
	 */
	List<Evento> listaEventi = new ArrayList<Evento>();

	/**
	 * Written by AsyncConf on its background thread and copied to GlobalClass only when non-null,
	 * so a failed fetch keeps any earlier configuration.
	 */
	Configurazione configurazione = null;

	/**
	 * Holds the parsed or deserialized Login; it stays null when neither the download nor the
	 * cache yielded one.
	 */
	Login oggettoLogin = null;

	/**
	 * "0" means a login source was read, "1" means the server answered with a non-"0" code, and ""
	 * means nothing was read. Any value other than "0" leads to the credentials error in
	 * onPostExecute.
	 */
	String errorPass = "";
	
	/**
	 * Application context assigned in onCreate. The tasks and the adapter rely on it, so they must
	 * not run before onCreate.
	 */
	Context context=null;

	private EditText filterText = null;

	/**
	 * Splits on any character in delimiters and drops empty tokens, e.g. "a,,b;c" with ",;" gives
	 * {"a","b","c"}; the subject length is used as the list capacity because there can never be
	 * more tokens than characters.
	 */
	public  static String[] SplitUsingTokenizer(String subject,

	String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);

		ArrayList arrLis = new ArrayList(subject.length());

		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return (String[]) arrLis.toArray(new String[0]);
	}

	/**
	 * The four push fields are loaded by onResume and later read by FillDataTask.onPostExecute to
	 * open MainActivity on the view the push asks for.
	 */
	public String openPush;
	public String nextViewPush;
	public String vistaPush;
	public String msgTarget;
	/**
	 * Records this screen as the current view in GlobalClass, then checks the default shared
	 * preferences for a pending push message and shows it once.
	 */
	public void onResume() {
		
	    super.onResume();
		GlobalClass GC = (GlobalClass) getApplicationContext();
		GC.setVistaAttuale("elencoeventi");
	    
	    SharedPreferences sharedprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String messaggio = sharedprefs.getString("messaggio", "");
    	String titolo = sharedprefs.getString("titolo", "");
    	String objID = sharedprefs.getString("objId", "");
    	String type = sharedprefs.getString("type", "");
    	String chi =  sharedprefs.getString("fchi", "");
    	String cosa= sharedprefs.getString("fcosa", "");
    	String quando=  sharedprefs.getString("fquando", "");
    	String tipo=  sharedprefs.getString("ftipo", "");
    	String idnotifica = sharedprefs.getString("idnotifica", "");
    	String evento = sharedprefs.getString("evento", "");
    	
    	openPush = sharedprefs.getString("openpush", "");
    	vistaPush = sharedprefs.getString("prossimavista", "");
    	nextViewPush = sharedprefs.getString("nextviewPush", "");
    	msgTarget = sharedprefs.getString("nexttarget", "");
    	
    	// An empty stored title means no push is waiting.
    	if(titolo != null && !titolo.equals("")){
    		//prendo il fragment manager
    		
    		FragmentManager manager = getFragmentManager();
    		//creo e lancio un alert dialog
			GC.setSplashon("0");
			// Uses the context field, which onCreate has already set by the time onResume runs.
			AlertPushDialog alert = new AlertPushDialog(messaggio,titolo,type,objID,context,false, evento);
			// Blanks the push extras on the launching intent so that re-reading the intent does
			// not find them again.
			getIntent().putExtra("titolo", "");
			getIntent().putExtra("messaggio", "");
			getIntent().putExtra("objId", "");
		    getIntent().putExtra("type", "");
			getIntent().putExtra("fchi", "");
			getIntent().putExtra("fcosa", "");
			getIntent().putExtra("fquando", "");
			getIntent().putExtra("ftipo", "");
			getIntent().putExtra("idnotifica", "");
			
			alert.show(manager, "Alert_Dialog");
			// Clears the stored push keys with a synchronous commit so the next onResume does not
			// show the same alert again. The openpush and next-view keys are left in place because
			// onPostExecute still needs them.
			SharedPreferences sharedprefs_2 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	    	Editor editor = sharedprefs_2.edit();
	    	editor.putString("messaggio", "");
			editor.putString("titolo","");
			editor.putString("objId","");
			editor.putString("type","");
			editor.putString("fchi", "");
			editor.putString("fcosa","");
			editor.putString("fquando","");
			editor.putString("ftipo","");
			editor.putString("idnotifica","");
	    	editor.putString("evento","");
			editor.commit();
    	}
    	
	}
	/**
	 * Shared image loader singleton; onCreate initializes it before any adapter row asks it to
	 * display an image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elencoeventi);

		context= getApplicationContext();
		
		// Default loader configuration; this must run before getView calls displayImage.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(config);
		
		// Connectivity is checked only here, so onLine does not change during the activity's
		// lifetime.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		int currentapiVersion = Build.VERSION.SDK_INT;

		// Removes the list divider entirely so rows sit flush against each other.
		getListView().setDivider(null);

		getListView().setDividerHeight(0);

		// A transparent drawable in place of the icon makes the action bar show no logo.
		getActionBar().setIcon(
		new ColorDrawable(getResources().getColor(
		android.R.color.transparent)));

		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

			onLine = true;

		} else {

			onLine = false;

		}
		// Placeholder colour components; both branches below overwrite them.
		Integer R = 1;
		Integer G = 1;
		Integer B = 1;
		GlobalClass GC = (GlobalClass) getApplicationContext();
    	String utenteDaAvversariLogin = GC.getUserId_2();
		String passwordDaAvversariLogin = GC.getPswUser();
		String multi = GC.getMulti();
		String loginListaEventi = GC.getLogin();
		Configurazione config2 = GC.getConfigurazione();
    	// Any value other than "true" takes the colour from the configuration strings, so
    	// GlobalClass must hold a Configurazione whose R, G and B values parse as integers here.
    	if(!GC.getCodMultidef().equals("true")){
    		R=Integer.parseInt(config2.getR());
			G=Integer.parseInt(config2.getG());
			B=Integer.parseInt(config2.getB());
			
    	}else{
    		R=GC.getRMulti();
			G=GC.getGMulti();
			B=GC.getBMulti();
    	}
		// This test checks for exactly "false", while the colour test above checks for not "true".
		// A value such as "" therefore uses the configuration colours but still gets the multi
		// name as its title, with no up arrow.
		if (GC.getCodMultidef().equals("false")) {
			   // Both gradient stops use the same colour, so the bar is painted as a solid colour.
			   int colors[]={Color.rgb(R,G,B), Color.rgb(R,G,B)};

				 GradientDrawable grad = new GradientDrawable(Orientation.BOTTOM_TOP, colors);
			    getActionBar().setBackgroundDrawable(grad);

			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle("Back");

			// Wraps the title in a span so it is drawn in white over the coloured bar.
			Spannable text = new SpannableString(getActionBar().getTitle());

			text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),

			Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			getActionBar().setTitle(text);
			Integer RC = Integer.parseInt(String.valueOf(GC.getR()));
			Integer GC2 = Integer.parseInt(String.valueOf(GC.getG()));
			Integer BC = Integer.parseInt(String.valueOf(GC.getB()));
			int colors2[]={Color.rgb(R,G,B), Color.rgb(R,G,B)};


			 GradientDrawable grad2 = new GradientDrawable(Orientation.BOTTOM_TOP, colors2);
			 getActionBar().setBackgroundDrawable(grad2);
		}else{
			int colors[]={Color.rgb(R,G,B), Color.rgb(R,G,B)};

			 GradientDrawable grad = new GradientDrawable(Orientation.BOTTOM_TOP, colors);
		    getActionBar().setBackgroundDrawable(grad);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setTitle(GC.getNameMultidef());

		Spannable text = new SpannableString(getActionBar().getTitle());

		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),

		Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		getActionBar().setTitle(text);
		Integer RC = Integer.parseInt(String.valueOf(GC.getR()));
		Integer GC2 = Integer.parseInt(String.valueOf(GC.getG()));
		Integer BC = Integer.parseInt(String.valueOf(GC.getB()));
		int colors2[]={Color.rgb(R,G,B), Color.rgb(R,G,B)};


		 GradientDrawable grad2 = new GradientDrawable(Orientation.BOTTOM_TOP, colors2);
		 getActionBar().setBackgroundDrawable(grad2);
		}
		// This spinner stays up until FillDataTask.onPostExecute dismisses it.
		dialog = ProgressDialog.show(ElencoEventi.this, "Loading...",

		"Please wait...", true);
		new FillDataTask().execute();

	}
	
	/**
	 * Hides edit and add every time the menu is prepared, whatever onCreateOptionsMenu left
	 * visible.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {

		menu.findItem(R.id.action_edit).setVisible(false);
		menu.findItem(R.id.action_add).setVisible(false);
		
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Requires getUrllink() to be non-null. An empty link opens the event inside the app, and any
	 * other value is handed to an external viewer through ACTION_VIEW.
	 */
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {

		GlobalClass GC = (GlobalClass) getApplicationContext();
		// popolo la view con i nuovi parametri dell'evento scelto:
		Evento item = listaEventi.get(position);
		
		if(item.getUrllink().equals("")){
			
			// Clears the stored credentials before switching events, so MainActivity starts
			// without the previous event's login.
			GC.setUserId("");
			GC.setPswUser("");
			GC.setWebToken("");
			
			GC.setCodNumEvento(item.getCode());
			
			String evento = GC.getCodNumEvento();
			// Dropping the configuration makes the new event's configuration load fresh.
			GC.setConfigurazione(null);
			try {
				// Stores the "no" marker under a key made of "primodownload" plus the event code.
				InternalStorage.writeObject(getApplicationContext(),
						"primodownload" + item.getCode(), "no");
			} catch (IOException e) {

				e.printStackTrace();

			}

			Context context = getBaseContext();
			GC.setMenuPrecendente("elencoeventi");
			cnlIntent = new Intent(context, MainActivity.class);
			startActivityForResult(cnlIntent, 0);
			// Finishing removes this list from the back stack once the event screen is open.
			finish();
		}else{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrllink())));
		}

	}
	/* Chiamato quando viene cliccato un item */

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Inflates the shared main menu. Search is hidden whenever a previous menu is recorded, and
	 * that includes an empty string, since only null keeps it visible.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.main, menu);

		GlobalClass GC = (GlobalClass) getApplicationContext();
		
		menu.findItem(R.id.action_add).setVisible(false);

		if (GC.getMenuPrecendente() != null) {

			menu.findItem(R.id.action_search).setVisible(false);

		}

		return true;

	}

	/**
	 * The action bar home arrow behaves exactly like the system back key.
	 */
	public boolean onOptionsItemSelected(MenuItem vieneSelezionato) {

		switch (vieneSelezionato.getItemId()) {

		case android.R.id.home:

			onBackPressed();

			return true;

		default:
			return super.onOptionsItemSelected(vieneSelezionato);

		}
	}

	/**
	 * Holds the views of a single row. getView creates a new one each time and stores it as the
	 * row's tag.
	 */
	public static class ViewHolder {

		public TextView textView;

		public TextView textView2;

		public TextView textView3;

		public ImageView image;

	}

	/**
	 * mData holds Evento items for normal rows and Strings for separator rows. A position counts
	 * as a separator only if it is in mSeparatorsSet, and that entry in mData must then be a
	 * String.
	 */
	class ElencoEventiAdapter extends BaseAdapter {

		private ArrayList mData = new ArrayList();

		private LayoutInflater mInflater;

		private TreeSet mSeparatorsSet = new TreeSet();

		private static final int TYPE_ITEM = 0;

		private static final int TYPE_SEPARATOR = 1;

		private static final int TYPE_SEPARATOR2 = 2;

		/**
		 * ListView uses each row's type as an index into its recycling pools, so this count must
		 * be greater than every value getItemViewType returns (0 and 1).
		 */
		private static final int TYPE_MAX_COUNT = 2;

		public ElencoEventiAdapter() {

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Notifies after every single add, so each item appended triggers a redraw of the list.
		 */
		public void addItem(final Evento item) {

			mData.add(item);

			notifyDataSetChanged();

		}

		/**
		 * Does not notify the list; the caller must call notifyDataSetChanged afterwards.
		 */
		public void cleardata() {

			// clear the data

			mData.clear();

		}

		/**
		 * The int position is boxed to an Integer for the TreeSet lookup.
		 */
		public int getItemViewType(int position) {

			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR

			: TYPE_ITEM;

		}
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
		/**
		 * Built when the adapter is constructed, so the activity's context field must already be
		 * set.
		 */
		ImageView imageView = new ImageView(context);
		public int getViewTypeCount() {

			return TYPE_MAX_COUNT;

		}
		
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		public int getCount() {

			return mData.size();

		}

		public Object getItem(int position) {

			return mData.get(position);

		}

		/**
		 * The row position doubles as the stable id.
		 */
		public long getItemId(int position) {

			return position;

		}		 

		/**
		 * Every call inflates a new row and ignores convertView. The image options use the same
		 * placeholder for loading, empty and failed images, cache to both memory and disk, and
		 * round the corners with a radius of 10.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			optionsrel = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.placeholder_evento)
				.showImageForEmptyUri(
						R.drawable.placeholder_evento)
				.showImageOnFail(
						R.drawable.placeholder_evento)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

			// The row type picks both the layout inflated and the way the row is filled in the
			// second switch.
			int rowType = getItemViewType(position);

			ViewHolder vh = null;

			View v = null;

			System.out.println("getView " + position + " " + v
					+ " type = " + rowType);

			vh = new ViewHolder();

			switch (rowType) {

			case TYPE_ITEM:
				
				GlobalClass GC = (GlobalClass) getApplicationContext();
				
				vh = new ViewHolder();

				v = mInflater.inflate(R.layout.elencoeventi_cella_evento2,
						null);

				vh.image = (ImageView) v.findViewById(R.id.logo);

				vh.textView = (TextView) v.findViewById(R.id.titolo);

				vh.textView2 = (TextView) v.findViewById(R.id.location);

				break;

			case TYPE_SEPARATOR:

				vh = new ViewHolder();

				v = mInflater.inflate(R.layout.separator_list_item, null);

				vh.textView = (TextView) v.findViewById(R.id.description);

				break;

			}

			v.setTag(vh);

			switch (rowType) {

			case TYPE_ITEM:

				// The event's header image goes into the logo view.
				Evento item = (Evento) mData.get(position);
				imageLoader.displayImage(item.getHeader(), vh.image, optionsrel, CaricaImmagineRel());
				
				// Both dates must be in yyyy-MM-dd form. Months print as short names in the device
				// locale.
				String data = item.getStartdate();
				String datafine = item.getEnddate();
				
				SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat myFormat = new SimpleDateFormat("MMM d");
				SimpleDateFormat mesiInizioFine = new SimpleDateFormat("MMM");
				SimpleDateFormat giorniInizioFine = new SimpleDateFormat("d");
				
				String reformattedStr = null,MeseInizio=null,GiornoInizio=null, MeseFine = null, GiornoFine = null;
				try {

				    Date dateInizio = fromUser.parse(data);
				    Date dateFine = fromUser.parse(datafine);

				    reformattedStr = myFormat.format(dateInizio);
				    MeseInizio = mesiInizioFine.format(dateInizio);
				    GiornoInizio = giorniInizioFine.format(dateInizio);
				    
				    String reformattedStr2 = myFormat.format(dateFine);
				    MeseFine = mesiInizioFine.format(dateFine);
				    GiornoFine = giorniInizioFine.format(dateFine);
				    
				    // Days are compared by day number and months by their short name. Start day 3
				    // and end day 5 in the same month gives "<Mon> 3 - 5, <location>". A
				    // single-day event gives "<Mon> 3, <location>". Different months give both
				    // full dates, e.g. "<Mon> 30, <Mon2> 2, <location>".
				    if(!GiornoFine.equals(GiornoInizio)) {
				    	if(MeseInizio.equals(MeseFine)) {
				    		vh.textView2.setText(reformattedStr + " - "+ GiornoFine + ", " + item.getLocation());	
				    	} else {
				    		vh.textView2.setText(reformattedStr + ", "+ reformattedStr2 + ", " + item.getLocation());
				    	} 
				    } else {
				    	if(MeseInizio.equals(MeseFine)) {
				    		vh.textView2.setText(reformattedStr + ", " + item.getLocation());	
				    	} else {
				    		vh.textView2.setText(reformattedStr + ", "+ reformattedStr2 + ", " + item.getLocation());
				    	} 
				    }
				    
				} catch (ParseException e) {
				    e.printStackTrace();
				}
				
				vh.textView.setText(item.getTitle());

				break;

			case TYPE_SEPARATOR:

				// Separator rows expect a String at this position in mData.
				String datatext = (String) mData.get(position);

				vh.textView.setText(datatext);

				break;

			}

			return v;
		}
		
		/**
		 * Fades an image in over 500 ms only the first time this listener instance sees a given
		 * URI. Any later display of the same URI appears without the animation.
		 */
		private class CaricaImmagineRel extends SimpleImageLoadingListener {

			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// The URI list is synchronized, but the contains-then-add pair runs as two
					// separate calls.
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}

		}
		
		private ImageLoadingListener CaricaImmagineRel() {
			return null;
		}

	}

	/**
	 * Downloads the event configuration in the background and stores it in GlobalClass, showing
	 * its own progress dialog while it runs.
	 */
	class AsyncConf extends AsyncTask {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Replaces the activity's dialog reference, so onPostExecute here dismisses this
			// dialog and not the one created in onCreate.
			dialog = ProgressDialog.show(ElencoEventi.this, "Loading...",

			"Please wait...", true);

		}

		@Override
		protected Object doInBackground(Object... params) {
			
			ConfigParser conf = new ConfigParser();
			GlobalClass GC = (GlobalClass) getApplicationContext();
			
			// Uses the notification event id when no current event code is set; otherwise it uses
			// the current event, in both cases with the current language.
			String urlConfig = "";
			//ottengo la configurazione
			if (GC.getCodNumEvento().equals("")) {
				urlConfig = "https://api.portal.example/xml/config.xml?event_id="+GC.getEventoNotifica()+"&lang="+GC.getLanguage();
			} else {
				urlConfig = "https://api.portal.example/xml/config.xml?event_id="+GC.getCodNumEvento()+"&lang="+GC.getLanguage();
			}
			
			try {
				// Parse or I/O failures are only logged, which leaves configurazione as it was.
				configurazione = conf.carica(urlConfig, onLine,
						ElencoEventi.this, GC.getEventoNotifica());
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		
		
		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			GlobalClass GC = (GlobalClass) getApplicationContext();
			// A null result does not overwrite a configuration GlobalClass already has.
			if (configurazione != null) {

				GC.setConfigurazione(configurazione);

			}
			
			dialog.dismiss();
		}

	}

	/**
	 * The background step gets the Login (downloaded or cached), writes the user's details to a
	 * per-event file and fills listaEventi. The UI step picks where to navigate next and binds the
	 * adapter.
	 */
	class FillDataTask extends AsyncTask {

		@Override

		protected Object doInBackground(Object... params) {
			
			GlobalClass GC = (GlobalClass) getApplicationContext();
			// scarico l'elenco eventi
			LoginParser elenco = new LoginParser();
			
			// qui scarico le notifiche
			NotificheParser notificheP = new NotificheParser();
			
			// Notifications for the notification event are fetched first, with the email
			// URL-encoded. Any failure is logged and loading of the event list continues
			// regardless.
			try {
				notificheP
						.getNotificheP(
								"https://api.portal.example/xml/notifiche_by_attendee.xml?event_id="
										+ GC.getEventoNotifica()+"&lang="+GC.getLanguage()+"&email=" + Uri.encode(GC.getUserId_2()),onLine, context);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

			// esito 1 lets the login handling below run, and 0 means no source could be opened. It
			// stays 0 offline when no cached list file exists.
			int esito =0;
			if (onLine) {

				try {

					// Any extra value other than "Ok" skips the download. esito still becomes 1
					// while oggettoLogin is left unchanged.
					loginGo = (String) getIntent().getSerializableExtra("loginGo");
					
					if(loginGo==null){
						loginGo="Ok";
					}
					if (loginGo.equals("Ok")) {

						loginGo="no";
						
						// Without an association group a single request is sent with the current
						// event id and the stored credentials.
						if(GC.getMultiGroupAssoc().equals("")){
							oggettoLogin = elenco.carica(

								"https://api.portal.example/xml/eventlist.xml?mail=" + Uri.encode(GC.getUserId_2())
	
								+ "&psw=" + Uri.encode(GC.getPswUser()) + "&group="+GC.getMultiGroup()+"&event_id="+GC.getCodNumEvento()+"&token="+GC.getToken(), onLine, context);
						}else{
							// A missing email or password is replaced with the guest value for
							// this request only. Once the request is done, user id, password and
							// web token are all reset to empty, even if only one of them was
							// missing.
							boolean guest=false;
							if(GC.getUserId_2() == null || GC.getUserId_2().equals("")){
								GC.setUserId("guest1000");
								GC.setWebToken("guest1000");
								guest=true;
							}
							
							if(GC.getPswUser() == null || GC.getPswUser().equals("")) {
								GC.setPswUser("guest1000");
								GC.setWebToken("guest1000");
								guest=true;
							}
							
							// When the current event is the notification event, the request sends
							// an empty event_id.
							if(GC.getEventoNotifica().equals(GC.getCodNumEvento())){
								oggettoLogin = elenco.carica(

										"https://api.portal.example/xml/eventlist.xml?mail=" + Uri.encode(GC.getUserId_2())

										+ "&psw=" + Uri.encode(GC.getPswUser()) + "&group="+GC.getMultiGroup()+"&event_id="+""+"&token="+GC.getToken(), onLine, context);
								}else{
									oggettoLogin = elenco.carica(

											"https://api.portal.example/xml/eventlist.xml?mail=" + Uri.encode(GC.getUserId_2())

											+ "&psw=" + Uri.encode(GC.getPswUser()) + "&group="+GC.getMultiGroup()+"&event_id="+GC.getCodNumEvento()+"&token="+GC.getToken(), onLine, context);
								}
							
							if(guest){
								GC.setUserId("");
								GC.setPswUser("");
								GC.setWebToken("");
							}
						}
					}
					esito = 1;

				} catch (ParserConfigurationException e) {

					e.printStackTrace();
					esito = 1;
				} catch (IOException e) {
					 Log.i("LOGO","NONONONONONONONONONONONONONONONONONONONONONONONO");
					File fileOriginale = new File(context.getFilesDir(),
							"elenco"+GC.getCodNumEvento());
					FileInputStream fis = null;
					esito = 0;
					try {
						fis = new FileInputStream(fileOriginale);
						esito=1;
					} catch (FileNotFoundException ea) {
						esito=0;
					}

					ObjectInputStream is = null;
					if (fis != null) {
						try {
							
							is = new ObjectInputStream(fis);
						} catch (StreamCorruptedException ez) {
							ez.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					
					if(esito == 1){

						if (is != null) {
							try {
								try {
									oggettoLogin = (Login) is.readObject();
								} catch (OptionalDataException e1) {
									e.printStackTrace();
								} catch (IOException e1) {
									e.printStackTrace();
								}
							} catch (ClassNotFoundException e2) {
								e.printStackTrace();
							}
						}
					}
				} catch (SAXException e) {
					e.printStackTrace();
					esito = 1;
				}
			} else {
				// Offline mode reads from the same cache file as the I/O fallback above.
				Log.i("LOGO","carico elenco Evento");
				File fileOriginale = new File(context.getFilesDir(),
						"elenco"+GC.getCodNumEvento());
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fileOriginale);
					esito=1;
				} catch (FileNotFoundException ea) {
					// nessun elenco salvato
				}

				ObjectInputStream is = null;
				if (fis != null) {
					try {
						is = new ObjectInputStream(fis);

					} catch (StreamCorruptedException ez) {
						ez.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (esito == 1) {

					try {
						try {
							oggettoLogin = (Login) is.readObject();
						} catch (OptionalDataException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					} catch (ClassNotFoundException e) {

						e.printStackTrace();

					}
				}

			}

			
			// errorPass becomes "0" here and changes to "1" only if the server code is not "0".
			if (esito == 1) {

				// se l'esito è uno allora effettuo il login corretto, ovvero
				// inserisco user e password e setto adeguatamente i parametri
				// della variabile logData

				errorPass = "0";

	
				if (oggettoLogin != null) {
					
					// A code of "0" is the only one treated as an accepted login.
					if (oggettoLogin.getCode().equals("0")) {

						logData loginDati = new logData();

						Log.i("LOGO", "Entro nell'oggetto Login");

						List<Attendee> listaAttendee = new ArrayList<Attendee>();

						// For a normal user, the attendee id of the current event goes into
						// loginDati. The search stops at the first event whose code matches, and
						// an empty attendee id is not stored.
						if (!GC.getUserId_2().equals("guest1000")) {
							
							List listaFiltrata = new ArrayList();
							
							List listaEventi = oggettoLogin.getEventi();

							for (int i = 0; i < listaEventi.size(); i++) {

								Evento eventiGrezzi = new Evento();

								eventiGrezzi = (Evento) listaEventi.get(i);
								
								if (eventiGrezzi.getCode().equals(GC.getCodNumEvento())) {

									if (!eventiGrezzi.getAttendeeId().equals(""))

									{

										loginDati.setGogoId(eventiGrezzi.getAttendeeId());

									}
									break;

								}

							}

							loginDati.setLoggato("1");

							loginDati.setUser(oggettoLogin.getMail());

							loginDati.setPsw(GC.getPswUser());

							loginDati.setWebtoken(GC.getWebToken());

							loginDati.setCodEvento(GC.getCodNumEvento());
							
							loginDati.setCognome(oggettoLogin.getSurname());

							loginDati.setNome(oggettoLogin.getName());

						} else {

							// The guest branch takes the user from GlobalClass instead of from the
							// Login mail.
							loginDati.setLoggato("1");

							loginDati.setUser(GC.getUserId_2());

							loginDati.setPsw(GC.getPswUser());

							loginDati.setWebtoken(GC.getWebToken());

							loginDati.setCodEvento(GC.getCodNumEvento());
							
							loginDati.setCognome(oggettoLogin.getSurname());

							loginDati.setNome(oggettoLogin.getName());

						}

						if (oggettoLogin.getMail() != null) {
							
							Log.i("LOGO", "Carico Attendeee");
							try {	// the logged attendee's own record, merged into the saved "Attendees" list read below
								new AttendeesParser().caricaOrdinata("https://manage.eventportal.example/xml/attendee_research.xml?event_id=" + GC.getCodNumEvento() + "&lang=" + GC.getLanguage() + "&page=1&limit=1&q=" + Uri.encode(oggettoLogin.getMail()) + "&token=" + GC.getTokenStaff() + "&psw=" + Uri.encode(GC.getPswUser()) + "&user=" + Uri.encode(GC.getUserId_2()), onLine, context, oggettoLogin.getMail());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Reads the attendee list cached under "Attendees" plus the event
							// code. The first entry whose mail matches the login mail replaces the
							// image URL, names and groups set above.
							File fileOriginale = new File(context.getFilesDir(),
									"Attendees"+GC.getCodNumEvento());
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(fileOriginale);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}

							ObjectInputStream is = null;

							if (fis != null) {
								

								try {
									Log.i("LOGO", "Errore 1 Attendee");
									is = new ObjectInputStream(fis);
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									try {
										if (is != null) listaAttendee = (List<Attendee>) is.readObject();
									} catch (OptionalDataException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								for(int k = 0; k < listaAttendee.size();k++ ){
									Attendee att = listaAttendee.get(k);
									if(att.getMail().equals(oggettoLogin.getMail())) {
										loginDati.setUrlImage(att.getUrl());
										loginDati.setNome(att.getName());
										loginDati.setCognome(att.getSurname());
										loginDati.setGroups(att.getGroups());
										break;
									}
								}
							}
						}

						// A write failure is only logged; the event list is still built below.
						try {
							Log.i("LOGO", "Scrivo Login");
							writeToFile(loginDati);
						} catch (IOException e) {
							Log.i("LOGO", "Errore Login");
							e.printStackTrace();
						}

						
						// Adds every returned event except the notification event to the
						// listaEventi field, since the local list declared above exists only
						// inside the non-guest block.
						for (int i = 0; i < oggettoLogin.getEventi().size(); i++) {

							Evento eventi = oggettoLogin.getEventi().get(i);
							
							if(!eventi.getCode().equals(GC.getEventoNotifica())){
								listaEventi.add(eventi);
							}
							

						}

					} else {

						// The server rejected the login, so onPostExecute will show the
						// credentials error.
						errorPass = "1";

					}

				}else{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(
							
							ElencoEventi.this);

					builder.setMessage("Ops! Sothemething goes wrong. Please try again");
	
					builder.setCancelable(false);
	
					builder.setPositiveButton("Ok",
	
					new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int id) {
	
							Context context = getBaseContext();
	
	
							cnlIntent = new Intent(context, VistaHomeAssoc.class);
	
							startActivityForResult(cnlIntent, 0);
							
	
						}
	
					});
				}

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						
						ElencoEventi.this);

				builder.setMessage("Ops! Sothemething goes wrong. Please try again");

				builder.setCancelable(false);

				builder.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						Context context = getBaseContext();

						cnlIntent = new Intent(context, VistaHomeAssoc.class);

						startActivityForResult(cnlIntent, 0);

					}

				});
			}
			return true;

		}

		/**
		 * Serializes loginDati to "loguser" plus the event code, so logData must be Serializable.
		 * It then copies the attendee id to GlobalClass and saves the username and groups in
		 * preferences under keys that end with the event code.
		 */
		private void writeToFile(logData loginDati) throws IOException {
			
			GlobalClass GC = (GlobalClass) getApplicationContext();

			File fileOriginale = new File(context.getFilesDir(),
					"loguser"+GC.getCodNumEvento());

			FileOutputStream fos = new FileOutputStream(fileOriginale);

			ObjectOutputStream os = new ObjectOutputStream(fos);

			os.writeObject(loginDati);

			// Closing the object stream also closes the underlying file stream.
			os.close();
			GC.setUserGoGoId(loginDati.getGogoId());

			SharedPreferences preferenze = PreferenceManager
			.getDefaultSharedPreferences(getApplicationContext());

			Editor editor=preferenze.edit();

			editor.putString("username"+GC.getCodNumEvento(), loginDati.getUser());
			editor.putString("AttendeeLogGoups"+GC.getCodNumEvento(), loginDati.getGroups());

			// apply() writes the preferences asynchronously, so this method returns before they
			// reach disk.
			editor.apply();

		}

		/**
		 * Reads back the object written by writeToFile. When the file does not exist it returns a
		 * new logData whose loggato is "".
		 */
		private logData readFromFile() throws OptionalDataException,

		IOException {

			logData loginDati=new logData();
			GlobalClass GC = (GlobalClass) getApplicationContext();
			File fileOriginale = new File(context.getFilesDir(),
					"loguser"+GC.getCodNumEvento());

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileOriginale);
			} catch (FileNotFoundException e) {
				loginDati.setLoggato("");
				return loginDati;
			}

			ObjectInputStream is = null;

			if (fis != null) {
				try {
					is = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				try {
					return (logData) is.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					return (logData) is.readObject();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			return loginDati;
		}

		/**
		 * Runs on the UI thread. It sorts the list, picks where to navigate based on errorPass,
		 * the number of events and the GlobalClass flags, then binds the adapter and handles a
		 * pending push.
		 */
		protected void onPostExecute(Object result) {
			
			GlobalClass GC = (GlobalClass) getApplicationContext();
			// Orders events by the natural order of Evento.getDate().
			final Comparator comparatore = new Comparator() {
		        public int compare(Object primo,Object secondo) {
		        	Evento PrimoEvento = (Evento)primo;
		        	Evento PrimoSecondo = (Evento)secondo;
		        	return PrimoEvento.getDate().compareTo(PrimoSecondo.getDate());
		        }
		    };
		    
		    Collections.reverseOrder(comparatore);
		    //ordino la lista in base alla data
		    if(GC.getMultiGroupAssoc().equals("CDP")){
		    	Collections.sort(listaEventi, comparatore);
		    }else{
		    	Comparator rev = Collections.reverseOrder(comparatore);
		    	Collections.sort(listaEventi, rev);
		    }
			
			if(errorPass.equals("0")) {
				// With exactly one event and chat enabled, the chat credentials are saved as
				// "<eventCode>|<user>" and the password, then MainActivity opens and this screen
				// finishes.
				if (listaEventi.size() == 1) {
					if(GC.getEnableChat().equals("true")) {
						SharedPreferenceHelper.initialize(context);
						if(!GC.getPswUser().equals("")){
							SharedPreferenceHelper.save("USER_NAME", GC.getCodNumEvento()+"|"+GC.getUserId_2());
							SharedPreferenceHelper.save("PASSWORD", GC.getPswUser());
						}
						Context context = getBaseContext();
						GC.setMenuPrecendente("elencoeventi");
						cnlIntent = new Intent(context, MainActivity.class);
						startActivityForResult(cnlIntent, 0);
						finish();
					} else {
						if(listaEventi.size() == 1){
							// With exactly one event and no multi definition, that event becomes
							// current, its configuration is reset and its first-download marker is
							// written. MainActivity is opened without finish, so back returns to
							// this list.
							if(GC.getCodMultidef().equals("false")) {
								if(listaEventi.size() == 1){
									Evento item = listaEventi.get(0);
									GC.setCodNumEvento(item.getCode());
									String evento = GC.getCodNumEvento();
									GC.setConfigurazione(null);
									try {
										InternalStorage.writeObject(getApplicationContext(),
												"primodownload" + item.getCode(), "no");
									} catch (IOException E) {

										E.printStackTrace();

									}

									Context context = getBaseContext();
									GC.setConfigurazione(null);
									configurazione=null;
									GC.setMenuPrecendente("elencoeventi");
									GC.getConfigurazione();
									cnlIntent = new Intent(context, MainActivity.class);
									startActivityForResult(cnlIntent, 0);
								}
							}else{
								// In multi mode the single event is opened only when the current
								// event is not already the notification event.
								if(!GC.getCodNumEvento().equals(GC.getEventoNotifica())){
									Evento item = listaEventi.get(0);
									GC.setCodNumEvento(item.getCode());
									String evento = GC.getCodNumEvento();
									GC.setConfigurazione(null);
									try {
										InternalStorage.writeObject(getApplicationContext(),
												"primodownload" + item.getCode(), "no");
									} catch (IOException e) {

										e.printStackTrace();

									}

									Context context = getBaseContext();
									GC.setMenuPrecendente("elencoeventi");
									cnlIntent = new Intent(context, MainActivity.class);
									startActivityForResult(cnlIntent, 0);
								}
							}
						}
					}
				} else if(listaEventi.size() == 0){
					// With no events but a group set, and no multi definition, the credentials
					// error is shown. Both of its buttons lead to VistaLogin.
					if (!GC.getMultiGroup().equals("")){
						if (GC.getCodMultidef().equals("false")) {
							// errore
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									
									ElencoEventi.this);
	
							builder1.setMessage("Username or Password are incorrect!");
	
							builder1.setCancelable(false);
	
							builder1.setPositiveButton("Ok",
	
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int id) {
	
									Context context = getBaseContext();
	
									cnlIntent = new Intent(context, VistaLogin.class);
	
									startActivityForResult(cnlIntent, 0);
	
								}
	
							});
	
							builder1.setNegativeButton("Cancel",
	
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int id) {
	
									Context context = getBaseContext();
	
									cnlIntent = new Intent(context, VistaLogin.class);
	
									startActivityForResult(cnlIntent, 0);
	
								}
	
							});
	
							AlertDialog iscriviti = builder1.create();
	
							iscriviti.show();
	
						}
					} else {
						// With no events and no group, association mode "si" shows a generic error
						// that leads to VistaHomeAssoc. Otherwise MainActivity opens, and this
						// screen finishes only when the login flag is not "si".
						if(GC.getMultiGroupAssoc().equals("si")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									
									ElencoEventi.this);
	
							builder.setMessage("Ops! Sothemething goes wrong.");
	
							builder.setCancelable(false);
							
							builder.setPositiveButton("Ok",
	
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int id) {
	
									Context context = getBaseContext();
	
	
									cnlIntent = new Intent(context, VistaHomeAssoc.class);
	
									startActivityForResult(cnlIntent, 0);
	
								}
	
							});
	
							builder.setNegativeButton("Cancel",
	
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog, int id) {
	
									Context context = getBaseContext();
	
	
									cnlIntent = new Intent(context, VistaHomeAssoc.class);
	
									startActivityForResult(cnlIntent, 0);
	
								}
	
							});
	
							AlertDialog code = builder.create();
	
							code.show();
						}else{
							if(!GC.getLogin().equals("si")){
								SharedPreferenceHelper.initialize(context);
								if(!GC.getPswUser().equals("")){
									SharedPreferenceHelper.save("USER_NAME", GC.getCodNumEvento()+"|"+GC.getUserId_2());
									SharedPreferenceHelper.save("PASSWORD", GC.getPswUser());
								}
								Context context = getBaseContext();
								GC.setMenuPrecendente("elencoeventi");
								cnlIntent = new Intent(context, MainActivity.class);
								startActivityForResult(cnlIntent, 0);
								finish();
							}else{
								Context context = getBaseContext();
								GC.setMenuPrecendente("elencoeventi");
								cnlIntent = new Intent(context, MainActivity.class);
								startActivityForResult(cnlIntent, 0);
							}
						}
					}
				}else{
					// getMenuPrecendente() must be non-null here. Coming from login, the event
					// switches to the notification event unless community, association or Game
					// mode applies. The marker is written for whichever id that mode uses, then
					// this screen finishes.
					if(GC.getMenuPrecendente().equals("login")) {
						
						if(!GC.getCommunity().equals("true") && GC.getMultiGroupAssoc().equals("") && !GC.getTypeEvento().equals("Game")){
							GC.setCodNumEvento(GC.getEventoNotifica());
						}
						
						String evento = GC.getCodNumEvento();
						GC.setConfigurazione(null);
						
						if(GC.getMultiGroupAssoc().equals("")){
							try {
								InternalStorage.writeObject(getApplicationContext(),
										"primodownload" + GC.getEventoNotifica(), "no");
							} catch (IOException e) {

								e.printStackTrace();

							}
						}else{
							try {
								InternalStorage.writeObject(getApplicationContext(),
										"primodownload" + GC.getCodNumEvento(), "no");
							} catch (IOException e) {

								e.printStackTrace();

							}
						}

						Context context = getBaseContext();
						GC.setMenuPrecendente("elencoeventi");
						cnlIntent = new Intent(context, MainActivity.class);
						startActivityForResult(cnlIntent, 0);
						finish();
						
					}else if(GC.getMenuPrecendente().equals("home")) {
						// se arrivo da Home non devo fare nulla

					} else if(!GC.getCodMultidef().equals("true")) {
						// A non-empty previous menu outside multi mode switches to the
						// notification event and opens MainActivity without finishing this screen.
						if (!GC.getMenuPrecendente().equals("")) {
							// oppure vai alla home page
							GC.setCodNumEvento(GC.getEventoNotifica());
							
							String evento = GC.getCodNumEvento();
							GC.setConfigurazione(null);
							

							Context context = getBaseContext();
							GC.setMenuPrecendente("elencoeventi");
							cnlIntent = new Intent(context, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						} else {
							// With an empty previous menu, only association mode switches to the
							// notification event.
							if (!GC.getMultiGroupAssoc().equals("")){
								GC.setCodNumEvento(GC.getEventoNotifica());
								
								String evento = GC.getCodNumEvento();
								GC.setConfigurazione(null);
								

								Context context = getBaseContext();
								GC.setMenuPrecendente("elencoeventi");
								cnlIntent = new Intent(context, MainActivity.class);
								startActivityForResult(cnlIntent, 0);
							}
						}
					}else {
						GC.getCodNumEvento().equals(GC.getEventoNotifica());
					}
				}
			}else{
				// Reached when errorPass is "1" (rejected) or "" (no source read). Both buttons go
				// to VistaLogin.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ElencoEventi.this);

				builder.setMessage("Username or Password are incorrect!");

				builder.setCancelable(false);

				builder.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						Context context = getBaseContext();

						cnlIntent = new Intent(context, VistaLogin.class);

						startActivityForResult(cnlIntent, 0);
					}

				});

				builder.setNegativeButton("Cancel",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						Context context = getBaseContext();

						cnlIntent = new Intent(context, VistaLogin.class);

						startActivityForResult(cnlIntent, 0);

					}

				});

				AlertDialog code = builder.create();

				code.show();
			}
			
			// a questo punto andiamo ad aggiornare adapter

			adapter = new ElencoEventiAdapter();

			for (int i = 0; i < listaEventi.size(); i++) {
				
				Evento item = listaEventi.get(i);
				
				if(!item.getCode().equals(GC.getEventoNotifica())){
					adapter.addItem(item);
				}
				
			}
			
			//<---------inizio le cose per il footer
			
			BottoniBassi bottoniLegend = new BottoniBassi();

			// The footer buttons are built into the activity's root content view.
			bottoniLegend.creaBottoniBassiE(findViewById(android.R.id.content), getResources(), ElencoEventi.this);

			//<---------fine le cose per il footer
			setListAdapter(adapter);

			// Dismisses the spinner that onCreate opened.
			dialog.dismiss();
			
			// The push keys are cleared before navigating so the push opens only once. A next view
			// of "98" also passes the message target to GlobalClass.
			if(openPush != null && openPush.equals("true")){
				SharedPreferences sharedprefs_2 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
				Editor editor = sharedprefs_2.edit();
				editor.putString("openpush", "");
				editor.putString("nextviewPush", "");
    			editor.putString("prossimavista","");
    			editor.commit();
    			
    			if(nextViewPush.equals("98")) {
    				GC.setTargetS(msgTarget);
    			}
				Intent intent = new Intent(context,MainActivity.class);
				intent.putExtra("prossimavista",nextViewPush );
				
				startActivityForResult(intent, 0);
			}
			// The configuration is requested only when none exists yet; AsyncConf shows its own
			// progress dialog while it loads.
			if(GC.getConfigurazione()==null){
				new AsyncConf().execute();
			}
			
		}

	}
}
