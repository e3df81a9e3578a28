/*
 * Fragment that shows the event's tweets page in a WebView, built from the event code and language
 * with en-US as fallback. It calls the app's two stop methods, adds the bottom buttons when any
 * are configured, and shows a progress dialog until the page finishes. It also has a tokenizer
 * helper and a private button-bar builder. That builder lays out one ImageButton per
 * dash-separated code, highlights code 7 and opens MainActivity with the tapped code.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Twitter extends Fragment {
	View rootView= null;
	boolean loadingFinished=true;
	boolean redirect=false;
	public Intent cnlIntent = null;
	private WebView webView;
	private ImageButton btn_back;
	private ProgressDialog dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
		rootView= inflater.inflate(R.layout.info, container, false);

		GlobalClass gc = (GlobalClass)this.getActivity().getApplicationContext();
		gc.stoppamonitor();
		gc.stopparanging();
		int totBtn = gc.getTotBtn();
		if (totBtn > 0) {
			BottoniBassi b = new BottoniBassi();
			b.creaBottoniBassi(rootView, this.getResources(), getActivity());
		}
	    webView = (WebView) rootView.findViewById(R.id.webView1);
	    webView.getSettings().setJavaScriptEnabled(true);
	    String lang = gc.getLanguage();
	    // An empty language setting falls back to en-US.
	    if (lang.equals("")) {
	    	lang = "en-US";
	    }
	    webView.loadUrl("https://" + gc.getCodTitEvento() + ".eventhost.example/" + lang+ "/tweets?client=app");
		
	    // Dismissed either when the page finishes or when the view is destroyed.
	    dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
	    
		ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) webView.getLayoutParams();
		// Reserves 80 pixels at the bottom of the WebView, below which the bottom buttons sit.
		params.setMargins(0, 0, 0, 80);
		webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					// Runs after every finished page, including later navigations; dismissing an
					// already dismissed dialog has no further effect.
					dialog.dismiss();
				}
			});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Closes the dialog when the view goes away, so it does not stay attached to a window
		// whose fragment view no longer exists.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
    
 
      /**
       * Each character of delimiters splits the text and empty tokens are dropped, so "1-7--3"
       * with "-" gives ["1","7","3"]. The list capacity is only an initial size.
       */
      public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
        
        while(strTkn.hasMoreTokens())
            arrLis.add(strTkn.nextToken());
        
        return arrLis.toArray(new String[0]);
    }

	// Creo i bottoni nella parte inferiore della schermata
    private void creaBottoniBassi(View v) {
		GlobalClass gc = (GlobalClass)this.getActivity().getApplicationContext();
		int r = gc.getR();
		int g = gc.getG();
		int b = gc.getB();
		int navBarHeigth = gc.getNavBarHeigth();
		int schermoWidth = gc.getAppWidth();
		int schermoHeight = gc.getAppHeigth();
		int statusBarHeigth = gc.getStatusBarHeigth(); // calcola l'altezza della barra di stato
		String paginaCorrente = "7";

		int t = gc.getTotBtn();
		// Button size scales with the screen: for a 1600-pixel height, hB is 1600*80/800 = 160.
		// For a 1080-pixel width with 4 buttons, wB is 270. t must be above zero because the width
		// is divided by it.
		int hB = schermoHeight*80/800;
		int wB = schermoWidth/t;
		int posWB = 0;

		for(int i=0;i<t;i++) {
			ImageButton iB = new ImageButton(this.getActivity());
			// The configured code string must hold at least t dash-separated codes, or array[i] is
			// out of range.
			String  array[] = Twitter.SplitUsingTokenizer(gc.getConfigurazione().getCodiciBtn(),"-");
			String c = array[i];	
			// Only the button for this page's code 7 is drawn white on the theme colour; the rest
			// are grey on a dark fill.
			if (c.equals(paginaCorrente)) {
				String nameDr = "icona"+c;
				// The icon is looked up by the name icona plus the code; a missing drawable yields
				// id 0.
				int idDr = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/"+nameDr, null, null);
				iB.setColorFilter(Color.argb(255, 255, 255, 255));
				iB.setImageResource(idDr);
				GradientDrawable gdn = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r,g,b), Color.rgb(r,g,b)});			
				gdn.setStroke(1, Color.rgb(r,g,b));  
				iB.setBackgroundDrawable(gdn);
			} else {
				String nameDr = "icona"+c;
				int idDr = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/"+nameDr, null, null);
				iB.setColorFilter(Color.argb(255, 190, 190, 190));
				iB.setImageResource(idDr);			
				GradientDrawable gdn = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(37,39,42), Color.rgb(37,39,42)});			
				gdn.setStroke(1, Color.rgb(37,39,42));
				iB.setBackgroundDrawable(gdn);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM);

			// Buttons are placed left to right at multiples of wB, for example 0, 270, 540 and
			// 810. The top margin puts the row just above the navigation bar.
			lp.leftMargin=posWB;
			posWB = posWB + wB;
			lp.topMargin=schermoHeight-navBarHeigth-statusBarHeigth-hB;

			lp.width=wB;
			lp.height=hB;
			// The tag carries the code that the click listener reads back.
			iB.setTag(c);
			iB.setOnClickListener(getOnClickDoSomething(iB));
			iB.setLayoutParams(lp);
			new View(this.getActivity());
			((RelativeLayout)v.findViewById(R.id.layout)).addView(iB);
		}
    } 
    
	/**
	 * Tapping a button colours it with the theme colour and starts MainActivity with that button's
	 * code as the next view.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {  
		return new View.OnClickListener() {  
		@Override  
		public void onClick(View v) {  
		    	GlobalClass gc = (GlobalClass)getActivity().getApplicationContext();
				int R = gc.getR();
				int G = gc.getG();
				int B = gc.getB();
				String link = (String) b.getTag();
				b.setBackgroundColor(Color.LTGRAY);
				b.setBackgroundColor(Color.rgb(R,G,B)); 
				System.out.println(link);
				final Context ctx = getActivity().getBaseContext();
				final Intent msg = new Intent(ctx, MainActivity.class);
				msg.putExtra("prossimavista", link);
				startActivityForResult(msg, 0);
				} 
			};  
	}
}
