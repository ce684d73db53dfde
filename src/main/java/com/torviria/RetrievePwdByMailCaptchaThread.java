/*
 * Downloads a captcha image for RetrievePwdByMailActivity on a background thread and posts the
 * decoded bitmap to RetrievePwdByMailCaptchaSetter on the UI thread. The URL joins
 * ServerClient.serverUrl, the email JpegCode path and the device key. Exceptions are only logged
 * and post nothing, so the image already shown stays as it was.
 */
package com.torviria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.URLUtil;

import com.szy.util.DeviceUtil;

import app.http.email.ServerClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class RetrievePwdByMailCaptchaThread extends Thread {
    final RetrievePwdByMailActivity activity;

    RetrievePwdByMailCaptchaThread(RetrievePwdByMailActivity retrievePwdByMail) {
        activity = retrievePwdByMail;
    }

    @Override
    public void run() {
        super.run();

        HttpURLConnection conn = null;
        InputStream is = null;
        String url = ServerClient.serverUrl + "/email/JpegCode.do?devkey=" + DeviceUtil.getDevKey(activity);
        try {
            if (URLUtil.isHttpUrl(url)) {
                Log.d("3215", "开始下载图片Url:" + url);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
                Log.i("3215", "下载验证码图片成功");
                // Passing this thread lets the setter drop the image if a newer download has
                // replaced it.
                activity.runOnUiThread(new RetrievePwdByMailCaptchaSetter(this, bitmap));
            }
        } catch (Exception e) {
            Log.e("3215", "下载验证码图片失败");
            e.printStackTrace();
        } finally {
            // 流或连接未打开时，这里的异常只会被打印
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
