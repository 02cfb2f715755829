package com.tencent.reading.startup.boot;

import com.tencent.reading.cache.FeedCache;
import com.tencent.reading.module.download.util.DownloadCleaner;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;

/**
 * Start-up cleanup of data that has aged out: channel feeds cached on disk and not touched for a
 * week, and (at most every three days) finished downloads. Runs on a worker thread; a failure only
 * skips the cleanup for this start.
 */
public final class ExpiredDataCleaner {
    private static final ExpiredDataCleaner INSTANCE = new ExpiredDataCleaner();

    private ExpiredDataCleaner() {
    }

    public static ExpiredDataCleaner getInstance() {
        return INSTANCE;
    }

    public void clearExpired() {
        TaskExecutor.execute(new NamedTask("ExpiredDataCleaner_clearExpired") {
            @Override
            public void run() {
                try {
                    FeedCache.getInstance().clearExpired();
                } catch (Exception e) {
                    // Left for the next start.
                }
                DownloadCleaner.cleanExpiredDownloadsIfDue();
            }
        }, "ExpiredDataCleaner_clearExpired");
    }
}
