package com.tencent.reading.push.config;

import java.io.Serializable;
import java.util.List;

/**
 * The push switches and limits the server sends (1 means on for the int switches, "1" for the
 * string ones). Fields keep their defaults until a config arrives.
 */
public class RemoteConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int isAllowMsgPush = 1;
    public int showMsgPushSwitch = 1;
    public int isAlwaysEnableAM;
    public int enableVivoChannel;
    public int enableVivoPush;
    public int allowOPPOPush;
    public int useOEMPush;
    public int permissionGuideAllowed;
    public int permissionGuideRefreshCount;
    public int isLockerFortuneEnable;
    public int lockerDailyDisplayCount;
    public long permissionGuideDayStart;
    public long lockerDisplayInterval;
    public String lockerStatusRefresh;
    public List<String> pushFromKeyList;
    public List<String> customPushWhiteList;
    public List<String> activePushWhiteList;

    private int usingPushJCEProtocol;
    private int otherAppPushTestMode;
    private int otherAppPushMaxCountDaily = 3;
    private int allowPushFloatNotify;
    private int allowPushLockScreenNotify;
    private int allowFloatNotifyWhenSystemSwitchOff;
    private int allowRenotify;
    private int allowRenotifySeen;
    private int allowShowLatestPushAfterUnlock;
    private int showLatestPushTimesAfterUnlock = 1;
    private int disableOffActivityDaysWhenUserTouch3Times;
    private int disablePushProcessWhenHuaweiPushRunning;
    private int showLockScreenPushNotifyDailyCount = 3;
    private int showVisualPushNotifyDailyCount = 3;
    private long otherAppPushMinInterval = 3600000L;
    private long floatNotifyShowingTime = 7000L;
    private long queryVisualPushNotifyInterval = 3600000L;
    private long renotifyExpireTime = 86400000L;
    private long renotifySeenTimeLimit = 300000L;
    private long showVisualPushNotifyInterval = 3600000L;
    private String alwaysOpenNormalPush = "0";
    private String enableHWPush = "0";
    private String enableMeizuPush = "0";
    private String enableMiPush = "0";
    private List<String> otherAppNotifyRemoteViewManufacturer;
    private List<String> otherAppNotifyRemoteViewModel;

    public int getUsingPushJCEProtocol() {
        return usingPushJCEProtocol;
    }

    public void setUsingPushJCEProtocol(int usingPushJCEProtocol) {
        this.usingPushJCEProtocol = usingPushJCEProtocol;
    }

    public int getOtherAppPushTestMode() {
        return otherAppPushTestMode;
    }

    public void setOtherAppPushTestMode(int otherAppPushTestMode) {
        this.otherAppPushTestMode = otherAppPushTestMode;
    }

    public int getOtherAppPushMaxCountDaily() {
        return otherAppPushMaxCountDaily;
    }

    public void setOtherAppPushMaxCountDaily(int otherAppPushMaxCountDaily) {
        this.otherAppPushMaxCountDaily = otherAppPushMaxCountDaily;
    }

    public int getAllowPushFloatNotify() {
        return allowPushFloatNotify;
    }

    public void setAllowPushFloatNotify(int allowPushFloatNotify) {
        this.allowPushFloatNotify = allowPushFloatNotify;
    }

    public int getAllowPushLockScreenNotify() {
        return allowPushLockScreenNotify;
    }

    public void setAllowPushLockScreenNotify(int allowPushLockScreenNotify) {
        this.allowPushLockScreenNotify = allowPushLockScreenNotify;
    }

    public int getAllowFloatNotifyWhenSystemSwitchOff() {
        return allowFloatNotifyWhenSystemSwitchOff;
    }

    public void setAllowFloatNotifyWhenSystemSwitchOff(int allowFloatNotifyWhenSystemSwitchOff) {
        this.allowFloatNotifyWhenSystemSwitchOff = allowFloatNotifyWhenSystemSwitchOff;
    }

    public int getAllowRenotify() {
        return allowRenotify;
    }

    public void setAllowRenotify(int allowRenotify) {
        this.allowRenotify = allowRenotify;
    }

    public int getAllowRenotifySeen() {
        return allowRenotifySeen;
    }

    public void setAllowRenotifySeen(int allowRenotifySeen) {
        this.allowRenotifySeen = allowRenotifySeen;
    }

    public int getAllowShowLatestPushAfterUnlock() {
        return allowShowLatestPushAfterUnlock;
    }

    public void setAllowShowLatestPushAfterUnlock(int allowShowLatestPushAfterUnlock) {
        this.allowShowLatestPushAfterUnlock = allowShowLatestPushAfterUnlock;
    }

    public int getShowLatestPushTimesAfterUnlock() {
        return showLatestPushTimesAfterUnlock;
    }

    public void setShowLatestPushTimesAfterUnlock(int showLatestPushTimesAfterUnlock) {
        this.showLatestPushTimesAfterUnlock = showLatestPushTimesAfterUnlock;
    }

    public int getDisableOffActivityDaysWhenUserTouch3Times() {
        return disableOffActivityDaysWhenUserTouch3Times;
    }

    public void setDisableOffActivityDaysWhenUserTouch3Times(int disableOffActivityDaysWhenUserTouch3Times) {
        this.disableOffActivityDaysWhenUserTouch3Times = disableOffActivityDaysWhenUserTouch3Times;
    }

    public int getDisablePushProcessWhenHuaweiPushRunning() {
        return disablePushProcessWhenHuaweiPushRunning;
    }

    public void setDisablePushProcessWhenHuaweiPushRunning(int disablePushProcessWhenHuaweiPushRunning) {
        this.disablePushProcessWhenHuaweiPushRunning = disablePushProcessWhenHuaweiPushRunning;
    }

    public int getShowLockScreenPushNotifyDailyCount() {
        return showLockScreenPushNotifyDailyCount;
    }

    public void setShowLockScreenPushNotifyDailyCount(int showLockScreenPushNotifyDailyCount) {
        this.showLockScreenPushNotifyDailyCount = showLockScreenPushNotifyDailyCount;
    }

    public int getShowVisualPushNotifyDailyCount() {
        return showVisualPushNotifyDailyCount;
    }

    public void setShowVisualPushNotifyDailyCount(int showVisualPushNotifyDailyCount) {
        this.showVisualPushNotifyDailyCount = showVisualPushNotifyDailyCount;
    }

    public long getOtherAppPushMinInterval() {
        return otherAppPushMinInterval;
    }

    public void setOtherAppPushMinInterval(long otherAppPushMinInterval) {
        this.otherAppPushMinInterval = otherAppPushMinInterval;
    }

    public long getFloatNotifyShowingTime() {
        return floatNotifyShowingTime;
    }

    public void setFloatNotifyShowingTime(long floatNotifyShowingTime) {
        this.floatNotifyShowingTime = floatNotifyShowingTime;
    }

    public long getQueryVisualPushNotifyInterval() {
        return queryVisualPushNotifyInterval;
    }

    public void setQueryVisualPushNotifyInterval(long queryVisualPushNotifyInterval) {
        this.queryVisualPushNotifyInterval = queryVisualPushNotifyInterval;
    }

    public long getRenotifyExpireTime() {
        return renotifyExpireTime;
    }

    public void setRenotifyExpireTime(long renotifyExpireTime) {
        this.renotifyExpireTime = renotifyExpireTime;
    }

    public long getRenotifySeenTimeLimit() {
        return renotifySeenTimeLimit;
    }

    public void setRenotifySeenTimeLimit(long renotifySeenTimeLimit) {
        this.renotifySeenTimeLimit = renotifySeenTimeLimit;
    }

    public long getShowVisualPushNotifyInterval() {
        return showVisualPushNotifyInterval;
    }

    public void setShowVisualPushNotifyInterval(long showVisualPushNotifyInterval) {
        this.showVisualPushNotifyInterval = showVisualPushNotifyInterval;
    }

    public String getAlwaysOpenNormalPush() {
        return alwaysOpenNormalPush;
    }

    public void setAlwaysOpenNormalPush(String alwaysOpenNormalPush) {
        this.alwaysOpenNormalPush = alwaysOpenNormalPush;
    }

    public String getEnableHWPush() {
        return enableHWPush;
    }

    public void setEnableHWPush(String enableHWPush) {
        this.enableHWPush = enableHWPush;
    }

    public String getEnableMeizuPush() {
        return enableMeizuPush;
    }

    public void setEnableMeizuPush(String enableMeizuPush) {
        this.enableMeizuPush = enableMeizuPush;
    }

    public String getEnableMiPush() {
        return enableMiPush;
    }

    public void setEnableMiPush(String enableMiPush) {
        this.enableMiPush = enableMiPush;
    }

    public List<String> getOtherAppNotifyRemoteViewManufacturer() {
        return otherAppNotifyRemoteViewManufacturer;
    }

    public void setOtherAppNotifyRemoteViewManufacturer(List<String> otherAppNotifyRemoteViewManufacturer) {
        this.otherAppNotifyRemoteViewManufacturer = otherAppNotifyRemoteViewManufacturer;
    }

    public List<String> getOtherAppNotifyRemoteViewModel() {
        return otherAppNotifyRemoteViewModel;
    }

    public void setOtherAppNotifyRemoteViewModel(List<String> otherAppNotifyRemoteViewModel) {
        this.otherAppNotifyRemoteViewModel = otherAppNotifyRemoteViewModel;
    }
}
