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

	/** Del framework, quando ricrea il fragment: i valori tornano dagli argomenti. */
	public MyAlertMeeting() {
	}

	public MyAlertMeeting(String testomessaggio, String titolomessaggio, boolean cancelable, Activity activity) {
		Bundle argomenti = new Bundle();
		argomenti.putString("testomessaggio", testomessaggio);
		argomenti.putString("titolomessaggio", titolomessaggio);
		argomenti.putBoolean("cancelable", cancelable);
		setArguments(argomenti);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		testomessaggio = getArguments().getString("testomessaggio");
		titolomessaggio = getArguments().getString("titolomessaggio");
		cancelable = getArguments().getBoolean("cancelable");
		// the activity that shows it now, not the one it was made for
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(testomessaggio);
		builder.setTitle(titolomessaggio);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("Ok", null);
		return builder.create();
	}
}
