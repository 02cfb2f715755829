/*
 * Sends "comment"-area element reports that pair the page's PK vote with each comment's own
 * opinion, on top of the base action reporter. Both overrides take the same path. Only when the
 * callback given at construction is a PkCommentPresenter with non-null PK data is a report built.
 * That report carries the item id (empty string when item is null), the comment's uin, comment id
 * and reply id, plus vote_result and this_comment. Translate reports run the base reporter first,
 * while up reports go only through this class.
 */
package com.tencent.reading.module.comment;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.comment.actions.CommentActionReporter;

/**
 * Boss reporter for comment list
 */
public class CommentBossReporter extends CommentActionReporter {

    /**
     * Checked with instanceof on every report, so a callback that is not a PkCommentPresenter, or
     * null, just yields no PK report.
     */
    private CommentPageCallback pkCallback;

    public CommentBossReporter(int reportId, CommentPageCallback pkCallback) {
        super(reportId);
        this.pkCallback = pkCallback;
    }

    @Override
    protected void reportTranslate(Comment comment, int position) {
        // The base translate report is sent first and is sent even when no PK report follows.
        super.reportTranslate(comment, position);

        if (pkCallback != null && pkCallback instanceof PkCommentPresenter) {
            PkCommentPresenter presenter = (PkCommentPresenter) pkCallback;
            TopicPkInfo.TopicPkData pkData = presenter.getPkData();
            if (pkData != null) {
                ElementAreaReport.create()
                        .setArea("comment")
                        .setAction(BossCommonParams.create())
                        .setElement(BossCommentParams.of(item != null ? item.getId() : "",
                                comment.getUin(),
                                comment.getCommentID(),
                                comment.getReplyId(), ""))
                        .withParam("vote_result", pkData.my_opinion)
                        .withParam("this_comment", comment.opinion)
                        .send();
            }
        }
    }

    @Override
    protected void reportUp(Comment comment, int position) {
        // There is no super call here, so on a non-PK page or with null PK data no up report is
        // sent by this method.
        if (pkCallback != null && pkCallback instanceof PkCommentPresenter) {
            PkCommentPresenter presenter = (PkCommentPresenter) pkCallback;
            TopicPkInfo.TopicPkData pkData = presenter.getPkData();
            if (pkData != null) {
                ElementAreaReport.create()
                        .setArea("comment")
                        .setAction(BossCommonParams.forOperation(comment.isHadUp() ? "2" : "1"))
                        .setElement(BossCommentParams.of(item != null ? item.getId() : "",
                                comment.getUin(),
                                comment.getCommentID(),
                                comment.getReplyId(), ""))
                        .withParam("vote_result", pkData.my_opinion)
                        .withParam("this_comment", comment.opinion)
                        .withParam("root_reply_id", comment.getRootId())
                        .withParam("last_reply_id", comment.getReplyId())
                        .send();
            }
        }
    }

}
