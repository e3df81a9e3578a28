/*
 * Scans a QR code on creation and, for content that is not valid JSON, stores the text and runs
 * the findAttendee task. The task shows a progress dialog and checks name resolution on a worker
 * thread. Then, on the UI thread, it reads the login saved for the current event from internal
 * storage. When that login is marked "1", its credentials are copied into GlobalClass and WebGame
 * is opened with a login URL and a game URL that carries the scanned code. Otherwise the user is
 * marked logged out and sent to VistaLogin. The scansione and dialog fields carry state between
 * onActivityResult and the task's callbacks.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesSingleParser;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanGameBrowser extends Activity {





    TextView barcodeInfo;




    CameraSource cameraSource = null;
    BarcodeDetector barcodeDetector=null;

    Button okB=null;
    CellaTabella cella=null;
    String scansionato="ok";
    /**
     * Written in onActivityResult just before the task starts and read in onPostExecute to build
     * the game URL; it is null until a non-JSON scan arrives.
     */
    String scansione;

    private static final int FOCUS_AREA_SIZE = 300;
    Attendee attendeeFound;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is held in a field because the
     * two callbacks run at different times.
     */
    private ProgressDialog dialog;


    String ustatus="";
    String statusRes="";
    String errorRes="";

    String codSess="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanreaderlog);



        cella= (CellaTabella) getIntent().getSerializableExtra("sessione");
        // getSerializableExtra returns null when the caller sent no "codsess" extra, and the cast
        // to String passes null through.
        codSess= (String) getIntent().getSerializableExtra("codsess");

        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        //Get the variables defined in the globalVariable-Object
        String userId=globalVariable.getUserId_2();
        String pwdUser=globalVariable.getPswUser();
        String multi=globalVariable.getMulti();
        String disconnesso=globalVariable.getLogin();



        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }


        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        int cInt = Integer.parseInt(String.valueOf(globalVariable.getR()));
        int cInt2 = Integer.parseInt(String.valueOf(globalVariable.getG()));
        int cInt3 = Integer.parseInt(String.valueOf(globalVariable.getB()));
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { Color.rgb(cInt, cInt2, cInt3), Color.rgb(cInt, cInt2, cInt3) });
        getActionBar().setBackgroundDrawable(background);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle("Back");
        Spannable text = new SpannableString(getActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(text);

        final  IntentIntegrator qrScan=new IntentIntegrator(this);
        // Unlike the general scan screen, only QR codes are accepted here, and no prompt text is
        // shown over the camera.
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        qrScan.setPrompt("");
        qrScan.setCameraId(0);
        qrScan.setBeepEnabled(true);
        qrScan.setBarcodeImageEnabled(false);
        qrScan.initiateScan();


    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);


        if (scanningResult != null){
            if(scanningResult.getContents()==(null)){
                Toast.makeText(ScanGameBrowser.this,"Result Not Found",Toast.LENGTH_LONG).show();

            }else {

                try {
                    // Valid JSON content ends here with no further action; only text that fails to
                    // parse goes on to the attendee lookup in the catch block.
                    JSONObject obj = new JSONObject(scanningResult.getContents());

                }
                catch (JSONException e) {
                    e.printStackTrace();


                    final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

                     // Stored in a field because the task reads it later, in onPostExecute, rather
                     // than receiving it as an argument.
                     scansione=scanningResult.getContents();

                    // A new task instance is needed for each run, since an AsyncTask can be
                    // executed only once.
                    new findAttendee().execute();




                }





            }




        }else{
            super.onActivityResult(requestCode, resultCode, intent);

        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            float mX = event.getX();
            float mY = event.getY();

            float touchedSizeWidth = event.getTouchMajor();
            float touchedSizeHeight = event.getTouchMinor();

            float touchAreaRight = mX + (touchedSizeWidth / 2);
            float touchAreaBottom = mY + (touchedSizeHeight / 2);
            float touchAreaLeft = mX - (touchedSizeWidth / 2);
            float touchAreaTop = mY - (touchedSizeHeight / 2);


            Rect touchArea = new Rect((int) touchAreaLeft, (int) touchAreaTop,
                    (int) touchAreaRight, (int) touchAreaBottom);



        }

        return super.onTouchEvent(event);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up/home opens MainActivity with "prossimavista" set to "0" and finishes this screen.
        if (id == android.R.id.home) {


            Context context1 = getBaseContext();




            Intent intent1 = new Intent(context1, MainActivity.class);
            intent1.putExtra("prossimavista","0");
            startActivityForResult(intent1, 0);


            finish();



            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the serialized logData for the current event from the app's internal files directory,
     * in a file named "loguser" plus the event number (event 42 gives "loguser42"). A missing
     * file, or a stream whose header cannot be read, yields a fresh logData whose loggato is "",
     * which callers treat as not logged in.
     */
    private  logData readFromFile() throws OptionalDataException, IOException {
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

        ObjectInputStream input=null;
        logData datiLogin= new logData();

        File sdCard = getApplicationContext().getFilesDir();

        File file = new File(sdCard, "loguser" + globalVariable.getCodNumEvento() );



        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // no saved login for this event
            datiLogin.setLoggato("");
            return datiLogin;
        }
        try {
            input = new ObjectInputStream(fis);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // input stays null when ObjectInputStream could not read a valid stream header above.
        if (input == null) {
            datiLogin.setLoggato("");
            return datiLogin;
        }

        try {

            try {
                // The stored object must be a logData, or the cast throws ClassCastException. If
                // the class cannot be resolved, the method falls through and returns the default
                // object.
                datiLogin=(logData)input.readObject();
                return datiLogin;
            } catch (OptionalDataException e) {
                e.printStackTrace();
                return datiLogin;
            } catch (IOException e) {
                datiLogin=(logData)input.readObject();
                return datiLogin;
            }
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return datiLogin;
    }

    public void onClickBtnOK(View v) {





    }




    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, and doInBackground runs
     * in between on a worker thread.
     */
    class findAttendee extends AsyncTask {

        protected void onPreExecute() {
            // Any earlier dialog is dismissed first, so repeated scans do not leave several
            // dialogs stacked.
            if (dialog!=null){
                dialog.dismiss();
            }


            // The final true makes the progress indeterminate, showing a spinner with no
            // percentage.
            dialog = ProgressDialog.show(ScanGameBrowser.this, "Finding...",
                    "Please wait...", true);


        }

        /**
         * Runs on the worker thread because a DNS lookup blocks. A host that cannot be resolved,
         * for example when offline, returns false.
         */
        public boolean isInternetAvailable() {
            boolean net;
            try {
                InetAddress ipAddr;
                ipAddr = InetAddress.getByName("www.google.com");

                if (ipAddr.equals("")) {
                    net = false;
                } else {
                    net = true;
                }
                return net;
            } catch (UnknownHostException e) {
                return false;
            }


        }

        /**
         * Returns true whether or not the lookup succeeds, so onPostExecute always goes on to the
         * login check and navigation. When the lookup fails, an alert is also posted to the UI
         * thread.
         */
        protected Object doInBackground(Object... o) {
            AttendeesSingleParser attendeesSingleParser = new AttendeesSingleParser();
            attendeeFound = new Attendee();



            if (isInternetAvailable() == true) {

                return true;
            } else {
                // the dialog is built and shown on the UI thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
                                ScanGameBrowser.this);
                        dlgAlert.setMessage("Attention!");
                        dlgAlert.setTitle("Bad Internet Connection..try again later.");
                        dlgAlert.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Pressing OK runs the normal back behaviour, which leaves
                                        // this activity.
                                        onBackPressed();


                                        return;
                                    }
                                });
                        dlgAlert.create().show();
                    }
                });



            }

            return true;


        }



        protected void onPostExecute(Object o){
            // The dialog is dismissed before any navigation, so it cannot outlive the activity
            // that is about to finish.
            dialog.dismiss();
            Context context=getBaseContext();



            logData datiLogin=new logData();
            // If reading fails with an IOException, datiLogin keeps the freshly built instance
            // from the line above.
            try {
              datiLogin= readFromFile();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

            // Only the exact string "1" counts as logged in; the "" set by readFromFile for a
            // missing or unreadable file takes the else branch.
            if (datiLogin.getLoggato().equals("1")){



                final String prossimavista = (String) getIntent()
                        .getSerializableExtra("prossimavista");

                String  nomeUtente= (String) getIntent().getSerializableExtra("user_name");
                String  canaleCall= (String) getIntent().getSerializableExtra("channel");
                String  idUtente= (String) getIntent().getSerializableExtra("user_id");


                // The saved credentials and web token are copied into the application-wide
                // GlobalClass, so later screens see this user as logged in.
                globalVariable.setUserId(datiLogin.getUser());
                globalVariable.setPswUser(datiLogin.getPsw());
                globalVariable.setWebToken(datiLogin.getWebtoken());
                globalVariable.setLoggato(true);




                Intent intent1 = new Intent(context, WebGame.class);



                // The host comes from the event title code and the path from the current language,
                // ending in the auth/login page.
                String link="https://" + globalVariable.getCodTitEvento()
                        + ".eventportal.example/" + globalVariable.getLanguage()
                        + "/auth/login";



                // Uri.encode escapes the scanned text so that spaces or '&' cannot break the query
                // string, for example "A B&C" becomes "A%20B%26C"; the user id from getGogoId is
                // appended without encoding.
                String  link2= "https://" + globalVariable.getCodTitEvento()
                        + ".eventportal.example/" + globalVariable.getLanguage()
                        + "/games/browser?client=app&code="+Uri.encode(scansione)+"&user="+datiLogin.getGogoId();


                intent1.putExtra("login_url",link);
                intent1.putExtra("webview_url",link2);
                intent1.putExtra("menuprec","home");

                startActivityForResult(intent1, 0);


                // This screen finishes after WebGame starts, so going back from the game does not
                // return to the scanner.
                finish();





            }else {


                // In this branch the activity is not finished, so it stays under VistaLogin in the
                // back stack.
                globalVariable.setLoggato(false);

                Intent intent1 = new Intent(context, VistaLogin.class);
                startActivityForResult(intent1, 0);



            }






        }





    }




}
