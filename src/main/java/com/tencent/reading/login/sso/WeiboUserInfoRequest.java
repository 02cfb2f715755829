package com.tencent.reading.login.sso;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/** Reads a Weibo user's profile from the Weibo open API with the session's token. */
public class WeiboUserInfoRequest {

    private static final String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final String appKey;
    private final Oauth2AccessToken token;

    public WeiboUserInfoRequest(Context context, String appKey, Oauth2AccessToken token) {
        this.appKey = appKey;
        this.token = token;
    }

    public void request(long uid, final RequestListener listener) {
        HttpRequest request = new HttpRequest();
        request.setUrl(USER_SHOW_URL);
        request.setSort("GET");
        request.setNeedAuth(false);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return jsonString;
            }
        });
        request.addUrlParams("source", appKey);
        request.addUrlParams("access_token", token != null ? token.getToken() : "");
        request.addUrlParams("uid", String.valueOf(uid));
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                if (listener != null) {
                    listener.onComplete((String) result);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException(msg));
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("cancelled"));
                }
            }
        });
    }
}
