/*
 * Hosts one player view and moves it among three layout states: an inline full state that follows
 * the offsets, a small floating window anchored bottom-right with a close button, and an expanded
 * state that fills the container. Callers push the list scroll and pager offset through
 * setScrollOffset and setOffsetY, and refreshLayoutState then picks the state. applyState records
 * the chosen state at once and applies its layout now or through Application.runOnUIThread.
 * showExpanded remembers the previous state so restorePendingState can return to it. Touch
 * handling and setItem also depend on the container's type value.
 */
package com.tencent.reading.ui.view.videoalbum;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class FloatVideoContainer extends FrameLayout {

    /**
     * A 16:9 height for the full screen width, fixed once when the class is initialised. For
     * example, a 1080 px width gives 1080 * 0.5625 = 607.5, truncated to 607.
     */
    public static final int VIDEO_HEIGHT = (int) (DisplayUtils.getScreenWidth() * 0.5625f);

    protected View followView;
    private Animation animation;
    /**
     * Passed as the x argument of moveTo. TitleBarScrollHelper feeds it the pager offset, and it
     * is compared against the screen width.
     */
    protected int offsetY = 0;
    /**
     * Passed as the y argument of moveTo. TitleBarScrollHelper feeds it the list scroll, and it is
     * compared against VIDEO_HEIGHT.
     */
    protected int scrollOffset = 0;
    protected ImageView closeButton;
    protected Item item;
    /**
     * currentState always refers to one of the other three objects or is null, and code tells them
     * apart by their type field: 0 full, 1 small, 2 expanded.
     */
    protected LayoutState fullState, smallState, currentState, expandedState;
    protected NewPlayerVideoView playerView;
    protected VideoPlayer playerController;
    /**
     * Only type 0 lets refreshLayoutState float the player and lets onTouchEvent consume muted
     * taps. Only type 1 makes setItem resize the full state to the video.
     */
    protected int type = 0;
    /**
     * The state that was current when showExpanded ran, held until restorePendingState consumes
     * it.
     */
    LayoutState pendingState = null;
    /**
     * Reused for every touch so that hit testing does not allocate.
     */
    protected Rect hitRect = new Rect();
    protected boolean enableFollowVisibility = true;

    public FloatVideoContainer(Context context) {
        super(context);
        init(context);
    }

    public FloatVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initStates must run first because the player view is added with fullState.params. The close
     * holder is added afterwards so that it is drawn above the player. The initial full state is
     * applied deferred.
     */
    protected void init(Context context) {
        initStates();

        playerView = new NewPlayerVideoView(context);
        addView(playerView, fullState.params);

        initCloseButton(context);

        applyState(fullState, true);
    }

    /**
     * The holder has the small window's size and gravity, so the button lies over the floating
     * player. The click does nothing while there is no controller. Otherwise it clears the player
     * and returns to the full state.
     */
    protected void initCloseButton(Context context) {
        FrameLayout closeHolder = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ScrollVideoHolderView.FLOAT_WINDOW_WIDTH;
        params.height = ScrollVideoHolderView.FLOAT_WINDOW_HEIGHT;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.gallery_remove_thumb_selector);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerController != null) {
                    closeButton.setVisibility(View.GONE);
                    playerController.clearPlayer();
                    showFullWindow();
                }
            }
        });
        closeHolder.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(closeHolder, params);
    }

    /**
     * Skipped when already small, so repeated scroll callbacks do not queue redundant layouts.
     */
    public void showSmallWindow() {
        if (currentState == null || currentState.type != 1) {
            applyState(smallState, true);
        }
    }

    public boolean isSmallWindow() {
        return currentState != null && currentState.type == 1;
    }

    /**
     * When already full, this only re-applies the scroll, and only if the player view is still in
     * the full state's view state. From any other state, or from none, it applies the full state
     * deferred.
     */
    public void showFullWindow() {
        if (currentState != null && currentState.type == 0) {
            if (playerView != null && playerView.getViewState() == currentState.viewState) {
                moveTo(offsetY, scrollOffset);
            }
        } else {
            applyState(fullState, true);
        }
    }

    /**
     * Skipped when already expanded, so a second call cannot overwrite the saved state with
     * expandedState itself. Unlike the other transitions, the layout is applied immediately.
     */
    public void showExpanded() {
        if (currentState == null || currentState.type != 2) {
            pendingState = currentState;
            applyState(expandedState, false);
        }
    }

    /**
     * Falls back to the full state when nothing was saved. Clearing pendingState means a second
     * call also lands on the full state.
     */
    public void restorePendingState() {
        if (pendingState != null) {
            applyState(pendingState, false);
            pendingState = null;
        } else {
            applyState(fullState, false);
        }
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        refreshLayoutState();
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        refreshLayoutState();
    }

    /**
     * Expanded only re-scrolls. Otherwise the player stays full while the video area is still in
     * view, when the player is inactive, or when type is not 0. For example, with VIDEO_HEIGHT 607
     * and a 1080 px screen, scrollOffset 608 and offsetY 0 with an active player go small, while
     * scrollOffset 300 stays full.
     */
    protected void refreshLayoutState() {
        if (currentState == null) {
            return;
        }

        if (currentState.type == 2) {
            moveTo(offsetY, scrollOffset);
        } else if ((scrollOffset < FloatVideoContainer.VIDEO_HEIGHT && offsetY < TitleBarScrollHelper.getScreenWidth())
                || !isPlayerActive() || type != 0) {
            showFullWindow();
        } else {
            // 滚出视频区域且正在播放时切换为小窗
            showSmallWindow();
        }
    }

    /**
     * Counts as active only with a controller that reports muted, full-screen or auto-play.
     */
    public boolean isPlayerActive() {
        return playerController != null &&
                (playerController.isMuted() || playerController.isFullScreen() ||
                        playerController.isAutoPlay());
    }

    /**
     * currentState changes before the layout does, so queries like isSmallWindow see the new state
     * at once. A deferred run reads currentState when it executes, so the latest applyState wins.
     */
    protected void applyState(final LayoutState state, boolean delayed) {
        currentState = state;
        if (delayed) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    applyLayout();
                }
            });
        } else {
            applyLayout();
        }
    }

    /**
     * A viewState or viewSubState of -1 leaves that player setting unchanged, and the view state
     * is switched only when it differs. States without scrollToOffset reset the scroll to the
     * origin.
     */
    protected void applyLayout() {
        if (currentState != null && playerView != null) {
            playerView.setLayoutParams(currentState.params);
            if (currentState.viewSubState != -1) {
                playerView.setViewSubState(currentState.viewSubState);
            }
            if (currentState.viewState != -1) {
                if (playerView.getViewState() != currentState.viewState) {
                    playerView.switchViewState(currentState.viewState, false, false);
                }
            }
            if (currentState.scrollToOffset) {
                moveTo(offsetY, scrollOffset);
            } else {
                moveTo(0, 0);
            }
            // The button is shown only for states that ask for it, and hidden otherwise.
            if (closeButton != null) {
                closeButton.setVisibility(currentState.showCloseButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The single place where offsets become a scroll of this container's content. Subclasses can
     * override it to position the player differently.
     */
    protected void moveTo(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Small and expanded states keep the default FrameLayout handling.
        if (currentState != null && (currentState.type == 2 || 1 == currentState.type)) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            playerView.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) {
                // A down inside the player with no controller, or with a muted one, is consumed
                // only for type 0. Consuming it keeps the rest of that gesture on this view.
                // Otherwise it falls through to the default.
                if (playerController == null || playerController.isMuted()) {
                    return type == 0;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the full state scrolls with the offsets,
     * and only the small state shows the close button.
     */
    protected void initStates() {
        FrameLayout.LayoutParams params;

        // In TV mode on the detail activity, the full state spans the screen height instead of
        // 16:9.
        if (getContext() instanceof KkShortVideoDetailActivity && (((KkShortVideoDetailActivity) getContext()).isTVMode())) {
            // TV 模式，全屏播放
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight());
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VIDEO_HEIGHT);
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Full: follows the offsets, no close button, forces view state 0, and leaves the
        // sub-state alone.
        fullState = new LayoutState(0, params, true, false, 0, -1);

        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ScrollVideoHolderView.FLOAT_WINDOW_WIDTH;
        params.height = ScrollVideoHolderView.FLOAT_WINDOW_HEIGHT;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Small: fixed floating size at the bottom-right with the close button, setting view state
        // 2 and sub-state 21.
        smallState = new LayoutState(1, params, false, true, 2, 21);

        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Expanded: fills the parent without scrolling, leaving both player view states unchanged.
        expandedState = new LayoutState(2, params, false, false, -1, -1);
    }

    public void setPlayerController(VideoPlayer playerController) {
        this.playerController = playerController;
    }

    public NewPlayerVideoView getPlayerView() {
        return playerView;
    }

    public void setFollowControllerView(View followView) {
        this.followView = followView;
    }

    public void setEnableChangeFollowViewVisibility(boolean enableFollowVisibility) {
        this.enableFollowVisibility = enableFollowVisibility;
    }

    public void cancelAnimation() {
        if (null != animation) {
            animation.cancel();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Relies on init having created playerView, which every constructor does.
     */
    public void setAbsControllerType(int type) {
        playerView.setControllerType(type);
    }

    public void setItem(Item item) {
        this.item = item;
        if (1 == type) {
            applyVideoSize();
        }
    }

    public Item getItem() {
        return item;
    }

    /**
     * Rebuilds the full state from the item's video aspect ratio. For example, a 1280x720 video on
     * a 1080 px screen gives (1080 / 1280) * 720 = 607.5, truncated to 607. A parse exception is
     * logged and leaves the dimension at 0, and either dimension at 0 keeps the previous full
     * state.
     */
    private void applyVideoSize() {
        if (null == item || null == item.getVideo_channel()) {
            return;
        }
        VideoInfo info = item.getVideo_channel().getVideo();
        if (null == info) {
            return;
        }

        int videoWidth = 0, videoHeight = 0;
        try {
            videoWidth = StringUtils.parseInt(info.getWidth());
            videoHeight = StringUtils.parseInt(info.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (0 == videoWidth || 0 == videoHeight) {
            return;
        }

        int videoViewHeight = (int) ((DisplayUtils.getScreenWidth() / (float) videoWidth) * videoHeight);
        FrameLayout.LayoutParams params;

        if (getContext() instanceof KkShortVideoDetailActivity && (((KkShortVideoDetailActivity) getContext()).isTVMode())) {
            // TV 模式，全屏播放
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight());
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
        }

        params.gravity = Gravity.TOP | Gravity.LEFT;

        fullState = new LayoutState(0, params, true, false, 0, -1);

        // This makes the new full state current even if the player was small or expanded.
        applyState(fullState, true);
    }

    /**
     * An immutable-by-convention bundle of layout parameters and player view settings, where -1 in
     * viewState or viewSubState means leave unchanged.
     */
    public static class LayoutState {
        public int type = 0;
        public FrameLayout.LayoutParams params;
        public boolean scrollToOffset;
        public boolean showCloseButton;
        public int viewState;
        public int viewSubState;

        public LayoutState(int type, FrameLayout.LayoutParams params, boolean scrollToOffset, boolean
                showCloseButton, int viewState, int viewSubState) {
            this.type = type;
            this.params = params;
            this.scrollToOffset = scrollToOffset;
            this.showCloseButton = showCloseButton;
            this.viewState = viewState;
            this.viewSubState = viewSubState;
        }
    }
}
