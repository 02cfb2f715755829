package com.tencent.reading.module.rad.model;

import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * The app an ad offers to download: where to get it, what it is, the button texts, and how the
 * download runs. Comes from the ad server as JSON; localInfo and controlParams are set here.
 */
public class DownloadInfo extends RadTaskInfo {
    private static final long serialVersionUID = 1L;

    private String id;
    public String url;
    public String apkId;
    public String appId;
    public String appName;
    public String appChannelId;
    public String appScheme;
    public String applink;
    public String autoOpen;
    public String packageName;
    public int versionCode;
    public String iconUrl;
    public String downTxt;
    public String installTxt;
    public String openTxt;
    public String installToastTips;
    public int installToastType;
    public int isShowNotification;
    /** 1: on a mobile network the download waits for Wi-Fi. */
    public int bookingFlag;
    public int myAppConfig;
    public int overwrite;
    public int sourceType;
    public int targetType;
    public boolean hasReportedInstallation;
    /** A download URL was already asked for this task. */
    public boolean hasRequestDownloadUrl;
    /** The operations the ad server allows on the task, for tasks it sent itself. */
    public String oplist;
    /** When the task is valid, seconds since 1970. */
    public long start;
    public long end;
    public ControlParams controlParams;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getDownloadUrl() {
        return url;
    }

    public void setDownloadUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /** A booked download starts at once only on Wi-Fi, or when the user chose not to wait. */
    @Override
    public boolean startOnAdded() {
        return bookingFlag != 1 || NetStatusReceiver.isWifi()
                || (controlParams != null && !controlParams.isWaitingForWifi);
    }
}
