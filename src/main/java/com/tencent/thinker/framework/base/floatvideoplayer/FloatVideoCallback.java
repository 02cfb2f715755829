/*
 * Host-supplied hooks that the floating video player calls for app-specific needs: where to attach
 * the player in an Activity, play parameters, video orientation, error text and full-screen
 * detection.
 */
package com.tencent.thinker.framework.base.floatvideoplayer;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;

import java.util.Map;

public interface FloatVideoCallback {

    ViewGroup getVideoContainer(Activity owner);

    boolean isVideoAvailable(Item item);

    String getErrorMessage(int what, int extra);

    boolean isVerticalVideo(Item item);

    String getVideoKey(Item item);

    Map<String, String> buildPlayParams(Item item, String videoKey, boolean isAutoQuality, boolean isAutoStart, boolean isHideTopBar);

    boolean isFullScreenActivity(Activity owner);

}
