// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map): told when a camera
// animation ends or is interrupted.
package com.tencent.tencentmap.mapsdk.map;

public interface CancelableCallback {
    void onFinish();

    void onCancel();
}
