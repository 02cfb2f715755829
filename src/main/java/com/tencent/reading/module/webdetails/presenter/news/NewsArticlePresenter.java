/*
 * Article presenter for ordinary news: it seeds its item and news id from the launch args and uses
 * NewsDetailPresenter to load the page. When a result arrives, it fills in whichever of the args
 * item and its own item is still missing, then shows the detail.
 */
package com.tencent.reading.module.webdetails.presenter.news;

import android.text.TextUtils;

import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.presenter.DetailPresenter;
import com.tencent.reading.module.webdetails.presenter.DetailResult;
import com.tencent.thinker.framework.base.event.EventBus;

public class NewsArticlePresenter extends ArticlePresenter {
    public NewsArticlePresenter(DetailArgs detailArgs, EventBus eventBus) {
        super(detailArgs, eventBus);
        // Both values are optional; a missing item can later be filled from the first detail
        // result.
        if (detailArgs.getItem() != null) {
            setItem(detailArgs.getItem());
        }
        if (!TextUtils.isEmpty(detailArgs.getNewsId())) {
            setNewsId(detailArgs.getNewsId());
        }
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new NewsDetailPresenter();
    }

    @Override
    protected void applyDetailResult(DetailResult detailResult) {
        // Only backfills: an item already present in the args or on the presenter is never
        // replaced.
        if (this.detailArgs.getItem() == null) {
            this.detailArgs.setItem(detailResult.getItem());
        }
        if (this.item == null) {
            setItem(detailResult.getItem());
        }
        showDetail(detailResult.getDetail());
    }
}
