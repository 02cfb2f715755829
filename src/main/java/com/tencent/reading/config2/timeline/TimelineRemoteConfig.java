package com.tencent.reading.config2.timeline;

import com.tencent.reading.config2.Config;
import com.tencent.reading.config2.liteconfig.TrackHotConfigInfo;
import com.tencent.reading.model.pojo.ChannelRefreshConfig;
import com.tencent.reading.model.pojo.DislikeReasonItem;
import com.tencent.reading.model.pojo.DoubleClickQuitTabIdConfig;
import com.tencent.reading.model.pojo.FeedbackOptionItem;
import com.tencent.reading.model.pojo.NowQaConifg;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.module.home.main.Navigate.TabRemoteVer;
import com.tencent.reading.module.home.main.skin.SkinCloudConfig;
import com.tencent.reading.rapidview.server.CellTplMap;
import com.tencent.reading.rss.pojo.AutoRefreshTimeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The remote config section for the channel lists and the home timeline. Values the server leaves
 * out keep their Java defaults.
 */
public class TimelineRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public String subMenuVersion;
    public String subRefreshAllTime;
    public String pullDownVer;
    public String fullScreenVer;
    public NowQaConifg nowQaConifg = new NowQaConifg();
    public HashMap<String, ChannelRefreshConfig> channelRefreshConfig;
    public String normalFlushMaxInterval;
    public String openNormalFlush;
    public int backToChannelListRefreshInterval;
    public int tabFreshTime;
    public String channelListHttpErrorMsg;
    public float channelReadMinStay;
    public int channelExposureReportPeriod;
    public int itemExposeSize;
    public int forbidChannelPreload;
    public HashMap<String, String> forbidChannelPreloadConfig;
    public int videoAutoPlayInTL;
    public int forbidTLImmerse;
    public TabRemoteVer bottomTab;
    public CellTplMap cellTplMap;
    public boolean pasteBoardVideoAutoPlay;
    public boolean listExposureRealTime;
    public int channelExposeMaxBatchReportCount;
    public int channelExposeCacheExpiredTime;
    public int channelExposeMaxCacheCount;
    public int channelExposeMaxCacheReportRetryCount;
    public int channelExposeFlushToCacheDelay;
    public int channelExposeReportMonitorOpen;
    public int stickTopNarrowMarginUI;
    public int enableDataPreloadWhenStart;
    public int shouldgazelist;
    public boolean listSmallImageTitleThreeLines;
    public String bottomPreLoadNum = "0";
    public String subChlCitysVersion;
    public SkinCloudConfig skinCloudConfig;
    public RemoteConfig.ActionTabConfig actionTabConfig;
    public String subRefreshAutoTime;
    public String subHotStartRefreshAutoTime;
    public String subColdStartRefreshAutoTime;
    public String subChannelOrTabChangeRefreshAutoTime;
    public String channelListItemCacheExpireTime;
    public float subscription_Probability;
    public String photosDisplayMode;
    public String photosDisplayModeNew;
    public String videoListDisplayMode;
    public String videoDisplayMode;
    public List<DislikeReasonItem> dislikeReason;
    public List<FeedbackOptionItem> feedbackOptionItemList;
    public List<AutoRefreshTimeInfo> autoRefreshTimeInfoList;
    public String enableAdPicMarginPadding;
    public int reserveTLHistoryCount;
    public List<DoubleClickQuitTabIdConfig> doubleClickQuitTabIdConfigs;
    public int doubleClickQuitPeriod;
    public int isShareInZhuanti;
    public int myTabJumpToTL;
    public int myTabDoubleExit;
    public int cleanRedDot;
    public TrackHotConfigInfo trackHotConfigInfo = new TrackHotConfigInfo();

    public String getSubMenuVersion() {
        return subMenuVersion;
    }

    public String getSubRefreshAllTime() {
        return subRefreshAllTime;
    }

    public String getPullDownVer() {
        return pullDownVer;
    }

    public String getFullScreenVer() {
        return fullScreenVer;
    }

    public NowQaConifg getNowQaConifg() {
        return nowQaConifg;
    }

    public HashMap<String, ChannelRefreshConfig> getChannelRefreshConfig() {
        return channelRefreshConfig;
    }

    public String getNormalFlushMaxInterval() {
        return normalFlushMaxInterval;
    }

    public String getOpenNormalFlush() {
        return openNormalFlush;
    }

    public int getBackToChannelListRefreshInterval() {
        return backToChannelListRefreshInterval;
    }

    public int getTabFreshTime() {
        return tabFreshTime;
    }

    public String getChannelListHttpErrorMsg() {
        return channelListHttpErrorMsg;
    }

    public float getChannelReadMinStay() {
        return channelReadMinStay;
    }

    public int getChannelExposureReportPeriod() {
        return channelExposureReportPeriod;
    }

    public int getItemExposeSize() {
        return itemExposeSize;
    }

    public int getForbidChannelPreload() {
        return forbidChannelPreload;
    }

    public HashMap<String, String> getForbidChannelPreloadConfig() {
        return forbidChannelPreloadConfig;
    }

    public int getVideoAutoPlayInTL() {
        return videoAutoPlayInTL;
    }

    public int getForbidTLImmerse() {
        return forbidTLImmerse;
    }

    public TabRemoteVer getBottomTab() {
        return bottomTab;
    }

    public CellTplMap getCellTplMap() {
        return cellTplMap;
    }

    public boolean isPasteBoardVideoAutoPlay() {
        return pasteBoardVideoAutoPlay;
    }

    public boolean isListExposureRealTime() {
        return listExposureRealTime;
    }

    public int getChannelExposeMaxBatchReportCount() {
        return channelExposeMaxBatchReportCount;
    }

    public int getChannelExposeCacheExpiredTime() {
        return channelExposeCacheExpiredTime;
    }

    public int getChannelExposeMaxCacheCount() {
        return channelExposeMaxCacheCount;
    }

    public int getChannelExposeMaxCacheReportRetryCount() {
        return channelExposeMaxCacheReportRetryCount;
    }

    public int getChannelExposeFlushToCacheDelay() {
        return channelExposeFlushToCacheDelay;
    }

    public int getChannelExposeReportMonitorOpen() {
        return channelExposeReportMonitorOpen;
    }

    public int getStickTopNarrowMarginUI() {
        return stickTopNarrowMarginUI;
    }

    public int getEnableDataPreloadWhenStart() {
        return enableDataPreloadWhenStart;
    }

    public int getShouldgazelist() {
        return shouldgazelist;
    }

    public boolean isListSmallImageTitleThreeLines() {
        return listSmallImageTitleThreeLines;
    }

    public String getBottomPreLoadNum() {
        return bottomPreLoadNum;
    }

    public String getSubChlCitysVersion() {
        return StringUtils.nullToEmpty(subChlCitysVersion);
    }

    public SkinCloudConfig getSkinCloudConfig() {
        return skinCloudConfig;
    }

    public String getSubRefreshAutoTime() {
        return subRefreshAutoTime;
    }

    public String getSubHotStartRefreshAutoTime() {
        return subHotStartRefreshAutoTime;
    }

    public String getSubColdStartRefreshAutoTime() {
        return subColdStartRefreshAutoTime;
    }

    public String getSubChannelOrTabChangeRefreshAutoTime() {
        return subChannelOrTabChangeRefreshAutoTime;
    }

    public String getChannelListItemCacheExpireTime() {
        return channelListItemCacheExpireTime;
    }

    public float getSubscription_Probability() {
        return subscription_Probability;
    }

    public String getPhotosDisplayMode() {
        return photosDisplayMode;
    }

    public String getPhotosDisplayModeNew() {
        return photosDisplayModeNew;
    }

    public String getVideoListDisplayMode() {
        return videoListDisplayMode;
    }

    public String getVideoDisplayMode() {
        return videoDisplayMode;
    }

    public List<DislikeReasonItem> getDislikeReason() {
        return dislikeReason;
    }

    public List<FeedbackOptionItem> getFeedbackOptionItemList() {
        return feedbackOptionItemList;
    }

    public List<AutoRefreshTimeInfo> getAutoRefreshTimeInfoList() {
        return autoRefreshTimeInfoList;
    }

    public String getEnableAdPicMarginPadding() {
        return enableAdPicMarginPadding;
    }

    public int getReserveTLHistoryCount() {
        return reserveTLHistoryCount;
    }

    public List<DoubleClickQuitTabIdConfig> getDoubleClickQuitTabIdConfigs() {
        return doubleClickQuitTabIdConfigs;
    }

    public int getDoubleClickQuitPeriod() {
        return doubleClickQuitPeriod;
    }

    public TrackHotConfigInfo getTrackHotConfigInfo() {
        return trackHotConfigInfo;
    }
}
