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

	/** Del framework, quando ricrea il fragment: i valori tornano dagli argomenti. */
	public MyAlertDialog() {
	}

	public MyAlertDialog(String testomessaggio, String titolomessaggio, boolean closeoptiondialog) {
		Bundle argomenti = new Bundle();
		argomenti.putString("testomessaggio", testomessaggio);
		argomenti.putString("titolomessaggio", titolomessaggio);
		argomenti.putBoolean("closeoption", closeoptiondialog);
		setArguments(argomenti);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		testomessaggio = getArguments().getString("testomessaggio");
		titolomessaggio = getArguments().getString("titolomessaggio");
		closeoption = getArguments().getBoolean("closeoption");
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
