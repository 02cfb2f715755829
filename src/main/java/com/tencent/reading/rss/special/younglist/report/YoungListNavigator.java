/*
 * Opens young-list detail screens and adjusts lists of feed items in place. The open methods tag
 * the item with the "list_article" referral area, then start a screen through Router,
 * SplashLauncher, an explicit Intent or WeiboCellHelper, depending on channel availability and
 * article type. The list helpers copy comment counts from an RssChangeInfo, fill display times
 * from timestamps, and drop ids from a removal list when an item already carries them. Each
 * returns nothing and changes its arguments.
 */
package com.tencent.reading.rss.special.younglist.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.jump.SplashLauncher;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.Iterator;
import java.util.List;

public class YoungListNavigator {
    /**
     * A null item or context opens nothing. The list position travels as a string parameter, and
     * the detail channel id is sent empty.
     */
    public static void openYoungDetailAtPosition(Item data, Context context, int position) {
        if (data != null && context != null) {
            data.boss_ref_area = "list_article";
            Router.buildItemRequest(context, ItemDetailModelMapper.map(data)).withParam("com.tencent.reading.detail.id", data.getId()).withParam("com.tencent.reading.newsdetail", data.getChlname()).withParam("com.tencent_news_list_item", String.valueOf(position)).withParam("com.tencent_news_detail_chlid", "").withParam("activity_open_from", "young_list").start();
        }
    }

    public static void openYoungDetail(Item data, Context context) {
        if (data != null && context != null) {
            // Three-way choice. When the kb_news_young1 channel is available, the launch goes
            // through SplashLauncher with that channel and the item's element info, whatever the
            // article type. Otherwise article type "101" goes to the Weibo detail, and any other
            // type goes to the /detail/young/list route with the whole item parcelled and the
            // current page as the channel id.
            if (ChannelsDatasManager.getInstance().isChannelAvailable("kb_news_young1")) {
                SplashLauncher.buildIntentWithBoss(context, data, 0, "kb_news_young1", "list_article", ElementInfoBuilder.buildElementInfo(data), null).start();
            } else if (data.getArticletype().equals("101")) {
                openWeiboDetail(context, data);
            } else {
                data.boss_ref_area = "list_article";
                Router.buildRequestFromString(context, "/detail/young/list").withParam("com.tencent.reading.detail", (Parcelable) data).withParam("com.tencent_news_detail_chlid", PageTracker.getCurrentPage()).start();
            }
        }
    }

    public static void openYoungListActivity(Item data, Context context) {
        if (data != null && context != null) {
            // Article type "101" skips the list activity entirely; openWeiboDetail sets the
            // referral area itself.
            if (data.getArticletype().equals("101")) {
                openWeiboDetail(context, data);
                return;
            }
            Intent intent = new Intent(context, RssYoungListActivity.class);
            Bundle bundle = new Bundle();
            data.boss_ref_area = "list_article";
            bundle.putParcelable("com.tencent.reading.detail", data);
            // The channel extra here is PageTracker.sourceId, while openYoungDetail sends
            // PageTracker.getCurrentPage() under the same key.
            intent.putExtra("com.tencent_news_detail_chlid", PageTracker.sourceId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void openWeiboDetail(Context context, Item shareItem) {
        if (shareItem != null && context != null) {
            shareItem.boss_ref_area = "list_article";
            WeiboCellHelper.openDetail(context, 0, shareItem, "kb_news_young1", "kb_news_young1", true, "");
        }
    }

    /**
     * For each ChannelId in the change info, writes its comment count into the first item with the
     * same id. Later items with that id keep their old count, and ids with no matching item are
     * skipped.
     */
    public static void applyCommentCounts(RssChangeInfo changeInfo, List<Item> data) {
        if (changeInfo != null && changeInfo.getComments() != null && !CollectionUtils.isEmpty(data)) {
            for (ChannelId channelId : changeInfo.getComments()) {
                if (channelId != null) {
                    Iterator<Item> it = data.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Item item = it.next();
                        if (item != null && channelId.getId().equals(item.getId())) {
                            item.setNotecount(channelId.getComments());
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void updateDisplayTimes(List<Item> data) {
        if (!CollectionUtils.isEmpty(data)) {
            for (Item item : data) {
                if (item != null) {
                    try {
                        // The timestamp is in seconds and is scaled to milliseconds before
                        // formatting, so "1500" becomes 1500000.
                        item.setTimeToDisplay(StringUtils.formatTime(Long.parseLong(item.getTimestamp()) * 1000));
                    } catch (NumberFormatException e) {
                        // A null or non-numeric timestamp throws NumberFormatException, which is
                        // printed and skipped. That item keeps its old display time, and the rest
                        // are still processed.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Drops from removeIds every id that already belongs to an item in items
    public static void removeItemsById(List<Item> items, List<String> removeIds) {
        // removeIds must be modifiable, since matches are removed through its iterator. If either
        // list is null or empty, nothing changes. Each entry is checked on its own, so every
        // duplicate of a matching id is removed.
        if (!CollectionUtils.isEmpty(items) && !CollectionUtils.isEmpty(removeIds)) {
            Iterator<String> it = removeIds.iterator();
            while (it.hasNext()) {
                String removeId = it.next();
                for (Item item : items) {
                    if (removeId != null && item != null && removeId.equals(item.getId())) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }
}
