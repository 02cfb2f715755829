package com.tencent.reading.subscription.activity;

import android.content.Context;

import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.ui.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the pages where media are added or removed. Subscribe and unsubscribe results on such a
 * page are first noted here, and the rows show their state from these notes.
 */
public abstract class RssAddBaseActivity extends BaseActivity {

    private static final Set<String> sAdded = new HashSet<String>();
    private static final Set<String> sDeleted = new HashSet<String>();

    /**
     * Whether media channelId is subscribed now: the notes of this page first, then the
     * subscription data.
     */
    public static synchronized boolean getIsOrder(String channelId) {
        if (sAdded.contains(channelId)) {
            return true;
        }
        if (sDeleted.contains(channelId)) {
            return false;
        }
        return RssMediaManager.getInstance().isSubscribed(channelId);
    }

    public static synchronized void addChannnel(String channelId) {
        sDeleted.remove(channelId);
        sAdded.add(channelId);
    }

    public static synchronized void delChannnel(String channelId) {
        sAdded.remove(channelId);
        sDeleted.add(channelId);
    }

    /**
     * Whether channelId is the only subscription the user has left.
     */
    public static synchronized boolean isLastMyRss(String channelId, Context context) {
        int count = 0;
        boolean contains = false;
        for (String id : RssMediaManager.getInstance().getItemIds()) {
            if (getIsOrder(id)) {
                count++;
                contains |= id.equals(channelId);
            }
        }
        for (String id : sAdded) {
            if (!RssMediaManager.getInstance().isSubscribed(id)) {
                count++;
                contains |= id.equals(channelId);
            }
        }
        return contains && count == 1;
    }

    /**
     * Whether anything was subscribed or unsubscribed on the page so far.
     */
    protected static synchronized boolean hasChanges() {
        return !sAdded.isEmpty() || !sDeleted.isEmpty();
    }

    /**
     * The notes are cleared when the page goes, so the next page starts from the subscription
     * data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (RssAddBaseActivity.class) {
            sAdded.clear();
            sDeleted.clear();
        }
    }
}
