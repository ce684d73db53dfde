/*
 * Finds cameras in two ways, each on its own thread, and reports to one OnSearchListener. search()
 * runs probe(), which sends one UDP datagram, collects every reply that arrives within the wait,
 * and reports from its worker thread. check() hands the ids to a LoginTask and turns the answer
 * map into one result per id, in the order of the ids.
 */
package com.szy.register;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.utility.SearchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Map;

import app.command.CommandCallback;
import app.command.LoginTask;
import app.params.RequestParams;
import newv.szy.util.SettingsStore;

/**
 * Finds the cameras on the local network. search() sends a UDP probe to the address of the
 * setting "search_addr" (host:port, by default the broadcast address), and after a short wait
 * reports each camera id that answered as a type-0 result. check() asks the command server
 * (1084) for the state of cameras and reports them as type 1 (bound, with its owner account),
 * 2 (online) or 3 (offline). Both report to the same listener.
 */
public class CameraSearch {

	private static final String PROBE = "SEARCH_CAMERA";
	private static final String DEFAULT_ADDRESS = "255.255.255.255:8629";
	/**
	 * The total time replies are awaited, counted from the send rather than per reply.
	 */
	private static final int WAIT_MILLIS = 2000;
	private final Context context;
	private final OnSearchListener listener;

	public CameraSearch(Context context, OnSearchListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void search() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onSearchResult(probe());
			}
		}).start();
	}

	private LinkedList<SearchResult> probe() {
		LinkedList<SearchResult> found = new LinkedList<SearchResult>();
		// A missing or empty setting falls back to the default, so setting search_addr redirects
		// the probe.
		String address = new SettingsStore(context).getString("search_addr");
		if (TextUtils.isEmpty(address)) {
			address = DEFAULT_ADDRESS;
		}
		// Host and port split at the last colon, so "lan:8629" gives host "lan" and port 8629.
		int colon = address.lastIndexOf(':');
		try (DatagramSocket socket = new DatagramSocket()) {
			// Needed so the probe may be sent to a broadcast address.
			socket.setBroadcast(true);
			byte[] probe = PROBE.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(address
					.substring(0, colon)), Integer.parseInt(address.substring(colon + 1))));
			long end = System.currentTimeMillis() + WAIT_MILLIS;
			byte[] buffer = new byte[256];
			// Each pass sets the timeout to the time still left, so the whole wait ends near end.
			// The loop stops once left reaches zero or below, which also keeps setSoTimeout from
			// getting 0, the value for waiting forever.
			for (long left = WAIT_MILLIS; left > 0; left = end - System.currentTimeMillis()) {
				socket.setSoTimeout((int) left);
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				// Blocks until a reply arrives or the timeout passes. A timeout throws
				// SocketTimeoutException, which ends the loop, and the results found so far are
				// still returned.
				socket.receive(answer);
				// The buffer is reused, so only the first getLength() bytes belong to this reply,
				// and trim drops padding and line ends. Each reply becomes one type-0 result with
				// no owner, so a camera that answers twice is listed twice.
				found.add(new SearchResult(new String(buffer, 0, answer.getLength(),
						StandardCharsets.UTF_8).trim(), 0, null));
			}
		} catch (SocketTimeoutException e) {
			// the wait is over
		} catch (IOException e) {
			// Any other I/O error, such as an unknown host, ends the search early with the results
			// found so far.
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Each camera's answer is "owner,online": a bound camera names its (URL-encoded) owner. Without
	 * an answer nothing is reported.
	 */
	public void check(final LinkedList<String> ids) {
		// The listener is called from whichever thread LoginTask uses to deliver this callback.
		new Thread(new LoginTask(context, RequestParams.deviceListParams(ids), new CommandCallback() {
			@Override
			public void onCommandResult(int cmd, int result, Object data) {
				Map<String, String> answer = (Map<String, String>) data;
				// A null answer means no report at all: the listener is not called.
				if (answer == null) {
					return;
				}
				LinkedList<SearchResult> states = new LinkedList<SearchResult>();
				for (String id : ids) {
					// An id missing from the answer is read as ",0", meaning unbound and offline.
					// The limit -1 keeps empty fields, so ",0" gives ["", "0"] and the empty owner
					// is not dropped.
					String[] state = (answer.containsKey(id) ? answer.get(id) : ",0").split(",", -1);
					String owner = Uri.decode(state[0]);
					// An owner outranks the online state: "u%40m,0" decodes to "u@m" and gives 1,
					// ",1" gives 2, and ",0" or any other second field gives 3.
					int type = owner.length() > 0 ? 1 : "1".equals(state[1]) ? 2 : 3;
					states.add(new SearchResult(id, type, owner));
				}
				listener.onSearchResult(states);
			}
		})).start();
	}
}
