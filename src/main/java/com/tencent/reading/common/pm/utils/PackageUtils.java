package com.tencent.reading.common.pm.utils;

public class PackageUtils {
}
