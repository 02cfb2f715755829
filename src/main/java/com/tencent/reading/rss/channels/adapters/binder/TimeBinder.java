/*
 * Wraps a NewsRssTextBinder and, after it binds, writes the item's time into the delegate's
 * function bar and shrinks the delegate's time divider. bindView must run first because it copies
 * both views from the delegate.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.view.AdFunctionBarView;
import com.tencent.reading.utils.StringUtils;

public class TimeBinder extends DelegatingItemBinder<NewsRssTextBinder> {

    private View timeDivider;

    private AdFunctionBarView timeView;

    public TimeBinder(NewsRssTextBinder newsRssTextBinder) {
        super(newsRssTextBinder);
    }

    @Override
    public void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        super.bindView(view, listAdapterBase, viewGroup);
        this.timeView = this.delegate.functionBar;
        this.timeDivider = this.delegate.timeDivider;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        bindTime(item);
        hideTimeDivider();
    }

    protected void bindTime(Item item) {
        // Type "102" gets a blank time. Other types turn seconds into milliseconds, e.g. 90
        // becomes 90000.
        if (!"102".equals(item.getArticletype())) {
            this.timeView.setTime(StringUtils.formatTime(StringUtils.parseSeconds(item.getTimestamp()) * 1000L));
        } else {
            this.timeView.setTime("");
        }
    }

    public void hideTimeDivider() {
        View view = this.timeDivider;
        if (view != null) {
            // The divider is made invisible and 1px wide, so it keeps its place but takes almost
            // no width. Missing params are created with wrap_content height.
            view.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = this.timeDivider.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = 1;
            this.timeDivider.setLayoutParams(layoutParams);
        }
    }
}
