package com.tencent.reading.boss.good.params.wrapper;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * The user and page fields every boss report carries, read from the reporter delegate at the
 * time of the call.
 */
public class CommonParamsWrapper {

    /**
     * With withPermissions the location, camera and storage permission states are added.
     */
    public static PropertiesSafeWrapper get(boolean withPermissions) {
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        BossReporter.ReporterDelegate delegate = BossReporter.delegate;
        if (delegate != null) {
            wrapper.put("uin", delegate.getUin());
            wrapper.put("guid", delegate.getGuid());
            wrapper.put("session_id", delegate.getSessionId());
            wrapper.put("time", String.valueOf(delegate.getTimeMillis()));
        }
        wrapper.put("page_id", BossPageParams.pageId);
        if (withPermissions) {
            wrapper.put("location_permission", ElementInfoBuilder.locationPermissionState());
            wrapper.put("camera_permission", ElementInfoBuilder.cameraPermissionState());
            wrapper.put("storage_permission", ElementInfoBuilder.storagePermissionState());
        }
        return wrapper;
    }
}
