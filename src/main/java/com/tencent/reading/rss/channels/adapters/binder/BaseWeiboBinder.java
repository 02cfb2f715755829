/*
 * Base for Weibo-style list cells. It wraps each inflated layout in a FrameLayout carrying a
 * check-icon overlay, looks up the shared child views (dividers, subscribe bar, text, tag,
 * function bar), and on every bind sets divider visibility from the neighbouring items held by the
 * channel adapter. Subclasses supply the layout and image views. Their onViewDetached hook runs
 * both when the cell leaves the window and when the function bar's dislike is clicked while the
 * adapter is present and not paused. getLayoutId returns 0 here; each Weibo subclass shown
 * overrides it with its own layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelFunctionBar;
import com.tencent.reading.rss.channels.view.ListSubscribeBar;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.rss.channels.weibo.view.WeiboNineImageView;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

public abstract class BaseWeiboBinder extends BaseChannelListItemBinder {

    /**
     * Both dividers are looked up in onViewCreated and stay null when the layout lacks the id,
     * which updateDividers checks before touching them.
     */
    public View topDivider;
    public View bottomDivider;
    public ChannelFunctionBar functionBar4;
    public TextLayoutView contentTextView;
    /**
     * Each reload flag starts true and is set back to true in the matching subclass's
     * onViewDetached: four-image, one-picture and nine-image, in that order.
     */
    public boolean needsReloadFour = true;
    public boolean needsReloadOne = true;
    public boolean needsReload = true;
    //单图的容器
    public SingleImageView singleImageView;
    //九图的容器
    public WeiboNineImageView nineImageView;
    //四图的容器
    public WeiboNineImageView nineImageView2;

    public ListSubscribeBar topSubscribeBar;
    /** The channel tag; null when the layout has none. */
    public TextView extraInfoView;

    /**
     * The inflated layout itself, as opposed to itemView, which becomes the FrameLayout wrapper
     * around it.
     */
    public View contentView;

    public BaseWeiboBinder(Context context) {
        super(context);
    }

    @Override
    protected View inflateSubView(View subView) {
        // A FrameLayout stacks the check icon over the cell content. itemView is replaced by the
        // wrapper, so later findViewById calls search both the content and the overlay.
        FrameLayout layout = new FrameLayout(context);
        layout.addView(subView);
        addCheckIcon(layout);
        contentView = subView;
        itemView = layout;
        return itemView;
    }

    protected void addCheckIcon(ViewGroup parent) {
        // attachToRoot is true, so the inflated icon is added straight into the wrapper after the
        // content view and draws above it.
        LayoutInflater.from(context).inflate(R.layout.view_stub_item_check_icon_layout, parent, true);
    }


    @Override
    protected void onViewCreated() {
        // Any of these lookups returns null when the subclass layout has no such id.
        topDivider = itemView.findViewById(R.id.top_block_divider);
        topSubscribeBar = itemView.findViewById(R.id.top_subscribe);
        contentTextView = itemView.findViewById(R.id.weibo_content_tv);
        extraInfoView = itemView.findViewById(R.id.weibo_extra_info);

        functionBar4 = itemView.findViewById(R.id.function_bar);

        if (functionBar4 != null) {
            functionBar4.setOnClickListener(new ChannelFunctionBar.ClickListener() {
                @Override
                public void onDislikeClick(View view) {
                    // Ignored while the adapter is missing or paused.
                    if (getChannelAdapter() == null || getChannelAdapter().paused) {
                        return;
                    }
                    // Dislike routes into the same hook as window detachment, so subclasses reset
                    // their image reload flags in both cases.
                    onViewDetached();
                }
            });
            // touchTargetView is assigned only when the layout has a function bar.
            // setupTouchListener runs afterwards either way.
            touchTargetView = functionBar4.touchTarget;
        }

        bottomDivider = itemView.findViewById(R.id.bottom_block_divider);
        setupTouchListener();

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Fires each time the wrapper leaves the window.
                onViewDetached();
            }
        });
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Runs after super.bindItem and reads this.position and this.subPosition, not the position
        // argument.
        updateDividers(item);
    }

    @Override
    public void bindItemWithPositions(Item item, int position, int subPosition, int extPosition) {
        super.bindItemWithPositions(item, position, subPosition, extPosition);
    }

    /**
     * 更新分割线显示与隐藏
     */
    protected void updateDividers(Item item) {

        Item nextItem;
        Item prevItem;
        // A subPosition of -1 looks up flat neighbours. Otherwise neighbours keep the same
        // subPosition. For example, position 5 with subPosition -1 reads items 4 and 6; with
        // subPosition 2 it reads (4,2) and (6,2).
        if (this.subPosition == -1) {
            prevItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(this.position - 1));
            nextItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(this.position + 1));
        } else {
            prevItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(this.position - 1, this.subPosition));
            nextItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(this.position + 1, this.subPosition));
        }

        //上面的分割线
        if (prevItem != null && topDivider != null) {
            // The top divider shows only when prevItem is a normal list item that is not a
            // KbYoungWeibo for this channel, and the current item is not an RSS head. A missing
            // previous item hides it.
            if (!shouldShowTopDivider(prevItem) && !item.isRssHead()) {
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
        } else {
            if (topDivider != null) {
                topDivider.setVisibility(View.GONE);
            }
        }
        //下面的分割线
        if (nextItem != null && bottomDivider != null) {
            // A next item with article type "19" hides the bottom divider, as does having no next
            // item; any other next item shows it.
            if (isArticleType19(nextItem)) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    protected boolean shouldShowTopDivider(Item prevItem) {
        // Returns true when the previous item is not a normal list item, or is a KbYoungWeibo item
        // in the adapter's channel.
        return !ChannelItemUtils.isNormalListItem(prevItem) || ItemTypes.isKbYoungWeibo(getChannelAdapter().getChannel(), prevItem);
    }

    protected boolean isArticleType19(Item nextItem) {
        return "19".equals(nextItem.getArticletype());
    }


    @Override
    protected void updateBottomView(boolean hasTopAbstract, boolean isHotNews) {

    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
    }

    @Override
    protected void onLayoutChanged(Item item) {
        super.onLayoutChanged(item);
        // The live-status callback fires only when both the adapter and its stateListener exist.
        if (getChannelAdapter() != null  && getChannelAdapter().stateListener != null) {
            getChannelAdapter().stateListener.onLiveStatusChanged(item);
        }
    }


    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Does nothing here; subclasses override it to set their reload flag after calling super.
     */
    public void onViewDetached(){

    }
}
