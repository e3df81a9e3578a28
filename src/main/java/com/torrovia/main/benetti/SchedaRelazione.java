/*
 * Builds a flat list of typed rows from the talk passed in the intent and draws each row with a
 * single adapter that picks a layout by the row's type string. onCreate must run first: it reads
 * the theme colour, unpacks the talk, fills listaCelle through creaListaCelle and only then
 * attaches TabellaAdapter. The adapter and onListItemClick both read listaCelle by position, so
 * list order is screen order. The type strings set in creaListaCelle must match the ones those two
 * methods test.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;

import info.parser.config.Configurazione;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheda di una relazione (un intervento in una sessione): extra "relazione", una CellaTabella con
 * la RelazioneProgramma. Mostra titolo, data e orario, sala (-> SchedaLocation), codice, la stella
 * dei preferiti e la nota (file "preferiti" e "note" dell'evento, letti da Preferiti), la sessione
 * che la contiene (-> SchedaSessione) e i relatori (-> SchedaRelatore).
 */
public class SchedaRelazione extends ListActivity {

	/**
	 * Holds the last intent started from a row or from the note button; each tap overwrites it.
	 */
	public Intent cnlIntent = null;
	/**
	 * Wrapper received from the caller, kept only so the talk can be taken out of it.
	 */
	CellaTabella cella = null;
	RelazioneProgramma relazione = null;
	/**
	 * One entry per visible row, in display order; filled once by creaListaCelle and read by
	 * position in getView and onListItemClick.
	 */
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	DisplayImageOptions options;
	/**
	 * Theme colour components, parsed once in onCreate and reused for the action bar, row
	 * backgrounds and header text; they stay 0 (black) until then.
	 */
	int RED = 0;
	int GREEN = 0;
	int BLUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass appState = (GlobalClass) getApplicationContext();
		Configurazione configurazione = appState.getConfigurazione();
		// Without a loaded configuration the screen can't be themed, so it starts the app's launch
		// activity with CLEAR_TOP and finishes before any layout is set.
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
		// Integer.parseInt throws NumberFormatException if a component is not a plain decimal
		// number; Color.rgb expects each value in 0 to 255.
		RED = Integer.parseInt(configurazione.getR());
		GREEN = Integer.parseInt(configurazione.getG());
		BLUE = Integer.parseInt(configurazione.getB());
		// Both gradient stops are the same colour, so the bar is a solid fill.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(RED, GREEN, BLUE), Color.rgb(RED, GREEN, BLUE) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		getListView().setDivider(null);
		// Speaker photos show the placeholder while loading, for an empty URL and on failure, are
		// cached in memory and on disk, and are drawn with rounded corners of radius 90.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(90)).build();

		// The caller must put a CellaTabella under "relazione"; if it is missing, cella is null
		// and the next line throws.
		cella = (CellaTabella) getIntent().getSerializableExtra("relazione");
		relazione = cella.getRelazioneProgramma();
		creaListaCelle();
		setListAdapter(new TabellaAdapter());
	}

	/**
	 * Appends a row of the given type that carries its text in the stringUrl field. Null or empty
	 * values add no row, so missing data just drops its line; for example, a talk with an empty
	 * code gets no "codice" row.
	 */
	void aggiungi(String tipo, String valore) {
		if (valore == null || valore.equals(""))
			return;
		// All constructor fields are left empty; only the type and the text are set afterwards.
		CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		c.setTipoCella(tipo);
		c.setStringUrl(valore);
		listaCelle.add(c);
	}

	/** La sala: quella della sessione, se c'e', altrimenti il luogo scritto nella relazione. */
	String sala() {
		// Example: a session whose salas is "Room A" gives "Room A"; a session with an empty
		// salas, or no session at all, falls back to getDescluogo().
		SessioneSala sessione = relazione.getSessione();
		if (sessione != null && !sessione.getSalas().equals(""))
			return sessione.getSalas();
		return relazione.getDescluogo();
	}

	/**
	 * The order of the calls sets the row order: title, time, room, code, tools, then the optional
	 * session block, then the speakers.
	 */
	void creaListaCelle() {
		aggiungi("titolo", relazione.getTitle());
		// Date and time are joined with a space, and trim drops the extra space when one of them
		// is empty. When both are empty the text is empty and no row is added.
		aggiungi("orario", (relazione.getData() + " " + relazione.getOrario()).trim());
		// The room row stores the room name as its text, and onListItemClick compares that exact
		// text with the place names on the maps.
		aggiungi("openlocation", sala());
		aggiungi("codice", relazione.getCodrel());
		// The fixed, non-empty text makes sure the tools row with the star and the note is always
		// added.
		aggiungi("tools", "tools");
		// The session header and row appear only when the talk has a session; getView reads the
		// session again from relazione, not from the cell.
		if (relazione.getSessione() != null) {
			aggiungi("titolorel", "Session");
			aggiungi("sessione", relazione.getSessione().getTitle());
		}
		List<RelatoreProgramma> relatori = relazione.getRelatori();
		if (relatori != null && relatori.size() > 0) {
			// The header uses the talk's own label, or "Speakers" when the label is empty.
			aggiungi("titolorel", relazione.getLabel().equals("") ? "Speakers" : relazione.getLabel());
			for (int i = 0; i < relatori.size(); i++) {
				// Each speaker gets its own row: aggiungi appends it with placeholder text, then
				// the speaker is attached to that just-added last cell.
				aggiungi("cellarelatore", "relatore");
				listaCelle.get(listaCelle.size() - 1).setRelatoreProgramma(relatori.get(i));
			}
		}
	}

	/**
	 * Builds a new view on every call from the cell at that position; every type added by
	 * creaListaCelle has a branch in getView.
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
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellaTabella c = listaCelle.get(position);
			String tipo = c.getTipoCella();
			View v = null;
			// Four text-only types share one path. Title and room use the session-title layout,
			// while time and code switch to their own layout and text view id. All four get white
			// text on the theme-colour background.
			if (tipo.equals("titolo") || tipo.equals("openlocation") || tipo.equals("orario") || tipo.equals("codice")) {
				int layout = R.layout.scheda_sessione_cella_titolosessione;
				int campo = R.id.titolosessione;
				if (tipo.equals("orario")) {
					layout = R.layout.scheda_sessione_cella_orario;
					campo = R.id.orario;
				}
				if (tipo.equals("codice")) {
					layout = R.layout.scheda_sessione_cella_codice;
					campo = R.id.codice;
				}
				v = mInflater.inflate(layout, null);
				TextView testo = (TextView) v.findViewById(campo);
				testo.setText(c.getStringUrl());
				testo.setTextColor(Color.WHITE);
				v.findViewById(R.id.back).setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
			} else if (tipo.equals("tools")) {
				v = mInflater.inflate(R.layout.cella_tools, null);
				// The shared tools layout also has calendar, message and label4 controls; they are
				// hidden here, leaving only the star and the note.
				v.findViewById(R.id.cale).setVisibility(View.GONE);
				v.findViewById(R.id.message).setVisibility(View.GONE);
				v.findViewById(R.id.label4).setVisibility(View.GONE);
				ImageButton preferito = (ImageButton) v.findViewById(R.id.star1);
				// The tag records the starting state ("1" favourite, "0" not) and is passed to
				// ClickPreferito2 with the button and the talk. preferita() reads the favourites
				// file twice here, once for the tag and once for the icon.
				preferito.setTag(preferita() ? "1" : "0");
				preferito.setImageResource(preferita() ? R.drawable.star : R.drawable.starg);
				preferito.setOnClickListener(new ClickPreferito2(preferito.getTag().toString(), preferito, relazione, getApplicationContext()));
				v.findViewById(R.id.note).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The note screen gets a new wrapper holding only this talk, with type
						// "r".
						CellaTabella cella2 = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
						cella2.setRelazioneProgramma(relazione);
						cnlIntent = new Intent(getBaseContext(), SchedaNota.class);
						cnlIntent.putExtra("nota", cella2);
						cnlIntent.putExtra("type", "r");
						startActivityForResult(cnlIntent, 0);
					}
				});
			} else if (tipo.equals("titolorel")) {
				v = mInflater.inflate(R.layout.separator_list_item, null);
				TextView titolo = (TextView) v.findViewById(R.id.description);
				titolo.setText(c.getStringUrl());
				// Section headers use the theme colour for their text instead of a background.
				titolo.setTextColor(Color.rgb(RED, GREEN, BLUE));
			} else if (tipo.equals("sessione")) {
				// This row exists only when the talk has a session, so the session read here is
				// not null.
				SessioneSala sessione = relazione.getSessione();
				v = mInflater.inflate(R.layout.schedaespositore_cella_sessione_orario, null);
				((TextView) v.findViewById(R.id.title_session)).setText(sessione.getTitle());
				((TextView) v.findViewById(R.id.textView1)).setText(sessione.getData() + " " + sessione.getOrario());
				((TextView) v.findViewById(R.id.orario)).setText(sessione.getCodsess());
				((TextView) v.findViewById(R.id.luogo)).setText(sessione.getSalas());
				v.findViewById(R.id.sessionecolor).setBackgroundColor(Color.rgb(RED, GREEN, BLUE));
			} else if (tipo.equals("cellarelatore")) {
				RelatoreProgramma r = c.getRelatoreProgramma();
				// Speaker rows reuse SchedaRelatore's person-row builder with this screen's
				// rounded image options.
				v = SchedaRelatore.rigaPersona(mInflater, r.getUrl(), r.getName(), r.getSurname(), r.getRuoloazienda(),
						r.getNomeazienda(), r.getCitta(), r.getPaese(), options);
			}
			return v;
		}
	}

	/** true se la relazione e' gia' nel file dei preferiti dell'evento. */
	@SuppressWarnings("unchecked")
	boolean preferita() {
		// Entries of other types are skipped. A talk matches when ClickPreferito2.codice of the
		// entry equals this talk's getCodrelazgogo value, and a missing list means not a
		// favourite.
		List<Object> lista = (List<Object>) SchedaRelatore.leggi(getApplicationContext(), "preferiti");
		for (int i = 0; lista != null && i < lista.size(); i++)
			if (lista.get(i) instanceof RelazioneProgramma && ClickPreferito2.codice(lista.get(i)).equals(relazione.getCodrelazgogo()))
				return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Taps are handled by cell type; title, time, code, tools and header rows do nothing here.
		CellaTabella c = listaCelle.get(position);
		String tipo = c.getTipoCella();
		if (tipo.equals("sessione")) {
			CellaTabella cella3 = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			// The session screen gets a new wrapper holding only the session.
			cella3.setSessioneSala(relazione.getSessione());
			cnlIntent = new Intent(getBaseContext(), SchedaSessione.class);
			cnlIntent.putExtra("sessione", cella3);
			startActivityForResult(cnlIntent, 0);
		}
		if (tipo.equals("cellarelatore")) {
			CellaTabella cella3 = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			// The speaker screen receives both the speaker and this talk.
			cella3.setRelatoreProgramma(c.getRelatoreProgramma());
			cella3.setRelazioneProgramma(relazione);
			cnlIntent = new Intent(getBaseContext(), SchedaRelatore.class);
			cnlIntent.putExtra("relatore", cella3);
			startActivityForResult(cnlIntent, 0);
		}
		if (tipo.equals("openlocation")) {
			// Il luogo con lo stesso nome della sala, tra le mappe dell'evento ("mappe"+evento).
			List<Type> listaType = (List<Type>) SchedaRelatore.leggi(getApplicationContext(), "mappe");
			// Every place of every map type is checked, and the first exact name match opens
			// SchedaLocation and returns. If nothing matches, the tap does nothing.
			for (int q = 0; listaType != null && q < listaType.size(); q++) {
				List<Place> luoghi = listaType.get(q).getPlaces();
				for (int b = 0; luoghi != null && b < luoghi.size(); b++) {
					Place p = luoghi.get(b);
					if (p.getNome().equals(c.getStringUrl())) {
						// The place is flagged with setFindplace(true) before it is sent to
						// SchedaLocation.
						p.setFindplace(true);
						CellaTabella cella3 = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
						cella3.setLuogo(p);
						cnlIntent = new Intent(getBaseContext(), SchedaLocation.class);
						cnlIntent.putExtra("mappa", cella3);
						startActivityForResult(cnlIntent, 0);
						return;
					}
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
