/*
 * Tests the event home by editing config.xml before the start, so the same sample event shows
 * different layouts. Each test then reads the screen text and the views of the running activity.
 * configurazione and notizie make these edits. Images without text are reached by clicking list
 * rows or tagged views directly, and one test draws the bottom bar's buttons to bitmaps to compare
 * them.
 */
package com.torrovia.main.benetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The event's home: the classic rows, the dashboard of menu buttons, the news pager, sponsors, the bottom bar, a pending push, the login gate, the game. */
public class HomeTest extends phone.Prova {

	/**
	 * String.replace changes every match and does nothing if da is absent, so a stale da leaves
	 * the config as it was and the test sees the default layout.
	 */
	void configurazione(String da, String a) throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace(da, a));
	}

	/** The news row above four menu buttons, so that every row shows on the screen. */
	void notizie(String da, String a) throws Exception {
		configurazione(da, a);
		// Whatever button list the config holds is replaced by four buttons, codes 1, 3, 5 and 30.
		feed("1", "config.xml", store("1", "config.xml").replaceAll("totBtnD=\"\\d+\" codiciBtnD=\"[^\"]*\"", "totBtnD=\"4\" codiciBtnD=\"1-3-5-30\""));
	}

	@Test
	public void bottoneApreLaSezione() {
		String s = avvia();
		assertTrue(s, s.contains("[img] | Programme | ") && s.contains(" | Places | ") && s.contains(" | News | "));
		s = fai("tap Programme");
		assertTrue(s, s.contains("Mon 10 Jun") && s.contains("Opening keynote"));
	}

	@Test
	public void notizieNelPager() throws Exception {
		notizie("type=\"Congress\"", "type=\"Association\"");
		String s = avvia();
		// Both news items show in the pager, each with its category, author and date.
		assertTrue(s, s.contains("General | Welcome to the Demo Congress | Staff | 1 June 2030 | [img] | [img] | General | Programme online"));
		s = fai("tap Welcome to the Demo Congress");
		// The tap opens the news screen, whose text holds the second item and no programme
		// session.
		assertTrue(s, s.contains("Programme online | Staff | 2 June 2030") && !s.contains("Opening keynote"));
	}

	@Test
	public void copertinaSenzaNotizie() throws Exception {
		notizie("home_image=\"\"", "home_image=\"https://demo.eventfiles.example/files/p1.png\"");
		String s = avvia();
		assertFalse(s, s.contains("Welcome to the Demo Congress"));
		// The cover image takes the pager's only page, and the news titles do not show.
		assertEquals(1, ((ViewPager) attivita().findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void pushInSospesoMostraIlDialogo() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A push stored as pending before the start, of type url with objId as its link, for event
		// 1.
		prefs.edit().putString("titolo", "Room change").putString("messaggio", "See the new programme").putString("type", "url")
				.putString("objId", "https://demo.eventhost.example/programme").putString("evento", "1").commit();
		String s = avvia();
		assertTrue(s, s.contains("dialog:\n  @alertTitle DialogTitle \"Room change\"\n  @message TextView \"See the new programme\""));
		s = fai("tap Ok");
		assertTrue(s, s.contains("(leaves the app: android.intent.action.VIEW https://demo.eventhost.example/programme)"));
		// Handling the push overwrites its stored title with an empty string.
		assertEquals("", prefs.getString("titolo", null));
	}

	@Test
	public void eventoConAccessoChiedeIlLogin() throws Exception {
		configurazione("status_event=\"0\"", "status_event=\"1\"");
		String s = avvia();
		assertTrue(s, s.startsWith("activity: com.torrovia.main.benetti.VistaLogin"));
		s = fai("tap Back");
		assertTrue(s, s.contains("(the app is closed)"));
	}

	@Test
	public void sponsorEBarraInBasso() throws Exception {
		// Two bar buttons and two dashboard buttons, so the list has exactly the five rows named
		// below.
		configurazione("totBtn=\"3\" codiciBtn=\"1-9-30\" totBtnD=\"12\" codiciBtnD=\"1-2-3-4-5-6-9-13-17-30-31-32\"", "totBtn=\"2\" codiciBtn=\"0-30\" totBtnD=\"2\" codiciBtnD=\"1-5\"");
		configurazione("top_link_home_sponsor_logo=\"\"", "top_link_home_sponsor_logo=\"https://acme.example/top\"");
		configurazione("bottom_link_home_sponsor_logo=\"\"", "bottom_link_home_sponsor_logo=\"https://acme.example/bottom\"");
		configurazione("home_sponsor_logo=\"\"", "home_sponsor_logo=\"https://demo.eventfiles.example/files/p1.png\"");
		avvia();
		// rows: news, top sponsor, two buttons, bottom sponsor; banners and bar buttons are images with no text to tap
		ListView lista = (ListView) attivita().findViewById(android.R.id.list);
		// Position 1 is the top sponsor row; position 4 is the bottom one.
		lista.performItemClick(null, 1, 1);
		String s = fai("wait 0");
		assertTrue(s, s.contains("(leaves the app: android.intent.action.VIEW https://acme.example/top)"));
		lista.performItemClick(null, 4, 4);
		s = fai("wait 0");
		assertTrue(s, s.contains("(leaves the app: android.intent.action.VIEW https://acme.example/bottom)"));
		// Bar buttons carry their code as a tag, so findViewWithTag reaches one that has no text.
		attivita().findViewById(R.id.layout).findViewWithTag("30").performClick(); // the bar's News button
		s = fai("wait 0");
		assertTrue(s, s.contains("Welcome to the Demo Congress") && s.contains("Programme online"));
	}

	/** The bar's buttons, the home's own one selected, each draw something else: their words under the code's colour filters. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bottoniDellaBarraSiDistinguono() throws Exception {
		configurazione("totBtn=\"3\" codiciBtn=\"1-9-30\"", "totBtn=\"3\" codiciBtn=\"0-9-30\"");
		avvia();
		ViewGroup barra = (ViewGroup) attivita().findViewById(R.id.layout);
		Bitmap[] disegni = new Bitmap[3];
		for (int i = 0; i < barra.getChildCount(); i++) {
			View b = barra.getChildAt(i);
			// k maps a button's tag to its slot: code 0 to 0, 9 to 1 and 30 to 2, and -1 for any
			// other tag.
			int k = Arrays.asList("0", "9", "30").indexOf(b.getTag());
			if (!(b instanceof ImageButton) || k < 0)
				continue;
			disegni[k] = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
			b.draw(new Canvas(disegni[k]));
		}
		// Any two identical bitmaps fail the test, so each of the three buttons must draw
		// differently.
		assertFalse(disegni[0].sameAs(disegni[1]) || disegni[0].sameAs(disegni[2]) || disegni[1].sameAs(disegni[2]));
	}

	@Test
	public void senzaBottoniRigheClassiche() throws Exception {
		// With no dashboard buttons the home falls back to the classic rows of title, type, place
		// and dates.
		configurazione("totBtnD=\"12\" codiciBtnD=\"1-2-3-4-5-6-9-13-17-30-31-32\"", "totBtnD=\"0\" codiciBtnD=\"\"");
		configurazione("site=\"\" twitter=\"\"", "site=\"https://demo.example/\" twitter=\"https://twitter.example/demo\"");
		String s = avvia();
		assertTrue(s, s.contains("    - Demo Congress\n    - Congress\n    - Florence\n    - 2030-06-10 / 2030-06-11\n") && !s.contains("Programme"));
		s = fai("tap https://twitter.example/demo");
		assertTrue(s, s.contains("(leaves the app: android.intent.action.VIEW https://twitter.example/demo)"));
	}

	@Test
	public void giocoPrimaCartaEUscita() {
		String s = primaCarta();
		assertTrue(s, s.contains("activity: com.torrovia.main.benetti.SchedaSessione") && s.contains("The first clue"));
		s = fai("back");
		assertTrue(s, s.contains("\"Treasure Hunt\"") && s.contains("Quests"));
		s = fai("back");
		GlobalClass global = (GlobalClass) attivita().getApplicationContext();
		assertTrue(s, s.contains("\"Demo Congress\"") && s.contains("Programme"));
		assertEquals("1", global.getCodNumEvento());
		// Leaving the game returns to event 1 with no stored password.
		assertEquals("", global.getPswUser());
	}

	@Test
	public void ultimaRigaDiBottoniRicostruita() {
		avvia();
		// Passing null as convertView forces a fresh row each time, and both builds must still
		// label the last row's first button News.
		ListView lista = (ListView) attivita().findViewById(android.R.id.list);
		// built again as when it scrolls back into view
		for (int i = 0; i < 2; i++)
			assertEquals("News", ((Button) lista.getAdapter().getView(lista.getCount() - 1, null, lista).findViewById(R.id.button1)).getText().toString());
	}
}
