/*
 * Holds the remote configuration as named sections in a ConfigValueStore and exposes one flat
 * getter per setting. The @JSONType annotation makes fastjson use RemoteConfigV2Deserializer to
 * build instances from json. putConfig and getConfig are the storage path reached through the
 * ConfigStore interface. Most other methods hand this object to a per-area accessor or holder
 * (meta, timeline, detail, video, common, mine, log, picture, advert, network, login, life) and
 * return one value from the section object it gives back. The store field is the only state in
 * this class, so replacing it with setConfigValueStore changes what every later getter reads. A
 * handful of getters turn integer flags into booleans, parse a string or substitute a default;
 * those are where results differ from the raw section values.
 */
package com.tencent.reading.config2;

import com.alibaba.fastjson.annotation.JSONType;
import com.tencent.reading.config.VideoClickImmerse;
import com.tencent.reading.config.holder.ConfigValueStore;
import com.tencent.reading.config2.advert.AdvertConfigHolder;
import com.tencent.reading.config2.advert.ObsoleteAdConfigHolder;
import com.tencent.reading.config2.common.AuthorityIconConfig;
import com.tencent.reading.config2.common.CommonConfigAccessor;
import com.tencent.reading.config2.common.CommonConfigLoader2;
import com.tencent.reading.config2.detail.DetailConfigAccessor;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.config2.detail.DetailRemoteConfig;
import com.tencent.reading.config2.log.LogConfigHolder;
import com.tencent.reading.config2.login.LoginConfigAccessor;
import com.tencent.reading.config2.lovelife.LifeConfigAccessor;
import com.tencent.reading.config2.meta.MetaConfigAccessor;
import com.tencent.reading.config2.mine.MineConfigAccessor;
import com.tencent.reading.config2.network.NetworkConfigAccessor;
import com.tencent.reading.config2.network.NetworkRemoteConfig;
import com.tencent.reading.config2.pic.PicConfigAccessor;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.config2.video.VideoConfigAccessor;
import com.tencent.reading.guide.dialog.msg.model.MsgFloatInfo;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.FollowGuideSwitch;
import com.tencent.reading.model.pojo.AdSwitchConfig;
import com.tencent.reading.model.pojo.AppFontConfig;
import com.tencent.reading.model.pojo.AppStoreConfig;
import com.tencent.reading.model.pojo.ArticleConfig;
import com.tencent.reading.model.pojo.BottomCommentConfig;
import com.tencent.reading.model.pojo.BottomShareConfig;
import com.tencent.reading.model.pojo.ChannelRefreshConfig;
import com.tencent.reading.model.pojo.DaWangKaSettingSwitch;
import com.tencent.reading.model.pojo.DislikeReasonItem;
import com.tencent.reading.model.pojo.DoubleClickQuitTabIdConfig;
import com.tencent.reading.model.pojo.FeedbackOptionItem;
import com.tencent.reading.model.pojo.JsDetail;
import com.tencent.reading.model.pojo.JumpTabChannelConfig;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.model.pojo.NowQaConifg;
import com.tencent.reading.model.pojo.PopLoginFreqOrig;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.model.pojo.video.SmallVideoAutoPlayNextControl;
import com.tencent.reading.model.pojo.video.VideoReportInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.FullScreenNewUserRedEnvelopeInfo;
import com.tencent.reading.module.home.main.Navigate.TabRemoteVer;
import com.tencent.reading.module.home.main.skin.SkinCloudConfig;
import com.tencent.reading.module.rad.AdConfig.AdDetailSetting;
import com.tencent.reading.module.route.entity.StartJumpConfig;
import com.tencent.reading.promotion.redenvelope.RedTask;
import com.tencent.reading.rapidview.server.CellTplMap;
import com.tencent.reading.report.OdkConfig;
import com.tencent.reading.rss.pojo.AutoRefreshTimeInfo;
import com.tencent.reading.search.model.SearchTabInfo;
import com.tencent.reading.subscription.model.YueduConfig;
import com.tencent.reading.ui.view.player.VideoPlayControl;
import com.tencent.reading.video.logo.VideoLogoInfo;
import com.tencent.thinker.bizmodule.news.web.activity.entity.UserActivityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 配置 v2 的存储结构：各个层级的配置分别存储到 Config 对象中，通过 {@link ConfigValueStore} 进行存储。
 * The server's config json is read into its sections by {@link RemoteConfigV2Deserializer}.
 */
@JSONType(deserializer = RemoteConfigV2Deserializer.class)
public class RemoteConfigV2 implements ConfigStore, Serializable {

    /**
     * Fixed stream identifier for Java serialization. A serialized copy written under a different
     * value is rejected with InvalidClassException when read back, so changing this number makes
     * earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 8857569165360320318L;

    /**
     * Single backing store of sections keyed by name. It is public and can be replaced or set to
     * null, so putConfig and getConfig both test for null instead of assuming the initializer
     * value is still in place.
     */
    public ConfigValueStore mConfigValueStore = new ConfigValueStore();

    /**
     * Files a section under its key. When the store has been set to null the call does nothing and
     * the section is dropped without any error, so a later getConfig with the same key returns
     * null.
     */
    @Override
    public void putConfig(String first, Config config) {
        if (mConfigValueStore != null) {
            mConfigValueStore.put(first, config);
        }
    }

    /**
     * Looks up a section by key and casts it to Config. It returns null when the store itself is
     * null; what comes back for an absent key is up to ConfigValueStore. A stored value that is
     * not a Config makes the cast throw ClassCastException here rather than at the caller.
     */
    @Override
    public Config getConfig(String first) {
        return mConfigValueStore != null ? (Config) mConfigValueStore.get(first) : null;
    }

    /**
     * Swaps in a whole new store, and every later getter reads its sections from it. Sections put
     * into the old store are not carried over. Passing null turns putConfig into a no-op and makes
     * getConfig return null.
     */
    public void setConfigValueStore(ConfigValueStore configValueStore) {
        mConfigValueStore = configValueStore;
    }

    /**
     * 仅仅把当前类的接口根据不同的数据维度劈开到各个小控制类中
     */
    public String getRet() {
        // Calls MetaConfigAccessor.load on every invocation, and this class keeps no copy of the
        // section. The same holds for every delegating getter below, so each call reflects
        // whatever section the accessor returns at that moment.
        return MetaConfigAccessor.load(this).getRet();
    }

    public String getVersion() {
        return MetaConfigAccessor.load(this).getVersion();
    }

    public OdkConfig getOdkConfig() {
        return MetaConfigAccessor.load(this).getOdkConfig();
    }

    /**
     * Reads the public hierarchySize field of the meta section directly instead of through a
     * getter, so the int is returned exactly as stored.
     */
    public int getHierarchySize() {
        return MetaConfigAccessor.load(this).hierarchySize;
    }

    /**
     * First of the timeline getters. Most of them return the section's value unchanged; the flag
     * getters further down that compare with 1, and the line-count and preload-number getters, are
     * the ones that convert.
     */
    public String getSubMenuVersion() {
        return TimelineConfigAccessor.load(this).getSubMenuVersion();
    }

    public String getSubRefreshAllTime() {
        return TimelineConfigAccessor.load(this).getSubRefreshAllTime();
    }

    public String getPullDownVer() {
        return TimelineConfigAccessor.load(this).getPullDownVer();
    }

    public String getFullScreenVer() {
        return TimelineConfigAccessor.load(this).getFullScreenVer();
    }

    public NowQaConifg getNowQaConifg() {
        return TimelineConfigAccessor.load(this).getNowQaConifg();
    }

    /**
     * The map is returned as the section hands it over. This class makes no copy, so any change a
     * caller makes acts on that same object.
     */
    public HashMap<String, ChannelRefreshConfig> getChannelRefreshConfig() {
        return TimelineConfigAccessor.load(this).getChannelRefreshConfig();
    }

    public String getNormalFlushMaxInterval() {
        return TimelineConfigAccessor.load(this).getNormalFlushMaxInterval();
    }

    public String getOpenNormalFlush() {
        return TimelineConfigAccessor.load(this).getOpenNormalFlush();
    }

    public int getBackToChannelListRefreshInterval() {
        return TimelineConfigAccessor.load(this).getBackToChannelListRefreshInterval();
    }

    public int getTabFreshTime() {
        return TimelineConfigAccessor.load(this).getTabFreshTime();
    }

    public String getChannelListHttpErrorMsg() {
        return TimelineConfigAccessor.load(this).getChannelListHttpErrorMsg();
    }

    public float getChannelReadMinStay() {
        return TimelineConfigAccessor.load(this).getChannelReadMinStay();
    }

    public int getChannelExposureReportPeriod() {
        return TimelineConfigAccessor.load(this).getChannelExposureReportPeriod();
    }

    public int getItemExposeSize() {
        return TimelineConfigAccessor.load(this).getItemExposeSize();
    }

    public int getForbidChannelPreload() {
        return TimelineConfigAccessor.load(this).getForbidChannelPreload();
    }

    /**
     * Like the refresh map above, this map is passed through without copying. Its String keys and
     * values are interpreted by the caller.
     */
    public HashMap<String, String> getForbidChannelPreloadConfig() {
        return TimelineConfigAccessor.load(this).getForbidChannelPreloadConfig();
    }

    public int getVideoAutoPlayInTL() {
        return TimelineConfigAccessor.load(this).getVideoAutoPlayInTL();
    }

    public int getForbidTLImmerse() {
        return TimelineConfigAccessor.load(this).getForbidTLImmerse();
    }

    public TabRemoteVer getBottomTab() {
        return TimelineConfigAccessor.load(this).getBottomTab();
    }

    public CellTplMap getCellTplMap() {
        return TimelineConfigAccessor.load(this).getCellTplMap();
    }

    public boolean isPasteBoardVideoAutoPlay() {
        return TimelineConfigAccessor.load(this).isPasteBoardVideoAutoPlay();
    }

    public boolean isListExposureRealTime() {
        return TimelineConfigAccessor.load(this).isListExposureRealTime();
    }

    public int getChannelExposeMaxBatchReportCount() {
        return TimelineConfigAccessor.load(this).getChannelExposeMaxBatchReportCount();
    }

    public int getChannelExposeCacheExpiredTime() {
        return TimelineConfigAccessor.load(this).getChannelExposeCacheExpiredTime();
    }

    public int getChannelExposeMaxCacheCount() {
        return TimelineConfigAccessor.load(this).getChannelExposeMaxCacheCount();
    }

    public int getChannelExposeMaxCacheReportRetryCount() {
        return TimelineConfigAccessor.load(this).getChannelExposeMaxCacheReportRetryCount();
    }

    public int getChannelExposeFlushToCacheDelay() {
        return TimelineConfigAccessor.load(this).getChannelExposeFlushToCacheDelay();
    }

    /**
     * Only a stored value of exactly 1 gives true. A value of 0, 2 or -1 gives false, so a server
     * sending any other non-zero number still leaves the monitor off.
     */
    public boolean getChanalExposeReportMonitorOpen() {
        return TimelineConfigAccessor.load(this).getChannelExposeReportMonitorOpen() == 1;
    }

    /**
     * Same exact-1 test as the exposure monitor flag: 1 gives true, and every other int, including
     * 2, gives false.
     */
    public boolean stickTopNarrowMarginUI() {
        return TimelineConfigAccessor.load(this).getStickTopNarrowMarginUI() == 1;
    }

    /**
     * Converts the section's int into a boolean with the exact-1 rule, so preloading at start is
     * on only when the configured value is precisely 1.
     */
    public boolean enableTimelineDataPreloadWhenStart() {
        return TimelineConfigAccessor.load(this).getEnableDataPreloadWhenStart() == 1;
    }

    /**
     * Reads the section's shouldgazelist value and applies the exact-1 rule. For example, 1 turns
     * gaze exposure reporting on, while 0 or 3 leaves it off.
     */
    public boolean enableGazeExposureReport() {
        return TimelineConfigAccessor.load(this).getShouldgazelist() == 1;
    }

    public int getListSmallTitleLines() {
        // Maps the section's boolean to a line count: true gives 3 and false gives 2. No other
        // count can come out of this method.
        return TimelineConfigAccessor.load(this).isListSmallImageTitleThreeLines() ? 3 : 2;
    }

    /**
     * Parses the bottom preload count, which the section stores as a string. For example, "5"
     * gives 5 and "-1" gives -1. An empty string, "abc", " 5" with a leading space, null, or an
     * out-of-range value such as "3000000000" all throw NumberFormatException; the exception is
     * caught, its stack trace printed, and 0 returned.
     */
    public int getChannelListBottomPreloadNum() {
        String preLoadNum = TimelineConfigAccessor.load(this).getBottomPreLoadNum();
        // This default is what survives when parsing fails, so callers see 0 rather than an
        // exception.
        int num = 0;
        try {
            // Integer.valueOf returns a boxed Integer, which is auto-unboxed into num. On success
            // this overwrites the 0 default.
            num = Integer.valueOf(preLoadNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Detail getters begin here. They draw on two different classes,
     * DetailConfigAccessor.getConfig and DetailConfigHolder.getConfig, so when moving or editing
     * one, keep the source it already uses.
     */
    public int getOpenTagLink() {
        return DetailConfigAccessor.getConfig(this).getOpenTagLink();
    }

    public String getPushBackBtnWording() {
        return DetailConfigAccessor.getConfig(this).getPushBackBtnWording();
    }

    public String getPushBackWording() {
        return DetailConfigAccessor.getConfig(this).getPushBackWording();
    }

    public int getRelateListMaxNum() {
        return DetailConfigAccessor.getConfig(this).getRelateListMaxNum();
    }

    public int getChangeToSimpleRelate() {
        // This and several detail getters below read from DetailConfigHolder rather than
        // DetailConfigAccessor, even though they sit among accessor-based ones.
        return DetailConfigHolder.getConfig(this).getChangeToSimpleRelate();
    }

    public int getDisableArticleReport() {
        return DetailConfigHolder.getConfig(this).getDisableArticleReport();
    }

    public int getDisableCommentReport() {
        return DetailConfigHolder.getConfig(this).getDisableCommentReport();
    }

    public ArticleConfig getArticleConfig() {
        return DetailConfigAccessor.getConfig(this).getArticleConfig();
    }

    public String getReportUrl() {
        return DetailConfigAccessor.getConfig(this).getReportUrl();
    }

    public int getOpenBuyGoods() {
        return DetailConfigHolder.getConfig(this).getOpenBuyGoods();
    }

    public int getOpenRelateRefresh() {
        return DetailConfigHolder.getConfig(this).getOpenRelateRefresh();
    }

    public int getShowRelateVideos() {
        return DetailConfigHolder.getConfig(this).getShowRelateVideos();
    }

    public String getBottom_icon_color() {
        return DetailConfigAccessor.getConfig(this).getBottom_icon_color();
    }

    public int getTextShowCommentNum() {
        return DetailConfigAccessor.getConfig(this).getTextShowCommentNum();
    }

    /**
     * Video section flag, true only when the stored int is exactly 1. Most of the int video
     * getters that follow return the raw value, leaving its meaning to the caller.
     */
    public boolean getiIsSmallVideoDislikeOpen() {
        return VideoConfigAccessor.load(this).getIsSmallVideoDislikeOpen() == 1;
    }

    public String getVideoABTest() {
        return VideoConfigAccessor.load(this).getVideoABTest();
    }

    public String getMonitorSample() {
        return VideoConfigAccessor.load(this).getMonitorSample();
    }

    public String getMonitorVideoPreload() {
        return VideoConfigAccessor.load(this).getMonitorVideoPreload();
    }

    public int getVideoPreloadMaxSize() {
        return VideoConfigAccessor.load(this).getVideoPreloadMaxSize();
    }

    public String getVideoAutoPlay() {
        return VideoConfigAccessor.load(this).getVideoAutoPlay();
    }

    public VideoClickImmerse getVideoClickImmerse() {
        return VideoConfigAccessor.load(this).getVideoClickImmerse();
    }

    public float getVideoOneMoreRatio() {
        return VideoConfigAccessor.load(this).getVideoOneMoreRatio();
    }

    public int getVideoPlayLenMin() {
        return VideoConfigAccessor.load(this).getVideoPlayLenMin();
    }

    public int getIsInBlackListForHardwareDec() {
        return VideoConfigAccessor.load(this).getIsInBlackListForHardwareDec();
    }

    public int getiResearchSwitch() {
        return VideoConfigAccessor.load(this).getiResearchSwitch();
    }

    public int getVideoBitRate() {
        return VideoConfigAccessor.load(this).getVideoBitRate();
    }

    public int getCloseVideoBarrage() {
        return VideoConfigAccessor.load(this).getCloseVideoBarrage();
    }

    public int getEnableKuaiShouDownload() {
        return VideoConfigAccessor.load(this).getEnableKuaiShouDownload();
    }

    public int getShowShareInVideoChannel() {
        return VideoConfigAccessor.load(this).getShowShareInVideoChannel();
    }

    public int getIsMultiPlayerInVideoTab() {
        return VideoConfigAccessor.load(this).getIsMultiPlayerInVideoTab();
    }

    public int getImmerseVideoMaxCount() {
        return VideoConfigAccessor.load(this).getImmerseVideoMaxCount();
    }

    public int getImmerseVideoMaxDuration() {
        return VideoConfigAccessor.load(this).getImmerseVideoMaxDuration();
    }

    public int getImmerseVideoStatDuration() {
        return VideoConfigAccessor.load(this).getImmerseVideoStatDuration();
    }

    public int getIsMultiPlayerInVideoChannel() {
        return VideoConfigAccessor.load(this).getIsMultiPlayerInVideoChannel();
    }

    public int getJumpToChlType() {
        return VideoConfigAccessor.load(this).getJumpToChlType();
    }

    public int getIsMultiPlayerUseCache() {
        return VideoConfigAccessor.load(this).getIsMultiPlayerUseCache();
    }

    public int getIsMultiPlayerInDarkMode() {
        return VideoConfigAccessor.load(this).getIsMultiPlayerInDarkMode();
    }

    public int getShowTipsInDarkVideoPage() {
        return VideoConfigAccessor.load(this).getShowTipsInDarkVideoPage();
    }

    public int getShowTipsInDarkVideoPageAfterN() {
        return VideoConfigAccessor.load(this).getShowTipsInDarkVideoPageAfterN();
    }

    public int getImmerseExposureMode() {
        return VideoConfigAccessor.load(this).getImmerseExposureMode();
    }

    public int getIsGetMoreInFullScreen() {
        return VideoConfigAccessor.load(this).getIsGetMoreInFullScreen();
    }

    public int getUsePlayer() {
        return VideoConfigAccessor.load(this).getUsePlayer();
    }

    /**
     * Unlike the int flags above, this and the neighbouring boolean video getters pass the
     * section's boolean straight through without conversion.
     */
    public boolean getIsDarkModeDislikeOpen() {
        return VideoConfigAccessor.load(this).getIsDarkModeDislikeOpen();
    }

    public boolean getVideoTLShowLike() {
        return VideoConfigAccessor.load(this).getVideoTLShowLike();
    }

    public boolean getIsDarkModeUseFuntionBar() {
        return VideoConfigAccessor.load(this).getIsDarkModeUseFuntionBar();
    }

    public int getIsVideoChannelShowShareTips() {
        return VideoConfigAccessor.load(this).getIsVideoChannelShowShareTips();
    }

    public int getVideoFullScreenStyleType() {
        return VideoConfigAccessor.load(this).getVideoFullScreenStyleType();
    }

    public int getIsFullScreenShowNextTips() {
        return VideoConfigAccessor.load(this).getIsFullScreenShowNextTips();
    }

    public boolean getIsDarkModeTitleCover() {
        return VideoConfigAccessor.load(this).getIsDarkModeTitleCover();
    }

    public boolean getIsOpenFuntionBarLikeBtn() {
        return VideoConfigAccessor.load(this).getIsOpenFuntionBarLikeBtn();
    }

    public boolean getIsOpenDoubleLike() {
        return VideoConfigAccessor.load(this).getIsOpenDoubleLike();
    }

    public int getShowTipsInDarkVideoPageAfterTimes() {
        return VideoConfigAccessor.load(this).getShowTipsInDarkVideoPageAfterTimes();
    }

    public boolean videoCpUseNewStyle() {
        return VideoConfigAccessor.load(this).videoCpUseNewStyle();
    }

    public boolean isImmersiveLoop() {
        return VideoConfigAccessor.load(this).isImmersiveLoop();
    }

    public boolean isNormalVideoSDKAdOpen() {
        return VideoConfigAccessor.load(this).isNormalVideoSDKAdOpen();
    }

    public boolean showSmallVideoNextPlayBtn() {
        return VideoConfigAccessor.load(this).showSmallVideoNextPlayBtn();
    }

    public VideoLogoInfo getVideoLogoInfo() {
        return VideoConfigAccessor.load(this).getVideoLogoInfo();
    }

    public boolean canImmersiveSlideUpQuit() {
        return VideoConfigAccessor.load(this).canImmersiveSlideUpQuit();
    }

    public String getVideoMenuVersion() {
        return VideoConfigAccessor.load(this).getVideoMenuVersion();
    }

    public String getFreeWifiNotify() {
        return VideoConfigAccessor.load(this).getFreeWifiNotify();
    }

    public String getExposeReport() {
        return VideoConfigAccessor.load(this).getExposeReport();
    }

    public float getShareExposedTimePercentageLife() {
        return VideoConfigAccessor.load(this).getShareExposedTimePercentageLife();
    }

    public VideoReportInfo getVideoReportInfo() {
        // The method name ends in Info while the section getter it calls ends in Config; both
        // refer to the same VideoReportInfo object, which is returned uncopied.
        return VideoConfigAccessor.load(this).getVideoReportConfig();
    }

    public VideoReportInfo getShortVideoReportInfo() {
        return VideoConfigAccessor.load(this).getShortVideoReportConfig();
    }

    public VideoPlayControl getVideoPlayControl() {
        return VideoConfigAccessor.load(this).getVideoPlayControl();
    }

    public boolean getEnableSmallVideoSeek() {
        return VideoConfigAccessor.load(this).getEnableSmallVideoSeek();
    }

    /**
     * Reads the video section's public ppp field. Only the value 1 enables P2P; 0 or any other
     * number returns false.
     */
    public boolean getEnableVideoP2p() {
        return VideoConfigAccessor.load(this).ppp == 1;
    }

    /**
     * Returns the public dmTimeLength field as is, with no unit conversion in this class.
     */
    public int getVideoDanmuDuration() {
        return VideoConfigAccessor.load(this).dmTimeLength;
    }

    /**
     * Exact-1 test on the enableVideoDM field, so a stored 2 still reports danmaku as disabled.
     */
    public boolean enableVideoDM() {
        return VideoConfigAccessor.load(this).enableVideoDM == 1;
    }

    /**
     * Common getters begin here. They are split between CommonConfigLoader2.load and
     * CommonConfigAccessor.load, and each getter keeps to the one it calls.
     */
    public int getIsParamsRedirectBody() {
        return CommonConfigLoader2.load(this).getIsParamsRedirectBody();
    }

    /**
     * Inverts the stored field: true only when enableShareIconColor is 0. Any other value, for
     * example 1 or 2, gives false.
     */
    public boolean disableShareIconColor() {
        return CommonConfigLoader2.load(this).enableShareIconColor == 0;
    }

    /**
     * Exact-1 test on enableBixinNetTips, so 1 enables the tips and every other value disables
     * them.
     */
    public boolean enableBixinNetTips() {
        return 1 == CommonConfigLoader2.load(this).enableBixinNetTips;
    }

    /**
     * Reads the disableNormalVideoTips field with the exact-1 rule. Here 1 means the normal tips
     * are disabled, and 0 keeps them on.
     */
    public boolean disableNormalNetTips() {
        return 1 == CommonConfigLoader2.load(this).disableNormalVideoTips;
    }

    public FollowGuideSwitch getFollowGuideSwitch() {
        return CommonConfigAccessor.load(this).getFollowGuideSwitch();
    }

    public String getAdBlacklistVer() {
        return CommonConfigAccessor.load(this).getAdBlacklistVer();
    }

    public String getEnableBlacklist() {
        return CommonConfigLoader2.load(this).getEnableBlacklist();
    }

    public String getEnableDNS() {
        return CommonConfigAccessor.load(this).getEnableDNS();
    }

    public NewsVersion getNewsVersion() {
        return CommonConfigAccessor.load(this).getNewsVersion();
    }

    public String getCleanId() {
        return CommonConfigAccessor.load(this).getCleanId();
    }

    public int getOpenSso() {
        return LoginConfigAccessor.load(this).getOpenSso();
    }

    /**
     * The only common getter that takes an argument. The key is passed on unchanged, and the
     * lookup and its result for an unknown key are decided by the section.
     */
    public String getShowBox(String key) {
        return CommonConfigAccessor.load(this).getShowBox(key);
    }

    public String getShowBoxTime() {
        return CommonConfigAccessor.load(this).getShowBoxTime();
    }

    public int getShowBoxMaxTimes() {
        return CommonConfigAccessor.load(this).getShowBoxMaxTimes();
    }

    public String getMustShowUpdateBox() {
        return CommonConfigAccessor.load(this).getMustShowUpdateBox();
    }

    public String getForceUpgradeVersion() {
        return CommonConfigAccessor.load(this).getForceUpgradeVersion();
    }

    public int getCloseSupport() {
        return CommonConfigLoader2.load(this).getCloseSupport();
    }

    public int getUserAppListSwitch() {
        return CommonConfigAccessor.load(this).getUserAppListSwitch();
    }

    public int getEnableReportClientOS() {
        return CommonConfigAccessor.load(this).getEnableReportClientOS();
    }

    public int getReportProcTimes() {
        return CommonConfigAccessor.load(this).getReportProcTimes();
    }

    public int getEnableSuggestQuery() {
        return CommonConfigLoader2.load(this).getEnableSuggestQuery();
    }

    public int getMinQAReplyWords() {
        return CommonConfigAccessor.load(this).getMinQAReplyWords();
    }

    public int getForbidQAEdit() {
        return CommonConfigAccessor.load(this).getForbidQAEdit();
    }

    public String getAppSkinVersion() {
        return CommonConfigAccessor.load(this).getAppSkinVersion();
    }

    public HashMap<String, JumpTabChannelConfig> getJumpTabChannelConfig() {
        return CommonConfigAccessor.load(this).getJumpTabChannelConfig();
    }

    public UserActivityModel getActivity() {
        return CommonConfigLoader2.load(this).getActivity();
    }

    /**
     * The array is returned as the section hands it over, with no copy made here, so writing into
     * it changes the section's array.
     */
    public String[] getSupportAdCookieParamCgis() {
        return CommonConfigLoader2.load(this).getAdCookieCgis();
    }

    public int getDisableTaid() {
        return CommonConfigLoader2.load(this).getDisableTaid();
    }

    public String getDevidRegisterTime() {
        return CommonConfigLoader2.load(this).getDevidRegisterTime();
    }

    public int getIsCheckSignWhenUpgrade() {
        return CommonConfigAccessor.load(this).getIsCheckSignWhenUpgrade();
    }

    public String getPatchVersion() {
        return CommonConfigAccessor.load(this).getPatchVersion();
    }

    public int getValidateDex() {
        return CommonConfigAccessor.load(this).getValidateDex();
    }

    public int getShowInvalidateDexDialog() {
        return CommonConfigAccessor.load(this).getShowInvalidateDexDialog();
    }

    public int getOpenCloudSubChannels() {
        return CommonConfigAccessor.load(this).getOpenCloudSubChannels();
    }

    public long getCloudSubVersion() {
        return CommonConfigAccessor.load(this).getCloudSubVersion();
    }

    public StartJumpConfig getStartJumpConfig() {
        return CommonConfigAccessor.load(this).getStartJumpConfig();
    }

    public AppStoreConfig getAppStoreConfig() {
        return CommonConfigAccessor.load(this).getAppStoreConfig();
    }

    public int getDisableWeWorkShare() {
        return CommonConfigLoader2.load(this).getDisableWeWorkShare();
    }

    /**
     * The list is passed through without copying, so callers that sort or trim it act on the
     * section's list.
     */
    public List<SearchTabInfo> getSearchTabInfos() {
        return CommonConfigLoader2.load(this).getSearchTabInfos();
    }

    public int getHistorySearchSwitch() {
        return CommonConfigLoader2.load(this).getHistorySearchSwitch();
    }

    public int getHotSearchSwitch() {
        return CommonConfigLoader2.load(this).getHotSearchSwitch();
    }

    public List<String> getNotchPhoneList() {
        return CommonConfigLoader2.load(this).getNotchPhoneList();
    }

    public String getCommonGray() {
        return CommonConfigAccessor.load(this).getCommonGray();
    }

    public String getPmStrategyConfig() {
        return CommonConfigAccessor.load(this).getPmStrategyConfig();
    }

    public int getMaxReportAppListTimes() {
        return CommonConfigAccessor.load(this).getMaxReportAppListTimes();
    }

    public int getEnableAccessAndUploadContacts() {
        return CommonConfigAccessor.load(this).getEnableAccessAndUploadContacts();
    }

    public int getShowCommentOnLiveCard() {
        return CommonConfigAccessor.load(this).getShowCommentOnLiveCard();
    }

    public AppFontConfig getAppFontConfig() {
        return CommonConfigAccessor.load(this).getAppFontConfig();
    }

    public boolean readClipBoard() {
        return CommonConfigAccessor.load(this).isReadClipBoard();
    }

    public FullScreenNewUserRedEnvelopeInfo getNewUserRedEnvelope() {
        return CommonConfigAccessor.load(this).getNewUserRedEnvelopeInfo();
    }

    public int getCanSwiptHideSearchBar() {
        return CommonConfigLoader2.load(this).getCanSwiptHideSearchBar();
    }

    public List<String> getBeaconEventList() {
        return CommonConfigAccessor.load(this).getBeaconEventList();
    }

    public boolean isEnableQbWelfare() {
        return CommonConfigAccessor.load(this).isEnableQbWelfare();
    }

    public AuthorityIconConfig getAuthorityIcon() {
        return CommonConfigAccessor.load(this).getAuthorityIcon();
    }

    /**
     * Although it sits among the common getters, this one reads the video section's public
     * pushImmerseMode field and returns the int unchanged.
     */
    public int getVideoPushImmerseMode() {
        return VideoConfigAccessor.load(this).pushImmerseMode;
    }

    /**
     * Mine section getters begin here, all through MineConfigAccessor.load.
     */
    public boolean isShowBigWangCard() {
        return MineConfigAccessor.load(this).isShowBigWangCard();
    }

    public DaWangKaSettingSwitch getSettingShowBigWangCard() {
        return MineConfigAccessor.load(this).getSettingShowBigWangCard();
    }

    public String getSecretUrl() {
        return MineConfigAccessor.load(this).getSecretUrl();
    }

    public String getMsgUpdateInterval() {
        return MineConfigAccessor.load(this).getMsgUpdateInterval();
    }

    public String getMsgPromptType() {
        return MineConfigAccessor.load(this).getMsgPromptType();
    }

    /**
     * The map is keyed by Integer and returned uncopied from the mine section.
     */
    public HashMap<Integer, RedTask> getRedEnvelopeTasks() {
        return MineConfigAccessor.load(this).getRedEnvelopeTasks();
    }

    public String getOpenAppWall() {
        return MineConfigAccessor.load(this).getOpenAppWall();
    }

    public int getImageQualityEnable() {
        return MineConfigAccessor.load(this).getImageQualityEnable();
    }

    public boolean iswelfareTaskForShareUseNewStyle() {
        return MineConfigAccessor.load(this).isWelfareTaskForShareUseNewStyle();
    }

    public int getOpenUpLogs() {
        // Log section getters begin here. They use LogConfigHolder.getConfig, and the int and
        // string values are returned raw.
        return LogConfigHolder.getConfig(this).getOpenUpLogs();
    }

    public String getUpLogsUrl() {
        return LogConfigHolder.getConfig(this).getUpLogsUrl();
    }

    public int getAutoUpLogs() {
        return LogConfigHolder.getConfig(this).getAutoUpLogs();
    }

    public String getLogAutoUploadVersion() {
        return LogConfigHolder.getConfig(this).getLogAutoUploadVersion();
    }

    public String getLogAutoUploadUrl() {
        return LogConfigHolder.getConfig(this).getLogAutoUploadUrl();
    }

    public int getMustReport() {
        return LogConfigHolder.getConfig(this).getMustReport();
    }

    /**
     * True only when the log section's openXlog field is exactly 1.
     */
    public boolean openXlog() {
        return LogConfigHolder.getConfig(this).openXlog == 1;
    }

    /**
     * Exact-1 test on the openNormalLog field, independent of the xlog flag above; both can be on
     * at once.
     */
    public boolean openNormallog() {
        return LogConfigHolder.getConfig(this).openNormalLog == 1;
    }

    /**
     * Picture section getters begin here, through PicConfigAccessor.load.
     */
    public int getEnableUpPic() {
        return PicConfigAccessor.load(this).getEnableUpPic();
    }

    public int getUploadPicKNumInWifi() {
        return PicConfigAccessor.load(this).getUploadPicKNumInWifi();
    }

    public int getUploadPicSizeInWifi() {
        return PicConfigAccessor.load(this).getUploadPicSizeInWifi();
    }

    public int getUploadPicKNumInGsm() {
        return PicConfigAccessor.load(this).getUploadPicKNumInGsm();
    }

    public int getUploadPicSizeInGsm() {
        return PicConfigAccessor.load(this).getUploadPicSizeInGsm();
    }

    /**
     * The host set is returned without copying, so it reflects the section's own collection.
     */
    public Set<String> getImageTrackingHosts() {
        return PicConfigAccessor.load(this).getImageTrackingHosts();
    }

    public Set<String> getSharpPHosts() {
        return PicConfigAccessor.load(this).getSharpPHosts();
    }

    /**
     * Placed among the picture getters, but it reads the detail section through
     * DetailConfigAccessor.
     */
    public List<String> getWebBrowserDownloadList() {
        return DetailConfigAccessor.getConfig(this).getWebBrowserDownloadList();
    }

    public int getGifAutoLoadMaxSize() {
        return PicConfigAccessor.load(this).getGifAutoLoadMaxSize();
    }

    /**
     * For the Weixin scripts, the URLs and md5 values come from DetailConfigHolder, while the
     * switches come from DetailConfigAccessor.
     */
    public String getWeixinJsUrl() {
        return DetailConfigHolder.getConfig(this).getWeixinJsUrl();
    }

    public String getWeixinJsSwitch() {
        return DetailConfigAccessor.getConfig(this).getWeixinJsSwitch();
    }

    public String getWeixinJsMd5() {
        return DetailConfigHolder.getConfig(this).getWeixinJsMd5();
    }

    public String getWeixinJsOtherUrl() {
        return DetailConfigHolder.getConfig(this).getWeixinJsOtherUrl();
    }

    public String getWeixinOtherJsMd5() {
        return DetailConfigHolder.getConfig(this).getWeixinOtherJsMd5();
    }

    public String getWeixinOtherJsSwitch() {
        return DetailConfigAccessor.getConfig(this).getWeixinOtherJsSwitch();
    }

    public String getWxArtUrlOpen() {
        return DetailConfigAccessor.getConfig(this).getWxArtUrlOpen();
    }

    /**
     * Returns the section's map of JsDetail entries keyed by String, uncopied.
     */
    public HashMap<String, JsDetail> getWebRes() {
        return DetailConfigHolder.getConfig(this).getWebRes();
    }

    public boolean isShowQiEIcon() {
        return DetailConfigHolder.getConfig(this).isShowQiEIcon();
    }

    public int getOpenOrigUrl() {
        return DetailConfigAccessor.getConfig(this).getOpenOrigUrl();
    }

    public String getEnableSchemaList() {
        return DetailConfigAccessor.getConfig(this).getEnableSchemaList();
    }

    public int getVoiceSwitch() {
        return DetailConfigAccessor.getConfig(this).getVoiceSwitch();
    }

    public String getCommentShareEnable() {
        return DetailConfigAccessor.getConfig(this).getCommentShareEnable();
    }

    public YueduConfig getYueduConfig() {
        return DetailConfigAccessor.getConfig(this).getYueduConfig();
    }

    public BottomCommentConfig getDisableBottomCommentsByScenes() {
        return DetailConfigAccessor.getConfig(this).getDisableBottomCommentsByScenes();
    }

    public int getDisableBottomComments() {
        return DetailConfigAccessor.getConfig(this).getDisableBottomComments();
    }

    public String getResConfigVer() {
        return DetailConfigAccessor.getConfig(this).getResConfigVer();
    }

    public BottomShareConfig getBottomShareConfig() {
        return DetailConfigAccessor.getConfig(this).getBottomShareConfig();
    }

    /**
     * Advert getters begin here, through AdvertConfigHolder.load.
     */
    public AdDetailSetting getAdDetailSetting() {
        return AdvertConfigHolder.load(this).getAdDetailSetting();
    }

    public boolean isCanAdReportJsImg() {
        return AdvertConfigHolder.load(this).isCanAdReportJsImg();
    }

    /**
     * A timeline value placed among the advert getters; it reads from TimelineConfigAccessor.
     */
    public String getSubChlCitysVersion() {
        return TimelineConfigAccessor.load(this).getSubChlCitysVersion();
    }

    public int getSplashDisable() {
        return AdvertConfigHolder.load(this).getSplashDisable();
    }

    public long getSplashMaxCostTime() {
        return AdvertConfigHolder.load(this).getSplashMaxCostTime();
    }

    public String getAdReportConfig() {
        return AdvertConfigHolder.load(this).getAdReportConfig();
    }

    public String getRadTaskConfig() {
        return AdvertConfigHolder.load(this).getRadTaskConfig();
    }

    /**
     * Exact-1 conversion of the advert int, applied the same way in the next two getters: 1 gives
     * true, and anything else gives false.
     */
    public boolean getEnableJumpToMyApp() {
        return AdvertConfigHolder.load(this).getEnableJumpToMyApp() == 1;
    }

    public boolean getEnableTMAssistantSdk() {
        return AdvertConfigHolder.load(this).getEnableTMAssistantSdk() == 1;
    }

    public boolean getEnableRapidView() {
        return AdvertConfigHolder.load(this).getEnableRapidView() == 1;
    }

    public long getAdShowIntervalTime() {
        return AdvertConfigHolder.load(this).getAdShowIntervalTime();
    }

    public long getAdColdShowIntervalTime() {
        return AdvertConfigHolder.load(this).getAdColdShowIntervalTime();
    }

    public AdSwitchConfig getAdSwitchConfig() {
        return AdvertConfigHolder.load(this).getAdSwitchConfig();
    }

    /**
     * These show counts come from ObsoleteAdConfigHolder and are returned as strings with no
     * parsing, so turning them into numbers is left to the caller.
     */
    public String getPicShowNum() {
        return ObsoleteAdConfigHolder.load(this).getPicShowNum();
    }

    public String getTextShowNum() {
        return ObsoleteAdConfigHolder.load(this).getTextShowNum();
    }

    public String getCommentShowNum() {
        return ObsoleteAdConfigHolder.load(this).getCommentShowNum();
    }

    public String getPhotoShowNum() {
        return ObsoleteAdConfigHolder.load(this).getPhotoShowNum();
    }

    public String getPointShowNum() {
        return ObsoleteAdConfigHolder.load(this).getPointShowNum();
    }

    public String getGdtTextShowNum() {
        return ObsoleteAdConfigHolder.load(this).getGdtTextShowNum();
    }

    /**
     * Common values again, from CommonConfigLoader2.
     */
    public int getEnableReportInMediaPage() {
        return CommonConfigLoader2.load(this).getEnableReportInMediaPage();
    }

    public int getOpenCommodity() {
        return CommonConfigLoader2.load(this).getOpenCommodity();
    }

    public Set<String> getCommodityBlackList() {
        return CommonConfigLoader2.load(this).getCommodityBlackList();
    }

    /**
     * Mine-tab list items, returned as the mine section holds them.
     */
    public List<MineTabCloudListItem> getProfileTabData() {
        return MineConfigAccessor.load(this).getProfileTabData();
    }

    public SkinCloudConfig getSkinCloudConfig() {
        return TimelineConfigAccessor.load(this).getSkinCloudConfig();
    }

    /**
     * Reads the public enableGameInNews field of the common section; the int is not converted.
     */
    public int getEnableGameInNews() {
        return CommonConfigAccessor.load(this).enableGameInNews;
    }

    public int getEnableGameInMineTab() {
        return CommonConfigAccessor.load(this).enableGameInMineTab;
    }

    /**
     * Reads the detail section's public detailScroller field directly.
     */
    public int getDetailScroller() {
        return DetailConfigAccessor.getConfig(this).detailScroller;
    }

    /**
     * Never returns null. When the mine section has no envelope, a fresh default Envelope is built
     * on each call and not stored anywhere, so edits made to it are lost and two calls return
     * different objects.
     */
    public Envelope getEnvelope() {
        Envelope envelope = MineConfigAccessor.load(this).envelope;
        return null != envelope ? envelope : new Envelope();
    }

    /**
     * Returns the detail section's public list of DetailRemoteConfig.CrashDeviceInfo entries as
     * stored, with no copy made.
     */
    public List<DetailRemoteConfig.CrashDeviceInfo> getNativeCrashVulnerable() {
        return DetailConfigAccessor.getConfig(this).nativeCrashVulnerable;
    }

    public String getAppConfigVersion() {
        return CommonConfigAccessor.load(this).appConfigVersion;
    }

    /**
     * Reads the timeline section's public actionTabConfig field, whose type is nested in
     * RemoteConfig.
     */
    public RemoteConfig.ActionTabConfig getActionTabConfig() {
        return TimelineConfigAccessor.load(this).actionTabConfig;
    }

    public Set<String> getWebpHosts() {
        return PicConfigAccessor.load(this).getWebpHosts();
    }

    public String getSubRefreshAutoTime() {
        return TimelineConfigAccessor.load(this).getSubRefreshAutoTime();
    }

    public String getSubHotStartRefreshAutoTime() {
        return TimelineConfigAccessor.load(this).getSubHotStartRefreshAutoTime();
    }

    public String getSubColdStartRefreshAutoTime() {
        return TimelineConfigAccessor.load(this).getSubColdStartRefreshAutoTime();
    }

    public String getSubChannelOrTabChangeRefreshAutoTime() {
        return TimelineConfigAccessor.load(this).getSubChannelOrTabChangeRefreshAutoTime();
    }

    public String getChannelListItemCacheExpireTime() {
        return TimelineConfigAccessor.load(this).getChannelListItemCacheExpireTime();
    }

    /**
     * Network section getters begin here, through NetworkConfigAccessor.load.
     */
    public float getReportRate() {
        return NetworkConfigAccessor.load(this).getReportRate();
    }

    public int getOpenQuality() {
        return NetworkConfigAccessor.load(this).getOpenQuality();
    }

    /**
     * Returns the public speedApiWhiteList field of the network section directly.
     */
    public List<String> getSpeedApiWhiteList() {
        return NetworkConfigAccessor.load(this).speedApiWhiteList;
    }

    public float getSubscription_Probability() {
        return TimelineConfigAccessor.load(this).getSubscription_Probability();
    }

    /**
     * Despite its name, this returns the detail holder's batchPreContentEnable field unchanged.
     */
    public int getContentPreLoad() {
        return DetailConfigHolder.getConfig(this).batchPreContentEnable;
    }

    public int getOpenBigFlow() {
        return AdvertConfigHolder.load(this).getOpenBigFlow();
    }

    public String getPhotosDisplayMode() {
        return TimelineConfigAccessor.load(this).getPhotosDisplayMode();
    }

    public String getPhotosDisplayModeNew() {
        return TimelineConfigAccessor.load(this).getPhotosDisplayModeNew();
    }

    public String getVideoListDisplayMode() {
        return TimelineConfigAccessor.load(this).getVideoListDisplayMode();
    }

    public String getVideoDisplayMode() {
        return TimelineConfigAccessor.load(this).getVideoDisplayMode();
    }

    public List<DislikeReasonItem> getDislikeReason() {
        return TimelineConfigAccessor.load(this).getDislikeReason();
    }

    /**
     * Returns a boxed Boolean that is true only when the timeline's dislike list is non-null and
     * has at least one item. For example, null gives false, an empty list gives false, and a list
     * of two reasons gives true.
     */
    public Boolean haveDislikeReason() {
        boolean result;
        List<DislikeReasonItem> reason;
        // The list is fetched once into a local. Because && short-circuits, a null list is never
        // asked for its size, so no NullPointerException is thrown.
        if ((reason = getDislikeReason()) != null && reason.size() > 0) {
            result = true;
        } else {
            result = false;
        }
        // Boxing the primitive here lets the method keep its Boolean return type.
        return Boolean.valueOf(result);
    }

    public List<FeedbackOptionItem> getFeedbackOptionItemList() {
        return TimelineConfigAccessor.load(this).getFeedbackOptionItemList();
    }

    public List<AutoRefreshTimeInfo> getAutoRefreshTimeInfoList() {
        return TimelineConfigAccessor.load(this).getAutoRefreshTimeInfoList();
    }

    public String getEnableBGPHTTPS() {
        return NetworkConfigAccessor.load(this).getEnableBGPHTTPS();
    }

    public String getIsEnalbleH2() {
        return NetworkConfigAccessor.load(this).getIsEnalbleH2();
    }

    public String getSofaTips() {
        return DetailConfigHolder.getConfig(this).getSofaTips();
    }

    public String[] getSofaNoneMediaTips() {
        return DetailConfigHolder.getConfig(this).getSofaNoneMediaTips();
    }

    public String[] getSofaMediaTips() {
        return DetailConfigHolder.getConfig(this).getSofaMediaTips();
    }

    public String getEnablePostTransArgs() {
        return NetworkConfigAccessor.load(this).getEnablePostTransArgs();
    }

    public String getEnableAdPicMarginPadding() {
        return TimelineConfigAccessor.load(this).getEnableAdPicMarginPadding();
    }

    public String getVer() {
        return NetworkConfigAccessor.load(this).getVer();
    }

    public String getEnable_busi() {
        return NetworkConfigAccessor.load(this).getEnable_busi();
    }

    public String getEnable_deamon() {
        return NetworkConfigAccessor.load(this).getEnable_deamon();
    }

    public String getEnable_test() {
        return NetworkConfigAccessor.load(this).getEnable_test();
    }

    public String getTest_interval_sec() {
        return NetworkConfigAccessor.load(this).getTest_interval_sec();
    }

    public String getTest_pkg_length() {
        return NetworkConfigAccessor.load(this).getTest_pkg_length();
    }

    public String getTest_end_time() {
        return NetworkConfigAccessor.load(this).getTest_end_time();
    }

    public int getReserveTLHistoryCount() {
        return TimelineConfigAccessor.load(this).getReserveTLHistoryCount();
    }

    /**
     * Returns the whole network section object, which lets callers read fields that have no getter
     * in this class.
     */
    public NetworkRemoteConfig getNetworkConfig() {
        return NetworkConfigAccessor.load(this);
    }

    public String getRsn() {
        return NetworkConfigAccessor.load(this).getRsn();
    }

    public String getDisableShadow() {
        return NetworkConfigAccessor.load(this).getDisableShadow();
    }

    public String getDisEcLog() {
        return NetworkConfigAccessor.load(this).getDisEcLog();
    }

    /**
     * The public closeApk list of the common section, returned without copying.
     */
    public ArrayList<String> getCloseApk() {
        return CommonConfigAccessor.load(this).closeApk;
    }

    public long getSpeedExpiredTime() {
        return NetworkConfigAccessor.load(this).getSpeedExpiredTime();
    }

    public int getSpeedDetectSwitch() {
        return NetworkConfigAccessor.load(this).getSpeedDetectSwitch();
    }

    public int getEnableDnsJava() {
        return NetworkConfigAccessor.load(this).getEnableDnsJava();
    }

    public long getDnsTimeOut() {
        return NetworkConfigAccessor.load(this).getDnsTimeOut();
    }

    public List<String> getDnsServer() {
        return NetworkConfigAccessor.load(this).getDnsServer();
    }

    public int getBgpSwitcherValue() {
        return NetworkConfigAccessor.load(this).getBgpSwitcherValue();
    }

    public List<String> getVariableDomainList() {
        return NetworkConfigAccessor.load(this).getVariableDomainList();
    }

    public int getEnableNetDetect() {
        return NetworkConfigAccessor.load(this).getEnableNetDetect();
    }

    public int getEnableBgpWhenStart() {
        return NetworkConfigAccessor.load(this).getEnableBgpWhenStart();
    }

    public int getEnableDualSimUseDirectIp() {
        return NetworkConfigAccessor.load(this).getEnableDualSimUseDirectIp();
    }

    /**
     * Reads the public uploadKey field of the object CommonConfigAccessor.load returns.
     */
    public String getUploadKey() {
        return CommonConfigAccessor.load(this).uploadKey;
    }

    /**
     * Writes into the object that load returns at the time of the call. A later getUploadKey sees
     * the new key only if load hands back that same object again.
     */
    public void setUploadKey(final String key) {
        CommonConfigAccessor.load(this).uploadKey = key;
    }

    public String getUploadUrl() {
        return CommonConfigAccessor.load(this).uploadUrl;
    }

    /**
     * The same write-through rule as setUploadKey applies to the upload URL.
     */
    public void setUploadUrl(final String url) {
        CommonConfigAccessor.load(this).uploadUrl = url;
    }

    public int getUploadNum() {
        return CommonConfigAccessor.load(this).uploadNum;
    }

    /**
     * Returns the int field raw, whereas the next getter exposes the separate isAlwaysUseHttps
     * boolean field.
     */
    public int getEnableHttps() {
        return NetworkConfigAccessor.load(this).enableHttps;
    }

    public boolean isAlwaysUseHttps() {
        return NetworkConfigAccessor.load(this).isAlwaysUseHttps;
    }

    public int getEnableRecoverNativeCrash() {
        return CommonConfigAccessor.load(this).enableRecoverNativeCrash;
    }

    /**
     * Login section getters begin here, through LoginConfigAccessor.load.
     */
    public int getLoginCellRest() {
        return LoginConfigAccessor.load(this).getLoginCellRest();
    }

    public int getLoginPinkRest() {
        return LoginConfigAccessor.load(this).getLoginPinkRest();
    }

    public String getLoginPinkFreq() {
        return LoginConfigAccessor.load(this).getLoginPinkFreq();
    }

    public String getPopLoginFreq() {
        return LoginConfigAccessor.load(this).getPopLoginFreq();
    }

    /**
     * Returns the login section's list of PopLoginFreqOrig entries, as an ArrayList, without
     * copying.
     */
    public ArrayList<PopLoginFreqOrig> getmPopFreqList() {
        return LoginConfigAccessor.load(this).getmPopFreqList();
    }

    public boolean isEnableWeiboMainAccount() {
        return LoginConfigAccessor.load(this).isEnableWeiboMainAccount();
    }

    public int getOpenPhoneLogin() {
        return LoginConfigAccessor.load(this).getOpenPhoneLogin();
    }

    public int getLoginInvalid() {
        return LoginConfigAccessor.load(this).getLoginInvalid();
    }

    /**
     * Ignores the configuration entirely and builds a new empty HashMap on every call. Entries a
     * caller puts into it are not kept, and the next call returns another empty map.
     */
    public HashMap<String, String> getTicketUrl() {
        return new HashMap<String, String>();
    }

    public String getOpenMMA() {
        return AdvertConfigHolder.load(this).getOpenMMA();
    }

    /**
     * Exact-1 test on the advert value, so only 1 asks for the video float ad.
     */
    public boolean getNeedsRequestVideoFloatAd() {
        return AdvertConfigHolder.load(this).getNeedsRequestVideoFloatAd() == 1;
    }

    /**
     * The getter name differs slightly from the timeline method it calls, but the result is the
     * same list, returned uncopied.
     */
    public List<DoubleClickQuitTabIdConfig> getDoubleClickQuitTabConfigs() {
        return TimelineConfigAccessor.load(this).getDoubleClickQuitTabIdConfigs();
    }

    public int getDoubleClickQuitPeriod() {
        return TimelineConfigAccessor.load(this).getDoubleClickQuitPeriod();
    }

    /**
     * Exact-1 test on the common section's enablePrivacyAlert field.
     */
    public boolean enablePrivacyAlert() {
        return CommonConfigAccessor.load(this).enablePrivacyAlert == 1;
    }

    public int getCommonTextSize() {
        return CommonConfigAccessor.load(this).getCommonTextSize();
    }

    /**
     * Reads the public startupSummary field from CommonConfigLoader2's section, and the next
     * getter reads msgFloatInfo from the same section.
     */
    public String getStartupSummary() {
        return CommonConfigLoader2.load(this).startupSummary;
    }

    public MsgFloatInfo getMsgFloatInfo() {
        return CommonConfigLoader2.load(this).msgFloatInfo;
    }

    /**
     * The name refers to small-video auto-play, while the section getter it calls is
     * getXspAutoPlayNext; the control object is returned as given.
     */
    public SmallVideoAutoPlayNextControl getSmallVideoAutoPlayCtl() {
        return VideoConfigAccessor.load(this).getXspAutoPlayNext();
    }

    /**
     * Returns the raw int of the timeline no-WiFi continue-play setting; the full-screen
     * counterpart below does the same for its own field.
     */
    public int getVideoTLNoWifiContinuePlayCfg() {
        return VideoConfigAccessor.load(this).videoTLNoWifiContinuePlayCfg;
    }

    public int getVideoFullNoWifiContinuePlayCfg() {
        return VideoConfigAccessor.load(this).videoFullNoWifiContinuePlayCfg;
    }

    /**
     * True only for exactly 1, the same rule used by the two orientation switches that follow.
     */
    public boolean useNewImmersePage() {
        return VideoConfigAccessor.load(this).useNewImmerse == 1;
    }

    public boolean enableVideoOrientationList() {
        return VideoConfigAccessor.load(this).videoOrientationList == 1;
    }

    public boolean enableVideoOrientationDetail() {
        return VideoConfigAccessor.load(this).videoOrientationDetail == 1;
    }

    /**
     * Life section getters, through LifeConfigAccessor.load.
     */
    public String getLifeMenuVersion() {
        return LifeConfigAccessor.load(this).getLifeMenuVersion();
    }

    /**
     * Uses a greater-than-zero test instead of the exact-1 rule, so 1 or 5 turn auto-play on,
     * while 0 or -1 leave it off.
     */
    public boolean shouldVideoAutoPlayInLifeTab() {
        return LifeConfigAccessor.load(this).getVideoAutoPlayInLifeTab() > 0;
    }

    /**
     * Returns the meta section's trLightWeightMoe field unchanged.
     */
    public int getTrLightWeightMode() {
        return MetaConfigAccessor.load(this).trLightWeightMoe;
    }

    /**
     * Exact-1 test on the timeline's isShareInZhuanti field, so only 1 shows the share entry.
     */
    public boolean getShowShareInZhuantiTitleBar() {
        return TimelineConfigAccessor.load(this).isShareInZhuanti == 1;
    }
}
