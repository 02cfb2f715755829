package com.tencent.thinker.bootloader.init.permission;

import android.content.Context;

/**
 * Types of the permission requests.
 */
public class PermissionHelper {

    /**
     * Told how a permission request ended; {@code type} is the request code.
     */
    public abstract static class PermissionListener {

        public abstract void onPermissionGrant(Context context, int type);

        public void onPermissionDenied(Context context, int type) {
        }

        /**
         * The request was cut off (e.g. the page went away) before the user answered.
         */
        public void onPermissionRequestInterrupted(int type) {
        }
    }
}
