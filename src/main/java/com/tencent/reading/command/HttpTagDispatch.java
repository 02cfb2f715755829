package com.tencent.reading.command;

import com.alibaba.fastjson.JSON;

/**
 * The tags that mark which API a request calls, and the parsing of a response by its tag.
 */
public class HttpTagDispatch {

    /**
     * Each tag names the class its JSON reply is read into; tags without one give their callers
     * the reply text. Classes are named, not referenced, so this table does not tie every tag
     * user to every reply model.
     */
    public enum HttpTag {
        ANSWER_DETAIL_QA("com.tencent.reading.model.pojo.ItemAndDetail"),
        CHECK_SUBSCRIBE_UPDATE("com.tencent.reading.model.pojo.user.CheckSubscribe"),
        CY_GET_LOCAL_CITY("com.tencent.reading.house.model.City"),
        DEL_ONE_AT_COMMENT("com.tencent.reading.model.pojo.comment.AtCommentDeleteRet"),
        DEL_ONE_COMMENT("com.tencent.reading.model.pojo.SimpleRet"),
        DEL_WEIBO("com.tencent.reading.pubweibo.pojo.DelWeiboRet"),
        FULL_HTML_CONTENT("com.tencent.reading.model.pojo.FullNewsDetail"),
        GET_AD_DOWNLOAD_URL(null),
        GET_AD_PAGE_DYNAMIC("com.tencent.reading.module.rad.dynamicad.AdPageDynamicData"),
        GET_ALL_SUB_LIST_MINE_TAB("com.tencent.reading.minetab.data.MineTabMyFocusList"),
        GET_ATCOMMENTS("com.tencent.reading.model.pojo.CommentList"),
        GET_ATCOMMENTS_MORE("com.tencent.reading.model.pojo.CommentList"),
        GET_BUSI_AREA("com.tencent.reading.house.model.BusiAreaResult"),
        GET_CHECK_REWARD("com.tencent.reading.model.pojo.envelope.EnvelopeReward"),
        GET_CHECK_TREASURE_BOX("com.tencent.reading.model.pojo.envelope.EnvelopeReward"),
        GET_HOTIMAGES_NEWS("com.tencent.reading.model.pojo.rss.RssHotImagesItems"),
        GET_LIFE_SUB_CHANNELS("com.tencent.reading.life.model.LifeChannelResponse"),
        GET_RAPIDVIEW_DATA_LIST("com.tencent.reading.rapidview.data.RapidViewDataResponse"),
        GET_RECOM_MEDIA_BY_MEDIA("com.tencent.reading.mrcard.net.LoadMediaCardsResult"),
        GET_ROSE_LIVE_COMMENT("com.tencent.reading.rose.data.RoseLiveCommentItem"),
        GET_ROSE_STATUS("com.tencent.reading.model.pojo.rose.RoseStatusResult"),
        GET_ROUND_POI_LIST("com.tencent.reading.model.pojo.map.MapPoiRoundSearch"),
        GET_ROUND_POI_LIST_MORE("com.tencent.reading.model.pojo.map.MapPoiRoundSearch"),
        GET_SUB_CHANNELS("com.tencent.reading.rss.channels.channel.ChannelList"),
        GET_SUB_CHL_CITYS("com.tencent.reading.rss.channels.channel.SubCities"),
        GET_SYSTEM_MSGLIST("com.tencent.reading.model.pojo.SystemMsgListResult"),
        GET_SYSTEM_MSGLIST_MORE("com.tencent.reading.model.pojo.SystemMsgListResult"),
        GET_USER_COUNT("com.tencent.reading.minetab.data.MineTabHeaderCellData"),
        GET_USER_INFO_AFTER_WTLOGIN("com.tencent.reading.model.pojo.user.UserInfoFromServerJsonFormat"),
        GET_VIDEO_SUB_CHANNELS("com.tencent.reading.videotab.VideoChannelResponse"),
        GET_WEB_VIEW_DATA(null),
        GET_WEB_VIEW_POST_DATA(null),
        GUEST_GET_USER_INFO("com.tencent.thinker.framework.base.account.model.GuestUserInfo"),
        IMG_TXT_LIVE_NEW_DATA(null),
        KKVIDEO_QUALITY_REPORT(null),
        KK_GET_VIDEO_LIKE_MORE("com.tencent.reading.kkvideo.model.KkVideoLikeMore"),
        KK_VIDEO_CHANNEL_LOAD_MORE("com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore"),
        KK_VIDEO_CHANNEL_REFRESH("com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh"),
        KK_VIDEO_NEWS_DETAIL("com.tencent.reading.kkvideo.model.KkVideoDetailData"),
        KK_VIDEO_SUB_CHANNEL_DATA_MORE("com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore"),
        KK_VIDEO_SUB_CHANNEL_DATA_REFRESH("com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh"),
        NEWS_REMOTE_CONFIG("com.tencent.reading.config2.RemoteConfigV2"),
        NEWS_SEARCH_HOT_TOPIC("com.tencent.reading.model.pojo.SearchHotWords"),
        NOTIFY_DEL_FEEDBACK_CACHE("com.tencent.reading.model.pojo.user.FeedbackInfo"),
        ORDER_ROSE("com.tencent.reading.model.pojo.SimpleRet"),
        POST_ROSE_LIVE_COMMENT(null),
        PUBLISH_QQNEWS_MULTI("com.tencent.reading.model.pojo.WriteBackState"),
        PUBLISH_TRANS_COMMENT_MULTI("com.tencent.reading.model.pojo.WriteBackState"),
        PUSH_REPORT(null),
        QQNEWS_COMMENT("com.tencent.reading.model.pojo.CommentList"),
        QQNEWS_COMMENT_GET_MORE("com.tencent.reading.model.pojo.CommentList"),
        QQNEWS_COMMENT_GET_NEARBY("com.tencent.reading.model.pojo.CommentList"),
        QQNEWS_ORIG_REPLY_COMMENT("com.tencent.reading.model.pojo.ReplyComments"),
        QQNEWS_ORIG_REPLY_COMMENT_MORE("com.tencent.reading.model.pojo.ReplyComments"),
        RED_ENVELOPE_CHECKIN("com.tencent.reading.model.pojo.envelope.RedEnvelopeCheckInModel"),
        REPORT_INTEREST("com.tencent.reading.model.pojo.ReportInterestResult"),
        REPORT_SUB_CHANNELS_CHANGE(null),
        SIMPLE_HTML_CONTENT("com.tencent.reading.model.pojo.SimpleNewsDetail"),
        SUGGEST_QQNEWS("com.tencent.reading.model.pojo.WriteBackState"),
        UPLOAD_AUDIO("com.tencent.reading.model.pojo.comment.UploadPicResult"),
        UPLOAD_FILE(null),
        UPLOAD_LOC(null),
        UPLOAD_PHOTO("com.tencent.reading.model.pojo.comment.UploadPicResult"),
        UP_ONE_COMMENT(null);

        private final String resultClass;

        HttpTag(String resultClass) {
            this.resultClass = resultClass;
        }
    }

    /** Turns the text of a response into the result handed to the request's callback. */
    public static Object dispatch(HttpTag tag, String text) throws Exception {
        if (tag == null) {
            throw new IllegalArgumentException("no tag");
        }
        if (tag.resultClass == null) {
            return text;
        }
        // An article's detail names its images under "attribute", which the detail parser reads;
        // the full reply also carries the article's item under "newslist".
        if (tag == HttpTag.SIMPLE_HTML_CONTENT) {
            return com.tencent.reading.module.webdetails.render.NewsDetailLoader.getInstance().parseSimpleNews(text);
        }
        if (tag == HttpTag.FULL_HTML_CONTENT) {
            return com.tencent.reading.module.webdetails.render.NewsDetailLoader.getInstance().parseFullNews(text);
        }
        return JSON.parseObject(text, Class.forName(tag.resultClass));
    }
}
