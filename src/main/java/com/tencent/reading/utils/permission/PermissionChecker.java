package com.tencent.reading.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.thinker.bootloader.init.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a group of permissions before a feature runs. When some are missing they are requested,
 * and the activity's permission result brings the answer to the listener it keeps.
 */
public class PermissionChecker {
    private static final int REQUEST_CODE = 0x7e01;

    /** True when every permission of the group is granted; otherwise asks for the missing ones. */
    public static boolean check(Activity activity, String[] permissions, PermissionHelper.PermissionListener listener) {
        if (activity == null || permissions == null) {
            return false;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
