package com.tencent.reading.rss.special3.audio;

/**
 * The home page's name for {@link ZtAudioFloatHelper}.
 */
public class ZtAudioFloatController extends ZtAudioFloatHelper {

    public static boolean isEnabled() {
        return isFloatEnabled();
    }
}
