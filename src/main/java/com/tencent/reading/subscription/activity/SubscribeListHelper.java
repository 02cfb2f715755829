package com.tencent.reading.subscription.activity;

import android.content.Context;

import com.tencent.reading.common.intent.builder.ActivityIntentHolder;

/**
 * Opens the list of media to subscribe to (RssAddActivity) from an article page.
 */
public class SubscribeListHelper {

    /**
     * The list opens at the tab startIndex names; the article and the media it was opened from go
     * along as extras. Nothing starts until the caller calls start().
     */
    public static ActivityIntentHolder openSubscribeList(Context context, int startIndex, String newsId, String mediaId) {
        ActivityIntentHolder holder = new ActivityIntentHolder(context, RssAddActivity.class);
        holder.getIntent().putExtra(RssAddActivity.PARAM_START_INDEX, startIndex);
        holder.getIntent().putExtra("news_id", newsId);
        holder.getIntent().putExtra("media_id", mediaId);
        return holder;
    }
}
