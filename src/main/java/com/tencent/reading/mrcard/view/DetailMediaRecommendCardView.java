/*
 * Detail-page variant of the recommendation card that keeps the base layout and adds fixed top and
 * bottom spacing to its scaled height.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 文章页（详情页）更多订阅号卡片
 */
public class DetailMediaRecommendCardView extends MediaRecommendCardView {

    /**
     * Pixel sizes of the dp26 and dp44 dimens, loaded once in initView and used only by
     * getScaleHeight.
     */
    private int topSpace, bottomSpace;

    public DetailMediaRecommendCardView(Context context) {
        super(context);
    }

    public DetailMediaRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailMediaRecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        topSpace = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp26);
        bottomSpace = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp44);
    }

    @Override
    public int getScaleHeight() {
        // For example, with itemHeight 300 px, topSpace 60 px and bottomSpace 100 px, the scaled
        // height is 460 px.
        return itemHeight + topSpace + bottomSpace;
    }
}
