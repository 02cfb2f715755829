package com.tencent.reading.kkvideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * The video cover of a video channel card, laid out in the card's own layout. A tap on it starts
 * the card's video and tells the card.
 */
public class KkListVideoHolderView extends ListVideoHolderView {

    protected ImageLoaderView coverView;
    protected RoundingParams roundingParams;
    private KkPlayListener playContentClick;
    private boolean coverClickPlay = true;

    public KkListVideoHolderView(Context context) {
        super(context);
    }

    public KkListVideoHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkListVideoHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected void loadCover() {
        coverView = coverHolder.coverImageView;
        loadCoverImage();
        if (coverView != null) {
            coverView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!coverClickPlay) {
                        return;
                    }
                    startPlay("", false);
                    if (playContentClick != null) {
                        playContentClick.onPlayerClick();
                    }
                }
            });
        }
    }

    /** The cover's placeholder and shape; a channel's card sets its own. */
    protected void loadCoverImage() {
        super.loadCover();
    }

    public void setOnPlayContentClick(KkPlayListener listener) {
        this.playContentClick = listener;
    }

    /** Whether a tap on the cover starts the video; an ad card handles its own taps. */
    public void setEnableCoverClickPlay(boolean enable) {
        this.coverClickPlay = enable;
    }

    /** Shows or hides the cover's state label (the duration). */
    public void setStateVisibility(int visibility) {
        if (coverHolder.durationButton != null) {
            coverHolder.durationButton.setVisibility(visibility);
        }
    }

    /** Sets the cover's side margins, left and right. */
    public void setImageMargin(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    public ImageLoaderView getCoverImage() {
        return coverView;
    }

    public boolean isPlaying() {
        return isPlayingVideo();
    }

    public ImageView getPlayButton() {
        return coverHolder.playButton;
    }

    /** Starts the card's video; the video is the card's own, so vid may be empty. */
    public void startPlay(String vid, boolean isAutoPlay) {
        requestPlay(isAutoPlay);
    }
}
