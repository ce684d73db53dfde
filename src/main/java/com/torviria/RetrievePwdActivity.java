/*
 * Resets a forgotten password by phone. The resend button drives sending: the first request checks
 * the number with checkPhone, and only a 10702 answer goes on to sendSmsCode and lets later
 * requests skip the check. Next verifies the code, and a 1086 success moves the flipper from its
 * first child to its second. Finish sends resetPassword, and a 1083 success closes the screen.
 * Field listeners and the countdown task are separate classes, each constructed with this
 * activity.
 */
package com.torviria;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.core.AppState;
import com.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import newv.szy.command.AccountCallback;
import newv.szy.command.AccountPresenter;
import newv.szy.util.InputValidator;
import newv.szy.widget.DialogFactory;

public class RetrievePwdActivity extends BaseActivity implements
		View.OnClickListener, AccountCallback {

	private TextView titleText;
	Button resendButton;
	/**
	 * Seconds left before a resend is allowed; set to 60 after each successful send.
	 */
	int countdown = 0;
	private Button submitButton;
	EditText phoneEdit;
	EditText codeEdit;
	ImageButton clearPhoneButton;
	ImageButton clearNewPasswordButton;
	ImageButton clearConfirmButton;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private ViewFlipper flipper;
	private Button nextButton;
	/**
	 * phone is set only by sendCode, so verification and the reset both use the number the code
	 * was sent to.
	 */
	private String verifyCode, phone;
	ImageView logoImage;
	private AccountPresenter presenter;
	/**
	 * Counts successful sends; resends are refused once it exceeds 5.
	 */
	private int resendCount = 0;
	Dialog loadingDialog;
	/**
	 * Stays true until a 1076 answer of 10702, after which sendCode goes straight to sendSmsCode.
	 * Every 1076 answer resets it to true first.
	 */
	private boolean smsFirst = true;

	/**
	 * The title back button finishes at once, unlike the back key, which opens the dialog via
	 * onKeyDown.
	 */
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.retrieve_password_caption);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Rebuilt on each back key press with the retrieve_password_dialog_hint text.
	 * RetrievePwdDialogClickListener handles its buttons, and cancel dismisses the dialog held in
	 * loadingDialog.
	 */
	final void showLoadingDialog() {
		loadingDialog = DialogFactory.createDialog(this, R.layout.loading_dialog,
				getString(R.string.retrieve_password_dialog_hint),
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						loadingDialog.dismiss();
					}
				});
		DialogFactory.setButtonListener(loadingDialog, new RetrievePwdDialogClickListener(this));
		loadingDialog.show();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			switch (view.getId()) {

			case R.id.show_new_password_check:
				// Each checkbox toggles only its own field between plain and masked text.
				if (((CheckBox) view).isChecked()) {
					newPasswordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					newPasswordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				break;

			case R.id.show_confirm_password_check:
				if (((CheckBox) view).isChecked()) {
					confirmPasswordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					confirmPasswordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				break;
			}
		}
	};

	/**
	 * Must run after setContentView; it looks up the flipper's views and routes resend, next and
	 * finish clicks to onClick.
	 */
	private void initViews() {

		flipper = (ViewFlipper) findViewById(R.id.retrieve_flipper);
		Animation in = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		Animation out = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		flipper.setDisplayedChild(0);

		clearPhoneButton = (ImageButton) findViewById(R.id.clear_phone_button);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		resendButton = (Button) findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.submit_password_button);
		nextButton.setOnClickListener(this);

		clearNewPasswordButton = (ImageButton) findViewById(R.id.clear_new_password_button);
		clearConfirmButton = (ImageButton) findViewById(R.id.clear_confirm_password_button);
		titleText = (TextView) findViewById(R.id.password_title);
		newPasswordEdit = (EditText) findViewById(R.id.password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		submitButton = (Button) findViewById(R.id.finish_button);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Both values are trimmed, then checked in order: new password empty, confirmation empty,
	 * mismatch, fewer than six characters. "abc" twice fails only on length; "abcdef" with
	 * "abcdeg" fails on mismatch.
	 */
	private void submitNewPassword() {
		String password2 = confirmPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(newPassword)) {
			showToast(getString(R.string.new_password_input_hint));
		} else if (TextUtils.isEmpty(password2)) {
			showToast(getString(R.string.confirm_password_hint));
		} else if (!password2.equals(newPassword)) {
			showToast(getString(R.string.password_different_hint));
		} else if (newPassword.length() < 6) {
			showToast(getString(R.string.new_password_length_hint));
		} else {
			showProgress(getString(R.string.retrieve_password_submiting));
			// Sends the number saved by sendCode, not the current field text.
			presenter.resetPassword(phone, newPassword);
		}
	}

	/**
	 * Requires a trimmed code of at least six characters. If a code has been requested, the number
	 * typed now must also equal the one it was sent to.
	 */
	private void verifyCode() {
		verifyCode = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			showToast(getString(R.string.verify_code_input_hint));
		} else if (verifyCode.length() < 6) {
			showToast(getString(R.string.verify_code_length_hint));
		} else {
			// Read without trimming, while phone was trimmed in sendCode.
			String phone2 = phoneEdit.getText().toString();

			// phone is null before any send request, and then the comparison is skipped.
			if (phone != null && !phone.equals(phone2)) {
				showToast(getString(R.string.phone_not_match));
			} else {
				showProgress(getString(R.string.verifying_code));
				presenter.verifySmsCode(phone, verifyCode);
			}
		}
	}

	/**
	 * Validates the trimmed number and stores it in phone before either request, so phone holds it
	 * even if the server later rejects it.
	 */
	private void sendCode() {
		phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone) || !InputValidator.isPhoneNumber(phone)) {
			showToast(getString(R.string.input_phone_hint));
		} else {
			showProgress(getString(R.string.retrieve_password_sending_sms));
			if (smsFirst) {
				presenter.checkPhone(phone);
			} else {
				presenter.sendSmsCode(phone);
			}

		}
	}

	/**
	 * From 60 the button shows 59 after 1 s, 1 after 59 s, and is enabled after 60 s.
	 */
	final void startCountdown() {
		countdown--;
		// Posting on resendButton runs the task on the UI thread after one second; each tick makes
		// a new task object.
		resendButton.postDelayed(new RetrievePwdCountdownTask(this), 1000L);
	}

	/**
	 * A field that loses focus holding text it cannot be sent with shows why.
	 */
	final void handleFocusLost(View v) {
		// Only the field that lost focus is checked, and an empty field is never flagged. The
		// confirmation is compared after trimming both sides, so "abc123 " matches "abc123".
		String text = ((EditText) v).getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		if (v == phoneEdit && !InputValidator.isPhoneNumber(text)) {
			showMessage(getString(R.string.input_phone_hint));
		} else if (v == newPasswordEdit && text.length() < 6) {
			showMessage(getString(R.string.new_password_length_hint));
		} else if (v == confirmPasswordEdit
				&& !text.equals(newPasswordEdit.getText().toString().trim())) {
			showMessage(getString(R.string.password_different_hint));
		}
	}

	/**
	 * Wires the views built by initViews to listener classes that receive this activity, then
	 * creates the presenter last.
	 */
	@Override
	protected void initContent() {
		setContentView(R.layout.retrieve_password);
		initTitleBar();
		initViews();
		findViewById(R.id.show_new_password_check).setOnClickListener(
				clickListener);
		findViewById(R.id.show_confirm_password_check).setOnClickListener(
				clickListener);
		findViewById(R.id.register_by_email).setOnClickListener(this);
		clearPhoneButton.setOnClickListener(new RetrievePwdClearAccountListener(this));
		clearNewPasswordButton.setOnClickListener(new RetrievePwdClearPasswordListener(this));
		clearConfirmButton.setOnClickListener(new RetrievePwdClearConfirmListener(this));
		newPasswordEdit.setOnFocusChangeListener(new RetrievePwdPasswordFocusListener(this));
		confirmPasswordEdit.setOnFocusChangeListener(new RetrievePwdConfirmFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new RetrievePwdAccountFocusListener(this));
		phoneEdit.addTextChangedListener(new RetrievePwdAccountWatcher(this));
		codeEdit.addTextChangedListener(new RetrievePwdMirrorWatcher(this));
		logoImage = (ImageView) findViewById(R.id.logo_image);
		newPasswordEdit.addTextChangedListener(new RetrievePwdPasswordWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new RetrievePwdConfirmWatcher(this));

		presenter = new AccountPresenter(this);
		presenter.setActivity(this);
		presenter.setCallback(this);
	}

	private String newPassword;

	/**
	 * Dispatches by action id: 1086 code check, 1083 reset, 1077 SMS sent, 1076 number check. A
	 * null param is shown with showErrorCode(result). Otherwise param is a Map, and its
	 * "errornodescribe" entry is shown for unexpected result codes.
	 */
	@Override
	public void onResult(int action_id, int result, Object param) {
		switch (action_id) {
		case 1086:
			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				if (result == 10000) {
					// The second child shows the verified number in its heading, and the title bar
					// switches to the reset caption.
					titleText.setText(phone);
					flipper.setDisplayedChild(1);

					((TextView) findViewById(R.id.title))
							.setText(R.string.retrieve_password_title);

				} else {
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				showErrorCode(result);
			}
			break;
		case 1083:
			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				if (result == 10000) {
					showTip(getString(R.string.retrieve_password_success));
					finish();
				} else {
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				showErrorCode(result);
			}

			break;
		case 1077:

			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				if (result == 10000) {
					resendCount++;

					showToast(getString(R.string.resend_success_hint),
							R.drawable.control_toast_bkg);
					// Unlike registration, a successful send does not flip pages; it only disables
					// the resend button for 60 seconds.
					countdown = 60;
					resendButton.setEnabled(false);
					startCountdown();
				} else {
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				showErrorCode(result);
			}
			break;
		case 1076:
			// Resetting first means a failed or rejected check sends the next request through
			// checkPhone again.
			smsFirst = true;
			if (param != null) {
				Map result_data = (Map) param;
				// The codes act the opposite way to RegisterActivity: 10701 stops with a hint, and
				// 10702 goes on to send the SMS. On 10702 progress stays up until the 1077 result
				// hides it.
				if (result == 10701) {
					hideProgress();
					showToast(getString(R.string.quick_register_send_code_hint));
				} else if (result == 10702) {
					presenter.sendSmsCode(phone);
					smsFirst = false;
				} else {
					hideProgress();
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				hideProgress();
				showErrorCode(result);
			}
			break;
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Pulls focus onto the clicked view, so the EditText that had it loses focus and its focus
		// listener runs before the action.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setFocusableInTouchMode(false);

		switch (v.getId()) {
		case R.id.finish_button:
			submitNewPassword();
			break;
		case R.id.submit_password_button:
			verifyCode();
			break;
		case R.id.register_by_email:
			Intent intent = new Intent();
			intent.setClass(RetrievePwdActivity.this,
					RetrievePwdByMailActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.resend_button:
			// Every successful send counts, so with "> 5" a send request is refused after six
			// successful sends.
			if (resendCount > 5) {
				showToast(getString(R.string.exceed_max_resend_times));
			} else {
				sendCode();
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
		// Consumed so the default back handling does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLoadingDialog();
			retval = true;
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		// Clears the logged-in flag each time the screen resumes, before the base class resume
		// runs.
		AppState.getInstance().setLoggedIn(false);

		super.onResume();
		MobclickAgent.onResume(this);

	}

}
