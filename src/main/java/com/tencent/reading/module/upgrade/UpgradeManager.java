/*
 * Decides after startup whether and how to offer a new app version. checkUpgrade returns early
 * once DisplayUtils reports a check was already made. Otherwise, RDM builds hand off to
 * RdmUpdateChecker, Google Play or OEM-disabled builds stop, and the remote config's NewsVersion
 * chooses between a red dot and an upgrade dialog. The dialog is limited per version by a minimum
 * interval and a maximum count stored through UpgradePrefs. Dismissing it, or being refused by
 * those limits, starts a silent download of the package. dialogController holds the open dialog's
 * presenter so a new check or dismissDialog can cancel it.
 */
package com.tencent.reading.module.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.Constants;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;

/**
 * 升级管理类,新版本升级相关处理
 */
public class UpgradeManager {

    /**
     * The dialog is shown only when this is a resumed SplashActivity.
     */
    private Context context;

    /**
     * Presenter of the currently shown upgrade dialog, or null; replaced for each shown dialog and
     * cleared after onCancel.
     */
    private UpgradePresenter dialogController;


    public UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        try {
            if(DisplayUtils.isHasCheckUpdate()){
                LogUploader.error("UpgradeManager"," isHasCheckUpdate == true");
                return;
            }

            // Set before any branch runs, so even a check that returns early or throws counts, and
            // later calls stop at the test above.
            DisplayUtils.setHasCheckUpdate(true);
            // 如果是 RDM 版本，先进行特殊的检查更新
            if (RdmUpdateChecker.canShowRdmUpdate()) {
                // The callback is registered before checkUpdate because checkUpdate may post a
                // notification straight away when a valid result is cached; showTipsIfNeeded then
                // applies its own daily limit.
                RdmUpdateChecker.getInstance().setCallback(new RdmUpdateChecker.UpdateCallback() {
                    @Override
                    public void onResult(boolean hasUpdate) {
                        RdmUpdateChecker.getInstance().showTipsIfNeeded(UpgradeManager.this.context);
                    }
                });
                RdmUpdateChecker.getInstance().checkUpdate();
                LogUploader.info("UpgradeManager", " rdm check update");
                return;
            }

            // 如果是 Google Play 或者后台不显示升级，直接跳过
            if (OemConfig.getInstance().isGooglePlay() || !OemConfig.getInstance().isOemCheckUpdate()) {
                // Clears the OEM check flag in both cases, including the Google Play one.
                OemConfig.getInstance().setOemCheckUpdate(false);
                LogUploader.info("UpgradeManager", " isGooglePlay or OemConfig oem_check_update == false");
                return;
            }

            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig == null || remoteConfig.getNewsVersion() == null) {
                LogUploader.info("UpgradeManager", " remote config == null");
                return;
            }
            final NewsVersion newsVersion = remoteConfig.getNewsVersion();
            // Whether the upgrade is forced depends only on version codes; see isForceUpgrade.
            final boolean isForce = isForceUpgrade(remoteConfig);
            boolean isNewVersion = NewsVersion.versionUpgrade(newsVersion);
            LogUploader.info("UpgradeManager", "isForceUpgrade: " + isForce + "  isNesVersion: " + isNewVersion +
                    " NewsVersion: " + (null != newsVersion ? newsVersion.getVersion() : ""));
            if (isNewVersion) {
                // A show-box value of "1" asks for the dialog; any other value, including the
                // default "0", shows only the red dot.
                if (remoteConfig.getShowBox("0").equals("1")) {//弹框提示
                    LogUploader.info("UpgradeManager", " 最新版本大于当前版本，并且后台下发弹窗提醒，检查状态");
                    // When the interval or count refuses the dialog, the package is still
                    // downloaded silently in the else branch.
                    boolean canShow = shouldShowBox(newsVersion);
                    if (canShow) {
                        LogUploader.info("UpgradeManager", " 最新版本大于当前版本，满足弹窗");
                        // Any earlier dialog is cancelled first so only one presenter stays alive.
                        if (this.dialogController != null) {
                            this.dialogController.onCancel();
                            this.dialogController = null;
                        }
                        // Returning here skips markShown, so an attempt while the activity is not
                        // resumed uses up neither the count nor the interval.
                        if(!(context instanceof SplashActivity) || !((SplashActivity) context).isActivityResumed()){
                            LogUploader.info("UpgradeManager", "当前activity处于非resume状态，显示弹窗会仅出现蒙层，无法展示界面");
                            return;
                        }
                        UpgradeDialogData dialogData = new UpgradeDialogData();
                        dialogData.setVersion(newsVersion);
                        dialogData.setForceUpgrade(isForce);

                        UpgradeDialog dialog = new UpgradeDialog(context, R.style.MMTheme_DataSheet);
                        // Dismissing the dialog, by whatever button, starts the silent download of
                        // the same version.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface di) {
                                silentDownload(newsVersion);//弹窗dismiss时，静默下载
                            }
                        });
                        this.dialogController = new UpgradePresenter(dialogData, dialog);
                        this.dialogController.loadVersion();
                        // Counts towards getMaxShowCount and restarts the interval for this
                        // version.
                        markShown(newsVersion);
                        if (isForce) {
                            ReportHelper.reportNewsVersion("boss_app_force_upgrade_dialog_show", newsVersion);
                        } else {
                            ReportHelper.reportNewsVersion("boss_app_upgrade_show", newsVersion);
                        }
                    } else {
                        LogUploader.info("UpgradeManager", " 最新版本大于当前版本，但是无法满足弹窗条件，忽略");
                        silentDownload(newsVersion);
                    }
                } else {//显示红点
                    LogUploader.info("UpgradeManager", " 最新版本大于当前版本，显示红点");
                    ConfigManager.getInstance().showRedDotTip(7);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("UpgradeManager", e.getMessage(), e);
        }
    }


    /**
     * Cancels and drops the open presenter; does nothing when none is open, so repeated calls are
     * harmless.
     */
    public void dismissDialog() {
        if (this.dialogController != null) {
            this.dialogController.onCancel();
            this.dialogController = null;
        }
    }

    /**
     * 静默下载
     */
    private void silentDownload(final NewsVersion newsVersion) {
        // Skips the whole download when FileDownloadManager's downloading field is true.
        if (FileDownloadManager.getInstance().downloading) {
            return;
        }
        int status = DownloadStatus.getStatus(newsVersion);
        boolean isConnected = NetworkState.isConnected();
        // Needs a connection and a stored status other than 772 for this version; the listener
        // below reports the finish event when a download reaches that same code.
        if (isConnected && status != 772) {
            // The lookup by tag, package, URL, md5 and version keeps repeated dismissals from
            // queuing the same package again.
            if (!FileDownloadManager.getInstance().isDownloadTaskExist(FileDownloadManager.getDownloadTag(), DeviceIdentity.getAppPackageName(), newsVersion.getUrl(), newsVersion.md5, newsVersion.getVersion())) {
                SharedPrefsHelper.setDownloadFlag(1);
                FileDownloadManager.getInstance().startDownload(FileDownloadManager.getDownloadTag(), newsVersion.getUrl(), DeviceIdentity.getAppPackageName(), Constants.UPDATE_DOWNLOAD_PATH, newsVersion.md5, newsVersion.getVersion(), 512,
                        new FileDownloadListener() {
                            @Override
                            public void onDownloadStatusChanged(String d, int status, int errcode, String errinfo) {
                                if (status == 772) {
                                    ReportHelper.reportNewsVersion("boss_app_upgrade_silient_download_finish", newsVersion);
                                }
                            }
                        });
                ReportHelper.reportNewsVersion("boss_app_upgrade_silient_download", newsVersion);
            }
        }
    }


    /**
     * 比较上一次弹窗时间和弹窗次数
     */
    private boolean shouldShowBox(NewsVersion newsVersion) {
        // Both limits must pass. Example: last shown at 1000 s with a 3600 s interval and a
        // current time of 4000 s gives 4000 >= 4600, which is false, so no dialog.
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            LogUploader.error("UpgradeManager", " remote config == null");
            return false;
        }
        if (remoteConfig.getShowBox("0").equals("1")) {
            boolean intervalTimeout;
            boolean notExceedMaxShowCount;

            String version = newsVersion.getVersion();

            // Keys are per version string, so a new version starts with last time 0 and count 0;
            // the interval test then passes whenever the current seconds reach the interval.
            final long lastShowTime = getLastShowTime(version);
            // Seconds, matching the unit written by setLastShowTime.
            final long curInSeconds = System.currentTimeMillis() / 1000;
            final long showBoxIntervalSeconds = getShowBoxIntervalSeconds();
            intervalTimeout = (curInSeconds >= lastShowTime + showBoxIntervalSeconds);
            LogUploader.info("UpgradeManager", " intervalTimeout:" + intervalTimeout + " curInSeconds:" + curInSeconds + " lastShowTime:" + lastShowTime + " showBoxInterval:" + showBoxIntervalSeconds);

            long alreadyShowCount = getShowCount(version);
            long maxShowCount = getMaxShowCount();
            // With the default limit of 1, the first show gives 0 < 1 and passes; after markShown
            // the count is 1 and that version is refused from then on.
            notExceedMaxShowCount = (alreadyShowCount < maxShowCount);
            LogUploader.info("UpgradeManager", " notExceedMaxShowCount:" + notExceedMaxShowCount + " alreadyShowCount:" + alreadyShowCount + " maxShowCount:" + maxShowCount);

            return (intervalTimeout && notExceedMaxShowCount);
        }
        return false;
    }

    /**
     * 检查是否强制升级
     */
    public boolean isForceUpgrade(RemoteConfigV2 remoteConfig) {
        if (remoteConfig == null) {
            return false;
        }
        // Worked example: a device version code of 5200 is forced when forceUpgradeVersion is
        // "5200" or higher and not when it is "5199"; a non-numeric value is logged and treated as
        // not forced.
        int deviceVerSion = DeviceIdentity.getVersionCode();
        String forceUpgradeVersion = remoteConfig.getForceUpgradeVersion();
        LogUploader.info("UpgradeManager", "forceUpgradeVersion: " + forceUpgradeVersion);
        if (TextUtils.isEmpty(forceUpgradeVersion)) {
            return false;
        }
        try {
            if (deviceVerSion <= Integer.parseInt(forceUpgradeVersion)) {
                return true;
            }
        } catch (Exception ex) {
            LogUploader.error("UpgradeManager", "forceUpgradeVersion:" + forceUpgradeVersion + " exception: " + ex.toString());
        }
        return false;
    }

    /**
     * 弹窗展示状态更新：展示次数和最后一次展示时间
     */
    public void markShown(NewsVersion newsVersion) {
        // A null version records nothing.
        if (newsVersion == null) {
            return;
        }
        String version = newsVersion.getVersion();
        incrementShowCount(version);
        setLastShowTime(version);
    }

    /**
     * 上一次弹窗展示时间
     */
    public static long getLastShowTime(String version) {
        // Reads from the sp_upgrade_freq preferences file; a key never written yields 0.
        return UpgradePrefs.getLong3("key_last_show_time_" + version, "sp_upgrade_freq");
    }

    /**
     * 保存弹窗展示秒数
     */
    public static void setLastShowTime(String version) {
        // Stored as seconds since the epoch so shouldShowBox can add the interval in seconds
        // directly.
        long curInSeconds = System.currentTimeMillis() / 1000;
        UpgradePrefs.putLong("key_last_show_time_" + version, curInSeconds, "sp_upgrade_freq");
    }

    /**
     * 强弹窗提醒的时间间隔(秒)
     */
    private static long getShowBoxIntervalSeconds() {
        // Falls back to the built-in default 0x15180 when config is missing or the parsed show-box
        // time is not positive.
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            return 0x15180;
        }
        long time = StringUtils.parseTimeSeconds(remoteConfig.getShowBoxTime());
        return time > 0 ? time : 0x15180;
    }

    /**
     * 弹窗展示次数
     */
    public static long getShowCount(String version) {
        return UpgradePrefs.getLong3("key_show_count_" + version, "sp_upgrade_freq");
    }

    /**
     * 更新弹窗展示次数
     */
    public static void incrementShowCount(String version) {
        // Adds one to the stored count; a missing key reads as 0, so the first show stores 1.
        long alreadyShowCount = getShowCount(version);
        UpgradePrefs.putLong("key_show_count_" + version, alreadyShowCount + 1, "sp_upgrade_freq");
    }

    /**
     * 强弹窗提醒总次数
     */
    private static long getMaxShowCount() {
        // Defaults to 1 when config is missing or gives a non-positive value, so each version gets
        // at least one dialog.
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            return 1;
        }
        long maxTimes = remoteConfig.getShowBoxMaxTimes();
        return maxTimes > 0 ? maxTimes : 1;
    }
}
