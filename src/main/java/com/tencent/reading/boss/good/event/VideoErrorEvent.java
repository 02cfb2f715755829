/*
 * Reports a video playback error as video_error through BossReporter. It carries the article and
 * video ids, both recommendation info strings, the auto-play flag, error code, error model, error
 * info and extra JSON.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class VideoErrorEvent {
    /**
     * 视频播放错误
     *
     * @param article_id     文章id
     * @param video_id       视频id
     * @param rec_info       文章相关信息
     * @param video_rec_info video相关信息
     * @param is_auto        是否自动播放
     * @param error_code     错误代码
     * @param error_info     补充信息
     * @param important      是否是重要数据
     * @param extrInfo       其他信息
     */
    public static void report(PropertiesSafeWrapper user_info,
                              String article_id,
                              String video_id,
                              String rec_info,
                              String video_rec_info,
                              String is_auto,
                              String error_code,
                              String error_model,
                              String error_info,
                              JSONObject extrInfo,
                              boolean important)  {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        finalData.put("article_id", article_id);
        finalData.put("video_id", video_id);
        finalData.put("rec_info", rec_info);
        finalData.put("video_rec_info", video_rec_info);
        finalData.put("is_auto", is_auto);
        finalData.put("error_code", error_code);
        // error_model has no javadoc entry but is sent under its own key, between error_code and
        // error_info.
        finalData.put("error_model", error_model);
        finalData.put("error_info", error_info);
        // The parameter is spelled extrInfo, yet the key is extra_info, matching the other events.
        finalData.put("extra_info", extrInfo);
        // Merged last; under ordinary map semantics user_info replaces any same-named field.
        finalData.putAll(user_info);
        BossReporter.report("video_error", finalData, important);
    }
}
