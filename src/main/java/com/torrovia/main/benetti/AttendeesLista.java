/*
 * Shows the current event's attendees for staff check-in and lets staff flip one attendee's
 * arrival state. Each onResume opens a blocking progress dialog and runs FillDataTask. Its result
 * replaces listaFiltrata and installs a fresh AttendeeAdapter, which reads that field on every
 * call. A tap on a row opens a dialog whose choice runs updateStatus on that same Attendee object;
 * the task changes its arrived flag in place and then asks the adapter to redraw. The menuprec
 * extra only changes where the Up button leads.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista dei partecipanti per il check-in dello staff: area personale ("Guest List"),
 * GuestListChoose ("1. Event Check-in", extra "menuprec" "home") e ScanCheckIn dopo un check-in.
 * Mostra i partecipanti dell'evento (attendee_research.xml) con l'icona di arrivo; toccarne uno
 * offre Check-In e Check-Out (profile/api/update_arrived) e, se ha ospiti, Open Group (GroupList);
 * il menu apre la lettura del badge (ScanCheckIn). La lista si ricarica a ogni ritorno.
 */
public class AttendeesLista extends ListActivity {

	/**
	 * Rows shown and tapped. FillDataTask replaces the whole list, while updateStatus edits its
	 * elements in place.
	 */
	List<Attendee> listaFiltrata = new ArrayList<Attendee>();
	/**
	 * Stays empty unless the starting intent carries menuprec; only the value "home" changes what
	 * Up does.
	 */
	String menuprec = "";
	/**
	 * Opened in onResume and dismissed in FillDataTask.onPostExecute; each resume replaces it with
	 * a new one.
	 */
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedaattendee);
		GlobalClass app = (GlobalClass) getApplicationContext();
		// Both gradient stops are the same colour, so the bar is a flat fill of the app's R, G, B
		// values.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { Color.rgb(app.getR(), app.getG(), app.getB()), Color.rgb(app.getR(), app.getG(), app.getB()) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The bar's title reads Back in white, with the span covering the whole string.
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		if (getIntent().hasExtra("menuprec"))
			menuprec = getIntent().getStringExtra("menuprec");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means every return to this screen, from GroupList
		// or ScanCheckIn, fetches the list again, so arrival icons follow the server.
		dialog = ProgressDialog.show(this, "Loading...", "Please wait...", true);
		new FillDataTask().execute();
	}

	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		// position indexes listaFiltrata directly; it stays in range because the adapter reports
		// the size of that same list.
		final Attendee attendee = listaFiltrata.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(attendee.getName() + " " + attendee.getSurname())
				.setItems(new String[] { "Check-In", "Check-Out" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// Item 0 sends "in" and item 1 sends "out".
						new updateStatus(attendee, which == 0 ? "in" : "out").execute();
					}
				}).setNegativeButton("Cancel", null);
		if (attendee.getGuests() != null && attendee.getGuests().size() > 0)	// the person's group, as GroupList opens it
			builder.setNeutralButton("Open Group", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// The cast selects the Serializable overload of putExtra, so the guest list
					// travels inside the intent.
					startActivityForResult(new Intent(getBaseContext(), GroupList.class).putExtra("groupList", (Serializable) attendee.getGuests()), 0);
				}
			});
		builder.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.attendeeslista, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With menuprec "home", Home is reopened with prossimavista "0" before this screen
			// finishes; any other value just finishes.
			if (menuprec.equals("home")) {
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.putExtra("prossimavista", "0");
				startActivityForResult(intent, 0);
			}
			finish();
			return true;
		case R.id.action_qr:
			// The scanner starts without finishing this list, so coming back from it triggers
			// onResume and a reload.
			startActivityForResult(new Intent(getBaseContext(), ScanCheckIn.class), 0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** La prima pagina (100) dei partecipanti dell'evento, letta con le credenziali dello staff. */
	class FillDataTask extends AsyncTask<Object, Void, List<Attendee>> {
		@Override
		protected List<Attendee> doInBackground(Object... params) {
			GlobalClass app = (GlobalClass) getApplicationContext();
			String cod = app.getCodNumEvento();
			// Reads the username saved per event under "username" plus the event code, e.g. the
			// key "username1" for event 1; empty when none is saved.
			String user = PreferenceManager.getDefaultSharedPreferences(app).getString("username" + cod, "");
			try {
				// Asks for page 1 with limit 100. Password and user are Uri-encoded; the token and
				// the event code are not.
				return new AttendeesParser().caricaOrdinata("https://manage.eventportal.example/xml/attendee_research.xml?event_id=" + cod
						+ "&lang=" + app.getLanguage() + "&page=1&limit=100&q=&token=" + app.getTokenStaff() + "&psw=" + Uri.encode(app.getPswUser())
						+ "&user=" + Uri.encode(app.getUserId_2()), CercaConnessione.isOnline(app), app, user);
			} catch (Exception e) {
				// Any failure yields an empty list, so onPostExecute still installs an adapter and
				// closes the dialog.
				e.printStackTrace();
				return new ArrayList<Attendee>();
			}
		}

		@Override
		protected void onPostExecute(List<Attendee> lista) {
			listaFiltrata = lista;
			// A new adapter is made on each load. It reads listaFiltrata at call time, so no list
			// is passed in.
			setListAdapter(new AttendeeAdapter());
			dialog.dismiss();
		}
	}

	/** Check-in ("in") o check-out ("out") di un partecipante; risposta JSON error/status. */
	class updateStatus extends AsyncTask<Object, Void, String> {
		Attendee attendee;
		String verso;

		updateStatus(Attendee attendee, String verso) {
			this.attendee = attendee;
			this.verso = verso;
		}

		@Override
		protected String doInBackground(Object... params) {
			try {
				// Drops one leading "a" from the relation code: "a123" becomes "123", while "123"
				// stays as it is.
				String cod = attendee.getCodrelgogo().startsWith("a") ? attendee.getCodrelgogo().substring(1) : attendee.getCodrelgogo();
				HttpURLConnection conn = (HttpURLConnection) new URL("https://manage.eventportal.example/profile/api/update_arrived?a=" + cod + "&s=0&v=" + verso).openConnection();
				// Connecting and reading each get 5 seconds. A timeout is caught below and
				// reported as a connection problem.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
					sb.append(line);
				reader.close();
				JSONObject risposta = new JSONObject(sb.toString());
				// Any error value other than "0" stops here, before arrived is touched.
				if (!risposta.getString("error").equals("0"))
					return "Oops, Something goes wrong.";
				String status = risposta.getString("status");
				// Status "3" leaves arrived unchanged and reports a ticket that was already used.
				if (status.equals("3"))
					return "This ticket has already been checked";
				// Status "1" marks the attendee as arrived; every other status clears the mark.
				// The same Attendee object sits in listaFiltrata, so its row shows the change.
				attendee.setArrived(status.equals("1") ? "1" : "0");
				return "Check-In Updated.";
			} catch (Exception e) {
				e.printStackTrace();
				// Network, JSON and missing-key failures all end up in this branch.
				return "Bad Internet Connection..try again later.";
			}
		}

		@Override
		protected void onPostExecute(String messaggio) {
			// Runs on the main thread, so the adapter can be told to redraw the arrival icon from
			// the changed object.
			Toast.makeText(getApplicationContext(), messaggio, Toast.LENGTH_SHORT).show();
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Row adapter over listaFiltrata; item ids are the plain positions.
	 */
	class AttendeeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listaFiltrata.size();
		}

		@Override
		public Object getItem(int position) {
			return listaFiltrata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old contents, so every field below is set on each call and
			// nothing carries over from another attendee.
			if (convertView == null)
				convertView = LayoutInflater.from(AttendeesLista.this).inflate(R.layout.speaker_cella_attendee_meeting, null);
			// The title is surname then name. The subtitle joins role and company with "-" only
			// when both are non-empty: "CEO" and "Acme" give "CEO-Acme", while "" and "Acme" give
			// "Acme".
			Attendee attendee = listaFiltrata.get(position);
			((TextView) convertView.findViewById(R.id.orario)).setText(attendee.getSurname() + " " + attendee.getName());
			// Initials take the first letter of the name, then of the surname, e.g. Mario Rossi
			// gives "MR"; an empty name gives only "R".
			String iniziali = (attendee.getName().equals("") ? "" : attendee.getName().substring(0, 1))
					+ (attendee.getSurname().equals("") ? "" : attendee.getSurname().substring(0, 1));
			((TextView) convertView.findViewById(R.id.iniziali)).setText(iniziali);
			((TextView) convertView.findViewById(R.id.location)).setText(attendee.getRuoloazienda().equals("") || attendee.getNomeazienda().equals("")
					? attendee.getRuoloazienda() + attendee.getNomeazienda() : attendee.getRuoloazienda() + "-" + attendee.getNomeazienda());
			((TextView) convertView.findViewById(R.id.indirizzo)).setText(attendee.getCitta());
			// The view with id online follows getLogged, and the one with id logged follows
			// getArrived. Both are set explicitly to VISIBLE or INVISIBLE, so the row keeps its
			// layout either way.
			convertView.findViewById(R.id.online).setVisibility(attendee.getLogged().equals("1") ? View.VISIBLE : View.INVISIBLE);
			convertView.findViewById(R.id.logged).setVisibility(attendee.getArrived().equals("1") ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
