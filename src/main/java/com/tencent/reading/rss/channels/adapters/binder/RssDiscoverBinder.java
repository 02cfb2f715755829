/*
 * Binds a discover row using the news_list_item_discover layout and section index 49. Its bottom
 * margin is shown or hidden according to the adapter's group mode and vertical-channel settings.
 * getTitleView returns the function bar's time text rather than a separate title view.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.plugin.verticlal.VerticalPluginChecker;
import com.tencent.readingplus.R;

public class RssDiscoverBinder extends BaseChannelListItemBinder {

    public RssDiscoverBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {

    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 49;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
    }

    @Override
    protected void updateBottomView(boolean isSameGroup, boolean isLast) {
        if (marginView != null) {
            // The margin is shown unless group mode is on and the row is in the same group.
            // groupMode true with isSameGroup true hides it, and groupMode false always shows it.
            marginView.setVisibility(!getChannelAdapter().groupMode || !isSameGroup ? View.VISIBLE : View.GONE);
        }

        // Only the last row of a group, in group mode, can have its margin removed again for
        // vertical channels.
        if (getChannelAdapter().groupMode && isLast) {
            hideDislikeIfVertical();
        }
    }

    private void hideDislikeIfVertical() {
        // Hides the margin only when the channel is a vertical one and the adapter's
        // hideVerticalMargin flag is set.
        if (VerticalPluginChecker.isVerticalChannel(getChannelAdapter().getChannel())) {
            if (getChannelAdapter().hideVerticalMargin
                    && marginView != null) {
                marginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_discover;
    }

    @Override
    public TextView getTitleView() {
        if (functionBar != null) {
            return functionBar.getTimeTextView();
        }

        // Returns null when there is no function bar.
        return null;
    }
}
