/*
 * Paints the action bar in the event colour, with a white "Back" title and an up arrow. It then
 * shows the "titolo" and "comunicazione" extras in two text views; a missing extra comes back as
 * null, which TextView shows as empty text.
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

/**
 * Comunicazione privata dell'area personale: extra "titolo" e "comunicazione" (il testo, la desc
 * del profilo), mostrati come sono.
 */
public class SchedaComunucazioni extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedacomunicazioni);
		GlobalClass app = (GlobalClass) getApplicationContext();
		// Both gradient ends use the same R, G and B, giving a flat bar; with no colour configured
		// this is black.
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { Color.rgb(app.getR(), app.getG(), app.getB()), Color.rgb(app.getR(), app.getG(), app.getB()) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The title text is white so it reads on the coloured bar.
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		((TextView) findViewById(R.id.titolo)).setText(getIntent().getStringExtra("titolo"));
		((TextView) findViewById(R.id.testo)).setText(getIntent().getStringExtra("comunicazione"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up simply finishes this activity, returning to whichever screen started it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
