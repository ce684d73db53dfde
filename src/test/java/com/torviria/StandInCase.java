/*
 * Base class for the Robolectric tests that talk to servers. Before each test it starts a command
 * server and a mail server on ports the system chooses and writes their URLs into the app's
 * settings. After each test it stops them again. Subclasses share waitFor and the toast and
 * auto-login checks.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.http.email.ServerClient;
import newv.szy.util.SettingsStore;
import stubs.StandIns;

/** Starts the command and mail stand-ins on free loopback ports and points the app at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {

	/**
	 * A new pair is made for each test, so no accounts, codes or captchas carry over from one test
	 * to the next.
	 */
	protected StandIns.CommandServer command;
	protected StandIns.MailServer mail;

	@Before
	public void startStandIns() throws IOException {
		// Port 0 lets the system pick the port; the device table starts empty, and the search
		// address is null.
		command = new StandIns.CommandServer(0, new HashMap<String, String>());
		mail = new StandIns.MailServer(0);
		pointAt(command.url(), mail.url(), null);
	}

	@After
	public void stopStandIns() {
		command.stop();
		mail.stop();
	}

	/** Writes the settings that lead the app to the servers, as the host does. */
	static void pointAt(String commandUrl, String mailUrl, String searchAddress) {
		// commit writes synchronously, so the settings are in place before any activity reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.NAME, 0).edit()
				.putString("http_addr", commandUrl).putString("mail_ip", mailUrl)
				.putString("search_addr", searchAddress).commit();
		// ServerClient also takes the mail URL from this static field, so it must be set as well
		// as the setting.
		ServerClient.serverUrl = mailUrl;
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms comes to about ten seconds; idling the looper each round runs the
		// callbacks that background threads posted to the main thread.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the condition never holds, this assertion fails the test.
		assertTrue(condition.getAsBoolean());
	}

	/** The screen opened the auto-login screen with the new account's name and password. */
	static void assertAutoLogin(android.app.Activity activity, String username, String password) {
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AutoLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(username, next.getStringExtra("username"));
		assertEquals(password, next.getStringExtra("password"));
	}

	static boolean toastShown(int text) {
		// Only the most recent toast is compared, so a later toast hides an earlier one.
		return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
	}
}
