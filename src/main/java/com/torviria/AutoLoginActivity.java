package com.torviria;

import android.app.Activity;

/**
 * Plain screen: signing in with the new account belongs to the larger app, not to this part of it.
 */
public class AutoLoginActivity extends Activity {
}
