// Stand-in for the LeanCloud Android SDK (in-memory backend): accounts (class "_User") signed in by phone and SMS code.
package com.avos.avoscloud;

public class AVUser extends AVObject {
    static AVUser current;

    public AVUser() {
        super("_User");
    }

    /** The same instance until logOut. */
    public static AVUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    /** Succeeds only with the last code AVSMS sent to the phone; that code is then used up. */
    public static void signUpOrLoginByMobilePhoneInBackground(String phone, String code, final LogInCallback<AVUser> callback) {
        // The code is checked against this process's map, not by LeanCloud's servers.
        String sent = AVSMS.codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            AVOSCloud.post(() -> callback.done(null, new AVException(603, "Invalid SMS code.")));
            return;
        }
        AVSMS.codes.remove(phone);
        final AVUser user = logInAs(phone);
        AVOSCloud.post(() -> callback.done(user, null));
    }

    /**
     * Signs in the phone's user (signing it up first, with isNew = true, if there is none) and makes it
     * current. Test seeding uses it too, to have a signed-in user without the SMS steps.
     */
    public static AVUser logInAs(String phone) {
        AVUser user = null;
        synchronized (AVOSCloud.class) {
            for (AVObject row : AVOSCloud.table("_User").values()) {
                if (phone.equals(row.getString("mobilePhoneNumber"))) user = (AVUser) row.copy();
            }
        }
        if (user == null) {
            user = new AVUser();
            user.put("mobilePhoneNumber", phone);
            user.put("isNew", true);
            user.save();
        }
        current = user;
        return user;
    }
}
