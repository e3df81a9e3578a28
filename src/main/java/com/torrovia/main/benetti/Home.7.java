package com.torrovia.main.benetti;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AdapterView;
import com.torrovia.parser.attendees.Attendee;
import com.torrovia.parser.mappe.Place;
import com.torrovia.parser.speaker.Relatore;
import info.parser.espositori.Espositore;
import info.parser.programmi.RelazioneProgramma;
import info.parser.programmi.SessioneSala;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class Home extends ListFragment implements AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener{

	static Context context;
	private ProgressDialog dialog;
	public Intent cnlIntent = null;
	
	List<CellaTabella> listaFiltrata = new ArrayList<CellaTabella>(); 
	

	//***************************************** FUNZIONE CREA CERCA **************************************************
    
     class CreaCerca extends AsyncTask{
    	    	
    	 @Override
    	    protected Object doInBackground(Object... params) {
    		//***********************************************************************
    		//Crea ListaCerca
    		//***********************************************************************
    		 GlobalClass app = (GlobalClass) getActivity().getApplicationContext();
    		 
    		 Log.e("LOGGA", "Home CreaCerca");

    		 String codicEvento = app.getCodNumEvento();

				listaFiltrata = app.getListaCerca();
				
				List<CellaTabella> listaDati = new ArrayList<CellaTabella>();
				
				//Carica Lista Cerca
				if (listaFiltrata.size()<1) {
					File filec = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
					FileInputStream fIn = null;
					
					try {
						fIn = new FileInputStream(filec);
					} catch (FileNotFoundException e) {
						fIn = null;
					}
					if(fIn!=null)
					{
					ObjectInputStream oin1 = null;
					try {
						oin1 = new ObjectInputStream(fIn);
					} catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						listaFiltrata = (List<CellaTabella>) oin1.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// lista cerca illeggibile: la ricrea
						List<Attendee> listaAttendees = new ArrayList<Attendee>();
						List<Entity> listaEntity = new ArrayList<Entity>();
						List<Espositore> listaEspositori = new ArrayList<Espositore>();
						List<RelazioneProgramma> listaRProgrammi = new ArrayList<RelazioneProgramma>();
						List<Relatore> listadati = new ArrayList<Relatore>();

						File filesr = new File(Home.context.getFilesDir(), "listacercar"+codicEvento);
						FileInputStream fIour = null;
						try {
							fIour = new FileInputStream(filesr);
						} catch (FileNotFoundException e2) {
							fIour = null;
						}
						if(fIour!=null)
						{
						ObjectInputStream oawi = null;
						try {
							oawi = new ObjectInputStream(fIour);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
							oawi = null;
						} catch (IOException e1) {
							e1.printStackTrace();
							oawi = null;
						}
						try {
							listadati = (List<Relatore>) oawi.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						}

						File filerp = new File(Home.context.getFilesDir(), "listacercap"+codicEvento);
						FileInputStream fInrp =null;
						try {
							fInrp = new FileInputStream(filerp);
						} catch (FileNotFoundException e2) {
							fInrp = null;
						}
						if(fInrp!=null)
						{
						ObjectInputStream oawip = null;
						try {
							oawip = new ObjectInputStream(fInrp);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
							oawip = null;
						} catch (IOException e1) {
							e1.printStackTrace();
							oawip = null;
						}
						try {
							listaRProgrammi = (List<RelazioneProgramma>) oawip.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}
						}

						File filealtl = new File(Home.context.getFilesDir(), "listacercal"+codicEvento);
						FileInputStream fInaltl = null;
						try {
							fInaltl = new FileInputStream(filealtl);
						} catch (FileNotFoundException e1) {	
							fInaltl=null;
						}
						if(fInaltl!=null)
						{
							ObjectInputStream oiarl = null;
							try {
								oiarl = new ObjectInputStream(fInaltl);
							} catch (StreamCorruptedException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							try {
								listaEntity = (List<Entity>) oiarl.readObject();
							} catch (OptionalDataException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (ClassNotFoundException e1) {
								e1.printStackTrace();
							}
						}

						File filealte = new File(Home.context.getFilesDir(), "listacercae"+codicEvento);
						FileInputStream fInalte = null;
						try {
							fInalte = new FileInputStream(filealte);
						} catch (FileNotFoundException e1) {	
							fInalte = null;
						}
						if(fInalte!=null)
						{
						ObjectInputStream oiar = null;
						try {
							oiar = new ObjectInputStream(fInalte);
						} catch (StreamCorruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						try {
							listaEspositori = (List<Espositore>) oiar.readObject();
						} catch (OptionalDataException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (ClassNotFoundException e1) {
							e1.printStackTrace();
						}	
						}

						File fileg = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
						FileOutputStream fInaw = null;
						try {
							fInaw = new FileOutputStream(fileg);
						} catch (FileNotFoundException e2) {
							e2.printStackTrace();
						}
						ObjectOutputStream oawk = null;
						try {
							oawk = new ObjectOutputStream(fInaw);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							oawk.writeObject(listaDati);
						} catch (IOException e1) {
							Log.i("MyActivity", listaDati.toString());
						}
						try {
							oawk.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						((GlobalClass)context).setListaCerca(listaDati);
						listaFiltrata = app.getListaCerca();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					}
				}

				if(listaFiltrata.size()<1)
				{
					List<Attendee> listaAttendees = new ArrayList<Attendee>();
					List<Entity> listaEntity = new ArrayList<Entity>();
					List<Espositore> listaEspositori = new ArrayList<Espositore>();
					List<RelazioneProgramma> listaRProgrammi = new ArrayList<RelazioneProgramma>();
					List<Relatore> listadati = new ArrayList<Relatore>();
					
				File filesr = new File(Home.context.getFilesDir(), "listacercar"+codicEvento);
				FileInputStream fIour = null;
				try {
					fIour = new FileInputStream(filesr);
				} catch (FileNotFoundException e2) {
					fIour = null;		
				}
				if(fIour!=null)
				{
				ObjectInputStream oawi = null;
				try {
					oawi = new ObjectInputStream(fIour);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					oawi = null;
				} catch (IOException e) {
						e.printStackTrace();
						oawi = null;
					}
				try {
					listadati = (List<Relatore>) oawi.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				
				File filerp = new File(Home.context.getFilesDir(), "listacercap"+codicEvento);
				FileInputStream fInrp =null;
				try {
					fInrp = new FileInputStream(filerp);
				} catch (FileNotFoundException e2) {
					fInrp = null;
				}
				if(fInrp!=null)
				{
				ObjectInputStream oawip = null;
				try {
					oawip = new ObjectInputStream(fInrp);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					oawip = null;
				} catch (IOException e) {
						e.printStackTrace();
						oawip = null;
					}
				try {
					listaRProgrammi = (List<RelazioneProgramma>) oawip.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				
				File filealt = new File(getActivity().getApplicationContext().getFilesDir(), "listacercaa"+codicEvento);
				FileInputStream fInalt = null;
				try {
					fInalt = new FileInputStream(filealt);	
				} catch (FileNotFoundException e) {
					fInalt = null;
				}
				if(fInalt!=null)
				{
				ObjectInputStream oia = null;
				try {
					oia = new ObjectInputStream(fInalt);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					listaAttendees = (List<Attendee>) oia.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				}
				File filealtl = new File(Home.context.getFilesDir(), "listacercal"+codicEvento);
				FileInputStream fInaltl = null;
				try {
					fInaltl = new FileInputStream(filealtl);
				} catch (FileNotFoundException e) {	
					fInaltl=null;
				}
				if(fInaltl!=null)
				{
					ObjectInputStream oiarl = null;
					try {
						oiarl = new ObjectInputStream(fInaltl);
					} catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						listaEntity = (List<Entity>) oiarl.readObject();
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				File filealte = new File(Home.context.getFilesDir(), "listacercae"+codicEvento);
				FileInputStream fInalte = null;
				try {
					fInalte = new FileInputStream(filealte);
				} catch (FileNotFoundException e) {	
					fInalte = null;
				}
				if(fInalte!=null)
				{
				ObjectInputStream oiar = null;
				try {
					oiar = new ObjectInputStream(fInalte);
				} catch (StreamCorruptedException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					listaEspositori = (List<Espositore>) oiar.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}	
				}
				File fileg = new File(Home.context.getFilesDir(), "listacercagen"+codicEvento);
				FileOutputStream fInaw = null;
				try {
					fInaw = new FileOutputStream(fileg);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
				}
				ObjectOutputStream oawk = null;
				try {
					oawk = new ObjectOutputStream(fInaw);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					oawk.writeObject(listaDati);
				} catch (IOException e1) {
					Log.i("MyActivity", listaDati.toString());
				}
				try {
					oawk.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
					((GlobalClass)context).setListaCerca(listaDati);
					
					
					listaFiltrata = app.getListaCerca();
				}

				//Toglie lantente Home
				for (int af=0;af<listaFiltrata.size();af++ )
				{

					CellaTabella rcella = listaFiltrata.get(af);
					if(rcella.getTipoCella().equals("i"))
						{
							RelazioneProgramma tmp = rcella.getRelazioneProgramma();

							if(tmp.getType().equals("m"))
								listaFiltrata.remove(af);
						}
						
				}
				for (int af=0;af<listaFiltrata.size();af++ )
				{

					CellaTabella rcella = listaFiltrata.get(af);
					if(rcella.getTipoCella().equals("i"))
						{
							RelazioneProgramma tmp = rcella.getRelazioneProgramma();

							if(tmp.getType().equals("m"))
								listaFiltrata.remove(af);
						}
						
				}

				((GlobalClass)context).setListaCerca(listaFiltrata);
    		 
    		return true;
    	 }
    	                       
    	 @Override
    	    protected void onPostExecute(Object result) {
    		 dialog.dismiss();
    		 GlobalClass app = (GlobalClass) getActivity().getApplicationContext();
    		 for(int g=0;g<listaFiltrata.size();g++)
    		 {
    			
    			 CellaTabella rc = listaFiltrata.get(g);
     		 	 String ttc = rc.getCerca();
     		 			
		 if(app.getTypeS().equals("staff"))
			{	
				 String codiseve = app.getTargetS();
			 
				if(codiseve.equals("STAFF_CODE_PLACEHOLDER"))
				{
				 app.setPswUser("STAFF_CODE_PLACEHOLDER");
						
						 app.setScheme("");
						 app.setTypeS("");
						 app.setTargetS("");
				 logData loga = new logData();
				 loga.setLoggato("1");
				 loga.setUser("");
				 loga.setPsw(app.getPswUser());
				 loga.setCodEvento(app.getCodNumEvento());
				 
				 try {
					 	writeToFile(loga);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Context ctx=getActivity().getBaseContext();  
				    cnlIntent = new Intent(ctx,PrimaClasse.class);
				    startActivityForResult(cnlIntent,0); 
				 
				 }
			
			}
			
			else{
			if(ttc.toLowerCase().contains(app.getTargetS())){
       	 String ct = app.getTypeS();
       	
       	 Context ctx;
       	 
    	 if(ct.equals("r"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Relatore r = rc.getRelatore();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaRelatore.class);
    	     c.setRelatore(r);
    	     cnlIntent.putExtra("relatore", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("p"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Place m = rc.getLuogo();
    		 
    		 
    		 ctx=getActivity().getBaseContext();
    		 if(m.getTypemap().equals("f"))
    		 {
    	     cnlIntent = new Intent(ctx,DetailMappaImage .class);
    	     cnlIntent.putExtra("mappa", m);
    	     startActivityForResult(cnlIntent,0);
    		 }
    		 else
    		 {
    	     cnlIntent = new Intent(ctx,DetailMappaGeo .class);
    	     cnlIntent.putExtra("mappa", m);
    	     startActivityForResult(cnlIntent,0);	 
    		 }
    	 }
    	 if(ct.equals("e"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 Espositore r = rc.getEspositore();
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null);
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaEspositore.class);
    	     c.setEspositore(r);
    	     cnlIntent.putExtra("espositore", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("a"))
    	 {
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 Attendee a = rc.getAttendee();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaAttendee.class);
    	     c.setAttendee(a);
    	     cnlIntent.putExtra("attendee", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("s"))
    	 {
    
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 SessioneSala s = rc.getSessioneSala();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaSessione.class);
    	     c.setSessioneSala(s);
    	     cnlIntent.putExtra("sessione", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
    	 if(ct.equals("i"))
    	 {
    
    		 app.setScheme("");
    		 app.setTypeS("");
    		 app.setTargetS("");
    		 
    		 
    		 CellaTabella c = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
    		 RelazioneProgramma ri = rc.getRelazioneProgramma();
    		 ctx=getActivity().getBaseContext();
    	     cnlIntent = new Intent(ctx,SchedaRelazione.class);
    	     c.setRelazioneProgramma(ri);
    	     cnlIntent.putExtra("relazione", c);
    	     startActivityForResult(cnlIntent,0);
    	 }
			}
			}
    		 }
    	 }
    }
}
