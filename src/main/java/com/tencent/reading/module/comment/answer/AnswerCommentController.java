/*
 * Specializes the shared comment controller for an answer-detail page. Its init hooks install
 * answer-specific reply actions, a list loader and a header controller. It keeps the bound item's
 * answer origin id and uses that id twice: to tag the publish dialog, and to filter send and
 * delete callbacks coming from the answer comment manager. A requested send waits on the inherited
 * sendPending flag until the loader is idle. Each finished load is announced again as a sticky
 * event posted through the handler.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.thinker.framework.base.event.EventBus;

public class AnswerCommentController extends CommentController {

    public AnswerCommentController(Context context, DetailPageHost hostPage,
                                   DetailsCallback itemCallback, EventBus eventBus) {
        super(context, hostPage, itemCallback, eventBus, 4);
    }

    /**
     * Filled by bindItem. It is the reply-id extra for publishing and the key that canCallback
     * matches for page type 4.
     */
    private String answerOrigId = "";

    private AnswerHeaderController answerHeader;

    @Override
    protected void initAdapter() {
        commentActions = new AnswerReplyHandler(context, handler,viewPool, this);
    }

    @Override
    protected void initLoader() {
        // Uses the controller's own context when there is no view pool.
        Context viewPoolContext = viewPool != null ? viewPool.getContext() : context;
        listLoader = new AnswerCommentListLoader(loadTimer, this, viewPoolContext);
    }

    @Override
    protected void initSender() {
        // The header controller is created in the sender hook, so answerHeader stays null until
        // this runs; onInfoChanged checks for that.
        answerHeader = new AnswerHeaderController(context, detailHost, detailsCallback,
                callback, getCommentView(), this);
    }

    @Override
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);
        answerOrigId = item.getAnswerDetailOrigId();
    }

    public boolean sendIfPending(String abstractText, String sourceKey,
                                 String imageId, String smallImageText, String fromBrowse) {
        // Sends only when a send was requested earlier and no list load is in flight. The flag is
        // cleared before sending so the same request cannot fire twice, and the header is cleared
        // before the comment goes out.
        boolean result = sendPending && !listLoader.isLoading();
        if (result) {
            sendPending = false;
            answerHeader.clearHeader();
            sendComment(abstractText, sourceKey, imageId, smallImageText, fromBrowse);
        }
        return result;
    }

    @Override
    protected void registerListener() {
        AnswerCommentManager.getSendHandler().addListener(this);
    }

    @Override
    protected void onInfoChanged(CommentListState listState) {
        if (null != answerHeader && null != listState) {
            answerHeader.setTotalCount(listState.getTotalCount());
        }
    }

    @Override
    public void publishComment(String imageId, String text) {
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.reading.write.channel", channelId);
        intent.putExtra("com.tencent.reading.write.vid", getVideoVid());
        intent.putExtra("com.tencent.reading.write.img", getVideoImgUrl());
        intent.putExtra("com.tencent.reading.write.replyid", answerOrigId);
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }

    @Override
    public boolean canCallback(String str) {
        if (destroyed) {
            return false;
        }
        // Page types 1 and 2 accept every key. Type 4 accepts only a non-null key equal to
        // answerOrigId: key "a1" with answerOrigId "a1" gives true, and any other key gives false.
        // A destroyed controller accepts nothing.
        if (pageType == 1 || pageType == 2) {
            return true;
        }
        return pageType == 4
                && null != str
                && str.equals(answerOrigId);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Posting through the handler runs the event after the base load-finished handling has
        // returned. Sticky posting lets subscribers that register later still receive it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.postSticky(new LoadFinishedEvent());
            }
        });
    }
}
