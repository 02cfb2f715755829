package com.tencent.reading.pubweibo.presenter;

import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.presenter.news.NewsArticlePresenter;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Article presenter of the weibo detail page; a weibo loads and shows like a regular news item.
 */
public class WeiboArticlePresenter extends NewsArticlePresenter {
    public WeiboArticlePresenter(DetailArgs detailArgs, EventBus eventBus) {
        super(detailArgs, eventBus);
    }
}
