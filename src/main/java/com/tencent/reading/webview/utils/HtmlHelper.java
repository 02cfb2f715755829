package com.tencent.reading.webview.utils;

import android.content.ClipboardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.RssWXDialog;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Pieces of html and js the detail page builds, and the pages its links open.
 */
public class HtmlHelper {

    /**
     * Js that moves the article page to its comment anchor.
     */
    public static String getCommentPosJs(Item item) {
        String id = item != null ? item.getId() : "";
        return "if(window.commentController){commentController.setCommentPos(\"" + (id == null ? "" : id) + "\");}";
    }

    /**
     * The article page gets no advert block of its own.
     */
    public static String createAdvert() {
        return "";
    }

    /**
     * The "add channel" block at the end of an article.
     */
    public static String getChannelAddTmpl(boolean channelAdded, Channel channel) {
        if (channel == null) {
            return "";
        }
        String name = TextUtils.htmlEncode(channel.getChannelName() == null ? "" : channel.getChannelName());
        String id = TextUtils.htmlEncode(channel.getServerId() == null ? "" : channel.getServerId());
        return "<div class=\"add-channel\" data-chlid=\"" + id + "\"><span class=\"name\">" + name + "</span>"
                + "<a class=\"btn" + (channelAdded ? " added" : "") + "\" href=\"jsbridge://addChannel?chlid=" + id + "\">"
                + (channelAdded ? "已添加" : "添加") + "</a></div>";
    }

    public static void startRssMediaHistory(Context context, RssCatListItem mediaItem, String from, int locatedTab) {
        if (context == null || mediaItem == null) {
            return;
        }
        Router.buildRequestFromString(context, "/detail/media")
                .put("RSS_MEDIA_ITEM", (Parcelable) mediaItem)
                .put("RSS_MEDIA_OPEN_FROM", from)
                .put("rss_media_located_tab", locatedTab)
                .start();
    }

    public static void startRssMediaHistory(Context context, String chlid, String from, int locatedTab) {
        if (context == null || TextUtils.isEmpty(chlid)) {
            return;
        }
        Router.buildRequestFromString(context, "/detail/media")
                .put("RSS_MEDIA_CHLID", chlid)
                .put("RSS_MEDIA_OPEN_FROM", from)
                .put("rss_media_located_tab", locatedTab)
                .start();
    }

    public static void startRssMediaActivity(Context context, String url, RssCatListItem mediaItem, RssCatListItem origMediaCard) {
        RssCatListItem target = origMediaCard != null ? origMediaCard : mediaItem;
        startRssMediaHistory(context, target, "news_detail", -1);
    }

    public static void startRssMediaActivity(Context context, String url, boolean isOrig, RssCatListItem mediaItem, String chlid, String from) {
        if (mediaItem != null) {
            startRssMediaHistory(context, mediaItem, from, -1);
        } else {
            startRssMediaHistory(context, chlid, from, -1);
        }
    }

    public static void copyWeixin(Context context, String weixin) {
        if (context == null || TextUtils.isEmpty(weixin)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("weixin", weixin));
        }
        new RssWXDialog(context, R.style.MMTheme_DataSheet).show();
    }

    /**
     * Shows the one picture the page was tapped on, full screen.
     */
    public static void zoomImageSrc(String imgUrl, Context context) {
        if (context == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(imgUrl);
        Router.buildRequestFromString(context, "/detail/image/preview")
                .put("com.tencent.reading.view_image", urls)
                .start();
    }

    public static void startGuestActivity(Context context, String uin, String uid) {
        if (context == null || (TextUtils.isEmpty(uin) && TextUtils.isEmpty(uid))) {
            return;
        }
        MediaCenterFactory.openMediaLink(context, uid, uin, false, "news_detail");
    }

    /**
     * Finds the friend comment with the given reply id in the detail's friend-comment json.
     */
    public static Comment getFriendCommentById(String replyId, String newsFriendInfo) {
        if (TextUtils.isEmpty(replyId) || TextUtils.isEmpty(newsFriendInfo)) {
            return null;
        }
        try {
            List<Comment> comments = JSON.parseArray(newsFriendInfo, Comment.class);
            if (comments != null) {
                for (Comment comment : comments) {
                    if (comment != null && replyId.equals(comment.getReplyId())) {
                        return comment;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static void startPublishView(Context context, Item item, String channelId, String commentId, String img, Comment comment) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write.channel", channelId);
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        if (!TextUtils.isEmpty(img)) {
            intent.putExtra("com.tencent.reading.write.img", img);
        }
        if (comment != null) {
            intent.putExtra("com.tencent.reading.write.tran", (Parcelable) comment);
            intent.putExtra("com.tencent.reading.write.replyid", comment.getReplyId());
        }
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }
}
