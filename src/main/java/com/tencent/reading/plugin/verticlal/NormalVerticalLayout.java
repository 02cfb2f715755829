package com.tencent.reading.plugin.verticlal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The vertical cell of the car, finance, sports and NBA channels and of the custom cells. An
 * extra view can be folded and expanded together with the content.
 */
public class NormalVerticalLayout extends AbsVerticalCellLayout {
    private View foldExpandView;

    public NormalVerticalLayout(Context context, String channel) {
        super(context, channel);
    }

    public NormalVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForFoldExpandAnimation(View view) {
        this.foldExpandView = view;
    }

    @Override
    protected void onFoldChanged(boolean folded) {
        super.onFoldChanged(folded);
        if (foldExpandView != null) {
            foldExpandView.setVisibility(folded ? GONE : VISIBLE);
        }
    }
}
