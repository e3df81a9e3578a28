/*
 * Shows the current event's bookable sessions as a list and opens a location screen for the
 * session the user taps. onCreate colours the action bar from the configured RGB values, records
 * whether a network is available, shows a progress dialog and starts FillDataTask. In the
 * background the task runs the attendee parser for the logged-in user and reads a serialized list
 * of days from internal storage. Back on the UI thread it copies the configuration's bookable
 * sessions into both listaFiltrata and the adapter in the same order, so a list position indexes
 * both. The adapter draws each row with a side bar stacked from up to four tag colours.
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
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GuestListSessionReservation extends ListActivity  implements
      AdapterView.OnItemClickListener
{
	int  stabarheight =0;		int titlebarheight=0;		int navbarheight=0;		int heightscreen=0;   int widthscreen=0; 		
	public Intent cnlIntent= null;
	Bundle bundle = null;
	/**
	 * Set once in onCreate from the active network state; it gates the update check, the attendee
	 * parser and the sponsor image load.
	 */
	boolean onLine=false;
	Place passPlace=null;
	/**
	 * Becomes true once the sponsor image has loaded, which stops caricaImmagine from starting
	 * another load.
	 */
	boolean caricato=false;
	 DisplayImageOptions options;
	 ViewHolder holdersponsor = null;
	 Espositore espositore=null;
	 GlobalClass configurazione=null;
	 
 private ImageButton btn_back;
	List<Giorno> listaGiorno=new ArrayList<Giorno>();
	List<SessioneSala> listaSessioni=new ArrayList<SessioneSala>();
	List<Type> listaType=new ArrayList<Type>();
	List listaConfig= null;
	/**
	 * Filled by onPostExecute in the same order as the adapter rows, so onListItemClick can map a
	 * tapped position straight to its session.
	 */
	List<SessioneSala> listaFiltrata= new ArrayList<SessioneSala>();
	 private ProgressDialog dialog;
	 private ListAdapter adapter;
	 
	 private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	 private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	 private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_SEPARATOR + 1;
	 View rootView=null;
	 List<Place> listaFiltrata2= new ArrayList<Place>();
	 /**
	  * Assigned the application context in onCreate before FillDataTask starts; the task and the
	  * adapter both read it.
	  */
	 Context context=null;
	    @Override
	    public void onResume() {
	        super.onResume();       
	        GlobalClass globalVariable =(GlobalClass)getApplicationContext();
	        globalVariable.getConfigurazione();
	        }
	    @Override
	    public void onStart() {
	        super.onStart();       
	        GlobalClass globalVariable =(GlobalClass)getApplicationContext();
		    globalVariable.getConfigurazione();
	       
	        }
	    @Override
	    public void onStop() {
	    	
	    	super.onStop(); 

	    
	    }
	    @Override
	    public void onDestroy() {
	    	// Dismisses the progress dialog if the activity is destroyed while FillDataTask is
	    	// still running, so the dialog's window does not outlive the activity.
	    	if (dialog != null && dialog.isShowing()) {
	    		dialog.dismiss();
	    	}
	    	super.onDestroy();
	    }
	    private EditText filterText = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
			
		super.onCreate(savedInstanceState);
        // Kept in a field so the image listener and the adapter can read app width and height
        // later.
        configurazione=       (GlobalClass)getApplicationContext();;
		// Loading, empty-URI and failure states all show the cell background colour, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
				.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
				.showImageOnFail(R.color.sfondo_cella) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		setContentView(R.layout.guestlistlocatiosession);
		
		GlobalClass globalVariable =(GlobalClass)getApplicationContext();
		
		final String codNumEvento =globalVariable.getCodNumEvento();

		
		// The configured colour components are stored as strings; a non-numeric value makes
		// parseInt throw before the layout is styled.
		int red =Integer.parseInt(globalVariable.configurazione.getR());
		int green=Integer.parseInt(globalVariable.configurazione.getG());
		int blue=Integer.parseInt(globalVariable.configurazione.getB());
		
		// Both gradient stops use the same colour, so the action bar gets a solid fill in the
		// configured colour.
		GradientDrawable gradient2 = new GradientDrawable(
		GradientDrawable.Orientation.BOTTOM_TOP,
			     new int[] {Color.rgb(red, green, blue),Color.rgb(red, green, blue)});
		

	 
				getActionBar().setBackgroundDrawable(gradient2);		

				
				getActionBar().setTitle("Back");

				// Crea uno spannable per aggiungere la formattazione al testo della action bar
				Spannable spannableTitle = new SpannableString (getActionBar().getTitle());
				
				// The span covers the whole title, from 0 to its length, so all of "Back" is drawn
				// in white.
				spannableTitle.setSpan(new 
				ForegroundColorSpan("#FFFFFF".equals("")?Color.WHITE:Color.parseColor("#FFFFFF")), 0, spannableTitle.length(), 
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				
				// set title
				 getActionBar().setDisplayHomeAsUpEnabled (true);
				 // The home arrow enabled just above is handled in onOptionsItemSelected as a back
				 // press.
				 getActionBar().setTitle (spannableTitle);
				 
		// With no configuration the main activity is started for a result with prossimavista "0",
		// and no list is loaded.
		if(configurazione==null) { 
		Context context = getBaseContext();
		
		Intent config = new Intent(context, MainActivity.class);
		config.putExtra("prossimavista", "0");

		//se faccio partire l'intent con startActivityforresult ricevo anche qualcosa in uscita appena chiudo l'activity
		startActivityForResult(config, 0);}else{
		// Bottom navigation buttons are built on the content view only when the configuration
		// defines at least one.
		if(globalVariable.getTotBtn()>0){
			BottoniBassi freccie= new BottoniBassi();
			View view = findViewById(android.R.id.content);
			freccie.creaBottoniBassi(view,getResources() ,this);
		}
		// This must be assigned before FillDataTask and the adapter run, since both cast or use
		// this field.
		context = getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A missing active network makes getActiveNetworkInfo return null, which counts as offline
		// here.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
		onLine=	true;		
		}else{
			onLine=	false;		
		}
        // The dialog is indeterminate and stays up until onPostExecute or onDestroy dismisses it.
        dialog = ProgressDialog.show(this, "Loading...",
                "Please wait...", true);

        
		new FillDataTask().execute();
		// The update check runs only when the configuration asks for it and the device is online;
		// a failed read of the stored local program passes null to CheckUpdate.
		if(globalVariable.getAskU()==true&&onLine){
			String localProg;
			try {
				localProg=(String) InternalStorage.readObject(context, "localprog"+codNumEvento);
			} catch (IOException e) {
				e.printStackTrace();
				localProg=null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				localProg=null;
			}
			(new CheckUpdate(context,onLine,getFragmentManager(),localProg,this)).CheckVal();

			}
	     }     
			
		}
				

	/**
	 * Splits subject on any of the delimiter characters and skips empty tokens; "a,,b" with ","
	 * gives ["a", "b"], an empty subject gives an empty array, and a null subject throws
	 * NullPointerException.
	 */
	public static  String[] SplitUsingTokenizer(String subject, String delimiters) 
	{
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    // The capacity is only a starting size; the list grows as tokens are added.
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());         

	    while(strTkn.hasMoreTokens())
	        arrLis.add(strTkn.nextToken());

	    return arrLis.toArray(new String[0]);
	}
	

    @Override
    public boolean onOptionsItemSelected    (MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Takes an "r,g,b" string such as "255,0,0" and returns its tokens as strings, which getView
     * then parses into a colour.
     */
    public static ArrayList getColor(String subject, String delimiters) 
	{
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());         

	    while(strTkn.hasMoreTokens())
	        arrLis.add(strTkn.nextToken());

	    arrLis.toArray(new String[0]);
	    
	    // Fewer than three tokens make get throw IndexOutOfBoundsException, and non-numeric tokens
	    // make parseInt throw NumberFormatException.
	    int r=Integer.parseInt(arrLis.get(0));
	    int g=Integer.parseInt(arrLis.get(1));
	    int b=Integer.parseInt(arrLis.get(2));
	    
	    int colore= Color.rgb(r, g, b);
	    return arrLis;

	}
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

      

        // listaFiltrata and the adapter hold the same sessions in the same order and no separators
        // are added, so position selects the tapped session.
        SessioneSala sessione= listaFiltrata.get(position);
        Place passPlace2= new Place();
        // The next screen gets a Place whose map code is "m" followed by the session's location
        // code; for location 12 that is "m12".
        passPlace2.setGogomap("m"+sessione.getCodlocation());
        Context context = getBaseContext();
		// Session and place go to the next screen as extras, so both types must be storable in an
		// Intent.
		cnlIntent = new Intent(context, GuestListScanLocationReservation2.class);
	    cnlIntent.putExtra("sessione",sessione);
        cnlIntent.putExtra("mappa",passPlace2);

		startActivityForResult(cnlIntent, 0);
        
      }
    


	
	/**
	 * Image-loader callback for the sponsor image: on success it fades the image in, records its
	 * URI and adds a full-width copy of the bitmap to the layout.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or cancelled load gives a null bitmap and leaves the screen unchanged.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				Log.i("MyActivity","immaginecaricata");
				GlobalClass config = (GlobalClass) getApplicationContext();
				int altezzatitolo=(80*config.getAppHeigth())/800;
				
	

				boolean firstDisplay = !displayedImages.contains(imageUri);
				// Setting the flag here keeps later caricaImmagine calls from starting a second
				// load.
				caricato=true;
				
				     // The fade takes 500 ms.
				     FadeInBitmapDisplayer.animate(imageView, 500);
				     displayedImages.add(imageUri);
			

			
				
				ImageView sponsorImageView2 = new ImageView(context);
				// Height scales with the app height relative to 1136; for an app height of 1136
				// this is 60, and the view is made 60 + 80 = 140 pixels tall.
				int altezzasponsor2=(configurazione.getAppHeigth()*60)/1136;

			
				sponsorImageView2.setImageBitmap(loadedImage);
				GradientDrawable gradientobiettivi = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP,
					     new int[] {Color.rgb(246, 242,242),Color.rgb(246, 242,242)});
				sponsorImageView2.setBackgroundDrawable(gradientobiettivi);
				sponsorImageView2.setAdjustViewBounds(true);
				 
				RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				layoutParams.setMargins(0, 0, 0, 0);
				layoutParams.leftMargin=  layoutParams.rightMargin=  layoutParams.bottomMargin =layoutParams.topMargin=0;	
				layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
				// The copy spans the whole app width.
				layoutParams.width=configurazione.getAppWidth();
				layoutParams.height=(altezzasponsor2)+80;

				sponsorImageView2.setLayoutParams(layoutParams);

				new View(getApplicationContext());
				
		    (( RelativeLayout)rootView.findViewById(R.id.layout)).addView(sponsorImageView2);

		    int height =loadedImage.getHeight();
		    int width =loadedImage.getWidth();
		    
		    int newHeight = Math.round((float)height * ((float)configurazione.getAppWidth() / width)); 


			}
			
			
		}
	
		
		
		
	}
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById; item rows
	 * fill textView, textView2, textView3, textView5 and bordocolorato, while separator rows fill
	 * only textView.
	 */
	public static class ViewHolder {
        public ImageView bordocolorato;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
		public TextView textView6;
		public ImageView bollinopunti;
		public ImageView sfondosessione;

	    public TextView textView;
	    
	}
/**
 * Loads data off the UI thread, then builds and installs the list adapter on the UI thread.
 */
class FillDataTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... args) {

   // context holds the application context set in onCreate, which is the GlobalClass instance.
   GlobalClass   glob = (GlobalClass) context;

           AttendeesParser parser =new AttendeesParser();
   		   ArrayList users = new ArrayList();
   		   try {
   			
	   			Log.v("inizio parse", "attendees");
	   			 logData attendeedata =glob.getLogData(GuestListSessionReservation.this.context);
		   		 SharedPreferences settingsauth = PreferenceManager.getDefaultSharedPreferences(  GuestListSessionReservation.this.context);
			   		String authtentication = settingsauth.getString("authentication","");
			   		String userid="";
			   		
			   		
			   		// Without stored login data the user id stays empty, and the query is sent
			   		// with an empty search term.
			   		if(attendeedata!=null){
			   			attendeedata.getGogoId();
			   		userid=attendeedata.getUser();
			   		
			   		}	
			   			// The request URL carries the event code, language, user id and staff
			   			// credentials; the user-entered parts are passed through Uri.encode.
			   			String url1="https://manage.agenda-host.example/xml/attendee_research.xml?event_id="+glob.getCodNumEvento()+"&lang="+glob.getLanguage()+"&page=1&limit=1&q="+Uri.encode(userid)+"&token="+glob.getTokenStaff()+"&psw="+Uri.encode(glob.getPswUser())+"&user="+Uri.encode(glob.getUserId_2());

					  // Parser failures below are only logged, so the task still reaches the file
					  // reads and onPostExecute.
					  parser.caricaOrdinata(url1,onLine,getApplicationContext(),userid);
			    			    
			
   			Log.v("fine parse parse", "attendees");
			 
			
   		} 
   		    catch (ParserConfigurationException e)
   		{
   			 
   			e.printStackTrace();
   		}
   		 catch (IOException e)
   		{
   			 
   			e.printStackTrace();
   		}
   		 catch (SAXException e) {
   			 
   			e.printStackTrace();
   		}
        	
     
    
    
   		MappeParser mappe =new MappeParser();
	  
	    	String codNumEvento=glob.getCodNumEvento();
	    	String namefile="mappe"+codNumEvento;
	    	File sessioni=null;
	    	File sessionifile=null;
	    	FileInputStream insS=null;
	    	ObjectInputStream objs=null;
	    	// Files are named by a fixed prefix plus the event code inside the app's private files
	    	// directory.
	    	sessioni = new File(GuestListSessionReservation.this.context.getFilesDir(), namefile);
			sessionifile=sessioni;

			// A missing file leaves insS null, and then no object stream is opened on it.
			try{	insS = new FileInputStream(sessionifile);
				
			}
	    	catch(FileNotFoundException e1)

	    	{
	    		e1.printStackTrace();

	    	}
	    	if(insS!=null){
	    	
	    	try{
				objs= new ObjectInputStream(insS);
				

	    	}
	    	catch(StreamCorruptedException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	catch(IOException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	}
		
	    	// The variables are reset so the second file is opened from a clean state.
	    	namefile="ProgrammaLuoghi"+codNumEvento;
	    	sessioni=null;
	    	sessionifile=null;
	    	insS=null;
	    	objs=null;
	    	sessioni = new File(GuestListSessionReservation.this.context.getFilesDir(), namefile);
			sessionifile=sessioni;

			try{	insS = new FileInputStream(sessionifile);
				
			}
	    	catch(FileNotFoundException e1)

	    	{
	    		e1.printStackTrace();

	    	}
	    	if(insS!=null){
	    	
	    	try{
				objs= new ObjectInputStream(insS);
				

	    	}
	    	catch(StreamCorruptedException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	catch(IOException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	}
			
	     
	 try {
		 
		 try{
				// listaGiorno is read from the stream opened on the ProgrammaLuoghi file; if that
				// file is missing or unreadable, listaGiorno keeps its previous value.
				if(objs!=null){
					listaGiorno =(List<Giorno>)objs.readObject();
				}
				
			}  catch (OptionalDataException e){
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
	 catch (ClassNotFoundException e) {
			e.printStackTrace();
			}

 
            // The result is always true and onPostExecute does not use it.
            return true;
        }

      

		@Override
        protected void onPostExecute(Object result) {
            GlobalClass globalVariable =(GlobalClass)getApplicationContext();

      ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();            
  	    Context context = getBaseContext();
			ListAdapter adapter = new ListAdapter(context);
			
			SessioneSala sessione=null;

		
						// The list shows the configuration's bookable sessions, not the data read
						// in doInBackground.
						listaSessioni=globalVariable.getConfigurazione().getBookableSessions();
	

 	 
						// Each session goes to listaFiltrata and the adapter in the same order,
						// keeping positions aligned for onListItemClick.
						for(int i2=0;i2<listaSessioni.size();i2++) {
							sessione=listaSessioni.get(i2);
								listaFiltrata.add(sessione);

						  adapter.addItem(sessione);
					
					
						}
						
			
	 	 int rowHeight=globalVariable.getAppHeigth()*60/800;
			setListAdapter(adapter);	
		
			
			// The dialog is dismissed only after the adapter is set, so the user never sees an
			// empty list behind it.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Starts the sponsor image load once the list is visible.
			adapter.caricaImmagine();
			
	
        	
      

     
}
   
  
} 

	/**
	 * Mixed-type adapter: mData holds SessioneSala rows and Type separators, and mSeparatorsSet
	 * holds the positions of the separators.
	 */
	class ListAdapter extends BaseAdapter {
		/**
		 * Built from the outer context field, so the adapter must be created after onCreate has
		 * set it.
		 */
		ImageView sponsorImageView = new ImageView(context);
	
		 /**
		  * The argument is not used; the adapter reads the outer activity's fields instead.
		  */
		 public ListAdapter(Context context) {
				 
		 
			 
			 
			 }
		 
		 
		  
		// Data
		private ArrayList mData = new ArrayList();
		protected ImageLoader imageLoader = ImageLoader.getInstance();;
		/**
		 * Uses the activity's getSystemService to get the inflater for row layouts.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Positions in this set return TYPE_SEPARATOR from getItemViewType; any other position is
		 * a session row.
		 */
		private TreeSet mSeparatorsSet = new TreeSet();
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	

		// Row / Holder pattern



		
		public void caricaImmagine() {
			// Loads only when no image has loaded yet, an espositore exists, the device is online
			// and its URL is non-empty.
			if(!caricato){
				 
			   if(espositore!=null){
				   if(onLine){
					   if(!espositore.getUrl().equals("")){

			 
			int altezzascreen=configurazione.getAppHeigth();
			int altezzasponsor=60;
			int altezzasponsor2=(altezzascreen*altezzasponsor)/1136;
			Log.i("MyActivity","caricaimmagine");
				// The load uses the options built in onCreate, and AnimateFirstDisplayListener
				// handles the result.
				imageLoader.displayImage(espositore.getUrl(), sponsorImageView, options, animateFirstListener);

		
	        
						}
					
			   

	   }
				
			
		
						
	}

		}

		}

		/**
		 * Session rows are appended without a separator entry, so they render as TYPE_ITEM.
		 */
		public void addItem(SessioneSala item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void remove(int position) {
			mData.remove(position);
			mSeparatorsSet.add(mData.size() + 1);
			notifyDataSetChanged();
		}
		
		/**
		 * The index recorded is size - 1, the slot the separator was just appended to.
		 */
		public void addSeparatorItem(Type separator) {
			mData.add(separator);
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let the ListView recycle session and separator rows separately, so a
			// convertView always matches its row type.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;


			int type = getItemViewType(position);
		
			System.out.println("getView " + position + " " + convertView + " type = " + type);

			// A new row is inflated and its holder stored in the tag; a recycled row reuses the
			// holder already in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
      			
				case TYPE_ITEM:
					

				
					 GlobalClass globalVariable =(GlobalClass)context;
					
					convertView = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent, false);
					holder.textView = (TextView) convertView.findViewById(R.id.title_session);
			
					holder.textView2 = (TextView) convertView.findViewById(R.id.textView1);
					holder.textView3 = (TextView) convertView.findViewById(R.id.orario);
					holder.textView5 = (TextView) convertView.findViewById(R.id.luogo);

					holder.bordocolorato = (ImageView) convertView.findViewById(R.id.sessionecolor);


					
					break;
				
				
					
				case TYPE_SEPARATOR:
					// Separator rows are inflated without a parent.
					convertView = mInflater.inflate(R.layout.separator_list_item, null);
					holder.textView = (TextView) convertView.findViewById(R.id.description);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	

				 GlobalClass globalVariable =(GlobalClass)context;
				
			switch (type) {
  			
			
				case TYPE_ITEM:
				
					SessioneSala sessioneSala= (SessioneSala) mData.get(position);
					holder.textView.setText(sessioneSala.getTitle());
				
					holder.textView3.setText(sessioneSala.getOrario());


					
					// The place description is drawn in the configured theme colour.
					holder.textView2.setTextColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));
					holder.textView2.setText(sessioneSala.getDescluogo());
					String salas= sessioneSala.getSalas();
					holder.textView5.setText(salas);
					// The view's id becomes the row position; later updates reach it through the
					// cached holder.
					holder.textView5.setId(position);
					int r=globalVariable.getR();
					int g=globalVariable.getG();
	        		int b=globalVariable.getB();
	        		List<Drawable> listaDrawable= new ArrayList<Drawable>();
					// Each non-empty tag colour, checked in order 1 to 4, adds one solid layer, so
					// a row gets zero to four layers.
					if(!sessioneSala.getcTag1().equals(""))
					{
						ArrayList<String> colore= getColor(sessioneSala.getcTag1(), ",");
					
					    int r1=Integer.parseInt(colore.get(0));
					    int g2=Integer.parseInt(colore.get(1));
					    int b2=Integer.parseInt(colore.get(2));
				
		        		
		        		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		       			       new int[] {Color.rgb(r1, g2, b2),Color.rgb(r1, g2, b2)});
		        		listaDrawable.add(gradient);
				
					}
					
					
					if(!sessioneSala.getcTag2().equals(""))
					{
						ArrayList<String> colore= getColor(sessioneSala.getcTag2(), ",");
					
					    int r1=Integer.parseInt(colore.get(0));
					    int g2=Integer.parseInt(colore.get(1));
					    int b2=Integer.parseInt(colore.get(2));
				
		        		
		        		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		       			       new int[] {Color.rgb(r1, g2, b2),Color.rgb(r1, g2, b2)});
		        		listaDrawable.add(gradient);
				
					}
					if(!sessioneSala.getcTag3().equals(""))
					{
						ArrayList<String> colore= getColor(sessioneSala.getcTag3(), ",");
					
					    int r1=Integer.parseInt(colore.get(0));
					    int g2=Integer.parseInt(colore.get(1));
					    int b2=Integer.parseInt(colore.get(2));
				
		        		
		        		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		       			       new int[] {Color.rgb(r1, g2, b2),Color.rgb(r1, g2, b2)});
		        		listaDrawable.add(gradient);
				
					}
					
					
					if(!sessioneSala.getcTag4().equals(""))
					{
						ArrayList<String>  colore= getColor(sessioneSala.getcTag4(), ",");
					
					    int r1=Integer.parseInt(colore.get(0));
					    int g2=Integer.parseInt(colore.get(1));
					    int b2=Integer.parseInt(colore.get(2));
				
		        		
		        		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		       			       new int[] {Color.rgb(r1, g2, b2),Color.rgb(r1, g2, b2)});
		        		listaDrawable.add(gradient);
				
					}
					
					int altezza2=holder.bordocolorato.getHeight();
					// With at least one layer, the layers are stacked and each later one is pushed
					// down by a top inset so the earlier colours stay visible above it.
					if(listaDrawable.size()>0){
					 Drawable[] arrayDrawable= new Drawable[listaDrawable.size()];
		        		for( int i=0;i<listaDrawable.size();i++){	
		        	arrayDrawable[i]=listaDrawable.get(i);		
		        		}		
					LayerDrawable layerDrawable= new LayerDrawable(arrayDrawable);
					
   	          		Display display = getWindowManager().getDefaultDisplay();
  	             	Point size = new Point();
  	             	display.getSize(size);
  	             	int altezza=74;
  	             	// The base height 74 is scaled by screen height over 1776; on a 1776-pixel
  	             	// screen it stays 74.
  	             	altezza=size.y*altezza/1776;
  	             	int differenza=altezza;
  	             	 int  dm50=50;
  				 int dm33= (int)(33.33);
  				 int dm66= (int)(66.66);
  				 int dm25=25;
  				 int dm75=75;
  				 
  				// Each offset is its percentage times altezza divided by 33.33; with altezza 74,
  				// dm25 = 1850 / 33.33 = 55, dm50 = 111, dm66 = 148 and dm75 = 166 after
  				// truncation.
  				dm50=   (int)(dm50*differenza/33.33);
  				dm33=   (int)(33.33*differenza/33.33);
  				dm66=   (int)(66.66*differenza/33.33);
  				dm25=   (int)(dm25*differenza/33.33);
  				dm75=   (int)(dm75*differenza/33.33);
  				
  	            		if(listaDrawable.size()==1){
  						layerDrawable.setLayerInset(0,0,0, 0, 0);
  		            		}
  	            		// Two tags: the second colour starts dm50 pixels down, over the lower part
  	            		// of the first.
  	            		if(listaDrawable.size()==2){
  		   						layerDrawable.setLayerInset(0,0,0, 0, 0);
  		   						layerDrawable.setLayerInset(1,0,dm50, 0, 0);
  		   	      		}
  	            		if(listaDrawable.size()==3){
  							layerDrawable.setLayerInset(0,0,0, 0, 0);
  							layerDrawable.setLayerInset(1,0,dm33, 0, 0);
  							layerDrawable.setLayerInset(2,0,dm66, 0, 0);
  			     		}
  	            		// Four tags: the layers start at 0, dm25, dm50 and dm75, giving four bands
  	            		// from top to bottom.
  	            		if(listaDrawable.size()==4){
  		   						layerDrawable.setLayerInset(0,0,0, 0, 0);
  		   						layerDrawable.setLayerInset(1,0,dm25, 0, 0);
  		   						layerDrawable.setLayerInset(2,0,dm50, 0, 0);
  		   						layerDrawable.setLayerInset(3,0,dm75, 0, 0);}

					holder.bordocolorato.setBackgroundDrawable(layerDrawable);
					}else{

						// A session with no tag colours gets a solid bar in the configured theme
						// colour.
						holder.bordocolorato.setBackgroundColor(Color.rgb(globalVariable.getR(), globalVariable.getG(), globalVariable.getB()));	
					
					}

					break;
				
			
		
				case TYPE_SEPARATOR:
					
					Type typeita= (Type) mData.get(position);

					
				
					Locale current1 = getResources().getConfiguration().locale;
					String language1=globalVariable.getLanguage();
					if(language1!=null&&!language1.equals("")){
					language1=language1.substring(0,2);
					
					}
			

					String stringatype="";

					// Separator rows show the Type's getTrad text.
					stringatype=typeita.getTrad();

					
						
				
					holder.textView.setText(stringatype);
					break;
				}
			return convertView;
		}
		
	}


  


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

  }
