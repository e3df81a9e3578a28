package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Login con il QR code: scansiona il codice con zxing e lo usa come codice di login, come il
 * login con codice di VistaLogin (ElencoEventi con "loginGo"). Senza risultato torna a VistaLogin.
 */
public class ScanLogin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentIntegrator qrScan = new IntentIntegrator(this);
		// The scanner's answer arrives in onActivityResult.
		qrScan.initiateScan();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		// A null result means the activity result did not come from the scanner, so it is passed
		// on.
		if (scanningResult == null) {
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}
		Intent cnlIntent;
		if (scanningResult.getContents() == null) {
			cnlIntent = new Intent(getBaseContext(), VistaLogin.class);
		} else {
			GlobalClass gc = (GlobalClass) getApplicationContext();
			// The user id is cleared because the scanned text alone is the login code.
			gc.setUserId("");
			gc.setPswUser(scanningResult.getContents());
			cnlIntent = new Intent(getBaseContext(), ElencoEventi.class);
			cnlIntent.putExtra("loginGo", "Ok");
		}
		startActivityForResult(cnlIntent, 0);
		// Finishing here means Back does not reopen the scanner.
		finish();
	}
}
