// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): loads its native core. The stand-in has no native core, so there is nothing to load.
package com.tencent.thumbplayer.core.common;

import android.content.Context;

public class TPNativeLibraryLoader {
    public static boolean loadLibIfNeeded(Context context) {
        return true;
    }
}
