/*
 * A POST request to getVideoLikeMore whose reply is parsed into KkVideoLikeMore, off the UI
 * thread. Unlike the other immersive requests, kankaninfo goes into the body map rather than the
 * URL parameters. click_from, chlid and seq_no are each added only when non-empty, while flush_num
 * is always sent. Location parameters are added through NewsApiRequests once the body is set.
 */
package com.tencent.reading.video.immersive.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.kkvideo.model.KkVideoLikeMore;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞之后 加载更多 请求
 */
public class VideoLikeMoreRequest extends RxHttpRequest<KkVideoLikeMore> {


    private String kankanInfo;
    private String clickFrom;
    private String channelId;
    private String seqNo;
    private int flushNum;

    private VideoLikeMoreRequest(VideoLikeMoreBuilder builder) {
        this.kankanInfo = builder.kankanInfo;
        this.clickFrom = builder.clickFrom;
        this.channelId = builder.channelId;
        this.seqNo = builder.seqNo;
        this.flushNum = builder.flushNum;
        // initRequest runs after the copies because it reads every field.
        initRequest();
    }

    private void initRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(NewsApiRequests.apiBaseUrl + "getVideoLikeMore");

        if (!TextUtils.isEmpty(clickFrom)) {
            addUrlParams("click_from", clickFrom);
        }
        if (!TextUtils.isEmpty(channelId)) {
            addUrlParams("chlid", channelId);
        }
        if (!TextUtils.isEmpty(seqNo)) {
            addUrlParams("seq_no", seqNo);
        }
        // Always sent, as 0 when the builder never set it.
        addUrlParams("flush_num", String.valueOf(flushNum));

        Map<String, String> bodyParams;
        // An existing body map is reused so its entries survive; otherwise a new HashMap is made,
        // and either way kankaninfo is put into it.
        if (null == getBodyParams()) {
            bodyParams = new HashMap<>();
        } else {
            bodyParams = getBodyParams();
        }
        bodyParams.put("kankaninfo", kankanInfo);

        // The body map is set before addLocationParams is called on this request.
        setBodyParams(bodyParams);
        NewsApiRequests.getInstance().addLocationParams(this);

        setParser(new ResponseParser() {
            @Override
            public Object parse(String data) throws Exception {
                // getGenericClass supplies KkVideoLikeMore as the parse target.
                return JSON.parseObject(data, VideoLikeMoreRequest.this.getGenericClass());
            }
        });
    }

    /**
     * Skipped setters leave null strings, which the empty checks drop, and a flush number of 0.
     */
    public static final class VideoLikeMoreBuilder {

        private String kankanInfo;
        private String clickFrom;
        private String channelId;
        private String seqNo;
        private int flushNum;

        public VideoLikeMoreBuilder setKankanInfo(String kankanInfo) {
            this.kankanInfo = kankanInfo;
            return this;
        }

        public VideoLikeMoreBuilder setClickFrom(String clickFrom) {
            this.clickFrom = clickFrom;
            return this;
        }

        public VideoLikeMoreBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public VideoLikeMoreBuilder setSeqNo(String seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        public VideoLikeMoreBuilder setFlushNum(int flushNum) {
            this.flushNum = flushNum;
            return this;
        }

        public VideoLikeMoreRequest build() {
            return new VideoLikeMoreRequest(this);
        }
    }

    public static VideoLikeMoreBuilder newBuilder() {
        return new VideoLikeMoreBuilder();
    }
}
