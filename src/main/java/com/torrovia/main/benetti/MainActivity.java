package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import info.parser.config.Configurazione;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: shows the section of the event chosen by the menu code in the extra "prossimavista"
 * (Home when none), with the navigation drawer of the event's drawer codes. Without a configuration
 * it first starts PrimaClasse, which downloads the event.
 */
public class MainActivity extends Activity {

	/** A section that handles back itself (Home). */
	public interface OnBackPressedListener {
		void doBack();
	}

	static final int PRIMA_CLASSE = 99;
	DrawerLayout mDLayout;
	ListView mDList;
	// The configuration the drawer and the section were built from.
	Configurazione configurazione = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GlobalClass global = (GlobalClass) getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The app's own event, and the event last opened (written by setCodNumEvento).
		if (global.getEventoNotifica() == null) {
			global.setEventoNotifica(getString(R.string.evento_app));
			String cod = prefs.getString("codNumEvento99", "");
			global.setCodNumEvento(cod.equals("") ? global.getEventoNotifica() : cod);
			global.setAskU(true);
		}
		if (global.getLanguage() == null)
			global.setLanguage(Locale.getDefault().getLanguage().equals("it") ? "it" : "en");

		// The image loader the sections and the login screens draw with.
		if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// A link scheme://<kind>/<code> opened the app (kind r, p, e, a, s, i or staff): Home looks
		// the code up (CreaCerca) and opens its screen.
		android.net.Uri link = getIntent().getData();
		if (link != null) {
			global.setScheme(link.getScheme());
			global.setTypeS(link.getHost());
			global.setTargetS(link.getLastPathSegment());
		}

		// Push extras: Home reads them back from the preferences.
		SharedPreferences.Editor editor = prefs.edit();
		for (String chiave : new String[] {"titolo", "messaggio", "objId", "type", "fchi", "fcosa", "fquando", "ftipo", "idnotifica", "evento"}) {
			String valore = getIntent().getStringExtra(chiave);
			if (valore != null)
				editor.putString(chiave, valore);
		}
		editor.commit();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		global.setAppWidth(metrics.widthPixels);
		global.setAppHeigth(metrics.heightPixels);
		global.setStatusBarHeigth(dimensione("status_bar_height"));
		// The bar above the content: the bottom bars sit at appHeigth - navBarHeigth - statusBarHeigth.
		TypedValue valore = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, valore, true)) {
			global.setNavBarHeigth(TypedValue.complexToDimensionPixelSize(valore.data, metrics));
			global.setTitleBarHeigth(global.getNavBarHeigth());
		}

		mDLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDList = (ListView) findViewById(R.id.left_drawer);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private int dimensione(String nome) {
		int id = getResources().getIdentifier(nome, "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinishing())
			return;
		GlobalClass global = (GlobalClass) getApplicationContext();
		global.setActionbar(getActionBar());
		global.setFragmentManager(getFragmentManager());
		global.setmDLayout(mDLayout);
		global.setmDList(mDList);

		Configurazione config = global.getConfigurazione();
		// A configuration that ElencoEventi loaded alone: PrimaClasse still sets its event up.
		if (config == null || !config.getEvent_id().equals(global.getCodiceEvento())) {
			startActivityForResult(new Intent(this, PrimaClasse.class), PRIMA_CLASSE);
		} else if (config != configurazione) {
			// First show, or the event was downloaded again.
			configurazione = config;
			getActionBar().setTitle(global.getTitoloEvento());
			creaDrawer(config);
			Object vista = getIntent().getExtras() == null ? null : getIntent().getExtras().get("prossimavista");
			Fragment sezione = sezione(vista == null ? "0" : String.valueOf(vista));
			if (sezione != null) {
				// mappa (Place) and pLuoghi from ProgrammaLuoghi go with the other extras.
				sezione.setArguments(getIntent().getExtras());
				getFragmentManager().beginTransaction().replace(R.id.content_frame, sezione).commit();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No event could be loaded (offline with nothing stored): the app closes.
		if (requestCode == PRIMA_CLASSE && ((GlobalClass) getApplicationContext()).getConfigurazione() == null)
			finish();
	}

	/** The section of a menu code; a section joins the build with one case line. */
	Fragment sezione(String codice) {
		switch (codice) {
		case "1": return new Programma();
		case "2": return new ProgrammaLuoghi();
		case "3": return new Speaker();
		case "4": return new Cerca();
		case "5": return new Locations();
		case "6": return new Espositori();
		case "9": return new Preferiti();
		case "24": return new Sblocco();
		case "15": return new PersonalAreaMaster();
		case "34": startActivity(new Intent(this, AttendeesBusiness.class).putExtra("menuprec", "home")); finish(); return null;
		case "32": startActivity(new Intent(this, Attendees.class)); finish(); return null;
		case "7": return new Twitter();
		case "17": return new Abstracts();
		case "30": return new ElencoNews();
		case "31": startActivity(new Intent(this, WallPost.class).putExtra("menuprec", "home")); finish(); return null;
		case "13": return new ElencoMeeting();
		case "33": return new VirtualBag();
		case "28": return new GuestListChoose();
		case "99": return new ScanLocation();
		case "19": return portale(WebChatContact.class, "eventportal", "social/chat-list");
		case "20": return portale(WebBadge.class, "eventportal", "my/badge?client=app");
		case "21": return portale(WebCertificate.class, "eventportal", "my/certificate?client=app");
		case "25": startActivity(new Intent(this, ScanGameBrowser.class)); finish(); return null;
		case "27": return portale(WebGameBrowser.class, "eventportal", "games/browser?client=app");
		case "29": return portale(WebExhibitToolsCreate.class, "events-platform", "my/appointments/create?client=app");
		case "98": if (senzaLogin()) return null; startActivity(new Intent(this, Survey.class).putExtra("webview_url", "https://" + ((GlobalClass) getApplicationContext()).getCodTitEvento() + ".eventhost.example/" + ((GlobalClass) getApplicationContext()).getLanguage() + "/survey/" + ((GlobalClass) getApplicationContext()).getTargetS() + "?client=app")); finish(); return null;
		default:
			return new Home();
		}
	}

	/** A page of the event's portal (a Web* screen): silent login on host's auth/login, then the page; up goes home. */
	private Fragment portale(Class<?> schermata, String host, String pagina) {
		if (senzaLogin())
			return null;
		GlobalClass global = (GlobalClass) getApplicationContext();
		String sito = "https://" + global.getCodTitEvento() + "." + host + ".example/" + global.getLanguage() + "/";
		startActivity(new Intent(this, schermata).putExtra("login_url", sito + "auth/login").putExtra("webview_url", sito + pagina).putExtra("menuprec", "home"));
		finish();
		return null;
	}

	/** Nobody logged in: the login screen instead of a portal page (silent login with the stored code), as ScanGameBrowser does. */
	private boolean senzaLogin() {
		GlobalClass global = (GlobalClass) getApplicationContext();
		if ("1".equals(global.getLogData(global).getLoggato()))
			return false;
		global.setLoggato(false);
		startActivity(new Intent(this, VistaLogin.class));
		finish();
		return true;
	}

	private void creaDrawer(final Configurazione config) {
		final List<String> codici = new ArrayList<String>();
		for (String codice : (config.getCodiciBtnD() == null ? "" : config.getCodiciBtnD()).split("-"))
			if (!codice.trim().equals(""))
				codici.add(codice.trim());
		mDList.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_main_riga, R.id.drawer_testo, codici) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View riga = super.getView(position, convertView, parent);
				String codice = getItem(position);
				String etichetta;
				try {
					etichetta = (String) Configurazione.class.getMethod("getMenu" + codice).invoke(config);
				} catch (Exception e) {
					etichetta = codice;
				}
				((TextView) riga.findViewById(R.id.drawer_testo)).setText(etichetta);
				((ImageView) riga.findViewById(R.id.drawer_icona)).setImageResource(
						getResources().getIdentifier("iconag" + codice, "drawable", getPackageName()));
				return riga;
			}
		});
		mDList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDLayout.closeDrawer(mDList);
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.putExtra("prossimavista", codici.get(position));
				startActivityForResult(intent, 0);
			}
		});
	}

	public void lockDrawer() {
		mDLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDLayout.isDrawerOpen(mDList))
				mDLayout.closeDrawer(mDList);
			else if (mDLayout.getDrawerLockMode(mDList) == DrawerLayout.LOCK_MODE_UNLOCKED)
				mDLayout.openDrawer(mDList);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mDLayout.isDrawerOpen(mDList)) {
			mDLayout.closeDrawer(mDList);
			return;
		}
		Fragment sezione = getFragmentManager().findFragmentById(R.id.content_frame);
		if (sezione instanceof OnBackPressedListener)
			((OnBackPressedListener) sezione).doBack();
		else
			super.onBackPressed();
	}

	/** The code typed in AlertDialogInput, handed to the Home shown (private event unlock). */
	public void onUserSelectValue(String valore) {
		Fragment sezione = getFragmentManager().findFragmentById(R.id.content_frame);
		if (sezione instanceof Home)
			((Home) sezione).onUserSelectValue(valore);
	}
}
