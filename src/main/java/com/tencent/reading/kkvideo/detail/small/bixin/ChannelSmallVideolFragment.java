/*
 * Fragment hosting the channel small-video pager. It starts with a single item, the passed item or
 * the one saved in instance state, and scrolls to it. It loads more through
 * ChannelSmallVideoPresenter when at most three items follow the current one. One
 * ChannelSmallVideoContainer is shared by all pages and moved into whichever page is bound.
 * Selecting a page also updates a BixinVideoDetailActivity host with the new item.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.bixin.video.detail.BixinVideoDetailActivity;
import com.tencent.reading.bixin.video.presenter.VideoPresenter;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.ArrayList;
import java.util.List;

public class ChannelSmallVideolFragment extends BixinVideoFragment {

    public static final String TAG = "ChannelSmallVideolFragment";

    private Item savedItem;

    /**
     * Key under which onSaveInstanceState stores the current item and from which readArguments
     * fills savedItem.
     */
    private final String savedItemKey = "last_saved_items";

    public static ChannelSmallVideolFragment newInstance(Item item, String channelId, String schemeFrom, boolean isOnlyPlayLocal){
        ChannelSmallVideolFragment fragment = new ChannelSmallVideolFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putBoolean("only_play_local_data", isOnlyPlayLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void scrollToItem(final int position){
        viewPager.setCurrentItem(position, false);
        // With only one item at index 0, prefetchIfNeeded is posted by hand. Its check 1 <= 0 + 4
        // passes, so loading of further items starts here.
        if(getCurrentIndex() == 0 && adapter.getDataCount() == 1){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    prefetchIfNeeded(position);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_page_layout;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // The index goes under the same key readArguments reads, so a recreated fragment restores
        // both the item and the index.
        out.putParcelable(savedItemKey, getCurrentItem());
        out.putInt("com.tencent_news_list_item", getCurrentIndex());
    }

    @Override
    protected void initAdapter() {
        adapter = new ChannelSmallVideoAdapter(getActivity(), channelId, schemeFrom);
        adapter.setFragment(this);
        viewPager.setAdapter(adapter);
        // After recreation the saved item is shown and the restored index is kept; a fresh start
        // shows the passed item at index 0.
        if (savedItem != null) {
            List<Item> items = new ArrayList<>();
            items.add(savedItem);
            adapter.setData(items);
        } else {
            List<Item> items = new ArrayList<>();
            items.add(currentItem);
            adapter.setData(items);
            setCurrentIndex(0, true);
        }
        scrollToItem(getCurrentIndex());

        bindCallback();
        restartTimer();
        reportPageShow(getCurrentIndex());
    }

    @Override
    protected String getDefaultChannelId() {
        return "";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            savedItem = bundle.getParcelable(savedItemKey);
            // getInt returns 0 when the key is absent, so a bundle without an index starts at 0.
            setCurrentIndex(bundle.getInt("com.tencent_news_list_item"), true);
        }
    }

    @Override
    public void onVideoStart() {
        if (uiHandler != null) {
            // A pending message 1 on the UI handler is dropped once playback has begun.
            uiHandler.removeMessages(1);
        }
        BixinVideoItemRightView rightLayout = getRightLayoutAt(getCurrentIndex());
        if (rightLayout != null) {
            rightLayout.resetLikeAnimation();
        }

    }

    @Override
    public BixinVideoContainer getVideoView() {
        return ensureVideoContainer();
    }

    @Override
    protected BixinVideoContainer ensureVideoContainer() {
        // The container is created once with viewStatus 1 and reused. Every call sets it VISIBLE,
        // undoing the GONE set by ChannelSmallVideoItemView.stopPlayback.
        if (videoContainer == null) {
            videoContainer = new ChannelSmallVideoContainer(getActivity(), channelId, this);
            videoContainer.setViewStatus(1);
        }
        videoContainer.setVisibility(View.VISIBLE);
        return videoContainer;
    }

    @Override
    protected BixinVideoContainer createVideoContainer(int position) {
        // Every position gets the same shared container.
        return ensureVideoContainer();
    }

    @Override
    protected void prefetchIfNeeded(int curr) {
        // Loads when at most three items follow curr. With 10 items, curr 6 loads (10 <= 10) and
        // curr 5 does not (10 > 9).
        if (adapter.getDataCount() <= curr + 4) {
            if (NetStatusReceiver.isMobileNetwork()) {
                // On mobile networks dataLoaded is cleared first, but the load is requested on any
                // network.
                dataLoaded = false;
            }
            // The presenter drops this call while a load is running, so repeated calls during
            // scrolling do not stack requests.
            presenter.loadMore(1, true, currentItem, "");
        }
    }

    @Override
    protected void bindVideoAt(int position, int type) {
        if (adapter != null) {
            currentItem = adapter.getItem(position);
            // Page views are found by an id equal to their position, as in the adapter's
            // destroyItem.
            ViewGroup group = (ViewGroup) viewPager.findViewById(position);
            if (group != null && group instanceof BixinVideoItemView) {
                // The shared container is detached from its old page first, because a view can
                // have only one parent.
                if (videoContainer != null && videoContainer.getParent() != null && videoContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
                }
                loadViewContainer(position, currentItem, group, false);
            }
        }
    }

    @Override
    protected VideoPresenter createPresenter2() {
        return new ChannelSmallVideoPresenter(this, channelId);
    }

    @Override
    protected void onItemSelected(int pos) {
        currentItem = adapter.getItem(pos);
        FragmentActivity fragmentActivity = getActivity();
        // Only a BixinVideoDetailActivity host is updated, ending, setting the item, then starting
        // in that order. Other hosts go straight to the base handling.
        if (fragmentActivity instanceof BixinVideoDetailActivity) {
            BixinVideoDetailActivity detailActivity = (BixinVideoDetailActivity) fragmentActivity;
            detailActivity.endThisExternal();
            detailActivity.setItem(currentItem);
            detailActivity.startThisExternal();
        }
        super.onItemSelected(pos);
    }
}
