/*
 * Process-wide singleton that polls the server for the bullet comments of one article and fans
 * them out to registered receivers. startPolling resets the cursor lastReplyId, then either
 * schedules pollTask repeatedly or runs it once, depending on autoPoll. pollTask sends a barrage
 * request for item and the cursor, and the reply arrives in onHttpRecvOK. That callback either
 * shuts everything down when the server forbids comments, or reports the count, moves the cursor
 * to the highest id and pushes an optional default comment plus the batch to every receiver.
 * setItem must come before startPolling.
 */
package com.tencent.reading.live.danmu;

import android.text.TextUtils;

import com.tencent.reading.live.model.Comment;
import com.tencent.reading.live.model.CommentDanmuData;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.ArrayList;

/**
 * 弹幕管理，未设置item时不会拉取弹幕
 */
public class DanmuManager implements HttpCallback {

    /**
     * Created lazily by getInstance, with no locking.
     */
    private static DanmuManager instance;
    /** 弹幕监听器 */
    private ArrayList<DanmuReceiver> listeners = new ArrayList<DanmuReceiver>();
    /** 弹幕对应的文章，弹幕接口调用时需要传递 */
    private Item       item;
    /** 弹幕来自站点，统计时使用 */
    private String     source;
    /** 最后的评论ID，用这个ID来拉取最新的评论 */
    private String     lastReplyId  = "0";
    /** 是否自动轮询，针对长轮询的处理*/
    private boolean    autoPoll     = true;
    /** 轮询任务的ID，用于取消 */
    private String     pollTaskId;
    /** 弹幕个数回调 */
    private DanmuCountListener countListener;
    /** 轮询任务 */
    private Runnable pollTask     = new Runnable() {
        @Override
        public void run() {
            // Checked again on each run because setItem can change or clear the article between
            // runs.
            if (item != null && !TextUtils.isEmpty(item.getCommentid())) {
                TaskExecutor.execute(NewsApiRequests.getInstance().getBarrageList(item, lastReplyId,
                        source), DanmuManager.this);
            }
        }
    };

    public static DanmuManager getInstance() {
        if (instance == null) {
            instance = new DanmuManager();
        }
        return instance;
    }

    /**
     * 设置弹幕个数回调
     */
    public void setCountListener(DanmuCountListener listener) {
        this.countListener = listener;
    }

    /**
     * 设置弹幕来源，统计使用
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 设置是否自动轮询，
     * 否则只拉取一次，之后需要外部手动调用。
     */
    public void setAutoPoll(boolean autoPoll) {
        this.autoPoll = autoPoll;
    }

    /**
     * 设置item
     */
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * 开始弹幕轮询
     */
    public void startPolling() {
        if (item == null || TextUtils.isEmpty(item.getCommentid())) {
            return;//不需要轮询
        }
        // A restart sends "0" again instead of continuing from the last id seen.
        lastReplyId = "0";
        // Cancels the earlier task so that a restart does not leave two tasks running.
        if (pollTaskId != null) {
            TaskScheduler.getInstance().cancel(pollTaskId);
        }

        if (autoPoll) {
            pollTaskId = TaskScheduler.getInstance().schedule(pollTask, 0, 10000);
        } else {
            // In manual mode one request is sent now; further fetches happen only when a caller
            // invokes startPolling again.
            pollTask.run();
        }
    }

    /**
     * 取消轮询
     */
    public void stopPolling() {
        // Leaves listeners, item and cursor as they are, so a later startPolling reaches the same
        // receivers.
        TaskScheduler.getInstance().cancel(pollTaskId);
        pollTaskId = null;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // The cast expects getBarrageList's request to yield CommentDanmuData; a null wrapper or a
        // null comment list is ignored.
        CommentDanmuData commentsWrapper = (CommentDanmuData) result;
        if (commentsWrapper == null || commentsWrapper.getComments() == null) {
            return;
        }
        synchronized (this) {
            // Any forbid_barrage other than "0", null included, counts as forbidden: polling
            // stops, each receiver gets setPollEnabled(false), which for BaseDanmuController also
            // turns autoPoll off on its manager, and all receivers are dropped, so they must
            // register again.
            if (!"0".equals(commentsWrapper.forbid_barrage)) {
                //停止弹幕
                stopPolling();
                for (DanmuReceiver receiver : listeners) {
                    receiver.setPollEnabled(false);
                }
                listeners.clear();
                return;
            }

            if (countListener != null) {
                countListener.onCountChanged(commentsWrapper.getComments().count);
            }

            Comment defaultDanmu = null;
            // The default text becomes a synthetic comment with a fixed reply_id, sent to each
            // receiver ahead of the batch on every reply that carries it.
            if (!TextUtils.isEmpty(commentsWrapper.default_barrage)) {
                defaultDanmu = new Comment();
                defaultDanmu.reply_id = "default_danmu_id";
                defaultDanmu.reply_content = commentsWrapper.default_barrage;
            }
            // The cursor moves before dispatch, so the next poll already asks from the newest id
            // in this batch.
            updateLastReplyId(commentsWrapper.getComments().getBarrage());
            for (DanmuReceiver receiver : listeners) {
                if (defaultDanmu != null) {
                    receiver.onComment(defaultDanmu);
                }
                // Every receiver gets the same list object.
                receiver.onComments(commentsWrapper.getComments().getBarrage());
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errMsg) {

    }

    /**
     * 移除弹幕监听器
     */
    public void removeListener(DanmuReceiver receiver) {
        listeners.remove(receiver);
    }

    /**
     * 添加弹幕监听器
     */
    public void addListener(DanmuReceiver receiver) {
        // Duplicate adds are ignored, so calling start repeatedly does not double delivery.
        if (!listeners.contains(receiver)) {
            listeners.add(receiver);
        }
    }

    /**
     * 计算最后一个弹幕的ID
     */
    public void updateLastReplyId(ArrayList<Comment> comments) {
        // With no item and manual polling the cursor stays fixed; in every other case it can
        // advance.
        if (item == null && !autoPoll) {
            return;//不需要更新
        }
        /* 这里记录的是最大的ID */
        for (Comment comment : comments) {
            // Ids compare by length and then as strings when both are digits only, otherwise as
            // strings, and the highest one wins: starting from "0", ids "105" and "112" leave
            // "112". Null or empty ids are skipped.
            if (!TextUtils.isEmpty(comment.reply_id)
                    && compareReplyIds(lastReplyId, comment.reply_id) < 0) {
                lastReplyId = comment.reply_id;
            }
        }
    }

    /**
     * Digit-only ids of different length compare by length, since a longer digit string without
     * leading zeros is larger: "99" against "100" gives 2 - 3 = -1, where compareTo alone would
     * rank "99" higher because '9' is greater than '1'.
     */
    private static int compareReplyIds(String a, String b) {
        if (TextUtils.isDigitsOnly(a) && TextUtils.isDigitsOnly(b) && a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.compareTo(b);
    }

    /**
     * 手动添加弹幕到所有监听器，自己发的弹幕可以调用这个方法显示。
     */
    public void dispatchComment(Comment comment) {
        // Null is dropped; any other comment goes to every registered receiver by a direct
        // onComment call.
        if (comment == null) {
            return;
        }
        for (DanmuReceiver receiver : listeners) {
            receiver.onComment(comment);
        }
    }

    /**
     * Unlike removeListener, this drops every receiver at once.
     */
    public void clearListeners() {
        listeners.clear();
    }

    /** 弹幕个数回调 */
    public interface DanmuCountListener {

        /**
         * 个数发生了变化
         *
         * @param count 弹幕个数
         */
        void onCountChanged(long count);

    }

}
