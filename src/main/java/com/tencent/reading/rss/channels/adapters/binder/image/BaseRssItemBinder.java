package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

/**
 * Base for rss list cards with a title, a video flag and an info bar with a like count. Binding
 * runs in two steps: bindItemView for the views, then bindItemData for the card's own data.
 */
public abstract class BaseRssItemBinder extends BaseChannelListItemBinder {
    public RelativeLayout infoBarRoot;
    public TextView likeCount;

    public BaseRssItemBinder(Context context) {
        super(context);
    }

    /** Views missing from a subclass's layout stay null. */
    @Override
    protected void onViewCreated() {
        this.textLayoutView = (TextLayoutView) this.itemView.findViewById(R.id.list_title_text);
        this.videoFlagView = (ChannelSmallTipsView) this.itemView.findViewById(R.id.video_flag);
        this.infoBarRoot = (RelativeLayout) this.itemView.findViewById(R.id.info_bar_root);
        this.likeCount = (TextView) this.itemView.findViewById(R.id.like_count);
    }

    /** A null item is ignored, as in the base bind. */
    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        if (item == null) {
            return;
        }
        bindItemView(item, i, this.itemView);
        bindItemData(item, i);
    }

    protected void bindItemView(Item item, int position, View outerView) {
        if (this.textLayoutView != null) {
            ChannelItemUtils.bindTitleLayout(this.textLayoutView, item);
        }
    }

    protected void bindItemData(Item item, int position) {
    }
}
