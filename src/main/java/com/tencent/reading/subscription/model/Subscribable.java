/*
 * Base for subscribable entries, with media and tag kinds named by the TYPE_ constants. Each entry
 * reports a display name and a subscription type, and keeps a first letter that reads as empty
 * until set. It reports sub-item type 0.
 */
package com.tencent.reading.subscription.model;

import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

public abstract class Subscribable implements Parcelable, SubItem {
    public static final int TYPE_MEDIA = 0;
    public static final int TYPE_TAG = 1;
    private String mFirstLetter;

    public abstract String getShowName();

    public abstract int getSubscriptionType();

    public String getFirstLetter() {
        return StringUtils.nullToEmpty(this.mFirstLetter);
    }

    public void setFirstLetter(String str) {
        this.mFirstLetter = str;
    }

    @Override
    public int getMySubItemType() {
        return 0;
    }
}
