package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

/**
 * The items a user stuck to the top of a channel, laid out above the list by the channel's
 * adapter: a divider, the item views, and a footer to open the rest. Collapsed, only the first
 * item shows.
 */
public class ManualStickHeaderView extends LinearLayout {

    private ChannelAdapter adapter;
    private Channel channel;
    private Item item;
    private String scene;
    private int itemPosition;
    private int style;
    private boolean collapsed;
    private boolean showHeaderDivider = true;
    private boolean showFooter = true;

    private View headerDivider;
    private LinearLayout itemContainer;
    private TextView footerView;

    public ManualStickHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ManualStickHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ManualStickHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headerDivider = new View(context);
        headerDivider.setBackgroundResource(R.color.manual_stick_divider);
        addView(headerDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setText(R.string.manual_stick_footer);
        footerView.setGravity(Gravity.CENTER);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the stuck items of the channel through its adapter.
     *
     * @param item      the item holding the stuck items
     * @param scene     the page the header is on, for reports
     * @param position  the position of the item in the list
     * @param collapsed only the first stuck item shows
     * @param style     the layout style of the header
     */
    public void attach(ChannelAdapter adapter, Channel channel, Item item, String scene, int position, boolean collapsed, int style) {
        this.adapter = adapter;
        this.channel = channel;
        this.item = item;
        this.scene = scene;
        this.itemPosition = position;
        this.collapsed = collapsed;
        this.style = style;
        refresh(true);
    }

    public ChannelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Lays the item views out again; all rebinds every view, else the views kept are reused.
     */
    public void refresh(boolean all) {
        if (adapter == null) {
            itemContainer.removeAllViews();
            return;
        }
        int count = collapsed ? Math.min(1, adapter.getCount()) : adapter.getCount();
        if (all) {
            itemContainer.removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            View convertView = i < itemContainer.getChildCount() ? itemContainer.getChildAt(i) : null;
            View view = adapter.getView(i, convertView, itemContainer);
            if (view != convertView) {
                if (convertView != null) {
                    itemContainer.removeViewAt(i);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                itemContainer.addView(view, i);
            }
        }
        while (itemContainer.getChildCount() > count) {
            itemContainer.removeViewAt(itemContainer.getChildCount() - 1);
        }
        updateDecorations();
    }

    public void setCollapsed(boolean collapsed) {
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed;
            refresh(false);
        }
    }

    public void setIsShowHeaderDivider(boolean show) {
        this.showHeaderDivider = show;
        updateDecorations();
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
        updateDecorations();
    }

    public void setIfShowHeaderFooter(boolean show) {
        this.showHeaderDivider = show;
        this.showFooter = show;
        updateDecorations();
    }

    public void setOnFooterClickListener(View.OnClickListener listener) {
        footerView.setOnClickListener(listener);
    }

    private void updateDecorations() {
        headerDivider.setVisibility(showHeaderDivider ? VISIBLE : GONE);
        footerView.setVisibility(showFooter ? VISIBLE : GONE);
    }

    public void release() {
        itemContainer.removeAllViews();
    }

    public void destroy() {
        release();
        adapter = null;
        channel = null;
        item = null;
    }
}
