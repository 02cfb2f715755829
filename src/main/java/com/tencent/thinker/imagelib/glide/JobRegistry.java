/*
 * Keeps at most one ImageJob per URL, so requests for the same URL share a single job and its
 * listener lists. addRequest creates the job on first use, and removeRequest drops it once the job
 * reports itself empty. Both public methods lock the registry, which guards the unsynchronized
 * map.
 */
package com.tencent.thinker.imagelib.glide;

import com.bumptech.glide.util.Executors;
import com.tencent.thinker.imagelib.ImageLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class JobRegistry {

    /**
     * Map from URL to its job. It must only be touched while holding this object's lock.
     */
    private Map<String, ImageJob> jobs = new HashMap<>();

    public synchronized ImageJob addRequest(String url, ArrayList<ImageLoadListener> loadListeners) {
        ImageJob job = findJob(url);
        if (job == null) {
            // New jobs get Glide's main-thread executor.
            Executor executor = Executors.mainThreadExecutor();
            job = createJob(executor);
            putJob(url, job);
        }
        job.addListeners(loadListeners);
        return job;
    }

    public synchronized void removeRequest(String url, ArrayList<ImageLoadListener> loadListeners) {
        ImageJob job = findJob(url);
        if (job == null) {
            return;
        }
        job.removeListeners(loadListeners);
        // An empty job is removed, so a later addRequest for the same URL creates a new job.
        if (job.isEmpty()) {
            removeJob(url);
        }
    }

    private ImageJob findJob(String url) {
        return jobs.get(url);
    }

    private ImageJob createJob(Executor executor) {
        return new ImageJob(executor);
    }

    private void putJob(String url, ImageJob job) {
        jobs.put(url, job);
    }

    private void removeJob(String url) {
        jobs.remove(url);
    }

}
