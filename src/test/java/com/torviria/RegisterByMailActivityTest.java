/*
 * Drives RegisterByMailActivity under Robolectric against the mail server held in the inherited
 * mail field. It covers four cases: a successful registration, refusals reported by the server,
 * each check the form makes before sending, and the back-key dialog. Every test calls open first
 * so that a captcha has been drawn before fill types the four fields and submits them. fill always
 * ends with a click on submit, so each call is one whole submission.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.common.AppData;
import com.szy.security.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterByMailActivityTest extends StandInCase {

	static final String EMAIL = "new@example.com";

	RegisterByMailActivity activity;

	RegisterByMailActivity open() throws InterruptedException {
		activity = Robolectric.setupActivity(RegisterByMailActivity.class);
		// A drawable in the captcha view shows that the image request has been answered;
		// MailServer.captcha stores the code before it answers, so mail.captchas holds it from
		// here on.
		waitFor(() -> ((ImageView) activity.findViewById(R.id.ac_register_valid_code_img)).getDrawable() != null);
		return activity;
	}

	void fill(String email, String password1, String password2, String captcha) {
		// ids and values are read by the same index, so their orders must match.
		int[] ids = { R.id.email_addr_edit, R.id.password1_edit, R.id.password2_edit, R.id.captcha_edit };
		String[] values = { email, password1, password2, captcha };
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
		activity.findViewById(R.id.submit_button).performClick();
	}

	@Test
	public void registersAnAddressWithTheCaptcha() throws Exception {
		open();
		// open drew exactly one captcha, so the first value in the map is the code shown on
		// screen; MailServer removes it from the map when it is used.
		fill(EMAIL, "secret1", "secret1", mail.captchas.values().iterator().next());
		waitFor(activity::isFinishing);
		// The server stores what the activity sent, so this proves the password goes out encoded
		// by PasswordEncoder rather than in plain text.
		assertEquals(PasswordEncoder.encode("secret1"), mail.accounts.get(EMAIL));
		assertEquals(EMAIL, AppData.getInstance().getAccount());
		assertAutoLogin(activity, EMAIL, "secret1");
	}

	@Test
	public void refusalShowsTheServersMessageAndFetchesANewCaptcha() throws Exception {
		open();
		mail.accounts.put("taken@example.com", "x");
		EditText email = (EditText) activity.findViewById(R.id.email_addr_edit);
		email.setText("taken@example.com");
		// Calling the listener with false behaves like the field losing focus, which triggers the
		// existence check against the server.
		email.getOnFocusChangeListener().onFocusChange(email, false);
		waitFor(() -> "This address is already registered".equals(ShadowToast.getTextOfLatestToast()));
		email.setText("taken@");
		email.getOnFocusChangeListener().onFocusChange(email, false);
		// This is asserted without waitFor, so a malformed address is refused on the spot, with no
		// request made.
		assertTrue(toastShown(R.string.ac_common_invalid_mail_error_text));

		// The wait below can only pass once a new captcha has been drawn after the refusal.
		mail.captchas.clear();
		fill(EMAIL, "secret1", "secret1", "wrong");
		waitFor(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !mail.captchas.isEmpty());
		assertFalse(activity.isFinishing());

		// With the server gone, the next submission cannot connect at all, and the activity must
		// show its HTTP error toast.
		mail.stop();
		fill(EMAIL, "secret1", "secret1", "1234");
		waitFor(() -> toastShown(R.string.toast_retrieve_pwd_httpException));
	}

	@Test
	public void eachCheckShowsItsHint() throws Exception {
		open();
		// Each form breaks one rule and pairs with the hint at the same index; both a 5- and a
		// 17-character password give the length hint.
		String[][] forms = { { "", "secret1", "secret1", "1" }, { "a@b", "secret1", "secret1", "1" },
				{ EMAIL, "", "secret1", "1" }, { EMAIL, "secret1", "secret2", "1" },
				{ EMAIL, "short", "short", "1" }, { EMAIL, "seventeen-chars-1", "seventeen-chars-1", "1" },
				{ EMAIL, "secret1", "secret1", "" } };
		int[] hints = { R.string.email_addr_empty_hint, R.string.input_right_email_hint, R.string.password_input_hint,
				R.string.password_different_hint, R.string.password_length_hint, R.string.password_length_hint,
				R.string.verify_code_input_hint };
		for (int i = 0; i < forms.length; i++) {
			fill(forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
			assertTrue(toastShown(hints[i]));
		}
		// None of the seven forms reached the server.
		assertTrue(mail.accounts.isEmpty());
	}

	@Test
	public void backDialogOkOpensTheLoginScreen() throws Exception {
		open();
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		activity.loadingDialog.findViewById(R.id.ac_common_ok_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivityNew.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
