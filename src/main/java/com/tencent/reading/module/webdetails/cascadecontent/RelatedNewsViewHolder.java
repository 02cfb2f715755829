/*
 * Holds a related-news row's view together with the binder that built it; the binder is null for
 * placeholder rows.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;

/**
 * 相关新闻 holder
 */
public class RelatedNewsViewHolder extends BaseCascadeViewHolder {
    public BinderContract binder;

    public RelatedNewsViewHolder(View itemView, BinderContract binder) {
        super(itemView);
        this.binder = binder;
    }
}
