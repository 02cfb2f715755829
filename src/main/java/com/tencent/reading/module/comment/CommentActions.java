package com.tencent.reading.module.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.RssCatListItem;

/**
 * What a tap on a comment's author or its parts opens.
 */
public class CommentActions {

    private static final String FROM_COMMENT = "comment";

    public static void openUserProfile(Comment comment, Context context) {
        openUserProfileWithSource(comment, context, FROM_COMMENT, -1);
    }

    /**
     * Opens the author's user page; a request code other than -1 opens it for a result.
     */
    public static void openUserProfileWithSource(Comment comment, Context context, String from, int requestCode) {
        if (comment == null || context == null) {
            return;
        }
        UserCenterIntentBuilder builder = UserCenterIntentBuilder.create(context, comment.getCoral_uid(),
                comment.getUin(), from, false, -1);
        builder.setBossRef(null, null);
        if (requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(builder.getIntent(), requestCode);
        } else {
            builder.launch();
        }
    }

    /**
     * Opens the page of the media account that wrote the comment, when it has one.
     */
    public static void openMediaChannelIfAllowed(Comment comment, Context context) {
        if (comment == null || context == null || TextUtils.isEmpty(comment.getMediaID())
                || "0".equals(comment.getMediaID())) {
            return;
        }
        RssCatListItem media = new RssCatListItem();
        media.setChlid(comment.getMediaID());
        MediaHeartCenterIntentBuilder.create(context, media, FROM_COMMENT, -1).setBossRef(null, null);
    }

    /**
     * A comment can be shared once the server has it: it has a reply id that is not a local
     * placeholder.
     */
    public static boolean isCommentShareEnabled(Comment comment) {
        if (comment == null || TextUtils.isEmpty(comment.getReplyId())) {
            return false;
        }
        String replyId = comment.getReplyId();
        return !replyId.startsWith("request_publish") && !"cantbeup".equals(replyId);
    }

    /**
     * Clears the pressed look of the tapped part of a comment after the delay, so the highlight
     * shows briefly.
     */
    public static void resetViewBackgroundDelayed(final View view, int viewId, long delayMillis) {
        if (view == null || view.getId() != viewId) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setPressed(false);
            }
        }, delayMillis);
    }
}
