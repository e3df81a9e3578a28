/*
 * Uses two WebViews that share the app-wide CookieManager. An off-screen one posts the login form,
 * and when its page finishes the visible one loads the destination, so the destination loads only
 * after the login response. onCreate themes the action bar, reads the extras, sets up the visible
 * WebView and stores the saved cookie for the destination URL. onDestroy closes the progress
 * dialog and tears down the off-screen view.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import info.parser.config.Configurazione;

/**
 * Pagina web della chat (elenco delle chat o chat di gruppo di una sessione). Extra "webview_url",
 * "login_url" e "menuprec". Come le altre schermate Web*: un WebView nascosto fa il login in POST su
 * login_url con il codice del biglietto (ticket_code, app=i, type_login=app), poi il WebView visibile
 * carica webview_url; senza login_url la pagina e' caricata subito. Con menuprec "home" la freccia in
 * alto torna alla home, altrimenti indietro.
 */
public class WebChatView extends Activity {

	WebView webview;
	/**
	 * Never added to the layout; it is used only to send the login POST.
	 */
	WebView webviewLogin;
	String destUrl;
	/**
	 * Null when the extra is absent; onOptionsItemSelected treats that the same as any value other
	 * than "home".
	 */
	String menuprec;
	/**
	 * Shown only while the login POST is pending; it stays null when there is no login URL.
	 */
	private ProgressDialog dialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass globalclass = (GlobalClass) getApplicationContext();
		Configurazione configurazione = globalclass.getConfigurazione();
		// Without a configuration the action bar keeps its default background, but the page still
		// loads.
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
		webviewLogin = new WebView(this);

		Intent intent = getIntent();
		// Missing extras leave both URLs as empty strings.
		destUrl = "";
		if (intent.hasExtra("webview_url"))
			destUrl = intent.getStringExtra("webview_url");
		String urlLogin = "";
		if (intent.hasExtra("login_url"))
			urlLogin = intent.getStringExtra("login_url");
		if (intent.hasExtra("menuprec"))
			menuprec = intent.getStringExtra("menuprec");

		// With no destination the screen stays blank and the WebView is not set up.
		if (TextUtils.isEmpty(destUrl))
			return;
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// Il cookie salvato dal login dell'app ("WebLogin"+evento) accompagna la pagina.
		String mTicketCode = getSharedPreferences("WebLogin" + globalclass.getCodNumEvento(), 0).getString("cookie", "");
		// Cookies, including third-party ones for the visible view, are accepted, and the saved
		// cookie string is set for destUrl.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webview, true);
		cookieManager.setCookie(destUrl, mTicketCode);

		if (TextUtils.isEmpty(urlLogin)) {
			webview.loadUrl(destUrl);
			return;
		}
		// The password from the login data goes through SchedaMessaggio.codifica before being put
		// in the form body; the other two fields are fixed.
		String postData = "ticket_code=" + SchedaMessaggio.codifica(globalclass.getLogData(getApplicationContext()).getPsw())
				+ "&app=i&type_login=app";
		dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
		// The real page loads only when the login page finishes, and the dialog is closed at the
		// same moment.
		webviewLogin.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webview.loadUrl(destUrl);
				dialog.dismiss();
			}
		});
		// postUrl sends the bytes of postData as the request body.
		webviewLogin.postUrl(urlLogin, postData.getBytes());
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The login view is stopped and given a plain client, so its onPageFinished callback no
		// longer runs, and then destroyed.
		if (webviewLogin != null) {
			webviewLogin.stopLoading();
			webviewLogin.setWebViewClient(new WebViewClient());
			webviewLogin.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// "home" opens MainActivity with prossimavista "0" and finishes this screen; anything
			// else is a normal back.
			if (menuprec != null && menuprec.equals("home")) {
				Context context = getBaseContext();
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("prossimavista", "0");
				startActivityForResult(intent, 0);
				finish();
			} else {
				onBackPressed();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
