/*
 * On focus gain shows clearConfirmButton only if confirmPasswordEdit has text; on focus loss hides
 * it and then hands the view to activity.handleFocusLost, like the account and new-password focus
 * listeners.
 */
package com.torviria;

import android.text.TextUtils;
import android.view.View;

//确认密码逻辑处理
class RetrievePwdConfirmFocusListener implements View.OnFocusChangeListener {
    final RetrievePwdActivity activity;

    RetrievePwdConfirmFocusListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 设置手机等输入框相关按钮的显示
        if (hasFocus) {
            String ps = activity.confirmPasswordEdit.getText().toString();
            activity.clearConfirmButton.setVisibility(TextUtils.isEmpty(ps) ? View.GONE : View.VISIBLE);
        } else {
            activity.clearConfirmButton.setVisibility(View.GONE);
            activity.handleFocusLost(v);
        }
    }
}
