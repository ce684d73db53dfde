/*
 * Filters the new password as it is typed. From six characters up it shows a strength image, and
 * at 16 or more it warns. It also toggles the clear button and empties the confirmation field.
 */
package com.torviria;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.common.TextFilter;

import newv.szy.util.InputValidator;

//密码强度框
class RetrievePwdPasswordWatcher implements TextWatcher {
    final RetrievePwdActivity activity;

    RetrievePwdPasswordWatcher(RetrievePwdActivity retrievePwd) {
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
        if (!charSequence.toString().equals(tmp)) {
            activity.newPasswordEdit.setText(tmp);
            activity.newPasswordEdit.setSelection(tmp.length());
        }
        // Length 6 or more shows the image. For example, a 6-character password with strength 2
        // shows strenth_2_bg, while a strength outside 1 to 3 keeps whatever image was last set.
        if (tmp.length() > 5) {
            activity.logoImage.setVisibility(View.VISIBLE);
            switch (InputValidator.getPasswordStrength(tmp)) {
                case 1:
                    activity.logoImage.setImageResource(R.drawable.strenth_1_bg);
                    break;
                case 2:
                    activity.logoImage.setImageResource(R.drawable.strenth_2_bg);
                    break;
                case 3:
                    activity.logoImage.setImageResource(R.drawable.strenth_3_bg);
                    break;
                default:
                    break;
            }
        } else {
            activity.logoImage.setVisibility(View.GONE);
        }
        if (tmp.length() > 0) {
            activity.clearNewPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearNewPasswordButton.setVisibility(View.GONE);
        }
        // The hint repeats with each change while the length stays at 16 or more.
        if (tmp.length() >= 16) {
            activity.showMessage(activity.getString(R.string.password_too_long_hint));
        }
        // Any edit to the new password wipes the confirmation, so the user must retype it after
        // changing the password.
        activity.confirmPasswordEdit.setText("");
    }

}
