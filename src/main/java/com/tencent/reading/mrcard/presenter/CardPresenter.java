package com.tencent.reading.mrcard.presenter;

import android.view.View;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;

/**
 * Follows or unfollows the media of a recommend card item when its button is clicked.
 */
public class CardPresenter extends SubscribePresenter<RssCatListItem> {

    public CardPresenter(MediaRecommendCardView view) {
        super(view);
    }

    public void onItemClick(RssCatListItem item, View view) {
        toggleSubscribe(item, view);
    }
}
