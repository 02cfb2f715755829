package com.tencent.reading.comment.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.comment.manager.CommentManager;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * Questions about comments that depend on the signed-in user, and the comment count broadcast.
 * An instance keeps a list of the user's comments in step with comment events, as CommentManager.
 */
public class CommentHelper extends CommentManager {

    public CommentHelper(PullRefreshListView listView, BaseAdapter adapter) {
        super(listView, adapter);
    }

    /**
     * True when the signed-in user wrote the comment: its uin, or for media accounts its media id,
     * is the user's.
     */
    public static boolean isMyComment(Comment comment) {
        if (comment == null) {
            return false;
        }
        UserInfo user = AccountManager.getCurrentAccount();
        if (user == null || !user.isAvailable()) {
            return false;
        }
        if (!TextUtils.isEmpty(comment.getUin()) && comment.getUin().equals(user.getUin())) {
            return true;
        }
        return !TextUtils.isEmpty(comment.getMediaID()) && comment.getMediaID().equals(user.getMediaID());
    }

    public static boolean isMine(Comment comment) {
        return isMyComment(comment);
    }

    /**
     * An answer is a comment; it is mine on the same terms.
     */
    public static boolean isMyAnswer(Comment comment) {
        return isMyComment(comment);
    }

    /**
     * A comment from a VIP or media account.
     */
    public static boolean isSpecialComment(Comment comment) {
        return comment != null && (comment.getVip_type() > 0 || !TextUtils.isEmpty(comment.getMediaID()));
    }

    /**
     * A comment written here and not yet given a reply id by the server.
     */
    public static boolean isLocalComment(Comment comment) {
        return comment != null && TextUtils.isEmpty(comment.getReplyId());
    }

    public static String getSenderName(Comment comment) {
        return Comment.getUserNickName(comment);
    }

    /**
     * Stores the new comment count on the item and tells the open detail pages, on both channels
     * they listen on.
     */
    public static void updateNoteCount(Context context, Item item, int noteCount) {
        if (item == null) {
            return;
        }
        item.setNotecount(String.valueOf(noteCount));
        if (context != null) {
            Intent intent = new Intent("refresh.comment.number.action");
            intent.putExtra("refresh_comment_item_id", item.getId());
            intent.putExtra("refresh_comment_number", noteCount);
            context.sendBroadcast(intent);
            // The question page listens on the local channel.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
