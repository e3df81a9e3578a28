package com.torrovia.main.benetti;

import org.junit.Test;

public class LoginTest extends phone.Prova {
	void p(String s) { System.err.println("=====\n" + s); }

	@Test
	public void esplora() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		p(avvia());
		p(fai("type @editText1 mario.rossi@mail.example"));
		p(fai("type @editText2 1234"));
		p(fai("tap Sign in"));
		GlobalClass g = (GlobalClass) attivita().getApplicationContext();
		p(g.getCodNumEvento() + " " + g.getTitoloEvento() + " " + g.getAccessType() + " " + g.getTypeEvento() + " " + g.getConfigurazione().getName()+" "+g.getAvviologin()+" "+g.getSplashon());
	}
}
