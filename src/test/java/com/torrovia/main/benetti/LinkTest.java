package com.torrovia.main.benetti;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LinkTest extends phone.Prova {
	void p(String s) { System.err.println("=====\n" + s); }

	String apri(String link) {
		RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return fai("wait 1");
	}

	@Test
	public void esplora() throws Exception {
		avvia();
		p(apri("scheme://s/101"));
		for (CellaTabella c : ((GlobalClass) RuntimeEnvironment.getApplication()).getListaCerca()) System.err.println("CERCA " + c.getTipoCella() + " :: " + c.getCerca());
		p(apri("scheme://r/201"));
		p(apri("scheme://e/1"));
	}
}
