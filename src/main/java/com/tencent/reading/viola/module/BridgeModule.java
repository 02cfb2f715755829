/*
 * invoke reads "ns" and "method" from the script payload, checks both, and routes the nested
 * "params" object to one private handler per action, covering UI, data, device, event, app,
 * schema, media, feed and game-download calls. Handlers answer through invokeJS with the caller's
 * callback id, mostly inside the code/errorText/data envelope of getSuccInvokeObj or
 * getFailInvokeObj, some with a bare object. View and navigation work is posted to the main thread
 * with ThreadUtils.post, while store lookups, logs and reports run on TaskScheduler. A lazily
 * built ShareManager, a lazily built download wrapper and the latest download-state callback id
 * are shared across calls and released on destroy.
 */
package com.tencent.reading.viola.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.GenericReport;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.favor.FavorHelper;
import com.tencent.reading.utils.PathUtil;
import com.tencent.reading.game.download.GameDownloadJsBridge;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.kkvideo.VideoPreloader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.callbacks.Callbacks;
import com.tencent.reading.callbacks.DeviceInfo;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.LikeChangedEvent;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.rss.feedlist.dislike.DislikeStore;
import com.tencent.reading.rss.special.share.PosterShareCard;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.ui.CommentViewActivity;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.viola.ActionSheetDialogFragment;
import com.tencent.reading.viola.ViolaCallbackInterface;
import com.tencent.reading.viola.event.ViolaBridgeEvent;
import com.tencent.reading.viola.event.ViolaEvent;
import com.tencent.reading.viola.event.ViolaEventOptions;
import com.tencent.reading.viola.report.ViolaListReporter;
import com.tencent.reading.webview.jsapi.jsapiUtil;
import com.tencent.reading.webview.utils.WebViewCacheFileUtil;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.config.NetworkUtils;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.bizmodule.image.GalleryDetailActivity;
import com.tencent.thinker.bizmodule.viola.ViolaActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionHelper;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.viola.annotation.JSMethod;
import com.tencent.viola.bridge.ViolaBridgeManager;
import com.tencent.viola.commons.Destroyable;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.module.BaseModule;
import com.tencent.viola.utils.ViolaLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under MODULE_NAME, so script code reaches it as the "bridge" module. Implementing
 * Destroyable lets the host call destroy(), which unregisters the shared ShareManager when one was
 * created.
 */
public class BridgeModule extends BaseModule implements Destroyable {
    /**
     * Null until the first download-namespace call finds an activity context; checkInitDownloader
     * builds it once and every later download call reuses it. onActivityDestroy releases it.
     */
    private GameDownloadJsBridge mJSDownloadWrapper;

    /**
     * Created on first use by shareHotNewsPoster or showShareMenu on the bridge thread, then read
     * inside a runnable posted to the main thread; the volatile field makes that write visible to
     * the other thread. The same instance is reconfigured on each share call rather than rebuilt.
     */
    private volatile ShareManager mShareManager;

    /**
     * Holds the callback id from the most recent checkDownloadState call. Every state change
     * reported by the download wrapper, for any package, is sent to this single id, so a newer
     * checkDownloadState call redirects all later progress updates to the newer callback.
     */
    private String mDownloadStateCallback;
    /**
     * Handed to GameDownloadJsBridge in checkInitDownloader; the wrapper calls back here with
     * progress. For a package at 40 of 100 bytes, not finished, the script receives data {"id":
     * package, "state": s, "receiveDataLen": 40, "totalDataLen": 100, "isCheckReturn": false}
     * inside the success envelope.
     */
    private GameDownloadJsBridge.DownloadListener2 mDownloadListener = new GameDownloadJsBridge.DownloadListener2() {
        @Override
        public void downloadStateChanged(String packageName, int downloadState, long receiveData, long totalData, boolean bIsEnd) {
            // Before any checkDownloadState call there is no callback id, so progress events are
            // dropped instead of sent to an empty target.
            if(null != mDownloadStateCallback){
                JSONObject resp = new JSONObject();
                try {
                    resp.put("id", packageName);
                    resp.put("state", downloadState);
                    resp.put("receiveDataLen", receiveData);
                    resp.put("totalDataLen", totalData);
                    resp.put("isCheckReturn", bIsEnd);
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException only skips the remaining puts, so the script may receive a
                // partially filled data object; the envelope still reports code 0.
                invokeJS(mDownloadStateCallback, getSuccInvokeObj(resp));
            }
        }

        @Override
        public void downloadListReceived(String pkgName) {
        }
    };

    /**
     * Also passed to the bridge manager in invokeJS as the module name on every callback, so the
     * callback route and the registration name stay the same string.
     */
    public static final String MODULE_NAME = "bridge";
    public static final String TAG = "BridgeModule";

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Script's only entry point. The annotation marks it as not a UI-thread method, which is why
     * handlers that touch views or start activities wrap that work in ThreadUtils.post.
     */
    @JSMethod(uiThread = false)
    public void invoke(JSONObject data, String callbackId) {
        String ns = data.optString("ns");
        String method = data.optString("method");
        // Validation order matters for the reply: a missing "ns" reports only that field, and
        // "method" is checked only after "ns" passes. Both checks send a fail envelope when a
        // callback id is present.
        if (checkParamsInvalid(ns, "ns", callbackId)) {
            return;
        }
        if (checkParamsInvalid(method, "method", callbackId)) {
            return;
        }
        // With no live Viola instance there is nowhere to send results, so the call ends without
        // any callback, even an error one.
        if (getViolaInstance() == null) {
            return;
        }
        if(DebugSwitch.isDebugEnabled())
            LogUploader.info(TAG, "invoke, data = [ns = " + ns + ", method = " + method + "]");

        // Most branches below check that "params" is a JSON object before calling the handler;
        // when it is missing the call is silently ignored with no callback. Only the "ui"
        // namespace answers an unknown method name with an error; unknown methods in the other
        // namespaces are dropped.
        if ("ui".equals(ns)) {
            if ("showTips".equals(method)) {
                // getParams is called twice, but both calls return the same nested object from
                // data, so the check and the handler see identical input.
                if (getParams(data) != null) {
                    showTips(getParams(data),callbackId);
                }
            } else if ("openPage".equals(method)) {
                if (getParams(data) != null) {
                    openViolaPage(getParams(data),callbackId);
                }
            } else if ("openUrl".equals(method)) {
                if (getParams(data) != null) {
                    openUrl(getParams(data),callbackId);
                }
            } else if ("popBack".equals(method)) {
                // popBack needs no params, so it is reached even when "params" is absent.
                popBack();
            } else if ("showShareMenu".equals(method)) {
                if (getParams(data) != null) {
                    showShareMenu(getParams(data),callbackId);
                }
            }else if ("setTitle".equals(method)) {
                if (getParams(data) != null) {
                    setTitle(getParams(data),callbackId);
                }
            }else if ("showNavBtn".equals(method)) {
                if (getParams(data) != null) {
                    showNavBtn(getParams(data),callbackId);
                }
            }else if ("showDialog".equals(method)) {
                if (getParams(data) != null) {
                    showDialog(getParams(data), callbackId);
                }
            }else if ("showActionSheet".equals(method)) {
                if (getParams(data) != null) {
                    showActionSheet(getParams(data), callbackId);
                }
            } else {
                // The fail envelope's errorText names the unknown method under the ui namespace.
                invokeErrorCallJS(callbackId, "ns = ui下，" + method + "方法不存在！！");
            }
        } else if ("data".equals(ns)) {
            if ("getUserInfo".equals(method)) {
                getUserInfo(callbackId);
            } else if ("getAppInfo".equals(method)) {
                getAppInfo(callbackId);
            } else if ("getAppVersion".equals(method)) {
                getAppVersion(callbackId);
            } else if ("getNetworkParams".equals(method)) {
                // Unlike most branches, params may be null here; getNetworkParams then falls back
                // to an empty url.
                getNetworkParams(getParams(data), callbackId);
            }
        } else if ("device".equals(ns)) {
            if ("getDeviceInfo".equals(method)) {
                getDeviceInfo(callbackId);
            } else if ("getNetworkInfo".equals(method)) {
                getNetworkInfo(callbackId);
            }
        } else if ("event".equals(ns)) {
            if ("addEventListener".equals(method)) {
                if (getParams(data) != null) {
                    addEventListener(getParams(data), callbackId);
                }
            } else if ("removeEventListener".equals(method)) {
                if (getParams(data) != null) {
                    removeEventListener(getParams(data), callbackId);
                }
            } else if ("dispatchEvent".equals(method)) {
                if (getParams(data) != null) {
                    dispatchEvent(getParams(data), callbackId);
                }
            }
        } else if ("app".equals(ns)) {
            if ("isAppInstalled".equals(method)) {
                if (getParams(data) != null) {
                    isAppInstalled(getParams(data), callbackId);
                }
            } else if ("launchApp".equals(method)) {
                if (getParams(data) != null) {
                    launchApp(getParams(data), callbackId);
                }
            }
        } else if("schema".equals(ns)){
            if("jumpAction".equals(method)){
                if(getParams(data) != null){
                    jumpAction(getParams(data),callbackId);
                }
            }
        } else if ("media".equals(ns)) {
            if ("showPicture".equals(method)) {
                if (getParams(data) != null) {
                    showPicture(getParams(data), callbackId);
                }
            }else if ("savePicture".equals(method)) {
                if (getParams(data) != null) {
                    savePicture(getParams(data),callbackId);
                }
            }
        } else if ("kuaibao".equals(ns)) {
            if ("preload".equals(method)) {
                //主列表预加载
                if (getParams(data) != null) {
                    doDetailPreloadAsync(getParams(data));
                }
            }else if ("openVideo".equals(method)) {
                //打开视频
                if (getParams(data) != null) {
                    openVideo(getParams(data),callbackId);
                }
            }else if ("feedback".equals(method)) {
                //不喜欢
                if (getParams(data) != null) {
                    feedback(getParams(data),callbackId);
                }
            }else if ("request".equals(method)) {
                //网络请求
                if (getParams(data) != null) {
                    doRequest(getParams(data),callbackId);
                }
            }else if ("sendEventToBoss".equals(method)) {
                //发送打点
                if (getParams(data) != null) {
                    sendEventToBossAsync(getParams(data),callbackId);
                }
            }else if ("isLogin".equals(method)) {
                isLogin(callbackId);
            }else if ("setForbidGestureQuit".equals(method)) {
                //设置侧拉
                if (getParams(data) != null) {
                    setForbidGestureQuit(getParams(data),callbackId);
                }
            }else if("isForbidGestureQuit".equals(method)){
                if(getParams(data) != null){
                    isForbidGestureQuit(getParams(data), callbackId);
                }
            }else if("updatePageStatus".equals(method)){
                if(getParams(data) != null){
                    stopLoading(getParams(data));
                }
            }else if("openDetail".equals(method)){
                if(getParams(data) != null){
                    openDetail(getParams(data), callbackId);
                }
            }else if("openAdPage".equals(method)){
                // No params check here; openAdPage returns on null data itself.
                openAdPage(getParams(data), callbackId);
            }else if("writeLog".equals(method)){
                if(getParams(data) != null){
                    writeLogAsync(getParams(data), callbackId);
                }
            }else if("openMediaPage".equals(method)){
                if(getParams(data) != null){
                    openMediaPage(getParams(data), callbackId);
                }
            }else if("preloadByIds".equals(method)){
                if (getParams(data) != null) {
                    doPreloadByIdsAsync(getParams(data));
                }
            } else if ("clearMainAccount".equals(method)) {
                clearMainAccount(callbackId);
            } else if ("getFavorStatus".equals(method)) {
                if (getParams(data) != null) {
                    getFavorStatus(getParams(data), callbackId);
                }
            } else if ("getLikeStatus".equals(method)) {
                if (getParams(data) != null) {
                    getLikeStatus(getParams(data), callbackId);
                }
            } else if ("getCaiStatus".equals(method)) {
                if (getParams(data) != null) {
                    getCaiStatus(getParams(data), callbackId);
                }
            } else if ("popWritingCommentView".equals(method)) {
                if (getParams(data) != null) {
                    popWritingCommentView(getParams(data), callbackId);
                }
            } else if ("openCommentListView".equals(method)) {
                if (getParams(data) != null) {
                    openCommentListView(getParams(data), callbackId);
                }
            } else if ("doLike".equals(method)) {
                if (getParams(data) != null) {
                    doLike(getParams(data), callbackId);
                }
            } else if ("doCai".equals(method)) {
                if (getParams(data) != null) {
                    doCai(getParams(data), callbackId);
                }
            } else if ("doFavor".equals(method)) {
                if (getParams(data) != null) {
                    doFavor(getParams(data), callbackId);
                }
            } else if ("showNativeLogin".equals(method)) {
                if (getParams(data) != null) {
                    showNativeLogin(getParams(data), callbackId);
                }
            }else if("onRedTipsClick".equals(method)){
                // onRedTipsClick uses no script input and sends no reply.
                onRedTipsClick();
            }else if("shareHotNewsPoster".equals(method)){
                // shareHotNewsPoster and prefetchImageURLs both return early when given null
                // params, so the missing guard here only means a silent no-op.
                shareHotNewsPoster(getParams(data), callbackId);
            }else if("prefetchImageURLs".equals(method)){
                prefetchImageURLs(getParams(data), callbackId);
            }
        } else if ("download".equals(ns)) {
            if ("checkDownloadState".equals(method)) {
                // The download handlers all start with checkInitDownloader, so the first call from
                // a suitable activity context creates the shared wrapper.
                checkDownloadState(getParams(data), callbackId);
            } else if ("startDownload".equals(method)) {
                startDownload(getParams(data), callbackId);
            } else if ("continueDownload".equals(method)) {
                continueDownload(getParams(data), callbackId);
            } else if ("pauseDownload".equals(method)) {
                pauseDownload(getParams(data), callbackId);
            } else if ("installApp".equals(method)) {
                installApp(getParams(data), callbackId);
            } else if ("openApp".equals(method)) {
                openApp(getParams(data), callbackId);
            }
        }
    }

    private void showNativeLogin(JSONObject data, final String callbackFunction) {
        // The event carries the instance id so the main-thread subscriber can match the login
        // request to this page, and the raw params so it can configure the login screen.
        ViolaBridgeEvent.ViolaLoginEvent violaLoginEvent = new ViolaBridgeEvent.ViolaLoginEvent();
        violaLoginEvent.instanceId = getInstanceId();
        violaLoginEvent.params = data;
        violaLoginEvent.loginCallbackInterface = new Callbacks.LoginListener(){
            @Override
            public void onLogin(boolean loginSuccess) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The reply is a bare object, not wrapped by getSuccInvokeObj: a successful
                    // login sends {"status": 1}, a failed or cancelled one {"status": 0}.
                    jsonObject.put("status", loginSuccess ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                invokeJS(callbackFunction, jsonObject);
            }
        };
        // Posting to the main thread means subscribers handle the login event on the UI thread,
        // where they can show screens.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(violaLoginEvent);
            }
        });
    }

    private void getLikeStatus(JSONObject data, final String callbackFunction) {
        // An absent or empty "items" array ends the call without a reply, so script code waiting
        // on this callback gets nothing for an empty query.
        final JSONArray idJsonArray = data.optJSONArray("items");
        if(idJsonArray == null || idJsonArray.length() == 0){
            return;
        }
        // Ids are copied into a plain list before scheduling so the background task does not read
        // the JSONArray; a non-string element becomes its string form through optString.
        final List<String> idList = new ArrayList<String>(idJsonArray.length());
        for(int i=0; i< idJsonArray.length(); i++){
            idList.add(idJsonArray.optString(i));
        }
        TaskScheduler.getInstance().schedule(new NamedTask("viola-bridge-get-like-status") {
            @Override
            public void run() {
                try {
                    // The store read runs on the TaskScheduler thread; only building the reply and
                    // calling invokeJS is posted back to the main thread.
                    final Map<String, ?> resultList = InterestReportPrefs.getInterestMap(idList);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsObj = new JSONObject();
                            try {
                                // Keys come from whatever the store returns, so an id it does not
                                // report is simply absent from the reply. The reply is a bare
                                // id-to-value object, not a success envelope.
                                for (String key : resultList.keySet()) {
                                    jsObj.put(key, resultList.get(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            invokeJS(callbackFunction, jsObj);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, 3);
    }


    private void getCaiStatus(JSONObject data, final String callbackFunction) {
        // Same flow as getLikeStatus, but the id-to-value map comes from DislikeStore; empty input
        // and lookup failures again produce no reply.
        final JSONArray idJsonArray = data.optJSONArray("items");
        if(idJsonArray == null || idJsonArray.length() == 0){
            return;
        }
        final List<String> idList = new ArrayList<String>(idJsonArray.length());
        for(int i=0; i< idJsonArray.length(); i++){
            idList.add(idJsonArray.optString(i));
        }
        TaskScheduler.getInstance().schedule(new NamedTask("viola-bridge-get-cai-status") {
            @Override
            public void run() {
                try {
                    final Map<String, ?> resultList = DislikeStore.getInstance().getDislikeMap(idList);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsObj = new JSONObject();
                            try {
                                for (String key : resultList.keySet()) {
                                    jsObj.put(key, resultList.get(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            invokeJS(callbackFunction, jsObj);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, 3);
    }

    private void showNavBtn(JSONObject data, final String callbackFunction){
        // "back" defaults to true when omitted, while the action button stays hidden unless
        // "action.show" is true. Without an "action" object the echoed callback string is empty.
        final boolean back = data.optBoolean("back",true);
        boolean actionShow = false;
        final String callback;
        final JSONObject action = data.optJSONObject("action");
        if(null != action) {
            actionShow = action.optBoolean("show", false);
            callback = action.optString("callback");
        }else{
            callback = "";
        }
        final boolean finalActionShow = actionShow;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Only hosts whose Viola instance implements ViolaCallbackInterface can show
                // navigation buttons; for others the request is dropped with no reply.
                if(getViolaInstance() instanceof ViolaCallbackInterface){
                    ((ViolaCallbackInterface)getViolaInstance()).showNavBtn(back, finalActionShow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click sends another success envelope carrying data {"callback":
                            // value of action.callback} to the same callback id, so one
                            // registration can fire many times.
                            JSONObject resp = new JSONObject();
                            try{
                                resp.put("callback", callback);
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            JSONObject succRet = getSuccInvokeObj(resp);
                            invokeJS(callbackFunction, succRet);
                        }
                    });
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void doFavor(JSONObject data, final String callbackFunction) {
        // The "item" field is a JSON string, not an object, and is parsed by fastjson into an
        // Item. No reply is ever sent to script; the result surfaces only as an ItemPositionEvent
        // on success.
        final String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }
        final Item item = JSON.parseObject(json, Item.class);
        if(item == null){
            return;
        }
        // FavorHelper works on a news detail as well as the item, so a minimal detail holding just
        // the item's id and card is built here.
        SimpleNewsDetail newsDetail = new SimpleNewsDetail();
        newsDetail.id = item.getId();
        newsDetail.setCard(item.getCard());
        boolean isAdd = data.optBoolean("isAdd");
        boolean fullscreen = data.optBoolean("fullscreen");
        int from = data.optInt("from");
        String chlid = data.optString("chlid");

        // checkFavorState returns a pair; its second element is the item's current favourite flag,
        // which updateFavor uses together with isAdd.
        boolean isFavor = FavorHelper.checkFavorState(item, newsDetail).second;
        FavorHelper.updateFavor(getViolaInstance().getContext(),
                isAdd, item, isFavor, newsDetail,
                from, chlid, fullscreen,
                new FavorHelper.FavorListener(){
                    @Override
                    public void onFavorSuccess(boolean favorAdd) {
                        // Listeners on the EventBus learn the item's new favourite state from the
                        // last argument, true when it was added.
                        ItemPositionEvent ite = new ItemPositionEvent(item, 1, "", favorAdd);
                        EventBus.getInstance().post(ite);
                    }

                    // Failures are neither reported to script nor logged.
                    @Override
                    public void onFavorFail(String msg) {

                    }
                });
    }

    /**
     * 喜欢
     */
    private void doLike(JSONObject data, String callbackFunction) {
        // Toggles the like state and publishes the new state and count; no reply goes back to
        // script.
        String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }
        Item item = JSON.parseObject(json, Item.class);
        if(item == null){
            return;
        }
        String chlid = data.optString("chlid");
        String tipMsg = data.optString("tips");
        boolean needReportBoss = data.optBoolean("needReport");
        boolean fullscreen = data.optBoolean("fullscreen");
        // handleLikeClickFull toggles the stored like state, so it must run before the interest
        // lookup below, which reads the state after the toggle.
        ChannelItemUtils.handleLikeClickFull(getViolaInstance().getContext(), item, chlid, tipMsg, needReportBoss, fullscreen);
        // An interest value of 1 means the item is now liked; any other value is treated as not
        // liked.
        boolean isLiked = InterestReportPrefs.getInterest(item.getId()) == 1;

        // The count is adjusted locally from the script's copy, parsed as a decimal integer.
        // Example: likeCount "5" becomes "6" after liking; after unliking "5" becomes "4", and "0"
        // stays "0" because of the Math.max floor.
        if (isLiked) {
            item.setLikeCount(String.valueOf(Integer.parseInt(item.likeCount) + 1));
        } else {
            item.setLikeCount(String.valueOf(Math.max(Integer.parseInt(item.likeCount) - 1, 0)));
        }
        //时刻post一个喜欢状态和其计数到EventBus去
        LikeChangedEvent likeChangedEvent = new LikeChangedEvent(BridgeModule.class);
        likeChangedEvent.itemId = item.getId();
        likeChangedEvent.likeCount = StringUtils.toDisplayCount(item.getLikeCount());
        likeChangedEvent.liked = isLiked;
        EventBus.getInstance().post(likeChangedEvent);
    }

    /**
     * 踩
     */
    private void doCai(JSONObject data, String callbackFunction) {
        // Flips the item's dislike flag in DislikeStore and optionally reports it; no reply goes
        // back to script.
        String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }
        Item item = JSON.parseObject(json, Item.class);
        if(item == null){
            return;
        }
        String chlid = data.optString("chlid");
        boolean needReportBoss = data.optBoolean("needReport");

        // reportStatus is true when this call marked the item disliked and false when it cleared
        // an existing mark.
        boolean reportStatus;
        if (DislikeStore.getInstance().isDisliked(item.id)) {
            DislikeStore.getInstance().clearDislike(item.id);
            reportStatus = false;
        } else {
            DislikeStore.getInstance().markDisliked(item.id);
            reportStatus = true;
        }
        // Reporting happens only when the script asks for it. The element report sends status "1"
        // for a new mark and "2" for a cleared one, and the interest request receives the inverted
        // flag, with the stick flag true when getStick() is 1.
        if (needReportBoss) {
            // ======embed: boss
            ElementAreaReport.create().setPageId("list_article").setParams(BossCommonParams.forStatus(reportStatus ? "1" : "2"))
                    .setElement(ElementInfoBuilder.buildElementInfo(item)).send();
            // ======embed: httpreq
            TaskExecutor.execute(NewsApiRequests.getDefault().createReportInterestRequest(chlid, item.getId(), "stamp", !reportStatus, item.getStick() == 1, null, item.getSeq_no(), item.getAlg_version()), null);
        }
    }

    /**
     * 打开评论列表页
     */
    private void openCommentListView(JSONObject data, final String callbackFunction) {
        // Opens the comment list for the parsed item; a missing item field sends a fail envelope,
        // and an unparseable one returns silently.
        String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }

        final Item item = JSON.parseObject(json, Item.class);
        if(item == null){
            return;
        }
        final String chlid = data.optString("chlid");

        // Activity start is posted so it runs on the main thread.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                CommentViewActivity.start(getViolaInstance().getContext(), item, chlid);
            }
        });
    }

    /**
     * 跳转写评论页
     */
    private void popWritingCommentView(JSONObject data, String callbackFunction) {
        // Opens the publish dialog for the parsed item in the given channel.
        String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }
        Item item = JSON.parseObject(json, Item.class);
        if(item == null){
            return;
        }
        String chlid = data.optString("chlid");

        // The Intent only serves as a Bundle builder: its extras carry the channel, the item as a
        // Parcelable and a true flag under the comment-number key, and then go to
        // openPublishDialog.
        Intent intent = new Intent();
        intent.putExtra("com.tencent.reading.write.channel", chlid);
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.write.broadcast.commentnum.plus", true);

        PublishDialogFragment.openPublishDialog(getViolaInstance().getContext(), intent.getExtras());
    }

    private void savePicture(JSONObject data,String callbackFunction){
        // The image field may be a network URL or a data: URL; doSavePic handles both. Success is
        // shown as a toast, never as a script callback.
        final String imageUrl = data.optString("image");
        if(checkParamsInvalid(imageUrl, "image", callbackFunction)){
            return;
        }
        doSavePic(imageUrl, callbackFunction);
    }

    private void doSavePic(final String imageUrl, final String callback){
        // If storage permission is granted later, the listener reruns doSavePic, which checks
        // permission again before saving.
        final PermissionHelper.PermissionListener listener = new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionGrant(Context context, int requestCode) {
                doSavePic(imageUrl, callback);
            }
        };
        // 判断是否有存储权限，如果没有权限就重新考虑保存图片
        if(!InitErrorReporter.checkPermission(getViolaInstance().getContext(), PermissionType.STORAGE, listener)){
            invokeErrorCallJS(callback, "cannot get download picture permission!");
            return;
        }

        // Anything that does not start with "data:image", including null, is treated as a
        // downloadable address.
        if (imageUrl == null || !imageUrl.startsWith("data:image")) {
            //如果是http 地址的图片，则从网络下载保存
            final String downPath = PathUtil.getCachePath(imageUrl);
            // The download and media scan run on TaskExecutor; a failed download ends quietly with
            // no toast and no callback.
            TaskExecutor.execute(new NamedTask("BridgeModule_savePicture") {
                @Override
                public void run() {
                    boolean success = WebViewCacheFileUtil.doDownloadResRequest(imageUrl, downPath);
                    if (success) {
                        String[] arrayPath = new String[1];
                        arrayPath[0] = downPath;
                        // Scanning the saved file registers it with the media store; the toast is
                        // posted to the main thread only after the scan completes.
                        MediaScannerConnection.scanFile(
                                AppGlobals.getApplication(),
                                arrayPath, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        ThreadUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                TipsToaster.getInstance().showDefault("保存成功");
                                            }
                                        });
                                    }
                                });
                    }
                }
            }, 2);
        } else {
            //如果是data:image/jpeg;base64格式的，则解密
            String base64Str = imageUrl.split(",")[1];
            Bitmap bitmap = StringUtils.decodeBase64Bitmap(base64Str);
            // The cache file name is derived from the decoded bitmap's hashCode, so separate saves
            // of the same data still get their own object-based name.
            final String downPath = PathUtil.getCachePath("" + bitmap.hashCode());
            if (BitmapUtils.saveBitmap(bitmap, downPath, 85)) {
                String[] arrayPath = new String[1];
                arrayPath[0] = downPath;
                MediaScannerConnection.scanFile(
                        AppGlobals.getApplication(),
                        arrayPath, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsToaster.getInstance().showDefault("保存成功");
                                    }
                                });
                            }
                        });
            }
        }
    }

    private void showPicture(JSONObject data, String callbackFunction) {
        // Needs an "images" object with non-empty "urls" and "positions" arrays; otherwise nothing
        // opens and nothing is replied.
        JSONObject imgJson = data.optJSONObject("images");
        if (imgJson == null) {
            return;
        }

        // Without an "item" string an empty Item is passed to the gallery so the detail extra is
        // never absent.
        String json = data.optString("item");
        final Item item;
        if (!StringUtils.isEmpty(json)) {
            item = JSON.parseObject(json, Item.class);
        } else {
            item = new Item();
        }

        JSONArray imgArray = imgJson.optJSONArray("urls");
        JSONArray posArray = imgJson.optJSONArray("positions");
        if (imgArray == null || imgArray.length() == 0 || posArray == null || posArray.length() == 0) {
            return;
        }

        final List<String> imageList = new ArrayList<String>(imgArray.length());
        for (int i = 0; i < imgArray.length(); i++) {
            imageList.add(imgArray.optString(i));
        }
        // The gallery receives an empty GIF list; every image is sent through the normal image
        // lists.
        final List<String> gifList = new ArrayList<String>();

        final List<GalleryPhotoPositon> positionList = new ArrayList<GalleryPhotoPositon>(posArray.length());
        for (int i = 0; i < posArray.length(); i++) {
            // Each position is parsed separately; entries that fail to parse are skipped, so
            // positionList can be shorter than imageList.
            GalleryPhotoPositon position = JSON.parseObject(posArray.optString(i), GalleryPhotoPositon.class);
            if (position != null) {
                // Script supplies positions in dp; each of width, height, posX and posY is
                // converted with DisplayUtils.dpToPx before the gallery uses them.
                position.width = DisplayUtils.dpToPx(position.width);
                position.height = DisplayUtils.dpToPx(position.height);
                position.posX = DisplayUtils.dpToPx(position.posX);
                position.posY = DisplayUtils.dpToPx(position.posY);
                positionList.add(position);
            }
        }

        List<String> descList = null;
        JSONArray textArray = imgJson.optJSONArray("texts");
        // Captions are optional; finalDescList stays null when "texts" is missing or empty, and
        // then no caption extra is added.
        if (textArray != null && textArray.length() > 0) {
            descList = new ArrayList<String>(textArray.length());
            for (int i = 0; i < textArray.length(); i++) {
                descList.add(textArray.optString(i));
            }
        }
        final List<String> finalDescList = descList;

        final String chlid = data.optString("chlid");
        // "index" defaults to 0, selecting the first image. The same index picks from imageList
        // and positionList, so both arrays must line up entry for entry.
        final int index = data.optInt("index");

        final String startImageUrl = imageList.get(index);
        final GalleryPhotoPositon startPosition = positionList.get(index);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // CLEAR_TOP lets an existing gallery activity further up the task be reused rather
                // than stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle = new Bundle();
                bundle.putParcelable("com.tencent.reading.detail", item);
                bundle.putString("com.tencent_news_detail_chlid", chlid);
                // The index is stored twice, as a string under the list-item key and as an int
                // under "index", because the gallery reads both keys.
                bundle.putString("com.tencent_news_list_item", "" + index);
                bundle.putInt("index", index);
                bundle.putString("start_image_url", startImageUrl);
                bundle.putBoolean("vertical_gallery_list", true);
                bundle.putSerializable("list_item_photo_position", (ArrayList<GalleryPhotoPositon>) positionList);

                bundle.putBoolean("preview_type", true);

                // The clicked item carries only the start image's pixel size from its converted
                // position.
                PhotoGalleryItem clickedItem = new PhotoGalleryItem();
                clickedItem.width = startPosition.width;
                clickedItem.height = startPosition.height;

                bundle.putSerializable("clicked_item", clickedItem);

                intent.putExtra("need_update_cache", false);
                intent.putStringArrayListExtra("com.tencent.reading.view_image", (ArrayList<String>) imageList);
                if (finalDescList != null) {
                    intent.putStringArrayListExtra("com.tencent.reading.desc_image", (ArrayList<String>) finalDescList);
                }
                // The same URL list fills the view, compressed and original image extras, so each
                // slot shows the same image.
                intent.putStringArrayListExtra("com.tencent.reading.view_compress_image", (ArrayList<String>) imageList);
                intent.putStringArrayListExtra("com.tencent.reading.view_orig_image", (ArrayList<String>) imageList);
                intent.putStringArrayListExtra("com.tencent.reading.view_gif_image", (ArrayList<String>) gifList);
                intent.setClass(getViolaInstance().getContext(), GalleryDetailActivity.class);
                intent.putExtras(bundle);
                getViolaInstance().getContext().startActivity(intent);
            }
        });
    }

    private void showActionSheet(JSONObject data, final String callbackFunction){
        // Labels come from the "items" array in order; an absent or empty array ends the call with
        // no sheet and no reply.
        JSONArray array = data.optJSONArray("items");
        if (array == null || array.length() == 0) {
            return;
        }
        final ArrayList<String> options = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            options.add(array.optString(i));
        }
        final String cancel = data.optString("cancel");

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The reply is a bare {"index": n} using the number reported by the action sheet,
                // not a success envelope.
                ActionSheetDialogFragment.showActionSheet(getViolaInstance().getContext(), options, cancel, new Callbacks.ActionClickListener() {
                    @Override
                    public void onActionClicked(int option) {
                        JSONObject resp = new JSONObject();
                        try{
                            resp.put("index", option);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        invokeJS(callbackFunction, resp);
                    }
                });
            }
        });
    }

    private void clearMainAccount(String callbackFunction) {
        // Clears the logged-in account; the script receives no reply.
        LoginManager.getInstance().clearAccount();
    }

    private void writeLogAsync(final JSONObject data, final String callbackFunction){
        // All work, including validation, happens on the TaskScheduler thread, so the fail
        // envelope for a missing msg is also sent from there.
        TaskScheduler.getInstance().schedule(new NamedTask("viola-write-log") {
            @Override
            public void run() {
                String tag = data.optString("tag");
                String msg = data.optString("msg");
                int level = data.optInt("level",0);
                if(checkParamsInvalid(msg, "msg", callbackFunction)){
                    return;
                }
                // An empty tag falls back to the module's own tag so every line is still
                // attributed.
                if(StringUtils.isEmpty(tag)){
                    tag = "BridgeModule";
                }
                // Level 1 logs as warn and 2 as error; 0, an omitted level and any other number
                // such as 5 log as info.
                switch (level){
                    case 0:
                    default:
                        LogUploader.info(tag,msg);
                        return;

                    case 1:
                        LogUploader.warn(tag,msg);
                        return;

                    case 2:
                        LogUploader.error(tag,msg);
                        return;
                }
            }
        }, 2);
    }

    private void jumpAction(JSONObject data, final String callbackFunction){
        // Navigates by route string with no reply. The schema is validated before posting because
        // the runnable assumes it is non-empty.
        final String schema = data.optString("schema");
        if(checkParamsInvalid(schema, "schema",callbackFunction)){
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Every jump requests the immersive layout and sets the request flag.
                RouterRequest request = Router.buildRequestFromString(getViolaInstance().getContext(), schema)
                        .withParam("JUMP_TO_IMMERSIVE", true)
                        .withFlag(true);
                // Routes beginning with the miniapp prefix also get a slide-in transition and a
                // reference area chosen by host: "partner_portrait" inside a ViolaActivity,
                // "list_partner" elsewhere, plus the page id.
                if (schema.startsWith("qnreading://miniapp")) {
                    request.overrideTransition(R.anim.new_stack_down_in, R.anim.none);
                    if (getViolaInstance().getContext() instanceof ViolaActivity) {
                        request.withParam("boss_ref_area", "partner_portrait");
                    } else {
                        request.withParam("boss_ref_area", "list_partner");
                    }
                    request.withParam("boss_ref_page_id", BossPageParams.PAGE_ID);
                }
                request.start();
            }
        });

    }

    private void stopLoading(JSONObject data){
        // "status" defaults to 0 when omitted. The event is tagged with the instance id so the
        // loading indicator of the right page changes.
        int loadingStatus = data.optInt("status");
        final ViolaBridgeEvent.LoadingChangeEvent loadingChangeEvent = new ViolaBridgeEvent.LoadingChangeEvent();
        loadingChangeEvent.instanceId = getViolaInstance().getInstanceId();
        loadingChangeEvent.status = loadingStatus;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(loadingChangeEvent);
            }
        });
    }

    private void showDialog(JSONObject data, final String callbackFunction){
        // Button labels fall back to the built-in defaults when empty; both need-flags default to
        // false, so script must request at least one button.
        final String title = data.optString("title");
        final String text = data.optString("text");
        final boolean needOkBtn = data.optBoolean("needOkBtn");
        final boolean needCancelBtn = data.optBoolean("needCancelBtn");
        final String okBtnText = TextUtils.isEmpty(data.optString("okBtnText")) ? "确定" : data.optString("okBtnText");
        final String cancelBtnText = TextUtils.isEmpty(data.optString("cancelBtnText")) ? "取消" : data.optString("cancelBtnText");
        // A dialog with no buttons could not report a choice, so the request is refused with a
        // fail envelope and a debug log.
        if (!needOkBtn && !needCancelBtn) {
            invokeErrorCallJS(callbackFunction, " both okBtn and cancelBtn not needed");
            ViolaLogUtils.d(TAG, " both okBtn and cancelBtn not needed");
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                doShowDialog(getViolaInstance().getContext(), title, text, needOkBtn, needCancelBtn, okBtnText, cancelBtnText, new Callbacks.ButtonClickListener() {
                    @Override
                    public void onBtnClick(boolean isOk) {
                        // The success envelope carries {"button": 1} for OK and {"button": 0} for
                        // cancel.
                        JSONObject resp = new JSONObject();
                        try {
                            resp.put("button", isOk ? 1 : 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject succRet = getSuccInvokeObj(resp);
                        invokeJS(callbackFunction, succRet);
                    }
                });
            }
        });
    }

    /**
     * Builds and shows the dialog immediately; must run on the main thread, which is why
     * showDialog posts it.
     */
    private void doShowDialog(
            Context context,
            String title,
            String text,
            boolean needOkBtn,
            boolean needCancelBtn,
            String okBtnText,
            String cancelBtnText,
            final Callbacks.ButtonClickListener callbackInterface
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Common_Dialog)
                .setTitle(title)
                .setMessage(text);
        // Buttons are added only when requested. Dismissing the dialog without pressing a button
        // triggers neither listener, so no reply is sent in that case.
        if (needOkBtn) {
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callbackInterface.onBtnClick(true);
                }
            });
        }
        if (needCancelBtn) {
            builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callbackInterface.onBtnClick(false);
                }
            });
        }
        builder.create().show();
    }

    private void isForbidGestureQuit(JSONObject data, String callbackFunction) {
        // Read directly on the calling thread with no post. The reply is a success envelope with
        // {"flag": state}; hosts without ViolaCallbackInterface get no reply.
        if(getViolaInstance() instanceof ViolaCallbackInterface){
            boolean status = ((ViolaCallbackInterface)getViolaInstance()).isForbidGestureQuit();
            JSONObject resp = new JSONObject();
            try{
                resp.put("flag", status);
            }catch(JSONException e){
                e.printStackTrace();
            }
            invokeJS(callbackFunction, getSuccInvokeObj(resp));
        }
    }

    private void setForbidGestureQuit(JSONObject data, String callbackFunction) {
        // "flag" defaults to false, which re-enables gesture quit when omitted. Applied on the
        // main thread; nothing is replied.
        final boolean status = data.optBoolean("flag");
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if(getViolaInstance() instanceof ViolaCallbackInterface){
                    ((ViolaCallbackInterface)getViolaInstance()).setForbidGestureQuit(status);
                }
            }
        });
    }

    private void isLogin(String callbackFunction) {
        Boolean isLogin = DeviceInfo.isLoggedIn();
        JSONObject resp = new JSONObject();
        try{
            // Replies with a bare {"status": 1} when logged in and {"status": 0} otherwise,
            // without the success envelope.
            resp.put("status", isLogin ? 1: 0);
        }catch(JSONException e){
            e.printStackTrace();
        }
        invokeJS(callbackFunction, resp);
    }

    private void getAppVersion(String callbackFunction) {
        String version = DeviceInfo.getVersionForReading();
        JSONObject resp = new JSONObject();
        try{
            resp.put("version", version);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Wrapped in the success envelope as {"version": ...}.
        invokeJS(callbackFunction, getSuccInvokeObj(resp));
    }

    private void launchApp(JSONObject data, String callbackFunction) {
        // The "identifier" is either a web address or an app scheme; no reply is sent either way.
        final String scheme = data.optString("identifier");
        if(checkParamsInvalid(scheme, "identifier", callbackFunction)){
            return;
        }

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if(scheme.toLowerCase(Locale.US).startsWith("http")){
                    Uri uri = Uri.parse(scheme);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getViolaInstance().getContext().startActivity(intent);
                }else{
                    jsapiUtil.openApp(null, scheme);
                }
            }
        });
    }

    private void isAppInstalled(JSONObject data, String callbackFunction) {
        String identifier = data.optString("identifier");
        if(checkParamsInvalid(identifier, "identifier", callbackFunction)){
            return;
        }
        // The identifier is checked as a package name; the envelope carries {"result": 1} when
        // installed and {"result": 0} otherwise.
        boolean result = DeviceInfo.isPackageInstalled(identifier);
        JSONObject resp = new JSONObject();
        try{
            resp.put("result", result ? 1 : 0);
        }catch(JSONException e){
            e.printStackTrace();
        }
        invokeJS(callbackFunction, getSuccInvokeObj(resp));
    }

    private void setTitle(JSONObject data, String callbackFunction) {
        // An empty title is refused with a fail envelope; otherwise it is applied on the main
        // thread with no reply.
        final String title = data.optString("title");
        if(checkParamsInvalid(title, "title", callbackFunction)){
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if(getViolaInstance() instanceof ViolaCallbackInterface) {
                    ((ViolaCallbackInterface) getViolaInstance()).setTitle(title);
                }
            }
        });
    }

    private void sendEventToBossAsync(final JSONObject data, final String callbackFunction){
        // Runs on TaskScheduler. Event ids listed by isExistEventId go through GenericReport, all
        // others through BossReporter with flattened string properties. No success reply is sent.
        TaskScheduler.getInstance().schedule(new NamedTask("viola-bridge-send-to-boss") {
            @Override
            public void run(){
                String eventId = data.optString("eventId");
                if(checkParamsInvalid(eventId, "eventId", callbackFunction)){
                    return;
                }
                // optJSONObject returns null when "eventParams" is an array, which is how the
                // array form is told apart from the single-object form.
                JSONObject eventParams = data.optJSONObject("eventParams");
                boolean isNewEvent = isExistEventId(eventId);
                if(isNewEvent){
                    if(eventParams != null){
                        sendEventNewBoss(eventParams, eventId);
                    }else{
                        // The array form sends one report per element, so [{"a":1},{"a":2}]
                        // produces two reports with the same event id.
                        JSONArray array = data.optJSONArray("eventParams");
                        if(array != null){
                            for(int i=0; i < array.length(); i++){
                                eventParams = array.optJSONObject(i);
                                sendEventNewBoss(eventParams, eventId);
                            }
                        }
                    }
                }else{
                    // The older report path needs string properties, so every value is converted
                    // with optString; a nested object becomes its JSON text.
                    Properties params = new PropertiesSafeWrapper();
                    if(eventParams != null){
                        Iterator<String> it = eventParams.keys();
                        String key;
                        while(it.hasNext()){
                            key = it.next();
                            params.put(key, eventParams.optString(key));
                        }
                    }
                    // Added after the script's keys, so an "is_viola" key from script is
                    // overwritten with "1".
                    params.put("is_viola", "1");
                    BossReporter.trackEventWithProps(getViolaInstance().getContext(), eventId, params);
                }
            }
        }, 3);
    }

    private void sendEventNewBoss(JSONObject eventParams, String eventId){
        // Every key is copied as its raw value, then "extra_info" is written again after the loop
        // with the tag added. Example: {"page":"a","extra_info":{"x":1}} reports page "a" and
        // extra_info {"x":1,"is_viola":"1"}.
        Iterator<String> it = eventParams.keys();
        GenericReport report = GenericReport.create().setKey(eventId);
        String key;
        JSONObject extraJson = null;
        while (it.hasNext()) {
            key = it.next();
            report.withParam(key, eventParams.opt(key));
            if("extra_info".equals(key)){
                // optJSONObject returns the object held inside eventParams, so the put below also
                // modifies the script's own parameter object; a non-object extra_info is replaced
                // by a fresh object.
                extraJson = eventParams.optJSONObject(key);
            }
        }
        if(extraJson == null){
             extraJson = new JSONObject();
        }
        try{
            extraJson.put("is_viola", "1");
        }catch(JSONException e){
            e.printStackTrace();
        }
        report.withParam("extra_info", extraJson);
        report.send();
    }

    /**
     * Exact, case-sensitive match against the eight event ids that take the GenericReport path.
     */
    private boolean isExistEventId(String eventId){
        return "page_visit".equals(eventId)
                || "element_exposure".equals(eventId)
                || "user_action".equals(eventId)
                || "client_operation".equals(eventId)
                || "client_request_quality".equals(eventId)
                || "video_finish".equals(eventId)
                || "video_start".equals(eventId)
                || "video_error".equals(eventId);
    }

    private void doRequest(JSONObject data, final String callBackId){
        // The url is required; "data" is passed as the request body string and "config" may
        // override method, location and bucket options.
        final String url = data.optString("url");
        if(checkParamsInvalid(url, "url", callBackId)){
            return;
        }

        final String requestData = data.optString("data");
        JSONObject config = data.optJSONObject("config");
        // POST is the default; a non-empty config.method replaces it.
        String method = "POST";
        boolean hasLocation = false;
        boolean isBucket = false;
        if(config != null){
            String requestMethod = config.optString("method");
            hasLocation = config.optBoolean("location");
            isBucket = config.optBoolean("bucket");
            if(!StringUtils.isEmpty(requestMethod)){
                method = requestMethod;
            }
        }

        HttpRequest newsRequest = null;
        // A JSONException from request creation leaves newsRequest null, and the call then ends
        // with no reply to script.
        try {
            newsRequest = NewsApiRequests.getDefault().createRequest(url, requestData, method);
            if (hasLocation) {
                // Location parameters are attached only to POST requests, so "location": true with
                // another method has no effect.
                if(newsRequest instanceof HttpPostRequest) {
                    NewsApiRequests.getDefault()
                            .addLocationParams((HttpPostRequest)newsRequest);
                }
            }
            if (isBucket) {
                NewsApiRequests.getDefault()
                        .addDebugParams(newsRequest);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        if(newsRequest == null){
            return;
        }

        //在回调线程处理数据
        newsRequest.setIsDataProcessOnUIThread(false);

        // Success, error and cancellation all route through processRequestData with the request
        // tag, so the reply format is decided in one place.
        HttpCallback requestCb = new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest r, Object data) {
                processRequestData(r.getTag(), true, data, "", callBackId);
            }

            @Override
            public void onHttpRecvError(HttpRequest r, HttpCode code, String desc) {
                processRequestData(r.getTag(), false, null, desc, callBackId);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest r) {
                processRequestData(r.getTag(), false, null, "request canceled", callBackId);
            }
        };

        TaskExecutor.execute(newsRequest, requestCb);
    }

    private void processRequestData(Object tag, boolean success, Object resp, String msg, String callbackFunction) {
        // Only responses whose tag is one of the two web-view data tags are forwarded; for other
        // tags the script gets no reply.
        if (HttpTagDispatch.HttpTag.GET_WEB_VIEW_POST_DATA.equals(tag)
                || HttpTagDispatch.HttpTag.GET_WEB_VIEW_DATA.equals(tag)) {

            JSONObject json = new JSONObject();
            try {
                // A bare object is sent, not the envelope: success gives
                // {"success":1,"response":data}; a cancelled request gives
                // {"success":0,"msg":"request canceled"}. A success with null data sends success 1
                // with an empty msg.
                json.put("success", success ? 1 : 0);
                if (success && resp != null) {
                    json.put("response", resp);
                } else {
                    json.put("msg", msg);
                }
            } catch (JSONException e) {
            } catch (com.alibaba.fastjson.JSONException e) {
            }
            invokeJS(callbackFunction, json);
        }
    }

    private void doDetailPreloadAsync(final JSONObject data) {
        // Both lists arrive as JSON strings, parsed off the main thread into Items; errors are
        // swallowed and preloading runs with whatever was parsed.
        TaskScheduler.getInstance().schedule(new NamedTask("viola-preload") {
            @Override
            public void run() {
                String visibleJson = data.optString("visibleList");
                List<Item> visibleList = new ArrayList<Item>();

                String allJson = data.optString("allList");
                List<Item> allList = new ArrayList<Item>();

                String chlid = data.optString("chlid");
                // Parsing stops at the first failure. If "visibleList" is missing, its empty
                // string fails to parse and both lists stay empty; if only "allList" is malformed,
                // the visible list is kept.
                try {
                    JSONArray visibleArray = new JSONArray(visibleJson);
                    for (int i = 0; i < visibleArray.length(); i++) {
                        visibleList.add(JSON.parseObject(visibleArray.get(i).toString(), Item.class));
                    }

                    JSONArray allArray = new JSONArray(allJson);
                    for (int i = 0; i < allArray.length(); i++) {
                        allList.add(JSON.parseObject(allArray.get(i).toString(), Item.class));
                    }
                } catch (JSONException e) {
                } catch (com.alibaba.fastjson.JSONException e) {
                }

                // Page preloading receives both lists; video preloading below uses only the
                // visible items.
                PagePreloadController.getInstance().preloadRange(visibleList, allList, chlid);

                VideoPreloader.SHARED.preLoadForViolaChannel(visibleList);
            }
        }, 3);
    }

    private void doPreloadByIdsAsync(final JSONObject data){
        TaskScheduler.getInstance().schedule(new NamedTask("viola-preload") {
            @Override
            public void run() {
                JSONArray idArray = data.optJSONArray("ids");
                final String chlid = data.optString("chlid");

                // Ids are copied as strings; the channel is captured for the callback below.
                List<String> idList = new ArrayList<String>(idArray.length());
                try{
                    for(int i=0; i < idArray.length(); i++){
                        idList.add(idArray.optString(i));
                    }
                }catch(com.alibaba.fastjson.JSONException e){
                }

                // The controller reports the preloaded details; their non-null items are handed to
                // the video preloader, and an empty result preloads no videos.
                PagePreloadController.getInstance().preloadViola(idList, chlid, new ResultCallback<List<FullNewsDetail>>() {
                    @Override
                    public void onCallback(List<FullNewsDetail> source) {
                        if(!CollectionUtils.isEmpty(source)){
                            List<Item> itemList = new ArrayList<Item>();
                            for(FullNewsDetail detail : source){
                                if(detail != null){
                                    if(detail.mItem != null){
                                        itemList.add(detail.mItem);
                                    }
                                }
                            }
                            VideoPreloader.SHARED.preLoadForViolaChannel(itemList);
                        }
                    }
                });
            }
        }, 3);
    }

    private void openVideo(JSONObject data, String callbackFunction) {
        // Opening a video goes through openPage with no Item, so the named-route branch handles it
        // and the script hears back through its success or error callback.
        String id = data.optString("id");
        String chlid = data.optString("chlid");
        if(checkParamsInvalid(id, "id", callbackFunction)){
            return;
        }
        // 打开视频
        openPage(getViolaInstance().getContext(), id, null, chlid, "from_viola_bridge", null, callbackFunction);
    }

    private void feedback(JSONObject data, final String callBackId) {
        // Only "id" is required; the whole params object travels in the event so the main-thread
        // handler can read any other fields.
        JSONObject params = data;
        if (checkParamsInvalid(params.optString("id"), "id", callBackId)) {
            return;
        }
        final ViolaBridgeEvent.ViolaFeedbackEvent violaFeedbackEvent = new ViolaBridgeEvent.ViolaFeedbackEvent();
        violaFeedbackEvent.instanceId = getInstanceId();
        violaFeedbackEvent.params = params;
        violaFeedbackEvent.dislikeOptionCallback = new Callbacks.DislikeListener() {
            @Override
            public void onDislikeReported(String id, boolean isSuccess) {
                // Each dislike result is reported in a success envelope as {"id": id, "success": 1
                // or 0}.
                JSONObject respJson = new JSONObject();
                try {
                    respJson.put("id", id);
                    respJson.put("success", isSuccess ? 1: 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject succRet = getSuccInvokeObj(respJson);
                invokeJS(callBackId, succRet);
            }
        };
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(violaFeedbackEvent);
            }
        });
    }

    private void dispatchEvent(JSONObject data, String callbackFunction) {
        // All three fields must be non-empty strings; a JSON object under "data" is accepted
        // because optString turns it into text, and "options" is parsed by fastjson into
        // ViolaEventOptions.
        String eventName = data.optString("eventName");
        String eventData = data.optString("data");
        String options = data.optString("options");
        if(checkParamsInvalid(eventName, "eventName", callbackFunction)){
            return;
        }
        if(checkParamsInvalid(eventData, "data", callbackFunction)){
            return;
        }
        if(checkParamsInvalid(options, "options", callbackFunction)){
            return;
        }
        // The built event is posted as an "event_dispatch" listener event on the main thread; the
        // script gets no reply on success.
        ViolaEvent violaEvent = new ViolaEvent();
        violaEvent.eventName = eventName;
        violaEvent.data = eventData;
        violaEvent.options = JSON.parseObject(options, ViolaEventOptions.class);
        violaEvent.instanceId = getInstanceId();

        final ViolaBridgeEvent.ViolaListenerEvent violaListenerEvent = new ViolaBridgeEvent.ViolaListenerEvent();
        violaListenerEvent.instanceId = getInstanceId();
        violaListenerEvent.violaEvent = violaEvent;
        violaListenerEvent.eventType = "event_dispatch";
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(violaListenerEvent);
            }
        });
    }

    private void removeEventListener(JSONObject data, String callbackFunction) {
        String eventName = data.optString("eventName");
        // "identifier" is optional and may be empty; the removal request is posted as
        // "event_remove" on the main thread.
        String identifier = data.optString("identifier");
        if(checkParamsInvalid(eventName, "eventName", callbackFunction)){
            return;
        }
        ViolaEvent violaEvent = new ViolaEvent();
        violaEvent.eventName = eventName;
        violaEvent.identifier = identifier;
        final ViolaBridgeEvent.ViolaListenerEvent violaListenerEvent = new ViolaBridgeEvent.ViolaListenerEvent();
        violaListenerEvent.instanceId = getInstanceId();
        violaListenerEvent.violaEvent = violaEvent;
        violaListenerEvent.eventType = "event_remove";
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(violaListenerEvent);
            }
        });
    }

    private void addEventListener(JSONObject data, final String callbackFunction){
        // Registers the caller's callback id with the event so later dispatches can answer it; an
        // empty identifier is allowed.
        String eventName = data.optString("eventName");
        String identifier = data.optString("identifier");
        if(checkParamsInvalid(eventName, "eventName", callbackFunction)){
            return;
        }
        ViolaEvent violaEvent = new ViolaEvent();
        violaEvent.eventName = eventName;
        violaEvent.identifier = identifier;
        violaEvent.callbackId = callbackFunction;
        final ViolaBridgeEvent.ViolaListenerEvent violaListenerEvent = new ViolaBridgeEvent.ViolaListenerEvent();
        violaListenerEvent.instanceId = getInstanceId();
        violaListenerEvent.eventListenerCallback = new Callbacks.EventProcessListener() {
            @Override
            public void onEventProcess(String eventName, JSONObject data, String callbackFunction) {
                JSONObject respJson = new JSONObject();
                try {
                    // The reply puts the event name under "data" and the payload, serialized with
                    // fastjson, under "source", inside the success envelope.
                    respJson.put("data", eventName);
                    respJson.put("source", JSON.toJSONString(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject succRet = getSuccInvokeObj(respJson);
                invokeJS(callbackFunction, succRet);
            }
        };
        violaListenerEvent.violaEvent = violaEvent;
        violaListenerEvent.eventType = "event_add";
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(violaListenerEvent);
            }
        });
    }

    private void openAdPage(JSONObject data, String callbackFunction){
        if(data == null){
            return;
        }
        String json = data.optString("item");
        if(checkParamsInvalid(json, "item", callbackFunction)){
            return;
        }
        // The item is parsed without a null check; RadUtils.isRadItem decides below whether
        // anything opens, and no reply is sent either way.
        final Item item = JSON.parseObject(json, Item.class);
        final String channelId = data.optString("chlid");
        final int clickPosition = data.optInt("itemPos");
        JSONObject clickEvent = data.optJSONObject("clickEvent");
        String absolutePos = "";
        String relativePos = "";
        // Coordinates are joined as "x, y", e.g. "120, 340". getString throws on a missing key, so
        // a click event lacking relative coordinates keeps the absolute pair and an empty relative
        // one.
        try {
            if (clickEvent != null) {
                absolutePos = clickEvent.getString("absolute_x") + ", " + clickEvent.getString("absolute_y");
                relativePos = clickEvent.getString("relative_x") + ", " + clickEvent.getString("relative_y");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final AdReportEvents.ClickArea clickArea = new AdReportEvents.ClickArea(relativePos, absolutePos, null, null);
        //打开广告
        if(RadUtils.isRadItem(item)) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    RadUtils.openRadDetail(getViolaInstance().getContext(), item, channelId, clickPosition, clickArea, true, false, true);
                }
            });
        }
    }

    private void openDetail(JSONObject data, String callbackFunction) {
        // "id" is required; "item", "changeInfo" and "extras" are optional and shape how openPage
        // navigates.
        String id = data.optString("id");
        if(checkParamsInvalid(id, "id", callbackFunction)){
            return;
        }
        String chlid = data.optString("chlid");
        String json = data.optString("item");

        Item item = null;
        if (!StringUtils.isEmpty(json)) {
            item = JSON.parseObject(json, Item.class);
        }
        JSONObject exData = data.optJSONObject("extras");
        String  strChangeInfo = data.optString("changeInfo");
        // A change-info object is applied to the parsed item before navigation, so the detail page
        // opens with the updated fields.
        if (!TextUtils.isEmpty(strChangeInfo)) {
            RssChangeInfo changeInfo = JSON.parseObject(strChangeInfo, RssChangeInfo.class);
            if(changeInfo != null) {
                BixinItemUtil.applyChangeInfo(item, changeInfo);
            }
        }
        // The "extras" object becomes a Bundle via parseJsonToBundle; an absent object yields an
        // empty Bundle.
        openPage(getViolaInstance().getContext(), id, item, chlid, "from_viola_bridge", parseJsonToBundle(exData), callbackFunction);

    }

    private void getNetworkInfo(String callbackFunction) {
        JSONObject resp = new JSONObject();
        try{
            // The envelope's "type" and "carriertype" fields come from the two DeviceInfo calls
            // shown.
            resp.put("type", DeviceInfo.getUserIdHash());
            resp.put("carriertype", DeviceInfo.getSimOperatorType());
        }catch(JSONException e){
            e.printStackTrace();
        }
        invokeJS(callbackFunction, getSuccInvokeObj(resp));
    }

    private void getDeviceInfo(String callbackFunction) {
        JSONObject resp = new JSONObject();
        try{
            // Replies in the success envelope with the device id, Android id and fixed IMSI under
            // "identifier", "androidID" and "imsi".
            resp.put("identifier", DeviceInfo.getDeviceId());
            resp.put("androidID", DeviceInfo.getAndroidId());
            resp.put("imsi", DeviceIdentity.getFixedImsi());
        }catch(JSONException e){
            e.printStackTrace();
        }
        invokeJS(callbackFunction, getSuccInvokeObj(resp));
    }

    private void prefetchImageURLs(JSONObject data,String callbackFunction){
        if(data == null){
            return;
        }
        // Each URL is fetched into the image cache ahead of display; no reply is sent.
        JSONArray array = data.optJSONArray("urls");
        if(array == null){
            return;
        }
        int length = array.length();
        for(int i = 0; i < length; i ++){
            try {
                ImageLoader2.getInstance().with(AppGlobals.getApplication()).loadUrl(array.getString(i)).fetch();
            }catch(JSONException e){
                e.printStackTrace();
                // A JSONException stops the loop, so URLs after the failing element are not
                // prefetched.
                break;
            }
        }
    }

    private void shareHotNewsPoster(final JSONObject data,String callbackFunction){
        if(data == null){
            return;
        }
        // "item" is required; the share sheet is built from it and no reply is sent.
        String itemStr = data.optString("item");
        if (checkParamsInvalid(itemStr, "item", callbackFunction)){
            return;
        }
        final Item item = JSON.parseObject(itemStr, Item.class);
        if(item == null){
            return;
        }
        final String channelId = data.optString("chlid");
        if(mShareManager == null) {
            mShareManager = new ShareManager(getViolaInstance().getContext());
        }
        // Poster-style screenshot sharing and report parameters are set on the shared ShareManager
        // each time because it is reused across calls.
        mShareManager.setScreenshotShareSupport(new PosterShareCard());
        mShareManager.setBossParams("list_article", BossCommentParams.create("share", item.getId()), "is_fullscreen", "2");
        mShareManager.setParams("", null, item, channelId);
        // The same image URLs derived from the item are used for both groups of share targets.
        String[] imageUrls = ShareImageUtil.getShareImageUrls(item, null);
        mShareManager.setImageWeiBoQZoneUrls(imageUrls);
        mShareManager.setImageWeiXinQQUrls(imageUrls);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mShareManager.showShareList(getViolaInstance().getContext(), 303);
            }
        });
    }

    private void showShareMenu(JSONObject data, final String callBackId) {
        String shareUrl = data.optString("share_url");
        String title = data.optString("title");
        String iconUrl = data.optString("image_url");
        String desc = data.optString("desc");
        String savePicture = data.optString("save_image");
        String json = data.optString("item");
        Item item = null;
        if (!StringUtils.isEmpty(json)) {
            item = JSON.parseObject(json, Item.class);
        }

        if (item == null) {
            item = new Item();
            // share_url is required only when no item was supplied; with an item an empty
            // share_url is accepted.
            if (checkParamsInvalid(shareUrl, "share_url", callBackId)) {
                return;
            }
            // The synthetic id ends in the current time in milliseconds so repeated shares of
            // loose URLs get distinct ids.
            item.id = "viola_virtural_" + System.currentTimeMillis();
            item.setArticletype("5");
            item.setUrl(shareUrl);
            item.setTitle(title);
            item.setBstract(desc);
        }
        // Icon fallback order: "image_url", then the item's share image, then the first URL from
        // ShareImageUtil.
        if (StringUtils.isEmpty(iconUrl)) {
            iconUrl = item.getShareImg();
        }
        if (StringUtils.isEmpty(iconUrl)) {
            String[] shareImgs = ShareImageUtil.getShareImageUrls(item, null);
            if (shareImgs != null && shareImgs.length > 0) {
                iconUrl = shareImgs[0];
            }
        }
        SimpleNewsDetail detail = new SimpleNewsDetail();
        detail.setCard(item.getCard());
        detail.id = item.getId();

        int shareType = data.optInt("show_type");
        JSONArray hideItemsJson = data.optJSONArray("hide_items");
        List<String> hideItems = new ArrayList<>();
        if (hideItemsJson != null && hideItemsJson.length() > 0) {
            for (int i = 0; i < hideItemsJson.length(); i++) {
                hideItems.add(hideItemsJson.optString(i));
            }
        }

        // The icon is prefetched so share targets that need it can use the cached image.
        ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(iconUrl).fetch();

        if(mShareManager == null) {
            mShareManager = new ShareManager(getViolaInstance().getContext());
        }
        mShareManager.setShowType(shareType);
        mShareManager.setShareHideItemList(hideItems);
        mShareManager.setImageWeiBoQZoneUrls(new String[]{iconUrl});
        mShareManager.setImageWeiXinQQUrls(new String[]{iconUrl});
        mShareManager.setParams(null, detail, item, "");
        final String finalSavePicture = savePicture;
        // Tapping download in the share sheet saves "save_image" through doSavePic with this
        // call's callback id; with no such field the tap does nothing.
        mShareManager.setOnDownloadClick(new WritingCommentView.DownloadCallback() {
            @Override
            public void download() {
                if(!StringUtils.isEmpty(finalSavePicture)){
                    doSavePic(finalSavePicture, callBackId);
                }
            }
        });
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The null check guards the posted runnable; it never hits null here because the
                // manager was created above.
                if(mShareManager != null) {
                    mShareManager.showShareList(getViolaInstance().getContext(), 301);
                }
            }
        });
    }

    /**
     * 弹出一个toast
     */
    private void showTips(JSONObject data, String callbackFunction){
        // "text" is required; "iconMode" defaults to 0. The toast is shown on the main thread and
        // nothing is replied.
        final String text = data.optString("text");
        final int iconMode = data.optInt("iconMode");
        if(checkParamsInvalid(text, "text", callbackFunction)){
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showByType(text, iconMode);
            }
        });
    }

    private void openViolaPage(final JSONObject data, String callbackFunction){
        // "url" becomes the bundle_url of a new Viola page; "param" is passed as a string, so an
        // object there arrives as its JSON text.
        final String url = data.optString("url");
        if(checkParamsInvalid(url, "url", callbackFunction)){
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.buildRequestFromString(getViolaInstance().getContext(), "/detail/viola")
                        .withParam("bundle_url", url)
                        .withParam("page_param", data.optString("param")).start();
            }
        });

    }

    private void openUrl(JSONObject data, String callbackFunction) {
        String url = data.optString("url");
        if(checkParamsInvalid(url, "url", callbackFunction)){
            return;
        }
        boolean hideTitleBar = "1".equals(data.optString("hide_title")) || "1".equals(IntentUtil.getQueryParam(Uri.parse(url), "hide_title", ""));
        final String finalUrl = url;
        final boolean finalHideTitleBar = hideTitleBar;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Opens the custom web route with sharing off, the quit gesture disabled and the
                // privacy notice shown; no reply is sent.
                Router.buildRequestFromString(getViolaInstance().getContext(), "/detail/web/item/custom")
                        .withParam("com.tencent.reading.url",finalUrl)
                        .withParam("is_share_support",false)
                        .withParam("com.tencent.reading.disable_guesture",true)
                        .withParam("is_hide_title_bar", finalHideTitleBar)
                        .withParam("show_privacy", true)
                        .start();
            }
        });
    }

    private void getUserInfo(String callbackFunction) {
        JSONObject resp = new JSONObject();
        try {
            // Replies in the success envelope with account id, availability and uin.
            resp.put("loginType", DeviceInfo.getAccountId());
            resp.put("available", AccountManager.getInstance().getAccount().isAvailable());
            resp.put("uin", AccountManager.getInstance().getUin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invokeJS(callbackFunction, getSuccInvokeObj(resp));
    }

    private JSONObject getParams(JSONObject data) {
        // Returns the nested "params" object, or null when it is missing or not an object; a
        // string "params" therefore counts as absent.
        if (data.optJSONObject("params") != null) {
            return data.optJSONObject("params");
        }
        return null;
    }

    /**
     * Returns true for a null or empty value, after sending a fail envelope naming the field and
     * logging it. Callers return right after a true result.
     */
    private boolean checkParamsInvalid(String src, String label, String callbackFunction) {
        if (StringUtils.isEmpty(src)) {
            invokeErrorCallJS(callbackFunction, label + " 字段不存在！！");
            ViolaLogUtils.d(TAG, label + " not exists");
            return true;
        }
        return false;
    }

    private void popBack() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Only ViolaCallbackInterface hosts can pop; other hosts ignore the request.
                if(getViolaInstance() instanceof ViolaCallbackInterface) {
                    ((ViolaCallbackInterface) getViolaInstance()).popBack();
                }
            }
        });
    }

    /**
     * Every reply goes through here, addressed by instance id, module name, the fixed method
     * "callback" and the caller's callback id. Replies are dropped silently once the instance is
     * gone.
     */
    private void invokeJS(String callbackFunction,JSONObject retValue){
        if(getViolaInstance() != null) {
            ViolaBridgeManager.getInstance()
                    .callbackJavascript(getViolaInstance().getInstanceId(),
                            getModuleName(), "callback", callbackFunction,
                            retValue, true);
        }
    }

    private void invokeErrorCallJS(String callbackFunction, String errorMsg) {
        // An empty callback id means the script did not ask for a reply, so no error is sent.
        if (!TextUtils.isEmpty(callbackFunction)) {
            invokeJS(callbackFunction, getFailInvokeObj(errorMsg));
        }
    }

    private JSONObject getSuccInvokeObj(Object data) {
        JSONObject retObj = new JSONObject();
        try {
            // Success envelope shape: {"code":0,"errorText":"","data":payload}; a null payload
            // becomes an empty object so script can always read data.
            retObj.put("code", 0);
            retObj.put("errorText", "");
            if(data != null){
                retObj.put("data", data);
            }else{
                retObj.put("data", new JSONObject());
            }
        } catch (JSONException e) {

        }
        return retObj;
    }

    private JSONObject getFailInvokeObj(String errorMsg) {
        JSONObject retObj = new JSONObject();
        try {
            // Fail envelope shape: {"code":-1,"errorText":message} with no data key.
            retObj.put("code", -1);
            retObj.put("errorText", errorMsg);
        } catch (JSONException e) {

        }
        return retObj;
    }

    @Override
    public void destroy() {
        // Unregisters the share manager when the host destroys this module; the download wrapper
        // is released only in onActivityDestroy.
        if (mShareManager != null) {
            mShareManager.unRegister();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Releases the share manager and download wrapper and drops the listener reference when
        // the host activity is destroyed.
        super.onActivityDestroy();
        if (mShareManager != null) {
            mShareManager.unRegister();
        }
        if(null != mJSDownloadWrapper){
            mJSDownloadWrapper.release();
        }
        if (mDownloadListener != null) {
            mDownloadListener = null;
        }
    }

    public void getAppInfo(String callbackFunction) {
        // Sends the device info JSON from DeviceInfo inside the success envelope.
        JSONObject retObj = DeviceInfo.getDeviceInfoJson();
        invokeJS(callbackFunction, getSuccInvokeObj(retObj));
    }

    public void getNetworkParams(JSONObject data, String callbackFunction) {
        // With no params or no "url" the request parameters are built for an empty url.
        String url = "";
        if (null != data) {
            url = data.optString("url", "");
        }
        JSONObject retObj = DeviceInfo.getRequestParamsJson(url);
        invokeJS(callbackFunction, getSuccInvokeObj(retObj));
    }

    public void openPage(final Context context, final String id, final Item item, final String channelId,
                         final String fromTag, final Bundle bundle, final String callback) {
        // Navigation runs on the main thread. An item with a non-empty id takes the item route;
        // anything else opens the named route for the raw id.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if(item != null && !StringUtils.isEmpty(item.getId())){
                    //构造详情页跳转平台
                    com.tencent.thinker.framework.base.model.Item newItem = new com.tencent.thinker.framework.base.model.Item();
                    newItem.mOldItem = item;
                    newItem.mId = item.getId();
                    newItem.mArticleType = item.getArticletype();
                    newItem.mTitle = item.getTitle();
                    Router.buildItemRequest(context, newItem)
                            .withParam("com.tencent_news_detail_chlid", channelId != null ? channelId : "")
                            .withParam("JUMP_TO_IMMERSIVE", true)
                            .withCallback(new RouterCallback() {
                                @Override
                                public void onSuccess() {
                                    // Router results go back as bare objects: {"success":true} on
                                    // success, {"success":false,"msg":errorMsg} on error.
                                    JSONObject succ = new JSONObject();
                                    try {
                                        succ.put("success", true);
                                    }catch(JSONException je){
                                        je.printStackTrace();
                                    }
                                    invokeJS(callback, succ);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    JSONObject err = new JSONObject();
                                    try {
                                        err.put("success", false);
                                        err.put("msg", errorMsg);
                                    }catch(JSONException je){
                                        je.printStackTrace();
                                    }
                                    invokeJS(callback, err);
                                }
                            })
                            .withBundle(bundle)
                            .withFlag(true)
                            .start();
                    // Click reporting happens only on the item route, with the channel falling
                    // back to the item's own chlid when none was given.
                    ViolaListReporter.reportClick(context, item, TextUtils.isEmpty(channelId) ? item.getChlid() : channelId);
                } else {
                    // The named route receives the channel and extras but neither the immersive
                    // flag nor the request flag, and no click is reported.
                    Router.buildNamedRequest(context, id, "from_viola_bridge")
                            .withParam("com.tencent_news_detail_chlid", channelId != null ? channelId : "")
                            .withCallback(new RouterCallback() {
                                @Override
                                public void onSuccess() {
                                    JSONObject succ = new JSONObject();
                                    try {
                                        succ.put("success", true);
                                    }catch(JSONException je){
                                        je.printStackTrace();
                                    }
                                    invokeJS(callback, succ);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    JSONObject err = new JSONObject();
                                    try {
                                        err.put("success", false);
                                        err.put("msg", errorMsg);
                                    }catch(JSONException je){
                                        je.printStackTrace();
                                    }
                                    invokeJS(callback, err);
                                }
                            })
                            .withBundle(bundle)
                            .start();
                }
            }
        });
    }

    private Bundle parseJsonToBundle(JSONObject json) {
        // Always returns a Bundle; a null object gives an empty one.
        Bundle result = new Bundle();
        if (json == null) {
            return result;
        }

        Iterator<String> iterator = json.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            Object object = json.opt(key);
            // Only Integer, Boolean and String values are copied. {"a":1,"b":true,"c":"x","d":1.5}
            // keeps a, b and c; doubles, nested objects, arrays and integers too large for int are
            // dropped.
            if (object instanceof Integer) {
                result.putInt(key, json.optInt(key));
            } else if (object instanceof Boolean) {
                result.putBoolean(key, json.optBoolean(key));
            } else if (object instanceof String) {
                result.putString(key, json.optString(key));
            }
        }
        return result;
    }
    /**
     * 统一打开媒体号/腾讯号页面入口
     */
    public void openMediaPage(final JSONObject json, final String callbackFunction) {
        // Top-level fields are the defaults; a parsed "item" overrides chlid, chlname, uin from
        // its card and openId wherever its value is non-empty.
        String chlid = json.optString("chlid");
        String chlname = json.optString("chlname");
        String uin = json.optString("uin");
        final String uid = json.optString("uid");
        final boolean isVipMainPage = json.optBoolean("isVipMainPage");
        String openId = json.optString("openId");
        final String openFrom = json.optString("openFrom");
        String itemStr = json.optString("item");
        Item itemJson = null;
        if (!StringUtils.isEmpty(itemStr)) {
            itemJson = JSON.parseObject(itemStr, Item.class);
        }
        if (itemJson != null) {
            if (!StringUtils.isEmpty(itemJson.getChlid())) {
                chlid = itemJson.getChlid();
            }
            if (!StringUtils.isEmpty(itemJson.getChlname())) {
                chlname = itemJson.getChlname();
            }
            if (itemJson.getCard() != null && !StringUtils.isEmpty(itemJson.getCard().getUin())) {
                uin = itemJson.getCard().getUin();
            }
            if (!StringUtils.isEmpty(itemJson.getOpenid())) {
                openId = itemJson.getOpenid();
            }
        }


        // An explicit "rssCatListItem" wins; otherwise one is built when a chlid is known. With
        // neither, the page opens by uid and uin through openMediaLink.
        RssCatListItem cat = null;
        String catStr = json.optString("rssCatListItem");
        if (!StringUtils.isEmpty(catStr)) {
            cat = JSON.parseObject(catStr, RssCatListItem.class);
        }
        if (cat == null && !StringUtils.isEmpty(chlid)) {
            cat = makeRssCatListItem(chlid, chlname, uin, openId);
        }
        final RssCatListItem finalCat = cat;
        final String finalUin = uin;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (finalCat != null) {
                    MediaCenterFactory.openMediaCatItem(getViolaInstance().getContext(), finalCat, openFrom);
                } else {
                    MediaCenterFactory.openMediaLink(getViolaInstance().getContext(), uid, finalUin, isVipMainPage, openFrom);
                }
            }
        });
    }

    /**
     * Copies the four channel fields into a new catalog item; other fields keep their defaults.
     */
    private RssCatListItem makeRssCatListItem(String chlid, String chlname, String uin, String openid) {
        RssCatListItem item = new RssCatListItem();
        item.chlid = chlid;
        item.chlname = chlname;
        item.uin = uin;
        item.openid = openid;
        return item;
    }

    private void getFavorStatus(JSONObject data, final String callbackFunction) {
        // Same flow as getLikeStatus, with statuses from FavoriteCache; null or empty input and
        // lookup failures send no reply.
        if(data == null){
            return;
        }
        final JSONArray idJsonArray = data.optJSONArray("items");
        if(idJsonArray == null || idJsonArray.length() == 0){
            return;
        }
        final List<String> idList = new ArrayList<String>(idJsonArray.length());
        for(int i=0; i< idJsonArray.length(); i++){
            idList.add(idJsonArray.optString(i));
        }
        TaskScheduler.getInstance().schedule(new NamedTask("viola-bridge-get-favor-status") {
            @Override
            public void run() {
                try {
                    final Map<String, ?> resultList = FavoriteCache.getInstance().getStatusMap(idList);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsObj = new JSONObject();
                            try {
                                for (String key : resultList.keySet()) {
                                    jsObj.put(key, resultList.get(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            invokeJS(callbackFunction, jsObj);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, 3);
    }

    private void onRedTipsClick(){
        // Nothing happens while offline.
        if(NetStatusReceiver.isOffline()){
            return;
        }
        final Context context = getViolaInstance().getContext();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // On an APN connection the APN settings open and an extra APN event is reported;
                // otherwise the wireless settings open. Both paths report the net bar click.
                if (NetworkUtils.isApnNetwork(context)) {
                    BossReporter.trackEvent(context, "boss_apn_change_click");
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APN_SETTINGS");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.WIRELESS_SETTINGS");
                    context.startActivity(intent);
                }
                BossReporter.trackEvent(context, "boss_net_bar_click");
            }
        });

    }

    /**
     * Delegates to BaseModule; every handler reads the instance through this method.
     */
    @Override
    public ViolaInstance getViolaInstance() {
        return super.getViolaInstance();
    }

    private String getInstanceId(){
        // Returns an empty id when no instance is attached, so events built without an instance
        // carry "" rather than null.
        return getViolaInstance() != null ? getViolaInstance().getInstanceId() : "";
    }



    ////////////////////////////////////////
    ///////////////download///////////////
    ////////////////////////////////////////
    private void checkDownloadState(JSONObject params, String callbackId) {
        // Each download action starts with this guard; when no wrapper exists and the host is not
        // a suitable activity, the script gets a fail envelope.
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }

        String packageNameStr = params.optString("packageName");
        String downloadUrlStr = params.optString("downloadUrl");
        String versionCodeStr = params.optString("versionCode");
        String appExtInfoStr = params.optString("appExtInfo");
        // Stored before the state check so the listener can route the check's result, and all
        // later progress, to this callback.
        this.mDownloadStateCallback = callbackId;
        mJSDownloadWrapper.checkDownloadState(packageNameStr, downloadUrlStr, versionCodeStr, appExtInfoStr);
    }

    private void startDownload(JSONObject params, String callbackId){
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }

        String packageNameStr = params.optString("packageName");
        String downloadUrlStr = params.optString("downloadUrl");
        String versionCodeStr = params.optString("versionCode");
        String appExtInfoStr = params.optString("appExtInfo");
        // Note the argument order: URL before package name. The final false starts a fresh
        // download; continueDownload passes true to resume.
        mJSDownloadWrapper.startDownload(downloadUrlStr, packageNameStr, versionCodeStr, appExtInfoStr, false);

    }

    private void continueDownload(JSONObject params, String callbackId){
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }

        String packageNameStr = params.optString("packageName");
        String downloadUrlStr = params.optString("downloadUrl");
        String versionCodeStr = params.optString("versionCode");
        String appExtInfoStr = params.optString("appExtInfo");
        mJSDownloadWrapper.startDownload(downloadUrlStr, packageNameStr, versionCodeStr, appExtInfoStr, true);
    }

    private void pauseDownload(JSONObject params, String callbackId){
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }
        String packageNameStr = params.optString("packageName");
        String downloadUrlStr = params.optString("downloadUrl");
        String versionCodeStr = params.optString("versionCode");
        String appExtInfoStr = params.optString("appExtInfo");
        // Pauses with the same URL-first argument order as startDownload.
        mJSDownloadWrapper.pauseDownload(downloadUrlStr, packageNameStr, versionCodeStr, appExtInfoStr);
    }

    private void installApp(JSONObject params, String callbackId){
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }
        String packageNameStr = params.optString("packageName");
        String versionCodeStr = params.optString("versionCode");
        // Installing needs the game info parsed from "appExtInfo"; when parsing yields null
        // nothing happens and no reply is sent.
        GameInfo gameInfo = GameDownloadJsBridge.parseGameInfo(params.optString("appExtInfo"));
        if (null != gameInfo) {
            mJSDownloadWrapper.openOrInstall(packageNameStr, gameInfo.gameId, versionCodeStr, gameInfo);
        }
    }

    private void openApp(JSONObject params, String callbackId){
        if (!checkInitDownloader()) {
            invokeErrorCallJS(callbackId, "download init failed.");
            return;
        }

        String packageNameStr = params.optString("packageName");
        String downloadUrlStr = params.optString("downloadUrl");
        String versionCodeStr = params.optString("versionCode");
        // The openApp action is mapped to the wrapper's removeDownloadTask with package, URL and
        // version code.
        mJSDownloadWrapper.removeDownloadTask(packageNameStr, downloadUrlStr, versionCodeStr);
    }

    /**
     * Returns true immediately once the wrapper exists. Otherwise it is built only when the Viola
     * context is a LifeCycleBaseFragmentActivity, with mDownloadListener as its progress listener.
     */
    private boolean checkInitDownloader() {
        if (mJSDownloadWrapper != null) {
            return true;
        }

        if (null != getViolaInstance() && null != getViolaInstance().getContext() && getViolaInstance().getContext() instanceof LifeCycleBaseFragmentActivity) {
            mJSDownloadWrapper = new GameDownloadJsBridge((LifeCycleBaseFragmentActivity)getViolaInstance().getContext(), mDownloadListener);
            return true;
        }
        return false;
    }
}
