/*
 * Binds the function bar at the foot of an amuse-style feed cell, a bar offering like, repost,
 * unhappy and comment actions. Once the base binder has attached this binder's layout to the
 * shared cell, findViews looks up the bar and bindChildViews makes it both the top and the bottom
 * view for chain constraints. onBindItem binds the cell's Item and channel id, then installs a
 * listener that sends repost and comment taps to the adapter listener. onNotifyBinder refreshes
 * the comment count when a matching FeedBarEvent arrives.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.lib.skin.attr.PaddingLeftAttr;
import com.tencent.lib.skin.attr.PaddingRightAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.feedlist.event.FeedBarEvent;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.cell2.AmuseCellData;
import com.tencent.reading.rss.feedlist.view.AmuseItemFunctionBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class AmuseViewBinder<ItemData extends AmuseCellData<?>> extends BaseViewBinder<ItemData> {

    private AmuseItemFunctionBar functionBar;

    public AmuseViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        // The lookup runs on the shared root layout, so the bar must already have been inflated or
        // recycled into it by attachToParent.
        functionBar = (AmuseItemFunctionBar) getRootLayout().findViewById(R.id.amuse_item_function_bar);
    }

    @Override
    public void configureSkin() {
        SkinItem skin = new SkinItem(functionBar);
        final List<SkinAttr> items = new ArrayList<>();
        // Left and right padding both read cy_list_item_padding_left, so the bar is inset equally
        // on both sides. applySkin passes the item on only when a skin decorator has been set.
        SkinAttr background = new PaddingLeftAttr();
        background.resId = R.dimen.cy_list_item_padding_left;
        items.add(background);
        SkinAttr foreground = new PaddingRightAttr();
        foreground.resId = R.dimen.cy_list_item_padding_left;
        items.add(foreground);
        skin.attrs = items;
        applySkin(skin);
    }

    @Override
    protected void bindChildViews() {
        // Using one view for both ends means any binder chained above or below this one constrains
        // against the bar itself.
        setTopView(functionBar);
        setBottomView(functionBar);
    }

    @Override
    protected void onBindItem(ItemData cellData) {
        // For non-Item data the bar keeps its earlier binding, but the listener below is still
        // replaced.
        if (cellData.getData() instanceof Item) {
            functionBar.bind((Item) cellData.getData(), getAdapter().getChannelId());
        }
        // A new listener is built on every bind and captures this cellData, so taps always act on
        // the item most recently bound. Like and unhappy taps do nothing here.
        functionBar.setActionListener(new AmuseItemFunctionBar.ItemActionListener() {
            @Override
            public void onLike(View view) {

            }

            @Override
            public void onRepost(View view) {
                if (cellData.getData() instanceof Item) {
                    final Item item = (Item) cellData.getData();
                    String[] imageUrls = ChannelItemUtils.getImageUrls(item);
                    // Repost is sent on only when an adapter listener exists and image URLs are
                    // non-null. With a listener but null URLs, the tap is silently dropped. A
                    // missing listener throws only in debug builds.
                    if (getAdapter().getAdapterListener() != null && imageUrls != null) {
                        getAdapter().getAdapterListener().onItemViewAction(item, imageUrls, view, getPosition(), 0);
                    } else if (getAdapter().getAdapterListener() == null && DisplayUtils.isDebug()) {
                        throw new RuntimeException("getCommonActionListener return null");
                    }
                }
            }

            @Override
            public void onUnhappy(View view) {

            }

            @Override
            public void onComment(View view) {
                // Comment taps pass the item and this binder's stored position; without a
                // listener, release builds ignore the tap.
                if (cellData.getData() instanceof Item) {
                    if (getAdapter().getAdapterListener() != null) {
                        getAdapter().getAdapterListener().onItemPositionAction((Item) cellData.getData(), getPosition(), 0);
                    } else if (DisplayUtils.isDebug()) {
                        throw new RuntimeException("getCommonActionListener return null");
                    }
                }
            }
        });
    }

    @Override
    public void onNotifyBinder(FeedEvent extend) {
        super.onNotifyBinder(extend);
        // The base call has already forwarded the event to the previous binders, so the chain sees
        // it even when this binder ignores it.
        if (!(extend instanceof FeedBarEvent)) {
            return;
        }
        // A null or empty item key never matches, so the event affects only the bar whose cell tag
        // equals the event key.
        if (!TextUtils.isEmpty(getItemKey()) && getItemKey().equals(extend.getKey())) {
            functionBar.updateCommentNum(((FeedBarEvent) extend).getBarInfo());
        }
    }

    @Override
    public View createView(Context context) {
        // getLayoutId is non-zero, so attachToParent never calls this method.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_amuse_item_function_bar_view_binder;
    }
}
