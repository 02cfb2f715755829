package com.tencent.reading.module.rad.radtask;

import com.tencent.reading.config.ConfigStorage;

/**
 * One serializable object kept on disk under a key.
 */
public class ObjectStore {

    private final String key;

    public ObjectStore(String key) {
        this.key = key;
    }

    /** Null when nothing was stored or it can't be read. */
    public Object read() {
        return ConfigStorage.loadObject(key);
    }

    public boolean write(Object object) {
        return ConfigStorage.saveObject(key, object);
    }
}
