/*
 * A cache entry for a preloaded HTML page, keyed by id and valid only when both id and content are
 * non-empty. The stored expiry is read through ExpiryCalculator, so the value returned depends on
 * the fetch time and the cache_seconds string. It is Serializable so CacheManager can write it to
 * disk and read it back.
 */
package com.tencent.reading.module.webdetails.preload;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * <p> 预加载HTML数据 </p>
 */
public class PreloadHtml implements CacheManager.CacheEntry, Serializable {

    private static final long serialVersionUID = 5831206528641565918L;

    public String id;

    public String content;


    /********************* Extra fields *****************************/
    public String bPreload = "0";
    /**
     * Stays 0 until stamped. expiredAt(0) returns this raw value, and CacheManager uses that to
     * spot unstamped entries.
     */
    private long mExpiredAt;
    public String cache_seconds;


    @Override
    public String getCacheKey() {
        return id;
    }

    @Override
    public boolean valid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(content);
    }

    @Override
    public long expiredAt(long fetchTime) {
        // With fetchTime 0 this returns mExpiredAt unchanged. Any other fetchTime moves the expiry
        // as ExpiryCalculator describes.
        return ExpiryCalculator.computeExpiredAt(fetchTime, mExpiredAt, cache_seconds, this);
    }

    @Override
    public void setExpiredAt(long expiredAt) {
        mExpiredAt = expiredAt;
    }

    @Override
    public void setExpiredAt() {
        // Stamps now plus cache_seconds, or plus the configured default when cache_seconds is
        // empty or unparsable.
        setExpiredAt(ExpiryCalculator.computeExpiredAtNow(cache_seconds, this));
    }

    @Override
    public void markPreloaded(boolean preloaded) {
        this.bPreload = "1";
    }


    @Override
    public String toString() {
        return "PreloadHtml{" +
                "id='" + id + '\'' +
                ", mExpiredAt=" + mExpiredAt +
                ", cache_seconds='" + cache_seconds + '\'' +
                ", bPreload='" + bPreload + '\'' +
                '}';
    }
}
