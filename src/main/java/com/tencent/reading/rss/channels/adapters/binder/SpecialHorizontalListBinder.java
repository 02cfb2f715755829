/*
 * Binds an in-feed horizontal list. itemView is expected to be a RecyclerView, which gets a
 * horizontal layout manager, a divider decoration and a scroll listener. The caller supplies the
 * inner adapter through the public field and a ScrollPositionListener through the chained setter.
 * Scroll callbacks send the first visible position and its offset, keyed by the item id, back to
 * that listener. An item change tells the inner adapter to refresh, and a skin change triggers a
 * relayout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;

import com.tencent.lib.skin.attr.CustomAttrs;
import com.tencent.lib.skin.attr.DynamicAttr;
import com.tencent.lib.skin.host.DynamicViewHost;
import com.tencent.reading.mediaselector.view.ColorDividerDecoration;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelRecyclerAdapter;
import com.tencent.reading.rss.channels.support.SpecialBlockReporter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道流内横排列表
 */
public class SpecialHorizontalListBinder extends BaseChannelListItemBinder {

    /**
     * The global text scale, read from the settings when the view is created.
     */
    public float fontScale;
    /**
     * The inner list adapter, set by the caller. onItemChanged calls it without a check, so it
     * must be assigned before any item change arrives.
     */
    public ChannelRecyclerAdapter adapter;
    protected ScrollPositionListener scrollListener;

    public SpecialHorizontalListBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the items are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
        if (itemView instanceof RecyclerView) {
            ((RecyclerView) itemView).setLayoutManager(layoutManager);
            ((RecyclerView) itemView).addItemDecoration(new ColorDividerDecoration(context,
                    0,
                    context.getResources().getDimensionPixelOffset(R.dimen.channel_special_block_horizontal_list_decoration_size),
                    context.getResources().getColor(R.color.app_general_bg_color_white),
                    0, 0, false));
            ((RecyclerView) itemView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //回调出当前位置及偏移量
                    int position = layoutManager.findFirstVisibleItemPosition();
                    int offset;
                    View visibleView = layoutManager.findViewByPosition(position);
                    if (visibleView != null) {
                        offset = visibleView.getLeft();
                    } else {
                        offset = 0;
                    }
                    if (scrollListener != null) {
                        scrollListener.onPositionChanged(getItemId(),
                                new Pair<Integer, Integer>(position, offset));
                    }
                    //横向滑动时上报
                    if (dx != 0) {
                        // This reports on every scroll callback that has horizontal movement, not
                        // once per gesture.
                        if (adapter != null) {
                            SpecialBlockReporter.reportScrollClick(context, adapter.currentItem, getChannelAdapter().getChannel());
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
        } else {
            // When DisplayUtils.isDebug() is false, a root view that is not a RecyclerView is
            // tolerated. The list then simply gets no layout manager, decoration or listeners.
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("horizontal convertView is not a RecyclerView");
            }
        }
        fontScale = SettingManager.getInstance().getTextScale();
        if (context instanceof DynamicViewHost) {
            List<DynamicAttr> list = new ArrayList<>(1);
            // The key includes itemView's hash so that each list registers its own applier.
            list.add(new DynamicAttr("custom", new CustomAttrs.ViewApplier("horizontal_list"
                    + itemView.hashCode()) {
                @Override
                protected void applyToView(View view) {
                    //换肤时重新布局
                    itemView.requestLayout();
                }
            }));
            ((DynamicViewHost) context).dynamicAddView(itemView, list);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SpecialHorizontalListBinder setScrollPositionListener(ScrollPositionListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    @Override
    protected void onPrepareBind() {
    }

    @Override
    protected void updateBottomView(boolean isExclusive, boolean isHead) {
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
    }

    @Override
    protected void onItemChanged(Item data) {
        super.onItemChanged(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_channel_special_block_horizontal_list;
    }

    /**
     * Receives scroll callbacks from the inner list: raw state changes, and the pair of first
     * visible position and left offset, keyed by the bound item id.
     */
    public interface ScrollPositionListener {

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);

        void onPositionChanged(String id, Pair<Integer, Integer> pair);
    }
}
