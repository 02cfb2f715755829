/*
 * Builds an HTTP request for the getRelateVideo endpoint, where each @HttpParam field becomes a
 * request parameter under its annotated name. Values are collected in the nested Builder and
 * copied in by the private constructor, which then calls configure and installs a parser. The
 * parser turns the JSON into an ImmersiveVideoResponse and, on success, stores the next page
 * number in its base field.
 */
package com.tencent.reading.video.immersive.flimtv;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.http.HttpParam;
import com.tencent.reading.http.BaseHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * 影视HUB相关视频数话请求构造器
 *
 */
public class FilmTvRelateRequest extends BaseHttpRequest<ImmersiveVideoResponse> {

    @HttpParam(paramName = "isFirst")
    private String isFirst;

    /**
     * Sent as the page parameter and also read by the parser to compute the next page number.
     */
    @HttpParam(paramName = "page")
    private int page;

    @HttpParam(paramName = "chlid")
    private String channelId;

    @HttpParam(paramName = "categoryid")
    private String categoryId;

    @HttpParam(paramName = "id")
    private String itemId;

    @HttpParam(paramName = "seq_no")
    private String seqNo;

    @HttpParam(paramName = "alg_version")
    private String algVersion;

    @HttpParam(paramName = "name")
    private String videoName;

    private FilmTvRelateRequest(Builder builder) {
        this.isFirst = builder.isFirst;
        this.page = builder.page;
        this.channelId = builder.channelId;
        this.categoryId = builder.categoryId;
        this.itemId = builder.itemId;
        this.seqNo = builder.seqNo;
        this.algVersion = builder.algVersion;
        this.videoName = builder.videoName;


        configure();

        setParser(new ResponseParser() {
            @Override
            public Object parse(String json) throws Exception {
                // getResponseType comes from the base class. A null response, or one that is not
                // successful, is returned without a page number in base.
                ImmersiveVideoResponse response = JSON.parseObject(json, getResponseType());


                if (response != null && response.isSuccess()) {
                    int no = FilmTvRelateRequest.this.page;
                    // Example: a request with page 0 gives base "1", and a request with page 3
                    // gives "4".
                    response.base = String.valueOf(no + 1);
                }

                return response;
            }
        });
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected String buildUrl() {
        return NewsApiRequests.apiBaseUrl + "g/getRelateVideo";
    }

    /**
     * Values left unset are copied as null (page as 0) into the request.
     */
    public static final class Builder {
        private String isFirst;

        private int page;

        private String channelId;

        private String categoryId;

        private String itemId;

        private String seqNo;

        private String algVersion;

        private String videoName;

        public Builder setIsFirst(String isFirst) {
            this.isFirst = isFirst;
            return this;
        }

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setSeqNo(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public Builder setAlgVersion(String algVersion) {
            this.algVersion = algVersion;
            return this;
        }

        public Builder setVideoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        /**
         * Each call creates a new request from the values set so far, so one builder can produce
         * several requests.
         */
        public FilmTvRelateRequest build() {
            return new FilmTvRelateRequest(this);
        }
    }
}
