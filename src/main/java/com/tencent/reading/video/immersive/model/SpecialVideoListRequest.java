/*
 * A POST request to getSpecialVideoListItems whose reply fastjson parses into
 * ImmersiveVideoResponse, off the UI thread. The builder gathers values, the private constructor
 * copies them and then calls initRequest. initRequest sets URL, parameters and parser, so a built
 * request needs only sendAsync.
 */
package com.tencent.reading.video.immersive.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

public class SpecialVideoListRequest extends RxHttpRequest<ImmersiveVideoResponse> {

    private String videoId;

    private String channelId;

    private String clickFrom;

    private String seqNo;

    private String algVersion;

    private int immersiveMode;

    private String kankanInfo;

    public static SpecialVideoListBuilder newBuilder() {
        return new SpecialVideoListBuilder();
    }

    private SpecialVideoListRequest(SpecialVideoListBuilder builder) {
        this.videoId = builder.videoId;
        this.channelId = builder.channelId;
        this.clickFrom = builder.clickFrom;
        this.immersiveMode = builder.immersiveMode;
        this.seqNo = builder.seqNo;
        this.algVersion = builder.algVersion;
        this.kankanInfo = builder.kankanInfo;
        // initRequest must follow the field copies because it reads them to build the parameters.
        initRequest();
    }

    private void initRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setUrl(NewsApiRequests.apiBaseUrl + "getSpecialVideoListItems");
        setIsDataProcessOnUIThread(false);

        addUrlParams("id", videoId);
        addUrlParams("chlid", channelId);

        // Only click_from depends on being non-empty; the other parameters are added
        // unconditionally, even when their builder value was never set.
        if (!TextUtils.isEmpty(clickFrom)) {
            addUrlParams("click_from", clickFrom);
        }
        addUrlParams("seq_no", seqNo);
        addUrlParams("alg_version", algVersion);
        // Sent as a decimal string; immersiveMode stays 0 unless the builder sets it, and the
        // repository sets 1.
        addUrlParams("immersiveMode", String.valueOf(immersiveMode));
        addUrlParams("kankaninfo", kankanInfo);
        setParser(new ResponseParser() {
            @Override
            public Object parse(String data) throws Exception {
                // getGenericClass supplies ImmersiveVideoResponse as the parse target.
                return JSON.parseObject(data, SpecialVideoListRequest.this.getGenericClass());
            }
        });
    }

    /**
     * Skipped setters leave null strings and a 0 immersive mode.
     */
    public final static class SpecialVideoListBuilder {

        private String videoId;

        private String channelId;

        private String clickFrom;

        private String seqNo;

        private String algVersion;

        private int immersiveMode;

        private String kankanInfo;

        public SpecialVideoListBuilder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public SpecialVideoListBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public SpecialVideoListBuilder setClickFrom(String clickFrom) {
            this.clickFrom = clickFrom;
            return this;
        }

        public SpecialVideoListBuilder setImmersiveMode(int immersiveMode) {
            this.immersiveMode = immersiveMode;
            return this;
        }

        public SpecialVideoListBuilder setSeqNo(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public SpecialVideoListBuilder setAlgVersion(String algVersion) {
            this.algVersion = algVersion;
            return this;
        }

        public SpecialVideoListBuilder setKankanInfo(String kankanInfo) {
            this.kankanInfo = kankanInfo;
            return this;
        }

        /**
         * Every build creates a new request with its own parameter setup.
         */
        public SpecialVideoListRequest build() {
            return new SpecialVideoListRequest(this);
        }
    }
}
