/*
 * Plays a Lottie mood icon as a two-state toggle: it plays forward to become focused and in
 * reverse to become unfocused. The focused field holds the state, and toggleAnimation does nothing
 * while an animation is running. setFocus jumps straight to the last or first frame without
 * playing. On detach, the view calls its listener and then snaps the animation to the frame for
 * its current state.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.comment.CommentVoteIconItem;
import com.tencent.readingplus.R;

public class CommentMoodView extends RelativeLayout {

    private boolean focused = false;
    private MoodDetachedListener moodListener;
    private LottieAnimationView animationView;
    private Context context;

    public CommentMoodView(Context context) {
        this(context, null);
    }

    public CommentMoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentMoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.comment_mood_view_layout, this,
                true);
        initViews(rootView);
    }

    public void setMoodDetachedListener(MoodDetachedListener l) {
        moodListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Requires setMoodDetachedListener to have been called before the view is detached,
        // because the listener is called without a check.
        moodListener.onMoodDetached();
        // Cancels any running animation and sets progress to 1 or 0 to match focused. Because
        // toggleAnimation flips focused when playback starts, a view detached mid-animation lands
        // on the frame it was animating toward.
        setFocus(focused);
    }

    private void initViews(View rootView) {
        animationView = rootView.findViewById(R.id.main);
    }

    public void toggleAnimation() {
        LogUploader.info("FaceVote",
                "changeFocus isRunning = " + (isAnimationRunning() ? "true" : "false") + " " +
                        "isFocus = " + (focused ? "true" : "false"));
        // focused is flipped as soon as playback starts, so it holds the target state. Speed -1
        // plays from the end frame back to the start.
        if (!isAnimationRunning()) {
            if (focused) {
                animationView.setSpeed(-1f);
                animationView.playAnimation();
            } else {
                animationView.setSpeed(1f);
                animationView.playAnimation();
            }

            focused = !focused;
        }
    }

    public boolean isAnimationRunning() {
        // A missing animation view counts as running, so toggleAnimation does nothing.
        return animationView != null ? animationView.isAnimating() : true;
    }

    public boolean isMoodFocused() {
        return focused;
    }

    public void setFocus(boolean tag) {
        focused = tag;
        if (isMoodFocused()) {
            showEndFrame();
        } else {
            resetAnimation();
        }
    }

    public void setItem(CommentVoteIconItem item) {
        // An id of "1" or "2" picks its own asset, and any other id, including null, uses the
        // anger animation.
        if ("1".equals(item.id)) {
            animationView.setAnimation("lottie/position-like.json");
        } else if ("2".equals(item.id)) {
            animationView.setAnimation("lottie/position-han.json");
        } else {
            animationView.setAnimation("lottie/position-anger.json");
        }
    }

    private void resetAnimation() {
        animationView.cancelAnimation();
        animationView.setProgress(0f);
    }

    private void showEndFrame() {
        animationView.cancelAnimation();
        animationView.setProgress(1f);
    }

    public interface MoodDetachedListener {
        void onMoodDetached();
    }
}
