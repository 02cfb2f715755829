// Stand-in for Tencent's skin library (com.tencent.lib.skin): where the skin engine keeps its skin path.
package com.tencent.lib.skin.callback;

import android.content.Context;

public interface SkinResourceProvider {
    boolean isSkinEnabled();

    String getSkinPath(Context context);

    void saveSkinPath(Context context, String skinPath);

    void logSkinEvent(String key, String dec);
}
