/*
 * Filters the confirmation password as it is typed, warns once it reaches 16 characters and shows
 * the clear button only while the field is non-empty.
 */
package com.torviria;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.common.TextFilter;

//确认密码
class RetrievePwdConfirmWatcher implements TextWatcher {
    final RetrievePwdActivity activity;

    RetrievePwdConfirmWatcher(RetrievePwdActivity retrievePwd) {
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
        String tmp = TextFilter.filterPassword(charSequence.toString());
        // The equals check lets the nested onTextChanged fired by setText skip rewriting the text
        // once filtering leaves it unchanged.
        if (!charSequence.toString().equals(tmp)) {
            activity.confirmPasswordEdit.setText(tmp);
            activity.confirmPasswordEdit.setSelection(tmp.length());
        }
        // The hint repeats on each change at 16 or more characters; for example, typing the 17th
        // character shows it again.
        if (tmp.length() >= 16) {
            activity.showMessage(activity.getString(R.string.password_too_long_hint));
        }
        if (tmp.length() > 0) {
            activity.clearConfirmButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearConfirmButton.setVisibility(View.GONE);
        }
    }
}
