package com.tencent.thinker.imagelib.glide.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the requests in flight per key (url). A key is tracked once for every request built for
 * it and untracked when that request ends.
 */
public class ImageRequestTracker {

    private final Map<String, Integer> counts = new HashMap<>();

    private ImageRequestTracker() {
    }

    public static ImageRequestTracker getInstance() {
        return Holder.instance;
    }

    public synchronized void track(String key) {
        if (key == null) {
            return;
        }
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    /**
     * A key that is not tracked is ignored.
     */
    public synchronized void untrack(String key) {
        Integer count = key == null ? null : counts.get(key);
        if (count == null) {
            return;
        }
        if (count <= 1) {
            counts.remove(key);
        } else {
            counts.put(key, count - 1);
        }
    }

    private static final class Holder {
        private static final ImageRequestTracker instance = new ImageRequestTracker();
    }
}
