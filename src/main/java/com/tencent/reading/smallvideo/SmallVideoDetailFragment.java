/*
 * Small-video pager fragment. newInstance stores its arguments under the same keys the activity
 * reads. initAdapter installs a SmallVideoAdapter and then takes one of two paths. In local-only
 * mode it fills from VideoDataCache and resumes at the cached position. Otherwise it starts with
 * the single current item and asks SmallVideoPresenter for more, keeping that item as the anchor
 * for later prefetches.
 */
package com.tencent.reading.smallvideo;

import android.os.Bundle;

import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.bixin.video.presenter.VideoPresenter;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

public class SmallVideoDetailFragment extends BixinVideoFragment {

    public static SmallVideoDetailFragment newInstance(Item item, String chlid, String schemeFrom, boolean onlyPlayLocal, int itemIndex) {
        SmallVideoDetailFragment fragment = new SmallVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putBoolean("only_play_local_data", onlyPlayLocal);
        bundle.putInt("com.tencent_news_list_item", itemIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapter() {
        adapter = new SmallVideoAdapter(getActivity(), channelId, schemeFrom);
        adapter.setFragment(this);
        viewPager.setAdapter(adapter);

        bindCallback();

        if (onlyPlayLocal) {
            initTimer();
        } else {
            showNoMoreTip();
        }
    }

    private void initTimer() {
        // currentItem is taken from the adapter at the cached position before the pager jumps
        // there without animation; then restartTimer runs and the page view is reported.
        adapter.setData(VideoDataCache.getInstance().getItems());
        // 初始化的时候不滚界面
        setCurrentIndex(VideoDataCache.getInstance().getPosition(), true);
        currentItem = adapter.getItem(getCurrentIndex());
        viewPager.setCurrentItem(getCurrentIndex(), false);
        restartTimer();
        reportPageShow(getCurrentIndex());
    }

    private void showNoMoreTip() {
        // Shows just the current item at index 0, then requests more items anchored on it.
        adapter.setSingleItem(currentItem);
        // 初始化的时候不滚界面
        setCurrentIndex(0, true);
        viewPager.setCurrentItem(getCurrentIndex(), false);
        reportPageShow(getCurrentIndex());

        requestItem(currentItem);
    }

    @Override
    protected void prefetchIfNeeded(int newStatus) {
        // 剩余不足 4 条时加载更多
        if (adapter.getDataCount() <= newStatus + 4) {
            if (NetStatusReceiver.isNetworkAvailable()) {
                dataLoaded = false;
            }
            presenter.loadMore(1, true, lastRequestItem, "");
        }
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new SmallVideoPresenter(this, channelId);
    }

    /**
     * Set only in requestItem, so in local-only mode prefetches call loadMore with null.
     */
    private Item lastRequestItem;

    private void requestItem(Item item) {
        lastRequestItem = item;
        presenter.loadMore(1, true, item, "");
    }

    @Override
    public boolean canPullDownRefresh() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_page_layout;
    }

    @Override
    protected boolean isAutoPlayEnabled() {
        return true;
    }
}
