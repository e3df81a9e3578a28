/*
 * Shows the current event's exhibitors as a list grouped under header rows, all read from
 * per-event serialized files in app storage. onCreateView checks connectivity, loads the saved
 * download list, shows a progress dialog and starts FillDataTask. That task flattens the stored
 * groups into one mixed list of headers and Espositore entries in listaFiltrata, then builds an
 * EspositoreAdapter with the same order and dismisses the dialog. Tapping a row opens either a web
 * detail page or SchedaEspositore, chosen by the event's notification setting. onResume repeats
 * the connectivity check and may start an update check.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.espositori.Espositore;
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

/**
 * Fields are shared between lifecycle callbacks, the background task and the adapter, so
 * onCreateView must run first to set context, dialog and onLine.
 */
public class Espositori extends ListFragment implements AdapterView.OnItemClickListener  {
	public Intent cnlIntent = null;
	Bundle bundle = null;
	/**
	 * Set from the active network state in onCreateView and again in onResume; the adapter reads
	 * it when binding rows.
	 */
	boolean onLine = false;
	/**
	 * Tracks one ListImageLoader per logo URL shown so far; created lazily by the adapter on the
	 * first logo row.
	 */
	List<ListImageLoader> ListImageSponsor=null;
	
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    GlobalClass configurazione = null;
    /**
     * Keeps this empty list when the "listaDownload" file is missing or cannot be deserialized.
     */
    List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();

	int heightscreen;
	int navbarheight;
	int stabarheight;
	int titlebarheight;
	int widthscreen;
	
	
	/**
	 * Raw, untyped list filled by FillDataTask with Type headers and Espositore entries in display
	 * order.
	 */
	List listaEspositori=new ArrayList() ;
	/**
	 * Groups as deserialized from the "espositori" file; each Type holds its own exhibitors.
	 */
	List <Type> listaEspositorid = new ArrayList<Type>();
	List listaConfig = null;
	/**
	 * Copy of listaEspositori whose indexes match the adapter rows, so onListItemClick can map a
	 * tapped position straight to its object.
	 */
	List listaFiltrata = null;
	List<Espositore> listaFiltrata2 = new ArrayList<Espositore>();
	/**
	 * The application context, assigned in onCreateView; the background task and image listener
	 * cast it to GlobalClass.
	 */
	Context context=null;
	private EspositoreAdapter adapter;
	private EditText filterText = null;
	/**
	 * Shown in onCreateView and dismissed in FillDataTask.onPostExecute.
	 */
	private ProgressDialog dialog;
	private ImageButton btn_back;
	
	@Override
	public void onResume() {
		super.onResume();

        // The update check runs only when a configuration is loaded, the "ask update" flag is set
        // and the device is online.
        GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
		if(global.getConfigurazione()!=null){
        	ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo netInfo = cm.getActiveNetworkInfo();
        	if (netInfo != null && netInfo.isConnectedOrConnecting()){
				onLine=true;
        	} else {
				onLine=false;
        	}
    		if(global.getAskU()  && onLine){
    			String ListaFile=null;
				try {
					String eventonum = global.getCodNumEvento();
					// Reads the locally saved programme data for this event; on any read failure
					// ListaFile stays null and is passed to CheckUpdate as null.
					ListaFile = (String) InternalStorage.readObject(context,"localprog"+eventonum );
					} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
        		// context was assigned in onCreateView, which the fragment lifecycle runs before
        		// onResume.
        		CheckUpdate check = new CheckUpdate(context,onLine,getFragmentManager(),ListaFile,getActivity());
        		check.CheckVal();
    		}
    	}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
		global.getConfigurazione();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
		/**
		 * Builds the list screen; the file read here runs on the UI thread, while the larger
		 * exhibitor file is read in FillDataTask.
		 */
		public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View viewEspositori = inflater.inflate(R.layout.espositori, container, false);
			configurazione = (GlobalClass) (getActivity().getApplicationContext());
			configurazione.stopparanging();
			if(configurazione==null){
				// Sends the user to MainActivity asking for view "0".
				Context    dialogContext = getActivity().getBaseContext();
      			Intent intent = new Intent (dialogContext, MainActivity.class);
      			intent.putExtra("prossimavista", "0");
      			startActivityForResult(intent, 0);
			}
			else{

		        GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
		        
				// Bottom buttons are added only when the configuration defines at least one.
				if(global.getTotBtn()>0){
					BottoniBassi board = new BottoniBassi();
					board.creaBottoniBassi(viewEspositori, getResources(), getActivity());
		        }
				context = (Context) getActivity().getApplicationContext();  
				ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				
				// onLine is true while connecting as well as when connected; a null NetworkInfo
				// counts as offline.
				if (netInfo != null && netInfo.isConnectedOrConnecting()){
				// device is online
					onLine=true;
				} else {
					// device is offline
					onLine=false;
				}
				
				 // Indeterminate dialog that blocks until FillDataTask.onPostExecute dismisses it.
				 dialog = ProgressDialog.show(getActivity(),"Loading...", "Please wait...", true);
				 String eventonum =global.getCodNumEvento(); 
				 // One file per event: the event number is appended to the name, so two events
				 // keep separate download lists.
				 File f = new File(context.getFilesDir(), "listaDownload"+eventonum);
				    FileInputStream fis = null;

				    try {
				      fis = new FileInputStream(f);
				    } catch (FileNotFoundException e) {
				      e.printStackTrace();
				    }

				    ObjectInputStream ois=null;
					try {
						if (fis != null)
						ois = new ObjectInputStream(fis);
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				// Every failure in this open-and-read chain is only printed, so the screen still
				// loads with an empty download list.
				try {
					try {
						// If the file is missing or unreadable, ois stays null and the read is skipped.
						if (ois != null)
						listaDownload = (List) ois.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				

				
				// Started after listaDownload is read; the task fills listaFiltrata and installs
				// the adapter when it finishes.
				FillDataTask updateTask = new FillDataTask();
			      updateTask.execute();
				
	
			}
			
			
			GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());

			return viewEspositori;
		}
		
		
		/**
		 * Splits on any single character in delimiters and drops empty tokens, e.g. "a,,b;c" with
		 * ",;" gives ["a","b","c"]; an empty subject gives an empty array.
		 */
		public static String[] SplitUsingTokenizer( String subject, String delimiters ) {
			StringTokenizer strTkn = new StringTokenizer( subject, delimiters );
			// Capacity is the subject length, an upper bound on the number of tokens.
			ArrayList<String> arrLis = new ArrayList<String>( subject.length() );
			while( strTkn.hasMoreTokens() ) arrLis.add( strTkn.nextToken() );
			return arrLis.toArray( new String[0] );
		}
		
		/**
		 * Returns a listener that opens MainActivity with the button's tag as the "prossimavista"
		 * extra.
		 */
		View.OnClickListener getOnClickDoSomething(final ImageButton button) {  
		    return new View.OnClickListener() {  
		        @Override  
		        public void onClick(View v) {  

		  			GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
		  			int r = global.getR();
		  			int g = global.getG();
		  			int b = global.getB();
			    	
			    	
			        // The tag must be a String; it names the view MainActivity should show next.
			        String tag =(String) button.getTag();  
			        button.setBackgroundColor(Color.LTGRAY);
			        button.setBackgroundColor(Color.rgb(r, g, b));
			        System.out.println(tag);

		  			Context    dialogContext = getActivity().getBaseContext();
	      			Intent intent = new Intent (dialogContext, MainActivity.class);
	      			intent.putExtra("prossimavista", tag);
	      			startActivityForResult(intent, 0);
		        }  
		    };  
		} 
		/**
		 * Loads the saved login data for the current event from the "loguser" file.
		 */
		private logData readFromFile() throws OptionalDataException, IOException {
			   GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
			   	logData log = new logData ();
			   	// File name carries the event number, as the other per-event files do.
			   	File f = new File(getActivity().getApplicationContext().getFilesDir(), "loguser"+global.getCodNumEvento());
			   	FileInputStream fis = null;

			   	try {
			   		// A missing file yields a logData whose loggato is the empty string.
			   		fis = new FileInputStream(f);
			   	} catch (FileNotFoundException e) {
			   		log.setLoggato("");
			   		return log;
			   	}
			   	

			   	ObjectInputStream ois=null;
				try {
					ois = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Same result as a missing file when the stream header cannot be read.
				if (ois == null) {
					log.setLoggato("");
					return log;
				}
				try {

						// An OptionalDataException or ClassNotFoundException leaves the default
						// logData; an IOException triggers one more read, whose own IOException
						// reaches the caller.
						try {
							log = (logData) ois.readObject();
						} catch (OptionalDataException e) {
							e.printStackTrace();
						} catch (IOException e1) {
							// retry the read once
							log = (logData) ois.readObject();
						}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
		   
		   return log;
		}
		/**
		 * Does nothing; row taps are handled by onListItemClick.
		 */
		@Override
		public void onItemClick(AdapterView<?> l, View view, int position, long id) {

		}
		/**
		 * Opens the detail view for the tapped exhibitor; header rows are ignored.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

			  // Works because listaFiltrata and the adapter hold the same items in the same order,
			  // headers included.
			  Object o = listaFiltrata.get(position);
			  cnlIntent = new Intent (context, SchedaEspositore.class);
			  
			  // separators are not exhibitors
			  if (!(o instanceof Espositore)) return;
			  Espositore espos = (Espositore) o;
			  
			  // If the login file cannot be read, log1 stays an empty logData and its empty values
			  // are copied into the global state below.
			  logData log1 = new logData();
				try {
					log1 = readFromFile();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
							
			      // For this one notification code the detail is shown as a web page after copying
			      // the saved login into the global state; every other code uses the native
			      // SchedaEspositore screen.
			      if(configurazione.getEventoNotifica().equals("954"))
			      {
						String Prossimavistaext = (String) (cnlIntent.getSerializableExtra("prossimavista"));
						GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
						
						String Usernameext = (String) (cnlIntent.getSerializableExtra("user_name"));
						String Passwordext = (String) (cnlIntent.getSerializableExtra("channel"));
						String PassUtext = (String) (cnlIntent.getSerializableExtra("user_id"));
						
						// Marks the user as logged in with the credentials and token read from the
						// login file.
						global.setUserId(log1.getUser());
						global.setPswUser(log1.getPsw());
						global.setWebToken(log1.getWebtoken());
						global.setLoggato(true);
						
			        	Intent cnlIntentw = new Intent (context, WebEspositoriDettaglio.class); 
			        	
			        	// Both URLs are built from the event title as subdomain and the current
			        	// language as first path segment.
			        	String TitEvento = global.getCodTitEvento();		       
			        	String id_lingua = global.getLanguage();
			        	String id_sponsor = espos.getId();
					    // login page and sponsor detail page of the event portal
					    String login_url = "https://"+TitEvento+".eventportal.example/"+id_lingua+"/auth/login";

					    // substring(1) drops the first character of the exhibitor id, e.g. id
					    // "S42" gives "42"; an empty id would throw
					    // StringIndexOutOfBoundsException.
					    String webview_url = "https://"+TitEvento+".eventportal.example/"+id_lingua+"/sponsors/"+ id_sponsor.substring(1)+"?client=app";
					    cnlIntentw.putExtra("login_url",  login_url);  
					    cnlIntentw.putExtra("webview_url", webview_url); 
					    cnlIntentw.putExtra("menuprec", "home");
					    startActivityForResult(cnlIntentw, 0);
			      }
			  else{
			   // The exhibitor travels to SchedaEspositore wrapped in a CellaTabella under the
			   // "espositore" extra.
			   CellaTabella cella = new CellaTabella (0,  null, null,null, null,  null, null,null,null, null);
			   getActivity().getBaseContext();
			   
			   cella.setEspositore(espos);
			   cnlIntent.putExtra("espositore", cella);
			   startActivityForResult(cnlIntent, 0);
			  }
		}

	
	    /**
	     * Image callback for exhibitor logos; one instance per adapter, shared by all its rows.
	     */
	    private class CaricaImmagineSponsor extends SimpleImageLoadingListener {
	        /**
	         * URIs already faded in once by this listener; synchronized so concurrent callbacks
	         * see a consistent list.
	         */
	        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	        @Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            if (loadedImage != null) {
	                ImageView imageView = (ImageView) view;
	                // The fade-in runs only the first time a URI completes, so rows rebuilt later
	                // show the logo without animating again.
	                boolean firstDisplay = !displayedImages.contains(imageUri);
	                if (firstDisplay) {

	                    FadeInBitmapDisplayer.animate(imageView, 500);
	                    displayedImages.add(imageUri);
						((GlobalClass) context).getCodNumEvento();
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setAdjustViewBounds(false);
						imageView.setImageBitmap(loadedImage);
	                }
						// Applied on every completion, first or not, so each bound ImageView ends
						// up with the bitmap fitted to its centre.
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setAdjustViewBounds(false);
						imageView.setImageBitmap(loadedImage);
	            }
	        }
	    }
	    
		
		/**
		 * Row views; which fields are filled depends on the layout: plain rows set textView,
		 * textView3 and pinImage, logo rows set image, textView, textView3 and textView4, header
		 * rows set textView only.
		 */
		public static class ViewHolder {
	        public TextView textView;
	        public TextView textView2;
	        public TextView textView3;
	        public TextView textView4;
	        ImageView image;
	        ImageView pinImage;

	    }
		
		
		
		
		/**
		 * Reads and flattens the exhibitor file off the UI thread, then installs the adapter on
		 * the UI thread.
		 */
		class FillDataTask extends AsyncTask {

			@Override
			protected Object doInBackground(Object... params) {

				EspositoriParser EspositoriParser = new EspositoriParser();
				
		   		// context is the application context set in onCreateView, so this cast relies on
		   		// GlobalClass being the application class.
		   		GlobalClass global = (GlobalClass) context;
		        
		   		String eventonum =global.getCodNumEvento(); 
		   		
				 // Per-event file of Type groups; if it is missing, listaEspositorid stays empty
				 // and the list shows no rows.
				 File f = new File(context.getFilesDir(), "espositori" + eventonum);
				    FileInputStream fis = null;

				    try {
				      fis = new FileInputStream(f);
				    } catch (FileNotFoundException e) {
				      e.printStackTrace();
				    }

				    ObjectInputStream ois=null;
					try {
						if (fis != null)
						ois = new ObjectInputStream(fis);
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				try {
					try {
						// Same chain as in onCreateView: a missing "espositori" file leaves ois
						// null and this read is skipped.
						if (ois != null)
						listaEspositorid = (List) ois.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
		   		
				 // Flattens groups into one list: groups [Type "A" with e1, e2; Type "" with e3]
				 // give [A, e1, e2, e3], so header A is row 0 and the exhibitors are rows 1 to 3.
				 for(int i=0;i<listaEspositorid.size();i++)
					{
						Type tipii = listaEspositorid.get(i);
						// Groups with an empty type name get no header row; their exhibitors
						// follow the previous group's.
						if(!tipii.getType().equals(""))
						listaEspositori.add(tipii);
						for(int y=0;y<listaEspositorid.get(i).getEspositori().size();y++)
						{
							Espositore espositore = (Espositore) listaEspositorid.get(i).getEspositori().get(y);
							listaEspositori.add(espositore);
							
						}
					}
				 // Copied after the loop so the click handler and onPostExecute see the finished
				 // list.
				 listaFiltrata = new ArrayList(listaEspositori);
				 return true;
			}

			/**
			 * Runs on the UI thread; the boolean result from doInBackground is not read.
			 */
			protected void onPostExecute(Object result) {
				// The fragment may have been detached while the task ran; there is no activity to
				// build the adapter from.
				if (getActivity() == null) {
					return;
				}
				EspositoreAdapter adapter = new EspositoreAdapter(getActivity().getBaseContext());
				
				// Walks listaFiltrata in order so adapter positions equal list positions.
				for(int i=0;i<listaFiltrata.size();i++)
				{
					Object o = listaFiltrata.get(i);
					if(o instanceof Espositore) {
						adapter.addItem((Espositore) o);
					}
					else
					{
						Type iti = (Type) o; 
						// Only non-empty types reach listaFiltrata, so every Type here becomes a
						// separator row.
						if(!iti.getType().equals(""))
						adapter.addSeparatorItem(iti.getType());
					}
				}

				// The adapter built here is the one the ListView uses.
				setListAdapter(adapter);

				dialog.dismiss();
			}
		}

	// classe adapter interno
		class EspositoreAdapter extends BaseAdapter {

	        /**
	         * Shared by every row so the first-display check covers the whole list.
	         */
	        ImageLoadingListener caricaImageRelListener=new CaricaImmagineSponsor();
			/**
			 * Process-wide shared ImageLoader instance.
			 */
			protected ImageLoader imageLoader2 = ImageLoader.getInstance();
			DisplayImageOptions optionsspo;
	    	

	        /**
	         * Mixed row data: Espositore for exhibitor rows and String for header rows.
	         */
	        private ArrayList mData = new ArrayList();
	        private LayoutInflater mInflater;

	        /**
	         * Positions in mData that hold header strings; getItemViewType looks positions up
	         * here.
	         */
	        private TreeSet<Integer> mSeparatorsSet = new TreeSet< Integer >();

	        public EspositoreAdapter(Context context) {

	            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	        }

	        /**
	         * Adds an exhibitor row at the end; its position is not recorded as a separator, so it
	         * renders as an exhibitor.
	         */
	        public void addItem(final Espositore item) {
	            mData.add(item);
	            notifyDataSetChanged();
	        }

	        /**
	         * Adds a header row and records its index, e.g. a header added when mData already has
	         * 3 items is stored as position 3.
	         */
	        public void addSeparatorItem(final String item) {
	            mData.add(item);
	            // save separator position
	            mSeparatorsSet.add(mData.size() - 1);
	            notifyDataSetChanged();
	        }

	        @Override
	        public int getItemViewType(int position) {
	            // Positions not in the separator set are exhibitor rows.
	            return mSeparatorsSet.contains(position) ? ITEM_VIEW_TYPE_SEPARATOR : ITEM_VIEW_TYPE_VIDEO;
	        }

	        @Override
	        public int getViewTypeCount() {
	            // Must cover both values returned by getItemViewType, 0 and 1.
	            return ITEM_VIEW_TYPE_COUNT;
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
	            // The row position doubles as its id.
	            return position;
	        }

	        /**
	         * Builds a fresh row for each position, picks its layout from the row type and logo
	         * URL, then binds text and logo.
	         */
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {

	            ViewHolder holder = null;
	            int type = getItemViewType(position);
	            // Loading, empty-URI and failure placeholders all use the cell background colour;
	            // images are cached in memory and on disk, and radius 0 means square corners.
	            DisplayImageOptions.Builder dio = new DisplayImageOptions.Builder() 
					.showImageOnLoading(R.color.sfondo_cella) 
				    .showImageForEmptyUri(R.color.sfondo_cella)
				    .showImageOnFail(R.color.sfondo_cella);
					optionsspo = dio.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0))
					.build();

        	   // Configured brand colour, used for the exhibitor name in online rows without a
        	   // logo.
        	   GlobalClass global = (GlobalClass) (getActivity().getApplicationContext());
        	   int r = global.getR();
        	   int g = global.getG();
        	   int b = global.getB();
      // rows of the same type use different layouts, so views are never recycled
      convertView = null;
      System.out.println("getView " + position + " " + convertView + " type = " + type);

      holder = new ViewHolder();


            if (convertView == null) {
                holder = new ViewHolder();
                // An exhibitor with an empty URL gets the plain layout with a pin image; any other
                // URL gets the logo layout; both connectivity branches inflate the same layouts.
                switch (type) {
                case ITEM_VIEW_TYPE_VIDEO:

            		Espositore espositori = (Espositore) mData.get(position);
            	if(onLine){
                if(espositori.getUrl().equals(""))
                {
				    convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata, null);
				    holder.textView = (TextView) convertView.findViewById(R.id.espositore);
				    holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
				    holder.pinImage = (ImageView) convertView.findViewById(R.id.imageView1);
                }
                else
                {

				    convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata_logo, null);
				    holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				    holder.textView = (TextView) convertView.findViewById(R.id.espositore);
				    holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
				    holder.textView4 = (TextView) convertView.findViewById(R.id.textView2);
                }
            		}
            	else{
                    if(espositori.getUrl().equals(""))
                    {
    				    convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata, null);
    				    holder.textView = (TextView) convertView.findViewById(R.id.espositore);
    				    holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
    				    holder.pinImage = (ImageView) convertView.findViewById(R.id.imageView1);
                    }
                    else
                    {

    				    convertView = mInflater.inflate(R.layout.espositore_cella_personalizzata_logo, null);
    				    holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
    				    holder.textView = (TextView) convertView.findViewById(R.id.espositore);
    				    holder.textView3 = (TextView) convertView.findViewById(R.id.posizione);
    				    holder.textView4 = (TextView) convertView.findViewById(R.id.textView2);
                    }
            	
            	}

  
                    break;
                case ITEM_VIEW_TYPE_SEPARATOR:
                	convertView = mInflater.inflate(R.layout.separator_list_item, null);

                    holder.textView = (TextView) convertView.findViewById(R.id.description);

                    break;
                }
				// The holder is stored on the row view so its widgets can be looked up later.
				convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            switch (type) {
                case ITEM_VIEW_TYPE_VIDEO:

                	Espositore espositori = (Espositore) mData.get(position);
                	// With no stand position, the plain layout hides its pin and the logo layout
                	// hides textView4; each layout only has the view it hides.
                	if(espositori.getPosition().equals(""))
                	{
                        if(espositori.getUrl().equals(""))
                        {
                        	holder.pinImage.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
  
                        	holder.textView4.setVisibility(View.INVISIBLE);
                        }
                	}
 

                	StoredFiles store= new StoredFiles();
                	
                	
                    // Online and offline binding differ only in that online rows without a logo
                    // get the brand-coloured name.
                    if(onLine){
                        if(espositori.getUrl().equals(""))
                        {
                            holder.textView3.setText(espositori.getPosition());

                            holder.textView.setTextColor(Color.rgb(r, g, b));
                            holder.textView.setText(espositori.getName());

                        }
                        else
                        {

                            holder.textView3.setText(espositori.getPosition());
                            holder.textView.setText(espositori.getName());
                            // ListImageSponsor keeps one entry per logo URL; a repeated URL moves
                            // its entry to the end instead of adding a duplicate.
                            boolean isinlista = false;
                            ListImageLoader imagetoload = new ListImageLoader (espositori.getUrl(),  holder);
                            // Example: entries [u1, u2] and URL u1 give [u1, u2, u1new] after the
                            // add, then [u2, u1new] after removing index 0.
                            if(ListImageSponsor!=null)
                            for(int ii=0;ii<ListImageSponsor.size();ii++)
                            {
                            	ListImageLoader imagetoexist = ListImageSponsor.get(ii);
                            	if(espositori.getUrl().equals(imagetoexist.getUrl()))
                            	{

                                	// Adding before removing keeps index ii valid, since an append
                                	// at the end does not shift earlier entries.
                                	ListImageSponsor.add(imagetoload);
                                	ListImageSponsor.remove(ii);
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            		isinlista = true;
                                    break;
                            	
                            	}
                            	
                            }
                            // A URL not yet tracked is appended, creating the list on first use;
                            // the logo is requested either way.
                            if(isinlista == false)
                            {
                            	if(ListImageSponsor==null)
                                {
                            		ListImageSponsor = new ArrayList<ListImageLoader>();
                            		
                                    
                                    
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                	ListImageSponsor.add(imagetoload);
                                }
                            	else
                            	{
                                	ListImageSponsor.add(imagetoload);
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            	}
                            }
                        }
                    }
                    else
                    {
                        // Offline rows without a logo keep the layout's default name colour.
                        if(espositori.getUrl().equals(""))
                        {
                            holder.textView3.setText(espositori.getPosition());
                            holder.textView.setText(espositori.getName());
                        }
                        else
                        {
                        	        	


                            holder.textView3.setText(espositori.getPosition());
                            holder.textView.setText(espositori.getName());
                            // Same URL tracking and logo request as in the online branch.
                            boolean isinlista = false;
                            ListImageLoader imagetoload = new ListImageLoader (espositori.getUrl(),  holder);
                            if(ListImageSponsor!=null)
                            for(int ii=0;ii<ListImageSponsor.size();ii++)
                            {
                            	ListImageLoader imagetoexist = ListImageSponsor.get(ii);
                            	if(espositori.getUrl().equals(imagetoexist.getUrl()))
                            	{
                                	ListImageSponsor.add(imagetoload);
                                	ListImageSponsor.remove(ii);
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            		isinlista = true;
                                    break;
                            	
                            	}
                            	
                            }
                            if(isinlista == false)
                            {
                            	if(ListImageSponsor==null)
                                {
                            		ListImageSponsor = new ArrayList<ListImageLoader>();
                                	ListImageSponsor.add(imagetoload);
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            	else
                            	{
                                	ListImageSponsor.add(imagetoload);
                                    imageLoader2.displayImage(espositori.getUrl(),  holder.image, optionsspo, caricaImageRelListener);
                                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            	}
                            }

                        }
                    }

                    break;
                case ITEM_VIEW_TYPE_SEPARATOR:

                	// Header rows hold the group's type name as a plain String.
                	String iti = (String) mData.get(position);
	                    holder.textView.setText(iti);

                    break;
            }

            // Always a newly inflated view, since convertView was cleared above.
            return convertView;
	      }
		}

}
