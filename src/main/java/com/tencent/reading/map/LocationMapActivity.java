/*
 * Lets the user pick a place on a map and returns it to the caller as the activity result. A
 * network-only location fix moves the marker and fills currentPoi; the first fix also centres the
 * map. After a fix, a touch release or an animation ends, message 11 compares the map centre with
 * selectedLatLng. When the centre has moved, or on the first fix, the list resets to currentPoi
 * and a paged nearby-POI search starts. onHttpRecvOK fills the list from the response HttpTag, and
 * the confirm button returns the selected row.
 */
package com.tencent.reading.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.reading.command.HttpTagDispatch.HttpTag;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.map.MapPoiItem;
import com.tencent.reading.model.pojo.map.MapPoiRoundSearch;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;
import com.tencent.thinker.basecomponent.base.immersive.ImmersiveConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Takes part in location, theme, immersive-bar and HTTP callbacks; every callback handled here
 * reads or writes the same selection and paging fields.
 */
public class LocationMapActivity extends MapActivity implements TencentLocationListener, ImmersiveUtils.ImmersiveActivity, ThemeManager.ThemeChangeListener, HttpCallback {

    /**
     * Intent extra read in onCreate; the value is passed unchanged to every ReportHelper call.
     */
    public static final String KEY_START_FROM = "key_start_from";
    protected TencentLocationManager locationManager;
    private int defaultZoom = 16;
    protected ThemeManager themeManager = null;
    TitleBar titleBar;
    MapView mapView;
    View mapCover;
    ImageView locateToCenterButton;
    private PullToRefreshFrameLayout listContainer;
    private PullRefreshListView poiListView;
    /**
     * Latest fix, refreshed on every location callback; the locate-to-centre button animates here.
     */
    protected double currentLatitude = 0;
    protected double currentLongitude = 0;
    protected String locationName = null;
    protected String locationAddress = null;
    /**
     * Set by the first successful fix; before that the locate button does nothing, and later fixes
     * no longer move the map.
     */
    protected boolean hasLocated = false;
    private PoiAdapter poiAdapter;
    private TencentMap tencentMap;
    private CompositeSubscription subscriptions;
    private Marker locationMarker;

    protected boolean immersiveEnabled = false;

    /**
     * One shared instance, mutated in place by each fix and put at index 0 of every list. The
     * first row can therefore change without the list being rebuilt.
     */
    MapPoiItem currentPoi = new MapPoiItem();
    private List<MapPoiItem> poiList = new ArrayList<>();
    /**
     * Count of POI pages loaded so far; requestPois(1) sets it to 0, and the first-page response
     * sets it to 1.
     */
    int pageIndex = 0;
    LatLng currentLatLng;
    /**
     * Centre of the last search and of the last tapped row; message 11 compares the map centre
     * against it.
     */
    LatLng selectedLatLng;
    /**
     * Search centre saved when page 1 is requested. Later pages reuse it, so "load more" stays on
     * the first page's centre even after a row tap moves selectedLatLng.
     */
    double searchLongitude;
    double searchLatitude;

    /**
     * Forces the first message 11 to search: the centre then equals selectedLatLng, so the
     * coordinate test alone would skip it.
     */
    private boolean initialCenterPending = true;

    private String startFrom;

    /**
     * Debounces map gestures. Each finger release cancels the pending message 11 and schedules
     * another for 500 ms later, so only the last release in a burst runs a search.
     */
    View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                messageHandler.removeMessages(11);
                messageHandler.sendEmptyMessageDelayed(11, 500);
            }
            // Returning false leaves the event to the map, so panning and zooming still work.
            return false;
        }
    };

    /**
     * Weak-referencing handler, so delayed messages do not keep a finished activity alive;
     * onDestroy also clears its queue.
     */
    private Handler messageHandler = new MapHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Read once here; all later report calls use this value.
        startFrom = intent.getStringExtra(KEY_START_FROM);

        overridePendingTransition(R.anim.push_down_in,R.anim.none);

        themeManager = ThemeManager.getInstance();
        themeManager.addThemeChangeListener(this);

        setContentView(R.layout.activity_location_map);

        titleBar = (TitleBar) findViewById(R.id.activity_title);

        mapView = (MapView) findViewById(R.id.mapview);
        UiSettings settings = mapView.getUiSettings();
        // Logo and scale-view placement constants for the map SDK.
        settings.setLogoPosition(0);
        settings.setScaleViewPosition(2);
        settings.setZoomGesturesEnabled(true);

        tencentMap = mapView.getMap();
        // Raises the zoom to defaultZoom only when the map is below it and the SDK allows more.
        // Example: max 18, current 10 gives 16; max 14 leaves the zoom alone.
        int max = tencentMap.getMaxZoomLevel();
        int cur = tencentMap.getZoomLevel();
        if (max != cur && max > defaultZoom && cur < defaultZoom) {
            tencentMap.setZoom(defaultZoom);
        }

        locateToCenterButton = (ImageView) findViewById(R.id.map_location_to_center);
        mapCover = findViewById(R.id.mapcover);

        listContainer = (PullToRefreshFrameLayout) findViewById(R.id.comment_list_view);
        poiListView = listContainer.getPullToRefreshListView();
        // Shows state 3 until the first POI response replaces it.
        listContainer.setViewState(3);

        poiAdapter = new PoiAdapter(this);
        poiListView.setAdapter(poiAdapter);

        // Order matters: the marker exists before requestLocation, so the first fix can move it.
        addLocationMarker();

        requestLocation();

        setupListeners();

        // Stores whether immersive mode was actually enabled; isImmersiveEnabled reports that
        // stored flag.
        updateImmersive(isImmersiveSupported());
    }

    /**
     * Keeps the result of enableImmersive, so a failed attempt is stored as false.
     */
    private void updateImmersive(boolean immersiveAvailable) {
        if (immersiveAvailable) {
            immersiveEnabled = ImmersiveUtils.enableImmersive(this);
        } else {
            immersiveEnabled = false;
        }
    }

    @Override
    public boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    protected boolean isImmersiveSupported() {
        return ImmersiveConfig.isSupported();
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#ffffff");
    }

    protected void setupListeners () {
        // Before any fix, clicks are ignored; hasLocated guards against animating to the initial
        // (0,0).
        locateToCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasLocated == false) {
                    return;
                }
                LatLng locateLocation = new LatLng(currentLatitude, currentLongitude);
                CancelableCallback cancelableCallback = new CancelableCallback() {
                    @Override
                    public void onFinish() {
                        onAnimationDone();
                    }

                    @Override
                    public void onCancel() {
                        onAnimationDone();
                    }

                    // Finished or cancelled, the animation schedules message 11 after 300 ms, so a
                    // centre change from this jump triggers a new search.
                    private void onAnimationDone() {
                            messageHandler.removeMessages(11);
                            messageHandler.sendEmptyMessageDelayed(11, 300);
                    }
                };
                tencentMap.animateTo(locateLocation, 200, cancelableCallback);
                ReportHelper.reportLocateToCenterClick(startFrom);
            }
        });

        // The footer requests the next page. After the first page pageIndex is 1, so this asks for
        // page 2.
        poiListView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                ReportHelper.reportLoadMoreClick(startFrom);
                requestPois(pageIndex + 1);
            }
        });

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps beyond the adapter's rows, such as the footer view.
                if (poiAdapter.getCount() <= position){
                    return;
                }
                ReportHelper.reportPoiItemClick(startFrom);
                MapPoiItem item = (MapPoiItem) parent.getItemAtPosition(position);
                if (item != null) {
                    // A null item leaves selectedLatLng unchanged, and the map animates to the
                    // previous selection.
                    selectedLatLng = new LatLng(item.latitude, item.longitude);
                }
                // Only the highlighted row changes here; no search runs, because this path sends
                // no message 11.
                poiAdapter.selectedPosition = position;
                poiAdapter.notifyDataSetChanged();
                tencentMap.animateTo(selectedLatLng);
            }
        });

        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns RESULT_CANCELED with an empty intent.
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                closePage();
                ReportHelper.reportCancelClick(startFrom);
            }
        });

        titleBar.setSecondRightBtnText(getString(R.string.location_map_confirm));
        titleBar.showSecondRightBtn();
        titleBar.setOnSecondRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is returned when the highlighted row index is out of range.
                if (poiAdapter.getCount() <= poiAdapter.selectedPosition){
                    return;
                }
                MapPoiItem item = (MapPoiItem) poiAdapter.getItem(poiAdapter.selectedPosition);
                Intent intent = new Intent();
                // A null row returns empty strings and zero coordinates, not a missing extra.
                intent.putExtra("poiitem_name", item == null ? "" : item.name);
                intent.putExtra("poiitem_address", item == null ? "" : item.addr);
                intent.putExtra("poiitem_latitude", item == null ? 0 : item.latitude);
                intent.putExtra("poiitem_longitude", item == null ? 0 : item.longitude);
                if (DisplayUtils.isDebug()) {
                    String locationInfo = (item == null ? "null" : item.name + " " + item.addr + " " + item.latitude + " " + item.longitude);
                    LogUploader.debug("CommentLocationInfo" ,"LocationMapActivity setResult " + locationInfo);
                }
                ReportHelper.reportConfirmClick(startFrom);
                setResult(Activity.RESULT_OK, intent);
                closePage();
            }
        });

        listContainer.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always restarts from page 1 at the current selectedLatLng.
                listContainer.setViewState(3);
                requestPois(1);
            }
        });
    }

    protected void addLocationMarker() {
        // Anchor (0.5, 1) puts the bottom centre of the icon on the point. The position comes from
        // currentLatLng, which locResToString updates later.
        final MarkerOptions locationMarkerOptions = new MarkerOptions()
                .position(currentLatLng)
                .anchor(0.5f, 1)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_location));
        locationMarker = tencentMap.addMarker(locationMarkerOptions);
        locationMarker.showInfoWindow();
        // The touch listener sits on the map view because camera moves caused by the user are
        // detected only through it.
        mapView.setOnTouchListener(mapTouchListener);
    }

    /**
     * Asks for repeated updates every 3000 ms with GPS off. Any exception shows a toast, logs the
     * error and closes the page.
     */
    protected void requestLocation() {
        try {
            locationManager = TencentLocationManager.getInstance(Application.getInstance());
            TencentLocationRequest locationRequest = createLocationRequest();
            locationRequest.setAllowGPS(false);
            locationManager.requestLocationUpdates(locationRequest, this);
            // On API level 22, when needsImmersiveFix is true, a 15 s timer also warns the user if
            // no fix has arrived.
            if (DisplayUtils.needsImmersiveFix() && Build.VERSION.SDK_INT == 22) {
                startLocateTimeout();
            }
        } catch (Throwable e) {
            TipsToaster.getInstance().showPlain("此功能暂不可使用");
            LogUploader.error("LocationMap", "不能获取定位信息", e);
            finish();
        }
    }

    /**
     * Runs once after 15 seconds on the main thread. If the network is up, it shows the 2G or the
     * general permission warning; with no network it shows nothing.
     */
    private void startLocateTimeout() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        Subscription subscription = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    if (NetStatusReceiver.is2G()) {
                        TipsToaster.getInstance().showWarningAlt(getResources().getString(R.string.locate_permission_denied_2g));
                    } else {
                        TipsToaster.getInstance().showWarningAlt(getResources().getString(R.string.locate_permission_denied));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // Kept in the composite so that the first location callback, or onDestroy, can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Stops location updates, theme callbacks, pending message 11 runs and the timeout, so none of
     * them reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (themeManager != null) {
            themeManager.removeThemeChangeListener(this);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Every exit path closes the page through this method, so finish and its slide-out transition
     * run.
     */
    protected void closePage() {
        finish();
    }

    /**
     * Handles message 11: searches again when the map centre differs exactly from selectedLatLng,
     * or when the first centring is pending.
     */
    static class MapHandler extends Handler {
        WeakReference<LocationMapActivity> activityRef;

        MapHandler(LocationMapActivity activity) {
            activityRef = new WeakReference<LocationMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is fetched before the null check because the weak reference can clear
            // at any time.
            LocationMapActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 11:
                    LatLng latLng = activity.tencentMap.getMapCenter();
                    if ((activity.selectedLatLng != null &&
                            ((activity.selectedLatLng.getLatitude() != latLng.getLatitude()) ||
                                    (activity.selectedLatLng.getLongitude() != latLng.getLongitude()))) ||
                            activity.initialCenterPending == true) {
                        // Resets the list to currentPoi first, stores the centre as the new
                        // selection, and only then requests page 1. requestPois reads
                        // selectedLatLng, so this order is required.
                        activity.refreshPoiList();
                        activity.selectedLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
                        activity.requestFirstPage();
                        activity.initialCenterPending = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Theme callback; it also hides the map cover the first time it runs.
     */
    public void applyTheme() {
        if (listContainer != null) {
            listContainer.refreshDivider();
        }
        if (poiListView != null) {
            poiListView.applyTheme();
        }
        mapCover.setVisibility(View.GONE);
    }

    /**
     * v is the page number. Page 1 resets pageIndex to 0 and saves the search centre; other pages
     * reuse the saved centre. The call does nothing until a selection exists.
     */
    private void requestPois(int v) {
        if (selectedLatLng == null) {
            return;
        }
        if (v == 1) {
            pageIndex = 0;
            searchLongitude = selectedLatLng.getLongitude();
            searchLatitude = selectedLatLng.getLatitude();
        }
        // The response comes back through onHttpRecvOK, onHttpRecvError or onHttpRecvCancelled,
        // which branch on the request's tag.
        TaskExecutor.execute(NewsApiRequests.getInstance().createRoundPoiListRequest(searchLongitude, searchLatitude, v), LocationMapActivity.this);
    }

    private void requestFirstPage() {
        requestPois(1);
    }

    /**
     * Called for every successful fix, and updates coordinates, marker and currentPoi each time.
     * Only the first fix sets the selection, centres the map and schedules the initial search.
     */
    public void locResToString(TencentLocation location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        locationName = location.getName();
        locationAddress = location.getAddress();
        if (DisplayUtils.isDebug()) {
            LogUploader.debug("LocationMapActivity", "定位结果: Latitude = " + currentLatitude + " Longitude = " + currentLongitude +
                    " Name = " + locationName + " Address = " + locationAddress);
        }
        currentLatLng = new LatLng(currentLatitude, currentLongitude);
        if (locationMarker != null) {
            locationMarker.setPosition(currentLatLng);
        }
        currentPoi.name = location.getName();
        currentPoi.addr = location.getAddress();
        currentPoi.latitude = currentLatitude;
        currentPoi.longitude = currentLongitude;
        double latitude = currentLatitude;
        double longitude = currentLongitude;
        // First-fix example: a fix at (39.9, 116.4) becomes selectedLatLng. The map animates there
        // and message 11 runs 100 ms later. The centre then equals the selection, so
        // initialCenterPending is what starts the search.
        if (hasLocated == false) {
            selectedLatLng = new LatLng(latitude, longitude);
            hasLocated = true;
            initialCenterPending = true;
            CancelableCallback cancelableCallback = new CancelableCallback() {
                @Override
                public void onFinish() {
                    onAnimationDone();
                }
                @Override
                public void onCancel() {
                    onAnimationDone();
                }
                private void onAnimationDone() {
                    // The zoom is reapplied after the animation, with the same rule as in
                    // onCreate.
                    int max = tencentMap.getMaxZoomLevel();
                    int cur = tencentMap.getZoomLevel();
                    if (max != cur && max > defaultZoom && cur < defaultZoom) {
                        tencentMap.setZoom(defaultZoom);
                    }
                    messageHandler.removeMessages(11);
                    messageHandler.sendEmptyMessageDelayed(11, 100);
                }
            };
            tencentMap.animateTo(selectedLatLng, 200, cancelableCallback);
            // The footer starts without the load-more option until the first page reports more
            // than 20 results.
            poiListView.setFootViewAddMore(true, false, false);
        }
        // invalidate is legal only on the UI thread; postInvalidate covers fixes delivered on any
        // other thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mapView.invalidate();
        } else {
            mapView.postInvalidate();
        }
    }

    /**
     * Shows just the device-location row while a new search runs, so rows from the old centre are
     * not shown.
     */
    private void refreshPoiList() {
        if (poiList == null) {
            poiList = new ArrayList<>();
        }
        poiList.clear();

        if (currentPoi != null) {
            poiList.add(0, currentPoi);

            // The adapter is updated on the UI thread through the application helper, since this
            // can be called off the main thread.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    poiAdapter.selectedPosition = 0;
                    poiAdapter.setData(poiList);
                    poiAdapter.notifyDataSetChanged();
                    listContainer.setViewState(3);
                    poiListView.setSelection(0);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Any location callback cancels the 15 s warning timer, whether or not the fix succeeded.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        // Zero means success; any other code shows a toast, logs the reason and closes the page.
        if (error == 0) {
            locResToString(location);
        } else {
            TipsToaster.getInstance().showPlain("此功能暂不可使用");
            LogUploader.error("LocationMap", "不能获取定位信息" + reason);
            finish();
        }
    }

    /**
     * Requests updates every 3000 ms; requestLocation turns GPS off on this request.
     */
    private TencentLocationRequest createLocationRequest() {
        return TencentLocationRequest.create()
                .setInterval(3000);
    }

    /**
     * Debug helper; it writes non-null items as [name|addr] after the hint.
     */
    protected void logPois (List<MapPoiItem> poiList, String hint) {
        StringBuilder debugText = new StringBuilder();
        for (MapPoiItem item : poiList) {
            if (item != null) {
                debugText.append("["+item.name+"|"+item.addr+"]");
            }
        }
        LogUploader.debug("LocationMapActivity", hint + debugText.toString());
    }

    @Override
    public void onHttpRecvOK(final HttpRequest httpRequest, final Object data) {

        if (httpRequest == null || data == null) {
            return;
        }

        // The tag tells a first-page response from a load-more response; other tags are ignored.
        HttpTag tag = (HttpTag) httpRequest.getTag();
        if (tag.equals(HttpTag.GET_ROUND_POI_LIST)) {

            if (poiList == null) {
                poiList = new ArrayList<>();
            }
            poiList.clear();

            MapPoiRoundSearch poies = (MapPoiRoundSearch) data;
            // Three outcomes: results give [currentPoi, results...]; err_code 0 with no results
            // gives just currentPoi; anything else shows state 2 with the cleared list left in the
            // adapter.
            if ((poies != null) && (poies.err_code == 0) && (poies.poi_num > 0) && (poies.getPoilist().size() > 0)) {
                poiList.addAll(poies.getPoilist());
                if (currentPoi != null) {
                    poiList.add(0, currentPoi);
                }

                if (DisplayUtils.isDebug()) {
                    logPois(poiList, "首屏返回数据: ");
                }

                poiAdapter.selectedPosition = 0;
                poiAdapter.setData(poiList);
                poiAdapter.notifyDataSetChanged();
                listContainer.setViewState(0);
                poiListView.setSelection(0);
                // Offers load-more only when the server reports more than 20 matches in total.
                if (poies.total_poi_num > 20) {
                    poiListView.setFootViewAddMore(true, true, false);
                } else {
                    poiListView.setFootViewAddMore(true, false, false);
                }
                // Re-checks the centre 300 ms later: if the map moved while this request was in
                // flight, the new centre no longer matches selectedLatLng and another search
                // starts.
                messageHandler.removeMessages(11);
                messageHandler.sendEmptyMessageDelayed(11, 300);
                // A successful first page sets pageIndex to 1, which allows load-more responses
                // through.
                pageIndex = 1;
            } else if (poies != null && (poies.err_code == 0)) {
                if (currentPoi != null) {
                    poiList.add(0, currentPoi);
                }
                if (DisplayUtils.isDebug()) {
                    List<MapPoiItem> events = new ArrayList<MapPoiItem>();
                    events.add(currentPoi);
                    logPois(events, "ErrorCode == 0: ");
                }

                // 没有POI的情况
                poiAdapter.selectedPosition = 0;
                poiAdapter.setData(poiList);
                poiAdapter.notifyDataSetChanged();
                listContainer.setViewState(0);
                poiListView.setSelection(0);
                poiListView.setFootViewAddMore(true, false, false);

                messageHandler.removeMessages(11);
                messageHandler.sendEmptyMessageDelayed(11, 300);
                pageIndex = 1;
            } else {
                listContainer.setViewState(2);
            }

            poiListView.refreshComplete(true);

        } else if (tag.equals(HttpTag.GET_ROUND_POI_LIST_MORE)) {
            if (poiList == null) {
                poiList = new ArrayList<>();
            }

            // Drops load-more results while pageIndex is 0, for example after requestPois(1) has
            // started a new search, so older pages are not appended to a new list.
            if (pageIndex < 1) {
                return;
            }

            MapPoiRoundSearch morePoies = (MapPoiRoundSearch) data;

            if ((morePoies != null) && (morePoies.err_code == 0)) {

                if ((morePoies.poi_num > 0) && (morePoies.getPoilist().size() > 0)) {
                    poiList.addAll(morePoies.getPoilist());

                    if (DisplayUtils.isDebug()) {
                        logPois(morePoies.getPoilist(), "拉取更多: ");
                    }

                    poiAdapter.setData(poiList);
                    poiAdapter.notifyDataSetChanged();
                    listContainer.setViewState(0);

                    pageIndex++;
                    // The count includes currentPoi. Example: total 45; 1 + 20 = 21, then 41
                    // (still more), then 46 ≥ 45, so the footer stops offering more.
                    if (poiList.size() >= morePoies.total_poi_num) {
                        poiListView.setFootViewAddMore(true, false, false);
                    } else {
                        poiListView.setFootViewAddMore(true, true, false);
                    }
                } else {
                    // An empty page with err_code 0 ends paging; a non-zero err_code leaves the
                    // footer as it was.
                    poiListView.setFootViewAddMore(true, false, false);
                }
            }

            listContainer.setViewState(0);
            poiListView.refreshComplete(true);
        }
    }

    /**
     * A failed first page shows state 2; a failed load-more keeps the list and switches the footer
     * with flags (false, true, true).
     */
    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
        final HttpTag tag = (HttpTag) httpRequest.getTag();
        if (DisplayUtils.isDebug()) {
            LogUploader.debug("LocationMapActivity", "onHttpRecvError " + tag.toString());
        }
        if (tag.equals(HttpTag.GET_ROUND_POI_LIST)) {
            listContainer.setViewState(2);
        } else if (tag.equals(HttpTag.GET_ROUND_POI_LIST_MORE)) {
            listContainer.setViewState(0);
            poiListView.setFootViewAddMore(false, true, true);
        }
    }

    /**
     * Cancellation gets the same handling as an error, depending on which tag was cancelled.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        final HttpTag tag = (HttpTag) httpRequest.getTag();
        if (tag.equals(HttpTag.GET_ROUND_POI_LIST)) {
            listContainer.setViewState(2);
        } else if (tag.equals(HttpTag.GET_ROUND_POI_LIST_MORE)) {
            listContainer.setViewState(0);
            poiListView.setFootViewAddMore(false, true, true);
        }
    }

    @Override
    public boolean isFullScreenMode(){
        return false;
    }

    @Override
    public int getNavBarColor(){ return Color.BLACK; }

    @Override
    public Context getContext(){
        return this;
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {

    }

    /**
     * Plays the reverse of the open transition; it also covers finish calls made from the location
     * error paths.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.push_down_out);
    }
    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public void setStatusBarLightMode(boolean isLightMode) {

    }

    @Override
    public boolean isNavBarLightMode() {
        return false;
    }
}
