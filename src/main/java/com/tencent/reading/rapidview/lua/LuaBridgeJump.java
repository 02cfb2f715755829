/*
 * Navigation actions that Lua scripts trigger: opening a link chosen by its prefix, and opening an
 * article detail page. The detail page is opened either through ChannelItemUtils or by building
 * the detail Bundle here and handing it to Router. parseExtraEntries turns the extra key/value
 * pairs from a Lua table into Map entries, which are passed on or merged into the Bundle. Each
 * public entry point catches and only logs its own exceptions, so the caller learns nothing when a
 * jump fails.
 */
package com.tencent.reading.rapidview.lua;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.jump.AnswerDetailLauncher;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.luaj.vm2.Varargs;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaBridgeJump {
    /**
     * Routes by prefix. Links starting with "qnreading" go to Router unchanged. Links starting
     * with "http" (https included) open the in-app web detail page through an Item carrying the
     * URL. Anything else becomes an ACTION_VIEW intent, restricted to package str2 when one is
     * given. A null str throws on startsWith and is only logged.
     */
    public static void openDeepLink(Context context, String str, String str2) {
        LogUploader.debug("LuaBridgeJump", "openDeepLink: " + str + " pkg:" + str2);
        try {
            if (str.startsWith("qnreading")) {
                Router.buildRequestFromString(context, str).navigate();
            } else if (str.startsWith("http")) {
                Item item = new Item();
                item.setUrl(str);
                Router.buildRequestFromString(context, "/detail/web/item/custom").withParcelable("com.tencent.reading.detail", (Parcelable) item).navigate();
            } else {
                Uri parse = Uri.parse(str);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                if (!TextUtils.isEmpty(str2)) {
                    intent.setPackage(str2);
                }
                // When no activity can handle the intent, startActivity throws
                // ActivityNotFoundException, which the catch below logs.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeUtil", e.getMessage());
        }
    }

    /**
     * Caches the item for the detail page, sets the item's report fields from the channel and the
     * Lua extras, then builds the Bundle and routes the mapped item with it. The str argument is
     * used only in the log line. The branches below test item.getArticletype() instead.
     */
    public static void openDetailPageByArticleType(Context context, String str, Item item, String str2, int i, LuaTable oVar) {
        LogUploader.debug("LuaBridgeJump", "openDetailPageByArticleType: id" + (item != null ? item.getId() : "") + " channel:" + str2 + " pos:" + i + " articleType:" + str);
        if (context == null || item == null) {
            return;
        }
        try {
            // The list position travels as a string: position 3 becomes "3" for both the cache
            // call and the list item extra.
            String str3 = "" + i;
            DetailCacheManager.getInstance().cacheDetail(str2, item, str3, null, null, false, false, null);
            // For followed channels the referring area becomes "list_followed". A topic id is
            // attached for rssType "1" and a media id for "0"; any other rssType attaches nothing.
            if (ChannelUtils.isFollowedChannel(str2)) {
                item.boss_ref_area = "list_followed";
                if ("1".equals(item.getRssType())) {
                    item.putExtraInfo("ref_topic_id", item.getFocusTag().tagId);
                } else if ("0".equals(item.getRssType())) {
                    item.putExtraInfo("ref_media_id", item.card.chlid);
                }
            }
            // A "boss_ref_area" extra overrides the area set above. RSS_TAG "channel_preview" adds
            // the channel id to the item. An empty key is logged and dropped, and every other pair
            // becomes a Bundle string.
            Map.Entry<String, String>[] parseExtraEntries = parseExtraEntries(oVar);
            Bundle bundle = new Bundle();
            if (parseExtraEntries != null && parseExtraEntries.length > 0) {
                for (Map.Entry<String, String> entry : parseExtraEntries) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        LogUploader.error("doOpenDetailActivity", "");
                    } else if ("boss_ref_area".equals(key)) {
                        item.boss_ref_area = entry.getValue();
                    } else if (TextUtils.equals("RSS_TAG", key) && TextUtils.equals("channel_preview", entry.getValue())) {
                        item.putExtraInfo("channel_id", str2);
                    } else {
                        bundle.putString(key, entry.getValue());
                    }
                }
            }
            // The default area applies only when a channel id is present and nothing above set an
            // area.
            if (!TextUtils.isEmpty(str2) && TextUtils.isEmpty(item.boss_ref_area)) {
                item.boss_ref_area = "list_article";
            }
            bundle.putString("com.tencent.reading.detail.id", item.getId());
            bundle.putParcelable("com.tencent.reading.detail", item);
            if (str2 != null) {
                bundle.putString("com.tencent_news_detail_chlid", str2);
            }
            // An empty channel name falls back to AppConstants.lastValue. A null name would throw
            // here, and the catch would end the jump.
            bundle.putString("com.tencent.reading.newsdetail", item.getChlname().length() > 0 ? item.getChlname() : AppConstants.lastValue);
            bundle.putString("com.tencent_news_list_item", str3);
            // An algoinfo value from the extras wins, because the item's own value is added only
            // when the Bundle lacks the key.
            if (!TextUtils.isEmpty(item.getVideoCommon()) && !bundle.containsKey("video_tab_playing_item_algoinfo")) {
                bundle.putString("video_tab_playing_item_algoinfo", item.getVideoCommon());
            }
            // For type "4" opened from a VideoPlayHost that is playing something: a different
            // playing item is stopped, while the same item passes its current playing state as
            // is_playing_video.
            if (item.getArticletype().equals("4") && (context instanceof VideoPlayHost)) {
                GlobalVideoPlayManager globalVideoPlayMgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
                if (globalVideoPlayMgr != null && globalVideoPlayMgr.getPlayerController() != null && globalVideoPlayMgr.getPlayingItem() != null) {
                    if (!TextUtils.equals(item.getId(), globalVideoPlayMgr.getPlayingItem().getId())) {
                        globalVideoPlayMgr.getPlayerController().stop();
                    } else {
                        bundle.putBoolean("is_playing_video", globalVideoPlayMgr.getPlayerController().isPlaying());
                    }
                }
            }
            if (item.getArticletype().equals("334")) {
                item.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
                bundle.putAll(AnswerDetailLauncher.buildExtras(item, item.reply_id, item.coral_uid, "", 0, true));
            }
            if ("1".equals(item.is_envelope)) {
                bundle.putInt("welfare_h5_type", 0);
            }
            // Every step above only prepares data; this call is what starts navigation.
            Router.buildItemRequest(context, ItemDetailModelMapper.map(item)).withExtras(bundle).navigate();
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeUtil", e.getMessage());
        }
    }

    /**
     * Delegates to ChannelItemUtils.openDetailPage, passing the channel looked up by id and the
     * Lua extras as entries. The lookup gives null for an empty id or a failed lookup. The
     * constant 0, empty strings and false flags are passed through unchanged.
     */
    public static void openDetailPage(Context context, Item item, String str, int i, LuaTable oVar) {
        LogUploader.debug("LuaBridgeJump", "openDetailPage: id" + (item != null ? item.getId() : "") + " channel:" + str + " pos:" + i);
        try {
            ChannelItemUtils.openDetailPage(context, item, i, 0, getChannel(str), "", "", false, false, parseExtraEntries(oVar));
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeUtil", e.getMessage());
        }
    }

    private static Channel getChannel(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return ChannelsDatasManager.getInstance().getChannel(str);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeUtil getChannel error:", e.getMessage());
            return null;
        }
    }

    // Collects the string key/value pairs of the Lua table; null when there are none.
    private static Map.Entry<String, String>[] parseExtraEntries(LuaTable oVar) {
        if (oVar == null) {
            return null;
        }
        try {
            HashMap map = new HashMap();
            LuaValue key = LuaValue.NIL;
            if (oVar != null && oVar.istable()) {
                while (true) {
                    Varargs pair = oVar.next(key);
                    key = pair.arg1();
                    if (key.isnil()) {
                        break;
                    }
                    LuaValue value = pair.arg(2);
                    if (key.isstring() && value.isstring()) {
                        map.put(key.toString(), value.toString());
                    }
                }
            }
            // Entries are copied into SimpleImmutableEntry objects in HashMap iteration order, so
            // the array order need not match the Lua table order.
            if (map.size() > 0) {
                Map.Entry<String, String>[] entryArr = new Map.Entry[map.size()];
                int i = 0;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    entryArr[i] = new AbstractMap.SimpleImmutableEntry(entry.getKey(), entry.getValue());
                    i++;
                }
                return entryArr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeUtil getExternalDatas error:", e.getMessage());
            return null;
        }
        return null;
    }
}
