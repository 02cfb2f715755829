package com.tencent.reading.model.pojo;

import com.tencent.reading.module.webdetails.preload.CacheManager;
import com.tencent.reading.rss.RssChangeInfo;
import java.io.Serializable;

public class FullNewsDetail implements Serializable, CacheManager.CacheEntry {
    private static final long serialVersionUID = 1L;
    public String cache_seconds;
    public RssChangeInfo changeInfo;
    public String checksum;
    public Item item;
    public SimpleNewsDetail mDetail;
    public long mExpiredAt;
    public Item mItem;

    public Item getItem() {
        return this.item;
    }

    public SimpleNewsDetail getmDetail() {
        return this.mDetail;
    }

    public Item getmItem() {
        return this.mItem;
    }

    public void setmDetail(SimpleNewsDetail mDetail) {
        this.mDetail = mDetail;
    }

    public void setmItem(Item mItem) {
        this.mItem = mItem;
    }


    // Cached under the id of its item.
    @Override
    public String getCacheKey() {
        return this.mItem != null ? this.mItem.getId() : "";
    }

    @Override
    public boolean valid() {
        return this.mItem != null && this.mDetail != null && this.mDetail.valid();
    }

    @Override
    public void markPreloaded(boolean preloaded) {
        if (this.mDetail != null) {
            this.mDetail.markPreloaded(preloaded);
        }
    }

    // The stored expiry in epoch milliseconds; 0 until one is assigned.
    @Override
    public long expiredAt(long fetchTime) {
        return CacheManager.CacheEntry.ExpiryCalculator.computeExpiredAt(fetchTime, this.mExpiredAt, this.cache_seconds, this);
    }

    @Override
    public void setExpiredAt(long expiredAt) {
        this.mExpiredAt = expiredAt;
    }

    @Override
    public void setExpiredAt() {
        setExpiredAt(CacheManager.CacheEntry.ExpiryCalculator.computeExpiredAtNow(this.cache_seconds, this));
    }
}
