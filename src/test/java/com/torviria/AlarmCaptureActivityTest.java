/*
 * Checks that a click on the close control of the alarm capture screen makes the screen finish.
 */
package com.torviria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmCaptureActivityTest {

	@Test
	public void closeControlClosesTheScreen() {
		// setupActivity runs the screen through create, start and resume, so its views exist and
		// it is not yet finishing.
		AlarmCaptureActivity activity = Robolectric.setupActivity(AlarmCaptureActivity.class);
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.alarm_capture_close).performClick();
		assertTrue(activity.isFinishing());
	}
}
