package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The way into an event: the login screen that the event asks for, the event list, the association's home. */
public class LoginTest extends phone.Prova {
	static final String HOME = "activity: com.torrovia.main.benetti.MainActivity\nbar: \"";

	GlobalClass gc() {
		return (GlobalClass) RuntimeEnvironment.getApplication();
	}

	/** Starts the sample event asking for login: the login screen shows. */
	void login() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		String s = avvia();
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.VistaLogin"));
	}

	/** Types into the text field of the dialog on top, which has no id. */
	static void scriviNelDialogo(String testo) {
		campo(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(testo);
	}

	static EditText campo(View v) {
		EditText e = v instanceof EditText ? (EditText) v : null;
		for (int i = 0; e == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			e = campo(((ViewGroup) v).getChildAt(i));
		return e;
	}

	@Test
	public void codiceVuotoSbagliatoEGiusto() throws Exception {
		login();
		String s = fai("tap Sign in");
		assertTrue(s, s.contains("Username or Password are not correct!"));
		fai("back");
		s = accedi("laura.bianchi@mail.example", "0000");
		assertTrue(s, s.contains("Username or Password are incorrect!"));
		s = fai("tap Ok");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.VistaLogin"));
		// laura opens no event but the app's own: its home, logged in
		s = accedi("laura.bianchi@mail.example", "5678");
		assertTrue(s, s.contains(HOME + "Demo Congress") && s.contains("Programme")
				&& s.contains("Meetings | Abstracts | News | Photo wall") && s.contains("| Attendees"));
		logData utente = gc().getLogData(gc());
		assertEquals("1", utente.getLoggato());
		assertEquals("laura.bianchi@mail.example", utente.getUser());
		// the home tells the portal that she is online
		assertTrue(store("1", "online.txt"), store("1", "online.txt").contains("{a=102, s=1}"));
	}

	@Test
	public void mailColPiu() throws Exception {
		// the + of the mail reaches the server as itself, not as a space
		feed("1", "attendees.xml", store("1", "attendees.xml").replace("laura.bianchi@mail.example", "laura+bianchi@mail.example"));
		login();
		String s = accedi("laura+bianchi@mail.example", "5678");
		assertTrue(s, s.contains(HOME + "Demo Congress"));
	}

	@Test
	public void codiceOspiteScrittoTornaAlLogin() throws Exception {
		// the guest's login typed in: listed in every event, registered in none, so Home swaps the
		// drawer's first code for 15; the codes after it stay sections (13 once became 153 and crashed)
		login();
		String s = accedi("guest1000", "guest1000");
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.VistaLogin"));
		assertEquals("15-2-3-4-5-6-9-13-17-30-31-32", gc().getConfigurazione().getCodiciBtnD());
	}

	@Test
	public void unSoloEventoSiApre() throws Exception {
		// mario is in events 1 and 2: the list holds event 2 alone (the app's own is left out)
		feed("2", "config.xml", store("2", "config.xml").replace("status_event=\"1\"", "status_event=\"0\""));
		login();
		accedi("mario.rossi@mail.example", "1234");
		assertEquals("2", gc().getCodNumEvento());
		assertEquals("Treasure Hunt", gc().getTitoloEvento());
	}

	@Test
	public void piuEventiTornanoAllEventoDellApp() throws Exception {
		for (String f : new String[] { "config.xml", "attendees.xml" })
			feed("3", f, store("2", f).replace("event_id=\"2\"", "event_id=\"3\"").replace("Treasure Hunt", "Spring School"));
		login();
		String s = accedi("mario.rossi@mail.example", "1234");
		assertTrue(s, s.contains(HOME + "Demo Congress"));
		assertEquals(3, ((info.parser.login.Login) InternalStorage.readObject(gc(), "elenco1")).getEventi().size());
		assertEquals("1", gc().getLogData(gc()).getLoggato());
	}

	@Test
	public void codiceDalQrCode() throws Exception {
		login();
		String s = fai("tap @scanbt");
		assertTrue(s, s.contains("permission asked: android.permission.CAMERA"));
		fai("grant CAMERA");
		s = fai("tap @scanbt");
		assertTrue(s, s.contains("scanner: waiting"));
		s = fai("scan 4321");
		assertTrue(s, s.contains(HOME + "Demo Congress"));
		// the code alone is Luca's, of the app's own event
		assertEquals("4321", gc().getLogData(gc()).getPsw());
		assertEquals("1", gc().getLogData(gc()).getLoggato());
	}

	@Test
	public void recuperoDelCodice() throws Exception {
		login();
		String s = fai("tap Recover your Code");
		assertTrue(s, s.contains("Type the email used for the registration"));
		scriviNelDialogo("mario.rossi@mail.example");
		s = fai("tap OK");
		assertTrue(s, s.contains("Your Code has been sent to  mario.rossi@mail.example"));
		assertTrue(store("1", "pswrecovery.txt").contains("mail=mario.rossi@mail.example"));
		fai("back");
		fai("tap Recover your Code");
		scriviNelDialogo("nobody@mail.example");
		s = fai("tap OK");
		assertTrue(s, s.contains("This user doesn't exists"));
	}

	@Test
	public void iscrizioneEOspite() throws Exception {
		login();
		String s = fai("tap Sign Up");
		assertTrue(s, s.contains("(leaves the app: android.intent.action.VIEW https://demo.eventhub.example/en/subscription/configure?client=app)"));
		s = fai("tap Click here to enter as Guest");
		assertTrue(s, s.contains(HOME + "Demo Congress"));
		assertEquals("guest1000", gc().getPswUser());
	}
}
