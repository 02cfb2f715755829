// Stand-in for Tencent's skin library (com.tencent.lib.skin): the app's store of the skin path.
package com.tencent.lib.skin.api;

import android.content.Context;

public interface SkinStore {
    String getSkinPath(Context context);

    void saveSkinPath(Context context, String fullPath);

    void logSkinEvent(String skinTag, String msg);

    /** True while the store is fetching a skin; the engine then leaves the current one. */
    boolean isLoading();
}
