package com.tencent.thinker.framework.base.share.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.thinker.framework.base.share.screenshot.ScreenshotShareSupport;

/**
 * A page the share panel renders for sharing as a picture; the panel reaches it as its
 * {@link ScreenshotShareSupport}.
 *
 * @param <T> the share data the page shows
 */
public interface SharePage<T> extends ScreenshotShareSupport<T> {

    void setShareData(T shareData);

    View createView(Context context, ViewGroup parent);

    View getView();

    /**
     * True when the page grows with its content rather than fitting the screen.
     */
    boolean isExpandable();

    /**
     * The icon string of the page's entry in the share panel; 0 for a page with no entry.
     */
    default int getTitleResId() {
        return 0;
    }

    /**
     * The name of the page's entry in the share panel; "" for a page with no entry.
     */
    default String getShareName() {
        return "";
    }

    /**
     * The key the share report names the page by; "" for a page with no entry.
     */
    default String getShareTypeKey() {
        return "";
    }

    @Override
    default int getTitleRes() {
        return getTitleResId();
    }

    @Override
    default String getTitle() {
        return getShareName();
    }

    @Override
    default void attach(T shareData) {
        setShareData(shareData);
    }

    /**
     * A page that grows with its content is built off the main thread.
     */
    @Override
    default boolean isLoadInBackground() {
        return isExpandable();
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
        return getShareTypeKey();
    }
}
