package com.tencent.reading.rss.special.younglist.fragment;

import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelAdapter;
import com.tencent.reading.rss.special.younglist.presenter.YoungListNewsPresenter;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.fragment.BaseListFragment;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.ui.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 青年榜单的新闻列表：新闻按频道列表的样式一条一条画出来。频道 id 在参数 {@link #KEY_ID} 里。
 * 刷新拿到的是第一屏和后面各页的 id，第一次刷新成功后接着按这些 id 拉第一页。
 */
public class YoungListNewsFragment extends BaseListFragment<YoungListNewsPresenter> {

    public static final String KEY_ID = "young_list_id";

    private ChannelAdapter newsAdapter;

    private boolean isFirstPage = true;

    private boolean isFromNet;

    private String getChannelId() {
        return getArguments() == null ? "" : getArguments().getString(KEY_ID, "");
    }

    @Override
    public YoungListNewsPresenter createPresenter() {
        return new YoungListNewsPresenter(getActivity(), this, getChannelId());
    }

    /**
     * The card adapter stays empty: the news rows are drawn by the channel adapter set in
     * onListViewReady.
     */
    @Override
    protected CardAdapter createAdapter() {
        return new CardAdapter(getActivity(), new CardAdapterBase());
    }

    @Override
    protected void onListViewReady(PullRefreshListView listView) {
        super.onListViewReady(listView);
        newsAdapter = new ChannelAdapter(getActivity());
        newsAdapter.attach(listView, null, new Handler(Looper.getMainLooper()), null, getChannelId(), null);
        listView.setAdapter(newsAdapter);
    }

    /**
     * The adapter that draws the news; null before the list view exists.
     */
    public ChannelAdapter getAdapter() {
        return newsAdapter;
    }

    @Override
    public void setData(List data) {
        if (newsAdapter != null) {
            List<Item> items = new ArrayList<>();
            if (data != null) {
                for (Object o : data) {
                    if (o instanceof Item) {
                        items.add((Item) o);
                    }
                }
            }
            newsAdapter.setItemList(items);
        }
        notifyDatasetChanged();
    }

    @Override
    public void notifyDatasetChanged() {
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return newsAdapter == null ? null : newsAdapter.getItemAt(position);
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setIsFromNet(boolean isFromNet) {
        this.isFromNet = isFromNet;
    }

    public void setFooterVisibility(boolean visible) {
        if (listView != null) {
            listView.setFootVisibility(visible);
        }
    }

    /**
     * After the first successful refresh that leaves more to load, the first page is fetched by
     * the ids the refresh returned.
     */
    @Override
    public void onLoadComplete(int from, ApiErrorCode ret) {
        super.onLoadComplete(from, ret);
        if (from == 0 && ret == ApiErrorCode.SUCCESS && isFirstPage && getTypedPresenter().isHasMore()) {
            getTypedPresenter().loadNext("first_page");
        }
    }

    /**
     * The update tip is shown only for news that came from the network.
     */
    @Override
    protected boolean shouldShowGirl() {
        return isFromNet && super.shouldShowGirl();
    }
}
