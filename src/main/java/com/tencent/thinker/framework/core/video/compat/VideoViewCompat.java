/*
 * Video view that uses its own layout and, for each bound item, a render view created from the
 * policy's decision on whether to use video info. It forwards window focus changes to the
 * presenter as a focus-lost flag, but only when audio is not muted, the layout is the phone layout
 * and a presenter is attached.
 */
package com.tencent.thinker.framework.core.video.compat;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.core.R;
import com.tencent.thinker.framework.core.video.legacy.VideoRenderFactory;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.widget.VideoView;

public class VideoViewCompat extends VideoView {
    public VideoViewCompat(Context context) {
        super(context);
    }

    public VideoViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_video_compat_view;
    }

    /**
     * Replaces the render view every time an item is bound; the factory's second argument is
     * always true here.
     */
    public void bindItem(Item item) {
        boolean useLocal = VideoPlayPolicy.getInstance().shouldUseVideoInfo(item);
        setRenderView(VideoRenderFactory.create(getContext(), true, useLocal));
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!PlayerAudioState.isMuted() && DisplayUtils.isPhoneLayout(getContext()) && mIPresenter != null) {
            mIPresenter.notifyFocusChanged(!hasWindowFocus);
        }
    }
}
