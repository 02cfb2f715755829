/*
 * A bottom control bar variant that hides its background strip except in mode 1 and, in mode 0,
 * lifts itself off the bottom of a FrameLayout parent by a fixed margin. It rebinds video data
 * itself instead of calling the parent's bindItem. Setting a new item resets the bar and its
 * progress view and passes whether the item is vertical to setFullscreenHidden. Pausing progress
 * updates also asks the presenter's listener to destroy the cover, but only when the presenter and
 * listener have the expected types.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalBottomBar;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyControllerCallback;
import com.tencent.reading.video.controllerview.readinjoyvideo.controller.ReadinjoyVideoPresenter;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class ReadinjoyBottomBar extends NormalBottomBar {

    /**
     * Read once when the class loads, from the application's resources rather than this view's
     * context, and applied only in mode 0.
     */
    public static final int bottomMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp7);

    public ReadinjoyBottomBar(Context context) {
        super(context);
    }

    public ReadinjoyBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The background starts invisible, and onModeChanged makes it visible only in mode 1.
        bottomBgView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onModeChanged(int newMode) {
        boolean result = super.onModeChanged(newMode);
        // The margin defaults to 0, so every mode except 0 clears it. Mode 1 gives margin 0 and a
        // visible background. Mode 0 gives the dp7 pixel margin and an invisible background. Any
        // other mode gives margin 0 and leaves visibility as it was.
        int margin = 0;
        if (newMode == 1) {
            bottomBgView.setVisibility(VISIBLE);
        } else if (newMode == 0) {
            margin = bottomMargin;
            bottomBgView.setVisibility(INVISIBLE);
        }
        // Only FrameLayout params get the margin. Re-setting the same params object makes the
        // change take effect in layout, and under any other parent type the margin is not applied.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.bottomMargin = margin;
            setLayoutParams(params);
        }
        return result;
    }

    @Override
    public void bindItem(VideoData videoData) {
        // The parent's bindItem is not called. This version stores the data on the bar and on the
        // progress view, refreshes the definitions and the mute icon from the global
        // PlayerAudioState, and clears definitionListInitialized last.
        this.videoData = videoData;
        if (progressView != null) {
            progressView.videoData = videoData;
        }
        updateDefinitionMap(videoData);
        updateDefinitionTextVisibility(true, false);
        updateVoiceIcon(PlayerAudioState.isMuted());
        definitionListInitialized = false;
    }

    @Override
    public void setItemData(Item data) {
        super.setItemData(data);
        // The state is reset after the parent stores the item, so no progress or state from the
        // previous video carries over.
        resetState();
        progressView.setItem(data);
        setFullscreenHidden(VideoItemHelper.isVerticalVideo(data));
    }

    @Override
    public void pauseProgressUpdates() {
        super.pauseProgressUpdates();
        // Both casts are checked first, so with any other presenter or listener type only the
        // parent's pause runs.
        if (getControllerPresenter() instanceof ReadinjoyVideoPresenter
                && ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener() instanceof ReadinjoyControllerCallback) {
            ((ReadinjoyControllerCallback) ((ReadinjoyVideoPresenter) getControllerPresenter()).getControllerListener()).onDestroyCover();
        }
    }

}
