/*
 * A fragment for sending a message: it colours the action bar from the app configuration, sends
 * the typed text as a form POST on a background task, and on an "OK" reply stores an unlock flag
 * and reopens MainActivity. onCreateView wires the button and takes a one-time online check.
 * onClick starts FillDataTask, which calls tryEvaluate and parses the reply into the status and
 * reason fields. onPostExecute then acts on those fields on the UI thread.
 */
package com.torrovia.main.benetti;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import info.parser.config.Configurazione;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sblocco extends Fragment implements View.OnClickListener {
	
    private Button btn_send;
    private EditText testoMessaggio;
    private EditText testoMessaggio2;
    private ProgressBar spinner;
    CercaConnessione connessione = new CercaConnessione();
    /**
     * Static and set to the application context in onCreateView, which FillDataTask later casts to
     * GlobalClass, so the view must have been created with a configuration first.
     */
    static Context context; 
    View rootView = null;
    /**
     * Taken once in onCreateView; a later change in connectivity is only seen when the view is
     * created again.
     */
    boolean onLine = false;
    String testo = null;
    String objectId = null;
    CellaTabella cella = null;
    View mainV = null;
    /**
     * Written by doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work finishes.
     */
    String status = null; 
    String reason = null;
    String type = null;
	
	@Override
	public void onResume() {
		super.onResume();
		GlobalClass globalClass1 = (GlobalClass) getActivity().getApplicationContext();
		Configurazione connect = globalClass1.getConfigurazione();

}
	
	@Override
	public void onStart() {
		super.onStart();
		GlobalClass globalClass1 = (GlobalClass) getActivity().getApplicationContext();
		Configurazione connect = globalClass1.getConfigurazione();
	}
	
	@Override

	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      
	     
	      
	      rootView = inflater.inflate(R.layout.sblocco, container, false);
	      
	      GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();
	      Configurazione connect = globalClass.getConfigurazione();
		   
	     
	      // With no configuration the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP
	      // and the button is never wired, so clicks do nothing.
	      if (connect == null){
		      
	    	  Context context  = getActivity().getBaseContext();
		      Intent i = context.getPackageManager()
		      .getLaunchIntentForPackage( context.getPackageName() );
		      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      startActivity(i);
		      
	      }
	      else{
		       
		      // Integer.parseInt throws NumberFormatException if a colour part is not a decimal
		      // integer.
		      int red = Integer.parseInt(connect.getR());
		      int green = Integer.parseInt(connect.getG());
		      int blue = Integer.parseInt(connect.getB());
		     
		     
		        // Both gradient stops use the same colour, so the bar is painted a solid colour.
		        GradientDrawable gDot = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,    new       int[] {Color.rgb(red, green, blue),Color.rgb(red, green, blue)});
		     
		      getActivity().getActionBar().setBackgroundDrawable(gDot);

		      getActivity().getActionBar().setTitle("Send a Message");
		      Spannable text = new SpannableString(getActivity().getActionBar().getTitle());
		      // The span covers the whole title, from 0 to its length, turning it white.
		      text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		      getActivity().getActionBar().setTitle(text);
		      
		      
		      context = getActivity().getApplicationContext();

		  	   if(connessione.isOnline(context)){
		  		   onLine = true;
		  	   }
		  	   else{
		  		   onLine = false;
		  	   }
	      
		  	   btn_send=(Button) rootView.findViewById(R.id.bottone);
			   testoMessaggio=(EditText) rootView.findViewById(R.id.editText1);
			   testoMessaggio2=(EditText) rootView.findViewById(R.id.editText2);
			   
			   btn_send.setOnClickListener(this);
		      
		      
	      }
		      return rootView;
		  }
	
	
	/**
	 * Returns the full response body, with each line ended by "\n", or null when an IOException
	 * occurs while connecting, writing or reading.
	 */
	protected String tryEvaluate(String objectType , String objectId, String eventId, String lang,String tweet,String domain){
		  StringBuilder builder = null;
		try {
					// Only tweet is URL-encoded; the other values are joined into the body as
					// given, and reply is always 1000.
					String dati = "event_id="+eventId+"&reply=1000&object_id="+objectId+"&object_type="+objectType+"&tweet="+URLEncoder.encode(String.valueOf(tweet), "UTF-8")+"&lang="+lang;
					
					java.net.URL url = new URL("https://"+domain+".sharevent.it/vote.php");
					String readLine = null;
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setDoOutput(true);
		            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		            conn.setRequestMethod("POST"); 
		            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		            wr.write(dati);
		           
		            wr.flush();
		            wr.close();
		 
		            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		           builder = new StringBuilder();
		           
		            while((readLine = reader.readLine()) != null){
		                builder.append(readLine + "\n");
		            }
		           
		 
		            reader.close();
		 
					return builder.toString();
		            
		        } catch (IOException e) {
		        }
		
		
			return null;
		
	}
	
	/**
	 * StringTokenizer treats each character of delimiters as a separator and skips empty tokens,
	 * so "a,,b" with "," gives ["a","b"] and an empty subject gives an empty array.
	 */
	public static String[] SplitUsingTokenizer(String subject, String delimiters   ) { 
	     
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters); 
	    // The subject's length is an upper bound on the token count, so the list never has to
	    // grow.
	    ArrayList<String> arrLis = new ArrayList<String>(subject.length()); 
	     
	    while(strTkn.hasMoreTokens()) 
	        arrLis.add(strTkn.nextToken()); 
	     
	    return arrLis.toArray(new String[0]); 
	}

	@Override
	public void onClick(View v) {
		
		
		
		 if(onLine == true){
		
			 mainV = v;
			 // The text is copied here on the UI thread, because the background task reads the
			 // testo field and not the view.
			 testo = testoMessaggio.getText().toString();
     	
     	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
	        Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before the request starts.
		imm.hideSoftInputFromWindow(testoMessaggio.getWindowToken(), 0);
		FillDataTask task = new FillDataTask();
	    task.execute();
		
		 }
		
		 
		 else{//NON ONLINE
			 // Uses the static context set in onCreateView.
			 Toast.makeText(context, "Oops, you need internet connection to send login.", Toast.LENGTH_SHORT).show();
		 }
    
	}
	
	
	
	 class FillDataTask extends AsyncTask< Object , Object , Object > {

         @Override
         protected Object doInBackground(Object... arg0) 
	{
        // Works because context holds the application context, which the app provides as a
        // GlobalClass.
        GlobalClass globalClass = (GlobalClass) context; 
        
       
        	 String event_id = globalClass.getCodiceEvento();
        	 String dom = globalClass.getCodTitEvento();
     	     String lang = globalClass.getLanguage(); 
     	     
     	    // The object type and id are fixed for every message sent from this screen.
     	    String objectType = "S";
     	    String objectId_= "718";
     	    String eventId_ = event_id;
     	    String tweet = testo;
     	    String domain = dom;
     	
     	   String s = tryEvaluate(objectType , objectId_, eventId_, lang,tweet,domain);
	
         
         if(s != null){
        	 try {
        		 
        		 // Only the text up to and including the first "}" is kept and wrapped in an
        		 // array. For example, a reply of {"status":"OK","reason":"x"} followed by a
        		 // newline becomes {"risultato":[{"status":"OK","reason":"x"}]}. With no "}",
        		 // indexOf gives -1, substring(0,0) is empty, the array is empty and the loop does
        		 // not run.
        		 int i = s.indexOf("}");
        		 String primo = s.substring(0,i+1);
        		 
        		 String JsonObject = "{\"risultato\":["+primo+"]}";
        		 JSONObject obj2 = new JSONObject(JsonObject);
        		 JSONArray results = obj2.optJSONArray("risultato");
        		 
        		 for (int k=0; k < results.length(); k++ ) 
  				{
  					
  					JSONObject obj = results.getJSONObject(k);
  					
  					// optString gives an empty string when a key is missing.
  					status = obj.optString("status").toString();
  					reason = obj.optString("reason").toString();
  				}

			} catch (JSONException e) {
				 
				e.printStackTrace();
			}
         }
         
         	 
         // The return value is not used; onPostExecute reads the status and reason fields instead.
         return true;
	    
         }
	

       

     @Override
     protected void onPostExecute(Object result) {
    	 
    	 // Only a message that the server took ("OK", as SchedaSblocco reads it) unlocks the event.
    	 if (!"OK".equals(status)) {
    		 Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
    		 return;
    	 }
    	 GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();
         Configurazione connect = globalClass.getConfigurazione();
         String link = connect.getLink();
         
         // The flag is stored in a preferences file named by the link, under the link plus "lock",
         // so a link "abc" stores key "abclock" in file "abc".
         link = link + "lock";
         
         
         SharedPreferences s = getActivity().getSharedPreferences(connect.getLink(), Context.MODE_PRIVATE);
         SharedPreferences.Editor ss = s.edit();
         ss.putString(link , "unlock");
         // commit writes synchronously, so the flag is saved before MainActivity starts.
         ss.commit();
		  Context context  = getActivity().getBaseContext();
			
			  Intent i = new  Intent(context, MainActivity.class);
			  // Passes "0" as the prossimavista extra to MainActivity.
			  i.putExtra("prossimavista", "0");
				startActivityForResult(i, 0);
       
  	   	
	}
     
     
     }
}
