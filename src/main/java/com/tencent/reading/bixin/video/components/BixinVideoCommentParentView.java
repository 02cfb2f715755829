package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.kkvideo.detail.small.SmallVideoCommentParentView;
import com.tencent.reading.module.comment.video.presenter.BixinVideoCommentPresenter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Comment panel laid over a bixin video page. Its first child is the comment area; updateLayout
 * places that area below the top third of the screen, leaving the video visible above it. The
 * area holds the comment list, which loads the item's comments each time the panel shows.
 */
public class BixinVideoCommentParentView extends SmallVideoCommentParentView {

    protected View commentView;

    public BixinVideoCommentParentView(Context context) {
        super(context);
    }

    public BixinVideoCommentParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            commentView = getChildAt(0);
        }
    }

    @Override
    public void onPageShown() {
        if (commentListMgr == null) {
            commentListMgr = new BixinVideoCommentPresenter(context, null, this, new EventBus(), 0);
            commentListMgr.getListHolder().refresh();
            commentListMgr.initListener();
            ((ViewGroup) commentView).addView(commentListMgr.getListHolder(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        commentListMgr.setData(item, channelId);
        commentListMgr.refresh();
    }

    public void updateLayout() {
        if (commentView == null || !(commentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        ((FrameLayout.LayoutParams) commentView.getLayoutParams()).topMargin = DisplayUtils.getScreenHeight() / 3;
        commentView.requestLayout();
    }

    @Override
    public void setItem(com.tencent.reading.model.pojo.Item item) {
        super.setItem(item);
        updateLayout();
    }

    /** Drops the item and the comment list; the view is not used after this. */
    public void release() {
        setItem(null);
        commentListMgr = null;
        scrollTopListener = null;
    }
}
