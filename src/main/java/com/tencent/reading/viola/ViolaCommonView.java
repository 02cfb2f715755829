/*
 * Hosts one Viola page inside a RelativeLayout. setData supplies the bundle URL and MD5, then
 * initViolaView downloads the JS bundle and starts the engine in parallel. Only after both succeed
 * does it create a KbViolaInstance, attach it to a render container and render it with page data.
 * A StatefulLoadingView from the inflated layout covers the page until the page opens, a bridge
 * LoadingChangeEvent changes it, or a 30-second timeout turns it into the error state. While
 * attached, the view handles EventBus bridge requests (feedback, custom events, loading, login)
 * filtered by the current instance id, and forwards app-side changes such as text size, remote
 * config, network type, comments, collects and likes into the page through updateInstance;
 * mViolaInstance is the shared state nearly every method checks first.
 */
package com.tencent.reading.viola;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.callbacks.Callbacks;
import com.tencent.reading.config.ConfigChangeEvent;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.lua.BundleManager;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.LikeEvent;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.rss.event.RefreshCommentEvent;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.viola.adapter.ViolaReportAdapter;
import com.tencent.reading.viola.event.ViolaBridgeEvent;
import com.tencent.reading.viola.event.ViolaEvent;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import com.tencent.viola.commons.IReportDelegate;
import com.tencent.viola.core.ViolaEnvironment;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.core.ViolaRenderContainer;
import com.tencent.viola.core.ViolaSDKManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 具体的viola页面view
 */
public class ViolaCommonView extends RelativeLayout {

    private static final String TAG = "ViolaCommonView";
    /**
     * 30 seconds in milliseconds; posted by showLoading and cancelled by hideLoading, showError
     * and showEmpty, so it only fires if none of those run in time.
     */
    private static final int LOADING_TIME_OUT = 30000; // 加载超时时间
    private Context mContext;
    private String mBundleUrl; // 当前加载的bundleurl
    private String mBundleMd5;//javascript的md5值
    /**
     * Last absolute offset of the master list; onScroll reports the difference from it. It starts
     * at 0 and is kept across re-renders.
     */
    private int mLastY; // 上下滑记录位置
    /**
     * Entries are unique per identifier plus event name, because processAddEvent replaces an older
     * entry with the same pair.
     */
    private List<ViolaEvent> mEventList = new ArrayList<>(); //记录需要监听的viola自定义事件
    private JSONObject mPageData; // viola page 的数据
    private StatefulLoadingView mLoadingView;
    private ViolaRenderContainer mViolaRenderContainer; //ViolaInstance外层容器
    private ViolaCallbackInterface mCallbackImpl; //viola Native回调处理
    /**
     * Set when invokeViewAppear runs before any instance exists; pageOpenSuccess clears it and
     * sends the appear notice then.
     */
    private boolean delayNotifyViewAppear = false; //是否延迟通知页面已经显示了
    // 页面加载起始时间
    private long mStartTimeStamp;
    private IReportDelegate mIReportDelegate;//viola上报埋点
    /**
     * Counts every call to initViolaView across all views of this class, error retries included;
     * only incremented in initViolaView.
     */
    public static int sPageVisitCount = 0;
    /**
     * Null until the first successful initViolaView, which makes most invoke methods no-ops; each
     * later success destroys the old instance and replaces it.
     */
    private KbViolaInstance mViolaInstance;
    /**
     * Holds the latest bundle download task created by getBundleJs.
     */
    private ViolaJsSpecific mViolaJsSpecific;

    /**
     * Only instances created after this call receive it, since initViolaView copies it into each
     * new KbViolaInstance; pageOpenSuccess also reads the field directly.
     */
    public void setViolaCallbackImpl(ViolaCallbackInterface impl) {
        mCallbackImpl = impl;
    }

    public ViolaCommonView(Context context) {
        this(context, null);
    }

    public ViolaCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolaCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Resolved at construction so the download and engine callbacks can report failures
        // through it.
        initViolaReportDelegate();
    }

    public ViolaCommonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initViolaReportDelegate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Needs the inflated layout to contain R.id.loading_view; the child can only be found once
        // inflation has finished.
        initLoadingView();
    }

    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loading_view);
        mLoadingView.setEmptyLayoutId(R.layout.view_stub_empty_layout);
        mLoadingView.setErrorLayoutId(R.layout.view_stub_error_layout);
        // Starts in the loading status without arming the timeout; only showLoading posts the
        // timeout runnable.
        mLoadingView.setStatus(3);
        mLoadingView.setOnErrorLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole download and engine pipeline with the same URL and MD5;
                // initViolaView destroys the previous instance before creating a new one.
                LogUploader.error(TAG, "error retry url=" + mBundleUrl);
                showLoading();
                initViolaView();
            }
        });
    }

    /**
     * Hides the render container so only the loading view shows, turns off the loading delay, and
     * arms the timeout that falls back to showError.
     */
    public void showLoading() {
        if (mViolaRenderContainer != null) {
            mViolaRenderContainer.setVisibility(GONE);
        }
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.setNeedLoadingDelay(false);
        mLoadingView.setStatus(3);
        postLoadingTimeoutRunnable();
    }

    // 0 正常，1 错误，2 空数据，3 加载中
    private void setLoadingStatus(int status) {
        // Maps page-facing codes to the show methods. The numbers given to the loading view
        // differ: code 1 calls showError, which sets view status 2. Any other code is ignored.
        switch (status) {
            case 0: //正常
                hideLoading();
                break;
            case 1:
                showError();
                break;
            case 2:
                showEmpty();
                break;
            case 3:
                showLoading();
                break;
        }
    }

    /**
     * Cancels the timeout first so a pending error cannot replace the page once it is visible.
     */
    public void hideLoading() {
        cancelLoadingTimeoutRunnable();
        if (mViolaRenderContainer != null) {
            mViolaRenderContainer.setVisibility(VISIBLE);
        }
        mLoadingView.setVisibility(GONE);
        mLoadingView.setStatus(0);
    }

    /**
     * Leaves the render container's visibility unchanged; the container sits at child index 0, so
     * later children such as the loading view draw above it.
     */
    public void showError() {
        cancelLoadingTimeoutRunnable();
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.setStatus(2);
    }

    /**
     * Same as showError but with view status 1; both cancel the timeout.
     */
    public void showEmpty() {
        cancelLoadingTimeoutRunnable();
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.setStatus(1);
    }

    /**
     * Must precede initViolaView. A null or empty md5 is read from the URL query parameter
     * v_js_bundle_md5, defaulting to an empty string; for example ...?v_js_bundle_md5=abc gives
     * abc. The call also restarts the page start time that is later passed to the instance.
     */
    public void setData(String data, String md5) {
        mBundleUrl = data;
        mBundleMd5 = md5;
        if (TextUtils.isEmpty(mBundleMd5)) {
            mBundleMd5 = IntentUtil.getUriParam(Uri.parse(data), "v_js_bundle_md5", "");
        }
        mStartTimeStamp = System.currentTimeMillis();
        LogUploader.info(TAG, "setData mBundleUrl = " + mBundleUrl + ", mBundleMd5 = " + mBundleMd5);
    }

    /**
     * The object is kept by reference, and buildPageData adds network_env and text_size_scale to
     * it, so the caller's object is modified at render time.
     */
    public void setViolaPageData(JSONObject data) {
        mPageData = data;
    }

    /**
     * One runnable instance is reused so removeCallbacks can find it by identity.
     */
    private Runnable mLoadingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    private void postLoadingTimeoutRunnable() {
        ThreadUtils.postDelayed(mLoadingTimeoutRunnable, LOADING_TIME_OUT);
    }

    private void cancelLoadingTimeoutRunnable() {
        ThreadUtils.removeCallbacks(mLoadingTimeoutRunnable);
    }

    /**
     * Only the timeout and the network listener are removed here; the EventBus subscriptions
     * composed with bindView end on detach by themselves.
     */
    @Override
    protected void onDetachedFromWindow() {
        ThreadUtils.removeCallbacks(mLoadingTimeoutRunnable);
        unregisterNetworkStatusReceiver();
        super.onDetachedFromWindow();
    }

    /**
     * Created once and reused, so the same listener object is added on each attach and removed on
     * each detach.
     */
    private NetStatusReceiver.StatusChangeListener mNetStatusChangeListener;

    private void registerNetworkStatusReceiver() {
        if (mNetStatusChangeListener == null) {
            mNetStatusChangeListener = new NetStatusReceiver.StatusChangeListener() {
                @Override
                public void onStatusChanged(int oldNetworkType, int networkType, int oldRadioType, int radioType) {
                    invokeNetworkChanged(networkType);
                }
            };
        }

        NetStatusReceiver.getInstance().addListener(mNetStatusChangeListener);
    }

    private void unregisterNetworkStatusReceiver() {
        NetStatusReceiver.getInstance().removeListener(mNetStatusChangeListener);
    }

    /**
     * Wraps the callback-based bundle download in a one-shot Observable. A non-null file emits
     * once; a null file raises an error and reports the failure. take(1) completes the stream
     * right after the first emission, which the takeLast(1) in initViolaView needs before it can
     * emit.
     */
    private Observable getBundleJs() {
        return Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(Emitter<Void> emitter) {
                LogUploader.debug(TAG, "getBundleJs task begin");
                mViolaJsSpecific = new ViolaJsSpecific(mBundleUrl, mBundleMd5, null) {
                    @Override
                    public void onResult(File result) {
                        LogUploader.info("D_Res_Download", "getBundleJs: " + result  + " " + mBundleUrl);
                        if (result != null) {
                            emitter.onNext(null);
                        } else {
                            // The error is raised before reporting, so the merged pipeline in
                            // initViolaView reaches its error action and shows the error state.
                            emitter.onError(new Throwable("download error"));
                            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                            properties.put("jsUrl", mBundleUrl);
                            properties.put("errorMsg", "js download error");
                            BossReporter.trackEventWithProps(mContext, "boss_viola_js_md5_error", properties);
                            if (mIReportDelegate != null) {
                                mIReportDelegate.reportPageProcess(ViolaEnvironment.KEY_PAGE_PROCESS, ViolaEnvironment.PAGE_ERROR_BIZ_JS, mBundleUrl);
                            }
                        }
                    }
                };
                // The download is queued on BundleManager, and its onResult drives the emitter.
                BundleManager.getInstance().addTask(mViolaJsSpecific);
            }
        }, Emitter.BackpressureMode.BUFFER).take(1);
    }

    /**
     * Same one-shot pattern for engine start-up: success emits once and any error code fails the
     * stream. Only codes 1 and 2 also send a page-process report.
     */
    private Observable checkEngineInit() {
        return Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(Emitter<Void> emitter) {
                LogUploader.debug(TAG, "checkEngineInit task begin");
                ViolaManager.initialize(new ViolaManager.SDKInitCallback() {
                    @Override
                    public void onViolaSDKSucc() {
                        LogUploader.info(TAG, "sdk init success");
                        emitter.onNext(null);
                    }

                    @Override
                    public void onViolaSDKError(int errorCode) {
                        if (mIReportDelegate != null) {
                            // 1 为 so 加载失败，2 为主 js 加载失败
                            if (errorCode == 1) {
                                mIReportDelegate.reportPageProcess(ViolaEnvironment.KEY_PAGE_PROCESS, ViolaEnvironment.PAGE_ERROR_SO, mBundleUrl);
                            } else if (errorCode == 2) {
                                mIReportDelegate.reportPageProcess(ViolaEnvironment.KEY_PAGE_PROCESS, ViolaEnvironment.PAGE_ERROR_MAIN_JS, mBundleUrl);
                            }
                        }
                        LogUploader.error(TAG, "sdk init error");
                        emitter.onError(new Throwable("sdk init error"));
                    }
                }, mIReportDelegate);
            }
        }, Emitter.BackpressureMode.BUFFER).take(1);
    }

    /**
     * Returns an empty string before the first instance exists. The bridge handlers reject events
     * with empty ids, so no bridge event matches until an instance is created.
     */
    public String getInstanceId(){
        return mViolaInstance != null ? mViolaInstance.getInstanceId() : "";
    }

    /**
     * 初始化view
     * 调用该接口之前要先执行setData接口添加参数
     */
    public void initViolaView() {
        // Counted on every attempt, including retries from the error layout.
        sPageVisitCount++;
        // Download and engine start run in parallel. Each inner stream takes one item and
        // completes, so takeLast(1) emits only after both have succeeded, and either failure goes
        // straight to the error action. Work starts on the io scheduler, results are handled on
        // the main thread, and bindView drops everything if the view is detached first.
        Observable.merge(getBundleJs(), checkEngineInit())
                .takeLast(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<Object>bindView(this))
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                                // The container is created once and inserted at index 0 so it
                                // draws beneath the loading view; later retries reuse it.
                                if (mViolaRenderContainer == null) {
                                    mViolaRenderContainer = new ViolaRenderContainer(mContext);
                                    addView(mViolaRenderContainer, 0);
                                }

                                // Destroys the previous instance so that a retry or a repeated
                                // call does not leave two pages rendering into the same container.
                                if (mViolaInstance != null && !mViolaInstance.isDestroy()) {
                                    mViolaInstance.destroy();
                                }
                                mViolaInstance = new KbViolaInstance(AppGlobals.getApplication(), new WeakReference<>(mContext), null, null, System.currentTimeMillis(), mBundleUrl);

                                //KbViolaInstance必须在mViolaInstance定义完成之后调用
                                mViolaInstance.setViolaCallbackImpl(mCallbackImpl);
                                // Carries the time recorded in setData, so load timing starts when
                                // the URL was set rather than at render.
                                mViolaInstance.mPageStartTime = mStartTimeStamp;
                                mViolaInstance.setRenderContainer(mViolaRenderContainer);

                                mViolaInstance.setViolaPageListener(new ViolaInstance.ViolaPageListener() {
                                    @Override
                                    public void pageOpenSuccess() {
                                        // Replays an appear notice that arrived before the
                                        // instance existed.
                                        if (delayNotifyViewAppear) {
                                            delayNotifyViewAppear = false;
                                            invokeViewAppear();
                                        }
                                        // 地址含 kuaibao_viola 时不在此隐藏加载页
                                        if (!mBundleUrl.contains("kuaibao_viola")) {
                                            // Such pages must hide the loading view themselves
                                            // through a LoadingChangeEvent. Otherwise it stays
                                            // until the timeout, if showLoading armed one.
                                            setLoadingStatus(0);
                                        }
                                        if (mCallbackImpl != null) {
                                            mCallbackImpl.sendNewsReadBroadCast();
                                        }
                                    }

                                    @Override
                                    public void onScroll(String ref, int scrollY, int scrollX, int width, int height, int scrollDirection, boolean isDragging) {
                                        // Only drag-driven scrolls of the page's master list are
                                        // forwarded; programmatic scrolls and other lists are
                                        // ignored.
                                        if (ref.equals(mViolaInstance.getMasterListRef()) && isDragging) {
                                            ViolaCommonView.this.onScroll(scrollY);
                                        }
                                    }

                                    @Override
                                    public void onScrollStateChanged(String ref, int scrollState, int scrollDirection, boolean isDragging) {
                                        ViolaCommonView.this.onScrollStateChanged(scrollState);
                                    }

                                    @Override
                                    public void onDispatchTouchEvent(String ref, int action, MotionEvent event, int gestureOrientation) {
                                    }
                                });
                                LogUploader.debug("D_Res_Download", "initViolaView: " + BundleManager.getBundlePath(mBundleUrl, 2));

                                // Renders from the local bundle path with the page data serialised
                                // as a JSON string.
                                mViolaInstance.render(BundleManager.getBundlePath(mBundleUrl, 2), buildPageData().toString());
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable t1) {
                                LogUploader.error(TAG, "ViolaCommonView initView failed, ", t1);
                                // Code 1 maps to showError, which also cancels the loading
                                // timeout.
                                setLoadingStatus(1);
                            }
                        });
    }

    /**
     * 初始化监听viola event的事件
     */
    public void initViolaBridgeEventListener() {
        // Each subscription lives until detach through bindView and ignores events whose
        // instanceId differs from the current instance, so several views sharing the bus handle
        // only their own page's requests. Feedback events also need non-null params, because
        // doFeedback reads them.
        EventBus.getInstance().toObservable(ViolaBridgeEvent.ViolaFeedbackEvent.class).compose(RxLifecycleAndroid.<ViolaBridgeEvent.ViolaFeedbackEvent>bindView(this)).subscribe(new Action1<ViolaBridgeEvent.ViolaFeedbackEvent>() {
            @Override
            public void call(ViolaBridgeEvent.ViolaFeedbackEvent violaEvent) {
                if (violaEvent == null || StringUtils.isEmpty(violaEvent.instanceId) || violaEvent.params == null) {
                    return;
                }
                if (!TextUtils.equals(violaEvent.instanceId, getInstanceId())) {
                    return;
                }
                doFeedback(violaEvent.params, violaEvent.dislikeOptionCallback);
            }
        });

        EventBus.getInstance().toObservable(ViolaBridgeEvent.ViolaListenerEvent.class).compose(RxLifecycleAndroid.<ViolaBridgeEvent.ViolaListenerEvent>bindView(this)).subscribe(new Action1<ViolaBridgeEvent.ViolaListenerEvent>() {
            @Override
            public void call(ViolaBridgeEvent.ViolaListenerEvent violaEvent) {
                if (violaEvent == null || StringUtils.isEmpty(violaEvent.instanceId) || StringUtils.isEmpty(violaEvent.eventType)) {
                    return;
                }
                if (!TextUtils.equals(violaEvent.instanceId, getInstanceId())) {
                    return;
                }
                // Unknown event types are dropped.
                if (TextUtils.equals(violaEvent.eventType, "event_add")) {
                    addEventListener(violaEvent.violaEvent, violaEvent.eventListenerCallback);
                } else if (TextUtils.equals(violaEvent.eventType, "event_remove")) {
                    removeEventListener(violaEvent.violaEvent);
                } else if (TextUtils.equals(violaEvent.eventType, "event_dispatch")) {
                    dispatchViolaEvent(violaEvent.violaEvent);
                }
            }
        });

        EventBus.getInstance().toObservable(ViolaBridgeEvent.LoadingChangeEvent.class).compose(RxLifecycleAndroid.<ViolaBridgeEvent.LoadingChangeEvent>bindView(this)).subscribe(new Action1<ViolaBridgeEvent.LoadingChangeEvent>() {
            @Override
            public void call(ViolaBridgeEvent.LoadingChangeEvent event) {
                // These two handlers also require an instance to exist before checking the id.
                if (mViolaInstance == null || event == null || StringUtils.isEmpty(event.instanceId)) {
                    return;
                }
                if (!TextUtils.equals(event.instanceId, getInstanceId())) {
                    return;
                }
                // A page can re-enter loading with status 3, which re-arms the timeout through
                // showLoading.
                setLoadingStatus(event.status);
            }
        });

        EventBus.getInstance().toObservable(ViolaBridgeEvent.ViolaLoginEvent.class).compose(RxLifecycleAndroid.<ViolaBridgeEvent.ViolaLoginEvent>bindView(this)).subscribe(new Action1<ViolaBridgeEvent.ViolaLoginEvent>() {
            @Override
            public void call(ViolaBridgeEvent.ViolaLoginEvent event) {
                if (mViolaInstance == null || event == null || StringUtils.isEmpty(event.instanceId)) {
                    return;
                }
                if (!TextUtils.equals(event.instanceId, getInstanceId())) {
                    return;
                }
                showNativeLoginDialog(event.params, event.loginCallbackInterface);
            }
        });
    }

    /**
     * Only the most recent listener is kept. A second login request before the first AccountEvent
     * arrives replaces the listener that will be answered.
     */
    private Callbacks.LoginListener loginCallback;

    /**
     * Builds the login Intent from the page's parameters. wording1 and wording2 are added only
     * when resetLoginWording is positive, the type selects the login_from value, and a
     * showDialogLogin above 0 picks the floating dialog activity instead of the full-screen one.
     */
    private void showNativeLoginDialog(JSONObject para, Callbacks.LoginListener listener) {
        loginCallback = listener;
        registLoginCallBack();
        String loginType = para.optString("type");// 取得原生调用类型
        int is_dialog = para.optInt("showDialogLogin");// 取得是否模态登录
        int resetLoginWording = para.optInt("resetLoginWording");
        String wording1 = para.optString("wording1");
        String wording2 = para.optString("wording2");
        Intent intent = new Intent();
        if (resetLoginWording > 0) {
            intent.putExtra("wording1", wording1);
            intent.putExtra("wording2", wording2);
        }
        // Later puts under the same key replace this value. Every branch below overrides it except
        // phone, which keeps it.
        intent.putExtra("com.tencent.reading.login_from", "viola");
        //默认登录页
        intent.setClass(mContext, LoginActivity.class);
        // qq, qqorweixin, qqorphone and weixinorphone match case-insensitively; weixin and phone
        // must match exactly. Anything else, including a missing type, falls to the last branch.
        if ("qq".equalsIgnoreCase(loginType)) {
            intent.putExtra("com.tencent.reading.login_from", 17);
        } else if ("weixin".equals(loginType)) {
            intent.putExtra("com.tencent.reading.login_from", 35);
        } else if ("qqorweixin".equalsIgnoreCase(loginType)) {
            intent.putExtra("com.tencent.reading.login_from", 18);
        } else if ("phone".equals(loginType)) {
            intent.putExtra("com.tencent.reading.show_phone_login_only", true);
        } else if ("qqorphone".equalsIgnoreCase(loginType)) { // qq和手机号登录
            intent.putExtra("com.tencent.reading.login_from", 40);
        } else if ("weixinorphone".equalsIgnoreCase(loginType)) { // 微信和手机号登录
            intent.putExtra("com.tencent.reading.login_from", 41);
        } else {
            intent.putExtra("com.tencent.reading.login_from", 11);
        }
        // This second setClass decides the target activity, replacing the default set above.
        if (is_dialog > 0) {
            intent.setClass(mContext, LoginFloatDialogActivity.class);
        } else {
            intent.setClass(mContext, LoginActivity.class);
        }
        mContext.startActivity(intent);
    }

    /**
     * Subscribes for exactly one AccountEvent on the main thread. Type 1 reports logged in, and
     * types 2 and 5 report not logged in. Any other type is consumed without calling the listener.
     */
    private void registLoginCallBack(){

        rx.functions.Action1 loginEvent = new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {

                // 1 回调已登录，2 和 5 回调未登录
                switch (accountEvent.mEventType) {
                    case 1:
                        if (loginCallback != null) {
                            loginCallback.onLogin(true);
                        }
                        break;
                    case 2:
                        if (loginCallback != null) {
                            loginCallback.onLogin(false);
                        }
                        break;
                    case 5:
                        if (loginCallback != null) {
                            loginCallback.onLogin(false);
                        }
                        break;
                }
            }
        };
        // Not composed with bindView, so this subscription stays until an AccountEvent arrives.
        EventBus.getInstance().toObservable(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(loginEvent);
    }

    /**
     * Installs a ViolaReportAdapter in the SDK manager only when none is set, then uses whatever
     * delegate the manager holds, so all views share one delegate.
     */
    private void initViolaReportDelegate() {
        if (ViolaSDKManager.getInstance().getReportDelegate() == null) {
            ViolaSDKManager.getInstance().setReportDelegate(new ViolaReportAdapter());
        }
        mIReportDelegate = ViolaSDKManager.getInstance().getReportDelegate();
    }

    /**
     * Produces {"url": bundle URL, "name": page name, "param": mPageData}, where mPageData gains
     * network_env (1 on the test server, else 0) and text_size_scale on every call. For example, a
     * null mPageData on a non-test server yields param {"network_env":0,"text_size_scale": current
     * scale}. JSON errors are printed, and the partly built object is still returned.
     */
    private JSONObject buildPageData() {
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("url", mBundleUrl);
            pageData.put("name", BossPageParams.PAGE_NAME);
            if(mPageData == null) {
                mPageData = new JSONObject();
            }

            try {
                mPageData.put("network_env", DebugHelperService.getInstance().isTestServer() ? 1 : 0);
                mPageData.put("text_size_scale", SettingManager.getInstance().getTextScale());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pageData.put("param", mPageData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * Dropped when no instance exists; the size is not stored for instances created later.
     */
    public void setSize(int width, int height) {
        if (mViolaInstance != null) {
            mViolaInstance.setSize(width, height);
        }
    }

    /**
     * One callback for all registered custom events. Each add replaces it, so matches go to the
     * listener from the latest event_add.
     */
    private Callbacks.EventProcessListener eventListenerCallback;
    /**
     * Bus subscription for ViolaEvent. It is created lazily on the first add and recreated once it
     * has ended, for example after a detach.
     */
    private Subscription mViolaEventSubscription;

    /**
     * 添加需要监听的Viola自定义事件
     */
    private void addEventListener(ViolaEvent event, Callbacks.EventProcessListener listener) {
        // An event_add with a null event does nothing, not even replacing the callback.
        if (event == null) {
            return;
        }
        eventListenerCallback = listener;
        processAddEvent(event);
        // Guards against a second subscription, which would deliver every broadcast event twice.
        if (mViolaEventSubscription == null || mViolaEventSubscription.isUnsubscribed()) {
            mViolaEventSubscription = EventBus.getInstance().toObservable(ViolaEvent.class).compose(RxLifecycleAndroid.<ViolaEvent>bindView(this)).subscribe(new Action1<ViolaEvent>() {
                @Override
                public void call(ViolaEvent violaEvent) {
                    if (violaEvent == null || StringUtils.isEmpty(violaEvent.eventName)) {
                        return;
                    }
                    processEvent(violaEvent);
                }
            });
        }
    }

    /**
     * The removal inside the for-each avoids a ConcurrentModificationException only because the
     * loop breaks right after it. At most one older entry with the same identifier and event name
     * is replaced, and the new event is appended at the end.
     */
    private void processAddEvent(ViolaEvent event) {
        for (ViolaEvent cacheEvent : mEventList) {
            if (cacheEvent != null && TextUtils.equals(cacheEvent.identifier, event.identifier) && TextUtils.equals(cacheEvent.eventName, event.eventName)) {
                mEventList.remove(cacheEvent);
                break;
            }
        }
        mEventList.add(event);
    }

    /**
     * Calls the listener once for each cached registration equal to the event, passing the event
     * data, a page object {"url": instance URL} and that registration's callbackId. Nothing
     * happens when no listener is set.
     */
    private void processEvent(ViolaEvent event) {
        if (eventListenerCallback == null) {
            return;
        }
        //如果是echo为false的时候，则不要派发该事件到自己instance
        if (event.options != null && !event.options.echo && TextUtils.equals(getInstanceId(), event.instanceId)) {
            // A broadcast that comes back from the bus carries this view's instanceId, stamped by
            // dispatchViolaEvent, which is how this check recognises the view's own event.
            return;
        }
        JSONObject pageData = new JSONObject();
        try {
            // mViolaInstance is non-null here, because the listener is only set by a bridge event
            // that matched a live instance id.
            pageData.put("url", mViolaInstance.getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (ViolaEvent cacheEvent : mEventList) {
            if (cacheEvent == null) {
                continue;
            }
            if (cacheEvent.equals(event)) {
                eventListenerCallback.onEventProcess(event.data, pageData, cacheEvent.callbackId);
            }
        }
    }

    /**
     * 移除对应的监听事件
     */
    private void removeEventListener(ViolaEvent event) {
        //遍历时直接删除会抛出ConcurrentModificationException，先收集再统一removeAll
        List<ViolaEvent> tmpList = new ArrayList<>();
        for (ViolaEvent cacheEvent : mEventList) {
            if (cacheEvent == null) {
                continue;
            }
            if (cacheEvent.equals(event)) {
                tmpList.add(cacheEvent);
            }
        }
        // Removes every cached registration equal to the event, not only the first.
        mEventList.removeAll(tmpList);
    }

    /**
     * 执行需要分发的事件
     */
    private void dispatchViolaEvent(ViolaEvent event) {
        if (event == null || StringUtils.isEmpty(event.eventName)) {
            return;
        }
        // Stamping the sender's instance id lets receivers apply the echo rule in processEvent.
        event.instanceId = getInstanceId();
        if (event.options != null && event.options.broadcast) {//如果是全局通知
            //所有的监听都会被监听到
            EventBus.getInstance().post(event);
        } else {
            // Without broadcast, the event only reaches this view's own registrations. The echo
            // rule then compares against this same instance, so echo false suppresses the event
            // entirely.
            processEvent(event);
        }
    }

    //初始化监听删除事件
    public void initItemDetleteEventListener() {
        // Waits for one ItemViewEvent on the main thread and reports that item's id as disliked
        // (true) to the current dislike listener. doFeedback calls this each time, so each
        // feedback request adds its own one-shot subscription, which also ends on detach.
        EventBus.getInstance().toObservable(ItemViewEvent.class).compose(RxLifecycleAndroid.<ItemViewEvent>bindView(this)).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(new Action1<ItemViewEvent>() {
            @Override
            public void call(ItemViewEvent itemViewEvent) {
                if (itemViewEvent == null || itemViewEvent.item == null) {
                    return;
                }
                if (dislikeOptionCallback != null) {
                    dislikeOptionCallback.onDislikeReported(itemViewEvent.item.getId(), true);
                }
            }
        });
    }

    public ViolaInstance getInstance() {
        return mViolaInstance;
    }
    /**
     * Replaced by each doFeedback call. The one-shot ItemViewEvent handler reads this field when
     * its event arrives, so it answers the latest listener.
     */
    private Callbacks.DislikeListener dislikeOptionCallback;

    /**
     * 执行点踩的动作
     */
    public void doFeedback(JSONObject params, Callbacks.DislikeListener listener) {
        // Reads chlid, id, position and dislikeOptions from the page's params. A missing or empty
        // options array reports (id, false) at once and shows nothing. Otherwise each entry is
        // parsed with fastjson into a DislikeOption on a new Item that carries only the id and the
        // options.
        dislikeOptionCallback = listener;
        // Registered before validation, so even the early-return path leaves the one-shot listener
        // waiting.
        initItemDetleteEventListener();
        String channel = params.optString("chlid");
        String itemId = params.optString("id");
        int newsPosition = params.optInt("position");
        JSONArray array = params.optJSONArray("dislikeOptions");
        if (array == null || array.length() == 0) {
            if (dislikeOptionCallback != null) {
                dislikeOptionCallback.onDislikeReported(itemId, false);
            }
            return;
        }
        DislikeOption[] dislikeOptions = new DislikeOption[array.length()];
        for (int i = 0; i < array.length(); i++) {
            dislikeOptions[i] = JSON.parseObject(array.optString(i), DislikeOption.class);
        }
        int renderX = params.optInt("posX");
        // A posX of 0, including a missing key, centres the dialog horizontally: on a
        // 1080-pixel-wide screen renderX is 540. Other values are converted from dp to pixels.
        if (renderX == 0) {
            renderX = DisplayUtils.getScreenWidth() / 2;
        } else {
            renderX = DisplayUtils.dp2px(renderX);
        }
        // posY is always converted from dp, so a missing posY gives 0; viewW and viewH are passed
        // without conversion.
        int renderY = DisplayUtils.dp2px(params.optInt("posY"));
        int viewW = params.optInt("viewW");
        int viewH = params.optInt("viewH");
        boolean showArrow = params.optBoolean("showArrow", true);
        //借助chid、itemid
        Item item = new Item();
        item.setId(itemId);
        item.setDislikeOption(dislikeOptions);
        // The dialog is shown in the instance's context rather than mContext.
        ChannelItemUtils.showDislikeDialogAt(mViolaInstance.getContext(), channel, item, newsPosition, renderX, renderY, viewW, viewH, showArrow);
    }

    /**
     * Receives vertical deltas from onScroll, not absolute offsets.
     */
    private ChannelFilterHelper mOnListScrollPositionListener;

    public void setOnListScrollPositionListener(ChannelFilterHelper listener) {
        mOnListScrollPositionListener = listener;
    }

    /**
     * Converts absolute offsets to deltas: with mLastY at 100 and offsetY at 160, the listener
     * gets a dy of 60. mLastY is updated even when no listener is set, so the next delta stays
     * correct.
     */
    private void onScroll(int offsetY) {
        if (mOnListScrollPositionListener != null) {
            mOnListScrollPositionListener.onScrolled(this, 0, offsetY - mLastY);
        }
        mLastY = offsetY;
    }

    private void onScrollStateChanged(int scrollState) {
        if (mOnListScrollPositionListener != null) {
            mOnListScrollPositionListener.onScrollStateChanged(this, scrollState);
        }
    }

    /**
     * 页面数据更新
     */
    public void invokePageUpdate(String key, Object value) {
        // Sends {key: value} through updateInstance, and a JSONObject value is nested as an
        // object. For example, invokeExprInfoUpdate with comment data arrives as
        // {"exprInfoUpdate":{"comment":{...}}}. Without an instance the update is lost.
        if (mViolaInstance == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    /**
     * 页面刷新回调
     */
    public void invokePageRefresh(boolean isUserAction, String type) {
        // Sends {"pageRefresh":{"isUserAction":...,"type":...}}; does nothing without an instance.
        if (mViolaInstance == null) {
            return;
        }
        JSONObject data = new JSONObject();
        JSONObject pageRefresh = new JSONObject();
        try {
            pageRefresh.put("isUserAction", isUserAction);
            pageRefresh.put("type", type);
            data.put("pageRefresh", pageRefresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    /**
     * Unlike the other invoke methods, a call made before the instance exists is remembered and
     * replayed by pageOpenSuccess instead of being lost.
     */
    public void invokeViewAppear() {
        if (mViolaInstance == null) {
            delayNotifyViewAppear = true;
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("viewDidAppear", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    /**
     * Not remembered when no instance exists, and it does not clear delayNotifyViewAppear, so an
     * early disappear leaves a pending appear in place.
     */
    public void invokeViewDisappear() {
        if (mViolaInstance == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("viewDidDisappear", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    /**
     * 通知页面恢复列表状态
     */
    public void invokeResumeList() {
        // Sends {"resumeList":1}; does nothing without an instance.
        if (mViolaInstance == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("resumeList", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    /**
     * Called by the network status listener with the new type, and sent as {"network": type}.
     */
    private void invokeNetworkChanged(int networkType) {
        if (mViolaInstance == null) {
            return;
        }
        // 类型 0 按 -1 通知页面
        if (networkType == 0) {
            // The page receives -1 instead of 0; all other types pass through unchanged.
            networkType = -1;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("network", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViolaInstance.updateInstance(data.toString());
    }

    @Override
    protected void onAttachedToWindow() {
        // All bus subscriptions are made on attach and bound to detach, so each detach and
        // re-attach subscribes them again exactly once. The network listener is added here and
        // removed in onDetachedFromWindow.
        initViolaBridgeEventListener();
        initTextSizeChangeListener();
        subRemoteConfigUpdateEvent();
        initExprInfoChangeListener();
        registerNetworkStatusReceiver();
        super.onAttachedToWindow();
    }

    /**
     * On every ConfigChangeEvent, pushes the current authority icon JSON and the
     * enableZhuantTiAudio flag as {"remoteConfigUpdate":{...}}. Nothing is sent while the remote
     * config is null.
     */
    private void subRemoteConfigUpdateEvent() {
        EventBus.getInstance().toObservable(ConfigChangeEvent.class).compose(RxLifecycleAndroid.<ConfigChangeEvent>bindView(this)).subscribe(new Action1<ConfigChangeEvent>() {
            @Override
            public void call(ConfigChangeEvent configChangeEvent) {
                RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
                if (remoteConfigV2 == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("authority_icon", remoteConfigV2.getAuthorityIcon().getJsonFormat());
                    data.put("enableZhuantTiAudio", DetailConfigHolder.getConfig(remoteConfigV2).enableZhuantTiAudio);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokePageUpdate("remoteConfigUpdate", data);
            }
        });
    }

    //设置监听字体大小变化
    protected void initTextSizeChangeListener() {
        // Any ClassEvent triggers a push of the current text scale as
        // {"textSizeUpdate":{"scale":...}}; the event's contents are not read.
        rx.functions.Action1 textSizeChangeEvent = new Action1<ClassEvent>() {
            @Override
            public void call(ClassEvent classEvent) {
                JSONObject data = new JSONObject();
                try {
                    data.put("scale", SettingManager.getInstance().getTextScale());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokePageUpdate("textSizeUpdate", data);
            }
        };
        EventBus.getInstance().toObservable(ClassEvent.class)
                .compose(RxLifecycleAndroid.<ClassEvent>bindView(this))
                .subscribe(textSizeChangeEvent);
    }

    //设置监听评论个数、收藏，点赞
    protected void initExprInfoChangeListener() {
        // Three bus subscriptions feed exprInfoUpdate: comment counts from RefreshCommentEvent,
        // collect state from ItemPositionEvent and likes from LikeEvent, each keyed by item id.
        EventBus.getInstance().toObservable(RefreshCommentEvent.class).compose(RxLifecycleAndroid.<RefreshCommentEvent>bindView(this)).subscribe(new Action1<RefreshCommentEvent>() {
            @Override
            public void call(RefreshCommentEvent changeEvent) {
                if (changeEvent == null || changeEvent.getIntent() == null) {
                    return;
                }
                // Only the comment-count action is handled. An intent without
                // refresh_comment_item_id, or with an empty one, is skipped, and commentNum is
                // added only when the count extra is present.
                if ("refresh.comment.number.action".equals(changeEvent.getAction())) {
                    Intent intent = changeEvent.getIntent();
                    JSONObject data = new JSONObject();
                    try {
                        String itemId = intent.hasExtra("refresh_comment_item_id")?intent.getStringExtra("refresh_comment_item_id"):"";
                        if (StringUtils.isEmpty(itemId)) {
                            return;
                        }
                        data.put("id", itemId);
                        if (intent.hasExtra("refresh_comment_number")) {
                            data.put("commentNum", intent.getIntExtra("refresh_comment_number", 0));
                        }
                        invokeExprInfoUpdate("comment", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        EventBus.getInstance().toObservable(ItemPositionEvent.class).compose(RxLifecycleAndroid.<ItemPositionEvent>bindView(this)).subscribe(new Action1<ItemPositionEvent>() {
            @Override
            public void call(ItemPositionEvent changeEvent) {
                if (changeEvent == null || changeEvent.item == null || StringUtils.isEmpty(changeEvent.item.getId())) {
                    return;
                }
                // 只处理收藏
                if (1 == changeEvent.position) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("id", changeEvent.item.getId());
                        // The event's refreshed flag is sent to the page as isAdd.
                        data.put("isAdd", changeEvent.refreshed);
                        invokeExprInfoUpdate("collect", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        EventBus.getInstance().toObservable(LikeEvent.class).compose(RxLifecycleAndroid.<LikeEvent>bindView(this)).subscribe(new Action1<LikeEvent>() {
            @Override
            public void call(LikeEvent changeEvent) {
                // The id, like state and count are sent as they arrive, with no item-id filter.
                JSONObject data = new JSONObject();
                try {
                    data.put("id", changeEvent.id);
                    data.put("isLike", changeEvent.isLike);
                    data.put("likeNum", changeEvent.likeNum);
                    invokeExprInfoUpdate("like", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //通知页面更新评论数、收藏、点赞信息
    private void invokeExprInfoUpdate(String key, JSONObject data) {
        // Adds one nesting level: {key: data} is placed under exprInfoUpdate before
        // invokePageUpdate sends it.
        JSONObject pageExprInfo = new JSONObject();
        try {
            pageExprInfo.put(key, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invokePageUpdate("exprInfoUpdate", pageExprInfo);
    }

    /**
     * BundleTask whose final and temporary file locations come from DownloadUtil for the task's
     * URL. getBundleJs creates one per load and overrides onResult to drive its emitter.
     */
    public static class ViolaJsSpecific extends BundleManager.BundleTask {
        public ViolaJsSpecific(String url, String md5, ResultCallback<File> callback) {
            super(url, md5, callback);
        }

        @Override
        public String getFilePath() {
            return DownloadUtil.getDownloadPath(url);
        }

        @Override
        public String getFileTempPath() {
            return DownloadUtil.getTempPath(url);
        }

        @Override
        protected boolean forceDelete() {
            // True only when debugging is enabled, and then only if the force-reload switch is on
            // or the URL contains v_debug=1.
            return DebugSwitch.isDebugEnabled() && (DebugHelperService.getInstance().isForceReloadViolaJs() || StringUtils.nullToEmpty(url).contains("v_debug=1"));
        }
    }
}
