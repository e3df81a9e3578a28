package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Barra dei bottoni in basso, comune a tutte le schermate: un bottone per ogni codice di
 * Configurazione.getCodiciBtn() (separati da "-"), con l'icona "icona"+codice, aggiunto al
 * RelativeLayout R.id.layout della vista. Ogni bottone apre MainActivity con "prossimavista" uguale
 * al suo codice. Nella home (H, HM per gli eventi di un gruppo o di una community, Game) il
 * bottone "0" e' evidenziato nel colore dell'evento; negli strumenti dell'espositore il "29", nel gioco
 * del browser il "27".
 */
public class BottoniBassi {

	public void creaBottoniBassi(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "");
	}

	public void creaBottoniBassiH(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "0");
	}

	public void creaBottoniBassiHM(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "0");
	}

	public void creaBottoniBassiGame(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "0");
	}

	public void creaBottoniBassiE(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "");
	}

	public void creaBottoniBassiExhibitTools(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "29");
	}

	public void creaBottoniBassiGameBrowser(View rootView, Resources risorse, Activity attivita) {
		crea(rootView, risorse, attivita, "27");
	}

	private void crea(View rootView, Resources risorse, final Activity attivita, String selezionato) {
		final GlobalClass appState = (GlobalClass) attivita.getApplicationContext();
		int totBtn = appState.getTotBtn();
		if (totBtn <= 0 || appState.getConfigurazione() == null)
			return;
		String[] codici = SplitUsingTokenizer(appState.getConfigurazione().getCodiciBtn(), "-");
		int r = appState.getR();
		int g = appState.getG();
		int b = appState.getB();
		// La barra e' alta un decimo dell'app e i bottoni dividono la larghezza in parti uguali.
		int altezza = appState.getAppHeigth() * 80 / 800;
		int larghezza = appState.getAppWidth() / totBtn;

		ListView lista = (ListView) rootView.findViewById(android.R.id.list);
		if (lista != null) {
			((ViewGroup.MarginLayoutParams) lista.getLayoutParams()).setMargins(0, 0, 0, altezza);
			lista.setDivider(null);
		}
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);

		int posizione = 0;
		for (int k = 0; k < totBtn && k < codici.length; k++) {
			final String codice = codici[k];
			layout.removeView(layout.findViewWithTag(codice));	// the bar of an earlier call (onResume)
			ImageButton btn = new ImageButton(attivita);
			int id = risorse.getIdentifier("icona" + codice, "drawable", attivita.getPackageName());
			btn.setImageResource(id);
			int colore;
			if (codice.equals(selezionato)) {
				btn.setColorFilter(Color.argb(255, 255, 255, 255));
				colore = Color.rgb(r, g, b);
			} else {
				btn.setColorFilter(Color.argb(255, 190, 190, 190));
				colore = Color.rgb(37, 39, 42);
			}
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore });
			gd.setStroke(1, colore);
			btn.setBackgroundDrawable(gd);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(larghezza, altezza);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.leftMargin = posizione;
			posizione = posizione + larghezza;
			btn.setLayoutParams(params);
			btn.setTag(codice);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setBackgroundColor(Color.rgb(appState.getR(), appState.getG(), appState.getB()));
					Context context = attivita.getBaseContext();
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("prossimavista", codice);
					attivita.startActivityForResult(intent, 0);
				}
			});
			layout.addView(btn);
		}
	}

	public static String[] SplitUsingTokenizer(String subject, String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());
		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());
		return arrLis.toArray(new String[0]);
	}
}
