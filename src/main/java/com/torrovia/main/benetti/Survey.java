/*
 * Shows a web page inside the app only after logging in through a second WebView that is never put
 * on screen and shares the app-wide CookieManager. onCreate reads the target and login URLs from
 * intent extras, colours the action bar from the configured RGB values, and restores a cookie
 * saved per event code. It then posts the login form and shows a dialog until the login page
 * finishes. At that point it loads the target URL into the visible WebView. Each link tapped in
 * that page opens a new Survey activity instead of navigating in place.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.parser.config.Configurazione;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Survey extends FragmentActivity {
	/**
	 * Shown while the hidden login page loads and dismissed by the login client's onPageFinished,
	 * which then starts loading the visible page.
	 */
	private ProgressDialog dialog;
	private ProgressBar pBar;
	WebView webview;
	/**
	 * Never added to the layout; it only performs the login POST so that the shared CookieManager
	 * holds the session cookies before the visible page loads.
	 */
	WebView webviewLogin;
	String menuprec;
	View rootView= null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webviewLogin = new WebView(this);

		GlobalClass gc = (GlobalClass)this.getApplicationContext();
		Configurazione c = gc.getConfigurazione();

		// Imposta la barra dei menu
		int r=Integer.parseInt(c.getR());
		int g=Integer.parseInt(c.getG());
		int b=Integer.parseInt(c.getB());

		// Two identical colour stops give a solid fill rather than a visible gradient.
		GradientDrawable gdBar = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r,g,b), Color.rgb(r,g,b)});
		getActionBar().setBackgroundDrawable(gdBar);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");
		// The title is wrapped in a span so that it is drawn white over the coloured bar.
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.activity_webview);
		
		webview = (WebView) findViewById(R.id.webviewone);
		pBar = (ProgressBar) findViewById(R.id.progressBarWebView);
		CookieSyncManager.createInstance(webview.getContext());

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view,  url,  favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);           
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// Keeps the bar visible while loading and hides it at completion, for example
				// progress 40 shows the bar at 40 and progress 100 sets 100 and then hides it.
				if (progress < 100 && pBar.getVisibility() == ProgressBar.GONE) {
					pBar.setVisibility(ProgressBar.VISIBLE);
				}
				pBar.setProgress(progress);
				if (progress == 100) {
					pBar.setVisibility(ProgressBar.GONE);
				}
			}
		});

		Intent intent = getIntent();
		String urlToLoad = "";
		String loginUrl = "";
		// Absent extras leave empty strings, and an empty target URL skips the whole login and
		// loading block below.
		if (intent.hasExtra("webview_url")){
			urlToLoad = intent.getStringExtra("webview_url");
		}
		if (intent.hasExtra("login_url")){
			loginUrl = intent.getStringExtra("login_url");
		}
		if (intent.hasExtra("menuprec")){
			menuprec = intent.getStringExtra("menuprec");
		}

		if(!TextUtils.isEmpty(urlToLoad)) {
			webview.setWebChromeClient(new WebChromeClient());
			webviewLogin.setWebChromeClient(new WebChromeClient());
			// Saved cookies are kept in a separate preferences file for each event code.
			SharedPreferences sp = getSharedPreferences("WebLogin"+gc.getCodNumEvento(), 0);
			String loginCookiesJson = sp.getString("loginCookies", "");
			String globalCookie = sp.getString("cookie", "");

			List<String> loginCookies = null;
			if (loginCookiesJson!=null) {
				Gson gson = new Gson();
				// Deserialize into list
				loginCookies = gson.fromJson(loginCookiesJson, new TypeToken<List<String>>(){}.getType());
			}
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			
			// From API 21 the third-party cookie flag is set on this WebView; the general accept
			// flag is set on every version just after.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.setAcceptThirdPartyCookies(webview, true);
			} else {
				cookieManager.setAcceptCookie(true);
			}
			cookieManager.setAcceptCookie(true);
			// Session cookies are cleared before the stored cookie is applied, so the login below
			// starts from the saved cookie only.
			cookieManager.removeSessionCookie();
			// The stored cookie is attached only for an https URL on the event's own host.
			if (isEventHostUrl(urlToLoad, gc)) {
				cookieManager.setCookie(urlToLoad, globalCookie);
			}
			CookieSyncManager.getInstance().sync();
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDisplayZoomControls(false);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSaveFormData(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setLoadWithOverviewMode(true); 
			webview.getSettings().setUseWideViewPort(true); 
			webview.setInitialScale(0);

			String data = null;
			try {
				// The body is URL-encoded form data built from the stored login password value
				// plus fixed app and type_login fields.
				data = "ticket_code="+URLEncoder.encode(gc.getLogData(getApplicationContext()).getPsw(), "UTF-8");
				data = data + "&app="+URLEncoder.encode("i", "UTF-8");
				data = data + "&type_login="+URLEncoder.encode("app", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!isEventHostUrl(loginUrl, gc)) {
				loginUrl = "https://"+gc.getCodTitEvento()+".eventhost.example/"+gc.getLanguage()+"/auth/login";
			}
			webviewLogin.postUrl(loginUrl, data.getBytes());

			dialog = ProgressDialog.show(Survey.this, "Loading...", "Please wait...", true);
			// The target is read again from the intent because the local variable above is not
			// visible inside this anonymous class.
			webviewLogin.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					String urlToLoad = getIntent().getStringExtra("webview_url");
					webview.loadUrl(urlToLoad);
					dialog.dismiss();
				}
			});

			// Focus is requested on touch so that form fields in the page can take keyboard input;
			// returning false lets the WebView still handle the event.
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}				
			});

			BottoniBassi bb = new BottoniBassi();
			bb.creaBottoniBassi(findViewById(android.R.id.content), getResources(), this);

			// Every navigation inside the loaded page is sent to a new Survey activity; returning
			// true stops this WebView from loading the URL itself.
			webview.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					final String urlToLoad = url + (url.contains("?") ? "&" : "?") + "client=app";
					final Context context = getBaseContext();
					final GlobalClass gc = (GlobalClass)getApplicationContext();
					final Intent webview = new Intent(context, Survey.class);
					// The new activity always gets the default login URL for the current event and
					// language.
					String loginUrl = "https://"+gc.getCodTitEvento()+".eventhost.example/"+gc.getLanguage()+"/auth/login";
					webview.putExtra("login_url", loginUrl);
					webview.putExtra("webview_url", urlToLoad);
					startActivityForResult(webview, 0);
					return true;
				}
			});
		}
	}

	/**
	 * True only when the scheme is https and the host is exactly the event code plus
	 * .eventhost.example, compared without case. An empty URL, http, or a longer subdomain gives
	 * false.
	 */
	private static boolean isEventHostUrl(String url, GlobalClass gc) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String eventHost = gc.getCodTitEvento() + ".eventhost.example";
		return "https".equalsIgnoreCase(uri.getScheme()) && eventHost.equalsIgnoreCase(uri.getHost());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.survey, menu);
		return true;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button opens MainActivity with view code 0 and closes this activity.
		case android.R.id.home:
			// app icon in action bar clicked; go home
			final Context ctx = getBaseContext();
			final Intent msg = new Intent(ctx, MainActivity.class);
			msg.putExtra("prossimavista", "0");
			startActivityForResult(msg, 0);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
