/*
 * Drives a Q&A detail page that stacks a web-rendered header above an answer list owned by an
 * AnswerPresenter. initViews creates the presenter, puts the formatter's container at the top of
 * the list, and places the list under the title bar. initSubscriptions folds one-shot readiness
 * signals into commentListReady, and bindWebListener waits on it before applying loaded answers.
 * Event-bus subscriptions, all bound until activity DESTROY, keep the follow count, answer state
 * and reload flags in step. Toolbar and editor clicks go through reportReadState, which checks
 * network and login before opening an editor. releasePresenters flushes exposure reports, then
 * destroys the presenter.
 */
package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.answer.event.FollowNumReadyEvent;
import com.tencent.reading.module.comment.answer.view.EditAnswerLauncher;
import com.tencent.reading.module.comment.answer.view.NewAnswerLauncher;
import com.tencent.reading.module.comment.CommentController.CommentEvent;
import com.tencent.reading.module.comment.CommentController.CommentLoadedEvent;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.rss.event.AnswerRefreshEvent;
import com.tencent.reading.rss.event.AnswerStateEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.event.LoginEvent;
import com.tencent.thinker.framework.base.account.manager.UserInfoManager;
import com.tencent.thinker.framework.base.event.RxEventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class QaContentManager extends AbsNewsActivity {
    /**
     * Created in startRendering and dereferenced without checks by loadCommentPos,
     * scheduleDelayedSync, onPageDataReady, retryData and bindWebListener, so those must run after
     * it.
     */
    protected com.tencent.reading.module.comment.answer.AnswerPresenter commentModule;
    protected RefreshCommentNumBroadcastReceiver refreshCommentNumReceiver;
    /**
     * Emits once, after the script-load, article-visible and first comment-UI and comment-data
     * signals have all completed; it is built in initSubscriptions and must exist before
     * bindWebListener subscribes.
     */
    protected Observable<?> commentListReady;

    @Override
    public void onLogin() {
        super.onLogin();
    }

    @Override
    public void onLogout() {
        super.onLogout();
    }

    @Override
    public void onLoginFail() {
        super.onLoginFail();
    }

    @Override
    protected void onInit() {
        com.tencent.reading.report.BossReporter.report(this.activity, "boss_click_qa_page", getDetailProperties());
    }

    @Override
    protected Properties getDetailProperties() {
        return buildReportProperties();
    }

    /**
     * Report fields shared by the page-open event. article_type and isOffline are constants here.
     * detailParams is dereferenced without a check, so it must be set before this runs.
     */
    protected Properties buildReportProperties() {
        Properties properties = new PropertiesSafeWrapper();
        String str = "newsId";
        // A missing item reports an empty newsId rather than failing.
        String id = this.item != null ? this.item.getId() : "";
        properties.setProperty(str, id);
        str = "channelId";
        id = "";
        // String concatenation turns a null chlid into the text "null" rather than an empty
        // value.
        id = id + this.chlid;
        properties.setProperty(str, id);
        str = "listPos";
        id = "" + this.detailParams.getListPosition();
        properties.setProperty(str, id);
        str = "detailType";
        id = getDetailType();
        properties.setProperty(str, id);
        str = "isOffline";
        id = "false";
        properties.setProperty(str, id);
        str = "article_type";
        id = "88";
        properties.setProperty(str, id);
        return properties;
    }

    @Override
    protected void initViews() {
        // Order matters: startRendering creates commentModule, which loadCommentPos and
        // scheduleDelayedSync both dereference.
        startRendering();
        loadCommentPos();
        scheduleDelayedSync();
    }

    @Override
    protected void bindDetail(DetailIntentParser pageContext, DetailView pageData) {
        super.bindDetail(pageContext, pageData);
        // Blanks the title; subclasses set their own text after calling this.
        this.titleBar.setTitleText("");
    }

    protected void startRendering() {
        this.commentModule = new com.tencent.reading.module.comment.answer.AnswerPresenter(this.activity, this, this, this.rxBus);
        this.commentModule.setNewsId(getArticleId());
        this.commentModule.setItem(this.item, this.chlid);
        // The source is forwarded only when detailParams, a non-empty source and dataManager are all
        // present; otherwise dataManager keeps its own source. It is set before the first page is
        // asked for.
        if (!(this.detailParams == null || StringUtils.isEmpty(this.detailParams.getCType()) || this.commentModule.answerCommentList == null)) {
            this.commentModule.answerCommentList.setSource(this.detailParams.getCType());
        }
        this.commentModule.loadNextPage();
        this.commentModule.scrollToTop();
        this.commentModule.setCallback(this);
    }

    private void loadCommentPos() {
        // The answer list's inner list view is cast to NestedHeaderScrollView, so a list view of
        // any other type throws ClassCastException here.
        this.headerScrollView = (NestedHeaderScrollView) this.commentModule.getAnswerListView().getListView();
        // Inserting at index 0 keeps the formatter's container ahead of the answers. The scroll
        // view is then told which view is the header and which is the list before the formatter
        // finishes init.
        this.commentModule.getAnswerListView().addView(this.pageFormatter.getContainerView(), 0);
        this.headerScrollView.setCommentView(this.pageFormatter.getContainerView(), this.commentModule.getAnswerListView());
        this.pageFormatter.finishInit();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // headerScrollView stays null until loadCommentPos has run.
        if (this.headerScrollView != null) {
            this.headerScrollView.onPageShow();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QaContentManager.this.pageFormatter.getBottomBar().setEnabled(true);
                // Share parameters are set before the share list opens, and the top-share click is
                // then reported through both BossReporter and ShareHelper.
                QaContentManager.this.shareManager.setBossParams("article", com.tencent.reading.boss.good.params.builder.BossParamBuilder.build("3dot", QaContentManager.this.item == null ? "" : QaContentManager.this.item.getId()), "is_fullscreen", "2");
                QaContentManager.this.shareManager.showShareList(QaContentManager.this.activity, 137);
                QaContentManager.this.shareManager.setIsFromCommentShare(false);
                Properties properties = new PropertiesSafeWrapper();
                properties.put("newsId", QaContentManager.this.item == null ? "" : QaContentManager.this.item.getId());
                properties.put("article_type", QaContentManager.this.item != null ? QaContentManager.this.item.getArticletype() : "");
                com.tencent.reading.report.BossReporter.report(QaContentManager.this.activity, "boss_detail_share_top", properties);
                com.tencent.reading.share.helper.ShareHelper.reportShareClick(QaContentManager.this.item);
            }
        });
        // Both the toolbar answer button and the presenter's editor-open callback lead to
        // reportReadState, so the network and login checks apply on either path.
        if (!(this.toolBarManager == null || this.toolBarManager.getWritingCommentView() == null)) {
            this.toolBarManager.getWritingCommentView().setQaToolBarClickListener(new WritingCommentView.QaToolBarClickListener() {
                @Override
                public void onQaToolBarClick() {
                    QaContentManager.this.reportReadState();
                }
            });
        }
        if (this.commentModule != null) {
            this.commentModule.setListener(new com.tencent.reading.module.comment.answer.AnswerPresenter.Listener() {
                @Override
                public void onEditorOpen() {
                    QaContentManager.this.reportReadState();
                }
            });
        }
    }

    protected void scheduleDelayedSync() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Rule 3 is RelativeLayout.BELOW and 2 is ABOVE. The list fills the space between the
        // title bar and the comment bar, so both views need ids.
        layoutParams.addRule(3, this.titleBar.getId());
        layoutParams.addRule(2, this.commentView.getId());
        this.rootView.addView(this.commentModule.getAnswerListView(), layoutParams);
    }

    @Override
    protected void initSubscriptions() {
        // take(1) makes each source complete after its first event. merge completes only when
        // every source has completed, and takeLast(1) then emits the final item once. So
        // allDataReadyObservable waits for base data and web UI, and commentListReady waits for
        // all four signals; any source that never completes keeps it silent.
        Observable take = this.rxBus.observe(CommentLoadedEvent.class).take(1).doOnNext(createEventLogger("commentDataReadyEvent"));
        Observable take2 = this.rxBus.observe(CommentEvent.class).take(1).doOnNext(createEventLogger("commentUIReadyEvent"));
        this.allDataReadyObservable = Observable.merge(this.baseDataReadyObservable, this.webViewUiReadyObservable).takeLast(1);
        this.commentListReady = Observable.merge(this.scriptLoadObservable, take2, take, this.articleVisibleObservable).takeLast(1);
        // Both observables are assigned before super.initSubscriptions runs.
        super.initSubscriptions();
    }

    @Override
    protected void subscribeLifecycleEvents() {
        // When the article becomes visible the answer list is set up. The log line is written only
        // in debug builds.
        this.articleVisibleObservable.compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("QaContentManager", String.format(Locale.CHINA, "start init commentListView...(defaultPage = %d, id = %s)", Integer.valueOf(QaContentManager.this.defaultPage), QaContentManager.this.item == null ? "null" : QaContentManager.this.item.getId()));
                }
                // Runs on the main thread and only until DESTROY; commentModule must already exist
                // by then.
                QaContentManager.this.commentModule.initList();
            }
        });
    }

    @Override
    protected void startRender() {
        super.startRender();
        // Subscribes to commentListReady, so initSubscriptions must have run before startRender.
        bindWebListener();
    }

    @Override
    protected void initLayout() {
        this.rxBus.toObservable(FollowNumReadyEvent.class).doOnNext(createEventLogger("FollowNumReadyEvent")).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                FollowNumReadyEvent event = (FollowNumReadyEvent) obj;
                // The follow count is shown regardless of item; the follow-state cache below needs
                // a non-null item.
                int followNum = event.getFollowNum();
                QaContentManager.this.pageFormatter.getFollowBar().setFollowNum(followNum);
                int followState = event.getFollowState();
                if (QaContentManager.this.item != null) {
                    // The follow state is cached per user and article; only react when it changed
                    String key = "FOLLOW_QA" + UserInfoManager.getInstance().getUserInfo().getUin() + QaContentManager.this.item.getId();
                    // The stored value defaults to -1 and is written back as 1 or 0. Example:
                    // followState 1 with nothing stored gives -1, which differs, so the bar is
                    // marked followed and 1 is stored; a second event with 1 then matches and is
                    // skipped. A followState of 2 is stored as 1, so it never matches and reruns
                    // each time. A state of 0 updates only the cache, never the bar.
                    if (followState != Application.getInstance().getSharedPreferences("sp_rose_live_comment", 0).getInt(key, -1)) {
                        boolean followed = followState > 0;
                        if (followed) {
                            QaContentManager.this.pageFormatter.getFollowBar().setFollowed(followed);
                        }
                        SharedPreferences.Editor editor = QaContentManager.this.activity.getSharedPreferences("sp_rose_live_comment", 0).edit();
                        editor.putInt(key, followed ? 1 : 0);
                        editor.commit();
                    }
                }
            }
        });
        RxEventBus.getInstance().observe(AnswerStateEvent.class).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleAnswerState((AnswerStateEvent) obj);
            }

            public void handleAnswerState(AnswerStateEvent event) {
                // Events for other articles are ignored; item must be non-null here because getId
                // is called on it.
                if (!TextUtils.isEmpty(event.newsId) && event.newsId.equals(QaContentManager.this.item.getId())) {
                    int type = event.type;
                    boolean editable = true;
                    boolean canEdit = false;
                    int hasAnswer;
                    // hasAnswer: types 0 and 1 give 1. Type 2 drops the first cached answer and
                    // gives 1 only if any remain, so one cached answer is removed and gives 0. Any
                    // other type, or type 2 without a list, gives 0.
                    if (type != 0 && type != 1) {
                        if (type == 2 && QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null && QaContentManager.this.commentModule.answerCommentList.answerList != null) {
                            if (QaContentManager.this.commentModule.answerCommentList.answerList.size() > 0) {
                                QaContentManager.this.commentModule.answerCommentList.answerList.remove(0);
                            }
                            hasAnswer = QaContentManager.this.commentModule.answerCommentList.answerList.size() > 0 ? 1 : 0;
                        } else {
                            hasAnswer = 0;
                        }
                    } else {
                        hasAnswer = 1;
                    }
                    // An answer carried by the event replaces the whole cached list with one
                    // entry, which the editability check below then reads.
                    if (event.answer != null && QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null) {
                        ArrayList answers = new ArrayList<>();
                        answers.add(event.answer);
                        QaContentManager.this.commentModule.answerCommentList.answerList = answers;
                    }
                    RemoteConfigV2 config = RemoteConfigManager.getInstance().getRemoteConfig();
                    // canEdit is true only when neither the remote config nor the first comment of
                    // the first answer sets its forbid flag to 1. Any exception in the lookup,
                    // such as an empty list or a null config, also yields true.
                    try {
                        if (config.getForbidQAEdit() != 1 && QaContentManager.this.commentModule.answerCommentList.answerList.get(0)[0].forbidEdit != 1) {
                            canEdit = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        canEdit = true;
                    }
                    // With no answer the toolbar stays editable whatever canEdit is.
                    if (hasAnswer != 0) {
                        editable = canEdit;
                    }
                    if (QaContentManager.this.toolBarManager != null && QaContentManager.this.toolBarManager.getWritingCommentView() != null) {
                        QaContentManager.this.toolBarManager.getWritingCommentView().updateAnswerState(hasAnswer, editable);
                    }
                }
            }
        });
        RxEventBus.getInstance().observe(AnswerRefreshEvent.class).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleAnswerRefresh((AnswerRefreshEvent) obj);
            }

            public void handleAnswerRefresh(AnswerRefreshEvent event) {
                if (!TextUtils.isEmpty(event.newsId) && event.newsId.equals(QaContentManager.this.item.getId()) && QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null) {
                    // isReloading is set before loading so the CommentLoadedEvent handler below
                    // applies the new page; that handler clears it.
                    QaContentManager.this.commentModule.answerCommentList.isReloading = true;
                    QaContentManager.this.commentModule.loadNextPage();
                }
            }
        });
        RxEventBus.getInstance().observe(CommentLoadedEvent.class).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleCommentLoaded((CommentLoadedEvent) obj);
            }

            public void handleCommentLoaded(CommentLoadedEvent commentLoadedEvent) {
                if (QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null) {
                    // isReloading is checked first and returns early, so a pending isLoadingMore
                    // stays set until the next load event. With neither flag set the event does
                    // nothing here.
                    if (QaContentManager.this.commentModule.answerCommentList.isReloading) {
                        QaContentManager.this.commentModule.answerCommentList.isReloading = false;
                        QaContentManager.this.commentModule.applyPendingData();
                        return;
                    }
                    if (QaContentManager.this.commentModule.answerCommentList.isLoadingMore) {
                        QaContentManager.this.commentModule.answerCommentList.isLoadingMore = false;
                        QaContentManager.this.commentModule.applyPendingData();
                    }
                }
            }
        });
    }

    @Override
    protected void initWebView() {
        // The formatter sets up the web view first; startRender then runs the base render and
        // subscribes bindWebListener.
        this.pageFormatter.setupWebView();
        startRender();
    }

    @Override
    public void onPageDataReady() {
        super.onPageDataReady();
        // The presenter already got item and chlid in startRendering; they are pushed again once
        // page data is ready, together with newsDetail.
        this.commentModule.setItem(this.item, this.chlid);
        this.commentModule.setNewsDetail(this.newsDetail);
    }

    @Override
    public void onArticleVisible() {
        super.onArticleVisible();
    }

    @Override
    protected void onPageLoaded(WebView webView, boolean z) {
        super.onPageLoaded(webView, z);
        // Going through onWebLoadFinished lets subclasses replace the post-load step without
        // overriding onPageLoaded.
        onWebLoadFinished(webView, z);
    }

    @Override
    protected void onWebLoadFinished(WebView webView, boolean z) {
        if (!z && this.headerScrollView != null && this.pageFormatter != null) {
            this.headerScrollView.setEnableInterception(true);
            this.pageFormatter.onContentReady();
        }
    }

    @Override
    public void onHeaderShownInternal() {
        // The same formatter step also runs from onWebLoadFinished, so onContentReady can be
        // called more than once.
        if (this.contentReady && this.pageFormatter != null) {
            this.pageFormatter.onContentReady();
        }
    }

    @Override
    public void onAdjustWebViewContentHeight() {
        if (this.headerScrollView != null) {
            this.headerScrollView.updateWebViewHeight();
        }
    }

    @Override
    public NestedHeaderScrollView getHeaderScrollView() {
        return this.headerScrollView;
    }

    @Override
    public void retryData() {
        super.retryData();
        // Only when tryAutoLoadMore returns true is another one-time subscription added to
        // commentListReady.
        if (this.commentModule.tryAutoLoadMore()) {
            bindWebListener();
        }
    }

    protected void bindWebListener() {
        this.commentListReady.compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("QaContentManager", String.format(Locale.CHINA, "start rendering commentList...(defaultPage = %d)", Integer.valueOf(QaContentManager.this.defaultPage)));
                }
                // There is no observeOn in this chain, so applyPendingData runs on whichever
                // thread delivered the final readiness signal.
                QaContentManager.this.commentModule.applyPendingData();
            }
        });
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        if (this.commentModule != null) {
            // Pausing the view ends the answer list's running up-vote animation.
            this.commentModule.showEmpty();
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void releasePresenters() {
        super.releasePresenters();
        // Exposure reports need item and the adapter, so they are sent before
        // commentModule.destroy at the end.
        if (!(this.item == null || this.commentModule == null || this.commentModule.getAnswerListView() == null)) {
            CommentListAdapter commentAdapter = this.commentModule.getAnswerListView().getCommentAdapter();
            if (commentAdapter != null) {
                HashMap<String, Boolean> flagMap = commentAdapter.getFlagMap();
                if (flagMap.size() > 0) {
                    // Each entry becomes one report. The fold-list key sends a fold-list exposure;
                    // any other key is taken as a reply id, with its value as is_me. Example:
                    // {r1=true, r2=false} sends two answer exposures.
                    for (Map.Entry<String, Boolean> entry : flagMap.entrySet()) {
                        Properties properties;
                        if ("boss_detail_qa_foldlist_exposure".equals(entry.getKey())) {
                            properties = new PropertiesSafeWrapper();
                            properties.put("newsId", this.item.getId());
                            properties.put("article_type", this.item.getArticletype());
                            com.tencent.reading.report.BossReporter.report(this.activity, "boss_detail_qa_foldlist_exposure", properties);
                        } else {
                            properties = new PropertiesSafeWrapper();
                            properties.put("newsId", this.item.getId());
                            properties.put("article_type", this.item.getArticletype());
                            properties.put("reply_id", entry.getKey());
                            properties.put("is_me", entry.getValue());
                            com.tencent.reading.report.BossReporter.report(this.activity, "boss_detail_qa_answer_exposure", properties);
                        }
                    }
                }
                // Clearing the map means a second release reports nothing again.
                flagMap.clear();
            }
        }
        if (this.commentModule != null) {
            this.commentModule.destroy();
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The receiver updates the count views (the question's head and the bar) when a local
        // broadcast with this action arrives. It is paired with unregisterReceivers.
        this.refreshCommentNumReceiver = new RefreshCommentNumBroadcastReceiver(getArticleId(), this.pageFormatter.getWebView(), this.commentView, this.pageFormatter.getTitleView());
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.refreshCommentNumReceiver, new IntentFilter("refresh.comment.number.action"));
    }

    @Override
    protected void unregisterReceivers() {
        if (this.refreshCommentNumReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.refreshCommentNumReceiver);
            // Nulling the field makes a repeated call a no-op; this receiver is removed before
            // super.unregisterReceivers runs.
            this.refreshCommentNumReceiver = null;
        }
        super.unregisterReceivers();
    }

    protected void reportReadState() {
        // Without network, only a warning toast is shown.
        if (NetStatusReceiver.isNetworkAvailable()) {
            // isAnswerEdit counts as false when the toolbar or its writing view is missing.
            boolean z = this.toolBarManager != null && this.toolBarManager.getWritingCommentView() != null ? this.toolBarManager.getWritingCommentView().isAnswerEdit : false;
            // When not logged in, isLoggedInOrPrompt opens login and returns false, so nothing
            // launches now.
            if (isLoggedInOrPrompt()) {
                if (z) {
                    // Editing uses the first comment of the first cached answer; any failure to
                    // read it, such as an empty list, falls back to writing a new answer.
                    try {
                        Comment comment = this.commentModule.answerCommentList.answerList.get(0)[0];
                        EditAnswerLauncher.startEdit(getActivity(), this.item, comment);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        NewAnswerLauncher.create(getActivity(), this.item).launch();
                        return;
                    }
                }
                NewAnswerLauncher.create(getActivity(), this.item).launch();
            }
            return;
        }
        TipsToaster.getInstance().showWarning(Application.getInstance().getString(R.string.string_http_data_nonet));
    }

    private boolean isLoggedInOrPrompt() {
        if (UserInfoManager.getInstance().getUserInfo().isAvailable()) {
            return true;
        }
        // Subscribed before the login screen starts, so a LoginEvent posted after that reaches it.
        // On event type 1 it arms showEmptyCommentHint, sets isLoadingMore and loads the next
        // page; the CommentLoadedEvent handler in initLayout then clears the flag and applies the
        // data.
        RxEventBus.getInstance().observe(LoginEvent.class).take(1).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleAccountEvent((LoginEvent) obj);
            }

            public void handleAccountEvent(LoginEvent event) {
                if (event.mEventType == 1 && QaContentManager.this.item != null && QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null) {
                    // Armed before loadNextPage so this one-shot handler sees the load that
                    // follows.
                    QaContentManager.this.showEmptyCommentHint();
                    QaContentManager.this.commentModule.answerCommentList.isLoadingMore = true;
                    QaContentManager.this.commentModule.loadNextPage();
                }
            }
        });
        Activity activity = getActivity();
        Intent intent = new Intent(activity, LoginFloatDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.tencent.reading.login_from", 42);
        intent.putExtra("com.tencent.reading.login_is_show_tips", true);
        // Always returns false after launching login; request code 101 and source 42 are passed
        // through as they are.
        activity.startActivityForResult(intent, 101);
        return false;
    }

    private void showEmptyCommentHint() {
        RxEventBus.getInstance().observe(CommentLoadedEvent.class).take(1).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleCommentLoaded((CommentLoadedEvent) obj);
            }

            public void handleCommentLoaded(CommentLoadedEvent commentLoadedEvent) {
                // After the next load, an empty cached answer list opens the new-answer editor; a
                // non-empty one does nothing.
                if (QaContentManager.this.commentModule != null && QaContentManager.this.commentModule.answerCommentList != null && CollectionUtils.isEmpty(QaContentManager.this.commentModule.answerCommentList.answerList)) {
                    NewAnswerLauncher.create(QaContentManager.this.getActivity(), QaContentManager.this.item).launch();
                }
            }
        });
    }

    @Override
    public int getScrollY() {
        if (this.headerScrollView != null) {
            // Reports the web view's translation inside the header scroll view as the page scroll,
            // or 0 before the scroll view exists.
            return this.headerScrollView.getWebViewTranslationY();
        }
        return 0;
    }

    @Override
    public boolean canShowBottomMoreComment() {
        // This page never offers the bottom more-comments entry, and the callbacks below do
        // nothing here.
        return false;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void endDrag() {
    }

    @Override
    public void isDragging(boolean z) {
    }

    @Override
    public void moveSelection(String str) {
    }

    @Override
    public void startSelection() {
    }

    @Override
    public void endSelection() {
    }
}
