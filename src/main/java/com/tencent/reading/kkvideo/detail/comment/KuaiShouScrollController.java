/*
 * Reacts to each scroll of the video detail list. It first forwards the event to the album view,
 * then works out the scroll direction from the first visible child. With that direction it fades
 * the title bar, shows or hides the comment input, resumes or pauses playback, and reports
 * exposure of the second child when that child is a VideoDetailKuaiShouView. The last position,
 * last top, direction, exposure flag and playback flag are fields kept between calls, so each step
 * reads what earlier scroll events left behind.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.Context;
import android.view.View;

import com.tencent.reading.kkvideo.detail.view.VideoDetailKuaiShouView;
import com.tencent.reading.kkvideo.detail.view.VideoDetailZone;
import com.tencent.reading.kkvideo.player.KkFloatVideoContainer;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.model.pojo.Item;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.widget.GradualTitleBar;
import com.tencent.reading.widget.TitleBar;

public class KuaiShouScrollController extends VideoAlbumController {

    /**
     * Adapter position of the first visible child at the previous scroll event; a new position is
     * compared with it to get the direction.
     */
    protected int lastPosition = 0;

    /**
     * Screen y of the first visible child at the previous event; used only while the position has
     * not changed.
     */
    protected int lastTop = 0;

    // 0: unknown, 1: scrolling up, 2: scrolling down
    protected int scrollDirection = 0;

    /**
     * Set once the second child has been reported as exposed, so onExposed fires once per entry
     * into the visible band; cleared when that child leaves the band in the direction of travel.
     */
    protected boolean kuaiShouExposed = false;

    /**
     * True only when updatePlaybackOnScroll itself resumed playback, so its later pause undoes
     * just that resume and nothing the user started.
     */
    protected boolean playbackChangedByScroll = false;

    public KuaiShouScrollController(Context context, KkFloatVideoContainer kkFloatVideoContainer, TitleBar titleBar, WritingCommentView writingCommentView, Item item, VideoPlayer videoPlayer) {
        super(context, kkFloatVideoContainer, titleBar, writingCommentView, item, videoPlayer);
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int position) {
        if (this.albumView != null) {
            this.albumView.onRecyclerScrolled(recyclerView, position);
        }
        // Runs outside the try block and before the steps that read scrollDirection, so those
        // steps see the direction of this same event.
        updateScrollDirection(recyclerView, position);
        // An exception from any of the remaining steps, such as a title bar that is not a
        // GradualTitleBar, is printed, and the steps after it are skipped for this event.
        try {
            updateTitleBarGradient(recyclerView, position);
            updateCommentViewVisibility(recyclerView, position);
            updatePlaybackOnScroll(recyclerView, position);
            checkKuaiShouExposure(recyclerView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateScrollDirection(RecyclerView recyclerView, int position) {
        int direction;
        if (recyclerView.getChildCount() > 0) {
            View childAt = recyclerView.getChildAt(0);
            if (childAt != null) {
                int[] location = new int[2];
                childAt.getLocationOnScreen(location);
                int previousPosition = this.lastPosition;
                // A new position decides the direction on its own: a larger one means scrolling up
                // (1), a smaller one down (2), and the stored top is re-based to the new item.
                if (position != previousPosition) {
                    if (position > previousPosition) {
                        direction = 1;
                    } else {
                        direction = 2;
                    }
                    this.scrollDirection = direction;
                    this.lastPosition = position;
                    this.lastTop = location[1];
                    return;
                }
                // Same item: compare its on-screen top with the previous one
                int previousTop = this.lastTop;
                // Example: the top was 300 and is now 250, so the item moved up and the direction
                // becomes 1; equal tops keep the previous direction.
                if (previousTop > location[1]) {
                    this.scrollDirection = 1;
                } else if (previousTop < location[1]) {
                    this.scrollDirection = 2;
                }
                this.lastTop = location[1];
            }
        }
    }

    private void checkKuaiShouExposure(RecyclerView recyclerView, int position) {
        if (recyclerView.getChildAt(1) instanceof VideoDetailKuaiShouView) {
            // Exposure band: the top must lie between half the title bar height and 20 px above
            // the screen bottom; with a 100 px title bar and a 1920 px screen that is 50..1900.
            if (recyclerView.getChildAt(1).getTop() <= DisplayUtils.getScreenHeight() - 20.0f && ((float) recyclerView.getChildAt(1).getTop()) >= ((float) this.titleBar.getHeight()) * 0.5f && !this.kuaiShouExposed) {
                ((VideoDetailKuaiShouView) recyclerView.getChildAt(1)).onExposed();
                this.kuaiShouExposed = true;
            }
            // Resetting only when the child leaves the band in the direction of travel lets it be
            // exposed again on its next entry.
            if (this.scrollDirection == 1 && ((float) recyclerView.getChildAt(1).getTop()) < ((float) this.titleBar.getHeight()) * 0.5f) {
                this.kuaiShouExposed = false;
            } else if (this.scrollDirection == 2 && ((float) recyclerView.getChildAt(1).getTop()) > DisplayUtils.getScreenHeight() - 20.0f) {
                this.kuaiShouExposed = false;
            }
        }
    }

    private void updateTitleBarGradient(RecyclerView recyclerView, int position) {
        View childAt = recyclerView.getChildAt(0);
        if (childAt instanceof VideoDetailZone) {
            int bottom = childAt.getBottom();
            // On the first item the white fades in over the last 200 px. With a 100 px title bar,
            // bottom 300 gives 0, bottom 200 gives 0.5 and bottom 100 gives 1; any later item is
            // fully white.
            if (position == 0) {
                if (bottom <= this.titleBar.getHeight() + 200) {
                    ((GradualTitleBar) this.titleBar).setGradualWhite(1.0f - ((float) (bottom - this.titleBar.getHeight())) / 200.0f);
                } else {
                    ((GradualTitleBar) this.titleBar).setGradualWhite(0.0f);
                }
            } else {
                ((GradualTitleBar) this.titleBar).setGradualWhite(1.0f);
            }
        }
    }

    private void updateCommentViewVisibility(RecyclerView recyclerView, int position) {
        // Nothing changes until a direction has been seen, that is until the first position or top
        // change.
        if (this.scrollDirection != 0) {
            if (recyclerView.getChildAt(1) instanceof VideoDetailKuaiShouView) {
                int bottom = recyclerView.getChildAt(1).getBottom();
                int top = recyclerView.getChildAt(0).getTop();
                int height = this.commentInput.getHeight();
                // Past the first item the input is always shown. On the first item it hides while
                // the first child sits at the very top, and shows once the second child's bottom
                // rises above the input's height from the screen bottom.
                if (position != 0) {
                    this.commentInput.setVisibility(View.VISIBLE);
                } else if (top == 0) {
                    this.commentInput.hideWithAnimation();
                } else if (bottom < DisplayUtils.getScreenHeight() - height) {
                    this.commentInput.showWithAnimation();
                } else {
                    this.commentInput.hideWithAnimation();
                }
            }
        }
    }

    private void updatePlaybackOnScroll(RecyclerView recyclerView, int position) {
        if (this.playerController != null && (recyclerView.getChildAt(0) instanceof VideoDetailZone)) {
            int bottom = recyclerView.getChildAt(0).getBottom();
            int videoCount = RealTimeVideoData.getVideoCount(this.context);
            // Example: a count of 1000 gives a 200 px threshold. Bottom 150 resumes a muted player
            // and sets the flag; bottom 250 in full screen pauses only if the flag was set.
            if (position == 0 && videoCount != 0 && bottom != 0) {
                if (bottom < ((float) videoCount) * 0.2f) {
                    if (this.playerController.isMuted()) {
                        this.playerController.resumePlayback();
                        this.playbackChangedByScroll = true;
                        return;
                    }
                    return;
                } else if (this.playerController.isFullScreen() && this.playbackChangedByScroll) {
                    this.playerController.pausePlayback();
                    this.playbackChangedByScroll = false;
                }
            }
        }
    }
}
