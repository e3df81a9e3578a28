/*
 * Reads the CellaTabella passed as the "abstract" extra and fills the five text views from its
 * Abstract. One colour, derived from the event configuration, paints both the action bar and the
 * code.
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
import android.widget.TextView;

import com.torrovia.parser.abstracts.Abstract;

/**
 * Scheda di un abstract, aperta dall'elenco Abstracts: l'extra "abstract" e' una CellaTabella con
 * getSingleabstract(); mostra codice (nel colore dell'evento), titolo, autori, categoria e testo.
 * La freccia in alto torna indietro.
 */
public class SchedaAbstract extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass globalclass = (GlobalClass) getApplicationContext();
		// Computed once from GlobalClass R, G and B, each 0 when the configuration gave no number.
		// For example, 200, 30, 30 paints both the action bar and the code in the same red.
		int colore = Color.rgb(globalclass.getR(), globalclass.getG(), globalclass.getB());
		// Both gradient ends are the same colour, so the bar is flat.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// A white "Back" title stays readable over the coloured bar next to the up arrow.
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.schedaabstract);
		// Without this extra, cella is null and the next line throws.
		CellaTabella cella = (CellaTabella) getIntent().getSerializableExtra("abstract");
		Abstract abs = cella.getSingleabstract();
		TextView codice = (TextView) findViewById(R.id.orario);
		codice.setText(abs.getCode());
		codice.setTextColor(colore);
		((TextView) findViewById(R.id.title)).setText(abs.getTitle());
		((TextView) findViewById(R.id.nome_rel)).setText(abs.getAuthors());
		((TextView) findViewById(R.id.category)).setText(abs.getCategory());
		((TextView) findViewById(R.id.description)).setText(abs.getDescription());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow goes through onBackPressed, so it leaves the screen exactly as the system
		// Back key does; other items get the default handling.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
