/*
 * Binds a list card that pairs a title with a function bar of comment, like, share and dislike
 * controls. onViewCreated must run first: it finds the bar, the title view and the divider in
 * itemView, and hands the bar's touch target to the base touch handling. bindItem runs the base
 * bind, fills the bar, installs its click callbacks, lets the subclass bind its own views through
 * bindExtra, and then sets the divider from the next adapter item. The channel's server id, or
 * "UNKNOWN" when the adapter has no channel, tags like counts and comment pages.
 * GalleryClickHandler turns gallery taps into an adapter callback plus a click report.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelFunctionBar;
import com.tencent.reading.system.AppEnvironment;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ChannelFunctionBinder extends BaseChannelListItemBinder {
    protected View dividerView;
    public ChannelFunctionBar functionBar3;
    /**
     * Resolved from application resources once per instance and passed as the last argument of
     * every openCommentPage call made from the bar.
     */
    protected String expressionWording = Application.getInstance().getResources().getString(R.string.detail_expression_wording_pic);
    protected boolean enableExpression = true;

    /**
     * Called by bindItem after the bar and its listeners are bound and before the divider update,
     * with the same item, which may be null.
     */
    protected abstract void bindExtra(Item item);

    @Override
    protected void onPrepareBind() {
    }

    public ChannelFunctionBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    protected void onViewCreated() {
        this.functionBar3 = (ChannelFunctionBar) this.itemView.findViewById(R.id.function_bar);
        this.textLayoutView = (TextLayoutView) this.itemView.findViewById(R.id.list_title_text);
        this.dividerView = this.itemView.findViewById(R.id.rss_head_divider);
        // This dereferences functionBar3, so the inflated layout has to contain R.id.function_bar.
        // setupTouchListener comes after the assignment so that it sees this target.
        this.touchTargetView = this.functionBar3.touchTarget;
        setupTouchListener();
    }

    @Override
    protected void updateBottomView(boolean z, boolean z2) {
    }

    @Override
    public void bindItem(Item item, int i) {
        // The order matters: the base bind runs first, then the bar contents, then the listeners
        // that capture this item and position, then subclass extras, then the divider.
        super.bindItem(item, i);
        bindFunctionBar(item, i);
        bindClickActions(item, i, this.itemView);
        bindExtra(item);
        updateDividerVisibility(i);
    }

    protected void bindFunctionBar(Item item, int i) {
        // A null item or id returns before anything is set, so a recycled view keeps the title and
        // bar contents from its previous item.
        if (item == null || item.getId() == null) {
            return;
        }
        ChannelItemUtils.bindTitleLayout(this.textLayoutView, item);
        if (this.functionBar3 == null) {
            return;
        }
        // Plus builds hide the bar and skip all its data binding.
        if (AppEnvironment.isPlus()) {
            this.functionBar3.setVisibility(View.GONE);
            return;
        }
        this.functionBar3.setVisibility(View.VISIBLE);
        ChannelFunctionBar channelFunctionBar = this.functionBar3;
        channelFunctionBar.setCommentCount(item);
        ChannelFunctionBar channelFunctionBar2 = this.functionBar3;
        channelFunctionBar2.setLikeState(ItemUtils.isLiked(item));
        // Like counts are keyed by channel server id. When the adapter has no channel, "UNKNOWN"
        // is used as the key.
        this.functionBar3.setLikeCount(item, getChannelAdapter().getChannel() != null ? getChannelAdapter().getChannel().getServerId() : "UNKNOWN");
        boolean isCommentEnabled = ChannelItemUtils.isCommentEnabled(item);
        this.functionBar3.setIfCanComment(isCommentEnabled);
        this.functionBar3.setShareViewShow(ItemUtils.isShareEnabled(item));
    }

    protected void bindClickActions(final Item item, final int position, final View anchorView) {
        if (this.functionBar3 == null) {
            return;
        }
        // Captured once at bind time for the comment-count and like callbacks. The comment
        // callbacks below read the channel again when clicked.
        final String channelId = getChannelAdapter().getChannel() != null ? getChannelAdapter().getChannel().getServerId() : "UNKNOWN";
        if (ItemUtils.isDislikeEnabled(item)) {
            this.functionBar3.setIfShowDislikeBtn(true);
        } else {
            this.functionBar3.setIfShowDislikeBtn(false);
        }
        // Each bind installs a new listener that replaces the old one. It captures this item, its
        // position and anchorView, which bindItem passes in as itemView.
        this.functionBar3.setOnClickListener(new ChannelFunctionBar.ClickListener() {
            @Override
            public void onCommentCountClick(View view) {
                ChannelItemUtils.openCommentPage(context, item, channelId, functionBar3.commentIconView, functionBar3.commentCountView, false, expressionWording);
            }

            @Override
            public void onLikeClick(View view) {
                ChannelItemUtils.openCommentPage(context, item, channelId, functionBar3.commentIconView, functionBar3.commentCountView, false, expressionWording);
            }

            @Override
            public void onCommentClick(View view) {
                // Without a context or channel there is no server id for the detail page, so the
                // click does nothing.
                if (context == null || getChannelAdapter().getChannel() == null) {
                    return;
                }
                ChannelItemUtils.openCommentDetail(context, item, getChannelAdapter().getChannel().getServerId());
            }

            @Override
            public void onShareClick(View view) {
                String[] imageUrls = ChannelItemUtils.getImageUrls(item);
                // The adapter callback and the share report both fire only when a click listener
                // exists and the item yields an image URL array.
                if (getChannelAdapter().getClickListener() != null && imageUrls != null) {
                    getChannelAdapter().getClickListener().onItemViewAction(item, imageUrls, view, position, subPosition);
                    if (item != null) {
                        ChannelItemUtils.reportVideoEvent(context, item.id, item.getVideo_channel().getVideo().vid, getChannelAdapter().getChannel() == null ? "" : getChannelAdapter().getChannel().getServerId(), "boss_video_share_three", item.getSeq_no());
                    }
                }
            }

            @Override
            public void onVideoCommentClick(View view) {
                if (context == null || getChannelAdapter().getChannel() == null) {
                    return;
                }
                ChannelItemUtils.openCommentDetail(context, item, getChannelAdapter().getChannel().getServerId());
            }

            @Override
            public void onDislikeClick(View view) {
                // The dislike dialog anchors on the whole card view and takes the adapter's
                // channel id rather than the server id used by the other callbacks.
                ChannelItemUtils.showDislikeDialog(context, view, anchorView, item, position, getChannelAdapter().getChannelId());
            }
        });
    }

    /**
     * Holds the item given at construction, so it reports that item no matter which card later
     * shows the gallery.
     */
    protected class GalleryClickHandler implements GalleryClickListener {
        private Item item;

        public GalleryClickHandler(Item item) {
            this.item = item;
        }

        @Override
        public void onGalleryItemClick(View view, ArrayList<GalleryPhotoPositon> arrayList, int i, String str) {
            // Photo positions are measured on screen; shift them out of the status bar area
            int statusBarHeight = DisplayUtils.getStatusBarHeight(ChannelFunctionBinder.this.context);
            Iterator<GalleryPhotoPositon> it = arrayList.iterator();
            while (it.hasNext()) {
                GalleryPhotoPositon next = it.next();
                if (next != null) {
                    // The objects in the caller's list are changed in place; for example, posY 500
                    // with a 72 px status bar becomes 428.
                    next.posY -= statusBarHeight;
                }
            }
            if (ChannelFunctionBinder.this.getChannelAdapter().getClickListener() != null) {
                // The tapped index i is passed as both position arguments.
                ChannelFunctionBinder.this.getChannelAdapter().getClickListener().onItemPositionAction(this.item, i, i);
                // The click event is reported only when the adapter has a click listener, so taps
                // without one are neither forwarded nor reported.
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("chlid", this.item.getServerId());
                propertiesSafeWrapper.put("articleType", this.item.getArticletype());
                propertiesSafeWrapper.put("newsId", this.item.getId());
                propertiesSafeWrapper.put("seq_no", this.item.getSeq_no());
                EventReporter.trackEventWithProps(ChannelFunctionBinder.this.context, "boss_channel_list_item_click", propertiesSafeWrapper);
            }
        }
    }

    public interface GalleryClickListener {
        void onGalleryItemClick(View view, ArrayList<GalleryPhotoPositon> arrayList, int i, String str);
    }

    // Hides the divider when the next item has article type "19"
    private void updateDividerVisibility(int i) {
        // Looks up the item at i + 1. Past the end of the list the lookup gives null, and the
        // divider stays visible.
        Item item = getChannelAdapter().getItem(new DataAdapter.PositionRange(i + 1));
        if (item != null && item.getArticletype().equals("19")) {
            if (this.dividerView != null) {
                this.dividerView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // The divider is visible whenever the next item is missing or has a
        // type other than "19".
        View view = this.dividerView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
