package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import info.parser.config.ConfigParser;
import info.parser.config.Configurazione;

/**
 * Update check of the current event, once per start (GlobalClass askU): in the background it reads
 * the event's configuration from the server and compares its download mark with the stored one
 * (localprog, "localprog"+event); when they differ, PrimaClasse downloads the event again.
 */
public class CheckUpdate {

	Context context;
	boolean onLine;
	FragmentManager fragmentManager;
	String localprog;
	Activity attivita;

	public CheckUpdate(Context context, boolean onLine, FragmentManager fragmentManager, String localprog, Activity attivita) {
		this.context = context;
		this.onLine = onLine;
		this.fragmentManager = fragmentManager;
		this.localprog = localprog;
		this.attivita = attivita;
	}

	public void CheckVal() {
		((GlobalClass) context.getApplicationContext()).setAskU(false);
		if (onLine)
			new Verifica().execute();
	}

	class Verifica extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			GlobalClass global = (GlobalClass) context.getApplicationContext();
			String cod = global.getCodNumEvento();
			try {
				Configurazione config = new ConfigParser().carica(PrimaClasse.SERVER + "config.xml?event_id=" + cod
						+ "&lang=" + global.getLanguage(), true, global, cod);
				if (config.getDownload() == null || config.getDownload().equals(localprog))
					return false;
				// As on an event switch: "primodownload" "no" makes PrimaClasse download again.
				InternalStorage.writeObject(global, "primodownload" + cod, "no");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean cambiato) {
			if (cambiato && !attivita.isFinishing())
				attivita.startActivityForResult(new Intent(attivita, PrimaClasse.class), 0);
		}
	}
}
