/*
 * Runs phone-number registration as three pages in one ViewFlipper: page 0 takes the number, page
 * 1 the SMS code and page 2 the password. Button clicks validate input, show progress and call
 * AccountPresenter. The presenter answers through onResult, where the action id and result code
 * decide whether to flip pages, start the resend countdown, show an error or finish. The number,
 * code and password are kept in fields between steps, so register sends the number captured when
 * the code was requested, not whatever the field holds later. A successful registration saves the
 * account and hands off to AutoLoginActivity.
 */
package com.torviria;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.core.AppState;
import com.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.utility.DeviceInfo;
import com.utility.UserAccount;

import java.util.Map;

import newv.szy.command.AccountCallback;
import newv.szy.command.AccountPresenter;
import newv.szy.util.InputValidator;
import newv.szy.widget.DialogFactory;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, AccountCallback {

	/**
	 * Created at the end of initContent with this activity as both activity and callback; every
	 * server step goes through it.
	 */
	private AccountPresenter presenter;
	private LinearLayout layoutTab;
	ImageButton clearPhoneButton;
	ImageView logoImage;
	private ViewFlipper viewFlipper;
	private TextView agreementText;
	private Button submitCodeButton;
	CheckBox showPasswordCheck;
	Dialog loadingDialog;
	DeviceInfo deviceInfo;
	/**
	 * Phone number from the "username" extra, or "" when absent; a number equal to it skips the
	 * registration check in sendCode.
	 */
	private String username = "";
	EditText phoneEdit;
	EditText passwordEdit;
	EditText codeEdit;
	Button resendButton;
	/**
	 * Seconds left on the resend button; a successful send sets it to 60 and startCountdown counts
	 * it down.
	 */
	int countdown = 0;
	/**
	 * Counts successful SMS sends, the first one included; onClick refuses further resends once it
	 * exceeds 4.
	 */
	private int resendCount = 0;
	Button sendCodeButton;
	Button finishButton;
	boolean codeSent = false;
	/**
	 * Set by sendCode, submitCode and submitRegistration in turn, and read back by onResult and by
	 * the register call.
	 */
	private String phone, password, verifyCode;
	
	/**
	 * Validates the trimmed number, then picks the request. A number equal to the pre-filled
	 * username, or any resend (first false), goes straight to sendSmsCode. A first send of any
	 * other number goes to checkPhone, whose 1076 result decides whether the SMS is sent. Example:
	 * with username "" and first true, a valid number calls checkPhone.
	 */
	private void sendCode(boolean first) {
		phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone) || !InputValidator.isPhoneNumber(phone)) {
			showToast(getString(R.string.input_phone_hint));
		} else {
			// The progress shown here is hidden later in onResult, not by this method.
			showProgress(getString(R.string.register_sending_sms));

			if (phone.equals(username)) {
				presenter.sendSmsCode(phone);
			} else if (first) {
				presenter.checkPhone(phone);
			} else {
				presenter.sendSmsCode(phone);
			}

		}

	}

	/**
	 * Both the title back button and the back key (onKeyDown) open the same dialog instead of
	 * leaving the screen.
	 */
	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.register);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The shown code does not finish the activity here; the dialog's cancel listener
				// only dismisses it.
				showLoadingDialog();

			}
		});
	}

	/**
	 * Shared handler for the tab header, the show-password box and the agreement link. initContent
	 * later sets its own listener on agreementText, which replaces this one for that view.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			switch (view.getId()) {
			case R.id.layout_tab:
				viewFlipper.setDisplayedChild(0);
				break;

			// Switches between plain and masked text; the checked-change listener set in
			// initContent applies the same switch.
			case R.id.show_password_check:
				if (showPasswordCheck.isChecked()) {
					passwordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					passwordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				break;

			case R.id.agreement_text:
				startActivity(new Intent(RegisterActivity.this,
						UserAgreementActivity.class));
				break;
			}
		}
	};

	/**
	 * Builds a new dialog on each call and overwrites loadingDialog. The cancel listener reads the
	 * field, so it dismisses whichever dialog was built last.
	 */
	final void showLoadingDialog() {
		loadingDialog = DialogFactory.createDialog(this, R.layout.loading_dialog,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						loadingDialog.dismiss();
					}
				});
		loadingDialog.show();
	}

	/**
	 * Must run after setContentView, since every lookup goes through findViewById. Buttons on the
	 * three pages go to this activity's onClick; the page-0 checkbox and agreement link go to
	 * clickListener.
	 */
	private void initViews() {
		layoutTab = (LinearLayout) findViewById(R.id.layout_tab);
		layoutTab.setOnClickListener(clickListener);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		Animation in = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		Animation out = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		viewFlipper.setInAnimation(in);
		viewFlipper.setOutAnimation(out);
		viewFlipper.setDisplayedChild(0);

		// 第一页内容
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		clearPhoneButton = (ImageButton) findViewById(R.id.clear_phone_button);
		showPasswordCheck = (CheckBox) findViewById(R.id.show_password_check);
		agreementText = (TextView) findViewById(R.id.agreement_text);
		showPasswordCheck.setOnClickListener(clickListener);
		agreementText.setOnClickListener(clickListener);
		sendCodeButton = (Button) findViewById(R.id.send_code_button);
		sendCodeButton.setOnClickListener(this);

		// 第二页内容
		codeEdit = (EditText) findViewById(R.id.code_edit);
		resendButton = (Button) findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		submitCodeButton = (Button) findViewById(R.id.submit_password_button);
		submitCodeButton.setOnClickListener(this);

		// 第三页内容
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		finishButton = (Button) findViewById(R.id.finish_button);
		finishButton.setOnClickListener(this);

	}

	/**
	 * Final step: requires a trimmed password of at least six characters, then registers with the
	 * phone and code saved by the earlier steps. The outcome arrives as action 1078.
	 */
	private void submitRegistration() {
		password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.password_input_hint));
		} else if (password.length() < 6) {
			showToast(getString(R.string.password_length_hint));
		} else {
			showProgress(getString(R.string.register_submiting));
			presenter.register(phone, verifyCode, password);
		}
	}

	private void submitCode() {
		verifyCode = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			showToast(getString(R.string.verify_code_input_hint));
		} else if (verifyCode.length() < 6) {
			showToast(getString(R.string.verify_code_length_hint));
		} else {
			showProgress(getString(R.string.verifying_code));
			// Sends the trimmed codeEdit text as the second argument. A 1086 success moves on
			// to page 2.
			presenter.verifySmsCode(phone, verifyCode);
		}
	}

	/**
	 * Decrements before each one-second post and stops at 0. Starting from 60, the button shows 59
	 * after 1 s and 1 after 59 s. It is enabled with the resend caption after 60 s.
	 */
	final void startCountdown() {
		// Decrementing before posting lets the posted run see 0 on the final tick and re-arm
		// itself on every earlier one.
		countdown--;
		resendButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (countdown == 0) {
					resendButton.setEnabled(true);
					resendButton.setText(R.string.resend_caption);
				} else {
					resendButton.setText(countdown + "");
					startCountdown();
				}
			}
		}, 1000L);
	}

	/**
	 * Builds the screen and its listeners, then creates the presenter and applies the intent
	 * extras. initViews must come first because it fills the view fields that every later line
	 * dereferences.
	 */
	@Override
	protected void initContent() {

		setContentView(R.layout.register);
		initTitleBar();
		initViews();

		findViewById(R.id.register_by_email).setOnClickListener(this);
		clearPhoneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phoneEdit.setText("");
			}
		});
		// The send button starts disabled and greyed. The phone watcher below enables it only
		// while the trimmed text passes InputValidator.isPhoneNumber.
		sendCodeButton.setEnabled(false);
		sendCodeButton.setTextColor(Color.parseColor("#DADADA"));
		sendCodeButton.setBackgroundResource(R.drawable.button_ok_bg);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Recomputes from the whole field on every edit. Empty text hides the clear button and
			// disables send; any text shows the clear button, and send is enabled only for a valid
			// number.
			public void afterTextChanged(Editable arg0) {
				String phone = phoneEdit.getText().toString().trim();
				if ((phone.length() != 0)) {
					clearPhoneButton.setVisibility(View.VISIBLE);
					if (InputValidator.isPhoneNumber(phone)) {
						sendCodeButton.setEnabled(true);
						sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
						sendCodeButton
								.setBackgroundResource(R.drawable.button_bg);
					} else {
						sendCodeButton.setEnabled(false);
						sendCodeButton.setTextColor(Color.parseColor("#DADADA"));
						sendCodeButton
								.setBackgroundResource(R.drawable.button_ok_bg);
					}
				} else {
					clearPhoneButton.setVisibility(View.GONE);
					sendCodeButton.setEnabled(false);
					sendCodeButton.setTextColor(Color.parseColor("#DADADA"));
					sendCodeButton.setBackgroundResource(R.drawable.button_ok_bg);
				}
			}
		});
		// The clear button shows only while the field has focus and text, so moving focus
		// elsewhere (as onClick does) hides it.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				String phone = phoneEdit.getText().toString().trim();
				if ((hasFocus) && (phone.length() != 0)) {
					clearPhoneButton.setVisibility(View.VISIBLE);
				} else {
					clearPhoneButton.setVisibility(View.GONE);
				}
			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The show-password box appears once the field holds at least one character.
				int len = arg0.length();
				if (len > 0) {
					showPasswordCheck.setVisibility(View.VISIBLE);
				} else {
					showPasswordCheck.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
		showPasswordCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							passwordEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							passwordEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
		agreementText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(RegisterActivity.this,
						UserAgreementActivity.class));
			}
		});
		// Finish starts disabled; the second password watcher enables it at six characters.
		finishButton.setEnabled(false);
		finishButton.setTextColor(Color.parseColor("#DADADA"));
		finishButton.setBackgroundResource(R.drawable.button_ok_bg);
		logoImage = (ImageView) findViewById(R.id.logo_image);

		passwordEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				// Counts untrimmed characters, while submitRegistration trims. "12345 " enables
				// the button but is refused as too short on submit.
				if (arg0.length() >= 6) {
					finishButton.setEnabled(true);
					finishButton.setTextColor(Color.parseColor("#FFFFFF"));
					finishButton.setBackgroundResource(R.drawable.button_bg);
				} else {
					finishButton.setEnabled(false);
					finishButton.setTextColor(Color.parseColor("#DADADA"));
					finishButton.setBackgroundResource(R.drawable.button_ok_bg);
				}
			}
		});

		presenter = new AccountPresenter(this);
		presenter.setActivity(this);
		presenter.setCallback(this);
		deviceInfo = (DeviceInfo) getIntent()
				.getSerializableExtra("devinfo");
		username = getIntent().getStringExtra("username");
		// A supplied username pre-fills the field, which fires the phone watcher and can enable
		// the send button at once. Null becomes "", so sendCode always compares against a non-null
		// value.
		if (username != null) {
			phoneEdit.setText(username);
		} else {
			username = "";
		}

	}

	/**
	 * Dispatches presenter results by action id: 1076 number check, 1077 SMS sent, 1078
	 * registration, 1086 code check. A null param is reported with showErrorCode(result).
	 * Otherwise param is a Map, and its "errornodescribe" entry is shown for any result code other
	 * than the expected one.
	 */
	@Override
	public void onResult(int action_id, int result, Object param) {
		switch (action_id) {
		case 1076:
			if (param != null) {
				Map result_data = (Map) param;
				// On 10701 the progress stays up, because sendSmsCode is called at once and its
				// 1077 result hides it. 10702 stops with the register_failed_phone_is_signed
				// message.
				if (result == 10701) {
					presenter.sendSmsCode(phone);
				} else if (result == 10702) {
					hideProgress();
					showToast(getString(R.string.register_failed_phone_is_signed));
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
		case 1077:
			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				// The first success flips from page 0 to page 1. Later successes, from resends on
				// page 1, leave the page as it is and only restart the countdown.
				if (result == 10000) {
					resendCount++;

					showTip(getString(R.string.resend_success_hint));

					if (viewFlipper.getDisplayedChild() == 0) {
						viewFlipper.setDisplayedChild(1);
					}

					// 启动倒计时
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
		case 1078:
			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				if (result == 10000) {
					// Stores phone together with the passwordEdit value and hands the same pair to
					// AutoLoginActivity. This screen then finishes, so back does not return here.
					UserAccount account = new UserAccount(
							phone, password, false);
					AppState.getInstance().saveAccount(account);

					Intent intent = new Intent(this, AutoLoginActivity.class);
					intent.putExtra("username", phone);
					intent.putExtra("password", password);
					startActivity(intent);
					finish();

				} else {
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				showErrorCode(result);
			}

			break;

		case 1086:
			hideProgress();
			if (param != null) {
				Map result_data = (Map) param;
				if (result == 10000) {

					viewFlipper.setDisplayedChild(2);

				} else {
					String msg = (String) result_data.get("errornodescribe");
					showToast(msg);
				}
			} else {
				showErrorCode(result);
			}

			break;
			
		default:
            break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Briefly making the clicked view focusable pulls focus out of whichever EditText had it.
		// That field's focus listener therefore runs first (the phone clear button hides), then
		// the action below.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setFocusableInTouchMode(false);

		switch (v.getId()) {
		case R.id.submit_password_button:
			submitCode();
			break;
		case R.id.register_by_email:
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, RegisterByMailActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.send_code_button:
			sendCode(true);
			break;

		// Every successful send counts: the first send gives 1 and four resends bring it to 5, so
		// the fifth resend click is refused.
		case R.id.resend_button:
			if (resendCount > 4) {
				showToast(getString(R.string.exceed_max_resend_times));
			} else {
				sendCode(false);
			}
			break;
		case R.id.finish_button:
			submitRegistration();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		// Consuming the back key stops the default handling from finishing the activity; the
		// dialog is shown instead.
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
		// Marks the app state as logged out each time this screen comes to the foreground, before
		// the base class resume runs.
		AppState.getInstance().setLoggedIn(false);
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every window focus change, gain or loss. Each time it moves focus to the phone
		// field and asks for the soft keyboard.
		super.onWindowFocusChanged(hasFocus);

		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		showSoftInput(phoneEdit);
	}

}
