/*
 * Logs in with a form-encoded ticket-code POST from an off-screen WebView. Once that page
 * finishes, it loads the target URL into the on-screen WebView and keeps the activity open. Intent
 * extras give the target URL, login URL and Up mode; without a target URL, only the tinted action
 * bar and an empty WebView are set up. Before the post, a ticket-code cookie stored per event is
 * set for the target URL. Links followed in the loaded page go to OpenFile as PDFs and are not
 * loaded in the WebView.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.torrovia.main.gogofiles.GoGoFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.parser.config.Configurazione;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@SuppressWarnings("unused")
public class WebCertificate extends FragmentActivity {

    /**
     * Layout progress bar, shown while the first chrome client reports progress under 100 and
     * hidden at 100.
     */
    private ProgressBar pBar;
    WebView webview;
    /**
     * Off-screen WebView used only to send the login POST and signal when it finishes; released in
     * onDestroy.
     */
    WebView webviewLogin;
    /**
     * Target page URL; empty by default, which skips the login flow in onCreate.
     */
    String badgeurl = "";
    /**
     * Up-navigation mode from the menuprec extra; null when the extra is absent.
     */
    String menuprec;
    /**
     * Loading dialog for the login request; closed by the login client's onPageFinished or by
     * onDestroy.
     */
    private ProgressDialog dialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webviewLogin = new WebView(this);
        GlobalClass globalclass = (GlobalClass) getApplicationContext();
        Configurazione configurazione = globalclass.getConfigurazione();
        // Decimal strings from the configuration; a non-numeric value throws
        // NumberFormatException. For "255", "128", "0" the bar colour is 0xFFFF8000.
        int red = Integer.parseInt(configurazione.getR());
        int green = Integer.parseInt(configurazione.getG());
        int blue = Integer.parseInt(configurazione.getB());
        // Same colour at both ends, giving a plain fill.
        GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(red,green,blue), Color.rgb(red,green,blue)});
        getActionBar().setBackgroundDrawable(colorDrawable);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        /* TITLE BAR */
        getActionBar().setTitle("Back");
        // Rewrapping the title lets one white span run from index 0 to its length.
        Spannable text = new SpannableString(getActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(text);
        /* FINE TITLE BAR */


        setContentView(R.layout.activity_webview);
        webview = (WebView)findViewById(R.id.webviewone);
        pBar = (ProgressBar) findViewById(R.id.progressBarWebView);
        CookieSyncManager.createInstance(webview.getContext());
        // Forwards to the defaults only; overwritten on the login path.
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
        // Example: progress 75 while the bar is gone shows it with 75; progress 100 hides it
        // again.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress < 100 && pBar.getVisibility() == ProgressBar.GONE){
                    pBar.setVisibility(ProgressBar.VISIBLE);
                }

                pBar.setProgress(newProgress);
                if(newProgress == 100) {
                    pBar.setVisibility(ProgressBar.GONE);
                }

            }
        });


        // Absent extras leave badgeurl and urlLogin empty and menuprec null.
        Intent intent = getIntent();
        if (intent.hasExtra("webview_url")) {
            badgeurl = intent.getStringExtra("webview_url");
        }
        String urlLogin = "";
        if (intent.hasExtra("login_url")) {
            urlLogin = intent.getStringExtra("login_url");
        }
        if (intent.hasExtra("menuprec")) {
            menuprec = intent.getStringExtra("menuprec");
        }

        if (!TextUtils.isEmpty(badgeurl)) {
            // This plain chrome client replaces the one driving pBar, so the bar stays idle during
            // the login path.
            webview.setWebChromeClient(new WebChromeClient());
            webviewLogin.setWebChromeClient(new WebChromeClient());
            //WebView chrome client
            // Recupero eventuale cookie login e ticket code utente
            SharedPreferences settings = getSharedPreferences("WebLogin" + globalclass.getCodNumEvento(), 0);
            String cookiesLJSon = settings.getString("loginCookies", "");
            // Stored ticket-code cookie string for this event, or an empty string if never saved.
            String mTicketCode = settings.getString("cookie", "");
            List<String> loginCookies = null;
            if (cookiesLJSon != null) {
                Gson gson = new Gson();
                loginCookies = gson.fromJson(cookiesLJSon,new TypeToken<List<String>>() {}.getType());
            }
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            // API 21 and later allow third-party cookies for this WebView; the general accept flag
            // follows for all versions.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            } else {
                cookieManager.setAcceptCookie(true);
            }

            cookieManager.setAcceptCookie(true);
            // Session cookies go first so the stored value set for the target URL is what the
            // store holds, and sync persists it.
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(badgeurl, mTicketCode);
            CookieSyncManager.getInstance().sync();

            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webview.getSettings().setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // Initial scale 0 defers to the WebView default, fitting wide pages to the screen with
            // the two settings above.
            webview.setInitialScale(0);
            String postData = null;
            try {
                // UTF-8 URL-encoded form body. For a password "x&y" it reads
                // ticket_code=x%26y&app=i&type_login=app.
                postData = "ticket_code=" + URLEncoder.encode(globalclass.getLogData(getApplicationContext()).getPsw(), "UTF-8")
                        + "&app=" + URLEncoder.encode("i", "UTF-8")
                        + "&type_login=" + URLEncoder.encode("app", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // POST from the off-screen WebView; the client that reacts to its completion is
            // attached within this same onCreate, before callbacks can run.
            webviewLogin.postUrl(urlLogin, postData.getBytes());
            dialog = ProgressDialog.show(this, "Loading...",
                    "Please wait...", true);
            final WebViewClient webToUrl = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.loadUrl(badgeurl);
                    dialog.dismiss();
                }
            };
            webviewLogin.setWebViewClient(webToUrl);

            // Requests focus on press and release when missing; other actions pass through, and
            // the event is not consumed.
            webview.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_UP:
                                    if (!view.hasFocus()) {
                                        view.requestFocus();
                                    }
                                    break;
                            }


                            return false;
                        }
                    });

            // Replaces the forwarding client: every URL the page tries to open is packed as an
            // application/pdf GoGoFile in a CellaTabella and sent to OpenFile.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    GoGoFile my_file = new GoGoFile();
                    GlobalClass globalclass = (GlobalClass) getApplicationContext();
                    my_file.setUrl(url);
                    my_file.setType("application/pdf");

                    CellaTabella my_cell = new CellaTabella();
                    my_cell.setFile(my_file);

                    Context context = getBaseContext();
                    Intent intent = new Intent(context, OpenFile.class);
                    intent.putExtra("file", my_cell);
                    startActivityForResult(intent, 0);

                    // Returning true cancels the navigation, so the WebView stays on the current
                    // page while OpenFile handles the URL.
                    return true;
                }
            });



        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu comes from R.menu.survey.
        getMenuInflater().inflate(R.menu.survey, menu);
        return true;
    }
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // A dialog left showing at destroy time is dismissed so its window does not leak.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webviewLogin != null) {
            // The off-screen WebView is owned here and released before the superclass teardown.
            webviewLogin.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up: menuprec "home" opens MainActivity with prossimavista "0" and finishes; a null
        // menuprec behaves as Back; other values only reach super.
        switch(item.getItemId()) {
            case android.R.id.home:
                if (menuprec != null) {
                    if (menuprec.equals("home")) {
                        webview = null;
                        Context context = getBaseContext();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("prossimavista","0");
                        startActivityForResult(intent,0);
                        finish();
                    }
                } else {
                    webview = null;
                    onBackPressed();
                }
                break;
        }
        // The superclass result is returned for every item, including Up.
        return super.onOptionsItemSelected(item);
    }

}
