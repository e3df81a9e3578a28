/*
 * An Android list screen for one group of event attendees, handed to it in the launching intent
 * under "groupList". onCreate themes the action bar, sets up a left-swipe menu, reads a serialized
 * download list and starts FillDataTask, which copies the visible attendees into listaFiltrata and
 * binds them to AttendeeAdapter. The adapter holds the same Attendee objects as listaFiltrata, so
 * list positions index straight into it: swipes send check-in or check-out requests through
 * updateStatus, taps look up the attendee through findAttendee, and onStart applies check-in
 * changes that another screen leaves in shared preferences. The background tasks pass results
 * through shared fields (errorRes, statusRes, scansione, updatePos) and share one progress dialog.
 * Reaching the end of the list starts addData for a further page, but only while isLoading is
 * false.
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
import android.net.Uri;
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

import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.attendees.AttendeesSingleParser;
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
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class GroupList extends ListActivity implements AbsListView.OnScrollListener
{

	/**
	 * Caches the child views of one row so recycled rows skip findViewById; separator rows fill
	 * only textView, and position records the adapter position the row was last bound to.
	 */
	public static class ViewHolder
	{
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public ImageView image;
		public ImageView login;
		public ImageView logged;
		public TextView iniziali;
		public int position;
	}

	/**
	 * Reused for each activity this screen starts from the QR menu item, the exhibitor banner and
	 * the "Open Group" button.
	 */
	public Intent cnlIntent = null;
	/**
	 * Set once in onCreate from the active network; it decides whether swipes may send updates and
	 * is passed to the page parser in addData.
	 */
	boolean onLine = false;
	Bundle bundle = null;
	private Context context = null;
	/**
	 * Incremented before each addData fetch, so the first fetch asks for page 1, the next for page
	 * 2, and so on.
	 */
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * The three scroll values are stored by onScroll and compared in isScrollCompleted to detect
	 * the end of the list.
	 */
	int currentFirstVisibleItem = 0;
	int currentVisibleItemCount = 0;
	int currentTotItem = 0;
	/**
	 * Either "in" or "out", chosen by the swipe button index and sent as the v parameter of the
	 * check-in request.
	 */
	String ustatus = "";
	/**
	 * Result codes written on a worker thread by updateStatus and findAttendee and read in their
	 * onPostExecute; errorRes "0" means success, "1" a server or lookup error, "2" no response.
	 */
	String statusRes = "";
	/**
	 * Ticket of the tapped row, used as the search query by findAttendee.
	 */
	String scansione = "";
	String errorRes = "";
	String stringText = "";
	/**
	 * Row position of the last swipe; updateStatus uses it as an index into listaFiltrata both for
	 * the request and for updating the row afterwards.
	 */
	int updatePos = 0;
	int currentScrollState = 0;
	/**
	 * Gate for paging: isScrollCompleted starts addData only while this is false, and addData sets
	 * it back to false when its page is shown.
	 */
	boolean isLoading = true;
	logData log;
	private boolean loading = true;
	/**
	 * Set in addData to the first exhibitor of an attendee on the fetched page; FillDataTask uses
	 * it to choose the layout of the header banner.
	 */
	Espositore espositore = null;
	/**
	 * One progress dialog shared by every task; each onPreExecute dismisses the current one before
	 * showing its own, so at most one is visible.
	 */
	private ProgressDialog dialog;
	GlobalClass configurazione = null;
	List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
	List listaRelatori = new ArrayList();
	/**
	 * Untyped because entries may be Attendee objects or String separators; every reader checks
	 * instanceof before casting.
	 */
	List listaFiltrata = new ArrayList();
	/**
	 * The group exactly as received in the intent extra.
	 */
	List<Attendee> listaRelatoris = new ArrayList<Attendee>();
	/**
	 * The page most recently fetched by addData; it is replaced with an empty list before each
	 * fetch, so a failed fetch adds nothing.
	 */
	List<Attendee> listaAdd = new ArrayList<Attendee>();
	List<Attendee> listaFiltrata2 = new ArrayList<Attendee>();
	/**
	 * Result of the last findAttendee lookup; set to null when parsing fails.
	 */
	Attendee attendeeFound = new Attendee();
	private ImageButton btn_back;
	private SwipeMenuListView pLista;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader imageLoader2;
	private Menu mOptionsMenu;
	DisplayImageOptions options;
	DisplayImageOptions optionsrel;
	private EditText filterText = null;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	private AttendeeAdapter adapter;

	
	 @Override
	    public void onStart() {
	        // Runs on every return to this screen, so a check-in made elsewhere shows up without
	        // reloading the list.
	        super.onStart();
	        
	        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
				Configurazione applicationData= globalVariable.getConfigurazione();
				
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Both keys carry the event id, so a change stored for one event is never applied
				// to another event's list.
				String upadate= preferences.getString("UpadateAttendeesList" + globalVariable.getCodNumEvento(), "");
				String verso= preferences.getString("VersoAttendeesList" + globalVariable.getCodNumEvento(), "");
				
				// another screen changed an attendee's check-in state: mirror it in the list
				if(upadate.equals("")==false)
				{
					// The keys are cleared before the list is searched, so each stored change is
					// applied at most once; if listaFiltrata is still empty, the change is
					// dropped.
					SharedPreferences.Editor editor1 = preferences.edit();
					editor1.putString("UpadateAttendeesList" + globalVariable.getCodNumEvento(), "");
					editor1.putString("VersoAttendeesList" + globalVariable.getCodNumEvento(), "");
					editor1.apply();
					if(this.listaFiltrata.size()>0)
					{
						// Example: the update key holds "a42" and the direction key holds "1"; the
						// first Attendee whose codrelgogo is "a42" gets arrived "1" and its row
						// shows the check mark. Any other direction value gives "0".
						for (int u = 0; u < this.listaFiltrata.size(); u++)
						{
							Object primo = this.listaFiltrata.get(u);
							if (primo instanceof String)
							{	
							}
							else
							{
								Attendee primoC = (Attendee)primo;
								if(primoC.getCodrelgogo().equals(upadate)) {
								
								
								if(verso.equals("1")) {
									((Attendee) listaFiltrata.get(u)).setArrived("1");
									// The adapter holds the same Attendee objects as
									// listaFiltrata, so a redraw is enough to show the new state.
									adapter.notifyDataSetChanged();
								}
								else
								{
									((Attendee) listaFiltrata.get(u)).setArrived("0");
									adapter.notifyDataSetChanged();
								}
								
								// Stops at the first match; later duplicates of the same
								// codrelgogo are left unchanged.
								break;
							}
							
						}
					}
				}
				}
	    }
	    
	    
	    @Override
	    public void onStop() 
	    {
	        super.onStop();
	    }
	    
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.grouplist);
		// The layout must supply a SwipeMenuListView with the standard list id so that
		// ListActivity and the swipe code work on the same view.
		pLista = (SwipeMenuListView) findViewById(android.R.id.list);
		
		GlobalClass globalVariable6 = (GlobalClass) getApplicationContext();
		
		// The scroll listener and the swipe menu are set before any data is loaded, so paging and
		// swipe handling are ready once the adapter is bound.
		pLista.setOnScrollListener(this);
		
		initControls();
		log=globalVariable6.getLogData(getApplicationContext());
		
		configurazione = (GlobalClass) getApplicationContext();
		
		// Banner options: loading, empty and failed images all fall back to the cell background
		// colour, and radius 0 keeps the corners square.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella)
		.showImageForEmptyUri(R.color.sfondo_cella)
		.showImageOnFail(R.color.sfondo_cella)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		
		globalVariable.stoppamonitor();
		globalVariable.stopparanging();
		
		
		String idEvento=globalVariable.getCodNumEvento();
		
		// The configuration holds the theme colour as decimal strings; a non-numeric value makes
		// parseInt throw and stops onCreate. The two gradient stops are equal, which gives a solid
		// fill.
		int back_r=Integer.parseInt(globalVariable.configurazione.getR());
		int back_g=Integer.parseInt(globalVariable.configurazione.getG());
		int back_b=Integer.parseInt(globalVariable.configurazione.getB());
		GradientDrawable glass = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(back_r,back_g,back_b),Color.rgb(back_r,back_g,back_b)});

		getActionBar().setBackgroundDrawable(glass);

		getActionBar().setTitle("Back");
		
		// The title is set as plain text first only so it can be read back and wrapped in a white
		// span; the spanned copy replaces it below.
		Spannable text = new SpannableString(getActionBar().getTitle());
		   
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(text);
		
		// Reads a serialized List of StoredFiles from the app files directory under
		// "listaDownload" plus the event id. If the file is missing, corrupt or of an unknown
		// class, the error is printed and listaDownload stays as its initial empty list.
		File f = new File(this.getApplicationContext().getFilesDir(), "listaDownload"+idEvento);

		FileInputStream fis = null; 
		try {
			fis = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		ObjectInputStream ois = null; 
		if (fis != null) {
		try {
			ois = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		if (ois != null) {
		try {
			listaDownload = (List<StoredFiles>) ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		// configurazione is the application object cast to GlobalClass; when it is null, the
		// screen hands over to MainActivity with "prossimavista" set to "0" and loads nothing.
		if(configurazione==null)
		{
			 Context mContext = getBaseContext();
           	 Intent intent1 = new Intent(mContext, MainActivity.class);
           	 intent1.putExtra("prossimavista", "0");
           	 startActivityForResult(intent1, 0);  	
		}
		else
		{
			BottoniBassi creaBottoni = new BottoniBassi();
			 // Builds the bottom button bar inside the content root; FillDataTask later reserves a
			 // bottom margin for it on the list.
			 creaBottoni.creaBottoniBassi(findViewById(android.R.id.content), this.getResources(), this);
				
				context = getApplicationContext();
				
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager.getActiveNetworkInfo();
				// Counts a connecting network as online too; the flag is not refreshed later while
				// the screen stays open.
				if (mWifi != null && mWifi.isConnectedOrConnecting()) {
					onLine=true;
				}
				else
				{
					onLine=false;	
				}
				
					// This dialog is replaced straight away by FillDataTask.onPreExecute, which
					// dismisses it and shows its own.
					dialog = ProgressDialog.show(GroupList.this, "Loading...", "Please wait...", true);
					FillDataTask yourParseTask = new FillDataTask();
					yourParseTask.execute();
		}
	}

	 /**
	  * Splits on any character in delimiters, and consecutive delimiters produce no empty tokens:
	  * "a,,b" with "," gives ["a","b"]. The subject length is only the initial capacity of the
	  * list.
	  */
	 public static String[] SplitUsingTokenizer(String subject, String delimiters) {
	        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	        
	 
	        while(strTkn.hasMoreTokens()) arrLis.add(strTkn.nextToken());
	        return arrLis.toArray(new String[0]);
	    }  

	/**
	 * Returns a listener that opens MainActivity with the button's tag as "prossimavista"; the tag
	 * must be a String or the cast throws. The grey background is overwritten at once by the theme
	 * colour from GlobalClass.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {
		  return new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 GlobalClass globalVariable5 = (GlobalClass) getApplicationContext();
					int back_r5=globalVariable5.getR();
					int back_g5=globalVariable5.getG();
					int back_b5=globalVariable5.getB();
		    	 String tag = (String)button.getTag();
		    	 button.setBackgroundColor(Color.LTGRAY);
		    	 button.setBackgroundColor(Color.rgb(back_r5,back_g5,back_b5));
		    	 System.out.println(tag);
		    	 
		    	 Context mContext = GroupList.this.getBaseContext();
	    	 Intent intent = new Intent(mContext, MainActivity.class);
	    	 intent.putExtra("prossimavista", tag);
	    	 startActivityForResult(intent, 0);
		     }
		  };
		}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		

	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		 
		// The position indexes listaFiltrata, which lines up with the adapter rows because
		// FillDataTask added its Attendee entries in the same order; separator strings are
		// ignored.
		Object primo = listaFiltrata.get(position);
		if (primo instanceof String)
		{
		}
		else
		{
			Attendee primoC = (Attendee)primo;
			
			// The ticket becomes the search query of findAttendee, which shows the result in a
			// dialog once the server answers.
			scansione = primoC.getTicket();
			
		findAttendee yourParseTask = new findAttendee();
		yourParseTask.execute();
		}
		
	}
	
	
	
	/**
	 * The exhibitor is read when the button is clicked, not when the listener is made, so the
	 * latest espositore set by addData is the one opened.
	 */
	View.OnClickListener goSponsor(final ImageButton button) {
		  return new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {


					CellaTabella cellaSpeech = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
					
					Espositore rb = espositore;
					
				 	Context mContext = GroupList.this.getBaseContext();
			   	 cnlIntent = new Intent(mContext, SchedaEspositore.class); 
			   	 cellaSpeech.setEspositore(rb);
			   	 cnlIntent.putExtra("espositore", cellaSpeech);
			   	 startActivityForResult(cnlIntent, 0);
		     }
		  };
		}

	
	/**
	 * Converts density-independent pixels to pixels and truncates: 90 dp at density 2.0 gives 180
	 * px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

	/**
	 * Nothing is inflated here; onOptionsItemSelected handles home, QR scan and filter ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
	    // Respond to the action bar's Up/Home button
	    switch (item.getItemId()) {
	        // The Up arrow enabled in onCreate behaves like the back key.
	        case android.R.id.home: onBackPressed();

	            break;
	            
	            case R.id.action_qr:
	            	
				Context mContext = getBaseContext();
						cnlIntent = new Intent(mContext, ScanCheckIn.class); 

						startActivityForResult(cnlIntent, 0);
						
		                break;
		                
		                case R.id.filter:
		                	
		                	AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
		                     
		                    final EditText edittext = new EditText(this);
		                    
		                    GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GroupList.this.getApplicationContext());

		                 // The filter is stored per event under "filterG" plus the event id, and
		                 // the dialog opens with the current value filled in.
		                 String test= pref.getString("filterG"+globalVariable.getCodNumEvento(), "");
		                 edittext.setText(test);
		                 
		                 
		                    alert2.setMessage("Insert a Group Name");
		                    alert2.setTitle("Add a Filter");

		                    alert2.setView(edittext);

		                    alert2.setPositiveButton("Save", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	
		                    	String value = edittext.getText().toString();
		                    	// Empty input changes nothing, neither the stored filter nor the
		                    	// icon; only "Erase Filter" clears it.
		                    	if(!value.equals("")) {
		                    	 
		                    	 // The icon shows whether a filter is set: filteradd after saving,
		                    	 // filter after erasing.
		                    	 item.setIcon(ContextCompat.getDrawable(GroupList.this, R.drawable.filteradd));
				                    
		                    	 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GroupList.this.getApplicationContext());


					                	   SharedPreferences.Editor editor = pref.edit();

					                	   editor.putString("filterG"+((GlobalClass) getApplicationContext()).getCodNumEvento(), value);

					                	   editor.apply();

					                	   edittext.getText();
		                    	}
		                    
		                    }
		                });
		                
		                // The negative button clears the filter by storing an empty string, the
		                // same value an unset key returns.
		                alert2.setNegativeButton("Erase Filter", new DialogInterface.OnClickListener() {
		                	   public void onClick(DialogInterface dialog, int whichButton) {

		                	     SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GroupList.this.getApplicationContext());

		                	   SharedPreferences.Editor editor = pref.edit();

		                	   editor.putString("filterG"+((GlobalClass) getApplicationContext()).getCodNumEvento(), "");

		                	   editor.apply();
		                	   item.setIcon(ContextCompat.getDrawable(GroupList.this, R.drawable.filter));

		                	   }
		                	});

		                    alert2.show();
		                
	                break;
            
	        
	        default: return super.onOptionsItemSelected(item);
	    }
		return true;
	}
	
	/**
	 * Loads the group into the list: the worker thread builds listaFiltrata from the intent, and
	 * the UI thread binds it to a new adapter and lays out the header banner.
	 */
	class FillDataTask extends AsyncTask<Object, Void, Object>{
		
		
		@Override
		protected void onPreExecute() {
			if(dialog!=null) {
				dialog.dismiss();
			}
			
			// Replaces the dialog shown by onCreate, so only one loading dialog stays on screen.
			dialog = ProgressDialog.show(GroupList.this, "Loading...", "Please wait...", true);
		}
		
	
		
		@Override
		protected Object doInBackground(Object... param) {
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			
			String idEvento = globalVariable.getCodNumEvento();
			
			
			// The extra must be a serializable List of Attendee; a screen started from
			// findAttendee's "Open Group" passes the guests of the found attendee here.
			listaRelatoris = (List<Attendee>)getIntent().getSerializableExtra("groupList");
			
			Attendee attendee = new Attendee();
			
			String initialSLetter = "";
 	       if(listaRelatoris.size()>0)
 	       {
 	    	  Attendee primo = listaRelatoris.get(0);
 	    	  initialSLetter = primo.getSurname().isEmpty() ? "" : primo.getSurname().substring(0,1);
 	       }
			
				      	    		 // Each attendee is marked with meetingAv "1", and only those
				      	    		 // with hide "0" are kept. Example: hide values "0", "1", "0"
				      	    		 // leave two rows, in their original order.
				      	    		 for (int u = 0; u < listaRelatoris.size(); u++)
									   {
				      	    		 	Attendee attendee2 = new Attendee();
				      	    		 	attendee2 = listaRelatoris.get(u);
				      	    		 	attendee2.setMeetingAv("1");
				      	    		 	
				      	    		 	if(attendee2.getHide().equals("0")) {
				      	    		 	listaRelatori.add(attendee2);
				      	    		 	}
									}
				      	    		 
				      	    		 // listaFiltrata becomes a copy of listaRelatori, so later
				      	    		 // appends by addData do not change listaRelatori.
				      	    		 listaFiltrata =new ArrayList<>(listaRelatori);
				
				return true;
		}
		
		
		@Override
		protected void onPostExecute(Object result) {
			
			final AnimateFirstDisplayListener caricaImageListener = new AnimateFirstDisplayListener();
			
			  // A new adapter is built on each run, and only Attendee entries are added, in
			  // listaFiltrata order.
			  adapter = new AttendeeAdapter();
			  
			  GlobalClass globalVariable = (GlobalClass) getApplicationContext();
				
				int appHeight = globalVariable.getAppHeigth();
				
				// Sizes scale against an 800 px reference height: with an app height of 1600, the
				// bottom margin for the button bar is 80*1600/800 = 160 px.
				int buttonHeight = 80*appHeight/800;
				int mListHeight = 50*appHeight/800;
				
				// inserisco tutti dati nell'adapter
				for (int u = 0; u < listaFiltrata.size(); u++)
				   {
					Object primo  = listaFiltrata.get(u);
					
					
					if(primo instanceof Attendee)
					{
					
					 Attendee primoc = (Attendee)primo;
	    		 	
						 adapter.addItem(primoc);
					}
				 
				}
				   
				   // With an exhibitor, a header is placed above the list; without one, only the
				   // bottom margin is set.
				   if(espositore!=null) {
					   if(onLine && espositore.getUrl().equals("")==false) {
						   // The logo is loaded into a throwaway ImageView;
						   // AnimateFirstDisplayListener adds the visible banner when the bitmap
						   // arrives. Example: app height 1136 gives a top margin of 60 + 65 = 125
						   // px.
						   int backHeight5 =(60*configurazione.getAppHeigth())/1136;
						   
						   ImageView layout = new ImageView(context);
							
							imageLoader.displayImage(espositore.getUrl(), layout, options, caricaImageListener);
							
							ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
							mlp.setMargins(0, backHeight5+65, 0, 0);
					   }
					   else {
							// Offline or without a logo URL, a light grey full-width button with
							// an icon and the exhibitor name is built instead, and tapping it
							// opens the exhibitor page. Example: app height 1136 gives backHeight4
							// = 30, a button 120 px tall and a list top margin of 125.
							int backHeight4 =(30*configurazione.getAppHeigth())/1136;
							
							
							ImageButton btn_back;
								
								btn_back = new ImageButton(context);
								
								GradientDrawable glass4 = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246,242,242),Color.rgb(246,242,242)});
								
						        btn_back.setBackgroundDrawable(glass4);
								
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								
							     lp.addRule(RelativeLayout.ALIGN_BOTTOM);
							       
							     
							     btn_back.setOnClickListener(goSponsor(btn_back));
					    		   
								btn_back.setLayoutParams(lp);
								
							    lp.leftMargin = 0;
							    
								
								     lp.topMargin = 90;
								     lp.addRule(RelativeLayout.ALIGN_BOTTOM); 
								       
								       lp.width=configurazione.getAppWidth();
								       lp.height= backHeight4+90;
								
								btn_back.setLayoutParams(lp);
								
								     View a5 = new View(context);
							    
							    RelativeLayout il = (RelativeLayout) findViewById(R.id.layout);
								
								il.addView(btn_back);
								
								ImageView s3;
								
								   s3 = new ImageView(context);
								
								lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								
							     lp.addRule(RelativeLayout.ALIGN_BOTTOM);
								
								     lp.leftMargin = 20;
								    
								
								     lp.topMargin = 90;
								       lp.width=50;
								       lp.height= 50;
								
								 s3.setLayoutParams(lp);
								
								
								     // The icon is looked up by name at run time; if the drawable
								     // is missing, the id is 0 and no image is shown.
								     int iconexId = getResources().getIdentifier(getPackageName() + ":drawable/iconag6", null, null);
								     
								     s3.setImageResource(iconexId);
								   
								     il.addView(s3);
								     
								     
								     TextView editTextAftrReg = new TextView(context);
										
										 lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
										
									       lp.addRule(RelativeLayout.ALIGN_BOTTOM);
									       
									       
									       lp.leftMargin = 80;
									       lp.topMargin = 95;
										
										 lp.width = 200;
										 lp.height=50;
										 
										 editTextAftrReg.setLayoutParams(lp);
									     
									     editTextAftrReg.setText(espositore.getName());
									     editTextAftrReg.setTextColor(Color.rgb(85,85,85));

										il.addView(editTextAftrReg);
										
										ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
										mlp.setMargins(0, backHeight4+95, 0, buttonHeight);
							}
					   
					   
				   }
				   else {
					   // Without an exhibitor, the list starts at the top and keeps room only for
					   // the bottom buttons.
					   ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
						mlp.setMargins(0, 0, 0, buttonHeight);
				   }
				   
				  
				   // Binding the adapter here, after the margins are set, makes the first layout
				   // use the final margins.
				   setListAdapter(adapter);
				   
				   // The whole group came with the intent: no page follows, and the event's
				   // attendee pages are not the group's.
				   isLoading=true;
						
						dialog.dismiss();
		}
		
	 }
	
	/**
	 * Holds Attendee rows and String separator rows in mData; mSeparatorsSet stores the positions
	 * of separators so that getItemViewType can tell the two kinds apart.
	 */
	class AttendeeAdapter extends BaseAdapter {

	    private static final int TYPE_ITEM = 0;
	    private static final int TYPE_SEPARATOR = 1;
	    private static final int TYPE_SEPARATOR2 = 2;
	    /**
	     * Two view types, item and separator; getItemViewType returns only these, as the recycler
	     * requires when it keeps one pool per type.
	     */
	    private static final int TYPE_MAX_COUNT = 2;
	    
	  

	    private ArrayList mData = new ArrayList();
	    private LayoutInflater mInflater;

	    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	    
	    /**
	     * Uses new, so it creates the nested listener class that fades each picture in the first
	     * time its URI loads, not the same-named method below.
	     */
	    ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();

	    public AttendeeAdapter() {
	        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader2 = ImageLoader.getInstance();
	    }

	    /**
	     * Each add notifies the list, so adding n rows redraws n times.
	     */
	    public void addItem(final Attendee item) {
	        mData.add(item);
	        notifyDataSetChanged();
	    }
	    
	    public void cleardata() {
	        mData.clear();
	    }

	    /**
	     * The separator's position is its index at the moment of adding, so separators must be
	     * added in display order.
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
	     * Not used by the field initializer above, which creates the nested class with new.
	     */
	    private ImageLoadingListener CaricaImmagineRel() {
	        return null;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	
	    	
	    	 // Picture options for rows: placeholder for loading, empty URI and failure, with
	    	 // radius 90 for a round crop.
	    	 optionsrel = new DisplayImageOptions.Builder()
	 		.showImageOnLoading(R.drawable.placeholder)
	 		.showImageForEmptyUri(R.drawable.placeholder)
	 		.showImageOnFail(R.drawable.placeholder)
	 		.cacheInMemory(true)
	 		.cacheOnDisk(true)
	 		.considerExifParams(true)
	 		.displayer(new RoundedBitmapDisplayer(90))
	 		.build();
	    	
	        ViewHolder holder = null;
	        int rowType = getItemViewType(position);

	        System.out.println("getView " + position + " " + convertView
	                + " type = " + rowType);

	        // A row view is inflated only when none is recycled; the recycler hands back views of
	        // the same type, so the cached holder matches rowType.
	        if (convertView == null) {
	        	holder = new ViewHolder();
	            switch (rowType) {
	            case TYPE_ITEM:
	            	holder = new ViewHolder();
	                convertView = mInflater.inflate(R.layout.speaker_cella_attendee_meeting,
	                        null);
	               
	                holder.image = (ImageView)convertView.findViewById(R.id.imageView1);
	                holder.login = (ImageView)convertView.findViewById(R.id.online);
	                holder.logged = (ImageView)convertView.findViewById(R.id.logged);
	                
	                
	                holder.textView = (TextView)convertView.findViewById(R.id.orario);
	                holder.iniziali = (TextView)convertView.findViewById(R.id.iniziali);
	                holder.textView2 = (TextView)convertView.findViewById(R.id.location);
	                holder.textView3 = (TextView)convertView.findViewById(R.id.indirizzo);
	                break;
	            case TYPE_SEPARATOR:
	            	holder = new ViewHolder();
	                convertView = mInflater.inflate(
	                        R.layout.separator_list_item, null);
	                holder.textView = (TextView) convertView.findViewById(R.id.description);
	                break;
	           
	            }
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        switch (rowType) {
           case TYPE_ITEM:
        	   Attendee item = (Attendee) mData.get(position);
        	 	
        		// With a picture URL, the picture is loaded, initials are cleared and alpha is
        		// reset to 1, undoing what a recycled initials row may have set.
        		if(item.getUrl().equals("")==false) {
        			
        			imageLoader.displayImage(item.getUrl(), holder.image, optionsrel,caricaImageRelListener);
        			
        			 holder.image.setTag(item.getUrl());
			        	 
			        	 holder.iniziali.setText("");  
			           
        	 	 holder.position = position;
	             holder.image.setAlpha(1f);
        		}
        		else
        		{
        			// no picture: coloured circle with the initials
        			holder.image.setImageResource(R.drawable.trasparente);
        			
        				GradientDrawable cerchio=new GradientDrawable();
        		   	 
        		   	 cerchio.setCornerRadius(90);
        		   	 GlobalClass globalVariablexw=(GlobalClass) getApplicationContext();
        		       Configurazione applicationDatax=globalVariablexw.getConfigurazione();
        		   	 
        		   	 cerchio.setColor(Color.rgb(Integer.parseInt(applicationDatax.getR()), Integer.parseInt(applicationDatax.getG()), Integer.parseInt(applicationDatax.getB())));
                   	 
                   	   float random;
	        	        
                   	// Picks an alpha in [0.3, 0.7); if float rounding reaches 0.7, it is pulled
                   	// just below. Rounding half up to one decimal then leaves one of 0.3, 0.4,
                   	// 0.5, 0.6 or 0.7, for example 0.46 becomes 0.5 and 0.6999 becomes 0.7.
                   	random = ThreadLocalRandom.current().nextFloat()*0.39999998f+0.3f;
                   	
                   	if (random >= 0.7f)
                   		random = Math.nextAfter(0.7f, 0.0);
	        	        
	        	        // Float.toString feeds BigDecimal the short decimal form, so rounding
	        	        // works on "0.46" and not on the binary expansion of the float.
	        	        BigDecimal bg = new BigDecimal(Float.toString(random));
	        	        
	        	        bg=bg.setScale(1, BigDecimal.ROUND_HALF_UP);
	        	        
	        	        random = bg.floatValue();
	        	        
	        	        holder.image.setAlpha(random);
	        	        
                   	 
                   	 holder.image.setBackgroundDrawable(cerchio);
                   	 
                   	 // First letter of name, then of surname, skipping empty parts: "Anna" and
                   	 // "Rossi" give "AR", a surname alone gives one letter.
                   	 String iniziali="";
                   	 if(item.getName().equals("")==false) {
                   		 iniziali+=item.getName().substring(0, 1);
                   	 }
                   	 
                   	 if(item.getSurname().equals("")==false) {
                   		 iniziali+=item.getSurname().substring(0, 1);
                   	 }
                   	 
                   	 holder.iniziali.setText(iniziali);
                   	    holder.iniziali.setTextColor(Color.WHITE);
                   	    holder.position = position;
        		}
        		// Both icons are set in both branches, because a recycled row may still show the
        		// state of the attendee it showed before.
        		if(item.getLogged().equals("1")) {
        			holder.login.setVisibility(View.VISIBLE);
        		}
        		else {
        			holder.login.setVisibility(View.INVISIBLE);
        		}
        		
        		if(item.getArrived().equals("1"))
	        	{
	        		holder.logged.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	        		holder.logged.setVisibility(View.INVISIBLE);
	        	}
        	
	        	holder.textView.setText(item.getSurname()+" "+item.getName());
	        	 
	        	 String r_2 = item.getRuoloazienda();
	        	 String n_2 = item.getNomeazienda();
	        	 
	        	 item.getName().equals("Nomeprova");
	        	 // Cleared first so a recycled row never keeps text from a different attendee when
	        	 // this one has no data.
	        	 holder.textView2.setText("");
	        	 holder.textView3.setText("");
	        	 
	        	 // Role and company: both present gives "Chair-Delta", one present gives that one
	        	 // alone, neither leaves the line empty.
	        	 if(r_2.equals("")==false || n_2.equals("")==false) {
	        		 if(item.getRuoloazienda().equals("")==false || item.getNomeazienda().equals("")==false) {
	        			 
	        			 if(item.getRuoloazienda().equals("")||item.getNomeazienda().equals("")) {
	        				 if(item.getRuoloazienda().equals("")==false) {
			        			 holder.textView2.setText(item.getRuoloazienda());
			        		 }
			        		 else
			        		 {
			        			 holder.textView2.setText(item.getNomeazienda());
			        		 }
	        			 }
	        			 else
	        			 {
	        				 holder.textView2.setText(item.getRuoloazienda()+"-"+item.getNomeazienda());
	        			 }
	        			
	            	}
	        	 }
	        	 
	        	 // Place line: city and country give "Milan (Italy)", a city alone gives "Milan",
	        	 // a country alone gives "(Italy)".
	        	 if(item.getCitta().equals("")==false && item.getPaese().equals("")==false) {
	        		 holder.textView3.setText(item.getCitta()+" ("+item.getPaese()+")");
					 }
					 else if(item.getCitta().equals("")==false || item.getPaese().equals("")==false) {
						 if(item.getCitta().equals("")==false) {
							 holder.textView3.setText(item.getCitta());
						 }
						 else
						 {
							 holder.textView3.setText("("+item.getPaese()+")");
						 }
	        	 }
	        	
	            break;
	        case TYPE_SEPARATOR:
	            // Separator rows hold their own text as the mData entry.
	            String iniziale = (String) mData.get(position);
	            holder.textView.setText(iniziale);
	            break;
	      
	        }

	        return convertView;
	    }
	    
	    /**
	     * Fades a loaded picture in over 500 ms the first time its URI is shown; URIs are
	     * remembered per listener in a synchronized list, so later rebinds show the picture at
	     * once.
	     */
	    private class CaricaImmagineRel extends SimpleImageLoadingListener {

			final List<String> displayedImages = Collections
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
					}
				}
			}
		}
	    
	}
	
	/**
	 * Sends one check-in or check-out for the row at updatePos and applies the server's answer to
	 * that row.
	 */
	class updateStatus extends AsyncTask<Object, Void, Object>{
		
		@Override
		protected void onPreExecute() {
			if(dialog!=null) {
				dialog.dismiss();
			}
			
			dialog = ProgressDialog.show(GroupList.this, "Updating...", "Please wait...", true);
		}
		
		/**
		 * Example: codrelgogo "a57" with ustatus "in" sends a=57 and v=in. The connect and read
		 * timeouts are 5 s each, and a timeout counts as no response.
		 */
		@Override
		protected Object doInBackground(Object... param) {
			
			// codrelgogo has the form "a<id>": only the id is sent
			String sever="https://manage.eventportal.example/profile/api/update_arrived?a="+((Attendee) listaFiltrata.get(updatePos)).getCodrelgogo().split("a")[1]+"&s=0&v="+ustatus;

			String result = null;
			
			URL url;
			try {
				url = new URL(sever);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setReadTimeout(5000);
				urlConnection.setConnectTimeout(5000);
				urlConnection.connect();
				InputStreamReader isw = new InputStreamReader(urlConnection
						.getInputStream());
				BufferedReader reader = new BufferedReader(isw);
				StringBuilder builder = new StringBuilder();
				String append;
				while ((append = reader.readLine()) != null) {
					builder.append(append);
				}
				reader.close();
				isw.close();
				result = builder.toString();
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// A null result means the request failed with an IOException, so errorRes "2" makes
			// onPostExecute show the bad-connection toast.
			if (result == null) {
				
				errorRes = "2";
				
			} 
			else {
				
				// An empty body sets neither errorRes nor statusRes, so onPostExecute acts on
				// whatever values earlier tasks left there.
				if (result.equals(""))

				{
					
				} else {
					JSONObject jObject = null;
					
					try {
						
						jObject = new JSONObject(result);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					String code = null;
					String status = null;
					
					if (jObject != null) {
						
						
						// A missing "error" or "status" key counts as "0", and so does a body that
						// is not JSON at all, which leaves both codes at "0".
						try {
							code = jObject.getString("error");
						} catch (JSONException e) {
							code = "0";
							e.printStackTrace();
						}

						try {
							status = jObject.getString("status");
						} catch (JSONException e) {
							status = "0";
							e.printStackTrace();
						}
						
					} else {

						code = "0";
						status = "0";

					}

					// Only error "0" together with status "0" or "1" counts as success; status "1"
					// means checked in. Error "0" with any other status sets nothing.
					if (code.equals("0")) {
							
							if (status.equals("0") || status.equals("1")) {
								
								if(status.equals("1")) {
								
									statusRes = "1";
									
									errorRes = "0";
								}
								else {
									
									statusRes = "0";
									
									errorRes = "0";
								}
							}

					}
					
					else
					{
						errorRes = "1";
					}

				}

			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Object result) {

			dialog.dismiss();
			
			// On success, the row's arrived flag follows the server's status rather than the
			// requested direction, so the list shows what the server recorded.
			if(errorRes.equals("0"))
			{
				if(statusRes.equals("1")) {
					((Attendee) listaFiltrata.get(updatePos)).setArrived("1");
					adapter.notifyDataSetChanged();
					Toast.makeText(context, "Check-In Updated.", Toast.LENGTH_SHORT).show();
				}
				if(statusRes.equals("0")) {
					((Attendee) listaFiltrata.get(updatePos)).setArrived("0");
					adapter.notifyDataSetChanged();
					Toast.makeText(context, "Check-In Updated.", Toast.LENGTH_SHORT).show();
				}
				
			}
			else
			{
				if(errorRes.equals("1"))
				{
					Toast.makeText(context, "Oops, Something goes wrong.", Toast.LENGTH_SHORT).show();
				}
				if(errorRes.equals("2"))
				{
					Toast.makeText(context, "Bad Internet Connection..try again later.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * Fetches the next page of the event's attendees and appends the visible ones both to
	 * listaFiltrata and to the adapter.
	 */
	class addData extends AsyncTask<Object, Void, Object>{
		
		@Override
		protected void onPreExecute() {
			if(dialog!=null) {
				dialog.dismiss();
			}
			
			dialog = ProgressDialog.show(GroupList.this, "Loading...", "Please wait...", true);
		}
		
	
		
		@Override
		protected Object doInBackground(Object... param) {
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			
			String idEvento = globalVariable.getCodNumEvento();
			
			AttendeesParser parse = new AttendeesParser();
			 
			 // The page counter moves forward even if the fetch then fails, so a failed page is
			 // skipped on the next attempt.
			 currentPage = currentPage + 1;
			 isLoading = true;
			 listaAdd = new ArrayList<Attendee>();
					
					try {
						Log.v("inizio parse", "attendees");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GroupList.this.getApplicationContext());
						String fpb=pref.getString("username"+globalVariable.getCodNumEvento(),"");
						String passArtRel = String.valueOf(currentPage);

						// Page size is 50 with an empty query; the password and user id are
						// URL-encoded so reserved characters cannot break the query string.
						listaAdd = parse.caricaOrdinata("https://manage.eventportal.example/xml/attendee_research.xml?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&page="+passArtRel+"&limit="+50+"&q="+""+"&token="+globalVariable.getTokenStaff()+"&psw="+Uri.encode(globalVariable.getPswUser())+"&user="+Uri.encode(globalVariable.getUserId_2()),onLine,getApplicationContext(),fpb);
						Log.v("fine parse parse", "attendees");
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
			
				Attendee attendee = new Attendee();
				
				 String initialSLetter = "";
		 	       if(listaAdd.size()>0)
		 	       {
		 	    	  Attendee primo = listaAdd.get(0);
		 	    	  initialSLetter = primo.getSurname().isEmpty() ? "" : primo.getSurname().substring(0,1);
		 	       }
				// Example: hide values "0", "0", "1" with the logged-in user as the second entry
				// leave only the first row added.
				for (int u = 0; u < listaAdd.size(); u++)
				{
	      	    		 	Attendee attendee2 = new Attendee();
	      	    		 	attendee2 = listaAdd.get(u);
	      	    		 	attendee2.setMeetingAv("1");
	      	    		 	
	      	    		 	if(attendee2.getMeetingAv().equals("1")) {
	      	    		 		if(attendee2.getHide().equals("0")) {
		      	    		 		
		      	    		 		// the logged-in user is left out of the list
		      	    		 		if(log.getUser()!= null)
		      	    		 		{
		      	    		 			// The logged-in user is matched by "a" plus the id from
		      	    		 			// logData against codrelgogo, the same form updateStatus
		      	    		 			// strips.
		      	    		 			String myTicket = "a"+log.getGogoId();
	      				      	    	  
		      	    		 			if(!myTicket.equals(attendee2.getCodrelgogo())) {
		      	    		 				listaFiltrata.add(attendee2);
		      	    		 			}

		      	    		 		}
		      	    		 		else
		      	    		 		{
		      	    		 			listaFiltrata.add(attendee2);
		      	    		 		}
				      	    		 }
	      	    		 	}
				}
			
				return true;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			 
			 for (int nyz = 0; nyz < listaAdd.size(); nyz ++)
			    {

				 Object oggetto = listaAdd.get(nyz);
				 if(oggetto instanceof Attendee)
				 {
				 Attendee da = (Attendee)oggetto;
				 
				 if(da.getEspositori().size()>0) {
					 // Each attendee that has exhibitors overwrites espositore, so the last such
					 // attendee on the page wins.
					 espositore = (Espositore) da.getEspositori().get(0);
				 }
				 
				 // The same hide and own-user checks as in doInBackground run again here, so the
				 // adapter gets the same rows that were appended to listaFiltrata.
				 if(da.getHide().equals("0")==false) {
					 continue;
				 }
				 
				 
					if(log.getUser()!=null)
					{
						if(!("a"+log.getGogoId()).equals(da.getCodrelgogo()))
						{
						  adapter.addItem(da);
				 		}
					}

					else
					{
					  adapter.addItem(da);
					}
				 }
			    }
					
					dialog.dismiss();
					// Reopening the gate only after the page is shown stops a second fetch from
					// starting while one is in progress.
					isLoading=false;
		}
		
	}
	
	/**
	 * Looks up one attendee by the tapped row's ticket and offers to open their profile or their
	 * group.
	 */
	class findAttendee extends AsyncTask<Object, Void, Object>{
		
		@Override
		protected void onPreExecute() {
			if(dialog!=null) {
				dialog.dismiss();
			}
			
			dialog = ProgressDialog.show(GroupList.this, "Finding...", "Please wait...", true);
		}
		
	
		
		@Override
		protected Object doInBackground(Object... param) {
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			
			AttendeesSingleParser parse = new AttendeesSingleParser();
					
					try {
						// The query is the ticket with page 1 and limit 1, so at most one match is
						// returned; the network is used whatever onLine says.
						attendeeFound = parse.caricaOrdinata("https://manage.eventportal.example/xml/attendee_research.xml?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&page="+1+"&limit="+1+"&q="+Uri.encode(scansione)+"&token="+globalVariable.getTokenStaff()+"&psw="+Uri.encode(globalVariable.getPswUser())+"&user="+Uri.encode(globalVariable.getUserId_2()),true,getApplicationContext(),scansione);
						Log.v("fine parse parse", "attendees");
					} catch (ParserConfigurationException e) {
						attendeeFound = null;
						e.printStackTrace();
					} catch (IOException e) {
						attendeeFound = null;
						e.printStackTrace();
					} catch (SAXException e) {
						attendeeFound = null;
						e.printStackTrace();
					}
				
			 // Any parser exception leaves attendeeFound null and gives errorRes "1"; a non-null
			 // result marks statusRes "trovato".
			 if (attendeeFound != null)
		     {
				 errorRes = "0";
				 statusRes = "trovato";
			 }
			 else
			 {
				 errorRes = "1";
			 }
			
				return true;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			 
			dialog.dismiss();
			 
			 if(errorRes.equals("0"))
			{
				if(statusRes.equals("trovato")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(GroupList.this);
						builder.setMessage("");
						builder.setTitle(attendeeFound.getName()+" "+attendeeFound.getSurname());

		        		 builder.setNegativeButton("Open Profile", new DialogInterface.OnClickListener() {
		        			 public void onClick(DialogInterface dialog, int which) {
		 						// The found attendee's fields are copied one by one into a
		 						// RelatoreBio, which is handed to VistaRegistrazione inside a
		 						// CellaTabella under "relatore".
		 						Attendee relSel=attendeeFound;
		 						RelatoreBio rb = new RelatoreBio();
		 						
		 						rb.setCellulare(relSel.getCellulare());
		 						rb.setCitta(relSel.getCitta());
		 						rb.setCodrelgogo(relSel.getCodrelgogo());
		 						rb.setDesc(relSel.getDesc());
		 						rb.setFacebook(relSel.getFacebook());
		 						rb.setGoogle(relSel.getGoogle());
		 						rb.setInfo(relSel.getInfo());
		 						rb.setLinkedin(relSel.getLinkedin());
		 						rb.setMail(relSel.getMail());
		 						rb.setName(relSel.getName());
		 						rb.setNomeazienda(relSel.getNomeazienda());
		 						rb.setPaese(relSel.getPaese());
		 						rb.setRuoloazienda(relSel.getRuoloazienda());
		 						rb.setSurname(relSel.getSurname());
		 						rb.setTelefono(relSel.getTelefono());
		 						rb.setTwitter(relSel.getTwitter());
		 						rb.setUrl(relSel.getUrl());
		 						rb.setWeb(relSel.getWeb());
		 						rb.setAdditionalFields(new ArrayList<>());
		 						
		 						rb.setAdditionalFields(relSel.getAdditionalFields());
		 						
		 						CellaTabella cellaSpeech = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
		 						
		 						Context mContext = getBaseContext();
		 				    	 Intent intent = new Intent(mContext, VistaRegistrazione.class);
		 						 cellaSpeech.setRelatorebio(rb);
		 				    	 intent.putExtra("relatore", cellaSpeech);
		 				    	 startActivityForResult(intent, 0);
		 			                }

		 			            });
		 				 
		 				 
		 				 // "Open Group" appears only when the found attendee has at least one
		 				 // guest; it opens another GroupList over this one, passing the guests
		 				 // under the same "groupList" key that FillDataTask reads.
		 				 if(attendeeFound.getGuests()!=null)
		 				 {
		 					if(attendeeFound.getGuests().size()>0)
		 					 {
		 					 
		 						 builder.setNeutralButton("Open Group",
		 						 		 new DialogInterface.OnClickListener() {
		 						 		 public void onClick(DialogInterface dialog, int which) {
		 						 			Context mContext = getBaseContext();
		 						 		 	cnlIntent = new Intent(mContext, GroupList.class);
		 						 		 	cnlIntent.putExtra("groupList", (Serializable) attendeeFound.getGuests());
		 						 		 	startActivityForResult(cnlIntent, 0);
		 						 		     }
		 						 		    });
		 						 
		 					 }
		 					 
		 				 }
		 				
		 				 builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		 					 public void onClick(DialogInterface dialog, int which) {
		 						 
		 						 // "Cancel" also leaves this screen, since it calls onBackPressed
		 						 // and does not just close the dialog.
		 						 onBackPressed();
		 		             }

		 		         });
		 				 
		 				 AlertDialog dialog = builder.create();
		 				 dialog.show();
			}
			}
			else
			{
				// Every error dialog ends by leaving the screen through onBackPressed when OK is
				// pressed.
				if(errorRes.equals("1"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(GroupList.this);
					builder.setMessage("Attention!");
					builder.setTitle("Oops, Something goes wrong.");

					 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 
							 onBackPressed();
			                }

			            });
					 
					 AlertDialog dialog = builder.create();
					 dialog.show();
				}
				if(errorRes.equals("2"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(GroupList.this);
					builder.setMessage("Attention!");
					builder.setTitle("Bad Internet Connection..try again later.");

					 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 
							 onBackPressed();
			                }

			            });
					 
					 AlertDialog dialog = builder.create();
					 dialog.show();
				}
			}
		}
		
	}
	
	@Override
	 public void onScrollStateChanged(AbsListView view, int scrollState) {
	  // The end-of-list check runs on each change of scroll state, using the values onScroll
	  // stored last.
	  this.currentScrollState = scrollState;
	  this.isScrollCompleted();
	 }
	 
	 @Override
	 public void onScroll(AbsListView view, int firstVisibleItem,
	   int visibleItemCount, int totalItemCount) {
	  // Only records the scroll values; fetching is started from onScrollStateChanged so a page is
	  // not requested on every scroll frame.
	  this.currentFirstVisibleItem = firstVisibleItem;
	  this.currentVisibleItemCount = visibleItemCount;
	  this.currentTotItem = totalItemCount;
	 }
	 
	 /**
	  * Example: first visible row 40, 10 rows visible and 50 in total gives 50 >= 50, so the next
	  * page is fetched if isLoading is false. A missing or empty adapter stops the check.
	  */
	 private void isScrollCompleted() {
			if(adapter==null) {
				return;
			}
			
			if(adapter.getCount()==0) {
				return;
			}
			
			// end of the list reached: load the next page
			if(this.currentVisibleItemCount+this.currentFirstVisibleItem >= this.currentTotItem && isLoading==false) {
				addData yourParseTask = new addData();
	    		yourParseTask.execute();
			}
		}
	 
	 private void initControls() {
		 // Left swipe only; menu item order sets the index seen by the click listener: 0 is
		 // check-out, 1 is check-in.
		 pLista.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	        SwipeMenuCreator creator = new SwipeMenuCreator() {

	            @Override
	            public void create(SwipeMenu menu) {
	                // check-out item
	                SwipeMenuItem openItem = new SwipeMenuItem(
	                        getApplicationContext());
	                // Red check-out button, 90 dp wide.
	                openItem.setBackground(new ColorDrawable(Color.RED));
	                openItem.setWidth(dp2px(90));
	                openItem.setIcon(R.drawable.escb);
	                menu.addMenuItem(openItem);

	                // check-in item
	                SwipeMenuItem deleteItem = new SwipeMenuItem(
	                        getApplicationContext());
	                // Green check-in button, 90 dp wide.
	                deleteItem.setBackground(new ColorDrawable(Color.rgb(0, 166,
	                        16)));
	                deleteItem.setWidth(dp2px(90));
	                deleteItem.setIcon(R.drawable.accettob);
	                menu.addMenuItem(deleteItem);
	            }
	        };
	        // set creator
	        pLista.setMenuCreator(creator);
	        
	        // listener item click event
	        pLista.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
	                // Offline, no request is sent and only a toast appears; the row keeps its
	                // state.
	                if(onLine) {
	                	
	                	switch (index) {
			                case 0:
			                	// The swipe position doubles as an index into listaFiltrata, which
			                	// matches the adapter while every entry of listaFiltrata is an
			                	// Attendee added in order.
			                	ustatus = "out";
					        	 
					        	 updatePos=position;
					        	 
					        	 updateStatus yourParseTask2 = new updateStatus();
					 			yourParseTask2.execute();
			                	
			                    break;
			                case 1:
			                	 ustatus = "in";
					        	 
					        	 updatePos=position;
					        	 
					        	 updateStatus yourParseTask = new updateStatus();
					 			yourParseTask.execute();
			                    break;
			                
			            }
	                	
	                } 
	                else
	                {
	                	Toast.makeText(context, "Oops, you need internet connection to update Status.", Toast.LENGTH_SHORT).show();
	                }
	                
	                return true;
	            }
	        });
	        
	        // listener menu state change
	        pLista.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
	            @Override
	            public void onMenuOpen(int position) {
	            }

	            @Override
	            public void onMenuClose(int position) {
	            }
	        });
	        
	     // set SwipeListener
	        pLista.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

	            @Override
	            public void onSwipeStart(int position) {
	                // swipe start
	            }

	            @Override
	            public void onSwipeEnd(int position) {
	                // swipe end
	            }
	        });
	}
	
	/**
	 * Used for the exhibitor logo: on the first load of each URI it fades the image in and adds a
	 * full-width banner button showing the bitmap above the list, which opens the exhibitor page
	 * when tapped.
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
					
					
					ImageButton btn_imga2 = new ImageButton(context);
					
					// Banner height scales against a 1136 px reference: app height 1136 gives 60 +
					// 84 = 144 px tall, starting 84 px from the top of the layout.
					int buttonHeight =(60*configurazione.getAppHeigth())/1136;
					
					btn_imga2.setImageBitmap(loadedImage);
					
					
					GradientDrawable glas = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(246,242,242),Color.rgb(246,242,242)});
					
					btn_imga2.setBackgroundDrawable(glas);
					// Keeps the bitmap's aspect ratio inside the full-width button instead of
					// stretching it.
					btn_imga2.setAdjustViewBounds(true);
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					
					     lp.leftMargin = 0;
					     
					     lp.topMargin = 84;
					lp.addRule(RelativeLayout.ALIGN_BOTTOM); 
				       
				       lp.width=configurazione.getAppWidth();
				        lp.height= buttonHeight+84;
					
						
					btn_imga2.setOnClickListener(goSponsor(btn_imga2));	
					
					btn_imga2.setLayoutParams(lp);
					
					 View a5 = new View(context);
				     
					 RelativeLayout il = (RelativeLayout) findViewById(R.id.layout);
					 il.addView(btn_imga2);
					 
					 int img_height= loadedImage.getHeight();
						
						int img_width= loadedImage.getWidth();
						double tempo=0;
						 double rapporto = (float) configurazione.getAppWidth() / img_width;
						 
						 tempo= rapporto * img_height;
						 
						 int imageHeight = (int) Math.round(tempo);
					
				}
			}
		}

	}
}
