package com.torrovia.main.benetti;

import org.junit.Test;

public class ZzStaffDebugTest extends phone.Prova {
	@Test
	public void debug() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		System.err.println("DBG0 " + avvia());
		fai("type @editText1 staff@mail.example");
		fai("type @editText2 9999");
		System.err.println("DBG1 " + fai("tap @textView16"));
		System.err.println("DBG2 " + java.util.Arrays.toString(attivita().getFilesDir().list()));
	}
}
