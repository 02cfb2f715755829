/*
 * Weibo detail screen built on the shared news fragment: it supplies Weibo presenters, finishes
 * itself whatever target it is asked to open, and when hidden posts the bound item's id and like
 * count as a WeiboDetailEvent on the app-wide EventBus.
 */
package com.tencent.reading.module.detail.weibo;

import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.pubweibo.presenter.WeiboArticlePresenter;
import com.tencent.reading.pubweibo.presenter.WeiboDetailPresenter;
import com.tencent.reading.rss.channels.weibo.event.WeiboDetailEvent;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * 微博详情页fragment
 */
public class WeiboDetailFragment extends AbsNewsFragment {
    @Override
    protected ArticlePresenter createDataRequester() {
        // Uses the inherited detailInfo and eventDispatcher as they stand when the base class
        // calls this.
        return new WeiboArticlePresenter(detailInfo, this.eventDispatcher);
    }

    @Override
    protected AbsNewsActivity createWebDetailPresenter() {
        return new WeiboDetailPresenter();
    }

    @Override
    public void targetActivity(int i) {
        // The target argument is ignored, so every call finishes the fragment.
        performFinish();
    }

    @Override
    public void onHide(boolean z) {
        super.onHide(z);
        // No event is posted while no item is bound.
        if (this.item != null) {
            EventBus.getInstance().post(new WeiboDetailEvent(WeiboDetailFragment.class, item.getId(), StringUtils.toSafeCount(item.getLikeCount())));
        }
    }

    @Override
    public String getBossPageId() {
        return "5";
    }
}
