/*
 * Shows the meetings of the current event as a list, newest first, and opens a meeting's detail
 * screen when its row is tapped. onCreateView sets the image display options, records whether a
 * network connection exists and reads the logged-in user. onResume starts a FillDataTask whenever
 * no load is running. The task fills listaMeeting in the background, either from an XML feed or
 * from a serialized copy in the app's files directory. Its onPostExecute flattens every Evento's
 * meetings into listaMeetingU, sorts them and hands them to ListAdapter. If there are no meetings,
 * a placeholder row with sender name "alert" shows a hint instead.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.parser.Meeting.Meeting;
import com.torrovia.parser.Meeting.MeetingParser;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.espositori.Espositore;
import info.parser.login.Evento;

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
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ElencoMeeting extends ListFragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Set to the application context in onCreateView and onResume. It is static so that the static
	 * AnimateFirstDisplayListener can cast it to GlobalClass. The task uses it for the files
	 * directory, and getView uses it as well.
	 */
	static Context context;
	Espositore espositore = null;
	private ListAdapter adapter;

	/**
	 * Set in onCreateView from the active network. The task reads it to choose between the network
	 * feed and the local file, and onResume reads it to decide on the update check.
	 */
	boolean onLine = false;
	GlobalClass configurazione = null;
	/**
	 * Holds the events returned by the parser or read from the cache file; each Evento carries its
	 * own list of meetings.
	 */
	List<Evento> listaMeeting = new ArrayList<Evento>();
	List listaConfig = null;
	List listaFiltrata = null;
	View rootView = null;
	int titlebarheight;
	int navbarheight;
	int heightscreen;
	int widthscreen;
	int stabarheight;
	List<Place> listaFiltrata2 = new ArrayList<Place>();
	/**
	 * Flat list of meetings in the order shown on screen. onPostExecute adds exactly these items
	 * to the adapter in the same order, so onListItemClick can index it by the clicked row's
	 * position.
	 */
	List<Meeting> listaMeetingU = new ArrayList<Meeting>();
	private ListView pLista;
	private ImageButton btn_back;
	private ProgressDialog dialog;
	/**
	 * Kept so that onResume starts a new load only when no task exists yet or the previous one has
	 * finished.
	 */
	private FillDataTask fillTask = null;
	private EditText filterText = null;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	public Intent cnlIntent = null;
	Bundle bundle = null;
	// Create imageloader to cache images
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced in onCreateView by the user from config.getLogData. getView compares this user's
	 * full name with a meeting's sender to choose the "Me: " prefix.
	 */
	logData user;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;

	@Override
	public void onResume() {

		super.onResume();
		GlobalClass configurazione = ((GlobalClass) getActivity()
				.getApplicationContext());
		// When the global configuration is missing, MainActivity is started with prossimavista
		// "0". The method does not return here, so the load and update check below still run.
		if (configurazione.getConfigurazione() == null) {
			Intent cnlIntent;
			Context nownow = getActivity().getBaseContext();
			String prossimavista = "0";
			cnlIntent = new Intent(nownow, MainActivity.class);
			cnlIntent.putExtra("prossimavista", prossimavista);
			startActivityForResult(cnlIntent, 0);

		}

		// These lists are rebuilt on every resume that starts a new load because onPostExecute appends to listaMeetingU.
		// Reusing the old list would repeat every meeting each time the fragment comes back.
		if (fillTask == null || fillTask.getStatus() == AsyncTask.Status.FINISHED) {
		listaMeeting = new ArrayList<Evento>();
		listaMeetingU= new ArrayList<Meeting>();
		listaFiltrata2 = new ArrayList<Place>();
		// This dialog stays up until onPostExecute dismisses it after the adapter is set.
		dialog = ProgressDialog.show(getActivity(), "Loading...",
				"Please wait...", true);
		fillTask = new FillDataTask();
		fillTask.execute();
		}

		// aggiorna Dati - nel caso li avesse modificati
		
		context = getActivity().getApplicationContext();
		
		// The update check runs only when the configuration asks for it and the last onCreateView
		// saw a connection. The stored value under "localprog" plus the event code is passed to
		// CheckUpdate; if reading it throws, null is passed instead.
		if (configurazione.getAskU() && onLine == true) {

		
            String localprogS = null;
            String codNum= configurazione.getCodNumEvento();     
            try {
					localprogS = (String) InternalStorage.readObject(context,"localprog" + codNum );
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
                CheckUpdate verify = new CheckUpdate(context,
                        onLine,getFragmentManager(), localprogS,getActivity());
                verify.CheckVal();  
                  
			
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		GlobalClass configurazione = ((GlobalClass) getActivity()
				.getApplicationContext());
		// Same redirect as in onResume: a missing configuration sends the user to MainActivity
		// with prossimavista "0".
		if (configurazione.getConfigurazione() == null) {
			Intent cnlIntent;
			Context nownow = getActivity().getBaseContext();
			String prossimavista = "0";
			cnlIntent = new Intent(nownow, MainActivity.class);
			cnlIntent.putExtra("prossimavista", prossimavista);
			startActivityForResult(cnlIntent, 0);

		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		 configurazione = ((GlobalClass) getActivity()
				.getApplicationContext());
		 
		 configurazione.stoppamonitor(); 
		 configurazione.stopparanging();

		// **********************************
		// DISPLAY OPTIONS IMGAE
		// **********************************
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella)
				.showImageForEmptyUri(R.color.sfondo_cella)
				.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(15)).build();

		// The first set of options (radius 15, a colour while loading) is for the meeting icon.
		// This set, with radius 90 and a placeholder drawable, is for the sender photo. Both sets
		// cache in memory and on disk and honour EXIF orientation.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(90)).build();

		rootView = inflater.inflate(R.layout.locations, container, false);

		if (configurazione == null) {
			Intent cnlIntent;
			Context nownow = getActivity().getBaseContext();
			String prossimavista = "0";
			cnlIntent = new Intent(nownow, MainActivity.class);
			cnlIntent.putExtra("prossimavista", prossimavista);
			startActivityForResult(cnlIntent, 0);

		}

		else {
			GlobalClass config = ((GlobalClass) getActivity()
					.getApplicationContext());
			String menuPrecendente = config.getMenuPrecendente();

			// When the previous menu was "profilo", the drawer is locked through the host
			// MainActivity; the cast assumes that activity is the host. Any other value does
			// nothing.
			switch (menuPrecendente) {
			case "profilo":
				MainActivity mainActivity = ((MainActivity) getActivity());
				mainActivity.lockDrawer();
				break;
			default:
				break;
			}

			config.getMyProfile();
			config.getTotBtn();

			context = getActivity().getApplicationContext();

			ConnectivityManager connMgr = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// A connection that is still being set up also counts as online, so the task will try
			// the network first.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				onLine = true;
			} else {
				onLine = false;
			}
			
			ListView listView = (ListView) rootView.findViewById(android.R.id.list);
	        
	        
		       
	        // setMargins takes pixels, so this gives the list an 80-pixel bottom margin. The cast
	        // assumes the list's parent uses margin-aware layout params.
	        ViewGroup.MarginLayoutParams marginParams= (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
	        marginParams.setMargins(0, 0, 0,80);

		

		}
		
		 GlobalClass config = ((GlobalClass) getActivity()
					.getApplicationContext());
		 user= new logData();
		 user= config.getLogData(getActivity().getApplicationContext());

		return rootView;

		// END ON CREATE
	}
	
    /**
     * Splits subject on any single character in delimiters, and StringTokenizer drops empty
     * tokens. For example, "a,,b;c" with ",;" gives ["a","b","c"]. The list's initial capacity is
     * the subject length, which bounds the token count.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
        while (strTkn.hasMoreTokens())
            arrLis.add(strTkn.nextToken());
        return arrLis.toArray(new String[0]);
    }
	
	

	/**
	 * Builds a click listener that reads the button's tag as the target view key. It resets the
	 * button background to the configured RGB colour and starts MainActivity with that key as
	 * prossimavista.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				GlobalClass config = ((GlobalClass) getActivity()
						.getApplicationContext());
				int r = config.getR();
				int g = config.getG();
				int b = config.getB();
				String next = (String) button.getTag();
				button.setBackgroundColor(Color.LTGRAY);
				button.setBackgroundColor(Color.rgb(r, g, b));

				System.out.println(next);
				Intent cnlIntent;
				Context nownow = getActivity().getBaseContext();

				String prossimavista = next;
				cnlIntent = new Intent(nownow, MainActivity.class);
				cnlIntent.putExtra("prossimavista", prossimavista);
				startActivityForResult(cnlIntent, 0);

			}
		};
	}
	
	



	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes listaMeetingU, which matches the adapter row for row. The
		// placeholder row has sender name "alert" and does nothing when tapped.
		Meeting item = listaMeetingU.get(position);
		String testo =item.getSender_name();
		if (testo.equals("alert")){
			
		}else{
		Context nownow = getActivity().getBaseContext();
		cnlIntent = new Intent(nownow, DettaglioMeeting.class);	
		// The whole Meeting object goes into the intent extra, so Meeting must be Serializable or
		// Parcelable.
		cnlIntent.putExtra("meeting", item );		
		startActivityForResult(cnlIntent, 0);
		}
	}

	/**
	 * Row taps reach onListItemClick through ListFragment; this callback does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Builds a listener that wraps the current espositore field in a CellaTabella built with all
	 * other arguments null. It passes the wrapper as "espositore" to SchedaEspositore.
	 */
	View.OnClickListener goSponsor(final ImageButton button) {
		return new View.OnClickListener() {
			public void onClick(View v) {

				CellaTabella cella = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				Espositore exp = espositore;

				Context nownow = getActivity().getBaseContext();

				cnlIntent = new Intent(nownow, SchedaEspositore.class);
				cella.setEspositore(exp);
				cnlIntent.putExtra("espositore", cella);

				startActivityForResult(cnlIntent, 0);

			}
		};
	}

	/**
	 * Raw AsyncTask. doInBackground runs off the UI thread and only assigns listaMeeting;
	 * onPostExecute runs on the UI thread and builds the list from it.
	 */
	@SuppressWarnings("rawtypes")
	class FillDataTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... args) {

			GlobalClass config = ((GlobalClass) getActivity()
					.getApplicationContext());

			MeetingParser parser = new MeetingParser();
	    	
			// chiamata al mainParser
			if (onLine == true) {

				try {
					
					// The feed URL carries the event code, the language and the user id. Only the
					// user id is URL-encoded with Uri.encode.
					String percorso = "https://manage.agenda-service.example/xml/meetings.xml?event_id="
							+ config.getCodNumEvento() + "&lang="+config.getLanguage()+"&email="+Uri.encode(config.getUserId_2());
					

					listaMeeting = parser.carica(
							percorso, onLine, context);
				} catch (ParserConfigurationException e) {
					// A parser configuration failure only prints the trace, leaving listaMeeting
					// as the empty list onResume created.
					e.printStackTrace();
				} catch (IOException e) {

					// carica in locale
					ObjectInputStream input = null;
					// Any IOException from the network load falls back to the file "meeting" plus
					// the event code in the files directory. The same read is used when offline.
					String codNum = config.getCodNumEvento();

					FileInputStream fin = null;
					File fileMeeting = new File(context.getFilesDir(), "meeting"
							+ codNum);

					// Make sure the file is there and has something in it
					try {
						fin = new FileInputStream(fileMeeting);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					// Each step runs only if the previous one produced a stream, so a missing or
					// corrupt file leaves listaMeeting empty.
					if (fin != null) {
						try {
							input = new ObjectInputStream(fin);
						} catch (StreamCorruptedException e2) {
							e2.printStackTrace();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					if (input != null) {
						try {
							// The file must hold a serialized List of Evento; the cast is
							// unchecked.
							listaMeeting = (List<Evento>) input.readObject();
						} catch (OptionalDataException e1) {
							e.printStackTrace();
						} catch (IOException e1) {
							e.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e.printStackTrace();
						}
					}

				} catch (SAXException e) {
					e.printStackTrace();
				}
			}

			else {
				// carica in locale
				ObjectInputStream input = null;
				// Offline path: the same cached file read as the IOException fallback above, with
				// the same null checks between steps.
				String codNum = config.getCodNumEvento();

				FileInputStream fin = null;
				File fileMeeting = new File(context.getFilesDir(), "meeting"
						+ codNum);

				// Make sure the file is there and has something in it
				try {
					fin = new FileInputStream(fileMeeting);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				if (fin != null) {
					try {
						input = new ObjectInputStream(fin);
					} catch (StreamCorruptedException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				if (input != null) {
					try {
						listaMeeting = (List<Evento>) input.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}

			}
			// onPostExecute does not use this result; it reads listaMeeting directly.
			return true;
		}

		// END DO BCK------------------------------------------------
		@Override
		protected void onPostExecute(Object result) {
			// If the fragment is no longer attached, no adapter is built.
			if (getActivity() == null) {
				return;
			}

			AnimateFirstDisplayListener animat = new AnimateFirstDisplayListener();
			// A new adapter is built for each load, and this local adapter is the one set on the
			// list.
			ListAdapter adapter = new ListAdapter(getActivity().getBaseContext()); 
			
			// Flattens the events in order. For example, events holding 2 and 1 meetings give 3
			// entries before sorting.
			for (int m = 0; m < listaMeeting.size(); m++) {
				Evento event = listaMeeting.get(m);
				if (event.getMeetings().size() > 0) {
					for (int n = 0; n < event.getMeetings().size(); n++) {
						Meeting meet = (Meeting) event.getMeetings().get(n);
						listaMeetingU.add(meet);
						
					}
				}
			}
			
			// Compares the raw datetime strings in reverse. With the "yyyy-MM-dd HH:mm:ss" form
			// that getView parses, text order equals time order, so later meetings come first.
			Comparator<Meeting> comparator = Collections.reverseOrder(new Comparator<Meeting>() {
		        @Override
		        public int compare(Meeting left, Meeting right) {
		            return left.getDatetime().compareTo(right.getDatetime());
		        }
		    });
			
			Collections.sort(listaMeetingU, comparator);
			
			// The hint is in Italian only for language "it"; every other language gets the English
			// text.
			if (listaMeetingU.size() == 0) {

				  String text;
			      String language = ((GlobalClass) getActivity().getApplicationContext())
			             .getLanguage();
				  if(language.equals("en"))
					  text="Request your first Meeting by clicking the '+' button at the top right of the screen";
			      else if (language.equals("it"))
					  text="Crea il tuo primo Meeting cliccando il bottone '+' in alto a destra dello schermo ";
			      else
					  text="Request your first Meeting by clicking the '+' button at the top right of the screen";
						    	  	
				// Sender name "alert" marks this placeholder, and its text travels in the surname
				// field. It is also added to listaMeetingU, so a click on row 0 finds it.
				Meeting nuovo = new Meeting();
				nuovo.setSender_name("alert");
				nuovo.setSender_surname(text);
				listaMeetingU.add(nuovo);
				adapter.addItem(nuovo);

			} else {
				// Adding in list order keeps adapter positions equal to listaMeetingU indexes.
				for (int m = 0; m < listaMeetingU.size(); m++) {
					adapter.addItem(listaMeetingU.get(m));
				}
			}
	
			setListAdapter(adapter);
			dialog.dismiss();
			GlobalClass config = ((GlobalClass) getActivity()
					.getApplicationContext());
 
		}
	}
	
	
	
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list is shared by every instance for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					// Relies on the static context having been set to the GlobalClass application
					// context.
					GlobalClass config = ((GlobalClass) context);
					String codNum = config.getCodNumEvento();

				}
			}
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById. Alert rows
	 * fill only textView, and separator rows only textView.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView status;
		public ImageView imageView;
		public ImageView imageView2;

	}
	
	
	 /**
	  * mData holds Meeting rows and, through addSeparatorItem, Type rows. mSeparatorsSet stores
	  * the indexes of the separators.
	  */
	 class ListAdapter extends BaseAdapter {

		 private static final int TYPE_ITEM = 0;
	        private static final int TYPE_SEPARATOR = 1;
	        private static final int TYPE_ALERT= 2;
	        /**
	         * Two view types are reported, item and separator; the alert row is drawn under the
	         * item type with its own layout.
	         */
	        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		private LayoutInflater mInflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	    private ArrayList mData = new ArrayList();
	    private TreeSet mSeparatorsSet = new TreeSet();

	    /**
	     * The context argument is not used; the inflater comes from the host activity.
	     */
	    public ListAdapter(Context context) {
	       
	    	
	    	  mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    

	    public void addItem(Meeting item) {
	          mData.add(item);
	          
	        
	        notifyDataSetChanged();
	    }

	    public void addSeparatorItem(Type item) {
	          mData.add(item);
	          
	          // Records the index the separator just took. For example, after three items, a
	          // separator lands at index 3.
	          mSeparatorsSet.add(mData.size() - 1);
	        notifyDataSetChanged();
	    
	    }
	    
	 

	    @Override
	    public int getItemViewType(int position) {
	         // Positions listed in mSeparatorsSet are separators; every other position is an item.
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
	    
	    

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {	  
	    	final int type = getItemViewType(position);   
	    	System.out.println("getView " + position + " " + convertView + " type = " + type);	    	
	    	// The entry is cast to Meeting before the type switch.
	    	Meeting casella=(Meeting) mData.get(position);
	        ViewHolder holder = null;	        
	        // A new row is inflated only when there is no view to recycle. For item rows, the
	        // layout depends on whether the meeting is the "alert" placeholder.
	        if (convertView == null) {
	      	   holder = new ViewHolder();
	           switch (type) {
	               case TYPE_ITEM:
	            	   if(!casella.getSender_name().equals("alert")){
	            	   convertView = mInflater.inflate(R.layout.elencomeeting_cella_meeting, null);	            
	   	            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);	   	            
	   	            holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);	   	           
	   	            holder.textView = (TextView) convertView.findViewById(R.id.data);
	   	            holder.textView2 = (TextView) convertView.findViewById(R.id.notifica);	   	           
	   	            holder.textView3 = (TextView) convertView.findViewById(R.id.titolo_evento);
	   	            holder.textView4 = (TextView) convertView.findViewById(R.id.date);
	   	            holder.status = (TextView) convertView.findViewById(R.id.status);
	            	   }	            
	   	            else{ convertView = mInflater.inflate(R.layout.elencomeeting_cella_alert, null);	            
		   	            holder.textView = (TextView) convertView.findViewById(R.id.data);
		   	            
	            	   }
	                   break;
	               case TYPE_SEPARATOR:
	                   convertView = mInflater.inflate(R.layout.separator_list_item, null);
	                   holder.textView = (TextView) convertView.findViewById(R.id.description);	                  
	                   break;
	           }	           
	           convertView.setTag(holder);
	       } else {
	           holder = (ViewHolder)convertView.getTag();
	       }
	        
	        switch (type) {
	        
	        
            case TYPE_ITEM:
            	if(!casella.getSender_name().equals("alert")){
          	GlobalClass config = ((GlobalClass) context);          	
    		Meeting item = (Meeting) mData.get(position);			
    		
    		String nomeMio=  item.getSender_name()+" "+item.getSender_surname();
    		String nomeLoro=  item.getRecipient_name()+" "+item.getRecipient_surname();
    		String nomeLoroPrefisso="";
    		// If the logged-in user's "name surname" equals the sender's, the other party is the
    		// recipient and the prefix is "Me: ". Otherwise the row shows the sender, with the
    		// prefix "FirstName:".
    		if((user.getNome() + " " + user.getCognome()).equals(nomeMio)){
    			nomeLoro= item.getRecipient_name() + " "+ item.getRecipient_surname();
    			nomeLoroPrefisso="Me: ";
    		}
    		else{
    			nomeLoroPrefisso=item.getSender_name() +":";
    			nomeLoro=  item.getSender_name()+" "+item.getSender_surname();
    		}
 
            // The meeting icon goes into imageView2 with the small-radius options, and the sender
            // photo into imageView with the round placeholder options.
            imageLoader.displayImage(item.getIcon(), holder.imageView2, options,
               		 animateFirstListener);
            imageLoader.displayImage(item.getSender_photo(), holder.imageView, options2,
               		 animateFirstListener);      

          
 		
    		holder.textView.setText("Meeting with: "+nomeLoro);
    		holder.textView2.setText(nomeLoroPrefisso +item.getSubject());
    		holder.textView3.setText(item.getEvent_title());
    		
      
    		
    		   String dtStart = item.getDatetime();
    		    // The stored "yyyy-MM-dd HH:mm:ss" value is shown as "dd/MM/yy - HH:mm", so
    		    // seconds are dropped: 14:07:59 appears as 14:07.
    		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		    Date date = null;
				try {
					date = format.parse(dtStart);
				} catch (ParseException e) {
					e.printStackTrace();
				}
    		    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy - HH:mm");
    		    String tempo = df.format(date);
    		    
    	        holder.textView4.setText(tempo);
    			holder.textView4.setAlpha(0.5f);
    			
    			// Status "1" shows Accepted, "0" Pending and "2" Declined, each with its own
    			// colour resource. Any other value leaves the text and background the view already
    			// had.
    			if(item.getStatus().equals("1")){
    				holder.status.setText("Accepted");
    				holder.status.setBackgroundResource(R.color.in);    			             		     				
       				}
    			if(item.getStatus().equals("0")){
       			holder.status.setText("Pending");
       			holder.status.setBackgroundResource(R.color.in_out);
       			}
    			if(item.getStatus().equals("2")){
       			holder.status.setText("Declined");
       			holder.status.setBackgroundResource(R.color.out);
       			}
    			holder.status.setTextColor(Color.rgb(255,255,255));
  					
            	}else{   

		       // The placeholder's hint text is stored in the sender surname.
		       holder.textView.setText(casella.getSender_surname());
		       }
        	  
                break;
            case TYPE_SEPARATOR:
           // Separator rows show the type name of the Type stored at that position.
           Type item = (Type) mData.get(position);			
    		holder.textView.setText(item.getType());	      
                break;
        }
	        
	        
	        

	        return convertView;
	    }

		
	}
	
	
	

}
