package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.kkvideo.detail.small.SmallVideoCommentParentView;
import com.tencent.reading.utils.DisplayUtils;

/**
 * Comment panel laid over a bixin video page. Its first child is the comment area; updateLayout
 * places that area below the top third of the screen, leaving the video visible above it.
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
