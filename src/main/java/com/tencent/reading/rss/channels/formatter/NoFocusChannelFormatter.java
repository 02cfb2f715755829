/*
 * Shows a single empty-state page for the followed-content tab instead of a feed list.
 * bindFormatter keeps the content listener and inflates the empty view once, with a presenter
 * carrying the no-follow tip. The adapter and listener hooks it calls afterwards do nothing, and
 * almost every list, scroll, fetch and tips callback from the base formatter is overridden as a
 * no-op, so no feed data is loaded or shown. The remaining work is binding the channel to the
 * subscription helper on selection and list change, recording the refresh time on selection,
 * re-running initGirlHang on request and releasing the extra subscription container.
 */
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
     * Unsubscribed in unsubscribeAll. After that, RxJava unsubscribes anything added to it at once.
     */
    private CompositeSubscription subscriptions3 = new CompositeSubscription();

    public NoFocusChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    /**
     * Only the content-view listener is kept; the intent, holder, scroll listener and stick
     * callback are ignored. createAdapter and bindListeners are empty here, so after this call
     * contentView is the only state that has been set up.
     */
    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> holder, ChannelListAdapter.ScrollListener outerListener, RssContentView.RssContentListener contentViewListener, HomeContentManager.StickCallback stickCallback) {
        this.contentViewListener = contentViewListener;
        initContentView();
        createAdapter();
        bindListeners();
    }

    @Override
    protected void inflateContentView() {
        // The null check limits inflation to one time, so repeated bind calls reuse the same view
        // and presenter.
        if (contentView == null) {
            // Inflating with a null parent means the XML root's layout params are not applied
            // until whoever receives this view adds it to a container.
            contentView = (RssSubEmptyContentView) LayoutInflater
                    .from(context).inflate(R.layout.layout_rss_sub_empty_content, null);
            // The presenter is handed both the view and the no-follow tip text read from
            // application resources.
            RssSubEmptyContentView.SubEmptyPresenter presenter = new RssSubEmptyContentView.SubEmptyPresenter(contentView, Application.getInstance().getString(R.string.tips_no_focus));
            contentView.setpresenter(presenter);
        }
    }

    @Override
    public void initContentView() {
        inflateContentView();
    }

    public void bindListeners() {
    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void initHelpers() {

    }

    public void onAttachView() {

    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPageUnselected() {
    }

    public void onFocusLost() {
    }

    /**
     * Returns a fixed 0; no tips state is tracked by this formatter.
     */
    public int getTipsMode() {
        return 0;
    }

    public void showTips(String tipsMsg) {
    }

    public void onLoadResult(int ret, String tipsMsg) {
    }

    @Override
    public void updateRefreshTime(long time) {
    }

    @Override
    public void applyTheme() {
    }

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

    @Override
    public void notifyListChanged() {
        super.notifyListChanged();
        // Runs after the base notification; the same channel binding is repeated in
        // onPageSelected.
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
    }

    @Override
    public boolean onFormatResult(HttpError error, ChannelListResultWrapper holder) {
        // Returns false for every error and result, so nothing is formatted into a list.
        return false;
    }

    @Override
    public void setEventListener(ChannelEventListener listener) {

    }

    @Override
    public boolean startPullToRefresh(boolean isClick, String tipsMsg) {
        // Always false: no pull-to-refresh is started from this page.
        return false;
    }

    @Override
    public void setTipsText(String tips) {
    }

    @Override
    public void showNoDataView() {
    }

    public void showEmptyGuide() {

    }

    @Override
    public void handleResult(ChannelListHolder newData, Message msg) {

    }

    public void onDataLoaded(boolean hasNextPage, String errMsg, boolean isListChanged) {
    }

    public void onDataRefresh() {
    }

    void handleListDownPull(ChannelListHolder new_data) {
    }

    void handleListUpPull(ChannelListHolder new_data) {
    }

    public void refreshEmptyViewOnUi() {
        // Posted to the UI thread because it touches the view, so callers may invoke this from any
        // thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Skips the call while the view is still null, that is before initContentView has
                // run.
                if (contentView != null && contentView instanceof RssSubEmptyContentView) {
                    contentView.initGirlHang();
                }
            }
        });
    }

    public void onVisibilityChanged(boolean visibility) {
    }

    @Override
    protected void updateListData(ChannelListHolder new_data) {
    }

    public void onListStateChanged(boolean overTop, boolean overBottom, boolean canTop, boolean canBottom) {
    }

    public boolean handleFetchMessage(ChannelListHolder new_data, int ret, Message msg) {
        return false;
    }

    @Override
    public void initAdapterHelpers() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void unsubscribeAll() {
        // The base subscriptions are released first, then this formatter's own container.
        super.unsubscribeAll();

        subscriptions3.unsubscribe();
    }

    public void clearDetailFlag() {
    }

    /**
     * Unlike onStart, this does not call the base, so no base stop handling runs here.
     */
    @Override
    public void onStop() {
    }

    public void updateViewState() {
    }

    public void initItemClickListener() {
    }

    @Override
    public void onPageSelected() {
        // The view is only notified when it exists, but the channel binding and refresh-time
        // record below run in every case.
        if (contentView != null) {
            contentView.onPageShown();
        }
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
        RefreshTimeHelper.recordRefreshTime();
    }

    public void onSelectedChanged(boolean selected) {
    }
}
