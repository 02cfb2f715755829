package com.tencent.thinker.bootloader.init.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Reports errors of the app's start-up, and runs the app's runtime permission requests: checks
 * permissions, asks for missing ones and hands the answer to the request's listener.
 */
public class InitErrorReporter {

    private static final String TAG = "InitErrorReporter";

    /**
     * A page's own handler of permission results, for the request codes it claims.
     */
    public interface PermissionHandler {

        boolean canHandle(int requestCode);

        void handle(int requestCode, String[] permissions, int[] grantResults);

        void handleResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static final class PendingRequest {
        final PermissionHelper.PermissionListener listener;
        final boolean guideToSettings;

        PendingRequest(PermissionHelper.PermissionListener listener, boolean guideToSettings) {
            this.listener = listener;
            this.guideToSettings = guideToSettings;
        }
    }

    private static final SparseArray<PendingRequest> sPending = new SparseArray<>();

    public static void report(Throwable t) {
        Log.e(TAG, "init error", t);
    }

    public static void reportError(Throwable t) {
        report(t);
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the type's permissions are granted (the caller goes on, the listener hears
     * nothing); else asks for them (from an activity) and returns false, the listener hearing the
     * answer later.
     */
    public static boolean checkPermission(Context context, PermissionType type, PermissionHelper.PermissionListener listener) {
        return request(context, type, listener, false);
    }

    public static boolean checkAndRequest(Context context, PermissionType type, PermissionHelper.PermissionListener listener) {
        return request(context, type, listener, false);
    }

    public static boolean requestPermission(Activity activity, PermissionType type, PermissionHelper.PermissionListener listener) {
        return request(activity, type, listener, false);
    }

    /**
     * Asks for the type's permissions; with {@code guideToSettings} a denial the system will not
     * ask again for opens the app's settings page.
     */
    public static boolean report(Activity activity, PermissionType type, PermissionHelper.PermissionListener listener, boolean guideToSettings) {
        return request(activity, type, listener, guideToSettings);
    }

    /**
     * Asks for the permissions under a request code of the caller's.
     */
    public static void requestPermission(Activity activity, int requestCode, boolean guideToSettings, String[] permissions) {
        if (activity == null || checkPermissions(activity, permissions)) {
            return;
        }
        synchronized (sPending) {
            sPending.put(requestCode, new PendingRequest(null, guideToSettings));
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static boolean request(Context context, PermissionType type, PermissionHelper.PermissionListener listener, boolean guideToSettings) {
        if (checkPermissions(context, type.getPermissions())) {
            return true;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onPermissionDenied(context, type.getRequestCode());
            }
            return false;
        }
        synchronized (sPending) {
            PendingRequest old = sPending.get(type.getRequestCode());
            if (old != null && old.listener != null && old.listener != listener) {
                old.listener.onPermissionRequestInterrupted(type.getRequestCode());
            }
            sPending.put(type.getRequestCode(), new PendingRequest(listener, guideToSettings));
        }
        ActivityCompat.requestPermissions((Activity) context, type.getPermissions(), type.getRequestCode());
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Hands the answer to the request's listener.
     *
     * @return false when no request of this code was waiting
     */
    public static boolean handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request;
        synchronized (sPending) {
            request = sPending.get(requestCode);
            sPending.remove(requestCode);
        }
        if (request == null) {
            return false;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            if (request.listener != null) {
                request.listener.onPermissionGrant(activity, requestCode);
            }
            return true;
        }
        if (request.guideToSettings && activity != null && permissions != null) {
            boolean askAgain = false;
            for (String permission : permissions) {
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (!askAgain) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }
        if (request.listener != null) {
            request.listener.onPermissionDenied(activity, requestCode);
        }
        return true;
    }
}
