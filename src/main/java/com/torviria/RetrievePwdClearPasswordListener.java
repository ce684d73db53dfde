/*
 * On click hides clearNewPasswordButton and empties newPasswordEdit, so the button vanishes
 * together with the text it clears.
 */
package com.torviria;

import android.view.View;

//清除密码逻辑处理
class RetrievePwdClearPasswordListener implements View.OnClickListener {
    final RetrievePwdActivity activity;

    RetrievePwdClearPasswordListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onClick(View v) {
        activity.clearNewPasswordButton.setVisibility(View.GONE);
        activity.newPasswordEdit.setText("");
    }
}
