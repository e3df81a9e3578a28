package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Modifica di un solo campo del profilo o del biglietto da visita: extra "field" (la chiave, o
 * l'etichetta di un campo aggiuntivo), "messaggio" (il valore attuale) e "addit" ("additional"
 * per un campo aggiuntivo). "Save" restituisce "additional" ("1" con il valore in "data" per un
 * campo aggiuntivo, altrimenti "0" con il valore sotto la chiave "field"); indietro non
 * restituisce niente.
 */
public class EditFieldProfile extends Activity {

	String field;
	String addit;
	EditText testo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedanota);
		GlobalClass app = (GlobalClass) getApplicationContext();
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { Color.rgb(app.getR(), app.getG(), app.getB()), Color.rgb(app.getR(), app.getG(), app.getB()) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		field = getIntent().getStringExtra("field");
		addit = getIntent().getStringExtra("addit");
		((TextView) findViewById(R.id.titolo)).setText(field);
		testo = (EditText) findViewById(R.id.testo);
		testo.setText(getIntent().getStringExtra("messaggio"));

		Button salva = (Button) findViewById(R.id.salva);
		salva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				if ("additional".equals(addit)) {
					data.putExtra("additional", "1");
					data.putExtra("data", testo.getText().toString());
				} else {
					data.putExtra("additional", "0");
					data.putExtra(field, testo.getText().toString());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
