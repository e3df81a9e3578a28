package info.parser.programmi;

import android.content.Context;

import com.torrovia.main.benetti.CellaTabella;
import com.torrovia.main.benetti.GlobalClass;
import com.torrovia.main.benetti.StoredFiles;
import com.torrovia.main.gogofiles.CardClass;
import com.torrovia.main.gogofiles.GoGoFile;

import info.parser.espositori.Espositore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Loads the event programme (days, rooms, sessions, talks, speakers, files and game cards) into the
 * files the screens read, and keeps the state of the played game cards ("listasessioniUdate"+event
 * code).
 * <p>Feed: {@code https://api.portal.example/xml/programma.xml?event_id=<cod>&lang=<lang>}.
 * Elements are matched by name (whitespace between them is fine); every attribute shown is
 * required. {@code <sponsors>} is a direct child of the root and optional. A session takes the
 * date of its day ({@code data} "yyyy-MM-dd", {@code datas} the text shown for it); {@code salas} is
 * the name of its place on the maps feed (Place nome, "" for none); a talk of type "m" (chairs)
 * has the session's codsessgogo as codrelazgogo, type "r" is a talk; codsessgogo is
 * "session_" + id; {@code primacarta="1"} marks the first game card, {@code exit} is the codsess of
 * the next card ("XXX" is the final quest, "" ends the game). The children of a session (sponsor,
 * relazione, file, card) may repeat or be absent, but in a "Game" event every session has a card;
 * orario starts with "HH:mm"; a file's url is a path on https://&lt;codTitEvento&gt;.eventfiles.example.
 * <pre>{@code
 * <programma>
 *  <sponsors><sponsor name="Acme" label="" description="" position="" url="https://x.example/acme.png" phone="" cell="" web="" mail="" tw="" fb="" lk="" google=""/></sponsors>
 *  <giorno name="Mon 6 May" data="2019-05-06" datas="06/05/2019">
 *   <sala name="Hall A" descluogo="Ground floor">
 *    <sessione codsess="S1" codsessgogo="session_12" title="Opening" detailsess="Welcome" orario="09:00 - 10:00"
 *      salas="Hall A" descluogo="Ground floor" codlocation="7" tag1="Plenary" tag2="" tag3="" tag4="" ctag1="200,0,0"
 *      ctag2="" ctag3="" ctag4="" mess="" esploso="si" header="" header_width="" header_height="" hide="0"
 *      group_chat="" primacarta="0">
 *     <sponsor name="" label="" description="" position="" url="" phone="" cell="" web="" mail="" tw="" fb="" lk="" google=""/>
 *     <relazione type="r" codrel="T1" codrelazgogo="rel_40" title="Keynote" label="" labelsession="Talks" orario="09:10">
 *      <relatore codrelgogo="a12" name="Anna" surname="Rossi" url="" nomeazienda="" ruoloazienda="" citta="" paese=""/>
 *     </relazione>
 *     <file id="3" name="slides.pdf" label="Slides" type="application/pdf" size="" token="" url="/files/slides.pdf"/>
 *     <card score="90" enigma="Where?" type="1" solution_type="2" correct_answer="1" answer1="Rome" answer2="Paris"
 *       answer3="" answer4="" answer5="" lat="" lon="" bonus="" exit="S2"/>
 *    </sessione>
 *   </sala>
 *  </giorno>
 * </programma>
 * }</pre>
 */
public class ProgrammaParser {

	/**
	 * Set by carica before getDocument reads it; the game methods read only the saved files.
	 */
	String programmaUrl = "";
	String chiave = "ProgrammaData";

	/**
	 * Online it writes, each + event code, "ProgrammaData" (days with the feed's rooms),
	 * "ProgrammaLuoghi" (days with the sessions grouped by place, salas), "listasessioni",
	 * "listarelazioni", "listacercap" (search cells "s" session and "i" talk), "listaDownload" and,
	 * when missing, an empty "listasessioniUdate", and publishes the talks in GlobalClass. Offline,
	 * or when the feed does not answer, it reads "ProgrammaData" and "listarelazioni" back.
	 */
	public List<Giorno> carica(String programmaUrl, boolean rete_onLine, Context contesto) throws ParserConfigurationException, IOException, SAXException {

		this.programmaUrl = programmaUrl;
		GlobalClass gc = (GlobalClass) contesto;
		String cod = gc.getCodNumEvento();

		List<Giorno> giorni = new ArrayList<Giorno>();
		Document doc = getDocument(rete_onLine, contesto, chiave);

		if (doc == null) {
			// With no saved programme the empty list is returned, and with no saved talks
			// GlobalClass receives null.
			Object letto = leggi(contesto, chiave + cod);
			if (letto != null)
				giorni = (List<Giorno>) letto;
			gc.setRelazioni((List<RelazioneProgramma>) leggi(contesto, "listarelazioni" + cod));
			return giorni;
		}

		ArrayList<Giorno> luoghi = new ArrayList<Giorno>();
		ArrayList<SessioneSala> sessioni = new ArrayList<SessioneSala>();
		ArrayList<RelazioneProgramma> relazioni = new ArrayList<RelazioneProgramma>();
		ArrayList<CellaTabella> listaRicerca = new ArrayList<CellaTabella>();
		List<StoredFiles> listaDownload = new ArrayList<StoredFiles>();
		// The saved download list is extended, not replaced, so entries from earlier loads stay in
		// it.
		Object scaricati = leggi(contesto, "listaDownload" + cod);
		if (scaricati != null)
			listaDownload = (List<StoredFiles>) scaricati;

		Node radice = doc.getDocumentElement();
		List<Espositore> sponsors = null;
		// Each sponsors element replaces the list, so with several only the last counts; an empty
		// one ends as null, like none at all.
		for (Node nodoS : figli(radice, "sponsors")) {
			sponsors = new ArrayList<Espositore>();
			for (Node s : figli(nodoS, "sponsor"))
				sponsors.add(sponsor(s));
		}
		if (sponsors != null && sponsors.size() == 0)
			sponsors = null;

		for (Node nodoG : figli(radice, "giorno")) {
			Giorno giorno = new Giorno();
			giorno.setName(valore(nodoG, "name"));
			giorno.setSale(new ArrayList<Sala>());
			giorno.setEspositore(sponsors);
			giorni.add(giorno);

			// Same name and sponsors as the feed day, but its rooms are built from each session's
			// salas, not from the feed's sala elements.
			Giorno perLuogo = new Giorno();
			perLuogo.setName(giorno.getName());
			perLuogo.setSale(new ArrayList<Sala>());
			perLuogo.setEspositore(sponsors);
			luoghi.add(perLuogo);

			for (Node nodoSala : figli(nodoG, "sala")) {
				Sala sala = new Sala();
				sala.setName(valore(nodoSala, "name"));
				sala.setDescluogo(valore(nodoSala, "descluogo"));
				sala.setSessionisala(new ArrayList<SessioneSala>());
				giorno.getSale().add(sala);

				for (Node nodoSess : figli(nodoSala, "sessione")) {
					// Every day needs data and datas; a missing one throws here, once per session.
					SessioneSala sessione = sessione(nodoSess, valore(nodoG, "data"), valore(nodoG, "datas"));
					sala.getSessionisala().add(sessione);
					sessioni.add(sessione);
					// For the sample feed the text is "S1 Opening Hall A Ground floor"; a session
					// cell carries the session in the third argument, a talk cell the talk in the
					// fourth.
					listaRicerca.add(new CellaTabella("s", sessione.getCodsess() + " " + sessione.getTitle() + " " + sessione.getSalas() + " " + sessione.getDescluogo(),
							sessione, null, null, null, null, null, null));

					for (RelazioneProgramma relazione : sessione.getRelazioni()) {
						relazioni.add(relazione);
						// For the sample talk the text becomes "T1 Keynote Anna Rossi".
						String testo = relazione.getCodrel() + " " + relazione.getTitle();
						for (RelatoreProgramma r : relazione.getRelatori())
							testo = testo + " " + r.getName() + " " + r.getSurname();
						listaRicerca.add(new CellaTabella("i", testo, null, relazione, null, null, null, null, null));
					}

					// by place: one Sala per salas of the day
					if (!sessione.getSalas().equals("")) {
						Sala luogo = null;
						for (Sala l : perLuogo.getSale())
							if (l.getName().equals(sessione.getSalas()))
								luogo = l;
						if (luogo == null) {
							luogo = new Sala();
							luogo.setName(sessione.getSalas());
							// A place takes the descluogo of the first session found for it that
							// day.
							luogo.setDescluogo(sessione.getDescluogo());
							luogo.setSessionisala(new ArrayList<SessioneSala>());
							perLuogo.getSale().add(luogo);
						}
						luogo.getSessionisala().add(sessione);
					}

					if (!sessione.getHeader().equals("")) {
						StoredFiles immagine = new StoredFiles();
						immagine.setType(sessione.getCodsessgogo());
						immagine.setTarget(sessione.getHeader());
						// The name is codsessgogo plus the last four characters of header:
						// "session_12" with "h.png" gives "session_12.png", with "h.jpeg" gives
						// "session_12jpeg". A header shorter than four characters throws
						// StringIndexOutOfBoundsException.
						immagine.setFilename(sessione.getCodsessgogo() + sessione.getHeader().substring(sessione.getHeader().length() - 4));
						listaDownload.add(immagine);
					}
					for (GoGoFile f : sessione.getFiles()) {
						StoredFiles file = new StoredFiles();
						file.setType(f.getName());
						file.setTarget("https://" + gc.getCodTitEvento() + ".eventfiles.example" + f.getUrl());
						file.setTargetfile(f.getUrl());
						file.setFilename(f.getName());
						listaDownload.add(file);
					}
				}
			}
		}

		// All files are written only after the whole feed parsed. An IOException partway through
		// goes to the caller and leaves the earlier files new and the later ones old.
		scrivi(contesto, chiave + cod, giorni);
		scrivi(contesto, "ProgrammaLuoghi" + cod, luoghi);
		scrivi(contesto, "listasessioni" + cod, sessioni);
		scrivi(contesto, "listarelazioni" + cod, relazioni);
		scrivi(contesto, "listacercap" + cod, listaRicerca);
		scrivi(contesto, "listaDownload" + cod, listaDownload);
		// Created only when missing, so the played cards survive every reload of the programme.
		if (!new File(contesto.getFilesDir(), "listasessioniUdate" + cod).exists())
			scrivi(contesto, "listasessioniUdate" + cod, new ArrayList<SessioneSala>());
		gc.setRelazioni(relazioni);

		return giorni;
	}

	/**
	 * The talks copy descluogo and esploso from the session, so these setters must run before the
	 * talk loop.
	 */
	private SessioneSala sessione(Node n, String data, String dataS) {
		SessioneSala s = new SessioneSala();
		s.setData(data);
		s.setDataS(dataS);
		s.setCodsess(valore(n, "codsess"));
		s.setCodsessgogo(valore(n, "codsessgogo"));
		s.setTitle(valore(n, "title"));
		s.setDetailsess(valore(n, "detailsess"));
		s.setOrario(valore(n, "orario"));
		s.setSalas(valore(n, "salas"));
		s.setDescluogo(valore(n, "descluogo"));
		s.setCodlocation(valore(n, "codlocation"));
		s.setTag1(valore(n, "tag1"));
		s.setTag2(valore(n, "tag2"));
		s.setTag3(valore(n, "tag3"));
		s.setTag4(valore(n, "tag4"));
		s.setcTag1(valore(n, "ctag1"));
		s.setcTag2(valore(n, "ctag2"));
		s.setcTag3(valore(n, "ctag3"));
		s.setcTag4(valore(n, "ctag4"));
		s.setMess(valore(n, "mess"));
		s.setEsploso(valore(n, "esploso"));
		s.setHeader(valore(n, "header"));
		s.setHeader_width(valore(n, "header_width"));
		s.setHeader_height(valore(n, "header_height"));
		s.setHide(valore(n, "hide"));
		s.setGroup_chat(valore(n, "group_chat"));
		s.setPrimacarta(valore(n, "primacarta"));

		// Sponsors, talks, files and cards are always non-null lists, possibly empty.
		s.setEspositori(new ArrayList<Espositore>());
		for (Node sp : figli(n, "sponsor"))
			s.getEspositori().add(sponsor(sp));

		s.setRelazioni(new ArrayList<RelazioneProgramma>());
		for (Node r : figli(n, "relazione")) {
			RelazioneProgramma relazione = new RelazioneProgramma();
			relazione.setType(valore(r, "type"));
			relazione.setCodrel(valore(r, "codrel"));
			relazione.setCodrelazgogo(valore(r, "codrelazgogo"));
			relazione.setTitle(valore(r, "title"));
			relazione.setLabel(valore(r, "label"));
			relazione.setLabelsession(valore(r, "labelsession"));
			relazione.setOrario(valore(r, "orario"));
			relazione.setData(data);
			relazione.setDescluogo(s.getDescluogo());
			relazione.setEsploso(s.getEsploso());
			// Each talk points back to its session, so serializing one talk also writes the
			// session and its other talks.
			relazione.setSessione(s);
			relazione.setRelatori(new ArrayList<RelatoreProgramma>());
			for (Node p : figli(r, "relatore")) {
				RelatoreProgramma relatore = new RelatoreProgramma();
				relatore.setCodrelgogo(valore(p, "codrelgogo"));
				relatore.setName(valore(p, "name"));
				relatore.setSurname(valore(p, "surname"));
				relatore.setUrl(valore(p, "url"));
				relatore.setNomeazienda(valore(p, "nomeazienda"));
				relatore.setRuoloazienda(valore(p, "ruoloazienda"));
				relatore.setCitta(valore(p, "citta"));
				relatore.setPaese(valore(p, "paese"));
				relazione.getRelatori().add(relatore);
			}
			s.getRelazioni().add(relazione);
		}

		s.setFiles(new ArrayList<GoGoFile>());
		for (Node f : figli(n, "file"))
			s.getFiles().add(new GoGoFile(valore(f, "id"), valore(f, "name"), valore(f, "label"), valore(f, "type"),
					valore(f, "size"), valore(f, "token"), valore(f, "url")));

		// getCurrentPoint counts only the first card of a session.
		s.setCards(new ArrayList<CardClass>());
		for (Node c : figli(n, "card")) {
			CardClass carta = new CardClass();
			carta.setCard_score(valore(c, "score"));
			carta.setCard_enigma(valore(c, "enigma"));
			carta.setCard_type(valore(c, "type"));
			carta.setCard_solution_type(valore(c, "solution_type"));
			carta.setCard_correct_answer(valore(c, "correct_answer"));
			carta.setCard_answer1(valore(c, "answer1"));
			carta.setCard_answer2(valore(c, "answer2"));
			carta.setCard_answer3(valore(c, "answer3"));
			carta.setCard_answer4(valore(c, "answer4"));
			carta.setCard_answer5(valore(c, "answer5"));
			carta.setCard_lat(valore(c, "lat"));
			carta.setCard_lon(valore(c, "lon"));
			carta.setCard_bonus(valore(c, "bonus"));
			carta.setCard_exit(valore(c, "exit"));
			s.getCards().add(carta);
		}
		return s;
	}

	private Espositore sponsor(Node n) {
		return new Espositore(valore(n, "name"), valore(n, "label"), valore(n, "description"), valore(n, "position"),
				valore(n, "url"), valore(n, "phone"), valore(n, "cell"), valore(n, "web"), valore(n, "mail"),
				valore(n, "tw"), valore(n, "fb"), valore(n, "lk"), valore(n, "google"), "", "");
	}


	// GAME: the cards ("listasessioni") and the played cards ("listasessioniUdate")

	/**
	 * Looks in "listasessioni": with primaCarta for the session marked primacarta "1", else for the
	 * one with the given codsess or, when codsess is "", with the given codsessgogo. null if none.
	 */
	public SessioneSala findsession(String codsess, String codsessgogo, boolean primaCarta, Context contesto) {
		// Reads the file on every call; the session returned is a fresh deserialized copy, so
		// changing it leaves the file as it was.
		return cerca(sessioni(contesto, "listasessioni"), codsess, codsessgogo, primaCarta);
	}

	/**
	 * As findsession, on the played cards of "listasessioniUdate". The fourth argument, false in
	 * every call, does not change the search.
	 */
	public SessioneSala findsessionUpdate(String codsess, String codsessgogo, boolean primaCarta, boolean tutte, Context contesto) {
		return cerca(sessioni(contesto, "listasessioniUdate"), codsess, codsessgogo, primaCarta);
	}

	/**
	 * Records the card in "listasessioniUdate" (matched by codsessgogo, added when missing) with the
	 * given viewed, solved and uploaded flags ("1"; uploaded "0" = score still to send); a "" value
	 * keeps the stored one.
	 */
	public void udateSession(String viewed, String solved, String uploaded, SessioneSala sessione, Context contesto) {
		// Matched by codsessgogo only, because codsess "" forces that branch in cerca.
		ArrayList<SessioneSala> giocate = sessioni(contesto, "listasessioniUdate");
		SessioneSala giocata = cerca(giocate, "", sessione.getCodsessgogo(), false);
		if (giocata == null) {
			// When missing, the caller's own object is stored and its flags are set, so the caller
			// sees them; a found copy is changed instead and the caller's object stays untouched.
			giocata = sessione;
			giocate.add(giocata);
		}
		if (!viewed.equals(""))
			giocata.setViewed(viewed);
		if (!solved.equals(""))
			giocata.setSolved(solved);
		if (!uploaded.equals(""))
			giocata.setUploaded(uploaded);
		try {
			// A write failure is printed and not passed on, so the caller gets no error.
			scrivi(contesto, "listasessioniUdate" + ((GlobalClass) contesto).getCodNumEvento(), giocate);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The solved cards whose score did not reach the server (uploaded "0"). */
	public List<SessioneSala> getCardNotUloaded(Context contesto) {
		List<SessioneSala> lista = new ArrayList<SessioneSala>();
		// Selection is by uploaded "0" alone.
		for (SessioneSala s : sessioni(contesto, "listasessioniUdate"))
			if (s.getUploaded().equals("0"))
				lista.add(s);
		return lista;
	}

	/** The codsess of the solved cards (the items found for the final quest). */
	public ArrayList<String> getcodeUpdate(Context contesto) {
		ArrayList<String> codici = new ArrayList<String>();
		for (SessioneSala s : sessioni(contesto, "listasessioniUdate"))
			if (s.getSolved().equals("1"))
				codici.add(s.getCodsess());
		return codici;
	}

	/** The player's points: the sum of the card_score of the solved cards. */
	public String getCurrentPoint(Context contesto) {
		// Solved cards with scores "90" and "10" give "100". A score that is not a whole number
		// throws NumberFormatException.
		int punti = 0;
		for (SessioneSala s : sessioni(contesto, "listasessioniUdate"))
			if (s.getSolved().equals("1") && s.getCards() != null && s.getCards().size() > 0)
				punti = punti + Integer.parseInt(s.getCards().get(0).getCard_score());
		return String.valueOf(punti);
	}

	/**
	 * primaCarta wins over codsess, and codsess over codsessgogo; the first match in list order is
	 * returned, so with several cards marked "1" the earliest one is chosen.
	 */
	private SessioneSala cerca(List<SessioneSala> lista, String codsess, String codsessgogo, boolean primaCarta) {
		for (SessioneSala s : lista) {
			if (primaCarta) {
				if (s.getPrimacarta().equals("1"))
					return s;
			} else if (!codsess.equals("")) {
				if (s.getCodsess().equals(codsess))
					return s;
			} else if (s.getCodsessgogo().equals(codsessgogo)) {
				return s;
			}
		}
		return null;
	}

	private ArrayList<SessioneSala> sessioni(Context contesto, String nome) {
		// The file name takes the event code at the time of the call; the cast is unchecked.
		Object letto = leggi(contesto, nome + ((GlobalClass) contesto).getCodNumEvento());
		if (letto == null)
			return new ArrayList<SessioneSala>();
		return (ArrayList<SessioneSala>) letto;
	}


	/** The saved file, or null when missing or unreadable. */
	private Object leggi(Context contesto, String nome) {
		File file = new File(contesto.getFilesDir(), nome);
		if (!file.exists())
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces the whole file each time.
	 */
	private void scrivi(Context contesto, String nome, Object oggetto) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(contesto.getFilesDir(), nome)));
		oos.writeObject(oggetto);
		oos.close();
	}

	/** Direct children with the given name. */
	private List<Node> figli(Node padre, String nome) {
		// Direct children only, in document order, compared by exact node name; whitespace text
		// nodes are named "#text" and never match.
		List<Node> lista = new ArrayList<Node>();
		for (int i = 0; i < padre.getChildNodes().getLength(); i++) {
			Node n = padre.getChildNodes().item(i);
			if (n.getNodeName().equals(nome))
				lista.add(n);
		}
		return lista;
	}

	/**
	 * A missing attribute throws NullPointerException; an empty one gives "".
	 */
	private String valore(Node n, String nome) {
		return n.getAttributes().getNamedItem(nome).getNodeValue();
	}

	/** Null offline or when the feed does not answer; carica then reads the saved files. */
	public Document getDocument(boolean onLine, Context contesto, String chiave) throws ParserConfigurationException, IOException, SAXException {
		if (!onLine)
			return null;
		// Only IOException turns into null; a SAXException from a malformed feed goes to the
		// caller.
		try {
			URLConnection con = new URL(programmaUrl).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Where the parser rejects these features the defaults stay and parsing goes on.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			return factory.newDocumentBuilder().parse(con.getInputStream());
		} catch (IOException e) {
			return null;
		}
	}
}
