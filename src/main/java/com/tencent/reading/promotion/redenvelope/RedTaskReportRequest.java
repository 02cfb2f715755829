/*
 * Describes one POST to the reportRedTask endpoint. The Builder collects task IDs, article ID,
 * read time and local task type. The constructor copies them, encodes the IDs into the taskInfo
 * URL parameter, and then sets transport options and a parser that turns the reply into a
 * RedTaskReportResponse. RedTaskManager uses the getters to interpret the reply, to retry and to
 * report errors.
 */
package com.tencent.reading.promotion.redenvelope;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class RedTaskReportRequest extends HttpPostRequest {
    private List<Integer> taskIds;
    private String articleId;
    private long readTime;
    private String taskType; // 不发送到后台

    private RedTaskReportRequest(Builder builder) {
        this.taskIds = builder.taskIds;
        this.articleId = builder.articleId;
        this.readTime = builder.readTime;
        this.taskType = builder.taskType;
        // Parameters are added before initRequest. taskIds must be non-null here because its size
        // is read.
        addTaskInfoParams();
        initRequest();
    }

    private void addTaskInfoParams() {
        // Each task ID becomes its own entry sharing the same article ID and read time. Example:
        // IDs [2, 4] with article A and 30 seconds give a two-element JSON array.
        List<RedTaskInfo> taskInfoList = new ArrayList<>(taskIds.size());
        for (int taskId : taskIds) {
            RedTaskInfo task = new RedTaskInfo(taskId, articleId, readTime);
            taskInfoList.add(task);
        }
        String json = JSON.toJSONString(taskInfoList);
        addUrlParams("taskInfo", json);
    }

    /**
     * 后台约定的task id
     */
    public List<Integer> getTaskIds() {
        if (taskIds == null) {
            taskIds = new ArrayList<>();
        }
        return taskIds;
    }

    /**
     * Returns an empty string if serialization throws, so the error report can still be sent.
     */
    public String getTaskIdsJson() {

        try {
            return JSON.toJSONString(getTaskIds());
        } catch (Exception e) {
            return "";
        }
    }

    public String getTaskType() {
        return taskType;
    }


    public long getReadTime() {
        return readTime;
    }

    /**
     * Passes the article ID through StringUtils.nullToEmpty. RedTaskManager uses the result as the
     * key for its pending and retry lists and for the done flags.
     */
    public String getRequestKey() {
        return StringUtils.nullToEmpty(articleId);
    }

    private void initRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        // Reply processing is not requested on the UI thread; RedTaskManager posts its view work
        // with runOnUIThread.
        setIsDataProcessOnUIThread(false);
        setUrl(NewsApiRequests.INTEREST_BASE_URL + "reportRedTask");
        setParser(new ResponseParser() {
            @Override
            public Object parse(String s) throws Exception {
                return JSON.parseObject(s, RedTaskReportResponse.class);
            }
        });
    }

    public static final class Builder {
        private List<Integer> taskIds;
        private String articleId;
        private String taskType;
        private long readTime;

        public Builder() {
        }

        public Builder setTaskIds(List<Integer> val) {
            taskIds = val;
            return this;
        }

        public Builder setArticleId(String val) {
            articleId = val;
            return this;
        }

        public Builder setReadTime(long val) {
            readTime = val;
            return this;
        }

        public Builder setTaskType(String taskType) {
            this.taskType = taskType;
            return this;
        }

        public RedTaskReportRequest build() {
            return new RedTaskReportRequest(this);
        }
    }
}
