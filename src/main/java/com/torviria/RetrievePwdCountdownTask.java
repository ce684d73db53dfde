/*
 * Runs one countdown tick for the resend button. It never changes activity.countdown, so the
 * repeat through startCountdown only stops once that value is exactly 0.
 */
package com.torviria;

//倒计时
class RetrievePwdCountdownTask implements Runnable {
    final RetrievePwdActivity activity;

    RetrievePwdCountdownTask(RetrievePwdActivity retrievePwd) {
        activity = retrievePwd;
    }

    @Override
    public void run() {
        if (activity.countdown == 0) { //倒计时完毕，按钮恢复获取验证码和可点击
            activity.resendButton.setText(R.string.resend_caption);
            activity.resendButton.setEnabled(true);
        } else { //没有倒计时完毕，继续倒计时
            activity.resendButton.setText(activity.countdown + activity.getString(R.string.countdown_unit));
            activity.startCountdown();
        }
    }
}
