/*
 * Sends items of article type "88" to the special page instead of the normal detail flow,
 * returning true when it did so and false for every other item.
 */
package com.tencent.reading.module.webdetails.presenter.news;

import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.thinker.framework.base.event.EventBus;

public class SpecialArticlePresenter extends NewsArticlePresenter {
    public SpecialArticlePresenter(DetailArgs detailArgs, EventBus eventBus) {
        super(detailArgs, eventBus);
    }

    @Override
    protected boolean handleArticleType() {
        if (this.item != null && "88".equals(this.item.getArticletype())) {
            openSpecialPage();
            return true;
        }
        return false;
    }
}
