package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssSubEmptyContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.subscription.helper.SubscriptionHelper;
import com.tencent.reading.subscription.index.RefreshTimeHelper;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

import rx.subscriptions.CompositeSubscription;

/**
 * 我的关注时的空白页{@link RssSubEmptyContentView}
 * 这个类是一个仅用来显示空白页的formatter。
 */
public class NoFocusChannelFormatter extends BaseRssContentFormatter<RssSubEmptyContentView> {

    /**
     * Unsubscribed in onRelease. After that, RxJava unsubscribes anything added to it at once.
     */
    private CompositeSubscription subscriptions3 = new CompositeSubscription();

    public NoFocusChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    /**
     * Sets only the content listener, the view, the adapter and the listeners. The intent, holder,
     * scroll listener and stick callback are ignored, and the base setup is not called.
     */
    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> holder, ChannelListAdapter.ScrollListener outerListener, RssContentView.RssContentListener contentViewListener, HomeContentManager.StickCallback stickCallback) {
        this.contentViewListener = contentViewListener;
        initContentView();
        createAdapter();
        bindListeners();
    }

    /**
     * Inflates once; later calls keep the existing view. The presenter shows the no-focus tip
     * text.
     */
    @Override
    protected void inflateContentView() {
        if (contentView == null) {
            contentView = (RssSubEmptyContentView) LayoutInflater
                    .from(context).inflate(R.layout.layout_rss_sub_empty_content, null);
            RssSubEmptyContentView.SubEmptyPresenter presenter = new RssSubEmptyContentView.SubEmptyPresenter(contentView, Application.getInstance().getString(R.string.tips_no_focus));
            contentView.setpresenter(presenter);
        }
    }

    @Override
    public void initContentView() {
        inflateContentView();
    }

    /**
     * This formatter holds only an empty view, with no list or adapter. List, load, scroll and tip
     * callbacks from here on do nothing.
     */
    @Override
    public void bindListeners() {
    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void initHelpers() {

    }

    @Override
    public void onAttachView() {

    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onFocusLost() {
    }

    @Override
    public int getTipsMode() {
        return 0;
    }

    @Override
    public void showTips(String tipsMsg) {
    }

    @Override
    public void onLoadResult(int ret, String tipsMsg) {
    }

    @Override
    public void updateRefreshTime(long time) {
    }

    @Override
    public void onDisplayChanged() {
    }

    @Override
    public void onItemDelete(View view, Item item, int position) {
    }

    @Override
    protected void onFetchResult(ChannelFetchType type, int ret) {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The channel is rebound after the base handling.
     */
    @Override
    public void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
    }

    @Override
    public void onResumeComplete() {
        super.onResumeComplete();

    }

    @Override
    public boolean onHttpError(HttpError error, ChannelListResultWrapper holder) {
        return false;
    }

    @Override
    public void setEventListener(ChannelEventListener listener) {

    }

    /**
     * Pull-to-refresh never starts here; the method always returns false.
     */
    @Override
    public boolean startPullToRefresh(boolean isClick, String tipsMsg) {
        return false;
    }

    @Override
    public void showEmptyTips(String tips) {
    }

    @Override
    public void refreshEmptyView() {
    }

    @Override
    public void showEmptyGuide() {

    }

    @Override
    public void onDataHandled(ChannelListHolder newData, Message msg) {

    }

    @Override
    public void onDataLoaded(boolean hasNextPage, String errMsg, boolean isListChanged) {
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    void handleListDownPull(ChannelListHolder new_data) {
    }

    @Override
    void handleListUpPull(ChannelListHolder new_data) {
    }

    /**
     * The work is posted to the UI thread, so callers may be on any thread. The view check happens
     * when the task runs, not when it is posted.
     */
    @Override
    public void refreshEmptyViewOnUi() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (contentView != null && contentView instanceof RssSubEmptyContentView) {
                    ((RssSubEmptyContentView) contentView).initGirlHang();
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
    }

    @Override
    protected void updateListData(ChannelListHolder new_data) {
    }

    @Override
    public void onListStateChanged(boolean overTop, boolean overBottom, boolean canTop, boolean canBottom) {
    }

    @Override
    public boolean handleFetchMessage(ChannelListHolder new_data, int ret, Message msg) {
        return false;
    }

    @Override
    public void initAdapterHelpers() {
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onRelease() {
        // Base release runs before the subscriptions are dropped.
        super.onRelease();

        subscriptions3.unsubscribe();
    }

    @Override
    public void clearDetailFlag() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void updateViewState() {
    }

    @Override
    public void initItemClickListener() {
    }

    /**
     * super is not called here. The view is told it is shown first, then the channel is rebound
     * and the refresh time recorded.
     */
    @Override
    public void onResumeSubscription() {
        if (contentView != null) {
            contentView.onPageShown();
        }
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
        RefreshTimeHelper.recordRefreshTime();
    }

    @Override
    public void onSelectedChanged(boolean selected) {
    }
}
