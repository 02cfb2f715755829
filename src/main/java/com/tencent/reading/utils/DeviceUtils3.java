package com.tencent.reading.utils;

public class DeviceUtils3 {
}
