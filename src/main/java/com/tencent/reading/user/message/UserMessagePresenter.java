/*
 * Drives the message list. reload requests page 1, and loadNextPage requests the next page using
 * the reply id and pub time of the last shown comment. Responses are routed by request tag. First
 * pages are processed on a background task, saved to cache and handed to the view on the UI
 * thread, and a failed first page falls back to the cache. Login-required codes open the login
 * screen, and the next login event either reloads or retries paging, depending on reloadOnLogin.
 * pageIndex and the cursor fields are shared state that reload resets and updateCursor advances.
 */
package com.tencent.reading.user.message;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.state.AccountStatus;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.functions.Action1;

public class UserMessagePresenter implements UserMessageContract.Presenter, HttpCallback {

    private UserMessageContract.Model model;
    private UserMessageContract.View view;

    /**
     * The next* fields hold the cursor sent with the latest page request, and the last* fields
     * hold the cursor taken from the last shown comment.
     */
    private String nextPubTime = "";
    private String nextReplyId = "";
    private String lastPubTime = "";
    private String lastReplyId = "";

    private int pageIndex = 1;
    private boolean hasNextPage = false;
    /**
     * Holds the latest non-empty filtered first page, which the UI-thread runnable in
     * handleFirstPage reads.
     */
    private List<Comment[]> cachedComments;

    private boolean reloadOnLogin = false; // 当因为登录原因重载一次的时候使用全量数据，登录后全量加载一次数据

    public UserMessagePresenter(UserMessageContract.View view, UserMessageContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void start() {
        subscribeAccountEvents();
        reload();
    }

    /**
     * The subscription lasts until the activity's DESTROY event.
     */
    private void subscribeAccountEvents() {

        Action1<AccountEvent> onAccountEvent = new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                switch (accountEvent.mEventType) {
                    case 1:// 这里针对登录的不同情况进行处理
                        // A login forced by a first-page failure reloads from page 1, while one
                        // forced during paging retries the next page.
                        if (reloadOnLogin) {
                            reload();
                        } else {
                            loadNextPage();
                        }
                        break;
                    case 5:// 退出登录
                        // Quits only when the account really is logged out, not on every event of
                        // this type.
                        if (AccountStatus.isLoggedOut()) {
                            ((UserMessageActivity) view).quitActivity();
                        }
                        break;
                }
            }
        };
        EventBus.getInstance().ofType(AccountEvent.class)
                .compose(((UserMessageActivity) view).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(onAccountEvent);
    }

    public void loadNextPage() {
        // pageIndex is incremented before the request, so the first call after reload asks for
        // page 2 with the last shown comment as cursor.
        pageIndex++;
        nextReplyId = lastReplyId;
        nextPubTime = lastPubTime;
        model.requestPage(nextReplyId, nextPubTime, pageIndex, this);
    }

    public void reload() {
        pageIndex = 1;
        lastReplyId = nextReplyId = "";
        lastPubTime = nextPubTime = "";
        // The view's getFrom consumes the push source, so only the first request after a push
        // carries it.
        model.requestFirstPage(this, view.getFrom(), view.getPushId(), view.getPushSystem());
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        view.showState(2);
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        // Responses without a tag are ignored before any view change.
        if (httpRequest == null || httpRequest.getTag() == null) {
            return;
        }

        CommentList data = (CommentList) obj;
        // A missing ret becomes "9999", which matches neither the success nor the login codes and
        // so takes the last branch.
        String retCode = data.getRet() == null ? "9999" : data.getRet().trim();
        hasNextPage = "1".equals(data.hasNext());
        view.notifyListViewRefreshComplete();

        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS)) {
            if ("0".equals(retCode)) {
                handleFirstPageFromServer(data);
            } else if ("-1".equals(retCode) || "-2".equals(retCode)) {
                // Codes -1 and -2 require login. Setting reloadOnLogin makes the next login event
                // reload page 1.
                reloadOnLogin = true;
                AccountStatus.setLoginRequired(true);
                LoginActivity.startLoginActivity((UserMessageActivity) view, true);
                view.showState(2);
            } else {
                handleFirstPageFromCache();
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS_MORE)) {
            if ("0".equals(retCode)) {
                view.showState(0);
                // The filtered groups replace the response list. Rows are appended only if
                // updateCursor moves the cursor, so a page ending on the same comment as before is
                // not added twice and the footer then reports no more.
                List<Comment[]> atcomments = model.filterVisible(data.getNewList());
                data.setNewList(atcomments);
                if (atcomments != null && atcomments.size() > 0 && updateCursor(atcomments)) {
                    view.addDataList(atcomments);
                    view.setListViewFooterState(true, hasNextPage, false);
                } else {
                    view.setListViewFooterState(true, false, false);
                }
            } else if ("-1".equals(retCode) || "-2".equals(retCode)) {
                // Here the login event calls loadNextPage instead of reloading.
                reloadOnLogin = false;
                AccountStatus.setLoginRequired(true);
                LoginActivity.startLoginActivity((UserMessageActivity) view, true);
            } else {
                view.showState(2);
            }
        }
    }

    /**
     * 请求错误
     *
     * @param httpRequest 相应请求
     * @param retCode     错误码
     * @param errorMsg    错误信息
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode retCode, String errorMsg) {
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS)) {
            view.notifyListViewRefreshComplete();
            handleFirstPageFromCache();
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS_MORE)) {
            // The footer shows the error but keeps its more flag, so tapping it calls loadNextPage
            // again.
            if (hasNextPage) {
                view.setListViewFooterState(true, true, true);
            } else {
                view.setListViewFooterState(true, false, true);
            }
        }
    }

    private void handleFirstPageFromServer(CommentList data) {
        // Handling and saving run on a named background task, and view calls go through
        // runOnUIThread in handleFirstPage.
        TaskExecutor.execute(new NamedTask("UserMessagePresenter_handleFirstPageDataFromServer") {
            @Override
            public void run() {
                handleFirstPage(data, false);
                model.saveCache(data);
            }
        }, 1);
    }

    private void handleFirstPageFromCache() {
        TaskExecutor.execute(new NamedTask("UserMessagePresenter_handleFirstPageDataFromCache") {
            @Override
            public void run() {
                CommentList commentList = model.loadCache();
                handleFirstPage(commentList, true);
            }
        }, 1);
    }

    private void handleFirstPage(CommentList data, boolean isCache) {
        // A cache fallback keeps the rows on screen and only copies the last requested cursor back
        // into the last* fields.
        if (isCache && view.listViewHasData()) {
            // 从缓存加载且当前listview中已有数据时，只恢复分页游标
            lastReplyId = nextReplyId;
            lastPubTime = nextPubTime;
        } else if (isCache && (data == null || data.getNewList().size() <= 0)) {
            // 如果缓存没取到 并且lisview没有数据
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showState(2);
                }
            });
        } else { // 取到了缓存 或者是网络请求

            // Reached for every server success and for a cache with entries.
            hasNextPage = "1".equals(data.hasNext());

            if (data.getNewList().size() > 0) {
                List<Comment[]> atcomments = model.filterVisible(data.getNewList());
                if (atcomments.size() > 0) {
                    cachedComments = atcomments;
                }
            }

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Rows are shown only when there are some and updateCursor accepts the last
                    // comment. Otherwise paging is marked as finished and the empty view is added.
                    if (!CollectionUtils.isEmpty(cachedComments) && updateCursor(cachedComments)) {
                        view.showFirstPage(cachedComments);
                        view.setListViewFooterState(true, hasNextPage, false);
                    } else {
                        view.showState(0);
                        view.setListViewFooterState(true, false, false);
                        view.showEmptyView();
                    }
                }
            });
        }
    }

    /**
     * Moves the cursor to the last comment of the last group. It returns true only when that
     * comment's pub time and reply id are both non-empty and at least one differs from the stored
     * cursor. Example: with a stored ("100", "r7"), a page ending in ("100", "r7") returns false,
     * while one ending in ("90", "r5") stores those values and returns true.
     */
    private boolean updateCursor(List<Comment[]> comments) {
        if (comments != null && comments.size() >= 1) {
            Comment[] lastComments = comments.get(comments.size() - 1);
            if (lastComments != null && lastComments.length >= 1) {
                Comment lastComment = lastComments[lastComments.length - 1];

                String pubtime = lastComment.getPubTime() == null ? "" : lastComment.getPubTime();
                String replyId = lastComment.getReplyId() == null ? "" : lastComment.getReplyId();
                if (!pubtime.equals("") && !replyId.equals("") && (!pubtime.equals(lastPubTime) || !replyId.equals(lastReplyId))) {
                    lastPubTime = lastComment.getPubTime();
                    lastReplyId = lastComment.getReplyId();
                    return true;
                }
            }
        }
        return false;
    }
}
