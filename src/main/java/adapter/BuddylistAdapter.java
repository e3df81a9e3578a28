/*
 * Feeds a list view with one row per user from the list given to the constructor, showing avatar,
 * name, status text and a status icon. getView reuses recycled rows through a holder kept in the
 * view's tag, so child views are looked up only when a row is first inflated. Avatars load
 * asynchronously through the shared image loader with placeholders and rounded corners, and a
 * listener fades each avatar in only the first time its URI is shown.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.main.benetti.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pojo.SingleUser;

	/**
	 * 
	 * Classe per la gestione dell'elenco degli utenti contattabili
	 * 
	 */
	public class BuddylistAdapter extends BaseAdapter {
					
		private LayoutInflater inflator;
		/**
		 * The constructor stores the caller's list reference, so getCount, getItem and getView
		 * always read its current contents.
		 */
		private ArrayList<SingleUser> buddyList;
		@SuppressWarnings("deprecation")
		DisplayImageOptions optionsrel=null;
		/**
		 * A single listener serves every row, so its record of shown URIs covers the whole
		 * adapter.
		 */
		ImageLoadingListener caricaImageRelListener = new CaricaImmagineRel();
		/**
		 * Holds the four child views of one row, stored as the row's tag to avoid repeated
		 * findViewById calls.
		 */
		private static class ViewHolder {
		public ImageView	avatar;
		public TextView	userName;
		public TextView	statusMessage;
		public ImageView status;

     }
		//Ottiene l'inflater dal contesto e memorizza l'elenco degli utenti:
		public BuddylistAdapter(Context context, ArrayList<SingleUser> buddyList) {
			 this.inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          this.buddyList=buddyList;
		}

		public int getCount() {
			return buddyList.size();
		}

		public Object getItem(int position) {
			return buddyList.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, so an item's id changes when items before it are
			// added or removed.
			return position;
		}

		/**
		 * 
		 * Metodo per la definizione della View; usa un viewHolder per mantenere memorizzati i riferimenti agli oggetti
		 * 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			ImageLoader imageLoader = ImageLoader.getInstance();

			// Rebuilt on every getView call; the placeholder covers loading, an empty URI and a
			// failed load, and 90 is the corner radius given to the rounded displayer.
			optionsrel = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder)
					.showImageForEmptyUri(R.drawable.placeholder)
					.showImageOnFail(R.drawable.placeholder)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90))
					.build();

			if(convertView == null){
				viewHolder = new ViewHolder();		
				// Inflated with no parent, so the layout's root layout parameters are not applied.
				convertView = inflator.inflate(R.layout.custom_buddylist_item,null);
				viewHolder.avatar=(ImageView) convertView.findViewById(R.id.imageViewUserAvatar);
				viewHolder.userName=(TextView) convertView.findViewById(R.id.textViewUserName);
				viewHolder.statusMessage=(TextView) convertView.findViewById(R.id.textViewStatusMessage);
				viewHolder.status=(ImageView) convertView.findViewById(R.id.imageViewStatusIcon);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SingleUser singleuser = buddyList.get(position);
			// A null entry skips all binding, so a recycled row keeps whatever it showed before.
			if (singleuser!=null) {
				imageLoader.displayImage(singleuser.getAvatar(), viewHolder.avatar,optionsrel,caricaImageRelListener);
				viewHolder.userName.setText(singleuser.getName());
				viewHolder.statusMessage.setText(singleuser.getStatusMessage());
				// Trimming lets padded values such as " busy " still match a case.
				String statusMessage = singleuser.getStatus().trim();

				// Matching is case-sensitive: "invisible" and "offline" share the offline icon,
				// while "Away" or any unknown value falls to the available icon.
				switch (statusMessage) {
					case "away": viewHolder.status.setImageResource(R.drawable.ic_user_away);
						break;
					case "busy": viewHolder.status.setImageResource(R.drawable.ic_user_busy);
						break;
					case "available": viewHolder.status.setImageResource(R.drawable.ic_user_available);
						break;
					case "invisible": viewHolder.status.setImageResource(R.drawable.ic_user_offline);
						break;
					case "offline": viewHolder.status.setImageResource(R.drawable.ic_user_offline);
						break;
					default:
						viewHolder.status.setImageResource(R.drawable.ic_user_available);
						break;
				}
			}
			return convertView;
		}


		/**
		 * 
		 * Classe per la visualizzazione dell'immagine per la visualizzazione circolare dell'avatar
		 * 
		 */
		private class CaricaImmagineRel extends SimpleImageLoadingListener {

			/**
			 * Wrapped as synchronized and only ever grows, by one entry per distinct URI.
			 */
			final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// On a second load of the same URI contains is true, so the image appears
					// without the fade.
					Boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						// Fades the image in over 500 milliseconds.
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}

}
