/*
 * Runs a scan loop at one place. scansiona opens the QR scanner, and onActivityResult hands the
 * scanned text to findAttendee. Its result starts updateStatus either directly or after an In/Out
 * choice, and updateStatus posts the passage and calls scansiona again. attendeeFound and dialog
 * are shared by the two tasks, which works because they run strictly one after the other. Each
 * failure shows an alert whose OK restarts the scanner, so the loop stops only when a scan returns
 * no contents or the user leaves.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesSingleParser;
import com.torrovia.parser.mappe.Place;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * People counter at a place (from GuestListLocation, extra "mappa": the Place): scans a ticket, finds its
 * attendee, asks In or Out and records the passage at the place (update_arrived with codloc, the place's code
 * without its "m"), then scans the next ticket, until back. ScanSelezionaVerso is the same counter with the
 * direction chosen once, before scanning.
 */
public class GuestListScanLocation extends Activity {

	/**
	 * Place code without its first character, e.g. gogomap "m12" gives "12"; stays empty when no
	 * Place is passed.
	 */
	String codLoc = "";
	/** "in" or "out" for every ticket; null asks for each one. */
	String verso = null;
	/**
	 * Set by findAttendee.onPostExecute and read by updateStatus for the attendee code and the
	 * toast.
	 */
	Attendee attendeeFound;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanreaderlog);
		GlobalClass gc = (GlobalClass) getApplicationContext();
		// The permission request does not wait for an answer: scansiona below runs right away.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 0);
		int colore = Color.rgb(gc.getR(), gc.getG(), gc.getB());
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		Place mappa = (Place) getIntent().getSerializableExtra("mappa");
		// Without a Place extra no scan starts and the screen stays idle.
		if (mappa != null) {
			codLoc = mappa.getGogomap().substring(1);
			scansiona();
		}
	}

	void scansiona() {
		IntentIntegrator scanIntegrator = new IntentIntegrator(this);
		// Accepts QR formats only, and returns only the text, not the barcode image.
		scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
		scanIntegrator.setPrompt("");
		scanIntegrator.setCameraId(0);
		scanIntegrator.setBeepEnabled(true);
		scanIntegrator.setBarcodeImageEnabled(false);
		scanIntegrator.initiateScan();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		// A null result means the request code is not the scanner's, so it goes to super. Null
		// contents means the scan was cancelled; that toast starts no new scan.
		if (scanningResult == null)
			super.onActivityResult(requestCode, resultCode, intent);
		else if (scanningResult.getContents() == null)
			Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
		else
			new findAttendee().execute(scanningResult.getContents());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** An alert whose OK scans the next ticket. */
	void avviso(String titolo) {
		// The alert cannot be cancelled, so OK is the only way out, and it always restarts the
		// scanner.
		new AlertDialog.Builder(this).setTitle(titolo).setMessage("Attention!").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						scansiona();
					}
				}).show();
	}

	class findAttendee extends AsyncTask<String, Void, Attendee> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(GuestListScanLocation.this, "Finding...", "Please wait...", true);
		}

		@Override
		protected Attendee doInBackground(String... scan) {
			GlobalClass gc = (GlobalClass) getApplicationContext();
			try {
				// Searches with the scanned text as q, URL-encoded as UTF-8, with limit 1; the raw
				// text is also handed to the parser.
				return new AttendeesSingleParser().caricaOrdinata("https://manage.eventhub.example/xml/attendee_research.xml?event_id=" + gc.getCodNumEvento()
						+ "&lang=" + gc.getLanguage() + "&page=1&limit=1&q=" + URLEncoder.encode(scan[0], "UTF-8") + "&token=" + gc.getTokenStaff()
						+ "&psw=" + Uri.encode(gc.getPswUser()) + "&user=" + Uri.encode(gc.getUserId_2()), true, gc, scan[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including network ones, returns null and is then shown as an
				// invalid ticket.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Attendee trovato) {
			dialog.dismiss();
			attendeeFound = trovato;
			if (trovato == null) {
				avviso("This is not a valid Ticket");
			} else if (verso != null) {
				// With a fixed direction the choice dialog is skipped.
				new updateStatus().execute(verso);
			} else {
				new AlertDialog.Builder(GuestListScanLocation.this).setTitle(trovato.getName() + " " + trovato.getSurname()).setCancelable(false)
						.setItems(new String[] { "In", "Out", "Cancel" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								// Index 2 is Cancel: no update is sent, only the next scan starts.
								if (which == 2)
									scansiona();
								else
									new updateStatus().execute(which == 0 ? "in" : "out");
							}
						}).show();
			}
		}
	}

	class updateStatus extends AsyncTask<String, Void, String> {
		/**
		 * Kept from doInBackground so that onPostExecute can show IN or OUT.
		 */
		String direzione;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(GuestListScanLocation.this, "Updating...", "Please wait...", true);
		}

		@Override
		protected String doInBackground(String... v) {
			direzione = v[0];
			try {
				// split("a")[1] keeps the text between the first and second "a": "a123" gives
				// "123", and "a12a3" gives "12". A code with no "a" throws; this is caught and
				// reported as a connection failure.
				HttpURLConnection conn = (HttpURLConnection) new URL("https://manage.eventhub.example/profile/api/update_arrived?a="
						+ attendeeFound.getCodrelgogo().split("a")[1] + "&codloc=" + codLoc + "&s=0&v=" + direzione).openConnection();
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder risposta = new StringBuilder();
				for (String riga; (riga = in.readLine()) != null;)
					risposta.append(riga);
				in.close();
				// Returns the raw body, which is parsed on the main thread in onPostExecute.
				return risposta.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String risposta) {
			dialog.dismiss();
			// null can only come from the catch above.
			if (risposta == null) {
				avviso("Bad Internet Connection..try again later.");
				return;
			}
			try {
				// A body that is not JSON, or has no error key, gets the same alert as a non-zero
				// error.
				if (!new JSONObject(risposta).getString("error").equals("0")) {
					avviso("Oops, Something goes wrong.");
					return;
				}
			} catch (Exception e) {
				avviso("Oops, Something goes wrong.");
				return;
			}
			// On success no alert waits: the toast shows and the scanner reopens at once.
			Toast.makeText(GuestListScanLocation.this, attendeeFound.getName() + " " + attendeeFound.getSurname() + ": " + direzione.toUpperCase(),
					Toast.LENGTH_SHORT).show();
			scansiona();
		}
	}
}
