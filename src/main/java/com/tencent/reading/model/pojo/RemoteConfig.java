package com.tencent.reading.model.pojo;

import android.graphics.Bitmap;
import com.tencent.reading.module.rad.AdConfig.AdDetailSetting;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public long adColdShowIntervalTime;
    public AdDetailSetting adDetailSetting;
    public String adReportConfig;
    public long adShowIntervalTime;
    public AdSwitchConfig adSwitchConfig;
    public boolean alwaysUseHttps;
    public int autoUpLogs;
    public int bgpSwitcherValue;
    public int canAdReportJsImg;
    public int changeToSimpleRelate;
    public String commentShowNum;
    public int contentPreLoad;
    public int disableArticleReport;
    public int disableCommentReport;
    public List<String> dnsServer;
    public long dnsTimeOut;
    public String enableBGPHTTPS;
    public int enableBgpWhenStart;
    public int enableDnsJava;
    public int enableDualSimUseDirectIp;
    public int enableHttps;
    public boolean enableJumpToMyApp;
    public int enableNetDetect;
    public boolean enableRapidView;
    public int enableSuggestQuery;
    public boolean enableTMAssistantSdk;
    public String gdtTextShowNum;
    public ArrayList<String> httpsDomain;
    public String isEnalbleH2;
    public String logAutoUploadUrl;
    public String logAutoUploadVersion;
    public int mustReport;
    public int openBigFlow;
    public int openBuyGoods;
    public String openMMA;
    public int openRelateRefresh;
    public int openUpLogs;
    public String photoShowNum;
    public String picShowNum;
    public String pointShowNum;
    public String radTaskConfig;
    public int showRelateVideos;
    public String[] sofaMediaTips;
    public String[] sofaNoneMediaTips;
    public String sofaTips;
    public int splashDisable;
    public long splashMaxCostTime;
    public String textShowNum;
    public String upLogsUrl;
    public List<String> variableDomainList;
    public HashMap<String, JsDetail> webRes;
    public String weixinJsMd5;
    public String weixinJsOtherUrl;
    public String weixinJsUrl;
    public String weixinOtherJsMd5;

    public long getAdColdShowIntervalTime() {
        return this.adColdShowIntervalTime;
    }

    public AdDetailSetting getAdDetailSetting() {
        return this.adDetailSetting;
    }

    public String getAdReportConfig() {
        return StringUtils.nullToEmpty(this.adReportConfig);
    }

    public long getAdShowIntervalTime() {
        return this.adShowIntervalTime;
    }

    public AdSwitchConfig getAdSwitchConfig() {
        return this.adSwitchConfig;
    }

    public int getAutoUpLogs() {
        return this.autoUpLogs;
    }

    public int getCanAdReportJsImg() {
        return this.canAdReportJsImg;
    }

    public int getChangeToSimpleRelate() {
        return this.changeToSimpleRelate;
    }

    public String getCommentShowNum() {
        return StringUtils.nullToEmpty(this.commentShowNum);
    }

    public int getContentPreLoad() {
        return this.contentPreLoad;
    }

    public int getDisableArticleReport() {
        return this.disableArticleReport;
    }

    public int getDisableCommentReport() {
        return this.disableCommentReport;
    }

    public int getEnableHttps() {
        return this.enableHttps;
    }

    public boolean getEnableJumpToMyApp() {
        return this.enableJumpToMyApp;
    }

    public boolean getEnableRapidView() {
        return this.enableRapidView;
    }

    public boolean getEnableTMAssistantSdk() {
        return this.enableTMAssistantSdk;
    }

    public String getGdtTextShowNum() {
        return StringUtils.nullToEmpty(this.gdtTextShowNum);
    }

    public ArrayList<String> getHttpsDomain() {
        return this.httpsDomain;
    }

    public String getLogAutoUploadUrl() {
        return StringUtils.nullToEmpty(this.logAutoUploadUrl);
    }

    public String getLogAutoUploadVersion() {
        return StringUtils.nullToEmpty(this.logAutoUploadVersion);
    }

    public int getMustReport() {
        return this.mustReport;
    }

    public int getOpenBigFlow() {
        return this.openBigFlow;
    }

    public int getOpenBuyGoods() {
        return this.openBuyGoods;
    }

    public String getOpenMMA() {
        return StringUtils.nullToEmpty(this.openMMA);
    }

    public int getOpenRelateRefresh() {
        return this.openRelateRefresh;
    }

    public int getOpenUpLogs() {
        return this.openUpLogs;
    }

    public String getPhotoShowNum() {
        return StringUtils.nullToEmpty(this.photoShowNum);
    }

    public String getPicShowNum() {
        return StringUtils.nullToEmpty(this.picShowNum);
    }

    public String getPointShowNum() {
        return StringUtils.nullToEmpty(this.pointShowNum);
    }

    public String getRadTaskConfig() {
        return StringUtils.nullToEmpty(this.radTaskConfig);
    }

    public int getShowRelateVideos() {
        return this.showRelateVideos;
    }

    public String[] getSofaMediaTips() {
        return this.sofaMediaTips;
    }

    public String[] getSofaNoneMediaTips() {
        return this.sofaNoneMediaTips;
    }

    public String getSofaTips() {
        return StringUtils.nullToEmpty(this.sofaTips);
    }

    public int getSplashDisable() {
        return this.splashDisable;
    }

    public long getSplashMaxCostTime() {
        return this.splashMaxCostTime;
    }

    public String getTextShowNum() {
        return StringUtils.nullToEmpty(this.textShowNum);
    }

    public String getUpLogsUrl() {
        return StringUtils.nullToEmpty(this.upLogsUrl);
    }

    public HashMap<String, JsDetail> getWebRes() {
        return this.webRes;
    }

    public String getWeixinJsMd5() {
        return StringUtils.nullToEmpty(this.weixinJsMd5);
    }

    public String getWeixinJsOtherUrl() {
        return StringUtils.nullToEmpty(this.weixinJsOtherUrl);
    }

    public String getWeixinJsUrl() {
        return StringUtils.nullToEmpty(this.weixinJsUrl);
    }

    public String getWeixinOtherJsMd5() {
        return StringUtils.nullToEmpty(this.weixinOtherJsMd5);
    }

    public void setAlwaysUseHttps(boolean alwaysUseHttps) {
        this.alwaysUseHttps = alwaysUseHttps;
    }

    public void setBgpSwitcherValue(int bgpSwitcherValue) {
        this.bgpSwitcherValue = bgpSwitcherValue;
    }

    public void setDnsServer(List<String> dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setDnsTimeOut(long dnsTimeOut) {
        this.dnsTimeOut = dnsTimeOut;
    }

    public void setEnableBGPHTTPS(String enableBGPHTTPS) {
        this.enableBGPHTTPS = enableBGPHTTPS;
    }

    public void setEnableBgpWhenStart(int enableBgpWhenStart) {
        this.enableBgpWhenStart = enableBgpWhenStart;
    }

    public void setEnableDnsJava(int enableDnsJava) {
        this.enableDnsJava = enableDnsJava;
    }

    public void setEnableDualSimUseDirectIp(int enableDualSimUseDirectIp) {
        this.enableDualSimUseDirectIp = enableDualSimUseDirectIp;
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    public void setEnableNetDetect(int enableNetDetect) {
        this.enableNetDetect = enableNetDetect;
    }

    public void setHttpsDomain(ArrayList<String> httpsDomain) {
        this.httpsDomain = httpsDomain;
    }

    public void setIsEnalbleH2(String isEnalbleH2) {
        this.isEnalbleH2 = isEnalbleH2;
    }

    public void setVariableDomainList(List<String> variableDomainList) {
        this.variableDomainList = variableDomainList;
    }


    public static class ActionTabConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        public String version;
        public String actionUrl;
        public String activity;
        public transient Bitmap bitmap;
        public String imgMd5;
        public String imgUrl;
        public int openWith;
        public String tip;

        public boolean isValid() {
            return this.version != null && this.version.length() > 0;
        }
    }
}
