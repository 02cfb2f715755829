package com.tencent.thinker.framework.base.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view of its own that a page shares, with its share type, title and link.
 *
 * @param <T> the share data the view shows
 */
public interface ShareCustomView<T> {

    void setShareData(T shareData);

    View createView(Context context, ViewGroup parent);

    View getView();

    boolean isShareable();

    int getShareType();

    String getShareTitle();

    String getShareUrl();
}
