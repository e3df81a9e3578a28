package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Accesso statico alle preferenze condivise dell'app: initialize una volta con un Context, poi
 * save di coppie chiave/valore (per esempio le credenziali della chat).
 */
public class SharedPreferenceHelper {

	/**
	 * Null until initialize runs, so save before it throws NullPointerException. The application
	 * context is used, so no Activity is held.
	 */
	private static SharedPreferences preferences;

	public static void initialize(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static void save(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
