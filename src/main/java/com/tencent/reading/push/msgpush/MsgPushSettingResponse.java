/*
 * Handles the reply to the push-switch notification. ResultParser turns the raw JSON body into a
 * Result with fastjson, and the callback methods log the outcome. A ret of 0 is logged as success;
 * any other ret, an HTTP error or a cancel is logged as a failure. Logging is the only effect:
 * nothing is retried or returned to the caller.
 */
package com.tencent.reading.push.msgpush;

import com.alibaba.fastjson.JSON;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.reading.log.LogUploader;

import java.io.Serializable;

class MsgPushSettingResponse implements HttpCallback {

    @Override
    public void onHttpRecvOK(HttpRequest request, Object bean) {
        // A bean that is not a Result is ignored without any log entry.
        if (bean instanceof Result) {
            Result result = (Result) bean;
            if (result.isValid()) {
                LogUploader.info("MsgPush", "Notify Msg Push Switch Success. ret = " + result.ret + " msg = " + result.msg);
            } else {
                LogUploader.error("MsgPush", "Notify Msg Push Switch Failed. ret = " + result.ret + " msg = " + result.msg);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode coder, String msg) {
        LogUploader.error("MsgPush", "Notify Msg Push Switch Failed. httpCode = " + coder + " msg = " + msg);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        LogUploader.error("MsgPush", "Notify Msg Push Switch Cancelled");
    }

    /**
     * Response body; fastjson fills msg and ret from JSON keys of the same name.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = -8275812060817256621L;
        public String msg;
        public int ret;

        public boolean isValid() {
            // Any nonzero ret, negative or positive, is a failure. A body with no "ret" key leaves
            // the int at its default 0, so it counts as success.
            return ret == 0;
        }
    }

    static class ResultParser implements ResponseParser<Result> {
        ResultParser() {
        }

        @Override
        public Result parse(String rawJson) throws Exception {
            return JSON.parseObject(rawJson, Result.class);
        }
    }
}
