package com.torrovia.main.benetti;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/** A link scheme://kind/code, as the manifest declares it, opens the app on the detail screen of that code. */
public class LinkTest extends phone.Prova {

	String apri(String link) {
		// Started from the running screen, as a link delivered while the app is open.
		attivita().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		// wait 1 lets the screen named by the link open.
		return fai("wait 1");
	}

	@Test
	public void linkApreLaScheda() {
		avvia();
		// The kinds s, r and e open a session, a speaker and an exhibitor by code.
		String s = apri("scheme://s/S101");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaSessione") && s.contains("- Opening keynote"));
		s = apri("scheme://r/r201");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaRelatore") && s.contains("Anna Bianchi | Professor-University of Florence"));
		s = apri("scheme://e/e1");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaEspositore") && s.contains("Surgical instruments."));
	}
}
