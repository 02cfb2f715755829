package com.tencent.thinker.framework.core.video.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What video the device decodes, for the server to pick streams: 1 when it has an H.265 (HEVC)
 * decoder, else 0.
 */
public class VideoCodecHelper {

    private static volatile int sCodecLevel = -1;

    public static int getCodecLevel() {
        if (sCodecLevel < 0) {
            sCodecLevel = hasDecoder("video/hevc") ? 1 : 0;
        }
        return sCodecLevel;
    }

    private static boolean hasDecoder(String mimeType) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
