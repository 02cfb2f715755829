/*
 * Drives a loading screen from views the caller supplies through ViewRefs. showLoading starts the
 * progress controller and reveals the container, and finishLoading stops the controller and hides
 * the container. showEmpty inflates an empty/error view on first use, styles it by network
 * availability and shows it. Clicks on that view are forwarded to a retry listener, which can be
 * set at any time.
 */
package com.tencent.reading.module.loading;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.CommonEmptyAndErrorView;
import com.tencent.reading.ui.view.ProgressController;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

public class LoadingStateHelper {
    // 进度条
    public ProgressBar progressBar;
    public FrameLayout container;
    public ViewStub emptyStub;
    /**
     * Read from app resources at construction and used as the empty view's background.
     */
    private int loadingBgColor = Application.getInstance().getResources().getColor(R.color.loading_bg_color);
    private View emptyView;

    /**
     * When true, showLoading still starts the progress controller but leaves the container hidden.
     */
    private boolean loadingDisabled = false;
    private View.OnClickListener retryListener;
    private ProgressController progressController;

    public LoadingStateHelper(ViewRefs refs) {
        progressBar = refs.progressBar;
        container = refs.container;
        emptyStub = refs.emptyStub;
        // showLoading and finishLoading drive this controller; only hideLoading changes the bar's
        // visibility directly.
        progressController = new ProgressController(progressBar);
    }

    public static class ViewRefs {
        public ProgressBar progressBar;
        public FrameLayout container;
        public ViewStub emptyStub;
    }

    public void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        hideContainer();
    }

    public void hideContainer() {
        if (container != null) container.setVisibility(View.GONE);
    }

    public void setLoadingDisabled(boolean loadingDisabled) {
        this.loadingDisabled = loadingDisabled;
    }

    public void showLoading() {
        if (progressController != null) progressController.start();
        if (container != null && !loadingDisabled) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void finishLoading(boolean hasData) {
        if (progressController != null) progressController.stop();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        // With no data the empty view is hidden here, and showing it is left to a separate
        // showEmpty call.
        if (!hasData) {
            hideEmpty();
        }
    }

    public void showEmpty() {
        getEmptyView();
        updateEmptyViewState();
        // getEmptyView inflates on first use, so emptyStub must be non-null the first time
        // showEmpty runs.
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    // 根据网络状态切换空白页样式
    private void updateEmptyViewState() {
        if (emptyView == null) return;
        if (!(emptyView instanceof CommonEmptyAndErrorView)) return;
        // With the network up the view shows the load-failed style; with it down it shows the
        // no-network style.
        if (NetStatusReceiver.isNetworkAvailable()) {
            ((CommonEmptyAndErrorView) emptyView).showState(CommonEmptyAndErrorView.TYPE_LOAD_FAILED);
        } else {
            ((CommonEmptyAndErrorView) emptyView).showState(CommonEmptyAndErrorView.TYPE_NO_NETWORK);
        }
    }

    public View getEmptyView() {
        if (emptyView == null) {
            // A ViewStub can inflate only once, and the null check makes later calls reuse the
            // inflated view.
            emptyView = emptyStub.inflate();
            emptyView.setBackgroundColor(loadingBgColor);
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setRetryListener may be called before
                    // or after inflation.
                    if (retryListener != null) retryListener.onClick(v);
                }
            });
        }
        return emptyView;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
