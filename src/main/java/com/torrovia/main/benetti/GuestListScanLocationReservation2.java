/*
 * Scans a QR code when the screen opens, looks up the attendee whose ticket matches the scanned
 * text, and lets staff check that attendee in or out of the session passed in the launching
 * intent. Control runs from onCreate through the scanner's result in onActivityResult, which
 * stores the text in scansione and starts findAttendee; picking Check-In or Check-Out in its
 * dialog then starts updateStatus. The two background tasks share the activity's fields:
 * attendeeFound, the string codes errorRes and statusRes written in doInBackground and read in
 * onPostExecute, and one progress dialog. A successful check-in or check-out is recorded in the
 * default shared preferences before the screen closes.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import info.parser.programmi.SessioneSala;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class GuestListScanLocationReservation2 extends Activity {

	TextView barcodeInfo;
	private static final int FOCUS_AREA_SIZE =300;
	CameraSource cameraSource=null;
	 BarcodeDetector barcodeDetector=null ;
	 Button okB=null;
	 CellaTabella cella=null;
	 /**
	  * Raw text read from the QR code, set in onActivityResult and used by findAttendee both as
	  * the URL-encoded search query and as the last argument to the parser.
	  */
	 String scansione;
	 String scansionato="ok";
	 String ustatus="";
	 /**
	  * Outcome of the last background step: "trovato" after a successful lookup, or "1", "0" or
	  * "3" after a check-in/out reply.
	  */
	 String statusRes="";
	 /**
	  * Error code shared by both tasks: "0" success, "1" lookup failure or server-reported error,
	  * "2" no reply from the server, "3" no attendee to update; onPostExecute picks its dialog
	  * from it.
	  */
	 String errorRes="";
	 /**
	  * Session number sent as the codsess parameter of every check-in/out request.
	  */
	 String codSess="";
	 /**
	  * Attendee returned by the lookup, or null when parsing threw; updateStatus and the profile
	  * option both read it.
	  */
	 Attendee attendeeFound;
	 /**
	  * Single progress dialog reused by both tasks; each onPreExecute dismisses any previous one
	  * before showing its own.
	  */
	 private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanreaderlog); 
		
		final Intent intent = getIntent();
		SessioneSala sessione=(SessioneSala)intent.getSerializableExtra("sessione");
		// The intent must carry a "sessione" extra whose code contains "session_": "session_42"
		// splits into "" and "42", giving "42". Without that marker the split has one element and
		// index 1 throws.
		codSess=sessione.getCodsessgogo().split("session_")[1];

		GlobalClass mApp22= ((GlobalClass)this.getApplicationContext());
		String ParticipantId=mApp22.getUserId_2();
		String psw=mApp22.getPswUser();
		String user=mApp22.getMulti();
		String codEvento=mApp22.getLogin();

		// Camera and storage permission are requested only while camera permission is missing,
		// using request code 0; the scan below is started without waiting for the answer.
		if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
		        ActivityCompat.requestPermissions(this,
		                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                0);
		   }
			 
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		int R,G,B;
		  // Each colour channel is turned into an int through its string form, so a stored 255
		  // becomes "255" and then 255; a value that isn't a plain integer makes parseInt throw.
		  R=Integer.parseInt(String.valueOf(mApp22.getR()));
          G=Integer.parseInt(String.valueOf(mApp22.getG()));
          B=Integer.parseInt(String.valueOf(mApp22.getB()));
          // Both gradient stops use the same colour, so the action bar gets a solid fill.
          GradientDrawable gd = new GradientDrawable(
                  GradientDrawable.Orientation.BOTTOM_TOP,
                  new int[] {Color.rgb(R,G,B),Color.rgb(R,G,B)});
          
        
          getActionBar().setBackgroundDrawable(gd);
          getActionBar().setDisplayHomeAsUpEnabled(true);//abilita il pulsante Indietro
		    getActionBar().setTitle("Back");
	       // The span covers the whole title, from 0 to its length, to draw the "Back" label in
	       // white.
	       Spannable text = new SpannableString(getActionBar().getTitle());
	       text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	       getActionBar().setTitle(text); 
	       
	 		 // The scanner is limited to QR formats, camera 0, with a beep and no saved image; its
	 		 // result comes back through onActivityResult.
	 		 IntentIntegrator scanIntegrator=new IntentIntegrator(this);
	 		scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
	 		scanIntegrator.setPrompt("");
	 		scanIntegrator.setCameraId(0);
	 		scanIntegrator.setBeepEnabled(true);
	 		scanIntegrator.setBarcodeImageEnabled(false);
	 		scanIntegrator.initiateScan();
	}
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent intent)
	{
		
	 // parseActivityResult gives null for results that did not come from the scanner, and those
	 // are passed on to the superclass.
	 IntentResult scanningResult=IntentIntegrator.parseActivityResult(requestCode, resultCode, intent); 
	if (scanningResult!=null) {
	 //we have a result
	    if(scanningResult.getContents()==null){
	        Toast toast=Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG);
	        toast.show();
	    }else{
	        try{
	            // Scanned text that parses as a JSON object is ignored; only text that fails to
	            // parse goes on to the lookup. "{\"a\":1}" therefore does nothing, while "ABC123"
	            // starts findAttendee.
	            JSONObject jsonList=new JSONObject(scanningResult.getContents());
	        }catch (JSONException e){
	            e.printStackTrace();
	           
	            GlobalClass mApp4= ((GlobalClass)this.getApplicationContext());
	            
	            // content that is not JSON is treated as a ticket code
	            scansione=scanningResult.getContents();
	            	 new findAttendee().execute();
	        }
	    }
	}else{
	    super.onActivityResult(requestCode, resultCode, intent);
	}
	 
	 }
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_UP) {
	      float x = event.getX();
	      float y = event.getY();
	      float touchMajor = event.getTouchMajor();
	      float touchMinor = event.getTouchMinor();

	      Rect touchRect = new Rect((int)(x - touchMajor / 2), (int)(y - touchMinor / 2), (int)(x + touchMajor / 2), (int)(y + touchMinor / 2));
	    }
	    return super.onTouchEvent(event);
	  }
	 
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemSelected = item.getItemId();
		// The action-bar home button opens MainActivity with "prossimavista" set to "0", then
		// finishes this screen so it is not left on the back stack.
		if (itemSelected == android.R.id.home) {//if the user tapped on the Back button, go back to MainActivity
			GuestListScanLocationReservation2 att=GuestListScanLocationReservation2.this;
			Context context2 = att.getBaseContext();
			
			  Intent intent23=new Intent(context2,MainActivity.class);
	           
         intent23.putExtra("prossimavista", "0");
           startActivityForResult(intent23, 0);
			GuestListScanLocationReservation2.this.finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	public void onClickBtnOK(View view) {
		 
		 
}
	

	/**
	 * Looks up one attendee by the scanned code off the main thread, then offers Check-In,
	 * Check-Out, Open Profile or Cancel for the match.
	 */
	class findAttendee extends AsyncTask
	{
		
		@Override
		protected void onPreExecute() {
			if(dialog != null)
			{
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(GuestListScanLocationReservation2.this, "Finding...", "Please wait...", true);
			
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			AttendeesSingleParser aSinglePar = new AttendeesSingleParser();
			// The field holds a fresh Attendee until the parser returns; any of the three
			// exceptions below replaces it with null.
			attendeeFound=new Attendee();
			try{
				GlobalClass mApp= ((GlobalClass)GuestListScanLocationReservation2.this.getApplicationContext());

				// The search asks for page 1 with limit 1, so at most one match is wanted; the
				// event number, language, staff token and user credentials all come from the
				// application object.
				attendeeFound=aSinglePar.caricaOrdinata("https://manage.eventportal.example/xml/attendee_research.xml?event_id="+mApp.getCodNumEvento()+"&lang="+mApp.getLanguage()+"&page=1&limit=1&q="+URLEncoder.encode(scansione, "UTF-8")+"&token="+mApp.getTokenStaff()+"&psw="+Uri.encode(mApp.getPswUser())+"&user="+Uri.encode(mApp.getUserId_2()),true,GuestListScanLocationReservation2.this.getApplicationContext(),scansione);
				Log.v("fine parse parse","attendees");	
			}catch (ParserConfigurationException e) {
				attendeeFound=null;
				e.printStackTrace();
			} catch (IOException e) {
				attendeeFound=null;
				e.printStackTrace();
			} catch (SAXException e) {
				attendeeFound=null;
				e.printStackTrace();
			}
			
			// A non-null result, including one the parser returned without throwing, counts as
			// found; only null maps to error "1".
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
			
			// Runs on the main thread after doInBackground, so the dialogs below can be built
			// here.
			dialog.dismiss();
	        if (errorRes.equals("0")){
	        	if(statusRes.equals("trovato")){
	        		AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);

	        	
	        		
	        		builder.setTitle(attendeeFound.getName()+" "+attendeeFound.getSurname());
	        		// The dialog's "which" index follows this array: 0 Check-In, 1 Check-Out, 2
	        		// Open Profile, 3 Cancel.
	        		CharSequence[] items = new CharSequence[4];
	        		items[0] = "Check-In";
	        		items[1] = "Check-Out";
	        		items[2] = "Open Profile";
	        		items[3] = "Cancel";
	        		builder.setItems(items, new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int which) {
	        		    	switch (which) {
	        				case 0:
	        					
	        			
	        		    		// Clearing both codes first means a reply path in updateStatus
	        		    		// that sets neither leaves them empty, so no dialog reacts to the
	        		    		// lookup's leftover "0"/"trovato".
	        		    		statusRes="";
	        		        	errorRes="";
	        		    		new GuestListScanLocationReservation2.updateStatus("in").execute();
	        				break;
	        				case 1:
	        					statusRes="";
	        		        	errorRes="";
	        		    		new GuestListScanLocationReservation2.updateStatus("out").execute();
	        		    	break;
	        		    	case 2:
	        		    		
	        		    		
	        		    		// The attendee's fields are copied one by one into a RelatoreBio,
	        		    		// which is wrapped in a CellaTabella and handed to
	        		    		// VistaRegistrazione as the "relatore" extra.
	        		    		RelatoreBio rel2=new RelatoreBio();
								rel2.setCellulare(attendeeFound.getCellulare());
								rel2.setCitta(attendeeFound.getCitta());
								rel2.setCodrelgogo(attendeeFound.getCodrelgogo());
								rel2.setDesc(attendeeFound.getDesc());
								rel2.setFacebook(attendeeFound.getFacebook());
								rel2.setGoogle(attendeeFound.getGoogle());
								rel2.setInfo(attendeeFound.getInfo());
								rel2.setLinkedin(attendeeFound.getLinkedin());
								rel2.setMail(attendeeFound.getMail());
								rel2.setName(attendeeFound.getName());
								rel2.setNomeazienda(attendeeFound.getNomeazienda());
								rel2.setPaese(attendeeFound.getPaese());
								rel2.setRuoloazienda(attendeeFound.getRuoloazienda());
								rel2.setSurname(attendeeFound.getSurname());
								rel2.setTelefono(attendeeFound.getTelefono());
								rel2.setTwitter(attendeeFound.getTwitter());
								rel2.setUrl(attendeeFound.getUrl());
								rel2.setWeb(attendeeFound.getWeb());
								rel2.setAdditionalFields(new ArrayList<AdditionalField>());
								List<AdditionalField> listaCampi=new ArrayList<AdditionalField>();
								listaCampi=attendeeFound.getAdditionalFields();
								rel2.setAdditionalFields(listaCampi);
			    		    	// Only the relatorebio property of this cell is set; the remaining
			    		    	// constructor arguments are 0 or null.
			    		    	CellaTabella celNew= new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
			    		    	GuestListScanLocationReservation2 att4=GuestListScanLocationReservation2.this;
									Context context4 = att4.getBaseContext();

							  Intent intent49=new Intent(context4,VistaRegistrazione.class);
				           
				           celNew.setRelatorebio(rel2);
				           intent49.putExtra("relatore",celNew);
				           
		    		    	startActivityForResult(intent49, 0);
	        		    	
	        				break;
	        				case 3:
	        					
	        						
	        						
	        		    	// Cancel closes this screen as if the system back key were pressed.
	        		    	GuestListScanLocationReservation2.this.onBackPressed();
	        		    	break;
	        				default:
	        		    	break;
	        		    	}
	        			}
	        		});
	        		AlertDialog dialog = builder.create();
	        		dialog.show();
	        		
	        	}
	        
		       
	        }else{
	        	// Lookup failed: the OK button closes the screen, so a new scan needs the screen
	        	// opened again.
	        	if (errorRes.equals("1")){
			    	 AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
			 	       builder.setMessage("Attention!");
			 	       builder.setTitle("Oops, Something goes wrong.");
			 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 	           public void onClick(DialogInterface dialog, int id) {
			 	        	
			 	        	GuestListScanLocationReservation2.this.onBackPressed();
			 	               }

			 	           
			 	       });
			 	       AlertDialog dialog = builder.create();
			 	       dialog.show();

			       }
			       if (errorRes.equals("2")){
			    	
			    		 AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
				 	       builder.setMessage("Attention!");
				 	       builder.setTitle("Bad Internet Connection..try again later."); 
				 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 	           public void onClick(DialogInterface dialog, int id) {
				 	        	
				 	        	GuestListScanLocationReservation2.this.onBackPressed();
						 	
				 				
						
				 	           }

				 	          
				 	       });
				 	       AlertDialog dialog = builder.create();
				 	       dialog.show();
				 	       
			    	

			       }
			       
	        }
	        
			
			
		}
		
	}
	
	/**
	 * Sends a check-in or check-out for attendeeFound in the current session; verso is "in" or
	 * "out" and is passed both as the s flag and as the v parameter.
	 */
	class updateStatus extends AsyncTask
{
	String verso;
	public updateStatus(String verso) {
		super();
		this.verso = verso;
	}
	@Override
	protected void onPreExecute() {
		if(dialog != null)
		{
			dialog.dismiss();
		}
		dialog = ProgressDialog.show(GuestListScanLocationReservation2.this, "Updating...", "Please wait...", true);
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
	
		org.json.JSONObject json=null;
		
		if(attendeeFound!=null){
			// The attendee code is split on the letter "a" and the piece after the first "a" is
			// sent: "a123" becomes "" and "123", giving "123". A code with no "a" makes parts[1]
			// throw.
			String[] parts = attendeeFound.getCodrelgogo().split("a");
			String codriesc=parts[1];
			String urlsinc="";
			// "in" sends s=1; any other direction sends s=0.
			if(verso=="in"){
				urlsinc="https://manage.eventportal.example/profile/api/update_arrived?a="+codriesc+"&codsess="+codSess+"&s=1&v="+verso;
			}else{
				urlsinc="https://manage.eventportal.example/profile/api/update_arrived?a="+codriesc+"&codsess="+codSess+"&s=0&v="+verso;	
			}

				 String content2 = null;
					try {
						// Plain GET with 5-second connect and read timeouts; an IOException leaves
						// content2 null, which is later reported as error "2".
						HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlsinc).openConnection();
						urlConnection.setRequestMethod("GET");
						urlConnection.setReadTimeout(5000);
						urlConnection.setConnectTimeout(5000);
						urlConnection.connect();

						InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream());
						BufferedReader in = new BufferedReader(reader);
						String line2 = "";

						StringBuilder builder2 = new StringBuilder();

						// readLine drops line breaks, so a multi-line body is joined into one
						// string before JSON parsing.
						while((line2 = in.readLine()) != null)
						{
							builder2.append(line2);
						}


						in.close();
						reader.close();

						content2 = builder2.toString();

					} catch (IOException e) {
						e.printStackTrace();
					}

				 // A null body maps to "2", while an empty body sets no code at all, leaving the
				 // values cleared before the task started.
				 if(content2!=null){
					 	if(!content2.equals("")){
					 		try {
								// If the body is not JSON, json stays null and error and status
								// keep their default "0", so the reply is handled as a status-0
								// success.
								json=new JSONObject(content2);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							String error="0";
							String status="0";
					
						
						// Each key is read on its own, so a missing "error" or "status" key keeps
						// its "0" default while the other is still taken.
						if(json!=null){
							try {
								error=json.getString("error");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								status=json.getString("status");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// With error "0", status "1" gives statusRes "1", "0" gives "0" and "3"
						// gives "3", all with errorRes "0"; for example {"error":"0","status":"1"}
						// yields statusRes "1". Any other status sets nothing, and any non-"0"
						// error gives errorRes "1".
						if(error.equals("0")){ 
				        	if(status.equals("0") || status.equals("1") || status.equals("3")){
				        		if(!status.equals("3")){
				        		if(status.equals("1")){
				        			statusRes="1";
				        			errorRes="0";
				        		}else{
				        			statusRes="0";
				        			errorRes="0";
				        		}
				        		}else{
				        			statusRes="3";
				        			errorRes="0";
				        		}
				        	}
				        }else{
					    	errorRes="1";
					    }
					 	}
				 }else{
					 errorRes="2";
				 }
		    				
		}else{
			// No attendee from the lookup means there is nothing to update, reported as "3".
			errorRes="3";
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		
		dialog.dismiss();
        if (errorRes.equals("0")){
        	// For status 0 or 1 the attendee code and the direction ("1" or "0") are stored under
        	// keys ending in the event number, keeping each event's entries apart, and the screen
        	// closes.
        	if(statusRes.equals("1") || statusRes.equals("0")){
        		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        		SharedPreferences prefs2= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            	 SharedPreferences.Editor editor=prefs2.edit();
            	 GlobalClass mApp = ((GlobalClass) getApplicationContext());
            	 editor.putString("UpadateAttendeesList"+mApp.getCodNumEvento(),attendeeFound.getCodrelgogo());
        		if(statusRes.equals("1")){
        			  editor.putString("VersoAttendeesList"+mApp.getCodNumEvento(),"1");
        		}else{
        			 editor.putString("VersoAttendeesList"+mApp.getCodNumEvento(),"0");
        		}
        		// apply commits the edits asynchronously; the screen is closed right after without
        		// waiting for the write.
        		editor.apply();
        		GuestListScanLocationReservation2.this.onBackPressed();
       
        	}
        	// Status "3" shows the already-checked message and leaves stored preferences
        	// unchanged.
        	if(statusRes.equals("3")){
        		AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
		 	       builder.setMessage("Attention!");
		 	       builder.setTitle("This ticket has already been checked");
		 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	GuestListScanLocationReservation2.this.onBackPressed();
		 	           }


		 	          
		 	       });
		 	       AlertDialog dialog = builder.create();
		 	       dialog.show();
		    	 
        	}
        
	       
        }else{
        	if (errorRes.equals("1")){
        		 AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
		 	       builder.setMessage("Attention!");
		 	       builder.setTitle("Oops, Something goes wrong.");
		 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	GuestListScanLocationReservation2.this.onBackPressed();
		 	           }


		 	          
		 	       });
		 	       AlertDialog dialog = builder.create();
		 	       dialog.show();

		       }
		       // Error "2" comes only from a missing reply body, such as a timeout or failed
		       // connection.
		       if (errorRes.equals("2")){
		    		 AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
			 	       builder.setMessage("Attention!");
			 	       builder.setTitle("Bad Internet Connection..try again later."); 
			 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 	           public void onClick(DialogInterface dialog, int id) {
			 	        	GuestListScanLocationReservation2.this.onBackPressed();
					 	
						
			 	           }

			 	          
			 	       });
			 	       AlertDialog dialog = builder.create();
			 	       dialog.show();
			    	

			       }
			       // Error "3" comes from attendeeFound being null when the update ran.
			       if (errorRes.equals("3")){
			    		 AlertDialog.Builder builder = new AlertDialog.Builder(GuestListScanLocationReservation2.this);
				 	       builder.setMessage("Attention!");
				 	       builder.setTitle("This is not a valid Ticket"); 
				 	       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 	           public void onClick(DialogInterface dialog, int id) {
				 	        	GuestListScanLocationReservation2.this.onBackPressed();
						 	
							
				 	           }

				 	          
				 	       });
				 	       AlertDialog dialog = builder.create();
				 	       dialog.show();
				    	

				       }
        }
        
		
		
	}
	
}
	
}
