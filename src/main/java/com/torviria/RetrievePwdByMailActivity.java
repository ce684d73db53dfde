/*
 * Requests a password-reset email: the user enters an address and a captcha, and submit sends them
 * through EmailService while a progress indicator shows. A captcha thread starts on open when a
 * network is present and restarts on refresh. Results come back through onResult and are handed to
 * RetrievePwdByMailResultTask on the UI thread. The go-to-mailbox button opens a mail site for the
 * address's domain and closes the screen.
 */
package com.torviria;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

public class RetrievePwdByMailActivity extends BaseActivity implements
		View.OnClickListener, EmailCallback {

	Dialog loadingDialog;
	/**
	 * Set by validateInput on each submit, even if a later check fails, and read by the
	 * go-to-mailbox button.
	 */
	String email;
	private String code;
	private EmailService presenter;

	ProgressHelper progressHelper = new ProgressHelper();

	/**
	 * The title back button finishes directly; the back key opens the dialog instead.
	 */
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.retrieve_password_by_mail);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showToast(int content_id) {
		Toast toast = Toast.makeText(context, getString(content_id),
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private void submitEmailRequest() {
		// The network check, and its toast, happen only once both fields pass validation.
		if (validateInput() && checkNetwork().booleanValue()) {
			progressHelper.show(context, null,
					getString(R.string.retrieve_password_sending_email));
			presenter.sendResetPasswordEmail(email, code);
		}
	}

	/**
	 * Checks in order: email empty, then malformed, then captcha empty. The first failure shows
	 * its toast and returns false; values are not trimmed.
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

		// Verify code
		editText = (EditText) findViewById(R.id.captcha_edit);
		code = editText.getText().toString();

		if (TextUtils.isEmpty(code)) {
			showToast(R.string.verify_code_input_hint);
			return false;
		}

		return true;
	}

	/**
	 * Builds a new dialog on each back key press; RetrievePwdByMailDialogClickListener handles its
	 * buttons.
	 */
	final void showLoadingDialog() {
		loadingDialog = DialogFactory.createDialog(this, R.layout.loading_dialog,
				getString(R.string.retrieve_password_dialog_hint),
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						loadingDialog.dismiss();
					}
				});
		DialogFactory.setButtonListener(loadingDialog, new RetrievePwdByMailDialogClickListener(this));
		loadingDialog.show();
	}

	RetrievePwdByMailCaptchaThread captchaThread;

	@Override
	protected void initContent() {
		setContentView(R.layout.retrieve_password_by_mail);
		initTitleBar();

		// With no network the thread reference stays null until a refresh succeeds.
		if (checkNetwork().booleanValue()) {
			captchaThread = new RetrievePwdByMailCaptchaThread(this);
			captchaThread.start();
		}

		findViewById(R.id.submit_button).setOnClickListener(this);
		findViewById(R.id.go_mailbox_button).setOnClickListener(this);
		TextView text = (TextView) findViewById(R.id.refresh_text);
		text.setOnClickListener(this);
		text.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

		presenter = new EmailService(this);
	}

	@Override
	public void onResult(int action_id, String message, Object param) {
		// Whatever thread EmailService calls from, the result task runs on the UI thread.
		runOnUiThread(new RetrievePwdByMailResultTask(this, action_id,
				message, param));
	}

	@Override
	protected void initData() {
	}

	/**
	 * A null ConnectivityManager counts as connected. Only a missing or unavailable active network
	 * returns false, with a toast.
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
			submitEmailRequest();
			hideSoftInput(v);
			break;

		case R.id.refresh_text:
			if (checkNetwork().booleanValue()) {
				// The old thread is interrupted, not joined, before its replacement starts.
				if (captchaThread != null && !captchaThread.isInterrupted()) {
					captchaThread.interrupt();
				}

				captchaThread = new RetrievePwdByMailCaptchaThread(this);
				captchaThread.start();
			}
			break;
		case R.id.go_mailbox_button:
			try {
				Uri uri = Uri.parse("http://mail."
						+ email.substring(email.indexOf("@") + 1));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		// Back is consumed and shows the dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLoadingDialog();
			retval = true;
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

}
