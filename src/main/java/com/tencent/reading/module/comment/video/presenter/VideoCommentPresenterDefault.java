/*
 * Adds no behavior of its own: the constructor forwards every argument unchanged to
 * VideoCommentListPresenter. It therefore loads, scrolls and reports exactly like that presenter,
 * including its fixed comment list type 0.
 */
package com.tencent.reading.module.comment.video.presenter;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.thinker.framework.base.event.EventBus;

public class VideoCommentPresenterDefault extends VideoCommentListPresenter {
    public VideoCommentPresenterDefault(Context context, DetailPageHost detailPageHost, DetailsCallback detailsCallback, EventBus eventBus, Item item, String channelId, int position, String sourceTag, CommentVideoHost videoHost) {
        super(context, detailPageHost, detailsCallback, eventBus, item, channelId, position, sourceTag, videoHost);
    }
}
