/*
 * Asks the user for a code in a text field and, when OK is pressed, hands the typed text to the
 * hosting MainActivity through onUserSelectValue and then closes the dialog; CANCEL has no
 * listener and only dismisses it.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

public class AlertDialogInput extends DialogFragment implements DialogInterface.OnClickListener
{
    private EditText editQuantity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        this.editQuantity = new EditText(getActivity());

        // The later setTitle call replaces the first, so the title shown is "Attention!".
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage("Please enter your Code:")
                .setTitle("Attention!")
                .setPositiveButton("OK", this)
                .setNegativeButton("CANCEL", null)
                .setView(this.editQuantity)
                .create();

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        final String input = this.editQuantity.getText().toString();

        // The cast needs the fragment to be shown from a MainActivity; any other host throws
        // ClassCastException here.
        MainActivity callingActivity = (MainActivity)getActivity();
        callingActivity.onUserSelectValue(input);

        dialog.dismiss();
    }
}
