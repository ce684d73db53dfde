/*
 * Fetches the access point list from the device at service.host with a GET and hands the parsed
 * list to the callback with result 1; a null body or any exception reports result 0 with null
 * data.
 */
package app.command;

import app.http.HttpUtil;
import newv.szy.util.TextParser;

class WifiListTask implements Runnable {
  final WifiService service;
  private final CommandCallback callback; // callback
  WifiListTask(WifiService service, CommandCallback cb) {
    this.service = service;
    this.callback = cb;
  }

  @Override
  public void run() {
    try { 
      String body = HttpUtil.getText("http://" + this.service.host + "/cgi-bin/listwifiap.cgi");
      
      if(body != null) 
      { 
          this.callback.onCommandResult(146201011, 1, TextParser.parseWifiList(body)); 
      }
      else 
          this.callback.onCommandResult(146201011, 0, null);
    }
    catch (Exception e) { 
      e.printStackTrace();
      this.callback.onCommandResult(146201011, 0, null);
    }
  }
}
