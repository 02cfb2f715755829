/*
 * Ad-specific download bridge for JavaScript, backed by the RadApkDownloader singleton. It parses
 * JSON task descriptions into DownloadInfo objects with extra report fields taken from the same
 * JSON. downloadAndInstall installs an APK already present at the manager's save path, or else
 * records the package and starts a download. Before starting, it asks the user about mobile data
 * when the task's bookingFlag is 1. queryMultiDownloadState merges per-task state queries on a
 * worker scheduler and returns a single JSON array under a callback id. onEvent turns EventBus
 * download events into listener calls, keyed by package name through the shared packageNames map.
 */
package com.tencent.reading.module.rad.jsapi;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.download.AppDownloadManager;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.event.DownloadTaskBase;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.client.KbRadDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadParamDownloadTask;
import com.tencent.reading.module.rad.download.client.KbRadRangeDownloadTask;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.install.RadDownloadHelper;
import com.tencent.reading.module.rad.download.model.RadExtraInfo;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 支持批量下载以及属性替换的js-download API 版本，对接的是广告业务逻辑
 */
public class RadDownloadJsWrapper extends AbstractDownloadWrapper<DownloadInfo> {

    /**
     * Used only as the fallback source of ad_str when the page's JSON has no adStr.
     */
    private Item item;
    /**
     * Channel id used when the page's JSON has no non-empty channelId.
     */
    private String defaultChannelId;

    public RadDownloadJsWrapper(LifeCycleBaseFragmentActivity activity, DownloadStateListener listener, String channelId, Item item) {
        super(activity, listener);
        this.defaultChannelId = channelId;
        this.item = item;
    }

    @Override
    protected DownloadInfo parseTask(String info) {
        return parseDownloadInfo(info);
    }

    @Override
    protected AppDownloadManager<DownloadInfo> getTaskManager() {
        // Delegates to getDownloadManager so the base class and this class always use the same
        // downloader singleton.
        return getDownloadManager();
    }

    protected RadApkDownloader getDownloadManager() {
        return RadApkDownloader.getInstance();
    }

    /**
     *  启动下载
     * @param info
     */
    public void startDownloadWithWifiCheck(final DownloadInfo info) {
        // The download starts whatever the user chooses. Denying only sends status 8 to the
        // listener and sets controlParams.isWaitingForWifi to true. Allowing sets it to false.
        final Action1<Boolean> call = new Action1<Boolean>() {
            @Override
            public void call(Boolean allow) {
                if (!allow && listener != null) {
                    listener.downloadStateChanged(info.packageName, 8, 0, 0);
                }
                setWaitingForWifi(info, allow);
                startDownload(info);
            }
        };
        // The dialog appears only on a mobile network for a task whose bookingFlag is 1. In every
        // other case the callback runs at once with true, so the task is not marked as waiting for
        // Wi-Fi.
        if (NetStatusReceiver.isMobileNetwork() && info != null &&  info.bookingFlag == 1) {
            showWifiDialog(call);
        } else {
            call.call(true);
        }
    }

    private void setWaitingForWifi(final DownloadInfo info, boolean allow) {
        // The flag is always the inverse of allow. A ControlParams object is created when missing,
        // so the flag is never dropped.
        if (info.controlParams != null) {
            info.controlParams.isWaitingForWifi = !allow;
        } else {
            ControlParams controlParams = new ControlParams();
            controlParams.isWaitingForWifi = !allow;
            info.controlParams = controlParams;
        }
    }

    private void showWifiDialog(final Action1<Boolean> callback) {
        // The first click listener passes true and the second passes false; no third listener is
        // given.
        DownloadHelper.showTrafficWarningDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.call(true);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.call(false);
                }
            }
        }, null);
    }

    /**
     * 解析控制信息和下载数据
     * @param paramString
     * @return
     */
    protected DownloadInfo parseDownloadInfo(String paramString) {
        // The string is parsed twice: once into the typed DownloadInfo, and once as a raw
        // JSONObject to read the report fields DownloadInfo does not map. If the typed parse
        // yields null, null is returned without the second parse.
        DownloadInfo di = JSON.parseObject(paramString, DownloadInfo.class);
        if (di != null) {
            // Every task parsed here is tagged with sourceType 1.
            di.sourceType = 1;
            RadExtraInfo extraInfo = new RadExtraInfo();
            try {
                // Any exception while reading these fields is swallowed. Fields set before the
                // failure are kept, the rest keep RadExtraInfo defaults, and extraInfo is still
                // attached below.
                JSONObject jsonObj = JSON.parseObject(paramString);
                extraInfo.isNewsDetail = jsonObj.getIntValue("isNewsDetail");
                extraInfo.newsid = jsonObj.getString("newsid");
                extraInfo.contextNewsid = jsonObj.getString("contextNewsid");
                extraInfo.pvid = jsonObj.getString("pvid");
                extraInfo.sourcePvid = jsonObj.getString("sourcePvid");
                extraInfo.absolutePosition = jsonObj.getString("absolutePosition");
                extraInfo.relativePosition = jsonObj.getString("relativePosition");
                extraInfo.listIndex = jsonObj.getIntValue("listIndex");
                extraInfo.via = jsonObj.getString("via");
                extraInfo.extraData = jsonObj.getString("extraData");
                extraInfo.ad_str = jsonObj.getString("adStr");
                // Fallback order for ad_str: the JSON "adStr", then the item's getAdNewsCommon(),
                // then "" when there is no item.
                if (TextUtils.isEmpty(extraInfo.ad_str)) {
                    extraInfo.ad_str = (item == null ? "" : item.getAdNewsCommon());
                }
                String chid = jsonObj.getString("channelId");
                // For example, JSON without "channelId" gets defaultChannelId, while
                // "channelId":"news" keeps "news".
                extraInfo.channelId = StringUtils.isEmpty(chid) ? defaultChannelId : chid;
                extraInfo.resource_id = jsonObj.getString("resourceId");
                String pic_show_type = jsonObj.getString("picShowType");
                // pic_show_type is overwritten only by a non-empty value, so otherwise
                // RadExtraInfo's own default stays.
                if (!StringUtils.isEmpty(pic_show_type)) {
                    extraInfo.pic_show_type = pic_show_type;
                }
                String strategy = jsonObj.getString("strategy");
                // Unlike pic_show_type, strategy is copied even when absent, which leaves it null.
                extraInfo.strategy = strategy;
            } catch (Exception e) {
            }
            di.localInfo = extraInfo;
        }
        return di;
    }

    /**
     * 查询多个任务的下载状态
     * @param data
     * @param callbackId
     */
    public void queryMultiDownloadState(String data, final String callbackId) {
        List<DownloadInfo> dis = parseDownloadInfoList(data);
        // An empty or unparseable list is answered at once with "[]", so the page always receives
        // a reply for its callbackId.
        if (dis == null || dis.size() == 0) {
            if (listener != null) {
                listener.downloadStateChanged("[]", callbackId);
            }
            return;
        }
        List<Observable<DownloadTaskState<DownloadInfo>>> observables = new ArrayList<>(dis.size());
        for (DownloadInfo di : dis) {
            if (di == null) {
                continue;
            }
            // The package is recorded before querying. This lets queryDownloadTask's local state
            // and later onEvent calls resolve the package name from the task id.
            packageNames.put(di.getId(), di.getPackageName());
            observables.add(queryDownloadTask(di.getPackageName(), di.getDownloadUrl(), String.valueOf(di.versionCode), di));
        }
        // merge emits states in whatever order the queries finish, and toList waits for all of
        // them. The listener is therefore called once per request. An error from any single query
        // sends the whole request to the error path, which replies "[]".
        Observable.merge(observables)
                .filter(new Func1<DownloadTaskState<DownloadInfo>, Boolean>() {
                    //检验任务的合法性，不合法的Filter掉，如果任务已经完成，做一次安装状态的上报
                    @Override
                    public Boolean call(final DownloadTaskState<DownloadInfo> taskState) {
                        // States with a missing task, an empty task id or missing task info are
                        // dropped. A state whose mState is 7 also triggers an install report, but
                        // it is still kept in the list.
                        boolean checkRet = taskState != null && taskState.getTask() != null
                                && !TextUtils.isEmpty(taskState.getTask().getId())
                                && taskState.getTaskInfo() != null;
                        TMAssistantDownloadTaskInfo taskInfo = taskState != null ? taskState.getTaskInfo() : null;
                        if (checkRet && taskInfo != null
                                && taskInfo.mState == 7) {
                            final String packageName = taskState.getTask().getPackageName();
                            // The report works from the package name alone and passes a fixed
                            // extra parameter string to getAppInstallState.
                            InstallReporter.reportInstallAndDeleteTask(packageName, new Func0<InstallReporter.AppInstallState>() {
                                @Override
                                public InstallReporter.AppInstallState call() {
                                    return InstallReporter.getAppInstallState(packageName, true, "&ISTC=1");
                                }
                            }, false, null);
                        }
                        return checkRet;
                    }
                })
                .toList()
                .map(new Func1<List<DownloadTaskState<DownloadInfo>>, List<RadDownloadTaskInfo>>() {
                    @Override
                    public List<RadDownloadTaskInfo> call(List<DownloadTaskState<DownloadInfo>> states) {
                        // If every state was filtered out, toList gives an empty list. null is
                        // returned here, and the subscriber turns that into "[]".
                        if (states == null || states.size() == 0) {
                            return null;
                        }
                        List<RadDownloadTaskInfo> infos = new ArrayList<>(states.size());
                        for (DownloadTaskState<DownloadInfo> state : states) {
                            TMAssistantDownloadTaskInfo taskInfo = state.getTaskInfo();
                            // The filter above guarantees taskInfo is non-null here.
                            infos.add(buildTaskInfo(state.getTask(),
                                    taskInfo.mReceiveDataLen, taskInfo.mTotalDataLen, taskInfo.mState));
                        }
                        return infos;
                    }
                })
                .subscribeOn(SchedulerFactory.createScheduler("get-rad-download-list-states"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RadDownloadTaskInfo>>() {
                    @Override
                    public void call(List<RadDownloadTaskInfo> radDownloadTaskInfos) {
                        if (listener != null) {
                            if (radDownloadTaskInfos != null) {
                                listener.downloadStateChanged(JSON.toJSONString(radDownloadTaskInfos), callbackId);
                            } else {
                                listener.downloadStateChanged("[]", callbackId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.downloadStateChanged("[]", callbackId);
                        }
                        LogUploader.error(getLogTag(), "error when queryMultiDownloadState", throwable);
                    }
                });
    }

    /**
     * 先下载，然后触发安装的过程，如果已经下载后不再重复下载
     * @param data
     */
    public void downloadAndInstall(final String data) {

        final DownloadInfo downloadInfo = parseDownloadInfo(data);
        // If no file exists at the manager's save path, the package is recorded and a download
        // starts through the Wi-Fi check. Otherwise the existing file is installed without
        // downloading again.
        getSavePath(downloadInfo).subscribe(new Action1<String>() {
            @Override
            public void call(String savePath) {
                if (!FileUtils.isFileExists(savePath)) {
                    if (packageNames != null) {
                        packageNames.put(downloadInfo.getId(), downloadInfo.getPackageName());
                    }
                    startDownloadWithWifiCheck(downloadInfo);
                } else {
                    RadDownloadHelper.installApp(downloadInfo, downloadInfo.getDownloadUrl(), false, false, true)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    RadLog.info(getLogTag(), "auto install res = " + integer);
                                    if (listener != null) {
                                        // A successful install sends status 4 for the package, and
                                        // a failed one status 5.
                                        listener.downloadStateChanged(downloadInfo.getPackageName(), 4, 0, 0);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    RadLog.info(getLogTag(), "auto install failed.", throwable);
                                    if (listener != null) {
                                        listener.downloadStateChanged(downloadInfo.getPackageName(), 5, 0, 0);
                                    }
                                }
                            });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUploader.error(getLogTag(), "error when getSavePath", throwable);
            }
        });
    }

    protected Observable<String> getSavePath(DownloadInfo task) {
        // The state is mapped to its mSavePath, or to "" when there is no state or task info. The
        // chain is bound to DESTROY and observed on the main thread, so downloadAndInstall's
        // callback runs there.
        return getDownloadManager().getDownloadState(task)
                .compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DownloadTaskState<DownloadInfo>, String>() {
                    @Override
                    public String call(DownloadTaskState<DownloadInfo> radTaskInfoDownloadTaskState) {
                        return radTaskInfoDownloadTaskState != null && radTaskInfoDownloadTaskState.getTaskInfo() != null ?
                                radTaskInfoDownloadTaskState.getTaskInfo().mSavePath : "";
                    }
                });
    }

    /**
     * 构建下载信息包括文件大小、进度
     * @param task
     * @param length
     * @param total
     * @param status
     * @return
     */
    public RadDownloadTaskInfo buildTaskInfo(RadTaskInfo task, long length, long total, int status) {
        RadDownloadTaskInfo result = new RadDownloadTaskInfo();
        result.appid = task.getId();
        result.packageName = task.getPackageName();
        result.fileSize = total;
        result.downloadedFileSize = length;
        // For example, length 512 and total 2048 give 25.0, formatted as "25.00". A total of 0
        // gives "0.00" and avoids dividing by zero. Locale.CHINA keeps '.' as the decimal
        // separator.
        float percent = total != 0 ? (float)length * 100f / total : 0;
        result.downPercent = String.format(Locale.CHINA, "%.2f", percent);
        // The raw download state is converted to the page's action code, for example 7 becomes 5.
        result.action = mapActionState(status);
        return result;
    }

    public RadDownloadTaskInfo buildTaskInfoById(String id, long size, long total, int status) {
        // Returns null when the downloader knows no task with this id.
        RadTaskInfo task = getTaskInfo(id);
        if (task == null) {
            return null;
        }
        return buildTaskInfo(task, size, total, status);
    }

    private List<DownloadInfo> parseDownloadInfoList(String data) {
        // Returns null for an empty array. Each element is turned back into a string with toString
        // and parsed on its own, so list items get the same extra fields and defaults as single
        // tasks. Elements that parse to null are skipped.
        JSONArray array = JSON.parseArray(data);
        if (array == null || array.size() <= 0) {
            return null;
        } else {
            List<DownloadInfo> dataList = new ArrayList<>(array.size());
            for (Object o : array) {
                DownloadInfo info = parseDownloadInfo(o.toString());
                if (info != null) {
                    dataList.add(info);
                }
            }
            return dataList;
        }
    }

    public RadTaskInfo getTaskInfo(String id) {
        // Looked up in the same singleton that the downloads run on.
        return getDownloadManager().getTaskInfo(id);
    }

    @Override
    public void onEvent(DownloadTaskBase event) {
        if (event instanceof KbRadParamDownloadTask) {
            KbRadParamDownloadTask task = (KbRadParamDownloadTask) event;
            // Every state except 2 is forwarded, keyed by the package recorded for the task id. A
            // task id missing from packageNames sends null as the package.
            if (task.state != 2 && listener != null) {
                String pkgName = packageNames.get(task.taskId);
                listener.downloadStateChanged(pkgName, task.state, 0, 0);
            }
            // State 4 starts the task again through the Wi-Fi check. The new DownloadInfo carries
            // only the apkId and the applink of the task the downloader holds under that id, or a
            // null applink if none is found.
            if (task.state == 4) {
                DownloadInfo downloadInfo = new DownloadInfo();
                DownloadInfo finished = RadApkDownloader.getInstance().findTaskById(task.taskId);
                downloadInfo.apkId = task.taskId;
                downloadInfo.applink = finished != null ? finished.applink : null;
                startDownloadWithWifiCheck(downloadInfo);
            }
        } else if (event instanceof KbRadRangeDownloadTask) {
            KbRadRangeDownloadTask task = (KbRadRangeDownloadTask) event;
            // Range events carry progress and are forwarded as status 2 with the received and
            // total lengths.
            if (listener != null) {
                String pkgName = packageNames.get(task.taskId);
                listener.downloadStateChanged(pkgName, 2, task.receivedLength, task.totalLength);
            }
        } else if (event instanceof KbRadDownloadTask) {// ignored
        }
    }

    /**
     * 将下载任务状态转换为js层使用的状态码
     * @param status
     * @return
     */
    public int mapActionState(int status) {
        // Worked mapping: 1 becomes 3, 2 becomes 1, 3 becomes 2, 5 becomes 0 and 7 becomes 5. The
        // values 4, 6 and any unlisted value are returned unchanged.
        switch (status) {
            case 1:
                status = 3;
                break;
            case 2:
                status = 1;
                break;
            case 3:
                status = 2;
                break;
            case 4:
                status = 4;
                break;
            case 5:
                status = 0;
                break;
            case 6:
                status = 6;
                break;
            case 7:
                status = 5;
                break;
            default:
                break;
        }
        return status;
    }

    @Override
    protected String getLogTag() {
        // Overrides the base tag so this bridge's log lines can be told apart.
        return "rad-download-jswrapper";
    }

    /**
     * Serialized with JSON.toJSONString in queryMultiDownloadState, so its public field names
     * become the JSON keys the page reads.
     */
    public static class RadDownloadTaskInfo implements Serializable {
        private static final long serialVersionUID = 7404583563331595427L;
        public String appid;
        public String downloadId;
        public String packageName;
        public long fileSize;
        public long downloadedFileSize;
        public String downPercent;
        public int action;
        public String speed;
    }
}
