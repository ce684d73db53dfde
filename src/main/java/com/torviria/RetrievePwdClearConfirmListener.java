/*
 * On click hides clearConfirmButton and empties confirmPasswordEdit, so the button vanishes
 * together with the text it clears.
 */
package com.torviria;

import android.view.View;

//清除确认密码逻辑处理
class RetrievePwdClearConfirmListener implements View.OnClickListener {
    final RetrievePwdActivity activity;

    RetrievePwdClearConfirmListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onClick(View v) {
        activity.clearConfirmButton.setVisibility(View.GONE);
        activity.confirmPasswordEdit.setText("");
    }
}
