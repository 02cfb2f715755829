/*
 * Binds a hot-spot feed row. It wires a header view, and optionally a hot-spot-aware view, back to
 * itself as listener. It keeps the last bound item as the head item and sends clicks, shares and
 * reports from child views through it. Binding reports an exposure, refreshes the bottom divider
 * and gives the header an icon, label and timestamp from buildHeaderInfo, which subclasses
 * override. Clicks end in the channel adapter's click listener, which opens either the head item
 * or the clicked child. The visibility and video hooks funnel into resetState, which is empty
 * here.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.hotspot.feeds.HotItemListener;
import com.tencent.reading.hotspot.view.HotSpotAware;
import com.tencent.reading.hotspot.view.HotSpotHeader;
import com.tencent.reading.hotspot.view.HotSpotViewListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.share.PosterShareCard;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.readingplus.R;

import java.util.HashMap;

public abstract class HotSpotBaseBinder extends BaseChannelListItemBinder implements
        HotItemListener, HotSpotHeader.HeaderClickListener, HotSpotViewListener {

    protected HotSpotHeader hotSpotHeader;
    protected boolean selected;
    protected Item currentItem;

    public HotSpotBaseBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // The header is optional in a layout, so this binder is set as its listener only when the
        // view is found.
        hotSpotHeader = itemView.findViewById(R.id.hot_header);
        marginView = itemView.findViewById(R.id.rss_divider);
        if (hotSpotHeader != null) {
            hotSpotHeader.setListener(this);
        }

        updateMargins();
        registerListener();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void bindItem(Item item, int adapterPosition) {
        super.bindItem(item, adapterPosition);
        // Items without a usable id are skipped entirely: no exposure is reported and currentItem
        // keeps the previously bound item.
        if (item == null || item.getId() == null || item.getId().equals("")) {
            return;
        }

        FeedsUtils.report(item, FeedsUtils.getExposureRefStyle(item));
        // This comparison runs before currentItem is replaced. selected is true only when the very
        // same Item instance is bound again; any other item gives false.
        setSelected(item == currentItem);
        currentItem = item;

        updateBottomView(item.isRssHead(), item.isRssSecond());
        if (hotSpotHeader != null) {
            hotSpotHeader.bind(item, buildHeaderInfo(item));
        }
    }

    /**
     * An item with a share payload gets a share label next to the share icon; otherwise the label
     * is empty. A null item yields an empty label and timestamp.
     */
    protected HotSpotHeader.HeaderInfo buildHeaderInfo(Item item) {
        String desc = "";
        if (item != null && item.zhuantiShare != null) {
            desc = "分享";
        }
        String timeStamp = item != null ? item.timestamp : "";
        return new HotSpotHeader.HeaderInfo(R.string.icon_share24, desc, timeStamp);
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        onAfterBind();
    }

    protected void onAfterBind() {
        //nothing now
    }

    public void clearTouchDelegate(View view) {
        // Reports with position and action both -1 and the head item's ref style, then sends
        // currentItem through the exposure path at this binder's position.
        FeedsUtils.report(currentItem, -1, -1, "", "3", FeedsUtils.getRefStyle(currentItem));
        reportItemExposure(context, currentItem, position);
    }

    @Override
    public void onClick3(View source) {
        share(context, currentItem, getChannelServerId());
    }

    @Override
    public void onItemAction(View view, Item item, int itemPos, int action, String ext,
                             String ext2) {
        // The ref style always comes from the head item, not from the child item passed in.
        FeedsUtils.report(item, itemPos, action, ext, ext2, FeedsUtils.getRefStyle(currentItem));
        reportItemClick(context, currentItem, item, itemPos, false);
    }

    @Override
    public void onItemActionWithFlag(View view, Item item, int position, int action, String param,
                                     String fromType, boolean isCorrelated) {
        // Tags the child with the head item's id before reporting, so the report carries the hot
        // spot it belongs to; currentItem must already be bound.
        item.specialIDBelongto = currentItem.getId();
        FeedsUtils.report(item, position, action, param, fromType, FeedsUtils.getRefStyle
                (currentItem));
        reportItemClick(context, currentItem, item, position, isCorrelated);
    }

    /**
     * The "more" footer of a wrapped row opens the whole hot spot, as a click on its head does.
     */
    public void onMoreClick(View view) {
        reportItemClick(context, currentItem, currentItem, position, true);
    }

    /**
     * There are two routes. A correlated click, or a head item whose hotNewsJumpAction is 1, opens
     * the head item through onItemMapAction with an empty map. Any other click opens the clicked
     * child through onItemPositionAction. Both take the ref style from the head item. Example:
     * hotNewsJumpAction 0 and isCorrelatedClick false sends clickItem. Nothing is sent when the
     * listener or the chosen item is null.
     */
    protected void reportItemClick(Context context, Item headrItem, Item clickItem, int position, boolean isCorrelatedClick) {
        if (isCorrelatedClick || headrItem != null && headrItem.hotNewsJumpAction == 1) {
            if (getChannelAdapter().getClickListener() != null && headrItem != null) {
                headrItem.hotSpotRefStyle = FeedsUtils.getRefStyle(headrItem);
                getChannelAdapter().getClickListener().onItemMapAction(headrItem, position, new HashMap<String, String>());
            }
        } else {
            if (getChannelAdapter().getClickListener() != null && clickItem != null) {
                clickItem.hotSpotRefStyle = FeedsUtils.getRefStyle(headrItem);
                getChannelAdapter().getClickListener().onItemPositionAction(clickItem, position, 0);
            }
        }
    }

    /**
     * Exposure uses the same positional callback as a plain child click, with 0 as the last
     * argument.
     */
    protected void reportItemExposure(Context context, Item item, int position) {
        if (getChannelAdapter().getClickListener() != null) {
            getChannelAdapter().getClickListener().onItemPositionAction(item, position, 0);
        }
    }

    @Override
    public void onReport(View view, Item item, int position, int action, String ext) {
        // The report is skipped when the binder has no channel adapter.
        if (getChannelAdapter() != null) {
            item.specialIDBelongto = currentItem.getId();
            FeedsUtils.report(this.context, item, position, action, ext, FeedsUtils.getRefStyle(currentItem));
        }
    }

    /**
     * Sends the share analytics event first, then opens the share list. A null item gives an empty
     * id in both. Image URLs from the item are passed to both image setters after the list is
     * shown.
     */
    public static void share(Context context, Item item, String shareFrom) {
        ElementAreaReport
                .create()
                .putAll(BossCommonParams.common())
                .setArea("list_article")
                .setElement(BossCommentParams.forShare("share", item == null ? "" : item.getId()))
                .withParam("share_from", "newhot_poster")
                .send();

        ShareManager sm = new ShareManager(context);
        sm.setScreenshotShareSupport(new PosterShareCard());
        sm.setBossParams("list_article",
                BossCommentParams.forShare("share", item == null ? "" : item.getId()),
                "is_fullscreen", "2");
        sm.setParams("", null, item, shareFrom);
        sm.showShareList(context, 303);

        String[] urls = ShareImageUtil.getImageUrls(item, null);
        sm.setImageWeiBoQZoneUrls(urls);
        sm.setImageWeiXinQQUrls(urls);
    }

    public void onVisible() {
        // Becoming visible clears per-row state through resetState, which subclasses fill in.
        resetState();
    }

    public void onScrolled(View rootView, int dy) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void startVideo() {
        // Starting video clears per-row state the same way as becoming visible.
        resetState();
    }

    protected void resetState() {
    }

    /**
     * Subclasses opt in by returning a non-zero view id from getHeaderViewId; with the default 0
     * nothing is registered. The view receives this binder only if it implements HotSpotAware.
     */
    protected void registerListener() {
        int hotHeaderId = getHeaderViewId();
        if (hotHeaderId == 0) {
            return;
        }
        View hotHeader = itemView.findViewById(hotHeaderId);
        if (hotHeader instanceof HotSpotAware) {
            ((HotSpotAware) hotHeader).setHotSpotListener(this);
        }
    }

    protected int getHeaderViewId() {
        return 0;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Only GONE resets state; INVISIBLE keeps it.
        if (visibility == View.GONE) {
            resetState();
        }
    }
}
