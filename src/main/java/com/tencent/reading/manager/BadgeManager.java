package com.tencent.reading.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Which red badges of the title bar are showing, by badge id, and the count of unread mentions.
 */
public class BadgeManager {
    private static final BadgeManager INSTANCE = new BadgeManager();

    /** Unread "@me" messages, as the last check found them. */
    public static volatile int atCount;

    private final Set<Integer> showing = new HashSet<Integer>();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void showBadge(int badgeId) {
        showing.add(badgeId);
    }

    public synchronized void hideBadge(int badgeId) {
        showing.remove(badgeId);
    }

    /** Whether any badge is showing. */
    public synchronized boolean isBadgeShowing() {
        return !showing.isEmpty();
    }
}
