package com.tencent.reading.rss.channels.adapters;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;

/**
 * 给条目找它所属媒体号的信息绑定；没有媒体号的条目没有。
 */
public class AdBinderFactory {

    private static final AdBinderFactory INSTANCE = new AdBinderFactory();

    public static AdBinderFactory getInstance() {
        return INSTANCE;
    }

    public AdSubscribeBinder getBinder(Item item) {
        if (item == null || TextUtils.isEmpty(item.getChlid())) {
            return null;
        }
        return new AdSubscribeBinder(item);
    }
}
