// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the host app's UI pieces that pages may use.
package com.tencent.viola.adapter;

import android.content.Context;

public interface IComponentAdapter {

    /** Shows a short message over the page. */
    void showToast(Context context, String text);
}
