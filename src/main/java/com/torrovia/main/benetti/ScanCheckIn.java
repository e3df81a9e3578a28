/*
 * Scans a QR code through the ZXing integration as soon as the screen opens, looks up the matching
 * attendee on the server in a background task, and then lets staff check that attendee in or out
 * or open the profile. onCreate starts the scan, and onActivityResult hands any scanned text that
 * is not JSON to findAttendee. The result dialog of findAttendee starts updateStatus for the
 * chosen direction. Both tasks pass data through fields of the activity: scansione holds the
 * scanned text, attendeeFound holds the lookup result, and errorRes and statusRes hold the outcome
 * codes that each onPostExecute reads. When codSess is present, it scopes both requests to a
 * session and picks the list shown after a successful update.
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
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class ScanCheckIn extends Activity {

    private static final int FOCUS_AREA_SIZE = 300;
    CameraSource cameraSource = null;
    BarcodeDetector barcodeDetector = null;
    TextView barcodeInfo;
    Button okB = null;
    CellaTabella cella = null;
    String scansionato = "ok";
    /**
     * Set by findAttendee on the worker thread and read by its choice dialog and by updateStatus;
     * it becomes null when the lookup fails with a parser, I/O or SAX exception.
     */
    Attendee attendeeFound;
    /**
     * Raw scanned text; doInBackground reads it from this field, URL-encodes it as the search
     * query and also passes it to the parser.
     */
    String scansione;
    String ustatus = "";
    /**
     * Status usato per sapere se ho aggiornato correttamente lo stato del partecipante o il profilo
     */
    String statusRes = "";
    /**
     * Errore del server
     */
    String errorRes = "";
    /**
     * Session code from the launching intent. When it is null or empty, both requests leave out
     * the codsess parameter, and a successful update returns to the full attendee list instead of
     * the session guest list.
     */
    String codSess = "";
    /**
     * One progress dialog shared by both tasks; each onPreExecute dismisses the previous one
     * before showing its own, so at most one is on screen at a time.
     */
    private ProgressDialog dialog;

    // Funzione di inizializzazione controlli
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanreaderlog);

        // Both extras come back null when the caller did not put them, and the null-or-empty
        // checks on codSess below cover that case.
        cella = (CellaTabella) getIntent().getSerializableExtra("sessione");
        codSess = (String) getIntent().getSerializableExtra("codsess");

        // The application object is cast to GlobalClass, which supplies the bar colour here and
        // the event, language, token and credentials used later in the lookup request.
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String login = globalVariable.getUserId_2();
        String pswv = globalVariable.getPswUser();
        String eventv = globalVariable.getMulti();
        String ideventv = globalVariable.getLogin();

        // Camera and storage permissions are requested together, and only when the camera is not
        // yet granted. requestPermissions returns at once, so the scan below starts without
        // waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }

        // add back arrow to toolbar
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        // Each colour component goes through String.valueOf and parseInt, so it must print as a
        // whole number, and Color.rgb expects 0 to 255; for example r=200, g=30, b=60 gives a dark
        // red.
        int r = Integer.parseInt(String.valueOf(globalVariable.getR()));
        int g = Integer.parseInt(String.valueOf(globalVariable.getG()));
        int b = Integer.parseInt(String.valueOf(globalVariable.getB()));

        // Both gradient stops get the same colour, so the action bar is painted one flat colour.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.rgb(r, g, b), Color.rgb(r, g, b)});

        getActionBar().setBackgroundDrawable(gradient);


        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back");
        // The title is wrapped in a Spannable so that a ForegroundColorSpan from index 0 to its
        // full length can paint all of "Back" white.
        Spannable text = new SpannableString(getActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(text);


        IntentIntegrator scanIntegrator = new IntentIntegrator(this);

        //attiviamo la scansione del barcode
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        scanIntegrator.setPrompt("");
        scanIntegrator.setCameraId(0);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(false);

        // The scanner is started for a result, so the scanned content arrives in onActivityResult
        // below.
        scanIntegrator.initiateScan();
    }


    // Funzione di gestione risultato attività fotocamera
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult gives null when the request code is not the integrator's, and such
        // results fall through to the superclass.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        // Risultato sessione fotocamera
        if (scanningResult != null) {
            // Null contents means the scan was cancelled or read nothing.
            if (scanningResult.getContents() == null) {

                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();

            }
            else {
                try {
                    // The JSONObject is built only as a test. Text that parses as JSON is ignored,
                    // and only text that fails to parse goes on to the lookup; for example
                    // {"id":5} does nothing, while ABC123 starts findAttendee.
                    new JSONObject(scanningResult.getContents());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // non è un JSON: cerchiamo il partecipante corrispondente al codice scansionato
                    final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
                    // scansione must be set before execute, because doInBackground reads it from
                    // the field instead of receiving it as a parameter.
                    scansione = scanningResult.getContents();
                    new findAttendee().execute();
                }
            }

        } else {
            // Non trovato
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public boolean onTouchEvent(MotionEvent e) {
        // Only the finger-up event is handled. The rectangle is centred on the touch point and
        // spans the two axes of the touch ellipse: x=500, y=800, major 40 and minor 20 give left
        // 480, top 790, right 520 and bottom 810.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Calculate the center of the touch event
            float x = e.getX();
            float y = e.getY();

            // Calculate the size of the focus area
            float touchMajor = e.getTouchMajor();
            float touchMinor = e.getTouchMinor();

            // Calculate the left, top, right, and bottom coordinates of the focus area
            Rect focusArea = new Rect(
                    (int) (x - touchMajor / 2),
                    (int) (y - touchMinor / 2),
                    (int) (x + touchMajor / 2),
                    (int) (y + touchMinor / 2)
            );
        }
        // The event is always passed on to the Activity's own handling, so this method never
        // consumes it by itself.
        return super.onTouchEvent(e);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow opens MainActivity with "prossimavista" set to "0" and finishes this
            // screen, so going back does not land here again.
            case android.R.id.home:
                Context mContext = getBaseContext();
                Intent vistaLista = new Intent(mContext, MainActivity.class);
                vistaLista.putExtra("prossimavista", String.valueOf(0));
                startActivityForResult(vistaLista, 0);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickBtnOK(View v) {
    }

    /**
     * Classe per cercare l'utente scannerizzato o per checc-in o per cambio profilo
     */
    class findAttendee extends AsyncTask {

        /**
         * ProgressDialog.show is static, so calling it through the field works even before dialog
         * is set; the new indeterminate dialog is stored so onPostExecute can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = dialog.show(ScanCheckIn.this, "Finding...", "Please wait...", true);
        }

        /**
         * Tests connectivity by resolving a host name. A failed DNS lookup gives false, and any
         * resolved address gives true. It is called from doInBackground, so the blocking lookup
         * stays off the UI thread.
         */
        public boolean isInternetAvailable() {
            try {
                InetAddress ipAddr = InetAddress.getByName("www.google.com");

                return !ipAddr.equals("");

            } catch (UnknownHostException e) {

                return false;
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            //Creo l'attendee
            AttendeesSingleParser caricatoreAttendee = new AttendeesSingleParser();
            // attendeeFound starts as an empty Attendee, so it stays non-null but empty when there
            // is no connectivity.
            attendeeFound = new Attendee();
            if (isInternetAvailable()) {
                //Eseguo la ricerca
                try {
                    // Both branches build the same search request, page 1 with limit 1 so at most
                    // one match, and differ only in the codsess parameter. The scan is encoded
                    // with URLEncoder in UTF-8, so "A B&C" becomes "A+B%26C", while the password
                    // and user go through Uri.encode.
                    if (codSess != null && !codSess.isEmpty()) {
                        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
                        attendeeFound = caricatoreAttendee.caricaOrdinata("https://manage.eventhub.example/xml/attendee_research.xml?event_id="
                                + globalVariable.getCodNumEvento()
                                + "&lang="
                                + globalVariable.getLanguage()
                                + "&page=1&limit=1&q=" + URLEncoder.encode(scansione, "UTF-8") + "&codsess="
                                + codSess + "&token="
                                + globalVariable.getTokenStaff() + "&psw=" + Uri.encode(globalVariable.getPswUser()) + "&user=" + Uri.encode(globalVariable.getUserId_2()), true,
                                getApplicationContext(), scansione);
                        Log.v("fine parse parse", "attendees");
                    } else {
                        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
                        attendeeFound = caricatoreAttendee.caricaOrdinata("https://manage.eventhub.example/xml/attendee_research.xml?event_id="
                                + globalVariable.getCodNumEvento()
                                + "&lang="
                                + globalVariable.getLanguage()
                                + "&page=1&limit=1&q=" + URLEncoder.encode(scansione, "UTF-8") + "&token="
                                + globalVariable.getTokenStaff() + "&psw=" + Uri.encode(globalVariable.getPswUser()) + "&user=" + Uri.encode(globalVariable.getUserId_2()), true,
                                getApplicationContext(), scansione);
                        Log.v("fine parse parse", "attendees");
                    }

                } catch (
                        ParserConfigurationException e) {
                    // Each of the three failures nulls attendeeFound, and the check below turns
                    // that into errorRes "1", so the user sees the not-found dialog rather than an
                    // error.
                    attendeeFound = null;
                    e.printStackTrace();
                } catch (
                        IOException e) {
                    attendeeFound = null;
                    e.printStackTrace();
                } catch (
                        SAXException e) {
                    attendeeFound = null;
                    e.printStackTrace();
                }
                //Riscontro esito del controllo
                if (attendeeFound != null) {
                    // errorRes "0" together with statusRes "trovato" makes onPostExecute show the
                    // action menu, and errorRes "1" shows "Attendee not found.".
                    errorRes = "0";
                    statusRes = "trovato";
                } else {
                    errorRes = "1";
                }
            } else {
                // Without connectivity the alert has to be built on the UI thread, so it is posted
                // with runOnUiThread. errorRes and statusRes keep their earlier values, and
                // onPostExecute still runs afterwards and acts on them.
                ScanCheckIn.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                        dlgAlert.setMessage("Attention!");
                        dlgAlert.setTitle("Bad Internet Connection..try again later.");
                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        dlgAlert.create().show();
                    }
                });
            }

            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The branch depends on the shared codes. Any errorRes other than "0", including the
            // initial empty string, shows the not-found alert. A "0" without "trovato" shows
            // nothing.
            dialog.dismiss();
            if (errorRes.equals("0")) {
                if (statusRes.equals("trovato")) {
                    // The click handler switches on the item position (0 check-in, 1 check-out, 2
                    // profile, 3 cancel), so reordering this array needs matching changes to the
                    // cases.
                    final CharSequence[] items = {"Check-In",
                            "Check-Out",
                            "Open Profile",
                            "Cancel"};

                    // creo il builder per l'alert dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanCheckIn.this);
                    builder.setTitle(attendeeFound.getName() + " " + attendeeFound.getSurname());

                    // setto l'azione al click sui vari valori di item
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int paramInt) {
                            switch (paramInt) {
                                case 0:
                                    // l'utente ha premuto Check-In
                                    ScanCheckIn.this.statusRes = "";
                                    ScanCheckIn.this.errorRes = "";

                                    // "in" selects the s=1 variant of the update request.
                                    new updateStatus("in").execute();

                                    break;

                                case 1:
                                    // l'utente ha premuto Check-Out //

                                    //setto variabili
                                    ScanCheckIn.this.statusRes = "";
                                    ScanCheckIn.this.errorRes = "";

                                    //chiamo asynktask
                                    new updateStatus("out").execute();
                                    break;
                                case 2:
                                    // l'utente ha premuto "Apri profilo"
                                    RelatoreBio rel = new RelatoreBio();
                                    //setto informazioni sull'attende all'interno della variabile relatore bio
                                    rel.setCellulare(attendeeFound.getCellulare());
                                    rel.setCitta(attendeeFound.getCitta());
                                    rel.setCodrelgogo(attendeeFound.getCodrelgogo());
                                    rel.setDesc(attendeeFound.getDesc());
                                    rel.setFacebook(attendeeFound.getFacebook());
                                    rel.setGoogle(attendeeFound.getGoogle());
                                    rel.setInfo(attendeeFound.getInfo());
                                    rel.setLinkedin(attendeeFound.getLinkedin());
                                    rel.setMail(attendeeFound.getMail());
                                    rel.setName(attendeeFound.getName());
                                    rel.setNomeazienda(attendeeFound.getNomeazienda());
                                    rel.setPaese(attendeeFound.getPaese());
                                    rel.setRuoloazienda(attendeeFound.getRuoloazienda());
                                    rel.setSurname(attendeeFound.getSurname());
                                    rel.setTelefono(attendeeFound.getTelefono());
                                    rel.setTwitter(attendeeFound.getTwitter());
                                    rel.setUrl(attendeeFound.getUrl());
                                    rel.setWeb(attendeeFound.getWeb());
                                    rel.setAdditionalFields(new ArrayList<>());
                                    rel.setAdditionalFields(attendeeFound.getAdditionalFields());

                                    // A CellaTabella with 0 and all other constructor arguments
                                    // null serves only to carry the RelatoreBio through the
                                    // intent.
                                    CellaTabella cell = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);

                                    Context mContext = getBaseContext();
                                    Intent vistaReg = new Intent(mContext, VistaRegistrazione.class);
                                    cell.setRelatorebio(rel);
                                    vistaReg.putExtra("relatore", cell);
                                    startActivityForResult(vistaReg, 0);
                                    break;
                                case 3:
                                    // l'utente ha premuto CANCEL
                                    onBackPressed();
                                    break;

                            }
                        }

                    });

                    builder.create().show();
                }


            } else {

                //Messaggio 1 : Nessun Attendee trovato
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                dlgAlert.setMessage("Attendee not found.");
                dlgAlert.setTitle("Attention!");
                dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the not-found alert also leaves the scan screen instead of
                        // starting a new scan.
                        onBackPressed();
                    }
                });
                dlgAlert.create().show();

            }
        }


    }

    /**
     * Sends the check-in or check-out for attendeeFound and turns the JSON reply into codes for
     * onPostExecute: errorRes "0" for success, "1" for a server-reported error, "2" when no reply
     * body was read and "3" when there is no attendee, with statusRes carrying the server's
     * status.
     */
    class updateStatus extends AsyncTask {
        /**
         * Direction chosen in the dialog, "in" or "out". It is sent as parameter v and also
         * decides the value of s.
         */
        String verso;

        public updateStatus(String verso) {
            this.verso = verso;
        }

        @Override
        protected void onPreExecute() {

            if (dialog != null) {
                dialog.dismiss();
            }
            // The previous dialog, here the lookup one already dismissed by its task, is closed
            // again before the "Updating..." dialog replaces it.
            dialog = ProgressDialog.show(ScanCheckIn.this, "Updating...", "Please wait...", true);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (attendeeFound != null) {
                // The attendee code is split on the letter "a", and the second piece is sent as
                // parameter a. For example "a1234" splits into "" and "1234", giving "1234", and
                // "a12a3" gives "12". The code must contain an "a" followed by text, or there is
                // no second piece to index.
                String coded = attendeeFound.getCodrelgogo().split("a")[1];
                String urlAux = "";
                // Four URLs cover the combinations of session or no session with in or out. s is 1
                // only when verso is "in" and 0 otherwise.
                if (codSess != null && !codSess.isEmpty()) {
                    //controllo se devo fare check-in o check-out
                    if (verso == "in") {
                        //s = 1 significa check-in oppure s = 0 check-out
                        urlAux = "https://manage.eventhub.example/profile/api/update_arrived?a=" + coded + "&codsess=" + codSess + "&s=1&v=" + verso;
                    } else {
                        //s = 1 significa check-in oppure s = 0 check-out
                        urlAux = "https://manage.eventhub.example/profile/api/update_arrived?a=" + coded + "&codsess=" + codSess + "&s=0&v=" + verso;

                    }
                } else {
                    //controllo se devo fare check-in o check-out
                    if (verso == "in") {
                        //s = 1 significa check-in oppure s = 0 check-out
                        urlAux = "https://manage.eventhub.example/profile/api/update_arrived?a=" + coded + "&s=1&v=" + verso;
                    } else {
                        //s = 1 significa check-in oppure s = 0 check-out
                        urlAux = "https://manage.eventhub.example/profile/api/update_arrived?a=" + coded + "&s=0&v=" + verso;
                    }
                }

                String temp = null;
                try {
                    // A plain GET with 5-second connect and read timeouts. The whole body is read
                    // line by line and joined without line breaks.
                    URL urlaux2 = new URL(urlAux);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlaux2.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.connect();

                    // Put content in the buffer
                    InputStreamReader isr = new InputStreamReader(httpURLConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    reader.close();
                    isr.close();
                    temp = sb.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (temp != null) {
                    // An empty body sets neither code, so errorRes keeps the empty value set in
                    // the choice dialog, and onPostExecute matches none of its branches.
                    if (!temp.equals("")) {
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // error and status default to "0", so a body that is not JSON or lacks a
                        // key still counts as error "0" with status "0". For example the body OK
                        // fails to parse, jObj stays null, and the flow goes on as a status "0"
                        // success.
                        String error = "0";
                        String status = "0";
                        //stringa di errore
                        if (jObj != null) {
                            try {
                                error = jObj.getString("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //stringa di stato
                            try {
                                status = jObj.getString("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (error.equals("0")) {
                            // Status "3" is shown as an already-checked ticket, and "1" and "0"
                            // both lead back to a list. Any other status with error "0" sets no
                            // code at all.
                            if (status.equals("0") || status.equals("1") || status.equals("3")) {
                                if (status.equals("3")) {
                                    statusRes = "3";
                                    errorRes = "0";
                                } else {
                                    if (status.equals("1")) {
                                        statusRes = "1";
                                        errorRes = "0";
                                    } else {
                                        statusRes = "0";
                                        errorRes = "0";
                                    }
                                }
                            }
                        } else {
                            //Errore col server
                            errorRes = "1";
                        }
                    }
                } else {
                    //no internet connection
                    errorRes = "2";
                }
            } else {
                //no utente
                errorRes = "3";
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after doInBackground. It closes the progress dialog and picks
            // at most one outcome from the shared codes; every alert's OK button calls
            // onBackPressed.
            dialog.dismiss();
            //Se è andato tutto ok
            if (errorRes.equals("0")) {

                // Statuses "1" and "0" are handled the same way: the scan screen is replaced by a
                // list.
                if (statusRes.equals("1") || statusRes.equals("0")) {
                    SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    final GlobalClass globalVariable = (GlobalClass) getApplicationContext();


                    //chiamo prossima vista
                    if (codSess != null && !codSess.isEmpty()) {
                        Intent listaAttendeeSess = new Intent(getApplicationContext(), GuestListAttendeesReservation.class);
                        listaAttendeeSess.putExtra("codsess", codSess);
                        startActivityForResult(listaAttendeeSess, 0);
                        finish();
                    } else {
                        Intent vistaProssima = new Intent(getApplicationContext(), AttendeesLista.class);
                        startActivityForResult(vistaProssima, 0);
                        finish();
                    }

                }
                // Status "3" keeps the user on this screen with an alert, and confirming it leaves
                // the screen.
                if (statusRes.equals("3")) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                    dlgAlert.setMessage("Attention!");
                    dlgAlert.setTitle("This ticket has already been checked");
                    dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    dlgAlert.create().show();
                }
            } else {
                //Se non è andato tutto ok su aggiornamento //
                if (errorRes.equals("1")) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                    dlgAlert.setMessage("Attention!");
                    dlgAlert.setTitle("Oops, Something goes wrong.");
                    dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    dlgAlert.create().show();
                }

                //connessione non buona: errore 2
                if (errorRes.equals("2")) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                    dlgAlert.setMessage("Attention!");
                    dlgAlert.setTitle("Bad Internet Connection..try again later.");
                    dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    dlgAlert.create().show();
                }
                //biglietto non valido: errore 3
                if (errorRes.equals("3")) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanCheckIn.this);
                    dlgAlert.setMessage("Attention!");
                    dlgAlert.setTitle("This is not a valid Ticket");
                    dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    dlgAlert.create().show();
                }
            }
        }
    }

}
