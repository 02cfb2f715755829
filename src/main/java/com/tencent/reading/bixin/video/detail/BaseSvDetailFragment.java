/*
 * A video detail pager whose presenter is supplied from outside through setPresenter, since
 * createPresenter throws. The presenter pushes lists into the adapter via onDataReceived and
 * reports finished loads through onLoadComplete, which re-syncs the pager, current item and
 * comments 100 ms later. prefetchIfNeeded asks for more once the viewer is within four items of
 * the end, and onResume re-notifies the adapter if its count drifted from the presenter's list.
 * The page state is set to the detail page in onCreate and cleared in onDestroy.
 */
package com.tencent.reading.bixin.video.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.bixin.detail.BixinDetailPresenter;
import com.tencent.reading.bixin.detail.BixinDetailView;
import com.tencent.reading.bixin.video.presenter.VideoPresenter;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.kkvideo.common.VideoPageState;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.Collections;
import java.util.List;

public class BaseSvDetailFragment<T extends BixinDetailPresenter> extends BixinVideoFragment implements BixinDetailView<T> {
    /**
     * Same object as the base presenter field, kept with its type T; both are set only in
     * setPresenter.
     */
    private T presenter2;
    private String channelIdCache = "";

    public static BaseSvDetailFragment newInstance(Bundle bundle) {
        BaseSvDetailFragment baseSvDetailFragment = new BaseSvDetailFragment();
        baseSvDetailFragment.setArguments(bundle);
        return baseSvDetailFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments(bundle);
        VideoPageState.setCurrentPage(BossPageParams.DETAIL_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPageState.setCurrentPage("");
    }

    /**
     * Loads lazily: a non-empty value is cached, and an empty one is retried on the next call.
     */
    protected String getChannelId() {
        if (TextUtils.isEmpty(channelIdCache)) {
            channelIdCache = loadChannelId();
        }
        return channelIdCache;
    }

    /**
     * Returns the cache itself, so without an override the channel id stays empty.
     */
    protected String loadChannelId() {
        return channelIdCache;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_page_layout;
    }

    @Override
    protected boolean isDetailPage() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: 10 items in the adapter against 15 in the presenter list triggers a notify;
        // equal counts skip it.
        if (adapter != null && getPresenter() != null && adapter.getDataCount() != CollectionUtils.getSize(getPresenter().getDataList())) {
            notifyDatasetChanged();
        }
    }

    @Override
    protected void initAdapter() {
        // Order matters: the pager is set up and given the adapter, and data is copied if a
        // presenter exists. Only then is the current item and page picked, listeners attached, the
        // page shown and the next one preloaded.
        adapter = new com.tencent.reading.bixin.video.detail.BixinVideoPagerAdapter(getActivity(), channelId, schemeFrom);
        adapter.setFragment(this);
        setupViewPager();
        viewPager.setAdapter(adapter);
        if (presenter2 != null) {
            adapter.setData(presenter2.getDataList());
        }
        currentItem = adapter.getItem(getCurrentIndex());
        viewPager.setCurrentItem(getCurrentIndex(), false);
        initPageListener();
        refreshCurrentPage();
        onPageShown(getCurrentIndex());
        preloadPage(getCurrentIndex() + 1);
    }


    @Override
    protected String getDefaultChannelId() {
        return "no_channel";
    }

    /**
     * Share panel first, then comment view; returns false when neither consumed the back release,
     * so the event is left to the caller.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //返回键优先关闭分享面板和评论页
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            final ShareManager shareManager = getShareManager();
            if (null != shareManager && shareManager.isShowing()) {
                shareManager.dismiss();
                handled = true;
            } else {
                if (onHideCommentView()) { // 拦截评论页隐藏事件
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public void releaseVideoView() {
        super.releaseVideoView();
    }



    @Override
    public void onLoadComplete(int state, ApiErrorCode errorCode) {
        // Marked loaded whatever the state or error.
        dataLoaded = true;
        // Only states 0 and 2 re-sync the pager; other states go straight to the error handling
        // below.
        if (0 == state || 2 == state) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {

                    preloadPage(getCurrentIndex() + 1);
                    currentItem = adapter.getItem(getCurrentIndex());
                    adapter.setCurrentPosition(getCurrentIndex());
                    viewPager.setCurrentItem(getCurrentIndex(), false);
                    refreshCurrentPage();
                    if (commentParentView != null) {
                        commentParentView.setItem(currentItem);
                    }

                    if (NetStatusReceiver.isNetworkAvailable() && pageSelected) {
                        loadComments(getCurrentIndex(), 2);
                    }
                    onPageShown(getCurrentIndex());
                }
            }, 100);
        }

        if (errorCode != ApiErrorCode.SUCCESS) {
            // No items at all shows the full error view; with items already shown, a tip appears
            // only while the app is in the foreground.
            if (getPresenter().isDataEmpty()) {
                showErrorView("1", errorCode.getErrorMsg());
            } else {
                if (DisplayUtils.isForeground()) {
                    TipsToaster.getInstance().showTips(errorCode.getErrorMsg());
                }
            }
        } else {
            onLoadSuccess();
        }
    }

    @Override
    public void onDataReceived(List list) {
        if (adapter == null) {
            return;
        }
        // A null list becomes empty, so the adapter is cleared rather than handed null.
        List items = null == list ? Collections.emptyList() : list;
        adapter.setData(items);
    }

    @Override
    protected VideoPresenter getPresenter2() {
        return presenter2;
    }

    public void setPresenter(T t) {
        presenter = t;
        presenter2 = t;
        if (presenter2 != null) {
            // The first load with an empty argument happens only when the presenter wants an
            // initial load and hasMore is false.
            if (presenter2.shouldLoadInitially() && !presenter2.hasMore()) {
                presenter2.loadData("");
            }
        }
    }

    @Override
    protected void prefetchIfNeeded(int position) {
        if (!NetStatusReceiver.isNetworkAvailable()) { // 没有网络不预加载
            return;
        }
        if (adapter == null) {
            return;
        }
        // Example: with 20 items, position 16 gives 20 <= 20 and asks for more; position 15 gives
        // 20 <= 19 and does nothing.
        if (adapter.getDataCount() <= position + 4) {
            if (NetStatusReceiver.isNetworkAvailable()) {
                // Cleared here and set again by onLoadComplete; it stays false even when hasMore
                // is false and nothing is requested.
                dataLoaded = false;
            }
            if (presenter2 != null && presenter2.hasMore()) {
                presenter2.loadMore(1, true, currentItem, "");
            }
        }
    }

    @Override
    protected void loadMoreIfNeeded() {
        if (NetStatusReceiver.isNetworkAvailable()) {
            super.loadMoreIfNeeded();
        }
    }

    /**
     * The presenter must come through setPresenter; calling this throws.
     */
    @Override
    public T createPresenter() {
        throw new NullPointerException("createPresenter");
    }

    @Override
    public T getPresenter() {
        return presenter2;
    }

    public void notifyDatasetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean hasMoreData() {
        return null != presenter2 && presenter2.hasMore();
    }

    @Override
    public void bossPageVisit(boolean b, boolean b1) {

    }

    /**
     * Only errorFrom is shown, in the txt_list_click_p2 view, with null turned into a non-null
     * string.
     */
    @Override
    protected void bindErrorText(ViewGroup errorview, String error, String errorFrom) {
        if (errorview == null) {
            return;
        }
        TextView p2Text = (TextView) errorview.findViewById(R.id.txt_list_click_p2);
        if (p2Text != null) {
            p2Text.setText(StringUtils.getNonNullString(errorFrom));
        }
    }
}
