/*
 * On click hides clearPhoneButton and empties phoneEdit, so the button vanishes together with the
 * account text it clears.
 */
package com.torviria;

import android.view.View;

//清除账号名逻辑处理
class RetrievePwdClearAccountListener implements View.OnClickListener {
    final RetrievePwdActivity activity;

    RetrievePwdClearAccountListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onClick(View v) {
        activity.clearPhoneButton.setVisibility(View.GONE);
        activity.phoneEdit.setText("");
    }
}
