/*
 * Lets push code send a PushRequest through an app-supplied JsonDispatcher and get typed results
 * back through a ResultHandler. The dispatcher receives the request together with a handler. The
 * handler turns the response JSON into an object using the same static dispatcher's parse, then
 * forwards success, failure or an empty result to its BridgeResultCallback. setDispatcher must
 * therefore run before any handler parses JSON.
 */
package com.tencent.reading.push.bridge.hooks;

import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;

/**
 * Define Hooks for JsonDispatcher
 */
public class JsonBridge {

    public static interface JsonDispatcher {
        /**
         * Dispatch Json Request By Push
         */
        public void dispatch(PushRequest request, ResultHandler handler);

        /**
         * Parse Json to Specified Result
         */
        public <T> T parse(String json, Class<T> cls);
    }

    public static class ResultHandler<T> {
        PushRequest request;
        BridgeResultCallback<T> callback;
        Class<T> resultClass;

        public void setRequest(PushRequest request1) {
            this.request = request1;
        }

        public void setCallback(BridgeResultCallback<T> callback1) {
            this.callback = callback1;
        }

        public void setResultClass(Class<T> resultClass1) {
            this.resultClass = resultClass1;
        }

        /**
         * With no callback nothing is reported. A missing result class is reported as a failure
         * with a new PushHttpError. An exception thrown by parse or by onSuccess is caught and
         * reported through fail with a null PushHttpError.
         */
        public void handleJson(String json) {
            if (callback == null) return;
            if (resultClass == null) {
                fail(new PushHttpError(), "No Result Class Object.");
                return;
            }

            try {
                T ret = JsonBridge.sJsonDispatcher.parse(json, resultClass);
                callback.onSuccess(request, ret);
            } catch (Exception e) {
                e.printStackTrace();
                fail(null, "Parse JSON Error.");
            }
        }

        public void fail(PushHttpError pushHttpError, String msg) {
            if (callback == null) return;
            callback.onFail(request, pushHttpError, msg);
        }

        public void sendEmpty() {
            if (callback == null) return;
            callback.onEmpty(request);
        }

    }

    /**
     * Skips parsing and hands the raw JSON string to onSuccess, so it needs neither a result class
     * nor the dispatcher's parse.
     */
    public static class StringResultHandler extends ResultHandler<String> {
        @Override
        public void handleJson(String json) {
            if (callback == null) return;
            callback.onSuccess(request, json);
        }
    }

    public static JsonDispatcher sJsonDispatcher;

    public static void setDispatcher(JsonDispatcher dispatcher1) {
        sJsonDispatcher = dispatcher1;
    }

}
