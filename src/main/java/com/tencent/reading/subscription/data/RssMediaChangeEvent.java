package com.tencent.reading.subscription.data;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;

/**
 * All fields are final except notifyEnabled.
 */
public class RssMediaChangeEvent {
    private final String accountId;
    public boolean notifyEnabled;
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
