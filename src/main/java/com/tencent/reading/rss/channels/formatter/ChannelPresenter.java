package com.tencent.reading.rss.channels.formatter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.ChannelView;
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

/**
 * 频道列表的展示层：把控制器给的数据 D 显示在内容 View V 上。
 */
public interface ChannelPresenter<V extends RssContentView, D> extends ChannelView {

    Channel getChannel();

    void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> contentHolder,
                       ChannelListAdapter.ScrollListener callback, RssContentView.RssContentListener rssContentListener,
                       HomeContentManager.StickCallback stickCallback);

    ContentHolder<RssContentView> getContentHolder();

    V getContentView();

    /**
     * The content view that holds the list and its pull-to-refresh root.
     */
    default V getListHolder() {
        return getContentView();
    }

    int getItemCount();

    void setFullScreenCommunicator(FullScreenHost host);

    void setFormatterCallback(FormatterCallback callback);

    void setSupplierCallback(SupplierCallback callback);

    void setListCallback(ListCallback callback);

    void setEventListener(ChannelEventListener listener);

    void setLoadController(LoadController controller);

    void setCacheController(CacheController controller);

    void setChannelController(ChannelController controller);

    void setVideoAutoPlayController(VideoAutoPlayController controller);

    void setScrollListener(ChannelFilterHelper listener);

    /**
     * 数据或错误交给展示层；error 为 null 时是数据。返回是否处理了。
     */
    boolean onFormatResult(HttpError error, D data);

    boolean startPullToRefresh(boolean isPreloadRefresh, String refreshReason);

    boolean startFooterRefresh(boolean isPreloadRefresh, String refreshReason);

    void onChannelRefresh(boolean userClick, String triggerType, boolean byHeader);

    void scrollToTop(String requestFrom);

    void postListState(String info);

    void updateRefreshTime(long time);

    Item findItem(Item item);

    void refreshStickHeader(boolean refreshAll);

    void onStickItemsUpdated(Map<String, Item> map);

    void onItemRemoveAnimation(View view, Item item, Animation.AnimationListener listener, int position);

    void onItemsChanged(List list);

    boolean isUserRefresh();

    /**
     * Whether a refresh of the list has started and its result is not handled yet.
     */
    boolean isLoading();

    /**
     * Redraws the shown list from the data it already holds.
     */
    default void refresh() {
        notifyAdapter();
    }

    boolean shouldIntercept();

    void clearList();

    /**
     * Drops the shown list before the data is requested again.
     */
    default void reset() {
        clearList();
    }

    void applyTheme();

    void pullRefreshComplete();

    void notifyListChanged();

    void notifyAdapter();

    void showNoDataView();

    void showContentView();

    void showLoadingView();

    void onFontSizeChanged();

    void subscribeEvents();

    void onStart();

    void onPageSelected();

    void onPageUnselected();

    void onStop();

    void unsubscribeAll();

    void destroy();
}
