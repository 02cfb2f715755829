/*
 * Binds a photo-gallery item on top of RssItemBinder3 using the news_list_item_rss_b_3_photo
 * layout. Its info_root group serves as the second title view. The divider is refreshed after
 * every bind, and updateMargins is overridden to do nothing.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.RssItemBinder3;
import com.tencent.readingplus.R;

/**
 *
 * 图集
 */
public class RssPhotoItemBinder3 extends RssItemBinder3 {

    private ViewGroup infoRoot;

    public RssPhotoItemBinder3(Context context) {
        super(context);
    }

    @Override
    protected int getPaddingMode() {
        return 1;
    }

    @Override
    protected void onViewCreated() {
        // Assigned before the superclass setup so that getTitleView2 never returns null during it,
        // provided the layout has an info_root view.
        infoRoot = (ViewGroup) itemView.findViewById(R.id.info_root);
        super.onViewCreated();
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        updateDividerVisibility(position);
    }

    @Override
    protected void updateMargins() {
    }

    @Override
    protected View getTitleView2() {
        return infoRoot;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_b_3_photo;
    }
}
