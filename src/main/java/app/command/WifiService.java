/*
 * Runs a camera's Wi-Fi commands off the caller's thread. Each call starts a new thread with a
 * task that holds this service and the callback, so the call returns at once and the result comes
 * back through the callback.
 */
package app.command;

import com.utility.WifiAccessPoint;

/**
 * A camera's Wi-Fi, reached at its host (host:port): lists its access points and sets the one it
 * joins. Results come back through the callback: 146201011 with the list, 146201012.
 */
public class WifiService {

	/**
	 * Package-private, so code in app.command, such as the tasks handed this service, can read the
	 * address.
	 */
	final String host;
	private final CommandCallback callback;

	public WifiService(String host, CommandCallback callback) {
		this.host = host;
		this.callback = callback;
	}

	public void listWifi() {
		new Thread(new WifiListTask(this, callback)).start();
	}

	/**
	 * The key goes to the task as given. Two quick calls run on two threads, with no order between
	 * them.
	 */
	public void setWifi(WifiAccessPoint accessPoint, String key) {
		new Thread(new WifiSetTask(this, accessPoint, key, callback)).start();
	}
}
