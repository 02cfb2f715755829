package com.tencent.reading.kkvideo;

import android.widget.Adapter;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.thinker.bizmodule.video.preload.PreloadFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Preloads the videos of the list rows the user can see, once each, through the preload
 * service. Lists call it when they settle (idle scroll, shown again); reset() stops the
 * preloads and forgets what was sent, e.g. when the channel refreshes.
 */
public class VideoPreloader {
    public static final VideoPreloader SHARED = new VideoPreloader();

    private final Set<String> preloaded = new HashSet<>();

    private VideoPreloader() {
    }

    /** The visible video items of a viola (JS) channel. */
    public void preLoadForViolaChannel(List<Item> items) {
        preload(items);
    }

    /** The list of channelId is shown again. */
    public void reportVideoItem(ListView listView, String channelId) {
        preload(visibleItems(listView));
    }

    /** Called when the list of channelId stopped scrolling. */
    public void onScrollStateChanged(ListView listView, String channelId) {
        preload(visibleItems(listView));
    }

    public void reset() {
        synchronized (preloaded) {
            preloaded.clear();
        }
        PreloadFacade.INSTANCE.stop();
    }

    private static List<Item> visibleItems(ListView listView) {
        List<Item> items = new ArrayList<>();
        if (listView == null || listView.getAdapter() == null) {
            return items;
        }
        Adapter adapter = listView.getAdapter();
        int last = Math.min(listView.getLastVisiblePosition(), adapter.getCount() - 1);
        for (int i = Math.max(0, listView.getFirstVisiblePosition()); i <= last; i++) {
            Object row = adapter.getItem(i);
            // Feed lists hold cells that carry their item.
            if (row instanceof Cell) {
                row = ((Cell<?>) row).getData();
            }
            if (row instanceof Item) {
                items.add((Item) row);
            }
        }
        return items;
    }

    private void preload(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<Item> toLoad = new ArrayList<>();
        synchronized (preloaded) {
            for (Item item : items) {
                if (item != null && ChannelItemUtils.isVideoItem(item) && item.getId() != null
                        && preloaded.add(item.getId())) {
                    toLoad.add(item);
                }
            }
        }
        if (!toLoad.isEmpty()) {
            PreloadFacade.INSTANCE.preload(toLoad);
        }
    }
}
