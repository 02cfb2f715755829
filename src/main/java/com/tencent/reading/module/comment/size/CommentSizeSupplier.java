/*
 * Supplies the comment body text size in pixels for comment types 0, 4 and 5, caching it per type
 * in a static map shared by all threads; any other type gets 0 and is not cached. On a cache miss
 * it first forces the application's font scale to 1 and then reads the dimension resource, so the
 * cached size ignores the user's font setting. It also logs the values it reads.
 */
package com.tencent.reading.module.comment.size;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.concurrent.ConcurrentHashMap;

public class CommentSizeSupplier {

    private static ConcurrentHashMap<Integer, Float> sizeCache = new ConcurrentHashMap<>();

    public static float getTextSize(int commentType) {
        // A hit returns before the type check, but only types 0, 4 and 5 are ever stored.
        Float cache = sizeCache.get(commentType);
        if (cache != null) {
            return cache;
        }
        if (commentType != 0 && commentType != 4 && commentType != 5) {
            return 0.0f;
        }
        resetFontScale();
        float textSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_item_content_text_size);
        LogUploader.log("CommentSizeSupplier", "adaption= " + Application.getInstance().getResources().getString(R.string.for_screen_test) + " ,textSize=" + DisplayUtils.toDp((int) textSize) + "dp");
        // All three types read the same dimension. If two threads miss at the same time, both
        // compute it and the later put simply overwrites the first.
        sizeCache.put(commentType, textSize);
        return textSize;
    }

    // Forces the font scale back to 1 so the dimension is not affected by the system font setting.
    private static void resetFontScale() {
        Resources res = Application.getInstance().getResources();
        Configuration config = res.getConfiguration();
        LogUploader.log("CommentSizeSupplier", "adaption= " + Application.getInstance().getResources().getString(R.string.for_screen_test) + " ,系统fontScale=" + config.fontScale + "倍");
        // The configuration is updated only when the scale differs. The change applies to the
        // shared application Resources, not just to this read.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
