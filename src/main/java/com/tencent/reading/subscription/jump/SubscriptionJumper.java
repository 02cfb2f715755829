package com.tencent.reading.subscription.jump;

import android.content.Context;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.RssCatListItem;

/**
 * Opens the page of a subscribed media. from names the place it was opened from; area and element
 * are the boss referrer of the visit.
 */
public class SubscriptionJumper {

    public static void jump(Context context, RssCatListItem item, String from) {
        jump(context, item, from, -1, null, null);
    }

    public static void jump(Context context, RssCatListItem item, String from, String area, ElementInfoWrapper element) {
        jump(context, item, from, -1, area, element);
    }

    /**
     * @param tabIndex   the tab the page opens on, -1 for its default
     * @param extraPairs boss params as key, value pairs
     */
    public static void jump(Context context, RssCatListItem item, String from, int tabIndex, String area,
                            ElementInfoWrapper element, String... extraPairs) {
        MediaHeartCenterIntentBuilder.create(context, item, from, tabIndex).setBossRef(area, element, extraPairs);
    }

    public static void jumpToMedia(Context context, RssCatListItem item, String from) {
        jump(context, item, from);
    }

    /**
     * @param requestCode the request code the page is opened for a result with, -1 for none
     */
    public static void jumpWithSource(Context context, RssCatListItem item, String from, int requestCode,
                                      String area, ElementInfoWrapper element) {
        MediaHeartCenterIntentBuilder.createWithRequestCode(context, item, from, -1, requestCode).setBossRef(area, element);
    }

    public static void openMediaPage(Context context, RssCatListItem item, String from, int requestCode) {
        jumpWithSource(context, item, from, requestCode, null, null);
    }

    public static void startMediaPage(Context context, RssCatListItem item, String from, int tabIndex) {
        jump(context, item, from, tabIndex, null, null);
    }
}
