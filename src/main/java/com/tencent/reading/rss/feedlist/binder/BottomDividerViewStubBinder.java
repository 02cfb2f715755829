/*
 * Shows or hides a divider under a feed row, inflating it from a ViewStub only the first time it
 * is shown. The divider appears only if the row at position + 1 passes FeedListFilter.isNotDivider
 * and the current item is flagged; otherwise any inflated divider is hidden. The item's top, left,
 * right and bottom values give the divider's color, left inset, right inset and height. Defaults
 * for these come from the skin color, skin dimensions and ChannelListStyle.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.StyledCell;
import com.tencent.reading.rss.util.FeedListFilter;
import com.tencent.readingplus.R;

/**
 * Shows a divider under the item when the item is flagged and the next item allows one.
 * A value of -1 from the item means the default color or size.
 * @param <ItemData> item data type
 */
public class BottomDividerViewStubBinder<ItemData extends StyledCell<?>> extends BaseViewBinder<ItemData> {

    private ViewStub dividerStub;
    private View divider;

    public BottomDividerViewStubBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_divider_view_stub_view_binder;
    }

    @Override
    protected void findViews() {
        dividerStub = (ViewStub) getRootLayout().findViewById(R.id.view_stub_divider_bottom_divider_view_binder);
    }

    @Override
    public void configureSkin() {

    }

    @Override
    protected void onBindItem(ItemData itemData) {
        // The next row is looked up by position + 1 and cast to Cell before it is filtered.
        Object nextItemObj = getAdapter().getItem(new DataAdapter.PositionRange(getPosition() + 1));
        if (!FeedListFilter.isNotDivider((Cell)nextItemObj)) {
            hideDivider(itemData);
            return;
        }
        if (itemData.isFlagged()) {
            showDivider(itemData);

            int color = itemData.getTop();
            if (color == -1) {
                color = SkinManager.getInstance().getColor(R.color.rss_head_divider_color);
            }

            if (divider.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) divider.getBackground()).getColor() != color) {
                divider.setBackgroundColor(color);
            } else {
                divider.setBackgroundColor(color);
            }

            int left = itemData.getLeft();
            if (left == -1) {
                int dimension = Math.round(SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left));
                left = dimension;
            }
            int right = itemData.getRight();
            if (right == -1) {
                right = ChannelListStyle.imageEdgeMargin;
            }
            // Example: on a 1080-px screen, with a left inset that resolves to 40 and a right of
            // 30, the divider is 1010 px wide.
            int width = ChannelListStyle.screenWidth - left - right;

            int bottom = itemData.getBottom();
            if (bottom == -1) {
                bottom = Math.round(SkinManager.getInstance().getDimension(R.dimen.rss_item_divider_height));
            }

            final ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            if (layoutParams != null) {
                // Layout is requested only when width or height changed, so rebinding with the
                // same values costs no layout pass.
                boolean changed = layoutParams.width != width || layoutParams.height != bottom;
                if (changed) {
                    layoutParams.width = width;
                    layoutParams.height = bottom;
                    divider.requestLayout();
                }
            }
        } else {
            hideDivider(itemData);
        }
    }

    private void showDivider(ItemData itemData) {
        // ViewStub.inflate replaces the stub in its parent, so the inflated view is kept in
        // divider and reused on later calls.
        if (divider == null) {
            divider = dividerStub.inflate();
        }
        divider.setVisibility(View.VISIBLE);
        updateLayout(divider, divider, 1);
    }

    private void hideDivider(ItemData itemData) {
        // Before the first inflation there is nothing to hide, so the stub stays uninflated.
        if (divider == null) {
            return;
        }
        divider.setVisibility(View.GONE);
        updateLayout(divider, divider, -1);
    }

    @Override
    protected void bindChildViews() {

    }
}
