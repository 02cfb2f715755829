// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served by any registry):
// a location fix with the members the app reads.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WGS84 = 4;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    long getTime();

    String getProvider();

    String getName();

    String getAddress();

    String getCity();

    String getCityCode();

    String getStreet();

    String getStreetNo();

    List<TencentPoi> getPoiList();
}
