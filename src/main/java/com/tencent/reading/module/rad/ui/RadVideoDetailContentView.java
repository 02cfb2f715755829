/*
 * Acts as the scrollable content inside the nested scroll view, with placeholders at top and
 * bottom sized to the scroll threshold. Its height is forced to the parent height plus the
 * threshold, which leaves room to scroll the video area away. Global layout passes compute that
 * height from the parent height minus its own margins, repeating until the parent height is
 * stable. Each scroll event recomputes the height, adds or removes the bottom placeholder, and
 * posts one coalesced layout request. setScrollStateProvider must be called before any layout or
 * scroll event reaches it.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.tencent.readingplus.R;

public class RadVideoDetailContentView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener, NestedScrollView.OnScrollChangeListener {

    private RadVideoDetailScrollView.ScrollStateProvider scrollStateProvider;
    /**
     * A value of -1 or less means no override, so the parent's height spec is used as given.
     */
    private int fixedHeight = -1;
    /**
     * Starts at 0, which forces the first global layout to compute the height.
     */
    private int parentHeightCache;

    private View topPlaceholder;
    private View bottomPlaceholder;
    private Runnable layoutRunnable;

    public RadVideoDetailContentView(Context context) {
        this(context, null);
    }

    public RadVideoDetailContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadVideoDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Listens from construction on; onGlobalLayout unregisters once the parent height repeats.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topPlaceholder = findViewById(R.id.top_placeholder);
        bottomPlaceholder = findViewById(R.id.bottom_placeholder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec = heightMeasureSpec;
        // An exact spec replaces whatever height constraint the scroll view passes down.
        if (fixedHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    // 根据滚动位置调整自身高度，滚过临界值后移除底部占位
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int l, int t, int oldl, int oldt) {
        // E.g. parent 1000 and threshold 450: t=200 gives 1650 with the bottom placeholder
        // present, and t≥450 gives 1450 with it removed.
        int parentHeight = nestedScrollView.getHeight();
        int threshold = scrollStateProvider.getScrollThreshold();
        if (t >= threshold) {
            fixedHeight = parentHeight + threshold;
            if (bottomPlaceholder != null) {
                removeView(bottomPlaceholder);
            }
        } else {
            fixedHeight = parentHeight + t + threshold;
            // The parent check keeps the placeholder from being added a second time once it is
            // already a child.
            if (bottomPlaceholder != null && bottomPlaceholder.getParent() != this) {
                addView(bottomPlaceholder);
            }
        }

        // One runnable is reused, and a pending post is cancelled first, so several scroll events
        // before the next frame lead to a single requestLayout.
        if (layoutRunnable == null) {
            layoutRunnable = new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            };
        } else {
            removeCallbacks(layoutRunnable);
        }
        post(layoutRunnable);
    }

    /**
     * Returns 0 when the parent is not a View or has not been laid out yet.
     */
    private int getParentHeight() {
        int h = 0;
        ViewParent parent = getParent();
        if (parent instanceof View) {
            h = ((View) parent).getHeight();
        }
        return h;
    }

    @Override
    public void onGlobalLayout() {
        int parentHeight = getParentHeight();
        // Recomputes while the parent height changes or has never been cached; a pass that sees
        // the same height unregisters the listener.
        if (parentHeight != parentHeightCache || parentHeightCache == 0) {
            parentHeightCache = parentHeight;

            int threshold = scrollStateProvider.getScrollThreshold();
            // Both values must be positive; until the video wrapper is measured the threshold may
            // be 0, and nothing is set.
            if (parentHeightCache > 0 && threshold > 0) {
                ViewGroup.LayoutParams parentParams = getLayoutParams();
                if (parentParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentParams;
                    int parentTop = params.topMargin;
                    int parentBottom = params.bottomMargin;
                    // E.g. parent 1000, top margin 50, bottom 0 and threshold 450 give a fixed
                    // height of 1400.
                    fixedHeight = parentHeightCache - parentTop - parentBottom + threshold;
                    // The layout must contain both placeholder ids, since both are dereferenced
                    // here without a null check.
                    topPlaceholder.getLayoutParams().height = threshold;
                    bottomPlaceholder.getLayoutParams().height = threshold;
                    if (fixedHeight > 0) {
                        // requestLayout is posted rather than called inside the global-layout
                        // callback, so it runs after the current pass.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                requestLayout();
                            }
                        });
                    }
                }
            }
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    public void setScrollStateProvider(RadVideoDetailScrollView.ScrollStateProvider stateProvider) {
        this.scrollStateProvider = stateProvider;
    }
}
