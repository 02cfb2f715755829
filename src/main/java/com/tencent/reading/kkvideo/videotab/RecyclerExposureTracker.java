/*
 * Reports which rows of a PullRefreshRecyclerView are on screen, reusing the delayed check and
 * callback of VideoExposureTracker and replacing only the visibility test with the recycler's
 * visible position range.
 */
package com.tencent.reading.kkvideo.videotab;

import android.os.Handler;

import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;

/**
 * @see VideoExposureTracker
 */
public class RecyclerExposureTracker extends VideoExposureTracker {
    protected PullRefreshRecyclerView recyclerView;

    public RecyclerExposureTracker(PullRefreshRecyclerView recyclerView, Handler handler, ExposureCallback callback) {
        // The base list view is null, so the base collectVisibleItems would return null; this
        // override is the only visibility source for this tracker.
        super(null, handler, callback);
        this.recyclerView = recyclerView;
    }

    /**
     * 判断可见区域
     * {@link VideoExposureTracker#collectVisibleItems()}
     */
    @Override
    protected ArrayList<Integer> collectVisibleItems() {
        // A null list makes ExposureCheckTask skip its reordering and pass null to the callback.
        // If the last position is below the first, the loop adds nothing and the list is empty.
        if (recyclerView == null)
            return null;

        int firstVisiblePos = recyclerView.getFirstVisiblePosition();
        int lastVisiblePos = recyclerView.getLastVisiblePosition();

        ArrayList<Integer> showedIndexs = new ArrayList<>();
        // Positions from first through last, inclusive, are reported. There is no 20% check
        // and no header offset.
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            showedIndexs.add(i);
        }

        return showedIndexs;
    }
}
