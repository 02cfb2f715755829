/*
 * Right-hand overlay for an ad video item. It swaps in an ad layout with a download progress
 * button, hides the tag, and answers comment taps with a toast. It also keeps a small timing state
 * for play reports. The show flag from setItemViewShow gates resetLikeAnimation, which opens a
 * timing window: it stamps startTime once per window and lastShowTime on every call. onPlayStart,
 * onSeekPosition and onPlayPause each close an open window by reporting it through
 * ImmersiveAdReporter. Start and seek then mark the window reset, so the next resetLikeAnimation
 * opens a new one, while pause restarts the window at once.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoMediaView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter;
import com.tencent.reading.video.ad.immersive.view.ImmersiveAdDownloadButton;
import com.tencent.readingplus.R;

public class BixinVideoAdItemRightView extends BixinVideoItemRightView implements VideoPlayManager.PositionListener {
    public ImmersiveAdDownloadButton downloadButton;
    /**
     * Starts true, so no window is open until the first resetLikeAnimation while shown, and every
     * report requires it to be false.
     */
    private boolean isTimingReset = true;
    private boolean itemViewShow;
    /**
     * Refreshed on each resetLikeAnimation while shown, and passed along with the play-progress
     * report in onPlayStarted.
     */
    private long lastShowTime;
    /**
     * Stays zero until the first window opens; every report path also requires it to be above
     * zero.
     */
    private long startTime;

    @Override
    public void updateShareTips(boolean z) {
    }

    public BixinVideoAdItemRightView(Context context) {
        super(context);
    }

    public BixinVideoAdItemRightView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BixinVideoAdItemRightView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_video_ad_item_right_layout;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        this.downloadButton = (ImmersiveAdDownloadButton) findViewById(R.id.readinjoy_bottomcard_ad_progress);
        this.downloadButton.setProgressDrawable(R.drawable.progress_immersive_ad_video_download);
        this.downloadButton.setProgress(100);
    }

    @Override
    protected boolean shouldInterceptTouch(View view) {
        // The download button keeps its own touches, so the overlay never intercepts them; other
        // views fall back to the base rule.
        if (view.getId() == R.id.readinjoy_bottomcard_ad_progress) {
            return false;
        }
        return super.shouldInterceptTouch(view);
    }

    @Override
    public void onSingleTap(MotionEvent motionEvent) {
        // Taps inside the ad video's own click area are left to it
        if (this.actionListener != null && (motionEvent == null || !this.actionListener.isAdVideoClickArea(motionEvent))) {
            this.actionListener.onViewActionClick(2);
        }
    }

    @Override
    protected void adjustBottomMargin() {
        if (this.bottomSpace != null) {
            ViewGroup.LayoutParams layoutParams = this.bottomSpace.getLayoutParams();
            // Lifts the bottom spacer above the navigator: a 150 px navigator plus a dp26 of 78 px
            // gives a height of 228 px.
            layoutParams.height = NavigateManager.getInstance().getNavigatorHeight() + getResources().getDimensionPixelOffset(R.dimen.dp26);
            this.bottomSpace.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCommentClick() {
        // Comment taps never open comments in this view; they only show this toast.
        TipsToaster.getInstance().showPlainDefault("该作者关闭了评论功能");
    }

    @Override
    protected void setTag(Item item) {
        if (this.tagLayout != null) {
            // Ad items never show a tag, whatever the item holds.
            this.tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setSubInfo(Item item) {
        if (item != null) {
            // A null item leaves the media view as it was.
            this.mediaView.setData(item, this.channelId);
        }
    }

    @Override
    public void resetLikeAnimation() {
        super.resetLikeAnimation();
        // Timing only runs while the item view is shown. startTime is taken once per window, while
        // lastShowTime moves on each call.
        if (this.itemViewShow) {
            if (this.isTimingReset) {
                this.startTime = System.currentTimeMillis();
                this.isTimingReset = false;
            }
            this.lastShowTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPlayStarted(long j) {
        super.onPlayStarted(j);
        // Reports progress against the latest show stamp, not the window start.
        ImmersiveAdReporter.reportPlayProgress(this.item, this.lastShowTime, j);
    }

    public void updateViewVisibility(boolean z, boolean z2) {
        setBottomViewVisible(z);
        // The button shows only when the bottom view is not hidden and z2 is true, and a hidden
        // button keeps its space. For example, (false, true) shows it, while (true, true) makes it
        // invisible.
        setDownloadButtonVisible(!z && z2, true);
    }

    public void setBottomViewVisible(boolean z) {
        byte b;
        BixinVideoMediaView bixinVideoMediaView = this.mediaView;
        if (bixinVideoMediaView != null) {
            // 4 is View.INVISIBLE, so the media row and title keep their space when hidden; 0 is
            // View.VISIBLE.
            if (z) {
                b = 4;
            } else {
                b = 0;
            }
            bixinVideoMediaView.setVisibility(b);
        }
        if (this.title != null) {
            this.title.setVisibility(z ? 4 : 0);
        }
    }

    public void setDownloadButtonVisible(boolean z, boolean z2) {
        byte b;
        ImmersiveAdDownloadButton immersiveAdDownloadButton = this.downloadButton;
        if (immersiveAdDownloadButton != null) {
            // 0 is VISIBLE, 4 is INVISIBLE with space kept, and 8 is GONE when z2 is false.
            if (z) {
                b = 0;
            } else if (z2) {
                b = 4;
            } else {
                b = 8;
            }
            immersiveAdDownloadButton.setVisibility(b);
        }
    }

    @Override
    public void onPlayStart(long j) {
        // Reports only when the position is positive and a window is open, but marks the window
        // reset either way.
        if (j > 0 && this.startTime > 0 && !this.isTimingReset) {
            ImmersiveAdReporter.reportPlayEnd(this.item, this.startTime, j);
        }
        this.isTimingReset = true;
    }

    @Override
    public void onSeekPosition(long j) {
        // Same rule as onPlayStart: report the open window at the seek position, then wait for
        // resetLikeAnimation to open another.
        if (this.startTime > 0 && j > 0 && !this.isTimingReset) {
            ImmersiveAdReporter.reportPlayEnd(this.item, this.startTime, j);
        }
        this.isTimingReset = true;
    }

    @Override
    public void onPlayPause(long j) {
        // Like start and seek, a pause reports only an open window; unlike them, the window stays
        // open and restarts from now.
        if (j > 0 && this.startTime > 0 && !this.isTimingReset) {
            ImmersiveAdReporter.reportPlayEnd(this.item, this.startTime, j);
            this.startTime = System.currentTimeMillis();
        }
    }

    public void setItemViewShow(boolean z) {
        // Toggled to true in the item view's onShow and to false in its onHide.
        this.itemViewShow = z;
    }
}
