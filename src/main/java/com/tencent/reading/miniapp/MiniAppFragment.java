/*
 * Hosts a mini app inside a detail screen. It works out which app to open from the fragment
 * arguments, the activity intent extras or the intent's data URI, and asks for the mini-app
 * permission. It then creates an MSApplet through MSFactory, backed by a MiniAppClient session,
 * and places the applet's view in a FrameLayout. The app's detail Item comes from an RxJava
 * Observable built on DetailRouter, which is handed to MiniAppClient. The LoadCallback given to
 * that client replaces the fragment's item, refreshes the task title and privacy dialog, and
 * reports the page show. Resume, pause, destroy and activity results are forwarded to the applet,
 * and an EventBus redirect event can relaunch the running app at a new path.
 */
package com.tencent.reading.miniapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.mtt.weapp.export.MSApplet;
import com.tencent.mtt.weapp.export.MSFactory;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.miniapp.entity.WxPkgEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.detail.AbsDetailFragment;
import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.reading.ui.componment.CommonPrivacyDialog;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.bizmodule.redirect.detail.DetailRouter;
import com.tencent.thinker.bizservice.router.task.Loader.Listener;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionHelper.PermissionListener;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小程序容器
 */
public class MiniAppFragment extends AbsDetailFragment {

    /**
     * Created lazily by attachAppletView; it is the fragment's content view and holds the applet
     * view once an applet exists.
     */
    private FrameLayout container;
    private MSApplet applet;
    /**
     * Linked both ways with applet: it is passed to MSFactory when the applet is created, and then
     * receives that applet through setApplet.
     */
    private MiniAppClient appletSession;
    private String appName;
    private String launchPath;
    private String bossRefArea;
    private String bossRefPageId;
    /**
     * Package the current applet was created for; launchApplet compares it with the requested name
     * to decide whether the running applet can be reused.
     */
    private String currentPackage;
    /**
     * When true and no item came in the arguments, onCreate builds a placeholder item that carries
     * only the app name.
     */
    private boolean useAssets;

    private WxPkgEntity wxPkgEntity;
    /**
     * Cold Observable: nothing is requested from DetailRouter until something subscribes, and each
     * subscription starts a new load.
     */
    private Observable<Item> itemObservable;
    /**
     * Receives the outcome of the permission request made in launchApplet: a grant retries the
     * launch, and a denial closes the activity.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onPermissionGrant(Context context, int requestType) {
            launchApplet(getActivity(), appName);
        }

        @Override
        public void onPermissionDenied(Context context, int type) {
            super.onPermissionDenied(context, type);
            getActivity().finish();
        }
    };
    /**
     * Set on key down and cleared on key up, so a key-up whose key-down this fragment never saw is
     * not passed on.
     */
    private boolean keyHandled;

    @Override
    public String getBossPageId() {
        return "63";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        eventStart("fragment_create", EventRecorder.defaultRange);
        disableSlidingLayout(true);
        super.onCreate(savedInstanceState);
        // Arguments are read first, because every later step depends on item, appName and
        // useAssets.
        readArguments();
        // Placeholder for launching from bundled assets without server data, so getGuideView and
        // the redirect check can still find the package name through item.getCard().wxpkg.
        if (useAssets && item == null) {
            // 初始化伪 item
            item = new Item();
            RssCatListItem rssCatListItem = new RssCatListItem();
            wxPkgEntity = new WxPkgEntity();
            wxPkgEntity.name = appName;
            rssCatListItem.wxpkg = wxPkgEntity;
            item.card = rssCatListItem;
        }

        // With no app name from any source nothing can be launched, so the hosting activity is
        // closed.
        if (TextUtils.isEmpty(appName)) {
            getActivity().finish();
            return;
        }

        // Runs before the launch, so the task title and the one-time privacy dialog come from
        // whatever item is available at creation.
        getGuideView();
        subscribeRedirectEvent();
        launchApplet(getActivity(), appName);
        eventEnd("fragment_create");
    }

    /**
     * Applies the UI that depends on item. On Lollipop and later it sets the recents task title to
     * the package's pkgName. It also shows the disclaimer dialog once per wxpkg name. handleLoaded
     * calls it again when the loaded item replaces the current one, so every check reads item
     * afresh.
     */
    private void getGuideView() {
        if (getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (item != null && item.getCard() != null && item.getCard().wxpkg != null && !TextUtils.isEmpty(item.getCard().wxpkg.pkgName)) {
                getActivity().setTaskDescription(new ActivityManager.TaskDescription(item.getCard().wxpkg.pkgName));
            }
        }
        if (item != null && item.getCard() != null && item.getCard().wxpkg != null && !MiniAppPrivacyStore.isPrivacyAccepted(item.getCard().wxpkg.name)) {
            // Acceptance is recorded before the dialog is shown, so the dialog appears at most
            // once per package name, whatever the user does with it.
            MiniAppPrivacyStore.markPrivacyAccepted(item.getCard().wxpkg.name);
            CommonPrivacyDialog dialog = new CommonPrivacyDialog(getActivity());
            // A missing disclaimer still shows the dialog, with an empty title and description.
            dialog.setDisclaimer(item.getCard().wxpkg.disclaimer == null ? "" : item.getCard().wxpkg.disclaimer.title, item.getCard().wxpkg.disclaimer == null ? "" : item.getCard().wxpkg.disclaimer.desc);
            dialog.show();
        }
    }

    /**
     * Only the report fields change; the running applet is not relaunched here.
     */
    public void onNewIntent(Intent intent) {
        this.bossRefArea = intent.getStringExtra("boss_ref_area");
        this.bossRefPageId = intent.getStringExtra("boss_ref_page_id");
    }

    /**
     * Listens for ConfigItem.RedirectEvent until the fragment detaches. It relaunches only when an
     * applet exists, the event's packageName equals the current item's wxpkg name, and the
     * activity's data URI has a non-empty launch_path. For example, packageName a, item name a and
     * launch_path pages/x launch {"path":"pages/x","package":"a"} in the existing applet.
     */
    private void subscribeRedirectEvent() {
        EventBus.getInstance().observe(ConfigItem.RedirectEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<ConfigItem.RedirectEvent>() {
                    @Override
                    public void call(ConfigItem.RedirectEvent event) {
                        if (applet != null
                                && item != null
                                && item.getCard() != null
                                && item.getCard().wxpkg != null
                                && !TextUtils.isEmpty(item.getCard().wxpkg.name)
                                && item.getCard().wxpkg.name.equals(event.packageName)) {
                            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                                // This overwrites the field, so any later launchApplet for another
                                // package also uses this path.
                                launchPath = getActivity().getIntent().getData().getQueryParameter("launch_path");
                                if (!TextUtils.isEmpty(launchPath)) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("path", launchPath);
                                        jsonObject.put("package", event.packageName);
                                        applet.launch(jsonObject);
                                        // Does nothing more when the applet view already has a
                                        // parent.
                                        attachAppletView();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected ViewGroup createContentView() {
        // If no applet exists yet, only the empty container is returned; a later attachAppletView
        // call adds the view to it.
        attachAppletView();
        return container;
    }

    /**
     * Empty override: this screen adds nothing to the guide container.
     */
    @Override
    public void showBackGuide(ViewGroup guideContainer) {

    }

    /**
     * Resolves which app to open. The name comes first from the argument item's wxpkg, then from
     * the intent extra nm, then from the nm query parameter of the intent's data URI. from stays
     * inner unless the URI is used; then it is the URI's from parameter, or other when that is
     * empty. For example, a URI with nm=a and no from gives appName a and from other, and both are
     * recorded in AppBackUtils. An exception is printed and leaves the fields as far as they were
     * set.
     */
    private void readArguments() {
        try {
            item = getBundle().getParcelable("com.tencent.reading.detail");
            useAssets = getBundle().getBoolean("use_assets");
            launchPath = StringUtils.normalize(getBundle().getString("launch_path"));
            bossRefArea = getBundle().getString("boss_ref_area");
            bossRefPageId = getBundle().getString("boss_ref_page_id");

            if (item != null) {
                wxPkgEntity = item.getCard() == null ? null : item.getCard().wxpkg;
                if (wxPkgEntity != null) {
                    appName = wxPkgEntity.name;
                }
            }

            if (getActivity() != null){
                Intent intent = getActivity().getIntent();
                if (TextUtils.isEmpty(appName)) {
                    appName = intent.getStringExtra("nm");
                }

                String from = "inner";
                String cacheSecond = null;
                if (TextUtils.isEmpty(appName)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        from = data.getQueryParameter("from");
                        if (TextUtils.isEmpty(from)) {
                            from = "other";
                        }
                        cacheSecond = data.getQueryParameter("cacheSecond");
                        appName = data.getQueryParameter("nm");
                        launchPath = StringUtils.normalize(data.getQueryParameter("launch_path"));
                        AppBackUtils.setFrom(from);
                        AppBackUtils.setName(appName);
                    }
                }
                // Built whenever an activity is attached, even when the item came from the
                // arguments; the load itself waits for a subscriber.
                itemObservable = fetchDetailObservable(appName, from, cacheSecond);
                if (!TextUtils.isEmpty(from)) {
                    launchFrom = from;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and starts the applet for packageName, or keeps the running one when it was made for
     * the same package. If the permission is not yet granted it returns at once, and
     * permissionCallback calls it again on grant. For a new package it shuts down the old applet,
     * builds a MiniAppClient wrapping itemObservable and the current item, and creates the applet
     * with it. It then launches the applet with a JSON object holding path and package.
     */
    private void launchApplet(Context context, String packageName) {
        eventStart("sdk_launch", EventRecorder.defaultRange);
        boolean granted = InitErrorReporter.checkAndRequest(context, PermissionType.MINI_APP, permissionCallback);
        if (!granted) {
            return;
        }
        // The short-circuit keeps currentPackage from being read before the first applet exists;
        // currentPackage is set whenever an applet is created.
        if (applet == null || !currentPackage.equals(packageName)) {
            if (applet != null) {
                applet.shutDown();
            }
            currentPackage = packageName;
            appletSession = new MiniAppClient(getActivity(), itemObservable, item, useAssets, MiniAppFragment.this, new LoadCallback() {
                @Override
                public void onFinished(int what, Object odata) {
                    handleFinished(what, (Item) odata);
                }

                @Override
                public void onLoaded(int what, Object odata) {
                    handleLoaded(what, (Item) odata);
                }

                // Takes the loaded item in place of the current one and runs getGuideView on the
                // UI thread, because that touches the activity and may show a dialog. It then
                // reports the page show.
                void handleLoaded(int what, Item data) {
                    item = data;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getGuideView();
                        }
                    });

                    reportPageShow(true);
                }

                void handleFinished(int what, Item data) {

                }
            });
            applet = MSFactory.createMSInstance(getActivity(), appletSession, currentPackage);
            // Completes the two-way link right after creation, so the session holds the applet
            // before launch runs.
            appletSession.setApplet(applet);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", launchPath);
                jsonObject.put("package", packageName);
                eventStart("main_page_launch", EventRecorder.defaultRange);
                applet.launch(jsonObject);
                // Asks whether the applet supports takeSnapshot, and shows or hides sharing in the
                // session to match; the value arrives as an Object and is cast to Boolean.
                applet.canUseAppletFunction("takeSnapshot", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        if (appletSession != null) {
                            appletSession.setShareVisible((Boolean) value);
                        }
                    }
                });
                // Adds the new applet's view to the container, which may already be the fragment's
                // content view.
                attachAppletView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        eventEnd("sdk_launch");
    }

    /**
     * Can be called repeatedly. The container is created once, and the view is added only while it
     * has no parent, because Android's addView rejects a child that already has one.
     */
    private void attachAppletView() {
        if (container == null) {
            container = new FrameLayout(getActivity());
            container.setBackgroundResource(R.color.content_bg_color);
        }
        if (applet != null && applet.getView() != null) {
            if (applet.getView().getParent() == null) {
                container.addView(applet.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (applet != null) {
            applet.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (applet != null) {
            applet.pause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The applet is shut down before its session is destroyed; both are nulled so later
        // lifecycle calls skip them.
        if (applet != null) {
            applet.shutDown();
            applet = null;
        }
        if (appletSession != null) {
            appletSession.destroy();
            appletSession = null;
        }
    }

    /**
     * Wraps a DetailRouter load for appName as an Observable subscribed on the io scheduler. The
     * listener's onComplete starts the get_full_news timing event, and onResult or onError ends
     * it. A non-null result emits its item and completes; a null result or a load error signals an
     * error. BUFFER keeps emitted items for a slower subscriber.
     */
    private Observable<Item> fetchDetailObservable(final String appName, final String from, final String cacheSecond) {
        return Observable.create(new Action1<Emitter<Item>>() {
            @Override
            public void call(final Emitter<Item> emitter) {
                new DetailRouter(getContext()).load(new Listener<FullNewsLoader.Result>() {
                    @Override
                    public void onComplete() {
                        eventStart("get_full_news", EventRecorder.defaultRange);
                    }

                    @Override
                    public void onResult(FullNewsLoader.Result result) {
                        eventEnd("get_full_news");
                        if (result != null) {
                            emitter.onNext(result.item);
                            emitter.onCompleted();
                        } else {
                            emitter.onError(new Exception("server response error"));
                        }
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                        eventEnd("get_full_news");
                        emitter.onError(new Exception(errorMsg));
                    }
                }, null, appName, from, null, null, null, null, cacheSecond);
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records that the key-down reached this fragment before deferring to the inherited
        // handling.
        keyHandled = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up without a matching key-down here returns false, so it is treated as unhandled.
        if (!keyHandled) {
            return false;
        }
        keyHandled = false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected ElementClickReport decorateBossEvent(ElementClickReport baseEvent) {
        // Referral data is added only while the fragment is shown and package data is present;
        // otherwise the event is returned unchanged.
        if (isShow() && item != null && item.getCard() != null && item.getCard().wxpkg != null) {
            baseEvent.setRefElement(BossCommentParams.build(appName, item.getCard().wxpkg.pkgName, ""));
            // The ref area and the ref page id are set only when non-empty, leaving those fields
            // of the event untouched otherwise.
            if (!StringUtils.isEmpty((CharSequence) bossRefArea)) {
                baseEvent.setRefArea(bossRefArea);
            }
            baseEvent.setIdentity("10", appName);
            if (!StringUtils.isEmpty((CharSequence) bossRefPageId)) {
                baseEvent.withParam("ref_page_id", bossRefPageId);
            }
        }
        return baseEvent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the applet, and only when one exists.
        if (applet != null) {
            applet.onActivityResult(requestCode, resultCode, data);
        }
    }
}
