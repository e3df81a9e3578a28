package com.torrovia.main.benetti;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;

/**
 * The treasure hunt of the sample Game event (2), card by card in SchedaSessione: text, multiple-choice and QR
 * answers, penalties for wrong ones, the timer, the scores sent to the server, the next card, the items and the
 * final quest.
 */
public class GameTest extends phone.Prova {

	/** The card with this title, from the list of quests. */
	String carta(String titolo) {
		// Any card is reached the same way: open the first one, go back, then pick it from the
		// quest list.
		primaCarta();
		fai("back");
		fai("tap Quests");
		return fai("tap " + titolo);
	}

	/** The score sent for a card, as the server stored it. */
	static void punteggio(String card, int punti) throws Exception {
		// Matched as the exact stored map, so every field and its order must stay as written.
		contiene(store("2", "scores.txt"), "{event_id=2, mail_attendee=mario.rossi@mail.example, score=" + punti + ", session_id=" + card + ", token=}");
	}

	@Test
	public void rispostaDiTestoPenalitaECartaSeguente() throws Exception {
		contiene(primaCarta(), "The first clue", "Which Roman amphitheatre is the largest ever built?");
		fai("type @editext Rome");
		contiene(fai("tap Check"), "This is not the correct Answer");
		fai("tap OK");
		fai("type @editext colosseum");
		contiene(fai("tap Check"), "This is the right answer", "Solved!");
		// 90 points less 30 for the one wrong answer: 60 sent.
		punteggio("400", 90 - 30);
		// Two dialogs close here: the right answer, then Solved.
		fai("tap OK");
		fai("tap OK");
		contiene(fai("tap Continue"), "The river", "Which river flows through Rome?");
	}

	@Test
	public void sceltaMultipla() throws Exception {
		contiene(carta("The river"), "Arno", "Tiber", "Po");
		contiene(fai("tap Arno"), "This is not the correct Answer");
		fai("tap OK");
		contiene(fai("tap Tiber"), "This is the right answer");
		// 60 less 20 for the wrong choice: 40.
		punteggio("500", 60 - 20);
	}

	@Test
	public void rispostaConIlQrCode() throws Exception {
		carta("The fountain");
		fai("tap Scan the QR code");
		fai("grant android.permission.CAMERA");
		// A QR code with another value counts as a wrong answer.
		contiene(fai("scan 601"), "This is not the correct Answer");
		fai("tap OK");
		fai("tap Scan the QR code");
		contiene(fai("scan 600"), "This is the right answer", "Solved!");
		// 30 less 10 for the wrong scan: 20.
		punteggio("600", 30 - 10);
	}

	@Test
	public void ilTempoScorre() {
		primaCarta();
		fai("wait 3");
		// The remaining time is saved as a string in the default preferences, under a key that
		// names event 2 and card 400.
		int resta = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(attivita()).getString("timequest2session_400", ""));
		// The bounds leave room for the time counted while the card opens.
		assertTrue(String.valueOf(resta), resta >= 95 && resta <= 97);
	}

	@Test
	public void oggettiEMissioneFinale() throws Exception {
		// the first three cards are items too: four items open the final quest
		feed("2", "programma.xml", store("2", "programma.xml").replaceFirst(" type=\"1\"", " type=\"3\"")
				.replaceFirst(" type=\"1\"", " type=\"3\"").replaceFirst(" type=\"1\"", " type=\"3\""));
		contiene(primaCarta(), "The first clue", "You've found an Item, it will be stored in your Backpack");
		String s = fai("tap OK");
		for (String[] oggetto : new String[][] { { "The river", "500", "60" }, { "The fountain", "600", "30" }, { "The golden key", "700", "10" } }) {
			contiene(fai("tap Continue"), oggetto[0], "You've found an Item");
			// Item cards score their full points with no question: 60, 30 and 10.
			punteggio(oggetto[1], Integer.parseInt(oggetto[2]));
			s = fai("tap OK");
		}
		// The fourth item's OK leads to the dialog that opens the final quest.
		contiene(s, "Get Ready for the Final Quest");
		contiene(fai("tap OK"), "The final quest");
		fai("type @editext florence");
		contiene(fai("tap Check"), "This is the right answer");
		punteggio("900", 100);
		fai("tap OK");
		fai("tap OK");
		// The hunt ends on the home, which lists the golden key among the items.
		contiene(fai("tap Continue"), "activity: com.torrovia.main.benetti.MainActivity", "The golden key");
	}

	@Test
	public void lettoreDiPassaggioContaLeCarte() throws Exception {
		// Code 28 is added at the head of the drawer and totBtnD goes from 6 to 7, so that the
		// count matches the codes.
		feed("2", "config.xml", store("2", "config.xml").replace("totBtnD=\"6\" codiciBtnD=\"", "totBtnD=\"7\" codiciBtnD=\"28-"));
		primaCarta();
		fai("back");
		vai("Guest List");
		// the first card counted once: 4 cards, 90 + 60 + 30 + 10 + 100 points
		contiene(fai("tap 4. Passage Reader - no bookings"), "The first clue | [img] | 290 | 0%");
		fai("back");
		contiene(fai("tap 5. Passage Reader - with bookings"), "The first clue | [img] | 290 | 0%");
	}
}
