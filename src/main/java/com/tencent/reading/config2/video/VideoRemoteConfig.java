/*
 * Holds remotely delivered video feature settings as mostly public int, String and float fields
 * with built-in defaults, plus getters and setters. Most accessors just read or write the field,
 * but some change the value on the way out. Some turn an int flag into a boolean using different
 * rules (exactly 1, above 0, or not 1). Some build a default object or empty string when the field
 * is null, and one falls back when its value is out of range. Because several getters write back
 * into the field, reading the config can change its state.
 */
package com.tencent.reading.config2.video;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.config.VideoClickImmerse;
import com.tencent.reading.config2.Config;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.video.SmallVideoAutoPlayNextControl;
import com.tencent.reading.model.pojo.video.VideoReportInfo;
import com.tencent.reading.ui.view.player.VideoPlayControl;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.video.logo.VideoLogoInfo;

import java.io.Serializable;

/**
 * Since the fields are public, code that reads a field directly skips any normalisation done by
 * its getter. For example, reading shareExposedTimePercentageLife directly can give 1.5, while the
 * getter would return 0.5.
 */
public class VideoRemoteConfig implements Config, Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization compatible as fields are added; changing
     * it makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4416960876168072786L;

    /** 是否打开iResearchSwitch */
    public int iResearchSwitch = 0;

    /**
     * 1 lets the player use P2P for video data.
     */
    public int enableVideoP2p = 1;

    /**
     * 播放器配置
     */
    public int mUsePlayer;

    /**
     * Stored and returned as is by setVideoABTest and getVideoABTest, so a null value stays null
     * for callers.
     */
    public String videoABTest;  //视频qos ab测试标记

    /**
     * 视频qos 打点采样率
     */
    public String qosMonitorSample;

    /**
     * 是否打开预加载
     */
    public String videoPreload;

    /**
     * 视频预加载最大个数
     */
    public int videoPreloadMaxSize = 4;

    /**
     * 最短播放时长
     */
    public int videoPlayLenMin = 7;

    /**
     * 是否在硬解黑名单中
     */
    private int isInBlackListForHardwareDec = 0;


    /**
     * Defaults to 1, and getCloseVideoBarrage returns the raw int without turning it into a
     * boolean.
     */
    public int closeVideoBarrage = 1;

    /**
     * 是否开启快手下载功能
     */
    public int enableKuaiShouDownload = 0;

    /**
     * 视频频道是否显示转发按钮
     */
    public int showShareInVideoChannel = 0;

    /**
     * 视频频道中显示转发按钮的时间比例
     * 取值须在 (0, 1] 内，否则按 0.5 处理
     */
    @JSONField(name = "showShareDurationPercentLife")
    public float shareExposedTimePercentageLife = 0.5f;


    /**
     * 是否开启tab内多tab复用
     */
    public int isMultiPlayerInVideoTab = 0;


    /**
     * 沉浸页一个TAB Id内, 最大的沉浸页视频条数
     */
    public int immerseVideoMaxCount = 0;

    /**
     * 沉浸页一个Tab内, 沉浸页视频的最大时长
     */
    public int immerseVideoMaxDuration = 0;

    /**
     * 沉浸页视频统计时长
     */
    public int immerseVideoStatDuration = 0;

    /**
     * 是否在视频频道中复用播放器
     */
    public int isMultiPlayerInVideoChannel = 0;

    /**
     * 进入沉浸页时跳转频道的类型
     */
    public int jumpToChlType = 0;


    /**
    * 是否可以使用缓存
    */
    public int isMultiPlayerUseCache = 1;

    /**
     * 深色模式下是否复用播放器
     */
    public int isMultiPlayerInDarkMode = 0;

    /**
     * 深色模式点赞引导提示
     */

    public int showTipsInDarkVideoPage = 0;
    /**
     * 深色模式点赞提示，n秒后隐藏
     */
    public int showTipsInDarkVideoPageAfterN = 5;

    /**
     * Defaults to 8 and is returned raw by getShowTipsInDarkVideoPageAfterTimes; no range check is
     * applied.
     */
    public int showTipsInDarkVideoPageAfterTimes = 8;

    /**
     * The field name starts with a capital letter; the getter does not return it directly but
     * passes it through StringUtils.nullToEmpty first.
     */
    public String VideoMenuVersion;
    /**
     * 沉浸页曝光模式
     */

    public int immerseExposureMode = 1;

    /**
     * Returned raw by getIsGetMoreInFullScreen, with no boolean conversion.
     */
    public int isGetMoreInFullScreen = 0;

    /**
     * This accessor pair works on isSmallVideoDislikeOpen, which is declared further down; Java
     * allows methods to refer to fields declared later in the class.
     */
    public int getIsSmallVideoDislikeOpen() {
        return isSmallVideoDislikeOpen;
    }

    public void setIsSmallVideoDislikeOpen(int isSmallVideoDislikeOpen) {
        this.isSmallVideoDislikeOpen = isSmallVideoDislikeOpen;
    }

    /**
     * Unlike the flags tested with == 1, this one is read through a greater-than-zero test, so 2
     * also counts as on, while 0 or any negative value counts as off.
     */
    public int isOpenDoubleLike = 0;

    /**
     * 是否开启二级 功能条 - 点赞 按钮
     */
    public int isOpenFuntionBarLikeBtn = 0;

    /**
     * 暗黑模式, 是否开启 踩 功能
     */
    public int isDarkModeDislikeOpen = 0;

    /**
     * 时间线视频是否展示点赞
     */
    public int videoTLShowLike = 0;

    /**
     *暗黑模式视频标题是否有遮罩
     */
    public int isDarkModeTitleCover = 0;

    /**
     * 暗黑模式 是否使用二级功能条
     */
    public int isDarkModeUseFuntionBar = 0;

    /**
     *视频频道付费转发引导是否开启
     */
    public int isVideoChannelShowShareTips = 0;

    /**
     * 展示视频下一个提示配置点
     */
    public int isFullScreenShowNextTips = 0;


    /**
     * 全屏样式类型
     */
    public int videoFullScreenStyleType = 0;

    /**
     * 小视频自动接播控制
     */
    public SmallVideoAutoPlayNextControl xspAutoPlayNext;



    /**
     * No getter or setter is defined here, so callers use the public field directly; the default
     * is 0.
     */
    public int pushImmerseMode = 0;

    /**
     * 双列卡片小视频是否打开dislike
     */
    public int isSmallVideoDislikeOpen = 0;


    /**
     * No initializer, so it stays 0.0f until set; the getter returns it without a range check.
     */
    public float videoOneMoreRatio;

    /**
     * getFreeWifiNotify replaces null or empty with "" and stores that back, so after the first
     * read the field is never null.
     */
    public String freeWifiNotify;

    /**
     * Normalised the same way as freeWifiNotify: the first getExposeReport call turns null into a
     * stored empty string.
     */
    public String exposeReport;

    /**
     * Starts null; getVideoReportConfig creates and keeps a default VideoReportInfo on first
     * access.
     */
    public VideoReportInfo videoReportConfig;

    //小视频数据上报
    public VideoReportInfo shortVideoReportConfig;

    /**
     * 是否使用新版沉浸页
     */
    public int useNewImmerse = 1;

    /**
     * 是否启用滑动切换视频
     */
    public int videoOrientationList = 1;


    /**
     * Defaults to 1 and, like videoOrientationList, has no accessor here.
     */
    public int videoOrientationDetail = 1;



    /**
     * 竖屏播放时底部的视频logo
     */
    public VideoLogoInfo videoLogoInfo;



    /**
     * getVideoClickImmerse fills this in lazily, so setting it to null only makes the next read
     * build a fresh default VideoClickImmerse.
     */
    public VideoClickImmerse videoClickImmerse;
    /**
     * 非 Wi-Fi 下时间线视频是否继续播放
     */
    public int videoTLNoWifiContinuePlayCfg;
    /**
     * 非 Wi-Fi 下全屏视频是否继续播放
     */
    public int videoFullNoWifiContinuePlayCfg;
    /**
     * 视频码率配置
     */
    public int videoBitRate;

    /**
     * 控制新闻视频支持手动有效区间播放配置
     */
    public VideoPlayControl mVideoPlayControl;


    /**
     * 沉浸页视频是否循环播放
     */
    public int immerseLoop;

    /**
     * 视频卡片是否通栏展示，1 为通栏
     */
    public int useCommonVideoEdge = 1;

    /**
     * 视频频道媒体卡片样式，1 为原样式，其他为新样式
     */
    public int videoChannelMediaStyle = 1;

    /**
     * 是否展示沉浸页小上滑进入下一条的按钮
     *  0： 不展示
     *  1:  展示
     */
    public int showXspJumpNextButton = 0;


    /**
     * 小上滑是使用sdk广告还是自有广告
     * 1: 使用sdk广告
     * 0: 使用自有广告
     */

    public int normalVideoSDKAdClose = 0;


    /**
     * 沉浸页没有更多视频时上滑是否退出
     */
    public int immerseNoMoreVideoQuit = 0;

    public int ppp = 1;

    /**
     * 视频自动播放配置
     */
    public String videoAutoPlay;

    /**
     * 视频弹幕展示时长
     */
    public int dmTimeLength = 300;


    /**
     * 是否启用视频弹幕
     */
    public int enableVideoDM;

    public void setVideoABTest(String videoABTest) {
        this.videoABTest = videoABTest;
    }

    public String getVideoABTest() {
        return videoABTest;
    }

    /**
     * The accessor name (MonitorSample) differs from the field name (qosMonitorSample), so a
     * search by field name finds only direct field uses, not calls through these methods.
     */
    public void setMonitorSample(String qosMonitorSample) {
        this.qosMonitorSample = qosMonitorSample;
    }

    public String getMonitorSample() {
        return qosMonitorSample;
    }

    /**
     * Same naming gap: videoPreload is reached through setMonitorVideoPreload and
     * getMonitorVideoPreload.
     */
    public void setMonitorVideoPreload(String videoPreload) {
        this.videoPreload = videoPreload;
    }

    public String getMonitorVideoPreload() {
        return videoPreload;
    }

    public int getVideoPreloadMaxSize() {
        return videoPreloadMaxSize;
    }

    public void setVideoPreloadMaxSize(int videoPreloadMaxSize) {
        this.videoPreloadMaxSize = videoPreloadMaxSize;
    }

    /**
     * Every assignment is logged through LogUploader under the tag "videocfg" before it is stored,
     * so changes to this value can be traced.
     */
    public void setVideoAutoPlay(String videoAutoPlay) {
        LogUploader.info("videocfg", "config setVideoAutoPlay " + videoAutoPlay);
        this.videoAutoPlay = videoAutoPlay;
    }

    /**
     * Returns "" for null or empty but, unlike getFreeWifiNotify, does not write it back, so the
     * field can stay null.
     */
    public String getVideoAutoPlay() {
        return TextUtils.isEmpty(videoAutoPlay) ? "" : videoAutoPlay;
    }

    /**
     * Lazy default: the first call on a config with no value creates a VideoClickImmerse, and
     * later calls return that same instance.
     */
    public VideoClickImmerse getVideoClickImmerse() {
        if (videoClickImmerse == null) {
            videoClickImmerse = new VideoClickImmerse();
        }
        return videoClickImmerse;
    }

    public void setVideoClickImmerse(VideoClickImmerse videoClickImmerse) {
        this.videoClickImmerse = videoClickImmerse;
    }

    public float getVideoOneMoreRatio() {
        return videoOneMoreRatio;
    }

    public void setVideoOneMoreRatio(float videoOneMoreRatio) {
        this.videoOneMoreRatio = videoOneMoreRatio;
    }

    public int getVideoPlayLenMin() {
        return videoPlayLenMin;
    }

    public void setVideoPlayLenMin(int videoPlayLenMin) {
        this.videoPlayLenMin = videoPlayLenMin;
    }

    /**
     * The backing field is private, so this pair is the only way to read or change it from outside
     * the class.
     */
    public int getIsInBlackListForHardwareDec() {
        return isInBlackListForHardwareDec;
    }

    public void setIsInBlackListForHardwareDec(int isInBlackListForHardwareDec) {
        this.isInBlackListForHardwareDec = isInBlackListForHardwareDec;
    }

    public int getiResearchSwitch() {
        return iResearchSwitch;
    }

    public void setiResearchSwitch(int iResearchSwitch) {
        this.iResearchSwitch = iResearchSwitch;
    }


    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setCloseVideoBarrage(int closeVideoBarrage) {
        this.closeVideoBarrage = closeVideoBarrage;
    }

    public int getCloseVideoBarrage() {
        return closeVideoBarrage;
    }

    public int getEnableKuaiShouDownload() {
        return enableKuaiShouDownload;
    }
    public void setEnableKuaiShouDownload(int enableKuaiShouDownload) {
        this.enableKuaiShouDownload = enableKuaiShouDownload;
    }
    public int getShowShareInVideoChannel() {
        return showShareInVideoChannel;
    }
    public void setShowShareInVideoChannel(int showShareInVideoChannel) {
        this.showShareInVideoChannel = showShareInVideoChannel;
    }

    public void setVideoMenuVersion(String VideoMenuVersion) {
        this.VideoMenuVersion = VideoMenuVersion;
    }
    public String getVideoMenuVersion(){
        return StringUtils.nullToEmpty(this.VideoMenuVersion);
    }


    public void setFreeWifiNotify(String freeWifiNotify){
        this.freeWifiNotify = freeWifiNotify;
    }
    public String getFreeWifiNotify(){
        if(TextUtils.isEmpty(this.freeWifiNotify)){
            this.freeWifiNotify = "";
        }
        return this.freeWifiNotify;
    }

    public void setExposeReport(String exposeReport) {
        this.exposeReport = exposeReport;
    }
    public String getExposeReport(){
        if(TextUtils.isEmpty(this.exposeReport)){
            this.exposeReport = "";
        }
        return this.exposeReport;
    }


    /**
     * Each of the two report configs is created separately, so getVideoReportConfig and
     * getShortVideoReportConfig never share a default object.
     */
    public VideoReportInfo getVideoReportConfig() {
        if (videoReportConfig == null) {
            videoReportConfig = new VideoReportInfo();
        }
        return videoReportConfig;
    }
    public void setVideoReportConfig(VideoReportInfo videoReportConfig) {
        this.videoReportConfig = videoReportConfig;
    }


    /**
     * Created lazily in the same way as videoReportConfig; once created, the default object is
     * kept for later calls.
     */
    public VideoReportInfo getShortVideoReportConfig() {
        if (shortVideoReportConfig == null) {
            shortVideoReportConfig = new VideoReportInfo();
        }
        return shortVideoReportConfig;
    }
    public void setShortVideoReportConfig(VideoReportInfo shortVideoReportConfig) {
        this.shortVideoReportConfig = shortVideoReportConfig;
    }

    /**
     * Unlike the other object getters, this one builds no default, so it returns null until
     * setVideoPlayControl is called.
     */
    public VideoPlayControl getVideoPlayControl() {
        return mVideoPlayControl;
    }

    public void setVideoPlayControl(VideoPlayControl videoPlayControl) {
        this.mVideoPlayControl = videoPlayControl;
    }

    /**
     * True only when enableSmallVideoSeek is exactly 1; 0, 2 or a negative value all give false.
     */
    public boolean getEnableSmallVideoSeek() {
        return enableSmallVideoSeek == 1;
    }

    /**
     * 小视频滑块支持拖动seek
     */
    public int enableSmallVideoSeek;

    public void setEnableSmallVideoSeek(int enableSmallVideoSeek) {
        this.enableSmallVideoSeek = enableSmallVideoSeek;
    }

    /**
     * True only for exactly 1, which is also the default, so a config without this key gives true.
     */
    public boolean useFullColumnVideoCard() {
        return useCommonVideoEdge == 1;
    }

    /**
     * Inverted check: any value other than 1 (such as 0, 2 or -1) selects the new style, and the
     * default of 1 keeps the original style.
     */
    public boolean videoCpUseNewStyle() {
        return videoChannelMediaStyle != 1;
    }

    /**
     * True only for exactly 1; immerseLoop has no initializer, so it is false until set.
     */
    public boolean isImmersiveLoop() {
        return immerseLoop == 1;
    }


    public int getIsMultiPlayerInVideoTab() {
        return isMultiPlayerInVideoTab;
    }


    public void setIsMultiPlayerInVideoTab(int isMultiPlayerInVideoTab) {
        this.isMultiPlayerInVideoTab = isMultiPlayerInVideoTab;
    }

    public int getImmerseVideoMaxCount() {
        return immerseVideoMaxCount;
    }

    public void setImmerseVideoMaxCount(int immerseVideoMaxCount) {
        this.immerseVideoMaxCount = immerseVideoMaxCount;
    }

    public int getImmerseVideoMaxDuration() {
        return immerseVideoMaxDuration;
    }


    public void setImmerseVideoMaxDuration(int immerseVideoMaxDuration) {
        this.immerseVideoMaxDuration = immerseVideoMaxDuration;
    }


    public int getImmerseVideoStatDuration() {
        return immerseVideoStatDuration;
    }


    public void setImmerseVideoStatDuration(int immerseVideoStatDuration) {
        this.immerseVideoStatDuration = immerseVideoStatDuration;
    }

    public int getIsMultiPlayerInVideoChannel() {
        return isMultiPlayerInVideoChannel;
    }


    public void setIsMultiPlayerInVideoChannel(int isMultiPlayerInVideoChannel) {
        this.isMultiPlayerInVideoChannel = isMultiPlayerInVideoChannel;
    }

    public int getJumpToChlType() {
        return jumpToChlType;
    }

    public void setJumpToChlType(int jumpToChlType) {
        this.jumpToChlType = jumpToChlType;
    }

    public int getIsMultiPlayerUseCache() {
        return isMultiPlayerUseCache;
    }

    public void setIsMultiPlayerUseCache(int isMultiPlayerUseCache) {
        this.isMultiPlayerUseCache = isMultiPlayerUseCache;
    }

    public int getIsMultiPlayerInDarkMode() {
        return isMultiPlayerInDarkMode;
    }

    public void setIsMultiPlayerInDarkMode(int isMultiPlayerInDarkMode) {
        this.isMultiPlayerInDarkMode = isMultiPlayerInDarkMode;
    }

    public int getShowTipsInDarkVideoPage() {
        return showTipsInDarkVideoPage;
    }

    public void setShowTipsInDarkVideoPage(int showTipsInDarkVideoPage) {
        this.showTipsInDarkVideoPage = showTipsInDarkVideoPage;
    }

    public int getShowTipsInDarkVideoPageAfterN() {
        return showTipsInDarkVideoPageAfterN;
    }

    public void setShowTipsInDarkVideoPageAfterN(int showTipsInDarkVideoPageAfterN) {
        this.showTipsInDarkVideoPageAfterN = showTipsInDarkVideoPageAfterN;
    }

    public int getImmerseExposureMode() {
        return immerseExposureMode;
    }

    public void setImmerseExposureMode(int immerseExposureMode) {
        this.immerseExposureMode = immerseExposureMode;
    }
    public int getIsGetMoreInFullScreen() {
        return isGetMoreInFullScreen;
    }

    public void setIsGetMoreInFullScreen(int isGetMoreInFullScreen) {
        this.isGetMoreInFullScreen = isGetMoreInFullScreen;
    }

    /**
     * No setter pairs with this getter; mUsePlayer stays 0 unless the public field is assigned
     * directly.
     */
    public int getUsePlayer() {
        return mUsePlayer;
    }

    public boolean getIsOpenDoubleLike() {
        return isOpenDoubleLike > 0;
    }

    public void setIsOpenDoubleLike(int isOpenDoubleLike) {
        this.isOpenDoubleLike = isOpenDoubleLike;
    }

    /**
     * 是否开启二级功能条 - 点赞 按钮
     */
    public boolean getIsOpenFuntionBarLikeBtn(){
        return isOpenFuntionBarLikeBtn > 0;
    }
    public void setIsOpenFuntionBarLikeBtn(int isOpenFuntionBarLikeBtn){
        this.isOpenFuntionBarLikeBtn = isOpenFuntionBarLikeBtn;
    }

    /**
     * 暗黑模式 - 踩 是否开启
     */
    public boolean getIsDarkModeDislikeOpen(){
        return isDarkModeDislikeOpen > 0;
    }
    /**
     * Uses a greater-than-zero test; no setter is defined here, so only direct field writes change
     * videoTLShowLike.
     */
    public boolean getVideoTLShowLike(){
        return videoTLShowLike > 0;
    }
    public void setIsDarkModeDislikeOpen(int isDarkModeDislikeOpen){
        this.isDarkModeDislikeOpen = isDarkModeDislikeOpen;
    }

    /**
     * 暗黑模式 - 标题是否开启遮罩
     */
    public boolean getIsDarkModeTitleCover(){
        return isDarkModeTitleCover > 0;
    }
    public void setIsDarkModeTitleCover(int isDarkModeTitleCover){
        this.isDarkModeTitleCover = isDarkModeTitleCover;
    }

    /**
     * 暗黑模式 - 是否开启二级功能条
     */
    public boolean getIsDarkModeUseFuntionBar(){
        return isDarkModeUseFuntionBar > 0;
    }
    public void setIsDarkModeUseFuntionBar(int isDarkModeUseFuntionBar){
        this.isDarkModeUseFuntionBar = isDarkModeUseFuntionBar;
    }

    /**
     * 视频频道付费转发引导
     */
    public int getIsVideoChannelShowShareTips(){
        return isVideoChannelShowShareTips;
    }
    public void setIsVideoChannelShowShareTips(int isVideoChannelShowShareTips){
        this.isVideoChannelShowShareTips = isVideoChannelShowShareTips;
    }

    /* 全屏样式切换*/
    public int getVideoFullScreenStyleType(){
        return videoFullScreenStyleType;
    }
    public void setVideoFullScreenStyleType(int videoFullScreenStyleType){
        this.videoFullScreenStyleType = videoFullScreenStyleType;
    }

    /* 视频全屏是否展示next指引*/
    public int getIsFullScreenShowNextTips(){
        return isFullScreenShowNextTips;
    }
    public void setIsFullScreenShowNextTips(int isFullScreenShowNextTips){
        this.isFullScreenShowNextTips = isFullScreenShowNextTips;
    }

    /**
     * Lazily creates and stores a default SmallVideoAutoPlayNextControl, so callers never get null
     * from this getter.
     */
    public SmallVideoAutoPlayNextControl getXspAutoPlayNext() {
        if (xspAutoPlayNext == null) {
            xspAutoPlayNext = new SmallVideoAutoPlayNextControl();
        }
        return xspAutoPlayNext;
    }
    public void setXspAutoPlayNext(SmallVideoAutoPlayNextControl xspAutoPlayNext) {
        this.xspAutoPlayNext = xspAutoPlayNext;
    }


    /**
     * Values outside (0, 1] give 0.5, and the field itself is left unchanged. For example, 0.3
     * gives 0.3 and 1.0 gives 1.0, while 1.2, 0 and -0.1 each give 0.5. Float.compare treats NaN
     * as larger than 1.0f, so NaN also gives 0.5.
     */
    public float getShareExposedTimePercentageLife() {
        if ((Float.compare(shareExposedTimePercentageLife, 1.0f) > 0)
              || (Float.compare(shareExposedTimePercentageLife, 0f) <= 0)) {
            return 0.5f;
        }
        return shareExposedTimePercentageLife;
    }

    public void setShareExposedTimePercentageLife(float shareExposedTimePercentageLife) {
        this.shareExposedTimePercentageLife = shareExposedTimePercentageLife;
    }

    public int getShowTipsInDarkVideoPageAfterTimes() {
        return showTipsInDarkVideoPageAfterTimes;
    }

    public void setShowTipsInDarkVideoPageAfterTimes(int showTipsInDarkVideoPageAfterTimes) {
        this.showTipsInDarkVideoPageAfterTimes = showTipsInDarkVideoPageAfterTimes;
    }


    /**
     * Returns true when normalVideoSDKAdClose is exactly 1, which the field documentation
     * describes as using SDK ads; 0 and any other value give false.
     */
    public boolean isNormalVideoSDKAdOpen(){
        return normalVideoSDKAdClose == 1;
    }

    /**
     * True only when showXspJumpNextButton is exactly 1; the default of 0 hides the button.
     */
    public boolean showSmallVideoNextPlayBtn(){
        return showXspJumpNextButton == 1;
    }

    /***
     * 设置竖屏视频底部视频logo
     */
    public void setVideoLogoInfo(VideoLogoInfo videoLogoInfo){
        this.videoLogoInfo = videoLogoInfo;
    }

    /**
     * No lazy default here, so this returns null when no logo info has been set.
     */
    public VideoLogoInfo getVideoLogoInfo(){
        return  videoLogoInfo;
    }

    /**
     * True only for exactly 1; the default of 0 gives false.
     */
    public boolean canImmersiveSlideUpQuit(){
        return immerseNoMoreVideoQuit == 1;
    }
}
