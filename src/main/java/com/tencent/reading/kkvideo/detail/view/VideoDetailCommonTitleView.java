/*
 * Section header for the video detail list that can show one of two title styles, each kept in a
 * ViewStub until first needed. initView finds the two stubs, and setData picks a style from its
 * first argument, inflating the matching stub once, showing it and hiding the other. The first
 * style also takes an optional count and is hidden when that count is missing or not positive.
 */
package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * 视频详情页分割栏
 *
 */

public class VideoDetailCommonTitleView extends VideoDetailListBaseView {

    private boolean initialized = false;
    private ViewStub titleStub1, titleStub2;
    private RelativeLayout titleLayout1 = null, titleLayout2 = null;
    private TextView secondTitleView1, secondTitleView2;

    public VideoDetailCommonTitleView(Context context) {
        super(context);
    }

    public VideoDetailCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailCommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.video_detail_common_title_layout, this);
        titleStub1 = (ViewStub) rootView.findViewById(R.id.titleview_style_1);
        titleStub2 = (ViewStub) rootView.findViewById(R.id.titleview_style_2);
    }

    @Override
    public void setData(Object... params) {
        // Calls without an Integer first argument change nothing and leave whichever title is
        // shown; the steps below use the stubs found in initView, so it must have run first.
        if (params == null || params.length <= 0 || !(params[0] instanceof Integer)) {
            return;
        }
        int titleStyle = (Integer) params[0];
        // Style 4 selects the second layout; every other value, such as 0 or 1, falls to the
        // first.
        if (titleStyle == 4) {
            // A ViewStub can be inflated only once, so the inflated layout is cached and a second
            // setData(4) just toggles visibility.
            if (titleLayout2 == null) {
                titleLayout2 = (RelativeLayout) titleStub2.inflate();
                secondTitleView2 = (TextView) titleLayout2.findViewById(R.id.second_title_view);
            }
            if (titleLayout2 != null) {
                titleLayout2.setVisibility(VISIBLE);
            }
            // The other layout is touched only if it was inflated earlier; a stub that was never
            // inflated stays invisible by itself.
            if (titleLayout1 != null) {
                titleLayout1.setVisibility(GONE);
            }
        } else {
            if (titleLayout1 == null) {
                titleLayout1 = (RelativeLayout) titleStub1.inflate();
                secondTitleView1 = (TextView) titleLayout1.findViewById(R.id.second_title_view);
            }
            if (titleLayout1 != null) {
                titleLayout1.setVisibility(VISIBLE);
                // Example: setData(1, 5) shows the first title with the text (5), while setData(1,
                // 0) or setData(1) hides it, leaving no header visible at all.
                if (params.length > 1 && (params[1] instanceof Integer)) {
                    int count = (Integer) params[1];
                    if (count > 0) {
                        titleLayout1.setVisibility(VISIBLE);
                        secondTitleView1.setText("(" + count + ")");
                    } else {
                        titleLayout1.setVisibility(GONE);
                    }

                } else {
                    titleLayout1.setVisibility(GONE);
                }
            }
            // Hidden after the first layout is handled, so at most one style is visible, even when
            // the first one was itself hidden by its count.
            if (titleLayout2 != null) {
                titleLayout2.setVisibility(GONE);
            }
        }

    }
}
