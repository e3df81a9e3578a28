/*
 * Starts a barcode scan as soon as the screen is created and, when the scan returns text that does
 * not parse as JSON, opens SchedaSessione with that text prefixed by "session_" and then closes
 * itself. The CellaTabella received in the "sessione" extra is kept in a field from onCreate until
 * onActivityResult, where it is passed on unchanged. The action bar is tinted with the RGB colour
 * held in GlobalClass, and its home button leads back to MainActivity.
 */
package com.torrovia.main.benetti;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanGame extends Activity {



  TextView barcodeInfo;



    CameraSource cameraSource = null;
    BarcodeDetector barcodeDetector=null;

    Button okB=null;
    /**
     * Set from the "sessione" extra in onCreate and forwarded as-is to SchedaSessione; it stays
     * null if the caller sent no such extra.
     */
    CellaTabella cella=null;
  String scansionato="ok";
private static final int FOCUS_AREA_SIZE = 300;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanreaderlog);



        cella= (CellaTabella) getIntent().getSerializableExtra("sessione");

        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        //Get the variables defined in the globalVariable-Object
        String userId=globalVariable.getUserId_2();
        String pwdUser=globalVariable.getPswUser();
        String multi=globalVariable.getMulti();
        String disconnesso=globalVariable.getLogin();



        // The permission request is not awaited: the scan below is launched in this same call
        // whatever the user answers, and the request code 0 is not handled anywhere in this class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }


        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        // Going through String.valueOf and parseInt accepts either a numeric or a text getter;
        // non-integer text throws NumberFormatException. Color.rgb expects each part in 0..255,
        // e.g. 0, 128, 255 gives the opaque colour 0xFF0080FF.
        int cInt = Integer.parseInt(String.valueOf(globalVariable.getR()));
        int cInt2 = Integer.parseInt(String.valueOf(globalVariable.getG()));
        int cInt3 = Integer.parseInt(String.valueOf(globalVariable.getB()));
        // Both gradient stops use the same colour, so the bar gets a flat solid fill.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { Color.rgb(cInt, cInt2, cInt3), Color.rgb(cInt, cInt2, cInt3) });
        getActionBar().setBackgroundDrawable(background);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle("Back");
        // The title is re-wrapped as a Spannable so that a white colour span can cover its whole
        // length and stay readable on the tinted bar.
        Spannable text = new SpannableString(getActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getActionBar().setTitle(text);

        // The scanner runs as a separate activity; its result comes back through onActivityResult.
        // ALL_CODE_TYPES accepts any barcode format, and camera id 0 selects the first camera.
        final  IntentIntegrator qrScan=new IntentIntegrator(this);
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        qrScan.setPrompt("Scan Code");
        qrScan.setCameraId(0);
        qrScan.setBeepEnabled(true);
        qrScan.setBarcodeImageEnabled(false);
        qrScan.initiateScan();


    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        // parseActivityResult yields null for results that do not belong to the scanner, and those
        // go to the superclass; null contents mean the scan was cancelled or read nothing.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult != null){
            if(scanningResult.getContents()==(null)){
                Toast.makeText(ScanGame.this,"Result Not Found",Toast.LENGTH_LONG).show();

            }else {

                try {
                    // Parsing is used as a branch: valid JSON content stops here with no further
                    // action, and only text that fails to parse reaches the catch block below.
                    JSONObject obj = new JSONObject(scanningResult.getContents());

                }
                catch (JSONException e) {
                    e.printStackTrace();


                    final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

                    String qrcode=scanningResult.getContents();

                    // For example, a scanned "ABC123" is sent on as "session_ABC123".
                    qrcode="session_"+qrcode;

                    Context context1 = getBaseContext();
                    Intent intent1 = new Intent(context1, SchedaSessione.class);


                    intent1.putExtra("qrResult",qrcode);
                    intent1.putExtra("sessione",cella);

                    startActivityForResult(intent1, 0);
                    // Finishing right after the launch removes this screen from the back stack, so
                    // going back from SchedaSessione skips it.
                    finish();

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




    public void onClickBtnOK(View v) {





    }

}
