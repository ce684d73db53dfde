package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.szy.security.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RetrievePwdActivityTest extends StandInCase {

	static final String PHONE = "13900139000";

	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh activity; this one is
	 * set up before startStandIns in StandInCase runs.
	 */
	RetrievePwdActivity activity = Robolectric.setupActivity(RetrievePwdActivity.class);

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	void verifyCode() throws InterruptedException {
		// The number must already be registered, or the server refuses to send a code.
		command.accounts.put(PHONE, "old");
		activity.phoneEdit.setText(PHONE);
		click(R.id.resend_button);
		// The button turns disabled only once the send succeeds and the countdown starts, so after
		// this wait command.codes holds the code that was sent.
		waitFor(() -> !activity.resendButton.isEnabled());
		activity.codeEdit.setText(command.codes.get(PHONE));
		click(R.id.submit_password_button);
		// Child 1 of the flipper is the new-password page.
		waitFor(() -> ((ViewFlipper) activity.findViewById(R.id.retrieve_flipper)).getDisplayedChild() == 1);
	}

	@Test
	public void resetsThePasswordOfARegisteredNumber() throws Exception {
		verifyCode();
		assertEquals(PHONE, ((TextView) activity.findViewById(R.id.password_title)).getText().toString());
		assertEquals(activity.getString(R.string.retrieve_password_title),
				((TextView) activity.findViewById(R.id.title)).getText().toString());
		activity.newPasswordEdit.setText("newpass1");
		activity.confirmPasswordEdit.setText("newpass1");
		// Ticking the box swaps the field's transformation, so the confirm password becomes
		// readable.
		click(R.id.show_confirm_password_check);
		assertTrue(activity.confirmPasswordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(R.id.finish_button);
		waitFor(activity::isFinishing);
		// The server keeps what was sent, so this shows the new password goes out encoded.
		assertEquals(PasswordEncoder.encode("newpass1"), command.accounts.get(PHONE));
		assertTrue(toastShown(R.string.retrieve_password_success));
	}

	@Test
	public void refusesAnUnknownNumberAndAnEditedOne() throws Exception {
		activity.phoneEdit.setText("13700137000");
		click(R.id.resend_button);
		// An unknown number gets a hint back from the server, and the button stays enabled because
		// no countdown started.
		waitFor(() -> toastShown(R.string.quick_register_send_code_hint));
		assertTrue(activity.resendButton.isEnabled());

		command.accounts.put(PHONE, "old");
		activity.phoneEdit.setText(PHONE);
		click(R.id.resend_button);
		waitFor(() -> !activity.resendButton.isEnabled());
		// Changing 9s to 8s gives a different number from the one the code was sent to.
		activity.phoneEdit.setText(PHONE.replace('9', '8'));
		activity.codeEdit.setText("123456");
		click(R.id.submit_password_button);
		// This is asserted without waiting, so the mismatch is caught before any request is made.
		assertTrue(toastShown(R.string.phone_not_match));
	}

	@Test
	public void countsDownAndEnablesTheResendButton() throws Exception {
		// A start value of 2 seconds keeps the test short: after one second the button shows 1 and
		// the unit, and after two it is enabled again.
		activity.countdown = 2;
		activity.startCountdown();
		// idleFor moves the paused main looper's clock forward and runs the callbacks that fall
		// due.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("1" + activity.getString(R.string.countdown_unit), activity.resendButton.getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(activity.resendButton.isEnabled());
		assertEquals(activity.getString(R.string.resend_caption), activity.resendButton.getText().toString());
	}

	@Test
	public void filtersFieldsAndShowsStrengthAndLengthMessages() {
		activity.phoneEdit.setText("12345678901");
		// This 11-digit number is refused as a phone number as soon as it is typed.
		assertTrue(toastShown(R.string.account_not_phone_hint));
		activity.codeEdit.setText("12 34");
		assertEquals("1234", activity.codeEdit.getText().toString());
		// The spaces are filtered out, and changing the number clears the code entered for the old
		// one.
		activity.phoneEdit.setText("139 0013 9000");
		assertEquals(PHONE, activity.phoneEdit.getText().toString());
		assertEquals("", activity.codeEdit.getText().toString());

		// Five characters are too few for a strength rating, so the image is hidden.
		activity.newPasswordEdit.setText("abc12");
		assertEquals(View.GONE, activity.logoImage.getVisibility());
		int[] strengths = { R.drawable.strenth_1_bg, R.drawable.strenth_2_bg, R.drawable.strenth_3_bg };
		// Letters only rate 1, letters and digits rate 2, and adding a symbol rates 3.
		String[] passwords = { "abcdef", "abc123", "abc12!" };
		for (int i = 0; i < 3; i++) {
			activity.newPasswordEdit.setText(passwords[i]);
			assertEquals(View.VISIBLE, activity.logoImage.getVisibility());
			assertEquals(strengths[i], shadowOf(activity.logoImage.getDrawable()).getCreatedFromResId());
		}
		activity.confirmPasswordEdit.setText("abc12!");
		// The 17-character entry comes back as 16 characters without the space; the confirm field
		// is cleared and the too-long hint shows.
		activity.newPasswordEdit.setText("abcdefghij 123456");
		assertEquals("abcdefghij123456", activity.newPasswordEdit.getText().toString());
		assertEquals("", activity.confirmPasswordEdit.getText().toString());
		assertTrue(toastShown(R.string.password_too_long_hint));
	}

	@Test
	public void checksTheNewPasswordsBeforeSending() {
		// Empty new password, empty confirmation, a mismatch and a 3-character password, each
		// paired with the hint at the same index.
		String[][] cases = { { "", "" }, { "abcdef", "" }, { "abcdef", "abcdeg" }, { "abc", "abc" } };
		int[] hints = { R.string.new_password_input_hint, R.string.confirm_password_hint,
				R.string.password_different_hint, R.string.new_password_length_hint };
		for (int i = 0; i < cases.length; i++) {
			activity.newPasswordEdit.setText(cases[i][0]);
			activity.confirmPasswordEdit.setText(cases[i][1]);
			click(R.id.finish_button);
			assertTrue(toastShown(hints[i]));
		}
		activity.phoneEdit.setText("1");
		// Losing focus with the one-digit number "1" shows the phone hint.
		activity.phoneEdit.getOnFocusChangeListener().onFocusChange(activity.phoneEdit, false);
		assertTrue(toastShown(R.string.input_phone_hint));
	}

	@Test
	public void backKeyDialogStaysOnCancelAndLeavesOnOk() {
		// The back key opens the confirmation dialog in loadingDialog instead of leaving at once.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(activity.getString(R.string.retrieve_password_dialog_hint),
				((TextView) activity.loadingDialog.findViewById(R.id.dialog_message)).getText().toString());
		activity.loadingDialog.findViewById(R.id.ac_common_cancel_btn).performClick();
		// Cancel only closes the dialog, so a second back press is needed before OK can finish the
		// activity.
		assertFalse(activity.loadingDialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		activity.loadingDialog.findViewById(R.id.ac_common_ok_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
