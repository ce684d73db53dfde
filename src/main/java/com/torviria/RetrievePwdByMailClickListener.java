/*
 * Every click on its view calls RetrievePwdByMailActivity.showLoadingDialog; which view was
 * clicked is not checked.
 */
package com.torviria;

import android.view.View;

class RetrievePwdByMailClickListener implements View.OnClickListener {
    final RetrievePwdByMailActivity activity;

    RetrievePwdByMailClickListener(RetrievePwdByMailActivity retrievePwdByMail) {
        activity = retrievePwdByMail;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
    }

}
