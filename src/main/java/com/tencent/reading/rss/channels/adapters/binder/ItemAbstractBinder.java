/*
 * Wraps a channel list item binder and adds an optional expandable abstract text under the item,
 * plus image taps that open a gallery. Each bind runs in a fixed order: prepareDelegate turns
 * autoplay off for abstract-style big image/video delegates, the delegate binds, then bindAbstract
 * shows or hides the abstract and sets the image click listeners. bindView has to run first so the
 * subtitle stub is found. The abstract view is inflated from that stub on first use and then
 * reused. Expand and collapse state lives in a static map keyed by item id, shared by every
 * instance until clearExpandStates is called.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.rss.channels.view.ThreeImageView;
import com.tencent.reading.rss.channels.view.TwoImageView;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.view.ExpandableTextView;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemAbstractBinder extends DelegatingItemBinder<BaseChannelListItemBinder> {

    // Expanded (1) or collapsed (0) state of the abstract text, keyed by item id
    private static final HashMap<String, Integer> expandStates = new HashMap<>();

    /**
     * Null until showAbstract first inflates the stub, so hideAbstract does nothing before then.
     */
    private ExpandableTextView abstractTextView;

    /**
     * The expand listener reads this at tap time, so a state change is saved under the item
     * currently shown, not the one bound when the listener was created.
     */
    private Item currentItem;

    private boolean hasAbstract;

    /**
     * Looked up in the delegate's item view. If the layout has no such stub it stays null and no
     * abstract is ever shown.
     */
    private ViewStub subtitleStub;

    @Override
    public void bindItem(Item item, int position) {
        // Runs before the delegate binds so the delegate already sees autoplay turned off while
        // binding.
        prepareDelegate(item);
        super.bindItem(item, position);
        onItemBound(item);
    }

    @Override
    public void bindItemWithPositions(Item item, int position, int group, int index) {
        prepareDelegate(item);
        super.bindItemWithPositions(item, position, group, index);
        onItemBound(item);
    }

    private void onItemBound(Item item) {
        this.currentItem = item;
        bindAbstract(item);
    }

    private void prepareDelegate(Item item) {
        // Only turns autoplay off. Nothing here turns it back on for later non-abstract items.
        if ((this.delegate instanceof RssBigImageVideoBinder) && ChannelItemTypes.isAbstractEnabled(item)) {
            // Abstract mode: a tap on the image opens the gallery instead of playing.
            ((RssBigImageVideoBinder) this.delegate).setAutoPlay(false);
        }
    }

    @Override
    public void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        // super.bindView runs first so the delegate's itemView exists before the stub is looked up
        // in it.
        super.bindView(view, listAdapterBase, viewGroup);
        this.subtitleStub = (ViewStub) this.delegate.itemView.findViewById(R.id.subtitle_stub);
    }

    public void bindAbstract(Item item) {
        boolean abstractStyle = ChannelItemTypes.isAbstractEnabled(item);
        if (abstractStyle && this.delegate.textLayoutView != null) {
            ChannelItemUtils.resetTextLayout(this.delegate.textLayoutView);
        }
        // A non-abstract item, or an abstract-style item whose getBstract is null or empty, gets
        // empty text, so hasAbstract is false and the view is hidden.
        String abstractText = abstractStyle ? getAbstractText(item) : "";
        this.hasAbstract = !TextUtils.isEmpty(abstractText);
        if (this.hasAbstract) {
            showAbstract(item.getId(), abstractText);
        } else {
            hideAbstract();
        }
        // Runs in both cases so that a non-abstract item clears a gallery listener left by the
        // previous item on a reused row.
        bindImageClick(item, abstractStyle);
    }

    private String getAbstractText(Item item) {
        return item != null ? item.getBstract() : "";
    }

    private void showAbstract(String itemId, String text) {
        // A ViewStub can be inflated only once, so the abstractTextView check makes sure inflate
        // and listener setup happen a single time.
        if (this.subtitleStub != null && this.abstractTextView == null) {
            this.subtitleStub.setLayoutResource(R.layout.news_list_item_rss_subtitle_stub_abstract);
            this.abstractTextView = (ExpandableTextView) this.subtitleStub.inflate();
            setupExpandListener();
        }
        ExpandableTextView expandableTextView = this.abstractTextView;
        if (expandableTextView != null) {
            // The dimension is already in pixels. For example, 42px at a
            // text scale of 1.2 gives 50.4px.
            expandableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandableTextView.getContext().getResources().getDimension(R.dimen.font14) * SettingManager.getInstance().getTextScale());
            this.abstractTextView.setVisibility(View.VISIBLE);
            // Re-checked on every bind because skin dimensions can change.
            applyPadding((TextView) this.abstractTextView);
            // Passes the view's last measured width, which is 0 before the view has been measured,
            // and the saved state for the item, which is 0 if it was never toggled.
            this.abstractTextView.setContent(text, this.abstractTextView.getMeasuredWidth(), getExpandState(itemId));
        }
    }

    private void applyPadding(TextView textView) {
        if (textView == null) {
            return;
        }
        int horizontalPadding = (int) SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left);
        int verticalPadding = (int) SkinManager.getInstance().getDimension(R.dimen.dp4);
        // Padding is only reset when the left value differs from the skin value, so an unchanged
        // row skips setPadding.
        if (horizontalPadding != textView.getPaddingLeft()) {
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    private void setupExpandListener() {
        // Registered once, at inflation. It stores 1 on expand and 0 on collapse; getExpandState
        // reads these values on later binds.
        this.abstractTextView.setExpandListener(new ExpandableTextView.ExpandCallback() {
            @Override
            public void onExpand(ExpandableTextView expandableTextView) {
                if (ItemAbstractBinder.this.currentItem != null) {
                    ItemAbstractBinder.saveExpandState(ItemAbstractBinder.this.currentItem.getId(), 1);
                }
            }

            @Override
            public void onCollapse(ExpandableTextView expandableTextView) {
                if (ItemAbstractBinder.this.currentItem != null) {
                    ItemAbstractBinder.saveExpandState(ItemAbstractBinder.this.currentItem.getId(), 0);
                }
            }
        });
    }

    private void hideAbstract() {
        ExpandableTextView expandableTextView = this.abstractTextView;
        if (expandableTextView != null) {
            expandableTextView.setVisibility(View.GONE);
        }
    }

    private void bindImageClick(Item item, boolean abstractStyle) {
        // The section index picks the image view: 107 for two images, 13 for three, 7 for a single
        // image. Other indexes leave the listeners untouched. A null listener, used for
        // non-abstract items, removes any gallery listener set earlier.
        int viewType = this.delegate.getSectionIndex();
        Context context = this.delegate.context;
        String serverId = this.delegate.getChannelAdapter().getChannel().getServerId();
        ChannelFunctionBinder.GalleryClickListener galleryClickListener = null;
        if (viewType == 107) {
            TwoImageView twoImageView = (TwoImageView) this.delegate.itemView.findViewById(R.id.two_photo_item_images);
            if (abstractStyle) {
                galleryClickListener = createGalleryClickListener(context, item, serverId);
            }
            twoImageView.setOnImageClickListener(galleryClickListener);
        } else if (viewType == 13) {
            ThreeImageView threeImageView = (ThreeImageView) this.delegate.itemView.findViewById(R.id.three_photo_item_images);
            if (abstractStyle) {
                galleryClickListener = createGalleryClickListener(context, item, serverId);
            }
            threeImageView.setOnImageClickListener(galleryClickListener);
        } else if (viewType == 7) {
            // For a single image the listener is left unchanged when the delegate autoplays or the
            // item is a video, so the image view keeps its existing click handling.
            boolean videoMode = this.delegate instanceof RssBigImageVideoBinder ? ((RssBigImageVideoBinder) this.delegate).isAutoPlay() : false;
            boolean videoItem = ChannelItemUtils.isVideoItem(item);
            if (!videoMode && !videoItem) {
                SingleImageView singleImageView = (SingleImageView) this.delegate.itemView.findViewById(R.id.image_layout);
                if (abstractStyle) {
                    galleryClickListener = createGalleryClickListener(context, item, serverId);
                }
                singleImageView.setImageClickListener(galleryClickListener);
            }
        }
    }

    private ChannelFunctionBinder.GalleryClickListener createGalleryClickListener(final Context context, final Item item, final String serverId) {
        return new ChannelFunctionBinder.GalleryClickListener() {
            @Override
            public void onGalleryItemClick(View view, ArrayList<GalleryPhotoPositon> photoPositions, int index, String imageUrl) {
                // Opens the gallery at the tapped index, passing the item's image, original and
                // slide URL lists along with the tapped URL and photo positions.
                WeiboCellHelper.openImageGallery(context, item, index, serverId, imageUrl, photoPositions, WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
            }
        };
    }

    private static int getExpandState(String itemId) {
        // An empty id, or an id never saved, reads as 0 (collapsed).
        if (TextUtils.isEmpty(itemId)) {
            return 0;
        }
        Integer num = expandStates.get(itemId);
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    private static void saveExpandState(String itemId, int state) {
        expandStates.put(itemId, Integer.valueOf(state));
    }

    /**
     * The map is static, so this resets the state for every binder instance at once.
     */
    public static void clearExpandStates() {
        expandStates.clear();
    }

    /**
     * Starts with no delegate. Every bind and bindView path dereferences this.delegate, so a
     * delegate must be in place before any of them runs.
     */
    protected ItemAbstractBinder() {
        super(null);
    }
}
