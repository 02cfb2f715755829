/*
 * Chooses the item view class for each page and, when a page is destroyed, detaches its video
 * container so the fragment's pool can reuse it. A container is released instead of pooled when
 * its item view was removed by dislike. Page views are looked up in the pager by an id equal to
 * their position.
 */
package com.tencent.reading.kkvideo.detail.small.multiplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.ad.MultiChannelSmallVideoAdItemView;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideoAdapter;
import com.tencent.readingplus.R;

public class MultiChannelSmallVideoAdapter extends ChannelSmallVideoAdapter {

    public MultiChannelSmallVideoAdapter(final Context context, String channelId, String schemeFrom) {
        super(context, channelId, schemeFrom);
    }

    @Override
    protected BixinVideoItemView createItemView(int viewType){
        // viewType 1 builds MultiChannelSmallVideoAdItemView. Every other value builds
        // MultiChannelSmallVideoItemView.
        if (viewType == 1){
            return new MultiChannelSmallVideoAdItemView(context);
        }else {
            return new MultiChannelSmallVideoItemView(context);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


        // This lookup finds the page only because page views carry their position as their view
        // id.
        View view = container.findViewById(position);
        if (view instanceof BixinVideoItemView) {
            BixinVideoContainer videoContainer = (BixinVideoContainer) view.findViewById(R.id.bixin_video_container);
            if (videoContainer != null) {
                BixinVideoItemView itemView = (BixinVideoItemView) view;
                // The container must leave its item view before it is pooled, because
                // loadViewContainer later adds it to another page, and Android refuses a child
                // that still has a parent.
                itemView.removeView(videoContainer);
                if(!itemView.isRemovedByDislike()) {
                    // The cast assumes every attached container is a
                    // MultiChannelSmallVideoContainer, which is what the fragment's
                    // createVideoContainer produces.
                    fragment.getMultiChannelVideoManager().addContainer((MultiChannelSmallVideoContainer) videoContainer);
                }else {
                    videoContainer.release();
                }
            }
        }

        if (view != null) {
            container.removeView(view);
        }
    }
}
