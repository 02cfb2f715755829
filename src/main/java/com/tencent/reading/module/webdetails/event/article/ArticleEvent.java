package com.tencent.reading.module.webdetails.event.article;

/**
 * Posted on a detail page's bus when the article's related videos are in place.
 */
public class ArticleEvent {
}
