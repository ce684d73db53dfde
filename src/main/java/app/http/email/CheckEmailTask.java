/*
 * Posts one email address to the mail server as command 1105 and reports through the service's
 * callback: "-30000" with the parsed EmailResult for a non-empty body, "-30001" with "" on an
 * empty body or other error, and "-30002" when the exception text mentions a timeout.
 */
package app.http.email;

import android.text.TextUtils;

import org.json.JSONObject;

class CheckEmailTask implements Runnable {
	final EmailService service;
	private final String email;

	CheckEmailTask(EmailService service, String email) {
		this.service = service;
		this.email = email;
	}

	@Override
	public void run() {
		try {
			
			String resultStr = ServerClient.postCommand("/email/isExistEmailAdress.do", "1105", EmailParams
					.build(this.email));
			if (this.service.callback != null) {
				if (!TextUtils.isEmpty(resultStr)) {
					JSONObject jobj = new JSONObject(resultStr);

					EmailResult result = ResponseParser.parseResult(jobj);
					this.service.callback
							.onResult(1105, "-30000", result);
				} else {
					this.service.callback.onResult(1105,
							"-30001", "");
				}
			}
		} catch (Exception e) {
			
			if (e.toString().contains("Timeout")
					|| e.toString().contains("timed out")) {
				this.service.callback.onResult(1105,
						"-30002", "");
			} else {
				this.service.callback.onResult(1105,
						"-30001", "");
			}
			e.printStackTrace();
		}
	}
}
