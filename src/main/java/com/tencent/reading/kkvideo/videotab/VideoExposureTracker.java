/*
 * Finds which video rows of a list are exposed and hands their positions to a callback.
 * scheduleCheck posts one ExposureCheckTask on the handler. When it runs, the task asks
 * collectVisibleItems for positions. That method walks the list's children and uses
 * isVisibleEnough to keep each video holder that is fully on screen or more than 20% visible. The
 * task may reorder the result and then calls ExposureCallback. Subclasses change only
 * collectVisibleItems, so the timing and callback path stay shared.
 */
package com.tencent.reading.kkvideo.videotab;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;

public class VideoExposureTracker {
    protected Handler handler;
    protected ExposureCheckTask checkTask;
    protected ListView listView;
    protected ExposureCallback callback;

    public static String trackingKey = "";

    public VideoExposureTracker(ListView listView, Handler handler,
                                ExposureCallback callback) {
        this.handler = handler;
        this.listView = listView;
        this.checkTask = new ExposureCheckTask();
        this.callback = callback;
    }

    /**
     * Acts as a debounce: the pending check is removed before the new one is posted. For example,
     * calls at 0 ms and 200 ms give one check at 500 ms. With no handler or task, nothing is
     * scheduled and the callback is never reached.
     */
    public void scheduleCheck() {
        if (null != checkTask && null != handler) {
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 300);
        }
    }

    /**
     * 判断视频可见区域是否大于20%<br>
     * 在可见区域的视频视为曝光视频<br/>
     * 返回曝光视频在列表中的位置（已扣除头部视图数）
     */
    protected ArrayList<Integer> collectVisibleItems() {
        if (listView == null || !(listView instanceof PullRefreshListView))
            return null;

        // Child indexes are converted to adapter positions. For example, with first visible
        // position 5, child index 2 and 1 header, 2 + 5 - 1 = 6 is reported.
        int firstVisiblePos = listView.getFirstVisiblePosition();

        int size = listView.getChildCount();
        ArrayList<Integer> showedIndexs = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            View itemView = listView.getChildAt(i);
            if (itemView == null || !(itemView instanceof VideoChannelListItemView)) {
                continue;
            }
            View child = ((VideoChannelListItemView) itemView).getHolderView();
            if (child == null) {
                continue;
            }
            // A holder with zero height has not been laid out yet, so it is skipped rather than
            // counted as visible.
            int height = child.getHeight();
            if (height > 0) {
                int[] location = new int[2];
                // Window coordinates are used because isVisibleEnough compares the top with
                // ScrollVideoHolderView.TOP_OFFSET and the bottom with the screen height.
                child.getLocationInWindow(location);
                if (isVisibleEnough(location[1], height)) {
                    showedIndexs.add(i + firstVisiblePos - listView.getHeaderViewsCount());
                }
            }
        }

        return showedIndexs;
    }

    /**
     * 判断滚动播放视频是否可以视为曝光视频
     *
     * @param top    距离屏幕顶部的距离y坐标值
     * @param height 视频view的高度
     * @return true 曝光视频，false 非曝光视频
     */
    protected boolean isVisibleEnough(int top, int height) {
        // 视频顶部被顶部区域遮挡
        if (top < ScrollVideoHolderView.TOP_OFFSET) {
            // 可见部分>20%则定为曝光视频
            int visibleH = height - (ScrollVideoHolderView.TOP_OFFSET - top);
            // Example with height 200, where 40 is 20%: a top 50 px above the offset leaves 150
            // visible, so the row is exposed. A top 170 px above the offset leaves 30, so it is
            // not. A holder entirely above the offset gives zero or less and fails.
            if (visibleH > 0 && (visibleH > height * 0.2)) {
                return true;
            }

            // 视频顶部在顶部区域之下
        } else if (top >= ScrollVideoHolderView.TOP_OFFSET) {
            // 视频完全可见,定为曝光视频
            int bottom = top + height;
            // A holder whose bottom fits within DisplayUtils.getScreenHeight() counts as fully
            // visible with no percentage check.
            if (bottom <= DisplayUtils.getScreenHeight()) {
                return true;
            }

            // 可见部分>20%则定为曝光视频
            int visibleBottom = height - (bottom - DisplayUtils.getScreenHeight());

            // Example with height 200 and a top 30 px above the screen bottom: bottom overshoots
            // by 170, visibleBottom is 30, which is not above 40, so the row is not exposed. A top
            // below the screen gives a negative value and fails.
            if (visibleBottom > 0 && (visibleBottom > height * 0.2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the handler's thread. It reads collectVisibleItems at run time, so the result
     * reflects the layout 300 ms after the last scheduleCheck call.
     */
    protected class ExposureCheckTask implements Runnable {
        @Override
        public void run() {
            ArrayList<Integer> indexes = collectVisibleItems();
            if (null != indexes && indexes.size() == 3) {
                // 正好三项时交换前两项的位置
                int tmp = indexes.get(1);
                indexes.set(1, indexes.get(0));
                indexes.set(0, tmp);
            }

            if (null != callback) {
                // The callback always receives false for both isScroll and isSecondScreen from
                // this task, and it gets null when collection returned null.
                callback.onVisibleItems(indexes, false, false);
            }
        }
    }

    public interface ExposureCallback {
        void onVisibleItems(ArrayList<Integer> visibles, boolean isScroll,
                            boolean isSecondScreen);
    }
}
