/*
 * Lets the user unlock event content by typing a code, which is checked locally against the code
 * held in the app-wide configuration. onCreate themes the action bar and wires the send button.
 * While online, the button hides the keyboard and passes the text to onUserSelectValue. A match
 * stores an "unlock" flag in preferences and returns to MainActivity; a mismatch shows a localized
 * dialog. FillDataTask and tryEvaluate form a separate path that POSTs a form to the event host
 * and parses status and reason from the reply into fields read back on the UI thread.
 */
package com.torrovia.main.benetti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.parser.config.Configurazione;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedaSblocco extends Activity implements AdapterView.OnItemClickListener {
	
	 /**
	  * Application context assigned in onCreate; tryEvaluate casts it to GlobalClass and the
	  * task's toasts use it, so both depend on onCreate having run first.
	  */
	 static Context context;
	 CercaConnessione connessione=new CercaConnessione();
	 /**
	  * Computed once in onCreate and not refreshed when connectivity changes later; while it is
	  * false the send button does nothing.
	  */
	 boolean onLine=false;
	 private TextView etichetta;
	 private Button btn_send;
	 private ProgressBar spinner;
	 /**
	  * Text typed by the user, captured on each click and passed to tryEvaluate as the report
	  * field by FillDataTask.
	  */
	 String testo=null;
	 String objectId=null;
	 CellaTabella cella=null;
	 View mainV=null;
	 private EditText testoMessaggio;
	 /**
	  * status and reason are written by FillDataTask on its background thread and read in
	  * onPostExecute; they keep their previous values when a reply yields no object.
	  */
	 String status=null;
	 String reason=null;
	 String type=null;
	
 @Override
 public void onResume() {  
     super.onResume();
     ((GlobalClass) this.getApplicationContext()).getConfigurazione();
  }
	 @Override
	 public void onStart()
		{
		   super.onStart();
		   
		   
		   ((GlobalClass) this.getApplicationContext()).getConfigurazione();
		   
		}
 
	 @SuppressLint("DefaultLocale") @Override
	 public void onCreate(Bundle savedInstanceState) {
	  
	 	super.onCreate(savedInstanceState);
	  getActionBar().setDisplayHomeAsUpEnabled(true);
	   setContentView(R.layout.schedacodicesblocco);

    	
	  Configurazione conf=((GlobalClass) this.getApplicationContext()).getConfigurazione();
	 // Without a configuration the screen can neither be themed nor check codes, so the app's
	 // launch activity is started with CLEAR_TOP instead.
	 if(conf==null)
			
		{
			PackageManager pm = getBaseContext().getPackageManager(); 
		    Intent i=pm.getLaunchIntentForPackage(
		    	            getBaseContext().getPackageName());
		   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(i);

		}
else
{	

		// Colours arrive as decimal strings, and a non-numeric value throws NumberFormatException
		// here. Both gradient stops use the same colour, which gives a flat bar.
		int RED=Integer.parseInt(conf.getR());
	    int GREEN=Integer.parseInt(conf.getG());
	    int BLUE=Integer.parseInt(conf.getB());
	    Orientation gradientOrientation = Orientation.BOTTOM_TOP;   
	    int[] colors = {Color.rgb(RED,GREEN,BLUE), Color.rgb(RED,GREEN,BLUE)};
	    GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation,colors);
	    getActionBar().setBackgroundDrawable(gradientDrawable);
	    // The title is set empty and then re-wrapped in a white span; with an empty title the span
	    // covers zero characters.
	    getActionBar().setTitle("");
	    Spannable text2 = new SpannableString(getActionBar().getTitle());
    text2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    getActionBar().setTitle(text2);
    // The assignment inside the call also sets the static context that tryEvaluate and the toasts
    // use later.
    onLine=CercaConnessione.isOnline(context=this.getApplicationContext());
	    btn_send = (Button) findViewById(R.id.button);
	    spinner = (ProgressBar)findViewById(R.id.spinner);
	    testoMessaggio = (EditText) findViewById(R.id.editText1);
	 	etichetta=(TextView)findViewById(R.id.textView23);
		// Only the first two characters of the locale string pick the label, e.g. "it_IT" gives
		// "it"; languages not listed fall back to English below.
		String lingua = this.getResources().getConfiguration().locale.toString();
	    String lingua2 ="en";
	     if(lingua != null && !lingua.equals("")){
	    	 lingua2=lingua.substring(0,2);}
	    
	     String freeTextCode=null;
	     
		      if(lingua2.equals("it")) freeTextCode="Inserisci il codice evento";
		      if(lingua2.equals("es")) freeTextCode="Ingrese el Código de Evento";	
			  if(lingua2.equals("en")) freeTextCode="Enter the Event Code";	
		      if(lingua2.equals("de")) freeTextCode="Geben Sie den Ereigniscode ein";	
				   if(lingua2.equals("fr")) freeTextCode="Entrez le code de l'événement";    
		
		if(freeTextCode==null) freeTextCode="Enter the Event Code";
		etichetta.setText(freeTextCode);
		 btn_send.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
			     // Clicks while offline are ignored silently, with no spinner and no message.
			     if(onLine)
			     {
				    spinner.setVisibility(View.VISIBLE);
					 
			    	 mainV=v;
				     testo=testoMessaggio.getText().toString();
				 	InputMethodManager imm = (InputMethodManager)getSystemService(
				 		      Context.INPUT_METHOD_SERVICE);
				 		imm.hideSoftInputFromWindow(testoMessaggio.getWindowToken(), 0);
					onUserSelectValue(testo);	
			     }
			     
			    }
			});
     
	}}
	 
	 /**
	  * Compares the entered code with the configuration's code using exact String.equals, so case
	  * and surrounding spaces matter, and a missing configuration throws here. On a match, the
	  * flag goes into a preferences file named after the configuration link, under the key
	  * link+"lock"; e.g. link "abc" gives key "abclock" with value "unlock".
	  */
	 public void onUserSelectValue(String codice) {
		    
		    	GlobalClass gc=((GlobalClass) SchedaSblocco.this.getApplicationContext()); 
		    	if(gc.getConfigurazione().getCodiceP().equals(codice))
		    	{
		    		String link=gc.getConfigurazione().getLink()+"lock";
			        SharedPreferences.Editor editor = getSharedPreferences(gc.getConfigurazione().getLink(), Context.MODE_PRIVATE).edit();
					editor.putString(link, "unlock");	
				    // commit writes synchronously, so the flag is stored before MainActivity is
				    // started and this activity finishes.
				    editor.commit();
		    		
		    	Intent mIntent = new Intent(SchedaSblocco.this.getBaseContext(), MainActivity.class);			// Inizializzo un intent
		     	   // Records "home" as the previous menu in GlobalClass; after MainActivity
		     	   // starts, finish removes this screen from the back stack.
		     	   gc.setMenuPrecendente("home");
				   startActivityForResult(mIntent, 0);
				   finish();        // Chiudo la vecchia activity
					
		     }
		    	else
		    	{
		    		 AlertDialog.Builder builder = new AlertDialog.Builder(SchedaSblocco.this);
		    		 // Uses the same two-letter language pick as onCreate, here to choose the
		    		 // dialog text.
		    		 String lingua = SchedaSblocco.this.getResources().getConfiguration().locale.toString();
		    		    String lingua2 ="en";
		    		     if(lingua != null && !lingua.equals("")){
		    		    	 lingua2=lingua.substring(0,2);}
		    		 
		    		
		    		 String wrongCode=null;
		    		     
		    			      if(lingua2.equals("it")) wrongCode="Si prega di chiedere un codice alla Segreteria Organizzativa";
		    			      if(lingua2.equals("es")) wrongCode="Por favor, pida un código al Comité de Organización";	
		    				  if(lingua2.equals("en")) wrongCode="Please ask a code to the Organization Commitee";	
		    			      if(lingua2.equals("de")) wrongCode="Bitte fragen Sie das Organisationskomitee nach einem Code.";	
		    					   if(lingua2.equals("fr")) wrongCode="Veuillez demander un code au comité d'organisation";    
		    		
		    		if(wrongCode==null) wrongCode="Please ask a code to the Organization Commitee";
		    		 builder.setMessage(wrongCode);
		    		 builder.setTitle("Oops");
		    		 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    			
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				// OK runs back navigation and then finishes, so a wrong code always
		    				// closes this screen.
		    				SchedaSblocco.this.onBackPressed();
		    				SchedaSblocco.this.finish();}
		    			});
		    		
		    		 AlertDialog dialog = builder.create();
		    		 dialog.show();
		    	    
		    	}
		    
		}
	 /**
	  * Builds a URL-encoded form with the event, object, type, report, language, user id and
	  * stored authentication token. It POSTs the form to vote.php on the host derived from
	  * codTitEvento and returns the whole body, with each line followed by "\n". Any IOException,
	  * including one thrown by getInputStream on an HTTP error status, yields null. This is
	  * network I/O, so it must run off the main thread, as it does in FillDataTask.
	  */
	 protected String tryEvaluate(String type, String codicePost, String codiceEvento, String language, String report, String codTitEvento) {
		 
					String response = null;
					logData  ld=((GlobalClass) context).getLogData(context);
						 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
						    // A missing token reads as an empty string and is sent as an empty
						    // token value.
						    String auth=preferences.getString("authentication", "");
						    String gogoId="";
						    String user="";
							// Without log data the user id is sent as an empty string.
							if(ld!=null)
							{
								gogoId=ld.getGogoId();
								user=ld.getUser();
								
							}
							String urleasy="vote.php";
							
							String baseURL = "https://"+codTitEvento+".eventhost.example";
					        
			         	   // Each value is encoded on its own, so an "&" or "=" inside the report
			         	   // cannot split the form. reply is always sent as 1000.
			         	   String valori="event_id="+encodeFormValue(codiceEvento)+"&reply=1000"+"&object_id="+encodeFormValue(codicePost)+"&object_type="+encodeFormValue(type)+"&tweet="+encodeFormValue(report)+"&lang="+encodeFormValue(language)+"&user="+encodeFormValue(gogoId)+"&token="+encodeFormValue(auth);
			         	  try {
			         	      URL urle = new URL(baseURL+"/"+urleasy);
			         	      
			         	      HttpURLConnection conn = (HttpURLConnection) urle.openConnection();
			         	      conn.setDoOutput(true);
			         	      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			         	      conn.setRequestMethod("POST");

			         	      // The writer is closed before getInputStream so the whole body is
			         	      // sent before the response is read.
			         	      OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			         	      wr.write(valori);
			         	      wr.flush();
			         	      wr.close();
			         	
				         	  InputStreamReader in = new InputStreamReader(conn.getInputStream());
				       	      BufferedReader rd = new BufferedReader(in);
				       	      String line = null;
				       	      StringBuilder sb = new StringBuilder();   
				    	      while((line = rd.readLine()) != null)
				    	      {              
				    	       sb.append(line + "\n");
				    	      }
				    	      response= sb.toString();
				    	      
				    	      in.close();
				    	      rd.close();
				         	      
			         	  } catch (IOException ioe) {
			         	      // request failed: the response stays null
			         	  }	
					
					return response;
		 }

	 /**
	  * String.valueOf turns null into the text "null" before encoding, so null inputs are sent as
	  * that word rather than failing. The platform always supports UTF-8, so the checked exception
	  * is rethrown unchecked.
	  */
	 private static String encodeFormValue(String value) {
		 try {
			 return URLEncoder.encode(String.valueOf(value), "UTF-8");
		 } catch (UnsupportedEncodingException e) {
			 throw new IllegalStateException(e);
		 }
	 }
		
	/**
	 * StringTokenizer skips empty tokens, so "3--99-" split on "-" gives ["3","99"]; a null
	 * subject throws NullPointerException.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters) {

	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	    // The initial capacity is the subject's length, an upper bound on the number of tokens.
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length());

	    while(strTkn.hasMoreTokens()) {
	        arrLis.add(strTkn.nextToken());
	    }
	    String[] array = (String[])arrLis.toArray(new String[0]);
	    return array;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	    	
	    	 onBackPressed();
	            return true;
	           
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	
	/**
	 * Lays out one ImageButton per configured bottom button across the screen width, each gap =
	 * width / button count pixels wide. E.g. width 720 and 5 buttons give 144 px per button, with
	 * left margins 0, 144, 288, 432 and 576. The button count must be positive, and the
	 * hyphen-separated code list must hold at least that many codes.
	 */
	private void creaBottoniBassi()
	{
		GlobalClass gc=(GlobalClass)this.getApplicationContext();
		int	RED=gc.getR();
	     int GREEN=gc.getG();
	     int BLUE=gc.getB();
		int h=gc.getNavBarHeigth();
		int w=gc.getAppWidth();
		int lh=gc.getAppHeigth();
		int ssh=gc.getStatusBarHeigth();
		int totalbtn=gc.getTotBtn();
		// Button height is a tenth of the app height in integer maths; e.g. 1280 gives 128.
		int lb=lh*80/800;
		int gap=w/totalbtn;
		 ImageButton btn[]=new ImageButton[totalbtn];
		 int margin=0;
		 for(int i=0;i<totalbtn;i++)
	     {
	      btn[i]= new ImageButton(this);
     	 // The code list is split again on each pass; entry i selects the drawable named
     	 // "icona"+code, looked up by name.
     	 String codiciIcone[]=SplitUsingTokenizer(gc.getConfigurazione().getCodiciBtn(), "-");
     	 String codice=codiciIcone[i];
	       // Code 99 is drawn highlighted, a white icon on the theme colour; every other code gets
	       // a grey icon on a dark background.
	       if(codice.equals("99"))
	       {
	        String nomeIcona="icona"+codice;
		   int img = getResources().getIdentifier(this.getPackageName()+":drawable/"+nomeIcona,null,null);
		   btn[i].setColorFilter(Color.argb(255, 255, 255, 255));
		   btn[i].setImageResource(img);
		   Orientation gradientOrientation = Orientation.BOTTOM_TOP;   
		   int[] colors = {Color.rgb(RED,GREEN,BLUE), Color.rgb(RED,GREEN,BLUE)};
		   GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation,colors);
		   gradientDrawable.setStroke(1, Color.rgb(RED,GREEN,BLUE));
		   btn[i].setBackgroundDrawable(gradientDrawable);
		   
	       }
	       else
	       {
	        String nomeIcona="icona"+codice;
		   int img = getResources().getIdentifier(this.getPackageName()+":drawable/"+nomeIcona,null,null);
		   btn[i].setColorFilter(Color.argb(255, 190, 190, 190));
		   btn[i].setImageResource(img);
		   Orientation gradientOrientation = Orientation.BOTTOM_TOP;   
		   int[] colors = {Color.rgb(37,39,42), Color.rgb(37,39,42)};
		   GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation,colors);
		   gradientDrawable.setStroke(1, Color.rgb(37,39,42));
		   btn[i].setBackgroundDrawable(gradientDrawable);
		   
		   
	       }
	       RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Width , height
	       params.addRule(RelativeLayout.ALIGN_BOTTOM);
	       params.leftMargin=margin;
	       margin=margin+gap;
	       // Subtracts the navigation bar, status bar and button heights from the app height so
	       // the row sits just above the navigation bar; e.g. 1280 - 96 - 48 - 128 = 1008.
	       params.topMargin=lh-h-ssh-lb;
	       params.width=gap;
	       params.height=lb;
	     btn[i].setTag(codice);
	     btn[i].setOnClickListener(getOnClickDoSomething(btn[i]));
	        btn[i].setLayoutParams(params);
	        View v=new View(this);
	 		RelativeLayout rl=(RelativeLayout) this.findViewById(R.id.layout);
	 		rl.addView(btn[i]);
	 	    
	     }			 
	}
	   
	 /**
	  * Returns a listener that tints the button with the theme colour and opens MainActivity with
	  * the button's tag code as "prossimavista"; this screen stays on the stack.
	  */
	 View.OnClickListener getOnClickDoSomething(final ImageButton b) {  
         return new View.OnClickListener() {  
           @Override
           public void onClick(View v) {  
         	  GlobalClass gc=((GlobalClass) SchedaSblocco.this.getApplicationContext());
         	  
        	  int	RED=gc.getR();
        	     int GREEN=gc.getG();
        	     int BLUE=gc.getB();
         	  String codice=(String) b.getTag();
        		  // The light grey is overwritten at once by the theme colour on the next line, so
        		  // only the theme colour shows.
        		  b.setBackgroundColor(Color.LTGRAY);
             b.setBackgroundColor(Color.rgb(RED,GREEN,BLUE));
             System.out.println(codice);
             Context context= SchedaSblocco.this.getBaseContext();            
			 Intent mIntent = new Intent(context, MainActivity.class);			// Inizializzo un intent
          	 mIntent.putExtra("prossimavista",codice ); 
			 startActivityForResult(mIntent, 0);
			 
           }  
         };  
	    } 

	 

		/**
		 * Background task around tryEvaluate: it reads type, objectId and testo from the activity,
		 * parses the reply, and stores status and reason for onPostExecute. It always returns
		 * true, so its result carries no outcome.
		 */
		class FillDataTask extends AsyncTask<Object, Void, Object>
		     
		{	
			@Override
			protected Object doInBackground(Object... params) {
				
				String response=null;
				GlobalClass gc=((GlobalClass) SchedaSblocco.this.getApplicationContext());
				String codiceEvento = gc.getCodiceEvento();
				 String codTitEvento= gc.getCodTitEvento();
				 String language=gc.getLanguage();
				
				 response=tryEvaluate( type,objectId,codiceEvento,language, testo, codTitEvento);
				 if(response!=null)
				 {
				 	try     {
			    		// keep only the first JSON object and wrap it in an array
			    		response=response.substring(0, response.indexOf("}")+1);     
			    		
			    		// A reply without "}" gives indexOf -1 and an empty cut, hence an empty
			    		// array that leaves status and reason unchanged. If the first object
			    		// contains a nested object, the cut ends inside it, the JSON fails to
			    		// parse and only a stack trace is printed.
			    		response="{\"risultato\":["+response+"]}";
			    		JSONArray jArray;
			   
							JSONObject obj = new JSONObject(response);
							if (obj != null) {
								jArray = obj.optJSONArray("risultato");

								// optString returns "" for a missing key, so a reply lacking
								// status leaves status empty and onPostExecute takes the else
								// branch.
								for (int q = 0; q < jArray.length(); q++) {

									JSONObject oneObject = jArray.getJSONObject(q);

									// Pulling items from the array
						 
									status = oneObject.optString("status").toString();
									reason = oneObject.optString("reason").toString();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			    		
			    		}
				
				return true;
				}
			
			     @Override
			     protected void onPostExecute(Object result) {
			         spinner.setVisibility(View.INVISIBLE);
			        
				        	  // "OK".equals is null-safe, so a null status after a failed request
				        	  // simply takes the else branch. The reason is toasted on both paths;
				        	  // only success also navigates back.
				        	  if("OK".equals(status))
			        	     {
			        		  Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			          		  SchedaSblocco.this.onBackPressed();
			        	    }
			        	  else Toast.makeText(context,reason, Toast.LENGTH_SHORT).show();
			     
					}
			     }
		


/**
 * Required by AdapterView.OnItemClickListener and does nothing here.
 */
@Override
public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
}

}
