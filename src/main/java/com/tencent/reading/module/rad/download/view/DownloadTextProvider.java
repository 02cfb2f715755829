package com.tencent.reading.module.rad.download.view;

import android.text.TextUtils;

import com.tencent.reading.module.rad.model.DownloadInfo;

/**
 * The texts of a download button in each state. A text set by the template wins; otherwise the
 * ad's own download info gives it; otherwise a default is used.
 */
public class DownloadTextProvider {

    static final String DEFAULT_DOWNLOAD_TEXT = "立即下载";
    static final String DEFAULT_INSTALL_TEXT = "立即安装";
    static final String DEFAULT_OPEN_TEXT = "立即打开";
    static final String DEFAULT_PROGRESS_TEMPLATE = "%.0f%%";

    private final String downText;
    private final String installText;
    private final String openText;
    private final String progressTpl;
    private final String progressHtmlTpl;
    private final String downIconCode;
    private final String installIconCode;
    private final String openIconCode;
    private final String progressIconCode;
    protected DownloadInfo downloadInfo;

    public DownloadTextProvider(String downText, String installText, String openText, String progressTpl,
                                String progressHtmlTpl, String downIconCode, String installIconCode,
                                String openIconCode, String progressIconCode, DownloadInfo downloadInfo) {
        this.downText = downText;
        this.installText = installText;
        this.openText = openText;
        this.progressTpl = progressTpl;
        this.progressHtmlTpl = progressHtmlTpl;
        this.downIconCode = downIconCode;
        this.installIconCode = installIconCode;
        this.openIconCode = openIconCode;
        this.progressIconCode = progressIconCode;
        this.downloadInfo = downloadInfo;
    }

    public String getType() {
        return "template-provider";
    }

    private static String pick(String first, String second, String fallback) {
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return !TextUtils.isEmpty(second) ? second : fallback;
    }

    public String getDownloadText() {
        return pick(downText, downloadInfo != null ? downloadInfo.downTxt : null, DEFAULT_DOWNLOAD_TEXT);
    }

    public String getInstallReadyText() {
        return pick(installText, downloadInfo != null ? downloadInfo.installTxt : null, DEFAULT_INSTALL_TEXT);
    }

    public String getInstalledText() {
        return pick(openText, downloadInfo != null ? downloadInfo.openTxt : null, DEFAULT_OPEN_TEXT);
    }

    /** A String.format template taking the progress (0 to 100) as a float. */
    public String getProgressTemplate() {
        return pick(progressTpl, null, DEFAULT_PROGRESS_TEMPLATE);
    }

    /** The progress template as HTML, or null when the template gives none. */
    public String getProgressHtmlTemplate() {
        return TextUtils.isEmpty(progressHtmlTpl) ? null : progressHtmlTpl;
    }

    /** The icon-font code shown with the text of a state (see DownloadButton's states), or null. */
    public String getIconCode(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                return progressIconCode;
            case 4:
                return installIconCode;
            case 5:
                return openIconCode;
            default:
                return downIconCode;
        }
    }
}
