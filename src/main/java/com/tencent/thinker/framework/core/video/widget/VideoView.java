/*
 * Wraps a render surface and a swappable controller in a black FrameLayout and relays every
 * playback event from the player to the controller's presenter. init inflates the layout and picks
 * up the render view and a placeholder controller. setControllerView replaces that placeholder in
 * the hierarchy and hands it the presenter, while setPresenter updates an already attached
 * controller, so the two may be called in either order. stopCloneVideo and resumeCloneVideo hide
 * the render view while another handle takes playback over and show it again only when that same
 * handle returns.
 */
package com.tencent.thinker.framework.core.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.thinker.basecomponent.widget.sliding.VideoHandle;
import com.tencent.thinker.framework.core.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

public class VideoView extends FrameLayout implements VideoHandle.CloneHost, VideoPlayerContracts.PlayerView {

    /**
     * Render surface found in the inflated layout or set through setRenderView; it is cast to View
     * wherever it is shown, hidden or attached.
     */
    protected RenderView mRenderView;
    /**
     * Null until setControllerView succeeds, and every playback callback is dropped while it is
     * null.
     */
    protected VideoControllerContract.ControllerView mControllerView;
    protected int mScaleType;
    /**
     * Node in the hierarchy that the next setControllerView removes: first the layout's
     * placeholder, then each controller that replaced it.
     */
    private View mPlaceHolderControllerView;
    protected VideoPlayerContracts.PlayerBuilder mIPresenter;

    private boolean isCoverVisibleBeforeStop = false;
    /**
     * Handle that last stopped this view; resumeCloneVideo compares against it by identity.
     */
    private VideoHandle mCurrentVideoHandler = null;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructors, so a subclass override of getLayoutId runs before the subclass's
     * own fields are set. If it returns zero or less, nothing is inflated and both lookups below
     * return null.
     */
    protected void init() {
        if (getLayoutId() > 0) {
            inflate(getContext(), getLayoutId(), this);
        }

        setBackgroundColor(Color.BLACK);
        mRenderView = (RenderView) findViewById(R.id.video_render_view);
        mPlaceHolderControllerView = findViewById(R.id.video_controller_view);
    }

    public void toggleBar() {
        if (null != mControllerView) {
            mControllerView.toggleControls();
        }
    }

    protected int getLayoutId() {
        return R.layout.widget_video_view;
    }

    protected void initListener() {
    }

    @Override
    public RenderView getRenderView() {
        return mRenderView;
    }

    /**
     * Removes the old surface only when it is still attached, then inserts the new one at index 0
     * so it stays below the controller. The new view must not already have a parent, or addView
     * throws.
     */
    public void setRenderView(RenderView renderView) {
        if (null != mRenderView) {
            if (mRenderView instanceof View && ((View) mRenderView).getParent() != null) {
                removeView((View)mRenderView);
            }
        }
        mRenderView = renderView;
        addView((View)mRenderView, 0);
    }

    @Override
    public VideoControllerContract.ControllerView getControllerView() {
        return mControllerView;
    }

    public void setControllerView(VideoControllerContract.ControllerView controllerView) {
        setControllerView(controllerView, true);
    }

    /**
     * With hasControllerView true the swap happens only while the current placeholder is attached
     * and the new controller is non-null; otherwise nothing changes, not even mControllerView.
     * Because the new controller becomes the placeholder, a later call replaces it in turn. With
     * false the reference is stored without touching the hierarchy or passing the presenter.
     */
    public void setControllerView(VideoControllerContract.ControllerView controllerView, boolean hasControllerView) {
        if (hasControllerView) {
            if (mPlaceHolderControllerView != null && mPlaceHolderControllerView.getParent() != null
                    && controllerView != null) {
                removeView(mPlaceHolderControllerView);
                mControllerView = controllerView;
                mControllerView.setPresenter(mIPresenter);
                mPlaceHolderControllerView = (View) mControllerView;
                // Added last, so it is drawn above the render view at index 0.
                addView(mPlaceHolderControllerView);
            }
        } else {
            mControllerView = controllerView;
        }
    }

    public void setControllerMode(int controllerMode) {
        if (null != mControllerView) {
            mControllerView.setControllerMode(controllerMode);
        }
    }

    /**
     * The value is kept even with no render view, but a surface set later through setRenderView
     * does not receive it here.
     */
    @Override
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        if (null != mRenderView) {
            mRenderView.setScaleType(mScaleType);
        }
    }

    @Override
    public int getScaleType() {
        return mScaleType;
    }

    @Override
    public void setPresenter(VideoPlayerContracts.PlayerBuilder presenter) {
        mIPresenter = presenter;
        if (null != mControllerView) {
            mControllerView.setPresenter(mIPresenter);
        }
    }

    public void setBrightness(int progress) {
        //do nothing
    }

    @Override
    public void bindItem(VideoData videoData) {
        if (null != mControllerView) {
            mControllerView.bindItem(videoData);
        }
    }

    /**
     * This and each lifecycle callback below do nothing unless both the controller and its
     * presenter exist.
     */
    @Override
    public void onOpen() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onOpen();
        }
    }

    @Override
    public void onStart() {
        // Undoes the GONE set by stopCloneVideo, so a view hidden for a clone becomes visible on
        // the next start even if resumeCloneVideo was never called. INVISIBLE is left as is.
        if (mRenderView instanceof View && ((View)mRenderView).getVisibility() == View.GONE) {
            ((View)mRenderView).setVisibility(View.VISIBLE);
        }

        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onStart();
        }
    }

    @Override
    public void onResume() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onResume();
        }
    }

    @Override
    public void onPause(boolean fromUser) {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onPause(fromUser);
        }
    }

    @Override
    public void onStop() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onStop();
        }
    }

    @Override
    public void onLifecycleStop() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onLifecycleStop();
        }
    }

    @Override
    public void onCompletion() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onCompletion();
        }
    }

    @Override
    public void onReset() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onReset();
        }
    }

    @Override
    public void onRelease() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onRelease();
        }
    }

    @Override
    public void onError(int errorType, int what) {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onError(errorType, what);
        }
    }

    @Override
    public void onBufferingStart() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onBufferingEnd();
        }
    }

    @Override
    public void onRenderFirstFrame() {
        if (null != mControllerView && null != mControllerView.getControllerPresenter()) {
            mControllerView.getControllerPresenter().onRenderFirstFrame();
        }
    }
    /**
     * Records the handle, hides the surface, then sends the controller the lifecycle stop. The
     * result is the negation of isCoverVisibleBeforeStop.
     */
    @Override
    public boolean stopCloneVideo(VideoHandle videoHandle) {
        mCurrentVideoHandler = videoHandle;
        safeSetVisibility((View)mRenderView, GONE);
        onLifecycleStop();
        return !isCoverVisibleBeforeStop;
    }

    @Override
    public void resumeCloneVideo(VideoHandle videoHandle) {
        // Only the handle that stopped the view may show it again; a call from any other handle is
        // ignored.
        if (mCurrentVideoHandler != videoHandle) {
            return;
        }
        safeSetVisibility((View)mRenderView, VISIBLE);
    }

    /**
     * Swallows any exception, including the one from a null render view, so the clone calls never
     * throw.
     */
    private static void safeSetVisibility(View view, int visibility) {
        try {
            view.setVisibility(visibility);
        } catch (Exception ignore) {
        }
    }
}
