package com.tencent.reading.module.comment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentBase;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeScrollListView;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a page's comment list inside the cascade list of a detail page: it mirrors the comment
 * controller's list state (comments, more, loading, empty) into the cascade's comment adapter and
 * counts the comments shown, for the exposure report.
 */
public class CommentDelegate {

    /** Told once, when the first comment comes into view. */
    public interface Callback {
        void onFirstCommentShown();
    }

    public interface Listener extends Callback {
    }

    public interface Host extends Callback {
    }

    public interface FirstCommentShownListener extends Callback {
    }

    /**
     * Counts for one comment area of the page, by report key.
     */
    public static class CommentDelegateItem {
        private final Map<String, Integer> counts = new HashMap<>();

        public void increase(String key) {
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }

        public Map<String, Integer> getCounts() {
            return counts;
        }

        public Map<String, Integer> getParams() {
            return counts;
        }

        public Map<String, Integer> getExposureParams() {
            return counts;
        }
    }

    private Context context;
    private DetailPageHost host;
    private Handler handler;
    private DetailListView listView;
    private CommentController controller;
    private CascadeContentBase content;
    private Callback callback;
    private CommentListAdapter commentAdapter;
    private CommentActions actions;
    private final List<CommentWrapperImpl> comments = new ArrayList<>();
    private final CommentDelegateItem commentItem = new CommentDelegateItem();
    private int selectedPosition = -1;
    private int offset;
    private int commentCount;
    private boolean hasMore;
    private boolean loading;
    private boolean refreshing;
    private boolean visible;
    private boolean started;
    private boolean firstShown;
    private String hotOrNew;

    public CommentDelegate(Context context, DetailPageHost host, Handler handler, DetailListView listView,
                           CommentController controller, CascadeContentBase content, Callback callback) {
        this.context = context;
        this.host = host;
        this.handler = handler;
        this.listView = listView;
        this.controller = controller;
        this.content = content;
        this.callback = callback;
        if (listView != null) {
            this.commentAdapter = listView.getCommentAdapter();
        }
    }

    /** Starts the controller's first load; later calls do nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (controller != null) {
            controller.startLoad();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pauseComments();
        }
    }

    public void setCommentAdapter(CommentListAdapter adapter) {
        this.commentAdapter = adapter;
        refreshAdapter();
    }

    public CommentListAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public CascadeScrollListView getListView() {
        return listView != null ? listView.getListView() : null;
    }

    public CascadeContentBase getContent() {
        return content;
    }

    public int getOffset() {
        return offset;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCount() {
        return comments.size();
    }

    public CommentDelegateItem getCommentItem() {
        return comments.isEmpty() ? null : commentItem;
    }

    public void setActions(CommentActions actions) {
        this.actions = actions;
    }

    public void updateComments(List<CommentWrapperImpl> list, boolean hasMore) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        this.hasMore = hasMore;
        refreshAdapter();
    }

    public void appendComments(List<CommentWrapperImpl> list, boolean hasMore) {
        if (list != null) {
            comments.addAll(list);
        }
        this.hasMore = hasMore;
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (commentAdapter != null) {
            commentAdapter.setData(comments);
            commentAdapter.notifyDataSetChanged();
        }
        updateFoot();
    }

    private void updateFoot() {
        CascadeScrollListView list = getListView();
        if (list != null && !comments.isEmpty()) {
            list.setFootViewAddMore(true, hasMore, false);
        }
    }

    public void refreshHeaders() {
        if (content != null) {
            offset = content.getHeaderCount();
        }
    }

    public void scrollTo(int position, int border) {
        selectedPosition = position;
        CascadeScrollListView list = getListView();
        if (list != null && content != null) {
            list.scrollToCascadePosition(content.getItemOffset() + position + 1);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFoot();
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setHotOrNew(String hotOrNew) {
        this.hotOrNew = hotOrNew;
    }

    public void setCommentCount(int count) {
        this.commentCount = count;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (visible && !firstShown && !comments.isEmpty()) {
            firstShown = true;
            if (callback != null) {
                callback.onFirstCommentShown();
            }
        }
    }

    public void onShowEmpty() {
        CascadeScrollListView list = getListView();
        if (list != null) {
            list.setState(CascadeScrollListView.STATE_EMPTY);
        }
    }

    public void hideEmptyView() {
        CascadeScrollListView list = getListView();
        if (list != null && (list.getState() == CascadeScrollListView.STATE_EMPTY
                || list.getState() == CascadeScrollListView.STATE_EMPTY_CLICKABLE)) {
            list.setState(CascadeScrollListView.STATE_NORMAL);
        }
    }

    public void onPageChanged() {
        refreshHeaders();
    }

    public void onRefresh() {
        refreshAdapter();
    }

    public void onCommentPosted(String replyId, String commentId) {
        refreshAdapter();
    }

    public void onCommentDeleted(String replyId, String commentId) {
        refreshAdapter();
    }

    public void onMenuShown(int position) {
        selectedPosition = position;
    }

    public void onLayoutChanged(int left, int top, int right, int bottom, int count) {
        offset = count;
    }

    public void onViewAttached(View view) {
        commentItem.increase("comment_exposure");
        setVisibility(true);
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy, int scrollY) {
    }

    public void onReset() {
        comments.clear();
        selectedPosition = -1;
        hasMore = false;
        firstShown = false;
        refreshAdapter();
    }

    public void onClear() {
        comments.clear();
        refreshAdapter();
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        comments.clear();
        callback = null;
    }
}
