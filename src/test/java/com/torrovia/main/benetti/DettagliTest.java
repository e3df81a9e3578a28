package com.torrovia.main.benetti;

import org.junit.Test;

public class DettagliTest extends phone.Prova {
	void p(String s) { System.err.println("=====\n" + s); }

	@Test
	public void esplora() throws Exception {
		avvia();
		p(fai("tap Programme"));
		p(fai("tap Opening keynote"));
		p(fai("tap @note"));
		p(fai("type @testo Bring slides"));
		p(fai("tap @salva"));
		p(fai("tap @star4"));
		p(store("1", "session_votes.txt"));
		p(fai("tap @message"));
		p(fai("type @testo Will slides be online?"));
		p(fai("tap Send"));
		p(store("1", "session_messages.txt"));
		p(fai("tap Marco Conti"));
		p(fai("back"));
		p(fai("tap New techniques in spinal surgery"));
		p(fai("back"));
		p(fai("tap Main Hall"));
		p(fai("back"));
		p(fai("tap Welcome kit"));
	}
}
