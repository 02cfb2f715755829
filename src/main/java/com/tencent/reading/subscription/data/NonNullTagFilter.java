/*
 * Rx predicate that keeps only non-null tag lists and returns false for null.
 */
package com.tencent.reading.subscription.data;

import com.tencent.reading.search.model.FocusTag;

import java.util.List;

import rx.functions.Func1;

class NonNullTagFilter implements Func1<List<FocusTag>, Boolean> {
    @Override
    public Boolean call(List<FocusTag> list) {
        return Boolean.valueOf(list != null);
    }
}
