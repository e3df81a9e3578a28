/*
 * A search screen that lists mixed event items (speakers, attendees, sessions, program entries,
 * places, exhibitors) and narrows them as the user types. onCreateView builds the image options,
 * checks connectivity, shows a progress dialog and starts FillDataTask. That task loads the
 * combined list from a serialized cache in the app's files directory, or rebuilds it from per-type
 * cache files, then drops some entries and stores the result in the application object. Each
 * keystroke filters listaFiltrata into listaFiltrata2 and rebuilds the adapter from it, so tap
 * positions index listaFiltrata2, and a tap opens a detail activity chosen by the row's type
 * letter. When the application holds no configuration, MainActivity is started with
 * "prossimavista" set to "0".
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Registered as an item-click listener, but its onItemClick body is empty, so list taps are
 * handled through the ListFragment's onListItemClick.
 */
public class Cerca extends ListFragment implements AdapterView.OnItemClickListener {
	 
	/**
	 * Replaced by a new instance on every search-text change and handed to the list in
	 * onPostExecute, so it only ever holds the rows of the latest filter.
	 */
	private RelatoreAdapter adapter;
	private ImageButton btn_back;
	private ListView pLista;
	/**
	 * Shared by every click handler below; each handler overwrites it with the intent it is about
	 * to start.
	 */
	public  Intent cnlIntent = null;
	/**
	 * Set once in onCreateView from the active network state; onPostExecute reads it to choose
	 * between loading the exhibitor image and drawing a plain banner.
	 */
	boolean onLine = false;
	Bundle bundle  = null;
	Context context  = null;
	View rootView    = null;
	
	/**
	 * Gathers the per-type lists in FillDataTask before they are written to the combined cache
	 * file; it is appended to, never cleared.
	 */
	private List<CellaTabella> listaCerca = new ArrayList<CellaTabella>();
	Espositore espositore        = null;
	GlobalClass configurazione = null;
	List<CellaTabella> listaRelatori = null;
	/**
	 * Full searchable list produced by FillDataTask; every search scans this list.
	 */
	List<CellaTabella> listaFiltrata  = new ArrayList<CellaTabella>();
	/**
	 * Current matches of the search text; onListItemClick indexes into it by list position.
	 */
	List<CellaTabella> listaFiltrata2 = new ArrayList<CellaTabella>();
	/**
	 * Shared image loader singleton, used in onPostExecute for the exhibitor image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
 	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
 	private EditText filterText = null;
 	/**
 	 * Shown in onCreateView before the background load starts and dismissed at the end of
 	 * onPostExecute.
 	 */
 	private ProgressDialog dialog;
 	
 	public Cerca() {
		
   }
 
	/**
	 * Runs on every resume, not only the first one, so losing the configuration at any time sends
	 * the user to MainActivity with next view "0".
	 */
	@Override
	public void onResume() { 
		super.onResume();
		if(((GlobalClass) getActivity().getApplicationContext()).getConfigurazione()==null) { 
			 Context contest = getActivity().getBaseContext(); 
			 Intent it = new Intent(contest,MainActivity.class);
			 it.putExtra("prossimavista", "0"); 	
			 startActivityForResult(it,0);
		 }
		
	}
 
	@Override
	public void onStart() {
		super.onStart();
		Configurazione configurazione = ((GlobalClass) getActivity().getApplicationContext()).getConfigurazione();
	}

	/**
	 * Builds the screen, starts the background load and wires the search box; the returned view is
	 * also kept in rootView because the task and listeners later look up layout children in it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		this.configurazione = (GlobalClass)getActivity().getApplicationContext(); 
		// Called on every view creation; the matching lanciamonitor call happens in
		// FillDataTask.onPostExecute once loading ends.
		this.configurazione.stoppamonitor();
		this.configurazione.stopparanging();
		
		rootView    = inflater.inflate(R.layout.speaker, container, false);
		if(configurazione==null) { 
			 Context contest = getActivity().getBaseContext();
			 Intent it = new Intent(contest,MainActivity.class);
			 it.putExtra("prossimavista", "0"); 	
			 startActivityForResult(it,0);
		 } else { 
			 
			 // Row images use the cell background colour while loading, for an empty URI and on
			 // failure, are cached in memory and on disk, and have corner radius 0. This must be
			 // built before the task starts because onPostExecute passes it to displayImage.
			 options = new DisplayImageOptions.Builder()
		       .showImageOnLoading(R.color.sfondo_cella)
		       .showImageForEmptyUri(R.color.sfondo_cella)
		       .showImageOnFail(R.color.sfondo_cella)
		       .cacheInMemory(true)
		       .cacheOnDisk(true)
		       .considerExifParams(true)
		       .displayer(new RoundedBitmapDisplayer(0))
		       .build();
		     
			 // The bottom button bar is only created when the application reports at least one
			 // button.
			 if(((GlobalClass) getActivity().getApplicationContext()).getTotBtn() > 0) { 
				 BottoniBassi barra = new BottoniBassi();	
				 barra.creaBottoniBassi(rootView, getResources(), getActivity()); 
			 }
			
			 this.context = getActivity().getApplicationContext();
			 // A null active network counts as offline, as does a network that is neither
			 // connected nor connecting.
			 ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
			 if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				    onLine = true;
				} else { 
				    onLine = false;
				}
			 // The dialog must exist before execute, since onPostExecute dismisses it.
			 dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
			 new FillDataTask().execute();
           
			 // Filtering happens in onTextChanged; the before and after callbacks do nothing.
			 final EditText locationSearchTextView = (EditText) rootView.findViewById(R.id.searchbox);  
			 locationSearchTextView.addTextChangedListener(new TextWatcher() {

				 @Override
				 public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
					     
					   // Clearing the box leaves both the match list and a fresh adapter empty, so
					   // an empty search shows no rows and onListItemClick still finds positions
					   // in step with what is shown.
					   if(cs.toString().equals("")) { 
						    listaFiltrata2 = new ArrayList<CellaTabella>(); //ricreo listafiltrata2
						    listaFiltrata2.clear(); //pulisco listaFiltrata2 
						   
						    adapter = new RelatoreAdapter(); //ricreo adapter 
							 setListAdapter(adapter); ///ricreo listadapater 
							 adapter.notifyDataSetChanged(); 
					   } else { 
						   
						   listaFiltrata2 = new ArrayList<CellaTabella>(); //ricreo listafiltrata2
						   listaFiltrata2.clear(); //pulisco listaFiltrata2
						  
						   // Linear scan of the full list on every keystroke; the order of matches
						   // follows the order of listaFiltrata.
						   for(int i=0;i<listaFiltrata.size();i++) { 
								
								CellaTabella temp = listaFiltrata.get(i);	
								
								String you = temp.getCerca();
								// A row matches when its lowercased search text contains the typed
								// text as typed, or its unchanged text does. For example, with
								// search text "Rossi Mario": typing "ross" matches the lowercased
								// form, "Ross" matches the unchanged form, and "ROSS" matches
								// neither. getCerca must not return null.
								if(you.toLowerCase().contains(cs) || you.contains(cs)) { 
									listaFiltrata2.add(temp);
								}
									
						   }
						   
						    // The adapter is rebuilt from listaFiltrata2 in the same order, which
						    // keeps adapter position i equal to listaFiltrata2 index i; addItem
						    // notifies once per row here.
						    adapter = new RelatoreAdapter();
						    for(int i=0;i<listaFiltrata2.size();i++) {
								   CellaTabella temro = listaFiltrata2.get(i);
								   adapter.addItem(temro);
							}
							
						  
					        // Setting a new adapter replaces the list contents; the extra notify
					        // refreshes it again.
					        setListAdapter(adapter);   
					        adapter.notifyDataSetChanged();
					        
					   }
						      
					
				   }
			
				   @Override
				   public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
						
				   }
					
				   @Override 
				   public void afterTextChanged(Editable arg0) {
						
				   }
			     });
		 } 
		 
		return rootView;
	}
	
	 /**
	  * Splits the subject on any single character found in delimiters, dropping empty pieces. For
	  * example, "a,,b;c" with delimiters ",;" gives {"a","b","c"}, and an empty subject gives an
	  * empty array. The list's initial capacity is the subject length, an upper bound on the token
	  * count.
	  */
	 public static String [] SplitUsingTokenizer(String subject, String delimiters) {

	        StringTokenizer strTkn = new StringTokenizer(subject,delimiters);
	        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	        while(strTkn.hasMoreTokens()) {
	            arrLis.add(strTkn.nextToken());
	        }
	        return arrLis.toArray(new String[0]);
	    }
	 
	  /**
	   * Opens a detail activity for the tapped row, chosen by its type letter; the types "r", "e",
	   * "s" and "i" wrap the item in a CellaTabella extra, while "p" passes the Place itself. Type
	   * "a" has no branch, so tapping an attendee does nothing.
	   */
	  @Override
	  public void onListItemClick(ListView l, View v, int position, long id) {
		new CellaTabella(null, null, null, null, null, null,espositore, null, null); 
		
	    // Relies on listaFiltrata2 holding exactly the rows of the adapter currently shown, in the
	    // same order.
	    CellaTabella item = listaFiltrata2.get(position);
	    String tipo =  item.getTipoCella();
	   // The branches are independent ifs rather than else-ifs; each row has a single type, so at
	   // most one starts an activity.
	   if(tipo.equals("r")) {
	    	
	    	// A fresh CellaTabella carries only the selected speaker as the "relatore" extra for
	    	// SchedaRelatore.
	    	CellaTabella row = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
	    	Relatore myselect = item.getRelatore();
	    	Context contest = getActivity().getBaseContext();
			cnlIntent = new Intent(contest,SchedaRelatore.class);
			row.setRelatore(myselect);
			cnlIntent.putExtra("relatore", row);
			startActivityForResult(cnlIntent,0); 
        }
	    // Places open an image map when their map type is "f" and a geographic map otherwise;
	    // getTypemap must not be null.
	    if(tipo.equals("p")) {
	    	CellaTabella row  = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
	    	Place luogo       = item.getLuogo();
	    	Context contest   = getActivity().getBaseContext();
			if(luogo.getTypemap().equals("f")) {
				cnlIntent = new Intent(contest,DetailMappaImage.class);
				cnlIntent.putExtra("mappa", luogo);
				startActivityForResult(cnlIntent,0); 
			} else { 
				cnlIntent = new Intent(contest,DetailMappaGeo.class);
				cnlIntent.putExtra("mappa", luogo);
				startActivityForResult(cnlIntent,0); 
			}
			
        }
	    
	    // Exhibitors travel to SchedaEspositore wrapped in a new CellaTabella under the key
	    // "espositore", the same key goSponsor uses.
	    if(tipo.equals("e")) {
	    	Espositore myselect = item.getEspositore();
	    	CellaTabella row = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
	    	Context contest = getActivity().getBaseContext();
			cnlIntent = new Intent(contest,SchedaEspositore.class);
			row.setEspositore(myselect);
			cnlIntent.putExtra("espositore", row);
			startActivityForResult(cnlIntent,0); 
	    }
	    
	    // Sessions travel to SchedaSessione wrapped in a new CellaTabella under the key
	    // "sessione".
	    if(tipo.equals("s")) {
	    	CellaTabella row          = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
	    	SessioneSala myselect     = item.getSessioneSala();
			Context contest = getActivity().getBaseContext();
			cnlIntent       = new Intent(contest,SchedaSessione.class);
			row.setSessioneSala(myselect);
			cnlIntent.putExtra("sessione", row);
			startActivityForResult(cnlIntent,0); 
	    }
	    
	    // Program entries travel to SchedaRelazione wrapped in a new CellaTabella under the key
	    // "relazione".
	    if(tipo.equals("i")) {
	    	CellaTabella row = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
	    	RelazioneProgramma myselect = item.getRelazioneProgramma();
			Context contest = getActivity().getBaseContext();
			cnlIntent = new Intent(contest,SchedaRelazione.class);
			row.setRelazioneProgramma(myselect);
			cnlIntent.putExtra("relazione", row);
			startActivityForResult(cnlIntent,0); 
	    }
	 
	  }
	 
	   
	   /**
	    * Intentionally empty; list taps are delivered through onListItemClick.
	    */
	   @Override 
       public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
	
       }
	   
	   /**
	    * options is built in onCreateView; optionsrel is rebuilt on each getView call for the
	    * people photos.
	    */
	   DisplayImageOptions options;
	   DisplayImageOptions optionsrel;
	   
	   /**
	    * Returns null. Calls written as CaricaImmagineRel() inside the adapter resolve to this
	    * method, not to the inner listener class.
	    */
	   public ImageLoadingListener CaricaImmagineRel() {
		   return null;
	   }
	   
	   /**
	    * Adapter over mData that inflates one fresh row per getView call and fills it according to
	    * the item's type letter.
	    */
	   class RelatoreAdapter extends BaseAdapter {
	    	
		    private static final int TYPE_ITEM = 0;
	        private static final int TYPE_SEPARATOR = 1;
	        private static final int TYPE_SEPARATOR2 = 2;
	        /**
	         * Two view types are reported, matching the two values that getItemViewType can return
	         * (0 or 1).
	         */
	        private static final int TYPE_MAX_COUNT = 2;
	        /**
	         * Field initialisers call getActivity(), so an adapter may only be created while the
	         * fragment is attached.
	         */
	        final GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
		 	Configurazione configurazione = globalVariable.getConfigurazione();
		   	/**
		   	 * The theme colour comes from configuration strings parsed at construction; a
		   	 * non-numeric value throws NumberFormatException and the adapter cannot be created.
		   	 */
		   	int r = Integer.parseInt(configurazione.getR());
		   	int g = Integer.parseInt(configurazione.getG());
			int b = Integer.parseInt(configurazione.getB());
			
	    	/**
	    	 * Constructs the inner listener class; getView passes the result of the method
	    	 * CaricaImmagineRel() instead.
	    	 */
	    	ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
	    	protected ImageLoader imageLoader2 = ImageLoader.getInstance();
	    	/**
	    	 * Holds CellaTabella rows and, through addSeparatorItem, String separators in display
	    	 * order.
	    	 */
	    	private ArrayList mData   = new ArrayList();
	        /**
	         * Positions in mData that hold separators; a sorted set keeps the contains checks in
	         * getItemViewType fast.
	         */
	        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	        private LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        public RelatoreAdapter() {
	        	
	        }
	        
	        /**
	         * Notifies on every call, so adding N rows one by one triggers N refreshes.
	         */
	        public void addItem(final CellaTabella item ) {
	            mData.add(item);
	            notifyDataSetChanged();
	        }
	        
	        /**
	         * Does not notify; a caller must call notifyDataSetChanged afterwards for the list to
	         * refresh.
	         */
	        public void cleardata(){ 
	        	 mData.clear();
	        }
	        
	        /**
	         * Records the separator's index as size minus one right after adding it; for example,
	         * the third item added is stored at position 2.
	         */
	        public void addSeparatorItem(final String item) {
	            mData.add(item);
	            // save separator position
	            mSeparatorsSet.add(mData.size() - 1);
	            notifyDataSetChanged();
	        }

	        @Override
	        public int getItemViewType(int position) {
	        	// Position 2 in the separator set returns 1 (separator); any other position
	        	// returns 0 (item).
	        	return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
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
	        	// The id is the position, so ids are not stable across filter changes.
	        	return position;
	        }
	        
	        @Override
	        public int getViewTypeCount() {
	            return TYPE_MAX_COUNT;
	        }
	        
	    /*
	     * The "getView" method is the main part of each list view. The method is
	     * called each time a new line is shown on the screen. "getView" places the
	     * text in the TextView objects of each line.
	     */

	    public View getView(int position, View convertView, ViewGroup parent) {
	     	
	    // People photos show a placeholder while loading, for an empty URI and on failure, and are
	    // drawn with corner radius 90.
	    optionsrel = new DisplayImageOptions.Builder()
       .showImageOnLoading(R.drawable.placeholder)
       .showImageForEmptyUri(R.drawable.placeholder)
       .showImageOnFail(R.drawable.placeholder)
       .cacheInMemory(true)
       .cacheOnDisk(true)
       .considerExifParams(true)
       .displayer(new RoundedBitmapDisplayer(90))
       .build();  
	    int type = getItemViewType(position);
	    	
	    // Every entry reaching getView is cast to CellaTabella and needs a non-null type letter.
	    CellaTabella rigaCalendario = (CellaTabella) mData.get(position); 
	    System.out.println("getView " + position + " " + null + " type = " + type);
	     
	     // convertView is discarded, so each call inflates a new row and no recycled view carries
	     // values over from an earlier row.
	     convertView = null;
	     ViewHolder holder = new ViewHolder();
	      
	        // Speakers and attendees ("r", "a") use the speaker cell layout; "s", "i", "p" and "e"
	        // use the attendee cell layout. All of them bind the same four view ids.
	        if (rigaCalendario.getTipoCella().equals("r")) {
	        	
	        holder         = new ViewHolder();
	        convertView    = mInflater.inflate(R.layout.cerca_cella_speaker, null);
	        holder.image   = (ImageView) convertView.findViewById(R.id.imageView1);
	    	holder.textView = (TextView) convertView.findViewById(R.id.orario);
	    	holder.textView2 = (TextView) convertView.findViewById(R.id.location);
	    	holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
	       
	        }
	        
	        if (rigaCalendario.getTipoCella().equals("s")) {
		    	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.cerca_cella_attendee, null);
		        holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		        holder.textView = (TextView) convertView.findViewById(R.id.orario);
		        holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		        holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		    }
	        
	        if (rigaCalendario.getTipoCella().equals("i")) {
		    	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.cerca_cella_attendee, null);
		        holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		        holder.textView = (TextView) convertView.findViewById(R.id.orario);
		        holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		        holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		    }
	        
	        if (rigaCalendario.getTipoCella().equals("p")) {
		    	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.cerca_cella_attendee, null);
		        holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		        holder.textView = (TextView) convertView.findViewById(R.id.orario);
		        holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		        holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		    }
	        
	        if (rigaCalendario.getTipoCella().equals("a")) {
		    	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.cerca_cella_speaker, null);
		        holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		        holder.textView = (TextView) convertView.findViewById(R.id.orario);
		        holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		        holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		    }
	        
	        if (rigaCalendario.getTipoCella().equals("e")) {
		    	holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.cerca_cella_attendee, null);
		        holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
		        holder.textView = (TextView) convertView.findViewById(R.id.orario);
		        holder.textView2 = (TextView) convertView.findViewById(R.id.location);
		        holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
		    }
	        
	        // convertView is set only by the six type branches above, so the type letter must be
	        // one of r, s, i, p, a, e.
	        convertView.setTag(holder);
	        
	        // Exhibitor rows show a fixed icon on a rounded background in the configured colour,
	        // then name, label and, if present, position.
	        if (rigaCalendario.getTipoCella().equals("e")) {
	        	   Espositore temp = rigaCalendario.getEspositore();
	        	   holder.image.setImageResource(R.drawable.icona6);
	        	   // Radius 90 with a solid configured colour gives the same rounded look that
	        	   // optionsrel gives the photos.
	        	   GradientDrawable gradientDrawable = new GradientDrawable();
	        	   gradientDrawable.setCornerRadius(90);
	        	   gradientDrawable.setColor(Color.rgb(r,g,b));
	        	   holder.image.setBackgroundDrawable(gradientDrawable);
	        	   holder.textView.setText(temp.getName());
	        	   holder.textView2.setText(temp.getLabel());
	        	   // The position line is only written when non-empty, for example "B12" becomes
	        	   // "Position:B12"; otherwise the layout's default text stays, since the row is
	        	   // newly inflated.
	        	   if(temp.getPosition().length() > 0) holder.textView3.setText("Position:"+temp.getPosition());
	        	   
	        }
	        
	        // Session rows show the title and a subtitle of date, time and place description
	        // separated by two spaces.
	        if (rigaCalendario.getTipoCella().equals("s")) {
	        	   SessioneSala temp = rigaCalendario.getSessioneSala();
	        	   holder.image.setImageResource(R.drawable.sessioni);
	        	   GradientDrawable gradientDrawable = new GradientDrawable();
	        	   gradientDrawable.setCornerRadius(90);
	        	   gradientDrawable.setColor(Color.rgb(r,g,b));
	        	   holder.image.setBackgroundDrawable(gradientDrawable);
	        	   // For example, date "12/05", time "10:00" and place "Room A" give "12/05  10:00
	        	   // Room A".
	        	   holder.textView2.setText(temp.getData()+"  "+temp.getOrario()+"  "+temp.getDescluogo());
	        	   holder.textView.setText(temp.getTitle());
	        }
	        
	        if (rigaCalendario.getTipoCella().equals("i")) {
	        	   
	        	RelazioneProgramma temp = rigaCalendario.getRelazioneProgramma();
	        	   
	        	   holder.image.setImageResource(R.drawable.intervention);
	        	   GradientDrawable gradientDrawable = new GradientDrawable();
	        	   gradientDrawable.setCornerRadius(90);
	        	   gradientDrawable.setColor(Color.rgb(r,g,b));
	        	   holder.image.setBackgroundDrawable(gradientDrawable);
	        	   holder.textView2.setText(temp.getData()+"  "+temp.getOrario()+"  "+temp.getDescluogo());
	        	   holder.textView.setText(temp.getTitle());
	        }
	        
	        // Speaker rows load the photo from its URL and show "surname name" as the title.
	        if (rigaCalendario.getTipoCella().equals("r")) {
		           Relatore temp = rigaCalendario.getRelatore();
		           // The listener argument is the null returned by the fragment's
		           // CaricaImmagineRel() method, so no fade-in runs for these photos.
		           imageLoader2.displayImage(temp.getUrl(), holder.image,optionsrel,CaricaImmagineRel());
		          
		           holder.textView.setText(temp.getSurname() + " " + temp.getName());
		          
		           String ruolo = temp.getRuoloazienda();
		           String nomeazienda = temp.getNomeazienda();
		           // With neither role nor company, the second line shows city and/or country and
		           // the third line keeps its default. For example, city "Rome" with country ""
		           // shows "Rome"; both present shows "Rome Italy". All four getters must not
		           // return null.
		           if(ruolo.equals("") && nomeazienda.equals("")) { 
		        	   if(!temp.getCitta().equals("") || !temp.getPaese().equals("")) { 
		        		   if(!temp.getCitta().equals("") && !temp.getPaese().equals("")) { 
		        			   holder.textView2.setText(temp.getCitta()+" "+temp.getPaese());
		        		   } else { 
		        			   if(!temp.getCitta().equals("")) { 
		        				   holder.textView2.setText(temp.getCitta());
		        			   } else { 
		        				   holder.textView2.setText(temp.getPaese());
		        			   }
		        		   }
		        	   }
		        	  
		           } else { 
		        	   // With one of role or company, that one alone is shown; with both, they are
		        	   // joined by a dash, for example "CTO" and "Acme" give "CTO-Acme".
		        	   if(temp.getRuoloazienda().equals("") || temp.getNomeazienda().equals("")) { 
		        		   if(!temp.getRuoloazienda().equals("")) {
		        			   holder.textView2.setText(temp.getRuoloazienda());
		        		   } else { 
		        			   holder.textView2.setText(temp.getNomeazienda());
		        		   }
		        		  
		        	   } else { 
		        			holder.textView2.setText(temp.getRuoloazienda()+"-"+temp.getNomeazienda());
		        	   }
		        	   // In this branch, location moves to the third line. If both city and
		        	   // country are empty, the country (an empty string) is written.
		        	   if(temp.getCitta().equals("") || temp.getPaese().equals("")) { 
		        		   if(!temp.getCitta().equals("")) { 
		        			   holder.textView3.setText(temp.getCitta());
		        		   } else { 
		        			   holder.textView3.setText(temp.getPaese());
		        		   }
		        	   } else { 
		        		   holder.textView3.setText(temp.getCitta()+" "+temp.getPaese());
		        	   } 
		           } 
	        }
	        
	        // Attendee rows follow the same title and subtitle rules as speaker rows, reading the
	        // Attendee object instead.
	        if (rigaCalendario.getTipoCella().equals("a")) {
		           Attendee temp = rigaCalendario.getAttendee();
		           imageLoader2.displayImage(temp.getUrl(), holder.image,optionsrel,CaricaImmagineRel());
		          
		           holder.textView.setText(temp.getSurname() + " " + temp.getName());
		          
		           String ruolo = temp.getRuoloazienda();
		           String nomeazienda = temp.getNomeazienda();
		           if(ruolo.equals("") && nomeazienda.equals("")) { 
		        	   if(!temp.getCitta().equals("") || !temp.getPaese().equals("")) { 
		        		   if(!temp.getCitta().equals("") && !temp.getPaese().equals("")) { 
		        			   holder.textView2.setText(temp.getCitta()+" "+temp.getPaese());
		        		   } else { 
		        			   if(!temp.getCitta().equals("")) { 
		        				   holder.textView2.setText(temp.getCitta());
		        			   } else { 
		        				   holder.textView2.setText(temp.getPaese());
		        			   }
		        		   }
		        	   }
		        	  
		           } else { 
		        	   if(temp.getRuoloazienda().equals("") || temp.getNomeazienda().equals("")) { 
		        		   if(!temp.getRuoloazienda().equals("")) {
		        			   holder.textView2.setText(temp.getRuoloazienda());
		        		   } else { 
		        			   holder.textView2.setText(temp.getNomeazienda());
		        		   }
		        		  
		        	   } else { 
		        			holder.textView2.setText(temp.getRuoloazienda()+"-"+temp.getNomeazienda());
		        	   }
		        	   if(temp.getCitta().equals("") || temp.getPaese().equals("")) { 
		        		   if(!temp.getCitta().equals("")) { 
		        			   holder.textView3.setText(temp.getCitta());
		        		   } else { 
		        			   holder.textView3.setText(temp.getPaese());
		        		   }
		        	   } else { 
		        		   holder.textView3.setText(temp.getCitta()+" "+temp.getPaese());
		        	   } 
		           } 
	        }
	        
	        // Place rows show a fixed place icon on the coloured rounded background, with name,
	        // address and category on the three text lines.
	        if (rigaCalendario.getTipoCella().equals("p")) {
	        	   Place temp = rigaCalendario.getLuogo();
	        	   
	        	   holder.image.setImageResource(R.drawable.place);
	        	   GradientDrawable gradientDrawable = new GradientDrawable();
	        	   gradientDrawable.setCornerRadius(90);
	        	   gradientDrawable.setColor(Color.rgb(r,g,b));
	        	   holder.image.setBackgroundDrawable(gradientDrawable);
	        	   holder.textView.setText(temp.getNome());
	        	   holder.textView2.setText(temp.getIndirizzo());
	        	   holder.textView3.setText(temp.getCategoria());
	        }
	        return convertView;
	            
	     }
	     
	     /**
	      * Fades an image in over 500 ms the first time each URI loads successfully through this
	      * listener instance; repeat loads of the same URI appear without animation.
	      */
	     private class CaricaImmagineRel extends SimpleImageLoadingListener {
		    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	   
	    	 @Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						// The seen-URI list grows by one entry per distinct URI and contains() is
						// a linear scan; the synchronized wrapper guards concurrent access.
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
	  * Listener for the exhibitor image started in onPostExecute. On the first successful load of
	  * a URI it fades the image in and adds a full-width banner button holding the bitmap to the
	  * root layout.
	  */
	 private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		   	final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		   	@Override 
		   	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
						////disegno l'imagine in un imageButton .... 
					    ImageButton button  = new ImageButton(context);
					    // Scales a height of 60 on a 1136-pixel reference to the app height using
					    // integer division; for example, app height 1920 gives 1920*60/1136 = 101.
					    int timelineHeight = configurazione.getAppHeigth()*60/1136;
						button.setImageBitmap(loadedImage);
						button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(246, 242, 242),Color.rgb(246, 242, 242) }));
						button.setAdjustViewBounds(true);
				        // The banner sits 84 below the top, spans the app width, and is 84 taller
				        // than the scaled height; onPostExecute has already pushed the list down
				        // by 65 plus the scaled height.
				        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        params.leftMargin=0;
						params.topMargin = 84;
						params.addRule(RelativeLayout.ALIGN_BOTTOM);
						params.width = configurazione.getAppWidth();
						params.height = timelineHeight+84;
						// Tapping the banner opens the exhibitor detail through goSponsor.
						button.setOnClickListener(goSponsor(button));
						button.setLayoutParams(params);
						View mioview = new View(getActivity());
						// rootView must contain a RelativeLayout with id layout, otherwise addView
						// fails on null.
						RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);
						layout.addView(button);
						int imageHeight = loadedImage.getHeight();
				        int imageWidth  = loadedImage.getWidth();
				        // Height that keeps the bitmap's aspect ratio at the app width; for
				        // example, an 800x200 bitmap at width 1080 gives round(200 * 1.35) = 270.
				        int imageScaleHeight = Math.round(imageHeight * ((float)configurazione.getAppWidth() / (float)imageWidth));
				        
						
					}
			    }
		   	} 
   }
	
	/**
	 * Builds a click handler that opens SchedaEspositore for the fragment's espositore at click
	 * time, wrapped in a CellaTabella under "espositore".
	 */
	View.OnClickListener goSponsor(final ImageButton b ) {
		  return new View.OnClickListener() {
		        public void onClick(View v) {
				CellaTabella row = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		        Espositore esposito = espositore;
	    		Context contest = getActivity().getBaseContext();
				cnlIntent = new Intent(contest,SchedaEspositore.class);
				row.setEspositore(esposito);
				cnlIntent.putExtra("espositore",row);
				startActivityForResult(cnlIntent,0); 
		    	}
		      };
    }
	
	/**
	 * Builds a click handler that navigates through MainActivity to the view named by the button's
	 * tag.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {//PROSSIMA VISTA
		  return new View.OnClickListener() {
		        public void onClick(View v) {
		        	GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
		        	
					int mr = globalVariable.getR();
					int mg = globalVariable.getG();
				    int mb = globalVariable.getB();
				    
				    // The button's tag must be a String, or the cast throws ClassCastException.
				    String tag2 = (String) b.getTag();
				    // The light-grey background is immediately replaced by the configured colour
				    // within the same call.
				    b.setBackgroundColor(Color.LTGRAY);
				    b.setBackgroundColor(Color.rgb(mr,mg,mb));
				    System.out.println(tag2);
				    
					Context contest = getActivity().getBaseContext(); 
					Intent it = new Intent(contest,MainActivity.class);
					it.putExtra("prossimavista", tag2);
					startActivityForResult(it,0);
		    	}
		      };
	 } 
	 
	 /**
	  * Holds the four views bound in each row: image, title and two detail lines.
	  */
	 public static class ViewHolder {
		    public ImageView image;
		    public TextView textView;
		    public TextView textView2;
		    public TextView textView3;
	 }
	 
	 /**
	  * Runs off the main thread to fill listaFiltrata, and in onPostExecute finishes the layout
	  * and hands the adapter to the list.
	  */
	 class FillDataTask extends AsyncTask {

		    @Override
		    protected Object doInBackground(Object... params) {
		    	// The return value is always true; onPostExecute does not read it.
		    	boolean finished = false;
		    	GlobalClass globalVariable = (GlobalClass)context;
    			String index = globalVariable.getCodNumEvento();
				// Loading is skipped when the list already has entries, so the cache is only
				// touched when listaFiltrata starts empty.
				if(listaFiltrata.size()<1){
					/// step 1 . se c'e' la leggo dal file 
					 	File filecli = new File(context.getFilesDir(), "listacercagen"+index);
					 	FileInputStream fipsch = null;
						boolean filegiatrovato=true;
				        
						// A missing combined file is not an error; it only skips to the rebuild
						// below.
						try{
							 fipsch   = new FileInputStream(filecli); 
						}catch (FileNotFoundException e){
								Log.i("lista non trovata*************", listaCerca.toString());
								filegiatrovato=false;  
						}
							if(filegiatrovato){
								ObjectInputStream inschede = null;
								try {
									inschede = new ObjectInputStream(fipsch);
								} catch (StreamCorruptedException e1) {
										e1.printStackTrace();
								} catch (IOException e1) {
										e1.printStackTrace();
								}
								try {
									// A successful read replaces listaFiltrata outright. An
									// IOException during reading instead rebuilds from the
									// per-type files, and a class mismatch is only printed.
									if (inschede != null) listaFiltrata = (List<CellaTabella>) inschede.readObject();
								} catch (OptionalDataException ex) {
										ex.printStackTrace();
								} catch (IOException ex) {
									// lettura fallita: ricostruisco la lista dai file parziali
							    	 List<CellaTabella> listaRelatori   = new ArrayList<CellaTabella>();
							    	 // Nothing below assigns this list, so it stays empty and adds
							    	 // nothing to the merged list.
							    	 List<CellaTabella> listaAttendee  = new ArrayList<CellaTabella>();
							    	 List<CellaTabella> listaLuoghi     = new ArrayList<CellaTabella>();
							    	 List<CellaTabella> listaSessioni   = new ArrayList<CellaTabella>();
							    	 List<CellaTabella> listaEspositori = new ArrayList<CellaTabella>();
									 ObjectInputStream in = null;
									 
								     // Speaker rows come from "listacercar" plus the event code.
								     File file  = new File(context.getFilesDir(), "listacercar"+index);
							  		 FileInputStream fip = null;
							  		 boolean filegia=true;
							
							  		try{
							  				fip = new FileInputStream(file); 
							  				// filegia becomes false only when the file opened, so
							  				// !filegia means the file is present.
							  				filegia=false;
							  		}catch (FileNotFoundException e){
							  		}
							  
							  		// If the file opened but stream creation failed, in stays null
							  		// and readObject throws; that exception is not among those
							  		// caught here.
							  		if(!filegia){
							  			  try {
													in = new ObjectInputStream(fip);
												} catch (StreamCorruptedException e1) {
													e1.printStackTrace();
												} catch (IOException e1) {
													e1.printStackTrace();
												}
							  			  
								  			 try {
													listaRelatori = (List<CellaTabella>) in.readObject();
												} catch (OptionalDataException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												} catch (ClassNotFoundException e) {
													e.printStackTrace();
												}
									}
							  		
							  		// Session rows come from "listacercap" plus the event code;
							  		// filegia is reset to true before each file.
							  		File filept  = new File(context.getFilesDir(), "listacercap"+index);
							  		FileInputStream fipt = null;
								  	ObjectInputStream in2 = null;
								  	filegia=true;
								  	
							  		try{
							  				fipt = new FileInputStream(filept); 
							  				filegia=false;
							  		}catch (FileNotFoundException e){
							  		}
							  		   if(!filegia)
							  		   {
										  			try {
											  			in2 = new ObjectInputStream(fipt);
											  			} catch (StreamCorruptedException e1) {
												  			e1.printStackTrace();
											  			} catch (IOException e1) {
												  			e1.printStackTrace();
											  			}
										  
														try {
											  			listaSessioni = (List<CellaTabella>) in2.readObject();
											  			} catch (OptionalDataException e) {
											  				e.printStackTrace();
											  			} catch (IOException e) {
											  				e.printStackTrace();
											  			} catch (ClassNotFoundException e) {
											  				e.printStackTrace();
											  			}
							  		   }
								  
								  	     // Place rows come from "listacercal" plus the event code.
								  	     File fileluo = new File(context.getFilesDir(), "listacercal"+index);
								  		 FileInputStream fipluo = null;
								  		 filegia=true;
								
								  		try{
								  			 fipluo = new FileInputStream(fileluo); 
								  			 filegia=false;
								  		}catch (FileNotFoundException e){
								  		}
							  		 if(!filegia)
								  		{
								  			ObjectInputStream inpluo = null;
								  			try {
												  			inpluo = new ObjectInputStream(fipluo);
													  		} catch (StreamCorruptedException e1) {
														  			e1.printStackTrace();
													  		} catch (IOException e1) {
														  			e1.printStackTrace();
													  		}
								  			 try {
													  		listaLuoghi  = (List<CellaTabella>) inpluo.readObject();
												  		} catch (OptionalDataException e) {
												  			e.printStackTrace();
													  	} catch (IOException e) {
													  		e.printStackTrace();
													  	} catch (ClassNotFoundException e) {
													  		e.printStackTrace();
													  	}
								  		}
							  		 
							  		// Exhibitor rows come from "listacercae" plus the event code.
							  		File fileesp = new File(context.getFilesDir(), "listacercae"+index);
							  		FileInputStream fipesp = null;
								  	ObjectInputStream in3 = null;
								  	filegia=true;
							  		try{
							  				fipesp = new FileInputStream(fileesp); 
							  				filegia=false;
							  			}catch (FileNotFoundException e){
							  			}
							  		if(!filegia) {
											  			try {
												  			in3 = new ObjectInputStream(fipesp);
												  			} catch (StreamCorruptedException e1) {
													  			e1.printStackTrace();
												  			} catch (IOException e1) {
													  			e1.printStackTrace();
												  			}
										  
														try {
											  			listaEspositori = (List<CellaTabella>) in3.readObject();
											  		} catch (OptionalDataException e) {
											  				e.printStackTrace();
											  		} catch (IOException e) {
											  				e.printStackTrace();
											  		} catch (ClassNotFoundException e) {
											  		e.printStackTrace();
											  		}
							  		}
								  	
								  // Merge order decides display order: speakers, sessions, places,
								  // attendees, exhibitors.
								  if(listaRelatori.size() >0)  listaCerca.addAll(listaRelatori); 
								  if(listaSessioni.size() >0)  listaCerca.addAll(listaSessioni); 
								  if(listaLuoghi.size() >0) listaCerca.addAll(listaLuoghi);
								  if(listaAttendee.size() >0)listaCerca.addAll(listaAttendee);
								  if(listaEspositori.size() >0)  listaCerca.addAll(listaEspositori); 
								  ///salvo lista totale...
								  	
								  	File file1 = new File(context.getFilesDir(), "listacercagen"+index);
								  	
								  	// Overwrites the combined cache with the merged list so later
								  	// loads can read it in one step.
								  	FileOutputStream fos = null;
								  	try {
											fos = new FileOutputStream(file1);
										} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
										///faccio i l salvataggio
										ObjectOutputStream sout = null;
									  	try {
									  			sout = new ObjectOutputStream(fos);
									  		} catch (IOException e) {
									  			e.printStackTrace();
									  		}
									  
									  	try {
									  		
									  			// A failed write is only logged with the list
									  			// contents; the in-memory list is still used.
									  			sout.writeObject(listaCerca);
									  			
									  		} catch (IOException e) {
									  			Log.i("MyActivity", listaCerca.toString());
									  		}
									  
									  	try {
									  		sout.close();
									  		} catch (IOException e) {
									  			e.printStackTrace();
									  		}
									  	// The merged list is published to the application object
									  	// and then read back as the list to search.
									  	GlobalClass g = (GlobalClass)context;
									  	g.setListaCerca(listaCerca);
									  	listaFiltrata = globalVariable.getListaCerca();
								} catch (ClassNotFoundException e) {
										e.printStackTrace();
								}
						    }
				}
				
				// Also runs when the combined file was absent, produced an empty list, or failed
				// without a rebuild; it reads the per-type files and rewrites the combined cache
				// as above.
				if(listaFiltrata.size() < 1) {
					 List<CellaTabella> listaRelatori   = new ArrayList<CellaTabella>();
			    	 List<CellaTabella> listaAttendee  = new ArrayList<CellaTabella>();
			    	 List<CellaTabella> listaLuoghi     = new ArrayList<CellaTabella>();
			    	 List<CellaTabella> listaSessioni   = new ArrayList<CellaTabella>();
			    	 List<CellaTabella> listaEspositori = new ArrayList<CellaTabella>();
					 ObjectInputStream in = null;
			  		 boolean filegia=true;
					 
			       // For event code "381", the speaker file is not read, so no speaker rows
			       // appear.
			       if(!globalVariable.getCodNumEvento().equals("381")) { 
				     File file  = new File(context.getFilesDir(), "listacercar"+index);
			  		 FileInputStream fip = null;
						
			  		try{
			  				fip = new FileInputStream(file); 
			  				filegia=false;
			  		}catch (FileNotFoundException e){
			  		}
				    	 
			  		  if(!filegia){
			  			
			  			  try {
										in = new ObjectInputStream(fip);
									} catch (StreamCorruptedException e1) {
										e1.printStackTrace();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
			  			  
					  			 try {
											listaRelatori = (List<CellaTabella>) in.readObject();
										} catch (OptionalDataException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										} catch (ClassNotFoundException e) {
											e.printStackTrace();
										}
			  		  }
			  	  }
			  		
			  		// The session file is always read when present.
			  		File filept  = new File(context.getFilesDir(), "listacercap"+index);
			  		FileInputStream fipt = null;
				  	ObjectInputStream in2 = null;
				  		
				  	filegia=true;
					  		
			  		try{
			  			fipt = new FileInputStream(filept); 
			  			filegia=false;
			  		}catch (FileNotFoundException e){
			  		}
			  		if(!filegia){
										  			try {
									  			in2 = new ObjectInputStream(fipt);
									  			} catch (StreamCorruptedException e1) {
										  			e1.printStackTrace();
									  			} catch (IOException e1) {
										  			e1.printStackTrace();
									  			}
										  
												try {
									  			listaSessioni = (List<CellaTabella>) in2.readObject();
									  			} catch (OptionalDataException e) {
									  				e.printStackTrace();
									  			} catch (IOException e) {
									  				e.printStackTrace();
									  			} catch (ClassNotFoundException e) {
									  				e.printStackTrace();
									  			}
			  		}
						  
						  	     // The place file is always read when present; the local name
						  	     // reuses filecli from the combined-cache step in a separate
						  	     // scope.
						  	     File filecli = new File(context.getFilesDir(), "listacercal"+index);
						  		 FileInputStream fipcli = null;
						  		 filegia=true;
						
						  		try{
						  			 fipcli = new FileInputStream(filecli); 
						  			 filegia=false;
						  		}catch (FileNotFoundException e){
						  		}
			  		    if(!filegia) {
				  			ObjectInputStream inpcli = null;
				  			try {
									  			inpcli = new ObjectInputStream(fipcli);
										  	    } catch (StreamCorruptedException e1) {
										  			e1.printStackTrace();
										  	    } catch (IOException e1) {
										  			e1.printStackTrace();
										  	    }
									  			 try {
										listaLuoghi  = (List<CellaTabella>) inpcli.readObject();
								    } catch (OptionalDataException e) {
							  			 e.printStackTrace();
									  		} catch (IOException e) {
									  			e.printStackTrace();
									  		} catch (ClassNotFoundException e) {
									  			e.printStackTrace();
									  		}
						  		}
			       // For event code "381", the exhibitor file is not read either.
			       if(!globalVariable.getCodNumEvento().equals("381")) {
			  		File fileatt = new File(context.getFilesDir(), "listacercae"+index);
			  		FileInputStream fipatt = null;
				  	ObjectInputStream in3 = null;
				  	filegia=true;
			  		try{
			  				fipatt = new FileInputStream(fileatt); 
			  				filegia=false;
			  			}catch (FileNotFoundException e){
			  			}
			  		if(!filegia) {
											  			try {
												  			in3 = new ObjectInputStream(fipatt);
												  			} catch (StreamCorruptedException e1) {
													  			e1.printStackTrace();
												  			} catch (IOException e1) {
													  			e1.printStackTrace();
												  			}
										  
														try {
											  			listaEspositori = (List<CellaTabella>) in3.readObject();
											  		} catch (OptionalDataException e) {
											  				e.printStackTrace();
											  		} catch (IOException e) {
											  				e.printStackTrace();
											  		} catch (ClassNotFoundException e) {
											  		e.printStackTrace();
											  		}
			  			     }
				   }
			  		
			  		  // Appends to listaCerca, which may already hold rows from an earlier step of
			  		  // this fragment instance.
			  		  if(listaRelatori.size() >0)  listaCerca.addAll(listaRelatori); 
					  if(listaSessioni.size() >0)  listaCerca.addAll(listaSessioni); 
					  if(listaLuoghi.size() >0) listaCerca.addAll(listaLuoghi);
					  if(listaAttendee.size() >0)listaCerca.addAll(listaAttendee);
					  if(listaEspositori.size() >0)  listaCerca.addAll(listaEspositori); 
					  
			  		File file1 = new File(context.getFilesDir(), "listacercagen"+index);
					  	
					  	// Same save sequence as the rebuild above: open, serialize the merged
					  	// list, close, then publish to the application object.
					  	FileOutputStream fos = null;
					  	try {
								fos = new FileOutputStream(file1);
							} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
							///faccio i l salvataggio
							ObjectOutputStream sout = null;
						  	try {
						  			sout = new ObjectOutputStream(fos);
						  		} catch (IOException e) {
						  			e.printStackTrace();
						  		}
						  
						  	try {
						  		
						  			sout.writeObject(listaCerca);
						  			
						  		} catch (IOException e) {
						  			Log.i("MyActivity", listaCerca.toString());
						  		}
						  
						  	try {
						  		sout.close();
						  		} catch (IOException e) {
						  			e.printStackTrace();
						  		}
						  	GlobalClass g = (GlobalClass)context;
						  	g.setListaCerca(listaCerca);
						  	listaFiltrata = globalVariable.getListaCerca();
				}
				
					// Drops program entries whose type is "m". The index steps back after each
					// removal because later rows shift left; for example, removing index 3 moves
					// the next row into index 3, which is then checked again.
					for (int i = 0; i < listaFiltrata.size(); i++) { 
					    CellaTabella temp = listaFiltrata.get(i);
					    if(temp.getTipoCella().equals("i")){ 
						   RelazioneProgramma n = temp.getRelazioneProgramma(); 
						   if(n.getType().equals("m")){ 
							   listaFiltrata.remove(i);
							   i--;
						   } 
					    }
				    }
				    
				    // Repeats the same removal rule over the already filtered list.
				    for (int i = 0; i < listaFiltrata.size(); i++) { 
					   CellaTabella temp = listaFiltrata.get(i);
					   if(temp.getTipoCella().equals("i")){ 
						   RelazioneProgramma n = temp.getRelazioneProgramma(); 
						   if(n.getType().equals("m")){ 
							   listaFiltrata.remove(i);
							   i--;
						   } 
					   }
				    }
				    
				    // Drops sessions whose hide flag is "1", with the same index step-back after
				    // removal.
				    for (int i = 0; i < listaFiltrata.size(); i++) { 
						   CellaTabella temp = listaFiltrata.get(i);
						   if(temp.getTipoCella().equals("s")){ 
							   SessioneSala n = temp.getSessioneSala(); 
							   if(n.getHide().equals("1")){ 
								   listaFiltrata.remove(i);
								   i--;
							   } 
						   }
				    }
				    
				    ((GlobalClass)context).setListaCerca(listaFiltrata);
		    	    // Publishing happens before returning, so the application object holds the
		    	    // filtered list by the time onPostExecute runs.
		    	    return finished = true;
				}
				
		    /**
		     * Runs on the main thread after loading: places an optional exhibitor banner, sets the
		     * list's margins, sets the adapter, dismisses the dialog and restarts monitoring.
		     */
		    @Override
		    protected void onPostExecute(Object result) {
		    	
		    	final GlobalClass g = (GlobalClass)context;
		    	
		    	// Passed to displayImage so the banner button is only added once the exhibitor
		    	// image has actually loaded.
		    	Cerca.AnimateFirstDisplayListener caricaimmagineEsp = new AnimateFirstDisplayListener();
		    	  
		    	// Without an exhibitor, the list only gets a bottom margin of 80 and no banner is
		    	// drawn.
		    	if(espositore!=null) { 
					// The image path needs both a connection and a non-empty URL; otherwise a
					// placeholder banner with icon and name is drawn.
					if( (onLine==true && !espositore.getUrl().equals(""))) {
					  // For example, app height 1920 gives 101, so the list moves down by 166 to
					  // leave room for the banner that the listener adds.
					  int timelineHeight = configurazione.getAppHeigth()*60/1136;
					  ImageView imageView = new ImageView(context);
					  imageLoader.displayImage(espositore.getUrl(), imageView, options, caricaimmagineEsp);
					  pLista = (ListView)rootView.findViewById(android.R.id.list); //prendo la lista
					  ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
					  // The margin change is made through the list's existing layout params.
					  p.setMargins(0, timelineHeight+65, 0, 0);
					} else { 
						// Half the reference height; for example, app height 1920 gives
						// 1920*30/1136 = 50.
						int timelineHeight = configurazione.getAppHeigth()*30/1136;
						ImageButton button = new ImageButton(context);
                        button.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(246, 242, 242),Color.rgb(246, 242, 242) }));
                        
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM);
						// The same exhibitor detail opens whether the banner shows the image or
						// the placeholder.
						button.setOnClickListener(goSponsor(button));
				        button.setLayoutParams(params);
						params.leftMargin=0;
						// The later settings are made on the same params object already attached,
						// and setLayoutParams is called again so they take effect.
						params.topMargin = 90;
						params.addRule(RelativeLayout.ALIGN_BOTTOM);
						params.width = configurazione.getAppWidth();
						params.height = timelineHeight+90;
						button.setLayoutParams(params);
						View mioview = new View(getActivity());
						RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);
						layout.addView(button);
						
						ImageView image = new ImageView(context);
						RelativeLayout.LayoutParams paramsimg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramsimg.addRule(RelativeLayout.ALIGN_BOTTOM);
						paramsimg.leftMargin  = 20;
						paramsimg.topMargin = 90;
						paramsimg.width = 50;
						paramsimg.height = 50;
						image.setLayoutParams(paramsimg);
						// Looks up the icon drawable by name at run time; getIdentifier returns 0
						// if no drawable has that name.
						int img=getResources().getIdentifier(getActivity().getPackageName()+":drawable/iconag6",null,null);
						image.setImageResource(img);
						layout.addView(image);
						
						TextView t= new TextView(context); 
						
						RelativeLayout.LayoutParams paramstxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						paramstxt.addRule(RelativeLayout.ALIGN_BOTTOM);
						paramstxt.leftMargin  = 80;
						paramstxt.topMargin   = 95;
						paramstxt.width       = 200;
						paramstxt.height      = 50;
						t.setLayoutParams(paramstxt);
						// The name label sits right of the 50x50 icon, at left 80 against the
						// icon's 20.
						t.setText(espositore.getName());
						t.setTextColor(Color.rgb(85, 85, 85));
						layout.addView(t); 
						
						pLista = (ListView) rootView.findViewById(android.R.id.list);
						ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
						// The list starts below the placeholder banner: 95 plus the scaled height,
						// for example 145 for app height 1920.
						p.setMargins(0, timelineHeight+95, 0, 0);
					}
			     } else { 
					pLista = (ListView) rootView.findViewById(android.R.id.list);
			    	ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
					// With no banner, only a bottom margin is kept for the area below the list.
					p.setMargins(0, 0, 0, 80);
			     }
		    	
		    	// adapter is whatever the search listener last built, if anything; typing triggers
		    	// a rebuild from the loaded list.
		    	setListAdapter(adapter);
		    	// Dismissed only on this path, so the dialog stays up until loading and layout are
		    	// complete.
		    	dialog.dismiss();
		    	// Restarts the monitoring that onCreateView stopped.
		    	g.lanciamonitor();
		    }
		}
	  
}
