package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The apps that the same code builds with other values of its own resources (res/values/main.xml): the
 * association's app (evento_app 146, multi_group_assoc "si") and the fair's app (evento_app 954).
 */
@Config(shadows = AssociazioneTest.Costruita.class)
public class AssociazioneTest extends phone.Prova {
	static final String ATTIVITA = "activity: com.torrovia.main.benetti.";

	/** The app's resources, with the values that the app is built with for this test. */
	@Implements(Resources.class)
	public static class Costruita extends ShadowResources {
		/**
		 * Static, so values stay for later tests in the same run. Every test calls app(), which
		 * sets both keys before the app starts.
		 */
		static final Map<Integer, String> valori = new HashMap<>();
		@RealObject
		Resources reale;

		@Implementation
		protected CharSequence getText(int id) {
			// Only ids put in the map are overridden. Any other text comes from the real
			// resources.
			return valori.containsKey(id) ? valori.get(id) : reflector(Testi.class, reale).getText(id);
		}

		@ForType(Resources.class)
		interface Testi {
			@Direct
			CharSequence getText(int id);
		}
	}

	String app(String evento, String associazione) {
		Costruita.valori.put(R.string.evento_app, evento);
		Costruita.valori.put(R.string.multi_group_assoc, associazione);
		// Both values are in place before the app starts, so they apply from launch.
		return avvia();
	}

	/** The association's app with its own event private: Anna, registered there only, logs in. */
	String loginSenzaAltriEventi() throws Exception {
		// Fed before launch: status_event 1 makes the association's own event private, which this
		// login path needs.
		feed("146", "config.xml", store("146", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		contiene(app("146", "si"), ATTIVITA + "VistaLogin");
		return accedi("anna.verdi@mail.example", "4646");
	}

	@Test
	public void casaDellAssociazione() {
		contiene(app("146", "si"), "bar: \"Association Demo\"", "Webinar", "Eventi");
		contiene(fai("tap Webinar"), ATTIVITA + "WebViewCustom", "url=https://www.academy-one.example/page/webinar-pazienti");
		fai("back");
		// the first tile: the association's meeting
		contiene(fai("tap @button0"), ATTIVITA + "MainActivity", "bar: \"Association Meeting\"", "Programme");
	}

	@Test
	public void sceltaDagliEventiDellAssociazione() {
		app("146", "si");
		// nobody logged in: the events of the association as a guest sees them
		contiene(fai("tap Eventi"), ATTIVITA + "ElencoEventi", "Demo Expo", "Association Congress", "Association Meeting", "Demo Congress");
		contiene(fai("tap Association Congress"), ATTIVITA + "MainActivity", "bar: \"Association Congress\"");
	}

	@Test
	public void loginSenzaEventiPortaAVistaHomeAssoc() throws Exception {
		contiene(loginSenzaAltriEventi(), ATTIVITA + "ElencoEventi", "Ops! Sothemething goes wrong.");
		contiene(fai("tap Ok"), ATTIVITA + "VistaHomeAssoc", "About us", "Congress", "Events");
		contiene(fai("tap @imageButtonV2"), "bar: \"Association Congress\"");
	}

	@Test
	public void elencoConIlLoginDiVistaHomeAssoc() throws Exception {
		loginSenzaAltriEventi();
		fai("tap Ok");
		// its fixed login is registered in the association's meeting alone, which opens
		contiene(fai("tap @imageButtonV3"), "bar: \"Association Meeting\"");
	}

	@Test
	public void chiSiamo() throws Exception {
		loginSenzaAltriEventi();
		fai("tap Ok");
		contiene(fai("tap @imageButtonV1"), ATTIVITA + "LimpeChiSiamo", "- [img] | Spring meeting | The association's meeting, Florence");
		contiene(fai("tap [img]"), "(leaves the app: android.intent.action.VIEW https://acme.example)");
		contiene(fai("tap Spring meeting"), "bar: \"Association Meeting\"");
	}

	@Test
	public void espositoreDellaFiera() {
		// The fair's app, with multi_group_assoc empty instead of "si".
		app("954", "");
		fai("tap Exhibitors");
		contiene(fai("tap Gamma Devices"), ATTIVITA + "WebEspositoriDettaglio");
		// The detail page's address travels in the webview_url extra, with the client=app query.
		assertEquals("https://expo.eventportal.example/en/sponsors/5?client=app", attivita().getIntent().getStringExtra("webview_url"));
	}
}
