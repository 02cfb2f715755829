package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.Item;

/**
 * 频道列表的数据 Supplier：首屏之后再拉第二屏，按方向翻页，维护条目的已读状态。
 * direction 为 0 是下拉刷新，为 1 是上拉加载。
 */
public interface SecondScreenSupplier<D> extends DataSource<D> {

    void loadSecondScreen();

    void requestData(String reason, boolean userAction);

    boolean canLoad(int direction);

    boolean canLoad(Item item, int direction);

    boolean hasMore();

    void retry();

    void reset();

    void updateItem(Item item);

    boolean isItemRead(Item item, int type);

    void clearCache();
}
