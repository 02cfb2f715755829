/*
 * Sends a reserve request for one live session and turns each outcome into a single string-array
 * callback. reserve reads two flags from its arguments, builds the request from the values given
 * to the constructor, and runs it through TaskExecutor. Each of the three HTTP handlers ends in
 * notifyResult with its own result code, so the caller sees a server answer, a failure or a
 * cancellation the same way.
 */
package com.tencent.reading.rss.channels.live;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.SimpleRet;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.callback.ResultCallback;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * 预约
 */

class LiveReserveTask implements LiveTask<Boolean> {
    private String liveId;
    private String sessionId;
    private String orderType;
    /**
     * May be null; notifyResult then drops every result without error.
     */
    private ResultCallback<String> callback;

    /**
     * 预约直播请求
     *
     * @param id       liveID
     * @param sessionId
     * @param orderType
     * @param callback 结果数组: [isReserved, resultCode, sessionId, isOnline]<br/>
     *                 resultCode：-2147483644（tag错误）；-2147483645（结果异常）；-2147483646（请求失败）；-2147483647（请求取消）
     */
    protected LiveReserveTask(String id, String sessionId, String orderType, ResultCallback<String> callback) {
        this.liveId = id;
        this.sessionId = sessionId;
        this.orderType = orderType;
        this.callback = callback;
    }

    @Override
    public void reserve(Boolean... arr) {
        // Kept as final locals so the anonymous callback reports the flags this particular request
        // was sent with.
        final boolean isReserved = RssItemUtils.getFirstFlag(arr);
        final boolean isOnline = RssItemUtils.getSecondFlag(arr);

        // isReserved goes into the request itself, together with the id, session and order type
        // from the constructor.
        HttpRequest req = NewsApiRequests.getInstance().orderRose(liveId, sessionId, orderType, isReserved);
        // Response data is flagged for processing on the UI thread, which is where the handlers
        // below hand their result on.
        req.setIsDataProcessOnUIThread(true);
        TaskExecutor.execute(req, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object data) {
                // A response whose tag is not ORDER_ROSE is rejected before its data is looked at.
                if (!HttpTagDispatch.HttpTag.ORDER_ROSE.equals(request.getTag())) {
                    LogUploader.log("LiveChannel", "reserve--->wrong tag");
                    notifyResult("-2147483644");
                    return;
                }
                // instanceof already rejects null, so any data that is not a SimpleRet ends here
                // with its own code.
                if (data == null || !(data instanceof SimpleRet)) {
                    LogUploader.log("LiveChannel", "reserve--->wrong result");
                    notifyResult("-2147483645");
                    return;
                }
                SimpleRet ret = (SimpleRet) data;
                String retValue = ret.getReturnValue();
                // Only values other than "0" are logged, but every value, "0" included, is
                // forwarded unchanged, so the caller receives the server's raw return code.
                if (!"0".equals(retValue)) {
                    LogUploader.log("LiveChannel", "reserve--->ret: " + retValue + ", msg: " + ret.getReturnInfo());
                }

                notifyResult(retValue);
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String msg) {
                LogUploader.log("LiveChannel", "reserve--->onHttpRecvError");
                notifyResult("-2147483646");
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                LogUploader.log("LiveChannel", "reserve--->onHttpRecvCancelled");
                notifyResult("-2147483647");
            }

            // The array order is fixed and the caller reads it by index, so changing it breaks
            // every consumer.
            private void notifyResult(String resultCode) {
                if (LiveReserveTask.this.callback != null) {
                    LiveReserveTask.this.callback.onResult(new String[]{String.valueOf(isReserved), resultCode, LiveReserveTask.this.sessionId, String.valueOf(isOnline)});
                }
            }
        });
    }
}
