/*
 * Shows a web page, taken from the "url" intent extra, in a JavaScript-enabled WebView under a
 * themed action bar. A blocking progress dialog stays up until the page finishes loading. onCreate
 * stops GlobalClass's monitor and ranging before loading the page. onStart sends the user to
 * MainActivity with "prossimavista" "0" whenever the configuration is missing.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.core.app.NotificationCompat;

import info.parser.config.Configurazione;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SchedaSessioneBook extends Activity  {

	private ProgressDialog dialog;
	private ImageButton btn_back;
	private WebView webView;
	View rootView=null;
	String url = "";	
	boolean loadingFinished = true;
	boolean redirect = false; 
	public Intent cnlIntent= null;
	
	int RED=0;
	int GREEN=0;
	int BLUE=0;
	
	/**
	 * Reads the download id from the broadcast and logs it, then posts a fixed "All Download
	 * completed" notification under id 455, so repeated completions replace one another rather
	 * than stacking.
	 */
	BroadcastReceiver onComplete=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId=intent.getLongExtra("extra_download_id", -1L);
			Log.e("IN", ""+downloadId);
			Log.e("INSIDE", ""+downloadId);
			NotificationCompat.Builder builder=new NotificationCompat.Builder(SchedaSessioneBook.this)
					.setSmallIcon(R.drawable.icona72)
					.setContentTitle("DownloadFile")
					.setContentText("All Download completed");
			NotificationManager nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(455, builder.build());
		}
	};
	
	@Override    
	public void onStart()
	{
	   super.onStart();
	   
	   // Runs on every start, so returning to this screen after the configuration is gone
	   // redirects to MainActivity with view code "0".
	   if(((GlobalClass) this.getApplicationContext()).getConfigurazione()==null)
		{
	    Context context= SchedaSessioneBook.this.getBaseContext(); 
	    Intent mIntent = new Intent(context, MainActivity.class);			// Inizializzo un intent
   	    mIntent.putExtra("prossimavista","0");
		startActivityForResult(mIntent, 0);	
		}
	   
	}


	@Override
	public void onStop()

	{

	   super.onStop();

	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewbook);
		 
		 GlobalClass gc=((GlobalClass) this.getApplicationContext());
		 gc.stoppamonitor();
		 gc.stopparanging();
			Drawable drawable=new ColorDrawable(getResources().getColor(android.R.color.transparent));
			  
			getActionBar().setIcon(drawable);
		
	int totalbtn=gc.getTotBtn();
	
		// The extra is cast to String; when it is absent the value is null, which is then passed
		// to loadUrl.
		url=(String) this.getIntent().getSerializableExtra("url");
		
	String lingua=gc.getLanguage();
	if(!lingua.equals("")) lingua=gc.getLanguage();
	else lingua="en";	
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	 
	    webView.setWebChromeClient(new WebChromeClient());

	    // Edits the existing layout params in place to leave 80 px below the page; the change
	    // takes effect on the view's next layout.
	    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) (webView.getLayoutParams());
	    marginParams.setMargins(0, 0, 0, 80);
	    webView.loadUrl(url);
	
		// Indeterminate dialog, closed only by onPageFinished below.
		dialog = ProgressDialog.show(SchedaSessioneBook.this, "Loading...",    
				"Please wait...", true);
		
		
		webView.setWebViewClient(new WebViewClient() {       
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}
		});

		
		 
		// These fields take their colour from GlobalClass, while the locals declared in the else
		// branch shadow them with values parsed from the configuration.
		RED=(int)gc.getR();
	    GREEN=(int)gc.getG();
	    BLUE=(int)gc.getB();
		Configurazione conf=gc.getConfigurazione();
		
		gc.stoppamonitor();
		gc.stopparanging();
		
	 // A missing configuration restarts the app's launch activity with CLEAR_TOP instead of
	 // theming the bar.
	 if(conf==null)
			
		{
			PackageManager pm = getBaseContext().getPackageManager(); 
		    Intent i=pm.getLaunchIntentForPackage(
		    	            getBaseContext().getPackageName());
		   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(i);

		}
		else
		{	

	    // Parsed from decimal strings; a non-numeric value throws NumberFormatException.
	    int RED=Integer.parseInt(conf.getR());
	    int GREEN=Integer.parseInt(conf.getG());
	    int BLUE=Integer.parseInt(conf.getB());
		
		Orientation gradientOrientation = Orientation.BOTTOM_TOP;   
		int[] colors = {Color.rgb(RED,GREEN,BLUE), Color.rgb(RED,GREEN,BLUE)};
		GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation,colors);
		 getActionBar().setBackgroundDrawable(gradientDrawable);
		 // "Back" is drawn white by setting the title again as a span that covers its whole
		 // length.
		 getActionBar().setTitle("Back");
			  Spannable text2 = new SpannableString(getActionBar().getTitle());
			  text2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			  getActionBar().setTitle(text2);
	
	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}
		
	
	 @Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 	    switch (item.getItemId()) {
 	    // Respond to the action bar's Up/Home button
 	        case android.R.id.home:
 	    	
 	    	 // The Up arrow behaves like the system back button.
 	    	 onBackPressed();
 	            return true;
 	           
 	        default:
 	            return super.onOptionsItemSelected(item);
 	    }
 	}
	
	
	 /**
	  * Splits on any of the delimiter characters and skips empty tokens, so "1--2" split on "-"
	  * gives ["1","2"].
	  */
	 public static String[] SplitUsingTokenizer(String subject, String delimiters) {

		    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		    ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		    while(strTkn.hasMoreTokens()) {
		        arrLis.add(strTkn.nextToken());
		    }
		    String[] array = (String[])arrLis.toArray(new String[0]);
		    return array;
		}	
		 /**
		  * Builds a listener that shows the theme colour on the tapped button and starts
		  * MainActivity with the button's tag as "prossimavista", keeping this page on the back
		  * stack.
		  */
		 View.OnClickListener getOnClickDoSomething(final ImageButton b) {  
             return new View.OnClickListener() {
                 
               @Override
               public void onClick(View v) {  
                
            	   GlobalClass gc=((GlobalClass) SchedaSessioneBook.this.getApplicationContext());
             	  
             	  int	RED=gc.getR();
             	     int GREEN=gc.getG();
             	     int BLUE=gc.getB();
              	  String codice=(String) b.getTag();
             		   b.setBackgroundColor(Color.LTGRAY);
                  b.setBackgroundColor(Color.rgb(RED,GREEN,BLUE));
                  System.out.println(codice);
                  Context context= SchedaSessioneBook.this.getBaseContext();            
     			 Intent mIntent = new Intent(context, MainActivity.class);			// Inizializzo un intent
               	 mIntent.putExtra("prossimavista",codice ); 
     			 startActivityForResult(mIntent, 0);
     			 
               }  
             };  
    } 
	
}
