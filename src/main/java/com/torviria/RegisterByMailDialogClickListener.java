/*
 * Handles the buttons of the activity's loadingDialog by view id. The OK button dismisses the
 * dialog, opens LoginActivityNew and finishes the activity; cancel and close only dismiss it; any
 * other id is ignored.
 */
package com.torviria;

import android.content.Intent;
import android.view.View;

class RegisterByMailDialogClickListener implements View.OnClickListener {
    final RegisterByMailActivity activity;

    RegisterByMailDialogClickListener(RegisterByMailActivity registerByMail) {
        activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_common_ok_btn:
                // Dismissing before finish keeps the dialog from outliving its activity.
                activity.loadingDialog.dismiss();
                Intent login = new Intent(activity, LoginActivityNew.class);
                activity.startActivity(login);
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
