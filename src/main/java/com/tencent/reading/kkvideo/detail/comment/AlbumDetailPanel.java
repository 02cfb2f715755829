package com.tencent.reading.kkvideo.detail.comment;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;

/**
 * The data of a video album's detail page: the album's videos come as the page's recommended
 * videos.
 */
public class AlbumDetailPanel extends RecommendVideoPanel {

    public AlbumDetailPanel(CommentVideoHost presenter, View fragmentView, Item item, String channelId) {
        super(presenter, fragmentView, item, channelId);
    }

    /** The album's video of the given id, or null when the album has none such. */
    public Item getRecommendItem(String albumId) {
        return getItemById(albumId);
    }
}
