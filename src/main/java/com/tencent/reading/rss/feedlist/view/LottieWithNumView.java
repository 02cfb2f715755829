/*
 * Custom view that pairs a Lottie animation with a count label. Styled attributes set the text
 * size, color, left margin and animation asset, and are read once at construction.
 * setCountAndChecked sets the whole state: it moves the animation to its end or start frame and
 * shows or hides the formatted count. toggle() flips the checked state, adjusts the count by one
 * and plays the animation only when the view becomes checked.
 */
package com.tencent.reading.rss.feedlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 带 lottie 动画和数字文字的视图
 */
public class LottieWithNumView extends ConstraintLayout {
    private String animationAsset; // 动画素材的 asset
    private int numTextSize; // 数字文字大小，单位 px
    private int numColor; // 数字文字颜色，ARGB 格式
    private LottieAnimationView animView;
    private TextView numView;
    private boolean checked;
    private long count = 0;
    private int numMargin; // 数字的左边距，单位 px

    public LottieWithNumView(Context context) {
        this(context, null);
    }

    public LottieWithNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieWithNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is text size (default font12), 1 is color, 2 is the left
        // margin (default 0) and 3 is the asset name.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ReadingStyleables.LottieWithNumView);
        numTextSize = typedArray.getDimensionPixelSize(0,
                context.getResources().getDimensionPixelOffset(R.dimen.font12));
        numColor = typedArray.getColor(1,
                context.getResources().getColor(R.color.function_bar_icon_color_default));
        animationAsset = typedArray.getString(3);
        numMargin = typedArray.getDimensionPixelOffset(2, 0);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_lottie_view_with_num, this, true);
        animView = findViewById(R.id.lottie_lottie_view_with_num);
        // The animation is loaded only when an asset attribute was given.
        if (!TextUtils.isEmpty(animationAsset)) {
            animView.setAnimation(animationAsset);
        }
        numView = findViewById(R.id.num_lottie_view_with_num);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        numView.setTextColor(numColor);
        NumberTypefaceHelper.applyNumberFont(numView);

        // 将数字的左边距设置作用到布局上
        ConstraintSet cs = new ConstraintSet();
        cs.clone(this);
        cs.setMargin(numView.getId(), ConstraintSet.LEFT, numMargin);
        cs.applyTo(this);
    }

    /**
     * Example: checked with count 1 becomes unchecked with count 0, and the number is hidden.
     * Unchecked with count 5 becomes checked with count 6, and the animation plays from the start.
     */
    public void toggle() {
        if (checked) {
            count--;
            // The count never goes below 0 when unchecking.
            if (count < 0) {
                count = 0;
            }
            animView.setProgress(0);
        } else {
            count++;
        }
        checked = !checked;
        setCountAndChecked(count, checked);
        if (checked) {
            animView.playAnimation();
        }
    }

    public void setLottieScale(float scale) {
        animView.setScale(scale);
    }

    public void setCountAndChecked(long count, boolean checked) {
        this.checked = checked;
        if (checked) {
            animView.setProgress(1);
        } else {
            animView.setProgress(0);
        }
        // A checked state is never shown with 0, so a count of 0 is raised to 1. An unchecked
        // count of 0 hides the label.
        if (checked && count == 0) {
            count = 1;
        }
        this.count = count;
        if (count == 0) {
            numView.setVisibility(GONE);
        } else {
            String num = StringUtils.formatCount(count);
            numView.setText(num);
            numView.setVisibility(VISIBLE);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }
}
