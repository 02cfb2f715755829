package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pull-to-refresh list that also refreshes from its footer: pulling up past the end loads more,
 * and the footer shows whether there is more, whether the last load failed, or the end.
 */
public class DoublyPullRefreshListView extends PullRefreshListView {

    public DoublyPullRefreshListView(Context context) {
        super(context);
    }

    public DoublyPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The footer after a load: an error to retry when the load failed, else "load more" while
     * there is more, else the end of the list.
     */
    public void setFootState(boolean hasMore, boolean success) {
        setHasMoreData(hasMore);
        LoadAndRetryBar footer = getFootView();
        if (footer == null) {
            return;
        }
        if (!success) {
            footer.showErrorMsg();
        } else if (hasMore) {
            footer.showManualMessage();
        } else {
            footer.showComplete();
        }
    }

    public void updateFootState(boolean hasMore, boolean success) {
        setFootState(hasMore, success);
    }

    public void setFootLoadEnabled(boolean hasMore, boolean success) {
        setFootState(hasMore, success);
    }

    public void setFooterRefreshing(boolean hasMore, boolean success) {
        setFootState(hasMore, success);
    }

    /** After a refresh from the header the footer offers to load more again. */
    public void setFootViewState(boolean ignoreBackTopping, boolean fromHeader) {
        if (fromHeader && getFootView() != null) {
            getFootView().showManualMessage();
        }
    }

    public void showFootLoading(boolean isUserAction, boolean loading) {
        if (loading && getFootView() != null) {
            getFootView().showLoadingBar();
        }
    }

    /** Starts a refresh from the footer (loading more) or from the header. */
    public void startRefresh(boolean isUserAction, boolean fromFooter) {
        if (fromFooter) {
            startPullUpToLoadMore(isUserAction, "refresh_footer");
        } else {
            startUpdateImmediate(isUserAction, "refresh_header");
        }
    }
}
