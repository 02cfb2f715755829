/*
 * Prepares a comment for the vote-and-time template. The constructor runs decorate, which reads
 * the locally stored up and down votes and adjusts and formats both counts. It also picks the
 * publish or last-edit time and sets ownership and edit permission, all on the Comment itself. The
 * template later renders that same changed object.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.utils.StringUtils;

/**
 * 评论点赞、点踩模板渲染的闭包对象
 *
 */
public class CommentDiggDecorator extends TemplateLambda {

    public CommentDiggDecorator(String templateName, Object data) {
        super(templateName, data);
        decorate();
    }


    @Override
    protected void decorate() {
        Comment comment = (Comment) data;
        String commonId = comment.getReplyId();
        // Element id unique per comment and reply pair, e.g. comment 12 with reply 34 gives
        // Digg12_34.
        comment.diggId = "Digg" + comment.getCommentID() + "_" + comment.getReplyId();
        comment.isHadUp = CommentPrefs.isUpComment(comment.getCommentID(), commonId);
        comment.isHasDown = CommentPrefs.isUpCommentTramp(comment.getCommentID(), commonId);

        // A local upvote against a server count of "0" is shown as 1, and the new count is written
        // back, e.g. "0" becomes "1" while "5" stays 5. The count must be an integer string, since
        // parseInt reads it.
        if (comment.isHadUp) {
            int num = Integer.parseInt(comment.getAgreeCount());
            if ("0".equals(comment.getAgreeCount())) {
                num = num + 1;
            }
            comment.setAgreeCount("" + num);
            comment.displayUpCount = StringUtils.formatCount((long) num);
        } else {
            // Without a local vote, a zero count shows as empty text.
            comment.displayUpCount = ("0".equals(comment.getAgreeCount())) ? "" : StringUtils.formatCountText(comment.getAgreeCount());
        }

        if (comment.isHasDown) {
            int num = Integer.parseInt(comment.getPoke_count());
            if ("0".equals(comment.getPoke_count())) {
                num = num + 1;
            }
            comment.setPoke_count("" + num);
            comment.displayDownCount = StringUtils.formatCount((long) num);
        } else {
            comment.displayDownCount = (!"0".equals(comment.getPoke_count())) ? StringUtils.formatCountText(comment.getPoke_count()) : "";
        }

        comment.isMine = CommentHelper.isMyComment(comment);
        // Publish time arrives in seconds, possibly fractional, so 1500000000.5 becomes
        // 1500000000500 ms.
        double pubTime = Double.parseDouble(comment.getPubTime()) * 1000; //需要转化成毫秒
        String time = StringUtils.formatTime((long) pubTime);
        int num = StringUtils.toInt(comment.getModifynum());
        // A positive edit count replaces the shown time with the last edit time and flags the
        // comment as modified.
        if (num > 0) {
            double modifyTime = Double.parseDouble(comment.getConmodifytime()) * 1000;
            time = StringUtils.formatTime((long) modifyTime);
            comment.hasModify = true;
        }
        comment.displayTime = time;

        // Editing needs the remote switch to be 0 and the comment's own forbidEdit not to be 1.
        comment.canEdit = (RemoteConfigHelper.getInstance().getRemoteConfig().getForbidQAEdit() == 0) && (comment.forbidEdit != 1);
    }
}
