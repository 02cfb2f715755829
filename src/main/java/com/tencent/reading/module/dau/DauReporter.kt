/*
 * Sends one activity report for each app lifecycle event whose type is 1. The report is an HTTP
 * request run by the task executor with its data processing kept off the UI thread.
 */
package com.tencent.reading.module.dau

import com.tencent.reading.task.TaskExecutor
import com.tencent.reading.request.NewsApiRequests
import com.tencent.renews.network.http.request.HttpRequest
import com.tencent.thinker.framework.base.event.EventBus
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent
import rx.functions.Action1

/**
 * 活跃度上报
 */
object DauReporter {

    /**
     * The subscription is made when the object is initialised, so reports start only after
     * something first touches DauReporter. Event types other than 1 are ignored.
     */
    init {
        EventBus.getInstance()
            .observe(AppLifecycleEvent::class.java)
            .subscribe(Action1<AppLifecycleEvent> { event ->
                when (event.mEventType) {
                    1 -> reportDau()
                }
            })
    }

    /**
     * 上报Dau
     */
    private fun reportDau() {
        val request =
            getReportDauRequest().apply {
                setIsDataProcessOnUIThread(false)
            }
        // The callback is null, so the outcome of the report is not observed here.
        TaskExecutor.execute(request, null)
    }

    /**
     * 生成请求
     */
    private fun getReportDauRequest(): HttpRequest {
        return NewsApiRequests.getInstance().createReportActiveRequest()
    }

}
