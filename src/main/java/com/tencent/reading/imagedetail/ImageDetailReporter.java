package com.tencent.reading.imagedetail;

import android.content.Context;

import com.tencent.reading.report.BossReporter;

import java.util.Properties;

/**
 * The reports of the image pages' hot images: exposures and clicks of the list, by area.
 */
public class ImageDetailReporter {

    private static final String EVENT_HOT_IMAGES = "boss_image_detail_hot_images";
    private static final String EVENT_HOT_IMAGES_CLICK = "boss_image_detail_hot_images_click";

    /**
     * @param id           the item the event is about
     * @param area         where on the page ("hot_more", "list_more", ...)
     * @param showTypeOne  the hot images show in the first style
     */
    public static void report(Context context, String id, String area, boolean showTypeOne) {
        report(context, id, area, "", showTypeOne);
    }

    /**
     * @param parentId the image page the list belongs to
     */
    public static void report(Context context, String id, String area, String parentId, boolean showTypeOne) {
        BossReporter.report(context, EVENT_HOT_IMAGES, buildProperties(id, area, parentId, showTypeOne));
    }

    public static void reportClick(Context context, String id, String area, boolean showTypeOne) {
        BossReporter.report(context, EVENT_HOT_IMAGES_CLICK, buildProperties(id, area, "", showTypeOne));
    }

    private static Properties buildProperties(String id, String area, String parentId, boolean showTypeOne) {
        Properties properties = new Properties();
        properties.setProperty("newsId", id == null ? "" : id);
        properties.setProperty("area", area == null ? "" : area);
        properties.setProperty("parentId", parentId == null ? "" : parentId);
        properties.setProperty("showType", showTypeOne ? "1" : "2");
        return properties;
    }
}
