/*
 * Shows a web page in a WebView after first posting login form data through a second WebView that
 * is never placed on screen. onCreate reads the target URL, login URL and back tag from the Intent
 * and colours the action bar from configured RGB values. When a target URL exists, it applies a
 * saved cookie, posts the credentials, and loads the target once the login page finishes. Links
 * then navigate in place, and the Up button follows the back tag.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.parser.config.Configurazione;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class WebGame extends Activity {

	// Visible WebView from the layout; when a target URL exists, its clients are replaced later in
	// onCreate.
	WebView webview;
	// Created in code and never attached to a layout, so the login response is never displayed;
	// onDestroy destroys it.
	WebView webviewLogin;
	private ProgressBar pBar;
	// Target page from "webview_url"; it stays empty without the extra, which skips the login
	// branch.
	String badgeurl = "";
	// Back tag from "menuprec"; it stays null when the extra is absent, and onOptionsItemSelected
	// branches on it.
	String menuprec;
	// Loading dialog kept open until the login page finishes or the activity is destroyed.
	private ProgressDialog dialog;
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{     
		super.onCreate(savedInstanceState);
		webviewLogin = new WebView(this);

        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        Configurazione cfg = globalVariable.getConfigurazione();
        // Integer.parseInt throws on non-numeric text, and Color.rgb expects each component in
        // 0..255.
        int r= Integer.parseInt(cfg.getR());
        int g= Integer.parseInt(cfg.getG());
        int b= Integer.parseInt(cfg.getB());
        // Two equal stops make a flat fill; for example 0,90,160 gives a solid blue bar.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                Color.rgb(r,g,b), Color.rgb(r,g,b)});
	        getActionBar().setBackgroundDrawable(drawable);
	        
	        
	        getActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        // The title is rewrapped so a white span over its full length can recolour it.
	        getActionBar().setTitle("Back");
	        Spannable span = new SpannableString(
	        	    getActionBar().getTitle() );
	        	
	        	span.setSpan(new ForegroundColorSpan(
	        	        Color.WHITE), 0, span.length(),
	        	        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);        
	        	getActionBar().setTitle(span);
	        	
	    	
	        
			

		  setContentView(R.layout.activity_webview);
		 
		  webview = (WebView) findViewById(R.id.webviewone);
		  
		  pBar = (ProgressBar) findViewById(R.id.progressBarWebView);

		 // createInstance must run before the later CookieSyncManager.getInstance calls, which
		 // otherwise throw IllegalStateException.
		 CookieSyncManager.createInstance(webview.getContext());
		 
			
		 // This placeholder client only calls super and is replaced when a target URL exists.
		 webview.setWebViewClient(new WebViewClient() {
				@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						

					}	
		 });

		 // Progress 40 shows the bar at 40; progress 100 fills it and hides it. It is replaced by
		 // a plain chrome client when a target URL exists.
		 webview.setWebChromeClient(new WebChromeClient() {
			 
				
			    public void onProgressChanged(WebView view, int newProgress) {
			    	 super.onProgressChanged(view, newProgress);
			   
			        
			        if(newProgress<100 && pBar.getVisibility() == ProgressBar.GONE){
			        	pBar.setVisibility(ProgressBar.VISIBLE);
			         }
			        
			        pBar.setProgress(newProgress);
			        
			       if( newProgress==100)
			       {
			    	   
			    	   pBar.setVisibility(ProgressBar.GONE); 		    	
			   		}
			    }});
		
		Intent intent = getIntent();

        if(intent.hasExtra("webview_url")){
	    	badgeurl= intent.getStringExtra("webview_url");
        }

        // Empty when the Intent carries no "login_url".
        String logintest= "";
        if(intent.hasExtra("login_url")){
        	logintest= intent.getStringExtra("login_url");
        }

        if(intent.hasExtra("menuprec")){
        	menuprec= intent.getStringExtra("menuprec");
        }
        
        // Without a target URL, the view stays blank and no login POST is made.
        if (!TextUtils.isEmpty(badgeurl)) {
        	
    		webview.setWebChromeClient(new WebChromeClient());
        	webviewLogin.setWebChromeClient(new WebChromeClient());
			// The preferences name includes the event number, so each event has separate saved
			// data; mode 0 is MODE_PRIVATE.
			SharedPreferences  sharedlogin=getSharedPreferences("WebLogin"+globalVariable.getCodNumEvento(), 0);
			String cookie="";
			String lastSavedCookies=sharedlogin.getString("loginCookies", "");
			cookie=sharedlogin.getString("cookie", "");
			
			if(lastSavedCookies!=null)
			{
        	// The TypeToken keeps the List<String> type, which erasure would otherwise lose for
        	// Gson.
        	Type type = new TypeToken<List<String>>(){}.getType();
        	
        		List<String> cookies = new Gson().fromJson(lastSavedCookies, type);
			}
        	
        	
			// startSync, then sync after setCookie, flush the cookie changes on platforms that
			// still rely on CookieSyncManager.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			// From Lollipop on, third-party cookies are enabled per WebView; older releases only
			// get cookies enabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.setAcceptThirdPartyCookies (webview, true);
			} else {
			cookieManager.setAcceptCookie(true);
			}
		
			cookieManager.setAcceptCookie(true);
			// Session cookies are cleared first, and then the saved cookie string is bound to the
			// target URL.
			cookieManager.removeSessionCookie(); 
			cookieManager.setCookie(badgeurl,cookie);
			
			CookieSyncManager.getInstance().sync();
			
			// JavaScript is on, pinch zoom works without on-screen buttons, and the page is fitted
			// to the screen width; scale 0 keeps the WebView's default zoom.
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDisplayZoomControls(false);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSaveFormData(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setUseWideViewPort(true);
			webview.setInitialScale(0);
			
	
			// The form body is URL-encoded as UTF-8; a value "x/y" yields
			// "ticket_code=x%2Fy&app=i&type_login=app". UTF-8 is always supported, so the catch is
			// not reached in practice.
			String credentials = null ;
	        try {
	        	credentials = "ticket_code=" + URLEncoder.encode(globalVariable.getLogData(getApplicationContext()).getPsw(),"UTF-8") +"&app=" + URLEncoder.encode("i","UTF-8") +"&type_login=" + URLEncoder.encode("app","UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        
	        // log in through a hidden WebView, then load the target page once done
	        webviewLogin.postUrl(logintest, credentials.getBytes());
	        
	        // The dialog is indeterminate and not cancellable, so only onPageFinished or onDestroy
	        // closes it.
	        dialog = ProgressDialog.show(WebGame.this, "Loading...",
                    "Please wait...", true);
	        
	        
	        
	        
	        // Callbacks run on the main thread after onCreate returns, so this client is set in
	        // time even though postUrl came first. Each finished login page, including redirects,
	        // reloads the target.
	        webviewLogin.setWebViewClient(new WebViewClient() {
	             @Override
	             public void onPageFinished(WebView view, String url)
	             {
	        		webview.loadUrl(badgeurl);
	        		//togliamo il messaggio di loading
	        		dialog.dismiss();
	        		
	        	     
	             }
	        });
	        
	        
		 	      // Requesting focus on press and release lets form fields in the page get the
		 	      // keyboard; returning false keeps normal WebView touch handling.
		 	      webview.setOnTouchListener(new View.OnTouchListener() {
		              @Override
		              public boolean onTouch(View v, MotionEvent event) {
		                  int action = event.getAction();
		                  if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
		                      if (!v.hasFocus()) {
		                          v.requestFocus();
		                      }
		                  } 
		                  return false;
		              }
		          }); 
	       		// Deferring to super returns false, so taps on links load inside this WebView
	       		// instead of in another app.
	       		webview.setWebViewClient(new WebViewClient(){ 
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	
 
	            return super.shouldOverrideUrlLoading(view, url);
	         }
	    });
       		
        }
 
        }
		
	// Returning true displays the inflated menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.survey, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if login is still in progress, so its window does not outlive the
		// activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (webviewLogin != null) {
			webviewLogin.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		
		
		int id = item.getItemId();
		
		// Only the Up button is handled; other ids fall through to super.
		switch (id) {
		   case android.R.id.home:
			   // A "home" tag restarts MainActivity with "prossimavista" set to "0" and finishes
			   // this activity. A null tag acts like the Back key. Any other tag does nothing
			   // here.
			   if(menuprec!=null)
		 	  {if(menuprec.equals("home"))
		 	  {
		 		webview=null;
				   final Context ctx = getBaseContext();
				   Intent mainIntent = new Intent(ctx, MainActivity.class);
				   mainIntent.putExtra("prossimavista", "0"); 
				   startActivityForResult(mainIntent,0);
				   
				   finish( );
		 	   
		 	  }
		 	  }
		 	  else
		 	  {
		 		webview=null;
		 		  onBackPressed( );
		 	  }
		   
		 	  break;
		}
		
		
		return super.onOptionsItemSelected(item);
	}
}
