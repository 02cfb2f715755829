package com.tencent.reading.kkvideo.request;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The videos that already got "more like this" recommendations in this run, so a video is not
 * recommended on twice. Kept to the latest 200.
 */
public class KkVideoRecommendCache {

    private static final int MAX_SIZE = 200;
    private static final KkVideoRecommendCache INSTANCE = new KkVideoRecommendCache();

    private final Set<String> ids = Collections.synchronizedSet(new LinkedHashSet<String>());

    private KkVideoRecommendCache() {
    }

    public static KkVideoRecommendCache getInstance() {
        return INSTANCE;
    }

    public void addRecommended(String id) {
        if (id == null) {
            return;
        }
        synchronized (ids) {
            ids.remove(id);
            ids.add(id);
            while (ids.size() > MAX_SIZE) {
                ids.remove(ids.iterator().next());
            }
        }
    }

    public boolean isRecommended(String id) {
        return id != null && ids.contains(id);
    }

    public boolean contains(String id) {
        return isRecommended(id);
    }

    public void remove(String id) {
        if (id != null) {
            ids.remove(id);
        }
    }
}
