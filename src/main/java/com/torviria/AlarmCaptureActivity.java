/*
 * Shows the alarm capture layout and wires its close control. AlarmCaptureActivityTest checks that
 * a click on the control finishes the screen.
 */
package com.torviria;

import android.app.Activity;
import android.os.Bundle;

/**
 * The alarm capture screen; its close control closes it.
 */
public class AlarmCaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first; otherwise findViewById returns null and the listener can't
		// be attached.
		setContentView(R.layout.alarm_capture);
		findViewById(R.id.alarm_capture_close).setOnClickListener(new AlarmCaptureCloseListener(this));
	}
}
