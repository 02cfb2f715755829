/*
 * Rounded-corner card showing one image with a gradient mask, a title and an optional top label,
 * used as a template for subclasses. Construction inflates getResLayoutId(), binds the shared
 * views and sets the image scale types. It then calls the initTopLabel and initImageOptions hooks,
 * which run inside the super constructor, before a subclass's own field initializers. The setters
 * adjust text, sizes, corners and the mask. Several of them clone the current constraints into a
 * ConstraintSet, change one value and apply it back.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.hotspot.feeds.RoundCornerConstraintLayout;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.ScaleType;

public class SingleImageItemView extends RoundCornerConstraintLayout {

    protected AsyncImageView imageView;
    private TextView topLabel;
    private TextView titleView;
    private View imageMask;
    /**
     * Background of the image mask, shared by the color, gradient and corner setters; it must be a
     * GradientDrawable.
     */
    private GradientDrawable headerMaskDrawable;
    protected ImageJob imageLoadConfig;

    public SingleImageItemView(Context context) {
        super(context);
        initView(context);
    }

    public SingleImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(getResLayoutId(), this);

        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        imageMask = findViewById(R.id.image_mask);
        headerMaskDrawable = (GradientDrawable) imageMask.getBackground();

        imageView.setActualImageScaleType(ScaleType.GOLDEN_SELECTION);
        imageView.setDefaultImageScaleType(ScaleType.CENTER_CROP);
        initTopLabel();

        initImageOptions();
    }

    /**
     * Hook: the base version applies the number font to the top label and hides it until
     * setTopLabelText receives non-empty text. Subclasses that override it bind their own views
     * instead.
     */
    protected void initTopLabel() {
        topLabel = findViewById(R.id.topx_label);
        NumberTypefaceHelper.applyNumberFont(topLabel);
        topLabel.setVisibility(View.GONE);
    }

    protected void initImageOptions() {
        imageLoadConfig = DefaultLogoProvider.createLogoImage(7);
    }

    public void setTopLabelText(String text) {
        topLabel.setText(text);
        topLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a dimension resource id, which is resolved to pixels, not a raw size.
     */
    public void setTopLabelTextSize(int textSizeRes) {
        topLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(textSizeRes));
    }

    public void setTopLabelColor(int color) {
        topLabel.setTextColor(color);
    }

    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * The mask's ratio tracks the image at 2.5 times its value. Example: a ratio of 1.5 gives the
     * mask a dimension-ratio string of "3.75".
     */
    public void setImageRatio(float ratio) {
        imageView.setAspectRatio(ratio);
        setImageMaskRatio(2.5f * ratio);
    }

    public void setImageActualScaleType(ScaleType scaleType) {
        imageView.setActualImageScaleType(scaleType);
    }

    /**
     * Uses the config set by initImageOptions for every load.
     */
    public void setImageUrl(String url) {
        imageView.setUrl(ImageUrlBuilder.create(
                url, imageLoadConfig, null, -1)
                .build());
    }

    public void setImageCorners(float radius) {
        setImageCorners(radius, radius, radius, radius);
    }

    public void setImageCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable.setCornerRadii needs eight values, an x and a y radius per corner, in
        // the order top-left, top-right, bottom-right, bottom-left. Each corner here uses the same
        // value for both.
        float[] radius = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        // The same radii go to the container, the mask drawable and the image's own rounding, so
        // the three edges line up.
        setCornersRadii(topLeft, topRight, bottomRight,bottomLeft);
        // Call mutate() first so the change stays on this view and doesn't reach other views
        // inflated with the same background resource.
        headerMaskDrawable.mutate();
        headerMaskDrawable.setCornerRadii(radius);

        imageView.setShapeParam(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitleSize(float textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleMaxLines(int lines) {
        titleView.setMaxLines(lines);
    }

    /**
     * Changes only the title's left margin; the clone keeps its other constraints.
     */
    public void setTitleMargin(int margin) {
        final int viewId = titleView.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.setMargin(viewId, ConstraintSet.LEFT, margin);
        set.applyTo(this);
    }

    public void setImageMaskColor(int color) {
        headerMaskDrawable.mutate();
        headerMaskDrawable.setColor(color);
    }

    /**
     * Replaces any solid color with a top-to-bottom two-color gradient; alpha uses Drawable's
     * 0–255 range.
     */
    public void setImageMaskGradient(int startColor, int endColor, int alpha) {
        headerMaskDrawable.mutate();
        headerMaskDrawable.setColors(new int[]{startColor, endColor});
        headerMaskDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        headerMaskDrawable.setAlpha(alpha);
    }

    /**
     * ConstraintLayout reads the plain number as a width-to-height ratio for the mask.
     */
    public void setImageMaskRatio(float ratio) {
        final int viewId = imageMask.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.setDimensionRatio(viewId, String.valueOf(ratio));
        set.applyTo(this);
    }

    public void setTopLabelTopMargin(int topMargin) {
        setConstraintMargin(topLabel, ConstraintSet.TOP, topMargin);
    }

    public void setTitleBottomMargin(int bottomMargin) {
        setConstraintMargin(titleView, ConstraintSet.BOTTOM, bottomMargin);
    }

    /**
     * Each call clones the live constraints, so margins set earlier through any of these setters
     * survive later ones.
     */
    protected void setConstraintMargin(View targetView, int anchor, int margin) {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.setMargin(targetView.getId(), anchor, margin);
        set.applyTo(this);
    }

    /**
     * Subclasses override this to inflate a different layout. That layout must contain every id
     * bound in initView and in the active initTopLabel.
     */
    protected int getResLayoutId() {
        return R.layout.view_hotspot_single_image_item;
    }
}
