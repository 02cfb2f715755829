/*
 * Keeps one process-wide binding to a remote resource-fetching service in another package and
 * routes fetch requests through it. A request first looks at the held binder; if there is none, it
 * starts a bind (unless one is already pending) and waits for the first connected event on the
 * event bus. Both a successful connection and a failed bind post that event. Once a live binder is
 * available, the request crosses the process boundary with a callback stub, and the result is
 * delivered to the caller on the UI thread. The service field and the connecting flag are shared
 * by the bind path, the connection callbacks and every request.
 */
package com.tencent.reading.miniapp.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.miniapp.IFetchResCallback;
import com.tencent.reading.miniapp.IFetchResService;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class FetchResClient {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static FetchResClient instance;

    private ServiceConnection connection;
    /**
     * Null until the connection callback arrives. It is cleared again on disconnect or on a failed
     * remote call, which makes the next request bind again.
     */
    private IFetchResService service;

    /**
     * True from the start of a bind until either connection callback or a bind exception. While it
     * is set, new requests wait on the pending bind instead of binding a second time.
     */
    private volatile boolean connecting;


    public static FetchResClient getInstance(){
        if(instance == null){
            synchronized (FetchResClient.class){
                if(instance == null){
                    instance = new FetchResClient();
                }
            }
        }

        return instance;
    }

    private FetchResClient(){}

    public void connectService(){
        // Created once and reused, so every bind goes through the same connection object.
        if(connection == null) {
            connection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    connecting = false;

                    // The field is set before the event is posted, so waiting requests that
                    // re-read it find the binder.
                    FetchResClient.this.service = IFetchResService.Stub.asInterface(service);
                    EventBus.getInstance().post(new ServiceConnectedEvent());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the binder here makes the next fetchResource bind again instead of
                    // calling a dead process.
                    service = null;
                    connecting = false;
                }
            };
        }

        bindFetchService(Application.getInstance(), connection);
    }

    /**
     * Resolves a connected binder first, then sends the remote request. The recorder is used
     * without a null check, so it must not be null; callback may be null, in which case results
     * are dropped.
     */
    public void fetchResource(final String pkgName, final String url, String cachePath, int resType, final EventRecorder recorder,  final LoadCallback<String> callback){

        final IFetchResCallback resultStub = new IFetchResCallback.Stub() {
            @Override
            public void onFetchResult(final String path) throws RemoteException {
                // This ends the timing started in fetchResourceRemote. The stub runs on a binder
                // thread, so the caller's callback is posted to the UI thread.
                recorder.eventEnd("remote_request_path");

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The service sends an empty path when the download produced no file,
                            // so empty means failure.
                            if (!TextUtils.isEmpty(path)) {
                                callback.onSuccess(0, path);
                            } else {
                                callback.onFailure(-1, path);
                            }
                        }
                    }
                });
            }
        };


        // Takes a snapshot of the field as it is at call time; a null snapshot takes the
        // bind-and-wait branch.
        Observable.just(service)
                .flatMap(new Func1<IFetchResService, Observable<IFetchResService>>() {
                    @Override
                    public Observable<IFetchResService> call(IFetchResService fetchResService) {
                        // 检查服务是否已经获取到了
                        if(fetchResService == null){
                            // Ended in the map below when the connected event arrives.
                            recorder.eventStart("bind_service", EventRecorder.DEFAULT_EVENT_TYPE);

                            // If a bind is already pending, this request only waits, and all
                            // waiting requests share the next connected event.
                            if(!connecting){
                                connectService();
                            }
                            // The first connected event re-reads the field. A bind failure also posts
                            // the event with service still null, which the null check below turns
                            // into an error.
                            return EventBus.getInstance().toObservable(ServiceConnectedEvent.class)
                                    .take(1)
                                    .map(new Func1<ServiceConnectedEvent, IFetchResService>() {
                                        @Override
                                        public IFetchResService call(ServiceConnectedEvent serviceConnectedEvent) {
                                            recorder.eventEnd("bind_service");
                                            return service;
                                        }
                                    });
                        }else{
                            return Observable.just(fetchResService);
                        }
                    }
                })
                .doOnNext(new Action1<IFetchResService>() {
                    @Override
                    public void call(IFetchResService fetchResService) {
                        // Throwing here sends control to the error action below, which reports
                        // failure with an empty message.
                        if(fetchResService == null){
                            throw Exceptions.propagate(new Throwable("bind Service fail"));
                        }
                    }
                })
                .subscribe(new Action1<IFetchResService>() {
                    @Override
                    public void call(IFetchResService fetchResService) {
                        // 服务连接好了开始请求远程资源放置地址
                        fetchResourceRemote(pkgName, url, cachePath, resType, recorder, resultStub, callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(callback != null){
                            callback.onFailure(-1, "");
                        }
                    }
                });
    }

    /**
     * Calls through the service field rather than the resolved value, and times the call from just
     * before it is sent.
     */
    private void fetchResourceRemote(String pkg, String url, String cachePath, int resType, EventRecorder recorder,
                                     IFetchResCallback callback, LoadCallback<String> callbackLocal) {

        try {
            recorder.eventStart("remote_request_path", EventRecorder.DEFAULT_EVENT_TYPE);
            service.fetchRes(pkg, url, cachePath, resType, callback);
        } catch (RemoteException e) {
            e.printStackTrace();

            // A failed remote call drops the binder so later requests rebind. It also closes the
            // timing here, because the result stub will not be called.
            service = null;
            if (callbackLocal != null) {
                callbackLocal.onFailure(-1, "");
            }

            recorder.eventEnd("remote_request_path");
        }

    }

    /**
     * Binds by explicit component in another package with auto-create. If bindService throws, the
     * connected event is still posted, so waiting requests see a null service and fail rather than
     * hang.
     */
    private void bindFetchService(Context context, ServiceConnection connection) {
        try {
            connecting = true;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.readingplus", "com.tencent.reading.miniapp.ipc.FetchResService"));
            context.bindService(intent, connection, context.BIND_AUTO_CREATE);
        }catch (Exception e) {
            e.printStackTrace();
            connecting = false;
            EventBus.getInstance().post(new ServiceConnectedEvent());
        }

    }

    public boolean isUrlFiltered(String url) {
        // A local copy keeps the null check and the call on the same binder, even if the field
        // changes in between.
        IFetchResService fetchService = service;

        if (fetchService == null) {
            return false;
        }

        try {
            return fetchService.isResCached(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Reached only when the remote call failed; like the unbound case, it answers false.
        return false;
    }

    /**
     * Carries no data; subscribers re-read FetchResClient's service field.
     */
    public static class ServiceConnectedEvent extends BaseEvent {}

}
