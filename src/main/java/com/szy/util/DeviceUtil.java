/*
 * Reads a per-device identifier from the platform's secure settings.
 */
package com.szy.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/** The key the mail server draws this device's captcha for: the device's Android id. */
	public static String getDevKey(Context context) {
		// The value is read through the context's content resolver, so any context of the app will
		// do.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
