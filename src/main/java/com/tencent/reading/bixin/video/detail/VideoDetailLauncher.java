package com.tencent.reading.bixin.video.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the short-video detail page (BixinVideoDetailActivity). The page plays the list in
 * VideoDataCache from the given position; open(..., true) plays only the one item.
 */
public class VideoDetailLauncher {
    private final Context context;
    private final Item item;
    private final int position;
    private final String channelId;
    private final String from;
    private final boolean onlyPlayLocalData;

    private VideoDetailLauncher(Context context, Item item, int position, String channelId, String from,
                                boolean onlyPlayLocalData) {
        this.context = context;
        this.item = item;
        this.position = position;
        this.channelId = channelId;
        this.from = from;
        this.onlyPlayLocalData = onlyPlayLocalData;
    }

    /** For a list already put in VideoDataCache; position is the item's index in it. */
    public static VideoDetailLauncher create(Context context, Item item, int position, String channelId, String from) {
        return new VideoDetailLauncher(context, item, position, channelId, from, false);
    }

    public static VideoDetailLauncher launch(Context context, Item item, int position, String channelId, String from) {
        return create(context, item, position, channelId, from);
    }

    /** For one item outside a list; with onlyPlayLocalData nothing more is loaded after it. */
    public static VideoDetailLauncher open(Context context, Item item, String channelId, String from,
                                           boolean onlyPlayLocalData) {
        return new VideoDetailLauncher(context, item, -1, channelId, from, onlyPlayLocalData);
    }

    public void start() {
        if (context == null || item == null) {
            return;
        }
        if (position >= 0) {
            VideoDataCache.getInstance().setPosition(position);
        } else {
            List<Item> single = new ArrayList<>();
            single.add(item);
            VideoDataCache.getInstance().setItems(single);
            VideoDataCache.getInstance().setPosition(0);
        }
        Intent intent = new Intent(context, BixinVideoDetailActivity.class);
        intent.putExtra("com.tencent_news_detail_chlid", channelId);
        intent.putExtra("scheme_from", from);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        intent.putExtra("only_play_local_data", onlyPlayLocalData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
