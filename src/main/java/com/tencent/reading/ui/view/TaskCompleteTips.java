package com.tencent.reading.ui.view;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * The tip shown when a reward task (e.g. watching a video) is completed.
 */
public class TaskCompleteTips {

    public static void show(String taskName) {
        TipsToaster.getInstance().showPlainDefault(
                Application.getInstance().getString(R.string.task_complete_tips, taskName));
    }
}
