/*
 * Shows a fixed menu of five attendee check-in and passage modes, with an optional bottom button
 * bar and an optional header image. onCreateView reads the configuration held by the GlobalClass
 * application object. If there is none, it hands off to MainActivity. Otherwise it builds the
 * bottom bar, records connectivity in onLine, shows a progress dialog and starts FillDataTask.
 * That task's onPostExecute fills listaFiltrata and a new ListAdapter with the same five Place
 * entries in the same order, then attaches the adapter and closes the dialog. onListItemClick maps
 * the tapped position back to a target activity, and the bottom bar buttons reopen MainActivity
 * with their button code.
 */
package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.mappe.Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.espositori.Espositore;
import info.parser.programmi.Giorno;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Row taps are handled through onListItemClick, which ListFragment calls for its own list.
 */
public class GuestListChoose extends ListFragment implements AdapterView.OnItemClickListener {

	private ListAdapter adapter;
	private ImageButton btn_back;
	private ProgressDialog dialog;
	private EditText filterText = null;

	int navbarheight, stabarheight, titlebarheight;

	// Variables to check screen sizes
	int widthscreen;
	int heightscreen;
	private ListView pLista;

	/**
	 * getView switches on these constants, but getItemViewType returns TYPE_ITEM and
	 * TYPE_SEPARATOR, so the two pairs must keep the same values, 0 and 1.
	 */
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	public Intent cnlIntent = null;
	Bundle bundle = null;
	/**
	 * Set in onCreateView from the active network state. caricaImmagine and the update check both
	 * require it to be true.
	 */
	boolean onLine = false;
	Place passPlace = null;
	/**
	 * Becomes true once a header image has loaded, after which caricaImmagine does nothing.
	 */
	boolean caricato = false;
	DisplayImageOptions options;
	ViewHolder holdersponsor = null;
	/**
	 * Read only by caricaImmagine, which loads no image while this is null or its URL is empty.
	 */
	Espositore espositore = null;
	GlobalClass configurazione = null;

	List<Giorno> listaGiorno = new ArrayList<Giorno>();
	List<Type> listaType = new ArrayList<Type>();
	List listaConfig = null;
	/**
	 * Filled by FillDataTask in the same order as the adapter rows, because onListItemClick looks
	 * entries up here by list position.
	 */
	List<Place> listaFiltrata = new ArrayList<Place>();
	/**
	 * Inflated in onCreateView and used later by FillDataTask and the image listener to find the
	 * list and the root RelativeLayout, so both of those must run after onCreateView.
	 */
	View rootView = null;
	List<Place> listaFiltrata2 = new ArrayList<Place>();
	/**
	 * Application context set in onCreateView. ListAdapter's field initialiser builds an ImageView
	 * from it and getView casts it to GlobalClass, so an adapter must only be created after this
	 * has been assigned.
	 */
	Context context = null;

	@Override
	public void onResume() {
		super.onResume();

		((GlobalClass) getActivity().getApplicationContext())
				.getConfigurazione();

	}

	@Override
	public void onStart() {
		super.onStart();

		((GlobalClass) getActivity().getApplicationContext())
				.getConfigurazione();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		configurazione = ((GlobalClass) getActivity().getApplicationContext());
		// The sfondo_cella colour stands in while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and a corner radius of 0 keeps them square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.sfondo_cella)
				.showImageForEmptyUri(R.color.sfondo_cella)
				.showImageOnFail(R.color.sfondo_cella).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		rootView = inflater.inflate(R.layout.locations, container, false);
		// Without a configuration the list is not built; MainActivity is opened with prossimavista
		// set to "0" instead.
		if (configurazione == null) {
			Context context = getActivity().getBaseContext();
			Intent settingsActivity = new Intent(context, MainActivity.class);
			settingsActivity.putExtra("prossimavista", "0");
			this.startActivityForResult(settingsActivity, 0);
		} else {
			GlobalClass gc = (GlobalClass) getActivity()
					.getApplicationContext();

			// The bottom bar is drawn only when at least one button is configured, and the drawing
			// is done by BottoniBassi, not by the private creaBottoniBassi below.
			if (gc.getTotBtn() > 0) {
				BottoniBassi bb = new BottoniBassi();
				bb.creaBottoniBassi(rootView, getResources(), getActivity());
			}

			context = getActivity().getApplicationContext();
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// A missing active network counts as offline, and a network that is still connecting
			// counts as online.
			boolean isConnected = activeNetwork != null
					&& activeNetwork.isConnectedOrConnecting();
			if (isConnected) {
				onLine = true;
			} else {
				onLine = false;
			}

			// The dialog is assigned before the task starts, because onPostExecute dismisses it.
			dialog = ProgressDialog.show(getActivity(), "Loading...",
					"Please wait...", true);

			new FillDataTask().execute();

			// Runs the update check only when the configuration asks for it and the device is
			// online. It passes the locally stored program, saved under "localprog" plus the event
			// code. If reading that fails, str stays null and CheckUpdate receives null.
			if (gc.getAskU() && onLine) {
				String str = null;
				try {
					String codiceNumEvento = gc.getCodNumEvento();
					str = (String) InternalStorage.readObject(context,
							"localprog" + codiceNumEvento);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				CheckUpdate cu = new CheckUpdate(context, onLine,
						getFragmentManager(), str, getActivity());
				cu.CheckVal();
			}
		}

		GlobalClass vg = ((GlobalClass) getActivity().getApplicationContext());

		return rootView;
	}

	/**
	 * Splits on any of the delimiter characters and drops empty tokens. For example, "1-5--3" with
	 * "-" gives {"1","5","3"}, and an empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer(String subject,
			String delimiters) {
		StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
		ArrayList<String> arrLis = new ArrayList<String>(subject.length());

		while (strTkn.hasMoreTokens())
			arrLis.add(strTkn.nextToken());

		return arrLis.toArray(new String[0]);
	}

	@SuppressWarnings("deprecation")
	private void creaBottoniBassi(View rootView) {

		GlobalClass gc = (GlobalClass) getActivity().getApplicationContext();
		int r = gc.getR();
		int g = gc.getG();
		int b = gc.getB();
		int navbarheight = gc.getNavBarHeigth();

		int appWidth = gc.getAppWidth();
		int appHeigth = gc.getAppHeigth();
		int height = ((appHeigth * 80) / 800);
		int maxHeight = gc.getStatusBarHeigth();
		int totBtn = gc.getTotBtn();
		int btnWidth = appWidth / totBtn;
		int posBtn = 0;

		for (int i = 0; i < totBtn; i++) {

			// Reserves the bar height below the list so no rows sit under the buttons. The same
			// margin is set on each pass.
			ListView list = (ListView) rootView.findViewById(android.R.id.list);
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) list
					.getLayoutParams();
			marginParams.setMargins(0, 0, 0, height);

			ImageButton btn = new ImageButton(getActivity());
			// The i-th "-"-separated code names this button. If there are fewer codes than totBtn,
			// the index throws ArrayIndexOutOfBoundsException.
			String btnS = SplitUsingTokenizer(gc.getConfigurazione().getCodiciBtn(), "-")[i];

			// Code "5" is drawn highlighted: a white icon on the configured RGB colour. Every
			// other code gets a grey icon on a dark background. The icon is the drawable named
			// "icona" plus the code, and getIdentifier yields 0 when no such drawable exists.
			if (btnS.equals("5")) {
				String drawable = "icona" + btnS;
				int imageResource = getResources().getIdentifier(
						getActivity().getPackageName() + ":drawable/"
								+ drawable, null, null);

				btn.setColorFilter(Color.argb(255, 255, 255, 255));
				btn.setImageResource(imageResource);
				GradientDrawable drawable2 = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
								Color.rgb(r, g, b), Color.rgb(r, g, b) });
				drawable2.setStroke(1, Color.rgb(r, g, b));
				btn.setBackgroundDrawable(drawable2);

			} else {
				String drawable = "icona" + btnS;
				int imageResource = getResources().getIdentifier(
						getActivity().getPackageName() + ":drawable/"
								+ drawable, null, null);
				btn.setColorFilter(Color.argb(255, 190, 190, 190));
				btn.setImageResource(imageResource);
				GradientDrawable drawable2 = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
								Color.rgb(37, 39, 42), Color.rgb(37, 39, 42) });
				drawable2.setStroke(1, Color.rgb(37, 39, 42));

				btn.setBackgroundDrawable(drawable2);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_BOTTOM);
			params.leftMargin = posBtn;

			posBtn += btnWidth;
			// Places the button at the bottom of the usable area: the app height minus the
			// navigation bar, the status bar and the bar itself.
			params.topMargin = appHeigth - navbarheight - maxHeight - height;

			params.width = btnWidth;
			params.height = height;
			// The click listener reads the code back from this tag.
			btn.setTag(btnS);
			btn.setOnClickListener(getOnClickDoSomething(btn));
			btn.setLayoutParams(params);
			View view = new View(getActivity());

			RelativeLayout hrelative;
			hrelative = (RelativeLayout) rootView.findViewById(R.id.layout);
			hrelative.addView(btn);

		}
	}

	/**
	 * Paints the button in the configured colour, then opens MainActivity with prossimavista set
	 * to the button's tag code. The LTGRAY background is replaced immediately by the second
	 * setBackgroundColor.
	 */
	View.OnClickListener getOnClickDoSomething(final ImageButton button) {
		return new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				GlobalClass gc = (GlobalClass) getActivity()
						.getApplicationContext();
				int r = gc.getR();
				int g = gc.getG();
				int b = gc.getB();

				String tb = (String) button.getTag();
				button.setBackgroundColor(Color.LTGRAY);

				button.setBackgroundColor(Color.rgb(r, g, b));

				System.out.println(tb);
				Context context = getActivity().getBaseContext();
				Intent settingsActivity = new Intent(context,
						MainActivity.class);
				settingsActivity.putExtra("prossimavista", tb);
				GuestListChoose.this
						.startActivityForResult(settingsActivity, 0);

			}
		};
	}

	/**
	 * Caches a row's views in its tag. Item rows use textView and textView2, while separator rows
	 * use textView only.
	 */
	public static class ViewHolder {
		public TextView textView;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public ImageView image1;
		public ImageView image2;

	}

	/**
	 * Holds a mixed list of Place rows and Type separators. mSeparatorsSet records the positions
	 * of the Type entries, and that set alone decides each row's view type and the cast used in
	 * getView.
	 */
	class ListAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private ArrayList mData = new ArrayList();
		ImageView imageView = new ImageView(context);
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		public ListAdapter(Context context) {
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Loads the espositore URL into the adapter's own imageView at most until one load
		 * succeeds. It needs the device online and a non-empty URL, and
		 * AnimateFirstDisplayListener then adds the bitmap to the layout.
		 */
		public void caricaImmagine() {

			if (caricato == false) {
				if (espositore != null && onLine == true
						&& espositore.getUrl().equals("") == false) {
					int height1 = ((configurazione.getAppHeigth() * 60) / 1136);
					Log.i("MyActivity", "caricaimmagine");
					imageLoader.displayImage(espositore.getUrl(), this.imageView,
							options, animateFirstListener);
				}
			}

		}

		/**
		 * Places are not entered in mSeparatorsSet, so they render as TYPE_ITEM.
		 */
		public void addItem(final Place item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void remove(int pos) {
			mData.remove(pos);
			mSeparatorsSet.add(mData.size() + 1);
			notifyDataSetChanged();
		}

		/**
		 * size minus 1 is the separator's own position; for example, after two items the separator
		 * lands at position 2.
		 */
		public void addSeparatorItem(final Type item) {
			mData.add(item);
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

		/**
		 * Because getViewTypeCount returns 2, a recycled convertView always comes from a row of
		 * the same type, so its tag holder has the fields that type needs.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			System.out.println("getView " + position + " " + convertView
					+ " type = " + type);
			ViewHolder holder = null;

			// A fresh view is inflated from the layout for its type, and its holder is stored as
			// the tag for later reuse.
			if (convertView == null) {

				holder = new ViewHolder();
				switch (type) {
				case ITEM_VIEW_TYPE_VIDEO:
					GlobalClass gc = (GlobalClass) context;

					convertView = mInflater.inflate(R.layout.guest_list_choose,
							null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.title);

					holder.textView2 = (TextView) convertView
							.findViewById(R.id.description);

					break;
				case ITEM_VIEW_TYPE_SEPARATOR:
					convertView = mInflater.inflate(
							R.layout.separator_list_item, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.description);

					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			switch (type) {
			case ITEM_VIEW_TYPE_VIDEO:
				// The cast to Place holds only because this position is not in mSeparatorsSet.
				Place video = (Place) mData.get(position);

				String titolo = video.getNome();
				holder.textView.setText(titolo);
				holder.textView.setTypeface(null, Typeface.BOLD);
				holder.textView2
						.setText(video.getDescrizione());

				break;

			case ITEM_VIEW_TYPE_SEPARATOR:

				// The separator shows the text from getTrad.
				Type tipo = (Type) mData.get(position);
				GlobalClass gc = (GlobalClass) getActivity()
						.getApplicationContext();
				Locale paese = getResources().getConfiguration().locale;
				String lingua = gc.getLanguage();
				
				String tra = "";
				if (lingua != null && lingua.equals("") == false)
					tra = lingua.substring(0, 2);
				String trad = tipo.getTrad();

				holder.textView.setText(trad);
				break;

			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Positions 0 to 4 follow FillDataTask's order. Check-in opens AttendeesLista, bookings opens
	 * GuestListSessionControlReservation, and the people counter opens GuestListLocation. Passages
	 * without bookings open GuestListSessionControl, and passages with bookings open
	 * GuestListSessionControlBooking. Each launch passes menuprec "home".
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Place place = listaFiltrata.get(position);
		if (position == 0) {

			cnlIntent = new Intent(context, AttendeesLista.class);
			cnlIntent.putExtra("menuprec", "home");

			this.startActivityForResult(cnlIntent, 0);
		}
		if (position == 1) {

			cnlIntent = new Intent(context, GuestListSessionControlReservation.class);
			cnlIntent.putExtra("menuprec", "home");

			this.startActivityForResult(cnlIntent, 0);
		}
		if (position == 2) {

			cnlIntent = new Intent(context, GuestListLocation.class);
			cnlIntent.putExtra("menuprec", "home");

			this.startActivityForResult(cnlIntent, 0);
		}
		
		if (position == 3) {

			cnlIntent = new Intent(context, GuestListSessionControl.class);
			cnlIntent.putExtra("menuprec", "home");

			this.startActivityForResult(cnlIntent, 0);
		}
		
		if (position == 4) {

			cnlIntent = new Intent(context, GuestListSessionControlBooking.class);
			cnlIntent.putExtra("menuprec", "home");

			this.startActivityForResult(cnlIntent, 0);
		}
	}

	/**
	 * The background step does no work. All list building happens on the UI thread in
	 * onPostExecute.
	 */
	class FillDataTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			return true;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Returns early if the fragment is no longer attached, because every later step needs
			// the activity.
			if (getActivity() == null) {
				return;
			}
			GlobalClass gc = (GlobalClass) getActivity()
					.getApplicationContext();

			AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

			Context context = getActivity().getBaseContext();
			ListAdapter adapter = new ListAdapter(context);

			// The five entries go into both listaFiltrata and the adapter in the same order, which
			// is the order onListItemClick relies on.
			Place place = new Place();
			String descrizione = "";
			String nome = "";

			descrizione = "Use this option if you want to control arrivals at your event and check in attendees.";
			nome = "1. Event Check-in";

			place.setNome(nome);
			place.setDescrizione(descrizione);

			listaFiltrata.add(place);
			adapter.addItem(place);

			Place place2 = new Place();
			descrizione = "Use this option if you want to check on bookings for a specific session.";
			nome = "2. Check Bookings ";
			place2.setNome(nome);
			place2.setDescrizione(descrizione);

			listaFiltrata.add(place2);
			adapter.addItem(place2);

			Place place3 = new Place();
			descrizione = "Use this option if you want to record passages to a specific location";
			nome = "3. People Counter IN - OUT";
			place3.setNome(nome);
			place3.setDescrizione(descrizione);

			listaFiltrata.add(place3);
			adapter.addItem(place3);

			Place place4 = new Place();
			descrizione = "Use this option if you want to record passages to a specific Session, but you do not need to be notified whether or not a participant has the right to enter";
			nome = "4. Passage Reader - no bookings";
			place4.setNome(nome);
			place4.setDescrizione(descrizione);
			
			listaFiltrata.add(place4);
			adapter.addItem(place4);
			
			Place place5 = new Place();
			descrizione = "Use this option if you want to record passages to a specific Session, and you need to be notified whether or not a participant has the right to enter";
			nome = "5. Passage Reader - with bookings";
			place5.setNome(nome);
			place5.setDescrizione(descrizione);
			
			listaFiltrata.add(place5);
			adapter.addItem(place5);

			int appHeigth = gc.getAppHeigth();
			// Bottom margin for the list; for example, appHeigth 1920 gives 1920*60/800 = 144.
			int height = ((appHeigth * 60) / 800);

			ListView list = (ListView) rootView.findViewById(android.R.id.list);
			pLista = list;

			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) pLista
					.getLayoutParams();
			marginParams.setMargins(0, 0, 0, height);
			// The adapter is attached first, then the dialog is closed, and only then is the
			// header image load started.
			setListAdapter(adapter);
			dialog.dismiss();
			adapter.caricaImmagine();
		}
	}

	/**
	 * Handles a finished image load by fading in the target view and recording the URI. It then
	 * adds a second ImageView holding the bitmap to the top of the root layout. That view spans
	 * the full app width and is (appHeigth*60/1136)+80 tall; for example, an appHeigth of 1136
	 * gives 60+80 = 140.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			// A null bitmap changes nothing, so caricato stays false and a later caricaImmagine
			// call loads again.
			if (loadedImage != null) {

				ImageView imageView = (ImageView) view;

				Log.i("MyActivity", "immaginecaricata");

				GlobalClass gc = (GlobalClass) getActivity()
						.getApplicationContext();
				int appHeigth = gc.getAppHeigth();
				int height = ((appHeigth * 80) / 800);
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// Setting this stops caricaImmagine from starting further loads.
				caricato = true;

				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
				ImageView imageX = new ImageView(context);

				int profiloHeigth = (configurazione.getAppHeigth() * 60) / 1136;

				imageX.setImageBitmap(loadedImage);
				GradientDrawable drawable2 = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
								Color.rgb(246, 242, 242),
								Color.rgb(246, 242, 242) });
				imageX.setBackgroundDrawable(drawable2);

				imageX.setAdjustViewBounds(true);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 0;

				params.topMargin = 0;

				params.addRule(RelativeLayout.ALIGN_BOTTOM);
				params.width = configurazione.getAppWidth();
				params.height = profiloHeigth + 80;

				imageX.setLayoutParams(params);
				View view2 = new View(getActivity());

				RelativeLayout hrelative;
				hrelative = (RelativeLayout) rootView
						.findViewById(R.id.layout);
				hrelative.addView(imageX);

				int imageHeight = loadedImage.getHeight();
				int imageWidth = loadedImage.getWidth();
				int scaledHeigth = Math
						.round(imageHeight
								* ((float) configurazione.getAppWidth() / imageWidth));

			}
		}
	}

}
