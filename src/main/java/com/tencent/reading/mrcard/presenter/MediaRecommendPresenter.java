package com.tencent.reading.mrcard.presenter;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;
import com.tencent.reading.rss.channels.weibo.adapter.ItemParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a list's media recommend card with the media its item carries.
 */
public class MediaRecommendPresenter extends SubscribePresenter<ItemParams> {

    public void bindView(MediaRecommendCardView view) {
        setView(view);
    }

    public List<RssCatListItem> buildData(ItemParams params) {
        if (params == null || params.getItem() == null || params.getItem().getCardList() == null) {
            return new ArrayList<RssCatListItem>();
        }
        return params.getItem().getCardList();
    }
}
