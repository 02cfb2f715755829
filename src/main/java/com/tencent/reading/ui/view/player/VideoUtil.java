/*
 * Turns player error codes into Chinese user-facing messages, decides whether a feed video should
 * start by itself, and builds the parameter map and JSON report that are handed to the player. A
 * static map, filled once when the class loads, backs getErrorMessage and
 * getErrorMessageForSubCode. buildPlayParams calls buildReportInfoJson, which fills a
 * VideoReportInfo from item, account, device and page state and serializes it with fastjson. The
 * other helpers read network state and remote config, or send a like-count refresh out as both a
 * system broadcast and an in-app event.
 */
package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.bixin.utils.BixinItemUtils;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.rss.event.RefreshNumEvent;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.reading.login.model.HuaWeiUserInfo;
import com.tencent.thinker.framework.base.account.model.PhoneUserInfo;
import com.tencent.thinker.framework.base.account.model.QQUserInfo;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.util.VideoDataUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放相关工具类
 */
public class VideoUtil {

    /**
     * Keyed by player or live error code, negative codes included; it is filled only in the static
     * block below and read only by getErrorMessageForSubCode. Some keys are put more than once,
     * and a HashMap keeps the last value put, so the later line decides the text: 104 and 100 give
     * the player-error text, 22 and 12 give the live-error text, and 50 gives "内存不足".
     */
    private static Map<Integer, String> errorMessages = new HashMap<Integer, String>();
    static {

        errorMessages.put(22, "教育直播专用");
        errorMessages.put(104, "您的账号同时在线数超过系统上限,请稍后再试");
        errorMessages.put(100, "播放器错误，请稍后再试");
        errorMessages.put(101, "播放器错误，请稍后再试");
        errorMessages.put(102, "播放器错误，请稍后再试");
        errorMessages.put(104, "播放器错误，请稍后再试");
        errorMessages.put(106, "播放器错误，请稍后再试");
        errorMessages.put(200, "播放器错误，请稍后再试");
        errorMessages.put(201, "视频打开失败");
        errorMessages.put(10003, "播放器错误，请稍后再试");
        errorMessages.put(10004, "播放器错误，请稍后再试");

        errorMessages.put(103, "无法连接到网络，请稍后再试");
        errorMessages.put(204, "无法连接到网络，请稍后再试");
        errorMessages.put(10001, "无法连接到网络，请稍后再试");

        errorMessages.put(105, "鉴权失败");

        errorMessages.put(107, "视频信息错误，请稍后再试");
        errorMessages.put(202, "当前视频源有问题，换个视频看看吧");
        errorMessages.put(203, "视频格式不支持");

        errorMessages.put(51, "当前没有正在直播的节目");
        errorMessages.put(61, "视频信息错误，请稍后再试");
        errorMessages.put(62, "视频信息错误，请稍后再试");
        errorMessages.put(63, "视频信息错误，请稍后再试");
        errorMessages.put(65, "视频信息错误，请稍后再试");
        errorMessages.put(67, "视频信息错误，请稍后再试");
        errorMessages.put(69, "视频信息错误，请稍后再试");
        errorMessages.put(73, "视频信息错误，请稍后再试");
        errorMessages.put(74, "视频信息错误，请稍后再试");
        errorMessages.put(76, "视频信息错误，请稍后再试");
        errorMessages.put(60, "视频信息错误，请稍后再试");
        errorMessages.put(66, "视频信息错误，请稍后再试");
        errorMessages.put(68, "视频信息错误，请稍后再试");
        errorMessages.put(70, "视频信息错误，请稍后再试");
        errorMessages.put(10007, "视频信息错误，请稍后再试");


        // Negative keys are also reached indirectly: when code 1 arrives with a negative sub code,
        // that sub code is itself the lookup key, so -1 to -7 double as sub-code texts.
        errorMessages.put(-1, "服务器错误，请稍后再试");
        errorMessages.put(-2, "服务器错误，请稍后再试");
        errorMessages.put(-3, "服务器错误，请稍后再试");
        errorMessages.put(-4, "服务器错误，请稍后再试");
        errorMessages.put(-6, "服务器错误，请稍后再试");
        errorMessages.put(-7, "服务器错误，请稍后再试");
        errorMessages.put(50,   "服务器错误，请稍后再试");
        errorMessages.put(52,   "服务器错误，请稍后再试");
        errorMessages.put(71,   "服务器错误，请稍后再试");
        errorMessages.put(85,   "服务器错误，请稍后再试");


        errorMessages.put(64, "付费服务错误，请稍后再试");
        errorMessages.put(80, "对不起，由于版权限制，该视频不能播放");
        errorMessages.put(81, "没有权限，你对该视频的访问被限制");
        errorMessages.put(82, "没有权限，你对该视频的访问被限制");
        errorMessages.put(84, "没有权限，你对该视频的访问被限制");
        errorMessages.put(86, "访问过于频繁，请稍后再试");
        errorMessages.put(83, "对不起，由于付费限制，该视频不能播放");

        //下面这段是直播的
        errorMessages.put(1,  "当前节目不存在");
        errorMessages.put(2,  "对不起，由于版权限制，你所在的地区不能播放该视频");
        errorMessages.put(3,  "对不起，由于版权限制，你所在的地区不能播放该视频");
        errorMessages.put(4,  "对不起，由于版权限制，你所在的地区不能播放该视频");
        errorMessages.put(5,  "当前节目在用户所在地区无版权");
        errorMessages.put(6,  "当前节目暂时没信号");
        errorMessages.put(7,  "直播未开始");
        errorMessages.put(8,  "直播已结束");
        errorMessages.put(9,  "直播错误，请稍后再试");
        errorMessages.put(12, "当前节目暂时没有版权");
        errorMessages.put(12, "直播错误，请稍后再试");
        errorMessages.put(14, "直播错误，请稍后再试");
        errorMessages.put(15, "直播错误，请稍后再试");
        errorMessages.put(19, "直播错误，请稍后再试");
        errorMessages.put(21, "直播错误，请稍后再试");
        errorMessages.put(22, "直播错误，请稍后再试");
        errorMessages.put(23, "直播错误，请稍后再试");
        errorMessages.put(25, "直播错误，请稍后再试");
        errorMessages.put(28, "直播错误，请稍后再试");
        errorMessages.put(30, "直播错误，请稍后再试");
        errorMessages.put(32, "直播错误，请稍后再试");
        errorMessages.put(45, "直播错误，请稍后再试");
        errorMessages.put(47, "直播错误，请稍后再试");

        errorMessages.put(48,   "内存不足");
        errorMessages.put(50,   "内存不足");
        //电视台节目查询接口出错
        errorMessages.put(199,   "电视台节目查询接口出错");
        errorMessages.put(10002, "内存不足");

        errorMessages.put(455, "此直播为腾讯体育会员专享，当前无法观看");

        errorMessages.put(666, "播放器错误，请稍后再试");
        errorMessages.put(-1004, "无法连接到网络，请稍后再试");
        errorMessages.put(100,   "播放器错误，请稍后再试");
        errorMessages.put(-1010, "视频格式不支持");
        errorMessages.put(-10001, "视频参数错误");

    }

    /**
     * Passes sub code 0, so the sub-code branch never runs and the result is the table text with
     * the code appended, e.g. 203 gives "视频格式不支持(203)".
     */
    public static String getErrorMessage(int errorCode) {
        return getErrorMessageForSubCode(errorCode, 0);
    }

    /**
     * 根据错误码和子错误码获取错误信息，末尾附上错误码
     * @param errorCode
     * @param subCode
     * @return
     */

    public static String getErrorMessageForSubCode(int errorCode, int subCode) {
        String message = null;
        //某些错误码有subCode，先根据错误码+subCode获取错误信息
        if ((errorCode == 1 || errorCode == 100) && subCode < 0) {
            // Only code 1 with a negative sub code uses the sub code as the key, e.g. (1, -2)
            // finds "服务器错误，请稍后再试"; code 100 reads its own entry, which the fallback below would
            // also return.
            if (errorCode == 1) {
                message = errorMessages.get(subCode);
            } else if (errorCode == 100) {
                message = errorMessages.get(100);
            }

        }

        // Also reached when the sub-code key has no entry, e.g. (1, -5), since -5 is never put;
        // the main code's own text is then used. Codes absent from the table get the generic
        // sentence, e.g. 999 gives "对不起，该视频无法播放.(999)".
        if(TextUtils.isEmpty(message)){
            message = errorMessages.get(errorCode);
            if (message == null) {
                message = "对不起，该视频无法播放.";
            }
        }

        // The appended number is always errorCode, never subCode, so (1, -2) yields
        // "服务器错误，请稍后再试(1)".
        message += "(" + errorCode + ")";
        return message;
    }

    /**
     * 发送刷新点赞数的广播和事件
     * @param item
     */
    public static void sendRefreshUpCountBroadcast(Context context, Item item) {
        // Does nothing when either argument is null.
        if (context != null && item != null) {
            Intent intent = new Intent();
            intent.setAction("refresh.up.count.action");
            // Receivers read the item back from this Intent under the "refresh_up_count_item" key.
            intent.putExtra("refresh_up_count_item", (Parcelable) item);
            BroadcastHelper.sendBroadcast(context, intent);
            // The same action string and the same Intent go to both the system broadcast and the
            // in-app EventDispatcher, so listeners on either path see identical data.
            EventDispatcher.getInstance().post(new RefreshNumEvent("refresh.up.count.action", intent));
        }
    }

    /**
     * 是否自动播放
     * 无网络时只有已完整缓存的视频才播放；wifi下直接播放，生活频道需看配置；其他网络不自动播放
     */
    public static boolean shouldAutoPlay(Item item, String channel) {
        // When offline, playback is allowed only if the preloader holds the whole video for this
        // item; a null item or empty video id returns false.
        if (!NetStatusReceiver.isNetworkConnected()) {
            VideoPreloadManager videoPreloadManager = VideoPreloadManager.getInstance();
            String videoId = VideoItemHelper.getVideoId(item);
            return item != null && !TextUtils.isEmpty(videoId) && videoPreloadManager.isFullyCached(videoPreloadManager.buildPlayerInfo(item), videoId);
        }

        // On Wi-Fi every channel auto-plays except "life", which follows the remote switch; mobile
        // data or any other connected network returns false.
        if (NetworkState.isWifiConnected()) {
            if ("life".equals(channel)) {
                return RemoteConfigHelper.getInstance().getRemoteConfig().shouldVideoAutoPlayInLifeTab();
            }
            return true;
        }
        return false;
    }

    /**
     * 是否在硬解黑名单内
     * @return
     */
    public static boolean isInHardwareDecBlackList() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // True only when the remote config exists and its flag equals exactly 1; a missing config
        // counts as not blacklisted.
        return remoteConfig != null && 1 == remoteConfig.getIsInBlackListForHardwareDec();
    }

    /**
     * 获取播放器参数
     * @param item
     * @param defn 清晰度
     * @return
     */
    public static Map<String, String> buildPlayParams(Item item, String defn, boolean isAutoPlay, boolean isPreload, boolean isLoop, String channelId, String originalArticleId, String scenemode, String openFrom) {
        Map<String, String> params = new HashMap<String, String>();
        // Boolean flags are sent as "1" or "0" because the map holds only strings.
        params.put("isAutoPlay", isAutoPlay ? "1" : "0");
        params.put("isPreload", isPreload ? "1" : "0");
        params.put("isLoop", isLoop ? "1" : "0");
        // isAutoPlay is passed as the report's isContinuousPlay argument, so both carry the same
        // value.
        params.put("jsonExtra", buildReportInfoJson(item, isAutoPlay, channelId, originalArticleId, scenemode, openFrom));
        params.put("defn", defn);
        params.put("omgid", OmgIdManager.getInstance().getOmgId());
        params.put("uin", AccountManager.getAccountManager().getUin());

        UserInfo userInfo = AccountManager.getAccountManager().getUserInfo();
        // loginType and cookie are added only for an available user; without one the map has
        // neither key, while uin above is put either way with whatever the account manager
        // returns.
        if (userInfo != null && userInfo.isAvailable()) {
            // WXUserInfo maps to "wx" and QQUserInfo or any subclass of it to "qq"; every other
            // account type reports "other".
            params.put("loginType", (userInfo instanceof WXUserInfo) ? "wx"
                    : (userInfo instanceof QQUserInfo ? "qq" : "other"));
            String cookie = userInfo.createCookieStr();
            params.put("cookie", cookie);
        }

        return params;
    }

    /**
     * 视频上报信息，以 JSON 格式传给播放器
     */
    public static class VideoReportInfo implements Serializable {
        /**
         * Serialized by fastjson through JSON.toJSONString, so each public field name, with its
         * exact case as in OpenId or real_chlid, becomes a JSON key the player receives; renaming
         * a field changes the report. Under fastjson's default settings, fields left null, such as
         * the unused identity fields, are left out of the JSON.
         */
        private static final long serialVersionUID = -6927013421262614201L;
        public String              seq_no;
        public String              alg_version;
        public String              channel_id;
        public String              alginfo;
        public String              page_id;
        public String              ref_page_id;
        public String              tagID;
        public String              vid;
        public String              newsId;
        public String              omgid;
        public String              articleType;   //当前item的articletype
        public String              startMethod;  //app的启动方式
        public String              activeFrom;   //app的启动来源
        public String              imei;
        public String              qq_openid;
        public String              OpenId;
        public String              uin;
        public String              phone;
        public String              huaweiId;
        public boolean             isContinuousPlay;    // 是否连续播放
        public String              marketId;    // 渠道号
        public String              currentTab; // 当前主tab类型
        public String              real_chlid; // 播放页频道id

        //添加页面来源信息
        public String              originalArticleId;  //原始页面详情ID
        public String              scenemode;    // 现在的主页模式
        public String              openFrom;     // 在原文页面的打开来源信息
        public String              appVersion;
        /**
         * Holds 1 or 2, set by buildReportInfoJson from VideoPlayPolicy.
         */
        public int                 playerType;
        /**
         * Set only when the channel is kb_news_discovery; otherwise it stays null.
         */
        public String              is_bottom_first;
    }

    /**
     * 构建视频上报信息的 JSON
     * @return
     */
    public static String buildReportInfoJson(Item item, boolean isContinuousPlay, String channel_id, String originalArticleId, String scenemode, String openFrom) {
        //优先使用kkItemInfo的algo
        String alginfo = "-";
        // Uses the kkItemInfo algo when it is non-empty; otherwise it takes getVideoCommon as it
        // is, even if that is empty. Only a null item keeps "-".
        if (item != null && item.getKkItemInfo() != null && !TextUtils.isEmpty(item.getKkItemInfo().getAlgo())) {
            alginfo = item.getKkItemInfo().getAlgo();
        } else if (item != null) {
            alginfo = item.getVideoCommon();
        }
        String vid = VideoDataUtil.getVideoId(item);
        VideoReportInfo videoReportInfo = new VideoReportInfo();
        // seq_no, vid and newsId fall back to "-" when missing, whereas alg_version and
        // articleType fall back to an empty string, and only for a null item.
        videoReportInfo.seq_no = (item == null || StringUtils.isEmpty((CharSequence) item.getSeq_no())) ? "-" : item.seq_no;
        videoReportInfo.alg_version = item != null ? item.getAlg_version() : "";
        videoReportInfo.channel_id = channel_id;
        // alginfo enters the JSON only after passing through StringUtils.encode.
        videoReportInfo.alginfo = StringUtils.encode(alginfo);
        videoReportInfo.page_id = KkVideoManager.getPageId();
        videoReportInfo.ref_page_id = KkVideoManager.getRefPageId();
        videoReportInfo.tagID = KkVideoManager.getTagId();
        videoReportInfo.vid = TextUtils.isEmpty(vid) ? "-" : vid;
        videoReportInfo.newsId = item == null || StringUtils.isEmpty((CharSequence) item.getId()) ? "-" : item.getId();
        videoReportInfo.omgid = OmgIdManager.getInstance().getOmgId();
        videoReportInfo.articleType = item != null ? item.getArticletype() : "";
        // Both startMethod and activeFrom are filled from AppBackUtils.getActiveFrom, so the two
        // keys always match.
        videoReportInfo.startMethod = AppBackUtils.getActiveFrom();
        videoReportInfo.activeFrom = AppBackUtils.getActiveFrom();
        videoReportInfo.imei = DeviceIdentity.getImeiOrSimulated();

        UserInfo userInfo = AccountManager.getAccountManager().getUserInfo();
        if (userInfo != null && userInfo.isAvailable()) {
            // At most one identity field gets the account uin, chosen by account class.
            // QQUserInfoV2 is tested before QQUserInfo, so an object of both types lands in
            // qq_openid. Unavailable users and unmatched types leave all five fields null.
            if (userInfo instanceof WXUserInfo) {
                videoReportInfo.OpenId = userInfo.getUin();
            } else if (userInfo instanceof QQUserInfoV2) {
                videoReportInfo.qq_openid = userInfo.getUin();
            } else if (userInfo instanceof QQUserInfo) {
                videoReportInfo.uin = userInfo.getUin();
            } else if (userInfo instanceof PhoneUserInfo) {
                videoReportInfo.phone = userInfo.getUin();
            } else if (userInfo instanceof HuaWeiUserInfo) {
                videoReportInfo.huaweiId = userInfo.getUin();
            }
        }
        videoReportInfo.isContinuousPlay = isContinuousPlay;
        videoReportInfo.marketId = DisplayUtils.getMarketId();
        videoReportInfo.currentTab = NavigateManager.getCurrentTabType();
        videoReportInfo.real_chlid = KkVideoManager.getRealChannelId();
        videoReportInfo.originalArticleId = originalArticleId;
        videoReportInfo.scenemode = scenemode;
        videoReportInfo.openFrom = openFrom;
        videoReportInfo.appVersion = DeviceIdentity.getVersionName();
        // 2 when the play policy says the item should use video info, otherwise 1.
        videoReportInfo.playerType = VideoPlayPolicy.getInstance().shouldUseVideoInfo(item) ? 2 : 1;
        // 底部高级联读标签只在kb_news_discovery频道上报
        if ("kb_news_discovery".equals(channel_id)) {
            // In every other channel is_bottom_first stays null.
            videoReportInfo.is_bottom_first = BixinItemUtils.isBottomFirst(item);
        }
        // The returned string becomes the jsonExtra entry in buildPlayParams.
        return JSON.toJSONString(videoReportInfo);
    }
}
