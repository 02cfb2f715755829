/*
 * Connects an applet host to the reading app. It supplies the applet's package path, its capsule
 * and loading views, a menu dialog, sharing, app checks and event reports, and returns false from
 * the remaining hooks without acting. The package path comes from a zip under the local root
 * directory or from FetchResClient, once an Item with a card yields a WxPkgEntity. wxPkg, item,
 * requestCallback and loadingView are shared by the first request, sub-package requests, the
 * loading view's retry click and the share handlers. Several methods cast context to
 * LifeCycleBaseFragmentActivity so that streams end on its DESTROY event.
 */
package com.tencent.reading.miniapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.tencent.mtt.weapp.export.MSApplet;
import com.tencent.mtt.weapp.export.MSAppletClient;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.miniapp.util.AssetCopier;
import com.tencent.reading.miniapp.util.MiniAppReporter;
import com.tencent.reading.miniapp.share.MiniAppShareView;
import com.tencent.reading.miniapp.entity.DownloadInfo;
import com.tencent.reading.miniapp.entity.WxPkgEntity;
import com.tencent.reading.miniapp.ipc.FetchResClient;
import com.tencent.reading.miniapp.view.LoadingView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.ui.view.SmallProgramStyleView;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PathUtil;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.share.DialogListener;
import com.tencent.thinker.framework.base.share.model.ShareEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 本类主要处理来自小程序的事件
 */
public class MiniAppClient implements MSAppletClient {

    /**
     * Host activity used for views, dialogs, routing, receivers and lifecycle binding; several
     * methods cast it to LifeCycleBaseFragmentActivity.
     */
    private Context context;
    /**
     * Article item; fetchItem replaces it when the constructor's item had no card, so later
     * readers see the fetched one.
     */
    private Item item;

    /**
     * Receives each item that itemObservable emits, even a null one, before the item is checked.
     */
    private LoadCallback<Item> loadCallback;

    /**
     * Callback from the latest onRequestPkg, kept so the loading view's retry click can rerun
     * fetchPkg with it.
     */
    private ValueCallback<String> requestCallback;
    /**
     * Item source that fetchItem uses whenever fetchPkg is given an item without a card.
     */
    private Observable<Item> itemObservable;

    /**
     * Decides whether the menu dialog shows the share row; onShowMenu reads it on every call.
     */
    private boolean shareVisible;
    /**
     * Package description: a name, a root url and md5, or a list of per-root DownloadInfo entries;
     * null until an item with a card is known.
     */
    private WxPkgEntity wxPkg;
    /**
     * Receiver for the share result broadcast; it is cleared after the first broadcast it handles
     * or in destroy.
     */
    protected BroadcastReceiver shareReceiver;

    /**
     * Created once in the constructor and handed to the host by onCreateLoadingView; fetchPkg and
     * the retry click change its status.
     */
    private StatefulLoadingView loadingView;

    /**
     * When true and wxPkg is already known, onRequestPkg reads the package from local storage
     * instead of fetching it.
     */
    private boolean useLocalPkg;

    /**
     * Times named steps: request_pkg, request_sub_pkg plus the root name, loading_view_create, and
     * the end of main_page_launch.
     */
    private EventRecorder perfRecorder;

    /**
     * Running applet, set by setApplet; while it is null, onShareAppMessage returns false.
     */
    private MSApplet applet;

    /**
     * Set by destroy; after that, onRequestPkg refuses new requests.
     */
    private boolean destroyed;

    /**
     * Menu dialog, built by the first onShowMenu and reused on every later call.
     */
    private Dialog shareDialog;

    /**
     * @param useLocalPkg 是否使用本地包
     */
    public MiniAppClient(Context context, Observable<Item> itemObservable, Item item, boolean useLocalPkg, EventRecorder perfRecorder, LoadCallback<Item> loadCallback) {
        // Only stores state and builds the loading view; no loading starts until the host calls
        // onRequestPkg.
        this.context = context;
        this.itemObservable = itemObservable;
        this.item = item;
        this.useLocalPkg = useLocalPkg;

        // wxPkg is taken from the item's card when there is one; otherwise it stays null until
        // fetchItem fills it.
        if (this.item != null && this.item.getCard() != null) {
            this.wxPkg = item.getCard().wxpkg;
        }

        this.loadCallback = loadCallback;

        this.perfRecorder = perfRecorder;
        loadingView = createLoadingView(perfRecorder);
    }

    /**
     * Starts the request_pkg timer and picks a source: the local zip when useLocalPkg is set and
     * wxPkg is already known, otherwise fetchPkg, which may first load the item. Once destroy has
     * run it does nothing and returns false.
     */
    @Override
    public boolean onRequestPkg(final ValueCallback<String> callback) {
        if (!this.destroyed) {
            perfRecorder.eventStart("request_pkg", EventRecorder.defaultRange);

            // Kept so that a retry from the loading view's error layout sends its result to this
            // same callback.
            this.requestCallback = callback;

            if (this.useLocalPkg && this.wxPkg != null) {
                loadLocalPkg(callback);
            } else {
                fetchPkg(item, callback);
            }

            return true;
        }

        return false;
    }

    /**
     * Downloads a sub-package named by its root. With wxPkg.url empty and entries for roots a and
     * b, subPkg b picks b's url and md5; when wxPkg.url is set, that url and md5 are used whatever
     * subPkg is. The timer name includes the root, so each sub-package is timed on its own. On
     * error the timer ends and the stack trace is printed; the callback is not called.
     */
    @Override
    public boolean onRequestSubPkg(final String subPkg, final ValueCallback<String> callback) {
        perfRecorder.eventStart("request_sub_pkg" + subPkg, EventRecorder.defaultRange);

        // Binding to the DESTROY event ends the stream, so a result arriving after the activity is
        // destroyed is not delivered.
        downloadPkg(wxPkg, subPkg)
                .compose(((LifeCycleBaseFragmentActivity) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String pkg) {
                        perfRecorder.eventEnd("request_sub_pkg" + subPkg);
                        callback.onReceiveValue(pkg);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable threable) {
                        perfRecorder.eventEnd("request_sub_pkg" + subPkg);
                        threable.printStackTrace();
                    }
                });
        return true;
    }

    /**
     * Builds a new capsule on each call. Its share button toggles the menu dialog and its quit
     * button leaves the activity through onExit.
     */
    @Override
    public View onCreateCapsuleView() {
        SmallProgramStyleView capsuleView = new SmallProgramStyleView(this.context);
        capsuleView.getShareView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onShowMenu();
            }
        });

        capsuleView.getQuitView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onExit();
            }
        });

        if (capsuleView.getParent() != null) {
            ((ViewGroup)capsuleView.getParent()).removeView(capsuleView);
        }

        return capsuleView;
    }

    /**
     * Any color other than black, null included, selects the light style. The view is cast to
     * SmallProgramStyleView, so it must be one made by onCreateCapsuleView.
     */
    @Override
    public void onSetCapsuleViewStyle(View capsuleView, String color) {
        if ("black".equals(color)) {
            ((SmallProgramStyleView) capsuleView).setLightStyle(false);
        } else {
            ((SmallProgramStyleView) capsuleView).setLightStyle(true);
        }
    }

    /**
     * Returns the loading view built in the constructor, not a new one; the timer pair only marks
     * the moment of the call.
     */
    @Override
    public View onCreateLoadingView() {
        perfRecorder.eventStart("loading_view_create", EventRecorder.defaultRange);
        perfRecorder.eventEnd("loading_view_create");
        return loadingView;
    }

    /**
     * Toggles the menu dialog, hiding it if it is showing and showing it otherwise. Share-row
     * visibility is reapplied on every call, so a later setShareVisible takes effect without
     * rebuilding the dialog.
     */
    @Override
    public boolean onShowMenu() {
        if (shareDialog == null) {
            createShareDialog();
        }

        if (shareVisible) {
            shareDialog.findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        } else {
            shareDialog.findViewById(R.id.share_layout).setVisibility(View.GONE);
        }

        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.show();
        }

        return true;
    }

    /**
     * Inflates the menu layout and wires three rows. Share dismisses the dialog, calls
     * applet.share and sends a report tagged with the package name; cancel only dismisses; the
     * more-applets row opens a reading tab through the Router and then dismisses. The listeners
     * read the shareDialog field, which is assigned below, before any click can happen.
     */
    private void createShareDialog() {
        View shareView = LayoutInflater.from(context).inflate(R.layout.layout_share_pop_window, null);

        View moreLayout = shareView.findViewById(R.id.more_layout);
        View cancel = shareView.findViewById(R.id.cancel);

        //分享
        shareView.findViewById(R.id.share_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                applet.share();

                // The report needs wxPkg.name as partner_id, so it is skipped while no package is
                // known.
                if (wxPkg != null) {
                    ElementAreaReport.create().setArea("article").withParams(
                            BossCommonParams.create()).withParams(
                            BossCommentParams.create("3dot", ""))
                            .withParam("partner_id", wxPkg.name).send();
                }
            }
        });
        //取消
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        //更多小程序
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.buildRequest(context, Uri.parse("qnreading://tab_reading?tab=viola&name=partner")).open();
                shareDialog.dismiss();
            }
        });

        // The content view fills the width and wraps its height, and the window sits at the bottom
        // of the screen.
        shareDialog = new Dialog(context, R.style.MiniAppPrivacy);
        shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow()
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * A BaseBizActivity leaves through its own quitActivity and any other activity is finished; a
     * context that is not an activity is left alone.
     */
    @Override
    public void onExit() {
        if (context instanceof BaseBizActivity) {
            ((BaseBizActivity) context).quitActivity();
        } else if (context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    /**
     * Shares the current applet page. It draws the applet view into a bitmap of the view's size,
     * hands it to ShareManager with the page path and the item, then shows the share list. It
     * returns false and shares nothing when no package is known or the applet or its view is
     * missing.
     */
    @Override
    public boolean onShareAppMessage(JSONObject shareInfo, ValueCallback<JSONObject> valueCallback) {
        if (wxPkg == null || applet == null || applet.getView() == null) {
            return false;
        }

        // A missing shareInfo or a missing path key both give an empty path.
        String path = "";
        if (shareInfo != null) {
            path = shareInfo.optString("path", "");
        }

        final ShareManager shareManager = new ShareManager(context);
        shareManager.setScreenshotShareSupport(new MiniAppShareView());
        // Each time the dialog shows, a receiver for the share action is registered. It turns the
        // broadcast into a ShareEvent on the EventBus, then unregisters itself, so each
        // registration handles one result.
        shareManager.setShareDialogInvokeListener(new DialogListener() {
            @Override
            public void onDialogShow(Dialog dialog) {
                // An existing receiver object is reused; the field is null again after a broadcast
                // or after destroy.
                if (shareReceiver == null) {
                    shareReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Missing extras default to 0 for both the share type and the event
                            // type.
                            int shareType = intent.getIntExtra("share_type", 0);
                            int eventType = intent.getIntExtra("event_type", 0);
                            Item item = intent.getParcelableExtra("com.tencent.reading.detail");
                            ShareEvent event = new ShareEvent(null,
                                    shareType, eventType, item);
                            EventBus.getInstance().post(event);

                            //移除广播
                            if (shareReceiver != null) {
                                MiniAppClient.this.context.unregisterReceiver(shareReceiver);
                                shareReceiver = null;
                            }
                        }
                    };
                }
                MiniAppClient.this.context.registerReceiver(shareReceiver, new IntentFilter("share_receiver_action"));
            }

            @Override
            public void onDialogDismiss(Dialog dialog) {
            }
        });

        // ARGB_8888 takes four bytes a pixel, so a 1080 by 1920 view needs 8,294,400 bytes. A view
        // with width or height 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(applet.getView().getWidth(), applet.getView().getHeight(), Config.ARGB_8888);
        applet.takeSnapshot(bitmap);
        shareManager.setMiniAppParams(bitmap, path, item);

        shareManager.setBossParams("article", BossCommentParams.create("share", ""), "partner_id", wxPkg.name);

        // showShareList is posted to the UI thread because it displays a dialog.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareManager.showShareList(context, 303);
            }
        });

        return true;
    }

    /**
     * Handles only the isAppInstalled action; every other action returns false. The package lookup
     * runs on an io thread and the answer reaches the callback on the main thread.
     */
    @Override
    public boolean onInvokeWebAPI(final String action, final JSONObject params, final ValueCallback<JSONObject> callback) {
        if ("isAppInstalled".equals(action)) {
            Observable.create(new Action1<Emitter<Boolean>>() {
                                  @Override
                                  public void call(Emitter<Boolean> emitter) {
                                      try {
                                          // A missing pkgName key throws JSONException, and
                                          // getPackageInfo throws NameNotFoundException for a
                                          // package that is not installed; both go to the error
                                          // handler.
                                          String pkg = params.getString("pkgName");
                                          PackageInfo packageInfo = Application.getInstance()
                                                  .getPackageManager()
                                                  .getPackageInfo(pkg, 0);
                                          if (packageInfo != null) {
                                              emitter.onNext(true);
                                          } else {
                                              emitter.onNext(false);
                                          }
                                          emitter.onCompleted();
                                      } catch (Exception e) {
                                          emitter.onError(e);
                                      }
                                  }
                              },
                    Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean r) {
                            // The reply's errMsg uses the msLaunchApp prefix for this action too:
                            // ok when the package is found, fail otherwise.
                            JSONObject result = new JSONObject();
                            try {
                                if (r) {
                                    result.put("errMsg", "msLaunchApp:ok");
                                } else {
                                    result.put("errMsg", "msLaunchApp:fail");
                                }
                                callback.onReceiveValue(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Every failure, such as a missing pkgName or a package that is not
                            // installed, is answered with fail and not passed on.
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errMsg", "msLaunchApp:fail");
                                callback.onReceiveValue(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * Opens a uri for the applet only if FetchResClient.isUrlFiltered returns true for it. The
     * check runs on an io thread and routing happens on the main thread. A false answer, or an
     * error such as a missing uri key, sends fail to the callback; when routing runs, the Router
     * callback sends ok on success and fail on error. The method always returns true.
     */
    @Override
    public boolean onLaunchApp(final JSONObject params, final ValueCallback<JSONObject> callback) {
        Observable.create(new Action1<Emitter<Boolean>>() {
                    @Override
                    public void call(Emitter<Boolean> emitter) {
                        try {
                            String url = params.getString("uri");
                            emitter.onNext(FetchResClient.getInstance().isUrlFiltered(url));
                            emitter.onCompleted();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
        },
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean r) {
                        final JSONObject result = new JSONObject();
                        try {
                            if (r) {
                                // The uri is read from params again here; this cannot fail now,
                                // because the io step already read the same key.
                                Router.buildRequest(context, Uri.parse(params.getString("uri"))).setAsync(false).setCallback(new RouterCallback() {
                                    @Override
                                    public void onSuccess() {
                                        try {
                                            result.put("errMsg", "msLaunchApp:ok");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        callback.onReceiveValue(result);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        try {
                                            result.put("errMsg", "msLaunchApp:fail");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        callback.onReceiveValue(result);
                                    }
                                }).open();

                                result.put("errMsg", "msLaunchApp:ok");
                            } else {
                                result.put("errMsg", "msLaunchApp:fail");
                                callback.onReceiveValue(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errMsg", "msLaunchApp:fail");
                            callback.onReceiveValue(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return true;
    }

    /**
     * This hook and the request, download, upload and socket task hooks after it all return false
     * without using their arguments.
     */
    @Override
    public boolean OnCreateRequestTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOperateRequestTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onCreateDownloadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOperateDownloadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onCreateUploadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOperateUploadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onCreateSocketTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOperateSocketTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    /**
     * Sends every event to MiniAppReporter, then handles two names. A launch success ends the
     * main_page_launch timer and, if the package is known, posts a MiniAppStateEvent carrying its
     * name. A launch failure posts one with an empty name. Returns false in every case.
     */
    @Override
    public boolean onReportEvent(String name, Map<String, String> oldParams) {
        MiniAppReporter.reportEvent(name, oldParams);

        if ("MS_EVENT_LAUNCH_SUCCESS".equals(name)) {
            perfRecorder.eventEnd("main_page_launch");

            if (wxPkg != null) {
                ConfigItem.MiniAppStateEvent event = new ConfigItem.MiniAppStateEvent();
                event.name = wxPkg.name;
                EventBus.getInstance().post(event);
            }
        } else if ("MS_EVENT_LAUNCH_FAIL".equals(name)) {
            // An empty name is the same signal that fetchPkg posts when it cannot get the package.
            ConfigItem.MiniAppStateEvent event = new ConfigItem.MiniAppStateEvent();
            event.name = "";
            EventBus.getInstance().post(event);
        }
        return false;
    }

    /**
     * The toast, modal, session, login, authorization, user info, payment, setting, common
     * package, location, media, scan, document and file chooser hooks below all return false and
     * never call their callbacks.
     */
    @Override
    public boolean onShowToast(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onHideToast(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onShowModal(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onRefreshSession(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onLogin(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onAuthorize(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onGetUserInfo(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onRequestPayment(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onGetSetting(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOpenSetting(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onRequestComPkg(ValueCallback<String> valueCallback) {
        return false;
    }

    @Override
    public boolean onGetLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOpenLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onChooseLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onChooseImage(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onPreviewImage(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onChooseVideo(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onScanCode(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean onOpenDocument(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback) {
        return false;
    }

    @Override
    public boolean openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        return false;
    }

    /**
     * Builds a white loading view with no display delay, starting at status 3. A click on its
     * error layout sets status 3 again and reruns fetchPkg with the current item and the last
     * request callback. If fetchItem has already stored an item with a card, the retry goes
     * straight to the download.
     */
    private StatefulLoadingView createLoadingView(EventRecorder perfRecorder) {
        LoadingView loadingView = new LoadingView(context);
        loadingView.setBackgroundColor(Color.WHITE);
        loadingView.setNeedLoadingDelay(false);
        loadingView.setStatus(3);
        loadingView.setOnErrorLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniAppClient.this.loadingView.setStatus(3);
                fetchPkg(item, requestCallback);
            }
        });
        loadingView.setPerformanceRecorder(perfRecorder);
        return loadingView;
    }

    /**
     * Finds the package zip in the miniapp folder under the root directory, copying it from assets
     * if it is not there yet. The file check and the copy run on an io thread; the callback runs
     * on the main thread and only for a non-empty path.
     */
    private void loadLocalPkg(final ValueCallback<String> callback) {
        Observable.create(
                new Action1<Emitter<String>>() {
                    @Override
                    public void call(Emitter<String> emitter) {
                        String zipDir = PathUtil.getRootDir() + "miniapp/";
                        String zipPath = AssetCopier.withPkgSuffix(wxPkg.name);
                        String zipFullPath = zipDir + zipPath;
                        // The existing-file case and the successful copy give the same path,
                        // zipDir plus the file name; only a failed copy gives an empty path, and
                        // then the callback never fires.
                        if (!FileUtils.isFileExists(zipFullPath)) {
                            if (AssetCopier.copyAssetDir(zipPath, zipDir)) {
                                zipFullPath = zipDir + zipPath;
                            } else {
                                zipFullPath = "";
                            }
                        } else {
                            zipFullPath = zipDir + zipPath;
                        }

                        emitter.onNext(zipFullPath);
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.BUFFER)
                .compose(((LifeCycleBaseFragmentActivity) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String zipPkg) {
                        if (!TextUtils.isEmpty(zipPkg)) {
                            callback.onReceiveValue(zipPkg);
                        }
                    }
                });

    }

    /**
     * Wraps FetchResClient.fetchResource in an Observable that emits the fetched path once and
     * completes, or fails. Nothing runs until the Observable is subscribed, and both results are
     * sent from inside FetchResClient's callback.
     */
    private Observable<String> downloadPkg(final WxPkgEntity wxPkg, final String root) {
        return Observable.create(new Action1<Emitter<String>>() {
                                    @Override
                                    public void call(final Emitter<String> emitter) {
                                        // Either a package list or a root url is needed; with
                                        // neither, the stream fails at once.
                                        if ((wxPkg.pkg != null && wxPkg.pkg.size() > 0)
                                                || !TextUtils.isEmpty(wxPkg.url)) {
                                            String rootUrl = "";
                                            String md5 = "";

                                            // A non-empty package url wins over the list and takes
                                            // the package's own md5.
                                            if (!TextUtils.isEmpty(wxPkg.url)) {
                                                rootUrl = wxPkg.url;
                                                md5 = wxPkg.md5;
                                            } else {
                                                // Takes the first entry whose root matches. A root
                                                // with no match leaves url and md5 empty, which ends
                                                // in the empty-data error: root c against entries
                                                // for a and b fails.
                                                for (DownloadInfo pkg : wxPkg.pkg) {
                                                    if (pkg.root != null && pkg.root.equals(root)) {
                                                        rootUrl = pkg.url;
                                                        md5 = pkg.md5;
                                                        break;
                                                    }
                                                }
                                            }

                                            // Both url and md5 must be non-empty; if either is
                                            // empty the stream fails without fetching.
                                            if (!TextUtils.isEmpty(rootUrl) && !TextUtils.isEmpty(md5)) {
                                                FetchResClient.getInstance().fetchResource(wxPkg.name,
                                                        rootUrl,
                                                        md5,
                                                        1,
                                                        perfRecorder,
                                                        new LoadCallback<String>() {
                                                            @Override
                                                            public void onLoaded(int i, String s) {
                                                                emitter.onNext(s);
                                                                emitter.onCompleted();
                                                            }

                                                            @Override
                                                            public void onFailed(int i, String s) {
                                                                emitter.onError(new Throwable("fetch resource fail"));
                                                            }
                                                        });
                                            } else {
                                                emitter.onError(new Throwable("resource url or md5 is empty"));
                                            }
                                        } else {
                                            emitter.onError(new Throwable("resource url or md5 is empty"));
                                        }
                                    }
                                },
                Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Adds a step to itemObservable that first reports each item to loadCallback with code 0 and
     * then requires a card. A null item or card is turned into an error by Exceptions.propagate,
     * which reaches fetchPkg's error handler. A valid item replaces the item field and wxPkg, so
     * the retry click and sub-package requests use the fetched package.
     */
    private Observable<Item> fetchItem() {
        return itemObservable.doOnNext(new Action1<Item>() {
            @Override
            public void call(Item item) {
                if (loadCallback != null) {
                    loadCallback.onLoaded(0, item);    //触发item拉取成功的回调
                }

                if (item == null || item.getCard() == null) {
                    throw Exceptions.propagate(new Throwable("item request result is null"));
                } else {
                    MiniAppClient.this.item = item;
                    wxPkg = MiniAppClient.this.item.getCard().wxpkg;
                }
            }
        });
    }

    /**
     * Gets a package path in two steps. The given item is used if it has a card; otherwise
     * fetchItem supplies one. The card's package is then downloaded, using its own name as the
     * root. Success ends the request_pkg timer, sets the loading view to status 0 and passes the
     * path to the callback if there is one. Any error is logged, ends the timer, sets status 2 and
     * posts a MiniAppStateEvent with an empty name.
     */
    private void fetchPkg(Item item, final ValueCallback<String> callback) {
        Observable.just(item)
                .flatMap(new Func1<Item, Observable<Item>>() {
                    @Override
                    public Observable<Item> call(Item item) {
                        if (item == null || item.getCard() == null) {
                            return fetchItem();
                        } else {
                            return Observable.just(item);
                        }

                    }
                })
                .flatMap(new Func1<Item, Observable<String>>() {
                    @Override
                    public Observable<String> call(Item item) {
                        // Using the package name as the root means a package given only as a list
                        // needs an entry whose root equals its name; a package with its own url
                        // ignores the root.
                        return downloadPkg(item.getCard().wxpkg, item.getCard().wxpkg.name);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifeCycleBaseFragmentActivity) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<String>() {
                    // The main-thread step before subscribe is needed because this handler changes
                    // the loading view.
                    @Override
                    public void call(String pkgPath) {
                        perfRecorder.eventEnd("request_pkg");
                        loadingView.setStatus(0);

                        if (callback != null) {
                            callback.onReceiveValue(pkgPath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.debug("MiniAppClientTag", "bindObservable fail: " + throwable.toString());

                        perfRecorder.eventEnd("request_pkg");
                        loadingView.setStatus(2);


                        //发送小程序加载失败的event
                        ConfigItem.MiniAppStateEvent event = new ConfigItem.MiniAppStateEvent();
                        event.name = "";
                        EventBus.getInstance().post(event);
                    }
                });
    }

    /**
     * Until this runs, onShareAppMessage returns false and the menu's share row has no applet to
     * call.
     */
    public void setApplet(MSApplet applet) {
        this.applet = applet;
    }

    /**
     * Takes effect the next time onShowMenu runs, even if the dialog already exists.
     */
    public void setShareVisible(boolean shareVisible) {
        this.shareVisible = shareVisible;
    }

    /**
     * Marks the client destroyed so that onRequestPkg refuses further requests, and unregisters a
     * share receiver that is still waiting for its broadcast. The package and sub-package streams
     * end through their binding to the activity's DESTROY event, not here.
     */
    public void destroy() {
        this.destroyed = true;

        if (context != null && shareReceiver != null) {
            context.unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }
}
