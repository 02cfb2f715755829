/*
 * Weibo text cell with a nine-image grid. The grid view from the nine-image layout is configured
 * with setCountAndType(9, 3, 1), fed the item's URLs and click handlers on each bind, and
 * needsReload is set when the cell detaches.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.view.WeiboNineImageView;
import com.tencent.readingplus.R;

public class WeiboNineImageBinder extends WeiboPureTextBinder {

    public WeiboNineImageBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        nineImageView = (WeiboNineImageView) itemView.findViewById(R.id.nine_image);
        // No null check here, unlike bindItem, so the layout must provide nine_image.
        nineImageView.setCountAndType(9, 3, 1);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 45;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (nineImageView != null) {
            nineImageView.setUrls(item);
            // Clicks are wired only when the grid exists, with null positions and an empty URL.
            WeiboCellHelper.bindImageClicks(context, this, item, position, getChannelAdapter(), null, "");
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        needsReload = true;
    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
        if (nineImageView != null) {
            // The grid configuration is reapplied after each item change, matching onViewCreated.
            nineImageView.setCountAndType(9, 3, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_wb_nine_image;
    }
}
