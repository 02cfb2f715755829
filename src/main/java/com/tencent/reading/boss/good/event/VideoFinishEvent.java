/*
 * Reports a finished video play as video_finish: the same article, video, recommendation and
 * auto-play fields as VideoStartEvent, plus the preload flag, time spent playing and total video
 * length.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class VideoFinishEvent {
    /**
     * 视频播放完成
     *
     * @param article_id     文章id
     * @param video_id       视频id
     * @param rec_info       文章相关信息
     * @param video_rec_info video相关信息
     * @param is_auto        是否是自动播放
     * @param is_preload     视频播放前是否进行预加载
     * @param video_time     视频播放所用时间
     * @param duration       视频总时间
     * @param extra_info     其他JSONObject
     * @param important      是否是重要数据
     */
    public static void report(PropertiesSafeWrapper user_info,
                              String article_id,
                              String video_id,
                              String rec_info,
                              String video_rec_info,
                              String is_auto,
                              String is_preload,
                              String video_time,
                              String duration,
                              JSONObject extra_info,
                              boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("article_id", article_id);
        finalData.put("video_id", video_id);
        finalData.put("rec_info", rec_info);
        finalData.put("video_rec_info", video_rec_info);
        finalData.put("is_auto", is_auto);
        finalData.put("is_preload", is_preload);
        // video_time and duration arrive as strings and are stored unchanged; no unit conversion
        // is done here, and nothing checks that one fits within the other.
        finalData.put("video_time", video_time);
        finalData.put("duration", duration);
        finalData.put("extra_info", extra_info);
        // Merged after the event fields; with ordinary map semantics user_info wins on any shared
        // key.
        finalData.putAll(user_info);
        // Forwarded with the caller's important flag to the delegate set through
        // BossReporter.setDelegate.
        BossReporter.report("video_finish", finalData, important);
    }
}
