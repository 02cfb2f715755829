/*
 * Flattens a feed Item into a string-keyed map of Var values for view templates. Each key is a
 * prefix plus a field path, such as "vexpr.title" or "downloadInfo.url". fillItemVarsWithPrefix
 * writes the item's own fields and passes nested objects to private put* helpers, which all write
 * into the same map under the same prefix; fillPageVarsWithPrefix adds page-level keys such as
 * "p-title" and the read flag. Special-list children recurse through createItemVars with an
 * indexed child prefix, so nested items land in the same flat map. A later put replaces an earlier
 * one with the same key, and the remaining public methods read values back, resolve a channel id
 * or build search vars.
 */
package com.tencent.reading.rapidview.binding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.ImageSlideItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.model.pojo.rss.Tag24HoursHot;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.model.CardMaterialInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.mma.bean.MMAInfo;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.special.RssSpecialListActivity;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemVarBuilder {
    /**
     * Builds a fresh map holding both item and page keys for one child item under the given
     * prefix; putSpecialListVars then merges it into the parent's map, so a child's keys differ
     * from the parent's only by that prefix.
     */
    private static Map<String, Var> createItemVars(Item item, String prefix) {
        HashMap<String, Var> ret = new HashMap<>();
        fillItemVarsWithPrefix(item, ret, prefix);
        fillPageVarsWithPrefix(item, ret, prefix);
        return ret;
    }

    public static void fillItemVars(Item item, Map<String, Var> ret) {
        fillItemVarsWithPrefix(item, ret, "");
    }

    /**
     * Does nothing when item or map is null. Keys are written in call order, so a helper called
     * later replaces any same-named key written earlier; putCardMaterialVars runs last and its key
     * names come from the item's data.
     */
    public static void fillItemVarsWithPrefix(Item item, Map<String, Var> ret, String prefix) {
        if (item == null || ret == null) {
            return;
        }
        // prefix2 is prepended to every key below; with an empty prefix the keys are bare field
        // paths, e.g. "title".
        String prefix2 = StringUtils.nullToEmpty(prefix);
        ret.put(prefix2 + "tpl_id", new Var(RadUtils.getCardId(item)));
        ret.put(prefix2 + "abstract", new Var(item.getBstract()));
        ret.put(prefix2 + "articletype", new Var(item.getArticletype()));
        ret.put(prefix2 + "chlicon", new Var(item.getChlicon()));
        ret.put(prefix2 + "chlid", new Var(item.getChlid()));
        ret.put(prefix2 + "chlname", new Var(item.getChlname()));
        // Both expression prefixes end in a fixed word and so are never empty, which
        // putExpressionVars requires before it writes anything.
        String prefix3 = prefix2 + "vexpr";
        putExpressionVars(item.getRssExpressionInfo(), prefix3, ret);
        String prefix4 = prefix2 + "vexpr2";
        putExpressionVars(item.getRssExpressionInfo2(), prefix4, ret);
        ret.put(prefix2 + "id", new Var(item.getId()));
        ret.put(prefix2 + "imagecount", new Var(item.getImageCount()));
        // The count is turned into text with a one-character suffix, e.g. 3 becomes "3" followed
        // by that character, so the template gets a label rather than a number.
        ret.put(prefix2 + "imgShowNum", new Var(item.getImgShowNum() + "图"));
        ret.put(prefix2 + "picShowType", new Var(item.getPicShowType()));
        ret.put(prefix2 + "source", new Var(item.getSource()));
        ret.put(prefix2 + "srcName", new Var(item.getSrcName()));
        // Each thumbnail array is spread into indexed keys such as "thumbnails{0}" and
        // "thumbnails{1}".
        putFormatArgVars(prefix2 + "thumbnails", item.getThumbnails(), ret);
        putFormatArgVars(prefix2 + "thumbnails_qqnews", item.getThumbnails_qqnews(), ret);
        putFormatArgVars(prefix2 + "thumbnails_qqnews_photo", item.getThumbnails_qqnews_photo(), ret);
        ret.put(prefix2 + "time", new Var(item.getTime()));
        ret.put(prefix2 + "timestamp", new Var(item.getTimestamp()));
        ret.put(prefix2 + "title", new Var(item.getTitle()));
        ret.put(prefix2 + "url", new Var(item.getUrl()));
        ret.put(prefix2 + "linkUrl", new Var(item.getLinkUrl()));
        ret.put(prefix2 + "adNewsCommon", new Var(item.getAdNewsCommon()));
        ret.put(prefix2 + "price", new Var(item.getPrice()));
        // Video keys are written only when both the gallery info and its video exist; otherwise no
        // video_channel key is set and any value already in the map stays.
        PhotoGalleryInfo photoGalleryInfo = item.getVideo_channel();
        VideoInfo videoInfo = photoGalleryInfo != null ? photoGalleryInfo.getVideo() : null;
        if (videoInfo != null) {
            ret.put(prefix2 + "video_channel.video.desc", new Var(videoInfo.getDesc()));
            ret.put(prefix2 + "video_channel.video.duration", new Var(videoInfo.getDuration()));
            ret.put(prefix2 + "video_channel.video.height", new Var(videoInfo.getHeight()));
            ret.put(prefix2 + "video_channel.video.width", new Var(videoInfo.getWidth()));
            ret.put(prefix2 + "video_channel.video.img", new Var(videoInfo.getImg()));
            ret.put(prefix2 + "video_channel.video.playurl", new Var(videoInfo.getPlayUrl()));
            ret.put(prefix2 + "video_channel.video.vid", new Var(videoInfo.getVid()));
        }
        boolean showNoInterestIcon = ItemUtils.isNoInterest(item);
        // Stored as "1" or "0" text rather than a boolean, in the same way as hasRead.
        ret.put(prefix2 + "noInterestShow", new Var(showNoInterestIcon ? "1" : "0"));
        ret.put(prefix2 + "scheme", new Var(item.scheme));
        putDownloadVars(item.getDownloadInfo(), ret, prefix2);
        putActionVars(item.getActionInfo(), ret, prefix2);
        putMmaVars(item.getMmaInfo(), item.getMmaReportMethod(), ret, prefix2);
        putAutoPlayVars(item.isAutoPlay, ret, prefix2);
        putBannerVars(item.getImg_slide(), ret, prefix2);
        putSpecialTopicVars(item, ret, prefix2);
        putSpecialListVars(item.getSpecialListItems(), ret, prefix2);
        putAdExtraVars(item, ret, prefix2);
        putCardMaterialVars(item, ret, prefix2);
    }

    /**
     * Writes only rightButtonTxt, and only when the item has extra info.
     */
    private static void putAdExtraVars(Item item, Map<String, Var> vars, String keyPrefix) {
        AdExtraInfo extraInfo = item == null ? null : item.extraInfo;
        if (extraInfo == null) {
            return;
        }
        vars.put(keyPrefix + "rightButtonTxt", new Var(extraInfo.rightButtonTxt));
    }

    /**
     * Each non-null child at index i gets its keys under the parent prefix plus
     * "getSpecialListItems{i}.", so with an empty prefix the second child's title is
     * "getSpecialListItems{1}.title". Because createItemVars calls fillItemVarsWithPrefix again, a
     * child with its own special list nests further, e.g.
     * "getSpecialListItems{0}.getSpecialListItems{2}.id". Null children are skipped but still use
     * up their index.
     */
    private static void putSpecialListVars(Item[] specialListItems, Map<String, Var> vars, String keyPrefix) {
        if (vars == null || specialListItems == null || specialListItems.length == 0) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        int length = specialListItems.length;
        for (int i = 0; i < length; i++) {
            Item item = specialListItems[i];
            if (item != null) {
                String childPrefix = keyPrefix2 + "getSpecialListItems{" + i + "}.";
                Map<String, Var> map = createItemVars(item, childPrefix);
                vars.putAll(map);
            }
        }
    }

    /**
     * Maps the numeric mode to two flags: 1 gives wifiAutoPlay true and forceAutoPlay false, 2
     * gives both true, and any other value gives both false. The wifiAutoPlay key carries the
     * combined flag, not the mode-1 test alone; the raw number is kept under is_auto_play.
     */
    private static void putAutoPlayVars(int isAutoPlay, Map<String, Var> vars, String keyPrefix) {
        if (vars == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        boolean wifiAutoPlay = isAutoPlay == 1;
        boolean forceAutoPlay = isAutoPlay == 2;
        boolean autoPlay = wifiAutoPlay || forceAutoPlay;
        vars.put(keyPrefix2 + "is_auto_play", new Var(isAutoPlay));
        vars.put(keyPrefix2 + "wifiAutoPlay", new Var(autoPlay));
        vars.put(keyPrefix2 + "forceAutoPlay", new Var(forceAutoPlay));
    }

    /**
     * The four link keys need a non-null MMAInfo, but mmaReportMethod is written whenever the map
     * is non-null.
     */
    private static void putMmaVars(MMAInfo mmaInfo, int mmaReportMethod, Map<String, Var> vars, String keyPrefix) {
        if (vars == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        if (mmaInfo != null) {
            vars.put(keyPrefix2 + "mmaInfo.exposure_link", new Var(mmaInfo.exposure_link));
            vars.put(keyPrefix2 + "mmaInfo.click_link", new Var(mmaInfo.click_link));
            vars.put(keyPrefix2 + "mmaInfo.play_link", new Var(mmaInfo.play_link));
            vars.put(keyPrefix2 + "mmaInfo.auto_play_link", new Var(mmaInfo.auto_play_link));
        }
        vars.put(keyPrefix2 + "mmaReportMethod", new Var(mmaReportMethod));
    }

    /**
     * Copies fifteen download fields under "downloadInfo." when both the info and the map are
     * non-null.
     */
    private static void putDownloadVars(DownloadInfo downloadInfo, Map<String, Var> vars, String keyPrefix) {
        if (downloadInfo == null) {
            return;
        }
        if (vars == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        vars.put(keyPrefix2 + "downloadInfo.apkId", new Var(downloadInfo.apkId));
        vars.put(keyPrefix2 + "downloadInfo.url", new Var(downloadInfo.url));
        vars.put(keyPrefix2 + "downloadInfo.appId", new Var(downloadInfo.appId));
        vars.put(keyPrefix2 + "downloadInfo.appName", new Var(downloadInfo.appName));
        vars.put(keyPrefix2 + "downloadInfo.appScheme", new Var(downloadInfo.appScheme));
        vars.put(keyPrefix2 + "downloadInfo.applink", new Var(downloadInfo.applink));
        vars.put(keyPrefix2 + "downloadInfo.autoOpen", new Var(downloadInfo.autoOpen));
        vars.put(keyPrefix2 + "downloadInfo.downTxt", new Var(downloadInfo.downTxt));
        vars.put(keyPrefix2 + "downloadInfo.installTxt", new Var(downloadInfo.installTxt));
        vars.put(keyPrefix2 + "downloadInfo.openTxt", new Var(downloadInfo.openTxt));
        vars.put(keyPrefix2 + "downloadInfo.iconUrl", new Var(downloadInfo.iconUrl));
        vars.put(keyPrefix2 + "downloadInfo.packageName", new Var(downloadInfo.packageName));
        vars.put(keyPrefix2 + "downloadInfo.versionCode", new Var(downloadInfo.versionCode));
        vars.put(keyPrefix2 + "downloadInfo.targetType", new Var(downloadInfo.targetType));
        vars.put(keyPrefix2 + "downloadInfo.appChannelId", new Var(downloadInfo.appChannelId));
    }

    /**
     * Copies four action fields under "actionInfo."; nothing is written when either argument is
     * null.
     */
    private static void putActionVars(ActionInfo actionInfo, Map<String, Var> vars, String keyPrefix) {
        if (actionInfo == null) {
            return;
        }
        if (vars == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        vars.put(keyPrefix2 + "actionInfo.targetType", new Var(actionInfo.targetType));
        vars.put(keyPrefix2 + "actionInfo.androidAction", new Var(actionInfo.androidAction));
        vars.put(keyPrefix2 + "actionInfo.btnTxt", new Var(actionInfo.btnTxt));
        vars.put(keyPrefix2 + "actionInfo.packageName", new Var(actionInfo.packageName));
    }

    /**
     * The title key is always written, even when the title is null. Color and background are
     * written only when they are non-empty after the leading '#' is removed, so a template default
     * can apply when they are absent. An empty prefix writes nothing.
     */
    private static void putExpressionVars(RssExpressionInfo expressionInfo, String prefix, Map<String, Var> vars) {
        if (expressionInfo == null || TextUtils.isEmpty(prefix)) {
            return;
        }
        String color = stripHashPrefix(expressionInfo.getColor());
        String title = expressionInfo.getTitle();
        String background = stripHashPrefix(expressionInfo.getBgColor());
        vars.put(prefix + ".title", new Var(title));
        if (!TextUtils.isEmpty(color)) {
            vars.put(prefix + ".color", new Var(color));
        }
        if (!TextUtils.isEmpty(background)) {
            vars.put(prefix + ".background", new Var(background));
        }
    }

    /**
     * Returns the color without one leading '#', e.g. "#FF3300" gives "FF3300"; null or empty
     * input gives an empty string, which the caller treats as absent.
     */
    private static String stripHashPrefix(String color) {
        if (!TextUtils.isEmpty(color)) {
            return color.startsWith("#") ? color.substring(1) : color;
        }
        return "";
    }

    /**
     * Picks one banner image from the slide map and writes its key as the URL, together with its
     * width divided by its height.
     */
    private static void putBannerVars(Map<String, ImageSlideItem> bannerInfo, Map<String, Var> vars, String keyPrefix) {
        if (bannerInfo == null || bannerInfo.size() <= 0) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        int bannerWidth = 0;
        int bannerHeight = 0;
        String bannerUrl = "";
        // Which entry is chosen depends on the map's iteration order.
        Iterator<Map.Entry<String, ImageSlideItem>> it = bannerInfo.entrySet().iterator();
        // Stop at the first entry with a usable size; otherwise the last valid entry's values remain
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, ImageSlideItem> entry = it.next();
            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                bannerWidth = entry.getValue().getWidth();
                bannerHeight = entry.getValue().getHeight();
                bannerUrl = entry.getKey();
                if (bannerHeight > 0 && bannerWidth > 0) {
                    break;
                }
            }
        }
        // This is true only when the loop broke on a sized entry, because an unsized last valid
        // entry lacks a positive width or height. Example: 640 by 320 gives aspectratio 2.0. The
        // float cast avoids integer division, which would turn 320 by 640 into 0.
        if (bannerWidth > 0 && bannerHeight > 0) {
            float aspectRatio = (float) bannerWidth / bannerHeight;
            vars.put(keyPrefix2 + "bannerInfo.url", new Var(bannerUrl));
            vars.put(keyPrefix2 + "bannerInfo.aspectratio", new Var(aspectRatio));
        }
    }

    /**
     * Writes special-topic keys, each only when its source field is non-empty, so absent fields
     * leave earlier or default values in place.
     */
    private static void putSpecialTopicVars(Item item, Map<String, Var> keys, String keyPrefix) {
        if (item == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        // subTitle falls back to the item title when there is no subtitle; the key is skipped only
        // when both are empty.
        String subTitle = !TextUtils.isEmpty(item.subTitle) ? item.subTitle : item.title;
        if (!TextUtils.isEmpty(subTitle)) {
            keys.put(keyPrefix2 + "subTitle", new Var(subTitle));
        }
        if (item.hot_tag != null) {
            Tag24HoursHot tag = item.hot_tag;
            keys.put(keyPrefix2 + "hot_tag.text", new Var(tag.text));
            keys.put(keyPrefix2 + "hot_tag.text_color", new Var(tag.text_color));
        }
        if (!TextUtils.isEmpty(item.zhuantiWords)) {
            keys.put(keyPrefix2 + "zhuantiWords", new Var(item.zhuantiWords));
        }
        if (!TextUtils.isEmpty(item.zhuantiBarIcon)) {
            keys.put(keyPrefix2 + "zhuantiBarIcon", new Var(item.zhuantiBarIcon));
        }
        // Both dimensions must be positive for the ratio to be finite, e.g. 300 by 100 gives 3.0.
        if (item.zhuantiBarIconWidth > 0 && item.zhuantiBarIconHeight > 0) {
            float aspectratio = (float) item.zhuantiBarIconWidth / item.zhuantiBarIconHeight;
            keys.put(keyPrefix2 + "zhuantibar.aspectratio", new Var(aspectratio));
        }
        if (!TextUtils.isEmpty(item.zhuantiTitle)) {
            keys.put(keyPrefix2 + "zhuantiTitle", new Var(item.zhuantiTitle));
        }
        if (!TextUtils.isEmpty(item.zhuantiBar)) {
            keys.put(keyPrefix2 + "zhuantiBar", new Var(item.zhuantiBar));
        }
        if (!TextUtils.isEmpty(item.zhuantiShowDate)) {
            keys.put(keyPrefix2 + "zhuantiShowDate", new Var(item.zhuantiShowDate));
        }
        if (!TextUtils.isEmpty(item.zhuantiShowList)) {
            keys.put(keyPrefix2 + "zhuantiShowList", new Var(item.zhuantiShowList));
        }
        if (!TextUtils.isEmpty(item.zhuantiType)) {
            keys.put(keyPrefix2 + "zhuantiType", new Var(item.zhuantiType));
        }
        // zhuantiStyle is written only for items that ChannelItemTypes.isZhuantiList accepts, with
        // the value taken from RssSpecialListActivity.getZhuantiReportStyle.
        if (ChannelItemTypes.isZhuantiList(item)) {
            String zhuantiStyle = RssSpecialListActivity.getZhuantiReportStyle(item);
            keys.put(keyPrefix2 + "zhuantiStyle", new Var(zhuantiStyle));
        }
    }

    /**
     * Copies every entry of each card material's map into the output under the prefix, so these
     * data-chosen names sit beside the fixed keys and, being written last, replace any fixed key
     * with the same name. cardId is only checked for being non-empty and is not part of the key;
     * when two materials share a key, the later one wins.
     */
    private static void putCardMaterialVars(Item item, Map<String, Var> outVars, String keyPrefix) {
        if (item == null || outVars == null) {
            return;
        }
        String keyPrefix2 = StringUtils.nullToEmpty(keyPrefix);
        AdExtraInfo extraInfo = item.extraInfo;
        if (extraInfo == null) {
            return;
        }
        List<CardMaterialInfo> cardMaterialInfoList = extraInfo.cardMaterialInfo;
        if (CollectionUtils.isEmpty(cardMaterialInfoList)) {
            return;
        }
        for (CardMaterialInfo materialInfo : cardMaterialInfoList) {
            String cardId = materialInfo.cardId;
            HashMap<String, String> mapCardInfo = materialInfo.mapCardInfo;
            if (!TextUtils.isEmpty(cardId) && mapCardInfo != null && !mapCardInfo.isEmpty()) {
                for (String key : mapCardInfo.keySet()) {
                    String value = mapCardInfo.get(key);
                    Object varValue = value;
                    Object jsonValue = null;
                    try {
                        // A value that parses as JSON becomes the parsed object, e.g. the text
                        // {"a":1} becomes an object. A value that throws or parses to null keeps
                        // the raw string.
                        jsonValue = JSON.parse(value);
                    } catch (Exception e) {
                        // not JSON: the raw string is used
                    }
                    if (jsonValue != null) {
                        varValue = jsonValue;
                    }
                    outVars.put(keyPrefix2 + key, new Var(varValue));
                }
            }
        }
    }

    /**
     * Writes each array element, nulls included, under keyPrefix plus "{index}", e.g. keyPrefix
     * "thumbnails" with two URLs gives "thumbnails{0}" and "thumbnails{1}". Nothing is written for
     * a null or empty array or an empty keyPrefix; otherwise out must be non-null.
     */
    public static void putFormatArgVars(String keyPrefix, Object[] values, Map<String, Var> out) {
        if (values == null || values.length == 0 || TextUtils.isEmpty(keyPrefix)) {
            return;
        }
        int length = values.length;
        for (int i = 0; i < length; i++) {
            out.put(keyPrefix + "{" + i + "}", new Var(values[i]));
        }
    }

    public static void fillPageVars(Item item, Map<String, Var> ret) {
        fillPageVarsWithPrefix(item, ret, "");
    }

    /**
     * Writes page-level keys: the title, the item itself under both "p-item_info" and "item", the
     * whole download info object, the channel id and a read flag.
     */
    public static void fillPageVarsWithPrefix(Item item, Map<String, Var> ret, String prefix) {
        if (item != null && ret != null) {
            prefix = StringUtils.nullToEmpty(prefix);
            ret.put(prefix + "p-title", new Var(item.getTitle()));
            ret.put(prefix + "p-item_info", new Var(item));
            ret.put(prefix + "item", new Var(item));
            ret.put(prefix + "p-download_info", new Var(item.getDownloadInfo()));
            // A channel id is taken from the item and written under the prefix plus "p-channel_id"
            // only when no bare "p-channel_id" key is present; a map that already has that key,
            // such as one from createSearchVars, keeps its value.
            if (!ret.containsKey("p-channel_id")) {
                String chlid = getChannelId(null, item);
                ret.put(prefix + "p-channel_id", new Var(chlid));
            }
            // Read state comes from NewsReadPrefs by item id and is stored as "1" or "0".
            boolean hasRead = NewsReadPrefs.isRead(item.getId());
            ret.put(prefix + "hasRead", new Var(hasRead ? "1" : "0"));
        }
    }

    public static void putShowTimeVars(Item item, Map<String, Var> vars, Map<String, Var> pageVars) {
        putShowTimeVarsWithPrefix(item, vars, pageVars, "");
    }

    /**
     * Takes the channel server id from the bare "p-channel_id" page var when it is non-empty,
     * otherwise from the item's chlid, and writes the item's formatted display time as
     * showTimeStr. The Channel object is built only to carry that id into
     * ExpressionTagHelper.formatTime.
     */
    public static void putShowTimeVarsWithPrefix(Item item, Map<String, Var> vars, Map<String, Var> pageVars, String keyPrefix) {
        if (item == null || vars == null) {
            return;
        }
        String chlid = null;
        if (pageVars != null) {
            Var channelVar = pageVars.get("p-channel_id");
            if (channelVar != null) {
                chlid = channelVar.getString();
            }
        }
        String chlid2 = TextUtils.isEmpty(chlid) ? getChannelId(null, item) : chlid;
        Channel channel = new Channel();
        channel.setServerId(String.valueOf(chlid2));
        String showTime = ExpressionTagHelper.formatTime(item, channel);
        vars.put(keyPrefix + "showTimeStr", new Var(showTime));
    }

    /**
     * A non-null adapter that has a channel wins, and that channel's server id is returned as is;
     * otherwise the result is the item's chlid, or "" when item is null. Within this class it is
     * always called with a null adapter, so only the item branch applies.
     */
    public static String getChannelId(ListAdapterBase adapter, Item item) {
        String chlid = "";
        if (adapter != null) {
            Channel channel = adapter.getChannel();
            if (channel != null) {
                return channel.getServerId();
            }
        }
        if (item != null) {
            chlid = item.getChlid();
        }
        return chlid;
    }

    /**
     * Returns defaultVar for an empty key, a null map or a missing key; a key that maps to a Var
     * returns that Var even if the Var holds null.
     */
    public static Var getVarOrDefault(Map<String, Var> map, String key, Var defaultVar) {
        if (TextUtils.isEmpty(key) || map == null) {
            return defaultVar;
        }
        Var targetVar = map.get(key);
        return targetVar == null ? defaultVar : targetVar;
    }

    /**
     * Returns the Var's object cast to type, or null when the key is empty, the map is null, the
     * key is missing, or the object is null or not an instance of type.
     */
    public static <T> T getTypedVar(Map<String, Var> map, String key, Class<T> type) {
        Object obj = null;
        if (!TextUtils.isEmpty(key) && map != null) {
            Var var = map.get(key);
            Object obj2 = var == null ? null : var.getObject();
            if (obj2 != null && type.isInstance(obj2)) {
                obj = type.cast(obj2);
            }
            return (T) obj;
        }
        return null;
    }

    /**
     * Builds the four bare page keys for a search result; because p-channel_id is set here, a
     * later fillPageVars on this map keeps this channel id instead of the item's.
     */
    public static Map<String, Var> createSearchVars(Item item, String channelId, int position, SearchStatsParams param) {
        Map<String, Var> vars = new HashMap<>(4);
        vars.put("p-position", new Var(position));
        vars.put("p-context_item", new Var(item));
        vars.put("p-search_stats_query", new Var(param));
        vars.put("p-channel_id", new Var(channelId));
        return vars;
    }
}
