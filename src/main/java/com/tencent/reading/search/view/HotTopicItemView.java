/*
 * Inflates a hot-topic row and hands its root, inner root layout and title view to callers; each
 * constructor calls initViews.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

public class HotTopicItemView extends RelativeLayout {

    Context context;

    private View contentView;//视图布局

    private RelativeLayout rootLayout;//根布局

    private TextView titleView;//title

    public HotTopicItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HotTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HotTopicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent and never added to this view, so callers obtain the layout
        // through getRootView.
        contentView = LayoutInflater.from(context).inflate(R.layout.hot_topic_item_view, null);
        rootLayout = (RelativeLayout)contentView.findViewById(R.id.hot_topic_item_view_root);
        titleView = (TextView)contentView.findViewById(R.id.hot_topic_item_view_title);
    }

    /**
     * Overrides the framework method to return the inflated layout rather than the topmost view of
     * the hierarchy.
     */
    @Override
    public View getRootView() {
        return contentView;
    }

    public RelativeLayout getRootlayout() {
        return rootLayout;
    }

    public TextView getTextView() {
        return titleView;
    }
}
