/*
 * Posts an email address, the encoded password and a verification code to the mail server as
 * command 1107, reporting "-30000" with an EmailResult on a non-empty reply, "-30002" when the
 * failure text mentions a timeout, and "-30001" with "" otherwise.
 */
package app.http.email;

import android.text.TextUtils;

import com.szy.security.PasswordEncoder;

import org.json.JSONObject;

class SendRegisterEmailTask implements Runnable {
	final EmailService service;
	private final String email;
	private final String password;
	private final String verifyCode;

	SendRegisterEmailTask(EmailService service, String email, String password, String verifyCode) {
		this.service = service;
		this.email = email;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {
			
			String resultStr = ServerClient.postCommand("/email/sendRegisterEmail.do", "1107", EmailParams
					.build(this.email,PasswordEncoder.encode(this.password),this.verifyCode));
			// With a null callback a successful reply is dropped silently.
			if (this.service.callback != null) {
				if (!TextUtils.isEmpty(resultStr)) {
					JSONObject jobj = new JSONObject(resultStr);

					EmailResult result = ResponseParser.parseResult(jobj);
					this.service.callback
							.onResult(1107, "-30000", result);
				} else {
					this.service.callback.onResult(1107,
							"-30001", "");
				}
			}
		} catch (Exception e) {
			
			if (e.toString().contains("Timeout")
					|| e.toString().contains("timed out")) {
				this.service.callback.onResult(1107,
						"-30002", "");
			} else {
				this.service.callback.onResult(1107,
						"-30001", "");
			}
			
			e.printStackTrace();
		}
	}
}
