/*
 * A POST request for immersive related videos that serves two endpoints, chosen by requestType: 0
 * builds getSubNewsContent and 1 builds getMoreRelatedVideo. The builder collects values, the
 * private constructor copies them, and initRequest then configures gzip, auth, URL, parameters and
 * parser at once. A built request is therefore ready for sendAsync. Parameters common to both
 * endpoints are added first, then the type-specific ones.
 */
package com.tencent.reading.video.immersive.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

public class MoreRelatedVideoRequest extends RxHttpRequest<ImmersiveVideoResponse> {

    private final String[] tags;

    private String algVersion;

    private String articleType;

    private String picShowType;

    private String videoId;

    private String lastVid;

    private String channelId;

    private String clickFrom;

    private String kankanInfo;

    private String seqNo;
    //沉浸式 1
    private int    immersiveMode;

    private int page;

    private int requestType;

    /**
     * Sent only for request type 0, and only when it equals 1.
     */
    private int onlyReport;

    public static MoreRelatedVideoBuilder newBuilder() {
        return new MoreRelatedVideoBuilder();
    }

    private MoreRelatedVideoRequest(MoreRelatedVideoBuilder builder) {
        this.videoId = builder.videoId;
        this.lastVid = builder.lastVid;
        this.channelId = builder.channelId;
        this.clickFrom = builder.clickFrom;
        this.kankanInfo = builder.kankanInfo;
        this.seqNo = builder.seqNo;
        this.immersiveMode = builder.immersiveMode;
        this.articleType = builder.articleType;
        this.picShowType = builder.picShowType;
        this.algVersion = builder.algVersion;
        this.page = builder.page;
        this.requestType = builder.requestType;
        this.onlyReport = builder.onlyReport;
        this.tags = builder.tags;
        // initRequest runs last because it reads every copied field; calling it earlier would send
        // null or 0 values.
        initRequest();
    }

    private void initRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        // Parsing runs off the UI thread.
        setIsDataProcessOnUIThread(false);

        addUrlParams("id", videoId);
        addUrlParams("chlid", channelId);
        // click_from is omitted when null or empty; id, chlid, kankaninfo and seq_no are added
        // unconditionally.
        if (!TextUtils.isEmpty(clickFrom)) {
            addUrlParams("click_from", clickFrom);
        }
        addUrlParams("kankaninfo", kankanInfo);
        addUrlParams("seq_no", seqNo);
        addUrlParams("immersiveMode", String.valueOf(immersiveMode));
        // The tags array goes out as one joined value and only when it is non-empty; a null or
        // zero-length array adds no tags parameter.
        if (null != tags && tags.length > 0) {
            String myTags = RadUtils.joinStrings(tags);
            addUrlParams("tags", myTags);
        }
        // Any requestType other than 0 or 1 hits default, which sets no URL and adds no
        // type-specific parameters.
        switch (requestType) {
            case 0: {
                // Only this endpoint's base URL goes through resolveDebugUrl with the endpoint
                // name; type 1 uses apiBaseUrl directly.
                String baseUrl = NewsApiRequests.resolveDebugUrl(NewsApiRequests.apiBaseUrl, "getSubNewsContent");
                String api = "getSubNewsContent";
                setUrl(baseUrl + api);
                // For this endpoint lastVid is sent as vid, while type 1 sends the same field as
                // last_vid.
                addUrlParams("vid", lastVid);
                addUrlParams("articletype", articleType);
                addUrlParams("picShowType", picShowType);
                addUrlParams("alg_version", algVersion);
                if (onlyReport == 1) {
                    addUrlParams("onlyReport", String.valueOf(onlyReport));
                }
            }
            break;
            case 1: {
                setUrl(NewsApiRequests.apiBaseUrl + "getMoreRelatedVideo");
                addUrlParams("last_vid", lastVid);
                // page goes out as a decimal string; for example, the builder default 0 becomes
                // "0".
                addUrlParams("page", String.valueOf(page));
            }
            break;
            default:
                break;
        }
        setParser(new ResponseParser() {
            @Override
            public Object parse(String data) throws Exception {
                // getGenericClass supplies the target type, so the JSON is parsed into
                // ImmersiveVideoResponse.
                return JSON.parseObject(data, MoreRelatedVideoRequest.this.getGenericClass());
            }
        });
    }

    /**
     * Setters the caller skips leave Java defaults: null strings and 0 ints. An unset requestType
     * therefore means getSubNewsContent, and an unset immersiveMode sends 0.
     */
    public static final class MoreRelatedVideoBuilder {

        private String videoId;

        private String lastVid;

        private String channelId;

        private String clickFrom;

        private String kankanInfo;

        private String seqNo;

        private int    immersiveMode;

        private int    onlyReport;

        private String articleType;

        private String picShowType;

        /** alg_version */
        private String algVersion;

        /**
         * 页数
         */
        private int    page;

        private String[] tags;
        /**
         * 0 getSubNewsContent
         * 1 getMoreRelatedVideo
         */
        private int    requestType;

        public MoreRelatedVideoBuilder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public MoreRelatedVideoBuilder setLastVid(String lastVid) {
            this.lastVid = lastVid;
            return this;
        }

        public MoreRelatedVideoBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public MoreRelatedVideoBuilder setClickFrom(String clickFrom) {
            this.clickFrom = clickFrom;
            return this;
        }

        public MoreRelatedVideoBuilder setKankanInfo(String kankanInfo) {
            this.kankanInfo = kankanInfo;
            return this;
        }

        public MoreRelatedVideoBuilder setSeqNo(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public MoreRelatedVideoBuilder setImmersiveMode(int immersiveMode) {
            this.immersiveMode = immersiveMode;
            return this;
        }

        public MoreRelatedVideoBuilder setArticleType(String articleType) {
            this.articleType = articleType;
            return this;
        }

        public MoreRelatedVideoBuilder setPicShowType(String picShowType) {
            this.picShowType = picShowType;
            return this;
        }

        /**
         * alg_version
         *
         * @param algVersion alg_version
         * @return MoreRelatedVideoBuilder
         */
        public MoreRelatedVideoBuilder setAlgVersion(String algVersion) {
            this.algVersion = algVersion;
            return this;
        }

        /**
         * 页数
         *
         * @param page page
         * @return MoreRelatedVideoBuilder
         */
        public MoreRelatedVideoBuilder setPage(int page) {
            this.page = page;
            return this;
        }

        /**
         * 0 getSubNewsContent
         * 1 getMoreRelatedVideo
         * @param requestType type
         * @return MoreRelatedVideoBuilder
         */
        public MoreRelatedVideoBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public MoreRelatedVideoBuilder setOnlyReport(int onlyReport) {
            this.onlyReport = onlyReport;
            return this;
        }

        public MoreRelatedVideoBuilder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Each call creates a new request and reruns the full initRequest setup.
         */
        public MoreRelatedVideoRequest build() {
            return new MoreRelatedVideoRequest(this);
        }
    }
}
