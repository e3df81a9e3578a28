package com.torrovia.main.benetti;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.main.gogofiles.GoGoFile;

import java.util.ArrayList;
import java.util.List;

/**
 * I miei documenti dell'area personale: extra "files", la RelatoreBio del profilo, di cui mostra i
 * file (etichetta, o nome, e tipo); toccarne uno lo apre con OpenFile (extra "file").
 */
public class ElencoFiles extends ListActivity {

	List<GoGoFile> listaFiles = new ArrayList<GoGoFile>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedaattendee);
		GlobalClass app = (GlobalClass) getApplicationContext();
		getActionBar().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { Color.rgb(app.getR(), app.getG(), app.getB()), Color.rgb(app.getR(), app.getG(), app.getB()) }));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString("Back");
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getActionBar().setTitle(text);

		RelatoreBio relatoreBio = (RelatoreBio) getIntent().getSerializableExtra("files");
		if (relatoreBio != null && relatoreBio.getListarelazionifiles() != null)
			listaFiles = relatoreBio.getListarelazionifiles();
		setListAdapter(new FileAdapter());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CellaTabella aCellN = new CellaTabella();
		aCellN.setFile(listaFiles.get(position));
		Intent i = new Intent(getBaseContext(), OpenFile.class);
		i.putExtra("file", aCellN);
		startActivityForResult(i, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listaFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return listaFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(ElencoFiles.this).inflate(R.layout.cella_file, null);
			GoGoFile afile = listaFiles.get(position);
			((TextView) convertView.findViewById(R.id.orario)).setText(afile.getLabel().equals("") ? afile.getName() : afile.getLabel());
			((TextView) convertView.findViewById(R.id.location)).setText(afile.getType());
			return convertView;
		}
	}
}
