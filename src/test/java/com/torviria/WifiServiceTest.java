/*
 * Checks WifiService against a Camera's HTTP CGIs, by listing the access points and then setting
 * one, and checks the failure reported when nothing answers at the host. Each callback from the
 * service lands as one cmd, result and data triple in results, and next takes them in order.
 */
package com.torviria;

import static org.junit.Assert.assertEquals;

import com.utility.WifiAccessPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.command.WifiService;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest {

	/**
	 * The queue holds four entries, and add throws if a fifth arrives before any is taken.
	 */
	final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(4);

	WifiService service(String host) {
		return new WifiService(host, (cmd, result, data) -> results.add(new Object[] { cmd, result, data }));
	}

	Object[] next() throws InterruptedException {
		// This returns null after ten seconds with no result, so a missing callback makes the
		// caller's index fail.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void listsTheAccessPointsAndSetsOne() throws Exception {
		Map<String, String> accessPoints = new LinkedHashMap<String, String>();
		accessPoints.put("HomeNet", "2");
		accessPoints.put("Office", "0");
		StandIns.Camera camera = new StandIns.Camera("CAM-W", 0, 0, accessPoints);
		try {
			WifiService service = service(camera.host());
			service.listWifi();
			Object[] listed = next();
			assertEquals(146201011, listed[0]);
			assertEquals(1, listed[1]);
			List<WifiAccessPoint> list = (List<WifiAccessPoint>) listed[2];
			assertEquals(2, list.size());
			assertEquals("Office", list.get(1).getSsid());
			assertEquals("0", list.get(1).getKeyType());

			// The key contains & and a space; the camera URL-decodes the form, so the match below
			// proves the value was encoded and arrived intact.
			service.setWifi(list.get(0), "se&cret 99");
			Object[] set = next();
			assertEquals(146201012, set[0]);
			assertEquals(1, set[1]);
			assertEquals("HomeNet 2 se&cret 99", camera.ssid + " " + camera.keyType + " " + camera.key);
		} finally {
			camera.stop();
		}
	}

	@Test
	public void reportsFailureWhenNoCameraIsAtTheHost() throws Exception {
		WifiService service = service("127.0.0.1:" + SearchActivityTest.freePort());
		service.listWifi();
		// With no server at the port, both calls report result 0.
		assertEquals(0, next()[1]);
		service.setWifi(new WifiAccessPoint("HomeNet", "2"), "secret99");
		assertEquals(0, next()[1]);
	}
}
