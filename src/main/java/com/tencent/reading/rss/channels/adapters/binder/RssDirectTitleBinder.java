/*
 * Binds a title-only row. onViewCreated finds the title text and root layout and pads the root,
 * and bindItem shows the item's zhuanti title after the base binding. onPrepareBind and
 * updateBottomView are left empty, so this row sets no section index itself and makes no
 * bottom-view changes.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class RssDirectTitleBinder extends BaseChannelListItemBinder {
    private TextView zhuantiTitleView;
    private RelativeLayout rootLayout;

    public RssDirectTitleBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {

    }

    @Override
    protected void onViewCreated() {
        // Without an inflated view, neither the view lookups nor the padding happen.
        if (itemView != null) {
            zhuantiTitleView = (TextView) itemView.findViewById(R.id.view_title);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            applyPadding();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_rss_channel_direct_title;
    }

    protected void applyPadding() {
        if (rootLayout != null) {
            // Uses the list item's left padding on both the left and right sides, with dp10 on top
            // and dp8 at the bottom.
            rootLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.cy_list_item_padding_left),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp10),
                    context.getResources().getDimensionPixelOffset(R.dimen.cy_list_item_padding_left),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp8));
        }
    }

    @Override
    protected void updateBottomView(boolean isAdList, boolean isVerticalChannel) {

    }



    /**
     * 显示专题标题
     *
     * @param item
     * @param position
     */
    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // A null item or an empty title leaves the title view's text as it was.
        if (item != null && !StringUtils.isEmpty(item.getZhuantiTitle())) {
            zhuantiTitleView.setText(item.getZhuantiTitle());
        }
    }
}
