package com.tencent.reading.map;

import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.system.Application;

/**
 * The user's location for comments. While started it follows the device location; once the
 * user has picked a place (setLocationChosen(true)) that place is kept and device fixes no
 * longer replace it.
 */
public class UserLocationManager implements TencentLocationListener {
    private static final long INTERVAL_MS = 60 * 1000L;

    private static UserLocationManager sInstance;

    private LocationItem location = new LocationItem();
    private boolean locationChosen;
    private boolean started;

    public static synchronized UserLocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserLocationManager();
        }
        return sInstance;
    }

    private UserLocationManager() {
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(INTERVAL_MS)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        int error = TencentLocationManager.getInstance(Application.getInstance())
                .requestLocationUpdates(request, this, Looper.getMainLooper());
        started = error == TencentLocationManager.ERROR_OK;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        TencentLocationManager.getInstance(Application.getInstance()).removeUpdates(this);
        started = false;
    }

    public synchronized LocationItem getLocation() {
        return location;
    }

    public synchronized void setLocation(LocationItem location) {
        this.location = location != null ? location : new LocationItem();
    }

    public synchronized void setLocationChosen(boolean chosen) {
        this.locationChosen = chosen;
    }

    @Override
    public synchronized void onLocationChanged(TencentLocation fix, int error, String reason) {
        if (error != TencentLocation.ERROR_OK || fix == null || locationChosen) {
            return;
        }
        LocationItem item = new LocationItem();
        item.setLatitude(fix.getLatitude());
        item.setLongitude(fix.getLongitude());
        item.lat = String.valueOf(fix.getLatitude());
        item.lng = String.valueOf(fix.getLongitude());
        item.setLocationname(fix.getName());
        item.setAddress(fix.getAddress());
        item.available = true;
        location = item;
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {
    }
}
