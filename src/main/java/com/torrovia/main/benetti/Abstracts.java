/*
 * Loads a serialized list of categories with their abstracts from the app's files directory,
 * flattens it into one list of category headers and abstracts, and shows it through an adapter
 * with two row types. onCreateView checks connectivity, shows a progress dialog and starts
 * FillDataTask; the task fills listaEspositori in the background, and onPostExecute builds the
 * adapter and dismisses the dialog. Each search-box change rebuilds listaFiltrata from
 * listaEspositori, inserting a category-name string before each run of matches. Tapping an
 * abstract row starts SchedaAbstract with that abstract, and onResume may run CheckUpdate when a
 * network is active.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.parser.abstracts.Abstract;
import com.torrovia.parser.abstracts.AbstractParser;
import com.torrovia.parser.abstracts.Category;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class Abstracts extends ListFragment implements AdapterView.OnItemClickListener {

	public Intent cnlIntent = null;

	Bundle bundle = null;

	private ProgressDialog dialog;
	/**
	 * Set from the active network's isConnectedOrConnecting in onCreateView and again in onResume;
	 * false when there is no active network at all.
	 */
	boolean onLine = false;

	private ImageButton btn_back;

	List<ListImageLoader> ListImageSponsor;

	GlobalClass configurazione = null;

	/**
	 * Flat list built by FillDataTask: each Category object followed by that category's Abstract
	 * objects, in file order; the search filter scans it and skips the Category entries.
	 */
	List listaEspositori = new ArrayList();
	List<Category> listaEspositorid = new ArrayList<Category>();

	List listaConfig = null;

	/**
	 * Rows currently shown, position for position with the adapter, and indexed by
	 * onListItemClick; header entries are Category objects after loading and category-name Strings
	 * after a search.
	 */
	List listaFiltrata = null;
	List<Abstract> listaFiltrata2 = new ArrayList<Abstract>();
	private AbstractAdapter adapter;

	/**
	 * Application context set in onCreateView before FillDataTask starts; both the task and
	 * onResume read it, so it must be set before either runs.
	 */
	Context context = null;

	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;

	private EditText filterText = null;
	int titlebarheight;
	int stabarheight;
	int navbarheight;
	int widthscreen;
	int heightscreen;


	@Override
	public void onResume() {
		super.onResume();

		GlobalClass applicationContext = (GlobalClass) getActivity()
				.getApplicationContext();

		if (applicationContext.getConfigurazione() != null) {

			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null
					&& (networkInfo.isConnectedOrConnecting())) {
				onLine = true;
			} else {
				onLine = false;
			}

			// The update check runs only when getAskU is set and a network is active; if the read
			// fails, ret stays null and CheckUpdate still receives it.
			if (applicationContext.getAskU() && onLine) {

				String ret = null;
				try {

					String esquadri1 = applicationContext.getCodNumEvento();

					// The cached value is keyed by event code, so event code 12 reads the object
					// stored as localprog12.
					ret = (String) InternalStorage.readObject(context,
							"localprog" + esquadri1);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				new CheckUpdate(context, onLine, getFragmentManager(), ret,
						getActivity()).CheckVal();

			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		GlobalClass applicationContext = (GlobalClass) getActivity()
				.getApplicationContext();
		applicationContext.getConfigurazione();

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.attendees, container, false);

		configurazione = (GlobalClass) getActivity()
				.getApplicationContext();

		// When the application object is null the user is sent to MainActivity with prossimavista
		// 0 and no list is built.
		if (configurazione == null) {
			Context context = getActivity().getBaseContext();
			Intent cnlIntent = new Intent(context, MainActivity.class);
			cnlIntent.putExtra("prossimavista", "0");
			startActivityForResult(cnlIntent, 0);

		} else {

			BottoniBassi testing = new BottoniBassi();
			testing.creaBottoniBassi(view, getResources(), getActivity());

			// Must be assigned before fillData.execute below, because doInBackground casts this
			// field to GlobalClass to get the event code.
			context = getActivity().getApplicationContext();

			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null
					&& (networkInfo.isConnectedOrConnecting())) {
				onLine = true;
			} else {
				onLine = false;
			}

			// The dialog stays up until FillDataTask.onPostExecute dismisses it.
			dialog = ProgressDialog.show(getActivity(), "Loading...",
					"Please wait...", true);

			FillDataTask fillData = new FillDataTask();
			fillData.execute();

			EditText searchBox = (EditText) view.findViewById(R.id.searchbox);
			searchBox.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String posizione = "";

					if (!s.equals("")) {

						// fields are compared in lower case, so the query is too
						String query = s.toString().toLowerCase();

						// The match list is rebuilt from scratch out of listaEspositori on every
						// change, so a later search never sees the result of an earlier one.
						listaFiltrata2 = new ArrayList<Abstract>();
						listaFiltrata2.clear();

						for (int i = 0; i < listaEspositori.size(); i++) {
							Object currAbstract = listaEspositori.get(i);

							if (currAbstract instanceof Abstract) {
								Abstract currentabstract = (Abstract) currAbstract;

								// The non-short-circuit | evaluates all five fields of every
								// abstract, so each field must be non-null; a match in any one
								// field keeps the abstract.
								if (currentabstract.getTitle().toLowerCase()
										.contains(query)
										| currentabstract.getAuthors()
												.toLowerCase().contains(query)
										| currentabstract.getCategory()
												.toLowerCase().contains(query)
										| currentabstract.getCode()
												.toLowerCase().contains(query)
										| currentabstract.getDescription()
												.toLowerCase().contains(query)) {
									listaFiltrata2.add(currentabstract);
								}
							}
						}

						// Matches keep their listaEspositori order, which groups them by category,
						// so a separator goes in once at the start and again whenever the category
						// changes: matches in categories A, A, B give A, abs, abs, B, abs. With no
						// matches the list holds a single empty-string separator.
						listaFiltrata = new ArrayList();
						List<Abstract> listaFiltrata3 = listaFiltrata2;
						listaFiltrata.clear();

						if (listaFiltrata3.size() > 0)
							posizione = listaFiltrata3.get(0).getCategory();

						listaFiltrata.add(posizione);

						// insert a category separator whenever the category changes
						for (Abstract entry : listaFiltrata3) {

							if (entry.getCategory().equals(posizione)) {
								listaFiltrata.add(entry);
							} else {
								posizione = entry.getCategory();
								listaFiltrata.add(posizione);
								listaFiltrata.add(entry);
							}
						}

						// The adapter constructor ignores its argument and takes its inflater from
						// getActivity(), so null is accepted here.
						adapter = new AbstractAdapter(null);

						for (int i = 0; i < listaFiltrata.size(); i++) {
							Object currentobj = listaFiltrata.get(i);

							if (currentobj instanceof Abstract) {
								Abstract currentabstract = (Abstract) currentobj;
								adapter.addItem(currentabstract);
							} else {
								String categoria = (String) currentobj;
								adapter.addSeparatorItem(categoria);
							}
						}

						setListAdapter(adapter);
						adapter.notifyDataSetChanged();

					}

				}

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

			});

		}

		GlobalClass configurazione = (GlobalClass) getActivity()
				.getApplicationContext();

		return view;
	}

	// Fetch Data Task
	class FillDataTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... args) {

			AbstractParser parser = new AbstractParser();

			String esquadri = ((GlobalClass) context).getCodNumEvento();

			// The data file is named abstract followed by the event code, inside the app's files
			// directory.
			File mFile = new File(context.getFilesDir(), "abstract"
					+ esquadri);

			// Each opening step runs only if the one before it succeeded, so a missing or
			// unreadable file leaves listaEspositorid as its initial empty list and the list gets
			// no rows.
			FileInputStream f_in = null;
			try {
				f_in = new FileInputStream(mFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			ObjectInputStream obj_in = null;
			try {
				if (f_in != null)
					obj_in = new ObjectInputStream(f_in);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				try {
					if (obj_in != null)
						listaEspositorid = (List<Category>) obj_in.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			// flatten categories and their abstracts into one list
			for (int i = 0; i < listaEspositorid.size(); i++) {

				// Categories X with two abstracts and Y with one flatten to X, a1, a2, Y, a3.
				Category posizione = listaEspositorid.get(i);
				listaEspositori.add(posizione);

				for (int a = 0; a < listaEspositorid.get(i).getAbstracts()
						.size(); a++) {
					Abstract programma = (Abstract) listaEspositorid.get(i).getAbstracts()
							.get(a);
					listaEspositori.add(programma);
				}
			}

			// The shown rows start as a full copy; listaEspositori itself is never changed by the
			// search filter, so every search starts from the complete list.
			listaFiltrata = new ArrayList(listaEspositori);

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {

			// When the fragment is no longer attached there is no activity to build the adapter
			// from, so the result is dropped.
			if (getActivity() == null) {
				return;
			}

			AbstractAdapter adapter = new AbstractAdapter(getActivity()
					.getBaseContext());

			for (int i = 0; i < listaFiltrata.size(); i++) {

				Object currentabstract = listaFiltrata.get(i);

				if (currentabstract instanceof Abstract) {

					Abstract currentabstract2 = (Abstract) currentabstract;
					adapter.addItem(currentabstract2);

				} else {

					// Non-Abstract entries at this point are Category objects from the file, shown
					// by their title.
					Category categoria = (Category) currentabstract;
					adapter.addSeparatorItem(categoria.getTitle());

				}

			}

			setListAdapter(adapter);
			dialog.dismiss();

		}
	}

	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
		public TextView textView6;
		public ImageView bordocolorato;
		ImageView image;

	}

	/**
	 * Splits on any of the delimiter characters and drops empty tokens, so "1-17--3" with "-"
	 * gives 1, 17, 3; the size argument only sets the list's initial capacity.
	 */
	public static String[] SplitUsingTokenizer(String subject,
			String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return arrLis.toArray(new String[0]);

	}

	/**
	 * Holds rows in mData as Abstract objects or category-name Strings and records the index of
	 * every String row in mSeparatorsSet, so getItemViewType can tell them apart; rows must be
	 * added in display order.
	 */
	class AbstractAdapter extends BaseAdapter {

		DisplayImageOptions optionsspo;

		ImageLoadingListener caricaImageRelListener = new CaricaImmagineSponsor();

		protected ImageLoader imageLoader2 = ImageLoader.getInstance();

		private class CaricaImmagineSponsor extends SimpleImageLoadingListener {

			final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

		}

		private ArrayList mData = new ArrayList();
		private LayoutInflater mInflater;

		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		public AbstractAdapter(Context context) {

			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

		}

		public void addItem(final Abstract item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		/**
		 * The separator index is taken right after appending, so adding A, abs, abs, B records 0
		 * and 3.
		 */
		public void addSeparatorItem(final String item) {
			mData.add(item);
			// save separator position
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR
					: TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, matching the two layouts inflated in getView, so recycled item and header
			// views are never mixed.
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GlobalClass applicationContext = (GlobalClass) getActivity()
					.getApplicationContext();

			optionsspo = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.sfondo_cella)
					.showImageForEmptyUri(R.color.sfondo_cella)
					.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();

			int type = getItemViewType(position);

			ViewHolder holder = null;

			// rows are always inflated anew, convertView is not reused
			View v = convertView;
			v = null;
			System.out.println("getView " + position + " " + v
					+ " type = " + type);
			holder = new ViewHolder();

			// The first switch inflates the layout for the row type and finds its views, the
			// second fills them, so both must cover the same types.
			switch (type) {

			case TYPE_ITEM:
				Abstract currentrel = (Abstract) mData.get(position);
				v = mInflater.inflate(R.layout.abstract_cella_abstract, null);
				holder.textView = (TextView) v.findViewById(R.id.orario);
				holder.textView2 = (TextView) v.findViewById(R.id.description);
				holder.textView3 = (TextView) v.findViewById(R.id.nome_rel);

				break;
			case TYPE_SEPARATOR:
				v = mInflater
						.inflate(R.layout.abstract_cella_category, parent, false);

				holder.textView = (TextView) v.findViewById(R.id.title_session);
				holder.textView2 = (TextView) v.findViewById(R.id.textView1);
				holder.textView3 = (TextView) v.findViewById(R.id.orario);
				holder.textView5 = (TextView) v.findViewById(R.id.luogo);
				holder.bordocolorato = (ImageView) v
						.findViewById(R.id.sessionecolor);

				break;
			}
			v.setTag(holder);

			switch (type) {

			case TYPE_ITEM:
				Abstract currentrel = (Abstract) mData.get(position);

				// The typeface is loaded from assets each time a row is bound.
				Typeface myTypeFace = Typeface.createFromAsset(
						context.getAssets(), "font/Trebuchet MS.ttf");

				holder.textView.setTypeface(myTypeFace);
				holder.textView2.setTypeface(myTypeFace);
				holder.textView3.setTypeface(myTypeFace);

				// The code text takes the theme colour read from GlobalClass getR, getG and getB.
				holder.textView.setText(currentrel.getCode());
				holder.textView.setTextColor(Color.rgb(
						applicationContext.getR(),
						applicationContext.getG(),
						applicationContext.getB()));

				holder.textView2.setText(currentrel.getTitle());
				holder.textView3.setText(currentrel.getAuthors());

				break;
			case TYPE_SEPARATOR:
				String categoria = (String) mData.get(position);

				Typeface myTypeFace2 = Typeface.createFromAsset(
						context.getAssets(), "font/Trebuchet MS.ttf");

				holder.textView.setTypeface(myTypeFace2);
				// Only the title carries text on a header; the other fields are blanked and the
				// bordocolorato strip takes the theme colour.
				holder.textView2.setText("");
				holder.textView.setText(categoria);
				holder.textView3.setText("");

				holder.textView2.setTextColor(Color.rgb(
						applicationContext.getR(),
						applicationContext.getG(),
						applicationContext.getB()));

				holder.textView5.setText("");
				holder.bordocolorato.setBackgroundColor(Color
						.rgb(applicationContext.getR(),
								applicationContext.getG(),
								applicationContext.getB()));

				break;

			}

			return v;
		}

	}

	/**
	 * Lays out totbtn equal-width buttons along the bottom of R.id.layout, one per code in the
	 * dash-separated getCodiciBtn string, and gives the list a bottom margin equal to the button
	 * height so its rows stay above them.
	 */
	private void creaBottoniBassi(View view) {

		GlobalClass applicationContext = (GlobalClass) getActivity()
				.getApplicationContext();

		int r = applicationContext.getR();
		int g = applicationContext.getG();
		int b = applicationContext.getB();

		int navbarheight = applicationContext.getNavBarHeigth();
		int widthscreen = applicationContext.getAppWidth();
		int heightscreen = applicationContext.getAppHeigth();
		int stabarheight = applicationContext.getStatusBarHeigth();

		int totbtn = applicationContext.getTotBtn();

		int bottonex = 0;

		// Width 1080 with 4 buttons gives 270 each; height 1920 gives 1920*80/800 = 192. Integer
		// division, so totbtn must be at least 1 and the codes string must hold at least totbtn
		// tokens.
		int larghezzabtn = widthscreen / totbtn;
		int altezzabtn = (heightscreen * 80) / 800;

		for (int i = 0; i < totbtn; i++) {

			ListView list = (ListView) view.findViewById(android.R.id.list);

			ViewGroup.MarginLayoutParams mlp;
			ViewGroup.LayoutParams param = list.getLayoutParams();
			mlp = (ViewGroup.MarginLayoutParams) param;
			mlp.setMargins(0, 0, 0, altezzabtn);

			ImageButton newButton1 = new ImageButton(getActivity());

			String[] parti = SplitUsingTokenizer(applicationContext
					.getConfigurazione().getCodiciBtn(), "-");

			String codice = parti[i];

			// Code 17 gets a white icon on the theme colour; every other code gets a grey icon on
			// dark grey.
			if (codice.equals("17")) {

				String nomeimg = "icona" + codice;
				// The icon is looked up by the name icona plus the code; getIdentifier returns 0
				// when no such drawable exists.
				int resID = getResources().getIdentifier(
						getActivity().getPackageName() + ":drawable/"
								+ nomeimg, null, null);
				newButton1.setColorFilter(Color.argb(255, 255, 255, 255));
				newButton1.setImageResource(resID);

				GradientDrawable drawable = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
								Color.rgb(r, g, b), Color.rgb(r, g, b) });
				drawable.setStroke(1, Color.rgb(r, g, b));
				newButton1.setBackgroundDrawable(drawable);

			} else {

				String nomeimg = "icona" + codice;
				int resID = getResources().getIdentifier(
						getActivity().getPackageName() + ":drawable/"
								+ nomeimg, null, null);

				newButton1.setColorFilter(Color.argb(255, 190, 190, 190));
				newButton1.setImageResource(resID);

				GradientDrawable drawable = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
								Color.rgb(37, 39, 42),
								Color.rgb(37, 39, 42) });
				drawable.setStroke(1, Color.rgb(37, 39, 42));
				newButton1.setBackgroundDrawable(drawable);

			}

			RelativeLayout.LayoutParams newButton1Param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			newButton1Param.addRule(RelativeLayout.ALIGN_BOTTOM);
			newButton1Param.leftMargin = bottonex;
			// leftMargin grows by one button width per pass, so the buttons sit side by side from
			// the left edge.
			bottonex = bottonex + larghezzabtn;

			 // Puts the button's top one button height above the usable bottom, after removing the
			 // nav bar and status bar heights; with 1920, 96, 48 and 192 that is 1584.
			 newButton1Param.topMargin = heightscreen-navbarheight-stabarheight-altezzabtn;

			newButton1Param.width = larghezzabtn;
			newButton1Param.height = altezzabtn;

			// The code stored as the tag is what the click listener forwards.
			newButton1.setTag(codice);

			newButton1.setOnClickListener(getOnClickDoSomething(newButton1));

			newButton1.setLayoutParams(newButton1Param);

			View linea = new View(getActivity());

			int row_views_id = R.id.layout;
			RelativeLayout rl = (RelativeLayout) view
					.findViewById(row_views_id);

			 rl.addView(newButton1);

		}

	}

	/**
	 * On click the button ends up with the theme colour, since the LTGRAY set just before is
	 * overwritten at once, and MainActivity starts with the button's code as prossimavista.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GlobalClass applicationContext = (GlobalClass) getActivity()
						.getApplicationContext();

				int r = applicationContext.getR();
				int g = applicationContext.getG();
				int b = applicationContext.getB();

				String type = (String) button.getTag();

				button.setBackgroundColor(Color.LTGRAY);

				button.setBackgroundColor(Color.rgb(r, g, b));

				System.out.println(type);

				Context context122 = getActivity().getBaseContext();
				Intent cnlIntent = new Intent(context122, MainActivity.class);
				cnlIntent.putExtra("prossimavista", type);
				startActivityForResult(cnlIntent, 0);

			}
		};
	}

	/**
	 * Position indexes listaFiltrata, so it must stay in step with the adapter's rows. Only
	 * Abstract rows act; header rows, whether String or Category, start nothing.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Object currobj = listaFiltrata.get(position);

		if (currobj instanceof String) {
			return;
		}

		if (currobj instanceof Abstract) {
			Abstract abs = (Abstract) currobj;

			// The CellaTabella is empty apart from the abstract, which it carries to
			// SchedaAbstract as the abstract extra.
			CellaTabella cella = new CellaTabella(0, null, null, null, null,
					null, null, null, null, null, null, null, null, null, abs,
					null, null, null);

			Context context11 = getActivity().getBaseContext();
			cnlIntent = new Intent(context11, SchedaAbstract.class);

			cella.setSingleabstract(abs);

			cnlIntent.putExtra("abstract", cella);
			startActivityForResult(cnlIntent, 0);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int psition,
							long arg3) {

	}

}
