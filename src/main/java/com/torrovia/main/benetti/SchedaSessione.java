/*
 * Shows one programme session as a list of typed rows and, in game events, runs the puzzle card
 * attached to that session. onResume picks a language tag and calls reloadView. reloadView reads
 * the session cell from the intent, styles the action bar, starts FillDataTask, resends pending
 * scores and starts the countdown for timed cards. FillDataTask runs creaListaCelle off the UI
 * thread to fill listaCelle, then copies those rows into a new TabellaAdapter, whose getView
 * inflates and binds one layout per row type. Answers that are typed, picked or scanned are
 * checked against the session's first card: a wrong one adds a penalty in shared preferences, and
 * a right one marks the session solved and starts SendigData, which posts the score and rebuilds
 * the list. Fields such as cella, listaCelle, langdef, secca and the static context are shared by
 * all these steps, so reloadView must run before the adapter or the game handlers read them.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.main.gogofiles.CardClass;
import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

/**
 * Row taps arrive through onListItemClick, which reads the tapped CellaTabella from the adapter
 * and branches on its tipoCella string. All state for the shown session lives in the fields below.
 */
public class SchedaSessione extends ListActivity implements AdapterView.OnItemClickListener {
	/**
	 * Last intent built by a tap handler just before startActivityForResult. Each navigation
	 * replaces it, and it is only used for that one call.
	 */
	public Intent cnlIntent = null;
	/**
	 * Progress dialog shared by SendigData and ReserveSit. Each task closes any dialog still
	 * showing before it opens its own, so at most one of them is on screen.
	 */
	private ProgressDialog dialog;
	/**
	 * Loading dialog opened by FillDataTask.onPreExecute and closed at the end of creaListaCelle.
	 */
	private ProgressDialog dialogFill;
	private TabellaAdapter adapter;
	CercaConnessione connessione = new CercaConnessione();
	/**
	 * Both fields are set in reloadView before FillDataTask starts. context holds the application
	 * context, which the static image listener, the upload methods and the tasks cast to
	 * GlobalClass; contextv holds the activity.
	 */
	static Context contextv;
	static Context context;

	/**
	 * Connectivity is sampled once per reloadView. Sponsor rows read it to choose between a
	 * downloaded logo and a bundled drawable.
	 */
	boolean onLine = false;
	ViewHolder holdersponsor = null;
	GlobalClass configurazione = null;
	ImageView headerimage = null;
	/**
	 * Map categories read from the 'mappe' file when an openlocation row is tapped. The list
	 * starts empty, so a missing file at the first tap leaves nothing to match.
	 */
	List<Type> listaType = new ArrayList<Type>();
	/**
	 * Holds the codes added in onCreate. alertItem opens the final quest only once listaCod
	 * contains all of them.
	 */
	ArrayList<String> listaQuest = new ArrayList<String>();
	/**
	 * Refreshed from ProgrammaParser.getcodeUpdate at the end of every score upload.
	 */
	ArrayList<String> listaCod = new ArrayList<String>();
	Bitmap imageB = null;

	/**
	 * Session row passed in the 'sessione' extra. Every binding and every game check reads the
	 * session, and its first card, from this cell.
	 */
	CellaTabella cella = null;
	int cellaposition;
	InputStream is;

	/**
	 * Set to true in the onPreExecute of SendigData and ReserveSit, and cleared in
	 * SendigData.onPostExecute. reloadView skips resending pending scores while it is true.
	 */
	boolean uploading;
	/**
	 * Reply message from askReserve, shown by ReserveSit; it is 'no' when the request fails.
	 */
	String serverMSG;
	/**
	 * Passed to uploadFileToServer as its source path. A null value skips the file check there.
	 */
	String uploadPath = null;
	String field;
	String typef;
	/**
	 * creaListaCelle sets this to the shown session when the session appears in the bookable list.
	 * The book button and askReserve take the session number from its code.
	 */
	SessioneSala bookSession = new SessioneSala();

	/**
	 * Text view of the free-answer row. It is kept so the check button and the answer dialog can
	 * read and write it after the row is bound.
	 */
	TextView seccaField = null;

	/**
	 * creaListaCelle sets this to the number of rows it added, and getViewTypeCount returns it.
	 * The value is -1 only until the first build finishes.
	 */
	public int TYPE_MAX_COUNT = -1;
	/**
	 * Theme color parts, read from GlobalClass in reloadView. They paint the backgrounds of the
	 * code, title, time, location, voting and book rows.
	 */
	int RED = 0;
	int GREEN = 0;
	int BLUE = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Rows built by creaListaCelle, in display order. FillDataTask copies them into a fresh
	 * adapter, so clearing this list does not remove rows already on screen.
	 */
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	/**
	 * Set to '1' when creaListaCelle has just stored an item card in the favourites file.
	 * FillDataTask then sends that card's score once and resets the flag to empty.
	 */
	String aggiornaItem;

	/**
	 * Bookable sessions from the configuration; creaListaCelle reloads it on every build.
	 */
	List<SessioneSala> bookablesess = new ArrayList<SessioneSala>();

	/**
	 * Language tag chosen in onResume, e.g. 'it' becomes 'it-IT'. Binding the book row overwrites
	 * it with the button label, and justSolved compares it with 'it-IT'.
	 */
	String langdef;
	// -- GAME
	CountDownTimer cTimer;
	/**
	 * Scan result taken from the 'qrResult' extra in reloadView; controlloQr compares it with the
	 * session code.
	 */
	String qrResult;
	/**
	 * Set to 'true' after a successful upload for a card that is not an item. The next
	 * FillDataTask.onPostExecute clears it and reloads the screen; in 'ad' games it also shows the
	 * right-answer alert.
	 */
	String rightalert;
	/**
	 * Free answer typed in the answer dialog. It is kept in a field so the secca row shows it
	 * again after the list is rebuilt.
	 */
	String secca;
	// -- END GAME

	@Override
	public void onResume() {
		super.onResume();

		// The launcher icon is replaced by a transparent drawable, so only the title text shows in
		// the action bar.
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		GlobalClass vc = ((GlobalClass) getApplicationContext());
		Configurazione conf = vc.getConfigurazione();
		listaCelle.clear();

		String lingua = vc.getLanguage();
		String localesg = "en";

		// Only the first two characters count. 'de-AT' gives 'de' and so 'de-DE', while an
		// unlisted code such as 'pt' falls back to 'en-US'. A null or empty language keeps 'en'.
		if (lingua != null && !lingua.equals(""))
			localesg = lingua.substring(0, 2);

		langdef = null;
		if (localesg.equals("it"))
			langdef = "it-IT";
		if (localesg.equals("es"))
			langdef = "es-ES";
		if (localesg.equals("en"))
			langdef = "en-US";
		if (localesg.equals("de"))
			langdef = "de-DE";
		if (localesg.equals("fr"))
			langdef = "fr-FR";
		if (langdef == null)
			langdef = "en-US";

		// Every resume rebuilds the whole screen, including the list task, the resend of pending
		// scores and the game timer.
		reloadView();
	}

	@Override
	public void onStart() {
		super.onStart();

		GlobalClass applicationContext = (GlobalClass) getApplicationContext();
		applicationContext.getConfigurazione();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// GAME
	public void addPenality() {
		// Adds a third of the card score, using integer division, to the penalty stored in default
		// preferences under the session code. With score '30' the first wrong answer stores '10'
		// and the second stores '20'; a score below 3 adds 0. The score must be a numeric string.
		// In 'ad' games uploadFileToServer subtracts this total.
		SharedPreferences myPrefs1 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String scorequestion = ((CardClass) cella.getSessioneSala().getCards()
				.get(0)).getCard_score();
		int sc = Integer.parseInt(scorequestion);

		int valore = sc / 3;

		String s = myPrefs1.getString(cella.getSessioneSala().getCodsessgogo(),
				"");

		// An empty string means no penalty has been stored yet, so the value is written instead of
		// added.
		if (s.equals("")) {
			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor myEditor = myPrefs.edit();
			myEditor.putString(cella.getSessioneSala().getCodsessgogo(),
					String.valueOf(valore));
			myEditor.apply();

		} else {
			Integer sold = Integer.parseInt(s);
			sold = sold + valore;

			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor myEditor2 = myPrefs.edit();
			myEditor2.putString(cella.getSessioneSala().getCodsessgogo(),
					String.valueOf(sold));
			myEditor2.apply();
		}

	}

	/**
	 * Checks a scanned code against the shown card. Nothing happens if the stored session is
	 * already solved or if the card's solution type is not '1'. Otherwise a scan equal to the
	 * session code starts the score upload, and any other scan adds a penalty and shows the
	 * wrong-answer alert.
	 */
	public void controlloQr() {

		String type = ((CardClass) cella.getSessioneSala().getCards().get(0))
				.getCard_solution_type();
		ProgrammaParser par = new ProgrammaParser();
		// The stored copy of the session is looked up by its code because the solved flag lives
		// there, not in the cell passed by intent.
		SessioneSala sessioncurr = par.findsessionUpdate("", cella
				.getSessioneSala().getCodsessgogo(), false, false,
				getApplicationContext());
		String solved = sessioncurr.getSolved();
		if (!solved.equals("1")) {
			if (type.equals("1")) {
				String cod1 = cella.getSessioneSala().getCodsessgogo();
				if (qrResult.equals(cod1)) {
					new SendigData(cella).execute();
				} else {
					addPenality();
					alertWrong();
				}
			}
		}
	}

	// --END GAME

	private void reloadView() {

		// Rebuilds the screen from the activity intent. It runs on every resume and again after
		// each right answer, so each step below must tolerate being repeated.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Every later step reads this cell, so the 'sessione' extra is required.
		cella = (CellaTabella) getIntent().getSerializableExtra("sessione");
		String primacarta = (String) getIntent()
				.getSerializableExtra("primacarta");

		// GAME
		qrResult = (String) getIntent().getSerializableExtra("qrResult");
		if (qrResult != null && !qrResult.equals("")) {
			// The extra is blanked after it is read, so later resumes with the same intent do not
			// check the same scan again.
			getIntent().putExtra("qrResult", "");
			controlloQr();
		}
		// --END GAME

		GlobalClass vc = (GlobalClass) getApplicationContext();
		RED = vc.getR();
		GREEN = vc.getG();
		BLUE = vc.getB();
		Configurazione conf = vc.getConfigurazione();
		vc.stoppamonitor();
		vc.stopparanging();

		// Header and sponsor images show the cell background color while loading, when the URI is
		// empty and when loading fails. They are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella).showImageForEmptyUri(R.color.sfondo_cella)
				.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// Without a configuration nothing below can be drawn, so the app's launch activity is
		// started with CLEAR_TOP instead.
		if (conf == null) {
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			// The configuration stores the color parts as strings, and each must parse as an int.
			// Both gradient stops use the same color, so the action bar gets one solid color.
			int r = Integer.parseInt(conf.getR());
			int g = Integer.parseInt(conf.getG());
			int b = Integer.parseInt(conf.getB());

			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							Color.rgb(r, g, b), Color.rgb(r, g, b) });
			getActionBar().setBackgroundDrawable(gd);
			getActionBar().setTitle("Back");
			// The title is set twice: first as plain text, then wrapped in a span over its whole
			// length that paints it white.
			Spannable spanText = new SpannableString(getActionBar().getTitle());
			spanText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			getActionBar().setTitle(spanText);

			getActionBar().setDisplayHomeAsUpEnabled(true);

			if (primacarta != null) {
				if (primacarta.equals("true")) {

				}
			}
			
			String typee = vc.getTypeEvento();
			
			// Bottom navigation buttons are added only for events that are not games.
			if (!typee.equals("Game")) {
				BottoniBassi bb = new BottoniBassi();
				bb.creaBottoniBassi(findViewById(android.R.id.content),
						getResources(), this);
			}

			// The static context fields are set here, before FillDataTask and the upload tasks
			// read them.
			context = getApplicationContext();
			contextv = this;
			onLine = CercaConnessione.isOnline(context);
			getListView().setDivider(null);
			getListView().setDividerHeight(0);
			// The list is built off the UI thread; FillDataTask.onPostExecute attaches the rows
			// once they are ready.
			new FillDataTask().execute();

			// --GAME
			List<SessioneSala> cardNotUploaded = new ProgrammaParser()
					.getCardNotUloaded(getApplicationContext());
			// Scores that earlier uploads could not send are retried here, unless an upload is
			// already running. Each pending session is wrapped in a new cell and gets its own
			// SendigData.
			if (!uploading) {
				if (cardNotUploaded.size() > 0) {
					for (int op = 0; op < cardNotUploaded.size(); op++) {
						CellaTabella cel = new CellaTabella();
						cel.setSessioneSala(cardNotUploaded.get(op));
						new SendigData(cel).execute();
					}
				}
			}

			// Timed cards, card type '1', get a countdown. Its remaining seconds are saved under
			// 'timequest' plus the event code plus the session code, e.g. event '42' and
			// 'session_7' give the key 'timequest42session_7'.
			if (typee.equals("Game")) {
				CardClass lacard = (CardClass) cella.getSessioneSala()
						.getCards().get(0);
				if (lacard.getCard_type().equals("1")) {
					SharedPreferences myPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					String timequest = PreferenceManager
							.getDefaultSharedPreferences(
									getApplicationContext()).getString(
									"timequest"
											+ vc.getCodNumEvento()
											+ cella.getSessioneSala()
													.getCodsessgogo(), "");
					// Without a saved value the budget is 100 seconds. A saved value is resumed,
					// e.g. '45' restarts a 45-second countdown. The timer starts only for budgets
					// of at most 100 seconds.
					int numsecibase = 0;
					if (timequest == "") {
						numsecibase = 100;
					} else {
						numsecibase = Integer.parseInt(timequest);
					}
					if (numsecibase <= 100) {
						final int numsecondi = numsecibase * 1000;

						// Any timer left from an earlier reload is cancelled first, so two timers
						// never write the same key.
						if (cTimer != null) {
							cTimer.cancel();
						}

						// Ticks once per second for numsecondi milliseconds.
						cTimer = new CountDownTimer(numsecondi, 1000) {
							public void onTick(long millisUntilFinished) {

								// Each tick saves the whole seconds left, e.g. 44500 ms stores
								// '44'. In games that are not 'ad', uploadFileToServer adds this
								// value to the score.
								SharedPreferences myPrefs = PreferenceManager
										.getDefaultSharedPreferences(getApplicationContext());
								SharedPreferences.Editor myEditor = myPrefs
										.edit();
								myEditor.putString("timequest"
										+ vc.getCodNumEvento()
										+ cella.getSessioneSala()
												.getCodsessgogo(), String
										.valueOf(millisUntilFinished / 1000));
								myEditor.apply();
							}

							// When time runs out, only the value saved by the last tick remains.
							public void onFinish() {

							}
						}.start();
					}

				}
			}
			// --END GAME

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedasessione);
		// These four codes are what alertItem needs to find in listaCod before it unlocks the
		// final quest.
		listaQuest.add("400");
		listaQuest.add("500");
		listaQuest.add("600");
		listaQuest.add("700");

		field = (String) getIntent().getSerializableExtra("messaggio");
		typef = (String) getIntent().getSerializableExtra("field");

	}

	/**
	 * Builds listaCelle for the shown session, one CellaTabella per row with a type string and a
	 * click flag of 'si' or 'no', and returns 'ok'. It runs inside FillDataTask.doInBackground.
	 * Regular events get code, sponsors, header, title, time, room, voting, booking, tools,
	 * description, tags, talks, files and a closing header. Game events get sponsors, header,
	 * status rows, title, description, files, enigma, answer rows and trailing spacers. index
	 * rises once per added row, so TYPE_MAX_COUNT ends equal to the number of rows.
	 */
	private String creaListaCelle() {

		String stato = "ok";
		GlobalClass vc = (GlobalClass) getApplicationContext();
		// Clearing first lets the method be called again; every row is rebuilt from scratch.
		listaCelle.clear();
		SessioneSala sessione = cella.getSessioneSala();
		Configurazione conf = vc.getConfigurazione();
		bookablesess = conf.getBookableSessions();

		boolean bookable = false;

		// A session is bookable only if it appears in the configuration's bookable list with
		// from_app '1' and the same session code. The first match ends the scan.
		if (bookablesess != null && bookablesess.size() > 0) {
			for (int l = 0; l < bookablesess.size(); l++) {
				SessioneSala bookses = bookablesess.get(l);
				if (bookses.getFrom_app().equals("1")
						&& bookses.getCodsessgogo().equals(
								sessione.getCodsessgogo())) {
					bookable = true;
					bookSession = sessione;
					break;
				}
			}

		}

		List<Espositore> sponsor = sessione.getEspositori();
		List<RelazioneProgramma> relazioni = sessione.getRelazioni();
		List<GoGoFile> files = sessione.getFiles();
		configurazione = (GlobalClass) this.getApplicationContext();
		// index starts at -1, so after n rows it is n-1 and TYPE_MAX_COUNT becomes n.
		int index = -1;

		// The session code row appears only in events that are not games, and only when the code
		// is not empty.
		if (!vc.getTypeEvento().equals("Game")) {
			if (!sessione.getCodsess().equals("")) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);

				index++;
				cc.setTipoCella("codice");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
		}

		// Adds one clickable row per sponsor, in list order; a null list adds none.
		if (sponsor != null) {
			for (int s = 0; s < sponsor.size(); s++) {
				Espositore espositore = sponsor.get(s);
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);
				index++;
				cc.setTipoCella("espositore");
				cc.setEspositore(espositore);
				cc.setEspositore(espositore);
				cc.setClickType("si");
				listaCelle.add(cc);
			}
		}

		if (!sessione.getHeader().equals("")) {
			CellaTabella cc = new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			index++;
			cc.setTipoCella("header");
			cc.setClickType("no");
			listaCelle.add(cc);
		}

		// GAME
		String typee = vc.getTypeEvento();
		// In games, a stored session with solved '1' gets a 'solved' notice and a 'continue' row
		// near the top.
		if (typee.equals("Game")) {

			ProgrammaParser par = new ProgrammaParser();
			SessioneSala sessioncurr = par.findsessionUpdate("", cella
					.getSessioneSala().getCodsessgogo(), false, false,
					getApplicationContext());
			if (sessioncurr != null) {
				String solved = sessioncurr.getSolved();
				if (!solved.equals("")) {
					if (solved.equals("1")) {
						CellaTabella annuncio = new CellaTabella(0, null, null,
								null, null, null, null, null, null, null);
						index++;
						annuncio.setTipoCella("solved");
						annuncio.setClickType("no");
						listaCelle.add(annuncio);
						CellaTabella continua = new CellaTabella(0, null, null,
								null, null, null, null, null, null, null);
						index++;
						continua.setTipoCella("continue");
						continua.setClickType("no");
						listaCelle.add(continua);
					}
				}
			}
			// Card types '2' and '3' always get a 'continue' row here, solved or not.
			CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);
			if (c.getCard_type().equals("2") || c.getCard_type().equals("3")) {
				CellaTabella continua = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				index++;
				continua.setTipoCella("continue");
				continua.setClickType("no");
				listaCelle.add(continua);

			}
			CellaTabella annuncio = new CellaTabella(0, null, null, null, null,
					null, null, null, null, null);
			index++;
			annuncio.setTipoCella("titologame");
			annuncio.setClickType("no");
			listaCelle.add(annuncio);
		}
		// --END GAME

		if (!vc.getTypeEvento().equals("Game")) {
			if (!sessione.getTitle().equals("")) { // titolo sessione
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);

				index++;
				cc.setTipoCella("titolosessione");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
			CellaTabella cc = new CellaTabella(0, null, null, null, null, null,
					null, null, null, null);

			index++;
			cc.setTipoCella("orario");
			cc.setClickType("si");
			listaCelle.add(cc);

			if (!sessione.getSalas().equals("")) {
				cc = new CellaTabella(0, null, null, null, null, null, null,
						null, null, null);
				index++;
				cc.setTipoCella("openlocation");
				cc.setClickType("si");
				listaCelle.add(cc);
			}
			// One row serves both voting and messages. It is shown when either feature is 'si' in
			// the configuration.
			if (configurazione.getVoto().equals("si")
					|| configurazione.getMessaggi().equals("si")) {
				cc = new CellaTabella(0, null, null, null, null, null, null,
						null, null, null);
				index++;
				cc.setTipoCella("votazionemessaggio");
				cc.setClickType("si");
				listaCelle.add(cc);
			}
			if (bookable == true) {
				cc = new CellaTabella(0, null, null, null, null, null, null,
						null, null, null);
				index++;
				cc.setTipoCella("book");
				cc.setClickType("si");
				listaCelle.add(cc);
			}
			cc = new CellaTabella(0, null, null, null, null, null, null, null,
					null, null);
			index++;
			cc.setTipoCella("tools");
			cc.setClickType("si");
			listaCelle.add(cc);

		}
		if (!sessione.getDetailsess().equals("")) {
			CellaTabella cc = new CellaTabella(0, null, null, null, null, null,
					null, null, null, null);

			index++;
			cc.setTipoCella("descrizione");
			cc.setClickType("no");
			listaCelle.add(cc);
		}
		// Each of the four tag colors is checked on its own. A tag row is added only when its
		// color string is set, because getView parses that color.
		if (!vc.getTypeEvento().equals("Game")) {
			if (!sessione.getcTag1().equals("")) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);
				index++;
				cc.setTipoCella("tag1");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
			if (!sessione.getcTag2().equals("")) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);
				index++;
				cc.setTipoCella("tag2");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
			if (!sessione.getcTag3().equals("")) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);
				index++;
				cc.setTipoCella("tag3");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
			if (!sessione.getcTag4().equals("")) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);
				index++;
				cc.setTipoCella("tag4");
				cc.setClickType("no");
				listaCelle.add(cc);
			}
		}

		// A talk of type 'm' gets a 'titolorel' heading before its first speaker, then one
		// clickable row per speaker. All other talks share a single 'titolocellarelazione' heading
		// before the first of them. Talks [m with two speakers, x, y] give titolorel,
		// cellarelatore, cellarelatore, titolocellarelazione, cellarelazione, cellarelazione.
		if (!vc.getTypeEvento().equals("Game")) {
			int relazioniuno = 0;

			if (relazioni != null && relazioni.size() > 0) {
				for (int j = 0; j < relazioni.size(); j++) {
					RelazioneProgramma rel = relazioni.get(j);
					List<RelatoreProgramma> relatore = new ArrayList<RelatoreProgramma>();

					if (rel.getType().equals("m")) {
						relatore = rel.getRelatori();

						for (int k = 0; k < relatore.size(); k++) {

							if (k == 0) {
								CellaTabella cc = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);

								index++;
								cc.setTipoCella("titolorel");
								cc.setClickType("no");
								cc.setRelatoreProgramma(relatore.get(k));
								cc.setRelazioneProgramma(rel);
								listaCelle.add(cc);
								CellaTabella cc2 = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);
								index++;
								cc2.setTipoCella("cellarelatore");
								cc2.setRelatoreProgramma(relatore.get(k));
								cc2.setRelazioneProgramma(rel);
								cc2.setClickType("si");
								listaCelle.add(cc2);

							} else {
								CellaTabella cc = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);

								index++;
								cc.setTipoCella("cellarelatore");
								cc.setRelatoreProgramma(relatore.get(k));
								cc.setRelazioneProgramma(rel);
								cc.setClickType("si");
								listaCelle.add(cc);

							}

						}
					} else {

						// relazioniuno counts non-'m' talks across the whole list, so only the
						// first one gets the heading, even when 'm' talks lie between them.
						relazioniuno++;

						if (relazioniuno == 1) {
							CellaTabella cc = new CellaTabella(0, null, null,
									null, null, null, null, null, null, null);

							index++;
							cc.setTipoCella("titolocellarelazione");
							cc.setRelazioneProgramma(rel);
							cc.setClickType("no");
							listaCelle.add(cc);

							CellaTabella cc2 = new CellaTabella(0, null, null,
									null, null, null, null, null, null, null);
							index++;
							cc2.setTipoCella("cellarelazione");
							cc2.setRelazioneProgramma(rel);
							cc2.setClickType("si");
							listaCelle.add(cc2);
						} else {
							CellaTabella cc = new CellaTabella(0, null, null,
									null, null, null, null, null, null, null);

							index++;
							cc.setTipoCella("cellarelazione");
							cc.setRelazioneProgramma(rel);
							cc.setClickType("si");
							listaCelle.add(cc);
						}

					}

				}
			}

		}
		// GAME
		if (vc.getTypeEvento().equals("Game")) {

		}
		// -- END GAME

		if (files != null && files.size() > 0) {
			// Adds one clickable row per file, in list order.
			for (int m = 0; m < files.size(); m++) {
				CellaTabella cc = new CellaTabella(0, null, null, null, null,
						null, null, null, null, null);

				index++;
				cc.setTipoCella("file");
				cc.setClickType("si");
				cc.setFile(files.get(m));
				listaCelle.add(cc);
			}
		}
		// Regular events end with a heading-style row that closes the table.
		if (!vc.getTypeEvento().equals("Game")) {
			CellaTabella cc = new CellaTabella(0, null, null, null, null, null,
					null, null, null, null);

			index++;
			cc.setTipoCella("headertabella");
			cc.setClickType("no");
			listaCelle.add(cc);
		}

		// This block adds the same spacer cell object several times. The cell holds nothing but
		// its type, so every repeated entry draws the same blank spacer.
		if (vc.getTypeEvento().equals("Game")) {
			CellaTabella cc = new CellaTabella(0, null, null, null, null, null,
					null, null, null, null);
			index++;
			cc.setTipoCella("spazio");
			cc.setClickType("no");
			listaCelle.add(cc);
			// GAME

			CardClass cardcurr = (CardClass) cella.getSessioneSala().getCards()
					.get(0);
			// The enigma row appears only when the card has enigma text.
			if (!cardcurr.getCard_enigma().equals("")) {
				CellaTabella annuncio = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				index++;
				annuncio.setTipoCella("enigma");
				annuncio.setClickType("no");
				listaCelle.add(annuncio);
			}

			index++;
			cc.setTipoCella("spazio");
			cc.setClickType("no");
			listaCelle.add(cc);
			// Answer rows exist only for card type '1'. Solution type '2' with an empty second
			// answer gives a free-text 'secca' row. Solution type '1' gives a scan row while the
			// card is unsolved. Solution type '2' with more answers gives one 'multipla' row per
			// filled answer.
			if (cardcurr.getCard_type().equals("1")) {
				if (cardcurr.getCard_solution_type().equals("2")
						&& cardcurr.getCard_answer2().equals("")) {
					CellaTabella cella2 = new CellaTabella(0, null, null, null,
							null, null, null, null, null, null);
					index++;
					cella2.setTipoCella("secca");
					cella2.setClickType("no");
					listaCelle.add(cella2);
				} else {
					if (cardcurr.getCard_solution_type().equals("1")) {
						ProgrammaParser par = new ProgrammaParser();
						SessioneSala sessioncurr = par.findsessionUpdate("",
								cella.getSessioneSala().getCodsessgogo(),
								false, false, getApplicationContext());
						// A stored session whose solved value is not empty gets no scan row; with
						// no stored session the scan row is shown.
						if (sessioncurr != null) {
							String solved = sessioncurr.getSolved();
							if (solved.equals("")) {
								CellaTabella cella2 = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);
								index++;
								cella2.setTipoCella("qrcode");
								cella2.setClickType("no");
								listaCelle.add(cella2);
							}
						} else {
							CellaTabella cella2 = new CellaTabella(0, null,
									null, null, null, null, null, null, null,
									null);
							index++;
							cella2.setTipoCella("qrcode");
							cella2.setClickType("no");
							listaCelle.add(cella2);
						}
					} else {
						if (cardcurr.getCard_solution_type().equals("2")) {
							// Answers are taken in order, and the first empty one ends the list.
							// An empty answer3 gives 2 rows, an empty answer4 gives 3, an empty
							// answer5 gives 4, and otherwise there are 5. index is raised in bulk
							// inside each branch, but still once per row.
							if (cardcurr.getCard_answer3().equals("")) {
								CellaTabella cella2 = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);
								index++;
								cella2.setTipoCella("multipla1");
								cella2.setClickType("no");
								listaCelle.add(cella2);
								cella2 = new CellaTabella(0, null, null, null,
										null, null, null, null, null, null);
								index++;
								cella2.setTipoCella("multipla2");
								cella2.setClickType("no");
								listaCelle.add(cella2);
							} else {
								if (cardcurr.getCard_answer4().equals("")) {
									CellaTabella cella2 = new CellaTabella(0,
											null, null, null, null, null, null,
											null, null, null);
									index++;
									cella2.setTipoCella("multipla1");
									cella2.setClickType("no");
									listaCelle.add(cella2);
									cella2 = new CellaTabella(0, null, null,
											null, null, null, null, null, null,
											null);

									cella2.setTipoCella("multipla2");
									cella2.setClickType("no");
									listaCelle.add(cella2);
									cella2 = new CellaTabella(0, null, null,
											null, null, null, null, null, null,
											null);
									index++;
									index++;
									cella2.setTipoCella("multipla3");
									cella2.setClickType("no");
									listaCelle.add(cella2);
								} else {
									if (cardcurr.getCard_answer5().equals("")) {
										CellaTabella cella2 = new CellaTabella(
												0, null, null, null, null,
												null, null, null, null, null);
										index++;
										cella2.setTipoCella("multipla1");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);

										cella2.setTipoCella("multipla2");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);

										cella2.setTipoCella("multipla3");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);
										index++;
										index++;
										index++;
										cella2.setTipoCella("multipla4");
										cella2.setClickType("no");
										listaCelle.add(cella2);
									} else {
										CellaTabella cella2 = new CellaTabella(
												0, null, null, null, null,
												null, null, null, null, null);
										index++;
										cella2.setTipoCella("multipla1");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);

										cella2.setTipoCella("multipla2");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);

										cella2.setTipoCella("multipla3");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);

										cella2.setTipoCella("multipla4");
										cella2.setClickType("no");
										listaCelle.add(cella2);
										cella2 = new CellaTabella(0, null,
												null, null, null, null, null,
												null, null, null);
										index++;
										index++;
										index++;
										index++;
										cella2.setTipoCella("multipla5");
										cella2.setClickType("no");
										listaCelle.add(cella2);
									}
								}
							}

						}
					}
				}

			}

			// -- END GAME

			// GAME
			if (!cardcurr.getCard_type().equals("2")
					&& !cardcurr.getCard_type().equals("3")) {
				// For cards other than types '2' and '3', the first visit marks the stored session
				// as viewed, and a later visit to a solved session adds a 'continue' row. With no
				// stored session, the intent's session is stored as viewed.
				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());

				if (sessioncurr != null) {
					String visto = sessioncurr.getViewed();
					if (visto.equals("")) {
						par.udateSession("1", "", "", sessioncurr,
								getApplicationContext());
					} else {

						String solved = sessioncurr.getSolved();
						if (solved.equals("1")) {
							CellaTabella giocata = new CellaTabella(0, null,
									null, null, null, null, null, null, null,
									null);
							index++;
							giocata.setTipoCella("continue");
							giocata.setClickType("no");
							listaCelle.add(giocata);
						}
					}

				} else {
					ProgrammaParser par2 = new ProgrammaParser();
					par2.udateSession("1", "", "", cella.getSessioneSala(),
							getApplicationContext());
				}
			} else {
				// Types '2' and '3' always end with a 'continue' row, and a first visit is marked
				// as viewed in the same way.
				CellaTabella continua = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				index++;
				continua.setTipoCella("continue");
				continua.setClickType("no");
				listaCelle.add(continua);
				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());

				if (sessioncurr != null) {
					String visto = sessioncurr.getViewed();
					if (visto.equals("")) {
						par.udateSession("1", "", "", sessioncurr,
								getApplicationContext());
					}
				} else {

					// A type '3' card with no stored session is an item. The session is appended
					// to this event's 'preferiti' list, and aggiornaItem is set so FillDataTask
					// sends its score after the rows are shown.
					if (cardcurr.getCard_type().equals("3")) {

						String mCodiceEvento = vc.getCodNumEvento();

						// Reading the file
						List<SessioneSala> lista = new ArrayList<SessioneSala>();

						// If the file is missing or unreadable, the list stays empty and the item
						// becomes its first entry.
						try {
							lista = (List<SessioneSala>) InternalStorage
									.readObject(context, "preferiti"
											+ mCodiceEvento);
						} catch (IOException a) {
							a.printStackTrace();
						} catch (ClassNotFoundException a) {
							a.printStackTrace();
						}

						// Writing the file

						lista.add(sessione);
						try {
							InternalStorage.writeObject(
									getApplicationContext(), "preferiti"
											+ mCodiceEvento, lista);
						} catch (IOException e) {
							e.printStackTrace();
						}
						aggiornaItem = "1";
					} else {
						ProgrammaParser par2 = new ProgrammaParser();
						par2.udateSession("1", "", "", cella.getSessioneSala(),
								getApplicationContext());
					}
				}

			}

			// --END GAME
			index++;
			// Three trailing spacers, each counted in index like the rows above.
			cc.setTipoCella("spazio");
			cc.setClickType("no");
			listaCelle.add(cc);
			index++;
			cc.setTipoCella("spazio");
			cc.setClickType("no");
			listaCelle.add(cc);
			index++;
			cc.setTipoCella("spazio");
			cc.setClickType("no");
			listaCelle.add(cc);

		}

		// Example: a regular session whose only rows are the time, the tools and the closing
		// header ends with index 2, so TYPE_MAX_COUNT is 3.
		TYPE_MAX_COUNT = index + 1;
		// The loading dialog closes here, at the end of the build, rather than in onPostExecute.
		dialogFill.dismiss();

		return stato;
	}

	// get color from RGB
	public static int getColor(String rgb, String pieces) {
		// Splits on any of the delimiter characters and reads the first three tokens as red, green
		// and blue. '12,200,90' gives Color.rgb(12, 200, 90). Empty tokens are dropped, so
		// '12,,200,90' gives the same result. Extra tokens are ignored, and fewer than three
		// tokens or a token that is not a number throws.
		StringTokenizer st = new StringTokenizer(rgb, pieces);
		ArrayList<String> students = new ArrayList<String>(rgb.length());
		while (st.hasMoreTokens()) {
			students.add(st.nextToken());
		}
		String[] rgbArray = students.toArray(new String[0]);

		int r = Integer.parseInt(rgbArray[0]);
		int g = Integer.parseInt(rgbArray[1]);
		int b = Integer.parseInt(rgbArray[2]);

		return Color.rgb(r, g, b);

	}

	// split a string and return an array
	public static String[] SplitUsingTokenizer(String subject, String pieces) {
		// Each character in pieces is a delimiter and empty tokens are dropped, so 'a--b' split on
		// '-' gives ['a', 'b']. The list's initial capacity is only a sizing hint.
		StringTokenizer st = new StringTokenizer(subject, pieces);
		ArrayList<String> students = new ArrayList<String>(subject.length());
		while (st.hasMoreTokens()) {
			students.add(st.nextToken());
		}
		return students.toArray(new String[0]);

	}

	/**
	 * Lays out one image button per code in the configuration's button list along the bottom of
	 * R.id.layout, and raises the list's bottom margin by the button height. Height is 80/800 of
	 * the app height, and width is an equal share of the app width. With a 1600 px height and 5
	 * buttons on 1080 px, each button is 160 by 216 px and the k-th sits 216*k px from the left.
	 * totBtn must be at least 1, and the code list must have that many entries.
	 */
	private void creaBottoniBassi() {
		GlobalClass vc = (GlobalClass) getApplicationContext();
		int r = vc.getR();
		int g = vc.getG();
		int b = vc.getB();
		int navBarHeigth = vc.getNavBarHeigth();
		int appWidth = vc.getAppWidth();
		int appHeigth = vc.getAppHeigth();
		int statusBarHeigth = vc.getStatusBarHeigth();
		int totBtn = vc.getTotBtn();
		// Integer math: a 1280 px app height gives 1280 * 80 / 800 = 128.
		int altezzaBtn = appHeigth * 80 / 800;
		int larghezzaBtn = appWidth / totBtn;
		int margineSinistro = 0;
		for (int k = 0; k < totBtn; k++) {
			ListView lista = (ListView) findViewById(android.R.id.list);
			((ViewGroup.MarginLayoutParams) lista.getLayoutParams()).setMargins(0, 0, 0, altezzaBtn);
			lista.setDivider(null);
			ImageButton btn = new ImageButton(this);
			String codice = SplitUsingTokenizer(vc.getConfigurazione().getCodiciBtn(), "-")[k];
			// Code '99' gets a white icon on the theme color; every other code gets a light gray
			// icon on dark gray.
			if (codice.equals("99")) {
				String nomeIcona = "icona" + codice;
				// Icons are looked up by name, so code '3' loads drawable 'icona3'. An unknown
				// name yields id 0.
				int identifier = getResources().getIdentifier(getPackageName() + ":drawable/" + nomeIcona, null, null);
				btn.setColorFilter(Color.argb(255, 255, 255, 255));
				btn.setImageResource(identifier);
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] { Color.rgb(r, g, b), Color.rgb(r, g, b) });
				gd.setStroke(1, Color.rgb(r, g, b));
				btn.setBackgroundDrawable(gd);
			} else {
				String nomeIcona = "icona" + codice;
				int identifier = getResources().getIdentifier(getPackageName() + ":drawable/" + nomeIcona, null, null);
				btn.setColorFilter(Color.argb(255, 190, 190, 190));
				btn.setImageResource(identifier);
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
						new int[] { Color.rgb(37, 39, 42), Color.rgb(37, 39, 42) });
				gd.setStroke(1, Color.rgb(37, 39, 42));
				btn.setBackgroundDrawable(gd);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_BOTTOM);
			params.leftMargin = margineSinistro;
			margineSinistro += larghezzaBtn;
			// The top margin puts the button one button height above the usable bottom: the app
			// height minus the navigation bar, the status bar and the button height.
			params.topMargin = appHeigth - navBarHeigth - statusBarHeigth - altezzaBtn;
			params.width = larghezzaBtn;
			params.height = altezzaBtn;
			// The code is kept as the tag so the click listener can pass it to MainActivity.
			btn.setTag(codice);
			btn.setOnClickListener(getOnClickDoSomething(btn));
			btn.setLayoutParams(params);
			new View(this);
			((RelativeLayout) findViewById(R.id.layout)).addView(btn);
		}
	}

	/**
	 * Builds a listener that paints the button in the theme color and opens MainActivity for a
	 * result, with the button's code as 'prossimavista'. The light gray set first is overwritten
	 * within the same click.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton b) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalClass vc = (GlobalClass) getApplicationContext();
				int r = vc.getR();
				int g = vc.getG();
				int blue = vc.getB();
				String tag = (String) b.getTag();
				b.setBackgroundColor(Color.LTGRAY);
				b.setBackgroundColor(Color.rgb(r, g, blue));
				System.out.println(tag);
				Context vContext = getBaseContext();
				Intent i1 = new Intent(vContext, MainActivity.class);
				i1.putExtra("prossimavista", tag);
				startActivityForResult(i1, 0);
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow is handled here, and it acts as Back.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		onBackPressed();
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus, e.g. to a dialog or another screen, cancels the countdown. The seconds
		// saved by the last tick remain, and the next reloadView resumes from them.
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			if (cTimer != null) {
				cTimer.cancel();
			}
		}
	}

	/**
	 * Fades an image in the first time its URI finishes loading in this process, and saves the
	 * view and the bitmap under 'header' and 'headerbitmap' plus the event code. The set of seen
	 * URIs is a static synchronized list, so it is shared by all adapters and survives list
	 * rebuilds. It reads the static context, so reloadView must have set it first.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					String codiceEvento = ((GlobalClass) context)
							.getCodNumEvento();

					try {

						InternalStorage.writeObject(context, "header"
								+ codiceEvento, view);
						InternalStorage.writeObject(context, "headerbitmap"
								+ codiceEvento, loadedImage);

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Holds the views that one row layout exposes. Each row type fills only the fields its layout
	 * has and leaves the others null.
	 */
	public static class ViewHolder {
		RelativeLayout back;
		public ImageView bollinopunti;
		Button bookBt;
		ImageButton cale;
		Button checkB;
		ImageView image;
		ImageView imageheader;
		public TextView iniziali;
		ImageButton note;
		public int position;
		ImageButton preferito;
		ImageButton sendmessage;
		ImageButton sendmessage2;
		public ImageView sfondosessione;
		ProgressBar spinner;
		ImageButton stella1;
		ImageButton stella2;
		ImageButton stella3;
		ImageButton stella4;
		ImageButton stella5;
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
	}

	/**
	 * Adapter over its own list of cells, filled through addCella by FillDataTask. getView
	 * inflates a fresh view on each call and binds it according to the cell's type string.
	 */
	class TabellaAdapter extends BaseAdapter {

		private ArrayList mData = new ArrayList();
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;

		DisplayImageOptions optionsrel;
		DisplayImageOptions optionsspo;

		/**
		 * Listener that scales header and sponsor images to 600 px wide once they load.
		 */
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineSponsor();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		protected ImageLoader imageLoader2 = ImageLoader.getInstance();
		protected ImageLoader imageLoader3 = ImageLoader.getInstance();

		/**
		 * The inflater comes from the activity itself.
		 */
		public TabellaAdapter(Context context) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Each add calls notifyDataSetChanged. FillDataTask adds all rows before setListAdapter
		 * attaches the adapter.
		 */
		public void addCella(final CellaTabella mSC) {
			mData.add(mSC);
			notifyDataSetChanged();
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the view for one row in two passes: the first chain of type checks inflates a
		 * layout and fills a new ViewHolder, and the second binds data and listeners into it. Row
		 * types are compared by reference with string literals. They match because creaListaCelle
		 * sets tipoCella from the same literal constants, and Java interns literals.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			GlobalClass vc = (GlobalClass) getApplicationContext();
			// The rows on screen are the adapter's copy: a reload rebuilds the field listaCelle
			// off the UI thread meanwhile.
			List<CellaTabella> listaCelle = mData;
			
			// Positions beyond listaCelle get an empty code row instead of throwing.
			if (position < listaCelle.size()) {
				CellaTabella cellaCorrente = listaCelle.get(position);

				// Both option sets are rebuilt on every call. Sponsor and header images get square
				// corners and the cell color as placeholder; speaker photos get corner radius 90
				// and a placeholder drawable.
				optionsspo = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.color.sfondo_cella)
						.showImageForEmptyUri(R.color.sfondo_cella)
						.showImageOnFail(R.color.sfondo_cella)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(0)).build();
				
				
				optionsrel = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.placeholder)
						.showImageForEmptyUri(R.drawable.placeholder)
						.showImageOnFail(R.drawable.placeholder)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(90)).build();

				String type2 = listaCelle.get(position).getTipoCella();
				// every row is inflated anew, the recycled view is not reused
				convertView = null;
				System.out.println("getView " + position + " " + convertView
						+ " type = " + type2);

				holder = new ViewHolder();

				if (type2 == "codice") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_codice, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.codice);
					holder.back = (RelativeLayout) convertView
							.findViewById(R.id.back);
					convertView.setTag(holder);
				}
				if (type2 == "titolosponsor") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_titolosponsor, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.titolosponsor);
					convertView.setTag(holder);
				}
				// The four tag rows share one layout; only the color and the label differ in the
				// binding pass.
				if (type2 == "tag1") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_tag, null);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);

					convertView.setTag(holder);
				}
				if (type2 == "tag2") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_tag, null);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);

					convertView.setTag(holder);
				}
				if (type2 == "tag3") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_tag, null);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);

					convertView.setTag(holder);
				}
				if (type2 == "tag4") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_tag, null);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);

					convertView.setTag(holder);
				}

				if (type2 == "headertabella") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.separator_list_item, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					convertView.setTag(holder);
				}
				if (type2 == "header") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_immagine, null);
					holder.image = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.bollinopunti = (ImageView) convertView
							.findViewById(R.id.imageView13);
					holder.textView4 = (TextView) convertView
							.findViewById(R.id.score);

					// The image height keeps the header's aspect ratio at full app width: a
					// 600x300 header on a 1080 px wide app gets 1080*300/600 = 540 px. Height and
					// width arrive as strings, and the width must not be '0'.
					String height = cella.getSessioneSala().getHeader_height();
					String width = cella.getSessioneSala().getHeader_width();
					int ht = Integer.parseInt(height);
					int ws = Integer.parseInt(width);
					int proportionalheight = ((configurazione.getAppWidth() * ht) / ws);
					holder.image.getLayoutParams().height = proportionalheight;

					convertView.setTag(holder);
				}
				// The layout depends only on whether the sponsor has a logo URL: an empty URL
				// gives the text layout, any other the image layout. The online and offline
				// branches inflate the same layouts and differ only in the binding pass.
				if (type2 == "espositore") {
					holder = new ViewHolder();
					if (onLine) {

						if (listaCelle
								.get(position)
								.getEspositore()
								.getUrl().equals("")) {
							convertView = mInflater
									.inflate(
											R.layout.scheda_sessione_cella_sponsor_off,
											null);
							holder.textView = (TextView) convertView
									.findViewById(R.id.sponsor);
						} else {
							convertView = mInflater
									.inflate(
											R.layout.scheda_sessione_cella_sponsor_on,
											null);
							holder.image = (ImageView) convertView
									.findViewById(R.id.imageView1);
						}

					} else {
						if (listaCelle.get(position)
								.getEspositore().getUrl().equals("")) {
							convertView = mInflater
									.inflate(
											R.layout.scheda_sessione_cella_sponsor_off,
											null);
							holder.textView = (TextView) convertView
									.findViewById(R.id.sponsor);
						} else {
							convertView = mInflater
									.inflate(
											R.layout.scheda_sessione_cella_sponsor_on,
											null);
							holder.image = (ImageView) convertView
									.findViewById(R.id.imageView1);
						}
					}

					convertView.setTag(holder);
				}

				if (type2 == "titolosessione") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_titolosessione, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.titolosessione);
					holder.back = (RelativeLayout) convertView
							.findViewById(R.id.back);
					convertView.setTag(holder);
				}

				// GAME
				if (type2 == "titologame") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.cella_game_title,
							null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.titolo);

					convertView.setTag(holder);
				}
				if (type2 == "secca") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_secca, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.editext);
					holder.checkB = (Button) convertView
							.findViewById(R.id.button5);
					// The row's text view is kept in seccaField so the check button reads the
					// current answer from it.
					seccaField = holder.textView;

					convertView.setTag(holder);
				}
				if (type2 == "spazio") {
					holder = new ViewHolder();
					convertView = mInflater
							.inflate(R.layout.cella_spazio2, null);

					convertView.setTag(holder);
				}
				if (type2 == "continue") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_continue, null);

					convertView.setTag(holder);
				}
				if (type2 == "solved") {
					holder = new ViewHolder();
					convertView = mInflater
							.inflate(R.layout.cella_game_solved, null);

					convertView.setTag(holder);
				}
				if (type2 == "qrcode") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_qrcode, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.titolo);

					convertView.setTag(holder);
				}
				if (type2 == "multipla1") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_multipla1, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.answer1);

					convertView.setTag(holder);
				}
				if (type2 == "multipla2") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_multipla2, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.answer1);

					convertView.setTag(holder);
				}
				if (type2 == "multipla3") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_multipla3, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.answer1);

					convertView.setTag(holder);
				}
				if (type2 == "multipla4") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_multipla4, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.answer1);

					convertView.setTag(holder);
				}
				if (type2 == "multipla5") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_game_answer_multipla5, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.answer1);

					convertView.setTag(holder);
				}

				// --END GAME

				if (type2 == "openlocation") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_open, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.titolosessione);
					holder.back = (RelativeLayout) convertView
							.findViewById(R.id.back);
					convertView.setTag(holder);
				}
				if (type2 == "tools") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.cella_tools, null);
					holder.preferito = (ImageButton) convertView
							.findViewById(R.id.star1);
					holder.note = (ImageButton) convertView
							.findViewById(R.id.note);
					holder.cale = (ImageButton) convertView
							.findViewById(R.id.cale);
					holder.sendmessage = (ImageButton) convertView
							.findViewById(R.id.message);
					holder.textView = (TextView) convertView
							.findViewById(R.id.label4);
					holder.sendmessage2 = (ImageButton) convertView
							.findViewById(R.id.message2);
					holder.textView2 = (TextView) convertView
							.findViewById(R.id.label5);
					convertView.setTag(holder);
				}
				if (type2 == "book") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.cella_prenotazione, null);
					holder.bookBt = (Button) convertView
							.findViewById(R.id.bookbt);
				}
				if (type2 == "orario") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_orario, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);
					holder.back = (RelativeLayout) convertView
							.findViewById(R.id.back);
					convertView.setTag(holder);
				}
				if (type2 == "descrizione") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_relatore_cella_info, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.info);
					convertView.setTag(holder);
				}

				// GAME
				if (type2 == "enigma") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_relatore_cella_info, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.info);
					convertView.setTag(holder);
				}
				// --END GAME

				if (type2 == "iniziotabella") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.home_cella_header,
							null);
					holder.imageheader = (ImageView) convertView
							.findViewById(R.id.imageView1);

					convertView.setTag(holder);
				}
				if (type2 == "titolorel") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.separator_list_item, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					convertView.setTag(holder);
				}
				if (type2 == "cellarelatore") {
					// The configuration's foto flag picks either a layout without an image or one
					// with an image and an initials label.
					if (vc.getFoto().equals("no")) {
						holder = new ViewHolder();
						convertView = mInflater
								.inflate(
										R.layout.scheda_sessione_cella_relatore_nofoto,
										null);
						holder.textView = (TextView) convertView
								.findViewById(R.id.orario);
						holder.textView2 = (TextView) convertView
								.findViewById(R.id.location);
						holder.textView3 = (TextView) convertView
								.findViewById(R.id.indirizzo);
						convertView.setTag(holder);
					} else {
						holder = new ViewHolder();
						convertView = mInflater.inflate(
								R.layout.scheda_sessione_cella_relatore, null);
						holder.image = (ImageView) convertView
								.findViewById(R.id.imageView1);
						holder.textView = (TextView) convertView
								.findViewById(R.id.orario);
						holder.textView2 = (TextView) convertView
								.findViewById(R.id.location);
						holder.textView3 = (TextView) convertView
								.findViewById(R.id.indirizzo);
						holder.iniziali = (TextView) convertView
								.findViewById(R.id.iniziali);
						convertView.setTag(holder);
					}
				}
				if (type2 == "barra") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.cella_barra, null);

					convertView.setTag(holder);
				}
				if (type2 == "titolocellarelazione") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.separator_list_item, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					convertView.setTag(holder);
				}
				if (type2 == "cellarelazione") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_relazione, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.description);
					holder.textView2 = (TextView) convertView
							.findViewById(R.id.nome_rel);
					holder.textView3 = (TextView) convertView
							.findViewById(R.id.room);
					holder.textView4 = (TextView) convertView
							.findViewById(R.id.orario);
					convertView.setTag(holder);
				}

				if (type2 == "chiusuratabella") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.cella_chiusura,
							null);
					convertView.setTag(holder);
				}
				if (type2 == "file") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.cella_file, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.orario);
					holder.textView2 = (TextView) convertView
							.findViewById(R.id.location);
					convertView.setTag(holder);
				}

				if (type2 == "votazionemessaggio") {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.scheda_sessione_cella_votazione, null);
					holder.stella1 = (ImageButton) convertView
							.findViewById(R.id.star1);
					holder.stella2 = (ImageButton) convertView
							.findViewById(R.id.star2);
					holder.stella3 = (ImageButton) convertView
							.findViewById(R.id.star3);
					holder.stella4 = (ImageButton) convertView
							.findViewById(R.id.star4);
					holder.stella5 = (ImageButton) convertView
							.findViewById(R.id.star5);
					holder.spinner = (ProgressBar) convertView
							.findViewById(R.id.spinner);
					holder.back = (RelativeLayout) convertView
							.findViewById(R.id.back);
					convertView.setTag(holder);
				}

				if (type2 == "codice") {

					// Second pass: data and listeners are bound into the holder created above.
					holder.textView.setText(cella.getSessioneSala().getCodsess());
					holder.textView.setTextColor(Color.rgb(255, 255, 255));
					holder.back.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));

				}
				if (type2 == "openlocation") {

					String nomesala = cella.getSessioneSala().getSalas();

					holder.textView.setText(nomesala);
					holder.back.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));

				}
				if (type2 == "titolosponsor") {

					holder.textView.setText("");

				}
				if (type2 == "book") {

					// The button label comes from the first two letters of the language: 'it'
					// gives 'Prenotati', anything else 'Book'. The label is written into the
					// shared langdef field.
					String lingua = vc.getLanguage();
					String localesg = "Book";

					if (lingua != null && !lingua.equals(""))
						localesg = lingua.substring(0, 2);

					langdef = null;
					if (localesg.equals("it"))
						langdef = "Prenotati";
					if (localesg.equals("es"))
						langdef = "Book";
					if (localesg.equals("en"))
						langdef = "Book";
					if (localesg.equals("de"))
						langdef = "Book";
					if (localesg.equals("fr"))
						langdef = "Book";
					if (langdef == null)
						langdef = "Book";
					holder.bookBt.setText(langdef);
					holder.bookBt.setBackgroundColor(Color.rgb(RED, GREEN,
							BLUE));
					holder.bookBt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The booking page address uses the number after 'session_' in
							// bookSession's code, e.g. 'session_318' gives '318', together with
							// the title event code and the user id. SchedaSessioneBook receives
							// the address as 'url'. A code without 'session_' makes codecon[1]
							// throw.
							SessioneSala session = cella.getSessioneSala();
							String mGoGoId = configurazione.getUserGoGoId();
							String[] codecon = bookSession.getCodsessgogo()
									.split("session_");
							String codice = codecon[1];
							String mCodiceEvento = vc.getCodNumEvento();
							String mCodiceTitEvento = vc.getCodTitEvento();
							String url = "https://"
									+ mCodiceTitEvento
									+ ".eventplatform.example/it-IT/actions/sessions/"
									+ codice + "/book?user=" + mGoGoId;
							Context vContext = getBaseContext();
							cnlIntent = new Intent(vContext,
									SchedaSessioneBook.class);
							cnlIntent.putExtra("url", url);

							startActivityForResult(cnlIntent, 0);

						}
					});
				}
				if (type2 == "tag1") {

					// getColor parses the tag color string, such as '255,0,0', into the fill of a
					// round badge, and the icon sits on top of it.
					holder.textView.setText(cella.getSessioneSala().getTag1());
					holder.image.setImageResource(R.drawable.icona6);
					GradientDrawable bgShape = new GradientDrawable();
					int color = getColor(cella.getSessioneSala().getcTag1(), ",");
					bgShape.setCornerRadius(90);

					bgShape.setColor(color);
					holder.image.setBackgroundDrawable(bgShape);
				}
				if (type2 == "tag2") {

					holder.textView.setText(cella.getSessioneSala().getTag2());
					holder.image.setImageResource(R.drawable.icona6);
					GradientDrawable bgShape = new GradientDrawable();
					int color = getColor(cella.getSessioneSala().getcTag2(), ",");
					bgShape.setCornerRadius(90);

					bgShape.setColor(color);
					holder.image.setBackgroundDrawable(bgShape);
				}
				if (type2 == "tag3") {

					holder.textView.setText(cella.getSessioneSala().getTag3());
					holder.image.setImageResource(R.drawable.icona6);
					GradientDrawable bgShape = new GradientDrawable();
					int color = getColor(cella.getSessioneSala().getcTag3(), ",");
					bgShape.setCornerRadius(90);

					bgShape.setColor(color);
					holder.image.setBackgroundDrawable(bgShape);
				}
				if (type2 == "tag4") {

					holder.textView.setText(cella.getSessioneSala().getTag4());
					holder.image.setImageResource(R.drawable.icona6);
					GradientDrawable bgShape = new GradientDrawable();
					int color = getColor(cella.getSessioneSala().getcTag4(), ",");
					bgShape.setCornerRadius(90);

					bgShape.setColor(color);
					holder.image.setBackgroundDrawable(bgShape);
				}

				if (type2 == "header") {

					// holdersponsor is the holder bound most recently. CaricaImmagineSponsor
					// writes its scaled bitmap into the view passed by the loader.
					holdersponsor = holder;

					imageLoader2.displayImage(
							cella.getSessioneSala().getHeader(),
							holder.image, optionsspo,
							caricaImageRelListener);

					// In games, header badges show the card score for card types '1' and '2'. The
					// badge is hidden in 'ch' games and shown in all others. An empty score leaves
					// the layout's default visibility.
					if (vc.getTypeEvento().equals("Game")) {

						CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);
						if (c.getCard_type().equals("1") || c.getCard_type().equals("2")) {
							Configurazione conf = vc.getConfigurazione();
							String thegametype = conf.getThegametype();
							if (thegametype.equals("ch")) {
								if (!c.getCard_score().equals("")) {
									holder.bollinopunti.setVisibility(View.INVISIBLE);
									holder.textView4
											.setVisibility(View.INVISIBLE);
									holder.textView4.setText(c.getCard_score());
								}
							} else {
								if (!c.getCard_score().equals("")) {
									holder.bollinopunti.setVisibility(View.VISIBLE);
									holder.textView4
											.setVisibility(View.VISIBLE);
									holder.textView4.setText(c.getCard_score());
								}

							}

						}
					}

				}
				// Espositore del Singolo Evento

				if (type2 == "espositore") {

					// Online, a sponsor with a logo URL loads it through the scaling listener, and
					// one without a URL shows its name.
					if(onLine){
						if(listaCelle
								.get(position)
								.getEspositore()
								.getUrl().equals("")){
							holder.textView.setText(listaCelle
								.get(position)
								.getEspositore()
								.getName());
						}else{
						holdersponsor = holder;
						Espositore espositore = listaCelle
								.get(position)
								.getEspositore();

						imageLoader2.displayImage(espositore.getUrl(), holder.image,
								optionsspo, caricaImageRelListener);
						}
					}else{
						
						if(listaCelle
								.get(position)
								.getEspositore()
								.getUrl().equals("")){
							holder.textView.setText(listaCelle
								.get(position)
								.getEspositore()
								.getName());
						}else{
								// Offline, the logo URL is not fetched. A bundled drawable is
								// chosen by exact match on the sponsor name, and a name with no
								// match keeps whatever the layout shows.
								holdersponsor = holder;
								Espositore espositore = listaCelle
										.get(position)
										.getEspositore();
								if (espositore.getName().equals(
										"ELI LILLY ITALIA - DAIICHI SANKYO ITALIA"))
									holder.image
											.setImageResource(R.drawable.lilly2);
								if (espositore.getName().equals("ABBOTT VASCULAR"))
									holder.image
											.setImageResource(R.drawable.abbott2);
								if (espositore.getName().equals("ALVIMEDICA"))
									holder.image
											.setImageResource(R.drawable.alvimedica2);
								if (espositore.getName()
										.equals("ASTRAZENECA SPA"))
									holder.image
											.setImageResource(R.drawable.astrazeneca2);
								if (espositore.getName().equals("STENTYS SA"))
									holder.image
											.setImageResource(R.drawable.stentys);
								if (espositore.getName().equals(
										"BIOSENSORS EUROPE SA"))
									holder.image
											.setImageResource(R.drawable.biosensor2);
								if (espositore.getName().equals(
										"BOSTON SCIENTIFIC"))
									holder.image
											.setImageResource(R.drawable.boston2);
								if (espositore.getName().equals(
										"CORREVIO ITALIA S.r.l."))
									holder.image
											.setImageResource(R.drawable.correvio2);
								if (espositore.getName().equals(
										"EDWARDS LIFESCIENCES ITALIA S.p.A."))
									holder.image
											.setImageResource(R.drawable.edwards2);
								if (espositore
										.getName()
										.equals("JOHNSON & JOHNSON MEDICAL - DIVISIONE CORDIS")) {
									holder.image
											.setImageResource(R.drawable.cordis2);

								}
								if (espositore.getName().equals(
										"MEDTRONIC ITALIA S.p.A.")) {
									holder.image
											.setImageResource(R.drawable.medtronic2);
								}
								if (espositore.getName().equals(
										"ST. JUDE MEDICAL ITALIA S.p.A.")) {
									holder.image.setImageResource(R.drawable.jude2);

								}
								if (espositore.getName().equals(
										"TERUMO ITALIA S.r.l.")) {
									holder.image.setImageResource(R.drawable.terumo2);

								}
						}

					}
				}
				if (type2 == "titolosessione") {
					holder.textView.setText(cella.getSessioneSala().getTitle());
					holder.textView.setTextColor(Color.rgb(255, 255, 255));
					holder.back.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));

				}
				// GAME
				if (type2 == "titologame") {
					holder.textView.setText(cella.getSessioneSala().getTitle());
				}

				if (type2 == "tools") {

					// The note button opens SchedaNota with a new cell wrapping the session and
					// type 's'.
					holder.note.setTag("0");
					holder.note.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							CellaTabella cella2 = new CellaTabella(0, null,
									null, null, null, null, null, null, null,
									null);
							SessioneSala sessionesel = cella.getSessioneSala();

							Context vContext = getBaseContext();
							cella2.setSessioneSala(sessionesel);

							cnlIntent = new Intent(vContext, SchedaNota.class);
							cnlIntent.putExtra("nota", cella2);
							cnlIntent.putExtra("type", "s");
							startActivityForResult(cnlIntent, 0);

						}
					});
					// The calendar button asks for confirmation, in Italian when the language
					// starts with 'it' and in English otherwise.
					holder.cale.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlertDialog.Builder dialog = new AlertDialog.Builder(
									SchedaSessione.this);
							String title;
							String button1;
							String message;

							Locale current = SchedaSessione.this.getResources()
									.getConfiguration().locale;
							String lingua = vc.getLanguage();
							String localesg = "en";

							if (lingua != null && !lingua.equals(""))
								localesg = lingua.substring(0, 2);

							if (localesg.equals("it")) {
								title = "Calendario";
								message = "Aggiungi questa Sessione al Calendario";
								button1 = "SI";
							} else {
								title = "Calendar";
								message = "Add this Session to your Calendar";
								button1 = "YES";
							}

							if (localesg.equals("es")) {

							}
							if (localesg.equals("en")) {

							}
							if (localesg.equals("de")) {

							}
							if (localesg.equals("fr")) {

							}
							dialog.setTitle(title);
							dialog.setMessage(message);
							dialog.setPositiveButton(button1,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Calendar beginTime = Calendar
													.getInstance();
											Calendar endTime = Calendar
													.getInstance();
											// The date is year-month-day split on '-'. The month
											// is lowered by one because Calendar counts months
											// from 0, so '03' becomes 2.
											String[] da = cella
													.getSessioneSala()
													.getData().split("-");

											int year = Integer.parseInt(da[0]
													.toString());
											int month = Integer.parseInt(da[1]
													.toString()) - 1;
											int day = Integer.parseInt(da[2]
													.toString());

											// Times are cut at fixed positions from a string
											// shaped like '09:30 - 11:00': characters 0-2 and 3-5
											// give the start, and 8-10 and 11-13 give the end. A
											// string with another layout throws or parses other
											// characters.
											int hours = Integer
													.parseInt(cella
															.getSessioneSala()
															.getOrario()
															.substring(0, 2));
											int minutes = Integer
													.parseInt(cella
															.getSessioneSala()
															.getOrario()
															.substring(3, 5));
											int hours2 = Integer
													.parseInt(cella
															.getSessioneSala()
															.getOrario()
															.substring(8, 10));
											int minutes2 = Integer
													.parseInt(cella
															.getSessioneSala()
															.getOrario()
															.substring(11, 13));
											beginTime.set(year, month, day,
													hours, minutes);
											endTime.set(year, month, day,
													hours2, minutes2);
											// The insert intent gives the calendar app the begin
											// and end times, a title made of the event title and
											// the session title, the description and the room, and
											// marks the event as busy.
											Intent intent = new Intent(
													Intent.ACTION_INSERT)
													.setData(CalendarContract.Events.CONTENT_URI)
													.putExtra(
															CalendarContract.EXTRA_EVENT_BEGIN_TIME,
															beginTime
																	.getTimeInMillis())
													.putExtra(
															CalendarContract.EXTRA_EVENT_END_TIME,
															endTime.getTimeInMillis())
													.putExtra(CalendarContract.Events.TITLE,
															vc.getTitoloEvento()
																	+ " - "
																	+ cella.getSessioneSala()
																			.getTitle())
													.putExtra(
															CalendarContract.Events.DESCRIPTION,
															cella.getSessioneSala()
																	.getDetailsess())
													.putExtra(
															CalendarContract.Events.EVENT_LOCATION,
															cella.getSessioneSala()
																	.getSalas())
													.putExtra(
															CalendarContract.Events.AVAILABILITY,
															CalendarContract.Events.AVAILABILITY_BUSY);
											startActivity(intent);
											dialog.dismiss();
										}

									});
							dialog.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							AlertDialog d = dialog.create();
							d.show();

						}
					});

					// The star starts empty with tag '0'. It turns full with tag '1' when the
					// session's code is in the 'preferiti' list stored for this event, and
					// ClickPreferito2 receives that starting state.
					holder.preferito.setTag("0");
					holder.preferito.setImageResource(R.drawable.starg);
					List<SessioneSala> mylista = new ArrayList<SessioneSala>();

					String mCodiceEvento1 = vc.getCodNumEvento();

					try {
						mylista = (List<SessioneSala>) InternalStorage
								.readObject(context, "preferiti"
										+ mCodiceEvento1);
					} catch (IOException a) {
						a.printStackTrace();
					} catch (ClassNotFoundException a) {
						a.printStackTrace();
					}

					if (mylista == null) {

					} else {
						for (int i = 0; i < mylista.size(); i++) {
							Object obj = mylista.get(i);
							if (obj instanceof SessioneSala) {
								SessioneSala seim = (SessioneSala) obj;
								String codici = seim.getCodsessgogo();
								String codfirst = cella.getSessioneSala()
										.getCodsessgogo();
								if (codici.equals(codfirst)) {
									holder.preferito
											.setImageResource(R.drawable.star);
									holder.preferito.setTag("1");
									break;
								}
							}
						}
					}

					ClickPreferito2 c3 = new ClickPreferito2(holder.preferito
							.getTag().toString(), holder,
							cella.getSessioneSala(), context,onLine);
					holder.preferito.setOnClickListener(c3);

					SessioneSala sessioncurr = cella.getSessioneSala();
					// The message button and its label are hidden when messages are off in the
					// configuration or for this session.
					if(configurazione.getMessaggi().equals("no")){
						holder.sendmessage.setVisibility(View.GONE);
						holder.textView.setVisibility(View.GONE);
					}else{
						if(sessioncurr.getMess().equals("no")){
							holder.sendmessage.setVisibility(View.GONE);
							holder.textView.setVisibility(View.GONE);
							
						}
					}
					holder.sendmessage.setTag("sendmessage");

					// Only when messages are on does the tag change to 'messaggio' and a click
					// open SchedaMessaggio.
					if (configurazione.getMessaggi().equals("si")) {
						holder.sendmessage.setTag("messaggio");
						holder.sendmessage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								CellaTabella cel = new CellaTabella(0, null,
										null, null, null, null, null, null,
										null, null);
								SessioneSala sessionesel = cella
										.getSessioneSala();
								Context vContext = getBaseContext();
								cel.setSessioneSala(sessionesel);

								cnlIntent = new Intent(vContext,
										SchedaMessaggio.class);
								cnlIntent.putExtra("messaggio", cel);

								startActivityForResult(cnlIntent, 0);
								System.out.println("hai cliccato messaggio");

							}
						});

					}
				
					// The group chat button is made visible only when the session's group_chat is
					// '1'; otherwise it keeps its layout visibility.
					if (sessioncurr.getGroup_chat().equals("1")) {
						
						holder.sendmessage2.setVisibility(View.VISIBLE);
						holder.textView2.setVisibility(View.VISIBLE);
					}
					holder.sendmessage2.setTag("sendmessage2");

					if (configurazione.getMessaggi().equals("si")) {
						holder.sendmessage2.setTag("messaggio2");
						holder.sendmessage2
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										String mail = "";
										String webtoken = "";
										String gogoid = "";
										String autentication = "";
										// Builds a web chat address from the channel, the user id,
										// the stored authentication value and the login data; an
										// empty language falls back to 'en-US'. When there is no
										// log data, the user fields stay empty strings.
										String lingue = vc.getLanguage();
										if (lingue.equals(""))
											lingue = "en-US";

										logData nuoboj = vc.getLogData(getApplicationContext());

										autentication = PreferenceManager
												.getDefaultSharedPreferences(
														getApplicationContext())
												.getString("authentication",
														"");
										if (nuoboj == null) {

										} else {
											gogoid = (nuoboj.getGogoId());
											mail = (nuoboj.getUser());
											webtoken = (nuoboj.getWebtoken());
										}
										String idchat2sessione = cella
												.getSessioneSala()
												.getCodsessgogo();
										String[] codecon = idchat2sessione
												.split("session_");
										String codice = codecon[1];

										String mCodiceEvento = vc
												.getCodNumEvento();
										String mCodiceTitEvento = vc
												.getCodTitEvento();
										// The channel is the event code, then
										// '_production_groupchatsessions_', then the session
										// number. Event '42' and 'session_7' give
										// '42_production_groupchatsessions_7'.
										String chat = mCodiceEvento
												+ "_production_groupchatsessions_"
												+ codice;
										String ifframurl = "https://"
												+ mCodiceTitEvento
												+ ".eventplatform.example/"
												+ lingue
												+ "/social/group-chat?channel="
												+ chat
												+ "&client=app&user="
												+ gogoid
												+ "&token="
												+ autentication
												+ "&mail=" + Uri.encode(mail)
												+ "&webtoken=" + webtoken;
										Intent intent = new Intent(
												getBaseContext(),
												WebChatView.class);
										intent.putExtra("webview_url",
												ifframurl);
										// NEW_TASK is set because the activity is started from the
										// base context, not from this activity.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getBaseContext().startActivity(intent);

									}
								});
					}

				}

				if (type2 == "orario") {
					String da = cella.getSessioneSala().getData();
					String or = cella.getSessioneSala().getOrario();
					// Date and time are joined with a space and drawn white on the theme color.
					holder.textView.setText(da + " " + or);
					holder.textView.setTextColor(Color.rgb(255, 255, 255));
					holder.back.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));

				}
				if (type2 == "descrizione") {
					holder.textView.setText(cella.getSessioneSala()
							.getDetailsess());

				}

				if (type2 == "enigma") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);
					holder.textView.setText(c.getCard_enigma());

				}

				if (type2 == "secca") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);

					// An answer typed earlier and kept in secca is shown again after a rebuild.
					if (secca != null)
						if (!secca.equals("")) {
							holder.textView.setText(secca);
						}
					holder.checkB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// An answer is accepted when it is not empty and is contained,
							// ignoring case, in answer1, so 'whale' matches 'Blue Whale'. A right
							// answer marks the stored session, starts the upload, rebuilds the
							// list and shows the right alert; a wrong one adds a penalty. An
							// already solved session only gets the notice. A missing stored
							// session or another solution type does nothing.
							String type = ((CardClass) cella.getSessioneSala()
									.getCards().get(0)).getCard_solution_type();
							String correcta = ((CardClass) cella
									.getSessioneSala().getCards().get(0))
									.getCard_correct_answer();
							ProgrammaParser par = new ProgrammaParser();
							SessioneSala sessioncurr = par.findsessionUpdate(
									"",
									cella.getSessioneSala().getCodsessgogo(),
									false, false, getApplicationContext());
							if (sessioncurr != null) {
								String solved = sessioncurr.getSolved();
								if (solved.equals("1")) {
									justSolved();
								} else {
									if (type.equals("2")) {
										String user = seccaField.getText()
												.toString();
										String cod1 = ((CardClass) cella
												.getSessioneSala().getCards()
												.get(0)).getCard_answer1();

										if (!user.equals("")
												&& cod1.toLowerCase().contains(
														user.toLowerCase())) {
											new ProgrammaParser()
													.udateSession(
															"1",
															"1",
															"",
															cella.getSessioneSala(),
															getApplicationContext());
											new SendigData(cella).execute();

											// Clearing listaCelle and reloading rebuilds the rows,
											// so the solved state shows at once.
											listaCelle.clear();
											reloadView();

											alertRight();

										} else {
											addPenality();

											alertWrong();

										}
									}
								}
							}
						}
					});
					// Tapping the answer field opens a dialog with its own edit box. OK copies a
					// non-empty entry into secca and into the field; an empty entry changes
					// nothing.
					holder.textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							AlertDialog.Builder alert = new AlertDialog.Builder(
									SchedaSessione.this);
							final EditText edittext = new EditText(context);
							edittext.setTextColor(Color.BLACK);
							alert.setMessage("Click here to find out if you\'re right ");
							alert.setTitle("Answer");

							alert.setView(edittext);

							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (!edittext.getText()
													.toString().equals("")) {
												secca = edittext.getText()
														.toString();
												seccaField.setText(secca);
											}
										}
									});

							AlertDialog alert2 = alert.create();

							alert2.show();

						}
					});

				}
				if (type2 == "qrcode") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);

					// Scanning happens in ScanGame, which receives the session cell; the user id
					// is cleared first.
					holder.textView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Context vContext = getBaseContext();
									vc.setUserId("");
									cnlIntent = new Intent(vContext,
											ScanGame.class);
									cnlIntent.putExtra("sessione", cella);
									startActivityForResult(cnlIntent, 0);
								}
							});

				}
				if (type2 == "multipla1") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards()
							.get(0);
					// Each choice row shows its answer text; onListItemClick handles the pick.
					String answer = c.getCard_answer1();
					holder.textView.setText(answer);

				}
				if (type2 == "multipla2") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards()
							.get(0);
					String answer = c.getCard_answer2();
					holder.textView.setText(answer);

				}
				if (type2 == "multipla3") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards()
							.get(0);
					String answer = c.getCard_answer3();
					holder.textView.setText(answer);

				}
				if (type2 == "multipla4") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards()
							.get(0);
					String answer = c.getCard_answer4();
					holder.textView.setText(answer);

				}
				if (type2 == "multipla5") {
					CardClass c = (CardClass) cella.getSessioneSala().getCards()
							.get(0);
					String answer = c.getCard_answer5();
					holder.textView.setText(answer);

				}

				if (type2 == "iniziotabella") {

					holder.imageheader.setBackgroundColor(Color.rgb(
							vc.getR(), vc.getG(), vc.getB()));

				}
				if (type2 == "titolorel") {

					RelazioneProgramma rel = cellaCorrente.getRelazioneProgramma();
					holder.textView.setText(rel.getLabel());
					holder.textView.setTextColor(Color.rgb(vc
							.getR(), vc.getG(), vc.getB()));

				}

				if (type2 == "cellarelatore") {
					RelatoreProgramma relatore = cellaCorrente.getRelatoreProgramma();

					if (vc.getFoto().equals("no")) {

					} else {
						// A speaker with no photo URL gets a round badge in the configuration
						// color with their initials. Any other speaker loads a photo with rounded
						// corners.
						if (relatore.getUrl().equals("")
								|| relatore.getUrl() == null) {
							holder.image
									.setImageResource(R.drawable.trasparente);
							GradientDrawable bgShape = new GradientDrawable();
							bgShape.setCornerRadius(90);
							Configurazione conf = vc.getConfigurazione();
							bgShape.setColor(Color.rgb(Integer.parseInt(conf
									.getR()), Integer.parseInt(conf.getG()),
									Integer.parseInt(conf.getB())));
							// Alpha is drawn in [0.3, 0.7) and rounded half-up to one decimal, so
							// it is one of 0.3, 0.4, 0.5, 0.6 or 0.7. For example 0.64 gives 0.6
							// and 0.65 gives 0.7.
							ThreadLocalRandom tlr = ThreadLocalRandom.current();

							// random alpha between 0.3 and 0.7
							final float MIN_AlpHA = (float) 0.30;
							final float MAX_ALPHA = (float) 0.70;

							float alpha = (float) (tlr.nextFloat()
									* (MAX_ALPHA - MIN_AlpHA) + MIN_AlpHA);
							// Keeps the value below 0.7 before rounding.
							if (alpha >= MAX_ALPHA) {
								alpha = Math.nextAfter(MAX_ALPHA, 0.0);
							}
							BigDecimal bd = new BigDecimal(Float.toString(alpha));
							bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
							alpha = bd.floatValue();
							holder.image.setAlpha(alpha);

							holder.image.setBackgroundDrawable(bgShape);

							// The initials are the first letters of the name and the surname, each
							// only when present. A name starting with M and a surname starting
							// with R give 'MR'; a missing surname gives just 'M'.
							String name="";
							if(!relatore.getName().equals(""))
								name = relatore.getName().substring(0, 1);
							if(!relatore.getSurname().equals(""))
								name = name+relatore.getSurname().substring(0, 1);

							holder.iniziali.setText(name);
							holder.iniziali.setTextColor(Color.WHITE);
							holder.position = position;

						} else{
							holder.iniziali.setVisibility(View.GONE);

							imageLoader3.displayImage(relatore.getUrl(),
									holder.image, optionsrel,
									CaricaImmagineSponsor());
						}
					}

					holder.textView.setText(relatore.getName() + " "
							+ relatore.getSurname());

					// With no role and no company, the second line shows the city, or '(country)'
					// when only the country is known. With only a company it shows the company;
					// otherwise it shows 'role-company', so a role with no company gives 'role-'.
					// In those last cases the third line shows 'city (country)', '(country)', the
					// city alone, or nothing.
					String ruolo = relatore.getRuoloazienda();
					String company = relatore.getNomeazienda();
					if (ruolo.equals("") && company.equals("")) {
						if (!relatore.getCitta().equals("")
								|| !relatore.getPaese().equals("")) {
							if (!relatore.getCitta().equals("")
									&& !relatore.getPaese().equals("")) {
								holder.textView2.setText(relatore.getCitta());
							} else if (!relatore.getCitta().equals("")) {
								holder.textView2.setText(relatore.getCitta());
							} else {
								holder.textView2.setText("(" + relatore.getPaese() + ")");
							}
						}
					} else {
						if (relatore.getRuoloazienda().equals("") && !relatore.getNomeazienda().equals("")) {
							if (!relatore.getRuoloazienda().equals("")) {
								holder.textView2.setText(relatore.getRuoloazienda());
							} else {
								holder.textView2.setText(relatore.getNomeazienda());
							}
						} else {
							holder.textView2.setText(relatore.getRuoloazienda()
									+ "-" + relatore.getNomeazienda());
						}
						if (!relatore.getCitta().equals("")&& !relatore.getPaese().equals("")) {
							holder.textView3.setText(relatore.getCitta() + " ("
									+ relatore.getPaese() + ")");
						} else if (relatore.getCitta().equals("")&& relatore.getPaese().equals("")) {
						} else if (relatore.getCitta().equals("")&& !relatore.getPaese().equals("")) {
							holder.textView3.setText("(" + relatore.getPaese() + ")");
						} else {
							holder.textView3.setText(relatore.getCitta());
						}

					}

				}
				if (type2 == "titolocellarelazione") {

					RelazioneProgramma rel = cellaCorrente.getRelazioneProgramma();

					holder.textView.setText(rel.getLabelsession());
					holder.textView.setTextColor(Color.rgb(vc
							.getR(), vc.getG(), vc.getB()));

				}
				if (type2 == "cellarelazione") {
					RelazioneProgramma rel = cellaCorrente.getRelazioneProgramma();

					holder.textView.setText(rel.getTitle());
					List<RelatoreProgramma> listarela = rel.getRelatori();
					// The speaker line joins every speaker of the talk. The first speaker uses
					// '(city - country) ', later ones '(city  country) ', and a speaker without a
					// city gets only name and surname, prefixed by ', ' unless first. Two
					// speakers, the first with city C and country P and the second without a city,
					// give 'N1 S1 (C - P) , N2 S2 '.
					String stringcod = "";
					if (listarela != null) {
						for (int l = 0; l < listarela.size(); l++) {
							if (l == 0) {
								if (!listarela.get(l).getCitta().equals("")) {
									if (!listarela.get(l).getPaese().equals("")) {
										stringcod = stringcod
												+ listarela.get(l).getName() + " "
												+ listarela.get(l).getSurname() + " " + "("
												+ listarela.get(l).getCitta() + " - "
												+ listarela.get(l).getPaese()
												+ ") ";
									} else {
										stringcod = stringcod
												+ listarela.get(l).getName() + " "
												+ listarela.get(l).getSurname() + " " + "("
												+ listarela.get(l).getCitta() + ") ";
									}
								} else {
									stringcod = stringcod
											+ listarela.get(l).getName() + " "
											+ listarela.get(l).getSurname() + " ";
								}
							} else {
								if (!listarela.get(l).getCitta().equals("")) {
									if (!listarela.get(l).getPaese().equals("")) {
										stringcod = stringcod
												+ listarela.get(l).getName() + " "
												+ listarela.get(l).getSurname() + " ("
												+ listarela.get(l).getCitta() + "  "
												+ listarela.get(l).getPaese()
												+ ") ";
									} else {
										stringcod = stringcod
												+ listarela.get(l).getName() + " "
												+ listarela.get(l).getSurname() + " ("
												+ listarela.get(l).getCitta() + ") ";
									}
								} else {
									stringcod = stringcod
											+ ", "
											+ listarela.get(l).getName() + " "
											+ listarela.get(l).getSurname() + " ";
								}
							}

						}
					}

					holder.textView2.setText(stringcod);

					String codrel = rel.getCodrel();
					// The talk code is drawn in the theme color, and the time goes to the fourth
					// text view.
					holder.textView3.setText(codrel);
					String orario = rel.getOrario();
					holder.textView4.setText(orario);

					holder.textView3.setTextColor(Color.rgb(vc
							.getR(), vc.getG(), vc.getB()));

				}

				if (type2 == "file") {
					GoGoFile goGoFile = cellaCorrente.getFile();
					// A file shows its label when one is set and its name otherwise, with its type
					// below.
					if (!goGoFile.getLabel().equals("")) {
						holder.textView.setText(goGoFile.getLabel());
						holder.textView2.setText(goGoFile.getType());
					} else {
						holder.textView.setText(goGoFile.getName());
						holder.textView2.setText(goGoFile.getType());
					}

				}

				if (type2 == "votazionemessaggio") {

					holder.back.setBackgroundColor(Color.rgb(RED, GREEN, BLUE));

					SessioneSala sess = cella.getSessioneSala();

					// When voting is 'no' the stars are hidden, not removed, so the row still
					// shows on the theme color for messages.
					if (configurazione.getVoto().equals("no")) {
						holder.stella1.setVisibility(View.INVISIBLE);
						holder.stella2.setVisibility(View.INVISIBLE);
						holder.stella3.setVisibility(View.INVISIBLE);
						holder.stella4.setVisibility(View.INVISIBLE);
						holder.stella5.setVisibility(View.INVISIBLE);
					}

					// The saved vote is read from a key made of 'S', everything after the first
					// '_' of the session code, and the event code. 'session_42' with event '7'
					// reads key 'S427'.
					String idc = sess.getCodsessgogo();

					int separatore = idc.indexOf("_");
					String id = "S" + idc.substring(separatore + 1);

					try {

						String codiceEvento = vc.getCodNumEvento();
						String votazione = null;
						votazione = (String) InternalStorage.readObject(
								context, id + codiceEvento);
						// A stored '3' fills stars 1 to 3 and empties 4 and 5. A value outside '1'
						// to '5' leaves the layout's images. A missing file raises IOException,
						// and all stars are shown empty.
						if (votazione.equals("1")) {
							holder.stella1.setImageResource(R.drawable.stella_sel);
							holder.stella2.setImageResource(R.drawable.stella_vuo);
							holder.stella3.setImageResource(R.drawable.stella_vuo);
							holder.stella4.setImageResource(R.drawable.stella_vuo);
							holder.stella5.setImageResource(R.drawable.stella_vuo);
						}
						if (votazione.equals("2")) {
							holder.stella1.setImageResource(R.drawable.stella_sel);
							holder.stella2.setImageResource(R.drawable.stella_sel);
							holder.stella3.setImageResource(R.drawable.stella_vuo);
							holder.stella4.setImageResource(R.drawable.stella_vuo);
							holder.stella5.setImageResource(R.drawable.stella_vuo);
						}
						if (votazione.equals("3")) {
							holder.stella1.setImageResource(R.drawable.stella_sel);
							holder.stella2.setImageResource(R.drawable.stella_sel);
							holder.stella3.setImageResource(R.drawable.stella_sel);
							holder.stella4.setImageResource(R.drawable.stella_vuo);
							holder.stella5.setImageResource(R.drawable.stella_vuo);
						}
						if (votazione.equals("4")) {
							holder.stella1.setImageResource(R.drawable.stella_sel);
							holder.stella2.setImageResource(R.drawable.stella_sel);
							holder.stella3.setImageResource(R.drawable.stella_sel);
							holder.stella4.setImageResource(R.drawable.stella_sel);
							holder.stella5.setImageResource(R.drawable.stella_vuo);
						}
						if (votazione.equals("5")) {
							holder.stella1.setImageResource(R.drawable.stella_sel);
							holder.stella2.setImageResource(R.drawable.stella_sel);
							holder.stella3.setImageResource(R.drawable.stella_sel);
							holder.stella4.setImageResource(R.drawable.stella_sel);
							holder.stella5.setImageResource(R.drawable.stella_sel);
						}

					} catch (IOException b) {
						holder.stella1
								.setImageResource(R.drawable.stella_vuo);
						holder.stella2
								.setImageResource(R.drawable.stella_vuo);
						holder.stella3
								.setImageResource(R.drawable.stella_vuo);
						holder.stella4
								.setImageResource(R.drawable.stella_vuo);
						holder.stella5
								.setImageResource(R.drawable.stella_vuo);
					} catch (ClassNotFoundException b) {
						b.printStackTrace();
					}

					String stella1 = "stella1";
					String stella2 = "stella2";
					String stella3 = "stella3";
					String stella4 = "stella4";
					String stella5 = "stella5";
					// Tags name each star. Each MyLovelyOnClickListener2 gets its vote value, '1'
					// to '5', together with the holder, so a tap can redraw all five stars.
					holder.stella1.setTag(stella1);
					holder.stella2.setTag(stella2);
					holder.stella3.setTag(stella3);
					holder.stella4.setTag(stella4);
					holder.stella5.setTag(stella5);

					if (configurazione.getVoto().equals("si")) {
						MyLovelyOnClickListener2 c = new MyLovelyOnClickListener2(
								"1", holder, cella.getSessioneSala(), context,onLine);
						MyLovelyOnClickListener2 c2 = new MyLovelyOnClickListener2(
								"2", holder, cella.getSessioneSala(), context,onLine);
						MyLovelyOnClickListener2 c3 = new MyLovelyOnClickListener2(
								"3", holder, cella.getSessioneSala(), context,onLine);
						MyLovelyOnClickListener2 c4 = new MyLovelyOnClickListener2(
								"4", holder, cella.getSessioneSala(), context,onLine);
						MyLovelyOnClickListener2 c5 = new MyLovelyOnClickListener2(
								"5", holder, cella.getSessioneSala(), context,onLine);

						holder.stella1.setOnClickListener(c);
						holder.stella2.setOnClickListener(c2);
						holder.stella3.setOnClickListener(c3);
						holder.stella4.setOnClickListener(c4);
						holder.stella5.setOnClickListener(c5);

					}

				}

			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.scheda_sessione_cella_codice, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.codice);
				holder.back = (RelativeLayout) convertView
						.findViewById(R.id.back);
				convertView.setTag(holder);
			}

			return convertView;

		}

	}

	/**
	 * Returns null. getView passes this result as the listener for speaker photos, so those photos
	 * load without a completion listener.
	 */
	public ImageLoadingListener CaricaImmagineSponsor() {
		return null;
	}

	/**
	 * On each completed load, fades the image in and replaces it with a copy scaled to 600 px wide
	 * at the same aspect ratio. A 1200x400 logo becomes 600x200, and a 300x150 one becomes
	 * 600x300. Images are scaled up as well as down, without filtering.
	 */
	private class CaricaImmagineSponsor extends SimpleImageLoadingListener {
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {

				ImageView imageView = (ImageView) view;
				displayedImages.contains(imageUri);
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);

				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();

				int newWidth = 600;

				// width / 600 gives the scale factor as a float; dividing the height by it and
				// rounding keeps the ratio.
				height = Math.round(height / (width / (float) newWidth));

				Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, newWidth,
						height, false);

				new ByteArrayOutputStream();
				imageView.setImageBitmap(bitmap);

			}
		}
	}

	/**
	 * Posts a multipart form with token, event_id, attendee_id and session_id to url. It returns
	 * the 'msg' field of the JSON reply, or 'no' when anything throws. The session number comes
	 * from bookSession.
	 */
	public String askReserve(String url, SessioneSala session) {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// Every part starts with '--' plus this boundary, and the body ends with '--*****--',
		// matching the Content-Type header.
		String boundary = "*****";

		String retorno = "";

		GlobalClass vc = (GlobalClass) context;
		try {
			URL connectURL = new URL(url);
			conn = (HttpURLConnection) connectURL.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Chunked streaming sends the body in 1024-byte chunks, so no total length is needed
			// up front.
			conn.setChunkedStreamingMode(1024);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			String accc = vc.getToken_evento();
			String uname = "token";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			accc = vc.getCodNumEvento();
			uname = "event_id";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			String idatt = configurazione.getUserGoGoId();
			// attendee_id is the text between the first and second 'a' of the user id, so 'a1587'
			// gives '1587'. An id without 'a' makes parts[1] throw, and the method returns 'no'.
			String[] parts = idatt.split("a");
			accc = parts[1];
			uname = "attendee_id";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			accc = bookSession.getCodsessgogo();
			// 'session_318' split on 'session_' gives ['', '318'], so the number is the second
			// element.
			parts = accc.split("session_");
			accc = parts[1];
			uname = "session_id";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			// A blank line and then the closing boundary end the body.
			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			int serverResponseCode = conn.getResponseCode();
			String serverResponseMessage = conn.getResponseMessage();

			System.out.println("Server Response Code  " + serverResponseCode);
			System.out.println("Server Response Message "
					+ serverResponseMessage);

			conn.getInputStream();
			// Each byte read is appended as one char, so the reply is read as single-byte text.
			InputStream i2 = conn.getInputStream();

			int c;

			StringBuffer res = new StringBuffer();
			while ((c = i2.read()) != -1) {
				res.append((char) c);
			}

			String strResponse = res.toString();

			System.out.println("response string is" + strResponse);

			// If parsing fails, json stays null, the next getString throws, and the outer catch
			// returns 'no'. Both 'status' and 'msg' must be present, and the status value does not
			// change the result.
			JSONObject json = null;
			try {
				json = new JSONObject(strResponse);

				Log.d("My App", json.toString());

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON: \""
						+ json + "\"");
			}

			String st = json.getString("status");
			retorno = json.getString("msg");
			st.equals("success");

			dos.close();
		} catch (Exception ioe) {
			System.out.println("Send file Exception" + ioe.getMessage());
			ioe.printStackTrace();
			retorno = "no";
		}

		return retorno;
	}

	/**
	 * Posts token, event_id, score, session_id and mail_attendee for a solved card. It returns
	 * 'ok' when the reply's status is 'success', and 'no' for any other status or any exception.
	 * SendigData calls it off the UI thread and records the outcome in the stored session.
	 */
	public String uploadFileToServer(String sourceFileUri, String url,
			CellaTabella cel) {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		GlobalClass vc = (GlobalClass) context;

		String retorno = "";

		try {
			// A non-null path must name a file that can be opened, or the method returns 'no'
			// before connecting.
			if (sourceFileUri != null) {
				new FileInputStream(new File(sourceFileUri));
			}

			URL connectURL = new URL(url);
			conn = (HttpURLConnection) connectURL.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setChunkedStreamingMode(1024);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");

			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			String accc = vc.getToken_evento();
			String uname = "token";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			accc = vc.getCodNumEvento();
			uname = "event_id";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);

			SharedPreferences myPrefs1 = PreferenceManager
					.getDefaultSharedPreferences(context);
			String scorequestion = ((CardClass) cel.getSessioneSala()
					.getCards().get(0)).getCard_score();
			int sc = Integer.parseInt(scorequestion);
			String scorepen = myPrefs1.getString(
					cel.getSessioneSala().getCodsessgogo(), "");
			// In 'ad' games the score is the card score minus stored penalties, never below 0:
			// score 30 with penalty '10' sends '20', with '40' sends '0', and with none sends
			// '30'. In other games it is the card score plus the saved seconds left, so 30 with a
			// saved '45' sends '75'. That case needs the countdown to have saved a value.
			if (vc.getConfigurazione().getThegametype().equals("ad")) {
				if (scorepen.equals("")) {
					scorepen= String.valueOf(sc);
				} else {
					// Punti in penalita
					Integer valore = Integer.parseInt(scorepen);
					valore = sc - valore;
					if (valore < 0)
						scorepen = "0";
					else
						scorepen= String.valueOf(valore);
				}
			} else {
				myPrefs1 = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				String tempo = myPrefs1.getString(
						"timequest"+vc.getCodNumEvento() + cel.getSessioneSala().getCodsessgogo(), "");
				
				Integer valore = Integer.parseInt(tempo);
				valore = sc+valore;
				
				scorepen =String.valueOf(valore);
			}
			
			uname = "score";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + scorepen.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(scorepen + lineEnd);
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			accc = cel.getSessioneSala().getCodsessgogo();
			String[] codecon = accc.split("session_");
			accc = codecon[1];
			uname = "session_id";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			// mail_attendee comes from the preferences key 'username' plus the event code, and is
			// empty when absent.
			accc = myPrefs1.getString("username" + vc.getCodNumEvento(), "");
			uname = "mail_attendee";
			dos.writeBytes("Content-Disposition: form-data; name=\"" + uname
					+ "\"" + lineEnd);
			dos.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
			dos.writeBytes("Content-Length: " + accc.length() + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(accc + lineEnd);
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			// The body is complete: closing it sends it (closing it once the answer is read fails).
			dos.close();

			int serverResponseCode = conn.getResponseCode();
			String serverResponseMessage = conn.getResponseMessage();

			System.out.println("Server Response Code  " + serverResponseCode);
			System.out.println("Server Response Message "
					+ serverResponseMessage);

			conn.getInputStream();
			InputStream i2 = conn.getInputStream();

			int c;

			StringBuffer res = new StringBuffer();
			while ((c = i2.read()) != -1) {
				res.append((char) c);
			}

			String strResponse = res.toString();

			System.out.println("response string is" + strResponse);

			JSONObject json = null;
			try {
				json = new JSONObject(strResponse);

				Log.d("My App", json.toString());

			} catch (Throwable t) {
				Log.e("My App", "Could not parse malformed JSON: \""
						+ json + "\"");
			}

			String st = json.getString("status");

			if (st.equals("success"))
				retorno = "ok";
			else {
				retorno = "no";

			}

		} catch (Exception ioe) {
			System.out.println("Send file Exception" + ioe.getMessage());
			ioe.printStackTrace();
			retorno = "no";
		}

		return retorno;
	}

	/**
	 * Reads the logged-in user object serialized in 'loguser' plus the event code. A missing file
	 * returns a fresh logData with loggato set to ''. An OptionalDataException returns the fresh
	 * object, and so does ClassNotFoundException after the attempts below. An IOException while
	 * reading gets one more readObject attempt, and a failure there propagates.
	 */
	private logData readFromFile() throws OptionalDataException, IOException {
		GlobalClass vc = (GlobalClass) getApplicationContext();
		logData dati = new logData();
		File file = new File(getApplicationContext().getFilesDir(), "loguser"
				+ vc.getCodNumEvento());
		FileInputStream fis;
		ObjectInputStream reader = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			dati.setLoggato("");
			return dati;
		}
		try {
			reader = new ObjectInputStream(fis);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			try {
				return (logData) reader.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
				return dati;
			} catch (IOException e) {
				return (logData) reader.readObject();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return dati;
	}

	/**
	 * Runs creaListaCelle in the background behind a loading dialog, then on the UI thread copies
	 * listaCelle into a new TabellaAdapter and attaches it. In game events it then acts on flags
	 * left by the build or by SendigData: aggiornaItem sends the item's score once, and rightalert
	 * reloads the screen, followed in 'ad' games by the right-answer alert.
	 */
	class FillDataTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			// A dialog left from an earlier run is closed before the new one opens.
			if (dialogFill != null) {
				dialogFill.dismiss();
			}
			dialogFill = ProgressDialog.show(SchedaSessione.this, "Loading...",
					"Please wait...", true);
		}

		@Override
		protected Object doInBackground(Object... params) {

			creaListaCelle();

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A new adapter on each run replaces the rows on screen in one step.
			TabellaAdapter adapter = new TabellaAdapter(context);
			for (int i = 0; i < listaCelle.size(); i++) {

				adapter.addCella(listaCelle.get(i));
			}
			setListAdapter(adapter);

			// --GAME
			GlobalClass vc = (GlobalClass) getApplicationContext();

			String typee = vc.getTypeEvento();
			if (typee.equals("Game")) {
				if (aggiornaItem != null)
					if (aggiornaItem.equals("1")) {
						new SendigData(cella).execute();
						aggiornaItem = "";
					}
				if (rightalert != null)
					if (rightalert.equals("true")) {
						if (vc.getConfigurazione().getThegametype()
								.equals("ad")) {
							// rightalert is cleared before reloadView, so the FillDataTask that
							// reloadView starts does not repeat this branch.
							rightalert = "";
							reloadView();
							alertRight();
						} else {
							rightalert = "";
							reloadView();
						}

					}
			}

			// --END GAME

		}

	}

	/**
	 * Uploads the score of one cell's card behind a progress dialog, then stores the outcome with
	 * udateSession: the third argument is '1' on success and '0' otherwise. Afterwards, if the
	 * shown session's card is type '3' it shows alertItem; any other type clears the rows, sets
	 * rightalert and rebuilds the list. listaCod is refreshed and uploading cleared last.
	 */
	class SendigData extends AsyncTask<Object, Object, Object> {

		CellaTabella cel;

		public SendigData(CellaTabella cel2) {
			cel = cel2;
		}

		@Override
		protected void onPreExecute() {
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(SchedaSessione.this, "Uploading Score...",
					"Please wait...", true);
			// uploading stays true until onPostExecute, so a reload in the meantime does not
			// resend pending scores.
			uploading = true;
		}

		@Override
		protected Object doInBackground(Object... params) {

			GlobalClass vc = (GlobalClass) context;
			String mCodEvento = vc.getCodiceEvento();
			String mCodTitEvento = vc.getCodTitEvento();
			String lang = vc.getLanguage();

			String success = "no";

			String sourceFileUri = uploadPath;

			String upload = "https://manage.eventplatform.example/game/api/score/create";

			success = uploadFileToServer(sourceFileUri, upload, cel);

			if (success.equals("ok")) {
				new ProgrammaParser().udateSession("1", "1", "1",
						cel.getSessioneSala(), getApplicationContext());
			} else {
				new ProgrammaParser().udateSession("1", "1", "0",
						cel.getSessioneSala(), getApplicationContext());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();

			// The type checked here is that of the shown session's card, even when the task was
			// started for a pending cell from reloadView.
			CardClass card = (CardClass) cella.getSessioneSala().getCards().get(0);
			String type = card.getCard_type();
			if (type.equals("3")) {
				alertItem();

			} else {
				listaCelle.clear();
				rightalert = "true";
				new FillDataTask().execute();
			}
			listaCod = new ProgrammaParser().getcodeUpdate(context);
			uploading = false;

		}
	}

	/**
	 * Asks the server to add the user to the booked session, then shows the reply message, or 'no'
	 * on failure, in a dialog whose buttons only close it.
	 */
	class ReserveSit extends AsyncTask<Object, Object, Object> {

		SessioneSala sessioneBook;

		public ReserveSit(SessioneSala sessioneBook) {
			this.sessioneBook = sessioneBook;
		}

		@Override
		protected void onPreExecute() {
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(SchedaSessione.this, "...",
					"Please wait...", true);
			uploading = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// serverMSG is written off the UI thread and read in onPostExecute.
			serverMSG = askReserve(
					"https://manage.eventplatform.example/sessions/api/add-attendee",
					sessioneBook);
			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			AlertDialog.Builder alert = new AlertDialog.Builder(SchedaSessione.this);
			alert.setTitle("");
			alert.setMessage(serverMSG);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			AlertDialog alert2 = alert.create();
			alert2.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

	}

	/**
	 * On OK, looks up the session with a fixed code. If found, it opens that session in a new
	 * SchedaSessione after stopping this screen's timer; otherwise it returns to MainActivity with
	 * 'prossimavista' '1'.
	 */
	public void alertFinal() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String title;
		String button1;

		title = "Great";
		String messagess = "Get Ready for the Final Quest";
		button1 = "OK";

		dialog.setTitle(title);
		dialog.setMessage(messagess);
		dialog.setPositiveButton(button1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CellaTabella cc = new CellaTabella();
				SessioneSala sessione = new ProgrammaParser().findsession(
						"XXX", "", false, context);
				if (sessione != null) {
					cc.setSessioneSala(sessione);
					Context vContext = getBaseContext();

					cnlIntent = new Intent(vContext, SchedaSessione.class);
					cnlIntent.putExtra("sessione", cc);
					if (cTimer != null) {
						cTimer.cancel();
					}
					startActivityForResult(cnlIntent, 0);
				} else {
					Context vContext = getBaseContext();
					Intent i1 = new Intent(vContext, MainActivity.class);
					i1.putExtra("prossimavista", "1");

					startActivityForResult(i1, 0);
				}
			}

		});
		
		AlertDialog d = dialog.create();
		d.show();
	}

	/**
	 * Announces a found item. On OK, if listaCod contains all the codes in listaQuest,
	 * 'finalQuest' plus the event code is set to 'true' and alertFinal follows. Touches outside
	 * the dialog do not close it.
	 */
	public void alertItem() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String title;
		String button1;

		title = "Well Done";
		String messagess = "You've found an Item, it will be stored in your Backpack";
		button1 = "OK";

		dialog.setTitle(title);
		dialog.setMessage(messagess);
		dialog.setPositiveButton(button1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean trovato = isTwoArrayListsWithSameValues(listaCod,
						listaQuest);
				if (trovato) {
					SharedPreferences myPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor myEditor = myPrefs.edit();
					myEditor.putString(
							"finalQuest"+configurazione.getCodNumEvento(), "true");
					myEditor.apply();
					alertFinal();
				}

			}
		});
		AlertDialog d = dialog.create();
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	/**
	 * Plain notice whose OK only closes it; it follows a right answer from the free-text check,
	 * the choice rows and FillDataTask.
	 */
	public void alertRight() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Well Done");

		alert.setMessage("This is the right answer");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		AlertDialog alert2 = alert.create();
		alert2.show();
	}

	public void alertWrong() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Oops");

		alert.setMessage("This is not the correct Answer");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		AlertDialog alert2 = alert.create();
		alert2.show();
	}

	/**
	 * Counts every equal pair between the two lists and returns true when that count equals the
	 * size of l2. With l2 = [400, 500, 600, 700], l1 = [700, 400, 600, 500, 900] gives 4 and so
	 * true. Duplicates count each time, so [400, 400, 500, 600] also gives 4. An empty l2 always
	 * gives true.
	 */
	public boolean isTwoArrayListsWithSameValues(ArrayList<String> l1,
			ArrayList<String> l2) {
		int quanti = l2.size();
		int trovati = 0;

		for (int i = 0; i < l1.size(); i++) {
			String d = l1.get(i);
			for (int k = 0; k < l2.size(); k++) {
				if (d.equals(l2.get(k)))
					trovati = trovati + 1;

			}
		}

		if (trovati == quanti)
			return true;
		else
			return false;

	}

	/**
	 * Tells the player the card is already solved. The text is Italian only when langdef is the
	 * 'it-IT' literal assigned in onResume, compared by reference. Both game types show the same
	 * text.
	 */
	public void justSolved() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		GlobalClass vc = (GlobalClass) getApplicationContext();
		Configurazione conf = vc.getConfigurazione();

		if (conf.getThegametype().equals("ch")) {

			alert.setTitle("Hey");
			if (langdef == "it-IT") {
				String php = "Questo quesito è già stato risolto";
				alert.setMessage(php);
			} else {
				String php = "This puzzle has already been solded";
				alert.setMessage(php);
			}
		} else {
			alert.setTitle("Hey");
			if (langdef == "it-IT") {
				String php = "Questo quesito è già stato risolto";
				alert.setMessage(php);
			} else {
				String php = "This puzzle has already been solded";
				alert.setMessage(php);
			}

		}

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		AlertDialog alert2 = alert.create();
		alert2.show();
	}

	// GAME
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Handles row taps by type; positions past listaCelle are ignored. The tapped cell comes
		// from the adapter, while answer checks read the shown session's first card from cella.
		if (position < listaCelle.size()) {
			CellaTabella cella2 = (CellaTabella) l.getItemAtPosition(position);
			GlobalClass vc = (GlobalClass) getApplicationContext();

			// A 'continue' tap goes to the card's exit session when one is set and found, and
			// otherwise to MainActivity with 'prossimavista' '1'. Every path finishes this screen,
			// and the tapped cell is reused to carry the next session.
			if (cella2.getTipoCella().equals("continue")) {
				CardClass c = (CardClass) cella.getSessioneSala().getCards().get(0);
				String exit = c.getCard_exit();
				if (exit.equals("")) {
					Context vContext = getBaseContext();
					Intent i1 = new Intent(vContext, MainActivity.class);
					i1.putExtra("prossimavista", "1");

					startActivityForResult(i1, 0);
					this.finish();
				} else {

					SessioneSala sessione = new ProgrammaParser().findsession(
							exit, "", false, getApplicationContext());
					if (sessione != null) {
						cella2.setSessioneSala(sessione);
						Context vContext = getBaseContext();

						cnlIntent = new Intent(vContext, SchedaSessione.class);
						cnlIntent.putExtra("sessione", cella2);
						if (cTimer != null) {
							cTimer.cancel();
						}
						startActivityForResult(cnlIntent, 0);
						this.finish();

					} else {
						Context vContext = getBaseContext();
						Intent i1 = new Intent(vContext, MainActivity.class);
						i1.putExtra("prossimavista", "1");

						startActivityForResult(i1, 0);
						this.finish();
					}

				}

			}

			// In 'ad' games a choice is right when its position equals correct_answer ('1' for
			// this row) and the solution type is '2'; a wrong choice costs a penalty. Other game
			// types accept any choice and mark the card solved without the right alert. The next
			// four blocks differ only in the position they compare.
			if (cella2.getTipoCella().equals("multipla1")) {
				String type = ((CardClass) cella.getSessioneSala().getCards()
						.get(0)).getCard_solution_type();
				String correcta = ((CardClass) cella.getSessioneSala()
						.getCards().get(0)).getCard_correct_answer();
				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());
				String solved = sessioncurr.getSolved();
				if (solved.equals("1")) {
					justSolved();
				} else {
					if (vc.getConfigurazione().getThegametype().equals("ad")) {
						if (type.equals("2")) {
							if (correcta.equals("1")) {
								// The stored session is marked before SendigData starts, and the
								// rows are rebuilt at once, so the solved state shows without
								// waiting for the upload.
								new ProgrammaParser().udateSession("1", "1",
										"", cella.getSessioneSala(),
										getApplicationContext());
								new SendigData(cella).execute();

								listaCelle.clear();
								reloadView();
								alertRight();

							} else {
								addPenality();
								alertWrong();
							}
						}

					} else {
						new ProgrammaParser().udateSession("1", "1", "",
								cella.getSessioneSala(), getApplicationContext());
						new SendigData(cella).execute();

						listaCelle.clear();
						reloadView();

					}
				}
			}
			if (cella2.getTipoCella().equals("multipla2")) {
				String type = ((CardClass) cella.getSessioneSala().getCards()
						.get(0)).getCard_solution_type();
				String correcta = ((CardClass) cella.getSessioneSala()
						.getCards().get(0)).getCard_correct_answer();

				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());
				String solved = sessioncurr.getSolved();
				if (solved.equals("1")) {
					justSolved();
				} else {
					if (vc.getConfigurazione().getThegametype().equals("ad")) {
						if (type.equals("2")) {
							if (correcta.equals("2")) {
								new ProgrammaParser().udateSession("1", "1",
										"", cella.getSessioneSala(),
										getApplicationContext());
								new SendigData(cella).execute();

								listaCelle.clear();
								reloadView();
								alertRight();

							} else {
								addPenality();
								alertWrong();
							}

						}
					} else {
						new ProgrammaParser().udateSession("1", "1", "",
								cella.getSessioneSala(), getApplicationContext());
						new SendigData(cella).execute();

						listaCelle.clear();
						reloadView();

					}

				}
			}
			if (cella2.getTipoCella().equals("multipla3")) {
				String type = ((CardClass) cella.getSessioneSala().getCards()
						.get(0)).getCard_solution_type();
				String correcta = ((CardClass) cella.getSessioneSala()
						.getCards().get(0)).getCard_correct_answer();

				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());
				String solved = sessioncurr.getSolved();
				if (solved.equals("1")) {
					justSolved();
				} else {

					if (vc.getConfigurazione().getThegametype().equals("ad")) {
						if (type.equals("2")) {
							if (correcta.equals("3")) {
								new ProgrammaParser().udateSession("1", "1",
										"", cella.getSessioneSala(),
										getApplicationContext());
								new SendigData(cella).execute();

								listaCelle.clear();
								reloadView();
								alertRight();

							} else {
								addPenality();
								alertWrong();
							}

						}
					} else {
						new ProgrammaParser().udateSession("1", "1", "",
								cella.getSessioneSala(), getApplicationContext());
						new SendigData(cella).execute();
						listaCelle.clear();
						reloadView();

					}

				}
			}
			if (cella2.getTipoCella().equals("multipla4")) {
				String type = ((CardClass) cella.getSessioneSala().getCards()
						.get(0)).getCard_solution_type();
				String correcta = ((CardClass) cella.getSessioneSala()
						.getCards().get(0)).getCard_correct_answer();

				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());
				String solved = sessioncurr.getSolved();
				if (solved.equals("1")) {
					justSolved();
				} else {
					if (vc.getConfigurazione().getThegametype().equals("ad")) {
						if (type.equals("2")) {
							if (correcta.equals("4")) {
								new ProgrammaParser().udateSession("1", "1",
										"", cella.getSessioneSala(),
										getApplicationContext());
								new SendigData(cella).execute();

								listaCelle.clear();
								reloadView();
								alertRight();

							} else {
								addPenality();
								alertWrong();
							}
						}
					} else {
						new ProgrammaParser().udateSession("1", "1", "",
								cella.getSessioneSala(), getApplicationContext());
						new SendigData(cella).execute();
						listaCelle.clear();
						reloadView();
					}

				}
			}
			if (cella2.getTipoCella().equals("multipla5")) {
				String type = ((CardClass) cella.getSessioneSala().getCards()
						.get(0)).getCard_solution_type();
				String correcta = ((CardClass) cella.getSessioneSala()
						.getCards().get(0)).getCard_correct_answer();

				ProgrammaParser par = new ProgrammaParser();
				SessioneSala sessioncurr = par.findsessionUpdate("", cella
						.getSessioneSala().getCodsessgogo(), false, false,
						getApplicationContext());
				String solved = sessioncurr.getSolved();
				if (solved.equals("1")) {
					justSolved();
				} else {
					if (vc.getConfigurazione().getThegametype().equals("ad")) {
						if (type.equals("2")) {
							if (correcta.equals("5")) {
								new ProgrammaParser().udateSession("1", "1",
										"", cella.getSessioneSala(),
										getApplicationContext());
								new SendigData(cella).execute();

								listaCelle.clear();
								reloadView();
								alertRight();

							} else {
								addPenality();
								alertWrong();
							}
						}
					} else {
						new ProgrammaParser().udateSession("1", "1", "",
								cella.getSessioneSala(), getApplicationContext());
						new SendigData(cella).execute();
						listaCelle.clear();
						reloadView();

					}

				}
			}
			if (cella2.getTipoCella().equals("cellarelatore")) {
				CellaTabella cella3 = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				RelatoreProgramma rel = cella2.getRelatoreProgramma();
				Context vContext = getBaseContext();
				cnlIntent = new Intent(vContext, SchedaRelatore.class);
				cella3.setRelatoreProgramma(rel);
				// SchedaRelatore receives the tapped cell itself as 'relatore'.
				cnlIntent.putExtra("relatore", cella2);
				startActivityForResult(cnlIntent, 0);

			}
			if (cella2.getTipoCella().equals("cellarelazione")) {
				CellaTabella cella3 = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				RelazioneProgramma rel = cella2.getRelazioneProgramma();
				Context vContext = getBaseContext();
				cnlIntent = new Intent(vContext, SchedaRelazione.class);
				cella3.setRelazioneProgramma(rel);
				// SchedaRelazione receives a new cell that holds only the talk.
				cnlIntent.putExtra("relazione", cella3);
				startActivityForResult(cnlIntent, 0);

			}

			if (cella2.getTipoCella().equals("file")) {
				// For one specific event code the file opens in an external viewer through
				// ACTION_VIEW; for all other events it goes to OpenFile, wrapped in a new cell.
				if (vc.getCodNumEvento().equals("159")) {
					GoGoFile file = cella2.getFile();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(file.getUrl()));
					startActivity(browserIntent);
				} else {
					GoGoFile file = cella2.getFile();
					CellaTabella cella3 = new CellaTabella();
					cella3.setFile(file);
					Context vContext = getBaseContext();
					Intent i1 = new Intent(vContext, OpenFile.class);

					i1.putExtra("file", cella3);

					startActivityForResult(i1, 0);
				}
			}
			if (cella2.getTipoCella().equals("espositore")) {
				CellaTabella cella3 = new CellaTabella(0, null, null, null,
						null, null, null, null, null, null);
				Espositore espo = cella2.getEspositore();
				Context vContext = getBaseContext();
				cnlIntent = new Intent(vContext, SchedaEspositore.class);
				cella3.setEspositore(espo);
				// SchedaEspositore receives a new cell that holds only the sponsor.
				cnlIntent.putExtra("espositore", cella3);
				startActivityForResult(cnlIntent, 0);

			}
			if (cella2.getTipoCella().equals("openlocation")) {

				// Reads the map categories serialized in 'mappe' plus the event code, then opens
				// SchedaLocation for each place named exactly like the session's room, after
				// flagging that place with setFindplace(true). Each matching place starts its own
				// activity. A missing or unreadable file keeps the previous listaType.
				String codiceEvento = vc.getCodNumEvento();
				File filemap = new File(context.getFilesDir(), "mappe"
						+ codiceEvento);

				FileInputStream fis = null;
				try {

					fis = new FileInputStream(filemap);

				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				ObjectInputStream reader = null;
				if (fis != null) {
					try {

						reader = new ObjectInputStream(fis);

					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (reader != null) {
					try {
						try {
							listaType = (List<Type>) reader.readObject();
						} catch (OptionalDataException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (ClassNotFoundException e2) {
						e2.printStackTrace();
					}
				}

				for (int q = 0; q < listaType.size(); q++) {
					Type t = listaType.get(q);
					List<Place> listapunti;
					listapunti = listaType.get(q).getPlaces();

					for (int b = 0; b < listapunti.size(); b++) {

						Place p = listapunti.get(b);
						String nomesal = cella.getSessioneSala().getSalas();

						if (p.getNome().equals(nomesal)) {

							CellaTabella cella3 = new CellaTabella(0,
									null, null, null, null, null, null,
									null, null, null, null);
							Context vContext = getBaseContext();
							p.setFindplace(true);

							cnlIntent = new Intent(vContext,
									SchedaLocation.class);
							cella3.setLuogo(p);
							cnlIntent.putExtra("mappa", cella3);
							startActivityForResult(cnlIntent, 0);

						}

					}

				}
			}

		}

	}
}
