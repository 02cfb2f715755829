/*
 * Single-image card variant with a tag icon, tag text, a title description line and its own header
 * mask, inflated from its own layout. Its initTopLabel override, called from the base constructor,
 * binds these views in place of the base top label. initImageOptions picks a different logo config
 * for the main image. Corner changes also reach the header mask, and setScaleImage stores a scale
 * factor and applies it to the image.
 */
package com.tencent.reading.hotspot.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

public class SingleImageItemViewWithTag extends SingleImageItemView {

    /**
     * Assigned from initTopLabel during the super constructor, so these fields must stay without
     * initializers, or they would be reset afterwards.
     */
    protected View headerMask;
    protected GradientDrawable headerMaskBackground;
    protected AsyncImageView tagIcon;
    protected TextView tagText;
    protected TextView titleDesc;
    protected float scaleFactor = 0;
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

    public SingleImageItemViewWithTag(Context context) {
        super(context);
    }

    public SingleImageItemViewWithTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleImageItemViewWithTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initTopLabel() {
        tagIcon = findViewById(R.id.label);
        tagIcon.setActualImageScaleType(ScaleType.GOLDEN_SELECTION);
        tagIcon.setDefaultImageScaleType(ScaleType.CENTER_CROP);


        tagText = findViewById(R.id.label_text);

        titleDesc = findViewById(R.id.title_desc);

        headerMask = findViewById(R.id.header_mask);
        // The header mask's background in this layout must be a GradientDrawable for this cast.
        headerMaskBackground = (GradientDrawable) headerMask.getBackground();
    }

    @Override
    protected void initImageOptions() {
        imageLoadConfig = DefaultLogoProvider.createLogoImage(1);
    }

    public void setTagIcon(String url) {
        // A null or empty url hides the icon. Otherwise the icon is shown and loaded, with a
        // transparent color resource as the builder's fourth argument.
        if (!TextUtils.isEmpty(url)) {
            tagIcon.setVisibility(View.VISIBLE);
            tagIcon.setUrl(ImageUrlBuilder.create(url, null, null, qb.weapp.R.color.transparent).build());
        } else {
            tagIcon.setVisibility(View.GONE);
        }

    }

    public void setTagText(String text) {
        // Empty text also clears the old string before hiding the view.
        if (!TextUtils.isEmpty(text)) {
            tagText.setText(text);
            tagText.setVisibility(View.VISIBLE);
        } else {
            tagText.setText("");
            tagText.setVisibility(View.GONE);
        }
    }

    public void setTagTextSize(float textSize) {
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTagTextColor(int color) {
        tagText.setTextColor(color);
    }

    public void setTitleDescText(String desc) {
        // Unlike setTagText, an empty value only hides the view and leaves its previous text in
        // place.
        if (!TextUtils.isEmpty(desc)) {
            titleDesc.setVisibility(View.VISIBLE);
            titleDesc.setText(desc);
        } else {
            titleDesc.setVisibility(View.GONE);
        }
    }

    public void setTitleDescVisibility(int visibility) {
        titleDesc.setVisibility(visibility);
    }

    @Override
    public void setImageCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        super.setImageCorners(topLeft, topRight, bottomRight, bottomLeft);
        // Uses the same eight-value radii layout as the base class, applied after super so both
        // masks get identical corners.
        float[] radis = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        // mutate() keeps this corner change off other views that share the header mask background.
        headerMaskBackground.mutate();
        headerMaskBackground.setCornerRadii(radis);
    }

    /**
     * Applies the factor to the image at once; a factor of 0 would shrink the image to nothing.
     */
    public void setScaleImage(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        imageView.setScaleX(scaleFactor);
        imageView.setScaleY(scaleFactor);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.view_hotspot_single_image_item_with_tag;
    }
}
