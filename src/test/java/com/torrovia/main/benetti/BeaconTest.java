/*
 * Tests beacon handling by sending scripted range, enter and exit events through fai. It checks
 * the notifications posted and the sightings the server stored in pushes.txt. The last test drives
 * the Estimote signal filter directly.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.estimote.sdk.service.internal.filters.PredictiveVarianceFilter;

import org.junit.Test;

/** Beacons: monitoring and ranging from the start, the sightings sent to the server, the signal filter. */
public class BeaconTest extends phone.Prova {

	/**
	 * UUID and major 12 with a trailing space, so a test appends the minor: BEACON + "7" is minor
	 * 7.
	 */
	static final String BEACON = "f7826da6-4fa2-4e98-8024-bc5b71e0893e 12 ";

	/** The notifications posted so far, one "title - text" a line (the manager keeps them unordered). */
	String notifiche() {
		StringBuilder s = new StringBuilder();
		for (Notification n : shadowOf((NotificationManager) attivita().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			s.append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		return s.toString();
	}

	@Test
	public void beaconEntraVieneInviatoUnaVoltaEdEsce() throws Exception {
		avvia();
		fai("beacon range " + BEACON + "7");
		// Ranging before any enter posts nothing.
		assertEquals("", notifiche());
		fai("beacon enter " + BEACON + "7");
		assertTrue(notifiche(), notifiche().contains("Enter in Beacon Area - Enter in Beacon Area"));
		fai("beacon range " + BEACON + "7");
		assertTrue(notifiche(), notifiche().contains("Found Beacon - 12:7"));
		fai("beacon range " + BEACON + "7");
		fai("beacon range " + BEACON + "8");
		// Repeated ranges of minor 7 give one line and minor 8 another, so each beacon is sent
		// once.
		assertEquals("{beacon_uid=f7826da6-4fa2-4e98-8024-bc5b71e0893e, device=a, idevento=1, major=12, minor=7, token=}\n"
				+ "{beacon_uid=f7826da6-4fa2-4e98-8024-bc5b71e0893e, device=a, idevento=1, major=12, minor=8, token=}\n",
				store("1", "pushes.txt"));
		fai("beacon exit " + BEACON + "7");
		assertTrue(notifiche(), notifiche().contains("Exit from Beacon Area"));
	}

	@Test
	public void preferitiFermaMonitoraggioERanging() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("codiciBtnD=\"1-", "codiciBtnD=\"9-1-"));
		avvia();
		fai("beacon enter " + BEACON + "7");
		fai("up");
		fai("tap My Agenda");
		String prima = notifiche();
		fai("beacon range " + BEACON + "7");
		fai("beacon enter " + BEACON + "7");
		// Once My Agenda is open, neither ranging nor entering adds notifications or sightings.
		assertEquals(prima, notifiche());
		assertEquals("", store("1", "pushes.txt"));
	}

	/** The first reading passes, a jump is smoothed, and after timeToReset the filter starts afresh. */
	@Test
	public void filtroSmussaERiparte() {
		// Both filters get the same readings, with timeToReset of 5000 ms against 60000 ms, so
		// only the gap before 15000 tells them apart.
		PredictiveVarianceFilter filtro = new PredictiveVarianceFilter(5000), senzaReset = new PredictiveVarianceFilter(60000);
		assertEquals(-70, filtro.filter(-70, 0));
		senzaReset.filter(-70, 0);
		for (long t = 1000; t < 5000; t += 1000) {
			filtro.filter(-70, t);
			senzaReset.filter(-70, t);
		}
		int salto = filtro.filter(-40, 5000);
		assertTrue("" + salto, salto > -70 && salto < -40);
		senzaReset.filter(-40, 5000);
		// 10000 ms since the last reading exceeds 5000, so filtro resets and returns -90 unchanged
		// while senzaReset still smooths it.
		assertEquals(-90, filtro.filter(-90, 15000));
		assertNotEquals(-90, senzaReset.filter(-90, 15000));
	}
}
