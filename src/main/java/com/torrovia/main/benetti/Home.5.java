package com.torrovia.main.benetti;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrovia.parser.News.News;
import com.google.android.gms.vision.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.SessioneSala;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mostra le pagine display
 */
public class Home extends ListFragment implements AdapterView.OnItemClickListener,
		MainActivity.OnBackPressedListener {
	
	
	
	int contbutton;
	int contdash;
	int totBtArray;
	int totBT;
	String cover;
	static Context context;
	boolean onLine = false;
	
	GlobalClass configurazione = null;
	Configurazione varglobal = null;
	
	List<ViewHolder> listaHolder = new ArrayList<ViewHolder>();
	List<String> listaMenu = new ArrayList<String>();
	List<News> listaNews = new ArrayList<News>();
	News coverNews = null;
	
	public Intent cnlIntent = null;
	
	String [] arraymenuD = {};
	
	ViewHolder holderB0;
	ViewHolder holderB1;
	ViewHolder holderB2;
	ViewHolder holderB3;
	ViewHolder holderSpazio;
	
	
	
	/**
	 * Holds the views of one inflated cell. Only the fields that the cell's layout uses are
	 * filled; the rest stay null.
	 */
	public static class ViewHolder {
		
		Frame frame;
		TextView DD;
		TextView HH;
		TextView MM;
		TextView SS;
		String type;
		Button button0;
		Button button1;
		Button button2;
		Button button3;
		ImageView icon0;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView sfondo0;
		ImageView sfondo1;
		ImageView sfondo2;
		ImageView sfondo3;
		ImageView imageheader;
		public TextView textView;
		public TextView textView2;
		public ViewPager viewPager;
		public TextView titolo;
		ImageView image;
		public TextView autore;
		public TextView data;
		public TextView categoria;
		ImageView filtro;
		ImageView opacita;
		ImageView opacita2;
		TextView titolo1;
		TextView titolo2;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	HomeAdapter adapter = null;
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();
	
	
	/**
	 * Builds one row of the home list for each entry of listaCelle. The row's layout comes from
	 * the cell's type string.
	 */
	class HomeAdapter extends BaseAdapter  {

		private LayoutInflater mInflater;
		/**
		 * The news and header images use this listener; the sponsor cells use the one below.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private ImageLoadingListener animateFirstListener3 = new CaricamentoSponsor();

		public HomeAdapter() {
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		
		/**
		 * The row count is the size of listaCelle, so adding or removing a cell changes the list
		 * length directly.
		 */
		public int getCount() {
			
			System.out.println("listaCelle*** " + listaCelle.toArray().length);
			
			return listaCelle.toArray().length;
					
		}

		/**
		 * Returns the position, not a CellaTabella. Callers that want the cell must read
		 * listaCelle themselves.
		 */
		public Object getItem(int position) {
	
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and never reuses convertView. Row state therefore never
		 * carries over from a recycled view. The counters contbutton, contdash and totBtArray do
		 * carry over, because they are fields of the fragment and only grow across calls.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Log.e("LOGGA", "Home get 1");
			
			// The application context must be a GlobalClass; otherwise this cast throws
			// ClassCastException.
			GlobalClass appContext = (GlobalClass) getActivity().getApplicationContext();
			// Cells are always inflated anew; a cell of unknown type yields no view
			View view = null;
			// These colour components tint the background of every menu button in the dash cells.
			int r = appContext.getR2();
		    int gg = appContext.getG2();
		    int bb = appContext.getB2();
			ViewHolder holder = null;
			
			configurazione=(GlobalClass) getActivity().getApplicationContext();
			varglobal=configurazione.getConfigurazione();
			
			
			CellaTabella tabella = listaCelle.get(position);
			String type = listaCelle.get(position).getTipoCella();
			
			
			System.out.println("getView "+position+" " +view+" type = "+type);
			
			// Cell types that never assign holder again keep this instance, for example "news",
			// "immagine" and the sponsor cells.
			holder = new ViewHolder();
			
			// Type strings are compared with ==, so a branch matches only when getTipoCella
			// returns the same String instance as the literal. Two strings that are equal by
			// content but are different objects match no branch. In that case view stays null and
			// null is returned.
			if (type == "dash11A") {
				// dash11A, dash13A and dash14A share this two-button layout. Only the titles,
				// images and click targets set further down differ.
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			// dash12A uses a one-button layout whose button id is R.id.button, not button0.
			if (type == "dash12A") {
				view = mInflater.inflate(R.layout.cella_assoc_1, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
			}
			if (type == "dash13A") {
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			if (type == "dash14A") {
				view = mInflater.inflate(R.layout.cella_assoc_2, parent, false);
				holder = new ViewHolder();
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.titolo = (TextView) view.findViewById(R.id.titolo);
				holder.titolo2 = (TextView) view.findViewById(R.id.titolo2);
			}
			
			// The ViewPager stays empty here; its adapter is attached later, in the second "news"
			// block.
			if (type == "news") {
				view = mInflater.inflate(R.layout.viewpager_main, parent, false);
				holder.viewPager = (ViewPager)view.findViewById(R.id.pager);
			}
			
			// The title view is looked up twice below. Both lookups assign the same R.id.title
			// view.
			if (type == "finalQuest") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_news, parent, false);
					holder.image = (ImageView) view.findViewById(R.id.logo);
					holder.filtro = (ImageView) view.findViewById(R.id.filtro);
					holder.autore = (TextView) view.findViewById(R.id.autore);
					holder.categoria = (TextView) view.findViewById(R.id.category);
					holder.data = (TextView) view.findViewById(R.id.data);
					holder.titolo = (TextView) view.findViewById(R.id.title);
					
					holder.opacita = (ImageView) view.findViewById(R.id.opacita);
					holder.opacita2 = (ImageView) view.findViewById(R.id.opacita2);
					
					holder.titolo = (TextView) view.findViewById(R.id.title);
			}
			
			if (type == "immagine") {
				view = mInflater.inflate(R.layout.home_cella_immagine, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.header);
			}
			
			if (type == "topsponsor") {
				view = mInflater.inflate(R.layout.home_cella_sponsor, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.logo);
			}
			
			if (type == "bottomsponsor") {
				view = mInflater.inflate(R.layout.home_cella_sponsor, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.logo);
			}
			
			// Layouts inflated with a null parent ignore the root layout parameters from XML,
			// unlike the branches above that pass parent.
			if (type == "spazio1") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio, null);
				view.setTag(holder);
			}
			
			if (type == "countdown") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cellacountdown, null);
				holder.button0 = (Button)view.findViewById(R.id.button0);
				holder.DD = (TextView) view.findViewById(R.id.DD);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button)view.findViewById(R.id.button1);
				holder.HH = (TextView) view.findViewById(R.id.HH);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button)view.findViewById(R.id.button2);
				holder.MM = (TextView) view.findViewById(R.id.MM);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				holder.button3 = (Button)view.findViewById(R.id.button3);
				holder.SS = (TextView) view.findViewById(R.id.SS);
				holder.sfondo3 = (ImageView) view.findViewById(R.id.sfondo3);
				holder.type = "countdown";
				view.setTag(holder);
			}
			
			// contbutton counts dash1 rows, and its new value is the index into arraymenuD used
			// further down. The first dash1 row gets contbutton 1, not 0, so arraymenuD[0] is
			// never read by a dash1 row.
			if (type == "dash1") {
				contbutton ++;
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash1, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
			}
			if (type == "dash2") {
				// contdash is raised before the checks below. The first dash2 row therefore sees
				// contdash 1 unless contdash started below 0, so the contdash == 0 branch is
				// reached only in that case.
				contdash ++;
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash2, null);
				
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				// Row 0 of the dash grid is stored at index 0 of listaHolder. The following rows
				// are inserted at fixed indices, and listaHolder.add(index) throws
				// IndexOutOfBoundsException if the list holds fewer elements than that index.
				if (contdash == 0) {
					
					holderB0 = holder;
					listaHolder.add(0, holderB0);
					totBtArray = totBtArray + 2; 
					
				} else {
					
					holderB1 = holder;
					listaHolder.add(1, holderB1);
					// medioUltimi is the number of used buttons divided by the four slots of two
					// dash2 rows. With totBT 2 it is 0.5 and both buttons of the second row are
					// hidden. With totBT 4 it is 1 and both stay. Any other value, for example 3
					// giving 0.75, hides only button1.
					float medioUltimi = totBT / 4.0f;
					totBtArray = totBtArray + 2; 
					// The exact float comparisons hold for 0.5 and 1 because totBT / 4.0f gives
					// those values exactly for totBT 2 and 4.
					if (medioUltimi == 0.5) {
						
						// Hidden buttons are also disabled, so the invisible area takes no clicks.
						// INVISIBLE keeps the slot's space, so the row keeps its width.
						holder.button0.setVisibility(View.INVISIBLE);
						holder.button0.setEnabled(false);
						holder.sfondo0.setVisibility(View.INVISIBLE);
						holder.icon0.setVisibility(View.INVISIBLE);
						
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						// Hiding a pair takes back the two slots counted just above, so totBtArray
						// only counts visible buttons.
						totBtArray = totBtArray - 2; 
					} else if (medioUltimi == 1) {
						
					} else {
						totBtArray = totBtArray - 1; 
						
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
					}
					
				}

				view.setTag(holder);
			}
			
			if (type == "dash3") {
				// max counts every "dash3" cell in listaCelle, using equals here rather than ==.
				// This pass over the list runs each time a dash3 row is built.
				int max = 0; 
				for (int i = 0; i < listaCelle.toArray().length; i++) {
					String clacol = listaCelle.get(i).getTipoCella();
					if (clacol.equals("dash3")) {
						max++;
					}
				} 
				// contdash goes up only while more dash3 rows remain than contdash + 1. With three
				// dash3 cells it moves 0 to 1 to 2 over the first two rows and then stays at 2.
				if (max > contdash + 1) {
					contdash ++;
					Log.d("*************max", String.valueOf(max));
					Log.d("*************contdash", String.valueOf(contdash));
				}
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash3, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button) view.findViewById(R.id.button2);
				holder.icon2 = (ImageView) view.findViewById(R.id.icon2);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				// The contdash checks below are separate ifs, not else-ifs. A row therefore runs
				// only the one block whose value matches contdash at that moment.
				if (contdash == 0) {
					totBtArray = totBtArray + 3;
					holderB0 = holder;
					listaHolder.add(0, holderB0);
					
				} 
				if (contdash == 1) {
					totBtArray = totBtArray + 3;
					holderB1 = holder;
					listaHolder.add(1, holderB1);
					// The second dash3 row holds slots 4 to 6 of six. If totBT is below 6, button2
					// is hidden: with totBT 5, 5/6 ≈ 0.83.
					float medioUltimi = totBT / 6.0f;
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				} 
										
						
				if (contdash == 2) {
					totBtArray = totBtArray + 3;
					holderB2 = holder;
					listaHolder.add(2, holderB2);
					// The third dash3 row holds slots 7 to 9. totBT up to 7 gives at most 0.78,
					// which is below 0.88, and hides buttons 1 and 2. totBT 8 gives 0.89 and falls
					// to the last branch, which hides button2. totBT 9 gives exactly 1 and hides
					// nothing.
					float medioUltimi = totBT / 9.0f;
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2; 
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					} else if (medioUltimi == 1) {
						
					} else {
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				}

				view.setTag(holder);
			}
									
			if (type == "dash4") {
				// As with dash2, contdash is raised before the checks, so the first dash4 row is
				// handled as contdash 1 unless contdash started below 0.
				contdash ++;
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.celladash4, null);
				holder.button0 = (Button) view.findViewById(R.id.button0);
				holder.icon0 = (ImageView) view.findViewById(R.id.icon0);
				holder.sfondo0 = (ImageView) view.findViewById(R.id.sfondo0);
				holder.button1 = (Button) view.findViewById(R.id.button1);
				holder.icon1 = (ImageView) view.findViewById(R.id.icon1);
				holder.sfondo1 = (ImageView) view.findViewById(R.id.sfondo1);
				holder.button2 = (Button) view.findViewById(R.id.button2);
				holder.icon2 = (ImageView) view.findViewById(R.id.icon2);
				holder.sfondo2 = (ImageView) view.findViewById(R.id.sfondo2);
				holder.button3 = (Button) view.findViewById(R.id.button3);
				holder.icon3 = (ImageView) view.findViewById(R.id.icon3);
				holder.sfondo3 = (ImageView) view.findViewById(R.id.sfondo3);
				if (contdash == 0) {
					totBtArray = totBtArray + 4;
					holderB0 = holder;
					listaHolder.add(0, holderB0);
				}
				if (contdash == 1) {
					totBtArray = totBtArray + 4;
					holderB1 = holder;
					listaHolder.add(1, holderB1);
					// This one uses integer division, so medioUltimi is 0 for any totBT below 8
					// and button2 is hidden. For example, totBT 7 gives 7/8 = 0.
					int medioUltimi=(int)(totBT/8);
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
					}
				}
				if (contdash == 2) {
					totBtArray = totBtArray + 4;
					holderB2 = holder;
					listaHolder.add(2, holderB2);
					// The third dash4 row holds slots 9 to 12. totBT up to 10 gives at most 0.83
					// and hides buttons 2 and 3. totBT 11 gives 0.917 and hides button3 only.
					// totBT 12 gives 1 and hides nothing.
					float medioUltimi = totBT / 12.0f;
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.9 && medioUltimi < 1) {		
						totBtArray = totBtArray - 1; 
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} 
				}
				if (contdash == 3) {
					totBtArray = totBtArray + 4;
					holderB3 = holder;
					listaHolder.add(3, holderB3);
					// The fourth dash4 row holds slots 13 to 16. totBT up to 13 gives at most 0.81
					// and leaves only button0. totBT 14 gives 0.875 and hides buttons 2 and 3.
					// totBT 15 gives 0.9375 and hides button3. totBT 16 hides nothing.
					float medioUltimi = totBT / 16.0f;
					if (medioUltimi < 0.85) {
						totBtArray = totBtArray - 3; 
						holder.button1.setVisibility(View.INVISIBLE);
						holder.button1.setEnabled(false);
						holder.sfondo1.setVisibility(View.INVISIBLE);
						holder.icon1.setVisibility(View.INVISIBLE);
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.87 && medioUltimi < 0.92) {	
						totBtArray = totBtArray - 2; 
						holder.button2.setVisibility(View.INVISIBLE);
						holder.button2.setEnabled(false);
						holder.sfondo2.setVisibility(View.INVISIBLE);
						holder.icon2.setVisibility(View.INVISIBLE);
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					} else if (medioUltimi > 0.92 && medioUltimi < 1) {
						totBtArray = totBtArray - 1; 
						holder.button3.setVisibility(View.INVISIBLE);
						holder.button3.setEnabled(false);
						holder.sfondo3.setVisibility(View.INVISIBLE);
						holder.icon3.setVisibility(View.INVISIBLE);
					}
				}
				view.setTag(holder);
			}
			
			if (type == "header") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_header, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				view.setTag(holder);
			}
			if (type == "titolo") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_titolo, null);
				holder.textView = (TextView) view.findViewById(R.id.titolo);
				view.setTag(holder);
			}
			if (type == "video") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_video, null);
				holder.textView = (TextView) view.findViewById(R.id.titolo);
				view.setTag(holder);
			}
			if (type == "tipoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_tipovento, null);
				holder.textView = (TextView) view.findViewById(R.id.tipoevento);
				view.setTag(holder);
			}
			if (type == "luogoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_luogo, null);
				holder.textView = (TextView) view.findViewById(R.id.luogo);
				view.setTag(holder);
			}
			if (type == "dataevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_data, null);
				holder.textView = (TextView) view.findViewById(R.id.data);
				view.setTag(holder);
			}
			if (type == "infoevento") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_info, null);
				holder.textView = (TextView) view.findViewById(R.id.info);
				view.setTag(holder);
			}
			if (type == "spazio2") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio2, null);
				view.setTag(holder);
			}
			
			if (type == "sitoweb") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "organizzazione") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link_segreteria_scientifica, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				holder.textView2 = (TextView) view.findViewById(R.id.link2);
				view.setTag(holder);
			}
			
			if (type == "mail") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "twitter") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "fb") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "youtube") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "pinterest") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "instagram") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_link, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			
			if (type == "spazio3") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio2, null);
				view.setTag(holder);
			}
			
			// holderSpazio keeps the most recent spacer holder so that code outside the adapter
			// can reach its image.
			if (type == "spazio_home") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_spazio_home, null);
					holder.image = (ImageView) view.findViewById(R.id.image);
					holderSpazio = holder;
					view.setTag(holder);
			}
			if (type == "chiusura") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.cella_chiusura, null);
				view.setTag(holder);
			}
			
			if (type == "gogologo") {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.home_cella_gogo, null);
				holder.imageheader = (ImageView) view.findViewById(R.id.imageView1);
				holder.textView = (TextView) view.findViewById(R.id.link);
				view.setTag(holder);
			}
			/****VALORI STANDARD CELLA NEWS VUOTA****/
			if (type == "finalQuest") {
				holder.titolo.setText("Final Quest");
				holder.filtro.setVisibility(View.INVISIBLE);
				holder.categoria.setVisibility(View.INVISIBLE);
				holder.autore.setVisibility(View.INVISIBLE);
				holder.data.setVisibility(View.INVISIBLE);
				ProgrammaParser programparse = new ProgrammaParser();
				// The session is looked up through the static Home.context. That context must have
				// been set before this row is drawn, and findsession's result is used without a
				// null check.
				SessioneSala Sessione = programparse.findsession("XXX","",false,Home.context);
				
				imageLoader.displayImage(Sessione.getHeader(), holder.image, options, animateFirstListener);
			}
			/*******************************************/
			if (type == "news") {
				// cover is dereferenced here, so it must be set before any "news" row is drawn.
				// Any value other than "true" shows the news list; "true" shows only coverNews.
				if (!cover.equals("true")) {
					// The pager shows at most three news items. With two items it shows two, and
					// with none it gets an adapter of size 0.
					if (listaNews.size() >= 3) {
						ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, 3, listaNews,getActivity(),holder.viewPager);
						holder.viewPager.setAdapter(adapterNews);
					} else {
						ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, listaNews.size(), listaNews,getActivity(),holder.viewPager);
						holder.viewPager.setAdapter(adapterNews);
					}
				} else {
					List<News> listaNewsTemp = new ArrayList<News>();
					listaNewsTemp.add(coverNews);
					ViewPagerAdapter adapterNews = new ViewPagerAdapter(context, 1, listaNewsTemp,getActivity(),holder.viewPager);
					holder.viewPager.setAdapter(adapterNews);
				}
			}
			if (type == "dash11A") {
				// The event code selects fixed images, labels and targets. Codes other than the
				// four handled below leave the inflated layout unchanged, with no click listeners.
				if (configurazione.getCodNumEvento().equals("146")) {
					
					Resources res = context.getResources();
					holder.titolo.setText("");
					
					holder.icon0.setAlpha(0.0f);
					// The drawable name is built from the event code, for example "i146riga21". If
					// no such drawable exists, getIdentifier returns 0.
					int idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga21", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						// The button switches the app to another event. Clearing the configuration
						// and writing "no" under "primodownload" plus the new code come before
						// MainActivity is started.
						globalVariable.setCodNumEvento("61");
						globalVariable.setConfigurazione(null);
						try {
							// The key is read after setCodNumEvento, so it ends with the new event
							// code, "61", not the current one.
							InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Context ctx = getActivity().getBaseContext();
						
						globalVariable.setMenuPrecendente("home");
						cnlIntent = new Intent(ctx, MainActivity.class);
						startActivityForResult(cnlIntent, 0);
						}
					});	
					
					holder.titolo2.setText("Webinar");
					holder.icon1.setAlpha(0.3f);
					idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga22", "drawable", context.getPackageName());
					// The alpha of 0.3 set two lines above is overridden here, so icon1 ends fully
					// transparent.
					holder.icon1.setAlpha(0.0f);
					holder.sfondo1.setImageResource(idNewsL);
					holder.button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.academy-one.example/page/webinar-pazienti");
							// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from
							// the base context rather than from the activity itself.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					
					Resources res = context.getResources();
					holder.titolo.setText("");
					holder.titolo2.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga21", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.society-two.example");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.icon1.setAlpha(0.3f);
					idNewsL = res.getIdentifier("i"+configurazione.getCodNumEvento()+"riga22", "drawable", context.getPackageName());
					holder.icon1.setAlpha(0.0f);
					holder.sfondo1.setImageResource(idNewsL);
					holder.button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.wall-service.example/society-wall/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga21";
					int idNews = -1;
		           	// Unlike 146 and 149, this event checks for its drawable first. If
		           	// getIdentifier returns 0, it falls back to the generic icon, the event colour
		           	// and a text label.
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
						holder.titolo.setText("");
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo.setText("Education");
						
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-three.example/eng/about.asp");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga22";
					int idNews1 = -1;
					idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL);
						holder.titolo2.setText("");
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo2.setText("Education");
					}
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-three.example/eng/educational_material.asp");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga21";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
						holder.titolo.setText("");
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo.setText("Education");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/chirurghi-e-professionisti/society/society-mission.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga22";
					int idNews1 = -1;
					idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						int idNewsL = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL);
						holder.titolo2.setText("");
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						holder.titolo2.setText("Formazione");
					}
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/area-formazione/formazione.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
			}
			if (type == "dash12A") {
				if (configurazione.getCodNumEvento().equals("146")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					// dash12A uses a single image named with "riga3", scaled with FIT_CENTER
					// instead of CENTER_CROP.
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							globalVariable.setCodNumEvento("60");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.congress-five.example");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each event code switches to a different target event code; the
							// "primodownload" key is again built from that new code.
							globalVariable.setCodNumEvento("248");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga3", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.FIT_CENTER);
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							globalVariable.setCodNumEvento("179");
							globalVariable.setConfigurazione(null);
							try {
								InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload"+globalVariable.getCodNumEvento(), "no");
							} catch (IOException e) {
								e.printStackTrace();
							}
							Context ctx = getActivity().getBaseContext();						
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, MainActivity.class);
							startActivityForResult(cnlIntent, 0);
						}
					});	
				}
			}
			if (type == "dash13A") {
				if (configurazione.getCodNumEvento().equals("146")) {
					holder.titolo.setText("");
					
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga41", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.foundation-one.example/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.titolo2.setText("Eventi");
					holder.icon1.setAlpha(0.0f);
					idNewsL = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNewsL);
					
					idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga42", "drawable", context.getPackageName());
					holder.sfondo1.setImageResource(idNewsL);
					// The background colour is drawn behind the image set just above, so it shows
					// wherever that drawable is transparent or missing.
					holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
					
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							// Event list buttons start ElencoEventi with startActivityForResult,
							// unlike the web buttons, which use the base context.
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("149")) {
					holder.titolo.setText("");
					holder.icon0.setAlpha(0.0f);
					int idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga41", "drawable", context.getPackageName());
					holder.sfondo0.setImageResource(idNewsL);
					holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://membership.foundation-two.example/Structure/community/membership-program/Pages/membership-program.aspx");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					
					holder.titolo2.setText("");
					holder.icon1.setAlpha(0.0f);
					idNewsL = context.getResources().getIdentifier("i"+configurazione.getCodNumEvento()+"riga42", "drawable", context.getPackageName());
					holder.sfondo1.setImageResource(idNewsL);
					
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("137")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga41";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						holder.titolo.setText("");
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo.setText("Education");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "http://www.congress-six.example/");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga42";
					int idNews1 = -1;
		           	idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						holder.titolo2.setText("");
						int idNewsL1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL1);
						holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo2.setText("Society Meetings");
					}
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
				if (configurazione.getCodNumEvento().equals("178")) {
					String nomeimg = "i"+configurazione.getCodNumEvento()+"riga41";
					int idNews = -1;
		           	idNews = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());        	
					if (idNews != 0) {
						holder.titolo.setText("");
						int idNewsL = context.getResources().getIdentifier(nomeimg, "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.0f);
						holder.sfondo0.setImageResource(idNewsL);
						holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon0.setAlpha(0.3f);
						holder.icon0.setImageResource(idNews);
						holder.sfondo0.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo.setText("News Federation");
					}
					holder.button0.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
							i.putExtra("webview_url", "https://www.society-four.example/it/area-formazione/news-da-federation.html");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().getBaseContext().startActivity(i);	
						}
					
					});
					String nomeimg1 = "i"+configurazione.getCodNumEvento()+"riga42";
					int idNews1 = -1;
		           	idNews1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());        	
					if (idNews1 != 0) {
						holder.titolo2.setText("");
						int idNewsL1 = context.getResources().getIdentifier(nomeimg1, "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.0f);
						holder.sfondo1.setImageResource(idNewsL1);
						holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
					} else {
						idNews1 = context.getResources().getIdentifier("iconag17", "drawable", context.getPackageName());
						holder.icon1.setAlpha(0.3f);
						holder.icon1.setImageResource(idNews1);
						holder.sfondo1.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
						
						holder.titolo2.setText("Eventi");
					}
					final GlobalClass globalVariable = (GlobalClass) configurazione;
					holder.button1.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							Context ctx = getActivity().getApplicationContext();					
							globalVariable.setMenuPrecendente("home");
							cnlIntent = new Intent(ctx, ElencoEventi.class);
							startActivityForResult(cnlIntent, 0);
						}
					
					});
				}
			}
			
			// dash14A ignores the event code and always uses the btn3 and btn4 drawables and the
			// same two links.
			if (type == "dash14A") {
				Resources res = context.getResources();
				holder.titolo.setText("");
				holder.icon0.setAlpha(0.0f);
				int idNewsL = res.getIdentifier("btn3", "drawable", context.getPackageName());
				holder.sfondo0.setImageResource(idNewsL);
				holder.sfondo0.setScaleType(ScaleType.CENTER_CROP);
				
				holder.button0.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
						i.putExtra("webview_url", "http://www.awareness-day.example/");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().getBaseContext().startActivity(i);
					}
					
				});	
				
				holder.titolo2.setText("");
				idNewsL = res.getIdentifier("iconag17", "drawable", context.getPackageName());
				holder.icon1.setImageResource(idNewsL);
				holder.icon1.setAlpha(0.0f);
				
				idNewsL = res.getIdentifier("btn4", "drawable", context.getPackageName());
				holder.sfondo1.setImageResource(idNewsL);
				holder.sfondo1.setScaleType(ScaleType.CENTER_CROP);
				
				holder.button1.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity().getBaseContext(), WebViewCustom.class);
						i.putExtra("webview_url", "http://www.observatory.example/");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().getBaseContext().startActivity(i);
					}
					
				});	
				
			} 
			
			if (type == "immagine") {
				imageLoader.displayImage(tabella.getStringUrl(), holder.image, options, animateFirstListener);
				// The cast applies only to getAppWidth; the rest is integer arithmetic, so the
				// result is truncated. For example, a width of 1080 with a 1200×400 header gives
				// 1080*400/1200 = 360. A header width of 0 throws ArithmeticException.
				int altezza = (int)configurazione.getAppWidth()*configurazione.getHeaderHeigth()/configurazione.getHeaderWidth();
				holder.image.getLayoutParams().height = altezza;
			}
			
			if (type == "topsponsor") {
				// Unlike bottomsponsor, this reads getConfigurazione() without a null check.
				imageLoader.displayImage(configurazione.getConfigurazione().getTopsponsor(), holder.image, options ,animateFirstListener3);
				
			}
			
			if (type == "bottomsponsor") {
				if (configurazione.getConfigurazione() != null) {
					imageLoader.displayImage(configurazione.getConfigurazione().getBottomsponsor(), holder.image, options, animateFirstListener3);
				}
			}
			
			
			// This repeats the "immagine" block above: the same image is requested again and the
			// same height is set again.
			if (type == "immagine") {
				imageLoader.displayImage(tabella.getStringUrl(), holder.image, options, animateFirstListener);
				int altezza = (int)configurazione.getAppWidth()*configurazione.getHeaderHeigth()/configurazione.getHeaderWidth();
				holder.image.getLayoutParams().height = altezza;
			}
			
			if (type == "header") {
				holder.imageheader.setBackgroundColor(Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));
			}
			
			if (type == "dash1") {
				
				// The length check guards only the dash1 row. The dash2, dash3 and dash4 rows
				// below index arraymenuD directly and throw ArrayIndexOutOfBoundsException if it
				// is shorter than the slot they read.
				if (arraymenuD.length > contbutton) {
					holder.button0.setTag(arraymenuD[contbutton]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
		        	
					// The icon is named "iconag" plus the menu code. In Game events, codes 9, 1
					// and 3 choose other drawables, but that choice is made after
					// setImageResource, so the icon shown is still the "iconag" one.
					int idNews = res.getIdentifier("iconag"+arraymenuD[contbutton], "drawable", context.getPackageName());
					holder.icon0.setImageResource(idNews);
					
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[contbutton].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[contbutton].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[contbutton].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					// Each menu code must be an integer string; it is also used as the index into
					// listaMenu. A non-numeric code throws NumberFormatException, and a code past
					// the end of listaMenu throws IndexOutOfBoundsException.
					int idMenu = Integer.parseInt(arraymenuD[contbutton]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
				}
			}
			
			if (type == "dash2") {
				
				// Row 0 of a grid maps its buttons to arraymenuD[0..]; each later row starts after
				// the slots of the rows before it. For two-button rows, row 1 starts at index 2.
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
					
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[0].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon0.setImageResource(idNews);
					
                    int idMenu = Integer.parseInt(arraymenuD[0]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
				
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[1].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					nuovamenu = listaMenu.get(idMenu);
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
				
					// Row 0 subtracts its two buttons here, after adding them when it was
					// inflated.
					totBtArray = totBtArray - 2;
				} else {

					// This repeats the slot check made at inflation time so that labels are set
					// only on the buttons left visible. With totBT 2 nothing is bound; with 4 both
					// buttons are bound; otherwise only button0 is.
					float medioUltimi = totBT / 4.0f;
					// totBtArray grows by two again here, on top of the two added when the row was
					// inflated.
					totBtArray = totBtArray + 2;
					if (medioUltimi == 0.5) {

					} else if (medioUltimi == 1) {
						holder.button0.setTag(arraymenuD[2]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[2].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[2]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[3]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button1.setOnClickListener(cl);
						res = context.getResources();
						idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
						idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button1.setText(listaMenu.get(idMenu));
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
					} else {
						holder.button0.setTag(arraymenuD[2]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
						
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[2].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[2].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[2]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} 
				}
			}
			
			// Slots run in threes for dash3: row 0 reads indices 0 to 2, row 1 reads 3 to 5, row 2
			// reads 6 to 8.
			if (type == "dash3") {
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
          
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[0].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[0].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon0.setImageResource(idNews);
					
					int idMenu = Integer.parseInt(arraymenuD[0]);
					
					String nuovamenu = listaMenu.get(idMenu);
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
				
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[1].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[1].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					nuovamenu = listaMenu.get(idMenu);
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button2.setTag(arraymenuD[2]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
					if (configurazione.getTypeEvento().equals("Game")) {
						if (arraymenuD[2].equals("9")) {
							idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
						}
						if (arraymenuD[2].equals("1")) {
							idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
						}
						if (arraymenuD[2].equals("3")) {
							idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
						}
					}
					holder.icon2.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[2]);
										
					nuovamenu = listaMenu.get(idMenu);
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
				}
				// This totBtArray += 3 adds to the 3 already added when the row was inflated, so
				// one dash3 row at contdash 1 adds 6 in total before the subtraction.
				if (contdash == 1) {

					totBtArray = totBtArray + 3;
					float medioUltimi = totBT / 6.0f;
					// With fewer than 6 used buttons, only two slots are bound; button2 is already
					// hidden at inflation.
					if (medioUltimi < 1) {
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[3]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[4]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[4].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[4]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
					} else {
						holder.button0.setTag(arraymenuD[3]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[3].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[3].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[3]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[4]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[4].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[4].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[4]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
						holder.button2.setTag(arraymenuD[5]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[5], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[5].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[5].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[5].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon2.setImageResource(idNews);	
							
						idMenu = Integer.parseInt(arraymenuD[5]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
						
					} 
				}
				if (contdash == 2) {

					totBtArray = totBtArray + 3;
					holderB2 = holder;
					// holderB2 is added to listaHolder a second time here, at index 2, after the
					// add made at inflation. This shifts the earlier entry.
					listaHolder.add(2, holderB2);
					
					float medioUltimi = totBT / 9.0f;
					if (medioUltimi < 0.88) {
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else if (medioUltimi > 0.8 && medioUltimi < 1) {

						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[7]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[7].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[7]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					} else {
						
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[6]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[6].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[6].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[6]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[7]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
						if (configurazione.getTypeEvento().equals("Game")) {
							if (arraymenuD[7].equals("9")) {
								idNews = res.getIdentifier("zaino", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("1")) {
								idNews = res.getIdentifier("quest", "drawable", context.getPackageName());
							}
							if (arraymenuD[7].equals("3")) {
								idNews = res.getIdentifier("iconag13", "drawable", context.getPackageName());
							}
						}
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[7]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						holder.button2.setTag(arraymenuD[8]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						// Slot 8 gets only its "iconag" drawable, with no Game substitution.
						holder.icon2.setImageResource(idNews);	
							
						idMenu = Integer.parseInt(arraymenuD[8]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					}
				}
			}
			
			// Slots run in fours for dash4: row 0 reads 0 to 3, row 1 reads 4 to 7, row 2 reads 8
			// to 11, row 3 reads 12 to 15. The dash4 rows make no Game-specific icon changes.
			if (type == "dash4") {
				
				if (contdash == 0) {
					
					holder.button0.setTag(arraymenuD[0]);
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
				
					int idNews = res.getIdentifier("iconag"+arraymenuD[0], "drawable", context.getPackageName());
					
					holder.icon0.setImageResource(idNews);
					int idMenu = Integer.parseInt(arraymenuD[0]);
					
					holder.button0.setText(listaMenu.get(idMenu));
					
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
					
					holder.button1.setTag(arraymenuD[1]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[1], "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[1]);
						
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button2.setTag(arraymenuD[2]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[2], "drawable", context.getPackageName());
					holder.icon2.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[2]);
										
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					holder.button3.setTag(arraymenuD[3]);
					
					cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button3.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[3], "drawable", context.getPackageName());
					holder.icon3.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[3]);
						
					holder.button3.setText(listaMenu.get(idMenu));
						
					holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
				}
				// Row 1 binds all four slots even when button2 was hidden at inflation. That
				// button stays invisible and disabled but still gets a label and a listener.
				if (contdash == 1) {

					totBtArray = totBtArray + 4;
					
					holder.button0.setTag(arraymenuD[4]);
					
					OnClickListener cl;
					cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
					holder.button0.setOnClickListener(cl);
					Resources res = context.getResources();
					int idNews = res.getIdentifier("iconag"+arraymenuD[4], "drawable", context.getPackageName());
					holder.icon0.setImageResource(idNews);
					int idMenu = Integer.parseInt(arraymenuD[4]);
					holder.button0.setText(listaMenu.get(idMenu));
					holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
					
					holder.button1.setTag(arraymenuD[5]);
					
					cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button1.setOnClickListener(cl);
										
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[5], "drawable", context.getPackageName());
					holder.icon1.setImageResource(idNews);
						
					idMenu = Integer.parseInt(arraymenuD[5]);
						
					holder.button1.setText(listaMenu.get(idMenu));
						
					holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
					holder.button2.setTag(arraymenuD[6]);
					
					cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button2.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[6], "drawable", context.getPackageName());
					holder.icon2.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[6]);
										
					holder.button2.setText(listaMenu.get(idMenu));
											
					holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
					holder.button3.setTag(arraymenuD[7]);
					
					cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						
					holder.button3.setOnClickListener(cl);
						
					res = context.getResources();
					
					idNews = res.getIdentifier("iconag"+arraymenuD[7], "drawable", context.getPackageName());
					holder.icon3.setImageResource(idNews);	
						
					idMenu = Integer.parseInt(arraymenuD[7]);
						
					holder.button3.setText(listaMenu.get(idMenu));
						
					holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));	
					
					
				}
				if (contdash == 2) {

					totBtArray = totBtArray + 4;
					holderB2 = holder;
					listaHolder.add(2, holderB2);
					
					float medioUltimi = totBT / 12.0f;
					// The branches here match the ones used at inflation: two slots up to totBT
					// 10, three at 11, four at 12.
					if (medioUltimi < 0.88) {
						
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));	
						
						
					} else if (medioUltimi > 0.9 && medioUltimi < 1) {

						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button2.setTag(arraymenuD[10]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[10], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[10]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else {
						
						holder.button0.setTag(arraymenuD[8]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[8], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[8]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[9]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[9], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[9]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button2.setTag(arraymenuD[10]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[10], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[10]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button3.setTag(arraymenuD[11]);
						
						cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button3.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[11], "drawable", context.getPackageName());
						holder.icon3.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[11]);
							
						holder.button3.setText(listaMenu.get(idMenu));
							
						holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						
					}
				}
				if (contdash == 3) {

					totBtArray = totBtArray + 4;
					holderB3 = holder;
					listaHolder.add(3, holderB3);
					
					float medioUltimi = totBT / 16.0f;
					// Up to totBT 13 only slot 12 is bound, matching the three buttons hidden at
					// inflation; this branch does not change totBtArray.
					if (medioUltimi < 0.85) {
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
					} else if (medioUltimi > 0.87 && medioUltimi < 0.92) {
						totBtArray = totBtArray - 2;
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
					} else if (medioUltimi > 0.92 && medioUltimi < 1) {
						totBtArray = totBtArray - 1;
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button2.setTag(arraymenuD[14]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[14], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[14]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
												
					} else {
						
						holder.button0.setTag(arraymenuD[12]);
						
						OnClickListener cl;
						cl = new ClickBottoneMenu(holder.button0.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
						holder.button0.setOnClickListener(cl);
						Resources res = context.getResources();
						int idNews = res.getIdentifier("iconag"+arraymenuD[12], "drawable", context.getPackageName());
						holder.icon0.setImageResource(idNews);
						int idMenu = Integer.parseInt(arraymenuD[12]);
						holder.button0.setText(listaMenu.get(idMenu));
						holder.sfondo0.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button1.setTag(arraymenuD[13]);
						
						cl = new ClickBottoneMenu(holder.button1.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button1.setOnClickListener(cl);
											
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[13], "drawable", context.getPackageName());
						holder.icon1.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[13]);
							
						holder.button1.setText(listaMenu.get(idMenu));
							
						holder.sfondo1.setBackgroundColor(Color.rgb(r, gg, bb));
						
						holder.button2.setTag(arraymenuD[14]);
						
						cl = new ClickBottoneMenu(holder.button2.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button2.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[14], "drawable", context.getPackageName());
						holder.icon2.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[14]);
											
						holder.button2.setText(listaMenu.get(idMenu));
												
						holder.sfondo2.setBackgroundColor(Color.rgb(r, gg, bb));
						
						
						holder.button3.setTag(arraymenuD[15]);
						
						cl = new ClickBottoneMenu(holder.button3.getTag().toString(), holder, getActivity().getApplicationContext(), onLine, getActivity());
							
						holder.button3.setOnClickListener(cl);
							
						res = context.getResources();
						
						idNews = res.getIdentifier("iconag"+arraymenuD[15], "drawable", context.getPackageName());
						holder.icon3.setImageResource(idNews);
							
						idMenu = Integer.parseInt(arraymenuD[15]);
							
						holder.button3.setText(listaMenu.get(idMenu));
							
						holder.sfondo3.setBackgroundColor(Color.rgb(r, gg, bb));
												
					}
				}
			}
			
			if (type == "titolo") {
				holder.textView.setText(configurazione.getTitoloEvento());
			}
			if (type == "tipoevento") {
				holder.textView.setText(configurazione.getTypeEvento());
			}
			if (type == "luogoevento") {
				holder.textView.setText(configurazione.getLocation());
			}
			if (type == "dataevento") {
				// The dates are joined as "start / end", exactly as the configuration holds them.
				holder.textView.setText(configurazione.getDataStart()+" / "+configurazione.getDataEnd());
			}
			if (type == "infoevento") {
				holder.textView.setText(configurazione.getDetails());
			}
			if (type == "sitoweb") {
				holder.imageheader.setImageResource(R.drawable.website);
				holder.textView.setText(configurazione.getSite());
			}
			if (type == "organizzazione") {
				// Only web URLs become links; the phone numbers and e-mail addresses in these
				// texts stay plain text.
				holder.textView.setAutoLinkMask(Linkify.WEB_URLS);
				holder.textView.setClickable(true);
				holder.textView.setText(" Via Esempio 1 \r\n 00000 Citta \r\n tel. ++39 00 00000000 \r\n E-mail:info@segreteria.example");
				
				holder.textView2.setAutoLinkMask(Linkify.WEB_URLS);
				holder.textView2.setClickable(true);
				holder.textView2.setText(" Viale Esempio 2 - 00000 Citta \r\n Tel. ++39 000 000000 \r\n E-mail:congresso@agenzia.example");
			}
			if (type == "mail") {
				holder.imageheader.setImageResource(R.drawable.mail);
				holder.textView.setText(configurazione.getMail());
			}
			if (type == "twitter") {
				holder.imageheader.setImageResource(R.drawable.twitter);
				holder.textView.setText(configurazione.getTwitter());
			}
			if (type == "fb") {
				holder.imageheader.setImageResource(R.drawable.facebook);
				holder.textView.setText(configurazione.getFacebook());
			}
			if (type == "youtube") {
				holder.imageheader.setImageResource(R.drawable.youtube);
				holder.textView.setText(configurazione.getYoutube());
			}
			if (type == "pinterest") {
				holder.imageheader.setImageResource(R.drawable.pinterest);
				holder.textView.setText(configurazione.getPinterest());
			}
			if (type == "instagram") {
				holder.imageheader.setImageResource(R.drawable.instagram);
				holder.textView.setText(configurazione.getInstagram());
			}
			
			if (type == "gogologo") {
				holder.imageheader.setImageResource(R.drawable.logogogo);
				holder.textView.setText("Powered by eventplanner.example");
			}
			
			// The returned view is null when the type matched no branch.
			return view;
			
		}
		
	}

}
