/*
 * Runs PushRequest objects for JsonBridge by turning each into the network library's HttpRequest,
 * executing it on TaskExecutor and reporting the outcome to the JsonBridge handler. Flags on the
 * request choose the method, the base URL and whether account and netstate parameters are added.
 * The parser keeps the reply as a raw string, and JSON decoding happens later through parse, which
 * uses fastjson.
 */
package com.tencent.reading.push.bridge.impl;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.push.bridge.hooks.JsonBridge;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;

public class PushHttpClient implements JsonBridge.JsonDispatcher {

    @Override
    public void dispatch(PushRequest pushRequest, final JsonBridge.ResultHandler handler) {
        HttpRequest request;
        if (pushRequest.isUseGet()) {
            request = new HttpRequest();
        } else {
            request = new HttpPostRequest();
        }
        request.setGzip(true);
        request.setNeedAuth(false);
        if (pushRequest.isUseGet()) {
            request.setSort("GET");
        } else {
            request.setSort("POST");
        }
        request.setShouldCallbackOnCurrentThread(true);
        // The body is returned unchanged, which is why onHttpRecvOK can cast its result to String.
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return jsonString;
            }
        });
        request.addUrlParams(pushRequest.getUrlParams());
        // A GET is built as a plain HttpRequest, so the isUseGet check also keeps the
        // HttpPostRequest cast from failing.
        if (pushRequest.getBodyParams() != null && !pushRequest.isUseGet()) {
            ((HttpPostRequest) request).setBodyParams(pushRequest.getBodyParams());
        }
        if (pushRequest.isAbsoluteUrl()) {
            request.setUrl(pushRequest.getUrl());
        } else {
            // A relative path is joined by plain concatenation with no separator inserted, so a
            // path p becomes INTEREST_BASE_URL + p or apiBaseUrl + p.
            request.setUrl(pushRequest.isUseInterestHost()
                    ? NewsApiRequests.INTEREST_BASE_URL + pushRequest.getUrl()
                    : NewsApiRequests.apiBaseUrl + pushRequest.getUrl());
        }
        if (pushRequest.isAttachUser()) {
            // A WXUserInfo account adds its uin under "weixin", any other available account adds
            // it under "uin", and nothing is added without an available account. netstate is added
            // whenever attachUser is set.
            if (AccountManager.getInstance().getUserInfo().isAvailable()) {
                UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                if (userInfo instanceof WXUserInfo && userInfo.isAvailable()) {
                    request.addUrlParams("weixin", userInfo.getUin());
                } else if (userInfo != null && userInfo.isAvailable()) {
                    request.addUrlParams("uin", userInfo.getUin());
                }
            }
            request.addUrlParams("netstate", String.valueOf(NetStatusReceiver.netState));
        }
        // A cancel reaches the handler as sendEmpty, an error as fail with a null first argument
        // plus the error text, and a null handler turns all three outcomes into no-ops.
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                if (handler == null) {
                    return;
                }
                handler.sendEmpty();
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String httpCode) {
                if (handler == null) {
                    return;
                }
                handler.fail(null, httpCode);
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                if (handler == null) {
                    return;
                }
                handler.handleJson((String) o);
            }
        });
    }

    @Override
    public <T> T parse(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }
}
