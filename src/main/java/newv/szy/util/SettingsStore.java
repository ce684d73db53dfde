/*
 * Reads string settings from one private SharedPreferences file. CameraSearch reads search_addr
 * through it.
 */
package newv.szy.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as the command server's address ("http_addr") and the mail server's
 * base URL ("mail_ip"). A store built without a context reads the running application's settings.
 */
public class SettingsStore {

	public static final String NAME = "settings";
	private final SharedPreferences prefs;

	public SettingsStore(Context context) {
		// ActivityThread.currentApplication() is used when context is null. Either way,
		// getSharedPreferences gets the same name and private mode, so every store sees the same
		// values.
		Context app = context != null ? context : ActivityThread.currentApplication();
		prefs = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The setting's value, or null when it is not set. */
	public String getString(String key) {
		// A missing key gives null, which CameraSearch, for one, treats as "use the default".
		return prefs.getString(key, null);
	}
}
