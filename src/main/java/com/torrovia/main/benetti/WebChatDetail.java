/*
 * Shows an event chat page in a WebView after first signing in through a second, off-screen
 * WebView. onCreate tints the action bar from configured RGB strings and reads the destination
 * URL, login URL and menuprec from the launching intent. It then restores a stored cookie string,
 * posts the ticket code to the login URL, and loads the destination once that post's page
 * finishes. Tapped links are never loaded in place: URLs containing "meet" go to an outside app,
 * and the rest open WebChatInvite, which repeats the same login. The Up button leads to
 * MainActivity or WebChatView, depending on menuprec.
 */
package com.torrovia.main.benetti;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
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

public class WebChatDetail extends FragmentActivity {

    WebView webview;
    /**
     * Created in code and never added to the layout; it only carries the login post. CookieManager
     * is app-wide, so cookies it receives are also visible to webview.
     */
    WebView webviewLogin;
    private ProgressDialog dialog;
    private ProgressBar pBar;
    /**
     * Only "home" or null change what Up does; any other value makes Up do nothing here.
     */
    String menuprec;
    /**
     * Kept as a field because the login callback reads it after onCreate has returned.
     */
    String destUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webviewLogin = new WebView(this);

        GlobalClass globalClass = (GlobalClass) this.getApplicationContext();
        Configurazione config =  globalClass.getConfigurazione();

        // Integer.parseInt throws NumberFormatException if a configured channel is not a plain
        // integer, which stops the screen from opening.
        int r = Integer.parseInt(config.getR());
        int g = Integer.parseInt(config.getG());
        int b = Integer.parseInt(config.getB());
        // Both gradient stops are the same colour, so the bar gets a flat fill.
        GradientDrawable tabColor = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r,g,b),Color.rgb(r,g,b)});

// define the action bar color as tabColor
        getActionBar().setBackgroundDrawable(tabColor);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back");
        Spannable text = new SpannableString(getActionBar().getTitle());
        // -1 is 0xFFFFFFFF, opaque white, spanning the whole "Back" title.
        text.setSpan(new ForegroundColorSpan(-1), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(text);

        setContentView(R.layout.activity_webview);

        webview = (WebView) findViewById(R.id.webviewone);
        pBar = (ProgressBar) findViewById(R.id.progressBarWebView);

        android.webkit.CookieSyncManager.createInstance(webview.getContext());

        webview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view,progress);

                // Example: at progress 40 with the bar hidden, it is shown and set to 40; at 100
                // it is set and then hidden again.
                if (progress < 100 && pBar.getVisibility() == ProgressBar.GONE){
                    pBar.setVisibility(ProgressBar.VISIBLE);
                }

                pBar.setProgress(progress);
                if (progress == 100) {
                    pBar.setVisibility(ProgressBar.GONE);
                }
            }

        });

        Intent intentDetail = getIntent();
        String loginUrl = "";
        destUrl = "";

        if(intentDetail.hasExtra("webview_url")) {
            destUrl = intentDetail.getStringExtra("webview_url");
        }

        if(intentDetail.hasExtra("login_url")) {
            loginUrl = intentDetail.getStringExtra("login_url");
        }

        if(intentDetail.hasExtra("menuprec")) {
            menuprec = intentDetail.getStringExtra("menuprec");
        }

        // With no destination URL, none of the login or link handling below runs and the page
        // stays blank.
        if (!TextUtils.isEmpty(destUrl)) {

            // When this branch runs, the progress-bar client above is replaced and never receives
            // updates.
            webview.setWebChromeClient(new WebChromeClient());

            webviewLogin.setWebChromeClient(new WebChromeClient());

            // One preferences file per event, keyed by the event number appended to "WebLogin".
            SharedPreferences prefs = getSharedPreferences("WebLogin" + globalClass.getCodNumEvento(), MODE_PRIVATE);
            String restoredText = prefs.getString("loginCookies", "");
            String cookiestring = prefs.getString("cookie", "");
            List<String> cookies = null;

            if (restoredText != null) {
                Gson gson = new Gson();
                cookies = gson.fromJson(restoredText, new TypeToken<List<String>>() {}.getType());
            }

            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();

            CookieManager cookieManager = CookieManager.getInstance();

            // From Lollipop on, third-party cookies are opted into per WebView; earlier platforms
            // only need the global accept flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            } else {
                cookieManager.setAcceptCookie(true);
            }

            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the stored cookie string is applied, so earlier
            // session state does not mix with it.
            cookieManager.removeSessionCookie();
            cookieManager.setCookie("", cookiestring);
            CookieSyncManager.getInstance().sync();

            webviewLogin.getSettings().setDisplayZoomControls(false);
            webviewLogin.getSettings().setJavaScriptEnabled(true);
            webviewLogin.getSettings().setSaveFormData(true);
            webviewLogin.setWebChromeClient(new WebChromeClient());

            webviewLogin.getSettings().setBuiltInZoomControls(true);
            webviewLogin.getSettings().setLoadWithOverviewMode(true);
            webviewLogin.getSettings().setUseWideViewPort(true);
            // A scale of 0 leaves the initial zoom to the WebView default, which works with the
            // wide-viewport and overview settings.
            webviewLogin.setInitialScale(0);

            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setSaveFormData(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.setWebChromeClient(new WebChromeClient());

            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.setInitialScale(0);

            // Log in through the hidden WebView first; the destination page is loaded once it finishes
            String post = null;
            try {
                // Form-encoded body: the stored password from the login data is sent as
                // ticket_code, along with fixed app and type_login values, each URL-encoded as
                // UTF-8.
                post = "ticket_code="
                        + URLEncoder.encode(globalClass.getLogData(getApplicationContext()).getPsw(), "UTF-8")
                        + "&app="
                        + URLEncoder.encode("i", "UTF-8")+
                        "&type_login="
                        + URLEncoder.encode("app","UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // postUrl starts loading asynchronously, so the client set just below is in place
            // before any page callback runs on the UI thread.
            webviewLogin.postUrl(loginUrl, post.getBytes());
            dialog = ProgressDialog.show(WebChatDetail.this, "Loading...", "Please wait...", true);

            // Each finished login page loads destUrl into the visible WebView and closes the
            // blocking dialog opened above.
            webviewLogin.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    webview.loadUrl(destUrl);
                    dialog.dismiss();
                }
            });

            // On press and release, focus moves to the WebView if it lacks it; returning false
            // still lets the WebView handle the touch itself.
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

            // This is the last chrome client set, so it is the one in effect. Returning true marks
            // each JavaScript console message as handled after logging it.
            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    Log.d("INK CHAT LOG", cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId());
                    return true;
                }

            });

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The client marker is appended to every tapped URL. Example: a tapped link
                    // ending in "/meet/7" becomes ".../meet/7?client=app", contains "meet" past
                    // index 0, and is opened by an outside app.
                    String urlFinal = url + "?client=app";
                    boolean isSponsor = urlFinal.indexOf("sponsor") > 0;
                    boolean isSessions = urlFinal.indexOf("sessions") > 0;
                    boolean isMeet = urlFinal.indexOf("meet") > 0;

                    if (isMeet) {
                        //esegui l'applicazione esterna
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFinal));
                        startActivity(intent);
                    } else {
                        //versione della app richiamo interno
                        Context myContext = getBaseContext();
                        GlobalClass globalClass = (GlobalClass) getApplicationContext();

                        Intent intentTxt;
                        intentTxt = new Intent(myContext,
                                WebChatInvite.class);

                        // The login URL is built from the event code and the current language, so
                        // the invite screen signs in again before it loads urlFinal.
                        intentTxt.putExtra("login_url","https://" + globalClass.getCodTitEvento() + ".chatportal.example/" + globalClass.getLanguage() + "/auth/login");
                        intentTxt.putExtra("webview_url",urlFinal);

                        startActivityForResult(intentTxt, 0);
                    }

                    // Returning true keeps the WebView from also loading the link itself in
                    // this screen, in addition to the screen that was started.
                    return true;

                }

            });

        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing a still-open dialog avoids leaking its window once the activity is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webviewLogin != null) {
            // The login WebView is not in the view hierarchy, so it has to be destroyed explicitly
            // here.
            webviewLogin.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // "home" sends Up to the main screen; no menuprec opens the chat list instead,
                // marked "home" so Up from there reaches the main screen.
                if (menuprec != null) {
                    if (menuprec.equals("home")) {
                        // Clears the field before leaving, so it no longer points at the WebView.
                        webview = null;
                        Context myContext = getBaseContext();
                        Intent intentTxt = new Intent(myContext, MainActivity.class);
                        intentTxt.putExtra("prossimavista", "0");
                        startActivityForResult(intentTxt, 0);
                        finish();
                    }
                } else {
                    Context myContext = getBaseContext();

                    GlobalClass globalClass = (GlobalClass) getApplicationContext();

                    Intent intentTxt = new Intent(myContext, WebChatView.class);
                    // Same event-code and language pattern as the link handler, but pointing at
                    // the chat list page.
                    intentTxt.putExtra("login_url", "https://" + globalClass.getCodTitEvento() + ".chatportal.example/" + globalClass.getLanguage() + "/auth/login");
                    intentTxt.putExtra("webview_url", "https://" + globalClass.getCodTitEvento() + ".chatportal.example/" + globalClass.getLanguage() + "/social/chat-list");
                    intentTxt.putExtra("menuprec", "home");
                    //versione della app, apertura pagina della webview
                    startActivityForResult(intentTxt, 0);
                    finish();
                }
        }

        // The case has no break and falls through to here, so the superclass also sees every item,
        // including Up.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the menu be shown, and Up keeps working
        // through the action bar.
        return true;
    }
}
