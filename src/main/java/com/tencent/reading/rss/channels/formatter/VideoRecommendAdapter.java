package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.controller.CacheController;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.controller.LoadController;
import com.tencent.reading.rss.channels.controller.SupplierCallback;
import com.tencent.reading.videotab.card.FullScreenHost;
import java.util.List;
import java.util.Map;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * Channel presenter whose list is a formatter of its own, the list view V, made by
 * createListView when this is built. Every presenter call goes to the list view.
 */
public abstract class VideoRecommendAdapter<V extends BaseChannelFormatter<RssContentView>> implements ChannelPresenter<RssContentView, Object> {

    protected V commentListView;

    public VideoRecommendAdapter(Context context, ChannelSource channelInfo) {
        this.commentListView = createListView(context, channelInfo);
    }

    public abstract V createListView(Context context, ChannelSource channelInfo);

    public void setDataList(List list) {
        this.commentListView.setDataList(list);
    }

    public void showEmptyView() {
        this.commentListView.showEmptyView();
    }

    public void showContent() {
        this.commentListView.showContentView();
    }

    public void showError() {
        this.commentListView.showNetworkError();
    }

    @Override
    public void onShow() {
        this.commentListView.onShow();
    }

    @Override
    public Channel getChannel() {
        return this.commentListView.getChannel();
    }

    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> contentHolder, ChannelListAdapter.ScrollListener callback, RssContentView.RssContentListener rssContentListener, HomeContentManager.StickCallback stickCallback) {
        this.commentListView.bindFormatter(intent, contentHolder, callback, rssContentListener, stickCallback);
    }

    @Override
    public ContentHolder<RssContentView> getContentHolder() {
        return this.commentListView.getContentHolder();
    }

    @Override
    public RssContentView getContentView() {
        return this.commentListView.getContentView();
    }

    @Override
    public int getItemCount() {
        return this.commentListView.getItemCount();
    }

    @Override
    public void setFullScreenCommunicator(FullScreenHost host) {
        this.commentListView.setFullScreenCommunicator(host);
    }

    @Override
    public void setFormatterCallback(FormatterCallback callback) {
        this.commentListView.setFormatterCallback(callback);
    }

    @Override
    public void setSupplierCallback(SupplierCallback callback) {
        this.commentListView.setSupplierCallback(callback);
    }

    @Override
    public void setListCallback(ListCallback callback) {
        this.commentListView.setListCallback(callback);
    }

    @Override
    public void setEventListener(ChannelEventListener listener) {
        this.commentListView.setEventListener(listener);
    }

    @Override
    public void setLoadController(LoadController controller) {
        this.commentListView.setLoadController(controller);
    }

    @Override
    public void setCacheController(CacheController controller) {
        this.commentListView.setCacheController(controller);
    }

    @Override
    public void setChannelController(ChannelController controller) {
        this.commentListView.setChannelController(controller);
    }

    @Override
    public void setVideoAutoPlayController(VideoAutoPlayController controller) {
        this.commentListView.setVideoAutoPlayController(controller);
    }

    @Override
    public void setScrollListener(ChannelFilterHelper listener) {
        this.commentListView.setScrollListener(listener);
    }

    @Override
    public boolean onFormatResult(HttpError error, Object data) {
        return this.commentListView.onFormatResult(error, data);
    }

    @Override
    public boolean startPullToRefresh(boolean isPreloadRefresh, String refreshReason) {
        return this.commentListView.startPullToRefresh(isPreloadRefresh, refreshReason);
    }

    @Override
    public boolean startFooterRefresh(boolean isPreloadRefresh, String refreshReason) {
        return this.commentListView.startFooterRefresh(isPreloadRefresh, refreshReason);
    }

    @Override
    public void onChannelRefresh(boolean userClick, String triggerType, boolean byHeader) {
        this.commentListView.onChannelRefresh(userClick, triggerType, byHeader);
    }

    @Override
    public void scrollToTop(String requestFrom) {
        this.commentListView.scrollToTop(requestFrom);
    }

    @Override
    public void postListState(String info) {
        this.commentListView.postListState(info);
    }

    @Override
    public void updateRefreshTime(long time) {
        this.commentListView.updateRefreshTime(time);
    }

    @Override
    public Item findItem(Item item) {
        return this.commentListView.findItem(item);
    }

    @Override
    public void refreshStickHeader(boolean refreshAll) {
        this.commentListView.refreshStickHeader(refreshAll);
    }

    @Override
    public void onStickItemsUpdated(Map<String, Item> map) {
        this.commentListView.onStickItemsUpdated(map);
    }

    @Override
    public void onItemRemoveAnimation(View view, Item item, Animation.AnimationListener listener, int position) {
        this.commentListView.onItemRemoveAnimation(view, item, listener, position);
    }

    @Override
    public void onItemsChanged(List list) {
        this.commentListView.onItemsChanged(list);
    }

    @Override
    public boolean isUserRefresh() {
        return this.commentListView.isUserRefresh();
    }

    @Override
    public boolean isLoading() {
        return this.commentListView.isLoading();
    }

    @Override
    public boolean shouldIntercept() {
        return this.commentListView.shouldIntercept();
    }

    @Override
    public void clearList() {
        this.commentListView.clearList();
    }

    @Override
    public void applyTheme() {
        this.commentListView.applyTheme();
    }

    @Override
    public void pullRefreshComplete() {
        this.commentListView.pullRefreshComplete();
    }

    @Override
    public void notifyListChanged() {
        this.commentListView.notifyListChanged();
    }

    @Override
    public void notifyAdapter() {
        this.commentListView.notifyAdapter();
    }

    @Override
    public void showNoDataView() {
        this.commentListView.showNoDataView();
    }

    @Override
    public void showContentView() {
        this.commentListView.showContentView();
    }

    @Override
    public void showLoadingView() {
        this.commentListView.showLoadingView();
    }

    @Override
    public void onFontSizeChanged() {
        this.commentListView.onFontSizeChanged();
    }

    @Override
    public void subscribeEvents() {
        this.commentListView.subscribeEvents();
    }

    @Override
    public void onStart() {
        this.commentListView.onStart();
    }

    @Override
    public void onPageSelected() {
        this.commentListView.onPageSelected();
    }

    @Override
    public void onPageUnselected() {
        this.commentListView.onPageUnselected();
    }

    @Override
    public void onStop() {
        this.commentListView.onStop();
    }

    @Override
    public void unsubscribeAll() {
        this.commentListView.unsubscribeAll();
    }

    @Override
    public void destroy() {
        this.commentListView.destroy();
    }
}
