/*
 * Shows a non-cancellable message dialog whose single "Ok" button acts according to a close flag.
 * With the flag set, Ok finishes the host activity; otherwise Ok opens objId in a viewer when the
 * type is "url", and only closes the dialog for any other type. The text, title, type, target and
 * flag travel in the fragment's arguments and are read back when the dialog is built.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlertLoginDialog extends DialogFragment {

    private String testomessaggio;
    private String titolomessaggio;
    private String type;
    private Context context;
    private String objId;
    private boolean closeoption;

    /** The framework's, when it makes the fragment anew: the values come back from its arguments. */
    public AlertLoginDialog() {
    }

    /**
     * The values are kept in the fragment's arguments, so a framework re-creation of the fragment
     * through the no-argument constructor finds them again.
     */
    public AlertLoginDialog(String testomessaggio,String titolomessaggio,String type,String obj,Context ctx,boolean closeoptiondialog){
        Bundle argomenti = new Bundle();
        argomenti.putString("testomessaggio", testomessaggio);
        argomenti.putString("titolomessaggio", titolomessaggio);
        argomenti.putString("type", type);
        argomenti.putString("objId", obj);
        argomenti.putBoolean("closeoption", closeoptiondialog);
        setArguments(argomenti);
        this.context=ctx;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading from the arguments, not from fields set by the constructor, keeps the values
        // after a re-creation in which only the no-argument constructor has run.
        testomessaggio=getArguments().getString("testomessaggio");
        titolomessaggio=getArguments().getString("titolomessaggio");
        type=getArguments().getString("type");
        objId=getArguments().getString("objId");
        closeoption=getArguments().getBoolean("closeoption");

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // objId is parsed as a URI, and ACTION_VIEW lets the system choose an app for it,
                // such as a browser for an https address.
                if (type.equals("url")){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(objId));
                    startActivity(i);
                }
            }
        };
        DialogInterface.OnClickListener finishconfig = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        };
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(testomessaggio);
        // Back presses and taps outside won't dismiss it, so the Ok button is the only way out.
        builder.setCancelable(false);
        // Both choices label the button "Ok"; negative versus positive only decides which listener
        // runs.
        if (closeoption==true){
            builder.setNegativeButton("Ok",finishconfig);
        }else{
            builder.setPositiveButton("Ok", dialogClickListener);
        }
        builder.setTitle(titolomessaggio);
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
