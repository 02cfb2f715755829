package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * What lies over the player while it isn't playing: the cover, a play button, the duration and
 * a loading bar. The player view turns each part on or off for its play mode.
 */
public class CoverView extends FrameLayout {

    /** Play mode of the player: 0 inside its cell, 1 full screen. */
    public static final int MODE_INNER = 0;
    public static final int MODE_FULL_SCREEN = 1;

    protected ImageLoaderView coverImage;
    protected String coverUrl = "";
    protected int coverType;
    protected ImageView playButton;
    protected TextView durationText;
    protected ProgressBar progressBar;

    public CoverView(Context context) {
        super(context);
        initCoverParts(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoverParts(context);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoverParts(context);
    }

    private void initCoverParts(Context context) {
        coverImage = new ImageLoaderView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setBackgroundResource(R.color.channel_video_default_cover_bg);
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        durationText = new TextView(context);
        durationText.setVisibility(GONE);
        addView(durationText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setProgressBarState(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDurationState(boolean show) {
        durationText.setVisibility(show && durationText.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the play button; full screen shows it larger.
     */
    public void setPlayButtonState(boolean show, int playMode) {
        playButton.setVisibility(show ? VISIBLE : GONE);
        float scale = playMode == MODE_FULL_SCREEN ? 1.5f : 1f;
        playButton.setScaleX(scale);
        playButton.setScaleY(scale);
    }

    /**
     * The cover shows inside the cell; full screen the video itself fills the player.
     */
    public void setCoverState(int playMode) {
        setVisibility(playMode == MODE_INNER ? VISIBLE : GONE);
    }

    /**
     * Loads the cover picture; the bitmap, when given, shows until it is loaded.
     */
    public void setCoverImage(String url, Bitmap placeholder) {
        if (coverImage == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (placeholder != null) {
            coverImage.loadUrl(url).placeholderDrawable(new BitmapDrawable(getResources(), placeholder)).clearTarget();
        } else {
            coverImage.loadUrl(url).clearTarget();
        }
        coverUrl = url;
    }

    public void setCoverImageVisible(boolean visible) {
        if (coverImage != null) {
            coverImage.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The duration text at the bottom; an empty one hides it.
     */
    public void setDuration(String duration) {
        durationText.setText(duration);
        durationText.setVisibility(TextUtils.isEmpty(duration) ? GONE : VISIBLE);
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setOnPlayClickListener(OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    /**
     * Starts the video vid of item through playCallback. Covers that first ask before playing on a
     * mobile network override this; a null callback plays nothing.
     */
    public void playVideo(MobileNetworkPlayPrefs.PlayCallback playCallback, Item item, String vid) {
        if (playCallback != null) {
            playCallback.startPlay(vid, true);
        }
    }
}
