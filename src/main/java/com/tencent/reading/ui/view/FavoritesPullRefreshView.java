package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty page of the favorites: it can still be pulled to refresh, and offers the log in
 * button while logged out.
 */
public class FavoritesPullRefreshView extends FavoritesPullRefreshListView {

    public FavoritesPullRefreshView(Context context) {
        super(context);
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While loading the footer shows progress; once done the refresh header closes.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            setFootViewLoading();
        } else {
            refreshComplete(true);
        }
    }
}
