/*
 * Lets the user type a question about a session and posts it to the event server. onCreate reads
 * the CellaTabella from the "messaggio" extra; its SessioneSala supplies the title now and the
 * session fields later. The Send button checks the text and connectivity before starting
 * InviaMessaggio. That task shows a modal progress dialog and builds a form body from
 * campiSessione plus the encoded message; invia sends it and returns the "status" field of the
 * JSON reply. Only "success" closes the screen; any other result, network failures included, keeps
 * the text for another try.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.parser.config.Configurazione;
import info.parser.programmi.SessioneSala;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Scheda per mandare un messaggio (una domanda) su una sessione: extra "messaggio", una CellaTabella
 * con la SessioneSala. Il testo va in POST a sessions/api/message con i campi della sessione
 * (token, event_id, session_id, mail_attendee) e "message"; il server risponde {"status":"success"}.
 */
public class SchedaMessaggio extends Activity {

	/**
	 * Endpoint that receives the form-encoded POST built by InviaMessaggio.
	 */
	static final String URL_MESSAGGIO = "https://manage.eventplatform.example/sessions/api/message";
	CellaTabella cella = null;
	EditText testo;
	/**
	 * Shared by onPreExecute, which creates it, and onPostExecute, which dismisses it.
	 */
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedanota);
		GlobalClass appState = (GlobalClass) getApplicationContext();
		Configurazione conf = appState.getConfigurazione();
		// A missing configuration here only skips the bar colour; the rest of the screen still
		// works.
		if (conf != null) {
			int r = Integer.parseInt(conf.getR());
			int g = Integer.parseInt(conf.getG());
			int b = Integer.parseInt(conf.getB());
			getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(r, g, b), Color.rgb(r, g, b) }));
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		// Precondition: a CellaTabella with a SessioneSala must arrive under "messaggio", since
		// both the title and the request fields come from it.
		cella = (CellaTabella) getIntent().getSerializableExtra("messaggio");
		((TextView) findViewById(R.id.titolo)).setText(cella.getSessioneSala().getTitle());
		testo = (EditText) findViewById(R.id.testo);
		testo.setHint("Write your message");
		Button invia = (Button) findViewById(R.id.salva);
		invia.setText("Send");
		invia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a message of only spaces counts as empty and gets a toast instead of
				// being sent.
				String messaggio = testo.getText().toString().trim();
				if (messaggio.equals("")) {
					Toast.makeText(SchedaMessaggio.this, "Write your message", Toast.LENGTH_LONG).show();
				} else if (!CercaConnessione.isOnline(getApplicationContext())) {
					Toast.makeText(SchedaMessaggio.this, "No Internet connection", Toast.LENGTH_LONG).show();
				} else {
					// The trimmed text becomes params[0] of the task, and the network call runs
					// off the UI thread.
					new InviaMessaggio().execute(messaggio);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class InviaMessaggio extends AsyncTask<String, Object, String> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(SchedaMessaggio.this, "Sending...", "Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// The body is the session fields followed by &message=; for example "Hi there" is
			// encoded as Hi+there.
			return invia(URL_MESSAGGIO, campiSessione(getApplicationContext(), cella.getSessioneSala()) + "&message=" + codifica(params[0]));
		}

		@Override
		protected void onPostExecute(String esito) {
			// The dialog closes before the result is checked, so it goes away on both outcomes.
			dialog.dismiss();
			// invia returns "" on any exception, so a timeout or a bad reply takes the retry
			// branch.
			if (esito.equals("success")) {
				Toast.makeText(SchedaMessaggio.this, "Message sent", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(SchedaMessaggio.this, "Message not sent, try again later", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Campi comuni delle chiamate su una sessione: "session_42" manda session_id 42, e l'utente e'
	 * la mail salvata al login ("username"+codNumEvento).
	 */
	static String campiSessione(Context context, SessioneSala sessione) {
		GlobalClass vc = (GlobalClass) context.getApplicationContext();
		String idc = sessione.getCodsessgogo();
		// The attendee mail is stored per event under "username" plus the event number. If no
		// login was saved, the default "" is sent as an empty mail_attendee.
		String mail = PreferenceManager.getDefaultSharedPreferences(context).getString("username" + vc.getCodNumEvento(), "");
		// With no underscore in codsessgogo, indexOf returns -1 and substring(0) sends the whole
		// code as session_id.
		return "token=" + codifica(vc.getToken_evento()) + "&event_id=" + codifica(vc.getCodNumEvento())
				+ "&session_id=" + codifica(idc.substring(idc.indexOf("_") + 1)) + "&mail_attendee=" + codifica(mail);
	}

	/**
	 * Null becomes an empty parameter. UTF-8 is always supported, so the catch only satisfies the
	 * checked exception.
	 */
	static String codifica(String valore) {
		try {
			return URLEncoder.encode(valore == null ? "" : valore, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** POST di un form; restituisce lo "status" del JSON di risposta, "" se la chiamata fallisce. */
	static String invia(String url, String corpo) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on each read, so a stalled server ends in the ""
			// result instead of a task that never finishes.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			// The body is written before getInputStream, which completes the request;
			// HttpURLConnection throws there for an error status, and that also lands in the
			// catch.
			os.write(corpo.getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream risposta = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int letti;
			// Reads the whole reply in 1 KB chunks until end of stream.
			while ((letti = is.read(buffer)) != -1)
				risposta.write(buffer, 0, letti);
			is.close();
			// optString gives "" when the reply has no status key, the same value as a failure. A
			// reply that is not JSON throws and also returns "".
			return new JSONObject(risposta.toString("UTF-8")).optString("status");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
