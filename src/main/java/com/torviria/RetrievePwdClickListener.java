/*
 * Every click on its view calls RetrievePwdActivity.showLoadingDialog; the clicked view's id is
 * not checked.
 */
package com.torviria;

import android.view.View;

class RetrievePwdClickListener implements View.OnClickListener {
    final RetrievePwdActivity activity;

    RetrievePwdClickListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
    }

}
