package com.tencent.reading.module.comment.layout;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.List;

/**
 * Flags of a comment group (a Comment[] whose last entry is the comment itself) and the small
 * count labels drawn beside a comment.
 */
public final class CommentFlagHelper {

    /** Widest the agree-count label may grow, in px. */
    public static int upFlag = DisplayUtils.dpToPx(60);

    private CommentFlagHelper() {
    }

    /**
     * Rebuilds the reply-count label of comment, for example "12回复", and shows its button; a
     * count of zero or less removes both.
     */
    public static void setFlagReplyNum(Comment comment, int replyNum, int color) {
        if (comment == null) {
            return;
        }
        comment.needShowReplyNumBtn = replyNum > 0;
        if (replyNum <= 0) {
            comment.replyNumLayout = null;
            return;
        }
        String text = StringUtils.formatCount(replyNum) + "回复";
        comment.replyNumLayout = CommentLayoutHelper.createLayout(text, upFlag, 1, CommentLayoutHelper.locationTimeTextSize, color,
                false, false, false, true);
    }

    /** True when the group's own comment (its last entry) was written by the article's author. */
    public static boolean isAuthorMode(Comment[] comments) {
        if (comments == null || comments.length == 0) {
            return false;
        }
        Comment own = comments[comments.length - 1];
        return own != null && "author".equals(own.getCommentUserType());
    }

    /**
     * True when the group is a comment followed by its reply list rather than a chain of quoted
     * replies: its first entry carries replies of its own.
     */
    public static boolean isReplyListMode(Comment[] comments) {
        if (comments == null || comments.length == 0 || comments[0] == null) {
            return false;
        }
        List<Comment[]> replies = comments[0].getReplyList();
        return replies != null && !replies.isEmpty();
    }
}
