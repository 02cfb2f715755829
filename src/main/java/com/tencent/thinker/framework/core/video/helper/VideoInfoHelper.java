package com.tencent.thinker.framework.core.video.helper;

/**
 * The item video reader {@link VideoItemHelper} under the name some callers use.
 */
public class VideoInfoHelper extends VideoItemHelper {
}
