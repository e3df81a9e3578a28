/*
 * Shows an event's entries as a list, loaded from an XML feed by ChiSiamoParser in a background
 * task while a progress dialog is shown. Rows whose entry has an empty URL show name and position
 * text. Other rows show an image that ImageDownloaderTask downloads and scales to 800 pixels wide,
 * but only while onLine is true. Tapping the first row resets the stored configuration and opens
 * MainActivity; any other row opens the entry's web page. When resumed with a loaded
 * configuration, online and with getAskU set, the activity runs CheckUpdate with the locally saved
 * progressive.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.chisiamo.CellaChiSiamo;
import info.parser.chisiamo.ChiSiamoParser;
import info.parser.espositori.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LimpeChiSiamo  extends ListActivity implements AdapterView.OnItemClickListener {

	
	/**
	 * Shown in onCreate before FillDataTask starts and dismissed in its onPostExecute; onDestroy
	 * dismisses it as well.
	 */
	private ProgressDialog dialog;
	
	private EspositoreAdapter adapter;

	private ImageButton btn_back;
	public Intent cnlIntent = null;
	Bundle bundle = null;
	
	/**
	 * Set in onCreate before the feed is loaded and refreshed in onResume; the parser call and
	 * getView both read it.
	 */
	boolean onLine = false;
	/**
	 * Created lazily by getView; CaricaImmagineSponsor walks it to find holders whose URL matches
	 * a loaded image.
	 */
	List<ListImageLoader2> ListImageSponsor = null;

	GlobalClass configurazione = null;
	
	List listaEspositori = new ArrayList();
	List<Type> listaEspositorid = new ArrayList<Type>();

	List listaConfig = null;
	/**
	 * Stays null until FillDataTask parses the feed without an exception; it then holds a copy of
	 * listaEspositori.
	 */
	List listaFiltrata = null;
	List<CellaChiSiamo> listaFiltrata2 = new ArrayList<CellaChiSiamo>();

	Context context = null;
	private EditText filterText = null;

	int heightscreen, widthscreen, stabarheight, titlebarheight, navbarheight;

	/**
	 * These values equal the adapter's TYPE_ITEM and TYPE_SEPARATOR (0 and 1), so getView can
	 * switch on these constants with the result of getItemViewType.
	 */
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	
	/**
	 * A static reference to the library's singleton loader, so every instance of the activity
	 * shares it.
	 */
	static ImageLoader imageLoader2 = ImageLoader.getInstance();

	
	@Override
	public void onResume() {
		super.onResume();

		/* recupero configurazione appena scaricata al download */
		GlobalClass global = ((GlobalClass)getApplicationContext());
		/* è partito il primo download? */
		if(global.getConfigurazione()!=null){
				/* ISTANZIO UN OGGETTO PER VERIFICA SE ON LINE */
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
				onLine = true;
			   else
				onLine=false;
				
				// context is assigned in onCreate, which runs before onResume, so it is set by the
				// time it is used here.
				if(global.getAskU()&& onLine){
				/* controlla aggiormamenti */
				/* recupero progressivo */
				String progressivolocal = null;
				// progressivolocal stays null if reading fails; the key joins "localprog" with the
				// event code, so code "61" reads "localprog61".
				try {
					String codice = global.getCodNumEvento();
					progressivolocal = (String)InternalStorage.readObject(context, "localprog"+codice);
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				/* inizio controllo aggiornamenti */
				 CheckUpdate checkUpdate = new CheckUpdate(context, onLine, getFragmentManager(), progressivolocal, LimpeChiSiamo.this);
				 // The check gets the fragment manager and this activity, along with the online
				 // flag and the saved progressive.
				 checkUpdate.CheckVal();

				}
		}

	}

	public void onStart(){
		super.onStart();
		GlobalClass global1 = ((GlobalClass)getApplicationContext());
		global1.getConfigurazione();
		

	}

	public void onStop(){
		super.onStop();		
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity goes away avoids Android's
		// leaked-window error.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
	}
	
	
@Override
 public void onCreate(Bundle savedInstanceState)   {
	super.onCreate(savedInstanceState);		

	/* aggiungo icona capovolgimento della home sull'action bar */
	getActionBar().setDisplayHomeAsUpEnabled(true);
	

	// The loader is initialised with the library's default configuration before any list rows are
	// built.
	imageLoader2.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

	GlobalClass global1 = ((GlobalClass)getApplicationContext());
	global1.getConfigurazione();

	setContentView(R.layout.limpechisiamo);
	
	context=getApplicationContext();
	
	    // Both gradient stops use the same colour, so the action bar gets a solid background.
	    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
	            Color.rgb(0xb1, 0x27, 0x27),Color.rgb(0xb1, 0x27, 0x27)
	        });
	  
	    /* barra in alto, imposto colore */
	  getActionBar().setBackgroundDrawable(gradient);
	 
	  /* barra in alto, imposto titolo*/
	  getActionBar().setTitle("Evento - Demo");
	  
	  /* barra in alto, imposta colore scritta */
	  Spannable text = new SpannableString(getActionBar().getTitle());
	    // The span runs from index 0 to the title's full length, so the whole title is drawn in
	    // white.
	    text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    getActionBar().setTitle(text);

	
	ConnectivityManager connMgr = (ConnectivityManager) 
	getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	// onLine must be set before FillDataTask runs, because doInBackground passes it to the parser.
	if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
	onLine = true;
   
   else
	onLine=false;
	

  // The last argument makes the dialog indeterminate; it stays up until FillDataTask.onPostExecute
  // dismisses it.
  dialog = ProgressDialog.show(this,"Loading...",
          "Please wait...",true);
  
  new FillDataTask().execute(); 
	
 } 


	
@Override
 public void onListItemClick(ListView l, View v, int position, long id) {

	CellaChiSiamo clickedObj = (CellaChiSiamo) listaFiltrata.get(position+1);

	// The first row clears the in-memory configuration, writes null under "primodownload61", sets
	// event code "61" and the previous menu, then starts MainActivity for a result.
	if(position==0){
		GlobalClass global1 = ((GlobalClass)getApplicationContext());
		global1.setConfigurazione(null);
		try { InternalStorage.writeObject(getApplicationContext(), "primodownload61",null); } catch (IOException e) { e.printStackTrace(); }
		global1.setCodNumEvento("61");

		global1.setMenuPrecendente("VistaHomeAssoc");
		
		 Context context = getBaseContext();
		 cnlIntent = new Intent(context, MainActivity.class);
		 startActivityForResult(cnlIntent, 0);
	 }
	else{
		/* apro la pagina web */
		String stringpage = clickedObj.getWeb();
		// Any other row opens the entry's web address with an ACTION_VIEW intent, and the system
		// chooses the app that handles it.
		Intent YourPageIntent = new Intent(Intent.ACTION_VIEW);
		YourPageIntent.setData(Uri.parse(stringpage));
		startActivity(YourPageIntent);
	}
}

/**
 * Splits on any of the delimiter characters and skips empty tokens, so "1--6" with "-" gives
 * ["1","6"]; the list capacity is only an initial size.
 */
public static String[] SplitUsingTokenizer(String subject, String delimiters) {
    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
    ArrayList<String> arrLis = new ArrayList<String>(subject.length());

    while(strTkn.hasMoreTokens())
    arrLis.add(strTkn.nextToken());

    return arrLis.toArray(new String[0]);
}



/**
 * Adds one ImageButton per configured button code along the bottom of the RelativeLayout with id
 * layout, using sizes and colours read from GlobalClass.
 */
private void creaBottoniBassi(View v){

/* ISTANZIO OGGETTO CONFIGURAZIONE APPLICAZIONE! */
GlobalClass configurazione = ((GlobalClass)getApplicationContext());

/* colori scelti in precedenza nelle impostazioni dei bottoni */
int r=configurazione.getR();
int g=configurazione.getG();
int b=configurazione.getB();
int navbarheight = configurazione.getNavBarHeigth();
int widthscreen = configurazione.getAppWidth();
int heightscreen = configurazione.getAppHeigth();
int stabarheight= configurazione.getStatusBarHeigth();

int totBtn= configurazione.getTotBtn();

// The button height is one tenth of the app height: a height of 1280 gives 128.
int size = (80*heightscreen)/800;
// Each button gets an equal share of the width, so a width of 720 with 3 buttons gives 240 per
// button.
int Wbtn = (widthscreen)/totBtn;

/* CREAZIONE BOTTONI IN BASSO */
int leftPadding=0;


	for(int i=0;i<totBtn;i++){

			ListView lv = (ListView) v.findViewById(android.R.id.list);
			// The list's bottom margin is set to the button height, so the buttons do not cover
			// the last rows; every pass sets the same value.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
			mlp.setMargins(0, 0, 0, size);


		ImageButton btn3 = new ImageButton(this);
		
		// The i-th code of the dash-separated list, so "1-6-3" gives "6" when i is 1; the drawable
		// is looked up as "icona" followed by that code.
		String codice = SplitUsingTokenizer(configurazione.getConfigurazione().getCodiciBtn(),"-")[i];

		// Code "6" is drawn with a white icon on the configured colour; every other code gets a
		// light grey icon on dark grey.
		if(codice.equals("6")){
			String daChiamare = "icona"+codice;

			int BTNi = getResources().getIdentifier(getPackageName() + ":drawable/"+daChiamare, null, null);

			btn3.setColorFilter(Color.argb(255, 255, 255, 255)); 
			btn3.setImageResource(BTNi);

			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
					Color.rgb(r,g,b),Color.rgb(r,g,b)
			});
			gradient.setStroke(1, Color.rgb(r,g,b));
			btn3.setBackgroundDrawable(gradient);	
		}

		else {
			String daChiamare = "icona"+codice;

			int BTNi = getResources().getIdentifier(getPackageName() + ":drawable/"+daChiamare, null, null);

			btn3.setColorFilter(Color.argb(255, 190, 190, 190)); 
			
			btn3.setImageResource(BTNi);

			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
					Color.rgb(37,39,42),Color.rgb(37,39,42) /* colore = grigio scuro */
			});
			gradient.setStroke(1, Color.rgb(37,39,42));
			btn3.setBackgroundDrawable(gradient);
		}

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT
	    );

		// leftPadding grows by Wbtn after each button, so with Wbtn 240 the buttons sit at 0, 240
		// and 480.
		params3.addRule(RelativeLayout.ALIGN_BOTTOM);
		params3.leftMargin = leftPadding;
		leftPadding=leftPadding + Wbtn;
	    // The top margin puts the button just above the navigation bar: the app height minus the
	    // navigation bar, status bar and button height.
	    params3.topMargin=heightscreen-navbarheight-stabarheight-size;
	    params3.width=Wbtn;
	    params3.height=size;
		btn3.setTag(codice);
		btn3.setOnClickListener(getOnClickDoSomething(btn3));
	    btn3.setLayoutParams(params3);
	    View lbtn = new View(this);
	    RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.layout);
	    layout.addView(btn3);
	    
	}

}

	/**
	 * Each button stores its code as its tag; the click handler reads the tag and passes it to
	 * MainActivity.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {
	  return new View.OnClickListener() {
	    public void onClick(View v) {
	      GlobalClass configurazione = ((GlobalClass)getApplicationContext());
	      
	      /* colori dei bottoni, letti dalla configurazione app */
	      int r=configurazione.getR();
	      int g=configurazione.getG();
	      int blue=configurazione.getB();
	      
	      String codicebtn = (String)b.getTag();
	      // The second call overrides the first, so the button ends up with the configured colour.
	      b.setBackgroundColor(Color.LTGRAY);
	      b.setBackgroundColor(Color.rgb(r, g, blue));
	      
	      System.out.println(codicebtn);
	      
	      
	      Context context = getBaseContext();
	      Intent intent = new Intent(context, MainActivity.class);

	      	// MainActivity receives the button code under the "prossimavista" extra.
	      	intent.putExtra("prossimavista", codicebtn);

	      startActivityForResult(intent, 0);
	    }
	  };
	}

/**
 * Loads the feed off the UI thread in doInBackground, then builds the adapter and closes the
 * dialog on the UI thread in onPostExecute.
 */
class FillDataTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
			ChiSiamoParser parserSax = new ChiSiamoParser();
			
	    	GlobalClass global = ((GlobalClass)LimpeChiSiamo.this.getApplicationContext());
	        /* CARICO OGGETTI DA MOSTRARE IN LISTVIEW */
    	try {
    		// If parsing throws, the catch blocks only print the trace and listaFiltrata keeps its
    		// previous value.
    		listaEspositori = parserSax.caricaOrdinata("http://www.events-host.example/feed/test.xml", onLine,LimpeChiSiamo.this.context);
    		listaFiltrata = new ArrayList(listaEspositori);
    	}
    	catch (ParserConfigurationException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (SAXException e) {
    		e.printStackTrace();
    	}

        // Returns true whether parsing succeeded or not; onPostExecute does not read the result.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
            EspositoreAdapter adapter = new EspositoreAdapter(getBaseContext());

            /* la lista resta null se il caricamento è fallito */
            if (listaFiltrata != null) {
            // Only CellaChiSiamo instances are added; other objects in the parsed list are
            // skipped.
            for (int i = 0; i < listaFiltrata.size(); i++) {
                if (listaFiltrata.get(i) instanceof CellaChiSiamo){
                	 adapter.addItem((CellaChiSiamo) listaFiltrata.get(i));
                }
          }
            }

            // The adapter is set even when nothing was loaded, so the list is shown empty rather
            // than not at all.
            LimpeChiSiamo.this.setListAdapter(adapter);
            
            if (dialog != null) {
            	dialog.dismiss();
            }

    }   

}




@Override
public void onItemClick(AdapterView<?> viewGroup, View view, int i, long l) {
	
}

/**
 * Holds rows in mData, where a CellaChiSiamo is an entry and a String is a separator;
 * mSeparatorsSet records which positions hold separators.
 */
class EspositoreAdapter extends BaseAdapter {

	DisplayImageOptions optionsspo;
	ImageLoadingListener caricaImageRelListener = new CaricaImmagineSponsor();
	

private static final int TYPE_ITEM = 0;
private static final int TYPE_SEPARATOR = 1;
private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

/**
 * Raw list holding both row kinds; getView casts each element according to its view type.
 */
private ArrayList mData = new ArrayList();
private LayoutInflater mInflater;

/**
 * A position is a separator only if it is in this set, so rows added with addItem are always
 * entries.
 */
private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

public EspositoreAdapter(Context context) {
  mInflater = (LayoutInflater) LimpeChiSiamo.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

public void addItem(final CellaChiSiamo item) {
  mData.add(item);
  notifyDataSetChanged();
}

public void addSeparatorItem(final String item) {
  mData.add(item);
  // save separator position
  mSeparatorsSet.add(mData.size() - 1);
  notifyDataSetChanged();
}

@Override
public int getItemViewType(int position) {
  // A lookup in the sorted set decides the row kind; positions not in the set are entries.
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

	// The display options are rebuilt on every getView call.
	optionsspo = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.color.sfondo_cella)       // resource or drawable
	.showImageForEmptyUri(R.color.sfondo_cella ) // drawable or null
	.showImageOnFail(R.color.sfondo_cella)    // resource or drawable
	.cacheInMemory(true)
	.cacheOnDisk(true) 
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(0))
	.build();


  // The first switch inflates the layout for the row's type and stores its views in a fresh
  // holder; the second switch fills them.
  int type = getItemViewType(position);
  /* le celle non vengono riciclate: ogni vista viene creata di nuovo */
  convertView = null;
  System.out.println("getView " + position + " " + convertView + " type = " + type);
  
  final ViewHolder holder = new ViewHolder();

    switch (type) {
      case ITEM_VIEW_TYPE_VIDEO:
    	  
    	  if(onLine==true){
    		  
    		  // An empty URL picks the text layout with name and position; any other URL picks the
    		  // layout with only an image view.
    		  if(((CellaChiSiamo)mData.get(position)).getUrl().equals("")){
    			  convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata, null);
    			  holder.textView = (TextView) convertView.findViewById(R.id.espositore);
    			  holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
    			  holder.textView4 = (TextView) convertView.findViewById(R.id.textView2);

    		  }
    		  
    		  else {
        		  convertView = mInflater.inflate(R.layout.limpechisiamo_cella_personalizzata, null);
        		  holder.image = (ImageView) convertView.findViewById(R.id.imageView1);  
           	}
    	}
    	  
    	  /* Off line */
    	  else {
    		  // Offline rows choose their layout by the same test as online rows; only the binding
    		  // below differs.
    		  if(((CellaChiSiamo)mData.get(position)).getUrl().equals("")){
    			  convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata, null);
    			  holder.textView = (TextView) convertView.findViewById(R.id.espositore);
    			  holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
    			  holder.textView4 = (TextView) convertView.findViewById(R.id.textView2);
    		  }
    		  
    		  else {
        		  convertView = mInflater.inflate(R.layout.limpechisiamo_cella_personalizzata, null);
        		  holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
    	    			
    		  }
    	  
    	  }
  					
    	  
        break;
      case ITEM_VIEW_TYPE_SEPARATOR:
        convertView = mInflater.inflate(R.layout.separator_list_item, null);
        holder.textView = (TextView) convertView.findViewById(R.id.description);
        break;
    }
    // The holder is attached to the new row so it travels with the view.
    convertView.setTag(holder);

  // Text rows get position and name; image rows start a download only when online, and offline
  // image rows keep the layout's own content.
  switch (type) {
    case ITEM_VIEW_TYPE_VIDEO:
    	
  	  if(onLine==true){
  		if(((CellaChiSiamo)mData.get(position)).getUrl().equals("")){
  			holder.textView3.setText((((CellaChiSiamo)mData.get(position)).getPosition()));
  			holder.textView.setText(((CellaChiSiamo)mData.get(position)).getName());
        }

        else {
  	   /* carica l'immagine */
  		if(onLine==true){
  			
  			// Pairs this row's URL with its holder so CaricaImmagineSponsor can find the holder by
  			// URL.
  			ListImageLoader2 sponsor = new ListImageLoader2(((CellaChiSiamo) mData.get(position)).getUrl(), holder);

  			// Only when the list is still null is it created and this pair added; every image row,
  			// first or not, starts its own download into its own ImageView.
  			if( ListImageSponsor == null){
  				ListImageSponsor = new ArrayList();
  			
  				ImageDownloaderTask task = new ImageDownloaderTask(holder.image);
  				task.execute( ((CellaChiSiamo) mData.get(position)).getUrl() );

  	            ListImageSponsor.add(sponsor);
  			}
  			
  			else{	
  			
  		  		ImageDownloaderTask task = new ImageDownloaderTask(holder.image);
  				task.execute( ((CellaChiSiamo) mData.get(position)).getUrl() );

  			
  			}
  		}	
  	    }
  	  }
  	  
  		else {
  			
  	  		// Offline, only rows with an empty URL get text; rows with a URL are returned as
  	  		// inflated.
  	  		if(((CellaChiSiamo)mData.get(position)).getUrl().equals("")){
  	  			holder.textView3.setText((((CellaChiSiamo)mData.get(position)).getPosition()));
  	  			holder.textView.setText(((CellaChiSiamo)mData.get(position)).getName());
  	  		}
  		}
  	  	  
      break;
    case ITEM_VIEW_TYPE_SEPARATOR:
      // Separator rows store their label as a String, so it is cast and shown as it is.
      holder.textView.setText((String)mData.get(position));
      break;
  }
  return convertView;
}

}

/**
 * When an image finishes loading, fades the target view in, records the URI, and for each stored
 * holder with the same URL sets a copy scaled to 800 pixels wide.
 */
private class CaricaImmagineSponsor extends  SimpleImageLoadingListener {
	
	/**
	 * A synchronized list, so URIs can be added safely from any thread.
	 */
	final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	Bitmap loadedImage2 = loadedImage;
   if (loadedImage2 != null) {
	   Bitmap loadedImage3 = null;
	   ImageView imageView = (ImageView) view;
	   FadeInBitmapDisplayer.animate(imageView, 500);	
	   displayedImages.add(imageUri);

	   /* cerco gli sponsor con lo stesso url */
	        for (int i = 0; i < ListImageSponsor.size(); i++) { 
	        	 
                // Matching is by exact string equality of the URL, so holders are only updated for
                // the URL that was loaded.
                if( imageUri.equals(ListImageSponsor.get(i).getUrl() )){
                    ViewHolder vh = (ViewHolder)ListImageSponsor.get(i).getHoldersponsor();
                    
                    
                    /* ridimensiono il bitmap */
                    int sizeOrig = loadedImage2.getWidth();
                    int originalHeight = loadedImage2.getHeight();
                    // The scale keeps the aspect ratio at width 800: a 1600 by 900 image gives
                    // ratio 2.0 and height 450.
                    float ratio = sizeOrig / (float) 800;
                    int dstWidth = 800;
                    int dstHeight = Math.round(originalHeight / ratio);
                    
                    loadedImage3 = Bitmap.createScaledBitmap( loadedImage2 ,  dstWidth,  dstHeight,  false);
                    
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    
                    vh.image.setImageBitmap(loadedImage3);
                  }  
            }   
   } 
}

}

/* single download */
class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
/**
 * A weak reference lets the ImageView be reclaimed if its row is dropped before the download ends;
 * onPostExecute then skips it.
 */
private final WeakReference<ImageView> imageViewReference;

public ImageDownloaderTask(ImageView imageView) {
    imageViewReference = new WeakReference<ImageView>(imageView);

}

@Override
// Actual download method, run in the task thread
protected Bitmap doInBackground(String... params) {
    // params comes from the execute() call: params[0] is the url.
    return downloadBitmap(params[0]);
}

@Override
// Once the image is downloaded, associates it to the imageView
protected void onPostExecute(Bitmap bitmap) {
	
    	Bitmap bitmap2 = bitmap;
        // A cancelled task sets no image, even if a bitmap was downloaded.
        if (isCancelled()) {
        	bitmap2 = null;
     
        }

        if (imageViewReference != null) {
            ImageView imageView = imageViewReference.get();

            if (imageView != null) {
                if (bitmap2 != null) {
               	
                    /* ridimensiono il bitmap */
                    int sizeOrig = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    // Images are scaled up or down to 800 pixels wide: 400 by 300 gives ratio 0.5
                    // and height 600.
                    float ratio = sizeOrig / (float) 800;
                    int dstWidth = 800;
                    int dstHeight = Math.round(originalHeight / ratio);
                    
                    bitmap2 = Bitmap.createScaledBitmap( bitmap ,  dstWidth,  dstHeight,  false);
                    
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    
                    imageView.setImageBitmap(bitmap2);

                 }
            }
        }   
    
}






/**
* Task for downloading an image from a specific url.
**/
private Bitmap downloadBitmap(String url) {
    // Returns null for any status other than 200 or on any exception, logging a warning in the
    // exception case; the finally block disconnects on every path.
    HttpURLConnection urlConnection = null;
    try {
        URL uri = new URL( url );
        urlConnection = (HttpURLConnection) uri.openConnection();
            
            int statusCode = urlConnection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                // not ok
            	if (urlConnection != null) {
                urlConnection.disconnect();
            	}
                return null;
            }
            
            // ok
            InputStream inputStream = urlConnection.getInputStream();
            if (inputStream != null) {
                // BitmapFactory.decodeStream returns null when the data cannot be decoded, so the
                // caller gets null then as well.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                
                // return
                return bitmap;
            }
            
    } catch (Exception e) {
        // error
        Log.w("ImageDownloader", "Error downloading image from " + url);
    } finally {
        // The finally block runs after decoding has finished, so the stream is fully read before
        // the connection is closed.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }
    return null;
}

}


/**
 * Holds the views of one row; which fields are set depends on the layout inflated, text fields for
 * text rows and image for image rows.
 */
public static class ViewHolder {
	ImageView image;
	public TextView textView2;
	public TextView textView4;
	public TextView textView;
	public TextView textView3;
}
}
