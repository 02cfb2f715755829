package com.tencent.reading.map;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.reading.model.pojo.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location the app starts at init follows the device's fixes until the user picks a place. */
@RunWith(RobolectricTestRunner.class)
public class UserLocationManagerTest {

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixesUpdateTheLocationUntilOneIsChosen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager platform = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(platform);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        UserLocationManager manager = UserLocationManager.getInstance();
        manager.start();

        shadow.simulateLocation(fix(22.5, 114.1));
        ShadowLooper.idleMainLooper();
        LocationItem item = manager.getLocation();
        assertTrue(item.available);
        assertEquals("22.5", item.lat);
        assertEquals("114.1", item.lng);

        manager.setLocationChosen(true);
        shadow.simulateLocation(fix(39.9, 116.4));
        ShadowLooper.idleMainLooper();
        assertEquals("22.5", manager.getLocation().lat);
    }
}
