/*
 * Tracks comments sent and deleted on answer-detail pages through one process-wide instance. Send,
 * draft and delete calls go to two inner handlers, which store reply ids in the cache manager and
 * reply prefs and then report results through a separate singleton dispatcher. The dispatcher
 * walks its weakly held listeners and calls only those whose canCallback accepts the answer
 * comment id taken from the comment. Listeners are added and removed through this class so that
 * they live in that same dispatcher.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;

import com.tencent.reading.cache.CacheManager;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.shareprefrence.ReplyCommentPrefs;

import java.lang.ref.WeakReference;

/**
 * 回答详情专用的，与评论相关的管理中心。
 * 
 * 负责新发评论、删除评论的跟踪与操作。
 * 
 */
public class AnswerCommentManager extends CommentManager {

    /**
     * Both handlers are created by initHandlers2 in the constructor, so they are set before any
     * public call.
     */
    AnswerOperationHandler operationHandler;
    AnswerSendHandler       sendHandler2;

    /**
     * The holder class creates the single instance lazily, on the first getSendHandler call, with
     * the JVM's class-initialization guarantee.
     */
    private static class InstanceHolder {
        private static final AnswerCommentManager instance = new AnswerCommentManager();
    }

    public static AnswerCommentManager getSendHandler() {
        return InstanceHolder.instance;
    }

    public AnswerCommentManager() {
        initHandlers2();
    }

    @Override
    public void addListener(CommentListener listener) {
        CommentListenerDispatcher.getInstance2().addListener(listener);
    }

    @Override
    public void removeListener(CommentListener listener) {
        CommentListenerDispatcher.getInstance2().removeListener(listener);
    }

    /**
     * Supplies the send handler used by resumeDraft, send and sendWithFlag.
     */
    private AnswerSendHandler getDeleteHandler() {
        return sendHandler2;
    }

    /**
     * Supplies the operation handler used by both deleteComment overloads.
     */
    private DeleteHandler getOperationHandler() {
        return operationHandler;
    }

    protected void initHandlers2() {
        operationHandler = new AnswerOperationHandler();
        sendHandler2 = new AnswerSendHandler();
    }

    @Override
    public void resumeDraft(String draftKey, Context context) {
        getDeleteHandler().restoreDraft(draftKey,context);
    }

    @Override
    public void send(PublishHelperObject publish, Context context) {
        getDeleteHandler().send(publish, context);
    }

    @Override
    public void sendWithFlag(PublishHelperObject publish, Context context, boolean isCastComment) {
        getDeleteHandler().send(publish, context, isCastComment);
    }

    @Override
    public void deleteComment(Comment comment, int listMode, Context context) {
        getOperationHandler().deleteComment(comment, listMode, context);
    }

    @Override
    public void deleteComment(Comment comment, int listMode, Context context,
            Comment last) {
        // last is passed straight through. AnswerReplyHandler.deleteComment shows when it is
        // non-null.
        getOperationHandler().deleteComment(comment, listMode, context, last);
    }

    @Override
    public void notifyCommentUp(String newsId, String commentId, String upNum) {
        CommentListenerDispatcher.getInstance2().dispatchUpComment(newsId, commentId, upNum);
    }

    /**
     * 分发删除、发布操作的结果给已注册的监听者。
     * 
     */
    static class CommentListenerDispatcher extends CallbackDispatcher {

        /**
         * Created lazily in the synchronized getInstance2, so all callers share one dispatcher.
         */
        private static CommentListenerDispatcher instance2;

        @Override
        public void dispatchDelete(Comment comment, boolean result) {
            if (CacheManager.getInstance().getStatus() == 0) {
                ConfigManager.getInstance().setRecordState(3);
            }
            // The key given to canCallback is the comment's answer detail comment id. Listeners
            // whose weak reference has been cleared are skipped.
            if (null != listeners && (null != comment)) {
                String newsId = comment.getAnswerDetailCommentId();
                for (WeakReference<CommentListener> item : listeners) {
                    CommentListener listener = item.get();
                    if (null != listener && listener.canCallback(newsId)) {
                        listener.onDelete(comment.getReplyId(),comment.getBaseReplyId(), result);
                    }
                }
            }
        }

        @Override
        public void dispatchSend(Comment[] pendingComments, boolean result) {
            if (CacheManager.getInstance().getStatus() == 0) {
                ConfigManager.getInstance().setRecordState(3);
            }
            if (null == pendingComments) {
                return;
            }
            // The key comes from the last pending comment. An empty array leaves it null, which
            // AnswerCommentController.canCallback rejects for page type 4 but accepts for types 1
            // and 2.
            String newsId = null;
            if (pendingComments.length > 0) {
                Comment last = pendingComments[pendingComments.length - 1];
                newsId = last.getAnswerDetailCommentId();
            }
            if (null != listeners) {
                for (WeakReference<CommentListener> item : listeners) {
                    CommentListener listener = item.get();
                    if (null != listener && listener.canCallback(newsId)) {
                        listener.onSend(pendingComments, result);
                    }
                }
            }
        }

        public static synchronized CallbackDispatcher getInstance2() {
            if (instance2 == null) {
                instance2 = new CommentListenerDispatcher();
            }
            return instance2;
        }

    }
    /**
     * Send handler that tags replies with the answer id and keys caches and notifications by it.
     */
    class AnswerSendHandler extends SendHandler {

        public AnswerSendHandler() {
            super();
        }

        @Override
        protected void fillCommentExtras(Comment reply,
                PublishHelperObject publish) {
            if (null == reply || null == publish) {
                return;
            }
            // Copies the answer detail id from the publish request, so later reads of
            // getAnswerDetailCommentId on the reply return it.
            reply.setAnswerDetailCommentId(publish.getAnswerDetailId());
        }

        @Override
        protected String getCommentKey(Comment[] pubs) {
            // Keys by the last comment in the chain, so pubs must hold at least one comment.
            Comment last = pubs[pubs.length - 1];
            return last.getAnswerDetailCommentId();
        }

        @Override
        protected String onCommentSaved() {
            String commentReplyId = "";
            // The first pending comment supplies the pub id; the last supplies the news id, reply
            // id and comment id. The prefs entry is removed, the reply id is cached under the
            // answer id, and listeners are told through dispatchDelete with the last comment. With
            // nothing pending, the method returns an empty string.
            if (null != pendingComments) {
                Comment pubComment = pendingComments[0];
                Comment lastComment = pendingComments[pendingComments.length - 1];

                String newsId = lastComment.getAnswerDetailCommentId();
                commentReplyId = lastComment.getReplyId();
                String pubId = pubComment.getReplyId();
                String comId = lastComment.getCommentID();
                ReplyCommentPrefs.removeReply(pubId, comId);

                CacheManager.getInstance().putReplyId(newsId, commentReplyId);
                CommentListenerDispatcher.getInstance2()
                        .dispatchDelete(lastComment, true);
            }
            return commentReplyId;
        }

        @Override
        protected void cacheReplyId(String reply, PublishHelperObject publish) {
            // Returns early for a null or empty reply or a null publish object, so nothing is
            // cached or dispatched.
            if (null == reply) {
                return;
            }
            if (reply.length() == 0) {
                return;
            }
            if (null == publish) {
                return;
            }
            String requestId = publish.getSendRequestID();
            // Caches the reply under the answer id and request id, then announces success with the
            // same three values.
            CacheManager.getInstance().putSendRequest(
                    publish.getAnswerDetailId(), requestId, reply);
            CommentListenerDispatcher.getInstance2().dispatchSendSuccess(
                    publish.getAnswerDetailId(), requestId, reply);
            // update cached reply id
            if (null != publish.comment) {
                // Only when the publish targets an existing comment, the prefs entry keyed by the
                // old comment id and parent reply id is rewritten with the request id and returned
                // reply.
                String oldId = publish.getCommentId();
                String parentReplyId = publish.comment.getReplyId();

                ReplyCommentPrefs.replaceReply(oldId, parentReplyId, requestId, reply);
            }
        }

        @Override
        protected void notifySend(Comment[] pendingComments) {
            // Reports every send passed here as successful.
            CommentListenerDispatcher.getInstance2().dispatchSend(
                    pendingComments, true);
        }

    }
    class AnswerOperationHandler extends DeleteHandler {

        AnswerOperationHandler() {
            super();
        }

        @Override
        protected void removeCachedComment(Comment comment) {
                // Only comments of type 5 touch the cache; any other type, or null, leaves it
                // unchanged.
                if (comment != null && comment.getCommentType() == 5) {
                    String newsId = comment.getAnswerDetailCommentId();
                    String replyId = comment.getReplyId();
                    CacheManager.getInstance().putReplyId(newsId, replyId);
                }
        }

        @Override
        protected void notifyDelete(Comment comment, boolean flag) {
            CommentListenerDispatcher.getInstance2().dispatchDelete(comment, flag);
        }

        @Override
        protected void onCommentRemoved(Comment lastComment) {
            CommentListenerDispatcher.getInstance2().dispatchDelete(lastComment, true);
        }
    }

}
