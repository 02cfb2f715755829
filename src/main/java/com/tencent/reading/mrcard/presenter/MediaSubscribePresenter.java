package com.tencent.reading.mrcard.presenter;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;

/**
 * Follows or unfollows a media recommended on a media page.
 */
public class MediaSubscribePresenter extends SubscribePresenter<RssCatListItem> {

    public MediaSubscribePresenter(MediaRecommendCardView view) {
        super(view);
    }
}
