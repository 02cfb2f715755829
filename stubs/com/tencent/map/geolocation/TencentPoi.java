// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a point of interest
// near a location fix.
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    String getCatalog();
}
