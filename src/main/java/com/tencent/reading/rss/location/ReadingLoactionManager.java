/*
 * Runs a one-shot device location request and turns it into City results for a caller.
 * requestLocation starts a dedicated HandlerThread, subscribes once to LocationResultEvent on the
 * main thread and posts a start message. The handler then starts the location SDK, whose listener
 * builds a City from the fix, stores it and asks the server for the city and for a business-area
 * list. Both responses update savedCity and recentCity under cityLock and persist them.
 * notifyResult posts an event that handleLocationEvent consumes to quit the thread, clear the
 * session and call the caller back. Only the newest request's session may post results, and
 * getState reports progress from UPDATING through GETINFO to DONE.
 */
package com.tencent.reading.rss.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.ConfigStorage;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.house.model.BusiAreaInfo;
import com.tencent.reading.house.model.BusiAreaResult;
import com.tencent.reading.house.model.BusiIoInfo;
import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.result.HttpResultCallback;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.Properties;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One shared instance, which is also the Action1 subscriber that receives its own result events.
 */
public class ReadingLoactionManager implements Action1 {

    @Override
    public void call(Object obj) {
        // The subscription only observes LocationResultEvent, so the cast holds for every
        // delivered value.
        handleLocationEvent((LocationResultEvent) obj);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, lazily and thread-safely, on the first
     * getInstance call.
     */
    private static final class ReadingLoactionManagerHolder {
        private static final ReadingLoactionManager INSTANCE = new ReadingLoactionManager();
    }

    private ReadingLoactionManager() {
        setState(LocationState.STATE_IDLE);
        this.savedCity = ConfigStorage.loadSavedCity();
        this.recentCity = ConfigStorage.loadRecentCity();
        // With no saved city on record, savedCity falls back to the last recent city, so
        // getSavedCity can return data before any new fix.
        if (this.savedCity == null) {
            this.savedCity = this.recentCity;
        }
    }

    public static ReadingLoactionManager getInstance() {
        return ReadingLoactionManagerHolder.INSTANCE;
    }

    /**
     * UPDATING is set when a request starts, GETINFO after a valid fix while the city lookup runs,
     * and DONE when a result event is posted.
     */
    public enum LocationState {
        STATE_IDLE,
        STATE_UPDATING,
        STATE_GETINFO,
        STATE_DONE
    }

    /**
     * Maps the SDK's start return code to an outcome; only SUC means the request was accepted.
     */
    public enum LocationError {
        SUC(0, "\u6210\u529f"),
        FAILED_PERMISSION(1, "\u5b9a\u4f4d\u670d\u52a1\u57fa\u672c\u6761\u4ef6\u4e0d\u8db3"),
        FAILED_KEY(2, "manifest\u4e2d\u914d\u7684key\u4e0d\u6b63\u786e"),
        FAILED_LIB(3, "\u52a0\u8f7dso\u5e93\u6587\u4ef6\u5931\u8d25"),
        FAILED_UNKNOWN(-1, "\u672a\u77e5\u9519\u8bef");

        /**
         * Mutable detail on a shared constant, set just before the constant is returned, so every
         * caller sees the latest value.
         */
        private String mExtraMsg;
        private final String mMsg;
        private final int mCode;

        LocationError(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        /**
         * Linear search over the constants. For example, code 2 gives FAILED_KEY, while an
         * unlisted code such as 7 gives FAILED_UNKNOWN.
         */
        public static LocationError fromCode(int code) {
            final LocationError[] values = LocationError.values();
            if (values == null || values.length == 0) {
                return FAILED_UNKNOWN;
            }
            for (LocationError error : values) {
                if (error.mCode == code) {
                    return error;
                }
            }
            return FAILED_UNKNOWN;
        }

        public String getMessage() {
            return mMsg;
        }

        public void setExtMsg(String extMsg) {
            mExtraMsg = extMsg;
        }

        @Override
        public String toString() {
            // Includes the extra detail, which after an SDK start holds the raw return code as
            // text.
            return "LocationError{" +
                    name() + "-->" +
                    "code=" + mCode +
                    ", msg=" + mMsg +
                    ", ext=" + mExtraMsg +
                    '}';
        }
    }

    /**
     * Guards locationSession, which belongs to the newest request; notifyResult drops results from
     * any other looper.
     */
    private final Object sessionLock = new Object();
    private LocationSession locationSession;

    /**
     * Guards savedCity and recentCity, which the location thread writes and callers read.
     */
    private final Object cityLock = new Object();
    /**
     * savedCity is replaced first by the fix-only City and then by the server-resolved one;
     * recentCity only by the server-resolved one.
     */
    private City savedCity;
    private City recentCity;

    public City getSavedCity() {
        synchronized (cityLock) {
            return savedCity;
        }
    }

    public City getRecentCity() {
        synchronized (cityLock) {
            return recentCity;
        }
    }

    private final Object stateLock = new Object();
    private LocationState currentState;

    public LocationState getState() {
        synchronized (stateLock) {
            return currentState;
        }
    }

    private void setState(LocationState state) {
        synchronized (stateLock) {
            currentState = state;
        }
    }

    /**
     * Starts a request whose result reaches callback.onResult on the main thread; a newer call
     * cancels this one.
     */
    public void requestLocation(final HttpResultCallback<City> callback) {
        setState(LocationState.STATE_UPDATING);
        // 保存LocationSession
        final Subscription subscription = subscribeLocationEvents();
        final Handler handler;
        try {
            handler = createLocationHandler();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        synchronized (sessionLock) {
            // Quitting the old looper ends the older request's thread, and unsubscribing stops its
            // one-shot listener, so only the new request can reach a caller.
            if (locationSession != null) {
                locationSession.looper.quit();
                locationSession.subscription.unsubscribe();
            }
            locationSession = new LocationSession(handler.getLooper(), subscription);
        }
        // 请求定位结果
        handler.obtainMessage(2, callback).sendToTarget();
    }

    /**
     * Runs on the session thread. Returns the LocationError for the SDK's return code with that
     * code as extra text, or FAILED_UNKNOWN with the exception message if the call throws.
     */
    public LocationError startSdkLocation(HttpResultCallback<City> callback, Looper looper) {
        final LocationCallback locationCallback = createLocationCallback(callback, looper);
        final HttpCallback busiAreaCallback = createBusiAreaCallback();
        try {
            if (DisplayUtils.isDebugMode()) {
                LogUploader.logDebug("LocationMap", "\u8c03\u7528\u5b9a\u4f4dSDK\u5f00\u59cb");
            }
            final TencentLocationRequest locationRequest = TencentLocationRequest.create().setRequestLevel(4);
            // GPS is turned off for this request.
            locationRequest.setAllowGPS(false);
            TencentLocationManager locationManager = TencentLocationManager.getInstance(Application.getInstance());
            // The listener and the session looper are handed to the SDK together; fixes and
            // failures then arrive in createLocationListener's callbacks.
            final int errorCode = locationManager.requestLocationUpdates(
                    locationRequest,
                    createLocationListener(locationManager, locationCallback, busiAreaCallback, callback, looper),
                    looper);
            LocationError locationError = LocationError.fromCode(errorCode);
            // For example, a return of 1 yields FAILED_PERMISSION with extra text "1".
            locationError.setExtMsg(errorCode + "");
            return locationError;
        } catch (Throwable ex) {
            if (DisplayUtils.isDebugMode()) {
                LogUploader.logDebug("LocationMap", "\u8c03\u7528\u5b9a\u4f4dSDK\u5931\u8d25:" + ex.toString());
            }
            LocationError locationError = LocationError.FAILED_UNKNOWN;
            locationError.setExtMsg(ex.getMessage());
            return locationError;
        }
    }

    // 接收定位结果
    public void handleLocationEvent(LocationResultEvent result) {
        if (result == null) {
            return;
        }
        // Quitting the event's looper ends that request's thread. Clearing the session makes
        // notifyResult drop anything that thread still posts.
        synchronized (sessionLock) {
            result.looper.quit();
            locationSession = null;
        }
        if (result.callback == null) {
            return;
        }
        // cities is empty when locating failed; otherwise it holds the previously saved city and
        // then the new one, and the first element can be null.
        result.callback.onResult(result.cities);
    }

    private Subscription subscribeLocationEvents() {
        // take(1) ends the subscription after the first event, and observeOn moves delivery to the
        // main thread, so call runs there once per request.
        return EventBus.getInstance()
                .toObservable(LocationResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this);
    }

    // 请求定位结果
    private Handler createLocationHandler() {
        // Each request gets its own thread; its looper also identifies the request in
        // LocationSession and notifyResult.
        final HandlerThread handlerThread = new HandlerThread("Reading_location");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();

        return new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 2 from requestLocation starts locating; every message still reaches
                // the base handler.
                if (msg.what == 2) {
                    // The enum constants are shared, so the start and its log are kept together.
                    synchronized (LocationError.class) {
                        final LocationError locationError = startSdkLocation(
                                (HttpResultCallback<City>) msg.obj,
                                looper);
                        // A refused start is reported at once as an empty result, so the caller
                        // still gets a callback.
                        if (!LocationError.SUC.equals(locationError)) {
                            LogUploader.logError("LocationMap", "\u9996\u9875\u4e0d\u80fd\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f=" + locationError.toString());
                            notifyResult(looper, (HttpResultCallback<City>) msg.obj);
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private LocationCallback createLocationCallback(final HttpResultCallback<City> callback, final Looper looper) {
        // originalCity is the saved city before this request changes it, and it is sent as the
        // first result city in every outcome.
        final City originalCity = getSavedCity();
        return new LocationCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                // Only a CY_GET_LOCAL_CITY response with a non-empty city id counts as success;
                // any other reply reports the current savedCity instead.
                if (request != null && HttpTagDispatch.HttpTag.CY_GET_LOCAL_CITY.equals(request.getTag())) {
                    if (result != null && result instanceof City && !TextUtils.isEmpty(((City) result).getCityid())) {
                        // 解析结果，不为空则保存
                        LogUploader.logInfo("LocationMap", "result: " + result.toString());
                        synchronized (cityLock) {
                            City city = (City) result;
                            // The fix was attached with setLocation before the lookup was sent, so
                            // the server city is enriched with its coordinates, time, street and
                            // accuracy.
                            TencentLocation location = getLocation();
                            city.setLat(location.getLatitude());
                            city.setLon(location.getLongitude());
                            city.setAdCode(location.getCityCode());
                            city.setTimeMillis(location.getTime());
                            city.setLocStreet(location.getStreet());
                            city.setLocStreetNo(location.getStreetNo());
                            city.setLocAccuracy("" + location.getAccuracy());
                            List<TencentPoi> pois = location.getPoiList();
                            // Only the first nearby POI, if any, supplies the name, address and
                            // catalog.
                            TencentPoi poi = (CollectionUtils.isEmpty(pois)) ? null : pois.get(0);
                            if (poi != null) {
                                city.setLocName(poi.getName());
                                city.setLocAddr(poi.getAddress());
                                city.setLocCatalog(poi.getCatalog());
                            }
                            // At this point savedCity is the City built from the fix. It holds
                            // business areas only if that reply arrived first, and copying them
                            // keeps them whichever order the two replies come in.
                            if (savedCity != null) {
                                city.setBusiArea(savedCity.getBusiArea());
                            }
                            recentCity = city;
                            savedCity = city;
                            // In debug random-location mode the adcode is overwritten; savedCity
                            // and city are the same object, so the result carries the override
                            // too.
                            if (DebugHelperService.getInstance().getEnableRandomLocation()) {
                                savedCity.setAdCode(SharedPrefsHelper.getDebugAdCode());
                            }
                            // The caller receives originalCity and then the new city; storage is
                            // written only after notifying.
                            notifyResult(looper, callback, originalCity, city);
                            // 保存城市信息
                            ConfigStorage.saveSavedCity(savedCity);
                            ConfigStorage.saveRecentCity(recentCity);
                        }
                    } else {
                        // 这里，可以处理失败情况
                        LogUploader.logInfo("LocationMap", "get location info error.");
                        synchronized (cityLock) {
                            // savedCity here is the fix-only City the listener stored, so the
                            // caller still gets coordinates without a server city id.
                            notifyResult(looper, callback, originalCity, savedCity);
                        }
                    }
                } else {
                    // 这里，可以处理失败情况
                    LogUploader.logInfo("LocationMap", "get location info wrong tag.");
                    synchronized (cityLock) {
                        notifyResult(looper, callback, originalCity, savedCity);
                    }
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode returnCode, String errMsg) {
                LogUploader.logInfo("LocationMap", "get location info failed: " + errMsg);
                synchronized (cityLock) {
                    notifyResult(looper, callback, originalCity, savedCity);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                // A cancelled lookup is reported the same way as an error, with a null code.
                onHttpRecvError(httpRequest, null, "cancelled");
            }
        };
    }

    /**
     * Handles the business-area lookup. It only updates savedCity and never posts a result, so the
     * request finishes through the city lookup alone.
     */
    private HttpCallback createBusiAreaCallback() {
        return new LocationCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                if (request != null && HttpTagDispatch.HttpTag.GET_BUSI_AREA.equals(request.getTag())) {
                    if (result != null && result instanceof BusiAreaResult) {
                        // 解析结果，不为空则保存
                        LogUploader.logInfo("LocationMap", "result: " + result.toString());
                        final BusiAreaInfo[] busiAreaInfos = ((BusiAreaResult) result).getPoi_list();
                        // An empty area list leaves savedCity's existing areas unchanged.
                        if (busiAreaInfos.length < 1) {
                            // 这里，可以处理失败情况
                            LogUploader.logInfo("LocationMap", "get business area info null.");
                            return;
                        }
                        synchronized (cityLock) {
                            // Converts each area, in order, into the stored BusiIoInfo form,
                            // keeping its id, title, distance and category.
                            final BusiIoInfo[] busiIoInfos = new BusiIoInfo[busiAreaInfos.length];
                            int index = 0;
                            for (BusiAreaInfo item : busiAreaInfos) {
                                busiIoInfos[index] = new BusiIoInfo(item.getId(), item.getTitle(),
                                        item.getDistance(), item.getCategory());
                                index++;
                            }
                            ReadingLoactionManager.this.savedCity.setBusiArea(busiIoInfos);
                            // 保存城市信息
                            if (!TextUtils.isEmpty(ReadingLoactionManager.this.savedCity.getCityid())) {
                                ConfigStorage.saveSavedCity(ReadingLoactionManager.this.savedCity);
                            }
                        }
                    } else {
                        // 这里，可以处理失败情况
                        LogUploader.logInfo("LocationMap", "get business area info error.");
                    }
                } else {
                    // 这里，可以处理失败情况
                    LogUploader.logInfo("LocationMap", "get business area info wrong tag.");
                }

            }
        };
    }

    /**
     * Listener for one request. A valid fix stops updates, stores a fix-only City, moves to
     * GETINFO and starts both lookups; failed fixes are allowed three times in total.
     */
    private TencentLocationListener createLocationListener(final TencentLocationManager locationManager,
                                                           final LocationCallback callback,
                                                           final HttpCallback busiAreaCallback,
                                                           final HttpResultCallback<City> resultCallback,
                                                           final Looper looper) {
        return new TencentLocationListener() {
            // Countdown of failed fixes: 3 goes to 2 and then 1 with a log each time, and the
            // third failure, reaching 0, stops updates and posts an empty result.
            private int retryCount = 3;

            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
                if (DisplayUtils.isDebugMode()) {
                    LogUploader.logDebug("LocationMap", "\u4f4d\u7f6e\u53d1\u751f\u53d8\u5316\uff1a  " + "retcode:" + errorCode + "  reason:" + reason);
                }
                // A fix fails on a non-OK code or when isInvalidLocation rejects it; the SDK keeps
                // sending updates until this listener is removed.
                if (errorCode != TencentLocation.ERROR_OK || isInvalidLocation(tencentLocation)) {
                    SharedPrefsHelper.setLastLocateSuccess(false);
                    retryCount--;
                    if (retryCount <= 0) {//超过重试次数才进行取消订阅
                        LogUploader.logError("LocationMap", "retry times out!");
                        // Unregisters this listener so no further fixes arrive after giving up.
                        locationManager.removeUpdates(this);
                        notifyResult(looper, resultCallback);

                        // 上报失败信息
                        final Properties props = new PropertiesSafeWrapper();
                        props.put("success", false);
                        BossReporter.trackEventWithProps(Application.getInstance(), "boss_locate_result", props);
                    } else {
                        LogUploader.logError("LocationMap", "error->(" + errorCode + ":" + reason + "), "
                                + (tencentLocation == null ? "location Null"
                                : ("lat:" + tencentLocation.getLatitude() + "lon:" + tencentLocation.getLongitude())));
                    }
                    return;
                }

                SharedPrefsHelper.setLastLocateSuccess(true);
                // One valid fix is enough, so the listener unregisters before starting the
                // lookups.
                locationManager.removeUpdates(this);
                String cityCode = tencentLocation.getCityCode();
                String cityName;
                {
                    // Debug random-location mode swaps in the debug adcode, which is then used
                    // both in the saved City and in the server lookup.
                    if (DebugHelperService.getInstance().getEnableRandomLocation()) {
                        cityCode = SharedPrefsHelper.getDebugAdCode();
                    }
                }
                cityName = tencentLocation.getCity();
                double lat = tencentLocation.getLatitude();
                double lon = tencentLocation.getLongitude();
                // 周边的POI列表，取第一个
                List<TencentPoi> pois = tencentLocation.getPoiList();
                final TencentPoi poi = (CollectionUtils.isEmpty(pois)) ? null : pois.get(0);
                String locName = "";
                String locAddr = "";
                String locCatalog = "";
                if (poi != null) {
                    // 设置详细的位置信息
                    locName = poi.getName();
                    locAddr = poi.getAddress();
                    locCatalog = poi.getCatalog();
                }
                LogUploader.logDebug("LocationMap",
                        "tencentLocation:" + cityCode + "|"
                                + TencentLocationUtils.isFromGps(tencentLocation) + ", name:"
                                + locName + ", addr:" + locAddr + ", cataLog:" + locCatalog);

                // 定位信息保存
                synchronized (cityLock) {
                    // The new City replaces savedCity at once, with no city id or business areas;
                    // the two server replies later extend or replace it.
                    City city = new City();
                    city.setAdCode(cityCode);
                    city.setCityname(cityName);
                    city.setLat(lat);
                    city.setLon(lon);
                    city.setTimeMillis(tencentLocation.getTime());
                    city.setLocStreet(tencentLocation.getStreet());
                    city.setLocStreetNo(tencentLocation.getStreetNo());
                    city.setLocAccuracy("" + tencentLocation.getAccuracy());
                    city.setLocName(locName);
                    city.setLocAddr(locAddr);
                    city.setLocCatalog(locCatalog);
                    savedCity = city;
                    ConfigStorage.saveSavedCity(savedCity);
                }

                // 业务请求定位城市
                callback.setLocation(tencentLocation);
                setState(LocationState.STATE_GETINFO);
                // Two lookups are sent, and only the one keyed by cityCode leads to a result
                // event.
                RssFetchUtil.getInstance().requestRssByKey(callback, cityCode);
                RssFetchUtil.getInstance().requestLocationRss(lat, lon, busiAreaCallback);

                // 上报定位成功信息
                final Properties props = new PropertiesSafeWrapper();
                props.put("success", true);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_locate_result", props);
            }

            @Override
            public void onStatusUpdate(String tag, int code, String reason) {
                if (DisplayUtils.isDebugMode()) {
                    LogUploader.logDebug("LocationMap", "\u5b9a\u4f4d\u72b6\u6001\u53d1\u751f\u53d8\u5316\uff1a  " + "name:" + tag + "  status:" + code + " desc:" + reason);
                }
            }
        };
    }

    /**
     * Sets DONE before posting. The event carries the looper so the receiver can stop the location
     * thread. A result without cities tells the caller that locating failed.
     */
    private void notifyResult(Looper looper, HttpResultCallback<City> callback, City... cities) {
        // A request already replaced by a newer one posts nothing.
        synchronized (sessionLock) {
            if (locationSession == null || locationSession.looper != looper) {
                return;
            }
        }
        // 回到事件线程
        setState(LocationState.STATE_DONE);
        final LocationResultEvent resultEvent = new LocationResultEvent(ReadingLoactionManager.class);
        resultEvent.callback = callback;
        resultEvent.cities = cities;
        resultEvent.looper = looper;
        // Delivered on the main thread through the one-shot subscription made in requestLocation.
        EventBus.getInstance().post(resultEvent);
    }

    private boolean isInvalidLocation(TencentLocation location) {
        // Rejects a missing fix, a latitude or longitude of zero or below, or an empty city code.
        // For example, lat 39.9 and lon 116.4 with a city code pass, but lat 0 fails.
        return location == null
                || location.getLatitude() <= 0 || location.getLongitude() <= 0
                || TextUtils.isEmpty(location.getCityCode());
    }

    /**
     * LBS 相关的开关日志
     */
    public static void logLocationStatus(Context context) {
        try {
            // -1 means no LocationManager was available; otherwise 1 or 0 shows whether the GPS or
            // network provider is on.
            int hasGPSEnabled = -1;
            int hasWLANEnabled = -1;
            final LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                hasGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
                hasWLANEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
            }
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Falls back to 0 when the package lookup failed.
            final int targetSdkVersion = applicationInfo == null ? 0 : applicationInfo.targetSdkVersion;
            boolean hasLocationPermission = true;
            // Runtime permission checks exist only from Android M, so below that the permission is
            // taken as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int checkPermission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                hasLocationPermission = (checkPermission == PackageManager.PERMISSION_GRANTED);
            }
            LogUploader.logDebug("LocationMap", "flushUploadLog, GPSSwitch: " + hasGPSEnabled + " WLANSwitch: " + hasWLANEnabled + " targetSdkVersion: " + targetSdkVersion + " hasPermission: " + hasLocationPermission);
        } catch (Exception ex) {
            // This method only logs, so any failure is logged as well and never thrown.
            LogUploader.logDebug("LocationMap", "flushUploadLog: " + LogUploader.getStackTraceString(ex));
        }
    }

    /**
     * Ties a request's thread looper to its event subscription, so a newer request can stop both.
     */
    private static class LocationSession {
        public final Looper looper;
        public final Subscription subscription;

        public LocationSession(Looper looper, Subscription subscription) {
            this.looper = looper;
            this.subscription = subscription;
        }
    }

    /**
     * Base HttpCallback with empty handlers that also carries the SDK fix. The city callback
     * overrides the error handlers so errors and cancellations still produce a result event.
     */
    private static class LocationCallback implements HttpCallback {

        /**
         * Set by the listener before the city lookup is sent; the business-area callback never
         * sets it.
         */
        private TencentLocation location;

        protected TencentLocation getLocation() {
            return location;
        }

        public void setLocation(TencentLocation location) {
            this.location = location;
        }

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object result) {

        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode returnCode, String errMsg) {

        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {

        }
    }
}
