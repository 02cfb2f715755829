package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;

/**
 * Registration and sending of the app's broadcasts. Broadcasts sent here stay inside the app.
 * The "read" broadcasts tell the list a detail came from that an article was opened.
 */
public class BroadcastHelper {

    /**
     * Extra of a detail page's launch intent: the action its list listens on for read marks.
     */
    public static final String EXTRA_READ_ACTION = "com.tencent_news_list_item_read_broadcast";
    public static final String ACTION_NEWS_HAD_READ = "news_had_read_broadcast";
    public static final String EXTRA_NEWS_ID = "news_id";

    public static final String ACTION_COMMENT_CHANGED = "com.tencent.reading.comment.changed";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_CHANGE_TYPE = "change_type";

    /**
     * A null context falls back to the application.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        Context ctx = context != null ? context : Application.getInstance();
        if (ctx == null || intent == null) {
            return;
        }
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public static void send(Context context, Intent intent) {
        sendBroadcast(context, intent);
    }

    /**
     * Failures (such as a receiver registered twice) are logged, not thrown.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return;
        }
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            LogUploader.error("BroadcastHelper", "registerReceiver", e);
        }
    }

    /**
     * Unregistering a receiver that is not registered is ignored.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(context, receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }

    /**
     * Puts the read action of channel chlid into the intent that opens item's detail.
     */
    public static void putExtras(Intent intent, String chlid, Item item) {
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_READ_ACTION, ACTION_NEWS_HAD_READ + nullToEmpty(chlid));
    }

    /**
     * Marks newsId read in the list that opened the page: the action comes from the launch
     * intent, else from the channel.
     */
    public static void sendNewsHadRead(Intent launchIntent, String chlid, String newsId) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        String action = launchIntent == null ? null : launchIntent.getStringExtra(EXTRA_READ_ACTION);
        if (TextUtils.isEmpty(action)) {
            action = ACTION_NEWS_HAD_READ + nullToEmpty(chlid);
        }
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        sendBroadcast(Application.getInstance(), intent);
    }

    public static void sendBroadcast(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void sendReadBroadcast(Intent launchIntent, String chlid, Item item) {
        if (item != null) {
            sendNewsHadRead(launchIntent, chlid, item.getId());
        }
    }

    public static void sendItemReadBroadcast(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void sendNewsBroadcast(Intent launchIntent, String receiverKey, Item item) {
        sendReadBroadcast(launchIntent, receiverKey, item);
    }

    public static void sendVideoBroadcast(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void sendStatsBroadcast(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void reportArticleOpen(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void handleIntent(Intent launchIntent, String chlid, Item item) {
        sendReadBroadcast(launchIntent, chlid, item);
    }

    public static void sendDetailBroadcast(Intent launchIntent, String chlid, String newsId) {
        sendNewsHadRead(launchIntent, chlid, newsId);
    }

    /**
     * Tells comment lists that the comment replyId changed; type 0 is a deleted comment, 1 a
     * deleted answer.
     */
    public static void sendCommentChanged(Context context, String replyId, int type) {
        Intent intent = new Intent(ACTION_COMMENT_CHANGED);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_CHANGE_TYPE, type);
        sendBroadcast(context, intent);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
