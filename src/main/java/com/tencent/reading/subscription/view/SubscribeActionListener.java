package com.tencent.reading.subscription.view;

import android.view.View;

/**
 * Told when an item's subscribe button changes its state. The lock keeps two removals of rows from
 * running at once.
 */
public interface SubscribeActionListener<T> {

    void onSubscribeAction(boolean isSubscribe, T item, View view);

    /**
     * @return true when the caller got the lock and may remove its row
     */
    boolean tryLockDeleting();

    void unlockDeleting();
}
