package phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Base of the app's tests: the program started as the phone starts it (the application from the manifest, then
 * the launcher activity) and driven by the phone stand-in's commands, with the event server stand-in running in
 * its own process on a fresh copy of the sample data (stubs/server/data) that each test may change with
 * {@link #feed}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Prova {
	protected Phone phone;
	final ByteArrayOutputStream schermo = new ByteArrayOutputStream();

	/** The server's data folder; the server is started once per JVM, the data laid anew for every test. */
	protected static File dati() {
		return new File(System.getProperty("prova.dati"));
	}

	@Before
	public void server() throws Exception {
		if (System.getProperty("prova.dati") == null) {
			File d = Files.createTempDirectory("dati").toFile();
			System.setProperty("prova.dati", d.getPath());
			String java = System.getProperty("java.home") + "/bin/java";
			Process p = new ProcessBuilder(java, "-cp", System.getProperty("test.classes"),
					"-Dserver.keystore=" + new File("stubs/server/keystore.p12").getAbsolutePath(), "server.EventServer", d.getPath())
					.redirectErrorStream(true).redirectOutput(new File(d.getParentFile(), d.getName() + ".log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			for (int i = 0; i < 200 && !aperto(); i++) Thread.sleep(50);
		}
		copia(new File("stubs/server/data").toPath(), dati().toPath());
	}

	static boolean aperto() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static void copia(Path da, Path a) throws IOException {
		try (Stream<Path> vecchi = Files.walk(a)) {
			vecchi.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(a)).forEach(f -> f.toFile().delete());
		}
		try (Stream<Path> file = Files.walk(da)) {
			for (Path f : (Iterable<Path>) file::iterator)
				if (!f.equals(da)) Files.copy(f, a.resolve(da.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Writes one feed of an event into the server's store (e.g. feed("1", "news.xml", xml)). */
	protected static void feed(String evento, String nome, String contenuto) throws IOException {
		File f = new File(new File(dati(), evento), nome);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), contenuto.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads one file of the server's store, as the calls that change things left it. */
	protected static String store(String evento, String nome) throws IOException {
		File f = new File(new File(dati(), evento), nome);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Launches the app as the phone does; returns what the screen shows once it has settled. */
	protected String avvia() {
		phone = new Phone();
		phone.app = RuntimeEnvironment.getApplication();
		Phone.out = new PrintStream(schermo, true);
		Intent launch = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
		try {
			phone.open(launch, -1);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return mostra();
	}

	/** Runs one phone command (tap TEXT, type @id TEXT, back, scan CODE...); returns the screen after it. */
	protected String fai(String comando) {
		schermo.reset();
		try {
			phone.command(comando);
		} catch (Exception e) {
			throw new AssertionError(comando, e);
		}
		return mostra();
	}

	String mostra() {
		phone.settleAndShow();
		String s = schermo.toString(StandardCharsets.UTF_8);
		schermo.reset();
		assertFalse(s, s.contains("error: "));
		return s;
	}

	/** Logged in as Mario Rossi (code 1234), registered in the sample event only (event 2's list emptied), on the private event's home. */
	protected void entra() throws Exception {
		feed("1", "config.xml", store("1", "config.xml").replace("status_event=\"0\"", "status_event=\"1\""));
		feed("2", "attendees.xml", "<partecipanti/>");
		avvia();
		if (accedi("mario.rossi@mail.example", "1234").contains("@button1 Button \"Ok\""))
			fai("tap Ok");
	}

	/** Mario Rossi (code 1234) logged in to the Game event (2): its first card. */
	protected String primaCarta() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("codNumEvento99", "2").commit();
		avvia();
		return accedi("mario.rossi@mail.example", "1234");
	}

	/** On the login screen: types the mail and the code and signs in; returns the screen after it. */
	protected String accedi(String mail, String codice) {
		fai("type @editText1 " + mail);
		fai("type @editText2 " + codice);
		return fai("tap Sign in");
	}

	/** A section from the drawer: the screen it opens. */
	protected String vai(String sezione) {
		fai("up");
		return fai("tap " + sezione);
	}

	/** Asserts that the screen's text shows each of parti. */
	protected static void contiene(String testo, String... parti) {
		for (String p : parti)
			assertTrue(p + " in\n" + testo, testo.contains(p));
	}

	/** The phone turned: the framework makes the activity on top anew from its saved state; the screen after it. */
	protected String ruota() {
		Phone.Screen s = phone.top();
		Bundle stato = new Bundle();
		s.c.saveInstanceState(stato).pause().stop().destroy();
		s.c = Robolectric.buildActivity(s.a.getClass(), s.a.getIntent()).setup(stato);
		s.a = s.c.get();
		return mostra();
	}

	/** The activity on top. */
	protected Activity attivita() {
		return phone.top().a;
	}
}
