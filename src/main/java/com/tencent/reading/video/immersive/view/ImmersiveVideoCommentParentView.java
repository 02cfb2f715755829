/*
 * Comment panel container that, after the inherited layout update, sets the comment view's top
 * margin either to a height given through setTopHeight or to a height computed from the screen
 * width.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.bixin.video.components.BixinVideoCommentParentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;

public class ImmersiveVideoCommentParentView extends BixinVideoCommentParentView {
    private int topHeight;
    private boolean topHeightFixed;

    public ImmersiveVideoCommentParentView(Context context) {
        super(context);
    }

    public ImmersiveVideoCommentParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 记录评论列表的top值
     *
     * @param height 高度
     * @param fixed  是否是固定的
     */
    public void setTopHeight(int height, boolean fixed) {
        // Both values take effect on the next updateLayout call; the height is ignored while fixed
        // is false.
        this.topHeight = height;
        this.topHeightFixed = fixed;
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        int topMargin; // 评论区域的范围
        if (topHeightFixed) {
            topMargin = topHeight;
        } else {
            // Width times 0.5625 (9/16), truncated: an immersive item on a 1080-pixel-wide screen
            // gives 607; for other items the offset width is subtracted from the screen width
            // first.
            int cellHeight = (int) ((ImmersiveUtils.isImmersive(item) ? DisplayUtils.getScreenWidth() : (DisplayUtils.getScreenWidth() - DisplayUtils.getOffsetWidth(item))) * 0.5625F);
            topMargin = cellHeight;
        }
        ((FrameLayout.LayoutParams) commentView.getLayoutParams()).topMargin = topMargin;
    }
}
