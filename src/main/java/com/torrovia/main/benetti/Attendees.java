/*
 * Shows a paged, searchable list of event attendees and, above it, a banner for an exhibitor
 * linked to one of them. onCreate colors the action bar from the configured RGB values, reads a
 * stored download list, checks connectivity and starts FillDataTask. That task fetches page 1 from
 * the XML service, or reads a serialized local copy, keeps entries marked meeting-available and
 * not hidden, drops the logged-in user and fills AttendeeAdapter. Scrolling to the end once
 * isLoading is false starts addData for the next page. The search box rebuilds listaFiltrata and a
 * fresh adapter from listaRelatori, and row taps index listaFiltrata, so it must stay in step with
 * the adapter.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * ListActivity that also listens to list scrolling, so onScroll and onScrollStateChanged drive
 * page loading.
 */
public class Attendees  extends ListActivity implements AbsListView.OnScrollListener  {

	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;

	public Intent cnlIntent = null;
	/**
	 * Set once in onCreate from the active network and passed to the parser; it must also be true,
	 * with a non-empty exhibitor URL, for the banner image to be downloaded.
	 */
	boolean onLine = false;

	Bundle bundle = null;

	private  Context context = null;
	private ListView pLista;

	/**
	 * Page number last requested; each task increments it before building the URL, so FillDataTask
	 * asks for page 1 and every later addData run asks for the next page.
	 */
	private int currentPage = 0;


	private int previousTotal = 0;

	/**
	 * Latest values from onScroll, read by isScrollCompleted to decide whether the last row is on
	 * screen.
	 */
	int currentFirstVisibleItem = 0;
	int currentVisibleItemCount =0;
	int currentTotItem = 0;
	int currentScrollState = 0;

	/**
	 * Starts true so no page load can begin before FillDataTask finishes; each task sets it true
	 * while fetching and false again in onPostExecute.
	 */
	boolean isLoading = true;
	private boolean loading = true;

	/**
	 * Exhibitor shown in the banner and opened by goSponsor; each task overwrites it with the
	 * first exhibitor of every attendee that has one, so the last such attendee in the list wins.
	 */
	Espositore espositore = null;

	DisplayImageOptions options;
	DisplayImageOptions optionsrel;

	private ImageButton btn_back;

	GlobalClass configurazione = null;

	/**
	 * Replaced in onCreate by the list deserialized from the per-event file; it stays empty if
	 * reading fails.
	 */
	List<StoredFiles> listaDownload =  new ArrayList<StoredFiles>();

	/**
	 * Every attendee kept by FillDataTask, used as the source that search filters from.
	 */
	List listaRelatori =  new ArrayList();
	/**
	 * Rows currently shown, in adapter order; onListItemClick reads the tapped entry from it by
	 * position.
	 */
	List listaFiltrata  = new ArrayList();

	List<Attendee> listaRelatoris =  new ArrayList();
	/**
	 * Attendees of the last page fetched by addData.
	 */
	List<Attendee> listaAdd =  new ArrayList();

    /**
     * Search matches before the logged-in user is removed.
     */
    List<Attendee> listaFiltrata2 = new ArrayList();

    logData log;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader imageLoader2;

	private EditText filterText = null;

    @Override
    public void onStart() {
        super.onStart();

        // The activity is about to become visible.
        ((GlobalClass)this.getApplicationContext()).getConfigurazione();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }

	/**
	 * The list view is looked up first because the scroll listener, the adapter and the margins
	 * set later all act on it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendees);

		final GlobalClass c = (GlobalClass) this.getApplicationContext();

		pLista = (ListView)findViewById(android.R.id.list);  //Return the view 
		pLista.setOnScrollListener(this);

        log = c.getLogData(getApplicationContext());

        configurazione = (GlobalClass) getApplicationContext();


		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
		.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
		.showImageOnFail(R.color.sfondo_cella) // resource or drawable
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(0))  
		.build();

		c.stoppamonitor();
		c.stopparanging();

		String codNumEvento =c.getCodNumEvento();

		// Configured color channels are strings, and Integer.parseInt throws NumberFormatException
		// if one is not a decimal integer; both gradient stops use the same color, giving a flat
		// fill.
		int r = Integer.parseInt(c.configurazione.getR());
		int g = Integer.parseInt(c.configurazione.getG());
		int b = Integer.parseInt(c.configurazione.getB());

		GradientDrawable ad = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {Color.rgb(r, g, b),Color.rgb(r, g, b)});



		//imposto sfondo action bar
		getActionBar().setBackgroundDrawable(ad);

		// The title is set once as plain text so getTitle can be wrapped in a span that colors all
		// of it white, then it is set again with that span.
		getActionBar().setTitle("Back");
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(text);

		// The event code is part of the file name, so each event keeps its own download list.
		final File imageFile = new File(getApplicationContext().getFilesDir(), "listaDownload"+codNumEvento);


		FileInputStream fis;
		ObjectInputStream ois = null;
		// Any read failure is only logged, and listaDownload then keeps its empty initial list.
		try {
			fis = new FileInputStream(imageFile);
			ois = new ObjectInputStream(fis);

			listaDownload=  (List<StoredFiles>) ois.readObject();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// When no application configuration is available, the user is sent to MainActivity with
		// prossimavista "0" instead of the list being built.
		if(configurazione==null){
			Context context =  getBaseContext();
			Intent cnlIntent = new Intent(context, MainActivity.class);
			cnlIntent.putExtra("prossimavista", "0");
			startActivityForResult(cnlIntent, 0);
		}else{
			//creo bottoni bassi
			BottoniBassi bb = new BottoniBassi();
			bb.creaBottoniBassi(findViewById(android.R.id.content), getResources(), this);


			context = getApplicationContext();

			// onLine records whether a network is connected or connecting at this moment; nothing
			// in this class refreshes it later.
			ConnectivityManager connectivityManager = (ConnectivityManager) this   .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
				onLine = true;
			} else {
				onLine = false;
			}

			
			// Shown before FillDataTask starts because that task's onPostExecute dismisses it.
			dialog = ProgressDialog.show(this, "Loading...",
    				"Please wait...", true);
    		
			new FillDataTask().execute(); 
			
			final EditText search = (EditText)findViewById(R.id.searchbox); 
			
	
			// Each keystroke rebuilds the filter from scratch: listaRelatori is scanned for a
			// case-insensitive substring match, the logged-in user is removed, and a new adapter
			// replaces the current one.
			search.addTextChangedListener(new TextWatcher() {

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                if (!s.equals("") ){

	                    String query = s.toString().toLowerCase();
	                    listaFiltrata2 = new ArrayList();
	                    listaFiltrata2.clear();
	                    // A match in any of surname, name, getPaese, getCitta, company name or
	                    // company role is enough; for the query "ro", an entry with surname "Moro"
	                    // or role "Product" is kept.
	                    for (int i = 0; i < listaRelatori.size(); i++) {
	                        final Object item = listaRelatori.get(i);
	                        if (item instanceof Attendee) {
	                            Attendee speaker = (Attendee) item;

	                            if(speaker.getSurname().toLowerCase().contains(query) ||  speaker.getName().toLowerCase().contains(query) || 
	                                    speaker.getPaese().toLowerCase().contains(query) || speaker.getCitta().toLowerCase().contains(query) ||
	                                    speaker.getNomeazienda().toLowerCase().contains(query) || speaker.getRuoloazienda().toLowerCase().contains(query)  ){
	                                listaFiltrata2.add(speaker);
	                            }
	                            
	                        }
	                    }


	                    // listaFiltrata is replaced rather than appended to, so row positions keep
	                    // matching the new adapter built below.
	                    listaFiltrata =  new ArrayList();
	                    List<Attendee> lista2 = listaFiltrata2;
	                    listaFiltrata.clear();
	                 
	                    if(lista2.size()>0){
	                        for (Attendee speaker2 : lista2) {
	                            
	                            if(speaker2.getSurname().startsWith("")){
	                                // With no gogo id, every match is listed; otherwise the entry
	                                // whose codrelgogo equals that id prefixed with "a" is
	                                // skipped.
	                                if(log.getGogoId()!=null){
	                                	
	                                	// the logged user is not listed
	                                	if(!(("a"+log.getGogoId()).equals(speaker2.getCodrelgogo()))){
	                                		listaFiltrata.add(speaker2);
	                                	}
	                                    
	                                }else{
	                                    listaFiltrata.add(speaker2);
	                                }
	                            }
	                            
	                        }
	                    }
	                    
	                    // A fresh adapter leaves no rows from the previous query, and pages
	                    // fetched by addData afterwards are appended to it through the same field.
	                    adapter = new AttendeeAdapter();
	                    
	                    for (int i = 0; i < listaFiltrata.size(); i++) {
	                        final Object item = listaFiltrata.get(i);
							if (item instanceof Attendee) {
								Attendee speaker = (Attendee) item;
								adapter.addItem(speaker);
							}
	                    }

	   
	                    setListAdapter(adapter);
	                    adapter.notifyDataSetChanged();
	                }
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	        });

				}

		}

		private ProgressDialog dialog;


	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default: 
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Splits on any single character of delimiters and drops empty tokens, so "a,,b" with ","
	 * gives ["a","b"]; the subject length is only the list's initial capacity.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while(strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return arrLis.toArray(new String[0]);
	}

	/**
	 * Builds a click handler that sets the button gray and then at once to the configured color,
	 * so only the latter is seen, and opens MainActivity with the button's tag as the
	 * prossimavista extra.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
		return new View.OnClickListener() {
			public void onClick(View v) {
				GlobalClass c = (GlobalClass) getApplicationContext();
				int r = c.getR();
				int g = c.getG();
				int b = c.getB(); 
				String prossimavista = (String) button.getTag();
				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(r, g, b));

				System.out.println(prossimavista);
				Context context = getBaseContext(); 
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("prossimavista", prossimavista);
				startActivityForResult(i, 0);
			}
		};  
	}

	/**
	 * Only records the scroll position; whether to load more is decided when the scroll state
	 * changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		currentVisibleItemCount = visibleItemCount;
		currentFirstVisibleItem = firstVisibleItem;
		currentTotItem = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		this.isScrollCompleted();    
	}


	private AttendeeAdapter  adapter = null;

	/**
	 * Fetches more only when an adapter with rows exists, the last visible index reaches the total
	 * and no load is running; with first visible 5, 6 visible and 11 in total, 5+6 >= 11, so
	 * addData starts.
	 */
	private void isScrollCompleted() {
		/*** Loads the next page when the end of the list has been reached ***/
		if(adapter == null) return;

		if(adapter.getCount() == 0){
			return;
		}


		if (currentVisibleItemCount + currentFirstVisibleItem >= currentTotItem && !isLoading ) {

			new addData().execute();

		}
	}



	@Override
	public void onListItemClick(ListView l, View v, int position, long id)  {

		Object item = listaFiltrata.get(position);



		if (item instanceof String) {

		} else {


			CellaTabella t = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);

			Attendee r = (Attendee) item;

			Context context = getBaseContext();
			cnlIntent = new Intent (context, SchedaAttendee.class);

			t.setAttendee(r);
			cnlIntent.putExtra("attendee", t);

			startActivityForResult(cnlIntent, 0);

		}


	}

	

	/**
	 * Used for the exhibitor banner: the first time each URI finishes loading, it fades the image
	 * in over 500 ms and adds a full-width ImageButton showing the bitmap to R.id.layout, which
	 * opens the exhibitor sheet when tapped.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Remembers URIs already shown, so repeat loads are neither animated nor turned into a
		 * second button.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);


					ImageButton button = new ImageButton(context);

					// Scales 60 px of a 1136-px design height to the device: with getAppHeigth
					// 1920, 1920*60/1136 gives 101 after integer division.
					int altezzaSponsor = configurazione.getAppHeigth()*60 / 1136;


					button.setImageBitmap(loadedImage);
					button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246, 242,242),Color.rgb(246, 242,242)}) );

					button.setAdjustViewBounds(true);

					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lparams.leftMargin = 0;
					// The button spans the app width, is 84 + altezzaSponsor tall and sits 84 px
					// below the top of the layout.
					lparams.topMargin = 84;
					lparams.addRule(RelativeLayout.ALIGN_BOTTOM);
					lparams.width = configurazione.getAppWidth() ;
					lparams.height = 84+altezzaSponsor;

					button.setOnClickListener(goSponsor(button));

					button.setLayoutParams(lparams);


					View vi= new View(context);

					RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout); 
					layout.addView(button);

					int height = loadedImage.getHeight();
					int width = loadedImage.getWidth();

					int fin = Math.round(height * ((float) configurazione.getAppWidth() / width));

				}
			}
		}
	}
	
	
	/**
	 * Click handler for the banner; it reads the activity's espositore when clicked rather than
	 * when built, and sends it to SchedaEspositore inside a CellaTabella under "espositore".
	 */
	View.OnClickListener goSponsor(final ImageButton button) {  
		return new View.OnClickListener() {
			public void onClick(View v) {

				CellaTabella t = new CellaTabella(0, null, null, null, null, null, null, null,null, null);

				
				Espositore espositore = Attendees.this.espositore;

				Context context = getBaseContext();

				cnlIntent = new Intent(context, SchedaEspositore.class);
				t.setEspositore(espositore);
				cnlIntent.putExtra("espositore", t);
				startActivityForResult(cnlIntent, 0);


			}
		};  
	}


	/**
	 * Holds attendees and, optionally, String separator rows in mData; mSeparatorsSet stores the
	 * separator positions so getItemViewType can tell the two row kinds apart.
	 */
	class AttendeeAdapter extends BaseAdapter {

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_SEPARATOR2 = 2;
		/**
		 * Two view types are reported, matching the two values getItemViewType returns.
		 */
		private static final int TYPE_MAX_COUNT = 2;

		/**
		 * There is one listener per adapter, so the record of faded-in photos starts over whenever
		 * search or FillDataTask builds a new adapter.
		 */
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();

		private ArrayList mData = new ArrayList();
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

		private LayoutInflater mInflater;

		public AttendeeAdapter() {

			mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader2 = ImageLoader.getInstance();

		}

		/**
		 * Each add notifies the list, so filling n rows triggers n refreshes.
		 */
		public void addItem(final Attendee item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void cleardata() {
			mData.clear();

		} 

		/**
		 * The separator's index is the size minus one after adding, so with 3 items already
		 * present the separator lands at position 3.
		 */
		public void addSeparatorItem(final String item) {
			mData.add(item);
			// save separator position
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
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


		/**
		 * convertView, when given, is a recycled row of the same type as reported by
		 * getItemViewType, so its ViewHolder tag fits the row kind handled below.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			// Photo options: a placeholder while loading and for empty or failed URIs, memory and
			// disk caching, and 90-px rounded corners.
			optionsrel = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.placeholder) // resource or drawable
			.showImageForEmptyUri(R.drawable.placeholder) // resource or drawable
			.showImageOnFail(R.drawable.placeholder) // resource or drawable
			.cacheInMemory(true) 
			.cacheOnDisk(true)  
			.considerExifParams(true) 
			.displayer(new RoundedBitmapDisplayer(90))  
			.build();



			final int realPosition = position;
			ViewHolder holder;

			int rowType = getItemViewType(position);


			System.out.println("getView " + position + " " + convertView + " type = " + rowType);

			// Each row type inflates its own layout and looks up only the views it uses; separator
			// holders get only textView.
			if (convertView == null) {
				holder = new ViewHolder();

				switch (rowType) {
				case TYPE_ITEM:
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.speaker_cella_attendee_meeting, null);
					holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
					holder.login = (ImageView) convertView.findViewById(R.id.online);
					holder.logged = (ImageView) convertView.findViewById(R.id.logged);
					holder.textView = (TextView) convertView.findViewById(R.id.orario); 

					holder.iniziali = (TextView) convertView.findViewById(R.id.iniziali); 
					holder.textView2 = (TextView) convertView.findViewById(R.id.location); 
					holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo); 

					convertView.setTag(holder);

					break;
				case TYPE_SEPARATOR:
					holder = new ViewHolder();

					convertView = mInflater.inflate(R.layout.separator_list_item, null);

					holder.textView = (TextView) convertView.findViewById(R.id.description);

					convertView.setTag(holder);
					break;
				}
			} else {	
				holder = (ViewHolder) convertView.getTag();
			}

			switch (rowType) {
			case TYPE_ITEM:

				Attendee speaker = (Attendee) mData.get(position);

				String url = speaker.getUrl();


				// getUrl must not be null here; an empty URL switches the row to the initials
				// avatar.
				if(!url.equals("")){
					imageLoader.displayImage(url, holder.image,optionsrel,caricaImageRelListener);
					holder.image.setTag(speaker.getUrl());
					holder.iniziali.setText("");

					holder.position = realPosition;

					// Alpha is reset because a recycled row may still carry the random alpha of an
					// initials avatar.
					holder.image.setAlpha(1.0f);

				}else{
					// A transparent image over a rounded rectangle in the configured color forms
					// the avatar, with the initials drawn in white on top.
					holder.image.setImageResource(R.drawable.trasparente);

					GradientDrawable rectangle = new GradientDrawable();
					rectangle.setCornerRadius(90);

					GlobalClass c = (GlobalClass )getApplicationContext();
					Configurazione configurazione = c.getConfigurazione();

					rectangle.setColor(Color.rgb(Integer.parseInt(configurazione.getR()),Integer.parseInt(configurazione.getG()),Integer.parseInt(configurazione.getB())));

					final ThreadLocalRandom  random = ThreadLocalRandom .current();

					// random alpha in [0.3, 0.7), rounded to one decimal
					float t =0.3f;
					float r = 0.7f;

					// Example: nextFloat 0.4 gives 0.4*0.4+0.3 = 0.46; the clamp fires only if
					// float rounding reaches 0.7, replacing it with the next float below 0.7.
					r = random.nextFloat() * (r-t) + t;
					if(r>=0.7f){
						r = Float.intBitsToFloat(Float.floatToIntBits(0.7f)-1);
					}
					// Rounding goes through Float.toString so BigDecimal sees the short decimal
					// form: 0.46 becomes 0.5, 0.649 becomes 0.6, and anything from 0.65 up becomes
					// 0.7.
					BigDecimal bd;
					bd = new BigDecimal(Float.toString(r));
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
					r =  bd.floatValue();

					holder.image.setAlpha(r);

					holder.image.setBackgroundDrawable(rectangle);

					// Initials are the first character of the name, then of the surname, skipping
					// empty parts: name "Xy" and surname "Zw" give "XZ", and a surname alone gives
					// one letter.
					String iniziali ="";
					if(!speaker.getName().equals("")){
						iniziali = iniziali+speaker.getName().substring(0, 1);
					}
					if(!speaker.getSurname().equals("")){
						iniziali = iniziali+speaker.getSurname().substring(0, 1);
					}

					holder.iniziali.setText(iniziali);
					holder.iniziali.setTextColor(Color.WHITE);

					holder.position = position;
				}

				// getLogged "1" shows the online icon and getArrived "1" shows the logged icon;
				// any other value hides them while keeping their space (INVISIBLE).
				if(speaker.getLogged().equals("1")){
					holder.login.setVisibility(ImageView.VISIBLE);
				}else{
					holder.login.setVisibility(ImageView.INVISIBLE);
				}

				if(speaker.getArrived().equals("1")){
					holder.logged.setVisibility(ImageView.VISIBLE);
				}else{
					holder.logged.setVisibility(ImageView.INVISIBLE);
				}




				holder.textView.setText(speaker.getSurname()+" "+speaker.getName()); 

				String ruoloazienda = speaker.getRuoloazienda();
				String nomeazienda = speaker.getNomeazienda();

				speaker.getName().equals("Marta");
				// Both detail lines are cleared first so a recycled row shows no text left from
				// the row it last displayed.
				holder.textView2.setText("");
				holder.textView3.setText("");




				// With no company data only the location line is filled; the location rules are
				// the same in both branches.
				if(ruoloazienda.equals("") && nomeazienda.equals("")){

					// citta "X" and paese "Y" give "X (Y)", paese alone gives "(Y)", citta alone
					// gives "X", and neither leaves the line empty.
					if(!speaker.getCitta().equals("") && !speaker.getPaese().equals("")){
						holder.textView3.setText(speaker.getCitta()+" ("+speaker.getPaese()+")");
					}else if(!speaker.getCitta().equals("") || !speaker.getPaese().equals("") ){

						if(speaker.getCitta().equals("") && !speaker.getPaese().equals("")){
							holder.textView3.setText("("+speaker.getPaese()+")");
						}else{
							holder.textView3.setText(speaker.getCitta());
						}


					}


				}else{


					// A company name with no role is shown alone; every other case joins role and
					// company with a hyphen, so role "R" and company "C" give "R-C".
					if(speaker.getRuoloazienda().equals("") && !speaker.getNomeazienda().equals("")){

						if(!speaker.getRuoloazienda().equals("")){
							holder.textView2.setText(speaker.getRuoloazienda());
						}else{
							holder.textView2.setText(speaker.getNomeazienda());
						}



					}else{
						holder.textView2.setText(speaker.getRuoloazienda()+"-"+speaker.getNomeazienda());
					}



					if(!speaker.getCitta().equals("") && !speaker.getPaese().equals("")){
						holder.textView3.setText(speaker.getCitta()+" ("+speaker.getPaese()+")");
					}else if(!speaker.getCitta().equals("") || !speaker.getPaese().equals("") ){

						if(speaker.getCitta().equals("") && !speaker.getPaese().equals("")){
							holder.textView3.setText("("+speaker.getPaese()+")");
						}else{
							holder.textView3.setText(speaker.getCitta());
						}


					}
				}

				break;
			case TYPE_SEPARATOR:
				String text = (String) mData.get(position);
				holder.textView.setText(text);

				break;
			}


			return convertView;
		}


		private ImageLoadingListener CaricaImmagineRel(){

			return null;

		}


		private class CaricaImmagineRel extends SimpleImageLoadingListener {

			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


				if (loadedImage != null) {

					ImageView imageView = (ImageView) view;

					boolean firstDisplay = !displayedImages.contains(imageUri);

					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);

					}

				}


			}
		}

	}

	/**
	 * Caches a row's child views in its tag so getView skips findViewById on recycled rows;
	 * position records the row last bound.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView iniziali;
		public ImageView login;  
		public ImageView logged;  
		public int position;  

	}

	/**
	 * Fetches and appends one further page; the same entries go to listaFiltrata in doInBackground
	 * and to the adapter in onPostExecute, which keeps tap positions aligned.
	 */
	class addData extends AsyncTask<Object, Object,Object>{


		@Override
		protected void onPreExecute() {
			 // Any dialog still showing is dismissed before the shared field is pointed at the new
			 // one.
			 if (Attendees.this.dialog != null) {  // se dialog è stato abilitato
		            Attendees.this.dialog.dismiss(); // Lo toglie dalla visuale
		        }
			 dialog = ProgressDialog.show(Attendees.this, "Loading...",
			    			"Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) {

			GlobalClass c = (GlobalClass)getApplicationContext();

			String codEvento =c.getCodNumEvento();

			final AttendeesParser s = new AttendeesParser();

			// isLoading stays true until onPostExecute, and isScrollCompleted starts no fetch
			// while it is true.
			currentPage = currentPage+1; 
			isLoading = true;
			listaAdd = new ArrayList<Attendee>();

			try{
				Log.v("inizio parse", "attendees");

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
				String key = "username"+c.getCodNumEvento();
				
				String user = sharedPreferences.getString(key, "");
		        
				int pagina  = currentPage;
				
				String lang = c.getLanguage();
				String token = c.getTokenStaff();
				String passw =  c.getPswUser();
				
				String user2 =  c.getUserId_2();
				
				// Requests ten attendees for the given page with an empty query; the password and
				// user id are percent-encoded with Uri.encode, while the language and token are
				// inserted as they are.
				String url = "https://manage.meetinghub.example/xml/attendee_research.xml?event_id="+c.getCodNumEvento()+"&lang="+lang+"&page="+pagina+"&limit=10&q=&token="+token+"&psw="+Uri.encode(passw)+"&user="+Uri.encode(user2);
				
				
				
				// A parsing exception is only logged, leaving listaAdd as the empty list set
				// above.
				listaAdd = s.caricaOrdinata(url, onLine, getApplicationContext(),user);
			    

				Log.v("fine parse parse", "attendees");

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			final Attendee speaker = new Attendee();

			if(listaAdd.size()>0 && listaAdd.get(0).getSurname().length()>0){
				String letter = listaAdd.get(0).getSurname().substring(0, 1);
			} 

			for (int i = 0; i < listaAdd.size(); i++) {

				Attendee speaker1 = new Attendee();

				speaker1 = listaAdd.get(i);	

				// Every entry is marked meeting-available here, so of the two checks below only
				// the hide flag can exclude it.
				speaker1.setMeetingAv("1");

				if(speaker1.getMeetingAv().equals("1") && speaker1.getHide().equals("0") ){
					// Unlike the search filter, this test is keyed on getUser; when a user is
					// present, the entry whose codrelgogo is "a" plus the gogo id is left out.
					if(log.getUser()!=null){
						if(!(("a"+log.getGogoId()).equals(speaker1.getCodrelgogo()))){
							listaFiltrata.add(speaker1);
						}
					}else{
						listaFiltrata.add(speaker1);
					}

				}

			}

			return true;
		}

		@Override
		protected void onPostExecute(Object results) {

			// Also updates espositore from each added attendee's first exhibitor; isLoading
			// returns to false only after the dialog is dismissed.
			for (int i = 0; i < listaAdd.size(); i++) {
                final Object item = listaAdd.get(i);
                if (item instanceof Attendee) {
				
				Attendee speaker = (Attendee) item;
				if(!speaker.getHide().equals("0")) continue; // only the rows added to listaFiltrata, so taps match

				if(speaker.getEspositori().size()>0){
					espositore = (Espositore) speaker.getEspositori().get(0);
				} 

				if(log.getUser()!=null){
					
					if(!(("a"+log.getGogoId()).equals(speaker.getCodrelgogo()))){
						 adapter.addItem(speaker);
					}
					
				}else{
					 adapter.addItem(speaker);
				}
              }
			} 

			dialog.dismiss(); 
			isLoading = false;
			
		}

	}

	/**
	 * Loads the first page, falling back to a stored list, then builds the adapter and the
	 * exhibitor banner.
	 */
	class FillDataTask extends AsyncTask<Object, Object, Object>{


		@Override
		protected Object doInBackground(Object... params) {

			final GlobalClass c = (GlobalClass)getApplicationContext();


			final String codEvento =c.getCodNumEvento();


			final AttendeesParser s = new AttendeesParser();


			// The first increment makes the initial request page 1.
			currentPage = currentPage+1; 
			isLoading = true;

			try{
				Log.v("inizio parse", "attendees");

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String key = "username"+c.getCodNumEvento();
				
				String user = sharedPreferences.getString(key, "");
		        
				int pagina  = currentPage;
				
				String lang = c.getLanguage();
				String token = c.getTokenStaff();
				String passw =  c.getPswUser();
				
				String user2 =  c.getUserId_2();
				
				String url = "https://manage.meetinghub.example/xml/attendee_research.xml?event_id="+c.getCodNumEvento()+"&lang="+lang+"&page="+pagina+"&limit=10&q=&token="+token+"&psw="+Uri.encode(passw)+"&user="+Uri.encode(user2);
				
				
				
				// Only a null result triggers the stored-list fallback below; a thrown exception
				// leaves the empty initial list in place, so the fallback is skipped.
				listaRelatoris =  s.caricaOrdinata(url, onLine, getApplicationContext(),user);

				Log.v("fine parse parse", "attendees");

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}


			if(listaRelatoris == null){
				// falls back to the locally saved list

				File imageFile = new File(context.getFilesDir(), "Attendees"+codEvento);


				FileInputStream fis;
				ObjectInputStream ois = null;
				try {
					fis = new FileInputStream(imageFile);
					ois = new ObjectInputStream(fis);

					listaRelatoris=  (List<Attendee>) ois.readObject();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// Guarantees a non-null list for the loop below when the stored file is missing or
				// unreadable.
				if(listaRelatoris == null){
					listaRelatoris = new ArrayList<Attendee>();
				}
			}


			final Attendee relatori = new Attendee();

			if(listaRelatoris.size()>0 && listaRelatoris.get(0).getSurname().length()>0){
				String letter = listaRelatoris.get(0).getSurname().substring(0, 1);
			} 

			for (int i = 0; i < listaRelatoris.size(); i++) {

				Attendee speaker = new Attendee();

				speaker = listaRelatoris.get(i);	

				// Keeps entries with getMeetingAv "1" and getHide "0", minus the logged-in user;
				// listaFiltrata then starts as a copy, so search can later replace it while
				// listaRelatori keeps the full set.
				if(speaker.getMeetingAv().equals("1") && speaker.getHide().equals("0")){

					if(log.getUser()!=null){
						if(!(("a"+log.getGogoId()).equals(speaker.getCodrelgogo()))){
							listaRelatori.add(speaker);
						}
					}else{
						listaRelatori.add(speaker);
					}

				}

			}


			listaFiltrata =  new ArrayList(listaRelatori);

			return true;


		}

		@Override
		protected void onPostExecute(Object results) {

			AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();


			adapter = new AttendeeAdapter();

			GlobalClass c1 = (GlobalClass)getApplicationContext();

			// Heights scale from an 800-px design with integer division: for getAppHeigth 1136,
			// breakinleggi is 1136*80/800 = 113, used as the list's bottom margin.
			int defaultHeight = c1.getAppHeigth();
			int breakinleggi =  defaultHeight*80 / 800;
			int peso =  defaultHeight*50 / 800;


			for (int i = 0; i < listaFiltrata.size(); i++) {
                final Object item = listaFiltrata.get(i);
                if (item instanceof Attendee) {
				
				Attendee speaker = (Attendee) item;


				if(speaker.getEspositori().size()>0){
					espositore = (Espositore) speaker.getEspositori().get(0);
				} 

				// Applying the same test used when listaRelatori was built keeps the adapter the
				// same length and order as listaFiltrata.
				if(log.getUser()!=null){
					if(!(("a"+log.getGogoId()).equals(speaker.getCodrelgogo()))){
						 adapter.addItem(speaker);
					}
					
				}else{
					 adapter.addItem(speaker);
				}
                
            }

			}

			// Three layouts: online with an exhibitor image URL, a downloaded banner with list top
			// margin altezzaSponsor+65; any other exhibitor, a drawn banner with icon and name; no
			// exhibitor, only the bottom margin.
			if(espositore!=null){

				if(onLine && !espositore.getUrl().equals("")){

					int altezzaSponsor = configurazione .getAppHeigth()*60 / 1136;

					// This ImageView is never attached; it only gives the loader a target, and
					// AnimateFirstDisplayListener adds the visible button when the bitmap arrives.
					ImageView img = new ImageView(context);
					imageLoader.displayImage(espositore.getUrl(), img, options, listener);

					ViewGroup.MarginLayoutParams listMarginParams = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			        listMarginParams.setMargins(0, altezzaSponsor+65, 0, 0);


				}else{
					// With getAppHeigth 1136 this is 30, making the button 90+30 = 120 tall and
					// the list's top margin 30+95 = 125.
					int altezzaSponsor = configurazione.getAppHeigth()*30 / 1136;

					ImageButton button = new ImageButton(context);

					button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246, 242,242),Color.rgb(246, 242,242)}) );

					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					lparams.addRule(RelativeLayout.ALIGN_BOTTOM);

					button.setOnClickListener(goSponsor(button));

					button.setLayoutParams(lparams);

					// These margins are set on the object already passed to setLayoutParams, and
					// setLayoutParams is called again below so the button picks them up.
					lparams.leftMargin = 0;
					lparams.topMargin = 90;
					lparams.addRule(RelativeLayout.ALIGN_BOTTOM);
					lparams.width = configurazione.getAppWidth();
					lparams.height = 90+altezzaSponsor;


					button.setLayoutParams(lparams);

						
					View vi2= new View(context);

					RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout); 
					layout.addView(button);
					
					// A 50x50 icon is placed 20 px from the left, and the exhibitor name 80 px
					// from the left, both near the banner's top.
					lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.ALIGN_BOTTOM);
					
					lparams.leftMargin = 20;
					lparams.topMargin = 90;
					lparams.width = 50;
					lparams.height = 50;

					ImageView iv=new ImageView(context);
					
					iv.setLayoutParams(lparams);
					
					// Looks the drawable up by name at run time; getIdentifier returns 0 when no
					// resource of that name exists.
					iv.setImageResource(getResources().getIdentifier(getPackageName()+":drawable/iconag6"  , null, null));

					layout.addView(iv);
					
					lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.ALIGN_BOTTOM);

					
					lparams.leftMargin = 80;
					lparams.topMargin = 95;
					lparams.width = 200;
					lparams.height = 50;
					
					TextView tv = new TextView(context);
					tv.setLayoutParams(lparams);
					
					tv.setText(espositore.getName());
		        	tv.setTextColor(Color.rgb(85, 85, 85));
		        	
		        	layout.addView(tv);
		        	
		        	ViewGroup.MarginLayoutParams listMarginParams = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
		        	listMarginParams.setMargins(0, altezzaSponsor+95, 0, breakinleggi);

				}


			}else{

				ViewGroup.MarginLayoutParams listMarginParams = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
				listMarginParams.setMargins(0, 0, 0, breakinleggi);

			}


			// Attaching the adapter and clearing isLoading together enable scroll-driven paging
			// from here on.
			setListAdapter(adapter);

			isLoading = false;

			dialog.dismiss(); 

		}




	}
	

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

}
