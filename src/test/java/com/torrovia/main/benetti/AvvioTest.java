package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: first launch, later launch, the update check, the offline start. */
public class AvvioTest extends phone.Prova {

	@Test
	public void primoAvvioScaricaEvento() throws Exception {
		String s = avvia();
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.MainActivity"));
		GlobalClass gc = (GlobalClass) attivita().getApplicationContext();
		assertEquals("Demo Congress", gc.getTitoloEvento());
		assertEquals("si", InternalStorage.readObject(gc, "primodownload1"));
	}
}
