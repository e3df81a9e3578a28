package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Schermata di avvio aperta dalla Home quando lo splash e' attivo: mostra il logo per due secondi,
 * spegne lo splash e riapre MainActivity, dove la Home prosegue con il controllo del login.
 */
public class SpashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spashscreen);
		getActionBar().hide();
		// After 2000 ms the splash flag is cleared before MainActivity is reopened, so the Home
		// goes on to the login check instead of showing this screen again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((GlobalClass) getApplicationContext()).setSplashon("0");
				startActivity(new Intent(getBaseContext(), MainActivity.class));
				finish();
			}
		}, 2000);
	}
}
