/*
 * Replaces the base class's stub-based corner tip with two views built in code: a gradient strip
 * along the image's bottom edge and a tip at its bottom-left. Each view is created on its first
 * call, given a resource id, added to this layout and tied to the image through the cloned shared
 * ConstraintSet. Later calls only update content, visibility and margins. The strip copies the
 * corner radii stored by the base layout call, so a layout call should come before setTips.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.readingplus.R;

/**
 * 小尺寸单图
 */
public class SmallSingleImageView extends SingleImageView {

    /**
     * 渐变容器
     */
    private WideGradientTipsView wideTipsView;
    /**
     * 左下角角标
     */
    private ChannelSmallTipsView leftTipsView;

    public SmallSingleImageView(Context context) {
        super(context);
    }

    public SmallSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Heights are read in pixels from dimension resources; they are protected so subclasses can
     * change them.
     */
    protected int getTipsHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp28);
    }

    protected int getLeftTipsHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.list_small_tips_inner_height);
    }

    /**
     * 底部角标
     */
    @Override
    public void setTips(String text, int bgRes, int leftRightMargin) {
        if (wideTipsView == null) {
            wideTipsView = new WideGradientTipsView(getContext());
            // A width of 0 lets the left and right connections below stretch the strip across the
            // image.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, getTipsHeight());
            wideTipsView.setLayoutParams(params);
            wideTipsView.setId(R.id.small_single_image_wide_gradient_tips);

            addView(wideTipsView);

            constraints.clone(this);

            // 底部、左侧、右侧与图片对齐
            constraints.connect(wideTipsView.getId(), 4, imageView.getId(), 4);
            // In ConstraintSet, 4, 1 and 2 are BOTTOM, LEFT and RIGHT, so the strip shares the
            // image's bottom and both sides.
            constraints.connect(wideTipsView.getId(), 1, imageView.getId(), 1);
            constraints.connect(wideTipsView.getId(), 2, imageView.getId(), 2);

            constraints.applyTo(this);
        }

        if (wideTipsView != null) {
            // The strip is hidden only when there is no text and bgRes is -1; either one alone
            // shows it.
            if (TextUtils.isEmpty(text) && bgRes == -1) {
                wideTipsView.setVisibility(GONE);
                return;
            }

            wideTipsView.setVisibility(VISIBLE);
            // The radii come from the last layout call, so the strip's corners match the image's.
            wideTipsView.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            wideTipsView.setTipsTextSize(R.dimen.dp12);
            wideTipsView.setTips(text, bgRes, leftRightMargin);
        }
    }

    /**
     * 左下角角标
     */
    @Override
    public void setLeftTips(String text, int bgRes, int leftRightMargin) {
        if (leftTipsView == null) {
            leftTipsView = new ChannelSmallTipsView(getContext());
            // The height comes from getLeftTipsHeight and is set once, when the tip is created.
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, getLeftTipsHeight());
            leftTipsView.setLayoutParams(params);
            leftTipsView.setId(R.id.small_single_image_left_tips);
            addView(leftTipsView);

            constraints.clone(this);

            // 底部、左侧与图片对齐
            constraints.connect(leftTipsView.getId(), 4, imageView.getId(), 4);
            // In ConstraintSet, 4 and 1 are BOTTOM and LEFT, which pins the tip to the image's
            // bottom-left corner.
            constraints.connect(leftTipsView.getId(), 1, imageView.getId(), 1);

            constraints.applyTo(this);
        }

        if (leftTipsView != null) {
            if (TextUtils.isEmpty(text) && bgRes == -1) {
                leftTipsView.setVisibility(GONE);
                return;
            }

            leftTipsView.setVisibility(VISIBLE);
            leftTipsView.setTextSize(R.dimen.dp8);
            leftTipsView.setTextAndIcon(text, bgRes, null, -1);

            ViewGroup.LayoutParams layoutParams = leftTipsView.getLayoutParams();
            // After addView the params belong to this layout, which extends the margin type.
            // leftRightMargin sets the left and bottom margins, and top and right are kept.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(leftRightMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, leftRightMargin);
                leftTipsView.setLayoutParams(layoutParams);
            }
        }
    }

}
