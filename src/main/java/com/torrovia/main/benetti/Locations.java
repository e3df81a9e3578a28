/*
 * Shows an event's places as a list grouped under category headers, with an optional sponsor
 * banner and a row of bottom navigation buttons. onCreateView checks connectivity, shows a
 * progress dialog and starts FillDataTask. That task calls the attendee parser and reads the
 * serialized category and day lists from app storage. Its onPostExecute then builds a ListAdapter
 * and keeps listaFiltrata aligned with the adapter's rows, so onListItemClick can map a row
 * position back to a place. Sponsor layout and banner loading come last, after the adapter is set
 * and the dialog is dismissed.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.attendees.RelazioneAttendees;
import com.torrovia.parser.mappe.MappeParser;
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
import info.parser.programmi.Sala;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Row taps arrive through onListItemClick; the onItemClick from the implemented interface has an
 * empty body.
 */
public class Locations extends ListFragment implements AdapterView.OnItemClickListener {
    public Intent cnlIntent = null;
    private ListAdapter adapter;
    Bundle bundle = null;
    boolean onLine = false;
    int stabarheight;
    int titlebarheight;
    int heightscreen;
    int widthscreen;
    int navbarheight;
    private ImageButton btn_back;
    Place passPlace = null;
    private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    private ProgressDialog dialog;
    /**
     * Set to true by AnimateFirstDisplayListener once the sponsor image has loaded, so later
     * caricaImmagine calls do nothing.
     */
    boolean caricato = false;
	ViewHolder holdersponsor = null;
	/**
	 * Sponsor shown under the list; onPostExecute sets it to the first exhibitor of the last
	 * category that has any, and goSponsor opens it.
	 */
	Espositore espositore = null;
    private ListView pLista;
    DisplayImageOptions options;
    GlobalClass configurazione = null;
    

	/**
	 * Each time the fragment resumes, the shared configuration is fetched again through the
	 * application object; the returned value is not kept here.
	 */
	@Override
	public void onResume() {
		super.onResume();
    	GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	
    	appState.getConfigurazione();
	}

	@Override
	public void onStart() {          		
    	super.onStart();
    	GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	
    	appState.getConfigurazione();
	}

	@Override
	public void onStop() {
	super.onStop();
	}
	/**
	 * Dismisses a still-showing progress dialog before the view goes away, since FillDataTask may
	 * not have finished and dismissed it yet.
	 */
	@Override
	public void onDestroyView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
	/**
	 * Filled by FillDataTask from the "ProgrammaLuoghi" file; each day's rooms are matched by name
	 * against places to set their findplace flag.
	 */
	List<Giorno> listaGiorno = new ArrayList<Giorno>();
	/**
	 * Categories read from the "mappe" file; if that file is missing or unreadable, this keeps its
	 * empty default and the list shows no rows.
	 */
	List<Type> listaType = new ArrayList<Type>();
	List listaConfig = null;
	/**
	 * Parallel to the adapter rows: one null entry per category separator, then each place shown
	 * under it, so a row position indexes both lists.
	 */
	List<Place> listaFiltrata = new ArrayList<Place>();
	View rootView= null;
	List<Place> listaFiltrata2 = new ArrayList<Place>();
	Context context = null;
	private EditText filterText = null;
	
    /**
     * Builds image options that show the cell background colour while loading, for an empty URI
     * and on failure, with memory and disk caching. It then inflates the layout and either sends
     * the user to MainActivity or starts loading the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        configurazione = (GlobalClass)getActivity().getApplicationContext();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
		.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
		.showImageOnFail(R.color.sfondo_cella) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();   	
        rootView = inflater.inflate(
                R.layout.locations, parent, false);
         

		// When no application configuration is available, MainActivity is opened with
		// "prossimavista" set to "0" instead of building this screen.
		if (configurazione==null) {
			Context con = getActivity().getBaseContext();
	    	Intent intent = new Intent(con,
					MainActivity.class);
			intent.putExtra("prossimavista","0");
			startActivityForResult(intent, 0);
		}else{
		
			GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	
			int totbtn = appState.getTotBtn();
			// Bottom buttons are only created when the configuration reports at least one, which
			// also keeps the width division by the button count away from zero.
			if (totbtn>0) {
			BottoniBassi obj = new BottoniBassi();
			obj.creaBottoniBassi(rootView,getResources(),getActivity());
			}

				context = getActivity().getApplicationContext();
			    // onLine records whether a network is active or connecting at creation time;
			    // FillDataTask, the sponsor layout and image loading all read this one flag.
			    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			    if ((activeNetwork!=null) && activeNetwork.isConnectedOrConnecting()) {
			    	onLine = true;
			    }else{
			    	onLine = false;
			    };
				// The dialog is indeterminate and stays up until FillDataTask.onPostExecute
				// dismisses it, or onDestroyView does.
				dialog = ProgressDialog.show(
						getActivity(), "Loading...", "Please wait...",
						true);
				new FillDataTask().execute();
				
	    		// Update checks run only when the configuration asks for them and the device is
	    		// online; the cached program string for this event is passed along.
	    		if (appState.getAskU()) {
	    			if (onLine) {
	    				String program;
				    	try {
				    		String cod_evento = appState.getCodNumEvento();
				    		// A missing or unreadable cache yields null, which is still handed to
				    		// CheckUpdate.
				    		program = (String)InternalStorage.readObject(context, "localprog"+cod_evento);
				    	} catch (IOException e) {
				    		e.printStackTrace();
				    		program = null;
				    	} catch (ClassNotFoundException e) {
				    		e.printStackTrace();
				    		program = null;
				    	}

						CheckUpdate chek = new CheckUpdate(context,onLine,getFragmentManager(),program,getActivity());
						chek.CheckVal();
	    			}
	    		}
				
		}
				GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	

	
        return rootView;
    }
	
	
	   /**
	    * Converts any value with String.valueOf, so null becomes the text "null", then
	    * form-encodes it as UTF-8; for example "a b&c" becomes "a+b%26c".
	    */
	   private static String encodeQueryValue(Object value) throws UnsupportedEncodingException {
	        return URLEncoder.encode(String.valueOf(value), "UTF-8");
	    }

	   /**
	    * Each character of delimiters separates tokens, and empty tokens are dropped. For example,
	    * "1-5--3" split on "-" gives ["1", "5", "3"]. The list's initial capacity is the subject
	    * length, which is at least the token count.
	    */
	   public static String[] SplitUsingTokenizer(String subject, String delimiters) {
	        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	        while (strTkn.hasMoreTokens()) {
	        	arrLis.add(strTkn.nextToken());
	        }

	        return arrLis.toArray(new String[0]);
	    }
	    
	/**
	 * Adds one ImageButton per configured code along the bottom of the layout. Buttons are equal
	 * in width and placed side by side from the left edge, and the list's bottom margin is set to
	 * the button height so the last rows are not covered.
	 */
	private void creaBottoniBassi(View rootv) {
		GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	
		
		int cR = appState.getR();
		int cG = appState.getG();
		int cB = appState.getB();
		int navBarH = appState.getNavBarHeigth();
		int metroW =  appState.getAppWidth();
		int metroH =  appState.getAppHeigth();
		// Button height scales with the app height at 80 units per 800; a 1600-pixel height gives
		// 160.
		int metroH2 = (metroH * 80)/800;
		int slideH = appState.getStatusBarHeigth();
		int totbtn = appState.getTotBtn();
		// Requires totbtn greater than zero, since integer division by zero throws; leftover
		// pixels from the division are left unfilled at the right edge.
		int widthbtn = metroW/totbtn;
		
		
		int fixrightW =0;
		for (int iy = 0; iy < totbtn; iy++) {
				ListView pLista;

			pLista = (ListView) rootv.findViewById(android.R.id.list);
			ViewGroup.MarginLayoutParams but = (ViewGroup.MarginLayoutParams)pLista.getLayoutParams();  

		    but.setMargins(0, 0, 0, metroH2);
		ImageButton butt = new ImageButton(getActivity());
		
		
		
		// The button codes come from a "-"-separated string, and button iy takes the iy-th code,
		// so the string must hold at least totbtn codes or the index throws.
		String[] splits = SplitUsingTokenizer(appState.getConfigurazione().getCodiciBtn(), "-");
		String tmpcode = splits[iy];
		
		// Code "5" is drawn highlighted, with a white icon on the theme colour; every other code
		// gets a grey icon on a dark background. The icon is looked up by the name "icona" plus
		// the code.
		if (tmpcode.equals("5")) {
			String nomeicona = "icona"+tmpcode;
			int imageResource =
			getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+nomeicona, null, null);
			butt.setColorFilter(Color.argb(255, 255, 255, 255));
			butt.setImageResource(imageResource);     
	        GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(cR,cG,cB), Color.rgb(cR, cG, cB)});
	        gd3.setStroke(1, Color.rgb(cR, cG, cB));
	        butt.setBackgroundDrawable(gd3);
		}else{
			String nomeicona =  "icona"+tmpcode;
			
			int imageResource = getResources().getIdentifier(getActivity().getPackageName() +
					":drawable/"+nomeicona, null, null);
			
			butt.setColorFilter(Color.argb(255, 190, 190, 190));
			butt.setImageResource(imageResource);  			
	        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(37,39,42), Color.rgb(37,39, 42)});
	        gd.setStroke(1, Color.rgb(37,39, 42));
	        butt.setBackgroundDrawable(gd);
			
		}


		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// Left margins accumulate: with widthbtn 240, the buttons sit at 0, 240, 480 and
				// so on.
				int left = fixrightW ;
				fixrightW = fixrightW + widthbtn;
				
				params.leftMargin = left;
				// The top margin puts the button row just above the system bars. For example, a
				// height of 1600 with a 96 nav bar, a 48 status bar and 160 buttons gives 1296.
				int top = metroH-navBarH-slideH-metroH2;
				params.topMargin = top;	
				params.width =widthbtn;
		        params.height = metroH2;
		        String tag = tmpcode;
		        butt.setTag(tag);

		        // The code string is stored as the tag, and the click listener reads it back to
		        // pick the next screen.
		        butt.setOnClickListener(getOnClickDoSomething(butt));

		        butt.setLayoutParams(params);
		        
			View button = new View(getActivity());	

			RelativeLayout lay = (RelativeLayout)rootv.findViewById(R.id.layout);
			lay.addView(butt);
			
		}
	}
	
	  /**
	   * Builds the bottom-button handler: it paints the button in the theme colour, then opens
	   * MainActivity with the button's code as "prossimavista".
	   */
	  View.OnClickListener getOnClickDoSomething(final ImageButton b) {
		    return new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();	
		  		int red = appState.getR();
		  		int green = appState.getG();
		  		int blue = appState.getB();
		          String tag = (String) b.getTag();
		          // The light grey background is replaced at once by the theme colour on the next
		          // line, so only the theme colour remains.
		          b.setBackgroundColor(Color.LTGRAY);
		          b.setBackgroundColor(Color.rgb(red,green, blue));
		          System.out.println(tag);
					Context con = getActivity().getBaseContext();
			    	Intent intent = new Intent(con,
							MainActivity.class);
					intent.putExtra("prossimavista",tag);
					startActivityForResult(intent, 0);
		      }
		    };
		  }
	
	 /**
	  * Uses the position to index listaFiltrata, which holds null at separator rows. The chosen
	  * place is wrapped in a CellaTabella and sent to SchedaLocation as the "mappa" extra.
	  */
	 @Override
	    public void onListItemClick(ListView l, View v, int position, long id) {
		CellaTabella dettagliolisttino = new CellaTabella(0, null, null, null, null, null, null, null, null, null,null);
	
	Place passPlace = listaFiltrata.get(position);
	// a category's separator row has no place
	if (passPlace == null)
		return;
	Context con = getActivity().getBaseContext();
	cnlIntent = new Intent(con,
			SchedaLocation.class);
	dettagliolisttino.setLuogo(passPlace);
	cnlIntent.putExtra("mappa", dettagliolisttino);
	startActivityForResult(cnlIntent, 0);
	    }
	 
	
		/**
		 * Reads espositore when clicked, not when created, so the sponsor opened is whatever
		 * onPostExecute last stored. It is passed to SchedaEspositore inside a CellaTabella under
		 * "espositore".
		 */
		View.OnClickListener goSponsor(final ImageButton b){
			View.OnClickListener Listener = new View.OnClickListener() {
				public void onClick(View v) {
					CellaTabella dettagliolisttino = new CellaTabella(0, null,null, null, null, null, null, null, null, null);
					Espositore value = espositore;
					Context con = getActivity().getBaseContext();
					cnlIntent = new Intent(con,
							SchedaEspositore.class);

					
					dettagliolisttino.setEspositore(value);
					cnlIntent.putExtra("espositore", dettagliolisttino);
					startActivityForResult(cnlIntent, 0);
				}
				};
			return Listener;
		}

	@Override
	public void onItemClick(AdapterView<?> a, View view,
			int position, long id) {
			
	}

	 
	 /**
	  * Adapter whose data mixes Type objects for separator rows with Place objects for place rows;
	  * mSeparatorsSet holds the separator positions that decide each row's type.
	  */
	 class ListAdapter extends BaseAdapter {

		    private static final int TYPE_ITEM = 0;
		    private static final int TYPE_SEPARATOR = 1;
		    private static final int TYPE_MAX_COUNT = 2;
		    
            protected ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
            
		    /**
		     * Unparameterised list: getView casts each entry to Place or Type according to its
		     * position's view type, so these must stay in step.
		     */
		    private ArrayList mData = new ArrayList();
		    private LayoutInflater mInflater;
		    /**
		     * Off-screen target for the sponsor image; the loaded bitmap is shown through a new
		     * view that the listener adds to the layout, not through this one.
		     */
		    ImageView imageView = new ImageView(context);

		    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

		    public ListAdapter(Context context) {
		        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }

	        /**
	         * Starts loading the sponsor image only once, only when a sponsor exists, when the
	         * device was online at creation and when the sponsor URL is non-empty.
	         */
	        public void caricaImmagine()
	        {
	    		if (!caricato) {
	    			if ((espositore!=null)&&(onLine)) {
	    			if (!espositore.getUrl().equals("")) {
	    		int heightscreen;
	   	       heightscreen = configurazione.getAppHeigth();
		   	       	int	h = (heightscreen*60)/1136;
	    				 Log.i("MyActivity", "caricaimmagine");  
	    				imageLoader.displayImage(espositore.getUrl(), imageView, options, animateFirstListener);

	    				}
	    			}
	    		}
	    		
	        }
		    
		    public void addItem(final Place item) {
		        mData.add(item);
		        notifyDataSetChanged();
		    }

		    public void remove(int p)
		    {
		    	mData.remove(p);
		    	int datasize = mData.size()+1;
		    	mSeparatorsSet.add(datasize);
		    	notifyDataSetChanged();
		    }
		    /**
		     * The separator's index is its position after appending, so size minus one; adding
		     * items in order keeps positions and types aligned.
		     */
		    public void addSeparatorItem(final Type item) {
		        mData.add(item);
		        
		    	int datasize = mData.size()-1;
		        // save separator position
		        mSeparatorsSet.add(datasize);
		        notifyDataSetChanged();
		    }

		    /**
		     * Positions recorded by addSeparatorItem use the separator layout; all other positions
		     * are place rows.
		     */
		    @Override
		    public int getItemViewType(int position) {
		        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		    }

		    /**
		     * Two view types let the ListView recycle a row only into a row of the same layout, so
		     * the holder found on a recycled view matches the type.
		     */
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
		     * Inflates a layout and fills a ViewHolder only when no recycled view is given;
		     * otherwise it reuses the tagged holder. Either way it binds the entry at this
		     * position.
		     */
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        ViewHolder holder = null;
		        int type = getItemViewType(position);
		        System.out.println("getView " + position + " " + convertView + " type = " + type);
		       if (convertView == null) {
		    		holder = new ViewHolder();
		    		
		            switch (type) {
		                case TYPE_ITEM:
				        	// The fragment context is the application context, so the cast to
				        	// GlobalClass gives the theme colour used for place names.
				        	GlobalClass appState = (GlobalClass)context;

		                    convertView = mInflater.inflate(R.layout.locations_cella_luoghi, null);
		                    holder.textView = (TextView) convertView.findViewById(R.id.location);
				        	holder.textView.setTextColor(Color.rgb(appState.getR(), appState.getG(), appState.getB()));
		                    holder.textView2 = (TextView) convertView.findViewById(R.id.indirizzo);
		                    holder.image1 = (ImageView) convertView.findViewById(R.id.iconatimetable);
		                    holder.image2 = (ImageView) convertView.findViewById(R.id.imageView1);
		                    
			           		 holder.textView4 = (TextView) convertView.findViewById(R.id.OpenTime);

		                    break;
		                case TYPE_SEPARATOR:
		                    convertView = mInflater.inflate(R.layout.separator_list_item, null);
		                    holder.textView = (TextView)convertView.findViewById(R.id.description);

		                    break;
		            }
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder)convertView.getTag();
		        }

		        switch (type) {
		            case TYPE_ITEM:
		    	        Place place = (Place)mData.get(position);
		    	        holder.textView.setText(place.getNome());
		    	        holder.textView.setTypeface(null, Typeface.BOLD);
		    	        
		    	        // An empty address clears the second text and hides image2 entirely.
		    	        if (place.getIndirizzo().equals("")) {
		    	        	holder.textView2.setText("");
		    	        	holder.image2.setVisibility(View.GONE);
		    	        }else{
		    	        	holder.textView2.setText(place.getIndirizzo());
		    	        }
		    	      	// A place found in the day programme that is not a "Restaurant" hides its
		    	      	// icon and time text but keeps their space. Places not found, or
		    	      	// restaurants, remove both with GONE.
		    	      	if (place.isFindplace()) {
		    	      		if (!place.getCategoria().equals("Restaurant")) {
		    	      	    	holder.image1.setVisibility(View.VISIBLE);
		    	      			
					    	        // Both branches give the same visibility; the non-"Game"
					    	        // branch also sets the time view's id to the row position.
					    	        String tipoevento = ((GlobalClass)context).getTypeEvento() ;
					    	        //nascondila che e` un game
					    	        if (tipoevento.equals("Game")) {
		       		    				holder.textView4.setVisibility(View.INVISIBLE);
					      	    		holder.image1.setVisibility(View.INVISIBLE);
					    	        }else {
		       		    				holder.textView4.setVisibility(View.INVISIBLE);
					      	    		holder.image1.setVisibility(View.INVISIBLE);
					      	    		new Intent(context,MainActivity.class);
		       		    				holder.textView4.setId(position);
		       		    				
					    	        }
		    	      		}else{
		    	      			
	    	      		    	holder.image1.setVisibility(View.GONE);
		    	      	        holder.textView4.setVisibility(View.GONE);
		    	      			
		    	      		}
		    	      	}else{
	    	      		    	holder.image1.setVisibility(View.GONE);
	    	      	        holder.textView4.setVisibility(View.GONE);
		    	      	}

		        	
		                break;
		            case TYPE_SEPARATOR:
		    	        // Separator rows show the category's translated name from getTrad.
		    	        Type tipologia = (Type)mData.get(position);
		    	        

		    	        GlobalClass appState = ((GlobalClass)getActivity().getApplicationContext());
		    			Locale current = getResources().getConfiguration().locale;
		    			String lang = appState.getLanguage();
		    			String paese = "";
				    	if (lang!=null) {
				    		if (!lang.equals("")) {
				    			paese = lang.substring(0,2);    
				    		}
				    	}
		    			String trad = tipologia.getTrad();
		    			
		    	        holder.textView.setText(trad);

		                break;
		        }
		        return convertView;
		    }
	        
	    }
	 
	// parser sezione luoghi
	 class FillDataTask extends AsyncTask {


	     public FillDataTask() {
	     }
	     
	     /**
	      * Runs on a background thread. It calls the attendee parser with the logged user's query,
	      * then deserializes the category list and the day programme for this event from
	      * app-private files. Each failure is printed and skipped, so any part that fails keeps
	      * its earlier value.
	      */
	     @Override
	     protected Object doInBackground(Object... params) {
				String mailGogo="";

	    	 GlobalClass appState = (GlobalClass)context;
	    		/* partecipanti */
	    		
	    		AttendeesParser parser = new AttendeesParser();
	    		

	    			 new ArrayList<Place>();
	    	 			try {
	    					Log.v("inizio parse"
	    					,"attendees");

	    	 				// Stored login data takes priority over the "authentication"
	    	 				// preference; without login data the user becomes the empty string.
	    	 				logData log = appState.getLogData(context);
	    	 				SharedPreferences settings = 
	    	 					      PreferenceManager.getDefaultSharedPreferences(context);
	    	 				String loguser = settings.getString("authentication", "");
	    	 				if (log!=null) {
	    	 					mailGogo = log.getGogoId();
	    	 					loguser = log.getUser();

	    	 					} 
	    	 					else
	    	 					{

	       	 					mailGogo = "";
	       	 					loguser = "";

	    	 						
	    	 					}
	    	 				// Every query value goes through encodeQueryValue, so spaces and
	    	 				// separator characters in user or token values cannot break the query
	    	 				// string.
	    	 				parser.caricaOrdinata("https://events.example/xml/attendee_research.xml?event_id="+encodeQueryValue(appState.getCodNumEvento())+
		          				   "&lang="+encodeQueryValue(appState.getLanguage())+"&page=1&limit=1&q="+encodeQueryValue(loguser)+"&token="+encodeQueryValue(appState.getTokenStaff())+"&psw="+encodeQueryValue(appState.getPswUser())+"&user="+encodeQueryValue(appState.getUserId_2()), 
		          				   								onLine,getActivity().getApplicationContext(),loguser);		    							
	    					Log.v("fine parse parse"
	    					,"attendees");
	    				} catch (ParserConfigurationException e) {
	    					e.printStackTrace();
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				} catch (SAXException e) {
	    					e.printStackTrace();
	    				}
	    	  
	    		
	    		/* fine partecipanti */
	    		MappeParser parserm = new MappeParser();

	    		// File names are the fixed prefix plus the event code, so each event keeps its own
	    		// cached categories and programme.
	    		String cod_num_evento = appState.getCodNumEvento();
	    		String fileSchFilm = "mappe"+cod_num_evento;
	    		File fileInListini = new File(context.getFilesDir(), fileSchFilm);
	    		FileInputStream inputStream = null;
	    		try {
	    			inputStream = new FileInputStream (fileInListini);
	    		} catch (FileNotFoundException e1) {
	    			e1.printStackTrace();
	    		}
	    		ObjectInputStream ois = null;
	    		if (inputStream!=null) {
	    			try {
	    				ois = new ObjectInputStream(inputStream);
	    			} catch (StreamCorruptedException e) {
	    				e.printStackTrace();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		// readObject is cast unchecked to List<Type>; a stored object of another class
	    		// fails only later, when elements are used.
	    		if (ois!=null) {
	    			try {
	    				try {
	    					listaType =(List<Type>) ois.readObject();
	    				} catch (OptionalDataException e) {
	    					e.printStackTrace();
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				}
	    			} catch (ClassNotFoundException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		String program = "ProgrammaLuoghi"+cod_num_evento;
	    		File dataInFile = new File(context.getFilesDir(), program);
	    		FileInputStream inputStreamdata = null;
	    		try {
	    			inputStreamdata = new FileInputStream (dataInFile);
	    		} catch (FileNotFoundException e1) {
	    			e1.printStackTrace();
	    		}
	    		ObjectInputStream oisdata = null;
	    		if (inputStreamdata!=null) {
	    			try {
	    				oisdata = new ObjectInputStream(inputStreamdata);
	    			} catch (StreamCorruptedException e) {
	    				e.printStackTrace();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		if (oisdata!=null) {
	    			try {
	    				try {
	    					listaGiorno =(List<Giorno>) oisdata.readObject();
	    				} catch (OptionalDataException e) {
	    					e.printStackTrace();
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				}
	    			} catch (ClassNotFoundException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		
			         // The result is ignored; onPostExecute works only from the fields filled
			         // here.
			         return true;
	     }


	     /**
	      * Runs on the UI thread and returns early when the fragment is no longer attached,
	      * because every later step needs the activity.
	      */
	     protected void onPostExecute(Object res) {
	    	 if (getActivity() == null) {
	    	 	return;
	    	 }
	    	 GlobalClass appState = (GlobalClass)getActivity().getApplicationContext();	
	    		
	    	 	AnimateFirstDisplayListener aa = new AnimateFirstDisplayListener();
	     		ListAdapter activityadapter = new ListAdapter(getActivity().getBaseContext());
			 for (int iy = 0; iy < listaType.size(); iy++) {
				 Type tipologia = listaType.get(iy);
			        // A null is added alongside each separator so that listaFiltrata positions
			        // match adapter positions one to one.
			        listaFiltrata.add(null);
				  activityadapter.addSeparatorItem(tipologia);
		 		 List<Place> listadata = new ArrayList<Place>();
		 		 List<Place> listapre = new ArrayList<Place>();

				 if (tipologia.getEspositori().size()>0) {
					 espositore = (Espositore) tipologia.getEspositori().get(0);
				 }
				 List<Place> listadataluoghi = listaType.get(iy).getPlaces();
				 // Each place is marked findplace when any room on any day has the same name;
				 // break leaves only the room loop, so later days are still scanned.
				 for (int i2 = 0; i2 < listadataluoghi.size(); i2++) {
			         Place luogo = listadataluoghi.get(i2);
			         String nome = luogo.getNome();
			        	    for (Giorno giorno2 : listaGiorno) {
						        List<Sala> listadatasale = giorno2.getSale();
		              for (Sala sala : listadatasale) {
			         		    String idmpla = sala.getDescluogo();
			         		    String name = sala.getName();
			         		   
			       	        if (name.equals(nome))    {
			           	         luogo.setFindplace(true);
			           	         break;
			       	        }
		              	} 
					       }
		         		 // Places with hide "0" are always listed. Others are listed only when the
		         		 // logged user's profile has a relation whose location code, prefixed with
		         		 // "m", equals the place's map code.
		         		 if (luogo.getHide().equals("0")) {
		         			activityadapter.addItem(luogo);
		         			listaFiltrata.add(luogo);
		         		 }else{
		            		 AttendeesParser parser = new AttendeesParser();
		            		 Attendee dati = new Attendee(); 
				 				String loguser = ""; 
				 				String mailGogo="";

			 				logData log = appState.getLogData(context);
			 				SharedPreferences settings = 
			 					      PreferenceManager.getDefaultSharedPreferences(context);
			 				String authentication = settings.getString("authentication", "");
			 				if (log!=null) {
			 					mailGogo = log.getGogoId();
			 					loguser = log.getUser();
			 				} else {

			   	 					mailGogo = "";
			   	 					loguser = "";
			 				}
			    	 				
				 				 // The profile is fetched once per hidden place, using the stored
				 				 // login user or the empty string.
				 				 dati = parser.getProfile(getActivity().getApplicationContext(),  
				 						 loguser, appState.getCodNumEvento()    		);
				 				 if (dati!=null) {
				                    List<RelazioneAttendees> agenda = new ArrayList<RelazioneAttendees> ();

		                            if (agenda!=null) {
		                            	agenda = dati.getRelazioni();
		                            	if (agenda.size()>0) {

		    	                    for (int iy2 = 0; iy2 < agenda.size(); iy2++) {
		 		                   RelazioneAttendees lineaagenda = new RelazioneAttendees();

		                		   lineaagenda = agenda.get(iy2);

			                            // For example, a relation with location code 12 matches a
			                            // place whose map code is "m12"; the first match adds the
			                            // place once and stops scanning.
			                            String cod = "m"+lineaagenda.getCodlocation();
		                            	if (cod.equals(luogo.getGogomap())) {
		                	      		         activityadapter.addItem(luogo);
		                                         listaFiltrata.add(luogo);

		                	      		        break;
		                	      	    	}
		               		    	

		               		    	}
		                		  } 
		                            }
				 				 }		 
		         		    	
		         		 }
		         		 
	       		}
			 }
   			// Footer height is 60 units per 800 of app height; a height of 1600 gives 120.
   			int footerH = (appState.getAppHeigth()*60)/800;

   			// Three layouts follow. An online sponsor with an image URL only reserves space above
   			// the list for the banner. A sponsor without that gets a tappable bar with an icon and
   			// its name. With no sponsor, only the footer margin is set.
   			if (espositore!=null) {
	        
	    		if ((onLine) && (!espositore.getUrl().equals(""))) {

	       		int h;
	       		int heightscreen;
	   	       heightscreen = configurazione.getAppHeigth();
		   	       	// Banner space is 60 units per 1136; at height 1136 this gives 60, and with a
		   	       	// footer of 85 the list's top margin is 145.
		   	       	h = (heightscreen*60)/1136;
		       	
	       		pLista = (ListView) rootView.findViewById(android.R.id.list);

				    ViewGroup.MarginLayoutParams but8 = (ViewGroup.MarginLayoutParams)pLista.getLayoutParams();  
                        
                boolean navHide = false;
                Resources resources = context.getResources();

                // getIdentifier returns 0 for an unknown resource, so both ids are checked before
                // use, and a missing flag leaves navHide false.
                int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

                //checks whether navigation bar is available or not

                int id3 = resources.getIdentifier("config_showNavigationBar", "bool", "android");

                //avoid 0 as a return value; as it returns 0 if the method fails to execute

                if (id3 > 0) {

                navHide =
                resources.getBoolean(id3);

                }

                //whether navigation bar is shown

                if (navHide && id > 0) {

            	     // When the system reports a navigation bar, its height is subtracted from the
            	     // top margin.
            	     but8.setMargins(0,  0+(h+footerH)-resources.getDimensionPixelSize(id),0,   footerH);

                } else {
            	     but8.setMargins(0,  0+(h+footerH),0,   footerH);

                }

	    		}else{
	       		// The bar is 30 units per 1136 of app height plus the footer height, spans the
	       		// full app width and opens the sponsor when tapped.
	       		int areaHeight = configurazione.getAppHeigth();
	       		int h2 = (areaHeight*30)/1136;

				         ImageButton b = new ImageButton(context);
				         b.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246,242,242), Color.rgb(246,242, 242)}));
					        RelativeLayout.LayoutParams params9 =  new RelativeLayout.LayoutParams(
					        		RelativeLayout.LayoutParams.WRAP_CONTENT,
					                RelativeLayout.LayoutParams.WRAP_CONTENT);
					        params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


						        b.setOnClickListener(	goSponsor(b));
					        b.setLayoutParams(params9);
					        params9.leftMargin = 0;
					        params9.topMargin = 0;
					        params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					        params9.width = configurazione.getAppWidth();
					        params9.height = h2+footerH;
					        int tothalfH = footerH+h2;
					        
					        b.setLayoutParams(params9);
					        View button8 = new View(getActivity());
					        RelativeLayout lay = (RelativeLayout)rootView.findViewById(R.id.layout);

					        lay.addView(b);
					        
							ImageView icona = new ImageView(context);
							
							RelativeLayout.LayoutParams imagep = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
									imagep.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									imagep.leftMargin = 20;
									imagep.topMargin = 10;
									imagep.width = 50;
									imagep.height = 50;
							icona.setLayoutParams(imagep);
							 int imageResource =
								getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+"iconag6", null, null);
							icona.setImageResource(imageResource);
							lay.addView(icona);
	  
							TextView text2 = new TextView(context);
							
						 RelativeLayout.LayoutParams textp = new RelativeLayout.LayoutParams(
								 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								 textp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								 textp.leftMargin = 80;
								 textp.topMargin = 15;
								 textp.width = 200;
								 textp.height = 50;
							text2.setLayoutParams(textp);
							text2.setText(espositore.getName());
				        	text2.setTextColor(Color.rgb(85, 85, 85));
							lay.addView(text2);

				       		pLista = (ListView) rootView.findViewById(android.R.id.list);

						    ViewGroup.MarginLayoutParams but8 = (ViewGroup.MarginLayoutParams)pLista.getLayoutParams();  
		                                
		                        boolean navHide = false;
		                        Resources resources = context.getResources();

		                        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

		                        //checks whether navigation bar is available or not

		                        int id3 = resources.getIdentifier("config_showNavigationBar", "bool", "android");

		                        //avoid 0 as a return value; as it returns 0 if the method fails to execute

		                        if (id3 > 0) {

			                        navHide =
			                        resources.getBoolean(id3);

		                        }

		                        //whether navigation bar is shown

		                        if (navHide && id > 0) {

		                    	     // The list's top margin equals the bar height, less the
		                    	     // navigation bar height when one is shown, and the bottom
		                    	     // margin reserves the footer.
		                    	     but8.setMargins(0,  (tothalfH-resources.getDimensionPixelSize(id)),0,   footerH);

		                        } else {
		                    	     but8.setMargins(0,  tothalfH,0,   footerH);

		                        }
						    

	       		}
	       		 
   			}else{
   		  		pLista = (ListView) rootView.findViewById(android.R.id.list);
   				
   			    ViewGroup.MarginLayoutParams but8 = (ViewGroup.MarginLayoutParams)pLista.getLayoutParams();  
   			    but8.setMargins(0,  0,0,   footerH);
				    
	   		}

     		// The adapter is attached only after all rows are added, while listaFiltrata already
     		// holds the matching entries.
     		setListAdapter(activityadapter );	

    		// The dialog is shown in onCreateView before this task starts, and onDestroyView
    		// dismisses it if the view goes away first.
    		dialog.dismiss();
            // Runs after the margins are set, so the banner added by the listener lands in the
            // space reserved above.
            activityadapter.caricaImmagine();

 	      
	     }
	 }
	 
	 
	    /**
	     * Handles the sponsor banner once it has loaded. It sets caricato, fades in the target
	     * view, and adds a new full-width ImageView with the bitmap at the bottom of the layout.
	     */
	    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	        /**
	         * Synchronized list of URIs already shown, since the image loader may call back from
	         * other threads.
	         */
	        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	        @Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            // A null bitmap means nothing loaded, so no banner is added and caricato stays
	            // false.
	            if (loadedImage != null) {
	                ImageView imageView = (ImageView) view;
	                Log.i("MyActivity", "immaginecaricata");  

	                int heightscreen;
    		       	GlobalClass appState = (GlobalClass) getActivity().getApplicationContext();
    		       heightscreen = appState.getAppHeigth();
    			       	int	h = (heightscreen*80)/800;

	                displayedImages.contains(imageUri);
	                	caricato=true;
	                    FadeInBitmapDisplayer.animate(imageView, 500);
	                    displayedImages.add(imageUri);
	        	        ImageView 	imageV = new ImageView(context);

	    		        // The banner height is the 60-per-1136 unit plus 80 pixels; at height 1136
	    		        // this is 140.
	    		        int	h2 = (configurazione.getAppHeigth()*60)/1136;

	    		        imageV.setImageBitmap(loadedImage);
				        imageV.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246,242,242), Color.rgb(246,242, 242)}));
	        	        imageV.setAdjustViewBounds(true);
	        	        RelativeLayout.LayoutParams params4 =  new RelativeLayout.LayoutParams(
	        	        		RelativeLayout.LayoutParams.WRAP_CONTENT,
	        	                RelativeLayout.LayoutParams.WRAP_CONTENT);
				        params4.leftMargin = 0;
				        params4.topMargin = 0;
				        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				        params4.width = configurazione.getAppWidth();
				        params4.height = h2+80;


	        	        imageV.setLayoutParams(params4);
	        	        View button = new View(getActivity());
	        	        RelativeLayout lay = (RelativeLayout)rootView.findViewById(R.id.layout);

	        	        lay.addView(imageV);

	     		        int vH = loadedImage.getHeight();
	     		        int vW = loadedImage.getWidth();
	     		        float prop = 	(float)configurazione.getAppWidth()/(float)vW;
	     		         
	     		        int immH = Math.round(vH*prop);
	            }
	        }
	    }

	 
	 
		/**
		 * Caches row subviews so getView finds them once per inflated row; separator rows fill
		 * only textView.
		 */
		public static class ViewHolder {
			public TextView textView;
			
			public ImageView image1;
			public ImageView image2;
			public TextView textView2;
			public TextView textView3;
			public TextView textView4;
			
		}
}
