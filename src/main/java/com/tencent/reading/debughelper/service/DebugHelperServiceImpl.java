/*
 * Answers every debug query and setting declared here with a constant and keeps no state. Each
 * setter, hook and action has an empty body, and each getter returns a fixed value, so a value
 * passed to a setter is never returned by the matching getter. Because nothing is stored, the
 * order of calls has no effect on any result. DebugHelperService extends this class to provide one
 * shared instance.
 */
package com.tencent.reading.debughelper.service;

import android.app.Activity;

import com.tencent.thinker.framework.base.debug.DebugHelperApi;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Abstract though it declares no abstract method, so it is used through a subclass such as
 * DebugHelperService rather than created directly.
 */
public abstract class DebugHelperServiceImpl implements DebugHelperApi {
    public void addBossDisplay(String str, Properties properties) {
    }

    public void checkCurServerType(boolean z) {
    }

    public void checkIfNeedInstallBlockCanary() {
    }

    public void checkIfNeedUploadBlockLogs() {
    }

    /**
     * Most boolean getters return false; those returning true, such as getEnableSkin,
     * isFeedbackTimeLimit and openDetailWithNewAnimation, do so on every call, and no setter can
     * change them.
     */
    public boolean disableWebviewCache() {
        return false;
    }

    public void doSniffer(String str, String str2) {
    }

    public boolean enableImagelibLog() {
        return false;
    }

    public boolean forceCleanChannelExposeCache() {
        return false;
    }

    public String getAlgorithmConfig() {
        return "";
    }

    public long getAnalogSlowNetTime() {
        return 0L;
    }

    public String getBlockLogPath() {
        return "";
    }

    public String getBreakingNewsUrl() {
        return "";
    }

    /**
     * The two bucket getters return fixed non-empty strings, unlike most string getters here,
     * which return an empty string; setBucketIndividualConfig stores nothing, so
     * getBucketIndividualConfig returns the same value after it is called.
     */
    public String getBucketConfig() {
        return "2005";
    }

    public String getBucketIndividualConfig() {
        return "1002|26|0";
    }

    public String getChangeIPAndPortApi() {
        return "";
    }

    public String getChildChannelBucketConfig() {
        return "";
    }

    public boolean getChuckState() {
        return false;
    }

    /**
     * Returns true whatever is passed to setEnableDnsLocal, which has an empty body.
     */
    public boolean getEnableDnsLocal() {
        return true;
    }

    public boolean getEnableDurationShow() {
        return false;
    }

    public boolean getEnableHookCgi() {
        return false;
    }

    /**
     * Returns 1 whatever value setEnableHttps was given.
     */
    public int getEnableHttps() {
        return 1;
    }

    public boolean getEnableRandomLocation() {
        return false;
    }

    public boolean getEnableSkin() {
        return true;
    }

    public boolean getHierarchyView() {
        return true;
    }

    public String getHookCgi() {
        return "";
    }

    public String getIPAndPort() {
        return "";
    }

    public String getIsSimulateAdvancedUser() {
        return "";
    }

    /**
     * The simulate getters return false or an empty string, and each matching setter discards its
     * argument, so no simulated user, device or account value set here is ever read back.
     */
    public boolean getIsSimulateNewUser() {
        return false;
    }

    @Override
    public boolean getKillCookie() {
        return false;
    }

    @Override
    public String getMyNewsDataSrc() {
        return "soso";
    }

    /**
     * Always false, even after setNeedLog(true), since that setter stores nothing.
     */
    public boolean getNeedLog() {
        return false;
    }

    @Override
    public boolean getNeedOmgInfoDebug() {
        return false;
    }

    @Override
    public boolean getNeedRssDebug() {
        return true;
    }

    public boolean getNoModel() {
        return false;
    }

    @Override
    public boolean getPromptMemoryLeak() {
        return false;
    }

    /**
     * Returns null rather than Proxy.NO_PROXY, so a caller that uses the result directly must
     * handle null.
     */
    public Proxy getProxyForDebug() {
        return null;
    }

    public int getRdmNoCache() {
        return 0;
    }

    @Override
    public boolean getRdmUpgrade() {
        return true;
    }

    public String getReplaceViolaTabUrl() {
        return "";
    }

    @Override
    public String getSelectCityCode() {
        return "";
    }

    public boolean getShowSplashAd() {
        return false;
    }

    public int getShowSplashType() {
        return 0;
    }

    public boolean getSimulate3G() {
        return false;
    }

    public String getSimulateIDFA() {
        return "";
    }

    public String getSimulateImei() {
        return "";
    }

    public String getSimulateUIN() {
        return "";
    }

    public String getSimulateWXOpenId() {
        return "";
    }

    public int getSmallProgramShareType() {
        return 0;
    }

    public String getSoSoServerValue() {
        return "";
    }

    public boolean getSvPopularUseNewStyle() {
        return true;
    }

    @Override
    public boolean getUseVideoDebug() {
        return true;
    }

    @Override
    public boolean getUseVideoDefinition() {
        return false;
    }

    @Override
    public boolean getUseVideoPreload() {
        return false;
    }

    public String getUserSecurityLevel() {
        return "0";
    }

    /**
     * A fixed 3, not read from any setting; like the "0" from getUserSecurityLevel, it never
     * changes between calls.
     */
    public int getVideoABTestDebug() {
        return 3;
    }

    public String getVideoBucketConfig() {
        return "";
    }

    /**
     * Ignores the id and returns an empty string for every channel.
     */
    public String getViolaChannelUrlById(String str) {
        return "";
    }

    public boolean hasWriteDebugRemoteConfig() {
        return false;
    }

    /**
     * Does nothing with the Activity; showRdmView is the same, so showing and hiding need no
     * pairing.
     */
    public void hideRdmView(Activity activity) {
    }

    public boolean ifNeedSoSoServer() {
        return false;
    }

    public void initServerFromSp() {
    }

    /**
     * Leaves the request unchanged; no search parameters are added.
     */
    public void insertSearchParams(com.tencent.renews.network.http.request.HttpRequest request) {
    }

    public boolean isChungeMode() {
        return false;
    }

    @Override
    public boolean isDebuggableOrRdm() {
        return false;
    }

    public boolean isDisableContactInterval() {
        return false;
    }

    public boolean isEnableChangeIP() {
        return false;
    }

    public boolean isEnableDebugInfo() {
        return false;
    }

    public boolean isEnablePagePreview() {
        return false;
    }

    @Override
    public boolean isEnableSharpPFootprint() {
        return false;
    }

    public boolean isEnableWelfareQbReport() {
        return false;
    }

    public boolean isFeedbackTimeLimit() {
        return true;
    }

    @Override
    public boolean isForceEnableSharpP() {
        return true;
    }

    public boolean isForceReloadViolaJs() {
        return false;
    }

    public boolean isInsertInfoToTitle() {
        return false;
    }

    @Override
    public boolean isOpenChannelListDebug() {
        return false;
    }

    public boolean isOpenDetailChoose() {
        return false;
    }

    public boolean isOpenDetailRefresh() {
        return false;
    }

    public boolean isOpenRecommendReason() {
        return true;
    }

    public boolean isTestServer() {
        return false;
    }

    public boolean localSkinOnly() {
        return false;
    }

    /**
     * Ignores its argument and returns an empty string for every URL passed in.
     */
    public String maybeMockUrl(String str) {
        return "";
    }

    public boolean needReplaceDetailUrl() {
        return false;
    }

    public boolean needReplaceH5Url() {
        return false;
    }

    public boolean needReplaceViolaTabUrl() {
        return false;
    }

    public boolean needShowDanmuDebugInfo() {
        return false;
    }

    public boolean needUsePreEnv() {
        return false;
    }

    public boolean needWriteDebugRemoteConfig() {
        return false;
    }

    public boolean openDetailWithNewAnimation() {
        return true;
    }

    public void qApmInit() {
    }

    public void saveServerToSp() {
    }

    public void setBucketIndividualConfig(String str) {
    }

    public void setEnableDnsLocal(boolean z) {
    }

    public void setEnableHookCgi(boolean z) {
    }

    public void setEnableHttps(int i) {
    }

    public void setHookCgi(String str) {
    }

    public void setIsSimulateAdvancedUser(String str) {
    }

    public void setIsSimulateNewUser(boolean z) {
    }

    /**
     * Keeps no reference to the list, so later changes to it have no effect here.
     */
    public void setMockCgiList(ArrayList<String> arrayList) {
    }

    public void setNeedLog(boolean z) {
    }

    public void setSimulateIDFA(String str) {
    }

    public void setSimulateImei(String str) {
    }

    public void setSimulateUIN(String str) {
    }

    public void setSimulateWXOpenId(String str) {
    }

    public boolean showPageFrom() {
        return false;
    }

    public void showRdmView(Activity activity) {
    }

    /**
     * Changes nothing, so isTestServer and needUsePreEnv keep returning false; initServerFromSp
     * and saveServerToSp, also empty, neither read nor write any stored server choice.
     */
    public void switchServerType() {
    }

    /**
     * The test methods each return one fixed value, one per return type from boolean to String,
     * unaffected by any earlier call.
     */
    public boolean testBoolean() {
        return true;
    }

    public double testDouble() {
        return 1.1d;
    }

    public float testFloat() {
        return 1.2f;
    }

    public int testInt() {
        return 1;
    }

    public long testLong() {
        return 100000L;
    }

    public String testString() {
        return "test";
    }
}
