package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Messaggio con il solo bottone "Ok" (esito del codice di sblocco nella Home). Con closeoption
 * l'"Ok" chiude anche l'activity che lo mostra.
 */
public class MyAlertDialog extends DialogFragment {

	private String testomessaggio;
	private String titolomessaggio;
	private boolean closeoption;

	public MyAlertDialog(String testomessaggio, String titolomessaggio, boolean closeoptiondialog) {
		this.testomessaggio = testomessaggio;
		this.titolomessaggio = titolomessaggio;
		this.closeoption = closeoptiondialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(testomessaggio);
		builder.setTitle(titolomessaggio);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (closeoption)
					getActivity().finish();
			}
		});
		return builder.create();
	}
}
