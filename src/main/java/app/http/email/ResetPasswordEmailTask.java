/*
 * Posts an email address and verification code to the mail server as command 1108, reporting
 * "-30000" with an EmailResult for a non-empty reply, "-30002" when the exception text contains
 * "Timeout" or "timed out", and otherwise "-30001" with "".
 */
package app.http.email;

import android.text.TextUtils;

import org.json.JSONObject;

class ResetPasswordEmailTask implements Runnable {
	final EmailService service;
	private final String email;
	private final String verifyCode;

	ResetPasswordEmailTask(EmailService service, String email, String verifyCode) {
		this.service = service;
		this.email = email;
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {
			
			String resultStr = ServerClient.postCommand("/email/sendEmailResetPwd.do", "1108", EmailParams
					.build(this.email,this.verifyCode));
			if (this.service.callback != null) {
				if (!TextUtils.isEmpty(resultStr)) {
					// A body that is not valid JSON throws here and is reported from the catch
					// block as "-30001".
					JSONObject jobj = new JSONObject(resultStr);

					EmailResult result = ResponseParser.parseResult(jobj);
					this.service.callback
							.onResult(1108, "-30000", result);
				} else {
					this.service.callback.onResult(1108,
							"-30001", "");
				}
			}
		} catch (Exception e) {
			
			if (e.toString().contains("Timeout")
					|| e.toString().contains("timed out")) {
				this.service.callback.onResult(1108,
						"-30002", "");
			} else {
				this.service.callback.onResult(1108,
						"-30001", "");
			}
			
			e.printStackTrace();
		}
	}
}
