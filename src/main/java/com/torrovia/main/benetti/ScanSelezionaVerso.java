package com.torrovia.main.benetti;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * People counter of the staff scanner (ScanLocation): shows the place chosen there (GlobalClass scanLocationName
 * and idScanLoc; extra "nomeLuogo", its description) with IN and OUT; the direction tapped is kept and every
 * ticket then scanned is recorded that way at the place, one after the other (see GuestListScanLocation).
 */
public class ScanSelezionaVerso extends GuestListScanLocation {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_seleziona_verso);
		GlobalClass gc = (GlobalClass) getApplicationContext();
		// The place must be set before any scan, because every ticket scanned afterwards is
		// recorded there.
		codLoc = gc.getIdScanLoc();
		((TextView) findViewById(R.id.location)).setText(gc.getScanLocationName());
		((TextView) findViewById(R.id.description)).setText((String) getIntent().getSerializableExtra("nomeLuogo"));
		findViewById(R.id.entrata).setOnClickListener(scegli("in"));
		findViewById(R.id.uscita).setOnClickListener(scegli("out"));
	}

	View.OnClickListener scegli(final String direzione) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// The direction is stored before scanning starts and applies to every following
				// ticket until the other button is tapped.
				verso = direzione;
				scansiona();
			}
		};
	}
}
