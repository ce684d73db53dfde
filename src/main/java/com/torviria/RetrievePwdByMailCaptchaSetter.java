/*
 * Shows a downloaded captcha bitmap in the code image view on the UI thread, but only if its
 * download thread is still the activity's current captchaThread.
 */
package com.torviria;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RetrievePwdByMailCaptchaSetter implements Runnable {
    final RetrievePwdByMailCaptchaThread captchaThread;
    private final Bitmap bitmap;

    RetrievePwdByMailCaptchaSetter(RetrievePwdByMailCaptchaThread captchaDownloadThread, Bitmap result) {
        captchaThread = captchaDownloadThread;
        bitmap = result;
    }

    @Override
    public void run() {
        // An older download that ends after a refresh leaves the newer captcha in place.
        if (captchaThread != captchaThread.activity.captchaThread) {
            return;
        }
        ImageView codeImage = (ImageView) captchaThread.activity.findViewById(R.id.ac_register_valid_code_img);
        // A null bitmap from a failed decode is set as well.
        codeImage.setImageBitmap(bitmap);
    }
}
