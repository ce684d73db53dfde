/*
 * Handles the loadingDialog buttons by view id: OK dismisses the dialog and finishes
 * RetrievePwdActivity, cancel and close only dismiss it, and any other id is ignored. Dismissing
 * first keeps the dialog from outliving the activity.
 */
package com.torviria;

import android.view.View;

class RetrievePwdDialogClickListener implements View.OnClickListener {
    final RetrievePwdActivity activity;

    RetrievePwdDialogClickListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_common_ok_btn:
                activity.loadingDialog.dismiss();
                activity.finish();
                break;
            case R.id.ac_common_cancel_btn:
                activity.loadingDialog.dismiss();
                break;
            case R.id.ac_common_dialog_close_btn:
                activity.loadingDialog.dismiss();
                break;
            default:
                break;
        }

    }

}
