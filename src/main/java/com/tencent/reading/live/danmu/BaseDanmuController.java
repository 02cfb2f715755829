/*
 * Queues bullet comments for a player and hands them to a DanmuManager one at a time. Batches
 * arrive through onComments, which appends each comment not already waiting to pendingComments.
 * start registers this controller with the shared DanmuManager, starts its polling, and schedules
 * a repeating task that takes the head of the queue and dispatches it to the manager given by
 * setManager. stop undoes these steps and empties the queue. A poll setting made before any
 * manager exists is remembered and applied in setManager.
 */
package com.tencent.reading.live.danmu;

import com.tencent.reading.live.model.Comment;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.thinker.framework.core.video.legacy.LegacyVideoEvents;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 弹幕控制器基类。
 */
public abstract class BaseDanmuController implements DanmuReceiver {

    /** 弹幕管理 */
    protected       DanmuManager      manager         = null;
    /**
     * Shared by the comment callbacks, the scheduled task and stop; each of them locks on this
     * list before touching it.
     */
    protected final LinkedList<Comment> pendingComments = new LinkedList<Comment>();

    protected  String pollTaskId; // stop之后，需要清除

    /** 弹幕是否可以轮询 */
    private boolean pollEnabled    = false;
    /** 标志轮询显示参数是否有设置 */
    private boolean pollEnabledSet = false;

    public BaseDanmuController() {
    }

    /**
     * 一般用于视频的回调设置
     *
     * @param player
     */
    public BaseDanmuController(VideoPlayer player) {
        // Registers this controller for the player's live callbacks, so player must not be null.
        player.setLiveCallback(this);
    }

    /**
     * 设置弹幕管理
     *
     * @param manager
     */
    public void setManager(DanmuManager manager) {
        this.manager = manager;
        // Applies a setPollEnabled value given before any manager existed; if none was given, the
        // manager keeps its own setting.
        if (pollEnabledSet) {
            manager.setAutoPoll(pollEnabled);
        }
    }


    @Override
    public void onComments(ArrayList<Comment> comments) {
        synchronized (pendingComments) {
            for (Comment comment : comments) {
                // contains uses Comment equality and scans the whole queue, so a comment that is
                // still waiting is not queued twice, while one already dispatched can be queued
                // again.
                if (!pendingComments.contains(comment)) {
                    pendingComments.offer(comment);
                }
            }
        }
    }

    public void start() {
        DanmuManager.getInstance().addListener(this);
        DanmuManager.getInstance().startPolling();

        // Only one drain task exists until stop clears the id, so repeated start calls do not add
        // more tasks.
        if (pollTaskId == null) {
            pollTaskId = TaskScheduler.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (pendingComments) {
                        // The head is removed even when manager is null, so comments are dropped
                        // rather than held until a manager is set.
                        Comment comment = pendingComments.peek();
                        pendingComments.poll();
                        if (comment != null
                                && manager != null) {
                            manager.dispatchComment(comment);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        DanmuManager.getInstance().removeListener(this);
        DanmuManager.getInstance().stopPolling();

        // Clearing the id lets the next start schedule a fresh task.
        TaskScheduler.getInstance().cancel(pollTaskId);
        pollTaskId = null;
        synchronized (pendingComments) {
            pendingComments.clear();
        }
    }

    /**
     * 设置轮询开关
     *
     * @param enable
     */
    @Override
    public void setPollEnabled(boolean enable) {
        pollEnabled = enable;
        pollEnabledSet = true;
        if (manager != null) {
            manager.setAutoPoll(enable);
        }
    }

    /**
     * 这里可以提交弹幕，通过监听器通知弹幕控制器
     * @param comment 评论
     */
    @Override
    public void onComment(Comment comment) {
        // Own comments go straight to the manager instead of waiting in pendingComments.
        if (manager != null) {
            manager.dispatchComment(comment);
        }
    }

    /**
     * Maps each player-library comment to this package's Comment and passes the whole list to the
     * receiver; setListener must come before the first batch, because onReceiveComments calls
     * listener with no null check.
     */
    public static class DanmuCommentConverter implements LegacyVideoEvents.CommentListener {

        private DanmuReceiver listener;

        public void setListener(DanmuReceiver listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveComments(ArrayList<com.tencent.qqlive.mediaplayer.bullet.controller.Comment> comments) {
            ArrayList<Comment> converted = convertComments(comments);
            listener.onComments(converted);
        }

        private ArrayList<Comment> convertComments(ArrayList<com.tencent.qqlive.mediaplayer.bullet.controller.Comment> comments) {
            ArrayList<Comment> converted = new ArrayList<Comment>();
            for (com.tencent.qqlive.mediaplayer.bullet.controller.Comment comment : comments) {
                converted.add(convertComment(comment));
            }
            return converted;
        }

        /**
         * Copies field by field, putting the uin into nick; reply_id is left at its default.
         */
        private Comment convertComment(com.tencent.qqlive.mediaplayer.bullet.controller.Comment from) {
            Comment to = new Comment();
            to.color = from.getColor();
            to.commentid = from.getCommentId();
            to.reply_content = from.getContent();
            to.friend = from.isFriend();
            to.head_url = from.getHeadUrl();
            to.op = from.isOp();
            to.praiseCount = from.getPraiseCount();
            to.self = from.isSelf();
            to.timePoint = from.getTimePoint();
            to.type = from.getType();
            to.nick = from.getUin();
            return to;
        }

    }

    public interface DanmuCallback {
        /**
         * 弹幕轮询开关发生变化
         *
         * @param pollEnabled 轮询开关
         */
        void onAutoPollChanged(boolean pollEnabled);

        /**
         * 回调自己可以提交的弹幕
         *
         * @param comment
         */
        void onComment(Comment comment);

    }

}
