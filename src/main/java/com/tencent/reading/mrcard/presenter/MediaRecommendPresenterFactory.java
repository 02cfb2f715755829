package com.tencent.reading.mrcard.presenter;

import com.tencent.reading.rss.channels.weibo.adapter.ItemParams;

/**
 * Gives a presenter for a list item that carries recommended media, or null for one that doesn't.
 */
public class MediaRecommendPresenterFactory {

    public static MediaRecommendPresenter create(ItemParams params) {
        if (params == null || params.getItem() == null || params.getItem().getCardList() == null
                || params.getItem().getCardList().isEmpty()) {
            return null;
        }
        return new MediaRecommendPresenter();
    }
}
