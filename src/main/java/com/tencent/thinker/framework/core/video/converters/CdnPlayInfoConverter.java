/*
 * Resolves a play info into a playable CDN address by posting the news id, definition and key to a
 * feed endpoint. setPlayInfo, run on the loader's executor thread, builds the request, attaches a
 * parser that turns the JSON into CdnVideoInfo, and hands it to TaskExecutor. The HTTP callbacks
 * send success to handleResponse and failures to reportError. handleResponse builds a VideoData
 * from the first format and its first URL, caches it and calls onSuccess. Both result paths check
 * the cancelled flag first and report nothing once it is set.
 */
package com.tencent.thinker.framework.core.video.converters;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.version.VersionCode;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.VideoCdnInfo;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.core.video.model.VideoData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdnPlayInfoConverter extends BasePlayInfoConverter {
    private final String apiPath;
    private HttpRequest request;

    public CdnPlayInfoConverter() {
        this.apiPath = "getCdpCDNUrl";
    }

    @Override
    public void cancel() {
        super.cancel();
        HttpRequest httpRequest = this.request;
        if (httpRequest != null) {
            httpRequest.setCancelled(true);
        }
    }

    @Override
    public void setPlayInfo(SourcePlayInfo sourcePlayInfo) {
        super.setPlayInfo(sourcePlayInfo);
        // setPlayInfo must follow init, because the callbacks below use the cache and callback
        // that init stores.
        this.request = createRequest(sourcePlayInfo.newsId, sourcePlayInfo.defn, sourcePlayInfo.vkey);
        this.request.setParser(new ResponseParser() {
            @Override
            public Object parse(String json) throws Exception {
                LogUploader.debug("Oscar-CdnPlayInfoConverter", "cdn video info resp json:" + json);
                return JSON.parseObject(json, CdnVideoInfo.class);
            }
        });
        TaskExecutor.execute(this.request, new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                CdnPlayInfoConverter.this.reportError(HttpCode.USER_CANCELLED.getNativeInt(), 0, "http canceled, no data");
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                CdnPlayInfoConverter.this.handleResponse(obj);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String message) {
                CdnPlayInfoConverter.this.reportError(httpCode.getNativeInt(), 0, "http error, no data");
            }
        });
    }

    /**
     * Returns null when the format list, the first format's cdp_info or its URL list is missing or
     * empty, or when the first URL does not parse. Only the first format and the first URL are
     * used.
     */
    protected VideoData buildPlayInfo(CdnVideoInfo cdnVideoInfo) {
        VideoData videoData = new VideoData();
        if (cdnVideoInfo == null || cdnVideoInfo.formatlist == null || cdnVideoInfo.formatlist.size() <= 0) {
            return null;
        }
        VideoFormatSize videoFormatSize = cdnVideoInfo.formatlist.get(0);
        videoData.name = videoFormatSize.getName();
        VideoCdnInfo cdp_info = videoFormatSize.getCdp_info();
        if (cdp_info == null || cdp_info.urls == null || cdp_info.urls.size() <= 0) {
            return null;
        }
        videoData.url = PlayUtils.parseUri(cdp_info.urls.get(0));
        videoData.expireAt = StringUtils.parseLong(cdp_info.getExpire_at());
        // parseUri returns Uri.EMPTY when parsing throws, so this identity check also catches
        // unparseable URLs.
        if (videoData.url == null || videoData.url == Uri.EMPTY) {
            return null;
        }
        return videoData;
    }

    protected void handleResponse(Object obj) {
        if (!isCancelled()) {
            try {
                if (obj instanceof CdnVideoInfo) {
                    CdnVideoInfo cdnVideoInfo = (CdnVideoInfo) obj;
                    if (isValid(cdnVideoInfo)) {
                        VideoData buildPlayInfo = buildPlayInfo(cdnVideoInfo);
                        if (buildPlayInfo != null) {
                            // Cached before the callback so a later load with the same type, vid
                            // and defn is answered from the cache.
                            this.cache.cacheInfo(this.playInfo, buildPlayInfo);
                            this.callback.onSuccess(buildPlayInfo);
                            return;
                        }
                        // Local failures pass HTTP code 0 so that reportError uses 605 rather than
                        // a mapped HTTP code.
                        reportError(0, 605, "buildVideoPlayInfo fail");
                        return;
                    }
                    reportError(0, 605, "CdnVideoInfoValid retCode:" + ((CdnVideoInfo) obj).ret);
                    return;
                }
                reportError(0, 605, "CdnVideoInfoValid ");
            } catch (Exception e) {
                reportError(0, 605, "CdnVideoInfo exception:" + e.getMessage());
            }
        }
    }

    // A positive HTTP code is mapped to a player error; otherwise the given error code is used.
    protected void reportError(int httpCode, int errorCode, String message) {
        if (!isCancelled()) {
            // Example: reportError(0, 605, ...) sends encodeVersion(10, 10, 605). A positive code
            // is first passed through mapHttpErrorCode, which turns unlisted codes into 4.
            this.callback.onError(VersionCode.encodeVersion(10, 10, httpCode > 0 ? PlayUtils.mapHttpErrorCode(httpCode) : errorCode), message);
        }
    }

    /**
     * Builds an unauthenticated gzip POST. Null arguments go into the map as they are, since
     * HashMap accepts null values.
     */
    public HttpRequest createRequest(String newsId, String formatType, String cdpKey) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setNeedAuth(false);
        httpPostRequest.setSort("POST");
        httpPostRequest.setUrl("https://feed.example/" + this.apiPath);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", newsId);
        hashMap.put("format_type", formatType);
        hashMap.put("cdp_key", cdpKey);
        httpPostRequest.setBodyParams(hashMap);
        return httpPostRequest;
    }

    private boolean isValid(CdnVideoInfo cdnVideoInfo) {
        return cdnVideoInfo != null && cdnVideoInfo.isSuccess();
    }

    public static class CdnVideoInfo implements Serializable {
        private static final long serialVersionUID = -8852690893071937802L;
        public List<VideoFormatSize> formatlist;
        public String ret;

        public boolean isSuccess() {
            // Success means ret is exactly the string "0". A null or any other code fails
            // validation and is reported together with the ret value.
            return "0".equals(this.ret);
        }
    }
}
