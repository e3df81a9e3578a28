package com.torrovia.main.benetti;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.AdapterView;

import com.torrovia.parser.News.News;
import com.torrovia.parser.News.NewsParser;

import info.parser.config.Configurazione;
import info.parser.login.Evento;
import info.parser.login.Login;
import java.io.IOException;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

//Fragment principale della Home dei Team------------------------------------------------------------------------------------------------------------
//Fragment principale della Home dei Team------------------------------------------------------------------------------------------------------------
public class Home extends ListFragment implements AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener {

    int totBT, typeD;

    String cover;

    //var position
    public int TYPE_LOGO = -1;
    public int TYPE_SPAZIO1 = -1;
    public int TYPE_TITOLO = -1;
    public int TYPE_TIPOEVENTO = -1;
    public int TYPE_LUOGOEVENTO = -1;
    public int TYPE_DATAEVENTO = -1;
    public int TYPE_INFOEVENTO = -1;
    public int TYPE_SPAZIO2 = -1;
    public int TYPE_SITE = -1;
    public int TYPE_MAIL = -1;
    public int TYPE_TW = -1;
    public int TYPE_FW = -1;
    public int TYPE_BOTTONE2 = -1;
    public int TYPE_BOTTONE3 = -1;
    public int TYPE_PINTERST = -1;
    public int TYPE_INSTAGRAM = -1;
    public int TYPE_SPAZIO3 = -1;
    public int TYPE_CHIUSURA = -1;
    public int TYPE_GOGOLOGO = -1;
    public int TYPE_MAX_COUNT = -1;


    boolean onLine=false;
    boolean news=false;
    GlobalClass configurazione = null;
    Configurazione varglobal=null;

    List<News> listaNews = new ArrayList<>();
    List<News> listaNewsOk = new ArrayList<>();

    News coverNews = null;

    //logData
    logData logChat = new logData();
    
    String [] arraymenu=new String[0];
    String [] arraymenuD=new String[0];

    List<CellaTabella> listaCelle = new ArrayList<>();
    
    /**
     * Builds the home list cells from the saved login, the news feed and the event configuration.
     * It also rewrites varglobal's D button codes and total, which persist into later calls. It
     * appends to listaNews and listaCelle without clearing them first, so each call adds to what
     * is already there.
     */
    private String creaListaCelle(){

        try
        {
            // If reading fails, logChat keeps its earlier value, which is a fresh logData on first
            // use. The URL at 93 and the login checks below then use that object.
            logChat=readFromFile();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        configurazione = ((GlobalClass)(getActivity().getApplicationContext()));
        varglobal=configurazione.getConfigurazione();

        final GlobalClass globalVariable = ((GlobalClass) getActivity().getApplicationContext());

        NewsParser newsParser = new NewsParser();
        listaNewsOk = new ArrayList<>();

        String indirizzo = "https://manage.eventsite.example/xml/news.xml?event_id="+globalVariable.getCodNumEvento()+"&lang="+globalVariable.getLanguage()+"&a="+logChat.getUser();

        try {
            // If parsing fails, listaNewsOk stays as the empty list from 91, so the home page
            // builds with no news instead of aborting.
            listaNewsOk = newsParser.carica(indirizzo, onLine, (getActivity().getApplicationContext()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        cover="false";

        // For an Association, the cover is a parsed news item titled "cover", and only items whose
        // hide is "0" are listed. If several items are titled "cover", the last one wins. For
        // other types, a synthetic cover item built from the home header is placed in the news
        // list.
        if (varglobal.getType().equals("Association")) {
            for(int i = 0; i < listaNewsOk.size(); i++) {
                News news = listaNewsOk.get(i);
                if (news.getHide().equals("0")) listaNews.add(news);
                if (news.getTitle().equals("cover")) {
                    cover="true";
                    coverNews=news;
                }
            }
        } else{
            if(!varglobal.getHeaderHome().equals("")){
                cover="true";
                News news = new News();
                news.setTitle("cover");
                news.setCategory_name("cover");
                news.setImage(varglobal.getHeaderHome());
                coverNews=news;
                listaNews.add(news);
            }
        }

        String menuButton = varglobal.getCodiciBtn();
        String menuButtonD = varglobal.getCodiciBtnD();

        // Scan-app mode forces the logged-in state before the check at 144. This lets a device
        // with no stored user reach the reserved-area logic.
        if(globalVariable.getScanApp().equals("true")){
            logChat.setLoggato("1");
            logChat.setPsw("SCAN_APP_PASSWORD");
        }

        //carico il Login dei partecipanti
        Login parser = new Login();

        Login loginEsterno = readLoginEvento();

        List<Evento> eventi = loginEsterno.getEventi();

        //Se sono registrato devo scrivere nella pagina un bottone Reserved Area
        if(logChat.getLoggato().equals("1")) {
            // Credentials are copied into the global state only when the stored login has an event
            // list. A logged-in user whose login data has no events gets none of the menu changes.
            if(eventi!=null){
                globalVariable.setUserId(logChat.getUser());
                globalVariable.setPswUser(logChat.getPsw());
                globalVariable.setWebToken(logChat.getWebtoken());

                boolean reg = false;
                for (int i=0; i<eventi.size(); i++) {
                    // A user counts as registered only for an event whose code matches the current
                    // event and whose attendee id is not empty. Any Game event counts as
                    // registered regardless.
                    if (eventi.get(i).getCode().equals(globalVariable.getCodNumEvento()) && !eventi.get(i).getAttendeeId().equals("")) reg=true;
                }

                if(globalVariable.getTypeEvento().equals("Game")) reg=true;

                if(reg){
                    // The wrap is skipped when "15-" is already in the D codes, so calling this
                    // method again does not prefix 15 twice. Only the local copy gets "-99"; the
                    // value stored in varglobal keeps "15-…-19".
                    if(menuButtonD.indexOf("15-")==-1){
                        // Both varglobal and the local copy are updated. varglobal keeps the
                        // change for later calls, and the local copy feeds this call's split at
                        // 254. If codes were "3-7", both become "15-3-7-19".
                        varglobal.setCodiciBtnD("15-" + varglobal.getCodiciBtnD() + "-19");
                        menuButtonD="15-" + menuButtonD + "-19";
                        // The scan-app marker set at 133 is checked here, so "-99" is appended
                        // only on the same pass that first wraps the codes with 15 and 19. Line
                        // 258 later strips "99" from the list again.
                        if(logChat.getPsw().equals("SCAN_APP_PASSWORD")) menuButtonD = menuButtonD +"-99";
                    }
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Group names are stored per event under "AttendeeLogGoups" plus the event code,
                // as a comma-separated list. They must match "Staff", "Business Card Collector" or
                // "Sponsor" exactly, with no spaces trimmed.
                String myAttendeeLogGoup = prefs.getString("AttendeeLogGoups"+globalVariable.getCodNumEvento(), "");
                // getString with a default of "" does not return null for a missing key, so in
                // practice this block always runs. totBT and the "15" check below run even when no
                // group is stored.
                if(myAttendeeLogGoup!=null) {
                    String Collector = "";
                    String Sponsor = "";
                    String Staff = "";

                    if (!myAttendeeLogGoup.equals("")) {
                        //se myAttendeeLog non è null lo devo proprio splittare e comparare
                        String[] arraymyAttendeeLogGoup = myAttendeeLogGoup.split(",", -1);
                        for (String lg : arraymyAttendeeLogGoup) {
                            if (lg.equals("Staff")) Staff = "1";
                            if (lg.equals("Business Card Collector")) Collector = "1";
                            if (lg.equals("Sponsor")) Sponsor = "1";
                        }
                    }

                    // This local totBT shadows the field. Every reassignment of totBT in this
                    // block is lost, and the field is set only from the array length at 262.
                    // parseInt throws NumberFormatException if the stored total is not a number.
                    int totBT = Integer.parseInt(varglobal.getTotBtnD());

                    //devo modificare il menuButtonD
                    if (menuButtonD.indexOf("15") == -1) {
                        Log.e("LOGGA", "Crea 3");
                        // The range runs from the first '1' character to the first '-'. With
                        // "12-3-5" this takes "12". replace() then swaps every occurrence of that
                        // text, not only the first code, and the button total at 194 goes up by
                        // one.
                        int deletestart = varglobal.getCodiciBtnD().indexOf("1");
                        int deleteend = varglobal.getCodiciBtnD().indexOf("-");
                        // substring throws if there is no '-' (deleteend is -1) or if the '1'
                        // comes after the first '-'. Single codes or codes without a 1 in the
                        // first slot cannot go through this path.
                        String bottone = varglobal.getCodiciBtnD().substring(deletestart, deleteend);
                        varglobal.setCodiciBtnD(varglobal.getCodiciBtnD().replace(bottone, "15"));
                        menuButtonD = varglobal.getCodiciBtnD();
                        int count = Integer.parseInt(varglobal.getTotBtnD());
                        count++;
                        String valoreString = Integer.toString(count);
                        varglobal.setTotBtnD(valoreString);
                        totBT = Integer.parseInt(varglobal.getTotBtnD());
                    }

                    if (Collector.equals("1")) {
                        // The presence check uses indexOf on the whole string, so a longer code
                        // containing "34" also blocks the insert. Each insert raises the stored
                        // button total by one, keeping it in step with the number of codes.
                        if (menuButtonD.indexOf("34") == -1) {
                            // Splitting on "-" and inserting at index 1 puts the group button
                            // second, right after the first code. The Staff block runs last, so
                            // its 28 ends up ahead of the 29 and 34 inserted before it. With
                            // "15-3-19" and all three groups, the result is "15-28-29-34-3-19".
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "34");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                    if (Sponsor.equals("1")) {
                        if (menuButtonD.indexOf("29") == -1) {
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "29");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                    if (Staff.equals("1")) {
                        if (menuButtonD.indexOf("28") == -1) {
                            ArrayList<String> strList = new ArrayList<String>(Arrays.asList(varglobal.getCodiciBtnD().split("-")));
                            strList.add(1, "28");
                            String buttonMenu = String.join("-", strList);
                            varglobal.setCodiciBtnD(buttonMenu);
                            menuButtonD = varglobal.getCodiciBtnD();
                            int count = Integer.parseInt(varglobal.getTotBtnD());
                            count++;
                            String valoreString = Integer.toString(count);
                            varglobal.setTotBtnD(valoreString);
                            totBT = Integer.parseInt(varglobal.getTotBtnD());
                        }
                    }
                }

            }
        }else{  //se NON loggato devo togliere dalla lista il bottone RA
            // When logged out, everything up to and including the first "15-" is dropped. A
            // following "28-" is dropped the same way, together with anything before it. With
            // "15-28-3-19" the result is "3-19". A 15 that is only the last code, with no dash
            // after it, is kept.
            int indice1 = menuButtonD.indexOf("15-");
            if(indice1!=-1) {
                menuButtonD = menuButtonD.substring(indice1+3);
                int indice2 = menuButtonD.indexOf("28-");
                if(indice2!=-1) menuButtonD = menuButtonD.substring(indice2+3);
            }

        }

        arraymenu = SplitUsingTokenizer(menuButton,"-");
        arraymenuD = SplitUsingTokenizer(menuButtonD,"-");

        // Arrays.asList is fixed-size, so the values are copied into an ArrayList before removing.
        // remove(Object) drops only the first match of each of 0, 99, 12 and 14, so a repeated
        // code survives once per extra copy.
        List<String> arraymenuDList = new ArrayList<String>(Arrays.asList(arraymenuD));
        arraymenuDList.remove("0");
        arraymenuDList.remove("99");
        arraymenuDList.remove("12");
        arraymenuDList.remove("14");
        arraymenuD = arraymenuDList.toArray(new String[0]);
        // totBT and the length checks below both count the D buttons after filtering. This is why
        // the 99 appended at 161 never affects the layout size.
        totBT = arraymenuD.length;

        // The first cell is created before the branch, but it is added only if the event logo URL
        // is not empty. Every later cell is a new CellaTabella, so no row is shared between list
        // entries.
        CellaTabella riga = new CellaTabella(0,null,null,null,null,null,null,null,null,null,null);

        // With the dashboard turned off, positions are counted up from -1, so each TYPE_* field
        // holds the list index of its cell. Optional cells that are skipped leave their field at
        // -1, and the adapter must treat -1 as absent.
        if(globalVariable.getDashboard().equals("no")) {

            int countPos = -1;

            //Logo Evento -------------------------------------------------------------------------------
            if (!configurazione.getUrlLogoEvento().equals("")) {
                countPos += 1;
                TYPE_LOGO = countPos;
                riga.setTipoCella("immagine");
                riga.setStringUrl(configurazione.getUrlLogoEvento());
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Immagine Logo Evento

            countPos += 1;
            TYPE_SPAZIO1 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio1");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Header partecipanti al "..."
            countPos += 1;
            TYPE_TITOLO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("header");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Titolo Evento
            countPos += 1;
            TYPE_TITOLO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("titolo");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Tipo Evento
            countPos += 1;
            TYPE_TIPOEVENTO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("tipoevento");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Luogo Evento-----------------------------------------------------------------------------
            if (!configurazione.getLocation().equals("")) {
                countPos += 1;
                TYPE_LUOGOEVENTO = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("luogoevento");
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Luogo Evento se esiste

            //Data Evento------------------------------------------------------------------------------
            countPos += 1;
            TYPE_DATAEVENTO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("dataevento");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Dettaglio Evento Descrizione ------------------------------------------------------------
            if (!configurazione.getDetails().equals("")) {
                countPos += 1;
                TYPE_INFOEVENTO = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("infoevento");
                riga.setClickType("no");
                listaCelle.add(riga);
            } //Dettaglio Evento se esiste

            //Separatore------------------------------------------------------------------------------
            countPos += 1;
            TYPE_SPAZIO2 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio2");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Sito ------------------------------------------------------------------------------------
            if (!configurazione.getSite().equals("")) {
                countPos += 1;
                TYPE_SITE = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("sitoweb");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getSite());
                listaCelle.add(riga);
            }

            //Mail do------------------------------------------------------------------------------------
            if (!configurazione.getMail().equals("")) {
                countPos += 1;
                TYPE_MAIL = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("mail");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getMail());
                listaCelle.add(riga);
            }
            //Tw Post---------------------------------------------------------------------------------
            if (!configurazione.getTwitter().equals("")) {
                countPos += 1;
                TYPE_TW = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("twitter");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getTwitter());
                listaCelle.add(riga);
            }

            //Fb post -----------------------------------------------------------------------------------
            if (!configurazione.getFacebook().equals("")) {
                countPos += 1;
                TYPE_FW = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("fb");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getYoutube());
                listaCelle.add(riga);
            }

            //pinterest post -----------------------------------------------------------------------------------
            if (!configurazione.getPinterest().equals("")) {
                countPos += 1;
                TYPE_PINTERST = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("pinterest");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getPinterest());
                listaCelle.add(riga);
            }

            //instagram post -----------------------------------------------------------------------------------
            if (!configurazione.getInstagram().equals("")) {
                countPos += 1;
                TYPE_INSTAGRAM = countPos;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("instagram");
                riga.setClickType("si");
                riga.setStringUrl(configurazione.getPinterest());
                listaCelle.add(riga);
            }


            //Separatore 3 ------------------------------------------------------------------------------
            countPos += 1;
            TYPE_SPAZIO3 = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("spazio3");
            riga.setClickType("no");
            listaCelle.add(riga);

            //Chiusura ----------------------------------------------------------------------------------
            countPos += 1;
            TYPE_CHIUSURA = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("chiusura");
            riga.setClickType("no");
            listaCelle.add(riga);

            //gogologo
            countPos += 1;
            TYPE_GOGOLOGO = countPos;
            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
            riga.setTipoCella("gogologo");
            riga.setClickType("si");
            listaCelle.add(riga);



            // With the dashboard off, the gogologo cell is always the last one, so the count
            // equals the number of cells added.
            TYPE_MAX_COUNT = TYPE_GOGOLOGO+1;

        } else { //salto la prima parte dei logo

            // The final-quest flag is stored per event under "finalQuest" plus the event code, and
            // only the exact string "true" selects the final-quest cell.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            final String valore = prefs.getString("finalQuest"+configurazione.getCodNumEvento(), "");
            if(globalVariable.getTypeEvento().equals("Game")){
                if(!valore.equals("true")) {
                    if (globalVariable.getReverse().equals("false")) {
                        //news
                        if (listaNews.size() > 0) {
                            news = true;
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("news");
                            riga.setNews(listaNews.get(0));
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }else{  //Se non ho News esiste ancora una spaziatura
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("spazio_home");
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }
                    }else{
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash12A");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }else{
                    TYPE_SPAZIO3 = 0;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("finalQuest");
                    // In this branch listaNews.get(0) is called without a size check, unlike the
                    // news branches, so it assumes the news list holds at least one item.
                    riga.setNews(listaNews.get(0));
                    riga.setClickType("no");
                    listaCelle.add(riga);
                }
            }else {
                // The first dashboard cell depends on the reverse flag, but the sense is opposite
                // in the two layouts. In the multi-group layout, "false" puts news at 0 and
                // dash12A at 2. "true" puts dash12A at 0 and news or spacing at 2.
                if((globalVariable.getCodiceEvento().equals(globalVariable.getEventoNotifica()))&&(!globalVariable.getMultiGroupAssoc().equals(""))){
                    //news
                    if (globalVariable.getReverse().equals("false")) {
                        if (listaNews.size() > 0) {
                            news = true;
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("news");
                            riga.setNews(listaNews.get(0));
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }else {  //Se non ho News esiste ancora una spaziatura
                            TYPE_SPAZIO3 = 0;
                            riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                            riga.setTipoCella("spazio_home");
                            riga.setClickType("no");
                            listaCelle.add(riga);
                        }
                    }else{  //Dash 12-------------------------------------
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash12A");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }else {
                    if (listaNews.size() > 0) {
                        news = true;
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("news");
                        riga.setNews(listaNews.get(0));
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }else {  //Se non ho News esiste ancora una spaziatura
                        TYPE_SPAZIO3 = 0;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("spazio_home");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }
            }

            //Divisore 1 Codi------------------------------------------------------------------------------------------------------------------------------------------
            if((globalVariable.getCodiceEvento().equals(globalVariable.getEventoNotifica()))&&(!globalVariable.getMultiGroupAssoc().equals(""))) {
                TYPE_SPAZIO3 = 1;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("dash11A");
                riga.setClickType("no");
                listaCelle.add(riga);

                //news
                if (globalVariable.getReverse().equals("false")) {
                    TYPE_SPAZIO3 = 2;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash12A");
                    riga.setClickType("no");
                    listaCelle.add(riga);
                }else{
                    if (listaNews.size() > 0) {
                        news = true;
                        TYPE_SPAZIO3 = 2;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("news");
                        riga.setNews(listaNews.get(0));
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }else {
                        TYPE_SPAZIO3 = 2;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("spazio_home");
                        riga.setClickType("no");
                        listaCelle.add(riga);
                    }
                }

                //Divisore13 Info------------------------------------------------------------------------------------------------------------------------------------
                TYPE_SPAZIO3 = 3;
                riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                riga.setTipoCella("dash13A");
                riga.setClickType("no");
                listaCelle.add(riga);
                TYPE_MAX_COUNT = 4;
                if(globalVariable.getEventoNotifica().equals("146")){
                    //Divisore 14-------------------------------------------------------------------------------------------------------------------------------------
                    TYPE_SPAZIO3 = 4;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash14A");
                    riga.setClickType("no");
                    listaCelle.add(riga);
                    TYPE_MAX_COUNT = 5;
                }

            }else{
                //Vecchia Sequenza
                //posizione dell'ultima cella aggiunta (la cella 0 e' news/spaziatura)
                int posBt = 0;

                //Superiori SPONSOR E BOTTONSPONSOR-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                if (arraymenuD.length < 4) {     //sponsor solo con al massimo 3 bt


                    typeD = 1;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt = 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                    }

                    //Freccia 1------------------------------------------------------------------------------
                    //IL CODICE SPONSOR C'E
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    for (int i = 0; i < arraymenuD.length; i++) {
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash1");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }
                    TYPE_MAX_COUNT = posBt+1;
                }

                //Larghi e Medi
                if ((arraymenuD.length > 3) && (arraymenuD.length < 5)) {
                    typeD = 2;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor 2------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //dash2
                    posBt += 1;
                    TYPE_BOTTONE2 = posBt;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash2");
                    riga.setClickType("yes");
                    listaCelle.add(riga);

                    //dash2
                    posBt += 1;
                    TYPE_BOTTONE2 = posBt;
                    riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                    riga.setTipoCella("dash2");
                    riga.setClickType("yes");
                    listaCelle.add(riga);
                    // The count is taken before the optional bottom sponsor. With that sponsor
                    // present there is one more cell than TYPE_MAX_COUNT.
                    TYPE_MAX_COUNT = posBt+1;

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }
                }

                //Grandi da 5 a 9 dash 3
                if ((arraymenuD.length < 10) && (arraymenuD.length > 4)) {

                    typeD = 3;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    // More than 6 buttons takes three dash3 rows; 5 or 6 takes two.
                    if (arraymenuD.length > 6) {

                        //dash3
                        TYPE_BOTTONE3 = posBt + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    } else {

                        //dash3
                        TYPE_BOTTONE3 = posBt + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash3
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash3");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                        // As in the dash2 layout, TYPE_MAX_COUNT is set before the bottom sponsor
                        // row is added.
                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        TYPE_BOTTONE2 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                }

                //Maxxi
                if (arraymenuD.length > 9) {

                    typeD = 4;

                    if (globalVariable.getConfigurazione().getCountdown().equals("1")) {
                        //bottone3 countdown------------------------------------------------------------------------
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("countdown");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    //Freccia sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getTopsponsor() != null) && !(globalVariable.getConfigurazione().getTopsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        posBt += 1;
                        TYPE_BOTTONE2 = posBt;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("topsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                    // TYPE_BOTTONE3 starts one past posBt and is then raised before each row. With
                    // no countdown or top sponsor it starts at 1, and the first dash4 row is
                    // recorded as 2, although that row sits at list index 1.
                    TYPE_BOTTONE3 = posBt + 1;
                    //Lista Biggissima
                    if (arraymenuD.length > 12) {
                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    } else {

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        //dash4
                        TYPE_BOTTONE3 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("dash4");
                        riga.setClickType("yes");
                        listaCelle.add(riga);

                        TYPE_MAX_COUNT = TYPE_BOTTONE3+1;
                    }

                    //Bottom Sponsor------------------------------------------------------------------------------
                    if ((globalVariable.getConfigurazione().getBottomsponsor() != null) && !(globalVariable.getConfigurazione().getBottomsponsor().equals(""))) {
                        //ce lo sponsor nella scaramanzia
                        TYPE_BOTTONE2 = TYPE_BOTTONE3 + 1;
                        riga = new CellaTabella(0, null, null, null, null, null, null, null, null, null, null);
                        riga.setTipoCella("bottomsponsor");
                        riga.setClickType("yes");
                        listaCelle.add(riga);
                    }

                }

            }

        }

        // The return value is always "ok". The method's output is the filled listaCelle and the
        // TYPE_*, typeD and totBT fields.
        return"ok";
    }
}
