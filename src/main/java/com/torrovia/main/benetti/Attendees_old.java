/*
 * Shows an event's attendees as a list grouped under one-letter surname headers, with a search box
 * and, when an exhibitor is found, a banner above the list. onCreateView reads a saved download
 * list, inflates the layout, builds the bottom bar, records connectivity, shows a progress dialog
 * and starts FillDataTask. The task parses attendees in the background, or reads a serialized copy
 * when the parser returns null, and builds a mixed list of header strings and Attendee objects.
 * onPostExecute loads that list into an AttendeeAdapter, places the banner and dismisses the
 * dialog. listaFiltrata is shared by the adapter builders and onListItemClick, so a tapped
 * position always indexes the list that was last shown.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.torrovia.parser.attendees.AttendeesParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.espositori.Espositore;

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
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Attendees_old extends ListFragment implements AdapterView.OnItemClickListener{

	
	/**
	 * These values are what getView switches on, while the adapter returns its own TYPE_ITEM and
	 * TYPE_SEPARATOR, so the two pairs must stay equal (0 for attendee rows, 1 for headers).
	 */
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	
	



	 /**
	  * Reused by onListItemClick and goSponsor, each of which replaces it before starting an
	  * activity.
	  */
	 public Intent cnlIntent=null;
	 private ListView pLista; 
	 private ProgressDialog dialog;	 
	 private AttendeeAdapter adapter;
	 /**
	  * Set in onCreateView before FillDataTask starts; the task passes it to the parser, and
	  * onPostExecute loads the banner image only when it is true.
	  */
	 boolean onLine = false;
	 Bundle bundle=null;
	 Context  context=null;
	 View rootView =null;
	 /**
	  * Written in onPostExecute and read by goSponsor when the banner is tapped, so the banner
	  * always opens whatever value is held at tap time.
	  */
	 Espositore espositore=null;
	 GlobalClass configurazione=null;
			List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
	 /**
	  * Holds header strings and Attendee objects in display order, e.g. "B", Bianchi, Bruni, "C",
	  * Conti; the search filter scans it and skips the strings.
	  */
	 List listaRelatori= new ArrayList();
	 /**
	  * What the adapter currently shows, in the same order, so a list position picks the same
	  * header or attendee that was drawn there.
	  */
	 List listaFiltrata= new ArrayList();
	
	 /**
	  * Parser output before filtering and grouping; FillDataTask turns it into listaRelatori.
	  */
	 List<Attendee> listaRelatoris= new ArrayList<Attendee>();
	 /**
	  * Attendees matching the current search text, before headers are inserted.
	  */
	 List<Attendee> listaFiltrata2= new ArrayList<Attendee>();
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 DisplayImageOptions options;
	 /**
	  * Rebuilt on every getView call with a corner radius of 90 and a placeholder drawable.
	  */
	 DisplayImageOptions optionsrel;
	 private EditText filterText = null;
	 private ImageButton btn_back;

	 @Override
		public void onStart() {
			super.onStart();
		
			GlobalClass configurazione=(GlobalClass)getActivity().getApplicationContext();
			
		    // The local variable hides the field of the same name, so this only calls
		    // getConfigurazione on the application object.
		    configurazione.getConfigurazione();
		}

		@Override
		public void onStop() {
			super.onStop();
		}

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        
	       
		    
			// Kept in the field because AnimateFirstDisplayListener and onPostExecute read the app
			// width and height from it later.
			configurazione=(GlobalClass)getActivity().getApplicationContext();
				// Banner image options: a cell-background colour for loading, empty and failed
				// URIs, memory and disk caching, and a corner radius of 0, which gives square
				// corners.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
						.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
						.showImageOnFail(R.color.sfondo_cella) // resource or drawable
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
					
						.displayer(new RoundedBitmapDisplayer(0))
						.build();
			GlobalClass globalVariable=(GlobalClass)getActivity().getApplicationContext();
					//chiudiamo il monitor
					globalVariable.stoppamonitor();	
    				globalVariable.stopparanging();
			// The event code is part of the file names and the preference key, so each event keeps
			// its own saved data.
			String codNumEvento =	globalVariable.getCodNumEvento();
			

		    // Reads the list saved under "listaDownload" plus the event code. Each failure is only
		    // logged; a missing file leaves fileIn null and nothing is read.
		    File mioFile = new File(getActivity().getApplicationContext().getFilesDir(), "listaDownload"+codNumEvento);
		    FileInputStream fileIn = null;
			 try {
				 fileIn = new FileInputStream(mioFile);
			 } catch (FileNotFoundException e1) {
				 e1.printStackTrace();
			 }
			 
			 ObjectInputStream objectInput = null;
			try {
				if(fileIn != null)
				objectInput = new ObjectInputStream(fileIn);
			} catch (StreamCorruptedException e1) {
				 e1.printStackTrace();
			} catch (IOException e1) {
				 e1.printStackTrace();
			}
		
				try {
					
					try {
						
						if(objectInput != null)
						listaDownload=(List<StoredFiles>)objectInput.readObject();
						
						
					} catch (OptionalDataException e) {
						 e.printStackTrace();
					} catch (IOException e) {
						 e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					 e.printStackTrace();
				}			
				
				
			 // Inflated before the bottom bar is built and the search box is looked up, since both
			 // search inside rootView.
			 rootView = inflater.inflate(R.layout.attendees, container, false);
			 
			
			
				// Without a configuration, control passes to MainActivity with "prossimavista" set
				// to "0" and no list is loaded; otherwise the full setup runs.
				if(configurazione == null)
					{
						Context oContext = getActivity().getBaseContext();
						Intent cnlIntent = new Intent(oContext, MainActivity.class);
						cnlIntent.putExtra("prossimavista","0");
						startActivityForResult(cnlIntent, 0);
						}else
					{
						
				        BottoniBassi barraBassa = new BottoniBassi();
				        barraBassa.creaBottoniBassi(rootView, getResources(), getActivity());
				        
						context=getActivity().getApplicationContext();
						ConnectivityManager cm =
						        (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						// Counts as online when an active network exists and is connected or
						// connecting. This is worked out before the task starts because the task
						// reads onLine.
						boolean isConnected = activeNetwork != null &&
						                      activeNetwork.isConnectedOrConnecting();
						if(isConnected)
							{onLine=true;
							}
						    else
							{onLine=false;}
						// An indeterminate dialog that onPostExecute dismisses once the adapter is
						// set.
						dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
		
					FillDataTask find=new FillDataTask();
					find.execute();
				
					// The local variable hides the unused field; the watcher attached here drives
					// all searching.
					EditText filterText=(EditText)rootView.findViewById(R.id.searchbox);
					filterText.addTextChangedListener(new TextWatcher(){

						
						@Override
						public void afterTextChanged(Editable s) {

							
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}

						// Runs on every keystroke and rebuilds the whole adapter from
						// listaRelatori, so the search is always against the full list, not the
						// previous result.
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

							if(!s.equals("")){
								listaFiltrata2=new ArrayList<Attendee>(); 
								String temp="";
								// Lowercased once and matched as a substring against six
								// lowercased fields; e.g. "ros" matches surname "Rossi" or city
								// "Rosario".
								String filtro=s.toString().toLowerCase();
							
									listaFiltrata2.clear();
										for (int a=0;a<listaRelatori.size();a++) {						
												Object oggetto =listaRelatori.get(a);
												if(oggetto instanceof Attendee)
													{
													Attendee prima = (Attendee) oggetto;
					
													if((prima.getSurname().toLowerCase().contains(filtro))||(prima.getName().toLowerCase().contains(filtro))||(prima.getPaese().toLowerCase().contains(filtro))||(prima.getCitta().toLowerCase().contains(filtro))||(prima.getNomeazienda().toLowerCase().contains(filtro))||(prima.getRuoloazienda().toLowerCase().contains(filtro))){
													listaFiltrata2.add(prima);
													}
													}
											}
										
										   
										     // Regroups the matches with the same header rule
										     // FillDataTask uses. With no matches, temp stays
										     // empty and a single empty header is still added.
										     listaFiltrata= new ArrayList();
										     
										     List<Attendee> lista=listaFiltrata2;
										    listaFiltrata.clear();
										    		
										    		if(lista.size()>0)
										    			{temp=lista.get(0).getSurname().substring(0,1);}
										    			listaFiltrata.add(temp);
	
										    			
										    	// A new header is added whenever a surname does not
										    	// start with the current letter; e.g. Bianchi,
										    	// Bruni, Conti gives "B", Bianchi, Bruni, "C",
										    	// Conti. startsWith is case-sensitive, so "bruni"
										    	// after "B" starts a new "b" group.
										    	for (Attendee share : lista) {
										    		
									
										    				if(share.getSurname().startsWith(temp)){
										    					listaFiltrata.add(share);	
										    			
										    				}else{				
										    				temp=share.getSurname().substring(0,1);
										    					listaFiltrata.add(temp);	
										    					
										    				
										    					listaFiltrata.add(share);	
										    			
										    			}	
										    	}
											
											    // A fresh adapter is needed because separator
											    // positions are recorded as items are appended and
											    // are never removed.
											    adapter = new AttendeeAdapter();
											
						   
											for (int i = 0;i<listaFiltrata.size();i++) {
												  
												
												Object oggetto =listaFiltrata.get(i);
												
												if(oggetto instanceof Attendee)
												{
												Attendee prima = (Attendee) oggetto;
										    	adapter.addItem(prima);
												}else{
													String temp3=(String)oggetto;
													adapter.addSeparatorItem(temp3);
												}

											    }	
										    // Setting the new adapter together with the new
										    // listaFiltrata keeps tap positions in step with the
										    // rows on screen.
										    setListAdapter(adapter);	
										    adapter.notifyDataSetChanged();

							}
						}
						
					
					}
					  );	
						     }
			
		     
		return rootView;
		    }


	/**
	 * Lays out one image button per configured code along the bottom of the layout. Width is
	 * screen width divided by totBtn (720/5 = 144) and height is 80/800 of the screen height (1280
	 * gives 128).
	 */
	private void creaBottoniBassi(View rootView)
	{
		
		GlobalClass globalVariable=(GlobalClass)getActivity().getApplicationContext();
			   		 int r=	 globalVariable.getR();
			   		 int g=	 globalVariable.getG();
			   		 int b=  globalVariable.getB();
		 
					int tochbuttonheight=globalVariable.getNavBarHeigth();	
			
				    int widthOfScreen = globalVariable.getAppWidth();
				    int heightOfScreen = globalVariable.getAppHeigth();
				    int statusbarHeigth = globalVariable.getStatusBarHeigth();
				    int totBtn = globalVariable.getTotBtn();
					int larghezzaBottone = (widthOfScreen/totBtn);
				    int heightBottomButton =(80*heightOfScreen)/800;
				  
				    
				    int moltiplicatore=0;
			
				    for(int s = 0; s<totBtn; s++){
				    	// The list's bottom margin is set to the bar height so the last rows are
				    	// not covered; it is set again on each pass.
				    	ListView pListaSparita = (ListView) rootView.findViewById(android.R.id.list);
				    	ViewGroup.MarginLayoutParams margini=(ViewGroup.MarginLayoutParams) pListaSparita.getLayoutParams();
				    	margini.setMargins(0, 0, 0, heightBottomButton);
						ImageButton bottone = new ImageButton(getActivity());
						// Codes come from a "-"-separated string and are read by index s, so the
						// string must hold at least totBtn codes or the array index throws.
						String CodBtns =globalVariable.getConfigurazione().getCodiciBtn();
						String[] codBtn =
							SplitUsingTokenizer(CodBtns,"-");
						final String codBottone=codBtn[s];
			
						// Code "13" is drawn with a white icon on the theme colour from r, g, b;
						// every other code gets a grey icon on a dark grey background.
						if(codBottone.equals("13")){

							String imageInSD = "icona"+codBottone;
							// The drawable is looked up by the name "icona" plus the code;
							// getIdentifier returns 0 when no such drawable exists.
							int pdfResId = getResources().getIdentifier( getActivity().getPackageName()+":drawable/"+imageInSD, null, null );
							bottone.setColorFilter(Color.argb(255, 255, 255, 255));
							bottone.setImageResource(pdfResId);
							GradientDrawable gradiente = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r, g, b), Color.rgb(r, g, b)});
							gradiente.setStroke(1, Color.rgb(r, g, b));
							bottone.setBackgroundDrawable(gradiente);
							
					}else{
							
							
							String imageInSD = "icona"+codBottone;
						
							int pdfResId = getResources().getIdentifier( getActivity().getPackageName()+":drawable/"+imageInSD, null, null );
							bottone.setColorFilter(Color.argb(255, 190, 190, 190));
							bottone.setImageResource(pdfResId);
							GradientDrawable gradiente = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(37, 39, 42), Color.rgb(37, 39, 42)});
							gradiente.setStroke(1, Color.rgb(37, 39, 42));
							bottone.setBackgroundDrawable(gradiente);
						}
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
				        lp.addRule( RelativeLayout.ALIGN_BOTTOM );
				        // Each button starts where the previous one ended: with 144-pixel buttons,
				        // left margins are 0, 144, 288 and so on.
				        lp.leftMargin = 0+moltiplicatore;
				        moltiplicatore+=larghezzaBottone;
				
				        // Places the bar at the bottom of the usable height: e.g. 1280 - 96
				        // navigation bar - 50 status bar - 128 bar height = 1006.
				        lp.topMargin = heightOfScreen-tochbuttonheight-statusbarHeigth-heightBottomButton;
				      
				        lp.width = larghezzaBottone;
				        lp.height = heightBottomButton;
				        
				        // The code stored as the tag is what the click listener sends to
				        // MainActivity.
				        bottone.setTag(codBottone);
				        //Click ascoltatore del bottone
				        
						bottone.setOnClickListener(getOnClickDoSomething(bottone));	
						
						bottone.setLayoutParams(lp);		
					View separa = new View(getActivity());
				
					 RelativeLayout layoutScheda = (RelativeLayout) rootView.findViewById(R.id.layout);
				
						
					 layoutScheda.addView(bottone);
				}
		 
		
	}
	
	
	 /**
	  * Builds a listener that paints the tapped button in the theme colour and opens MainActivity
	  * with "prossimavista" set to the button's tag code.
	  */
	 View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
		  return new View.OnClickListener() {  
		    public void onClick(View v) {  
		    	GlobalClass globalVariable=(GlobalClass)getActivity().getApplicationContext();
		   		 int r=	 globalVariable.getR();
		   		 int g=	 globalVariable.getG();
		   		 int b=  globalVariable.getB();
						       	 	
		       	 	final String codBottone=(String)button.getTag();    
		       	 	button.setBackgroundColor(Color.LTGRAY );
		       	 	button.setBackgroundColor(Color.rgb(r, g, b));	
		        	
		        		
					Context oContext = getActivity().getBaseContext();
					
					
					System.out.println(codBottone);
					Intent cnlIntent = new Intent(oContext, MainActivity.class);
					cnlIntent.putExtra("prossimavista",codBottone);
					startActivityForResult(cnlIntent, 0);
				
		 
		    }  
		  };  
		} 

		/**
		 * Splits on any character in delimiters and drops empty tokens, so "1--13-4" with "-"
		 * gives ["1", "13", "4"]. The list's initial capacity is only a size hint.
		 */
		public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		 		     StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		 		     ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		 		     while(strTkn.hasMoreTokens()) 
		 		    	 arrLis.add(strTkn.nextToken()); 	   

		 		     return arrLis.toArray(new String[0]);

		 		 }
	
	
	 /**
	  * Header rows hold Strings and are ignored. An attendee row is wrapped in a CellaTabella and
	  * sent to SchedaAttendee under the extra "attendee".
	  */
	 @Override
	 public void onListItemClick(ListView l, View view, int position, long id) {
	    
	    	
	        Object oggetto =listaFiltrata.get(position);
		    
		    if(oggetto instanceof String){
		    	//Vuol dire che ha cliccato il titolo
		    	
		    }else
		    {
	        
	   
		CellaTabella scheda=new CellaTabella(0, null, null, null, null, null, null, null, null,null,null);
		Attendee show = (Attendee) oggetto;

		
		Context oContext = getActivity().getBaseContext();
		cnlIntent=null;
		cnlIntent = new Intent(oContext, SchedaAttendee.class);
  		
                scheda.setAttendee(show);	
		
			cnlIntent.putExtra("attendee", scheda);
		 
		   
		    startActivityForResult(cnlIntent,0);
		 
		    }}	
   
	 /**
	  * Fades an image in over 500 ms the first time its URI loads into this listener, then adds a
	  * full-width button showing that bitmap near the top of the layout; tapping it opens the
	  * exhibitor through goSponsor.
	  */
	 private class AnimateFirstDisplayListener extends SimpleImageLoadingListener { 

			/**
			 * Synchronized because the image loader may call back from other threads. A new
			 * listener, and so a new list, is made on each onPostExecute.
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
						
						ImageButton tasto=new ImageButton(context);
						// Scales 60 units of a 1136-unit design height to the device; at an app
						// height of 1136 this is 60, and the button is 60 + 84 = 144 pixels tall.
						int heightbottone=(60*configurazione.getAppHeigth())/(1136); 
					
						tasto.setImageBitmap(loadedImage);
						tasto.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)}));
						tasto.setAdjustViewBounds(true);
				        
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
						

				        lp.leftMargin = 0;
				        
				        lp.topMargin = 84;
				        lp.addRule( RelativeLayout.ALIGN_BOTTOM );
				        lp.width = configurazione.getAppWidth();
				        lp.height = heightbottone+84;
						

						tasto.setOnClickListener(goSponsor( tasto));
						tasto.setLayoutParams(lp);
						
		                View separa1 = new View(getActivity());
		                RelativeLayout layoutScheda = (RelativeLayout) rootView.findViewById(R.id.layout);
		
				        layoutScheda.addView(tasto);
				        
					int imageScale = loadedImage.getHeight(); // Fetch height in px
					        

					 int iViewWidth=	 loadedImage.getWidth();	       
					 int nh = Math.round( imageScale * ((float)configurazione.getAppWidth()/(float)iViewWidth));
				        
				   }   
				}
			}}
	    
	    


	/**
	 * Loads and groups attendees off the UI thread, then builds the adapter and banner on it.
	 */
	class  FillDataTask extends AsyncTask 
    {
        @Override
        protected Object doInBackground(Object... params) 
        {
        	String temp="";
    	
        	
        	GlobalClass globalVariable=(GlobalClass)getActivity().getApplicationContext();
    		String codNumEvento =	globalVariable.getCodNumEvento();

    	AttendeesParser attendParser=new AttendeesParser();
    	try {
  
    	 Log.v("inizio parse", "attendees");
    	 
    	 SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
    	 // The saved username is keyed per event, with "" as the default, and is passed to the
    	 // parser.
    	 String utente=preferences.getString("username"+globalVariable.getCodNumEvento(), "");
    	
    	// Sends the parser a feed address built from the event code and language, along with
    	// onLine, so the parser can choose its source.
    	listaRelatoris = attendParser.caricaOrdinata("https://events.example/xml/attendeesmeeting.xml?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage(),onLine,getActivity().getApplicationContext(),utente);
    	
    	Log.v("fine parse parse", "attendees");
    	

		} catch (ParserConfigurationException e) {
			 e.printStackTrace();
		} catch (IOException e) {
			 e.printStackTrace();
		} catch (SAXException e) {
			 e.printStackTrace();
		}
    	
    	// Only a null parser result falls back to the serialized "Attendees" file for this event.
    	// When the parser throws, listaRelatoris keeps its previous value.
    	if(listaRelatoris==null){
    		 File mioFile = new File(context.getFilesDir(), "Attendees"+codNumEvento);
				 FileInputStream fileIn = null;
				 try {
					 fileIn = new FileInputStream(mioFile);
				 } catch (FileNotFoundException e1) {
					 e1.printStackTrace();
				 }
				 
				 ObjectInputStream objectInput = null;
				try {
					objectInput = new ObjectInputStream(fileIn);
				} catch (StreamCorruptedException e1) {
					 e1.printStackTrace();
				} catch (IOException e1) {
					 e1.printStackTrace();
				}
				
				try {
					
					try {
						listaRelatoris=(List<Attendee>)objectInput.readObject();
						
					} catch (OptionalDataException e) {
						 e.printStackTrace();
					} catch (IOException e) {
						 e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					 e.printStackTrace();
				}		
    	}
    	
  
    	// The first header is the first letter of the first raw attendee's surname, taken before
    	// filtering. If that attendee is later skipped, the header can stand with no rows below
    	// it.
    	int a=0;
    	Attendee primo=new Attendee();
        	if(listaRelatoris.size()>0)
		{temp=listaRelatoris.get(0).getSurname().substring(0,1);
		}
		listaRelatori.add(temp);
    	while(a<listaRelatoris.size())
    		{primo= new Attendee();
    		primo = listaRelatoris.get(a);
    		
    		String getMeeting=primo.getMeetingAv();
    		String gethide=primo.getHide();
    		
    		// Only attendees with the meeting flag "1" and the hide flag "0" are shown.
    		if((getMeeting.equals("1"))&& (gethide.equals("0")))
    		{
    		// Headers follow the raw order, so the grouping only works if the parser returns the
    		// list sorted by surname.
    		if(primo.getSurname().startsWith(temp))
    		listaRelatori.add(primo);	
    		else{
			temp=primo.getSurname().substring(0,1);
				listaRelatori.add(temp);	
			
				listaRelatori.add(primo);	
			}

    		}
    		a++;
    	
    		}

    	// A copy, so that search rebuilds, which replace listaFiltrata, never change
    	// listaRelatori.
    	listaFiltrata= new ArrayList(listaRelatori);

    	
         return true;
        }
        
        /**
         * Runs on the UI thread after doInBackground and builds the adapter from listaFiltrata.
         */
        @Override
        protected void onPostExecute(Object result)
        {
            AnimateFirstDisplayListener lista =new AnimateFirstDisplayListener();
			adapter = new AttendeeAdapter();
									
			   
			for (int i = 0;i<listaFiltrata.size();i++) {
				
				
				Object oggetto =listaFiltrata.get(i);
				
				if(oggetto instanceof Attendee){
				Attendee prima = (Attendee) oggetto;
				
				// Overwritten by every attendee that has exhibitors, so the banner uses the first
				// exhibitor of the last such attendee in list order.
				if(prima.getEspositori().size()>0)
				
				espositore=(Espositore)prima.getEspositori().get(0);
				
				adapter.addItem(prima);
				
				}else		
				{
				String temp2=(String)oggetto;
				adapter.addSeparatorItem(temp2);
				}
			
		    }


			// With no exhibitor there is no banner, and the list only gets an 80-pixel bottom
			// margin for the bar.
			if(espositore==null)
		       { 

		    //Definiamo la ListView e il suo contenitore per i margini
		    pLista = (ListView) rootView.findViewById(android.R.id.list);
			ViewGroup.MarginLayoutParams margini=(ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			margini.setMargins(0, 0, 0, 80);


		                                }    
			else{

				
		            // Online with a non-empty banner URL: the image listener adds the button when
		            // the image arrives, and the list moves down by the scaled banner height + 65.
		            if(onLine==true&&!espositore.getUrl().equals("")){
		            	int heightappunto=((60)*configurazione.getAppHeigth())/(1136);
				    	
		            	Context oContext = context;
		        		
		            			
		            	ImageView agendaButton = new ImageView(oContext);
		            	

		            	imageLoader.displayImage(espositore.getUrl(), agendaButton, options, lista);
		                
		                pLista = (ListView) rootView.findViewById(android.R.id.list);
						ViewGroup.MarginLayoutParams margini=(ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			
						//Spostiamo la listView con i margini
						margini.setMargins(0, heightappunto+65, 0, 0);
		            
		      }
		            
		            else{
						// Offline or without a URL: a plain button, an icon and the exhibitor's
						// name are added, and the list moves down by 30 scaled units + 95 (125 at
						// an app height of 1136).
						int heightappunto=((30)*configurazione.getAppHeigth())/(1136);
						
			            	Context oContext = context;
			        		
			            	ImageButton agendaButton = new ImageButton(oContext);
			            	                      
			            	agendaButton.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(246, 242, 242),Color.rgb(246, 242, 242)}));
			        		
			        		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
					        lp.addRule( RelativeLayout.ALIGN_BOTTOM );
					        agendaButton.setOnClickListener(goSponsor( agendaButton));
					        agendaButton.setLayoutParams(lp);
					        
			             	
			        		 lp.leftMargin = 0;
			                 lp.topMargin = 90;
			                 lp.addRule( RelativeLayout.ALIGN_BOTTOM );
					       
					        lp.width = configurazione.getAppWidth();
					        lp.height = heightappunto+90;
					        agendaButton.setLayoutParams(lp);

		                View separa1 = new View(getActivity());
		                RelativeLayout layoutScheda = (RelativeLayout) rootView.findViewById(R.id.layout);
		
						        layoutScheda.addView(agendaButton);
					
						  ImageView logoutente=new ImageView(oContext);
					        
					        RelativeLayout.LayoutParams lplogo = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
					        lplogo.addRule( RelativeLayout.ALIGN_BOTTOM );
					        lplogo.leftMargin = 20;
					        lplogo.topMargin = 90;
					        lplogo.width =50;
					        lplogo.height =50;
					        logoutente.setLayoutParams(lplogo);
					        int logopartecipante=getResources().getIdentifier( getActivity().getPackageName()+":drawable/iconag6", null, null );
					        logoutente.setImageResource(logopartecipante);
					        layoutScheda.addView(logoutente);
							
							TextView nomeUtente = new TextView(oContext);
							RelativeLayout.LayoutParams lpnomeutente = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
							lpnomeutente.addRule( RelativeLayout.ALIGN_BOTTOM );
							lpnomeutente.leftMargin = 80;
							lpnomeutente.topMargin = 95;
							 lpnomeutente.width =200;
						        lpnomeutente.height =50;
								nomeUtente.setLayoutParams(lpnomeutente);
								
								nomeUtente.setText(espositore.getName());
								nomeUtente.setTextColor(Color.rgb(85, 85, 85));
								layoutScheda.addView(nomeUtente);

		                
		                pLista = (ListView) rootView.findViewById(android.R.id.list);
						ViewGroup.MarginLayoutParams margini=(ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			
						//Spostiamo la listView con i margini
						margini.setMargins(0, heightappunto+95, 0, 0);

		            }
		        }
                 
       
        // Set after the banner work so that the dialog is dismissed only once the list has its
        // data.
        setListAdapter(adapter);
        
        dialog.dismiss();
            GlobalClass globalVariable=(GlobalClass)getActivity().getApplicationContext();
                                }

        
    }
	
	/**
	 * Reads espositore when tapped rather than when the listener is built, wraps it in a
	 * CellaTabella and opens SchedaEspositore with the extra "espositore".
	 */
	View.OnClickListener goSponsor(final ImageButton agendaButton) {
  
		  return new View.OnClickListener() {  
		    public void onClick(View v) {  
		    	
		    	
		    	CellaTabella scheda=new CellaTabella(0, null, null, null, null, null, null, null, null,null);
				
				final Espositore ninfo=espositore;
				Context oContext = getActivity().getBaseContext();
		    	 cnlIntent = new Intent(oContext, SchedaEspositore.class);
	    	
                scheda.setEspositore(ninfo);
	                
		    	cnlIntent.putExtra("espositore",scheda);
		    	
		    	startActivityForResult(cnlIntent,0);
		
		    	
		    } 
		  }; 
		}

 /**
  * Caches a row's child views in the row's tag so recycled rows skip findViewById; header rows
  * fill only textView.
  */
 public static class ViewHolder {
       
        public ImageView image;
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
    }
 
 
 /**
  * Does nothing; taps on list rows reach onListItemClick.
  */
 @Override
 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
	 
 }
 
 /**
  * Holds header strings and attendees in one list and records header positions in mSeparatorsSet,
  * so getItemViewType can tell the two apart.
  */
 class AttendeeAdapter extends BaseAdapter {
     private static final int TYPE_ITEM = 0;
     private static final int TYPE_SEPARATOR = 1;
     private static final int TYPE_SEPARATOR2 = 2;
     /**
      * Must equal the number of types getItemViewType can return (0 and 1) so the ListView
      * recycles each row only into a view of the same layout.
      */
     private static final int TYPE_MAX_COUNT = 2;

     private ArrayList mData = new ArrayList();
     private LayoutInflater mInflater;
     /**
      * `new CaricaImmagineRel()` builds the inner listener class, which gives attendee photos a
      * first-time fade-in.
      */
     ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
     protected ImageLoader imageLoader2 = ImageLoader.getInstance();
     private TreeSet mSeparatorsSet = new TreeSet();

     public AttendeeAdapter() {
         mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

   
     public void cleardata() {
    	    mData.clear();
       }
  
     public void addItem(final Attendee item) {
         mData.add(item);
         notifyDataSetChanged();
     }
     

     /**
      * The position is recorded right after the add, so it is the header's own index, e.g. 0 for
      * the first header.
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
     
    
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
    	 
        // Attendee photos use a placeholder for loading, empty and failed URIs, with caching on
        // and a rounded displayer.
        optionsrel = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder) // resource or drawable
		.showImageForEmptyUri(R.drawable.placeholder) // resource or drawable
		.showImageOnFail(R.drawable.placeholder) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
	
		.displayer(new RoundedBitmapDisplayer(90)) // rounded corners
		.build();
 
        	 ViewHolder holder = null;

         int type = getItemViewType(position);
         System.out.println("getView " + position + " " + convertView + " type = " + type);
         // A recycled convertView already has the layout for this type, so only a new view is
         // inflated and given a holder.
         if (convertView == null) {
             holder = new ViewHolder();
             switch (type) {
             case ITEM_VIEW_TYPE_SEPARATOR:
            	 holder = new ViewHolder();
                 convertView = mInflater.inflate(R.layout.separator_list_item, null);
                 holder.textView = (TextView)convertView.findViewById(R.id.description);
                 break;
           
             case ITEM_VIEW_TYPE_VIDEO:
                	 holder = new ViewHolder();
                	 
                	 convertView = mInflater.inflate(R.layout.speaker_cella_attendee,null);
                	 holder.image=(ImageView) convertView.findViewById(R.id.imageView1);
        
                	 holder.textView =(TextView)convertView.findViewById(R.id.orario);
                	 holder.textView2 =(TextView)convertView.findViewById(R.id.location);
                	 holder.textView3 =(TextView)convertView.findViewById(R.id.indirizzo);
                    break;

             }
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder)convertView.getTag();
         }
         
         switch (type) {
         case ITEM_VIEW_TYPE_SEPARATOR:
        	String separatore = (String)mData.get(position);
         
         	holder.textView.setText(separatore);
				
			break;
       
         case ITEM_VIEW_TYPE_VIDEO:
         	 Attendee prima = (Attendee)mData.get(position);
         	StoredFiles routeFile =new StoredFiles();
            
                 // Displays the photo with the rounded options; the listener fades in each URL the
                 // first time it loads.
                 imageLoader.displayImage(prima.getUrl(), holder.image, optionsrel, caricaImageRelListener);
            
                 holder.textView.setText(prima.getSurname()+" "+prima.getName());	

            	 // Cleared first because recycled rows keep text from an earlier attendee.
            	 holder.textView2.setText("");
            	 holder.textView3.setText("");
            	 // Role and company: both present gives "role-company", and one present gives just
            	 // that one; with neither, textView2 stays empty.
            	 if(!(prima.getRuoloazienda().equals(""))||  (!(prima.getNomeazienda().equals(""))))
      			{
            	 if(prima.getRuoloazienda().equals("") || prima.getNomeazienda().equals(""))
            	 {
            		 if(!(prima.getRuoloazienda().equals("")))
            			 holder.textView2.setText(prima.getRuoloazienda());
            		 else
            			 holder.textView2.setText(prima.getNomeazienda());
            	 }
            	 else
            		 holder.textView2.setText(prima.getRuoloazienda()+"-"+prima.getNomeazienda());
            	 
      			
            	 // Location: city and country give "City (Country)", country only gives
            	 // "(Country)", city only gives the city, and neither leaves the field empty.
            	 if((!(prima.getCitta().equals("")))&&(!(prima.getPaese().equals("")))){
                 	holder.textView3.setText(prima.getCitta()+ " ("+prima.getPaese()+")");
                 }
                	 else if(!(prima.getCitta().equals("")) || !(prima.getPaese().equals(""))) {
                     	 if((prima.getCitta().equals("")&&((!(prima.getPaese().equals("")))))){
                         	holder.textView3.setText("("+prima.getPaese()+ ")");}
                     	else
                     		holder.textView3.setText(prima.getCitta());
                	 }
            	 }else
                        
                        //Cella quando non c'e' nome azienda e ruolo azienda
              		{
                      	// Uses the same location rules as the branch with company data.
                      	if((!(prima.getCitta().equals("")))&&(!(prima.getPaese().equals(""))))
                         	holder.textView3.setText(prima.getCitta()+ " ("+prima.getPaese()+")");
                      	else if(!(prima.getCitta().equals("")) || !(prima.getPaese().equals(""))) {
                          	 if((prima.getCitta().equals("")&&((!(prima.getPaese().equals("")))))){
                              	holder.textView3.setText("("+prima.getPaese()+ ")");}
                      		else
                      			holder.textView3.setText(prima.getCitta());
                      	}

              		}
            	 
             
         	
         default:
        	
         }
         return convertView;
     }

	private ImageLoadingListener CaricaImmagineRel() 
	{
		return null;
	}

     /**
      * Fades in each photo URI over 500 ms the first time it loads for this adapter; a search
      * builds a new adapter, so its photos fade in again.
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
 }
 }
