/*
 * Drives the sample event's content sections through the app as a user would. Each test rewrites
 * feeds in the server store, starts the event with avviaSezioni, opens a section from the drawer
 * with vai and checks the screen text. Portal pages go through the WebViewLogin shadow: the screen
 * first posts the ticket code to a login URL, the test finishes that page by hand, and only then
 * is the real page's URL asserted. Tests that need a user pass avviaSezioni(true) and sign in with
 * accedi.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * News, photo wall, abstracts, meetings, virtual bag and tweets of the sample event (1), each opened from the
 * drawer (codes 30, 31, 17, 13, 33, 7), and the survey (98) opened by a survey push.
 */
@Config(shadows = WebTest.WebViewLogin.class)
public class NewsTest extends phone.Prova {

	/** Starts the sample event with these sections in the drawer; with accesso, behind the login. */
	void avviaSezioni(boolean accesso) throws Exception {
		// The drawer codes are replaced whatever the sample holds, while the labels for 7 and 33
		// are matched as empty attributes, so they change only if the sample leaves them blank; 13
		// is relabelled Meetings by regex whatever its label.
		String c = store("1", "config.xml").replaceAll("codiciBtnD=\"[^\"]*\"", "codiciBtnD=\"7-13-17-30-31-33\"")
				.replace("menu7=\"\"", "menu7=\"Tweets\"").replaceAll("menu13=\"[^\"]*\"", "menu13=\"Meetings\"")
				.replace("menu33=\"\"", "menu33=\"Virtual bag\"");
		// status_event="1" is what the login tests use to make the app open on the login screen,
		// so with accesso true the caller is left on VistaLogin, ready for accedi.
		feed("1", "config.xml", accesso ? c.replace("status_event=\"0\"", "status_event=\"1\"") : c);
		avvia();
	}

	@Test
	public void notizie() throws Exception {
		// Appends a third item marked hide="1" just before the closing tag, so the XML stays well
		// formed; the list must show the two sample items but never its title Draft.
		feed("1", "news.xml", store("1", "news.xml").replace("</news_list>",
				"<news id=\"3\" title=\"Draft\" author=\"\" date_text=\"\" source_link=\"\" image=\"\" category_name=\"\" hide=\"1\"/></news_list>"));
		avviaSezioni(false);
		String s = vai("News");
		contiene(s, "Welcome to the Demo Congress", "Programme online");
		assertTrue(s, !s.contains("Draft"));
		s = fai("tap Welcome to the Demo Congress");
		contiene(s, "activity: com.torrovia.main.benetti.WebPosts");
		// Opening a news item first posts the login through the shadowed WebView; the article URL
		// with client=app is loaded only once that login page reports it has finished, which the
		// test triggers by hand.
		assertEquals("https://demo.eventplatform.example/en/auth/login", WebTest.WebViewLogin.url);
		shadowOf(WebTest.WebViewLogin.vista).getWebViewClient().onPageFinished(WebTest.WebViewLogin.vista, WebTest.WebViewLogin.url);
		fai("wait 0.1");
		assertEquals("https://demo.eventplatform.example/en/news/1?client=app",
				shadowOf((WebView) attivita().findViewById(R.id.webviewone)).getLastLoadedUrl());
		fai("back");
		// An item with a source link leaves the app for the browser instead of opening WebPosts.
		contiene(fai("tap Programme online"), "(leaves the app: android.intent.action.VIEW https://demo.eventhost.example/programme)");
	}

	@Test
	public void bachecaSenzaAccesso() throws Exception {
		avviaSezioni(false);
		String s = vai("Photo wall");
		contiene(s, "activity: com.torrovia.main.benetti.WallPost", "Rossi Mario", "Doctor-City Hospital", "Great opening!",
				"Bianchi Laura", "Lunch at the venue");
		// Without a login the Post menu answers with a refusal dialog, and confirming it closes
		// the wall.
		s = fai("menu Post");
		contiene(s, "You have to log in to use this function.");
		s = fai("tap OK");
		assertTrue(s, !s.contains("WallPost"));
	}

	/** Logged in, a photo picked from the gallery is posted with its caption: the store keeps it and the wall shows it. */
	@Test
	public void postaFoto() throws Exception {
		avviaSezioni(true);
		accedi("laura.bianchi@mail.example", "5678");
		vai("Photo wall");
		contiene(fai("menu Post"), "activity: com.torrovia.main.benetti.CaptureFeed");
		contiene(fai("tap Choose photo"), "(leaves the app: android.intent.action.GET_CONTENT");
		// p1.png sits in the server data folder laid anew for each test; receiveResult hands its
		// file URI back to CaptureFeed as if it had been picked from the gallery.
		java.io.File png = new java.io.File(dati(), "files/p1.png");
		shadowOf(attivita()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		fai("type @caption Poster session");
		String s = fai("tap Send");
		contiene(s, "activity: com.torrovia.main.benetti.WallPost", "Bianchi Laura", "Poster session", "Great opening!");
		// The upload lands in the store's gallery.xml with Laura's data and a path to wall1_3.jpg,
		// and the saved file must begin with FF D8, the JPEG start-of-image marker.
		contiene(store("1", "gallery.xml"), "<posts><post author_city=\"Milan\"", "author_name=\"Laura\"", "caption_txt=\"Poster session\"",
				"path=\"https://manage.eventportal.example/files/wall1_3.jpg\"");
		byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(dati(), "files/wall1_3.jpg").toPath());
		assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
	}

	/** The wall asks the next page of 50 when a scroll stops at the end of the list, and only then. */
	@Test
	public void paginaBacheca() throws Exception {
		// Sixty posts, ten more than one page of 50, so the second page has exactly ten to add.
		StringBuilder posts = new StringBuilder("<posts>");
		for (int i = 1; i <= 60; i++)
			posts.append("<post id=\"" + i + "\" type=\"image\" author_city=\"\" author_company=\"\" author_company_role=\"\" author_country=\"\""
					+ " author_name=\"N\" author_surname=\"Author" + i + "\" size=\"1\" deleted=\"0\" event_id=\"1\" filename=\"\" path=\"\""
					+ " portrait=\"\" published=\"\" caption_txt=\"Photo " + i + "\"><caption>Photo " + i + "</caption></post>");
		feed("1", "gallery.xml", posts + "</posts>");
		avviaSezioni(false);
		vai("Photo wall");
		WallPost bacheca = (WallPost) attivita();
		ListView lista = bacheca.getListView();
		assertEquals(50, lista.getAdapter().getCount());
		// First visible 10 plus 5 visible reaches item 15 of 50, short of the end, so this stop
		// must not fetch; 45 plus 5 reaches 50, the end, and the list grows to 60 with index 50
		// holding Photo 51.
		bacheca.onScroll(lista, 10, 5, 50);
		bacheca.onScrollStateChanged(lista, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fai("wait 0.1");
		assertEquals(50, lista.getAdapter().getCount());
		bacheca.onScroll(lista, 45, 5, 50);
		bacheca.onScrollStateChanged(lista, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fai("wait 0.1");
		assertEquals(60, lista.getAdapter().getCount());
		assertEquals("Photo 51", ((com.torrovia.parser.posts.Post) lista.getAdapter().getItem(50)).getCaptiontxt());
	}

	@Test
	public void abstracts() throws Exception {
		avviaSezioni(false);
		String s = vai("Abstracts");
		contiene(s, "Spine", "A1 | A new marker | A. Bianchi, M. Conti", "A2 | Imaging follow-up");
		s = fai("type @searchbox imaging");
		assertTrue(s, s.contains("Imaging follow-up") && !s.contains("A new marker"));
		s = fai("tap Imaging follow-up");
		contiene(s, "activity: com.torrovia.main.benetti.SchedaAbstract", "\"A2\"", "\"M. Conti\"", "Follow-up of forty patients.");
	}

	/** The search matches code, title, authors, category or text in any case, and regroups the matches by category. */
	@Test
	public void ricercaAbstract() throws Exception {
		// Three abstracts in two categories, chosen so each query below hits one field: ROSSI the
		// authors of S1 and H1 in another case, s2 a code, atrial a description, heart a category
		// title, none nothing.
		feed("1", "abstract.xml", "<abstracts><category title=\"Spine\">"
				+ "<abstract code=\"S1\" title=\"Disc\" authors=\"A. Rossi\" description=\"Lumbar\"/>"
				+ "<abstract code=\"S2\" title=\"Neck\" authors=\"B. Neri\" description=\"Cervical\"/></category>"
				+ "<category title=\"Heart\"><abstract code=\"H1\" title=\"Rhythm\" authors=\"C. Rossi\" description=\"Atrial\"/></category></abstracts>");
		avviaSezioni(false);
		vai("Abstracts");
		String s = fai("type @searchbox ROSSI");
		// Matches from two categories each stay indented under their own category header.
		contiene(s, "- [img] | Spine\n    - S1 | Disc", "- [img] | Heart\n    - H1 | Rhythm");
		assertTrue(s, !s.contains("Neck"));
		s = fai("type @searchbox s2");
		assertTrue(s, s.contains("Neck") && !s.contains("Disc") && !s.contains("Heart"));
		s = fai("type @searchbox atrial");
		assertTrue(s, s.contains("Rhythm") && !s.contains("Spine"));
		s = fai("type @searchbox heart");
		assertTrue(s, s.contains("Rhythm") && !s.contains("Disc"));
		s = fai("type @searchbox none");
		assertTrue(s, !s.contains("Disc") && !s.contains("Neck") && !s.contains("Rhythm"));
	}

	@Test
	public void meeting() throws Exception {
		avviaSezioni(true);
		accedi("laura.bianchi@mail.example", "5678");
		// Only the signed-in Laura sees her meeting with Mario; its detail screen repeats the
		// title, the place and the Accepted status.
		String s = vai("Meetings");
		contiene(s, "Meeting with: Mario Rossi", "Mario:Coffee and a chat", "Demo Congress", "10/06/30 - 15:30", "Accepted");
		s = fai("tap Coffee and a chat");
		contiene(s, "activity: com.torrovia.main.benetti.DettaglioMeeting", "Coffee and a chat", "Main Hall", "Accepted");
	}

	@Test
	public void meetingVuoto() throws Exception {
		avviaSezioni(false);
		String s = vai("Meetings");
		// With no login and no meetings the list holds only a hint row, and tapping it goes back
		// to MainActivity.
		contiene(s, "Request your first Meeting by clicking the '+' button at the top right of the screen");
		s = fai("tap Request your first Meeting by clicking the '+' button at the top right of the screen");
		contiene(s, "activity: com.torrovia.main.benetti.MainActivity");
	}

	@Test
	public void virtualBag() throws Exception {
		avviaSezioni(false);
		String s = vai("Virtual bag");
		contiene(s, "Welcome kit");
		s = fai("tap Welcome kit");
		contiene(s, "activity: com.torrovia.main.benetti.OpenFile");
	}

	@Test
	public void tweet() throws Exception {
		avviaSezioni(false);
		vai("Tweets");
		// The tweets section loads its page in webView1, not in the webviewone used by the portal
		// screens.
		assertEquals("https://demo.eventhost.example/en/tweets?client=app",
				shadowOf((WebView) attivita().findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void sondaggio() throws Exception {
		avviaSezioni(true);
		// Set before signing in: the test expects the sign-in to open Survey, post Laura's code
		// 5678 to the login page, and then load survey/7, the number stored as nexttarget.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("openpush", "true")
				.putString("nextviewPush", "98").putString("nexttarget", "7").commit();
		accedi("laura.bianchi@mail.example", "5678");
		contiene(fai("wait 0.1"), "activity: com.torrovia.main.benetti.Survey");
		assertEquals("https://demo.eventhost.example/en/auth/login", WebTest.WebViewLogin.url);
		assertEquals("ticket_code=5678&app=i&type_login=app", WebTest.WebViewLogin.dati);
		shadowOf(WebTest.WebViewLogin.vista).getWebViewClient().onPageFinished(WebTest.WebViewLogin.vista, WebTest.WebViewLogin.url);
		fai("wait 0.1");
		assertEquals("https://demo.eventhost.example/en/survey/7?client=app",
				shadowOf((WebView) attivita().findViewById(R.id.webviewone)).getLastLoadedUrl());
	}
}
