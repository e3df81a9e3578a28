package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torrovia.parser.News.NewsParser;
import com.torrovia.parser.abstracts.AbstractParser;
import com.torrovia.parser.mappe.MappeParser;
import com.torrovia.parser.speaker.RelatoriParser;

import info.parser.config.ConfigParser;
import info.parser.config.Configurazione;
import info.parser.espositori.EspositoriParser;
import info.parser.programmi.ProgrammaParser;

/**
 * Loads the current event (GlobalClass.getCodNumEvento()): its configuration, and on its first
 * download ("primodownload"+event not "si") the programme, places, speakers, exhibitors, abstracts
 * and news into the files the screens read. Then it sets the event's state in GlobalClass and
 * returns to MainActivity. Offline with nothing stored it shows a message and returns without it.
 */
public class PrimaClasse extends Activity {

	static final String SERVER = "https://api.portal.example/xml/";
	ProgressDialog dialog;
	boolean onLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLine = CercaConnessione.isOnline(this);
		new PrimoDownload().execute();
	}

	class PrimoDownload extends AsyncTask<Void, Void, Configurazione> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(PrimaClasse.this, "Loading...", "Please wait...", true);
		}

		@Override
		protected Configurazione doInBackground(Void... params) {
			GlobalClass global = (GlobalClass) getApplicationContext();
			String cod = global.getCodNumEvento();
			String parametri = "?event_id=" + cod + "&lang=" + global.getLanguage();
			Configurazione config = null;
			try {
				String primodownload = null;
				try {
					primodownload = (String) InternalStorage.readObject(global, "primodownload" + cod);
				} catch (Exception e) {
					// never downloaded
				}
				boolean scarica = !"si".equals(primodownload);
				// Later starts read the stored configuration; CheckUpdate looks for a newer one.
				ConfigParser parser = new ConfigParser();
				config = parser.carica(SERVER + "config.xml" + parametri, onLine && scarica, global, cod);
				if ("no_line".equals(config.getEvent_id()) && onLine && !scarica)
					config = parser.carica(SERVER + "config.xml" + parametri, true, global, cod);
				if ("no_line".equals(config.getEvent_id()))
					return null;
				impostaEvento(global, config);
				if (scarica && onLine) {
					// ProgrammaParser and MappeParser start "listaDownload", which the others read.
					new ProgrammaParser().carica(SERVER + "programma.xml" + parametri, true, global);
					new MappeParser().carica(SERVER + "mappe.xml" + parametri, true, global);
					new RelatoriParser().caricaOrdinata(SERVER + "relatori.xml" + parametri, true, global);
					new EspositoriParser().caricaOrdinata(SERVER + "espositori.xml" + parametri, true, global);
					new AbstractParser().carica(SERVER + "abstract.xml" + parametri, true, global);
					new NewsParser().carica("https://manage.eventsite.example/xml/news.xml" + parametri + "&a="
							+ global.getLogData(global).getUser(), true, global);
					InternalStorage.writeObject(global, "localprog" + cod, config.getDownload());
					InternalStorage.writeObject(global, "primodownload" + cod, "si");
				}
			} catch (Exception e) {
				// A feed that fails leaves the marks unwritten: the next start downloads again.
				e.printStackTrace();
			}
			return config;
		}

		@Override
		protected void onPostExecute(Configurazione config) {
			dialog.dismiss();
			if (config != null) {
				((GlobalClass) getApplicationContext()).setConfigurazione(config);
				setResult(RESULT_OK);
				finish();
				return;
			}
			new AlertDialog.Builder(PrimaClasse.this).setTitle(R.string.main_offline_titolo)
					.setMessage(R.string.main_offline).setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							setResult(RESULT_CANCELED);
							finish();
						}
					}).show();
		}
	}

	/** The event's state that only the configuration gives. */
	static void impostaEvento(GlobalClass global, Configurazione config) {
		global.setCodiceEvento(config.getEvent_id());
		global.setCodTitEvento(config.getLink());
		global.setTitoloEvento(testo(config.getName()));
		global.setUrlLogoEvento(testo(config.getLogo()));
		global.setTypeEvento(testo(config.getType()));
		global.setDataStart(testo(config.getDatestart()));
		global.setDataEnd(testo(config.getDateend()));
		global.setDetails(testo(config.getDetails()));
		global.setLocation(testo(config.getLocation()));
		global.setSite(testo(config.getSite()));
		global.setTwitter(testo(config.getTwitter()));
		global.setFacebook(testo(config.getFb()));
		global.setYoutube(testo(config.getYoutube()));
		global.setPinterest(testo(config.getPinterest()));
		global.setInstagram(testo(config.getInstagram()));
		global.setVoto(testo(config.getVoto()));
		global.setMessaggi(testo(config.getMessaggi()));
		global.setMail(testo(config.getMail()));
		global.setUrlIcon(config.getIcon());
		global.setFoto(testo(config.getFoto()));
		global.setDownload(config.getDownload());
		global.setR(numero(config.getR(), 0));
		global.setG(numero(config.getG(), 0));
		global.setB(numero(config.getB(), 0));
		global.setR2(numero(config.getR2(), global.getR()));
		global.setG2(numero(config.getG2(), global.getG()));
		global.setB2(numero(config.getB2(), global.getB()));
		global.setTotBtn(numero(config.getTotBtn(), 0));
		global.setHeaderWidth(numero(config.getHeader_width(), 0));
		global.setHeaderHeigth(numero(config.getHeader_height(), 0));
		global.setHeaderHome(testo(config.getHeaderHome()));
		global.setSfondohome(testo(config.getSfondoHome()));
		global.setAccessType(testo(config.getAccessType()));
		global.setMeetings(testo(config.getMeetings()));
		global.setGuests(testo(config.getGuests()));
		global.setSignup(testo(config.getSignup()));
		global.setRecovery(testo(config.getRecovery()));
		global.setEnableChat(testo(config.getEnableChat()));
		global.setCustom_registration_url(testo(config.getCustom_registration_url()));
		// The game's cards are the event's own sessions.
		global.setGameApp(global.getCodNumEvento());
		global.setUserGoGoId(global.getLogData(global).getGogoId());
		// Home's dashboard shows the drawer codes' buttons: with none, the classic rows instead.
		global.setDashboard(testo(config.getCodiciBtnD()).trim().equals("") ? "no" : "si");
		// What no configuration holds: a plain single event (the association's app by the resource multi_group_assoc), no splash or scan app.
		global.setCommunity("false");
		global.setMultiGroup("");
		global.setMultiGroupAssoc(global.getString(R.string.multi_group_assoc));
		global.setCodMultidef("false");
		global.setMulti("");
		global.setLogin("");
		global.setLoginOnlyCode("false");
		global.setCodPCO("");
		global.setReverse("false");
		global.setScanApp("false");
		global.setScanType("");
		global.setSetStatus("false");
		global.setSplashon("0");
		global.setAvviologin("1");
		global.setToken("");
		global.setToken_evento("");
		global.setTokenStaff("");
		if (global.getMenuPrecendente() == null)
			global.setMenuPrecendente("");
	}

	static String testo(String valore) {
		return valore == null ? "" : valore;
	}

	static int numero(String valore, int predefinito) {
		try {
			return Integer.parseInt(valore.trim());
		} catch (Exception e) {
			return predefinito;
		}
	}
}
