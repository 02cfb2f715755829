package com.tencent.reading.module.comment.video;

import android.content.Context;
import android.os.Handler;

import com.tencent.reading.kkvideo.detail.comment.VideoCommentDelegate;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentBase;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The comment list under a playing video: a cascade whose only content is the video's comments.
 * It remembers how far the list is scrolled under the video, so the list can come back there.
 */
public class VideoCommentCascadeContent extends CascadeContentBase {
    protected CommentVideoHost videoHost;
    protected VideoCommentDelegate videoCommentDelegate;
    protected NewPlayerVideoView videoView;
    protected int commentListMode;
    private int scrollOffset;

    public VideoCommentCascadeContent(Context context, DetailPageHost detailPageHost, CommentController controller, EventBus eventBus,
                                      Handler handler, CommentDelegate.Listener delegateListener, CommentVideoHost videoHost,
                                      VideoCommentDelegate videoCommentDelegate, NewPlayerVideoView videoView, int commentListMode) {
        super(context, detailPageHost, controller, eventBus, handler, delegateListener, 0);
        this.videoHost = videoHost;
        this.videoCommentDelegate = videoCommentDelegate;
        this.videoView = videoView;
        this.commentListMode = commentListMode;
    }

    @Override
    protected void initDependencies() {
        this.viewPool = new DetailViewPool();
    }

    @Override
    protected DetailListView createListView() {
        return new DetailListView(this.context);
    }

    /**
     * The comment adapter is the list's own; the controller is pointed at the delegate that fills
     * it.
     */
    @Override
    protected void createAdapter() {
        if (this.commentPresenter != null) {
            this.commentPresenter.bindDelegate(this.commentController);
        }
    }

    /** The comments start at the top of the list. */
    @Override
    public int getItemOffset() {
        return 0;
    }

    @Override
    protected void releaseResources() {
        if (this.listView != null) {
            this.listView.releaseListeners();
        }
    }

    /** Called once the list has laid out its rows; shows them. */
    public void onLayoutComplete() {
        refresh();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
