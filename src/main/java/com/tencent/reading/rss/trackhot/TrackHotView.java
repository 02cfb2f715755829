/*
 * Special-report item view whose setIfFullScreen hides the full-screen mask (INVISIBLE) in full
 * screen and shows it otherwise. It does nothing when there is no mask.
 */
package com.tencent.reading.rss.trackhot;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special2.SpecialItemView;
import com.tencent.reading.ui.view.PullRefreshIphoneTreeView;

public class TrackHotView extends SpecialItemView {
    public TrackHotView(Context context, ViewGroup viewGroup, PullRefreshIphoneTreeView pullRefreshIphoneTreeView, Item item) {
        super(context, viewGroup, pullRefreshIphoneTreeView, item);
    }

    @Override
    public void setIfFullScreen(boolean z) {
        if (this.fullScreenMask != null) {
            this.fullScreenMask.setVisibility(z ? 4 : 0);
        }
    }
}
