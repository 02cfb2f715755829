package com.tencent.reading.module.webdetails.render;

/**
 * The template of special-topic articles (article type "301"): the page is the "specialTemplate"
 * template.
 */
public class SpecialArticleTemplate extends ArticleTemplate {
    public SpecialArticleTemplate() {
        this.templateName = "specialTemplate";
    }
}
