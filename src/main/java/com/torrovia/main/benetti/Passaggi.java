/*
 * Lists the passages of the current event in reverse order of getData(), loading them off the UI
 * thread. onCreate checks connectivity, shows a progress dialog and starts FillDataTask. When
 * online, the task parses the XML feed; when offline, or when the download throws an IOException,
 * it reads the serialized cache file "passaggi" plus the event code. The task writes the result
 * back to listaPassaggi, and onPostExecute sorts it, fills ListAdapter and dismisses the dialog.
 * The static context set in onCreate is shared by the task and the image listener, and onStart and
 * onResume send the user to MainActivity whenever the global configuration is missing.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.torrovia.parser.Passages.PassaggioParser;
import com.torrovia.parser.Passages.PassaggioT;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;
import com.torrovia.parser.notifiche.Notifica;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Passaggi extends ListActivity implements AdapterView.OnItemClickListener {

	/**
	 * These are the row kinds for ListAdapter. getItemViewType must return values from 0 to
	 * ITEM_VIEW_TYPE_COUNT minus 1, so adding a third kind needs a larger count.
	 */
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	Espositore espositore = null;
	GlobalClass configurazione = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public Passaggi(int stabarheight, String localprog, long codevento) {
		super();
	}
	public Intent cnlIntent = null;


	int titlebarheight, navbarheight; Bundle bundle = null;
	List<PassaggioT> listaPassaggi= new ArrayList<PassaggioT>();
	List listaConfig = null; List listaFiltrata = null;
	/**
	 * context is static and is assigned in onCreate before FillDataTask starts; both the task's
	 * cache path and AnimateFirstDisplayListener read it.
	 */
	View rootView=null; static Context context; List<Place> listaFiltrata2= new ArrayList<Place>();
	private ListView pLista; private EditText filterText = null;  
	private ProgressDialog dialog;
	int heightscreen; int widthscreen; int stabarheight;


	private ImageButton btn_back;
	boolean onLine = false;

	/**
	 * Repeats the onStart check each time the activity comes to the foreground, so a missing
	 * configuration is also caught after returning from another screen.
	 */
	@Override
	public void  onResume(){ 
		super.onResume(); 

 	GlobalClass   configurazione = (GlobalClass) getApplicationContext();
 	
 	if (configurazione.getConfigurazione()==null){ 
 		Context context = getBaseContext(); Intent intent = new Intent(context, MainActivity.class); 
 		intent.putExtra("prossimavista", "0");  startActivityForResult(intent, 0);
 	}


 }
	
	@Override
	public void  onStart(){ 
		super.onStart(); 
  	GlobalClass   configurazione = (GlobalClass) getApplicationContext();
  	
  	if (configurazione.getConfigurazione()==null){ 
  		Context context = getBaseContext(); Intent intent = new Intent(context, MainActivity.class); 
  		intent.putExtra("prossimavista", "0");  startActivityForResult(intent, 0);
  	}


  }
	@Override
	public void onStop() {
		super.onStop();
	}	
	/**
	 * Dismisses a dialog that is still showing so its window does not outlive the activity.
	 * Setting the field to null makes a late onPostExecute skip its own dismiss.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configurazione = (GlobalClass) getApplicationContext();
		configurazione.stoppamonitor(); 		 configurazione.stopparanging(); 

		setContentView(R.layout.schedaattendee);
		// The title "Back" is rewrapped in a span covering all of its characters so it is drawn
		// white, and the up arrow is enabled alongside it.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");

		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		if (configurazione==null){ 
	  		Context context = getBaseContext(); Intent intent = new Intent(context, MainActivity.class); 
	  		intent.putExtra("prossimavista", "0");  startActivityForResult(intent, 0);
		}else{
			int TotBtn= configurazione.getTotBtn(); 
context = getApplicationContext();
// A null NetworkInfo means there is no active network. A network that is still connecting already
// counts as online, and this flag decides both the feed download and the update check.
ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo netInfo = cm.getActiveNetworkInfo();
if (netInfo != null && netInfo.isConnectedOrConnecting()) {

	onLine=true;

} else {
	onLine=false;

}

ListView lv = (ListView) findViewById(android.R.id.list);

// The cast needs MarginLayoutParams from the list's parent. The 80 is in pixels and keeps a fixed
// gap under the list.
ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
param2.setMargins(0, 0, 0, 80);

// The dialog must exist before the task starts, because onPostExecute is what dismisses it.
dialog =ProgressDialog.show(this, "Loading...",  "Please wait...", true);
new FillDataTask().execute();
context = getApplicationContext();
// The update check runs only when getAskU() is true and a network was found.
if ((configurazione.getAskU()) && onLine){

	String localprog = null;
	
	String codevento = configurazione.getCodNumEvento();
	try {
		// Reads the object stored under "localprog" plus the event code. After an IOException or
		// ClassNotFoundException, localprog stays null and CheckUpdate receives null.
		localprog = (String) InternalStorage.readObject(context, "localprog"+codevento);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
	CheckUpdate check = new CheckUpdate(context,onLine,getFragmentManager(),localprog,Passaggi.this);
		
		check.CheckVal(); 
		
	}
		}
	}

	/**
	 * Keeps a row's views in that row's tag so recycled rows skip findViewById. Item rows fill
	 * textView through textView3, and separator rows fill only textView.
	 */
	public static class ViewHolder {
		public TextView textView; public TextView textView2; public TextView textView3; public TextView textView4;

		public ImageView badge;
	}


	/**
	 * Splits on any character in delimiters and drops empty tokens, so "x|y||z" with "|" gives x,
	 * y, z. An empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer (String subject, String delimiters) {

		StringTokenizer strTkn = new StringTokenizer(subject,delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while(strTkn.hasMoreTokens()){
			arrLis.add(strTkn.nextToken());
		}

		return arrLis.toArray(new String[0]);

	} 

	/**
	 * The light grey is replaced at once by the configured RGB colour. The button's tag must be a
	 * String and is passed to MainActivity as "prossimavista".
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b){

		return new View.OnClickListener() {
			public void onClick(View v) {
				GlobalClass configurazione = (GlobalClass) getApplicationContext();
				int r = configurazione.getR();
				int g = configurazione.getG();
				int blu =configurazione.getB();
				String tag=(String) b.getTag();
				b.setBackgroundColor(Color.LTGRAY);
				b.setBackgroundColor(Color.rgb(r,g,blu));  
				System.out.println(tag);

				Context context = getBaseContext(); 
				Intent intent = new Intent(context, MainActivity.class); 
				intent.putExtra("prossimavista", tag); 
				startActivityForResult(intent, 0);
			}    
		};
	}


	/**
	 * doInBackground works on a local copy of the list reference, starting from the current field,
	 * and writes it back at the end. onPostExecute then reads the field on the UI thread, so a
	 * source that fails leaves the previous list in place.
	 */
	class FillDataTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			List<PassaggioT> listaPassaggi = Passaggi.this.listaPassaggi;

			GlobalClass configurazione = (GlobalClass) Passaggi.this.getApplicationContext();
			PassaggioParser parser = new PassaggioParser();
			if (onLine){

				// Only an IOException falls back to the cache. A ParserConfigurationException or
				// SAXException is printed and leaves the list as it was.
				try {
					// The query carries the event code, the configured language and the user id
					// prefixed with the letter a.
					listaPassaggi = parser.carica("https://manage.sharevent.it/xml/passage.xml?event_id="+configurazione.getCodNumEvento()+"&lang="+configurazione.getLanguage()+"&attendee_id=a"+configurazione.getUserGoGoId(), onLine,getApplicationContext());
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// download failed: fall back to the cached copy
					String codevento = configurazione.getCodNumEvento();

					// The cache file is named "passaggi" followed by the event code and lives in
					// internal files storage, reached through the static context.
					File file2 = new File(context.getFilesDir(), "passaggi"+codevento);

					FileInputStream readData2 = null;
					// A missing file leaves readData2 null, which skips the ObjectInputStream
					// below and so keeps the current list.
					try {
						readData2 = new FileInputStream(file2);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					ObjectInputStream readStream2 = null;
					try {
						if (readData2 != null) readStream2 = new ObjectInputStream(readData2);
					} catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						try {
							// If opening the cache failed, readStream2 is null here and the read
							// is skipped.
							if (readStream2 != null) listaPassaggi = (List<PassaggioT>) readStream2.readObject();
						} catch (OptionalDataException e1) {
							e.printStackTrace();
						} catch (IOException e1) {
							e.printStackTrace();
						}
					} catch (ClassNotFoundException e1) {
						e.printStackTrace();
					}
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}else {

				// The offline path does the same cache read as the IOException fallback, and the
				// same null checks make a missing or unreadable file leave the list unchanged.
				String codevento = configurazione.getCodNumEvento();

				File file2 = new File(context.getFilesDir(), "passaggi"+codevento);

				FileInputStream readData2 = null;
				try {
					readData2 = new FileInputStream(file2);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				ObjectInputStream readStream2 = null;
				try {
					if (readData2 != null) readStream2 = new ObjectInputStream(readData2);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					try {
						// The cast only checks that the object is a List; element types are
						// checked later, when the elements are used as PassaggioT.
						if (readStream2 != null) listaPassaggi = (List<PassaggioT>) readStream2.readObject();
					} catch (OptionalDataException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}

			Passaggi.this.listaPassaggi = listaPassaggi;

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			ListAdapter adapterLista = new ListAdapter(getBaseContext());

			// Reversing the comparison puts larger getData() values first: if a compares below b,
			// b is listed before a. Each element is cast to Notifica inside compare, so the list
			// must hold Notifica instances whose getData() is not null.
			Comparator comparator = Collections.reverseOrder(new Comparator<Notifica>() {
				public int compare(Notifica o1, Notifica o2) {
				    return o1.getData().compareTo(o2.getData());
				}
			});
			Collections.sort(listaPassaggi, comparator);

			for (int i = 0; i<listaPassaggi.size(); i++){
					adapterLista.addItem(listaPassaggi.get(i));
			}

			setListAdapter(adapterLista); 

			// dialog is null once onDestroy has run, so a task that finishes after the activity is
			// gone does not touch a dead window.
			if (dialog != null) {
				dialog.dismiss();
			}

			GlobalClass configurazione = (GlobalClass) getApplicationContext();
			
		}}


	/**
	 * mData mixes PassaggioT rows with Type separators, and mSeparatorsSet stores the positions of
	 * the separators. Those positions stay valid because items are only appended: after two
	 * addItem calls and one addSeparatorItem, the set holds 2.
	 */
	class ListAdapter extends BaseAdapter {

		private ArrayList mData = new ArrayList();
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

		private LayoutInflater mInflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


		public ListAdapter(Context context) {
			mInflater = (LayoutInflater) Passaggi.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void addItem(final PassaggioT item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void addSeparatorItem(final Type item) {
			mData.add(item);
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return mSeparatorsSet.contains(position) ? ITEM_VIEW_TYPE_SEPARATOR : ITEM_VIEW_TYPE_VIDEO;
		}

		@Override
		public int getViewTypeCount() {
			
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
			return position;
		}
		
		/**
		 * ListView hands back only a convertView of the same view type, which keeps the cached
		 * ViewHolder matching the row layout. Inflating with a null parent drops the layout
		 * parameters of the row's XML root.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int type = getItemViewType(position);
			System.out.println("getView " + position + " " + convertView + " type = " + type);

			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case ITEM_VIEW_TYPE_VIDEO:
					convertView = mInflater.inflate(R.layout.passaggi_cella_passaggio, null); 
					holder.textView = (TextView) convertView.findViewById(R.id.Sala);
					holder.textView2 = (TextView) convertView.findViewById(R.id.data);
					holder.textView3 = (TextView) convertView.findViewById(R.id.badge);

					break;
				case ITEM_VIEW_TYPE_SEPARATOR: 
					convertView = mInflater.inflate(R.layout.separator_list_item, null);
					holder.textView = (TextView)convertView.findViewById(R.id.description);
					break;

				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			switch (type) {
			case ITEM_VIEW_TYPE_VIDEO:
				// The location goes into the Sala view and the direction into the view with id
				// badge.
				PassaggioT item = (PassaggioT)mData.get(position);
				holder.textView.setText(item.getLocationName()); 

					holder.textView3.setText(item.getDirection());
				
				// Reformats the yyyy-MM-dd HH:mm:ss text as day/month/two-digit year, keeping the
				// same time.
				String converted = item.getDatetime() ;			
				// A parse failure leaves date null and format then throws.
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				try {
					date = fmt.parse(converted);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss"); 
				String s = sourceFormat.format(date);
				holder.textView2.setText(s);

				break;
			case ITEM_VIEW_TYPE_SEPARATOR:
				Type item2 = (Type)mData.get(position);
				holder.textView.setText(item2.getType()); 
				break;

			}
			return convertView;
		}

	}




	/**
	 * displayedImages is static and synchronized, so the 500 ms fade-in plays only the first time
	 * a URI completes in the process, across all adapters and activities.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					String codevento;
					// Needs the static context set in onCreate; before that, the cast yields null
					// and the call throws.
					codevento=((GlobalClass)context).getCodNumEvento();
				}
			}
		}
	}@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {



	}

	
	
	/**
	 * Wraps the espositore field in an otherwise empty CellaTabella, keeps the intent in cnlIntent
	 * and opens SchedaEspositore with the cell as the "espositore" extra.
	 */
	View.OnClickListener goSponsor(final ImageButton button){
		return new View.OnClickListener() {
			public void onClick(View v) {
				CellaTabella allegato = null; 
				allegato = new CellaTabella(0,null,null,null,null,null,null,null,null,null);

				allegato.setEspositore(espositore); 
				Context context = getBaseContext(); 
				cnlIntent = new Intent(context, SchedaEspositore.class); 

				cnlIntent.putExtra("espositore",allegato); 

				startActivityForResult(cnlIntent, 0);
			}  
		};
	} 


}
