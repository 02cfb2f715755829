package com.tencent.reading.subscription.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.response.RssMediaSubResponse;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.List;

/**
 * Builds the request that follows ("add") or unfollows ("del") media; the media ids go as one
 * comma separated value and the body is parsed into RssMediaSubResponse.
 */
public class OperationRequestBuilder {
    private String operation;
    private List<RssCatListItem> items;
    private String uin;
    private String flowId;

    private OperationRequestBuilder() {
    }

    public static OperationRequestBuilder builder() {
        return new OperationRequestBuilder();
    }

    public OperationRequestBuilder setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public OperationRequestBuilder setItems(List<RssCatListItem> items) {
        this.items = items;
        return this;
    }

    public OperationRequestBuilder setUin(String uin) {
        this.uin = uin;
        return this;
    }

    public OperationRequestBuilder setFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    public HttpRequest build() {
        HttpPostRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setIsDataProcessOnUIThread(false);
        request.setUrl(NewsApiRequests.apiBaseUrl + "syncSubMediaOperation");
        StringBuilder ids = new StringBuilder();
        if (items != null) {
            for (RssCatListItem item : items) {
                if (item == null) {
                    continue;
                }
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(item.getRealMediaId());
            }
        }
        request.addBodyParams("op", StringUtils.nullToEmpty(operation));
        request.addBodyParams("chlids", ids.toString());
        request.addBodyParams("uin", StringUtils.nullToEmpty(uin));
        request.addBodyParams("flowid", StringUtils.nullToEmpty(flowId));
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return JSON.parseObject(jsonString, RssMediaSubResponse.class);
            }
        });
        return request;
    }
}
