/*
 * The phone stand-in: the host's part of a device, driving the app under Robolectric. It is no test
 * and no app code. It launches the app as a phone does (the manifest's Application, then the
 * MAIN/LAUNCHER activity), reads commands from standard input, one a line, and after each lets the
 * background work and the main looper settle and prints what the screen shows. Start: stubs/phone/run.
 * Commands: tap TEXT|@id [N], longtap TEXT|@id [N] (TEXT also a view's tag or content description, @id also a number
 * set by the code), swipe TEXT, scroll TEXT|@id, type [@id] TEXT, back, up, menu TEXT|@id, scan CODE, pick FILE,
 * grant|deny PERMISSION..., beacon enter|exit|range UUID MAJOR MINOR, push KEY=VALUE..., open URI, wait SECONDS,
 * shot FILE.png, quit.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.Web.class)
public class Phone {
	static final String SCAN = "com.google.zxing.client.android.SCAN";
	/** What other apps (the scanner, the gallery, the camera) answer for the app, with the phone's scan and pick. */
	static final List<String> OUTSIDE = Arrays.asList(SCAN, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE);
	/** The screen's text goes to standard output; what the app prints goes to standard error, as to a log. */
	static PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true);	// tests (src/test/java/phone/Prova) read the screen here

	/** An activity on the back stack, with the intent that started it and the activity waiting for its result. */
	static class Screen {
		ActivityController<? extends Activity> c;
		Activity a, caller;
		Intent intent;
		boolean resumed, stopped;
	}

	/** A view found by a command: a plain view, or row pos of an AdapterView. */
	static class Hit {
		View v;
		AdapterView<?> list;
		int pos;
	}

	/** The phone's web engine: a page that the app loads or posts to is there at once, and its clients hear so. */
	@Implements(WebView.class)
	public static class Web extends ShadowWebView {
		@Implementation
		protected void loadUrl(String url) {
			// The clients hear the page as finished before loadUrl returns; a WebView loads later
			// and calls its client then.
			performSuccessfulPageLoadClientCallbacks();
			super.loadUrl(url);
		}

		@Implementation
		protected void postUrl(String url, byte[] data) {
			// The body is dropped and the URL loaded as by loadUrl; a WebView sends data as the
			// body of a POST.
			loadUrl(url);
		}
	}

	final List<Screen> stack = new ArrayList<>(), dying = new ArrayList<>();
	Application app;
	Screen outside, asking;	// screens that wait for another app (scanner, gallery, camera) or for a permission answer
	int toasts, skip;	// skip: with "@id N", the matches that find has still to pass over (-1 without N)
	final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

	public Phone() {
		ShadowChoreographer.setPaused(true);	// a frame comes when time moves on, as on a screen, not at once
	}

	public static void main(String[] args) {
		Result r = new JUnitCore().run(Phone.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.setOut(System.err);
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
		open(launch, -1);
		settleAndShow();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			try {
				if (!command(line)) break;
			} catch (Throwable e) {
				crash(e);
			}
			settleAndShow();
		}
		out.flush();
	}

	boolean command(String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
			case "tap": case "longtap": click(find(arg), w[0].equals("longtap")); break;
			case "swipe": swipe(find(arg)); break;
			case "scroll": scroll(find(arg)); break;
			case "type": {
				String[] p = arg.startsWith("@") ? arg.split("\\s", 2) : new String[] { null, arg };
				View v = p[0] != null ? find(p[0]).v : field();
				if (v instanceof TextView) ((TextView) v).setText(p.length > 1 ? p[1] : "");
				else throw new IllegalArgumentException(p[0] + " takes no text");
				break;
			}
			case "back": back(); break;
			case "up": shadowOf(top().a).clickMenuItem(android.R.id.home); break;
			case "menu": menu(arg); break;
			// The answer always names QR_CODE as its format, whatever the code; the zxing scanner
			// reports the format it read.
			case "scan": answer(awaited("the scanner", SCAN), Activity.RESULT_OK, new Intent(SCAN).putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE")); break;
			case "pick": pick(file(arg)); break;
			case "grant": case "deny": permission(w[0].equals("grant"), arg.split("\\s+")); break;
			case "beacon": beacon(arg.split("\\s+")); break;
			case "push": push(arg); break;
			case "open": open(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1); break;
			case "wait": passTime((long) (Double.parseDouble(arg) * 1000)); break;
			case "shot": shot(arg); break;
			case "quit": return false;
			default: out.println("error: unknown command '" + w[0] + "' (tap, longtap, swipe, scroll, type, back, up, menu, scan, pick, grant, deny, beacon, push, open, wait, shot, quit)");
		}
		return true;
	}

	// ---- activities: start, follow, finish ----

	Screen top() {
		if (stack.isEmpty()) throw new IllegalStateException("the app is closed");
		return stack.get(stack.size() - 1);
	}

	Screen screenOf(Activity a) {
		for (Screen s : stack) if (s.a == a) return s;
		return null;
	}

	void toBack(Screen s) {
		if (s.resumed) s.c.pause();
		if (!s.stopped) s.c.stop();
		s.resumed = false;
		s.stopped = true;
	}

	void toFront(Screen s, Screen result) {
		if (s.stopped) s.c.restart();
		s.stopped = false;
		try {
			if (result != null) shadowOf(s.a).receiveResult(result.intent, shadowOf(result.a).getResultCode(), shadowOf(result.a).getResultIntent());
		} finally {
			if (!s.resumed) s.c.resume().topActivityResumed(true);
			s.resumed = true;
		}
	}

	/** Starts the activity of an intent as the phone does, or notes where it leaves the app. */
	void open(Intent intent, int requestCode) throws Exception {
		Activity caller = requestCode >= 0 && !stack.isEmpty() ? top().a : null;
		boolean away = OUTSIDE.contains(intent.getAction()), scan = SCAN.equals(intent.getAction());
		// A permission request shows no dialog window. Its screen is only paused and stays on top
		// until grant or deny, where Android covers it with the system's dialog.
		if (caller != null && (away || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))) {
			Screen w = new Screen();
			w.caller = caller;
			w.intent = intent;
			if (away) outside = w;
			else asking = w;
			if (away && !scan) leaves(intent);	// the gallery and the camera are other apps
			if (away) toBack(screenOf(caller));
			else if (screenOf(caller).resumed) screenOf(caller).c.pause();
			screenOf(caller).resumed = false;
			return;
		}
		ComponentName cn = intent.getComponent();
		ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
		if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			leaves(intent);
			return;
		}
		String cls = cn.getClassName();
		int f = intent.getFlags();
		// Only CLEAR_TOP, SINGLE_TOP and CLEAR_TASK are read; other flags and the manifest's
		// launch modes are not, unlike Android. CLEAR_TASK clears the stack even without NEW_TASK,
		// which Android needs for it.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			boolean clearTop = (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && s.a.getClass().getName().equals(cls);
			if (clearTop && (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				while (stack.size() > i + 1) close(stack.remove(stack.size() - 1));
				s.c.newIntent(intent);
				toFront(s, null);
				return;
			}
			if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop) {
				while (stack.size() > i) close(stack.remove(stack.size() - 1));
				if (clearTop) break;
			}
		}
		if (!stack.isEmpty()) {
			Screen prev = top();
			if (prev.resumed) prev.c.pause();
			prev.resumed = false;
		}
		Screen s = new Screen();
		s.intent = intent;
		s.caller = caller;
		Intent copy = new Intent(intent).setClassName(app, cls);
		s.c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), copy);
		s.a = s.c.get();
		stack.add(s);
		s.c.setup();
		s.resumed = true;
		if (stack.size() > 1) toBack(stack.get(stack.size() - 2));
	}

	/** Notes that an intent goes to another app. */
	static void leaves(Intent intent) {
		out.println("(leaves the app: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getExtras()) + ")");
	}

	void close(Screen s) {
		toBack(s);
		s.c.destroy();
	}

	/** Handles what the app did meanwhile: activities started and finished. Returns whether anything changed. */
	boolean follow() throws Exception {
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r);
		shadowOf(app).clearNextStartedActivities();
		for (ShadowActivity.IntentForResult r : started) open(r.intent, r.requestCode);
		boolean changed = !started.isEmpty();
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (!s.a.isFinishing() && !s.a.isDestroyed()) continue;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			if (s.resumed) s.c.pause();
			s.resumed = false;
			Screen caller = s.caller != null ? screenOf(s.caller) : null;
			if (wasTop && !stack.isEmpty()) toFront(top(), caller != null && caller == top() ? s : null);
			else if (caller != null) shadowOf(caller.a).receiveResult(s.intent, shadowOf(s.a).getResultCode(), shadowOf(s.a).getResultIntent());
			if (!s.a.isDestroyed()) {	// destroyed once the screen has settled, as a device does after the next screen shows
				toBack(s);
				dying.add(s);
			}
			changed = true;
		}
		return changed;
	}

	/** The back key, to the dialog or the activity on top; a waiting scanner, gallery or camera is cancelled. */
	void back() {
		Dialog d = topDialog();
		if (d == null && outside != null) {
			Screen w = outside;
			outside = null;
			answer(w, Activity.RESULT_CANCELED, null);
			return;
		}
		Window.Callback target = d != null ? d : top().a;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The screen waiting for another app that answers with one of actions, now answered. */
	Screen awaited(String app, String... actions) {
		Screen w = outside;
		if (w == null || !Arrays.asList(actions).contains(w.intent.getAction())) throw new IllegalStateException("no screen is waiting for " + app);
		outside = null;
		return w;
	}

	/** Delivers the result of another app or the permission dialog (no longer pending) to the screen that waits for it. */
	void answer(Screen w, int result, Intent data) {
		Screen caller = w.caller != null ? screenOf(w.caller) : null;
		if (caller == null) return;
		boolean covered = caller != top() || outside != null && outside.caller == w.caller || asking != null && asking.caller == w.caller;
		if (!covered && caller.stopped) caller.c.restart();
		caller.stopped &= covered;
		try {
			shadowOf(caller.a).receiveResult(w.intent, result, data);
		} finally {
			if (!covered) toFront(caller, null);
		}
	}

	// ---- time: background work, the main looper, waiting ----

	static boolean backgroundIdle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getTaskCount() == pool.getCompletedTaskCount();
	}

	/**
	 * Runs the main looper and follows activities until the background is idle, then moves time on frame by
	 * frame, drawing the screen (views animate when drawn), while a frame is asked for or a task is due,
	 * for at most a second.
	 */
	void settle() throws Exception {
		// Fake time moves at most one second per settle. A delayed task due later waits until a
		// wait command moves the clock; on a device the clock keeps running.
		long fakeEnd = SystemClock.uptimeMillis() + 1000, realEnd = System.nanoTime() + 30_000_000_000L;
		for (int quiet = 0; quiet < 3 && System.nanoTime() < realEnd; ) {
			shadowMainLooper().idle();
			boolean busy = follow() | !backgroundIdle();
			if (!busy && SystemClock.uptimeMillis() < fakeEnd) {
				long next = shadowMainLooper().getNextScheduledTaskTime().toMillis();
				busy = frame() || ShadowChoreographer.getNextVsyncTimeNanos() != 0 || next > 0 && next <= fakeEnd;
				if (busy) shadowMainLooper().idleFor(Duration.ofMillis(16));
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(busy ? 1 : 20);
		}
		for (Screen d : dying) if (!d.a.isDestroyed()) d.c.destroy();
		dying.clear();
		if (outside != null && screenOf(outside.caller) == null) outside = null;	// the screen that waited for another app is gone
		if (System.nanoTime() >= realEnd) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			out.println("(still busy after 30 s: " + (pool.getTaskCount() - pool.getCompletedTaskCount()) + " background tasks)");
		}
	}

	/** Draws the windows whose views changed, as the screen does each frame; returns whether one had. */
	boolean frame() {
		List<View> windows = new ArrayList<>();
		if (!stack.isEmpty()) windows.add(top().a.getWindow().getDecorView());
		for (Dialog d : dialogs()) windows.add(d.getWindow().getDecorView());
		boolean dirty = false;
		for (View w : windows) {
			if (!w.isDirty() || w.getWidth() == 0 || w.getHeight() == 0) continue;
			w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
			dirty = true;
		}
		return dirty;
	}

	/** wait: the clock moves on with real time, frame by frame. */
	void passTime(long ms) throws Exception {
		long start = System.nanoTime();
		for (long done = 0, now; done < ms; done = now) {
			Thread.sleep(Math.min(16, ms - done));
			now = Math.min(ms, (System.nanoTime() - start) / 1_000_000);
			shadowMainLooper().idleFor(Duration.ofMillis(now - done));
			follow();
			frame();
		}
	}

	void settleAndShow() {
		try {
			settle();
			show();
		} catch (Throwable e) {
			crash(e);
		}
	}

	static void crash(Throwable e) {
		Throwable c = e;
		while (c.getCause() != null && c.getCause() != c) c = c.getCause();
		out.println("error: " + c);
		e.printStackTrace();
	}

	// ---- what the screen shows ----

	/** The dialogs showing over the top activity: a dialog goes with its activity's window. */
	List<Dialog> dialogs() {
		List<Dialog> ds = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && !ds.contains(d) && !stack.isEmpty() && c == top().a) ds.add(d);
		}
		return ds;
	}

	Dialog topDialog() {
		List<Dialog> ds = dialogs();
		return ds.isEmpty() ? null : ds.get(ds.size() - 1);
	}

	void show() {
		List<Toast> ts = shadowOf(app).getShownToasts();
		for (; toasts < ts.size(); toasts++) out.println("toast: " + ReflectionHelpers.getField(shadowOf(ts.get(toasts)), "text"));
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			if (notified.add(n)) out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		if (stack.isEmpty()) {
			out.println("(the app is closed)");
			return;
		}
		Activity a = top().a;
		out.println("activity: " + a.getClass().getName() + (top().stopped ? " (in the background)" : ""));
		StringBuilder bar = new StringBuilder();
		ActionBar ab = a.getActionBar();
		if (ab != null && ab.isShowing()) {
			bar.append("bar: \"").append(ab.getTitle()).append('"');
			if ((ab.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) bar.append(" [up]");
		}
		Menu m = optionsMenu(a);
		if (m != null) {
			List<String> items = new ArrayList<>();
			menuItems(m, "", items);
			if (!items.isEmpty()) bar.append(bar.length() == 0 ? "" : " ").append("menu: ").append(String.join(" | ", items));
		}
		if (bar.length() > 0) out.println(bar);
		dump(a.getWindow().getDecorView(), a.getWindow().getDecorView());
		for (Dialog d : dialogs()) {
			out.println("dialog:");
			dump(d.getWindow().getDecorView(), d.getWindow().getDecorView());
		}
		if (outside != null) out.println(outside.intent.getAction().equals(SCAN) ? "scanner: waiting for a code (scan CODE, or back)"
				: (outside.intent.getAction().equals(Intent.ACTION_GET_CONTENT) ? "gallery" : "camera") + ": waiting for an image (pick FILE, or back)");
		if (asking != null) out.println("permission asked: " + String.join(", ", asking.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (grant or deny)");
		out.println();
		out.flush();
	}

	static void menuItems(Menu m, String prefix, List<String> items) {
		for (int i = 0; i < m.size(); i++) {
			MenuItem it = m.getItem(i);
			if (!it.isVisible()) continue;
			items.add(prefix + it.getTitle() + (it.isCheckable() && it.isChecked() ? " [x]" : ""));
			if (it.hasSubMenu()) menuItems(it.getSubMenu(), prefix + it.getTitle() + " > ", items);
		}
	}

	static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;	// no id, or one made by the code
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	static boolean offscreen(View v, View root) {
		if (v.getWidth() == 0) return false;
		int[] l = new int[2], r = new int[2];
		v.getLocationOnScreen(l);
		root.getLocationOnScreen(r);
		return l[0] >= r[0] + root.getWidth() || l[0] + v.getWidth() <= r[0];
	}

	/** What names a view with no text: its content description, else a tag that is a text or a number. */
	static String tag(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) return null;
		Object t = v.getContentDescription() != null ? v.getContentDescription() : v.getTag();
		return t instanceof CharSequence || t instanceof Number ? t.toString() : null;
	}

	/** One line for a view: @id, type, text (or tag), state; null for a view that shows nothing of its own. */
	static String describe(View v) {
		String id = idName(v), tag = tag(v);
		StringBuilder b = new StringBuilder(id != null ? "@" + id + " " : "").append(v.getClass().getSimpleName());
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() == 0 && !(v instanceof EditText) && id == null && tag == null) return null;
			b.append(" \"").append(t.getText()).append('"');
			if (v instanceof EditText && t.getText().length() == 0 && t.getHint() != null) b.append(" hint \"").append(t.getHint()).append('"');
		} else if (v instanceof ImageView) {
			b.append(" [img]");
		} else if (v instanceof WebView) {
			b.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
		} else if (!(v instanceof AdapterView) && (id == null && tag == null || !v.isClickable())) {
			return null;
		}
		if (tag != null) b.append(" tag \"").append(tag).append('"');
		if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
		if (!v.isEnabled()) b.append(" (disabled)");
		return b.toString();
	}

	void dump(View v, View root) {
		if (v.getVisibility() != View.VISIBLE || offscreen(v, root) || v.getClass().getSimpleName().equals("ActionBarContainer")) return;
		String line = describe(v);
		if (line != null) out.println("  " + line);
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			int n = av.getCount();
			for (int i = 0; i < n && i < 100; i++) out.println("    - " + String.join(" | ", texts(row(av, i), new ArrayList<>())));
			if (n > 100) out.println("    ... " + (n - 100) + " more rows");
		} else if (v instanceof ViewGroup) {
			for (View c : children((ViewGroup) v)) dump(c, root);
		}
	}

	/** The children that show; an open drawer covers the rest of its DrawerLayout. */
	static List<View> children(ViewGroup g) {
		List<View> all = new ArrayList<>(), drawers = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			all.add(c);
			if (g instanceof DrawerLayout && ((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != Gravity.NO_GRAVITY && ((DrawerLayout) g).isDrawerVisible(c)) drawers.add(c);
		}
		return drawers.isEmpty() ? all : drawers;
	}

	static View row(AdapterView<?> av, int pos) {
		int i = pos - av.getFirstVisiblePosition();
		if (i >= 0 && i < av.getChildCount()) return av.getChildAt(i);
		return av.getAdapter().getView(pos, null, av);
	}

	static List<String> texts(View v, List<String> acc) {
		if (v.getVisibility() != View.VISIBLE) return acc;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) acc.add(((TextView) v).getText() + (v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " [x]" : ""));
		else if (v instanceof ImageView) acc.add(v.getContentDescription() != null ? "[" + v.getContentDescription() + "]" : "[img]");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), acc);
		return acc;
	}

	// ---- finding and touching ----

	Hit find(String what) {
		Matcher nth = Pattern.compile("(@\\S+)\\s+(\\d+)").matcher(what);	// @id N: the Nth view with that id, in the screen's order
		skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : -1;
		if (nth.matches()) what = nth.group(1);
		List<View> roots = new ArrayList<>();
		List<Dialog> ds = dialogs();
		for (int i = ds.size() - 1; i >= 0; i--) roots.add(ds.get(i).getWindow().getDecorView());
		roots.add(top().a.getWindow().getDecorView());
		Hit[] best = new Hit[2];
		for (View r : roots) {
			search(r, r, what, best);
			if (best[0] != null) return best[0];
		}
		if (best[1] != null) return best[1];
		throw new IllegalArgumentException("nothing on the screen matches " + what);
	}

	/** best[0]: the first exact match, best[1]: the first partial match of a text. */
	void search(View v, View root, String what, Hit[] best) {
		if (best[0] != null || v.getVisibility() != View.VISIBLE || offscreen(v, root)) return;
		if (matches(v, what, best, null, 0)) return;
		if (v instanceof AdapterView && (skip >= 0 || !what.matches("@\\D.*"))) {	// a named @id in rows with N only, where rows below the end count too
			AdapterView<?> av = (AdapterView<?>) v;
			for (int i = 0; i < av.getCount() && best[0] == null; i++) {
				View row = row(av, i);
				if (String.join(" | ", texts(row, new ArrayList<>())).equals(what)) matches(row, null, best, av, i);
				else rowSearch(row, what, best, av, i);
			}
		} else if (v instanceof ViewGroup) {
			for (View c : children((ViewGroup) v)) search(c, root, what, best);
		}
	}

	void rowSearch(View v, String what, Hit[] best, AdapterView<?> av, int pos) {
		if (best[0] != null || v.getVisibility() != View.VISIBLE) return;
		if (matches(v, what, best, av, pos)) return;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rowSearch(((ViewGroup) v).getChildAt(i), what, best, av, pos);
	}

	/**
	 * Whether v's text (its tag when it has none) is what, or its @id (a resource's name, or the number that the code
	 * set); best[0] is then set, and returned true out of a row. A partial match of a text goes to best[1].
	 */
	boolean matches(View v, String what, Hit[] best, AdapterView<?> av, int pos) {
		String t = tag(v);
		if (t == null && v instanceof TextView) t = ((TextView) v).getText().toString().trim();
		if (what != null && what.startsWith("@")) t = idName(v) != null ? "@" + idName(v) : v.getId() != View.NO_ID && v.getId() >>> 24 == 0 ? "@" + v.getId() : null;
		int slot = what == null || what.equals(t) ? 0 : t != null && !t.isEmpty() && !what.startsWith("@") && t.toLowerCase().contains(what.toLowerCase()) ? 1 : -1;
		if (slot < 0 || best[slot] != null || slot == 0 && skip-- > 0) return false;
		best[slot] = new Hit();
		best[slot].v = v;
		best[slot].list = av;
		best[slot].pos = pos;
		return slot == 0 && av == null;
	}

	/** Touches the nearest view up from the one found that takes it, else the one over or under its middle that does; in a list row without one, the row itself. */
	void click(Hit h, boolean longClick) {
		View t = h.v;
		while (t != null && !(longClick ? t.isLongClickable() : h.list == null ? t.isClickable() : t.hasOnClickListeners()))
			t = t.getParent() instanceof View && t.getParent() != h.list ? (View) t.getParent() : null;
		if (t == null) {	// nothing up from it takes the touch: the finger meets what lies over or under it there
			View root = h.v;
			while (root.getParent() instanceof View && root.getParent() != h.list) root = (View) root.getParent();
			if (root.getWidth() == 0 && h.list != null) {	// a row below the list's end, as it shows once scrolled to
				root.measure(View.MeasureSpec.makeMeasureSpec(h.list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			int x = h.v.getWidth() / 2, y = h.v.getHeight() / 2;	// its middle, in its own space, then in each parent's up to root
			for (View c = h.v; t == null && c != root; c = (View) c.getParent()) {
				ViewGroup g = (ViewGroup) c.getParent();
				x += c.getLeft() - g.getScrollX();
				y += c.getTop() - g.getScrollY();
				for (int i = g.getChildCount() - 1; h.list != null && t == null && g.getChildAt(i) != c; i--)	// in a row, a view drawn over it
					t = at(g.getChildAt(i), x - g.getChildAt(i).getLeft() + g.getScrollX(), y - g.getChildAt(i).getTop() + g.getScrollY(), longClick, false);
			}
			if (h.list == null) t = at(root, x, y, longClick, true);
		}
		if (t == null && h.list != null) {
			AdapterView<?> av = h.list;
			View row = h.v;
			while (row.getParent() instanceof View && row.getParent() != av) row = (View) row.getParent();
			long id = av.getItemIdAtPosition(h.pos);
			if (longClick && av.getOnItemLongClickListener() == null) throw new IllegalStateException("the row takes no long tap");
			if (longClick) av.getOnItemLongClickListener().onItemLongClick(av, row, h.pos, id);
			else if (av instanceof AbsSpinner) av.setSelection(h.pos);
			else av.performItemClick(row, h.pos, id);
			return;
		}
		if (t == null) t = h.v;
		if (!t.isEnabled()) throw new IllegalStateException("it is disabled");
		if (!longClick && t.isFocusableInTouchMode() && !t.isFocused() && t.requestFocus()) return;	// a first touch on a field focuses it
		if (longClick) t.performLongClick();
		else t.performClick();
	}

	/** The topmost view at (x, y) in v's own space, v or one in it, that takes a touch (in a list row: that has a listener). */
	static View at(View v, int x, int y, boolean longClick, boolean plain) {
		if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
		for (int i = v instanceof ViewGroup && !(v instanceof AdapterView) ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			View c = ((ViewGroup) v).getChildAt(i), t = at(c, x - c.getLeft() + v.getScrollX(), y - c.getTop() + v.getScrollY(), longClick, plain);
			if (t != null) return t;
		}
		return (longClick ? v.isLongClickable() : plain ? v.isClickable() : v.hasOnClickListeners()) ? v : null;
	}

	/** A finger drawn from right to left across the list row found, as to open the row's swipe menu. */
	void swipe(Hit h) {
		View row = h.v;
		while (h.list != null && row.getParent() instanceof View && row.getParent() != h.list) row = (View) row.getParent();
		if (h.list == null || row.getParent() != h.list) throw new IllegalArgumentException("no list row on the screen shows that");
		float y = row.getTop() + row.getHeight() / 2f, from = h.list.getWidth() * 0.9f, to = h.list.getWidth() * 0.1f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], i == 0 ? from : to, y, 0);
			h.list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** A finger drawn up the list found (or the view that scrolls it) until the list shows its end, as its scroll listener hears. */
	void scroll(Hit h) {
		View v = h.list != null ? h.list : h.v;
		while (v != null && !(v instanceof AbsListView) && !v.canScrollVertically(1)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		if (v == null) throw new IllegalArgumentException("no list there");
		for (int i = 0; i < 100 && (i == 0 || v.canScrollVertically(1)); i++) {
			float x = v.getWidth() / 2f, from = v.getHeight() * 0.8f, to = v.getHeight() * 0.2f;
			long t = SystemClock.uptimeMillis();
			for (int k = 0; k <= 11; k++) {	// down, ten moves, and up after the finger rests (so the list does not fling)
				MotionEvent e = MotionEvent.obtain(t, t + 16 * k + (k == 11 ? 300 : 0), k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, from + (to - from) * Math.min(k, 10) / 10, 0);
				v.dispatchTouchEvent(e);
				e.recycle();
			}
			shadowMainLooper().idle();
		}
	}

	/** Where typing goes without an @id: the focused field, else the only text field of the dialog on top. */
	View field() {
		Dialog d = topDialog();
		View root = (d != null ? d.getWindow() : top().a.getWindow()).getDecorView(), f = root.findFocus();
		if (f instanceof EditText) return f;
		List<View> edits = new ArrayList<>();
		if (d != null) for (View v : root.getFocusables(View.FOCUS_FORWARD)) if (v instanceof EditText) edits.add(v);
		if (edits.size() != 1) throw new IllegalArgumentException("no field has the focus (type @id TEXT)");
		return edits.get(0);
	}

	void menu(String what) {
		Activity a = top().a;
		Menu m = optionsMenu(a);
		if (m != null) a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
		MenuItem it = m == null ? null : findItem(m, what);
		if (it == null) throw new IllegalArgumentException("no menu item " + what);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
	}

	/** The options menu that the window made for the action bar. */
	static Menu optionsMenu(Activity a) {
		Object st = ReflectionHelpers.callInstanceMethod(a.getWindow(), "getPanelState",
				ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ReflectionHelpers.ClassParameter.from(boolean.class, false));
		return st == null ? null : ReflectionHelpers.getField(st, "menu");
	}

	static MenuItem findItem(Menu m, String what) {
		for (int i = 0; i < m.size(); i++) {
			MenuItem it = m.getItem(i);
			String id = it.getItemId() >>> 24 != 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(it.getItemId()) : null;
			if (it.isVisible() && (what.equalsIgnoreCase(String.valueOf(it.getTitle())) || what.equals("@" + id))) return it;
			MenuItem sub = it.hasSubMenu() ? findItem(it.getSubMenu(), what) : null;
			if (sub != null) return sub;
		}
		return null;
	}

	// ---- the device: permissions, beacons, the screen as a picture ----

	void permission(boolean grant, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (!names[i].contains(".")) names[i] = "android.permission." + names[i];
			if (grant) shadowOf(app).grantPermissions(names[i]);
			else shadowOf(app).denyPermissions(names[i]);
		}
		Screen w = asking;
		asking = null;
		if (w == null) return;
		String[] asked = w.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		int[] res = new int[asked.length];
		for (int k = 0; k < res.length; k++) res[k] = app.checkSelfPermission(asked[k]);
		answer(w, Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, res));
	}

	/** beacon enter|exit|range UUID MAJOR MINOR, through the hook of the Estimote stand-in; a bare "beacon range" finds none. */
	void beacon(String[] w) {
		List<Beacon> found = new ArrayList<>();
		if (w.length == 4) found.add(new Beacon(UUID.fromString(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
		else if (w.length != 1 || !w[0].equals("range")) throw new IllegalArgumentException("beacon enter|exit|range UUID MAJOR MINOR");
		switch (w[0]) {
			case "enter": BeaconManager.enterRegion(found.get(0)); break;
			case "exit": BeaconManager.exitRegion(found.get(0)); break;
			case "range": BeaconManager.rangeBeacons(found); break;
			default: throw new IllegalArgumentException("beacon enter|exit|range UUID MAJOR MINOR");
		}
	}

	/** A file named on the command line, from the folder where the phone was started. */
	static File file(String name) {
		File f = new File(name);
		return f.isAbsolute() ? f : new File(System.getProperty("phone.cwd", "."), name);
	}

	/** The gallery's answer (the image's address) or the camera's (the picture in the extra "data"), with an image file. */
	void pick(File f) throws Exception {
		if (!f.isFile()) throw new IllegalArgumentException("no file " + f);
		Intent data = new Intent().setData(Uri.fromFile(f));
		// The camera's answer holds the whole image, decoded, and an EXTRA_OUTPUT the app set
		// stays unwritten; a camera app writes the picture there when it is set.
		if (outside != null && outside.intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) try (FileInputStream in = new FileInputStream(f)) {
			data = new Intent().putExtra("data", BitmapFactory.decodeStream(in));
		}
		answer(awaited("an image", Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, data);
	}

	/** A tap on a push notification: the launcher activity with the push's extras (key=value, or key="a value"). */
	void push(String arg) throws Exception {
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|(\\S*))").matcher(arg);
		while (m.find()) i.putExtra(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		open(i, -1);
	}

	void shot(String file) throws Exception {
		View decor = top().a.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		decor.draw(c);
		for (Dialog d : dialogs()) {
			View dv = d.getWindow().getDecorView();
			// Each dialog is drawn centred over a half-dark layer, wherever its window would sit
			// on a device.
			c.drawARGB(0x80, 0, 0, 0);
			c.save();
			c.translate((bm.getWidth() - dv.getWidth()) / 2f, (bm.getHeight() - dv.getHeight()) / 2f);
			dv.draw(c);
			c.restore();
		}
		File f = file(file);
		try (FileOutputStream o = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		out.println("(saved " + f + ", " + bm.getWidth() + "x" + bm.getHeight() + ")");
	}
}
