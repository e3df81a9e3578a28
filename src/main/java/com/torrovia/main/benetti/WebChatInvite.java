/*
 * Shows a chat page opened from a link in WebChatDetail, after signing in again through an
 * off-screen WebView. onCreate tints the action bar, reads the destination URL, login URL and
 * menuprec from the intent, applies the stored cookie string, and posts the ticket code to the
 * login URL. When that post's page finishes, the visible WebView loads the destination. Unlike
 * WebChatDetail, tapped links are left to the WebView's default handling and open inside this
 * screen. Up behaves the same way, going to MainActivity or WebChatView depending on menuprec.
 */
package com.torrovia.main.benetti;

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

public class WebChatInvite extends FragmentActivity {

    WebView webview;
    /**
     * Login-only WebView built in code and never shown; it shares the process-wide CookieManager
     * with webview.
     */
    WebView webviewLogin;
    private ProgressDialog dialog;
    private ProgressBar pBar;
    String menuprec;
    /**
     * A field so the login callback can still read it once onCreate has finished.
     */
    String destUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webviewLogin = new WebView(this);

        GlobalClass globalClass = (GlobalClass) this.getApplicationContext();
        Configurazione config =  globalClass.getConfigurazione();

        // A channel that is not a plain integer throws NumberFormatException and aborts onCreate.
        int r = Integer.parseInt(config.getR());
        int g = Integer.parseInt(config.getG());
        int b = Integer.parseInt(config.getB());
        GradientDrawable tabColor = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r,g,b),Color.rgb(r,g,b)});

// define the action bar color as tabColor
        getActionBar().setBackgroundDrawable(tabColor);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back");
        Spannable text = new SpannableString(getActionBar().getTitle());
        // A colour of -1 is opaque white, applied across the full title text.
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

                // Example: a first progress report of 30 shows the hidden bar at 30, and the
                // report of 100 hides it.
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

        // An empty or missing destination skips the whole login and setup block below.
        if (!TextUtils.isEmpty(destUrl)) {

            webview.setWebChromeClient(new WebChromeClient());

            webviewLogin.setWebChromeClient(new WebChromeClient());

            // Preferences are stored per event, so each event number has its own stored cookie
            // string.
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

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            } else {
                cookieManager.setAcceptCookie(true);
            }

            cookieManager.setAcceptCookie(true);
            // Session cookies are dropped before the saved cookie string is set.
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
                // ticket_code carries the stored password, followed by fixed app and type_login
                // fields, all URL-encoded as UTF-8.
                post = "ticket_code="
                        + URLEncoder.encode(globalClass.getLogData(getApplicationContext()).getPsw(), "UTF-8")
                        + "&app="
                        + URLEncoder.encode("i", "UTF-8")+
                        "&type_login="
                        + URLEncoder.encode("app","UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webviewLogin.postUrl(loginUrl, post.getBytes());
            dialog = ProgressDialog.show(WebChatInvite.this, "Loading...", "Please wait...", true);

            // Each page the login view finishes loads destUrl in the visible WebView and dismisses
            // the progress dialog.
            webviewLogin.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    webview.loadUrl(destUrl);
                    dialog.dismiss();
                }
            });

            // Focuses the WebView on press and release when it is not already focused; returning
            // false leaves the touch to the WebView.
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

            // This final chrome client only logs JavaScript console output, so the progress bar
            // above is not updated on this path.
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
                    // The superclass returns false, so every tapped link loads inside this WebView
                    // without the client marker that WebChatDetail adds.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
        }
    }


    @Override
    protected void onDestroy() {
        // Closes a still-visible dialog so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webviewLogin != null) {
            // Needed because this WebView was never attached to the layout.
            webviewLogin.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                if (menuprec != null) {
                    // Any menuprec other than "home" leaves Up without an action here.
                    if (menuprec.equals("home")) {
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

                    // Falls back to the chat list with menuprec set to "home", so Up from that
                    // screen goes to the main activity.
                    Intent intentTxt = new Intent(myContext, WebChatView.class);
                    intentTxt.putExtra("login_url", "https://" + globalClass.getCodTitEvento() + ".chatportal.example/" + globalClass.getLanguage() + "/auth/login");
                    intentTxt.putExtra("webview_url", "https://" + globalClass.getCodTitEvento() + ".chatportal.example/" + globalClass.getLanguage() + "/social/chat-list");
                    intentTxt.putExtra("menuprec", "home");
                    //versione della app, apertura pagina della webview
                    startActivityForResult(intentTxt, 0);
                    finish();
                }
        }

        // Reached after every case because the switch has no break.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
