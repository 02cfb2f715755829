package com.tencent.thinker.bootloader.init.permission;

/**
 * Holds the permission listener under the name some callers use.
 */
public class PermissionRequester {

    /**
     * {@link PermissionHelper.PermissionListener} under this name.
     */
    public abstract static class PermissionListener extends PermissionHelper.PermissionListener {
    }
}
