package com.tencent.reading.map;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.readingplus.R;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Shows the place a comment was written at: its name above a map centred on it with a marker.
 * The place comes in the "com.tencent.locationitem" extra; without one the page closes.
 */
public class CommentMapActivity extends MapActivity {

    private static final int DEFAULT_ZOOM = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable extra = getIntent().getParcelableExtra("com.tencent.locationitem");
        if (!(extra instanceof LocationItem)) {
            finish();
            return;
        }
        LocationItem locationItem = (LocationItem) extra;
        setContentView(R.layout.activity_comment_map);
        ((TextView) findViewById(R.id.comment_map_location_name)).setText(locationItem.getLocationname());
        MapView mapView = (MapView) findViewById(R.id.comment_map_view);
        TencentMap tencentMap = mapView.getMap();
        LatLng position = new LatLng(locationItem.latitude, locationItem.longitude);
        // The zoom is raised only when the map can reach it.
        if (tencentMap.getMaxZoomLevel() >= DEFAULT_ZOOM) {
            tencentMap.setZoom(DEFAULT_ZOOM);
        }
        tencentMap.animateTo(position);
        // The anchor (0.5, 1) puts the bottom-center of the icon on the position.
        tencentMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 1)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_location)));
    }
}
