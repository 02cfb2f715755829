/*
 * Registers the LinkButton widget as a rapid view whose attributes are parsed by RapidLinkButton.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.module.rad.download.view.LinkButton;
import com.tencent.reading.rapidview.attr.RapidLinkButton;

/**
 * Link Button View
 */
public class LinkButtonView extends ViewObject {

    @Override
    protected ViewParser createAttributes() {
        return new RapidLinkButton();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new link button from the given context, and this class caches
        // nothing.
        return new LinkButton(context);
    }
}
