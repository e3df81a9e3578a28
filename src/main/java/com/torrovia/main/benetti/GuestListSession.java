/*
 * Shows the current event's bookable sessions as a list and opens the attendee reservation screen
 * for the tapped session. Each onResume, if the application object holds a configuration, shows a
 * blocking progress dialog and starts FillDataTask. Its background step runs a one-result attendee
 * search for the logged user through AttendeesParser and reads a serialized day list from internal
 * storage. Its UI-thread step fills a ListAdapter from the configuration's bookable sessions,
 * appends the same sessions to listaFiltrata (which onListItemClick indexes), dismisses the dialog
 * and asks the adapter for an optional image. The adapter paints each session row with up to four
 * stacked colour bands parsed from "r,g,b" tag strings, or with the app theme colour when no tag
 * is set.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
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
import android.util.Log;
import android.view.Display;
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

import com.torrovia.parser.attendees.AttendeesParser;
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
import info.parser.programmi.SessioneSala;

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
 * Rows come from the adapter built in FillDataTask.onPostExecute, and taps are handled by
 * onListItemClick, which relies on listaFiltrata holding the sessions in the same order as the
 * adapter.
 */
public class GuestListSession extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Built in onCreate and passed to ListAdapter.caricaImmagine: the cell background colour is
	 * the placeholder while loading, for an empty URI and on failure, results are cached in memory
	 * and on disk, and the rounded displayer uses radius 0.
	 */
	DisplayImageOptions options;
	public Intent cnlIntent=null;
	private ProgressDialog dialog;
	private ListAdapter adapter;
    int widthscreen;
    int heightscreen;
    int stabarheight;
    int titlebarheight;
    int navbarheight;
    
    Bundle bundle=null;
    boolean onLine =false;

    Place passPlace = null;
    private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    
    /**
     * Set to true by AnimateFirstDisplayListener after a successful load; caricaImmagine checks it
     * so the image is requested at most once per activity instance.
     */
    boolean caricato=false;
    
    ViewHolder holdersponsor = null;

    /**
     * caricaImmagine only requests an image when this is non-null and its URL is not empty.
     */
    Espositore espositore = null;
    
    GlobalClass configurazione = null;
    
    /**
     * Replaced as a whole in FillDataTask.doInBackground by the object read from the
     * "ProgrammaLuoghi" file for the current event; it keeps its old value if that read fails.
     */
    List<Giorno> listaGiorno = new ArrayList<Giorno>();
    List<SessioneSala> listaSessioni=new ArrayList<SessioneSala>();
    List<com.torrovia.parser.mappe.Type> listaType = new ArrayList<com.torrovia.parser.mappe.Type>();
    List<?> listaConfig=null;
    /**
     * Position-aligned with the adapter's rows: onPostExecute appends each session here and to the
     * adapter in the same loop, and onListItemClick reads it by row index.
     */
    List<SessioneSala> listaFiltrata = new ArrayList<SessioneSala>();

	View rootView =null;
	List<Place> listaFiltrata2 = new ArrayList<Place>();
	/**
	 * Assigned the application context only in the configured branch of onCreate; FillDataTask
	 * casts it to GlobalClass and uses its files directory, and ListAdapter builds an ImageView
	 * from it, so both need onCreate to have taken that branch.
	 */
	Context context= null;
	private ImageButton btn_back;
	private EditText filterText = null;

	@Override
	public void onResume(){
	    super.onResume();
	    if( ((GlobalClass) getApplicationContext()).getConfigurazione() != null){
	        // Initialize the progress dialog - show it
	    	dialog = ProgressDialog.show(GuestListSession.this, "Loading...", 
	                "Please wait...", true);
	        // Call the doInBackground function
	    	new FillDataTask().execute();
	    }
	}

	@Override
	public void onStart(){
	    super.onStart();
	    ((GlobalClass) getApplicationContext()).getConfigurazione();
	}

	@Override
	public void onStop(){
	    super.onStop();
	}	
	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		configurazione=(GlobalClass) this.getApplicationContext();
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
    	// creo lo sfondo della action bar
    	GlobalClass g=(GlobalClass) getApplicationContext();
        String codNumEvento=g.getCodNumEvento();

    	// The theme colour is stored as three decimal strings; a value that is not a plain integer
    	// makes Integer.parseInt throw NumberFormatException here.
    	int r = Integer.parseInt(g.configurazione.getR());
    	int gr = Integer.parseInt(g.configurazione.getG());
    	int b = Integer.parseInt(g.configurazione.getB());
    	// Both gradient stops are the same colour, so the action bar background comes out as a
    	// solid fill.
    	int[] colors = {Color.rgb(r, gr, b),Color.rgb(r, gr, b)};

    	GradientDrawable grad =new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);  		
		getActionBar().setBackgroundDrawable( grad);
		getActionBar().setTitle("Back");
		// The title is read back and re-set as a SpannableString whose white span covers the whole
		// text, so "Back" is drawn in white.
		SpannableString s = new SpannableString(getActionBar().getTitle());
		s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(s);
		
        // Without a configuration, MainActivity is started with "prossimavista" set to "0" instead
        // of building this screen.
        if(configurazione==null){
      	  	Context context = getBaseContext();
      	  	
            Intent mainMenuIntent = new Intent(context, MainActivity.class);
       	  	mainMenuIntent.putExtra("prossimavista", "0");
        	startActivityForResult(mainMenuIntent, 0);        		
        } else {       
        	// creo i bottoni in basso
			if(g.getTotBtn() >0)
				new BottoniBassi().creaBottoniBassi(findViewById (android.R.id.content),getResources(), this);
       	 	context =  getApplicationContext();
		  	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		  	// Counts as online when there is an active network that is connected or still
		  	// connecting; FillDataTask and caricaImmagine read this flag later.
		  	onLine = networkInfo != null && networkInfo.isConnectedOrConnecting();
	         // The update check runs only when getAskU is true and the device is online; it gets
	         // the stored "localprog" file name for this event, which stays null if reading it
	         // fails.
	         if(g.getAskU()){	         
	      		 if(onLine){
	                	String fileName=null;
	                	 try {
							 fileName=(String) InternalStorage.readObject(context, "localprog"+codNumEvento);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
	      			 	new CheckUpdate(context, onLine, getFragmentManager(),fileName, this).CheckVal();      		  	
	      		 }
	         }	
        }
	}
	/**
	 * Form-encodes one query value in UTF-8 after String.valueOf, so a null becomes "null" and,
	 * for example, "a b&c" becomes "a+b%26c".
	 */
	private static String encodeQueryValue(Object value) throws UnsupportedEncodingException
	{
	    return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	/**
	 * StringTokenizer drops empty tokens, so consecutive delimiters collapse: "1,,2" with ","
	 * gives {"1", "2"}; the list is presized to the subject's length.
	 */
	static public String[] SplitUsingTokenizer( String subject, String delimiters)
	{
	    StringTokenizer strTkn = new StringTokenizer(subject,delimiters);
	    ArrayList<String> arrLis =  new ArrayList<String>(subject.length());

	    while(strTkn.hasMoreTokens())
	        arrLis.add(strTkn.nextToken());

	    return (String[]) arrLis.toArray( new String[0] );
	} 	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The action bar's up arrow acts exactly like the back key.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	/**
	 * Returns the token list itself, not a colour; callers parse elements 0 to 2 as red, green and
	 * blue. Tokens are not trimmed, so "255, 0,0" yields " 0" and Integer.parseInt throws
	 * NumberFormatException, and fewer than three tokens throws IndexOutOfBoundsException.
	 */
	static public ArrayList getColor( String subject, String delimiters)
	{
		ArrayList<String> arrLis =  new ArrayList<String>(subject.length());

	    StringTokenizer strTkn = new StringTokenizer(subject,delimiters);

	    while(strTkn.hasMoreTokens())
	        arrLis.add(strTkn.nextToken());

	    ArrayList<String> arrTmp = (ArrayList<String>) arrLis;
	    String[] strAr =(String[]) arrTmp.toArray( new String[0] );
    	int r= Integer.parseInt(arrLis.get(0));
    	int gr= Integer.parseInt(arrLis.get(1));
    	int b= Integer.parseInt(arrLis.get(2));
		int p=Color.rgb(r,gr,b);
	   	return arrLis;
	}	
	/**
	 * On each successful load it fades the target view in over 500 ms, records the URI, sets
	 * caricato, and adds a new ImageView holding the bitmap to the R.id.layout container of
	 * rootView.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
					Log.i("MyActivity","immaginecaricata");

				int p_height=((GlobalClass) getApplicationContext()).getAppHeigth() * 80 / 800;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				
						caricato=true;
						FadeInBitmapDisplayer.animate(imageView, 500);

					displayedImages.add(imageUri);
		        ImageView iv= new ImageView(context);

		        // Scales a 60-pixel height from a 1136-pixel reference screen: an app height of
		        // 1920 gives 60*1920/1136 = 101 with integer division, so the added view is 181
		        // pixels tall after the extra 80.
		        int p_height2=(60 * configurazione.getAppHeigth())/1136;
		        iv.setImageBitmap(loadedBitmap);
	        	int[] colors = {Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)};
	    		GradientDrawable grad =new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	    		iv.setBackgroundDrawable(grad);
		        iv.setAdjustViewBounds(true);
		 		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	 				     RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 		params.leftMargin = 0;
		 		params.topMargin = 0;
		 		params.addRule(RelativeLayout.ALIGN_BOTTOM);
		 		// The added image view spans the full app width; adjustViewBounds keeps the
		 		// bitmap's aspect ratio inside those bounds.
		 		params.width=configurazione.getAppWidth();
		 		params.height=p_height2+80;
		 		iv.setLayoutParams(params);
		 		
		 		View v= new View(getApplicationContext() );
		 		RelativeLayout fl = (RelativeLayout) rootView.findViewById(R.id.layout);
		 		fl.addView(iv);
		 		int altezza= loadedBitmap.getHeight() ;
		 		int larghezza= loadedBitmap.getWidth() ;
		 		int nuovaalt= Math.round(altezza * ((float) configurazione.getAppWidth()/ (float) larghezza));
	}	
		}
	}
	/**
	 * Kept in each row view's tag so recycled rows skip findViewById; session rows fill textView,
	 * textView2, textView3, textView5 and bordocolorato, separator rows only textView.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;		
		public TextView textView4;
		public TextView textView5;
		public TextView textView6;
		public ImageView sfondosessione;
		public ImageView bordocolorato;
		public ImageView bollinopunti;
	}
	@Override
	public void onListItemClick(ListView lista, View element, int indice, long id) {
		// The code passed on is the text after "session_", e.g. "session_42" gives "42"; a code
		// without that marker splits into one element and index 1 throws.
		String codsess=listaFiltrata.get(indice).getCodsessgogo().split("session_")[1];
		
        Context context = getBaseContext();
        cnlIntent = new Intent(context, GuestListAttendeesReservation.class);
        cnlIntent.putExtra("codsess", codsess);
        startActivityForResult(cnlIntent, 0);
        // Finishing after starting the reservation screen removes this list from the back stack.
        GuestListSession.this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}	
	class FillDataTask extends AsyncTask
	{
	    protected Object doInBackground(Object... args)
	    {
			String gogoid="";
			// Relies on the context field set in onCreate; if that branch did not run, the cast or
			// getFilesDir fails.
			GlobalClass g=(GlobalClass) context;
			
			AttendeesParser mappel = new AttendeesParser(); 
            List<Object> listaMappe = new ArrayList<Object>(); 
	    	try {
					 Log.v("inizio parse", "attendees");
                    logData uid = g.getLogData(context);
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String spUserData="";
                    sharedPrefs.getString("authentication", "");
                    // Without stored login data the search term q stays empty.
                    if(uid!=null){
                    	gogoid=uid.getGogoId();
                    	spUserData=uid.getUser();
                    }

                    // Asks for page 1 with a limit of 1 of the attendee search for the current
                    // event and language, with the user as the query and the staff token, password
                    // and user id as parameters, each form-encoded by encodeQueryValue.
                    mappel.caricaOrdinata("https://manage.agendaservice.example/xml/attendee_research.xml?event_id=" + encodeQueryValue(g.getCodNumEvento()) +"&lang="+encodeQueryValue(g.getLanguage())+"&page=1&limit=1&q="+encodeQueryValue(spUserData)+"&token="+encodeQueryValue(g.getTokenStaff())+"&psw="+encodeQueryValue(g.getPswUser())+
                  	  		 "&user="+encodeQueryValue(g.getUserId_2()),onLine,getApplicationContext(), spUserData);	
                    Log.v("fine parse parse", "attendees");

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
	    		
	            MappeParser mapp = new MappeParser();
	       	 	String codNumEvento=g.getCodNumEvento();

	    		  File file = new File(GuestListSession.this.context.getFilesDir(),
	    		          "mappe" + codNumEvento);
	    		  FileInputStream fis = null;
	    		  try {
	    		    fis = new FileInputStream(file);
	    		  } catch (FileNotFoundException e) {
	    		    e.printStackTrace();
	    		  }
	    			ObjectInputStream is = null;
	    			if (fis!=null){
	    			try {
	    				is = new ObjectInputStream(fis);
	    			} catch (StreamCorruptedException e1) {
	    				e1.printStackTrace();
	    			} catch (IOException e1) {
	    				e1.printStackTrace();
	    			}
	    			}
                	// The whole "ProgrammaLuoghi" file for this event is read as one serialized
                	// object; a missing or unreadable file leaves the stream null and listaGiorno
                	// untouched.
                	File file2 = new File(GuestListSession.this.context.getFilesDir(),
        		          "ProgrammaLuoghi" + codNumEvento);
        		  FileInputStream fileinput = null;
        		  try {
        			  fileinput = new FileInputStream(file2);
        		  } catch (FileNotFoundException e) {
        		    e.printStackTrace();
        		  }
        			ObjectInputStream objectinputstream = null;
        			if (fileinput!=null){
        			try {
        				objectinputstream = new ObjectInputStream(fileinput);
        			} catch (StreamCorruptedException e1) {
        				e1.printStackTrace();
        			} catch (IOException e1) {
        				e1.printStackTrace();
        			}
        			}

    				if (objectinputstream!=null){
    					try {
							listaGiorno = (List) objectinputstream.readObject();
							
						} catch (OptionalDataException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
    				}
	    	return true;
	    }
	    /**
	     * Runs on the UI thread after the background step, so building the adapter and dismissing
	     * the dialog are done here.
	     */
	    protected void onPostExecute(Object result)
	    {
                GlobalClass g2=(GlobalClass) getApplicationContext();
                AnimateFirstDisplayListener l= new AnimateFirstDisplayListener();
                Context baseContext =  getBaseContext();
                ListAdapter adapter= new ListAdapter(baseContext);

    			// Sessions are added in the configuration's order, and every session also goes
    			// into listaFiltrata at the same index so a tapped row maps to the right session.
    			listaSessioni=g2.getConfigurazione().getBookableSessions();  
				for(int i=0;i<listaSessioni.size();i++){      					
					SessioneSala s = listaSessioni.get(i);
					 listaFiltrata.add(s);
					adapter.addItem(s );
		        }
		        int p_width=g2.getAppHeigth() *60 / 800;
    			
    			setListAdapter(adapter);
                // The dialog is dismissed only after the adapter is set, so the list is filled
                // before it becomes visible.
                if (dialog != null && dialog.isShowing()) {
                	dialog.dismiss();
                }
                adapter.caricaImmagine();
	    }
	       
	    }
	
	 /**
	  * mData holds SessioneSala rows and Type separators; mSeparatorsSet records separator
	  * positions, and the two view types let the ListView recycle each kind of row only into a row
	  * of the same kind.
	  */
	 class ListAdapter extends BaseAdapter {

        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	     private static final int TYPE_ITEM = 0;
	     private static final int TYPE_SEPARATOR = 1;
	     private static final int TYPE_MAX_COUNT = 2;
	    protected ImageLoader imageLoader =ImageLoader.getInstance();

	     private ArrayList mData = new ArrayList();
	     /**
	      * Created once with the outer context and never placed in a layout; caricaImmagine loads
	      * into it so the listener can copy the bitmap into a view that is shown.
	      */
	     ImageView immagineEspositore= new ImageView(context);

	     private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	     private LayoutInflater mInflater;

        /**
         * The inflater comes from the activity's own system service, not from the constructor
         * argument.
         */
        public ListAdapter(Context context){
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        }

        public void caricaImmagine(){
                            // An image is requested only when none has loaded yet, an espositore
                            // is set, the device is online and its URL is not empty.
                            if(!caricato){
        			if(espositore!=null){
    					if(onLine){				
    						if(!espositore.getUrl().equals("")){
    					int p_height=(60 * configurazione.getAppHeigth())/1136 ;
	    				Log.i("MyActivity","caricaimmagine");

    					imageLoader.displayImage( espositore.getUrl(), immagineEspositore, options, animateFirstListener);
    					}
    				}
    			}      
                            }
        }



	     public void addItem(final SessioneSala item) {
	         mData.add(item);
	         notifyDataSetChanged();
	     }

	     public void remove(final int position) {
		     mData.remove(position);
		     mSeparatorsSet.add(mData.size()+1);
		     notifyDataSetChanged();
		     }

	     public void addSeparatorItem(final Type item) {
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

	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	         ViewHolder holder = null;
	         int type = getItemViewType(position);
	         System.out.println("getView " + position + " " + convertView + " type = " + type);
	         if (convertView == null) {
	             holder = new ViewHolder();
	             switch (type) {
	                 case TYPE_ITEM:
                    	 GlobalClass g = (GlobalClass)context;
   					 	// Passing the parent with attach false gives the row the parent's layout
   					 	// params without adding it to the parent; the ListView adds it itself.
   					 	convertView = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent, false);
	                     holder.textView = (TextView)convertView.findViewById(R.id.title_session);
	                     holder.textView2 = (TextView)convertView.findViewById(R.id.textView1);
                         holder.textView3 = (TextView)convertView.findViewById(R.id.orario);
                         holder.textView5 = (TextView)convertView.findViewById(R.id.luogo); 
                         holder.bordocolorato = (ImageView)convertView.findViewById(R.id.sessionecolor); 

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

	         GlobalClass g = (GlobalClass)context; 
	         
	         switch (type) {
	             case TYPE_ITEM:
	            	 SessioneSala s = (SessioneSala) mData.get(position);                     
                    holder.textView.setText(s.getTitle());
                    holder.textView3.setText(s.getOrario());
                    // The place line uses the app theme colour.
                    holder.textView2.setTextColor(Color.rgb(g.getR(), g.getG(), g.getB()));
                    holder.textView2.setText(s.getDescluogo());
                    String salas=s.getSalas();
                    holder.textView5.setText(salas);
                    holder.textView5.setId(position);
                    int r=g.getR();
                    int gc=g.getG();
                    int b=g.getB();
                  	ArrayList c = new ArrayList<String>();
                  	
                    List colors = new ArrayList();

                    // Each non-empty tag adds one solid band, in order tag1 to tag4, so a row has
                    // between zero and four layers; LayerDrawable draws later layers on top of
                    // earlier ones.
                    if(!s.getcTag1().equals("")) {
                   	 c=(ArrayList) GuestListSession.getColor(s.getcTag1(), ",");
                        int r2= Integer.parseInt(c.get(0).toString());
                        int g2= Integer.parseInt(c.get(1).toString());
                        int b2= Integer.parseInt(c.get(2).toString());	
                        GradientDrawable grad2 = new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(r2, g2, b2),Color.rgb(r2, g2, b2)});
                        colors.add(grad2);
                    }

                    if(!s.getcTag2().equals("")) {
                   	 c=(ArrayList) GuestListSession.getColor(s.getcTag2(), ",");
                        int r2= Integer.parseInt(c.get(0).toString());
                        int g2= Integer.parseInt(c.get(1).toString());
                        int b2= Integer.parseInt(c.get(2).toString());	
                        GradientDrawable grad2 = new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(r2, g2, b2),Color.rgb(r2, g2, b2)});
                        colors.add(grad2);
                    }
                    if(!s.getcTag3().equals("")) {
                   	 c=(ArrayList) GuestListSession.getColor(s.getcTag3(), ",");
                        int r2= Integer.parseInt(c.get(0).toString());
                        int g2= Integer.parseInt(c.get(1).toString());
                        int b2= Integer.parseInt(c.get(2).toString());	
                        GradientDrawable grad2 = new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(r2, g2, b2),Color.rgb(r2, g2, b2)});
                        colors.add(grad2);
                    }
                    if(!s.getcTag4().equals("")) {
                   	 c=(ArrayList) GuestListSession.getColor(s.getcTag4(), ",");
                        int r2= Integer.parseInt(c.get(0).toString());
                        int g2= Integer.parseInt(c.get(1).toString());
                        int b2= Integer.parseInt(c.get(2).toString());	
                        GradientDrawable grad2 = new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(r2, g2, b2),Color.rgb(r2, g2, b2)});
                        colors.add(grad2);
                    }
                    
                    if(colors.size()>0){
                   	 Drawable[] arraydrawable = new Drawable[colors.size()];
                       for(int i=0;i<colors.size();i++){
                       	arraydrawable[i]=(Drawable) colors.get(i);
                       }
                       
              			int heigthbollino=holder.bordocolorato.getHeight();
                       
                       LayerDrawable layerlist = new LayerDrawable(arraydrawable);
                       
                       Display display = getWindowManager().getDefaultDisplay();
                       Point size = new Point();
                       display.getSize(size);
	    				
	    				int width = size.x;
	    				int heigth = size.y ;			
	    				
	    				// altezza della cella in proporzione all'altezza dello schermo
	    				int col2 = heigth * 74 / 1776;
                       
                       int p1= (int) (col2 * 50 / 33.33);
                       int p2= (int) (col2 * 33.33 / 33.33);
                       int p3= (int) (col2 * 66.66 / 33.33);
                       int p4= (int) (col2 * 25 / 33.33);
                       int p5= (int) (col2 * 75 / 33.33);



                       // Each layer is inset only from the top, so every band covers from its
                       // start down to the bottom and the next layer paints over the lower part.
                       // Two tags split at 1.5 times col2, three at 1 and 2 times, four at 0.75,
                       // 1.5 and 2.25 times.
                       if(colors.size()==1){ layerlist.setLayerInset(0, 0, 0, 0, 0);} 
                       if(colors.size()==2){ layerlist.setLayerInset(0, 0, 0, 0, 0);layerlist.setLayerInset(1, 0, p1, 0, 0);} 
                       if(colors.size()==3){ layerlist.setLayerInset(0, 0, 0, 0, 0);layerlist.setLayerInset(1, 0, p2, 0, 0);layerlist.setLayerInset(2, 0, p3, 0, 0);} 
                       if(colors.size()==4){ layerlist.setLayerInset(0, 0, 0, 0, 0);layerlist.setLayerInset(1, 0, p4, 0, 0);layerlist.setLayerInset(2, 0, p1, 0, 0);layerlist.setLayerInset(3, 0, p5, 0, 0);} 

                       holder.bordocolorato.setBackgroundDrawable(layerlist);
                    } else {
                   	 // A session with no colour tags shows a single band in the app theme colour.
                   	 holder.bordocolorato.setBackgroundColor(Color.rgb(r, gc, b));
                    }

	                 break;
	             case TYPE_SEPARATOR:
                    com.torrovia.parser.mappe.Type luogo = (com.torrovia.parser.mappe.Type) mData.get(position);
					 
                    Locale locale =GuestListSession.this.getResources().getConfiguration().locale;
                    String currentLang = g.getLanguage();
                    if (currentLang != null) {
                   	 
                    if(!currentLang.equals("")){
                   	 currentLang=currentLang.substring(0, 2);
                    } 
                    }

                    // A separator row shows only the Type's getTrad text.
                    String campolingua = luogo.getTrad();
					 holder.textView.setText(campolingua);
	                 break;
	         }
	         return convertView;
	     }

	 }	 
}
