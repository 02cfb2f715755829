/*
 * Callback interface fired when the last subscription item has been removed from a list.
 */
package com.tencent.reading.subscription.fragment;

public interface OnAllItemsDeletedListener {

    void onAllItemsDeleted();

}
