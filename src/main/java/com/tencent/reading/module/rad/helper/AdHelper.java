package com.tencent.reading.module.rad.helper;

import com.tencent.reading.model.pojo.Item;

/**
 * Serves one ad page: the ad item shown and the page it reports to.
 */
public class AdHelper {

    private final Item item;
    private final AdCallback.Listener listener;

    public AdHelper(Item item, AdCallback.Listener listener) {
        this.item = item;
        this.listener = listener;
    }
}
