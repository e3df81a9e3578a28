/*
 * Shows the configuration's virtual-bag file list in a list fragment. onCreateView adds the bottom
 * buttons, works out whether a network is up, shows a progress dialog and starts FillDataTask.
 * That task copies the configuration's GoGoFile entries into listaEspositori and listaFiltrata,
 * and its onPostExecute loads them into an AbstractAdapter and closes the dialog. Tapping a row
 * wraps the GoGoFile in a CellaTabella and opens OpenFile. onResume runs CheckUpdate when a
 * configuration is loaded, getAskU() is true and the device is online, passing it the value stored
 * under "localprog" plus the event code.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.abstracts.Abstract;
import com.torrovia.parser.abstracts.AbstractParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class VirtualBag extends  ListFragment implements AdapterView.OnItemClickListener {
	
	 public Intent cnlIntent = null;
	 private ImageButton btn_back;
	 private ProgressDialog dialog;
	 Bundle bundle = null;
	 private AbstractAdapter adapter;
	 int widthscreen;
	 int heightscreen;
	 int navbarheight;
	 int stabarheight;
	 int titlebarheight;
	 /**
	  * Set again in both onCreateView and onResume from the active network info, so it holds the
	  * state seen by the most recent of those calls.
	  */
	 boolean onLine = false;
	 List <ListImageLoader> ListImageSponsor = null;
	 GlobalClass configurazione = null;
	 /**
	  * Raw list that FillDataTask appends each GoGoFile to; nothing in this class clears it.
	  */
	 List listaEspositori = new ArrayList();
	 List <GoGoFile> listaEspositorid= new ArrayList<GoGoFile>();
	 List listaConfig = null;
	 /**
	  * Backs row clicks: onPostExecute adds its entries to the adapter in the same order, so a
	  * list position maps straight to an index here.
	  */
	 List listaFiltrata = null;
	 List<Abstract> listaFiltrata2 = new ArrayList<Abstract>();
	 /**
	  * Set to the application context in onCreateView; onResume, FillDataTask and the adapter's
	  * font loading read it afterwards.
	  */
	 Context context = null; 
	 private EditText filterText = null;
	 
	 
		
	public void onResume()
	{  
	super.onResume(); 
	// This local shadows the field of the same name, so the field is not updated here.
	GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
	
	// With no configuration loaded yet, resume does nothing beyond the superclass call.
	if(configurazione.getConfigurazione() == null)
	{	
		
	}
	else
	{
		ConnectivityManager connMgr = (ConnectivityManager) 
				getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, which counts as
				// offline here.
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
				 onLine = true; 
				else 
				 onLine = false;
		if(configurazione.getAskU() == true && onLine == true)
		{
			String prima = null;
			try {
				String evento = configurazione.getCodNumEvento();
			
				// On IOException or ClassNotFoundException the stack trace is printed and prima
				// stays null; CheckUpdate is still built and run with that null.
				prima = (String) InternalStorage.readObject(context, "localprog"+evento);
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			CheckUpdate CD = new CheckUpdate(context, onLine, getFragmentManager(), prima, getActivity());
			CD.CheckVal();
		}
	}
	}
	public void onStart()
	{
	super.onStart();
	GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
	Configurazione conf = configurazione.getConfigurazione();
	}
	
	public void onStop()
	{
	super.onStop();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
	View rootView    = inflater.inflate(R.layout.attendees, container, false);     
	configurazione = (GlobalClass) getActivity().getApplicationContext();
	
	 // Redirects to MainActivity with "prossimavista" set to "0" instead of building the list.
	 if(configurazione == null)
	{  
		Context context = getActivity().getBaseContext();
	    Intent i = new Intent(context, MainActivity.class);
	    i.putExtra("prossimavista", "0");
        startActivityForResult(i, 0);
	}
	else
	{
		BottoniBassi BB = new BottoniBassi();
		
		BB.creaBottoniBassi(rootView, getResources(), getActivity());	
		 
		 
		// Must be assigned before FillDataTask runs, because the task casts this context to
		// GlobalClass.
		context = getActivity().getApplicationContext();
		ConnectivityManager connMgr = (ConnectivityManager) 
				getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
				 onLine = true;
				else 
				 onLine = false;
				 
		// The dialog stays up until FillDataTask.onPostExecute dismisses it.
		dialog = ProgressDialog.show(getActivity(), "Loading...", 
		"Please wait...", true);
		
	    FillDataTask      FDT      = new FillDataTask();
	    FDT.execute(); 
	    
		EditText caselladiricerca = (EditText)rootView.findViewById(R.id.searchbox);
		// Both the search box and its bar are hidden, so the watcher below only acts if the box is
		// shown again.
		caselladiricerca.setVisibility(View.GONE);
		ImageView viewbarra = (ImageView)rootView.findViewById(R.id.barra);
		viewbarra.setVisibility(View.GONE); 
		caselladiricerca.addTextChangedListener(new TextWatcher()
		{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{ 
			if(s.equals(""))
			{
				
			}
			else
			{
				
			  listaFiltrata2 =  new ArrayList<Abstract>();
			  listaFiltrata2.clear();
		      for (int i = 0; i < listaEspositori.size(); i++) 
			  {
			  Object pacc = listaEspositori.get(i);
		      if(pacc instanceof Abstract)
		      {
		    	Abstract prodotto = (Abstract) pacc; 
		      // The non-short-circuit | calls all five getters for every entry; a match in any one
		      // of title, authors, category, code or description keeps the entry.
		      if(prodotto.getTitle().toLowerCase().contains(s) | prodotto.getAuthors().toLowerCase().contains(s) | prodotto.getCategory().toLowerCase().contains(s)|prodotto.getCode().toLowerCase().contains(s)|prodotto.getDescription().toLowerCase().contains(s))
		      {
		       listaFiltrata2.add(prodotto);
		      } 
		      }   
			  }
		  
			  // Groups the matches by inserting a category string before each run of entries that
			  // share a category. Example: matches with categories A, A, B give ["A", a1, a2, "B",
			  // b1]. With no matches the list holds a single empty-string header.
			  listaFiltrata = new ArrayList();
			  List<Abstract> listatemp = listaFiltrata2;
			  listaFiltrata.clear();
			    String searchingcat = "";
			    if(listatemp.size()>0)
			    {
				 Abstract n = listatemp.get(0);
				 searchingcat = n.getCategory();
			    } 
			    listaFiltrata.add(searchingcat);
				for(int i =0 ;i<listatemp.size();i++)
				{
					Abstract n = listaFiltrata2.get(i);
				
					if(n.getCategory().equals(searchingcat))
					 listaFiltrata.add(n);
					else
					 {
						searchingcat = n.getCategory();
						listaFiltrata.add(searchingcat);
						listaFiltrata.add(n);
					 }
			}
		
		setListAdapter(adapter);
        adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		}
		);
	 
	}
	GlobalClass conf = (GlobalClass) getActivity().getApplicationContext();
	
	return rootView;
	}

	 
	 /**
	  * StringTokenizer treats each character of delimiters as a separator and yields no empty
	  * tokens. For example "3-17--5" split on "-" gives ["3", "17", "5"]. The list capacity is the
	  * subject's length, which bounds the token count.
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
	  * Splits the app width evenly among getTotBtn() buttons and makes each one 80/800 of the app
	  * height, so a height of 1280 gives 128 pixels. Each button's left margin grows by one button
	  * width, and its top margin of app height minus nav bar, status bar and button height places
	  * it along the bottom. A button count of zero throws ArithmeticException at the division.
	  */
	 private void creaBottoniBassi(View rootView) 
	 {
	       GlobalClass cd;
	     
	        cd = (GlobalClass) getActivity().getApplicationContext();

	     
	        int r = cd.getR();
	        int g = cd.getG();
	        int b = cd.getB();
	        int navhe = cd.getNavBarHeigth();
	        int appwi = cd.getAppWidth();
	        int apphe = cd.getAppHeigth();
	        int staHe = cd.getStatusBarHeigth();
	        int totbtn = cd.getTotBtn();
	    
	        int actualWidth =appwi/totbtn;
	        int actualHeight =apphe*80/800;
	        int U = 0;
	        for(int i = 0; i<totbtn;i++)
	        {
	        	ListView lista = (ListView) rootView.findViewById(android.R.id.list);
	        	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lista.getLayoutParams();
	        	// Lifts the list by one button height so its last rows are not covered by the
	        	// buttons; every iteration sets the same value.
	        	mlp.setMargins(0, 0, 0, actualHeight);
	            
	    		ImageButton b1 = new ImageButton(getActivity());
	    		String [] t = SplitUsingTokenizer(cd.getConfigurazione().getCodiciBtn(), "-");
	        	
	    		// getCodiciBtn() must hold at least getTotBtn() tokens separated by '-', or this
	    		// index throws ArrayIndexOutOfBoundsException.
	    		String codbtn = t[i];
	    		// Code "17" gets a white icon on the configured RGB colour. Every other code gets
	    		// a grey icon on a fixed dark background.
	    		if(codbtn.equals("17"))
	    		{
	    		 String nomeicona = "icona"+codbtn;
	        	 int rid1;
	 			 Resources res1= getResources();
		         // The icon is looked up by the name "icona" plus the code; an unknown name makes
		         // getIdentifier return 0.
		         rid1 = res1.getIdentifier(getActivity().getPackageName()+":drawable/"+nomeicona, null, null);  
		         b1.setColorFilter(Color.argb(255, 255, 255, 255));
	 		     b1.setImageResource(rid1);
	 		     
	 		     int[] colors1={Color.rgb(r, g, b),Color.rgb(r, g, b)};
	 		     GradientDrawable gd1;
	 		 	 gd1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,colors1);
	 		     gd1.setStroke(1, Color.rgb(r, g, b));
	 			 b1.setBackgroundDrawable(gd1);
	    		}
	    		else
	    		{
	    		 String nomeicona = "icona"+codbtn;
	         	 int rid1;
	 			 Resources res1= getResources();
		         rid1 = res1.getIdentifier(getActivity().getPackageName()+":drawable/"+nomeicona, null, null);  
		         b1.setColorFilter(Color.argb(255, 190, 190, 190));
	 		     b1.setImageResource(rid1);
	 		     int[] colors1={Color.rgb(37, 39, 42),Color.rgb(37, 39, 42)};
	 		     GradientDrawable gd1;
	 		 	 gd1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,colors1);
	 		     gd1.setStroke(1, Color.rgb(37, 39, 42));
	 			 b1.setBackgroundDrawable(gd1);
	    		}
	        	
	        	RelativeLayout.LayoutParams btnparam = new RelativeLayout.LayoutParams(
						  RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				btnparam.addRule(RelativeLayout.ALIGN_BOTTOM);
				
				btnparam.leftMargin= U;
				U=U + (actualWidth);
				
				btnparam.topMargin= apphe-navhe-staHe-actualHeight;
				btnparam.width  = actualWidth;
				btnparam.height = actualHeight;
				// The tag carries the button's code to the click listener, which passes it on as
				// "prossimavista".
				b1.setTag(codbtn);
				b1.setOnClickListener(getOnClickDoSomething(b1));
				
				b1.setLayoutParams(btnparam);
				new View(getActivity());
	        	RelativeLayout superview = (RelativeLayout) rootView.findViewById(R.id.layout);
	        	superview.addView(b1);
	        }
}
	 
	 View.OnClickListener getOnClickDoSomething(final ImageButton button) 
	 {
	    return new View.OnClickListener() 
	    {
	      public void onClick(View v) 
	      {
	    	GlobalClass configurazione;
	    	configurazione = (GlobalClass) getActivity().getApplicationContext();
	    	int r = configurazione.getR();
	        int g = configurazione.getG();
	        int b = configurazione.getB();
	    	String A =  (String) button.getTag();
	        button.setBackgroundColor(Color.LTGRAY);
	        button.setBackgroundColor(Color.rgb(r, g, b));
	        System.out.println(A);
	        Context context = getActivity().getBaseContext();
	        Intent i = new Intent(context, MainActivity.class);
	        i.putExtra("prossimavista",A);
	        // Opens MainActivity with the tapped button's code as "prossimavista".
	        startActivityForResult(i, 0);
	      }
	    };
	  }
	
	 @Override
	public void onListItemClick(ListView l,View v,int position,long id)
			{
		 
		     //Rileva il click dell'item nella lista customizzata
				GoGoFile CELLA = (GoGoFile) this.listaFiltrata.get(position);
				// The cast needs a GoGoFile at this position; a category header string inserted by
				// the search grouping would throw ClassCastException.
				CellaTabella n = new CellaTabella();
				n.setFile(CELLA);
			    Context context = getActivity().getBaseContext();
			    Intent i = new Intent(context, OpenFile.class);
			    i.putExtra("file", n);
		        startActivityForResult(i, 0);
				}
	 	
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
	 
	 
	 /**
	  * doInBackground runs on a worker thread and onPostExecute on the main thread, so views are
	  * touched only in the latter.
	  */
	 class FillDataTask extends AsyncTask 
	  {
	   protected Object doInBackground(Object... arg0) 
	     {
	    
		AbstractParser ap  = new AbstractParser();
	    GlobalClass gc = (GlobalClass) context;
		   
	    configurazione = (GlobalClass) getActivity().getApplicationContext();
	    Configurazione conf = configurazione.getConfigurazione();
	    listaEspositorid = conf.getVirtualBag();
	    for(int i=0;i<listaEspositorid.size();i++)
	    {
	    GoGoFile f = listaEspositorid.get(i);
	    listaEspositori.add(f);
	    }
	      
	    
	    
	    // Copies the loaded entries so later changes to listaFiltrata do not alter
	    // listaEspositori's list object.
	    listaFiltrata = new ArrayList(listaEspositori);
	    return true;
	     }
	   // eseguito al termine del caricamento.
	  protected void onPostExecute(Object a) 
	     {
		// Stops early once the fragment is no longer attached, because getActivity() returns null
		// then and the adapter needs an activity context.
		if (getActivity() == null) {
			return;
		}

		AbstractAdapter adapter = new AbstractAdapter(getActivity().getBaseContext());
		for(int i=0;i<listaFiltrata.size();i++)
		{
		adapter.addItem((GoGoFile) listaFiltrata.get(i));
		}
	   setListAdapter(adapter);
	   dialog.dismiss();  
	}
	  }
	 
	 /**
	  * Serves two row types. Plain entries are GoGoFile objects; separators are strings whose
	  * positions are stored in mSeparatorsSet. getViewTypeCount returns 2 so the ListView keeps
	  * recycled views apart per type.
	  */
	 class AbstractAdapter extends BaseAdapter
	 {
		DisplayImageOptions optionsspo;
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
		ImageLoadingListener caricaImageRelListener = new  CaricaImmagineSponsor();
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
		private ArrayList mData = new ArrayList();
		private LayoutInflater mInflater;
		private TreeSet mSeparatorsSet = new TreeSet();
		 
	     public AbstractAdapter(Context context) 
	     {

	       mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }

	     public void addItem(final GoGoFile item) 
	      {
	     mData.add(item);
	      notifyDataSetChanged();
	       }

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

	      @Override
	      public int getViewTypeCount() 
	      {
		   return TYPE_MAX_COUNT;
		  }

	      @Override
	      public int getCount() 
	      {
		   return mData.size();
		  }
          
	      @Override
	      public Object getItem(int position) 
	      {
		   return mData.get(position);
		  }

	      @Override
	  	  public long getItemId(int position) 
	      {
		   return position;
		  }
    
	      
	      public View getView(int position, View convertView, ViewGroup parent) 
	      {
	       GlobalClass cd;
	   
	       cd = (GlobalClass) getActivity().getApplicationContext();

	       optionsspo = new DisplayImageOptions.Builder().showImageOnLoading(R.color.sfondo_cella)
	       .showImageForEmptyUri(R.color.sfondo_cella)
	       .showImageOnFail(R.color.sfondo_cella)
	       .cacheInMemory(true)
	       .cacheOnDisk(true)
	       .considerExifParams(true)
	       .displayer(new RoundedBitmapDisplayer(0))
	       .build();

           
	     // A new row view is inflated on every call, and its holder is filled according to the row
	     // type.
	     final int type = getItemViewType(position);
	     View abstr = null;
	     Abstracts.ViewHolder holder = new Abstracts.ViewHolder();
	     System.out.println("getView " + position + " " + abstr + " type = " + type);
	     switch (type) {
	        case TYPE_ITEM:
	     	   final GoGoFile av = (GoGoFile) mData.get(position);
	     	   abstr = mInflater.inflate(R.layout.abstract_cella_abstract, null);
	     	    
	     	    holder.textView=(TextView)abstr.findViewById(R.id.orario);
	     	    holder.textView2=(TextView)abstr.findViewById(R.id.description);
	     	    holder.textView3=(TextView)abstr.findViewById(R.id.nome_rel);
	     		
	     		break;
	        case TYPE_SEPARATOR:
	     	   abstr = mInflater.inflate(R.layout.abstract_cella_category, parent, false);
	     	   
	     	   holder.textView = (TextView) abstr.findViewById(R.id.title_session);
		       holder.textView2= (TextView) abstr.findViewById(R.id.textView1);
		       holder.textView3= (TextView) abstr.findViewById(R.id.orario);
		       holder.textView5= (TextView) abstr.findViewById(R.id.luogo);
		       holder.bordocolorato= (ImageView) abstr.findViewById(R.id.sessionecolor); 	
	     		
	     		break;
	     }
	     abstr.setTag(holder);
	        
	     switch (type) 
	     {
	     			case TYPE_ITEM:

	     				 // Item rows show only the file's label, prefixed with three spaces; the
	     				 // time and name views are hidden.
	     				 final GoGoFile av = (GoGoFile) mData.get(position);
	     				 Typeface myfont2 = Typeface.createFromAsset(context.getAssets(), 
	     				 "font/Trebuchet MS.ttf");
	     				 holder.textView.setTypeface(myfont2);
	     				 holder.textView2.setTypeface(myfont2);
	     				 holder.textView3.setTypeface(myfont2);
	     							
		     			holder.textView.setVisibility(View.GONE);
		     			holder.textView3.setVisibility(View.GONE);
		     			holder.textView.setTextColor(Color.rgb(cd.getR(),cd.getG(),cd.getB()));
		     			holder.textView2.setText("   "+av.getLabel());
		     			
	     				
	     				break;
	     	 		
	     			case TYPE_SEPARATOR:
	     			
		     			
	     		// Separator rows show the category string and clear the other texts. The colour
	     		// bar and the second text use the configured RGB.
	     		holder.textView.setText((String)mData.get(position));
	     		myfont2 = Typeface.createFromAsset(context.getAssets(), "font/Trebuchet MS.ttf");
	     		holder.textView.setTypeface(myfont2);
	    	    holder.textView3.setText("");
	    		holder.textView2.setText("");
	    		holder.textView5.setText("");
	    	    holder.textView2.setTextColor(Color.rgb(cd.getR(),cd.getG(),cd.getB()));
	     		holder.bordocolorato.setBackgroundColor(Color.rgb(cd.getR(),cd.getG(),cd.getB()));
		     			break;
	      }    
	       return abstr;
	      }
	}
	 
	 /**
	  * Public slots for the row views that a cell layout fills; the adapter above uses
	  * Abstracts.ViewHolder instead.
	  */
	 public static class ViewHolder {
         public TextView textView, textView2, textView3, textView4, textView5, textView6;
         public ImageView bordocolorato;
          ImageView image;
  }
	 
	 private class CaricaImmagineSponsor extends SimpleImageLoadingListener {

      /**
       * A synchronized wrapper, so image-loading callbacks on different threads can share this
       * list.
       */
      final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	 }
}
