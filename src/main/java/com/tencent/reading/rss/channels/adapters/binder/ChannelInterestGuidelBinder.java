/*
 * Binds an interest guide row whose view is built in code by createEmptyView instead of being
 * inflated. For that reason getLayoutRes returns 0, and onViewCreated and updateBottomView do
 * nothing.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.view.ChannelInterestGuidelListItemView;

public class ChannelInterestGuidelBinder extends BaseChannelListItemBinder {
    public ChannelInterestGuidelBinder(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        if (item != null) {
            ((ChannelInterestGuidelListItemView) this.itemView).bind(item, this.itemView);
            ((ChannelInterestGuidelListItemView) this.itemView).setmRecominfo(item.getRecominfo());
            ((ChannelInterestGuidelListItemView) this.itemView).forChannel(getChannelAdapter().getChannelId()).setPosition(i);
        }
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 36;
    }

    @Override
    protected View createEmptyView() {
        return new ChannelInterestGuidelListItemView(this.context);
    }

    @Override
    protected void updateBottomView(boolean z, boolean z2) {
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    protected void onViewCreated() {
    }
}
