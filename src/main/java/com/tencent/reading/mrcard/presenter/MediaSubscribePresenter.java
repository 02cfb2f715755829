package com.tencent.reading.mrcard.presenter;

import android.view.View;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;

/**
 * Follows or unfollows a media recommended on a media page.
 */
public class MediaSubscribePresenter extends SubscribePresenter<RssCatListItem> {

    public MediaSubscribePresenter(MediaRecommendCardView view) {
        super(view);
    }

    /**
     * @param guideLocation where the follow guide shows, as for toggleSubscribe
     */
    public void onSubscribeClick(RssCatListItem item, View view, int guideLocation) {
        toggleSubscribe(item, view, guideLocation);
    }
}
