/*
 * Comment actions for answer pages that send likes and deletes through the answer comment manager
 * and open the publish dialog for replies. Each like is both broadcast to answer listeners and
 * posted as an agree event.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.CommentPageCallback;
import com.tencent.reading.module.comment.actions.CommentActions;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.thinker.framework.base.event.EventBus;

public class AnswerReplyHandler extends CommentActions {

    public AnswerReplyHandler(Context context, Handler handler, DetailViewPool viewPool,
                              CommentPageCallback pageCallback) {
        super(context, handler, viewPool, pageCallback);
    }

    @Override
    protected void saveLikeState(Comment comment) {
        // Broadcasts the new agree count keyed by answer comment id and reply id, then posts an
        // event on the global event bus.
        AnswerCommentManager.getSendHandler()
                .notifyCommentUp(comment.getAnswerDetailCommentId(),
                        comment.getReplyId(), comment.getAgreeCount());
        // 喜欢打点
        EventBus.getInstance().post(new CommentAgreeEvent(comment.getCommentID(),
                comment.getReplyId(), comment.getAgreeCount()));
    }

    @Override
    protected void prepareWriteIntent(Intent intent, Comment comment) {
        if (null == intent || null == comment) {
            return;
        }
        // The answer comment id becomes the reply-id extra. A null intent or comment leaves the
        // intent unchanged.
        intent.putExtra("com.tencent.reading.write.replyid", comment.getAnswerDetailCommentId());
    }

    @Override
    protected void deleteComment() {
        // The last comment is passed along only when useFirstComment is set and the selected
        // comment is not the last. With three comments, selecting index 0 passes comments[2] and
        // selecting index 2 passes null. Null or empty comments do nothing.
        if (comments != null && comments.length > 0) {
            AnswerCommentManager.getSendHandler().deleteComment(
                    comments[getSelectedIndex()], listMode, context,
                    useFirstComment && comments.length - 1 != getSelectedIndex() ?
                            comments[comments.length - 1] : null);
        }
    }

    @Override
    protected void openPublishPage(Intent intent) {
        if (intent != null) {
            PublishDialogFragment.openPublishDialog(context, intent.getExtras());
        }
    }
}
