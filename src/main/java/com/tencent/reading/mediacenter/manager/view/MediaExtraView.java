/*
 * A single labelled statistic cell: a horizontal LinearLayout that inflates a title, icon, count
 * and divider in every constructor and exposes setters for them. Subclasses swap the layout by
 * overriding inflateLayout, and each setter checks for null so that layouts lacking a view are
 * tolerated.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class MediaExtraView extends LinearLayout {

    /**
     * These are filled by inflateLayout and stay null when a subclass layout does not assign them.
     */
    protected TextView titleView;
    protected IconFont iconView;
    protected TextView countView;
    protected View dividerView;

    public MediaExtraView(Context context) {
        super(context);
        init(context);
    }

    public MediaExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Called from each constructor, so an overriding inflateLayout runs before the subclass
     * constructor body.
     */
    protected void init(Context context) {
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.media_center_extra_info_container, this);
        titleView = (TextView) findViewById(R.id.extra_title);
        iconView = (IconFont) findViewById(R.id.extra_icon);
        countView = (TextView) findViewById(R.id.extra_count);
        dividerView = findViewById(R.id.extra_divider);
        // Gives the icon a 5dp left margin, converted to pixels.
        DisplayUtils.setMarginLeft(iconView, DisplayUtils.dp2px(5));
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Does nothing here; MediaCenterExtraView overrides it to show the unit glyph.
     */
    public void setUnit(String count) {

    }

    public void setCount(String count) {
        if (countView != null) {
            countView.setText(count);
        }
    }

    public void setCountColor(int color){
        if(countView != null){
            countView.setTextColor(color);
        }
    }

    /**
     * Shows or hides the divider between cells; it has no effect when the layout has no divider.
     */
    public void setDividerShow(boolean isShow){
        if(dividerView != null){
            dividerView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
