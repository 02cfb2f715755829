/*
 * Builds an authenticated, gzipped POST request to g/tlFeedback under NewsApiRequests.apiBaseUrl,
 * sending a label type and a label value as URL parameters. Callers fill a Builder and call
 * build(). The constructor copies the builder's two values and then sets the URL, flags and a
 * fastjson response parser in one pass.
 */
package com.tencent.reading.rss.feedback.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

public class FeedbackTlRequest extends RxHttpRequest<HttpTlFeedbackResponse> {

    private int labelType;
    private String labelValue;

    public FeedbackTlRequest(Builder builder) {
        labelType = builder.labelType;
        labelValue = builder.labelValue;
        // Must come after the two field copies, because configure reads labelType and labelValue
        // into the URL parameters.
        configure();
    }

    private void configure() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(NewsApiRequests.apiBaseUrl + "g/tlFeedback");

        // The int is sent as its decimal string, so a builder that never called withLabelType
        // sends "0".
        addUrlParams("labelType", String.valueOf(labelType));
        addUrlParams("labelValue", labelValue);

        setParser(new ResponseParser() {
            @Override
            public Object parse(String data) throws Exception {
                return JSON.parseObject(data, FeedbackTlRequest.this.getGenericClass());
            }
        });
    }

    public final static class Builder {
        private int labelType;
        private String labelValue;

        public Builder withLabelType(int labelType) {
            this.labelType = labelType;
            return this;
        }

        public Builder withLabelValue(String labelValue) {
            this.labelValue = labelValue;
            return this;
        }

        public FeedbackTlRequest build() {
            return new FeedbackTlRequest(this);
        }
    }
}
