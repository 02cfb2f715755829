package com.tencent.reading.kkvideo.request;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;

/**
 * Tells whether watching a video still counts toward a red-envelope task.
 */
public class VideoTaskChecker {

    private static final VideoTaskChecker INSTANCE = new VideoTaskChecker();

    private VideoTaskChecker() {
    }

    public static VideoTaskChecker getInstance() {
        return INSTANCE;
    }

    /** True while a video task is open and this video has not yet been counted for it. */
    public boolean isRedEnvelopeVideo(Item item) {
        if (item == null) {
            return false;
        }
        List<Integer> taskIds = RedTaskManager.getInstance().getAvailableTaskIds(RedTaskManager.PACKAGE_TYPE_VIDEO, item);
        return !CollectionUtils.isEmpty(taskIds);
    }
}
