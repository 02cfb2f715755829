/*
 * A top bar variant that reroutes two parent hooks to the presenter's listener. Dismissing the
 * share panel reports the item through ItemActionReporter and then calls onLiked, and the dislike
 * click calls showDebugInfo. Each callback fires only when the presenter is a
 * ReadinjoyVideoPresenter and its listener is a ReadinjoyControllerCallback.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalTopBar;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyControllerCallback;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyVideoPresenter;

/**
 * 头条PlayerTopBar
 */
public class ReadinjoyTopBar extends NormalTopBar {
    public ReadinjoyTopBar(Context context) {
        super(context);
    }

    public ReadinjoyTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onShareDismiss() {
        // The report runs before the type checks, so it is made even when no callback can be
        // reached.
        ItemActionReporter.reportIfUnseen(false, item, getChannelId());
        if (getControllerPresenter() instanceof ReadinjoyVideoPresenter
                && ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener() instanceof ReadinjoyControllerCallback) {
            ((ReadinjoyControllerCallback) ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener()).onLiked();
        }
    }

    @Override
    protected void onDislikeClick() {
        // super is not called, so none of the parent's dislike handling runs here, and with other
        // presenter or listener types the click does nothing.
        if (getControllerPresenter() instanceof ReadinjoyVideoPresenter
                && ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener() instanceof ReadinjoyControllerCallback) {
            ((ReadinjoyControllerCallback) ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener()).showDebugInfo();
        }
    }
}
