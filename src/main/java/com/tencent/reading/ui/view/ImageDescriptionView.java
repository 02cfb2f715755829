package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.reading.utils.DisplayUtils;

/**
 * The description bar of the image pages: "3/12" and the text of the image, light on the dark
 * page, the text scrolling when longer than the bar. In portrait the comment input lies under it, so it leaves room for that.
 */
public class ImageDescriptionView extends LinearLayout {

    protected Context context;
    protected TextView indexView;
    protected TextView descView;
    protected ScrollView scrollView;
    /** The text view measured for the full height of the description. */
    protected View measureView;
    /** The width the description is measured at. */
    protected int widthSpec;
    /** Height of the text area when folded. */
    protected int defaultHeight;
    protected boolean haveInputView;
    protected boolean landscape;
    protected boolean needDispatchManual;
    private int inputViewHeight;

    public ImageDescriptionView(Context context) {
        super(context);
        init(context);
    }

    public ImageDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        int padding = dp(15);
        setPadding(padding, dp(8), padding, dp(8));
        defaultHeight = dp(80);
        inputViewHeight = dp(48);

        indexView = new TextView(context);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        indexView.setTextColor(Color.WHITE);
        addView(indexView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(context);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.WHITE);
        scrollView.addView(descView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));
        measureView = descView;
        widthSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - 2 * padding, MeasureSpec.EXACTLY);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param index 1-based position of the image
     * @param count number of images
     * @param desc  the text of the image
     */
    public void setText(int index, int count, String desc) {
        indexView.setText(index + "/" + count);
        descView.setText(desc == null ? "" : desc);
        measureContent();
    }

    /**
     * Sizes the text area for the text: up to the folded height, scrolling beyond it.
     */
    protected void measureContent() {
        measureView.measure(widthSpec, 0);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = Math.min(measureView.getMeasuredHeight(), defaultHeight);
        scrollView.setLayoutParams(params);
        scrollView.scrollTo(0, 0);
    }

    /**
     * With the comment input under it, the bar keeps its bottom clear of the input.
     */
    public void setHaveInputView(boolean haveInputView) {
        this.haveInputView = haveInputView;
        updateBottomPadding();
    }

    /**
     * Landscape has no comment input under the bar.
     */
    public void setOrientation(boolean landscape) {
        this.landscape = landscape;
        updateBottomPadding();
    }

    private void updateBottomPadding() {
        int bottom = dp(8) + (haveInputView && !landscape ? inputViewHeight : 0);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    /**
     * The host passes touches on in person while set; the parents must not take them meanwhile.
     */
    public void setNeedDispatchManual(boolean needDispatchManual) {
        this.needDispatchManual = needDispatchManual;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (needDispatchManual && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
