package com.tencent.reading.module.comment.viewpool;

/**
 * The kinds of detail page views a DetailViewPool keeps for reuse.
 */
public enum ViewType {
    DETAIL_TITLE,
    DETAIL_TITLE_MEDIA_VIEW,
    DETAIL_TITLE_MEDIA_CARD_VIEW,
    DETAIL_TITLE_MEDIA_CARD_SINGLE_LINE_VIEW,
    COMMENT_VIEW,
    COMMENT_EDIT_VIEW,
    ANSWER_LIST_VIEW
}
