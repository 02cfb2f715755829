/*
 * Runs the detail page of a single Q&A answer on top of NewsDetailManager, treating the reply id
 * from detailParams as the article id. bindWebListener creates an AnswerCommentController and
 * copies the reply id onto the item; an item whose origin id is "FOLD00000000" is handled as a
 * folded answer, which skips comment binding, removes the top-right button, hides the comment bar
 * and locks the drawer. Top and bottom share buttons choose a share list by page and by whether
 * sharing the answer is forbidden, and each click is reported. Media-change events subscribed when
 * the article becomes visible reload the web content, and release drops those subscriptions.
 */
package com.tencent.reading.module.comment.answer;

import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.NewsDetailManager;
import com.tencent.reading.module.webdetails.presenter.news.CommentArticlePresenter;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentView;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Properties;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AnswerDetailPage extends NewsDetailManager {

    @Override
    protected void onInit() {
        // Reports the answer-page click once on init, using the same properties as the other
        // detail reports.
        BossReporter.trackEventWithProps(activity, "boss_click_answer_page", getDetailProperties());
    }

    @Override
    protected Properties getDetailProperties() {

        return buildReportProperties();
    }

    protected Properties buildReportProperties() {

        // A missing item or params gives empty strings; is_me is empty without an answer comment,
        // otherwise "true" or "false" from CommentHelper.
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("newsId", null != item ? item.getId() : "");
        properties.setProperty("channelId", null != item ? item.getChlid() : "");
        properties.setProperty("listPos", null != detailParams ? detailParams.getListPosition() : "");
        properties.setProperty("detailType", getDetailType());
        properties.setProperty("isOffline", "false");
        properties.setProperty("is_me", null == getAnswerComment() ? "" : ("" + CommentHelper.isMyComment(getAnswerComment())));
        properties.setProperty("article_type", "334");
        properties.setProperty("reply_id", null != detailParams ? detailParams.getReplyId() : "");
        return properties;
    }

    @Override
    public String getArticleId() {
        // The reply id from detailParams identifies the answer; without params the base article id
        // is used.
        if (detailParams != null) {
            return detailParams.getReplyId();
        } else {
            return super.getArticleId();
        }
    }

    @Override
    public void onPageDataReady() {
        super.onPageDataReady();
        // When the presenter has no comment yet but holds a cached detail, the comment manager is
        // bound to that cached detail; the folded state is then applied again once page data is
        // ready.
        if (null != presenter && null == ((CommentArticlePresenter) presenter).getComment() && ((CommentArticlePresenter) presenter).getCachedDetail() != null) {
            commentManager.bindNewsDetail(((CommentArticlePresenter) presenter).getCachedDetail());
        }
        applyFoldedState();
    }

    @Override
    public void onArticleVisible() {
        super.onArticleVisible();

        // The answer's check status is copied onto the detail before it is handed to commentView.
        if (null != newsDetail && null != getAnswerComment()) {
            newsDetail.setAnswerStatus(getAnswerComment().getNcheckstatus());
            commentView.setNewsDetail(newsDetail);
        }

        // Without a live comment, the cached detail is bound to the page formatter and, when
        // detailParams supplies a comment, given that answer's check status.
        if (null != presenter && null == ((CommentArticlePresenter) presenter).getComment()) {
            final SimpleNewsDetail detail = ((CommentArticlePresenter) presenter).getCachedDetail();
            if (null != detail && null != detailParams) {
                pageFormatter.bindArticle(chlid, item, detail, detailParams.getCType());
                if (null != getAnswerComment()) {
                    detail.setAnswerStatus(getAnswerComment().getNcheckstatus());
                    commentView.setNewsDetail(detail);
                }
            }
        }

        // Each call adds one more media-change subscription to the shared CompositeSubscription;
        // all of them are unsubscribed together in release.
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(getNewsReadKey());
    }

    @Override
    protected void initCascadeContent() {
        // The last argument is false for a folded answer, judged by the item's origin id; the
        // cascade list view then becomes headerScrollView, with the formatter's content inserted
        // first and used as its header.
        cascadeContentManager = new CascadeContentView(activity,
                headerScrollView, this, commentManager, rxBus, handler, this, !isFoldedAnswer());
        headerScrollView =
                (NestedHeaderScrollView) cascadeContentManager.getContentView().getListView();
        cascadeContentManager.getContentView().addView(pageFormatter.getContentView(), 0);
        headerScrollView.setHeaderView(pageFormatter.getContentView(),
                cascadeContentManager.getContentView());

        headerScrollView.addOnScrollListener(cascadeContentManager.new ScrollListener());
        cascadeContentManager.getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // For a folded answer this listener is removed again by applyFoldedState at the end of
        // this method.
        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareManager.mShareData.comment = getAnswerComment();
                shareManager.setBossParams("article", BossCommentParams.ofAction("3dot", item == null ? "" : item.getId()),
                        "is_fullscreen", "2");
                pageFormatter.getToolBar().setShowing(true);
                // Opened at page 0, the share list is 139 when sharing the answer is forbidden and
                // 101 otherwise; other default pages use 140 and 120.
                if (originalDefaultPage == 0) {
                    if ((newsDetail != null && newsDetail.shouldAnswerShareForbidden())) {
                        shareManager.showShareList(activity, 139);
                    } else {
                        shareManager.showShareList(activity, 101);
                    }
                    shareManager.setIsFromCommentShare(false);
                } else {
                    if ((newsDetail != null && newsDetail.shouldAnswerShareForbidden())) {
                        shareManager.showShareList(activity, 140);
                    } else {
                        shareManager.showShareList(activity, 120);
                    }
                    shareManager.setIsFromCommentShare(false);
                }

                Properties p = new PropertiesSafeWrapper();
                p.put("newsId", item == null ? "" : item.getId());
                p.put("article_type", item == null ? "" : item.getArticletype());
                // reply_id comes from item's origin id, which bindWebListener sets from
                // detailParams. The bottom share reads detailParams directly.
                p.put("reply_id", item == null ? "" : item.getAnswerDetailOrigId());
                BossReporter.trackEventWithProps(activity, "boss_detail_share_top", p);
                ShareHelper.reportShareClick(item);
            }
        });

        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profiling dialog opens only in debug builds where DeviceIdentity.isRdm is
                // false and the context is valid; onPageShow runs on every title click.
                if (DisplayUtils.isDebug() && !DeviceIdentity.isRdm() && DeviceUtils.isValidContext(activity)) {
                    showProfilingDialog(activity);
                }

                onPageShow();
            }
        });

        commentView.setShareOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A forbidden share only shows a warning toast and opens no list, but the click is
                // still reported through both reporting paths.
                if ((newsDetail != null && newsDetail.shouldAnswerShareForbidden())) {
                    TipsToaster.getInstance().showWarning("审核通过的回答才能分享哦");
                } else {
                    shareManager.setBossParams("bottom_bar",
                            BossCommentParams.ofAction("share", item != null ? item.getId() : ""));
                    shareManager.showShareList(activity, 200);
                }
                Properties p = new PropertiesSafeWrapper();
                p.put("newsId", item == null ? "" : item.getId());
                p.put("article_type", item == null ? "" : item.getArticletype());
                p.put("reply_id", detailParams != null ? detailParams.getReplyId() : "");
                BossReporter.trackEventWithProps(activity, "boss_detail_share_bottom", p);
                ElementAreaReport.create().setArea("bottom_bar")
                        .setAction(BossCommonParams.getAction())
                        .withParams(BossCommentParams.ofAction("share", item != null ? item.getId() : "")).send();
            }
        });

        // Applied last so that the right-button listener set above is cleared for a folded answer.
        applyFoldedState();
    }

    // 折叠的回答：去掉右上角按钮、隐藏底部评论栏并禁止打开抽屉
    private void applyFoldedState() {
        if (item != null && "FOLD00000000".equals(item.getAnswerDetailOrigId())) {
            titleBar.setOnRightBtnClickListener(null);
            titleBar.resetTitleBar();
            commentView.setVisibility(View.GONE);
            drawerLayout.setDisableOpenDrawer(true);
        }
    }

    @Override
    protected void initCommentManager() {
        // bindWebListener must run first: it creates commentManager and sets the origin id that
        // isFoldedAnswer reads. A folded answer returns before any params are bound.
        bindWebListener();

        if (isFoldedAnswer()) {
            return;
        }

        commentManager.setArticleId(getArticleId());
        if (null != item && detailParams != null) {
            commentManager.bindItem(item, chlid);
            commentManager.bindCommentParams(detailParams.getNewsId(), detailParams.getCommentId(), detailParams.getChlid(), detailParams.getReplyId(), "qacomments");
        }

        if (item != null && "FOLD00000000".equals(item.getAnswerDetailOrigId())) {
            if (null != titleBar) {
                titleBar.setTitleText("");
            }
        } else {
            commentManager.setShowWritingBar(true);
            commentManager.setCallback(this);
        }

        // Clicking the comment area sets the drawer to state 5 when a drawer exists.
        commentManager.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != drawerLayout) {
                    drawerLayout.setDrawerState(5, true);
                }
            }
        });
    }

    protected void bindWebListener() {
        commentManager = new AnswerCommentController(activity, this, this, rxBus);
        // Auto loading is turned off on the new controller.
        commentManager.setAutoLoad(false);

        // Reply id and coral uid from detailParams are copied onto the item, giving it the origin
        // id later compared with "FOLD00000000".
        if (null != item && null != detailParams) {
            item.setAnswerDetailOrigId(detailParams.getReplyId());
            item.coral_uid = detailParams.getCoralUid();
            item.reply_id = detailParams.getReplyId();
        }
    }

    @Override
    public void retryData() {
        // Content reloads only when the presenter allows a retry; the comment list is subscribed
        // again only when sendIfPending returns true.
        if (null != presenter && presenter.isRetryable()) {
            pageFormatter.loadContent();
        }

        boolean hasCCPending = (null != detailParams) && ((AnswerCommentController) commentManager).sendIfPending(detailParams.getNewsId(), detailParams.getCommentId(), detailParams.getChlid(), detailParams.getReplyId(), "qacomments");
        if (hasCCPending) {
            subscribeCommentList();
        }
    }

    public Comment getAnswerComment() {
        // Prefers the presenter's comment and falls back to the one in detailParams; returns null
        // when there is no presenter, even if detailParams carries a comment.
        Comment comment = null;
        if (null != presenter) {
            comment = ((CommentArticlePresenter) presenter).getComment();

            if (null == comment && null != detailParams) {
                comment = detailParams.getComment();
            }
        }
        return comment;
    }

    protected void loadCommentPos() {
        // Shows a plain toast and then leaves the page.
        TipsToaster.getInstance().showPlain("审核失败");

        quitActivity();
    }

    @Override
    protected void subscribeCascadeRender() {

    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void initExtra() {

    }

    protected void onShowLoading() {
    }

    protected void onHideLoading() {
    }

    private boolean isFoldedAnswer() {
        return item != null && "FOLD00000000".equals(item.getAnswerDetailOrigId());
    }

    private Subscription getNewsReadKey() {
        // Null events are ignored; source 6 always reloads, otherwise only an event whose media id
        // matches the card's real media id reloads, through onWebViewReady(true, false).
        return EventBus.getInstance().observe(RssMediaChangeEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handleEvent((RssMediaChangeEvent) event);
                    }

                    public void handleEvent(RssMediaChangeEvent event) {
                        if (null == event) {
                            return;
                        }
                        if (6 == event.getSource()) {
                            onWebViewReady(true, false);
                            return;
                        }
                        if ((event.getRssItem() != null) && (newsDetail != null) && (newsDetail.getCard() != null)) {
                            if (newsDetail.getCard().getRealMediaId().equals(event.getRssItem().getRealMediaId())) {
                                onWebViewReady(true, false);
                            }
                        }
                    }
                });
    }

    @Override
    public void release() {
        // Drops the media-change subscriptions before the base release.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.release();
    }

    @Override
    public boolean canShowBottomMoreComment() {
        // The bottom "more comments" entry is never shown on this page.
        return false;
    }

    protected void reportReadState() {

    }

    @Override
    protected void goToTarget(int to) {
        // Reports and navigates back to the list only when opened at page 0, left by the back key, or when
        // the default page is 1. Otherwise the call does nothing.
        if (originalDefaultPage == 0
                || keyDownReceived
                || defaultPage == 1) {
            detailView.reportBackModeToList(to);
            detailView.targetActivity(to);
        }
    }

    protected void onTargetActivity(int to) {
    }
}
