/*
 * Applies a server reply on the UI thread, branching on the command code. For 1107 it hides
 * progress and, on result -30000 with result code 10000, saves the account and moves to
 * AutoLoginActivity, or otherwise refreshes the captcha and shows the server's message. For 1105
 * it only shows the server's message for result code 20000071.
 */
package com.torviria;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.AppData;
import com.utility.UserAccount;

import app.http.email.EmailResult;

class RegisterByMailResultTask implements Runnable {
    final RegisterByMailActivity activity;
    private final int command;
    private final String result;
    private final Object response;

    RegisterByMailResultTask(RegisterByMailActivity registerByMail, int cmd, String message, Object data) {
        activity = registerByMail;
        command = cmd;
        result = message;
        response = data;
    }

    @Override
    public void run() {
        //注册邮箱
        if (command == 1107) {
            // Progress is hidden before any branch, so it closes for every 1107 reply, including
            // result values no branch handles.
            activity.progressHelper.hideProgress();
            if ("-30000".equals(result)) {
                EmailResult emailResult = (EmailResult) response;
                if ("10000".equals(emailResult.getResultCode())) {
                    // Email and password come from the activity's fields; the same pair goes to
                    // AutoLoginActivity as the username and password extras.
                    UserAccount user = new UserAccount(activity.email, activity.password, false);
                    AppData.getInstance().saveUser(user);
                    Intent autoLogin = new Intent(activity, AutoLoginActivity.class);
                    autoLogin.putExtra("username", activity.email);
                    autoLogin.putExtra("password", activity.password);
                    activity.startActivity(autoLogin);
                    activity.finish();
                } else if (!TextUtils.isEmpty(emailResult.getErrorDescription())) {
                    if (activity.captchaThread != null && !activity.captchaThread.isInterrupted()) {
                        activity.captchaThread.interrupt();
                    }
                    // The new thread is stored before it starts, so when an older download
                    // finishes, its image setter sees a different captchaThread and leaves the new
                    // image alone.
                    activity.captchaThread = new CaptchaDownloadThread(activity);
                    activity.captchaThread.start();

                    Toast.makeText(activity, emailResult.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            } else if (result.equals("-30001")) {
                Toast.makeText(activity, R.string.toast_retrieve_pwd_httpException, Toast.LENGTH_SHORT).show();
            } else if (result.equals("-30002")) {
                Toast.makeText(activity, R.string.toast_retrieve_pwd_line_httpException, Toast.LENGTH_SHORT).show();
            }
        } else if (command == 1105) {//效验邮箱
            if ("-30000".equals(result)) {
                EmailResult emailResult = (EmailResult) response;
                if ("20000071".equals(emailResult.getResultCode())) {
                    Toast.makeText(activity, emailResult.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
