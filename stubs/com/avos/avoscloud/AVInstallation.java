// Stand-in for the LeanCloud Android SDK (in-memory backend): this device's push installation (class "_Installation").
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {
    static AVInstallation current;

    private AVInstallation() {
        super("_Installation");
        put("installationId", UUID.randomUUID().toString());
    }

    public static AVInstallation getCurrentInstallation() {
        if (current == null) current = new AVInstallation();
        return current;
    }
}
