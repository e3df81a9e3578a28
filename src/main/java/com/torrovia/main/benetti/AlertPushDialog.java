/*
 * Shows a non-cancellable "Ok" dialog for a push notification and, on Ok, routes the user
 * according to the notification type. "url" opens objId in a viewer; "home", "meeting" and
 * "survey" make the event in evento current on GlobalClass, clear its configuration, store "no"
 * under "primodownload" plus the event code, save the next view in preferences and restart
 * MainActivity. "chatmessage" opens WebChatView on the event's chat pages. With the close flag
 * set, Ok only finishes the host activity.
 */
package com.torrovia.main.benetti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;

public class AlertPushDialog extends DialogFragment {

    private String testomessaggio;
    private String titolomessaggio;
    private String type;
    private Context context;
    private String objId;
    private String fchi;
    private String fcosa;
    private String fquando;
    private String ftipo;
    private boolean closeoption;
    private String evento;
    private String idnotifica;


    /**
     * Unlike AlertLoginDialog, the values are held in plain fields and not in arguments, so they
     * exist only on an instance built with this constructor.
     */
    public AlertPushDialog(String testomessaggio,String titolomessaggio,String type,String obj,Context ctx,boolean closeoptiondialog,String evento){
        this.testomessaggio=testomessaggio;
        this.titolomessaggio=titolomessaggio;
        this.type=type;
        this.objId=obj;
        this.fchi=null;
        this.fcosa=null;
        this.fquando=null;
        this.ftipo=null;
        this.evento=evento;
        this.closeoption=closeoptiondialog;
        this.context=ctx;
        this.idnotifica=null;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // context must be the application object, a GlobalClass; gc holds the shared event
                // state (current event, configuration, previous menu, target) that the branches
                // below read and change.
                GlobalClass gc = (GlobalClass)context;
                // The checks below are separate ifs, not else-ifs, but the type strings all
                // differ, so at most one branch runs per click.
                if (type.equals("url")){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(objId));
                    startActivity(i);
                }else{

                    if (type.equals("home")) {
                        // When the notification's event is the one already recorded by
                        // getEventoNotifica and multi mode is "true", MainActivity opens straight
                        // at view "12" without a reset; otherwise the app switches to the event
                        // first.
                        if(evento.equals(gc.getEventoNotifica()) && gc.getCodMultidef().equals("true") ){
                            Context contesto = getActivity().getBaseContext();
                            Intent intent = new Intent(contesto, MainActivity.class);
                            intent.putExtra("prossimavista", "12");

                            gc.setNotMulti("true");
                            gc.setCodNumEvento(gc.getEventoNotifica());
                            startActivityForResult(intent, 0);
                        }else {
                            // The new event code is set before the storage key is built, so the
                            // "no" entry goes under the new code; for example, event "57" gives
                            // the key "primodownload57".
                            gc.setCodNumEvento(evento);
                            gc.setConfigurazione(null);
                            try {
                                InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload" + gc.getCodNumEvento(), "no");
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            Context contesto = getActivity().getBaseContext();
                            gc.setMenuPrecendente("home");
                            // commit writes synchronously, so "openpush" and "nextviewPush" are
                            // saved before the new activity is started.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto.getApplicationContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("openpush", "true");
                            editor.putString("nextviewPush", "12");
                            editor.commit();
                            Intent intent = new Intent(contesto, MainActivity.class);
                            // MainActivity starts at view "0" here, while the view to reach is
                            // kept separately in "nextviewPush".
                            intent.putExtra("prossimavista", "0");
                            startActivityForResult(intent, 0);
                            // Finishing the current activity leaves the new MainActivity on top;
                            // the chatmessage branch does not finish, so the host stays beneath
                            // WebChatView.
                            getActivity().finish();
                        }
                        }

                        if(type.equals("chatmessage")) {
                        Context contesto = getActivity().getBaseContext();
                        gc.setMenuPrecendente("home");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto.getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("openpush", "true");
                        editor.putString("nextviewPush", "19");
                        editor.commit();

                        Intent indwebavvitoa = new Intent(contesto, WebChatView.class);
                        indwebavvitoa.putExtra("login_url", "https://" + gc.getCodTitEvento() + ".eventhost.example/" + gc.getLanguage() + "/auth/login");
                        indwebavvitoa.putExtra("webview_url", "https://" + gc.getCodTitEvento() + ".eventhost.example/" + gc.getLanguage() + "/social/chat-list");
                        indwebavvitoa.putExtra("menuprec", "home");

                        startActivityForResult(indwebavvitoa, 0);
                    }
                    // This is the same event switch as the "home" fallback, differing only in the
                    // stored next view "13".
                    if (type.equals("meeting")) {
                        //attiva l'evento interessato in fase di avvio
                        gc.setCodNumEvento(evento);
                        gc.setConfigurazione(null);
                        try {
                            InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload" + gc.getCodNumEvento(), "no");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        Context contesto = getActivity().getBaseContext();
                        gc.setMenuPrecendente("home");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto.getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("openpush", "true");
                        editor.putString("nextviewPush", "13");
                        editor.commit();
                        Intent intent = new Intent(contesto, MainActivity.class);
                        intent.putExtra("prossimavista", "0");
                        startActivityForResult(intent, 0);
                        getActivity().finish();
                    }
                    // This works as for "meeting" with next view "98", and objId is also kept as
                    // the target, both in preferences under "nexttarget" and on gc through
                    // setTargetS.
                    if (type.equals("survey")) {
                        //attiva l'evento interessato in fase di avvio
                        gc.setCodNumEvento(evento);
                        gc.setConfigurazione(null);
                        try {
                            InternalStorage.writeObject(getActivity().getApplicationContext(), "primodownload" + gc.getCodNumEvento(), "no");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        Context contesto = getActivity().getBaseContext();
                        gc.setMenuPrecendente("home");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contesto.getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("openpush", "true");
                        editor.putString("nextviewPush", "98");
                        editor.putString("nexttarget", objId);
                        gc.setTargetS(objId);
                        editor.commit();
                        Intent intent = new Intent(contesto, MainActivity.class);
                        intent.putExtra("prossimavista", "0");
                        startActivityForResult(intent, 0);
                        getActivity().finish();
                    }
                }
            }
        };
        DialogInterface.OnClickListener finishconfig = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With the close flag set, Ok closes the host activity instead of routing
                // anywhere.
                getActivity().finish();
            }
        };
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(testomessaggio);
        // Back presses and outside taps won't close it, so Ok is the only exit.
        builder.setCancelable(false);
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
