// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map). No map tiles are drawn;
// it keeps the camera (center, zoom) and the markers so the app's map page logic can run.
// Camera moves finish at once.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private static final int MIN_ZOOM = 4;
    private static final int MAX_ZOOM = 18;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng center = new LatLng(0, 0);
    private int zoom = 11;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void animateTo(LatLng target) {
        animateTo(target, 0, null);
    }

    public void animateTo(LatLng target, long durationMs, CancelableCallback callback) {
        if (target != null) {
            center = target;
            mapView.invalidate();
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public LatLng getMapCenter() {
        return center;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mapView.invalidate();
    }
}
