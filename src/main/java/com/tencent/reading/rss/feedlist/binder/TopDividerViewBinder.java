/*
 * Draws a horizontal divider above a counter cell and sizes it from the cell's color, offsets and
 * height. The divider is hidden at position 0, when the item before it fails
 * FeedListFilter.shouldShowFeedItem, or when the cell is not visible. Otherwise it is shown,
 * colored, and given a width of screenWidth minus the left and right margins. showDivider and
 * hideDivider pair each visibility change with an updateLayout call of 1 or -1.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.CounterCell;
import com.tencent.reading.rss.util.FeedListFilter;
import com.tencent.readingplus.R;

public class TopDividerViewBinder<ItemData extends CounterCell<?>> extends BaseViewBinder<ItemData> {
    private View divider;

    public TopDividerViewBinder(Context context) {
        super(context);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public View createView(Context context) {
        return null;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public int getLayoutId() {
        return R.layout.layout_top_divider_view_binder;
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void findViews() {
        this.divider = getRootLayout().findViewById(R.id.divider_top_divider_view_binder);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    public void configureSkin() {
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void bindChildViews() {
        setTopView(this.divider);
        setBottomView(this.divider);
    }

    @Override // com.tencent.reading.rss.feedlist.binder.BaseViewBinder
    protected void onBindItem(ItemData itemData) {
        // Position 0 has no item above it, so no divider is drawn.
        if (getPosition() == 0) {
            hideDivider(itemData);
        } else if (!FeedListFilter.shouldShowFeedItem((Cell) getAdapter().getItem(new DataAdapter.PositionRange(getPosition() - 1)))) {
            hideDivider(itemData);
        } else if (itemData.isVisible()) {
            showDivider(itemData);
            int offsetX = itemData.getColor();
            // -1 means "use the default" for color, left margin (offsetX), right margin (offsetY)
            // and height alike.
            if (offsetX == -1) {
                offsetX = SkinManager.getInstance().getColor(R.color.rss_head_divider_color);
            }
            // Both branches set the same color, so the background ends up as a color drawable of
            // offsetX either way.
            if ((this.divider.getBackground() instanceof ColorDrawable) && ((ColorDrawable) this.divider.getBackground()).getColor() != offsetX) {
                this.divider.setBackgroundColor(offsetX);
            } else {
                this.divider.setBackgroundColor(offsetX);
            }
            int anchorX = itemData.getOffsetX();
            int leftMargin = anchorX == -1 ? Math.round(SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left)) : anchorX;
            int anchorY = itemData.getOffsetY();
            if (anchorY == -1) {
                anchorY = ChannelListStyle.imageEdgeMargin;
            }
            // For example, a screenWidth of 1080 with a left margin of 45 and a right margin of 45
            // gives a width of 990.
            int i = ChannelListStyle.screenWidth - leftMargin;
            int width = i - anchorY;
            int offsetY = itemData.getHeight();
            if (offsetY == -1) {
                offsetY = Math.round(SkinManager.getInstance().getDimension(R.dimen.rss_item_divider_height));
            }
            ViewGroup.LayoutParams layoutParams = this.divider.getLayoutParams();
            // The params are changed and requestLayout is called only when width or height
            // differs, so identical rebinds skip relayout; null params leave the size untouched.
            if (layoutParams != null && (layoutParams.width != width || layoutParams.height != offsetY)) {
                layoutParams.width = width;
                layoutParams.height = offsetY;
                this.divider.requestLayout();
            }
        } else {
            hideDivider(itemData);
        }
    }

    /**
     * Visibility is set first, then 1 is passed to updateLayout.
     */
    private void showDivider(ItemData itemData) {
        this.divider.setVisibility(View.VISIBLE);
        updateLayout(this.divider, this.divider, 1);
    }

    /**
     * Visibility is set to GONE, then -1 is passed to updateLayout.
     */
    private void hideDivider(ItemData itemData) {
        this.divider.setVisibility(View.GONE);
        updateLayout(this.divider, this.divider, -1);
    }
}
