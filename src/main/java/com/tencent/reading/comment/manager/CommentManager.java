package com.tencent.reading.comment.manager;

import android.widget.BaseAdapter;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.ui.view.PullRefreshListView;

/**
 * Keeps a list of the user's comments in step with the comments sent, deleted and up-voted
 * anywhere in the app. While the page is in front its rows are redrawn at once; while it is
 * paused, once when it comes back. It takes the comment dispatcher's events from construction
 * until destroy.
 */
public class CommentManager implements com.tencent.reading.comment.publish.CommentManager.CommentListener {
    protected final PullRefreshListView listView;
    protected final BaseAdapter adapter;
    private boolean paused;
    private boolean changed;
    private boolean destroyed;

    public CommentManager(PullRefreshListView listView, BaseAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        // The dispatcher holds listeners weakly; the page's field keeps this one alive.
        com.tencent.reading.comment.publish.CommentManager.CallbackDispatcher.getInstance().addListener(this);
    }

    /** The page has started: rows changed while it was away are redrawn. */
    public void start() {
        resume();
    }

    public void resume() {
        paused = false;
        if (changed) {
            redraw();
        }
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
        com.tencent.reading.comment.publish.CommentManager.CallbackDispatcher.getInstance().removeListener(this);
    }

    private void onCommentsChanged() {
        changed = true;
        if (!paused) {
            redraw();
        }
    }

    private void redraw() {
        changed = false;
        if (listView == null || adapter == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onSend(Comment[] comments, boolean z) {
        onCommentsChanged();
    }

    @Override
    public void onSendSuccess(String replyId, String commentId) {
        onCommentsChanged();
    }

    @Override
    public void onDelete(String replyId, String commentId, boolean z) {
        onCommentsChanged();
    }

    @Override
    public void onUpComment(String replyId, String commentId) {
        onCommentsChanged();
    }

    /** The list shows comments of many articles, so it takes every event until destroyed. */
    @Override
    public boolean canCallback(String key) {
        return !destroyed;
    }
}
