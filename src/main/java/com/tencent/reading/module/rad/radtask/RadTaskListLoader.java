package com.tencent.reading.module.rad.radtask;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.install.RadApkDownloader;
import com.tencent.reading.module.rad.download.model.RadExtraInfo;
import com.tencent.reading.module.rad.model.ControlParams;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class RadTaskListLoader {

    private final String apiPath = "getAdTaskList";

    /**
     * 任务列表本地缓存的key
     */
    private final String cacheKey = "rad_task_list";

    /**
     * 是否有待处理的请求
     */
    private AtomicBoolean requestPending = new AtomicBoolean(false);

    /**
     * 是否正在请求
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * 下载服务端返回的广告任务列表, 缓存
     */
    protected RadTaskList taskList = new RadTaskList();

    /**
     * 任务列表磁盘缓存
     */
    protected ObjectStore diskCache = new ObjectStore(cacheKey);


    public RadTaskListLoader() {
    }

    /**
     * 先从网络加载任务列表, 然后依次从内(mem)-外(disk)存缓存获取,
     * {@link #loadFromNetwork()} {@link #loadFromMemCache()} {@link #loadFromDiskCache()}
     * 依次查看各来源的任务列表是否有效, 取第一个有效结果
     * 最终返回为下载的去重任务列表
     * {@link RadTaskList#getTasklist()}
     */
    public Observable<List<DownloadInfo>> fetchTaskList() {
        // take(1) stops after the first list, so a later source is subscribed only when the
        // earlier ones complete without an item, e.g. when isValid filters out their list. An
        // onError from a source, such as the network source when offline or busy, ends the whole
        // concat.
        return Observable.concat(loadFromNetwork(), loadFromMemCache(), loadFromDiskCache()).take(1);
    }

    /**
     * 内存缓存任务列表中获取任务列表
     */
    private Observable<List<DownloadInfo>> loadFromMemCache() {
        return Observable.fromCallable(new Callable<RadTaskList>() {
            @Override
            public RadTaskList call() throws Exception {
                RadLog.i("RadTaskManager", "task-list-from-memcache");
                // Guarantees a non-null list for isValid; a fresh RadTaskList is then dropped only
                // if its isSuccess() returns false.
                if (taskList == null) {
                    taskList = new RadTaskList();
                }
                return taskList;
            }
        }).filter(new Func1<RadTaskList, Boolean>() {
            @Override
            public Boolean call(RadTaskList ret) {
                return isValid(ret);
            }
        }).map(new Func1<RadTaskList, RadTaskList>() {
            @Override
            public RadTaskList call(RadTaskList ret) {
                dumpTaskList("task-list-from-memcache", ret);
                return ret;
            }
        }).flatMap(new Func1<RadTaskList, Observable<RadTaskList>>() {
            @Override
            public Observable<RadTaskList> call(RadTaskList radTaskList) {
                return deleteExpired(radTaskList);
            }
        }).map(new Func1<RadTaskList, List<DownloadInfo>>() {
            @Override
            public List<DownloadInfo> call(RadTaskList radTaskList) {
                return filterDuplicate(radTaskList.getTasklist());
            }
        }).subscribeOn(SchedulerFactory.createScheduler("task-list-from-memcache"));
    }

    /**
     * 从磁盘缓存中获取任务列表
     */
    private Observable<List<DownloadInfo>> loadFromDiskCache() {
        return Observable.fromCallable(new Callable<RadTaskList>() {

            @Override
            public RadTaskList call() throws Exception {
                RadLog.i("RadTaskManager", "task-list-from-diskcache");
                /*
                    从ObjectStore中读取任务列表并赋值给taskList字段, 为null时新建空列表
                 */
                RadTaskList ret = (RadTaskList) diskCache.read();
                // The field is replaced even when the disk list later fails isValid, so an invalid
                // or missing disk list also resets the in-memory list.
                taskList = ret;
                if (taskList == null) {
                    taskList = new RadTaskList();
                }
                return taskList;
            }
        }).filter(new Func1<RadTaskList, Boolean>() {
            @Override
            public Boolean call(RadTaskList ret) {
                return isValid(ret);
            }
        }).map(new Func1<RadTaskList, RadTaskList>() {
            @Override
            public RadTaskList call(RadTaskList ret) {
                dumpTaskList("task-list-from-diskcache", ret);
                return ret;
            }
        }).flatMap(new Func1<RadTaskList, Observable<RadTaskList>>() {
            @Override
            public Observable<RadTaskList> call(RadTaskList radTaskList) {
                return deleteExpired(radTaskList);
            }
        }).map(new Func1<RadTaskList, List<DownloadInfo>>() {
            @Override
            public List<DownloadInfo> call(RadTaskList radTaskList) {
                return filterDuplicate(radTaskList.getTasklist());
            }
        }).subscribeOn(SchedulerFactory.createScheduler("task-list-from-diskcache"));
    }

    /**
     * 从网络(接口)请求任务列表
     */
    public Observable<List<DownloadInfo>> loadFromNetwork() {
        return Observable.create(new Action1<Emitter<RadTaskList>>() {
            @Override
            public void call(final Emitter<RadTaskList> emitter) {
                RadLog.i("RadTaskManager", "task-list-from-network");
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    emitter.onError(new Throwable("network not available"));
                    return ;
                }
                final HttpCallback callback = new HttpCallback() {

                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                        // The parser returns null or a RadTaskList, so a missing parse result
                        // becomes an error rather than an empty list.
                        if (o instanceof RadTaskList) {
                            emitter.onNext((RadTaskList) o);
                            emitter.onCompleted();
                        } else {
                            emitter.onError(new Throwable("no data received"));
                        }
                        fetching.set(false);
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                        emitter.onError(new Throwable("onHttpRecvError: " + httpCode + ", " + s));
                        fetching.set(false);
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("onHttpRecvCancelled"));
                        fetching.set(false);
                    }
                };

                // Only one request may be in flight; a concurrent call fails at once instead of
                // queuing. Every HttpCallback path resets fetching, so the next call can start a
                // request.
                if (fetching.compareAndSet(false, true)) {    // start request
                    requestPending.set(false);

                    final HttpRequest request = buildRequest();
                    request.setParser(new ResponseParser() {
                        @Override
                        public Object parse(String s) throws Exception {
                            RadLog.i("RadTaskManager", "task list resp json:" + s);
                            RadTaskList ret = JSON.parseObject(s, RadTaskList.class);
                            return ret;
                        }
                    });
                    HttpTaskExecutor.execute(request, callback);

                    // Unsubscribing, as take(1) does after the first item, cancels the HTTP
                    // request if it is still running.
                    emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            HttpTaskExecutor.cancel(request);
                        }
                    });
                } else {        // already fetching
                    emitter.onError(new Throwable("previous request not finish yet"));
                }
            }
        }, Emitter.BackpressureMode.BUFFER).filter(new Func1<RadTaskList, Boolean>() {
            @Override
            public Boolean call(RadTaskList ret) {
                return isValid(ret);
            }
        }).map(new Func1<RadTaskList, RadTaskList>() {
            @Override
            public RadTaskList call(RadTaskList ret) {
                // Runs before deleteExpired and saveTaskList, so the list that is kept and written
                // to disk carries these preload settings; any values the server sent for these
                // fields are overwritten.
                return markPreDownload(ret);
            }
        }).flatMap(new Func1<RadTaskList, Observable<RadTaskList>>() {
            @Override
            public Observable<RadTaskList> call(RadTaskList radTaskList) {
                // deleteExpired reads the disk cache as the previous server list, so it must run
                // before saveTaskList below overwrites that cache with the new list; swapping the
                // two would make every task count as present in both lists, and none would be
                // collected as lost.
                return deleteExpired(radTaskList);
            }
        }).map(new Func1<RadTaskList, RadTaskList>() {
            @Override
            public RadTaskList call(RadTaskList ret) {
                dumpTaskList("task-list-from-network", ret);
                // saveTaskList runs after expired items were removed, so they are never written to
                // the memory or disk cache.
                saveTaskList(ret);
                return ret;
            }
        }).map(new Func1<RadTaskList, List<DownloadInfo>>() {
            @Override
            public List<DownloadInfo> call(RadTaskList radTaskList) {
                return filterDuplicate(radTaskList.getTasklist());
            }
        }).subscribeOn(SchedulerFactory.createScheduler("task-list-from-network"));
    }

    protected Observable<RadTaskList> deleteExpired(final RadTaskList source) {
        final Observable<Map<String, DownloadInfo>> realRepo = RadApkDownloader.getInstance().getAllTasks();
        return realRepo.flatMap(new Func1<Map<String, DownloadInfo>, Observable<RadTaskList>>() {
            @Override
            public Observable<RadTaskList> call(Map<String, DownloadInfo> map) {
                RadLog.i("RadTaskManager", "deleteExpired getTaskList from real repo size:" + map.size());
                RadTaskList lastServer = (RadTaskList) diskCache.read();
                // remove expired
                List<DownloadInfo> toDelete = collectExpired(source, lastServer);
                // 过滤掉已由用户触发的任务
                List<DownloadInfo> dontTouch = removeTriggeredTasks(toDelete, map);

                // dontTouch holds the collected tasks left after user-triggered ones were removed;
                // these are the ones passed to autoOpen below.
                if (dontTouch.size() > 0) {
                    return Observable.from(dontTouch)
                            .flatMap(new Func1<DownloadInfo, Observable<?>>() {
                                @Override
                                public Observable<?> call(final DownloadInfo downloadInfo) {
                                    RadLog.d("RadTaskManager", " delete, do it:"
                                            + downloadInfo.getId()
                                            + "-" + downloadInfo.getPackageName());
                                    return RadApkDownloader.getInstance().autoOpen(downloadInfo)
                                            .onErrorResumeNext(Observable.just(0));
                                }
                            })
                            .takeLast(1)
                            .map(new Func1<Object, RadTaskList>() {
                                @Override
                                public RadTaskList call(Object o) {
                                    return source;
                                }
                            });
                } else {
                    return Observable.just(source);
                }
            }
        });
    }

    /**
     * 构造http获取任务列表的请求接口的request. 返回的是一个post请求.
     */
    public HttpRequest buildRequest() {
        HttpRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setNeedAuth(false);
        request.setSort("POST");
        request.setUrl(NewsApiRequests.apiBaseUrl + apiPath);

        return request;
    }

    /**
     * 判断任务列表是否有效. 列表为null或{@link RadTaskList#isSuccess()}为false时, 认为任务列表无效
     */
    protected boolean isValid(RadTaskList src) {
        if (src == null) {
            return false;
        }
        return src.isSuccess();
    }

    /**
     * 给下载任务列表标记为预加载下载
     */
    protected RadTaskList markPreDownload(RadTaskList src) {
        for (DownloadInfo item : src.getTasklist()) {
            item.controlParams = new ControlParams();
            // preload
            item.controlParams.localDownStrategy = 1;
            item.bookingFlag = 0;
            item.isShowNotification = 0;
            item.myAppConfig = 0;
            item.localInfo = new RadExtraInfo();
            item.localInfo.channelId = "pre_download_push";
        }
        return src;
    }

    protected List<DownloadInfo> filterDuplicate(List<DownloadInfo> rawItems) {
        List<DownloadInfo> ret = new ArrayList<>();
        Map<String, DownloadInfo> id2Item = new HashMap<>();
        for (DownloadInfo it : rawItems) {
            // Keeps the first item for each id and preserves the original order; later items with
            // the same id are logged and dropped.
            if (id2Item.containsKey(it.getId())) {
                RadLog.d("RadTaskManager", "filterDuplicate duplicate task id:" + it.getId() + " pn:" + it.getPackageName());
                continue;
            }
            id2Item.put(it.getId(), it);
            ret.add(it);
        }
        return ret;
    }

    /**
     * 新接口返回的数据, 直接设置进成员字段, 并写进磁盘缓存.
     */
    protected void saveTaskList(RadTaskList src) {
        RadLog.i("RadTaskManager", "save task list from raw server data");
        taskList = src;
        diskCache.write(src);
    }

    /**
     * 判断广告控制参数。本地无该任务, 或本地策略非0时, 视为非用户触发；本地策略为0或无控制参数时, 视为用户触发
     */
    protected boolean isNotTriggeredByUser(DownloadInfo raw, Map<String, DownloadInfo> myItems) {
        DownloadInfo it = myItems.get(raw.getId());

        // && binds tighter than ||. A task missing from the local map counts as not
        // user-triggered, and so does one whose controlParams has a non-zero strategy. A local
        // task with null controlParams counts as user-triggered and is kept.
        return it == null || it.controlParams != null && it.controlParams.localDownStrategy != 0;
    }

    /**
     * 计算应该删除的任务. 分两路收集
     * 1. 过期. 从source中取出null或者不在开始下载时间到结束时间范围内的任务(同时从source中移除).
     * 2. 丢失. 上次缓存的任务列表(lastServer)中有而当前服务器返回的任务列表(source)中没有的任务
     */
    protected List<DownloadInfo> collectExpired(RadTaskList source, RadTaskList lastServer) {
        List<DownloadInfo> collected = new ArrayList<>();
        List<DownloadInfo> expiredList = extractExpired(source);
        // it.start and it.end are logged next to the current time in seconds, the same unit
        // isExpired compares them in.
        for (DownloadInfo it: expiredList) {
            RadLog.d("RadTaskManager", " delete collect expired item:"
                    + it.getId() + "-" + it.getPackageName() + " start:" + it.start + " end:" + it.end
                    + " cur:" + System.currentTimeMillis() / 1000);
        }
        List<DownloadInfo> lostList = findLostTasks(source, lastServer);
        for (DownloadInfo it: lostList) {
            RadLog.d("RadTaskManager", " delete collect lostList item:" + it.getId() + "-" + it.getPackageName());
        }
        // Expired tasks come first, then lost ones. An id can appear in both lists, so one task
        // may be handed to autoOpen twice.
        collected.addAll(expiredList);
        collected.addAll(lostList);

        return collected;
    }

    /**
     *  从待删除任务中移除已由用户触发的任务, 返回剩余任务
     */
    protected List<DownloadInfo> removeTriggeredTasks(List<DownloadInfo> tasks, Map<String, DownloadInfo> realRepo) {
        if (tasks != null && tasks.size() > 0) {
            // Prunes the given list in place and returns that same instance, not a copy.
            Iterator<DownloadInfo> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                DownloadInfo it = iterator.next();
                if (!isNotTriggeredByUser(it, realRepo)) {
                    iterator.remove();
                    RadLog.d("RadTaskManager", " delete, ignore, has triggered by user:" + it.getId() + "-" + it.getPackageName());
                }
            }
        }
        return tasks;
    }

    protected List<DownloadInfo> extractExpired(RadTaskList ret) {
        List<DownloadInfo> expiredItems = new ArrayList<>();
        Iterator<DownloadInfo> iterator = ret.getTasklist().iterator();
        while (iterator.hasNext()) {
            DownloadInfo it = iterator.next();
            // Removes expired items from the source list in place, so the list returned by
            // getTasklist() must be mutable, and the caller's list no longer holds them
            // afterwards.
            if (isExpired(it)) {
                iterator.remove();
                expiredItems.add(it);
            }
        }
        return expiredItems;
    }

    /**
     * 判断广告是否已过期
     */
    public static boolean isExpired(DownloadInfo raw) {
        if (raw == null) {
            return true;
        }
        long start = raw.start;
        long end = raw.end;
        long now = System.currentTimeMillis() / 1000;
        // Times are seconds since the epoch and both bounds are inclusive. With start=100 and
        // end=200, now=200 is still active and now=201 is expired.
        return now < start || now > end;
    }

    /**
     * 找出fromLocal中有而服务器返回的任务列表(ret)中没有的任务(丢弃/过期)
     */
    protected List<DownloadInfo> findLostTasks(RadTaskList ret, RadTaskList fromLocal) {
        List<DownloadInfo> lostTasks = new ArrayList<>();
        // Comparing a list with itself yields no lost tasks. Matching is by id with a nested scan,
        // so the cost is local size times active size, and a null id in fromLocal throws here.
        if (fromLocal == null || ret == null || fromLocal == ret) {
            return lostTasks;
        }
        List<DownloadInfo> activeTasks = ret.getTasklist();
        for (DownloadInfo local : fromLocal.getTasklist()) {
            boolean active = false;
            for (DownloadInfo it : activeTasks) {
                if (local.getId().equals(it.getId())) {
                    active = true;
                    break;
                }
            }
            if (!active) {
                lostTasks.add(local);
            }
        }
        return lostTasks;
    }

    /**
     *  打印任务列表信息
     */
    public void dumpTaskList(String where, RadTaskList list) {
        if (list == null) {
            RadLog.i("RadTaskManager", "dumpTaskList list == null");
            return ;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(where).append(" dumpTaskList:\n");
        builder.append("ret:").append(list.getRet()).append(" ver:").append(list.getVersion()).append("\n");
        for (DownloadInfo it : list.getTasklist()) {
            builder.append(" id:").append(it.getId());
            builder.append(" pn:" + it.getPackageName());
            builder.append(" url:" + it.getDownloadUrl());
            builder.append("\n");
        }
        RadLog.i("RadTaskManager", builder.toString());
    }

}
