package com.tencent.thinker.bootloader.init.permission;

import android.app.Activity;
import android.content.Context;

/**
 * Permission checks and requests in the form some callers use; see {@link InitErrorReporter}.
 */
public class PermissionUtils {

    /**
     * A page's handler of the results of the request codes it names.
     */
    public abstract static class PermissionResultHandler implements InitErrorReporter.PermissionHandler {

        public abstract void onResult(int requestCode, String[] permissions, int[] grantResults);

        public abstract boolean handlesRequestCode(int requestCode);

        @Override
        public boolean canHandle(int requestCode) {
            return handlesRequestCode(requestCode);
        }

        @Override
        public void handle(int requestCode, String[] permissions, int[] grantResults) {
            onResult(requestCode, permissions, grantResults);
        }

        @Override
        public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
            onResult(requestCode, permissions, grantResults);
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return InitErrorReporter.checkPermissions(context, permissions);
    }

    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return InitErrorReporter.checkPermissions(activity, permissions);
    }

    public static boolean requestPermissions(Context context, PermissionType type, PermissionHelper.PermissionListener listener, boolean guideToSettings) {
        if (context instanceof Activity) {
            return InitErrorReporter.report((Activity) context, type, listener, guideToSettings);
        }
        return InitErrorReporter.checkPermission(context, type, listener);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean guideToSettings) {
        InitErrorReporter.handlePermissionResult(activity, requestCode, permissions, grantResults);
    }
}
