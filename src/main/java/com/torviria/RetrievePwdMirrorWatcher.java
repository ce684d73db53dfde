/*
 * Runs the code field's text through TextFilter.filterAccount on each change and writes it back
 * only when filtering altered it.
 */
package com.torviria;

import android.text.Editable;
import android.text.TextWatcher;

import com.common.TextFilter;

//验证码输入过滤
class RetrievePwdMirrorWatcher implements TextWatcher {
    final RetrievePwdActivity activity;

    RetrievePwdMirrorWatcher(RetrievePwdActivity retrievePwd) {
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
        // Writing back moves the cursor to the end and fires this watcher again; the nested call
        // skips setText when filtering leaves the text unchanged.
        if (!charSequence.toString().equals(tmp)) {
            activity.codeEdit.setText(tmp);
            activity.codeEdit.setSelection(tmp.length());
        }
    }

}
