/*
 * Drives the upgrade dialog: it feeds the view version text and a button whose label and progress
 * follow the upgrade download's status, starts that download on request, and reports each user
 * choice. loadVersion is the entry point: it takes the version from the data provider, registers
 * this presenter as the listener for the upgrade file id, fills in the text and then shows the
 * view. Status lives in one field. It is set first from DownloadStatus and then from each download
 * callback, and refreshButton renders every change to it.
 */
package com.tencent.reading.module.upgrade;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;

public class UpgradePresenter implements UpgradeDialog.UpgradeDialogListener, FileDownloadListener {
    /**
     * Last download status code; refreshButton branches on it, so it must be set before each call.
     */
    private int status;
    private NewsVersion version;
    private UpgradeDialogData versionProvider;
    private UpgradeDialog.UpgradeDialogView view;

    public UpgradePresenter(UpgradeDialogData dataProvider, UpgradeDialog.UpgradeDialogView view) {
        this.versionProvider = dataProvider;
        this.view = view;
        view.setPresenter(this);
    }

    public void checkVersion(NewsVersion version) {
        this.version = version;
        // Removing before adding keeps a single listener on the upgrade file id, so repeated
        // checks do not stack callbacks.
        FileDownloadManager.getInstance().removeListener(FileDownloadManager.getUpgradeFileId());
        FileDownloadManager.getInstance().addListener(FileDownloadManager.getUpgradeFileId(), this);
        this.status = DownloadStatus.getStatus(this.version);
        int i = this.status;
        // Only status 770 asks the download manager for saved progress, which becomes the button's
        // progress value; every other status starts the button at 0.
        if (i == 770) {
            refreshButton(FileDownloadManager.getInstance().getProgress(FileDownloadManager.getUpgradeFileId(), DeviceIdentity.getDownloadDir(), this.version.getUrl(), this.version.md5, this.version.getVersion()), "");
        } else {
            refreshButton(0, "");
        }
    }

    @Override // com.tencent.reading.module.upgrade.UpgradeDialog.UpgradeDialogListener
    public void onUpgradeClick() {
        NewsVersion newsVersion = this.version;
        // The download starts only when a version is known, but the click is reported either way,
        // and the force-upgrade flag picks the event name.
        if (newsVersion != null) {
            SharedPrefsHelper.setUpgradeState(0);
            FileDownloadManager.getInstance().startDownload(FileDownloadManager.getUpgradeFileId(), this.version.getUrl(), DeviceIdentity.getDownloadDir(), AppConstants.DOWNLOAD_FILE_NAME, this.version.md5, this.version.getVersion(), 514, this);
        }
        if (this.versionProvider.isForceUpgrade()) {
            ReportHelper.reportUpgradeEvent("boss_app_force_upgrade_now", newsVersion);
        } else {
            ReportHelper.reportUpgradeEvent("boss_app_upgrade_now", newsVersion);
        }
    }

    @Override // com.tencent.reading.module.upgrade.UpgradeDialog.UpgradeDialogListener
    public void onUpgradeLater() {
        // Dropping the listener stops later download callbacks from updating a dialog the user put
        // off.
        FileDownloadManager.getInstance().removeListener(FileDownloadManager.getUpgradeFileId());
        ReportHelper.reportUpgradeEvent("boss_app_upgrade_later", this.version);
    }

    @Override // com.tencent.reading.module.upgrade.UpgradeDialog.UpgradeDialogListener
    public void loadVersion() {
        NewsVersion newsVersion = this.versionProvider.getNewsVersion();
        checkVersion(newsVersion);
        showVersionInfo(newsVersion);
        this.view.show();
    }

    public void onCancel() {
        FileDownloadManager.getInstance().removeListener(FileDownloadManager.getUpgradeFileId());
        this.view.dismiss();
    }

    private void showVersionInfo(NewsVersion data) {
        String message = "";
        String newContent = "";
        // A null version still shows the dialog, with an empty title and message.
        if (data != null) {
            message = data.getMessage();
            newContent = data.getTitle();
        }
        this.view.setVersionInfo("发现最新版本", newContent, message);
        // Forced upgrade comes from the provider, not from the version, so it is applied even when
        // data is null.
        boolean mustUpgrade = this.versionProvider.isForceUpgrade();
        this.view.setForceUpgrade(mustUpgrade, "现有版本必须更新才能使用");
    }

    private void refreshButton(int max, String filePath) {
        int i = this.status;
        // Statuses 517 and 776 skip the label update and only show the warning toast. 769 and 773
        // share one label at 0, 772 fixes progress at 100, and unknown codes change nothing. For
        // example, a callback with state 774, size 40 and desc "x" shows the downloading label
        // followed by "x" at 40.
        if (i != 517) {
            switch (i) {
                case 769:
                case 773:
                    this.view.updateButton("立即更新", 0);
                    return;
                case 770:
                    this.view.updateButton("继续", max);
                    return;
                case 772:
                    this.view.updateButton("安装新版本", 100);
                    return;
                case 774:
                    this.view.updateButton("正在下载 " + filePath, max);
                    return;
                case 775:
                    this.view.updateButton("等待", max);
                    return;
                case 776:
                    break;
                default:
                    return;
            }
        }
        TipsToaster.getInstance().showWarningTips("安装包非法，请重新下载");
    }

    @Override // com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener
    public void onDownloadStatusChanged(String fileId, int currState, int currSize, String desc) {
        // The new state is stored before refreshing because refreshButton reads the field; size is
        // passed as progress and desc as label text.
        this.status = currState;
        refreshButton(currSize, desc);
    }
}
