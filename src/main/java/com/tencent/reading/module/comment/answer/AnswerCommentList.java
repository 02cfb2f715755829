/*
 * Loads and pages the answer list of a Q&A item on top of CommentListLoader, sending each request
 * with a cursor taken from the last answer shown. A successful response is posted as a
 * follow-status event, written to AnswerCommentCache and then handed to the base loader. A failed
 * one starts a background cache read whose outcome goes back through CacheHandler to the
 * constructing thread, which replays a cached list as a success or reports the error. First-page
 * results become a CommentListState for the callback, while later pages are merged and checked for
 * more through the overridden hooks.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.comment.CommentListLoader;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.module.comment.CommentLoadTimer;
import com.tencent.reading.module.comment.answer.cache.AnswerCommentCache;
import com.tencent.reading.module.comment.answer.cache.CacheRequestInfo;
import com.tencent.reading.module.comment.answer.cache.CachedResponse;
import com.tencent.reading.module.comment.wrapper.builder.CommentBuilderFactory;
import com.tencent.reading.module.comment.layout.CommentLayoutBuilder;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.event.CommentListEvent;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.qa.QaFoldedListActivity;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnswerCommentList extends CommentListLoader {
    /**
     * Holds the current user's own answer groups, replaced whenever a response carries a non-empty
     * myAnswer list.
     */
    public List<Comment[]> answerList;
    public boolean keepOnBack = false;
    public boolean isLoadingMore = false;
    /** Set by the page while it reloads the list from the first page, cleared when that load is shown. */
    public boolean isReloading = false;
    /**
     * Coral score of the last answer in the newest page, sent with the hot cursor in sendRequest
     * and cleared to an empty string by resetState.
     */
    private String coralScore2;
    private EventBus eventBus;
    private AnswerCommentCache answerCache;
    private Handler cacheHandler;
    /**
     * Counts empty or non-advancing pages; it is private and nothing in this class resets it, so
     * across the loader's life only the first such page still reports more data.
     */
    private int emptyRetryCount;

    public AnswerCommentList(CommentLoadTimer timer, ListCallback callback, Context context,
                             EventBus bus) {
        super(timer, callback, context);
        commentType = "qa";
        eventBus = bus;
        answerCache = AnswerCommentCache.getInstance();
        // Handler() without a Looper binds to the constructing thread's Looper, so cache results
        // read on a worker thread are delivered back to that thread; the loader must be built on a
        // thread that has a Looper.
        cacheHandler = new CacheHandler();
    }

    /**
     * 设置请求使用的评论类型
     */
    public void setSource(String type) {
        commentType = type;
    }

    @Override
    protected List<Comment[]> buildCommentGroups(CommentList commentList) {
        // Inside QaFoldedListActivity, or a ProxyActivity wrapping it, the folded answer list is
        // built. A null list always gives an empty result.
        if (context instanceof ProxyActivity) {
            if (((ProxyActivity) context).getRealContext() instanceof
                    QaFoldedListActivity && commentList != null) {
                return commentList
                        .buildUpFoldedAnswerList(commentId, "", false);
            } else if (commentList != null) {
                return commentList.buildUpAnswerList(commentId, "", false);
            }
        } else if (context instanceof QaFoldedListActivity && commentList != null) {
            return commentList.buildUpFoldedAnswerList(commentId, "", false);
        } else if (commentList != null) {
            return commentList.buildUpAnswerList(commentId, "", false);
        }
        return new ArrayList<>();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
        // 保存自己的回答，并通知列表刷新
        if (request != null && obj != null && request.getTag() != null) {
            if (obj instanceof CommentList) {
                CommentList answerData = (CommentList) obj;
                if (null != answerData && null != eventBus) {
                    eventBus.post(
                            new FollowStatusEvent(answerData.getFollow_num(),
                                    answerData.getFollow_status()));

                    answerCache.saveComment(request, answerData);
                }
                // A non-empty myAnswer replaces answerList, and a CommentListEvent with type 1 and
                // the item id goes out on the global bus rather than the injected one.
                if (!CollectionUtils.isEmpty(answerData.myAnswer)) {
                    answerList = answerData.myAnswer;
                    EventBus.getInstance().post(new CommentListEvent(1, item.getId()));
                }
            }
        }
        super.onHttpRecvOK(request, obj);
    }

    /**
     * Turns the first page into a CommentListState. Only type 0 with ret "0" and a commentId other
     * than "-1" counts as data and goes to onDataChanged with loading type 3; every other path,
     * including any type other than 0, goes to onErrorData with loading type 4.
     */
    @Override
    public void handleFirstPageResult(int type, CommentList result) {
        CommentListState state = null;
        List<Comment[]> comments;
        List<CommentWrapperImpl> wrappers;
        boolean hasMore = false;
        int loadingType = 4;
        state = new CommentListState();
        state.setPageIndex(0);
        state.setHasMore(type != 0);
        commentList = result;
        if (type == 0) {
            // A missing list or empty ret falls back to "9999", so a null result, for example,
            // reports reportLoadEnd(0, "9999") and then reaches onErrorData(4, state).
            String ret = "9999";
            if (commentList != null && !TextUtils.isEmpty(commentList.getRet())) {
                ret = commentList.getRet();
            }
            state.setCommentId(ret);
            if ("-1".equals(commentId)) {
                state.setRefreshing(true, 0);
                if (view != null)
                    view.reportLoadEnd(hotPage - 1, "-1");
            } else if (commentList != null && ret.equals("0")) {
                // Totals are read before the all-news list is rebuilt and the groups are built,
                // then written back below, so the state carries the counts the server returned.
                int total = commentList.getCommentTotal();
                int total_new = commentList.getCommentTotalNew();
                resetAllNewsList(commentList);

                comments = buildCommentGroups(commentList);
                wrappers = toWrappers(comments);
                // More pages are reported only when the server says hasNext "1" and updateCursor
                // found at least one group, which also moves the hot cursor to the last answer.
                if ("1".equals(commentList.hasNext()) && updateCursor(comments)) {
                    hasMore = true;
                }
                setHasNext(hasMore);
                List<Comment[]> newsList = commentList.getNewList();
                // The last comment of the last new group becomes the new-list cursor; with groups
                // [[a],[b,c]] the pub time, reply id and tips time all come from c.
                if (newsList.size() > 0) {
                    newPubTime = newsList
                            .get(newsList.size() - 1)[newsList.get(newsList.size() - 1).length - 1].getPubTime();
                    newReplyId = newsList
                            .get(newsList.size() - 1)[newsList.get(newsList.size() - 1).length - 1].getReplyId();
                    newTipsTime = newsList
                            .get(newsList.size() - 1)[newsList.get(newsList.size() - 1).length - 1].getTipstime();
                }

                // A successful load clears any forbidden flag stored for this news id.
                if (ForbiddenCommentPrefs.isForbidden(newsId)) {
                    ForbiddenCommentPrefs.removeForbidden(newsId);
                }
                commentList.setCommentTotal(total);
                commentList.setCommentTotalNew(total_new);
                state.setTotalCount(commentList.getCommentTotalNew());
                state.setPageSize(commentList.getCurrentCommentCount());
                state.setSortType(commentList
                        .getSectionTypeCount());
                state.setLoading(hasMore);
                // showFoldQA is also passed to the state as its hot count.
                showFoldQA = commentList.getShowFoldQA();
                state.setHotCount(showFoldQA);
                state.setCommentList(wrappers);
                if (view != null)
                    view.reportLoadEnd(hotPage - 1, "0");
                if (commentList != null && commentList.getFriendsReplyCount() > 0) {
                    BossReporter.trackEvent(Application.getInstance(), "boss_get_friends_reply");
                }

                loadingType = 3;
            } else if (ret.equals("9999")) {
                if (view != null)
                    view.reportLoadEnd(0, "9999");
            } else if (ret.equals("-1")) {
                state.setRefreshing(true, 0);
                if (view != null)
                    view.reportLoadEnd(getPage() - 1, "-1");
            } else {
                if (view != null)
                    view.reportLoadEnd(getPage() - 1, "1");
            }
        } else {
            // A type other than 0 leaves hasMore true on the state but is reported as result "1".
            if (view != null)
                view.reportLoadEnd(getPage() - 1, "1");
        }

        if (callback != null) {
            if (loadingType == 3) {
                callback.onDataChanged(loadingType, state);
            } else {
                callback.onErrorData(loadingType, state);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest req, HttpCode retCode, final String msg) {
        final HttpRequest request = req;
        final HttpCode httpCode = retCode;
        // The cache lookup runs off the caller's thread; message 0 carries the cached list and
        // message 1 carries the original error message, request and code. Nothing is sent if
        // cacheHandler is null.
        TaskExecutor.execute(new NamedTask("Answer_cache_read") {
            @Override
            public void run() {
                CommentList comment = answerCache.loadComment(request);
                if (null == comment) {
                    if (null != cacheHandler) {
                        CacheRequestInfo errinfo = new CacheRequestInfo(msg, request, httpCode);
                        Message message = cacheHandler.obtainMessage(1, errinfo);
                        cacheHandler.sendMessage(message);
                    }
                } else {
                    if (null != cacheHandler) {
                        CachedResponse cached = new CachedResponse(request, comment);
                        Message message = cacheHandler.obtainMessage(0, cached);
                        cacheHandler.sendMessage(message);
                    }
                }
            }
        }, 1);
    }

    @Override
    public List<CommentWrapperImpl> toWrappers(List<Comment[]> comments) {
        // Layouts are prepared for type 5 before the same groups are turned into wrappers by the
        // type-5 builder.
        CommentLayoutBuilder.create(5, item).prepare(comments, context);
        return CommentBuilderFactory.create(5).process(comments);
    }

    @Override
    protected boolean updateCursor(List<Comment[]> comments) {
        // Returns false only for a null or empty list; a non-empty list returns true even when its
        // last group is null or empty, in which case the cursor stays as it was.
        if (comments == null || comments.size() == 0) {
            return false;
        } else {
            Comment[] last = comments.get(comments.size() - 1);
            if (last != null && last.length > 0) {
                Comment comment = last[last.length - 1];
                hotPubTime = comment.getPubTime();
                hotReplyId = comment.getReplyId();
                hotTipsTime = comment.getTipstime();
                coralScore2 = comment.getCoral_score();
            }

            return true;
        }
    }

    @Override
    protected void resetState() {
        super.resetState();
        // Clears the extra cursor fields this class sends, after the base loader resets its own
        // state.
        coralScore2 = "";
        hotTipsTime = "";
    }

    @Override
    protected void sendRequest() {
        // An empty commentId sends flag 1, otherwise 0; the hot reply id, pub time, tips time and
        // coral score form the paging cursor set by updateCursor.
        HttpRequest request = NewsApiRequests.getInstance().getQQNewsCommentWithTips(newsId, commentId, source,
                item == null ? "" : item.getUrl(),
                hotReplyId, hotPubTime, hotPage, commentType, TextUtils.isEmpty(commentId) ? 1 : 0, hotTipsTime,
                coralScore2);
        // Response parsing runs off the UI thread, and the request is kept in pendingRequests
        // before it starts.
        request.setIsDataProcessOnUIThread(false);
        pendingRequests.add(request);
        TaskExecutor.startRequest(request, this);
    }

    @Override
    protected void onDataLoaded(CommentList data) {
        if (data != null) {
            // Copies the accumulated new-comment list into the newest list of the loaded data.
            data.setNewList(data.getAllNewsList());
        }
    }

    /**
     * 用当前的新列表重置全部列表
     */
    @Override
    protected void resetAllNewsList(CommentList result) {
        // Works on the commentList field, not the argument: it discards the accumulated list and
        // reseeds it from the current new list. handleFirstPageResult assigns the result to
        // commentList before calling it.
        commentList.setAllNewsList(null);
        commentList.appendToAllNewsList(commentList.getNewList());
    }

    @Override
    protected List<Comment[]> buildMergedList(CommentList refreshResult) {
        // A refresh with new comments adds them to the accumulated list and merges them into the
        // current groups; without them an empty list is returned.
        if (refreshResult.getNewList() != null && refreshResult.getNewList().size() > 0) {
            commentList.appendToAllNewsList(refreshResult.getNewList());
            return commentList.addMoreNewCommments(refreshResult.getNewList(), commentId);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected boolean hasMoreComments(List<Comment[]> comments, CommentList result) {
        // updateCursor also moves the cursor here. Trace: first empty page, count goes 0 to 1 and
        // true is returned; the next empty page returns false; a non-empty page returns true only
        // when hasNext is "1".
        if (comments == null || (comments != null && comments.size() <= 0) || !updateCursor(comments)) {
            if (emptyRetryCount < 1) {
                emptyRetryCount += 1;
                return true;
            }
            return false;
        }

        return "1".equals(result.hasNext());
    }

    private void logRecvError(HttpRequest request, HttpCode retCode, final String msg) {
        LogUploader.info("answer_list_data_stream",
                "onHttpRecvError retCode: " + retCode + " msg:" + msg + " tag:" + request.getTag());
        // The base loader sees the error only after the cache miss has been logged.
        super.onHttpRecvError(request, retCode, msg);
    }

    private void handleCachedResult(HttpRequest request, Object cached) {
        // Marks the request as served from cache before replaying the data through onHttpRecvOK,
        // so the follow event, cache write and base handling run as for a live response.
        request.setCache(true);
        onHttpRecvOK(request, cached);
    }

    /**
     * Carries the follow count and follow status from a response to subscribers of the loader's
     * event bus.
     */
    public static class FollowStatusEvent extends BaseEvent {

        private int followNum;
        private int followStatus;

        public FollowStatusEvent(int followNum, int followStatus) {
            this.followNum = followNum;
            this.followStatus = followStatus;
        }

        public int getFollowNum() {
            return followNum;
        }

        public int getFollowStatus() {
            return followStatus;
        }
    }

    private class CacheHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 replays a cached list as a success; message 1 logs and reports the
            // original error, with the key field carrying the error message passed in on the
            // worker thread.
            switch (msg.what) {
                case 0: {
                    CachedResponse cacheResponse = (CachedResponse) msg.obj;
                    handleCachedResult(cacheResponse.request, cacheResponse.data);
                    break;
                }
                case 1: {
                    CacheRequestInfo cacheRequestInfo = (CacheRequestInfo) msg.obj;
                    logRecvError(cacheRequestInfo.request, cacheRequestInfo.httpCode, cacheRequestInfo.key);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
