package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Avviso mostrato una volta dalla Home quando l'evento ha i meeting: invita a completare il
 * profilo per rendersi disponibili. "cancelable" dice se si chiude anche toccando fuori.
 */
public class MyAlertMeeting extends DialogFragment {

	private String testomessaggio;
	private String titolomessaggio;
	private boolean cancelable;
	private Activity activity;

	public MyAlertMeeting(String testomessaggio, String titolomessaggio, boolean cancelable, Activity activity) {
		this.testomessaggio = testomessaggio;
		this.titolomessaggio = titolomessaggio;
		this.cancelable = cancelable;
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(testomessaggio);
		builder.setTitle(titolomessaggio);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("Ok", null);
		return builder.create();
	}
}
