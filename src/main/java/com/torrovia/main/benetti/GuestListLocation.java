/*
 * Shows a list of event places grouped under their type headers, with an action bar tinted in the
 * event's configured colour. onCreate checks connectivity, shows a progress dialog and starts
 * FillDataTask. In the background, that task sends an attendee query and reads the serialized
 * place types and day programme from the app's files directory. Its onPostExecute then builds the
 * ListAdapter rows, marks places named in the programme, and keeps hidden places only when the
 * logged-in attendee has a matching relation. listaFiltrata is filled in step with the adapter, so
 * a tapped row position maps to its Place, which is handed to GuestListScanLocation; afterwards
 * one exhibitor image may be loaded and added to the layout.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import info.parser.config.Configurazione;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Row taps arrive through onListItemClick; the onItemClick required by
 * AdapterView.OnItemClickListener has an empty body.
 */
public class GuestListLocation extends ListActivity implements AdapterView.OnItemClickListener{

	private ListAdapter adapter;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_SEPARATOR + 1;
	/**
	 * Image loader settings: the sfondo_cella colour resource shows while loading, for an empty
	 * URI and on failure; results are cached in memory and on disk; RoundedBitmapDisplayer(0) uses
	 * a zero corner radius.
	 */
	DisplayImageOptions options;
    
    private ImageButton btn_back;
    
    private ListView pLista;
    int stabarheight;
    int titlebarheight;
    int navbarheight;
    int heightscreen;
    int widthscreen;
    public Intent cnlIntent = null;
    Bundle bundle = null;
    /**
     * Connectivity is decided once in onCreate, then read by FillDataTask, CheckUpdate and
     * caricaImmagine.
     */
    boolean onLine = false;
    Place passPlace = null;
    /**
     * Set true by AnimateFirstDisplayListener once a bitmap arrives, so caricaImmagine does not
     * start the same load again.
     */
    boolean caricato = false;
    ViewHolder holdersponsor = null;
    /**
     * Filled in onPostExecute with the first exhibitor of a type; with several types, the last
     * type that has any exhibitor wins (types A[e1], B[], C[e3] leave e3).
     */
    Espositore espositore = null;
    GlobalClass configurazione = null;
    List<Giorno> listaGiorno = new ArrayList<Giorno>();
    List<Type> listaType = new ArrayList<Type>();
    List listaConfig = null;
    /**
     * Mirrors adapter positions one to one: null for each separator row, the Place for each item
     * row, so onListItemClick can index it by row position.
     */
    List<Place> listaFiltrata = new ArrayList<Place>();
    @Override
	public void onResume() {
		super.onResume();
	    GlobalClass configurazione = (GlobalClass)getApplicationContext();
		Configurazione listaConfig= configurazione.getConfigurazione();
	}
	@Override
	public void onStart() {
		super.onStart();
		GlobalClass configurazione = (GlobalClass)getApplicationContext();
		Configurazione listaConfig= configurazione.getConfigurazione();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
    
    View rootView = null;
    List<Place> listaFiltrata2 = new ArrayList<Place>();
    Context context = null;
    private EditText filterText = null;
    private ProgressDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        configurazione = (GlobalClass)getApplicationContext();
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella)
		.showImageForEmptyUri(R.color.sfondo_cella)
		.showImageOnFail(R.color.sfondo_cella)
		.cacheInMemory(true)
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
        
        setContentView(R.layout.guestlistlocatiosession);
        // This local hides the field assigned above; both refer to the same application object.
        GlobalClass configurazione = (GlobalClass)getApplicationContext();
        String codNumEvento = configurazione.getCodNumEvento();
        // The colour components are stored as strings and must be decimal integers, or parseInt
        // throws NumberFormatException; Color.rgb expects each in 0–255.
        int R = Integer.parseInt(configurazione.configurazione.getR());
		int G = Integer.parseInt(configurazione.configurazione.getG());
		int B = Integer.parseInt(configurazione.configurazione.getB());
		
		// Both gradient stops are the same colour, so the action bar gets a solid fill.
		int colors[] = new int[2];
		colors[0] = Color.rgb(R, G, B); 
    	colors[1] = Color.rgb(R, G, B); 
    	GradientDrawable gdt = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP  , colors);		
    	getActionBar().setBackgroundDrawable(gdt);
        getActionBar().setTitle("Back");
        
  		// The title is wrapped in a span that paints all of its characters white, then set back as
  		// the action bar title.
  		Spannable text = new SpannableString(getActionBar().getTitle());
  		text.setSpan(new ForegroundColorSpan(android.graphics.Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	  	getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(text);
		
        if(configurazione==null){
        	Context context = getBaseContext();
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("prossimavista", "0");
			startActivityForResult(intent, 0);
        }else{
        	
        	// Bottom buttons are built only when the configuration declares at least one.
        	if(configurazione.getTotBtn()>0){
    			BottoniBassi bottoninebassi = new BottoniBassi();
    			bottoninebassi.creaBottoniBassi(findViewById(android.R.id.content), getResources(),this);
    		}
        	context = getApplicationContext();
    		// A null active network, or one neither connected nor connecting, counts as offline.
    		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo   activeNetwork = conMgr.getActiveNetworkInfo();
            		
            if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()){
            	onLine=true;
            }else{
            	onLine=false;
            }
            dialog = ProgressDialog.show(GuestListLocation.this, "Loading...", "Please wait...", true);
    		new FillDataTask().execute();	
        	
        	String lastcheckprogram = null;
            
        	// The last programme check is read from internal storage under "localprog" plus the
        	// event code; if reading fails, lastcheckprogram stays null and is still passed to
        	// CheckUpdate.
        	if(configurazione.getAskU() && onLine ){
    			try {
    				lastcheckprogram = (String) InternalStorage.readObject(context, "localprog" + codNumEvento);
    			} catch (IOException e1) {
    				e1.printStackTrace();
    			} catch (ClassNotFoundException e1) {
    				e1.printStackTrace();
    			}
    			
    			CheckUpdate checkupdate = new CheckUpdate(context, onLine, getFragmentManager(), lastcheckprogram, this);
				checkupdate.CheckVal();
    		}
        }
    }
    
    /**
     * Runs the attendee query and the file reads off the UI thread; the lists it loads are
     * activity fields that onPostExecute reads on the UI thread.
     */
    class FillDataTask extends AsyncTask{
		protected Object doInBackground(Object... params) {
			String username = "";
			// context is the application context set in onCreate, so the cast to GlobalClass
			// holds.
			GlobalClass configurazione = (GlobalClass)context;
			AttendeesParser parseattendee = new AttendeesParser();
		    List<Attendee> listaAttendee = new ArrayList<Attendee>();
		    try {
    			Log.v("inizio parse", "attendees");
    			logData logindata = configurazione.getLogData(context);
    			SharedPreferences prefslogin = PreferenceManager.getDefaultSharedPreferences(context);
    			String authentication =  prefslogin.getString("authentication", "");
    			String GogoId = "";
    			if(logindata!=null){
    				GogoId = logindata.getGogoId();
    				username = logindata.getUser();
    			}
    			
    			// Every query value is URL-encoded as UTF-8; page=1 and limit=1 ask for a single
    			// match on the username, which stays empty when no login data exists.
    			// String.valueOf turns a null credential into the text "null".
    			String urlmyAttendee = "https://manage.backend.example/xml/attendee_research.xml?event_id=" + configurazione.getCodNumEvento() + "&lang="+ configurazione.getLanguage() +"&page=1&limit=1&q=" + URLEncoder.encode(username, "UTF-8") + "&token=" + URLEncoder.encode(String.valueOf(configurazione.getTokenStaff()), "UTF-8") + "&psw=" + URLEncoder.encode(String.valueOf(configurazione.getPswUser()), "UTF-8") + "&user=" + URLEncoder.encode(String.valueOf(configurazione.getUserId_2()), "UTF-8");
    			// Parser and I/O failures are only printed, so the task always goes on to read the
    			// local files.
    			parseattendee.caricaOrdinata(urlmyAttendee, onLine, context, username);
    			Log.v("fine parse parse", "attendees");
    		} catch (ParserConfigurationException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (SAXException e) {
    			e.printStackTrace();
    		}
			
			//Lettura elenco luoghi
			MappeParser mappaparser = new MappeParser();
			String eventoid = configurazione.getCodNumEvento();
			
			FileInputStream ficonfigurazione = null;
	        ObjectInputStream inconfigurazione = null;
	        			
			// Each stage of opening the "mappe" file is null-guarded; if any stage fails,
			// listaType keeps its earlier value (an empty list at first), and onPostExecute builds
			// no rows.
			File file = new File(context.getFilesDir(), "mappe"+ eventoid);
			try {
				ficonfigurazione = new FileInputStream(file);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
			if(ficonfigurazione!=null) try {
				inconfigurazione = new ObjectInputStream(ficonfigurazione);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			if(inconfigurazione!=null) try {
				try {
					// Unchecked cast: the file must hold a serialized List of Type, otherwise a
					// ClassCastException escapes these catch blocks.
					listaType = (List<Type>) inconfigurazione.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			File filesave = new File(context.getFilesDir(), "ProgrammaLuoghi" + eventoid);
			FileInputStream fiprogramma;
			try {
				fiprogramma = new FileInputStream(filesave);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				fiprogramma = null;
			}
			ObjectInputStream in=null;
			// Like the "mappe" file, a missing program file is handled: listaGiorno keeps its
			// previous value and no place gets marked as found.
			if(fiprogramma!=null){
				try {
					in = new ObjectInputStream(fiprogramma);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(in!=null){
				try {
					try {
						// Same unchecked-cast rule as for listaType: the stored object must be a
						// List of Giorno.
						listaGiorno = (List<Giorno>) in.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			    
			// The return value is not read by onPostExecute.
			return true;
		}
		
		@Override
	    protected void onPostExecute(Object result) {
			GlobalClass configurazione = (GlobalClass)getApplicationContext();
			
			AnimateFirstDisplayListener animatefirstlisterner = new AnimateFirstDisplayListener();
			int appheight = configurazione.getAppHeigth(); 
			
			Context context = getBaseContext();
			// Local adapter; the adapter field of the activity stays unassigned.
			ListAdapter adapter = new ListAdapter(context);
			
			int totallistaType = listaType.size();
			
			for(int rad=0;rad<totallistaType;rad++){
				Type type = listaType.get(rad);
				// The null placeholder matches the separator row added on the next line.
				listaFiltrata.add(null);
				adapter.addSeparatorItem(type);
				List<Place> mappe = new ArrayList<Place>();
				List<Long> verdi = new ArrayList<Long>();
				if(type.getEspositori().size()>0){
					espositore = (Espositore) type.getEspositori().get(0);
				}
				
				mappe = listaType.get(rad).getPlaces();
				int totalmappe = mappe.size();
				for(int raddado=0;raddado<totalmappe;raddado++){
					Place map = mappe.get(raddado);
					String nome = map.getNome();
					// Marks a place as found when any room name in any programme day equals the
					// place name exactly. The break leaves only the room loop, so the day loop
					// continues, and the flag is only ever set to true.
					for(Iterator<Giorno> iter = listaGiorno.iterator(); iter.hasNext(); ){
						Giorno gio = iter.next();
						List<Sala> saleinfofile = gio.getSale();
						for(Iterator<Sala> iter1 = saleinfofile.iterator(); iter1.hasNext(); ){
							Sala salachecklist = iter1.next();
							String condesc = salachecklist.getDescluogo();
							String conname = salachecklist.getName();
							if(conname.equals(nome)){
								map.setFindplace(true);
								break;
							}
						
						}
						
					}
					
					// Only the exact string "0" counts as not hidden; any other value goes to the
					// relation check.
					if(map.getHide().equals("0")){
						adapter.addItem(map);	
						listaFiltrata.add(map);
					}else{
						// hidden places are listed only when the attendee has a relation to them
						AttendeesParser attendeeparser = new AttendeesParser();
						Attendee myattendee = new Attendee();
						
						logData logindata = configurazione.getLogData(GuestListLocation.this.context);
						SharedPreferences prefslogin = PreferenceManager.getDefaultSharedPreferences(GuestListLocation.this.context);
						String username = "";
						String authentication =  prefslogin.getString("authentication", "");
						String GogoId = "";
						if(logindata!=null){
							GogoId = logindata.getGogoId();
							username = logindata.getUser();
						}
						
							// The profile is fetched again for each hidden place, using the
							// username from the stored login data, or an empty string when there
							// is none.
							myattendee = attendeeparser.getProfile(getApplicationContext(), username, configurazione.getCodNumEvento());
							
							if(myattendee!=null){
								
								List<RelazioneAttendees> listarelazioni = new ArrayList<RelazioneAttendees>();
				            	  
				                   listarelazioni = myattendee.getRelazioni();
				                   int totallistarelazioni = listarelazioni.size();
				                   if(totallistarelazioni>0){
				                	   for(int raddado2 = 0;raddado2<totallistarelazioni;raddado2++){
				                		   RelazioneAttendees palestre = new RelazioneAttendees();
				                		   
				                		 		// A relation matches when "m" plus its location code
				                		 		// equals the place's map code, e.g. code 12 gives
				                		 		// "m12"; the break keeps the place from being added
				                		 		// twice.
				                		 		String codlocationorele="m" + listarelazioni.get(raddado2).getCodlocation();
				                		 		String gogomap = map.getGogomap();
				                		 		
				                		 		if(codlocationorele.equals(gogomap)){
				                		 			adapter.addItem(map);	
				    								listaFiltrata.add(map);
				    								break;
				                		 		}
				               			}
				                   }
							}
					}

				}

			}
			
			int altezzafot = appheight*60/800;
			// The adapter is attached before the dialog closes; the image load starts last, once
			// the rows exist.
			setListAdapter(adapter);
			dialog.dismiss();
			// The image load reads espositore, which is set only during the loop above.
			adapter.caricaImmagine();
		
	    }
		
	}
   
  /**
   * Records each loaded URI and, for a non-null bitmap, adds a full-width banner ImageView to the
   * layout with id R.id.layout.
   */
  private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
  	
	  final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
			
			// A null bitmap leaves caricato false, so a later call to caricaImmagine may retry.
			if(loadedImage!=null){
				
				final ImageView imageView = (ImageView) view;
				Log.i("MyActivity", "immaginecaricata");
				GlobalClass configurazione = (GlobalClass)getApplicationContext();
				
				int heightrighe = configurazione.getAppHeigth()*80/800;
				displayedImages.contains(imageUri);
				// Setting this first stops caricaImmagine from starting the same load again.
				caricato = true;
				
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
				
				ImageView img = new ImageView(context);
				// Height scales with the app height against a base of 1136, e.g. 1136 gives 60 and
				// 568 gives 30; 80 is then added for the layout height.
				int heightimg = configurazione.getAppHeigth()*60/1136;
				img.setImageBitmap(loadedImage);
				int red = 246;
				int green = 242;
				int blue = 242;
				
				int colors[] = new int[2];
				colors[0] = Color.rgb(red, green, blue); 
		        colors[1] = Color.rgb(red, green, blue); 
		        GradientDrawable gdt = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP  , colors);
		        img.setBackgroundDrawable(gdt);
		       
		        img.setAdjustViewBounds(true);
				
		        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams 
		        		(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.leftMargin=0;
				params2.topMargin=0;
				params2.addRule(RelativeLayout.ALIGN_BOTTOM);
				
				params2.width = configurazione.getAppWidth();
				
				int heightadd = (heightimg +80);
				params2.height = heightadd;
				img.setLayoutParams(params2);
				
				View view1 = new View(getApplicationContext());
				RelativeLayout rl= (RelativeLayout) findViewById(R.id.layout);
				
				// Views added to a RelativeLayout without position rules sit at its top-left, so
				// the banner starts at the layout origin.
				rl.addView(img);
		        
		        int height = loadedImage.getHeight();
		        int width = loadedImage.getWidth();
		        
		        // Calcola il rapporto di scalatura
		        float scaling = (float)  configurazione.getAppWidth() / width;
		        int scale = Math.round(height * scaling);
				
			}  
			
		}
   }
  
  /**
   * Splits on any single character in delimiters and drops empty tokens, e.g. "a,,b" with ","
   * gives {"a","b"}; a null subject throws.
   */
  public static String[] SplitUsingTokenizer(String subject, String delimiters) {
      StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
      // Capacity is an upper bound based on the subject length, since there can't be more tokens
      // than characters.
      ArrayList<String> arrLis = new ArrayList<String>(subject.length());

      while (strTkn.hasMoreTokens())
          arrLis.add(strTkn.nextToken());

      return arrLis.toArray(new String[0]);
  }


  @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
       switch (mi.getItemId()) {
       case android.R.id.home:
          onBackPressed();
          return true;
       default:
          return super.onOptionsItemSelected(mi);
       }
    }
    
    @Override
	  public void onListItemClick(ListView l, View v, int position, long id) {
    	Place mappa = listaFiltrata.get(position);
    	
    	Context context = getBaseContext();	
    	
    		// The Place goes into the intent as the "mappa" extra, so Place must be Serializable
    		// or Parcelable.
    		cnlIntent = new Intent(context, GuestListScanLocation.class);
    		cnlIntent.putExtra("mappa", mappa);
    		startActivityForResult(cnlIntent, 0);
		
	}
	
	/**
	 * Caches the child views of a row in the row's tag, so recycled rows skip findViewById;
	 * separator rows fill only textView.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public ImageView image1;
		public ImageView image2;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	};
	
	/**
	 * Keeps Type headers and Place items in one list, with a set recording which positions are
	 * headers; rows must be added in display order.
	 */
	class ListAdapter extends BaseAdapter {
		  
		  private static final int TYPE_ITEM = 0;
		  private static final int TYPE_SEPARATOR = 1;
		  /**
		   * Holds Type objects at separator positions and Place objects elsewhere; getView casts
		   * by view type, so the two must stay consistent.
		   */
		  private ArrayList mData = new ArrayList();
		  private LayoutInflater mInflater;
		  /**
		   * Positions of separator rows, checked by getItemViewType.
		   */
		  private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		  private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		  protected ImageLoader imageLoader = ImageLoader.getInstance();
		  /**
		   * Hidden target for the exhibitor image; the listener adds a separate ImageView to the
		   * layout instead.
		   */
		  ImageView placeholderImage = new ImageView(context);
		 ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		  
		  public ListAdapter(Context context) {
			  
		    mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  }
		  
		  public void caricaImmagine(){
			  // Loads only when nothing has been loaded yet, an exhibitor exists, the device was
			  // online at creation, and the URL is not empty.
			  if(!caricato && espositore!=null && onLine){
					
				  if(!espositore.getUrl().equals("")){
						int altezzafot = configurazione.getAppHeigth()*60/1136;
						Log.i("MyActivity", "caricaimmagine");
						imageLoader.displayImage(espositore.getUrl(), placeholderImage, options, animateFirstListener);
				  }
			  }
			  
		  }
		  
		  public void addItem(final Place item) {
		    mData.add(item);
		    notifyDataSetChanged();
		  }
		  
		  public void remove(int position){
			  mData.remove(position);
			  mSeparatorsSet.add(mData.size()+1);
			  notifyDataSetChanged();
		  }
		  
		  /**
		   * The separator's index is the list size after adding minus one, e.g. the first entry
		   * gets 0 and a third entry gets 2.
		   */
		  public void addSeparatorItem(final Type item) {
		    mData.add(item);
		    // save separator position
		    mSeparatorsSet.add(mData.size() - 1);
		    notifyDataSetChanged();
		  }

		  /**
		   * Two view types let the ListView recycle only rows of the same kind, so a tagged holder
		   * always matches its layout.
		   */
		  @Override
		  public int getItemViewType(int position) {
		    return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		  }

		  @Override
		  public int getViewTypeCount() {
		    return TYPE_MAX_COUNT;
		  }

		  public int getCount() {
		    return mData.size();
		  }

		  public Object getItem(int position) {
		    return mData.get(position);
		  }
 
		  public long getItemId(int position) {
		    return position;
		  }
		  
		  /**
		   * Inflates the layout for the row type only when there is no recycled view, then binds
		   * the Type title or the Place details.
		   */
		  public View getView(final int position, View convertView, ViewGroup parent) {
		    ViewHolder holder = null;
		    int type = getItemViewType(position);
		    
		    System.out.println("getView " + position + " " + convertView + " type = " + type);
		    // A new view gets a new holder stored as its tag; a recycled view reuses its tagged
		    // holder.
		    if (convertView == null) {
		    	
		      holder = new ViewHolder();
		      switch (type) {
		        case TYPE_ITEM:
		        	GlobalClass configurazione = (GlobalClass)context;
		  			
		  			convertView = mInflater.inflate(R.layout.locations_cella_luoghi, null);
		  			
		  			holder.textView = (TextView) convertView.findViewById(R.id.location);
		  			holder.textView.setTextColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
		  			holder.textView2 = (TextView) convertView.findViewById(R.id.indirizzo);
		  			holder.image1 = (ImageView) convertView.findViewById(R.id.iconatimetable);
		  			holder.image2 = (ImageView) convertView.findViewById(R.id.imageView1);
		  			holder.textView4 = (TextView) convertView.findViewById(R.id.OpenTime);
		          
		          break;
		        case TYPE_SEPARATOR:
		          convertView = mInflater.inflate(R.layout.separator_list_item, null);
		          holder.textView = (TextView) convertView.findViewById(R.id.description);
		          break;
		      
		      }
		      convertView.setTag(holder);
		    } else {
		      holder = (ViewHolder) convertView.getTag();
		    }
		    
		    switch (type){
		    case TYPE_ITEM:
		    	Place mappa = (Place) mData.get(position);
		    	holder.textView.setText(mappa.getNome());
				holder.textView.setTypeface(null, Typeface.BOLD);
				// An empty address clears the text and removes image2 from the layout.
				if(mappa.getIndirizzo().equals("")){
					holder.textView2.setText("");
					holder.image2.setVisibility(View.GONE);
				}else{
					holder.textView2.setText(mappa.getIndirizzo());
				}
				
				// Applies to places found in the programme that are not in the "Restaurant"
				// category; all other places have image1 and textView4 removed with GONE.
				if(mappa.isFindplace() && !mappa.getCategoria().equals("Restaurant")){
					holder.image1.setVisibility(View.VISIBLE);
					GlobalClass cfg = (GlobalClass)context;
					// Both branches leave image1 and textView4 INVISIBLE, which keeps their space
					// in the row, unlike the GONE case below.
					if(cfg.getTypeEvento().equals("Game")){
						holder.textView4.setVisibility(View.INVISIBLE);
						holder.image1.setVisibility(View.INVISIBLE);
					}else{
						holder.textView4.setVisibility(View.INVISIBLE);
						holder.image1.setVisibility(View.INVISIBLE);
						Intent guestlistopentime = new Intent(context, MainActivity.class);
						// The open-time view's id is set to the row position.
						holder.textView4.setId(position);
					}
					
				}else{
					holder.image1.setVisibility(View.GONE);
					holder.textView4.setVisibility(View.GONE);
				}
				
		    	break;
		    case TYPE_SEPARATOR:
		    	Type type2 = (Type) mData.get(position);
		    	
		    	GlobalClass globalclass = (GlobalClass)getApplicationContext();
		    	Locale locale = getResources().getConfiguration().locale;
		    	String Language = globalclass.getLanguage();
		    	if(Language!=null && !Language.equals("")){
		    		locale = new Locale( Language.substring(0,2));
		    	}
		    	
		    	// The separator row shows the type's translated name from getTrad.
		    	String titolo = type2.getTrad();
		    	holder.textView.setText(titolo);
		    	break;
		    }
		    
		    return convertView;
		  }
		  
		} 
}
