/*
 * Assembles the string parameter map for a usage report. Every report starts from common fields:
 * the omgid, login fields from the current account, and empty idfa, idfv and cfuuid.
 * buildReportParams then adds timing fields and fields chosen by actionType from the varargs, and
 * appends the saved city last. It returns null when the varargs do not fit the action type, so
 * callers must handle a null map.
 */
package com.tencent.reading.report.server;

import com.tencent.reading.house.model.City;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.HttpCommonHelper;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.Map;

public class ReportInfoFactory {
    /**
     * startTime and endTime are taken as milliseconds, because time_long divides their difference
     * by 1000. relativeTime is appended unchanged.
     */
    public static Map<String, String> buildReportParams(int actionType, long startTime, long endTime, long relativeTime, String... args) {
        ReportInfo info = new ReportInfo();
        // time_long rounds down. A start of 1000 and an end of 61500 give 60500 / 1000 = 60.
        info.append(buildCommonParams()).append("actionType", actionType).append("begin_time", startTime).append("end_time", endTime).append("time_long", (endTime - startTime) / 1000).append("time_long_relative", relativeTime);
        // Action types other than 1, -1, 3 and 4 get only the common, timing and location fields,
        // and accept any varargs.
        if (actionType != 1 && actionType != -1) {
            if (actionType == 3) {
                // Type 3 needs the channel id in args[0]; any further args are ignored.
                if (args == null || args.length < 1) {
                    return null;
                }
                info.append("chlid", ChannelDataStore.toServerChannelId(args[0]));
                info.append("tabName", NavigateManager.getCurrentTabType());
            } else if (actionType == 4) {
                if (args == null || args.length < 2) {
                    return null;
                }
                String tabName = args[0];
                String tabIndex = args[1];
                info.append("tabName", tabName);
                info.append("tabIndex", tabIndex);
            }
        } else {
            // Types 1 and -1 take exactly 8 or 14 args. Any other count, for example 9, returns
            // null before location is added.
            if (args == null || (args.length != 8 && args.length != 14)) {
                return null;
            }
            String channelId = args[0];
            String id = args[1];
            // For channel "88888" the media id is the channel id itself, and args[2] is ignored.
            String mediaId = "88888".equals(channelId) ? channelId : args[2];
            String alg_version = args[3];
            String seq_no = args[4];
            String from = args[5];
            String start_from = args[6];
            String rightArticleType = args[7];
            info.append("chlid", ChannelDataStore.toServerChannelId(channelId)).append("id", id).append("alg_version", alg_version).append("seq_no", seq_no).append("media_id", mediaId).append("from", from).append("start_from", start_from).append("article_type", rightArticleType);
            // The six extra args exist only in the 14-arg form. replyId is turned from null into
            // an empty string, while the other fields pass through as given.
            if (args.length == 14) {
                String contentHeight = args[8];
                String maxReadHeight = args[9];
                String currentHeight = args[10];
                String hotFinished = args[11];
                String hasScrolled = args[12];
                String replyId = args[13];
                info.append("contentHeight", contentHeight).append("maxReadHeight", maxReadHeight).append("currentHeight", currentHeight).append("hotFinished", hotFinished).append("hasScrolled", hasScrolled).append("reply_id", StringUtils.nullToEmpty(replyId));
            }
            info.append("tabName", NavigateManager.getCurrentTabType());
        }
        // Location comes last, so its keys replace any same-named keys added earlier.
        info.append(buildLocationParams());
        return info;
    }

    /**
     * The login part may be null when no user is available. The placeholder device ids are always
     * empty strings.
     */
    public static ReportInfo buildCommonParams() {
        ReportInfo info = new ReportInfo();
        info.append("omgid", OmgIdManager.getInstance().getOmgId()).append(buildLoginParams()).append("idfa", "").append("idfv", "").append("cfuuid", "");
        return info;
    }

    private static ReportInfo buildLoginParams() {
        UserInfo userInfo = AccountCenter.AccountManager.getInstance().getCurrentUser();
        // Returns null rather than an empty info when there is no current user or the user is not
        // available.
        if (userInfo == null || !userInfo.isAvailable()) {
            return null;
        }
        ReportInfo info = new ReportInfo();
        String logintype = String.valueOf(userInfo.getLoginType());
        // The user info fetched with 3 adds openid, access_token, appid and unionid. The one
        // fetched with 2 adds either the open_ keys, when LoginManager reports an open login, or
        // uin and luin.
        UserInfo weixinInfo = AccountCenter.AccountManager.getInstance().getUserInfo(3);
        if (weixinInfo != null) {
            String appid = "YOUR_WECHAT_APP_ID";
            String openid = weixinInfo.getUin();
            String access_token = weixinInfo.getAccessToken();
            String unionid = weixinInfo.getUnionid();
            info.append("openid", openid).append("access_token", access_token).append("appid", appid).append("unionid", unionid);
        }
        UserInfo qqInfo = AccountCenter.AccountManager.getInstance().getUserInfo(2);
        if (qqInfo != null) {
            if (LoginManager.getInstance().isOpenLogin(qqInfo)) {
                String open_appid = "YOUR_QQ_APP_ID";
                String open_openid = qqInfo.getUin();
                String open_access_token = qqInfo.getAccessToken();
                info.append("open_appid", open_appid).append("open_openid", open_openid).append("open_access_token", open_access_token);
            } else {
                String uin = qqInfo.getUin();
                String luin = qqInfo.getLuin();
                info.append("uin", uin).append("luin", luin);
            }
        }
        // logintype comes from the current user, not from either looked-up account, and is always
        // put last.
        info.append("logintype", logintype);
        return info;
    }

    private static ReportInfo buildLocationParams() {
        ReportInfo info = new ReportInfo();
        City city = ReadingLoactionManager.getInstance().getSavedCity();
        // With no saved city this returns an empty info, so no location keys are sent.
        if (city == null) {
            return info;
        }
        String cityid = city.getCityid();
        String cityname = StringUtils.nullToEmpty(city.getCityname());
        // The name is made non-null before URL encoding, so a missing name is sent as an encoded
        // empty string.
        String userCity = HttpCommonHelper.encodeUrl(cityname);
        String adCode = city.getAdCode();
        String pid = city.getProvinceid();
        info.append("cityId", cityid).append("provinceId", pid).append("userCity", userCity).append("adcode", adCode);
        return info;
    }
}
