/*
 * Shows the attendees stored for the current event as a list, read from the default
 * SharedPreferences under "listaRelatoriBusiness" plus the event number. onCreate sets up the
 * action bar theme, the image options and the network flag. Each onResume clears the in-memory
 * lists and runs FillDataTask, which deserializes the stored list on a worker thread and then, in
 * onPostExecute, fills an AttendeeAdapter over the shared mData list and binds it. Tapping a row
 * opens a dialog that either passes the attendee to VistaRegBusiness or deletes it; deleting
 * rewrites the stored list and removes the same index from the four in-memory lists. The share
 * menu item writes the stored list as a semicolon-separated CSV file under the public
 * Documents/contacts folder.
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
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torrovia.parser.attendees.Attendee;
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
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

/**
 * As a ListActivity it binds its adapter to the view with id android.R.id.list, which the layout
 * supplies as a SwipeMenuListView.
 */
public class AttendeesBusiness extends ListActivity
{
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	
	/**
	 * Recreated in every FillDataTask.onPostExecute; the delete action notifies whichever instance
	 * is current.
	 */
	private AttendeeAdapter adapter;
	
	logData log;
	
	private ImageButton btn_back;
	private SwipeMenuListView pLista;
	
	public Intent cnlIntent=null;
	
    DisplayImageOptions options,optionsrel;
    /**
     * Set once in onCreate from the active network; onPostExecute reads it to choose between
     * loading the sponsor image and building a plain sponsor bar.
     */
    boolean onLine=false;

    Bundle bundle = null;
    
    String scansione="";
    
    private Context context =null;
    private int currentPage = 0;
    
    /**
     * Filled from the launching intent's "menuprec" extra; the Up button sends MainActivity view
     * "0" when it equals "home" and "29" otherwise.
     */
    String menuprec = "";
    
    private int previousTotal = 0;
    int currentFirstVisibleItem=0;
    int currentVisibleItemCount=0;
    int currentTotItem=0;
    
    String ustatus="";
    
	String statusRes = "";
	String errorRes = "";
    
	String stringText="";
	
	/**
	 * Backing list of AttendeeAdapter, owned by the activity so the delete action can remove rows
	 * from it directly. It holds Attendee rows and can hold String separators. It is cleared in
	 * onResume before each reload so rows are not added twice.
	 */
	ArrayList mData =new ArrayList(); 
	/**
	 * Attendee of the last tapped row; the dialog button listeners read it when pressed, which is
	 * after onListItemClick has returned.
	 */
	Attendee attendeeFound=new Attendee();
	int updatePos=0;
	
	int currentScrollState=0;
	boolean isLoading = true;
	
	  private boolean loading = true;
	
	  
	  
	Espositore espositore=null;
	  
	 private Menu mOptionsMenu; 
		GlobalClass configurazione = null;
		
	 /**
	  * Read in onCreate from a private file; stays an empty list when the file is missing or
	  * cannot be read.
	  */
	 List<StoredFiles> listaDownload= new ArrayList<StoredFiles>();
     List listaRelatori=new ArrayList<Attendee>();
     /**
      * Copy of listaRelatori made by FillDataTask. Row clicks index into it, so it must stay in
      * the same order as mData.
      */
     List listaFiltrata=new ArrayList();
     List<Attendee> listaRelatoris=new ArrayList<Attendee>();
     List<Attendee> listaAdd=new ArrayList<Attendee>();
     
     
     
	  /**
	   * Progress dialog for loading; FillDataTask replaces it in onPreExecute and dismisses it in
	   * onPostExecute.
	   */
	  private ProgressDialog dialog;
	  
	  
	  
	 List<Attendee> listaFiltrata2=new ArrayList<Attendee>();
	 
		  /**
		   * Process-wide loader instance, used for both the sponsor banner and the row avatars.
		   */
		  protected ImageLoader imageLoader = ImageLoader.getInstance();
	      protected com.nostra13.universalimageloader.core.ImageLoader imageLoader2;
	      
	private EditText filterText = null;
	
	/**
	 * Runs after onCreate and again on each return from a screen this one opened, so the list
	 * reloads every time. The lists are cleared first because doInBackground appends to
	 * listaRelatori; without it every attendee would appear twice. The dialog shown here is
	 * dismissed and replaced at once by FillDataTask.onPreExecute.
	 */
	@Override
	public void onResume()
	{
	
	super.onResume();
	
	GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
	applicationContext.getConfigurazione();
	
	listaRelatoris.clear();
	
	 listaRelatori.clear();
     listaFiltrata.clear();
	 listaFiltrata2.clear();
	 
	   dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
     mData.clear();
 	new FillDataTask().execute();
	}
	
	@Override
	public void onStart()
	{
	super.onStart();
	GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
	applicationContext.getConfigurazione();
	}
	
	@Override
	public void onStop()
	{	
	super.onStop();
	}
	
	/**
	 * Builds the screen once: layout and list, image options, action bar theme, the persisted
	 * download list, then either a redirect to MainActivity or the bottom buttons and network
	 * flag. The list itself is filled later by onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendeesbusiness);
		
		GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
		
		pLista = (SwipeMenuListView) findViewById(android.R.id.list);
		
	       // Installs a VM policy built with no checks enabled, replacing whatever VM policy the
	       // process had.
	       StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	       StrictMode.setVmPolicy(builder.build());
	
	    log = applicationContext.getLogData(getApplicationContext());
	    configurazione = (GlobalClass) getApplicationContext();
	    
	    
	    options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.sfondo_cella).showImageForEmptyUri(R.color.sfondo_cella)
	  			.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true).cacheOnDisk(true)
	  			.considerExifParams(true)
	  			.displayer(new RoundedBitmapDisplayer(0)).build();
	  	   
	    if(getIntent().hasExtra("menuprec"))
		 	menuprec = getIntent().getStringExtra("menuprec");
		
		applicationContext.stoppamonitor();
		applicationContext.stopparanging();
		
		String codMacroEvento = applicationContext.getCodNumEvento();
			
			// The theme colour is stored as decimal strings, so a value such as "255" becomes 255
			// here; a non-numeric value throws NumberFormatException. Both gradient stops use the
			// same colour, giving a solid bar.
			int backred = Integer.parseInt(applicationContext.configurazione.getR());
			int backgreen = Integer.parseInt(applicationContext.configurazione.getG());
			int backblue = Integer.parseInt(applicationContext.configurazione.getB());
			
			GradientDrawable gd = new GradientDrawable(
			        GradientDrawable.Orientation.BOTTOM_TOP, 
			        new int[] {Color.rgb(backred, backgreen, backblue),
			        Color.rgb(backred, backgreen, backblue)});
			getActionBar().setBackgroundDrawable(gd);
			
		    	getActionBar().setTitle("Back");
			
			
		    	 // The title is wrapped in a span so the whole "Back" text is drawn white; it is
		    	 // set again after the Up arrow is enabled.
		    	 Spannable spannable = new SpannableString(getActionBar().getTitle());
		 	    spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(),
		 	        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		 		 	    getActionBar().setDisplayHomeAsUpEnabled(true);
					    getActionBar().setTitle(spannable); 
					    
		    FileInputStream fis = null;
		    // The file name joins "listaDownload" with the event number, e.g. event "12" gives
		    // "listaDownload12" in the app's private files folder.
		    File persistimagine = new File(this.getApplicationContext().getFilesDir(), "listaDownload"+codMacroEvento);

			
		     fis = null;
				// Each step of opening and reading is guarded on its own, so a missing file or an
				// unreadable stream only prints the error and leaves listaDownload as it was.
				try {
					fis = new FileInputStream(persistimagine);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				
				ObjectInputStream inputStream = null;
				if (fis != null)
				{
					try {
						inputStream = new ObjectInputStream(fis);
					} catch (StreamCorruptedException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				if (inputStream != null)
				{
					try {
						// Unchecked cast: the element type is not verified until an element is
						// used.
						listaDownload = (List<StoredFiles>)inputStream.readObject();
					} catch (OptionalDataException e1) {
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				
				// configurazione was set from the application context just above. When null, the
				// screen hands over to MainActivity view "0" and skips the bottom buttons and
				// network check.
				if(configurazione==null)
				{
					//MANDO IN HOME LE COSE
					Context context = getBaseContext();
				    Intent intent = new Intent(context, MainActivity.class);
				    intent.putExtra("prossimavista", "0");
				    startActivityForResult(intent, 0);
				}
				else
				{
					new BottoniBassi().creaBottoniBassi(findViewById(android.R.id.content),getResources(),this);
					
				    	
					context = getApplicationContext();
				    
					// Network state is read once here; later changes are not seen until the
					// activity is created again.
					ConnectivityManager connectivityManager
			           = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			     NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			     boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
			     if(isConnected)
			     {
						onLine=true;
			     }
			     else
			     {
			    	 onLine=false;
			     }
				}

	}
	
	/**
	 * Splits on any single character found in delimiters, and runs of delimiters yield no empty
	 * tokens, e.g. "a;;b" with ";" gives {"a","b"} and an empty subject gives an empty array. The
	 * list capacity is the subject length, an upper bound on the token count.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) 
	{
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());

	    while(strTkn.hasMoreTokens())
	        arrLis.add(strTkn.nextToken());

	    return arrLis.toArray(new String[0]);
	}
	
	/**
	 * Builds a listener for a bottom button. The button's tag must be a String, otherwise the cast
	 * throws, and it is passed to MainActivity as "prossimavista". The colour comes from
	 * GlobalClass int getters here, not from the configuration strings.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) 
	{
	  return new View.OnClickListener() { 
	    @Override
	    public void onClick(View v) { 
	    	
        	GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
        	
        	int backred = applicationContext.getR();
        	int backgreen = applicationContext.getG();
        	int backblue = applicationContext.getB();
        	
        	String tag = (String)button.getTag();

        	button.setBackgroundColor(Color.LTGRAY);
            
        	  button.setBackgroundColor(Color.rgb(backred,backgreen,backblue));
  	        System.out.println(tag);
  	      Context context = getBaseContext();
  	    Intent intent = new Intent(context, MainActivity.class);
  	    intent.putExtra("prossimavista", tag);
  	    startActivityForResult(intent, 0);
	      } 
	  }; 
	}
	
	/**
	 * position indexes listaFiltrata, which lines up with mData; String entries are separators and
	 * open no dialog. The dialog title is "Name Surname".
	 */
	@Override
	public void  onListItemClick(ListView l, View v, final int position, long id) 
	{	 
		Object object=listaFiltrata.get(position);
		if (object instanceof String) 
		{
			return;
		}
		attendeeFound=(Attendee) object;
	 
	 
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("");
	 
 		alertDialogBuilder.setTitle(attendeeFound.getName()+" "+attendeeFound.getSurname());
 		
		 // "Open Profile" copies the attendee's fields into a RelatoreBio, wraps it in a
		 // CellaTabella under the "relatore" extra, and passes the row index as a string under
		 // "position".
		 alertDialogBuilder.setNegativeButton("Open Profile", new DialogInterface.OnClickListener() 
		 {
		        @Override
		        public void onClick(DialogInterface dialog, int which)
		        {

		        	Attendee attmar=attendeeFound;
		        	
		        	RelatoreBio relBio=new RelatoreBio();
		        	relBio.setCellulare(attmar.getCellulare());
		        	relBio.setCitta(attmar.getCitta());
		        	relBio.setCodrelgogo(attmar.getCodrelgogo());
		        	relBio.setDesc(attmar.getDesc());
		        	relBio.setFacebook(attmar.getFacebook());
		        	relBio.setGoogle(attmar.getGoogle());
		        	relBio.setInfo(attmar.getInfo());
		        	relBio.setLinkedin(attmar.getLinkedin());
		        	relBio.setMail(attmar.getMail());
		        	relBio.setMail_address(attmar.getMail_address());
		        	relBio.setName(attmar.getName());
		        	relBio.setNomeazienda(attmar.getNomeazienda());
		        	relBio.setPaese(attmar.getPaese());
		        	relBio.setRuoloazienda(attmar.getRuoloazienda());
		        	relBio.setSurname(attmar.getSurname());
		        	relBio.setTelefono(attmar.getTelefono());
		        	relBio.setTwitter(attmar.getTwitter());
		        	relBio.setNote(attmar.getNote());
		        	relBio.setUrl(attmar.getUrl());
		        	relBio.setWeb(attmar.getWeb());
		        	
		        	List addiFields=new ArrayList();
		        	
		        	// The empty list is replaced at once, so the profile ends up with the
		        	// attendee's own additional fields.
		        	relBio.setAdditionalFields(addiFields);
		        	relBio.setAdditionalFields(attmar.getAdditionalFields());
		        	
		    		CellaTabella tabella = new CellaTabella(0, null, null, null,null,null,null,null,null,null,null);
		    		
		    		Context context = getBaseContext();
			        Intent intent = new Intent(context, VistaRegBusiness.class);

					tabella.setRelatorebio(relBio);
				
					intent.putExtra("relatore", tabella);
					intent.putExtra("position", String.valueOf(position));
					startActivityForResult(intent, 0);
		        }
		    });
		    
			 // "Delete" removes the row from the stored list and then from memory. The stored list
			 // is read again here instead of reusing listaRelatoris, and position matches in both
			 // because FillDataTask built the in-memory lists from this same key in the same
			 // order.
			 alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() 
			 {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	
			        	GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
						String codiceEvento = applicationContext.getCodiceEvento();
						String codEvento = applicationContext.getCodTitEvento();
						String language = applicationContext.getLanguage();
			        	
						ArrayList<Attendee> lista=new ArrayList<Attendee> ();
		    			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			        	try
						{
			        		// When the key is absent, the default is a serialized empty list, so a
			        		// first run deserializes to an empty list.
			        		lista = (ArrayList<Attendee>) ObjectSerializer.deserialize(sharedPref.getString("listaRelatoriBusiness"+applicationContext.getCodNumEvento(),ObjectSerializer.serialize(new ArrayList())));
						} 
			        	catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
			        	
		
		    			lista.remove(position);
		    			
		    			 SharedPreferences.Editor editor = sharedPref.edit();
		    			 try {
							editor.putString("listaRelatoriBusiness"+applicationContext.getCodNumEvento(), ObjectSerializer.serialize(lista));
						} catch (IOException e) {
							e.printStackTrace();
						}
		    			// commit writes the preferences synchronously, so the stored list is
		    			// updated before the in-memory lists change.
		    			editor.commit();
	    			
		    			// The same index is removed from every list so they stay aligned with
		    			// mData, e.g. deleting row 2 of 5 leaves 4 rows and the old row 3 becomes
		    			// row 2 in each.
		    			listaRelatori.remove(position);
		    			listaRelatoris.remove(position);
		    			listaFiltrata.remove(position);
			        	mData.remove(position);
			        	adapter.notifyDataSetChanged();

			        }
			    });
		    
		    
		 
		 AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		   alertDialog.show();
		
	}
		
		
		 /**
		  * Builds a listener that wraps espositore in a CellaTabella under the "espositore" extra
		  * and opens SchedaEspositore. The intent is also kept in cnlIntent.
		  */
		 View.OnClickListener goSponsor(final ImageButton button)
		 {
		    return new View.OnClickListener() { 
		      public void onClick(View v) { 
		    	  
		    	  
		    	  CellaTabella tabella = new CellaTabella(0, null, null, null, null, null, null, null, null,null);
		    		
		    		
		    		
		    		 Espositore espositore_ = espositore;
					
					 Context context = getBaseContext();
					 cnlIntent = new Intent(context, SchedaEspositore.class);
					 
					 tabella.setEspositore(espositore_);
					
					 cnlIntent.putExtra("espositore", tabella);
					 startActivityForResult(cnlIntent, 0);
		        
		      } 
		  }; 
		}
		
	
	
		
		 /**
		  * Converts density-independent pixels using the display metrics, e.g. 16 dp at density
		  * 3.0 gives 48 px; the int cast truncates toward zero.
		  */
		 private int dp2px(int dp)
		    {
		        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		    }
		 
		/**
		 * Each handled item returns true to consume the event; any other item goes to the
		 * superclass.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			switch (item.getItemId())
			{
				case android.R.id.home:
				{
					if(menuprec.equals("home"))
					{
						context = getBaseContext();
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("prossimavista", "0");
						startActivityForResult(intent, 0);
					}
					else
					{
						context = getBaseContext();
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("prossimavista", "29");
						startActivityForResult(intent, 0);
					}
					return true;
				}
				// Opens the scan screen. On return, onResume reloads from SharedPreferences, so
				// the list shows whatever is stored under the key at that point.
				case R.id.action_qr:
				{
					Context baseContext = getBaseContext();
					cnlIntent = new Intent(baseContext, ScanCheckBusiness.class);
					startActivityForResult(cnlIntent, 0);
					return true;
				}
				// Opens VistaRegBusiness without a "relatore" extra, unlike the "Open Profile"
				// path, which sends one.
				case R.id.addatt:
					context = getBaseContext();
					cnlIntent = new Intent(context, VistaRegBusiness.class);
					startActivityForResult(cnlIntent, 0);
					return true;
				// Exports the stored list, not the in-memory one, so it matches what is persisted.
				case R.id.share:
				{
					GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					ArrayList lista = new ArrayList();
					try
					{
						lista = (ArrayList) ObjectSerializer.deserialize(sharedPref.getString("listaRelatoriBusiness"+applicationContext.getCodNumEvento(),ObjectSerializer.serialize(new ArrayList())));
					}
					catch (IOException e1) {
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					}
					
					// The result of mkdir is not checked; when the folder already exists it
					// returns false and the folder is used as is.
					File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "contacts");
					folder.mkdir();
					
					FileWriter fileWriter = null;
					File csvFile = null;
					try {
						// createTempFile puts a random part between prefix and suffix, so each
						// export makes a new file, e.g. "12contatti" + random + ".csv"; it needs a
						// prefix of at least three characters, which the "contatti" text ensures.
						csvFile = File.createTempFile(applicationContext.getCodNumEvento()+"contatti", ".csv", folder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try
					{
						fileWriter = new FileWriter(csvFile);
						
						// Header of eight column names, each followed by ";", so every line ends
						// with a trailing separator. The rows below write their fields in the same
						// order.
						fileWriter.append("Name");
						fileWriter.append(";");
						fileWriter.append("Surname");
						fileWriter.append(";");
						fileWriter.append("Mail Address");
						fileWriter.append(";");
						fileWriter.append("City");
						fileWriter.append(";");
						fileWriter.append("Country");
						fileWriter.append(";");
						fileWriter.append("Company Role");
						fileWriter.append(";");
						fileWriter.append("Company");
						fileWriter.append(";");
						fileWriter.append("Note");
						fileWriter.append(";");
						fileWriter.append("\n");
						
						// Each element is cast to Attendee and its values are written as they are,
						// with no quoting.
						for(int k=0;k<lista.size();k++)
						{
							Attendee att = new Attendee();
							att = (Attendee) lista.get(k);
							fileWriter.append(att.getName());
							fileWriter.append(";");
							fileWriter.append(att.getSurname());
							fileWriter.append(";");
							fileWriter.append(att.getMail_address());
							fileWriter.append(";");
							fileWriter.append(att.getCitta());
							fileWriter.append(";");
							fileWriter.append(att.getPaese());
							fileWriter.append(";");
							fileWriter.append(att.getRuoloazienda());
							fileWriter.append(";");
							fileWriter.append(att.getNomeazienda());
							fileWriter.append(";");
							fileWriter.append(att.getNote());
							fileWriter.append(";");
							fileWriter.append("\n");
						}
						
						System.out.println("CSV file was created successfully !!!");
					}
					catch (Exception e)
					{
						System.out.println("Error in CsvFileWriter !!!");
						e.printStackTrace();
					}
					finally
					{
						try
						{
							if (fileWriter != null)
							{
								fileWriter.flush();
								fileWriter.close();
							}
							
							// If createTempFile failed, csvFile is null, the FileWriter
							// constructor threw, and fileWriter is null; the || then stops before
							// Uri.fromFile. Otherwise the "Saved" toast depends only on the writer
							// having been opened.
							if (fileWriter == null || Uri.fromFile(csvFile) == null)
								Toast.makeText(this, "No File detected", Toast.LENGTH_LONG).show();
							else
								Toast.makeText(this, "Saved in Documents", Toast.LENGTH_LONG).show();
						}
						catch (IOException e)
						{
							System.out.println("Error while flushing/closing fileWriter !!!");
							e.printStackTrace();
						}
					}
					return true;
				}
				default:
					return super.onOptionsItemSelected(item);
			}
		}
		
		/**
		 * Inflates the businesscard menu, whose items onOptionsItemSelected handles, and keeps a
		 * reference in mOptionsMenu.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			getMenuInflater().inflate(R.menu.businesscard, menu);
			mOptionsMenu = menu;
			mOptionsMenu.getItem(0);
			return true;
		}
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
		}
		
		 /**
		  * Raw AsyncTask: doInBackground runs on a worker thread, while onPreExecute and
		  * onPostExecute run on the main thread, before and after it.
		  */
		 class FillDataTask extends AsyncTask {

			    @Override
			    protected void onPreExecute() {
			    	
			    	  if (dialog != null)
			              dialog.dismiss();
			          dialog = ProgressDialog.show(AttendeesBusiness.this, "Loading...",
			              "Please wait...", true);
			    }

			    @Override
			    protected Object doInBackground(Object[] params) {
					GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
					applicationContext.getCodNumEvento();
					
					
					// These activity fields are written from the worker thread; onPostExecute
					// reads the lists on the main thread only after doInBackground returns.
					currentPage = currentPage+1;
					
					isLoading=true;
			    		
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		               try
						{
		            	   // Replaces listaRelatoris with the stored list. If deserialization
		            	   // fails, the list onResume just cleared is kept, so nothing is shown.
		            	   listaRelatoris = (ArrayList<Attendee>) ObjectSerializer.deserialize(sharedPref.getString("listaRelatoriBusiness"+applicationContext.getCodNumEvento(),ObjectSerializer.serialize(new ArrayList())));
						} 
			        	catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
			        	
			             Attendee attendeess=new Attendee();
			             
			    		// Every loaded attendee gets meetingAv "1". The same objects go into
			    		// listaRelatori, so both lists share instances.
			    		for(int k=0;k<listaRelatoris.size();k++)
			    		{
			        		 attendeess=listaRelatoris.get(k);
			        		 attendeess.setMeetingAv("1");
			        		 listaRelatori.add(attendeess);
			        	}

			    		 // Snapshot copy, so later deletes must remove the index from
			    		 // listaFiltrata and listaRelatori separately.
			    		 listaFiltrata=new ArrayList(listaRelatori);

			        return true;
			    }

			    @SuppressWarnings("unchecked")
				@Override
			    protected void onPostExecute(Object result) {
			    	
			    	AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
			    	adapter  = new AttendeeAdapter();
			    	int appHeigth = ((GlobalClass) getApplicationContext()).getAppHeigth();
			    	
			    	// Scales 80 px on an 800 px reference height, e.g. appHeigth 1600 gives 160,
			    	// used below as the list's bottom margin.
			    	int position = appHeigth*80/800;
			    	int position_ = appHeigth*50/800;
			    	
			        // Only Attendee objects become rows; addItem notifies the adapter after each
			        // one.
			        for(int k=0;k<listaFiltrata.size();k++)
			    	{
			    		Object object =listaFiltrata.get(k);
			    		if (object instanceof Attendee) 
			    		{
			    			Attendee att = (Attendee)object;
			    	    	adapter.addItem(att);
			    	    }
			    	}

			    	
			    	// Sponsor branch. With a network and a URL, the image is fetched and
			    	// AnimateFirstDisplayListener adds the banner once the bitmap arrives, while
			    	// the list's top margin is set now, e.g. appHeigth 1136 gives altezza 60 and a
			    	// top margin of 125.
			    	if(espositore!=null)
					 {
						 if(onLine && !espositore.getUrl().equals(""))
						 {

							 int altezza = configurazione.getAppHeigth()*60/1136;
							 
							 Context context = AttendeesBusiness.this.context;
						    	View view = new ImageView(context);
						    	ImageView imageview =(ImageView) view;
						    	imageLoader.displayImage(espositore.getUrl(), imageview, options,listener);
						    	ViewGroup.MarginLayoutParams Params = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
								Params.setMargins(0,altezza+65,0,0);
						 }
						 else
						 {
							 // Without a network or URL, a light-gray full-width button with an
							 // icon and the sponsor name is built at the parent's bottom. For
							 // appHeigth 1136, altezza is 30, the button is 120 px high and the
							 // list gets top margin 125 plus the bottom margin from position.
							 int altezza = configurazione.getAppHeigth()*30/1136;
							 
							 Context context = AttendeesBusiness.this.context;
							ImageButton imageviewrel =new ImageButton(context);

							GradientDrawable gdbtn = new GradientDrawable(
									GradientDrawable.Orientation.BOTTOM_TOP, 
								        new int[] {Color.rgb(246,242,242),
							 	        Color.rgb(246,242,242)});				
				    		imageviewrel.setBackgroundDrawable(gdbtn);
							RelativeLayout.LayoutParams lpview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				    		imageviewrel.setOnClickListener(goSponsor(imageviewrel));
				    		imageviewrel.setLayoutParams(lpview);
							
				    		lpview.leftMargin=0;
				    		lpview.topMargin = 90;
				    		lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				    		lpview.width=configurazione.getAppWidth();
							lpview.height=altezza+90;
							imageviewrel.setLayoutParams(lpview);
				    		
								Context context2 = AttendeesBusiness.this.context;
								View viewlay = new View(context2);
				    		
				    		RelativeLayout r = (RelativeLayout) findViewById(R.id.layout);
				    		r.addView(imageviewrel);
	 						
	 						Context contextz = AttendeesBusiness.this.context;
						    ImageView v=new ImageView(contextz);
						    
	 						RelativeLayout.LayoutParams lpimage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							lpimage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							
							lpimage.leftMargin=20;
							lpimage.topMargin=90;
							
							lpimage.width=50;
							lpimage.height=50;
							v.setLayoutParams(lpimage);
							// The drawable is looked up by name at runtime; getIdentifier returns
							// 0 when no drawable has that name.
							int resId = getResources().getIdentifier(getPackageName()+ ":drawable/iconag6", null, null);
							v.setImageResource(resId);
						    
								r.addView(v);
				    		
								Context context_ = AttendeesBusiness.this.context;
								TextView textview=new TextView(context_);
								RelativeLayout.LayoutParams lptext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								lptext.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								
								lptext.leftMargin=80;
								lptext.topMargin=95;
								
								lptext.width=200;
								lptext.height=50;
								textview.setLayoutParams(lptext);
								textview.setText(espositore.getName());
								textview.setTextColor(Color.rgb(85,85,85));
								
								r.addView(textview);

								ViewGroup.MarginLayoutParams Params = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
								Params.setMargins(0,altezza+95,0,position);
						 }
					 }
					 else
					 {
					    	 // With no sponsor, only the bottom margin is set.
					    	 ViewGroup.MarginLayoutParams Params = (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
							 Params.setMargins(0,0,0,position);
					 }
			    	
			    	// The adapter is bound after the margins are set; the loading dialog is then
			    	// dismissed.
			    	setListAdapter(adapter);	
					 
					  isLoading=false;
					 
					  dialog.dismiss();
			    	
			    }
			
			};
	
			/**
			 * On the first load of each URI, fades the view in and adds a full-width ImageButton
			 * showing the loaded bitmap to the layout, with height altezza+84, e.g. 144 for
			 * appHeigth 1136. Tapping it opens the sponsor screen. URIs are kept in a synchronized
			 * list because loader callbacks may come from other threads.
			 */
			private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		            if (loadedBitmap != null) {
		                ImageView imageView = (ImageView) view;
		                boolean firstDisplay = !displayedImages.contains(imageUri);
		                if (firstDisplay) {
		                    FadeInBitmapDisplayer.animate(imageView, 500);
		                    displayedImages.add(imageUri);
		                    
		         		 	int altezza = configurazione.getAppHeigth()*60/1136;
		         		 	
		         		 	Context context_ = AttendeesBusiness.this.context;
		    				ImageButton imageviewrel =new ImageButton(context_);
		        		
		        			imageviewrel.setImageBitmap(loadedBitmap);
		        			
						 	GradientDrawable gdbtn = new GradientDrawable(
						 	        GradientDrawable.Orientation.BOTTOM_TOP, 
									 new int[] {Color.rgb(246,242,242),
								 	        Color.rgb(246,242,242)});				
						 	imageviewrel.setBackgroundDrawable(gdbtn);
			    	
			    			imageviewrel.setAdjustViewBounds(true);
			    			
			    			 RelativeLayout.LayoutParams lpview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			    			
			    			 lpview.leftMargin=0;
			    			 lpview.topMargin=84;
			    			 lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    			 lpview.width=configurazione.getAppWidth();
							lpview.height=altezza+84;
							
							imageviewrel.setOnClickListener(goSponsor(imageviewrel));
							imageviewrel.setLayoutParams(lpview);
		    			
		    				Context context2 = AttendeesBusiness.this.context;
		    				View viewlay = new View(context2);
			    		
		    				RelativeLayout r = (RelativeLayout) findViewById(R.id.layout);
		    				r.addView(imageviewrel);
			    		
		 					int h = loadedBitmap.getHeight();
				
	 						int width = loadedBitmap.getWidth();
		
	 						float aumenta = (float) configurazione.getAppWidth()/width;
	 						int dim_right =Math.round( h*aumenta);
		                }
		            }
		        }

		        
		    }
			
			/**
			 * Used for row avatars: a bitmap fades in only the first time its URL completes for
			 * this listener. A new adapter, and with it a new listener, is made on each reload, so
			 * that history starts over.
			 */
			private class CaricaImmagineRel extends SimpleImageLoadingListener {

		        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		            if (loadedBitmap != null) {
		                ImageView imageView = (ImageView) view;
		                boolean firstDisplay = !displayedImages.contains(imageUri);
		                if (firstDisplay) {
		                    FadeInBitmapDisplayer.animate(imageView, 500);
		                    displayedImages.add(imageUri);
		                }
		            }
		        }
		    }
			
		 	
			/**
			 * Adapter over the activity's mData. Separator positions are kept by index in
			 * mSeparatorsSet so getItemViewType can tell the two row kinds apart.
			 */
			class AttendeeAdapter extends BaseAdapter
			{
			  private static final int TYPE_ITEM = 0;
			  private static final int TYPE_SEPARATOR = 1;
			  private static final int TYPE_MAX_COUNT = 2;
			  private static final int TYPE_SEPARATOR2 = 2;
			  
			  	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
				private LayoutInflater mInflater;
			  
			  public AttendeeAdapter()
			  {
				  mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  imageLoader2 = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			  }

			  
			  
			  public void addItem(final Attendee item) 
				{
					mData.add(item);
					notifyDataSetChanged();
			  	}
			  /**
			   * Does not notify the list; the caller must call notifyDataSetChanged after
			   * clearing.
			   */
			  public void cleardata() 
				{
					mData.clear();
			  	}

				/**
				 * Records the index just appended, e.g. mData holding 3 entries after the add
				 * gives index 2.
				 */
				public void addSeparatorItem(final String item) 
				{
					mData.add(item);
					// save separator position
					mSeparatorsSet.add(mData.size() - 1);
					notifyDataSetChanged();
				}

				@Override
				public int getItemViewType(int position) 
				{
					return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
					
				}
				
				/**
				 * Matches the two values getItemViewType returns, 0 and 1, so recycled views are
				 * only reused for rows of their own kind.
				 */
				@Override
				  public int getViewTypeCount() 
				  {
				    return 2;
				  }
				@Override
				public int getCount() {
					return mData.size();
				}
				
				@Override
			    public long getItemId(int i) 
				{
					return i;
				}

				@Override
				public Object getItem(int position) {
					return mData.get(position);
				}

				ImageLoadingListener caricaImageRelListener=new CaricaImmagineRel();
				
				private ImageLoadingListener CaricaImmagineRel() {
					 return null;
				}



				@Override
				public View getView(int position, View convertView, ViewGroup parent) 
				{

					 // Avatar options are rebuilt on every call: the placeholder covers loading,
					 // an empty URI and failure, and corners are rounded with radius 90.
					 optionsrel = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder).showImageForEmptyUri(R.drawable.placeholder)
					.showImageOnFail(R.drawable.placeholder).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(90))
				.build();

					int type = getItemViewType(position);
					System.out.println("getView " + position + " " + convertView + " type = " + type);
					ViewHolder holder = null;
					// A row layout is inflated only when there is no view to recycle. Its holder
					// is kept in the view tag, and recycled views always come from the same view
					// type.
					if (convertView == null) 
					{
						holder = new ViewHolder();
						switch (type) 
						{
							case TYPE_ITEM:
								holder = new ViewHolder();
								convertView = mInflater.inflate(R.layout.speaker_cella_attendee_meeting, null);
								holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
								holder.login = (ImageView)convertView.findViewById(R.id.online);
								holder.logged = (ImageView)convertView.findViewById(R.id.logged);
								holder.textView = (TextView) convertView.findViewById(R.id.orario);
								holder.iniziali = (TextView) convertView.findViewById(R.id.iniziali);
								holder.textView2 = (TextView) convertView.findViewById(R.id.location);
								holder.textView3 = (TextView) convertView.findViewById(R.id.indirizzo);
								break;
							case TYPE_SEPARATOR:
								holder = new ViewHolder();
								convertView = mInflater.inflate(R.layout.separator_list_item, null);
								holder.textView = (TextView) convertView.findViewById(R.id.description);
								break;
						}
						convertView.setTag(holder);
					}
					else 
					{
						holder = (ViewHolder) convertView.getTag();
					}
					
					switch (type) {
					case TYPE_ITEM:
						Attendee attendee = (Attendee)mData.get(position);
						
						if(!attendee.getUrl().equals(""))
						{
							
							
							// The URL goes into the image tag. Initials are cleared and alpha
							// reset to 1 because a recycled row may still hold both from a
							// placeholder row.
							imageLoader.displayImage(attendee.getUrl(), holder.image, optionsrel, caricaImageRelListener);
							holder.image.setTag(attendee.getUrl());
							holder.iniziali.setText("");
							holder.position=position;
							holder.image.setAlpha(1.0f);
						}
						else
						{
							
							// No URL: a transparent image over a rounded shape in the theme
							// colour, with the attendee's initials on top.
							holder.image.setImageResource(R.drawable.trasparente);
							GradientDrawable shape = new GradientDrawable();
							shape.setCornerRadius(90);
							GlobalClass applicationContext = ((GlobalClass) getApplicationContext());
							Configurazione configurazione =applicationContext.getConfigurazione();
							int r1 = Integer.parseInt(configurazione.getR());
							int g1 = Integer.parseInt(configurazione.getG());
							int b1 = Integer.parseInt(configurazione.getB());
							shape.setColor(Color.rgb(r1, g1, b1));
							
							// random alpha in [0.3, 0.7), rounded to one decimal
							float alpha = 0.4f * ThreadLocalRandom.current().nextFloat() + 0.3f;
							// Clamps the case where float rounding lands exactly on 0.7.
							if (alpha>=0.7f)
								alpha = Math.nextAfter(0.7f, 0.0f);
							
							// Rounds the float's shortest decimal form half up to one place, e.g.
							// 0.44 gives 0.4, 0.46 gives 0.5 and 0.68 gives 0.7, so alpha is one
							// of 0.3, 0.4, 0.5, 0.6 or 0.7.
							BigDecimal bd = new BigDecimal(Float.toString(alpha));
							bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
							alpha = bd.floatValue();
							holder.image.setAlpha(alpha);
							holder.image.setBackgroundDrawable(shape);

							String iniziali="";
							// First letter of name and of surname, e.g. "Anna" and "Rossi" give
							// "AR"; an empty name gives just "R", and two empty names give "".
							if(!attendee.getName().equals(""))
							{
								iniziali = attendee.getName().substring(0, 1);
							}
							String iniziali2="";
							if(!attendee.getSurname().equals(""))
							{
								iniziali2 = attendee.getSurname().substring(0, 1);
							}
							
							iniziali=iniziali+iniziali2;
							holder.iniziali.setText(iniziali);
							holder.iniziali.setTextColor(Color.WHITE);
							
							holder.position=position;
						}
						
						// Both indicators are set on every call so a recycled row never keeps a
						// previous attendee's state; the "online" view follows getLogged and the
						// "logged" view follows getArrived.
						if(attendee.getLogged().equals("1"))
						{
							holder.login.setVisibility(View.VISIBLE);
						}
						else
							holder.login.setVisibility(View.INVISIBLE);
						
						if(attendee.getArrived().equals("1"))
						{
							holder.logged.setVisibility(View.VISIBLE);
						}
						else
							holder.logged.setVisibility(View.INVISIBLE);
						
						
						// Title line reads "Surname Name".
						holder.textView.setText(attendee.getSurname()+" "+attendee.getName());
						String role="";
						String comp="";
						String addi="";

						role = attendee.getRuoloazienda();
						comp = attendee.getNomeazienda();
						addi = attendee.getName();
						
						if(addi.equals("Selene"))
						{
						addi = "Selene";
						}
						
						// Both lines are cleared first because a recycled row may still show
						// another attendee's text.
						holder.textView2.setText("");
						holder.textView3.setText("");
						// With no role and no company, the company line stays empty and only the
						// location line is set. Otherwise the company line is set as well.
						if(role.equals("") && comp.equals(""))
						{
						// The location reads "City (Country)" when both are present, "(Country)"
						// when only the country is present, or "City" when only the city is
						// present. When both are empty the text stays empty.
						if(!attendee.getCitta().equals("") && !attendee.getPaese().equals(""))
						{
							holder.textView3.setText(attendee.getCitta()+" ("+attendee.getPaese()+")");
						}
						else
						{
							if(!attendee.getCitta().equals("") || !attendee.getPaese().equals(""))
							{
								if(attendee.getCitta().equals("") && !attendee.getPaese().equals(""))
								{
									holder.textView3.setText("("+attendee.getPaese()+")");
								}
								else
								{
									holder.textView3.setText(attendee.getCitta());
								}	
								
							}
						}
						}
						else
						{
							
							// With only a company, the line shows the company name alone;
							// otherwise role and company are joined by "-", e.g. "CEO-Acme", or
							// "CEO-" when only the role is set.
							if(attendee.getRuoloazienda().equals("") && !attendee.getNomeazienda().equals(""))
							{
								if(!attendee.getRuoloazienda().equals(""))
									holder.textView2.setText(attendee.getRuoloazienda());
								else
									holder.textView2.setText(attendee.getNomeazienda());
								

							}
							else
							{
								holder.textView2.setText(attendee.getRuoloazienda()+"-"+attendee.getNomeazienda());
							}
						
								// The location line follows the same city and country rules as the
								// branch above.
								if(!attendee.getCitta().equals("") && !attendee.getPaese().equals(""))
								{
									holder.textView3.setText(attendee.getCitta()+" ("+attendee.getPaese()+")");
								}
								else
								{
									if(!attendee.getCitta().equals("") || !attendee.getPaese().equals(""))
									{
										if(attendee.getCitta().equals("") && !attendee.getPaese().equals(""))
										{
											holder.textView3.setText("("+attendee.getPaese()+")");
										}
										else
										{
											holder.textView3.setText(attendee.getCitta());
										}	
										
									}
								}
							
						}
						
						break;
					case TYPE_SEPARATOR:
						// A separator row shows the String stored at that position.
						String text = (String)mData.get(position);
						holder.textView.setText(text);
						break;
				}
					return convertView;

      	}

	}

			
			/**
			 * Holds the views found once per inflated row so getView can reuse them through the
			 * view tag without searching again.
			 */
			public static class ViewHolder {

				/**
				 * Image for each row
				 */
				 public ImageView image;
				
				/**
				 * Initials shown over the placeholder circle; empty for rows that have an image
				 * URL.
				 */
				public TextView iniziali;
				
				 /**
				  * Visible only when the attendee's getLogged value is "1".
				  */
				 public ImageView login;
				 
				 /**
				  * Visible only when the attendee's getArrived value is "1".
				  */
				 public ImageView logged;
				/**
				 * Title for each row
				 */
				public TextView textView;
				
				/**
				 * Company line: the company alone, or "role-company".
				 */
				public TextView textView2;
				
				/**
				 * Location line: "City (Country)", "(Country)", "City" or empty.
				 */
				public TextView textView3;
				
				/**
				 * Index of each row in list
				 */
				public int position;
			}
}
