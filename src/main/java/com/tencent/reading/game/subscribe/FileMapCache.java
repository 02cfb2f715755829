/*
 * Persists a String-keyed map as one serialized object in a file under AppDirs.rootDir. Each put
 * or remove reads the whole file, changes a copy and writes the whole map back. Every method is
 * synchronized on the instance, so read-modify-write sequences through one instance do not
 * interleave.
 */
package com.tencent.reading.game.subscribe;

import android.text.TextUtils;

import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileMapCache {
    private File file;

    public FileMapCache(String fileName) {
        this.file = new File(AppDirs.rootDir, fileName);
    }

    /**
     * A missing file, a null read, or any exception all produce a fresh empty HashMap, so callers
     * cannot tell an empty store from an unreadable one. The cast to the caller's value type is
     * unchecked.
     */
    public synchronized <T> Map<String, T> readMap() {
        try {
            if (this.file.exists()) {
                Map<String, T> map = (Map) FileUtils.readObject(this.file);
                if (map == null) {
                    return new HashMap();
                }
                return map;
            }
            return new HashMap();
        } catch (Exception e) {
            return new HashMap();
        }
    }

    public synchronized <T> boolean writeMap(Map<String, T> map) {
        return FileUtils.writeObject(this.file, map);
    }

    /**
     * An empty key or a null value returns false without writing. Otherwise the result is whatever
     * writeMap reports.
     */
    public synchronized <T> boolean put(String key, T value) {
        Map readMap;
        readMap = readMap();
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(readMap);
        if (value != null && !TextUtils.isEmpty(key)) {
            concurrentHashMap.put(key, value);
            return writeMap(new HashMap(concurrentHashMap));
        }
        return false;
    }

    /**
     * An empty key returns null without writing. A key that is absent still causes the unchanged
     * map to be rewritten, and null is returned.
     */
    public synchronized <T> T remove(String key) {
        Map readMap = readMap();
        if (!TextUtils.isEmpty(key)) {
            Object removed = readMap.remove(key);
            // The removed value is only returned once the shrunk map has been written back.
            if (writeMap(new HashMap(readMap))) {
                return (T) removed;
            }
        }
        return null;
    }
}
