/*
 * Holds the skin read from the dialog arguments and drives its download, user confirmation,
 * application and reporting for a SkinContract.View2. A click on the change button enters
 * onDownloadFailed, which passes a network check into downloadInternal; that either hands the file
 * to FileDownloadManager or, when it is already present, calls start. start checks storage
 * permission, and applySkin verifies the file, loads it through SkinManager and, on success,
 * updates the view, deletes other skin files and reports. The fields wifiConfirmed, dialogEnabled
 * and noNetworkToastPending carry decisions between these calls, and pause clears the activity and
 * listener so later starts return early.
 */
package com.tencent.reading.skin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.connection.DownloadNetworkState;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionRequester.PermissionListener;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.lib.skin.api.SkinLoadCallback;
import com.tencent.reading.download.skin.SkinAutoDownloader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SkinPreviewPresenter implements SkinContract.Presenter {

    /**
     * The view itself, as returned by getNetworkState; pause removes and nulls it.
     */
    private DownloadNetworkState.NetworkState networkListener;
    private SkinInfo skinInfo;
    private Activity activity;
    private DownloadNetworkState networkState = null;
    private String channelId;
    private Bundle arguments;

    private Toast toast = null;

    /**
     * Set by onNetworkChanged; the next downloadInternal call that does not find the file ready
     * shows a no-network toast once and clears it.
     */
    public boolean noNetworkToastPending = false;

    /**
     * Lets showWifiWarningDialog run once per button press: onDownloadFailed sets it true and the
     * dialog method sets it false even when no dialog could be shown.
     */
    public boolean dialogEnabled = true;

    /**
     * Once the user confirms the warning dialog, later downloads skip it until pause resets this.
     */
    private boolean wifiConfirmed = false;

    private SkinContract.View2 view;

    public SkinPreviewPresenter(SkinContract.View2 view, Bundle arguments) {
        this.view = view;
        if (this.view != null) {
            // Binds this presenter into the view before the activity and network listener are read
            // from it.
            this.view.setPresenter(this);
            activity = this.view.getActivity4();
            networkListener = this.view.getNetworkState();
        }
        this.arguments = arguments;
    }

    @Override
    public void start2() {
        if (null != arguments) {
            readArguments(arguments);
            // channelId comes from the currently active skin, not the one being previewed, and is
            // passed with the new skin's chlid to view.showToast.
            SkinInfo skinInfo2 = SkinConfigManager.getInstance().getCurrentSkinInfo2();
            if (null != skinInfo2) {
                channelId = skinInfo2.chlid;
            }
        }
        if (null == skinInfo) {
            // Keeps skinInfo non-null so later getKey calls work even without arguments.
            skinInfo = new SkinInfo();
        }
    }

    public void readArguments(Bundle bundle) {
        skinInfo = new SkinInfo();
        skinInfo.themePreviewUrl = bundle.getString("url");
        skinInfo.themeDownloadUrl = bundle.getString("dlUrl");
        skinInfo.id = bundle.getLong("id");
        skinInfo.title = bundle.getString("skinName");
        skinInfo.subVersion = bundle.getString("skinVersion");
        skinInfo.themeDownloadMD5 = bundle.getString("skin_md5");
        skinInfo.chlid = bundle.getString("chlid");
        skinInfo.newTipsUrl = bundle.getString("skin_new_tips_url");

        // Loads the preview URL into the dialog's image; the view's showMessage does nothing.
        view.showError(skinInfo.themePreviewUrl);
        view.showMessage(skinInfo.newTipsUrl);
    }

    @Override
    public void onDownloadFailed(FileDownloadListener listener, String tag) {
        // Re-arms the warning dialog for this press.
        dialogEnabled = true;
        // An empty file path is passed throughout, so FileDownloadManager works from the key and
        // URL.
        downloadWithNetworkCheck(skinInfo.getKey(), skinInfo.themeDownloadUrl, "", listener);
        if ("SkinPreviewDialogFragment".equals(tag)) {
            ReportHelper.reportSkinTransform(skinInfo);
        } else if ("SkinTipsDialogFragment".equals(tag)) {
            ReportHelper.reportSkinTipsChoice(skinInfo, 1);
        }
    }

    @Override
    public void onDownloadComplete(FileDownloadListener listener) {
        downloadInternal(skinInfo.getKey(), skinInfo.themeDownloadUrl, "", listener);
    }

    public void downloadWithNetworkCheck(String attachedFileKey, String attachedFileUrl, String attachedFilePath, FileDownloadListener listener) {
        // Without WiFi and without confirmation, an available network asks the user first, and no
        // network shows a warning toast on the UI thread and registers for network changes so the
        // view can retry when it returns.
        if (NetworkState.isWifi() || wifiConfirmed) {
            downloadInternal(attachedFileKey, attachedFileUrl, attachedFilePath, listener);
        } else {
            if (NetStatusReceiver.isNetworkAvailable()) {
                showWifiWarningDialog(attachedFileKey, attachedFileUrl, attachedFilePath, listener);
            } else {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToaster.getInstance().showWarning(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
                    }
                });
                initNetworkListener();
            }
        }
    }

    /**
     * Returns silently when the key or URL is empty. The status from FileDownloadManager then
     * decides between applying an existing file and starting a download.
     */
    public void downloadInternal(String attachedFileKey, String attachedFileUrl, String attachedFilePath, FileDownloadListener listener) {
        if (StringUtils.isEmpty(attachedFileKey)) {
            return;
        }
        if (StringUtils.isEmpty(attachedFileUrl)) {
            return;
        }
        if (!FileDownloadManager.getInstance().isFileDownloaded(attachedFileKey, attachedFilePath, attachedFileUrl)) {
            checkDownloadStatus(attachedFileKey);
            // The checkDownloadStatus result above is not used; this manager status drives the
            // switch.
            int status = FileDownloadManager.getInstance().getDownloadStatus(attachedFileKey, attachedFilePath, attachedFileUrl);
            switch (status) {
                // file already downloaded
                case 772:
                    if (view != null) {
                        view.showProgress(status);
                        start();
                    }
                    break;
                default:
                    if (noNetworkToastPending) {
                        noNetworkToastPending = false;
                        if (toast == null) {
                            // One Toast instance is created lazily and then reused with new text.
                            toast = Toast.makeText(Application.getInstance(),
                                    Application.getInstance().getResources().getString(R.string.skin_download_failed_with_no_network),
                                    Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(Application.getInstance().getResources().getString(R.string.skin_download_failed_with_no_network));
                        }
                        toast.show();
                    }
                    if (status == 769
                            || status == 770) {
                        // For 769 and 770, an available network without prior confirmation leads
                        // to the warning dialog; otherwise, and for every other status, any
                        // SkinAutoDownloader download is cancelled before this download starts.
                        if (NetStatusReceiver.isNetworkAvailable() && !wifiConfirmed) {
                            showWifiWarningDialog(attachedFileKey, attachedFileUrl, attachedFilePath, listener);
                        } else {
                            SkinAutoDownloader.getInstance().cancelDownload();
                            FileDownloadManager.getInstance().download(attachedFileKey, attachedFilePath, attachedFileUrl, 518, listener);
                        }
                    } else {
                        SkinAutoDownloader.getInstance().cancelDownload();
                        FileDownloadManager.getInstance().download(attachedFileKey, attachedFilePath, attachedFileUrl, 518, listener);
                    }
                    break;
            }
        } else {
            // Reached when the manager reports the file as downloaded. The skin is applied as in
            // the 772 case.
            if (view != null) {
                // Passes the same 772 status so the view shows its completed state before start
                // applies the skin.
                view.showProgress(772);
                start();
            }
        }
    }

    private void showWifiWarningDialog(final String attachedFileKey, final String attachedFileUrl, final String attachedFilePath, final FileDownloadListener listener) {
        // Returns early without touching dialogEnabled when it is already false.
        if (!dialogEnabled) {
            return;
        }
        if (null != activity
                && !activity.isFinishing()) {
            try {
                final CustomCommonDialog dialog = new CustomCommonDialog(activity)
                        .setTitleText("下载提示")
                        .setSubTitleText("您正在使用非WiFi网络，下载会消耗手机流量，是否确认下载？");
                dialog.setConfirmButton("下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the confirmation so later downloadInternal and network-check
                        // calls skip this dialog.
                        wifiConfirmed = true;
                        dialog.cancel();
                        SkinAutoDownloader.getInstance().cancelDownload();
                        FileDownloadManager.getInstance().download(attachedFileKey, attachedFilePath, attachedFileUrl, 518, listener);
                    }
                }).setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifiConfirmed = false;
                        dialog.cancel();
                        // Declining still registers for network changes, so a restored network
                        // later retries through the view's onNetworkChanged.
                        initNetworkListener();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the activity is null or finishing or the dialog fails, so a second
        // dialog needs another onDownloadFailed.
        dialogEnabled = false;
    }

    public void initNetworkListener() {
        // The listener is registered at most once per presenter; the non-null networkState marks
        // it as done.
        if (null == networkState) {
            networkState = DownloadNetworkState.getInstance();
            networkState.init(Application.getInstance());
            networkState.addListener(networkListener);
        }
    }

    // 772 when the downloaded file exists, 769 otherwise
    public int checkDownloadStatus(String attachedFileKey) {
        // The path comes from the key alone, so it only checks that the file exists under that
        // path.
        String fullPath = DownloadUtil.getFilePath(attachedFileKey);
        if (StringUtils.isEmpty(fullPath)
                || !FileUtils.isFileExists(fullPath)) {
            return 769;
        }
        return 772;
    }

    @Override
    public void start() {
        // activity is null after pause, so nothing is applied once the view has detached.
        if (null == activity) {
            return;
        }

        // When permission is not yet granted, permissionListener continues: a grant runs applySkin
        // and a denial dismisses the view.
        if (!InitErrorReporter.checkPermission(activity, PermissionType.STORAGE, permissionListener)) {
            return;
        }

        applySkin();
    }

    private void applySkin() {
        String fullPath = DownloadUtil.getFilePath(skinInfo.getKey());
        File file = new File(fullPath);
        if (file.exists() && file.canRead()) {
            String md5 = skinInfo.themeDownloadMD5;
            // The MD5 is checked only when it is exactly 32 characters; an empty or shorter value
            // sets needFileCheck to false, which is passed along to checkFileMd5.
            boolean needFileCheck = (!TextUtils.isEmpty(md5) && md5.length() == 32);
            boolean checkFile = DownloadUtil.checkFileMd5(fullPath, md5, true, needFileCheck);
            if (!checkFile) {
                Toast.makeText(Application.getInstance(), "切换失败，校验皮肤MD5失败", Toast.LENGTH_SHORT).show();
                LogUploader.debug("D_Skin", "LoadSkin, skin file is not available:");
                // A file that fails the check is deleted so the next attempt downloads it again,
                // and the view's button goes back to its start state.
                file.delete();
                if (null != view) {
                    view.hideLoading();
                }
                return;
            }
            // Loading is asynchronous; the view is updated only from onSuccess or onFailed.
            SkinManager.getInstance().loadSkin(file.getAbsolutePath(), new SkinLoadCallback() {
                @Override
                public void onStart() {
                    LogUploader.debug("D_Skin", "LoadSkin.onStart:");
                }

                @Override
                public void onProgress() {
                }

                @Override
                public void onSuccess() {
                    LogUploader.debug("D_Skin", "LoadSkin.onSuccess: " + skinInfo);
                    TipsToaster.getInstance().showPlainDefault("已变身至" + skinInfo.title + "主题");
                    // Pauses any download still held under this key now that the skin is in use.
                    FileDownloadManager.getInstance().pauseDownload(skinInfo.getKey());
                    SkinConfigManager.getInstance().markSkinUsed(skinInfo.getKey());
                    // The view records the skin change, dismisses itself and may close its
                    // activity.
                    view.showToast(channelId, skinInfo.chlid);
                    // Runs on the io scheduler, so old files are removed without blocking this
                    // callback.
                    cleanOldSkinFiles(skinInfo);
                    //主题应用后向接口上报
                    TaskExecutor.execute(NewsApiRequests.getInstance().buildReportSkinRequest(skinInfo.id, skinInfo.title), null);
                    ReportHelper.reportSkinState(activity, skinInfo.id, skinInfo.title, skinInfo.subVersion);
                }

                @Override
                public void onFailed() {
                    LogUploader.debug("D_Skin", "LoadSkin.onFailed: " + skinInfo);
                    Toast.makeText(Application.getInstance(), "切换失败", Toast.LENGTH_SHORT).show();
                    if (null != view) {
                        view.hideLoading();
                    }
                }
            });
        } else {
            // A missing or unreadable file only shows a toast; the view's button is not reset
            // here.
            Toast.makeText(Application.getInstance(), "切换失败，皮肤文件不存在或者无可读权限", Toast.LENGTH_SHORT).show();
            LogUploader.debug("D_Skin", "LoadSkin, skin file is not available:");
        }
    }

    //清理旧主题
    public void cleanOldSkinFiles(final SkinInfo skinInfo) {
        rx.Observable.create(new rx.Observable.OnSubscribe<SkinInfo>() {
            @Override
            public void call(Subscriber<? super SkinInfo> subscriber) {
                // Both the final and the temporary path of the new skin are kept.
                HashMap<String, Boolean> filePathMap = new HashMap<String, Boolean>();//保留下载的新主题文件
                String key = skinInfo.getKey();
                String filePath = DownloadUtil.getFilePath(key);
                filePathMap.put(filePath, true);
                filePathMap.put(DownloadUtil.getTempFilePath(key), true);
                List<File> mFileList = new ArrayList<File>();
                File dir = new File(AppDirs.skinDir);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (null != files && files.length > 0) {
                        File f = null;
                        for (int i = 0; i < files.length; i++) {
                            f = files[i];
                            // Only regular files whose names start with nm_ are deletion
                            // candidates; other files and directories in the skin directory are
                            // never touched.
                            if (null != f && f.isFile() && f.getName().startsWith("nm_")) {
                                mFileList.add(f);
                            }
                        }
                    }
                }
                File fileItem = null;
                for (int i = 0; i < mFileList.size(); i++) {
                    fileItem = mFileList.get(i);
                    // A file survives only if its absolute path equals one of the two kept path
                    // strings.
                    if (!filePathMap.containsKey(fileItem.getAbsolutePath())) {
                        fileItem.delete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Used by start when the permission request finishes.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGrant(Context context, int permissionType) {
            applySkin();
        }

        @Override
        public void onPermissionDenied(Context context, int permissionType) {
            view.showLoading();
        }
    };

    @Override
    public void pause() {
        // Clearing activity makes later start calls return early and stops new warning dialogs.
        activity = null;
        FileDownloadManager.getInstance().pauseDownload(skinInfo.getKey());
        if (null != networkState) {
            // The removal needs the listener field, so it has to run before the field is set to
            // null.
            networkState.removeListener(networkListener);
        }
        networkListener = null;
        wifiConfirmed = false;
    }

    @Override
    public void onNetworkChanged(boolean available) {
        // Receives the inverse of network availability from the view, so true means the network
        // was lost.
        noNetworkToastPending = available;
    }

    @Override
    public void cancel() {
        // Called by the view's onDetach before pause, which in turn only pauses the same key.
        FileDownloadManager.getInstance().cancelDownload(skinInfo.getKey());
    }

    @Override
    public void onError(String tag) {
        // The tag picks the report: the preview dialog's close report, or a tips choice of 0 that
        // matches the choice of 1 sent in onDownloadFailed.
        if ("SkinPreviewDialogFragment".equals(tag)) {
            ReportHelper.reportSkinPreviewClose(skinInfo);
        } else if ("SkinTipsDialogFragment".equals(tag)) {
            ReportHelper.reportSkinTipsChoice(skinInfo, 0);
        }
    }
}
