package com.tencent.thinker.framework.core.video.converters.tvk.config;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the answer of the video play config request into {@link VideoConfig}. When the request
 * fails and a fallback is allowed, the config switches to the other address and asks once more.
 */
public class VideoRecommendAdapter implements HttpCallback<Object> {

    private final boolean fallback;

    public VideoRecommendAdapter(boolean fallback) {
        this.fallback = fallback;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        VideoConfig config = VideoConfig.Companion.getInstance();
        long now = System.currentTimeMillis();
        config.lastFetch = now;
        if (result == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result.toString());
            config.serverTag = json.optString("serverTag", config.serverTag);
            config.expireTime = json.optLong("expireTime", config.expireTime);
            config.userAgent = json.optString("userAgent", config.userAgent);
            config.retryInterval = json.optLong("retryInterval", config.retryInterval);
            config.lastUpdate = now;
        } catch (JSONException e) {
            onHttpRecvError(request, HttpCode.ERROR_SERVICE_ACCESS, e.getMessage());
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        if (fallback) {
            VideoConfig config = VideoConfig.Companion.getInstance();
            config.toggle();
            TaskExecutor.sendRequest(config.createRequest(), new VideoRecommendAdapter(false));
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }
}
