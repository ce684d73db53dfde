/*
 * Each public method builds its form through RequestParams and starts a LoginTask with this
 * presenter as its callback, so every answer comes back to onCommandResult. setActivity and
 * setCallback must both be called before the first answer arrives, since onCommandResult uses
 * both. Calls are not queued: two quick calls run in parallel and may answer in either order.
 */
package newv.szy.command;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import app.command.CommandCallback;
import app.command.LoginTask;
import app.params.RequestParams;

/**
 * Sends the account commands to the command server, each on its own thread, and hands every
 * answer to the callback on the activity's UI thread.
 */
public class AccountPresenter implements CommandCallback {

	private final Context context;
	/**
	 * Used only to reach the UI thread; it is kept until replaced.
	 */
	private Activity activity;
	private AccountCallback callback;

	public AccountPresenter(Context context) {
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(AccountCallback callback) {
		this.callback = callback;
	}

	public void checkPhone(String phone) {
		send(RequestParams.userInfoParams(phone));
	}

	public void sendSmsCode(String phone) {
		send(RequestParams.userStatusParams(phone));
	}

	public void verifySmsCode(String phone, String verifyCode) {
		send(RequestParams.verifyCodeParams(phone, verifyCode));
	}

	public void register(String phone, String verifyCode, String password) {
		send(RequestParams.registerParams(phone, verifyCode, password));
	}

	public void resetPassword(String phone, String newPassword) {
		send(RequestParams.changePasswordParams(phone, newPassword));
	}

	private void send(Map<String, String> params) {
		// A new thread per command, and nothing limits how many run at once.
		new Thread(new LoginTask(context, params, this)).start();
	}

	@Override
	public void onCommandResult(final int cmd, final int result, final Object data) {
		// The parameters are final so this Runnable can carry them to the UI thread, where
		// callback.onResult runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onResult(cmd, result, data);
			}
		});
	}
}
