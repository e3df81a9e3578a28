/*
 * Shows an event's news list as a ListFragment and opens the chosen item either in an in-app web
 * view or in an external viewer. Each onResume starts ReadFile, which loads the saved login data
 * off the UI thread and then starts FillDataTask. FillDataTask reads the serialized news list for
 * the current event, keeps the visible entries in listaFiltrata and builds an EspositoreAdapter
 * that puts one empty separator row after every news row. onListItemClick depends on that
 * alternating layout to map a clicked row back to listaFiltrata. Images load through the shared
 * ImageLoader, and CaricamentoNews fades in each URI the first time it arrives.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.parser.News.News;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.EspositoriParser;
import info.parser.espositori.Type;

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

public class ElencoNews extends ListFragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Shared by FillDataTask, which shows the dialog in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;    
    private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    /**
     * Equals 2. onListItemClick uses it as the step between list rows and listaFiltrata indexes,
     * because each news row is followed by exactly one separator row.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_SEPARATOR + 1;
	public Intent cnlIntent = null;  
    /**
     * Static and set to the application context in onCreateView. CaricamentoNews and FillDataTask
     * cast it to GlobalClass, so they rely on onCreateView having run first in the process.
     */
    static Context context;
    Bundle bundle = null;
    int heightscreen, widthscreen;
    int stabarheight, navbarheight, titlebarheight;
    /**
     * Recomputed in both onCreateView and onResume from the active network; it is true while the
     * network is connected or connecting.
     */
    boolean onLine = false;
    /**
     * Built in onCreateView and read by the adapter's getView when it requests news images.
     */
    DisplayImageOptions options2;
    List<ListImageLoader> ListImageSponsor = null;
    GlobalClass configurazione = null;
    private ImageButton btn_back;
	/**
	 * Filled from the per-event file in onCreateView; it stays an empty list when the file is
	 * missing or unreadable.
	 */
	List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
	List listaEspositori = new ArrayList();  
	List<News> listaEspositorid = new ArrayList<News>();  
	List listaConfig = null;
	/**
	 * Rows that are actually shown. FillDataTask rebuilds it and onListItemClick indexes into it.
	 */
	List<News> listaFiltrata = new ArrayList<News>();
	List<News> listaFiltrata2 = new ArrayList<News>();
	private EspositoreAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Replaced by ReadFile before FillDataTask runs; FillDataTask reads getLoggato from it while
     * filtering.
     */
    logData logData = new logData();
    private EditText filterText = null;
	
	@Override
	public void onResume() {
		
	  super.onResume();
	  
	  // This local variable shadows the field of the same name; the field itself is assigned in
	  // onCreateView.
	  GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
	  Configurazione config = configurazione.getConfigurazione();
	  // Starts the ReadFile then FillDataTask chain, so every resume reloads the list and shows
	  // the progress dialog again.
	  new ReadFile().execute();
	    
	  if(config != null){
	  
		  ConnectivityManager cm =  (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	      NetworkInfo info = cm.getActiveNetworkInfo();
	      if(info!= null && info.isConnectedOrConnecting())this.onLine = true;
	      else this.onLine = false;
	      
	      // The update check runs only when the application flag getAskU is set and the device has
	      // a network.
	      if(configurazione.getAskU() && this.onLine){
	    	  
	    	  String vers = null;
	    	  
	    		try {
	    			
	    			String codNumEvento = configurazione.getCodNumEvento();
    		        // The stored version is read from internal storage under "localprog" plus the
    		        // event code. If the read throws, vers stays null and is passed to CheckUpdate
    		        // as null.
    		        vers = (String) InternalStorage.readObject(context,"localprog" + codNumEvento);
    		        
	    			
	    		} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
	    	  
	    	  CheckUpdate check = new CheckUpdate(context, this.onLine, getFragmentManager(), vers, getActivity());
	    	  check.CheckVal();
	    	  
	      }

	}
	  
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
	  Configurazione config = configurazione.getConfigurazione();
	}

	@Override
	public void onStop() {
	  super.onStop();
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
	    // Loading, empty-URI and failed images all show the sfondo_cella colour. Images are cached
	    // in memory and on disk, and RoundedBitmapDisplayer with radius 0 draws them without
	    // rounded corners.
	    this.options2 = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.color.sfondo_cella) // resource or drawable
		.showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
		.showImageOnFail(R.color.sfondo_cella) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	    
	    View v = inflater.inflate(R.layout.espositori, container, false);
	    
	    
	    this.configurazione = (GlobalClass) getActivity().getApplicationContext();
	    this.configurazione.stopparanging();
	    
	    if(configurazione == null){
    		  
    		Context context = getActivity().getBaseContext();
			Intent menuActivity = new Intent(context, MainActivity.class);
			menuActivity.putExtra("prossimavista", "0");
			startActivityForResult(menuActivity, 0);
    		  
	    }else{
	    	
	    	final GlobalClass configurazioneread = (GlobalClass) getActivity().getApplicationContext();
		    int tot = configurazioneread.getTotBtn();
		    // Sets the static context that the nested loader listener and FillDataTask read later.
		    context = getActivity().getApplicationContext();
		    
			ConnectivityManager cm =  (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = cm.getActiveNetworkInfo();
		    if(info!= null && info.isConnectedOrConnecting())this.onLine = true;
		    else this.onLine = false;

		    String codNumEvento = configurazioneread.getCodNumEvento();
		    // The download list is stored separately for each event, under "listaDownload" plus
		    // the event code.
		    File container2 = new File (context.getFilesDir(), "listaDownload" + codNumEvento);
			FileInputStream inputStream = null ;
			try {
				inputStream = new FileInputStream(container2);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
			ObjectInputStream objectInputStream = null;
			try {
				// Each stage only runs if the previous one produced a stream, so a missing or
				// corrupt file leaves listaDownload as its initial empty list and is only logged.
				if (inputStream != null) objectInputStream = new ObjectInputStream(inputStream);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

				try {
					try {
						if (objectInputStream != null) this.listaDownload = (List<StoredFiles>) objectInputStream.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

	    	}
	    
	    GlobalClass configurazioneread = (GlobalClass) getActivity().getApplicationContext();
	    
	    return v;
	    
	}

/**
 * Every character of delimeter acts as a separator and empty tokens are dropped. For example,
 * "a;;b" with ";" gives {"a","b"}.
 */
public static String[] SplitUsingTokenizer(String subject,String delimeter) 
{
    StringTokenizer strTkn = new StringTokenizer(subject,delimeter);
    // subject.length() is used as the initial capacity because it is an upper bound on the number
    // of tokens.
    ArrayList<String> arrLis = new ArrayList(subject.length());

     while(strTkn.hasMoreTokens())
        arrLis.add(strTkn.nextToken());

    return (String[]) arrLis.toArray(new String[0]);
}
	
	/**
	 * The button's tag must be a String. It becomes the "prossimavista" extra of the MainActivity
	 * that is started.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
	    return new View.OnClickListener() {
	    public void onClick(View v) {
	    	
	        final GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
	        final int r = configurazione.getR(), g = configurazione.getG(), b = configurazione.getB();
	        String num = (String) button.getTag();
    	    // The grey background is replaced at once by the next call, so the button ends up with
    	    // the event colour taken from GlobalClass.
    	    button.setBackgroundColor(Color.LTGRAY);
    	    button.setBackgroundColor(Color.rgb(r, g, b));
			System.out.println(num);
			Context context = getActivity().getBaseContext();
	    	Intent menuActivity = new Intent(context, MainActivity.class);
	    	menuActivity.putExtra("prossimavista", num);
	        startActivityForResult(menuActivity, 0);
	    }
	   };
	}
	
	
	/**
	 * Intentionally empty; row clicks reach the fragment through onListItemClick.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	/**
	 * mData holds News objects and String separators in display order. mSeparatorsSet records
	 * which positions are separators, so getItemViewType can answer without inspecting the object.
	 */
	class EspositoreAdapter extends BaseAdapter { 

	    private static final int TYPE_ITEM = 0;
	    private static final int TYPE_SEPARATOR = 1;
	    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	 
	    private ArrayList mData = new ArrayList(); 
	    private LayoutInflater mInflater; 
	 
	    /**
	     * A TreeSet of row indexes. addSeparatorItem stores the index the new separator just
	     * received, which is the list size minus one.
	     */
	    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	    ImageLoadingListener caricaImageRelListener = new CaricamentoNews();
	    protected ImageLoader imageLoader2 = ImageLoader.getInstance();
	    DisplayImageOptions optionsspo;
	     
	    public EspositoreAdapter(Context context) {
	        mInflater = (LayoutInflater)ElencoNews.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	     
	    /**
	     * Each add calls notifyDataSetChanged. FillDataTask fills the adapter before attaching it
	     * to the list, so these calls are not yet observed.
	     */
	    public void addItem(final News item) {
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
	    	// Any position not recorded in mSeparatorsSet is treated as a news row, which getView
	    	// then casts to News.
	    	return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	    }
	    
	    @Override
	    public int getCount() {
	    	return this.mData.size();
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
	    public int getViewTypeCount() {
	        // Returns 2, which covers both values getItemViewType can return, TYPE_ITEM 0 and
	        // TYPE_SEPARATOR 1.
	        return TYPE_MAX_COUNT;
	    }

        @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext(); 
	    	
	        final int type = getItemViewType(position);
	        // recycled views are not reused, every cell is inflated anew
	        convertView = null;
	        System.out.println("getView " + position + " " + convertView + " type = " + type);
	        
	        
	        // A new holder is created on every call and stored as the new cell's tag, because
	        // recycled views are never reused here.
	        ViewHolder holder = new ViewHolder();
	        if (convertView == null) {
	            switch (type) {
	            case TYPE_ITEM:
	            	
	            	// Association events use the layout with author and date fields. Other events
	            	// use cella_news_elenco_info, where the holder's autore and data stay null and
	            	// the later branch never touches them.
	            	if(configurazione.getTypeEvento().equals("Association")){
	            		
	            		convertView = mInflater.inflate(R.layout.cella_news_elenco, parent, false);
	            		holder.image = (ImageView) convertView.findViewById(R.id.logo);
	            		holder.filtro = (ImageView) convertView.findViewById(R.id.filtro);
		            	holder.autore = (TextView) convertView.findViewById(R.id.autore);
		                holder.categoria = (TextView) convertView.findViewById(R.id.category);
		                holder.data = (TextView) convertView.findViewById(R.id.data);
		                holder.titolo = (TextView) convertView.findViewById(R.id.title);
		            	
	            	}else{
	            		
	            		convertView = mInflater.inflate(R.layout.cella_news_elenco_info, parent, false);
	            		holder.image = (ImageView) convertView.findViewById(R.id.logo);
	            		holder.filtro = (ImageView) convertView.findViewById(R.id.filtro);
		                holder.categoria = (TextView) convertView.findViewById(R.id.category);
		                holder.titolo = (TextView) convertView.findViewById(R.id.title);
	            		
	            	}
	            	
	            	
	                break;
	            case TYPE_SEPARATOR:
	                // Separator cells are inflated without a parent, and no holder fields are
	                // looked up for them.
	                convertView = mInflater.inflate(R.layout.separator_news, null);
	                break;
	            }
	            convertView.setTag(holder);
	        } 
	        
	        switch (type) {
            case TYPE_ITEM:
                
                // The category text is hidden for both layouts.
                holder.categoria.setVisibility(View.GONE);
                
                if(configurazione.getTypeEvento().equals("Association")){
                	
                	News newss = (News) mData.get(position);
                	// An empty image string means no download is made and only the tint filter
                	// takes the event colour; getImage must not return null here.
                	if(newss.getImage().equals("")){
                		
                		holder.filtro.setColorFilter(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
                	
                	}else{
                		
                		// Loads the image with options2. CaricamentoNews then fades it in and
                		// stores it on the first load of each URI.
                		imageLoader.displayImage(newss.getImage(), holder.image, options2, caricaImageRelListener);
                		holder.filtro.setColorFilter(Color.rgb(0, 0, 0));
                		
                		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	    	holder.image.setAdjustViewBounds(false);
                		
                	}
                    holder.titolo.setText(newss.getTitle());
                    holder.autore.setText(newss.getAuthor());
                    holder.data.setText(newss.getDate_text());
                	
                }else{
                	
                	News newss = (News) mData.get(position);
                	if(newss.getImage().equals("")){
                	
                		// With no image, the non-Association cell shows only the title in the
                		// event colour; the image is removed from layout and the filter is hidden.
                		holder.titolo.setTextColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
                		holder.filtro.setColorFilter(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
                		holder.image.setVisibility(View.GONE);
                		holder.filtro.setVisibility(View.INVISIBLE);
                	
                	}else{
                		
                		holder.titolo.setTextColor(Color.WHITE);
                		imageLoader.displayImage(newss.getImage(), holder.image, options2, caricaImageRelListener);
                		holder.filtro.setColorFilter(Color.rgb(0, 0, 0));
                		// A black filter at 0.3 alpha darkens the photo so the white title stays
                		// readable on top of it.
                		holder.filtro.setAlpha(0.3f);
                		
                		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	    	holder.image.setAdjustViewBounds(false);
                		
                	}
                    
                    holder.titolo.setText(newss.getTitle());
                    holder.titolo.setLineSpacing(10.0f, 1.0f);
                	
                }
                
                break;
            case TYPE_SEPARATOR:
                break;
            }
	        
	        return convertView;
	    }
	    
	}
	
	/**
	 * A static listener, so it reaches the fragment's context only through the static context
	 * field.
	 */
	private static class CaricamentoNews extends SimpleImageLoadingListener {
    	
    	/**
    	 * Static and synchronized, so it is shared by every listener instance in the process. Each
    	 * URI is added once, which limits the fade to the first display of that URI.
    	 */
    	static final List<String> displayedImages2 = Collections.synchronizedList(new LinkedList<String>());
    	
    	@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                		
                		ImageView imageView = (ImageView) view;
                		boolean firstDisplay = !displayedImages2.contains(imageUri);
                		if (firstDisplay) {
                			FadeInBitmapDisplayer.animate(imageView, 500);
                			displayedImages2.add(imageUri);
                			// Depends on onCreateView having already set the static context to the
                			// GlobalClass application.
                			GlobalClass globalClass = (GlobalClass) context;
                			String codNumEvento = globalClass.getCodNumEvento();
                			
                		
                			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	            	imageView.setAdjustViewBounds(false);
        	            	imageView.setImageBitmap(loadedImage);
        	            	
                		
                		try {
                			
							// The view and bitmap are written under fixed per-event keys "header"
							// and "headerbitmap" plus the event code. Every newly seen URI
							// overwrites them, so the most recent first-time load is what remains
							// stored.
							InternalStorage.writeObject(context, "header"+codNumEvento, view);
							InternalStorage.writeObject(context, "headerbitmap"+codNumEvento, loadedImage);
							
			            	
			            	
						} catch (IOException e) {
							
							// If storing fails, the bitmap is still shown with the same scaling
							// before the error is logged.
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	            	imageView.setAdjustViewBounds(false);
        	            	imageView.setImageBitmap(loadedImage);
        	            	
							e.printStackTrace();
							
						}
                		}      
	                    // Runs for every completed non-null load, whether or not it was the first
	                    // one, so the image is always set with centre cropping.
	                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	            imageView.setAdjustViewBounds(false);
        	            imageView.setImageBitmap(loadedImage);       	                            
  
            	
            }
    	}

	}
	
	/**
	 * getView fills only image, filtro, titolo and categoria, plus autore and data for Association
	 * events.
	 */
	public static class ViewHolder{
		public TextView titolo;
		public TextView autore;
		public TextView textView;
		public TextView textView2;
		public TextView categoria;
		public TextView data;
		ImageView image;
		ImageView imageheader;
		ImageView sfondo0;
		ImageView sfondo1;
		ImageView sfondo2;
		ImageView sfondo3;
		ImageView icon0;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		Button button0;
		Button button1;
		Button button2;
		Button button3;
		ImageView filtro;
		
    }
	
	@Override
    public void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        
        // news cells sit at even positions, separators at odd ones
        int realPosition = -1;
        // Trace: position 4 gives 4 % 2 == 0, so realPosition is 2, the third news item. Position
        // 3 is odd, keeps -1 and is ignored as a separator row.
        if (position == 0)
            realPosition = 0;
        else if (position % ITEM_VIEW_TYPE_COUNT == 0)
            realPosition = position / ITEM_VIEW_TYPE_COUNT;

        if (realPosition != -1) {
            
        	// A String here means a separator object; the click is ignored in that case.
        	Object o = this.listaFiltrata.get(realPosition);
            if (o instanceof String){
            	// separator
            	return; 
            }
            
            
            
            
            News esp = (News) this.listaFiltrata.get(realPosition);
            CellaTabella cellatabella = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
               
               // News without a source link open inside the app in WebPosts. News with a link go
               // to whatever app handles ACTION_VIEW for that URL.
               if(esp.getSource_link().equals("")){
            	   
            	   Context context = getActivity().getBaseContext();
                   cnlIntent = new Intent(context, SchedaNews.class);
            	   
            	   logData logData2 = new logData();
            	   try {
            		   // If reading throws, logData2 remains a freshly built logData and its empty
            		   // values are copied below.
            		   logData2 = readFromFile();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            	   
                   String prossimavista = (String) cnlIntent.getSerializableExtra("prossimavista");
                   GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
                   String user_id = (String) cnlIntent.getSerializableExtra("user_name");
                   String psw = (String) cnlIntent.getSerializableExtra("channel");
                   String tag = (String) cnlIntent.getSerializableExtra("user_id");
                   // The stored user, password and web token are copied into GlobalClass and the
                   // user is marked logged in before WebPosts starts.
                   configurazione.setUserId(logData2.getUser());
                   configurazione.setPswUser(logData2.getPsw());
                   configurazione.setWebToken(logData2.getWebtoken());
                   configurazione.setLoggato(true);
                   
                   
                   
                   Intent elencoActivity = new Intent(context, WebPosts.class);
				   // Both URLs are built from the event code and the language. The web view URL
				   // adds the news id and the client=app query.
				   elencoActivity.putExtra("login_url", "https://"+configurazione.getCodTitEvento()+".eventplatform.example/"+configurazione.getLanguage()+"/auth/login");
				   elencoActivity.putExtra("webview_url", "https://"+configurazione.getCodTitEvento()+".eventplatform.example/"+configurazione.getLanguage()+"/news/" + esp.getId() + "?client=app");
   	               elencoActivity.putExtra("menuprec", "home");

                   startActivityForResult(elencoActivity, 0);	
                   		
               }else{
                   String url = esp.getSource_link();
                   Intent i = new Intent(Intent.ACTION_VIEW);
                   i.setData(Uri.parse(url));
                   startActivity(i);
               }    
        }
    }
	
	/**
	 * Loads the serialized logData for the current event from the file "loguser" plus the event
	 * code. A missing file or unreadable header returns an object whose loggato is "".
	 */
	private logData readFromFile () throws OptionalDataException, IOException { 
		
		 GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
		  
         logData objLogData = new logData();
         
          File container = new File (getActivity().getApplicationContext().getFilesDir(), "loguser"  + configurazione.getCodNumEvento());
          FileInputStream inputStream = null ;
          
          try {
              inputStream = new FileInputStream(container);
          } catch (FileNotFoundException e2) {
              // When no login file exists, loggato is "", so the value is defined for later
              // getLoggato().equals checks.
              objLogData.setLoggato("");
              return objLogData;
          }
          
          ObjectInputStream objectInputStream = null;
          
          try {
              objectInputStream = new ObjectInputStream(inputStream);
          } catch (StreamCorruptedException e1) {
              e1.printStackTrace();
          } catch (IOException e1) {
              e1.printStackTrace();
          }
          // Happens when the stream header is corrupt or unreadable; the result is treated the
          // same as a missing file.
          if (objectInputStream == null) {
              objLogData.setLoggato("");
              return objLogData;
          }
          try {
              try {
                  objLogData = (logData) objectInputStream.readObject();
              } catch (OptionalDataException e) {
            	  e.printStackTrace();
                  // On OptionalDataException the freshly built logData is returned, without
                  // loggato being set.
                  return objLogData;
                  
              } catch (IOException e) {
            	  // After an IOException the read is retried once. A second failure propagates to
            	  // the caller as an IOException, and a ClassNotFoundException goes to the outer
            	  // catch.
            	  objLogData = (logData) objectInputStream.readObject();
                  return objLogData;
              }
          } catch (ClassNotFoundException e) {
              e.printStackTrace();
          }
          return objLogData;
         
     }
	
	/**
	 * Runs after ReadFile so that logData is already loaded. It rebuilds listaFiltrata from disk
	 * and then installs a new adapter.
	 */
	class FillDataTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            // displays the progress dialog until background task is completed
            super.onPreExecute();
            // An indeterminate dialog that stays open until onPostExecute dismisses it.
            dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
        }
 
        @Override
        protected Object doInBackground(Object... arg0) {
            EspositoriParser parser = new EspositoriParser();
            
            
            // Reads the file "elencoNews" plus the event code, which holds a serialized List of
            // News for that event.
            String codNumEvento = ((GlobalClass) context).getCodNumEvento();
			File container2 = new File (context.getFilesDir(), "elencoNews" + codNumEvento);
			FileInputStream inputStream = null ;
			try {
				inputStream = new FileInputStream(container2);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
			ObjectInputStream objectInputStream = null;
			try {
				if (inputStream != null) objectInputStream = new ObjectInputStream(inputStream);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				try {
					
					// If the file cannot be opened, the list is left cleared, so the screen shows
					// no rows.
					listaEspositorid.clear();
					if (objectInputStream != null) listaEspositorid = (List<News>) objectInputStream.readObject();
					listaFiltrata.clear();

				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		  // Both branches keep only entries whose hide value is "0", so the login state gives the
		  // same result either way.
		  for(int i=0;i<listaEspositorid.size();i++){
			  
				 News spon = listaEspositorid.get(i);
				 if(logData.getLoggato().equals("1")){
					  
					  if(spon.getHide().equals("0")) listaFiltrata.add(spon);
					  
				  }else{
					  
					  if(spon.getHide().equals("0")) listaFiltrata.add(spon);
					  
				  }
				 
			  }
           
            return true;
        }
 
        @Override
        protected void onPostExecute(Object result) {
        	// getActivity is null once the fragment is detached; the method returns before
        	// building an adapter.
        	if (getActivity() == null) {
        		return;
        	}

        	EspositoreAdapter adapter = new EspositoreAdapter(getActivity().getBaseContext());
        	
        	// Each News is followed by an empty separator, so n news produce 2n rows. For example,
        	// 3 news occupy rows 0, 2 and 4, with separators at 1, 3 and 5.
        	for (int i = 0; i < listaFiltrata.size(); i++) {
        		
        		Object item = listaFiltrata.get(i);
	            if (item instanceof News) {
	                adapter.addItem( (News) item );
	                adapter.addSeparatorItem( "" );
	            }else{
	            	
	                // Entries that are not News are cast to Type and are never added to the
	                // adapter, whatever their type string is.
	                Type type = (Type) item;
	                if(type.getType().equals("")) continue;
	                
	            }
        	
        	}
        	
        	ElencoNews.this.setListAdapter(adapter);
            dialog.dismiss();
        }
    }
	
	/**
	 * The first step of the chain started in onResume. It loads the login data in the background
	 * and then starts FillDataTask.
	 */
	class ReadFile extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                // If readFromFile throws, the previous logData is kept and the error is only
                // logged.
                logData = readFromFile();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }	
            return true;
        }
 
        @Override
        protected void onPostExecute(Object result) {
           if (getActivity() == null) {
               return;
           }
           // FillDataTask starts only after the login data has been read, so its filter loop sees
           // the current logData.
           new FillDataTask().execute();
        }
    }

}//fine classe
