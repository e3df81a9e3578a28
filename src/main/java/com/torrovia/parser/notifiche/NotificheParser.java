package com.torrovia.parser.notifiche;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrovia.main.benetti.GlobalClass;

import info.parser.login.Evento;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NotificheParser 
{	
   String notificheUrl="";
   Context contesto=null;
   String chiave = "notifiche";
   boolean rete_onLine=false;

   
	public void getNotificheP( String url,  boolean rete, Context context ) throws ParserConfigurationException, IOException, SAXException     
	{
		List<Evento> eventi_passati = new ArrayList<Evento>();

		List<Notifica> notifiche_globali= new ArrayList<Notifica>();
		
		notificheUrl=url;
		contesto=context;
		rete_onLine=rete;
		
		GlobalClass gc = (GlobalClass)contesto;

    	
		Document doc = getDocument(rete_onLine, contesto, chiave);
		
		if(doc!=null)
		{
		  	NodeList nl = doc.getElementsByTagName("evento");
		  	
			for(int i = 0 ; i < nl.getLength();i++) 
			{
				Node e = nl.item(i);
    	   
				Evento evento = new Evento(e.getAttributes().getNamedItem("title").getNodeValue(), e.getAttributes().getNamedItem("date").getNodeValue(), 
    	                                   e.getAttributes().getNamedItem("location").getNodeValue(), e.getAttributes().getNamedItem("icon").getNodeValue(), e.getAttributes().getNamedItem("code").getNodeValue());
    	   
				    evento.setDescription(e.getAttributes().getNamedItem("description").getNodeValue());
    	  			evento.setTitle(e.getAttributes().getNamedItem("title").getNodeValue());
    	  			evento.setCode(e.getAttributes().getNamedItem("code").getNodeValue());

    	  	    	List<Notifica> notifiche = new ArrayList<Notifica>();
    	  	    	
        	       	for( int b=0; b<e.getChildNodes().getLength(); b++)
            	   	{
            		   	Node n = e.getChildNodes().item(b);
            		   	
            		   	if( (n!=null) && (n.getNodeName()!=null) && n.getNodeName().equals("notifiche") )
                   		{
            		   		for( int q=0; q<n.getChildNodes().getLength(); q++)
                   		    {
            		   			Node n2 = n.getChildNodes().item(q);
                    		  
            		   			Notifica notifica=new Notifica(); 
            		   			
            		   			notifica.setInfo( n2.getAttributes().getNamedItem("info").getNodeValue() );
            		   			notifica.setData( n2.getAttributes().getNamedItem("data").getNodeValue() );
            		   			
            		   			notifica.setTitevento(evento.getTitle() );
            		   			
            		   			notifica.setEvent_Id( n2.getAttributes().getNamedItem("event_id").getNodeValue() );
            		   			notifica.setTitle( n2.getAttributes().getNamedItem("title").getNodeValue() );
            		   			notifica.setInfo( n2.getAttributes().getNamedItem("info").getNodeValue() );
            		   			notifica.setRecipients( n2.getAttributes().getNamedItem("recipients").getNodeValue() );
            		   			notifica.setRecipient( n2.getAttributes().getNamedItem("recipient").getNodeValue() );
            		   			notifica.setSender( n2.getAttributes().getNamedItem("sender").getNodeValue() );
            		   			notifica.setType( n2.getAttributes().getNamedItem("type").getNodeValue() );
            		   			notifica.setTarget( n2.getAttributes().getNamedItem("target").getNodeValue() );
            		   			notifica.setSender_name( n2.getAttributes().getNamedItem("sender_name").getNodeValue() );
            		   			notifica.setSender_surname( n2.getAttributes().getNamedItem("sender_surname").getNodeValue() );
            		   			notifica.setIcon( evento.getIcon() );
            		   			notifica.setSender_photo( n2.getAttributes().getNamedItem("sender_photo").getNodeValue() );
            		   			notifica.setRecipient_name( n2.getAttributes().getNamedItem("recipient_name").getNodeValue() );
            		   			notifica.setRecipient_surname( n2.getAttributes().getNamedItem("recipient_surname").getNodeValue() );
            		   			notifica.setRecipient_photo( n2.getAttributes().getNamedItem("recipient_photo").getNodeValue() );
            		   			
            		   			notifiche.add(notifica);
            		   			notifiche_globali.add(notifica);
                   		    } //for - n2
                   		} //if notifiche
            		   
            	   	} //for - n
        	       	
        	       	evento.setNotifiche(notifiche);

    	  			eventi_passati.add(evento);
    	   
			} //for
			
			int num_notifiche=0;
	    	
	    	String courentcode=gc.getEventoNotifica();

	    	String caseCodice=gc.getCommunity();
	    	if( caseCodice.equals("true") )
	    	{
	    		String codiceEvento=gc.getCodiceEvento();
	    		if(codiceEvento==null) 
	    	    	 codiceEvento="";
	    		if( !codiceEvento.equals("") && !courentcode.equals(codiceEvento) )
	    			courentcode = codiceEvento;
	    	}
	    	else
	    	{
	    		String codiceEvento=gc.getCodiceEvento();
	    		if(codiceEvento==null) 
	    	    	 codiceEvento="";
	    		if( !codiceEvento.equals("") && !courentcode.equals(codiceEvento) )
	    			courentcode = codiceEvento;
	    	}
	    	
	    	String tipo=gc.getUserId_2();
	    	if( tipo!=null && !tipo.equals("") )
	    		courentcode = courentcode+tipo;

	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contesto);
	    	SharedPreferences.Editor preferencesEditor = preferences.edit();
	    	
	    	num_notifiche = notifiche_globali.size();
	    	
	    	int val1=0;
	    	int sottrazione=0;
	    	val1=preferences.getInt("notnumber"+courentcode, 0);
	    	
	    	sottrazione = num_notifiche-val1;
	    	
	    	if( val1==0 )
	    	{
	    		preferencesEditor.putInt("notnumber"+courentcode, num_notifiche);
	    		preferencesEditor.putString("notBadge"+courentcode, "0");
	    	}
	    	else
	    	{
	    		int val=Integer.parseInt(preferences.getString("notBadge"+courentcode,""));
	    		
	    		val=val+sottrazione;
	    		
	    		if( val>0 )
	    		{
	    			String valore=String.valueOf(val);
		    		preferencesEditor.putString("notBadge"+courentcode, valore);
	    			preferencesEditor.putInt("notnumber"+courentcode, num_notifiche);
	    		}
	    		else if( val<0 )
	    		{
	    			preferencesEditor.putInt("notnumber"+courentcode, num_notifiche);
	    			preferencesEditor.putString("notBadge"+courentcode, "0");
	    		}
	    	}
	    	
	    	preferencesEditor.commit();
		} //if doc
   
}

   public List<Evento> carica( String url,  boolean rete, Context context ) throws ParserConfigurationException, IOException, SAXException     
   {
		List<Evento> eventi_passati = new ArrayList<Evento>();

		notificheUrl=url;
		contesto=context;
		rete_onLine=rete;

    	GlobalClass gc = (GlobalClass)contesto;

		 
    	Document doc = getDocument(rete_onLine, contesto, chiave);

    	if(doc!=null)
    	{
    		
    	   	NodeList nl = doc.getElementsByTagName("evento");
    	  
    	   	
    	   	
    	   	for(int i = 0 ; i < nl.getLength();i++) 
    		{
  
    		   
    	   	   Node e = nl.item(i);
    	   
    	   	   Evento evento = new Evento(e.getAttributes().getNamedItem("title").getNodeValue(), e.getAttributes().getNamedItem("date").getNodeValue(), 
    	                           e.getAttributes().getNamedItem("location").getNodeValue(), e.getAttributes().getNamedItem("icon").getNodeValue(), e.getAttributes().getNamedItem("code").getNodeValue());
    	   
    	   	   evento.setDescription(e.getAttributes().getNamedItem("description").getNodeValue());
    	  	   evento.setTitle(e.getAttributes().getNamedItem("title").getNodeValue());
    	  	   evento.setCode(e.getAttributes().getNamedItem("code").getNodeValue());
    	  	   
    	  	   
    	  	   List<Notifica> notifiche = new ArrayList<Notifica>();
    	  	   
    	  	    for( int b=0;b<e.getChildNodes().getLength();b++)
    		   	{
    		   		Node n = e.getChildNodes().item(b);
    		   		
    		   		if( (n!=null) && (n.getNodeName()!=null) && n.getNodeName().equals("notifiche") )
    		   		{
    		   			for( int q=0;q<n.getChildNodes().getLength();q++)
    		   		{
    		   			Node n2 = n.getChildNodes().item(q);
    		   		  
    		   			Notifica notifica=new Notifica();    		   			
    		   			
    		   			notifica.setInfo( n2.getAttributes().getNamedItem("info").getNodeValue() );
    		   			notifica.setData( n2.getAttributes().getNamedItem("data").getNodeValue() );
    		   			
    		   			notifica.setTitevento(evento.getTitle() );
    		   			
    		   			notifica.setEvent_Id( n2.getAttributes().getNamedItem("event_id").getNodeValue() );
    		   			notifica.setTitle( n2.getAttributes().getNamedItem("title").getNodeValue() );
    		   			notifica.setInfo( n2.getAttributes().getNamedItem("info").getNodeValue() );
    		   			notifica.setRecipients( n2.getAttributes().getNamedItem("recipients").getNodeValue() );
    		   			notifica.setRecipient( n2.getAttributes().getNamedItem("recipient").getNodeValue() );
    		   			notifica.setSender( n2.getAttributes().getNamedItem("sender").getNodeValue() );
    		   			notifica.setType( n2.getAttributes().getNamedItem("type").getNodeValue() );
    		   			notifica.setTarget( n2.getAttributes().getNamedItem("target").getNodeValue() );
    		   			notifica.setSender_name( n2.getAttributes().getNamedItem("sender_name").getNodeValue() );
    		   			notifica.setSender_surname( n2.getAttributes().getNamedItem("sender_surname").getNodeValue() );
    		   			notifica.setIcon( evento.getIcon() );
    		   			notifica.setSender_photo( n2.getAttributes().getNamedItem("sender_photo").getNodeValue() );
    		   			notifica.setRecipient_name( n2.getAttributes().getNamedItem("recipient_name").getNodeValue() );
    		   			notifica.setRecipient_surname( n2.getAttributes().getNamedItem("recipient_surname").getNodeValue() );
    		   			notifica.setRecipient_photo( n2.getAttributes().getNamedItem("recipient_photo").getNodeValue() );
    		   			
    		   			notifiche.add(notifica);
    		   		
    		   		}
    		   		}
    		   		
    		   	} 
   	  		    
    	   	    evento.setNotifiche(notifiche);
    	   	    

    	  			eventi_passati.add(evento);
    	   
    		}
    	   
    
     		
    		String cod_evento=gc.getCodNumEvento();
    		File file = new File(contesto.getFilesDir(), chiave+cod_evento );
    		FileOutputStream fileout = new FileOutputStream(file);
    	    ObjectOutputStream oos = new ObjectOutputStream(fileout);
    	    oos.writeObject(eventi_passati);
    	    oos.close();
     	    
    	}
    	else
    	{
    		
    		String cod_evento=gc.getCodNumEvento();
    		File file = new File(contesto.getFilesDir(), chiave+cod_evento );
    		
    		FileInputStream fis=null;
            ObjectInputStream is = null; 
          
    		
            try {
            	
				fis = new FileInputStream(file);
				
			} catch (FileNotFoundException e2) 
			{
				e2.printStackTrace();
			}
            
          try {
        	  
        	  // no cached copy: the empty list is returned
        	  if( fis!=null )
        		  is = new ObjectInputStream(fis); 
        	  
          } catch (StreamCorruptedException e3) {
			
			e3.printStackTrace();
			
          } catch (IOException e3) {

			e3.printStackTrace();
		}		 
          
          try 
          {
        	  
        	if( is!=null )
				eventi_passati = (List<Evento>)is.readObject();
	
          } 
          catch (OptionalDataException e1) 
          {
			e1.printStackTrace();
           } 
          catch (IOException e1) 
          {
			e1.printStackTrace();
          } 
          catch (ClassNotFoundException e) 
          {
			e.printStackTrace();
          }
    		
    	} 
    	
     
		   return eventi_passati;
    	
   }
   
   public Document getDocument(boolean rete_online, Context context, String chiave) throws ParserConfigurationException, IOException, SAXException {
       
       Document doc=null;

       
       if(rete_online)
         {
    	       URL url = new URL(notificheUrl);

       	
    	       URLConnection con = url.openConnection(); 
    	       con.setConnectTimeout(51000);
    	       
    	       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
               DocumentBuilder db = dbf.newDocumentBuilder();

               doc = db.parse(con.getInputStream());  
              
            	  
           }
           else
           {
        	
        	  return doc; 
           }
           
           
    return doc;
 }
   
   public class InterruptThread implements Runnable {

       Thread parent;

       URLConnection con;



       public InterruptThread( Thread parent, URLConnection con ) {

          this.parent = parent;

          this.con = con;

       }

       

       public void run() 
       {

          try { Thread.sleep(3000); } catch(InterruptedException ie) {}

          System.out.println("Timer thread forcing parent to quit connection");

          ((HttpURLConnection)con).disconnect();

          System.out.println("Timer thread closed connection held by parent, exiting");

       }

    }

}
