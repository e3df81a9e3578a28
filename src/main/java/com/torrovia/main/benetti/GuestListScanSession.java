/*
 * Scans a QR code with the ZXing intent integrator as soon as the activity is created, looks the
 * scanned text up as an attendee in a background task, and lets the operator mark that attendee in
 * or out of a session. Control runs from onCreate to onActivityResult, then findAttendee, then
 * updateStatus. The two tasks share state through the outer fields scansione, attendeeFound,
 * codSess, errorRes, statusRes and the single progress dialog. The string codes in errorRes and
 * statusRes are written in doInBackground and read in onPostExecute to choose the next dialog or
 * restart. Most outcomes end by finishing this activity and starting a fresh copy with the same
 * session code, so each instance handles one scan.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesSingleParser;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class GuestListScanSession extends Activity{

	/**
	 * Only one progress dialog is kept; each task's onPreExecute dismisses any dialog still
	 * showing before it creates its own, so dialogs are replaced rather than stacked.
	 */
	private ProgressDialog dialog;

	CameraSource cameraSource = null;
	BarcodeDetector barcodeDetector = null;
	Button okB = null;
	CellaTabella cella = null;
	/**
	 * Raw text of the scanned code, written in onActivityResult before findAttendee starts; the
	 * lookup reads it as its search query.
	 */
	String scansione;
	String scansionato = "ok";
	String ustatus = "";
	/**
	 * Result codes that a task sets in its background step and reads in onPostExecute; the In/Out
	 * handler clears both before updateStatus runs.
	 */
	String statusRes = "";
	String errorRes = "";
	/**
	 * Session code with its "session_" prefix removed in onCreate; every restart adds the prefix
	 * back.
	 */
	String codSess = "";
	/**
	 * Set by findAttendee (null when the lookup throws) and read by updateStatus to build its
	 * request.
	 */
	Attendee attendeeFound;
	TextView barcodeInfo;
	private static final int FOCUS_AREA_SIZE= 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanreaderlog);
		cella = (CellaTabella) getIntent().getSerializableExtra("sessione");
		// The "sesscod" extra must contain "session_"; the part after the first occurrence is
		// kept, e.g. "session_42" splits into ["", "42"] and gives "42". Without the prefix, the
		// index 1 access throws ArrayIndexOutOfBoundsException.
		codSess = (String) getIntent().getSerializableExtra("sesscod");
		String[] soglu= codSess.split("session_");
		codSess = soglu[1];
		GlobalClass applicationContext = (GlobalClass)getApplicationContext();
		String codEvent = applicationContext.getUserId_2();
		String pswUser = applicationContext.getPswUser();
		String multi = applicationContext.getMulti();
		String token = applicationContext.getLogin();

		// The permission request is asynchronous, and the scan below starts without waiting for
		// the user's answer.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,new String[]{
					Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
		}

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		// Each colour part goes through String.valueOf and parseInt, so any value whose text is an
		// integer is accepted; non-numeric text throws NumberFormatException. Both gradient stops
		// use the same colour, which gives a flat bar.
		int r=Integer.parseInt(String.valueOf(applicationContext.getR()));
		int g=Integer.parseInt(String.valueOf(applicationContext.getG()));
		int b=Integer.parseInt(String.valueOf(applicationContext.getB()));
		GradientDrawable colors = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {Color.rgb(r,g,b),Color.rgb(r,g,b)});
		getActionBar().setBackgroundDrawable(colors);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");
		// The title is wrapped in a spannable so it can be painted white over the coloured bar.
		Spannable text = new SpannableString(getActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		//LAUNCH!
		IntentIntegrator scanIntegratorSingle = new IntentIntegrator(this);
		// Restricts the scan to QR formats and uses camera 0; the result comes back through
		// onActivityResult.
		scanIntegratorSingle.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
		scanIntegratorSingle.setPrompt("");
		scanIntegratorSingle.setCameraId(0);  // Use a specific camera of the device
		scanIntegratorSingle.setBeepEnabled(true);
		scanIntegratorSingle.setBarcodeImageEnabled(false);
		scanIntegratorSingle.initiateScan();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//retrieve result of scanning - instantiate ZXing object
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		//check we have a valid result
		if (scanningResult != null) {
			// Null contents mean the user cancelled the scan or no code was read.
			if(scanningResult.getContents() == null){
				Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
			}else{
				// For example, "ABC123" throws JSONException and goes on to the lookup, while
				// {"id":1} parses and nothing more happens.
				try {
					// JSON content is ignored; only plain codes are looked up
					JSONObject jsonObj = new JSONObject(scanningResult.getContents());
				} catch (JSONException e) {
					e.printStackTrace();
					GlobalClass applicationContext = (GlobalClass)getApplicationContext();
					scansione = scanningResult.getContents();
					// findAttendee reads scansione, so it must be assigned before execute is
					// called.
					new findAttendee().execute();
				}
			}
		}else{
			// Results that ZXing does not recognise are passed to the default handling.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();

			float touchMajor = event.getTouchMajor();
			float touchMinor = event.getTouchMinor();

			// The rectangle is centred on the touch point, with the width set by touchMajor and
			// the height by touchMinor; e.g. x=100, y=200, major 40, minor 20 gives
			// (80,190,120,210).
			Rect touchRect = new Rect((int)(x - touchMajor/2), (int)(y - touchMinor/2), (int)(x + touchMajor/2), (int)(y + touchMinor/2));

		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's home arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void onClickBtnOK(View v) {

	}

	/**
	 * Looks up the scanned text on the server behind a progress dialog, then offers In/Out/Cancel
	 * for the attendee found or shows an error dialog.
	 */
	class findAttendee extends AsyncTask {

		@Override
		protected void onPreExecute() {
			if (dialog != null){
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(GuestListScanSession.this, "Finding...", "Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) {

			AttendeesSingleParser headlineParser = new AttendeesSingleParser();

			// Only the three caught exceptions force this to null here; otherwise it holds
			// whatever the parser returns.
			attendeeFound = new Attendee();
			try {
				GlobalClass applicationContext = (GlobalClass)getApplicationContext();
				// The scanned text is URL-encoded as UTF-8 so spaces or '&' cannot break the query
				// string; limit=1 asks for a single match. The other parameters come from the
				// application context.
				String linkCercato = "https://manage.eventhub.example/xml/attendee_research.xml?event_id="+applicationContext.getCodNumEvento()+"&lang="+applicationContext.getLanguage()+"&page=1&limit=1&q="+URLEncoder.encode(scansione, "UTF-8")+"&token="+applicationContext.getTokenStaff()+"&psw="
						+applicationContext.getPswUser()+"&user="+Uri.encode(applicationContext.getUserId_2());
				attendeeFound = headlineParser.caricaOrdinata(linkCercato, true, getApplicationContext(), scansione);

				Log.v("fine parse parse", "attendees");
			} catch (ParserConfigurationException e) {
				attendeeFound = null;
				e.printStackTrace();
			} catch (IOException e) {
				attendeeFound = null;
				e.printStackTrace();
			} catch (SAXException e) {
				attendeeFound = null;
				e.printStackTrace();
			}
			// onPostExecute needs both errorRes "0" and statusRes "trovato" to show the attendee
			// dialog. The task's return value is ignored, because the result travels in the
			// fields.
			if(attendeeFound!=null){
				errorRes="0";
				statusRes="trovato";
			}else{
				errorRes="1";
			}
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			if(errorRes.equals("0")){
				if(statusRes.equals("trovato")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					// The dialog title is the attendee's name and surname joined by a space.
					builderInner.setTitle(attendeeFound.getName()+" "+attendeeFound.getSurname());
					String[] types = {"In","Out","Cancel"};
					builderInner.setItems(types, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 sends "in", item 1 sends "out", and item 2 (Cancel) only
							// closes the dialog.
							switch(which){
								case 0:
									// Clearing the codes matters because some replies set neither
									// code; the updateStatus dialogs then find no match and none
									// appears.
									statusRes="";
									errorRes="";
									new updateStatus("in").execute();
									break;
								case 1:
									statusRes="";
									errorRes="";
									new updateStatus("out").execute();
									break;
								case 2:
									break;
							}
						}
					});
					builderInner.create().show();
				}
			}else{
				if(errorRes.equals("1")){
					// A failed lookup shows this dialog, and OK leaves the activity through back
					// navigation.
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("Oops, Something goes wrong.");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							onBackPressed();
						}
					});
					builderInner.create().show();
				}
				if(errorRes.equals("2")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("Bad Internet Connection..try again later.");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							onBackPressed();
						}
					});
					builderInner.create().show();
				}
			}
		}
	}

	/**
	 * Sends an in/out update for attendeeFound in session codSess and turns the JSON reply into
	 * errorRes/statusRes codes for onPostExecute.
	 */
	class updateStatus extends AsyncTask {

		/**
		 * Direction chosen in the dialog, "in" or "out", sent as the v parameter.
		 */
		String verso;

		public updateStatus(String verso) {
			super();
			this.verso = verso;
		}

		@Override
		protected void onPreExecute() {
			if (dialog != null) dialog.dismiss();
			dialog = ProgressDialog.show(GuestListScanSession.this, "Updating...",
					"Please wait...", true);

		}

		@Override
		protected Object doInBackground(Object... params) {

			// Without a looked-up attendee, errorRes becomes "3", which shows "This is not a valid
			// Ticket".
			if (attendeeFound!=null){
				// The text after the first 'a' becomes the a parameter, e.g. "a123" gives "123"
				// and "xa12a3" gives "12"; a value with no 'a' makes the index 1 access throw.
				String[] soglu= attendeeFound.getCodrelgogo().split("a");
				String attendeeReadable = soglu[1];


				String response = null;
				String lineaRisp = "";
				String linkIniziale = "";
				if(verso == "in"){
					linkIniziale = "https://manage.eventhub.example/profile/api/update_arrived?a="+attendeeReadable+"&codsess="+codSess+"&s=0&v="+verso;
				}else{
					linkIniziale = "https://manage.eventhub.example/profile/api/update_arrived?a="+attendeeReadable+"&codsess="+codSess+"&s=0&v="+verso;
				}
				URL url;
				try {
					url = new URL(linkIniziale);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("GET");
					// Both timeouts are 5 seconds; a timeout raises IOException, which leaves
					// response null and ends in errorRes "2".
					urlConnection.setReadTimeout(5000);
					urlConnection.setConnectTimeout(5000);
					urlConnection.connect();
					// Body lines are joined with no separators, using the platform default
					// charset.
					InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream());
					BufferedReader rd = new BufferedReader(isr );
					StringBuilder sb = new StringBuilder();
					while ((lineaRisp = rd.readLine()) != null) {
						sb.append(lineaRisp);
					}
					rd.close();
					isr.close();
					response =  sb.toString();
				} catch (IOException e) {
					response = null;
					e.printStackTrace();
				}

				// Null comes only from the IOException path and maps to "2"; an empty body sets no
				// code at all.
				if(response!=null){
					if(!response.equals("")){
						//se questo for diverso da "" è la risposta unica e globale successo/errore
						JSONObject json = null;
						try{
							// A reply that is not JSON leaves json null, so both values keep their
							// "0" defaults and the reply is handled as status 0.
							json = new JSONObject(response);
						}catch(JSONException e){
							json = null;
							e.printStackTrace();
						}

						String statusR = "0";
						String date_modifiedR = "0";
						if(json!=null){
							try {
								// The "error" key goes into statusR and the "status" key into
								// date_modifiedR; a missing key falls back to "0".
								statusR = json.getString("error");
							} catch (JSONException e) {
								e.printStackTrace();
								statusR="0";
							}
							try {
								date_modifiedR = json.getString("status");
							} catch (JSONException e) {
								e.printStackTrace();
								date_modifiedR = "0";
							}
						}
						//se ho un error=0 allora ho una status
						if(statusR.equals("0")){
							//0 o 1 fanno ripartire lo scanner, 3 è il ticket già registrato
							if(date_modifiedR.equals("0") || date_modifiedR.equals("1") || date_modifiedR.equals("3")){
								// Any status other than 0, 1 or 3 sets no code, so onPostExecute
								// only dismisses the progress dialog.
								if(date_modifiedR.equals("3")){
									statusRes = "3";
									errorRes="0";
								}else{
									if(date_modifiedR.equals("1")){
										statusRes = "1";
										errorRes="0";
									}else{
										//resto OK e faccio riavviare la scansione
										statusRes = "0";
										errorRes="0";
									}
								}
							}
						}else{
							//torno al main con errore
							errorRes="1";
						}

					}
				}else{
					//riposta null per problema connessione
					errorRes="2";
				}
			}else{
				errorRes="3";
			}

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// finish() only marks the activity to close, so the beep, the vibration and the
			// restart below still run from this instance.
			dialog.dismiss();
			if (errorRes.equals("0")) {
				if(statusRes.equals("1")||statusRes.equals("0")){
					GuestListScanSession.this.finish();
					// Plays a 200 ms beep on the music stream at volume 100, followed by a 200 ms
					// vibration, to confirm the update.
					ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
					toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
					Vibrator vib= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vib.vibrate(200);
					Context context = getBaseContext();
					Intent intent = new Intent(context, com.torrovia.main.benetti.GuestListScanSession.class);
					// The prefix is added back so the new instance's onCreate split gets the same
					// codSess, e.g. "42" becomes "session_42" and then "42" again.
					intent.putExtra("sesscod","session_"+codSess);
					startActivityForResult(intent,0);
				}
				// An already-checked ticket shows this dialog, and OK goes back without restarting
				// the scanner.
				if(statusRes.equals("3")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("This ticket has already been checked");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							onBackPressed();
						}
					});
					builderInner.create().show();
				}

			}else{
				// Codes 1, 2 and 3 each show a dialog whose OK finishes this instance and starts a
				// new scanner for the same session; only the titles differ.
				if(errorRes.equals("1")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("Oops, Something goes wrong.");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							GuestListScanSession.this.finish();
							Context context = getBaseContext();
							Intent intent = new Intent(context, com.torrovia.main.benetti.GuestListScanSession.class);
							intent.putExtra("sesscod","session_"+codSess);
							startActivityForResult(intent,0);
						}
					});
					builderInner.create().show();
				}
				if(errorRes.equals("2")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("Bad Internet Connection..try again later.");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							GuestListScanSession.this.finish();
							Context context = getBaseContext();
							Intent intent = new Intent(context, com.torrovia.main.benetti.GuestListScanSession.class);
							intent.putExtra("sesscod","session_"+codSess);
							startActivityForResult(intent,0);
						}
					});
					builderInner.create().show();
				}
				if(errorRes.equals("3")){
					AlertDialog.Builder builderInner = new AlertDialog.Builder(GuestListScanSession.this);
					builderInner.setMessage("Attention!");
					builderInner.setTitle("This is not a valid Ticket");
					builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							GuestListScanSession.this.finish();
							Context context = getBaseContext();
							Intent intent = new Intent(context, com.torrovia.main.benetti.GuestListScanSession.class);
							intent.putExtra("sesscod","session_"+codSess);
							startActivityForResult(intent,0);
						}
					});
					builderInner.create().show();
				}
			}
		}
	}

}
