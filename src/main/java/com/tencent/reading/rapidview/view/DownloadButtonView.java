/*
 * Registers the DownloadButton widget as a rapid view, with DownloadButtonAttrProvider as the
 * parser that applies its attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.rapidview.attr.DownloadButtonAttrProvider;

/**
 * Download button
 */
public class DownloadButtonView extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new DownloadButtonAttrProvider();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new button from the given context, and this class caches nothing.
        return new DownloadButton(context);
    }
}
