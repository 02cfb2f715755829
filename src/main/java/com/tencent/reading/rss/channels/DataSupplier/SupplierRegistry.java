package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.channels.source.ChannelSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按请求 key 登记的频道数据 Supplier；建控制器时先在这里找，找到就不再新建。
 */
public class SupplierRegistry {

    private static final SupplierRegistry INSTANCE = new SupplierRegistry();

    private final Map<String, ListSupplier<ChannelListResultWrapper>> suppliers = new ConcurrentHashMap<>();

    public static SupplierRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String sourceKey, ListSupplier<ChannelListResultWrapper> supplier) {
        suppliers.put(sourceKey, supplier);
    }

    /**
     * @return 该数据源 key 登记过的 Supplier，没有登记时为 null
     */
    public ListSupplier<ChannelListResultWrapper> findSupplier(ChannelSource context) {
        if (context == null || context.getSourceKey() == null) {
            return null;
        }
        return suppliers.get(context.getSourceKey());
    }
}
