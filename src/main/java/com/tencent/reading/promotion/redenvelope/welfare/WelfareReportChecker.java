/*
 * Decides whether a read or a video view should be sent to the welfare report. It uses the
 * done-records in RedTaskRecordStore so each content is reported once per task kind, and for
 * videos it also compares the played share of the length against a limit from remote config.
 */
package com.tencent.reading.promotion.redenvelope.welfare;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.RedReadTimeTracker;
import com.tencent.reading.promotion.redenvelope.RedTaskRecordStore;
import com.tencent.reading.utils.StringUtils;

/**
 * 判断ponit是否需要上报
 *
 */

public class WelfareReportChecker {

    /**
     * Reports only a positive useTime for an item whose read task is not yet done; for every other
     * non-null item the tracker's timing record for that item is removed.
     */
    public static boolean shouldReportItem(Item item, long useTime) {
        if (null == item) {
            return false;
        }
        if (useTime > 0 && !RedTaskRecordStore.isReadTaskDone(item.getId())) {
            return true;
        }
        RedReadTimeTracker.getInstance().removeRecord(item.getId());
        return false;
    }

    /**
     * duration is seconds as a string and is multiplied by 1000 to compare with playedTime in
     * milliseconds. Example: duration "120" and playedTime 60000 give factor 0.5, which is
     * reported only if 0.5 exceeds video_report_limit. A zero duration or a missing envelope
     * config reports without the ratio, and any exception gives false.
     */
    public static boolean shouldReportVideo(String id, long playedTime, String duration) {
        boolean result;
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();

        if (remoteConfigV2 == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(duration) || playedTime < 0) {
            return false;
        }
        //视频只要上报过一次，以后就再也不重复上报了
        if (RedTaskRecordStore.isVideoTaskDone(id)) {
            return false;
        }
        //视频总长度有问题
        if (TextUtils.isEmpty(duration) || TextUtils.equals(duration, "0")) {
            return true;
        }
        try {
            long durationTime = StringUtils.parseLong(duration) * 1000;
            if (durationTime == 0) {
                return true;
            }
            float factor = (float) playedTime / durationTime;
            Envelope envelope = remoteConfigV2.getEnvelope();
            if (envelope == null) {
                return true;
            }
            result = !(factor <= envelope.video_report_limit);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
