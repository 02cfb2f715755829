// Stand-in for the Tencent location SDK (com.tencent.map.geolocation). It gets fixes from the
// platform's android.location.LocationManager (network provider, GPS when the request allows it)
// and fills the address fields through android.location.Geocoder where the device has one. The
// SDK's city code (adcode) and POI search are the Tencent server's; here they stay empty.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    /** requestLocationUpdates results */
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_PROVIDER = 1;
    public static final int ERROR_NO_PERMISSION = 2;

    private static TencentLocationManager sInstance;

    private final Context context;
    private final LocationManager platform;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    public boolean isProviderEnabled(String provider) {
        return platform != null && platform.isProviderEnabled(provider);
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener,
                                      Looper looper) {
        if (platform == null || listener == null) {
            return ERROR_NO_PROVIDER;
        }
        String provider = LocationManager.NETWORK_PROVIDER;
        if (!platform.isProviderEnabled(provider)) {
            if (request.isAllowGPS() && platform.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                return ERROR_NO_PROVIDER;
            }
        }
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toTencentLocation(location, request.getRequestLevel()),
                        TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusUpdate(p, status, "");
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onStatusUpdate(p, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onStatusUpdate(p, 0, "disabled");
            }
        };
        try {
            platform.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener,
                    looper != null ? looper : Looper.getMainLooper());
        } catch (SecurityException e) {
            return ERROR_NO_PERMISSION;
        }
        synchronized (listeners) {
            listeners.put(listener, platformListener);
        }
        return ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener;
        synchronized (listeners) {
            platformListener = listeners.remove(listener);
        }
        if (platformListener != null && platform != null) {
            platform.removeUpdates(platformListener);
        }
    }

    private TencentLocation toTencentLocation(Location location, int level) {
        Address address = null;
        if (level > TencentLocationRequest.REQUEST_LEVEL_GEO && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception ignored) {
                // no address for this fix
            }
        }
        return new PlatformLocation(location, address);
    }

    private static class PlatformLocation implements TencentLocation {
        private final Location location;
        private final Address address;

        PlatformLocation(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        private static String nonNull(String s) {
            return s != null ? s : "";
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public long getTime() {
            return location.getTime();
        }

        @Override
        public String getProvider() {
            return nonNull(location.getProvider());
        }

        @Override
        public String getName() {
            return address != null ? nonNull(address.getFeatureName()) : "";
        }

        @Override
        public String getAddress() {
            return address != null && address.getMaxAddressLineIndex() >= 0 ? nonNull(address.getAddressLine(0)) : "";
        }

        @Override
        public String getCity() {
            return address != null ? nonNull(address.getLocality()) : "";
        }

        @Override
        public String getCityCode() {
            return "";
        }

        @Override
        public String getStreet() {
            return address != null ? nonNull(address.getThoroughfare()) : "";
        }

        @Override
        public String getStreetNo() {
            return address != null ? nonNull(address.getSubThoroughfare()) : "";
        }

        @Override
        public List<TencentPoi> getPoiList() {
            return new ArrayList<>();
        }
    }
}
