package com.torviria;

import android.graphics.Bitmap;
import android.widget.ImageView;

//验证码
class CaptchaImageSetter implements Runnable {
    final CaptchaDownloadThread captchaThread;
    private final Bitmap bitmap;

    CaptchaImageSetter(CaptchaDownloadThread captchaDownloadThread, Bitmap result) {
        captchaThread = captchaDownloadThread;
        bitmap = result;
    }

    @Override
    public void run() {
        // An older download that ends after a refresh leaves the newer captcha in place.
        if (captchaThread != captchaThread.activity.captchaThread) {
            return;
        }
        // Runs on the UI thread; a null bitmap clears the captcha image.
        ImageView codeImage = (ImageView) captchaThread.activity.findViewById(R.id.ac_register_valid_code_img);

        codeImage.setImageBitmap(bitmap);
    }
}
