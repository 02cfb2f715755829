package com.tencent.reading.bixin.aggre;

import com.tencent.reading.bixin.tagkey.BixinTagKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the tag pages open now, by tag: the entry "model" holds the tag's video list, so a
 * detail page opened from a tag page shows the same list.
 */
public class AggreRepository {

    private static final AggreRepository INSTANCE = new AggreRepository();

    private final Map<BixinTagKey, Map<String, Object>> entries = new ConcurrentHashMap<>();

    private AggreRepository() {
    }

    public static AggreRepository getInstance() {
        return INSTANCE;
    }

    public boolean contains(BixinTagKey key) {
        return key != null && entries.containsKey(key);
    }

    public Map<String, Object> get(BixinTagKey key) {
        return key != null ? entries.get(key) : null;
    }
}
