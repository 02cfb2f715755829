/*
 * Callbacks for a page: it gets its Uri, then shows loading, an error or data of type T.
 */
package com.tencent.thinker.bizservice.router.components;

import android.net.Uri;

public interface DataView<T> {

    void init(Uri data);

    void showLoading();

    void showError(int errCode, String errMsg);

    void bindData(T data);

}
