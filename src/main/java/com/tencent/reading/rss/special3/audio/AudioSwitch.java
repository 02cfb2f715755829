package com.tencent.reading.rss.special3.audio;

import com.tencent.reading.config2.detail.DetailConfigHolder;

/**
 * Whether special-topic audio is on; the detail remote config decides.
 */
public class AudioSwitch {

    public static boolean isEnabled() {
        return DetailConfigHolder.getInstance().isZhuanTiAudioEnable();
    }
}
