/*
 * Applies a server reply for command 1108 on the UI thread and ignores other commands. With result
 * -30000 and result code 10000 it swaps the form for the success layout showing the e-mail. With
 * another code and a message it fetches a new captcha and shows the message. Results -30001 and
 * -30002 each show their own toast.
 */
package com.torviria;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.http.email.EmailResult;

class RetrievePwdByMailResultTask implements Runnable {
    final RetrievePwdByMailActivity activity;
    private final int command;
    private final String result;
    private final Object response;

    RetrievePwdByMailResultTask(RetrievePwdByMailActivity retrievePwdByMail, int cmd, String message, Object data) {
        activity = retrievePwdByMail;
        command = cmd;
        result = message;
        response = data;
    }

    @Override
    public void run() {
        if (command == 1108) {
            // Progress is hidden first, so it closes for every 1108 reply, even a result or code
            // that no branch handles.
            activity.progressHelper.hideProgress();
            if (result.equals("-30000")) {
                EmailResult emailResult = (EmailResult) response;
                if ("10000".equals(emailResult.getResultCode())) {
                    TextView emailText = (TextView) activity.findViewById(R.id.ac_retrieve_pwd_email_text);
                    emailText.setText(activity.email);
                    activity.findViewById(R.id.ac_retrieve_pwd_layout).setVisibility(View.GONE);
                    activity.findViewById(R.id.ac_retrieve_pwd_success_layout).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(emailResult.getErrorDescription())) {
                    if (activity.captchaThread != null && !activity.captchaThread.isInterrupted()) {
                        activity.captchaThread.interrupt();
                    }
                    // Storing the new thread before starting it makes any older download's setter
                    // see a different captchaThread and skip its image.
                    activity.captchaThread = new RetrievePwdByMailCaptchaThread(activity);
                    activity.captchaThread.start();

                    Toast.makeText(activity, emailResult.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            } else if (result.equals("-30001")) {
                Toast.makeText(activity, R.string.toast_retrieve_pwd_httpException, Toast.LENGTH_SHORT).show();
            } else if (result.equals("-30002")) {
                Toast.makeText(activity, R.string.toast_retrieve_pwd_line_httpException, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
