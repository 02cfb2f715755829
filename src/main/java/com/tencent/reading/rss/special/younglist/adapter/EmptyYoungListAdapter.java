/*
 * Adapter for YoungListSeparator models under the given type that creates no holder (newHolder
 * returns null) and binds nothing.
 */
package com.tencent.reading.rss.special.younglist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.special.younglist.response.YoungListSeparator;

public class EmptyYoungListAdapter extends AbstractItemAdapter<YoungListSeparator, EmptyYoungListAdapter.EmptyViewHolder> {

    public EmptyYoungListAdapter(int type) {
        super(type);
    }

    @Override
    protected EmptyViewHolder newHolder(Context context, ViewGroup parent, View itemView, YoungListSeparator model, int position) {
        return null;
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, EmptyViewHolder holder, YoungListSeparator model, int position) {

    }

    /**
     * Passes a null item view to BaseCardHolder.
     */
    static class EmptyViewHolder extends BaseCardHolder {

        protected EmptyViewHolder() {
            super(null);
        }
    }

}
