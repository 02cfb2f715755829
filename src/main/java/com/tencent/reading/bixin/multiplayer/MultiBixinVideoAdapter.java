/*
 * Supplies the pager pages of the multi-player video feed and recycles their video containers.
 * View type 1 gets an ad item view and every other type gets a regular item view. When a page is
 * destroyed, its container is detached from the page. It then goes back to the fragment's
 * container pool for reuse, or it is released if the page was removed by a dislike.
 */
package com.tencent.reading.bixin.multiplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.BixinVideoAdapter;
import com.tencent.reading.bixin.video.ad.MultiBixinVideoAdItemView;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.readingplus.R;

public class MultiBixinVideoAdapter extends BixinVideoAdapter {
    public MultiBixinVideoAdapter(Context context, String channelId, String schemeFrom) {
        super(context, channelId, schemeFrom);
    }

    @Override
    protected BixinVideoItemView createItemView(int i) {
        // Only type 1 selects the ad page, and any other value, 0 included, yields the plain video
        // page.
        if (i == 1) {
            return new MultiBixinVideoAdItemView(this.context);
        }
        return new MultiBixinVideoItemView(this.context);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The page is found by a view id equal to its position i.
        View findViewById = viewGroup.findViewById(i);
        if (findViewById != null && (findViewById instanceof BixinVideoItemView)) {
            BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) findViewById.findViewById(R.id.bixin_video_container);
            if (bixinVideoContainer != null) {
                BixinVideoItemView bixinVideoItemView = (BixinVideoItemView) findViewById;
                bixinVideoItemView.removeView(bixinVideoContainer);
                // Only a page that was not dismissed by a dislike gives its container back for
                // reuse.
                if (!bixinVideoItemView.isRemovedByDislike()) {
                    this.fragment.getMultiBixinVideoManager().addContainer((MultiBixinVideoContainer) bixinVideoContainer);
                } else {
                    bixinVideoContainer.release();
                }
            }
        }
        viewGroup.removeView(findViewById);
    }
}
