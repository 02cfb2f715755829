/*
 * Registers SlideShowBanner as a rapid view whose attributes are parsed by SlideShowAttrProvider.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.SlideShowAttrProvider;
import com.tencent.reading.ui.view.coverflow.SlideShowBanner;

/**
 * 展示大图轮播控件
 */
public class SlideShowBannerView extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new SlideShowAttrProvider();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new banner from the given context, and this class caches nothing.
        return new SlideShowBanner(context);
    }
}
