/*
 * Reports a video start as video_start, carrying article and video ids, article and video
 * recommendation info, the auto-play flag and extra JSON, then hands the record to BossReporter.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class VideoStartEvent {

    /**
     * 视频播放启动
     *
     * @param article_id     文章id
     * @param video_id       视频id
     * @param rec_info       文章相关信息
     * @param video_rec_info video相关信息
     * @param is_auto        是否自动播放
     * @param extra_info     JSONObject
     * @param important      boolean
     */
    public static void report(PropertiesSafeWrapper user_info, String article_id,
                              String video_id, String rec_info, String video_rec_info,
                              String is_auto, JSONObject extra_info, boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("article_id", article_id);
        finalData.put("video_id", video_id);
        finalData.put("rec_info", rec_info);
        finalData.put("video_rec_info", video_rec_info);
        finalData.put("is_auto", is_auto);
        // extra_info holds the JSONObject itself, not its string form.
        finalData.put("extra_info", extra_info);
        // Merged last, so user_info replaces a same-named field under ordinary map semantics.
        finalData.putAll(user_info);
        BossReporter.report("video_start", finalData, important);
    }
}
