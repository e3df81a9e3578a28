/*
 * Holds the app's shared state as an Application subclass: event identity, branding colours,
 * screen sizes, login and scan data, and UI handles that screens store and read back through plain
 * getters and setters. It also drives beacon ranging and monitoring through the inherited
 * BeaconManager, keeps small strings in private files, loads a serialized login record from a
 * per-event file, and posts notifications. webLogin stores its arguments in shared fields and
 * starts the login task, which posts a multipart form, saves any returned cookies to per-event
 * preferences, then calls back. FillBl sends the stored beacon values and token, appends the minor
 * value to a serialized list, and marks gocall.txt. Several names are built from the event number,
 * so setCodNumEvento must run before getLogData or the login task.
 */
package com.torrovia.main.benetti;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.torrovia.parser.News.News;
import com.torrovia.parser.speaker.Relatore;
import com.google.gson.Gson;

import info.parser.config.Configurazione;
import info.parser.programmi.RelazioneProgramma;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

/**
 * Values live in instance fields of the single application object, so every cast of
 * getApplicationContext() to GlobalClass, as getLogData and FillBl do, sees the same values while
 * the process lives. Only what goes to preferences or private files survives a restart.
 */
public class GlobalClass extends ApplicationClass {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    private String custom_registration_url;

    public String getCustom_registration_url() {
        return custom_registration_url;
    }

    public void setCustom_registration_url(String custom_registration_url) {
        this.custom_registration_url = custom_registration_url;
    }

    public static int GENERAL_TRACKER = 0;

    private static final String PROPERTY_ID = "UA-00000000-0";

    /**
     * Reads download.txt and compares it with "ok", but discards the result of the comparison;
     * then starts ranging the application's beacon region.
     */
    public void lanciaranging() {
        String fileContents = readFromFile();
        fileContents.equals("ok");
        // Null major and minor leave the region open to any beacon broadcasting this UUID. The
        // call goes to the manager held by the superclass, not to the private field of the same
        // name declared below.
        super.beaconManager.startRanging(new Region("ranged region", UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), null, null));
    }

    public void stopparanging() {
        // Rebuilds the region with the same identifier and UUID that lanciaranging uses; keep the
        // two in step when either changes.
        super.beaconManager.stopRanging(new Region("ranged region", UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), null, null));
    }

    public void lanciamonitor() {
        // Monitoring uses its own identifier, "monitored region", with the same UUID and open
        // major and minor as ranging; stoppamonitor repeats the same region.
        super.beaconManager.startMonitoring(new Region("monitored region", UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), null, null));
    }

    public void stoppamonitor() {
        super.beaconManager.stopMonitoring(new Region("monitored region", UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), null, null));
    }

    /**
     * Shadows the inherited beaconManager. The four region methods above reach past it with super,
     * so assigning this field does not change which manager they drive.
     */
    private BeaconManager beaconManager;

    /**
     * Builds an id from the notification event, the event code and the user id. A non-empty
     * codiceEvento replaces eventoNotifica in both branches of the community test. A non-empty
     * user id is then appended with no separator. Example: eventoNotifica "12", codiceEvento "34",
     * userId "7" gives "347"; with codiceEvento null it gives "127".
     */
    public String getIdEventoS() {
        String idEvento = "";
        idEvento = getEventoNotifica();
        String commu = getCommunity();
        String cod1="";
        cod1 = getCodiceEvento();
        if(cod1==null) {
            cod1 = "";
        }
        // getCommunity() must not be null here, since equals is called on it directly;
        // setCommunity has to run before this method.
        if(commu.equals("true")) {
            if(!cod1.equals("")) {
                if(!idEvento.equals(cod1)) {
                    idEvento = cod1;
                }
            }
        } else {
            if(!cod1.equals("")) {
                if(!idEvento.equals(cod1)) {
                    idEvento = cod1;
                }
            }
        }
        String iduti="";
        iduti = getUserId_2();
        // A null user id counts as empty, so nothing is appended in that case.
        if(iduti==null) {
            iduti="";
        }
        if(iduti.equals("")) {

        } else {
            idEvento = idEvento + iduti;
        }
        return idEvento;

    }

    private String token_evento;
    private String urlIcon;


    private String sfondohome;
    public String getMeetingStatus() {
        return this.meetingStatus;
    }

    public void setMeetingStatus(String status1) {
        this.meetingStatus = status1;
    }

    private String meetingStatus;

    private String refreshguest;

    public String getRefreshguest() {
        return this.refreshguest;
    }

    public void setRefreshguest(String refreshguest) {
        this.refreshguest = refreshguest;
    }

    /**
     * Starts as null and changes only through setCurrentview; readers must allow for null before
     * the first screen sets it.
     */
    private String currentview = null;

    public String getCurrentview() {
        return this.currentview;
    }

    public void setCurrentview(String currentview) {
        this.currentview = currentview;
    }

    public String getSetStatus() {
        return this.setStatus;
    }

    public void setSetStatus(String status1) {
        this.setStatus = status1;
    }

    private String setStatus;

    public String getReverse() {
        return this.reverse;
    }

    public void setReverse(String reverse1) {
        this.reverse = reverse1;
    }


    private String reverse;

    public String getSignup() {
        return this.signup;
    }

    public void setSignup(String signup1) {
        this.signup = signup1;
    }


    private String signup;

    public String getGuests() {
        return this.guests;
    }

    public void setGuests(String guests1) {
        this.guests = guests1;
    }


    private String guests;

    public String getMeetings() {
        return this.meetings;
    }

    public void setMeetings(String meetings1) {
        this.meetings = meetings1;
    }


    private String meetings;

    public String getRecovery() {
        return this.recovery;
    }

    public void setRecovery(String recovery1) {
        this.recovery = recovery1;
    }

    private String recovery;

    public String getHeaderHome() {
        return this.headerHome;
    }

    public void setHeaderHome(String headerHome1) {
        this.headerHome = headerHome1;
    }

    private String headerHome;

    public String getGuest() {
        return this.guest;
    }

    public void setGuest(String guest1) {
        this.guest = guest1;
    }

    private String guest;

    public String getGameApp() {
        return this.gameApp;
    }

    public void setGameApp(String gameApp) {
        this.gameApp = gameApp;
    }

    private String gameApp;

    public String getLoginScan() {
        return this.loginScan;
    }

    public void setLoginScan(String loginScan) {
        this.loginScan = loginScan;
    }

    /**
     * Starts as "" rather than null, so callers can compare it with equals before any setter runs.
     */
    private String loginScan = "";


    public String getSplashon() {
        return this.splashon;
    }

    public void setSplashon(String splashon) {
        this.splashon = splashon;
    }

    private String splashon;

    /**
     * secondColor and masterColor are stored as given; no conversion or range check happens here.
     */
    public int getSecondColor() {
        return this.secondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public int getMasterColor() {
        return this.masterColor;
    }

    public void setMasterColor(int masterColor) {
        this.masterColor = masterColor;
    }

    public String getSplashview() {
        return this.splashview;
    }

    public void setSplashview(String splashview) {
        this.splashview = splashview;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public int getR2() {
        return R2;
    }

    public void setR2(int r2) {
        R2 = r2;
    }

    public int getG2() {
        return G2;
    }

    public void setG2(int g2) {
        G2 = g2;
    }

    public int getB2() {
        return B2;
    }

    public void setB2(int b2) {
        B2 = b2;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getAccessType() {
        return this.accessType;
    }

    public String getAvviologin() {
        return avviologin;
    }

    public void setAvviologin(String avviologin) {
        this.avviologin = avviologin;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }


    public String getLoginOnlyCode() {
        return this.loginOnlyCode;
    }

    public void setLoginOnlyCode(String loginOnlyCode) {
        this.loginOnlyCode = loginOnlyCode;
    }

    /**
     * Read by getIdEventoS, which calls equals on it, so it needs a value before that method is
     * used.
     */
    private String community;

    public String getCommunity() {
        return this.community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    private RelatoreBio myProfile;

    public RelatoreBio getMyProfile() {
        return this.myProfile;
    }

    public void setMyProfile(RelatoreBio myProfile) {
        this.myProfile = myProfile;
    }


    /**
     * Package-private, like scheme, typeS, targetS and the send fields below, so classes in this
     * package can change it without the setter.
     */
    String userGoGoId;

    public String getUserGoGoId() {
        return this.userGoGoId;
    }

    public void setUserGoGoId(String userGoGoId) {
        this.userGoGoId = userGoGoId;
    }

    public String getSfondohome() {
        return this.sfondohome;
    }

    public void setSfondohome(String sfondohome) {
        this.sfondohome = sfondohome;
    }

    private String eventoNotifica;

    public String getEventoNotifica() {
        return this.eventoNotifica;
    }

    public void setEventoNotifica(String eventoNotifica) {
        this.eventoNotifica = eventoNotifica;
    }

    private List<News> elencoNews;

    public List<News> getElencoNews() {
        return elencoNews;
    }

    public void setElencoNews(List<News> elencoNews) {
        this.elencoNews = elencoNews;
    }


    private String scanApp;

    public String getScanApp() {
        return scanApp;
    }

    public void setScanApp(String scanApp) {
        this.scanApp = scanApp;
    }

    private String enableChat;

    public String getEnableChat() {
        return this.enableChat;
    }

    public void setEnableChat(String enableChat) {
        this.enableChat = enableChat;
    }


    /**
     * Starts as an empty list, so getListaMenu returns a non-null list until setListaMenu passes
     * null. The getter hands out this same list object, so a caller that adds to it changes the
     * shared menu.
     */
    private List<String> listaMenu = new ArrayList<String>();

    public List<String> getListaMenu() {
        return listaMenu;
    }

    public void setListaMenu(List<String> listaMenu) {
        this.listaMenu = listaMenu;
    }

    /**
     * Starts as "" so it reads as empty, not null, before a screen sets it.
     */
    private String dashboard = "";

    public String getDashboard() {
        return this.dashboard;
    }

    public void setDashboard(String dashboard) {
        this.dashboard = dashboard;
    }

    private String codPCO;

    public String getCodPCO() {
        return this.codPCO;
    }

    public void setCodPCO(String codPCO) {
        this.codPCO = codPCO;
    }

    String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String sche) {
        scheme = sche;
    }


    String typeS;

    public String getTypeS() {
        return typeS;
    }

    public void setTypeS(String sche) {
        typeS = sche;
    }


    String targetS;

    public String getTargetS() {
        return targetS;
    }

    public void setTargetS(String sche) {
        targetS = sche;
    }


    private String scanLocationName;

    public String getScanLocationName() {
        return scanLocationName;
    }

    public void setScanLocationName(String scanLocationName) {
        this.scanLocationName = scanLocationName;
    }


    private String scanType;

    public String getScanType() {
        return scanType;
    }

    /**
     * Boxed Boolean starting at false. setCheckId accepts null, and unboxing the getter's result
     * after that would throw NullPointerException.
     */
    private Boolean checkId = false;

    public Boolean getCheckId() {
        return this.checkId;
    }

    public void setCheckId(Boolean checkId) {
        this.checkId = checkId;
    }


    public void setScanType(String sche) {
        scanType = sche;
    }

    public String getToken_evento() {
        return this.token_evento;
    }

    public void setToken_evento(String sche) {
        token_evento = sche;
    }

    /**
     * idScanLoc, idScanDir and idScanAttendee start as "", so they read as empty rather than null
     * before a scan fills them.
     */
    private String idScanLoc = "";

    public String getIdScanLoc() {
        return this.idScanLoc;
    }


    private String idScanDir = "";

    public String getIdScanDir() {
        return this.idScanDir;
    }

    public void setIdScanDir(String sche) {
        idScanDir = sche;
    }

    private String idScanAttendee = "";

    public String getIdScanAttendee() {
        return this.idScanAttendee;
    }

    public void setIdScanAttendee(String sche) {
        idScanAttendee = sche;
    }


    public void setIdScanLoc(String sche) {
        idScanLoc = sche;
    }


    private String vistaAttuale;

    public String getVistaAttuale() {
        return vistaAttuale;
    }

    public void setVistaAttuale(String vistaAttuale) {
        this.vistaAttuale = vistaAttuale;
    }

    private String multiGroupAssoc;

    public String getMultiGroupAssoc() {
        return this.multiGroupAssoc;
    }

    public void setMultiGroupAssoc(String multiGroupAssoc) {
        this.multiGroupAssoc = multiGroupAssoc;
    }

    String sendMajor;

    public String getSendMajor() {
        return this.sendMajor;
    }

    public void setSendMajor(String sendMajor) {
        this.sendMajor = sendMajor;
    }

    String sendMinor;

    public String getSendMinor() {
        return this.sendMinor;
    }

    public void setSendMinor(String sendMinor) {
        this.sendMinor = sendMinor;
    }

    String sendUUid;

    public String getSendUUid() {
        return this.sendUUid;
    }

    public void setSendUUid(String sendU) {
        this.sendUUid = sendU;
    }

    private String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String tok) {
        this.token = tok;
    }

    private String download;

    public String getDownload() {
        return this.download;
    }

    public void setDownload(String download1) {
        this.download = download1;
    }

    private String menuPrecendente;

    public String getMenuPrecendente() {
        return this.menuPrecendente;
    }

    public void setMenuPrecendente(String menuPrecendente) {
        this.menuPrecendente = menuPrecendente;
    }

    private String multiGroup;

    public String getMultiGroup() {
        return this.multiGroup;
    }

    public void setMultiGroup(String multiGroup) {
        this.multiGroup = multiGroup;
    }

    private String pswUser;

    public String getPswUser() {
        return pswUser;
    }

    public void setPswUser(String pswUser) {
        this.pswUser = pswUser;
    }


    private String userId;

    /**
     * The getter is named getUserId_2 while the setter is setUserId; both use the same userId
     * field, and getIdEventoS reads it through this getter.
     */
    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    private String webToken;

    public String getWebToken() {
        return webToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }


    /**
     * Held in memory only; it is separate from the loggato string inside the logData record that
     * getLogData loads from file.
     */
    private boolean loggato;

    public boolean isLoggato() {

        return loggato;
    }

    public void setLoggato(boolean loggato) {
        this.loggato = loggato;
    }

    private String foto;

    public String getFoto() {

        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * Starts as an empty list and the getter returns the shared object itself, as with listaMenu.
     */
    private List<CellaTabella> listaCerca = new ArrayList<CellaTabella>();

    public List<CellaTabella> getListaCerca() {
        return listaCerca;
    }

    public void setListaCerca(List<CellaTabella> listaCerca) {
        this.listaCerca = listaCerca;
    }


    private boolean askU;

    public boolean getAskU() {
        return askU;
    }

    public void setAskU(boolean askU) {
        this.askU = askU;
    }

    private String cerca;

    public String getCerca() {
        return cerca;
    }

    public void setCerca(String cerca) {
        this.cerca = cerca;
    }


    /**
     * Holds a flag as text with default "false", so callers compare strings, not booleans.
     */
    private String notMulti = "false";

    public String getNotMulti() {
        return notMulti;
    }

    public void setNotMulti(String notMulti) {
        this.notMulti = notMulti;
    }


    private String tokenStaff;

    public String getTokenStaff() {
        return tokenStaff;
    }

    public void setTokenStaff(String tokenStaff) {
        this.tokenStaff = tokenStaff;
    }

    /**
     * The login task builds its host name from this value, so it must be set before webLogin runs.
     */
    private String codTitEvento = null;

    public String getCodTitEvento() {
        return this.codTitEvento;
    }

    public void setCodTitEvento(String cod) {
        this.codTitEvento = cod;
    }


    public void setLanguage(String language) {
        this.language = language;
    }

    private String language = null;

    public String getLanguage() {
        return this.language;
    }

    private String codMultidef;

    public String getCodMultidef() {
        return codMultidef;
    }

    public void setCodMultidef(String codMultidef) {
        this.codMultidef = codMultidef;
    }

    private String nameMultidef;

    public String getNameMultidef() {
        return nameMultidef;
    }

    public void setNameMultidef(String nameMultidef) {
        this.nameMultidef = nameMultidef;
    }

    private int RMulti;

    public int getRMulti() {
        return RMulti;
    }

    public void setRMulti(int RMulti) {
        this.RMulti = RMulti;
    }


    private int GMulti;

    public int getGMulti() {
        return GMulti;
    }

    public void setGMulti(int GMulti) {
        this.GMulti = GMulti;
    }

    private int BMulti;

    public int getBMulti() {
        return BMulti;
    }

    public void setBMulti(int BMulti) {
        this.BMulti = BMulti;
    }

    /**
     * The getter reads only this field, never the preference written by the setter, so after a
     * restart it stays null until setCodNumEvento is called again.
     */
    private String codNumEvento = null;

    public String getCodNumEvento() {
        return this.codNumEvento;
    }

    public void setCodNumEvento(String cod) {
        this.codNumEvento = cod;

        // Also saved to the default shared preferences under "codNumEvento99". commit() writes
        // synchronously on the calling thread, so the value is on disk when the setter returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefs_editor = prefs.edit();

        prefs_editor.putString("codNumEvento99", cod);
        prefs_editor.commit();
    }

    public Context getContesto() {
        return this.contesto;
    }

    public void setContesto(Context contesto) {
        this.contesto = contesto;
    }

    private Context contesto;

    public ActionBar getActionbar() {
        return this.actionbar;
    }

    public void setActionbar(ActionBar actionbar) {
        this.actionbar = actionbar;
    }

    /**
     * The action bar, drawer layout, drawer list and fragment manager belong to whichever activity
     * stored them. The application object keeps them until they are replaced, so they can outlive
     * that activity.
     */
    private ActionBar actionbar;

    public DrawerLayout getmDLayout() {
        return this.mDLayout;
    }

    public void setmDLayout(DrawerLayout mDLayout) {
        this.mDLayout = mDLayout;
    }

    private DrawerLayout mDLayout;

    public ListView getmDList() {
        return this.mDList;
    }

    public void setmDList(ListView mDList) {
        this.mDList = mDList;
    }

    private ListView mDList;

    /**
     * Returns the stored manager, not one from the system; it is null until setFragmentManager has
     * run.
     */
    public FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private FragmentManager fragmentManager = null;

    public List<Relatore> getRelatori() {

        return relatori;
    }

    public void setRelatori(List<Relatore> relatori) {
        this.relatori = relatori;
    }

    /**
     * Null until setRelatori runs; callers must check before iterating.
     */
    private List<Relatore> relatori = null;

    public List<RelazioneProgramma> getRelazioni() {

        return relazioni;
    }

    public void setRelazioni(List<RelazioneProgramma> relazioni1) {
        this.relazioni = relazioni1;
    }

    /**
     * Null until setRelazioni runs, like relatori.
     */
    private List<RelazioneProgramma> relazioni = null;

    public int getHeaderWidth() {
        return this.headerWidth;
    }

    public int getHeaderHeigth() {
        return this.headerHeigth;
    }

    public void setHeaderWidth(int sche) {
        headerWidth = sche;
    }

    public void setHeaderHeigth(int sche) {
        headerHeigth = sche;
    }

    /**
     * Both header sizes are 0 until a screen measures the header and stores them.
     */
    private int headerWidth = 0;
    private int headerHeigth = 0;

    public String getTitoloEvento() {
        return this.titoloEvento;
    }

    public String getCodiceEvento() {
        return this.codiceEvento;
    }


    public ImageView getHeaderimage() {
        return this.headerimage;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public String getYoutube() {
        return this.youtube;
    }

    public String getPinterest() {
        return this.pinterest;
    }

    public String getInstagram() {
        return this.instagram;
    }

    public void setHeaderimage(ImageView sche) {
        headerimage = sche;
    }

    public void setFacebook(String sche) {
        facebook = sche;
    }

    public void setYoutube(String sche) {
        youtube = sche;
    }

    public void setPinterest(String sche) {
        pinterest = sche;
    }

    public void setInstagram(String sche) {
        instagram = sche;
    }

    public String getUrlLogoEvento() {
        return urlLogoEvento;
    }

    public void setUrlLogoEvento(String str) {
        this.urlLogoEvento = str;
    }

    public String getTypeEvento() {
        return this.typeEvento;
    }

    public String getDataStart() {
        return dataStart;
    }

    public String getDataEnd() {
        return dataEnd;
    }

    public String getDetails() {
        return details;
    }

    public String getLocation() {
        return location;
    }

    public String getSite() {
        return site;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getVoto() {
        return voto;
    }

    public String getMessaggi() {
        return messaggi;
    }

    public String getMail() {
        return mail;
    }

    public void setTitoloEvento(String str) {
        this.titoloEvento = str;
    }

    public void setCodiceEvento(String str) {
        this.codiceEvento = str;
    }


    public void setTypeEvento(String str) {
        this.typeEvento = str;
    }

    public void setDataStart(String str) {
        this.dataStart = str;
    }

    public void setDataEnd(String str) {
        this.dataEnd = str;
    }

    public void setDetails(String str) {
        this.details = str;
    }

    public void setLocation(String str) {
        this.location = str;
    }

    public void setSite(String str) {
        this.site = str;
    }

    public void setTwitter(String str) {
        this.twitter = str;
    }

    public void setVoto(String str) {
        this.voto = str;
    }

    public void setMessaggi(String str) {
        this.messaggi = str;
    }

    public void setMail(String str) {
        this.mail = str;
    }

    public int getTotBtn() {
        return totBtn;
    }

    public void setTotBtn(int totBtn) {
        this.totBtn = totBtn;
    }

    public int getTotBtnD() {
        return totBtnD;
    }

    public void setTotBtnD(int totBtnD) {
        this.totBtnD = totBtnD;
    }

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        G = g;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }

    public int getAppWidth() {
        return appWidth;
    }

    public void setAppWidth(int appWidth) {
        this.appWidth = appWidth;
    }

    public int getAppHeigth() {
        return appHeigth;
    }

    public void setAppHeigth(int appHeigth) {
        this.appHeigth = appHeigth;
    }

    public int getNavBarHeigth() {
        return navBarHeigth;
    }

    public void setNavBarHeigth(int navBarHeigth) {
        this.navBarHeigth = navBarHeigth;
    }

    public int getTitleBarHeigth() {
        return titleBarHeigth;
    }

    public void setTitleBarHeigth(int titleBarHeigth) {
        this.titleBarHeigth = titleBarHeigth;
    }

    public Configurazione getConfigurazione() {
        return configurazione;
    }

    public void setConfigurazione(Configurazione configurazione) {
        this.configurazione = configurazione;
    }

    public int getStatusBarHeigth() {
        return this.statusBarHeigth;
    }

    public void setStatusBarHeigth(int stus) {
        this.statusBarHeigth = stus;
    }

    public String getLogin() {
        return this.Login;
    }

    public void setLogin(String login) {
        this.Login = login;
    }

    public String getMulti() {
        return this.Multi;
    }

    public void setMulti(String multi) {
        this.Multi = multi;
    }

    /**
     * Public, so screens can change the button counts directly as well as through setTotBtn and
     * setTotBtnD.
     */
    public int totBtn = 0;
    public int totBtnD = 0;
    private String titoloEvento = null;
    private String codiceEvento = null;

    private String urlLogoEvento = null;
    private String typeEvento = null;
    private String dataStart = null;
    private String dataEnd = null;
    private String details = null;


    private String location = null;
    private String twitter = null;
    private String facebook = null;
    private String youtube = null;
    private String avviologin = null;


    private String pinterest = null;
    private String instagram = null;
    private String voto = null;
    private String messaggi = null;
    private String mail = null;
    private ImageView headerimage = null;
    /**
     * Parts of the main colour, kept as separate ints; the setters store any value with no
     * clamping to 0..255.
     */
    private int R;
    private int G;
    private int B;
    private int R2; //colore secondo bottoni
    private int G2;
    private int B2;
    private int masterColor;
    private int secondColor;
    private int appWidth;
    private int appHeigth;
    private int navBarHeigth;
    private int titleBarHeigth;
    private int statusBarHeigth;
    /**
     * Public as well as wrapped by getConfigurazione and setConfigurazione, so both paths reach
     * the same object.
     */
    public Configurazione configurazione = null;


    private String Login = null;
    private String Multi = null;
    private String site = null;


    private String loginOnlyCode = null;
    /**
     * Starts as "" while loginOnlyCode starts as null; callers comparing them must allow for both.
     */
    private String accessType = "";
    String splashview;

    /**
     * Separate from getIdEventoS, which builds its result fresh on each call and neither reads nor
     * writes this field.
     */
    private String idEventoS = "";
    String goCall = "";
    String responseUrl;
    private String abstracts = null;
    private String speaker_photo = null;
    private String attendee_photo = null;


    /**
     * Returns null when the device can use beacon features, otherwise a short reason. The SDK
     * level is checked first, so a device below API 18 (Android 4.3) reports the version even if
     * it also lacks Bluetooth LE.
     */
    public String getIncompatibilityReason(Context param) {

        if (Build.VERSION.SDK_INT < 18) {
            return "requires Android 4.3";
        } else if (!param.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return "requires Bluetooth LE";
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Loads the serialized logData for the current event from the app's private files directory.
     * Any failure before a record is read yields a fresh logData, either blank or with loggato set
     * to "".
     */
    public logData getLogData(Context param) {
        // param must be a GlobalClass instance, normally this application object; any other
        // Context throws ClassCastException here.
        GlobalClass globalVariable = (GlobalClass) param;
        ObjectInputStream input;
        logData logDato = new logData();
        String filename = "";
        // The file name depends on the event: codNumEvento "42" gives "loguser42", and a null
        // number gives "logusernull".
        filename = "loguser" + globalVariable.getCodNumEvento();

        File file1 = new File(param.getFilesDir(), filename);
        FileInputStream streamIn = null;
        try {
            streamIn = new FileInputStream(file1);
        } catch (FileNotFoundException e11) {
            // A missing file returns a new logData with loggato set to "", the same result as an
            // unreadable stream header below.
            logDato.setLoggato("");
            return logDato;
        }
        // If the ObjectInputStream cannot be created, input stays null and a fresh logData with
        // loggato set to "" is returned, as for a missing file.
        input = null;
        try {
            input = new ObjectInputStream(streamIn);
        } catch (StreamCorruptedException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (input == null) {
            logDato.setLoggato("");
            return logDato;
        }


        try {
            try {
                // On success the stored record replaces the default. After OptionalDataException
                // the default logData built at the top is returned unchanged.
                logDato = (logData) input.readObject();
            } catch (OptionalDataException e1) {
                e1.printStackTrace();
                return logDato;
            } catch (IOException e1) {
                // After another IOException, readObject is tried once more on the same stream. If
                // that also fails, or a ClassNotFoundException occurs, the default logData is
                // returned.
                try {
                    logDato = (logData) input.readObject();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return logDato;
    }


    /**
     * Posts a notification that opens MainActivity when tapped and clears itself once tapped,
     * because of setAutoCancel.
     */
    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and finishes
        // activities above it instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Random rnum = new Random();
        // nextInt(8999) gives 0..8998, so number falls in 1000..9998. It is both the request code
        // and the notification id, so each call usually adds a new notification instead of
        // replacing the last, though two calls can draw the same number.
        int number = rnum.nextInt(8999) + 1000;

        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
        // request code.
        PendingIntent pIntent = PendingIntent.getActivities(this, number, new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Build notification
        Notification noti = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title)
                .setContentText(message).setAutoCancel(true).setContentIntent(pIntent)
                .build();
        // ORs the sound bit into the defaults set by the builder, so other defaults are kept.
        noti.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(number, noti);
    }

    /**
     * Reads token.txt from private storage and joins its lines without separators: lines "ab" and
     * "cd" give "abcd". A missing or unreadable file is logged and yields "". The other read
     * helpers follow this pattern with their own file names.
     */
    private String readToken() {
        String ret = "";

        try {
            InputStream inputStream = openFileInput("token.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Reads download.txt in the same way; lanciaranging calls it.
     */
    private String readFromFile() {


        String ret = "";

        try {
            InputStream inputStream = openFileInput("download.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Reads gocall.txt, which FillBl sets to "ok" at the end of each run.
     */
    private String readFromFileGo() {


        String ret = "";

        try {
            InputStream inputStream = openFileInput("gocall.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * MODE_PRIVATE replaces any earlier content of gocall.txt. A write failure is only logged, and
     * the caller is not told.
     */
    private void writeToFileGo(String data) {

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("gocall.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Overwrites min.txt, which readMin returns when FillBl sends the minor value and adds it to
     * the beaconSend list.
     */
    void writeMin(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("min.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Overwrites maj.txt, which FillBl sends as the major value.
     */
    void writeMaj(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("maj.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Overwrites uuid.txt, which FillBl sends as beacon_uid.
     */
    void writeUUID(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("uuid.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private String readMin() {

        String ret = "";

        try {
            InputStream inputStream = openFileInput("min.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    private String readMaj() {

        String ret = "";

        try {
            InputStream inputStream = openFileInput("maj.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    private String readUUID() {

        String ret = "";

        try {
            InputStream inputStream = openFileInput("uuid.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * No method in this class writes numevento.txt. FillBl sends its content as idevento, or ""
     * when the file is absent.
     */
    private String readNumEvento() {
        String ret = "";

        try {
            InputStream inputStream = openFileInput("numevento.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }


    public String loggedL;

    /**
     * These fields are set by webLogin and read by the login task. A second webLogin call before
     * the first task ends replaces the activity, view and callback the first task uses.
     */
    public View rootViewL;
    public Resources risorseL;
    public Activity attivitaL;
    /**
     * Shared by all login runs; onPreExecute dismisses a leftover dialog before showing a new one.
     */
    public ProgressDialog dialog;
    public PostLoginAction actionL;

    /**
     * Stores the caller's objects in shared fields, then starts the login task. execute() returns
     * at once, so the value returned is whatever loggedL already held. Completion is signalled
     * only by actionL.fireAction() in onPostExecute. AsyncTask.execute must be called from the
     * main thread.
     */
    public String webLogin(View rootViewL, Resources risorseL, Activity attivitaL, PostLoginAction actionL) {
        this.rootViewL = rootViewL;
        this.risorseL = risorseL;
        this.attivitaL = attivitaL;
        this.actionL = actionL;
        new login().execute();
        return loggedL;
    }

    /**
     * onPreExecute shows progress on the main thread, doInBackground posts the login form, and
     * onPostExecute dismisses the dialog and fires the callback.
     */
    public class login extends AsyncTask {


        protected void onPreExecute() {

            if (dialog != null) {
                dialog.dismiss();
            }
            // The indeterminate dialog is attached to attivitaL, so that activity must still have
            // a live window when the task starts.
            dialog = ProgressDialog.show(attivitaL, "Loading...", "Please wait...", true);

        }


        protected Object doInBackground(Object... arg0) {
            // The host is built from codTitEvento, so a null code gives a host name starting with
            // "null".
            String urlServer = "https://" + getCodTitEvento() + ".eventhost.example/en-US/auth/login";
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            // The credentials come from getLogData, so the per-event file chosen by codNumEvento
            // decides what ticket code is sent.
            logData logDati = getLogData(attivitaL.getApplicationContext());

            try {
                URL url = new URL(urlServer);
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setDoInput(true);
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setUseCaches(false);
                // Chunked mode sends the body in 1024-byte chunks without a total length known in
                // advance.
                httpUrlConnection.setChunkedStreamingMode(1024);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());
                // Each part opens with two hyphens plus the boundary declared in the Content-Type
                // header; the two must match for the server to split the parts.
                request.writeBytes(twoHyphens + boundary + crlf);

                //campo 1
                String info = getToken_evento();
                request.writeBytes("Content-Disposition: form-data; name=\"ticket_code\"" + crlf);
                request.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
                request.writeBytes("Content-Length: " + logDati.getPsw() + crlf);
                request.writeBytes(crlf);
                // The ticket_code value is the password stored in the loaded logData record.
                request.writeBytes(logDati.getPsw() + crlf);


                request.writeBytes(twoHyphens + boundary + crlf);

                String token1 = getEventoNotifica();
                request.writeBytes("Content-Disposition: form-data; name=\"app\"" + crlf);
                request.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
                request.writeBytes("Content-Length: " + "i" + crlf);
                request.writeBytes(crlf);
                // The app field always carries the fixed value "i".
                request.writeBytes("i" + crlf);


                request.writeBytes(twoHyphens + boundary + crlf);

                String idEvento = getCodNumEvento();
                //campo 3

                request.writeBytes("Content-Disposition: form-data; name=\"type_login\"" + crlf);
                request.writeBytes("Content-Type: text/plain;charset=UTF-8" + crlf);
                request.writeBytes("Content-Length: " + "app" + crlf);
                request.writeBytes(crlf);
                // The type_login field always carries the fixed value "app".
                request.writeBytes("app" + crlf);

                //End
                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes(crlf);
                // The boundary followed by two hyphens is the closing delimiter that ends the
                // multipart body.
                request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);


                // getResponseCode sends the request and waits for the status line, so headers can
                // be read after it.
                int serverResponseCode = httpUrlConnection.getResponseCode();
                String serverResponseMessage = httpUrlConnection.getResponseMessage();
                System.out.println("Server Response Code  " + serverResponseCode);
                System.out.println("Server Response Message " + serverResponseMessage);
                // Cookies are handled only for status 200. Other codes go on to getInputStream,
                // which throws for error statuses, and the exception lands in the catch below.
                if (serverResponseCode == 200) {


                    CookieManager webCookieManager = CookieManager.getInstance();

                    Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();
                    String location = httpUrlConnection.getHeaderField("Set-Cookie");
                    List<String> cookiesHeader = headerFields.get("Set-Cookie");
                    java.net.CookieManager cookieManager = new java.net.CookieManager();
                    if (cookiesHeader != null) {
                        // The preferences file is per event, for example "WebLogin42" for event
                        // 42. The raw Set-Cookie strings are stored as one JSON array under both
                        // keys, so readers of either key see the same list.
                        SharedPreferences sharedPreferences1 = getSharedPreferences("WebLogin" + getCodNumEvento(), getApplicationContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        String savedJson = new Gson().toJson(cookiesHeader);
                        editor.putString("loginCookies", savedJson);
                        editor.putString("cookie", savedJson);
                        editor.commit();
                        for (String cookie : cookiesHeader) {
                            // Each header goes through HttpCookie.parse and only the first cookie
                            // is kept. The store belongs to a local java.net.CookieManager used
                            // here only to print each cookie's domain and name.
                            cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                        }


                        for (HttpCookie c : cookieManager.getCookieStore().getCookies()) {
                            System.out.println(c.getDomain());
                            System.out.println(c.getName());
                        }
                    }

                }

                request.flush();


                httpUrlConnection.getInputStream();
                InputStream responseStream = httpUrlConnection.getInputStream();

                int line;
                StringBuilder stringBuilder = new StringBuilder();

                // Reads the body one byte at a time and appends each byte as one char until read
                // returns -1.
                while ((line = responseStream.read()) != -1) {
                    stringBuilder.append((char) line);
                }

                String response_str = stringBuilder.toString();

                System.out.println("response string is" + response_str);

                request.close();

            } catch (Exception e) {
                System.out.println("Send file Exception" + e.getMessage());
                e.printStackTrace();

            }
            Boolean a = true;
            return a;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Dismisses the dialog in the shared field, which is the one this run showed unless a
            // later login replaced it.
            dialog.dismiss();
            actionL.fireAction();
        }
    }

    /**
     * Sends the stored beacon values and device token off the main thread, then records the minor
     * value in a serialized list on the main thread.
     */
    class FillBl extends AsyncTask {


        protected Object doInBackground(Object... params) {
            Bluetoothparse read = new Bluetoothparse();

            try {
                GlobalClass xx = (GlobalClass) getApplicationContext();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");


                String minor = "";
                minor = readMin();

                String major = "";
                major = readMaj();
                // minor and major come from min.txt and maj.txt; a missing file gives "", and that
                // empty value is still sent.
                nameValuePairs.add(new BasicNameValuePair("minor", minor));
                nameValuePairs.add(new BasicNameValuePair("major", major));

                String uuid = "";
                uuid = readUUID();

                nameValuePairs.add(new BasicNameValuePair("beacon_uid", uuid));

                String idevento = "";
                idevento = readNumEvento();
                nameValuePairs.add(new BasicNameValuePair("idevento", idevento));


                // The device field always carries "a".
                nameValuePairs.add(new BasicNameValuePair("device", "a"));

                String token = "";
                token = readToken();
                nameValuePairs.add(new BasicNameValuePair("token", token));


                // Bluetoothparse.carica receives the URL, the context and the pairs. Its parser
                // and I/O exceptions are printed, and the task still returns true.
                read.carica("https://manage.eventhost.example/api/push.php", getApplicationContext(), nameValuePairs);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Runs on the main thread, so the file reads and writes below happen on the UI thread.
            List<String> beaconSend = new ArrayList<String>();

            ObjectInputStream inputd = null;
            // beaconSend holds a serialized List<String>. A missing or unreadable file leaves the
            // empty list, so the history starts again with only the new entry.
            File filed = new File(getApplicationContext().getFilesDir(), "beaconSend");
            FileInputStream streamd = null;
            try {
                streamd = new FileInputStream(filed);
            } catch (FileNotFoundException e10) {
                e10.printStackTrace();
            }
            if (streamd != null) {
                try {
                    inputd = new ObjectInputStream(streamd);
                } catch (StreamCorruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }


            if (inputd != null) {
                try {
                    try {

                        beaconSend = (List<String>) inputd.readObject();
                    } catch (OptionalDataException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            GlobalClass xx = (GlobalClass) getApplicationContext();
            // Appends the current content of min.txt, even when it is "", so the list grows by one
            // entry per run, duplicates included.
            beaconSend.add(readMin());

            // FileOutputStream truncates the file, so the whole list is rewritten each time.
            File file = new File(getApplicationContext().getFilesDir(), "beaconSend");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ObjectOutputStream objectOutput = null;
            try {
                objectOutput = new ObjectOutputStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                objectOutput.writeObject(beaconSend);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                objectOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after the list is written; readFromFileGo then returns "ok".
            writeToFileGo("ok");
        }
    }

}
