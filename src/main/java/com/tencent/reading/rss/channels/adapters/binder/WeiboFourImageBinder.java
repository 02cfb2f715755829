/*
 * Weibo text cell with a four-image grid. It reuses the nine-image layout's grid view, configured
 * with setCountAndType(4, 2, 0), feeds it the item's URLs and click handlers on bind, and sets
 * needsReloadFour on detach.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.view.WeiboNineImageView;
import com.tencent.readingplus.R;

public class WeiboFourImageBinder extends WeiboPureTextBinder {
    public WeiboFourImageBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Unlike bindItem, this has no null check, so the layout must contain nine_image; it
        // stores the view in nineImageView2, not nineImageView.
        nineImageView2 = (WeiboNineImageView) itemView.findViewById(R.id.nine_image);
        nineImageView2.setCountAndType(4, 2, 0);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 61;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (nineImageView2 != null) {
            nineImageView2.setUrls(item);
            // Click wiring gets null image positions and an empty URL, unlike the one-picture
            // binder, which passes both.
            WeiboCellHelper.bindImageClicks(context, this, item, position, getChannelAdapter(), null, "");
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        needsReloadFour = true;
    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
        if (nineImageView2 != null) {
            // The same grid configuration as onViewCreated is reapplied after each item change.
            nineImageView2.setCountAndType(4, 2, 0);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_wb_nine_image;
    }
}
