/*
 * Hotspot variant of the single-image card, inflated from its own layout. It replaces the base
 * top-label setup with a tag icon, label text, header mask and audio icon, and loads the main
 * image with a different logo config. The base constructor calls initTopLabel and
 * initImageOptions, so these overrides fill their fields before this class's own field
 * initializers run. setScaleImage enlarges the image at once and stores the factor, and
 * postScaleAnimation later schedules the runnable that animates the image back to normal size.
 */
package com.tencent.reading.hotspot.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

public class HotspotSingleImageItemView extends SingleImageItemView {

    /**
     * These fields are assigned inside initTopLabel during the super constructor, so they must
     * keep no initializer; an initializer would run afterwards and overwrite the view found there.
     */
    protected View headerMask;
    protected GradientDrawable headerMaskBackground;
    protected IconFont audioIcon;
    protected AsyncImageView tagIcon;
    protected TextView labelText;
    protected float scaleFactor = 0;
    /**
     * Animates both scale axes of the image from scaleFactor back to 1 over 1000 ms, and does
     * nothing while the factor is still the default 0. Example: after setScaleImage(1.2f) the
     * image shrinks from 120% to 100%.
     */
    protected Runnable scaleAnimation = new Runnable() {
        @Override
        public void run() {
            if (scaleFactor > 0) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{scaleFactor, 1f});
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{scaleFactor, 1f});

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorX);
                animatorSet.playTogether(animatorY);
                animatorSet.setDuration(1000);

                animatorSet.start();
            }
        }
    };

    public HotspotSingleImageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HotspotSingleImageItemView(Context context) {
        this(context, null);
    }

    public HotspotSingleImageItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initTopLabel() {
        tagIcon = findViewById(R.id.label);
        tagIcon.setActualImageScaleType(ScaleType.GOLDEN_SELECTION);
        tagIcon.setDefaultImageScaleType(ScaleType.CENTER_CROP);


        labelText = findViewById(R.id.label_text);
        headerMask = findViewById(R.id.header_mask);
        // The header mask's background in the layout must be a GradientDrawable, or this cast
        // throws.
        headerMaskBackground = (GradientDrawable) headerMask.getBackground();

        audioIcon = findViewById(R.id.audio_if);

    }

    @Override
    protected void initImageOptions() {
        imageLoadConfig = DefaultLogoProvider.createLogoImage(1);
    }

    public void setTagIcon(String url) {
        // A null or empty url hides the icon. Otherwise the icon is shown and loaded, with a
        // transparent color resource passed as the builder's fourth argument.
        if (!TextUtils.isEmpty(url)) {
            tagIcon.setVisibility(View.VISIBLE);
            tagIcon.setUrl(ImageUrlBuilder.create(url, null, null, qb.weapp.R.color.transparent).build());
        } else {
            tagIcon.setVisibility(View.GONE);
        }

    }


    @Override
    public void setImageCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        super.setImageCorners(topLeft, topRight, bottomRight, bottomLeft);
        float[] radis = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        // mutate() gives this view its own drawable state, so the new radii don't reach other
        // views inflated with the same background.
        headerMaskBackground.mutate();
        headerMaskBackground.setCornerRadii(radis);
    }

    public void setScaleImage(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        imageView.setScaleX(scaleFactor);
        imageView.setScaleY(scaleFactor);
    }

    /**
     * Removing the pending runnable first keeps at most one scale animation queued, so each call
     * restarts the delay.
     */
    public void postScaleAnimation(long delayInMillis) {
        if (scaleAnimation != null) {
            imageView.removeCallbacks(scaleAnimation);
        }

        imageView.postDelayed(scaleAnimation, delayInMillis);
    }

    /**
     * This only removes a post that has not run yet; an animation that has already started keeps
     * running.
     */
    public void cancelScaleAnimation() {
        if (scaleAnimation != null) {
            imageView.removeCallbacks(scaleAnimation);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.view_hotspot_single_image_item_view;
    }
}
