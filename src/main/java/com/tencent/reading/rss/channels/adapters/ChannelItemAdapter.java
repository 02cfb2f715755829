/*
 * Builds the row views of a channel list that sits inside a special list view. Each row's binder
 * is stored as the view's tag, so a recycled view keeps its binder. Every get*View method follows
 * the same pattern: when the recycled view is null or carries the wrong tag type, it creates a
 * binder, inflates it against innerAdapter and tags the view; otherwise it reuses the tag; in both
 * cases it then binds the item at position 0. getNestedListView builds a horizontal RecyclerView
 * backed by ChannelRecyclerAdapter and saves and restores its scroll position per item id in the
 * scrollPositions map passed to the constructor. Page and duration events find the visible binder
 * by walking listView3's children and update it in place.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.ArticleBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.SpecialFooterBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialHorizontalListBinder;
import com.tencent.reading.rss.channels.adapters.binder.VideoBinder;
import com.tencent.reading.rss.channels.adapters.binder.YoungLottieBinder;
import com.tencent.reading.rss.channels.adapters.binder.provider.CoDecorator;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.readingplus.R;

import java.util.HashMap;
import java.util.List;

public class ChannelItemAdapter extends ChannelListAdapter {
    private boolean loadMoreEnabled = true;
    /**
     * These colors and the height are read once, when the class loads, from the Application's
     * resources, and all instances share them.
     */
    protected static int channelDividerColor = Application.getInstance().getResources()
            .getColor(R.color.channel_list_item_divider_bgColor);
    protected static int dividerHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp6);
    protected static int headDividerColor = Application.getInstance().getResources().getColor(R.color.rss_head_divider_color);

    private View headerView = null;

    private int selectedPosition = -1;
    private int mode;
    protected ChannelSpecialListItemView listView3;
    protected HashMap<String, Pair<Integer, Integer>> scrollPositions;

    public boolean shouldShowDivider() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * The binders of this nested list read the item event listener from the inner adapter.
     */
    public void setScrollListener(ChannelListAdapter.ItemEventListener listener) {
        this.innerAdapter.scrollListener = listener;
    }

    public void reset() {
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    /**
     * A non-null view is returned unchanged, so a divider is only built when none is passed in.
     * With z true the divider is full width, dividerHeight tall and uses the channel divider
     * color. With z false it is a 1-pixel line in the head divider color, indented on the left by
     * the list item padding.
     */
    public View createDivider(View view, boolean z) {
        if (view == null) {
            view = new View(this.context);
            int i = dividerHeight;
            int i2 = channelDividerColor;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i);
            if (!z) {
                layoutParams.height = 1;
                i2 = headDividerColor;
                int dimension = (int) this.context.getResources().getDimension(R.dimen.cy_list_item_padding_left);
                layoutParams.setMargins(dimension, 0, 0, 0);
            }
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(i2);
        }
        return view;
    }

    @Override
    public void clearState() {
    }

    /**
     * Clears the references to both list views and the context; creating binders in the get*View
     * methods needs this.context, so call this only once the adapter is done.
     */
    @Override
    public void release() {
        this.listView = null;
        this.listView3 = null;
        this.context = null;
    }

    public View getPlainItemView(View view, ViewGroup viewGroup, Item item) {
        BinderContract binderContract;
        // Only a view whose tag is a YoungLottieBinder is reused; a view tagged with any other
        // binder is replaced by a new one.
        if (view == null || !(view.getTag() instanceof YoungLottieBinder)) {
            binderContract = new YoungLottieBinder(this.context);
            binderContract.bindView(null, this.innerAdapter, viewGroup);
            view = binderContract.getItemView();
            if (view != null) {
                view.setTag(binderContract);
            }
        } else {
            binderContract = (BinderContract) view.getTag();
        }
        binderContract.setChannelAdapter(this.innerAdapter);
        binderContract.bindItem(item, 0);
        return view;
    }

    public View getItemView(View view, ViewGroup viewGroup, Item item) {
        BinderContract binderContract;
        // Unlike getPlainItemView, this accepts a view tagged with any BinderContract, so a
        // recycled view keeps whatever binder type it already carries.
        if (view == null || !(view.getTag() instanceof BinderContract)) {
            binderContract = new ArticleBinder(this.context);
            binderContract.bindView(null, this.innerAdapter, viewGroup);
            view = binderContract.getItemView();
            if (view != null) {
                view.setTag(binderContract);
            }
        } else {
            binderContract = (BinderContract) view.getTag();
        }
        binderContract.setChannelAdapter(this.innerAdapter);
        binderContract.bindItem(item, 0);
        return view;
    }

    /**
     * The flags map to the footer binder as z to showWords, z2 to hasHeadline and z3 to
     * showDivider. All three are set before bindItem so that binding already sees them.
     */
    public View getItemViewWithFlags(View view, ViewGroup viewGroup, Item item, boolean z, boolean z2, boolean z3) {
        SpecialFooterBinder specialFooterBinder;
        if (view == null || !(view.getTag() instanceof SpecialFooterBinder)) {
            specialFooterBinder = new SpecialFooterBinder(this.context);
            specialFooterBinder.bindView(null, this.innerAdapter, viewGroup);
            view = specialFooterBinder.getItemView();
            if (view != null) {
                view.setTag(specialFooterBinder);
            }
        } else {
            specialFooterBinder = (SpecialFooterBinder) view.getTag();
        }
        specialFooterBinder.setChannelAdapter(this.innerAdapter);
        specialFooterBinder.setHasHeadline(z2);
        specialFooterBinder.setShowDivider(z3);
        specialFooterBinder.setShowWords(z);
        specialFooterBinder.bindItem(item, 0);
        return view;
    }

    public RecyclerView getNestedListView(View view, ViewGroup viewGroup, Item item, List<Item> list, ChannelRecyclerAdapter.ItemClickListener itemClickListener, View.OnClickListener onClickListener) {
        View view2;
        SpecialHorizontalListBinder specialHorizontalListBinder;
        // Three cases: a fresh view gets a new binder and adapter; a reused view showing a
        // different item gets its items swapped and its scroll restored; a reused view showing the
        // same item is refreshed only if the text scale changed.
        if (view == null || !(view.getTag() instanceof SpecialHorizontalListBinder)) {
            SpecialHorizontalListBinder specialHorizontalListBinder2 = new SpecialHorizontalListBinder(this.context);
            specialHorizontalListBinder2.bindView(null, this.innerAdapter, viewGroup);
            view2 = specialHorizontalListBinder2.getItemView();
            // The header count comes from getLeftNum. A nonzero value makes ChannelRecyclerAdapter
            // add one trailing "more" slot after the items.
            ChannelRecyclerAdapter channelRecyclerAdapter = new ChannelRecyclerAdapter(this.context, list, this.innerAdapter.getHandler(), this.innerAdapter.getChannel(), this.innerAdapter.title, itemClickListener, onClickListener, getLeftNum(item));
            channelRecyclerAdapter.setBindListener(this.itemPositionListener).setCurrentItem(item).setScrollListener(this.innerAdapter.stateListener);
            ((RecyclerView) view2).setAdapter(channelRecyclerAdapter);
            specialHorizontalListBinder2.adapter = channelRecyclerAdapter;
            view2.setTag(specialHorizontalListBinder2);
            final SpecialHorizontalListBinder specialHorizontalListBinder3 = specialHorizontalListBinder2;
            // Each time the nested list reports a position, it is stored under the item id in the
            // map shared with the constructor's caller, so it survives view recycling.
            specialHorizontalListBinder3.setScrollPositionListener(new SpecialHorizontalListBinder.ScrollPositionListener() {
                @Override
                public void onPositionChanged(String str, Pair<Integer, Integer> pair) {
                    ChannelItemAdapter.this.scrollPositions.put(str, pair);
                }

                @Override
                public void onScrollStateChanged2(RecyclerView recyclerView, int i) {
                }
            });
            specialHorizontalListBinder = specialHorizontalListBinder3;
        } else {
            specialHorizontalListBinder = (SpecialHorizontalListBinder) view.getTag();
            // The recycled row now shows a different item, so the existing adapter is repointed at
            // the new list and item rather than being rebuilt.
            if (!specialHorizontalListBinder.getItemId().equals(item.getId())) {
                // When either the adapter or the list is null, the old items stay in place; only
                // the scroll restore below still runs.
                if (!(specialHorizontalListBinder.adapter == null || list == null)) {
                    specialHorizontalListBinder.adapter.setFooterClickListener(onClickListener).setItems(list).setHeaderCount(getLeftNum(item)).setBindListener(this.itemPositionListener).setCurrentItem(item);
                    final SpecialHorizontalListBinder specialHorizontalListBinder4 = specialHorizontalListBinder;
                    // setItems does not notify the adapter itself, so the refresh is posted to the
                    // view's queue and runs after the current bind. Any exception it throws is
                    // printed and swallowed.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                specialHorizontalListBinder4.adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // A saved pair holds (position, offset). The left padding is subtracted from the
                // offset: a saved (3, 120) with 16px padding scrolls to item 3 at offset 104. With
                // no saved entry, the list jumps back to the start, so the previous item's scroll
                // is not carried over.
                if (this.scrollPositions.get(item.getId()) != null) {
                    final int intValue = this.scrollPositions.get(item.getId()).first.intValue();
                    final int intValue2 = this.scrollPositions.get(item.getId()).second.intValue();
                    final RecyclerView recyclerView = (RecyclerView) view;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(intValue, intValue2 - recyclerView.getPaddingLeft());
                        }
                    }, 0);
                } else {
                    ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            } else if (specialHorizontalListBinder.fontScale != SettingManager.getInstance().getTextScale()) {
                specialHorizontalListBinder.fontScale = SettingManager.getInstance().getTextScale();
                final SpecialHorizontalListBinder specialHorizontalListBinder5 = specialHorizontalListBinder;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        specialHorizontalListBinder5.adapter.notifyDataSetChanged();
                    }
                });
            }
            view2 = view;
        }
        // The returned view is cast to RecyclerView, so SpecialHorizontalListBinder's item view
        // must be one.
        specialHorizontalListBinder.setChannelAdapter(this.innerAdapter);
        specialHorizontalListBinder.bindItem(item, 0);
        return (RecyclerView) view2;
    }

    protected boolean isZhuantiList(Item item) {
        // The string literals are the receivers of equals, so a null article type or flag simply
        // yields false.
        return "100".equals(item.getArticletype()) && "1".equals(item.getZhuantiShowList());
    }

    protected int getLeftNum(Item item) {
        // Example: an item with article type "100", show-list flag "1" and leftNum 4 returns 4;
        // any other item returns 0.
        if (isZhuantiList(item)) {
            return item.leftNum;
        }
        return 0;
    }

    /**
     * listView2 is not stored; lookups go through listView3. A null scrollListener leaves the
     * inherited one in place. hashMap is kept by reference, so positions saved here are visible to
     * the caller. setupInnerAdapter runs only after all fields are assigned.
     */
    public ChannelItemAdapter(Context context2, ChannelListAdapter.ScrollListener scrollListener, Handler handler, ChannelSpecialListItemView channelSpecialListItemView, ListView listView2, String str, Channel channel, int i, HashMap<String, Pair<Integer, Integer>> hashMap) {
        this.context = context2;
        this.handler = handler;
        this.listView3 = channelSpecialListItemView;
        this.channelId2 = str;
        if (scrollListener != null) {
            this.scrollListener = scrollListener;
        }
        this.channel = channel;
        this.mode = i;
        this.scrollPositions = hashMap;
        attachScrollListener();
        setupInnerAdapter();
    }

    @Override
    protected void createBinderFactory() {
        // Wraps the parent's factory in CoDecorator; the cast requires the parent to have created
        // a BinderFactory.
        super.createBinderFactory();
        this.binderFactory = new CoDecorator((BinderFactory) this.binderFactory);
    }

    @Override
    protected BinderContract findVisibleBinder(String str) {
        // Searches only the children of listView3; when listView3 is null, the search returns
        // null.
        return findBinderInGroup(str, this.listView3);
    }

    // Looks through the group's children, descending into nested RecyclerViews, for the binder of the given item id.
    private BinderContract findBinderInGroup(String str, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                if (childAt instanceof RecyclerView) {
                    // A nested RecyclerView is searched before its own tag is checked, so a
                    // matching binder inside it wins over the container's binder.
                    BinderContract binderContract = findBinderInGroup(str, (ViewGroup) childAt);
                    if (binderContract != null) {
                        return binderContract;
                    }
                }
                Object tag = childAt.getTag();
                if (tag instanceof BinderContract) {
                    BinderContract binderContract2 = (BinderContract) tag;
                    // Binders without an item id are skipped, which avoids calling equals on null.
                    if (binderContract2.getItemId() != null && binderContract2.getItemId().equals(str)) {
                        return binderContract2;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPageEvent(String str) {
        // Nothing happens unless the id maps to a known item and its binder is currently visible.
        // A VideoBinder recolors its titleLayout, which is skipped when null; any other
        // BaseChannelListItemBinder recolors its textLayoutView; other binders are left alone.
        Item item = findItemById(str);
        if (this.listView3 != null && item != null) {
            BinderContract findVisibleBinder = findVisibleBinder(item.getId());
            if (findVisibleBinder != null) {
                if (findVisibleBinder instanceof VideoBinder) {
                    VideoBinder videoBinder = (VideoBinder) findVisibleBinder;
                    if (videoBinder.titleLayout != null) {
                        ChannelItemUtils.applyReadedTitleColor(videoBinder.titleLayout);
                    }
                } else if (findVisibleBinder instanceof BaseChannelListItemBinder) {
                    ChannelItemUtils.applyReadedTitleColor(((BaseChannelListItemBinder) findVisibleBinder).textLayoutView);
                }
            }
        }
    }

    @Override
    public void onDuration(String str, long j) {
        Item itemById = findItemById(str);
        if (itemById != null) {
            // The duration is stored on the item as a decimal string even when no list is
            // attached; for example, 42 becomes "42". A visible binder is then refreshed from the
            // updated item.
            itemById.setNotecount(String.valueOf(j));
        }
        if (this.listView3 != null && itemById != null) {
            BinderContract findVisibleBinder = findVisibleBinder(itemById.getId());
            if (findVisibleBinder != null) {
                findVisibleBinder.onItemUpdated(itemById);
            }
        }
    }

    private void attachScrollListener() {
    }
}
