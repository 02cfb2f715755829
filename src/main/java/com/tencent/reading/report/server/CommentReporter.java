/*
 * Builds Boss analytics events for comment screens and sends each through
 * BossReporter.trackEventWithProps with the application instance. Most methods put the article
 * type and a scene number into a fresh PropertiesSafeWrapper under one fixed event name. The
 * exposure methods copy counts from each CommentDelegateItem into properties through
 * exposureProperties, then add the area key. reportListRetention turns millisecond durations into
 * seconds and sends one event per known duration key. Property key spelling differs between events
 * ("articletype", "articleType", "article_type"), so each method has to keep its own spelling.
 */
package com.tencent.reading.report.server;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Map;
import java.util.Properties;

public class CommentReporter {
    /**
     * Sends a single event with no range check or filtering; the scene goes in as a boxed Integer,
     * not a string.
     */
    public static void reportFirstListExposure(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_firstlist_exposure", properties);
    }

    // One event for each comment area (the scene) with its exposure counts; none for an empty map.
    public static void reportExposure(int source, String articleId, String articleType, Map<Integer, CommentDelegate.CommentDelegateItem> exposures) {
        // A null map sends nothing. A null item inside the map is skipped, so the other areas are
        // still reported.
        if (exposures == null) {
            return;
        }
        for (Map.Entry<Integer, CommentDelegate.CommentDelegateItem> entry : exposures.entrySet()) {
            if (entry.getValue() != null) {
                // The counts are copied first. The scene and source put afterwards replace any
                // count that happens to use the key "scene" or "source".
                Properties properties = exposureProperties(entry.getValue().getCounts(), articleId, articleType);
                properties.put("scene", entry.getKey());
                properties.put("source", Integer.valueOf(source));
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_one_exposure", properties);
            }
        }
    }

    // The counts of the comment list as one event, then one event for each area of the comment bar.
    public static void report(Map<String, Integer> listExposure, String articleId, String articleType, Map<Integer, CommentDelegate.CommentDelegateItem> barExposures) {
        // Both a null and an empty list map send nothing here, yet the bar loop below still runs.
        if (listExposure != null && !listExposure.isEmpty()) {
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_one_exposure", exposureProperties(listExposure, articleId, articleType));
        }
        if (barExposures != null) {
            for (Map.Entry<Integer, CommentDelegate.CommentDelegateItem> entry : barExposures.entrySet()) {
                if (entry.getValue() != null) {
                    Properties properties = exposureProperties(entry.getValue().getCounts(), articleId, articleType);
                    // Unlike reportExposure, no "source" property is added, so these events tell
                    // list and bar areas apart only by the presence of "scene".
                    properties.put("scene", entry.getKey());
                    BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_one_exposure", properties);
                }
            }
        }
    }

    /**
     * counts must not be null, because its entry set is read straight away. The count entries go
     * in first, so a count keyed "newsId" or "articleType" is replaced by the article values put
     * after it.
     */
    private static Properties exposureProperties(Map<String, Integer> counts, String articleId, String articleType) {
        Properties properties = new PropertiesSafeWrapper();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            properties.put(count.getKey(), count.getValue());
        }
        properties.put("newsId", articleId);
        properties.put("articleType", articleType);
        return properties;
    }

    public static void reportDetailListExposure(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_detaillist_exposure", properties);
    }

    // Durations are in milliseconds; only values between 1 second and 6 hours are reported.
    public static void reportListRetention(Map<String, Long> retentionMap, String articleId, String articleType, boolean hasGodComment) {
        // A null map sends nothing. Each of the three keys below is read on its own, so a missing
        // key skips only its own event.
        if (retentionMap == null) {
            return;
        }
        Long areaDuration = retentionMap.get("commentsAreaTotalDuration");
        if (areaDuration != null) {
            // Integer division rounds down. 1999 ms gives 1 second and is sent, 999 ms gives 0 and
            // is dropped, and 21,600,000 ms gives 21600 and is dropped by the strict upper bound.
            long areaSeconds = areaDuration.longValue() / 1000;
            if (areaSeconds > 0 && areaSeconds < 21600) {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("article_type", articleType);
                properties.put("article_id", articleId);
                // Scene 0 marks the comments-area total. The next two blocks use scene 1 for
                // "commentsPageTotalDuration" and scene 2 for "upCommentsPageTotalDuration".
                properties.put("scene", 0);
                properties.put("duration", Long.valueOf(areaSeconds));
                properties.put("hasGodComment", Boolean.valueOf(hasGodComment));
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_retention", properties);
            }
        }
        Long pageDuration = retentionMap.get("commentsPageTotalDuration");
        if (pageDuration != null) {
            long pageSeconds = pageDuration.longValue() / 1000;
            if (pageSeconds > 0 && pageSeconds < 21600) {
                Properties properties2 = new PropertiesSafeWrapper();
                properties2.put("article_type", articleType);
                properties2.put("article_id", articleId);
                properties2.put("scene", 1);
                properties2.put("duration", Long.valueOf(pageSeconds));
                properties2.put("hasGodComment", Boolean.valueOf(hasGodComment));
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_retention", properties2);
            }
        }
        Long upPageDuration = retentionMap.get("upCommentsPageTotalDuration");
        if (upPageDuration != null) {
            long upPageSeconds = upPageDuration.longValue() / 1000;
            if (upPageSeconds > 0 && upPageSeconds < 21600) {
                Properties properties3 = new PropertiesSafeWrapper();
                properties3.put("article_type", articleType);
                properties3.put("article_id", articleId);
                properties3.put("scene", 2);
                properties3.put("duration", Long.valueOf(upPageSeconds));
                properties3.put("hasGodComment", Boolean.valueOf(hasGodComment));
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_list_retention", properties3);
            }
        }
    }

    /**
     * The duration is sent exactly as given, with no unit conversion and no range filter, unlike
     * reportListRetention.
     */
    public static void reportDetailListRetention(String articletype, long duration) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("duration", duration);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_detaillist_retention", properties);
    }

    /**
     * This and the following close, open, drawer and click methods share one shape. Only the event
     * name differs, and each sends "articletype" and a boxed "scene".
     */
    public static void reportCloseDown(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_close_down", properties);
    }

    public static void reportCloseLeft(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_close_left", properties);
    }

    public static void reportCloseClick(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_close_click", properties);
    }

    public static void reportOpenState(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_open_state", properties);
    }

    public static void reportCloseState(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_close_state", properties);
    }

    public static void reportDrawerOpen(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_drawer_open", properties);
    }

    public static void reportCommentClick(String articletype, int scene) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articletype", articletype);
        properties.put("scene", Integer.valueOf(scene));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_comment_click", properties);
    }

    /**
     * Hands the comment, source and origin straight to ReportHelper, with nothing added here.
     */
    public static void reportCommentPopShare(Comment comment, int source, String from) {
        ReportHelper.reportCommentPopShare(comment, source, from);
    }
}
