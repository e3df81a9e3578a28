/*
 * Shows the wall posts of the current event as a paged list. onCreate colors the action bar from
 * the configured RGB values, reads a stored download table, records whether a network is available
 * and starts FillDataTask. FillDataTask fetches page 1 through PostsParser, falls back to a
 * serialized post list when the parser returns null, and in onPostExecute builds a PostAdapter and
 * sets the list margins around an optional sponsor header. When a scroll stops with the last row
 * visible and isLoading false, addData fetches the next page and appends it to the adapter, while
 * SearchFunction restarts from page 1 with the search text and updateStatus sends a check-in
 * change and reports it by toast. The tasks share one progress dialog, which each onPreExecute
 * replaces, and the loading tasks also share currentPage, isLoading and the list fields.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.posts.Post;
import com.torrovia.parser.posts.PostsParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class WallPost extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * getView switches on the value returned by PostAdapter.getItemViewType, which is TYPE_ITEM
     * (0) or TYPE_SEPARATOR (1), so each of these constants must stay equal to its adapter
     * counterpart for a row to be inflated and bound.
     */
    private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    /**
     * Reused intent holder: goSponsor and the action_wall branch assign a new Intent here before
     * starting an activity, and action_wall reads extras from the current one before replacing it.
     */
    public Intent cnlIntent = new Intent();
    /**
     * Set once in onCreate from the active network state and passed to every PostsParser call; it
     * also decides whether the sponsor header loads a remote image or is built from local views.
     */
    boolean onLine = false;
    Bundle bundle = null;
    String scansione = "";
    private Context context = null;

    private ProgressDialog dialog;
    protected ImageLoader imageLoader2;
    logData log;

    private PostAdapter adapter;
    /**
     * Page number sent as the page query parameter. FillDataTask and addData increment it before
     * requesting, so the first load asks for page 1. addData decrements it again when parsing
     * throws, so the next scroll stop retries that page, and SearchFunction resets it to 1.
     */
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Written by onScroll on every scroll callback and read only by isScrollCompleted when the
     * scroll state changes.
     */
    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount = 0;
    int currentTotItem = 0;

    /**
     * ustatus is sent as the v parameter by updateStatus; statusRes and errorRes carry that task's
     * outcome from its background step to onPostExecute and keep their last values whenever a
     * branch does not assign them.
     */
    String ustatus = "";
    String statusRes = "";
    String errorRes = "";

    /**
     * Search text appended as the q parameter by FillDataTask and SearchFunction; addData sends an
     * empty q.
     */
    String stringText = "";
    private ImageButton btn_back;
    String menuprec = "";
    private Menu mOptionsMenu;

    Post postFound = new Post();
    /**
     * Index into listaFiltrata of the entry whose arrived flag updateStatus changes.
     */
    int updatePos = 0;

    private SwipeMenuListView pLista;

    int currentScrollState=0;
    /**
     * Starts true, so no page is appended before FillDataTask finishes. Each of the three
     * list-loading tasks sets it true in doInBackground and false at the end of onPostExecute.
     */
    boolean isLoading = true;

    private boolean loading = true;
    
    /**
     * When non-null, the onPostExecute steps of FillDataTask and SearchFunction add a sponsor
     * header above the list, and goSponsor passes it to the detail screen.
     */
    Espositore espositore = null;
    DisplayImageOptions options;
    DisplayImageOptions optionsrel;
    DisplayImageOptions optionspost;
    GlobalClass configurazione = null;
    /**
     * Filled from the serialized table read in onCreate; it stays an empty list when that file is
     * missing or unreadable.
     */
    List <StoredFiles> listaDownload = new ArrayList <StoredFiles>();
    /**
     * listaPost gathers the posts of the first-page loads, listaFiltrata is the list copied into
     * the adapter (addData appends to it), listaPosts receives the first-page parser result and
     * listaAdd the result for the next page.
     */
    List listaPost = new ArrayList();
    List listaFiltrata = new ArrayList();
    List<Post> listaPosts = new ArrayList<Post>();
    List<Post> listaAdd = new ArrayList<Post>();
    List<Post> listaFiltrata2 = new ArrayList<Post>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private EditText filterText = null;

    
	@Override
	public void onResume() {
	    super.onResume();
	    GlobalClass loc = (GlobalClass)getApplicationContext();
	    loc.getConfigurazione();	
	}//fine Onresume
			
	/**
     * 
     * funzione lanciata all'inizio dell'activity per verificare se è arrivato un nuovo step di variazione username/password
     */
    @Override
    public void onStart() { 
        super.onStart();
        
        GlobalClass loc = (GlobalClass)getApplicationContext();
        loc.getConfigurazione();	
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Both flag keys end with the event code, so the flags of one event never touch those of
		// another; only the update flag decides whether both are cleared.
		String stato = prefer.getString("UpadateAttendeesList"+loc.getCodNumEvento(), "");
		prefer.getString("VersoAttendeesList"+loc.getCodNumEvento(), "");
		// Null when the launching intent lacks the extra; onOptionsItemSelected treats null like
		// an empty string.
		menuprec = getIntent().getStringExtra("menuprec");
		
		// A non-empty flag is consumed by writing empty strings for both keys. apply updates the
		// in-memory preferences at once and writes to disk in the background.
		if (!stato.equals("")) {
			SharedPreferences.Editor editor = prefer.edit();
			editor.putString("UpadateAttendeesList"+loc.getCodNumEvento(), "");
			editor.putString("VersoAttendeesList"+loc.getCodNumEvento(), "");
			editor.apply();
		}
	}

    @Override
    public void onStop() { 
        super.onStop();
    }

    
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.wallpostlista); 
       
        GlobalClass loc = (GlobalClass)getApplicationContext();
        // The list has to be looked up before initControls, which sets its swipe direction.
        // Registering this activity as scroll listener is what feeds onScroll and
        // onScrollStateChanged.
        pLista = (SwipeMenuListView) findViewById(android.R.id.list);
        pLista.setOnScrollListener(this);
        initControls();
        
	    log = loc.getLogData(getApplicationContext());
	    
        configurazione = (GlobalClass)getApplicationContext();
        
        // Options for the sponsor image: the cell background color stands in while loading, for an
        // empty URI and on failure, and a radius of 0 keeps the corners square.
        options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.color.sfondo_cella)
	    .showImageForEmptyUri(R.color.sfondo_cella)
	    .showImageOnFail(R.color.sfondo_cella)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(0)) 
	    .build();
                
        loc.stoppamonitor();
        loc.stopparanging();
        
        String fileeventi = loc.getCodNumEvento();
        
        // Integer.parseInt throws NumberFormatException when a configured component is not a
        // decimal integer, and the values are passed to Color.rgb as given, without a range check.
        int rosso = Integer.parseInt(loc.configurazione.getR());
        int verde = Integer.parseInt(loc.configurazione.getG());
        int blu = Integer.parseInt(loc.configurazione.getB());
        // Both gradient stops use the same color, so the drawable paints a solid bar; components
        // "0", "166" and "16" give Color.rgb(0, 166, 16).
        GradientDrawable coloreTAb=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(rosso,verde,blu),Color.rgb(rosso,verde,blu)});
        getActionBar().setBackgroundDrawable(coloreTAb);
        getActionBar().setTitle("Back");
        // The title is first set as plain text so it can be read back, wrapped in a
        // SpannableString colored white over its full length, and set again.
        Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		getActionBar().setTitle(text);
        
		// The table file is named "listaDownload" plus the event code. Each of the three steps
		// below checks for the previous step's null result, so a missing file only logs a stack
		// trace and leaves listaDownload as its empty initial list.
		File tabellaStor = new File(getApplicationContext().getFilesDir(), "listaDownload"+fileeventi);
		FileInputStream fin_espo = null;
		try {
			fin_espo = new FileInputStream(tabellaStor);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		ObjectInputStream ois = null;
		try {
			if (fin_espo != null) ois = new ObjectInputStream(fin_espo);
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			try {
				// The cast is unchecked: the stored object is taken to be a list of StoredFiles,
				// and any read exception leaves the field unchanged.
				if (ois != null) listaDownload = (List <StoredFiles >)ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    
		 // configurazione was just assigned from getApplicationContext, so this branch runs only
		 // when that returns null; it opens MainActivity at view "0" instead of loading posts.
		 if (configurazione == null) {
			 Intent MorFintent = new Intent(WallPost.this.getBaseContext(), MainActivity.class);
			 MorFintent.putExtra("prossimavista", "0");
		     startActivityForResult(MorFintent, 0);
		}else{
    	    BottoniBassi bb = new BottoniBassi();
    	    bb.creaBottoniBassi(this.findViewById(android.R.id.content), getResources(), WallPost.this);  
		    // context is set only in this branch, and the tasks later use it for file paths, new
		    // views and toasts.
		    context = getApplicationContext();
	

		    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		        // A network that is still connecting also counts as online, so the first fetch may
		        // start before the link is fully up.
		        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {  
		        	onLine = true;
		        }else{
		        	onLine = false;
		        }
	       

			// FillDataTask.onPreExecute dismisses this dialog right away and shows its own, so
			// only one spinner stays on screen.
			dialog = ProgressDialog.show(WallPost.this, "Loading...", "Please wait...", true);
			new FillDataTask().execute();
		    
		}
        
	}

	private void initControls(){
		
	        

	        // Row menus open when a row is swiped to the left.
	        pLista.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

	        // The creator adds two 90 dp items in a fixed order: a red one with the escb icon at
	        // index 0, then a green one, Color.rgb(0, 166, 16), with the accettob icon at index 1.
	        SwipeMenuCreator creator = new SwipeMenuCreator() {
	            @Override
	            public void create(SwipeMenu menu) {
	                SwipeMenuItem EscusoItem = new SwipeMenuItem(getApplicationContext());
	                
	                EscusoItem.setBackground(new ColorDrawable(Color.RED));
	                EscusoItem.setWidth(dp2px(90));
	                EscusoItem.setIcon(R.drawable.escb);
	                menu.addMenuItem(EscusoItem);
	
	                
	                SwipeMenuItem verdeItem = new SwipeMenuItem(getApplicationContext() );
	                verdeItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xA6,
	                		0x10)));
	                verdeItem.setWidth(dp2px(90));
	                verdeItem.setIcon(R.drawable.accettob);
	                menu.addMenuItem(verdeItem);
	                
	            }
	        };
	         
	  }
	
	/**
	 * Splits input at any character contained in delimiter and drops empty tokens, so "a,,b" with
	 * "," gives {"a", "b"} and "" gives an empty array; a null input throws NullPointerException.
	 */
	public static String[] SplitUsingTokenizer(String input, String delimiter) {
	    java.util.StringTokenizer st = new java.util.StringTokenizer(input, delimiter);
	    // No string has more tokens than characters, so a list sized to the input length never has
	    // to grow.
	    ArrayList<String> arr = new ArrayList<String>(input.length());
	    while (st.hasMoreTokens()) {
	        arr.add(st.nextToken());
	    }
	    return arr.toArray(new String[0]);
	}

	/**
	 * Builds a click handler for a button whose tag holds the view code passed to MainActivity as
	 * "prossimavista"; a tag that is not a String makes the cast throw ClassCastException.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {
	    return new View.OnClickListener() {
	       public void onClick(View v) {
	    	    GlobalClass app = (GlobalClass) getApplicationContext();
	    	    int rosso = app.getR();
	    	    int verde = app.getG();
	    	    int blu = app.getB(); 
	          String itemId = (String) button.getTag();
	          // The gray background is replaced by the configured color within the same handler,
	          // before any redraw, so only the configured color is shown.
	          button.setBackgroundColor(Color.LTGRAY);
	          button.setBackgroundColor(Color.rgb(rosso,verde,blu));
	          System.out.println(itemId );
	          Intent MorFintent = new Intent(WallPost.this.getBaseContext(), MainActivity.class);
	 	      MorFintent.putExtra("prossimavista", itemId);
	 	      startActivityForResult(MorFintent, 0);
	       }
	    };
	} 
	
	
	
    
    /**
     * Only records the visible window; paging is decided when the scroll state changes, so a fling
     * does not start a load on every frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
    	this.currentVisibleItemCount = visibleItemCount;
    	this.currentFirstVisibleItem = firstVisibleItem;
    	this.currentTotItem = totalItemCount;

    }
 
   	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) 
    {
    	// The state is stored first, and isScrollCompleted runs on every state change, the change
    	// to idle included.
    	this.currentScrollState = scrollState;
        this.isScrollCompleted();
 
    }
 
    private void isScrollCompleted() 
    {
    	// With no adapter yet, while the first load runs, or with an empty list there is nothing
    	// to page past. Example: first visible 40, 10 visible and 50 in total gives 40 + 10 >= 50,
    	// so a page loads once isLoading is false.
    	if (this.adapter==null){
    		return;
    	}
    	if(this.adapter.getCount()==0){
    		return;
    	}
        // Paging fires when the visible window reaches the end of the list and no load is in
        // flight; isLoading is set by the load tasks themselves, so a second scroll stop during a
        // fetch does not start another page.
        if (this.currentVisibleItemCount + this.currentFirstVisibleItem >= this.currentTotItem && !isLoading)
        {
            /*** In this way I detect if there's been a scroll which has completed ***/
            new addData().execute();
            
        }
        
    }
    
	
    /**
     * Wraps espositore in a CellaTabella whose other fields are null and opens SchedaEspositore
     * with it under the "espositore" extra.
     */
    View.OnClickListener goSponsor(final ImageButton button) {
        return new View.OnClickListener() {
           public void onClick(View v) {
        	      CellaTabella cella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
    			  Espositore esp = espositore;
    			  cnlIntent = new Intent(WallPost.this.getBaseContext(), SchedaEspositore.class);
    			  cella.setEspositore(esp);
    			  cnlIntent.putExtra("espositore", cella);
    			  startActivityForResult(cnlIntent, 0);
        	      
        	}
        };
	} 
    
	
	
	/**
	 * Converts density-independent pixels with the current display metrics and truncates the
	 * result: 90 dp gives 180 px on a screen of density 2.0 and 135 px on one of density 1.5.
	 */
	private int dp2px(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	            getResources().getDisplayMetrics());
	}
	
	/**
	 * 
	 * funzione per il ritorno al menu precedente
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	       
	        case android.R.id.home: { 	
	        // A non-empty menuprec makes Up reopen MainActivity at view "0" and finish this
	        // activity; null or empty falls back to normal back navigation.
	        if(menuprec!=null){
	        	if(!menuprec.equals("")){
	        		Intent MorFintent = new Intent(WallPost.this.getBaseContext(), MainActivity.class);
	        		MorFintent.putExtra("prossimavista","0");
	        		startActivityForResult(MorFintent, 0);
	                finish();
	        	}else{
	        		onBackPressed();	
	        	}
	        }else{
	        	onBackPressed(); 	
	        }
			return true;
	        }
	        
          // Reads the saved login. When its flag is "1", the stored user, password and web token
          // are copied into the application object and CaptureFeed opens; otherwise an alert asks
          // the user to log in.
          case R.id.action_wall: {
          logData loglocal = new logData();
          try {
			// When reading throws, loglocal keeps the default object created just above.
			loglocal = readFromFile();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
          if(loglocal.getLoggato().equals("1")){
        	  String prossimavista = (String) cnlIntent.getSerializableExtra("prossimavista");
        	  
        	  
        	  GlobalClass log = (GlobalClass)WallPost.this.getApplicationContext();
              
              String user_name = (String) cnlIntent.getSerializableExtra("user_name"); 
              String channel = (String) cnlIntent.getSerializableExtra("channel");
              String user_id = (String) cnlIntent.getSerializableExtra("user_id");
        	  
        	  
        	  
        	  // The login is copied into the shared application object before CaptureFeed starts,
        	  // so the next screen finds it there.
        	  log.setUserId(loglocal.getUser());
        	  log.setPswUser(loglocal.getPsw());
              log.setWebToken(loglocal.getWebtoken());
              log.setLoggato(true);
              
              cnlIntent = new Intent(WallPost.this.getBaseContext(), CaptureFeed.class);
       		  startActivityForResult(cnlIntent, 0);
       		  return true;
        	  
          }else{
     		AlertDialog.Builder alert = new AlertDialog.Builder(
        			WallPost.this);
               alert.setMessage("You have to log in to use this function.");
       		   alert.setTitle("Attention!");
       		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,
    					int whichButton) {

                 // Confirming the alert also leaves this screen through onBackPressed.
                 onBackPressed();       		  
    					 
    			}
    		});

    		AlertDialog alertDialog = alert.create();
    		alertDialog.show(); 
          }
            
   
            // The alert branch breaks out of the switch and hands the item to the superclass; the
            // logged-in branch has already returned true.
            break;
        }
      }
        return super.onOptionsItemSelected(item);

}

	   /**
	    * 
	    * lettura log utente,dal salvataggio precedente
	    * @return 
	    * @throws IOException 
	    * @throws OptionalDataException 
	    */
	    private logData readFromFile() throws OptionalDataException, IOException {
               
	    	// Loads the serialized login of the current event from the file "loguser" plus the
	    	// event code.
	    	GlobalClass globalVariable=(GlobalClass)getApplicationContext();
	    	
	    	logData loglocal = new logData();
            
	        String fileeventi = globalVariable.getCodNumEvento();
	       
	        File log = new File(getApplicationContext().getFilesDir(), "loguser"+fileeventi);
           
	        FileInputStream fin = null;
			try {
				fin = new FileInputStream(log);
			} catch (FileNotFoundException e1) {
				
				// A missing file counts as no saved login: the empty flag makes the caller's
				// comparison with "1" fail.
				loglocal.setLoggato("");
				
		        return loglocal;
			}
		    ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(fin);
			} catch (StreamCorruptedException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			// A stream header that cannot be read is handled the same way as a missing file.
			if (ois == null) {
				loglocal.setLoggato("");
				return loglocal;
			}
			try {
				try {
					// On OptionalDataException or ClassNotFoundException, loglocal keeps the
					// default object created above.
					loglocal = (logData)ois.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					loglocal = (logData) ois.readObject();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} 
			
			
	        return loglocal ;

	    }


	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
      
	}	
	
    
	/**
	 * Loads the first page and builds the adapter: the fetch and the offline fallback run on a
	 * worker thread, and the adapter and layout changes run in onPostExecute on the UI thread.
	 */
	class FillDataTask  extends  AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() { 
			// Dismisses the dialog shown in onCreate, or by an earlier task, before showing a new
			// one, so spinners do not stack.
			if(dialog!=null)
				dialog.dismiss();
			dialog = ProgressDialog.show(WallPost.this, "Loading...", "Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) { 
			
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();
			String fileeventi = globalVariable.getCodNumEvento();
			
			PostsParser parser =new PostsParser();
			
	        // From the initial 0 this asks for page 1. Both fields are written on the worker
	        // thread and read on the UI thread.
	        currentPage++;
	        isLoading=true;
		    	
			try {
				Log.v("inizio parse","WallPost");
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String email = preferences.getString("username"+globalVariable.getCodNumEvento(), "");
				String currPg = String.valueOf(currentPage);
		    	// Requests up to 50 posts of the current event in the app language for page
		    	// currentPage, with stringText as the query, and passes the saved user name of the
		    	// event along.
		    	listaPosts=parser.caricaOrdinata("https://manage.eventportal.example/xml/gallery.xml"+"?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&page="+currPg+"&limit=50&q="+stringText, onLine, getApplicationContext(), email);  
		    	Log.v("fine parse parse","attendees");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} 
			
			// A null parser result makes the task read the last serialized post list of the event
			// from the file "Posts" plus the event code.
			if(listaPosts==null){
				
				
				File offstored = new File(context.getFilesDir(), "Posts"+fileeventi);
				FileInputStream fin_offstored = null;
				try {
					fin_offstored = new FileInputStream(offstored);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			    ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(fin_offstored);
				} catch (StreamCorruptedException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				try {
					try {
						listaPosts = (List <Post >)ois.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				
			}
			
		    		Post cella = new Post();
		    		
		            if (listaPosts.size()>0 && !listaPosts.get(0).getAuthor_surname().equals("")){
		            	String nome = listaPosts.get(0).getAuthor_surname().substring(0, 1);
	                }
		    		// Posts are appended to listaPost, which is not cleared here, and
		    		// listaFiltrata is then replaced by a new list holding all of them.
		    		for (int i = 0; i <listaPosts.size(); i++) {
		    			cella = new Post();
		    			cella = listaPosts.get(i);

		    			listaPost.add(cella);
 
		                }
		    		
		    		listaFiltrata = new ArrayList(listaPost);
		    		
		    		return true;

		}//end doInBackggreound
		
		
		
		@Override
		protected void onPostExecute(Object result) {
		
			// This one listener instance serves the sponsor-image request of this run, and its
			// list of seen URIs decides whether the header button is added.
			final FillDataTask.AnimateFirstDisplayListener listener = new FillDataTask.AnimateFirstDisplayListener();
			adapter = new PostAdapter();
			
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();

			int altezzaTel = globalVariable.getAppHeigth();
			// Bottom margin scaled from an 800-pixel reference height with integer division: a
			// 1600 px screen gives 1600*80/800 = 160, and a 1280 px screen gives 128.
			int decMarP1 = altezzaTel*80/800;
			int decMarP2 = altezzaTel*50/800;

		    // Only Post entries reach the adapter; any other kind of entry is skipped.
		    for (int i = 0; i < listaFiltrata.size(); i++) {
		    	Object item = listaFiltrata.get(i) ;		    	
		    		if (item instanceof Post ) {
		    			final Post el = (Post) item;
		    			adapter.addItem(el);
		    		}
		    	
	          }
		    
			    if (espositore != null) {
			    	         		    	
			         
			    	         		    	 // Online with an image URL, the header button is
			    	         		    	 // added later by the listener once the image loads,
			    	         		    	 // and the list moves down by altezza + 65, where
			    	         		    	 // altezza is height*60/1136: 60 + 65 = 125 px on a
			    	         		    	 // 1136 px screen.
			    	         		    	 if(onLine==true&&!espositore.getUrl().equals("")){
                                            
			    	         			int altezz = configurazione.getAppHeigth();
			    	         			int altezza = altezz*60/1136;
			    	         			final ImageView imge = new ImageView(context);
			    	         			
			    	         			imageLoader.displayImage(espositore.getUrl(), imge, options,listener);
			    	         			
			    	         			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			    	         			mlp.setMargins(0, altezza+65, 0, 0);

			    	         		 }else{
			    	         			// Offline or without an image URL, the header is built
			    	         			// here from local views, and altezza uses 30/1136: 30 px
			    	         			// on a 1136 px screen gives a button height of 120 and a
			    	         			// list top margin of 125.
			    	         			int altezz = configurazione.getAppHeigth();
			    	         			int altezza = altezz*30/1136;
			    	         			
			    	         			final ImageButton app = new ImageButton(context);
			    	         		    
			    	         		    GradientDrawable Background=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)});
			    	         		    		    	      
			    	         		    app.setBackgroundDrawable(Background);
			    	         		    RelativeLayout.LayoutParams parambott = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			    	   		    		parambott.addRule(RelativeLayout.ALIGN_BOTTOM);
			    	   		    		app.setOnClickListener(goSponsor(app)); 
			    	   		    		app.setLayoutParams(parambott);
			    	         		    
			    	         			
			    	         		    // The same LayoutParams object is filled and then set
			    	         		    // again, so the second setLayoutParams applies the margins
			    	         		    // and the size to the button.
			    	         		    parambott.leftMargin= 0;
			    	         			parambott.topMargin=90;
			    	         			parambott.addRule(RelativeLayout.ALIGN_BOTTOM);
			    	         			parambott.width = configurazione.getAppWidth();
			    	         			parambott.height=altezza + 90;
			    	         			app.setLayoutParams(parambott);
			    	         			final View viewbott = new View(context);
			    	         			RelativeLayout relats = (RelativeLayout) findViewById(R.id.layout);
			    	         			 
			    	         			relats.addView(app);
			    	         			
			    	         			// The icon sits 20 px from the left and the name text 80
			    	         			// px from the left, both about 90 px from the top. They
			    	         			// are added after the button, so they are drawn over it.
			    	         			final ImageView imge = new ImageView(context);
			    	         			
			    			    		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			    			    		param2.addRule(RelativeLayout.ALIGN_BOTTOM);
			    			  	        param2.leftMargin= 20;
			    			  	        param2.topMargin=90;
			    			  	        param2.width=50;
			    			  	        param2.height= 50;
			    			  	        imge.setLayoutParams(param2);
			    			  	        // getIdentifier returns 0 when no drawable of that name
			    			  	        // exists, and setImageResource(0) leaves the view without
			    			  	        // an image.
			    			  	        int id2 = getResources().getIdentifier(getPackageName()+":drawable/iconag6", null, null);
			    			  	        imge.setImageResource(id2);
			    			  	        relats.addView(imge);
			    			  	        
			    			  	        
			    			  	        final TextView text = new TextView(context);
			    			  	        
			    			  	        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			    			  	        param3.addRule(RelativeLayout.ALIGN_BOTTOM);
			    			  	        param3.leftMargin= 80;
			    			  	        param3.topMargin=95;
			    			  	        param3.width=200;
			    			  	        param3.height= 50;
			    			  	      text.setLayoutParams(param3);
			    			      	  text.setText(espositore.getName());
			    			      	  text.setTextColor(Color.rgb(85, 85, 85));
			    			      	  
			    			  	        
			    			  	        relats.addView(text);
			    	         			
			    	         			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			    	         			mlp.setMargins(0, altezza+95, 0, decMarP1);
			    	         		 }//fine else
			    	         		
			    	         	}else{
			    	         		// Without a sponsor, only the bottom margin is reserved.
			    	         		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			    	         		mlp.setMargins(0, 0, 0, decMarP1);
			    	         		
			    	         	}
		    	
		    // The adapter is attached only after all posts are in it, and isLoading false then
		    // lets a scroll stop request the next page.
		    setListAdapter(adapter);
			isLoading=false;
			dialog.dismiss();
			
	    }
		
		/**
		 * Fades an image in the first time its URI finishes loading. On that first load it also
		 * adds a full-width button showing the bitmap to the layout, and tapping that button opens
		 * the sponsor screen.
		 */
		private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Records each URI already shown; a URI in this list is not faded again and gets no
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
			    		ImageButton app = new ImageButton(context);
			    		
			    		int altezz = configurazione.getAppHeigth();
			    		int altezza = altezz*60/1136;
			    		
			    		app.setImageBitmap(loadedImage);
			    		GradientDrawable Background=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)});
			    		
			    		app.setBackgroundDrawable(Background);
			    		
			    		app.setAdjustViewBounds(true);
			    		
			    		// The button height is altezza + 84, where altezza is height*60/1136: 60 +
			    		// 84 = 144 px on a 1136 px screen.
			    		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			    		param.leftMargin= 0;
			    		param.topMargin=84;
			    		param.addRule(RelativeLayout.ALIGN_BOTTOM);
			    		param.width = configurazione.getAppWidth();
			    		param.height=altezza + 84;
			    		
			    		app.setOnClickListener(goSponsor(app)); 
			    		app.setLayoutParams(param);
			    		View view2 = new View(context);
			    		RelativeLayout relats = (RelativeLayout) findViewById(R.id.layout);
			    		relats.addView(app);
						
			    		int larg = loadedImage.getHeight();
			    		int alte = loadedImage.getWidth();
			    		float scala = (float) configurazione.getAppWidth()/(float) alte;
			    		int finale = Math.round(larg * scala);
					}//fine if first display
				}//fine if loader image
			}//fine onloading complete
		
		}//fine class	

	}//fine class
	
	
	/**
	 * Appends the next page: the fetch always uses an empty query, the posts are added to
	 * listaFiltrata on the worker thread and to the adapter in onPostExecute.
	 */
	class addData  extends  AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() { 
			if(dialog!=null)
				dialog.dismiss();
			dialog = ProgressDialog.show(WallPost.this, "Loading...", "Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) { 
			
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();
			
			String fileeventi = globalVariable.getCodNumEvento();
			PostsParser parser =new PostsParser();
			
	        // Incremented before the request; the catch blocks below undo it, so a failed page is
	        // requested again on the next scroll stop.
	        currentPage++;
	        isLoading=true;
            
			try {
				Log.v("inizio parse","attendees");

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String email = preferences.getString("username"+globalVariable.getCodNumEvento(), "");
				String currPg = String.valueOf(currentPage);
				// listaAdd is replaced rather than extended, so onPostExecute adds only this page.
				listaAdd = new ArrayList<Post>();
				listaAdd=parser.caricaOrdinata("https://manage.eventportal.example/xml/gallery.xml"+"?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&page="+currPg+"&limit=50&q=", onLine, getApplicationContext(), email);  
		    	Log.v("fine parse parse","attendees");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				currentPage--;
			} catch (IOException e) {
				e.printStackTrace();
				currentPage--;
			} catch (SAXException e) {
				e.printStackTrace();
				currentPage--;
			} 
 
		    		Post cella = new Post();
		    		
		            if (listaAdd.size()>0 && !listaAdd.get(0).getAuthor_surname().equals("")){
		            	String nome = listaAdd.get(0).getAuthor_surname().substring(0, 1);
	                }
		    		for (int i = 0; i <listaAdd.size(); i++) {
		    			cella = new Post();
		    			cella = listaAdd.get(i);


	                    	// listaFiltrata keeps the full list. The adapter gets the same posts
	                    	// separately in onPostExecute, because addItem notifies the list,
	                    	// which has to happen on the UI thread.
	                    	listaFiltrata.add(cella);
	             
	                	
	                }
		    		
		    		return true;

		}//end doInBackggreound
		
		
		
		@Override
		protected void onPostExecute(Object result) {
		
			Post cella;
		    // Each addItem call notifies the list, so a 50-post page triggers 50 notifications.
		    for (int i = 0; i < listaAdd.size(); i++) {
		    	Object item = listaAdd.get(i) ;
		    		if (item instanceof Post ) {
		    			cella = (Post) item;
		    			adapter.addItem(cella);
		    		}
		     		
	         }//fine for inserimento al adapter
			
		    dialog.dismiss();
			// Paging is allowed again only after the page is in the adapter.
			isLoading=false;

        }
		
	}
	
	/**
	 * Caches the views of one row so a recycled row skips findViewById; separator rows fill only
	 * textView.
	 */
	public static class ViewHolder {
		
		public ImageView image;
		public ImageView wallimage;
		public ImageView login;
		public ImageView logged;
		public TextView iniziali;
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		/**
		 * Index of the row last bound to this holder.
		 */
		public int position;

		

	    }
	
	/**
	 * Adapter over mData, which may hold Post rows and String separator rows; the separator
	 * indexes are kept apart so each position can report its view type.
	 */
	class PostAdapter extends BaseAdapter {
		
		
	    /**
	     * The new operator calls the nested class CaricaImmagineRel, not the method of the same
	     * name further down.
	     */
	    ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
		
		private ArrayList mData = new ArrayList();
		private LayoutInflater mInflater;

		/**
		 * Indexes in mData of the separator rows; getItemViewType checks membership.
		 */
		private TreeSet mSeparatorsSet = new TreeSet();
		
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_SEPARATOR2 = 2;
		/**
		 * The list view requires every value from getItemViewType to be below this count; the two
		 * values returned, 0 and 1, meet that.
		 */
		private static final int TYPE_MAX_COUNT = 2;
		
	    public PostAdapter() {
	    	mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	// Stores the shared loader singleton in the activity's imageLoader2 field.
	    	imageLoader2 = ImageLoader.getInstance(); 
	    }
	    
	    /**
	     * Each addition notifies the list at once.
	     */
	    public void addItem(final Post item) {
	    	mData.add(item);
	    	notifyDataSetChanged();
	    }

	    /**
	     * Sends no notification; callers have to call notifyDataSetChanged before the list draws
	     * again.
	     */
	    public void cleardata(){
	    	 mData.clear();
	    }
	    
	    /**
	     * After the add, mData.size() - 1 is the new entry's index: a separator appended after 3
	     * rows is stored as 3.
	     */
	    public void addSeparatorItem(final String item) {
	        mData.add(item);
	        // save separator position
	        mSeparatorsSet.add(mData.size() - 1);
	        notifyDataSetChanged();
	    }
	    
	    @Override
	    public int getItemViewType(int position) {
	    	// A row whose index is in the separator set is type 1; every other row is type 0.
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
    
	    	
	    	// Both option sets are rebuilt on every call: portraits use the placeholder drawable
	    	// with a corner radius of 90, and wall pictures use iconag30 with square corners.
	    	optionsrel = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.placeholder)
		    .showImageForEmptyUri(R.drawable.placeholder)
		    .showImageOnFail(R.drawable.placeholder)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .considerExifParams(true)
	        .displayer(new RoundedBitmapDisplayer(90)) 
		    .build();
	    	
	    	optionspost = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.iconag30)
		    .showImageForEmptyUri(R.drawable.iconag30)
		    .showImageOnFail(R.drawable.iconag30)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .considerExifParams(true)
	        .displayer(new RoundedBitmapDisplayer(0)) 
		    .build();
	    	
	    	
			ViewHolder holder = null;
			int type = getItemViewType(position);
			System.out.println("getView " + position + " " + convertView
					+ " type = " + type);
			// A new row inflates the layout of its type and stores its holder as the view tag. A
			// recycled row reads that tag back, which works because the list only hands back views
			// of the same type.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case ITEM_VIEW_TYPE_SEPARATOR:
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.separator_list_item,
							null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					break;
				case ITEM_VIEW_TYPE_VIDEO:
					 holder = new ViewHolder();
				     convertView = mInflater.inflate(R.layout.cella_wall, null);
				     holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				     holder.wallimage = (ImageView) convertView.findViewById(R.id.fotowall);
				     holder.textView = (TextView) convertView.findViewById(R.id.orario);
				     holder.iniziali = (TextView) convertView.findViewById(R.id.iniziali);
				     holder.textView2 = (TextView) convertView.findViewById(R.id.location);
				     holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
				     holder.textView4 = (TextView) convertView.findViewById(R.id.caption);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			switch (type) {
			case ITEM_VIEW_TYPE_SEPARATOR:
				
				String separatore = (String) mData.get(position);
				holder.textView.setText(separatore);
				
				break;
			case ITEM_VIEW_TYPE_VIDEO:
				
				final Post el = (Post) mData.get(position);
								
				// With a portrait URL, the image loads into the avatar and the initials are
				// cleared. The alpha is reset to 1 because a recycled row may still carry the
				// random alpha set in the other branch.
				if (!el.getPortrait().equals("")) {
					
					imageLoader.displayImage(el.getPortrait(), holder.image, optionsrel, caricaImageRelListener);
					holder.image.setTag(el.getPortrait());
					holder.iniziali.setText("");
					holder.position = position ;
					holder.image.setAlpha(1f);
				}else{
					// Without a portrait, the avatar becomes a rounded badge in the configured
					// color showing the author's initials.
					holder.image.setImageResource(R.drawable.trasparente);
					GradientDrawable Background=new GradientDrawable();
					Background.setCornerRadius(90);
					Configurazione configurazione = ((GlobalClass)WallPost.this.getApplicationContext()).getConfigurazione();
				    // parseInt throws on non-numeric configured components, as in onCreate.
				    Background.setColor(Color.rgb(Integer.parseInt(configurazione.getR()),Integer.parseInt(configurazione.getG()),Integer.parseInt(configurazione.getB())));
                    // The alpha is drawn from [0.3, 0.7), held below 0.7 and rounded half up to
                    // one decimal, so only 0.3, 0.4, 0.5, 0.6 or 0.7 can result; 0.4637 becomes
                    // 0.5. A new value is drawn on every bind, so a row can change shade while
                    // scrolling.
                    float minBound = (float) 0.3;
					float upperBound = (float) 0.7;
				// get the next random float number
		             float randomValue =  minBound + (upperBound - minBound) * ThreadLocalRandom.current().nextFloat();
		        // bound result below the upper bound
		        if(randomValue>=upperBound)
		          randomValue = Float.intBitsToFloat(Float.floatToIntBits(upperBound) - 1);
		        
		        // round to one decimal
		        String value = Float.toString(randomValue);
                BigDecimal d =  new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);
		                    
					holder.image.setAlpha(d.floatValue());
					holder.image.setBackgroundDrawable(Background);  
					// Up to two letters: the first letter of the name, then the first of the
					// surname, each skipped when empty; name "Xy" and surname "Zw" give "XZ".
					String iniz = "";
					if(!el.getAuthor_name().equals("")){
						iniz  =  iniz + el.getAuthor_name().substring(0, 1);
					}
					if(!el.getAuthor_surname().equals("")){
						iniz  =  iniz + el.getAuthor_surname().substring(0, 1);
					}
		        	holder.iniziali.setText(iniz);
		        	holder.iniziali.setTextColor(Color.WHITE);
		        	holder.position = position ;

				}
				
				// The wall picture is only set when a path exists; otherwise a recycled row shows
				// the placeholder again instead of its earlier image.
				if (!el.getPath().equals("")) {
					
					imageLoader.displayImage(el.getPath(), holder.wallimage, optionspost, caricaImageRelListener);
					holder.wallimage.setTag(el.getPath());
					holder.wallimage.setAlpha(1f);
				}else{
					// Cancelling first stops a load started for an earlier binding of this row
					// from replacing the placeholder.
					imageLoader.cancelDisplayTask(holder.wallimage);
					holder.wallimage.setImageResource(R.drawable.iconag30);
				}
				
					// Shows the surname before the name, with one space between them.
					holder.textView.setText( el.getAuthor_surname() + " " + el.getAuthor_name() );
				
				
				String role = el.getAuthor_company_role();
				String company = el.getAuthor_company();
				// textView3 is always hidden. textView2 is made visible first because a recycled
				// row may have hidden it.
				holder.textView3.setVisibility(View.GONE);
				holder.textView2.setVisibility(View.VISIBLE);
				// With role and company both empty the line is hidden, and with only a company the
				// company shows alone; any role gives "role-company", so role "CTO" with no
				// company shows "CTO-".
				if (role.equals("") && company.equals("") ){
					holder.textView2.setVisibility(View.GONE);
				}else if (el.getAuthor_company_role().equals("") && !el.getAuthor_company().equals("") ){
					if (!el.getAuthor_company_role().equals("")){
						holder.textView2.setText(el.getAuthor_company_role());
					}else{
						holder.textView2.setText(el.getAuthor_company()); 
					}
				}else{
					holder.textView2.setText( el.getAuthor_company_role() + "-" +el.getAuthor_company() );
				}
				
                // The caption is cleared first and only set when non-empty, so a recycled row
                // shows no earlier caption.
                holder.textView4.setText("");
                if(!el.getCaptiontxt().equals("")){
					holder.textView4.setText(el.getCaptiontxt());
					
				}
                
			}

			return convertView;
		}
	    
	    
	    /**
	     * Fades each URI in the first time it completes loading for this adapter; later loads of
	     * that URI, for example when a row is rebound, show the image without the animation.
	     */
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
	    
	    private ImageLoadingListener CaricaImmagineRel() {
			return null;
		}

	}//fine class adapter
	
	
	/**
	 * Sends a check-in change for the listaFiltrata entry at updatePos and shows the outcome as a
	 * toast.
	 */
	class updateStatus  extends  AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() { 
			if(dialog!=null)
				dialog.dismiss();
			dialog = ProgressDialog.show(WallPost.this, "Updating...", "Please wait...", true);
		}
		
		@Override
		protected Object doInBackground(Object... params) { 
			
			
		    	 // The code is split at "a" and the second piece is sent: "a123" splits to {"",
		    	 // "123"}, so "123" is used. s is always 0 and v is ustatus.
		    	 String urlString = "https://manage.eventportal.example/profile/api/update_arrived"+"?a="+((Attendee) listaFiltrata.get(updatePos)).getCodrelgogo().split("a")[1]+"&s="+"0"+"&v="+ustatus;
				
			    
				String body = null;
				 
				try {
				    
					URL url  = null;
					url = new URL(urlString);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("GET");
						// Both timeouts are 5 seconds. Any IOException leaves body null, which
						// later sets errorRes to "2".
						connection.setReadTimeout(5000);
						connection.setConnectTimeout(5000);
					    connection.connect();
							
					    // The lines are joined without separators, which is enough for a JSON
					    // reply made of one object.
					    InputStreamReader stream = new InputStreamReader(connection.getInputStream());
					    BufferedReader buffer = new BufferedReader(stream);
					    StringBuilder sb = new StringBuilder();
					    String line = null;
					    while ((line = buffer.readLine()) != null) {
							sb.append(line);
					    }
					  
						buffer.close();
					    stream.close();
					    body = sb.toString();
					
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				 
				
				//controllo se risposta è vuota
					if(body!=null){
						// An empty body assigns neither result field, so onPostExecute acts on the
						// values left by an earlier run.
						if(!body.equals("")){
							JSONObject response =  null;
							
								try {
									response =  new JSONObject(body);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
					    // Keys that are missing or unreadable default to "0", so a reply without
					    // "error" counts as success.
					    String error = "0";
					    String status = "0";
						if(response!=null){
						try {
							error = response.getString("error");
						} catch (JSONException e) {
							e.printStackTrace();
							error ="0";
						}
						try {
							status = response.getString("status");
						} catch (JSONException e) {
							e.printStackTrace();
							status ="0";
						}
						}
					    
					    // Error "0" with status "1" or "0" copies that status; error "0" with any
					    // other status changes nothing, and any other error sets errorRes to "1".
					    if(error.equals("0")){
					    	if(status.equals("0")||status.equals("1")){
					    		
					    		if(status.equals("1")){
					    			
					    			statusRes = "1";
					    			errorRes = "0";
					    			}else{
					    				statusRes = "0";
					    				errorRes = "0";
					    				
					    			}
					    
					    		}
					    	}else{
					    	errorRes = "1";
					    	}//fine controllo errore
						
							
							}
							}else{
							errorRes = "2";
							}//fine controllo link valido
					
			return true;
		}//end doInBackggreound
		
		
		
		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();	
			
		   
			// errorRes "0" sets the entry's arrived flag to the returned status, refreshes the
			// list and confirms by toast; "1" and "2" each show their own failure toast, and any
			// other value shows nothing.
			if(errorRes.equals("0")){
			if(statusRes.equals("1")){
				((Attendee) listaFiltrata.get(updatePos)).setArrived("1");
				adapter.notifyDataSetChanged();
				Toast.makeText(context, "Check-In Updated.", Toast.LENGTH_SHORT).show();
				
			}
			if(statusRes.equals("0")){
				((Attendee) listaFiltrata.get(updatePos)).setArrived("0");
				adapter.notifyDataSetChanged();
				Toast.makeText(context, "Check-In Updated.", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(errorRes.equals("1")){
				Toast.makeText(context, "Oops, Something goes wrong.", Toast.LENGTH_SHORT).show();
			}
			if(errorRes.equals("2")){
				Toast.makeText(context, "Bad Internet Connection..try again later.", Toast.LENGTH_SHORT).show();
			}
		}
			

        }
		
	



}	
	

	//FINE QUERY	
		
	
    class SearchFunction  extends  AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() { 
			if(dialog!=null)
				dialog.dismiss();
			dialog = ProgressDialog.show(WallPost.this, "Loading...", "Please wait...", true);
			
		}

		/**
		 * Reloads from page 1 with the current search text, following the same path as
		 * FillDataTask: fetch, offline fallback, copy into listaFiltrata, then a new adapter in
		 * onPostExecute.
		 */
		@Override
		protected Object doInBackground(Object... params) { 
			
			 
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();
			
			String fileeventi = globalVariable.getCodNumEvento();
			
			PostsParser parser =new PostsParser();
			
			// Restarting at page 1 and emptying both lists drops the earlier pages, so a later
			// addData run continues from page 2.
			currentPage=1;
			isLoading=true;
			listaPost.clear();
			listaPost = new ArrayList();
			listaFiltrata = new ArrayList();
			listaFiltrata.clear();
 
	        try {
				Log.v("inizio parse","attendees");
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String filter = preferences.getString("filterG"+globalVariable.getCodNumEvento(), "");
				String email = preferences.getString("username"+globalVariable.getCodNumEvento(), "");
				String currPg = String.valueOf(currentPage);
		    	listaPosts=parser.caricaOrdinata("https://manage.eventportal.example/xml/gallery.xml"+"?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&page="+currPg+"&limit=50&q="+stringText, onLine, getApplicationContext(), email);  
		    	Log.v("fine parse parse","attendees");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
	        
	        if(listaPosts==null){
				
				
				// The offline fallback here reads the file "Attendees" plus the event code, not
				// the "Posts" file that FillDataTask reads.
				File offstored = new File(context.getFilesDir(), "Attendees"+fileeventi);
				FileInputStream fin_offstored = null;
				try {
					fin_offstored = new FileInputStream(offstored);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			    ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(fin_offstored);
				} catch (StreamCorruptedException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				try {
					try {
						listaPosts = (List <Post >)ois.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				
			}
 
		    		Post cella2 = new Post();
		    		
		            if (listaPosts.size()>0 && !listaPosts.get(0).getAuthor_surname().equals("")){
		            	String nome = listaPosts.get(0).getAuthor_surname().substring(0, 1);
	                }
		    		for (int i = 0; i <listaPosts.size(); i++) {
		    			cella2 = new Post();
		    			cella2 = listaPosts.get(i);

		    			listaPost.add(cella2); 
	
		                } 

		    		
		    		listaFiltrata = new ArrayList(listaPost);
		    		
		    		return true;

		}//end doInBackggreound
		
		
		
		@Override
		protected void onPostExecute(Object result) {
		
			
			// A new adapter replaces the previous one and holds only this search's posts.
			adapter = new PostAdapter();
			final AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
			
			GlobalClass globalVariable=(GlobalClass)getApplicationContext();
			int altezzaTel = globalVariable.getAppHeigth();
			int decMarP1 = altezzaTel*80/800;
			int decMarP2 = altezzaTel*50/800;
		    for (int i = 0; i < listaFiltrata.size(); i++) {
		    	Object item = listaFiltrata.get(i);		    	

		    		if (item instanceof Post) {
		    			final Post el = (Post) item;
		    			adapter.addItem(el);
		    		}

	         }
		    
		    if (espositore != null){
	   		 if(onLine==true&&!espositore.getUrl().equals("")){
	               
				int altezz = configurazione.getAppHeigth();
			     int altezza = altezz*60/1136;
			   final ImageView imge = new ImageView(context);
			 			   			    		
			 imageLoader.displayImage(espositore.getUrl(), imge, options,listener);
			 			   			 
			 ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			 mlp.setMargins(0, altezza+65, 0, 0);
			   		 	}else{
			   		 	int altezz = configurazione.getAppHeigth();
			   		 	int altezza = altezz*30/1136;
			   			final ImageButton app = new ImageButton(context);
				   		 	GradientDrawable Background=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)});
				   		 	app.setBackgroundDrawable(Background);
			   			RelativeLayout.LayoutParams parambott = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				   		    parambott.addRule(RelativeLayout.ALIGN_BOTTOM);
				   		    app.setOnClickListener(goSponsor(app)); 
				   		    app.setLayoutParams(parambott);
				   		 	parambott.leftMargin= 0;
				   		    parambott.topMargin=90;
				   		    parambott.addRule(RelativeLayout.ALIGN_BOTTOM);
				   		    parambott.width = configurazione.getAppWidth();
				   		    // altezza + 60 + 30 gives the same height as altezza + 90 in
				   		    // FillDataTask: 120 px on a 1136 px screen.
				   		    parambott.height=altezza + 60+30;
				   		    app.setLayoutParams(parambott);
				   		    final View viewbott = new View(context);
				   		    RelativeLayout relats = (RelativeLayout) findViewById(R.id.layout);
				   		    relats.addView(app);
				   			 		    					    		
				   		 	final ImageView imge = new ImageView(context);
				   		 			    		 
				   		 	RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				   		 	param2.addRule(RelativeLayout.ALIGN_BOTTOM);
				   		 	param2.leftMargin= 20;
				   		 	param2.topMargin=90;
				   		 	param2.width=50;
				   		 	param2.height= 50;
				   		 	imge.setLayoutParams(param2);
				   		 	int id2 = getResources().getIdentifier(getPackageName()+":drawable/iconag6", null, null);
				   		 	imge.setImageResource(id2);
				   		 	relats.addView(imge);
				   			 	
				   		 		    			  	        
				   		 	final TextView text = new TextView(context);
				   		 	RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				   		 	param3.addRule(RelativeLayout.ALIGN_BOTTOM);
				   		 	param3.leftMargin= 80;
				   		 	param3.topMargin=95;
				   		 	param3.width=200;
				   		 	param3.height= 50;
				   		 	text.setLayoutParams(param3);
				   	    	text.setText(espositore.getName());
				   	    	text.setTextColor(Color.rgb(85, 85, 85));    	  
				   		 		    			  	        
				   		 	relats.addView(text);
				   			  	        
				   		 	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
				   		 	mlp.setMargins(0, altezza+95, 0, decMarP1);
			   		 	}//fine else
			   		
			   	}else{
			   		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			   		mlp.setMargins(0, 0, 0, decMarP1);
			   		
			   	}
		    
		    setListAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Paging is enabled again once the new adapter is attached.
			isLoading=false;

			
			dialog.dismiss();
	        
	    }
		/**
		 * Matches FillDataTask's listener; a new instance is created on every run, so its list of
		 * seen URIs starts empty for each search.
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
			    		ImageButton app = new ImageButton(context);
			    		
			    		int altezz = configurazione.getAppHeigth();
			    		int altezza = altezz*60/1136;
			    		
			    		app.setImageBitmap(loadedImage);
			    		GradientDrawable Background=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)});
			    		
			    		app.setBackgroundDrawable(Background);
			    		
			    		app.setAdjustViewBounds(true);
			    		
			    		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			    		param.leftMargin= 0;
			    		param.topMargin=84;
			    		param.addRule(RelativeLayout.ALIGN_BOTTOM);
			    		param.width = configurazione.getAppWidth();
			    		param.height=altezza + 84;
			    		
			    		app.setOnClickListener(goSponsor(app)); 
			    		app.setLayoutParams(param);
			    		View view2 = new View(context);
			    		RelativeLayout relats = (RelativeLayout) findViewById(R.id.layout);
			    		relats.addView(app);
						
			    		int larg = loadedImage.getHeight();
			    		int alte = loadedImage.getWidth();
			    		float scala = (float) configurazione.getAppWidth()/(float) alte;
			    		int finale = Math.round(larg * scala);
					}//fine if first display
				}//fine if loader image
			}//fine onloading complete
		
		}//fine class

	}//fine class

	/**
	 * Inflates menuwall, which supplies the action_wall item handled in onOptionsItemSelected, and
	 * keeps a reference to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menuwall, menu);
	    mOptionsMenu = menu;
	    mOptionsMenu.getItem(0);
        return true;
	}
	
	/**
	 * Tapping a row does nothing; the list reacts only to scrolling.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		
	}
	
}
