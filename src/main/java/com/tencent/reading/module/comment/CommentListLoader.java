/*
 * Pages through an article's comment list in two sort orders, hot and new, each with its own page
 * counter, cursor (pub time, reply id, tips time) and has-next flag, chosen by sortByHot. The
 * public load methods refuse to start while loading is set, report the start to ListCallback, then
 * build a request and execute it with this loader as the HttpCallback. Responses return through
 * onHttpRecvOK, onHttpRecvError or onHttpRecvCancelled, which dispatch by request tag to the
 * first-page, more or nearby handler, drop the request from pendingRequests and clear loading.
 * Handlers advance the cursor and deliver a CommentListState, while local edits such as deletions
 * rebuild the list without a request.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentList;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.wrapper.builder.CommentBuilderFactory;
import com.tencent.reading.module.comment.layout.CommentLayoutBuilder;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.loading.SynchronizedList;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.BaseHttpRequest;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CommentListLoader implements HttpCallback {
    /**
     * Optional page cache: sendRequest reads from it by buildCacheKey, and onHttpRecvOK writes
     * more-page responses into it.
     */
    private CommentController.CommentListCache listener;
    /**
     * Receives reportLoadStart and reportLoadEnd with a zero-based page index, computed as the
     * one-based page counter minus one.
     */
    protected CommentLoadTimer view;
    protected ListCallback callback;
    /**
     * The merged list of all pages loaded so far. Each first-page result replaces it, even with
     * null, and more-page responses extend it.
     */
    protected CommentList commentList;
    protected Context context;
    /**
     * Hot-order cursor sent with the next request; empty means start from the top.
     */
    protected String hotPubTime = "";
    protected String hotReplyId = "";
    protected String hotTipsTime;
    protected Item item;
    protected String source;
    protected String newsId = "";
    /**
     * Volatile because it is set on the caller's thread and cleared in the HTTP callbacks; it is
     * what stops overlapping loads.
     */
    protected volatile boolean loading = false;
    /**
     * One-based number of the last hot page requested; 0 means nothing has been requested yet in
     * this order.
     */
    protected int hotPage = 0;
    /**
     * Requests in flight, kept so cancelRequests can mark them; each HTTP callback removes its own
     * request.
     */
    protected SynchronizedList<BaseHttpRequest> pendingRequests = new SynchronizedList<>();
    protected int newPage = 0;
    protected String commentType = "comment";
    protected String commentId = "";
    /**
     * Score of the last hot comment. It is sent only when sorting by hot and is part of the cache
     * key.
     */
    protected String coralScore = "";
    /**
     * Starts false while newHasNext starts true; setSortByHot reports the flag of the target order
     * as its loading state.
     */
    protected boolean hotHasNext;
    protected String newTipsTime;
    protected boolean newHasNext = true;

    /**
     * Codes seen in this class: onStatus gets 0, 1 or 2 when a load is refused because one is
     * running, and onError gets the same codes when a load starts. onDataChanged always gets 3 and
     * onErrorData always gets 4, each with a CommentListState as payload.
     */
    public interface ListCallback {
        void onDataChanged(int i, Object obj);

        void onError(int i);

        void onErrorData(int i, Object obj);

        void onStatus(int i);
    }

    /**
     * Only stores its collaborators; nothing is requested until a load method is called.
     */
    public CommentListLoader(CommentLoadTimer commentLoadTimer, ListCallback listCallback, Context context) {
        this.view = commentLoadTimer;
        this.callback = listCallback;
        this.context = context;
    }

    /**
     * Hook run on the stored list after local edits (virtual comment, list change, deletion) and
     * before wrappers are rebuilt; it is empty here, so subclasses can adjust the list.
     */
    protected void onDataLoaded(CommentList commentList) {
    }

    public void setListener(CommentController.CommentListCache cache) {
        this.listener = cache;
    }

    public void setNewsId(String str) {
        this.newsId = StringUtils.nullToEmpty(str);
    }

    public void setItem(Item item, String str) {
        this.item = item;
        this.source = str;
        // With a null item the previous news id is kept, but the comment id is cleared to "".
        this.newsId = this.item != null ? this.item.getId() : this.newsId;
        this.commentId = this.item != null ? this.item.getCommentid() : "";
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Loads hot-order pages through the plain comment request, and z restarts from hot page 1.
     * While a load runs, onStatus gets 0 for a first or restarting load and 1 for a later page,
     * and nothing is sent.
     */
    public void requestComments(String str, String str2, String str3, String str4, String str5, boolean z) {
        if (this.loading) {
            if (this.hotPage <= 0 || z) {
                this.callback.onStatus(0);
                return;
            } else {
                this.callback.onStatus(1);
                return;
            }
        }
        // Set before the task is queued, so a second call made before the task runs is refused
        // too.
        setLoading(true);
        if (z) {
            this.hotPage = 0;
            this.hotPubTime = "";
            this.hotReplyId = "";
        }
        if (this.callback != null) {
            // Decided from hotPage before the task increments it, so 0 here means the first page
            // is about to load.
            if (this.hotPage <= 0) {
                this.callback.onError(0);
            } else {
                this.callback.onError(1);
            }
        }
        TaskExecutor.runTask(new NamedTask("CommentListCache_getComment") {
            @Override
            public void run() {
                // Example: after a restart hotPage goes from 0 to 1, load start is reported for
                // page 0, and the request asks for page 1.
                CommentListLoader.this.hotPage++;
                if (CommentListLoader.this.view != null) {
                    CommentListLoader.this.view.reportLoadStart(CommentListLoader.this.hotPage - 1);
                }
                HttpRequest getQQNewsComment = NewsApiRequests.getInstance().getQQNewsComment(str2, str, str3, str4, "", str5, CommentListLoader.this.hotPage);
                // Asks for the response to be processed off the UI thread.
                getQQNewsComment.setIsDataProcessOnUIThread(false);
                CommentListLoader.this.pendingRequests.add(getQQNewsComment);
                TaskExecutor.executeRequest(getQQNewsComment, CommentListLoader.this);
            }
        }, 3);
    }

    // Advances the page counter of the current sort order
    protected int nextHotPage() {
        // Example: when sorting by new with newPage 2, newPage becomes 3 and 3 is returned; the
        // hot counter is untouched.
        if (this.sortByHot) {
            int i = this.hotPage + 1;
            this.hotPage = i;
            return i;
        }
        int i2 = this.newPage + 1;
        this.newPage = i2;
        return i2;
    }

    /**
     * The accessors from here to setHasNext route to the hot or new copy of a field by sortByHot,
     * so flipping sortByHot switches every cursor at once.
     */
    protected int getPage() {
        return this.sortByHot ? this.hotPage : this.newPage;
    }

    protected String getPubTime() {
        return this.sortByHot ? this.hotPubTime : this.newPubTime;
    }

    public void setPubTime(String str) {
        if (this.sortByHot) {
            this.hotPubTime = str;
        } else {
            this.newPubTime = str;
        }
    }

    public void setTipsTime(String str) {
        if (this.sortByHot) {
            this.hotTipsTime = str;
        } else {
            this.newTipsTime = str;
        }
    }

    public String getTipsTime() {
        return this.sortByHot ? this.hotTipsTime : this.newTipsTime;
    }

    protected String getReplyId() {
        return this.sortByHot ? this.hotReplyId : this.newReplyId;
    }

    public void setReplyId(String str) {
        if (this.sortByHot) {
            this.hotReplyId = str;
        } else {
            this.newReplyId = str;
        }
    }

    protected void setHasNext(boolean z) {
        if (this.sortByHot) {
            this.hotHasNext = z;
        } else {
            this.newHasNext = z;
        }
    }

    /**
     * Returns both orders to page 0 with empty cursors and switches back to hot sorting; the
     * has-next flags and the stored list are left as they are.
     */
    protected void resetState() {
        this.hotPage = 0;
        this.hotPubTime = "";
        this.hotReplyId = "";
        this.sortByHot = true;
        this.newPage = 0;
        this.newPubTime = "";
        this.newReplyId = "";
        this.coralScore = "";
        this.hotTipsTime = "";
        this.newTipsTime = "";
    }

    /**
     * Loads the next page of the current order through the full request with tips, and z first
     * clears both orders via resetState. Refusal and start reporting follow requestComments and
     * are keyed on hotPage even when sorting by new.
     */
    public void loadMoreComments(boolean z) {
        if (this.loading) {
            if (this.hotPage <= 0 || z) {
                this.callback.onStatus(0);
                return;
            } else {
                this.callback.onStatus(1);
                return;
            }
        }
        setLoading(true);
        if (z) {
            resetState();
        }
        if (this.callback != null) {
            if (this.hotPage <= 0) {
                this.callback.onError(0);
            } else {
                this.callback.onError(1);
            }
        }
        TaskExecutor.runTask(new NamedTask("CommentListCache_getComment") {
            @Override
            public void run() {
                // On a first load both counters go to 1 together, so either order can later
                // continue from page 2; after that only the current order advances.
                if (CommentListLoader.this.hotPage == 0) {
                    CommentListLoader.this.newPage++;
                    CommentListLoader.this.hotPage++;
                } else {
                    CommentListLoader.this.nextHotPage();
                }
                if (CommentListLoader.this.view != null) {
                    // Example: the first load reports page 0, and a third new-order page (newPage
                    // 3) reports 2.
                    CommentListLoader.this.view.reportLoadStart(CommentListLoader.this.getPage() - 1);
                }
                CommentListLoader.this.sendRequest();
            }
        }, 3);
    }

    /**
     * Sends the cursor of the current order. The comment-id flag is 1 when no comment id is known
     * and 0 otherwise, and the coral score is sent only for hot sorting (null for new).
     */
    protected void sendRequest() {
        NewsApiRequests newsApiRequestsInstance = NewsApiRequests.getInstance();
        String str = this.newsId;
        String str2 = this.commentId;
        String str3 = this.source;
        Item item = this.item;
        HttpRequest qQNewsCommentFullWithTips = newsApiRequestsInstance.getQQNewsCommentFullWithTips(str, str2, str3, item == null ? "" : item.getUrl(), getReplyId(), getPubTime(), getPage(), this.commentType, TextUtils.isEmpty(str2) ? 1 : 0, true, this.sortByHot ? "hot" : "new", this.sortByHot ? this.coralScore : null, getTipsTime());
        qQNewsCommentFullWithTips.setIsDataProcessOnUIThread(false);
        this.pendingRequests.add(qQNewsCommentFullWithTips);
        // Built from the cursor before the response arrives, so the key names the page being asked
        // for.
        String strBuildCacheKey = buildCacheKey();
        CommentController.CommentListCache cache = this.listener;
        if (cache != null) {
            // A cached page is delivered as if the request had succeeded
            CommentList cachedList = cache.get(strBuildCacheKey);
            if (cachedList != null) {
                // Runs synchronously on this thread. onHttpRecvOK then removes the request from
                // pendingRequests and clears loading, and the request is not executed.
                onHttpRecvOK(qQNewsCommentFullWithTips, cachedList);
                return;
            }
        }
        // Only network requests carry the key; onHttpRecvOK reads it back to store the result.
        qQNewsCommentFullWithTips.setExtraInfo(strBuildCacheKey);
        TaskExecutor.executeRequest(qQNewsCommentFullWithTips, this);
    }

    /**
     * Sends the nearby-comments request for the current news and comment ids on the caller's
     * thread. Code 2 is used for both the busy status and the start report, and the result arrives
     * in handleNearbyResult.
     */
    public void isReplyEnabled() {
        if (this.loading) {
            if (this.callback != null) {
                this.callback.onStatus(2);
                return;
            }
            return;
        }
        setLoading(true);
        if (this.callback != null) {
            this.callback.onError(2);
        }
        HttpRequest qQNewsNearbyComment = NewsApiRequests.getInstance().getQQNewsNearbyComment(this.newsId, this.commentId, this.source);
        this.pendingRequests.add(qQNewsNearbyComment);
        TaskExecutor.executeRequest(qQNewsNearbyComment, this);
    }

    /**
     * Marks the list as a reply list and flattens its sections into comment groups; null gives an
     * empty list.
     */
    protected List<Comment[]> buildCommentGroups(CommentList commentList) {
        if (commentList != null) {
            commentList.setReplyListType(true);
            return commentList.buildUpMultiCommentsListToOneList(null, this.commentId, "", false);
        }
        return new ArrayList<>();
    }

    public void onVirtualCommentAdded(Comment[] commentArr, int i) {
        // Page index 3 marks a locally inserted comment in the delivered state.
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(3);
        if (this.commentList == null) {
            this.commentList = new CommentList();
        }
        // An empty list is created first when nothing has loaded, so the inserted comment still
        // has a list to join.
        this.commentList.addVirtualComment(commentArr);
        onDataLoaded(this.commentList);
        List<CommentWrapperImpl> wrappers = toWrappers(buildCommentGroups(this.commentList));
        commentListState.setCommentList(wrappers);
        commentListState.setLoading(this.commentList.hasNext().equals("1"));
        // The new count carries the position of the inserted group, or -1 when it is not found.
        commentListState.setNewCount(findReplyIndex(commentArr, wrappers));
        commentListState.setHotCount(this.showFoldQA);
        commentListState.setTotalCount(this.commentList.getCommentTotalNew());
        commentListState.setPageSize(this.commentList.getCurrentCommentCount());
        commentListState.setSortType(this.commentList.getSectionTypeCount());
        // Set only for arrays of more than one comment, taken from the first element.
        if (commentArr.length > 1) {
            commentListState.setReplyId(commentArr[0].getReplyId());
        }
        if (this.callback != null) {
            this.callback.onDataChanged(3, commentListState);
        }
    }

    /**
     * Looks for the group whose last comment has the same reply id as the last element of
     * commentArr. Example: for commentArr [a, b] where b has reply id "r9", and wrappers whose
     * last comments have "r1" and "r9", the result is 1. Null or empty input gives -1.
     */
    protected int findReplyIndex(Comment[] commentArr, List<CommentWrapperImpl> list) {
        Comment comment;
        if (list != null && commentArr != null && commentArr.length > 0 && (comment = commentArr[commentArr.length - 1]) != null) {
            String replyId = comment.getReplyId();
            for (int i = 0; i < list.size(); i++) {
                CommentWrapperImpl commentWrapperImpl = list.get(i);
                if (commentWrapperImpl != null) {
                    Comment[] comment2 = commentWrapperImpl.getComment();
                    if (comment2 != null && comment2.length > 0) {
                        Comment comment3 = comment2[comment2.length - 1];
                        if (comment3 != null && comment3.getReplyId().equals(replyId)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds the whole list without a request and passes i as the new count, with page index 5.
     */
    public void onListChanged(int i) {
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(5);
        if (this.commentList == null) {
            this.commentList = new CommentList();
        }
        onDataLoaded(this.commentList);
        commentListState.setCommentList(toWrappers(buildCommentGroups(this.commentList)));
        commentListState.setHotCount(this.showFoldQA);
        commentListState.setLoading(this.commentList.hasNext().equals("1"));
        commentListState.setNewCount(i);
        commentListState.setTotalCount(this.commentList.getCommentTotalNew());
        if (this.callback != null) {
            this.callback.onDataChanged(3, commentListState);
        }
    }

    /**
     * Does nothing before a list has loaded. The state carries str2 when it is non-empty and str
     * otherwise, while str is what gets added to the deleted list.
     */
    public void onCommentDeleted(String str, String str2) {
        if (this.commentList == null) {
            return;
        }
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(4);
        if (StringUtils.isEmpty((CharSequence) str2)) {
            commentListState.setReplyId(str);
        } else {
            commentListState.setReplyId(str2);
        }
        this.commentList.addToDeletedList(str);
        onDataLoaded(this.commentList);
        commentListState.setCommentList(toWrappers(buildCommentGroups(this.commentList)));
        commentListState.setTotalCount(this.commentList.getCommentTotalNew());
        commentListState.setSortType(this.commentList.getSectionTypeCount());
        commentListState.setPageSize(this.commentList.getCurrentCommentCount());
        commentListState.setHotCount(this.showFoldQA);
        if (this.callback != null) {
            this.callback.onDataChanged(3, commentListState);
        }
    }

    private boolean isWeiboReplyable() {
        // True when there is no item, when the article type is anything but "301", or when
        // weiboStatus is 1.
        return this.item == null || !TextUtils.equals("301", this.item.getArticletype()) || this.item.weiboStatus == 1;
    }

    /**
     * Handles a first-page result. i is 0 for a received list, 1 for a failure and 2 for a
     * cancellation, and the list is null unless i is 0. Only a ret of "0" reaches onDataChanged;
     * every other outcome goes to onErrorData with code 4.
     */
    public void handleFirstPageResult(int i, CommentList commentList) {
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(0);
        commentListState.setHasMore(i != 0);
        // 3 delivers the data to the callback, anything else reports an error
        int i2 = 4;
        // Replaced even by null, so a failed first load discards the pages held before it.
        this.commentList = commentList;
        if (i == 0) {
            // A missing list or an empty ret is treated as "9999".
            String ret = (this.commentList == null || TextUtils.isEmpty(this.commentList.getRet())) ? "9999" : this.commentList.getRet();
            commentListState.setCommentId(ret);
            // A comment id of "-1" is checked before ret and ends as an error with refreshing set,
            // whatever the response holds.
            if ("-1".equals(this.commentId)) {
                commentListState.setRefreshing(true, 0);
                if (this.view != null) {
                    this.view.reportLoadEnd(this.hotPage - 1, "-1");
                }
            } else if (this.commentList != null && ret.equals("0")) {
                // Restarts the accumulated list from this page's new-order comments before more
                // pages are appended to it.
                resetAllNewsList(this.commentList);
                List<Comment[]> listBuildCommentGroups = buildCommentGroups(this.commentList);
                List<CommentWrapperImpl> listWrappers = toWrappers(listBuildCommentGroups);
                // The cursor moves only when the server reports more pages, because && skips
                // updateCursor otherwise; the resulting flag is stored for the current order.
                boolean z = "1".equals(this.commentList.hasNext()) && updateCursor(listBuildCommentGroups);
                setHasNext(z);
                List<Comment[]> newList = this.commentList.getNewList();
                // The new-order cursor is seeded from the last new comment so that a later switch
                // to new sorting continues after this page. When sorting by new, this overwrites
                // what updateCursor just wrote.
                if (newList.size() > 0) {
                    Comment[] commentArr = newList.get(newList.size() - 1);
                    this.newPubTime = commentArr[commentArr.length - 1].getPubTime();
                    this.newReplyId = commentArr[commentArr.length - 1].getReplyId();
                    this.newTipsTime = commentArr[commentArr.length - 1].getTipstime();
                }
                // A successful load clears the forbidden mark stored for this news id.
                if (ForbiddenCommentPrefs.isForbidden(this.newsId)) {
                    ForbiddenCommentPrefs.removeForbidden(this.newsId);
                }
                commentListState.setTotalCount(this.commentList.getCommentTotalNew());
                commentListState.setPageSize(this.commentList.getCurrentCommentCount());
                commentListState.setSortType(this.commentList.getSectionTypeCount());
                commentListState.setLoading(z);
                this.showFoldQA = this.commentList.getShowFoldQA();
                commentListState.setHotCount(this.showFoldQA);
                commentListState.setCommentList(listWrappers);
                if (this.view != null) {
                    this.view.reportLoadEnd(this.hotPage - 1, "0");
                }
                if (this.commentList != null && this.commentList.getFriendsReplyCount() > 0) {
                    BossReporter.trackEvent(Application.getInstance(), "boss_get_friends_reply");
                }
                // Refreshing (true, 0) is set for an item of type "301" whose weiboStatus is not
                // 1; a disabled-reply flag then sets (true, 1).
                if (!isWeiboReplyable()) {
                    commentListState.setRefreshing(true, 0);
                }
                if (commentList != null && commentList.getOrig() != null && commentList.getOrig().disable_reply == 1) {
                    commentListState.setRefreshing(true, 1);
                }
                i2 = 3;
            } else if (ret.equals("9999")) {
                // This branch reports page 0 rather than the current page.
                if (this.view != null) {
                    this.view.reportLoadEnd(0, "9999");
                }
            } else if (ret.equals("-1")) {
                if (commentList == null || commentList.getOrig() == null) {
                    commentListState.setRefreshing(true, 0);
                } else {
                    commentListState.setRefreshing(true, 1);
                }
                if (this.view != null) {
                    this.view.reportLoadEnd(getPage() - 1, "-1");
                }
            } else if (this.view != null) {
                this.view.reportLoadEnd(getPage() - 1, "1");
            }
        } else if (this.view != null) {
            this.view.reportLoadEnd(getPage() - 1, "1");
        }
        if (this.callback != null) {
            if (i2 == 3) {
                this.callback.onDataChanged(i2, commentListState);
            } else {
                this.callback.onErrorData(i2, commentListState);
            }
        }
    }

    /**
     * updateCursor runs before the has-next check, so the cursor advances even when the server
     * reports no further pages; an empty list leaves the cursor alone and returns false.
     */
    protected boolean hasMoreComments(List<Comment[]> list, CommentList commentList) {
        return list != null && list.size() > 0 && updateCursor(list) && "1".equals(commentList.hasNext());
    }

    /**
     * Handles a later page with the same codes as handleFirstPageResult, but the response is
     * merged into the stored list instead of replacing it. Without a stored list, even a received
     * response is reported as a failure.
     */
    protected void handleMoreResult(int i, CommentList commentList) {
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(1);
        commentListState.setHasMore(i != 0);
        int i2 = 4;
        if (i == 0 && this.commentList != null) {
            String ret = (commentList == null || TextUtils.isEmpty(commentList.getRet())) ? "9999" : commentList.getRet();
            commentListState.setCommentId(ret);
            if (commentList != null && ret.equals("0")) {
                // The merged groups are what get wrapped and delivered, and also what the cursor
                // is taken from.
                List<Comment[]> listMerged = buildMergedList(commentList);
                List<CommentWrapperImpl> listWrappers = toWrappers(listMerged);
                boolean z = hasMoreComments(listMerged, commentList);
                setHasNext(z);
                commentListState.setLoading(z);
                this.showFoldQA = commentList.getShowFoldQA();
                commentListState.setHotCount(this.showFoldQA);
                commentListState.setTotalCount(this.commentList.getCommentTotalNew());
                commentListState.setPageSize(this.commentList != null ? this.commentList.getCurrentCommentCount() : 0);
                commentListState.setSortType(this.commentList.getSectionTypeCount());
                commentListState.setCommentList(listWrappers);
                if (this.view != null) {
                    this.view.reportLoadEnd(getPage() - 1, "0");
                }
                if (commentList.getOrig() != null && commentList.getOrig().disable_reply == 1) {
                    commentListState.setRefreshing(true, 1);
                }
                i2 = 3;
            } else if (ret.equals("9999")) {
                if (this.view != null) {
                    this.view.reportLoadEnd(getPage() - 1, "9999");
                }
            } else if (ret.equals("-1")) {
                if (commentList == null || commentList.getOrig() == null) {
                    commentListState.setRefreshing(true, 0);
                } else {
                    commentListState.setRefreshing(true, 1);
                }
                if (this.view != null) {
                    this.view.reportLoadEnd(getPage() - 1, "-1");
                }
            } else if (this.view != null) {
                this.view.reportLoadEnd(getPage() - 1, "1");
            }
        } else if (this.view != null) {
            this.view.reportLoadEnd(getPage() - 1, "1");
        }
        if (this.callback != null) {
            if (i2 == 3) {
                this.callback.onDataChanged(i2, commentListState);
            } else {
                this.callback.onErrorData(i2, commentListState);
            }
        }
    }

    /**
     * Takes the response section for the current order. An empty section returns a fresh empty
     * list without touching the stored list, which makes hasMoreComments false; otherwise the
     * section is appended to the accumulated list and merged in against the current comment id.
     */
    protected List<Comment[]> buildMergedList(CommentList commentList) {
        List<Comment[]> list;
        if (this.sortByHot) {
            list = commentList.getHotList();
        } else {
            list = commentList.getNewList();
        }
        if (list == null || list.size() <= 0) {
            return new ArrayList();
        }
        this.commentList.appendToAllNewsList(list);
        return this.commentList.addMoreNewCommments(list, this.commentId);
    }

    /**
     * A ret of "0" counts as success even when no nearby comments came back, and the state then
     * carries no comment list. Any other ret goes to onErrorData without a load-end report.
     */
    private void handleNearbyResult(int i, CommentList commentList) {
        CommentListState commentListState = new CommentListState();
        commentListState.setPageIndex(2);
        commentListState.setHasMore(i != 0);
        int i2 = 4;
        if (i == 0) {
            String ret = (commentList == null || TextUtils.isEmpty(commentList.getRet())) ? "9999" : commentList.getRet();
            commentListState.setCommentId(ret);
            if (commentList != null && ret.equals("0")) {
                if (commentList.getNearbysList() != null && commentList.getNearbysList().size() > 0) {
                    // The nearby comments are attached to the stored list, and the whole list is
                    // rebuilt.
                    this.commentList.setNearbysList(commentList.getNearbysList());
                    commentListState.setCommentList(toWrappers(buildCommentGroups(this.commentList)));
                }
                i2 = 3;
            }
        } else if (this.view != null) {
            this.view.reportLoadEnd(getPage() - 1, "1");
        }
        if (this.callback != null) {
            if (i2 == 3) {
                this.callback.onDataChanged(i2, commentListState);
            } else {
                this.callback.onErrorData(i2, commentListState);
            }
        }
    }

    // Moves the paging cursor to the last comment; false when it did not move
    protected boolean updateCursor(List<Comment[]> list) {
        // Fails when the list, its last group, or the last comment's pub time or reply id is
        // empty, or when both match the current cursor. Example: with cursor ("100", "r5") and
        // last comment ("100", "r5") it returns false, which stops the same page being asked for
        // again; a last comment ("90", "r7") moves the cursor there and returns true.
        if (list == null || list.size() == 0) {
            return false;
        }
        Comment[] commentArr = list.get(list.size() - 1);
        if (commentArr == null || commentArr.length <= 0) {
            return false;
        }
        Comment comment = commentArr[commentArr.length - 1];
        String strEmpty = comment.getPubTime() == null ? "" : comment.getPubTime();
        String strEmpty2 = comment.getReplyId() == null ? "" : comment.getReplyId();
        if (strEmpty.equals("") || strEmpty2.equals("") || (strEmpty.equals(getPubTime()) && strEmpty2.equals(getReplyId()))) {
            return false;
        }
        setReplyId(comment.getReplyId());
        setPubTime(comment.getPubTime());
        setTipsTime(comment.getTipstime());
        if (this.sortByHot) {
            // New-order requests send no coral score, so it is tracked only for hot sorting.
            this.coralScore = comment.getCoral_score();
        }
        return true;
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        // Anything other than a tagged CommentList is ignored, but the request is still removed
        // and loading cleared below.
        if (httpRequest != null && obj != null && httpRequest.getTag() != null && (obj instanceof CommentList)) {
            CommentList commentList = (CommentList) obj;
            String commentId = commentList.getCommentId();
            // A non-empty comment id from the server replaces the known one, for later requests
            // and for the "-1" check in handleFirstPageResult.
            if (!TextUtils.isEmpty(commentId)) {
                this.commentId = commentId;
            }
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT)) {
                handleFirstPageResult(0, commentList);
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE)) {
                handleMoreResult(0, commentList);
                // Only more-page responses are cached, keyed by the string sendRequest attached.
                if (this.listener != null && (httpRequest.getExtraInfo() instanceof String)) {
                    this.listener.put((String) httpRequest.getExtraInfo(), commentList);
                }
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY)) {
                handleNearbyResult(0, commentList);
            }
        }
        // Done after dispatch, so the handlers still run with loading set, and a new load can
        // start only afterwards.
        this.pendingRequests.remove(httpRequest);
        setLoading(false);
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode errorCode, String errorMessage) {
        // Failures reach the handlers with code 1 and no list.
        if (httpRequest != null && httpRequest.getTag() != null) {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT)) {
                handleFirstPageResult(1, null);
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE)) {
                handleMoreResult(1, null);
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY)) {
                handleNearbyResult(1, null);
            }
        }
        this.pendingRequests.remove(httpRequest);
        setLoading(false);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Cancellations reach the handlers with code 2 and no list.
        if (httpRequest != null && httpRequest.getTag() != null) {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT)) {
                handleFirstPageResult(2, null);
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE)) {
                handleMoreResult(2, null);
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_NEARBY)) {
                handleNearbyResult(2, null);
            }
        }
        this.pendingRequests.remove(httpRequest);
        setLoading(false);
    }

    protected void setLoading(boolean z) {
        this.loading = z;
    }

    public CommentList getCommentList() {
        return this.commentList;
    }

    /**
     * Marks the pending requests as cancelled while holding the list's lock; this method neither
     * removes them nor clears loading.
     */
    public void cancelRequests() {
        if (this.pendingRequests.size() > 0) {
            synchronized (this.pendingRequests) {
                for (int i = 0; i < this.pendingRequests.size(); i++) {
                    this.pendingRequests.get(i).setCancelled(true);
                }
            }
        }
    }

    public List<CommentWrapperImpl> toWrappers(List<Comment[]> list) {
        // Layout is first prepared on the groups with the item and context, then the groups are
        // converted into wrappers.
        CommentLayoutBuilder.create(0, this.item).prepare(list, this.context);
        return CommentBuilderFactory.create(0).process(list);
    }

    /**
     * Chooses which copy of page, cursor and has-next flag the accessors use; resetState sets it
     * back to true.
     */
    protected boolean sortByHot = true;
    protected String newPubTime = "";
    protected String newReplyId = "";
    /**
     * Fold value from the latest successful list response, echoed as the hot count in the states
     * built by the load handlers and the local edit methods.
     */
    protected int showFoldQA = 0;

    /**
     * Switching order sends no request: the stored list is told the new order and rebuilt, and the
     * loading state is the has-next flag of the target order. The stored list must already exist,
     * since it is used without a null check. Example: a switch to new before any page has set
     * newHasNext reports loading true, its initial value.
     */
    public void setSortByHot(boolean z) {
        if (this.sortByHot != z) {
            this.sortByHot = z;
            CommentListState commentListState = new CommentListState();
            commentListState.setPageIndex(6);
            commentListState.setHasMore(false);
            if (this.sortByHot) {
                commentListState.setLoading(this.hotHasNext);
            } else {
                commentListState.setLoading(this.newHasNext);
            }
            this.commentList.setSortByHot(z);
            commentListState.setCommentList(toWrappers(buildCommentGroups(this.commentList)));
            if (this.callback != null) {
                this.callback.onDataChanged(3, commentListState);
            }
        }
    }

    /**
     * Works on the stored list, not the argument: it clears the accumulated list and seeds it with
     * the stored list's new-order comments.
     */
    protected void resetAllNewsList(CommentList commentList) {
        this.commentList.setAllNewsList(null);
        this.commentList.appendToAllNewsList(this.commentList.getNewList());
    }

    public String buildCacheKey() {
        // Example: reply id "r7", pub time "90", page 2, coral score "s" and tips time "t" give
        // "r7_90_2_st", with the last two joined without a separator.
        return getReplyId() + "_" + getPubTime() + "_" + getPage() + "_" + this.coralScore + getTipsTime();
    }
}
