/*
 * Builds a detail list for one place taken from the "mappa" extra and sends taps on its rows to
 * other screens. onCreate first checks the app configuration and colours the action bar. It then
 * turns each non-empty field of the Place into a typed CellaTabella through aggiungi, so the row
 * order in listaCelle is the order of those calls. TabellaAdapter picks a layout from each cell's
 * type string, and onListItemClick uses the same string to dial, browse, open a map screen or open
 * the room's programme. RED, GREEN and BLUE are set once in onCreate and read later by the adapter
 * for header rows.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.torrovia.parser.mappe.Place;

import info.parser.config.Configurazione;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheda di un luogo: extra "mappa", una CellaTabella con il Place (elenco dei luoghi, sala di una
 * sessione). Mostra nome, indirizzo, descrizione, telefono e web, la mappa (l'immagine della
 * pianta -> DetailMappaImage, oppure la posizione -> DetailMappaGeo) e, per una sala del programma
 * (findplace), il programma della sala (MainActivity "1" con "mappa" e "pLuoghi").
 */
public class SchedaLocation extends ListActivity {

	public Intent cnlIntent = null;
	CellaTabella cella = null;
	Place luogo = null;
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	DisplayImageOptions options;
	/**
	 * Channels of the event colour, parsed in onCreate from the configuration strings and reused
	 * by the adapter for title and programme rows.
	 */
	int RED = 0;
	int GREEN = 0;
	int BLUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass appState = (GlobalClass) getApplicationContext();
		Configurazione configurazione = appState.getConfigurazione();
		// Without a configuration the screen can be neither styled nor filled, so the app's launch
		// intent is started with CLEAR_TOP and this activity finishes. The return keeps the rest
		// of onCreate from running.
		if (configurazione == null) {
			PackageManager pm = getBaseContext().getPackageManager();
			Intent i = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return;
		}
		setContentView(R.layout.schedasessione);
		new BottoniBassi().creaBottoniBassi(findViewById(android.R.id.content), getResources(), this);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// Integer.parseInt throws NumberFormatException if a configured channel is not a decimal
		// integer, and that would stop onCreate here.
		RED = Integer.parseInt(configurazione.getR());
		GREEN = Integer.parseInt(configurazione.getG());
		BLUE = Integer.parseInt(configurazione.getB());
		// Both gradient stops are the same colour, so the bar is a flat fill: for example r=200,
		// g=30, b=30 gives a solid red bar.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(RED, GREEN, BLUE), Color.rgb(RED, GREEN, BLUE) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is the word Back, painted white over its whole length so it stays readable on
		// the coloured bar.
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		getListView().setDivider(null);
		// Loading, an empty URI and a failure all show the cell background colour, so a missing
		// map image leaves a plain block. Images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.sfondo_cella)
				.showImageForEmptyUri(R.color.sfondo_cella).showImageOnFail(R.color.sfondo_cella)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Precondition: the caller must pass a CellaTabella under "mappa", and its Place feeds
		// every row built below.
		cella = (CellaTabella) getIntent().getSerializableExtra("mappa");
		luogo = cella.getLuogo();
		aggiungi("titolo", luogo.getNome());
		aggiungi("info", luogo.getIndirizzo());
		aggiungi("info", luogo.getDescrizione());
		aggiungi("telefono", luogo.getTel());
		aggiungi("web", luogo.getWeb());
		// Typemap "f" selects an image map at pathmap. Any other value falls back to coordinates,
		// shown only when both are non-empty: for example "45.1" and "9.2" become the row text
		// "45.1, 9.2".
		if (luogo.getTypemap().equals("f"))
			aggiungi("mappa", luogo.getPathmap());
		else if (!luogo.getLatitudine().equals("") && !luogo.getLongitudine().equals(""))
			aggiungi("geo", luogo.getLatitudine() + ", " + luogo.getLongitudine());
		// Only places flagged findplace get a Program row, which opens the programme for this
		// place.
		if (luogo.isFindplace())
			aggiungi("programma", "Program");
		setListAdapter(new TabellaAdapter());
	}

	/**
	 * Appends one row of the given type. A null or empty value adds nothing, so absent fields
	 * leave no blank rows and the list can even end up empty.
	 */
	void aggiungi(String tipo, String valore) {
		if (valore == null || valore.equals(""))
			return;
		// The ten-argument constructor gets zero and nulls; only the type and the text are filled
		// in, and the text always travels in the stringUrl slot whatever the type.
		CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		c.setTipoCella(tipo);
		c.setStringUrl(valore);
		listaCelle.add(c);
	}

	/**
	 * Adapter over listaCelle. Each getView call inflates a fresh view and ignores convertView, so
	 * rows are never recycled.
	 */
	class TabellaAdapter extends BaseAdapter {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return listaCelle.size();
		}

		@Override
		public Object getItem(int position) {
			return listaCelle.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellaTabella c = listaCelle.get(position);
			String tipo = c.getTipoCella();
			View v;
			// Title and programme rows share the header layout, white text on the event colour;
			// the programme row shows its fixed text "Program".
			if (tipo.equals("titolo") || tipo.equals("programma")) {
				v = mInflater.inflate(R.layout.scheda_sessione_cella_titolosessione, null);
				TextView testo = (TextView) v.findViewById(R.id.titolosessione);
				testo.setText(c.getStringUrl());
				testo.setTextColor(Color.WHITE);
				v.findViewById(R.id.back).setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
			} else if (tipo.equals("info")) {
				v = mInflater.inflate(R.layout.scheda_relatore_cella_info, null);
				TextView info = (TextView) v.findViewById(R.id.info);
				// Linkify.ALL turns addresses, phone numbers and URLs inside the info text into
				// tappable links.
				info.setAutoLinkMask(Linkify.ALL);
				info.setText(c.getStringUrl());
			} else if (tipo.equals("mappa")) {
				v = mInflater.inflate(R.layout.scheda_evento_cella_mappa, null);
				ImageLoader.getInstance().displayImage(c.getStringUrl(), (ImageView) v.findViewById(R.id.imageView1), options);
			} else {
				// Telefono, web and geo rows reuse SchedaRelatore's contact row. Geo matches none
				// of its types, so it gets the default website icon.
				v = SchedaRelatore.rigaLink(mInflater, tipo, c.getStringUrl());
			}
			return v;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are dispatched by type; titolo and info rows match no branch and do nothing.
		String tipo = listaCelle.get(position).getTipoCella();
		if (tipo.equals("telefono") || tipo.equals("web"))
			SchedaRelatore.apriLink(this, tipo, listaCelle.get(position).getStringUrl());
		if (tipo.equals("mappa") || tipo.equals("geo")) {
			// A "mappa" row opens DetailMappaImage and a "geo" row opens DetailMappaGeo. Both
			// receive the whole Place, not the row's text.
			cnlIntent = new Intent(getBaseContext(), tipo.equals("mappa") ? DetailMappaImage.class : DetailMappaGeo.class);
			cnlIntent.putExtra("mappa", luogo);
			startActivityForResult(cnlIntent, 0);
		}
		if (tipo.equals("programma")) {
			// Opens MainActivity on view "1", passing the Place and the "pLuoghi" marker.
			Intent appIntent = new Intent(getBaseContext(), MainActivity.class);
			appIntent.putExtra("prossimavista", "1");
			appIntent.putExtra("mappa", luogo);
			appIntent.putExtra("pLuoghi", "pLuoghi");
			startActivityForResult(appIntent, 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar acts as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
