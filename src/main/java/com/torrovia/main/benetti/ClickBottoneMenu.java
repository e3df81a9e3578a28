package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import info.parser.config.Configurazione;

/**
 * Tocco su un bottone del menu della Home: apre MainActivity sulla sezione del codice
 * ("prossimavista"), oppure SchedaSblocco se l'evento e' privato e non ancora sbloccato (la chiave
 * link+"lock" nel file di preferenze link, come in Home.getOnClickDoSomething); senza rete il
 * codice si chiede con AlertDialogInput, che lo passa a Home.onUserSelectValue.
 */
public class ClickBottoneMenu implements OnClickListener {

	String codice;
	Home.ViewHolder holder;
	Context context;
	boolean onLine;
	Activity activity;

	public ClickBottoneMenu(String codice, Home.ViewHolder holder, Context context, boolean onLine, Activity activity) {
		this.codice = codice;
		this.holder = holder;
		this.context = context;
		this.onLine = onLine;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GlobalClass gc = (GlobalClass) context.getApplicationContext();
		Configurazione conf = gc.getConfigurazione();
		SharedPreferences sharedPref = context.getSharedPreferences(conf.getLink(), Context.MODE_PRIVATE);
		String codicelock = sharedPref.getString(conf.getLink() + "lock", "");
		Intent in;
		if (conf.getTipoAccesso().equals("Private") && !codicelock.equals("unlock")) {
			// SchedaSblocco lavora solo online; senza rete il codice si chiede con AlertDialogInput.
			if (!onLine) {
				new AlertDialogInput().show(activity.getFragmentManager(), "Alert_Dialog");
				return;
			}
			in = new Intent(activity.getBaseContext(), SchedaSblocco.class);
		} else {
			in = new Intent(activity.getBaseContext(), MainActivity.class);
			in.putExtra("prossimavista", codice);
		}
		activity.startActivityForResult(in, 0);
	}
}
