// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map): base activity of pages
// that show a MapView. The SDK uses it to drive the map's life cycle; the stand-in map has none.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
