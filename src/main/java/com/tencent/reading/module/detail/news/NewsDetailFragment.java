/*
 * Runs the news article detail page by plugging a news article presenter and a news detail manager
 * into the shared news fragment flow. Type "31" articles send an ad show report when the page
 * shows and a share-style item report when it hides. Type "0" articles get a read-time start stamp
 * on page show, and any non-null item has its use time computed on page hide. Show and hide also
 * go to the one registered page lifecycle listener, and sliding or opening the panel dismisses the
 * manager's card.
 */
package com.tencent.reading.module.detail.news;

import android.os.SystemClock;
import android.view.View;

import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.ShareReporter;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.ToolBarManager;
import com.tencent.reading.module.webdetails.NewsDetailManager;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.news.NewsArticlePresenter;
import com.tencent.reading.promotion.redenvelope.RedReadTimeTracker;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.lifecycle.Listener;

/**
 * 资讯详情
 */

public class NewsDetailFragment extends AbsNewsFragment implements Listener.PageLifecycle {

    /**
     * Holds a single listener slot: register overwrites any earlier listener, so only the most
     * recent one receives show and hide.
     */
    private Listener mListener;

    @Override
    protected ArticlePresenter createDataRequester() {
        return new NewsArticlePresenter(detailInfo, eventDispatcher);
    }

    @Override
    protected AbsNewsActivity createWebDetailPresenter() {
        return new NewsDetailManager();
    }

    @Override
    public String getBossPageId() {
        return "1";
    }

    @Override
    public void onShow() {
        super.onShow();
        // The ad show report needs a non-null item with a non-empty id and article type exactly
        // "31".
        if (null != item && !StringUtils.isEmpty(item.getId()) && "31".equals(item.getArticletype())) {
            AdReportEvents.getInstance().reportArticleShow(item.getId());
        }
        if (mListener != null) {
            mListener.dispatchShow();
        }
    }

    @Override
    public void onHide(boolean isFinisheFromSlide) {
        super.onHide(isFinisheFromSlide);
        if (null != item && !StringUtils.isEmpty(item.getId()) && "31".equals(item.getArticletype())) {
            // Uses the same type "31" guard as onShow, so each shown type "31" page has a matching
            // hide report carrying the launch source.
            ShareReporter.reportItemEvent(item, "", null, "", item.getId(), launchFrom);
        }
        if (mListener != null) {
            mListener.dispatchHide();
        }
    }

    @Override
    protected void reportPageShow(boolean need) {
        // Only type "0" items record a start, when the page is shown, using both wall-clock and
        // elapsed-realtime stamps. This runs before the base report.
        if (need && null != item && "0".equals(item.getArticletype())) {
            RedReadTimeTracker.getInstance().recordTimestamps(item.getId(), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        }
        super.reportPageShow(need);
    }

    @Override
    protected void reportPageHide() {
        if (null != item) {
            // This runs for any non-null item, whatever its article type, and it runs before the
            // base hide report.
            RedReadTimeTracker.getInstance().computeUseTime(item.getId());
        }
        super.reportPageHide();
    }

    @Override
    public void targetActivity(int option) {
        performFinish(false, false, option);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, int anchor, int parallex) {
        super.onPanelSlide(panel, slideOffset, anchor, parallex);
        // detailPresenter is held as the base type, so the card is dismissed only when the manager
        // made by createWebDetailPresenter is in place.
        if (detailPresenter instanceof NewsDetailManager) {
            ((NewsDetailManager) detailPresenter).dismissMrCard();
        }
    }

    @Override
    public void onPanelOpened(View view, boolean hasCover) {
        super.onPanelOpened(view, hasCover);
        if (detailPresenter instanceof NewsDetailManager) {
            ((NewsDetailManager) detailPresenter).dismissMrCard();
        }
    }

    @Override
    protected void getGuideView() {
        // Creates the toolbar manager from the intent parser with this fragment and the flag true,
        // and builds no other view.
        toolBarManager = new ToolBarManager(intentParser, this, true);
    }

    @Override
    public void register(Listener l) {
        mListener = l;
    }

    @Override
    public void unregister(Listener l) {
        // Clears the slot without comparing the argument with the registered listener.
        mListener = null;
    }
}
