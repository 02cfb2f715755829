package com.tencent.thinker.framework.core.video.util;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * The item video reader {@link VideoItemHelper} under the name some callers use.
 */
public class VideoItemUtils extends VideoItemHelper {

    /**
     * True for a special (topic) item, whose videos make a list of their own.
     */
    public static boolean isSpecialItem(Item item) {
        return item != null && (!TextUtils.isEmpty(item.getSpecialID()) || "100".equals(item.getArticletype()));
    }
}
