package com.tencent.reading.rss.channels.formatter;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.controller.SupplierCallback;

import java.util.Map;

/**
 * 频道列表的展示层：把控制器给的数据 D 显示在内容 View V 上。
 */
public interface ChannelPresenter<V extends RssContentView, D> {

    Channel getChannel();

    ContentHolder<V> getHolder();

    V getListHolder();

    void setFormatterCallback(FormatterCallback callback);

    void setSupplierCallback(SupplierCallback callback);

    void setListCallback(ListCallback callback);

    void refresh(boolean isAuto, String from);

    void reloadData();

    void resetList();

    void reset();

    boolean hasData();

    void onDataLoaded();

    void showLoading();

    void showNetworkError();

    void refreshEmptyViewOnUi();

    Item updateItem(Item item);

    void updateItemsFromMap(Map<String, Item> dataMap);

    void bindItemView(View itemView, Item item, Animation.AnimationListener animationListener, int padding);

    void setLastRequestTime(long time);

    void setStickVisible(boolean visible);

    void onChannelReset();

    void resume();

    void onDetach();
}
