/*
 * Turns a feed Item or a Comment into an ElementInfoWrapper by passing a fixed order of string
 * fields to BossCommentParams.buildParams. Empty optional Item fields become "" and a null input
 * becomes an all-empty set. Small static helpers encode login and permission state as "1" for yes
 * and "2" for no. The login helper reads BossReporter.delegate, so the delegate must be set first.
 */
package com.tencent.reading.boss.good;

import android.Manifest;
import android.text.TextUtils;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;

/**
 * 创建 ElementInfoWrapper 对象
 */
public class ElementInfoBuilder {

    // 1已登录 2未登录
    // whether the user has logged in
    public static String getLoginFlag() {
        // Starts at the not-logged-in value and switches only when the delegate says the user is
        // logged in.
        String loginFlag = "2";
        if (BossReporter.delegate.isLoggedIn()) {
            loginFlag = "1";
        }
        return loginFlag;
    }

    // 检查存储、定位、相机三种权限的当前状态
    // check the status of these three permissions
    public static String locationPermissionState() {
        // Each permission helper tests a single Android permission through InitErrorReporter with
        // the application context; here only coarse location is checked, and "1" means granted.
        String state = "2";
        if (InitErrorReporter.checkPermissions(AppGlobals.getApplication(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            state = "1";
        }
        return state;
    }

    public static String cameraPermissionState() {
        String state = "2";
        if (InitErrorReporter.checkPermissions(AppGlobals.getApplication(), new String[]{Manifest.permission.CAMERA})) {
            state = "1";
        }
        return state;
    }

    public static String storagePermissionState() {
        String state = "2";
        if (InitErrorReporter.checkPermissions(AppGlobals.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            state = "1";
        }
        return state;
    }

    public static ElementInfoWrapper build(Item item) {
        return buildElementInfo(item);
    }

    public static ElementInfoWrapper build(Comment comment, String context) {
        return buildCommentElementInfo(comment, context);
    }

    /**
     * Passes "0" as the page info text, so build(Item) and buildElementInfo(Item) report the same
     * values.
     */
    public static ElementInfoWrapper buildElementInfo(Item item) {
        return buildElementInfo(item, "0");
    }

    public static ElementInfoWrapper buildElementInfo(Item item, String pageInfoText) {
        if (item == null) {
            DisplayUtils.isDebug();
            // Sixteen empty strings, then "0" for render type and "0" for card type, matching the
            // defaults a present Item gets.
            return BossCommentParams.buildParams("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "0");
        }
        // Arguments are positional: the 15th slot is left "" and the page info text goes in the
        // 16th, the reverse of buildElementInfoAlt.
        return BossCommentParams.buildParams(
                item.getId(),
                getVideoVid(item),
                item.getArticletype(),
                getExpressionTitles(item),
                item.getShowType(),
                item.getPicShowType(),
                TextUtils.isEmpty(item.refresh_from) ? "" : item.refresh_from,
                item.getAlg_version(),
                item.getSeq_no(),
                item.getVideoCommon(),
                item.getSpecialID(),
                TextUtils.isEmpty(item.theme_id) ? "" : item.theme_id,
                TextUtils.isEmpty(item.search_word) ? "" : item.search_word,
                TextUtils.isEmpty(item.tagid) ? "" : item.tagid,
                "",
                pageInfoText,
                String.valueOf(item.renderType),
                getCardTypeText(item)
        );
    }

    public static ElementInfoWrapper buildElementInfoAlt(Item item, String pageInfoText) {
        if (item == null) {
            DisplayUtils.isDebug();
            return BossCommentParams.buildParams("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "0");
        }
        // Same fields as buildElementInfo, except the page info text moves to the 15th slot and
        // the 16th becomes ""; swapping them changes which parameter receives the text.
        return BossCommentParams.buildParams(
                item.getId(),
                getVideoVid(item),
                item.getArticletype(),
                getExpressionTitles(item),
                item.getShowType(),
                item.getPicShowType(),
                TextUtils.isEmpty(item.refresh_from) ? "" : item.refresh_from,
                item.getAlg_version(),
                item.getSeq_no(),
                item.getVideoCommon(),
                item.getSpecialID(),
                TextUtils.isEmpty(item.theme_id) ? "" : item.theme_id,
                TextUtils.isEmpty(item.search_word) ? "" : item.search_word,
                TextUtils.isEmpty(item.tagid) ? "" : item.tagid,
                pageInfoText,
                "",
                String.valueOf(item.renderType),
                getCardTypeText(item)
        );
    }

    public static ElementInfoWrapper buildCommentElementInfo(Comment comment, String context) {
        if (comment == null) {
            DisplayUtils.isDebug();
            // A null comment yields five empty strings, so the caller's context is dropped too.
            return BossCommentParams.buildParams("", "", "", "", "");
        }
        return BossCommentParams.buildParams(
                comment.getArticleID(),
                comment.getUin(),
                comment.getCommentID(),
                comment.getReplyId(),
                context);
    }

    public static String getVideoVid(Item item) {
        // Returns "" when the video channel or its video is missing; item itself must be non-null.
        return null != item.getVideo_channel() && null != item.getVideo_channel().getVideo() ? item.getVideo_channel().getVideo().getVid() : "";
    }

    private static String getExpressionTitles(Item item) {
        String titles = "";
        if (null != item.rssExpressionInfo) {
            titles += item.rssExpressionInfo.title;
        }
        // Joins both expression titles: titles "A" and "B" give "A, B", and only the second gives
        // "B", because the separator is added only after non-empty text.
        if (null != item.rssExpressionInfo2) {
            if (!TextUtils.isEmpty(titles)) {
                titles += ", ";
            }
            titles += item.rssExpressionInfo2.title;
        }
        return titles;
    }

    private static String getCardTypeText(Item item) {
        if (item != null && item.card != null) {
            // Appending "" turns the numeric card type into text, e.g. 3 becomes "3"; with no card
            // the result is "0", the same as the null-item default.
            return item.getCard().getCardType() + "";
        }
        return "0";
    }

}
