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
}
