package com.tencent.thinker.framework.base.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.thinker.framework.base.share.screenshot.ScreenshotShareSupport;

/**
 * A view of its own that a page shares, with its share type, title and link.
 *
 * The share panel reaches it as its {@link ScreenshotShareSupport}.
 *
 * @param <T> the share data the view shows
 */
public interface ShareCustomView<T> extends ScreenshotShareSupport<T> {

    void setShareData(T shareData);

    View createView(Context context, ViewGroup parent);

    View getView();

    boolean isShareable();

    int getShareType();

    String getShareTitle();

    String getShareUrl();

    @Override
    default int getTitleRes() {
        return getShareType();
    }

    @Override
    default String getTitle() {
        return getShareTitle();
    }

    @Override
    default void attach(T shareData) {
        setShareData(shareData);
    }

    @Override
    default boolean isLoadInBackground() {
        return false;
    }

    @Override
    default View createShareView(Context context, ViewGroup container) {
        return createView(context, container);
    }

    @Override
    default View getShareContentView() {
        return getView();
    }

    @Override
    default String getShareFrom() {
        return getShareUrl();
    }
}
