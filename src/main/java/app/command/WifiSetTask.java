/*
 * Sends the chosen access point's SSID, key type and key to the device at service.host, reporting
 * 1 when any body comes back, whatever it says, and 0 with null data on a null body or exception.
 */
package app.command;

import com.utility.WifiAccessPoint;

import java.net.URLEncoder;

import app.http.HttpUtil;

class WifiSetTask implements Runnable {
  final WifiService service;
  private final WifiAccessPoint wifiInfo;
  private final CommandCallback callback; // callback
  private final String key;

  WifiSetTask(WifiService service, WifiAccessPoint wifiInfo, String key, CommandCallback cb) {
    this.service = service;
    this.wifiInfo = wifiInfo;
    this.key = key;
    this.callback = cb;
  }

  @Override
  public void run() {
    try {
      // SSID and key are URL-encoded as UTF-8 so characters such as & or = cannot split the
      // fields; the whole string travels in the POST body, not the URL.
      String param = "?cmd=setwifiattr&-ssid="+URLEncoder.encode(this.wifiInfo.getSsid(), "UTF-8")+"&-wktype="+this.wifiInfo.getKeyType()+"&-wepid=0&-enable=1&-key="+URLEncoder.encode(this.key, "UTF-8");
      String body = HttpUtil.postText("http://" + this.service.host + "/cgi-bin/setwifiattr.cgi", param);
      
      if(body != null) 
          this.callback.onCommandResult(146201012, 1, null);
      else 
          this.callback.onCommandResult(146201012, 0, null);
    }
    catch (Exception e) { 
      e.printStackTrace();
      this.callback.onCommandResult(146201012, 0, null);
    }
  }
}
