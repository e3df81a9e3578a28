package com.torrovia.main.benetti;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Registrazione all'evento dentro l'app: la pagina di iscrizione (la stessa del link "Sign Up" di
 * VistaLogin, o quella personalizzata della configurazione) in una WebView.
 */
public class Registration extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass gc = (GlobalClass) getApplicationContext();
		String url = gc.getCustom_registration_url();
		// An empty custom URL means none is configured, so the page is built from the event code
		// and the language.
		if (url.equals(""))
			url = "https://" + gc.getCodTitEvento() + ".eventhub.example/" + gc.getLanguage() + "/subscription/configure?client=app";
		WebView web = new WebView(this);
		// Without a WebViewClient, links in the page would leave the app for the browser.
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		setContentView(web);
		web.loadUrl(url);
	}
}
