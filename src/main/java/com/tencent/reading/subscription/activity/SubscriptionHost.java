package com.tencent.reading.subscription.activity;

import com.tencent.reading.subscription.model.TagInfo;

/**
 * The screen that owns a followed tags list; rows hand it the tag the user removes in edit mode.
 */
public interface SubscriptionHost {

    void onTagDelete(TagInfo tagInfo, int position);
}
