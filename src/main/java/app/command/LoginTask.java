/*
 * Sends one command request to the "http_addr" server, or to a built-in default when that setting
 * is empty, and passes the reply's commandname and result, both parsed as integers, plus the whole
 * reply map to the callback.
 */
package app.command;

import android.content.Context;
import android.text.TextUtils;

import com.config.LanguageConfig;

import java.util.Map;

import app.http.HttpUtil;
import newv.szy.util.SettingsStore;

public class LoginTask implements Runnable {

	private final Context context;
	private final Map params;
	private final CommandCallback callback; // callback

	public LoginTask(Context ctx, Map params, CommandCallback cb) {
		this.context = ctx;
		this.params = params;
		this.callback = cb;
	}

	@Override
	public void run() {
		SettingsStore prefs = new SettingsStore(this.context);
		String server = prefs.getString("http_addr");
		if(TextUtils.isEmpty(server))
		{
			server = "http://command-server.example:9023/goform/RecvCommand";
		}
		// params must be mutable; every request carries the language version.
		params.put("langver",LanguageConfig.getLangVer()+"");
		Map<String, String> map = HttpUtil.postMap(server, params);
		if (map != null) {
			try {
				this.callback.onCommandResult(Integer.parseInt(map.get("commandname")), Integer
						.parseInt(map.get("result")), map);
				// Returning skips the failure report below; a throw from parseInt or from the
				// callback lands in the catch and falls through to it.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// No answer, or one without a numeric command or result: the request's command fails with 0.
		this.callback.onCommandResult(Integer.parseInt((String) params.get("commandname")), 0, null);
	}
}
