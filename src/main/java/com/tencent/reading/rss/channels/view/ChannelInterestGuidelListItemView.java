package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;

/**
 * Interest guide row of a channel list (type 36). It shows the item's title and keeps the
 * recommendation info, channel and list position of the item it shows.
 */
public class ChannelInterestGuidelListItemView extends FrameLayout {

    private TextView titleView;

    private Item item;

    private String mRecominfo;

    private String channelId;

    private int position;

    public ChannelInterestGuidelListItemView(Context context) {
        this(context, null);
    }

    public ChannelInterestGuidelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
    }

    /**
     * Shows item in this row; rootView is the row's view in the list.
     */
    public void bind(Item item, View rootView) {
        this.item = item;
        titleView.setText(item != null ? item.getTitle() : null);
    }

    public void setmRecominfo(String recominfo) {
        this.mRecominfo = recominfo;
    }

    public ChannelInterestGuidelListItemView forChannel(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
