/*
 * On focus gain shows clearPhoneButton only if phoneEdit has text; on focus loss hides it and then
 * hands the view to activity.handleFocusLost.
 */
package com.torviria;

import android.text.TextUtils;
import android.view.View;

//账号逻辑处理
class RetrievePwdAccountFocusListener implements View.OnFocusChangeListener {
    final RetrievePwdActivity activity;

    RetrievePwdAccountFocusListener(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 设置手机等输入框相关按钮的显示
        if (hasFocus) {
            String ph = activity.phoneEdit.getText().toString();
            activity.clearPhoneButton.setVisibility(TextUtils.isEmpty(ph) ? View.GONE : View.VISIBLE);
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
            activity.handleFocusLost(v);
        }
    }
}
