/*
 * Scans a code with the ZXing scanner as soon as the screen opens and looks up the scanned text on
 * the event server's attendee search, using credentials and the event id held by the application
 * object. On a match, the attendee is copied into a RelatoreBio, wrapped in a CellaTabella and
 * handed to VistaRegBusiness, and this screen finishes. A second background task sends an arrival
 * or departure update for the found attendee, stores the outcome in shared preferences and reports
 * server or network problems in alert dialogs. The tasks and the activity communicate through
 * shared fields: scansione must be set before findAttendee runs, and updateStatus reads the
 * attendeeFound that findAttendee produced. Both tasks also share one progress dialog and the
 * errorRes/statusRes result codes.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Activity with no scanner view of its own; the actual scanning happens in the ZXing activity it
 * launches from onCreate.
 */
public class ScanCheckBusiness extends Activity {
    private static final int FOCUS_AREA_SIZE= 300;
    CameraSource cameraSource = null;
    BarcodeDetector barcodeDetector = null;
    TextView barcodeInfo;
    /**
     * Written on the background thread of findAttendee and read in its onPostExecute and by
     * updateStatus; null means the lookup threw a parser or I/O exception.
     */
    Attendee attendeeFound;
    Button okB = null;
    CellaTabella cella = null;
    /**
     * Raw text from the last scan; findAttendee reads it in doInBackground, so it has to be
     * assigned before the task is executed.
     */
    String scansione;
    /**
     * One progress dialog shared by both tasks: each onPreExecute dismisses any dialog still
     * showing before creating a new one, and each onPostExecute dismisses it.
     */
    private ProgressDialog dialog;

    String scansionato="ok";
    String ustatus="";
    /**
     * Result status set by the tasks: "0", "1" or "3" from the update server, or "trovato" after a
     * successful attendee lookup.
     */
    String statusRes="";
    /**
     * Result error code checked in onPostExecute: "0" success, "1" server error or failed lookup,
     * "2" no response from the update call, "3" no attendee to update.
     */
    String errorRes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanreaderlog);
        // Cell passed in by the caller under the "sessione" extra; getSerializableExtra gives null
        // when that extra is absent.
        cella = (CellaTabella) getIntent().getSerializableExtra("sessione");
        GlobalClass globalClass = (GlobalClass) getApplicationContext();

        globalClass.getUserId_2();
        globalClass.getPswUser();
        globalClass.getMulti();
        globalClass.getLogin();

        // Only the camera grant is checked, but camera and storage are requested together with
        // request code 0; the scan below is started without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},  0);
        }

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        // Each colour component is turned to text and parsed back to an int, so a value that is
        // not a plain integer throws NumberFormatException and onCreate fails.
        int r = Integer.parseInt(String.valueOf(globalClass.getR()));
        int g = Integer.parseInt(String.valueOf(globalClass.getG()));
        int b = Integer.parseInt(String.valueOf(globalClass.getB()));
        GradientDrawable gd;
        // Both gradient stops use the same colour, so the action bar gets a solid background.
        gd = new GradientDrawable(  GradientDrawable.Orientation.BOTTOM_TOP, new int[] {Color.rgb(r, g, b), Color.rgb(r, g, b)});
        getActionBar().setBackgroundDrawable(gd);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back");
        Spannable newTitle = new SpannableString(getActionBar().getTitle());
        // White colour span over the whole title text, from 0 to its length, so "Back" is drawn in
        // white on the coloured bar.
        newTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(newTitle);


        // Launches the ZXing scanner activity for every barcode format with an empty prompt,
        // camera 0, a beep on success and no barcode image returned; the result comes back through
        // onActivityResult.
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setPrompt("");
        scanIntegrator.setCameraId(0);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(false);
        scanIntegrator.initiateScan();


    }

    /**
     * metodo che recupera l'esito della scansione
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the request code is not the scanner's, and that
        // case is handed to the superclass below.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            String scanContent = scanningResult.getContents();
            // The contents are null when the scanner finishes without a code, for instance when
            // the user leaves it.
            if (scanContent == null){
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            }
            else
            {
                try {
                    // Content that parses as a JSON object is not used any further; only text that
                    // fails to parse reaches the lookup below. For example "{\"id\":5}" does
                    // nothing, while "AB12a34" starts findAttendee.
                    JSONObject jsonObj = new JSONObject(scanContent);

                } catch (JSONException e) {
                    e.printStackTrace();

                    // not JSON: treat the content as an attendee code and look it up
                    GlobalClass globalClass = (GlobalClass) getApplicationContext();
                    // Set before execute because findAttendee reads this field on its worker
                    // thread.
                    scansione = scanContent;
                    new findAttendee().execute();
                }
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            float touchMajor = event.getTouchMajor();
            float touchMinor = event.getTouchMinor();

            // Rectangle centred on the lift point and sized by the touch ellipse axes: x=100,
            // y=200, major 40, minor 20 gives left 80, top 190, right 120, bottom 210.
            Rect touchRect = new Rect((int)(x - touchMajor/2), (int)(y - touchMinor/2), (int)(x + touchMajor/2), (int)(y + touchMinor/2));

        }
        // The touch is always passed on to the superclass, so nothing here consumes it.
        return super.onTouchEvent(event);
    }

    /**
     * Sends an arrival or departure update for attendeeFound to the server; verso gives the
     * direction and is also sent as the v parameter.
     */
    class updateStatus extends AsyncTask {
        String verso;
        public updateStatus(String verso) {
            this.verso = verso;
        }

        @Override
        protected void onPreExecute() {
            // before some task
            if( dialog != null ){
                dialog.dismiss();
            }
            dialog = ProgressDialog.show( ScanCheckBusiness.this , "Updating...", "Please wait...", true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            URL url;
            String cod = "";
            if(attendeeFound!=null) {
                // The attendee code is split on the letter "a" and its second piece is sent as the
                // a parameter; for example "ev12a345" becomes "345".
                cod = attendeeFound.getCodrelgogo();
                String[] arrString = cod.split("a");
                cod = arrString[1];
            }
            else {
                // With no attendee there is nothing to send, so the task returns at once and
                // onPostExecute shows the invalid-ticket alert.
                errorRes = "3";
                return true;
            }

            String servcall = "";
            // The s parameter is 1 on this branch and 0 otherwise; the rest of the URL is
            // identical.
            if(verso=="in") {
                servcall = "https://api.eventhost.example/profile/api/update_arrived?a="+cod+"&s=1&v=" + verso;
            }
            else {
                servcall = "https://api.eventhost.example/profile/api/update_arrived?a="+cod+"&s=0&v=" + verso;
            }

            JSONObject jObj = null;
            String json = "";
            try {
                url = new URL(servcall);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                // Five-second read and connect timeouts; a timeout throws an IOException subclass,
                // which is caught below and reported as errorRes "2".
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);


                conn.connect();

                InputStreamReader isReader = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(isReader);

                StringBuilder sb = new StringBuilder();

                String line;
                // Lines are joined without separators, which is harmless for a single JSON object.
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                reader.close();
                isReader.close();
                json = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // null marks a network failure, as distinct from an empty body; an empty body sets
                // neither result field.
                json = null;
            }
            if (json != null) {
                if(!json.equals("")) {
                    try {

                        jObj = new JSONObject(json);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    // Defaults of "0" mean that a body which is not JSON, or which lacks these
                    // keys, is treated as success with status 0. For example, the body "oops"
                    // leaves jObj null and ends with errorRes "0" and statusRes "0".
                    String error = "0";
                    String status = "0";

                    if (jObj != null) {

                        try {
                            error = jObj.getString("error");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        try {
                            status = jObj.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                    // Status "1" maps to statusRes "1", "0" to "0" and "3" (already checked) to
                    // "3". Any other status leaves both fields as they were, and any error other
                    // than "0" becomes errorRes "1".
                    if (error.equals("0")) {
                        if (status.equals("0") || status.equals("1") || status.equals("3")) {
                            if (!status.equals("3")) {
                                if (status.equals("1")) {
                                    statusRes = "1";
                                    errorRes = "0";

                                } else {
                                    statusRes = "0";
                                    errorRes = "0";

                                }
                            } else {
                                statusRes = "3";
                                errorRes = "0";

                            }
                        }
                    } else {
                        errorRes = "1";
                    }

                }
            } else {
                errorRes = "2";
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after doInBackground, so the dialogs and preference writes
            // below happen there.
            dialog.dismiss();

            if(errorRes.equals("0")){
                if (statusRes.equals("1") || statusRes.equals("0")) {
                    // On a successful update, the attendee code and direction are stored under
                    // keys suffixed with the event code; for event "77" the keys are
                    // "UpadateAttendeesList77" and "VersoAttendeesList77".
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    GlobalClass globalClass = (GlobalClass) getApplicationContext();
                    String cod = globalClass.getCodNumEvento();

                    editor.putString("UpadateAttendeesList" + cod, attendeeFound.getCodrelgogo());
                    if(statusRes.equals("1"))
                        editor.putString("VersoAttendeesList" + cod, "1");
                    else
                        editor.putString("VersoAttendeesList" + cod, "0");

                    // apply writes the preferences asynchronously, then onBackPressed closes this
                    // screen.
                    editor.apply();
                    onBackPressed();
                }
                // Status 3 means the ticket was already checked; the screen stays open until OK is
                // pressed.
                if (statusRes.equals("3")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("This ticket has already been checked");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }


            }
            else{
                // Each error code gets its own alert, and pressing OK on any of them closes the
                // screen; errorRes "0" combined with a statusRes outside "0", "1" and "3" shows
                // nothing.
                if (errorRes.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("Oops, Something goes wrong.");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }
                if (errorRes.equals("2")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("Bad Internet Connection..try again later.");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }
                if (errorRes.equals("3")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("This is not a valid Ticket");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }
            }

        }
    }

    /**
     * Looks up the scanned text through the XML attendee search and, when a match is found, opens
     * the registration detail screen.
     */
    class findAttendee extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // before some task
            if( dialog != null ){
                dialog.dismiss();
            }
            dialog = ProgressDialog.show( ScanCheckBusiness.this , "Finding...", "Please wait...", true);
        }

        @Override
        protected Object doInBackground(Object... params) {
            AttendeesSingleParser saxpar = new AttendeesSingleParser();
            // Replaced by the return value of caricaOrdinata; only the three caught exceptions set
            // it to null in this method.
            attendeeFound = new Attendee();
            try {
                GlobalClass globalClass = (GlobalClass) getApplicationContext();
                // The scan text is URL-encoded as UTF-8 so characters such as spaces or "&" stay
                // inside the q parameter. The password and user are encoded with Uri.encode, and
                // page=1&limit=1 asks for a single result.
                String query = URLEncoder.encode(scansione, "UTF-8");
                attendeeFound = saxpar.caricaOrdinata("https://api.eventhost.example/xml/attendee_research.xml?event_id="+globalClass.getCodNumEvento()+"&lang="+globalClass.getLanguage()+"&page=1&limit=1&q="+query+"&token="+globalClass.getTokenStaff()+"&psw="+Uri.encode(globalClass.getPswUser())+"&user="+Uri.encode(globalClass.getUserId_2()), true, getApplicationContext(), scansione);
                Log.v("fine parse parse", "attendees");

            } catch (ParserConfigurationException e) {
                attendeeFound = null;
                e.printStackTrace();
            } catch (IOException e) {
                attendeeFound = null;
                e.printStackTrace();
            } catch (SAXException e) {
                attendeeFound = null;
                e.printStackTrace();
            }

            // The outcome is reduced to errorRes "0" with statusRes "trovato", or to errorRes "1";
            // this task never sets "2".
            if(attendeeFound!=null){
                errorRes = "0";
                statusRes = "trovato";
            }
            else{
                errorRes = "1";
            }

            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            dialog.dismiss();

            if(errorRes.equals("0")){

                if (statusRes.equals("trovato")) {
                    // Every attendee field is copied one by one into the RelatoreBio that
                    // VistaRegBusiness receives.
                    RelatoreBio relatoreBio = new RelatoreBio();

                    relatoreBio.setCellulare(attendeeFound.getCellulare());
                    relatoreBio.setCitta(attendeeFound.getCitta());
                    relatoreBio.setCodrelgogo(attendeeFound.getCodrelgogo());
                    relatoreBio.setDesc(attendeeFound.getDesc());
                    relatoreBio.setFacebook(attendeeFound.getFacebook());
                    relatoreBio.setGoogle(attendeeFound.getGoogle());
                    relatoreBio.setInfo(attendeeFound.getInfo());
                    relatoreBio.setLinkedin(attendeeFound.getLinkedin());
                    relatoreBio.setMail(attendeeFound.getMail());
                    relatoreBio.setMail_address(attendeeFound.getEmail_address());
                    relatoreBio.setName(attendeeFound.getName());
                    relatoreBio.setNomeazienda(attendeeFound.getNomeazienda());
                    relatoreBio.setPaese(attendeeFound.getPaese());
                    relatoreBio.setRuoloazienda(attendeeFound.getRuoloazienda());
                    relatoreBio.setSurname(attendeeFound.getSurname());
                    relatoreBio.setTelefono(attendeeFound.getTelefono());
                    relatoreBio.setTwitter(attendeeFound.getTwitter());
                    relatoreBio.setUrl(attendeeFound.getUrl());
                    relatoreBio.setWeb(attendeeFound.getWeb());
                    relatoreBio.setAdditionalFields(new ArrayList<>());
                    relatoreBio.setAdditionalFields(attendeeFound.getAdditionalFields());

                    // Cell with 0 and null constructor arguments; only the bio is set on it here,
                    // and it travels under the "relatore" extra.
                    CellaTabella cella = new CellaTabella(0,null, null, null, null,null, null, null, null,null, null);

                    Context context = getBaseContext();
                    Intent act = new Intent(context, VistaRegBusiness.class);
                    cella.setRelatorebio(relatoreBio);
                    act.putExtra("relatore",  cella);
                    startActivityForResult(act, 0);
                    // finish removes this screen right after the detail screen starts, so the
                    // result requested with code 0 is never delivered here and going back does not
                    // return to the scanner.
                    finish();
                }

            }
            else{
                // A failed lookup shows a generic alert, and its OK button closes the screen.
                if (errorRes.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("Oops, Something goes wrong.");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }
                if (errorRes.equals("2")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckBusiness.this);
                    builder.setMessage("Attention!");
                    builder.setTitle("Bad Internet Connection..try again later.");
                    //create and show the dialog
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    builder.create().show();
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up/home icon opens MainActivity with "prossimavista" set to "0" and finishes
            // this screen instead of going back through the stack.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Context context = getBaseContext();
                Intent act = new Intent(context, MainActivity.class);
                act.putExtra("prossimavista", "0");
                startActivityForResult(act, 0);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickBtnOK(View view) {
    }
}
