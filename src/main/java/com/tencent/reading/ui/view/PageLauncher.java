package com.tencent.reading.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.model.pojo.Item;

/**
 * Opens the page an item points to from the player: for now the publisher page of the item's
 * channel.
 */
public class PageLauncher {

    public static final int PAGE_TYPE_PUBLISHER = 1;

    /**
     * Opens the page of the given type for the item, with extras for the page, on the given tab.
     */
    public static void open(Context context, Bundle extras, int pageType, Item item, int initTab) {
        if (context == null || item == null) {
            return;
        }
        if (pageType == PAGE_TYPE_PUBLISHER) {
            if (TextUtils.isEmpty(item.getChlid()) || TextUtils.isEmpty(item.getChlname())) {
                return;
            }
            UserCenterIntentBuilder builder = UserCenterIntentBuilder.create(context, item.getChlid(),
                    item.getChlname(), "video_player", false, initTab);
            if (extras != null) {
                builder.getIntent().putExtras(extras);
            }
            builder.launch();
        }
    }
}
