/*
 * Shows one attached file, received as the serialized "file" extra, in a JavaScript-enabled
 * WebView and turns any download the page starts into a DownloadManager request. A progress dialog
 * covers loading until the WebViewClient sees the page finish. On a download, the request is built
 * from the cell's file, queued and announced with a toast, and the activity closes. onStart and
 * the click listener return control to MainActivity through the "prossimavista" extra.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class OpenFile extends Activity{
	private ImageButton btn_back;
	View rootView=null;
	CellaTabella cella = new CellaTabella();
	private WebView webView; private ProgressDialog dialog;

	boolean loadingFinished = true; boolean redirect = false;
	public Intent cnlIntent = null;

	/**
	 * Whenever the application object holds no configuration, MainActivity is opened for result
	 * with view "0" on every start.
	 */
	@Override
	public void  onStart(){ 
		super.onStart(); 
		GlobalClass configurazione = (GlobalClass) getApplicationContext();

		if (configurazione.getConfigurazione()==null){ 
			Context context = getBaseContext(); Intent intent = new Intent(context, MainActivity.class); 
			intent.putExtra("prossimavista", "0");  
			startActivityForResult(intent, 0); 
		}	

	}

	@Override
	public void onStop() {
		super.onStop();
	}		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openfile);

		GlobalClass configurazione = (GlobalClass) getApplicationContext();
		configurazione.stoppamonitor(); 		 configurazione.stopparanging(); 
		int TotBtn= configurazione.getTotBtn(); 
		// getSerializableExtra returns null if no "file" extra was sent, and loadUrl and the
		// download listener then fail on getFile().
		cella = (CellaTabella) getIntent().getSerializableExtra("file");

		String langu = "it";
		if (!configurazione.getLanguage().equals("")){
			langu = configurazione.getLanguage(); 
		}

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());

		// The listener's own arguments are not read: the URL, file name, title, description and
		// MIME type all come from the cell's file.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(cella.getFile().getUrl()));
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setDestinationInExternalFilesDir(OpenFile.this, Environment.DIRECTORY_DOWNLOADS, cella.getFile().getName());
				// The transfer runs over mobile or Wi-Fi only, never while roaming, and the system
				// notification stays after it completes.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
				request.setAllowedOverRoaming(false);
				request.setTitle(cella.getFile().getName());
				request.setDescription(cella.getFile().getName());
				request.setMimeType(cella.getFile().getType());
				request.setVisibleInDownloadsUi(true);
				final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				final long downloadId = downloadManager.enqueue(
						request
						);
				Toast.makeText(getApplicationContext(),"Downloading "+cella.getFile().getLabel(), Toast.LENGTH_LONG).show();
				finish();

			}
		});
		// setMargins takes pixels, so 80 is a fixed gap under the WebView whatever the screen
		// density. The cast needs a parent layout that supplies MarginLayoutParams.
		ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams)webView.getLayoutParams();

		param2.setMargins(0, 0, 0, 80);
		
	
		webView.loadUrl(cella.getFile().getUrl());

		// The client that dismisses the dialog is attached after loadUrl, so the dialog closes
		// only on onPageFinished.
		dialog = ProgressDialog.show(this, "Download in Progress...",  "Please wait...", true); 
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}

		});
	}
	/**
	 * A missing download id reads as -1. The fixed notification id 455 makes each new post replace
	 * the last one instead of adding another.
	 */
	BroadcastReceiver onComplete=new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) { long dwloadId2 = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1); 
		Log.e("IN", ""+dwloadId2); Log.e("INSIDE", ""+dwloadId2); 
		NotificationCompat.Builder mBuilder = 
				new NotificationCompat.Builder(OpenFile.this).setSmallIcon(R.drawable.icona72)
				.setContentTitle("DownloadFile") .setContentText("All Download completed"); 
		NotificationManager mNotifyMgr = 
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Builds the notification and issues it.
		int notificationId = 455;
		mNotifyMgr.notify(notificationId, mBuilder.build());
		} }; 

		/**
		 * Splits on any character in delimiters and drops empty tokens, so "a,,b;c" with ",;"
		 * gives a, b, c. subject.length() is only an upper bound used as the list capacity, and an
		 * empty subject yields an empty array.
		 */
		public static String[] SplitUsingTokenizer(String subject, String delimiters) {

			StringTokenizer strTkn = new StringTokenizer(subject,delimiters);
			ArrayList<String> arrLis = new ArrayList<String>(subject.length());

			while(strTkn.hasMoreTokens()){
				arrLis.add(strTkn.nextToken());
			}

			return arrLis.toArray(new String[0]);

		} 




		/**
		 * The grey background is overwritten at once by the configured RGB colour. The button's
		 * tag, which must be a String, becomes the "prossimavista" extra for MainActivity.
		 */
		View.OnClickListener getOnClickDoSomething(final ImageButton b){

			return new View.OnClickListener() {
				public void onClick(View v) {
					GlobalClass configurazione = (GlobalClass) getApplicationContext();
					int r = configurazione.getR();
					int g = configurazione.getG();
					int blu =configurazione.getB();
					String tag=(String) b.getTag();
					b.setBackgroundColor(Color.LTGRAY);
					b.setBackgroundColor(Color.rgb(r,g,blu));  
					System.out.println(tag);

					Context context = getBaseContext(); 
					Intent intent = new Intent(context, MainActivity.class); 
					intent.putExtra("prossimavista", tag); 
					startActivityForResult(intent, 0);
				}    
			};
		}






	}
