/*
 * Comment actions for PK topic pages. They swap the base reporter for a CommentBossReporter bound
 * to the same page callback, build a plain UpAndTransBar as the comment bar, and report reply
 * clicks with the page's vote and the replied comment's opinion.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.os.Handler;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.ui.view.UpAndTransBar;

public class PkCommentActions extends CommentActions {



    public PkCommentActions(Context context,
                               Handler handler,
                               DetailViewPool viewPool2,
                               CommentPageCallback pageCallback) {
        super(context, handler, viewPool2, pageCallback);
        // Replaces the reporter after the base constructor has run, with report id 0 and the same
        // page callback.
        reporter = new CommentBossReporter(0, pageCallback);
    }

    @Override
    protected UpAndTransBar createCommentBar() {
        return new UpAndTransBar(context);
    }

    @Override
    protected void reportReplyClick() {
        // The last comment in the chain is the one being replied to, so the comments array must be
        // non-empty here.
        Comment comment = comments[comments.length - 1];
        // The element uses the item's comment id with empty uin and reply id. The callback must be
        // a PkCommentPresenter with PK data set, because the vote is read without checks.
        ElementAreaReport.create()
                .setArea("comment")
                .setAction(BossCommonParams.create())
                .setElement(BossCommentParams.of(item != null ? item.getId() : "",
                        "",
                        item != null ? item.getCommentid() : "",
                        "",
                        ""))
                .withParam("vote_result", ((PkCommentPresenter) callback).getPkData().my_opinion)
                .withParam("this_comment", comment.opinion)
                .send();
    }
}
