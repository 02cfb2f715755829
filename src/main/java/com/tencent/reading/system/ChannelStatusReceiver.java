package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.controller.ChannelListController;

/**
 * Hands a channel list the item whose rose live state changed ("refresh_rose_flag").
 */
public class ChannelStatusReceiver extends BroadcastReceiver {
    private ChannelListController controller;

    public ChannelStatusReceiver(ChannelListController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (controller == null || intent == null || !"refresh_rose_flag".equals(intent.getAction())) {
            return;
        }
        Object item = intent.getParcelableExtra("refresh_rose_item");
        if (item instanceof Item) {
            controller.onItemUpdated((Item) item);
        }
    }

    public void release() {
        controller = null;
    }
}
