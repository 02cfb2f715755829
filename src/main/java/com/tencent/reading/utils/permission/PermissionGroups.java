package com.tencent.reading.utils.permission;

public class PermissionGroups {
}
