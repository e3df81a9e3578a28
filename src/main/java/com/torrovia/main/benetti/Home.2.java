package com.torrovia.main.benetti;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.vision.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import info.parser.config.Configurazione;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class Home extends ListFragment implements AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener {



    View rootView;

    boolean onLine=false;
    boolean news=false;


    GlobalClass configurazione=null;
    Configurazione varglobal=null;
    static Context context;

    ViewHolder holderB0;        // Viene popolato con dei riferimenti agli oggetti contenuti in una riga della listVIEW
    ViewHolder holderB1;
    ViewHolder holderB2;
    ViewHolder holderB3;


    List<ViewHolder> listaHolder = new ArrayList<ViewHolder>();     //Lista degli holder contenenti ciascuna languette
    ListView listaHome= null;
    List<String> listaMenu=new ArrayList<String>();

    String tag="0";

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;                            // Usato come parametro per il caricamento delle immagini nella funzione ImageLoader()
    DisplayImageOptions options2;                            // Usato come parametro per il caricamento delle immagini nella funzione ImageLoader()
    DisplayImageOptions options3;
    HomeAdapter adapter = null;                                       // Adattatore per il data binding della listVIEW
    int contbutton;                                                   // Contatore che viene settato a -1
    int contdash;
    int totdash;                                                      // Totale dei dash
    int typeD;
    String primavolta;
    int totmessi=0;                                                   // Numero di bottoni presenti



    public static class ViewHolder {        // Riferimenti agli oggetti di una riga della lista
        Button button0;
        Button button1;
        Button button2;
        Button button3;
        ImageView icon0;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView sfondo0;
        ImageView sfondo1;
        ImageView sfondo2;
        ImageView sfondo3;
        ImageView imageheader;
        ImageView filtro;
        TextView DD;
        TextView HH;
        TextView MM;
        TextView SS;
        TextView titolo1;
        TextView titolo2;
        ImageView image;
        String type;
        ImageView opacita;
        ImageView opacita2;



        public TextView titolo;
        public TextView data;
        public TextView textView;
        public TextView textView2;
        public TextView autore;
        public TextView categoria;
        public ViewPager viewPager;
        Frame frame;



    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        options3 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();



        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.sfondo_cella) // resource or drawable
                .showImageForEmptyUri(R.color.sfondo_cella) // resource or drawable
                .showImageOnFail(R.color.sfondo_cella)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        Calendar cal = Calendar.getInstance();

        String year1 = new SimpleDateFormat("yyyy").format(cal.getTime());
        String day1 = new SimpleDateFormat("dd").format(cal.getTime());
        String month1 = new SimpleDateFormat("MM").format(cal.getTime());
        String hour1 = new SimpleDateFormat("HH").format(cal.getTime());
        String sec1 = new SimpleDateFormat("ss").format(cal.getTime());
        String min1 = new SimpleDateFormat("mm").format(cal.getTime());


        // The month read from the "MM" pattern is 1-based while Calendar.set treats it as 0-based,
        // so cal ends up one month later than now; seconds keep their current milliseconds.
        cal.set(Integer.parseInt(year1),
                Integer.parseInt(month1),
                Integer.parseInt(day1),
                Integer.parseInt(hour1),
                Integer.parseInt(min1),
                Integer.parseInt(sec1));


        Calendar futureDate = Calendar.getInstance();

        // Calendar months are 0-based, so 1 here is February; seconds and milliseconds are not
        // reset and carry over from the current instant.
        futureDate.set(2020,
                1,
                8, 0, 0);

        long futureInMillis = cal.getTimeInMillis();
        long currentInMillis = futureDate.getTimeInMillis();
        // Remaining time until the target date; despite the names, currentInMillis holds the
        // target and futureInMillis holds now. If diff is zero or negative the timer skips
        // straight to onFinish and no tick updates the cells.
        long diff=currentInMillis-futureInMillis;
        CountDownTimer timer = new CountDownTimer(diff, 1000) { // adjust the milli seconds here
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into days, hours, minutes and seconds by
                    // subtracting each larger unit in turn; e.g. 90061000 ms gives 1 day, 1 hour,
                    // 1 minute, 1 second.
                    long MillisForDay = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    long MillisForHour = millisUntilFinished - TimeUnit.DAYS.toMillis(MillisForDay);
                    long hou=TimeUnit.MILLISECONDS.toHours(MillisForHour);
                    MillisForHour=MillisForHour - TimeUnit.HOURS.toMillis(hou);
                    long min=TimeUnit.MILLISECONDS.toMinutes(MillisForHour);
                    MillisForHour=MillisForHour - TimeUnit.MINUTES.toMillis(min);
                    long sec=TimeUnit.MILLISECONDS.toSeconds(MillisForHour);

                    // Only rows currently on screen are touched; a countdown row scrolled into
                    // view gets its values on the next tick, up to one second later.
                    if (adapter != null) {
                        int index = listaHome.getChildCount();

                        for (int i = 0; i < index; i++) {
                            final View v = listaHome.getChildAt(i);

                            if (v != null) {
                                if (v.getTag() != null) {
                                    ViewHolder holToday = (ViewHolder) v.getTag();

                                    // The tag is the row's ViewHolder; only holders whose type is
                                    // "countdown" have DD/HH/MM/SS to fill.
                                    if (holToday.type!=null) {
                                        if (holToday.type.equals("countdown")) {
                                            holToday.DD.setText(String.valueOf(MillisForDay));
                                            holToday.HH.setText(String.valueOf(hou));
                                            holToday.MM.setText(String.valueOf(min));
                                            holToday.SS.setText(String.valueOf(sec));
                                        }
                                    }
                                }
                            }
                        }
                    }



                }

                @Override
                public void onFinish() {

                }
            };
        timer.start();


        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        listaHome = rootView.findViewById(android.R.id.list);
        // Reset on every view creation so counters do not carry over when the fragment is shown
        // again.
        contbutton = -1;
        listaHolder.clear();
        // The four holder slots are added even while still null; onGlobalLayout indexes this list
        // by contdash and skips null entries.
        listaHolder.add(holderB0);
        listaHolder.add(holderB1);
        listaHolder.add(holderB2);
        listaHolder.add(holderB3);



        configurazione = (GlobalClass) getActivity().getApplicationContext();
        varglobal = configurazione.getConfigurazione();
        // Costruisco una lista con la stringa relativa al menu e che sarà utile per discriminare quali strutture debbano essere caricate nella lista home

        listaMenu.clear();
        // Order matters: position i in listaMenu corresponds to menu index i, so entries must stay
        // in this sequence, 36 in total.
        listaMenu.add(varglobal.getMenu0());
        listaMenu.add(varglobal.getMenu1());
        listaMenu.add(varglobal.getMenu2());
        listaMenu.add(varglobal.getMenu3());
        listaMenu.add(varglobal.getMenu4());
        listaMenu.add(varglobal.getMenu5());
        listaMenu.add(varglobal.getMenu6());
        listaMenu.add(varglobal.getMenu7());
        listaMenu.add(varglobal.getMenu8());
        listaMenu.add(varglobal.getMenu9());
        listaMenu.add(varglobal.getMenu10());
        listaMenu.add(varglobal.getMenu11());
        listaMenu.add(varglobal.getMenu12());
        listaMenu.add(varglobal.getMenu13());
        listaMenu.add(varglobal.getMenu14());
        listaMenu.add(varglobal.getMenu15());
        listaMenu.add(varglobal.getMenu16());
        listaMenu.add(varglobal.getMenu17());
        listaMenu.add(varglobal.getMenu18());
        listaMenu.add(varglobal.getMenu19());
        listaMenu.add(varglobal.getMenu20());
        listaMenu.add(varglobal.getMenu21());
        listaMenu.add(varglobal.getMenu22());
        listaMenu.add(varglobal.getMenu23());
        listaMenu.add(varglobal.getMenu24());
        listaMenu.add(varglobal.getMenu25());
        listaMenu.add(varglobal.getMenu26());
        listaMenu.add(varglobal.getMenu27());
        listaMenu.add(varglobal.getMenu28());


        // For this event code slot 29 is forced to "Agenda" instead of the configured label.
        if (configurazione.getEventoNotifica().equals("954")){
            listaMenu.add("Agenda");
        } else {
            listaMenu.add(varglobal.getMenu29());
        }

        listaMenu.add(varglobal.getMenu30());
        listaMenu.add(varglobal.getMenu31());
        listaMenu.add(varglobal.getMenu32());
        listaMenu.add(varglobal.getMenu33());
        listaMenu.add(varglobal.getMenu34());
        listaMenu.add(varglobal.getMenu35());





        // -1 means no dash row has been built yet, which makes onGlobalLayout do nothing.
        contdash = -1;
        totdash = -1;                                                        // Totale dei dash
        totmessi = 0;                                                        // Inizializzo a 0 il numero di bottoni presenti
        final CaricamentoNews newsImageListener = new CaricamentoNews();
        final CaricamentoSfondo sfondoImageListener=new CaricamentoSfondo();

        ImageView myImageView;
        myImageView = rootView.findViewById(R.id.imageView3);
        imageLoader.displayImage(varglobal.getSfondoHome(), myImageView, options2, sfondoImageListener);
        context = getActivity().getApplicationContext();
        onLine = CercaConnessione.isOnline(context);



        // Button widths are only known after layout, so sizing runs in the global layout callback;
        // it fires on every layout pass and is never removed.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width =   rootView.getMeasuredWidth();
                int height =  rootView.getMeasuredHeight();



                if (contdash!=-1) {

                    // Inclusive bound: contdash is the index of the last filled holder, so
                    // listaHolder must hold at least contdash+1 entries.
                    for (int i = 0; i<=contdash; i++) {
                    ViewHolder holTrova = listaHolder.get(i);

                    // Extra spacing budget that shrinks as more buttons share a row: 10 by
                    // default, 5 for three, 2 for four.
                    int confitt=10;
                    if (typeD==3){
                        confitt=5;
                    }

                    if (typeD==4){
                        confitt=2;
                    }


                    if (holTrova!=null) {


                        Integer tit = 15;                       // Titolo fisso

                        // The first button's current width sets the square size used for every
                        // icon and background in the row.
                        int aaa = holTrova.button0.getWidth();

                        // Spare width per button; e.g. width 1080, aaa 250, typeD 4, confitt 2
                        // gives (1080-1000-2)/4 = 19. typeD of 0 would divide by zero.
                        int lb =  (width-( aaa*typeD ) -confitt) / typeD;  //typeD

                        int linebutton= typeD;

                        LinearLayout.LayoutParams lp;


                        // Primo Bottone: i suoi parametri di layout sono riusati per tutti i bottoni della riga
                        lp = (LinearLayout.LayoutParams) holTrova.button0.getLayoutParams();

                        lp.topMargin = tit;
                        holTrova.icon0.setLayoutParams(new LinearLayout.LayoutParams(
                                aaa, aaa));
                        // This replaces the aaa×aaa params set just above, so the final size comes
                        // from copying lp.
                        holTrova.icon0.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        lp.topMargin = tit;
                        holTrova.icon0.setColorFilter(Color.argb(255, 255, 255, 255));


                        holTrova.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(
                                aaa, aaa));
                        holTrova.sfondo0.setLayoutParams(new LinearLayout.LayoutParams(lp));


                        // Secondo Bottone
                        if (holTrova.button1.getLineCount()==2) {
                            // A label wrapped onto two lines is shifted up by the fixed title
                            // margin so it stays aligned with single-line labels.
                            lp.topMargin = -tit;
                        } else {
                            lp.topMargin = tit;
                        }

                        holTrova.button1.setLayoutParams(new LinearLayout.LayoutParams(
                                aaa, aaa));
                        // The same lp object is mutated and copied for each view, so every
                        // topMargin change must happen before the copy it is meant for.
                        holTrova.button1.setLayoutParams(new LinearLayout.LayoutParams(lp));

                        lp.topMargin = tit;
                        holTrova.icon1.setLayoutParams(new LinearLayout.LayoutParams(
                                aaa, aaa));
                        holTrova.icon1.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        lp.topMargin = tit;
                        holTrova.icon1.setColorFilter(Color.argb(255, 255, 255, 255));


                        holTrova.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(
                                aaa, aaa));
                        holTrova.sfondo1.setLayoutParams(new LinearLayout.LayoutParams(lp));


                        // Rows can have only two buttons; the third and fourth slots are optional
                        // and checked for null.
                        if (holTrova.button2 != null) {
                            // Terzo Bottone
                            if (holTrova.button2.getLineCount()==2) {
                                lp.topMargin = -tit;
                            } else {
                                lp.topMargin = tit;
                            }

                            holTrova.button2.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.button2.setLayoutParams(new LinearLayout.LayoutParams(lp));

                            lp.topMargin = tit;
                            holTrova.icon2.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.icon2.setLayoutParams(new LinearLayout.LayoutParams(lp));
                            lp.topMargin = tit;
                            holTrova.icon2.setColorFilter(Color.argb(255, 255, 255, 255));

                            holTrova.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.sfondo2.setLayoutParams(new LinearLayout.LayoutParams(lp));

                        }
                        if (holTrova.button3 != null) {
                            // Quarto bottone
                            if (holTrova.button3.getLineCount()==2) {
                                lp.topMargin = -tit;
                            } else {
                                lp.topMargin = tit;
                            }

                            holTrova.button3.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.button3.setLayoutParams(new LinearLayout.LayoutParams(lp));

                            lp.topMargin = tit;
                            holTrova.icon3.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.icon3.setLayoutParams(new LinearLayout.LayoutParams(lp));
                            lp.topMargin = tit;
                            holTrova.icon3.setColorFilter(Color.argb(255, 255, 255, 255));

                            holTrova.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(
                                    aaa, aaa));
                            holTrova.sfondo3.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        }

                   }

                   }


                }
            }});








        // context was set to the application context above, which is the GlobalClass instance.
        final GlobalClass globalhome = (GlobalClass) context;
        logData log;
        if (onLine) {
            log = globalhome.getLogData(context);
            if (log.getUser()!=null){

                // Online status is sent only once per session flag and never for the guest
                // account.
                if (globalhome.getSetStatus().equals("false")&&!log.getUser().equals("guest1000")) {                        // Invio al server che sono in modalità online
                    if (!log.getUser().equals("")) {
                        if (log.getUser() != null) {
                            final String stringa = "https://portal.example/profile/api/update_online_status?a=" + log.getGogoId() + "&s=" + "1";
                            SetLogOnline dd = new SetLogOnline();
                            dd.execute(new String[]{stringa});
                        }
                    }
                }

            }

        }



        globalhome.setVistaAttuale("home");
        FillDataTask fd = new FillDataTask();
        fd.execute();


        // Connectivity is re-checked here, overriding the earlier CercaConnessione result for the
        // update check below.
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            onLine = true;
        } else {
            onLine = false;
        }


        if (globalhome.getAskU()&&onLine) {
            String primoavvio;
            try {
                String codEventocorrente = globalhome.getCodNumEvento();
                // A stored program marker for the current event triggers an update check; read
                // failures are treated as absent.
                primoavvio = (String) InternalStorage.readObject(context, "localprog" + codEventocorrente);
            } catch (IOException e) {
                e.printStackTrace();
                primoavvio = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                primoavvio = null;
            }
            try {
                String codEventocorrente = globalhome.getCodNumEvento();
                // If this read throws ClassNotFoundException, primavolta keeps its value from a
                // previous creation of the view.
                primavolta = (String) InternalStorage.readObject(context, "primodownload" + codEventocorrente);
            } catch (IOException e) {
                primavolta = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (primoavvio != null) {
                CheckUpdate chRefresh = new CheckUpdate(context, onLine, getFragmentManager(), primoavvio, getActivity());
                chRefresh.CheckVal();
            } else {
                // Without a stored program, the check still runs when the first-download flag for
                // this event is "si".
                if (primavolta != null) {
                    if (primavolta.equals("si")) {
                        CheckUpdate chRefresh = new CheckUpdate(context, onLine, getFragmentManager(), primoavvio, getActivity());
                        chRefresh.CheckVal();
                    }
                }
            }
        }

        return rootView;
    }





    /**
     * Top of the visible display frame, which equals the status bar height when the window is laid
     * out below it.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * Title bar height is the content view's top minus the status bar height; before layout the
     * result can be zero or negative.
     */
    public int getTitleBarHeight() {
        int viewTop = getActivity().findViewById(android.R.id.content).getTop();
        int statusBarHeight = getStatusBarHeight();
        return (viewTop - statusBarHeight);
    }


    /**
     * Consecutive delimiters yield no empty tokens; an empty subject returns an empty array, a
     * null subject throws.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strTkn = new StringTokenizer(subject, delimiters);
        ArrayList<String> arrLis = new ArrayList<String>(subject.length());
        while(strTkn.hasMoreTokens())
            arrLis.add(strTkn.nextToken());
        return arrLis.toArray(new String[0]);
    }


    public void doBack (){
         GlobalClass f= new GlobalClass();         // Torno alla lista degli eventi
         final GlobalClass global = (GlobalClass) getActivity().getApplicationContext();
         if (global!=null) {
             // Leaving a "Game" event clears the user's credentials and configuration, marks the
             // first download as done with "no", and restarts MainActivity on the notification
             // event; other event types do nothing here.
             if (configurazione.getTypeEvento().equals("Game")) {
                 global.setUserId("");
                 global.setPswUser("");
                 global.setWebToken("");
                 global.setCodNumEvento(global.getEventoNotifica());
                 Context contesto = getActivity().getBaseContext();
                 global.setConfigurazione(null);
                 try {
                     InternalStorage.writeObject(getActivity().getBaseContext(), "primodownload" +global.getEventoNotifica(), "no");
                 } catch (IOException e) {
                     e.printStackTrace();
                 }


                 global.setMenuPrecendente("elencoeventi");
                 Intent intent = new Intent(contesto, MainActivity.class);

                 getActivity().startActivityForResult(intent, 0);
             }
        }

    }




}
