package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.readingplus.R;

/**
 * The favorites page: the favorites list with its loading, empty and error states, and the empty
 * page that still offers pull-to-refresh and log in.
 */
public class FavoritesPullToRefreshFrameLayout extends PullToRefreshFrameLayout {

    private boolean login;

    public FavoritesPullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getResId() {
        return R.layout.favorites_pull_to_refresh_layout;
    }

    @Override
    public FavoritesPullRefreshListView getPullToRefreshListView() {
        return (FavoritesPullRefreshListView) timelineList;
    }

    public FavoritesPullRefreshView getmEmptyPullRefreshView() {
        return (FavoritesPullRefreshView) findViewById(R.id.favorites_empty_view);
    }

    /**
     * The states of setViewState; with no favorites (1) the empty page shows in place of the list.
     */
    public void setContentState(int state) {
        setViewState(state);
        FavoritesPullRefreshView emptyView = getmEmptyPullRefreshView();
        if (emptyView != null) {
            emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            emptyView.setLoginBtnEnable(!login);
        }
    }

    /**
     * Logged in, the pages don't offer the log in button.
     */
    public void setLogin(boolean login) {
        this.login = login;
        getPullToRefreshListView().setLoginBtnEnable(!login);
        FavoritesPullRefreshView emptyView = getmEmptyPullRefreshView();
        if (emptyView != null) {
            emptyView.setLoginBtnEnable(!login);
        }
    }
}
