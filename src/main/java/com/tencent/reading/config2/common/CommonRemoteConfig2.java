package com.tencent.reading.config2.common;

import com.tencent.reading.config2.Config;
import com.tencent.reading.guide.dialog.msg.model.MsgFloatInfo;
import com.tencent.reading.search.model.SearchTabInfo;
import com.tencent.thinker.bizmodule.news.web.activity.entity.UserActivityModel;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * The remote config section for further app-wide switches. Values the server leaves out keep their
 * Java defaults.
 */
public class CommonRemoteConfig2 implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public int isParamsRedirectBody;
    public int enableShareIconColor;
    /**
     * 1 keeps a warmed web view for the whole process.
     */
    public int permanentWebView;
    public int enableBixinNetTips;
    public int disableNormalVideoTips;
    public String enableBlacklist;
    public int closeSupport;
    public int enableSuggestQuery;
    public UserActivityModel activity;
    public String[] adCookieCgis;
    public int disableTaid;
    public String devidRegisterTime;
    public int disableWeWorkShare;
    public List<SearchTabInfo> searchTabInfos;
    public int historySearchSwitch;
    public int hotSearchSwitch;
    public List<String> notchPhoneList;
    public int canSwiptHideSearchBar;
    public int enableReportInMediaPage;
    public int openCommodity;
    public Set<String> commodityBlackList;
    public String startupSummary;
    public MsgFloatInfo msgFloatInfo;

    public int getIsParamsRedirectBody() {
        return isParamsRedirectBody;
    }

    public String getEnableBlacklist() {
        return enableBlacklist;
    }

    public int getCloseSupport() {
        return closeSupport;
    }

    public int getEnableSuggestQuery() {
        return enableSuggestQuery;
    }

    public UserActivityModel getActivity() {
        return activity;
    }

    public String[] getAdCookieCgis() {
        return adCookieCgis;
    }

    public int getDisableTaid() {
        return disableTaid;
    }

    public String getDevidRegisterTime() {
        return devidRegisterTime;
    }

    public int getDisableWeWorkShare() {
        return disableWeWorkShare;
    }

    public List<SearchTabInfo> getSearchTabInfos() {
        return searchTabInfos;
    }

    public int getHistorySearchSwitch() {
        return historySearchSwitch;
    }

    public int getHotSearchSwitch() {
        return hotSearchSwitch;
    }

    public List<String> getNotchPhoneList() {
        return notchPhoneList;
    }

    public int getCanSwiptHideSearchBar() {
        return canSwiptHideSearchBar;
    }

    public int getEnableReportInMediaPage() {
        return enableReportInMediaPage;
    }

    public int getOpenCommodity() {
        return openCommodity;
    }

    public Set<String> getCommodityBlackList() {
        return commodityBlackList;
    }
}
