/*
 * Edits a private note attached to one session or one talk, and keeps all notes of the event in a
 * single serialized list. onCreate picks the title according to the "type" extra, loads the list
 * with leggiNote, and pre-fills the editor with any note that stessoElemento matches. On Save the
 * list is read again and every matching note removed. The new text is appended unless blank, and
 * the whole list is written back, so each element keeps at most one note.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.parser.config.Configurazione;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nota personale su una sessione ("type" "s", la cella ha la SessioneSala) o su una relazione
 * ("type" "r", la cella ha la RelazioneProgramma); extra "nota". Mostra il titolo e la nota gia'
 * scritta, e "Save" la salva nel file "note"+codNumEvento (List<Nota>) che legge Preferiti: la
 * nota precedente dello stesso elemento e' sostituita, un testo vuoto la cancella.
 */
public class SchedaNota extends Activity {

	CellaTabella cella = null;
	String type;
	EditText testo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedanota);
		GlobalClass appState = (GlobalClass) getApplicationContext();
		Configurazione conf = appState.getConfigurazione();
		if (conf != null) {
			int r = Integer.parseInt(conf.getR());
			int g = Integer.parseInt(conf.getG());
			int b = Integer.parseInt(conf.getB());
			getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(r, g, b), Color.rgb(r, g, b) }));
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		cella = (CellaTabella) getIntent().getSerializableExtra("nota");
		// Any value other than "s" is treated as a talk, so the cell must then carry a
		// RelazioneProgramma.
		type = (String) getIntent().getSerializableExtra("type");
		String titolo;
		if (type.equals("s"))
			titolo = cella.getSessioneSala().getTitle();
		else
			titolo = cella.getRelazioneProgramma().getTitle();
		((TextView) findViewById(R.id.titolo)).setText(titolo);
		testo = (EditText) findViewById(R.id.testo);
		testo.setHint("Write your note");

		List<Nota> note = leggiNote();
		// If several stored notes match, the loop leaves the last one in the editor.
		for (int i = 0; i < note.size(); i++)
			if (stessoElemento(note.get(i)))
				testo.setText(note.get(i).getTesto());

		Button salva = (Button) findViewById(R.id.salva);
		salva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read again at save time instead of reusing the copy from onCreate,
				// so the write starts from what is currently stored.
				List<Nota> note = leggiNote();
				// Removal walks backward, so deleting index i does not shift the entries still to
				// be checked; duplicates are removed too.
				for (int i = note.size() - 1; i >= 0; i--)
					if (stessoElemento(note.get(i)))
						note.remove(i);
				String scritto = testo.getText().toString();
				// Whitespace-only text is not stored, so saving an empty editor deletes the note.
				// The stored text itself is kept untrimmed.
				if (!scritto.trim().equals(""))
					note.add(new Nota(cella, scritto));
				try {
					// An IOException here is only logged; execution goes on to the toast and
					// finish.
					InternalStorage.writeObject(getApplicationContext(), "note" + ((GlobalClass) getApplicationContext()).getCodNumEvento(), note);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(SchedaNota.this, "Note saved", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	List<Nota> leggiNote() {
		List<Nota> note = null;
		try {
			note = (List<Nota>) InternalStorage.readObject(getApplicationContext(), "note" + ((GlobalClass) getApplicationContext()).getCodNumEvento());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// A missing or unreadable file yields a new empty list, so callers can add and remove
		// without null checks.
		return note == null ? new ArrayList<Nota>() : note;
	}

	/** Una nota e' di questo elemento se ha lo stesso codice della sessione o della relazione. */
	boolean stessoElemento(Nota nota) {
		CellaTabella c = nota.getCella();
		if (type.equals("s"))
			return c.getSessioneSala() != null && c.getSessioneSala().getCodsessgogo().equals(cella.getSessioneSala().getCodsessgogo());
		// For talks, any note that has a session is excluded first, so a cell holding both objects
		// never counts as a talk note.
		return c.getSessioneSala() == null && c.getRelazioneProgramma() != null
				&& c.getRelazioneProgramma().getCodrelazgogo().equals(cella.getRelazioneProgramma().getCodrelazgogo());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
