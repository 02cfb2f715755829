/*
 * A two-level divider that inflates both divider views once and lets the caller show level one,
 * level two or neither through setDividerLevel.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.readingplus.R;

/**
 * 微博样式的两级分割线
 */
public class WeiboStyleDivider extends FrameLayout {


    private View levelTwoDivider;
    private View levelOneDivider;

    public WeiboStyleDivider(Context context) {
        this(context, null);
    }

    public WeiboStyleDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboStyleDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_weibo_style_divider, this);
        levelOneDivider = findViewById(R.id.bottom_divider_level1);
        levelTwoDivider = findViewById(R.id.bottom_divider_level2);
    }

    /**
     * Only 1 and 2 show a divider, and each hides the other. Any other value, such as 0 or 3,
     * hides both, so after this call at most one divider is visible.
     */
    public void setDividerLevel(int dividerLevel) {
        if (dividerLevel == 1) {
            levelOneDivider.setVisibility(VISIBLE);
            levelTwoDivider.setVisibility(GONE);
        } else if (dividerLevel == 2) {
            levelOneDivider.setVisibility(GONE);
            levelTwoDivider.setVisibility(VISIBLE);
        } else { //隐藏
            levelOneDivider.setVisibility(GONE);
            levelTwoDivider.setVisibility(GONE);
        }
    }

}
