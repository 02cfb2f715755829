/*
 * Measures how long the user stays in the app, a tab, a channel and an article detail page, and
 * reports each stay. Each start method stores a timing record in one shared concurrent map, keyed
 * by the app id, tab id, channel id or track id. The duration detector is built over that same
 * map. The matching end method removes the record, finishes its timing and builds a parameter map.
 * The detector then decides whether the map may be reported, and only then is it passed to
 * retention reporting and an asynchronous user-time request. An end call with no open record for
 * its key logs an error and reports nothing.
 */
package com.tencent.reading.report.server;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.applifecycle.monitor.ActivityMonitor;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.debug.DurationLogger;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.special.younglist.report.YoungListBossReporter;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.environment.HttpEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reached only through getInstance, so every caller shares one map of open timings. A start and
 * its end may come from different screens as long as they use the same key.
 */
public class UseTimeReporter {

    /**
     * Holds open timings keyed by the id given to a start method; each entry lives from that start
     * until the matching end. ConcurrentHashMap rejects null keys, which is why callers check the
     * id before using it as a key.
     */
    private final Map<String, UseTimeInfo> useTimeInfos = new ConcurrentHashMap<>();
    /**
     * Built over the same map instance, so it can see the entries that are still open while an end
     * call checks a finished record.
     */
    private final UseTimeDurationDetector detectValidator;

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final UseTimeReporter INSTANCE = new UseTimeReporter();
    }

    private UseTimeReporter() {
        detectValidator = new UseTimeDurationDetector(useTimeInfos);
    }

    public static UseTimeReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static String getNetworkInfo() {
        return HttpEnvironment.getNetworkInfo();
    }

    public static String getActivityName(Activity activity) {
        return ActivityMonitor.getActivityName(activity);
    }

    /**
     * Used when a start call finds an entry already open for its key. It shows the old start's
     * boot time next to the current one; for example, old 120000 and new 185000 means the previous
     * start was left open for 65 s.
     */
    private String buildExistWarning(UseTimeInfo useTimeInfo) {
        return " start time has been exist.old time=" + useTimeInfo.fromBoot + ", new time=" + SystemClock.elapsedRealtime();
    }

    /**
     * 记录APP启动的时候
     */
    public void startApp() {
        String message = "startApp--->appId:" + "com.tencent.readingplus";
        LogUploader.info("UseTimeReporter", message);
        DurationLogger.getInstance().logPageOpen("UseTimeReporter", message);
        // Overwrites any open app entry without the warning the other start methods log. The
        // record goes under the same fixed app id that endApp looks up, and type 2 marks the app.
        useTimeInfos.put("com.tencent.readingplus", new UseTimeInfo(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 2, "com.tencent.readingplus"));
    }

    /**
     * 记录APP离开的时候并上报时长
     */
    public void endApp(String from) {
        String message = "endApp--->appId=" + "com.tencent.readingplus";
        UseTimeInfo useTimeInfo = useTimeInfos.get("com.tencent.readingplus");
        if (useTimeInfo == null) {
            LogUploader.error("UseTimeReporter", message + " not started");
            return;
        }
        // The record is removed before detection, so one that fails is discarded rather than kept
        // for a retry. A second endApp with no new startApp then takes the not-started branch.
        useTimeInfos.remove("com.tencent.readingplus");
        useTimeInfo.finish();
        String detailMessage = message + " cost=" + useTimeInfo.cost;
        // activefrom is added only for a non-empty source, so an empty or null from leaves the
        // field out of the report.
        Map<String, String> parameters = ReportInfoFactory.buildReportParams(2, useTimeInfo.startTime, useTimeInfo.endTime, useTimeInfo.cost);
        if (!TextUtils.isEmpty(from)) {
            parameters.put("activefrom", from);
        }
        // 上报前先进行合法检测
        if (!detectValidator.isReportable("com.tencent.readingplus", useTimeInfo, parameters, detailMessage)) {
            LogUploader.error("UseTimeReporter", detailMessage + " detect fail");
            return;
        }
        RetentionReporter.reportAppRetention(parameters);
        sendRequest(NewsApiRequests.getInstance().reportUserTime(parameters));
        LogUploader.info("UseTimeReporter", detailMessage);
        DurationLogger.getInstance().logPageStay("UseTimeReporter", detailMessage);
    }

    /**
     * 记录TAB进入的时候
     */
    public void startTab(String tabId) {
        String message = "startTab--->tabId=" + tabId;
        if (TextUtils.isEmpty(tabId)) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }
        UseTimeInfo useTimeInfo = useTimeInfos.get(tabId);
        if (useTimeInfo != null) {
            LogUploader.error("UseTimeReporter", message + buildExistWarning(useTimeInfo));
        }
        // A repeated start for the same tab replaces the open record after the warning, so the
        // next endTab measures only from this latest start. Type 4 marks a tab.
        useTimeInfo = new UseTimeInfo(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 4, tabId);
        useTimeInfos.put(tabId, useTimeInfo);
        LogUploader.info("UseTimeReporter", message);
        DurationLogger.getInstance().logPageOpen("UseTimeReporter", message);
    }

    /**
     * 记录TAB离开的时候并上报时长
     *
     * @param position tab 当前的位置信息
     */
    public void endTab(String tabId, int position) {
        String message = "endTab--->tabId=" + tabId;
        if (TextUtils.isEmpty(tabId)) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }
        UseTimeInfo useTimeInfo = useTimeInfos.get(tabId);
        if (useTimeInfo == null) {
            LogUploader.error("UseTimeReporter", message + " useTimeInfo null");
            return;
        }
        useTimeInfos.remove(tabId);
        useTimeInfo.finish();
        String detailMessage = message + " cost=" + useTimeInfo.cost;
        // position is sent as text, and the tabName read back below comes from this built map.
        Map<String, String> parameters = ReportInfoFactory.buildReportParams(4, useTimeInfo.startTime, useTimeInfo.endTime,
                useTimeInfo.cost, tabId, String.valueOf(position));
        // 上报前先进行合法检测
        if (!detectValidator.isReportable(tabId, useTimeInfo, parameters, detailMessage)) {
            LogUploader.error("UseTimeReporter", detailMessage + " detect fail");
            return;
        }

        // The route depends on whether tabName from the parameters is one of the visible
        // navigation tabs. A visible tab gets the normal retention and server report. Otherwise no
        // duration is sent, and reportTabChange records tabId as the before value and tabName as
        // the after value. A null parameters map leaves isReport false and takes that second path.
        String tabName = null;
        boolean isReport = false;
        if (parameters != null) {
            tabName = parameters.get("tabName");
            isReport = isNavigateTab(tabName);
        }

        if (isReport) {
            RetentionReporter.reportTabRetention(parameters);
            sendRequest(NewsApiRequests.getInstance().reportUserTime(parameters));
        } else {
            reportTabChange(tabId, tabName);
        }
        LogUploader.info("UseTimeReporter", detailMessage);
        DurationLogger.getInstance().logPageStay("UseTimeReporter", detailMessage);
    }

    /**
     * Matches tabName against the ids of the visible tabs; an empty tab list gives false. Any
     * exception returns true, so the duration is still reported rather than dropped.
     */
    public boolean isNavigateTab(String tabName) {
        try {
            Iterable<TabDisplayInfo> tabs = NavigateManager.getInstance().getVisibleTabs();
            boolean isCommon = false;
            for (TabDisplayInfo tab : tabs) {
                // A null tabName simply compares as not equal, while a null tab id throws and is
                // caught below, which makes the result true.
                if (tab.getTabId().equals(tabName)) {
                    isCommon = true;
                    break;
                }
            }
            return isCommon;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Logs the pair as an error and sends it as a detailed crash report under code "199"; no
     * duration is reported on this path.
     */
    public void reportTabChange(String tabName, String currentName) {
        String message = "tab be:" + tabName + " af:" + currentName;
        LogUploader.error("UseTimeReporter", message);
        ReportHelper.reportDetailCrash("199", message);
    }

    /**
     * 记录频道进入的时候
     */
    public void startChannel(String channelId) {
        String message = "startChannel--->channelId=" + channelId;
        // Only null is rejected here, because the map cannot hold a null key. An empty channel id
        // is stored, but endChannel rejects an empty id, so such a record is not reported by it.
        if (channelId == null) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }
        UseTimeInfo useTimeInfo = useTimeInfos.get(channelId);
        if (useTimeInfo != null) {
            LogUploader.error("UseTimeReporter", message + buildExistWarning(useTimeInfo));
        }
        // Type 3 marks a channel; a repeated start replaces the open record after the warning.
        useTimeInfo = new UseTimeInfo(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 3, channelId);
        useTimeInfos.put(channelId, useTimeInfo);
        LogUploader.info("UseTimeReporter", message);
        DurationLogger.getInstance().logPageOpen("UseTimeReporter", message);
    }

    /**
     * 记录频道离开的时候并上报时长
     */
    public void endChannel(String channelId) {
        String message = "endChannel--->channelId=" + channelId;
        if (TextUtils.isEmpty(channelId)) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }
        UseTimeInfo useTimeInfo = useTimeInfos.get(channelId);
        if (useTimeInfo == null) {
            LogUploader.error("UseTimeReporter", message + " useTimeInfo null");
            return;
        }
        useTimeInfos.remove(channelId);
        useTimeInfo.finish();
        String detailMessage = message + " cost=" + useTimeInfo.cost;
        Map<String, String> parameters = ReportInfoFactory.buildReportParams(3, useTimeInfo.startTime, useTimeInfo.endTime, useTimeInfo.cost, channelId);
        // When the current tab is the video tab and a real video channel id is known, that id goes
        // into real_chlid. chlid is then overwritten with the fixed video feed id, so the report
        // keeps both.
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")
                && !TextUtils.isEmpty(KkVideoManager.getRealChannelId()) && parameters != null) {
            parameters.put("real_chlid", KkVideoManager.getRealChannelId());
            parameters.put("chlid", "kb_video_news");
        }
        // currentTab is recorded for every channel report, whether or not the video tab is shown,
        // and is in place before the detector sees the map.
        parameters.put("currentTab", NavigateManager.getCurrentTabType());
        // 上报前先进行合法检测
        if (!detectValidator.isReportable(channelId, useTimeInfo, parameters, detailMessage)) {
            LogUploader.error("UseTimeReporter", detailMessage + " detect fail");
            return;
        }
        // Follows the same order as the other end methods: detection first, then retention, then
        // the asynchronous request, then the local logs.
        RetentionReporter.reportChannelRetention(parameters);
        sendRequest(NewsApiRequests.getInstance().reportUserTime(parameters));
        LogUploader.info("UseTimeReporter", detailMessage);
        DurationLogger.getInstance().logPageStay("UseTimeReporter", detailMessage);
    }

    /**
     * 记录详情页进入的时候
     */
    public void startDetail(String trackId) {
        String message = "startDetail--->trackId=" + trackId;
        if (TextUtils.isEmpty(trackId)) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }
        UseTimeInfo useTimeInfo = useTimeInfos.get(trackId);
        if (useTimeInfo != null) {
            LogUploader.error("UseTimeReporter", message + buildExistWarning(useTimeInfo));
        }
        // Type 1 marks a detail page. The trackId, not the article id, keys the record, so two
        // detail pages for one article stay separate when their track ids differ.
        useTimeInfo = new UseTimeInfo(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 1, trackId);
        useTimeInfos.put(trackId, useTimeInfo);
        LogUploader.info("UseTimeReporter", message);
        DurationLogger.getInstance().logPageOpen("UseTimeReporter", message);
    }

    /**
     * 详情页离开时，上报浏览时长
     */
    public void endDetail(String trackId, Item mArticle, String from, ArticleReportInfo
            articleReportInfo, String activeFrom, int count, String scene) {
        String message = "endDetail--->trackId=" + trackId + " channelId=" + from;
        if (TextUtils.isEmpty(trackId)) {
            LogUploader.error("UseTimeReporter", message);
            return;
        }

        UseTimeInfo useTimeInfo = useTimeInfos.get(trackId);
        if (useTimeInfo == null) {
            LogUploader.error("UseTimeReporter", message + " not started");
            return;
        }
        // The record is removed before the article check, so a null article drops the timing with
        // no report. A later endDetail for this trackId then logs not started.
        useTimeInfos.remove(trackId);

        if (mArticle == null) {
            LogUploader.error("UseTimeReporter", message + " article item null");
            return;
        }
        // finish runs only after the article check, so cost and end times are computed only for
        // records that go on to be built into a report.
        useTimeInfo.finish();

        //统计数据
        String detailMessage = message + " cost=" + useTimeInfo.cost;
        detailMessage = detailMessage + " id=" + mArticle.id + " til=" + mArticle.getTitle();
        //上报数据
        Map<String, String> parameters;
        // A missing info object is replaced by defaults, so position, dislike and nightMode are
        // sent as "0" and both flags as "false". When the caller passes an object, its channel and
        // article fields are overwritten from from and the item.
        if (articleReportInfo == null) {
            articleReportInfo = new ArticleReportInfo();
        }
        articleReportInfo.channelId = from;
        articleReportInfo.articleId = mArticle.getId();
        articleReportInfo.articleChannel = mArticle.getChlid();
        articleReportInfo.algVersion = mArticle.getAlg_version();
        articleReportInfo.seqNo = mArticle.getSeq_no();
        articleReportInfo.articleType = mArticle.getArticletype();
        //调用统一接口组织上报数据
        parameters = ReportInfoFactory.buildReportParams(1, useTimeInfo.startTime, useTimeInfo.endTime, useTimeInfo.cost,
                articleReportInfo.channelId,
                articleReportInfo.articleId,
                articleReportInfo.articleChannel,
                articleReportInfo.algVersion,
                articleReportInfo.seqNo,
                activeFrom,
                String.valueOf(count),
                articleReportInfo.articleType,
                String.valueOf(articleReportInfo.position),
                String.valueOf(articleReportInfo.dislike),
                String.valueOf(articleReportInfo.nightMode),
                String.valueOf(articleReportInfo.isBackToForeground),
                String.valueOf(articleReportInfo.isLocalRefresh),
                articleReportInfo.extraInfo);

        // Applies the same video-tab rewrite as endChannel. It and the optional fields below are
        // added before detection, so the detector checks the final map.
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")
                && !TextUtils.isEmpty(KkVideoManager.getRealChannelId()) && parameters != null) {
            parameters.put("real_chlid", KkVideoManager.getRealChannelId());
            parameters.put("chlid", "kb_video_news");
        }

        // scene, scenemode and originalArticleId are each added only when non-empty, so an absent
        // value never appears as an empty key.
        if (!TextUtils.isEmpty(scene) && parameters != null) {
            parameters.put("scene", scene);
        }

        if (parameters != null && articleReportInfo != null && !TextUtils.isEmpty(articleReportInfo.sceneMode)) {
            parameters.put("scenemode", articleReportInfo.sceneMode);
        }

        if (parameters != null && articleReportInfo != null && !TextUtils.isEmpty(articleReportInfo.originalArticleId)) {
            parameters.put("originalArticleId", articleReportInfo.originalArticleId);
        }

        // 上报前先进行合法检测
        if (!detectValidator.isReportable(trackId, useTimeInfo, parameters, detailMessage)) {
            LogUploader.error("UseTimeReporter", detailMessage + " detect fail");
            return;
        }
        // Article type "88" or "334" goes to its own retention report, and any other type,
        // including null, goes to the general detail report. The server request is sent in every
        // case.
        if ("88".equals(articleReportInfo.articleType)) {
            RetentionReporter.reportDetailQaRetention(parameters);
        } else if ("334".equals(articleReportInfo.articleType)) {
            RetentionReporter.reportDetailAnswerRetention(parameters);
        } else {
            RetentionReporter.reportDetailRetention(parameters);
        }
        sendRequest(NewsApiRequests.getInstance().reportUserTime(parameters));

        //特定文章类型的额外上报
        if (articleReportInfo.articleType != null && (articleReportInfo.articleType.equals("117") || articleReportInfo.articleType.equals("118") || articleReportInfo.articleType.equals("2401"))) {
            // Types "117", "118" and "2401" also get a theme retention report with the cost in
            // seconds as text; a null type skips it.
            YoungListBossReporter.reportThemeRetention(articleReportInfo.articleId, articleReportInfo.articleType, "" + useTimeInfo.cost);
        }

        LogUploader.info("UseTimeReporter", detailMessage);
        DurationLogger.getInstance().logPageStay("UseTimeReporter", detailMessage);
    }

    /**
     * The request is handed to the task executor with no callback, so the outcome of the report is
     * not observed here.
     */
    private void sendRequest(HttpRequest request) {
        TaskExecutor.execute(request, null);
    }

    /**
     * 详情报告时的 item 上的扩展信息
     */
    public static class ArticleReportInfo {
        // How far the article was read: the web view's deepest read height and current height.
        public int index;
        public int currentHeight;
        public boolean exceedsViewHeight;
        public boolean hasWebView;
        public boolean hotCommentFinished;
        public String detailId;
        /**
         * 来源频道id
         */
        public String channelId;

        /**
         * 文章id
         */
        public String articleId;

        /**
         * 文章原始的channel
         */
        public String articleChannel;

        /**
         * 算法版本
         */
        public String algVersion;

        /**
         * 计算列表位置的key
         */
        public String seqNo;

        /**
         * 文章类型
         */
        public String articleType;

        public String extraInfo;
        /**
         * 文章出现在列表的位置
         */
        public int position;

        /**
         * 显示全文
         */
        public String showFullText;

        /**
         * 不感兴趣 0：选回
         */
        public int dislike;

        /**
         * 夜间模式 0：白天 1 夜间
         */
        public int nightMode;

        public boolean isBackToForeground;

        /**
         * 当前这次进入的刷新方式，true 表示本地刷新，false 表示服务器刷新
         */
        public boolean isLocalRefresh;

        /**
         * 是否是一键切换 ture 一键切换 false代表下滑切换
         */
        public boolean isOneKeySwitch;

        /**
         * 从feed流或者详情页的mainInfo-articleId
         */
        public String originalArticleId;

        /**
         * 从feed流或者详情页的mainInfo-scenemode
         */
        public String sceneMode;
    }

    /**
     * 使用时长信息
     */
    protected static class UseTimeInfo {
        /**
         * 相对轨迹Id，频道id，tabname，APP id
         */
        public String trackId;

        /**
         * 轨迹信息，APP,article,channel,tab
         */
        public int type;

        /**
         * 开始时间
         */
        public long startTime;

        /**
         * 开始的开机时间，elapsedRealtime
         */
        public long fromBoot;

        /**
         * 结束的开机时间，elapsedRealtime
         */
        public long endBoot;

        /**
         * 结束时间
         */
        public long endTime;

        /**
         * 按系统时间计算的停留时间（秒）
         */
        public long absoluteCost;

        /**
         * 停留时间（秒）
         */
        public long cost;

        /**
         * fromBoot must come from SystemClock.elapsedRealtime and startTime from
         * System.currentTimeMillis, because finish subtracts each from its own clock.
         */
        public UseTimeInfo(long startTime, long fromBoot, int type, String trackId) {
            this.startTime = startTime;
            this.fromBoot = fromBoot;
            this.type = type;
            this.trackId = trackId;
        }

        /**
         * 收尾工作，输出信息
         */
        public void finish() {
            endBoot = SystemClock.elapsedRealtime();
            // Uses the boot clock, which wall-clock changes do not move. Integer division
            // truncates: fromBoot 10000 and endBoot 75500 give 65500 ms, so cost is 65.
            cost = (endBoot - fromBoot) / 1000L;
            endTime = System.currentTimeMillis();
            // Wall-clock duration in seconds. It can differ from cost if the system time was
            // changed during the stay.
            absoluteCost = (endTime - startTime) / 1000L;
        }

        @Override
        public String toString() {
            return "UseTimeInfo{" +
                    "trackId='" + trackId + '\'' +
                    ", type=" + type +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", absoluteCost=" + absoluteCost +
                    ", fromBoot=" + fromBoot +
                    ", endBoot=" + endBoot +
                    ", cost=" + cost +
                    '}';
        }
    }
}
