package com.tencent.reading.comment.presenter;

import android.widget.BaseAdapter;

import com.tencent.reading.comment.manager.CommentManager;
import com.tencent.reading.ui.view.PullRefreshListView;

/**
 * The comment list keeper of a media page's Q&A list, driven by the page's own lifecycle calls.
 */
public class CommentPresenter extends CommentManager {

    public CommentPresenter(PullRefreshListView listView, BaseAdapter adapter) {
        super(listView, adapter);
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    public void onDestroy() {
        destroy();
    }
}
