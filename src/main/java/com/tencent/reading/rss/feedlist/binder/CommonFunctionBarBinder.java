/*
 * Binds a feed cell's function bar. findViews finds the bar and fixes the width of its dislike
 * view. onBindItem fills the bar from the cell: tags, the source name or a partner card, the
 * comment count, the time and the dislike button. onNotifyBinder later refreshes only the comment
 * count when a matching bar event arrives. The bar is both the top and the bottom view, and
 * configureSkin pads it on both sides with the same list-item dimension.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.lib.skin.attr.PaddingLeftAttr;
import com.tencent.lib.skin.attr.PaddingRightAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfo;
import com.tencent.reading.rss.feedlist.event.FeedBarEvent;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class CommonFunctionBarBinder<ItemData extends ArticleInfo<?>> extends BaseViewBinder<ItemData> {
    /**
     * Set in findViews; onBindItem, configureSkin and onNotifyBinder use it without a null check,
     * so findViews has to run first.
     */
    private CommonListFunctionBar functionBar;

    public CommonFunctionBarBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    protected void findViews() {
        this.functionBar = (CommonListFunctionBar) getRootLayout().findViewById(R.id.functionbar_common_functionbar_view_binder);
        // The dislike view gets its 20dp width once, when the views are found, not on every bind.
        DisplayUtils.setViewWidth(this.functionBar.getDislikeView(), DisplayUtils.dpToPx(20));
    }

    @Override
    protected void onBindItem(final ItemData data) {
        this.functionBar.setAvailableWidth(data.getDisplayIndex());
        // Must come before the channel-name step below: when the bar binds a card for this cell
        // (true), the source name is hidden instead of shown.
        boolean partnerTagShown = checkExpressionState(data);
        FeedListView expressionView = data.getExpressionView();
        RssExpressionInfo expressionInfo = data.getExpressionInfo();
        // Tag1 is set to null when the cell has no expression view, so a reused bar does not keep
        // the previous cell's tag.
        if (expressionView != null) {
            this.functionBar.setTag1(expressionView);
        } else {
            this.functionBar.setTag1(null);
        }
        boolean hasTag1Text = (expressionView == null || TextUtils.isEmpty(expressionView.getText())) ? false : true;
        // With expression info present, two flags are appended: first an empty one, then the info
        // type. The type is blanked when tag1 has no text, so a type "x" with empty tag1 text
        // appends "" twice.
        if (expressionInfo != null) {
            data.appendFlag("");
            String type = expressionInfo.getType();
            if (!hasTag1Text) {
                type = "";
            }
            data.appendFlag(type);
        }
        FeedListView expressionView2 = data.getExpressionView2();
        RssExpressionInfo expressionInfo2 = data.getExpressionInfo2();
        if (expressionView2 != null) {
            this.functionBar.setTag2(expressionView2);
        } else {
            this.functionBar.setTag2(null);
        }
        boolean hasTag2Text = (expressionView2 == null || TextUtils.isEmpty(expressionView2.getText())) ? false : true;
        // The second type is appended only when tag2 shows text; otherwise nothing is appended for
        // it, unlike tag1.
        if (expressionInfo2 != null) {
            String type2 = expressionInfo2.getType();
            if (hasTag2Text) {
                data.appendFlag(type2);
            }
        }
        // partnerTagShown comes from checkExpressionState, which is false when the bar is null, so
        // the source name is shown by default.
        if (!partnerTagShown) {
            this.functionBar.setChannelName(data.getSourceName());
        } else {
            this.functionBar.hideChannelName();
        }
        // The count always goes with the same fixed label; onNotifyBinder reuses that label when
        // it refreshes the count.
        this.functionBar.setCommentOrLiveCount(data.getNoteCount(), "评论");
        this.functionBar.setTime(data.getTimeText());
        if (this.functionBar.getDislikeView() != null) {
            // The dislike button shows only when the cell wants a badge and the adapter is
            // enabled; hiding it also removes its listener, so a hidden button does nothing.
            if (!data.shouldShowBadge() || !getAdapter().enabled) {
                this.functionBar.getDislikeView().setVisibility(View.GONE);
                this.functionBar.getDislikeView().setOnClickListener(null);
            } else {
                this.functionBar.getDislikeView().setVisibility(View.VISIBLE);
                this.functionBar.getDislikeView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks on a hidden view and fast repeat taps are ignored. The handler
                        // acts only when the cell wraps an Item: it opens the dislike dialog for
                        // this position and channel, then sends a dislike report for the item id
                        // under the list_article area.
                        if (view.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        if (DisplayUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (data.getData() instanceof Item) {
                            Item item = (Item) data.getData();
                            ChannelItemUtils.showDislikeDialog(CommonFunctionBarBinder.this.context, view, getRootLayout(), item, getPosition(), getAdapter().getChannelId());
                            ElementAreaReport.create().setArea("list_article").putAll(BossCommonParams.getCommonParams()).putAll(BossCommentParams.build("dislike", item.getId())).withParams(item.boss_extra_info).send();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void bindChildViews() {
        setTopView(this.functionBar);
        setBottomView(this.functionBar);
    }

    /**
     * Returns whatever the bar's bindCardAd returns for the cell's card, position and VIP level,
     * or false if findViews has not set the bar yet.
     */
    private boolean checkExpressionState(ItemData itemdata) {
        if (this.functionBar != null) {
            return this.functionBar.bindCardAd(itemdata.getCard2(), getPosition(), itemdata.getVipLevel2());
        }
        return false;
    }

    @Override
    public void configureSkin() {
        // Left and right padding both use cy_list_item_padding_left, so the bar is inset by the
        // same amount on each side.
        SkinItem skinItem = new SkinItem(this.functionBar);
        List<SkinAttr> attrs = new ArrayList<>();
        SkinAttr leftPadding = new PaddingLeftAttr();
        leftPadding.resId = R.dimen.cy_list_item_padding_left;
        attrs.add(leftPadding);
        SkinAttr rightPadding = new PaddingRightAttr();
        rightPadding.resId = R.dimen.cy_list_item_padding_left;
        attrs.add(rightPadding);
        skinItem.attrs = attrs;
        applySkin(skinItem);
    }

    @Override
    public void onNotifyBinder(FeedEvent feedEvent) {
        super.onNotifyBinder(feedEvent);
        // The base handler runs first. Only a FeedBarEvent whose key equals this binder's
        // non-empty item key updates the count.
        if ((feedEvent instanceof FeedBarEvent) && !TextUtils.isEmpty(getItemKey()) && getItemKey().equals(feedEvent.getKey())) {
            this.functionBar.setCommentOrLiveCount(((FeedBarEvent) feedEvent).getBarInfo().getNotecount(), "评论");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_functionbar_view_binder;
    }
}
