/*
 * Submits red-envelope task reports to the server and applies the results. A task type maps to a
 * fixed list of candidate task IDs. These are narrowed by login state, by per-article done flags
 * in RedTaskRecordStore and by each task's status in the remote-config task map. They are then
 * sent as a RedTaskReportRequest through HttpTaskSender, with this object as the callback.
 * Successful tasks are posted as RedTaskRecord events, marked done locally and may show a tip on
 * the UI thread. One status triggers a single retry per article, and failures go to BossReporter.
 */
package com.tencent.reading.promotion.redenvelope;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.net.HttpTaskSender;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareReportChecker;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TaskCompleteTips;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述:红包任务管理
 */
public class RedTaskManager implements HttpCallback {

    public final static String PACKAGE_TYPE_READ = "type_read";
    public final static String PACKAGE_TYPE_VIDEO = "type_video";
    public final static String PACKAGE_TYPE_SHARE = "type_share";
    public final static String PACKAGE_TYPE_SHORT_VIDEO = "type_short_video";
    public final static String PACKAGE_TYPE_COMMENT="type_comment";

    public final static String ERROR_TYPE_RET = "ret";
    public final static String ERROR_TYPE_HTTP = "http";
    public final static String ERROR_TYPE_DATA = "data";

    /**
     * Candidate server task IDs for each local task type; a type missing from this map yields no
     * IDs. The IDs are still filtered against the remote task map before anything is sent.
     */
    private static HashMap<String, Integer[]> taskIdsByType = new HashMap<>();

    static {
        taskIdsByType.put(PACKAGE_TYPE_READ, new Integer[]{2, 4, 10});
        taskIdsByType.put(PACKAGE_TYPE_VIDEO, new Integer[]{3, 5, 11});
        taskIdsByType.put(PACKAGE_TYPE_SHARE, new Integer[]{6});
        taskIdsByType.put(PACKAGE_TYPE_SHORT_VIDEO, new Integer[]{19});
        taskIdsByType.put(PACKAGE_TYPE_COMMENT,new Integer[]{28});
    }

    /**
     * Article keys that have already been retried once. Entries stay for the life of the
     * singleton, so each key is retried at most once.
     */
    private List<String> retryArticleIds;
    /**
     * Article IDs whose plain report is in flight. submitTaskReport adds to it, and each of the
     * three HTTP callbacks removes from it.
     */
    private CopyOnWriteArrayList<String> pendingArticleIds;

    private RedTaskManager() {
    }

    /**
     * 根据type上报红包任务，比如阅读、分享
     *
     * @param type read, video, short_video
     */
    public void submitTaskReport(String type, Item item) {
        List<Integer> taskIds = getTaskIdsIfLoggedIn(type, item);
        if (taskIds == null || taskIds.size() == 0) {
            return;
        }

        // Created on first use; the callbacks check for null before touching it.
        if (this.pendingArticleIds == null) {
            this.pendingArticleIds = new CopyOnWriteArrayList();
        }
        // A second call for the same article while its first report is still in flight is dropped
        // here.
        if (this.pendingArticleIds.contains(item.getId())) {
            return;
        }
        this.pendingArticleIds.addIfAbsent(item.getId());
        RedTaskReportRequest request = new RedTaskReportRequest.Builder()
                .setTaskIds(taskIds)
                .setArticleId(item.getId())
                .setTaskType(type)
                .build();
        HttpTaskSender.send(request, RedTaskManager.this);
    }

    /**
     * 根据type上报红包任务，附加阅读时间，比如阅读、短视频
     *
     * @param type    read, video, short_video
     * @param timeSec 阅读时间
     */
    public void submitTaskReportWithDuration(String type, Item item, long timeSec) {
        // Unlike submitTaskReport, this path does no in-flight deduplication.
        List<Integer> taskIds = getTaskIdsIfLoggedIn(type, item);
        if (timeSec <= 0 || taskIds == null || taskIds.size() == 0) {
            // When nothing will be sent, the article's timer record is discarded so its old
            // timestamps do not carry over to a later visit.
            if (item != null) {
                RedReadTimeTracker.getInstance().removeRecord(item.getId());
            }
            return;
        }
        RedTaskReportRequest request = new RedTaskReportRequest.Builder()
                .setTaskIds(taskIds)
                .setArticleId(item.getId())
                .setReadTime(timeSec)
                .setTaskType(type)
                .build();
        HttpTaskSender.send(request, RedTaskManager.this);
    }


    private List<Integer> getTaskIdsIfLoggedIn(String type, Item item) {
        // A null item or a user who is not logged in yields null, which both callers treat as
        // nothing to report.
        if (item == null || !AccountCenter.getInstance().getUserInfo().isAvailable()) {
            return null;
        }
        return getAvailableTaskIds(type, item);
    }

    /**
     * Returns null when the item already has the done flag for the given type. Short-video reports
     * have no such flag and go straight to the status filter. Callers pass a non-null item, since
     * its ID is read for the checks.
     */
    public List<Integer> getAvailableTaskIds(String type, Item item){
        if (PACKAGE_TYPE_SHARE.equals(type) && RedTaskRecordStore.isShareTaskDone(item.getId())) {
            return null;
        }

        if (PACKAGE_TYPE_READ.equals(type) && RedTaskRecordStore.isReadTaskDone(item.getId())) {
            return null;
        }

        if (PACKAGE_TYPE_VIDEO.equals(type) && RedTaskRecordStore.isVideoTaskDone(item.getId())) {
            return null;
        }

        if (PACKAGE_TYPE_COMMENT.equals(type)&& RedTaskRecordStore.isCommentTaskDone(item.getId())) {
            return null;
        }

        return getPendingTaskIds(type);
    }

    /**
     * 上报带有时间参数的红包任务
     *
     * @param taskType    服务器接收到的任务类型
     * @param extra       额外参数
     * @param durationSec 阅读、播放时长
     */
    public void submitTimedTaskReport(String taskType, String id, String extra, long durationSec) {
        List<Integer> taskIds = getTimedTaskIds(taskType, id, extra, durationSec);
        if (taskIds == null || taskIds.size() == 0) {
            return;
        }

        RedTaskReportRequest request = new RedTaskReportRequest.Builder()
                .setTaskIds(taskIds)
                .setArticleId(id)
                .setReadTime(durationSec)
                .setTaskType(taskType)
                .build();
        HttpTaskSender.send(request, RedTaskManager.this);
    }

    private List<Integer> getTimedTaskIds(String taskType, String id, String extra, long durationSec) {
        if (!AccountCenter.getInstance().getUserInfo().isAvailable()) {
            return null;
        }
        // Timed reports skip the per-article done flags. WelfareReportChecker decides from the ID,
        // the duration and the extra string whether to report at all.
        if (!WelfareReportChecker.shouldReportVideo(id, durationSec, extra)) {
            return null;
        }
        return getPendingTaskIds(taskType);
    }

    /**
     * Example: type_read gives {2, 4, 10}. If the task map holds 2 with status 0 and 4 with status
     * 1, and lacks 10, the result is [2]. When every candidate is filtered out, the result is an
     * empty list rather than null, and callers check for both.
     */
    private List<Integer> getPendingTaskIds(String type) {
        Integer[] ids = taskIdsByType.get(type);
        if (ids == null || ids.length <= 0) {
            return null;
        }

        HashMap<Integer, RedTask> taskMap = getRedTaskMap();
        List<Integer> allTaskIds = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if (!taskMap.containsKey(id)) {
                continue;
            }
            RedTask task = taskMap.get(id);
            if (task == null) {
                continue;
            }

            int status = task.status;
            // Statuses 1 and 3 exclude a task. onHttpRecvOK removes tasks reported with these same
            // statuses from the map.
            if (status == 1 || status == 3) {
                continue;
            } else {
                allTaskIds.add(id);
            }
        }

        return allTaskIds;
    }

    //-----------start 红包请求回调------------//
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        // Only red-task requests are handled; anything else sent with this callback is ignored.
        if (!(httpRequest instanceof RedTaskReportRequest)) {
            return;
        }

        RedTaskReportRequest req = (RedTaskReportRequest) httpRequest;
        RedTaskReportResponse response = (RedTaskReportResponse) obj;

        // The in-flight slot is freed before the response is checked, so a failed or empty
        // response still lets the article be reported again.
        if (pendingArticleIds != null && pendingArticleIds.indexOf(req.getRequestKey()) > -1) {
            pendingArticleIds.remove(req.getRequestKey());
        }

        // A null response is logged with the code "null"; otherwise the server's ret value is
        // sent.
        if (response == null || !response.isSuccess()) {
            reportError(req, ERROR_TYPE_RET, response == null ? "null" : response.ret);
            return;
        }

        if (response.isDataEmpty()) {
            reportError(req, ERROR_TYPE_DATA, "no_task");
            return;
        }

        List<RedTaskReportResponse.TaskData> taskDataList = response.getDataList();

        HashMap<Integer, RedTask> taskMap = getRedTaskMap();

        for (final RedTaskReportResponse.TaskData taskData : taskDataList) {
            if (taskData == null) {
                continue;
            }
            // Tasks reported with status 1 or 3 are removed from the map returned by
            // getRedTaskMap, the same statuses getPendingTaskIds skips. This runs for every entry,
            // even for IDs this request did not carry.
            if (taskMap.containsKey(taskData.taskid) && (taskData.status == 1 || taskData.status == 3)) {
                taskMap.remove(taskData.taskid);
            }

            List<Integer> taskIds = req.getTaskIds();
            // Only IDs this request carried are acted on.
            if (taskIds.contains(taskData.taskid)) {
                // Statuses 1 and 2 count as success. Any other status for a requested ID goes to
                // retryReportIfNeeded.
                boolean handleSuccess = taskData.status == 1 || taskData.status == 2;

                if (handleSuccess) {
                    final RedTaskRecord record = new RedTaskRecord(req.getRequestKey(), taskData.taskid, taskData.text, true,
                            taskData.gold_count, taskData.cash_count, req.getTaskType());
                    // The event is posted for every successful task. That includes short-video
                    // ones, which get no done flag and no tip.
                    EventBus.getInstance().post(record);

                    if (PACKAGE_TYPE_READ.equals(req.getTaskType())) {
                        // A read success only sets the done flag and shows no tip.
                        RedTaskRecordStore.markReadTask(req.getRequestKey());
                    } else if (PACKAGE_TYPE_SHARE.equals(req.getTaskType())) {
                        RedTaskRecordStore.markShareTask(req.getRequestKey());
                        // Tips touch views, so they are posted to the UI thread. The share tip
                        // receives the record just built.
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RedEnvelopeTipsToast.getInstance().showDelayedRewardTips(record);
                            }
                        });
                    } else if (PACKAGE_TYPE_VIDEO.equals(req.getTaskType())) {
                        RedTaskRecordStore.markVideoTask(req.getRequestKey());
                        // Of the video task IDs, only task 5 shows the completion tip.
                        if (taskData.taskid == 5) {
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TaskCompleteTips.show("观看视频");
                                }
                            });
                        }
                    } else if (PACKAGE_TYPE_COMMENT.equals(req.getTaskType())){
                        RedTaskRecordStore.markCommentTask(req.getRequestKey());
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TaskCompleteTips.show("发表评论");
                            }
                        });
                    }
                }

                if (!handleSuccess) {
                    retryReportIfNeeded(req, taskData.status);
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        if (!(httpRequest instanceof RedTaskReportRequest)) {
            return;
        }

        RedTaskReportRequest req = (RedTaskReportRequest) httpRequest;

        // As in onHttpRecvOK, the slot is freed first so a network error does not keep the article
        // blocked.
        if (pendingArticleIds != null && pendingArticleIds.indexOf(req.getRequestKey()) > -1) {
            pendingArticleIds.remove(req.getRequestKey());
        }

        // Only the no-connection case shows a toast. The error report below is sent for every HTTP
        // error, with the native code or "null".
        if (httpCode != null && HttpCode.ERROR_NO_CONNECT == httpCode) {
            final String tips = Application.getInstance().getString(R.string.string_net_tips_text);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToaster.getInstance().showPlainDefault(tips);
                }
            });
        }

        reportError(req, ERROR_TYPE_HTTP, httpCode != null ? String.valueOf(httpCode.getNativeInt()) : "null");
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // A cancelled request only frees its in-flight slot; no error is reported and nothing is
        // retried.
        if (pendingArticleIds == null) {
            return;
        }
        if (!(httpRequest instanceof RedTaskReportRequest)) {
            return;
        }
        RedTaskReportRequest req = (RedTaskReportRequest) httpRequest;
        if (pendingArticleIds.indexOf(req.getRequestKey()) > -1) {
            pendingArticleIds.remove(req.getRequestKey());
        }
    }

    //-----------end 红包请求回调------------//
    private void retryReportIfNeeded(RedTaskReportRequest req, int status) {
        // Only status 5 with a non-empty article key is retried. Example: a first status-5 reply
        // for article A resends the same request object and records A. A second status-5 reply for
        // A is then dropped by the contains check.
        if (status != 5 || StringUtils.isEmpty(req.getRequestKey())) {
            return;
        }

        if (this.retryArticleIds == null) {
            this.retryArticleIds = new ArrayList<>();
        }
        if (this.retryArticleIds.contains(req.getRequestKey())) {
            return;
        }

        this.retryArticleIds.add(req.getRequestKey());
        HttpTaskSender.send(req, RedTaskManager.this);
    }

    /**
     * Sends an event named boss_redenvelope_report_error. It carries the error type and code
     * together with the request's article key, task type, read time and task IDs as JSON.
     */
    private void reportError(RedTaskReportRequest request, final String type, final String errCode) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("error_type", type);
        properties.put("error_code", errCode);

        properties.put("aid", request.getRequestKey());
        properties.put("task_type", request.getTaskType());
        properties.put("read_time", request.getReadTime());
        properties.put("task_ids", request.getTaskIdsJson());
        BossReporter.reportEvent(Application.getInstance(), "boss_redenvelope_report_error", properties);
    }

    /**
     * Returns an empty map when the global welfare switch (default on) is off or remote config or
     * its task map is missing.
     */
    public HashMap<Integer, RedTask> getRedTaskMap() {
        HashMap<Integer, RedTask> taskMap = new HashMap<>();

        // The global switch defaults to on when no value has been stored.
        boolean isSwitchOn = SharedPrefsHelper.getBoolean("welfare_switch_for_all", true);
        if (!isSwitchOn) {
            return taskMap;
        }

        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // An empty map makes every task type resolve to no IDs, so nothing gets reported.
        if (remoteConfig != null && remoteConfig.getRedEnvelopeTasks() != null) {
            taskMap = remoteConfig.getRedEnvelopeTasks();
        }

        return taskMap;
    }


    /**
     * 使用静态内部类维护单例实例
     */
    public static RedTaskManager getInstance() {
        // Holder idiom: the instance is created on the first call, and class initialisation
        // guarantees it is created once.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RedTaskManager instance = new RedTaskManager();
    }

}
