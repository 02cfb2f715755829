package com.tencent.reading.boss.good.params.common;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The actions of the boss user-action reports. Each name gives one action id; the methods that
 * take a status pass it on as the action status ("1"/"2" for on/off, done/undone).
 */
public class BossCommonParams {

    private static ActionWrapper action(String actionId, String status) {
        return new ActionWrapper(actionId, status);
    }

    public static ActionWrapper actionCopy() {
        return action("copy", "");
    }

    public static ActionWrapper copyComment() {
        return action("copy", "");
    }

    public static ActionWrapper commentCopy() {
        return action("copy", "");
    }

    public static ActionWrapper actionDelete() {
        return action("delete", "");
    }

    public static ActionWrapper deleteComment() {
        return action("delete", "");
    }

    public static ActionWrapper commentDelete() {
        return action("delete", "");
    }

    public static ActionWrapper actionReport() {
        return action("report", "");
    }

    public static ActionWrapper reportAction() {
        return action("report", "");
    }

    public static ActionWrapper forComplaint() {
        return action("report", "");
    }

    public static ActionWrapper actionTransmit() {
        return action("transmit", "");
    }

    public static ActionWrapper forClick() {
        return action("click", "");
    }

    public static ActionWrapper commonParamsAlt() {
        return action("click", "");
    }

    public static ActionWrapper click() {
        return action("click", "");
    }

    public static ActionWrapper clickAction() {
        return action("click", "");
    }

    public static ActionWrapper channelClickAction() {
        return action("click", "");
    }

    public static ActionWrapper dividerClickAction() {
        return action("click", "");
    }

    public static ActionWrapper tabClickAction() {
        return action("click", "");
    }

    public static ActionWrapper create() {
        return action("click", "");
    }

    public static ActionWrapper createDefault() {
        return action("click", "");
    }

    public static ActionWrapper createWithDefaults() {
        return action("click", "");
    }

    public static ActionWrapper defaultAction() {
        return action("click", "");
    }

    public static ActionWrapper defaultParams() {
        return action("click", "");
    }

    public static ActionWrapper getAction() {
        return action("click", "");
    }

    public static ActionWrapper getActionParams() {
        return action("click", "");
    }

    public static ActionWrapper getCommonAction() {
        return action("click", "");
    }

    public static ActionWrapper getCommonParams() {
        return action("click", "");
    }

    public static ActionWrapper commonParams() {
        return action("click", "");
    }

    public static ActionWrapper getDefault() {
        return action("click", "");
    }

    public static ActionWrapper getDefaultAction() {
        return action("click", "");
    }

    public static ActionWrapper getDefaultParams() {
        return action("click", "");
    }

    public static ActionWrapper getPageParams() {
        return action("click", "");
    }

    public static ActionWrapper getChannelAction() {
        return action("click", "");
    }

    public static ActionWrapper build() {
        return action("click", "");
    }

    public static ActionWrapper forClose() {
        return action("close", "");
    }

    public static ActionWrapper closeAction() {
        return action("close", "");
    }

    public static ActionWrapper getCloseAction() {
        return action("close", "");
    }

    public static ActionWrapper comment() {
        return action("comment", "");
    }

    public static ActionWrapper commentAction() {
        return action("comment", "");
    }

    public static ActionWrapper commentReply() {
        return action("reply", "");
    }

    public static ActionWrapper replyAction() {
        return action("reply", "");
    }

    public static ActionWrapper replyClick() {
        return action("reply", "");
    }

    public static ActionWrapper endAction() {
        return action("end", "");
    }

    public static ActionWrapper getExitAction() {
        return action("exit", "");
    }

    public static ActionWrapper startAction() {
        return action("start", "");
    }

    public static ActionWrapper getEnterAction() {
        return action("enter", "");
    }

    public static ActionWrapper forDislike() {
        return action("dislike", "");
    }

    public static ActionWrapper getNextAction() {
        return action("next", "");
    }

    public static ActionWrapper getRecorder() {
        return action("record", "");
    }

    public static ActionWrapper hideCommentAction() {
        return action("hide_comment", "");
    }

    public static ActionWrapper showCommentAction() {
        return action("show_comment", "");
    }

    public static ActionWrapper inputParams() {
        return action("input", "");
    }

    public static ActionWrapper openAction() {
        return action("open", "");
    }

    public static ActionWrapper pullDownAction() {
        return action("pull_down", "");
    }

    public static ActionWrapper refreshFooterAction() {
        return action("refresh_footer", "");
    }

    public static ActionWrapper replayAction() {
        return action("replay", "");
    }

    public static ActionWrapper viewFullText() {
        return action("view_full_text", "");
    }

    public static ActionWrapper qqParams() {
        return action("share_qq", "");
    }

    public static ActionWrapper shareToQQAction() {
        return action("share_qq", "");
    }

    public static ActionWrapper qzoneParams() {
        return action("share_qzone", "");
    }

    public static ActionWrapper shareToQzoneAction() {
        return action("share_qzone", "");
    }

    public static ActionWrapper wxFriendParams() {
        return action("share_wx_friend", "");
    }

    public static ActionWrapper shareToWxAction() {
        return action("share_wx_friend", "");
    }

    public static ActionWrapper wxCircleParams() {
        return action("share_wx_circle", "");
    }

    public static ActionWrapper shareToPyqAction() {
        return action("share_wx_circle", "");
    }

    public static ActionWrapper sinaParams() {
        return action("share_sina", "");
    }

    public static ActionWrapper weWorkParams() {
        return action("share_wework", "");
    }

    public static ActionWrapper copyUrlParams() {
        return action("copy_url", "");
    }

    public static ActionWrapper longPictureParams() {
        return action("long_picture", "");
    }

    public static ActionWrapper actionFor(String status) {
        return action("click", status);
    }

    public static ActionWrapper actionOf(String status) {
        return action("click", status);
    }

    public static ActionWrapper buildAction(String status) {
        return action("click", status);
    }

    public static ActionWrapper create(String status) {
        return action("click", status);
    }

    public static ActionWrapper createActionParam(String status) {
        return action("click", status);
    }

    public static ActionWrapper createRecorder(String status) {
        return action("click", status);
    }

    public static ActionWrapper favorite(String status) {
        return action("click", status);
    }

    public static ActionWrapper forAction(String status) {
        return action("click", status);
    }

    public static ActionWrapper forOperation(String status) {
        return action("click", status);
    }

    public static ActionWrapper of(String status) {
        return action("click", status);
    }

    public static ActionWrapper ofAction(String status) {
        return action("click", status);
    }

    public static ActionWrapper statusParams(String status) {
        return action("click", status);
    }

    public static ActionWrapper subscribe(String status) {
        return action("click", status);
    }

    public static Map<String, String> channelCommon() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", PageTracker.getCurrentChannel());
        return params;
    }

    public static Map<String, String> common() {
        Map<String, String> params = new HashMap<>();
        params.put("page", PageTracker.getCurrentPage());
        params.put("channel", PageTracker.getCurrentChannel());
        return params;
    }

    public static Map<String, String> dislikeParams() {
        return Collections.singletonMap("action", "dislike");
    }

    public static Map<String, String> likeParams() {
        return Collections.singletonMap("action", "like");
    }

    public static Map<String, String> build(String status) {
        return Collections.singletonMap("action_status", status);
    }

    public static Map<String, String> forStatus(String status) {
        return Collections.singletonMap("action_status", status);
    }

    public static ElementInfoWrapper getCommonElement() {
        return new ElementInfoWrapper("common", new JSONObject());
    }

    public static ElementInfoWrapper commonElement() {
        return new ElementInfoWrapper("common", new JSONObject());
    }

    public static ElementInfoWrapper getActionInfo() {
        return new ElementInfoWrapper("action", new JSONObject());
    }

    public static ElementInfoWrapper getElementInfo() {
        return new ElementInfoWrapper("element", new JSONObject());
    }

    public static ElementInfoWrapper getMyChannelInfo() {
        return new ElementInfoWrapper("my_channel", new JSONObject());
    }

    public static String createPageInfo() {
        return PageTracker.getCurrentPage();
    }

    public static String getArea() {
        return PageTracker.getCurrentPage();
    }
}
