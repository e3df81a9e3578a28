/*
 * Tests the lock that a private event puts on its Programme entry, using the phone.Prova harness
 * (feed, store, avvia, fai). privato rewrites the sample config into a private event with code
 * D2030 and launches it. Each test then checks what Programme shows and what the "demo"
 * preferences hold under demolock.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A private event: its menu opens only once the event's code is entered. */
public class SbloccoTest extends phone.Prova {
	/**
	 * Text of the programme, which appears only once the section opens.
	 */
	static final String PROGRAMMA = "Opening keynote";

	GlobalClass gc() {
		return (GlobalClass) RuntimeEnvironment.getApplication();
	}

	void privato() throws Exception {
		// The replace must match the config's attribute text exactly; if it does not, the event
		// stays public.
		feed("1", "config.xml", store("1", "config.xml").replace("tipoaccesso=\"Public\" codiceP=\"\"", "tipoaccesso=\"Private\" codiceP=\"D2030\""));
		avvia();
	}

	@Test
	public void codiceGiustoSbloccaERestaRicordato() throws Exception {
		privato();
		String s = fai("tap Programme");
		assertTrue(s, s.contains("Enter the Event Code"));
		fai("type @editText1 X99");
		s = fai("tap @button");
		assertTrue(s, s.contains("Please ask a code to the Organization Commitee"));
		s = fai("tap OK");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.MainActivity") && !s.contains(PROGRAMMA));
		fai("tap Programme");
		fai("type @editText1 D2030");
		fai("tap @button");
		// The right code stores "unlock" under demolock in the "demo" preferences.
		assertEquals("unlock", gc().getSharedPreferences("demo", Context.MODE_PRIVATE).getString("demolock", ""));
		s = fai("tap Programme");
		assertTrue(s, s.contains(PROGRAMMA));
		// a later launch
		gc().setConfigurazione(null);
		avvia();
		s = fai("tap Programme");
		assertTrue(s, s.contains(PROGRAMMA));
	}

	@Test
	public void senzaReteIlCodiceSiChiedeNelDialogo() throws Exception {
		privato();
		gc().setConfigurazione(null);
		// With no active network, the code is asked for in a dialog instead of on the code screen.
		shadowOf((ConnectivityManager) gc().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		avvia();
		String s = fai("tap Programme");
		assertTrue(s, s.contains("Please enter your Code:"));
		// The dialog's field has no id, so it is found as the first EditText in the dialog's
		// views.
		LoginTest.scriviNelDialogo("X99");
		s = fai("tap OK");
		assertTrue(s, s.contains("Please ask a code to the Organization Commitee"));
		// the answer outlives the phone's turn
		s = ruota();
		assertTrue(s, s.contains("Please ask a code to the Organization Commitee"));
		// This alert's button reads "Ok", unlike the "OK" of the code dialog.
		fai("tap Ok");
		fai("tap Programme");
		LoginTest.scriviNelDialogo("D2030");
		s = fai("tap OK");
		assertTrue(s, s.contains("Thanks!"));
		fai("back");
		s = fai("tap Programme");
		assertTrue(s, s.contains(PROGRAMMA));
	}

	@Test
	public void messaggioInviatoSbloccaLEvento() throws Exception {
		// Puts drawer code 24 first and names it, which gives a Send a Message entry; this event
		// is not made private.
		feed("1", "config.xml", store("1", "config.xml").replace("codiciBtnD=\"1-", "codiciBtnD=\"24-1-").replace("menu24=\"\"", "menu24=\"Send a Message\""));
		avvia();
		fai("tap Send a Message");
		// a message that the server refuses opens nothing
		String s = fai("tap @bottone");
		assertTrue(s, s.contains("toast: Message not sent"));
		// An empty demolock means nothing was unlocked.
		assertEquals("", gc().getSharedPreferences("demo", Context.MODE_PRIVATE).getString("demolock", ""));
		fai("type @editText1 Please let me in");
		fai("tap @bottone");
		// vote.txt holds what the portal received.
		assertTrue(store("1", "vote.txt"), store("1", "vote.txt").contains("Please let me in"));
		assertEquals("unlock", gc().getSharedPreferences("demo", Context.MODE_PRIVATE).getString("demolock", ""));
	}
}
