package com.tencent.reading.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.utils.toast.TipsToaster;

/**
 * Hears that a comment the page shows was deleted elsewhere, and tells the user while the page is
 * still open.
 */
public class CommentDeletionReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMENT_DELETED = "com.tencent.reading.action.COMMENT_DELETED";

    private final Activity activity;

    public CommentDeletionReceiver(Activity activity) {
        this.activity = activity;
    }

    public static void register(Context context, CommentDeletionReceiver receiver) {
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_COMMENT_DELETED));
        }
    }

    public static void unregister(Context context, CommentDeletionReceiver receiver) {
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null && !activity.isFinishing()) {
            TipsToaster.getInstance().showWarning("该评论已删除");
        }
    }
}
