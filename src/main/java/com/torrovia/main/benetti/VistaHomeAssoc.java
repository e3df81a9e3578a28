/*
 * Home screen with three image buttons, each sized to a third of the display width, under a red
 * action bar with a white title. Each click handler records "VistaHomeAssoc" or "ElencoEventi"
 * through setMenuPrecendente and then opens the next screen. onClickBtnCong clears the global
 * configuration, writes null under "primodownload" plus event code "60", sets that code and opens
 * MainActivity. onClickBtnElenco marks the user as logged in, stores fixed user id and password
 * values in GlobalClass and opens ElencoEventi.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class VistaHomeAssoc extends Activity {
	public Intent cnlIntent = null;
	private EditText userId;
	private EditText pswId;
	boolean onLine = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vistahomeassoc);
		ConnectivityManager connMgr = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) 
		onLine = true;
		else 
		onLine = false;
		Display display = getWindowManager().getDefaultDisplay();
		Point size      = new Point();
	    display.getSize(size);
	    // Integer division drops the remainder; a 1080-pixel-wide display gives 360 pixels per
	    // button.
	    int actualWidth = (size.x/3);
	       
	    ImageButton btnchisiamo = (ImageButton) findViewById(R.id.imageButtonV1);
	    ImageButton btnCong     = (ImageButton) findViewById(R.id.imageButtonV2);
	    ImageButton btnServizi  = (ImageButton) findViewById(R.id.imageButtonV3);
	    btnchisiamo.getLayoutParams().width=actualWidth;
	    btnCong.getLayoutParams().width=actualWidth;
	    btnServizi.getLayoutParams().width=actualWidth;
	       
	    int[] mycolors2   = { Color.rgb(177, 39, 39), Color.rgb(177, 39, 39)};
	    GradientDrawable mygradi2;
	    mygradi2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mycolors2);
	    this.getActionBar().setBackgroundDrawable(mygradi2);
	    this.getActionBar().setTitle("GSC&WFSR");
	    Spannable spanText = new SpannableString(this.getActionBar().getTitle());
	    // The span covers the whole title, from 0 to its length, so the full text is white.
	    spanText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    this.getActionBar().setTitle(spanText);

	}

	
	public void onClickBtnChi(View v) 
	{
		GlobalClass globalClass = (GlobalClass) getApplicationContext();  
		globalClass.setMenuPrecendente("VistaHomeAssoc");
		Context context = getBaseContext();
	    this.cnlIntent = new Intent(context, LimpeChiSiamo.class);
	    startActivityForResult(this.cnlIntent, 0);
	}
	
	public void onClickBtnCong(View v) 
	{
		String codiceevento = "60";
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		globalClass.setConfigurazione(null);
		// The null is written before the event code is set. An IOException is only printed, and
		// the handler still goes on to open MainActivity.
		try { InternalStorage.writeObject(getApplicationContext(), "primodownload"+codiceevento, null); } catch (java.io.IOException e) { e.printStackTrace(); }
		globalClass.setCodNumEvento(codiceevento);
		globalClass.setMenuPrecendente("VistaHomeAssoc");
		Context context = getBaseContext();
	    this.cnlIntent = new Intent(context, MainActivity.class);
	    startActivityForResult(cnlIntent, 0);  
	}
	
	public void onClickBtnElenco(View v) 
	{
		GlobalClass globalClass = (GlobalClass) getApplicationContext();
		// Values set from here onward live in the shared GlobalClass instance, so the next screens
		// can read them.
		globalClass.setLoggato(true);
		userId = (EditText)findViewById(R.id.editText1);
	    pswId  = (EditText)findViewById(R.id.editText2);
		String sUserId   = "demo.user@mail.example";
		String sPswUser  = "PASSWORD_PLACEHOLDER";
		globalClass.setUserId(sUserId);
		globalClass.setPswUser(sPswUser);
		globalClass.setMenuPrecendente("ElencoEventi");
		Context context = getBaseContext();
	    this.cnlIntent = new Intent(context, ElencoEventi.class);
		startActivityForResult(cnlIntent, 0);
	}
	
}
