/*
 * Shows the community image. A tap switches the app to the event stored as the notification event
 * and reopens MainActivity for it.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * Pagina della community, aperta da VistaLogin (Back) quando l'evento fa parte di una community:
 * mostra l'immagine della community; il tocco riapre l'evento della community in MainActivity.
 */
public class Comunity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comunity);
		final GlobalClass gc = (GlobalClass) getApplicationContext();
		ImageView immagine = (ImageView) findViewById(R.id.image);
		// With no configuration or an empty URL, no image is loaded, but the tap handler is still
		// attached.
		String url = gc.getConfigurazione() == null ? null : gc.getConfigurazione().getCommunity_image();
		if (url != null && !url.equals(""))
			ImageLoader.getInstance().displayImage(url, immagine);
		immagine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current event is replaced and its cached configuration is dropped, so
				// MainActivity has to rebuild it.
				gc.setCodNumEvento(gc.getEventoNotifica());
				gc.setConfigurazione(null);
				try {
					// Writing "no" under "primodownload"+event makes PrimaClasse download this
					// event again.
					InternalStorage.writeObject(getApplicationContext(), "primodownload" + gc.getCodNumEvento(), "no");
				} catch (IOException e) {
					e.printStackTrace();
				}
				gc.setMenuPrecendente("elencoeventi");
				startActivityForResult(new Intent(getBaseContext(), MainActivity.class), 0);
				// Closing this screen keeps it out of the back stack once the event opens.
				finish();
			}
		});
	}
}
