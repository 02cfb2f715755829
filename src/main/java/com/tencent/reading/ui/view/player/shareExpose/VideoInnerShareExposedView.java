/*
 * Panel covering the whole player with replay and share buttons. initView inflates it, replaces
 * the countdown default and wires the buttons. Replay hides the panel and posts the runnable given
 * to setReplayAction onto the UI thread, and share opens the full share list through the base
 * showShare.
 */
package com.tencent.reading.ui.view.player.shareExpose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class VideoInnerShareExposedView extends AbsVideoShareExposedView {
    private TextView replayView;
    protected Runnable replayAction;
    private TextView shareView;

    public VideoInnerShareExposedView(Context context) {
        this(context, null);
    }

    public VideoInnerShareExposedView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoInnerShareExposedView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView
    public void initView() {
        // Replaces the 5000 ms base default with the largest int value.
        setCountDownDuration(Integer.MAX_VALUE);
        inflate(getContext(), R.layout.item_video_inner_post_view, this);
        this.replayView = (TextView) findViewById(R.id.inner_post_view_replay);
        this.shareView = (TextView) findViewById(R.id.inner_post_view_share);
        this.replayView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Without a replay action, the tap does nothing, not even hiding the panel. With
                // one, the panel is hidden before the action is queued on the UI thread.
                if (VideoInnerShareExposedView.this.replayAction != null) {
                    VideoInnerShareExposedView.this.hide();
                    Application.getInstance().runOnUIThread(VideoInnerShareExposedView.this.replayAction);
                }
            }
        });
        this.shareView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Form type 0 skips the full-screen boss params and click report that 122 adds, so
                // only the share list opens.
                VideoInnerShareExposedView.this.showShare(VideoInnerShareExposedView.this.shareFrom, 0);
            }
        });
        setBackgroundResource(R.color.goto_rank_color_pressed);
    }

    public void setReplayAction(Runnable replayAction) {
        // The click listener reads this field at tap time, so it can be set or replaced any time
        // after construction and the latest runnable is the one that runs.
        this.replayAction = replayAction;
    }

    @Override // com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView
    ViewGroup.LayoutParams getSelfLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }
}
