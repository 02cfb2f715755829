/*
 * Sends eye-gaze exposures for a list of items in one background call. Each item is wrapped as an
 * ItemExposeReport.ReportHolder and collected into a set, the set is serialized to JSON with
 * fastjson and stored under the given tag, and the map is posted through a "gaze" expose request.
 * The HTTP callbacks are empty, so success, error and cancellation are all ignored.
 */
package com.tencent.reading.rss.channels.channel;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.api.ApiRequestFactory;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.task.TaskManager;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

public class ChannelGazeExposureReporter {

    private static final ChannelGazeExposureReporter instance = new ChannelGazeExposureReporter();

    public static ChannelGazeExposureReporter getInstance() {
        return instance;
    }

    private ChannelGazeExposureReporter() {
    }

    /**
     * Work starts only when subscribe is called, on a background scheduler. A null or empty list
     * produces no request, and the callable then returns null.
     */
    public void reportGazeExposure(final List<Item> items, final String tag) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HashMap<String, String> paramMap = null;
                if (null != items && items.size() > 0) {
                    paramMap = new HashMap<>(items.size());
                    // The set merges holders that are equal to each other, so duplicate items in
                    // the list may be sent only once.
                    Set<ItemExposeReport.ReportHolder> itemsSet = new HashSet<>(items.size());
                    for (Item item : items) {
                        itemsSet.add(ItemExposeReport.ReportHolder.of(item));
                    }

                    // 上报

                    String jsonStr = JSON.toJSONString(itemsSet);
                    paramMap.put(tag, jsonStr);

                    postGazeReport(paramMap);
                }
                return paramMap;
            }
        }).subscribeOn(SchedulerFactory.createBackgroundScheduler("ChannelGazeExposureReporter")).subscribe();
    }

    /**
     * Builds the expose request with type "gaze" and submits it; no result is returned or handled.
     */
    private void postGazeReport(HashMap<String, String> map) {
        TaskManager.execute(ApiRequestFactory.getInstance().buildReportExposeRequest(map, "gaze"), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object obj) {
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg) {
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });
    }
}
