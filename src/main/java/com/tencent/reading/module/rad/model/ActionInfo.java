package com.tencent.reading.module.rad.model;

import java.io.Serializable;

/**
 * What an ad's action button does when it is not a download: open an app link
 * (androidAction) of packageName, or jump to a mini program (targetAppId, jumpType).
 * targetType tells the kind of target and is reported as the click result.
 */
public class ActionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int targetType;
    public String androidAction;
    public String btnTxt;
    public String packageName;
    public String targetAppId;
    public String jumpType;

    public int getTargetType() {
        return targetType;
    }

    public String getAndroidAction() {
        return androidAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTargetAppId() {
        return targetAppId;
    }

    public String getJumpType() {
        return jumpType;
    }

    @Override
    public String toString() {
        return "ActionInfo{targetType=" + targetType + ", androidAction='" + androidAction + "', packageName='"
                + packageName + "', targetAppId='" + targetAppId + "'}";
    }
}
