package com.tencent.reading.module.webdetails.render;

/**
 * The template of video articles (article type "88"): the page is the "videoTemplate" template.
 */
public class VideoArticleTemplate extends ArticleTemplate {
    public VideoArticleTemplate() {
        this.templateName = "videoTemplate";
    }
}
