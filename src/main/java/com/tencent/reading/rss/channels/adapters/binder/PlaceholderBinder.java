/*
 * Binds a placeholder entry that shows nothing. Its empty view is a plain View set to GONE, no
 * child views are looked up, and a bind only re-enables the channel adapter.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;

public class PlaceholderBinder extends BaseChannelListItemBinder {
    public PlaceholderBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 25;
    }

    @Override
    protected void onViewCreated() {
    }

    @Override
    protected View createEmptyView() {
        View v = new View(context);
        v.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Every bind of a placeholder calls setEnabled(true) on the adapter after super.bindItem,
        // with no null check on getChannelAdapter.
        getChannelAdapter().setEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void updateBottomView(boolean hasTopAbstract, boolean isHotNews) {

    }
}
