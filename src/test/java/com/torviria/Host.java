/*
 * Runs the app under Robolectric as a plain program. It sets the server and search addresses from
 * system properties, builds the chosen screen through its full startup, and lets background work
 * and posted UI work run for a while. It then prints the visible text views, walking the view
 * tree.
 */
package com.torviria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test: plays Android's part. It points the app at the running stand-ins
 * (system properties http_addr, mail_ip and search_addr override the defaults of
 * "java stubs/StandIns.java"), opens the launcher screen, or the screen named by -Dscreen, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	@Test
	public void start() throws Exception {
		// The addresses are set before any screen is built, so the first request and search
		// already use them.
		StandInCase.pointAt(System.getProperty("http_addr", "http://127.0.0.1:9023/goform/RecvCommand"),
				System.getProperty("mail_ip", "http://127.0.0.1:8089/IPC"),
				System.getProperty("search_addr", "127.255.255.255:8629"));
		String screen = System.getProperty("screen");
		// Without -Dscreen the package's launcher intent is used; -Dscreen=SearchActivity opens
		// that class from the same package instead.
		Intent intent = screen == null ? RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torviria") : new Intent().setClassName("com.torviria",
						"com.torviria." + screen);
		// The class named in the intent must be an Activity, or asSubclass throws.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// 30 rounds of a 100 ms sleep plus 100 ms of main-looper time come to about 3 s of real
		// time. That is longer than CameraSearch's 2000 ms wait, and posted UI work runs in
		// between.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("== " + activity.getLocalClassName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view's whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so they print here; an empty one shows its
		// hint in parentheses instead.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
					+ ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.getId() != View.NO_ID) {
			// Other leaf views print only when they have an id.
			System.out.println(view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
		}
	}
}
