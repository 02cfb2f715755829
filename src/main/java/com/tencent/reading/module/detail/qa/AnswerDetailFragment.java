/*
 * Runs the answer detail page by pairing a comment article presenter with an answer detail page.
 * After view binding it watches the event bus for a UrlHolder whose url equals the current article
 * id, and closes the page on the first match. The subscription stays live until the fragment's
 * DESTROY event. Web view use-time reports are tagged with the detail id.
 */
package com.tencent.reading.module.detail.qa;

import android.text.TextUtils;

import com.tencent.reading.module.comment.answer.AnswerDetailPage;
import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.news.CommentArticlePresenter;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.rss.event.UrlHolder;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 问答详情页面
 */
public class AnswerDetailFragment extends AbsNewsFragment {

    @Override
    protected void initViewBindings() {
        super.initViewBindings();
        // Subscribes after the base bindings, so the filter's later reads of item use the
        // fragment's bound state.
        attachLayoutListener();
    }

    /**
     * 收到与当前文章 id 相同的事件后关闭页面
     */
    private void attachLayoutListener() {
        // take(1) handles only the first UrlHolder event whose url matches the article id, and
        // ignores every later event. The subscription ends at DESTROY, and the callback runs on
        // the main thread, where performFinish is called.
        EventBus.getInstance().observe(UrlHolder.class)
                .filter(new Func1<UrlHolder, Boolean>() {
                    @Override
                    public Boolean call(UrlHolder urlHolder) {
                        // The filter reads item at event time, so item must be non-null whenever a
                        // UrlHolder with a non-empty url arrives.
                        return !TextUtils.isEmpty(urlHolder.url) && urlHolder.url.equals(item.getId());
                    }
                })
                .take(1)
                .compose(AnswerDetailFragment.this.<UrlHolder>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UrlHolder>() {
                    @Override
                    public void call(UrlHolder urlHolder) {
                        // An empty url returns here; such events are already filtered out
                        // before take(1).
                        if (TextUtils.isEmpty(urlHolder.url)) {
                            return;
                        }
                        if (urlHolder.url.equals(item.getId())) {
                            performFinish();
                        }
                    }
                });
    }

    @Override
    protected ArticlePresenter createDataRequester() {
        return new CommentArticlePresenter(detailInfo, eventDispatcher);
    }

    @Override
    protected AbsNewsActivity createWebDetailPresenter() {
        return new AnswerDetailPage();
    }

    @Override
    public void targetActivity(int option) {
        // The option is ignored; every target request simply closes the page.
        performFinish();
    }

    @Override
    protected UseTimeReporter.ArticleReportInfo createWebViewReportInfo() {
        UseTimeReporter.ArticleReportInfo papgeInfo = super.createWebViewReportInfo();
        // Builds a fresh report info when the base returns none, so the detail id is always set on
        // a non-null object.
        if (papgeInfo == null) {
            papgeInfo = new UseTimeReporter.ArticleReportInfo();
        }
        // A null detailInfo gives an empty detail id rather than a null one.
        papgeInfo.detailId = detailInfo != null ? detailInfo.getId() : "";
        return papgeInfo;
    }

    @Override
    public String getBossPageId() {
        return "4";
    }


}
