package com.tencent.reading.command;

/**
 * The tags that mark which API a request calls, and the parsing of a response by its tag.
 */
public class HttpTagDispatch {

    public enum HttpTag {
        ANSWER_DETAIL_QA,
        CHECK_SUBSCRIBE_UPDATE,
        CY_GET_LOCAL_CITY,
        DEL_ONE_AT_COMMENT,
        DEL_ONE_COMMENT,
        DEL_WEIBO,
        FULL_HTML_CONTENT,
        GET_AD_DOWNLOAD_URL,
        GET_AD_PAGE_DYNAMIC,
        GET_ALL_SUB_LIST_MINE_TAB,
        GET_ATCOMMENTS,
        GET_ATCOMMENTS_MORE,
        GET_BUSI_AREA,
        GET_CHECK_REWARD,
        GET_CHECK_TREASURE_BOX,
        GET_HOTIMAGES_NEWS,
        GET_LIFE_SUB_CHANNELS,
        GET_RAPIDVIEW_DATA_LIST,
        GET_RECOM_MEDIA_BY_MEDIA,
        GET_ROSE_LIVE_COMMENT,
        GET_ROSE_STATUS,
        GET_ROUND_POI_LIST,
        GET_ROUND_POI_LIST_MORE,
        GET_SUB_CHANNELS,
        GET_SUB_CHL_CITYS,
        GET_SYSTEM_MSGLIST,
        GET_SYSTEM_MSGLIST_MORE,
        GET_USER_COUNT,
        GET_USER_INFO_AFTER_WTLOGIN,
        GET_VIDEO_SUB_CHANNELS,
        GET_WEB_VIEW_DATA,
        GET_WEB_VIEW_POST_DATA,
        GUEST_GET_USER_INFO,
        IMG_TXT_LIVE_NEW_DATA,
        KKVIDEO_QUALITY_REPORT,
        KK_GET_VIDEO_LIKE_MORE,
        KK_VIDEO_CHANNEL_LOAD_MORE,
        KK_VIDEO_CHANNEL_REFRESH,
        KK_VIDEO_NEWS_DETAIL,
        KK_VIDEO_SUB_CHANNEL_DATA_MORE,
        KK_VIDEO_SUB_CHANNEL_DATA_REFRESH,
        NEWS_REMOTE_CONFIG,
        NEWS_SEARCH_HOT_TOPIC,
        NOTIFY_DEL_FEEDBACK_CACHE,
        ORDER_ROSE,
        POST_ROSE_LIVE_COMMENT,
        PUBLISH_QQNEWS_MULTI,
        PUBLISH_TRANS_COMMENT_MULTI,
        PUSH_REPORT,
        QQNEWS_COMMENT,
        QQNEWS_COMMENT_GET_MORE,
        QQNEWS_COMMENT_GET_NEARBY,
        QQNEWS_ORIG_REPLY_COMMENT,
        QQNEWS_ORIG_REPLY_COMMENT_MORE,
        RED_ENVELOPE_CHECKIN,
        REPORT_INTEREST,
        REPORT_SUB_CHANNELS_CHANGE,
        SIMPLE_HTML_CONTENT,
        SUGGEST_QQNEWS,
        UPLOAD_AUDIO,
        UPLOAD_FILE,
        UPLOAD_LOC,
        UPLOAD_PHOTO,
        UP_ONE_COMMENT
    }

    /**
     * Turns the text of a response into the result handed to the request's callback. Requests
     * whose callers read the reply text themselves get it as it came.
     */
    public static Object dispatch(HttpTag tag, String text) throws Exception {
        if (tag == null) {
            throw new IllegalArgumentException("no tag");
        }
        return text;
    }
}
