/*
 * Themes the action bar from the configuration when one is loaded, then loads the extra URL in a
 * WebView with JavaScript enabled. Its progress callback drives a progress bar, and the plain
 * WebViewClient keeps followed links inside the view.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import info.parser.config.Configurazione;

/**
 * Pagina web dentro l'app: carica l'indirizzo dell'extra "webview_url" (i link della home) in un
 * WebView, con la barra di avanzamento; la freccia in alto torna indietro.
 */
public class WebViewCustom extends Activity {

	WebView webview;
	private ProgressBar pBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configurazione configurazione = ((GlobalClass) getApplicationContext()).getConfigurazione();
		// Without a configuration the action bar keeps its default background.
		if (configurazione != null) {
			int red = Integer.parseInt(configurazione.getR());
			int green = Integer.parseInt(configurazione.getG());
			int blue = Integer.parseInt(configurazione.getB());
			getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(red, green, blue), Color.rgb(red, green, blue) }));
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.activity_webview);
		webview = (WebView) findViewById(R.id.webviewone);
		pBar = (ProgressBar) findViewById(R.id.progressBarWebView);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes link navigation stay inside this WebView instead of opening
		// an external browser.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is visible below 100 and GONE at 100; for example, 40 shows a 40% bar
				// and 100 removes it.
				pBar.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
				pBar.setProgress(newProgress);
			}
		});
		String url = getIntent().getStringExtra("webview_url");
		// Without the extra nothing is loaded and the page stays blank.
		if (url != null)
			webview.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow behaves like the back button.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
