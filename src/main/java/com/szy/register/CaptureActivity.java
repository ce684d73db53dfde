package com.szy.register;

import android.app.Activity;

/**
 * Plain screen: adding a camera by capture belongs to the larger app, not to this part of it.
 */
public class CaptureActivity extends Activity {
}
