package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.parser.mappe.Place;

import info.parser.programmi.Giorno;
import info.parser.programmi.Sala;
import info.parser.programmi.SessioneSala;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Il programma dell'evento (codice di menu "1"), come gli orari dello staff (GuestListSessionControl):
 * una linguetta per giorno e, sotto, le sale del giorno con le loro sessioni; toccando una sessione si
 * apre SchedaSessione (extra "sessione"). Con l'argomento "mappa" (un Place, da ProgrammaLuoghi)
 * restano le sole sessioni tenute in quel luogo (salas uguale al nome del Place) e i giorni che ne
 * hanno. Legge "ProgrammaData"+evento, scritto da ProgrammaParser; le sessioni nascoste (hide "1")
 * non sono elencate, come in Cerca.
 */
public class Programma extends ListFragment {

	Place luogog = null;
	LinearLayout giorniView;
	// per ogni scheda, le righe del giorno: Sala (intestazione) o SessioneSala
	List<List<Object>> giorni = new ArrayList<List<Object>>();
	List<Object> datiSale = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.programma, container, false);
		GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
		configurazione.stoppamonitor();
		configurazione.stopparanging();
		if (getArguments() != null)
			luogog = (Place) getArguments().getSerializable("mappa");
		if (configurazione.getTotBtn() > 0)
			new BottoniBassi().creaBottoniBassi(rootView, getResources(), getActivity());

		List<Giorno> listaGiorno = new ArrayList<Giorno>();
		try {
			listaGiorno = (List<Giorno>) InternalStorage.readObject(getActivity(), "ProgrammaData" + configurazione.getCodNumEvento());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		giorniView = (LinearLayout) rootView.findViewById(R.id.giorni);
		for (Giorno giorno : listaGiorno) {
			List<Object> righe = new ArrayList<Object>();
			for (Sala sala : giorno.getSale()) {
				boolean trovata = false;
				for (SessioneSala sessione : sala.getSessionisala()) {
					if (sessione.getHide().equals("1") || (luogog != null && !sessione.getSalas().equals(luogog.getNome())))
						continue;
					if (!trovata)
						righe.add(sala);
					trovata = true;
					righe.add(sessione);
				}
			}
			// un giorno senza sessioni elencate non ha scheda
			if (righe.size() == 0)
				continue;
			final int scheda = giorni.size();
			giorni.add(righe);
			TextView tab = (TextView) inflater.inflate(R.layout.tabs_bg, giorniView, false);
			tab.setText(giorno.getName());
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mostraGiorno(scheda);
				}
			});
			giorniView.addView(tab);
		}
		if (giorni.size() > 0)
			mostraGiorno(0);
		return rootView;
	}

	/** Elenca le righe della scheda scelta e la colora nel colore dell'evento, le altre in grigio. */
	private void mostraGiorno(int scheda) {
		GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
		datiSale = giorni.get(scheda);
		for (int d = 0; d < giorniView.getChildCount(); d++) {
			TextView tab = (TextView) giorniView.getChildAt(d);
			boolean scelta = d == scheda;
			tab.setTextColor(scelta ? Color.WHITE : Color.DKGRAY);
			tab.setBackgroundColor(scelta ? Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()) : Color.LTGRAY);
		}
		setListAdapter(new SalaAdapter());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Object item = datiSale.get(position);
		if (item instanceof SessioneSala) {
			CellaTabella cellaT = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			cellaT.setSessioneSala((SessioneSala) item);
			Intent cnlIntent = new Intent(getActivity().getBaseContext(), SchedaSessione.class);
			cnlIntent.putExtra("sessione", cellaT);
			startActivityForResult(cnlIntent, 0);
		}
	}

	class SalaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datiSale.size();
		}

		@Override
		public Object getItem(int position) {
			return datiSale.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return datiSale.get(position) instanceof Sala ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			Object item = datiSale.get(position);
			if (item instanceof Sala) {
				View v = mInflater.inflate(R.layout.separator_list_item, parent, false);
				((TextView) v.findViewById(R.id.description)).setText(((Sala) item).getName());
				return v;
			}
			GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
			SessioneSala sessioni = (SessioneSala) item;
			View v = mInflater.inflate(R.layout.programma_cella_sessione_orario, parent, false);
			((TextView) v.findViewById(R.id.title_session)).setText(sessioni.getTitle());
			((TextView) v.findViewById(R.id.orario)).setText(sessioni.getOrario());
			TextView descluogo = (TextView) v.findViewById(R.id.textView1);
			descluogo.setTextColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
			descluogo.setText(sessioni.getDescluogo());
			((TextView) v.findViewById(R.id.luogo)).setText(sessioni.getSalas());
			return v;
		}
	}
}
