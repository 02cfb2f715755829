/*
 * Keeps the ad id in shared preferences under "ad_qadid_key". getAqid reads the cached value and
 * computes it only when the cache is empty and the caller is off the main thread. updateAqid
 * recomputes it in the background.
 */
package com.tencent.reading.module.rad.request;

import com.tencent.reading.config2.liteconfig.LiteConfigChecks;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;

/**
 * 广告中使用的QAID帮助类
 */
public class AdQaidHelper {

    public static String getAqid() {
        String qadid = SharedPrefsHelper.getString("ad_qadid_key");

        // A non-empty cached value is returned as is, with no recomputation on any thread.
        if (!StringUtils.isEmpty(qadid)) {
            return qadid;
        }

        // On the main thread the empty cached value is returned and nothing is computed or stored,
        // so callers there must handle an empty result.
        if (LiteConfigChecks.isMainThread(Thread.currentThread())) {
            LogUploader.debug("AdRequestQAIDHelper", "getAQID cannot use in main thread,create cost too long!!");
            return qadid;
        }

        qadid = com.qq.a.a.a.a_2.ʻ_9(Application.getInstance());
        SharedPrefsHelper.putString("ad_qadid_key", qadid);
        return qadid;
    }

    /**
     * Overwrites the cached value unconditionally with whatever the call returns. The task is
     * submitted to TaskExecutor with argument 3.
     */
    public static void updateAqid() {
        String taskName = "AdRequestQAIDHelper_update_qadid";
        TaskExecutor.submit(new NamedTask(taskName) {
            @Override
            public void run() {
                String qaid = com.qq.a.a.a.a_2.ʻ_9(Application.getInstance());
                SharedPrefsHelper.putString("ad_qadid_key", qaid);
            }
        }, 3);
    }
}
