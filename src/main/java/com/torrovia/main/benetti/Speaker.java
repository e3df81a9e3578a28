/*
 * Shows the event's speakers as a list grouped under surname-initial headings, with an optional
 * sponsor banner above it. In onCreateView, FillDataTask reads the speakers serialized under the
 * app's files directory, interleaves a String heading before each run of equal initials, and
 * onPostExecute turns that mixed list into RelatoreAdapter rows and sets the list margins for one
 * of three banner layouts. Each search keystroke rebuilds the grouped list from listaRelatori and
 * swaps in a new adapter. listaFiltrata always holds exactly what the adapter shows, so a tapped
 * position indexes it directly to open a speaker or the sponsor detail screen.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelatoriParser;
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
 * Speaker taps reach onListItemClick, which looks the position up in listaFiltrata and ignores
 * heading rows.
 */
public class Speaker extends ListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Replaced by a new instance after the initial load and again on every search keystroke.
	 */
	private RelatoreAdapter adapter;
    /**
     * Shown in onCreateView just before FillDataTask starts, and dismissed in onPostExecute once
     * the adapter is attached.
     */
    private ProgressDialog dialog;
    private EditText filterText = null;
    private ListView pLista;
    /**
     * Holds the intent most recently built for either the speaker detail screen or the sponsor
     * detail screen.
     */
    public Intent cnlIntent = null;
    // ITEM_VIEW_TYPE_COUNT is the number of view types (the separator is also a type)
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private ImageButton btn_back;
    /**
     * Assigned each time getView runs; caricaimmagine passes whatever value it holds to the image
     * loader for the sponsor image.
     */
    DisplayImageOptions optionsrel;
	/**
	 * Row view references; getView creates a new holder and a new row for every call and stores
	 * the holder as the row's tag.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public ImageView image;
		public TextView iniziali;
		public int position;
	}
	/**
	 * Recomputed from the active network in onCreateView and onResume; it gates the online sponsor
	 * banner and the update check.
	 */
	boolean onLine=false;
	Bundle bundle=null;
    Context context=null;
    DisplayImageOptions options;
    View rootView=null;
    /**
     * The sponsor for the banner: onPostExecute sets it to the first exhibitor of the last
     * speaker, in list order, that has any exhibitors, and leaves it null if none has one.
     */
    Espositore espositore=null;
    /**
     * Read in onCreateView from "listaDownload" plus the event code; it stays an empty list when
     * the file is missing or unreadable.
     */
    List<StoredFiles> listaDownload =new ArrayList<StoredFiles>();
    GlobalClass configurazione=null;
	/**
	 * Complete grouped list built once by FillDataTask: String headings interleaved with Relatore
	 * objects. Every search filters from this list, so earlier searches never narrow later ones.
	 */
	List listaRelatori = new ArrayList();
    /**
     * The grouped list currently on screen; its indexes match adapter positions one to one.
     */
    List listaFiltrata = new ArrayList();
    /**
     * Speakers exactly as deserialized. Grouping only merges consecutive equal initials, so if the
     * stored order is not by surname the same heading can appear more than once.
     */
    List<Relatore> listaRelatoris=new ArrayList<Relatore>();
    /**
     * caricaimmagine requests the sponsor image only while this is false.
     */
    boolean caricato=false;
    /**
     * Flat list of the speakers matching the current search, without headings.
     */
    List<Relatore> listaFiltrata2 = new ArrayList<Relatore>();

	/**
	 * Loads and groups the speakers off the main thread, then builds the adapter and banner layout
	 * on the main thread.
	 */
	class FillDataTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... args) {
			RelatoriParser parser=new RelatoriParser();

            // The event code picks the file, "relatori" plus the code, inside the app's private
            // files directory; context must already be set by onCreateView.
            String codNumEvento=((GlobalClass) context).getCodNumEvento();
            ObjectInputStream ois = null;
            File file = new File(context.getFilesDir(), "relatori"+codNumEvento);

            FileInputStream is = null;
            // Each step catches its own exception and leaves its stream null, so a missing or
            // corrupt file leaves listaRelatoris as the empty list and the list shows a single
            // empty heading.
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    ois = new ObjectInputStream(is);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                try {
                    if (ois != null)
                        listaRelatoris = (List<Relatore>) ois.readObject();
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


            // Example: surnames Bianchi, Brun, Costa give ["B", Bianchi, Brun, "C", Costa]. A
            // heading is added even for an empty input, and initials are compared
            // case-sensitively, so "b" and "B" form separate groups.
            String constText = "";
            if (listaRelatoris.size() > 0) {
                constText = iniziale(listaRelatoris.get(0).getSurname());
            }
            listaRelatori.add(constText);

            for (Relatore relatore: listaRelatoris) {
                if(iniziale(relatore.getSurname()).equals(constText))
                     listaRelatori.add(relatore);
                else
                {
                    constText = iniziale(relatore.getSurname());
                    listaRelatori.add(constText );
                    listaRelatori.add(relatore);

                }

            }
			// Copied so that later search rebuilds of listaFiltrata leave listaRelatori untouched.
			listaFiltrata = new ArrayList(listaRelatori);

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The fragment may have been detached while the task ran; returning here avoids
			// touching views or resources of a missing activity.
			if (getActivity() == null)
				return;
			adapter=new RelatoreAdapter();
			int cur = 0;
			GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
			int scarpa=applicationContext.getAppHeigth();
			// Both sizes scale linearly from an 800-pixel reference height with integer division:
			// a height of 1136 gives altezza 113 (90880/800) and topagg 71.
			int altezza=scarpa*80/800;
			int topagg=scarpa*50/800;
			// Rows are added in list order, so the adapter's heading positions match the indexes
			// of the String entries in listaFiltrata.
			while (cur < listaFiltrata.size()) {
				Object filtrato=listaFiltrata.get(cur);
				
				if(filtrato instanceof Relatore){
					Relatore rel= (Relatore) filtrato;
					// espositore is overwritten for each speaker with exhibitors, so the last such
					// speaker wins.
					if(rel.getEspositori().size()>0)
					{
					espositore=(Espositore) rel.getEspositori().get(0);
					}
					adapter.addItem(rel);
				}
				
				else {
					String item= (String) filtrato;
					adapter.addSeparatorItem(item);
				}

				cur++;
				
			}

			
			// Three layouts: with no sponsor only a bottom margin is set; with a sponsor, online
			// and a non-empty URL, a top gap is left for the image banner that
			// AnimateFirstDisplayListener adds later; otherwise a text-and-icon button is built
			// right away.
			if(espositore!=null)
			{
			Resources resources = context.getResources(); 
		    // check if device needs the extra space for the nav bar 
		    int navBarHeightId =	resources.getIdentifier("navigation_bar_height", "dimen", "android"); 
		    int navBarShowId = resources.getIdentifier("config_showNavigationBar", "bool", "android"); 
		    boolean navBarShow=navBarShowId >0 && resources.getBoolean(navBarShowId);		 
		    Boolean shouldShowNavigationBar = Boolean.TRUE; 
		    
		    int navBarHeight=0;
		    // The bar height is only counted when the platform reports the bar as shown; it is
		    // subtracted from the list's top margin below.
		    if((navBarShow==true)&& (navBarHeightId>0))
		    {
		    	navBarHeight= resources.getDimensionPixelSize(navBarHeightId);
		    } 
		    
		    //se c'è internet
			if(onLine==true && (!espositore.getUrl().equals("")))
			{
			// Banner height scales from a 1136-pixel reference: a height of 1920 gives 115200/1136
			// = 101, and with topagg 120 the top margin is 221 minus the nav bar height.
			int altsponsor= (configurazione.getAppHeigth()*60)/1136;
			pLista = (ListView) rootView.findViewById(android.R.id.list);
			ViewGroup.MarginLayoutParams mlp= (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
			mlp.setMargins(0,topagg+altsponsor-navBarHeight,0,altezza);}
			//NON ce Web
			else
			{
				// The offline banner uses half the online ratio, so a height of 1136 gives 30 and
				// the button is 120 pixels tall at a top offset of 90.
				int altsponsor= (configurazione.getAppHeigth()*30)/1136;
						ImageButton btn;
							btn = new ImageButton(context);
			      
				btn.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
		                new int[]{Color.rgb(246,242,242), Color.rgb(246,242,242)}));
				//registro il listener al click la classe è sotto
				RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				    RelativeLayout.LayoutParams.WRAP_CONTENT,
				    RelativeLayout.LayoutParams.WRAP_CONTENT);
				 llp.addRule(RelativeLayout.ALIGN_BOTTOM);
				// The click opens the sponsor detail screen for whatever espositore holds when the
				// button is tapped.
				btn.setOnClickListener(goSponsor(btn));
				btn.setLayoutParams(llp);
				llp.leftMargin = 0;
				llp.topMargin = 90;
	            llp.addRule(RelativeLayout.ALIGN_BOTTOM);
				llp.width = configurazione.getAppWidth();
				llp.height = altsponsor+90;
				// Applied again after the margins and size were changed so the button picks up the
				// final values.
				btn.setLayoutParams(llp); //causes layout update
				
				
				View ruler = new View(getActivity());
				RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
				relativeLayout.addView(btn);
			       ImageView imageView = new ImageView(context);
			        
					RelativeLayout.LayoutParams wcf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
		            wcf.addRule(RelativeLayout.ALIGN_BOTTOM);
		          
	                wcf.leftMargin = 20;
					wcf.topMargin = 90;
					wcf.width = 50;
		            wcf.height = 50;
		            imageView.setLayoutParams(wcf);
		            // The icon is looked up by name at run time, so renaming the drawable only
		            // surfaces here, when the banner is drawn.
		            int id=getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+"iconag6" , null, null);
		       imageView.setImageResource(id);
		            relativeLayout.addView(imageView);
		            
					TextView textView = new TextView(context);
			        
					RelativeLayout.LayoutParams wcf2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
		            wcf2.addRule(RelativeLayout.ALIGN_BOTTOM);
		          
	                // The name text sits to the right of the 50-pixel icon that starts at left 20,
	                // and five pixels lower than the button's top offset.
	                wcf2.leftMargin = 80;
					wcf2.topMargin = 95;
					wcf2.width = 200;
			        wcf2.height = 50;
			        textView.setLayoutParams(wcf2);
			        textView.setText(espositore.getName());
			        textView.setTextColor(Color.rgb(85,85,85));
			        relativeLayout.addView(textView);
				
				pLista = (ListView) rootView.findViewById(android.R.id.list);
				ViewGroup.MarginLayoutParams mlp= (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
				// The list starts below the offline banner: the banner height plus a 95-pixel
				// offset, minus the nav bar height.
				mlp.setMargins(0, altsponsor+95-navBarHeight, 0, altezza);
			}
			}
			else
			{
				pLista = (ListView) rootView.findViewById(android.R.id.list);
				ViewGroup.MarginLayoutParams mlp= (ViewGroup.MarginLayoutParams) pLista.getLayoutParams();
				mlp.setMargins(0, 0, 0, altezza);
			}
			 // The adapter is attached before the dialog is dismissed; the sponsor image request
			 // is made only when a sponsor was found, and caricaimmagine applies further checks.
			 setListAdapter(adapter);
			dialog.dismiss();
			if(espositore!=null)			
			adapter.caricaimmagine();
			}
			
			}

	
	@Override
	public void onResume(){
		super.onResume();
		// Everything here, including the update check, runs only when the application already
		// holds a configuration.
		GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
		if(applicationContext.getConfigurazione()!=null)
			{
		ConnectivityManager connMgr = (ConnectivityManager) 
		          getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		      
		        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
		        	onLine=true;
		        
		        } else {
		        	onLine=false;
		        	
		        }
	
		// Because == binds tighter than &, this reads getAskU() & (onLine == true); both sides are
		// always evaluated.
		if(applicationContext.getAskU() & onLine ==true)
  	  	{  String val=null;
  	  	try {
				String codNumEvento=applicationContext.getCodNumEvento();
	  		  // Reads the stored value for "localprog" plus the event code; on any read failure
	  		  // val stays null and is passed to CheckUpdate as null. context must already be set
	  		  // by onCreateView.
	  		  Object data = InternalStorage.readObject(context,"localprog"+codNumEvento);
	  		val = (String) data;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

  	  	CheckUpdate check = new CheckUpdate(context,onLine,getFragmentManager(),val, getActivity());
  	  	check.CheckVal();	
  	  	}
	
		}}

	@Override
	public void onStart(){
		super.onStart();
		GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
		 applicationContext.getConfigurazione();
		 
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.sfondo_cella ) // resource or drawable
		.showImageForEmptyUri(R.color.sfondo_cella ) // resource or drawable
		.showImageOnFail(R.color.sfondo_cella ) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		
		
		GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
		if(applicationContext!=null)
		{
		// A pending refresh flag of "1" is reset to "0" before MainActivity is launched and the
		// host activity finished; execution still continues and builds this view.
		if(applicationContext.getRefreshguest()!=null)
		if(applicationContext.getRefreshguest().equals("1"))
		{
		applicationContext.setRefreshguest("0");
		Intent magicIntent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
    	this.startActivityForResult(magicIntent, 0); 
    	this.getActivity().finish();
		}
		}
		configurazione=(GlobalClass)getActivity().getApplicationContext() ;
		ObjectInputStream ois = null;
		String codNumEvento=applicationContext.getCodNumEvento();
		// Same read pattern as FillDataTask: each failure is printed and leaves listaDownload as
		// the empty list.
		File file = new File(getActivity().getApplicationContext().getFilesDir(),"listaDownload"+codNumEvento);
		
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (is != null)
				ois = new ObjectInputStream(is);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			try {
				if (ois != null)
					listaDownload = (List<StoredFiles>) ois.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Inflated before any findViewById call below, and returned even on the redirect path.
		rootView = inflater.inflate(R.layout.speaker, container, false);
		// Without a configuration the fragment redirects to MainActivity with "prossimavista" set
		// to "0" and returns the bare layout, without starting the loader or the search box.
		if(configurazione==null)
		{
			 Context mContext = getActivity().getBaseContext();
	            Intent mIntent = new Intent(mContext, MainActivity.class);
	            mIntent.putExtra("prossimavista","0");
				this.startActivityForResult(mIntent, 0);
		}
		else
		{
		// The bottom button bar is created only when the configuration reports at least one
		// button.
		if(configurazione.getTotBtn()>0)
		{
			BottoniBassi bbassi=new BottoniBassi();
			bbassi.creaBottoniBassi(rootView, getResources(), getActivity());
		}
		
		
        // Must be assigned before FillDataTask runs and before any RelatoreAdapter is built, since
        // both use context.
        context=this.getActivity().getApplicationContext();
	   	 ConnectivityManager connMgr = (ConnectivityManager) 
	    	          getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    	      
	    	        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
	    	        	onLine=true;
	    	        
	    	        } else {
	    	        	onLine=false;
	    	        	
	    	        }
	   	 // Shown before the task starts so that onPostExecute always has a dialog to dismiss.
	   	 dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
			new FillDataTask().execute();
			
			
			
			filterText = (EditText) rootView.findViewById(R.id.searchbox);
		      // Only onTextChanged does work; each keystroke refilters the full list from scratch.
		      filterText.addTextChangedListener(new TextWatcher() {

		          public void afterTextChanged(Editable s) {
		  	    	
		    
		        }
		          public void beforeTextChanged(CharSequence s, int start, 
		              int count, int after) {

		          }

		          public void onTextChanged(CharSequence s, int start, 
		        		  int before, int count) {
		        	  if(!s.equals(""))
		        	  {
		        	  listaFiltrata2=new ArrayList<Relatore>();
						listaFiltrata2.clear();
							for(int i = 0; i < listaRelatori.size(); i++){
								Object object;
			                 	object = listaRelatori.get(i);
			                 	if(object instanceof Relatore) {
			                	Relatore relatore= (Relatore) object;
			                	   // A field matches when its lower-cased text or its raw text
			                	   // contains the typed text. Example: "ros" matches "Rossi"
			                	   // through the lower-cased form and "Ros" through the raw form,
			                	   // but "ROS" matches neither.
			                	   if ((relatore.getSurname().toLowerCase().contains(s))
					                     		|| (relatore.getName().toLowerCase().contains(s))
					                     		|| (relatore.getPaese().toLowerCase().contains(s))
					                     		|| (relatore.getCitta().toLowerCase().contains(s))
					                     		|| (relatore.getNomeazienda().toLowerCase().contains(s))
					                     		|| (relatore.getRuoloazienda().toLowerCase().contains(s))
					                     		|| relatore.getSurname().contains(s)|| (relatore.getName().contains(s))
			                     		|| (relatore.getPaese().contains(s))
			                     		|| (relatore.getCitta().contains(s))
			                     		|| (relatore.getNomeazienda().contains(s))
			                     		|| (relatore.getRuoloazienda().contains(s))
			                     )
			                 {   
			                	listaFiltrata2.add(relatore);
		            }}}
	            // Regroups the matches with the same heading rule as FillDataTask; no matches
	            // still produce one empty heading row.
	            listaFiltrata = new ArrayList();
	            List<Relatore> listaRelatori2=listaFiltrata2;
	            listaFiltrata.clear();
	            String nuovalettera="";
	            if (listaRelatori2.size() > 0) {
	           nuovalettera = iniziale(listaRelatori2.get(0).getSurname());
	            }
	            listaFiltrata.add(nuovalettera);
	            for (Relatore relatore: listaRelatori2) {
	                if(iniziale(relatore.getSurname()).equals(nuovalettera))
	                     listaFiltrata.add(relatore);
	                else
	                {
	                	nuovalettera = iniziale(relatore.getSurname());
	                	listaFiltrata.add(nuovalettera);
	                    listaFiltrata.add(relatore);

	                }

	            }

					// A fresh adapter replaces the old one, so its heading positions match the new
					// listaFiltrata that onListItemClick reads.
					adapter= new RelatoreAdapter();
					int cur=0;
		            while (cur < listaFiltrata.size()) {
		            	Object filtrato=listaFiltrata.get(cur);
		            	if(filtrato instanceof Relatore){
		            		Relatore rel= (Relatore) filtrato;
		            		adapter.addItem(rel);
		            		}
		            	else {
		            		String item= (String) filtrato;
		            		adapter.addSeparatorItem(item);
		            	}
		    	
		            	
		            	cur++;
		            }
		            
					
					setListAdapter(adapter);
					adapter.notifyDataSetChanged();
		          }
		          }
		         });	
		}
		return rootView;
		
	}
	 /**
	  * Returns the first character, or "" for an empty surname; a null surname throws
	  * NullPointerException.
	  */
	 private static String iniziale(String cognome) {
		 return cognome.length() > 0 ? cognome.substring(0, 1) : "";
	 }

	 /**
	  * Every character of delimeters is a separator and empty tokens are dropped: "a,,b" with ","
	  * gives ["a", "b"].
	  */
	 public static String[] SplitUsingTokenizer(String subject, String delimeters) {
		  ArrayList result = new ArrayList(subject.length());
		  StringTokenizer tokener = new StringTokenizer(subject, delimeters);

		  while (tokener.hasMoreTokens()) {
		    result.add(tokener.nextToken());
		  }

		  return (String[]) result.toArray(new String[0]);
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow listaFiltrata, which mirrors the adapter; heading rows hold Strings and
		// are ignored.
		Object object = listaFiltrata.get(position) ;
		if(object instanceof String)
		return;
		 
		 // The speaker is wrapped in a CellaTabella and passed to SchedaRelatore as the "relatore"
		 // extra.
		 CellaTabella contenuto = new CellaTabella(0,null,null,null,null,null,null,null,null,null,null);
	     Relatore relatore = (Relatore) object ; 
		 Context mContext = getActivity().getBaseContext();
		
		cnlIntent = new Intent(mContext, SchedaRelatore.class);
		contenuto.setRelatore(relatore);
		cnlIntent.putExtra("relatore",contenuto);
		this.startActivityForResult(cnlIntent, 0);
        
	 }

	/**
	 * The adapter's field of the same name instantiates the nested listener class, not this
	 * method.
	 */
	public ImageLoadingListener CaricaImmagineRel() {
		return null;
	}

	// shows the sponsor banner once its image has been loaded
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs already handled; a second completed load of the same URI neither fades in again nor
		 * adds a second banner.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	    @Override
           public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	    	// A failed load with no bitmap adds no banner, and the list keeps the top gap reserved
	    	// in onPostExecute.
	    	if (loadedImage != null) {
               ImageView imageView = (ImageView) view;
               
               GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
   			int scarpa=applicationContext.getAppHeigth();
   			// Same 800-pixel scaling as onPostExecute, so the banner is placed at topagg and is
   			// altsponsor plus altezza tall.
   			int altezza=scarpa*80/800;
   			int topagg=scarpa*50/800;
               
               boolean firstDisplay = !displayedImages.contains(imageUri);
              
               if (firstDisplay ) {
                   // view is the off-screen placeholder that caricaimmagine passed in; the bitmap
                   // itself is shown on the new button below.
                   FadeInBitmapDisplayer.animate(imageView, 500);
                   displayedImages.add(imageUri);
                   
     		  	ImageButton btn;
     			btn =new ImageButton(context);
    		 	int altsponsor= (configurazione.getAppHeigth()*60)/1136;
            
     		 	
     			btn.setImageBitmap(loadedImage);
     		btn.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
     	                new int[]{Color.rgb(246,242,242), Color.rgb(246,242,242)}));
     			
     			btn.setAdjustViewBounds(true);
     			//registro il listener al click la classe è sotto
     			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
     			    RelativeLayout.LayoutParams.WRAP_CONTENT,
     			    RelativeLayout.LayoutParams.WRAP_CONTENT);
  	
     			llp.leftMargin = 0;
     			llp.topMargin = topagg;
     	        llp.addRule(RelativeLayout.ALIGN_BOTTOM);
     			llp.width = configurazione.getAppWidth();
     			llp.height = altsponsor+altezza;
     			
     			// Tapping the banner opens the sponsor detail screen through goSponsor.
     			btn.setOnClickListener(goSponsor(btn));
     			btn.setLayoutParams(llp); //causes layout update
     			
     			
     			View ruler = new View(getActivity());
     			RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
     			relativeLayout.addView(btn);
     			
     		    	// Scales the image height to the app width: a 540x200 image on a 1080-wide app
     		    	// gives factor 2.0 and a height of 400.
     		    	int height=loadedImage.getHeight();
             	int width=loadedImage.getWidth();
             	float final_width= configurazione.getAppWidth();
             	float h_float=final_width/((float)width);
             		float h_int = (float)height;
             	float y=h_float*h_int;
     			int altezzar = Math.round(y);
     		 	
                 }
     		  
           }
       }
   }

	/**
	 * Rows are either Relatore items or String headings in mData; mSeparatorsSet holds the heading
	 * positions, which getItemViewType uses to pick the row type.
	 */
	class RelatoreAdapter extends BaseAdapter {
		private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_SEPARATOR2 = 2;
        /**
         * Matches the two types getItemViewType can return, TYPE_ITEM and TYPE_SEPARATOR.
         */
        private static final int TYPE_MAX_COUNT = 2;
        /**
         * One listener shows the sponsor banner and the other fades in speaker photos.
         */
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    	ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
    	protected ImageLoader imageLoader2 = ImageLoader.getInstance();
    	protected ImageLoader imageLoader =
		 ImageLoader.getInstance();
		 private ArrayList mData = new ArrayList();
		 /**
		  * Off-screen target for the sponsor image; it is built with context when the adapter is
		  * created, so context must be set by then.
		  */
		 ImageView placeholder=new ImageView(context);
	        /**
	         * Holds Integer positions recorded at insertion time, so they stay valid only while
	         * items are appended in order.
	         */
	        private TreeSet mSeparatorsSet = new TreeSet();
		private LayoutInflater mInflater;

	     public void caricaimmagine(){
	    	 // The request is made only when no banner was loaded yet, a sponsor exists, the
	    	 // device was online at the last check and the sponsor URL is non-empty.
	    	 if(caricato==false && espositore!=null   && onLine==true &&  !espositore.getUrl().equals("")){
	    		 Log.i("MyActivity", "caricaimmagine");
	    		 imageLoader.displayImage(espositore.getUrl(),
	     				placeholder,optionsrel, animateFirstListener);
	    				}
	        }
		public RelatoreAdapter() {
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		  /**
		   * Each add notifies observers, so filling the adapter notifies once per row.
		   */
		  public void addItem(final Relatore object) {
	            this.mData.add(object);
	            notifyDataSetChanged();
	        }
		  public void cleardata(){
			  mData.clear();
		  }

	        /**
	         * Records the index the heading just took: appending "C" to ["B", Bianchi] records
	         * position 2.
	         */
	        public void addSeparatorItem(final String item) {
	            mData.add(item);
	            mSeparatorsSet.add(mData.size() - 1);
	            notifyDataSetChanged();
	        }

	        @Override
	        public int getItemViewType(int position) {
	            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	        }

		@Override
		public int getCount() {
			return this.mData.size();

		}

		@Override
		public Object getItem(int position) {
			return this.mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
	        return TYPE_MAX_COUNT;
	    }

		/**
		 * A new row is inflated on every call, even when a view could be recycled, and optionsrel
		 * is rebuilt each time.
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			ViewHolder viewHolder = new ViewHolder();
			optionsrel= new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.placeholder ) // resource or drawable
			.showImageForEmptyUri(R.drawable.placeholder ) // resource or drawable
			.showImageOnFail(R.drawable.placeholder ) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(90)) // rounded corners
			.build();
			int type = getItemViewType(position);
			// recycled views are not reused
			contentView = null;
	        System.out.println("getView " + position + " " + contentView + " type = " + type);

	        switch (type) {
            case TYPE_ITEM:
				viewHolder = new ViewHolder();
				GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
				// The configuration flag "no" selects the layout without a photo; any other value
				// selects the photo layout with an initials label.
				String strfoto=applicationContext.getFoto();
				if(strfoto.equals("no"))
				{
				  contentView = mInflater.inflate(R.layout.speaker_cella_attendee_nofoto, null);
				  viewHolder.textView = (TextView) contentView.findViewById(R.id.orario);
				  viewHolder.textView2 = (TextView) contentView.findViewById(R.id.location);
				  viewHolder.textView3 = (TextView) contentView.findViewById(R.id.indirizzo);
				}
				else
                {
				 contentView = mInflater.inflate(R.layout.speaker_cella_attendee, null);
				  viewHolder.image = (ImageView) contentView.findViewById(R.id.imageView1);
				  viewHolder.textView = (TextView) contentView.findViewById(R.id.orario);
				  viewHolder.textView2 = (TextView) contentView.findViewById(R.id.location);
				  viewHolder.textView3 = (TextView) contentView.findViewById(R.id.indirizzo);
				  viewHolder.iniziali= (TextView) contentView.findViewById(R.id.iniziali);
                }
            break;
           
            case TYPE_SEPARATOR:
                viewHolder = new ViewHolder();
                contentView = mInflater.inflate(R.layout.separator_list_item, null);
                viewHolder.textView = (TextView) contentView.findViewById(R.id.description);
                break;
        }
            contentView.setTag(viewHolder);
            switch (type) {
            case TYPE_ITEM:

					Relatore relatore = (Relatore) this.mData.get(position);
					GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
				
					String ruoloazienda;
			        String nomeazienda;
					// No-photo rows: the first line is "Surname Name"; the second line shows the
					// location only when both role and company are empty.
					if((applicationContext.getFoto().equals("no"))){
						viewHolder.textView.setText(relatore.getSurname()+ " " + relatore.getName());
						 ruoloazienda = relatore.getRuoloazienda();
				         nomeazienda = relatore.getNomeazienda();
					if(ruoloazienda.equals("") && nomeazienda.equals(""))
					{
				     
						// Location text: both parts give "Roma (Italia)", only a country gives
						// "(Italia)", and only a city gives "Roma".
						if((!relatore.getCitta().equals("")) && (!relatore.getPaese().equals("")))
						{
							viewHolder.textView2.setText(relatore.getCitta()+" ("+relatore.getPaese()+")");
						}
						else
						if((!relatore.getCitta().equals("")) || (!relatore.getPaese().equals("")))
						{
						if((relatore.getCitta().equals("")) && (!relatore.getPaese().equals("")))
						{
						viewHolder.textView2.setText("("+relatore.getPaese()+")");} 
						else
						viewHolder.textView2.setText(relatore.getCitta());
						}
				          	
					}
					else
					{
				     
				     
					// With an empty role and a company, only the company is shown; otherwise both
					// are joined with a dash, so role "CEO" and empty company give "CEO-".
					if(relatore.getRuoloazienda().equals("") && !relatore.getNomeazienda().equals(""))
					{
						if(!relatore.getRuoloazienda().equals(""))
							viewHolder.textView2.setText(relatore.getRuoloazienda());
						else
							viewHolder.textView2.setText(relatore.getNomeazienda());
					}
					else
						viewHolder.textView2.setText(relatore.getRuoloazienda()+"-"+relatore.getNomeazienda());
		
						// The third line uses the same location format as above.
						if(!(relatore.getCitta().equals("") || relatore.getPaese().equals("")))
						{
							viewHolder.textView3.setText(relatore.getCitta()+" ("+relatore.getPaese()+")");
						}
						else{if (!(relatore.getCitta().equals("")))
						{
							viewHolder.textView3.setText(relatore.getCitta());
						}
						else
						if (!(relatore.getPaese().equals("")))
						{
							viewHolder.textView3.setText("("+relatore.getPaese()+")");
						}
						}
				
					}
						
					
				    }
				     else
				     {
			         StoredFiles stored= new StoredFiles();
            		int i=1;
            		if(listaDownload.size()>0)
            			while ((i<listaDownload.size()) 	&& !(listaDownload.get(i).getTarget().equals(relatore.getUrl())))//è contenuta la mia url?
							i++;
					String url = relatore.getUrl();
					
					// A non-empty URL hides the initials label and loads the photo; otherwise an
					// initials disc is drawn.
					if(!relatore.getUrl().equals("") && (relatore.getUrl()!=null)) {
					viewHolder.iniziali.setVisibility(View.GONE);
					imageLoader.displayImage(relatore.getUrl(),
								viewHolder.image,optionsrel, caricaImageRelListener);	
					}
					else
					{
						
						viewHolder.image.setImageResource(R.drawable.trasparente);
						
						  GradientDrawable shape = new GradientDrawable();
						  
						   float result = 0.0f;
						   float min=0.3f;
						   float max=0.7f;
						   // Picks an opacity in [0.3, 0.7); the check below moves a result that
						   // rounding pushed up to 0.7 down to the float just under it.
						   result  =ThreadLocalRandom.current().nextFloat() * (max - min) + min;
						   if(result>=max)
						    result = Float.intBitsToFloat(Float.floatToIntBits(max) - 1);
						    
						    BigDecimal rounded = new BigDecimal(Float.toString(result));
						    // Rounding half-up to one decimal gives 0.3 to 0.7: 0.46 becomes 0.5
						    // and 0.65 becomes 0.7.
						    rounded = rounded.setScale(1, BigDecimal.ROUND_HALF_UP);
						    result=rounded.floatValue();
						 					
						   viewHolder.image.setAlpha(result);
						  
						  shape.setCornerRadius( 90 );
						  
					  		Configurazione conf = applicationContext.getConfigurazione() ;
					 		// The disc colour comes from the configuration's R, G and B strings; a
					 		// non-numeric value throws NumberFormatException.
					 		int colorR = Integer.parseInt(conf.getR());
					 		int colorG = Integer.parseInt(conf.getG());
					 		int colorB = Integer.parseInt(conf.getB());
					  		shape.setColor(Color.rgb(colorR, colorG, colorB));
					  		viewHolder.image.setBackgroundDrawable(shape);
					  		// Builds the initials from the first letters of name and surname,
					  		// skipping empty parts: "Anna" and "Rossi" give "AR".
					  		String nomeimageview="";
					  		if(!relatore.getName().equals(""))
					  		nomeimageview = relatore.getName().substring(0, 1);
					     	String rest="";
					     	if(!relatore.getSurname().equals(""))
							 rest = relatore.getSurname().substring(0, 1);
							nomeimageview +=rest;
					  		viewHolder.iniziali.setText(nomeimageview);
					  		viewHolder.iniziali.setTextColor(Color.WHITE);
				   	
					  		viewHolder.position = position;
					   	
					  		}
						 // Photo rows use the same name and company text as the no-photo rows, but
						 // with a different location rule below.
						 viewHolder.textView.setText(relatore.getSurname()+ " " + relatore.getName());
					     ruoloazienda = relatore.getRuoloazienda();
					     nomeazienda = relatore.getNomeazienda();
						if(ruoloazienda.equals("") && nomeazienda.equals(""))
						{
					     
							if((relatore.getCitta().equals("")) && (relatore.getPaese().equals("")))
							{
								 
								
							}
							else
							if((!relatore.getCitta().equals("")) && (!relatore.getPaese().equals("")))
							{
								viewHolder.textView2.setText(relatore.getCitta()+" ("+relatore.getPaese()+")");
							}
							else
							if(!relatore.getCitta().equals(""))
							{
							
								viewHolder.textView2.setText(relatore.getCitta());} 
							else
							if(!relatore.getPaese().equals(""))
							{
						viewHolder.textView2.setText("("+relatore.getPaese()+")");} 
						          	
						}
						else
						{
					     
					     
						if(relatore.getRuoloazienda().equals("") && !relatore.getNomeazienda().equals(""))
						{
							if(!relatore.getRuoloazienda().equals(""))
								viewHolder.textView2.setText(relatore.getRuoloazienda());
							else
								viewHolder.textView2.setText(relatore.getNomeazienda());
						}
						else
							viewHolder.textView2.setText(relatore.getRuoloazienda()+"-"+relatore.getNomeazienda());
			
							// The third line shows the city alone when it is present, so "Roma"
							// and "Italia" give "Roma"; "(Italia)" appears only when the city is
							// empty.
							if(relatore.getCitta().equals("") && (relatore.getPaese().equals("")))
							{
							
							}
							else
							{if (relatore.getCitta().equals(""))
							{
								viewHolder.textView3.setText("("+relatore.getPaese()+")");
								
							}
							else
							{
								viewHolder.textView3.setText(relatore.getCitta());
							}
							
							}
					
						}
					
					 
				     }
                break;
       
            case TYPE_SEPARATOR:
            	
            	// Heading rows show the initial string stored at that position.
            	String testo = (String) this.mData.get(position);
                viewHolder.textView.setText(testo);
                break;
       
		}
                    

		return contentView;
		}

		/**
		 * Fades a photo in only the first time its URI completes within this adapter; since each
		 * search builds a new adapter, photos fade in again after a search.
		 */
		private class CaricaImmagineRel extends SimpleImageLoadingListener {

    		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    	    @Override
               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	    	if (loadedImage != null) {
                   ImageView imageView = (ImageView) view;
                   boolean firstDisplay = !displayedImages.contains(imageUri);
                   if (firstDisplay ) {
                       FadeInBitmapDisplayer.animate(imageView, 500);
                       displayedImages.add(imageUri);
                   }
               }
           }
       }
	
        }
	/**
	 * The button's tag is read as the next-view code and sent to MainActivity as "prossimavista";
	 * the background ends in the configured colour, because the second call overrides the grey.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {  
	    return new View.OnClickListener() {  
	      public void onClick(View v) {  
	          GlobalClass applicationContext = ((GlobalClass) getActivity().getApplicationContext());
		 			int colorR = applicationContext.getR();
		 			int colorG = applicationContext.getG();
		 			int colorB = applicationContext.getB();
	    	  String stringa =(String) b.getTag();
				b.setBackgroundColor(Color.LTGRAY);
				b.setBackgroundColor(Color.rgb(colorR, colorG, colorB));
		   		System.out.println(stringa);
		    	Context mContext = getActivity().getBaseContext();
				Intent mIntent = new Intent(mContext, MainActivity.class);
				mIntent.putExtra("prossimavista",stringa);
				startActivityForResult(mIntent, 0);
	      }
	    };  
	  } 	
   /**
    * Reads espositore when the click happens, not when the listener is created, and passes it to
    * SchedaEspositore inside a CellaTabella as the "espositore" extra.
    */
   View.OnClickListener goSponsor (final ImageButton button) {  
		    return new View.OnClickListener() {  
		      public void onClick(View v)
		      {
		    		CellaTabella contenuto2 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
					  Espositore esp = espositore;
					  Context mContext = getActivity().getBaseContext();
		           
					cnlIntent = new Intent(mContext, SchedaEspositore.class);
		           contenuto2.setEspositore(esp);;
		           cnlIntent.putExtra("espositore", contenuto2 );
		   		Speaker.this.startActivityForResult(cnlIntent, 0);
		      }
		    };
  } 	
}
