package com.tencent.reading.rss.special3.audio;

import android.view.View;

/**
 * 专题音频浮层的显示与隐藏；开关见 {@link AudioSwitch}。
 */
public class ZtAudioFloatHelper {

    public static boolean isFloatEnabled() {
        return AudioSwitch.isEnabled();
    }

    public static void show(ZtAudioFloatControllerView view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(ZtAudioFloatControllerView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
