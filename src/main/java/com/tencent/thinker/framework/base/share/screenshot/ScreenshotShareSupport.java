package com.tencent.thinker.framework.base.share.screenshot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds "share as picture" to the share panel: the entry's title, and the view that is drawn into
 * the picture.
 *
 * @param <T> the share data the view shows
 */
public interface ScreenshotShareSupport<T> {

    int getTitleRes();

    String getTitle();

    void attach(T shareData);

    /**
     * True when the view loads its content in the background before it can be drawn.
     */
    boolean isLoadInBackground();

    View createShareView(Context context, ViewGroup container);

    View getShareContentView();

    /**
     * The page the share comes from, for the share report.
     */
    String getShareFrom();
}
