/*
 * Static registry for the app context, channel name, network config and one NetworkComponent, all
 * set together by init. Each service getter returns that same component typed as a narrower
 * interface, so callers depend only on the part they use. Before init runs, every getter returns
 * null, and a later init call replaces all four values. The main-thread handler is created when
 * the class loads, which lets any thread queue work through postToMainThread.
 */
package com.tencent.renews.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.renews.network.api.CacheManager;
import com.tencent.renews.network.api.CallbackFactory;
import com.tencent.renews.network.api.DownloadService;
import com.tencent.renews.network.api.ErrorHandler;
import com.tencent.renews.network.api.EventListener;
import com.tencent.renews.network.api.HeaderProvider;
import com.tencent.renews.network.api.InterceptorChain;
import com.tencent.renews.network.api.NetworkApi;
import com.tencent.renews.network.api.NetworkConfig;
import com.tencent.renews.network.api.ParamsProvider;
import com.tencent.renews.network.api.RequestSender;
import com.tencent.renews.network.api.ResponseHandler;
import com.tencent.renews.network.api.ResultParser;
import com.tencent.renews.network.api.RetryPolicy;
import com.tencent.renews.network.api.SessionManager;
import com.tencent.renews.network.api.StatusProvider;
import com.tencent.renews.network.api.TaskScheduler;
import com.tencent.renews.network.api.UploadService;
import com.tencent.renews.network.api.UrlBuilder;

public class NetworkServiceLocator {
    private static Context appContext;
    private static NetworkConfig config;
    private static String channelName;
    private static NetworkComponent networkComponent;
    /**
     * Bound to the main looper at class load, independent of init.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores arguments as given without null checks; str becomes the channel name read by
     * getChannelName and isPushChannel.
     */
    public static void init(Context context, String str, NetworkConfig networkConfig, NetworkComponent networkComponent2) {
        appContext = context;
        channelName = str;
        config = networkConfig;
        networkComponent = networkComponent2;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static boolean isPushChannel() {
        // Case-insensitive substring match: "MyPushBuild" gives true, and a null channel gives
        // false.
        return channelName != null && channelName.toLowerCase().contains("push");
    }

    /**
     * Handler.post always enqueues, so the runnable runs later on the main thread, even when
     * called from it.
     */
    public static void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Each service getter returns the same component object, and no cast is needed because
     * NetworkComponent extends every returned interface.
     */
    public static RequestSender getRequestSender() {
        return networkComponent;
    }

    public static ResponseHandler getResponseHandler() {
        return networkComponent;
    }

    public static CacheManager getCacheManager() {
        return networkComponent;
    }

    public static UploadService getUploadService() {
        return networkComponent;
    }

    public static NetworkApi getNetworkApi() {
        return networkComponent;
    }

    public static RetryPolicy getRetryPolicy() {
        return networkComponent;
    }

    public static HeaderProvider getHeaderProvider() {
        return networkComponent;
    }

    public static DownloadService getDownloadService() {
        return networkComponent;
    }

    public static ParamsProvider getParamsProvider() {
        return networkComponent;
    }

    public static EventListener getEventListener() {
        return networkComponent;
    }

    public static InterceptorChain getInterceptorChain() {
        return networkComponent;
    }

    public static NetworkConfig getConfig() {
        // The config is stored apart from the component and is null until init supplies it.
        return config;
    }

    public static StatusProvider getStatusProvider() {
        return networkComponent;
    }

    public static CallbackFactory getCallbackFactory() {
        return networkComponent;
    }

    public static ErrorHandler getErrorHandler() {
        return networkComponent;
    }

    public static SessionManager getSessionManager() {
        return networkComponent;
    }

    public static TaskScheduler getTaskScheduler() {
        return networkComponent;
    }

    public static UrlBuilder getUrlBuilder() {
        return networkComponent;
    }

    public static ResultParser getResultParser() {
        return networkComponent;
    }
}
