/*
 * Exposes host-app services to the lock-screen code through plain public methods: exposure, click
 * and custom-event reports, log upload, HTTP requests, routing by scheme, values from PushConfig,
 * UI-thread posting, display helpers and image setup. The HTTP method works on request and
 * callback objects whose types it does not know at compile time. It reads their fields and calls
 * their callback methods by reflection, so those classes must keep the expected member names.
 * Apart from constants, it holds no state; each call works only on its arguments and app-wide
 * helpers.
 */
package com.tencent.reading.push.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ReflectUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.redirect.activity.RouterActivity;
import com.tencent.thinker.imagelib.RoundingParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LockScreenBridgeImpl {
    private static final String TAG = "lockerlog";

    /**
     * Event name shared by the article exposure and click reports below. The exposure property is
     * "1" for an exposure and "0" for a click.
     */
    private static final String BOSS_TMP_LOCKSCREEN_OBSERVER = "boss_tmp_lockscreen_observer";

    /**
     * Passes the item and the caller's context to ExpressionTagHelper, which reports the flag-type
     * tag exposure.
     */
    public void uploadFlagTypeExposure(Context context, Item item) {
        ExpressionTagHelper.reportFlagExposure(context, item);
    }

    /**
     * 上报曝光
     */
    public void reportItemExpose(Map urlParams) {
        // Only a HashMap is accepted, because the request builder takes HashMap<String, String>.
        // Any other map, or null, sends nothing.
        if (urlParams instanceof HashMap) {
            // The callbacks are empty, so the outcome of the exposure request is ignored.
            TaskExecutor.submit(NewsApiRequests.getInstance().buildReportExposeRequest((HashMap<String, String>) urlParams), new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                }
            });
        }
    }

    public String getMD5String(String input) {
        return StringUtils.md5(input);
    }

    public void routerWithScheme(String schema) {
        Intent intent = new Intent(AppGlobals.getApplication(), RouterActivity.class);
        intent.setData(Uri.parse(schema));
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppGlobals.getApplication().startActivity(intent);
    }

    /**
     * clazz must have the fields isGet (Boolean), url (String), urlParams and headParams (Map).
     * response must have onResponse(String) and onFailure(Throwable). None of this is checked at
     * compile time, so renaming those members breaks this bridge.
     */
    public void startHttpDataRequest(Object clazz , final Object response) throws Exception {
        Boolean isGet = (Boolean) ReflectUtils.getFieldValue(clazz.getClass(), "isGet",clazz);
        HttpRequest request;
        // A null or false isGet selects POST with an HttpPostRequest. Only true selects GET.
        if (isGet != null && isGet) {
            request = new HttpRequest();
            request.setSort("GET");
        } else {
            request = new HttpPostRequest();
            request.setSort("POST");
        }

        // url, urlParams and headParams are read without null checks and passed on as they are.
        request.setUrl((String) ReflectUtils.getFieldValue(clazz.getClass(), "url",clazz));
        request.addUrlParams((Map) ReflectUtils.getFieldValue(clazz.getClass(), "urlParams",clazz));
        request.addHeadParams((Map) ReflectUtils.getFieldValue(clazz.getClass(), "headParams",clazz));
        // Both parsers are set to null before submit. The received object is passed to onResponse,
        // which is looked up with a String parameter.
        request.setShouldCallbackOnCurrentThread(false);
        request.setTagJsonParser(null);
        request.setParser(null);
        TaskExecutor.submit(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                ReflectUtils.invokeMethod(response.getClass(),"onResponse", response, new Class[]{String.class},new Object[]{o});
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                // Errors and cancellation both go to onFailure. An error carries the message and
                // HTTP code joined by a space, and a cancel carries the text "cancel".
                ReflectUtils.invokeMethod(response.getClass(),"onFailure",response, new Class[]{Throwable.class},new Object[]{new Exception(s + " " + httpCode)});
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                ReflectUtils.invokeMethod(response.getClass(),"onFailure",response, new Class[]{Throwable.class},new Object[]{new Exception("cancel")});
            }
        });
    }


    public void expandTouchArea(View delegate, int extraSpacing) {
        DisplayUtils.expandTouchArea(delegate,extraSpacing);
    }

    public int dpToPx ( int dp ) {
        return DisplayUtils.dpToPx(dp);
    }

    /**
     * 统一错误日志上传接口
     */
    public void uploadlogE(String tag, String msg) {
        LogUploader.error(tag,msg);
    }

    /**
     * 统一信息日志上传方法
     */
    public void uploadlogI(String tag, String msg) {
        LogUploader.info(tag,msg);
    }

    /**
     * 上报自定义事件
     */
    public void trackCustomEvent(String s, Properties properties) {
        BossReporter.trackEventWithProps(AppGlobals.getApplication(),s,properties);
    }

    /**
     * 上报自定义事件
     */
    public void trackCustomEvent(String s) {
        BossReporter.trackEvent(AppGlobals.getApplication(),s);
    }

    public boolean getDebugMode() {
        return  DisplayUtils.isDebug();
    }

    public String getCacheOfflinePath() {
        return AppDirs.CACHE_OFFLINE_PATH;
    }

    public boolean isTestNet() {
        return false;
    }

    public boolean isNetAvailable() {
        return NetStatusReceiver.isNetAvailable();
    }

    /*---------上报区----------------*/
    //页面曝光上报
    public void reportArticleElementExposure(Item item) {
        // Both overloads send the same area/element report and BOSS property. This one builds the
        // element from the item alone, and the other also includes the weather icon string.
        AreaElementReport.create().setArea("list_article")
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .send();
        //boss监控数据
        Properties properties = new PropertiesSafeWrapper();
        properties.put("exposure", "1");
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), BOSS_TMP_LOCKSCREEN_OBSERVER, properties);
    }

    //页面曝光上报
    public void reportArticleElementExposure(Item item, String weatherIconStr) {
        AreaElementReport.create().setArea("list_article")
                .setElement(ElementInfoBuilder.buildElementInfo(item, weatherIconStr))
                .send();
        //boss监控数据
        Properties properties = new PropertiesSafeWrapper();
        properties.put("exposure", "1");
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), BOSS_TMP_LOCKSCREEN_OBSERVER, properties);
    }

    //运势模块曝光
    public void uploadExposureFortune() {
        // The fortune and date exposures use the list_article area with the fixed element keys
        // yunshi and huangli. Unlike the article exposures, they send no BOSS property event.
        AreaElementReport.create()
                .setArea("list_article")
                .setElement(BossCommentParams.forKey("yunshi"))
                .send();
    }

    //日期模块曝光
    public void uploadExposureChinaDate() {
        AreaElementReport.create()
                .setArea("list_article")
                .setElement(BossCommentParams.forKey("huangli"))
                .send();
    }

    // 点击数据
    public void uploadActionItemClick(Item item) {
        // Click reports use ElementAreaReport with action params, while exposures use
        // AreaElementReport without an action.
        ElementAreaReport.create()
                .setArea("list_article")
                .setAction(BossCommonParams.commonParams())
                .setElement(ElementInfoBuilder.buildElementInfo(item))
                .send();
        //boss监控数据
        Properties properties = new PropertiesSafeWrapper();
        properties.put("exposure", "0");
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), BOSS_TMP_LOCKSCREEN_OBSERVER, properties);
    }

    //点击行为、元素上报
    public void uploadAction(String actionType, Item... params) {
        // actionType is matched case-sensitively against seven fixed names, and any other value
        // sends nothing. Only "dislike" reads params, and it needs at least one item or params[0]
        // throws.
        if ("unlock".equals(actionType)) {
            ElementAreaReport.create().setArea("bottom")
                    .setAction(BossCommonParams.commonParams())
                    .setElement(BossCommentParams.forAction("unlock", ""))
                    .send();
        } else if ("dislike".equals(actionType)) {
            ElementAreaReport.create().setArea("list_article")
                    .setAction(BossCommonParams.dislikeParams())
                    .setElement(ElementInfoBuilder.buildElementInfo(params[0]))
                    .send();
        } else if ("setting".equals(actionType)) {
            // switcher and dateClick use commonParamsAlt as the action, dislike uses
            // dislikeParams, and the remaining branches use commonParams.
            ElementAreaReport.create().setArea("top")
                    .setAction(BossCommonParams.commonParams())
                    .setElement(BossCommentParams.forAction("lockscreen_setting", ""))
                    .send();
        }else if("fortuneLogin".equals(actionType)){
            // 算命模块跳转
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.commonParams())
                    .setElement(BossCommentParams.forEvent("see_my_fortune",""))
                    .send();
        } else if ("switcher".equals(actionType)) {
            // 算命开关按钮点击
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.commonParamsAlt())
                    .setElement(BossCommentParams.forEvent("fortune_switch",""))
                    .send();
        } else if ("dateClick".equals(actionType)) {
            // 日期模块点击
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.commonParamsAlt())
                    .setElement(BossCommentParams.forKey("huangli"))
                    .send();
        } else if ("fortuneClick".equals(actionType)) {
            // 算命
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.commonParams())
                    .setElement(BossCommentParams.forKey("yunshi"))
                    .send();
        }
    }


    public void uploadExposure(String key) {
        // Only the key "lockScreen" sends a report. It reuses the unlock element on the bottom
        // area, as an exposure rather than a click.
        if ("lockScreen".equals(key)) {
            AreaElementReport.create().setArea("bottom")
                    .setElement(BossCommentParams.forAction("unlock", ""))
                    .send();
        }
    }

    /*----------接口--------------*/
    //远程锁屏配置文件更新
    public String getRemoteConfigVersion() {
        return PushConfig.getConfig().lockerStatusRefresh;
    }

    public void uiPost(Runnable runnable) {
        ThreadUtils.post(runnable);
    }

    public void uiPost(Runnable runnable, long delayMillis) {
        // The delay is cast to int, so values above Integer.MAX_VALUE milliseconds wrap around.
        ThreadUtils.postDelayed(runnable,(int) delayMillis);
    }

    //锁屏渠道id
    public void updateChannel(String channelId) throws Exception {
        // The current page is set from the static LOCKER_CHANNEL_ID field of a class loaded by
        // name. Null is passed as the target because the field is static, and Class.forName throws
        // ClassNotFoundException if the class is absent.
        PageTracker.setCurrentPage((String) ReflectUtils.getFieldValue(Class.forName("com.tencent.reading.lockreading.util.LockerBossUtil"), "LOCKER_CHANNEL_ID", (Object) null));
    }

    //透传boss页面id
    public void updateBossPageId(final String bossPageId) {
        // Each call registers a new listener that returns the captured page id.
        BossParamsRegistry.getInstance().register(new BossParamsRegistry.BossParamsListener() {
            @Override
            public String getBossPageId() {
                return bossPageId;
            }
        });
    }

    public boolean isFastDoubleClick() {
        return DisplayUtils.isFastDoubleClick();
    }

    public boolean isLockerFortuneEnable() {
        // A config value of 1 means enabled. Any other value, including 0, means disabled.
        return PushConfig.getConfig().isLockerFortuneEnable == 1;
    }

    // 刘海屏 底部虚拟键 适配
    public void setImmersiveAdaptation(final View view, int option) {
        // The adapter describes a full-screen, immersive screen with a transparent status bar, a
        // white navigation bar and light-mode bars. Calls to setStatusBarLightMode are ignored.
        ImmersiveUtils.apply(view, new ImmersiveUtils.ImmersiveActivity() {

            @Override
            public Window getWindow() {
                // Only a view whose context is an Activity yields a window. Otherwise null is
                // returned, for example for a view inflated from the application context.
                if (view.getContext() instanceof Activity) {
                    return ((Activity) view.getContext()).getWindow();
                } else {
                    return null;
                }
            }

            @Override
            public boolean isStatusBarLightMode() {
                return true;
            }

            @Override
            public boolean isNavBarLightMode() {
                return true;
            }

            @Override
            public void setStatusBarLightMode(boolean lightMode) {

            }

            @Override
            public boolean isFullScreenMode() {
                return true;
            }

            @Override
            public int getStatusBarColor() {
                return Color.TRANSPARENT;
            }

            @Override
            public int getNavBarColor() {
                return Color.WHITE;
            }

            @Override
            public boolean isImmersiveEnabled() {
                return true;
            }

            @Override
            public Context getContext() {
                // Returns the application rather than the view's own context.
                return AppGlobals.getApplication();
            }
        }, option);
    }

    public int lockerDailyDisplayCount() {
        return PushConfig.getConfig().lockerDailyDisplayCount;
    }

    public long lockerDisplayInterval() {
        return PushConfig.getConfig().lockerDisplayInterval;
    }

    public int getIconFontCode(String iconCode) {
        // Only "icon_image" is mapped to a resource id. Every other code returns -1.
        if ("icon_image".equals(iconCode)) {
            return R.string.icon_image;
        }
        return -1;
    }

    public String getIconFontStringCode(String iconCode) {
        // Only "icon_forward" resolves, to the text of its string resource. Other codes return the
        // empty string.
        if ("icon_forward".equals(iconCode)) {
            return AppGlobals.getApplication().getResources().getString(R.string.icon_forward);
        }
        return "";
    }

    public void initAsyncImageView(AsyncImageView imageView, String url, Drawable placeholder, Bitmap loadingBitmap, int mScene, float a, float b, float c, float d) {
        // A null view is ignored. The four floats are passed in order to
        // RoundingParams.fromCorners as the corner values.
        if (imageView == null) {
            return;
        }
        imageView.setUrl(ImageUrlBuilder.of(url, placeholder, loadingBitmap, mScene).rounding(RoundingParams.fromCorners(a, b, c, d)).build());
    }

    public String getFrom() {
        return "news_lockscreen";
    }


}
