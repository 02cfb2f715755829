/*
 * Decides whether the slide-back, text and video double-tap hints should appear and records that
 * they were shown. Each "shown" flag is looked up first in RockStore's cache, then in RockStore's
 * stored values, and only then in SharedPreferences through SpUtils. setHasShowGuide writes
 * SharedPreferences and the RockStore cache, so later checks stop at the cache. The slide-back
 * hint also needs a positive counter kept in SharedPreferences under its own key.
 */
package com.tencent.reading.system;

import android.content.Context;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.special.RssSpecialListActivity;
import com.tencent.reading.shareprefrence.RockStore;
import com.tencent.reading.utils.SpUtils;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingConfig;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity;

public class GuideFlags {
    private static final String TAG = "GuideFlag";

    public static int getBackGuideCount(Context context) {
        // Defaults to 0 when never set, which keeps shouldShowSlideBackGuide false.
        return SpUtils.getInt(context, "tencent_news_reading_back_guide", 0);
    }

    public static void setBackGuideCount(Context context, int count) {
        SpUtils.putInt(context, "tencent_news_reading_back_guide", count);
    }

    public static boolean shouldShowSlideBackGuide(Context context) {
        // Shown only when slide-back and sliding are both enabled, the back-guide count is above
        // zero and the flag is not set, e.g. a count of 0 gives false whatever the flag says.
        return (RssItemUtils.isSlideBackDisabled(context) || SlidingConfig.isSlidingDisabled() || getBackGuideCount(context) <= 0 || hasShowGuide("is_show_slide_back_guide")) ? false : true;
    }

    public static boolean shouldShowTextGuide(Context context) {
        return isDetailPage(context) && !hasShowGuide("is_show_text_guide");
    }

    public static boolean shouldShowVideoDoubleTapGuide() {
        return !hasShowGuide("is_show_video_double_tap_guide");
    }

    private static boolean hasShowGuide(String key) {
        // A RockStore value counts only if it is a Boolean, and a stored one is copied into the
        // cache so the next check skips getValue; any other type or no value falls through to
        // SharedPreferences with false as default.
        Object hasShowFlagFromRock = RockStore.getInstance().getCached(key, null);
        if (hasShowFlagFromRock == null) {
            hasShowFlagFromRock = RockStore.getInstance().getValue(key, null);
            if (hasShowFlagFromRock != null && (hasShowFlagFromRock instanceof Boolean)) {
                RockStore.getInstance().putCached(key, hasShowFlagFromRock);
            }
        }
        if (hasShowFlagFromRock != null && (hasShowFlagFromRock instanceof Boolean)) {
            boolean hasShowGuide = ((Boolean) hasShowFlagFromRock).booleanValue();
            LogUploader.info(TAG, "hasShowGuide key = " + key + ", rock hasShowFlagFromRock = " + hasShowFlagFromRock + ", do not need read sp");
            return hasShowGuide;
        }
        boolean hasShowGuide2 = SpUtils.getBoolean(Application.getInstance(), key, false);
        LogUploader.info(TAG, "hasShowGuide key = " + key + ", rock hasShowFlagFromRock = " + hasShowFlagFromRock + ", sp hasShowGuide = " + hasShowGuide2);
        return hasShowGuide2;
    }

    public static void setHasShowGuide(String key, boolean hasShowGuide) {
        SpUtils.putBoolean(Application.getInstance(), key, hasShowGuide);
        RockStore.getInstance().putCached(key, Boolean.valueOf(hasShowGuide));
    }

    private static boolean isDetailPage(Context context) {
        // Only these five activity types count as detail pages; a null or any other context hides
        // the text guide.
        return context != null && ((context instanceof NewsDetailActivity) || (context instanceof QaContentActivity) || (context instanceof AnswerDetailActivity) || (context instanceof WeiboDetailActivity) || (context instanceof RssSpecialListActivity));
    }
}
