package com.tencent.thinker.framework.base.floatvideoplayer;

import android.content.Context;

/**
 * The floating player's registry under the name some callers use; see
 * {@link FloatVideoPlayerRegistry}.
 */
public class FloatVideoPlayerManager {

    public static void onFinish(Context context) {
        FloatVideoPlayerRegistry.onFinish(context);
    }
}
