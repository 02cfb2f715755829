package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.ChannelPreViewActivity;

/**
 * Opens the channel an item belongs to.
 */
public class ChannelNavigator {
    /** The page a channel opens in unless the caller names another. */
    public static final Class<?> DEFAULT_TARGET = ChannelPreViewActivity.class;

    private ChannelNavigator() {
    }

    /**
     * Opens the channel of item in the target page, with the given extras; from tells the page
     * where it was opened from.
     */
    public static void start(Context context, Bundle extras, Class<?> target, Item item, int from) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("com.tencent_news_detail_chlid", item.getChlid());
        intent.putExtra("jump_to_channel_preview_from", String.valueOf(from));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
