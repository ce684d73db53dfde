/*
 * Sends one form-encoded POST to the mail server and returns the body as a string. The base
 * address is the stored "mail_ip" setting when present, otherwise the default, and every request
 * carries type, commandname and langver ahead of the caller's parameters. A non-200 status yields
 * "" rather than an error, which the email tasks report as "-30001".
 */
package app.http.email;

import android.text.TextUtils;
import android.util.Log;

import com.config.LanguageConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import newv.szy.util.SettingsStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class ServerClient {
	
	public static String serverUrl = "http://mail-server.example:89/IPC";
	
	public static String postCommand(String url, String cmd, Map<String, String> param) throws Exception {
		
		SettingsStore pref = new SettingsStore(null);
		// The default is restored on every call, so clearing "mail_ip" takes effect on the next
		// request.
		serverUrl = "http://mail-server.example:89/IPC";
		String src = pref.getString("mail_ip");
		if(!TextUtils.isEmpty(src))//设置邮箱ip
		{
			serverUrl = src;
		}
		
		String result = "";
		Log.d("1236", "http send:"+cmd+" langver "+LanguageConfig.getLangVer());
		if(cmd == null || param == null) {
			throw new Exception("请求内容为空");
		}
		if(url == null) {
			throw new Exception("请求地址为空"); 
		}
		
		// url is a path appended to the base, e.g. "/email/sendRegisterEmail.do".
		HttpPost httpRequest = new HttpPost(serverUrl + url);
		List<NameValuePair> parmans = new ArrayList<NameValuePair>();
		parmans.add(new BasicNameValuePair("type", "View-CS"));
		parmans.add(new BasicNameValuePair("commandname", cmd));
		parmans.add(new BasicNameValuePair("langver", LanguageConfig.getLangVer()+""));
		
		Iterator<Entry<String, String>> it = param.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			parmans.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		
		// Names and values are percent-encoded as UTF-8.
		httpRequest.setEntity(new UrlEncodedFormEntity(parmans, "UTF-8"));
		HttpClient httpClient = new DefaultHttpClient();
		
		//设置超时
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		// Both timeouts are 10 s; a timeout surfaces as an exception whose text the email tasks
		// check to report "-30002".
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		Log.d("1236", "服务器请求开始");
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} finally {
			// The client is per call; shutting it down frees its connection even when execute
			// throws.
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
		Log.i("1236", "http recv:"+result);
		
		return result;
	}
}
