/*
 * Plain-text Weibo cell and base of the image variants shown. After BaseWeiboBinder's divider
 * update, it delegates to WeiboCellHelper to fill the text fields, subscribe bar, function bar,
 * channel tag and item actions, in that order.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.adapter.ItemParams;
import com.tencent.readingplus.R;

public class WeiboPureTextBinder extends BaseWeiboBinder {

    public WeiboPureTextBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 37;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);

        // Runs after super.bindItem, so dividers are already set when the fields are filled.
        WeiboCellHelper.fillWeiboFields((BaseChannelListItemBinder) this, item, position);
        WeiboCellHelper.bindSubscribeBar(this, item, position);

        // setPosition receives sectionIndex, not the list position. Each subclass sets its own
        // value in onPrepareBind, for example 45 for the nine-image cell and 38 for the
        // one-picture cell.
        ItemParams params = new ItemParams.Builder()
                .setItem(item)
                .setSubscribed(getChannelAdapter().subscribed)
                .setChannel(getChannelAdapter().getChannel())
                .setPosition(sectionIndex)
                .build();
        // One params object feeds both the function bar and the item actions, so both see the same
        // subscription state and channel.
        WeiboCellHelper.bindFunctionBar(this, params, position);
        WeiboCellHelper.bindExtraInfo(this, item);
        WeiboCellHelper.bindItemActions(context, this, params, position);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.item_weibo_pure_text_style_layout;
    }
}
