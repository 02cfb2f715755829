package com.tencent.thinker.basecomponent.base.pager;

import android.content.Context;

/**
 * Builds the page of a data item.
 */
public interface PageFactory<D, F> {

    PageItem<D, F> createPage(Context context, D data);
}
