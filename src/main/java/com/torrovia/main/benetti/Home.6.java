package com.torrovia.main.benetti;

import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.torrovia.parser.notifiche.NotificheParser;
import info.parser.programmi.ProgrammaParser;
import info.parser.programmi.SessioneSala;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OptionalDataException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Home extends ListFragment implements AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener {
	static Context context;
	View rootView;
	public Intent cnlIntent=null;
	logData logChat=new logData();
	boolean onLine=false;
	private ProgressDialog dialog;

	public String msgTarget;
	public String openPush;
	public String nextViewPush;

	HomeAdapter adapter=null;
	List<CellaTabella> listaCelle = new ArrayList<CellaTabella>();

	class HomeAdapter extends BaseAdapter{

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * This is a raw AsyncTask. Its parameters and result are untyped, and the result is ignored.
	 */
	class FillDataTask  extends AsyncTask
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("LOGGA", "Home FillDataTask");
			Log.e("LOGGA", "Passaggio Loading Home 2");
			// This dialog is non-cancelable and indeterminate. It is stored in the shared field,
			// and onPostExecute dismisses it.
			dialog = ProgressDialog.show(getActivity(),"Loading...","Please wait...",true);
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(Object... params) {
			// The static context must be the GlobalClass application context, or this cast fails.
			GlobalClass ApplicationGlob= (GlobalClass) context;
			NotificheParser notificheParser=new NotificheParser();
			try {
				// Notifications for this event, language and user are fetched before the cells are
				// built. Parse and network errors are only logged, so the home list is still
				// created offline.
				notificheParser.getNotificheP("https://manage.eventapp.example/xml/notifiche_by_attendee.xml?event_id="+ApplicationGlob.getCodNumEvento()+"&lang="+ApplicationGlob.getLanguage()+"&email="+ApplicationGlob.getUserId_2(), onLine, context);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			creaListaCelle();
			return true;
		}

		@Override
		protected void onPostExecute(Object object) {
			getTitleBarHeight();
			GlobalClass ApplicationGlob;
			String esito=readFromFileD();
			if (esito.equals("ok")){
				ApplicationGlob= (GlobalClass) getActivity().getApplicationContext();
			}
			ApplicationGlob= (GlobalClass) getActivity().getApplicationContext();
			// The login screen is opened by default. Each branch below clears this flag only when
			// the access type is "0" or the stored login state and password rule say so.
			boolean avviaLogin=true;
			// The splash flag picks between two nearly identical flows. With splash on and no
			// multigroup association, the splash screen restarts and this activity closes before
			// any login check.
			if (ApplicationGlob.getSplashon().equals("1")){

				if (ApplicationGlob.getMultiGroupAssoc().equals("")){
					ApplicationGlob.setSplashon("1");
					cnlIntent = new Intent(getActivity().getApplicationContext(),SpashScreen.class);
					startActivityForResult(cnlIntent, 0);
					getActivity().finish();
				}else{
					// The avviologin flag is reset to "0" before it is acted on. This makes the
					// forced login check run once, and later returns to Home take the else paths.
					if (ApplicationGlob.getAvviologin().equals("1")){
						ApplicationGlob.setAvviologin("0");
						if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
						else{
							try {
								logChat=readFromFile();
							} catch (OptionalDataException e) {
									e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// With a stored login of "1", the login screen is skipped only for a
							// real password. A null password or "guest1000" still sends the user
							// to login. With no stored login, only the guest password skips it.
							if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
								if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
								else avviaLogin=false;
							}else{
								if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
								else avviaLogin=true;
							}
						}
						if (avviaLogin){
							// For event code 158, a one-time video is shown on the first forced
							// login. The "videostart" preference is written before the video
							// starts, so later launches go to login directly.
							if (ApplicationGlob.getCodNumEvento().equals("158") ){
								String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("videostart", "");
								if (videostart.equals("")){
									SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
									editor.putString("videostart", "ok");
									editor.apply();
									cnlIntent = new Intent(getActivity().getApplicationContext(),VideoOnce.class);
									startActivityForResult(cnlIntent, 0);
									getActivity().finish();
								}else{
									cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
									startActivityForResult(cnlIntent, 0);
									getActivity().finish();
								}
							}else{
								cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
								startActivityForResult(cnlIntent, 0);
								getActivity().finish();
							}
						}
					}else{
						// For "Game" events, the first visit opens the session found by
						// findsession as an onboarding card. The "onboard" flag is stored before
						// the lookup, so the card is not offered again even when no session is
						// found.
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									// The cell is only a carrier for the session. All other fields
									// stay null and the index is 0.
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									// Only this onboarding path marks the card with primacarta.
									// The other onboarding starts below pass the session alone.
									cnlIntent.putExtra("primacarta", "true");
									startActivityForResult(cnlIntent, 0);
								}

							}
						}else{
							if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
							else{
								try {
									logChat=readFromFile();
								} catch (OptionalDataException e) {
										e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
									if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
									else avviaLogin=false;
								}else{
									if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
									else avviaLogin=true;
								}
							}
							if (avviaLogin){
								cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
								startActivityForResult(cnlIntent, 0);
								getActivity().finish();
							}
						}
					}
				}
			}else{
				if (ApplicationGlob.getAvviologin().equals("1")){
					ApplicationGlob.setAvviologin("0");
					if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
					else{
						try {
							logChat=readFromFile();
						} catch (OptionalDataException e) {
									e.printStackTrace();
						} catch (IOException e) {
								e.printStackTrace();
						}
						if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
							if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
							else avviaLogin=false;
						}else{
							if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
							else avviaLogin=true;
						}
					}
					if (avviaLogin){
						cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
						startActivityForResult(cnlIntent, 0);
						getActivity().finish();
					}else{
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									startActivityForResult(cnlIntent, 0);
								}

							}
						}
					}

				}else{
					if (ApplicationGlob.getAccessType().equals("0"))avviaLogin=false;
					else{
						try {
							logChat=readFromFile();
						} catch (OptionalDataException e) {
								e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if(logChat.getLoggato().equals("1")&&logChat.getLoggato()!=null){
							if((ApplicationGlob.getPswUser()==null)||(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=true;
							else avviaLogin=false;
						}else{
							if((ApplicationGlob.getPswUser()!=null)&&(ApplicationGlob.getPswUser().equals("guest1000")))avviaLogin=false;
							else avviaLogin=true;
						}
					}
					if (!avviaLogin){
						if (ApplicationGlob.getTypeEvento().equals("Game")){
							String videostart= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("onboard", "");
							if (videostart.equals("")){
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
								editor.putString("onboard", "ok");
								editor.apply();
								ProgrammaParser programmaParser= new ProgrammaParser();
								SessioneSala sessioneParam= programmaParser.findsession("","",true, getActivity().getApplicationContext());
								if (sessioneParam!=null){
									CellaTabella cellaParametro=new CellaTabella(0, null, null, null, null, null, null, null, null, null);
									cellaParametro.setSessioneSala(sessioneParam);
									Context cnl=getActivity().getBaseContext();
									cnlIntent = new Intent(cnl,SchedaSessione.class);
									cnlIntent.putExtra("sessione",cellaParametro);
									startActivityForResult(cnlIntent, 0);
								}

							}
						}
					}else{
						cnlIntent = new Intent(getActivity().getApplicationContext(),VistaLogin.class);
						startActivityForResult(cnlIntent, 0);
						getActivity().finish();
					}
				}
			}
			// A pending push is acted on once. The push preferences are cleared and committed
			// synchronously before MainActivity is opened, so a quick relaunch does not replay it.
			// Target 98 also sets the message target globally.
			if (openPush != null){if (openPush.equals("true")){SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
				editor.putString("openpush", "");editor.putString("nextviewPush", "");editor.putString("prossimavista", "");editor.commit();if(nextViewPush.equals("98")){ApplicationGlob.setTargetS(msgTarget);}Intent intent = new Intent(context, MainActivity.class);intent.putExtra("prossimavista", nextViewPush);startActivityForResult(intent,0);}}

			// one-shot alert asking to complete the profile for meetings
			String languageToLoad  ="", applicationTextSelection ="",actionTextSelection ="";GlobalClass applicationSelection = null;applicationSelection = (GlobalClass)getActivity().getApplicationContext();
			SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			String Meeting= applicationSelection.getMeetings();
			String oneShotAlert= "firstAlert"+applicationSelection.getCodNumEvento();
			String ALREADY_FILLED = sharedPreferences.getString(oneShotAlert,"");
			// The meetings alert is shown at most once per event, because the "shown" flag key
			// joins firstAlert with the event code. For event 42 the key is firstAlert42, so
			// moving to another event shows the alert again.
			if (Meeting.equals("1") && !ALREADY_FILLED.equals("1")) {
    		FragmentManager fragm = getFragmentManager();    		
    		languageToLoad = applicationSelection.getLanguage();    		
    		// Only the first two letters of the language are used, so "it_IT" becomes "it". An
    		// empty or null language falls back to "en". Languages other than en and it leave the
    		// alert text empty.
    		if (languageToLoad!=null && !languageToLoad.equals("")){languageToLoad=languageToLoad.substring(0,2);
    		}else {languageToLoad="en";}
			UserandId edt = applicationSelection.getLogData(getActivity().getApplicationContext());  			
			// The alert and its shown flag are skipped when there is no logged user. This lets the
			// alert appear after the user logs in.
			if (edt.getUser()!=null){
				applicationTextSelection = "";
				actionTextSelection = "";
				if (languageToLoad.equals("en")){applicationTextSelection="Please fill in your profile details and allow the "
    					+ "App to make yourself available for " + 
    					applicationSelection.getConfigurazione().getMenu13();
				    }
				if (languageToLoad.equals("it")){applicationTextSelection="Completa il tuo profilo e dai l’autorizzazione per attivare la funzione " + 
					applicationSelection.getConfigurazione().getMenu13();
			    }
    		MyAlertMeeting mMyAlertDlg=new MyAlertMeeting(applicationTextSelection, actionTextSelection, true, getActivity());
			mMyAlertDlg.show(fragm, "Alert_Dialog");		
			SharedPreferences baseSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			baseSharedPreference.edit().putString(oneShotAlert,"1").commit(); 
			}
			}
			// Bottom buttons are built only when the configuration defines at least one. Game
			// events use their own set. Otherwise the plain set is used for non-community single
			// events, or when the current event is the notifying one. Every other case gets the
			// community set.
			int numBtn=ApplicationGlob.getTotBtn();if (numBtn>0){BottoniBassi bottoniBassi= new BottoniBassi();String tipoEvento=ApplicationGlob.getTypeEvento();if (tipoEvento.equals("Game")){bottoniBassi.creaBottoniBassiGame(rootView,getResources(), getActivity());}else{String multigroup=ApplicationGlob.getMultiGroup();
			// The adapter is rebuilt from listaCelle, which creaListaCelle filled in the
			// background. The progress dialog is closed only after the list is set.
			if (multigroup.equals("")){String communityEv=ApplicationGlob.getCommunity();if (communityEv.equals("false")){bottoniBassi.creaBottoniBassiH(rootView,getResources(), getActivity());}else{bottoniBassi.creaBottoniBassiHM(rootView,getResources(), getActivity());}}else{String codice=ApplicationGlob.getCodNumEvento();String codNot=ApplicationGlob.getEventoNotifica();if (codice.equals(codNot)){bottoniBassi.creaBottoniBassiH(rootView,getResources(), getActivity());}else{bottoniBassi.creaBottoniBassiHM(rootView,getResources(), getActivity());}}}}				adapter = new HomeAdapter(getActivity().getApplicationContext() );for(int i=0; i<listaCelle.size(); i++){CellaTabella cella = listaCelle.get(i);adapter.addCella(cella);			}setListAdapter(adapter);			dialog.dismiss();
				}
	}

	class CheckBadge extends AsyncTask
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("LOGGA", "Passaggio Loading Home 1");
			// This task shows the same shared dialog but never dismisses it. Whoever starts it
			// must close the dialog.
			dialog = ProgressDialog.show(getActivity(),"Loading...","Please wait...",true);
		}
	
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
		}

		@Override
		protected Object doInBackground(Object... args0) {
			return true;
		}

	}

	public class SetLogOnline extends AsyncTask<String, Void, String> { 
		/**
		 * Both timeouts are 2 seconds, which keeps a slow server from holding the background
		 * thread.
		 */
		public final static int CONNECTION_TIMEOUT = 2 * 1000;
		public static final int READ_TIMEOUT = 2 * 1000;
		public static final String REQUEST_METHOD="GET";
		private String stringUrl;

		@Override
		protected String doInBackground(String... params) {
			// The result stays null on any IOException. Callers must handle a null response.
			String data = null; 
			Log.e("LOGGA", "Home SetLogOnline");

			stringUrl=params[0];
			try { 

				//Prepare a request url (url and parameters)
				URL url = new URL(stringUrl); 
				//Open request connection
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod(REQUEST_METHOD);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);  
				//Start connecting
				connection.connect(); 
				//Read and store the result line by line then return the data
				InputStreamReader in = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(in);
				StringBuilder sb = new StringBuilder();
				String line;
				// The lines are joined without separators, so line breaks in the response are
				// lost.
				while ((line = reader.readLine()) != null) { // Read line by line
					sb.append(line);
				}

				reader.close();
				in.close(); 
				data = sb.toString();
			} catch (IOException e) { 
				e.printStackTrace();
			}

			return data;
		}
		@Override
		protected void onPostExecute(String result) { 
			super.onPostExecute(result);
		}
	}

}
