package com.tencent.thinker.framework.core.video.util;

import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * The item video reader {@link VideoItemHelper} under the name some callers use.
 */
public class VideoDataUtil extends VideoItemHelper {
}
