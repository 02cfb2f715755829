/*
 * Process-wide singleton that holds a copied list of video items, a position and a VideoCallback
 * for callers to share.
 */
package com.tencent.reading.bixin.video.common;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoDataCache {

    static class InstanceHolder {
        static VideoDataCache INSTANCE = new VideoDataCache();
    }

    public static VideoDataCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoDataCache() {
    }

    private VideoCallback listener;

    public void setListener(VideoCallback listener) {
        this.listener = listener;
    }

    private List<Item> items;

    public void setItems(List<Item> items) {
        if (items != null && items.size() > 0) {
            // Collections.copy needs a destination at least as long as the source, which is why a
            // null-filled list of equal size is built first. Null or empty input keeps the
            // previous list.
            this.items = new ArrayList<>(Arrays.asList(new Item[items.size()]));
            Collections.copy(this.items, items);
        }
    }

    public List<Item> getItems() {
        return items;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
