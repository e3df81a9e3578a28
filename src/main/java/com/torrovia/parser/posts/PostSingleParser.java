package com.torrovia.parser.posts;

import android.content.Context;

import com.torrovia.main.benetti.GlobalClass;

import info.parser.espositori.Espositore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PostSingleParser 
{	
  private static final String TAG = null;

   String postUrl="";
   String mail;
   
   boolean rete_onLine=false;
   String chiave = "Posts";
   
   Context contesto=null;

   List<Espositore> espositorigen= new ArrayList<Espositore>(); 
   
   public Post caricaOrdinata( String url,  boolean rete, Context context, String mail ) throws ParserConfigurationException, IOException, SAXException     
   {
		this.postUrl=url;
		this.rete_onLine=rete;
		this.contesto=context;
		this.mail=mail;
  
		Post post=null;

		List<Post> posts=new ArrayList<Post>();
		
        post=carica(postUrl, rete_onLine, contesto);
		  
       return post;
    
   }
   
   public Post carica( String url,  boolean rete, Context context ) throws ParserConfigurationException, IOException, SAXException     
   {
		Post post=null;
		
		   GlobalClass gc = (GlobalClass)context;
		   
		   gc.setRelatori(null);
		   
           Document doc = getDocument(rete, context, chiave);
           
           if(doc!=null)
           {

          	 NodeList nl = doc.getElementsByTagName("post");
          	  
          	 if(nl.getLength()>0)
          	 {
          		if( nl.getLength()>0 ) 
        		{ 			
        			
        			Node e = nl.item(0);

        			
        			post=new Post();
        			
        			post.setId( e.getAttributes().getNamedItem("id").getNodeValue() );
        			post.setType( e.getAttributes().getNamedItem("type").getNodeValue() );
        			post.setAuthor_city( e.getAttributes().getNamedItem("author_city").getNodeValue() );
        			post.setAuthor_company( e.getAttributes().getNamedItem("author_company").getNodeValue() );
        			post.setAuthor_company_role( e.getAttributes().getNamedItem("author_company_role").getNodeValue() );
        			post.setAuthor_country( e.getAttributes().getNamedItem("author_country").getNodeValue() );
        			post.setAuthor_name( e.getAttributes().getNamedItem("author_name").getNodeValue() );
        			post.setAuthor_surname( e.getAttributes().getNamedItem("author_surname").getNodeValue() );
        			post.setSize( e.getAttributes().getNamedItem("size").getNodeValue() );
        			post.setDeleted( e.getAttributes().getNamedItem("deleted").getNodeValue() );
        			post.setEvent_id( e.getAttributes().getNamedItem("event_id").getNodeValue() );
        			post.setFilename( e.getAttributes().getNamedItem("filename").getNodeValue() );
        			post.setPath( e.getAttributes().getNamedItem("path").getNodeValue() );
        			post.setPortrait( e.getAttributes().getNamedItem("portrait").getNodeValue() );
        			post.setPublished( e.getAttributes().getNamedItem("published").getNodeValue() );
        			
        			
        	 	   for( int w=0;w<e.getChildNodes().getLength();w++)
         		    {
        	   		
        	 				Node z = e.getChildNodes().item(w);
         		
        	      			if( (z!=null) && (z.getNodeName()!=null) && z.getNodeName().equals("caption") )
        	      			{
        	      			    CharacterData carattere = (CharacterData)z.getChildNodes().item(0);
        	      				
         				    if( carattere!=null )
        				    	post.setCaption(carattere.getData());
         				    else
         				    	post.setCaption("");
        	      			}
        	      		
         		    }
        	 	   
        	 	 
        				
        		}
          			
          	 } //tag posts
           
     
      } 
           
			return post;
    
   }
   
   public Document getDocument(boolean rete_online, Context context, String chiave) throws ParserConfigurationException, IOException, SAXException 
   {
       
       Document doc=null;

       
       if(rete_online)
       {
    	   	URL url = new URL(postUrl);
    	   
    	   	try
    	   	{
    	   		URLConnection con = url.openConnection();
    	   		con.setConnectTimeout(5000);
    	   		con.setReadTimeout(5000);
    	   		
    	   		new Thread(new InterruptThread(Thread.currentThread(), con)).start();
    	   		
    	   		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	   		DocumentBuilder db = dbf.newDocumentBuilder();
                
    	   		doc = db.parse(con.getInputStream());  
    	   		
    	   		return doc;
    	   	} 
    	   	catch( IOException e )
    	   	{
    	   		return null;
    	   	}
       }
       else
           return null;
         
   }
    
   public class InterruptThread implements Runnable 
   {


       Thread parent;

       URLConnection con;



       public InterruptThread( Thread parent, URLConnection con ) {

          this.parent = parent;

          this.con = con;

       }

       

       public void run() 
       {

          try { Thread.sleep(5000); } catch(InterruptedException ie) {}

          System.out.println("Timer thread forcing parent to quit connection");

          ((HttpURLConnection)con).disconnect();

          System.out.println("Timer thread closed connection held by parent, exiting");

       }

    }

}
