/*
 * A feed card for a hotspot topic: a header, a large top image for the first special-list item,
 * and a two-row list below it that cycles through up to six more items. bindItem fills the header,
 * the top image and the list. It then starts a one-time zoom on the top image and, when there are
 * more than two related items, timed auto-scrolling through AutoScrollHelper. bindRecyclerItems
 * hands the scroll position from the old helper to the new one, so the position survives rebinds.
 * Detach, temporary detach and one window visibility value stop both animations; a full detach
 * also rearms the zoom for the next bind.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.hotspot.anim.TransitionFactory;
import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.hotspot.feeds.HotItemListener;
import com.tencent.reading.hotspot.feeds.HotSpotAdapter;
import com.tencent.reading.hotspot.feeds.ItemTextHelper;
import com.tencent.reading.mediaselector.view.ColorDividerDecoration;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.RecyclerViewInListView;
import com.tencent.reading.rss.special3.audio.AudioSwitch;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.transitionseverywhere.TransitionSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotCardView extends LifecycleConstraintLayout {
    private final float imageScale = 1.05f;
    private Context context;
    private Item currentItem;
    /**
     * Stays true until the first bind after attach and gates the top-image zoom.
     * onDetachedFromWindow sets it back to true.
     */
    private boolean firstBind = true;
    /**
     * True only when there are more than two related items, which is more than the list shows at
     * once. It gates the auto-scroll start.
     */
    private boolean hasMultipleItems;
    private HotItemListener hotItemListener;
    private RecyclerView.LayoutManager layoutManager;
    private ColorDividerDecoration mDecorate;
    private HotSpotHeader.HeaderClickListener mHeaderListener;
    private HotSpotHeader mHeaderView;
    private HotSpotAdapter mHotSpotAdapter;
    private HotspotSingleImageItemView mTopImage;
    private RecyclerViewInListView mTopList;
    private float radiusSize;
    private boolean sameItem;
    private final long animDuration = 1000;
    private final long scrollInterval = 5000;
    private final int maxItemsSize = 6;
    /**
     * Rebuilt on every bind that has related items. It stays null until the first such bind, so
     * the animation methods null-check it.
     */
    private AutoScrollHelper scrollHelper = null;

    public View getAudioBtn() {
        return this.mTopImage.audioIcon;
    }

    public HotCardView(Context context) {
        this(context, null);
    }

    public HotCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with attach set to true places the layout's children inside this view, so the
        // findViewById calls below resolve against it. Subclasses can swap the layout through
        // getLayoutResId.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        this.mHeaderView = (HotSpotHeader) findViewById(R.id.card_hot_header);
        this.mTopImage = (HotspotSingleImageItemView) findViewById(R.id.card_top_image);
        this.mTopList = (RecyclerViewInListView) findViewById(R.id.card_bottom_spot_news_list);
        this.radiusSize = ChannelListStyle.getCornerRadius();
        configureTopImage();
        configureRecyclerView();
    }

    public int getLayoutResId() {
        return R.layout.layout_channel_hot_card_view;
    }

    protected void configureTopImage() {
        this.mTopImage.setImageRatio(2.23f);
        float titleSize = this.context.getResources().getDimensionPixelSize(R.dimen.font17);
        this.mTopImage.setTitleSize(titleSize);
        HotspotSingleImageItemView hotspotSingleImageItemView = this.mTopImage;
        float f = this.radiusSize;
        // Only the first two corner arguments get the list radius; the last two are zero.
        hotspotSingleImageItemView.setImageCorners(f, f, 0.0f, 0.0f);
    }

    protected void configureRecyclerView() {
        // The list cannot be scrolled by touch and does not nest scrolling, because this manager
        // refuses scrolling in both directions. Only the auto-scroll helper changes which rows the
        // list shows.
        this.layoutManager = new SafeLinearLayoutManager(this.context);
        ((LinearLayoutManager) this.layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        this.mDecorate = new ColorDividerDecoration(this.context, 1, DisplayUtils.dp(11), this.context.getResources().getColor(17170445), 0, 0, false);
        this.mTopList.setNestedScrollingEnabled(false);
        this.mTopList.setHorizontalScrollBarEnabled(false);
        this.mTopList.setVerticalScrollBarEnabled(false);
        this.mTopList.setLayoutManager(this.layoutManager);
        this.mTopList.addItemDecoration(this.mDecorate);
        this.mHotSpotAdapter = new HotSpotAdapter(this.context);
        this.mTopList.setAdapter(this.mHotSpotAdapter);
    }

    public void setOnHotItemListener(HotItemListener hotItemListener) {
        this.hotItemListener = hotItemListener;
        // Also passed to the adapter, so list rows report to the same listener as the top image.
        this.mHotSpotAdapter.setItemListener(this.hotItemListener);
    }

    public void setHeaderListener(HotSpotHeader.HeaderClickListener headerListener) {
        this.mHeaderListener = headerListener;
        this.mHeaderView.setListener(this.mHeaderListener);
    }

    public void bindItem(Item item, int position) {
        // Items with no special-list entries are ignored entirely, and the previous binding stays
        // on screen.
        if (item == null || item.getSpecialListItems() == null || item.getSpecialListItems().length <= 0) {
            return;
        }
        this.sameItem = item != null && item == this.currentItem;
        this.currentItem = item;
        this.mHeaderView.bind(item, buildHeaderInfo(item));
        bindTopItem(item);
        bindRecyclerItems(item);
        // Must follow bindTopItem and bindRecyclerItems. bindTopItem resets the image scale to
        // 1.0, and bindRecyclerItems sets hasMultipleItems and the new scroll helper that
        // startAnimations reads. firstBind is cleared only after this call.
        startAnimations();
        this.firstBind = false;
        // The audio icon is shown, with a 13dp start margin, only when the audio switch is on and
        // isVoice is 1. Every other case hides it, so a recycled card never keeps a stale icon.
        if (AudioSwitch.isEnabled() && item.isVoice == 1) {
            DisplayUtils.setMarginStart(getAudioBtn(), DisplayUtils.dp(13));
            getAudioBtn().setVisibility(View.VISIBLE);
            return;
        }
        getAudioBtn().setVisibility(View.GONE);
    }

    public void startAnimations() {
        HotspotSingleImageItemView hotspotSingleImageItemView = this.mTopImage;
        // Example: the first bind sets the scale to 1.05 and animates it over 1000 ms. Later binds
        // during the same attachment skip this and keep the 1.0 scale that bindTopItem set.
        if (hotspotSingleImageItemView != null && this.firstBind) {
            hotspotSingleImageItemView.setScaleImage(1.05f);
            this.mTopImage.postScaleAnimation(1000L);
        }
        AutoScrollHelper autoScrollHelper = this.scrollHelper;
        if (autoScrollHelper != null && this.hasMultipleItems) {
            // Auto-scrolls every 5000 ms, but only with more than two related items; with one or
            // two items the list already shows them all.
            autoScrollHelper.start(5000L);
        }
    }

    public void stopAnimations() {
        HotspotSingleImageItemView hotspotSingleImageItemView = this.mTopImage;
        if (hotspotSingleImageItemView != null) {
            hotspotSingleImageItemView.cancelScaleAnimation();
        }
        AutoScrollHelper autoScrollHelper = this.scrollHelper;
        if (autoScrollHelper != null) {
            autoScrollHelper.stop();
        }
    }

    protected HotSpotHeader.HeaderInfo buildHeaderInfo(Item item) {
        int shareIcon = R.string.icon_share24;
        // Empty text makes HotSpotHeader hide the share icon and label, so they appear only when
        // the item carries zhuantiShare.
        String text = (item == null || item.zhuantiShare == null) ? "" : "分享";
        return new HotSpotHeader.HeaderInfo(shareIcon, text, item != null ? item.timestamp : "");
    }

    protected void bindTopItem(Item item) {
        // Index 0 exists because bindItem has already rejected empty arrays. The related list
        // starts at index 1.
        Item topImgItem = item.getSpecialListItems()[0];
        this.mTopImage.setImageUrl(ChannelItemUtils.getCoverImageUrl(topImgItem));
        this.mTopImage.setTitle(ItemTextHelper.getSubTitleOrTitle(topImgItem));
        this.mTopImage.setTagIcon(ItemTextHelper.getHotTagIcon(topImgItem));
        this.mTopImage.setScaleImage(1.0f);
        // A listIndex of -1 marks the top image, and position 0 is its index in the special list.
        bindItemClick(this.mTopImage, topImgItem, 0, -1);
    }

    protected void bindRecyclerItems(Item item) {
        boolean z = false;
        this.hasMultipleItems = false;
        int position = 0;
        if (this.scrollHelper != null) {
            // The old helper's position is kept and the old helper is stopped before it is
            // replaced. A rebind therefore continues from the same rows, and the old timer does
            // not run alongside the new one.
            position = this.scrollHelper.getPosition();
            this.scrollHelper.stop();
        }
        final List<Item> relatives = selectRelatedItems(item.getSpecialListItems());
        if (relatives != null && relatives.size() > 0) {
            if (relatives.size() > 2) {
                z = true;
            }
            this.hasMultipleItems = z;
            this.scrollHelper = new AutoScrollHelper<View, Item>(this.mTopList, relatives, createTransition(), 2) {
                @Override
                protected void onItemChanged(View view, Item item2, int position2, boolean init) {
                    // pickItems wraps around the list. Example: with 5 related items and position
                    // 4, the list shows items 4 and 0.
                    HotCardView.this.mHotSpotAdapter.setItems(HotCardView.this.pickItems(relatives, position2));
                    // On the initial callback the adapter refreshes at once. Later changes post
                    // the refresh to the list's message queue instead of running it inside the
                    // callback.
                    if (init) {
                        HotCardView.this.mHotSpotAdapter.notifyDataSetChanged();
                    } else {
                        HotCardView.this.mTopList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (HotCardView.this.mHotSpotAdapter != null && item != null) {
                                    HotCardView.this.mHotSpotAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            };
            this.scrollHelper.setPosition(position);
            this.mTopList.setLayerType(1, null);
        } else {
            // Reached when the topic has exactly one special-list item, and the list is emptied.
            // The previous helper was stopped above but is not cleared.
            this.mHotSpotAdapter.setItems(new Item[0]);
            this.mHotSpotAdapter.notifyDataSetChanged();
        }
    }

    protected void bindItemClick(View view, final Item item, final int position, final int listIndex) {
        // cellId is computed once at bind time, so clicks report the tag the item had then.
        final String cellId = FeedsUtils.getItemTag(item);
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (HotCardView.this.hotItemListener != null) {
                    HotCardView.this.hotItemListener.onItemActionWithFlag(v, item, position, listIndex, cellId, "0", true);
                }
            }
        });
        HotItemListener hotItemListener = this.hotItemListener;
        if (hotItemListener != null) {
            // Only a listener that is already set at bind time receives onReport.
            hotItemListener.onReport(view, item, position, listIndex, cellId);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAnimations();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rearms the top-image zoom for the first bind after reattaching.
        this.firstBind = true;
        stopAnimations();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only this visibility value stops the animations. Nothing here restarts them; the next
        // bindItem does.
        if (visibility == 8) {
            stopAnimations();
        }
    }

    protected TransitionSet createTransition() {
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new TransitionFactory().create(TransitionFactory.TYPE_SLIDE_UP));
        transition.setDuration(640L);
        return transition;
    }

    private List<Item> selectRelatedItems(Item[] specialListItems) {
        if (specialListItems != null && specialListItems.length >= 2) {
            // Example: ten special items give end = min(7, 10) = 7, so the related items are
            // indices 1 to 6. Two items give only index 1, and fewer than two return null.
            int end = Math.min(this.maxItemsSize + 1, specialListItems.length);
            Item[] trimItems = Arrays.copyOfRange(specialListItems, 1, end);
            // Copied into an ArrayList so the result is resizable and separate from the fixed-size
            // Arrays.asList view.
            List<Item> result = new ArrayList<>(Arrays.asList(trimItems));
            return result;
        }
        return null;
    }

    private Item[] pickItems(List<Item> itemList, int position) {
        // Returns the item at position and the next one, both taken modulo the size, or a single
        // item when the list holds only one. The list must not be empty, which bindRecyclerItems
        // ensures before creating the helper.
        return itemList.size() > 1 ? new Item[]{itemList.get(position % itemList.size()), itemList.get((position + 1) % itemList.size())} : new Item[]{itemList.get(position % itemList.size())};
    }

    private class SafeLinearLayoutManager extends LinearLayoutManager {
        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Layout exceptions are printed and swallowed instead of propagating out of the layout
            // pass.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
