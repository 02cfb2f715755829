/*
 * HTTP request to the getHotNews endpoint that parses into a SpecialReport. The builder filters
 * and joins the requested ids. The constructor copies them and installs a JSON parser that sets
 * detailShowType to 100 and records the requested id list on the report. The ids are sent as a URL
 * parameter only when the joined string is non-empty.
 */
package com.tencent.reading.rss.trackhot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.http.BaseHttpRequest;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class TrackHotRequest extends BaseHttpRequest<SpecialReport> {
    /**
     * Comma-joined ids with a trailing comma, so [a,b] becomes "a,b,". It is null when setIds was
     * not called or got an empty list.
     */
    public String ids;
    private List<String> requestIds;

    private TrackHotRequest(TrackHotRequestBuilder trackHotRequestBuilder) {
        this.ids = trackHotRequestBuilder.joinedIds;
        this.requestIds = trackHotRequestBuilder.idList;
        configure();
        setParser(new ResponseParser() {
            @Override
            public Object parse(String str) throws Exception {
                // A null parse result is returned as is. Otherwise the report carries the id list
                // this request asked for.
                SpecialReport specialReport = JSON.parseObject(str, TrackHotRequest.this.getResponseType());
                if (specialReport != null) {
                    specialReport.detailShowType = 100;
                    specialReport.requestIdList = TrackHotRequest.this.requestIds;
                }
                return specialReport;
            }
        });
    }

    @Override
    protected void addParamsFromFields() {
        super.addParamsFromFields();
        if (!TextUtils.isEmpty(this.ids)) {
            addUrlParams("ids", this.ids);
        }
    }

    public static TrackHotRequestBuilder newBuilder() {
        return new TrackHotRequestBuilder();
    }

    @Override
    protected String buildUrl() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(NewsApiRequests.apiBaseUrl).append("getHotNews");
        return sb.toString();
    }

    public static final class TrackHotRequestBuilder {
        private String joinedIds;

        private List<String> idList;

        private TrackHotRequestBuilder() {
        }

        /**
         * A null or empty list leaves both fields null. Empty ids and view-more ids are skipped,
         * so if every entry is skipped, idList is empty, joinedIds is "" and no ids parameter is
         * sent.
         */
        public TrackHotRequestBuilder setIds(List<String> list) {
            if (!CollectionUtils.isEmpty(list)) {
                this.idList = new ArrayList();
                StringBuffer stringBuffer = new StringBuffer("");
                for (String str : list) {
                    // Skip synthetic "view more" ids, which the server does not know
                    if (!TextUtils.isEmpty(str) && !str.startsWith("trackhot_more_id_")) {
                        this.idList.add(str);
                        stringBuffer.append(str).append(",");
                    }
                }
                this.joinedIds = stringBuffer.toString();
            }
            return this;
        }

        public TrackHotRequest build() {
            return new TrackHotRequest(this);
        }
    }
}
