/*
 * Holds one event's app configuration as a mutable, serializable set of values: branding images
 * and their sizes, dates, social links, home and drawer button codes, colour components, optional
 * menu labels and drawer switches, access settings and sponsor data. It also holds lists of tags,
 * extra registration fields, privacy fields, bookable sessions and files. Nearly every value is a
 * String kept exactly as received, with no parsing or checking, so the caller must interpret
 * numbers, colours and true/false switches, and null means the value was never set. An instance is
 * built either from the event id alone and then filled through setters, or through the long
 * positional constructor, which covers only some of the fields. No getter or setter reads another
 * field, so setters can run in any order.
 */
package info.parser.config;

import android.widget.ImageView;

import com.torrovia.main.benetti.AdditionalField;
import com.torrovia.main.benetti.PrivacyField;
import com.torrovia.main.benetti.Tag;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.programmi.SessioneSala;

import java.io.Serializable;
import java.util.List;

/**
 * Plain data holder: each getter returns its field as stored and each setter overwrites it with no
 * check. Passing null to a setter clears that value, and the only defaults are the initial nulls
 * and the empty registration URL.
 */
public class Configurazione implements Serializable {
    private String download = null;    // questo e' per ricevere l'indirizzo per il download
    private String link = null;		   // questo e' per il passaggio dati al docente
    private String name = null;        // nome dell'evento passato (i nomi sono sempre quello passato dall'applet)
    private String header = null;      // nome dell'immagine dell'header
    /**
     * Widths and heights are separate text values, so nothing ties a width to its height or to its
     * image. Either can be set or cleared alone, and a reader has to parse both and cope with
     * null.
     */
    private String header_width = null;      // larghezza dell'immagine dell'header
    private String header_height = null;      // altezza dell'immagine dell'header
    private String community_image= null; //URL dell'immagine della community
    private String community_image_width= null; //larghezza dell'immagine della community
    private String community_image_height= null; //altezza dell'immagine della community
    private String icon = null;        // nome dell'icona
    private String icon_width = null;      // larghezza dell'icona
    private String icon_height = null;      // altezza dell'icona
    private String logo = null;        // nome del logo
    private String type = null;        // evento (con notifiche), lezione o social/corso (senza notifiche -> non si usa agenda -> vai diretto su sessions)
    private String datestart = null;   // data inizio dell'evento
    private String dateend = null;	   // data fine evento (utile per sapere per quanti giorni chiedere le sessioni)
    private String details = null;	   // dettagli (in tutti e 3) oppure (in account) -> writing che se non usato resta null
    private String location = null;    // luogo dell'evento (in tutti e 3) oppure (in account) -> putting che se non usato resta null
    private String site = null;        // link al sito (in tutti e 3) oppure (in account) -> linking che se non usato resta null
    private String twitter = null;     // link a twitter (in tutti e 3) oppure (in account) -> watching che se non usato resta null
    private String fb = null;           // link a facebook
    private String youtube = null;     // link a youtube
    private String countdown = null;   // Countdown attivo sì/no

    private String pinterest = null;    // link a pinterest
    private String instagram = null;    // link a instagram
    /**
     * A count held as text. Nothing here checks it against the number of codes in codiciBtn, so
     * whoever fills the two must keep them consistent.
     */
    private String totBtn = null;      // numero di bottoni nell'home page (in tutti e 3)
    private String codiciBtn = null;   // i codici dei bottoni o in carosello (in ticket di lezione) o colorati (in evento) oppure (in account) -> opening che se non usato resta null
    private String totBtnD = null;     // numero di bottoni nel drawer (in tutti e 3) oppure (in account) -> numbering che se non usato resta null
    private String codiciBtnD = null;  // i codici dei bottoni del drawer (in tutti e 3)  oppure (in account) -> sortage che se non usato resta null
    /**
     * The three components form the first colour and are stored separately as text. Nothing checks
     * their range or that all three are present, so code combining them must handle a null or
     * non-numeric part.
     */
    private String R =null;   // red
    private String G =null;   // green
    private String B =null;   // blue
    private String R2 =null;   // red second color
    private String G2 =null;   // green second color
    private String B2 =null;   // blue second color
    /**
     * Labels are positional and private: menuN is reached only through getMenuN and setMenuN, with
     * no indexed access. Code that maps a button number to its label must pick the matching
     * getter, for example button 3 to getMenu2.
     */
    private String menu0 = null;   // (in TUTTI e 3) label opzionale per il bottone1
    private String menu1 = null;   //    ""                        "" per il bottone2
    private String menu2 = null;   //    ""                        "" per il bottone3
    private String menu3 = null;   //    ""                        "" per il bottone4
    private String menu4 = null;   //    ""                        "" per il bottone5
    private String menu5 = null;   //    ""                        "" per il bottone6
    private String menu6 = null;   //    ""                        "" per il bottone7
    private String menu7 = null;   //    ""                        "" per il bottone8
    private String menu8 = null;   //    ""                        "" per il bottone9
    private String menu9 = null;   //    ""                        "" per il bottone10
    private String menu10 = null;  //    ""                        "" per il bottone11
    private String menu11 = null;  //    ""                        "" per il bottone12
    private String menu12 = null;  //    ""                        "" per i drawer: subito sotto logo
    private String menu13 = null;  //    ""                        "" ...
    private String menu14 = null;  //    ""                        "" ...
    private String menu15 = null;  //    ""                        "" ...
    private String menu16 = null;  //    ""                        "" ...
    private String menu17 = null;  // Tweets
    private String menu18= null;  // Facebook
    private String menu19 = null;  //    ""                        "" ...
    private String menu20 = null;  //    ""                        "" ...
    private String menu21 = null;  //		""						""
    private String menu22 = null;  //		""						""

    /**
     * The drawer switches from here on hold true or false as text. An unset switch stays null
     * rather than false, so any comparison must treat null as its own case.
     */
    private String menu23 = null;  //		"Bag" nel menù del drawer (true/false)
    private String menu24 = null;  //		"Speech" nel menù del drawer (true/false)
    private String menu25 = null;  //		"QRCode" nel menù del drawer (true/false)
    private String menu26 = null;  //		"Gallery" nel menù del drawer (true/false)
    private String menu27 = null;  //		"Games" nel menù del drawer (true/false)
    private String menu28 = null;  //		"Check-in" nel menù del drawer (true/false)

    private String menu29 = null;  //		"Bookable" nel menù del drawer (true/false)
    private String menu30 = null;  //		"Agenda" nel menù del drawer (true/false)

    private String menu31 = null;  //		"Smart" nel menù del drawer (true/false)
    private String menu32 = null;  //		"Virtual" nel menù del drawer (true/false)
    private String menu33 = null;  //		"Scanner" nel menù del drawer (true/false)

    /**
     * menu35 is declared before menu34, but field order has no effect on behaviour. Both can be
     * filled only through their setters, because the long constructor stops at menu23.
     */
    private String menu35 = null;  //		"Shop" nel menù del drawer (true/false)
    private String menu34 = null;  //		"Claim" nel menù del drawer (true/false)

    private String enableChat = null;  //		Chat visibile o no

    private String voto =null;     // codici dei bottoni (per tutti e 3) oppure (in account) -> voting che se non usato resta null
    private String messaggi = null;   // (in TUTTI e 3) gli indirizzi degli sponsor nel'ordine dell'immagine della textCloudview (nel nav ci va ntent.php?id=N con N uguale all'N di sopra; se vuoto allora immagine non linkata)
    private String mail = null;   // (in TUTTI e 3) tutti i link delle mail (nello stesso ordine della textCloudView) (per tutti e 3) oppure (in account) -> emailing che se non usato resta null
    /**
     * The only scalar field that is a view object rather than text. It is kept by reference, so
     * the configuration holds on to that same view for as long as it lives.
     */
    private ImageView imageheader = null; // Immagine dell'header

    private String tipoAccesso = null; //free, pay o private
    private String codiceP = null; //codice dell'evento privato

    private String brand = null; // brand
    private String foto = null;  // foto in alto nella sezione About
    private String speaker_photo = null;
    private String attendee_photo = null;
    private String sfondoHome= null;
    /**
     * Separate from tipoAccesso: setting one never updates the other. Only tipoAccesso is taken by
     * the long constructor and shown by toString.
     */
    private String accessType= null;
    /**
     * Independent of header. The long constructor leaves it null, so it is filled only through
     * setHeaderHome.
     */
    private String headerHome = null;

    /**
     * The fields from here to pushalert are absent from both the long constructor and toString.
     * They stay null, or empty for custom_registration_url, until their setters run, and they
     * never appear in the text toString produces.
     */
    private String meetings = null;
    private String guests = null;
    private String recovery = null;
    private String signup = null;
    private String topsponsor  = null;
    private String bottomsponsor  = null;
    private String topsponsorlink  = null;
    private String bottomsponsorlink  = null;
    private String thegame = null;
    /**
     * Starts as an empty string, not null. A caller that tests only for null to detect an unset
     * URL will treat it as set, so it should check for empty as well.
     */
    private String custom_registration_url="";
    private String thegametype =null;
    private String custom_web_link = null;
    private String pushalert = null;

    /**
     * The lists are stored by reference: setters keep the caller's list and getters hand that same
     * list back. Changes made through either side show up in this configuration, and each list
     * stays null until it is set.
     */
    private List<Tag> tags = null;
    private List<AdditionalField> additionalFields = null;
    private List<PrivacyField> privacyFields = null;
    private List<SessioneSala> bookableSessions = null;
    private List<GoGoFile> virtualBag = null;
    /**
     * The one field both constructors fill. It has no initializer, and setEvent_id can still
     * replace it afterwards.
     */
    private String event_id;

    /**
     * Leaves every other field at its initial value, null or empty for custom_registration_url.
     * Callers fill the rest through setters before reading it.
     */
    public Configurazione(String event_id) {
        this.event_id = event_id;
    }

    /**
     * Arguments are positional, and most neighbouring parameters share the type String, so a
     * swapped pair compiles but lands in the wrong field. The parameter order does not follow the
     * field order; for example, community_image comes after its own width and height. The second
     * colour, menu24 onward, enableChat, sfondoHome, accessType, headerHome and the sponsor, game
     * and list fields are not parameters, so they keep their initial values.
     */
    public Configurazione(String download, String event_id, String link, String name, String header, String header_width,
                          String header_height, String countdown, String community_image_width,
                          String community_image_height, String community_image, String icon_width, String icon_height,
                          String logo, String type, String datestart, String dateend, String details, String location,
                          String site, String twitter, String fb, String youtube, String pinterest, String instagram,
                          String totBtn, String codiciBtn, String totBtnD, String codiciBtnD, String r, String g,
                          String b, String menu0, String menu1, String menu2, String menu3, String menu4, String menu5,
                          String menu6, String menu7, String menu8, String menu9, String menu10, String menu11,
                          String menu12, String menu13, String menu14, String menu15, String menu16, String menu17,
                          String menu18, String menu19, String menu20, String menu21, String menu22, String menu23,
                          String voto, String messaggi, String mail, ImageView imageheader, String tipoAccesso,
                          String codiceP, String brand, String foto, String speaker_photo, String attendee_photo) {
        // Each argument is copied straight into its field with no null or format check, so a null
        // argument simply leaves that value unset.
        this.download = download;
        this.event_id = event_id;
        this.link = link;
        this.name = name;
        this.header = header;
        this.header_width = header_width;
        this.header_height = header_height;
        this.community_image = community_image;
        this.community_image_width = community_image_width;
        this.community_image_height = community_image_height;
        this.icon = community_image;
        this.icon_width = icon_width;
        this.icon_height = icon_height;
        this.logo = logo;
        this.type = type;
        this.datestart = datestart;
        this.dateend = dateend;
        this.details = details;
        this.location = location;
        this.site = site;
        this.twitter = twitter;
        this.fb = fb;
        this.youtube = youtube;
        this.pinterest = pinterest;
        this.instagram = instagram;
        this.totBtn = totBtn;
        this.codiciBtn = codiciBtn;
        this.totBtnD = totBtnD;
        this.codiciBtnD = codiciBtnD;
        // The lowercase r, g and b arguments go to the uppercase R, G and B fields. Only the first
        // colour is set here.
        this.R = r;
        this.G = g;
        this.B = b;
        this.menu0 = menu0;
        this.menu1 = menu1;
        this.menu2 = menu2;
        this.menu3 = menu3;
        this.menu4 = menu4;
        this.menu5 = menu5;
        this.menu6 = menu6;
        this.menu7 = menu7;
        this.menu8 = menu8;
        this.menu9 = menu9;
        this.menu10 = menu10;
        this.menu11 = menu11;
        this.menu12 = menu12;
        this.menu13 = menu13;
        this.menu14 = menu14;
        this.menu15 = menu15;
        this.menu16 = menu16;
        this.menu17 = menu17;
        this.menu18 = menu18;
        this.menu19 = menu19;
        this.menu20 = menu20;
        this.menu21 = menu21;
        this.menu22 = menu22;
        this.menu23 = menu23;
        this.voto = voto;
        this.messaggi = messaggi;
        this.mail = mail;
        this.imageheader = imageheader;
        this.tipoAccesso = tipoAccesso;
        this.codiceP = codiceP;
        this.brand = brand;
        this.foto = foto;
        this.speaker_photo = speaker_photo;
        this.attendee_photo = attendee_photo;
    }

    public String getMenu35() {
        return menu35;
    }

    public void setMenu35(String menu35) {
        this.menu35 = menu35;
    }

    public String getMenu34() {
        return menu34;
    }

    public void setMenu34(String menu34) {
        this.menu34 = menu34;
    }

    /**
     * Returns the stored list itself, or null if setAdditionalFields was never called.
     */
    public List<AdditionalField> getAdditionalFields() {
        return additionalFields;
    }

    public String getCustom_registration_url() {
        return custom_registration_url;
    }

    public void setCustom_registration_url(String custom_registration_url) {
        this.custom_registration_url = custom_registration_url;
    }

    public String getMenu33() {
        return menu33;
    }

    public void setMenu33(String menu33) {
        this.menu33 = menu33;
    }

    public String getMenu32() {
        return menu32;
    }

    public void setMenu32(String menu32) {
        this.menu32 = menu32;
    }

    /**
     * Null until setVirtualBag runs, so code that iterates the result must check for null first.
     */
    public List<GoGoFile> getVirtualBag() {
        return virtualBag;
    }

    public void setVirtualBag(List<GoGoFile> virtualBag) {
        this.virtualBag = virtualBag;
    }

    public void setAdditionalFields(List<AdditionalField> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public List<PrivacyField> getPrivacyFields() {
        return privacyFields;
    }

    public void setPrivacyFields(List<PrivacyField> privacyFields) {
        this.privacyFields = privacyFields;
    }

    /**
     * Returns the shared list, so removing a session from it also removes it from this
     * configuration. It is null until setBookableSessions runs.
     */
    public List<SessioneSala> getBookableSessions() {
        return bookableSessions;
    }

    public void setBookableSessions(List<SessioneSala> bookableSessions) {
        this.bookableSessions = bookableSessions;
    }

    public String getPushalert() {
        return pushalert;
    }

    public void setPushalert(String pushalert) {
        this.pushalert = pushalert;
    }

    public String getThegame() {
        return thegame;
    }

    public void setThegame(String thegame) {
        this.thegame = thegame;
    }

    public String getThegametype() {
        return thegametype;
    }

    public void setThegametype(String thegametype) {
        this.thegametype = thegametype;
    }

    public String getCustom_web_link() {
        return custom_web_link;
    }

    public void setCustom_web_link(String custom_web_link) {
        this.custom_web_link = custom_web_link;
    }

    /**
     * The check-in switch comes back as raw text. Comparing with "true".equals(value) treats both
     * null and "false" as off.
     */
    public String getMenu28() {
        return menu28;
    }

    public void setMenu28(String menu28) {
        this.menu28 = menu28;
    }

    public String getTopsponsor() {
        return topsponsor;
    }

    public void setTopsponsor(String topsponsor) {
        this.topsponsor = topsponsor;
    }

    public String getBottomsponsor() {
        return bottomsponsor;
    }

    public void setBottomsponsor(String bottomsponsor) {
        this.bottomsponsor = bottomsponsor;
    }

    public String getTopsponsorlink() {
        return topsponsorlink;
    }

    public void setTopsponsorlink(String topsponsorlink) {
        this.topsponsorlink = topsponsorlink;
    }

    public String getBottomsponsorlink() {
        return bottomsponsorlink;
    }

    public void setBottomsponsorlink(String bottomsponsorlink) {
        this.bottomsponsorlink = bottomsponsorlink;
    }

    public String getMenu29() {
        return menu29;
    }

    /**
     * Any text is accepted, not only true or false. A value such as "True" is stored as given and
     * left for the reader to compare.
     */
    public void setMenu29(String menu29) {
        this.menu29 = menu29;
    }

    public String getMenu30() {
        return menu30;
    }

    public void setMenu30(String menu30) {
        this.menu30 = menu30;
    }

    public String getMenu31() {
        return menu31;
    }

    public void setMenu31(String menu31) {
        this.menu31 = menu31;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getSignup() {
        return signup;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    public String getMeetings() {
        return meetings;
    }

    public void setMeetings(String meetings) {
        this.meetings = meetings;
    }

    public String getGuests() {
        return guests;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    public String getRecovery() {
        return recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getHeaderHome() {
        return headerHome;
    }

    public void setHeaderHome(String headerHome) {
        this.headerHome = headerHome;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getMenu24() {
        return menu24;
    }

    public void setMenu24(String menu24) {
        this.menu24 = menu24;
    }

    public String getMenu25() {
        return menu25;
    }

    public void setMenu25(String menu25) {
        this.menu25 = menu25;
    }

    public String getMenu26() {
        return menu26;
    }

    public void setMenu26(String menu26) {
        this.menu26 = menu26;
    }

    public String getMenu27() {
        return menu27;
    }

    public void setMenu27(String menu27) {
        this.menu27 = menu27;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getMenu20() {
        return menu20;
    }

    public void setMenu20(String menu20) {
        this.menu20 = menu20;
    }

    public String getMenu21() {
        return menu21;
    }

    public void setMenu21(String menu21) {
        this.menu21 = menu21;
    }

    public String getMenu22() {
        return menu22;
    }

    public void setMenu22(String menu22) {
        this.menu22 = menu22;
    }

    public String getMenu23() {
        return menu23;
    }

    public void setMenu23(String menu23) {
        this.menu23 = menu23;
    }

    public String getMenu19() {
        return menu19;
    }

    public void setMenu19(String menu19) {
        this.menu19 = menu19;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getMenu18() {
        return menu18;
    }

    public void setMenu18(String menu18) {
        this.menu18 = menu18;
    }

    public String getCommunity_image() {
        return community_image;
    }

    public void setCommunity_image(String community_image) {
        this.community_image = community_image;
    }

    public String getCommunity_image_width() {
        return community_image_width;
    }

    public void setCommunity_image_width(String community_image_width) {
        this.community_image_width = community_image_width;
    }

    public String getSfondoHome() {
        return sfondoHome;
    }

    public void setSfondoHome(String sfondoHome) {
        this.sfondoHome = sfondoHome;
    }

    public String getCommunity_image_height() {
        return community_image_height;
    }

    public void setCommunity_image_height(String community_image_height) {
        this.community_image_height = community_image_height;
    }

    /**
     * Null when never set, since no constructor takes it. A reader must decide how to treat null,
     * which is distinct from an explicit false.
     */
    public String getEnableChat(){
        return enableChat;
    }
    public void setEnableChat(String enableChat){
        this.enableChat = enableChat;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(String icon_width) {
        this.icon_width = icon_width;
    }

    public String getIcon_height() {
        return icon_height;
    }

    public void setIcon_height(String icon_height) {
        this.icon_height = icon_height;
    }

    public String getMenu17() {
        return menu17;
    }

    public void setMenu17(String menu17) {
        this.menu17 = menu17;
    }

    public String getSpeaker_photo() {
        return speaker_photo;
    }

    public void setSpeaker_photo(String speaker_photo) {
        this.speaker_photo = speaker_photo;
    }

    public String getAttendee_photo() {
        return attendee_photo;
    }

    public void setAttendee_photo(String attendee_photo) {
        this.attendee_photo = attendee_photo;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getMenu14() {
        return menu14;
    }

    public void setMenu14(String menu14) {
        this.menu14 = menu14;
    }

    public String getHeader_width() {
        return header_width;
    }

    public String getHeader_height() {
        return header_height;
    }

    public String getMenu12() {
        return menu12;
    }

    public String getMenu13() {
        return menu13;
    }

    public void setHeader_width(String header_width) {
        this.header_width = header_width;
    }

    public void setHeader_height(String header_height) {
        this.header_height = header_height;
    }

    public void setMenu12(String menu12) {
        this.menu12 = menu12;
    }

    public void setMenu13(String menu13) {
        this.menu13 = menu13;
    }

    /**
     * Returns the stored view itself, not a new one, and null if none was given.
     */
    public ImageView getImageheader() {
        return imageheader;
    }

    public void setImageheader(ImageView imageheader) {
        this.imageheader = imageheader;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getPinterest() {
        return pinterest;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    /**
     * The second colour's components are reachable only through these getters and setters and
     * start as null. A reader needs a fallback whenever any of R2, G2 or B2 is missing.
     */
    public String getR2() {
        return R2;
    }

    public void setR2(String r2) {
        R2 = r2;
    }

    public String getG2() {
        return G2;
    }

    public void setG2(String g2) {
        G2 = g2;
    }

    public String getB2() {
        return B2;
    }

    public void setB2(String b2) {
        B2 = b2;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public String getDatestart() {
        return datestart;
    }

    public String getDateend() {
        return dateend;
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

    public String getFb() {
        return fb;
    }

    /**
     * Returned as text, for example "6", and left for the caller to parse. A null or non-numeric
     * value reaches the caller unchanged.
     */
    public String getTotBtn() {
        return totBtn;
    }

    public String getCodiciBtn() {
        return codiciBtn;
    }

    public String getTotBtnD() {
        return totBtnD;
    }

    public String getCodiciBtnD() {
        return codiciBtnD;
    }

    public String getR() {
        return R;
    }

    public String getG() {
        return G;
    }

    public String getB() {
        return B;
    }

    public String getMenu0() {
        return menu0;
    }

    public String getMenu1() {
        return menu1;
    }

    public String getMenu2() {
        return menu2;
    }

    public String getMenu3() {
        return menu3;
    }

    public String getMenu4() {
        return menu4;
    }

    public String getMenu5() {
        return menu5;
    }

    public String getMenu6() {
        return menu6;
    }

    public String getMenu7() {
        return menu7;
    }

    public String getMenu8() {
        return menu8;
    }

    public String getMenu9() {
        return menu9;
    }

    public String getMenu10() {
        return menu10;
    }

    public String getMenu11() {
        return menu11;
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

    /**
     * Replaces the id given to the constructor. Nothing else in the object is reset or reloaded
     * when the id changes.
     */
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDatestart(String datestart) {
        this.datestart = datestart;
    }

    public void setDateend(String dateend) {
        this.dateend = dateend;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public void setTotBtn(String totBtn) {
        this.totBtn = totBtn;
    }

    public void setCodiciBtn(String codiciBtn) {
        this.codiciBtn = codiciBtn;
    }

    public void setTotBtnD(String totBtnD) {
        this.totBtnD = totBtnD;
    }

    public void setCodiciBtnD(String codiciBtnD) {
        this.codiciBtnD = codiciBtnD;
    }

    /**
     * Writes the uppercase field R. The second colour has its own setter, setR2, which this call
     * does not affect.
     */
    public void setR(String r) {
        this.R = r;
    }

    public void setG(String g) {
        this.G = g;
    }

    public void setB(String b) {
        this.B = b;
    }

    public void setMenu0(String menu0) {
        this.menu0 = menu0;
    }

    public void setMenu1(String menu1) {
        this.menu1 = menu1;
    }

    public void setMenu2(String menu2) {
        this.menu2 = menu2;
    }

    public void setMenu3(String menu3) {
        this.menu3 = menu3;
    }

    public void setMenu4(String menu4) {
        this.menu4 = menu4;
    }

    public void setMenu5(String menu5) {
        this.menu5 = menu5;
    }

    public void setMenu6(String menu6) {
        this.menu6 = menu6;
    }

    public void setMenu7(String menu7) {
        this.menu7 = menu7;
    }

    public void setMenu8(String menu8) {
        this.menu8 = menu8;
    }

    public void setMenu9(String menu9) {
        this.menu9 = menu9;
    }

    public void setMenu10(String menu10) {
        this.menu10 = menu10;
    }

    public void setMenu11(String menu11) {
        this.menu11 = menu11;
    }

    public void setVoto(String voto) {
        this.voto = voto;
    }

    public void setMessaggi(String messaggi) {
        this.messaggi = messaggi;
    }

    /**
     * Per the field comment, the mail links line up with the textCloudView entries, so reordering
     * one without the other breaks the pairing. The value is stored whole, without splitting.
     */
    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMenu15() {
        return menu15;
    }

    public void setMenu15(String menu15) {
        this.menu15 = menu15;
    }

    public String getMenu16() {
        return menu16;
    }

    public void setMenu16(String menu16) {
        this.menu16 = menu16;
    }

    /**
     * Returns whatever the long constructor or setter stored. Any text is accepted, not only the
     * three access kinds named on the field.
     */
    public String getTipoAccesso() {
        return tipoAccesso;
    }

    public void setTipoAccesso(String tipoAccesso) {
        this.tipoAccesso = tipoAccesso;
    }

    public String getCodiceP() {
        return codiceP;
    }

    /**
     * Stored independently of tipoAccesso. Nothing here checks that a code is present only for
     * private access, so the two can disagree.
     */
    public void setCodiceP(String codiceP) {
        this.codiceP = codiceP;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Builds a one-line summary for reading, not a complete dump. It covers event_id, link, name,
     * the header and its sizes, logo through mail, imageheader, tipoAccesso, codiceP and brand. It
     * leaves out download, countdown, the community image and icon fields, menu17 onward,
     * enableChat, the second colour and every field declared after brand. It therefore cannot show
     * whether two configurations match in full.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null instead of failing.
        // imageheader is printed through the view's own toString, so its text depends on the view
        // class.
        return "Configurazione [event_id=" + event_id + ", link=" + link
                + ", name=" + name + ", header=" + header + ", header_width=" + header_width + ", header_height=" + header_height
                +", logo=" + logo + ", type=" + type + ", datestart="
                + datestart + ", dateend=" + dateend + ", details=" + details
                + ", location=" + location + ", site=" + site + ", twitter="
                + twitter + ", fb=" + fb + ", youtube=" + youtube + ", " +
                "pinterest=" + pinterest + ", instagram=" + instagram + ", totBtn=" + totBtn + ", codiciBtn="
                + codiciBtn + ", totBtnD=" + totBtnD + ", codiciBtnD=" + codiciBtnD
                + ", R=" + R + ", G=" + G + ", B=" + B + ", menu0=" + menu0
                + ", menu1=" + menu1 + ", menu2=" + menu2 + ", menu3=" + menu3
                + ", menu4=" + menu4 + ", menu5=" + menu5 + ", menu6=" + menu6
                + ", menu7=" + menu7 + ", menu8=" + menu8 + ", menu9=" + menu9
                + ", menu10=" + menu10 + ", menu11=" + menu11 + ", menu12="
                + menu12 + ", menu13=" + menu13 + ", menu14=" + menu14 + ", menu15="
                + menu15 + ", menu16=" + menu16 + ", voto=" + voto + ", messaggi="
                + messaggi + ", mail=" + mail + ", imageheader=" + imageheader
                + ", tipoAccesso=" + tipoAccesso + ", codiceP=" + codiceP + ", brand=" + brand + "]";
    }

}
