/*
 * Counts and lists the current user's subscriptions and inspects channel controllers. The static
 * count adds focus tags for the current uin, media that pass a caller's filter, and an extra count
 * from shared preferences. shouldShowEmptySubChannel and hasFollowContent build on that count with
 * a filter that leaves out personal items. getSubscriptions merges subscribed media and focus tags
 * into one list sorted by first letter under a lock. The refresh checks look at the controller's
 * type and, for the subscribed channel, at the state of its pull-to-refresh layout.
 */
package com.tencent.reading.subscription.model;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.PlainChannelController;
import com.tencent.reading.rss.channels.controller.SubscribedChannelController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.index.SubscriptionLetterHelper;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.thinker.framework.base.account.AccountCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.functions.Func1;

public class SubscriptionUtils {
    /**
     * Replaced by a fresh list on each getSubscriptions call. A list already returned is not
     * refilled by later calls.
     */
    private List<Subscribable> items;
    private final Object lock = new Object();
    /**
     * Nulls sort first. Each comparison also writes the computed first letter onto both entries,
     * so after sorting, every entry that took part in a comparison carries its letter. A
     * one-element list is never compared, so its letter is not set here. Letters are ordered
     * ignoring case.
     */
    private Comparator<Subscribable> comparator = new Comparator<Subscribable>() {
        @Override
        public int compare(Subscribable subscribable, Subscribable subscribable2) {
            if (subscribable == subscribable2) {
                return 0;
            }
            if (subscribable == null) {
                return -1;
            }
            if (subscribable2 == null) {
                return 1;
            }
            String computeFirstLetter = SubscriptionLetterHelper.computeFirstLetter(subscribable);
            String computeFirstLetter2 = SubscriptionLetterHelper.computeFirstLetter(subscribable2);
            subscribable.setFirstLetter(computeFirstLetter);
            subscribable2.setFirstLetter(computeFirstLetter2);
            return computeFirstLetter.compareToIgnoreCase(computeFirstLetter2);
        }
    };

    /**
     * Example: 2 tags, 5 media passing the filter and an extra count of 1 give 8. Only the tag and
     * media counts are logged.
     */
    public static int getSubscriptionCount(Func1<RssCatListItem, Boolean> func1) {
        String currentUin = GuestInfoUtil.getCurrentUin();
        int tagCount = FocusTagManager.getInstance().getTagCount(currentUin);
        int size = RssMediaManager.getInstance().filterItems(func1).size();
        int extraSubCount = SharedPrefsHelper.getExtraSubCount();
        LogUploader.debug("rss_sync", String.format(Locale.CHINA, "getSubscriptionCount - focus = %d, media = %d", Integer.valueOf(tagCount), Integer.valueOf(size)));
        return tagCount + size + extraSubCount;
    }

    public static boolean shouldShowEmptySubChannel() {
        // The account state appears only in the debug log; the result depends on the count alone.
        boolean isAvailable = AccountCenter.AccountManager.getInstance().getAccount().isAvailable();
        int subscriptionCount = getSubscriptionCount(new Func1<RssCatListItem, Boolean>() {
            @Override
            public Boolean call(RssCatListItem rssCatListItem) {
                // Counts only non-null, non-personal media. Any non-zero extra count from
                // preferences still makes the result false.
                return Boolean.valueOf(rssCatListItem != null && !rssCatListItem.getIsPersonal());
            }
        });
        LogUploader.debug("rss_sync", String.format(Locale.CHINA, "shouldShowEmptySubChannel - account = %s, count = %d", Boolean.valueOf(isAvailable), Integer.valueOf(subscriptionCount)));
        return subscriptionCount == 0;
    }

    public List<Subscribable> getSubscriptions() {
        List<Subscribable> list;
        // The lock keeps one call's list from being replaced or refilled by another call while it
        // is filled and sorted.
        synchronized (this.lock) {
            this.items = new ArrayList();
            List<RssCatListItem> subscribedItems = RssMediaManager.getInstance().getSubscribedItems();
            if (subscribedItems != null) {
                for (RssCatListItem rssCatListItem : subscribedItems) {
                    if (rssCatListItem != null) {
                        this.items.add(rssCatListItem);
                    }
                }
            }
            List<FocusTag> tags = FocusTagManager.getInstance().getTags(GuestInfoUtil.getCurrentUin());
            if (tags != null) {
                for (FocusTag focusTag : tags) {
                    if (focusTag != null) {
                        this.items.add(focusTag);
                    }
                }
            }
            // Media and tags are interleaved by letter rather than grouped by source.
            Collections.sort(this.items, this.comparator);
            list = this.items;
        }
        return list;
    }

    /**
     * Whether there is anything followed to show: the opposite of shouldShowEmptySubChannel.
     */
    public static boolean hasFollowContent() {
        return !shouldShowEmptySubChannel();
    }

    /**
     * Whether the controller drives the follow (subscribed media) channel.
     */
    public static boolean isFollowChannel(ChannelController channelController) {
        return channelController != null && channelController.supportsClass(SubscribedChannelController.class);
    }

    /**
     * Whether the given controller, the one on screen, is the follow channel, so that a refresh
     * now would change what the user sees.
     */
    public static boolean isFollowChannelShowing(ChannelController channelController) {
        return isFollowChannel(channelController);
    }

    /**
     * Plain controllers always count as refreshing. A subscribed controller counts only when its
     * formatter, content view and root layout all exist and the layout's state type is 1. Any
     * other controller returns false.
     */
    public static final boolean isPullRefreshing(ChannelController channelController) {
        PullToRefreshFrameLayout pullToRefreshFrameLayout;
        if (channelController == null) {
            return false;
        }
        if (channelController.supportsClass(PlainChannelController.class)) {
            return true;
        }
        if (channelController.supportsClass(SubscribedChannelController.class)) {
            ChannelPresenter formatter = channelController.getFormatter();
            return formatter != null && formatter.getContentView() != null && (pullToRefreshFrameLayout = formatter.getContentView().getmListRootLayout()) != null && pullToRefreshFrameLayout.getStateType() == 1;
        }
        return false;
    }

    /**
     * Runs the same checks as isPullRefreshing and gives the same result for every controller.
     */
    public static final boolean isListRefreshing(ChannelController channelController) {
        PullToRefreshFrameLayout pullToRefreshFrameLayout;
        if (channelController == null) {
            return false;
        }
        if (channelController.supportsClass(PlainChannelController.class)) {
            return true;
        }
        if (channelController.supportsClass(SubscribedChannelController.class)) {
            ChannelPresenter formatter = channelController.getFormatter();
            return formatter != null && formatter.getContentView() != null && (pullToRefreshFrameLayout = formatter.getContentView().getmListRootLayout()) != null && pullToRefreshFrameLayout.getStateType() == 1;
        }
        return false;
    }
}
