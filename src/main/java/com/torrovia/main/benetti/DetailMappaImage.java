/*
 * Shows the image map of a place, taken from the serialized "mappa" extra, using Universal Image
 * Loader. The action bar uses the event colour and shows the place name as its title.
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
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.torrovia.parser.mappe.Place;

import info.parser.config.Configurazione;

/**
 * Mappa a immagine di un luogo (Place con typemap "f", o la pianta di uno stand): extra "mappa".
 * Mostra a tutta larghezza l'immagine di getPathmap(); il titolo e' il nome del luogo.
 */
public class DetailMappaImage extends Activity {

	Place luogo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailmappaimage);
		luogo = (Place) getIntent().getSerializableExtra("mappa");
		Configurazione conf = ((GlobalClass) getApplicationContext()).getConfigurazione();
		// The colour applies only when a configuration is loaded. R, G and B are stored as strings
		// and parsed here.
		if (conf != null) {
			int r = Integer.parseInt(conf.getR());
			int g = Integer.parseInt(conf.getG());
			int b = Integer.parseInt(conf.getB());
			getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(r, g, b), Color.rgb(r, g, b) }));
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// An empty place name falls back to "Back" as the title.
		Spannable text = new SpannableString(luogo.getNome().equals("") ? "Back" : luogo.getNome());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		// The placeholder drawable is shown while the image loads, for an empty URI and on
		// failure. The image is cached in memory and on disk, so a repeat visit can show it
		// without the network.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The image URL comes from getPathmap() and is loaded into imageView1 asynchronously.
		ImageLoader.getInstance().displayImage(luogo.getPathmap(), (ImageView) findViewById(R.id.imageView1), options);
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
