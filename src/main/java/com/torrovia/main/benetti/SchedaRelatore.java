/*
 * Builds a profile screen for one person, and its static row builders are reused by other screens.
 * leggiPersona turns whatever the "relatore" extra carries into a RelatoreBio, filling it from the
 * stored speaker list and programme when a match exists. creaListaCelle then flattens that bio
 * into typed rows in a fixed order. TabellaAdapter maps each row type to a layout, and
 * onListItemClick maps it to an action: talks and files open their own screens, and contact rows
 * go through apriLink. The static context is set in onCreate and read by leggiPersona and by title
 * rows, so it must be assigned before either runs.
 */
package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelazioneRelatori;

import info.parser.config.Configurazione;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheda di un relatore: extra "relatore", una CellaTabella con il Relatore (elenco relatori,
 * ricerca, home), con il RelatoreProgramma di una sessione o relazione (il relatore completo e'
 * cercato per codrelgogo nel file "listarelatori"+evento) o con una RelatoreBio (profilo di un
 * attendee). Mostra foto o iniziali, nome, ruolo e azienda, citta', info, descrizione, campi
 * aggiuntivi, contatti (telefono, web, mail, social), le sue relazioni (-> SchedaRelazione) e i
 * suoi file (-> OpenFile). SchedaAttendee e VistaRegistrazione mostrano le persone allo stesso modo.
 */
public class SchedaRelatore extends ListActivity {

	/**
	 * Application context saved in onCreate. It is static, so it outlives this activity and all
	 * instances share it.
	 */
	static Context context;
	public Intent cnlIntent = null;
	CellaTabella cella = null;
	/**
	 * The normalised person that every row reads from, set once by leggiPersona.
	 */
	RelatoreBio relatore = null;
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass appState = (GlobalClass) getApplicationContext();
		Configurazione configurazione = appState.getConfigurazione();
		// Senza configurazione l'app riparte dalla sua attivita' di avvio.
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
		// Must come before leggiPersona, which passes context to leggi to read the stored lists.
		context = getApplicationContext();
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		int r = Integer.parseInt(configurazione.getR());
		int g = Integer.parseInt(configurazione.getG());
		int b = Integer.parseInt(configurazione.getB());
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(r, g, b), Color.rgb(r, g, b) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);
		getListView().setDivider(null);

		// Photos are drawn with rounded corners of radius 90, and the placeholder shows while
		// loading, for an empty URL or after a failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(90)).build();

		relatore = leggiPersona();
		creaListaCelle();
		TabellaAdapter adapter = new TabellaAdapter();
		setListAdapter(adapter);
	}

	/** La persona da mostrare, letta dall'extra "relatore". */
	@SuppressWarnings("unchecked")
	RelatoreBio leggiPersona() {
		cella = (CellaTabella) getIntent().getSerializableExtra("relatore");
		// A RelatoreBio is shown as given, with no lookup in the stored lists.
		if (cella.getRelatorebio() != null)
			return cella.getRelatorebio();
		Relatore rel = cella.getRelatore();
		RelatoreProgramma rp = cella.getRelatoreProgramma();
		// With only a programme entry, the full speaker is searched by codrelgogo in the stored
		// list; the last match wins. A missing file leaves rel null.
		if (rel == null && rp != null) {
			List<Relatore> lista = (List<Relatore>) leggi(context, "listarelatori");
			if (lista != null)
				for (int i = 0; i < lista.size(); i++)
					if (lista.get(i).getCodrelgogo().equals(rp.getCodrelgogo()))
						rel = lista.get(i);
		}
		RelatoreBio bio = new RelatoreBio();
		// No full speaker was found, so the bio keeps only the identity fields of the programme
		// entry, and no contact, info, talk or file rows appear. Reaching here needs rp to be
		// non-null, since its getters are called directly.
		if (rel == null) {
			bio.setName(rp.getName());
			bio.setSurname(rp.getSurname());
			bio.setUrl(rp.getUrl());
			bio.setNomeazienda(rp.getNomeazienda());
			bio.setRuoloazienda(rp.getRuoloazienda());
			bio.setCitta(rp.getCitta());
			bio.setPaese(rp.getPaese());
			return bio;
		}
		bio.setCodrelgogo(rel.getCodrelgogo());
		bio.setName(rel.getName());
		bio.setSurname(rel.getSurname());
		bio.setUrl(rel.getUrl());
		bio.setNomeazienda(rel.getNomeazienda());
		bio.setRuoloazienda(rel.getRuoloazienda());
		bio.setInfo(rel.getInfo());
		bio.setDesc(rel.getDesc());
		bio.setCitta(rel.getCitta());
		bio.setPaese(rel.getPaese());
		bio.setTelefono(rel.getTelefono());
		bio.setCellulare(rel.getCellulare());
		bio.setWeb(rel.getWeb());
		bio.setMail(rel.getMail());
		bio.setTwitter(rel.getTwitter());
		bio.setFacebook(rel.getFacebook());
		bio.setGoogle(rel.getGoogle());
		bio.setLinkedin(rel.getLinkedin());
		bio.setListarelazionifiles(rel.getFiles());
		// Le relazioni del relatore sono quelle del programma con lo stesso codice (file
		// "listacercap"+evento, celle "i"); se il programma non la ha, basta quanto dice il relatore.
		List<RelazioneProgramma> relazioni = new ArrayList<RelazioneProgramma>();
		List<CellaTabella> programma = (List<CellaTabella>) leggi(context, "listacercap");
		List<RelazioneRelatori> sue = rel.getRelazioni();
		for (int k = 0; sue != null && k < sue.size(); k++) {
			RelazioneProgramma trovata = null;
			// Keeps the last programme cell with the same codrelazgogo; cells without a
			// RelazioneProgramma are skipped.
			for (int i = 0; programma != null && i < programma.size(); i++) {
				RelazioneProgramma rpr = programma.get(i).getRelazioneProgramma();
				if (rpr != null && rpr.getCodrelazgogo().equals(sue.get(k).getCodrelazgogo()))
					trovata = rpr;
			}
			// The stub carries only code, title, day and time from the speaker's own record.
			if (trovata == null) {
				trovata = new RelazioneProgramma();
				trovata.setCodrelazgogo(sue.get(k).getCodrelazgogo());
				trovata.setTitle(sue.get(k).getTitle());
				trovata.setData(sue.get(k).getGiorno());
				trovata.setOrario(sue.get(k).getOrario());
			}
			relazioni.add(trovata);
		}
		bio.setListarelazioniprogramma(relazioni);
		return bio;
	}

	/** Un file dell'evento scritto dai parser (nome+codNumEvento), null se manca. */
	static Object leggi(Context context, String nome) {
		try {
			// The name is the base name followed by the event number: for example "listarelatori"
			// and event "7" read "listarelatori7". Any exception, a missing file included, becomes
			// null.
			return InternalStorage.readObject(context, nome + ((GlobalClass) context.getApplicationContext()).getCodNumEvento());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null or empty value adds no row, so absent contacts leave no blank lines.
	 */
	void aggiungi(String tipo, String valore) {
		if (valore == null || valore.equals(""))
			return;
		CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
		c.setTipoCella(tipo);
		c.setStringUrl(valore);
		listaCelle.add(c);
	}

	/**
	 * Clears and rebuilds the rows: the person header first, then text, contacts, talks and files,
	 * each group only when it has content.
	 */
	void creaListaCelle() {
		listaCelle.clear();
		// The header row needs a non-empty value to pass aggiungi, so a fixed string is used;
		// getView draws it from relatore instead.
		aggiungi("persona", "persona");
		aggiungi("info", relatore.getInfo());
		aggiungi("info", relatore.getDesc());
		List<AdditionalField> campi = relatore.getAdditionalFields();
		// Fields with an empty value are skipped and the others shown as "label: value": for
		// example label Role and field Chair give "Role: Chair".
		for (int i = 0; campi != null && i < campi.size(); i++)
			if (campi.get(i).getField() != null && !campi.get(i).getField().equals(""))
				aggiungi("info", campi.get(i).getLabel() + ": " + campi.get(i).getField());
		aggiungi("cellulare", relatore.getCellulare());
		aggiungi("telefono", relatore.getTelefono());
		aggiungi("web", relatore.getWeb());
		aggiungi("mail", relatore.getMail());
		aggiungi("tw", relatore.getTwitter());
		aggiungi("fb", relatore.getFacebook());
		aggiungi("linkedin", relatore.getLinkedin());
		aggiungi("google", relatore.getGoogle());
		List<RelazioneProgramma> relazioni = relatore.getListarelazioniprogramma();
		if (relazioni != null && relazioni.size() > 0) {
			aggiungi("titolo", "Talks");
			for (int i = 0; i < relazioni.size(); i++) {
				aggiungi("cellarelazione", relazioni.get(i).getTitle());
				// Each talk object is attached to the row just appended, so a tap can open it.
				listaCelle.get(listaCelle.size() - 1).setRelazioneProgramma(relazioni.get(i));
			}
		}
		List<GoGoFile> files = relatore.getListarelazionifiles();
		if (files != null && files.size() > 0) {
			aggiungi("titolo", "Files");
			for (int i = 0; i < files.size(); i++) {
				// File rows use the fixed value "file" so that aggiungi always appends, then carry
				// their GoGoFile.
				aggiungi("file", "file");
				listaCelle.get(listaCelle.size() - 1).setFile(files.get(i));
			}
		}
	}

	/**
	 * Riga di una persona (scheda_sessione_cella_relatore): foto tonda o, senza foto, le iniziali
	 * bianche su un cerchio del colore dell'evento; nome, poi "ruolo-azienda", poi "citta' (paese)".
	 */
	static View rigaPersona(LayoutInflater inflater, String url, String nome, String cognome, String ruolo, String azienda,
			String citta, String paese, DisplayImageOptions options) {
		GlobalClass vc = (GlobalClass) inflater.getContext().getApplicationContext();
		// The event-wide "no" setting picks the layout without an image and skips all photo work.
		boolean senzaFoto = "no".equals(vc.getFoto());
		View v = inflater.inflate(senzaFoto ? R.layout.scheda_sessione_cella_relatore_nofoto : R.layout.scheda_sessione_cella_relatore, null);
		((TextView) v.findViewById(R.id.orario)).setText(nome + " " + cognome);
		// Role and company are joined with a hyphen only when both exist ("Chair" and "Board" give
		// "Chair-Board"); otherwise the non-empty one shows alone.
		if (!ruolo.equals("") && !azienda.equals(""))
			((TextView) v.findViewById(R.id.location)).setText(ruolo + "-" + azienda);
		else
			((TextView) v.findViewById(R.id.location)).setText(ruolo + azienda);
		// Both parts give "Rome (Italy)", country alone gives "(Italy)", and city alone gives just
		// the city.
		if (!citta.equals("") && !paese.equals(""))
			((TextView) v.findViewById(R.id.indirizzo)).setText(citta + " (" + paese + ")");
		else if (!paese.equals(""))
			((TextView) v.findViewById(R.id.indirizzo)).setText("(" + paese + ")");
		else
			((TextView) v.findViewById(R.id.indirizzo)).setText(citta);
		if (senzaFoto)
			return v;
		ImageView image = (ImageView) v.findViewById(R.id.imageView1);
		TextView iniziali = (TextView) v.findViewById(R.id.iniziali);
		// With no photo URL the image turns transparent over a circle of the event colour, and up
		// to two initials are drawn on it. A name starting with L and a surname starting with B
		// give "LB"; an empty part adds no letter.
		if (url == null || url.equals("")) {
			image.setImageResource(R.drawable.trasparente);
			GradientDrawable bgShape = new GradientDrawable();
			bgShape.setCornerRadius(90);
			bgShape.setColor(Color.rgb(vc.getR(), vc.getG(), vc.getB()));
			image.setBackgroundDrawable(bgShape);
			String sigla = "";
			if (!nome.equals(""))
				sigla = nome.substring(0, 1);
			if (!cognome.equals(""))
				sigla = sigla + cognome.substring(0, 1);
			iniziali.setText(sigla);
			iniziali.setTextColor(Color.WHITE);
		} else {
			iniziali.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(url, image, options);
		}
		return v;
	}

	/** Riga di un contatto (scheda_espositore_cella_link): l'icona del tipo e il valore. */
	static View rigaLink(LayoutInflater inflater, String tipo, String valore) {
		View v = inflater.inflate(R.layout.scheda_espositore_cella_link, null);
		// The website icon is the default, so web, geo and any type not listed below get it.
		// Cellulare and telefono share the phone icon.
		int icona = R.drawable.website;
		if (tipo.equals("cellulare") || tipo.equals("telefono"))
			icona = R.drawable.phone;
		if (tipo.equals("mail"))
			icona = R.drawable.mail;
		if (tipo.equals("tw"))
			icona = R.drawable.twitter;
		if (tipo.equals("fb"))
			icona = R.drawable.facebook;
		if (tipo.equals("linkedin"))
			icona = R.drawable.linkedin;
		if (tipo.equals("google"))
			icona = R.drawable.google;
		((ImageView) v.findViewById(R.id.imageView1)).setImageResource(icona);
		((TextView) v.findViewById(R.id.link)).setText(valore);
		return v;
	}

	/** Tocco su un contatto: i telefoni si compongono, la mail si scrive, il resto si apre nel browser. */
	static void apriLink(Context ctx, String tipo, String valore) {
		Intent intent;
		// Phone types open the dialer and mail opens a compose screen for the address; every other
		// value is parsed as a URI and opened with ACTION_VIEW.
		if (tipo.equals("cellulare") || tipo.equals("telefono"))
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + valore));
		else if (tipo.equals("mail"))
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + valore));
		else
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(valore));
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, valore, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adapter over listaCelle. Every getView call inflates a fresh view and ignores convertView.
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
			if (tipo.equals("persona")) {
				v = rigaPersona(mInflater, relatore.getUrl(), relatore.getName(), relatore.getSurname(), relatore.getRuoloazienda(),
						relatore.getNomeazienda(), relatore.getCitta(), relatore.getPaese(), options);
			} else if (tipo.equals("info")) {
				v = mInflater.inflate(R.layout.scheda_relatore_cella_info, null);
				TextView info = (TextView) v.findViewById(R.id.info);
				info.setAutoLinkMask(Linkify.ALL);
				info.setText(c.getStringUrl());
			} else if (tipo.equals("titolo")) {
				v = mInflater.inflate(R.layout.separator_list_item, null);
				TextView titolo = (TextView) v.findViewById(R.id.description);
				titolo.setText(c.getStringUrl());
				// The static context is the application object, cast to GlobalClass to read the
				// event colour.
				GlobalClass vc = (GlobalClass) context;
				titolo.setTextColor(Color.rgb(vc.getR(), vc.getG(), vc.getB()));
			} else if (tipo.equals("cellarelazione")) {
				RelazioneProgramma rel = c.getRelazioneProgramma();
				v = mInflater.inflate(R.layout.scheda_sessione_cella_relazione, null);
				((TextView) v.findViewById(R.id.description)).setText(rel.getTitle());
				((TextView) v.findViewById(R.id.nome_rel)).setText(rel.getDescluogo());
				((TextView) v.findViewById(R.id.room)).setText(rel.getData());
				((TextView) v.findViewById(R.id.orario)).setText(rel.getOrario());
			} else if (tipo.equals("file")) {
				GoGoFile file = c.getFile();
				v = mInflater.inflate(R.layout.cella_file, null);
				((TextView) v.findViewById(R.id.orario)).setText(file.getLabel().equals("") ? file.getName() : file.getLabel());
				((TextView) v.findViewById(R.id.location)).setText(file.getType());
			} else {
				v = rigaLink(mInflater, tipo, c.getStringUrl());
			}
			return v;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CellaTabella c = listaCelle.get(position);
		String tipo = c.getTipoCella();
		// Header, text and section-title rows have no action.
		if (tipo.equals("persona") || tipo.equals("info") || tipo.equals("titolo"))
			return;
		if (tipo.equals("cellarelazione")) {
			// A fresh cell carries only the talk, so SchedaRelazione gets it under "relazione"
			// with nothing else from this screen.
			CellaTabella cella3 = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
			cella3.setRelazioneProgramma(c.getRelazioneProgramma());
			cnlIntent = new Intent(getBaseContext(), SchedaRelazione.class);
			cnlIntent.putExtra("relazione", cella3);
			startActivityForResult(cnlIntent, 0);
		} else if (tipo.equals("file")) {
			// OpenFile receives a new cell holding only the GoGoFile, under the "file" extra.
			CellaTabella cella3 = new CellaTabella();
			cella3.setFile(c.getFile());
			cnlIntent = new Intent(getBaseContext(), OpenFile.class);
			cnlIntent.putExtra("file", cella3);
			startActivityForResult(cnlIntent, 0);
		} else {
			// The remaining types are contacts, handled by apriLink.
			apriLink(this, tipo, c.getStringUrl());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
