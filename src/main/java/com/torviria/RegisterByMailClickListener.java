/*
 * Every click on its view calls RegisterByMailActivity.showLoadingDialog; the clicked view's id is
 * not checked.
 */
package com.torviria;

import android.view.View;

class RegisterByMailClickListener implements View.OnClickListener {
    final RegisterByMailActivity activity;

    RegisterByMailClickListener(RegisterByMailActivity registerByMail) {
        activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
    }
}
