/*
 * When its timer fires, this task makes a channel the current one and reports that the channel was
 * read. The run method posts the exposure switch and the shared-config update to the UI thread.
 * The report request goes through the task executor with this object as its callback, and none of
 * the three callbacks acts on the response.
 */
package com.tencent.reading.module.home.main;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.TimerTask;

public class ChannelLoadTask extends TimerTask implements HttpCallback {

    private String channelId = "";

    public ChannelLoadTask(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void run() {
        // TimerTask.run executes on the timer's own thread, so the view-side updates are posted to
        // the UI thread rather than done here.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ChannelExposureReporter.getInstance().switchChannel(ChannelLoadTask.this.channelId);
                SharedConfig.getInstance().name = ChannelLoadTask.this.channelId;
            }
        });
        TaskExecutor.execute(
                NewsApiRequests.getInstance().buildReportChannelReadRequest(this.channelId),
                this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String msg) {
    }

}
