/*
 * On focus gain shows clearNewPasswordButton only if newPasswordEdit has text; on focus loss hides
 * it and then hands the view to activity.handleFocusLost, like the account and confirm focus
 * listeners.
 */
package com.torviria;

import android.text.TextUtils;
import android.view.View;

//新密码逻辑处理
class RetrievePwdPasswordFocusListener implements View.OnFocusChangeListener {
    final RetrievePwdActivity activity;

    RetrievePwdPasswordFocusListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 设置手机等输入框相关按钮的显示
        if (hasFocus) {
            String ps = activity.newPasswordEdit.getText().toString();
            activity.clearNewPasswordButton.setVisibility(TextUtils.isEmpty(ps) ? View.GONE : View.VISIBLE);
        } else {
            activity.clearNewPasswordButton.setVisibility(View.GONE);
            activity.handleFocusLost(v);
        }
    }
}
