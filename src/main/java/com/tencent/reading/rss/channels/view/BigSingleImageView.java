package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通栏大图：按给定的图片参数布局的单图。
 */
public class BigSingleImageView extends SingleImageView {

    public BigSingleImageView(Context context) {
        super(context);
    }

    public BigSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
