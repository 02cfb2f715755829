/*
 * Sends a related-video request for the item a screen was opened with, reading the channel id,
 * item and entry source from the intent. The request is a MoreRelatedVideoRequest for page 0 that
 * is sent on the io scheduler. The response goes through the subscriber's onNext to RxSubscriber's
 * own handling, and nothing in this class stores it.
 */
package com.tencent.reading.video.immersive.flimtv;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.tencent.reading.video.immersive.model.MoreRelatedVideoRequest;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import rx.schedulers.Schedulers;

public class FilmTvRelatedLoader {

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String channelId = bundle.getString("com.tencent_news_detail_chlid");
            Item item = bundle.getParcelable("com.tencent.reading.detail");
            // A bundle without the item still reaches requestRelated, which then sends nothing.
            requestRelated(item, channelId, getOpenFrom(intent));
        }
    }

    /**
     * activity_open_from takes precedence over scheme_from; with neither extra present, the source
     * is an empty string.
     */
    private static String getOpenFrom(Intent intent){
        String openFrom= "";
        if (intent.hasExtra("activity_open_from")) {
            openFrom = intent.getStringExtra("activity_open_from");
        } else if (intent.hasExtra("scheme_from")) {
            openFrom = intent.getStringExtra("scheme_from");
        }
        return openFrom;
    }

    public static void requestRelated(Item item, String channelId, String openFrom) {
        if (item != null) {
            // The request marks immersive mode 1 and request type 1 and asks for page 0. The
            // item's single tag, when present, is sent as a one-element array, and a null tag
            // sends null.
            MoreRelatedVideoRequest request = MoreRelatedVideoRequest.newBuilder()
                    .setVideoId(item.getId())
                    .setLastVid(VideoItemHelper.getVideoId(item))
                    .setChannelId(channelId)
                    .setClickFrom(openFrom)
                    .setKankanInfo(ImmersiveVideoUtils.getVideoExtraJson())
                    .setSeqNo(item.getSeq_no())
                    .setImmersiveMode(1)
                    .setAlgVersion(item.getAlg_version())
                    .setArticleType(item.getArticletype())
                    .setPicShowType(item.getPicShowType())
                    .setRequestType(1)
                    .setTags(item.tag != null ? new String[]{item.tag} : null)
                    .setPage(0)
                    .build();

            request.sendAsync()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RxSubscriber() {
                        @Override
                        public void onNext(Object data) {
                            // The cast requires the request to emit ImmersiveVideoResponse
                            // objects; onResponse passes the value back to RxSubscriber.onNext.
                            onResponse((ImmersiveVideoResponse) data);
                        }

                        public void onResponse(ImmersiveVideoResponse data) {
                            super.onNext(data);
                        }
                    });
        }
    }
}
