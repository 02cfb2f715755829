// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): helpers on location fixes.
package com.tencent.map.geolocation;

import android.location.LocationManager;

public class TencentLocationUtils {

    private TencentLocationUtils() {
    }

    public static boolean isFromGps(TencentLocation location) {
        return location != null && LocationManager.GPS_PROVIDER.equals(location.getProvider());
    }
}
