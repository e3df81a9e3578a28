/*
 * Shows a place's name, address and coordinates, read from the serialized "mappa" extra. The
 * button passes the point as a geo: URI to any installed map application.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.parser.mappe.Place;

import info.parser.config.Configurazione;

/**
 * Mappa geografica di un luogo (Place con typemap diverso da "f"): extra "mappa". Mostra nome,
 * indirizzo e coordinate; "Open map" apre il punto (geo:lat,long) nell'app delle mappe del telefono.
 */
public class DetailMappaGeo extends Activity {

	/**
	 * Set once in onCreate and then read by the button handler.
	 */
	Place luogo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailmappageo);
		luogo = (Place) getIntent().getSerializableExtra("mappa");
		Configurazione conf = ((GlobalClass) getApplicationContext()).getConfigurazione();
		// Without a configuration the action bar keeps its default look. R, G and B are strings,
		// so each is parsed to an int with Integer.parseInt.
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

		((TextView) findViewById(R.id.titolo)).setText(luogo.getNome());
		((TextView) findViewById(R.id.indirizzo)).setText(luogo.getIndirizzo() + "\n" + luogo.getLatitudine() + ", " + luogo.getLongitudine());
		findViewById(R.id.apri).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The point is written as "lat,long" with no space, for example "45.1,9.2".
				String punto = luogo.getLatitudine() + "," + luogo.getLongitudine();
				// The q parameter repeats the point and adds the encoded name as a label. For
				// example, the name "Hall A" gives geo:45.1,9.2?q=45.1,9.2(Hall%20A).
				Uri uri = Uri.parse("geo:" + punto + "?q=" + punto + "(" + Uri.encode(luogo.getNome()) + ")");
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DetailMappaGeo.this, "No map application", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
