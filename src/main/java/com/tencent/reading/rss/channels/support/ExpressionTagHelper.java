/*
 * Builds the small label tags shown on feed rows from an item's expression info and reports their
 * exposure. getTagIconAndColor maps a style or Q&A type to a pair of resource ids: an icon-glyph
 * string and a colour. buildExpressionTag combines that pair with the parsed text colour into a
 * remote-image or font-icon binder. bindTag1 and bindTag2 place the binder in one of the two slots
 * of an AdFunctionBarView. reportFlagExposure derives a flag type for the same item and sends a
 * tracking event, and formatTime picks the time text for a row according to the channel's time
 * mode.
 */
package com.tencent.reading.rss.channels.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.view.AdFunctionBarView;
import com.tencent.reading.rss.feedlist.view.FontIconBinder;
import com.tencent.reading.rss.feedlist.view.RemoteImageLabelBinder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.Properties;

public class ExpressionTagHelper {
    public static final int FLAG_ICON_SIZE = DisplayUtils.dp(2);
    /**
     * Holds the same value as the literal article type "102" that reportFlagExposure checks.
     */
    public static int roseLiveArticleType = 102;
    public static int tagDisplayMode = 1;

    /**
     * Checks run in a fixed order: a qualifying god comment first, then focus style, then Q&A type
     * (ask, then answer), then the remaining styles. Because the Q&A type is tested before the
     * style, an item with live style and the ask Q&A type gets the ask icon. The pair's first
     * element is a string resource for the icon glyph and may be null; the second is a colour
     * resource. Null means no icon or colour applies.
     */
    protected static Pair<Integer, Integer> getTagIconAndColor(RssExpressionInfo info, Item item) {
        if (RssExpressionInfo.GOD_COMMENT_TYPE.equals(info.style) && isGodComment(info, item)) {
            return new Pair<>(Integer.valueOf(R.string.icon_kbhot), Integer.valueOf(R.color.channel_list_tag_hot));
        }
        if (RssExpressionInfo.FOCUS_TYPE.equals(info.style)) {
            // Focus tags carry colour only; buildExpressionTag turns the null icon into an empty
            // string.
            return new Pair<>(null, Integer.valueOf(R.color.channel_list_tag_qiehao));
        }
        if (!RssExpressionInfo.QA_TYPE.equals(info.getQaType())) {
            if (!RssExpressionInfo.A_TYPE.equals(info.getQaType())) {
                if (RssExpressionInfo.LIVE_TYPE.equals(info.style)) {
                    // getRosePayTag reads item fields directly, so this branch needs a non-null
                    // item.
                    return getRosePayTag(item);
                }
                if (RssExpressionInfo.FRIEND_UP_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_thumbup), Integer.valueOf(R.color.channel_list_tag_hot));
                }
                if (RssExpressionInfo.FRIEND_TALK_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_kbhot), Integer.valueOf(R.color.channel_list_tag_hot));
                }
                if (RssExpressionInfo.FRIEND_WEIXIN_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_wechat), Integer.valueOf(R.color.channel_list_tag_weixin));
                }
                if (RssExpressionInfo.FRIEND_QQ_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_qq), Integer.valueOf(R.color.channel_list_tag_qq));
                }
                if (RssExpressionInfo.AMUSE_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_emoji), Integer.valueOf(R.color.channel_list_tag_amuse));
                }
                if (RssExpressionInfo.FILM_TV_TYPE.equals(info.style)) {
                    return new Pair<>(Integer.valueOf(R.string.icon_videocollection36), Integer.valueOf(R.color.channel_list_tag_filmtv));
                }
                return null;
            }
            return new Pair<>(Integer.valueOf(R.string.icon_answer), Integer.valueOf(R.color.channel_list_tag_hot));
        }
        return new Pair<>(Integer.valueOf(R.string.icon_ask), Integer.valueOf(R.color.channel_list_tag_hot));
    }

    /**
     * The info argument is not consulted. An item qualifies only when it is non-null, has
     * hasGodComment above 0 and has godCommentType 0 or 1.
     */
    public static boolean isGodComment(RssExpressionInfo info, Item item) {
        return item != null && item.hasGodComment > 0 && (item.godCommentType == 0 || item.godCommentType == 1);
    }

    /**
     * Only pay type 1 gets a tag: the paid icon when the state is 1, and the money icon for any
     * other state. For example, type 1 with state 0 gives the money icon, while type 2 gives null.
     */
    public static Pair<Integer, Integer> getRosePayTag(Item item) {
        int currRosePayType = item.rosePayType;
        int payedStatus = item.rosePayState;
        if (currRosePayType == 1) {
            if (payedStatus == 1) {
                return new Pair<>(Integer.valueOf(R.string.icon_paid), Integer.valueOf(R.color.channel_list_tag_hot));
            }
            return new Pair<>(Integer.valueOf(R.string.icon_rmb), Integer.valueOf(R.color.channel_list_tag_hot));
        }
        return null;
    }

    public static com.tencent.reading.rss.feedlist.view.FeedListView buildExpressionTag(RssExpressionInfo info, Item item) {
        int color = 0;
        // Text colour used when the info's colour string cannot be parsed.
        int parseInt = -65536;
        String iconStr = "";
        if (info != null) {
            try {
                // Any exception from parseColor, whether from an unrecognised format or a null
                // string, is printed and the default colour is kept.
                parseInt = Color.parseColor(info.getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Custom-icon tags use a remote image with the title, parsed colour, icon URL and
            // size, and skip the resource lookup entirely.
            if (RssExpressionInfo.CUSTOM_ICON_TYPE.equals(info.style)) {
                return new RemoteImageLabelBinder(info.getTitle(), parseInt, info.iconUrl, info.iconWidth, info.iconHeight);
            }
            // A god-comment style on an item that does not qualify yields a blank binder. It has
            // no icon and an empty title, so bindTag reports no visible tag.
            if (RssExpressionInfo.GOD_COMMENT_TYPE.equals(info.style) && !isGodComment(info, item)) {
                return new FontIconBinder(iconStr, 0, color, "");
            }
            Pair<Integer, Integer> tagData = getTagIconAndColor(info, item);
            if (tagData != null) {
                // A null glyph id becomes an empty icon string; the colour resource is resolved in
                // either case.
                iconStr = tagData.first != null ? Application.getInstance().getString(tagData.first.intValue()) : "";
                color = Application.getInstance().getResources().getColor(tagData.second.intValue());
            }
            // When no pair applies, the icon stays empty and the resource colour stays 0, but the
            // title and parsed colour are still used.
            return new FontIconBinder(iconStr, color, parseInt, info.getTitle());
        }
        // A null info still produces an empty binder. Every path returns a new binder, never null.
        return new FontIconBinder("", 0, 0, "");
    }

    /**
     * Returns true only when a tag with non-empty text was placed in the first slot, and false
     * when there is no view to bind.
     */
    public static boolean bindTag1(AdFunctionBarView adFunctionBarView, RssExpressionInfo info, Item item) {
        if (adFunctionBarView == null) {
            return false;
        }
        com.tencent.reading.rss.feedlist.view.FeedListView tag = buildExpressionTag(info, item);
        if (tag != null) {
            adFunctionBarView.setTag1(tag);
        } else {
            adFunctionBarView.setTag1(null);
        }
        return (tag == null || TextUtils.isEmpty(tag.getText())) ? false : true;
    }

    /**
     * Same contract as bindTag1, for the second slot.
     */
    public static boolean bindTag2(AdFunctionBarView adFunctionBarView, RssExpressionInfo info, Item item) {
        if (adFunctionBarView == null) {
            return false;
        }
        com.tencent.reading.rss.feedlist.view.FeedListView tag = buildExpressionTag(info, item);
        if (tag != null) {
            adFunctionBarView.setTag2(tag);
        } else {
            adFunctionBarView.setTag2(null);
        }
        return (tag == null || TextUtils.isEmpty(tag.getText())) ? false : true;
    }

    /**
     * The flag type comes from the expression info's type when info exists, with a blank type
     * becoming empty. Otherwise it is derived: "video" for video-like items of the listed item
     * types, then overwritten by article type 102 ("roseLive") or 110 ("videoLive"). For example,
     * an item with hasVideo "1", item type 1 and article type "110" ends as "videoLive". No event
     * is sent when the type is empty.
     */
    public static void reportFlagExposure(Context context, Item item) {
        if (item == null) {
            return;
        }
        String type = "";
        if (item.getRssExpressionInfo() != null) {
            type = TextUtils.isEmpty(item.getRssExpressionInfo().getType()) ? "" : item.getRssExpressionInfo().getType();
        } else {
            int itemType = ChannelItemTypes.getItemType(1, item);
            if (("3".equals(item.getFlag()) || "1".equals(item.getHasVideo()) || (item.getZhibo_vid() != null && item.getZhibo_vid().length() > 0)) && (1 == itemType || 17 == itemType || 14 == itemType || 62 == itemType || 63 == itemType || 64 == itemType || 65 == itemType)) {
                type = "video";
            }
            if ("102".equals(item.getArticletype())) {
                type = "roseLive";
            } else if ("110".equals(item.getArticletype())) {
                type = "videoLive";
            }
        }
        if (!TextUtils.isEmpty(type)) {
            Properties p = new PropertiesSafeWrapper();
            p.put("flagType", type);
            p.put("id", item.getId());
            BossReporter.trackEventWithProps(context, "boss_list_flag_news_exposure", p);
        }
    }

    /**
     * Returns an empty string for a null item and falls back to getTimeToDisplay when the raw time
     * string is empty. Otherwise the string is parsed as a millisecond timestamp. Absolute-time
     * channels get full time, relative-time channels get short time, and every other channel gets
     * formatRelativeTime output. A string that is not a number yields an empty string.
     */
    public static String formatTime(Item item, Channel channel) {
        String sTime;
        String str = "";
        if (item == null) {
            return str;
        }
        String itemT = item.getTimeStr();
        if (!TextUtils.isEmpty(itemT)) {
            if (ChannelUtils.isAbsoluteTimeChannel(channel)) {
                try {
                    long timeLong = Long.parseLong(itemT);
                    sTime = StringUtils.formatFullTime(timeLong);
                } catch (NumberFormatException e) {
                    sTime = str;
                    e.printStackTrace();
                }
            } else {
                try {
                    if (ChannelUtils.isRelativeTimeChannel(channel)) {
                        long timeLong2 = Long.parseLong(itemT);
                        // For example, a sticky item stamped 90000 ms before now exceeds the 60000
                        // ms limit and shows nothing. A non-sticky item of the same age still
                        // shows short time.
                        long cTime = System.currentTimeMillis();
                        // Sticky items show no time once they are older than a minute
                        if (item.getStick() == 1 && cTime - timeLong2 >= 60000) {
                            sTime = str;
                        } else {
                            String sTime2 = StringUtils.formatShortTime(timeLong2);
                            sTime = sTime2;
                        }
                    } else {
                        long timeLong3 = Long.parseLong(itemT);
                        String sTime3 = StringUtils.formatRelativeTime(timeLong3);
                        sTime = sTime3;
                    }
                } catch (NumberFormatException e2) {
                    // The same empty result applies in both non-absolute branches when parsing
                    // fails.
                    e2.printStackTrace();
                    sTime = str;
                }
            }
            return sTime;
        }
        return item.getTimeToDisplay();
    }
}
