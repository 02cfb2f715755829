/*
 * Shows a slide-in bar over the immersive video with an ad's channel name, title, icon and
 * download progress button, and hides it on request. bindItem fills the views and gives the item
 * to the progress button, and setChannelId forwards the channel to it as well. A click on the bar
 * runs ImmersiveAdClickHandler as area 3, and when that reports a direct download it triggers the
 * progress button's own action. Closing with the close button marks the bar as dismissed by the
 * user, which blocks later show requests until reset runs, as it does on detach.
 */
package com.tencent.reading.video.ad.immersive.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdClickHandler;
import com.tencent.reading.video.immersive.view.BaseConstraintLayoutView;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class AdDownloadDetailView extends BaseConstraintLayoutView {


    protected ImageLoaderView iconView;
    protected TextView titleView;
    protected TextView detailTextView;
    protected IconFont closeButton;
    public ImmersiveAdDownloadButton progressButton;

    private String channelId;


    /**
     * While true, setShow(true, ...) does nothing; only reset sets it back to false.
     */
    private boolean dismissedByUser = false;

    /**
     * The slide in progress, kept so a new slide can cancel it before starting.
     */
    private ObjectAnimator slideAnimator;

    public AdDownloadDetailView(Context context) {
        super(context);
    }

    public AdDownloadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDownloadDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initViews() {
        inflate(getContext(), R.layout.view_ad_download_detail, this);
        detailTextView = findViewById(R.id.ad_download_detail_tv);
        titleView = findViewById(R.id.ad_download_title_tv);
        iconView = findViewById(R.id.ad_download_icon);
        closeButton = findViewById(R.id.ad_download_close);
        progressButton = findViewById(R.id.ad_download_progress);
        progressButton.setProgressDrawable(R.drawable.progress_immersive_ad_video_detail);
        // Progress is set to 100 when the views are created, so the bar starts out drawn full.
        progressButton.setProgress(100);
    }

    @Override
    public void setListeners() {
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 主动触发下载按钮的点击
                if (ImmersiveAdClickHandler.handleAdClick(getContext(), 3
                        , item, channelId)) {
                    // handleAdClick returns true only for a direct-download ad, so the download
                    // itself is left to the progress button, which received the item in bindItem.
                    progressButton.performAction();
                }
            }
        });
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Hiding is always honoured by setShow, so the bar slides away before the
                // dismissed flag blocks any later show.
                setShow(false, true);
                dismissedByUser = true;
            }
        });
    }


    public void bindItem(Item item) {
        // A null item leaves the previous item and the views as they were.
        if (item != null) {
            this.item = item;
            if (progressButton != null) {
                progressButton.bindItem(item);
            }
            // The title line shows the channel name and the detail line shows the item title.
            titleView.setText(item.getChlname());
            detailTextView.setText(item.getTitle());
            iconView.loadUrl(item.getChlicon())
                    .placeholderDrawable(getResources().getDrawable(R.drawable.default_icon_head_round))
                    .clearTarget();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the dismissed flag and hides without animation, so a reused view starts
        // fresh and the listener is not called.
        reset();
    }

    public void reset() {
        dismissedByUser = false;
        setShow(false, false);
    }

    public void setShow(final boolean show, boolean animation) {
        // A hide always runs; a show runs only if the user has not dismissed the bar.
        if (!show || !dismissedByUser) {
            if (animation) {
                clearAnimation();
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
                // Showing slides translationY from the view height to 0 and hiding from 0 to the
                // height; with a height of 120, show animates 120 to 0 and hide 0 to 120.
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY"
                        , show ? getHeight() : 0, !show ? getHeight() : 0);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolder);
                slideAnimator = animator;
                animator.setDuration(300);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The bar is made visible at the start so it can be seen sliding in or
                        // out.
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The end state is INVISIBLE rather than GONE, so the view keeps its
                        // layout and getHeight stays valid for the next slide.
                        setVisibility(show ? VISIBLE : INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        setVisibility(show ? VISIBLE : INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            } else {
                setVisibility(show ? VISIBLE : INVISIBLE);
            }

            // The listener hears only animated changes; instant ones, including the one from
            // reset, are silent.
            if (listener != null && animation) {
                listener.onShowChanged(show);
            }
        }
    }


    public void setAdDownloadDetailViewListener(DetailListener listener) {
        this.listener = listener;
    }


    public DetailListener listener;


    public interface DetailListener {
        void onShowChanged(boolean show);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        if (progressButton != null) {
            progressButton.setChannelId(channelId);
        }
    }
}
