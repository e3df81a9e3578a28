/*
 * Turns a news list into pager pages built on demand: instantiateItem inflates a page, fills it
 * from listaNews at that position and adds it to the container, and destroyItem removes it again.
 * The page count comes from totale, not from the list size, so the caller must pass a totale no
 * larger than listaNews.size().
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrovia.parser.News.News;

import java.util.List;

/**
 * Pager delle news della Home: una pagina (cella_news) per ciascuna delle prime "totale" news,
 * con immagine, titolo, categoria, autore e data; la copertina ("cover") mostra solo l'immagine.
 * Il tocco su una news apre l'elenco delle news (MainActivity, "prossimavista" 30).
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	/**
	 * Number of pages; getCount returns it unchanged.
	 */
	int totale;
	List<News> listaNews;
	Activity activity;
	ViewPager viewPager;
	/**
	 * Loading, empty URL and failure all show the cell background colour, and images are cached in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.sfondo_cella)
			.showImageForEmptyUri(R.color.sfondo_cella)
			.showImageOnFail(R.color.sfondo_cella)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public ViewPagerAdapter(Context context, int totale, List<News> listaNews, Activity activity, ViewPager viewPager) {
		this.context = context;
		this.totale = totale;
		this.listaNews = listaNews;
		this.activity = activity;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		return totale;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the inflated view itself, so an
		// identity check pairs them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the page is added to the container explicitly further
		// down.
		View pagina = inflater.inflate(R.layout.cella_news, container, false);
		News news = listaNews.get(position);
		ImageLoader.getInstance().displayImage(news.getImage(), (ImageView) pagina.findViewById(R.id.logo), options);
		TextView titolo = (TextView) pagina.findViewById(R.id.title);
		TextView categoria = (TextView) pagina.findViewById(R.id.category);
		TextView autore = (TextView) pagina.findViewById(R.id.autore);
		TextView data = (TextView) pagina.findViewById(R.id.data);
		// A news titled exactly "cover" shows only its image. The text fields and the filter
		// overlay are made INVISIBLE, so they keep their space, and no click listener is set.
		if (news.getTitle().equals("cover")) {
			titolo.setVisibility(View.INVISIBLE);
			categoria.setVisibility(View.INVISIBLE);
			autore.setVisibility(View.INVISIBLE);
			data.setVisibility(View.INVISIBLE);
			pagina.findViewById(R.id.filtro).setVisibility(View.INVISIBLE);
		} else {
			titolo.setText(news.getTitle());
			categoria.setText(news.getCategory_name());
			autore.setText(news.getAuthor());
			data.setText(news.getDate_text());
			pagina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every regular page opens the same news list screen, not the tapped item.
					Intent in = new Intent(activity.getBaseContext(), MainActivity.class);
					in.putExtra("prossimavista", "30");
					activity.startActivityForResult(in, 0);
				}
			});
		}
		container.addView(pagina);
		return pagina;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
