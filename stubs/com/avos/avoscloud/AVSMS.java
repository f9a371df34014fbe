// Stand-in for the LeanCloud Android SDK (in-memory backend): SMS codes, "sent" into per-phone inboxes.
package com.avos.avoscloud;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AVSMS {
    /** Server side: the valid code per phone. */
    static final Map<String, String> codes = new HashMap<>();
    /** Device side: the last SMS each phone received. */
    static final Map<String, String> inbox = new HashMap<>();
    private static final Random random = new SecureRandom();

    /** Refuses without a valid unused captcha token (the token is used up), else sends a new 6-digit code. */
    public static void requestSMSCodeInBackground(String phone, AVSMSOption option, final RequestMobileCodeCallback callback) {
        final AVException error;
        if (option == null || option.validationToken == null || !AVCaptcha.tokens.remove(option.validationToken)) {
            error = new AVException(119, "Invalid validation token.");
        } else if (phone == null || phone.isEmpty()) {
            error = new AVException(127, "Invalid mobile phone number.");
        } else {
            String code = String.format("%06d", random.nextInt(1000000));
            // No SMS is sent: the code only goes into these maps, where LeanCloud texts it to the
            // phone.
            codes.put(phone, code);
            inbox.put(phone, code);
            error = null;
        }
        AVOSCloud.post(() -> callback.done(error));
    }

    /** Host side (tests): the last SMS this phone received, as a person reads it; its text is the code. Null if none. */
    public static String readLastSms(String phone) {
        return inbox.get(phone);
    }
}
