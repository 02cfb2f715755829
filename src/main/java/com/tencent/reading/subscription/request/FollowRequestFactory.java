package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.FollowBigVResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * Authenticated gzip POST to followBigV; the body is parsed into FollowBigVResponse off the UI thread.
 */
public class FollowRequestFactory extends RxHttpRequest<FollowBigVResponse> {
    private static final String URL = NewsApiRequests.apiBaseUrl + "followBigV";
    private String coralUid;
    private String coralUin;
    private String opType;

    private FollowRequestFactory(Builder builder) {
        this.coralUid = builder.coralUid;
        this.coralUin = builder.coralUin;
        this.opType = builder.opType;
        setupRequest();
    }

    public static Builder getInstance() {
        return new Builder();
    }

    private void setupRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(URL);
        addUrlParams("coral_uid", StringUtils.nullToEmpty(this.coralUid));
        addUrlParams("coral_uin", StringUtils.nullToEmpty(this.coralUin));
        addUrlParams("op_type", StringUtils.nullToEmpty(this.opType));
        setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, FollowBigVResponse.class);
            }
        });
    }

    public static final class Builder {
        private String coralUid;
        private String coralUin;
        private String opType;

        private Builder() {
        }

        public Builder setCoralUid(String coralUid) {
            this.coralUid = coralUid;
            return this;
        }

        public Builder setCoralUin(String coralUin) {
            this.coralUin = coralUin;
            return this;
        }

        public Builder setOpType(String opType) {
            this.opType = opType;
            return this;
        }

        public FollowRequestFactory build() {
            return new FollowRequestFactory(this);
        }
    }
}
