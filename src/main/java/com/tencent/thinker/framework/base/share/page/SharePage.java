package com.tencent.thinker.framework.base.share.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page the share panel renders for sharing as a picture.
 *
 * @param <T> the share data the page shows
 */
public interface SharePage<T> {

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
}
