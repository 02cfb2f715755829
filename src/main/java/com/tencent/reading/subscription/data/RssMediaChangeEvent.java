package com.tencent.reading.subscription.data;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;

/**
 * All fields are final except notifyEnabled, anonymous and forceRefresh.
 */
public class RssMediaChangeEvent {
    private final String accountId;
    public boolean notifyEnabled;
    /** Set for a subscription made while nobody is logged in. */
    public boolean anonymous;
    /** Set when listeners should reload even if nothing seems changed. */
    public boolean forceRefresh;
    private final RssCatListItem rssItem;
    private final int source;
    private final boolean succeeded;

    public RssMediaChangeEvent(int i, boolean z) {
        this(i, z, null);
    }

    public RssMediaChangeEvent(int i, boolean z, RssCatListItem rssCatListItem) {
        this.source = i;
        this.succeeded = z;
        this.rssItem = rssCatListItem;
        // Captured at construction, so a later account switch does not change the event's account.
        this.accountId = GuestInfoUtil.getCurrentUin();
    }

    /**
     * The same value as getSource.
     */
    public int getType() {
        return this.source;
    }

    public int getSource() {
        return this.source;
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }

    public RssCatListItem getRssItem() {
        return this.rssItem;
    }

    public String getAccountId() {
        // Never null for callers, though toString prints the raw field.
        return StringUtils.emptyIfNull(this.accountId);
    }

    public String toString() {
        return "revent{src=" + this.source + ", s=" + this.succeeded + ", a='" + this.accountId + "', r=" + this.rssItem + '}';
    }
}
