/*
 * Filters the account field as it is typed, clears the verification code on every change and keeps
 * the clear button in step with the text.
 */
package com.torviria;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.common.TextFilter;

import newv.szy.util.InputValidator;

//重置密码账号监听
class RetrievePwdAccountWatcher implements TextWatcher {
    final RetrievePwdActivity activity;

    RetrievePwdAccountWatcher(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String tmp = TextFilter.filterAccount(charSequence.toString());
        // setText fires this watcher again with the filtered text; when filtering that leaves it
        // unchanged, this check skips setText and the nested call ends.
        if (!charSequence.toString().equals(tmp)) {
            activity.phoneEdit.setText(tmp);
            activity.phoneEdit.setSelection(tmp.length());
        }

        activity.codeEdit.setText("");
        // Runs on each change, so an entry of 11 or more characters that fails the phone check
        // shows the hint again with every further keystroke.
        if (tmp.length() >= 11 && !InputValidator.isPhoneNumber(tmp)) {
            //如果用户输入的账号位数大于等于11并且不是电话的正则
            activity.showMessage(activity.getString(R.string.account_not_phone_hint));
        }
        if (tmp.length() > 0) {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
        }
    }

}
