/*
 * Static HTTP helpers: getText does a GET through a per-call Apache client, postText does a raw
 * GB2312 POST through HttpURLConnection, and postMap flattens a map into "?key=value@key=value"
 * text, posts it with postText and parses the reply with TextParser.parseResponse. Each call opens
 * and closes its own connection, so nothing is shared between calls.
 */
package app.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import newv.szy.util.TextParser;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
  public static String getText(String url) throws IOException {
    DefaultHttpClient httpClient = newHttpClient();
    try {
      HttpGet get = new HttpGet(url);
      HttpResponse response = httpClient.execute(get);
      // Only status 200 returns the body; other statuses log it and yield null, and I/O errors
      // propagate to the caller.
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
      }else {
        String responseText =
            EntityUtils.toString(response.getEntity(), "UTF-8");
        Log.e("", responseText);
      }
    } finally {
      // Shutting down the per-call client releases its connection whether execute succeeded or
      // threw.
      if (httpClient != null) {
        httpClient.getConnectionManager().shutdown();
      }
    }
    return null;
  }
  
  public static String postText(String url, String content) throws Exception {
    Log.d("wang", "http send:" + url);
    if(url == null)
      throw new Exception("请求内容为空");
    if(content == null)
      throw new Exception("请求地址为空"); 
    URL u = new URL(url);
    HttpURLConnection huc = (HttpURLConnection) u.openConnection();
    huc.setRequestMethod("POST");
    
    // Content-Length must count these encoded bytes, not the string's characters.
    byte[] postData = content.getBytes( "GB2312");
    huc.setRequestProperty( "Content-Type", "text/plain;charset=GB2312");
    huc.setRequestProperty( "Content-Length", postData.length + "");
    huc.setRequestProperty( "Content-Language", "en-US" );
    huc.setConnectTimeout(5 * 1000);
    huc.setReadTimeout(4 * 1000);
    huc.setUseCaches(false);
    huc.setDoInput(true);
    huc.setDoOutput(true);

    // Send request
    OutputStream os = huc.getOutputStream();

    os.write(postData);
    os.flush();
    os.close();
    
    InputStream is = huc.getInputStream();
    
    StringBuffer result_buf = new StringBuffer();
    int c = 0;
    // Each read gives one byte 0..255, or -1 at end; the char cast keeps that value, e.g. byte
    // 0xC4 becomes U+00C4.
    while(c != -1){
        c = is.read();
        if(c != -1){
            result_buf.append((char)c);
        }
    }
    
    is.close();
    
    // ISO-8859-1 maps each char back to its original byte, so the whole reply is decoded as GB2312
    // at once and multi-byte characters stay whole.
    String result = new String(result_buf.toString().getBytes("ISO-8859-1"), "GB2312");
    
    Log.d("wang", "http recv:"+result);
    
    return result;
  }
  
  public static Map<String, String> postMap(String url, Map<String, String> map){
      String content = null;
      // Up to two attempts; only an exception triggers the second. A null or empty map sends
      // nothing and returns null.
      for (int i = 0; i < 2; i++) {
          try {
              if(map != null && map.size() > 0){
                  content = "?";
                  int size = map.entrySet().size();
                  for (Entry<String, String> entry : map.entrySet()) {
                      // Entries follow the map's iteration order, e.g. {a=1, b=2} gives
                      // "?a=1@b=2"; keys and values are sent unencoded.
                      content += entry.getKey() + "=" + entry.getValue();
                      size--;
                      if(size > 0){
                          content += "@";
                      }
                  }
                  String resultText = postText(url, content);
                  return TextParser.parseResponse(resultText);
              }

          } catch (Exception e) {
              e.printStackTrace();
          }
      }
        
      return null;
  }
  
  
  private static DefaultHttpClient newHttpClient() {
    HttpParams params = new BasicHttpParams();
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader( "Content-Type", "application/json; charset=utf-8" ));
    params.setParameter(ClientPNames.DEFAULT_HEADERS, headers);
    // Milliseconds: 5 s to connect and 4 s between reads, matching postText.
    HttpConnectionParams.setConnectionTimeout(params, 5000);
    HttpConnectionParams.setSoTimeout(params, 4000);
    
    DefaultHttpClient httpClient = new DefaultHttpClient(params);

    return httpClient;
  }
}
