/*
 * Checks the e-mail field when it loses focus and, if the address is valid and the network is up,
 * asks the presenter whether it already exists.
 */
package com.torviria;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import newv.szy.util.InputValidator;

class RegisterByMailEmailFocusListener implements View.OnFocusChangeListener {
    final RegisterByMailActivity activity;

    RegisterByMailEmailFocusListener(RegisterByMailActivity register) {
        activity = register;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            EditText emailEdit = (EditText) activity.findViewById(R.id.email_addr_edit);
            // activity.email is stored even when empty or invalid; RegisterByMailResultTask later
            // reads it to save the account.
            activity.email = emailEdit.getText().toString();
            if (!TextUtils.isEmpty(activity.email)) {
                if (!InputValidator.isEmail(activity.email)) {
                    activity.showToast(R.string.ac_common_invalid_mail_error_text);
                } else {
                    if (activity.checkNetwork()) {
                        activity.presenter.checkEmailExists(activity.email);
                    }
                }
            }
        }
    }


}
