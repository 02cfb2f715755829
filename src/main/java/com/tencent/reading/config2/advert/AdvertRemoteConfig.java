/*
 * Serializable advert config section holding switches, intervals and string settings, with field
 * defaults that stay in place when a source omits a value. Most switches are 0/1 ints.
 * isCanAdReportJsImg is the only getter that converts one of them to a boolean, and it treats any
 * positive value as on. getAdDetailSetting and getAdSwitchConfig lazily create an empty object
 * instead of returning null, and getOpenMMA substitutes "1" for null. Callers using those getters
 * therefore get non-null results even when the fields were never set.
 */
package com.tencent.reading.config2.advert;

import com.tencent.reading.config2.Config;
import com.tencent.reading.model.pojo.AdSwitchConfig;
import com.tencent.reading.module.rad.AdConfig.AdDetailSetting;

import java.io.Serializable;

public class AdvertRemoteConfig implements Config,Serializable {

    /**
     * The fixed serial version lets earlier serialized instances still deserialize after
     * compatible field changes. Changing it makes previously stored objects unreadable.
     */
    private static final long serialVersionUID = -3176506275176686433L;

    private AdDetailSetting adDetailSetting;

    //广告日志feeds流量
    public int openBigFlow = 1;//广告日志流量大开关

    /**
     * Read through isCanAdReportJsImg, where any value above 0 counts as on: 2 is on, while 0 and
     * -1 are off.
     */
    private int adCanReportJsImg = 1;//广告图片支持jsapi直出   0 关闭, 1 打开

    private int splashDisable = 0;//冷启动广告展现是否禁用

    private int enableJumpToMyApp = 1;  // 广告是否支持跳QQ空间 0=禁用  1=开启

    private int enableTMAssistantSdk = 1; // 广告下载是否使用应用宝SDK 0=禁用应用宝SDK, 1=使用应用宝SDK

    private int enableRapidView = 1; // 二跳页面打get请求含rapid参数id  0=不带此参数, 1=开启

    private long adShowIntervalTime = 1800L; // 广告动画开始前的计时数, 默认半小时

    private long adColdShowIntervalTime = 0L; // 广告动画开始前的计时数. 默认无

    private long splashMaxCostTime = 500L; // 刚启动广告逻辑最大可容忍耗时

    // 广告上报URL前缀
    private String adReportConfig;

    // RAD锁屏信息配置
    private String radTaskConfig;

    /**
     * Package-private, so code in this package can read the field directly and see null where
     * getAdSwitchConfig would return a new empty object.
     */
    AdSwitchConfig mAdSwitchConfig;//汇总广告配置

    private int needsRequestVideoFloatAd = 1; //视频详情页是否去请求浮层广告

    /**
     * 开启MMA的按钮， 1表示开， 0表示关
     */
    public String openMMA;


    /**
     * The created instance is kept in the field, so later calls return the same object and edits
     * to it persist. Setting null through the setter is undone by the next get.
     */
    public AdDetailSetting getAdDetailSetting() {
        if (adDetailSetting == null) {
            adDetailSetting = new AdDetailSetting();
        }
        return adDetailSetting;
    }

    public void setAdDetailSetting(AdDetailSetting adDetailSetting) {
        this.adDetailSetting = adDetailSetting;
    }

    public boolean isCanAdReportJsImg() {
        // For example, a parsed value of 1 gives true, and a migrated value of 0 gives false.
        return adCanReportJsImg > 0;
    }

    public int getOpenBigFlow() {
        return openBigFlow;
    }

    public void setOpenBigFlow(int openbigflow) {
        this.openBigFlow = openbigflow;
    }

    public int getSplashDisable(){
        return splashDisable;
    }

    public void setSplashDisable(int splashDisable){
        this.splashDisable = splashDisable;
    }

    public void setAdCanReportJsImg(int adCanReportJsImg) {
        this.adCanReportJsImg = adCanReportJsImg;
    }

    public String getAdReportConfig() {
        return adReportConfig;
    }

    public void setAdReportConfig(String tmpAdReportConfig) {
        this.adReportConfig = tmpAdReportConfig;
    }

    public String getRadTaskConfig() {
        return radTaskConfig;
    }

    public void setRadTaskConfig(String radTaskConfig) {
        this.radTaskConfig = radTaskConfig;
    }

    public AdSwitchConfig getAdSwitchConfig() {
        // Same lazy pattern as getAdDetailSetting: one empty AdSwitchConfig is created once and
        // then reused.
        if (mAdSwitchConfig == null){
            mAdSwitchConfig = new AdSwitchConfig();
        }
        return mAdSwitchConfig;
    }

    public void setAdSwitchConfig (AdSwitchConfig adSwitchConfig) {
        this.mAdSwitchConfig = adSwitchConfig;
    }

    public int getEnableJumpToMyApp() {
        return enableJumpToMyApp;
    }

    public void setEnableJumpToMyApp(int enableJumpToMyApp) {
        this.enableJumpToMyApp = enableJumpToMyApp;
    }

    public int getEnableTMAssistantSdk() {
        return enableTMAssistantSdk;
    }

    public void setEnableTMAssistantSdk(int enableTMAssistantSdk) {
        this.enableTMAssistantSdk= enableTMAssistantSdk;
    }

    public int getEnableRapidView() {
        return enableRapidView;
    }

    public void setEnableRapidView(int enableRapidView) {
        this.enableRapidView = enableRapidView;
    }

    public long getAdShowIntervalTime() {
        return adShowIntervalTime;
    }

    public void setAdShowIntervalTime(long adShowIntervalTime) {
        this.adShowIntervalTime = adShowIntervalTime;
    }

    public long getAdColdShowIntervalTime() {
        return adColdShowIntervalTime;
    }

    public void setAdColdShowIntervalTime(long adShowIntervalTime) {
        this.adColdShowIntervalTime = adShowIntervalTime;
    }

    public long getSplashMaxCostTime() {
        return splashMaxCostTime;
    }

    public void setSplashMaxCostTime(long splashMaxCostTime) {
        this.splashMaxCostTime = splashMaxCostTime;
    }

    /**
     * 开启MMA的按钮， 1表示开， 0表示关
     */
    public String getOpenMMA() {
        // A null value reads as "1", so MMA counts as on unless a source explicitly stored another
        // string such as "0". Reading the public field directly still sees null.
        if (openMMA == null) return "1";
        return openMMA;
    }

    public void setOpenMMA(String openMMA) {
        this.openMMA = openMMA;
    }

    public int getNeedsRequestVideoFloatAd() {
        return needsRequestVideoFloatAd;
    }

    public void setNeedsRequestVideoFloatAd(int needsRequestVideoFloatAd) {
        this.needsRequestVideoFloatAd = needsRequestVideoFloatAd;
    }
}
