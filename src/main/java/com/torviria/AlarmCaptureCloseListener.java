/*
 * Finishes the owning AlarmCaptureActivity on any click of the view this listener is attached to.
 */
package com.torviria;

import android.view.View;

//关闭当前页面
class AlarmCaptureCloseListener implements View.OnClickListener {
    final AlarmCaptureActivity activity;

    AlarmCaptureCloseListener(AlarmCaptureActivity alarmCapture) {
        activity = alarmCapture;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
