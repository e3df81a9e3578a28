/*
 * Shows one news item passed as the "news" extra. The action bar takes the event colour from
 * GlobalClass, then the image, title, author and date fill the schedanews layout.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrovia.parser.News.News;

/**
 * Scheda di una news (extra "news"): immagine, titolo, autore e data. ElencoNews ne prepara
 * l'Intent ma apre la pagina web della news (WebPosts). La freccia in alto torna indietro.
 */
public class SchedaNews extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass globalclass = (GlobalClass) getApplicationContext();
		// The colour comes from GlobalClass's integer channels rather than parsed configuration
		// strings, so no configuration check is needed here.
		int colore = Color.rgb(globalclass.getR(), globalclass.getG(), globalclass.getB());
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { colore, colore }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		setContentView(R.layout.schedanews);
		News news = (News) getIntent().getSerializableExtra("news");
		// Without a news extra the layout stays unfilled apart from the styled bar.
		if (news == null)
			return;
		// An empty image URL skips the loader, so the logo view keeps what the layout gives it.
		if (!news.getImage().equals(""))
			ImageLoader.getInstance().displayImage(news.getImage(), (ImageView) findViewById(R.id.logo));
		((TextView) findViewById(R.id.title)).setText(news.getTitle());
		((TextView) findViewById(R.id.autore)).setText(news.getAuthor());
		((TextView) findViewById(R.id.data)).setText(news.getDate_text());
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
