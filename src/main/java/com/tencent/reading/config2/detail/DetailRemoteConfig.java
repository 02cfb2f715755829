package com.tencent.reading.config2.detail;

import com.tencent.reading.config2.Config;
import com.tencent.reading.model.pojo.ArticleConfig;
import com.tencent.reading.model.pojo.BottomCommentConfig;
import com.tencent.reading.model.pojo.BottomShareConfig;
import com.tencent.reading.subscription.model.YueduConfig;
import java.io.Serializable;
import java.util.List;

/**
 * The remote config section for the article detail pages. Values the server leaves out keep their
 * Java defaults.
 */
public class DetailRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A device model on which native code crashes; such devices avoid the native paths.
     */
    public static class CrashDeviceInfo implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public int openTagLink;
    public String pushBackBtnWording;
    public String pushBackWording;
    public int relateListMaxNum;
    public ArticleConfig articleConfig;
    public String reportUrl;
    public String bottom_icon_color;
    public int textShowCommentNum;
    public List<String> webBrowserDownloadList;
    public String weixinJsSwitch;
    public String weixinOtherJsSwitch;
    public String wxArtUrlOpen;
    public int openOrigUrl;
    public String enableSchemaList;
    public int voiceSwitch;
    public String commentShareEnable;
    public YueduConfig yueduConfig;
    public BottomCommentConfig disableBottomCommentsByScenes;
    public int disableBottomComments;
    public String resConfigVer;
    public BottomShareConfig bottomShareConfig = new BottomShareConfig();
    public int detailScroller;
    public List<CrashDeviceInfo> nativeCrashVulnerable;

    public int getOpenTagLink() {
        return openTagLink;
    }

    public String getPushBackBtnWording() {
        return pushBackBtnWording;
    }

    public String getPushBackWording() {
        return pushBackWording;
    }

    public int getRelateListMaxNum() {
        return relateListMaxNum;
    }

    public ArticleConfig getArticleConfig() {
        return articleConfig;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getBottom_icon_color() {
        return bottom_icon_color;
    }

    public int getTextShowCommentNum() {
        return textShowCommentNum;
    }

    public List<String> getWebBrowserDownloadList() {
        return webBrowserDownloadList;
    }

    public String getWeixinJsSwitch() {
        return weixinJsSwitch;
    }

    public String getWeixinOtherJsSwitch() {
        return weixinOtherJsSwitch;
    }

    public String getWxArtUrlOpen() {
        return wxArtUrlOpen;
    }

    public int getOpenOrigUrl() {
        return openOrigUrl;
    }

    public String getEnableSchemaList() {
        return enableSchemaList;
    }

    public int getVoiceSwitch() {
        return voiceSwitch;
    }

    public String getCommentShareEnable() {
        return commentShareEnable;
    }

    public YueduConfig getYueduConfig() {
        return yueduConfig;
    }

    public BottomCommentConfig getDisableBottomCommentsByScenes() {
        return disableBottomCommentsByScenes;
    }

    public int getDisableBottomComments() {
        return disableBottomComments;
    }

    public String getResConfigVer() {
        return resConfigVer;
    }

    public BottomShareConfig getBottomShareConfig() {
        return bottomShareConfig;
    }
}
