/*
 * Keeps the reply counts shown in a comment list in step with reply events. subscribeReplyUpdates
 * delivers each CommentReplyEvent on the Android main thread for as long as the given view's
 * lifecycle binding allows. applyReplyNum writes an event's reply count into the matching comments
 * of an adapter's data, so it can serve as the body of that subscription's action.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.comment.event.CommentReplyEvent;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.layout.CommentFlagHelper;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommentReplyHelper {

    /**
     * 回复数量监听
     * @param view 使用rxview的生命周期
     * @param action1 回复事件时回调
     */
    public static void subscribeReplyUpdates(View view, Action1<CommentReplyEvent> action1){
        // A null view or action silently skips subscribing.
        if (view == null || action1 == null) return;
        // bindView ties the subscription to the view, so events stop once the view detaches, and
        // observeOn keeps the callback on the main thread for view updates.
        EventBus.getDefault().observe(CommentReplyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(view))
                .subscribe(action1);
    }

    /**
     * 更新TA的指定回复的回复数量
     * @param event 回复事件
     */
    public static void applyReplyNum(Context context, CommentReplyEvent event, CommentListAdapter adapter) {
        // Both ids must be non-empty and all arguments present; otherwise nothing is changed.
        if (event == null
                || TextUtils.isEmpty(event.commentId)
                || TextUtils.isEmpty(event.replyId)
                || adapter == null
                || context == null) return;

        List<CommentWrapperImpl> wrapperImpls = adapter.getData();

        if (CollectionUtils.isEmpty(wrapperImpls)) return;

        for (CommentWrapperImpl wrapper : wrapperImpls) {
            if (wrapper == null) continue;
            Comment[] cs = wrapper.getComment();
            if (cs == null || cs.length == 0) continue;
            // Only the last comment of each wrapper's chain is matched, so comments quoted earlier
            // in the chain keep their counts.
            Comment comment = cs[cs.length - 1];

            // A comment matches only when both the comment id and the reply id equal the event's.
            // Every matching entry is updated, not just the first.
            if (event.commentId.equals(comment.commentid) && event.replyId.equals(comment.reply_id)) {
                // Both the stored reply count string and the flag shown on the item are updated,
                // with the flag coloured by comment_reply_num_color.
                comment.setReply_num("" + event.replyNum);
                CommentFlagHelper.setFlagReplyNum(comment, event.replyNum, context.getResources().getColor(R.color.comment_reply_num_color));
            }
        }
    }

}
