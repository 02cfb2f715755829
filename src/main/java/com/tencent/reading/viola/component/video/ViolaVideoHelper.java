package com.tencent.reading.viola.component.video;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;

import org.json.JSONObject;

/**
 * Turns the video a Viola page describes into the app's item.
 */
final class ViolaVideoHelper {

    private static final String TAG = "ViolaVideoHelper";

    private ViolaVideoHelper() {
    }

    /**
     * The item the page's "src" object describes, by the item's own field names; null for a
     * missing or unreadable src.
     */
    static Item convertToItem(JSONObject src) {
        if (src == null) {
            return null;
        }
        try {
            return JSON.parseObject(src.toString(), Item.class);
        } catch (RuntimeException e) {
            LogUploader.error(TAG, "convertToItem failed: " + e.getMessage(), e);
            return null;
        }
    }
}
