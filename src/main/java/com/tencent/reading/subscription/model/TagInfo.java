package com.tencent.reading.subscription.model;

import com.tencent.reading.search.model.FocusTag;

/**
 * A row of the followed focus tags list.
 */
public class TagInfo {

    public final FocusTag tag;

    public TagInfo(FocusTag tag) {
        this.tag = tag;
    }
}
