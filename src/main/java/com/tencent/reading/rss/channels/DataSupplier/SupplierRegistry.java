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

    /**
     * Sources of one tab share a source key, so the key also names the channel.
     */
    private static String keyOf(ChannelSource context) {
        return context.getSourceKey() + "/" + context.getChannel().getServerId();
    }

    public void register(ChannelSource context, ListSupplier<ChannelListResultWrapper> supplier) {
        suppliers.put(keyOf(context), supplier);
    }

    /**
     * Creates the source's supplier ahead of its controller, registers it for its source and channel, and
     * starts its first request, so the controller built later takes the supplier with its data.
     * A null source (its channel not registered) is ignored.
     */
    public void preload(ChannelSource context) {
        if (context == null) {
            return;
        }
        ListSupplier<ChannelListResultWrapper> supplier = context.getChannel().getInterface().createSupplier(context);
        register(context, supplier);
        supplier.requestData("preload", false);
    }

    /**
     * @return 该数据源 key 登记过的 Supplier，没有登记时为 null
     */
    public ListSupplier<ChannelListResultWrapper> findSupplier(ChannelSource context) {
        if (context == null || context.getSourceKey() == null || context.getChannel() == null) {
            return null;
        }
        return suppliers.get(keyOf(context));
    }
}
