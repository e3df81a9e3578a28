/*
 * Shows the current event's locations as a list grouped under category header rows, and opens a
 * direction-selection screen when a location is tapped. onCreateView checks connectivity, shows a
 * progress dialog and starts FillDataTask, which reads the serialized categories and day
 * programmes from the app's files in the background. Its onPostExecute builds ListAdapter and
 * fills listaFiltrata at the same positions, so a list position can be mapped back to its Place.
 * GlobalClass supplies the theme colour, screen sizes and event code, and receives the chosen
 * location. Bottom-bar buttons and a loaded exhibitor image are added as extra views over the same
 * RelativeLayout.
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
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * The list click path goes through onListItemClick; onItemClick from the interface has an empty
 * body.
 */
public class ScanLocation extends ListFragment implements AdapterView.OnItemClickListener {
	private ImageButton btn_back;
	private ListView pLista;
	private ProgressDialog dialog;
    public Intent cnlIntent = null;
    Bundle bundle = null;
    /**
     * Set once in onCreateView from the active network state; it decides whether the update check
     * runs and whether caricaImmagine loads anything.
     */
    boolean onLine =false;
    
    Place passPlace = null;
    
    /**
     * Set to true by AnimateFirstDisplayListener after an image arrives, so later caricaImmagine
     * calls do nothing.
     */
    boolean caricato = false;
    private ListAdapter adapter;
    
    ViewHolder holdersponsor = null;
    
    /**
     * The listener reads ScanLocation.this.espositore when the click happens, not when the
     * listener is created, so it sees the value FillDataTask set last.
     */
    View.OnClickListener goSponsor(final ImageButton btn_back) {
			return new View.OnClickListener() {
			public void onClick(View v) {
				// Only the exhibitor is filled in; the other constructor arguments stay zero or
				// null, and SchedaEspositore receives the object under the "espositore" extra.
				CellaTabella datiprova = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
				
				Espositore espositore = ScanLocation.this.espositore;
				cnlIntent = new Intent(getActivity().getBaseContext(), SchedaEspositore.class);
				datiprova.setEspositore(espositore);
				cnlIntent.putExtra("espositore", datiprova);
				startActivityForResult(cnlIntent, 0);
		}
	 };
	}


    

    @Override
    public void onResume() {
    	super.onResume();
    	GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
    	globalVariable.getConfigurazione();

    }
    
    
    @Override
    public void onStart() {
        super.onStart();

        GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
    	globalVariable.getConfigurazione();
     
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // The dialog is normally dismissed in FillDataTask.onPostExecute, but that returns early
        // once the fragment is detached, so the dialog must also be closed here before the view
        // goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    
    /**
     * These match ListAdapter's TYPE_SEPARATOR and TYPE_ITEM by value (1 and 0), which is why
     * getView can switch on these constants while getItemViewType returns the adapter's own.
     */
    private static final int ITEM_VIEW_TYPE_SEPARATOR	= 1;
    private static final int ITEM_VIEW_TYPE_COUNT		= 2;
    private static final int ITEM_VIEW_TYPE_VIDEO		= 0;
    
    List<Giorno> listaGiorno = new ArrayList<Giorno>();
    List <Type> listaType = new ArrayList<Type>();
    List listaConfig = null;
    
    /**
     * Parallel to the adapter's rows: null at each header position and the Place at each location
     * position, so onListItemClick can index it with the clicked position.
     */
    List<Place> listaFiltrata = new ArrayList<Place>();
    View rootView = null;
    List<Place> listaFiltrata2 = new ArrayList<Place>();
    Context context = null;
    private EditText filterText = null;
    
    int stabarheight;
    int navbarheight;
    int widthscreen;
    int heightscreen;
    int titlebarheight;
    
    /**
     * After FillDataTask this holds the first exhibitor of the last category that has any; it
     * stays null if no category has one.
     */
    Espositore espositore = null;
    
    GlobalClass configurazione = null;
    DisplayImageOptions options ;
    
    
    @Override
    public  View onCreateView (LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
      configurazione = (GlobalClass) getActivity().getApplicationContext();

        // While loading, or when the URI is empty or loading fails, the cell background colour is
        // shown. The bitmap is cached in memory and on disk, and a rounded displayer with radius 0
        // draws square corners.
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
				.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
				.showImageOnFail(R.color.sfondo_cella) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
        	   
        rootView = inflater.inflate(R.layout.locations, container, false);
           
		// Without an application-level GlobalClass the fragment sends the user to MainActivity
		// with view "0" instead of loading data; rootView is still returned, with an empty list.
		if (configurazione == null) {
			Context baseContext = getActivity().getBaseContext();
			Intent cnlIntent = null;
    	    cnlIntent = new Intent(baseContext, MainActivity.class);
    	    cnlIntent.putExtra("prossimavista", "0");
    	    startActivityForResult(cnlIntent, 0);
		}
		else {
			
	        GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
	        
	        int totBtn = globalVariable.getTotBtn();
		    
		    context = getActivity().getApplicationContext();
		    
		    
		    if (globalVariable.getMenuPrecendente().equals("profilo")) {
		    	 ((MainActivity) getActivity()).lockDrawer();
		    }
		    
		    
		    	   // getActiveNetworkInfo returns null when no network is active, so the null
		    	   // check counts that case as offline.
		    	   ConnectivityManager cm =
		    	        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		    	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    	    boolean isConnected = activeNetwork != null &&
		    	                          activeNetwork.isConnectedOrConnecting();
		    	    if (isConnected) {
		    	    	onLine = true;
		    	    }
		    	    
		    	    
		    	    else {
		    	    	  onLine = false;
		    	    }
		    
		    	    
		            // Shown before the task starts and dismissed in FillDataTask.onPostExecute,
		            // or in onDestroyView.
		            dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
		    	    
		    		// The task runs in the background, so the update check below can start before
		    		// the lists are loaded.
		    		new FillDataTask().execute();
		    		
		    				String programmaLocale = null;
		    									
		    									// The update check runs only when GlobalClass asks
		    									// for it and the device is online.
		    									if (globalVariable.getAskU() && onLine) {
		
		    									try {
		    										String codNumEvento = globalVariable.getCodNumEvento();
		    										// The locally saved programme is stored under
		    										// "localprog" plus the event code; if reading fails,
		    										// programmaLocale stays null and CheckUpdate still
		    										// receives it.
		    										programmaLocale = (String) InternalStorage.readObject(context, "localprog" +codNumEvento);
		    									} catch (IOException e) {
		    										e.printStackTrace();
		    									} catch (ClassNotFoundException e) {
		    										e.printStackTrace();
		    									}
		    									
		    									CheckUpdate verifica = new CheckUpdate(context, onLine, getFragmentManager(), programmaLocale, getActivity());
		    									verifica.CheckVal();
		    									}
		}
		
		 GlobalClass gc = (GlobalClass)getActivity().getApplicationContext();
	    
		return rootView;
    	
    }
    
    
    /**
     * StringTokenizer skips empty tokens, so "1--5-" gives {"1","5"}, and an empty subject gives
     * an empty array. The list capacity is the string length, which bounds the token count.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());

	    while(strTkn.hasMoreTokens())
	    arrLis.add(strTkn.nextToken());

	    return arrLis.toArray(new String[0]);
	}
    

	/**
	 * Builds totBtn buttons in a row along the bottom. It needs totBtn above zero and at least
	 * totBtn codes in getCodiciBtn, or the division or the array index fails.
	 */
	private void creaBottoniBassi(View rootView) {
		
		GlobalClass globalVariable = (GlobalClass) getActivity().getApplicationContext();
		int r = globalVariable.getR();
		int g = globalVariable.getG();
		int b = globalVariable.getB();
		
		int navBarHeigth = globalVariable.getNavBarHeigth();
		int methodWidth = globalVariable.getAppWidth();
		int methodHeight = globalVariable.getAppHeigth();
		int stabarHeigth = globalVariable.getStatusBarHeigth();
				
		final int BARHEITH = 80;
		int totBtn = globalVariable.getTotBtn();
		
		int posizionex = 0;	
		
		// Integer division: a width of 1080 and 4 buttons give 270 each, placed at left margins 0,
		// 270, 540 and 810.
		int widthofNewBtn = methodWidth/totBtn;
		
		for (int i = 0; i < totBtn; i++) 
	     {  
			// The list gets an 80-pixel bottom margin, the same as BARHEITH, so the button bar
			// does not cover its last rows; FillDataTask later resets the margin to 0.
			ListView lv = (ListView) rootView.findViewById(android.R.id.list);
			((ViewGroup.MarginLayoutParams) lv.getLayoutParams()).setMargins(0, 0, 0, 80);
			
			 ImageButton btn_back = new ImageButton(getActivity());
			  
	     	Configurazione c = globalVariable.getConfigurazione();
	    	
	    	String listaButton = c.getCodiciBtn();
	    	
	    	// Codes are separated by "-"; code i picks the icon drawable "icona" plus the code,
	    	// looked up by name in this package.
	    	String listaBottoni[] = SplitUsingTokenizer(listaButton,"-");

	    		String nomebutton = listaBottoni[i];
	    		// Button "5" is drawn with a white icon on the theme colour from GlobalClass;
	    		// every other code uses a grey icon on a fixed dark background.
	    		if (nomebutton.equals("5")) {
	    			String iconaBtn = "icona"+nomebutton;
	    			int id2 = getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+iconaBtn, null, null);
	    			btn_back.setColorFilter(Color.argb(255, 255, 255, 255)); //Setting the colour
	    			
	    			btn_back.setImageResource(id2);
		    		
	    			 GradientDrawable drawablenew2 = new GradientDrawable(
				 				GradientDrawable.Orientation.BOTTOM_TOP,
				 				new int[] {Color.rgb(r,g,b), Color.rgb(r,g,b)});
	    			drawablenew2.setStroke(1, Color.rgb(r,g,b));
	    			 btn_back.setBackgroundDrawable(drawablenew2); 
	    		}
	    		else {
	    			String iconaBtn = "icona"+nomebutton;
	    			int id2 = getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+iconaBtn, null, null);
	    			btn_back.setColorFilter(Color.argb(255, 190, 190, 190)); //Setting the colour
	    			
	    			btn_back.setImageResource(id2);
		    		
	    			 GradientDrawable drawablenew2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
	 				 				new int[] {Color.rgb(37,39,42), Color.rgb(37,39,42)});
		    			drawablenew2.setStroke(1, Color.rgb(37,39,42));
		    			 btn_back.setBackgroundDrawable(drawablenew2); 
	    		}
	          
	          RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    params2.addRule(RelativeLayout.ALIGN_BOTTOM);
		    params2.leftMargin = posizionex;
		    posizionex = posizionex + widthofNewBtn;
		    // Puts the bar's top edge BARHEITH pixels above the usable bottom: the app height
		    // minus the navigation bar, the status bar and the bar itself.
		    params2.topMargin= methodHeight - navBarHeigth - stabarHeigth - BARHEITH;
	         
		    params2.width = widthofNewBtn;
		    params2.height = BARHEITH;
	         
		    // The tag carries the button's code to getOnClickDoSomething, which passes it on as
		    // the "prossimavista" extra.
		    btn_back.setTag(nomebutton);
		    btn_back.setOnClickListener(getOnClickDoSomething(btn_back)); 
		    
		    View espandi2 = new View(getActivity());
		    
		    btn_back.setLayoutParams(params2);
	    
		    RelativeLayout l =(RelativeLayout) rootView.findViewById(R.id.layout);
		    
		    l.addView(btn_back);
	     }
	}
	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header rows hold null in listaFiltrata, so positions must line up with the adapter; the
		// null check just below relies on this.
		Place posto = listaFiltrata.get(position);
		
		// le intestazioni di sezione non hanno un luogo associato
		if (posto == null) {
			return;
		}
		
		GlobalClass gv = (GlobalClass)getActivity().getApplicationContext();
		
		// Drops the first character of the map id, so "x42" is stored as "42"; the id needs at
		// least one character or substring throws.
		gv.setIdScanLoc(posto.getGogomap().substring(1, posto.getGogomap().length()));
		
		gv.setScanLocationName(posto.getNome());
		
		cnlIntent = null;
		cnlIntent = new Intent(getActivity().getBaseContext(), ScanSelezionaVerso.class);
		cnlIntent.putExtra("nomeLuogo", posto.getDescrizione());
		
		startActivityForResult(cnlIntent, 0);

		return; 
	}

	
	/**
	 * Caches a row's views in its tag so findViewById runs only when a row is inflated; both row
	 * types use textView.
	 */
	public static class ViewHolder {
		public TextView textView;
		public ImageView image1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

	}

	/**
	 * Rows come in two kinds: Type headers, whose positions are kept in mSeparatorsSet, and Place
	 * items. Row order is the order of the addSeparatorItem and addItem calls.
	 */
	class ListAdapter extends BaseAdapter {
		
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = 2;
		
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Holds positions, not objects, so it stays right only while items are appended and never
		 * removed or inserted.
		 */
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;
		private ArrayList mData = new ArrayList();
		 ImageView imageView = new ImageView(context);

		public ListAdapter(Context context) {
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Loads the exhibitor image only when none has loaded yet, an exhibitor is set, the device
		 * is online and the URL is not empty. The result arrives in AnimateFirstDisplayListener,
		 * which sets caricato.
		 */
		public void caricaImmagine() {
    		if ( !caricato ) {
    			if (espositore!=null)
  	    			if (onLine)
  	    				if (!espositore.getUrl().equals("")) {
	  			        	int screenHeigth = configurazione.getAppHeigth();
				      		// 60 times the height is divided as integers before the float
				      		// conversion: a height of 1920 gives 115200 / 1136 = 101.
				      		float prop = (60*screenHeigth)/1136;
	  			    		
	  			    				Log.i("MyActivity","caricaimmagine");
	  			    		            
	  			    		            imageLoader.displayImage(espositore.getUrl(), imageView, options, animateFirstListener);
    							      }
				    				}
    							}
    					

		public void addItem(final Place item) {
			mData.add(item);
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
			// Any position not recorded as a header is a place row.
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
			System.out.println("getView " + position + " " + convertView
					+ " type = " + type);

			// Each view type is inflated only on first use; recycled views come back with the same
			// type, because getViewTypeCount tells the ListView there are two.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				// Place rows use the theme colour from GlobalClass for their text.
				case ITEM_VIEW_TYPE_VIDEO:
					GlobalClass gv = (GlobalClass) context;
					 convertView = mInflater.inflate(R.layout.location_cella_luoghi_scan,
								null);
					 
					 holder.textView = (TextView) convertView.findViewById(R.id.location);
					 
							holder.textView.setTextColor(Color.rgb(gv.getR(), gv.getG(), gv.getB()));

					break;
				
				case ITEM_VIEW_TYPE_SEPARATOR:
					convertView = mInflater.inflate(R.layout.separator_list_item,
							null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					break;

				default:
					break;
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs on every call, new or recycled, so the text always matches the item at
			// this position.
			switch (type) {
			case ITEM_VIEW_TYPE_VIDEO:
				 Place uscitaListaFiltrata = (Place) mData
						.get(position);

				holder.textView.setText(uscitaListaFiltrata.getNome());
				
				break;

			case ITEM_VIEW_TYPE_SEPARATOR:
				Type elemento = (Type) mData.get(position);
				holder.textView.setText(elemento.getType());
				break;

			default:
				break;
			}

			return convertView;
		}

	}

	/**
	 * Reads the serialized data in doInBackground and builds the adapter on the UI thread in
	 * onPostExecute.
	 */
	class FillDataTask extends AsyncTask<Object, Object, Object>  {

		@Override
		protected Object doInBackground(Object... params) {
			List<Place> listaPre = new ArrayList<Place>();
			
			GlobalClass globalVariable = (GlobalClass) context;
				MappeParser mapParser  = new MappeParser();
			 
				String codNumEvento = globalVariable.getCodNumEvento();
				
				File fmappe = new File(context.getFilesDir(), "mappe" +codNumEvento);
				FileInputStream fin = null;
				
				try {
					fin = new FileInputStream(fmappe);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				// Without the maps file the task ends here; listaType keeps its current value (an
				// empty list at first), so onPostExecute still runs and dismisses the dialog.
				if (fin == null) {
					return true;
				}
				
				ObjectInputStream ois = null;
				// LETTURA MAPPE
				
				try {
					ois = new ObjectInputStream(fin);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				try {
					// The maps file holds a serialized List of Type; if reading fails, listaType
					// keeps its previous contents.
					listaType = (List<Type>) ois
							.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// LETTURA PROGRAMMA
				File fileProgramma = new File(context.getFilesDir(), "ProgrammaLuoghi" +codNumEvento);
				
				FileInputStream fi = null;
				try {
					fi = new FileInputStream(fileProgramma);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				ois = null;
				try {
					ois = new ObjectInputStream(fi);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					// The programme file holds a serialized List of Giorno, read the same way; a
					// failure leaves listaGiorno as it was.
					listaGiorno = (List<Giorno>) ois.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		
			return true;
		}

		protected void onPostExecute(Object arg5) {
			 
			 AnimateFirstDisplayListener asd = new AnimateFirstDisplayListener();
			 
			     // Once the fragment is detached there is no activity to build views with, so
			     // nothing is shown; onDestroyView has already closed the dialog.
			     if (getActivity() == null) {
			    	 return;
			     }
			     Context baseContext = getActivity().getBaseContext();
			     ListAdapter adapter = new ListAdapter(baseContext);
				   
				// Each category adds one header row and then its places. With A(p1, p2) and B(p3)
				// the adapter gets A, p1, p2, B, p3 and listaFiltrata gets null, p1, p2, null, p3.
				for (int i = 0; i < listaType.size(); i++) {
					
					Type tipoPlace = listaType.get(i);
					
					// segnaposto per la riga di intestazione
					listaFiltrata.add(null);
				 
					 adapter.addSeparatorItem(tipoPlace);
					 
					 List<Espositore> ListaEspositori = new ArrayList<Espositore>();
					 List<String> iconEspositori = new ArrayList<String>();
					 
					 // Each category with exhibitors overwrites the field, so the last such
					 // category's first exhibitor remains.
					 if (tipoPlace.getEspositori().size()>0)
						 espositore = (Espositore) tipoPlace.getEspositori().get(0);
					
					 List<Place> ListaLuoghi = listaType.get(i).getPlaces();
									
					for (int j = 0; j < ListaLuoghi.size(); j++) {
						
						Place luogoType = ListaLuoghi.get(j);
						
						String namePlace = luogoType.getNome();
						
						// aggiungi findplace sugli orari
						for (Giorno giorno : listaGiorno) {
							
							List<Sala> sale = giorno.getSale();
							for (Sala sala : sale) {
								String descr = sala.getDescluogo();
								String nome = sala.getName();
								
								// A place is marked when any day has a room with exactly the same
								// name. The break ends only the search of that day's rooms, and
								// later days may set the flag again with the same value.
								if ( nome.equals(namePlace)) {
									luogoType.setFindplace(true);
									break;
								}
							}
							
						}
						
						adapter.addItem(luogoType);
						
						listaFiltrata.add(luogoType);
					}

				}
				
				// The bottom margin goes back to 0 once the list is filled, undoing the 80 pixels
				// set in creaBottoniBassi.
				pLista = (ListView) rootView.findViewById(android.R.id.list);
				((ViewGroup.MarginLayoutParams) pLista.getLayoutParams()).setMargins(0, 0, 0, 0);
				
				setListAdapter(adapter);
				
				// dialog is the one shown in onCreateView just before this task started.
				dialog.dismiss();	
}
	}
	/**
	 * Called by the image loader when a bitmap is ready; it fades the target view in and adds a
	 * full-width copy of the image at the top of the layout.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because image loader callbacks and readers may run on different threads.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// loadedImage è il file che ho caricato

			if (loadedImage != null) {
				
				ImageView imageView = (ImageView) view;
	            Log.i("MyActivity","immaginecaricata");
				boolean firstDisplay = !displayedImages.contains(imageUri);
				
				if (firstDisplay || true) {
					caricato = true;
					
					  FadeInBitmapDisplayer.animate(imageView, 500);
					  displayedImages.add(imageUri);
				}
				
				ImageView imageView2 = new ImageView(context);

				int altezzaFiltri;
				 // Same scaling as caricaImmagine: 60 units on an 1136-pixel reference height. A
				 // 1920 height gives 101, so the added image is 101 + 80 = 181 pixels high.
				 altezzaFiltri = (60*configurazione.getAppHeigth()) /1136;
		    	
				imageView2.setImageBitmap(loadedImage);
				
				GradientDrawable drawablenew2 = new GradientDrawable(
		 				GradientDrawable.Orientation.BOTTOM_TOP,
		 				new int[] {Color.rgb(246,242,242), Color.rgb(246,242,242)});
				
				 imageView2.setAdjustViewBounds(true);   
				
					 imageView2.setBackgroundDrawable(drawablenew2); 

			    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			     params3.leftMargin = 0;
			     params3.topMargin = 0;
				
				 params3.addRule(RelativeLayout.ALIGN_BOTTOM);
				 
				  // The copy is as wide as the app width from GlobalClass and is placed at the
				  // layout's top-left corner.
				  params3.width = configurazione.getAppWidth();
				     params3.height = altezzaFiltri + 80;
				     imageView2.setLayoutParams(params3);
				  
				     View espandi = new View(getActivity());
					     
					    RelativeLayout l =(RelativeLayout) rootView.findViewById(R.id.layout);
					    
					     l.addView( imageView2);
					     
					int nuovaheith;
					int h = loadedImage.getHeight();
					int w = loadedImage.getWidth();
					// Scales the bitmap height to the app width: a 540 x 200 image on a 1080 width
					// gives a ratio of 2.0 and a height of 400.
					float rapporto = (float) configurazione.getAppWidth() /  (float) w;
					float nuovaHeigth = h*rapporto;
					nuovaheith = Math.round(nuovaHeigth);
				}
				
			}
	}

	    /**
	     * Each bottom button gets its own listener, which reads the code from the button's tag
	     * when it is clicked.
	     */
	    View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
	        return new View.OnClickListener() {            
	            @Override
	            public void onClick(View v) {
	            	
	            	GlobalClass gv = (GlobalClass) getActivity().getApplicationContext();
			      	 int r = gv.getR();
			     	 int g = gv.getG();
			     	 int b = gv.getB();
	            	
	            	String nomebutton = (String) button.getTag();
	        		
	        		button.setBackgroundColor(Color.LTGRAY); //Setting the colour
                    
	        		button.setBackgroundColor(Color.rgb(r, g, b));
        		
	        		System.out.println(nomebutton);
	        		
	                 Intent intent = new Intent(getActivity().getBaseContext(), MainActivity.class);
	        		// MainActivity receives the clicked button's code as the next view to show.
	        		intent.putExtra("prossimavista", nomebutton);
	        		startActivityForResult(intent, 0);
	            }
	        };
	    }
	
}
