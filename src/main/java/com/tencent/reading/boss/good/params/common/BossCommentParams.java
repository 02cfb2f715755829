package com.tencent.reading.boss.good.params.common;

import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The elements of the boss reports. Two strings name an element and its id; three describe a
 * media entry (media id, page, position); five describe a comment (article id, uin, comment id,
 * reply id, context); eighteen describe an article.
 */
public class BossCommentParams {

    /**
     * keyValues alternate key and value; null values are stored as "".
     */
    private static ElementInfoWrapper element(String type, String... keyValues) {
        JSONObject info = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                info.put(keyValues[i], keyValues[i + 1] != null ? keyValues[i + 1] : "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ElementInfoWrapper(type, info);
    }

    public static ElementInfoWrapper forKey(String type) {
        return new ElementInfoWrapper(type, new JSONObject());
    }

    public static ElementInfoWrapper fromFunction(String type) {
        return new ElementInfoWrapper(type, new JSONObject());
    }

    public static ElementInfoWrapper fromApkCommentFunction(String type) {
        return new ElementInfoWrapper(type, new JSONObject());
    }

    public static ElementInfoWrapper of(String type) {
        return new ElementInfoWrapper(type, new JSONObject());
    }

    public static ElementInfoWrapper getCommentElement(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper ofPopup(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper searchWordParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forEvent(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forTag(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper build(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper buildElement(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper buildItemElement(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper buildParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper create(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper createButtonParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper createElement(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper createElementInfo(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper createRefElement(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper elementParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forAction(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forButton(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forChannel(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper forShare(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper get3DotParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper getSwitchInfo(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper of(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper ofAction(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper ofShareClick(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper photoPage(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper shareParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper buildSearchParams(String type, String id) {
        return element(type, "id", id);
    }

    public static ElementInfoWrapper buildMoreParam(String type, String id) {
        return element(type, "id", id);
    }

    public static ActionWrapper buildAction(String actionId, String status) {
        return new ActionWrapper(actionId, status);
    }

    public static ActionWrapper forDislike(String actionId, String status) {
        return new ActionWrapper(actionId, status);
    }

    public static ActionWrapper unlike(String actionId, String status) {
        return new ActionWrapper(actionId, status);
    }

    public static ActionWrapper getCommentInfo(String actionId, String status) {
        return new ActionWrapper(actionId, status);
    }

    public static Map<String, String> buildAgreeParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> buildLinkParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> buildWith(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> channelParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> commentIntroParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> commentParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> voiceParams(String element, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("element", element);
        params.put("id", id);
        return params;
    }

    public static Map<String, String> pkParams(String opinion, String hasComment, String participants) {
        Map<String, String> params = new HashMap<>();
        params.put("pk_state", opinion);
        params.put("comment", hasComment);
        params.put("participants", participants);
        return params;
    }

    public static ElementInfoWrapper forVideoCard(String articleId, String vid, String context) {
        return element("video_card", "article_id", articleId, "vid", vid, "context", context);
    }

    public static ActionWrapper commentParams(String actionId, String status, String position) {
        ActionWrapper action = new ActionWrapper(actionId, status);
        return action;
    }

    public static ElementInfoWrapper build(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper buildMediaElement(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper create(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper elementFor(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper media(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper of(String mediaId, String page, String position) {
        return element("media", "media_id", mediaId, "page", page, "pos", position);
    }

    public static ElementInfoWrapper build(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper buildElement(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper buildElementInfo(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper buildParams(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper comment(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper commentParams(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper create(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper forComment(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper of(String articleId, String uin, String commentId, String replyId, String context) {
        return element("comment", "article_id", articleId, "uin", uin, "comment_id", commentId, "reply_id", replyId, "context", context);
    }

    public static ElementInfoWrapper buildParams(String articleId, String vid, String articleType, String expressionTitle, String showType, String picShowType, String refreshFrom, String algVersion, String seqNo, String videoCommon, String specialId, String themeId, String searchWord, String tagId, String pageInfo, String pageInfoExt, String renderType, String cardType) {
        return element("article", "article_id", articleId, "vid", vid, "article_type", articleType, "expression_title", expressionTitle, "show_type", showType, "pic_show_type", picShowType, "refresh_from", refreshFrom, "alg_version", algVersion, "seq_no", seqNo, "video_common", videoCommon, "special_id", specialId, "theme_id", themeId, "search_word", searchWord, "tag_id", tagId, "page_info", pageInfo, "page_info_ext", pageInfoExt, "render_type", renderType, "card_type", cardType);
    }
}
