package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelItemAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专题条目：标题、横向排开的子条目（由嵌套的 adapter 画）和底部的“查看更多”。
 */
public class ChannelSpecialListItemView extends LinearLayout {

    /** 外层列表的状态，嵌套列表沿用 */
    public Object outerListState;
    public Object outerListExtra;

    private final TextView titleView;
    private final ImageView dislikeButton;
    private final LinearLayout itemContainer;
    private final TextView footerView;
    private final List<View> itemViews = new ArrayList<View>();

    private ChannelItemAdapter adapter;

    public ChannelSpecialListItemView(Context context) {
        this(context, null);
    }

    public ChannelSpecialListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The title and 更多 keep the side margin the other rows have.
        int margin = getResources().getDimensionPixelSize(R.dimen.cy_list_item_padding_left);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setPadding(margin, 0, margin, 0);
        titleView = new TextView(context);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dislikeButton = new ImageView(context);
        dislikeButton.setImageResource(R.drawable.none_selector);
        header.addView(dislikeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(HORIZONTAL);
        scrollView.addView(itemContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setText(R.string.photo_channel_list_item_imagelist_footer_more);
        footerView.setPadding(margin, 0, margin, 0);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 用 adapter 画出专题 item 的子条目。
     *
     * @param tag      上报用的列表标记
     * @param position 专题在外层列表的位置
     */
    public void setupHorizonList(ChannelItemAdapter adapter, Channel channel, Item item, String tag, int position,
                                 boolean keepScroll, int mode) {
        this.adapter = adapter;
        titleView.setText(item != null ? item.getTitle() : "");
        Item[] children = item != null ? item.getSpecialListItems() : null;
        if (adapter != null) {
            adapter.setItems(children != null ? Arrays.asList(children) : new ArrayList<Item>());
        }
        layoutItems();
    }

    private void layoutItems() {
        itemContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View recycled = i < itemViews.size() ? itemViews.get(i) : null;
            View child = adapter.getView(i, recycled, itemContainer);
            if (i < itemViews.size()) {
                itemViews.set(i, child);
            } else {
                itemViews.add(child);
            }
            itemContainer.addView(child);
        }
    }

    public ChannelItemAdapter getAdapter() {
        return adapter;
    }

    public ImageView getmDislikeButton() {
        return dislikeButton;
    }

    public void setShowFooter(boolean show) {
        footerView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isFooterVisible() {
        return footerView.getVisibility() == VISIBLE;
    }

    public void setOnFooterClickListener(OnClickListener listener) {
        footerView.setOnClickListener(listener);
        footerView.setClickable(listener != null);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
        titleView.setClickable(listener != null);
    }
}
