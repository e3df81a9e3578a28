/*
 * Shows the detail page of one exhibitor as a list of typed rows. onCreate restores a stored
 * download list, styles the action bar from the configuration colours, takes the exhibitor cell
 * from the "espositore" extra and starts FillDataTask. Its background step, creaListaCelle, reads
 * the stored cell file, finds the exhibitor's session and appends one CellaTabella per non-empty
 * exhibitor field to listaCelle; its UI step then hands those cells to TabellaAdapter. getView
 * inflates and binds a layout for each row type, and image listeners fill the header and floor-map
 * rows when their downloads finish. onListItemClick turns row taps into dialer, browser, mail, map
 * or detail screens.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.main.gogofiles.CardClass;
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
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Also implements OnItemClickListener, but ListActivity delivers row taps to onListItemClick
 * instead.
 */
public class SchedaEspositore extends ListActivity implements AdapterView.OnItemClickListener {
	/**
	 * Application context, set in onCreate. The static listener and onListItemClick cast it to
	 * GlobalClass, so they depend on onCreate having already run in this process.
	 */
	static Context context;
	private TabellaAdapter adapter;
	public Intent cnlIntent = null;
	InputStream is;
	CercaConnessione connessione = new CercaConnessione();
	/**
	 * Connectivity snapshot taken once in onCreate. getView uses it to decide whether the header
	 * image download is started.
	 */
	boolean onLine = false;
	private ProgressDialog dialog;
    /**
     * Holder of the header image row most recently bound by getView. CaricaImmagineSponsor puts
     * the scaled bitmap into it when the download completes.
     */
    ViewHolder holdersponsor = null;
	/**
	 * Floor-map height as text. getView copies it from the exhibitor just before the map download
	 * starts, and CaricaImmagineSponsor2 parses it with Integer.parseInt, so it must hold a
	 * decimal integer.
	 */
	String map_height = null;
    /**
     * Place groups read from the per-event "mappe" file when a session's place label is tapped; it
     * keeps the last list read successfully.
     */
    List<Type> listaType = new ArrayList<Type>();
	/**
	 * Holder of the floor-map row. The map listener sets this row's height and bitmap.
	 */
	ViewHolder holdermappa = null;
	GlobalClass configurazione = null;
	/**
	 * Sessions collected from the stored cell list in creaListaCelle. Entries are appended, never
	 * cleared, and FillDataTask runs that method once per activity.
	 */
	List<SessioneSala> listasessioni = new ArrayList<SessioneSala>();
	/**
	 * Deserialized stored cells; only those typed "s" are used, and only for their sessions.
	 */
	List<CellaTabella> listacellasess = new ArrayList<CellaTabella>();
	/**
	 * Replaced in onCreate by the list stored under "listaDownload" plus the event code. It stays
	 * empty if that file is missing or cannot be read.
	 */
	List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
	/**
	 * Game progress per session, matched by session code in getView. While this is null, no
	 * percentage badge is shown.
	 */
	List<SessioneSala> listasessioniGameF;
	ImageView headerimage=null;
	Bitmap imageB = null;
	
	    /**
	     * Makes the action bar icon transparent each time the activity resumes, and calls
	     * getConfigurazione on the application object without keeping the result.
	     */
	    @Override
		public void onResume()
		    {
		    	super.onResume();
		    	getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		    	GlobalClass appState = ((GlobalClass)getApplicationContext());
				appState.getConfigurazione();
		    }
		/**
		 * Repeats the configuration call made in onResume; the returned value is not kept.
		 */
		@Override
		public void onStart() {
		super.onStart();

    	GlobalClass appState = ((GlobalClass)getApplicationContext());
		appState.getConfigurazione();
		}

		@Override
		public void onStop() {
		super.onStop();
		}

	    /**
	     * Exhibitor cell received through the "espositore" intent extra. Exhibitor rows bind their
	     * text from this cell's Espositore, not from their own CellaTabella.
	     */
	    CellaTabella cella = null;
	    @SuppressWarnings("unchecked")
		@Override
	    public void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			 GlobalClass appState = ((GlobalClass)getApplicationContext());
			 // Event code from the application state; it is the suffix of every per-event stored
			 // file this class reads.
			 String codeEvent = appState.getCodNumEvento();
				File file = null;
				FileInputStream fis = null;
				ObjectInputStream is=null;
				// Per-event file in the app's private files directory. Each failure below is only
				// printed, which leaves listaDownload at its empty default.
				file=new File(this.getApplicationContext().getFilesDir(),"listaDownload"+codeEvent);
				    fis = null;
				try {
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				}
				 is = null;
				if(fis!=null)
				{
				try {
					is = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				} 
				}
				
				if(is!=null)
				{
				try {
						// The cast checks only that the object is a List. A file holding another
						// type throws ClassCastException, which none of the catch clauses here
						// handle.
						listaDownload =(List<StoredFiles>) is.readObject();
				} catch (OptionalDataException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				}
			 Configurazione configurazione = appState.getConfigurazione();
			 getActionBar().setTitle("vista1");
			 // Both option sets show the cell background colour while loading, for an empty URI
			 // and on failure, and cache in memory and on disk. RoundedBitmapDisplayer(0) draws
			 // with no corner rounding.
			 options  = new DisplayImageOptions.Builder().showImageOnLoading(R.color.sfondo_cella) 
				        .showImageForEmptyUri(R.color.sfondo_cella).showImageOnFail(R.color.sfondo_cella)
				        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();			 

			 optionsspo = new DisplayImageOptions.Builder().showImageOnLoading(R.color.sfondo_cella) 
				        .showImageForEmptyUri(R.color.sfondo_cella).showImageOnFail(R.color.sfondo_cella)
				        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();			 

			 // Without a configuration the page cannot be styled. The app's launch activity is
			 // started with FLAG_ACTIVITY_CLEAR_TOP, and this activity gets no content view and
			 // builds no rows.
			 if(configurazione==null)
			 {
				 PackageManager pm  = getBaseContext().getPackageManager();
				 Intent i = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(i);  
			 }else
			 {
	        setContentView(R.layout.schedasessione);
	        final View activityRootView = this.findViewById(android.R.id.content);
	        // Bottom button bar, built by the BottoniBassi helper on the activity's content root.
	        BottoniBassi bb = new BottoniBassi();
	        bb.creaBottoniBassi(activityRootView,getResources(),this);
	   	    context = getApplicationContext();

	   	    onLine=CercaConnessione.isOnline(context);

			 // Colour components are stored as strings, and parseInt throws NumberFormatException
			 // on non-numeric text. The two equal gradient stops give a flat colour.
			 int r = Integer.parseInt(configurazione.getR()); 
			 int g = Integer.parseInt(configurazione.getG());
			 int b = Integer.parseInt(configurazione.getB());
			 GradientDrawable gd = new GradientDrawable(
	 		GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(r,g,b) ,Color.rgb(r,g,b)  });
	 		 getActionBar().setBackgroundDrawable(gd); 
	 		getActionBar().setTitle("Back");
		    // The title is set again as a span so the whole "Back" label is drawn in white over
		    // the coloured bar.
		    Spannable text = new SpannableString(getActionBar().getTitle());
		    text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		    getActionBar().setTitle(text);
	   
	     Intent i = getIntent();

	     // Must be a CellaTabella carrying an Espositore, because creaListaCelle uses its
	     // exhibitor without a null check.
	     cella = (CellaTabella) i.getSerializableExtra("espositore");

	    // Rows are built off the main thread; the adapter is created only in onPostExecute.
	    new FillDataTask().execute();
	      
	    }
	    }

		   /**
		    * Splits on any of the characters in delimiters and drops empty tokens. For example,
		    * "3-99-7" with "-" gives [3, 99, 7], and "3--7" gives [3, 7]. An empty subject gives
		    * an empty array. The list capacity is only a size hint.
		    */
		   public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		        ArrayList<String> arrTkn = new ArrayList<String>(subject.length());
		        while(strTkn.hasMoreTokens())
		              arrTkn.add(strTkn.nextToken());
		        return arrTkn.toArray(new String[0]);
		    }

		   /**
		    * Lays out totbot equal-width image buttons along the bottom of the screen, one per
		    * code in the configuration's dash-separated button list. totbot must be above zero,
		    * because the width is divided by it, and the list must hold at least totbot codes.
		    */
		   private void creaBottoniBassi()
		   {

				GlobalClass appState = ((GlobalClass)getApplicationContext()); 
				int r = appState.getR();
				int g = appState.getG();
				int b = appState.getB();				
	
				int rh = appState.getNavBarHeigth();
				int appWidth = appState.getAppWidth();
				int appHeight = appState.getAppHeigth();
				int statusbar = appState.getStatusBarHeigth();

				int totbot  = appState.getTotBtn();
				 
				int posizione = 0;
				
				// Button height is a tenth of the app height: 1280 px gives 128 px. Width splits
				// the screen evenly: 1080 px over 5 buttons gives 216 px each.
				int altezza = appHeight * 80 / 800;
			 
				int larghezza = appWidth/totbot;
	
				for(int i=0; i<totbot; i++)
				    	{
				      // The list's bottom margin equals the bar height so the last rows are not
				      // hidden behind the buttons. It is set again on every pass with the same
				      // value.
				      ListView ll = (ListView)findViewById(android.R.id.list);
				    	ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
				        marginParams.setMargins(0,0,0,altezza);
				        ll.setDivider(null);
	
						ImageButton imageButton = new ImageButton(this);								

						 String codicibtn = appState.getConfigurazione().getCodiciBtn();
						 // The list string is split again on each pass and its i-th code taken.
						 // The code also names the icon drawable, "icona" followed by the code,
						 // found with getIdentifier, which returns 0 when no such drawable exists.
						 String codicebtnval = SplitUsingTokenizer(codicibtn,"-")[i];	
						 // Code "99" is drawn highlighted, a white icon on the configured colour.
						 // Every other code gets a light grey icon on a dark grey fill.
						 if(codicebtnval.equals("99"))
						 {

							 String icona = "icona"+codicebtnval;
					 				int id = getResources().getIdentifier(
											getPackageName() + ":drawable/"
											+ icona, null,
											null);
					             imageButton.setColorFilter(Color.argb(255, 255, 255, 255));
								 imageButton.setImageResource(id);				 
								int r1 = r;
								int g1 = g;
								int b1= b; 
							    GradientDrawable gd = new GradientDrawable(
							            	GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(r1,g1,b1) ,Color.rgb(r1,g1,b1)  }); 
								gd.setStroke(1, Color.rgb(r1,g1,b1));
								imageButton.setBackgroundDrawable(gd);
						 }
						 else
						 {
							 String icona = "icona"+codicebtnval;
					 				int id = getResources().getIdentifier(
											getPackageName() + ":drawable/"
											+ icona, null,
											null);
					             imageButton.setColorFilter(Color.argb(255, 190, 190, 190));
								 imageButton.setImageResource(id);
								int r1 = 37;
								int g1 = 39;
								int b1= 42;
								 GradientDrawable gd = new GradientDrawable(
								            	GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(r1,g1,b1) ,Color.rgb(r1,g1,b1)  }); 
								gd.setStroke(1, Color.rgb(37,39,42));
								imageButton.setBackgroundDrawable(gd);	
						 }

					        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);

						       	// Buttons are placed by left margin, each one button width further
						       	// right: with 216 px buttons the margins are 0, 216, 432 and so
						       	// on.
						       	int xPosition = posizione;
						       	layoutParams.leftMargin = xPosition; 

						       	posizione = posizione+larghezza;

						        // The top margin puts the bar's top edge its own height above the
						        // bottom of the usable area, after the navigation and status bar
						        // heights are removed.
						        layoutParams.topMargin = appHeight - rh-statusbar - altezza;
						        layoutParams.width = larghezza;
						        layoutParams.height = altezza;
	
						        // The code string is stored as the tag so the shared click
						        // listener knows which view to open.
						        imageButton.setTag(codicebtnval);
						        imageButton.setOnClickListener(getOnClickDoSomething(imageButton));
						        imageButton.setLayoutParams(layoutParams);
						        View view = new View(this);  
						        RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout);	
						        rl.addView(imageButton);	
				}				
		   }  
		   
			 /**
			  * Builds a listener bound to one button. On click it repaints the button with the
			  * configured colour, overwriting at once the light grey set just before. It then
			  * starts MainActivity with the button's code in the "prossimavista" extra, using
			  * request code 0.
			  */
			 View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
			    	return new View.OnClickListener() {  
			    		@Override
			    		public void onClick(View v) {   
			    			
							GlobalClass appState = ((GlobalClass)getApplicationContext());
							  int r = appState.getR();
							  int g = appState.getG();
							  int b =  appState.getB();

								   String tag = (String)button.getTag();

								   button.setBackgroundColor(Color.LTGRAY);
								   button.setBackgroundColor(Color.rgb(r, g, b));
							       System.out.println(tag);
						        	Context context = getBaseContext();
						        	Intent intent = new Intent(context, MainActivity.class);
						        	intent.putExtra("prossimavista", tag);
						          
						           startActivityForResult(intent, 0);				    			
				    		} 
			    		};
			    }  

	    @SuppressWarnings("unchecked")
	    private String creaListaCelle() {
	    	
	    	// All the exhibitor getters tested below with equals must return non-null strings; a
	    	// null would throw in this background step.
	    	Espositore espositore= cella.getEspositore();

	    	 GlobalClass appState1 = ((GlobalClass)getApplicationContext());
			 String codeEvent = appState1.getCodNumEvento();
				File file = null;
				FileInputStream fis = null;
				ObjectInputStream is=null;
				// Loads the per-event stored cell list, "listacercap" plus the event code. Any
				// failure is printed and listacellasess stays empty, so no session row can be
				// added.
				file=new File(this.getApplicationContext().getFilesDir(),"listacercap"+codeEvent);
				    fis = null;
				
				try {
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				}
				 is = null;
				
				if(fis!=null)
				{					
					try {
						is = new ObjectInputStream(fis);
					} catch (StreamCorruptedException e3) {
						e3.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					} 
				}
				
				if(is!=null)
					{
					try {
						listacellasess =(List<CellaTabella>) is.readObject();
					} catch (OptionalDataException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					}
				}
				
				// Keeps only cells typed "s" and collects their sessions in stored order.
				if(listacellasess.size()>0)
					 for(int i = 0; i<listacellasess.size(); i++)
						 {
							if(listacellasess.get(i).getTipoCella().equals("s"))
							{
								SessioneSala ss = listacellasess.get(i).getSessioneSala();
								listasessioni.add(ss);
							} 
						 }
				
	            configurazione = (GlobalClass) getApplicationContext();

	            // rowType starts at -1, gains one per added row, then one more at the end, so
	            // TYPE_MAX_COUNT equals the number of rows. For example, an image, a name and a
	            // description give -1, 0, 1, 2, then 3.
	            int rowType=-1;
	            
	            // Rows are appended in a fixed order, which is also their display order: image,
	            // name, session, label, position, map, description, then mobile, phone, web, mail
	            // and the four social links.
	            if(!espositore.getUrl().equals(""))
	            {
                    CellaTabella imagecell = new CellaTabella(0,null,null,null,null,null,null,null,null,null); 
                    imagecell.setTipoCella("immagine");
                    // clickType marks a row as tappable ("si") or display-only ("no").
                    // onListItemClick itself decides what to do from the cell type.
                    imagecell.setClickType("no");

                    listaCelle.add(imagecell);
                    rowType=rowType+1;
	            }
               if(!espositore.getName().equals(""))
               {
                   CellaTabella titlecell = new CellaTabella(0,null,null,null,null,null,null,null,null,null); 
                   rowType=rowType+1; 
                   titlecell.setTipoCella("nome");
                   titlecell.setClickType("no");

                   listaCelle.add(titlecell);
                }

 	            // A session belongs to this exhibitor when its first listed exhibitor has the same
 	            // id. The break keeps at most one session row: the first match in stored order.
 	            if(listasessioni.size()>0)
	               for(int i1 = 0; i1<listasessioni.size(); i1++)
					  {
	            	    SessioneSala sessione = new SessioneSala();
						sessione=listasessioni.get(i1);
			            if(sessione.getEspositori()!=null)
			            		if(sessione.getEspositori().size()>0)
			            		{
				            		// Only index 0 is compared, so a session that lists this
				            		// exhibitor second or later does not match.
				            		Espositore esp = (Espositore) sessione.getEspositori().get(0);
				            		
				            		if(espositore.getId().equals(esp.getId()))
									  {
				            	        CellaTabella jobcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
						               rowType=rowType+1;
						               jobcell.setTipoCella("sessione");
						               jobcell.setClickType("no");
						               jobcell.setSessioneSala(sessione);
						               listaCelle.add(jobcell);
										 break;
									  }
			            		}
					   } 	 
	         
               if(!espositore.getLabel().equals(""))
               {
                   CellaTabella categorycell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   categorycell.setTipoCella("ruolo");
                   categorycell.setClickType("no");
                   listaCelle.add(categorycell);

               }
               
               if(!espositore.getPosition().equals(""))
               {
                   CellaTabella positioncell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   positioncell.setTipoCella("posizione");
                   positioncell.setClickType("no");
                   listaCelle.add(positioncell);

               }
               
               // The floor-map row is tappable; onListItemClick opens the map image full screen.
               if(!espositore.getFloorImage().equals(""))
               {
            	   CellaTabella floorcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   floorcell.setTipoCella("mappa");
                   floorcell.setClickType("si");
                   listaCelle.add(floorcell);

               }

               if(!espositore.getDescription().equals(""))
               {
            	   CellaTabella infocell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   infocell.setTipoCella("descrizione");
                   infocell.setClickType("no");
                   listaCelle.add(infocell);

               }
               // Contact rows also copy their value into the cell's string URL. The dialer taps
               // read the number from there.
               if(!espositore.getCell().equals(""))
               {
            	   CellaTabella cellcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   cellcell.setTipoCella("cellulare");
                   cellcell.setClickType("si");
                   cellcell.setStringUrl(espositore.getCell());
                   listaCelle.add(cellcell);

               }
               if(!espositore.getPhone().equals(""))
               {
            	   CellaTabella phonecell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   phonecell.setTipoCella("telefono");
                   phonecell.setClickType("si");
                   phonecell.setStringUrl(espositore.getPhone());
                   listaCelle.add(phonecell);

               }
               if(!espositore.getWeb().equals(""))
               {
            	   CellaTabella webcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   webcell.setTipoCella("web");
                   webcell.setClickType("si");
                   webcell.setStringUrl(espositore.getWeb());
                   listaCelle.add(webcell);

               }
               if(!espositore.getMail().equals(""))
               {
            	   CellaTabella emailcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   emailcell.setTipoCella("mail");
                   emailcell.setClickType("si");
                   emailcell.setStringUrl(espositore.getMail());
                   listaCelle.add(emailcell);

               }
               
               if(!espositore.getTw().equals(""))
               {
            	   CellaTabella tweetcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   tweetcell.setTipoCella("tw");
                   tweetcell.setClickType("si");
                   tweetcell.setStringUrl(espositore.getTw());
                   listaCelle.add(tweetcell);

               }
               if(!espositore.getFb().equals(""))
               {
            	   CellaTabella fbcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   fbcell.setTipoCella("fb");
                   fbcell.setClickType("si");
                   fbcell.setStringUrl(espositore.getFb());
                   listaCelle.add(fbcell);

               }
               if(!espositore.getLk().equals(""))
               {
            	   CellaTabella lkcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   lkcell.setTipoCella("linkedin");
                   lkcell.setClickType("si");
                   lkcell.setStringUrl(espositore.getFb());
                   listaCelle.add(lkcell);

               }
               if(!espositore.getGoogle().equals(""))
               {
            	   CellaTabella gcell = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
                   rowType=rowType+1; 	
                   gcell.setTipoCella("google");
                   gcell.setClickType("si");
                   gcell.setStringUrl(espositore.getGoogle());
                   listaCelle.add(gcell);

               }
               // The final increment turns the last zero-based index into a count. With no rows at
               // all, the result is 0.
               rowType=rowType+1; 
               
               TYPE_MAX_COUNT = rowType;

	    	// FillDataTask ignores the returned text.
	    	return "ok";
	    }
	    
	     /**
	      * Tokenizes an "r,g,b" string and returns the tokens as strings: "12,200,7" gives
	      * ["12","200","7"]. The rgb call only validates the first three tokens and its colour
	      * value is discarded, so callers parse the tokens again.
	      */
	     public static ArrayList getColor(String subject, String delimiters) {
	        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	        ArrayList<String> arrTkn = new ArrayList<String>(subject.length());
	        while(strTkn.hasMoreTokens())
	              arrTkn.add(strTkn.nextToken());
	        
	        arrTkn.toArray(new String[0]);
	        // fails on malformed "r,g,b" values
	        Color.rgb(Integer.parseInt(arrTkn.get(0)), Integer.parseInt(arrTkn.get(1)),
	        		Integer.parseInt(arrTkn.get(2)));
	        
	        return arrTkn; 
	    }

	    /**
	     * The Up arrow acts like Back, returning to the previous screen rather than to a fixed
	     * parent.
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                // This is called when the Home (Up) button is pressed
	                // in the Action Bar.
	                onBackPressed();
	                return true;
	        }
			return super.onOptionsItemSelected(item);
	    }
	    /**
	     * Row count from creaListaCelle, reported by the adapter as its view type count. It stays
	     * -1 until that method finishes.
	     */
	    public int TYPE_MAX_COUNT = -1;
		/**
		 * ImageLoader.getInstance returns the library's single shared loader, so both loader
		 * fields refer to the same object.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		   DisplayImageOptions options;
		   DisplayImageOptions optionsspo;
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
			
			/**
			 * Rows of the page in display order. The background task fills them, and getView and
			 * onListItemClick index them by position.
			 */
			List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();

			/**
			 * The URI list is static, so each URI is faded in only once for the life of the
			 * process, across every page that uses this listener.
			 */
			private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		            if (loadedImage != null) {
		                ImageView imageView = (ImageView) view;
		                // Whether this is the first display is decided by contains on the shared
		                // list; the URI is added after the fade starts.
		                boolean firstDisplay = !displayedImages.contains(imageUri);
		                if (firstDisplay) {
		                    FadeInBitmapDisplayer.animate(imageView, 500);
		                    displayedImages.add(imageUri);
		        		    // On the first display, the view and bitmap are saved through
		        		    // InternalStorage under per-event header names. This reads the static
		        		    // context, so onCreate must already have run.
		        		    GlobalClass appState = ((GlobalClass)context);  
		        	        String codEvento=appState.getCodNumEvento();
		        	        try {
								InternalStorage.writeObject(context, "header"+codEvento, view);
			        	        InternalStorage.writeObject(context, "headerbitmap"+codEvento, loadedImage);
			        		} catch (IOException e) {
			        			e.printStackTrace();
			        		}
		                }
		            }
		        }
		    }

			/**
			 * Listener for the floor-map download. On the first completion per URI it fades in,
			 * scales the bitmap to the screen width and puts it into the map row, whose height
			 * comes from map_height.
			 */
			private class CaricaImmagineSponsor2 extends SimpleImageLoadingListener {
			    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			    @Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        if (loadedImage != null) {
			                ImageView imageView = (ImageView) view;
			                boolean firstDisplay = !displayedImages.contains(imageUri);
			                if (firstDisplay) {
			                	FadeInBitmapDisplayer.animate(imageView, 500);
			                	displayedImages.add(imageUri);
			                	 int i = loadedImage.getWidth();
			                	 int o = loadedImage.getHeight();
			                	
			                	    // For example, a 2000 x 1000 map on a 1080 px wide screen
			                	    // gives a factor of 2000/1080 ≈ 1.852. The height is
			                	    // round(1000 / 1.852) = 540, so the bitmap becomes 1080 x 540.
			                	    Display display = getWindowManager().getDefaultDisplay();
			                	    Point size = new Point();
			                	    display.getSize(size);
			                	    int larghezza = size.x;
			                	    int altezza = size.y;	                	  
			                      int h = Integer.parseInt(map_height.toString());

			                      // scale to screen width keeping the aspect ratio
			                      Bitmap resized = Bitmap.createScaledBitmap(loadedImage, larghezza, Math.round(o / ((float) i / larghezza)),false);
			                      
						        ByteArrayOutputStream bout = new ByteArrayOutputStream();
			                      
						        // The row height is forced to the exhibitor's map height in
						        // pixels, whatever the height of the scaled bitmap.
						        holdermappa.image.getLayoutParams().height=h;
						        
						        holdermappa.image.setImageBitmap(resized);
			                }
			        }
			    }
			 }
			/**
			 * Header image listener. It scales each newly displayed sponsor image to a fixed 800
			 * px width, keeping its aspect ratio, and puts it into the most recently bound header
			 * holder.
			 */
			private class CaricaImmagineSponsor extends SimpleImageLoadingListener {
			    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			    @Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        if (loadedImage != null) {
			                ImageView imageView = (ImageView) view;
			                boolean firstDisplay = !displayedImages.contains(imageUri);
			                if (firstDisplay) {
			                	FadeInBitmapDisplayer.animate(imageView, 500);
			                	displayedImages.add(imageUri);
			                	 int i = loadedImage.getWidth();
			                	 int o = loadedImage.getHeight();
			                	   int w = 800;
			                     
			                      // For example, a 1600 x 400 image gives proporzione 2.0 and h =
			                      // round(400 / 2.0) = 200, so an 800 x 200 bitmap; a narrower
			                      // source is scaled up.
			                      float  proporzione = i/(float) w;
			                      
			                      int h = Math.round(o/proporzione);
			                      Bitmap resized = Bitmap.createScaledBitmap(loadedImage, 800, h,false);
						        ByteArrayOutputStream bout = new ByteArrayOutputStream();
			                      
						        holdersponsor.image.setImageBitmap(resized);
			                }
			        }
			    }
			 }
		    
			/**
			 * Listener for session header backgrounds. Whenever a load returns a bitmap, it is set
			 * center-cropped. Only the first display per URI also fades in and saves the view and
			 * bitmap to internal storage.
			 */
			private class AnimateFirstDisplayListener2 extends SimpleImageLoadingListener {

			     final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			    @Override
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        if (loadedImage != null) {
			            ImageView imageView = (ImageView) view;
			            boolean firstDisplay = !displayedImages.contains(imageUri);
			            if (firstDisplay) {

			            	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			            	imageView.setAdjustViewBounds(false);
			            	imageView.setImageBitmap(loadedImage);
			        		FadeInBitmapDisplayer.animate(imageView, 500);
		                    displayedImages.add(imageUri);
		        		    GlobalClass appState = ((GlobalClass)context);  
		        	        String codEvento=appState.getCodNumEvento();
		    	            
		        	        // A save failure is printed after the same bitmap is applied again.
		        	        // The lines after this block set it once more for every load anyway.
		        	        try {
								InternalStorage.writeObject(context, "header"+codEvento, view);
			        	        InternalStorage.writeObject(context, "headerbitmap"+codEvento, loadedImage);
			        		} catch (IOException e) {
			                	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			                	imageView.setAdjustViewBounds(false);
				             	    imageView.setImageBitmap(loadedImage);
			        			e.printStackTrace();
			        		}
		                }
			        	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			        	imageView.setAdjustViewBounds(false);
		         	    imageView.setImageBitmap(loadedImage);
			        }
			    }
			}
			/** 
			 * Inflates a different row layout for each kind of exhibitor cell.
			 */
			class TabellaAdapter extends BaseAdapter {

				DisplayImageOptions optionsspo;
				/**
				 * These listener instances belong to the adapter, so their first-display URI lists
				 * start empty for each page built.
				 */
				private ImageLoadingListener caricaImageRelListener = new CaricaImmagineSponsor(); 
				private ImageLoadingListener caricaImageRelListener2 = new CaricaImmagineSponsor2();
				ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener2();
			    /**
			     * Filled by addCella and sized by getCount. getView still reads rows from the
			     * activity's listaCelle, which holds the same cells in the same order.
			     */
			    private ArrayList mData = new ArrayList();
			    private TreeSet mSeparatorsSet = new TreeSet();
			    
			    private LayoutInflater mInflater;
			    /**
			     * The inflater comes from the activity's system service; the cxt argument is not
			     * stored.
			     */
			    public TabellaAdapter(Context cxt) {
			        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    }
			    
			    /**
			     * Notifies the list after every single add. onPostExecute adds all rows before
			     * calling setListAdapter, so no list is attached at that point.
			     */
			    public void addCella(final CellaTabella item) {
			        mData.add(item);
			        notifyDataSetChanged();
			    }
	
			    /**
			     * Reports TYPE_MAX_COUNT, the number of rows built by creaListaCelle.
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
	
			    @Override
			    public View getView(final int position, View convertView, final ViewGroup parent) {
			    	  GlobalClass appState = ((GlobalClass)getApplicationContext());
	
			    	    	final CellaTabella aCella = listaCelle.get(position);
			    	  String  tipoCella = listaCelle.get(position).getTipoCella();
			    	  System.out.println("getView "+ position + " " + null + " type = " + tipoCella);
			    	  
			    	    ViewHolder holder = null;
						holder = null;
						View v = null;

	  	// Types are matched with == against string literals. This succeeds because creaListaCelle
	  	// assigns the same literal constants, which Java interns. A type string built at run time
	  	// with equal text would match no branch and leave v null.
	  	if(tipoCella=="nome")
	    	{
		    		holder = new ViewHolder();	
		    		v = mInflater.inflate(R.layout.scheda_espostitore_cella_titolo,null);
		    		holder.textView =  (TextView)v.findViewById(R.id.titolo);
		    		v.setTag(holder);
	    	} 
	  	// Session rows use a different layout for "Game" events, which adds a background image, a
	  	// score badge and a progress label.
	  	if(tipoCella=="sessione")
		    	{  
	  		
	  		if(!appState.getTypeEvento().equals("Game"))
	  			{
	  			holder = new ViewHolder();	
	  			v = mInflater.inflate(R.layout.schedaespositore_cella_sessione_orario,null);
	  			holder.textView =  (TextView)v.findViewById(R.id.title_session);
	  			holder.textView2 =  (TextView)v.findViewById(R.id.textView1);
		    	holder.textView3 =  (TextView)v.findViewById(R.id.orario);
	  			holder.textView5 =  (TextView)v.findViewById(R.id.luogo);
	  			holder.bordocolorato =  (ImageView)v.findViewById(R.id.sessionecolor);
	  			}
	  		else
	  		{
	  			holder = new ViewHolder();	
	  			v = mInflater.inflate(R.layout.programma_cella_sessione_game,null);
	  			holder.textView =  (TextView)v.findViewById(R.id.title_session);
	  			holder.textView2 =  (TextView)v.findViewById(R.id.textView1);
		    	holder.textView3 =  (TextView)v.findViewById(R.id.orario);
	  			holder.textView5 =  (TextView)v.findViewById(R.id.luogo);
	  			holder.bordocolorato =  (ImageView)v.findViewById(R.id.sessionecolor);
	  			holder.sfondosessione =  (ImageView)v.findViewById(R.id.imageView8);
	  			holder.bollinopunti =  (ImageView)v.findViewById(R.id.imageView13);
	  			holder.textView4 =  (TextView)v.findViewById(R.id.score);
	  			holder.textView6 =  (TextView)v.findViewById(R.id.textView22);
	  		}
		    	} 
	  	if(tipoCella=="posizione")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espostitore_cella_titolo,null);
	  		holder.textView =  (TextView)v.findViewById(R.id.titolo);
	  		v.setTag(holder);
		} 
	  	if(tipoCella=="ruolo")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espostitore_cella_categoria,null);
	  		holder.textView =  (TextView)v.findViewById(R.id.titolo);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="mappa")
    	{
		    		holder = new ViewHolder();	
		    		v = mInflater.inflate(R.layout.scheda_evento_cella_mappa,null);
		    		holder.image =  (ImageView)v.findViewById(R.id.imageView1);
		    		v.setTag(holder);
	} 
	  	if(tipoCella=="posizione")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espostitore_cella_titolo,null);
	  		holder.textView =  (TextView)v.findViewById(R.id.titolo);
	  		v.setTag(holder);
	} 

	  	// Header row: an exhibitor without an image URL gets the text layout, otherwise the image
	  	// layout. The online state does not change the layout here, only whether the download
	  	// starts when the row is bound.
	  	if(tipoCella=="immagine")
    	{

	  		holder = new ViewHolder();	

	  if(!onLine)
	  {
		  	if(cella.getEspositore().getUrl().equals(""))
	  		{
	  			v = mInflater.inflate(R.layout.scheda_espositore_cella_sponsor_off,null);
	  			 holder.textView =  (TextView)v.findViewById(R.id.sponsor);
	  		}
		  else
	  		{
		  		v = mInflater.inflate(R.layout.scheda_espositore_cella_sponsor_on,null);
		  		  holder.image =  (ImageView)v.findViewById(R.id.imageView1);
	  		}
	   	}
	  else
	  	{
    				if(cella.getEspositore().getUrl().equals(""))
	  			{		
  					v = mInflater.inflate(R.layout.scheda_espositore_cella_sponsor_off,null);
  					 holder.textView =  (TextView)v.findViewById(R.id.sponsor);
    			}
	  		else
	  			{
	  				v = mInflater.inflate(R.layout.scheda_espositore_cella_sponsor_on,null);
	  				  holder.image =  (ImageView)v.findViewById(R.id.imageView1);
	  			}
	  	}
	    	  v.setTag(holder);
	    }

	  	if(tipoCella=="descrizione")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_info,null);
	  		holder.textView =  (TextView)v.findViewById(R.id.info);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="cellulare")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="telefono")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="web")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="mail")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="tw")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="fb")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="linkedin")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 
	  	if(tipoCella=="google")
    	{
	  		holder = new ViewHolder();	
	  		v = mInflater.inflate(R.layout.scheda_espositore_cella_link,null);
	  		holder.imageheader =  (ImageView)v.findViewById(R.id.imageView1);
	  		
	  		holder.textView =  (TextView)v.findViewById(R.id.link);
	  		v.setTag(holder);
	} 

	// Binding: fills the holder created above with this row's data.
	if(tipoCella=="nome")
    	{
		   holder.textView.setText(cella.getEspositore().getName()); 	
	} 
	if(tipoCella=="ruolo")
	{
		holder.textView.setText(cella.getEspositore().getLabel());
	}
	if(tipoCella=="posizione")
	{
		holder.textView.setText("Position: "+cella.getEspositore().getPosition());
	}	    	

	 // map_height is set before the request because the completion listener reads it. holdermappa
	 // is the holder that listener fills.
	 if(tipoCella=="mappa")
	    	{	
			 StoredFiles sf = new StoredFiles(); 
			 map_height=cella.getEspositore().getPathmap_height();
	         imageLoader2.displayImage(cella.getEspositore().getFloorImage(), holder.image, optionsspo, caricaImageRelListener2);	
	         holdermappa=holder;
	}
	 
	 if(tipoCella=="sessione")
		    {    
		 		 // Session rows take their data from their own cell, unlike the exhibitor rows,
		 		 // which read the activity's cella.
		 		 SessioneSala sessione = aCella.getSessioneSala();
		        	   
		        	   holder.textView.setText(sessione.getTitle());

		        	   if(!appState.getTypeEvento().equals("Game")){
		        	   holder.textView3.setText(sessione.getOrario());
		        	   
		        	  int  r = appState.getR();
				       int  g = appState.getG();
				         int b =  appState.getB();
		        	   	holder.textView2.setTextColor(Color.rgb(r,g,b));
		        	   holder.textView2.setText(sessione.getDescluogo());
		        	   
		        	   // The room name goes into the hidden place label. Tapping that label
		        	   // (listener below) looks the room up in the stored maps.
		        	   String luogo = sessione.getSalas();
		        	   holder.textView5.setText(luogo);
		        	   holder.textView5.setVisibility(View.INVISIBLE);
		        	   }
		        	   else
		        	   {
		        		  // Game rows blank the time and place, show the first tag text instead
		        		  // and hide the coloured border.
		        		  holder.textView3.setText("");
			        	   holder.textView5.setText("");
			        	   holder.textView2.setText(sessione.getTag1());
			        	   holder.bordocolorato.setVisibility(View.INVISIBLE);
			        	   
		        		  // The header background, at 30% opacity, is shown only when the session
		        		  // has a header URL; otherwise sfondosessione keeps its layout
		        		  // visibility.
		        		  if(!sessione.getHeader().equals("")){
		        		  holder.sfondosessione.setVisibility(View.VISIBLE); 
		        		  holder.sfondosessione.setAlpha(0.3f);
		        	       holder.sfondosessione.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        	       imageLoader.displayImage(sessione.getHeader(), holder.sfondosessione, options, animateFirstListener2);
		        		  }
		        		  
		        		  // For "ad" games the session's first card decides the badge: card types
		        		  // "1" and "2" with a non-empty score show that score. getCards must have
		        		  // at least one entry here.
		        		  if(appState.getConfigurazione().getThegametype().equals("ad"))
				    	    {     
	          	            	CardClass cd = (CardClass) sessione.getCards().get(0);	
	          	            	if(cd.getCard_type().equals("1")||cd.getCard_type().equals("2")){	

									 if(!cd.getCard_score().equals(""))
	          	            	     { 
	          	            	    	holder.bollinopunti.setVisibility(View.VISIBLE); 
	          	            	  holder.textView4.setVisibility(View.VISIBLE); 
	          	            	holder.textView4.setText(cd.getCard_score());
	          	            	     }
	          	            	}  
	  	            	    }
			    	       else
			    	        {
			    	    	   holder.bollinopunti.setVisibility(View.INVISIBLE);
			                   holder.textView4.setVisibility(View.INVISIBLE); 	  	    	    	   
			    	        }
		        	   
	        	        // Progress for the matching session code is the integer percentage of
	        	        // solved cards: 3 of 8 gives 300/8 = 37%, and all solved shows 100% in
	        	        // bold. A total of zero shows nothing, which avoids division by zero. The
	        	        // loop stops at the first matching code.
	        	        if(listasessioniGameF!=null && listasessioniGameF.size()>0)
				      		for(int i7 = 0; i7<listasessioniGameF.size();i7++)
			        				{
				            			SessioneSala ss = listasessioniGameF.get(i7);
				            			if(ss.getCodsessgogo().equals(sessione.getCodsessgogo()))
				            			{
				            			int totCard = ss.getTotCard();
				            			int totSolved = ss.getTotSolved();
				            			
				            			if(totCard !=0){
				            		    if(totCard==totSolved){
				            		    	holder.textView6.setVisibility(View.VISIBLE); 
				            		    	holder.textView6.setText("100%");
				            		    	holder.textView6.setTextColor(Color.rgb(255,255,255));
				            		    	holder.textView6.setBackgroundColor(Color.rgb(appState.getR(),appState.getG(), appState.getB()));
				            		    	holder.textView6.setTypeface(null, Typeface.BOLD);
				            			    holder.textView4.setText(String.valueOf(ss.getTotPunteggio()));
				            		    	break;
				            		    	} 
				            		        String p = String.valueOf((totSolved*100)/totCard);
			            		  		holder.textView4.setText(String.valueOf(ss.getTotPunteggio()));
			            		  		holder.textView6.setVisibility(View.VISIBLE); 
				            		    holder.textView6.setText(p+"%");
			            		  		holder.textView6.setTextColor(Color.rgb(255,255,255));
				            		  holder.textView6.setBackgroundColor(Color.rgb(appState.getR(),appState.getG(), appState.getB()));
				            		  holder.textView6.setTypeface(null, Typeface.BOLD);   	
				            			}  	
				            			break;
				            			}
			              }
		        	   }  

		        	   if(!appState.getTypeEvento().equals("Game")){
			           // Tapping the place label loads the stored place groups for the event.
			           // Every place whose name equals the session's room is flagged as the place
			           // to find and opens its own SchedaLocation. If the file is missing, the
			           // last loaded listaType is searched instead.
			           holder.textView5.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View v) {
								GlobalClass appState = ((GlobalClass)context);
								final TextView text=(TextView) v;
								int id = v.getId();
								
								String salas = aCella.getSessioneSala().getSalas();
								
								String codeEvent = appState.getCodNumEvento();
								File file = null;
								FileInputStream fis = null;
								ObjectInputStream is=null;
								file=new File(context.getFilesDir(),"mappe"+codeEvent);
								    fis = null;
								try {
									fis = new FileInputStream(file);
								} catch (FileNotFoundException e3) {
									e3.printStackTrace();
								}
								 is = null;
								if(fis!=null)
								{
								try {
									is = new ObjectInputStream(fis);
								} catch (StreamCorruptedException e3) {
									e3.printStackTrace();
								} catch (IOException e3) {
									e3.printStackTrace();
								} 
								}
								
								if(is!=null)
								{
								try {
										listaType =(List<Type>) is.readObject();
								} catch (OptionalDataException e2) {
									e2.printStackTrace();
								} catch (IOException e2) {
									e2.printStackTrace();
								} catch (ClassNotFoundException e1) {
									e1.printStackTrace();
								}
								}
								 
								 for(int h=0; h<listaType.size();h++)
								 		{
										 Type type = listaType.get(h);
										 List<Object> listaAree = new ArrayList<Object>(); 
										 List<Object> listaConferenze = new ArrayList<Object>();
										 List<Object> listaRistoranti = new ArrayList<Object>();

										 List<Place> listaPlaces = listaType.get(h).getPlaces();
										 for(int h1=0; h1<listaPlaces.size();h1++)
										 	{
										 		Place p1 = listaPlaces.get(h1); 
										 	if(p1.getNome().equals(salas))
											  {
										        	CellaTabella cellarow = new CellaTabella(0,null,null,null,null,null,null,null,null,null,null);	
										        	final Context context = SchedaEspositore.this.getBaseContext();
											        p1.setFindplace(true);
										        	cnlIntent = new Intent(context, SchedaLocation.class);
										        	cellarow.setLuogo(p1);
													cnlIntent.putExtra("mappa",cellarow);
													startActivityForResult(cnlIntent,0);
											}  
										 	}			
							  }
							}
						});
			        	   }
			  			   int r1 = appState.getR();
			  			   int g1 = appState.getG();
			  			   int b1 =  appState.getB();
		        	 
			        		// Up to four tag colours become stripes of the session's coloured
			        		// border, in tag order. Each cTag value must be an "r,g,b" string of
			        		// integers, because getColor and parseInt throw otherwise.
			        		List<GradientDrawable> tagscolorstosession = new ArrayList<GradientDrawable>();
			          		   if(!sessione.getcTag1().equals("")){
			        		   ArrayList tag1colors = SchedaEspositore.getColor(sessione.getcTag1(),",");
			        		    int red = Integer.parseInt((String) tag1colors.get(0));
			        		    int green = Integer.parseInt((String) tag1colors.get(1));
			        		    int blue = Integer.parseInt((String) tag1colors.get(2));

			        		    GradientDrawable gdtag1 = new GradientDrawable(
					            	GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.rgb(red,green, blue) ,Color.rgb(red,green, blue)}); 
								
			        		    tagscolorstosession.add(gdtag1);
			        	   }
			          		   if(!sessione.getcTag2().equals("")){
						        		  ArrayList tag2colors = SchedaEspositore.getColor(sessione.getcTag2(),",");
						        		   int red = Integer.parseInt((String) tag2colors.get(0));
						        		    int green = Integer.parseInt((String) tag2colors.get(1));
						        		    int blue = Integer.parseInt((String) tag2colors.get(2));

				        		    GradientDrawable gdtag2 = new GradientDrawable(
						            	GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.rgb(red,green, blue) ,Color.rgb(red,green, blue)}); 
				        		    tagscolorstosession.add(gdtag2);
				        	   }
			          		   if(!sessione.getcTag3().equals("")){
						        		  ArrayList tag3colors = SchedaEspositore.getColor(sessione.getcTag3(),",");
						        		  int red = Integer.parseInt((String) tag3colors.get(0));
						        		    int green = Integer.parseInt((String) tag3colors.get(1));
						        		    int blue = Integer.parseInt((String) tag3colors.get(2));

				        		    GradientDrawable gdtag3 = new GradientDrawable(
						            	GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.rgb(red,green, blue) ,Color.rgb(red,green, blue)}); 
				        		    tagscolorstosession.add(gdtag3);
				        	   }
			          		   if(!sessione.getcTag4().equals("")){
			          			 ArrayList tag4colors = SchedaEspositore.getColor(sessione.getcTag4(),",");
			          			 int red = Integer.parseInt((String) tag4colors.get(0));
			        		    int green = Integer.parseInt((String) tag4colors.get(1));
			        		    int blue = Integer.parseInt((String) tag4colors.get(2));

			        		    GradientDrawable gdtag4 = new GradientDrawable(
					            	GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.rgb(red,green, blue) ,Color.rgb(red,green, blue)}); 
			        		    tagscolorstosession.add(gdtag4);
				        	   }			        		  
			        		   
							      if(tagscolorstosession.size()>0)
							      {
							        // Copies the list into the array that LayerDrawable needs.
							        GradientDrawable[] colors = new GradientDrawable[tagscolorstosession.size()];
							        int hsessione=0;
							        int limit = tagscolorstosession.size();
							        for (int i5 = hsessione; i5 < limit; i5++) {
							        colors[i5] = tagscolorstosession.get(i5);
							        }
						
							        int heightofview1 = holder.bordocolorato.getHeight();
							        LayerDrawable layerlist = new LayerDrawable(colors);
							        
							        Display display = getWindowManager().getDefaultDisplay();
							        Point size = new Point();
							        display.getSize(size);
							        int larghezza = size.x;
							        int altezza = size.y;  
									
									// Stripe offsets scale with the screen height. On a 1776 px
									// tall screen altezzabottoni is 74, which gives inset50 = 111,
									// inset25 = 55 and inset75 = 166 px after truncation.
									int altezzabottoni = altezza * 74 / 1776;
							        
							        int inset50 = (int)((altezzabottoni*50)/33.33);
							        int inset33 = (int)((altezzabottoni*33.33)/33.33);
							        int inset66 = (int)((altezzabottoni*66.66)/33.33);
							        int inset25 = (int)((altezzabottoni*25)/33.33);
							        int inset75 = (int)((altezzabottoni*75)/33.33);

							    	// Layer n is inset from the top, so later layers cover the
							    	// lower part of earlier ones. With two tags on that example
							    	// screen, the second colour starts 111 px down and layer 0
							    	// shows above it.
							    	if(tagscolorstosession.size()==1)
							    	{
							    	layerlist.setLayerInset(0, 0, 0, 0, 0);
							    	}
							    	if(tagscolorstosession.size()==2)
							    	{
							    	layerlist.setLayerInset(0, 0, 0, 0, 0);
							    	layerlist.setLayerInset(1, 0, inset50, 0,0);
							    	}
							    	if(tagscolorstosession.size()==3)
							    	{
							    	layerlist.setLayerInset(0, 0, 0, 0, 0);
							    	layerlist.setLayerInset(1, 0, inset33, 0, 0);
							    	layerlist.setLayerInset(2, 0, inset66, 0, 0);
							    	}
							    	if(tagscolorstosession.size()==4)
							    	{
							    	layerlist.setLayerInset(0, 0, 0, 0, 0);
							    	layerlist.setLayerInset(1, 0, inset25, 0, 0);
							    	layerlist.setLayerInset(2, 0, inset50, 0, 0);
							    	layerlist.setLayerInset(3, 0, inset75, 0, 0);
							    	}
							    	
							        holder.bordocolorato.setBackgroundDrawable(layerlist);
							      }
							      else
							      {
										// With no tag colours, the whole border takes the
										// configured app colour.
										GradientDrawable[] colors = new GradientDrawable[1];
										GradientDrawable gdalldark = new GradientDrawable(
										    	GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.rgb(appState.getR(),appState.getG(), appState.getB()) ,Color.rgb(appState.getR(),appState.getG(), appState.getB()) }); 
										colors[0]=gdalldark;
										LayerDrawable layerlist = new LayerDrawable(colors);
										layerlist.setLayerInset(0,0,0, 0,0);
										holder.bordocolorato.setBackgroundDrawable(layerlist);
							      }			
		      }
	 if(tipoCella=="immagine")
    	{
		 StoredFiles sf = new StoredFiles();
		 // Offline, an image header is only recorded as holdersponsor and no download is started,
		 // so its image view keeps the layout's default content.
		 if(!onLine)
			 {
		       if(cella.getEspositore().getUrl().equals(""))
		  		 holder.textView.setText(cella.getEspositore().getName()); 	
		  	   else  
		     		holdersponsor=holder ;
		   }
		 else
		 {
    		if(cella.getEspositore().getUrl().equals(""))
		  		 holder.textView.setText(cella.getEspositore().getName());
		   	else
		   		{ 
		         holdersponsor=holder ;
		         imageLoader2.displayImage(cella.getEspositore().getUrl(), holder.image, optionsspo, caricaImageRelListener);	
		   		}
		}
		} 
	 if(tipoCella=="descrizione")
    	{
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
		// description into tappable links.
		holder.textView.setAutoLinkMask(Linkify.ALL);
		holder.textView.setClickable(true);
	    holder.textView.setText(cella.getEspositore().getDescription()); 
	} 

	 // Link rows share one layout; only the text and the leading icon differ, and both phone types
	 // use the same icon.
	 if(tipoCella=="cellulare")
    	{
		 holder.textView.setText(cella.getEspositore().getCell());
		 holder.imageheader.setImageResource(R.drawable.phone);
	} 

	 if(tipoCella=="telefono")
    	{
		 holder.textView.setText(cella.getEspositore().getPhone());
		 holder.imageheader.setImageResource(R.drawable.phone);
	} 

	 if(tipoCella=="web")
    	{
		 holder.textView.setText(cella.getEspositore().getWeb());
		 holder.imageheader.setImageResource(R.drawable.website);
	} 
	 if(tipoCella=="mail")
    	{
		 holder.textView.setText(cella.getEspositore().getMail());
		 holder.imageheader.setImageResource(R.drawable.mail);
	} 
	 if(tipoCella=="tw")
    	{
		 holder.textView.setText(cella.getEspositore().getTw());
		 holder.imageheader.setImageResource(R.drawable.twitter);
	} 
	 if(tipoCella=="fb")
    	{
		 holder.textView.setText(cella.getEspositore().getFb());
		 holder.imageheader.setImageResource(R.drawable.facebook);
	} 
	 if(tipoCella=="linkedin")
    	{
		 holder.textView.setText(cella.getEspositore().getLk());
		 holder.imageheader.setImageResource(R.drawable.linkedin);
	} 
	 if(tipoCella=="google")
    	{
		 holder.textView.setText(cella.getEspositore().getGoogle());
		 holder.imageheader.setImageResource(R.drawable.google);
	} 

	    // v is null for any type that none of the branches above recognised.
	    return v;
		}
			}

	    /**
	     * Holds the child views of one inflated row. Which fields are filled depends on the layout
	     * chosen in getView; the rest stay null.
	     */
	    public static class ViewHolder {
	    	public TextView textView;
	    	public TextView textView2;
	    	public TextView textView3;
	    	public TextView textView4;
	    	public TextView textView5;
	    	public TextView textView6;
	    	public ImageView sfondosessione;
	    	ImageView image;
	    	ImageView imageheader;
	    	public ImageView bollinopunti;
	    	public ImageView bordocolorato;

	    }
	    
	    /**
	     * Runs creaListaCelle on a background thread. onPostExecute runs on the main thread
	     * afterwards, so listaCelle and TYPE_MAX_COUNT are complete before the adapter reads them.
	     */
	    class FillDataTask extends AsyncTask<Object,Object,Object> {
			@Override
			protected Object doInBackground(Object... params) {
				creaListaCelle();
				return true;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A new local adapter is built each time; the activity's adapter field is not
				// assigned.
				TabellaAdapter adapter = new TabellaAdapter(getApplicationContext() );
			        for (int i = 0; i < listaCelle.size(); i++)
			            adapter.addCella(listaCelle.get(i));
			        
			        setListAdapter(adapter);
			}
		}

		@Override
	    public void onListItemClick(ListView l, View v, int position, long id) {
			GlobalClass appState = ((GlobalClass)SchedaEspositore.context);		
			
			final CellaTabella cellarow = listaCelle.get(position);
			
			// Speaker and talk rows open their detail screens, passing a cell under the "relatore"
			// or "relazione" extra.
			if(cellarow.getTipoCella().equals("cellarelatore"))
			{
				CellaTabella celladatarejoscicfinal = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
			RelatoreProgramma rp  = cellarow.getRelatoreProgramma();
	       	final Context context = getBaseContext();
        	
        	cnlIntent = new Intent(context, SchedaRelatore.class);
        	celladatarejoscicfinal.setRelatoreProgramma(rp);
			cnlIntent.putExtra("relatore",cellarow);
			startActivityForResult(cnlIntent,0);
			}
			if(cellarow.getTipoCella().equals("cellarelazione"))
			{
			CellaTabella celladatarejoscicfinal = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
			RelazioneProgramma rp  = cellarow.getRelazioneProgramma();
	       	final Context context = getBaseContext();
        	
        	cnlIntent = new Intent(context, SchedaRelazione.class);
        	celladatarejoscicfinal.setRelazioneProgramma(rp);
			cnlIntent.putExtra("relazione",celladatarejoscicfinal);
			startActivityForResult(cnlIntent,0);
			}
			// The map row opens DetailMappaImage with a Place that carries only the exhibitor's
			// floor image path.
			if(cellarow.getTipoCella().equals("mappa"))
				{
					Place plca = new Place();
					plca.setPathmap(cella.getEspositore().getFloorImage());
					 cnlIntent = new Intent(getBaseContext(), DetailMappaImage.class);
						cnlIntent.putExtra("mappa", plca);
						startActivityForResult(cnlIntent,0);
				}
			// An exhibitor row opens another instance of this activity with a fresh cell holding
			// just that exhibitor.
			if(cellarow.getTipoCella().equals("espositore"))
				{
				CellaTabella celladatarejoscicfinal = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
				Espositore espositore  = cellarow.getEspositore();
		       	final Context context = getBaseContext();
	        	
	        	cnlIntent = new Intent(context, SchedaEspositore.class);
	        	celladatarejoscicfinal.setEspositore(espositore);
				cnlIntent.putExtra("espositore",celladatarejoscicfinal);
				startActivityForResult(cnlIntent,0);
				}
			// A session row copies only the session into a new cell for SchedaSessione.
			if(cellarow.getTipoCella().equals("sessione"))
				{

				CellaTabella celladatarejoscicfinal = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	

	        	celladatarejoscicfinal.setSessioneSala(cellarow.getSessioneSala());
	        	Context context = getBaseContext();
	        	cnlIntent = new Intent(context, SchedaSessione.class);
			 cnlIntent.putExtra("sessione", celladatarejoscicfinal);
    		 startActivityForResult(cnlIntent,0);
				}
			// Web and social rows open the exhibitor's stored address with ACTION_VIEW, letting
			// the system pick an app for the URI.
			if(cellarow.getTipoCella().equals("web"))
				{
				    startActivity(new Intent("android.intent.action.VIEW", 
				    	    Uri.parse(cella.getEspositore().getWeb())));
				}
			if(cellarow.getTipoCella().equals("mail"))
			{
				// This opens a mail composer to the exhibitor, with a fixed subject and a
				// single-space body.
				String mailto = "mailto:" + cella.getEspositore().getMail() + "?subject=" + "Information" + "&body=" + " ";
			
				// Sent as ACTION_VIEW on a mailto URI, so the subject and body travel as query
				// parameters for the mail app to read.
				Intent emailIntent = new Intent(Intent.ACTION_VIEW);
				emailIntent.setData(Uri.parse(mailto));
				    startActivity(emailIntent);
				}
			if(cellarow.getTipoCella().equals("tw"))
			{

				startActivity(new Intent("android.intent.action.VIEW", 
			    	    Uri.parse(cella.getEspositore().getTw())));
				}
			if(cellarow.getTipoCella().equals("fb"))
			{

				startActivity(new Intent("android.intent.action.VIEW", 
			    	    Uri.parse(cella.getEspositore().getFb())));
				}
			if(cellarow.getTipoCella().equals("linkedin"))
			{

				startActivity(new Intent("android.intent.action.VIEW", 
			    	    Uri.parse(cella.getEspositore().getLk())));
				}
			if(cellarow.getTipoCella().equals("google"))
			{

				startActivity(new Intent("android.intent.action.VIEW", 
			    	    Uri.parse(cella.getEspositore().getGoogle())));
				}
			if(cellarow.getTipoCella().equals("cellulare"))
			{
				// ACTION_DIAL only opens the dialer with the number filled in. No call is placed,
				// so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				 intent.setData(Uri.parse("tel:"+cellarow.getStringUrl() ));
				startActivity(intent);
				}
			if(cellarow.getTipoCella().equals("telefono"))
			{
				Intent intent = new Intent(Intent.ACTION_DIAL);
				 intent.setData(Uri.parse("tel:"+cellarow.getStringUrl() ));
				startActivity(intent);
				}	

			// The header row opens a fixed web page only for one particular exhibitor name
			// together with event code "177". For any other header, the tap does nothing.
			if(cellarow.getTipoCella().equals("immagine"))
			{
				if(cella.getEspositore().getName().equals("MEDTRONIC"))
					
			 if(appState.getCodNumEvento().equals("177"))
				{

				startActivity(new Intent("android.intent.action.VIEW", 
					    Uri.parse("http://europe.sponsor.example/healthcare-professionals/adolescent-idiopathic-scoliosis.html")));
				}
			}
	        }

		/**
		 * Interface method left empty; ListActivity delivers row taps to onListItemClick.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
		}
}
