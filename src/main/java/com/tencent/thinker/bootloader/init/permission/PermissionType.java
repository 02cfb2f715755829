package com.tencent.thinker.bootloader.init.permission;

import android.Manifest;

/**
 * The permission groups the app asks for, each with the system permissions it needs and the
 * request code its request is sent with.
 */
public enum PermissionType {

    STORAGE(1001, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
    CAMERA(1002, Manifest.permission.CAMERA),
    PHONE(1003, Manifest.permission.READ_PHONE_STATE),
    LOCATION(1004, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    MINI_APP(1005, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

    private final int requestCode;
    private final String[] permissions;

    PermissionType(int requestCode, String... permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }
}
