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

/**
 * Presenter for a comment's reply detail page. It wires the reply handler, the header item
 * controller and the list presenter, all using a proxy activity.
 */
public class CommentDetailPresenter2 extends CommentController {
    private Comment comment;
    private boolean fromLaunch;
    private ProxyActivity proxyActivity;

    public CommentDetailPresenter2(Context context, Comment comment, DetailsCallback callback, EventBus eventBus, int keepPvCounter, boolean fromLaunch) {
        super(context, null, callback, eventBus, keepPvCounter);
        this.comment = comment;
        this.fromLaunch = fromLaunch;
        // The context must be an Activity because of the cast. The binding is released in
        // onDestroy.
        this.proxyActivity = new ProxyActivity(Application.getInstance());
        this.proxyActivity.bindActivity((Activity) this.context);
        // Slide-to-close is enabled only for a page opened from launch.
        if (fromLaunch) {
            ActivityUtils.setSlideable(this.proxyActivity, true);
        }
    }

    @Override
    protected void createDetailView() {
        this.itemController = new CommentDetailItemController(this.context, this.host, this.callback, this.listener, new CommentListDetailView(this.proxyActivity), this);
    }

    @Override
    protected void createDetailPresenter() {
        this.detailPresenter = new OrigCommentReplyHandler(this.comment, this, this.proxyActivity);
    }

    @Override
    protected void createListPresenter() {
        this.listPresenter = new CommentDetailPresenter(this.context, this.listener, this.commentView, this);
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onMessage(int msg, Object obj) {
        super.onMessage(msg, obj);
        if (!this.destroyed) {
            // Every message object must be a CommentListState. The header is shown only for
            // message 3 at page index 3, 4 or 5, and fromLaunch is passed as the black-theme flag.
            CommentListState state2 = (CommentListState) obj;
            if (msg == 3 && (3 == state2.getPageIndex() || 4 == state2.getPageIndex() || 5 == state2.getPageIndex())) {
                this.itemController.showComment(this.fromLaunch);
            }
        }
    }

    @Override
    protected boolean checkValid() {
        return this.comment != null && ItemUtils.isValid(this.item);
    }

    @Override
    public boolean canCallback(String tag) {
        if (this.destroyed) {
            return false;
        }
        // Callbacks are accepted only while not destroyed, in state 4, and for the current tag.
        if (this.state != 4 || tag == null || !tag.equals(this.tag)) {
            return false;
        }
        return true;
    }

    public Comment getComment() {
        // The handler's copy is preferred because it may have been replaced by the server's
        // original comment.
        if (this.detailPresenter != null) {
            return ((OrigCommentReplyHandler) this.detailPresenter).getOrigComment();
        }
        return this.comment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.proxyActivity != null) {
            this.proxyActivity.unbindActivity();
        }
    }

    @Override
    protected void reportEvent(CommentListState state2) {
        CommentActionEvent event = new CommentActionEvent(CommentDetailPresenter2.class);
        event.tag = this.tag;
        // Reporting and writing use the constructor's comment, not the handler's refreshed copy.
        event.replyId = this.comment.getReplyId();
        event.totalCount = state2.getTotalCount();
        EventBus.getInstance().post(event);
    }

    @Override
    public void sendWriteComment(String source, String comeFrom2) {
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write", (Parcelable) this.item);
        intent.putExtra("com.tencent.reading.write.channel", this.channel);
        intent.putExtra("com.tencent.reading.write.vid", this.vid);
        intent.putExtra("com.tencent.reading.write.img", this.img);
        intent.putExtra("com.tencent.reading.write.tran", (Parcelable) this.comment);
        intent.putExtra("write_comment_area", source);
        intent.putExtra("write_comment_source", comeFrom2);
        PublishDialogFragment.openPublishDialog(this.context, intent.getExtras());
        // The root and last reply ids are both the original comment's reply id.
        ElementAreaReport.create().setArea("comment_details").setAction(BossCommonParams.getDefault()).setElement(BossCommentParams.create(this.item != null ? this.item.getId() : "", "", this.item != null ? this.item.getCommentid() : "", "", "")).withParam("source", comeFrom2).withParam("root_reply_id", this.comment.getReplyId()).withParam("last_reply_id", this.comment.getReplyId()).send();
    }

    public Context getProxyContext() {
        return this.proxyActivity;
    }
}
