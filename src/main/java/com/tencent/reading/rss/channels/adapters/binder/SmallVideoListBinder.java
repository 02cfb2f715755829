/*
 * Sets up a row whose item view is a horizontal RecyclerView of small-video cards. On creation it
 * pads the row and installs a horizontal layout manager and a 4dp divider in the general
 * background colour. It also adds a scroll listener that forwards the first visible position and
 * its left offset to scrollListener and reports horizontal scrolls. The side padding comes from
 * the FeedParamsProvider passed to the constructor and is re-applied on each item change.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import androidx.core.util.Pair;

import com.tencent.reading.mediaselector.view.ColorDividerDecoration;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.SmallVideoLinearLayoutManager;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.SpecialBlockReporter;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class SmallVideoListBinder extends SpecialHorizontalListBinder {


    private FeedParamsProvider feedListData ;



    public SmallVideoListBinder(Context context, FeedParamsProvider feedListData) {
        super(context);
        this.feedListData = feedListData;
    }





    @Override
    protected void onViewCreated() {
        updatePadding();
        // Orientation 0 is horizontal for a LinearLayoutManager, and false keeps the item order
        // unreversed.
        SmallVideoLinearLayoutManager smallVideoLinearLayoutManager = new
                SmallVideoLinearLayoutManager(context, 0, false);
        smallVideoLinearLayoutManager.setScrollEnabled(false);
        // The layout must inflate a RecyclerView; otherwise the setup is skipped, and debug builds
        // throw instead.
        if (itemView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) itemView;
            recyclerView.setLayoutManager(smallVideoLinearLayoutManager);

            recyclerView.addItemDecoration(new ColorDividerDecoration(this.context, 0,
                    this.context.getResources().getDimensionPixelOffset(R.dimen.dp4), context
                    .getResources().getColor(R.color.app_general_bg_color_white), 0, 0, false));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The offset is the first visible child's left edge, or 0 when that view is
                    // not attached, so the listener gets both position and pixel offset for this
                    // row's item id.
                    int firstItem = smallVideoLinearLayoutManager.findFirstVisibleItemPosition();
                    int offset = smallVideoLinearLayoutManager.findViewByPosition(firstItem) != null ?
                            smallVideoLinearLayoutManager.findViewByPosition
                            (firstItem).getLeft():0;
                    if (scrollListener != null) {
                        scrollListener.onPositionChanged(getItemId(),
                                new Pair<Integer, Integer>(firstItem, offset));
                    }
                    // Only horizontal movement counts for the block scroll report, and only once
                    // an adapter exists.
                    if (dx != 0) {
                        if (adapter != null) {
                            SpecialBlockReporter.reportScrollClick(context,
                                    adapter.currentItem, getChannelAdapter().getChannel());
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged2(recyclerView, newState);
                    }
                }
            });
        } else if (DisplayUtils.isDebug()) {
            throw new RuntimeException("horizontal convertView is not a RecyclerView");
        }
        // The text scale is read once, at creation.
        fontScale = SettingManager.getInstance().getTextScale();
    }


    /**
     * Each side gets half the feed's top margin, or the list image edge margin when there are no
     * feed params. Example: a top margin of 24 gives 12px left and right.
     */
    private void updatePadding() {
        if (itemView != null) {
            int parentPadding = ChannelListStyle.imageEdgeMargin;
            if (feedListData != null) {
                parentPadding = feedListData.getTopMargin() / 2;
            }
            itemView.setPadding(parentPadding, 0, parentPadding, 0);
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        updatePadding();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_channel_smallvideo_horizontal_list;
    }
}
