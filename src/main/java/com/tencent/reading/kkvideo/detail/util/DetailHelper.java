/*
 * Shared pixel sizes for video detail lists, computed once when the class loads from resources and
 * the screen width, and never updated afterwards. It also has two helpers that walk the activity
 * stack's weak references, skipping entries whose activity is gone.
 */
package com.tencent.reading.kkvideo.detail.util;

import android.app.Activity;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.ActivityStackUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DetailHelper {

    public static int itemPaddingLeft = Application.getInstance().getResources().
            getDimensionPixelSize(R.dimen.cy_list_item_padding_left);
    public static int photoMarginHor = Application.getInstance().getResources().
            getDimensionPixelSize(R.dimen.channel_list_item_three_photo_marginHor);

    public static final float rightImageRatio = Application.getInstance().getResources().
            getDimension(R.dimen.channel_list_item_rightimge_height1) /
            Application.getInstance().getResources().
                    getDimension(R.dimen.channel_list_item_rightimge_width1);

    public static final int smallMargin = DisplayUtils.dipToPx(15);
    public static final int screenWidth = DisplayUtils.getScreenWidth();
    public static final int gapSize = DisplayUtils.dipToPx(2);
    /**
     * Three images per row across the screen, minus padding on both sides and two horizontal gaps.
     * For example, width 1080, padding 30 and margin 10 give (1080-60-20)/3 = 333 px.
     */
    public static int itemWidth = (screenWidth - itemPaddingLeft * 2 - photoMarginHor * 2) / 3;
    /**
     * Height follows the right-image height/width dimension ratio, truncated to an int.
     */
    public static int itemHeight = (int) (itemWidth * rightImageRatio);
    /**
     * A 9:16 height rounded up: a screen width of 1080 gives 607.5, which becomes 608.
     */
    public static final int imageHeight = (int) Math.ceil(screenWidth * 0.5625f);

    /**
     * 获取 Activity 栈中的 SplashActivty
     */
    public static Activity getSplashActivity() {
        // Returns the first live SplashActivity in stack order, or null when the list is empty or
        // holds none.
        List<WeakReference<Activity>> activities = ActivityStackUtils.getActivityRefs();
        if (!CollectionUtils.isEmpty(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                WeakReference<Activity> activityRef = activities.get(i);
                if (null != activityRef && null != activityRef.get() && activityRef.get() instanceof SplashActivity) {
                    return activityRef.get();
                }
            }
        }
        return null;
    }

    public static boolean checkVideoEntity(VideosEntity videosEntity) {
        return true;
    }

    /**
     * Finishes every live activity that is neither a SplashActivity nor thisActivity; passing null
     * finishes all non-splash activities.
     */
    public static void finishOtherActivities(Activity thisActivity) {
        List<WeakReference<Activity>> activities = ActivityStackUtils.getActivityRefs();
        if (!CollectionUtils.isEmpty(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                WeakReference<Activity> activityRef = activities.get(i);
                if (null != activityRef && null != activityRef.get() && !(activityRef.get() instanceof SplashActivity)
                        && activityRef.get() != thisActivity) {
                    activityRef.get().finish();
                }
            }
        }
    }
}
