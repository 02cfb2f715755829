package com.tencent.reading.model.pojo;

import android.graphics.Bitmap;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public String adColdShowIntervalTime;
    public String adDetailSetting;
    public String adReportConfig;
    public String adShowIntervalTime;
    public AdSwitchConfig adSwitchConfig;
    public boolean alwaysUseHttps;
    public String autoUpLogs;
    public int bgpSwitcherValue;
    public String canAdReportJsImg;
    public String changeToSimpleRelate;
    public String commentShowNum;
    public int contentPreLoad;
    public String disableArticleReport;
    public String disableCommentReport;
    public List<String> dnsServer;
    public long dnsTimeOut;
    public String enableBGPHTTPS;
    public int enableBgpWhenStart;
    public int enableDnsJava;
    public int enableDualSimUseDirectIp;
    public int enableHttps;
    public String enableJumpToMyApp;
    public int enableNetDetect;
    public String enableRapidView;
    public int enableSuggestQuery;
    public String enableTMAssistantSdk;
    public String gdtTextShowNum;
    public ArrayList<String> httpsDomain;
    public String isEnalbleH2;
    public String logAutoUploadUrl;
    public String logAutoUploadVersion;
    public String mustReport;
    public String openBigFlow;
    public String openBuyGoods;
    public String openMMA;
    public String openRelateRefresh;
    public String openUpLogs;
    public String photoShowNum;
    public String picShowNum;
    public String pointShowNum;
    public String radTaskConfig;
    public String showRelateVideos;
    public String sofaMediaTips;
    public String sofaNoneMediaTips;
    public String sofaTips;
    public String splashDisable;
    public String splashMaxCostTime;
    public String textShowNum;
    public String upLogsUrl;
    public List<String> variableDomainList;
    public HashMap<String, JsDetail> webRes;
    public String weixinJsMd5;
    public String weixinJsOtherUrl;
    public String weixinJsUrl;
    public String weixinOtherJsMd5;

    public String getAdColdShowIntervalTime() {
        return StringUtils.nullToEmpty(this.adColdShowIntervalTime);
    }

    public String getAdDetailSetting() {
        return StringUtils.nullToEmpty(this.adDetailSetting);
    }

    public String getAdReportConfig() {
        return StringUtils.nullToEmpty(this.adReportConfig);
    }

    public String getAdShowIntervalTime() {
        return StringUtils.nullToEmpty(this.adShowIntervalTime);
    }

    public AdSwitchConfig getAdSwitchConfig() {
        return this.adSwitchConfig;
    }

    public String getAutoUpLogs() {
        return StringUtils.nullToEmpty(this.autoUpLogs);
    }

    public String getCanAdReportJsImg() {
        return StringUtils.nullToEmpty(this.canAdReportJsImg);
    }

    public String getChangeToSimpleRelate() {
        return StringUtils.nullToEmpty(this.changeToSimpleRelate);
    }

    public String getCommentShowNum() {
        return StringUtils.nullToEmpty(this.commentShowNum);
    }

    public int getContentPreLoad() {
        return this.contentPreLoad;
    }

    public String getDisableArticleReport() {
        return StringUtils.nullToEmpty(this.disableArticleReport);
    }

    public String getDisableCommentReport() {
        return StringUtils.nullToEmpty(this.disableCommentReport);
    }

    public int getEnableHttps() {
        return this.enableHttps;
    }

    public String getEnableJumpToMyApp() {
        return StringUtils.nullToEmpty(this.enableJumpToMyApp);
    }

    public String getEnableRapidView() {
        return StringUtils.nullToEmpty(this.enableRapidView);
    }

    public String getEnableTMAssistantSdk() {
        return StringUtils.nullToEmpty(this.enableTMAssistantSdk);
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

    public String getMustReport() {
        return StringUtils.nullToEmpty(this.mustReport);
    }

    public String getOpenBigFlow() {
        return StringUtils.nullToEmpty(this.openBigFlow);
    }

    public String getOpenBuyGoods() {
        return StringUtils.nullToEmpty(this.openBuyGoods);
    }

    public String getOpenMMA() {
        return StringUtils.nullToEmpty(this.openMMA);
    }

    public String getOpenRelateRefresh() {
        return StringUtils.nullToEmpty(this.openRelateRefresh);
    }

    public String getOpenUpLogs() {
        return StringUtils.nullToEmpty(this.openUpLogs);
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

    public String getShowRelateVideos() {
        return StringUtils.nullToEmpty(this.showRelateVideos);
    }

    public String getSofaMediaTips() {
        return StringUtils.nullToEmpty(this.sofaMediaTips);
    }

    public String getSofaNoneMediaTips() {
        return StringUtils.nullToEmpty(this.sofaNoneMediaTips);
    }

    public String getSofaTips() {
        return StringUtils.nullToEmpty(this.sofaTips);
    }

    public String getSplashDisable() {
        return StringUtils.nullToEmpty(this.splashDisable);
    }

    public String getSplashMaxCostTime() {
        return StringUtils.nullToEmpty(this.splashMaxCostTime);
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
