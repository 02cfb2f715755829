/*
 * Pools inflated views in buckets keyed by layout resource id, with at most five views per bucket.
 * recycle adds a view to its bucket and pollView takes one out, both synchronized on the recycler.
 */
package com.tencent.reading.rss.channels.preload;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

public class ViewRecycler {

    SparseArray<ScrapBucket> scrapsByType = new SparseArray<ScrapBucket>();

    /**
     * Takes the most recently recycled view (last in, first out); returns null when the bucket is
     * missing or empty, so callers must be ready to inflate.
     */
    public synchronized View pollView(int layoutResId) {
        View pollView = null;
        ScrapBucket scrapBucket = scrapsByType.get(layoutResId);
        if (scrapBucket != null && !scrapBucket.views.isEmpty()) {

            int lastIndex = scrapBucket.views.size() - 1;
            pollView = scrapBucket.views.remove(lastIndex);

        }
        return pollView;

    }

    public synchronized void recycle(int layoutResId, View view) {

        ArrayList<View> scrap = scrapBucketFor(layoutResId).views;
        ScrapBucket scrapBucket = scrapsByType.get(layoutResId);

        // A full bucket drops the view silently, and this check runs before the duplicate check,
        // so a view already in a full bucket does not throw.
        if (scrapBucket.maxSize <= scrap.size()) {
            //每个回收池的view实例数量不超过maxSize
            return;
        }
        // Adding the same view instance twice while the bucket has room throws
        // IllegalArgumentException.
        if (scrap.contains(view)) {
            throw new IllegalArgumentException("this scrap item already exists");
        }
        scrap.add(view);

    }


    private synchronized ScrapBucket scrapBucketFor(int layoutResId) {
        ScrapBucket scrapBucket = scrapsByType.get(layoutResId);
        if (scrapBucket == null) {
            scrapBucket = new ScrapBucket();
            scrapsByType.put(layoutResId, scrapBucket);
        }
        return scrapBucket;

    }

    static class ScrapBucket {
        //回收池的具体集合
        ArrayList<View> views = new ArrayList<View>();
        int maxSize = 5;
    }

}
