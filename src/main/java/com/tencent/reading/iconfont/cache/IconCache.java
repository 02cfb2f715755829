/*
 * Holds rendered icons in one process-wide LRU cache keyed by a string built from the icon's text,
 * color, gradient and size. Callers build a key with buildKey, look it up through the deferred
 * loadBitmap observable, and store results with put; eviction weighs each entry by its size in KB.
 */
package com.tencent.reading.iconfont.cache;

import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import com.tencent.reading.iconfont.render.BitmapHelper;

import rx.Observable;
import rx.functions.Func0;

public class IconCache<T> {
    private LruCache<String, T> cache;

    public static IconCache getInstance() {
        return Holder.instance;
    }

    private IconCache() {
        // Sizes are counted in KB; the cache may use a sixteenth of the maximum heap
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Each entry weighs its size in KB with a floor of 1, so values that are not
        // BitmapDrawable, or that round down to 0 KB, still count; a size of 2048 from
        // BitmapHelper weighs 2.
        cache = new LruCache<String, T>(maxMemory / 16) {
            @Override
            protected int sizeOf(String key, T value) {
                int size = 0;
                try {
                    if (value instanceof BitmapDrawable) {
                        size = BitmapHelper.getSize((BitmapDrawable) value) / 1024;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return size == 0 ? 1 : size;
            }
        };
    }

    /**
     * Deferred so the lookup happens at subscription time; a miss emits a single null rather than
     * completing empty.
     */
    public Observable<T> loadBitmap(final String key) {
        return Observable.defer(new Func0<Observable<T>>() {
            public Observable<T> call() {
                return fromCache();
            }

            public Observable<T> fromCache() {
                return Observable.just(cache.get(key));
            }
        });
    }

    public void put(String key, T value) {
        if (value != null) {
            cache.put(key, value);
        }
    }

    /**
     * Plain concatenation: "home", color -16777216, no gradient and padding 24.0f give
     * "home-16777216024.0".
     */
    public String buildKey(String iconName, int iconColor, int[] gradientColors, float iconPadding) {
        return iconName + iconColor + sumArray(gradientColors) + iconPadding;
    }

    private int sumArray(int[] arr) {
        // Fewer than two colors adds 0, the same as no gradient, matching IconRenderer, which only
        // paints a gradient from two colors up.
        if (arr == null || arr.length < 2) {
            return 0;
        }
        int sum = 0;
        for (int i : arr) {
            sum += i;
        }
        return sum;
    }

    private static final class Holder {
        private static final IconCache instance = new IconCache();
    }
}
