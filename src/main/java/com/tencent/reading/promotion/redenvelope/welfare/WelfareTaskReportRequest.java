/*
 * Builds the HTTP POST to the reportQbTask endpoint, whose reply is parsed off the UI thread into
 * WelfareTaskReportResponse. Callers chain setBusinessId and setTaskInfo and then call build,
 * which serialises both into the reportData URL parameter. Values set after build are not sent.
 */
package com.tencent.reading.promotion.redenvelope.welfare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.model.ResponseParser;

/**
 * 上报request
 *
 */
public class WelfareTaskReportRequest extends HttpPostRequest {

    private WelfareTaskInfo taskInfo;
    private int businessId;


    public WelfareTaskReportRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setIsDataProcessOnUIThread(false);
        setUrl(NewsApiRequests.INTEREST_BASE_URL + "reportQbTask");
        setParser(new ResponseParser() {
            @Override
            public Object parse(String data) throws Exception {
                WelfareTaskReportResponse obj = JSON.parseObject(data, WelfareTaskReportResponse.class);
                return obj;
            }
        });
    }


    public WelfareTaskReportRequest setBusinessId(int businessId) {
        this.businessId = businessId;
        return this;
    }

    public WelfareTaskReportRequest setTaskInfo(WelfareTaskInfo info) {
        this.taskInfo = info;
        return this;
    }

    public WelfareTaskReportRequest build() {
        JSONObject object = new JSONObject();
        object.put("businessId", businessId);
        if (taskInfo != null) {
            object.put("taskInfo", taskInfo);
        }
        String content = JSON.toJSONString(object);
        addUrlParams("reportData", content);
        return this;
    }

    public String getContentId() {
        if (taskInfo != null) {
            return taskInfo.contentId;
        }
        return "";
    }

    /**
     * Returns the task's business id rather than the top-level one set by setBusinessId, and 0
     * when there is no task info; the manager's callbacks rely on this to find the in-flight
     * entry.
     */
    public int getBusinessId() {
        if (taskInfo != null) {
            return taskInfo.businessId;
        }
        return 0;
    }
}
