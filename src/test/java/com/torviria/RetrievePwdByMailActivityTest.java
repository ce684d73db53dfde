/*
 * Drives RetrievePwdByMailActivity against the mail server, covering a reset request for a
 * registered address and for an unknown one. submit opens a new activity on each call, waits for
 * its captcha, and sends the address with the one code that was drawn.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RetrievePwdByMailActivityTest extends StandInCase {

	RetrievePwdByMailActivity activity;

	void submit(String email) throws InterruptedException {
		activity = Robolectric.setupActivity(RetrievePwdByMailActivity.class);
		waitFor(() -> ((ImageView) activity.findViewById(R.id.ac_register_valid_code_img)).getDrawable() != null);
		((EditText) activity.findViewById(R.id.email_addr_edit)).setText(email);
		((EditText) activity.findViewById(R.id.captcha_edit)).setText(mail.captchas.values().iterator().next());
		// The server spends the captcha on every request to it, whether or not the address is
		// registered.
		activity.findViewById(R.id.submit_button).performClick();
	}

	@Test
	public void sendsTheResetMailAndOpensTheMailbox() throws Exception {
		mail.accounts.put("user@example.com", "x");
		submit("user@example.com");
		waitFor(() -> activity.findViewById(R.id.ac_retrieve_pwd_success_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.ac_retrieve_pwd_layout).getVisibility());
		assertEquals("user@example.com",
				((TextView) activity.findViewById(R.id.ac_retrieve_pwd_email_text)).getText().toString());

		activity.findViewById(R.id.go_mailbox_button).performClick();
		// Opening the mailbox starts exactly one ACTION_VIEW intent, as the null next intent
		// shows, and then finishes the screen.
		Intent mailbox = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mailbox.getAction());
		assertEquals("http://mail.example.com", mailbox.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusesAnUnknownAddress() throws Exception {
		submit("nobody@example.com");
		waitFor(() -> "This address is not registered".equals(ShadowToast.getTextOfLatestToast()));
		// On refusal the form stays visible, so the user can try again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_retrieve_pwd_layout).getVisibility());
		// The refused request spent the captcha, so a value in the map here means a fresh one was
		// fetched.
		waitFor(() -> !mail.captchas.isEmpty());
	}
}
