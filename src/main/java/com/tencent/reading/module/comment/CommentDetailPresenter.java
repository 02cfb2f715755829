/*
 * Specializes the shared comment actions for the comment details area. It builds an UpAndTransBar
 * and tags write intents with the "comment_details" area. It also sends element-area reports for
 * delete, copy, share and reply clicks. The article id comes from the bound item when one is set
 * and is "" otherwise, and the target id is always sent empty. Per-comment fields come from the
 * comment passed in, or from the last entry of the inherited comments array.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.actions.CommentActionReporter;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.ui.view.UpAndTransBar;

public class CommentDetailPresenter extends CommentActions {
    public CommentDetailPresenter(Context context,
                                  Handler mainHandler,
                                  DetailViewPool mCommentPool2,
                                  CommentPageCallback commentPageCallback) {
        super(context, mainHandler, mCommentPool2, commentPageCallback);
        reporter = new CommentActionReporter(4);
    }

    @Override
    protected UpAndTransBar createCommentBar() {
        return new UpAndTransBar(context);
    }


    @Override
    protected void prepareWriteIntent(Intent intent, final Comment comment) {
        // Only this one extra is added here; the area value lets the write screen tell it was
        // opened from comment details.
        intent.putExtra("write_comment_area", "comment_details");
    }

    @Override
    protected void reportDeleteComment(Comment comment) {
        // A null comment sends nothing; otherwise uin, comment id and reply id are read from this
        // comment.
        if (comment != null) {
            ElementAreaReport.create()
                    .setArea("comment_details")
                    .setAction(BossCommonParams.deleteComment())
                    .setCommentInfo(BossCommentParams.create((null != this.item) ? item.getId() : "" /* artical ID*/
                                            , comment.getUin() /* uin */
                                            , comment.getCommentID() /* comment ID*/
                                            , comment.getReplyId()   /* reply Id */
                                            , "" /* target_id */
                            )
                    )
                    .withParam("", "")
                    .send();
        }
    }

    @Override
    protected void reportCopyComment() {
        // Reports on the last entry of comments; when that entry is null no report is sent.
        Comment comment = comments[comments.length - 1];
        if (comment != null) {
            ElementAreaReport.create()
                    .setArea("comment_details")
                    .setAction(BossCommonParams.copyComment())
                    .setCommentInfo(BossCommentParams.create((null != this.item) ? item.getId() : "" /* artical ID*/
                                            , comment.getUin() /* uin */
                                            , comment.getCommentID() /* comment ID*/
                                            , comment.getReplyId()   /* reply Id */
                                            , "" /* target_id */
                            )
                    )
                    .withParam("", "")
                    .send();
        }

    }

    @Override
    protected void shareComment() {
        // Sharing is skipped when comments is null or empty, so the last-element read below cannot
        // run on an empty array.
        if (comments != null && comments.length > 0) {
            CommentShareTask shareTask = new CommentShareTask(context, comments, item);
            Comment comment = comments[comments.length - 1];
            // Unlike the other reports, the article id here comes from the comment itself rather
            // than from the bound item.
            shareTask.setBossParams("comment_details"
                                    , BossCommentParams.create(comment.getArticleID()
                                                          , comment.getUin() /* uin */
                                                          , comment.getCommentID() /* comment ID*/
                                                          , comment.getReplyId()   /* reply Id */
                                                          , ""   /* target_id */)
            );
            // The task gets the whole comments array and the item; only the boss parameters above
            // are tied to the last comment.
            shareTask.execute();
        }
    }

    @Override
    protected void reportReplyClick() {
        // Null or empty comments sends no report, which keeps the last-element reads below in
        // range.
        if (comments != null && comments.length > 0) {
            // The comment id here comes from the item's commentid, not from a comment. Both
            // root_reply_id and last_reply_id carry the same value, the last comment's reply id.
            ElementAreaReport.create()
                    .setArea("comment_details")
                    .setAction(BossCommonParams.replyClick())
                    .setCommentInfo(BossCommentParams.create((null != this.item) ? this.item.getId() : "" /* artical ID*/
                                            , "" /* uin */
                                            , (null != this.item) ? this.item.getCommentid() : "" /* comment ID*/
                                            , ""   /* reply Id */
                                            , "" /* target_id */
                            )
                    )
                    .withParam("source", this.source)
                    .withParam("root_reply_id", comments[comments.length - 1].getReplyId())
                    .withParam("last_reply_id", comments[comments.length - 1].getReplyId())
                    .send();
        }
    }
}
