/*
 * Registers an account by email from an address, a password entered twice and a captcha; submit
 * sends them through EmailService. A captcha thread starts when the screen opens with a network,
 * and the refresh link restarts it. EmailService answers through onResult, which hands each result
 * to RegisterByMailResultTask on the UI thread.
 */
package com.torviria;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.szy.util.ProgressHelper;
import com.ui.base.BaseActivity;

import app.http.email.EmailCallback;
import app.http.email.EmailService;

import newv.szy.util.InputValidator;
import newv.szy.widget.DialogFactory;

public class RegisterByMailActivity extends BaseActivity implements
		View.OnClickListener, EmailCallback {

	Dialog loadingDialog;
	String email;
	String password;
	EmailService presenter;

	ProgressHelper progressHelper = new ProgressHelper();

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.register_by_mail);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLoadingDialog();
			}
		});
	}

	/**
	 * Takes a string resource id. Calls that pass a String, as in checkNetwork, use the inherited
	 * string-taking showToast instead.
	 */
	void showToast(int content_id) {
		Toast toast = Toast.makeText(context, getString(content_id),
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Rebuilt on every back press from the title bar or the back key.
	 * RegisterByMailDialogClickListener handles its buttons, and cancelling dismisses the dialog
	 * built last.
	 */
	final void showLoadingDialog() {
		loadingDialog = DialogFactory.createDialog(this, R.layout.loading_dialog,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						loadingDialog.dismiss();
					}
				});
		DialogFactory.setButtonListener(loadingDialog, new RegisterByMailDialogClickListener(this));
		loadingDialog.show();
	}

	private void submitRegistration() {
		// Because of the short-circuit, the network is checked, and its toast shown, only after
		// every field passes validation.
		if (validateInput() && checkNetwork().booleanValue()) {
			progressHelper.show(context, null,
					getString(R.string.register_submiting));
			presenter.sendRegisterEmail(email, password, code);
		}
	}

	private String code;

	/**
	 * Checks in a fixed order and stops at the first failure with its own toast: empty email,
	 * malformed email, either password empty, passwords differing, length outside 6 to 16, empty
	 * captcha. Values are read untrimmed and stored in the fields even when a later check fails.
	 */
	private boolean validateInput() {
		// Verify Email address
		EditText editText = (EditText) findViewById(R.id.email_addr_edit);
		email = editText.getText().toString();
		if (TextUtils.isEmpty(email)) {
			showToast(R.string.email_addr_empty_hint);
			return false;
		}

		if (!InputValidator.isEmail(email)) {
			showToast(R.string.input_right_email_hint);
			return false;
		}

		// Verify password
		editText = (EditText) findViewById(R.id.password1_edit);
		password = editText.getText().toString();

		EditText editText2 = (EditText) findViewById(R.id.password2_edit);
		String password2 = editText2.getText().toString();

		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
			showToast(R.string.password_input_hint);
			return false;
		}

		if (!password.equals(password2)) {
			showToast(R.string.password_different_hint);
			return false;
		}

		// Both bounds are inclusive: a 5-character or 17-character password is rejected, while 6
		// and 16 pass.
		if (password.length() < 6 || password.length() > 16) {
			showToast(R.string.password_length_hint);
			return false;
		}

		// Verify code
		editText = (EditText) findViewById(R.id.captcha_edit);
		code = editText.getText().toString();

		if (TextUtils.isEmpty(code)) {
			showToast(R.string.verify_code_input_hint);
			return false;
		}

		return true;
	}

	CaptchaDownloadThread captchaThread;

	@Override
	protected void initContent() {
		setContentView(R.layout.register_by_mail);
		initTitleBar();

		// Without a network no thread starts, and captchaThread stays null until a refresh
		// succeeds.
		if (checkNetwork().booleanValue()) {
			captchaThread = new CaptchaDownloadThread(this);
			captchaThread.start();
		}

		EditText emailEdit = (EditText) findViewById(R.id.email_addr_edit);

		emailEdit.setOnFocusChangeListener(new RegisterByMailEmailFocusListener(this));

		findViewById(R.id.submit_button).setOnClickListener(this);
		TextView text = (TextView) findViewById(R.id.refresh_text);
		text.setOnClickListener(this);
		text.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

		presenter = new EmailService(this);

	}

	@Override
	public void onResult(int action_id, String message, Object param) {
		// runOnUiThread posts the task when called off the UI thread and runs it at once when
		// already on it, so the result task always runs on the UI thread.
		runOnUiThread(new RegisterByMailResultTask(this, action_id,
				message, param));
	}

	@Override
	protected void initData() {
	}

	/**
	 * Returns false with a toast only when the active network is missing or unavailable; a null
	 * ConnectivityManager counts as connected.
	 */
	public Boolean checkNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo == null) || (!networkInfo.isAvailable())) {
				showToast(getBaseContext().getString(
						R.string.err_network_portal));
				return false;
			}
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			submitRegistration();
			// The keyboard is hidden whether or not the submission passed validation.
			hideSoftInput(v);
			break;

		case R.id.refresh_text:
			if (checkNetwork().booleanValue()) {
				// Interrupts the current thread unless it is already interrupted, then always
				// starts a fresh one. The old thread is not joined first.
				if (captchaThread != null && !captchaThread.isInterrupted()) {
					captchaThread.interrupt();
				}

				captchaThread = new CaptchaDownloadThread(this);
				captchaThread.start();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		// Back is consumed and opens the dialog rather than closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLoadingDialog();
			retval = true;
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

}
