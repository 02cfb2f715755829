package com.tencent.reading.system;

import com.tencent.thinker.bootloader.init.utils.AppUtils;

/**
 * The mode the app runs in. Until the user agrees to the privacy policy the app runs restricted
 * and shows no other users' data.
 */
public class AppMode {
    public static boolean isRestricted() {
        Application app = Application.getInstance();
        return app == null || AppUtils.isPrivacyNotAgreed(app);
    }
}
