package com.torviria;

import android.app.Activity;

/**
 * Plain screen: the user agreement belongs to the larger app, not to this part of it.
 */
public class UserAgreementActivity extends Activity {
}
