/*
 * Lists the attendees booked on one session and marks those recorded as arrived. onCreate reads
 * the session code, opens a progress dialog and starts FillDataTask once. The task fills
 * listaAttendee in the background; its onPostExecute then builds an ArrayAdapter over that list
 * and closes the dialog. The list is not reloaded while this screen stays open.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Who booked a session (extra "codsess": the session's number, without "session_"): the attendees booked on it
 * (attendee_research.xml with codsess), each marked when it is in the session. The scan of the menu opens
 * ScanCheckIn for the session, which checks the scanned attendee in or out there and comes back here.
 */
public class GuestListAttendeesReservation extends ListActivity {

	/**
	 * Session code from the codsess extra, used both in the list query and in the scanner intent;
	 * null when the extra is absent.
	 */
	String codSess = "";
	List<Attendee> listaAttendee = new ArrayList<Attendee>();
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		codSess = (String) getIntent().getSerializableExtra("codsess");
		GlobalClass gc = (GlobalClass) getApplicationContext();
		int colore = Color.rgb(gc.getR(), gc.getG(), gc.getB());
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		// Loaded once in onCreate, unlike AttendeesLista, which reloads on every resume.
		dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
		new FillDataTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.attendeeslista, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (item.getItemId() == R.id.action_qr) {
			Intent intent = new Intent(getBaseContext(), ScanCheckIn.class);
			intent.putExtra("codsess", codSess);
			startActivityForResult(intent, 0);
			// finish removes this list from the back stack as soon as the scanner is started.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class FillDataTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			GlobalClass gc = (GlobalClass) getApplicationContext();
			try {
				// Assigns the field from the background thread; AsyncTask guarantees onPostExecute
				// reads it afterwards. The query filters by codsess with limit=0; password and
				// user are Uri-encoded.
				listaAttendee = new AttendeesParser().caricaOrdinata("https://manage.eventhub.example/xml/attendee_research.xml?event_id="
						+ gc.getCodNumEvento() + "&lang=" + gc.getLanguage() + "&page=1&limit=0&q=&codsess=" + codSess + "&token="
						+ gc.getTokenStaff() + "&psw=" + Uri.encode(gc.getPswUser()) + "&user=" + Uri.encode(gc.getUserId_2()), true, gc, "");
			} catch (Exception e) {
				// On failure the field keeps its previous list (the initial empty one on first
				// load), and the task still completes normally.
				e.printStackTrace();
			}
			// The result is ignored; onPostExecute only needs to run.
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Resource 0 is never inflated, because getView is overridden and inflates the row
			// layout itself.
			setListAdapter(new ArrayAdapter<Attendee>(GuestListAttendeesReservation.this, 0, listaAttendee) {
				@Override
				public View getView(int position, View riga, ViewGroup parent) {
					// Inflating with the parent and false gives the row the list's layout params
					// without attaching it twice.
					if (riga == null)
						riga = getLayoutInflater().inflate(R.layout.speaker_cella_attendee_meeting, parent, false);
					Attendee a = getItem(position);
					((TextView) riga.findViewById(R.id.orario)).setText(a.getSurname() + " " + a.getName());
					((TextView) riga.findViewById(R.id.location)).setText(a.getNomeazienda());
					// The online marker is always hidden here and the subtitle holds only the
					// company name; only arrival is shown.
					riga.findViewById(R.id.online).setVisibility(View.INVISIBLE);
					riga.findViewById(R.id.logged).setVisibility(a.getArrived().equals("1") ? View.VISIBLE : View.INVISIBLE);
					return riga;
				}
			});
			dialog.dismiss();
		}
	}
}
