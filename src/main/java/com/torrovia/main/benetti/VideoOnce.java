package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Presentazione mostrata una sola volta prima del login (la Home la apre al primo login
 * richiesto dell'evento 158): "Continua" porta a VistaLogin.
 */
public class VideoOnce extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoonce);
		getActionBar().hide();
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes right after starting VistaLogin, so Back from the login
				// does not return to the presentation.
				startActivityForResult(new Intent(getBaseContext(), VistaLogin.class), 0);
				finish();
			}
		});
	}
}
