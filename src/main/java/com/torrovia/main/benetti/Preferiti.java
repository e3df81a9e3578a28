/*
 * Shows the user's saved sessions and notes as a list with two tabs, and alongside it builds the
 * signed-in user's profile rows from files in internal storage. onResume clears the shared lists
 * and then starts getProfile, reloadView (which launches FillDataTaskPersonal) and FillDataTask.
 * The two top buttons from creaBottoniAlti switch the sel field between "preferiti" and "note" and
 * rebuild the same kind of ListAdapter that FillDataTask builds. Favourites become session rows
 * that are de-duplicated by session code and sorted by a "date time" string, and a tapped position
 * is mapped back to whichever list filled the adapter. FillDataTaskPersonal matches the stored
 * user against speakers and attendees, may start one RicercaOnline search and one more reload, and
 * can end by calling creaListaCelle. Most state sits in fields shared by the UI-thread callbacks
 * and the AsyncTask bodies, and much of it is also read from the GlobalClass application object.
 */
package com.torrovia.main.benetti;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torrovia.main.gogofiles.GoGoFile;
import com.torrovia.parser.Passages.PassaggioT;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.attendees.AttendeesParser;
import com.torrovia.parser.attendees.RelazioneAttendees;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.notifiche.Notifica;
import com.torrovia.parser.speaker.Relatore;
import com.torrovia.parser.speaker.RelazioneRelatori;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import info.parser.config.Configurazione;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelatoreProgramma;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Implements OnItemClickListener, but row taps are handled through the ListFragment callback
 * onListItemClick.
 */
public class Preferiti extends ListFragment implements AdapterView.OnItemClickListener {
	
	 private static final int ITEM_VIEW_TYPE_VIDEO = 0;
     private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
     private static final int ITEM_VIEW_TYPE_COUNT = 2;
    /**
     * Reused for every navigation intent started from a click, so each new one replaces the
     * previous reference.
     */
    public Intent cnlIntent = null;
    Bundle bundle = null;
    boolean onLine = false;
    CercaConnessione connessione = new CercaConnessione();
    /**
     * The current tab, "preferiti" or "note". onResume resets it to "preferiti" and the top
     * buttons change it. FillDataTask.onPostExecute, the tab listener and onListItemClick all
     * branch on it, which keeps the rows and the tap handling in step.
     */
    String sel = "";
    Espositore espositore = null;
    GlobalClass configurazione = null;
    /**
     * Set to "1" by creaListaCelle when the profile groups contain "Staff" (staffG) or "Sponsor"
     * (exhibiG). Otherwise they stay null, and the null checks decide whether the staff and
     * business-card rows are added.
     */
    String staffG = null;
    String exhibiG = null;
    /**
     * Stays -1 until creaListaCelle runs. It then becomes 1 for the "Meeting" profile, or
     * otherwise the running count that method keeps.
     */
    public int TYPE_MAX_COUNT = -1;
    List<Notifica> listaNotifiche = new ArrayList<Notifica>();
    List listaConfig = null;
    boolean first = false;
    /**
     * Height of the top tab buttons in pixels, computed in creaBottoniAlti. getView later uses it
     * as the list's top margin so that rows start below the buttons.
     */
    int altbutton;
    /**
     * Filled from the saved login by FillDataTaskPersonal through readFromFile. user is compared
     * with the mail of every speaker and attendee.
     */
    String user = null;
    String psw = null;
    /**
     * Set by FillDataTaskPersonal when a user is stored but no usable profile name was found. Its
     * onPostExecute reads the flag and resets it to false.
     */
    boolean ricerca = false;
    List<StoredFiles>listaDownload = new ArrayList<StoredFiles>();
    /**
     * Programme cells loaded from the "listacercap" file. Cells whose tipoCella is "s" carry a
     * SessioneSala, and creaListaCelle searches these to turn relation codes into sessions.
     */
    List<CellaTabella> listaCercap = new ArrayList<CellaTabella>();
    List listaFiltrata = null;
    	View rootView = null;
    	List<Place> listaFiltrata2 = new ArrayList<Place>();
	    List<ImageButton> listaBottoni = new ArrayList<ImageButton>();
	    private ListView pLista;
	    private ListAdapter adapter;
	    /**
	     * Saved favourites read by FillDataTask. Each element is either a RelazioneProgramma or a
	     * SessioneSala; any other type would fail the SessioneSala cast in the loops that build
	     * the adapter.
	     */
	    List<Object> risultato = new ArrayList<Object>();
	    /**
	     * Saved notes. Each Nota's cell holds a session, or a relation when its session is null,
	     * and that choice decides the row type.
	     */
	    List<Nota> risultato2 = new ArrayList<Nota>();
	    private ProgressDialog dialog;
	    Context context = null;
	    /**
	     * Shared carrier for the matches found by FillDataTaskPersonal. setRelatore and
	     * setAttendee store the user's speaker and attendee records, and creaListaCelle later
	     * reads the attendee's relations from it.
	     */
	    CellaTabella cella = new CellaTabella();
	    /**
	     * The matched Relatore, or null. It is cleared again when no attendee matched, so the
	     * speaker branch runs only when both records were found.
	     */
	    Object oggettoRelatore = null;
	    private EditText filterText = null; 
	    List<PassaggioT> listaPassaggi = new ArrayList<PassaggioT>();
	    /**
	     * Profile assembled by FillDataTaskPersonal. creaListaCelle reads it, and it is attached
	     * to most of the profile rows.
	     */
	    RelatoreBio aRelatoreBio = null;
	    private ProgressDialog dialogrel;
	    private ProgressDialog pdLoading;
	    /**
	     * Becomes true after the first online search or the first extra reload, and nothing in
	     * this class sets it back. It stops getProfile and RicercaOnline from searching again and
	     * stops FillDataTaskPersonal from starting RicercaOnline again.
	     */
	    boolean firstsearch = false;
	    /**
	     * String flag holding "true" or "false", written by the background tasks and read in
	     * FillDataTaskPersonal.onPostExecute.
	     */
	    String nofound;
	    String dismissdialog;
	    Attendee attendeeBio = null;
	    protected ImageLoader imageLoader = ImageLoader.getInstance();
	    DisplayImageOptions options;
	    /**
	     * Session rows built from favourites and from profile relations. A row is added only if no
	     * existing row has the same session code, and the list is sorted by datestring. It
	     * survives tab switches until onResume clears it.
	     */
	    List<CellaTabella> listaCelleImpegni = new ArrayList<CellaTabella>();
	    /**
	     * Profile rows built by creaListaCelle, in display order.
	     */
	    List<CellaTabella> listaCelle= new ArrayList<CellaTabella>();
	    /**
	     * Sorted copy of listaCelleImpegni. Outside "Game" events its index order is the adapter's
	     * row order, so onListItemClick uses it to map a tapped position to a session.
	     */
	    List<CellaTabella> listaPrefFinale= new ArrayList<CellaTabella>();
	    List<RelazioneProgramma> listaRelazioni = new ArrayList<RelazioneProgramma>();
	    List<Relatore> listaRelatori = new ArrayList<Relatore>();
	    List<Attendee> listaRelatoris = new ArrayList<Attendee>();
	    Activity attivitaL;
	    private ImageButton btn_back;
	    int widthscreen;
	    int heightscreen;
	    int titlebarheight;
	    int navbarheight;
	    /**
	     * Status-bar height, read in onCreateView before creaBottoniAlti runs, because the
	     * separator line is offset by it.
	     */
	    int stabarheight;
    @Override
    public void onResume() 
	{
    	 super.onResume();   
    	 // Empties every list the tasks append to, so returning to the fragment rebuilds the rows
    	 // instead of stacking them on the previous visit's data.
    	 listaCelleImpegni.clear(); listaCelle.clear(); listaPrefFinale.clear();listaRelatori.clear(); listaRelatoris.clear();
 		 risultato.clear(); risultato2.clear();		
 		// Each task started here shows its own progress dialog and closes it in its onPostExecute.
 		// None of them waits for another's result.
 		new getProfile().execute();
		reloadView();
        	 // Without a loaded Configurazione the rows cannot be built, so control goes to
        	 // MainActivity with prossimavista "0". The statements below still run afterwards.
        	 GlobalClass configurazione = (GlobalClass)getActivity().getApplicationContext();	
    	 	  Configurazione configurazion1  = configurazione.getConfigurazione();
    	 	 if (configurazion1 ==  null)
    	 	 {
    	 		Context context=getActivity().getBaseContext();
    	        Intent cnlIntent = new Intent(context,MainActivity.class);
    	       	cnlIntent.putExtra("prossimavista", "0");
	            startActivityForResult(cnlIntent, 0);  
    	 	 }
		// This dialog is dismissed at the end of FillDataTask.onPostExecute.
		dialog =  ProgressDialog.show(getActivity(), "Loading...","Please wait...", true);	        	
		// Every resume starts on the favourites tab, which matches the dark tint that
		// creaBottoniAlti gives the first button.
		sel = "preferiti";
		GlobalClass configurazioneG;
        configurazioneG = (GlobalClass)getActivity().getApplicationContext();
        // Stores "prefiti" as the previous menu in GlobalClass; getMenuPrecendente returns this
        // value later.
        configurazioneG.setMenuPrecendente("prefiti");
		FillDataTask task2 = new FillDataTask();
		task2.execute();
		
	}
	
	/**
	 * Reads the serialized login record saved as "loguser" plus the event code. A missing file, or
	 * a stream that cannot be opened, gives a fresh logData with loggato set to "". An
	 * OptionalDataException or an unknown class leaves the fresh logData as the result. An
	 * IOException on the first read triggers one retry.
	 */
	private logData readFromFile()throws OptionalDataException, IOException  {

        logData ret = new logData();
        ObjectInputStream ois = null;
        
        GlobalClass configurazione2;
        configurazione2 = (GlobalClass)getActivity().getApplicationContext();
        String codiceEvento = configurazione2.getCodNumEvento();
        File filer= new File(getActivity().getApplicationContext().getFilesDir(),"loguser"+codiceEvento);
        FileInputStream oos = null;
        try {
			oos = new FileInputStream(filer);
		} catch (FileNotFoundException e) {
			ret.setLoggato("");
			return ret;
		}
        try {
			ois = new ObjectInputStream(oos);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        if (ois == null) {
            ret.setLoggato("");
            return ret;
        }
        try {
        	try {
        		ret=(logData) ois.readObject();
        	} catch (OptionalDataException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		// The retry after an IOException. If it fails again, the IOException leaves the
        		// method through the declared throws clause, and FillDataTaskPersonal catches it.
        		ret=(logData) ois.readObject();
        	}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		
        return ret;
    }
	@Override
	public void onStart() 
	{
    	 // Same guard as in onResume. onStart runs before onResume, so a missing Configurazione
    	 // sends the user to MainActivity before any list is touched.
    	 super.onStart();
    	 
    	 GlobalClass configurazione;
		 configurazione = (GlobalClass)getActivity().getApplicationContext();			   
		    Configurazione configurazion1  = configurazione.getConfigurazione();
    	   if (configurazion1==null)
    	   {
    		   Context context=getActivity().getBaseContext();
   	        Intent cnlIntent = new Intent(context,MainActivity.class);
   	        cnlIntent.putExtra("prossimavista", "0");
	            startActivityForResult(cnlIntent, 0);  
    	   }
	}
	/**
	 * Turns aRelatoreBio into the ordered rows of listaCelle: identity rows, action rows, the
	 * user's sessions under a header, then contact rows. Each row is a CellaTabella whose
	 * tipoCella string names its kind. It needs aRelatoreBio, the attendee stored on cella and
	 * listaCercap, all prepared by FillDataTaskPersonal. Optional rows are added only when their
	 * source field is non-empty. Both exits return "ok".
	 */
	private String creaListaCelle()
	{
		if (!aRelatoreBio.getGroups().equals(""))
		{
			// The limit -1 keeps empty entries, so "Staff,,Sponsor" gives three entries. Group
			// names must match exactly; " Sponsor" with a leading space sets no flag.
			String [] listanomiazienda = aRelatoreBio.getGroups().split(",",-1);
			for (int i=0; i<listanomiazienda.length;i++)
			{
				String gruppo = listanomiazienda[i];
				if (gruppo.equals("Staff"))
					staffG = "1";
				if (gruppo.equals("Sponsor"))
					exhibiG = "1";
			}
		}
		// A profile named "Meeting" gets only the scan row. It returns before setMyProfile, so the
		// global profile is left untouched.
		if (aRelatoreBio.getName().equals("Meeting"))
		{
			CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null); 
            cella.setTipoCella("myscanbt");
            cella.setClickType("no");
            cella.setRelatorebio(aRelatoreBio);
			
			listaCelle.add(cella);
			
			TYPE_MAX_COUNT = 1;
			return "ok";
		}
			int totcelle = 0;
			RelatoreBio relatore = aRelatoreBio;
			List<RelazioneProgramma> listarelazioni = new ArrayList<RelazioneProgramma>();
			List<GoGoFile> listarelazionifiles = new ArrayList<GoGoFile>();
			
			listarelazioni = relatore.getListarelazioniprogramma();
			listarelazionifiles = relatore.getListarelazionifiles();
			configurazione = (GlobalClass)getActivity().getApplicationContext();			  
			GlobalClass configurazione2;
			configurazione2 = (GlobalClass)getActivity().getApplicationContext();
			  
			 // Publishes the profile to GlobalClass before any row is built.
			 configurazione2.setMyProfile(relatore);
			 // Photo row, unless the configuration's foto setting is "no". The row carries the
			 // picture URL in stringUrl.
			 if (!configurazione.getFoto().equals("no"))
			 {
					 //foto----------------------------------------------------------------------
					 CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null); 
	     			 cella.setTipoCella("immagine"); 
	     			 cella.setStringUrl(relatore.getUrl());
	     			cella.setClickType("no");
	     			cella.setRelatorebio(aRelatoreBio);
	     			 listaCelle.add(cella);									
	     			 totcelle +=1;
			 }	
			 if (!relatore.getName().equals(""))
			 {
					 //nome----------------------------------------------------------------------
					 CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null,null); 
	     			 cella.setTipoCella("nome");
	         			cella.setClickType("no");
	         			cella.setRelatorebio(aRelatoreBio);
	     			 listaCelle.add(cella);									
	     			 totcelle +=1;							
			 }
			 
			 // One row covers both company and role, and it appears when either value is
			 // non-empty; the city row below follows the same rule for city and country.
			 if (!relatore.getNomeazienda().equals("") || !relatore.getRuoloazienda().equals(""))
			 {
	     			//ruolo------------------------------------------------------------------------
	             CellaTabella cella9 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	     		
	     			 cella9.setTipoCella("ruolo");
	     			cella9.setClickType("no");
	     			cella9.setRelatorebio(aRelatoreBio);
	     			listaCelle.add(cella9);
	     			   totcelle = totcelle + 1;
			 }
			 
			 if (!relatore.getCitta().equals("") || !relatore.getPaese().equals(""))
			 {
	     			 
	     			 //citta------------------------------------------------------------------------
	     			 CellaTabella cella2 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	     		
	     			 cella2.setTipoCella("citta");
	     			cella2.setClickType("no");
	     			cella2.setRelatorebio(aRelatoreBio);
	     			listaCelle.add(cella2);
	     			  totcelle = totcelle + 1;
	     			 
			 }
			
			 
	
			 	 //spaziod------------------------------------------------------------------------
		     CellaTabella cella8 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
			 // Spacer row that separates the identity rows from the action rows.
			 cella8.setTipoCella("spaziod");
			 cella8.setClickType("no");
			 cella8.setRelatorebio(aRelatoreBio);
			 listaCelle.add(cella8);	
			  totcelle = totcelle + 1;
			  
			 // The meeting toggle row needs meetings set to "1" and an event type other than
			 // "Game".
			 if (configurazione.getMeetings().equals("1"))
		       	{	   
				if ((!configurazione.getTypeEvento().equals("Game")))
				{
					CellaTabella cella3 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	 
					cella3.setTipoCella("enablemeeting");
					cella3.setClickType("no");
					cella3.setRelatorebio(aRelatoreBio);
					listaCelle.add(cella3);
					totcelle = totcelle + 1;
					
				}
		       	}
			 	
		       CellaTabella cella3 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	 
		       cella3.setTipoCella("myagendabt");
		     	cella3.setClickType("no");
		     	cella3.setRelatorebio(aRelatoreBio);
		     	listaCelle.add(cella3);
		     		totcelle = totcelle + 1;
		     	// Files row only when at least one file exists. A null list is treated like an
		     	// empty one.
		     	if (listarelazionifiles!=null)
		     	{	
		     		if (listarelazionifiles.size()>0)
			         {
		     			CellaTabella cella2 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	 
				     	 cella2.setTipoCella("filebt");
				     	cella2.setClickType("si");
				     	cella2.setLfiles(listarelazionifiles);
				     	listaCelle.add(cella2);
				     	totcelle = totcelle + 1;
			         }
		     	}
	     		// Staff get the attendee-list row. The business-card row below needs only one of
	     		// the two flags to be non-null, so staff and sponsors both get it.
	     		if (staffG != null)
		     	{
		     		if (staffG.equals("1"))
		     		{
	     				CellaTabella cella4 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	 
				     	cella4.setTipoCella("elencoAtt");
				     	cella4.setClickType("si");
				     	listaCelle.add(cella4);
				     	totcelle = totcelle + 1;
				     	
				    }
		     	}
		     	if (exhibiG != null || staffG != null)
		     	{
		     			CellaTabella cella4 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	 
				     	 cella4.setTipoCella("businessc");
				     	cella4.setClickType("si");
				     	listaCelle.add(cella4);
				     	totcelle = totcelle + 1;
				    
		     	}
		     		      	
		     	if(!relatore.getDesc().equals(""))
		     	{
		     		
		     		//info ------------------------------------------------------
		     		 CellaTabella cella4 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     		cella4.setTipoCella("infobt");
		         	cella4.setClickType("no");
		         	cella4.setRelatorebio(aRelatoreBio);
		         	listaCelle.add(cella4);
		         	totcelle = totcelle + 1;
		     		
		     	}
		     
		     	CellaTabella cella10 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);	
		     	cella10.setTipoCella("spaziod");
		     	cella10.setClickType("no");
		     	cella10.setRelatorebio(aRelatoreBio);
		     	listaCelle.add(cella10);
		    	totcelle = totcelle + 1;
		    	// Maps each programme relation of the profile to the session that holds it. For
		    	// type "r" the code is a relation code, searched inside the relations of every "s"
		    	// cell of listaCercap; any other type means the code is itself a session code.
		    	// listacodiciAdded records the session codes already added, so two talks in one
		    	// session give a single row.
		    	if (relatore.getListarelazioniprogramma()!=null )
		     	 {
		    		if (relatore.getListarelazioniprogramma().size() >0)
			     		{
			     			//  lista programma
			     		List<String> listacodiciAdded = new ArrayList<String>();
			     		Log.v("Inizio Ciclo", "Recupero dati" +  new Date().getTime());
			     		for ( int z= 0; z < listarelazioni.size(); z++)
				     		{
				     			
				     			CellaTabella cella2 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
				     			// totcelle counts every relation examined, matched or not, so it
				     			// can exceed the number of rows actually added.
				     			totcelle = totcelle + 1;
				     			RelazioneProgramma elemento =  listarelazioni.get(z);
				     			if (elemento.getType().equals("r"))
				     			{
				     				String codRelazioneRicercato = elemento.getCodrelazgogo();
				     				for (int h=0; h < listaCercap.size();h++)
							     	{
							     		String tipo = listaCercap.get(h).getTipoCella();
							     		if (tipo.equals("s"))
							     		{
							     			SessioneSala sessione1 = listaCercap.get(h).getSessioneSala();
							     			for (int h2=0; h2 < sessione1.getRelazioni().size();h2++)
									     	{
							     				RelazioneProgramma relazione1 = (RelazioneProgramma) sessione1.getRelazioni().get(h2);
							     				if (codRelazioneRicercato.equals(relazione1.getCodrelazgogo()))
							     				{
							     					if (listacodiciAdded.size()>0)
							     					{
							     						// Linear search of the codes added so far. When the
							     						// list is still empty, the else branch adds the
							     						// first session directly.
							     						boolean trovato = false;
							     						for (int item=0; item<listacodiciAdded.size();item++)
							     						{
							     							if (sessione1.getCodsessgogo().equals(listacodiciAdded.get(item)))
								     						{
							     								trovato=true;
								     						}    
							     						}
							     						if (!trovato)
							     						{
							     							
							     							 cella2.setTipoCella("cellasessione");
								     	     					cella2.setSessioneSala(sessione1);
								     	    					cella2.setClickType("si");
								     	    					// datestring is the session date, a space, then the
								     	    					// first five characters of the time; for example,
								     	    					// "09:30:00" contributes "09:30". A time shorter
								     	    					// than five characters makes substring throw.
								     	    					cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5));
	      
								     	    						listaCelleImpegni.add(cella2);
								     	    						
								     	    					listacodiciAdded.add(sessione1.getCodsessgogo());
								     	    					
							     						}
							     					}
							     					else
							     					{
							     						cella2.setTipoCella("cellasessione");
						     	     					cella2.setSessioneSala(sessione1);
						     	    					cella2.setClickType("si");
						     	    					cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5));
							     						listaCelleImpegni.add(cella2);
							     						
						     	    					listacodiciAdded.add(sessione1.getCodsessgogo());
							     					}
							     				}
									     	}
							     		}
							     	}
				     			}
				     			else
						     	{
				     				// Session-type entry: the session whose code equals the stored
				     				// code is added without checking listacodiciAdded. Its code is
				     				// still recorded there, so later relation-type entries skip
				     				// it.
				     				for (int h=0; h < listaCercap.size();h++)
							     	{
							     		String tipo = listaCercap.get(h).getTipoCella();
							     		if (tipo.equals("s"))
							     		{
							     			SessioneSala sessione1 = listaCercap.get(h).getSessioneSala();
							     			String sessioneProgramma = sessione1.getCodsessgogo();
							     			String sessioneRicercata = elemento.getCodrelazgogo();
							     			
							     			
						     				if (sessioneProgramma.equals(sessioneRicercata))
						     				{
						     													     						
						     					cella2.setTipoCella("cellasessione");
					     	     				cella2.setSessioneSala(sessione1);
					     	    				cella2.setClickType("si");
					     	    				cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5)); 
					     	    				listaCelleImpegni.add(cella2);
					     	    				listacodiciAdded.add(sessione1.getCodsessgogo());
						     				}
							     		}
							     	}
						     	}
				     			
				     		}
				     		Log.v("Fine Ciclo", "Recupero dati" +  new Date().getTime());
			     		}
			     	}
		    	// De-duplication for the attendee's own relations starts from a new, empty list of
		    	// codes.
		    	List<String> listacodiciAdded = new ArrayList<String>();
				     	 // Reads the attendee that FillDataTaskPersonal stored on cella, so
				     	 // cella.getAttendee() must be non-null when this runs.
				     	 if (cella.getAttendee().getRelazioni()!=null )
				     	 {
				     		if (cella.getAttendee().getRelazioni().size() >0)
					     	{
				     			Log.v("Inizio Ciclo", "Recupero dati" +  new Date().getTime());
					     		for ( int z= 0; z < cella.getAttendee().getRelazioni().size(); z++)
					     		{
					     			CellaTabella cella2 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
					     			totcelle = totcelle + 1;
					     			RelazioneAttendees elemento =  (RelazioneAttendees) cella.getAttendee().getRelazioni().get(z);
					     			// The first seven characters decide the kind. A code starting
					     			// with "session" is a session code and anything else is a
					     			// relation code. A code shorter than seven characters makes
					     			// substring throw.
					     			String controllo = elemento.getCodrelazgogo().substring(0, 7);
					     			if (!controllo.equals("session"))
					     			{
					     				String codRelazioneRicercato = elemento.getCodrelazgogo();
					     				for (int h=0; h < listaCercap.size();h++)
								     	{
								     		String tipo = listaCercap.get(h).getTipoCella();
								     		if (tipo.equals("s"))
								     		{
								     			SessioneSala sessione1 = listaCercap.get(h).getSessioneSala();
								     			for (int h2=0; h2 < sessione1.getRelazioni().size();h2++)
										     	{
								     				RelazioneProgramma relazione1 = (RelazioneProgramma) sessione1.getRelazioni().get(h2);
								     				if (codRelazioneRicercato.equals(relazione1.getCodrelazgogo()))
								     				{
								     					if (listacodiciAdded.size()>0)
								     					{
								     						boolean trovato = false;
								     						for (int item=0; item<listacodiciAdded.size();item++)
								     						{
								     							if (sessione1.getCodsessgogo().equals(listacodiciAdded.get(item)))
									     						{
								     								trovato=true;
									     						}    
								     						}
								     						if (!trovato)
								     						{
								     							
								     							 cella2.setTipoCella("cellasessione");
									     	     					cella2.setSessioneSala(sessione1);
									     	    					cella2.setClickType("si");
									     	    					cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5));
		      
									     	    						listaCelleImpegni.add(cella2);
									     	    						
									     	    					listacodiciAdded.add(sessione1.getCodsessgogo());
									     	    					
								     						}
								     					}
								     					else
								     					{
								     						cella2.setTipoCella("cellasessione");
							     	     					cella2.setSessioneSala(sessione1);
							     	    					cella2.setClickType("si");
							     	    					cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5));
								     						listaCelleImpegni.add(cella2);
								     						
							     	    					listacodiciAdded.add(sessione1.getCodsessgogo());
								     					}
								     				}
										     	}
								     		}
								     	}
					     			}
					     			else
					     			{
					     				for (int h=0; h < listaCercap.size();h++)
								     	{
								     		String tipo = listaCercap.get(h).getTipoCella();
								     		if (tipo.equals("s"))
								     		{
								     			SessioneSala sessione1 = listaCercap.get(h).getSessioneSala();
								     			String sessioneProgramma = sessione1.getCodsessgogo();
								     			String sessioneRicercata = elemento.getCodrelazgogo();
								     			
								     			
							     				if (sessioneProgramma.equals(sessioneRicercata))
							     				{
							     													     						
							     					cella2.setTipoCella("cellasessione");
						     	     				cella2.setSessioneSala(sessione1);
						     	    				cella2.setClickType("si");
						     	    				cella2.setDatestring(sessione1.getData()+" "+sessione1.getOrario().substring(0, 5)); 
						     	    				listaCelleImpegni.add(cella2);
						     	    				listacodiciAdded.add(sessione1.getCodsessgogo());
							     				}
								     		}
								     	}
					     			}
					     			
					     		}
					     		Log.v("Fine Ciclo", "Recupero dati" +  new Date().getTime());
				     	}
				      }

		    	 // The header and the sorted session rows are added only when at least one session
		    	 // matched, so a profile without sessions shows no empty section.
		    	 if (listaCelleImpegni.size()>0)
		    	 {	  
		    	    		 CellaTabella cellaHeader = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		    	    		  cellaHeader.setTipoCella("header");
		    	    		  cellaHeader.setClickType("no");
		    	    		  
		    	    		  listaCelle.add(cellaHeader);
		    	    		  totcelle = totcelle + 1;
		    	    		  
		    	    	//Ordino l'array per data
		    	    		  Comparator<CellaTabella> comp = new Comparator<CellaTabella>() {
		    	  				public int compare(CellaTabella pds1, CellaTabella pds2) {
		    	  					return pds1.getDatestring().compareTo(pds2.getDatestring());
		    	  				}
		    	  			};
		    	  			Collections.sort(listaCelleImpegni, comp);
		    	   for (int g=0; g < listaCelleImpegni.size(); g++)
		    		{
		    			listaCelle.add(listaCelleImpegni.get(g));
		    		}

		    	 }
		    	  // Contact rows follow, each added only when its field is non-empty. The
		    	  // clickable ones (clickType "si") carry the value to act on in stringUrl.
		    	  if(!relatore.getInfo().equals(""))
			     	 {
			     		CellaTabella cella5 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
			     			cella5.setTipoCella("bio");
			         		cella5.setClickType("no");
			         		cella5.setRelatorebio(aRelatoreBio);
			         		listaCelle.add(cella5);
			        		 totcelle = totcelle + 1;
			     		
			     	 }
		     	
		     		if(!relatore.getCellulare().equals(""))
		     	 {		     		
		     		CellaTabella cellamail = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     		
		         		cellamail.setTipoCella("cell");
		         		cellamail.setStringUrl(relatore.getCellulare());
		        		 cellamail.setClickType("si");
		        		 cellamail.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellamail);
		        		 totcelle = totcelle + 1;
		     		
		     	 }
		     	 if(!relatore.getTelefono().equals(""))
		     	 {		     		
		     		CellaTabella cellamail = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     		
		         		cellamail.setTipoCella("tel");
		         		cellamail.setStringUrl(relatore.getTelefono());
		        		 cellamail.setClickType("si");
		        		 cellamail.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellamail);
		        		 totcelle = totcelle + 1;
		     		
		     	 }
		     	 
		     		if(!relatore.getWeb().equals(""))
		     	 {		     		
		     		CellaTabella cellaweb = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     			cellaweb.setTipoCella("web");
		         		cellaweb.setStringUrl(relatore.getWeb());
		        		 cellaweb.setClickType("si");
		        		 cellaweb.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellaweb);
		        		 totcelle = totcelle + 1;
		     		
		     	 }
		     		
		     		if(!relatore.getTwitter().equals(""))
		     	 {
		     		CellaTabella cellatw = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     			cellatw.setStringUrl(relatore.getTwitter());
		     			cellatw.setTipoCella("tw");
		        		 cellatw.setClickType("si");
		        		 cellatw.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellatw);
		        		 totcelle = totcelle + 1;
		     		
		     	 }
		     		
		     		if(!relatore.getFacebook().equals(""))
		     	 {
		     		CellaTabella cellafb = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     			cellafb.setTipoCella("fb");

		         		cellafb.setStringUrl(relatore.getFacebook());
		        		 cellafb.setClickType("si");
		        		 cellafb.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellafb);
		        		 totcelle = totcelle + 1;
		     		
		     	 }
		     		
		     		if(!relatore.getLinkedin().equals(""))
		     	 {		     		
		     		CellaTabella cellaLikedin = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     			cellaLikedin.setTipoCella("linkedin");
		         		cellaLikedin.setStringUrl(relatore.getLinkedin());
		        		 cellaLikedin.setClickType("si");
		        		 cellaLikedin.setRelatorebio(aRelatoreBio);
		        		 listaCelle.add(cellaLikedin);
		        		 totcelle = totcelle + 1;
		     		
		     		
		     	 }
		     	if(!relatore.getGoogle().equals(""))
		     	{
		     		CellaTabella site = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     			site.setTipoCella("google");
		         		site.setStringUrl(relatore.getGoogle());
		        		site.setClickType("si");
		        		site.setRelatorebio(aRelatoreBio);
		        		listaCelle.add(site);
		        		totcelle = totcelle + 1;
		     		
		     	}
		     	
		     
		     			 // The same spacer object is added twice, giving two trailing spacer rows
		     			 // that share one instance. totcelle counts it once, and the next
		     			 // increment adds one more.
		     			 CellaTabella cella6 = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		     		    cella6.setTipoCella("spaziod");
		     			cella6.setClickType("no");
		     			cella6.setRelatorebio(aRelatoreBio);
		     			listaCelle.add(cella6);
		     			cella6.setTipoCella("spaziod");
			     			cella6.setClickType("no");
			     			cella6.setRelatorebio(aRelatoreBio);
			     			listaCelle.add(cella6);
	 					totcelle = totcelle + 1;
	      	
	      		totcelle +=1; 
			    // The stored value is the running tally, not listaCelle.size(), since it also
			    // counts relations that matched no session.
			    TYPE_MAX_COUNT = totcelle;
	           
		return "ok";
	}
	/**
	 * Builds the image options, inflates the locations layout and prepares the top bar. It also
	 * stores context and configurazione for the listeners and tasks, and samples connectivity once
	 * into onLine.
	 */
	@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle supersavedInstanceState) {

    	    // A colour placeholder stands in while loading and for empty or failed URIs. Images
    	    // are cached in memory and on disk, and a corner radius of 0 draws them with square
    	    // corners.
    	    options = new DisplayImageOptions.Builder()
			  .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
			  .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
			  .showImageOnFail(R.color.sfondo_cella) // resource or drawable
			  .cacheInMemory(true)
			  .cacheOnDisk(true)
			  .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
			  .build();
        	rootView = inflater.inflate(R.layout.locations, container, false);
        	GlobalClass	configurazione = (GlobalClass)getActivity().getApplicationContext();
        	String precedente = configurazione.getMenuPrecendente();
        	// Coming from "profilo" locks the navigation drawer. The cast assumes the host
        	// activity is MainActivity; any other host would make it throw.
        	if (precedente.equals("profilo"))
        		((MainActivity) getActivity()).lockDrawer();
        	stabarheight = configurazione.getStatusBarHeigth();
        	// Stops the global object's monitoring and ranging while this screen is shown.
        	configurazione.stoppamonitor();
        	configurazione.stopparanging();
 		   // The two tab buttons are created only when the configuration reports at least one
 		   // button. stabarheight is set just above because creaBottoniAlti reads it.
 		   int totalbuttons = configurazione.getTotBtn();
 		   if (totalbuttons>0)
        	 this.creaBottoniAlti(rootView, getResources(),getActivity());
        	context  = getActivity().getApplicationContext();
        	this.configurazione = (GlobalClass)getActivity().getApplicationContext();	
        	ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
 		    NetworkInfo netinfo = cm.getActiveNetworkInfo();
 		    // isConnectedOrConnecting counts a connection that is still being set up as online. No
 		    // active network gives false.
 		    if (netinfo != null && netinfo.isConnectedOrConnecting()) 
 		    	 onLine = true;
 		    else 
 		    	onLine = false;
	    
	    	return rootView;
    }
	//-----------------------------------------------
	public static String [] SplitUsingTokenizer(String subject, String delimiters) {
	    StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
	ArrayList<String> arrLis = new ArrayList<String>(subject.length());
	    while(strTkn.hasMoreTokens())
	      arrLis.add(strTkn.nextToken());  
	    return arrLis.toArray(new String[0]);
	  }
	//-----------------------------------------------
	private void setMargins (View view, int left, int top, int right, int bottom) 
	{
	        // Margins are applied only when the view's layout params support them; otherwise
	        // nothing changes. requestLayout makes the new margins take effect.
	        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) 
	        {
	            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	            p.setMargins(left, top, right, bottom);
	            view.requestLayout();
	        }
	}
	//----------------------------------------------------------
		 public void creaBottoniAlti(View rootView, Resources resources,Activity activity)
		 {
			 attivitaL = activity;
			GlobalClass	configurazione = (GlobalClass) activity.getApplicationContext();
			 int navBarHeight = configurazione.getNavBarHeigth();
			 int lunghezza = configurazione.getAppWidth();
			 int altezzaschermo = configurazione.getAppHeigth();
			 int rapporto = lunghezza/2;
			 int margine = 0;
			 // Scales a 60-pixel height from an 800-pixel reference. Multiplying first keeps the
			 // integer result, e.g. 1280*60/800 = 96, whereas 60/800 alone would truncate to 0.
			 altbutton = altezzaschermo * 60 / 800 ;			
			 for (int i=0; i < 2; i++)
			 {
				ImageButton btnAlto = new ImageButton(activity);
				String codBtnSingoloTutti = configurazione.getConfigurazione().getCodiciBtn();
				String[] arraycodici = SplitUsingTokenizer(codBtnSingoloTutti,"-");
				// Button 0 starts with the dark tint, as the selected favourites tab. Button 1
				// gets the light tint.
				if (i==0)
				{
					int saidaresID = resources.getIdentifier(activity.getPackageName()+":"+ "drawable/" + "icona9", null, null);
						btnAlto.setColorFilter(Color.argb(255, 80, 80, 80));
						btnAlto.setImageResource(saidaresID);
						GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,  new int[] { Color.rgb(255,255,255), Color.rgb(255,255,255)});
						shape.setStroke(1, Color.rgb(255,255,255));
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT<16)
							btnAlto.setBackgroundDrawable(shape);
						else
							btnAlto.setBackground(shape);
						listaBottoni.add(btnAlto);
				}
				else
				{
					int saidaresID = resources.getIdentifier(activity.getPackageName()+":"+ "drawable/" + "noteg", null, null);
						btnAlto.setColorFilter(Color.argb(255, 190, 190, 190));
						btnAlto.setImageResource(saidaresID);
						GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,  new int[] { Color.rgb(255,255,255), Color.rgb(255,255,255)});
						shape.setStroke(1, Color.rgb(255,255,255));
						if (Build.VERSION.SDK_INT<16)
							btnAlto.setBackgroundDrawable(shape);
						else
							btnAlto.setBackground(shape);
						listaBottoni.add(btnAlto);
				}
				RelativeLayout.LayoutParams  p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.ALIGN_TOP);
				// leftMargin takes the running margin before it grows. With a width of 720 the
				// buttons start at 0 and 360 and are each 360 wide.
				p.leftMargin = margine;
				margine = margine + rapporto;
				p.topMargin = 0;
				p.width= rapporto;
				p.height= altbutton;
				// The tag is the tab name that the click listener compares with sel, so it must be
				// one of the values sel takes: "preferiti" or "note".
				if (i==0)
					btnAlto.setTag("preferiti");
				else
					 btnAlto.setTag("note");
					
				btnAlto.setOnClickListener(getOnClickDoSomething(btnAlto));
				btnAlto.setLayoutParams(p);
				  View viewtest = new View(activity);				  
				  RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.layout);
					layout.addView(btnAlto); 

			 }
			 //separatore
			 ImageView ico=new ImageView(activity);
			 RelativeLayout.LayoutParams  p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.leftMargin = 0;
				// The separator sits 63 pixels below the status-bar height, a fixed offset that
				// does not depend on altbutton.
				p.topMargin = stabarheight + 63;
				p.width= lunghezza;
				p.height= 2;
				ico.setLayoutParams(p);
				ico.setBackgroundColor(Color.rgb(180,180,180));
				RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.layout);
				layout.addView(ico);
		 }
		 /**
		  * Returns the tab listener for button b. The listener sets sel from b's tag and tints b
		  * dark and every button whose tag differs from sel light. It then rebuilds the adapter
		  * for the chosen tab from data FillDataTask already loaded, without reading any file.
		  */
		 View.OnClickListener getOnClickDoSomething(final ImageButton b)
		  {
		      return new View.OnClickListener() 
		      {
		      public void onClick(View v) 
		      {
		    	  if (b.getTag().equals("preferiti"))
		    	     		{
			     				  b.setColorFilter(Color.argb(255, 80, 80, 80));
			     				  sel = "preferiti";
		     				}   				 			    		     				
		    	     		if (b.getTag().equals("note"))
		    	     			{
		    	     			b.setColorFilter(Color.argb(255, 80, 80, 80));
		    	     				sel = "note";
		   				}
		    	      for (int i=0; i<listaBottoni.size();i++)
		    	      {
		    	    	  ImageButton b1 = new ImageButton(getActivity());
		    	    	  b1=listaBottoni.get(i);
		    	    	  if (!b1.getTag().equals(sel))
		    			   b1.setColorFilter(Color.argb(255, 190, 190, 190));
		    	    	}
		    	      if (sel.equals("preferiti"))
		    	      {	    	    		  
		    	    	  adapter = new ListAdapter(getActivity().getBaseContext());
		    	    	  // Same construction as in FillDataTask.onPostExecute. listaCelleImpegni
		    	    	  // is not cleared here, and the check by session code stops repeated tab
		    	    	  // switches from adding a session twice.
		    	    	  if (risultato != null )
		    	    	    	    	 {	    	    	    		 
		    	    	    		 int contatore=0;
		    	    	    		 for (contatore =0; contatore < risultato.size();contatore ++)
		    	    	    		 {
		    	    	    			Object el = risultato.get(contatore);
		    	    	    			if (el instanceof RelazioneProgramma)
		    	    	    			{
		    	    	    				RelazioneProgramma rel = (RelazioneProgramma) el;		    	    	    				
		    	    	    					//relazione
			    	    	    				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
						      	   				cella.setTipoCella("cellasessione");
						         				cella.setSessioneSala(rel.getSessione());
						         				cella.setClickType("si");
						         				cella.setDatestring(rel.getSessione().getData()+" "+rel.getSessione().getOrario().substring(0, 5));
						         				boolean presente = false;
						         				for (int c= 0; c < listaCelleImpegni.size(); c ++)
						         				{
						         						// A favourite relation is shown as its parent
						         						// session, so two favourite talks in one session
						         						// give one row.
						         						if (rel.getSessione().getCodsessgogo().equals(listaCelleImpegni.get(c).getSessioneSala().getCodsessgogo()))
						         							presente = true;
						         				}
						         				if (!presente)
						         					listaCelleImpegni.add(cella);
			    	    	    					
		    	    	    			}
		    	    	    			else
		    	    	    			{
		    	    	    				SessioneSala rel = (SessioneSala) el;
		    	    	    				//sessione
			    	    	    				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
						      	   				cella.setTipoCella("cellasessione");
						         				cella.setSessioneSala(rel);
						         				cella.setClickType("si");
						         				cella.setDatestring(rel.getData()+" "+rel.getOrario().substring(0, 5));
						         				boolean presente = false;
						         				for (int c= 0; c < listaCelleImpegni.size(); c ++)
						         				{
						         					if ( rel.getCodsessgogo()
															.equals( listaCelleImpegni.get(c).getSessioneSala().getCodsessgogo())
															)
						         						presente = true;
						         				}
						         				if (!presente)
						         					listaCelleImpegni.add(cella);
			    	    	    			
		    	    	    			}
		    	    	    		  
		    	    	    		 }
		    	    	    		//Ordino l'array per data
		    	      	    		  Comparator<CellaTabella> comp = new Comparator<CellaTabella>() {
		    	      	  				public int compare(CellaTabella pds1, CellaTabella pds2) {
		    	      	  					return pds1.getDatestring().compareTo(pds2.getDatestring());
		    	      	  				}
		    	      	  			};	
		    	      	  			// listaPrefFinale is refilled from the sorted list each time,
		    	      	  			// so its order always matches the rows added below.
		    	      	  			listaPrefFinale.clear();
		    	      	  			Collections.sort(listaCelleImpegni, comp);
		    	      	  			for (int a = 0; a < listaCelleImpegni.size(); a++)
		    	      	  			{
		    	      	  				listaPrefFinale.add(listaCelleImpegni.get(a));
		    	      	  				
		    	      	  			}
		    	    	    		 
		    	    	    		 GlobalClass app2 = (GlobalClass) getActivity().getApplicationContext(); 
		    	    	    		 // For "Game" events the rows follow risultato's stored order
		    	    	    		 // and types. Otherwise only the sorted sessions are shown.
		    	    	    		 if (app2.getTypeEvento().equals("Game"))
		    	    	    		 {
			    	    	    		for ( contatore=0; contatore < risultato.size();contatore ++)
			    	    	    				{
			    	    	    					Object el = risultato.get(contatore);
					    	    	    			if (el instanceof RelazioneProgramma)
					    	    	    			{
					    	    	    				RelazioneProgramma rel = (RelazioneProgramma) el;
					    	    	    				adapter.addItem(rel);
					    	    	    			}
					    	    	    			else
					    	    	    			{
					    	    	    				SessioneSala rel = (SessioneSala) el;
					    	    	    				adapter.addSeparatorItem(rel);
					    	    	    			}
			    	    	    						 
			    	    	    				}	
		    	    	    		 }
		    	    	    		 else
		    	    	    		 {
		    	    	    		 	// risultato is emptied here, so on later switches outside
		    	    	    		 	// "Game" the loop above finds nothing. The rows then come
		    	    	    		 	// from the sessions kept in listaCelleImpegni.
		    	    	    		 	risultato.clear();
		    	    	    			 for ( contatore=0; contatore < listaPrefFinale.size();contatore ++)
	    	    	    				{
		    	    	    				 CellaTabella cell = listaPrefFinale.get(contatore);
		    	    	    					adapter.addSeparatorItem(cell.getSessioneSala());
	    	    	    				}
		    	    	    		 }
			    	    		 
		    	    			 
		    	    	    	 }
		    	      }
		    	      else
		    	      {
		    	    	    adapter = new ListAdapter(getActivity().getBaseContext());

			    	  	    	 // A note whose cell has no session becomes a relation row;
			    	  	    	 // otherwise it becomes a session row.
			    	  	    	 if (risultato2 != null )
			    	  	    	 {
			    	  	    		 
			    	  	    		 int contatore=0;
			    	  	    		 for (contatore =0; contatore < risultato2.size();contatore ++)
			    	  	    		 {
			    	  	    			 Nota nota = risultato2.get(contatore);
			    	  	    			
			    	  	    			 if (nota.getCella().getSessioneSala() == null)
			    	  	    			 { 
			    	  	    				 RelazioneProgramma rel = nota.getCella().getRelazioneProgramma();
			    	  	    				 	adapter.addItem(rel);
			    	  	    					
			    	  	    			 }
			    	  	    			else
			    	  	    			{
			    	  	    				SessioneSala sess = nota.getCella().getSessioneSala();
			    	  	    				adapter.addSeparatorItem(sess);
			    	  	    				
			    	  	    			}
			    	  	    		 }
			    	  	    	 }
		    	      }
		    	      // Replaces the list's adapter on every switch; the new adapter starts empty
		    	      // apart from the rows added above.
		    	      setListAdapter(adapter);
		    	  	 adapter.notifyDataSetChanged();
		      }
		      };
		  }
		
		/**
		 * Left empty; taps on rows arrive through onListItemClick instead.
		 */
		@Override
	  public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			
			
		}
		 
		 /**
		  * Maps a tapped position back to the list the current adapter was filled from and opens
		  * the matching detail screen. This works only because each adapter is built from that
		  * list in the same order: risultato for "Game" favourites, listaPrefFinale for other
		  * favourites, risultato2 for notes.
		  */
		 @Override
			public void onListItemClick(ListView l, View v, int position, long id) 
				{
				 		if (sel.equals("preferiti"))
				 		{
				 			
				 			if (((GlobalClass)getActivity().getApplicationContext()).getTypeEvento().equals("Game"))
				 			{
				     			// For "Game" events rows were added in risultato order, so
				     			// position indexes risultato directly.
				     			Object sessione = risultato.get(position);
				     			
				     		if (sessione instanceof RelazioneProgramma)
				     			{
				     				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
				     				RelazioneProgramma rel = (RelazioneProgramma) sessione;

				        		      Context context=getActivity().getBaseContext();
				        		      cnlIntent = new Intent(context,SchedaRelazione.class);
				        		      cella.setRelazioneProgramma(rel);
				        		        // The relation travels inside a new CellaTabella under the
				        		        // "relazione" extra. SchedaSessione instead receives its
				        		        // cell under "sessione".
				        		        cnlIntent.putExtra("relazione", cella);
				        		      startActivityForResult(cnlIntent, 0);
				     			}
				     			else
				     			{
				     				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
				     				cella.setSessioneSala((SessioneSala) sessione);

				        		      Context context=getActivity().getBaseContext();

				        		      cnlIntent = new Intent(context,SchedaSessione.class);			      
				        		      cnlIntent.putExtra("sessione", cella);
				        		      startActivityForResult(cnlIntent, 0);
				     			}
				     				
				 			}
				 			else
				 			{
				 				// Outside "Game", risultato was cleared and the rows mirror
				 				// listaPrefFinale, hence this lookup.
				 				CellaTabella cella = listaPrefFinale.get(position);
				     			SessioneSala ses = cella.getSessioneSala();
				     			ses.setSalas(cella.getSessioneSala().getSalas());
				     			
				  			  	cnlIntent = new Intent(getActivity().getApplicationContext(),SchedaSessione.class);
						      	cella.setSessioneSala(ses);				      
						    	cnlIntent.putExtra("sessione", cella);
				     			//vado alla scheda sessione
				  				 startActivityForResult(cnlIntent, 0);

				 			}
				 		}
				 		else
				 		{
				 			
				 			// In the notes tab the rows mirror risultato2. The "type" extra tells
				 			// SchedaNota whether the note belongs to a relation ("r") or a session
				 			// ("s").
				 			Nota nota = risultato2.get(position);
				 			if (nota.getCella().getSessioneSala() == null)
				 			{ 
				 				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
				 				RelazioneProgramma rel = nota.getCella().getRelazioneProgramma();				 				
				 				 Context context=getActivity().getBaseContext();
			        		      cnlIntent = new Intent(context,SchedaNota.class);
			        		      		      cella.setRelazioneProgramma(rel);
			        		      cnlIntent.putExtra("nota", cella);
			        		      cnlIntent.putExtra("type", "r");
			        		      startActivityForResult(cnlIntent, 0);
				 					
				 			}
				 			else
				 			{
				 				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
				 				
				 				cella.setSessioneSala(nota.getCella().getSessioneSala());
       		      Context context=getActivity().getBaseContext();
       		      cnlIntent = new Intent(context,SchedaNota.class);			      
       		      cnlIntent.putExtra("nota", cella);
       		      cnlIntent.putExtra("type", "s");
       		      startActivityForResult(cnlIntent, 0);
 							
				 				
				 			}
				 		}
				 	
				 	  
				    }
				 
		 
		 /**
		  * Builds a listener that opens SchedaEspositore for the espositore field, wrapped in a
		  * new CellaTabella under the "espositore" extra. The button argument plays no part in the
		  * click.
		  */
		 View.OnClickListener goSponsor(final ImageButton b)
		  {
		      return new View.OnClickListener() 
		      {
		      public void onClick(View v) 
		      {
		   
		      	  CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
		      	Espositore sponsor = espositore;
		      	
		      	Context context=getActivity().getBaseContext();
		      	   cnlIntent = new Intent(context,SchedaEspositore.class);
			       cella.setEspositore(sponsor);
			      cnlIntent.putExtra("espositore", cella);
			     startActivityForResult(cnlIntent, 0);
		      }
		      };
		  }
		 
		 /**
		  * Image-load listener that acts on the first successful load of each URI. It fades the
		  * image in over 500 ms and adds a full-width sponsor button showing the loaded bitmap,
		  * which opens the sponsor sheet when tapped. displayedImages records the URIs already
		  * handled.
		  */
		 private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
			 
		     final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		 
		     @Override
		     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		         // A null bitmap means no image, and nothing happens.
		         if (loadedImage != null) {
		             ImageView imageView = (ImageView) view;
		             boolean firstDisplay = !displayedImages.contains(imageUri);
		             if (firstDisplay) {
		                 FadeInBitmapDisplayer.animate(imageView, 500);
		                 displayedImages.add(imageUri);
		                 
		                 ImageButton btn_imgsponsor = new ImageButton(context);
			 	        // The height scales 60 pixels from a 1136-pixel reference and then adds
			 	        // 80; a 1136-pixel screen gives 60 + 80 = 140. configurazione must already
			 	        // be set, which onCreateView does.
			 	        int altezza = (configurazione.getAppHeigth() * 60) / 1136;
			 	      	btn_imgsponsor.setImageBitmap(loadedImage);   	       
			 	     	btn_imgsponsor.setBackgroundDrawable(
						new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP,           
						new int[] {Color.rgb(246, 242, 242), Color.rgb(246, 242, 242) }));
						btn_imgsponsor.setAdjustViewBounds(true);
						
			     		RelativeLayout.LayoutParams  p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						p.leftMargin = 0;
						p.topMargin = 0;
						p.addRule(RelativeLayout.ALIGN_BOTTOM);
						p.width= configurazione.getAppWidth();
						p.height= altezza + 80;
						btn_imgsponsor.setOnClickListener(goSponsor(btn_imgsponsor));
						btn_imgsponsor.setLayoutParams(p);
						
						  View viewtest = new View(getActivity());
						  
						  RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.layout);
							layout.addView(btn_imgsponsor); 

							int altezza1 = loadedImage.getHeight();
							int lunghezza = loadedImage.getWidth();
							float valorew = (float)configurazione.getAppWidth() / (float)lunghezza;
							int newh = Math.round(altezza1 * valorew);
		             }
		         }
		     }
		 }
		 /**
		  * Listener for the session header images in "Game" session rows. Every load shows the
		  * bitmap centre-cropped. The first load of a URI also fades it in and writes the view and
		  * the bitmap to internal storage under "header" and "headerbitmap" plus the event code.
		  */
		 private class AnimateFirstDisplayListener2 extends SimpleImageLoadingListener {
			 
		     final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		 
		     @Override
		     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		         if (loadedImage != null) {
		             ImageView imageView = (ImageView) view;
		             boolean firstDisplay = !displayedImages.contains(imageUri);
		             if (firstDisplay) {
		            	 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			             imageView.setAdjustViewBounds(false);
			             imageView.setImageBitmap(loadedImage);
			             FadeInBitmapDisplayer.animate(imageView, 500);
			                displayedImages.add(imageUri);
		                 
						// context holds the application context set in onCreateView, and elsewhere
						// that context is cast to GlobalClass the same way.
						GlobalClass globalV = (GlobalClass) context;
						
			 	    	
			 	      	String codiceEvento = globalV.getCodNumEvento();	 	        
			 	      	try {
							InternalStorage.writeObject(context,"header"+codiceEvento,view);
							InternalStorage.writeObject(context,"headerbitmap"+codiceEvento,loadedImage);
						} catch  (IOException e) {
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			                imageView.setAdjustViewBounds(false);
			                imageView.setImageBitmap(loadedImage);
							e.printStackTrace();
						}
		             }
		             // Also runs for repeat loads, so a recycled row gets the bitmap even when the
		             // fade is skipped.
		             imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		             imageView.setAdjustViewBounds(false);
		             imageView.setImageBitmap(loadedImage);
		         }
		     }
		 }
		 /**
		  * Adapter over a mixed list. RelazioneProgramma entries come through addItem and
		  * SessioneSala entries through addSeparatorItem, which records their positions in
		  * mSeparatorsSet. Those positions decide the view type, so the list recycles a row only
		  * for an entry of the same type.
		  */
		 class ListAdapter extends BaseAdapter 
		  
		 {
		        private ArrayList mData = new ArrayList();
		        private LayoutInflater mInflater;
		        /**
		         * One listener per adapter, so its record of displayed URIs starts empty each time
		         * the adapter is rebuilt.
		         */
		        ImageLoadingListener animateFirstListener2 = new AnimateFirstDisplayListener2();
		        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		        private static final int TYPE_ITEM = 0;
		        private static final int TYPE_SEPARATOR = 1; 
		        /**
		         * getViewTypeCount returns this, so it must cover both values getItemViewType can
		         * return.
		         */
		        private static final int TYPE_MAX_COUNT = 2;
		        public  ListAdapter(Context context) 
		        {
		           
		                // The inflater comes from the fragment's activity, so the adapter must be
		                // built while the fragment is attached.
		                mInflater =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		        }

		        public void addItem(final RelazioneProgramma item) 
		        {
		            mData.add(item);
		            // Each add notifies the list at once, so adding n entries sends n change
		            // notifications.
		            notifyDataSetChanged();
		        }

		        public void addSeparatorItem(final SessioneSala item) 
		        {
		            mData.add(item);
		            // save separator position
		            mSeparatorsSet.add(mData.size() - 1);
		            notifyDataSetChanged();
		        }

		        @Override
		        public int getItemViewType(int position) 
		        {
		            // Any position not recorded as a session entry is a relation row.
		            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		        }

		        @Override
		        public int getViewTypeCount() 
		        {
		            return TYPE_MAX_COUNT;
		        }

		        @Override
		        public int getCount() {
		            return mData.size();
		        }

		        @Override
		        public Object getItem(int position) {
		            return mData.get(position);
		        }

		        @Override
		        public long getItemId(int position) {
		            // The row position serves as the id, so ids change whenever the adapter is
		            // rebuilt in a different order.
		            return position;
		        }

		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) 
		        {
		        	
		        		// Creates or reuses a row for its type and caches the row's views in a
		        		// ViewHolder tag, then binds the entry at position. The layout for session
		        		// rows differs between "Game" and other events, so which holder fields are
		        		// filled depends on both the row type and the event type.
		        		View rowView = convertView;
		        		int type = getItemViewType(position);
		        	       System.out.println("getView " + position + " " + convertView + " type = " + type);
		        	  	    ViewHolder holder = null ;
		        	       if (convertView == null)
		        	        {
		        	        	holder = new ViewHolder();
		        	        	 switch (type) {
		        		            case TYPE_ITEM:
		        		            	 rowView = mInflater.inflate(R.layout.scheda_preferiti_internotabella, null);
		        		            	 holder.textView = (TextView) rowView.findViewById(R.id.data);
		        		            	 holder.textView2 = (TextView) rowView.findViewById(R.id.title);
		        		                break;
		        		                
		        		            case TYPE_SEPARATOR:	   
		        		            	GlobalClass configurazione = (GlobalClass)getActivity().getApplicationContext();	
		        		            	 // Each newly inflated session row also sets the list's
		        		            	 // top margin to altbutton, so the list starts below the
		        		            	 // tab buttons.
		        		            	 pLista = (ListView) rootView.findViewById(android.R.id.list);
		        		            	 setMargins (pLista, 0, altbutton, 0, 0);
		        		            	 if (configurazione.getTypeEvento().equals("Game"))
		        		            		 rowView = mInflater.inflate(R.layout.scheda_preferiti_internotabella, null);
		        		            	 else
		        		            		rowView = mInflater.inflate(R.layout.scheda_relatore_internotabella, null);
	        		            	 	
		        		            	 if (configurazione.getTypeEvento().equals("Game"))
		        		            	 {
		        		            		 holder.textView = (TextView) rowView.findViewById(R.id.data);
			        		                 holder.textView2 = (TextView) rowView.findViewById(R.id.title);
			        		                 holder.icona = (ImageView) rowView.findViewById(R.id.imageView1);
			        		                 holder.sfondosessione = (ImageView) rowView.findViewById(R.id.imageView8);
		        		            	 }
		        		            	 else
		        		            	 {
		        		            		 // Outside "Game", session rows use the relatore row
		        		            		 // layout: the first line shows date, time and place,
		        		            		 // the second the title, the third the room.
		        		            		 holder.textView = (TextView) rowView.findViewById(R.id.location);
		        		                     holder.textView2 = (TextView) rowView.findViewById(R.id.indirizzo);
		        		                     holder.textView3 = (TextView) rowView.findViewById(R.id.textView6);
		        		            	 }
		        		                
		        		                break;
		        	        	 }		        		                
		        	                rowView.setTag(holder);
		        	          
		        	        }else
		        	        {
		        	            // A recycled row already carries a holder for the same type,
		        	            // because convertView is only handed back for a matching view
		        	            // type.
		        	            holder = (ViewHolder) convertView.getTag();
		        	        }
		        	        switch (type) {
		        	            case TYPE_ITEM:         

		        	            	// Relation rows show only the relation's date and title.
		        	            	RelazioneProgramma relprogramma = (RelazioneProgramma) mData.get(position);
		        	            	 holder.textView.setText(relprogramma.getData());
				        		     holder.textView2.setText(relprogramma.getTitle());
		                            break;
		                            
		        	            case TYPE_SEPARATOR:                   	                        	                        		 
		        	            	SessioneSala sessione = (SessioneSala) mData.get(position);
		        	            	GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext();
		        	        		if (configurazione.getTypeEvento().equals("Game"))
		        	        		{
		        	        			// "Game" session rows hide the date field and the icon.
		        	        			// The background image appears at 30% opacity only when
		        	        			// the session has a header URL, and it loads through
		        	        			// animateFirstListener2.
		        	        			holder.textView.setVisibility(View.INVISIBLE);
		        	        			holder.icona.setVisibility(View.INVISIBLE);
		        	        		 if (!sessione.getHeader().equals(""))
		 		        			{
		 		        				 holder.sfondosessione.setVisibility(View.VISIBLE);
		 		        				holder.sfondosessione.setAlpha(0.30f);
		 		        				 holder.sfondosessione.setScaleType(
		 		        						 ImageView.ScaleType.CENTER_CROP);
		 		        				
		 		        				 imageLoader.displayImage(sessione.getHeader(), holder.sfondosessione, options, animateFirstListener2);
		 		        		}	
		        	        			holder.textView.setText(sessione.getData());
		        		        		holder.textView2.setText(sessione.getTitle());	 
		        	        		}
		        	        		else
		        	        		{
		        		        		// Session dates are expected as yyyy-MM-dd and shown as
		        		        		// dd/MM/yy, followed by the time and the place, separated
		        		        		// by three spaces.
		        		        		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
		        		        	
		        		        		  java.util.Date fechaSistema = null;
		        		        		try {
		        		        		  fechaSistema = parser.parse(sessione.getData()); //dati della sessione corrente
		        		        		} catch (ParseException e) {
		        		        			e.printStackTrace();
		        		        		}
		        		        		  SimpleDateFormat shortdate = new SimpleDateFormat("dd/MM/yy");
		     		        			String shortedDate = shortdate.format(fechaSistema);
		     		        			holder.textView.setText(shortedDate+"   "+sessione.getOrario()+"   "+sessione.getDescluogo());
		        		        		holder.textView2.setText(sessione.getTitle());
		        		        		holder.textView3.setText(sessione.getSalas());	  
		        		        		configurazione = (GlobalClass)getActivity().getApplicationContext(); 
		        		        		// The room text uses the event colour built from the R, G
		        		        		// and B values in GlobalClass.
		        		        		holder.textView3.setTextColor(
		     						   	  		Color.rgb(configurazione.getR(), configurazione.getG(), configurazione.getB()));	
		        	        		}   	                             	                        		
	                        
	                            break;
	                   
	                }
		       
	              return rowView;
		        }
		 }
		 /**
		  * Loads the favourites and notes saved for the current event off the UI thread, then
		  * builds the adapter for the selected tab on the UI thread. The two reads are
		  * independent: a failed read is logged and leaves that list as it was.
		  */
		 class FillDataTask extends AsyncTask  
		 {

			@Override
			protected Object doInBackground(Object... arg0) {
				try {
					
					 
						 GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext(); 
					 	String codiceEvento= configurazione.getCodNumEvento();
						// Replaces the list cleared in onResume. The key is "preferiti" plus the
						// event code, and context comes from onCreateView.
						risultato  = (List<Object>) InternalStorage.readObject(context,"preferiti"+codiceEvento);
					      
							
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}  
				
			       
				try 
			       {
						
						 
							GlobalClass configurazione = (GlobalClass) getActivity().getApplicationContext(); 
						 	String codiceEvento= configurazione.getCodNumEvento();
							risultato2  = (List<Nota>) InternalStorage.readObject(context,"note"+codiceEvento);
						      
								
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
				      
				
				return true;
			}
			
			protected void onPostExecute(Object result) 
			{	
				// A detached fragment has no activity to build views with, so the loaded data is
				// not shown.
				if (getActivity() == null) {
					return;
				}
				if (sel.equals("preferiti"))
	    		  {	 
					adapter = new ListAdapter(getActivity().getBaseContext());
	    	    	 // Each favourite becomes a session row. A RelazioneProgramma is represented
	    	    	 // by its own session and a SessioneSala by itself. datestring is the date
	    	    	 // plus the first five characters of the time, so "09:30:00" contributes
	    	    	 // "09:30".
	    	    	 if (risultato != null )
	    	    	    	 {
	    	    	    		 
	    	    	    		 int contatore=0;
	    	    	    		 for (contatore =0; contatore < risultato.size();contatore ++)
	    	    	    		 {
	    	    	    			Object el = risultato.get(contatore);
	    	    	    			if (el instanceof RelazioneProgramma)
	    	    	    			{
	    	    	    				RelazioneProgramma rel = (RelazioneProgramma) el;		    	    	    				
	    	    	    					//relazione
			    	    	    				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
						      	   				cella.setTipoCella("cellasessione");
						         				cella.setSessioneSala(rel.getSessione());
						         				cella.setClickType("si");
						         				cella.setDatestring(rel.getSessione().getData()+" "+rel.getSessione().getOrario().substring(0, 5));
						         				boolean presente = false;
						         				// A row is skipped when one with the same session
						         				// code exists already, so a session saved directly
						         				// and also through one of its relations appears
						         				// once.
						         				for (int c= 0; c < listaCelleImpegni.size(); c ++)
						         				{
						         						if (rel.getSessione().getCodsessgogo().equals(listaCelleImpegni.get(c).getSessioneSala().getCodsessgogo()))
						         							presente = true;
						         				}
						         				if (!presente)
						         					listaCelleImpegni.add(cella);
			    	    	    					
	    	    	    			}
	    	    	    			else
	    	    	    			{
	    	    	    				SessioneSala rel = (SessioneSala) el;
	    	    	    				//sessione
		    	    	    				CellaTabella cella = new CellaTabella(0,null,null,null,null,null,null,null,null,null);
					      	   				cella.setTipoCella("cellasessione");
					         				cella.setSessioneSala(rel);
					         				cella.setClickType("si");
					         				cella.setDatestring(rel.getData()+" "+rel.getOrario().substring(0, 5));
					         				boolean presente = false;
					         				for (int c= 0; c < listaCelleImpegni.size(); c ++)
					         				{
					         					if ( rel.getCodsessgogo()
														.equals( listaCelleImpegni.get(c).getSessioneSala().getCodsessgogo())
														)
					         						presente = true;
					         				}
					         				if (!presente)
					         					listaCelleImpegni.add(cella);
		    	    	    			
	    	    	    			}
	    	    	    		  
	    	    	    		 }
	    	    	    		//Ordino l'array per data
	      	    		  Comparator<CellaTabella> comp = new Comparator<CellaTabella>() {
	      	  				public int compare(CellaTabella pds1, CellaTabella pds2) {
	      	  					return pds1.getDatestring().compareTo(pds2.getDatestring());
	      	  				}
	      	  			};	
	      	  			listaPrefFinale.clear();
	      	  			// The sort orders rows by datestring; listaPrefFinale then takes that
	      	  			// order, which onListItemClick depends on.
	      	  			Collections.sort(listaCelleImpegni, comp);
	      	  			for (int a = 0; a < listaCelleImpegni.size(); a++)
	      	  			{
	      	  				listaPrefFinale.add(listaCelleImpegni.get(a));
	      	  				
	      	  			}
	    	    	    		 
	    	    	    		 GlobalClass app = (GlobalClass) getActivity().getApplicationContext(); 
	    	    	    		 // "Game" events list favourites exactly as saved, relations as
	    	    	    		 // item rows and sessions as session rows.
	    	    	    		 if (app.getTypeEvento().equals("Game"))
	    	    	    		 {
		    	    	    		for ( contatore=0; contatore < risultato.size();contatore ++)
		    	    	    				{
		    	    	    					Object el = risultato.get(contatore);
				    	    	    			if (el instanceof RelazioneProgramma)
				    	    	    			{
				    	    	    				RelazioneProgramma rel = (RelazioneProgramma) el;
				    	    	    				adapter.addItem(rel);
				    	    	    			}
				    	    	    			else
				    	    	    			{
				    	    	    				SessioneSala rel = (SessioneSala) el;
				    	    	    				adapter.addSeparatorItem(rel);
				    	    	    			}
		    	    	    						 
		    	    	    				}	
	    	    	    		 }
	    	    	    		 else
	    	    	    		 {
	    	    	    		 	// risultato is cleared so that, outside "Game", later tab
	    	    	    		 	// switches rebuild the rows from listaCelleImpegni alone.
	    	    	    		 	risultato.clear();
	    	    	    			 for ( contatore=0; contatore < listaPrefFinale.size();contatore ++)
    	    	    				{
	    	    	    				 CellaTabella cell = listaPrefFinale.get(contatore);
	    	    	    					adapter.addSeparatorItem(cell.getSessioneSala());
    	    	    				}
	    	    	    		 }
		    	    		 
	    	    			 
	    	    	    	 }
	    		  }
	    		  else
	    		  {
	    			  
	    			  adapter = new ListAdapter(getActivity().getBaseContext());
	    	  	    	 if (risultato2 != null )
	    	  	    	 {
	    	  	    		 
	    	  	    		 int contatore=0;
	    	  	    		 // Notes keep their saved order; each becomes a relation row or a
	    	  	    		 // session row depending on whether its cell holds a session.
	    	  	    		 for (contatore =0; contatore < risultato2.size();contatore ++)
	    	  	    		 {
	    	  	    			 Nota nota = risultato2.get(contatore);
	    	  	    			
	    	  	    			 if (nota.getCella().getSessioneSala() == null)
	    	  	    			 { 
	    	  	    				 RelazioneProgramma rel = nota.getCella().getRelazioneProgramma();
	    	  	    				 	adapter.addItem(rel);
	    	  	    					
	    	  	    			 }
	    	  	    			else
	    	  	    			{
	    	  	    				SessioneSala sess = nota.getCella().getSessioneSala();
	    	  	    				adapter.addSeparatorItem(sess);
	    	  	    				
	    	  	    			}
	    	  	    		 }
	    	  	    	 }
	    		  }
	    	    setListAdapter(adapter);
	    	 	 adapter.notifyDataSetChanged();
	    	 	 // Closes the dialog opened in onResume, once the rows are in place.
	    	 	 dialog.dismiss(); 
	    	 	GlobalClass configurazione1 = (GlobalClass)getActivity().getApplicationContext();
	    	 	
	    	    				 }	
		 }
		 
		 /**
		  * Shows a loading dialog and, unless firstsearch is already true, asks the attendee
		  * search service for one record matching the logged-in user. The parsed result stays in a
		  * local variable of doInBackground.
		  */
		 private class getProfile extends AsyncTask<Void, Void, Boolean> 
			{
			    @Override
			    protected void onPreExecute() 
			    {
			        super.onPreExecute();
			        pdLoading = ProgressDialog.show(getActivity(), "Loading...", "Loading...", true); 
			    }
			    @Override
				protected Boolean doInBackground(final Void... args) 
				{
			    	GlobalClass	configurazione = (GlobalClass)getActivity().getApplicationContext();
				
				
			    		if (firstsearch)
			    		{}
			    		else {
					        AttendeesParser nl = new AttendeesParser(); 
					        List<Attendee> listasos = new ArrayList<Attendee>();
					        try 
			    	    	{
								
					        	 logData logdata = null;
								
								 // user comes from the stored logData and stays "" when there is
								 // none, which sends an empty q parameter.
								 logdata = configurazione.getLogData(getActivity().getApplicationContext()); 
								 String authentication = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString( "authentication", "" );
					   		 	  	String user = "";
					   		 	 if (logdata != null)
					   		 	 {
									String logged = logdata.getGogoId();
									user = logdata.getUser();
					   		 	 }
				    	
				    	

				    	 	// Query parameters: event code, language, page 1 with limit 1, the
				    	 	// URL-encoded user as q, the staff token, the encoded password and the
				    	 	// encoded user id.
				    	 	String url ="https://manage.events-host.example/xml/"+"attendee_research.xml?event_id="+configurazione.getCodNumEvento()+"&lang="+configurazione.getLanguage()+
				    	 			"&page="+1+"&limit="+1+"&q="+Uri.encode(user)+"&token="+configurazione.getTokenStaff()+"&psw="+Uri.encode(configurazione.getPswUser())+
				    	 			"&user="+Uri.encode(configurazione.getUserId_2());
				 	   	            // Passes the connectivity flag sampled by onCreateView or
				 	   	            // reloadView along with the URL.
				 	   	            listasos = nl.caricaOrdinata(url, onLine, getActivity().getApplicationContext() , user);	
				 	   	         Log.v("fine parse parse", "attendees"); 
					 	   	            
			    	    	}   
			    	    	
							catch (ParserConfigurationException e) {
							
								e.printStackTrace();
							} catch (SAXException e) {
							
								e.printStackTrace();
							} 
							 catch (IOException e) {

						            e.printStackTrace();
						    }
			    		}
						    
					return true;
				}
			    
				@Override
				protected void onPostExecute(final Boolean success) {
					super.onPostExecute(success);
					// Closes the dialog opened in onPreExecute whatever the search produced.
					pdLoading.dismiss();		    
				}
			}
		 /**
		  * Rebuilds the bottom buttons, reloads listaDownload from internal storage, rebuilds the
		  * image options and then starts FillDataTaskPersonal behind dialogrel. It runs from
		  * onResume, and again when RicercaOnline or FillDataTaskPersonal asks for a second pass.
		  */
		 private void reloadView()
		 {
			 ObjectInputStream ois = null;
			 FileInputStream oos4=null;
			 dismissdialog=null;
			 first = true;
				GlobalClass	configurazione;
				// Refreshes onLine on every pass, since the connection can change between reloads.
				onLine = CercaConnessione.isOnline(getActivity().getApplicationContext());
				BottoniBassi bottonibassi = new BottoniBassi();
				bottonibassi.creaBottoniBassi(rootView,getResources(),getActivity());
				configurazione = (GlobalClass)getActivity().getApplicationContext();
		      	String codiceEventog = configurazione.getCodNumEvento();
		      	// listaDownload comes from the "listaDownload" file for the event. A missing or
		      	// unreadable file is logged and the current list is kept.
		      	File filer4= new File(getActivity().getApplicationContext().getFilesDir(),"listaDownload"+codiceEventog);
		        try
		 		{
		 	        oos4 = new FileInputStream(filer4);
		 	  
		 		}
		 		catch(FileNotFoundException ex1)
		 		{   		
		 			ex1.printStackTrace();
		 		} 
		        if (oos4 != null)
		        {
			        try 
			        {
			        	ois = new ObjectInputStream(oos4); 
			        } catch (StreamCorruptedException e2) {		
			        	e2.printStackTrace();
			        } catch (IOException e2) {		
			        	e2.printStackTrace();
			        }
		        }
		        if (ois != null)
		        {
		        	try 
		        	{
		        		listaDownload = (List<StoredFiles>) ois.readObject();		        			
		        	} catch (OptionalDataException e1) {	
		        		e1.printStackTrace();
		        	} catch (IOException e1) {
		        		e1.printStackTrace();
		        	} catch (ClassNotFoundException e1) {	
		        		e1.printStackTrace();
		        	}
		        }
			 	configurazione = ((GlobalClass) getActivity().getApplicationContext());		
			 	Configurazione configurazion = configurazione.getConfigurazione();    
			 	  options = new DisplayImageOptions.Builder()
				  .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
				  .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
				  .showImageOnFail(R.color.sfondo_cella) // resource or drawable
				  .cacheInMemory(true)
				  .cacheOnDisk(true)
				  .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				  .build();
			        	// Same guard as in onStart, so a reload without Configurazione also
			        	// returns to MainActivity.
			        	if (configurazion ==  null)
			        	{
			        		Context context=getActivity().getBaseContext();
			                Intent intent = new Intent(context,MainActivity.class);	                
			       	       intent.putExtra("prossimavista", "0");
			           	startActivityForResult(intent, 0);
			        	}
	            else
	            {
	                configurazione.getTotBtn();
			   
			 	}
			 	// dialogrel is dismissed on each path of FillDataTaskPersonal.onPostExecute.
			 	dialogrel =  ProgressDialog.show(getActivity(), "Loading...","Please wait...", true); 
			 	dismissdialog = "false";
		    // Two-letter language prefix of the current locale: "it_IT" gives "it", and an empty
		    // locale string leaves it empty.
		    String lingua = getResources().getConfiguration().locale.toString();	
		    String lingDispo = "";
		    if (lingua!=null)
		    	{
		    	if (!lingua.equals(""))
		    		lingDispo = lingua.substring(0, 2);
		    	}
		    
		    new FillDataTaskPersonal().execute();
		 }
		 
		  /**
		   * Caches a row's views so that getView can bind without repeated findViewById calls. The
		   * adapter fills only textView, textView2, textView3, icona and sfondosessione, depending
		   * on the row and event type.
		   */
		  public static class ViewHolder 
		  {
			   public ImageView sfondosessione;
			public CircularTextView badge;
			public TextView textView;
			 public TextView textView2;
			 public TextView textView3;
		     ImageView imageheader;
		     ImageView image;
		     Switch meetingS;
		     ImageView qrCode;
		     public ImageView icona;
		     ImageView filtro;
		      
		  }
		  /**
		   * Same online attendee lookup as getProfile, started by FillDataTaskPersonal when a user
		   * is stored but no profile name was found. If firstsearch is already true, it only sets
		   * nofound to "true". Otherwise it searches, sets nofound to "false" when anything comes
		   * back, and on completion sets firstsearch and calls reloadView once more. Because
		   * firstsearch is then true, the next FillDataTaskPersonal does not start this task
		   * again, which ends the cycle.
		   */
		  private class RicercaOnline extends AsyncTask<Void, Void, Boolean>
			{
			   	    @Override
			   	    protected void onPreExecute() 
			   	    {
			   	        super.onPreExecute();
			   	     pdLoading = ProgressDialog.show(getActivity(), "Loading...", "We're recovering your Data...", true);

			    }
			    @Override
				protected Boolean doInBackground(final Void... args) 
				{
			    	GlobalClass	configurazione = (GlobalClass)getActivity().getApplicationContext();
				
			   		
			   		if (firstsearch)
			   			{
			   			nofound = "true";
			   			}
			   		else 
			   		{
				        AttendeesParser nl = new AttendeesParser(); 
				        List<Attendee> listasos = new ArrayList<Attendee>();
				        try 
				    	    	{									
				   		 	 logData logdata = null;
								
								 logdata = configurazione.getLogData(getActivity().getApplicationContext()); 
								 String authentication = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString( "authentication", "" );
					   		 	  	String user = "";
					   		 	 if (logdata != null)
					   		 	 {
									String logged = logdata.getGogoId();
									user = logdata.getUser();
					   		 	 }
				    	
				    	

				    	 	String url ="https://manage.events-host.example/xml/"+"attendee_research.xml?event_id="+configurazione.getCodNumEvento()+"&lang="+configurazione.getLanguage()+
				    	 			"&page="+1+"&limit="+1+"&q="+Uri.encode(user)+"&token="+configurazione.getTokenStaff()+"&psw="+Uri.encode(configurazione.getPswUser())+
				    	 			"&user="+Uri.encode(configurazione.getUserId_2());
				 	   	            listasos = nl.caricaOrdinata(url, onLine, getActivity().getApplicationContext() , user);	
				 	   	         Log.v("fine parse parse", "attendees");     
				 	   	           
			    	    	}   
			    	    	    	
							catch (ParserConfigurationException e) {
								
								e.printStackTrace();
							} catch (SAXException e) {
							
								e.printStackTrace();
							} 
							 catch (IOException e) {

						            e.printStackTrace();
						    }
				    	// If the request or the parse throws, listasos stays the empty list
				    	// created above and nofound is left unchanged.
				    	if (listasos.size()>0)
				    	{
				    		nofound = "false";
				    	}
				    	// Marks the search as finished for any code that checks dismissdialog.
				    	dismissdialog="true";
			   		}
						    
					return true;
				}
			    
				@Override
				protected void onPostExecute(final Boolean success) 
				{
					super.onPostExecute(success);
					if (firstsearch)				
						{
						pdLoading.dismiss();	
						}
			    	else
			    	{
			    		// A first search hands over to one more reload, which re-runs
			    		// FillDataTaskPersonal with firstsearch now true.
			    		pdLoading.dismiss();
			    		firstsearch=true;
			    		reloadView();
			    	}
					
				}
			}
		  /**
		   * Finds the logged-in user among the speakers and attendees stored for the event and
		   * builds aRelatoreBio from the match. onPostExecute then decides whether to search
		   * online, reload, or build the profile rows. doInBackground reads the login, attendees,
		   * speakers, programme relations and programme cells, and after a match the passages,
		   * each from its own file. A missing or broken file is logged and the current value is
		   * kept.
		   */
		  class FillDataTaskPersonal extends AsyncTask  
			 {

				@Override
				protected Object doInBackground(Object... arg0) 
				{
					// Reset first, so onPostExecute always finds a non-null value.
					nofound="false";
					GlobalClass	configurazione = (GlobalClass)getActivity().getApplicationContext();
			      	
			      	// Starts from the lists held in GlobalClass; the files read below replace them
			      	// when present.
			      	listaRelazioni = configurazione.getRelazioni();
			      	listaRelatori = configurazione.getRelatori();
			      	String codiceEvento = configurazione.getCodNumEvento();
			      	 ObjectInputStream ois = null;
			    	 ObjectInputStream ois2 = null;
			         File file = null ;
					 try {
						  // readFromFile supplies user and psw. On an IOException both keep their
						  // earlier values, which are null before any successful read.
						  logData ret = readFromFile();
						user=ret.getUser();
						psw=ret.getPsw();
					} catch (IOException e1) {
						e1.printStackTrace();
					}	
			       file = new File(getActivity().getApplicationContext().getFilesDir(),"Attendees"+codiceEvento);  
			        FileInputStream oos2 = null;
			     try
			      		{
				     oos2 = new FileInputStream(file);  
			      		} 
			      		catch(FileNotFoundException ex1)
			      		{   		
			      			ex1.printStackTrace();
			      		} 
			        if (oos2 != null)
			        try {
							ois2 = new ObjectInputStream(oos2);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}    
			   	    		try {	
			   	    			if (ois2 != null)
			   	    			listaRelatoris = (List<Attendee>) ois2.readObject();
			   	    						   	    			
			   	    		} catch (OptionalDataException e) {
			   	    			e.printStackTrace();
			   	    		} catch (IOException e) {
			   	    			e.printStackTrace();
			   	    		} catch (ClassNotFoundException e) {
			   	    			e.printStackTrace();
			   	    		}
			   	    		 
			   	      File file1 = null  ;
			     file1 = new File(getActivity().getApplicationContext().getFilesDir(),"listarelatori"+codiceEvento);  
				FileInputStream oos1 = null;
			     try
				 {
				           oos1 = new FileInputStream(file1);
				  
				 }
				 catch(FileNotFoundException ex1)
				 {   		
					 ex1.printStackTrace();
				 } 
			        if (oos1 != null)
			        try 
			        {
			        	ois = new ObjectInputStream(oos1); 
			        } catch (StreamCorruptedException e2) {		
			        	e2.printStackTrace();
			        } catch (IOException e2) {		
			        	e2.printStackTrace();
			        }             		
			        	try 
			        	{
			        		if (ois != null)
			        		listaRelatori = (List<Relatore>) ois.readObject();		        			
			        	} catch (OptionalDataException e1) {	
			        		e1.printStackTrace();
			        	} catch (IOException e1) {
			        		e1.printStackTrace();
			        	} catch (ClassNotFoundException e1) {	
			        		e1.printStackTrace();
			        	}
			        	
			        //cerca il relatore
			        if (listaRelatori == null)
			        	listaRelatori = new ArrayList<Relatore>();
							// The first speaker whose mail equals user exactly, including case, is
							// the match. A null user matches no one.
							for (int i=0; i < listaRelatori.size(); i ++)
							{
								Relatore relatore = listaRelatori.get(i);
								if (relatore.getMail().equals(user))
								{
									oggettoRelatore = relatore;									
									cella.setRelatore(relatore);
									break;
								}
								
							}
				    	
			   // Repeats the search above with the same rule, so it finds the same speaker.
			   for (int i=0; i < listaRelatori.size(); i ++)
			      	    {
			   	    			Relatore relatore = listaRelatori.get(i);
			   	    			if (relatore.getMail().equals(user))
			   	    			{
			   	    					oggettoRelatore = relatore;
			   	    					cella.setRelatore(relatore);
			   	    					break;
			   	    			}
			   	    	}
			 // The first attendee whose mail equals user becomes attendeeBio and is stored on
			 // cella for creaListaCelle.
			 for (int i=0; i < listaRelatoris.size(); i ++)
	      	    {
	   	    			Attendee relatore = listaRelatoris.get(i);
	   	    			if (relatore.getMail().equals(user))
	   	    			{
	   	    				cella.setAttendee(relatore);
	   	    				attendeeBio = relatore;
	   	    					break;
	   	    			}
	   	    	}
			       
			     //recupero le relazioni
			   	Log.v("Recupero Dati", "Relazioni " +  new Date().getTime() ); 
	   	   file1 = new File(getActivity().getApplicationContext().getFilesDir(),"listarelazioni"+codiceEvento);  
   		   FileInputStream  oos3 = null;
		     try
			 {
			          oos3 = new FileInputStream(file1);
			  
			 }
			 catch(FileNotFoundException ex1)
			 {   		
				 ex1.printStackTrace();
			 } 
		        ois = null;
		        if (oos3 != null)
		        try 
		        {
		        	ois = new ObjectInputStream(oos3); 
		        } catch (StreamCorruptedException e2) {		
		        	e2.printStackTrace();
		        } catch (IOException e2) {		
		        	e2.printStackTrace();
		        }             		
		        	try 
		        	{
		        		if (ois != null)
		        		listaRelazioni = (List<RelazioneProgramma>) ois.readObject();		        			
		        	} catch (OptionalDataException e1) {	
		        		e1.printStackTrace();
		        	} catch (IOException e1) {
		        		e1.printStackTrace();
		        	} catch (ClassNotFoundException e1) {	
		        		e1.printStackTrace();
		        	}
			   	Log.v(" Fine Recupero Dati", "Recupero Relazioni " +  new Date().getTime() );
		        	//-----------------------------------------------------------------------------------
			   	Log.v("Recupero Dati", "Relatori " +  new Date() ); 
		       
			   
			   	Log.v(" Fine Recupero Dati", "Recupero Relatori " +  new Date() );
			   	
			   	Log.v("Recupero Dati", "Recupero Lista Sessioni Relazioni " +  new Date().getTime() ); 
		        file = new File(getActivity().getApplicationContext().getFilesDir(),"listacercap"+codiceEvento);  
		        FileInputStream oos = null;
			     try
			      		{
				        oos = new FileInputStream(file);
			      		} 
			      		catch(FileNotFoundException ex1)
			      		{   		
			      			ex1.printStackTrace();
			      		} 
			        ois = null;
			        if (oos != null)
			        try {
							ois = new ObjectInputStream(oos);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}    
			   	    		try {	
			   	    			if (ois != null)
			   	    			listaCercap = (List<CellaTabella>) ois.readObject();
			   	    				   	    			
			   	    		} catch (OptionalDataException e) {
			   	    			e.printStackTrace();
			   	    		} catch (IOException e) {
			   	    			e.printStackTrace();
			   	    		} catch (ClassNotFoundException e) {
			   	    			e.printStackTrace();
			   	    		}
			   	    		
			    // A speaker match without an attendee match is dropped. The branches below
			    // therefore see both records, only an attendee, or neither.
			    if (attendeeBio == null)
			     	  oggettoRelatore = null;
			    // A new profile with every field null; the branches below fill it in.
			    aRelatoreBio = new RelatoreBio(null, null, null, null, null, null, null, null, null, null,
			    		null, null, null, null, null, null, null, null, null, null, null);
	    	// With no match, the profile is filled from a new, empty Attendee. Every text field
	    	// takes that attendee's url value, name comes from its name, and surname is set from
	    	// its surname and then overwritten with the url value.
	    	if (oggettoRelatore == null && attendeeBio == null)
	    	{
	    		Attendee myprofile = new Attendee ();
						aRelatoreBio.setCellulare(myprofile.getUrl());
						aRelatoreBio.setCellulare(myprofile.getUrl());
						aRelatoreBio.setCitta(myprofile.getUrl());
						aRelatoreBio.setCodrelgogo(myprofile.getUrl());
						aRelatoreBio.setDesc(myprofile.getUrl());
						aRelatoreBio.setFacebook(myprofile.getUrl());
						aRelatoreBio.setGoogle(myprofile.getUrl());
						aRelatoreBio.setInfo(myprofile.getUrl());
						aRelatoreBio.setLinkedin(myprofile.getUrl());
						aRelatoreBio.setMail(myprofile.getUrl());
						aRelatoreBio.setName(myprofile.getName());
						aRelatoreBio.setSurname(myprofile.getSurname());
						aRelatoreBio.setNomeazienda(myprofile.getUrl());
						aRelatoreBio.setPaese(myprofile.getUrl());
						aRelatoreBio.setRuoloazienda(myprofile.getUrl());
						aRelatoreBio.setSurname(myprofile.getUrl());
						aRelatoreBio.setTelefono(myprofile.getUrl());
						aRelatoreBio.setTwitter(myprofile.getUrl());
						aRelatoreBio.setUrl(myprofile.getUrl());
						aRelatoreBio.setWeb(myprofile.getUrl());
	    	}
	    	else
	    	{
	    		// Speaker and attendee both matched. Contact fields come from the attendee, and
	    		// the programme list gathers every relation in listaRelazioni whose code equals
	    		// one of the speaker's relation codes; speaker codes {A, B} keep only the A and B
	    		// relations.
	    		if (oggettoRelatore instanceof Relatore)
	    		{
	    			//relatore
	    			Relatore relatoreBio = cella.getRelatore();
						aRelatoreBio.setCellulare(attendeeBio.getCellulare());
						aRelatoreBio.setCitta(attendeeBio.getCitta());
						aRelatoreBio.setCodrelgogo(attendeeBio.getCodrelgogo());
						aRelatoreBio.setDesc(cella.getAttendee().getDesc());
						aRelatoreBio.setFacebook(attendeeBio.getFacebook());
						aRelatoreBio.setGoogle(attendeeBio.getGoogle());
						aRelatoreBio.setInfo(attendeeBio.getInfo());
						aRelatoreBio.setLinkedin(attendeeBio.getLinkedin());
						aRelatoreBio.setMail(attendeeBio.getMail());
						aRelatoreBio.setName(attendeeBio.getName());
						aRelatoreBio.setNomeazienda(attendeeBio.getNomeazienda());
						aRelatoreBio.setPaese(attendeeBio.getPaese());
						aRelatoreBio.setRuoloazienda(attendeeBio.getRuoloazienda());
						aRelatoreBio.setSurname(attendeeBio.getSurname());
						aRelatoreBio.setTelefono(attendeeBio.getTelefono());
						aRelatoreBio.setTwitter(attendeeBio.getTwitter());
						aRelatoreBio.setUrl(attendeeBio.getUrl());
						aRelatoreBio.setWeb(attendeeBio.getWeb());
						aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
						aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
						aRelatoreBio.setLogged(cella.getAttendee().getLogged());
						aRelatoreBio.setGroups(cella.getAttendee().getGroups());
						List<RelazioneProgramma> listanova = new ArrayList<RelazioneProgramma>();
						if (listaRelazioni != null && relatoreBio.getRelazioni() != null)
						{
							for (int j=0; j < relatoreBio.getRelazioni().size(); j++)
							{
								RelazioneRelatori relazioneAt = (RelazioneRelatori) relatoreBio.getRelazioni().get(j);
								String codiceAggiunto = relazioneAt.getCodrelazgogo();
								for(int k=0; k < listaRelazioni.size(); k++ )
								{
									if (codiceAggiunto.equals(listaRelazioni.get(k).getCodrelazgogo()))
									{
										listanova.add(listaRelazioni.get(k));
										
									}
								}	
							}		
							
						}						
						aRelatoreBio.setListarelazioniprogramma(listanova);
						aRelatoreBio.setListarelazionifiles(attendeeBio.getFiles());
	    		}
	    		else
	    		{
	    			//attendees
	    			if (listaRelatori != null)
	    			{
	    				
	    					// Attendee only. When cella carries a RelatoreProgramma, a speaker
	    					// whose code equals that of a new RelatoreProgramma gets the
	    					// attendee's fields and the relations that list this speaker.
	    					if (cella.getRelatoreProgramma() != null)
	    					{
	    						RelatoreProgramma isRelatore = new RelatoreProgramma();
		    	    			for (int i=0; i< listaRelatori.size(); i++)
		    	    			{
		    	    				Object oggetto = listaRelatori.get(i);
		    	    				if (oggetto instanceof Relatore)
		    	    				{
		    	    					
		    	    					String codiceAggiunto = listaRelatori.get(i).getCodrelgogo();
		    	    					
		    	    					if (isRelatore.getCodrelgogo().equals(codiceAggiunto))
		    	    					{
		    	    						Relatore relatoreBio = listaRelatori.get(i);
		    	    						
		    	    						aRelatoreBio.setCellulare(attendeeBio.getCellulare());
		    	    						aRelatoreBio.setCitta(attendeeBio.getCitta());
		    	    						aRelatoreBio.setCodrelgogo(attendeeBio.getCodrelgogo());
		    	    						aRelatoreBio.setDesc(cella.getAttendee().getDesc());
		    	    						aRelatoreBio.setFacebook(attendeeBio.getFacebook());
		    	    						aRelatoreBio.setGoogle(attendeeBio.getGoogle());
		    	    						aRelatoreBio.setInfo(attendeeBio.getInfo());
		    	    						aRelatoreBio.setLinkedin(attendeeBio.getLinkedin());
		    	    						aRelatoreBio.setMail(attendeeBio.getMail());
		    	    						aRelatoreBio.setName(attendeeBio.getName());
		    	    						aRelatoreBio.setNomeazienda(attendeeBio.getNomeazienda());
		    	    						aRelatoreBio.setPaese(attendeeBio.getPaese());
		    	    						aRelatoreBio.setRuoloazienda(attendeeBio.getRuoloazienda());
		    	    						aRelatoreBio.setSurname(attendeeBio.getSurname());
		    	    						aRelatoreBio.setTelefono(attendeeBio.getTelefono());
		    	    						aRelatoreBio.setTwitter(attendeeBio.getTwitter());
		    	    						aRelatoreBio.setUrl(attendeeBio.getUrl());
		    	    						aRelatoreBio.setWeb(attendeeBio.getWeb());
		    	    						aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
		    	    						aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
		    	    						aRelatoreBio.setLogged(cella.getAttendee().getLogged());
		    	    						aRelatoreBio.setGroups(cella.getAttendee().getGroups());
		    	    						List<RelazioneProgramma> listanova = new ArrayList<RelazioneProgramma>();
		    	    						// relations in which this speaker takes part
		    	    						for (int j=0; j < listaRelazioni.size(); j++)
		    	    						{
		    	    							RelazioneProgramma relazioneAt = listaRelazioni.get(j);
		    	    							for(int k=0; k < relazioneAt.getRelatori().size(); k++ )
		    	    							{
		    	    								if (((RelatoreProgramma) relazioneAt.getRelatori().get(k)).getCodrelgogo().equals(relatoreBio.getCodrelgogo()))
		    	    								{
		    	    									listanova.add(relazioneAt);
		    	    									
		    	    								}
		    	    							}	
		    	    						}		
		    	    						
		    	    						aRelatoreBio.setListarelazioniprogramma(listanova);
		    	    						aRelatoreBio.setListarelazionifiles(attendeeBio.getFiles());
		    	    					}
		    	    				}
	    	    			
		    	    			}
	    					}
	    					else
	    					{
	    						// Otherwise the profile is copied from the attendee stored on
	    						// cella, with an empty programme list and that attendee's files.
	    						for (int i=0; i< listaRelatoris.size(); i++)
		    	    			{
		    	    				Attendee oggetto = listaRelatoris.get(i);
		    	    				if (oggetto instanceof Attendee)
		    	    				{
		    	    					
		    	    					String codiceAggiunto = listaRelatoris.get(i).getCodrelgogo();
		    	    					
		    	    					if (oggetto.getCodrelgogo().equals(codiceAggiunto))
		    	    					{
		    	    						Attendee relatoreBio = cella.getAttendee();
		    	    						
		    	    						aRelatoreBio.setCellulare(relatoreBio.getCellulare());
		    	    						aRelatoreBio.setCitta(relatoreBio.getCitta());
		    	    						aRelatoreBio.setCodrelgogo(relatoreBio.getCodrelgogo());
		    	    						aRelatoreBio.setDesc(cella.getAttendee().getDesc());
		    	    						aRelatoreBio.setFacebook(relatoreBio.getFacebook());
		    	    						aRelatoreBio.setGoogle(relatoreBio.getGoogle());
		    	    						aRelatoreBio.setInfo(relatoreBio.getInfo());
		    	    						aRelatoreBio.setLinkedin(relatoreBio.getLinkedin());
		    	    						aRelatoreBio.setMail(relatoreBio.getMail());
		    	    						aRelatoreBio.setName(relatoreBio.getName());
		    	    						aRelatoreBio.setNomeazienda(relatoreBio.getNomeazienda());
		    	    						aRelatoreBio.setPaese(relatoreBio.getPaese());
		    	    						aRelatoreBio.setRuoloazienda(relatoreBio.getRuoloazienda());
		    	    						aRelatoreBio.setSurname(relatoreBio.getSurname());
		    	    						aRelatoreBio.setTelefono(relatoreBio.getTelefono());
		    	    						aRelatoreBio.setTwitter(relatoreBio.getTwitter());
		    	    						aRelatoreBio.setUrl(relatoreBio.getUrl());
		    	    						aRelatoreBio.setWeb(relatoreBio.getWeb());
		    	    						aRelatoreBio.setMeetingAv(cella.getAttendee().getMeetingAv());
		    	    						aRelatoreBio.setQrbadge(cella.getAttendee().getQrbadge());
		    	    						aRelatoreBio.setLogged(cella.getAttendee().getLogged());
		    	    						aRelatoreBio.setGroups(cella.getAttendee().getGroups());
		    	    						List<RelazioneProgramma> listanova = new ArrayList<RelazioneProgramma>();
		    	    						
		    	    						aRelatoreBio.setListarelazioniprogramma(listanova);
		    	    						aRelatoreBio.setListarelazionifiles(relatoreBio.getFiles());
		    	    					}
		    	    				}
	    						
	    					}
	    			   }
	    			}
	    		}
	    		
	    	//	recuperare lista passaggi
                    String codiceEvento2 = configurazione.getCodNumEvento();
                    // Passages for the event are read from the "passaggi" file, only on this
                    // branch where a profile was matched.
                    File filePassaggi = new File(getActivity().getApplicationContext().getFilesDir(),"passaggi"+codiceEvento2);
                    FileInputStream oos5 =null;
				     try
				      		{
					        oos5 = new FileInputStream(filePassaggi);
				      		} 
				      		catch(FileNotFoundException ex1)
				      		{   		
				      			ex1.printStackTrace();
				      		} 
                    ois = null;
                    if (oos5 != null)
                    try {
                        ois = new ObjectInputStream(oos5);
                    } catch (StreamCorruptedException e1) {

                        e1.printStackTrace();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                    if (ois != null)
                    try {
                        listaPassaggi = (List<PassaggioT>) ois.readObject();
                    } catch (OptionalDataException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {

                        e.printStackTrace();
                    }
	    	}
	    	// No stored user sets nofound to "true", and so does a user whose profile has a name
	    	// or a surname. A user with a null name, or with empty name and surname, asks for an
	    	// online search through ricerca.
	    	if (user == null)
	    	{
	    		nofound="true";
	    	}
	    	else if (user.equals(""))
		    	{
	    			nofound="true"; 	   	
		    	}
	    	else
	    	{
	    		if (aRelatoreBio.getName() != null)
		    	{
	    			if (aRelatoreBio.getName().equals("") && aRelatoreBio.getSurname().equals(""))
	    			{
	    				ricerca = true;
	    			}
    				else
    					nofound="true"; 	
		    	}
	    		else
    			{
    				ricerca = true;
    			}		
	    	}
						
					return true;
				}
				/**
				 * Runs on the UI thread. A pending search dismisses dialogrel and starts
				 * RicercaOnline if none has run yet. nofound "false" triggers one more reload with
				 * firstsearch set. Otherwise, when a user is stored, creaListaCelle builds the
				 * profile rows.
				 */
				protected void onPostExecute(Object result) 
				{
					if (ricerca)
					{
						ricerca = false;
						if (!firstsearch)
						{
							RicercaOnline task = new RicercaOnline();
							task.execute();
						}
						dialogrel.dismiss();
						return;
					}
					
					// The reload re-runs FillDataTaskPersonal with firstsearch true, so that pass
					// cannot start RicercaOnline.
					if (nofound.equals("true") == false)
					{
							dialogrel.dismiss(); 
					 	  	firstsearch = true;
					 	    	reloadView();
					}
					else
					{
						// creaListaCelle needs aRelatoreBio and the attendee on cella, and it is
						// skipped when no user is stored.
						if (user != null && !user.equals(""))
							creaListaCelle();
						dialogrel.dismiss(); 
					}							 	  	  
				}
	 }
			 
	
}
