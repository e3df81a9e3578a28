/*
 * Tests the app's start by launching it with avvia, then reading GlobalClass and the files the
 * start writes. nuovoProcesso simulates a later launch. A feed between two launches changes what
 * the server would send, so the second launch shows whether the app downloaded again.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: first launch, later launch, the update check, the offline start. */
public class AvvioTest extends phone.Prova {

	GlobalClass gc() {
		return (GlobalClass) RuntimeEnvironment.getApplication();
	}

	/** A later launch: a new process keeps the files and loses GlobalClass's state. */
	void nuovoProcesso() {
		// Clearing these two fields makes the next avvia rebuild them from the stored files, as a
		// restarted process would.
		gc().setConfigurazione(null);
		gc().setEventoNotifica(null);
	}

	@Test
	public void primoAvvioScaricaEvento() throws Exception {
		String s = avvia();
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.MainActivity"));
		assertEquals("Demo Congress", gc().getTitoloEvento());
		assertEquals("demo", gc().getCodTitEvento());
		assertEquals("si", InternalStorage.readObject(gc(), "primodownload1"));
		assertTrue(new File(gc().getFilesDir(), "relatori1").exists());
		assertTrue(new File(gc().getFilesDir(), "ProgrammaData1").exists());
	}

	@Test
	public void avvioSuccessivoUsaIDatiSalvati() throws Exception {
		avvia();
		long scaricato = new File(gc().getFilesDir(), "relatori1").lastModified();
		// An empty speaker list on the server; if the second start downloaded again, the file's
		// modification time would change.
		feed("1", "relatori.xml", "<relatori></relatori>");
		nuovoProcesso();
		avvia();
		assertEquals("Demo Congress", gc().getTitoloEvento());
		assertEquals(scaricato, new File(gc().getFilesDir(), "relatori1").lastModified());
	}

	@Test
	public void aggiornamentoRiscaricaLEvento() throws Exception {
		avvia();
		assertEquals("no", InternalStorage.readObject(gc(), "localprog1"));
		// A new download value in config makes the start fetch the event again and record v2 under
		// localprog1.
		feed("1", "config.xml", store("1", "config.xml").replace("download=\"no\"", "download=\"v2\""));
		nuovoProcesso();
		avvia();
		assertEquals("v2", InternalStorage.readObject(gc(), "localprog1"));
		assertFalse(gc().getAskU());
	}

	@Test
	public void avvioSenzaReteMostraIlMessaggio() {
		ConnectivityManager cm = (ConnectivityManager) gc().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the start shows the offline message and OK closes the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		String s = avvia();
		assertTrue(s, s.contains(gc().getString(R.string.main_offline)));
		s = fai("tap OK");
		assertTrue(s, s.contains("(the app is closed)"));
	}

	@Test
	public void relazioneSenzaDescrizione() throws Exception {
		feed("1", "relatori.xml", store("1", "relatori.xml").replace("<description>Opening talk.</description>", "<description/>"));
		avvia();
		assertEquals("si", InternalStorage.readObject(gc(), "primodownload1"));
	}
}
