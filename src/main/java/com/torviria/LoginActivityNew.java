package com.torviria;

import android.app.Activity;

/**
 * Plain screen: the login screen belongs to the larger app, not to this part of it.
 */
public class LoginActivityNew extends Activity {
}
