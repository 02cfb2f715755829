/*
 * Presents the reply-detail page for one comment. The constructor binds a ProxyActivity to the
 * host activity, makes it slideable when fromLaunch is set, and creates a
 * CommentDetailItemController whose view becomes this presenter's commentView. initLoader and
 * initAdapter plug in OrigCommentReplyHandler and CommentDetailPresenter. On qualifying data
 * messages, onDataChanged asks the item controller to draw the header comment. getComment prefers
 * the loader's origin comment over the one passed in. onDestroy unbinds the proxy activity.
 */
package com.tencent.reading.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.comment.event.CommentActionEvent;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ActivityUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.thinker.framework.base.event.EventBus;

public class CommentReplyDetailPresenter extends CommentController {
    /**
     * The comment whose replies are listed. Its reply id is used in the info event and in the
     * write-comment report.
     */
    private Comment comment;
    private boolean fromLaunch;
    private ProxyActivity proxyActivity;
    private CommentDetailItemController itemController;

    public CommentReplyDetailPresenter(Context context, Comment comment, DetailsCallback callback, EventBus eventBus, int keepPvCounter, boolean fromLaunch) {
        super(context, null, callback, eventBus, keepPvCounter);
        this.comment = comment;
        this.fromLaunch = fromLaunch;
        // The proxy is built on the application context and bound to this.context, which must be
        // an Activity or the cast throws.
        this.proxyActivity = new ProxyActivity(Application.getInstance());
        this.proxyActivity.bindActivity((Activity) this.context);
        if (fromLaunch) {
            // Only pages opened from launch are made slideable, through the proxy activity.
            ActivityUtils.setSlideable(this.proxyActivity, true);
        }
        // The header view needs the proxy activity, so it is made once that is bound.
        createDetailView();
    }

    private void createDetailView() {
        this.itemController = new CommentDetailItemController(this.context, this.detailHost, this.detailsCallback, this.callback, new CommentListDetailView(this.proxyActivity), this);
        // The presenter shows the view that the item controller built, so both share one
        // CommentListDetailView.
        this.commentView = this.itemController.commentView;
    }

    @Override
    protected void initLoader() {
        // The loader gets the comment, this presenter as its callback and the proxy activity as
        // its context.
        this.listLoader = new OrigCommentReplyHandler(this.comment, this, this.proxyActivity);
    }

    @Override
    protected void initAdapter() {
        // Builds the CommentDetailPresenter from this presenter's handler and view pool.
        this.commentActions = new CommentDetailPresenter(this.context, this.handler, this.viewPool, this);
    }

    @Override
    protected void onPause() {
    }

    @Override
    public void onDataChanged(int msg, Object obj) {
        super.onDataChanged(msg, obj);
        if (!this.destroyed) {
            // Every message object must be a CommentListState. The header is shown for message 3
            // at page index 0 (the first page), 3, 4 or 5, and fromLaunch is passed as the
            // black-theme flag.
            CommentListState state2 = (CommentListState) obj;
            if (msg == 3 && (0 == state2.getPageIndex() || 3 == state2.getPageIndex() || 4 == state2.getPageIndex() || 5 == state2.getPageIndex())) {
                this.itemController.showComment(this.fromLaunch);
            }
        }
    }

    @Override
    protected boolean checkValid() {
        // The page is valid only with a comment and an item that ItemUtils accepts.
        return this.comment != null && ItemUtils.isValid(this.item);
    }

    @Override
    public boolean canCallback(String tag) {
        if (this.destroyed) {
            return false;
        }
        // Callbacks are accepted only while not destroyed, for list type 4, and for the current tag.
        if (this.commentListType != 4 || tag == null || !tag.equals(this.tag)) {
            return false;
        }
        return true;
    }

    public Comment getComment() {
        if (this.listLoader != null) {
            // Once the loader exists this returns its origin comment, which the first page
            // response may have replaced with the server's copy.
            return ((OrigCommentReplyHandler) this.listLoader).getOrigComment();
        }
        return this.comment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.proxyActivity != null) {
            // The proxy is unbound after the base teardown.
            this.proxyActivity.unbindActivity();
        }
    }

    @Override
    protected void onInfoChanged(CommentListState state2) {
        // Posts the tag, the reply id of the comment and the new total count through
        // EventBus.getInstance().
        CommentActionEvent event = new CommentActionEvent(CommentReplyDetailPresenter.class);
        event.tag = this.tag;
        event.replyId = this.comment.getReplyId();
        event.totalCount = state2.getTotalCount();
        EventBus.getInstance().post(event);
    }

    @Override
    public void onWriteComment(String source, String comeFrom2) {
        Intent intent = new Intent();
        // The item and the comment go in as parcels, along with the channel, the video vid and
        // image, and the area and source. Only the extras bundle reaches the publish dialog.
        intent.putExtra("com.tencent.reading.write", (Parcelable) this.item);
        intent.putExtra("com.tencent.reading.write.channel", this.channelId);
        intent.putExtra("com.tencent.reading.write.vid", getVideoVid());
        intent.putExtra("com.tencent.reading.write.img", getVideoImgUrl());
        intent.putExtra("com.tencent.reading.write.tran", (Parcelable) this.comment);
        intent.putExtra("write_comment_area", source);
        intent.putExtra("write_comment_source", comeFrom2);
        PublishDialogFragment.openPublishDialog(this.context, intent.getExtras());
        // Both root_reply_id and last_reply_id are the header comment's reply id. The item id and
        // comment id become empty strings when item is null.
        ElementAreaReport.create().setArea("comment_details").setAction(BossCommonParams.getDefault()).setElement(BossCommentParams.create(this.item != null ? this.item.getId() : "", "", this.item != null ? this.item.getCommentid() : "", "", "")).withParam("source", comeFrom2).withParam("root_reply_id", this.comment.getReplyId()).withParam("last_reply_id", this.comment.getReplyId()).send();
    }

    public Context getProxyContext() {
        // Used as the context for laying out the header comment in showComment.
        return this.proxyActivity;
    }
}
