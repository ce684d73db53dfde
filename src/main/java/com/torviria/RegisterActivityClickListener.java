/*
 * Calls RegisterActivity.showLoadingDialog on every click of its view; the clicked view's id is
 * not checked.
 */
package com.torviria;

import android.view.View;

class RegisterActivityClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterActivityClickListener(RegisterActivity register) {
        activity = register;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
    }
}
