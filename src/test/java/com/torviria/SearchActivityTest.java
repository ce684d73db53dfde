/*
 * Checks SearchActivity's camera discovery. Camera objects on one UDP port answer the broadcast
 * probe, and the command server's device table supplies each camera's owner and online state.
 * pointAt directs the search to the loopback broadcast address on that port. The rows shown are
 * read back through the list adapter.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.DatagramSocket;
import java.util.HashMap;

import stubs.StandIns;

public class SearchActivityTest extends StandInCase {

	/**
	 * Binding to port 0 lets the system choose a free UDP port; the socket is closed before use,
	 * so the port is free but not held.
	 */
	static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	String row(ListAdapter adapter, int position) {
		// Passing a null parent inflates the row on its own, and text1 and text2 are joined with
		// one space.
		View view = adapter.getView(position, null, null);
		return ((TextView) view.findViewById(android.R.id.text1)).getText() + " "
				+ ((TextView) view.findViewById(android.R.id.text2)).getText();
	}

	@Test
	public void listsTheCamerasThatAnswerWithTheirStates() throws Exception {
		int port = freePort();
		// All three cameras bind the same port, which works because Camera sets SO_REUSEADDR.
		StandIns.Camera offline = new StandIns.Camera("CAM-B", port, 0, new HashMap<String, String>());
		StandIns.Camera online = new StandIns.Camera("CAM-A", port, 0, new HashMap<String, String>());
		StandIns.Camera othersCamera = new StandIns.Camera("CAM-C", port, 0, new HashMap<String, String>());
		command.devices.put("CAM-A", ",1");
		// CAM-C has an owner, so only CAM-A and CAM-B are listed, in the order asserted below.
		command.devices.put("CAM-C", "other@example.com,1");
		command.devices.put("CAM-B", ",0");
		pointAt(command.url(), mail.url(), "127.255.255.255:" + port);
		try {
			SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
			waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
			ListAdapter adapter = activity.refreshListView.getAdapter();
			assertEquals(2, adapter.getCount());
			assertEquals("CAM-A Online", row(adapter, 0));
			assertEquals("CAM-B Offline", row(adapter, 1));
			assertEquals(View.GONE, activity.tipLayout.getVisibility());
		} finally {
			online.stop();
			othersCamera.stop();
			offline.stop();
		}
	}

	/**
	 * Both time values are now, and the x position is fixed at 10.
	 */
	static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void aRowTappedWhileANewSearchIsCheckedKeepsTheScreenUp() throws Exception {
		int port = freePort();
		StandIns.Camera first = new StandIns.Camera("CAM-A", port, 0, new HashMap<String, String>());
		StandIns.Camera added = null;
		command.devices.put("CAM-A", ",1");
		command.devices.put("CAM-D", ",0");
		pointAt(command.url(), mail.url(), "127.255.255.255:" + port);
		try {
			SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
			waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
			added = new StandIns.Camera("CAM-D", port, 0, new HashMap<String, String>());
			// holding the command server keeps its 1084 answer back while the row is tapped
			synchronized (command) {
				// A drag down from y 5 to 200 starts a new search, which finds CAM-D alongside
				// CAM-A.
				touch(activity.refreshListView, MotionEvent.ACTION_DOWN, 5);
				touch(activity.refreshListView, MotionEvent.ACTION_UP, 200);
				waitFor(() -> activity.cameraList.size() == 2);
				// A tap at y 5 taps a row while the state query is still held back.
				touch(activity.refreshListView, MotionEvent.ACTION_DOWN, 5);
				touch(activity.refreshListView, MotionEvent.ACTION_UP, 5);
			}
			ListAdapter adapter = activity.refreshListView.getAdapter();
			// Once the lock is released the query is answered, and the new row must appear with
			// its state while the screen stays open.
			waitFor(() -> adapter.getCount() == 2);
			assertEquals("CAM-D Offline", row(adapter, 1));
			assertFalse(activity.isFinishing());
		} finally {
			first.stop();
			if (added != null) {
				added.stop();
			}
		}
	}

	@Test
	public void saysSoWhenNoCameraAnswers() throws Exception {
		// Nothing is bound to the probed port, so no answer arrives.
		pointAt(command.url(), mail.url(), "127.255.255.255:" + freePort());
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		waitFor(() -> toastShown(R.string.toast_camera_not_found));
		assertEquals(View.GONE, activity.resultLayout.getVisibility());
		assertFalse(activity.isFinishing());
	}
}
