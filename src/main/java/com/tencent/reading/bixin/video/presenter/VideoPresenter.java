/*
 * Presenter contract for a video list: first load and paging per scheme, item selection, dropping
 * queued results, and a loading query.
 */
package com.tencent.reading.bixin.video.presenter;

import com.tencent.reading.model.pojo.Item;

public interface VideoPresenter {
    void loadData(String scheme);

    void loadMore(int count, boolean load, Item item, String scheme);

    void onItemSelected(Item item);

    void cancelPending();

    boolean isLoading();
}
