/*
 * Holds the state shared by the film/TV screen: the source channel id and item read from the
 * launching intent, the current channel list and selection, and one list model per category.
 * getOrCreateListModel builds each list model once from the intent values and caches it, so pages
 * for the same category share one model. getNextListModel walks the channel list to find the
 * category after a given one and returns that category's cached or new model.
 */
package com.tencent.reading.video.immersive.flimtv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.config2.liteconfig.LiteConfigChecks;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 影视HUB 页面的数据模型持有者
 * @see com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel
 */
public class FilmTvDataModel {
    private String channelId;
    private Item item;
    /**
     * Final and never replaced; setChannelData copies fields into it, so a reference returned by
     * getChannelData keeps showing later updates.
     */
    private final com.tencent.reading.video.immersive.flimtv.data.ChannelState channelData = new com.tencent.reading.video.immersive.flimtv.data.ChannelState();

    // 以categoryId为key
    private HashMap<String, com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel> listCache = new HashMap<>();

    /**
     * With a null intent or no extras, channelId and item stay null, and getItemId then returns an
     * empty string.
     */
    public FilmTvDataModel(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            channelId = bundle.getString("com.tencent_news_detail_chlid");
            item = bundle.getParcelable("com.tencent.reading.detail");
        }
    }

    public com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel getOrCreateListModel(String categoryId) {
        LiteConfigChecks.requireNonNull(categoryId);

        // A second call with the same category id returns the same instance instead of building a
        // new one.
        if(listCache.containsKey(categoryId)){
            return listCache.get(categoryId);
        }

        FilmTvParams params = new FilmTvParams();
        params.categoryId = categoryId;
        params.mFromChannelid = channelId;
        params.mItem = item;

        com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel model = new com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel(params);
        listCache.put(categoryId, model);
        return model;
    }

    public com.tencent.reading.video.immersive.flimtv.data.ChannelState getChannelData() {
        return channelData;
    }

    public void setChannelData(com.tencent.reading.video.immersive.flimtv.data.ChannelState channelData) {
        // Null input, or input that fails isValid, is ignored, so the previous channels and
        // selection are kept.
        if (channelData != null && channelData.isValid()) {
            this.channelData.channels = channelData.channels;
            this.channelData.channel = channelData.channel;
        }
    }

    public String getItemId() {
        if (item == null) {
            return "";
        }

        return item.getId();
    }

    /**
     * Example: with channels A, B, C and categoryId B, it returns the model for C. For C (the last
     * one), an id not in the list, an empty list, or a next channel with an empty server id, it
     * returns null.
     */
    public com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel getNextListModel(String categoryId) {
        final List<Channel> channelList = channelData.channels;

        if (!CollectionUtils.isEmpty(channelList)) {
            for (int i = 0; i < channelList.size(); i++) {
                if (TextUtils.equals(channelList.get(i).getServerId(), categoryId)) {
                    if (CollectionUtils.hasIndex(channelList, i + 1)) {
                        categoryId = channelList.get(i + 1).getServerId();
                        return !TextUtils.isEmpty(categoryId) ? getOrCreateListModel(categoryId) : null;
                    }
                    break;
                }
            }
        }
        categoryId = "";

        return !TextUtils.isEmpty(categoryId) ? getOrCreateListModel(categoryId) : null;
    }
}
