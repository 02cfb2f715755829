package com.tencent.reading.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorUtils {
    private static final SensorUtils INSTANCE = new SensorUtils();

    public static SensorUtils getInstance() {
        return INSTANCE;
    }

    /** "1" when the device has a gyroscope, else "0". */
    public String getGyro() {
        Context context = AppGlobals.getApplication();
        SensorManager sm = context != null ? (SensorManager) context.getSystemService(Context.SENSOR_SERVICE) : null;
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null ? "1" : "0";
    }
}
