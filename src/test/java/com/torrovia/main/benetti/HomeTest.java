package com.torrovia.main.benetti;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends phone.Prova {
	void p(String s) { System.err.println("=====\n" + s); }

	@Test
	public void news() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("type=\"Congress\"", "type=\"Association\""));
		p(avvia());
		p(fai("tap Welcome to the Demo Congress"));
	}

	@Test
	public void cover() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("home_image=\"\"", "home_image=\"https://demo.eventfiles.example/files/p1.png\""));
		p(avvia());
	}

	@Test
	public void push() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("titolo", "Room change").putString("messaggio", "See the new programme").putString("type", "url").putString("objId", "https://demo.eventhost.example/programme").putString("evento", "1").commit();
		p(avvia());
		p(fai("tap Ok"));
	}

	@Test
	public void sblocco() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("tipoaccesso=\"Public\" codiceP=\"\"", "tipoaccesso=\"Private\" codiceP=\"D2030\""));
		p(avvia());
		p(fai("tap Programme"));
		p(fai("type @editText1 X"));
		p(fai("tap @button"));
		p(fai("tap OK"));
		p(fai("tap Programme"));
		p(fai("type @editText1 D2030"));
		p(fai("tap @button"));
		p(fai("tap Programme"));
	}
}
