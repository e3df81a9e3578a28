package com.torrovia.main.benetti;

import org.junit.Test;

public class ZzNewsDebugTest extends phone.Prova {
	void p(String s) { System.err.println("=====\n" + s); }

	@Test
	public void esplora() throws Exception {
		String c = store("1", "config.xml").replaceAll("codiciBtnD=\"[^\"]*\"", "codiciBtnD=\"7-13-17-30-31-33\"")
				.replaceAll("menu13=\"[^\"]*\"", "menu13=\"Meetings\"").replace("status_event=\"0\"", "status_event=\"1\"");
		feed("1", "config.xml", c);
		p(avvia());
		p(fai("type @editText1 mario.rossi@mail.example"));
		p(fai("type @editText2 1234"));
		p(fai("tap Sign in"));
		p(fai("up"));
	}
}
