/*
 * Drives a login screen that builds its labels, visibility and navigation from the shared
 * GlobalClass state. onCreate works in a fixed order: it reads connectivity, blurs the background,
 * resolves English or Italian texts, then attaches the click handlers. Login, guest entry, back
 * and QR scanning each write user and event fields into GlobalClass before starting the next
 * activity. Code recovery takes an e-mail into mailRecovery, SendigData calls uploadFileToServer
 * on a background thread, and the shared response field carries the result code to onPostExecute.
 * Private-file helpers store the event number and a serialized logData per event.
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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class VistaLogin extends Activity {
	/**
	 * Used only by blur(); 25 is the largest radius ScriptIntrinsicBlur accepts, while onCreate
	 * blurs the background with 20.
	 */
	private static final float BLUR_RADIUS = 25f;
	/**
	 * Holds the intent of the most recent navigation; each handler reassigns it just before
	 * startActivityForResult.
	 */
	public Intent cnlIntent = null;
	private ImageView scanLogin;
	public Context context;
	private TextView signup, signin, textinfo, textinfo2, textguest, registration, back;
	private EditText userId, pswId;
	/**
	 * Set in onCreate and set again on every login tap, so onClickBtn decides on the connection
	 * state at tap time, not at creation.
	 */
	boolean onLine = false;
	private ImageView logo;
	/**
	 * Built only when the stored language is empty; in every other case it is still null when
	 * handed to the image loader.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private ImageView sfondo;
	private String alertok;
	private String alertno;
	public ProgressDialog dialog;
	
	public ProgressDialog getDialog() {
		return dialog;
	}

	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	private String alertmessage, alertmessage2, alertuserexists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object must be a GlobalClass for this cast to succeed; every setting on
		// this screen is read through it.
		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		setContentView(R.layout.vistalogin);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network counts as offline, and a network that is still connecting already
		// counts as online.
		onLine = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// uploadFileToServer casts this field to GlobalClass, so a recovery request only works
		// after onCreate has set it.
		context = getApplicationContext();

		// Set blurred image
		RenderScript rs = RenderScript.create(getApplicationContext());
		// The blur reads from and writes back into this same bitmap (copyTo at 114), so the
		// background set at 125 shows the blurred pixels.
		Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), R.drawable.s6401136);
		final Allocation input = Allocation.createFromBitmap(rs, bitmap);
		final Allocation output = Allocation.createTyped(rs, input.getType());
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		script.setRadius(20f);
		script.setInput(input);
		script.forEach(output);
		output.copyTo(bitmap);
		registration = (TextView) findViewById(R.id.recover);
		textinfo = (TextView) findViewById(R.id.textView17);
		textinfo2 = (TextView) findViewById(R.id.textView15);
		textguest = (TextView) findViewById(R.id.textView7);
		signup = (TextView) findViewById(R.id.signup);
		signin = (TextView) findViewById(R.id.textView16);
		userId = (EditText) findViewById(R.id.editText1);
		pswId = (EditText) findViewById(R.id.editText2);
		sfondo = (ImageView) findViewById(R.id.imageView3);
		logo = (ImageView) findViewById(R.id.logo);
		sfondo.setImageBitmap(bitmap);
		scanLogin = (ImageView) findViewById(R.id.scanbt);
		// language: empty falls back to English, missing to none
		String lng = globalVariable.getLanguage();
		if (lng != null) {
			if (!lng.equals(""))
				lng = lng.substring(0, 2);
			else
				lng = "en";
		} else
			lng = "";
		// The English texts are assigned first so that any language other than en or it keeps
		// them.
		alertok="Your Code has been sent to ";
		alertno="Something went wrong, try again Later";
		alertmessage="Type the email used for the registration";
		alertmessage2="";
		alertuserexists="This user doesn't exists";
		String text = "Have you not received your Code yet?";
		String infotext ="by scanning the QR Code or entering the Code";
		String buttontext = "Code", signinText= "Sign in", guestText="Click here to enter as Guest", signuptext = "Sign Up", recoverText= "Recover your Code";
		// This runs before the language blocks, and both the en and it branches reset buttontext.
		// "Registration Code" therefore survives only when lng is neither en nor it.
		if(globalVariable.getCodPCO().equals("OIC"))
		{
			buttontext = "Registration Code";
			alertok = "Your Code has been sent to ";
			text = "Didn't get your Code yet?";
		}
		// The en branch reapplies the English defaults. With the OIC code it also changes the
		// prompt, switches the info text for the "Game" event type and sets the sign-in label to
		// "Accedi".
		if (lng.equals("en")) {
			text = "Have you not received your Code yet?";
			infotext ="by scanning the QR Code or entering the Code";
			buttontext = "Code";
			signuptext = "Sign Up";
			signinText= "Sign in";
			guestText="Click here to enter as Guest";
			signuptext = "Sign Up";
			recoverText= "Recover your Code";
			alertok="Your Code has been sent to ";
			alertno="Something went wrong, try again Later";
			alertmessage="Type the email used for the registration";
			alertmessage2="";
			alertuserexists="This user doesn't exists";
			if (globalVariable.getCodPCO().equals("OIC"))
			{
				alertok = "Your Code has been sent to ";
				text = "Didn't get your Code yet?";
				String typeEvent = globalVariable.getTypeEvento();
				if (typeEvent.equals("Game")) {
					infotext ="By registering or enterning the Code";
				}
				signinText = "Accedi";
			}
		}
		// Italian texts. Without the OIC code only the prompt wording differs ("il tuo Codice");
		// the info text depends on the event type in both cases.
		if (lng.equals("it")) {
			text = "Non hai ancora ricevuto il Codice?";
			if (globalVariable.getTypeEvento().equals("Game"))
				infotext ="Registrandoti o inserendo il Codice";
			else
				infotext ="scansionando il QR Code o inserendo il Codice";
			buttontext = "Codice";
			signinText= "Accedi";
			guestText="Clicca qui per entrare come Guest";
			signuptext= "Registrati";
			recoverText= "Recupera il tuo Codice";
			alertok="Il tuo Codice è stato spedito a ";
			alertno="Qualcosa è andato storto, prova a reinserire la mail";
			alertmessage="Inserisci la mail che hai usato nella registrazione";
			alertmessage2="";
			alertuserexists="Questo utente non esiste";
			if (globalVariable.getCodPCO().equals("OIC"))
			{
				alertok="Il tuo Codice è stato spedito a ";
				String typeEvent = globalVariable.getTypeEvento();
				if (typeEvent.equals("Game"))
					infotext ="Registrandoti o inserendo il Codice";
				else
					infotext ="scansionando il QR Code o inserendo il Codice";
				buttontext = "Codice";
				text = "Non hai ancora ricevuto il Codice?";
			}
			else
				text = "Non hai ancora ricevuto il tuo Codice?";
		}
		
		// Labels are applied only after all branches have settled; the code field's hint takes
		// buttontext.
		signin.setText(signinText);
		textinfo2.setText(text);
		textguest.setText(guestText);
		registration.setText(recoverText);
		textinfo.setText(infotext);
		pswId.setHint(buttontext);
		signup.setText(signuptext);
		back=(TextView)findViewById(R.id.textView21);
		// An empty custom registration URL opens a subscription page built from the event title
		// code and the stored language; otherwise the custom URL opens as is in the browser.
		signup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="";
				if(globalVariable.getCustom_registration_url().equals(""))
				{
					url = "https://"
							+ globalVariable.getCodTitEvento() + ".eventhub.example/"
							+ globalVariable.getLanguage()
							+ "/subscription/configure?client=app";
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
				else
				{
					url=globalVariable.getCustom_registration_url();
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back has three paths: a non-empty multi-group association, event code "316", and
				// everything else, which depends on the previous menu.
				if (!globalVariable.getMultiGroupAssoc().equals("")) {
					if(!globalVariable.getCodMultidef().equals("true"))
					{
						if (globalVariable.getCodiceEvento().equals(globalVariable.getConfigurazione().getThegame())) {
							globalVariable.setCodNumEvento(globalVariable.getEventoNotifica());
						}
						String evento = globalVariable.getCodNumEvento();
						globalVariable.setConfigurazione(null);
						try {
							// Stores "no" under "primodownload" plus the event number, so each
							// event keeps its own flag.
							InternalStorage.writeObject(
									getApplicationContext(),
									"primodownload"
											+ globalVariable
													.getCodNumEvento(),
									"no");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Context context = VistaLogin.this.getBaseContext();
						globalVariable.setMenuPrecendente("elencoeventi");
						Intent operazioniactivity = new Intent(context,
								MainActivity.class);
						startActivityForResult(operazioniactivity, 0);
					}
					else
					{
						globalVariable.setCodNumEvento("");
						globalVariable.setUserId("");
						globalVariable.setWebToken("");
						String evento = globalVariable.getCodNumEvento();
						globalVariable.setConfigurazione(null);
						// In the multidef case user, token and event are cleared, and null is
						// stored under the notification event's key before going back to the event
						// list.
						try { InternalStorage.writeObject(getBaseContext(), "primodownload" + globalVariable.getEventoNotifica(), null); } catch (IOException e) { e.printStackTrace(); }
						globalVariable.setMenuPrecendente("");
						Context context = VistaLogin.this.getBaseContext();
						Intent operazioniactivity = new Intent(context,
								ElencoEventi.class);
						startActivityForResult(operazioniactivity, 0);
						finish();
					}
				}
				else if(globalVariable.getCodiceEvento().equals("316")) {
					
					
					// For event code "316" the notification event becomes the current event, and
					// its "primodownload" flag is set to "no" before MainActivity opens.
					globalVariable.setCodNumEvento(globalVariable.getEventoNotifica());
					String evento = globalVariable.getCodNumEvento();
					globalVariable.setConfigurazione(null);
					try {
						InternalStorage.writeObject(
								getApplicationContext(),
								"primodownload"
										+ globalVariable
												.getEventoNotifica(),
								"no");
					} catch (IOException e) {
						e.printStackTrace();
					}
					Context context = VistaLogin.this.getBaseContext();
					globalVariable.setMenuPrecendente("elencoeventi");
					Intent operazioniactivity = new Intent(context,
							MainActivity.class);
					startActivityForResult(operazioniactivity, 0);
				}
				else {
					if(globalVariable.getMenuPrecendente().equals("login"))
					{
						// With a null password the guest check is skipped and only the community
						// flag decides.
						if(globalVariable.getPswUser()!=null) {
							// A guest session goes back to MainActivity with prossimavista "3" and
							// refreshguest "1"; the other paths open Comunity or just close.
							if (globalVariable.getPswUser().equals("guest1000")) {

								Context context = VistaLogin.this.getBaseContext();

								globalVariable.setMenuPrecendente("elencoeventi");
								globalVariable.setRefreshguest("1");
								Intent operazioniactivity = new Intent(context,
										MainActivity.class);
								operazioniactivity.putExtra("prossimavista", "3");
								startActivityForResult(operazioniactivity, 0);
								finish();

							} else {

								if (globalVariable.getCommunity().equals("true")) {
									cnlIntent = new Intent(VistaLogin.this.context,
											Comunity.class);
									startActivityForResult(cnlIntent, 0);
									finish();
								} else
									finish();
							}
						}
						else
						{
							if (globalVariable.getCommunity().equals("true")) {
								cnlIntent = new Intent(VistaLogin.this.context,
										Comunity.class);
								startActivityForResult(cnlIntent, 0);
								finish();
							} else
								finish();
						}

                    }
					else
						finish();
				}
				
			}
		});
		OnClickListener oclBtnScan = new OnClickListener() {
			public void onClick(View v) {
				// The listener compares the view so that only the scan button triggers the
				// scanner.
				if (v.equals(scanLogin)) {
					goScanLogin();
				}
			}

		};
		scanLogin.setOnClickListener(oclBtnScan);
		Configuration config = getResources().getConfiguration();
		String lang = config.locale.toString();
		// The loader options use ico512 as placeholder, empty and failure image, cache in memory
		// and on disk, and round corners with radius 2.
		if(globalVariable.getLanguage().equals(""))
		{

			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							R.drawable.ico512)
					.showImageForEmptyUri(
							R.drawable.ico512)
					.showImageOnFail(
							R.drawable.ico512)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(
							new RoundedBitmapDisplayer(
									2))
					.build();
		}
		CaricaImmagineLogo listenerLogo = new CaricaImmagineLogo();
		imageLoader = ImageLoader.getInstance();

		Bitmap bm = BitmapFactory.decodeResource(VistaLogin.this
						.getResources(),
				R.drawable.logoapp);
		// The bundled logo is shown first; a remote icon, when its URL is not null, replaces it
		// once loaded.
		logo.setImageBitmap(bm);
		if(globalVariable.getUrlIcon()!=null) {
			imageLoader.displayImage(globalVariable.getUrlIcon(), logo, options,
					listenerLogo);
			logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
		}
		// Sign-up stays visible only when the signup setting is exactly "1".
		if(!globalVariable.getSignup().equals("1"))
		{
			signup.setVisibility(View.GONE);
			
		}
		globalVariable.setMenuPrecendente("login");
		// INVISIBLE keeps the user field's layout space in code-only mode, while GONE for event
		// "110" removes the space.
		if(globalVariable.getLoginOnlyCode().equals("true"))
		{
			userId.setVisibility(View.INVISIBLE);
		}
		if(globalVariable.getCodNumEvento().equals("110"))
		{
			userId.setVisibility(View.GONE);
		}
		final TextView guests =(TextView)findViewById(R.id.textView7);
		final TextView recover =(TextView)findViewById(R.id.recover);
		// Guest entry and the recovery link's visibility both depend on the guests setting being
		// "1".
		if(globalVariable.getGuests().equals("1"))
		{
			registration.setVisibility(View.VISIBLE);
			guests.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The setting is checked again at tap time; if it no longer equals "1", the
					// tap opens Registration with an empty user id.
					if(globalVariable.getGuests().equals("1"))
					{
						// A guest session uses "guest1000" as user, password and web token; back
						// navigation and onClickBtn's callers recognise it by the password.
						globalVariable.setUserId("guest1000");
						globalVariable.setPswUser("guest1000");
						globalVariable.setWebToken("guest1000");
						// Both paths store the first-download flag and persist the event number.
						// Only the single-group path also sets refreshguest and asks MainActivity
						// for view "3".
						if (globalVariable.getMultiGroupAssoc().equals(""))
						{
							try {
								InternalStorage.writeObject(
										getApplicationContext(), "primodownload"
												+ globalVariable.getCodNumEvento(),
										"no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							globalVariable.setCodNumEvento(globalVariable.getCodNumEvento());
							// Keeps the event number in numevento.txt in addition to the value
							// held in memory.
							writeNumEvento(globalVariable.getCodNumEvento());
							globalVariable.setMenuPrecendente("");
							globalVariable.setRefreshguest("1");
							cnlIntent = new Intent(getApplicationContext(),
									MainActivity.class);
							cnlIntent.putExtra("prossimavista", "3");
							startActivityForResult(cnlIntent, 0);
							finish();
						}
						else {
							try {
								InternalStorage.writeObject(
										getApplicationContext(), "primodownload"
												+ globalVariable.getCodNumEvento(),
										"no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							globalVariable.setCodNumEvento(globalVariable.getCodNumEvento());
							writeNumEvento(globalVariable.getCodNumEvento());
							globalVariable.setMenuPrecendente("");
							cnlIntent = new Intent(getApplicationContext(),
									MainActivity.class);
							startActivityForResult(cnlIntent, 0);
							finish();
						}
					}
					else
					{
						((GlobalClass)getApplicationContext()).setUserId("");
						Context context=VistaLogin.this.getBaseContext();
						cnlIntent = new Intent(context,
								Registration.class);
						startActivityForResult(cnlIntent, 0);
						finish();
					}
					
				}
			});
		}
		else
		{
			guests.setVisibility(View.GONE);
			guests.setText("");
		}
		// Recovery is wired only when the recovery setting is "1"; otherwise the link is hidden
		// and emptied.
		if(globalVariable.getRecovery().equals("1"))
		{
			registration.setVisibility(View.VISIBLE);
			recover.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String dialogText = alertmessage2;
					AlertDialog.Builder alert = new AlertDialog.Builder(
							VistaLogin.this);
					final EditText edittext = new EditText(context);
					edittext.setTextColor(Color.BLACK);
					alert.setMessage(dialogText);
					alert.setTitle(alertmessage);
	
					alert.setView(edittext);
	
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// An empty entry sends nothing; the dialog closes with no
									// feedback.
									if(!edittext.getText().toString().equals(""))
									{
										 // mailRecovery is set before execute so the background
										 // thread reads the typed address when it builds the mail
										 // part.
										 mailRecovery=edittext.getText().toString();
									
										 new SendigData().execute();
									}
								}
							});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			});
			
		}
		else
		{
			recover.setVisibility(View.GONE);
			recover.setText("");
		}

		// Hides the action bar, then hides the system bars according to API level.
		getActionBar().hide();
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
			// api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// With immersive sticky, a swipe shows the navigation bar for a moment and it hides
			// again without app code.
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}

	}
	/**
	 * Both fields are shared across threads: the recovery dialog writes mailRecovery, and the
	 * background task writes response, which onPostExecute reads on the UI thread.
	 */
	public String mailRecovery,response;

	/**
	 * Posts a multipart form with the event token, the event number and mailRecovery to urlc.
	 * Returns "ok" on a JSON status of "success", "ue" when msg is "nouser", "no" for other JSON
	 * replies, and "error" for any exception.
	 */
	public String uploadFileToServer(String CodiceEvento, String urlc){

		/** * Posting bytes. */
		response="error";
		// context is the application context set in onCreate, so this cast needs onCreate to have
		// run first.
		GlobalClass globalVariable = (GlobalClass) context;
		try {
			URL url = new URL(urlc);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);

			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Chunked streaming sends the body in 1024-byte chunks, so no total length has to be
			// known before writing.
			conn.setChunkedStreamingMode(1024);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Every part below starts with "--*****" followed by CRLF, and the body closes with
			// "--*****--".
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + "*****");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes("--" + "*****" + "\r\n");
			// add token
			String valuet = globalVariable.getToken_evento();
			dos.writeBytes("Content-Disposition: form-data; name=\"token\""
					+ "\r\n");
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"
					+ "\r\n");
			dos.writeBytes("Content-Length: " + valuet.length() + "\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(valuet + "\r\n");
			dos.writeBytes("--" + "*****" + "\r\n");

			// add event
			valuet = globalVariable.getCodNumEvento();
			dos.writeBytes("Content-Disposition: form-data; name=\"e\""
					+ "\r\n");
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"
					+ "\r\n");
			dos.writeBytes("Content-Length: " + valuet.length() + "\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(valuet + "\r\n");
			dos.writeBytes("--" + "*****" + "\r\n");
			//add mail
			valuet = mailRecovery;
			dos.writeBytes("Content-Disposition: form-data; name=\"mail\""
					+ "\r\n");
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8"
					+ "\r\n");
			dos.writeBytes("Content-Length: " + valuet.length() + "\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(valuet + "\r\n");
			dos.writeBytes("--" + "*****" + "\r\n");
			dos.writeBytes("\r\n");
			// closing boundary of the multipart form data
			dos.writeBytes("--" + "*****" + "--" + "\r\n");
			dos.flush();
			dos.close();
			// Responses from the server (code and message)

			int serverResponseCode = conn.getResponseCode();
			String serverResponseMessage = conn.getResponseMessage();

			System.out.println("Server Response Code " + " " + serverResponseCode);
			System.out.println("Server Response Message"+ " " + serverResponseMessage);
			// The "true"/"false" values are only intermediate; the JSON mapping below replaces
			// them whenever the reply parses.
			if(serverResponseCode == 200){
				response="true";
			}
			else
				response="false";
			// HttpURLConnection throws IOException here for error status codes, which lands in the
			// outer catch and yields "error".
			InputStream is = conn.getInputStream();
			// retrieve the response from server
			int ch;
			StringBuffer b = new StringBuffer();
			// Reads the reply one byte at a time, appending each byte as a char until the stream
			// ends (-1).
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			String s = b.toString();
			System.out.println("response string is" + s);

			JSONObject jsonRootObject = null;

			try {
				jsonRootObject = new JSONObject(s);
				Log.d("My App", jsonRootObject.toString());

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON: \"" + jsonRootObject + "\"");
			}


			// Both keys are read before status is tested, so a reply lacking either throws
			// JSONException and ends as "error". For example, {"status":"fail","msg":"nouser"}
			// gives "ue".
			String status=jsonRootObject.getString("status");
			String msg=jsonRootObject.getString("msg");
			if (status.equals("success")) {
				response="ok";
			} else if (msg.equals("nouser")) {
				response = "ue";
			} else
				response="no";

		} catch (Exception e) {
			// Any failure (bad URL, I/O, unparsable or incomplete JSON) ends as "error", which
			// onPostExecute maps to no message text.
			response="error";
			System.out.println("Send file Exception" + e.getMessage());
			e.printStackTrace();
		}

		return response;

	} // end upload.

	/**
	 * Without camera permission it only requests camera and storage access (request code 0) and
	 * stays on this screen, so the scanner opens on a tap after permission is granted.
	 */
	private void goScanLogin() {
		if (ContextCompat.checkSelfPermission(VistaLogin.this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							VistaLogin.this,
							new String[] { Manifest.permission.CAMERA,
									Manifest.permission.WRITE_EXTERNAL_STORAGE },
							0);
		} else {
			((GlobalClass) getApplicationContext()).setUserId("");
			// Clears the user id before ScanLogin starts, then closes this screen.
			Context context = VistaLogin.this.getBaseContext();
			cnlIntent = new Intent(context,
					ScanLogin.class);
			startActivityForResult(cnlIntent, 0);
			finish();
		}
	}

	/**
	 * Overwrites numevento.txt in private app storage with ev; a failed write is only logged, and
	 * the caller carries on.
	 */
	private void writeNumEvento(String ev) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					getApplicationContext().openFileOutput("numevento.txt",
							Context.MODE_PRIVATE));
			outputStreamWriter.write(ev);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	// Fades the logo in the first time each image is shown
	private class CaricaImmagineLogo extends SimpleImageLoadingListener {
		/**
		 * Remembers the image URIs already faded in; one list exists per listener, and onCreate
		 * creates one listener.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			// A null bitmap changes nothing, so the bundled logo stays.
			if (loadedBitmap != null) {
				Bitmap result = loadedBitmap;
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades over 500 ms, and only for a URI not yet recorded in the list.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);

					String cod = ((GlobalClass) getApplicationContext())
							.getCodNumEvento();
					imageView.setScaleType(ScaleType.FIT_CENTER);
					imageView.setAdjustViewBounds(false);
					imageView.setImageBitmap(result);
					
				}

				// Runs for first and repeat loads alike, so the logo keeps fit-center scaling
				// every time.
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setAdjustViewBounds(false);
				imageView.setImageBitmap(result);

			}
		}
	}

	/**
	 * Encodes str as a 320x320 QR matrix and paints set modules black and the rest white into an
	 * ARGB_8888 bitmap. Returns null on IllegalArgumentException; WriterException goes to the
	 * caller.
	 */
	Bitmap encodeAsBitmap(String str) throws WriterException {
		BitMatrix result;
		try {
			result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,
					320, 320, null);
		} catch (IllegalArgumentException iae) { 
			return null;
		}
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			// The row offset is y times w, so pixel (x, y) sits at index y*w+x in row-major order.
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK
						: Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The stride passed is 320, the width requested from the encoder.
		bitmap.setPixels(pixels, 0, 320, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Returns a new bitmap larger by 2*borderSize in each dimension, filled white, with bmp drawn
	 * at (borderSize, borderSize). Example: 320x320 with border 10 gives 340x340.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ borderSize * 2, bmp.getHeight() + borderSize * 2,
				bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

	/**
	 * Serializes userData into the private file "loguser" plus the current event number, replacing
	 * any earlier content; readFromFile reads the same name, so the event number must match
	 * between the two calls.
	 */
	private void writeToFile(logData userData) throws IOException {

		GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		String filenameAccount = ("loguser" + globalVariable.getCodNumEvento());
		File file = new File(getApplicationContext().getFilesDir(),
				filenameAccount);
		FileOutputStream fileout = new FileOutputStream(file);
		ObjectOutputStream outputStream = new ObjectOutputStream(fileout);
		outputStream.writeObject(userData);
		outputStream.close();

	}

	/**
	 * Reads the logData stored by writeToFile for the current event number.
	 */
	private logData readFromFile() throws OptionalDataException, IOException {

		ObjectInputStream inStream = null;
		logData loginObject = new logData();
		GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		File file = new File(getApplicationContext().getFilesDir(), "loguser"
				+ globalVariable.getCodNumEvento());
		FileInputStream filein;
		try {
			filein = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// A missing file is not an error: it returns a fresh logData whose logged-in value is
			// "".
			loginObject.setLoggato("");
			return loginObject;

		}
		try {
			inStream = new ObjectInputStream(filein);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			try {
				loginObject = (logData) inStream.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// retry once after a read error
				loginObject = (logData) inStream.readObject();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return loginObject;
	}

	/**
	 * Returns null for null input. Otherwise it blurs a bitmap created from image with radius 25
	 * through a new RenderScript context on each call.
	 */
	public Bitmap blur(Bitmap image) {
		if (null == image)
			return null;
		Bitmap outputBitmap = Bitmap.createBitmap(image);
		final RenderScript renderScript = RenderScript.create(this);
		Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
		Allocation tmpOut = Allocation.createFromBitmap(renderScript,
				outputBitmap);

		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		// copyTo moves the blurred pixels from the output allocation into outputBitmap, which is
		// returned.
		tmpOut.copyTo(outputBitmap);
		return outputBitmap;
	}

	/**
	 * Runs the code-recovery request off the UI thread; it depends on mailRecovery being set
	 * before execute.
	 */
	class SendigData extends AsyncTask<Object, Object, Object> {

		protected Object doInBackground(Object... params) {

			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			String codevento = globalVariable.getCodiceEvento();
			String codT = globalVariable.getCodTitEvento();
			String language = globalVariable.getLanguage();
			String urlstring= "https://manage.eventhub.example/profile/api/pswrecovery";
			// The result goes into the shared response field, and onPostExecute reads that field,
			// not the returned value.
			response = uploadFileToServer("", urlstring );
			return true;
		}

		/**
		 * Maps "ue", "no" and "ok" to the localized texts from onCreate; "ok" appends the e-mail
		 * address. Any other code, such as "error", leaves the message empty.
		 */
		protected void onPostExecute(Object toast) {
			String SentOrNot="";
			if(response.equals("ue"))
				SentOrNot=alertuserexists;
			if(response.equals("no"))
				SentOrNot=alertno;
			if(response.equals("ok"))
				SentOrNot=alertok+" "+mailRecovery;
			AlertDialog.Builder alert = new AlertDialog.Builder(
					VistaLogin.this);
			alert.setTitle("");
			alert.setMessage(SentOrNot);
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}


	}
	
	public void onClickBtn(View v) {

		final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Connectivity is read again at tap time rather than taken from onCreate.
		onLine = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		if (onLine == true) {
			// Only the exact value "false" asks for both user and code; any other value goes to
			// the code-only path below.
			if(globalVariable.getLoginOnlyCode().equals("false"))
			{
				if (userId.getText().toString().equals("") || pswId.getText().toString().equals("")){
					// For event "110" empty fields are still accepted: the empty values are stored
					// and the event list opens.
					if(globalVariable.getCodNumEvento().equals("110"))
					{
						globalVariable.setUserId(userId.getText().toString());
						globalVariable.setPswUser(pswId.getText().toString());
						Context context = VistaLogin.this.getBaseContext();
						cnlIntent = new Intent(context, ElencoEventi.class);
						cnlIntent.putExtra("loginGo", "Ok");
						startActivityForResult(cnlIntent, 0);
						finish();
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle("");
						builder.setMessage("Username or Password are not correct!");
						AlertDialog alert11 = builder.create();
						alert11.show();
					}
				}
				else {
					// No credential check happens here: the values are stored in GlobalClass and
					// the event list starts with loginGo "Ok".
					globalVariable.setUserId(userId.getText().toString());
					globalVariable.setPswUser(pswId.getText().toString());
					Context context = VistaLogin.this.getBaseContext();
					cnlIntent = new Intent(context, ElencoEventi.class);
					cnlIntent.putExtra("loginGo", "Ok");
					startActivityForResult(cnlIntent, 0);
					finish();
				}
			}
			else
			{
				// In code-only mode only an empty code blocks login, again except for event "110".
				if (pswId.getText().toString().equals("")){
					if(globalVariable.getCodNumEvento().equals("110"))
					{
						globalVariable.setUserId(userId.getText().toString());
						globalVariable.setPswUser(pswId.getText().toString());
						Context context = VistaLogin.this.getBaseContext();
						cnlIntent = new Intent(context, ElencoEventi.class);
						cnlIntent.putExtra("loginGo", "Ok");
						startActivityForResult(cnlIntent, 0);
						finish();
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle("");
						builder.setMessage("Please enter a Registration Code");
						AlertDialog alert11 = builder.create();
						alert11.show();
					}
				}
				else
				{
					globalVariable.setUserId(userId.getText().toString());
					globalVariable.setPswUser(pswId.getText().toString());
					Context context = VistaLogin.this.getBaseContext();
					cnlIntent = new Intent(context, ElencoEventi.class);
					cnlIntent.putExtra("loginGo", "Ok");
					startActivityForResult(cnlIntent, 0);
					finish();
				}
			}
		} else {
			// Offline taps only show an alert, and nothing is stored.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("You need an Internet Connection to Login");
			AlertDialog alert11 = builder.create();
			alert11.show();
		}

	}

}
