/*
 * Drives the phone registration screen through its three pages: asking for a code, entering it,
 * and setting a password. It reads the codes the server issued and the accounts it stored from
 * command, to check the flow end to end. It also covers a number already taken, an unreachable
 * server, wrong and missing codes, the resend limit and countdown, and the links that lead off the
 * screen.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.ViewFlipper;

import com.szy.security.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends StandInCase {

	/**
	 * Typing it enables the send button, as requestCode asserts.
	 */
	static final String PHONE = "13800138000";

	/**
	 * JUnit makes a new instance for each test, so each test starts with a fresh activity on page
	 * 0.
	 */
	RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);

	/**
	 * Index of the page the ViewFlipper shows: 0 for phone, 1 for code, 2 for password, as the
	 * tests below step through them.
	 */
	int page() {
		return ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild();
	}

	/**
	 * Leaves the screen on the code page, with a code for PHONE issued in command.codes.
	 */
	void requestCode() throws InterruptedException {
		activity.phoneEdit.setText(PHONE);
		assertTrue(activity.sendCodeButton.isEnabled());
		activity.sendCodeButton.performClick();
		// The request runs on another thread, so the test polls rather than asserting at once.
		waitFor(() -> page() == 1);
	}

	@Test
	public void registersANewPhoneNumber() throws Exception {
		// Disabled while the phone field is empty.
		assertFalse(activity.sendCodeButton.isEnabled());
		requestCode();
		// Right after a send, resend waits for its countdown.
		assertFalse(activity.resendButton.isEnabled());
		activity.codeEdit.setText(command.codes.get(PHONE));
		activity.findViewById(R.id.submit_password_button).performClick();
		waitFor(() -> page() == 2);
		activity.passwordEdit.setText("secret1");
		// Ticking it shows the password as plain text.
		activity.showPasswordCheck.performClick();
		assertTrue(activity.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		activity.finishButton.performClick();
		waitFor(activity::isFinishing);

		// The server holds the encoded password, not the typed one, so PasswordEncoder must match
		// what the screen sends.
		assertEquals(PasswordEncoder.encode("secret1"), command.accounts.get(PHONE));
		assertAutoLogin(activity, PHONE, "secret1");
	}

	@Test
	public void refusesARegisteredNumber() throws Exception {
		// Puts an account for PHONE on the server beforehand.
		command.accounts.put(PHONE, "x");
		activity.phoneEdit.setText(PHONE);
		activity.sendCodeButton.performClick();
		waitFor(() -> toastShown(R.string.register_failed_phone_is_signed));
		assertEquals(0, page());
	}

	@Test
	public void showsAnErrorWhenTheServerCantBeReached() throws Exception {
		// Nothing listens on a free port, so the request fails, the screen shows error code 0, and
		// it stays on page 0.
		pointAt("http://127.0.0.1:" + SearchActivityTest.freePort() + "/goform/RecvCommand", mail.url(), null);
		activity.phoneEdit.setText(PHONE);
		activity.sendCodeButton.performClick();
		waitFor(() -> activity.getString(R.string.error_code, 0).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, page());
	}

	@Test
	public void refusesAWrongOrMissingCodeAndASixthSend() throws Exception {
		requestCode();
		// With an empty code, the hint toast is checked without waiting, so this check happens
		// before any request.
		activity.findViewById(R.id.submit_password_button).performClick();
		assertTrue(toastShown(R.string.verify_code_input_hint));

		// Picks a code sure to differ from the one issued.
		activity.codeEdit.setText(command.codes.get(PHONE).equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.submit_password_button).performClick();
		waitFor(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, page());

		// Four resends plus the first send make five. Each waits for its own new toast, so the
		// sends don't overlap.
		for (int sent = 1; sent < 5; sent++) {
			int toasts = ShadowToast.shownToastCount();
			activity.resendButton.performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
		// The sixth is refused at once, without waiting.
		activity.resendButton.performClick();
		assertTrue(toastShown(R.string.exceed_max_resend_times));
	}

	@Test
	public void countsTheResendDownToItsCaption() {
		// Starting at 2, the caption reads "1" after one second; after the next second the button
		// enables and shows the resend caption again.
		activity.countdown = 2;
		activity.startCountdown();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("1", activity.resendButton.getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(activity.resendButton.isEnabled());
		assertEquals(activity.getString(R.string.resend_caption), activity.resendButton.getText().toString());
	}

	@Test
	public void opensTheAgreementTheMailScreenAndTheBackDialog() {
		activity.findViewById(R.id.agreement_text).performClick();
		assertEquals(UserAgreementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back opens loadingDialog instead of leaving the screen.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.loadingDialog.isShowing());
		activity.findViewById(R.id.register_by_email).performClick();
		assertEquals(RegisterByMailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
