/*
 * Turns RecyclerView scroll callbacks into page events for a pager-style list. onScrolled finds
 * the view the snap helper would settle on and calls onPageSelected when its adapter position
 * changes. onScrollStateChanged calls onPageSettled once when scrolling goes idle on a position
 * not yet reported. Both positions start at -1, so no page settles before one has been selected.
 */
package com.tencent.reading.video.immersive.pager;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DisplayUtils;

/**
 * 用于滑动产生翻页时，仅会产生翻页事件
 */
public abstract class PagerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 当前在第几项
     */
    public int currentPosition = -1;

    /**
     * 如果分页事件已回调则不再回调
     */
    public int notifiedPosition = -1;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Ignores idle states that arrive before onScrolled has found a page.
        if (currentPosition == -1) {
            return;
        }
        // 滚动已停止
        if (newState == RecyclerView.SCROLL_STATE_IDLE && notifiedPosition != currentPosition) {
            notifiedPosition = currentPosition;
            onPageSettled(currentPosition);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Reuses the PagerSnapHelper installed as the fling listener. Otherwise it creates one
        // that is not attached, which throws in debug builds.
        if (snapHelper == null) {
            final RecyclerView.OnFlingListener flingListener = recyclerView.getOnFlingListener();
            if (flingListener instanceof PagerSnapHelper) {
                snapHelper = (PagerSnapHelper) flingListener;
            } else {
                snapHelper = new PagerSnapHelper();
                // 注意：判断是否attach
                if (DisplayUtils.isDebug()) {
                    throw new RuntimeException("must attach a recyclerview to pagesnaphelper");
                }
            }
        }

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final View v;
        int postion;
        if (layoutManager != null &&
                (v = snapHelper.findSnapView(layoutManager)) != null) {
            postion = layoutManager.getPosition(v);
        } else {
            postion = -1;
        }

        // Scrolls where no snap view can be found leave currentPosition unchanged.
        if (postion == -1) {
            return;
        }

        if (currentPosition != postion) {
            // The hook runs before currentPosition is updated, so inside it currentPosition still
            // holds the previous page.
            onPageSelected(postion);
            currentPosition = postion;
        }
    }

    /**
     * Resolved on the first onScrolled and then kept, so a later change of fling listener is not
     * picked up.
     */
    private PagerSnapHelper snapHelper;


    /**
     * 停止，用于停留在一个位置上
     */
    public void onPageSettled(int position) {
    }

    /**
     * 选中
     */
    public void onPageSelected(int position) {
    }
}
