/*
 * Lists the current event's places of category "Room" and can show a sponsor banner along the
 * bottom of the screen. onCreateView inflates the layout, records connectivity in onLine, shows a
 * progress dialog and starts FillDataTask. That task runs an attendee lookup and reads the
 * serialized type list and day list from files named with the event code. Its onPostExecute then
 * filters places into a ListAdapter and into listaFiltrata, lays out the banner, sets the adapter
 * and asks it to load the sponsor image. AnimateFirstDisplayListener adds that image to the layout
 * once it loads and sets caricato.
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
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public  class ProgrammaLuoghi extends ListFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Reused by each goSponsor click to hold the intent that opens SchedaEspositore.
	 */
	public Intent cnlIntent = null;
	Bundle bundle = null;
	/**
	 * Set in onCreateView from the active network before FillDataTask starts; read by the task, by
	 * onPostExecute and by caricaImmagine.
	 */
	boolean onLine = false;
	Place passPlace=null;
	/**
	 * Becomes true in AnimateFirstDisplayListener once a bitmap loads; after that caricaImmagine
	 * does not load the sponsor image again.
	 */
	boolean caricato = false;
	ViewHolder holdersponsor = null;
	private ProgressDialog dialog;
	 private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	    private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_SEPARATOR + 1;
	/**
	 * The exhibitor taken from the type list in onPostExecute; if it is non-null the banner is
	 * built, and goSponsor reads it at click time.
	 */
	Espositore espositore = null;
	
	
	/**
	 * Built in onCreateView and passed to the image loader by caricaImmagine.
	 */
	DisplayImageOptions options;
	GlobalClass configurazione=null;
	/**
	 * Replaced by FillDataTask with the list read from the "ProgrammaLuoghi"+event code file; it
	 * stays empty if that file can't be read.
	 */
	List<Giorno> listaGiorno = new ArrayList<Giorno>();
	/**
	 * Replaced by FillDataTask with the list read from the "mappe"+event code file; it stays empty
	 * if that file can't be read.
	 */
	List<Type> listaType = new ArrayList<Type>();// lista di tipo oggetto/evento	
	List listaConfig = null;
	/**
	 * Places in the same order as they were added to the adapter, because onPostExecute adds each
	 * place to both together; onListItemClick relies on this to map a list position to a Place.
	 */
	List<Place> listaFiltrata=new ArrayList<Place>();
	View rootView=null;
	
	List<Place> listaFiltrata2=new ArrayList<Place>();
	int heightscreen, widthscreen,titlebarheight,navbarheight,stabarheight;
	/**
	 * Application context set in onCreateView; FillDataTask casts it to GlobalClass, so it must be
	 * set before the task runs.
	 */
	Context context=null;
	private ListView pLista = null;
	private EditText filterText = null;
	private ListAdapter adapter = null;

	private ImageButton btn_back=null;

	/**
	 * On each resume, tells the global application object to stop monitoring and ranging, then
	 * requests its configuration; the returned value is not used.
	 */
	@Override
	public void onResume(){
		super.onResume();
		GlobalClass globalVariable = (GlobalClass) getActivity()
				.getApplicationContext();
		globalVariable.stoppamonitor();
		globalVariable.stopparanging();
		globalVariable.getConfigurazione();
	}
	@Override
	public void onStart(){
		super.onStart();
		GlobalClass b = (GlobalClass)getActivity().getApplicationContext();
		b.getConfigurazione();
	}

	@Override
	public void onStop(){
		super.onStop();		
	};	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		configurazione=(GlobalClass)getActivity().getApplicationContext();

		// Shows the cell background colour while loading, for an empty URI and on failure, and
		// caches in memory and on disk; a RoundedBitmapDisplayer radius of 0 keeps square corners.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella)
		.showImageForEmptyUri(R.color.sfondo_cella)
		.showImageOnFail(R.color.sfondo_cella)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		rootView = inflater.inflate(R.layout.locations, container, false);

				// A null configuration sends the user to MainActivity with "prossimavista" set to
				// "0"; otherwise the list is built.
				if(configurazione==null){
					Context context = getActivity().getBaseContext();
					Intent appIntent = new Intent(context, MainActivity.class);
					appIntent.putExtra("prossimavista", "0");
					startActivityForResult(appIntent, 0);
				}else{
					GlobalClass b = (GlobalClass)getActivity().getApplicationContext();

					// Bottom buttons are drawn by BottoniBassi only when at least one is
					// configured.
					if(b.getTotBtn()>0){
						BottoniBassi bottoniB = new BottoniBassi();
						bottoniB.creaBottoniBassi(rootView, getResources(), getActivity());
					}
					context = getActivity().getApplicationContext();					
					ConnectivityManager conMgr = (ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

					// onLine must be set before fill.execute(), because the background step and
					// onPostExecute both read it.
					if (netInfo != null && netInfo.isConnectedOrConnecting()){
						onLine = true;
					}
					else onLine = false;	
					// Indeterminate dialog; onPostExecute dismisses it after the adapter is set.
					dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
					FillDataTask fill=new FillDataTask();							
					fill.execute();	

					final GlobalClass g = (GlobalClass)getActivity().getApplicationContext();	
					g.setMenuPrecendente("");
					// The update check runs only when asked for and online. It reads a cached
					// string stored under "localprog"+event code; if that read fails, file stays
					// null and is passed as null to CheckUpdate.
					if (g.getAskU() == true && onLine){				
						String codevento = "";		
						String filename="";
						String file=null;
						try{
							codevento = g.getCodNumEvento();				
							filename="localprog"+codevento;
							file=(String)InternalStorage.readObject(context, filename);				
						}catch(IOException e){				
							e.printStackTrace();
						}catch(ClassNotFoundException e){
							e.printStackTrace();
						}
						CheckUpdate ca = new CheckUpdate(context,onLine,(getFragmentManager()), file,getActivity());
						ca.CheckVal();					
					}				
				}	
				
					GlobalClass b = (GlobalClass)getActivity().getApplicationContext();
				
				
		return rootView;

	}

	/**
	 * Splits on any of the delimiter characters and drops empty tokens, for example "1-5-3" with
	 * "-" gives {"1","5","3"} and "1--3" gives {"1","3"}; an empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer(String subject, String  delimiters)  {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while(strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());	    
		return arrLis.toArray(new String[0]);
	}

	/**
	 * Lays out totbtn image buttons side by side along the bottom of R.id.layout. Each is
	 * wW/totbtn wide and hH*80/800 high, so with width 720, height 1280 and 4 buttons each is 180
	 * by 128, at left offsets 0, 180, 360 and 540. totbtn must be above zero, because the width
	 * division would throw on zero.
	 */
	private void creaBottoniBassi(final View rootView) {

		GlobalClass g = (GlobalClass)getActivity().getApplicationContext();
		final int red= g.getR();
		final int green= g.getG();
		final int blue= g.getB();

		int nb = g.getNavBarHeigth();
		int wW= g.getAppWidth();
		int hH= g.getAppHeigth();
		int sta= g.getStatusBarHeigth();
		int totbtn=g.getTotBtn();

		int altezza_img = (hH*80)/800;
		int larg_img = wW/totbtn;
		int x_img=0;

		// The list's bottom margin is set to the button height so the last rows are not covered by
		// the buttons.
		for(int i=0; i < totbtn; i++){
			final ListView pLista = (ListView) rootView.findViewById(android.R.id.list);	
			((ViewGroup.MarginLayoutParams) pLista.getLayoutParams()).setMargins(0, 0, 0,  altezza_img);

			ImageButton icona = new ImageButton(getActivity());		
			// The i-th dash-separated code picks the icon; the configured code string must hold at
			// least totbtn codes or the index is out of range.
			String codice_img = SplitUsingTokenizer (g.getConfigurazione().getCodiciBtn(), "-")[i];	
			int resID;
			// Code "5" is drawn highlighted, with a white icon on the theme colour; every other
			// code gets a grey icon on a dark background.
			if(codice_img.equals("5") ){
				String img = "icona"+codice_img;		  		  
				// Resolves the drawable "icona"+code by name; a missing drawable yields id 0.
				resID = this.getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + img, null, null);
				icona.setColorFilter(Color.argb(255, 255,255,255));
				icona.setImageResource(resID);
				GradientDrawable gd = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] {Color.rgb(red,green,blue),Color.rgb(red,green,blue) });
				gd.setStroke(1, Color.rgb(red,green,blue));				  
				icona.setBackgroundDrawable(gd);

			}else{
				String img = "icona"+codice_img;		  		  
				resID = this.getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + img, null, null);
				icona.setColorFilter(Color.argb(255, 190,190,190));
				icona.setImageResource(resID);
				GradientDrawable gd = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] {Color.rgb(37,39,42),Color.rgb(37,39,42) });
				gd.setStroke(1, Color.rgb(37,39,42));			  
				icona.setBackgroundDrawable(gd);

			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT,  
					RelativeLayout.LayoutParams.WRAP_CONTENT );
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.leftMargin = x_img;
			x_img= x_img +larg_img;
			// The top margin puts the button just above the navigation bar: app height minus
			// navigation bar, status bar and button height.
			lp.topMargin = hH-nb-sta-altezza_img;
			lp.width= larg_img;
			lp.height= altezza_img;

			// The tag carries the code so the click listener can pass it on as the next view.
			icona.setTag(codice_img);
			icona.setOnClickListener(getOnClickDoSomething(icona));
			icona.setLayoutParams(lp);

			View view = new View(getActivity());			

			RelativeLayout rel1 = (RelativeLayout) rootView.findViewById(R.id.layout);	
			rel1.addView(icona);


		}		
	}
	/**
	 * Returns a listener that sets the button to the theme colour; the LTGRAY call is overridden
	 * by the next line. It then starts MainActivity with the button's tag code as "prossimavista".
	 */
	View.OnClickListener getOnClickDoSomething( final ImageButton btn){

		return new View.OnClickListener(){  

			public void onClick(View v) {  
				GlobalClass g = (GlobalClass)getActivity().getApplicationContext();
				final int R= g.getR();
				final int G= g.getG();
				final int B= g.getB();
				String btn_tocca = (String)btn.getTag();
				btn.setBackgroundColor(Color.LTGRAY);
				btn.setBackgroundColor(Color.rgb(R,G,B));
				System.out.println(btn_tocca);
				Context context = getActivity().getBaseContext();
				Intent appIntent = new Intent(context, MainActivity.class);
				appIntent.putExtra("prossimavista", btn_tocca);	
				startActivityForResult(appIntent, 0);					
			}  
		}; 
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View v, final int position, long id) {
		
		
	}
	/**
	 * Maps the tapped position to listaFiltrata and opens MainActivity on view "1" with that Place
	 * as "mappa", marking "pLuoghi" as the origin; Place must be serializable or parcelable for
	 * putExtra to accept it.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
	
		Place pp = listaFiltrata.get(position);
		Intent appIntent = new Intent(context, MainActivity.class);
		appIntent.putExtra("prossimavista", "1"); 
		appIntent.putExtra("mappa", pp); 				
		appIntent.putExtra("pLuoghi", "pLuoghi"); 
		startActivityForResult(appIntent, 0);			
				        
	}
	
	
	
	/**
	 * Returns a listener that wraps the current espositore in a CellaTabella and opens
	 * SchedaEspositore with it as the "espositore" extra.
	 */
	View.OnClickListener goSponsor( final ImageButton btn){

		return new View.OnClickListener(){  

			public void onClick(View v) {  
				CellaTabella cel = new CellaTabella(0, null, null, null, null, null, null, null, null, null); 
				Espositore lev = espositore;			 
				Context context = getActivity().getBaseContext(); 	
				
				cnlIntent = new Intent(context , SchedaEspositore.class);
				cel.setEspositore(lev);
				cnlIntent.putExtra("espositore", cel);				 
				startActivityForResult(cnlIntent, 0);				
			}  
		}; 
	}
	
	
	/**
	 * Loads data off the main thread into listaType and listaGiorno; onPostExecute then builds the
	 * list on the main thread.
	 */
	class FillDataTask extends AsyncTask{		

		@Override
		protected Object doInBackground(Object... params) {	
			final GlobalClass g = (GlobalClass)context;
			
			AttendeesParser ap = new AttendeesParser();
			try {
				Log.v("inizio parse", "attendees");
				 // The user name from the stored login data becomes the search query; with no
				 // login data the query is empty.
				 logData re = g.getLogData(context);			
					PreferenceManager.getDefaultSharedPreferences(context).getString("authentication", "");
					String name2 = "";
					if(re!=null){		
						re.getGogoId();
						name2 = re.getUser();
					}	
					// Fetches at most one attendee (page 1, limit 1) for the current event and
					// language, passing the encoded name and credentials plus onLine; a parse or
					// I/O failure is only logged, and loading continues.
					ap.caricaOrdinata("https://manage.agenda-server.example/xml/attendee_research.xml?event_id="+g.getCodNumEvento()+"&lang="+g.getLanguage()+"&page=1&limit=1&q="+Uri.encode(name2)+"&token="+g.getTokenStaff()+"&psw="+Uri.encode(g.getPswUser())+"&user="+Uri.encode(g.getUserId_2()),onLine,getActivity().getApplicationContext(),name2);
				
				Log.v("fine parse parse", "attendees");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			
			
			MappeParser mp = new MappeParser();
			
			ObjectInputStream mappainputStream = null;
			FileInputStream mappafile = null;
			
			
			String codevento = g.getCodNumEvento();
			// Each step below runs only if the previous one produced a stream, so a missing or
			// corrupt file leaves listaType unchanged.
			File mappaext = new File(context.getFilesDir(), "mappe"+codevento);	
			try {
				mappafile = new FileInputStream (mappaext);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}					

			try {
				if (mappafile != null)
					mappainputStream = new ObjectInputStream(mappafile);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				try {
					if (mappainputStream != null)
						listaType = (List<Type>) mappainputStream.readObject();	
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}			
			
			
			ObjectInputStream programmaInputStream = null;
			FileInputStream file2 = null;		
		
			// Same guarded sequence as for the map file, filling listaGiorno from the schedule
			// file.
			File programma = new File(context.getFilesDir(), "ProgrammaLuoghi"+codevento);	
			try {
				file2 = new FileInputStream (programma);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}					

			try {
				if (file2 != null)
					programmaInputStream = new ObjectInputStream(file2);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				try {
					if (programmaInputStream != null)
						listaGiorno = (List<Giorno>) programmaInputStream.readObject();	
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// The result is ignored by onPostExecute.
			return true;
		}
		
		
		protected void onPostExecute(Object result) {
			// The fragment may be detached by the time loading ends; with no activity, nothing is
			// built.
			if (getActivity() == null) {
				return;
			}
			final GlobalClass globalVariable = (GlobalClass) getActivity()
					.getApplicationContext();

			AnimateFirstDisplayListener animateFirstListener= new AnimateFirstDisplayListener();
			Context baseContext = getActivity().getBaseContext(); 		

			ListAdapter adapter = new ListAdapter(baseContext);
			
			for (int l = 0; l < listaType.size(); l++){
				Type pt = listaType.get(l);				
				List<Sala> listaUnita = new ArrayList<Sala>(); 
				List<Sala> listaSuite = new ArrayList<Sala>(); 
				// espositore is overwritten for every type with exhibitors, so the first exhibitor
				// of the last such type is the one kept.
				if(pt.getEspositori().size()>0){
					espositore = (Espositore) pt.getEspositori().get(0);
				}								
				List<Place> lista = listaType.get(l).getPlaces();
				for(int i =0; i < lista.size();i++){
					Place p = lista.get(i);						
					String pa = p.getNome();			
					Giorno giorno3 = null;
					// Marks the place as found when any room of any day has the same name; break
					// leaves only the room loop, so later days are still scanned.
					for(int b =0; b < listaGiorno.size(); b++){
						giorno3 = listaGiorno.get(b);
						List<Sala> salaDaVerificare = giorno3.getSale();

						for(int g2 =0;g2 < salaDaVerificare.size(); g2++){
							Sala s = salaDaVerificare.get(g2);
							String luogo = s.getDescluogo();
							String ida = s.getName();
							if (ida.equals(pa)){
								p.setFindplace(true);
								break;

							}	
						}			
					}
					
					String type = p.getCategoria();
					// Only places of category "Room" can be listed; others are skipped.
					if(type.equals("Room")){
					// A hide value of "0" lists the place straight away.
					if(p.getHide().equals("0")){
						adapter.addItem(p);	
						listaFiltrata.add(p);
					}
					else{
						 // A place with any other hide value is listed only if the user's profile
						 // has a relation whose location code, prefixed with "m", equals the
						 // place's map code; for example codlocation "12" matches "m12". The break
						 // stops after the first match so the place is added once.
						 AttendeesParser ap2 = new AttendeesParser();
						 List<RelazioneAttendees> lrel=new ArrayList<RelazioneAttendees>();
						 Attendee a2=new Attendee();
						 logData re = globalVariable.getLogData(context);			
							PreferenceManager.getDefaultSharedPreferences(context).getString("authentication", "");
							String name = "";
							if(re!=null){		
								re.getGogoId();
								name = re.getUser();
							}		

						a2=ap2.getProfile(getActivity().getApplicationContext(), name, globalVariable.getCodNumEvento());
						if(a2!=null){
							 lrel=a2.getRelazioni();
							if(lrel.size()>0){
								for(int g2 =0;g2 < lrel.size(); g2++){
									RelazioneAttendees rel=lrel.get(g2);
									String pa2 = "m"+rel.getCodlocation();
									if(pa2.equals(p.getGogomap())){										
										adapter.addItem(p);	
										listaFiltrata.add(p);
										break;
									}
									
									
								}
							}
							
						}
					
					}
					
				}//caso se categoria sala è Room
			}
		}
			
	
			// Arranges the banner area and the list margins according to whether an exhibitor was
			// found.
			if(espositore!=null){
				
				// Online with an image URL, the list's top margin is h+80 with h =
				// 60*appHeight/1136, so 140 at height 1136; the image itself is added later by
				// AnimateFirstDisplayListener.
				if (onLine == true && !espositore.getUrl().equals("")){
					int h = 60*configurazione.getAppHeigth()/1136;
					
					pLista = (ListView) rootView.findViewById(android.R.id.list);	
					((ViewGroup.MarginLayoutParams) pLista.getLayoutParams()).setMargins(0, h+80, 0,  80);
				}else{
					// Offline or without a URL, a text banner is built instead with h =
					// 30*appHeight/1136, so the margin is 110 at height 1136. It is a full-width
					// button that opens the exhibitor, with an icon and the exhibitor's name on
					// it.
					int h = 30*configurazione.getAppHeigth()/1136;				
					ImageButton openimg = new ImageButton(context);
					GradientDrawable gd1 = new GradientDrawable(
			        		GradientDrawable.Orientation.BOTTOM_TOP,
			        		new int[] {Color.rgb(246,242,242),Color.rgb(246,242,242) });
					openimg.setBackgroundDrawable(gd1);							
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams( 
							RelativeLayout.LayoutParams.WRAP_CONTENT,  
							RelativeLayout.LayoutParams.WRAP_CONTENT );
					lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
					openimg.setOnClickListener(goSponsor(openimg)); 
					openimg.setLayoutParams(lp1);
					lp1.leftMargin = 0;
					lp1.topMargin = 0;	
					lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
					lp1.width=configurazione.getAppWidth();
					lp1.height=h+80;
					openimg.setLayoutParams(lp1);
					View view = new View(getActivity());
					
					RelativeLayout rel1 = (RelativeLayout) rootView.findViewById(R.id.layout);	
					rel1.addView(openimg);
					ImageView img= new ImageView(context);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
							RelativeLayout.LayoutParams.WRAP_CONTENT,  
							RelativeLayout.LayoutParams.WRAP_CONTENT );
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					
					lp.leftMargin=20;
					lp.topMargin=10;
					lp.width=50;
					lp.height=50;
					img.setLayoutParams(lp);	

					int resID = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + "iconag6", null, null);		

					img.setImageResource(resID);

					rel1.addView(img);
					TextView textView=new TextView(context);
					
					lp = new RelativeLayout.LayoutParams( 
							RelativeLayout.LayoutParams.WRAP_CONTENT,  
							RelativeLayout.LayoutParams.WRAP_CONTENT );
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
					lp.leftMargin=80;
					lp.topMargin=15;
					lp.width=200;
					lp.height=50;
					textView.setLayoutParams(lp);
					textView.setText(espositore.getName());
					textView.setTextColor(Color.rgb(85,85,85));
					rel1.addView(textView);
					
					pLista = (ListView) rootView.findViewById(android.R.id.list);	
					((ViewGroup.MarginLayoutParams) pLista.getLayoutParams()).setMargins(0, h+80, 0,  80);
				}
			}else{
				// With no exhibitor only the bottom margin of 80 is kept.
				pLista = (ListView) rootView.findViewById(android.R.id.list);	
				((ViewGroup.MarginLayoutParams) pLista.getLayoutParams()).setMargins(0, 0, 0,  80);
			}
							
			// The adapter is set before the dialog closes; the image load starts last and finishes
			// asynchronously.
			setListAdapter(adapter);			
			dialog.dismiss();
									
				adapter.caricaImmagine();

		}
	}
	
	  /**
	   * Holds a mixed list of Place rows and Type separators; mSeparatorsSet stores the positions
	   * that are separators.
	   */
	  class ListAdapter extends BaseAdapter {
		 
		    private static final int TYPE_ITEM = 0;
		    private static final int TYPE_SEPARATOR = 1;	
		    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		    protected ImageLoader imageLoader = ImageLoader.getInstance();
		    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		    private ArrayList mData = new ArrayList();
		    /**
		     * Off-screen target for the image loader; the visible banner is a new ImageView
		     * created in AnimateFirstDisplayListener.
		     */
		    ImageView imageView =new ImageView(context);
		 
		    private TreeSet mSeparatorsSet = new TreeSet();
		 
		    private LayoutInflater mInflater;
		 
		    public ListAdapter(Context context) {
		        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		       
		    }
		    /**
		     * Loads the sponsor image only if it hasn't loaded yet, an exhibitor exists, the
		     * device is online and the URL is non-empty.
		     */
		    public void caricaImmagine(){
		    	if(!caricato){
		    		if (espositore!=null && onLine==true && !espositore.getUrl().equals("")){
				    	int h0 = 60*configurazione.getAppHeigth()/1136;
				    	Log.i("MyActivity", "caricaimmagine");	
				        imageLoader.displayImage(espositore.getUrl(), imageView, options, animateFirstListener); 
		    	}
		    		}	    	
		    }

		    public void addItem(final Place item) {
		        mData.add(item);
		        notifyDataSetChanged();
		    }
		    
		    /**
		     * The separator's position is its index right after adding, which getItemViewType
		     * checks later.
		     */
		    public void addSeparatorItem(final Type item) {
		        mData.add(item);
		        // save separator position
		        mSeparatorsSet.add(mData.size() - 1);
		        notifyDataSetChanged();
		    }
		 
		    @Override
		    public  int getItemViewType(int position) {
		        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		    }
		 
		    @Override
		    public  int getViewTypeCount() {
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
		     * A new row is inflated for its view type only when no view is recycled, and the
		     * holder is stored in its tag. Because getViewTypeCount reports two types, ListView
		     * recycles only views of the same type, so the cast holder matches the layout.
		     */
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        ViewHolder holder = null;
		        final int type = getItemViewType(position);
		        System.out.println("getView " + position + " " + convertView + " type = " + type);
		        if (convertView == null) {
		            holder = new ViewHolder();
		            switch (type) {
		                case TYPE_ITEM:
		                	final GlobalClass g = (GlobalClass)context;
		                	convertView = mInflater.inflate(R.layout.programmaorario_cella_filtro, null);		                    
		    				 
		                    holder.textView = (TextView)convertView.findViewById(R.id.location);
		                    // Item text is drawn in the theme colour from the global application
		                    // object.
		                    holder.textView.setTextColor(Color.rgb(g.getR(),g.getG(),g.getB()));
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
		            	final Place place = (Place) mData.get(position); 
		            	holder.textView.setText(place.getNome());
		                break;
		            case TYPE_SEPARATOR:
		            	final Type piano = (Type) mData.get(position); 
		                holder.textView.setText(piano.getType());
		                break;
		        }
		      
		        return convertView;
		    }	
		}

	    /**
	     * getView uses only textView.
	     */
	    public static   class ViewHolder {
			public TextView  textView , textView2 , textView3 , textView4;
			 public ImageView image1;
		}
	    
	    /**
	     * When a bitmap loads, sets caricato, fades in the loader's target view over 500 ms and
	     * records the URI. It then adds a new full-width ImageView showing the bitmap at the
	     * bottom of R.id.layout.
	     */
	    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    	final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    	@Override
	    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	    		if (loadedImage != null) {
	    			ImageView imageView = (ImageView) view;

	    	        Log.i("MyActivity", "immaginecaricata");
	    			boolean firstDisplay = !displayedImages.contains(imageUri);
	    			caricato=true;
	    			 FadeInBitmapDisplayer.animate(imageView, 500);
	    	    	  	displayedImages.add(imageUri);
	    	    	  	
	    	    	  	ImageView img= new ImageView(context);
	    	    	  	
	    	    	  	  
	    	    	  	// Same formula as the list margin in the online branch, so at height 1136
	    	    	  	// the image is 140 high.
	    	    	  	int h0 = 60*configurazione.getAppHeigth()/1136;
	    	    	  	img.setImageBitmap(loadedImage);
	    	    	  	GradientDrawable gd1 = new GradientDrawable( GradientDrawable.Orientation.BOTTOM_TOP,
								new int[] {Color.rgb(246,242,242),Color.rgb(246,242,242) });					
	    	    	  	img.setBackgroundDrawable(gd1);
	    	    	  	img.setAdjustViewBounds(true);
	    	    	  	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
	    	    					RelativeLayout.LayoutParams.WRAP_CONTENT,  
	    	    					RelativeLayout.LayoutParams.WRAP_CONTENT );
	    	    			
	    	    	  	lp.leftMargin = 0;
		    			lp.topMargin = 0;					
		    			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		    			
	    	    	  	
	    	        	lp.width = configurazione.getAppWidth();
	    	    					
	    	        	lp.height = h0+80;
	    	    					
	    	        	img.setLayoutParams(lp);
	    	        	View vi = new View(getActivity());
	    	        	RelativeLayout rel = (RelativeLayout) rootView.findViewById(R.id.layout);	
	    	    		rel.addView(img);
	    	    		
	    	    		int heightBitmap=loadedImage.getHeight();
	    	    		int widthBitamp=loadedImage.getWidth();

	    	    		// The bitmap's height when scaled to the app width, for example width 720
	    	    		// and a 1440x200 bitmap give scale 0.5 and height 100.
	    	    		float scala=(float)configurazione.getAppWidth()/(float)widthBitamp;
	    	    		float heigth=(float)heightBitmap*scala;
	    	    		int heigthOK=Math.round(heigth);
	    			}
	    		}
	    
}

}
