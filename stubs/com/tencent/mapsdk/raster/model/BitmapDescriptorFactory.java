// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster): makes marker images.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
