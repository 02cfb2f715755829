package com.tencent.reading.module.comment.viewpool;

/**
 * The pages that reuse pooled views: the top of an article detail page and an answer page.
 */
public enum PageType {
    DETAIL_TOP,
    ANSWER_PAGE
}
