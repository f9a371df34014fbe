// Stand-in for the LeanCloud Android SDK (in-memory backend): captcha images drawn into PNG files, and their check.
package com.avos.avoscloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class AVCaptcha {
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Random random = new SecureRandom();
    /** Digest url -> code of captchas not yet passed. */
    static final Map<String, String> codes = new HashMap<>();
    /** Validation tokens not yet used by AVSMS. */
    static final Set<String> tokens = new HashSet<>();
    static String lastCode;

    public static void requestCaptchaInBackground(AVCaptchaOption option, final AVCallback<AVCaptchaDigest> callback) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        Bitmap bitmap = Bitmap.createBitmap(option.width, option.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(option.height * 0.7f);
        canvas.drawText(code.toString(), option.width * 0.1f, option.height * 0.75f, paint);

        File file = new File(AVOSCloud.context.getCacheDir(), "captcha-" + UUID.randomUUID() + ".png");
        AVCaptchaDigest digest = null;
        AVException error = null;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            digest = new AVCaptchaDigest(Uri.fromFile(file).toString());
            codes.put(digest.getUrl(), code.toString());
            lastCode = code.toString();
        } catch (IOException e) {
            error = new AVException(1, e.getMessage());
        }
        final AVCaptchaDigest answer = digest;
        final AVException failure = error;
        AVOSCloud.post(() -> callback.internalDone0(answer, failure));
    }

    /** Answers a one-use validation token when the code (any case) matches the digest's; the captcha is then used up. */
    public static void verifyCaptchaCodeInBackground(String code, AVCaptchaDigest digest, final AVCallback<String> callback) {
        String expected = digest == null ? null : codes.get(digest.getUrl());
        if (expected == null || !expected.equalsIgnoreCase(code)) {
            AVOSCloud.post(() -> callback.internalDone0(null, new AVException(119, "Invalid captcha code.")));
            return;
        }
        codes.remove(digest.getUrl());
        final String token = UUID.randomUUID().toString();
        tokens.add(token);
        AVOSCloud.post(() -> callback.internalDone0(token, null));
    }

    /** Host side (tests): the code in the last captcha image drawn, as a person reads it off the screen. Null if none. */
    public static String readLastCaptcha() {
        return lastCode;
    }
}
