package com.tencent.reading.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.mvp.base.BasePresenter;
import com.tencent.reading.subscription.card.SubscriptionCardAdapter;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.BaseView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.List;

/**
 * Base list screen on a pull-to-refresh RecyclerView of cards. The presenter is built lazily; the
 * first load runs once, on the first resume, or, with auto load off, the first time the page is
 * visible to the user.
 */
public abstract class BaseRecyclerViewFragment<T extends BasePresenter> extends BaseFragment implements BaseView<T> {

    private T presenter;
    private boolean autoLoad = true;
    private boolean loaded = false;
    private boolean resumed = false;
    private boolean userVisible = false;
    private boolean visible = false;
    private long lastTipTime;

    protected SubscriptionCardAdapter adapter;

    /**
     * Holds the list and its loading, empty and error states.
     */
    protected PullToRefreshRecyclerLayout errorView;
    protected PullRefreshRecyclerView recyclerView;
    /**
     * The list again, in the roles pages reach it by: its pull header, its scrolling and its pull
     * refresh.
     */
    protected PullRefreshRecyclerView headerLayout;
    protected PullRefreshRecyclerView scrollController;
    protected PullRefreshRecyclerView pullRefreshController;

    public abstract T createPresenter();

    protected abstract SubscriptionCardAdapter createAdapter();

    /**
     * Built by createPresenter on first use, unless one was set before.
     */
    public T getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    public boolean onBackPressed() {
        return false;
    }

    public String getBossPageId() {
        return "";
    }

    public boolean isFullScreenMode() {
        return false;
    }

    protected boolean shouldEnableImmersiveMode() {
        return false;
    }

    /**
     * With auto load off the first load waits until the page is first visible to the user.
     */
    protected void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        errorView = new PullToRefreshRecyclerLayout(getActivity(), true, true, false, false, false);
        ((ViewGroup) rootView).addView(errorView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = errorView.getPullToRefreshRecyclerView();
        headerLayout = recyclerView;
        scrollController = recyclerView;
        pullRefreshController = recyclerView;

        adapter = createAdapter();
        setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        setupListeners();
        // Loading while online; the error state when offline.
        errorView.setState(NetStatusReceiver.isNetworkAvailable() ? 3 : 2);
        return rootView;
    }

    protected void setupRecyclerView(PullRefreshRecyclerView listView) {
    }

    private void setupListeners() {
        errorView.setRetryButtonClickedListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    errorView.setState(3);
                    getPresenter().refreshData("refresh_init");
                } else {
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
        recyclerView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isRefreshByUser, String key, boolean bothLists) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    getPresenter().refreshData(key);
                } else {
                    // No request is made, so the pull ends at once.
                    recyclerView.onRefreshComplete(false);
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
        recyclerView.setOnClickFootViewListener(new PullRefreshRecyclerView.OnFootViewClickListener() {
            @Override
            public void onFootViewClick() {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    getPresenter().loadMoreData("refresh_footer");
                } else {
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * The first load: a refresh through the presenter.
     */
    protected void loadData() {
        getPresenter().refreshData("refresh_init");
    }

    private void loadOnce() {
        if (!loaded && recyclerView != null) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (autoLoad) {
            loadOnce();
        }
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
    }

    /**
     * Whether the user can see the page, for pages shown without a pager to give the hint.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        updateVisibility();
    }

    /**
     * The page is visible while it is resumed and shown to the user; each change is reported once.
     */
    private void updateVisibility() {
        boolean nowVisible = resumed && userVisible;
        if (nowVisible != visible) {
            visible = nowVisible;
            if (nowVisible) {
                loadOnce();
            }
            onVisibleChanged(nowVisible);
        }
    }

    protected void onVisibleChanged(boolean visible) {
        onUserVisibilityChanged(visible);
    }

    protected void onUserVisibilityChanged(boolean isVisible) {
    }

    /**
     * A refresh may start once the list exists and the page is visible.
     */
    protected boolean isReadyToRefresh() {
        return recyclerView != null && visible;
    }

    public PullRefreshRecyclerView getPullRefreshListView() {
        return recyclerView;
    }

    @Override
    public void onDataReceived(List data) {
        if (errorView == null) {
            return;
        }
        errorView.setState(CollectionUtils.isEmpty(data) ? 1 : 0);
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    /**
     * loadType 0 is a refresh, 1 a load of more. A failed load leaves an empty list in the error
     * state; a list with items keeps them and shows the error as a toast.
     */
    @Override
    public void onLoadComplete(int loadType, ApiErrorCode code) {
        if (recyclerView == null) {
            return;
        }
        boolean success = code == ApiErrorCode.SUCCESS;
        if (loadType == 0) {
            recyclerView.onRefreshComplete(success);
            if (success) {
                showUpdateCountTip();
            }
        } else {
            recyclerView.setFootViewAddMore(true, true, !success);
        }
        if (!success) {
            if (adapter == null || adapter.getCount() == 0) {
                errorView.setState(2);
            } else {
                TipsToaster.getInstance().showPlain(code.getErrorMsg());
            }
        }
    }

    /**
     * After a successful refresh; pages that tell how many items are new override it.
     */
    protected void showUpdateCountTip() {
    }

    /**
     * Shows a tip about the list; tips less than 600 ms apart are dropped.
     */
    public void handleGirl(final String message) {
        long now = System.currentTimeMillis();
        if (now - lastTipTime < 600) {
            return;
        }
        lastTipTime = now;
        TipsToaster.getInstance().showPlain(message);
    }
}
