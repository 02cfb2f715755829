package com.tencent.reading.user.adapter;

import android.widget.ListView;

import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.user.model.RecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment records of a user. Reply and agree events update the matching record in place; the
 * caller redraws.
 */
public class UserAdapter extends UserRecordAdapter {

    private EmptyListener emptyListener;

    public UserAdapter(ListView listView, boolean coverShown) {
        super(listView, coverShown);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setList(List list) {
        setRows(list);
        if (rows.isEmpty() && emptyListener != null) {
            emptyListener.onEmpty();
        }
    }

    /** A delete that takes the last record away leaves the owner's empty state, as setList does. */
    @Override
    public void onResult(int viewID) {
        super.onResult(viewID);
        if (rows.isEmpty() && emptyListener != null) {
            emptyListener.onEmpty();
        }
    }

    public void release() {
        rows = new ArrayList<>();
        actionCallback = null;
        emptyListener = null;
    }

    public void handleCommentEvent(CommentEvent event) {
        for (int i = 0; i < rows.size(); i++) {
            RecordItem record = getRecord(i);
            if (record != null && matches(record, event.commentId, event.replyId)) {
                record.reply_num = event.replyCount;
            }
        }
    }

    public void handleAgreeEvent(CommentAgreeEvent event) {
        for (int i = 0; i < rows.size(); i++) {
            RecordItem record = getRecord(i);
            if (record != null && matches(record, event.commentId, event.replyId)) {
                try {
                    record.agreeCount = Integer.parseInt(event.likeCount);
                } catch (NumberFormatException e) {
                    // keeps the count it had
                }
            }
        }
    }

    private static boolean matches(RecordItem record, String commentId, String replyId) {
        return replyId != null && replyId.equals(record.getReplyId())
                && (commentId == null || commentId.equals(record.getCommentId()));
    }

    public interface EmptyListener {
        void onEmpty();
    }
}
