/*
 * Marks each bound item's card with where it is shown, "concern_tab" when the current navigation
 * tab type is "follow" and "concern_channel" otherwise, before the wrapped weibo binder binds it.
 * Afterwards it hides the subscribe button in the delegate's top subscribe bar.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.subscription.ExtraInfoHelper;

public class ConcernBinder extends DelegatingItemBinder<BaseWeiboBinder> {
    public ConcernBinder(BaseWeiboBinder baseWeiboBinder) {
        super(baseWeiboBinder);
    }

    @Override
    public void bindItem(Item item, int position) {
        if (item != null) {
            if ("follow".equals(NavigateManager.getCurrentTabType())) {
                ExtraInfoHelper.setFrom(item.getCard(), "concern_tab");
            } else {
                ExtraInfoHelper.setFrom(item.getCard(), "concern_channel");
            }
        }
        super.bindItem(item, position);
        // The button is hidden only after the delegate has bound, and only when the delegate and
        // its top bar both exist.
        if (this.delegate == null || this.delegate.topSubscribeBar == null) {
            return;
        }
        this.delegate.topSubscribeBar.setIfShowSubscribeBtn(false);
    }
}
