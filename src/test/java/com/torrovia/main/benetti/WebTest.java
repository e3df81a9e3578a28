package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The event portal's pages (chat, badge, certificate, exhibitor tools, browser game), opened from the home of the
 * sample Game event (2) by its logged-in player: each logs in silently (the ticket code posted to login_url by a
 * hidden WebView), then shows its page.
 */
@Config(shadows = WebTest.WebViewLogin.class)
public class WebTest extends phone.Prova {

	static final String PORTALE = "https://game.eventportal.example/en/";

	/** Robolectric's WebView, which also keeps the last page posted (url, body) and the WebView that posted it. */
	@Implements(WebView.class)
	public static class WebViewLogin extends ShadowWebView {
		static WebView vista;
		static String url, dati;
		@RealObject
		WebView reale;

		@Implementation
		protected void postUrl(String indirizzo, byte[] corpo) {
			vista = reale;
			url = indirizzo;
			dati = new String(corpo, StandardCharsets.UTF_8);
		}
	}

	/** Mario Rossi (code 1234) logged in to the Game event, on its home. */
	void home() {
		primaCarta();
		fai("back");
	}

	/** The hidden login page posted to loginUrl finishes loading (as the portal answers); the screen after it. */
	String login(String loginUrl) {
		assertEquals(loginUrl, WebViewLogin.url);
		assertEquals("ticket_code=1234&app=i&type_login=app", WebViewLogin.dati);
		shadowOf(WebViewLogin.vista).getWebViewClient().onPageFinished(WebViewLogin.vista, loginUrl);
		return fai("wait 0.1");
	}

	WebView pagina() {
		return (WebView) attivita().findViewById(R.id.webviewone);
	}

	/** A link of the page is tapped; the screen after it. */
	String link(String url) {
		shadowOf(pagina()).getWebViewClient().shouldOverrideUrlLoading(pagina(), url);
		return fai("wait 0.1");
	}

	@Test
	public void chatContattiConversazioneInvito() {
		home();
		contiene(fai("tap Chat"), "WebChatContact", "Loading...");
		login(PORTALE + "auth/login");
		assertEquals(PORTALE + "social/chat-list", shadowOf(pagina()).getLastLoadedUrl());
		link(PORTALE + "social/chat?channel=7");
		login(PORTALE + "auth/login");
		contiene(fai("wait 0.1"), "WebChatDetail");
		assertEquals(PORTALE + "social/chat?channel=7&client=app", shadowOf(pagina()).getLastLoadedUrl());
		contiene(link(PORTALE + "social/meet/7"), "(leaves the app: android.intent.action.VIEW " + PORTALE + "social/meet/7?client=app)");
		contiene(link(PORTALE + "social/invite/7"), "WebChatInvite");
		login("https://game.chatportal.example/en/auth/login");
		assertEquals(PORTALE + "social/invite/7?client=app", shadowOf(pagina()).getLastLoadedUrl());
		contiene(fai("up"), "WebChatView");
		login("https://game.chatportal.example/en/auth/login");
		assertEquals("https://game.chatportal.example/en/social/chat-list", shadowOf(pagina()).getLastLoadedUrl());
		contiene(fai("up"), "activity: com.torrovia.main.benetti.MainActivity", "Treasure Hunt");
	}

	@Test
	public void badgeNelBrowserECertificatoComeFile() {
		home();
		fai("tap Badge");
		String s = login(PORTALE + "auth/login");
		contiene(s, "(leaves the app: android.intent.action.VIEW " + PORTALE + "my/badge?client=app)", "activity: com.torrovia.main.benetti.MainActivity");
		fai("tap Certificate");
		login(PORTALE + "auth/login");
		assertEquals(PORTALE + "my/certificate?client=app", shadowOf(pagina()).getLastLoadedUrl());
		contiene(link(PORTALE + "files/certificate.pdf"), "activity: com.torrovia.main.benetti.OpenFile");
		CellaTabella file = (CellaTabella) attivita().getIntent().getSerializableExtra("file");
		assertEquals(PORTALE + "files/certificate.pdf", file.getFile().getUrl());
	}

	@Test
	public void strumentiDellEspositore() {
		// the player's groups, as the login should keep them (nothing writes AttendeeLogGoups yet)
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("AttendeeLogGoups2", "Sponsor").commit();
		home();
		contiene(fai("tap Exhibit Tools"), "WebExhibitToolsCreate");
		String strumenti = "https://game.events-platform.example/en/";
		login(strumenti + "auth/login");
		assertEquals(strumenti + "my/appointments/create?client=app", shadowOf(pagina()).getLastLoadedUrl());
		contiene(link(strumenti + "my/appointments/create?slot=3"), "WebExhibitTools");
		login(strumenti + "auth/login");
		assertEquals(strumenti + "my/appointments?&client=app", shadowOf(pagina()).getLastLoadedUrl());
		contiene(fai("up"), "activity: com.torrovia.main.benetti.MainActivity", "Treasure Hunt");
	}

	@Test
	public void portaleSenzaLoginChiedeIlLogin() throws Exception {
		// the sample event is public: nobody is logged in
		feed("1", "config.xml", store("1", "config.xml").replace("codiciBtnD=\"1-", "codiciBtnD=\"19-1-").replace("menu19=\"\"", "menu19=\"Chat\""));
		avvia();
		contiene(fai("tap Chat"), "activity: com.torrovia.main.benetti.VistaLogin");
		contiene(fai("back"), "activity: com.torrovia.main.benetti.MainActivity", "Demo Congress");
	}

	@Test
	public void giocoDelBrowser() throws Exception {
		home();
		fai("tap Games");
		login(PORTALE + "auth/login");
		assertEquals(PORTALE + "games/browser?client=app", shadowOf(pagina()).getLastLoadedUrl());
		fai("back");
		fai("tap Scan a code");
		fai("grant android.permission.CAMERA");
		contiene(fai("scan BOX 12"), "activity: com.torrovia.main.benetti.WebGame");
		login(PORTALE + "auth/login");
		assertEquals(PORTALE + "games/browser?client=app&code=BOX%2012&user=201", shadowOf(pagina()).getLastLoadedUrl());
		fai("back");
		// logged out: the scanned code leads to the login
		new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "loguser2").delete();
		fai("tap Scan a code");
		contiene(fai("scan BOX 12"), "activity: com.torrovia.main.benetti.VistaLogin");
	}
}
