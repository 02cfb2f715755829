/*
 * Shows a video's cover image with a play/pause icon over it. bindItem loads the cover URL into
 * the image view. A tap on the icon toggles playback, through the controller listener when the
 * controller presenter offers one and directly on the player presenter otherwise. The icon
 * drawable is then picked from the player's isPlaying state. Visibility setters also update the
 * inherited coverLoaded and coverVisible flags.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerPresenter;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsCoverView;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class NormalCover extends AbsCoverView implements View.OnClickListener {
    /**
     * This opaque colour fills the image view's background while the cover loads or when no URL is
     * given.
     */
    protected static int placeholderColor = Color.parseColor("#ff282828");
    protected ImageLoaderView coverImageView;
    protected ImageView playIconView;
    protected String coverUrl;

    public NormalCover(Context context) {
        super(context);
    }

    public NormalCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void findViews() {
        coverImageView = (ImageLoaderView) findViewById(R.id.normal_cover_bg);
        playIconView = (ImageView) findViewById(R.id.normal_cover_play_lav);
        // The play icon starts hidden and is shown only through setPlayButtonVisible.
        playIconView.setVisibility(INVISIBLE);
        initCoverBackground();
        bindCoverClick();
    }

    protected void initCoverBackground() {
        coverImageView.setBackgroundColor(placeholderColor);
        // Animation is off and the image is centre-cropped, so covers fill the view without a
        // fade.
        coverImageView.useAnimation(false).scaleType(ScaleType.CENTER_CROP);
    }

    protected void bindCoverClick() {
        playIconView.setOnClickListener(this);
    }

    @Override
    public void bindItem(VideoData item) {
        if (item != null) {
            setCoverUrl(item.coverUrl);
        }
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        // A null URL is turned into an empty string before loading, so no null ever reaches the
        // loader.
        coverImageView.loadUrl(StringUtils.nullToEmpty(coverUrl)).clearTarget();
    }

    @Override
    public void setCoverSize(int width, int height, int mode) {
        if (coverImageView != null && coverImageView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) coverImageView.getLayoutParams();
            // Mode 2 ignores the given width and height and fills the parent. Every other mode
            // uses the pixel sizes as passed.
            if (mode == 2) {
                lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = width;
                lp.height = height;
            }
            coverImageView.setLayoutParams(lp);
        }
    }

    public void setCoverVisible(boolean visible) {
        coverImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
        // The inherited coverLoaded flag follows the image visibility set here.
        coverLoaded = visible;

    }

    @Override
    public void setCoverSize(Item item) {
    }

    public void setPlayButtonVisible(boolean visible) {
        // Refreshes the icon from the current play state before showing it, without toggling
        // playback.
        setPlayIconState(false);
        playIconView.setVisibility(visible ? VISIBLE : INVISIBLE);
        coverVisible = visible;
    }

    @Override
    public void onClick(View v) {
        if (DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_cover_play_lav:
                setPlayIconState(true);
                break;
        }
    }

    public void setPlayIconState(boolean click) {
        if (getPlayerPresenter() == null) {
            return;
        }
        // The icon is chosen after togglePlayback returns, so it reflects whatever isPlaying
        // reports at that moment.
        if (click) {
            togglePlayback();
            if (getPlayerPresenter().isPlaying()) {
                playIconView.setBackgroundResource(R.drawable.icon_video_stop);
            } else {
                playIconView.setBackgroundResource(R.drawable.icon_video_play);
            }
        } else {
            playIconView.setBackgroundResource(
                    getPlayerPresenter().isPlaying() ?
                            R.drawable.icon_video_stop : R.drawable.icon_video_play);
        }
    }

    protected void togglePlayback() {
        // When the controller presenter supplies a listener, playback is left entirely to
        // onClickPlay(false). The player presenter is used directly only when there is no
        // listener.
        if (getControllerPresenter() instanceof NormalVideoControllerPresenter
                && ((NormalVideoControllerPresenter) getControllerPresenter()).getControllerListener() != null) {
            ((NormalVideoControllerPresenter) getControllerPresenter()).getControllerListener().onClickPlay(false);
        } else if (getPlayerPresenter() != null) {
            if (getPlayerPresenter().isPlaying()) {
                getPlayerPresenter().pause(true);
            } else {
                getPlayerPresenter().start();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_cover;
    }

    @Override
    public void release() {

    }

    @Override
    public void bindListeners() {

    }
}
