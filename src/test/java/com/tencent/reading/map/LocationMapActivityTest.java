package com.tencent.reading.map;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment box's place button opens the map page: a fix lists the places around, and the chosen one goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class LocationMapActivityTest {

    @Test
    public void fixListsNearbyPlacesAndTheChosenOneGoesBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("getRoundPoiList")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"err_code\":0,\"poi_num\":1,\"total_poi_num\":1,\"poilist\":"
                        + "[{\"name\":\"市民中心\",\"addr\":\"福田区\",\"latitude\":22.55,\"longitude\":114.05}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PublishDialogFragment.showPublishDialog(host, new Bundle(), null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            DialogFragment box = (DialogFragment) host.getFragmentManager().findFragmentByTag("PublishDialogFragment");
            box.getDialog().findViewById(R.id.location_container).performClick();
            ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(LocationMapActivity.class.getName(), opened.intent.getComponent().getClassName());

            LocationMapActivity page = Robolectric.buildActivity(LocationMapActivity.class, opened.intent).setup().get();
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(22.54);
            fix.setLongitude(114.06);
            fix.setTime(System.currentTimeMillis());
            locations.simulateLocation(fix);
            ListView places = page.findViewById(R.id.comment_list_view).findViewById(R.id.timeline_list);
            ListAdapter poiAdapter = ((HeaderViewListAdapter) places.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < 200 && poiAdapter.getCount() < 2; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // The current place first, then the one the server found around it.
            TextView name = poiAdapter.getView(1, null, places).findViewById(R.id.map_poi_name);
            assertEquals("市民中心", name.getText().toString());

            // Confirming keeps the place chosen first: the current one.
            TextView confirm = ((TitleBar) page.findViewById(R.id.activity_title)).getSecondRightBtn();
            assertTrue(confirm.isShown());
            assertEquals("确定", confirm.getText().toString());
            confirm.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals(22.54, shadowOf(page).getResultIntent().getDoubleExtra("poiitem_latitude", 0), 1e-9);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aPanBeforeTheFixStillSearchesAroundTheFix() throws Exception {
        final List<String> searched = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("getRoundPoiList")) {
                    return new MockResponse().setResponseCode(404);
                }
                searched.add(request.getRequestUrl().queryParameter("lat"));
                return new MockResponse().setBody("{\"err_code\":0,\"poi_num\":0,\"total_poi_num\":0,\"poilist\":[]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            LocationMapActivity page = Robolectric.buildActivity(LocationMapActivity.class).setup().get();
            // The user lets go of the map before any fix: the default center is searched.
            page.findViewById(R.id.mapview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            for (int i = 0; i < 200 && searched.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(1, searched.size());

            page.onLocationChanged(fixAt(22.54, 114.06), TencentLocation.ERROR_OK, "OK");
            for (int i = 0; i < 100 && searched.size() < 2; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // The first fix moves the map there, and the places listed are the ones around it.
            assertTrue(searched.toString(), searched.contains("22.54"));
        } finally {
            server.shutdown();
        }
    }

    /** A fix at the given place; every other field is empty. */
    private static TencentLocation fixAt(final double latitude, final double longitude) {
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getLatitude": return latitude;
                            case "getLongitude": return longitude;
                            case "getAccuracy": return 0f;
                            case "getTime": return 0L;
                            default: return null;
                        }
                    }
                });
    }
}
