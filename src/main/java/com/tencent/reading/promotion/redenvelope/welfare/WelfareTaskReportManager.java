/*
 * Sends welfare task reports to the server and turns successful replies into reward events and
 * toasts. The report methods check each item with WelfareReportChecker or RedTaskRecordStore and
 * fill a WelfareTaskInfo with a fixed task business id. submitTask then posts it with this manager
 * as the callback, and the current campaign id, set through setBusinessId or reportByChannel, goes
 * along as the request's top-level id. An in-flight map blocks duplicate submissions until a
 * reply, error or cancel arrives; after that, the store's done-marks stop repeats.
 */
package com.tencent.reading.promotion.redenvelope.welfare;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.RedEnvelopeTipsToast;
import com.tencent.reading.promotion.redenvelope.RedReadTimeTracker;
import com.tencent.reading.promotion.redenvelope.RedTaskRecord;
import com.tencent.reading.promotion.redenvelope.RedTaskRecordStore;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.AppEventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 福利金币，阅读金币上报
 *
 */
public class WelfareTaskReportManager implements HttpCallback {

    /**
     * Content ids with a request in flight, grouped by task business id; created lazily on the
     * first submit and cleared per id by every callback.
     */
    private ConcurrentHashMap<Integer, CopyOnWriteArrayList<String>> reportedIds;
    /**
     * Current campaign id sent at the top level of each report; 0 means none.
     */
    private int businessId;
    /**
     * Id that restoreBusinessId returns to; non-zero only after a rollback-style change.
     */
    private int previousBusinessId;

    private static class SingletonHolder {
        private static final WelfareTaskReportManager instance = new WelfareTaskReportManager();
    }

    public static WelfareTaskReportManager getInstance() {
        return SingletonHolder.instance;
    }

    private WelfareTaskReportManager() {
        super();
    }

    /**
     * 设置活动ID
     */
    public void setBusinessId(int businessId) {
        setBusinessIdWithRollback(businessId, false);
    }

    /**
     * 设置活动ID
     *
     * @param businessId
     * @param toRollback
     */
    public void setBusinessIdWithRollback(int businessId, boolean toRollback) {
        if (!isWelfareEnabled()) {
            return;
        }
        if (businessId == 0) {
            this.businessId = businessId;
            return;
        }
        //值没有变化，不更新
        if (this.businessId == businessId) {
            return;
        }
        //检查是否是恢复业务ID
        if (toRollback) {
            previousBusinessId = this.businessId;
        } else {
            previousBusinessId = 0;
        }

        this.businessId = businessId;
        WelfareTaskReportRequest request = new WelfareTaskReportRequest().setBusinessId(businessId).build();
        TaskExecutor.submit(request, null);
    }

    /**
     * 设置活动ID
     *
     * @param channel
     * @param subChannel
     */
    public void reportByChannel(String channel, String subChannel) {
        if (StringUtils.isEmpty(channel) || StringUtils.isEmpty(subChannel)) {
            return;
        }

        int businessId = channelToBusinessId(channel, subChannel);

        setBusinessId(businessId);
    }

    /**
     * 还原上报ID
     */
    public void restoreBusinessId() {
        // Skipped when nothing was saved or the saved id is already current.
        if (previousBusinessId !=0 && previousBusinessId != businessId) {
            setBusinessId(previousBusinessId);
        }
    }

    /**
     * Read time comes from RedReadTimeTracker in milliseconds and is sent as whole seconds: 45300
     * ms gives viewTime 45.
     */
    public void reportReadTask(Item item) {
        if (item == null) {
            return;
        }
        long readTime = RedReadTimeTracker.getInstance().computeUseTime(item.getId());
        if (!WelfareReportChecker.shouldReportItem(item, readTime)) {
            return;
        }

        WelfareTaskInfo info = new WelfareTaskInfo();
        info.businessId = 2100;
        info.contentId = item.getId();
        info.type = 0;
        info.step = 1;
        info.viewTime = readTime / 1000;
        submitTask(info);
    }

    /**
     * playedTime is in milliseconds and is sent as whole seconds.
     */
    public void reportVideoTask(Item item, long playedTime, String vid) {
        if (item != null && WelfareReportChecker.shouldReportVideo(item.getId(), playedTime, vid)) {
            WelfareTaskInfo info = new WelfareTaskInfo();
            info.businessId = 2200;
            info.contentId = item.getId();
            info.type = 0;
            info.step = 1;
            info.viewTime = playedTime / 1000;
            submitTask(info);
        }
    }

    /**
     * Skips content whose share is already marked done; a null item is still reported, with an
     * empty contentId.
     */
    public void reportShareTask(Item item) {
        if (item != null && !StringUtils.isEmpty(item.getId()) && RedTaskRecordStore.isShareTaskDone(item.getId())) {
            return;
        }
        WelfareTaskInfo info = new WelfareTaskInfo();
        info.businessId = 2400;
        info.contentId = item == null ? "" : item.getId();
        info.type = 0;
        info.step = 1;
        submitTask(info);
    }

    /**
     * Skips content whose comment is already marked done; a null item is still reported, with an
     * empty contentId.
     */
    public void reportCommentTask(Item item) {
        if (item != null && !StringUtils.isEmpty(item.getId()) && RedTaskRecordStore.isCommentTaskDone(item.getId())) {
            return;
        }
        WelfareTaskInfo info = new WelfareTaskInfo();
        info.businessId = 2700;
        info.contentId = item == null ? "" : item.getId();
        info.type = 0;
        info.step = 1;
        submitTask(info);
    }

    /**
     * Refuses a content id that is already in flight for the same task business id, otherwise
     * records it and submits. The request's top-level id is the campaign field, but its
     * getBusinessId later returns the task's own id, which the callbacks use to find and clear
     * this entry.
     */
    private void submitTask(WelfareTaskInfo info) {
        if (null == reportedIds) {
            reportedIds = new ConcurrentHashMap<>();
        }
        CopyOnWriteArrayList<String> reportedBusinessIds = reportedIds.get(info.businessId);

        if (null != reportedBusinessIds && reportedBusinessIds.contains(info.contentId)) {
            return;
        }

        if (null == reportedBusinessIds) {
            reportedBusinessIds = new CopyOnWriteArrayList<>();
        }

        reportedBusinessIds.addIfAbsent(info.contentId);
        reportedIds.put(info.businessId, reportedBusinessIds);
        WelfareTaskReportRequest request = new WelfareTaskReportRequest().setBusinessId(businessId).setTaskInfo(info).build();
        TaskExecutor.submit(request, this);
    }

    private int channelToBusinessId(String channelName, String subChannel) {
        int businessId;

        if ("kuaibao".equals(channelName)) {
            if ("daily_timeline".equals(subChannel)) {
                businessId = 2000;
            } else if ("kb_video_news".equals(subChannel)) {
                businessId = 2200;
            } else {
                businessId = 2100;
            }
        } else if ("video".equals(channelName)) {
            businessId = 2200;
        } else {
            businessId = 0;
        }

        return businessId;
    }

    /**
     * Errors only release the in-flight entry, so the same content can be reported again later.
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
        if (!(httpRequest instanceof WelfareTaskReportRequest)) {
            return;
        }
        WelfareTaskReportRequest request = (WelfareTaskReportRequest) httpRequest;
        removeReportedId(request);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        if (!(httpRequest instanceof WelfareTaskReportRequest)) {
            return;
        }
        WelfareTaskReportRequest request = (WelfareTaskReportRequest) httpRequest;
        removeReportedId(request);
    }

    /**
     * Releases the in-flight entry and, on a successful response, marks the content done in
     * RedTaskRecordStore by task id so the checkers block repeats. A reward is built only when the
     * first task asks for a reminder and carries a first promotion entry with UI info.
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        if (!(httpRequest instanceof WelfareTaskReportRequest)) {
            return;
        }
        WelfareTaskReportRequest request = (WelfareTaskReportRequest) httpRequest;
        removeReportedId(request);

        WelfareTaskReportResponse response = (WelfareTaskReportResponse) obj;
        if (response == null) {
            return;
        }

        //失败
        if (!response.isSuccess()) {
            StringUtils.isEmpty(response.msg);
            return;
        }

        if (2100 == request.getBusinessId()) {
            RedTaskRecordStore.markReadTask(request.getContentId()); //阅读任务
        } else if (2400 == request.getBusinessId()) {
            RedTaskRecordStore.markShareTask(request.getContentId()); //分享任务
        } else if (2200 == request.getBusinessId()) {
            RedTaskRecordStore.markVideoTask(request.getContentId()); //视频任务
        } else if (2700 == request.getBusinessId()) {
            RedTaskRecordStore.markCommentTask(request.getContentId()); //评论任务
        }
        //提示信息
        List<WelfareTaskData> data = response.getTasks();
        if (data == null || data.isEmpty() || data.get(0) == null) {
            return;
        }

        WelfareTaskData taskInfo = data.get(0);

        if (!taskInfo.shouldRemind()) {
            return;
        }
        if (taskInfo.rmpData == null || taskInfo.rmpData.RmpPosData == null || taskInfo.rmpData.RmpPosData.size() == 0) {
            return;
        }
        List<WelfareRmpData.RmpInfo> rmpInfoList = taskInfo.rmpData.RmpPosData.get(0).list;
        if (rmpInfoList == null || rmpInfoList.size() == 0) {
            return;
        }
        WelfareRmpData.RmpInfo success = rmpInfoList.get(0);
        if (success.RmpUIInfo == null) {
            return;
        }

        float goldCount = 0;
        float cashCount = 0;

        // Example: iShowMode 2 with sDesc "1.5" gives cashCount 1.5 and goldCount 0; any other
        // mode puts the value in goldCount.
        if (success.RmpPrivateInfo != null && success.RmpPrivateInfo.iShowMode == 2) {
            //现金余额
            cashCount = StringUtils.parseFloat(success.RmpUIInfo.sDesc);
        } else {
            //金币弹窗数据
            goldCount = StringUtils.parseFloat(success.RmpUIInfo.sDesc);
        }

        final RedTaskRecord record = new RedTaskRecord(request.getContentId(), request.getBusinessId(), success.RmpUIInfo.sWording, true
                , goldCount, cashCount);

        record.setRmpControlInfo(success.RmpControlInfo);


        // The event is posted for every record built here. Toasts follow only for comment, video
        // and share records, and showRewardTips ignores records without gold.
        AppEventBus.getInstance().post(record);
        if (record.isCommentTask() || record.isVideoTask()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    RedEnvelopeTipsToast.getInstance().showRewardTips(record);
                }
            });
        } else if (record.isShareTask()) {
            //分享，延迟弹
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    RedEnvelopeTipsToast.getInstance().showDelayedRewardTips(record);
                }
            });
        }
    }

    /**
     * Removes only this request's content id; the per-task list itself stays in the map.
     */
    private void removeReportedId(WelfareTaskReportRequest request) {
        if (null == reportedIds) {
            return;
        }

        CopyOnWriteArrayList<String> reportedIdList = reportedIds.get(request.getBusinessId());
        if (reportedIdList != null && reportedIdList.indexOf(request.getContentId()) > -1) {
            reportedIdList.remove(request.getContentId());
        }
    }

    /**
     * A debug build with the debug switch on forces reporting; otherwise the remote config must
     * exist and enable it.
     */
    public boolean isWelfareEnabled() {
        boolean debug = DisplayUtils.isDebug();
        if (debug && DebugHelperService.getInstance().isEnableWelfareQbReport()) {
            return true;
        }
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();

        if (remoteConfigV2 == null || !remoteConfigV2.isEnableQbWelfare()) {
            return false;
        }

        return true;
    }

    /**
     * Exposure ping: a background task posts to the URL without auth and with the Q-GUID header,
     * and a null callback means the result is ignored.
     */
    public void postExposureUrl (final String url) {
        TaskExecutor.submit(new NamedTask("WelfareTaskReportManager-doExposurePost") {
            @Override
            public void run() {
                HttpPostRequest request = new HttpPostRequest();
                request.setSort("POST");
                request.setGzip(true);
                request.setNeedAuth(false);
                request.setUrl(url);
                request.addHeadParams("Q-GUID", OmgIdManager.getInstance().getOmgId());
                HttpCallback nullCallback = null;
                TaskExecutor.submit(request, nullCallback);
            }
        }, 3);
    }

}
